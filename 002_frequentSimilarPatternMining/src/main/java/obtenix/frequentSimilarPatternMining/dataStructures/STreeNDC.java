package obtenix.frequentSimilarPatternMining.dataStructures;

import obtenix.dataStructures.Identificable;
import obtenix.dataStructures.IdentificableSet;
import obtenix.dataStructures.LinkedList;
import obtenix.frequentSimilarPatternMining.features.Feature;
import obtenix.frequentSimilarPatternMining.objectDescriptions.FrequentTupleObjectDescription;
import obtenix.frequentSimilarPatternMining.objectDescriptions.ObjectDescription;
import obtenix.frequentSimilarPatternMining.objectDescriptions.TupleObjectDescription;
import obtenix.frequentSimilarPatternMining.similarityFunctions.SimilarityFunction;

import java.util.Vector;

/**
 * 
 * Arbol <i>S-tree</i> utilizado en el algoritmo NDC.
 * 
 */
public class STreeNDC {

	/** Funcion de similitud para el arbol */
	private SimilarityFunction similarityFunction;

	/** Atributos de las descripciones */
	private Feature[] features;

	/** Arreglo de ordenamiento de los leaves */
	private byte[] featuresOrder;

	/** La raiz del arbol */
	private IdentificableSet root;

	/** Primera hoja del arbol */
	private Leaf firstLeaf;

	/** Soporte absoluto minimo permitido */
	private float absoluteSupport;

	/** Numero de hojas del arbol */
	private int leafCount;

	/** Bandera para indicar si se actualizaron los soportes de cada Leaf */
	private boolean updatedSupports = false;

	/** Bandera para indicar si se actualizaron las similaridades */
	private boolean updatedSimilars = false;

	/**
	 * 
	 * Crea un arbol y le asocia sus atributos correspondientes
	 * 
	 * @param similarityFunction
	 *            Funcion de similitud que se aplicara sobre el arbol
	 * 
	 * @param features
	 *            Atributos para el ordenamiento dentro del arbol
	 * 
	 * @param featuresOrder
	 *            Arreglo que establace el orden en que los indices de los
	 *            atributos dentro de este arbol
	 * 
	 * @param absoluteSupport
	 *            Soporte minimo absoluto que se tomara en cuenta para la
	 *            factibilidad de frecuentes
	 * 
	 * @see SimilarityFunction
	 * @see Feature
	 * 
	 */

	public STreeNDC(SimilarityFunction similarityFunction, Feature[] features, byte[] featuresOrder, float absoluteSupport) {

		this.similarityFunction = similarityFunction;
		this.features = features;
		this.featuresOrder = featuresOrder;

		this.root = new IdentificableSet(features[featuresOrder[0]].getSize());
		this.absoluteSupport = absoluteSupport;

	}

	/**
	 * 
	 * Agregar un nuevo objeto al arbol con un determinado numero de ocurrencias
	 * 
	 * @param description
	 *            La descripcion del objeto a agregar
	 * 
	 * @param ocurrences
	 *            El numero de veces que ocurrio este candidato en la base de
	 *            datos
	 * 
	 */
	public void add(ObjectDescription description, int ocurrences) {

		int valueIndex;
		int i;
		IdentificableSet parent = root;
		IdentificableSet children;

		// Recorre el arbol hasat el leaf correspondiente, o los agrega si es
		// necesario
		// no incluyendo el ultimo leaf
		for (i = 0; i < featuresOrder.length - 1; i++) {
			valueIndex = description.getFeatureIndexValue(featuresOrder[i]);
			children = (IdentificableSet)parent.get(valueIndex);

			if (children == null) {
				children = new IdentificableSet(features[featuresOrder[i + 1]].getSize());
				children.setId(valueIndex);
				parent.add(children);
			}

			parent = children;
		}

		// Si no se encontro el leaf, se le agrega
		valueIndex = description.getFeatureIndexValue(featuresOrder[featuresOrder.length - 1]);
		Leaf leaf = (Leaf)parent.get(valueIndex);

		if (leaf == null) {
			leaf = new Leaf(valueIndex, description, ocurrences);
			parent.add(leaf);

			// Se agrega a la cadena de leaves
			leaf.nextLeaf = firstLeaf;
			firstLeaf = leaf;

			leafCount++;
		} else {
			// Se acumulan las ocurrencias
			leaf.otherOcurrence(ocurrences);
		}

	}

	/**
	 * 
	 * Devuelve el numero de hojas del arbol
	 * 
	 * 
	 * @return El numero de hojas del arbol
	 * 
	 */

	public int getLeafCount() {

		return leafCount;
	}

	/**
	 * 
	 * Devuelve la coleccion de candidatos frecuentes que se encontraron en el
	 * arbol
	 * 
	 * @return Coleccion de objetos de tipo <code>FrequentTupleObjectDescription</code>
	 * 
	 * @see FrequentTupleObjectDescription
	 * 
	 */

	public LinkedList getFrequentSubdescriptions() {

		LinkedList frequents = new LinkedList();
		Leaf currentLeaf;
		int support;

		updateSimilars();
		updateSupports();

		// Recorre todos los leaves
		currentLeaf = firstLeaf;

		while (currentLeaf != null) {

			support = (currentLeaf.equalSupport + currentLeaf.similarSupport);

			// Si cumple con el soporte, se agregan a la lista
			if (support >= absoluteSupport) {
				frequents.add(new FrequentTupleObjectDescription((TupleObjectDescription) currentLeaf.description, featuresOrder, support));
			}

			currentLeaf = currentLeaf.nextLeaf;
		}

		return frequents;
	}

	/**
	 * 
	 * Actualiza una colección de candidatos frecuentes con las que se localizaron en este
	 * arbol
	 * 
	 * @see FrequentTupleObjectDescription
	 * 
	 */

	public void addFrecuentSubDescriptionsToCollection(FSPHashCollection collection, int realSupport) {

		Leaf currentLeaf;

		int support;

		updateSimilars();
		updateSupports();

		// Recorre todos los leaves
		currentLeaf = firstLeaf;

		while (currentLeaf != null) {

			support = (currentLeaf.equalSupport + currentLeaf.similarSupport);

			// Si cumple con el soporte, se agregan a la lista
			if (support >= absoluteSupport) {
				collection.addFrecuentSubDescriptions((TupleObjectDescription) currentLeaf.description, featuresOrder, support);
			}

			currentLeaf = currentLeaf.nextLeaf;
		}

	}

	/**
	 * Actualiza el soporte de cada hoja
	 */
	private void updateSupports() {

		if (updatedSupports) {
			return;
		}
		updatedSupports = true;

		Leaf currentLeaf = firstLeaf;

		// Recorre todos los leaves
		while (currentLeaf != null) {

			// Acumula las ocurrencias de esta hoja a todas las hojs del arreglo
			Vector similarLeafs = currentLeaf.similarLeafs;

			int size = similarLeafs.size();
			Leaf tempLeaf;

			for (int i = 0; i < size; i++) {

				tempLeaf = (Leaf) similarLeafs.elementAt(i);
				tempLeaf.similarSupport += currentLeaf.equalSupport;
			}

			currentLeaf = currentLeaf.nextLeaf;
		}

	}

	public void updateSimilars() {

		if (updatedSimilars) {
			return;
		}
		updatedSimilars = true;

		Leaf currentLeaf = firstLeaf;
		Leaf tempLeaf;

		while (currentLeaf != null) {

			tempLeaf = firstLeaf;
			while (tempLeaf != currentLeaf) {

				if (similarityFunction.eval(tempLeaf.description, currentLeaf.description, featuresOrder) == 1.0f) {
					currentLeaf.similarLeafs.add(tempLeaf);
				}

				if (similarityFunction.eval(currentLeaf.description, tempLeaf.description, featuresOrder) == 1.0f) {
					tempLeaf.similarLeafs.add(currentLeaf);
				}

				tempLeaf = tempLeaf.nextLeaf;
			}
			currentLeaf = currentLeaf.nextLeaf;
		}

	}

	// Crea un nuevo arbol con las hojas de este, ordenado segun featuresOrder

	public STreeNDC getStree(byte[] featuresOrder) {

		STreeNDC sTree = new STreeNDC(similarityFunction, features, featuresOrder, absoluteSupport);

		updateSimilars();
		updateSupports();

		Leaf currentLeaf = firstLeaf;

		while (currentLeaf != null) {

			sTree.add(currentLeaf.description, currentLeaf.equalSupport);

			currentLeaf = currentLeaf.nextLeaf;
		}

		return sTree;
	}

	/**
	 * 
	 * Clase que modela un hoja del arbol
	 * 
	 */
	private class Leaf implements Identificable {

		/** Identificador del leaf */
		private int id;

		/** Soporte que tienen objetos iguales a la de esta hoja */
		public int equalSupport;

		/** Soporte con objetos similares */
		public int similarSupport;

		/** Arreglo de hojas similares */
		private Vector similarLeafs;

		/** Descripción de este Leaf */
		public ObjectDescription description;

		/** Siguiente hoja del arbol */
		public Leaf nextLeaf;

		/**
		 * 
		 * Crea un nueva hoja
		 * 
		 * @param id
		 *            Identificador del leaf
		 * @param description
		 *            Descripción de este Leaf
		 * @param ocurrences
		 *            Soporte inicial para este leaf
		 * 
		 */
		public Leaf(int id, ObjectDescription description, int ocurrences) {
			super();

			this.id = id;
			this.similarLeafs = new Vector(2);
			this.description = description;
			this.equalSupport = ocurrences;
		}

		public void firstOcurrence() {

			Leaf tempLeaf = firstLeaf;

			while (tempLeaf != null) {

				if (similarityFunction.eval(description, tempLeaf.description, featuresOrder) == 1) {
					tempLeaf.similarLeafs.add(this);
				}

				if (similarityFunction.eval(tempLeaf.description, description, featuresOrder) == 1) {
					similarLeafs.add(tempLeaf);
				}

				tempLeaf = tempLeaf.nextLeaf;
			}
		}

		/**
		 * 
		 * Acumula nuevas ocurrencias a la acutal
		 * 
		 * @param ocurrences
		 *            Ocurrencias a sumar
		 * 
		 */
		public void otherOcurrence(int ocurrences) {

			equalSupport += ocurrences;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

	}

}

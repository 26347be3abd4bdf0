/*
 * Stores object descriptions in a prefix tree keyed by feature value indexes, with one level per
 * entry of featuresOrder, and counts how often each distinct description occurs. Every leaf is
 * also pushed onto a singly linked chain starting at firstLeaf, and every pass walks that chain
 * instead of the tree. Finding frequent descriptions runs three one-shot passes in a fixed order.
 * The first links leaves whose similarity evaluates to exactly 1. The second spreads each leaf's
 * own count into the leaves it is similar to and clears canBeFrequent when the total is under
 * absoluteSupport. The third drops non-frequent leaves that feed no frequent leaf.
 */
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

public class STreeDC {

	private SimilarityFunction similarityFunction;

	private Feature[] features;

	/**
	 * Indexes into features giving the feature tested at each tree level; its length is the tree
	 * depth, and level i keys children by the description's value index for featuresOrder[i].
	 */
	private byte[] featuresOrder;

	private IdentificableSet root;

	/**
	 * Head of the leaf chain; add pushes new leaves at the front, so the chain runs from newest to
	 * oldest leaf.
	 */
	private Leaf firstLeaf;

	private float absoluteSupport;

	private int leafCount;
	
	/**
	 * These three flags make updateSupports, removedUnInterestingObjects and updateSimilars run at
	 * most once per tree; leaves added after a pass has run are not linked, counted or pruned by
	 * it.
	 */
	private boolean updatedSupports = false;
	
	private boolean removedUnInterestingObjects = false;
	
	private boolean updatedSimilars = false;
	
	/**
	 * Filled only by updateMaxSimilarSupport; 0 when the tree has no leaves.
	 */
	public int maxSimilarSupport;

	public STreeDC(SimilarityFunction similarityFunction, Feature[] features, byte[] featuresOrder, float absoluteSupport) {
		this.similarityFunction = similarityFunction;
		this.features = features;
		this.featuresOrder = featuresOrder;
		// Each level's set is sized by the number of values of the feature it is keyed on,
		// starting with the first feature in the order.
		this.root = new IdentificableSet(features[featuresOrder[0]].getSize());
		this.absoluteSupport = absoluteSupport;
	}

	/**
	 * Walks or creates one inner set per feature except the last, then finds or creates the leaf
	 * for the last feature's value.
	 */
	public void add(ObjectDescription description, int ocurrences, boolean canBeFrequent) {

		int valueIndex;
		int i;
		IdentificableSet parent = root;
		IdentificableSet children;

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

		valueIndex = description.getFeatureIndexValue(featuresOrder[featuresOrder.length - 1]);
		Leaf leaf = (Leaf)parent.get(valueIndex);

		// A new leaf takes canBeFrequent from this call; an existing leaf only gains ocurrences
		// and another entry in objects, so the first add of a description decides its flag.
		if (leaf == null) {
			leaf = new Leaf(valueIndex, description, ocurrences);
			leaf.canBeFrequent = canBeFrequent;
			parent.add(leaf);

			leaf.nextLeaf = firstLeaf;
			firstLeaf = leaf;

			leafCount++;
		} else {
			leaf.otherOcurrence(ocurrences);
			leaf.objects.add(description);
		}
	}

	public int getLeafCount() {
		return leafCount;
	}

	/**
	 * The passes must run in this order: supports need the similarity links, and pruning needs
	 * canBeFrequent as set by the support pass. Each result carries similarSupport, which after
	 * updateSupports already includes the leaf's own equalSupport.
	 */
	public LinkedList getFrequentSubdescriptions() {

		LinkedList frequents = new LinkedList();
		Leaf currentLeaf;

		updateSimilars();
		updateSupports();
		removedUnInterestingObjects();

		currentLeaf = firstLeaf;

		while (currentLeaf != null) {

			if (currentLeaf.canBeFrequent) {
				frequents.add(new FrequentTupleObjectDescription((TupleObjectDescription) currentLeaf.description, featuresOrder, currentLeaf.similarSupport));
			}

			currentLeaf = currentLeaf.nextLeaf;
		}

		return frequents;
	}

	public void addFrecuentSubDescriptionsToCollection(FSPHashCollection collection, int realSupport) {

		Leaf currentLeaf;

		updateSimilars();
		updateSupports();
		removedUnInterestingObjects();

		currentLeaf = firstLeaf;

		while (currentLeaf != null) {

			if (currentLeaf.canBeFrequent) {
				collection.addFrecuentSubDescriptions((TupleObjectDescription) currentLeaf.description, featuresOrder, currentLeaf.similarSupport);
			}
			currentLeaf = currentLeaf.nextLeaf;
		}

	}
	
	/**
	 * The first walk adds each leaf's equalSupport into the similarSupport of every leaf in its
	 * similarLeafs; the second adds each leaf's own equalSupport and applies the threshold. If A
	 * (equalSupport 3) lists B and B (equalSupport 2) lists A, both end at 5: with absoluteSupport
	 * 6 both lose canBeFrequent, with 5 both keep it.
	 */
	public void updateSupports() {
		if (updatedSupports)
			return;
		updatedSupports = true;
		Leaf currentLeaf = firstLeaf;
		while (currentLeaf != null) {
			Vector similarLeafs = currentLeaf.similarLeafs;
			int size = similarLeafs.size();
			Leaf tempLeaf;
			for (int i = 0; i < size; i++) {
				tempLeaf = (Leaf) similarLeafs.elementAt(i);
				tempLeaf.similarSupport += currentLeaf.equalSupport;
			}
			currentLeaf = currentLeaf.nextLeaf;
		}
		currentLeaf = firstLeaf;
		while (currentLeaf != null) {
			currentLeaf.similarSupport += currentLeaf.equalSupport;
			if (currentLeaf.similarSupport < absoluteSupport)
				currentLeaf.canBeFrequent = false;
			currentLeaf = currentLeaf.nextLeaf;
		}
	}

	/**
	 * Compares each unordered pair of leaves once, testing both argument orders; a leaf is listed
	 * only while it is canBeFrequent and eval gives exactly 1.0f. Cost grows with the square of
	 * the leaf count.
	 */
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

				// currentLeaf.similarLeafs receives tempLeaf when eval(tempLeaf, currentLeaf) is
				// 1, so in updateSupports currentLeaf's count flows into tempLeaf.
				if ((tempLeaf.canBeFrequent) && similarityFunction.eval(tempLeaf.description, currentLeaf.description, featuresOrder) == 1.0f) {
					currentLeaf.similarLeafs.add(tempLeaf);
				}

				if ((currentLeaf.canBeFrequent) && similarityFunction.eval(currentLeaf.description, tempLeaf.description, featuresOrder) == 1.0f) {
					tempLeaf.similarLeafs.add(currentLeaf);
				}

				tempLeaf = tempLeaf.nextLeaf;
			}
			currentLeaf = currentLeaf.nextLeaf;
		}

		trimSimilars();

	}

	/**
	 * Takes the maximum of equalSupport over the chain; similarSupport is not read.
	 */
	public void updateMaxSimilarSupport(){
		
		int support;
		Leaf currentLeaf = firstLeaf;
		
		maxSimilarSupport = 0;
		
		while(currentLeaf != null){
			
			support = currentLeaf.equalSupport;
			
			if(support > maxSimilarSupport){
				maxSimilarSupport = support;
			}
			
			currentLeaf = currentLeaf.nextLeaf;
		}
	}
	
	/**
	 * Drops unused Vector capacity once the similarity lists are final.
	 */
	private void trimSimilars() {

		Leaf leaf = firstLeaf;

		while (leaf != null) {
			leaf.similarLeafs.trimToSize();
			leaf = leaf.nextLeaf;
		}
	}

	/**
	 * Fills similarity links of sTree, a tree built by getStree from this tree's objects with one
	 * more level, and marks sTree's similarities as done so it skips its own all-pairs pass. For
	 * each leaf here it descends sTree to the set of leaves extending that description, then tests
	 * only extensions of this leaf's similar leaves and siblings in that set, keeping
	 * canBeFrequent ones with eval exactly 1.
	 */
	private void updateSimilars(STreeDC sTree) {

		sTree.updatedSimilars = true;

		Identificable obj;
		Leaf currentLeaf = firstLeaf;
		Leaf leaf;
		Leaf partialSimilarLeaf;
		Identificable similarObj;

		int i;
		int j;
		int k;
		int elementIndex = 0;
		int elementCount = 0;
		int similarSize;

		Identificable[] elements;
		Identificable[] similarElements;

		while (currentLeaf != null) {
			obj = sTree.root;
			i = 0;
			while (i < featuresOrder.length) {
				// No null check: the path exists because getStree added this leaf's description,
				// the first entry of its objects, to sTree.
				obj = ((IdentificableSet) obj).get(currentLeaf.description.getFeatureIndexValue(featuresOrder[i]));
				i++;
			}
			elements = ((IdentificableSet) obj).getElements();
			elementIndex = 0;
			elementCount = ((IdentificableSet) obj).getLength();

			while (elementIndex < elementCount) {

				leaf = (Leaf) elements[elementIndex];
				// Buscar dentro todas las similaridades parciales
				j = 0;

				while (j < currentLeaf.similarLeafs.size()) {
					partialSimilarLeaf = (Leaf)currentLeaf.similarLeafs.elementAt(j);
					k = 0;
					similarObj = sTree.root;
					// A similar leaf's path may be absent in sTree, so this descent stops at the
					// first missing set and that leaf is skipped.
					while (k < featuresOrder.length && similarObj != null) {
						similarObj = ((IdentificableSet) similarObj).get(partialSimilarLeaf.description.getFeatureIndexValue(featuresOrder[k]));
						k++;
					}

					if (similarObj != null) {
						similarElements = ((IdentificableSet) similarObj).getElements();
						k = 0;
						similarSize = ((IdentificableSet) similarObj).getLength();

						while (k < similarSize) {

							Leaf similarLeaf = (Leaf) similarElements[k];
							if(similarLeaf.canBeFrequent){
								if (similarityFunction.eval(similarLeaf.description, leaf.description, sTree.featuresOrder) == 1) {
									leaf.similarLeafs.add(similarLeaf);
								}
							}
							k++;
						}
					}
					j++;
				}

				// Buscar ahora todos los elementos de la hoja

				j = 0;

				// Sibling leaves share every feature value but the last, so they are compared
				// directly; j != elementIndex keeps a leaf out of its own list.
				while (j < elementCount) {

					if (j != elementIndex) {
						Leaf similarLeaf = (Leaf) elements[j];
						if(similarLeaf.canBeFrequent){
							if (similarityFunction.eval(similarLeaf.description, leaf.description, sTree.featuresOrder) == 1) {
								leaf.similarLeafs.add(similarLeaf);
							}
						}
					}

					j++;
				}

				elementIndex++;
			}

			currentLeaf = currentLeaf.nextLeaf;
		}

		trimSimilars();

	}

	/**
	 * A non-frequent leaf survives only if some leaf in its similarLeafs is still canBeFrequent,
	 * since its count feeds that leaf's support. Others are removed from the tree and unlinked,
	 * with previousLeaf left in place so the next leaf is spliced against the right predecessor.
	 */
	private void removedUnInterestingObjects() {

		if (removedUnInterestingObjects) {
			return;
		}
		removedUnInterestingObjects = true;

		Leaf currentLeaf = firstLeaf;
		Leaf previousLeaf = null;
		Leaf receiver;

		boolean isInteresting = false;
		int i;
		int size;

		while (currentLeaf != null) {

			if (!currentLeaf.canBeFrequent) {

				size = currentLeaf.similarLeafs.size();
				i = 0;
				isInteresting = false;

				while (i < size) {

					receiver = (Leaf) currentLeaf.similarLeafs.elementAt(i);
					if (receiver.canBeFrequent) {
						isInteresting = true;
						break;
					}
					i++;
				}

				if (!isInteresting) {
					// Remove
					recursiveRemove(currentLeaf.description, root, 0);
					leafCount--;
					if (previousLeaf == null) {
						firstLeaf = currentLeaf.nextLeaf;
						currentLeaf = currentLeaf.nextLeaf;
					} else {
						previousLeaf.nextLeaf = currentLeaf.nextLeaf;
						currentLeaf = currentLeaf.nextLeaf;
					}
				} else {
					// Avanza
					previousLeaf = currentLeaf;
					currentLeaf = currentLeaf.nextLeaf;
					isInteresting = false;
				}
			} else {
				previousLeaf = currentLeaf;
				currentLeaf = currentLeaf.nextLeaf;
				isInteresting = false;
			}
		}

	}

	/**
	 * Returns true when the caller should remove obj: at leaf level when the leaf's id matches the
	 * description's last value, above it when the set became empty after losing its child. Empty
	 * inner sets are thus pruned bottom-up along one path; callers ignore the root's result.
	 */
	private boolean recursiveRemove(ObjectDescription description, Identificable obj, int level) {

		int id;

		if (level == featuresOrder.length) {

			if (((Leaf) obj).getId() == description.getFeatureIndexValue(featuresOrder[level-1]))
				return true;
			return false;
		}

		id = description.getFeatureIndexValue(featuresOrder[level]);
		Identificable currentObj = ((IdentificableSet) obj).get(id);

		if (currentObj != null) {
			if (recursiveRemove(description, currentObj, level + 1)) {
				((IdentificableSet) obj).remove(currentObj);
			}
		}

		if (((IdentificableSet) obj).getLength() == 0)
			return true;
		return false;
	}

	/**
	 * The new order is this order plus the last feature of sTree's order, e.g. [0, 2] with sTree
	 * order [0, 3] gives [0, 2, 3]. Every stored description is re-added with one occurrence and
	 * its leaf's flag, so new equalSupport counts stored descriptions; the new tree's support and
	 * pruning passes still run on its first frequent query.
	 */
	public STreeDC getStree(STreeDC sTree) {

		byte[] newFeaturesOrder = new byte[featuresOrder.length + 1];

		for (int i = 0; i < featuresOrder.length; i++) {
			newFeaturesOrder[i] = featuresOrder[i];
		}

		newFeaturesOrder[featuresOrder.length] = sTree.featuresOrder[sTree.featuresOrder.length - 1];

		STreeDC newSTree = new STreeDC(similarityFunction, features, newFeaturesOrder, absoluteSupport);

		Leaf currentLeaf = firstLeaf;
		LinkedList.LinkedListIterator it;

		while (currentLeaf != null) {

			it = currentLeaf.objects.iterator();

			while (it.hasNext()) {
				newSTree.add((ObjectDescription) it.next(), 1, currentLeaf.canBeFrequent);
			}

			currentLeaf = currentLeaf.nextLeaf;
		}

		updateSimilars(newSTree);

		return newSTree;
	}

	/**
	 * Before updateSupports this only reflects the flags given to add.
	 */
	public int getCanditatesNumber() {

		int canditatesNumber = 0;

		Leaf currentLeaf = firstLeaf;

		while (currentLeaf != null) {

			if (currentLeaf.canBeFrequent) {
				canditatesNumber++;
			}

			currentLeaf = currentLeaf.nextLeaf;
		}

		return canditatesNumber;
	}

	/**
	 * Empties the tree path by path, then clears every leaf's lists and unlinks the chain; root,
	 * features and featuresOrder are null afterwards, so the object cannot be used again.
	 */
	public void destroy() {

		Leaf leaf;
		Leaf aux;

		leaf = firstLeaf;

		while (leaf != null) {
			recursiveRemove(leaf.description, root, 0);
			leaf = leaf.nextLeaf;
		}
		root = null;

		leaf = firstLeaf;
		aux = firstLeaf;
		while (leaf != null) {
			leaf.similarLeafs.clear();
			leaf.description = null;
			leaf.objects.clear();
			aux = leaf;
			leaf = leaf.nextLeaf;
			aux.nextLeaf = null;
			aux = null;
		}
		firstLeaf = null;

		similarityFunction = null;
		features = null;
		featuresOrder = null;
	}

	/**
	 * One distinct description: id is its value for the last feature, equalSupport sums ocurrences
	 * of identical adds, objects holds every added description, and similarLeafs lists the leaves
	 * that receive this leaf's count.
	 */
	private class Leaf implements Identificable {

		private int id;

		public boolean canBeFrequent;

		public int equalSupport;

		public int similarSupport;

		private Vector similarLeafs;

		public ObjectDescription description;

		public Leaf nextLeaf;

		public LinkedList objects;

		public Leaf(int id, ObjectDescription description, int ocurrences) {
			
			super();
			
			this.id = id;
			similarLeafs = new Vector(2);
			this.description = description;
			this.equalSupport = ocurrences;
			this.objects = new LinkedList();
			this.objects.add(description);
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

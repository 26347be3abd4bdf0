/*
 * Keeps a dataset of categorical records in memory as an array of tuple descriptions, where each
 * tuple stores, for every feature, the index of its value in that feature's value list. Records
 * are read from a whitespace-separated data stream in one of two ways: matched against features
 * that already exist, or, when a metadata stream is given, with features and similarity functions
 * built by reflection from class names. A loaded array can be shuffled, cut into k near-equal
 * parts, grouped by one feature's value, merged back together, written out as text, or used to
 * average a pattern's similarity over all records. Collections that come from split or merge share
 * their description objects, features and similarity function with the source.
 */
package obtenix.frequentSimilarPatternMining.dataCollections;

import obtenix.dataStructures.LinkedList;
import obtenix.dataStructures.LinkedList.LinkedListIterator;
import obtenix.frequentSimilarPatternMining.dataStructures.HashWordList;
import obtenix.frequentSimilarPatternMining.features.Feature;
import obtenix.frequentSimilarPatternMining.objectDescriptions.FrequentTupleObjectDescription;
import obtenix.frequentSimilarPatternMining.objectDescriptions.ObjectDescription;
import obtenix.frequentSimilarPatternMining.objectDescriptions.TupleObjectDescription;
import obtenix.frequentSimilarPatternMining.similarityFunctions.SimilarityFunction;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Random;
import java.util.StringTokenizer;

public class FullRAMObjectDescriptionCollection implements ObjectDescriptionCollection{
	
	
	private Feature[] features;
	private SimilarityFunction similarityFunction;
	/**
	 * Records in their current order; shuffling and splitting work on this array directly.
	 */
	private TupleObjectDescription[] tupleObjectDescriptions;
	
	/**
	 * Makes a fixed-size collection whose slots start null; split methods and setDescription fill
	 * them later.
	 */
	public FullRAMObjectDescriptionCollection(Feature[] features, SimilarityFunction similarityFunction,int size) {
		this.features = features;
		this.similarityFunction = similarityFunction;
		this.tupleObjectDescriptions = new TupleObjectDescription[size];
	}
	
	/**
	 * Each non-blank line gives one token per feature, in feature order. Unlike the metadata
	 * constructor, this one assigns no ids.
	 */
	public FullRAMObjectDescriptionCollection(Feature[] features, SimilarityFunction similarityFunction,InputStream dataIS)throws Exception {
		this.features = features;
		this.similarityFunction = similarityFunction;
		LinkedList list = new LinkedList();
		BufferedReader data = new BufferedReader(new InputStreamReader(dataIS));
		String text;
		while((text = data.readLine()) != null){
			if(text.trim().isEmpty()) continue;
			StringTokenizer st = new StringTokenizer(text);
			TupleObjectDescription obj = new TupleObjectDescription(features.length);
			int[] indexValues = new int[features.length];
			byte[] indexFeatures = new byte[features.length]; 
			int i = 0;
			while(st.hasMoreTokens()){
				String value = st.nextToken();
				indexFeatures[i]=(byte)i;
				int j;
				// Linear search for the first equal categorical value. With values {a,b,c}, the
				// token "c" stores 2, and an unknown token "x" stores 3, which is the feature
				// size.
				for(j = 0; j < features[i].getSize() && !features[i].getCategoricalValue(j).equals(value);j++);
				indexValues[i] = j;
				i++;
			}
			obj.setIndexesValues(indexValues, indexFeatures);
			list.add(obj);
		}
		tupleObjectDescriptions = new TupleObjectDescription[list.getSize()];
		LinkedListIterator it = list.iterator();
		int i = 0;
		while(it.hasNext()){
			tupleObjectDescriptions[i] = (TupleObjectDescription)it.next();	
			i++;
		} 
	}

	/**
	 * Joins the given collections in array order, reusing the same description objects, and takes
	 * its features and similarity function from the first collection.
	 */
	public FullRAMObjectDescriptionCollection(FullRAMObjectDescriptionCollection[] colleccions) {
		features = colleccions[0].getFeatures();
		similarityFunction = colleccions[0].getSimilarityFunction();
		
		int size = 0;
		
		for (int i = 0; i < colleccions.length; i++) 
			size+= colleccions[i].getdescriptionsSize();
		
		tupleObjectDescriptions = new TupleObjectDescription[size];
		int count = 0;
		for (int i = 0; i < colleccions.length; i++) {
			for (int j = 0; j < colleccions[i].getdescriptionsSize(); j++) {
				tupleObjectDescriptions[count] = (TupleObjectDescription)colleccions[i].getDescription(j);
				count++;
			}
		}
	}

	/**
	 * The first metadata line that is neither blank nor starting with # names the overall
	 * similarity class and its parameters. Each later line gives a feature name, a Feature class
	 * name, a per-feature similarity class and its parameters.
	 */
	public FullRAMObjectDescriptionCollection(InputStream dataIS,InputStream metaDataIS) throws Exception{
		BufferedReader data = new BufferedReader(new InputStreamReader(dataIS));
		BufferedReader metaData = new BufferedReader(new InputStreamReader(metaDataIS));
		// faz a leitura da descrição da base.
		LinkedList varNames = new LinkedList();
		LinkedList varTypes = new LinkedList();
		LinkedList comparisonCriterias = new LinkedList();
		String text = metaData.readLine();
		while(text.trim().isEmpty() || text.charAt(0)=='#')text = metaData.readLine();
		similarityFunction = (SimilarityFunction)buildObject(text);
		while((text = metaData.readLine()) != null){
			if(text.trim().isEmpty() || text.charAt(0)=='#') continue;
			StringTokenizer st = new StringTokenizer(text);
			varNames.add(st.nextToken());
			varTypes.add(st.nextToken());
			LinkedList list = new LinkedList();
			while(st.hasMoreTokens())
				list.add(st.nextToken());
			comparisonCriterias.add(buildObject(list));
		}
		
		// faz a leitura do texto
		LinkedList objectsList = new LinkedList();
		
		
		// Each record lists every feature, so the feature index array is simply 0..n-1.
		byte[] featuresIndex = new byte[varNames.getSize()]; 
		int[] valuesIndex=new int[varNames.getSize()]; 
		
		// counts[i] is the number of distinct values seen so far in column i, and values[i] lists
		// them in order of first appearance.
		int[] counts = new int[varNames.getSize()];
		HashWordList[] hashWordList = new HashWordList[varNames.getSize()]; 
		LinkedList[] values = new LinkedList[varNames.getSize()];
		for (int i=0;i<featuresIndex.length;i++){
			featuresIndex[i]=(byte)i;
			hashWordList[i] = new HashWordList();
			values[i] = new LinkedList();
		}
		
		while((text = data.readLine()) != null){
			if(text.trim().isEmpty()) continue;
			StringTokenizer st = new StringTokenizer(text);
			int i=0;
			
			while(st.hasMoreTokens()){
				String value = st.nextToken();
				// The check below assumes addWord hands out indexes in order of first appearance,
				// so an index at or above counts[i] marks a new word, and its position in
				// values[i] then equals that index. For example, the column tokens x, y, x give
				// indexes 0, 1, 0 and the list [x, y].
				int index = hashWordList[i].addWord(value);
				valuesIndex[i] = index;
				if (index>=counts[i]){
					values[i].add(value);
					counts[i]++;
				}
				i++;
			}
			TupleObjectDescription objectDescription = new TupleObjectDescription(valuesIndex.length);
			objectDescription.setIndexesValues(valuesIndex,featuresIndex);
			objectsList.add(objectDescription);
		}
		//Ajusta a matriz de objectDescriptions
		tupleObjectDescriptions = new TupleObjectDescription[objectsList.getSize()];
		LinkedListIterator it = objectsList.iterator();
		int i=0;
		while(it.hasNext()){
			tupleObjectDescriptions[i] = (TupleObjectDescription)it.next();	
			// Ids follow the order of non-blank data lines, starting at 0.
			tupleObjectDescriptions[i].setId(i);
			i++;
		}
		//ajusta a estrutrua
		features = new Feature[featuresIndex.length];
		SimilarityFunction[] subSimilarityFunctions = new SimilarityFunction[featuresIndex.length];
		LinkedListIterator varNamesIt;
		LinkedListIterator varTypeIt;
		LinkedListIterator comparisonCriteriasIt;
		
		varNamesIt = varNames.iterator();
		varTypeIt = varTypes.iterator();
		comparisonCriteriasIt = comparisonCriterias.iterator();
		
		// The three iterators advance together, so the i-th metadata feature line describes the
		// i-th data column. Feature classes need a public no-argument constructor.
		for(int featureIndex=0;featureIndex < features.length;featureIndex++){
			Class classs = Class.forName((String)varTypeIt.next());
			Feature feature = (Feature)classs.newInstance();
			feature.setName((String)varNamesIt.next());
			feature.setValues(values[featureIndex]);
			features[featureIndex] = feature;
			// Each per-feature similarity function is bound only to its own single feature.
			Feature[] subfeatures = new Feature[1];
			subfeatures[0] = feature;
			subSimilarityFunctions[featureIndex] = (SimilarityFunction)comparisonCriteriasIt.next();
			subSimilarityFunctions[featureIndex].setFeatures(subfeatures);	
		}		
		// The overall function receives all features and the per-feature functions in column
		// order.
		similarityFunction.setFeatures(features);
		similarityFunction.setSubSimilarityFunction(subSimilarityFunctions);
	}
	
	/**
	 * The first element is a class name, instantiated through its no-argument constructor. The
	 * remaining elements go to setParameters as strings, so a lone class name gets an empty array.
	 */
	private Object buildObject(LinkedList list) throws Exception{
		LinkedListIterator it = list.iterator();
		Class classs = Class.forName((String)it.next());
		Object obj =  classs.newInstance();
		if (list.getSize()>0){
			String[] params = new String[list.getSize()-1];
			int i = 0;
			while(it.hasNext()){
				params[i] = (String)it.next();	
				i++;
			}
			((SimilarityFunction)obj).setParameters(params);
			return obj;
		}else
			return obj;
	}

	/**
	 * Splits on whitespace, then delegates to the list version.
	 */
	private Object buildObject(String text) throws Exception{
		StringTokenizer st = new StringTokenizer(text);
		LinkedList list = new LinkedList();
		while(st.hasMoreTokens())
			list.add(st.nextToken());
			
		return buildObject(list);	
	}
	
	public ObjectDescription getDescription(int objectIndex) {
		return tupleObjectDescriptions[objectIndex];
	}
	
	public void setDescription(ObjectDescription obj,int objectIndex) {
		tupleObjectDescriptions[objectIndex] = (TupleObjectDescription)obj;
	}

	public Feature[] getFeatures() {
		return features;
	}
	
	public int getFeaturesSize() {
		return features.length;
	}

	public int getdescriptionsSize() {
		return tupleObjectDescriptions.length;
	}

	public SimilarityFunction getSimilarityFunction() {
		return similarityFunction;
	}
	/**
	 * Writes one line per record, each value as its categorical text followed by a space, in a
	 * layout the feature-based constructor can read back. Each line is flushed as it is written.
	 */
	public void saveTofile(String fileName) throws Exception{
		try (BufferedWriter data = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileName)))) {
			for (int i = 0; i<tupleObjectDescriptions.length;i++){
				for(byte j=0;j<tupleObjectDescriptions[i].getSize();j++){
					data.write(features[j].getCategoricalValue(tupleObjectDescriptions[i].getFeatureIndexValue(j))+" ");
				}
				data.write("\n");
				data.flush();
			}
		}
	}

	/**
	 * Fisher-Yates shuffle in place: position i swaps with a uniform r in [0, i], giving every
	 * permutation equal chance. The Random is unseeded, so the order differs on each run.
	 */
	public void Randomize() {
	 
		Random random = new Random();
		for (int i = 0; i < tupleObjectDescriptions.length; i++) {
			int r = random.nextInt(i + 1);
			TupleObjectDescription aux = tupleObjectDescriptions[i];
			tupleObjectDescriptions[i] = tupleObjectDescriptions[r];
			tupleObjectDescriptions[r] = aux;
		}	 
	}

	/**
	 * The first length % k parts each get one extra record. For example, 10 records with k = 3
	 * give sizes 4, 3, 3, holding records 0-3, 4-6 and 7-9 in their current order. A k of zero
	 * throws ArithmeticException.
	 */
	public FullRAMObjectDescriptionCollection[] split(int k) {
		FullRAMObjectDescriptionCollection[] colleccions = new FullRAMObjectDescriptionCollection[k];
		int mod = tupleObjectDescriptions.length % k;
		int count = 0;
		for (int i = 0; i < k; i++) {
			int size = tupleObjectDescriptions.length / k;
			if ( i < mod )
				size++;
			colleccions[i] = new FullRAMObjectDescriptionCollection(features, similarityFunction, size);
			for (int j = 0; j < size; j++) {
				colleccions[i].tupleObjectDescriptions[j] = tupleObjectDescriptions[count];
				count++;
			}
		}
		return colleccions;
	}
	
	/**
	 * Makes one collection per value of the feature, indexed by value index, and keeps the records
	 * in their original order.
	 */
	public FullRAMObjectDescriptionCollection[] splitByFeatureValue(byte featureIndex) {
		FullRAMObjectDescriptionCollection[] colleccions = new FullRAMObjectDescriptionCollection[features[featureIndex].getSize()];
		int[] sizes = new int[colleccions.length];
		// First pass counts records per value so that each part can be allocated at its exact
		// size.
		for (int i = 0; i < tupleObjectDescriptions.length; i++) {
			sizes[tupleObjectDescriptions[i].getFeatureIndexValue(featureIndex)]++;
		}
		for (int i = 0; i < sizes.length; i++) {
			colleccions[i] = new FullRAMObjectDescriptionCollection(features, similarityFunction, sizes[i]);
			// The counts are reset and reused as the next write position for each part during the
			// second pass.
			sizes[i] = 0;
		}
		for (int i = 0; i < tupleObjectDescriptions.length; i++) {
			int colleccionIndex = tupleObjectDescriptions[i].getFeatureIndexValue(featureIndex); 
			colleccions[colleccionIndex].tupleObjectDescriptions[sizes[colleccionIndex]] = tupleObjectDescriptions[i]; 
			sizes[colleccionIndex]++;
		}
		return colleccions;
	}

	/**
	 * Support is the mean similarity between the pattern and every record, compared only on the
	 * pattern's features.
	 */
	public float getSupport(FrequentTupleObjectDescription obj) {
		float result = 0f;
		for (int i = 0; i < tupleObjectDescriptions.length; i++)
			result += similarityFunction.eval(obj, tupleObjectDescriptions[i], obj.getIndexFeatures());
		// With no records this is 0f / 0, which gives NaN.
		return result/tupleObjectDescriptions.length;
	}
}

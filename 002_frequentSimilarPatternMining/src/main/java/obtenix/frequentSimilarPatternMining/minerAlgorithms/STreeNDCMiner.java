/*
 * Mines frequent subdescriptions with a single tree over all features and then derives association
 * rules from them. Features are ordered by descending number of values, and every description is
 * loaded into one tree. depthExecute then visits each nonempty feature subset once, deriving each
 * smaller tree from its parent and saving its frequent patterns into the shared hash collection.
 * Rule mining reads that collection, so it must run afterwards. It splits each frequent
 * subdescription into every antecedent and consequent pair and keeps the pairs that pass
 * confidence and lift, either in memory or written to a stream.
 */
package obtenix.frequentSimilarPatternMining.minerAlgorithms;

import obtenix.dataStructures.LinkedList;
import obtenix.frequentSimilarPatternMining.dataCollections.ObjectDescriptionCollection;
import obtenix.frequentSimilarPatternMining.dataStructures.FSPHashCollection;
import obtenix.frequentSimilarPatternMining.dataStructures.RuleFromFSP;
import obtenix.frequentSimilarPatternMining.dataStructures.STreeNDC;
import obtenix.frequentSimilarPatternMining.features.Feature;
import obtenix.frequentSimilarPatternMining.objectDescriptions.FrequentTupleObjectDescription;
import obtenix.frequentSimilarPatternMining.similarityFunctions.SimilarityFunction;

import java.io.BufferedWriter;

public class STreeNDCMiner implements MinerAlgorithm {
	
	protected ObjectDescriptionCollection objectDescriptionCollection;
	protected float minSupport;
	protected float minConfidence;
	/**
	 * The minimum support expressed as an absolute count of descriptions.
	 */
	protected float realSupport;
	protected float minLift;
	
	protected FSPHashCollection frequentSubDescriptions;
	protected LinkedList interestingRules;
	
	/**
	 * The sum of the counts reported by every tree built during mining.
	 */
	protected int candidateNumber;
	
	public STreeNDCMiner(ObjectDescriptionCollection objectDescriptionCollection, float minSupport, float minConfidence, float minLift){
		this.objectDescriptionCollection = objectDescriptionCollection;
		this.minSupport = minSupport;
		this.minConfidence = minConfidence;
		this.minLift = minLift;
		// For example, minSupport 0.1 over 200 descriptions gives 20.
		realSupport = minSupport*objectDescriptionCollection.getdescriptionsSize();
		interestingRules = new LinkedList();
	}
	
	public void executeFrequentSubDescriptionMining() {
		Feature [] features = objectDescriptionCollection.getFeatures();
		SimilarityFunction similarityFunction = objectDescriptionCollection.getSimilarityFunction();
		byte [] featuresOrder = new byte [features.length];
		// A mask over positions in featuresOrder, where 1 means the feature is still in the
		// current tree.
		byte [] indexes = new byte [features.length];
		for (int i=0; i<features.length; i++){
			featuresOrder[i] = (byte) i;
			indexes[i] = 1;
		}
		//order features
		for (int i=0;i<features.length-1;i++){
			for (int j=i+1;j<features.length;j++){
				if (features[featuresOrder[j]].getSize()>features[featuresOrder[i]].getSize()){
				      byte aux = featuresOrder[j];
				      featuresOrder[j] = featuresOrder[i];
				      featuresOrder[i] = aux;
				}
			}
		}
		candidateNumber = 0;
		//creates the frecuent subdescription hash collection
		frequentSubDescriptions = new FSPHashCollection(featuresOrder, objectDescriptionCollection.getFeatures());
		//creates the tree structure and adds the objects Description
		STreeNDC sTree = new STreeNDC(similarityFunction, features, featuresOrder, realSupport);
		for (int i=0; i<objectDescriptionCollection.getdescriptionsSize(); i++){
			sTree.add(objectDescriptionCollection.getDescription(i),1);
		}
		// Starts from the full set; the last argument is the feature count left after one removal.
		depthExecute(sTree, featuresOrder, indexes, 0, indexes.length-1);
	}
	
	public void executeInterestingRulesMining() {
		try{
			boolean [] combination = new boolean[objectDescriptionCollection.getFeatures().length];
			LinkedList.LinkedListIterator it = getFrecuentSubDescriptions().iterator();
			while (it.hasNext()){
				FrequentTupleObjectDescription sudDescription = (FrequentTupleObjectDescription) it.next();
				combine(sudDescription, combination, 1, -1, sudDescription.getIndexFeatures(), null);
			}
		}catch (Exception e) {interestingRules = new LinkedList();}
	}
	
	/**
	 * Enumerates antecedents as increasing combinations of positions. deph is the antecedent size
	 * and before is the last position chosen, so each split is produced once. combination is
	 * indexed by position within indexFeatures, and each set entry is cleared before the loop
	 * moves on, so one array can be shared across subdescriptions.
	 */
	private void combine(FrequentTupleObjectDescription sudDescription, boolean [] combination, int deph, int before, byte [] indexFeatures, BufferedWriter bw) throws Exception{
		// Stops before the antecedent would take every feature, so the consequent is never empty.
		if (deph==indexFeatures.length) return;
		float support = ((float)sudDescription.getSupport())/objectDescriptionCollection.getdescriptionsSize(); 
		for (int i=before+1; i<indexFeatures.length; i++){
			combination[i] = true;
			byte [] antecedentIndexFeatures = new byte [deph];
			byte [] consecuentIndexFeatures = new byte [indexFeatures.length-deph];
			int antecedentCount = 0;
			int consecuentCount = 0;
			for (int j=0; j<indexFeatures.length; j++){
				if(combination[j]){
					antecedentIndexFeatures[antecedentCount] = indexFeatures[j];
					antecedentCount++;
				}else{
					consecuentIndexFeatures[consecuentCount] = indexFeatures[j];
					consecuentCount++;
				}
			}
			int antecedenSupport = frequentSubDescriptions.getSupport(sudDescription, antecedentIndexFeatures);
			int consecuentSupport = frequentSubDescriptions.getSupport(sudDescription, consecuentIndexFeatures);
			// Splits where either part gets a negative support from the collection are skipped.
			if (antecedenSupport>=0 && consecuentSupport>=0){
				// Confidence is sup(XY)/sup(X) and lift is sup(XY)/(sup(X)·sup(Y)/n). With n 100,
				// sup(XY) 20, sup(X) 40 and sup(Y) 25, this gives confidence 0.5 and lift 2.0.
				// Lift must strictly exceed minLift.
				float confidence = ((float)sudDescription.getSupport())/antecedenSupport;
				float consecuentProbability = ((float)consecuentSupport)/objectDescriptionCollection.getdescriptionsSize();
				float lift = sudDescription.getSupport()/(antecedenSupport*consecuentProbability);
				if (confidence>=minConfidence && lift>minLift){
					RuleFromFSP rule = new RuleFromFSP(antecedentIndexFeatures,consecuentIndexFeatures,sudDescription,support,confidence,lift);
					// When a writer is given, rules are written and not kept, so
					// getInterestingRules does not include them.
					if (bw==null) 
						interestingRules.add(rule);
					else{
						bw.write(rule.toString(objectDescriptionCollection.getFeatures())+'\n');
					}
				}
			}
			// Recursing before position i is cleared extends the current antecedent with later
			// positions.
			combine(sudDescription, combination, deph+1, i,indexFeatures, bw);
			combination[i] = false;
		}
	}

	//Recursive function to get all subdescriptions
	private void depthExecute(STreeNDC sTree, byte [] featuresOrder, byte []idices, int index, int size){
		//save current Stree to FSPHashCollection
		candidateNumber += sTree.getLeafCount();
		// Each tree is saved before further removals. With features a, b, c the visits are abc,
		// bc, c, b, ac, a, ab, covering all seven nonempty subsets once.
		sTree.addFrecuentSubDescriptionsToCollection(frequentSubDescriptions, 0);
		// A tree with one feature left cannot lose another.
		if (size<1) return;
		// Removing only positions at or after index keeps removals in increasing order, so no
		// subset is reached twice.
		for (int i=index; i<featuresOrder.length; i++){
			//Update indexes array that indicates with 1 if it has to use the feature in the next iteration
			idices[i] = 0;
			// size equals the number of 1 entries left after clearing i, so the order array is
			// filled exactly.
			byte [] order = new byte[size];
			int count = 0;
			for (int j=0; j<idices.length; j++){
				if (idices[j]==1){
					order[count] = featuresOrder[j];
					count++;
				}
			}
			STreeNDC newSTree = sTree.getStree(order);
			depthExecute(newSTree, featuresOrder, idices, i+1, size-1);
			// Restores the mask so the next iteration and the caller see it unchanged.
			idices[i] = 1;
		}
	}
	
	public LinkedList getFrecuentSubDescriptions(){
		// Requires executeFrequentSubDescriptionMining to have run; before that the collection is
		// null.
		return frequentSubDescriptions.getAllSubDescription();
	}
	
	public LinkedList getInterestingRules(){
		return interestingRules;
	}
	
	public void printFrecuentSubDescriptions(){
		System.out.println("Frecuent SubDescriptions");
		LinkedList.LinkedListIterator it = frequentSubDescriptions.getAllSubDescription().iterator();
		while (it.hasNext()){
			FrequentTupleObjectDescription obj = (FrequentTupleObjectDescription)it.next();
			System.out.println(obj.toString(objectDescriptionCollection.getFeatures(), objectDescriptionCollection.getdescriptionsSize()));
		}
	}

	@Override
	public int getNumberOfFrecuentSubDescriptions() {
		return frequentSubDescriptions.getSize();
	}

	@Override
	public int getNumberOfInterestingRules() {
		return interestingRules.getSize();
	}

	public int getCandidateNumbers() {
		return candidateNumber;
	}

	@Override
	public void addInterestingRulesTo(BufferedWriter bw) {
		// Flushes after each subdescription and wraps any failure, including write errors, in a
		// RuntimeException.
		try{
			boolean [] combination = new boolean[objectDescriptionCollection.getFeatures().length];
			LinkedList.LinkedListIterator it = getFrecuentSubDescriptions().iterator();
			while (it.hasNext()){
				FrequentTupleObjectDescription sudDescription = (FrequentTupleObjectDescription) it.next();
				combine(sudDescription, combination, 1, -1, sudDescription.getIndexFeatures(), bw);
				bw.flush();
			}
		}catch (Exception e) {throw new RuntimeException(e);}
	}
	
}

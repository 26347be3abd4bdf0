/*
 * Runs the mining pipeline from the command line: it loads a data file and a descriptor file into
 * an in-memory description collection, then runs STreeDCMiner for frequent sub-descriptions and,
 * unless disabled, interesting rules. main reorders the seven user arguments into a nine-slot
 * array, which doit reads by position. doit times the two mining phases separately, builds a text
 * header, and passes the results to saveResult. saveResult reads the miner field that doit
 * assigns, so it must run after mining.
 */
package obtenix.frequentSimilarPatternMining.testers;

import obtenix.dataStructures.LinkedList;
import obtenix.frequentSimilarPatternMining.dataCollections.FullRAMObjectDescriptionCollection;
import obtenix.frequentSimilarPatternMining.dataCollections.ObjectDescriptionCollection;
import obtenix.frequentSimilarPatternMining.dataStructures.Rule;
import obtenix.frequentSimilarPatternMining.dataStructures.RuleFromFSP;
import obtenix.frequentSimilarPatternMining.features.Feature;
import obtenix.frequentSimilarPatternMining.minerAlgorithms.MinerAlgorithm;
import obtenix.frequentSimilarPatternMining.minerAlgorithms.STreeDCMiner;
import obtenix.frequentSimilarPatternMining.objectDescriptions.FrequentTupleObjectDescription;
import obtenix.frequentSimilarPatternMining.similarityFunctions.SimilarityFunction;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class STreeDCMimerTester {

	/**
	 * Rule count that saveResult writes in place of the list size when it is given no rule list.
	 */
	public static int rules = 0;
	/**
	 * Entry point. Expects: 0 = folder, 1 = data file name, 2 = descriptor file name,
	 * 3 = words for the result file name, 4 = minSupport, 5 = minConfidence, 6 = minLift.
	 * @param args String[]
	 */
	public static void main(String[] args) throws Exception {
		// Short-circuiting keeps args[0] from being read when fewer than seven arguments are
		// given; both cases print the usage text and stop.
		if (args == null || args.length < 7 || args[0].equals("--help")) {
			System.out.println("====================================================");
			System.out.println("StreeDC-Miner Algorithm                             ");
			System.out.println("====================================================");
			System.out.println("                                                    ");
			System.out.println("Params:                                             ");
			System.out.println(" 0: Folder                                          ");
			System.out.println(" 1: Data file name                                  ");
			System.out.println(" 2: Descriptor file name                            ");
			System.out.println(" 3: Words for including into the result file name   ");
			System.out.println(" 4: MinSupport                                      ");
			System.out.println(" 5: MinConfidence                                   ");
			System.out.println(" 6: MinLift                                         ");
			System.out.println("                                                    ");
			System.out.println("Example:                                            ");
			System.out.println(" data/car/ car.data car.names m.out 0.1 0.7 0       ");
			System.out.println("                                                    ");
			System.out.println("In order to not mine association rules please       ");
			System.out.println("set minLift and minConf to -1                       ");
			return;
		}
		// Slots: 0 data file, 1 descriptor, 2 minSupport, 3 minConfidence, 4 name words, 5 fixed
		// "5", 6 folder, 7 empty beta, 8 minLift.
		String[] fullArgs=new String[9];
		fullArgs[0]=args[1];
		fullArgs[1]=args[2];
		fullArgs[2]=args[4];
		fullArgs[3]=args[5];
		fullArgs[4]=args[3];
		fullArgs[5]="5";
		fullArgs[6]=args[0];
		fullArgs[7]="";
		fullArgs[8]=args[6];
		STreeDCMimerTester tester=new STreeDCMimerTester(fullArgs);
		tester.doit();
	}

	/**
	 * Assigned in doit; saveResult reads its count of frequent sub-descriptions.
	 */
	private MinerAlgorithm miner;

	private String[] args;
	
	public STreeDCMimerTester(String[] args){
		this.args=args;
	}
	
	public void doit() {
		// This first timer covers loading the input files and mining the frequent
		// sub-descriptions.
		long miliSecs=System.currentTimeMillis();
		if (args == null || args.length < 9) {
			System.out.println("Input Error");
			return;
		}
		FileInputStream dIS=null,mdIS=null;
		ObjectDescriptionCollection obc=null;
		try{
			// Folder and file names are joined directly, so the folder must end with a path
			// separator, as data/car/ does in the usage example.
			dIS=new FileInputStream(args[6]+args[0]);
			mdIS=new FileInputStream(args[6]+args[1]);
			obc=new FullRAMObjectDescriptionCollection(dIS,mdIS);
		}catch(Exception e){
			// A missing file gets its own message; any other loading failure prints the exception.
			// Both end the run.
			System.out.println(e instanceof FileNotFoundException ? "Input files not found" : "Input Error: "+e);
			return;
		}
		
		// Thresholds are parsed in the order support, confidence, lift; a non-numeric value throws
		// NumberFormatException out of doit.
		miner=new STreeDCMiner(obc,Float.parseFloat(args[2]),Float.parseFloat(args[3]),Float.parseFloat(args[8]));
		
		miner.executeFrequentSubDescriptionMining();
		LinkedList frequents = miner.getFrecuentSubDescriptions();
			
		// Splits the elapsed milliseconds into h/m/s/ms; for example, 3725004 ms gives 1h 2m 5s
		// 4ms.
		miliSecs=System.currentTimeMillis()-miliSecs;
		long secs=miliSecs/1000;
		miliSecs=miliSecs%1000;
		long mins=secs/60;
		secs=secs%60;
		long hours=mins/60;
		mins=mins%60;

		long miliSecs2=System.currentTimeMillis();
		
		LinkedList interestingRules=null;
		// Rule mining is skipped only when confidence and lift are both the exact string "-1", so
		// "-1.0" still mines; in that case an empty list is reported.
		if(args[3].equals("-1")&&args[8].equals("-1")){
			interestingRules=new LinkedList();
		}else{
			System.out.println("*");
			miner.executeInterestingRulesMining();
			interestingRules = miner.getInterestingRules();
		}
		System.out.println("*");
		
		miliSecs2=System.currentTimeMillis()-miliSecs2;
		long secs2=miliSecs2/1000;
		miliSecs2=miliSecs2%1000;
		long mins2=secs2/60;
		secs2=secs2%60;
		long hours2=mins2/60;
		mins2=mins2%60;
		
			String dataFileName = "Data     File Name : "+args[6]+args[0]+'\n';
			String metaDataFileName = "MetaData File Name : "+args[6]+args[1]+'\n';
			String time = "Time               : "+hours+"h "+mins+"m "+secs+"s "+miliSecs+"ms"+"  and  "+
			hours2+"h "+mins2+"m "+secs2+"s "+miliSecs2+"ms"+'\n';
			String support = "Support            : "+args[2]+'\n';
			String confidence = "Confidence         : "+args[3]+'\n';
			String lift = "Lift               : "+args[8]+'\n';
			// Each sub-function is printed with its toString, which for the flag criteria is the
			// class name.
			String similarityFunction = "Similarity Function: "+obc.getSimilarityFunction()+'\n';
			String ComparationCriterias = "";
			SimilarityFunction cc[] = obc.getSimilarityFunction().getSubSimilarityFunction();
			for(int i=0;i<cc.length;i++){
				ComparationCriterias += "ComparationCriteria: "+cc[i]+'\n';
			}
			String features = "";
			Feature[] f = obc.getFeatures();
			for(int i=0;i<f.length;i++){
				features += "Features           : "+f[i]+'\n';
			}
			String alg = "Miner Algorimth    : "+miner.getClass().getName()+'\n';
			// This is always empty when the run starts through main, because fullArgs[7] is set to
			// "".
			String beta = "Beta option        : "+args[7]+'\n';
			String candidateNumber = "Candidate Number       : "+miner.getCandidateNumbers()+'\n';
			String similarityEvaluations = "Similarity Evaluations : "
					+obc.getSimilarityFunction().getEvaluationNumber()+'\n';
			
			String head = dataFileName+metaDataFileName+time+support+confidence+lift+
				similarityFunction+ComparationCriterias+features+alg+beta
				+candidateNumber+similarityEvaluations;
			
			// With the usage example, the output path becomes
			// data/car/car.data.car.namesm.out.STreeDCMiner_0.1_0.7__0.
			saveResult(frequents, interestingRules, obc, args[6]+args[0]+'.'+
					args[1]+args[4]+'.'+
					miner.getClass().getSimpleName()+"_"+args[2]+"_"+args[3]+"_"+args[7]+"_"+args[8],head);
	}

	/**
	 * Prints each frequent sub-description to standard output; any element that is not a
	 * FrequentTupleObjectDescription makes the cast throw.
	 */
	private void printFrecuentSubDescriptions(LinkedList frecuentSubDescriptions,ObjectDescriptionCollection obc) {
		System.out.println("Frecuent SubDescriptions");
		LinkedList.LinkedListIterator it = frecuentSubDescriptions.iterator();
		FrequentTupleObjectDescription obj;
		while(it.hasNext()){
			obj=(FrequentTupleObjectDescription)it.next();
			System.out.println(obj.toString(obc.getFeatures(),obc.getdescriptionsSize()));
		}
	}

	private void saveResult(LinkedList frecuentSubDescriptions,LinkedList interestingRules,ObjectDescriptionCollection obc,String fileName,String head){
		// try-with-resources closes the writer even when writing fails, so a failure leaves a
		// partial file.
		try (BufferedWriter data = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileName)))){
			data.write(head);
			data.write("Frequent SubDescriptions: "+miner.getNumberOfFrecuentSubDescriptions()+"\n");
			// Falls back to the static rules counter when no rule list is passed.
			data.write("Interesting Rules: "+(interestingRules != null ?interestingRules.getSize():rules)+"\n");
			
			data.write("\n");
			if(frecuentSubDescriptions!=null){
				data.write("Frequent SubDescriptions: "+"\n");
				LinkedList.LinkedListIterator it = frecuentSubDescriptions.iterator();
				Object obj;
				while(it.hasNext()){
					obj=it.next();
					// Any other element type aborts the write through the catch below, after the
					// earlier entries have already been written.
					if(obj instanceof FrequentTupleObjectDescription){
						data.write(((FrequentTupleObjectDescription)obj).
								toString(obc.getFeatures(),obc.getdescriptionsSize())+'\n');
					}else{
						throw new Exception();
					}
				}
			}
			data.write("\n");
			if(interestingRules!=null){
				data.write("Interesting Rules: "+"\n");
				LinkedList.LinkedListIterator it = interestingRules.iterator();
				Object obj;
				while(it.hasNext()){
					obj=it.next();
					// RuleFromFSP is tested first; every other element is cast to Rule, and an
					// element that is not a Rule throws an exception that the catch below handles.
					if(obj instanceof RuleFromFSP){
						data.write(((RuleFromFSP)obj).toString(obc.getFeatures())+'\n');
					}else{
						data.write(((Rule)obj).toString(obc.getFeatures())+'\n');						
					}
				}
			}else{
				data.write("Interesting Rules: "+"\n");
				// With no rule list, rule lines are copied from the file r.r in the input folder
				// for as long as the reader reports ready.
				BufferedReader br=new BufferedReader(new InputStreamReader(new FileInputStream(args[6]+"r.r")));
				while (br.ready()){
					data.write(br.readLine()+"\n");
				}
				br.close();
			}
		}catch(Exception e){
			// Output failures are only printed, and doit still returns normally.
			System.out.println("Output Error: "+e);
		}
	}

	
}

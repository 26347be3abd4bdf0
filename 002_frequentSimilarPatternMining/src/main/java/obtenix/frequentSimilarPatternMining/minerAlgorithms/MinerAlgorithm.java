/*
 * Declares the operations every miner algorithm offers: running frequent sub-description mining
 * and interesting-rule mining, then reporting the results as linked lists, counts, a candidate
 * number, or text written to a writer.
 */
package obtenix.frequentSimilarPatternMining.minerAlgorithms;

import obtenix.dataStructures.LinkedList;

import java.io.BufferedWriter;

public interface MinerAlgorithm {
	
	public void executeFrequentSubDescriptionMining();
	public void executeInterestingRulesMining();
	public LinkedList getFrecuentSubDescriptions();
	public LinkedList getInterestingRules();
	public int getNumberOfFrecuentSubDescriptions();
	public int getNumberOfInterestingRules();
	public int getCandidateNumbers();
	public void addInterestingRulesTo(BufferedWriter bw);
	
}

/*
 * Holds an association rule derived from a pattern's tuple description, with antecedent and
 * consequent feature indices plus support, confidence and lift. toString reads the category values
 * from the pattern only when it formats the rule.
 */
package obtenix.frequentSimilarPatternMining.dataStructures;

import obtenix.frequentSimilarPatternMining.features.Feature;
import obtenix.frequentSimilarPatternMining.objectDescriptions.TupleObjectDescription;

import java.io.StringWriter;

public class RuleFromFSP {

	/**
	 * Each byte indexes both the features array given to toString and the pattern's feature
	 * values.
	 */
	private byte[] antecedentIndexFeatures;						
	
	private byte[] consecuentIndexFeatures;
	
	private TupleObjectDescription fsp;
	
	private float confidence;
	
	private float support;
	
	private float lift;

	public RuleFromFSP(byte[] antecedentIndexFeatures, byte[] consecuentIndexFeatures, TupleObjectDescription fsp, float support,
			float confidence, float lift) {
		super();
		this.antecedentIndexFeatures = antecedentIndexFeatures;
		this.consecuentIndexFeatures = consecuentIndexFeatures;
		this.fsp = fsp;
		this.confidence = confidence;
		this.support = support;
		this.lift = lift;
	}
	
	
	/**
	 * With antecedent a=x, consequent b=y and metrics 0.5, 0.8 and 1.2, this produces "a=x  => b=y
	 * :  0.5 0.8 1.2".
	 */
	public String toString(Feature[] features){
		
		StringWriter sw = new StringWriter();
		
		for(int j = 0; j < antecedentIndexFeatures.length; j++){
			
			sw.write(features[antecedentIndexFeatures[j]].getName());
			sw.write("=");
			// The pattern stores a value index, and the feature maps it to its category label.
			sw.write(features[antecedentIndexFeatures[j]].getCategoricalValue(fsp.getFeatureIndexValue(antecedentIndexFeatures[j])));
			sw.write(" ");
		}
		sw.write(" => ");
		
		for(int j = 0; j < consecuentIndexFeatures.length; j++){
			
			sw.write(features[consecuentIndexFeatures[j]].getName());
			sw.write("=");
			sw.write(features[consecuentIndexFeatures[j]].getCategoricalValue(fsp.getFeatureIndexValue(consecuentIndexFeatures[j])));
			sw.write(" ");
		}
		sw.write(" : ");
		sw.write(" " + support);
		sw.write(" " + confidence);
		sw.write(" " + lift);
		
		return sw.toString();
		
	}
	
}

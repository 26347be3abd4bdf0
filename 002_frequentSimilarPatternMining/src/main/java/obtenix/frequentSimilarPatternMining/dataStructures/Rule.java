/*
 * Represents an association rule as parallel arrays of feature indexes and categorical value
 * indexes for antecedent and consequent, plus its support, confidence and lift. It is built either
 * from computed values or by parsing the text toString writes, with names and values looked up in
 * the given Feature array. Both therefore share one format: name=value tokens, " => ", more
 * tokens, " : " and the three numbers.
 */
package obtenix.frequentSimilarPatternMining.dataStructures;

import obtenix.frequentSimilarPatternMining.features.Feature;

import java.io.StringWriter;
import java.util.StringTokenizer;

public class Rule {
    private byte[] antecedentIndexFeatures;
    private byte[] consecuentIndexFeatures;
    private int[] antecedentIndexValues;
    private int[] consecuentIndexValues;
    private float confidence;
    private float support;

    private float lift;

    /**
     * Each feature array must be as long as its value array, since toString and the accessors
     * index both with the same position.
     */
    public Rule(byte[] antecedentIndexFeatures, int[] antecedentIndexValues,
                byte[] consecuentIndexFeatures, int[] consecuentIndexValues,
                float support, float confidence, float lift) {
        this.antecedentIndexFeatures = antecedentIndexFeatures;
        this.consecuentIndexFeatures = consecuentIndexFeatures;
        this.antecedentIndexValues = antecedentIndexValues;
        this.consecuentIndexValues = consecuentIndexValues;
        this.confidence = confidence;
        this.support = support;
        this.lift = lift;
    }

    /**
     * Expects text such as "A=x B=y  =>  C=z  :  0.1 0.5 2.0". Everything before the first "=>" is
     * the antecedent. The consequent starts three characters later, skipping "=> ", and ends at
     * the first ":". The text after that gives support, confidence and lift in that order.
     */
    public Rule(String rule, Feature[] features) {
        int separator1Index = rule.indexOf("=>");
        int separator2Index = rule.indexOf(":");

        String antecedent = rule.substring(0, separator1Index);
        String consecuent = rule.substring(separator1Index + 3, separator2Index);
        StringTokenizer numbers = new StringTokenizer(rule.substring(separator2Index + 1));

        this.support = Float.parseFloat(numbers.nextToken());
        this.confidence = Float.parseFloat(numbers.nextToken());
        this.lift = Float.parseFloat(numbers.nextToken());

        // Tokens are counted in a first pass to size the arrays, then a fresh tokenizer fills
        // them.
        StringTokenizer st = new StringTokenizer(antecedent);

        int count = 0;
        while (st.hasMoreTokens()) {
            st.nextToken();
            count++;
        }

        antecedentIndexFeatures = new byte[count];
        antecedentIndexValues = new int[count];

        st = new StringTokenizer(antecedent);
        count = 0;
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            // Each token splits at its first "=": the part before is the feature name, and the
            // rest is the value text.
            int separatorIndex = token.indexOf("=");

            String featureText = token.substring(0, separatorIndex);
            String valueText = token.substring(separatorIndex + 1);

            byte featureIndex = getFeatureIndex(features, featureText);
            int valueIndex = getValueIndex(features[featureIndex], valueText);
            antecedentIndexFeatures[count] = featureIndex;
            antecedentIndexValues[count] = valueIndex;
            count++;
        }

        st = new StringTokenizer(consecuent);

        count = 0;
        while (st.hasMoreTokens()) {
            st.nextToken();
            count++;
        }

        consecuentIndexFeatures = new byte[count];
        consecuentIndexValues = new int[count];

        st = new StringTokenizer(consecuent);

        count = 0;
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            int separatorIndex = token.indexOf("=");

            String featureText = token.substring(0, separatorIndex);
            String valueText = token.substring(separatorIndex + 1);

            byte featureIndex = getFeatureIndex(features, featureText);
            int valueIndex = getValueIndex(features[featureIndex], valueText);
            consecuentIndexFeatures[count] = featureIndex;
            consecuentIndexValues[count] = valueIndex;
            count++;
        }
    }

    /**
     * Linear search by feature name; returns -1 when no feature has that name.
     */
    private byte getFeatureIndex(Feature[] features, String featureText) {
        for (byte i = 0; i < features.length; i++) {
            if (features[i].getName().equals(featureText)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Linear search over the feature's categorical values; returns -1 when none equals the text.
     */
    private int getValueIndex(Feature feature, String valueText) {
        for (int i = 0; i < feature.getSize(); i++) {
            if (feature.getCategoricalValue(i).equals(valueText)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Writes exactly the format the parsing constructor reads, so changing the separators here
     * breaks parsing of saved rules.
     */
    public String toString(Feature[] features) {
        StringWriter sw = new StringWriter();

        for (int j = 0; j < antecedentIndexFeatures.length; j++) {
            sw.write(features[antecedentIndexFeatures[j]].getName());
            sw.write("=");
            sw.write(features[antecedentIndexFeatures[j]].getCategoricalValue(antecedentIndexValues[j]));
            sw.write(" ");
        }
        sw.write(" => ");
        for (int j = 0; j < consecuentIndexFeatures.length; j++) {
            sw.write(features[consecuentIndexFeatures[j]].getName());
            sw.write("=");
            sw.write(features[consecuentIndexFeatures[j]].getCategoricalValue(consecuentIndexValues[j]));
            sw.write(" ");
        }
        sw.write(" : ");
        // Numbers use Float's default string form, which Float.parseFloat reads back.
        sw.write(" " + support);
        sw.write(" " + confidence);
        sw.write(" " + lift);

        return sw.toString();
    }

    public int getAntecedentLength() {
        return this.antecedentIndexFeatures.length;
    }

    public byte getAntecedentIndexFeature(int i) {
        return this.antecedentIndexFeatures[i];
    }

    public int getAntecedentIndexValue(int i) {
        return this.antecedentIndexValues[i];
    }

    public int getConsecuentLength() {
        return this.consecuentIndexFeatures.length;
    }

    public byte getConsecuentIndexFeature(int i) {
        return this.consecuentIndexFeatures[i];
    }

    public int getConsecuentIndexValue(int i) {
        return this.consecuentIndexValues[i];
    }

    public byte[] getAntecedentIndexFeatures() {
        return antecedentIndexFeatures;
    }

    public byte[] getConsecuentIndexFeatures() {
        return consecuentIndexFeatures;
    }

    public int[] getAntecedentIndexValues() {
        return antecedentIndexValues;
    }

    public int[] getConsecuentIndexValues() {
        return consecuentIndexValues;
    }

    public float getConfidence() {
        return confidence;
    }
}

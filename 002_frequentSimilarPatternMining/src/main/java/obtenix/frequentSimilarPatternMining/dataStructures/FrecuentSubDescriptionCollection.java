/*
 * Stores finished feature combinations grouped by how many features they have, slot n holding
 * those with n+1 features, each keyed by its feature index array. Rule building calls getSupport
 * to find the combination over exactly the given features and to read the support of one value row
 * from it.
 */
package obtenix.frequentSimilarPatternMining.dataStructures;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class FrecuentSubDescriptionCollection {
    private Hashtable[] hashs;

    public FrecuentSubDescriptionCollection(int size) {
        // One table per combination size, created lazily, so a slot stays null until a combination
        // of that size is added.
        hashs = new Hashtable[size];
    }

    public void addFrecuentSubDescriptions(FeatureCombination fc) {
        int featuresSize = fc.getFeaturesSize() - 1;
        if (hashs[featuresSize] == null) {
            hashs[featuresSize] = new Hashtable();
        }
        FeatureCombinationKey fck = new FeatureCombinationKey(fc.getFeaturesIndexes());
        // A combination with the same feature indexes replaces the earlier one.
        hashs[featuresSize].put(fck, fc);
    }

    public int getSupport(byte[] indexFeatures, int[] indexValues) {
        FeatureCombinationKey fck = new FeatureCombinationKey(indexFeatures);
        FeatureCombination fc = (FeatureCombination) hashs[indexFeatures.length - 1].get(fck);
        return fc.getSupport(indexValues);
    }

    public Enumeration elements(int index) {
        if (hashs[index] == null) {
            // An empty enumeration stands in for a size with no combinations.
            return new Vector(0).elements();
        }
        return hashs[index].elements();
    }

    public class FeatureCombinationKey {
        private byte[] indexFeatures;
        private int hashCode;

        public FeatureCombinationKey(byte[] indexFeatures) {
            this.indexFeatures = indexFeatures;

            // Weighted sum of the indexes in which the first index has weight 0. Example: [1,3]
            // gives 0*1 + 1*3 = 3.
            hashCode = 0;
            for (int i = 0; i < indexFeatures.length; i++) {
                hashCode += i * indexFeatures[i];
            }
        }

        public int hashCode() {
            return hashCode;
        }

        public boolean equals(Object obj) {
            // The cached hash codes are compared first as a quick reject, then the lengths, then
            // each index in order.
            if ((obj instanceof FeatureCombinationKey) && (obj.hashCode() == hashCode)) {
                FeatureCombinationKey fck = (FeatureCombinationKey) obj;
                if (this.indexFeatures.length != fck.indexFeatures.length) {
                    return false;
                }

                for (int i = 0; i < indexFeatures.length; i++) {
                    if (indexFeatures[i] != fck.indexFeatures[i]) {
                        return false;
                    }
                }
                return true;
            } else {
                return false;
            }
        }
    }
}

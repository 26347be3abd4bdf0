/*
 * Keeps the support count of each frequent sub-description, with one Hashtable per number of
 * selected features, created on first use. addFrecuentSubDescriptions stores a count under an
 * FSPKey built from a description and a feature-index array, getSupport looks it up, and
 * getAllSubDescription turns every entry into a FrequentTupleObjectDescription. Keys hold the
 * caller's description and array, so later changes to them affect lookups.
 */
package obtenix.frequentSimilarPatternMining.dataStructures;

import obtenix.dataStructures.LinkedList;
import obtenix.frequentSimilarPatternMining.features.Feature;
import obtenix.frequentSimilarPatternMining.objectDescriptions.FrequentTupleObjectDescription;
import obtenix.frequentSimilarPatternMining.objectDescriptions.TupleObjectDescription;

import java.util.Enumeration;
import java.util.Hashtable;

public class FSPHashCollection {

    /**
     * Slot i holds keys with i+1 selected features, so arrays longer than the constructor's
     * indexFeatures, or empty ones, fall outside the slots and throw.
     */
    private Hashtable[] hashs;
    private byte[] globalIndexFeatures;
    private Feature[] features;
    /**
     * Counts distinct keys over all tables; replacing an existing key's support does not raise it.
     */
    private int size;

    public FSPHashCollection(byte[] indexFeatures, Feature[] features) {
        this.hashs = new Hashtable[indexFeatures.length];
        this.globalIndexFeatures = indexFeatures;
        this.features = features;
    }

    // Duplicated sub-descriptions are printed instead of counted.
    public void addFrecuentSubDescriptions(TupleObjectDescription description, byte[] indexFeatures, int support) {
        // Features {0,3} have length 2 and go to slot 1.
        int hashIndex = indexFeatures.length - 1;
        if (hashs[hashIndex] == null) {
            hashs[hashIndex] = new Hashtable(100000);
        }

        int currentSize = hashs[hashIndex].size();

        FSPKey fspk = new FSPKey(description, indexFeatures);

        hashs[hashIndex].put(fspk, new Integer(support));
        // Hashtable.put replaces the value for an equal key without growing, so an unchanged size
        // means the key was already stored.
        if (hashs[hashIndex].size() > currentSize) {
            size++;
        } else {
            System.out.println(description.toString(features, indexFeatures));
        }
    }

    public int getSupport(TupleObjectDescription description, byte[] indexFeatures) {
        FSPKey fspk = new FSPKey(description, indexFeatures);
        // Returns -1 both when no key of this length was ever stored and when this key is missing.
        if (hashs[indexFeatures.length - 1] == null) {
            return -1;
        }
        Integer integer = (Integer) hashs[indexFeatures.length - 1].get(fspk);
        if (integer == null) {
            return -1;
        }
        return integer.intValue();
    }

    public LinkedList getAllSubDescription() {
        LinkedList list = new LinkedList();
        for (int i = 0; i < hashs.length; i++) {
            if (hashs[i] != null) {
                Enumeration e = hashs[i].keys();
                while (e.hasMoreElements()) {
                    FSPKey fspk = (FSPKey) e.nextElement();
                    FrequentTupleObjectDescription fsp =
                            new FrequentTupleObjectDescription(fspk.description, fspk.indexFeatures, ((Integer) hashs[i].get(fspk)).intValue());
                    list.add(fsp);
                }
            }
        }
        return list;
    }

    public int getSize() {
        return size;
    }

    public class FSPKey {

        private byte[] indexFeatures;
        private TupleObjectDescription description;
        private int hashCode;

        public FSPKey(TupleObjectDescription description, byte[] indexFeatures) {
            this.indexFeatures = indexFeatures;
            this.description = description;

            hashCode = 0;
            for (int i = 0; i < indexFeatures.length; i++) {
                // For features {0,2} with values 1 and 4 the hash is (0+1)*(1+1)+(2+1)*(4+1)=17;
                // different keys can share a hash, and equals decides.
                hashCode += (indexFeatures[i] + 1) * (description.getFeatureIndexValue(indexFeatures[i]) + 1);
            }
        }

        public int hashCode() {
            return hashCode;
        }

        public boolean equals(Object obj) {
            // Unequal hashes rule out equality before the arrays are compared.
            if ((obj instanceof FSPKey) && (obj.hashCode() == hashCode)) {
                FSPKey fspk = (FSPKey) obj;
                if (this.indexFeatures.length != fspk.indexFeatures.length) {
                    return false;
                }

                // Comparison is by position, so {0,2} and {2,0} are different keys.
                for (int i = 0; i < indexFeatures.length; i++) {
                    if (indexFeatures[i] != fspk.indexFeatures[i]) {
                        return false;
                    }
                }

                // Only the values on the selected features are compared; other features of the
                // descriptions are ignored.
                for (int i = 0; i < indexFeatures.length; i++) {
                    if (description.getFeatureIndexValue(indexFeatures[i]) != fspk.description.getFeatureIndexValue(indexFeatures[i])) {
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

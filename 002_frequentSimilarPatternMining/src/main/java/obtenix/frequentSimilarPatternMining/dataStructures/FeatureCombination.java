/*
 * Holds, for one fixed ordered set of feature indexes, every value combination found so far, each
 * with the list of objects that support it, and grows these level by level. combine joins two
 * combinations whose value rows agree on all positions but the last into one with an extra
 * feature, keeping only rows whose merged object list reaches the support threshold.
 * removeRedundantStructures then turns the object lists into counts in supports. print,
 * getSupport, getRules and the sub-description exports read only those counts, and rules look up
 * the support of each part in a FrecuentSubDescriptionCollection.
 */
package obtenix.frequentSimilarPatternMining.dataStructures;

import obtenix.dataStructures.IntContainer;
import obtenix.dataStructures.LinkedList;
import obtenix.frequentSimilarPatternMining.dataCollections.ObjectDescriptionCollection;
import obtenix.frequentSimilarPatternMining.features.Feature;
import obtenix.frequentSimilarPatternMining.objectDescriptions.FrequentTupleObjectDescription;
import obtenix.frequentSimilarPatternMining.objectDescriptions.TupleObjectDescription;
import obtenix.frequentSimilarPatternMining.similarityFunctions.SimilarityFunction;

public class FeatureCombination {

    /**
     * Feature indexes shared by every row; column k of each indexValues row is the value of
     * feature indexFeatures[k].
     */
    private byte[] indexFeatures;
    private int[][] indexValues;
    /**
     * Object list for each row of indexValues, at the same position; set to null by
     * removeRedundantStructures.
     */
    private LinkedList[] indexObjects;
    /**
     * Number of supporting objects per row, filled only by updateSupport, so every method reading
     * it needs that call first.
     */
    private int[] supports;


    public FeatureCombination(byte[] indexFeatures, int[][] indexValues, LinkedList[] indexObjects) {
        this.indexFeatures = indexFeatures;
        this.indexValues = indexValues;
        this.indexObjects = indexObjects;
    }

    /**
     * Builds a combination with one more feature: this combination's features plus the last
     * feature of the other one. Every pair of rows is tried. A pair whose leading values agree
     * yields this row's values plus the other row's last value, and its objects come from the
     * private merge. Example: this has features [0,1] with rows {3,5} and {4,6}, and the other has
     * [0,2] with row {3,7]. Pair (0,0) gives {3,5,7} over [0,1,2], while pair (1,0) differs at 4
     * vs 3 and is dropped. Returns null when no row reaches realSupport.
     */
    public FeatureCombination combine(FeatureCombination featureCombination,
                                      ObjectDescriptionCollection objectDescriptionCollection, int maxFeaturesSize,
                                      int realSupport, IntContainer candidateNumber) {
        byte[] newIndexFeatures = new byte[indexFeatures.length + 1];
        for (int i = 0; i < indexFeatures.length; i++) {
            newIndexFeatures[i] = indexFeatures[i];
        }
        newIndexFeatures[indexFeatures.length] = featureCombination.indexFeatures[featureCombination.indexFeatures.length - 1];

        // One slot per row pair; slots of non-matching pairs keep a null object list and are
        // filtered out below.
        int newIndexValuesSize = indexValues.length * featureCombination.indexValues.length;


        int[][] newIndexValues = new int[newIndexValuesSize][newIndexFeatures.length];
        LinkedList[] newIndexObjects = new LinkedList[newIndexValuesSize];


        int count = 0;
        int countFrequentCombination = 0;

        for (int i = 0; i < indexValues.length; i++) {
            for (int j = 0; j < featureCombination.indexValues.length; j++) {
                boolean equal = true;
                LinkedList combinedIndexObjects;
                for (int k = 0; k < indexFeatures.length - 1 && equal; k++) {
                    if (indexValues[i][k] != featureCombination.indexValues[j][k]) {
                        equal = false;
                    }
                    // Prefix values are copied even if the pair turns out unequal; that slot is
                    // never used, since its object list stays null.
                    newIndexValues[count][k] = indexValues[i][k];
                }
                if (equal) {
                    newIndexValues[count][indexFeatures.length - 1] =
                            indexValues[i][featureCombination.indexFeatures.length - 1];
                    newIndexValues[count][indexFeatures.length] =
                            featureCombination.indexValues[j][featureCombination.indexFeatures.length - 1];

                    // Counted before the support test, so candidateNumber reports every candidate
                    // generated, frequent or not.
                    candidateNumber.value++;

                    combinedIndexObjects =
                            combine(indexObjects[i], featureCombination.indexObjects[j],
                                    newIndexFeatures, newIndexValues[count], objectDescriptionCollection, maxFeaturesSize);
                    newIndexObjects[count] = combinedIndexObjects;
                    // A null list means no common object held exactly this value row, so the row
                    // is discarded as well.
                    if (combinedIndexObjects != null) {
                        if (combinedIndexObjects.getSize() >= realSupport) {
                            countFrequentCombination++;
                        }
                    }
                }
                count++;
            }
        }

        // Returning null tells the caller that this join produced nothing frequent at the next
        // level.
        if (countFrequentCombination == 0) {
            return null;
        }

        int[][] resultIndexValues = new int[countFrequentCombination][];
        LinkedList[] resultIndexObjects = new LinkedList[countFrequentCombination];

        countFrequentCombination = 0;

        // Repeats the same null and realSupport test so the result arrays hold only frequent rows,
        // in pair order.
        for (int i = 0; i < newIndexValuesSize; i++) {
            if (newIndexObjects[i] != null) {
                if (newIndexObjects[i].getSize() >= realSupport) {
                    resultIndexValues[countFrequentCombination] = newIndexValues[i];
                    resultIndexObjects[countFrequentCombination] = newIndexObjects[i];
                    countFrequentCombination++;
                }
            }
        }
        return new FeatureCombination(newIndexFeatures, resultIndexValues, resultIndexObjects);
    }

    // Merges two ordered lists of object indexes, keeping those similar to the combined description.
    private LinkedList combine(LinkedList indexObjects1, LinkedList indexObjects2,
                               byte[] newIndexFeatures, int[] newIndexValues,
                               ObjectDescriptionCollection objectDescriptionCollection, int maxFeaturesSize) {
        SimilarityFunction similarityFunction = objectDescriptionCollection.getSimilarityFunction();

        LinkedList newIndexObjects = new LinkedList();

        LinkedList.LinkedListIterator it1 = indexObjects1.iterator();
        LinkedList.LinkedListIterator it2 = indexObjects2.iterator();

        TupleObjectDescription objDescription1;
        // Combined description built from the new features and values; each common object is
        // compared against it.
        TupleObjectDescription objDescription2 = new TupleObjectDescription(maxFeaturesSize);
        objDescription2.setIndexesValues(newIndexValues, newIndexFeatures);

        boolean existSubdescription = false;
        boolean doNext1 = true;
        boolean doNext2 = true;
        Integer index1 = null, index2 = null;
        int intIndex1 = 0;
        int intIndex2 = 0;


        // Merges two lists taken as ascending: the side with the smaller index advances alone, and
        // on equal indexes both advance. next() is called on both before any hasNext() check, so
        // each list needs at least one element.
        do {
            if (doNext1) {
                index1 = (Integer) it1.next();
                intIndex1 = index1.intValue();
            }
            if (doNext2) {
                index2 = (Integer) it2.next();
                intIndex2 = index2.intValue();
            }

            if (intIndex1 == intIndex2) {
                objDescription1 = (TupleObjectDescription) objectDescriptionCollection.getDescription(intIndex1);
                // An object is kept only when the similarity function gives exactly 1 for it
                // against the combined description on the new features.
                if (similarityFunction.eval(objDescription1, objDescription2, newIndexFeatures) == 1) {
                    newIndexObjects.add(index1);
                    // Records that at least one kept object matches the combined values exactly,
                    // not just similarly.
                    if (objDescription2.equals(objDescription1, newIndexFeatures)) {
                        existSubdescription = true;
                    }
                }
                doNext1 = true;
                doNext2 = true;
            } else {
                if (intIndex1 < intIndex2) {
                    doNext1 = true;
                    doNext2 = false;
                } else {
                    doNext2 = true;
                    doNext1 = false;
                }
            }
        } while (((!doNext1) || it1.hasNext()) && ((!doNext2) || it2.hasNext()));

        // Without an exact occurrence the whole list is dropped and null is returned, even if
        // similar objects were found.
        if (existSubdescription) {
            return newIndexObjects;
        } else {
            return null;
        }
    }

    /**
     * Prints each row as name=value pairs followed by its relative support, supports[i] divided by
     * collectionSize as a double, so updateSupport must have run.
     */
    public void print(int collectionSize, Feature[] features) {
        double size = collectionSize;
        for (int i = 0; i < indexValues.length; i++) {
            for (int j = 0; j < indexFeatures.length; j++) {
                System.out.print(features[indexFeatures[j]].getName());
                System.out.print("=");
                System.out.print(features[indexFeatures[j]].getCategoricalValue(indexValues[i][j]));
                System.out.print(" ");
            }
            System.out.print(" : ");
            System.out.print(supports[i] / size);
            System.out.println();
        }
    }

    public int getFeaturesSize() {
        return indexFeatures.length;
    }

    public byte[] getFeaturesIndexes() {
        return indexFeatures;
    }

    /**
     * updateSupport must run before the object lists are dropped, since supports is computed from
     * them; afterwards combine can no longer be used on this instance.
     */
    public void removeRedundantStructures() {
        updateSupport();
        this.indexObjects = null;
    }

    public void updateSupport() {
        supports = new int[indexValues.length];
        for (int i = 0; i < indexValues.length; i++) {
            supports[i] = indexObjects[i].getSize();
        }
    }

    /**
     * Returns the support of the first row whose leading values equal the given ones. Only as many
     * positions as the argument has are compared, and 0 is returned when nothing matches.
     */
    public int getSupport(int[] indexValues) {
        for (int i = 0; i < this.indexValues.length; i++) {
            boolean equal = true;
            for (int j = 0; j < indexValues.length && equal; j++) {
                if (this.indexValues[i][j] != indexValues[j]) {
                    equal = false;
                }
            }
            if (equal) {
                return supports[i];
            }
        }
        return 0;
    }


    /**
     * A single-feature combination cannot be split into antecedent and consequent, so it yields an
     * empty list. For each row, the recursive combine fills array with the chosen antecedent
     * positions.
     */
    public LinkedList getRules(FrecuentSubDescriptionCollection frecuentSubDescriptionCollection, int collectionSize, float minConf, float minLift) {
        LinkedList rules = new LinkedList();
        int[] array;
        if (this.indexFeatures.length > 1) {
            array = new int[indexFeatures.length];
            for (int i = 0; i < indexValues.length; i++) {
                combine(rules, 0, 0, array, i, frecuentSubDescriptionCollection, collectionSize, minConf, minLift);
            }
            return rules;
        } else {
            return rules;
        }
    }

    // Enumerates the antecedent position subsets of the value combination at pos and builds the rules.
    private void combine(LinkedList rules, int index, int min, int[] array, int pos, FrecuentSubDescriptionCollection frecuentSubDescriptionCollection, int collectionSize, float minConf, float minLift) {
        byte[] antecedentIndexes;
        byte[] consecuentIndexes;
        int[] antecedentValues;
        int[] consecuentValues;
        int antecedentCount, consecuentCount;
        float antecedetSupport, consecuentSupport, ruleConf, ruleLift, ruleSupport;

        // array[0..index] holds strictly increasing positions, each depth starting after the
        // previous choice. For three features the antecedents are {0}, {0,1}, {0,2}, {1}, {1,2},
        // {2}. The full set {0,1,2} is skipped by the index test because it would leave no
        // consequent.
        for (int i = min; i < array.length; i++) {
            array[index] = i;
            if (index < array.length - 1) {
                antecedentIndexes = new byte[index + 1];
                consecuentIndexes = new byte[array.length - (index + 1)];
                antecedentValues = new int[index + 1];
                consecuentValues = new int[array.length - (index + 1)];
                antecedentCount = 0;
                consecuentCount = 0;
                for (int j = 0; j < array.length; j++) {
                    // Because the chosen positions rise, antecedentCount points at the next chosen
                    // position, and every other position goes to the consequent.
                    if ((antecedentCount <= index) && (array[antecedentCount] == j)) {
                        antecedentIndexes[antecedentCount] = indexFeatures[j];
                        antecedentValues[antecedentCount] = indexValues[pos][j];
                        antecedentCount++;
                    } else {
                        consecuentIndexes[consecuentCount] = indexFeatures[j];
                        consecuentValues[consecuentCount] = indexValues[pos][j];
                        consecuentCount++;
                    }
                }
                // Both parts must already be registered in the collection with their supports
                // computed, since their counts are looked up there.
                antecedetSupport = frecuentSubDescriptionCollection.getSupport(antecedentIndexes, antecedentValues);
                consecuentSupport = frecuentSubDescriptionCollection.getSupport(consecuentIndexes, consecuentValues);
                // Confidence is the row's count over the antecedent count, and lift divides it by
                // the consequent's relative support. Example: a row count of 20, an antecedent
                // count of 40, a consequent count of 50 and a collection of 200 give confidence
                // 0.5, lift 0.5/0.25 = 2.0 and support 0.1.
                ruleConf = supports[pos] / antecedetSupport;
                ruleLift = ruleConf / (consecuentSupport / collectionSize);
                ruleSupport = ((float) supports[pos]) / collectionSize;

                if (ruleConf >= minConf && ruleLift >= minLift) {
                    Rule rule = new Rule(antecedentIndexes, antecedentValues, consecuentIndexes, consecuentValues, ruleSupport, ruleConf, ruleLift);
                    rules.add(rule);
                }
            }
            // Extends the antecedent by one later position, after the current prefix has already
            // produced its rule.
            if (index + 1 < array.length) {
                combine(rules, index + 1, i + 1, array, pos, frecuentSubDescriptionCollection, collectionSize, minConf, minLift);
            }
        }
    }

    /**
     * Wraps every row with at least realSupport objects as a description of featuresSize slots
     * carrying its values and count.
     */
    public LinkedList getFrecuentSubDescriptions(int realSupport, int featuresSize) {
        LinkedList list = new LinkedList();
        FrequentTupleObjectDescription desc;

        for (int i = 0; i < indexValues.length; i++) {
            if (supports[i] >= realSupport) {
                desc = new FrequentTupleObjectDescription(featuresSize);
                desc.setIndexesValues(indexValues[i], indexFeatures, indexFeatures.length);
                desc.setSupport(supports[i]);
                list.add(desc);
            }
        }

        return list;
    }

    /**
     * Uses the same filter as above, but hands each frequent row to the tree collection instead of
     * building a list.
     */
    public void addFrecuentSubDescriptionsToCollection(TreeFrequentSubDescriptionColleccion collection, int realSupport) {
        for (int i = 0; i < indexValues.length; i++) {
            if (supports[i] >= realSupport) {
                collection.addFrecuentSubDescriptions(indexValues[i], indexFeatures, supports[i]);
            }
        }
    }
}

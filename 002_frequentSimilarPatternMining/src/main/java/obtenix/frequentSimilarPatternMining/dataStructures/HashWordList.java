/*
 * Gives each distinct word a number, counting up from 0 in first-seen order, and keeps two tables
 * so a word can be looked up from its number and a number from its word.
 */
package obtenix.frequentSimilarPatternMining.dataStructures;

import java.util.Hashtable;
import java.util.Iterator;

public class HashWordList {
    private Hashtable hash;
    private Hashtable inverseHash;
    private int count;

    public HashWordList() {
        hash = new Hashtable();
        inverseHash = new Hashtable();
    }

    public boolean contains(String word) {
        return hash.containsKey(word);
    }

    /**
     * A word already present keeps its number and does not advance count.
     */
    public int addWord(String word) {
        if (hash.containsKey(word)) {
            return ((Integer) hash.get(word)).intValue();
        } else {
            Integer number = new Integer(count);
            hash.put(word, number);
            inverseHash.put(number, word);
            count++;
            return count - 1;
        }
    }

    /**
     * Unknown words give -1.
     */
    public int getWordIndex(String word) {
        Object obj = hash.get(word);
        return obj == null ? -1 : ((Integer) obj).intValue();
    }

    public String getWord(int index) {
        // Yields null for a number that was never assigned.
        return (String) inverseHash.get(new Integer(index));
    }

    public int getSize() {
        return count;
    }

    /**
     * Iterates the numbers, not the words, in the table's own order rather than insertion order.
     */
    public Iterator iterator() {
        return hash.values().iterator();
    }
}

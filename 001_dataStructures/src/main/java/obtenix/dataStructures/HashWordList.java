/*
 * Gives each distinct word a dense integer index in insertion order, starting at 0, and keeps two
 * tables so that lookups work in both directions.
 */
package obtenix.dataStructures;

import java.util.Hashtable;

public class HashWordList {

	private Hashtable<String,Integer> hash;
	private Hashtable<Integer,String> inverseHash;
	private int count;	
	
	public HashWordList() {
		this.hash = new Hashtable<String,Integer>();
		this.inverseHash = new Hashtable<Integer,String>();
	}
	
	public boolean contains(String word) {
		return hash.containsKey(word);
	}
	
	public int addWord(String word) {
		
		// A repeated word gets its existing index and does not grow the count.
		if(hash.containsKey(word)) return hash.get(word).intValue();
		
		Integer number = new Integer(count);
		
		hash.put(word, number);
		inverseHash.put(number,word);
		
		count++;
		
		return count-1;
	}
	
	public int getWordIndex(String word) {
		Integer obj = hash.get(word);
		return (obj == null)? -1 : obj.intValue();
	}
	
	public String getWord(int index) {
		return inverseHash.get(index);
	}
	
	public int getSize() {
		return count;
	}
}

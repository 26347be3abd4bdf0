/*
 * Splits a string into tokens at separator characters, but ignores separators inside balanced
 * delimiter pairs, whose nesting is tracked on a stack. Delimiters and separators must be added
 * before the first hasMoreTokens or nextToken call, because that call lazily reads the first
 * token. After that, each nextToken returns the token already read and reads one ahead.
 */
package obtenix.dataStructures;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Stack;

public class DelimitedStringTokenizer {

	private HashSet<Character> openedDelimiters;
	private HashSet<Character> closedDelimiters;
	private HashSet<Character> separators;
	/**
	 * Maps each closing delimiter to its opening one, so a closer can be checked against the top
	 * of the stack.
	 */
	private Hashtable<Character,Character> delimiters;
	private Stack<Character> stack;
	
	private String token;
	private String sourceText;
	private int sourceTextLength;
	private int pos;
	/**
	 * Start of the token most recently read; once the text is used up, it equals the text length
	 * and hasMoreTokens turns false.
	 */
	private int lastPos;
	private boolean initialized;

	
	public DelimitedStringTokenizer(String sourceText) {
		this.sourceText = sourceText;
		this.sourceTextLength = sourceText.length();
		
		this.openedDelimiters = new HashSet<Character>();
		this.closedDelimiters = new HashSet<Character>();
		this.separators = new HashSet<Character>();
		this.delimiters = new Hashtable<Character,Character>();
		this.stack = new Stack<Character>();
		
		this.pos = this.lastPos = 0;
		
		this.initialized = false;
	}
	
	private void update() {
		
		token = "";
		
		lastPos = pos;
		
		while(pos < sourceTextLength) {
			
			char ch = sourceText.charAt(pos);
			Character chObj = new Character(ch);
			
			// A character that both opens and closes, such as a quote added as its own pair,
			// closes when its opener is on top of the stack and opens otherwise.
			if(openedDelimiters.contains(chObj) && !(closedDelimiters.contains(chObj) && !stack.isEmpty() && delimiters.get(chObj).equals(stack.peek()))) {
				stack.push(chObj);
			} else if(closedDelimiters.contains(chObj)) {
				if(stack.isEmpty() == false) {
					Character auxchObj = stack.pop();
					// A closer that does not match the top is kept as plain text and leaves the
					// nesting unchanged.
					if(delimiters.get(chObj).equals(auxchObj) == false) {
						stack.push(auxchObj);
					}
				}
			} else if(stack.isEmpty() && separators.contains(chObj)) {
				pos++;
				return;
			}
			
			token += ch;
			pos++;
			
		}
	}
	
	public void addDelimiters(char openedDelimiter, char closedDelimiter) {
		
		Character openedDelimiterObj = new Character(openedDelimiter);
		Character closedDelimiterObj = new Character(closedDelimiter);
		
		this.openedDelimiters.add(openedDelimiterObj);
		this.closedDelimiters.add(closedDelimiterObj);
		this.delimiters.put(closedDelimiterObj, openedDelimiterObj);
	}
		
	public void addSeparator(char separator) {
		this.separators.add(new Character(separator));
	}
	
	public boolean hasMoreTokens() {
		
		if(initialized == false) {
			update();
			initialized = true;
		}
		
		if(lastPos != sourceTextLength) {
			return true;
		}
		return false;
	}
	
	public String nextToken() {
		
		if(initialized == false) {
			update();
			initialized = true;
		}
		
		if(hasMoreTokens() == false) {
			throw new NoSuchElementException();
		}
		
		String returned = token;
		update();
		return returned;
	}
	
	
}

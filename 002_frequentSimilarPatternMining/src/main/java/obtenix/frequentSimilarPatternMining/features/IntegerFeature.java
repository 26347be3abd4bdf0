/*
 * Stores an integer feature parsed from strings, putting a fixed marker in place of any string
 * that does not parse. It keeps running bounds over the parsed integers only. setValues rebuilds
 * the array and resets the bounds, while addValues appends unseen values and widens the existing
 * bounds. The float getters return the same ints widened.
 */
package obtenix.frequentSimilarPatternMining.features;

import obtenix.dataStructures.LinkedList;

public class IntegerFeature extends Feature {
	
	private int [] values;
	/**
	 * These bounds cover only successfully parsed values; marker entries never change them.
	 */
	int max; 
	int min;

	@Override
	public int getType() {return IntegerType;}
	
	@Override
	public int getSize() {return values.length;}

	@Override
	public String getCategoricalValue(int index) {
		return ""+values[index];
	}

	@Override
	public int getIntegerValue(int index) {
		return values[index];
	}

	@Override
	public float getFloatValue(int index) {
		return values[index];
	}

	@Override
	public void setValues(LinkedList values) {
		max = Integer.MIN_VALUE;
		min = Integer.MAX_VALUE;
		LinkedList.LinkedListIterator it = values.iterator();
		this.values = new int [values.getSize()];
		int i=0;
		while (it.hasNext()){
			String v = (String) it.next();
			// Every parse failure, including null or out-of-range text, is caught here, so bad
			// text never escapes this method.
			try {
				this.values[i] = Integer.parseInt(v);
				if (this.values[i]<min) min = this.values[i];
				if (this.values[i]>max) max = this.values[i];
			} catch (Exception e){
				//marker for values that are not integers
				this.values[i] = -1073741824;
			}
			i++;
		}
	}
	
	/**
     * Method to add new values to the feature.
     * @param values List of String with the new values of the Feature.
     */
	public void addValues(LinkedList values){
		LinkedList newValues = new LinkedList();
		LinkedList.LinkedListIterator it = values.iterator();
		while (it.hasNext()){
			String v = (String)it.next();
			int value;
			try {
				value = Integer.parseInt(v);
			} catch (Exception e){
				//marker for values that are not integers
				value = -1073741824;
			}
			// Stored values are checked by parsed value, so once the marker is stored no further
			// unparseable string is queued; the queue itself is checked by raw text.
			if (!contains(value) && !newValues.contains(v)) newValues.add(v);
		}
		int [] newValuesArray = new int [this.values.length+newValues.getSize()];
		int i;
		// Existing entries keep their positions, and new ones follow in arrival order.
		for (i=0;i<this.values.length;i++) newValuesArray[i] = this.values[i];
		it = newValues.iterator();
		while (it.hasNext()){
			String v = (String)it.next();
			try {
				newValuesArray[i] = Integer.parseInt(v);
				if (newValuesArray[i]<min) min = newValuesArray[i];
				if (newValuesArray[i]>max) max = newValuesArray[i];
			} catch (Exception e){
				//marker for values that are not integers
				newValuesArray[i] = -1073741824;
			}
			i++;
		}
		this.values = newValuesArray;
	}
	
	private boolean contains(int value){
		for (int i=0;i<values.length;i++){
			if (values[i]==value) return true;
		}
		return false;
	}

	@Override
	public int getIntegerMaxValue() {
		// If no string parsed at all, this is still Integer.MIN_VALUE from setValues.
		return max;
	}

	@Override
	public int getIntegerMinValue() {
		return min;
	}

	@Override
	public float getFloatMaxValue() {
		return max;
	}

	@Override
	public float getFloatMinValue() {
		return min;
	}
	
}

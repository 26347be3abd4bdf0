/*
 * Stores a numeric feature as floats parsed from strings and keeps running minimum and maximum
 * values, so bounds are read without scanning. setValues rebuilds the array and resets the bounds.
 * addValues appends distinct new values and widens the bounds from their current state.
 */
package obtenix.frequentSimilarPatternMining.features;

import obtenix.dataStructures.LinkedList;

public class FloatFeature extends Feature {

	private float[] values;
	/**
	 * These are running bounds, updated in setValues and addValues.
	 */
	float max;
	float min;
	
	@Override
	public int getType() {return FloatType;}
	
	@Override
	public int getSize() {return values.length;}

	@Override
	public String getCategoricalValue(int index) {
		return values[index]+"";
	}

	@Override
	public int getIntegerValue(int index) {
		// The cast truncates toward zero, so 2.7 gives 2 and -2.7 gives -2.
		return (int) values[index];
	}

	@Override
	public float getFloatValue(int index) {
		return values[index];
	}

	@Override
	public void setValues(LinkedList values) {
		// On an empty list the bounds keep these starting values.
		max = Integer.MIN_VALUE;
		min = Integer.MAX_VALUE;
		LinkedList.LinkedListIterator it = values.iterator();
		this.values = new float [values.getSize()];
		int i=0;
		while (it.hasNext()){
			// A string that is not a number throws NumberFormatException out of this method.
			this.values[i] = Float.parseFloat((String) it.next());
			if (this.values[i]<min) min = this.values[i];
			if (this.values[i]>max) max = this.values[i];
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
			float value = Float.parseFloat((String)it.next());
			// Queued values are compared by the text of the parsed float, so "1" and "1.0" both
			// become "1.0" and only one is queued.
			if (!contains(value) && !newValues.contains(value+"")) newValues.add(value+"");
		}
		float [] newValuesArray = new float [this.values.length+newValues.getSize()];
		int i;
		// Existing entries keep their positions, and new ones follow in arrival order.
		for (i=0;i<this.values.length;i++) newValuesArray[i] = this.values[i];
		it = newValues.iterator();
		while (it.hasNext()){
			String v = (String)it.next();
			newValuesArray[i] = Float.parseFloat(v);
			if (newValuesArray[i]<min) min = newValuesArray[i];
			if (newValuesArray[i]>max) max = newValuesArray[i];
			i++;
		}
		this.values = newValuesArray;
	}
	
	private boolean contains(float value){
		for (int i=0;i<values.length;i++){
			if (values[i]==value) return true;
		}
		return false;
	}

	@Override
	public int getIntegerMaxValue() {
		return (int) max;
	}

	@Override
	public int getIntegerMinValue() {
		return (int) min;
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

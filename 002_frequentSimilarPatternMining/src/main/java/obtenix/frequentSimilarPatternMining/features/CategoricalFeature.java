/*
 * Stores a categorical feature as an array of strings whose positions double as its numeric codes,
 * so the integer and float views of a value are just its index and run from 0 to size minus one.
 * setValues replaces the array from a list in iteration order. addValues appends only strings not
 * seen before, so existing indices, and any codes already handed out, stay valid.
 */
package obtenix.frequentSimilarPatternMining.features;

import obtenix.dataStructures.LinkedList;

public class CategoricalFeature extends Feature {
	
	/**
	 * The position in this array is the code returned by getIntegerValue and getFloatValue.
	 */
	private String [] values;
	
	@Override
	public int getType() {return CategoricalType;}

	@Override
	public int getSize() {return values.length;}

	@Override
	public String getCategoricalValue(int index) {
		return values[index];
	}

	@Override
	public int getIntegerValue(int index) {
		// The code of a category is its position; for example, the third stored string yields 2.
		return index;
	}

	@Override
	public float getFloatValue(int index) {
		return index;
	}

	@Override
	public void setValues(LinkedList values) {
		LinkedList.LinkedListIterator it = values.iterator();
		this.values = new String [values.getSize()];
		int i=0;
		while (it.hasNext()){
			this.values[i] = (String) it.next();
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
                  String value = (String)it.next();
                  // A string is queued only if it is neither already stored nor already queued, so
                  // passing ["a","b","a"] when "a" exists appends just "b".
                  if (!contains(value) && !newValues.contains(value)) newValues.add(value);
           }
           String [] newValuesArray = new String[this.values.length+newValues.getSize()];
           int i;
           // Old values are copied first so they keep their indices.
           for (i=0;i<this.values.length;i++) newValuesArray[i] = this.values[i];
           it = newValues.iterator();
           while (it.hasNext()){
                  newValuesArray[i] = (String)it.next();
                  i++;
           }
           this.values = newValuesArray;
    }
    
    private boolean contains(String value){
           for (int i=0;i<values.length;i++){
                  if (values[i].equals(value)) return true;
           }
           return false;
    }

	@Override
	public int getIntegerMaxValue() {
		// For an empty feature this returns -1.
		return values.length-1;
	}

	@Override
	public int getIntegerMinValue() {
		return 0;
	}

	@Override
	public float getFloatMaxValue() {
		return values.length-1;
	}

	@Override
	public float getFloatMinValue() {
		return 0;
	}
	
}

/*
 * Defines the common contract for a feature column. Each subclass stores its values, reports its
 * type as one of the three constants, and exposes each value by index as text, integer and float,
 * along with integer and float bounds. In every subclass shown, setValues must run before any
 * accessor because it creates the value array.
 */
package obtenix.frequentSimilarPatternMining.features;

import obtenix.dataStructures.LinkedList;

public abstract class Feature {
	
	String name;
	
	public static final int CategoricalType = 0;
	public static final int IntegerType = 1;
	public static final int FloatType = 2;
	
	public abstract int getType();

	public abstract int getSize();

	public abstract String getCategoricalValue(int index);

	public abstract int getIntegerValue(int index);

	public abstract float getFloatValue(int index);

	public abstract void setValues(LinkedList values);
	
	/**
     * Method to add new values to the feature.
     * @param values List of String with the new values of the Feature.
     */
	public abstract void addValues(LinkedList values);
	
	public abstract int getIntegerMaxValue();
	
	public abstract int getIntegerMinValue();
	
	public abstract float getFloatMaxValue();
	
	public abstract float getFloatMinValue();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	@Override
	public String toString() {
		return getClass().getName() + " " + getName();
	}
	
}

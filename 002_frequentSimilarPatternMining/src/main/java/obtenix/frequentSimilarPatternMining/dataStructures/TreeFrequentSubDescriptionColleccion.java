/*
 * Stores the support of frequent subdescriptions, each a set of features with one value per
 * feature, and answers support lookups for them. A fixed position order of features, given to the
 * constructor, is used to sort every incoming feature set. The sorted positions choose a path of
 * Node objects from the root, where each child slot is the gap from the previous position, and the
 * last node owns a ValuesTree. That ValuesTree nests IdentificableSet levels keyed by value, one
 * level per feature in the same order, and ends in Leaf objects holding the support. The add and
 * getSupport methods share the same copy, translate and sort steps, and getAllSubDescription walks
 * both trees to rebuild every stored subdescription.
 */
package obtenix.frequentSimilarPatternMining.dataStructures;

import obtenix.dataStructures.Identificable;
import obtenix.dataStructures.IdentificableSet;
import obtenix.dataStructures.LinkedList;
import obtenix.frequentSimilarPatternMining.dataCollections.ObjectDescriptionCollection;
import obtenix.frequentSimilarPatternMining.features.Feature;
import obtenix.frequentSimilarPatternMining.objectDescriptions.FrequentTupleObjectDescription;
import obtenix.frequentSimilarPatternMining.objectDescriptions.TupleObjectDescription;

import java.io.StringWriter;

/**
 * This class represents a tree that stores subDescriptions of a frequent descriptionSet. It is constructed using an 
 * indexesFeatures set. Every feature has assigned a unique position (or index) not necessary equals to the feature 
 * index.
 * 
 * To add a subdescription, it is necessary to specify the set of features with its respective values and its total 
 * support. The features are sorted by their position, a path of nodes is followed (or created) for them as in a 
 * "Trie", and the values with the support are stored in the values tree of the last node.
 */
public class TreeFrequentSubDescriptionColleccion 
{
	private Node root;
	/**
	 * Maps a feature index to its position. The array is sized n and indexed by feature index, so
	 * indexFeatures must hold each of 0..n-1 exactly once.
	 */
	private byte[] inverseIndexFeatures;
	/**
	 * Maps a position back to its feature index; used when rebuilding subdescriptions.
	 */
	private byte[] globalIndexFeatures;
	/**
	 * Indexed by feature index; each feature's getSize() sets the capacity of that feature's value
	 * level.
	 */
	private Feature[] features;
	/**
	 * Shared by every ValuesTree and increased once per addValues call; returned by getSize.
	 */
	private int colleccionSize;
	
	public TreeFrequentSubDescriptionColleccion(byte[] indexFeatures, Feature[] features) 
	{
		colleccionSize = 0;
		this.features = features;
		inverseIndexFeatures = new byte[indexFeatures.length];
		globalIndexFeatures = new byte[indexFeatures.length];
		for(byte i=0; i<indexFeatures.length; i++)
		{	
			inverseIndexFeatures[indexFeatures[i]] = i;
			globalIndexFeatures[i] = indexFeatures[i];
		}
		// The root's n child slots stand for positions 0..n-1. A node at position p has n-p-1
		// slots, one for each position after p.
		this.root = new Node(indexFeatures.length); 
	}
	
	/**
	 * The features received may come in any order. They are translated to their positions through the 
	 * inverseIndexFeatures array, and the positions, values and features are sorted together by position. Once 
	 * sorted, the nodes are followed (and created when missing) as in a normal trie, and the values are inserted 
	 * with their support in the ValuesTree of the last node.
	 */
	public void addFrecuentSubDescriptions(int[] indexValue, byte[] indexFeaturesParam, int support)
	{
		Node currentNode = root;
		// Local work copies are sorted, so the caller's arrays keep their order.
		int[] values = new int[indexFeaturesParam.length];
		byte[] order = new byte[indexFeaturesParam.length];
		byte[] indexFeatures = new byte[indexFeaturesParam.length];
		byte aux;
		int auxint;
		boolean isOrdered = true;
		int beforeFeature = -1;
		//Copy, tranform and check the order
		for(int i=0; i<indexFeatures.length; i++)
		{
			indexFeatures[i] = indexFeaturesParam[i];
			order[i] = inverseIndexFeatures[indexFeatures[i]];
			values[i] = indexValue[i];
			// A position that is not larger than the previous one, including a repeated one, marks
			// the input as unsorted.
			if(order[i]<=beforeFeature) isOrdered=false;
			beforeFeature=order[i];
		}
		//Sort
		if(!isOrdered)
		{			
			// Insertion-style pass from the end: after each outer step the tail from i is
			// ascending. Values and feature indexes are swapped together with their positions so
			// the three arrays stay aligned. Example: positions [3,1,2] become [1,3,2] and then
			// [1,2,3].
			for(int i=order.length-2; i>=0; i--)
			{
				for(int j=i; j<order.length-1; j++)
				{
					if(order[j+1]<order[j])
					{
						aux = order[j];
						order[j] = order[j+1];
						order[j+1] = aux;
						
						auxint = values[j];
						values[j] = values[j+1];
						values[j+1] = auxint;
						
						aux = indexFeatures[j];
						indexFeatures[j] = indexFeatures[j+1];
						indexFeatures[j+1] = aux;
					}
				}
			}
		}		
		//Start insert
		beforeFeature = -1;
		for(int i=0; i<indexFeatures.length; i++)
		{
			// The slot is the gap from the previous position. With n=5 and positions 1 then 3, the
			// root slot is 1, which makes a node of 5-1-1=3 slots. Then slot 3-1-1=1 leads to a
			// node of 5-3-1=1 slot. Positions must be distinct, since a repeat gives slot -1.
			int pos = order[i]-beforeFeature-1;
			if(currentNode.childrens[pos]==null)
				currentNode.childrens[pos] = new Node(root.childrens.length-order[i]-1);
			currentNode = currentNode.childrens[pos];
			beforeFeature = order[i];
		}
		// Created on the first add for this feature set. At least one feature is needed, because
		// the ValuesTree constructor reads the first sorted feature.
		if(currentNode.valuesTree==null)
			currentNode.valuesTree = new ValuesTree(indexFeatures);
		// The sorted feature indexes set the level order inside the ValuesTree, so lookups must
		// pass them sorted the same way, as getSupport does.
		currentNode.valuesTree.addValues(indexFeatures, values, support);
	}
	
	/**
	 * This method uses the description get the values in the indexFeatures order.
	 */
	public void addFrecuentSubDescriptions(TupleObjectDescription description, byte[] indexFeaturesParam, int support)
	{
		Node currentNode = root;
		int[] values = new int[indexFeaturesParam.length];
		byte[] order = new byte[indexFeaturesParam.length];
		byte[] indexFeatures = new byte[indexFeaturesParam.length];
		byte aux;
		int auxint;
		boolean isOrdered = true;
		int beforeFeature = -1;
		//Copy, tranform and check the order
		for(byte i=0; i<indexFeatures.length; i++)
		{
			indexFeatures[i] = indexFeaturesParam[i];
			order[i] = inverseIndexFeatures[indexFeatures[i]];
			// Each value is read by feature index before sorting and then moves with its feature
			// through the sort.
			values[i] = description.getFeatureIndexValue(indexFeatures[i]);
			if(order[i]<=beforeFeature) isOrdered=false;
			beforeFeature=order[i];
		}
		//Sort
		if(!isOrdered)
		{			
			for(int i=order.length-2; i>=0; i--)
			{
				for(int j=i; j<order.length-1; j++)
				{
					if(order[j+1]<order[j])
					{
						aux = order[j];
						order[j] = order[j+1];
						order[j+1] = aux;
						
						auxint = values[j];
						values[j] = values[j+1];
						values[j+1] = auxint;
						
						aux = indexFeatures[j];
						indexFeatures[j] = indexFeatures[j+1];
						indexFeatures[j+1] = aux;
					}
				}
			}
		}		
		//Start insert
		beforeFeature = -1;
		for(int i=0; i<indexFeatures.length; i++)
		{
			int pos = order[i]-beforeFeature-1;
			if(currentNode.childrens[pos]==null)
				currentNode.childrens[pos] = new Node(root.childrens.length-order[i]-1);
			currentNode = currentNode.childrens[pos];
			beforeFeature = order[i];
		}
		if(currentNode.valuesTree==null)
			currentNode.valuesTree = new ValuesTree(indexFeatures);
		currentNode.valuesTree.addValues(indexFeatures, values, support);
	}

	/**
	 * Uses the same copy, translate and sort steps as the adds, then walks the trie without
	 * creating nodes. It returns -1 when a node, its ValuesTree, a value level or the leaf is
	 * missing, and the stored support otherwise.
	 */
	public int getSupport(TupleObjectDescription description, byte[] indexFeaturesParam)
	{
		Node currentNode = root;
		int[] values = new int[indexFeaturesParam.length];
		byte[] order = new byte[indexFeaturesParam.length];
		byte[] indexFeatures = new byte[indexFeaturesParam.length];
		byte aux;
		int auxint;
		boolean isOrdered = true;
		int beforeFeature = -1;
		//Copy, tranform and check the order
		for(int i=0; i<indexFeatures.length; i++)
		{
			indexFeatures[i] = indexFeaturesParam[i];
			order[i] = inverseIndexFeatures[indexFeatures[i]];
			values[i] = description.getFeatureIndexValue(indexFeatures[i]);
			if(order[i]<=beforeFeature) isOrdered=false;
			beforeFeature=order[i];
		}
		//Sort
		if(!isOrdered)
		{			
			for(int i=order.length-2; i>=0; i--)
			{
				for(int j=i; j<order.length-1; j++)
				{
					if(order[j+1]<order[j])
					{
						aux = order[j];
						order[j] = order[j+1];
						order[j+1] = aux;
						
						auxint = values[j];
						values[j] = values[j+1];
						values[j+1] = auxint;
						
						aux = indexFeatures[j];
						indexFeatures[j] = indexFeatures[j+1];
						indexFeatures[j+1] = aux;
					}
				}
			}
		}		
		//Search
		beforeFeature = -1;
		for(int j=0; j<indexFeatures.length; j++)
		{
			values[j] = description.getFeatureIndexValue(indexFeatures[j]);
			int pos = order[j]-beforeFeature-1;
			if(currentNode.childrens[pos]==null)
				return -1;
			currentNode = currentNode.childrens[pos];
			beforeFeature = order[j];
		}
		if(currentNode.valuesTree==null)
			return -1;
		return currentNode.valuesTree.getSupport(indexFeatures, values);
	}
	
	/**
	 * Same lookup as the description overload, but the values come in an array aligned with
	 * indexFeaturesParam.
	 */
	public int getSupport(int[] indexValues, byte[] indexFeaturesParam)
	{
		Node currentNode = root;
		int[] values = new int[indexFeaturesParam.length];
		byte[] order = new byte[indexFeaturesParam.length];
		byte[] indexFeatures = new byte[indexFeaturesParam.length];
		byte aux;
		int auxint;
		boolean isOrdered = true;
		int beforeFeature = -1;
		//Copy, tranform and check the order
		for(int i=0; i<indexFeatures.length; i++)
		{
			indexFeatures[i] = indexFeaturesParam[i];
			order[i] = inverseIndexFeatures[indexFeatures[i]];
			values[i] = indexValues[i];
			if(order[i]<=beforeFeature) isOrdered=false;
			beforeFeature=order[i];
		}
		//Sort
		if(!isOrdered)
		{			
			for(int i=order.length-2; i>=0; i--)
			{
				for(int j=i; j<order.length-1; j++)
				{
					if(order[j+1]<order[j])
					{
						aux = order[j];
						order[j] = order[j+1];
						order[j+1] = aux;
						
						auxint = values[j];
						values[j] = values[j+1];
						values[j+1] = auxint;
						
						aux = indexFeatures[j];
						indexFeatures[j] = indexFeatures[j+1];
						indexFeatures[j+1] = aux;
					}
				}
			}
		}		
		//Search
		beforeFeature = -1;
		for(int j=0; j<indexFeatures.length; j++)
		{
			int pos = order[j]-beforeFeature-1;
			if(currentNode.childrens[pos]==null)
				return -1;
			currentNode = currentNode.childrens[pos];
			beforeFeature = order[j];
		}
		if(currentNode.valuesTree==null)
			return -1;
		return currentNode.valuesTree.getSupport(indexFeatures, values);
	}
	
	/**
	 * Returns every stored subdescription as a FrequentTupleObjectDescription with the original indexFeatures and 
	 * its support.
	 */
	public LinkedList getAllSubDescription()
	{
		LinkedList list = new LinkedList();
		byte[] indexFeatures = new byte[inverseIndexFeatures.length];
		int[] indexValues = new int[inverseIndexFeatures.length];
		// Both buffers are sized n and shared by the whole walk; depth 0 with previous position -1
		// starts at the root.
		getRecursiveAllSubDescription(root, list, 0, indexFeatures, (byte) -1, indexValues);
		return list;
	}
	
	/**
	 * Writes each stored subdescription on its own line, passing the collection's features and
	 * description count to FrequentTupleObjectDescription.toString.
	 */
	public String toString(ObjectDescriptionCollection obc)
	{
		StringWriter sw = new StringWriter();
		LinkedList.LinkedListIterator it = getAllSubDescription().iterator();
		while(it.hasNext())
		{
			FrequentTupleObjectDescription obj = (FrequentTupleObjectDescription) it.next();
			sw.write(obj.toString(obc.getFeatures(), obc.getdescriptionsSize()));
			sw.write("\n");
		}
		sw.flush();
		return sw.toString();
	}
	
	/**
	 * Depth-first walk over the trie. Slot i under the node at position beforeFeature is position
	 * beforeFeature+1+i, the inverse of the slot formula used when adding; for example, slot 1
	 * under position 1 is position 3. The feature index for this depth goes into the shared
	 * buffer. A node's own values are emitted before deeper nodes, and entries past the current
	 * depth are overwritten on later branches.
	 */
	private void getRecursiveAllSubDescription(Node root, LinkedList list, int deph, byte[] indexFeatures, byte beforeFeature, int[] indexValues)
	{
		for(byte i=0; i<root.childrens.length; i++)
		{
			if(root.childrens[i]!=null)
			{
				byte currentFeature = (byte)(beforeFeature+1+i);
				indexFeatures[deph] = globalIndexFeatures[currentFeature];
				if(root.childrens[i].valuesTree!=null)
					root.childrens[i].valuesTree.getAllSubDescription(list, indexFeatures, indexValues);
				getRecursiveAllSubDescription(root.childrens[i], list, deph+1, indexFeatures, currentFeature, indexValues);
			}
		}
	}
	
	/**
	 * Trie node. valuesTree stays null for nodes that only lie on the path to longer feature sets.
	 */
	private class Node
	{
		Node[] childrens;
		ValuesTree valuesTree;
		
		public Node(int size)
		{
			childrens = new Node[size];
		}
	}
	
	/**
	 * Value trie for one feature set: level i holds the values of the i-th sorted feature, and the
	 * last level holds Leaf entries with the support.
	 */
	private class ValuesTree
	{
		private IdentificableSet rootValuesTree;
		
		public ValuesTree(byte[] indexFeatures)
		{
			rootValuesTree = new IdentificableSet(features[indexFeatures[0]].getSize());
		}
		
		/**
		 * Walks one IdentificableSet per feature except the last, creating any missing level sized
		 * by the next feature. It then adds a Leaf keyed by the last value. Example: features
		 * (a,b) with values (2,5) add a set with id 2 under the root and a Leaf with id 5 inside
		 * it.
		 */
		public void addValues(byte[] indexFeatures, int[] values, int support)
		{
			IdentificableSet is = rootValuesTree;
			IdentificableSet newIdentificableSet;
			for(int i=0; i<indexFeatures.length-1; i++)
			{
				int comboValue = values[i];
				newIdentificableSet = (IdentificableSet) is.get(comboValue);
				if(newIdentificableSet==null)
				{
					newIdentificableSet = new IdentificableSet(features[indexFeatures[i+1]].getSize());
					newIdentificableSet.setId(comboValue);
					is.add(newIdentificableSet);
				}
				is = newIdentificableSet;
			}
			int comboValue = values[indexFeatures.length-1];
			Leaf leaf = new Leaf(support);
			leaf.setId(comboValue);
			is.add(leaf);
			// Counted on every call, whether or not the same combination was added before.
			colleccionSize++;
		}
		
		/**
		 * Mirrors addValues without creating levels; any missing level or leaf gives -1.
		 */
		public int getSupport(byte[] indexFeatures, int[] values)
		{
			IdentificableSet is = rootValuesTree;
			IdentificableSet newIdentificableSet;
			for(int i=0; i<indexFeatures.length-1; i++)
			{
				int comboValue = values[i];
				newIdentificableSet = (IdentificableSet) is.get(comboValue);
				if(newIdentificableSet==null)
					return -1;
				is = newIdentificableSet;
			}
			int comboValue = values[indexFeatures.length-1];
			Leaf leaf = (Leaf) is.get(comboValue);
			return (leaf!=null)? leaf.support : -1;			
		}
		
		/**
		 * Terminal entry of a value path. Its id is the last feature's value and it holds that
		 * path's support.
		 */
		private class Leaf implements Identificable
		{
			private int id;
			public int support;
			
			public Leaf(int support)
			{
				this.support = support; 
			}
			
			@Override
			public int getId() 
			{
				return id;
			}
			
			public void setId(int id)
			{
				this.id = id;
			}
		}
		
		public void getAllSubDescription(LinkedList list, byte[] indexFeatures, int[] indexValues)
		{
			getRecursiveAllSubDescription(rootValuesTree, list, indexFeatures, indexValues, 0);
		}
		
		/**
		 * Each IdentificableSet level writes its element ids into indexValues at the current
		 * depth. On reaching a Leaf, deph equals the number of features, so deph is passed as the
		 * count along with both buffers and the leaf's support. The same buffers are then
		 * overwritten for the next path.
		 */
		public void getRecursiveAllSubDescription(Identificable rootValuesTree, LinkedList list, 
				byte[] indexFeatures, int[] indexValues, int deph)
		{
			if(rootValuesTree instanceof IdentificableSet)
			{	
				Identificable[] elements = ((IdentificableSet) rootValuesTree).getElements();
				int length = ((IdentificableSet) rootValuesTree).getLength();
 				for(int i=0; i<length; i++)
				{
					indexValues[deph] = elements[i].getId();
					getRecursiveAllSubDescription(elements[i], list, indexFeatures, indexValues, deph+1);
				}
			}else
			{
				FrequentTupleObjectDescription description = new FrequentTupleObjectDescription(features.length);
				description.setIndexesValues(indexValues, indexFeatures, deph);
				description.setSupport(((Leaf) rootValuesTree).support);
				list.add(description);
			}
		}	
	}
	
	/**
	 * Number of addValues calls made so far, which is not necessarily the number of distinct
	 * subdescriptions.
	 */
	public int getSize()
	{
		return colleccionSize;
	}
	
}

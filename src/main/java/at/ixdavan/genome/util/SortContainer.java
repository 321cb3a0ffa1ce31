/*
 * Keeps rows of objects, each a pair addressed by property index 0 or 1, with one visibility flag
 * per row held in a parallel vector at the same index. Rows can be sorted by one property using
 * any Comparator, read or written by row and property, and collected across all rows or only the
 * visible ones. New rows start visible.
 */
package at.ixdavan.genome.util;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

public class SortContainer {
	
	/**
	 * elements and visibilities must stay the same length and aligned by index; every add appends
	 * to both.
	 */
	private Vector elements = new Vector();
	private Vector visibilities = new Vector();
	
	private class ObjectPair    {
			   
		/**
		 * Three slots, but the constructor fills only 0 and 1; slot 2 stays null until setObject
		 * writes it.
		 */
		private Object[] objects = new Object[3];
        /**
         * Holds the row's visibility only while sort runs.
         */
        private Object value;
        
        public ObjectPair(Object o1, Object o2)	{
        	objects[0] = o1;
        	objects[1] = o2;
      	}
        
        public Object getObject(int index)    {
               return(objects[index]);
        }
        
        public Object getValue()	{
        	return(value);
        }
        
        public void setObject(int index, Object object)    {
               objects[index] = object;
        }
   }
	
	public SortContainer()	{
	}
	
	public void addElement(Object o1, Object o2)	{
		elements.add(new ObjectPair(o1, o2));
		visibilities.add(new Boolean(true));
	}
	
	public void addElements(Vector v1, Vector v2)	{
		// Extra entries in the longer vector are ignored, so sizes 3 and 5 add 3 rows.
		int n = Math.min(v1.size(), v2.size());
				
		for(int i = 0; i < n; i++)	{
			elements.add(new ObjectPair(v1.get(i), v2.get(i)));
			visibilities.add(new Boolean(true));
		}
	}
	
	public void sort(Comparator comp, int index)	{
		// Wraps the caller's comparator so it compares the chosen property of each pair rather
		// than the pairs themselves.
		GeneralComparator genComp = new GeneralComparator(comp, index);
		// Each pair carries its visibility through the sort.
		for(int i = 0; i < elements.size(); i++)
			((ObjectPair)elements.get(i)).value = visibilities.get(i);
		// Sorting moves pairs only, so each visibility rides on its pair and is copied back
		// afterwards; without this the flags would stay at their old positions and mark the wrong
		// rows.
		Collections.sort(elements, genComp);
		for(int i = 0; i < elements.size(); i++)
			visibilities.set(i, ((ObjectPair)elements.get(i)).getValue());
	}
	
	public Object getElement(int index, int property)	{
		return(((ObjectPair)elements.get(index)).getObject(property));
	}
	
	public void setObject(int index, int property, Object object)    {
        ((ObjectPair)elements.get(index)).setObject(property, object);
    }
	
	public Vector getElements(int properties)	{
		Vector result = new Vector();
		
		for(int i = 0; i < elements.size(); i++)	{
			result.add(getElement(i, properties));
		}
		
		return(result);
	}
	
	/**
	 * Keeps the current sorted order and skips rows whose flag is false.
	 */
	public Vector getVisibleElements(int properties)	{
		Vector result = new Vector();
		
		for(int i = 0; i < elements.size(); i++)	{
			if(isVisible(i))	{
				result.add(getElement(i, properties));
			}
		}
		
		return(result);	
	}
	
	public int size()	{
		return(elements.size());
	}
	
	public boolean isVisible(int index)	{
		return(((Boolean)visibilities.get(index)).booleanValue());
	}
	
	public void setVisible(int index, boolean visible)	{
		visibilities.set(index, new Boolean(visible));
	}

	public void setAllVisible(boolean visible)	{
		for(int i = 0; i < visibilities.size(); i++)	{
			visibilities.set(i, new Boolean(visible));
		}
	}
	
	public class GeneralComparator implements Comparator	{
		
		private Comparator comparator = null;
		private int index = 0;
		
		public GeneralComparator(Comparator comparator, int index)	{
			this.comparator = comparator;
			this.index = index;
		}
		
		public int compare(Object o1, Object o2)	{
			ObjectPair p1 = (ObjectPair) o1;
			ObjectPair p2 = (ObjectPair) o2;
			
			Object obj1 = p1.getObject(index);
			Object obj2 = p2.getObject(index);
			
			return(comparator.compare(obj1, obj2));
		}
		  
		/**
		 * Equality is identity, so two comparators are equal only if they are the same object.
		 */
		public boolean equals(Object c)	{
			return(this == c);
		}
	}
}

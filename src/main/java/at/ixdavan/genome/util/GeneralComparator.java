package at.ixdavan.genome.util;

import java.lang.reflect.Method;
import java.util.Comparator;

/**
 * Compares two objects by the results of a no-arg getter, ascending. The results must be
 * Comparable (a primitive result is boxed); nulls sort after everything.
 */
public class GeneralComparator implements Comparator
{
	private Method getter;

	/**
	 * @param className the class that declares the getter
	 * @param getterName the getter, e.g. "getChromosome"
	 * @param resultClassName the getter's result class, e.g. "java.lang.String"
	 */
	public GeneralComparator(String className, String getterName, String resultClassName)
	{
		try
		{
			getter = Class.forName(className).getMethod(getterName);
		}
		catch (Exception e)
		{
			throw new IllegalArgumentException("No getter " + getterName + " in " + className, e);
		}
	}

	public int compare(Object o1, Object o2)
	{
		try
		{
			Comparable v1 = (Comparable) getter.invoke(o1);
			Comparable v2 = (Comparable) getter.invoke(o2);
			if (v1 == null || v2 == null)
				return v1 == v2 ? 0 : (v1 == null ? 1 : -1);
			return v1.compareTo(v2);
		}
		catch (Exception e)
		{
			throw new IllegalStateException("Cannot compare by " + getter.getName(), e);
		}
	}
}

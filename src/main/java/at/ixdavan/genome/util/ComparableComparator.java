/*
 * Compares objects of a class named at construction by calling that class's compareTo(Object)
 * through reflection, and orders nulls after all non-null values. The method is looked up once in
 * the constructor; if the class or method is not found, the error is only printed, and every later
 * compare of two non-null values throws IllegalStateException.
 */
package at.ixdavan.genome.util;

import java.lang.reflect.Method;
import java.util.Comparator;

public class ComparableComparator implements Comparator {

    private Method compareToMethod = null;

    public ComparableComparator(String comparableClass) {

        Class[] parameterTypes = new Class[1];
        parameterTypes[0] = new Object().getClass();

        try {
           Class comparable = Class.forName(comparableClass);
           compareToMethod = comparable.getMethod("compareTo",parameterTypes);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int compare(Object o1, Object o2) {

        // Replaced by the compareTo result; a failed call throws instead.
        int result = Integer.MIN_VALUE;
        Object[] args = new Object[1];

        // If both are null return 0
        if (o1 == null && o2 == null) {
            return 0;
        } else if (o1 == null) { // null sorts after everything.
            return 1;
        } else if (o2 == null) {
            return -1;
        }

        try {

            args[0] = o2;
            // invoke returns the boxed int from compareTo, which is unboxed here; an exception
            // thrown inside compareTo arrives wrapped and is rethrown below.
            result = ((Integer)compareToMethod.invoke(o1, args)).intValue();
        }
        catch (Exception e) {
            throw new IllegalStateException("compareTo call failed", e);
        }


        return result;
     }

     @Override
     public boolean equals(Object obj) {
        return this == obj;
     }

}

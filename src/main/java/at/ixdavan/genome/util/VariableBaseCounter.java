package at.ixdavan.genome.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * This class gives you a list of integer arrays that represents all values from <emph>start</emph> to <emph>end</emph>, but represented 
 * with digits using variable bases for each position, and innermost counting up first.
 * e.g. new int[] {2, 6} will return a list: [0,0],[0,1],[0,2],...,[0,6],[1,0],[1,1],...[2,5],[2,6]. Thus the counting works like a 
 * the wheels in a combination lock. For the above example of {2,6} we would get from 0 to (2+1)*(6+1)-1 = 20.
 * 
 * In the above example the second entry refers to the innermost wheel turning first.
 */
public class VariableBaseCounter implements Iterator<Integer[]> {
    /**
     * Place value of each digit: the product of (base+1) over all positions to its right. For
     * {2,6} this is {7,1}.
     */
    protected int[] weights;
    /**
     * Largest encodable value, the sum of weight*base: for {2,6}, 7*2 + 1*6 = 20.
     */
    protected int highestValue = 0;
    private int current = 0;
    private int limit = 0;

    public VariableBaseCounter(int[] bases) {
        this.weights = new int[bases.length];
        for (int i = 0; i < bases.length; ++i) {
            int weight = 1;
            for (int j = i+1; j < bases.length; ++j) {
                weight *= (bases[j]+1);
            }
            this.weights[i] = weight;
            this.highestValue += this.weights[i]*bases[i];
        }
        // The full range 0..highestValue is the default.
        startCounting(0, this.highestValue);
    }
    
    // max is inclusive
    public VariableBaseCounter(int[] bases, int min, int max) {
    	this(bases);
    	// Replaces the default full range set by this(bases).
    	startCounting(min, max);
    }
    
    
    public void startCounting(int min, int max) {
    	// next() increments before converting, so start one below min
    	this.current = min - 1;
    	this.limit = max;
    }
    
    /**
     * Each digit becomes one character, e.g. 15 with bases {2,6} gives "21".
     */
    public String convertUsingSymbols(int parameter) {
    	Integer[] digits = this.convert(parameter);
    	StringBuilder sb = new StringBuilder();
    	for (Integer digit : digits) {
    		sb.append(displayDigitAsSymbol(digit));
    	}
    	return sb.toString();
    }
    
    /**
     * Covers digits 0 to 35. Larger ones throw here, and a negative one makes charAt throw.
     */
    public static char displayDigitAsSymbol(int parameter) {
    	String symbols = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    	if(parameter >= symbols.length()) 
    		throw new IllegalArgumentException("Parameter too big (" +  parameter+ "). Don't have a symbol for that. Max is " + 
    				(symbols.length()-1));
    	return symbols.charAt(parameter);
    }
    

    /**
     * Splits the value digit by digit from the highest weight down. For example, 15 with weights
     * {7,1}: 15/7 = 2, remainder 1, giving [2,1].
     */
    public Integer[] convert(int parameter) {
    
    	if(parameter > this.highestValue)
            throw new IllegalArgumentException("Parameter too big (" +  parameter+ "). With the given bases you can only display values up to" +
                    this.highestValue);

        int remainder = parameter;
        Integer[] counters = new Integer[weights.length];
        for(int i = 0; i < weights.length; i++) {
            counters[i] = (int) Math.floor(remainder / weights[i]);
            remainder -= counters[i]*weights[i];
        }
        return counters;
    }

	/* (non-Javadoc)
	 * @see java.util.Iterator#hasNext()
	 */
	public boolean hasNext() {
		// The strict comparison still yields limit itself, because next() increments before
		// converting.
		if (current < this.limit) {
			return true;
		} else {
			return false;
		}
	}

	/* (non-Javadoc)
	 * @see java.util.Iterator#next()
	 */
	public Integer[] next() {
		if (!hasNext()) {
			throw new NoSuchElementException();
		} else {
			this.current++;
			return this.convert(this.current);
		}
	}

	public void remove() {
	}

	/**
	 * @return the maximum value for one integer array
	 */
	public int getHighestValue() {
		return highestValue;
	}

}

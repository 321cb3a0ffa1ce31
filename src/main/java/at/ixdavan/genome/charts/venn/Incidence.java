package at.ixdavan.genome.charts.venn;

/**
 * Represents an incidence (one directional hyperedge). Members of this incidence are defined in the membership boolean arrays, where an index means the association of the true value with the group
 * identified by that index.
 * 
 */
public class Incidence implements Comparable<Incidence>
{
	// Membership external array, length is equal to number of groups
	private boolean[] membership;

	// Number of occurrences of this incidence (if an incidence occurred more than once in the data)
	private int count = 0;

	// A sort key, given that in some cases we would like to sort incidences by the key but we do not
	// want to display the sort key
	private Comparable<?> sortKey;


	/**
	 * @param membership
	 *            An incidence array
	 * @param count
	 *            Number of occurrences
	 */
	public Incidence( boolean[] membership , int count )
	{
		// The array is kept, not copied; its length must match the data set's group count when the
		// incidence is added.
		this.membership = membership;
		this.count = count;
	}


	/**
	 * Leaves membership null; set it before calling getGroupCount or getMembershipAsInts, which
	 * read its length.
	 */
	public Incidence()
	{
	}


	/**
	 * Return the membership internal array.
	 * 
	 * @return A boolean array representing the group membership
	 */
	public boolean[] getMembership()
	{
		return membership;
	}


	/**
	 * @return Membership as integers, not boolean values
	 */
	public int[] getMembershipAsInts()
	{
		// Example: {true,false,true} becomes {1,0,1}. A new array is built on each call.
		int[] members = new int[membership.length];
		for ( int i = 0; i < members.length; i++ )
			members[i] = membership[i] ? 1 : 0;

		return members;
	}


	public void setMembership( boolean[] membership )
	{
		this.membership = membership;
	}


	public int getCount()
	{
		return count;
	}


	public void setCount( int count )
	{
		this.count = count;
	}


	/**
	 * 
	 * @return The sort key for the incidence
	 */
	public Comparable getSortKey()
	{
		return sortKey;
	}


	/**
	 * Sort keys are typically assigned after the data set has been constructed, depending on which way to sort it.
	 * 
	 * @param sortKey
	 *            An object that implements the Comparable interface and defines the logic to determine order in collections.
	 */
	public void setSortKey( Comparable<?> sortKey )
	{
		this.sortKey = sortKey;
	}


	/**
	 * Cardinality of the internal membership array
	 * 
	 * @return Cardinality
	 */
	public int getGroupCount()
	{
		return membership.length;
	}


	@Override
	public int compareTo( Incidence o )
	{
		// A sort key, when set, decides the order; the count is compared only when neither
		// incidence has a key.
		if ( getSortKey() != null )
			return o.getSortKey() != null ? getSortKey().compareTo( o.getSortKey() ) : -1;
		if ( o.getSortKey() != null )
			return 1;

		return new Integer( getCount() ).compareTo( o.getCount() );
	}
}

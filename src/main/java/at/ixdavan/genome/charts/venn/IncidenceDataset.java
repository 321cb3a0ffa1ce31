package at.ixdavan.genome.charts.venn;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Class that captures the data of the venn diagram. It has a few convenience constructors: {@link IncidenceDataset#IncidenceDataset(Map)}.
 * 
 */
public class IncidenceDataset
{
	// The group names that label each ellipse
	private String[] groupNames;

	// The number of elements in each ellipse, length equals number of groups
	private int[] counts;

	// The incidences added to the data set
	private ArrayList<Incidence> incidences = new ArrayList<Incidence>();

	// For non-proportional Venn diagrams this array holds the counts
	private Integer[] subsetCounts;


	/**
	 * Initializes the data set with group names.
	 * 
	 * @param groupNames
	 *            An array with groups to plot.
	 */
	public IncidenceDataset( String[] groupNames )
	{
		// Delegates to size the count array, then replaces the empty name array with the caller's
		// array itself.
		this( groupNames.length );
		this.groupNames = groupNames;
	}


	/**
	 * Initialize the data set with the number of groups
	 * 
	 * @param numberOfGroups
	 *            Number of groups
	 */
	public IncidenceDataset( int numberOfGroups )
	{
		groupNames = new String[numberOfGroups];
		counts = new int[numberOfGroups];
	}


	/**
	 * Initializes the data set with a map of a group name and a list of element ids. The complete membership of the incidences is inferred from the list of element ids, and every incidence is assumed
	 * to have count=1.
	 * 
	 * @param map
	 *            Group names mapped to their elements
	 */
	public IncidenceDataset( Map<String, Collection<Object>> map )
	{
		// Group i is the i-th map entry, so group order follows the map's iteration order.
		groupNames = new String[map.size()];
		counts = new int[map.size()];

		// The set merges elements listed in several groups, so each distinct element yields
		// exactly one incidence.
		Set<Object> elements = new HashSet<Object>();
		int i = 0;
		for ( Map.Entry<String, Collection<Object>> e : map.entrySet() )
		{
			groupNames[i] = e.getKey();

			elements.addAll( e.getValue() );
			i++;
		}

		// Example: an element in the first and third of three groups gets membership
		// {true,false,true} and count 1. Per-group counts stay zero in this constructor.
		for ( Object element : elements )
		{
			boolean[] membership = new boolean[groupNames.length];
			for ( int j = 0; j != groupNames.length; j++ )
				membership[j] = map.get( groupNames[j] ).contains( element );

			addIncidence( new Incidence( membership , 1 ) );
		}
	}


	/**
	 * Initializes the data set with representations of the subsets of the venn diagram.
	 * 
	 * @param groupNames
	 *            An array with groups to plot.
	 * @param subsetCounts
	 *            The values of the subsets
	 */
	public IncidenceDataset( String[] groupNames , Integer[] subsetCounts )
	{
		this( groupNames.length );
		this.groupNames = groupNames;

		// With n groups one value per subset is needed: 3 groups require 2^3 = 8 values.
		if ( subsetCounts.length != Math.pow( 2 , groupNames.length ) )
			throw new IllegalArgumentException( "Illegal size! Number of values in the subsets counts array have to be " + this.groupNames.length );
		this.subsetCounts = subsetCounts;

	}


	public void setGroupName( int index , String name )
	{
		groupNames[index] = name;
	}


	public void setCount( int index , int value )
	{
		counts[index] = value;
	}


	public int[] getCounts()
	{
		return counts;
	}


	/**
	 * Sums the values stored with setCount, not the incidences.
	 */
	public int getTotal()
	{
		int total = 0;
		for ( int c : counts )
			total += c;
		return total;
	}


	/**
	 * Add an incidence to the system and report errors if the group count is not matching the incidence group.
	 * 
	 * @param incidence
	 *            The incidence to add
	 */
	public void addIncidence( Incidence incidence )
	{
		// Every incidence must cover exactly the data set's groups, since subset matching compares
		// index by index.
		if ( incidence.getGroupCount() != groupNames.length )
			throw new IllegalArgumentException( "Illegal size! Number of groups in the incidence have to be " + groupNames.length );
		incidences.add( incidence );
	}


	public String[] getGroupNames()
	{
		return groupNames;
	}


	public ArrayList<Incidence> getIncidences()
	{
		return incidences;
	}


	public int getGroupCount()
	{
		return groupNames.length;
	}


	/**
	 * An array of representative memberships for all the subsets for the number of groups.
	 * 
	 * @return Array of boolean arrays, where array[i][j] membership value is true if the incidence is member of group j and false otherwise.
	 */
	public boolean[][] getSubsetMembership()
	{
		// Row i marks group j when bit j of i is set. With 3 groups, row 5 (binary 101) is
		// {true,false,true}, and row 0 is the empty subset.
		int groupCount = getGroupCount();
		int sets = ( int ) Math.pow( 2 , groupCount );
		boolean[][] subsetM = new boolean[sets][groupCount];
		for ( int i = 0; i < sets; i++ )
		{
			int remainder = i;
			for ( int j = 0; j < groupCount; j++ )
			{
				// code is 2^(k-1); testing from the highest bit down subtracts each power of two
				// at most once.
				int k = groupCount - j;
				int code = ( ( int ) Math.pow( 2 , k ) ) / 2;
				if ( remainder >= code )
				{
					subsetM[i][k - 1] = true;
					remainder -= code;
				}
			}
		}
		return subsetM;
	}


	/**
	 * Sums up all the membership bits of all the incidences, one total count value per group (all the total incidences that are members of the same group)
	 * 
	 * @return Array of totals, length equals number of groups
	 */
	public int[] getGroupTotals()
	{
		int groupCount = getGroupCount();
		int[] groupTotals = new int[groupCount];

		for ( Incidence i : incidences )
			for ( int j = 0; j < groupCount; j++ )
				groupTotals[j] += i.getMembershipAsInts()[j];

		return groupTotals;
	}


	/**
	 * 
	 * @return Weighted counts across the subsets. Subsets weights are the sum of all the individual incidence counts.
	 */
	public Integer[] getWeightedSubsetCounts()
	{
		return ( Integer[] ) computeCounts( getSubsetMembership() , true , false );
	}


	/**
	 * Calculates totals for all the subsets
	 * 
	 * @return Totals for all the subsets, including the total value at index 0
	 */
	public Integer[] getSubsetCounts()
	{
		return ( Integer[] ) computeCounts( getSubsetMembership() , false , false );
	}


	/**
	 * Get sort keys from the raw data or check for overlapping.
	 * 
	 * @param memberGroups
	 *            Membership to match
	 * @param checkEquality
	 *            Whether incidences sharing any selected group also match
	 * @return Sort keys of the matching incidences
	 */
	public List<Comparable<?>> getMatchingSortKeys( boolean[] memberGroups , boolean checkEquality )
	{
		List<Comparable<?>> sortKeys = new ArrayList<Comparable<?>>();
		if ( memberGroups.length != groupNames.length )
			throw new IllegalArgumentException( "Illegal size! Number of groups in the incidence have to be " + groupNames.length );

		for ( Incidence i : incidences )
		{
			// A key is stored on an exact membership match or, with checkEquality, when any
			// selected group is also set on the incidence. Keys may be null if never assigned.
			boolean storeKey = true;
			boolean checkAccount = false;

			for ( int j = 0; j < memberGroups.length; j++ )
			{
				if ( memberGroups[j] != i.getMembership()[j] )
					storeKey = false;
				else if ( checkEquality && memberGroups[j] )
					checkAccount = true;
			}

			// Save keys
			if ( storeKey || checkAccount )
				sortKeys.add( i.getSortKey() );
		}

		return sortKeys;
	}


	/**
	 * @param length
	 *            Subset length
	 * @return Destination for counting, initialized to zero
	 */
	private Integer[] newZeroCounts( int length )
	{
		// Integer arrays start as null, so every slot is set to zero before counting with +=.
		Integer[] counts = new Integer[length];
		for ( int i = 0; i < counts.length; i++ )
			counts[i] = 0;

		return counts;
	}


	/**
	 * Compute percentage and counts between the different matchings of regions and totals
	 * 
	 * @param regionM
	 *            Boolean representation of groups or subsets, a set must be a boolean row, and columns are group associations of the incidences (could be total subsets or subsets of groups)
	 * @param weightBySize
	 *            Whether each incidence adds its count instead of one
	 * @param percentages
	 *            Whether to return percentages of the total instead of counts
	 * 
	 * @return the counts or percentages of all the values across the sets, including the total at index
	 *         0
	 */
	public Number[] computeCounts( boolean[][] regionM , boolean weightBySize , boolean percentages )
	{
		// One slot per region row, indexed the same as regionM.
		Integer[] counts = newZeroCounts( regionM.length );

		// Without incidences the given subset counts are used
		if ( incidences.isEmpty() && subsetCounts != null && subsetCounts.length != 0 )
			counts = subsetCounts;

		else
		{
			// A match needs all group flags equal, so each incidence lands in exactly one row of
			// the table from getSubsetMembership. Slot 0, the empty subset, is then overwritten by
			// the total.
			for ( int r = 0; r < regionM.length; r++ )
			{
				boolean[] membership = regionM[r];

				for ( Incidence i : incidences )
				{
					boolean matchingMembership = true;

					for ( int u = 0; u < i.getGroupCount(); u++ )
					{
						if ( i.getMembership()[u] != membership[u] )
							matchingMembership = false;
					}

					// Adding the counts of all the incidences in the current subset
					if ( matchingMembership )
					{
						// Weighted mode adds the incidence's occurrence count; otherwise each
						// incidence counts once.
						int correctValue = weightBySize ? i.getCount() : 1;
						counts[r] += correctValue;
					}

				}
			}

			// Set the total count
			counts[0] = weightBySize ? 0 : incidences.size();
			if ( weightBySize )
				for ( Incidence i : incidences )
					counts[0] += i.getCount();
		}

		// Count percentages
		if ( percentages )
		{
			// Index 0 keeps the total itself; the other slots become their share in percent. For
			// example, 5 of 20 gives 25.0.
			Float[] perc = new Float[counts.length];
			perc[0] = counts[0].floatValue();

			for ( int i = 1; i < counts.length; i++ )
				perc[i] = 100 * ( counts[i].floatValue() / counts[0].floatValue() );

			return perc;
		}
		else
			return counts;
	}
}

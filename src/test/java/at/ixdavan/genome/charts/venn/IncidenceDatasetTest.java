package at.ixdavan.genome.charts.venn;

import static org.junit.Assert.assertArrayEquals;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

/**
 * Test holder for IncidenceDataset.
 */
public class IncidenceDatasetTest
{
	/**
	 * Elements 1 and 2 are only in A, 3 and 4 in both, 5 only in B. Subset i holds group j when bit j
	 * is set; slot 0 holds the total.
	 */
	@Test
	public void countsSubsetsOfGroupMap()
	{
		Map<String, Collection<Object>> map = new LinkedHashMap<String, Collection<Object>>();
		map.put( "A" , Arrays.<Object>asList( 1 , 2 , 3 , 4 ) );
		map.put( "B" , Arrays.<Object>asList( 3 , 4 , 5 ) );
		assertArrayEquals( new Integer[] { 5 , 2 , 1 , 2 } , new IncidenceDataset( map ).getSubsetCounts() );
	}
}

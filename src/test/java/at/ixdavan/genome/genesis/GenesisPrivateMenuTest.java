package at.ixdavan.genome.genesis;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The menus of the private system (started with -private).
 */
public class GenesisPrivateMenuTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		GenesisTestSupport.start("-private");
	}

	/** With no data set, the Sequence items that send its ids say so before they ask for a file. */
	@Test
	public void dataSetJobsNeedADataSet() throws Exception
	{
		for (String item : new String[] { "Annotate dataset with Ensembl...", "Promoser - Find sequences..." })
			assertEquals(Arrays.asList(item + " needs a data set: please open the data first."),
					GenesisTestSupport.run(GenesisTestSupport.menu(item), GenesisTestSupport.press("OK")));
	}
}

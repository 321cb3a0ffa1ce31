package at.ixdavan.genome.genesis;

import static org.junit.Assert.assertTrue;

import java.util.List;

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

	/** With no data set, Annotate dataset with Ensembl says so before it asks for a file. */
	@Test
	public void ensemblAnnotationNeedsADataSet() throws Exception
	{
		List<String> dialogs = GenesisTestSupport.click("Annotate dataset with Ensembl...", 1500);
		assertTrue(dialogs.toString(), dialogs.contains("Annotate dataset with Ensembl") && !dialogs.contains("Save"));
	}
}

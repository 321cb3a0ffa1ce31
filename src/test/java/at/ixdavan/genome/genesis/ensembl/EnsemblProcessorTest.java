package at.ixdavan.genome.genesis.ensembl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import at.ixdavan.genome.genesis.ProgramProperties;
import at.ixdavan.genome.util.GenesisLog;
import at.ixdavan.genome.util.swing.LogPanel;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Sequence › Annotate dataset with Ensembl against the seeded core database
 * (stubs/org/ensembl/mus_musculus_core.sql, loaded by .ci/run), with the settings of the template.
 */
public class EnsemblProcessorTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void annotatesStableIdsAndSynonymsAndReportsUnknownIds() throws Exception
	{
		Files.copy(new File("ensembl.properties.template").toPath(), folder.getRoot().toPath().resolve("ensembl.properties"), StandardCopyOption.REPLACE_EXISTING);
		ProgramProperties.getInstance().setUserHomePath(folder.getRoot().getPath());

		LogPanel logPanel = new LogPanel();
		EnsemblProcessor processor = new EnsemblProcessor(new GenesisLog(EnsemblProcessor.class, logPanel), true);
		assertTrue(processor.connect());
		processor.fetchAnnotations(new Vector<String>(Arrays.asList("ENSMUSG00000059552", "p53", "NM_207655", "ENSMUSG00000000001", "nothing")), folder.getRoot().getPath());

		List<String> lines = Files.readAllLines(folder.getRoot().toPath().resolve("ensemble.txt"));
		Collections.sort(lines);
		assertEquals(Arrays.asList("\t", "\t", "ENSMUSG00000020122\tEgfr|NM_207655|Egfr", "ENSMUSG00000059552\tTrp53|Trp53|NM_011640",
				"ENSMUSG00000059552\tTrp53|Trp53|NM_011640"), lines);
		SwingUtilities.invokeAndWait(() -> { });
		assertTrue(logPanel.getLog().getText().contains("Could not get information about item nothing"));
		assertTrue(logPanel.getLog().getText().contains("(2 not found)"));
	}
}

package at.ixdavan.genome.go;

import at.ixdavan.genome.genesis.Genesis;
import java.util.Vector;

/**
 * The mapping of the expression data's genes to GO terms (one per program), shown in a GO panel.
 * Without a mapping the counts are 0. The import and the gene count are compile skeletons; their
 * bodies are due in a later issue.
 */
public class GOMapping
{
	private static GOMapping instance;

	private GOPanel panel;
	private Vector mappings;

	public static synchronized GOMapping getInstance()
	{
		if (instance == null)
			instance = new GOMapping();
		return instance;
	}

	/** Sets the panel and its mappings; (null, null) clears them. */
	public void setPanel(GOPanel panel, Vector mappings)
	{
		this.panel = panel;
		this.mappings = mappings;
	}

	public int getMappingCount()
	{
		return mappings == null ? 0 : mappings.size();
	}

	public int getMappedGeneCount()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void importMapping(Genesis genesis)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}
}

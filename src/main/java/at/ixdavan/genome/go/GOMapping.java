package at.ixdavan.genome.go;

import at.ixdavan.genome.genesis.Genesis;
import at.ixdavan.genome.genesis.ProgramProperties;
import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;
import at.ixdavan.genome.go.datamodel.Term;
import at.ixdavan.genome.util.GenesisFileChooser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * The mapping of the expression data's genes to GO terms (one per program), shown in a GO panel.
 * A mapping file has a line per gene: its unique ID, a tab and its terms, each written
 * TYPE|NAME|source|ACCESSION| and separated by "//" (the GO annotation writes them so). A term
 * gets the data set's genes mapped to it or to a term below it. Without a mapping the counts are
 * 0.
 */
public class GOMapping
{
	private static GOMapping instance;

	private GOPanel panel;
	/** String[] {unique ID, GO accession}, one per mapping in the file */
	private Vector mappings;
	/** the mapped genes that are in the data set */
	private Set genes = new HashSet();
	/** term id -> the genes mapped to the term or below, one entry per mapping */
	private Hashtable termGenes;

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
		genes = new HashSet();
		termGenes = null;
	}

	public int getMappingCount()
	{
		return mappings == null ? 0 : mappings.size();
	}

	/**
	 * @return the number of the data set's genes (unique IDs) with a mapping
	 */
	public int getMappedGeneCount()
	{
		return genes.size();
	}

	/**
	 * Reads a mapping file for the loaded data and shows the GO tree with it.
	 */
	public void importMapping(Genesis genesis)
	{
		if (genesis.expressionMatrix == null)
		{
			genesis.showError("Load the expression data before their GO mapping.");
			return;
		}

		GenesisFileChooser chooser = new GenesisFileChooser(ProgramProperties.getInstance().getLastDirectory());
		chooser.setDialogTitle("Import GO mapping");
		if (chooser.showOpenDialog(genesis) != JFileChooser.APPROVE_OPTION)
			return;

		File file = chooser.getSelectedFile();
		Vector read = new Vector();
		try (BufferedReader in = new BufferedReader(new FileReader(file)))
		{
			for (String line = in.readLine(); line != null; line = in.readLine())
			{
				String[] columns = line.split("\t");
				if (columns.length < 2)
					continue;
				// the header ("UniqueID	GO") has no term and is passed over
				for (String term : columns[1].split("//"))
				{
					String[] fields = term.split("\\|");
					if (fields.length > 3)
						read.add(new String[] { columns[0].trim(), fields[3].trim() });
				}
			}
		}
		catch (IOException e)
		{
			genesis.showError("Could not read the GO mapping " + file + ": " + e.getMessage());
			return;
		}

		if (genesis.goPanel == null)
			genesis.goPanel = new GOPanel();
		setPanel(genesis.goPanel, read);

		Hashtable rows = getGeneIndexTable(genesis.expressionMatrix);
		for (int i = 0; i < read.size(); i++)
			if (rows.containsKey(((String[])read.get(i))[0]))
				genes.add(((String[])read.get(i))[0]);

		genesis.goPanel.refresh();
		JOptionPane.showMessageDialog(genesis, read.size() + " GO mappings imported from " + file.getName() + ":\n" + genes.size() + " of the "
				+ rows.size() + " genes of the data set are mapped.", "Import GO mapping", JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Finds the terms above each mapped accession, for the terms read after this.
	 */
	public void propagate()
	{
		termGenes = new Hashtable();
		Hashtable ancestors = new Hashtable();

		for (int i = 0; mappings != null && i < mappings.size(); i++)
		{
			String[] mapping = (String[])mappings.get(i);
			if (!genes.contains(mapping[0]))
				continue;

			Vector ids = (Vector)ancestors.get(mapping[1]);
			if (ids == null)
			{
				ids = GODatabaseConnection.getInstance().getAncestorIds(mapping[1]);
				ancestors.put(mapping[1], ids);
			}
			for (int k = 0; k < ids.size(); k++)
			{
				Vector mapped = (Vector)termGenes.get(ids.get(k));
				if (mapped == null)
					termGenes.put(ids.get(k), mapped = new Vector());
				mapped.add(mapping[0]);
			}
		}
	}

	/**
	 * Gives the term the genes mapped to it or below; its gene product count is the number of
	 * these mappings.
	 */
	public void annotate(Term term)
	{
		term.reset();
		Vector mapped = termGenes == null ? null : (Vector)termGenes.get(Integer.valueOf(term.getId()));
		for (int i = 0; mapped != null && i < mapped.size(); i++)
			term.addGene((String)mapped.get(i));
		term.setGeneProductCount(mapped == null ? 0 : mapped.size());
	}

	/**
	 * @return unique ID -> Vector of the rows (Integer) of the matrix with that ID
	 */
	public Hashtable getGeneIndexTable(ExpressionMatrix matrix)
	{
		Hashtable table = new Hashtable();
		for (int row = 0; row < matrix.getNumberOfGenes(); row++)
		{
			Vector rows = (Vector)table.get(matrix.getUniqueID(row));
			if (rows == null)
				table.put(matrix.getUniqueID(row), rows = new Vector());
			rows.add(Integer.valueOf(row));
		}
		return table;
	}
}

package at.ixdavan.genome.go;

import at.ixdavan.genome.genesis.Genesis;
import at.ixdavan.genome.genesis.ProgramProperties;
import at.ixdavan.genome.go.datamodel.GraphPathObject;
import at.ixdavan.genome.go.datamodel.Term;
import at.ixdavan.genome.go.datamodel.TermDefinition;
import at.ixdavan.genome.go.datamodel.TermSynonym;
import at.ixdavan.genome.util.swing.PropertiesPanel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The connection to the Gene Ontology database (one per program): a MariaDB or MySQL database with
 * the tables of go-schema.sql. It holds the settings read from go.properties, shows its state in
 * the status bar label and connects with the first query. Terms are cached by id, so a term keeps
 * the genes the mapping gives it until clearCache.
 */
public class GODatabaseConnection
{
	private static Log log = LogFactory.getLog(GODatabaseConnection.class);

	/** The term columns every term query starts with. */
	private static final String TERM = "t.id, t.name, t.term_type, t.acc, t.is_obsolete, t.is_root";

	private static GODatabaseConnection instance;

	private Genesis genesis;
	private JLabel connectionLabel;
	private String host;
	private String database;
	private String user;
	private String password;
	private boolean useGoGeneProducts;
	private boolean hideTermsWithNoMapping;
	/** The pie-label threshold in percent. */
	private double zoom = 1.0;
	private Connection connection;
	/** The failure last shown to the user, so the queries that follow do not show it again. */
	private String shownFailure;
	private Hashtable terms = new Hashtable();
	/** The terms whose product count is being read. */
	private Set pendingCounts = Collections.synchronizedSet(new HashSet());
	private ExecutorService countReader = Executors.newSingleThreadExecutor(r ->
	{
		Thread thread = new Thread(r, "GO product counts");
		thread.setDaemon(true);
		return thread;
	});

	public static synchronized GODatabaseConnection getInstance()
	{
		if (instance == null)
			instance = new GODatabaseConnection();
		return instance;
	}

	public void setGenesis(Genesis genesis)
	{
		this.genesis = genesis;
	}

	/** The label stays disabled as long as no connection is open. */
	public void setConnectionLabel(JLabel connectionLabel)
	{
		this.connectionLabel = connectionLabel;
		connectionLabel.setEnabled(connection != null);
	}

	public void setHost(String host)
	{
		this.host = host;
	}

	public void setDatabase(String database)
	{
		this.database = database;
	}

	public void setUser(String user)
	{
		this.user = user;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}

	/**
	 * @return whether the gene product counts of the GO database are read: the tree shows them and
	 *         the term panel charts them
	 */
	public boolean isUseGoGeneProducts()
	{
		return useGoGeneProducts;
	}

	public void setUseGoGeneProducts(boolean useGoGeneProducts)
	{
		this.useGoGeneProducts = useGoGeneProducts;
		refreshPanel();
	}

	public boolean isHideTermsWithNoMapping()
	{
		return hideTermsWithNoMapping;
	}

	public void setHideTermsWithNoMapping(boolean hideTermsWithNoMapping)
	{
		this.hideTermsWithNoMapping = hideTermsWithNoMapping;
		refreshPanel();
	}

	private void refreshPanel()
	{
		if (genesis != null && genesis.goPanel != null)
			genesis.goPanel.refresh();
	}

	public double getZoom()
	{
		return zoom;
	}

	public void setZoom(double zoom)
	{
		this.zoom = zoom;
	}

	/**
	 * Opens the connection with the current settings. A failure is logged and, with the program
	 * window, shown to the user, unless it was the last one shown.
	 *
	 * @return whether the connection is open
	 */
	public synchronized boolean connect()
	{
		try
		{
			if (connection != null)
				connection.close();
		}
		catch (SQLException e)
		{
			log.warn("Could not close the Gene Ontology database connection", e);
		}
		connection = null;

		try
		{
			connection = DriverManager.getConnection("jdbc:mariadb://" + host + "/" + database, user, password);
			shownFailure = null;
		}
		catch (SQLException e)
		{
			log.warn("Could not connect to the Gene Ontology database", e);
			String failure = host + "/" + database + "/" + user + ": " + e.getErrorCode();
			if (genesis != null && !failure.equals(shownFailure))
				JOptionPane.showMessageDialog(genesis, "Could not connect to the Gene Ontology database " + database + " on " + host + " as " + user + ":\n" + e.getMessage(), "GO Database Connection", JOptionPane.ERROR_MESSAGE);
			shownFailure = failure;
		}

		if (connectionLabel != null)
		{
			connectionLabel.setEnabled(connection != null);
			connectionLabel.setToolTipText("Gene Ontology Database Connection" + (connection != null ? ": " + database + " on " + host : ""));
		}
		return connection != null;
	}

	/**
	 * Runs a query, connecting first if need be.
	 *
	 * @return the rows, each an Object[] of its columns; none without a connection or on an error
	 */
	private synchronized Vector query(String sql, Object... parameters)
	{
		Vector rows = new Vector();
		if (connection == null && !connect())
			return rows;

		try (PreparedStatement statement = connection.prepareStatement(sql))
		{
			for (int i = 0; i < parameters.length; i++)
				statement.setObject(i + 1, parameters[i]);

			try (ResultSet result = statement.executeQuery())
			{
				int columns = result.getMetaData().getColumnCount();
				while (result.next())
				{
					Object[] row = new Object[columns];
					for (int c = 0; c < columns; c++)
						row[c] = result.getObject(c + 1);
					rows.add(row);
				}
			}
		}
		catch (SQLException e)
		{
			log.warn("Gene Ontology query failed: " + sql, e);
			// a connection the server has dropped is opened anew by the next query
			if (!isOpen())
				connection = null;
		}
		return rows;
	}

	private boolean isOpen()
	{
		try
		{
			return connection.isValid(0);
		}
		catch (SQLException e)
		{
			return false;
		}
	}

	private static int toInt(Object value)
	{
		return ((Number)value).intValue();
	}

	/**
	 * @return the cached term of the row's first columns (TERM), created and given its mapped
	 *         genes when it is new
	 */
	private synchronized Term term(Object[] row)
	{
		Integer id = Integer.valueOf(toInt(row[0]));
		Term term = (Term)terms.get(id);

		if (term == null)
		{
			term = new Term(id.intValue(), (String)row[1], (String)row[2], (String)row[3], toInt(row[4]) == 1, toInt(row[5]) == 1);
			GOMapping.getInstance().annotate(term);
			terms.put(id, term);
		}
		return term;
	}

	private Vector terms(Vector rows)
	{
		Vector result = new Vector();
		for (int i = 0; i < rows.size(); i++)
			result.add(term((Object[])rows.get(i)));
		return result;
	}

	/**
	 * Forgets the cached terms, so they are read anew with the current mapping.
	 */
	public synchronized void clearCache()
	{
		terms.clear();
	}

	public Vector getRootTerms()
	{
		return terms(query("SELECT " + TERM + " FROM term t WHERE t.is_root = 1 ORDER BY t.name"));
	}

	/**
	 * @return the term with this id, or null
	 */
	public Term getTerm(int id)
	{
		Term term = (Term)terms.get(Integer.valueOf(id));
		if (term != null)
			return term;

		Vector found = terms(query("SELECT " + TERM + " FROM term t WHERE t.id = ?", Integer.valueOf(id)));
		return found.isEmpty() ? null : (Term)found.get(0);
	}

	/**
	 * @return the child terms by name, each with the type of its relation to the term
	 */
	public Vector getChildTerms(Term term)
	{
		Vector rows = query("SELECT " + TERM + ", r.relationship_type_id FROM term2term r JOIN term t ON t.id = r.term2_id WHERE r.term1_id = ? ORDER BY t.name", Integer.valueOf(term.getId()));
		Vector children = new Vector();

		for (int i = 0; i < rows.size(); i++)
		{
			Object[] row = (Object[])rows.get(i);
			Term child = term(row);
			child.setRelationshipType(toInt(row[6]));
			children.add(child);
		}
		return children;
	}

	/**
	 * @return the terms, relations left out, whose name or accession contains the text in any case
	 */
	public Vector findTerms(String text)
	{
		String like = "%" + text + "%";
		return terms(query("SELECT " + TERM + " FROM term t WHERE t.is_relation = 0 AND (t.name LIKE ? OR t.acc LIKE ?) ORDER BY t.name", like, like));
	}

	/**
	 * @return the ids of the term with this accession and of all terms above it
	 */
	public Vector getAncestorIds(String accession)
	{
		Vector rows = query("SELECT DISTINCT p.term1_id FROM graph_path p JOIN term t ON t.id = p.term2_id WHERE t.acc = ?", accession);
		Vector ids = new Vector();
		for (int i = 0; i < rows.size(); i++)
			ids.add(Integer.valueOf(toInt(((Object[])rows.get(i))[0])));
		return ids;
	}

	/**
	 * @return the definition with its comment and references, or null
	 */
	public TermDefinition getTermDefinition(Term term)
	{
		Vector rows = query("SELECT term_definition, term_comment, reference FROM term_definition WHERE term_id = ?", Integer.valueOf(term.getId()));
		if (rows.isEmpty())
			return null;

		Object[] row = (Object[])rows.get(0);
		return new TermDefinition(term.getId(), (String)row[0], 0, null, null, (String)row[1], (String)row[2]);
	}

	/**
	 * @return the synonyms (TermSynonym) of the term
	 */
	public Vector getTermSynonyms(Term term)
	{
		Vector rows = query("SELECT term_synonym, synonym_type FROM term_synonym WHERE term_id = ? ORDER BY term_synonym", Integer.valueOf(term.getId()));
		Vector synonyms = new Vector();
		for (int i = 0; i < rows.size(); i++)
		{
			Object[] row = (Object[])rows.get(i);
			synonyms.add(new TermSynonym(term.getId(), (String)row[0], (String)row[1]));
		}
		return synonyms;
	}

	/**
	 * @return the relations (GraphPathObject: parent, child, the child's distance to the term,
	 *         relation type) between the term and all terms above it
	 */
	public Vector getGraphPath(Term term)
	{
		Vector rows = query("SELECT r.term1_id, r.term2_id, MIN(p.distance), r.relationship_type_id FROM graph_path p JOIN term2term r ON r.term2_id = p.term1_id WHERE p.term2_id = ? GROUP BY r.id, r.term1_id, r.term2_id, r.relationship_type_id ORDER BY r.id", Integer.valueOf(term.getId()));
		Vector path = new Vector();
		for (int i = 0; i < rows.size(); i++)
		{
			Object[] row = (Object[])rows.get(i);
			path.add(new GraphPathObject(toInt(row[0]), toInt(row[1]), toInt(row[2]), toInt(row[3])));
		}
		return path;
	}

	/**
	 * @return the number of GO gene products annotated to the term or below; -1 when the gene
	 *         products are not used or cannot be read
	 */
	public int getProductCount(int termId)
	{
		if (!useGoGeneProducts)
			return -1;

		Vector rows = query("SELECT COUNT(DISTINCT a.gene_product_id) FROM graph_path p JOIN association a ON a.term_id = p.term2_id WHERE p.term1_id = ? AND a.is_not = 0", Integer.valueOf(termId));
		return rows.isEmpty() ? -1 : toInt(((Object[])rows.get(0))[0]);
	}

	/**
	 * Reads the term's product count in the background and hands it to the receiver on the event
	 * thread. A term whose count is being read is not asked for twice.
	 */
	public void requestProductCount(final Term term, final GOProductCountCallbackReceiver receiver)
	{
		if (!pendingCounts.add(term))
			return;

		countReader.execute(() ->
		{
			// only an open connection is used here: connecting could ask the user from this thread
			final int count = connection == null ? -1 : getProductCount(term.getId());
			SwingUtilities.invokeLater(() ->
			{
				pendingCounts.remove(term);
				if (count >= 0)
					receiver.onProductCount(term.getId(), count);
			});
		});
	}

	/**
	 * @param id the gene product's symbol (CDC28), its database key (YBR160W) or the accession of
	 *        its sequence
	 * @param organism "genus species" or the common name, or null for all
	 * @return the terms the gene products are annotated to, by accession
	 */
	public HashMap getTermsForSequence(String id, String organism)
	{
		Vector found = terms(query("SELECT DISTINCT " + TERM + " FROM gene_product g JOIN species s ON s.id = g.species_id JOIN association a ON a.gene_product_id = g.id JOIN term t ON t.id = a.term_id"
				+ " LEFT JOIN gene_product_seq gs ON gs.gene_product_id = g.id LEFT JOIN seq q ON q.id = gs.seq_id"
				+ " WHERE a.is_not = 0 AND (g.symbol = ? OR g.xref_key = ? OR q.display_id = ?) AND (? IS NULL OR CONCAT(s.genus, ' ', s.species) = ? OR s.common_name = ?)",
				id, id, id, organism, organism, organism));

		HashMap result = new HashMap();
		for (int i = 0; i < found.size(); i++)
			result.put(((Term)found.get(i)).getAccession(), found.get(i));
		return result;
	}

	/**
	 * @return the sequences (String[] header, sequence) of the GO gene products annotated to the
	 *         term or below
	 */
	public Vector getGeneProductSequences(Term term)
	{
		Vector rows = query("SELECT DISTINCT q.display_id, g.symbol, g.full_name, q.seq FROM graph_path p JOIN association a ON a.term_id = p.term2_id JOIN gene_product g ON g.id = a.gene_product_id"
				+ " JOIN gene_product_seq gs ON gs.gene_product_id = g.id JOIN seq q ON q.id = gs.seq_id WHERE p.term1_id = ? AND a.is_not = 0 ORDER BY q.display_id", Integer.valueOf(term.getId()));
		Vector sequences = new Vector();
		for (int i = 0; i < rows.size(); i++)
		{
			Object[] row = (Object[])rows.get(i);
			sequences.add(new String[] { row[0] + " " + row[1] + " " + row[2], (String)row[3] });
		}
		return sequences;
	}

	/**
	 * Asks for host, database, user and password, saves them to go.properties and connects anew.
	 */
	public void showPropertiesDialog(Genesis genesis)
	{
		Properties go = new Properties();
		go.setProperty("host", host);
		go.setProperty("database", database);
		go.setProperty("user", user);
		go.setProperty("password", password);
		PropertiesPanel panel = new PropertiesPanel(go, Arrays.asList("host", "database", "user", "password"));
		if (!PropertiesPanel.showDialog(genesis, "GO Database Properties", "Specify the connection to the Gene Ontology database", panel))
			return;

		panel.apply();
		host = go.getProperty("host");
		database = go.getProperty("database");
		user = go.getProperty("user");
		password = go.getProperty("password");
		go.setProperty("useGoGeneProducts", String.valueOf(useGoGeneProducts));
		go.setProperty("hideTermsWithNoMapping", String.valueOf(hideTermsWithNoMapping));

		try (OutputStream out = new FileOutputStream(ProgramProperties.getInstance().getUserHomePath() + "/go.properties"))
		{
			go.store(out, "Gene Ontology database (MySQL); host may carry the port.");
		}
		catch (IOException e)
		{
			log.warn("Could not save go.properties", e);
		}

		shownFailure = null;
		if (connect())
			refreshPanel();
	}

	/**
	 * Shows the release of the GO database and the number of its terms and gene products.
	 */
	public void showReleaseInformation(Genesis genesis)
	{
		// asked for by the user: a failure is shown again
		shownFailure = null;
		Vector release = query("SELECT release_name, release_type, release_notes FROM instance_data");
		Vector counts = query("SELECT (SELECT COUNT(*) FROM term WHERE is_relation = 0), (SELECT COUNT(*) FROM gene_product)");

		// without a connection, connect has told the user
		if (connection == null)
			return;

		String text = "Database: " + database + " on " + host;
		if (release.isEmpty())
			text += "\nThe database holds no release information.";
		else
		{
			Object[] row = (Object[])release.get(0);
			text += "\nRelease: " + row[0] + " (" + row[1] + ")\n" + row[2];
		}
		if (!counts.isEmpty())
		{
			Object[] row = (Object[])counts.get(0);
			text += "\nTerms: " + row[0] + "\nGene products: " + row[1];
		}
		JOptionPane.showMessageDialog(genesis, text, "GO Release Information", JOptionPane.INFORMATION_MESSAGE);
	}
}

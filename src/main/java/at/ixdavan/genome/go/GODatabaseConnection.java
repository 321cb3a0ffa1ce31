package at.ixdavan.genome.go;

import at.ixdavan.genome.genesis.Genesis;
import at.ixdavan.genome.go.datamodel.Term;
import javax.swing.JLabel;

/**
 * The connection to the Gene Ontology database (one per program). It holds the settings read
 * from go.properties and shows its state in the status bar label. Nothing connects at startup.
 * The queries and dialogs are compile skeletons; their bodies are due in a later issue.
 */
public class GODatabaseConnection
{
	private static GODatabaseConnection instance;

	private Genesis genesis;
	private JLabel connectionLabel;
	private String host;
	private String database;
	private String user;
	private String password;
	private boolean useGoGeneProducts;
	private boolean hideTermsWithNoMapping;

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
		connectionLabel.setEnabled(false);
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

	public boolean isUseGoGeneProducts()
	{
		return useGoGeneProducts;
	}

	public void setUseGoGeneProducts(boolean useGoGeneProducts)
	{
		this.useGoGeneProducts = useGoGeneProducts;
	}

	public boolean isHideTermsWithNoMapping()
	{
		return hideTermsWithNoMapping;
	}

	public void setHideTermsWithNoMapping(boolean hideTermsWithNoMapping)
	{
		this.hideTermsWithNoMapping = hideTermsWithNoMapping;
	}

	public void showPropertiesDialog(Genesis genesis)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void showReleaseInformation(Genesis genesis)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public int getProductCount(int termId)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void requestProductCount(Term term, GOProductCountCallbackReceiver receiver)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}
}

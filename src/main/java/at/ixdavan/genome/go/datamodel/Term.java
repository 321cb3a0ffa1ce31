package at.ixdavan.genome.go.datamodel;

import at.ixdavan.genome.go.GODatabaseConnection;
import at.ixdavan.genome.go.GOProductCountCallbackReceiver;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class represents a GO Term.
 */
public class Term
{
	/**
	 * Number of genes associated with this term.
	 */
	private int geneProductCount;

	/**
	 * The ID.
	 */
	private int id;

	/**
	 * The connecting type of this term to the node above.
	 */
	private int relationshipType = -1;

	/**
	 * Symbolic name of the term.
	 */
	private String name;

	/**
	 * Fully qualified accession.
	 */
	private String accession;

	/**
	 * Type of the term.
	 */
	private String type;

	/**
	 * Indicates whether the current GO term is OBSOLETE.
	 */
	private boolean obsolete;

	/**
	 * Indicates whether the current GO term is the root term.
	 */
	private boolean root;

	/**
	 * Used for formatting the integer.
	 */
	private DecimalFormat integerFormat = new DecimalFormat();

	/**
	 * Used for formatting floating point numbers.
	 */
	private DecimalFormat scientificFormat = new DecimalFormat("0.###E0");

	/**
	 * Definition and source of this term.
	 */
	private TermDefinition termDefinition;

	/**
	 * Array containing synonyms for this term.
	 */
	private Vector synonyms;

	/**
	 * The graph path from this term to the root
	 */
	private Vector graphPath;

	/**
	 * Defines the position of this in the order of its sublings.
	 */
	private int leafPosition;

	/**
	 * The summed distance of all the nodes to the leafs.
	 */
	private int leafDistance;

    /**
     * Total gene product count, -1 while not loaded.
     */
    private int totalGoGeneProductCounts;

    /**
     * The List of genes (Database IDs) which are associated with this term.
     */
    private Hashtable genes;

    /**
     * The List of genes (Database IDs) which are associated with this term or any of its successors.
     */
    private Hashtable totalGenes;
    
	/**
	 * NaN means no p-value has been set. NaN compares false with everything, so test it with
	 * Double.isNaN.
	 */
	private double pValue = Double.NaN;
	
	/**
	 * Creates a new Term instance using the specified values.
	 * 
	 * @param id integer id of the term
	 * @param name name of the this term
	 * @param type type of the term
	 * @param accession accession number for this term in the GO database
	 * @param obsolete obsolete flag
	 * @param root root term flag
	 */
	public Term (int id, String name, String type, String accession, boolean obsolete, boolean root)
	{
		// name and type must not be null. getDescription(), toString(), getNameString() and
		// getTypeString() call replaceAll on them.
		this.id = id;
		this.name = name;
		this.type = type;
		this.accession = accession;
		this.obsolete = obsolete;
		this.root = root;

		// six digit integer format without grouping
		integerFormat.setMaximumIntegerDigits(6);
		integerFormat.setMinimumIntegerDigits(6);
		integerFormat.setGroupingUsed(false);

		this.synonyms = new Vector();

		// use a dot as decimal separator
		DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		// The dot is used whatever the default locale, so 12340 prints as "1.234E4".
		dfs.setDecimalSeparator(".".charAt(0));
		scientificFormat.setDecimalFormatSymbols(dfs);
        
        // -1 means "not loaded yet". The first call to getTotalGoGeneProductCounts() or the async
        // variant fills it in.
        totalGoGeneProductCounts = -1;
        
        // Only the keys matter, and "" is the placeholder value. Adding the same id twice counts
        // once, and a null id throws NullPointerException.
        genes = new Hashtable();
        totalGenes = new Hashtable();
	}

	/**
	 * Resets the genes and the geneProductCount.
	 */
	public void reset()
	{
		// Clears the gene sets and the direct count only. A loaded totalGoGeneProductCounts and
		// the p-value survive a reset.
		genes = new Hashtable();
		totalGenes = new Hashtable();
		geneProductCount = 0;
	}

	/**
	 * Creates an equivalent string representation of this term instance (ID, description, associated genes).
	 */
	public String getDescription()
	{
		// For accession "A1", name "cell_cycle", 5 products and 3 genes this gives "A1 : cell
		// cycle (...,5,3)".
		String result = getAccession()
			+ " : "
			+ getName().replaceAll("_", " ")
			+ " (...,"
			+ getGeneProductCount()
			+ ","
			+ getNumberOfNonRedundandGenes()
			+ ")";
		return result;
	}

    public String getDescriptionWithProductCount()
    {
        String prodCount = "";
        // This may do a blocking database lookup the first time. The total is shown only when it
        // is not negative, for example "(12,5,3)".
        if(getTotalGoGeneProductCounts()>=0) prodCount = getTotalGoGeneProductCounts() + ",";
    
        String result = getAccession()
            + " : "
            + getName().replaceAll("_", " ")
            + " (" + prodCount
            + getGeneProductCount()
            + ","
            + getNumberOfNonRedundandGenes()
            + ")";
        return result;
    }
    
    public String getDescriptionWithProductCountAsync(final GOProductCountCallbackReceiver receiver)
    {
        // If the total is not cached, a request starts and the text without the total is returned
        // now. The receiver is notified once the count arrives.
        if(totalGoGeneProductCounts==-1)
        {
            getTotalGoGeneProductCountsAsync(receiver);
            return getDescription();
        }
        else
        {
            return getDescriptionWithProductCount();
        }
    
    }

	/**
	 * Returns the name with "_" being replaced by " ".
	 */
	public String getNameString() {
		String result = "";
		result = this.getName().replaceAll("_", " ");
		return result;
	}

	/**
	 * Returns the accession member.
	 */
	public String getAccession ()
	{
		return this.accession;
	}

	/**
	 * Sets the accession member.
	 */
	public void setAccession (String accession)
	{
		this.accession = accession;
	}

	/**
	 * Returns the id member.
	 */
	public int getId ()
	{
		return this.id;
	}

	/**
	 * Returns the id member converted to a string.
	 */
	public String getIdString ()
	{
		return String.valueOf(this.id);
	}

	/**
	 * Sets the id member.
	 */
	public void setId (int id)
	{
		this.id = id;
	}

	/**
	 * Indicates if this term is obsolete.
	 */
	public boolean isObsolete ()
	{
		return this.obsolete;
	}

	/**
	 * Sets the obsolete flag.
	 */
	public void setObsolete (boolean obsolete)
	{
		this.obsolete = obsolete;
	}

	/**
	 * Indicates if this term is the root term (that is the first one without parents).
	 */
	public boolean isRoot ()
	{
		return this.root;
	}

	/**
	 * Sets the root flag.
	 */
	public void setRoot (boolean root)
	{
		this.root = root;
	}

	/**
	 * Returns the name member.
	 */
	public String getName ()
	{
		return this.name;
	}

	/**
	 * Sets the name member.
	 */
	public void setName (String name)
	{
		this.name = name;
	}

	/**
	 * Returns the type member.
	 */
	public String getType ()
	{
		return this.type;
	}
	
	/**
	 * Returns the type with "_" being replaced by " ".
	 */
	public String getTypeString() {
		String result = "";
		result = this.getType().replaceAll("_", " ");
		return result;
	}

	/**
	 * Sets the type member.
	 */
	public void setType (String type)
	{
		this.type = type;
	}

	/**
	 * Returns all synonyms for this term.
	 */
	public Vector getSynonyms ()
	{
		return synonyms;
	}

	/**
	 * Sets the synonyms member for this term.
	 */
	public void setSynonyms (Vector synonyms)
	{
		// The given Vector is stored as is. Passing null makes addSynonyms() and
		// getTermSynonymsString() throw.
		this.synonyms = synonyms;
	}

	/**
	 * adds a synonym to this Term.
	 */
	public void addSynonyms (TermSynonym synonym)
	{
		this.synonyms.add(synonym);
	}

	/**
	 * Gets the synonym at specified position of this term.
	 */
	public TermSynonym getSynonym (int index)
	{
		TermSynonym result = null;
		// An index out of range throws ArrayIndexOutOfBoundsException. An element that is not a
		// TermSynonym throws ClassCastException.
		result = (TermSynonym) this.synonyms.get(index);

		return result;
	}
	
	/**
	 * This function returns the synonyms of this term as a single string.
	 * 
	 * @param seperatorString the String used for seperating the synonyms.
	 * 
	 * @return a string which contains all synonyms of this term.
	 */
	public String getTermSynonymsString(String seperatorString) {
		String synonymsString = "";
		// The separator goes only between names, so ["a","b"] with ", " gives "a, b". No synonyms
		// gives "".
		for(int i=0; i < this.synonyms.size(); i++) {
			synonymsString = synonymsString + this.getSynonym(i).getName();
			if(i < (this.synonyms.size()-1)) {
				synonymsString = synonymsString +seperatorString;
			}
		}
		
		return synonymsString;
	}

	/**
	 * Returns the definition reference for this Term.
	 */
	public TermDefinition getTermDefinition ()
	{
		return this.termDefinition;
	}

	/**
	 * Sets the definition reference for this Term.
	 */
	public void setTermDefinition (TermDefinition termDefinition)
	{
		this.termDefinition = termDefinition;

	}

	/**
	 * Gets the list of all paths from this term to the root (Graph Path).
	 * 
	 * @return The list with all paths from this term to the root.
	 */
	public Vector getGraphPath ()
	{
		// This is null until setGraphPath() is called. The constructor does not create it.
		return this.graphPath;
	}

	/**
	 * Sets the list of all paths from this term to the root (Graph Path).
	 */
	public void setGraphPath (Vector graphPath)
	{
		this.graphPath = graphPath;
	}

	/**
	 * Returns the relationship type.
	 */
	public int getRelationshipType ()
	{
		return this.relationshipType;
	}

	/**
	 * Sets the relationship type.
	 */
	public void setRelationshipType (int relType)
	{
		this.relationshipType = relType;
	}

	/**
	 * Get the number of genes this term is associated with.
	 */
	public int getGeneProductCount ()
	{
		return geneProductCount;
	}

	/**
	 * Sets the number of genes this term is associated with.
	 */
	public void setGeneProductCount (int geneProductCount)
	{
		this.geneProductCount = geneProductCount;
	}

	/**
	 * Gets the number of non redundant genes of this go term.
	 */
    public int getNumberOfNonRedundandGenes()
	{
		return genes.size();
	}
    
    public int getNumberOfTotalNonRedundandGenes()
    {
        return totalGenes.size();
    }

	/**
	 * Associates the term with a gene.
	 * 
	 * @param geneID the database ID of the associated gene.
	 */
    public void addGene(String geneID)
	{
		        
		genes.put(geneID, "");
		
	}

    /**
     * Associates the term or any of its successors with a gene.
     * 
     * @param geneID the database ID of the associated gene.
     */
    public void addTotalGene(String geneID)
    {
                
        totalGenes.put(geneID, "");
        
    }	
	
	/**
	 * Gets the list of non redundant genes of this go term.
	 */
	public Collection getGenes()
	{
		// This is a live view of the table. Removing from it removes genes, while reset() swaps in
		// new tables and leaves earlier views holding the old genes.
		return genes.keySet();
	}

	public Collection getTotalGenes()
	{
		return totalGenes.keySet();
	}
	
	public void calculateStatistics()
	{
	    
	}
	
	/**
	 * Returns the string representation of this term instance (ID, description).
	 */
	public String toString ()
	{
		String result = getAccession()
			+ " : "
			+ getName().replaceAll("_", " ");
		return result;
	}

	/**
	 * Gets the leaf position of sub term. Defines a order for the sublings of this term. That means the leaves goes
	 * from left to right. For this the sublings are wrote into a list and the list index of the terms number defines
	 * the so calles leaf position. This position is calles from left to right. Left means for example B in the
	 * following tupple (B,C,D) and cother example is the sub relation row (L,M) in (G,(L,M)).
	 * 
	 * @return The leaf position of the sub tree.
	 */
	public int getLeafPosition ()
	{
		return leafPosition;
	}

	/**
	 * Sets the leaf position of sub term. Defines a order for the sublings of this term. That means the leaves goes
	 * from left to right. For this the sublings are wrote into a list and the list index of the terms number defines
	 * the so calles leaf position. This position is calles from left to right. Left means for example B in the
	 * following tupple (B,C,D) and cother example is the sub relation row (L,M) in (G,(L,M)).
	 */
	public void setLeafPosition (int leafPosition)
	{
		this.leafPosition = leafPosition;
	}

	/**
	 * Gets the leaf distance between this sub tree and the lowest leaf of this sub tree.
	 * 
	 * @return The distance between the leafs of this sub tree and the lowest leaf of this sub tree.
	 */
	public int getLeafDistance ()
	{
		return leafDistance;
	}

	/**
	 * Sets the leaf distance between this sub tree and the lowest leaf of this sub tree.
	 * 
	 * @param leafDistance The distance between the leafs of this sub tree and the lowest leaf of this sub tree.
	 */
	public void setLeafDistance (int leafDistance)
	{
		this.leafDistance = leafDistance;
	}
	
	public double getPValue()
	{
		return pValue;
	}
	
	public void setPValue(double pValue)
	{
		this.pValue = pValue;
	}

    public void setTotalGoGeneProductCounts(int count)
    {
        totalGoGeneProductCounts = count;
    }

    public void getTotalGoGeneProductCountsAsync(final GOProductCountCallbackReceiver receiver)
    {
        // If the count is already loaded, the receiver is called at once on the caller's thread.
        if(totalGoGeneProductCounts>=0)
        {
            receiver.onProductCount(id, totalGoGeneProductCounts);
        }
        else
        {
            GOProductCountCallbackReceiver callback = 
                new GOProductCountCallbackReceiver()
                {
                    public void onProductCount(int goId, int count)
                    {
                        // Replies for other term ids are ignored. The count is cached before
                        // forwarding, so the receiver already sees it as loaded.
                        if(goId==id)
                        {
                            totalGoGeneProductCounts = count;
                            receiver.onProductCount(goId, count);
                        }
                    }
                };
                
            GODatabaseConnection.getInstance().requestProductCount(this, callback);
        }
    }
    
    public boolean isTotalGoGeneProductCountsLoaded()
    {
        if(totalGoGeneProductCounts>=0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    public int getTotalGoGeneProductCounts()
    {
        if(totalGoGeneProductCounts<0)
        {
            // This is a synchronous database query. If it returns a negative value, the next call
            // queries again.
            totalGoGeneProductCounts = GODatabaseConnection.getInstance().getProductCount(id);        
        }
        
        return totalGoGeneProductCounts;
    }

}

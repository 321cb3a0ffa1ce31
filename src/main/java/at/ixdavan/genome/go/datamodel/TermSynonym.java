package at.ixdavan.genome.go.datamodel;

/**
 * This class defines a synonym of a term
 * 
 */
public class TermSynonym
{
	/**
	 * ID of the term with this synonym.
	 */
	private int id;

	/**
	 * Name of the synonym.
	 */
	private String name;

	/**
	 * Type of the synonym.
	 */
	private String type;

	/**
	 * Creates an instance of the synonym.
	 */
	public TermSynonym (int id, String name, String type)
	{
		// The id is the owning term's id, so all synonyms of one term share it. Term.addSynonyms()
		// does not check that it matches.
		this.id = id;
		this.name = name;
		this.type = type;
	}

	/**
	 * Returns the type of this synonym.
	 */
	public String getType ()
	{
		return this.type;
	}

	/**
	 * Sets the type of this synonym.
	 */
	public void setType (String type)
	{
		this.type = type;
	}

	/**
	 * Returns the id of this synonym.
	 */
	public int getId ()
	{
		return this.id;
	}

	/**
	 * Sets the id of this synonym.
	 */
	public void setId (int id)
	{
		this.id = id;
	}

	/**
	 * Returns the name of this synonym.
	 */
	public String getName ()
	{
		return this.name;
	}

	/**
	 * Sets the name of this synonym.
	 */
	public void setName (String name)
	{
		this.name = name;
	}

}

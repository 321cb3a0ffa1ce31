package at.ixdavan.genome.go.datamodel;

/**
 * This class defines the definition of one Term.
 * 
 */
public class TermDefinition {
	
	/**
	 * The ID of the term this object stands for.
	 */
	private int id;
	
	/**
	 * The definition of the term this object stands for.
	 */
	private String definition;
	
	/**
	 * The ID of the source the definition came from. 
	 */
	private int sourceId;
	
	/**
	 * The name of the source, the definition came from.
	 */
	private String sourceName;

	/**
	 * The URL of the source, the definition came from. 
	 */
	private String sourceUrl;

	/**
	 * The comment on the definition, or null.
	 */
	private String comment;

	/**
	 * The references of the definition (e.g. "GOC:go_curators, PMID:11563486"), or null.
	 */
	private String reference;
	
	/**
	 * Creates an instance of this class.
	 * 
	 * @param id The ID of the term this object stands for.	 
	 * @param definition The definition text for this term.
	 * @param sourceId The ID of the source the definition came from. 
	 * @param sourceName The name of the source, the definition came from. 
	 * @param sourceUrl The URL of the source, the definition came from.
	 */ 
	public TermDefinition(int id, String definition, int sourceId, String sourceName, String sourceUrl){
		// The id is the id of the term this definition belongs to. Term.setTermDefinition() does
		// not check that it matches Term.getId(). sourceId identifies the source separately, and
		// all values, including null strings, are stored unchecked.
		this.id = id;
		this.definition = definition;
		this.sourceId = sourceId;
		this.sourceName = sourceName;
		this.sourceUrl = sourceUrl;
	}

	/**
	 * Creates an instance with the definition's comment and references.
	 */
	public TermDefinition(int id, String definition, int sourceId, String sourceName, String sourceUrl, String comment, String reference){
		this(id, definition, sourceId, sourceName, sourceUrl);
		this.comment = comment;
		this.reference = reference;
	}

	/**
	 * @return Returns the comment, or null.
	 */
	public String getComment() {
		return this.comment;
	}

	/**
	 * @return Returns the references, or null.
	 */
	public String getReference() {
		return this.reference;
	}
	
	/**
	 * @return Returns the sourceId.
	 */
	public int getSourceId() {
		return this.sourceId;
	}
	
	/**
	 * @param sourceId The sourceId to set.
	 */
	public void setSourceId(int sourceId) {
		this.sourceId = sourceId;
	}
	
	/**
	 * @return Returns the sourceUrl.
	 */
	public String getSourceUrl() {
		return this.sourceUrl;
	}
	
	/**
	 * @param sourceUrl The sourceUrl to set.
	 */
	public void setSourceUrl(String sourceUrl) {
		this.sourceUrl = sourceUrl;
	}
	
	/**
	 * @return Returns the sourceName.
	 */
	public String getSourceName() {
		return this.sourceName;
	}
	
	/**
	 * @param sourceName The sourceName to set.
	 */
	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}
	
	/**
	 * @return Returns the definition.
	 */
	public String getDefinition() {
		return this.definition;
	}
	
	/**
	 * @param definition The definition to set.
	 */
	public void setDefinition(String definition) {
		this.definition = definition;
	}
	
	/**
	 * @return Returns the id.
	 */
	public int getId() {
		return this.id;
	}
	
	/**
	 * @param id The id to set.
	 */
	public void setId(int id) {
		this.id = id;
	}
}

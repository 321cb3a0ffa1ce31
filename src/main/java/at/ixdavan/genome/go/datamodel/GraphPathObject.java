package at.ixdavan.genome.go.datamodel;

/**
 * Transitive path from term to term. 
 */
public class GraphPathObject {
	private int term1Id;
	private int term2Id;
	private int distance;
	/**
	 * Relationship is an int code. Its meaning is not defined in this class.
	 */
	private int relationship;
	
	
	/**
	 * @param term1Id The term that defines the start point of this path.
	 * @param term2Id The term that defines the end point of this path. 
	 * @param distance The distance between term1 and term2.
	 * @param relationship The transitive type of the term, this is the type 	of the path.
	 */	 
	public GraphPathObject(int term1Id, int term2Id, int distance, int relationship){
		// The constructor takes distance before relationship. Term2Term takes them the other way
		// round. Both are ints, so a swapped call still compiles.
		this.term1Id = term1Id;
		this.term2Id = term2Id;
		this.distance = distance;
		this.relationship = relationship;
	}
	/**
	 * @return Returns the distance.
	 */
	public int getDistance() {
		return this.distance;
	}
	/**
	 * @param distance The distance to set.
	 */
	public void setDistance(int distance) {
		this.distance = distance;
	}
	/**
	 * @return Returns the term1Id.
	 */
	public int getTerm1Id() {
		return this.term1Id;
	}
	/**
	 * @param term1Id The term1Id to set.
	 */
	public void setTerm1Id(int term1Id) {
		this.term1Id = term1Id;
	}
	/**
	 * @return Returns the term2Id.
	 */
	public int getTerm2Id() {
		return this.term2Id;
	}
	/**
	 * @param term2Id The term2Id to set.
	 */
	public void setTerm2Id(int term2Id) {
		this.term2Id = term2Id;
	}
	/**
	 * @return Returns the relationship.
	 */
	public int getRelationship() {
		return this.relationship;
	}
	/**
	 * @param relationship The relationship to set.
	 */
	public void setRelationship(int relationship) {
		this.relationship = relationship;
	}
}

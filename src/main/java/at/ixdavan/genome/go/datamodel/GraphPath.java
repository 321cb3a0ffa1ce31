package at.ixdavan.genome.go.datamodel;

/**
 * Transitive path from term to term. 
 */
public class GraphPath {
	/**
	 * Stored as given without checks. Ids and length may be any int, negatives included, and the
	 * setters change a path in place.
	 */
	private int startId;
	private int endId;
	private int length;
	
	/**
	 * @param startId The id of the start term of the path.
	 * @param endId The id of the end term of the path.
	 * @param length The length of the path.
	 */	 
	public GraphPath(int startId, int endId, int length){
		this.startId = startId;
		this.endId = endId;
		this.length = length;
		
	}

	/**
	 * @return Returns the length.
	 */
	public int getLength() {
		return this.length;
	}

	/**
	 * @param length The length to set.
	 */
	public void setLength(int length) {
		this.length = length;
	}

	/**
	 * @return Returns the startId.
	 */
	public int getStartId() {
		return this.startId;
	}
	/**
	 * @param startId The startId to set.
	 */
	public void setStartId(int startId) {
		this.startId = startId;
	}
	/**
	 * @return Returns the endId.
	 */
	public int getEndId() {
		return this.endId;
	}
	/**
	 * @param endId The endId to set.
	 */
	public void setEndId(int endId) {
		this.endId = endId;
	}
}

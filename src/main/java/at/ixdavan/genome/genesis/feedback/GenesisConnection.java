package at.ixdavan.genome.genesis.feedback;

public interface GenesisConnection {

	/**
	 * Base address used by both clients. The endpoint paths "feedback" and "versioninfo" are
	 * appended to it.
	 */
	public static final String SERVER_URL = "https://feedback.example:443/FeedbackServer/";

}

package at.ixdavan.genome.genesis.feedback;

public interface GenesisConnection {

	/**
	 * Base address used by both clients. The endpoint paths "feedback" and "versioninfo" are
	 * appended to it. The setting genesis.feedback.url (a system property) chooses another server.
	 */
	public static final String SERVER_URL = System.getProperty("genesis.feedback.url", "https://feedback.example:443/FeedbackServer/");

}

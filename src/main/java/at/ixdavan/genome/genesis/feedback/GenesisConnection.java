package at.ixdavan.genome.genesis.feedback;

public interface GenesisConnection {

	/**
	 * Base address used by both clients. The endpoint paths "feedback" and "versioninfo" are
	 * appended to it. The setting genesis.feedback.url (a system property) chooses the server; by
	 * default it is looked for on this machine.
	 */
	public static final String SERVER_URL = System.getProperty("genesis.feedback.url", "http://127.0.0.1:8085/FeedbackServer/");

}

/*
 * Queries the "versioninfo" endpoints of SERVER_URL through one lazily created Jersey client. Each
 * method returns a fallback instead of throwing: Version(0, 0, 0) or an empty string. main prints
 * all three results as a quick check against the server.
 */
package at.ixdavan.genome.genesis.feedback;

import com.fasterxml.jackson.jaxrs.json.JacksonJsonProvider;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Entity;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.Form;
import javax.ws.rs.core.MediaType;

import org.glassfish.jersey.client.ClientConfig;
import org.glassfish.jersey.client.ClientProperties;

public class VersionInfoClient {
	private static VersionInfoClient instance = null;

	private WebTarget target;

	public static VersionInfoClient getInstance() {
		if (instance == null) {
			instance = new VersionInfoClient();
		}
		return instance;
	}

	private VersionInfoClient() {
		ClientConfig config = new ClientConfig();
		// Jackson is registered so that get(Version.class) can map the JSON body into a Version.
		config.register(JacksonJsonProvider.class);

		Client client = ClientBuilder.newClient(config);
		client.property(ClientProperties.CONNECT_TIMEOUT, 5000);
		client.property(ClientProperties.READ_TIMEOUT, 5000);

		target = client.target(GenesisConnection.SERVER_URL);
	}

	public Version getVersion() {
		// On failure the message goes to standard output and this 0.0.0 default is returned.
		Version retVal = new Version(0, 0, 0);

		try {
			retVal = target.path("versioninfo").request().accept(MediaType.APPLICATION_JSON).get(Version.class);
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}

		return retVal;
	}

	public static void main(String[] args) {
		System.out.println(getInstance().getVersion().toString());
		System.out.println(getInstance().getChangelog());
		System.out.println(getInstance().getDownloadLink());
	}

	public Version getNewestVersion(String licensenumber) {
		try {
			Form form = new Form();
			// The license is encoded the same way submitFeedback encodes the uid.
			form.param("h", LicenseUtils.encodeLicense(licensenumber));

			return target.path("versioninfo")
					.request()
					.accept(MediaType.APPLICATION_JSON)
					.post(Entity.entity(form, "application/x-www-form-urlencoded"), Version.class);
		} catch (Exception e) {
			return new Version(0, 0, 0);
		}
	}

	public String getChangelog() {
		try {
			return target.path("versioninfo").path("changelog").request().accept(MediaType.APPLICATION_JSON).get(String.class);
		} catch (Exception e) {
			return "";
		}
	}

	public String getDownloadLink() {
		try {
			return target.path("versioninfo").path("downloadlink").request().accept(MediaType.APPLICATION_JSON).get(String.class);
		} catch (Exception e) {
			return "";
		}
	}
}

/*
 * Sends feedback reports and asks for version data over HTTP through one lazily created Jersey
 * client bound to GenesisConnection.SERVER_URL. submitFeedback turns a FeedbackReport into a
 * multipart form and posts it to "feedback", then maps the outcome to RESPONSE. The version
 * methods post or get under "versioninfo" and return a zero version or an empty string on any
 * exception.
 */
package at.ixdavan.genome.genesis.feedback;

import java.io.File;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import javax.ws.rs.ProcessingException;
import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Entity;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.Form;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.glassfish.jersey.client.ClientConfig;
import org.glassfish.jersey.client.ClientProperties;
import org.glassfish.jersey.media.multipart.FormDataMultiPart;
import org.glassfish.jersey.media.multipart.file.FileDataBodyPart;
import org.glassfish.jersey.media.multipart.file.StreamDataBodyPart;
import org.glassfish.jersey.media.multipart.internal.MultiPartWriter;

/** Class to submit User Feedback to the Genesis Server. Note that it does not check whether the transmitted file might be an undesired thing. */
public class SubmitFeedbackClient {
	private static SubmitFeedbackClient instance = null;

	private WebTarget target;

	/**
	 * SUCCESS only for HTTP 200; SERVER_ERROR for any other status; CONNECTION_ERROR for refused
	 * connections and timeouts; OTHER_ERROR for any other failure.
	 */
	public static enum RESPONSE {
		CONNECTION_ERROR, SERVER_ERROR, OTHER_ERROR, SUCCESS
	}

	public static SubmitFeedbackClient getInstance() {
		if (instance == null) {
			instance = new SubmitFeedbackClient();
		}
		return instance;
	}

	private SubmitFeedbackClient() {
		Client client = ClientBuilder.newClient(new ClientConfig());
		client.register(MultiPartWriter.class);
		// Connect and read each give up after 5000 ms, and the resulting timeout is reported as
		// CONNECTION_ERROR.
		client.property(ClientProperties.CONNECT_TIMEOUT, 5000);
		client.property(ClientProperties.READ_TIMEOUT, 5000);

		target = client.target(GenesisConnection.SERVER_URL);
	}

	public RESPONSE submitFeedback(FeedbackReport report) {
		try {
			String stackTraceInfo = "";

			// The trace text is the canonical class name followed by one frame per line and a
			// closing newline; it stays empty when there is no throwable.
			if (report.getThrowable() != null) {
				StackTraceElement[] trace = report.getThrowable().getStackTrace();

				StringBuilder stackTrace = new StringBuilder(trace.length * 100);

				stackTrace.append(report.getThrowable().getClass().getCanonicalName());

				if (trace != null) {
					for (StackTraceElement ste : trace) {
						stackTrace.append("\n");
						stackTrace.append(ste.toString());
					}
					stackTrace.append("\n");
				}

				stackTraceInfo = stackTrace.toString();
			}

			FormDataMultiPart multiPart = new FormDataMultiPart();

			File file = report.getDatafile();
			// A missing or unreadable data file is left out and the rest is still sent.
			if (file != null && file.exists() && file.canRead()) {
				FileDataBodyPart datafileBodyPart = new FileDataBodyPart("file", file, MediaType.APPLICATION_OCTET_STREAM_TYPE);

				multiPart.bodyPart(datafileBodyPart);
			}

			if (report.getScreenshot() != null) {
				multiPart.bodyPart(new StreamDataBodyPart("screenshot", report.getScreenshotStream()));
			}

			if (report.getSysinfoScreenshot() != null) {
				multiPart.bodyPart(new StreamDataBodyPart("sysinfo", report.getSysinfoScreenshotStream()));
			}

			// The field names are what the server reads; "h" carries the uid in encodeLicense
			// form.
			multiPart.field("Text", report.getText());
			multiPart.field("StackTrace", stackTraceInfo);
			multiPart.field("E-Mail", report.getEmail());
			multiPart.field("h", LicenseUtils.encodeLicense(report.getUid()));

			Response response = target.path("feedback").request(MediaType.MULTIPART_FORM_DATA).post(Entity.entity(multiPart, multiPart.getMediaType()));
			int status = response.getStatus();
			// The body is not used, so the response is closed right after the status is read.
			response.close();

			if (status == 200) {
				return RESPONSE.SUCCESS;
			} else {
				return RESPONSE.SERVER_ERROR;
			}

		} catch (ProcessingException e) {
			// Only a refused connection or a socket timeout counts as a connection error; other
			// processing failures are printed and fall through to OTHER_ERROR.
			if (e.getCause() != null && (e.getCause() instanceof ConnectException || e.getCause() instanceof SocketTimeoutException)) {
				return RESPONSE.CONNECTION_ERROR;
			} else {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return RESPONSE.OTHER_ERROR;
	}

	/**
	 * Sends the license number as plain "lk", while VersionInfoClient sends it encoded as "h"; any
	 * failure yields version 0.0.0.
	 */
	public Version getNewestVersion(String licensenumber) {
		try {
			Form form = new Form();
			form.param("lk", licensenumber);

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

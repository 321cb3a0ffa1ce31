/*
 * Holds one user feedback submission: free text, a contact address, an optional throwable, an
 * optional data file, two optional screenshots and an identifier. Text and email are never null,
 * so callers can send them as form fields without checks. The images can be read raw or as
 * PNG-encoded streams, which SubmitFeedbackClient attaches as multipart body parts.
 */
package at.ixdavan.genome.genesis.feedback;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class FeedbackReport {
	
	private String text;
	private String email;
	private Throwable throwable;
	
	private File datafile;
	private BufferedImage screenshot;
	private BufferedImage sysinfoScreenshot;
	/**
	 * Sent through LicenseUtils.encodeLicense on submit; a null uid makes submitFeedback end with
	 * OTHER_ERROR.
	 */
	private String uid;
	
	public FeedbackReport() {
		this.text = "";
		this.email = "";
	}
	
	public String getText() {
		return text;
	}
	
	/**
	 * Null is stored as an empty string, matching the constructor's default.
	 */
	public void setText(String text) {
		if (text == null) text = "";
		this.text = text;
	}
	
	public String getEmail() {
		return email;
	}
	
	public void setEmail(String email) {
		if (email == null) email = "";
		this.email = email;
	}
	
	public Throwable getThrowable() {
		return throwable;
	}
	
	public void setThrowable(Throwable throwable) {
		this.throwable = throwable;
	}
	
	public File getDatafile() {
		return datafile;
	}
	
	public void setDatafile(File datafile) {
		this.datafile = datafile;
	}
	
	public BufferedImage getScreenshot() {
		return screenshot;
	}
	
	/**
	 * Returns an empty stream instead of null when no screenshot is set; otherwise it encodes the
	 * whole image to PNG in memory on every call.
	 */
	public InputStream getScreenshotStream() throws IOException {
		

		if (screenshot == null)
			return new ByteArrayInputStream(new byte[0]);

		
		// Starting capacity is width*height*8 bytes, for example 800x600 gives 3,840,000; the
		// buffer still grows if the PNG is larger.
		ByteArrayOutputStream storage = new ByteArrayOutputStream(screenshot.getHeight() * screenshot.getWidth() * 4 * 2);
		ImageIO.write(screenshot, "png", storage);
		
		return new ByteArrayInputStream(storage.toByteArray());
	}
	
	public InputStream getSysinfoScreenshotStream() throws IOException {
		
		if (sysinfoScreenshot == null)
			return new ByteArrayInputStream(new byte[0]);

		
		ByteArrayOutputStream storage = new ByteArrayOutputStream(sysinfoScreenshot.getHeight() * sysinfoScreenshot.getWidth() * 4 * 2);
		ImageIO.write(sysinfoScreenshot, "png", storage);
		
		return new ByteArrayInputStream(storage.toByteArray());
	}
	
	public void setScreenshot(BufferedImage screenshot) {
		this.screenshot = screenshot;
	}

	public BufferedImage getSysinfoScreenshot() {
		return sysinfoScreenshot;
	}

	public void setSysinfoScreenshot(BufferedImage sysinfoScreenshot) {
		this.sysinfoScreenshot = sysinfoScreenshot;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
	
}

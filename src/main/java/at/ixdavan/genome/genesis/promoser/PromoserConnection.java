package at.ixdavan.genome.genesis.promoser;

import at.ixdavan.genome.genesis.ProgramProperties;
import at.ixdavan.genome.util.GenesisLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * Talks to the Promoser service at the address of the setting promoserUrl. A request for the
 * promoters of a list of accessions answers a result id; the result is then fetched as XML report
 * (with that id) and as FASTA (with the id without "xml").
 */
public class PromoserConnection {

    private static final int TIMEOUT = 60000;

    private GenesisLog logger;

    private String url;

    public PromoserConnection(GenesisLog logger) {
        this.logger = logger;
        this.url = ProgramProperties.getInstance().getPromoserUrl();
    }

    /**
     * @param upstream bases before the transcription start site
     * @param downstream bases after it
     * @param quality the least quality of a transcription start site
     * @param alternative "1" for every promoter of an accession, "0" for the best one
     * @return the result id, or null when the service refuses the request
     */
    public String requestPromoters(String accessions, String upstream, String downstream, String quality, String alternative) throws IOException {
        String form = "accessions=" + URLEncoder.encode(accessions, "UTF-8") + "&upstream=" + upstream + "&downstream=" + downstream
                + "&quality=" + quality + "&alternative=" + alternative;

        HttpURLConnection connection = open(url + "request");
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }

        if (connection.getResponseCode() != 200) {
            logger.error("Promoser refused the request: " + connection.getResponseCode() + " " + connection.getResponseMessage());
            return null;
        }
        try (InputStream in = connection.getInputStream()) {
            String id = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            logger.info("Promoser result " + id);
            return id;
        }
    }

    /**
     * Downloads the result; on failure it waits a second before it reports false, so a caller
     * that retries does not flood the service.
     *
     * @return whether the file was written
     */
    public boolean fetchFile(String id, String localPath) {
        try {
            HttpURLConnection connection = open(url + "result?id=" + URLEncoder.encode(id, "UTF-8"));
            if (connection.getResponseCode() == 200) {
                try (InputStream in = connection.getInputStream()) {
                    Files.copy(in, Paths.get(localPath), StandardCopyOption.REPLACE_EXISTING);
                }
                return true;
            }
            logger.warn("Promoser result " + id + ": " + connection.getResponseCode() + " " + connection.getResponseMessage());
        } catch (IOException e) {
            logger.warn("Promoser result " + id + " could not be fetched", e);
        }

        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return false;
    }

    private HttpURLConnection open(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        return connection;
    }
}

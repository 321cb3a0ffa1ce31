/*
 * Splits a comma separated list of accession numbers into chunks of at most chunkSize entries.
 * Each chunk is sent as its own promoter request through one shared PromoserConnection, and the
 * answers are downloaded into numbered files in the output directory. For each chunk the returned
 * id is fetched first as an XML file and then, with "xml" stripped from the id, as a FASTA file,
 * each with a bounded number of retries. A failure inside one chunk is printed and that chunk is
 * skipped, so later chunks still run. A failure outside the chunk loop is wrapped in a
 * RuntimeException.
 */
package at.ixdavan.genome.genesis.promoser;

import at.ixdavan.genome.util.GeneralUtils;
import at.ixdavan.genome.util.GenesisFileUtils;
import at.ixdavan.genome.util.GenesisLog;

import java.text.DecimalFormat;

public class PromoserRequestProcessor {

    /**
     * The fetch loops call fetchFile at most five times per file: after the fifth failure attempts
     * reaches 5 and the part is abandoned with an exception.
     */
    private static final int MAX_FETCH_ATTEMPTS = 5;

    private int chunkSize;
    private long startTime;
    private GenesisLog logger;
    private DecimalFormat formatter;

    public PromoserRequestProcessor(GenesisLog logger) {
    	// With 1000 entries per chunk, 2500 accessions give ceil(2.5) = 3 parts of 1000, 1000 and
    	// 500 entries.
    	chunkSize = 1000;
        this.logger = logger;
        formatter = new DecimalFormat();
        // At least two integer digits zero-pads part numbers in file names, so part 1 becomes
        // "part01" and part 12 stays "part12".
        formatter.setMinimumIntegerDigits(2);
    }

    public void executeRequests(String genbankIDs, String outputDirectory, String resultFileName)
    {
        try {
            startTime = System.currentTimeMillis();

            logger.info("Starting program");

            PromoserConnection promoserConnection = new PromoserConnection(logger);

            // split drops trailing empty entries, but an empty input string still yields one empty
            // entry, so one part and one request are produced.
            String[] genbankArray = genbankIDs.split(",");
            logger.info("Accession number to process = "+genbankArray.length);

            int numberOfParts = (int)Math.ceil( (double) genbankArray.length / chunkSize );
            logger.info("Number of parts = " + numberOfParts);

            StringBuffer[] genBankIds = new StringBuffer[numberOfParts];
            int[] genBankIdCount = new int[numberOfParts];

            int currentPart = -1;

            // split the accession list into comma separated chunks of chunkSize entries
            for( int i = 0; i < genbankArray.length; i++)
            {
                // A new buffer starts whenever i is a multiple of chunkSize, so entry i lands in
                // part i / chunkSize, and numberOfParts matches the number of buffers created.
                if( i % chunkSize == 0)
                {
                    currentPart++;
                    genBankIds[currentPart] = new StringBuffer();

                }

                genBankIds[currentPart].append(genbankArray[i]);
                genBankIds[currentPart].append(",");

                genBankIdCount[currentPart]++;

            }

            // Removes the comma appended after the last id of each part. Every part holds at least
            // one entry, so each buffer ends in a comma here.
            for( int i = 0; i < genBankIds.length; i++)
                genBankIds[i].deleteCharAt(genBankIds[i].length()-1);


            for(int i=0;i<genBankIds.length;i++)
            {
                logger.info("------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------");
                // The logged range is zero based: with 2500 ids, part index 2 is reported as "2000
                // to 2499".
                logger.info("Getting promoters for sequences " + ((i)*chunkSize) + " to " + ((i)*chunkSize+genBankIdCount[i]-1) + " ...");

                GenesisFileUtils.createDirectory(outputDirectory);

                try {

                    // The four numeric strings are passed unchanged to the request for every part.
                    String id = promoserConnection.requestPromoters(genBankIds[i].toString(), "5000", "500", "0", "0");

                    // A null id skips both downloads, but the XML path below is still logged for
                    // this part.
                    if( id != null )
                    {
                        // Retries up to MAX_FETCH_ATTEMPTS times, then gives up on this part.
                        int attempts = 0;
                        while(!promoserConnection.fetchFile(id, outputDirectory + "/" + resultFileName + ".part" + formatter.format(i+1) + ".xml"))
                        {
                            if(++attempts >= MAX_FETCH_ATTEMPTS)
                                throw new Exception("Fetching of result data failed for part " + formatter.format(i+1));
                            logger.info("Fetching of result data failed, retrying request!");
                        }

                        // replaceAll removes every occurrence of "xml" in the id, not only a
                        // suffix, before the FASTA file is requested.
                        id = id.replaceAll("xml","");

                        attempts = 0;
                        while(!promoserConnection.fetchFile(id, outputDirectory + "/" + resultFileName + ".part" + formatter.format(i+1) + ".fasta"))
                        {
                            if(++attempts >= MAX_FETCH_ATTEMPTS)
                                throw new Exception("Fetching of FASTA data failed for part " + formatter.format(i+1));
                            logger.info("Fetching of FASTA data failed, retrying request!");
                        }

                    }

                    logger.info(outputDirectory + "/" + resultFileName + ".part" + formatter.format(i+1) + ".xml");
                }
                catch (Exception e) {
                    // Catching here confines a failed request or exhausted fetch retries to this
                    // part; the loop continues with the next part.
                    e.printStackTrace();
                }
            }

            logger.info("------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------");
            logger.info("Promoser requests executed in "+GeneralUtils.getTime(startTime));
        }
        catch (Exception e) {
            e.printStackTrace();
            // Errors from splitting or setup end the whole run and reach the caller as an
            // unchecked exception.
            throw new RuntimeException(e);
        }

    }

}

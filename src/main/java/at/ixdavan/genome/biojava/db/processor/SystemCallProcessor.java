package at.ixdavan.genome.biojava.db.processor;

import at.ixdavan.genome.biojava.db.DatabaseDefinition;
import at.ixdavan.genome.biojava.db.DatabaseDefinitionInterface;
import at.ixdavan.genome.biojava.db.processor.definition.ProcessorDefinitionInterface;
import at.ixdavan.genome.biojava.db.processor.definition.SystemCallProcessorDefinition;
import at.ixdavan.genome.biojava.db.repository.DatabaseRepositoryInterface;
import at.ixdavan.genome.biojava.exception.ProcessingException;
import at.ixdavan.genome.biojava.exception.RepositoryManagementException;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;

/**
 *
 *         If the definition of a database contains a processor which is a system call our ProcessorFactory will create a
 * SystemCallProcessor. A SystemCallProcessor is able to execute external applications.
 */
public class SystemCallProcessor extends AbstractProcessor {

    /**
     * Kept apart from the inherited definition, which this class never sets, so getDefinition()
     * returns null unless it is set from outside.
     */
    private SystemCallProcessorDefinition systemCallDefinition = null;

    public static String TYPE_NAME = "genericsystemcall";


    /**
     * Throws ClassCastException for any other definition type.
     */
    public SystemCallProcessor(ProcessorDefinitionInterface def) {

        this.systemCallDefinition = (SystemCallProcessorDefinition) def;
    }

    public void prepare(DatabaseRepositoryInterface repository, DatabaseDefinition definition)
            throws ProcessingException {

    }

    public boolean canProcess(DatabaseRepositoryInterface repository, DatabaseDefinitionInterface definition)
            throws ProcessingException {
        return true;
    }

    public String[] getInputFiles(DatabaseRepositoryInterface repository, DatabaseDefinitionInterface dbdef)
            throws ProcessingException {
        return null;
    }

    /**
     * Returns -1 when no command path is set or the path does not exist, and 0 otherwise, also
     * when there are no files. Exit codes of the started processes are not checked.
     */
    public int execute(DatabaseRepositoryInterface dr, DatabaseDefinitionInterface dd) throws ProcessingException {

        if (systemCallDefinition.getCommandPath() == null) {
            return -1;
        }

        // if the specified userspath does not exists, we can't peform the call
        if (!new File(systemCallDefinition.getCommandPath()).exists()) {
            return -1;
        }


        // now process the files
        StringBuilder cmdString = new StringBuilder();
        try {

            String[] listOfFiles = dr.getDatabaseFiles(dd);
            if (listOfFiles != null && listOfFiles.length > 0) {
                // we can continue
                for (int i = 0; i < listOfFiles.length; i++) {

                    // create the command to execute
                    cmdString = new StringBuilder();
                    // This quoted string only appears in the error message; the command actually
                    // runs from cmdArray.
                    cmdString.append(systemCallDefinition.getCommandPath());
                    cmdString.append(" -c processDatabase");
                    cmdString.append(" -d '");
                    cmdString.append(dd.getName());
                    cmdString.append("' -v '");
                    cmdString.append(dd.getVersion());
                    cmdString.append("' -f '");
                    cmdString.append(listOfFiles[i]);
                    cmdString.append("'");
                    // Each argument reaches exec separately, so no shell splits or interprets
                    // names with spaces. String.valueOf turns null into "null".
                    String[] cmdArray = new String[]{
                            systemCallDefinition.getCommandPath(),
                            "-c", "processDatabase",
                            "-d", String.valueOf(dd.getName()),
                            "-v", String.valueOf(dd.getVersion()),
                            "-f", String.valueOf(listOfFiles[i])
                    };
                    // Starts one process per database file, in list order. Each one's standard
                    // output is read to the end and its exit awaited before the next starts.
                    Process systemProcess = new ProcessBuilder(cmdArray)
                            .redirectError(ProcessBuilder.Redirect.INHERIT).start();

                    // just to read the stream
                    DataInputStream in = new DataInputStream(systemProcess.getInputStream());

                    int maxDataSize = 1024;
                    byte rawdata[] = new byte[maxDataSize];

                    int bytesRead;
                    // read returns -1 at the end of the stream, which ends the loop. Only standard
                    // output is echoed; error output goes straight to this program's error stream.
                    try {
                        while ((bytesRead = in.read(rawdata)) > 0) {
                            System.out.print("ExecutionSystemCall: " + new String(rawdata, 0, bytesRead));
                        }
                        systemProcess.waitFor();
                    } catch (InterruptedException ie) {
                        Thread.currentThread().interrupt();
                        throw new ProcessingException(ie.getMessage() + " Executing: " + cmdString.toString());
                    } finally {
                        in.close();
                        systemProcess.getOutputStream().close();
                    }
                }

                return 0;

            }
            return 0;

        } catch (RepositoryManagementException e) {
            throw new ProcessingException(e.getMessage());

        } catch (IOException ioe) {
            // cmdString holds the last command built, or is empty if the error came before the
            // first one.
            throw new ProcessingException(ioe.getMessage() + " Executing: " + cmdString.toString());
        }

    }

    public Long getLatestId(DatabaseRepositoryInterface dr, DatabaseDefinitionInterface dd) throws ProcessingException {
        return null;
    }
}

/*
 * Drives a cluster pipeline that assigns GO terms to query sequences. The GO sequence file is
 * uploaded and built into a remote BLAST database, and the query FASTA is indexed, split into part
 * files and submitted as BLAST jobs. The results are then compressed, fetched, unpacked, parsed
 * and turned into a tab-separated GO mapping. run reads the options and the project XML, then
 * calls every step in order in all mode, or only the step that a single mode flag selects. Steps
 * share state through fields: the project settings, the jobs vector and the job storage file,
 * which createBlastParts writes and loadJobs reads back, so later steps can run in separate
 * invocations. Fixed file names tie the steps together, such as GO-Sequences.blast, the .partNN
 * names and <target>GOMapping.txt.
 */
package at.ixdavan.genome.genesis.clusterclient;

import at.ixdavan.genome.biojava.fasta.FastaParser;
import at.ixdavan.genome.biojava.fasta.FastaParserFactory;
import at.ixdavan.genome.biojava.fasta.FastaStore;
import at.ixdavan.genome.clusterclient.UserdefinedClusterJob;
import at.ixdavan.genome.genesis.ProgramProperties;
import at.ixdavan.genome.genesis.blast.BlastHitIDGroup;
import at.ixdavan.genome.genesis.blast.BlastHitIDPair;
import at.ixdavan.genome.genesis.blast.BlastParsingProcessor;
import at.ixdavan.genome.genesis.blast.BlastTask;
import at.ixdavan.genome.genesis.comparativegenomics.ComparativeGenomicsProject;
import at.ixdavan.genome.genesis.comparativegenomics.DatabaseProcessor;
import at.ixdavan.genome.genesis.comparativegenomics.OrthologPair;
import at.ixdavan.genome.genesis.comparativegenomics.ProgramSingleton;
import at.ixdavan.genome.genesis.promoser.PromoserRequestProcessor;
import at.ixdavan.genome.go.GODatabaseConnection;
import at.ixdavan.genome.go.datamodel.Term;
import at.ixdavan.genome.util.GeneralUtils;
import at.ixdavan.genome.util.GenesisFileUtils;
import at.ixdavan.genome.util.GenesisLog;
import at.ixdavan.genome.util.swing.GenesisSSHFileTransferProgress;
import at.ixdavan.genome.util.swing.LogPanel;
import at.ixdavan.genome.util.swing.ProgressBar;

import com.sshtools.j2ssh.SftpClient;
import com.sshtools.j2ssh.SshClient;
import com.sshtools.j2ssh.session.SessionChannelClient;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * <p>
 * Runs the GO annotation workflow on the cluster: copies and formats the GO sequence database,
 * creates BLAST jobs for the query sequences, fetches and parses the results and creates the
 * GO mappings.
 *
 */
public class GOAnnotationProcessor
{
   private static final int DEFAULT_PAGE_SIZE = 40;

   /**
    * Mode and help flags must match a whole argument in parseArguments; each mode flag overwrites
    * runMode, so when several are given the last one decides.
    */
   private static final String CHECK_FLAG = "-check";
   private static final String COPY_FLAG = "-copy";
   private static final String FORMAT_FLAG = "-format";
   private static final String SUBMIT_FLAG = "-submit";
   private static final String STATUS_FLAG = "-status";
   private static final String FETCH_INFO_FLAG = "-fetchinfo";
   private static final String FETCH_FLAG = "-fetch";
   private static final String COMPRESS_FLAG = "-compress";
   private static final String DELETE_FLAG = "-delete";
   private static final String DECOMPRESS_FLAG = "-decompress";
   private static final String PARSE_FLAG = "-parse";
   private static final String COMBINE_FLAG = "-combine";
   private static final String CREATE_GO_FLAG = "-creatego";
   private static final String ID_MAPPING_FLAG = "-idmapping";
   private static final String ALL_FLAG = "-all";
   /**
    * Prefix-matched: the value is the bracketed, comma-separated list after "-tasks=", for example
    * -tasks=[0,2].
    */
   private static final String TASKS_FLAG = "-tasks";

   private static final String HELP_QUESTION_FLAG = "-?";
   private static final String HELP_SHORT_FLAG = "-h";
   private static final String HELP_LONG_FLAG = "--help";

   /**
    * These switches also match whole arguments, except -t and -n, which are prefix-matched and
    * read their value from the fourth character on, as in -t=SSH2 or -n=3.
    */
   private static final String SKIP_REMOTE_FLAG = "-c";
   private static final String SKIP_STATUS_FLAG = "-s";
   private static final String KEEP_LOCAL_FLAG = "-d";
   private static final String TASK_COUNT_FLAG = "-n";
   private static final String TRANSFER_MODE_FLAG = "-t";

   //run modes
   private static final int MODE_ALL = 0; //performs all tasks
   private static final int MODE_CHECK = 1; //checks the job file
   private static final int MODE_COPY = 2; //copies files to cluster
   private static final int MODE_FORMAT = 3; //formats remote databases
   private static final int MODE_SUBMIT = 4; //submits jobs
   private static final int MODE_STATUS = 5; //checks jobs status
   private static final int MODE_COMPRESS = 6; //compresses job results remote
   private static final int MODE_FETCHINFO = 7; //fetches the job infos
   private static final int MODE_FETCH = 8; //fetches the jobs from the cluster
   private static final int MODE_DELETE = 9; //deletes all jobs locally and remote
   private static final int MODE_DECOMPRESS = 10; //decompresses the fetched job results
   private static final int MODE_COMBINE = 11; //combines the results
   private static final int MODE_PARSE = 12; //parses the results
   private static final int MODE_CREATEGO = 13; //create go mappings
   private static final int MODE_IDMAPPING = 14; //converts the unique ids to nucleotide ids

   private boolean remoteEnabled = true; //enables/disables remote file copying, combining etc. default is enabled
   private boolean keepLocalFiles = false;
   private boolean skipStatus = false; //skips status checking. default is off
   private boolean exitAfterSetup = false; //enables exiting program before any real work is done. default is off

   private int sequencesProcessed = 0; //the number of index sequences processed while creating the jobs
   private int maxParts = 1000; //the maximum parts allowed, in case the target file gets larger... it would generate more jobs
   /**
    * Set by createBlastParts to the number of part files written, or to the configured job count
    * when remote work is disabled; it bounds the part upload loop.
    */
   private int partCount = 0; //the actual number of blast parts
   /**
    * Set by -n, or to the number of listed indices when only -tasks is given; parseArguments
    * rejects an -n larger than the task list.
    */
   private int taskCount = 1;
   private int runMode = MODE_ALL; //execute all tasks
   /**
    * Replaced in createBlastParts by ceil(sequences / configured jobs).
    */
   private int sequencesPerPart = maxParts; //the number of sequences per part
   private int pendingCount;
   /**
    * -t=SOAP sets 1 and -t=SSH2 sets 2.
    */
   private int transferMode = 2; //the default transfer is via SSH
   private int maxHitsPerQuery = 1000;
   /**
    * Task indices whose jobs are counted, fetched, deleted and decompressed; createBlastParts tags
    * every job with index 0, so a -tasks list without 0 leaves those jobs out.
    */
   private int[] taskIndices = {0, 1, 2, 3};
   /**
    * stepStartTime and startTime hold epoch milliseconds used for the elapsed-time log lines.
    */
   private long stepStartTime;
   private long startTime;

   /**
    * Created in run; all connecting, submitting, status checks, fetching and job-file handling go
    * through it.
    */
   private ClusterJobProcessor jobProcessor;
   private HashMap resultMap = new HashMap();
   /**
    * Taken from jobProcessor after a successful connect; uploadSequences and createBlastParts put
    * files through it.
    */
   private SftpClient sftpClient = null;

   /**
    * The last command-line argument; parseArguments requires it to end in .xml, ignoring case.
    */
   private String projectFile = null;
   private String[] organismNames = new String[2];
   private String[] organismFiles = new String[2];
   private String mappingFilePath = null;
   private String outputDirectory = null;
   private String jobFileName = null;
   private String programArguments = new String();
   private String tempDirectory = null;
   private String outputPrefix = null;
   private String sourceName = null;
   private String reserveName = null;
   private String auxiliaryName = null;
   private String databaseName = null;
   private String extraOptions = null;
   private String queryDatabaseName = null;
   private String goTermsName = null;
   private String spareName = null;
   private String jobBaseName = null;
   private String promoserName = null;
   private String mappingName = null;
   private String blastJobType = "NCBI-BLAST";
   private String reportName = null;

   /**
    * UserdefinedClusterJob objects, filled by createBlastParts or replaced as a whole by loadJobs
    * from the job storage file.
    */
   private Vector jobs = null;

   /**
    * Created at the start of run, before parseArguments, whose error path for an oversized -n
    * already logs through it.
    */
   private GenesisLog log;
   /**
    * Passed to the SFTP upload of the GO sequence file to show its progress over the main frame.
    */
   private GenesisSSHFileTransferProgress transferProgress = new GenesisSSHFileTransferProgress(ProgramProperties.getInstance().getMainFrame());

   /**
    * Settings read from projectFile in run; every step takes its paths, host data and counts from
    * here.
    */
   private ComparativeGenomicsProject project;

   /**
    * Runs the processor
    * @param args String[]
    */
   public void run (String[] args, LogPanel logPanel)
   {
      // Any exception thrown by a step is caught below and printed; the remaining steps are then
      // skipped and the total time is not logged.
      try
      {
         startTime = System.currentTimeMillis();
         log = new GenesisLog(getClass(), logPanel);
         ProgramSingleton.getInstance().setLog(log);

         jobProcessor = new ClusterJobProcessor();

         // Sets runMode, the switches and projectFile; invalid input ends the JVM inside this
         // call.
         parseArguments(args);
         log.info("Starting program");
         if (programArguments.length() > 0)
         {
            log.info("Progarm arguments: " + programArguments);
         }

         // Starts empty; createBlastParts adds to it, while the single-step modes replace it with
         // the stored job list.
         jobs = new Vector();
         project = new ComparativeGenomicsProject();
         project.setLog(log);
         project.readProjectFile(new File(projectFile));
         project.setAlignedOutput(false);

         // Settings are logged for a full run and for -check.
         if (runMode == MODE_ALL || runMode == MODE_CHECK)
         {
            project.logSettings();
         }

         if (exitAfterSetup)
         {
            log.info("Program executed in " + GeneralUtils.getTime(startTime));
            return;
         }

         // From here on, each block runs when runMode is MODE_ALL or its own mode, so a full run
         // executes the blocks top to bottom in this order.
         if (runMode == MODE_ALL || runMode == MODE_COPY)
         {
            uploadSequences();
         }

         if (runMode == MODE_ALL || runMode == MODE_FORMAT)
         {
            formatRemoteDatabase();
         }

         stepStartTime = System.currentTimeMillis();
         if (runMode == MODE_ALL || runMode == MODE_SUBMIT)
         {
            createBlastParts();
         }

         // In a full run the jobs just submitted go through a status check before their remote
         // results are compressed; -compress alone skips that check and works on the stored jobs
         // that compressResults loads.
         if (runMode == MODE_ALL || runMode == MODE_COMPRESS)
         {
            if (runMode == MODE_ALL)
            {
               jobProcessor.prepareStatusCheck();

               jobProcessor.checkJobStatus(jobs, project.getUpdateInterval(),
                              Integer.MAX_VALUE, false);
            }

            compressResults();
         }

         // -fetch alone reloads the stored jobs, while a full run keeps the current vector.
         if (runMode == MODE_ALL || runMode == MODE_FETCH)
         {
            if (runMode == MODE_FETCH)
            {
               loadJobs();
            }

            int jobCount = ClusterJobProcessor.countJobs(jobs, taskIndices);
            log.info("Jobs to process = " + String.valueOf(jobCount));

            if (!skipStatus)
            {
               jobProcessor.reset();
               jobProcessor.setVerbose(false);
               jobProcessor.setVerbose(false);

               jobProcessor.prepareStatusCheck();

               jobProcessor.checkJobStatus(jobs, project.getUpdateInterval(),
                              Integer.MAX_VALUE, false);
            }

            // Retries connect back to back until it returns true, with no attempt limit, unlike
            // connectSsh.
            while (!jobProcessor.connect(project.getHostName(),
                                 project.getRemoteResultDirectory(),
                                 project.getUserName(), project.getPassword()))
            {
               ;
            }

            jobProcessor.fetchJobs(jobs, 2, taskIndices, true);
         }

         // Status, fetch-info and delete share one preparation: reload the stored jobs when run
         // alone, count the jobs of the selected tasks, and run a status check unless skipStatus
         // is set.
         if (runMode == MODE_ALL || runMode == MODE_STATUS || runMode == MODE_FETCHINFO ||
             runMode == MODE_DELETE)
         {
            if (runMode == MODE_STATUS || runMode == MODE_FETCHINFO || runMode == MODE_DELETE)
            {
               loadJobs();
            }

            int jobCount = ClusterJobProcessor.countJobs(jobs, taskIndices);
            log.info("Jobs to process = " + String.valueOf(jobCount));

            jobProcessor.reset();
            jobProcessor.setVerbose(false);
            jobProcessor.setVerbose(false);

            jobProcessor.prepareStatusCheck();

            if (!skipStatus)
            {
               jobProcessor.checkJobStatus(jobs,
                                          project.getUpdateInterval(),
                                          Integer.MAX_VALUE, false);
            }

            if (runMode == MODE_ALL || runMode == MODE_FETCHINFO)
            {
               jobProcessor.fetchJobs(jobs, 1, taskIndices, true);

               if (keepLocalFiles)
               {
                  jobProcessor.deleteJobs(jobs, taskIndices);
               }

               // jobCount counts only jobs whose task index is selected, so this condition holds
               // only when every loaded job belongs to one of those tasks.
               if (keepLocalFiles && jobCount == jobs.size())
               {
                  jobProcessor.deleteJobFile(jobFileName);
               }
            }
            else if (runMode == MODE_DELETE)
            {
               jobProcessor.deleteJobs(jobs, taskIndices);

               jobProcessor.deleteJobFile(jobFileName);
            }
         }

         if (runMode == MODE_ALL || runMode == MODE_SUBMIT)
         {
            log.info(String.valueOf(sequencesProcessed) +
                     " sequences processed in " + GeneralUtils.getTime(stepStartTime));
         }

         // Decompression always reloads the stored jobs, then unpacks the result jar of each job
         // in the selected tasks.
         if (runMode == MODE_ALL || runMode == MODE_DECOMPRESS)
         {
            loadJobs();
            int jobCount = ClusterJobProcessor.countJobs(jobs, taskIndices);
            log.info("Files to process = " + String.valueOf(jobCount));

            decompressJobs(jobs, taskIndices);
         }

         // Parsing reads the unpacked result XML under outputDir/targetFile, and createGoMapping
         // then reads <target>.results.txt from that same directory.
         if (runMode == MODE_ALL || runMode == MODE_PARSE)
         {
            parseQueries();
         }

         if (runMode == MODE_ALL || runMode == MODE_CREATEGO)
         {
            createGoMapping();
         }

         // ID mapping is not part of a full run; it needs the GOMapping file from an earlier
         // createGoMapping run.
         if (runMode == MODE_IDMAPPING)
         {
            mapNucleotideIds();
         }

         log.info("Program executed in " + GeneralUtils.getTime(startTime));
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   /**
    * Writes the object to filePath with Java serialization, so it and everything it references
    * must be Serializable; IO errors are printed, not thrown.
    */
   public void saveObject(String filePath, Object object)
   {
      log.info("Saving " + filePath);

      try
      {
         ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(filePath));
         out.writeObject(object);
         out.close();
      }
      catch (IOException e)
      {
         e.printStackTrace();
      }
   }

   /**
    * Reads back an object written by saveObject; any failure, such as a missing file or class, is
    * printed and yields null, which is also logged as an import failure.
    */
   public Object loadObject(String filePath)
   {
      Object obj = null;

      try
      {
         ObjectInputStream in = new ObjectInputStream(new FileInputStream(filePath));

         obj = in.readObject();
         in.close();
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }

      if (obj == null)
      {
         log.error("Import failed!");
      }

      return obj;
   }

   /**
    * Cuts the file name at its first dot and appends GO, so /data/genes.v2.fasta gives genesGO; a
    * name without a dot makes substring throw StringIndexOutOfBoundsException.
    */
   public static String outputNameFor(String file)
   {
      String targetName = new File(file).getName();
      targetName = targetName.substring(0, targetName.indexOf("."));

      return targetName + "GO";
   }

   /**
    * Uploads the GO sequence FASTA to <remote db dir>/GO/GO-Sequences.fasta, the fixed name that
    * formatRemoteDatabase builds the database from; returns at once under -c.
    */
   public void uploadSequences() throws Exception
   {
      if (!remoteEnabled)
      {
         return;
      }

      // Three failed connects end the JVM with status -1, unlike connectSsh, which reports the
      // failure to its caller.
      int tries = 0;

      while (!jobProcessor.connect(project.getHostName(),
                       project.getRemoteResultDirectory(),
                       project.getUserName(), project.getPassword()))
      {
         tries++;
         if (tries == 3)
         {
            log.error("SSH connection failed");
            System.exit(-1);
         }
      }

      sftpClient = jobProcessor.getSftpClient();

      String targetDir = project.getRemoteBlastDatabaseDirectory() + "/GO";
      log.info("Creating remote directory " + targetDir);
      sftpClient.mkdir(targetDir);

      String targetPath = targetDir + "/GO-Sequences.fasta";
      log.info("Copy file " + project.getInputDirectory() + "/" +
               project.getGoSequencesFile() + " to " + targetPath + " ...");

      sftpClient.put(project.getInputDirectory() + "/" + project.getGoSequencesFile(),
                     targetPath, transferProgress);

   }

   /**
    * Tries to connect up to three times and returns true on the first success; after three
    * failures it logs an error and returns false, so the caller can skip its remote step.
    */
   public boolean connectSsh()
   {
      log.info("Establishing SSH connection to host " +
               project.getHostName() + " ...");

      int tries = 0;

      do
      {
         if (jobProcessor.connect(project.getHostName(),
                          project.getRemoteResultDirectory(),
                          project.getUserName(), project.getPassword()))
         {
            return true;
         }
         else
         {
            tries++;
         }
      }
      while (tries != 3);

      log.error("SSH connection failed");

      return false;
   }

   /**
    * Runs the remote createdb.sh script on the uploaded GO FASTA to produce GO-Sequences.blast,
    * the database that createBlastParts passes to every job as -d; skipped under -c or when no
    * connection can be made.
    */
   public void formatRemoteDatabase() throws Exception
   {
      if (!remoteEnabled)
      {
         return;
      }

      if (!connectSsh())
      {
         return;
      }

      SshClient sshClient = jobProcessor.getSshClient();
      SessionChannelClient session = sshClient.openSessionChannel();

      // BLASTDIR carries the project's remote BLAST executable directory into the session
      // environment of the script.
      session.setEnvironmentVariable("BLASTDIR",
                                     project.getRemoteBlastExecutableDirectory());
      session.requestPseudoTerminal("bash", 80, 25, 0, 0, "");

      String goDirectory =
         project.getRemoteBlastDatabaseDirectory() + "/GO/";
      String blastCommand = project.getRemoteBlastDatabaseDirectory() +
                     "/createdb.sh ";

      // Each argument is wrapped in double quotes so the shell keeps paths with spaces whole: the
      // FASTA input, a literal T, the output database name and the formatdb log path.
      blastCommand += "\"" + goDirectory + "GO-Sequences.fasta\" ";

      blastCommand += "\"T\" ";

      blastCommand += "\"" + goDirectory + "GO-Sequences" + ".blast\" ";

      blastCommand += "\"" + goDirectory + "formatdb.log\" ";

      log.info("Executing: " + blastCommand);

      session.executeCommand(blastCommand);

      // stdout is read to its end before stderr is read, and each is logged in full.
      logStream(session.getInputStream(), "BLAST formatdb output: ", false);
      logStream(session.getStderrInputStream(),
                     "BLAST formatdb stderr: ", true);
   }

   /**
    * For each stored job, archives its remote result with the JDK jar tool (c create, v verbose, f
    * archive file, M no manifest) into <result dir>/<job name>.jar, using one SSH session per job,
    * then disconnects. The job name is the .partNN name that createBlastParts assigned.
    */
   public void compressResults() throws Exception
   {
      if (!remoteEnabled)
      {
         return;
      }

      if (!connectSsh())
      {
         return;
      }

      SshClient sshClient = jobProcessor.getSshClient();

      // Works from the job storage file rather than the in-memory vector, so -compress can run in
      // a later invocation.
      loadJobs();

      for (int i = 0; i < jobs.size(); i++)
      {
         UserdefinedClusterJob examUserDefinedClusterJob = (UserdefinedClusterJob) jobs.get(i);

         log.info("Compressing results of job " +
                  examUserDefinedClusterJob.getUserDefinedJobName() + " ...");

         long stepStartTime = System.currentTimeMillis();
         String jarCommand = project.getRemoteJavaDirectory() + "/jar cvfM ";
         jarCommand += project.getRemoteResultDirectory() + "/";
         jarCommand += examUserDefinedClusterJob.getUserDefinedJobName() +
                       ".jar ";
         jarCommand += project.getRemoteResultDirectory() + "/";
         jarCommand += examUserDefinedClusterJob.getUserDefinedJobName();

         log.info("Executing: " + jarCommand);

         SessionChannelClient session = sshClient.openSessionChannel();
         session.requestPseudoTerminal("bash", 80, 25, 0, 0, "");

         session.executeCommand(jarCommand);

         logStream(session.getInputStream(), "Jar output: ", false);
         logStream(session.getStderrInputStream(), "Jar formatdb stderr: ",
                        true);

         session.close();

         log.info("Compression done in " + GeneralUtils.getTime(stepStartTime));
      }

      // After this disconnect the fetch step must connect again, which run does before fetchJobs.
      sshClient.disconnect();
   }

   /**
    * Copies each line of the stream to the log with message as a prefix, at info level, or at
    * debug when logError is set; it blocks until the stream ends and closes the reader afterwards.
    */
   public void logStream(InputStream is, String message, boolean logError) throws
      Exception
   {
      BufferedReader reader = new BufferedReader(new InputStreamReader(is));
      String line;

      while ((line = reader.readLine()) != null)
      {
         if (logError)
         {
            log.debug(message + line);
         }
         else
         {
            log.info(message + line);
         }
      }

      reader.close();
   }

   /**
    * Splits the query sequences into part files, uploads them, builds and submits one BLAST job
    * per part against the GO database, and saves the jobs to the job storage file. Under -c the
    * parts are taken as already present: the local index is only opened to count sequences, and
    * the part count is set to the configured number of jobs.
    */
   public void createBlastParts() throws Exception
   {
      DecimalFormat decimalFormat = new DecimalFormat();
      // Part numbers get at least two digits, so part 1 becomes .part01 and part 12 stays .part12;
      // the same format builds the local, remote, result and job names, which must match each
      // other.
      decimalFormat.setMinimumIntegerDigits(2);

      Vector partFileNames = new Vector();
      String blastPartFile;
      FastaStore store = null;

      int numOfSequences = 0;
      BufferedWriter blastPartWriter = null;

      if (remoteEnabled)
      {
         // The index is rebuilt from the input FASTA with the parser class named in the project,
         // loaded by reflection; that class needs a public no-argument constructor.
         DatabaseProcessor processor = new DatabaseProcessor(false);
         String indexFile = project.getIndexingDirectory() + "/" +
            project.getQuerySequencesIndex();
         FastaParser parser = (FastaParser) Class.forName(project.
            getFastaParserClass(0)).newInstance();
         log.info("Fasta parser class = " + parser.getClass().getName());
         GenesisFileUtils.createDirectory(project.getOutputDirectory());

         processor.createIndex(project.
                                   getInputDirectory() + "/" + project.getInputFile(),
                                   indexFile, null, parser);

         log.info("Opening index " + indexFile);
         store = new FastaStore(indexFile);
         store.open();

         log.info("Creating blast parts for " + project.getInputFile());

         boolean onLastRun = false;
         int num = 0;
         numOfSequences = store.getSequenceCount();
         sequencesProcessed = 0;
         // Example: 10 sequences and 4 jobs give ceil(2.5) = 3 per part, written as parts of 3, 3,
         // 3 and 1; the fourth part reaches the end of the store and stops the loop.
         sequencesPerPart = (int) Math.ceil( (double) store.getSequenceCount() /
            (double) project.getNumberOfJobs());

         log.info("Number of sequences per part = " + sequencesPerPart);

         // When the count divides evenly the loop runs once more: 12 sequences and 4 jobs give
         // four full parts and then an empty fifth part that sets onLastRun, so partCount is 5.
         while (!onLastRun && num < maxParts)
         {
            num++;

            blastPartFile = project.getOutputDirectory() + "/" +
               project.getTargetFile() + ".part" + decimalFormat.format(num);
            log.info("Creating part " + decimalFormat.format(num) + " (" +
                     blastPartFile + ")");
            partFileNames.add(blastPartFile);

            blastPartWriter = new BufferedWriter(
               new OutputStreamWriter(new FileOutputStream(blastPartFile)));

            // Each part takes up to sequencesPerPart sequences in index order; sequencesProcessed
            // carries over between parts as the running position in the store.
            for (int i = 0; i < sequencesPerPart; i++)
            {
               if (sequencesProcessed == numOfSequences)
               {
                  onLastRun = true;
                  break;
               }

               blastPartWriter.write(store.getSequence(sequencesProcessed));
               sequencesProcessed++;
            }

            blastPartWriter.flush();
            blastPartWriter.close();
         }

         store.close();

         partCount = num;
      }

      // Checked again because the upload loop below needs an SFTP client only when the parts were
      // written locally.
      if (remoteEnabled)
      {
         // Connect is retried back to back until it succeeds.
         while (!jobProcessor.connect(project.getHostName(),
                          project.getRemoteResultDirectory(),
                          project.getUserName(), project.getPassword()))
         {
            ;
         }

         sftpClient = jobProcessor.getSftpClient();
      }
      else //in case we don't create the parts we need to retrieve them from the local index
      {
         // Under -c no part files are written, so partFileNames stays empty; the loop below reads
         // it only when remote work is enabled.
         String indexFile = project.getIndexingDirectory() + "/" +
            project.getQuerySequencesIndex();

         log.info("Opening index " + indexFile);
         store = new FastaStore(indexFile);
         store.open();

         numOfSequences = store.getSequenceCount();
         sequencesPerPart = (int) Math.ceil( (double) store.getSequenceCount() /
            (double) project.getNumberOfJobs());

         log.info("Number of sequences per part = " + sequencesPerPart);

         // Assumes parts numbered 01 up to the configured job count already exist in the remote
         // input directory.
         partCount = project.getNumberOfJobs();
         store.close();
      }

      Vector remoteParts = new Vector();

      // Every part path is recorded for the jobs; in remote mode each local part is also uploaded
      // into the remote input directory under its own name, which matches the path built here.
      for (int i = 0; i < partCount; i++)
      {
         String remotePath = project.getRemoteInputDirectory() + "/" +
            project.getTargetFile() + ".part" + decimalFormat.format(i + 1);
         remoteParts.add(remotePath);

         if (remoteEnabled)
         {
            log.info("Copy file " + (String) partFileNames.get(i) + " to " +
                     project.getRemoteInputDirectory() + " ...");

            sftpClient.put( (String) partFileNames.get(i),
                                      project.getRemoteInputDirectory());
         }
      }

      // The project's BLAST parameter string is parsed into option/value pairs, which are copied
      // into every job.
      BlastTask blastTask = new BlastTask();
      blastTask.setParameters(project.getBlastParameters());
      blastTask.parseParameters();

      String database = project.getRemoteBlastDatabaseDirectory() +
         "/GO/GO-Sequences.blast";

      int remainingQueryCount = numOfSequences;
      int remainingSequenceCount = numOfSequences;

      // One job is built per configured job, up to the number of parts, and each takes
      // remoteParts.get(i). With 5 sequences and 10 jobs only 6 parts exist (5 of one sequence
      // plus an empty one), so 6 jobs are built.
      for (int i = 0; i < Math.min(project.getNumberOfJobs(), remoteParts.size()); i++)
      {
         HashMap map = new HashMap();
         // -i and -d are put before the configured options, so a configured -i or -d would replace
         // them; -o is put after them, so the per-part output path always wins.
         map.put("-i", remoteParts.get(i));
         map.put("-d", database);

         for (int j = 0; j < blastTask.getOptionCount(); j++)
         {
            map.put(blastTask.getOption(j), blastTask.getValue(j));
         }

         map.put("-o",
                 project.
                 getRemoteResultDirectory() + "/" + project.getTargetFile() +
                 ".part" + decimalFormat.format(i + 1));

         UserdefinedClusterJob userdefinedClusterJob = new UserdefinedClusterJob();
         userdefinedClusterJob.setJobType("NCBI-BLAST");
         userdefinedClusterJob.setParameters(map);

         // Every job belongs to task 0, the index that the task filters in run and decompressJobs
         // check against.
         userdefinedClusterJob.setUserDefinedTaskIndex(0);

         // The local result, output and error paths sit in outputDir/targetFile, the directory
         // that parseQueries later fills with DTDs and parses.
         userdefinedClusterJob.setResultFilePath(
            project.getOutputDirectory() + "/" + project.getTargetFile() +
            "/" +
            project.getTargetFile() + ".part" +
            decimalFormat.format(i + 1) + ".xml");

         userdefinedClusterJob.setStdOutputFilePath(project.getOutputDirectory() +
            "/" + project.getTargetFile() +
            "/" + project.getTargetFile() + ".part" +
            decimalFormat.format(i + 1) + ".output.log");

         userdefinedClusterJob.setStdErrorFilePath(project.getOutputDirectory() +
            "/" + project.getTargetFile() +
            "/" + project.getTargetFile() + ".part" +
            decimalFormat.format(i + 1) + ".error.log");

         // The job name equals the part name, which compressResults uses for the remote result
         // path and the jar name.
         userdefinedClusterJob.setUserDefinedJobName(project.
            getTargetFile() +
            ".part" + decimalFormat.format(i + 1));
         jobs.add(userdefinedClusterJob);
      }

      stepStartTime = System.currentTimeMillis();

      jobProcessor.reset();
      jobProcessor.submitJobs(jobs);
      // These saved jobs are what loadJobs reads for the compress, fetch, status, delete and
      // decompress steps.
      jobProcessor.saveJobs(project.getJobStorageFile(), jobs);
   }

   /**
    * Replaces jobs with the stored list; when the storage file is missing it logs an error and
    * returns, leaving the current vector unchanged, and the caller carries on with it.
    */
   public void loadJobs()
   {
      if (!jobProcessor.jobFileExists(project.getJobStorageFile()))
      {
         log.error("Job file " + project.getJobStorageFile() +
                   " does not exist!");

         log.info("Program executed in " + GeneralUtils.getTime(startTime));

         return;
      }

      jobs = jobProcessor.loadJobs(project.getJobStorageFile());
   }

   /**
    * Places the BLAST DTDs beside the result XML in outputDir/targetFile, then parses all results
    * there with the project's query FASTA parser for queries and a fixed factory parser for hits.
    */
   public void parseQueries() throws Exception
   {
      long start = System.currentTimeMillis();

      log.info("Indexing query sequences database");

      HashMap map = new HashMap();
      String dtdName = "NCBI_BlastOutput.dtd";
      File dtdDir = new File(project.getDtdDirectory() + "/dtd");

      // The dtd subdirectory must exist, because listFiles returns null for a missing directory
      // and the copy loop reads the length of the array.
      File[] dtdFiles = dtdDir.listFiles();

      File destDir = new File(project.getOutputDirectory() + "/" + project.getTargetFile());

      log.info("Creating directory" + destDir.getPath() + "/dtd");
      File dtdOutDir = new File(destDir.getPath() + "/dtd");

      // The main DTD goes directly into the target directory and every file of the dtd
      // subdirectory into the target's dtd subdirectory, keeping the same relative layout.
      if (dtdOutDir.exists() || dtdOutDir.mkdir())
      {
         log.info("Copy " + project.getDtdDirectory() + "/" + dtdName + " to " +
                  destDir.getPath() + "/" + dtdName);

         GenesisFileUtils.copyFile(project.getDtdDirectory() + "/" + dtdName,
                           destDir.getPath() + "/" + dtdName);

         for (int i = 0; i < dtdFiles.length; i++)
         {
            log.info("Copy " + dtdFiles[i].getAbsolutePath() + " to " +
                     destDir.getPath() + "/dtd/" + dtdFiles[i].getName());

            GenesisFileUtils.copyFile(dtdFiles[i].getAbsolutePath(),
                                      destDir.getPath() + "/dtd/" + dtdFiles[i].getName());
         }

      }
      else
      {
         log.error("Could not create directory " + dtdDir.getPath());
      }


      BlastParsingProcessor parsingProcessor = new BlastParsingProcessor();

      boolean alignedOutput = false;

      HashMap organismIndex = null;

      FastaParser queryParser = (FastaParser) Class.forName(project.
         getFastaParserClass(0)).newInstance();
      FastaParser targetParser = FastaParserFactory.getParserByType(10);

      log.info("Query Fasta parser class = " + queryParser.getClass().getName());
      log.info("Hit Fasta parser class = " + targetParser.getClass().getName());

      parsingProcessor.parseBlastResults(project.getTargetFile(),
                       project.getOutputDirectory() + "/" +
                               project.getTargetFile(), null,
                       true, true, null, queryParser, targetParser);

      log.info("Parsing done in " + GeneralUtils.getTime(start));
   }

   /**
    * Pairs genes of two organisms by reciprocal best BLAST hit, using the results of tasks 0 and
    * 1, then attaches in-paralogs from the self-hit results of tasks 2 and 3. Each results file is
    * read from outputDir/<task name>/<task name>.results.txt.
    */
   public void findOrthologs() throws Exception
   {
      long start = System.currentTimeMillis();

      HashMap[] hashMaps = new HashMap[4];

      BlastParsingProcessor parsingProcessor = null;

      parsingProcessor = new BlastParsingProcessor();

      for (int i = 0; i < 4; i++)
      {
         hashMaps[i] = parsingProcessor.readResultsFile(project.getOutputDirectory() +
            "/" + project.getTaskName(i) + "/" +
                                                                            project.getTaskName(i) +
                                                                            ".results.txt");
      }

      BlastHitIDGroup hitIDGroup;
      BlastHitIDPair idPair;
      int orthologCount = 0;

      Iterator iterator1 = hashMaps[0].keySet().iterator();

      String uniqueID1;
      String uniqueID2;
      int inhits;
      int hitCount;

      BlastHitIDGroup resultGroup; //the result in organsim 2
      BlastHitIDGroup resultGroup2; //the self hits of an ortholog
      BlastHitIDPair hitPair; //the hit in organsim 2

      Vector orthologPairs = new Vector();

      HashMap[] orthologMaps = new HashMap[2];
      orthologMaps[0] = new HashMap();
      orthologMaps[1] = new HashMap();

      while (iterator1.hasNext())
      {
         uniqueID1 = (String) iterator1.next();
         hitIDGroup = (BlastHitIDGroup) hashMaps[0].get(uniqueID1);

         // Only the first hit of each query is considered, since hitCount is at most 1; a query
         // with no hits is skipped.
         hitCount = Math.min(1, hitIDGroup.getHitCount());

         for (int i = 0; i < hitCount; i++)
         {
            idPair = hitIDGroup.getHitPair(i);
            uniqueID2 = idPair.getHitId();

            // The hit's own group in the reverse results must exist and have hits, and its first
            // hit has to lead back to uniqueID1 for the two ids to form a pair.
            resultGroup = (BlastHitIDGroup) hashMaps[1].get(uniqueID2);

            if (resultGroup == null || resultGroup.getHitCount() <= 0)
            {
               continue;
            }

            inhits = 1;

            for (int j = 0; j < inhits; j++)
            {
               hitPair = resultGroup.getHitPair(i);

               if (hitPair.getHitId().compareTo(uniqueID1) == 0)
               {
                  orthologCount++;

                  OrthologPair pair = new OrthologPair(uniqueID1, uniqueID2,
                     idPair.getScore(), hitPair.getScore());
                  orthologPairs.add(pair);

                  // A repeated id only causes a warning: the later pair replaces the earlier one
                  // in the map, while both stay in orthologPairs.
                  if (orthologMaps[0].get(uniqueID1) != null)
                  {
                     log.warn("Main ortholog " + uniqueID1 +
                              " not unique!");
                  }

                  if (orthologMaps[1].get(uniqueID2) != null)
                  {
                     log.warn("Main ortholog " + uniqueID2 +
                              " not unique!");
                  }

                  orthologMaps[0].put(uniqueID1, pair);
                  orthologMaps[1].put(uniqueID2, pair);
               }
            }
         }
      }

      log.info(String.valueOf(orthologPairs.size()) +
               " main ortholog groups");

      Collections.sort(orthologPairs, new OrthologPair());

      //handling in-paralogs
      OrthologPair orthologPair;
      int[] paralogCount = new int[2];

      log.info("Adding in-paralogs ...");

      for (int i = 0; i < orthologPairs.size(); i++)
      {
         orthologPair = (OrthologPair) orthologPairs.get(i);

         for (int j = 0; j < 2; j++)
         {
            // Index 2 + j selects the self-hit results of organism j, looked up by the pair's id
            // for that organism.
            resultGroup2 = (BlastHitIDGroup) hashMaps[2 + j].get(orthologPair.getUniqueId(j));

            if (resultGroup2 != null)
            {
               String queryId = resultGroup2.getQueryId();

               for (int k = 0; k < resultGroup2.getHitCount(); k++)
               {
                  hitPair = resultGroup2.getHitPair(k);
                  String target = hitPair.getTargetId();

                  // A self hit becomes an in-paralog when it scores no higher than the pair and
                  // does not hit the query itself; with a pair score of 500, a self hit of 480 to
                  // another gene is added, one of 520 is not.
                  if (hitPair.getScore() <= orthologPair.getScore() && queryId.compareTo(target) != 0)
                  {
                     paralogCount[j]++;
                     orthologPair.addInParalog(j, hitPair);
                  }
               }
            }
            else
            {
               log.warn(orthologPair.getUniqueId(j) + " has no self-self hit!");
            }
         }
      }

      log.info(String.valueOf(paralogCount[0]) + " in-paralogs found for organism 0");
      log.info(String.valueOf(paralogCount[1]) + " in-paralogs found for organism 1");

   }

   /**
    * Converts GOMapping.txt, keyed by BLAST unique ids, into NucleotideGOMapping.txt, keyed by the
    * ids in the first column of the project's ID mapping file.
    */
   public void mapNucleotideIds()
   {
      long start = System.currentTimeMillis();
      File goMapping = new File(project.getOutputDirectory() + "/" + project.getTargetFile() +
                                "GOMapping.txt");
      File idMapping = new File(project.getIdMappingFile());

      try
      {
         log.info("Reading GO mapping file " + goMapping.getPath());

         BufferedReader reader = new BufferedReader(new FileReader(goMapping));
         String line;
         HashMap goMap = new HashMap();

         //skip header line
         reader.readLine();
         int index = 0;

         while ( (line = reader.readLine()) != null)
         {
            // Each line is split at its first tab only, so the GO text keeps any later tabs. Lines
            // without a tab are skipped, and genes with an empty GO text, which createGoMapping
            // writes when no term was found, are dropped.
            index = line.indexOf("\t");

            if(index < 0)
            {
               continue;
            }

            String uniqueID = line.substring(0, index);
            String goLine = line.substring(index + 1);

            if(goLine.length() > 0)
            {
               // A repeated unique id keeps the last line read.
               goMap.put(uniqueID, goLine);
            }
         }

         log.info(String.valueOf(goMap.size()) + " unique GO mappings found");

         reader.close();

         log.info("Creating new mappinf from nucleotide id mapping file " + idMapping.getPath());

         BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(
            new FileOutputStream(
               project.getOutputDirectory() + "/" + project.getTargetFile() +
               "NucleotideGOMapping.txt")));
         reader = new BufferedReader(new FileReader(idMapping));
         line = null;
         String goMapLine = null;
         String[] entries;
         int found = 0;

         try
         {
            while ( (line = reader.readLine()) != null)
            {
               // Mapping lines are tab-separated: column 0 is written out and column 1 is looked
               // up in goMap. A line without a tab has no column 1, so the exception closes both
               // files in the finally block and ends the method through the outer catch.
               entries = line.split("\t");

               goMapLine = (String) goMap.get(entries[1]);

               if(goMapLine != null)
               {
                  found++;
                  // A mapping line n1<TAB>u1, where u1 has GO text g, writes n1<TAB>g; ids that
                  // are not in goMap write nothing.
                  writer.write(entries[0] + "\t" +
                               goMapLine + "\n");
               }
            }

            writer.flush();
         }
         finally
         {
            writer.close();
            reader.close();
         }

         log.info("Mapping one in " + GeneralUtils.getTime(start) + " (" + found + " mappings found)");
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   /**
    * Prints the option summary and ends the JVM with status -1, so a help request or a missing
    * argument never returns to the caller.
    */
   public static void printUsage()
   {
      System.out.println("Usage: FindProteinsProcessor [-options] xmlfile\n");
      System.out.println("where options include:");
      System.out.println("    -check        to check the task definition xml file");
      System.out.println("    -copy         to copy the input files to the cluster");
      System.out.println("    -format       to format the input blast databases");
      System.out.println("    -submit       to submit jobs to the cluster");
      System.out.println("    -status       to check the status of jobs");
      System.out.println("    -fetch        to fetch jobs from the cluster");
      System.out.println("    -delete       to delete jobs remote and locally");
      System.out.println("    -combine      to combin the tasks");
      System.out.println("    -pc           prevent job creation");
      System.out.println("    -pd           prevent job deletion");
      System.out.println("    -ps           prevent status check");
      System.out.println("    -n            number of tasks to perform form tasks array");
      System.out.println("    -t=mode       transfer mode where mode is \"SOAP\" or \"SSH2\"");
      System.out.println("    -tasks=[task1,task2,...,taskn]     to specify certain tasks to perform");
      System.exit( -1);
   }

   /**
    * Treats the last argument as the project file and every earlier one as an option; an unknown
    * or unparsable option prints a message and exits with -1. Exact-match flags set modes or
    * switches, while -t, -n and -tasks carry values.
    */
   public void parseArguments(String[] args)
   {
      boolean taskCoutDefined = false;
      boolean tasksDefined = false;

      // printUsage exits, so args[0] below is read only when at least one argument exists.
      if (args.length == 0)
      {
         printUsage();
      }

      if (args[0].compareTo(HELP_QUESTION_FLAG) == 0 || args[0].compareTo(HELP_SHORT_FLAG) == 0
          || args[0].compareTo(HELP_LONG_FLAG) == 0)
      {
         printUsage();
      }

      projectFile = args[args.length - 1];

      if (!projectFile.toLowerCase().endsWith(".xml"))
      {
         System.out.println("A project xml file is required!");
         System.exit( -1);
      }

      // The last index is excluded because it holds the project file; each option is also appended
      // to programArguments for the start-up log.
      for (int i = 0; i < args.length - 1; i++)
      {
         boolean isParam = false;

         programArguments += args[i] + " ";

         if (args[i].compareTo(HELP_QUESTION_FLAG) == 0 || args[i].compareTo(HELP_SHORT_FLAG) == 0
             || args[i].compareTo(HELP_LONG_FLAG) == 0)
         {
            printUsage();
         }

         if (args[i].compareTo(SKIP_REMOTE_FLAG) == 0)
         {
            remoteEnabled = false;
            isParam = true;
         }

         if (args[i].compareTo(KEEP_LOCAL_FLAG) == 0)
         {
            keepLocalFiles = false;
            isParam = true;
         }

         if (args[i].compareTo(SKIP_STATUS_FLAG) == 0)
         {
            skipStatus = true;
            isParam = true;
         }

         if (args[i].compareTo(CHECK_FLAG) == 0)
         {
            runMode = MODE_CHECK;
            isParam = true;
         }

         if (args[i].compareTo(COPY_FLAG) == 0)
         {
            runMode = MODE_COPY;
            isParam = true;
         }

         if (args[i].compareTo(FORMAT_FLAG) == 0)
         {
            runMode = MODE_FORMAT;
            isParam = true;
         }

         if (args[i].compareTo(SUBMIT_FLAG) == 0)
         {
            runMode = MODE_SUBMIT;
            isParam = true;
         }

         if (args[i].compareTo(STATUS_FLAG) == 0)
         {
            runMode = MODE_STATUS;
            isParam = true;
         }

         if (args[i].compareTo(COMPRESS_FLAG) == 0)
         {
            runMode = MODE_COMPRESS;
            isParam = true;
         }

         if (args[i].compareTo(FETCH_INFO_FLAG) == 0)
         {
            runMode = MODE_FETCHINFO;
            isParam = true;
         }

         if (args[i].compareTo(FETCH_FLAG) == 0)
         {
            runMode = MODE_FETCH;
            isParam = true;
         }

         if (args[i].compareTo(DECOMPRESS_FLAG) == 0)
         {
            runMode = MODE_DECOMPRESS;
            isParam = true;
         }

         // Delete mode turns on skipStatus itself, so no status check runs before jobs are
         // removed.
         if (args[i].compareTo(DELETE_FLAG) == 0)
         {
            runMode = MODE_DELETE;
            skipStatus = true;
            isParam = true;
         }

         if (args[i].compareTo(PARSE_FLAG) == 0)
         {
            runMode = MODE_PARSE;
            isParam = true;
         }

         if (args[i].compareTo(COMBINE_FLAG) == 0)
         {
            runMode = MODE_COMBINE;
            isParam = true;
         }

         if (args[i].compareTo(CREATE_GO_FLAG) == 0)
         {
            runMode = MODE_CREATEGO;
            isParam = true;
         }

         if (args[i].compareTo(ID_MAPPING_FLAG) == 0)
         {
            runMode = MODE_IDMAPPING;
            isParam = true;
         }

         if (args[i].compareTo(ALL_FLAG) == 0)
         {
            runMode = MODE_ALL;
            isParam = true;
         }

         // -t is a prefix, so -tasks=[...] also enters this block; its text from index 3 is
         // asks=[...], which matches neither mode and leaves transferMode unchanged. For -t=SOAP,
         // index 3 starts right after the equals sign.
         if (args[i].startsWith(TRANSFER_MODE_FLAG))
         {
            try
            {
               String parameter = args[i].substring(3, args[i].length());

               if (parameter.toUpperCase().compareTo("SOAP") == 0)
               {
                  transferMode = 1;
                  isParam = true;
               }

               if (parameter.toUpperCase().compareTo("SSH2") == 0)
               {
                  transferMode = 2;
                  isParam = true;
               }
            }
            catch (Exception e)
            {
               ;
            }
         }

         // -n=3 yields 3 by parsing from index 3; a non-number is ignored here, and the option is
         // then rejected as unrecognized because isParam stays false.
         if (args[i].startsWith(TASK_COUNT_FLAG))
         {
            try
            {
               taskCount = Integer.parseInt(args[i].substring(3,
                  args[i].length()));
               isParam = true;
               taskCoutDefined = true;
            }
            catch (Exception e)
            {
               ;
            }
         }

         if (args[i].startsWith(TASKS_FLAG))
         {
            try
            {
               // Index 8 skips "-tasks=[" and the final character, the closing bracket, is
               // dropped, so -tasks=[0,2] gives taskIndices {0, 2}. Whitespace inside the list
               // makes parseInt fail, and the option is then rejected.
               String parameter = args[i].substring(8, args[i].length() - 1);
               String[] taskNames = parameter.split(",");

               taskIndices = new int[taskNames.length];

               for (int j = 0; j < taskNames.length; j++)
               {
                  taskIndices[j] = Integer.parseInt(taskNames[j]);

               }

               isParam = true;
               tasksDefined = true;
            }
            catch (Exception e)
            {
                  e.printStackTrace();
            }
         }

         if (!isParam)
         {
            System.out.println("Unrecognized option: " + args[i]);
            System.exit( -1);
         }
      }

      // -n may not ask for more tasks than the list holds, four by default; when only -tasks is
      // given, taskCount becomes the list length.
      if (taskCoutDefined)
      {
         if (taskIndices.length < taskCount)
         {
            log.error("Specified number of tasks is greater than available tasks!");
            System.exit( -1);
         }
      }
      else if(tasksDefined)
      {
         taskCount = taskIndices.length;
      }
   }

   /**
    * Unpacks each job's fetched <result path>.jar into the result path itself, writing the
    * contents of all entries in order into that one file, and then deletes the jar. With
    * taskIndices null every job is processed; otherwise only jobs whose task index is listed. One
    * try block covers the whole loop, so any exception stops the remaining jobs.
    */
   public void decompressJobs(Vector jobs, int[] taskIndices)
   {
      try
      {
         long start = System.currentTimeMillis();
         UserdefinedClusterJob userdefinedClusterJob = null;

         int jobCount = jobs.size();
         int currentTask = -1;
         int[] sortedIndices = null;

         if(taskIndices != null)
         {
            // Binary search needs a sorted array, so a sorted copy is searched and the caller's
            // array keeps its order.
            sortedIndices = (int[]) taskIndices.clone();
            Arrays.sort(sortedIndices);
         }

         for (int i = 0; i < jobCount; i++)
         {
            // A stop request through ProgramSingleton ends the loop before the next job, so
            // earlier files are already unpacked and the rest remain as jars.
            if (ProgramSingleton.getInstance().isStopped())
            {
               return;
            }

            userdefinedClusterJob = (UserdefinedClusterJob) jobs.get(i);

            if(taskIndices != null)
            {
               if(userdefinedClusterJob.getUserDefinedTaskIndex() != currentTask)
               {
                  currentTask = userdefinedClusterJob.getUserDefinedTaskIndex();
               }

               if(Arrays.binarySearch(sortedIndices, userdefinedClusterJob.getUserDefinedTaskIndex()) < 0)
               {
                  continue;
               }
            }

            String jarFile = userdefinedClusterJob.getResultFilePath() +
                                       ".jar";

            log.info("Decompressing file " + jarFile);

            File file = new File(jarFile);
            JarFile jar = new JarFile(file);
            int num = -1;
            int num2 = 0;
            InputStream in;

            FileOutputStream out = new FileOutputStream(userdefinedClusterJob.getResultFilePath());

            for (Enumeration em = jar.entries(); em.hasMoreElements(); )
            {
               JarEntry jarEntry = (JarEntry) em.nextElement();
               in = jar.getInputStream(jarEntry);
               BufferedReader reader = new BufferedReader(new
                  InputStreamReader(in));
               // Each entry gets a new writer over the same output stream and is flushed before
               // the next entry, so the entry contents follow one another in the file. Data is
               // decoded and re-encoded with the platform charset, one character at a time.
               BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out));

               while ( (num = reader.read()) != -1)
               {
                  writer.write(num);
               }

               writer.flush();
               in.close();
               reader.close();
            }

            jar.close();
            out.close();

            // The jar is removed only after its contents were written; a failed delete is only
            // logged.
            if (!file.delete())
            {
               log.warn("Could not delete file " + file.getPath());
            }
         }

         log.info(String.valueOf(jobCount) + " files decompressed in " +
                  GeneralUtils.getTime(start));
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   /**
    * Collects the distinct ids of both organisms from ReciprocalBestBlastHits.txt, columns 0 and 2
    * of each tab-separated line, and sends one comma-separated Promoser request per organism, with
    * outputDir/Promoser as the target.
    */
   public void fetchPromoters()
   {
      try
      {
         ProgramProperties.getInstance().load();

         String reciprocalBestResultsFile = project.getOutputDirectory() +
            "/ReciprocalBestBlastHits.txt";
         log.info("Reading file " + reciprocalBestResultsFile);

         long start = System.currentTimeMillis();

         File readFile = new File(reciprocalBestResultsFile);

         String line;

         long fileSize = readFile.length();
         // The bar has 250 steps and percentage is steps per byte, so after 400 bytes of a
         // 1000-byte file the bar stands at 100. offset adds one per line for the line break that
         // readLine strips, so files with two-byte line breaks advance a little slower.
         double percentage = 250d / (double) fileSize;
         int offset = 0;
         int count = 0;
         int percentageTemp = 0;
         int percentageBar = 0;

         ProgressBar progressBar = new ProgressBar(ProgramProperties.getInstance().getMainFrame(),
            "Reading file", new Color(0, 0, 128), new Color(0, 128, 255),
            Color.black, Color.black, 250);

         BufferedReader reader = new BufferedReader(new InputStreamReader(new
            FileInputStream(readFile)));

         line = reader.readLine();

         HashMap[] idMaps = new HashMap[2];
         idMaps[0] = new HashMap();
         idMaps[1] = new HashMap();

         for (; line != null; line = reader.readLine())
         {
            offset += (line.length() + 1);
            percentageBar = (int) (offset * percentage);

            if (percentageBar > percentageTemp)
            {
               progressBar.set(percentageBar);
               percentageTemp = percentageBar;
            }

            String[] entries = line.split("\t");

            // Map keys remove duplicate ids; the values are empty strings, and only the keys are
            // read.
            idMaps[0].put(entries[0], "");
            idMaps[1].put(entries[2], "");
         }

         reader.close();

         progressBar.dispose();

         log.info("Reading done in " + (System.currentTimeMillis() - start) +
                  " ms");
         log.info(String.valueOf(idMaps[0].size()) +
                  " unique ids found for organims " +
                  project.getOrganismName(0));
         log.info(String.valueOf(idMaps[1].size()) +
                  " unique ids found for organims " +
                  project.getOrganismName(1));

         PromoserRequestProcessor requestProcessor = new PromoserRequestProcessor(log);

         for (int i = 0; i < 2; i++)
         {
            log.info("Getting Promoters for " + project.getOrganismName(i) + " from Promoser ...");

            log.info("================================================================================================================================");

            Iterator it = idMaps[i].keySet().iterator();

            // all ids of the organism are sent in one comma separated request
            StringBuffer stringBuffer = new StringBuffer();
            while (it.hasNext())
            {
               stringBuffer.append((String) it.next());
               stringBuffer.append(",");
            }

            // Removes the comma after the last id.
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
            requestProcessor.executeRequests(stringBuffer.toString(),
                                             project.getOutputDirectory() +
                                             "/Promoser",
                                             project.getOrganismName(i));
         }

         log.info("================================================================================================================================");
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   /**
    * For every query with at least one BLAST hit in <target>.results.txt, collects the GO terms of
    * up to 1000 hits from the GO database and writes one line per query to <target>GOMapping.txt.
    * Queries without hits get no line; queries whose hits yield no terms get a line with an empty
    * GO field, which mapNucleotideIds later drops.
    */
   public void createGoMapping()
   {
      long start = System.currentTimeMillis();
      String blastResultsFile = project.getOutputDirectory() + "/" +
         project.getTargetFile() + "/" + project.getTargetFile() +
         ".results.txt";

      log.info("Reading blast results file " + blastResultsFile);

      BlastParsingProcessor parsingProcessor = new BlastParsingProcessor();
      HashMap blastHits = parsingProcessor.readResultsFile(blastResultsFile);

      int max = 0;
      int totalCount = 0;
      int progressPercentude = 0;

      // 250 progress steps are spread over the genes: with 1000 genes, percentage is 0.25 and gene
      // 500 sets the bar to 125. An empty results map makes percentage infinite, but the loop then
      // never runs.
      double percentage = 250d / (double) blastHits.size();
      int percentageNow = 0;
      int offset = 0;
      int count = 0;

      Iterator it = null;

      ProgressBar progressBar = new ProgressBar(ProgramProperties.getInstance().getMainFrame(),
         "Query database", new Color(0, 0, 128), new Color(0, 128, 255),
         Color.black, Color.black, 250);

      log.info("Blast hits to investigate " + blastHits.size() + " genes.");

      it = blastHits.keySet().iterator();

      // Returns without writing the mapping file when the GO database connection fails.
      if (!GODatabaseConnection.getInstance().connect())
      {
         return;
      }

      log.info("Query go database for terms corresponding to " +
               project.getOrganismName() + " proteins.");

      FileOutputStream out = null;

      try
      {

         out = new FileOutputStream(new File(project.getOutputDirectory() +
            "/" + project.getTargetFile() + "GOMapping.txt"));
         out.write("UniqueID\tGO\n".getBytes());

         // The loop runs size() times and calls it.next() once per pass, so every key is visited
         // exactly once.
         for (int i = 0; i < blastHits.size(); i++)
         {
            percentageNow = (int) (i * percentage);

            if (percentageNow > progressPercentude)
            {
               progressPercentude = percentageNow;
               progressBar.set(progressPercentude);
            }

            String geneID = (String) it.next();

            BlastHitIDGroup hitIDGroup = (BlastHitIDGroup) blastHits.get(geneID);

            // At most 1000 hits per gene are looked up for terms.
            max = Math.min(1000, hitIDGroup.getHitCount());

            if (max >= 1)
            {
               totalCount++;
               out.write((geneID + "\t").getBytes());
               HashMap termMap = new HashMap();

               for (int j = 0; j < max; j++)
               {
                  String uniqueID = hitIDGroup.getHitPair(j).getHitId();

                  HashMap terms = GODatabaseConnection.getInstance().
                     getTermsForSequence(uniqueID,
                                         project.getOrganismName());

                  if (terms != null)
                  {
                     // Terms from all hits go into one map, so a key returned by several hits
                     // keeps a single entry, the one put last.
                     termMap.putAll(terms);
                  }
                  else
                  {
                     log.warn(
                        "Could not retrive terms for " + uniqueID);
                  }
               }

               if (termMap.size() > 0)
               {
                  Iterator termIterator = termMap.values().iterator();

                  boolean first = true;

                  while (termIterator.hasNext())
                  {
                     Term term = (Term) termIterator.next();

                     // Terms are joined with //, each written as type|name|Genesis|accession| with
                     // a trailing bar, so two terms give A|n1|Genesis|acc1|//B|n2|Genesis|acc2|.
                     if (first)
                     {
                        first = false;
                     }
                     else
                     {
                        out.write("//".getBytes());
                     }

                     out.write( (term.getType() + "|" + term.getName() +
                                       "|Genesis|" + term.getAccession() +
                                       "|").getBytes());

                     count++;
                  }
               }

               out.write("\n".getBytes());
            }
         }
      }
      catch (Exception e)
      {
         // A failure partway through leaves the lines already written in the file; the finally
         // block still closes it.
         log.warn("Could not create GO mapping! ", e);
      }
      finally
      {
         if (out != null)
         {
            try
            {
               out.close();
            }
            catch (IOException e)
            {
               e.printStackTrace();
            }
         }
      }

      progressBar.dispose();

      log.info("GO Protein relations found for " + totalCount + " genes (" +
               count + " terms).");

      log.info("Creation done in " + GeneralUtils.getTime(start));
   }

   /**
    * Starts the chip comparison processor with the given arguments and no log panel.
    */
   public static void runCompareChips(String[] args)
   {
      CompareChipsProcessor compareChipsProcessor = new CompareChipsProcessor();
      compareChipsProcessor.run(args, null);
   }
}

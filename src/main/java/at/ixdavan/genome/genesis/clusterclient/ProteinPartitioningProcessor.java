/*
 * Splits a FASTA input into part files and runs a database-format job and one BLAST job per part
 * through a ClusterJobProcessor. It then parses the BLAST XML, builds a score matrix in MCL's raw
 * format, clusters it with MCL, writes one FASTA and one info file per cluster, and can align each
 * cluster with ClustalW jobs. execute picks the stages from the mode that parseArguments sets.
 * Each stage reads files that earlier stages left under the project output directory, so a stage
 * run alone (for example -parse) needs those files to exist already. Fields carry state between
 * calls: jobs holds the job list, which is either built in this run or reloaded from the job
 * storage file. createMarkovMatrix resets currentQueryName, currentHitCount, singletonNames and
 * scoreSums, and addSequenceName and writeMarkovMatrix then use them.
 */
package at.ixdavan.genome.genesis.clusterclient;

import at.ixdavan.genome.biojava.fasta.FastaEntry;
import at.ixdavan.genome.biojava.fasta.FastaFileReader;
import at.ixdavan.genome.biojava.fasta.FastaParser;
import at.ixdavan.genome.biojava.fasta.FastaParserFactory;
import at.ixdavan.genome.biojava.fasta.FastaStore;
import at.ixdavan.genome.clusterclient.ClusterJobInterface;
import at.ixdavan.genome.clusterclient.UserdefinedClusterJob;
import at.ixdavan.genome.genesis.ProgramProperties;
import at.ixdavan.genome.genesis.blast.BlastHitIDGroup;
import at.ixdavan.genome.genesis.blast.BlastHitIDPair;
import at.ixdavan.genome.genesis.blast.BlastParsingProcessor;
import at.ixdavan.genome.genesis.blast.BlastTask;
import at.ixdavan.genome.genesis.cluster.MCL.MCLProcessor;
import at.ixdavan.genome.genesis.comparativegenomics.ComparativeGenomicsProject;
import at.ixdavan.genome.genesis.comparativegenomics.DatabaseProcessor;
import at.ixdavan.genome.genesis.comparativegenomics.ProgramSingleton;
import at.ixdavan.genome.util.ChannelClientInputStream;
import at.ixdavan.genome.util.GeneralUtils;
import at.ixdavan.genome.util.GenesisFileUtils;
import at.ixdavan.genome.util.GenesisLog;
import at.ixdavan.genome.util.swing.GenesisSSHFileTransferProgress;
import at.ixdavan.genome.util.swing.LogPanel;

import com.sshtools.j2ssh.SftpClient;
import com.sshtools.j2ssh.SshClient;
import com.sshtools.j2ssh.session.SessionChannelClient;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.activation.DataHandler;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Class ProteinPartitioningProcessor
 * 
 * Runs the protein partitioning pipeline: BLAST searches of the input
 * sequences on the cluster, parsing of the results, MCL clustering,
 * creation of the cluster files and their alignment.
 */

public class ProteinPartitioningProcessor 
{

  private static final int MAX_LINE_WIDTH = 40;  
  
  // Options
  private static final String OPT_CHECK                   = "-check";
  private static final String OPT_COPY                    = "-copy";
  private static final String OPT_FORMAT                  = "-format";
  private static final String OPT_SUBMIT                  = "-submit";
  private static final String OPT_STATUS                  = "-status";
  private static final String OPT_FETCH                   = "-fetch";
  private static final String OPT_COMPRESS                = "-compress";
  private static final String OPT_DELETE                  = "-delete";
  private static final String OPT_DECOMPRESS              = "-decompress";
  private static final String OPT_PARSE                   = "-parse";
  private static final String OPT_COMBINE                 = "-combine";
  private static final String OPT_CLUSTER                 = "-cluster";
  private static final String OPT_CREATE_CLUSTERS         = "-createclusters";
  private static final String OPT_ALIGN_CLUSTERS          = "-alignclusters";
  private static final String OPT_ASSIGN_CLUSTERS         = "-assignclusters"; 
  private static final String OPT_ALL                     = "-all";
  private static final String OPT_ALL_BUT_NO_ALIGNMENT    = "-allButNoAlignment";
  private static final String OPT_TASKS                   = "-tasks"; 
  private static final String OPT_HELP_QUESTION           = "-?";
  private static final String OPT_HELP_SHORT              = "-h";
  private static final String OPT_HELP_LONG               = "--help";  

  /**
   * The short options -c, -s and -d must match the whole argument. -n and -t are prefix matches
   * whose value starts at the fourth character, so they are written as -n=5 or -t=SSH2.
   */
  private static final String OPT_CLIENT_C                = "-c";
  private static final String OPT_SKIP_S                  = "-s";  
  private static final String OPT_DEBUG_D                 = "-d";
  private static final String OPT_NUMBER_N                = "-n";
  private static final String OPT_TRANSFER_T              = "-t";
  
  // Run modes
  private static final int MODE_ALL                       = 0;
  /**
   * execute tests the mode before each stage. MODE_ALL runs every stage from format through
   * alignment but not cluster assignment. MODE_ALL_BUT_NO_ALIGNMENT runs the same stages without
   * alignment. Each remaining mode runs at most its own stage.
   */
  private static final int MODE_CHECK                     = 1;
  private static final int MODE_COPY                      = 2;
  private static final int MODE_FORMAT                    = 3;
  private static final int MODE_SUBMIT                    = 4;
  private static final int MODE_STATUS                    = 5;
  private static final int MODE_COMPRESS                  = 6;
  private static final int MODE_STATUS_CHECK              = 7;
  private static final int MODE_FETCH                     = 8;
  private static final int MODE_DELETE                    = 9;
  private static final int MODE_DECOMPRESS                = 10;
  private static final int MODE_COMBINE                   = 11;
  private static final int MODE_PARSE                     = 12;
  private static final int MODE_CLUSTER                   = 13;
  private static final int MODE_CREATE_CLUSTERS           = 14;
  private static final int MODE_ALIGN_CLUSTERS            = 15;
  private static final int MODE_ASSIGN_CLUSTERS           = 16;
  private static final int MODE_ALL_BUT_NO_ALIGNMENT      = 17;
  private static final int MODE_SUBMIT_COPY               = 4;  
  
  /**
   * True by default. The -c option clears it, and then prepareBlastJobs reuses an existing index
   * and part files instead of indexing and splitting the input again, and compressResults returns
   * at once.
   */
  private boolean createIndex = true;
  private boolean debugMode = false;
  /**
   * Set by -s and also by -delete. When set, the status stage skips runJobs and the fetch stage
   * skips its first round of runJobs.
   */
  private boolean skipClusterSubmission = false;
  private boolean finishedEarly = false;
  /**
   * Running count of sequences copied into part files; prepareBlastJobs resets it to zero before
   * splitting.
   */
  private int sequencesWritten = 0;
  /**
   * Upper bound on the number of part files the splitting loop in prepareBlastJobs creates.
   */
  private int maxParts = 1000;
  
  /**
   * Number of part files, which is also the number of BLAST jobs prepareBlastJobs builds.
   */
  private int numberOfParts;
  /**
   * Set by -n, or by the length of the -tasks list when -n is absent; parseArguments checks it
   * against taskIndices.
   */
  private int taskCount = 1;
  private int mode = MODE_ALL;
  /**
   * Overwritten in prepareBlastJobs with the ceiling of sequence count divided by the project's
   * job count.
   */
  private int sequencesPerPart = 1000;
  private int unusedCounter;
  /**
   * 1 after -t=SOAP and 2 after -t=SSH2; the comparison ignores case.
   */
  private int transferMode = 2;
  private int maxJobs = 1000;
  
  /**
   * Task indices that limit which jobs countJobs counts and which jobs the fetch and delete stages
   * handle; a -tasks option replaces this default list of four.
   */
  private int[] taskIndices = { 0, 1, 2, 3 };
  
  private long startTime;
  private long executionStartTime;
  
  private ClusterJobProcessor clusterJobProcessor;
  
  private HashMap indexMap = new HashMap();
  
  private SftpClient sftpClient = null;
 
  private String projectFile = null;
  private String[] parserClassNames = new String[ 2 ];
  private String[] hitNames = new String[ 2 ];
  private String currentDatabase = null;

  private String clusterName = null;  

  /**
   * Each argument checked by parseArguments is appended with a trailing space; execute logs the
   * result at startup.
   */
  private String programArguments = new String();
  
  private String queryFile = null;
  private String databaseFile = null;
  private String resultFile = null;
  private String markovFile = null;
  private String jobName = null;
  private String clusterPath = null;
  private String stdOutPath = null;
  private String stdErrPath = null;
  private String indexPath = null;
  private String outputPath = null;
  private String extraPath = null;
  private String dtdPath = null;
  private String currentJobName = null;
  private String blastJobType = "NCBI-BLAST";
  private String parsingState = null;
  
  /**
   * The current job list. prepareBlastJobs or calculateAlignments fills it, and loadJobList
   * replaces it with the list read from the job storage file.
   */
  private Vector jobs = null;
  
  private Log log;
  private GenesisSSHFileTransferProgress progress;
  
  private ComparativeGenomicsProject project;
  
  /**
   * Open only while createMarkovMatrix runs. writeMarkovMatrix writes its rows through this field,
   * so it works only when called from there.
   */
  private BufferedWriter markovWriter = null;
  
  /**
   * Holds the name of every query block read, not only singletons; its size sets the matrix
   * dimensions in the header file.
   */
  private Vector singletonNames = null;
  
  private Vector pairVectors = null;
  
  /**
   * -1 means no query block has been read yet; otherwise it counts the current query's hits other
   * than the query itself.
   */
  private int currentHitCount = -1;
  
  /**
   * Number of query blocks that had no hit besides the query itself, counted by addSequenceName.
   */
  private int singletonCount = 0;
  
  private String currentQueryName = null;
  
  /**
   * Maps each hit name to the sum of its -log10 scores over all queries. writeMarkovMatrix divides
   * each entry by this sum.
   */
  private HashMap scoreSums;
  
  /**
   * Constructor for class ProteinPartitioningProcessor
   */
  public ProteinPartitioningProcessor()
  {        
    // Create new SshFileTransferProgress
    progress = new GenesisSSHFileTransferProgress( ProgramProperties.getInstance().getProperties() );    
  }        
  
  
  /**
   * Runs the stages in a fixed order: format, job creation, status, fetch, cleanup, parse, matrix,
   * MCL, cluster files, alignment and assignment. Each stage is guarded by mode tests. An
   * exception in any stage prints its stack trace and ends the run, so later stages and the final
   * timing line are skipped.
   */
  public void execute( String[] args, LogPanel outputWindow )
  {
    try
    {
      // Used for the final timing line here and by loadJobList when it gives up.
      executionStartTime = System.currentTimeMillis();
      
      // With a panel, messages go to a GenesisLog bound to it; otherwise they go through
      // commons-logging under this class's name.
      if( outputWindow != null )
      {
        log = new GenesisLog( this.getClass(), outputWindow );
      }
      else
      {
        log = LogFactory.getLog( this.getClass().getName() );
      }      
      
      // Set the log for the Program Singleton
	    ProgramSingleton.getInstance().setLog( log );						
			
      // One processor per execute call; every cluster stage below shares it.
      clusterJobProcessor = new ClusterJobProcessor();    
      
      // Parse the input arguments
      parseArguments( args );
      
      log.info( "Starting program" );   
      if( programArguments.length() > 0 )
      {
        log.info( "Progarm arguments: " + programArguments );
      }
      
      // Starts empty. Stages that do not create jobs in this run reload them through loadJobList.
      jobs = new Vector();
      
      // parseArguments sets projectFile only when there are at least two arguments, so a project
      // is read only in that case.
      if( projectFile != null )
      { 
        project = new ComparativeGenomicsProject();
        project.setLog( log );
        
        // Read in the project file
        project.readProjectFile( new File( projectFile ) );
        project.setAlignedOutput( false );        
      }
      
      // In MODE_CHECK no later stage matches, so a check run only logs the project settings and
      // the elapsed time.
      if( mode == MODE_ALL || mode == MODE_CHECK  || mode == MODE_ALL_BUT_NO_ALIGNMENT )
      {
        project.logSettings();
      }
      
      if( finishedEarly )
      {
        log.info( "Program executed in " + GeneralUtils.getTime( executionStartTime ) );
        
        return;
      }

      // Format the BLAST database on the cluster
      if( mode == MODE_ALL || mode == MODE_FORMAT || mode == MODE_ALL_BUT_NO_ALIGNMENT )
      {
        // The database must exist before the BLAST jobs run, since each job's -d option names the
        // path built here.
        createBlastDatabase();
      }

      startTime = System.currentTimeMillis();
      
      // Create the BLAST jobs
      if( mode == MODE_ALL || mode == MODE_SUBMIT || mode == MODE_ALL_BUT_NO_ALIGNMENT)
      {
        prepareBlastJobs();
      }
      
      // Get the job status
      if( mode == MODE_ALL || mode == MODE_STATUS || mode == MODE_STATUS_CHECK || mode == MODE_DELETE 
          || mode == MODE_ALL_BUT_NO_ALIGNMENT )
      {      
        // Modes that run without job creation take the job list written by an earlier -submit or
        // -all run.
        if( mode == MODE_STATUS || mode == MODE_STATUS_CHECK || mode == MODE_DELETE )
        {
          loadJobList();
        }
        
        int jobCount = ClusterJobProcessor.countJobs( jobs, taskIndices );
        
        log.info( "Jobs to process = " + String.valueOf( jobCount ) );
        
        // The processor is initialised, configured and prepared before runJobs, the same sequence
        // used in createBlastDatabase and calculateAlignments.
        clusterJobProcessor.initialize();

        // Configure the cluster job processor
        clusterJobProcessor.configure( false );
        
        clusterJobProcessor.configure( false );

        // Prepare the task executor for use.
        clusterJobProcessor.prepare();      

        if( !skipClusterSubmission )
        {
          // Run the jobs on the cluster
          clusterJobProcessor.runJobs( jobs, project.getUpdateInterval(), Integer.MAX_VALUE, false );
        }
      }  

      // Fetch the job results
      if( mode == MODE_ALL || mode == MODE_FETCH || mode == MODE_ALL_BUT_NO_ALIGNMENT )
      {      
        // A stand-alone fetch run has no jobs in memory and reads the stored list first.
        if( mode == MODE_FETCH )
        {
          loadJobList();
        }
        
        int jobCount = ClusterJobProcessor.countJobs( jobs, taskIndices );
        
        log.info( "Jobs to process = " + String.valueOf( jobCount ) );

        // Unless skipped, the jobs are run to completion here first. The runJobs call below with
        // the task indices and true runs even when skipClusterSubmission is set.
        if( !skipClusterSubmission )
        {
          
          clusterJobProcessor.initialize();
  
          // Configure the cluster job processor
          clusterJobProcessor.configure( false );
          
          clusterJobProcessor.configure( false );
  
          // Prepare the task executor for use.
          clusterJobProcessor.prepare();      
  
          clusterJobProcessor.runJobs( jobs, project.getUpdateInterval(), Integer.MAX_VALUE, false );
        }
        
        clusterJobProcessor.runJobs( jobs, 1, taskIndices, true );         
      }    
      
      // Delete jobs
      if( mode == MODE_ALL || mode == MODE_DELETE || mode == MODE_ALL_BUT_NO_ALIGNMENT )
      {
        // Clean up the temporary files
        clusterJobProcessor.cleanup( jobs, taskIndices );
        
        clusterJobProcessor.cleanup( project.getOutputDirectory() + "/tmp/" + project.getJobStorageFile() );
      
      }
      
      // Parse, matrix, MCL and cluster-file stages work only on local files, each reading what the
      // previous one wrote.
      if( mode == MODE_ALL || mode == MODE_PARSE || mode == MODE_ALL_BUT_NO_ALIGNMENT )
      {
        parseQueryResults();
      }
      
      if( mode == MODE_ALL || mode == MODE_COMBINE || mode == MODE_ALL_BUT_NO_ALIGNMENT )
      {
        createMarkovMatrix();
      }      
      
      if( mode == MODE_ALL || mode == MODE_CLUSTER || mode == MODE_ALL_BUT_NO_ALIGNMENT )
      {        
        runMCL();
      }      
      
      if( mode == MODE_ALL || mode == MODE_CREATE_CLUSTERS || mode == MODE_ALL_BUT_NO_ALIGNMENT )
      {        
        createClusterFiles();
      }            
      
      // Calculate alignments
      if( mode == MODE_ALL || mode == MODE_ALIGN_CLUSTERS )
      {
        calculateAlignments();
      }            
      
      // Assign clusters to protein hits
      if( mode == MODE_ASSIGN_CLUSTERS )
      {
        assignClustersToHits();
      }            
            
      
      log.info( "Program executed in " + GeneralUtils.getTime( executionStartTime ) );
    }
    catch( Exception exc )
    {
      exc.printStackTrace();
    }    
  }        
  
  /**
   * Writes the object with Java serialisation, replacing any file at filePath. An IOException is
   * printed and not rethrown, so callers cannot tell the write failed.
   */
  public void saveObject( String filePath, Object object )
  {
    log.info( "Saving " + filePath );
    
    try
    {
      ObjectOutputStream outputStream = new ObjectOutputStream( new FileOutputStream( filePath ) );
      
      outputStream.writeObject( object );
      
      outputStream.close();
    }
    catch( IOException ioe )
    {
      ioe.printStackTrace();      
    }
    
  }
  
  /**
   * Returns the deserialised object, or null after any failure such as a missing file or an
   * unknown class; a null result is also logged as an error.
   */
  public Object loadObject( String filePath )
  {
    Object object = null;
    
    try
    {
      ObjectInputStream inputStream = new ObjectInputStream( new FileInputStream( filePath ) );
      
      object = inputStream.readObject();
      
      inputStream.close();
    }
    catch( Exception ioe )
    {
      ioe.printStackTrace();            
    }         
    
    if( object == null )
    {
      log.error( "Import failed!" );
    }
    
    return object;
  } 
  
  
  /**
   * Gets the basename of the File
   * 
   * @param   filePath   the filepath of the File
   * @return             the basename
   */
  public static String getBaseName( String filePath )
  {
    String baseName = "";
    
    File file = new File( filePath );
    
    String fileName = file.getName();
    
    baseName = fileName.substring( 0, fileName.indexOf( "." ) );
    
    return baseName;
  }  

  
  /**
   * This method establishes the ssh connection
   */
  public boolean establishSshConnection()
  {
    boolean connected = false;
    
    int connectionTrialCount = 0;
    
    log.info( "Establishing SSH connection to host " + project.getHostName() + " ..." );
    
    do
    {
      connected = clusterJobProcessor.connect( project.getHostName(), project.getRemoteResultDirectory(), project.getUserName(), project.getPassword() );      
      
      connectionTrialCount++;
   
    } while( !connected && connectionTrialCount != 3 );
    
    if( !connected )
    {
      log.error( "SSH connection failed" );
      return false;
    }
    
    return true;
  }  
  
  public void createBlastDatabase() throws Exception
  {
    // The database is named after the input file plus ".blast" under Partitioning/<project name>.
    // prepareBlastJobs builds the same path for -d, so the two must stay in step.
    String remoteDestinationPath = project.getRemoteBlastDatabaseDirectory() + "/Partitioning/" + project.getProjectName() + "/";    

    log.info( "Creating BLAST database..." );    
    
    HashMap parameters = new HashMap();

    // Add the command line parameters
    parameters.put( "input", "##-STD_INPUTFILE-##" );       
    parameters.put( "-p", "T" );    
    // -n names the output database, which is the path the BLAST jobs later search.
    parameters.put( "-n", ( remoteDestinationPath + project.getInputFile() + ".blast" ) );
    
    UserdefinedClusterJob formatDbJob = new UserdefinedClusterJob();

    formatDbJob.setJobType( "NCBI-FORMATDB" );    
    formatDbJob.setParameters( parameters );     
          
    formatDbJob.setInputFromFile( project.getInputDirectory() + "/" + project.getInputFile() );
    formatDbJob.setResultFilePath( project.getOutputDirectory() + "/formatdb.log" );
    formatDbJob.setStdOutputFilePath( project.getOutputDirectory() + "/formatdb.out" );
    formatDbJob.setStdErrorFilePath( project.getOutputDirectory() + "/formatdb.err" );        
        
    formatDbJob.setUserDefinedJobName( "FormatDB" );
    
    // The format job runs in its own list so it is not mixed into the shared jobs field.
    Vector tmpJobs = new Vector();    
    
    tmpJobs.add( formatDbJob );
    
    clusterJobProcessor.initialize();
    
    // Configure the cluster job processor
    clusterJobProcessor.registerJobs( tmpJobs );    
    clusterJobProcessor.configure( false );
    
    clusterJobProcessor.prepare();      

    // Run the jobs on the cluster    
    clusterJobProcessor.runJobs( tmpJobs, project.getUpdateInterval(), Integer.MAX_VALUE, false );

    ClusterJobInterface formatDbClusterJobInterface = null;
    
    formatDbJob = ( UserdefinedClusterJob )tmpJobs.get( 0 );
    
    log.info( "Getting formatdb result..." );    
    
    formatDbClusterJobInterface = clusterJobProcessor.getJobResult( formatDbJob );
        
    // Write the result
    String fileName = formatDbJob.getResultFilePath();
    
    log.info( "Writing result to file " + fileName );
    
    // The job's result goes to formatdb.log in the local output directory.
    GenesisFileUtils.writeDataHandlerToFileAndDeleteDh
        ( fileName, formatDbClusterJobInterface.getResultDataHandler() );
    
    DataHandler dh = formatDbClusterJobInterface.getStdOutputDataHandler();
    
    InputStream is;    

    // Standard output is saved only when a fresh stream from the handler reports bytes available.
    // That probe stream is closed before the handler is written out.
    if( dh != null )
    {              
      is = dh.getInputStream();
      
      int availableBytes = is.available();
      is.close();
      
      if( availableBytes > 0 )
      {
        fileName = formatDbJob.getStdOutputFilePath();
        
        log.info( "Writing stdout to file " + fileName );
        
        GenesisFileUtils.writeDataHandlerToFileAndDeleteDh( fileName, dh );
      }
    }
    
    dh = formatDbClusterJobInterface.getStdErrorDataHandler();    
    
    if( dh != null )
    {              
      is = dh.getInputStream();

      int availableBytes = is.available();
      is.close();
      
      if( availableBytes > 0 )
      {      
        fileName = formatDbJob.getStdErrorFilePath();
        
        log.info( "Writing stderr to file " + fileName );
        
        GenesisFileUtils.writeDataHandlerToFileAndDeleteDh( fileName, dh );
      }
      
    }
    
    // Cache files are released only after all three outputs have been written.
    formatDbClusterJobInterface.cleanupCacheFiles();    
     
    // Clean up the temporary files
    clusterJobProcessor.cleanup( tmpJobs, null );
    
    clusterJobProcessor.cleanup( project.getOutputDirectory() + "/tmp/" + project.getJobStorageFile() );
  }



  
  /**
   * Compresses the results on the server
   */  
  public void compressResults() throws Exception
  {    
    if( !createIndex ) return;    
    
    if( !establishSshConnection() )
    {
      return;
    }
    
    SshClient sshClient = clusterJobProcessor.openSshClient();
    
    UserdefinedClusterJob job = null;
    
    // Load the job list
    loadJobList();
    
    SessionChannelClient sessionChannel;
    
    ChannelClientInputStream clientInputStream;  
    
    // Milliseconds; used both for the channel input stream and for the wait after the command.
    int timeOut = 1000;
    
    for( int i = 0; i < jobs.size(); i++ )
    {
    
      job = ( UserdefinedClusterJob )jobs.get( i );
                    
      log.info( "Compressing results of job " + job.getUserDefinedJobName() + " ..." );
      
      long startTime = System.currentTimeMillis();      
      
      // The jar flags c, v, f and M create a verbose archive in the named file with no manifest.
      String commandString = "/home/jcluster/java/bin/jar cvfM " + project.getRemoteResultDirectory() + "/" + job.getUserDefinedJobName() 
          + ".jar " + project.getRemoteResultDirectory() + "/" + job.getUserDefinedJobName();        
      
      log.info( "Executing: " + commandString );
      
      // Open a session channel
      sessionChannel = sshClient.openSessionChannel();
      
      // Get the client input stream
      clientInputStream = new ChannelClientInputStream( sessionChannel, timeOut );
      
      // A pseudo terminal is requested on each new channel before the command runs.
      sessionChannel.requestPseudoTerminal( "bash", 80, 25, 0, 0, "" );
      
      if ( sessionChannel.executeCommand( commandString )) 
      {
         // Waits at most timeOut milliseconds for the channel to reach the given state before its
         // buffered output is read.
         sessionChannel.getState().waitForState( 3, timeOut );
      }      
      
      // Output the data to the console
      logLines( ( new String( clientInputStream.getAllDataFromBuffers() ) ), "Jar output: ", false );                        
      
      sessionChannel.close();
      
      log.info( "Compression done in " + GeneralUtils.getTime( startTime ) );
    }
    
    // One SSH client serves all jobs and is closed only after the last one.
    sshClient.disconnect();
  }
  
  
  /**
   * Splits the text on newlines and logs each line with the prefix, at debug level when debug is
   * true and at info level otherwise.
   */
  public void logLines( String result, String linePrefix, boolean debug ) throws Exception
  {
    String[] indexLines = result.split( "\n" );
    
    for( int i = 0; i < indexLines.length; i++ )
    {      
      if( debug )
      {
        log.debug( linePrefix + indexLines[ i ] );
      }
      else
      {
        log.info( linePrefix + indexLines[ i ] );
      }      
    }    
  }  
  
  
  /**
   * Creates the BLAST part files and jobs and writes the job list
   */  
  public void prepareBlastJobs() throws Exception
  {
        
    DecimalFormat decimalFormat = new DecimalFormat();
    // At least two digits and no grouping, so part 5 is named "part05" and part 1234 is
    // "part1234".
    decimalFormat.setMinimumIntegerDigits( 2 );
    decimalFormat.setGroupingUsed( false );
    
	  Vector partFileNames = new Vector();	
        
    String partFilePath = null;
    
    BufferedWriter partFileWriter = null;    

    FastaStore fastaStore = null;
    
    int sequencesRead = 0;
    
    if( createIndex )
    {
      DatabaseProcessor databaseProcessor = new DatabaseProcessor( false );
        
      String fastaIndexFile = project.getIndexingDirectory() + "/" + project.getInputFile() + ".index";   
      
      // Create the class instance of the fasta parser class
      FastaParser fastaParser =
          ( FastaParser )Class.forName( project.getFastaParserClass( 0 ) ).newInstance();  
      
      log.info( "Fasta parser class = " + fastaParser.getClass().getName() );
    
      // The index written here is read by FastaStore below and again by createClusterFiles.
      databaseProcessor.indexDatabase
          ( project.getInputDirectory() + "/" + project.getInputFile(),
        	  fastaIndexFile, null, fastaParser );              
      
      // Create the initial parts
      log.info( "Opening index " + fastaIndexFile );
      
      fastaStore = new FastaStore( fastaIndexFile );                        
      
      fastaStore.open();
            
      log.info( "Creating blast parts for " + project.getInputFile() );
      
      boolean done = false;
      
      int partCount = 0;
      
      int totalNumberOfSequences = fastaStore.size(); 
      
      // The total also sets the -b and -v limits on every BLAST job.
      sequencesRead = totalNumberOfSequences;
      
      sequencesWritten = 0;        
      
      // For example, 2500 sequences and 8 jobs give ceil(312.5) = 313 per part. That makes 8
      // parts, and the last one holds 2500 - 7 * 313 = 309 sequences.
      sequencesPerPart = ( int )Math.ceil( ( double )fastaStore.size() / project.getNumberOfJobs() );
      
      log.info( "Number of sequences per part = " + sequencesPerPart );

      log.info( "Creating directory " + project.getOutputDirectory() + "/tmp/" );
      
      GenesisFileUtils.createDirectory( project.getOutputDirectory() + "/tmp/" );
      
      // Once maxParts files exist the loop ends, even if sequences remain unwritten.
      while( !done && partCount < maxParts )
      {
        // This test prevents an empty extra part when the previous part was filled exactly. With
        // 10 sequences and 5 per part, the inner loop ends both parts without setting done, and
        // this test stops before a part 3.
        if( sequencesWritten >= totalNumberOfSequences )
        {
          done = true;
          
          break;
        }
        
        partCount++;
        
        // Create a part file
        partFilePath = project.getOutputDirectory() + "/tmp/" + project.getInputFile() + ".part" + decimalFormat.format( partCount );
        
        partFileNames.add( partFilePath );
              
        partFileWriter = new BufferedWriter( new FileWriter( partFilePath ) );
                
        for( int i = 0; i < sequencesPerPart; i++ )
        {        
          // Ends the last, partly filled part once every sequence has been written.
          if( sequencesWritten == totalNumberOfSequences )
          {
            done = true;
            
            break;
          }
                                      
          // Sequences are taken by position, so the parts keep the input order.
          partFileWriter.write( fastaStore.get( sequencesWritten ) );
              
          sequencesWritten++;
        }
            
        partFileWriter.flush();      
      
        partFileWriter.close();                                    
      }    
      
      fastaStore.close();      
      
      numberOfParts = partCount;
      
      log.info( "Number of parts = " + numberOfParts );
    }
    
    if( !createIndex )
    {      
      // Read the number of sequences
      String fastaIndexFile = project.getIndexingDirectory() + "/" + project.getInputFile() + ".index";           
                  
      log.info( "Opening index " + fastaIndexFile );
      
      fastaStore = new FastaStore( fastaIndexFile );  
           
      sequencesRead = fastaStore.size();
      
      sequencesPerPart = ( int )Math.ceil( ( double )sequencesRead / project.getNumberOfJobs() );
      
      log.info( "Number of sequences per part = " + sequencesPerPart );      
      
      // Without indexing, the part count is that of the indexing run that wrote the part files:
      // one part per sequencesPerPart sequences, so there can be fewer parts than jobs.
      numberOfParts = ( int )Math.ceil( ( double )sequencesRead / sequencesPerPart );
      
      // Rebuilds the part names the indexing run used. For example, 9 sequences and 4 jobs give 3
      // per part and so 3 names, part01 to part03.
      for( int i = 0; i < numberOfParts; i++ )
      {
        partFileNames.add( project.getOutputDirectory() + "/tmp/" + project.getInputFile() + ".part" + decimalFormat.format( i + 1 ) );
      }
    }    
    
    // Creates the blast task
    BlastTask blastTask = new BlastTask();         
    
    // Breaks the project's BLAST parameter string into option and value pairs that are copied into
    // every job.
    blastTask.setParameters( project.getBlastParameters() );
    
    blastTask.parseParameters();
  
    String remoteBlastDatabasePath = project.getRemoteBlastDatabaseDirectory() + "/Partitioning/" + project.getProjectName() 
        + "/" + project.getInputFile() + ".blast";      
    
    // Both limits equal the number of input sequences, which is also the size of the database made
    // from the same file.
    int descriptions = sequencesRead;
    int alignments  = sequencesRead;
    
    for( int i = 0; i < numberOfParts; i++)
    {
      HashMap parameters = new HashMap();

      // Add the command line parameters
      parameters.put( "-i", "##-STD_INPUTFILE-##" );
      parameters.put( "-d", remoteBlastDatabasePath );
      
      for( int j = 0; j < blastTask.getOptionCount(); j++ )
      {        
        // Project options go in after -i and -d, and -b, -v and -o are put afterwards. The map
        // keeps only the last value per key, so these three override any same options in the
        // project parameters.
        parameters.put( blastTask.getOption( j ), blastTask.getValue( j ) );
      }
      
      parameters.put( "-b", String.valueOf( descriptions ) );
      parameters.put( "-v", String.valueOf( alignments ) );               
      parameters.put( "-o", "##-RESULTFILE-##" );
      
      UserdefinedClusterJob blastJob = new UserdefinedClusterJob();

      blastJob.setJobType( "NCBI-BLAST" );
      
      blastJob.setInputFromFile( ( String )partFileNames.get( i ) );        
      
      blastJob.setParameters( parameters );
                  
      // Every BLAST job gets task index 0, which the default taskIndices includes. A -tasks list
      // without 0 leaves them out of fetching and cleanup.
      blastJob.setUserDefinedTaskIndex( 0 );                  
      
      blastJob.setResultFilePath( project.getOutputDirectory() + "/" + project.getInputFile() + ".part" + decimalFormat.format( i + 1 ) + ".xml" );
      blastJob.setStdOutputFilePath( project.getOutputDirectory() + "/" + project.getInputFile() + ".part" + decimalFormat.format( i + 1 ) + ".output.log" );
      blastJob.setStdErrorFilePath( project.getOutputDirectory() + "/" + project.getInputFile() + ".part" + decimalFormat.format( i + 1 ) + ".error.log" );      
      
      blastJob.setUserDefinedJobName( project.getInputFile() + ".part" + decimalFormat.format( i + 1 ) );        
      
      jobs.add( blastJob );      
    }  
    
    startTime = System.currentTimeMillis();            
    
    clusterJobProcessor.initialize();
    
    clusterJobProcessor.registerJobs( jobs );
    
    // Later runs with -status, -fetch or -delete read this stored list back through loadJobList.
    clusterJobProcessor.writeJobList( project.getOutputDirectory() + "/tmp/" + project.getJobStorageFile(), jobs );      
  }
  
  
  /**
   * When the storage file is missing, logs the error and the elapsed time and leaves jobs as it
   * was, which is the empty list execute created.
   */
  public void loadJobList()
  {
    if( !clusterJobProcessor.jobFileExists( project.getOutputDirectory() + "/tmp/" + project.getJobStorageFile() ) )
    {
      log.error( "Job file " + project.getOutputDirectory() + "/tmp/" + project.getJobStorageFile() + " does not exist!" );
      
      log.info( "Program executed in " + GeneralUtils.getTime( executionStartTime ) );  
      return;
    }
    
    jobs = clusterJobProcessor.readJobs( project.getOutputDirectory() + "/tmp/" + project.getJobStorageFile() );               
  }    
  
  
  /**
   * Copies the BLAST DTD and the files of the dtd directory into the output directory, then hands
   * the XML results to BlastParsingProcessor with a query parser and a hit parser. Both are
   * separate instances of the project's first FASTA parser class.
   */
  public void parseQueryResults() throws Exception
  {
    long startTime = System.currentTimeMillis();
    
    log.info( "Indexing query sequences database" );
    
    HashMap[] currentParseGroupMap = new HashMap[ 4 ];    

    currentParseGroupMap[ 0 ] = new HashMap();
    currentParseGroupMap[ 1 ] = new HashMap();
    currentParseGroupMap[ 2 ] = new HashMap();
    currentParseGroupMap[ 3 ] = new HashMap();

    String blastDtdFileName = "NCBI_BlastOutput.dtd";    
            
    // Copy all the entities files
    File sourceDir = new File( project.getDtdDirectory() + "/dtd" );
    
    File[] files = sourceDir.listFiles();      
    
    File destinationDir = new File( project.getOutputDirectory() );
    
    log.info( "Creating directory" + destinationDir.getPath() + "/dtd" );
    
    File dtdDir = new File( destinationDir.getPath() +  "/dtd"  );         
    
    // Files are copied only when the dtd directory already exists or mkdir creates it; mkdir makes
    // just that last directory level.
    if( dtdDir.exists() || dtdDir.mkdir() )
    {
      GenesisFileUtils.copyFile( project.getDtdDirectory() + "/" + blastDtdFileName, destinationDir.getPath() + "/" + blastDtdFileName );
          
      for( int k = 0; k < files.length; k++ )
      {      
        GenesisFileUtils.copyFile( files[ k ].getAbsolutePath(), destinationDir.getPath() + "/dtd/" + files[ k ].getName() );        
      }
    }
    else
    {
      log.error( "Could not create directory " + dtdDir.getPath() );
    }    
    
    BlastParsingProcessor parseBlastXml = new BlastParsingProcessor();
      
    HashMap blastProteinMap = null;
    
    // Create the class instance of the fasta parser class
    FastaParser queryFastaParser =
        ( FastaParser )Class.forName( project.getFastaParserClass( 0 ) ).newInstance();    
    
    FastaParser hitFastaParser =
        ( FastaParser )Class.forName( project.getFastaParserClass( 0 ) ).newInstance();
    
    log.info( "Query Fasta parser class = " + queryFastaParser.getClass().getName() );        
    
    log.info( "Hit Fasta parser class = " + hitFastaParser.getClass().getName() );            
            
    parseBlastXml.parseBlastResults
        ( project.getInputFile(),
          project.getOutputDirectory(), null, true, true, null, queryFastaParser, hitFastaParser );            
                                     
    log.info( "Parsing done in " + GeneralUtils.getTime( startTime ) );    
  }
    
  
  /**
   * Reads the parsing results file twice. The first pass sums each hit's scores over all queries
   * and records every query name. The second pass, in writeMarkovMatrix, writes one normalised row
   * per query to the .raw file. A .hdr file then declares an N by N matrix, where N is the number
   * of query blocks. A line starting with ">" opens a query block named by its first tab field;
   * every other line holds a hit name in field 0 and a value in field 2.
   */
  public void createMarkovMatrix() throws Exception
  {
    
    long startTime = System.currentTimeMillis();
    
    try
    {
                      
      String parsingResultsFilePath = project.getOutputDirectory() + "/" + project.getInputFile() 
          + ".results.txt";  
      
      log.info( "Reading parsing result file " + parsingResultsFilePath );
      
      // Open the parsing results file
      BufferedReader parsingResultsFileReader = new BufferedReader
          ( new InputStreamReader( new FileInputStream( parsingResultsFilePath ) ) );
            
      String readLine = null;
      
      String[] lineTokens = null;
      
      // The shared fields survive earlier calls, so each one is reset before the first pass.
      currentQueryName = null;
      
      Pair newPair = null;
      
      currentHitCount = -1;
      
      singletonCount = 0;
      
      int sumCounter = 0;
      
      // The raw matrix file starts with three lines beginning with "#" before any rows.
      markovWriter = new BufferedWriter( new FileWriter( project.getOutputDirectory() 
          + "/" + project.getInputFile() + ".raw" ) );
      
      // Write the heading
      markovWriter.write( "#\n" );
      
      markovWriter.write( "#Protein Partitioning pipeline for " + project.getInputFile() + "\n" );
      
      markovWriter.write( "#\n" );      
      
      singletonNames = new Vector();
      
      pairVectors = new Vector();
      
      Vector currentVector = null;
      
      scoreSums = new HashMap();
      
      // Sum up the scores of each hit
      while( ( readLine = parsingResultsFileReader.readLine() ) != null )
      {                        
        lineTokens = readLine.split( "\t" );
 
        String modifString = "";
        
        if( readLine.startsWith( ">" ) )
        {
          // A new query line closes the previous block. At the very first query currentHitCount is
          // still -1, so nothing is recorded yet.
          if( currentHitCount >= 0 )
          {
            addSequenceName();
          }
          
          currentQueryName = lineTokens[ 0 ].substring( 1 );
          
          currentHitCount = 0;          
        }
        else
        {
          String hit = lineTokens[ 0 ];
          
          String value = lineTokens[ 2 ];
      
          // A query's hit on itself is not counted as a hit, but its score still goes into
          // scoreSums below.
          if( currentQueryName.compareTo( hit ) == 0 )
          {
            modifString = " (self)";
          }
          else
          {
            modifString = " ";
            currentHitCount++;
          }          
          
          // The value is turned into -log10(value), so 1e-50 gives 50, 0.01 gives 2, 1 gives 0 and
          // 0 gives positive infinity.
          double score = -Math.log10( Double.parseDouble( value ) );
          
          // Sums are kept per hit across all queries. If hit "7" appears with 1e-10 under one
          // query and 1e-20 under another, its sum is 10 + 20 = 30.
          Double currentScore = ( Double )scoreSums.get( hit );
          
          if( currentScore == null )
          {
            currentScore = new Double(0);
          }
          
          Double newScore = new Double( currentScore.doubleValue() + score );
          
          scoreSums.put( hit, newScore );
        }                
      }
      
      // The last block has no following query line to close it, so it is recorded here.
      addSequenceName();
      
      log.info( "Reading done in " + ( System.currentTimeMillis() - startTime ) + " ms" );
    
      // Close the parsing result file      
      parsingResultsFileReader.close();  
      
      log.info( "Writing markov matrix..." );      
      
      startTime = System.currentTimeMillis();
      
      
      // The second pass needs every hit's sum, which is complete only after the whole file has
      // been read once.
      writeMarkovMatrix( parsingResultsFilePath );
  
      log.info( "Markov matrix created in " + ( System.currentTimeMillis() - startTime ) + " ms" );
      
      
      // The writer is closed only after writeMarkovMatrix, which writes its rows through the same
      // field.
      markovWriter.flush();

      markovWriter.close();      
      
      int size = singletonNames.size();      
      
      // Write the header file
      BufferedWriter headerWriter = new BufferedWriter( new FileWriter( project.getOutputDirectory() 
          + "/" + project.getInputFile() + ".hdr" ) );
      
      // With 500 query blocks the header holds "dimensions 500x500".
      headerWriter.write( "(mclheader\n" );
      
      headerWriter.write( "mcltype matrix\n" );
      
      headerWriter.write( "dimensions " + size + "x" + size + "\n" );
      
      headerWriter.write( ")\n" );
      
      headerWriter.flush();

      headerWriter.close();            
      
      
      log.info( singletonCount + " singletons" );
    } 
    catch( Exception e )
    {
      e.printStackTrace();
      log.error( e );
      throw e;
    }
    
    
    
    log.info( "Saving done in " + GeneralUtils.getTime( startTime ) + " ms " );    
  }  
  
  
  
  /**
   * Counts a singleton when the block had no hit other than the query, and always records the
   * query name.
   */
  public void addSequenceName()
  {
    if( currentHitCount == 0 )
    {
      singletonCount++;
    }

    singletonNames.add( currentQueryName );    
  }
  
  public void reset()
  {
    
  }
    
  /**
   * Query and hit names must be integers starting at 1, because each becomes a zero-based index by
   * subtracting 1; query "12" becomes row 11. A row is written as "row col:value col:value ... $".
   * Each entry is the hit's score divided by that hit's score sum, so the entries of each column
   * add up to 1. If hit "7" has sum 30 and scores 10 under a query, that query's row gets
   * "6:0.333...".
   */
  private void writeMarkovMatrix( String filePath ) throws Exception
  {

    currentQueryName = null;
    
    Pair newPair = null;
    
    currentHitCount = -1;
    
    int rowCount = 0;
    
    StringBuffer currentRowLineBuffer = null;
    
    // Open the parsing results file
    BufferedReader parsingResultsFileReader = new BufferedReader
        ( new InputStreamReader( new FileInputStream( filePath ) ) );
          
    String readLine = null;
    
    String[] lineTokens = null;
        
    StringBuffer markovLineBuffer = null;
        
    // Write one matrix row per query, normalising each score by the hit's score sum
    while( ( readLine = parsingResultsFileReader.readLine() ) != null )
    {                        
      lineTokens = readLine.split( "\t" );

      String modifString = "";
      
      if( readLine.startsWith( ">" ) )
      {        
        currentQueryName = lineTokens[ 0 ].substring( 1 );
        
        // A row is written only when the next query line appears. The last row is written after
        // the loop, so the file must start with a query line.
        if( currentHitCount >= 0 )
        {

          // Write the sequence end character
          currentRowLineBuffer.append( "$\n" );
          
          // Write the lines
          markovWriter.write( currentRowLineBuffer.toString() );
        }        
        
        currentRowLineBuffer = new StringBuffer();
        
        // Add the row index
        rowCount = Integer.parseInt( currentQueryName ) - 1;
        
        currentRowLineBuffer.append( rowCount );        
        
        currentRowLineBuffer.append( " " );
        
        currentHitCount = 0;
        
      }
      else
      {
        // The self hit is written like any other entry, so each row that holds one also holds its
        // diagonal value.
        String hit = lineTokens[ 0 ];
        
        String value = lineTokens[ 2 ];
    
        if( currentQueryName.compareTo( hit ) != 0 )
        {          
          currentHitCount++;
        }
        else
        {
          modifString = " (self)";
        }          
        
        double score = -Math.log10( Double.parseDouble( value ) );
        
        newPair = new Pair( hit, String.valueOf( score ) );      
        
        currentRowLineBuffer.append( ( Integer.parseInt( newPair.getFirst() ) - 1 ) );
        currentRowLineBuffer.append( ":" );
        
        double value1 = Double.parseDouble( newPair.getSecond() );

        // Every hit has an entry here because the first pass read the same file.
        double value2 = ( ( Double )scoreSums.get( newPair.getFirst() ) ).doubleValue();
        
        double value3 = value1 / value2;
        
        currentRowLineBuffer.append( String.valueOf( value3 ) );        
        currentRowLineBuffer.append( " " );
        
        newPair.second = String.valueOf( value3 );                
      }                
    }
    
        
    // Write the sequence end character
    currentRowLineBuffer.append( "$\n" );        
    
    // Write the lines
    markovWriter.write( currentRowLineBuffer.toString() );    
    
    // Close the parsing result file      
    parsingResultsFileReader.close();    
  } 
  
  


  /**
   * Adds the numeric second value of every Pair in every vector of pairVectors into scoreSums
   * under the pair's first value, starting from 0 for hits not yet present.
   */
  public void accumulateScores() throws Exception
  {
    Vector currentVector;
    
    Pair newPair;
    
    Double currentSum;
    
    Double newSum;
    
    for( int i = 0; i < pairVectors.size(); i++ )
    {
      currentVector = ( Vector )pairVectors.get( i );
      
      for( int j = 0; j < currentVector.size(); j++ )
      {
        newPair = ( Pair )currentVector.get( j );
        
        currentSum = ( Double )scoreSums.get( newPair.getFirst() );
        
        if( currentSum == null )
        {
          currentSum = new Double(0);
        }
                    
        newSum = new Double( currentSum.doubleValue() + Double.parseDouble( newPair.getSecond() ) );
        
        scoreSums.put( newPair.getFirst(), newSum );
      }
    }
  }
  


  /**
   * A hit name and its score kept as strings. There is no setter, so writeMarkovMatrix assigns
   * second directly.
   */
  private class Pair
  {
    private String first;

    private String second;
    
    public Pair( String first, String second )
    {
      this.first = first;
      
      this.second = second;
    }
    
    public String getFirst()
    {
      return first;
    }

    public String getSecond()
    {
      return second;
    }
  }  
  

  /**
   * Prints out the usage information
   */
  public static void printUsage()
  {
    System.out.println( "Usage: FindProteinsProcessor [-options] xmlfile\n" );
    System.out.println( "where options include:" );
    System.out.println( "    -check        to check the task definition xml file" );
    System.out.println( "    -copy         to copy the input files to the cluster" );
    System.out.println( "    -format       to format the input blast databases" );
    System.out.println( "    -submit       to submit jobs to the cluster" );
    System.out.println( "    -status       to check the status of jobs" );
    System.out.println( "    -fetch        to fetch jobs from the cluster" );
    System.out.println( "    -delete       to delete jobs remote and locally" );
    System.out.println( "    -combine      to combin the tasks" );    
    System.out.println( "    -pc           prevent job creation" );
    System.out.println( "    -pd           prevent job deletion" );
    System.out.println( "    -ps           prevent status check" );
    System.out.println( "    -n            number of tasks to perform form tasks array" );
    System.out.println( "    -t=mode       transfer mode where mode is \"SOAP\" or \"SSH2\"" );
    System.out.println( "    -tasks=[task1,task2,...,taskn]     to specify certain tasks to perform" );
    
    System.exit( -1 );    
  }
  
  
  /**
   * Sets the parameters that come from the command line.
   * 
   * @param args is the array of arguments passed to the console.
   */    
  public void parseArguments( String[] args )
  {
    // Look for a patname in the argument list
    
    int index = 0;
    
    boolean argumentParsed = false;
    
    boolean taskCountParsed = false;
    
    boolean taskIndexParsed = false;
    
    // printUsage exits, so args[0] below always exists.
    if( args.length == 0 )
    {
      printUsage();
    }
    
    //check for help arguments
    if( args[ index ].compareTo( OPT_HELP_QUESTION ) == 0 || 
        args[ index ].compareTo( OPT_HELP_SHORT ) == 0 ||  
            args[ index ].compareTo( OPT_HELP_LONG ) == 0 )
    {
      printUsage();
    }
      
    if( args.length > 1 ) projectFile = args[ args.length - 1 ];
    else projectFile = null;
        
    // The check ignores case, so "P.XML" is accepted.
    if( projectFile != null && !projectFile.toLowerCase().endsWith( ".xml" ) )
    {
      System.out.println( "A project xml file is required!" );
      System.exit( -1 );      
    }    
    
    // Math.max keeps one pass when there is only one argument, so a lone option is still checked.
    for( int i = 0; i < Math.max( ( args.length - 1 ), 1 ); i++ )
    {
      argumentParsed = false;
      
      programArguments += args[ i ] + " ";
      
      // Check for help arguments
      if( args[ i ].compareTo( OPT_HELP_QUESTION ) == 0 || 
          args[ i ].compareTo( OPT_HELP_SHORT ) == 0 ||  
              args[ i ].compareTo( OPT_HELP_LONG ) == 0 )
      {
        printUsage();
      }      
     
      // compareTo returning 0 means the strings are equal, so every option here must match
      // exactly.
      if( args[ i ].compareTo( ProteinPartitioningProcessor.OPT_CLIENT_C ) == 0 )
      {
        createIndex = false;
        
        argumentParsed  = true;
      }      

      if( args[ i ].compareTo( ProteinPartitioningProcessor.OPT_DEBUG_D ) == 0 )
      {
        debugMode = false;
        
        argumentParsed  = true;
      }      

      if( args[ i ].compareTo( ProteinPartitioningProcessor.OPT_SKIP_S ) == 0 )
      {
        skipClusterSubmission = true;
        
        argumentParsed  = true;
      }      

      
      if( args[ i ].compareTo( ProteinPartitioningProcessor.OPT_CHECK ) == 0 )
      {
        mode = MODE_CHECK;
        
        argumentParsed  = true;
      }
      
      if( args[ i ].compareTo( ProteinPartitioningProcessor.OPT_COPY ) == 0 )
      {
        mode = MODE_COPY;
        
        argumentParsed  = true;
      }

      if( args[ i ].compareTo( ProteinPartitioningProcessor.OPT_FORMAT ) == 0 )
      {
        mode = MODE_FORMAT;
        
        argumentParsed  = true;
      }            

      if( args[ i ].compareTo( ProteinPartitioningProcessor.OPT_SUBMIT ) == 0 )
      {
        mode = MODE_SUBMIT;
        
        argumentParsed  = true;
      } 
      
      if( args[ i ].compareTo( ProteinPartitioningProcessor.OPT_STATUS ) == 0 )
      {
        mode = MODE_STATUS;
        
        argumentParsed  = true;
      } 
      
      if( args[ i ].compareTo( ProteinPartitioningProcessor.OPT_COMPRESS ) == 0 )
      {
        mode = MODE_COMPRESS;
        
        argumentParsed  = true;
      } 
      
      if( args[ i ].compareTo( ProteinPartitioningProcessor.OPT_FETCH ) == 0 )
      {
        mode = MODE_FETCH;
        
        argumentParsed  = true;
      }       
      
      if( args[ i ].compareTo( ProteinPartitioningProcessor.OPT_DECOMPRESS ) == 0 )
      {
        mode = MODE_DECOMPRESS;
        
        argumentParsed  = true;
      } 
      
      // Delete also sets skipClusterSubmission, so the status stage reloads the jobs without
      // running them before the cleanup.
      if( args[ i ].compareTo( ProteinPartitioningProcessor.OPT_DELETE ) == 0 )
      {
        mode = MODE_DELETE;
        
        skipClusterSubmission = true;
        
        argumentParsed  = true;
      } 
      
      if( args[ i ].compareTo( OPT_PARSE ) == 0 )
      {
        mode = MODE_PARSE;
        
        argumentParsed  = true;
      }        
      
      if( args[ i ].compareTo( OPT_COMBINE ) == 0 )
      {
        mode = MODE_COMBINE;
        
        argumentParsed  = true;
      }      
      
      if( args[ i ].compareTo( OPT_CLUSTER ) == 0 )
      {
        mode = MODE_CLUSTER;
        
        argumentParsed  = true;
      }            
      
      if( args[ i ].compareTo( OPT_CREATE_CLUSTERS ) == 0 )
      {
        mode = MODE_CREATE_CLUSTERS;
        
        argumentParsed  = true;
      }             
      
      if( args[ i ].compareTo( OPT_ALIGN_CLUSTERS ) == 0 )
      {
        mode = MODE_ALIGN_CLUSTERS;
        
        argumentParsed  = true;
      }              
      
      if( args[ i ].compareTo( OPT_ASSIGN_CLUSTERS ) == 0 )
      {
        mode = MODE_ASSIGN_CLUSTERS;
        
        argumentParsed  = true;
      }                      
      
      if( args[ i ].compareTo( OPT_ALL ) == 0 )
      {
        mode = MODE_ALL;
        
        argumentParsed  = true;
      }            

      if( args[ i ].compareTo( OPT_ALL_BUT_NO_ALIGNMENT ) == 0 )
      {
        mode = MODE_ALL_BUT_NO_ALIGNMENT;
        
        argumentParsed  = true;
      }                  
      
      
      
      // "-tasks" also starts with "-t", but its text after the third character matches neither
      // SOAP nor SSH2, so only the -tasks branch below accepts it. A bare "-t" throws in
      // substring, the exception is swallowed, and the option is then reported as unrecognised.
      if( args[ i ].startsWith( OPT_TRANSFER_T ) )
      {
        try
        {
          String transferModeString = args[ i ].substring( 3, args[ i ].length() );
      
          if( transferModeString.toUpperCase().compareTo( "SOAP" ) == 0 )
          {
            transferMode = 1;      
            
            argumentParsed  = true;                      
          }
          
          if( transferModeString.toUpperCase().compareTo( "SSH2" ) == 0 )
          {
            transferMode = 2;
            
            argumentParsed  = true;           
          }
        }
        catch( Exception exc ) {}                 
      }      
      
      if( args[ i ].startsWith( OPT_NUMBER_N ) )
      {
        try
        {
          // "-n=3" gives 3. A value that is not a number is swallowed here, and the argument then
          // counts as unrecognised.
          taskCount = Integer.parseInt( ( args[ i ].substring( 3, args[ i ].length() ) ) );      
            
          taskCountParsed = true;
          
          argumentParsed  = true;                    
        }
        catch( Exception exc ) {}                 
      }      
      
      if( args[ i ].startsWith( OPT_TASKS ) )
      {
        try
        {
          // For "-tasks=[0,2]", dropping the eight characters of "-tasks=[" and the closing
          // bracket leaves "0,2", which gives taskIndices {0, 2}.
          String tmpTaskIndexStringArray[] = args[ i ].substring( 8, ( args[ i ].length() -1 ) ).split( "," );
          
          taskIndices = new int[ tmpTaskIndexStringArray.length ];
          
          for( int j = 0; j < tmpTaskIndexStringArray.length; j++ )
          {
            taskIndices[ j ] = Integer.parseInt( tmpTaskIndexStringArray[ j ] );
          }

          taskIndexParsed = true;
          
          argumentParsed  = true;                    
        }
        catch( Exception exc ) { exc.printStackTrace(); }            
      }              
      
      if( !argumentParsed )
      {
        System.out.println( "Unrecognized option: " + args[ i ] );
        
        System.exit( -1 );
      }      
    }
    
    // An -n value above the number of task indices exits. Without -n, a -tasks list sets the count
    // to its own length.
    if( taskCountParsed )
    {
      if( taskIndices.length < taskCount )
      {
        log.error( "Specified number of tasks is greater than available tasks!" );
        System.exit( -1 );
      }      
    }
    else if( taskIndexParsed )
    {
      taskCount = taskIndices.length;
    }
  }   
  
  
  /**
   * Reads a tab-separated file into a map from each ">" block name to a BlastHitIDGroup of its hit
   * lines. Every hit line needs at least five fields: two strings, a double, an int and a string.
   * Any failure is logged and the map read so far is returned.
   */
  public HashMap readBlastHits( int jobIndex, String xrefFilePath )
  {
    HashMap blastHits = new HashMap();
    
    try
    {
      
      log.info( "Reading parsing result file " + xrefFilePath );
      
      long startTime = System.currentTimeMillis();      
      
      // Open the parsing results file
      BufferedReader parsingResultsFileReader = new BufferedReader
          ( new InputStreamReader( new FileInputStream( xrefFilePath ) ) );
            
      String readLine = null;
      
      String[] tokens = null;
      
      String currentJobName = null;
      BlastHitIDGroup currentHitIds = null;
      BlastHitIDPair currentHitIdPair = null;
      
      while( ( readLine = parsingResultsFileReader.readLine() ) != null )
      {                        
        if( readLine.startsWith( ">" ) )
        {
          // A group is stored when the next block starts; the last group is stored after the loop.
          if( currentHitIds != null )
          {
            blastHits.put( currentJobName, currentHitIds );
          }
          
          currentJobName = readLine.substring( 1 );
          
          currentHitIds = new BlastHitIDGroup( currentJobName );
        }
        else
        {        
          // Read the Blast hit
          tokens = readLine.split( "\t" );
          
          currentHitIds.addPair
              ( new BlastHitIDPair
                  ( tokens[ 0 ], tokens[ 1 ], Double.parseDouble( tokens[ 2 ] ), Integer.parseInt( tokens[ 3 ] ), tokens[ 4 ], -1, null ) );                   
        }
      }
      
      // Store the last group
      if( currentHitIds != null )
      {
        blastHits.put( currentJobName, currentHitIds );
      }
      
      log.info( "Reading done in " + ( System.currentTimeMillis() - startTime ) + " ms" );
    
      // Close the parsing result file      
      parsingResultsFileReader.close();      
    } 
    catch( Exception e )
    {
      e.printStackTrace();
      log.error( e );
    }
    
    
    return blastHits;
  }
  
  
  /**
   * For each job whose task index is in taskIndices, or for every job when taskIndices is null,
   * copies every entry of <result path>.jar in order into the result path and then deletes the
   * jar. Cancellation is checked before each job and returns without the summary line. Any
   * exception ends the loop with a stack trace.
   */
  public void decompressJobResults( Vector jobs, int[] taskIndices )
  {
    try
    { 
      long startTime = System.currentTimeMillis();        
      
      int jobCount = jobs.size();   
      
      File jarFile2;                  

      JarFile jarFile;

      String clientFilePath;

      // Store the task indices in an array, then sort it
      int[] sortedTaskIndices = null;
      
      if( taskIndices != null )
      {
        // binarySearch needs a sorted array, and sorting a copy leaves the caller's order
        // unchanged.
        sortedTaskIndices = ( int[] )taskIndices.clone();        
        
        Arrays.sort( sortedTaskIndices );
      }
      
      Enumeration jarFileEntries;

      InputStream is;

      BufferedReader br;

      BufferedWriter bw;

      FileOutputStream fos;

      int bytesRead = -1;

      int availableChars = 0;   
                              
      int currentTaskIndex = -1;
      
      UserdefinedClusterJob currentJob;
      
      String jarFilePath;
            
      for( int i = 0; i < jobCount; i++ )
      {        
        if( ProgramSingleton.getInstance().isCancelled() )
        {
          return;          
        }
              
        currentJob = ( UserdefinedClusterJob )jobs.get( i ); 
        
        if( taskIndices != null )
        {          
          if( currentJob.getUserDefinedTaskIndex() != currentTaskIndex )
          {
            currentTaskIndex = currentJob.getUserDefinedTaskIndex();          
          }
          
          if( Arrays.binarySearch( sortedTaskIndices, currentJob.getUserDefinedTaskIndex() ) < 0 )
          {
            continue;
          }          
        }
        
        jarFilePath = currentJob.getResultFilePath() + ".jar";
          
        log.info( "Decompressing file " + jarFilePath );

        // Open the JAR file
        jarFile2 = new File( jarFilePath );

        jarFile = new java.util.jar.JarFile( jarFile2 );

        // Open the output file
        fos = new FileOutputStream( currentJob.getResultFilePath() );

        // Get an enumeration of the zip file entries
        jarFileEntries = jarFile.entries();
       
        while ( jarFileEntries.hasMoreElements() )
        {
          JarEntry jarEntry = ( JarEntry )jarFileEntries.nextElement();

          // Get the next input stream
          is = jarFile.getInputStream( jarEntry );

          br = new BufferedReader( new InputStreamReader( is ) );

          // Each entry gets a new writer over the same output stream. The flush below pushes its
          // characters into the stream before the next entry's writer starts.
          bw = new BufferedWriter( new OutputStreamWriter( fos ) );

          bytesRead = -1;

          availableChars = 0;      

          // Write the XML client file to the output file
          while( ( bytesRead = br.read() ) != -1 ) 
          {
            bw.write( bytesRead );
          }

          bw.flush();

          is.close();       

          // Closing the reader closes only the entry stream; the shared output stream stays open
          // until every entry has been copied.
          br.close();
        }

        // Close the JAR files        
        jarFile.close();        
        
        fos.close();

        // Delete the JAR file
        if( !jarFile2.delete() )
        {
          log.warn( "Could not delete file " + jarFile2.getPath() );
        }
      }

      log.info
          ( jobCount + " files decompressed in " + GeneralUtils.getTime( startTime ) );
    } 
    catch( Exception exc )
    {
      exc.printStackTrace();      
    }   
  }
  
  
  /**
   * Runs the three MCLProcessor steps in order: write the matrix, run MCL with the project's
   * inflation parameter, then convert the output. Each step works on files named after the input
   * file in the output directory. createClusterFiles then reads <input>.clusters from the same
   * place.
   */
  public void runMCL()
  {
    MCLProcessor mclProcessor = new MCLProcessor( project.getMclProgramDirectory() );
    
    // Write the matrix to file
    mclProcessor.writeMatrix( project.getOutputDirectory(), project.getInputFile() );

    // Call MCL
    mclProcessor.runMcl( project.getOutputDirectory(), project.getInputFile(), project.getMclInflationParameter() );

    // Convert the MCL output
    mclProcessor.convertOutput( project.getOutputDirectory(), project.getInputFile() );    
  }
  
  
  /**
   * Reads the .clusters file, where each line is one cluster of tab-separated zero-based indices.
   * Each cluster's sequences are written to clusters/Cluster-NNNN.fasta, with "-singleton" added
   * for one-member clusters. A Properties info file beside it records the best-scoring protein,
   * the member count, and the maximum and average of the scores parsed from the headers. A final
   * Clusters.info records the cluster count.
   */
  public void createClusterFiles()
  {
    String clustersFilePath = project.getOutputDirectory() + "/" + project.getInputFile() + ".clusters";
    
    log.info( "Reading MCL clustering result from file " + clustersFilePath + " ..." );
    
    long startTime = System.currentTimeMillis();            
    
    BufferedReader br;
    
    String readLine = null;
    
    String sequence = null;
    
    try
    {
      br = new BufferedReader( new InputStreamReader( new FileInputStream( clustersFilePath ) ) );
      
      int clusterCount = 0;      
      
      String[] groupElements = null;
      
      BufferedWriter fastaWriter = null;
      
      String header;
      
      int start, end;
      
      double score, scoreSum, maxScore;
      
      String maxScoreProteinId = null;
      
      String indexFilePath = project.getIndexingDirectory() + "/" + project.getInputFile() + ".index";   
           
      
      log.info( "Opening index " + indexFilePath );                  
      
      FastaStore fastaStore = new FastaStore( indexFilePath );                        
      
      fastaStore.open();      
      
      DecimalFormat clusterIndexFormat = new DecimalFormat();
      // Four digits and no grouping, so cluster 7 becomes "0007" and cluster 12345 stays "12345".
      clusterIndexFormat.setMinimumIntegerDigits( 4 );
      clusterIndexFormat.setGroupingUsed( false );
      
    	// Create the symbols object
      DecimalFormatSymbols symbols = new DecimalFormatSymbols();

	    // Fixed symbols make the output independent of the default locale: 3.14159 formats as
	    // "3.14" with a dot whatever the locale.
	    symbols.setGroupingSeparator( ".".charAt( 0 ) );
	   	symbols.setDecimalSeparator( ".".charAt( 0 ) );

      DecimalFormat dataDf = new DecimalFormat();

      dataDf.setMaximumFractionDigits( 2 );
      dataDf.setGroupingUsed( false );
	 		dataDf.setDecimalFormatSymbols( symbols );      
      
      log.info( "Creating directory " + project.getOutputDirectory() + "/clusters" );
      
      GenesisFileUtils.createDirectory( project.getOutputDirectory() + "/clusters" );
      
      String tmpString = "";
   
      log.info( "Creating clusters ..." );

      // Go through the clusters
      while( ( readLine = br.readLine() ) != null )
      {
        clusterCount++;
        
        groupElements = readLine.split( "\t" );
                
        tmpString = "";
        
        // A line without tabs means a one-member cluster, which gets the "-singleton" file suffix.
        if( groupElements.length == 1 )
        {
          tmpString = "-singleton";          
        }
        
        fastaWriter = new BufferedWriter
        (
            new FileWriter
            ( 
                project.getOutputDirectory() + "/clusters/Cluster-" 
                + clusterIndexFormat.format( clusterCount ) + tmpString + ".fasta"
            )
        );
        
        log.debug( "Writing file " +fastaWriter );
 
        // Get the sequence
        maxScore = Double.NEGATIVE_INFINITY;
        
        scoreSum = 0;        
        
        maxScoreProteinId = null;
        
        for( int j = 0; j < groupElements.length; j++ )
        {           
          // The index is shifted back by one to the one-based key the store uses, the inverse of
          // the subtraction in writeMarkovMatrix, so "0" looks up "1".
          sequence = fastaStore.get( String.valueOf( Integer.parseInt( groupElements[ j ].trim() ) + 1 ) );
          
          header = sequence.substring( 0, sequence.indexOf( "\n" ) );
          
          // The score is the text between "score|" and the next "|" in the header line, so a
          // header holding "score|45.3|" yields 45.3.
          start = header.indexOf( "score|" ) + "score|".length();
          end = header.indexOf( "|", start );
          
      
          score = Double.parseDouble( header.substring( start, end ) );
          
          // A strict comparison keeps the first member when several share the highest score. The
          // protein id is the header text after its first space.
          if( score > maxScore )
          {
            maxScore = score;
            
            maxScoreProteinId = header.substring( header.indexOf( " " ) + 1 );
          }
          
          scoreSum += score;
          
          fastaWriter.write( sequence );           
        }

        fastaWriter.flush();
    
        fastaWriter.close();
    
        fastaWriter = null;        
        
        // Write the cluster info file
        ObjectOutputStream out =
          new ObjectOutputStream
          (
     	      new FileOutputStream
     	      ( 
     	        project.getOutputDirectory() + "/clusters/Cluster-" + clusterIndexFormat.format( clusterCount ) + tmpString + ".info"
     	      )
     	    );        
        
        Properties tableProps = new Properties();
        
        dataDf.setMaximumFractionDigits( 2 );
        
        tableProps.put( "MaximumScoreProtein", maxScoreProteinId );
        
        tableProps.put( "NumberOfSequences", String.valueOf( groupElements.length ) );                

        tableProps.put( "MaximumScore", dataDf.format( maxScore ) );
        
        tableProps.put( "AverageScore", dataDf.format( scoreSum / groupElements.length ) );
        
        tableProps.store( out, null );

        out.flush();

        out.close();
        
        
        // Report the progress     
        if( ( clusterCount % 100 ) == 0 )
        {         
          log.info( clusterCount + " done !" );  
        }
      }
      
      br.close();   
      
      fastaStore.close();
      
      // Write the cluster info for all clusters
      String clustersInfoFilePath = project.getOutputDirectory() + "/clusters/Clusters.info";
      
      log.info( "Writing clusters info file to " + clustersInfoFilePath );
      
      BufferedWriter clustersInfoFileWriter = new BufferedWriter( new FileWriter( clustersInfoFilePath ) );      
      
      
      clustersInfoFileWriter.close();
      
      // Write the cluster info file
      ObjectOutputStream out =
        new ObjectOutputStream
        (
   	      new FileOutputStream
   	      ( 
   	        clustersInfoFilePath
   	      )
   	    );        
      
      Properties tableProps = new Properties();
      
      tableProps.put( "NumberOfClusters", String.valueOf( clusterCount ) );
      
      tableProps.store( out, null );

      out.flush();

      out.close();      
      
      log.info( clusterCount + " clusters created in " + GeneralUtils.getTime( startTime ) );
    }
    catch( Exception exc )
    {
      exc.printStackTrace();
    }
  }  
  
  
  /**
   * Scans Cluster-0001.fasta, Cluster-0002.fasta and upward, building one CLUSTALW job per file
   * with the file content as standard input. At the first index without such a file it runs every
   * collected job, saves each alignment, tree and non-empty output, cleans up and returns. The
   * loop has no other exit. Counting stops at the first index without a plain Cluster-NNNN.fasta,
   * so a -singleton file at that index ends the scan.
   */
  public void calculateAlignments()
  {
    log.info( "Calculating ClustalW alignments..." );
    
    HashMap tmpParameters = null;
    
    // Create the decimal format
    DecimalFormat decimalFormat = new DecimalFormat();
    decimalFormat.setMinimumIntegerDigits( 4 );
    decimalFormat.setGroupingUsed( false );
    
    UserdefinedClusterJob job = null;
    
    int clusterIndexCount = 1;
    
    jobs = new Vector();    
    
    while( true )
    {      
      
      // Get the filepath and the extra file paths
      tmpParameters = new HashMap();

      // Add the command line parameters
      tmpParameters.put( "input", "##-STD_INPUTFILE-##" ); 
      
      // Check if cluster file exists
      String fastaInputFilePath = project.getOutputDirectory() + "/clusters/Cluster-" 
          + decimalFormat.format( clusterIndexCount ) + ".fasta";
      
      if( !GenesisFileUtils.exists( fastaInputFilePath ) )
      {
        // Indexes start at 1, so the number of jobs collected is one less than the index that was
        // not found.
        log.info( ( clusterIndexCount - 1 ) + " alignments to do..." );
        
        // Submit the jobs to the cluster
        clusterJobProcessor.submitJobs( jobs );
        
        startTime = System.currentTimeMillis();            
        
        clusterJobProcessor.initialize();
        
        clusterJobProcessor.registerJobs( jobs );
        
        clusterJobProcessor.writeJobList( project.getOutputDirectory() + "/tmp/" + project.getJobStorageFile(), jobs );                
        
        clusterJobProcessor.configure( false );
        clusterJobProcessor.prepare();      

        // Run the jobs on the cluster
        clusterJobProcessor.runJobs( jobs, project.getUpdateInterval(), Integer.MAX_VALUE, false );        
        
        ClusterJobInterface clusterJobInterface = null;
        
        UserdefinedClusterJob currentJob = null;
        
        log.info( "Fetching " + jobs.size() + " CLUSTALW jobs from cluster" );        
        
        for( int i = 0; i < jobs.size(); i++ )
        {
          // Fetch the results from the cluster
          currentJob = ( UserdefinedClusterJob )jobs.get( i );
        
          clusterJobInterface = clusterJobProcessor.getJobResult( currentJob );
          
          // Write the alignment file
          GenesisFileUtils.writeDataHandlerToFileAndDeleteDh
              ( currentJob.getResultFilePath(),
                clusterJobInterface.getResultDataHandlerByName( "alignment" ) );
          
          String treeFilePath = currentJob.getResultFilePath();
          
          // The last four characters are replaced, so "Cluster-0003.aln" gives "Cluster-0003.dnd"
          // for the tree.
          treeFilePath = treeFilePath.substring( 0, treeFilePath.length() - 4 );
          
          treeFilePath = treeFilePath + ".dnd";            
          
          // Write the tree file
          GenesisFileUtils.writeDataHandlerToFileAndDeleteDh
              ( treeFilePath,
                  clusterJobInterface.getResultDataHandlerByName( "tree" ) );
          
          // An IOException while saving one job's outputs is printed, and the loop goes on to the
          // next job.
          try
          {
            // Write the stdout
            DataHandler dh = clusterJobInterface.getStdOutputDataHandler();
            
            InputStream is;
            
            if( dh != null )
            {              
              is = dh.getInputStream();
              
              int availableBytes = is.available();
              is.close();
              
              if( availableBytes > 0 )
              {
                GenesisFileUtils.writeDataHandlerToFileAndDeleteDh( currentJob.getStdOutputFilePath(), dh );
              }
            }
              
            // Write the stderr
            dh = clusterJobInterface.getStdErrorDataHandler();    
            
            if( dh != null )
            {              
              is = dh.getInputStream();
  
              int availableBytes = is.available();
              is.close();
              
              if( availableBytes > 0 )
              {      
                GenesisFileUtils.writeDataHandlerToFileAndDeleteDh( currentJob.getStdErrorFilePath(), dh );            
              }
              
            }            
            
            clusterJobInterface.cleanupCacheFiles();            
          }
          catch( IOException exc )
          {
            exc.printStackTrace();
          }          
        }
        
        log.info( "Fetching " + jobs.size() + " CLUSTALW jobs from cluster ... done" );        
        
        // Clean up the temporary files
        clusterJobProcessor.cleanup( jobs, null );
        
        clusterJobProcessor.cleanup( project.getOutputDirectory() + "/tmp/" + project.getJobStorageFile() );           
                
        return;
      }
      
      String fileString = GenesisFileUtils.getFileContentAsString( fastaInputFilePath );      
      
      job = new UserdefinedClusterJob();
      
      try
      {             
      
        job.setJobType( "CLUSTALW" );
        
        job.setParameters( tmpParameters );    
        
        // The FASTA text is sent as the job's standard input, encoded with the platform's default
        // charset.
        job.setStdInput( fileString.getBytes() );        
        
        // Set the file name in the user object
        job.setUserObject( GenesisFileUtils.getFileName( fastaInputFilePath ) );
        
        job.setResultFilePath
            ( project.getOutputDirectory() + "/clusters/Cluster-" + decimalFormat.format( clusterIndexCount ) + ".aln" );            
            
        job.setStdOutputFilePath
            ( project.getOutputDirectory() + "/clusters/Cluster-" + decimalFormat.format( clusterIndexCount ) + ".out" );            
            
        job.setStdErrorFilePath
            ( project.getOutputDirectory() + "/clusters/Cluster-" + decimalFormat.format( clusterIndexCount ) + ".err" );      
            
        job.setUserDefinedJobName( "Cluster-" + decimalFormat.format( clusterIndexCount ) );
     
        jobs.add( job );          
        
        clusterIndexCount++;      
      
      }
      catch( Exception exc )
      {
        exc.printStackTrace();
      }
    }    
  }
  
  /**
   * Walks cluster indexes from 1, reading Cluster-NNNN.fasta when it exists and otherwise
   * Cluster-NNNN-singleton.fasta, and stops at the first index with neither. Each entry's header
   * is turned into a key by the named parser and mapped to its cluster index. An error is logged
   * and the map built so far is returned.
   */
  public HashMap assignClustersToHits()
  {
    HashMap clusterAssignments = new HashMap();
    
    try
    {
      log.info( "Assigning clusters to protein hits..." );        
      
    	// Create the Fasta parser class to parse the key of the protein hits
      FastaParser fastaParser = FastaParserFactory.getParserByName( "MASPECTRAS" );
      
      log.info( "Fasta parser class = " + fastaParser.getClass().getName() );   
      
      FastaFileReader fastaFileReader = null;
      
      // Create the decimal format
      DecimalFormat decimalFormat = new DecimalFormat();
      decimalFormat.setMinimumIntegerDigits( 4 );
      decimalFormat.setGroupingUsed( false );
      
      int clusterIndexCount = 1;
      
      jobs = new Vector();    

      String clusterWithOneElementFilePath = null;
      
      String clusterWithTwoOrMoreElementsFilePath = null;
      
      FastaEntry fastaEntry;
      
      String keyString;
      
      Integer tmpInteger;
      
      int uniqueCount = 0;
      
      int nonUniqueCount = 0;

      while( true )
      {            
        // Check if cluster file exists
        clusterWithTwoOrMoreElementsFilePath = project.getOutputDirectory() + "/clusters/Cluster-" 
            + decimalFormat.format( clusterIndexCount ) + ".fasta";      
        
        clusterWithOneElementFilePath = project.getOutputDirectory() + "/clusters/Cluster-" 
            + decimalFormat.format( clusterIndexCount ) + "-singleton.fasta";
        
        fastaFileReader = null;
        
        if( GenesisFileUtils.exists( clusterWithTwoOrMoreElementsFilePath ) )
        {
          fastaFileReader = new FastaFileReader( clusterWithTwoOrMoreElementsFilePath );      
        }
        else if( GenesisFileUtils.exists( clusterWithOneElementFilePath ) )
        {
          fastaFileReader = new FastaFileReader( clusterWithOneElementFilePath );      
        }
        else
        {
         log.info( uniqueCount + " protein hits assigned to " + ( clusterIndexCount - 1 ) + " clusters." );
         log.info( nonUniqueCount + " protein hits assignments not unique." );         
         break; 
        }
        
        while( true )
        {      
          fastaEntry = fastaFileReader.readEntry( false );
          
          if( fastaEntry == null )
          {
            break;
          }
          
          keyString = fastaParser.parseKey( fastaEntry.getHeader() );
                        
          // A key already seen is reported and counted as not unique. The put below then moves it
          // to the later cluster, and uniqueCount still counts every entry read.
          if( clusterAssignments.get( keyString ) != null )
          {
            log.warn( "Protein hit " + keyString + "is not unique!" );                               
            
            nonUniqueCount++;
          }
          
          clusterAssignments.put( keyString, new Integer( clusterIndexCount ) );                    
          
          uniqueCount++;              
        }
        
        fastaFileReader.close();
        
        clusterIndexCount++;              
      }
    } 
    catch( Exception exc )
    {
      log.error( exc );      
    }     
    
    return clusterAssignments;
  }

  /**
   * Returns the project read by execute or given through setProject; execute replaces it whenever
   * a project file is named.
   */
  public ComparativeGenomicsProject getProject() {
    return project;
  }

  public void setProject(ComparativeGenomicsProject project) {
    this.project = project;
  }    
}

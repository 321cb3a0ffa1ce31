/*
 * Loads a project description from an XML file into settings and a map of BLAST task records, then
 * reports them to a log. readProjectFile records the file's folder and hands each top-level
 * element to parseElement. parseElement fills the fields, resolves paths that begin with "."
 * against that folder, and infers the run type from which elements occur. readProjectFile then
 * adds the fixed tasks that the inferred type needs. logSettings prints the settings for that type
 * plus every task, so it is meant to run after readProjectFile. Tasks are keyed by their index as
 * a string and read back counting up from "0".
 */
package at.ixdavan.genome.genesis.comparativegenomics;

import at.ixdavan.genome.genesis.blast.BlastTask;
import at.ixdavan.genome.genesis.clusterclient.CompareChipsProcessor;
import at.ixdavan.genome.genesis.clusterclient.GOAnnotationProcessor;
import at.ixdavan.genome.util.XMLHandler;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ComparativeGenomicsProject
{
  /**
   * Run types; taskType holds one of these, or -1 while no element has decided the type yet.
   */
  public final static int TYPE_FIND_PROTEINS = 1;
  public final static int TYPE_FIND_ORTHOLOGS = 2;
  public final static int TYPE_CREATE_GO_MAPPING = 3;
  public final static int TYPE_PROTEIN_PARTITIONING = 4;

  /**
   * Numeric defaults below stay in force unless the project file has a matching element.
   */
  private int maxPartsToProcess = 1000;
  private int numberOfJobs = 48;
  private int updateInterval = 1000;
  private int taskType = -1;

  /**
   * Task records keyed by their index string ("0", "1", ...); getTasks and logSettings look them
   * up by counting from zero, so keys are expected to be consecutive.
   */
  private HashMap tasks = new HashMap();
  /**
   * Replaced by setLog; the constructor uses the logger named "main".
   */
  private Log log;

  private String blastParameters = null;
  private String hostName = null;
  private String inputDirectory = null;
  private String indexingDirectory = null;
  private String idMappingFile = null;
  private String logDirectory = null;
  private String dtdDirectory = null;
  private String mclProgramDirectory = null;
  /**
   * Used when MCLInflationParameter is missing or not a valid float.
   */
  private float mclInflationParameter = 1.2f;
  private String jobStorageFile = null;
  private String projectFileName = null;
  private String outputDirectory = null;
  private String password = null;
  private String querySequencesIndex = null;
  private String proteinFilesDirectory = null;
  private String remoteJavaDirectory = null;
  private String remoteBlastDatabaseDirectory = null;
  private String remoteBlastExecutableDirectory = null;
  private String remoteInputDirectory = null;
  private String remoteResultDirectory = null;
  private String userName = null;
  private String inputFile = null;
  /**
   * Set by readProjectFile only for FIND_PROTEINS (the project file name) and CREATE_GO_MAPPING
   * (the GO output name); other types leave it null unless setTargetFile is called.
   */
  private String targetFile = null;
  private String goSequencesFile = null;
  private String spareString = null;
  /**
   * Absolute parent folder of the project file; the base for every path value that starts with
   * ".".
   */
  private String projectDirectory = null;

  /**
   * Two-slot arrays: slot 0 is the first organism, slot 1 the second; single-organism runs use
   * slot 0 only.
   */
  private String[] inputFiles = new String[2];
  private String[] partNames = new String[2];
  private String[] organismNames = new String[2];
  private String[] fastaParserClasses = new String[2];
  private String[] promoserAnnotationFiles = new String[2];
  private String[] promoserSequenceFiles = new String[2];
  private String[] promoserReportFiles = new String[2];

  /**
   * When true, logSettings pads labels with spaces to a fixed width; otherwise it separates them
   * with tabs.
   */
  private boolean alignedOutput;


  public ComparativeGenomicsProject(){
    log = LogFactory.getLog("main");
  }


  public void setLog(Log value){
    this.log = value;
  }


  /**
   * Must run before logSettings or getTasks give useful results; a fresh object is assumed, since
   * tasks and fields from an earlier call are not cleared.
   */
  public void readProjectFile(File xmlFile) throws IOException {
    log.info("Reading xml file " + xmlFile + "...");
    
    // Set before any element is parsed, because parseElement reads projectDirectory while
    // resolving relative paths.
    projectDirectory = xmlFile.getAbsoluteFile().getParent();
    log.info("Project file directory = " + projectDirectory);
    
    Document doc = XMLHandler.readXMLFile(null, log, xmlFile.getPath());
    // A null document means the file could not be read or parsed; it is reported both in the log
    // and as an IOException.
    if (doc == null){
      log.error("Could not read xml file " + xmlFile);
      throw new IOException("Could not read xml file " + xmlFile);
    }
    
    Element projectElement = doc.getDocumentElement();
    // Merges adjacent text nodes, so each getFirstChild().getNodeValue() in parseElement sees an
    // element's whole text, not a fragment.
    projectElement.normalize();

    NodeList projectNodes = projectElement.getChildNodes();

    // Only direct children of the root are visited, including whitespace text nodes named "#text",
    // which match no element name and are ignored. Number-parsing failures from parseElement
    // propagate out of this method.
    for (int a = 0; a < projectNodes.getLength(); a++)
      parseElement(projectNodes.item(a));

    this.projectFileName = xmlFile.getName();

    // Runs after all elements are read, so the task type and BlastParameters apply no matter where
    // they appear in the file. Fixed tasks put here replace any Task element read with the same
    // index.
    BlastTask task = null;
    switch (this.taskType){
    case TYPE_FIND_PROTEINS:
      this.targetFile = this.projectFileName;
      break;
    // Four searches, both directions between the organisms plus each organism against itself. For
    // organisms A and B this gives "0"=A-B, "1"=B-A, "2"=A-A, "3"=B-B.
    case TYPE_FIND_ORTHOLOGS:
      // Create the necessary tasks
      task = new BlastTask();
      task.setIndex("0");
      task.setTask(organismNames[0] + "-" + organismNames[1]);
      task.setDatabaseType(13);
      task.setBlastType("NCBI-BLAST");
      task.setParameters(blastParameters);
      tasks.put(task.getIndex(), task);

      task = new BlastTask();
      task.setIndex("1");
      task.setTask(organismNames[1] + "-" + organismNames[0]);
      task.setDatabaseType(13);
      task.setBlastType("NCBI-BLAST");
      task.setParameters(blastParameters);
      tasks.put(task.getIndex(), task);

      task = new BlastTask();
      task.setIndex("2");
      task.setTask(organismNames[0] + "-" + organismNames[0]);
      task.setDatabaseType(13);
      task.setBlastType("NCBI-BLAST");
      task.setParameters(blastParameters);
      tasks.put(task.getIndex(), task);

      task = new BlastTask();
      task.setIndex("3");
      task.setTask(organismNames[1] + "-" + organismNames[1]);
      task.setDatabaseType(13);
      task.setBlastType("NCBI-BLAST");
      task.setParameters(blastParameters);
      tasks.put(task.getIndex(), task);

      // Part names are derived only for this type, from the input files after their relative paths
      // have been resolved.
      this.partNames[0] = CompareChipsProcessor.partNameFor(this.inputFiles[0]);
      this.partNames[1] = CompareChipsProcessor.partNameFor(this.inputFiles[1]);
      break;
    case TYPE_CREATE_GO_MAPPING:
      // The derived output name becomes both targetFile and the name of the single task "0".
      targetFile = GOAnnotationProcessor.outputNameFor(inputFile);
      task = new BlastTask();
      task.setIndex("0");
      task.setTask(targetFile);
      task.setDatabaseType(13);
      task.setBlastType("NCBI-BLAST");
      task.setParameters(blastParameters);
      tasks.put(task.getIndex(), task);
      break;
    // A single search of the first organism against itself, keyed "0".
    case TYPE_PROTEIN_PARTITIONING:
      // Create the only necessary task
      task = new BlastTask();
      task.setIndex("0");
      task.setTask(organismNames[0] + "-" + organismNames[0]);
      task.setDatabaseType(13);
      task.setBlastType("NCBI-BLAST");
      task.setParameters(blastParameters);
      tasks.put(task.getIndex(), task);

      break;
    }
  }


  /**
   * Writes the settings relevant to taskType, then one block per task. Labels switch between space
   * and tab padding according to alignedOutput.
   */
  public void logSettings(){
    String taskTypeStr = null;
    log.info("------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------");
    switch (taskType){
    case TYPE_FIND_PROTEINS:
      taskTypeStr = "FIND PROTEINS";
      break;
    case TYPE_FIND_ORTHOLOGS:
      taskTypeStr = "FIND ORTHOLOGS";
      break;
    case TYPE_CREATE_GO_MAPPING:
      taskTypeStr = "CREATE GO MAPPING";
      break;
    case TYPE_PROTEIN_PARTITIONING:
      taskTypeStr = "PROTEIN PARTITIONING";
      break;
    }
    // taskTypeStr stays null for a type outside the four constants, and is logged as "null".
    if (alignedOutput)
      log.info("Task type                         = " + taskTypeStr);
    else
      log.info("Task type\t\t\t\t\t\t\t = " + taskTypeStr);
    
    switch (taskType){
      case TYPE_FIND_PROTEINS:
        if (alignedOutput)
          log.info("Input file                        = " + inputFile);
        else
          log.info("Input file\t\t\t\t\t\t\t = " + inputFile);
        break;
      case TYPE_FIND_ORTHOLOGS:
        if (alignedOutput)
          log.info("Organism name 1                   = " + organismNames[0]);
        else
          log.info("Organism name 1\t\t\t\t\t = " + organismNames[0]);
        
        if (alignedOutput)
          log.info("Organism name 2                   = " + organismNames[1]);
        else
          log.info("Organism name 2\t\t\t\t\t = " + organismNames[1]);
        
        if (alignedOutput)
          log.info("Input file 1                      = " + inputFiles[0]);
        else
          log.info("Input file 1\t\t\t\t\t\t = " + inputFiles[0]);
        
        if (alignedOutput)
          log.info("Input file 2                      = " + inputFiles[1]);
        else
          log.info("Input file 2\t\t\t\t\t\t = " + inputFiles[1]);
        
        if (alignedOutput)
          log.info("Part name 1                       = " + partNames[0]);
        else
          log.info("Part name 1\t\t\t\t\t\t = " + partNames[0]);
        
        if (alignedOutput)
          log.info("Part name 2                       = " + partNames[1]);
        else
          log.info("Part name 2\t\t\t\t\t\t = " + partNames[1]);
        break;
      case TYPE_CREATE_GO_MAPPING:
        if (alignedOutput)
          log.info("Organism name                     = " + organismNames[0]);
        else
          log.info("Organism name\t\t\t\t\t = " + organismNames[0]);
        if (alignedOutput)
          log.info("Input file                        = " + inputFile);
        else
          log.info("Input file\t\t\t\t\t\t\t = " + inputFile);
        if (alignedOutput)
          log.info("GO sequences file                 = " + goSequencesFile);
        else
          log.info("GO sequences file\t\t\t\t = " + goSequencesFile);
        break;
      case TYPE_PROTEIN_PARTITIONING:
        if (alignedOutput)
          log.info("Organism name                     = " + organismNames[0]);
        else
          log.info("Organism name\t\t\t\t\t = " + organismNames[0]);
        
        if (alignedOutput)
          log.info("Input file                        = " + inputFile);
        else
          log.info("Input file\t\t\t\t\t\t\t = " + inputFile);

        if (alignedOutput)
          log.info("MCL program directory             = " + mclProgramDirectory);
        else
          log.info("MCL program directory\t\t\t\t = " + mclProgramDirectory);

        if (alignedOutput)
          log.info("MCL inflation parameter             = " + mclInflationParameter);
        else
          log.info("MCL inflation parameter\t\t\t\t = " + mclInflationParameter);
        break;
    }

    if (alignedOutput)
      log.info("Input directory                   = " + inputDirectory);
    else
      log.info("Input directory\t\t\t\t\t\t = " + inputDirectory);
    
    if (alignedOutput)
      log.info("Output directory                  = " + outputDirectory);
    else
      log.info("Output directory\t\t\t\t\t = " + outputDirectory);
    
    if (alignedOutput)
      log.info("Indexing directory                = " + indexingDirectory);
    else
      log.info("Indexing directory\t\t\t\t\t = " + indexingDirectory);
    
    if (alignedOutput)
      log.info("Log directory                     = " + logDirectory);
    else
      log.info("Log directory\t\t\t\t\t\t = " + logDirectory);
    
    // Only FIND_PROTEINS reads protein files from this directory, because tasks take their default
    // ".faa" paths from it.
    if (this.taskType == TYPE_FIND_PROTEINS){
      if (alignedOutput)
        log.info("Protein files directory           = " + proteinFilesDirectory);
      else
        log.info("Protein files directory\t\t\t\t = " + proteinFilesDirectory);
    }

    if (alignedOutput)
      log.info("dtd directory                     = " + dtdDirectory);
    else
      log.info("dtd directory\t\t\t\t\t\t = " + dtdDirectory);
    
    if (alignedOutput)
      log.info("Query sequences index             = " + querySequencesIndex);
    else
      log.info("Query sequences index\t\t\t\t = " + querySequencesIndex);
    
    if (alignedOutput)
      log.info("Query Sequences Fasta Parser 1    = " + this.fastaParserClasses[0]);
    else
      log.info("Query Sequences Fasta Parser 1\t\t = " + this.fastaParserClasses[0]);
    
    // The second parser slot is only filled and used when two organisms are compared.
    if (this.taskType == TYPE_FIND_ORTHOLOGS){
      if (alignedOutput)
        log.info("Query Sequences Fasta Parser 2    = " + this.fastaParserClasses[1]);
      else
        log.info("Query Sequences Fasta Parser 2\t\t = " + this.fastaParserClasses[1]);
    }

    if (alignedOutput)
      log.info("Job storage                       = " + jobStorageFile);
    else
      log.info("Job storage file\t\t\t\t\t\t = " + jobStorageFile);
    
    if (alignedOutput)
      log.info("Number of jobs                    = " + numberOfJobs);
    else
      log.info("Number of jobs\t\t\t\t\t\t = " + numberOfJobs);

    if (alignedOutput)
      log.info("Max number of parts to process    = " + maxPartsToProcess);
    else
      log.info("Max number of parts to process\t\t = " + maxPartsToProcess);
    
    if (alignedOutput)
      log.info("Update interval                   = " + updateInterval);
    else
      log.info("Update interval\t\t\t\t\t\t = " + updateInterval);

    // Host and user settings are left out for partitioning; the password is shown only as a mask,
    // or null when absent.
    if (this.taskType != TYPE_PROTEIN_PARTITIONING){
      if (alignedOutput)
        log.info("Host name                         = " + hostName);
      else
        log.info("Host name\t\t\t\t\t\t = " + hostName);
      
      if (alignedOutput)
        log.info("User name                         = " + userName);
      else
        log.info("User name\t\t\t\t\t\t = " + userName);
      
      // The password itself is never written to the log
      if (alignedOutput)
        log.info("Password                          = " + (password == null ? null : "********"));
      else
        log.info("Password\t\t\t\t\t\t\t = " + (password == null ? null : "********"));
    }
    if (alignedOutput)
      log.info("Remote BLAST database directory   = " + remoteBlastDatabaseDirectory);
    else
      log.info("Remote BLAST database directory\t\t = " + remoteBlastDatabaseDirectory);
    
    if (alignedOutput)
      log.info("Remote input directory            = " + remoteInputDirectory);
    else
      log.info("Remote input directory\t\t\t\t = " + remoteInputDirectory);
    
    if (alignedOutput)
      log.info("Remote Result directory           = " + remoteResultDirectory);
    else
      log.info("Remote Result directory\t\t\t\t = " + remoteResultDirectory);

    if (taskType == TYPE_FIND_ORTHOLOGS){
      if (alignedOutput)
        log.info("Remote BLAST executable directory = " + this.remoteBlastExecutableDirectory);
      else
        log.info("Remote BLAST executable directory \t = " + this.remoteBlastExecutableDirectory);

      if (alignedOutput)
        log.info("Remote JAVA executable directory = " + this.remoteJavaDirectory);
      else
        log.info("Remote JAVA executable directory \t = " + this.remoteJavaDirectory);
    }

    log.info("------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------");

    BlastTask task;

    // Looks tasks up as "0" through size-1, so the indices must run without gaps for every lookup
    // to find a task.
    for (int a = 0; a < tasks.size(); a++){
      task = (BlastTask) tasks.get(String.valueOf(a));
      log.info("Task:\t Name = " + task.getTask() + ", Index =" + task.getIndex());
      log.info("\t\t DatabaseType = " + task.getDatabaseName() + " (" + task.getDatabaseType() + ")");

      // Subject is only set when the Task element had an Organism child.
      if (task.getSubject() != null)
        log.info("\t\t Organism = " + task.getSubject());
      // Query and database files are only listed for FIND_PROTEINS, where Task elements supply
      // them.
      if (taskType == TYPE_FIND_PROTEINS){
        log.info("\t\t ProteinIndex = " + task.getQuery());
        log.info("\t\t ProteinFile = " + task.getDatabase());
      }
      log.info("\t\t BlastType = " + task.getBlastType());
      log.info("\t\t BlastParameters = " + task.getParameters());
      log.info("------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------");
    }
  }


  /**
   * Applies one top-level element to the fields by comparing its name against each known tag.
   * Several checks can run for the same node, but the names are distinct, so at most one matches.
   * Value elements need text content, because getFirstChild() is read without a null check. When a
   * tag repeats, the last occurrence wins.
   */
  public void parseElement(Node p_Node)
  {
    BlastTask currentTask = null;

    if (p_Node.getNodeName().compareTo("OrganismName1") == 0)
      this.organismNames[0] = p_Node.getFirstChild().getNodeValue();
    // OrganismName and OrganismName1 share slot 0, so whichever appears later in the file wins.
    if (p_Node.getNodeName().compareTo("OrganismName") == 0)
      this.organismNames[0] = p_Node.getFirstChild().getNodeValue();
    if (p_Node.getNodeName().compareTo("OrganismName2") == 0)
      this.organismNames[1] = p_Node.getFirstChild().getNodeValue();
    // InputFile selects FIND_PROTEINS only if no earlier element has set a type. For example,
    // InputFile before InputFile1 yields FIND_PROTEINS, and the reverse yields FIND_ORTHOLOGS.
    if (p_Node.getNodeName().compareTo("InputFile") == 0){
      this.inputFile = p_Node.getFirstChild().getNodeValue();
      if (taskType < 0){
        this.taskType = TYPE_FIND_PROTEINS;
      }
    }
    if (p_Node.getNodeName().compareTo("IDMappingFile") == 0){
      this.idMappingFile = p_Node.getFirstChild().getNodeValue();
      // A leading "." is replaced by the project directory. For example, "./index/map.txt" with
      // projectDirectory "/home/p" becomes "/home/p/index/map.txt".
      if (this.idMappingFile.startsWith(".")){
        this.idMappingFile = this.projectDirectory + this.idMappingFile.substring(1);
      }
    }
    // GOSequencesFile and a Type of "Partitioning" set the type unconditionally, overriding one
    // inferred from input files. If both occur, the one later in the file wins.
    if (p_Node.getNodeName().compareTo("GOSequencesFile") == 0){
      this.goSequencesFile = p_Node.getFirstChild().getNodeValue();
      taskType = TYPE_CREATE_GO_MAPPING;
    }
    if (p_Node.getNodeName().compareTo("Type") == 0){
      // Matches "Partitioning" in any letter case; any other Type value is ignored.
      if (p_Node.getFirstChild().getNodeValue().compareToIgnoreCase("Partitioning") == 0){
        taskType = TYPE_PROTEIN_PARTITIONING;
      }
    }
    // InputFile1 selects FIND_ORTHOLOGS only while the type is still unset.
    if (p_Node.getNodeName().compareTo("InputFile1") == 0){
      this.inputFiles[0] = p_Node.getFirstChild().getNodeValue();
      if (taskType < 0){
        this.taskType = TYPE_FIND_ORTHOLOGS;
      }
      if (this.inputFiles[0].startsWith(".")){
        this.inputFiles[0] = this.projectDirectory + this.inputFiles[0].substring(1);
      }
    }
    if (p_Node.getNodeName().compareTo("InputFile2") == 0){
      this.inputFiles[1] = p_Node.getFirstChild().getNodeValue();
      if (this.inputFiles[1].startsWith(".")){
        this.inputFiles[1] = this.projectDirectory + this.inputFiles[1].substring(1);
      }
    }
    if (p_Node.getNodeName().compareTo("InputDirectory") == 0){
      this.inputDirectory = p_Node.getFirstChild().getNodeValue();
      if (this.inputDirectory.startsWith(".")){
        this.inputDirectory = this.projectDirectory + this.inputDirectory.substring(1);
      }
    }
    if (p_Node.getNodeName().compareTo("IndexingDirectory") == 0){
      this.indexingDirectory = p_Node.getFirstChild().getNodeValue();
      if (this.indexingDirectory.startsWith(".")){
        this.indexingDirectory = this.projectDirectory + this.indexingDirectory.substring(1);
      }
    }

    if (p_Node.getNodeName().compareTo("LogDirectory") == 0){
      this.logDirectory = p_Node.getFirstChild().getNodeValue();
      if (this.logDirectory.startsWith(".")){
        this.logDirectory = this.projectDirectory + this.logDirectory.substring(1);
      }
    }
    if (p_Node.getNodeName().compareTo("dtdDirectory") == 0){
      this.dtdDirectory = p_Node.getFirstChild().getNodeValue();
      if (this.dtdDirectory.startsWith(".")){
        this.dtdDirectory = this.projectDirectory + this.dtdDirectory.substring(1);
      }
    }

    if (p_Node.getNodeName().compareTo("ProteinFilesDirectory") == 0){
      this.proteinFilesDirectory = p_Node.getFirstChild().getNodeValue();
      if (this.proteinFilesDirectory.startsWith(".")){
        this.proteinFilesDirectory = this.projectDirectory + this.proteinFilesDirectory.substring(1);
      }
    }
    if (p_Node.getNodeName().compareTo("MCLProgramDirectory") == 0){
      this.mclProgramDirectory = p_Node.getFirstChild().getNodeValue();
      if (this.mclProgramDirectory.startsWith(".")){
        this.mclProgramDirectory = this.projectDirectory + this.mclProgramDirectory.substring(1);
      }
    }
    // An unparsable value is silently ignored, so the previous value (default 1.2) is kept.
    if (p_Node.getNodeName().compareTo("MCLInflationParameter") == 0){
      try{
        this.mclInflationParameter = Float.parseFloat(p_Node.getFirstChild().getNodeValue());
      }
      catch (NumberFormatException e){}
    }
    
    // Promoser, remote and query values are stored exactly as written; no "." resolution is
    // applied to them.
    if (p_Node.getNodeName().compareTo("PromoserAnnotationFile1") == 0)
      this.promoserAnnotationFiles[0] = p_Node.getFirstChild().getNodeValue();
    if (p_Node.getNodeName().compareTo("PromoserAnnotationFile2") == 0)
      this.promoserAnnotationFiles[1] = p_Node.getFirstChild().getNodeValue();
    
    if (p_Node.getNodeName().compareTo("PromoserSequenceFile1") == 0)
      this.promoserSequenceFiles[0] = p_Node.getFirstChild().getNodeValue();
    if (p_Node.getNodeName().compareTo("PromoserSequenceFile2") == 0)
      this.promoserSequenceFiles[1] = p_Node.getFirstChild().getNodeValue();
    
    if (p_Node.getNodeName().compareTo("PromoserReportFile1") == 0)
      this.promoserReportFiles[0] = p_Node.getFirstChild().getNodeValue();
    if (p_Node.getNodeName().compareTo("PromoserReportFile2") == 0)
      this.promoserReportFiles[1] = p_Node.getFirstChild().getNodeValue();
    

    if (p_Node.getNodeName().compareTo("QuerySequencesIndex") == 0)
      this.querySequencesIndex = p_Node.getFirstChild().getNodeValue();
    // QuerySequencesFastaParserClass and QuerySequencesFastaParserClass1 both fill slot 0; the
    // later one in the file wins.
    if (p_Node.getNodeName().compareTo("QuerySequencesFastaParserClass") == 0)
      this.fastaParserClasses[0] = p_Node.getFirstChild().getNodeValue();
    if (p_Node.getNodeName().compareTo("QuerySequencesFastaParserClass1") == 0)
      this.fastaParserClasses[0] = p_Node.getFirstChild().getNodeValue();
    if (p_Node.getNodeName().compareTo("QuerySequencesFastaParserClass2") == 0)
      this.fastaParserClasses[1] = p_Node.getFirstChild().getNodeValue();
    if (p_Node.getNodeName().compareTo("JobStorageFile") == 0)
      this.jobStorageFile = p_Node.getFirstChild().getNodeValue();
    if (p_Node.getNodeName().compareTo("RemoteInputDirectory") == 0)
      this.remoteInputDirectory = p_Node.getFirstChild().getNodeValue();
    if (p_Node.getNodeName().compareTo("OutputDirectory") == 0){
      this.outputDirectory = p_Node.getFirstChild().getNodeValue();
      if (this.outputDirectory.startsWith(".")){
        this.outputDirectory = this.projectDirectory + this.outputDirectory.substring(1);
      }
    }
    if (p_Node.getNodeName().compareTo("RemoteJavaDirectory") == 0)
      this.remoteJavaDirectory = p_Node.getFirstChild().getNodeValue();
    if (p_Node.getNodeName().compareTo("RemoteBlastDatabaseDirectory") == 0)
      this.remoteBlastDatabaseDirectory = p_Node.getFirstChild().getNodeValue();
    if (p_Node.getNodeName().compareTo("RemoteBlastExecutableDirectory") == 0)
      this.remoteBlastExecutableDirectory = p_Node.getFirstChild().getNodeValue();
    // Unlike the MCL value, these counts use Integer.parseInt without a catch, so a non-numeric
    // value throws NumberFormatException out of readProjectFile.
    if (p_Node.getNodeName().compareTo("NumberOfJobs") == 0)
      this.numberOfJobs = Integer.parseInt(p_Node.getFirstChild().getNodeValue());
    if (p_Node.getNodeName().compareTo("MaxNumberOfPartsToProcess") == 0)
      this.maxPartsToProcess = Integer.parseInt(p_Node.getFirstChild().getNodeValue());
    if (p_Node.getNodeName().compareTo("UpdateInterval") == 0)
      this.updateInterval = Integer.parseInt(p_Node.getFirstChild().getNodeValue());
    if (p_Node.getNodeName().compareTo("HostName") == 0)
      this.hostName = p_Node.getFirstChild().getNodeValue();
    if (p_Node.getNodeName().compareTo("RemoteResultDirectory") == 0)
      this.remoteResultDirectory = p_Node.getFirstChild().getNodeValue();
    if (p_Node.getNodeName().compareTo("UserName") == 0)
      this.userName = p_Node.getFirstChild().getNodeValue();
    if (p_Node.getNodeName().compareTo("Password") == 0)
      this.password = p_Node.getFirstChild().getNodeValue();
    if (p_Node.getNodeName().compareTo("BlastParameters") == 0)
      this.blastParameters = p_Node.getFirstChild().getNodeValue();

    // Builds a task from a Task element. The "index" and "name" attributes are required, since
    // getNamedItem results are used without a check. The name seeds the task name, the output path
    // and the default query "<name>Protein.index".
    if (p_Node.getNodeName().compareTo("Task") == 0){
      currentTask = new BlastTask();
      currentTask.setIndex(p_Node.getAttributes().getNamedItem("index").getNodeValue());
      currentTask.setTask(p_Node.getAttributes().getNamedItem("name").getNodeValue());
      currentTask.setOutputPath(p_Node.getAttributes().getNamedItem("name").getNodeValue());
      currentTask.setQuery(currentTask.getTask() + "Protein.index");
      // Child elements override those defaults; a child appearing later in the element overrides
      // an earlier one for the same property.
      NodeList taskNodes = p_Node.getChildNodes();
      for (int a = 0; a < taskNodes.getLength(); a++){
        Node taskElement = taskNodes.item(a);
        if (taskElement.getNodeName().compareTo("DatabaseType") == 0)
          currentTask.setDatabaseTypeByName(taskElement.getFirstChild().getNodeValue());
        if (taskElement.getNodeName().compareTo("ProteinIndex") == 0)
          currentTask.setQuery(taskElement.getFirstChild().getNodeValue());
        if (taskElement.getNodeName().compareTo("ProteinFile") == 0)
          currentTask.setDatabase(taskElement.getFirstChild().getNodeValue());
        if (taskElement.getNodeName().compareTo("BlastType") == 0)
          currentTask.setBlastType(taskElement.getFirstChild().getNodeValue());
        if (taskElement.getNodeName().compareTo("BlastParameters") == 0)
          currentTask.setParameters(taskElement.getFirstChild().getNodeValue());
        // DatabaseToUse reuses another data set's files. Given value "mouse" and
        // ProteinFilesDirectory "/p", the output path becomes "mouse", the query
        // "mouseProtein.index" and the database "/p/mouse/mouse.faa".
        if (taskElement.getNodeName().compareTo("DatabaseToUse") == 0){
          currentTask.setOutputPath(taskElement.getFirstChild().getNodeValue());
          currentTask.setQuery(currentTask.getOutputPath() + "Protein.index");
          currentTask.setDatabase(proteinFilesDirectory + "/" + currentTask.getOutputPath() +
              "/" + currentTask.getOutputPath() + ".faa");
        }
        if (taskElement.getNodeName().compareTo("Organism") == 0)
          currentTask.setSubject(taskElement.getFirstChild().getNodeValue());
      }
      // Without ProteinFile or DatabaseToUse, the database defaults to the task name. Task "yeast"
      // with "/p" gives "/p/yeast/yeast.faa". proteinFilesDirectory is read at this moment, so its
      // element must come earlier in the file than the Task elements.
      if (currentTask.getDatabase() == null)
        currentTask.setDatabase(proteinFilesDirectory + "/" + currentTask.getTask() +
            "/" + currentTask.getTask() + ".faa");

      // A later Task with the same index replaces the earlier one.
      tasks.put(currentTask.getIndex(), currentTask);
    }
  }


  public String getBlastParameters(){
    return blastParameters;
  }


  public void setBlastParameters(String value){
    this.blastParameters = value;
  }


  public String getHostName(){
    return hostName;
  }


  public void setHostName(String value){
    this.hostName = value;
  }


  public String getIndexingDirectory(){
    return indexingDirectory;
  }


  public void setIndexingDirectory(String value){
    this.indexingDirectory = value;
  }


  public String getInputDirectory(){
    return inputDirectory;
  }


  public void setInputDirectory(String value){
    this.inputDirectory = value;
  }


  /**
   * Returns the internal array itself; changes made through it alter this project's input files.
   */
  public String[] getInputFiles(){
    return inputFiles;
  }


  public void setInputFiles(String[] value){
    this.inputFiles = value;
  }


  public String getJobStorageFile(){
    return jobStorageFile;
  }


  public void setJobStorageFile(String value){
    this.jobStorageFile = value;
  }


  public int getMaxPartsToProcess(){
    return maxPartsToProcess;
  }


  public void setMaxPartsToProcess(int value){
    this.maxPartsToProcess = value;
  }


  public String getProjectFileName(){
    return projectFileName;
  }


  /**
   * Project file name cut at its first dot. "human.xml" gives "human", and "a.b.xml" gives "a". A
   * name without a dot makes substring throw StringIndexOutOfBoundsException, since indexOf
   * returns -1.
   */
  public String getProjectName(){
    return this.projectFileName.substring(0, this.projectFileName.indexOf("."));
  }


  public void setProjectFileName(String value){
    this.projectFileName = value;
  }


  public String getOutputDirectory(){
    return outputDirectory;
  }


  public void setOutputDirectory(String value){
    this.outputDirectory = value;
  }


  public String getPassword(){
    return password;
  }


  public void setPassword(String value){
    this.password = value;
  }


  /**
   * Valid indexes are 0 and 1 for the default two-slot array; others throw
   * ArrayIndexOutOfBoundsException.
   */
  public String getFastaParserClass(int p_Index){
    return this.fastaParserClasses[p_Index];
  }


  public void setFastaParserClass(String p_FastaParserClass, int p_nIndex){
    this.fastaParserClasses[p_nIndex] = p_FastaParserClass;
  }


  public String getQuerySequencesIndex(){
    return querySequencesIndex;
  }


  public void setQuerySequencesIndex(String value){
    this.querySequencesIndex = value;
  }


  public String getRemoteBlastDatabaseDirectory(){
    return remoteBlastDatabaseDirectory;
  }


  public void setRemoteBlastDatabaseDirectory(String value){
    this.remoteBlastDatabaseDirectory = value;
  }


  public String getRemoteBlastExecutableDirectory(){
    return remoteBlastExecutableDirectory;
  }


  public void setRemoteBlastExecutableDirectory(String remoteBlastExecutableDirectory){
    this.remoteBlastExecutableDirectory = remoteBlastExecutableDirectory;
  }


  public String getRemoteInputDirectory(){
    return remoteInputDirectory;
  }


  public void setRemoteInputDirectory(String remoteInputDirectory){
    this.remoteInputDirectory = remoteInputDirectory;
  }


  public String getRemoteResultDirectory(){
    return remoteResultDirectory;
  }


  public void setRemoteResultDirectory(String value){
    this.remoteResultDirectory = value;
  }


  public int getNumberOfJobs(){
    return this.numberOfJobs;
  }


  public void setNumberOfJobs(int numberOfJobs){
    this.numberOfJobs = numberOfJobs;
  }


  public int getUpdateInterval(){
    return updateInterval;
  }


  public void setUpdateInterval(int value){
    this.updateInterval = value;
  }


  public String getUserName(){
    return userName;
  }


  public void setUserName(String value){
    this.userName = value;
  }


  /**
   * Only FIND_ORTHOLOGS uses the index, returning the name of the task stored under it (e.g. 1
   * gives "B-A"); every other type returns targetFile and ignores the index.
   */
  public String getTaskName(int p_TaskIndex){
    switch (this.taskType){
    case TYPE_FIND_PROTEINS:
      return this.targetFile;
    case TYPE_FIND_ORTHOLOGS:
      // Throws NullPointerException if no task is stored under that index.
      return ((BlastTask) tasks.get(String.valueOf(p_TaskIndex))).getTask();
    default:
      return this.targetFile;
    }
  }


  /**
   * Filled by readProjectFile only for FIND_ORTHOLOGS; for other types the slots stay null.
   */
  public String getPartName(int p_PartIndex){
    return this.partNames[p_PartIndex];
  }


  public String getTargetFile(){
    return this.targetFile;
  }


  public void setTargetFile(String targetFile){
    this.targetFile = targetFile;
  }


  public int getTaskType(){
    return this.taskType;
  }


  public void setTaskType(int taskType){
    this.taskType = taskType;
  }


  /**
   * Collects tasks in index order "0", "1", ..., stopping at the first missing index. With keys
   * "0", "1" and "3", only the first two are returned.
   */
  public Collection getTasks()
  {
    Vector coll = new Vector();

    int a = 0;
    BlastTask currentTask = (BlastTask) tasks.get(String.valueOf(a));
    while (currentTask != null){
      coll.add(currentTask);
      currentTask = (BlastTask) tasks.get(String.valueOf(++a));
    }

    return coll;
  }


  /**
   * Returns null when no task has that index.
   */
  public BlastTask getTask(int p_nIndex){
    return (BlastTask) tasks.get(String.valueOf(p_nIndex));
  }


  public String getLogDirectory(){
    return logDirectory;
  }


  public void setLogDirectory(String value){
    this.logDirectory = value;
  }


  public String getInputFile(){
    return inputFile;
  }


  /**
   * Unlike getInputFile(), which returns the single InputFile of FIND_PROTEINS and GO runs, this
   * reads the two-organism array filled from InputFile1 and InputFile2.
   */
  public String getInputFile(int p_nIndex){
    return inputFiles[p_nIndex];
  }


  public void setInputFile(String inputFile){
    this.inputFile = inputFile;
  }


  public String getDtdDirectory(){
    return dtdDirectory;
  }


  public void setDtdDirectory(String dtdDirectory){
    this.dtdDirectory = dtdDirectory;
  }


  public String getPromoserAnnotationFile(int p_Index){
    return this.promoserAnnotationFiles[p_Index];
  }


  /**
   * Replaces the whole array, so the per-index getter then reads from the array passed in.
   */
  public void setPromoserAnnotationFiles(String[] value){
    this.promoserAnnotationFiles = value;
  }
  
  
  public String getPromoserReportFile(int p_nIndex){
    return this.promoserReportFiles[p_nIndex];
  }


  public void setPromoserReportFile(int p_nIndex, String value){
    this.promoserReportFiles[p_nIndex] = value;
  }
  
  
  public String getPromoserSequenceFile(int p_nIndex){
    return this.promoserSequenceFiles[p_nIndex];
  }


  public void setPromoserSequenceFile(int p_nIndex, String value){
    this.promoserSequenceFiles[p_nIndex] = value;
  }
    

  public String getOrganismName(int p_nIndex){
    return organismNames[p_nIndex];
  }


  /**
   * Single-organism runs store their organism in slot 0, the same slot as the first organism of a
   * comparison.
   */
  public String getOrganismName(){
    return organismNames[0];
  }


  public void setOrganismName(int p_nIndex, String p_OrganismName){
    this.organismNames[p_nIndex] = p_OrganismName;
  }


  public String getGoSequencesFile(){
    return goSequencesFile;
  }


  public void setGoSequencesFile(String goSequencesFile){
    this.goSequencesFile = goSequencesFile;
  }


  public String getMclProgramDirectory(){
    return mclProgramDirectory;
  }


  public void setMclProgramDirectory(String mclProgramDirectory){
    this.mclProgramDirectory = mclProgramDirectory;
  }


  public float getMclInflationParameter(){
    return mclInflationParameter;
  }


  public void setMclInflationParameter(float mclInflationParameter){
    this.mclInflationParameter = mclInflationParameter;
  }


  /**
   * Read by logSettings to choose space-padded rather than tab-separated labels.
   */
  public boolean isAlignedOutput()
  {
    return this.alignedOutput;
  }


  public void setAlignedOutput(boolean alignedOutput)
  {
    this.alignedOutput = alignedOutput;
  }


  /**
   * @return Returns the idMappingFile.
   */
  public String getIdMappingFile(){
    return idMappingFile;
  }


  /**
   * @param idMappingFile The idMappingFile to set.
   */
  public void setIdMappingFile(String idMappingFile){
    this.idMappingFile = idMappingFile;
  }


  /**
   * @return Returns the remoteJavaDirectory.
   */
  public String getRemoteJavaDirectory()
  {
    return remoteJavaDirectory;
  }


  /**
   * @param remoteJavaDirectory The remoteJavaDirectory to set.
   */
  public void setRemoteJavaDirectory(String remoteJavaDirectory)
  {
    this.remoteJavaDirectory = remoteJavaDirectory;
  }
}

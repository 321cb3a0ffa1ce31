/*
 * Splits a FASTA file into parts of a fixed number of sequences and runs each part as a
 * RepeatMasker job on the cluster. It then gathers the results into one masked file plus per-part
 * files, and adds nodes for them to the project tree. processSequences does this in one fixed
 * order: build a sequence database from the input, write the part files, build one job per part,
 * save the job list, run the jobs, then collect the outputs and clean up. nextSequence, partCount,
 * jobs and jobFilePath are instance state set during that run, and loadJobs depends on
 * jobProcessor and jobFilePath already being set by it. Cancellation is checked through
 * ProgramSingleton between steps.
 */
package at.ixdavan.genome.genesis.clusterclient;

import at.ixdavan.genome.biojava.fasta.FastaParserFactory;
import at.ixdavan.genome.biojava.fasta.FastaStore;
import at.ixdavan.genome.clusterclient.ClusterJob;
import at.ixdavan.genome.clusterclient.ClusterJobInterface;
import at.ixdavan.genome.clusterclient.UserdefinedClusterJob;
import at.ixdavan.genome.genesis.Genesis;
import at.ixdavan.genome.genesis.ProgramProperties;
import at.ixdavan.genome.genesis.comparativegenomics.DatabaseProcessor;
import at.ixdavan.genome.genesis.comparativegenomics.ProgramSingleton;
import at.ixdavan.genome.util.GeneralUtils;
import at.ixdavan.genome.util.GenesisFileUtils;
import at.ixdavan.genome.util.GenesisLog;
import at.ixdavan.genome.util.swing.LeafInfo;
import at.ixdavan.genome.util.swing.LogPanel;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 *	Processor for running a RepeatMasker job on the cluster 
 */
public class RepeatMaskerProcessor
{
	/**
	 * Index of the next sequence to copy out of the store; it is never reset, so it carries across
	 * all parts and across repeated calls on the same instance.
	 */
	private int nextSequence = 0;
	/**
	 * Number of part files written, including a possibly empty last one; stays -1 until the part
	 * loop ends.
	 */
	private int partCount = -1;
	private long startTime;
	private long jobStartTime;
	private ClusterJobProcessor jobProcessor;
	private GenesisLog log;
	private String species = null;
	private String jobFilePath = null;
    /**
     * One UserdefinedClusterJob per part in part order; the result loop relies on index j matching
     * part j+1.
     */
    private Vector jobs = null;
	
	/**
	 * Every exception is caught and only printed, so a failure silently skips all later steps; a
	 * cancellation returns early without cleanup or tree entries.
	 */
	public void processSequences(
			String fastaFile, 
			String directory, 
			String species,
			int partLen,
			LogPanel logPanel)
	{
		try
		{
			this.species = species;
			this.startTime = System.currentTimeMillis();
			this.log = new GenesisLog(this.getClass(), logPanel);
			ProgramSingleton.getInstance().setLog(this.log);
			this.jobProcessor = new ClusterJobProcessor();
			this.log.info("Starting program");

			jobs = new Vector();

			// create database of the input sequences
			DatabaseProcessor dbProcessor = new DatabaseProcessor(false);
			if (ProgramSingleton.getInstance().isCancelled()) return;
			String database = directory+"/RepeatMaskerInputFile.db";
			// Loading the FASTA input into a database lets the part loop fetch sequences by index.
			dbProcessor.createDatabase(fastaFile, database, null, FastaParserFactory.getParserByType(13));
			if (ProgramSingleton.getInstance().isCancelled()) return;
			FastaStore fastaStore = new FastaStore(database);
			fastaStore.open();

			this.log.info("Creating parts");
			boolean end = false;
			int part = 0;
			String seq = "";
			int numSeqs = fastaStore.getSequenceCount();
			DecimalFormat decFormat = new DecimalFormat();
			// Pads part numbers to at least two digits, e.g. part 3 becomes "part03".
			decFormat.setMinimumIntegerDigits(2);
			int i = 0;
			Vector partList = new Vector();
			String fastaFileName = GenesisFileUtils.getFileName(fastaFile);
			// Each pass writes one part file. With 5 sequences and partLen 2, parts hold 2, 2 and
			// 1 sequences. With 4 sequences and partLen 2, a third, empty part is still created,
			// because the end is only detected at the start of the next pass. With no sequences
			// there is one empty part.
			while (end == false && !ProgramSingleton.getInstance().isCancelled())
			{
				part++;
				this.log.info("Creating part "+decFormat.format(part));

				String fname = directory+"/"+fastaFileName+".part"+decFormat.format(part);
				partList.add(fname);

				BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fname)));

				for (i=0; i<partLen && !ProgramSingleton.getInstance().isCancelled(); i++)
				{
					// Checking before reading keeps getSequence from being called with index
					// numSeqs.
					if (this.nextSequence == numSeqs)
					{
						end = true;
						break;
					}

					seq = fastaStore.getSequence(this.nextSequence);
					out.write(seq);

					this.nextSequence++;						
				}
				out.flush();
				out.close();			
			}
			fastaStore.close();
			// partCount counts any empty final part, so a job is built for it as well.
			this.partCount = part;
			
			this.jobStartTime = 0;
			File resDir = new File(
					GenesisFileUtils.getDirectory(fastaFile)+
					"/"+fastaFileName+".masked.results");
			// The results directory sits beside the input FASTA file, not inside directory.
			resDir.mkdir();
			for (i=0; i<this.partCount; i++)
			{
				if (ProgramSingleton.getInstance().isCancelled()) return;

				ClusterJob cjob = new ClusterJob();

				HashMap params = new HashMap();
				// The input parameter holds a placeholder token, while the part's sequences are
				// handed over as standard input below.
				params.put("input", "##-STD_INPUTFILE-##");
				// add species if not empty
				if (species.length() > 0) 
					params.put("-species", species);
				String seqs = GenesisFileUtils.getFileContentAsString(partList.get(i).toString());
				UserdefinedClusterJob job = new UserdefinedClusterJob();
				job.setJobType("REPEATMASKER");
				job.setParameters(params);
				job.setStdInput(seqs.getBytes());
				job.setUserObject(GenesisFileUtils.getFileName(partList.get(i).toString()));
				// The result, stdout and stderr paths reuse the 1-based, padded part number, so
				// they line up with the part file names.
				job.setResultFilePath(resDir.getPath()+"/"+fastaFileName+".masked.part"+decFormat.format(i+1));
				job.setStdOutputFilePath(resDir.getPath()+"/"+fastaFileName+".masked.part"+decFormat.format(i+1)+".out");
				job.setStdErrorFilePath(resDir.getPath()+"/"+fastaFileName+".masked.part"+decFormat.format(i+1)+".err");
				job.setUserDefinedJobName(fastaFileName+".masked.part"+decFormat.format(i+1));
				jobs.add(job);
			}
			
			// save list of jobs
			this.jobFilePath = directory+"/RepeatMaskerJobs.dat";

			this.jobStartTime = System.currentTimeMillis();

			this.jobProcessor.reset();
			this.jobProcessor.setJobs(jobs);
			// Saving the job list before running lets loadJobs read it back; it is deleted only
			// after all results have been collected.
			this.jobProcessor.saveJobs(this.jobFilePath, jobs);

			this.jobProcessor.setVerbose(false);			
			this.jobProcessor.startProcessing();
			
			// a very high number of reserved processors
			final int numReservedProcessors = Integer.MAX_VALUE;
			
			// run the RepeatMasker jobs
			this.jobProcessor.runJobs(
					jobs, 
					GenesisClusterConnection.getInstance().getUpdateInterval(), 
					numReservedProcessors,
					false);

			// collect results and create links to them in the project tree
			Genesis genesis = ProgramProperties.getInstance().getGenesis();
			DefaultMutableTreeNode maskedNode = new DefaultMutableTreeNode(new LeafInfo(fastaFileName+".masked", Genesis.MODE_RESULT_TEXT_FILE, fastaFile+".masked"));
			// The masked node is added before any result exists and points to the combined
			// fastaFile+".masked" file.
			genesis.treeModel.insertNodeInto(maskedNode, genesis.sequenceInformationFolder, genesis.sequenceInformationFolder.getChildCount());

			// write all fasta parts to masked file in data directory
			FileOutputStream maskedFile = new FileOutputStream(fastaFile+".masked");
			DataHandler repeatMaskerResultHandler = null;
			try
			{

			int resultFileNum = -1;
			// Jobs are read in list order, so the combined masked file is the parts' default
			// results joined in part order. Each part also gets a chapter node holding its result,
			// stdout, stderr and cat files.
			for (int j = 0; j < jobs.size(); j++)
			{
				DefaultMutableTreeNode partNode = new DefaultMutableTreeNode(new LeafInfo("Part "+String.valueOf(j+1), Genesis.MODE_CHAPTER, null));
				genesis.treeModel.insertNodeInto(partNode, maskedNode, maskedNode.getChildCount());
				
				UserdefinedClusterJob tempJob = (UserdefinedClusterJob)jobs.get(j);
				this.log.info("Getting result of part "+(j+1)+" ("+tempJob.getJobId()+") ...");
				ClusterJobInterface cji = this.jobProcessor.getClusterClient().getJob(tempJob);
				// The same handler is written twice: first appended to the combined stream, then
				// saved as this part's own result file.
				repeatMaskerResultHandler = cji.getResultDataHandlerByName("default");
				
				// write result to masked file
				repeatMaskerResultHandler.writeTo(maskedFile);
				
				// write repeatMasker result to file
				this.log.info("Writing result of part "+(j+1)+" to file ...");
				String resultFileStr = tempJob.getResultFilePath();

				GenesisFileUtils.writeDataHandlerToFile(resultFileStr, repeatMaskerResultHandler);
    			//now create a leaf node for each file
				DefaultMutableTreeNode partFileNode = new DefaultMutableTreeNode(new LeafInfo(GenesisFileUtils.getFileName(resultFileStr), Genesis.MODE_RESULT_TEXT_FILE, resultFileStr));
				genesis.treeModel.insertNodeInto(partFileNode, partNode, partNode.getChildCount());

				this.log.info("Writing stdout of part "+(j+1)+" to file ...");
				String stdOutputFile = tempJob.getStdOutputFilePath();
				GenesisFileUtils.writeDataHandlerToFile(stdOutputFile, cji.getResultDataHandlerByName("repeatmasker-out"));
				DefaultMutableTreeNode stdOutNode = new DefaultMutableTreeNode(new LeafInfo(GenesisFileUtils.getFileName(stdOutputFile), Genesis.MODE_RESULT_TEXT_FILE, stdOutputFile));
				genesis.treeModel.insertNodeInto(stdOutNode, partNode, partNode.getChildCount());

				this.log.info("Writing stderr of part "+(j+1)+" to file ...");
				String stdErrorFile = tempJob.getStdErrorFilePath();
				GenesisFileUtils.writeDataHandlerToFile(stdErrorFile, cji.getResultDataHandlerByName("repeatmasker-error"));
				DefaultMutableTreeNode stdErrorNode = new DefaultMutableTreeNode(new LeafInfo(GenesisFileUtils.getFileName(stdErrorFile), Genesis.MODE_RESULT_TEXT_FILE, stdErrorFile));
				genesis.treeModel.insertNodeInto(stdErrorNode, partNode, partNode.getChildCount());

				this.log.info("Writing cat of part "+(j+1)+" to file ...");
				// The cat path is not stored on the job, so it is rebuilt here from the same
				// naming pattern with j+1.
				String catFileStr = resDir.getPath()+"/"+fastaFileName+".masked.part"+decFormat.format(j+1)+".cat";
				GenesisFileUtils.writeDataHandlerToFile(catFileStr, cji.getResultDataHandlerByName("cat"));
				DefaultMutableTreeNode catNode = new DefaultMutableTreeNode(new LeafInfo(GenesisFileUtils.getFileName(catFileStr), Genesis.MODE_RESULT_TEXT_FILE, catFileStr));
				genesis.treeModel.insertNodeInto(catNode, partNode, partNode.getChildCount());
			}
			maskedFile.flush();
			}
			finally
			{
			// The combined file is closed even when fetching a part fails. That exception still
			// reaches the outer catch, which skips the cluster cleanup and the log file.
			maskedFile.close();
			}

			// cleanup cluster filesystem
			this.jobProcessor.cleanup(jobs, null);
			// The job file is removed once the results are in, so a later loadJobs call logs that
			// it does not exist.
			this.jobProcessor.deleteJobFile(this.jobFilePath);
			this.log.info("Program executed in "
					+GeneralUtils.getTime(this.startTime));

			String logFileStr = resDir.getPath()+"/"+fastaFileName+".masked.log";
			// The log file is a snapshot of the log panel text at this point, so nothing logged
			// afterwards is included.
			GenesisFileUtils.writeStringToFile(logFileStr, logPanel.getLog().getText());
			// now create log file entry
			DefaultMutableTreeNode logNode = new DefaultMutableTreeNode(new LeafInfo("Log file", Genesis.MODE_LOG_FILE, logFileStr));
			genesis.treeModel.insertNodeInto(logNode, maskedNode, maskedNode.getChildCount());
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * Load the jobs in the file jobFilePath
	 */
	public void loadJobs()
	{
		// jobProcessor and jobFilePath are only set by processSequences, so this must run after
		// it. If the file is missing, this logs an error and the elapsed time since startTime and
		// leaves jobs unchanged.
		if (!this.jobProcessor.jobFileExists(this.jobFilePath))
		{
			this.log.error("Job file "+this.jobFilePath+" does not exist!");
			this.log.info("Program executed in "+GeneralUtils.getTime(this.startTime));	
			return;
		}

		// Replaces the whole jobs list with the jobs read back from the file.
		this.jobs = this.jobProcessor.loadJobs(this.jobFilePath);
	}

}

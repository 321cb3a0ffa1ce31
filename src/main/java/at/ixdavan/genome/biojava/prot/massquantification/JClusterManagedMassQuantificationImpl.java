/*
 * Splits a FASTA peptide file into batches and runs each batch as one mass quantification job on a
 * cluster service, then tracks the jobs and merges their outputs. Either start method goes through
 * submitJobs, which reads entries and hands each full batch to submitBatch, which builds the job
 * with createBaseJob or createJob and submits it. The first submitted job, kept as rootJob,
 * uploads the raw file and any index files; every later job refers to those files by the root
 * job's id instead of uploading them again. The expected order is a start method, then getProgress
 * until it returns 100, then getResult, then release.
 */
package at.ixdavan.genome.biojava.prot.massquantification;

import at.ixdavan.genome.biojava.exception.GenericEntryReaderException;
import at.ixdavan.genome.biojava.exception.MassQuantificationException;
import at.ixdavan.genome.biojava.io.GenericEntry;
import at.ixdavan.genome.biojava.seq.fasta.FastaFormatDefinition;
import at.ixdavan.genome.biojava.seq.fasta.reader.GenericFastaDataSourceReader;
import at.ixdavan.genome.cluster.utils.FileUtils;
import at.ixdavan.genome.cluster.utils.datasource.ByteArrayDataSource;
import at.ixdavan.genome.clusterclient.ClusterClientFactory;
import at.ixdavan.genome.clusterclient.ClusterJob;
import at.ixdavan.genome.clusterclient.ClusterJobInterface;
import at.ixdavan.genome.clusterclient.ExtendedClusterClientInterface;
import at.ixdavan.genome.clusterclient.exception.ClusterJobException;
import at.ixdavan.genome.clusterclient.exception.ClusterServiceException;
import at.ixdavan.genome.clusterservice.servicedefinition.parametervalues.FileParameterValue;
import at.ixdavan.genome.clusterservice.servicedefinition.parametervalues.StringParameterValue;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;

public class JClusterManagedMassQuantificationImpl implements
		MassQuantificationInterface {
	// define static variables for the job
	public static String jobType = "MASSQUANTIFICATION";

	/**
	 * Each Name constant is the name under which a file is attached to a job or looked up in the
	 * root job, and each Flag constant is the key used for it in the job's parameter map.
	 */
	public static String peptidesName = "peptides";
	public static String inputFlag = "-i";

	/**
	 * Name of the result that getResult fetches from every job.
	 */
	public static String outputFileName = "outputfile";
	public static String outputFlag = "-o";

	public static String rawFileName = "rawfile";
	public static String rawFileFlag = "-r";

	public static String indexFileName = "indexfile";
	public static String indexFileFlag = "-x";

	public static String timeFileName = "timefile";
	public static String timeFileFlag = "-m";

	public static String headerFileName = "headerfile";
	public static String headerFileFlag = "-d";

	public static String rawFileTypeName = "rawfile_type";
	public static String rawFileTypeFlag = "-t";

	public static String quantificationMethodName = "quantificationmethod";
	public static String quantificationMethodFlag = "-q";

	
	protected ExtendedClusterClientInterface clusterClient = null;
	/**
	 * Jobs in submission order; getProgress, getResult and release all work on this list.
	 */
	protected ArrayList<ClusterJobInterface> jobs = new ArrayList<ClusterJobInterface>();
	/**
	 * First job of the current run; later jobs reference its uploaded files by its job id.
	 */
	protected ClusterJobInterface rootJob = null;
	
	/**
	 * Any ClusterServiceException from the factory becomes a MassQuantificationException that
	 * carries the URL.
	 */
	public JClusterManagedMassQuantificationImpl(String url)throws MassQuantificationException	
	{
		ClusterClientFactory factory = new ClusterClientFactory();
		try
		{
			this.clusterClient = factory.getExtendedInstance(url);
		}
		catch(ClusterServiceException ex)
		{
			throw new MassQuantificationException("URL for JClusterManagedMassQuantificationImpl "+url+ "invalid Reason:"+ex.getMessage());
		}
	}

	/**
	 * Passes null for all three index sources, so submitBatch always builds base jobs without
	 * header, index or time files.
	 */
	public void startQuantification(int totalChunks, int maxChunks, DataSource peptidesData, DataSource rawFiles, String rawFile_Type, int quantificationMethod)throws MassQuantificationException
	{
		submitJobs(totalChunks, maxChunks, peptidesData, rawFiles, null, null, null,rawFile_Type, quantificationMethod);
	}
	
	/**
	 * 
	 * @param totalChunks
	 * @param maxChunks
	 * @param peptidesData
	 * @param rawFiles
	 * @param headerIndex
	 * @param rawIndex
	 * @param timeIndex
	 * @param rawFile_Type
	 * @param quantificationMethod
	 * @throws MassQuantificationException
	 */
	public void startIndexedQuantification(int totalChunks, int maxChunks, DataSource peptidesData, DataSource rawFiles, DataSource headerIndex, DataSource rawIndex, DataSource timeIndex,  String rawFile_Type, int quantificationMethod)throws MassQuantificationException
	{
		// The index files are used only if all three are non-null; if any one is null, every job
		// silently falls back to a base job.
		submitJobs(totalChunks, maxChunks, peptidesData, rawFiles, headerIndex, rawIndex, timeIndex, rawFile_Type, quantificationMethod);
	}

	
	/**
	 * Returns 0 when no jobs exist, otherwise the share of finished jobs in whole percent. The
	 * first finished job with a non-zero exit code makes it delete all jobs and throw.
	 */
	public int getProgress() throws MassQuantificationException 
	{
		if (this.jobs.size() == 0)
		{
			return 0;
		}
		else
		{
			try 
			{
				// Map from job id to status code, which is then matched back to the job objects by
				// id.
				Map<String, Integer> jobStatusList = this.clusterClient.getMultipleJobStatus(this.jobs);
				int nofFinishedJobs = 0;
				for (Map.Entry<String, Integer> stateMap : jobStatusList.entrySet())
				{
					String tempId = stateMap.getKey();
					
					// status 2 means the job has finished
					if (stateMap.getValue() == 2)
					{
						// job finished now check if it was with an error
						for (int i=0;i<this.jobs.size();i++)
						{
							// Linear search for the job object, needed because getJobExitCode
							// takes the job and not its id.
							if (this.jobs.get(i).getJobId().compareTo(tempId) == 0)
							{
								int errorcode = this.clusterClient.getJobExitCode(this.jobs.get(i));
								if (errorcode 	!= 0)
								{
									// Deletes every job and clears the list before throwing, so a
									// later getProgress returns 0 and a later getResult yields an
									// empty file.
									release();
									throw new MassQuantificationException("Job calculation of "+tempId+" failed!!!!!");
								}
								else 
								{
									break;
								}
							}
						}
						
						// A finished id that matches no tracked job is still counted.
						nofFinishedJobs++;
					}
					
				}
				
				// Example: 3 of 7 jobs finished gives floor(42.857...) = 42; the result reaches
				// 100 only when every job has status 2.
				double progress = Math.floor(((double)nofFinishedJobs/(double)this.jobs.size())*100d);
				
				return (int) progress;
			} 
			catch (ClusterServiceException e) 
			{
				e.printStackTrace();
				throw new MassQuantificationException(e.getMessage());
			}
		}
	}

	/**
	 * Concatenates the output of every job, in submission order, into one temporary file. Nothing
	 * here checks that the jobs have finished, and a job that returns no handler adds nothing.
	 */
	public DataSource getResult() throws MassQuantificationException 
	{
		File outputTmpFile = null;
		BufferedOutputStream outputTmpFileStream = null;
		try
		{
			outputTmpFile = File.createTempFile("msquantification_result",".fa");
			// The returned FileDataSource points at this file, which is removed when the JVM
			// exits.
			outputTmpFile.deleteOnExit();
			outputTmpFileStream = new BufferedOutputStream(new FileOutputStream(outputTmpFile));
		}
		catch (IOException e) 
		{
			throw new MassQuantificationException(e.getMessage());
		}
		
		if (outputTmpFile != null && outputTmpFileStream != null)
		{
			for (ClusterJobInterface job : this.jobs)
			{
				try
				{
					DataHandler tmpHandler = this.clusterClient.getJobResultDataHandlerByName(job, outputFileName);
					
					if (tmpHandler != null)
					{
						BufferedInputStream  tempReader = new BufferedInputStream(tmpHandler.getInputStream());
						try
						{
							byte[] buf = new byte[8192];
							int len;
							while ((len = tempReader.read(buf)) != -1)
							{
								outputTmpFileStream.write(buf, 0, len);
							}
						}
						finally
						{
							tempReader.close();
						}
						// Removes the local copy of the downloaded result once its bytes have been
						// copied.
						FileUtils.deleteLocalPersistentDataHandler(tmpHandler);
						tmpHandler = null;
					}
				} 
				catch (ClusterServiceException e) 
				{
					// Closes the output before throwing; whatever was copied from earlier jobs
					// stays in the temporary file.
					try
					{
						outputTmpFileStream.close();
					}
					catch (IOException ex)
					{
						ex.printStackTrace();
					}
					throw new MassQuantificationException("An error occured during fetching outputfile for job:"+ 
							job.getJobId()+"! Reason:"+e.getExceptionMessage());
				} 
				catch (IOException e) 
				{
					try
					{
						outputTmpFileStream.close();
					}
					catch (IOException ex)
					{
						ex.printStackTrace();
					}
					throw new MassQuantificationException("An error occured during reading outputfile for job:"+ 
							job.getJobId()+"! Reason:"+e.getMessage());
				}
			}
		}
		else 
		{
			throw new MassQuantificationException("Could not create temporary resultfiles");
		}
		
		
		try 
		{
			outputTmpFileStream.close();
		} 
		catch (IOException e) 
		{
			throw new MassQuantificationException("Could not close temporary resultfile Reson:"+e.getMessage());
		}
		
		return (new FileDataSource(outputTmpFile));
	}

	/**
	 * Only after the cluster deletes the jobs are rootJob and the list reset; if the deletion
	 * throws, both are kept so release can be called again.
	 */
	public void release() throws MassQuantificationException 
	{
		// delete all created jobs!!
		try 
		{
			this.clusterClient.deleteMultipleJobs(this.jobs);
			this.rootJob = null;
			this.jobs.clear();
		} 
		catch (ClusterServiceException e) 
		{
			throw new MassQuantificationException("An error occured during QuantificationCleanup! Reason:"+e.getExceptionMessage());
		}
	}

	// private functions
	private void submitJobs(int totalChunks, int maxChunks, DataSource peptidesData, DataSource rawFiles, DataSource headerIndex, DataSource rawIndex, DataSource timeIndex, String rawFile_type, int quantificationMethod) throws MassQuantificationException 
	{
		// Clamping to 1 keeps the division and the modulo below from dividing by zero.
		if (maxChunks < 1)
		{
			maxChunks = 1;
		}
		// now reset the job
		this.rootJob = null;
		// Starts a fresh run; jobs from an earlier run leave this list without being deleted on
		// the cluster, so call release first if they should be removed.
		this.jobs = new ArrayList<ClusterJobInterface>();
		
		try 
		{
			GenericFastaDataSourceReader reader = new GenericFastaDataSourceReader (peptidesData, new FastaFormatDefinition());
			
			GenericEntry peakList = null;
			int counter = 0;
			StringBuffer jobParameters = new StringBuffer(); 
			
			
			// Base batch size is totalChunks / maxChunks, and the remainder says how many batches
			// get one extra entry. Example: 10 entries with maxChunks 3 gives base 3 and remainder
			// 1, so the batches hold 4, 3 and 3 entries.
			double nofparXchanges = Math.floor((double) totalChunks / (double) maxChunks);
			int additionsJobCount = totalChunks % maxChunks;
			int odd = 0;
			if (additionsJobCount > 0)
			{
				odd = 1;
			}
			
			// read progressivly the peptides file and submit jobs if available
			while ((peakList = reader.readNextEntry()) != null)
			{
				jobParameters.append(peakList.getText());

				counter++;
				
				// The threshold is the base size plus one while extra batches remain. With
				// totalChunks 0 the threshold is 0, so every entry becomes its own job.
				if (counter > 0 && counter >= nofparXchanges+odd)
				{
					submitBatch(jobParameters, rawFiles, headerIndex, rawIndex, timeIndex, rawFile_type, quantificationMethod);
					jobParameters = new StringBuffer();
					// Once all the extra batches have gone out, odd drops to 0 and the later
					// batches use the base size.
					additionsJobCount--;
					if (additionsJobCount <= 0)
					{
						odd = 0;
					}
					counter= 0;
				}
			}
			
			// submit the rest
			submitBatch(jobParameters, rawFiles, headerIndex, rawIndex, timeIndex, rawFile_type, quantificationMethod);
		} 
		catch (ClusterServiceException e) 
		{
			throw new MassQuantificationException("An error occured during submission of the job! Reason:"+e.getExceptionMessage());
		} 
		catch (ClusterJobException e) 
		{
			throw new MassQuantificationException("An error occured during creatin of the job! Reason:"+e.getExceptionMessage());
		}
		catch (GenericEntryReaderException e) 
		{
			throw new MassQuantificationException("An error occured during reading the peptide file! Reason:"+e.getMessage());
		}
	}

	/**
	 * Builds and submits one job from the accumulated FASTA text. An empty buffer submits nothing,
	 * so the final call in submitJobs never creates an empty job.
	 */
	private void submitBatch(StringBuffer jobParameters, DataSource rawFiles, DataSource headerIndex, DataSource rawIndex, DataSource timeIndex, String rawFile_type, int quantificationMethod) throws MassQuantificationException, ClusterServiceException, ClusterJobException
	{
		boolean hasIndex = false;
		if (jobParameters != null && jobParameters.length() != 0)
		{
			ClusterJobInterface tempJob = null;
			// check if index data is available, otherwise use the default program
			if (rawIndex != null && timeIndex != null && headerIndex != null)
			{
				hasIndex = true;
			}
			
			// The batch text is attached as an in-memory file named "peptides".
			DataSource peptideFile = new ByteArrayDataSource("peptides", jobParameters.toString().getBytes());
			jobParameters = null;
			// first job yet!
			if (this.rootJob == null)
			{
				// Only the root job receives the raw file and the index files as uploads.
				if (hasIndex)
				{
					// if it is the first job of more jobs, then rawIndex, headerIndex and time index must be specified!
					tempJob = createJob(peptideFile,rawFiles, headerIndex, rawIndex, timeIndex, null, rawFile_type, quantificationMethod);
				}
				else 
				{
					tempJob = createBaseJob(peptideFile,rawFiles, null, rawFile_type, quantificationMethod);
				}
				// Later batches in this run reference this job's files.
				this.rootJob = tempJob;
			}
			else 
			{
				if (hasIndex)
				{
					// follow-up jobs reference the files of the root job
					tempJob = createJob(peptideFile,null, null, null, null, this.rootJob, rawFile_type, quantificationMethod);
				}
				else 
				{
					tempJob = createBaseJob(peptideFile,null, this.rootJob, rawFile_type, quantificationMethod);
				}
			}
			
			// The job is added to the list only after submit returns, so a job whose submission
			// throws is not tracked.
			this.clusterClient.submit(tempJob);
			
			// add the jobs to the jobs
			this.jobs.add(tempJob);
		}
	}
	
	/**
	 * Creates a base job for the given input parameters.
	 * @param xmlFiles the peptide data
	 * @param input the raw file, used when no job is given
	 * @param job the root job whose raw file is referenced, may be null
	 * @param rawFile_type
	 * @param quantificationMethod
	 * @return
	 * @throws MassQuantificationException
	 */
	private ClusterJobInterface createBaseJob(DataSource xmlFiles, DataSource input, ClusterJobInterface job,  String rawFile_type, int quantificationMethod) throws MassQuantificationException 
	{
		// Attaches the peptides and sets the raw file type and quantification method. The raw file
		// is either uploaded (root job) or referenced by the root job's id.
		ClusterJobInterface newJob = new ClusterJob();
		newJob.setJobType(jobType);

		try 
		{
			HashMap parameterList = new HashMap();

			newJob.setInputDataHandlerByName(peptidesName, new DataHandler(xmlFiles));

			/**************************
			 * Create the parameter list
			 *************************/
			//add the inputfiles

			if (job == null)
			{
				// A root job needs its own raw file, because no earlier job exists to reference.
				if (input == null)
				{
					throw new MassQuantificationException("An error occured during createQuantificationJob! Reason: invalid rawfile");
				}

				newJob.setInputDataHandlerByName(rawFileName, new DataHandler(input));

			}
			else 
			{
				// Refers to the raw file uploaded with the root job, by that job's id and the file
				// name.
				parameterList.put(rawFileFlag, new FileParameterValue(job.getJobId(), rawFileName, 5));
			}

			try 
			{
				parameterList.put(rawFileTypeFlag, new StringParameterValue(rawFile_type));

				parameterList.put(quantificationMethodFlag, new StringParameterValue(Integer.toString(quantificationMethod)));
				
				newJob.setParameters(parameterList);
			} 
			catch (ClusterJobException e) 
			{
				throw new MassQuantificationException("An error occured during createNextQuantificationJob! Reason:"+e.getExceptionMessage());
			}
		} 
		catch (IOException e) 
		{
			throw new MassQuantificationException("An error occured during reading peptide file! Reason:"+e.getMessage());
		}
		
		return newJob;
	}
	
	/**
	 * This createJob can be used when headerIndex, rawIndex and timeIndex are set. If you don't have these indexfiles use createBaseJob.
	 * @param xmlFiles
	 * @param input
	 * @param headerIndex
	 * @param rawIndex
	 * @param timeIndex
	 * @param job
	 * @param rawFile_type
	 * @param quantificationMethod
	 * @return
	 * @throws MassQuantificationException
	 */
	private ClusterJobInterface createJob(DataSource xmlFiles, DataSource input, 
			DataSource headerIndex, DataSource rawIndex, DataSource timeIndex, 
			ClusterJobInterface job, String rawFile_type, int quantificationMethod) throws MassQuantificationException 
	{
		// Starts from a base job, so the raw file handling and the -r, -t and -q entries come from
		// createBaseJob.
		ClusterJobInterface newJob = createBaseJob(xmlFiles, input, job, rawFile_type, quantificationMethod);
		// Adds the index entries to the map taken from the base job and passes it to setParameters
		// again below.
		HashMap parameterList = (HashMap) newJob.getParameters();
		try 
		{
			// The root job uploads the three index files; later jobs reference the root job's
			// copies along with its raw file.
			if (job == null)
			{
				newJob.setInputDataHandlerByName(headerFileName, new DataHandler(headerIndex));
				parameterList.put(headerFileFlag, new FileParameterValue(headerFileName, 1));

				newJob.setInputDataHandlerByName(indexFileName, new DataHandler(rawIndex));
				parameterList.put(indexFileFlag, new FileParameterValue(indexFileName, 1));

				newJob.setInputDataHandlerByName(timeFileName, new DataHandler(timeIndex));
				parameterList.put(timeFileFlag, new FileParameterValue(timeFileName, 1));
			}
			else 
			{
				parameterList.put(rawFileFlag, new FileParameterValue(job.getJobId(), rawFileName, 5));

				parameterList.put(headerFileFlag, new FileParameterValue(job.getJobId(), headerFileName, 5));
				
				parameterList.put(indexFileFlag, new FileParameterValue(job.getJobId(), indexFileName, 5));
				
				parameterList.put(timeFileFlag, new FileParameterValue(job.getJobId(), timeFileName, 5));
			}
			try 
			{
				// Sets the method entry again before storing the map.
				parameterList.put(quantificationMethodFlag, new StringParameterValue(Integer.toString(quantificationMethod)));
				
				newJob.setParameters(parameterList);
			} 
			catch (ClusterJobException e) 
			{
				throw new MassQuantificationException("An error occured during createNextQuantificationJob! Reason:"+e.getExceptionMessage());
			}
		} 
		catch (IOException e) 
		{
			throw new MassQuantificationException("An error occured during reading peptide file! Reason:"+e.getMessage());
		}

		return newJob;
	}
	
}

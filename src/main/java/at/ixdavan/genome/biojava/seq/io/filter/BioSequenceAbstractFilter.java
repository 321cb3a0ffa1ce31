package at.ixdavan.genome.biojava.seq.io.filter;

import at.ixdavan.genome.biojava.seq.BioSequence;
import at.ixdavan.genome.biojava.seq.io.BioSequenceOutputStream;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * An abstract superclass for BioSequence filters.  It contains some
 * convenience methods which derived classes may wish to implement.
 * The filter constructors optionally take a BioSequenceOutputStream to which
 * rejected FastaSequence objects should be written.  This is optional since the
 * calling program may wish to accept for further processing as well.  Also, by
 * passing an output stream that has already been configured, the subclasses' filters
 * do not need to be aware of the output stream's sequence format or the open status
 * of the actual underlying OutputStreamWriter/FileOutputStream.
 * 
 *
 * @param <T> - Subclass of BioSequence
 */
public abstract class BioSequenceAbstractFilter<T extends BioSequence> implements BioSequenceFilterInterface<T> {
	private BioSequenceOutputStream<T> outputStream = null;
	protected FileOutputStream statsStream = null;
	protected boolean enabled = true;
	protected long failedCount = 0;
	protected long passedCount = 0;
	
	/**
	 * The no-argument filter starts disabled, so reject only counts and writes nothing.
	 */
	public BioSequenceAbstractFilter(){ 
		this.enabled = false;
	}
	public BioSequenceAbstractFilter(boolean enabled){ 
		this.enabled = enabled;
	}

	public BioSequenceAbstractFilter(BioSequenceOutputStream<T> rejectedFastaSequenceOutputStream, boolean enabled) throws IOException{
		this(rejectedFastaSequenceOutputStream, null, enabled);
	}
	
	public BioSequenceAbstractFilter(BioSequenceOutputStream<T> rejectedFastaSequenceOutputStream,
									 FileOutputStream statsOutputStream,
									 boolean enabled) throws IOException{

		this.enabled = enabled;
		// An enabled filter must have a rejected-sequence stream.
		if (rejectedFastaSequenceOutputStream != null){
			this.outputStream = rejectedFastaSequenceOutputStream;
		}else{
			if (this.enabled){
				throw new IOException("Invalid Filter Output Stream!");
			}
		}
		if (statsOutputStream != null){
			this.statsStream = statsOutputStream;
		}
	}
	
	
	/**
	 * Counts every rejection, even when disabled. Write errors are printed and swallowed, so
	 * accepts never throws IOException. Subclasses must raise passedCount themselves.
	 */
	protected void reject(T rejectedSequence){
		this.failedCount++;
		if (this.outputStream != null && this.enabled){
			try {
				this.outputStream.write(rejectedSequence);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public boolean isEnabled(){ return this.enabled; }
	public void setEnabled(boolean enabled){ this.enabled = enabled; }
	
	@Override
	public void close() throws IOException{
		this.finish(true);
	}
	
	/**
	 * Closes the output stream and writes the pass/fail stats to the stats stream
	 * (if specified), optionally closing the stats stream afterwards
	 * 
	 * @param closeStatsStream
	 * @throws IOException 
	 */
	protected void finish(boolean closeStatsStream) throws IOException{
		// While disabled nothing is closed or written, including the stats. Example output:
		// "Number of sequences which failed filter:\t3\nNumber of sequences which passed
		// filter:\t7\n".
		if (this.enabled){
			if (this.outputStream != null){
				this.outputStream.close();
			}
			
			if (this.statsStream != null){
				String statsString = "Number of sequences which failed filter:\t"+
									 this.failedCount+
									 "\n"+
									 "Number of sequences which passed filter:\t"+
									 this.passedCount+
									 "\n";
				this.statsStream.write(statsString.getBytes());
				if (closeStatsStream){
					this.statsStream.close();
				}
			}
		}
	}
}

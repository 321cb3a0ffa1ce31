package at.ixdavan.genome.biojava.seq.io.filter;

import at.ixdavan.genome.biojava.seq.BioSequence;
import at.ixdavan.genome.biojava.seq.io.BioSequenceOutputStream;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * A simple filter which writes sequences containing consecutive, repeated amino acids of
 * a pre-specified number with the actual repeats to the output stream.  The actual number of repeated
 * amino acids (counting from 1) to be flagged is the pre-specified number minus one (to avoid
 * double-counting)
 *
 * @param <T>
 */
public class BioSequencePolymerStatisticsFilter<T extends BioSequence> extends BioSequenceAbstractFilter<T>{

	/**
	 * Compared against runLength, which counts repeats after the first residue, hence the minus
	 * one in the test below. Example: minRunLength 3 flags "AAA" (runLength 2).
	 */
	private int minRunLength = 3;
	
	/**
	 * Constructs a filter
	 * @param outputStream - same as for similar constructor for BioSequeceAbstractFilter 
	 * @param enabled - same as for similar constructor for BioSequeceAbstractFilter
	 * @param minRunLength - the run length at which a sequence is flagged (actual length value minus 1)
	 * @throws IOException
	 */
	public BioSequencePolymerStatisticsFilter(BioSequenceOutputStream<T> outputStream, boolean enabled, int minRunLength) throws IOException{
		super(outputStream, enabled);
		this.minRunLength = minRunLength;
	}

	/**
	 * Constructs a filter meant for internal calling program use (no output stream).
	 * @param minRunLength
	 * @throws FileNotFoundException
	 * @throws Exception
	 */
	public BioSequencePolymerStatisticsFilter(int minRunLength) throws FileNotFoundException, Exception{
		this(null, false, minRunLength);
	}
	
	@Override
	public boolean accepts(T bs) {
		boolean statPass = true;
		StringBuffer polymerStats = new StringBuffer();
		if (bs != null && bs.getSequence() != null){
			//amino acid -> occurrence counts indexed by run length (repeats after the first)
			HashMap<String, Integer[]> runCheck = new HashMap<String, Integer[]>();
			char[] aminoAcids = bs.getSequence().toCharArray();
			int runLength = 0;
			for (int x=0; x<aminoAcids.length; x++){
				//if the two consecutive amino acids are the same
				//increase run length count by 1; the last residue closes its run
				if (x+1 < aminoAcids.length && aminoAcids[x] == aminoAcids[x+1]){
					runLength++;
				}else{
					if (runLength >= this.minRunLength-1){
						Integer[] runs = runCheck.get(String.valueOf(aminoAcids[x]));
						if (runs == null){
							// Sized to the sequence length, since runLength is at most length
							// minus one.
							runs = new Integer[aminoAcids.length];
							runs[runLength] = 1;
						}else if (runs[runLength] == null){
							runs[runLength] = 1;
						}else{
							runs[runLength] = runs[runLength].intValue() + 1;
						}
						runCheck.put(String.valueOf(aminoAcids[x]), runs);
					}
					runLength = 0;
				}
			}
			// Each entry is written as (residue run-length, occurrences). "AAAB" with minRunLength
			// 3 yields "(A3,1)".
			for (Map.Entry<String, Integer[]> entry : runCheck.entrySet()){
				Integer[] runs = entry.getValue();
				for (int x=0; x<runs.length; x++){
					if (runs[x] != null){
						polymerStats.append("(");
						polymerStats.append(entry.getKey());
						polymerStats.append(x+1);
						polymerStats.append(",");
						polymerStats.append(runs[x]);
						polymerStats.append(")");
						statPass = false;
					}
				}
			}
		}
		if (!statPass){
			// The sequence text is replaced by the stats string before rejection. The rejected
			// stream receives the stats, not the residues; the caller's sequence is restored afterwards.
			String sequence = bs.getSequence();
			bs.setSequence(polymerStats.toString());
			this.reject(bs);
			bs.setSequence(sequence);
		}
		return statPass;
	}

}

/*
 * Reverses and/or complements the bases of a FASTA sequence in place, as a manipulator in a
 * writing chain or through the demo main method. The two flags can be changed at any time and
 * apply to the next call.
 */
package at.ixdavan.genome.biojava.seq.io.manipulator;

import at.ixdavan.genome.biojava.seq.fasta.FastaSequence;

import java.io.IOException;
import java.util.HashMap;

/**
 * Sequence manipulator for reverse complementing input data
 *
 */
public class ReverseComplementManipulator implements BioSequenceManipulatorInterface<FastaSequence>{
	
	private boolean reverse=true;
	private boolean complement=true;
	
	/**
	 * Holds upper-case A, C, G and T only. Lower-case letters, N and any other character are
	 * copied unchanged.
	 */
	private HashMap<Character, Character> complementMap;
		
	public ReverseComplementManipulator(boolean reverse, boolean complement) {
		this.reverse=reverse;
		this.complement=complement;
		complementMap = new HashMap<Character, Character>();
		
		complementMap.put('A', 'T');
		complementMap.put('G', 'C');
		complementMap.put('T', 'A');
		complementMap.put('C', 'G');
	}
	
	public ReverseComplementManipulator() {
		this(true,true);
	}

	@Override
	public boolean process(FastaSequence seq) {
		if (seq == null || seq.getSequence()==null) return false;
				
		// With both flags off the sequence is left untouched, and true is still returned.
		if (reverse || complement) {
			seq.setSequence(reverseComplement(seq.getSequence()));
		}
		
		return true;
	}
	
	
	/**
	 * Builds the result one character at a time from the chosen position. For "AGN", both flags
	 * give "NCT", reverse only gives "NGA" and complement only gives "TCN".
	 */
	public String reverseComplement(String input) {
		int inputlength = input.length();  
		  
		StringBuilder retString = new StringBuilder(inputlength);
  
		//Walk over the input (backwards if reverse is set) and complement each base if complement is set
		for (int i=0;i<inputlength;i++){
			int pos=i; 
			// Maps output index i to input index length-1-i. With length 3, i=0 reads position 2.
			if (reverse) pos = inputlength-i-1;
			
			Character c = (input.charAt(pos));
			
			if (complement) {			
				Character charC = complementMap.get(c);
				
				if (charC != null)
					c = charC;
			}
			
			retString.append(c);		
        }    
        
        return retString.toString(); 
	}

	public boolean isReverse() {
		return reverse;
	}

	public void setReverse(boolean reverse) {
		this.reverse = reverse;
	}

	public boolean isComplement() {
		return complement;
	}

	public void setComplement(boolean complement) {
		this.complement = complement;
	}

	@Override
	public void finish() throws IOException {
		// do nothing
		
	}

	
	/**
	 * Prints the sequence from the first argument, or the built-in string, before and after
	 * reverse complementing it.
	 */
	public static void main(String[] args) {
		String seqStr = "CGTGAGCAACCTGCCTTTATCAGGGGGATAACGCATC";
	
		if (args.length >=1) seqStr = args[0];
		
		FastaSequence seq = new FastaSequence("headdy", seqStr);
	
		System.out.println("Aus:");
		
		System.out.println(seq.getSequence());
 		
		ReverseComplementManipulator man = new ReverseComplementManipulator(true,true);
		
		man.process(seq);
		
		System.out.println("mach:");
		System.out.println(seq.getSequence());
	}
	
}

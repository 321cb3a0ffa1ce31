package at.ixdavan.genome.biojava.seq.fasta.converter;

import at.ixdavan.genome.biojava.exception.GenericEntryReaderException;
import at.ixdavan.genome.biojava.io.GenericEntry;
import at.ixdavan.genome.biojava.seq.fasta.FastaSequence;
import at.ixdavan.genome.biojava.seq.fastq.FastqSequence;
import at.ixdavan.genome.biojava.seq.fastq.GenericFastqParser;
import at.ixdavan.genome.biojava.seq.fastq.reader.FastqReader;
import at.ixdavan.genome.biojava.seq.io.BioSequenceOutputStream;
import at.ixdavan.genome.util.QualityStringUtil;

import java.io.IOException;

/**
 * Converts each FASTQ entry into two FASTA entries with the same header: one holding the bases and
 * one holding the qualities as numbers.
 */
public class FastaFromFastqConverter implements FastaFromFastqConverterInterface {
	protected GenericFastqParser parser=null;
    /**
	 * 
	 * @param parser GenericFastqParser
	 */
    public FastaFromFastqConverter(GenericFastqParser parser) {
    	this.parser=parser;
    }
    /**
     * convert the entries of a Fastq stream into Fasta sequence entries
     * and Fasta quality entries
     * @param in FastqReader
     * @param outSequences BioSequenceOutputStream
     * @param outQualities BioSequenceOutputStream
     * @throws IOException
     * @throws GenericEntryReaderException
     */
	public void convert(FastqReader in, BioSequenceOutputStream<FastaSequence> outSequences,
			BioSequenceOutputStream<FastaSequence> outQualities) throws IOException, GenericEntryReaderException{
		// By default the FASTQ header is not kept. It is rebuilt around "uaccno=".
		this.convert(in, outSequences, outQualities,false);
	}
    /**
     * convert the entries of a Fastq stream into Fasta sequence entries
     * and Fasta quality entries
     * @param in FastqReader
     * @param outSequences BioSequenceOutputStream
     * @param outQualities BioSequenceOutputStream
     * @param keepFastqHeader if set true, the original Fastq header is retained
     * @throws IOException
     * @throws GenericEntryReaderException
     */
	public void convert(FastqReader in, BioSequenceOutputStream<FastaSequence> outSequences,
			BioSequenceOutputStream<FastaSequence> outQualities, boolean keepFastqHeader) throws IOException, GenericEntryReaderException{
		GenericEntry entry = in.nextEntry();
		// Runs until nextEntry returns null. Each entry writes exactly one record to each stream,
		// so the two outputs pair up by position.
		while(entry!=null) {
			FastqSequence fs=this.parser.parseSequence(entry.getRawText(),true);
			FastaSequence[] fas = this.toFastaSequences(fs,keepFastqHeader);
			outSequences.write(fas[0]);
			outQualities.write(fas[1]);
			entry=in.nextEntry();
		}
	}

	/**
	 * convert a FastqSequence into a FastaSequence and a Fasta quality sequence
	 * @param fqs FastqSequence
	 * @param keepFastqHeader if set true, the original Fastq header is retained
	 * @return FastaSequence[] with the sequence at index 0 and the qualities at index 1
	 * @throws IOException
	 */
	public FastaSequence[] toFastaSequences(FastqSequence fqs, boolean keepFastqHeader) throws IOException {
		String accno = fqs.getAccession();
		String rawHeader = fqs.getHeaderId();
		// Adds '>' only when it is missing, so the marker is never doubled.
		String headerId = (rawHeader.startsWith(">")?"":">")+rawHeader;
		if(!keepFastqHeader) {
			// The accession must occur in the raw header. Otherwise indexOf gives -1 and substring
			// throws. The first occurrence is used.
			int accnoIdx = rawHeader.indexOf(accno);
			String descriptionPart = rawHeader.substring(0, accnoIdx).trim(); 
			String others = rawHeader.substring(accnoIdx+accno.length()).trim(); 
			
			// A space is added only next to non-empty parts, so no double or trailing spaces
			// appear. For example, "desc ABC extra" with accession "ABC" becomes ">desc uaccno=ABC
			// extra".
			if (descriptionPart.length() > 0) descriptionPart += " ";
			if (others.length() > 0) others = " " + others;
			headerId = (descriptionPart.startsWith(">")?"":">") + descriptionPart+"uaccno="+accno+others;
		}
		FastaSequence fa = new FastaSequence(headerId,fqs.getSequence());
		String qualities = QualityStringUtil.fromPhredStringToNumberString(fqs.getQualityString());
		// Both entries share headerId so that sequence and quality records can be matched.
		FastaSequence faq = new FastaSequence(headerId,qualities);
		// Index 0 holds the sequence and index 1 the qualities. convert depends on this order.
		FastaSequence[] fasta = new FastaSequence[2];
		fasta[0]=fa;
		fasta[1]=faq;
		return fasta;
	}
	
}

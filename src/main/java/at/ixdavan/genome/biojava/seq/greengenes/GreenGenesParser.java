/*
 * Turns the text of one Greengenes entry (a BEGIN line, key=value lines and an END line) into a
 * GreenGenesSequence or a FASTA record. parseSequence and toFastaSequence both split the text on
 * newlines and skip BEGIN/END lines. They then compare the part before the first '=' with
 * GreenGenesSequence key constants stripped of their trailing '='. parseAccessions and
 * parseDescriptions instead search the whole text with regular expressions.
 */
package at.ixdavan.genome.biojava.seq.greengenes;

import at.ixdavan.genome.biojava.db.FormatDefinitionInterface;
import at.ixdavan.genome.biojava.io.GenericEntry;
import at.ixdavan.genome.biojava.seq.BioSequenceParserInterface;
import at.ixdavan.genome.biojava.seq.fasta.FastaSequence;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GreenGenesParser implements BioSequenceParserInterface<GreenGenesSequence>{

	/**
	 * Captures the value after "prokMSA_id=" up to the next whitespace wherever it occurs, e.g.
	 * "prokMSA_id=7\n" gives "7".
	 */
	private Pattern prokMsaIdPattern = 
		Pattern.compile(".*" + GreenGenesSequence.PROK_MSA_ID_KEY + "([^\\s]*).*");
	
	private Pattern prokMsaNamePattern = 
		Pattern.compile(".*" + GreenGenesSequence.PROK_MSA_NAME_KEY + "([^\\s]*).*");

	/**
	 * Returns a one-element array with the requested group of the first match, or null when the
	 * pattern is not found.
	 */
	private String[] matchFirstGroup(Pattern p, String text, int nGroup){
		
		String[] tmp = null;
		
		Matcher m = p.matcher(text);
		
		if(m.find()){
			tmp = new String[1];
			tmp[0] = m.group(nGroup);
		}
		
		return tmp;
	}
	
	@Override
	public String[] parseAccessions(String text){
		
		return matchFirstGroup(prokMsaIdPattern, text, 1);
		
	}
	
	public String[] getAccessions(String text) {
		return parseAccessions(text);
	}

	public String[] parseDescriptions(String text) {
		
		return matchFirstGroup(prokMsaNamePattern, text, 1);
		
	}

	public FormatDefinitionInterface getFormatDefinition() {
		return new GreenGenesFormatDefinition();
	}

	public int getDefaultLineLength() {
		return GreenGenesFormatDefinition.DEFAULT_LINE_LENGTH;
	}

	public GreenGenesSequence parseSequence(String text){
		
		// check for parameter
		if(text == null)
			return null;
		
		// split the entry into lines at line breaks
		String[] lines = text.split("\n");
		
		// check for returned "raw" entries
		if(lines != null){
			
			GreenGenesSequence seq = new GreenGenesSequence();
			
			for(String line : lines){
				
				// omit BEGIN and END entity
				if(line.trim().startsWith("BEGIN") || line.trim().startsWith("END"))
					continue;
				// split("=") cuts at every '=' and drops trailing empty pieces, so "note=" yields
				// one field and the line is skipped, and for "a=b=c" fields[1] is only "b".
				String[] fields = line.split("=");
				
				if(fields.length >= 2){
					
					// The key constants end in '=', so only the part before it is compared, e.g.
					// "prokMSA_id=" becomes "prokMSA_id"; the comparison is exact and
					// case-sensitive, and fields[0] is not trimmed.
					if(fields[0].compareTo(GreenGenesSequence.PROK_MSA_ID_KEY.substring(0, 
							GreenGenesSequence.PROK_MSA_ID_KEY.indexOf("="))) == 0){
						seq.setAccession(fields[1]);																						
					}else if(fields[0].compareTo(GreenGenesSequence.ALIGNED_SEQ_KEY.substring(0, 
							GreenGenesSequence.ALIGNED_SEQ_KEY.indexOf("="))) == 0){
						seq.setSequence(fields[1]);
					}else{
						// it has to have something at index 1, otherwise dont put it as new attribute
						String tmp = line.substring(line.indexOf("="));
						
						if(tmp != null && tmp.trim().length() > 0)
							seq.setAttribute(fields[0], line.substring(line.indexOf("=") + 1));
					}
				}
			}
			
			return seq;
		}else
			return null;
	}
	
	public GreenGenesSequence parseEntry(GenericEntry entry) {

		// check for raw text
		if(entry == null)
			return null;
		
		// A null entry gives null; otherwise the entry's raw text is parsed.
		return parseSequence(entry.getText());
	}
	
	public FastaSequence toFastaSequence(String text){
		
		// check for raw text
		if(text == null)
			return null;
		
		// split the entry into lines at line breaks
		String[] lines = text.split("\n");
		
		// check for returned "raw" entries
		if(lines != null){
			
			String alignedSeq = null;
			String prokMsaId = null;
			String ncbiAccessionWithVersion = null;
			String ncbiTaxString = null;
			
			// Only four keys are collected here; when a key appears twice the later line wins, and
			// values containing '=' keep only their first piece.
			for(String line : lines){
				
				// omit BEGIN and END entity
				if(line.trim().startsWith("BEGIN") || line.trim().startsWith("END"))
					continue;
				String[] fields = line.split("=");
				
				if(fields.length >= 2){
					
					if(fields[0].compareTo(GreenGenesSequence.PROK_MSA_ID_KEY.substring(0, 
							GreenGenesSequence.PROK_MSA_ID_KEY.indexOf("="))) == 0){
						prokMsaId = fields[1];																						
					}else if(fields[0].compareTo(GreenGenesSequence.ALIGNED_SEQ_KEY.substring(0, 
							GreenGenesSequence.ALIGNED_SEQ_KEY.indexOf("="))) == 0){
						
						alignedSeq = fields[1];
					}else if(fields[0].compareTo(GreenGenesSequence.NCBI_ACC_W_VER_KEY.substring(0,
							GreenGenesSequence.NCBI_ACC_W_VER_KEY.indexOf("="))) == 0){
						ncbiAccessionWithVersion = fields[1];
					}else if(fields[0].compareTo(GreenGenesSequence.NCBI_TAX_STRING_FORMAT_2_KEY.substring(0,
							GreenGenesSequence.NCBI_TAX_STRING_FORMAT_2_KEY.indexOf("="))) == 0){
						// The third header field is taken from the ncbi_tax_string_format_2 line.
						ncbiTaxString = fields[1];
					}
				}
			}
			
			FastaSequence seq = null;
			
			// A FASTA record is built only when both a prokMSA_id line and an aligned_seq line
			// were found; otherwise null is returned.
			if(prokMsaId != null && alignedSeq != null){
				// The header is '>' + id + ' ' + accession + ' ' + taxonomy string. Missing parts
				// stay empty but their spaces remain: id 7, "X80725.1" and "Bacteria;
				// Proteobacteria" give ">7 X80725.1 Bacteria; Proteobacteria", while id 7 alone
				// gives ">7" followed by two spaces.
				StringBuilder desc = new StringBuilder(">");
				desc.append(prokMsaId);
				desc.append(" ");
				if(ncbiAccessionWithVersion != null)
					desc.append(ncbiAccessionWithVersion);
				desc.append(" ");
				if(ncbiTaxString != null)
					desc.append(ncbiTaxString);
				
				seq = new FastaSequence(desc.toString(), alignedSeq );
			}
			
			return seq;
		}else
			return null;
	}

}

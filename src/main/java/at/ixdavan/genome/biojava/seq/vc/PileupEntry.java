/*
 * Stores the fields of one pileup line in a map keyed by the *_KEY constants, checking each value
 * in its setter and throwing PileupEntryException when it is rejected. The three constructors
 * match three line shapes: six plain columns, ten columns with consensus values, and indel lines
 * whose reference base is '*'. Each constructor sets chromosome, coordinate, reference base and
 * coverage. The remaining fields may never be set, and the getter of an unset int or long field
 * throws NullPointerException when it unboxes null. Coverage must be stored before read bases and
 * base qualities, because both of those setters check their lengths against it.
 */
package at.ixdavan.genome.biojava.seq.vc;

import at.ixdavan.genome.biojava.exception.PileupEntryException;
import at.ixdavan.genome.biojava.io.GenericParsedEntry;

import java.util.HashMap;

/**
 * PileupEntry is the basic data structure for entries in pileup files (genomic coordinate/indel statistics).
 * Values are checked while setting.
 */
public class PileupEntry extends GenericParsedEntry
{
	// TODO: add check for indel fields
	
	private static final String CHR_KEY = "chr";
	private static final String COORD_KEY = "coord";
	private static final String REF_BASE_KEY = "ref_base";
	private static final String GENOTYPE_KEY = "genotype";
	private static final String CONS_QUAL_KEY = "cons_qual";
	private static final String SNP_QUAL_KEY = "snp_qual";
	private static final String RMS_MQ_KEY = "rms_mq";
	private static final String COV_READS_KEY = "cov_reads";
	private static final String READ_BASES_KEY = "read_bases";
	private static final String BASE_QUALS_KEY = "base_quals";
	
	private static final String FST_INDEL_ALLELE_KEY = "fst_indel_allele";
	private static final String SND_INDEL_ALLELE_KEY = "snd_indel_allele";

	private static final String COV_FST_INDELS_KEY = "cov_fst_indels";
	private static final String COV_FST_INDELS_KEY_2 = "cov_fst_indels";
	private static final String COV_FST_INDELS_KEY_3 = "cov_fst_indels";
	
	/**
	 * Set to true only by setRefBase('*') and never reset, so a later setRefBase with a real base
	 * leaves it true.
	 */
	private boolean gapRef = false; // in case of gaps ref_base = '*' 
	/**
	 * Each value is boxed as the type its getter casts back to: String, Long, Character or
	 * Integer.
	 */
	private HashMap<String,Object> values = new HashMap<String,Object>();	
	
	// first type constructor 
	public PileupEntry (String chr, long coord, char refBase, int covReads, String readBases, String baseQuals ) throws PileupEntryException{
		setChrom(chr);
		setCoord (coord);
		setRefBase(refBase);
		// Must come before the next two calls; if they ran first, getCovReads would unbox a
		// missing value and throw NullPointerException.
		setCovReads(covReads);
		setReadBases(readBases);
		setBaseQuals(baseQuals);
	}
	
	// second type constructor 
	public PileupEntry (String chr,
						long coord,
						char refBase, 
						String genotype,
						int consQual,
						int snpQual,
						int rmsMq,
						int covReads, 
						String readBases,
						String baseQuals) throws PileupEntryException
	{
		setChrom(chr);
		setCoord (coord);
		setRefBase(refBase);
		setGenotype(genotype);
		setConsQual (consQual);
		setSnpQual(snpQual);
		setRmsMq(rmsMq);
		setCovReads(covReads);
		setReadBases(readBases);
		setBaseQuals(baseQuals);
	}	
	
	// third type constructor
	public PileupEntry (String chr,
			long coord, 
			String genotype,
			int consQual,
			int snpQual,
			int rmsMq,
			int covReads, 
			String fstIndelAllele,
			String sndIndelAllele,
			int covFstIndels,
			int covSndIndels,
			int covReadsWOIndels
			) throws PileupEntryException{
		setChrom(chr);
		setCoord (coord);
		// Indel lines carry no real reference base, so the gap marker is stored and gapRef is set.
		setRefBase('*');
		setGenotype(genotype);
		setConsQual (consQual);
		setSnpQual(snpQual);
		setRmsMq(rmsMq);
		setCovReads(covReads);
	}

	
	public String getChrom (){
		return (String) values.get(CHR_KEY);
	}

	public void setChrom (String value) throws PileupEntryException{
		if (value == null || value.isEmpty())
			throw new PileupEntryException("Chromosome name is a required field. Therefore variable chrom can not be null or empty.");
		values.put(CHR_KEY,value);
	}
	
	public long getCoord () {
		return (Long) values.get(COORD_KEY);
	}

	public void setCoord (long value) throws PileupEntryException {
		// Coordinates are one-based, so 0 and negative values are rejected; for example, 1 is
		// accepted and 0 throws.
		if (value < 1L) {
			throw new PileupEntryException("Reference coordinate must be one-based.");
		}
		values.put(COORD_KEY,value);
	}

	public char getRefBase (){
		return (Character) values.get(REF_BASE_KEY);
	}

	public void setRefBase (char value) throws PileupEntryException
	{
		// The gap marker is checked first because isValidRefBase would reject it.
		if ('*' == value)
		{
			this.gapRef = true;
			values.put(REF_BASE_KEY, value);
		}
		else if(isValidRefBase(value))
		{
			values.put(REF_BASE_KEY,value);
		}
		else 
		{
			throw new PileupEntryException("Invalid reference base. Allowed values: [ACGTNacgtn]");
		}
	}
	
	public boolean isGapRef() {
		return gapRef;
	}

	public String getGenotype (){
		return (String) values.get(GENOTYPE_KEY);
	}

	public void setGenotype (String value) throws PileupEntryException {
		if (isValidGenotype(value)) {
			values.put(GENOTYPE_KEY,value);		
		} else {
			throw new PileupEntryException("Invalid genotype " + value);
		}
	}
	
	public int getConsQual (){
		return (Integer) values.get(CONS_QUAL_KEY);
	}

	public void setConsQual (int value) throws PileupEntryException{
		if (value >= 0)
			values.put(CONS_QUAL_KEY,value);
		else
			throw new PileupEntryException("Invalid consensus quality.");
	}

	public int getSnpQual (){
		return (Integer) values.get(SNP_QUAL_KEY);
	}

	public void setSnpQual (int value) throws PileupEntryException{
		if (value >= 0)
			values.put(SNP_QUAL_KEY,value);
		else
			throw new PileupEntryException("Invalid SNP quality.");
	}

	public int getRmsMq (){
		return (Integer) values.get(RMS_MQ_KEY);		
	}

	public void setRmsMq (int value) throws PileupEntryException{
		if (value >= 0)
			values.put(RMS_MQ_KEY,value);
		else 
			throw new PileupEntryException("Invalid RMS mapping quality");
	}

	public int getCovReads (){
		return (Integer) values.get(COV_READS_KEY);
	}

	/**
	 * Zero is accepted, so a site covered by no reads is valid, in which case the base-quality
	 * string must be empty.
	 */
	public void setCovReads (int value) throws PileupEntryException{
		if (value >= 0)
			values.put(COV_READS_KEY,value);
		else
			throw new PileupEntryException("Number of reads covering a site must be positive.");
	}

	public String getReadBases (){
		return (String) values.get(READ_BASES_KEY);
	}

	public void setReadBases (String value) throws PileupEntryException{
		int covReads = getCovReads();
		// Only a lower bound is checked, because markers add characters beyond one per read. For
		// example, with coverage 2, "^!A." has length 4 and passes: '^' and its quality character
		// take two places, then 'A' and '.' follow.
		if(value.length() < covReads){
			throw new PileupEntryException("Wrong number of read bases.");
		}
		if (areValidReadBases(value)){			
			values.put(READ_BASES_KEY,value);
		} else {
			throw new PileupEntryException("Invalid read bases string.");
		}		
	}

	public String getBaseQuals (){
		return (String) values.get(BASE_QUALS_KEY);		
	}
	
	public void setBaseQuals (String value) throws PileupEntryException {
		int covReads = getCovReads();
		int phredLength = value.length();
		// Requires exactly one quality character per covering read, so coverage 3 needs a string
		// of length 3; the characters themselves are not checked.
		if(phredLength != covReads){
			throw new PileupEntryException("Wrong number of base qualities - expected length is: " + covReads);		
		}
		values.put(BASE_QUALS_KEY,value);
	}
	
	private boolean isValidRefBase (char code){
		// Upper-casing makes the check case-insensitive, so 'n' is accepted like 'N'.
		char upperCode = Character.toUpperCase(code);
		
		if ('A' != upperCode &&
				'C' != upperCode &&
				'G' != upperCode &&
				'T' != upperCode &&
				'N' != upperCode){
			 return false;		
		} else {
			return true;
		}
	}
	
	private boolean isIupacBase(char code){
		char upperCode = Character.toUpperCase(code);

		// Besides bases and IUPAC ambiguity codes, '.' and ',' are accepted, which pileup uses for
		// reference matches on the forward and reverse strand.
		if ('A' != upperCode &&
				'C' != upperCode &&
				'G' != upperCode &&
				'T' != upperCode &&
				'N' != upperCode &&
				'M' != upperCode &&
				'R' != upperCode &&
				'W' != upperCode &&
				'S' != upperCode &&
				'Y' != upperCode &&
				'K' != upperCode &&
				'V' != upperCode &&
				'H' != upperCode &&
				'D' != upperCode &&
				'B' != upperCode &&
				'.' != upperCode &&
				',' != upperCode){
			return false;
		} else{
			return true;
		}
	}
	
	private boolean areValidReadBases (String readBases){
		for(int i = 0; i < readBases.length(); i++){
			char code = readBases.charAt(i);
			// The quality character after '^' can be any character, including one that isIupacBase
			// would reject, so it is skipped without a check.
			if('^' == code){
				// skip the mapping quality character following a read start marker
				i++;
			} else if('+' == code ||'-'== code ||'$' == code ||'*' == code || Character.isDigit(code)){
			} else if(!isIupacBase(code)){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Genotype validation for pileup file
	 * Accepted type of genotype:
	 * - single nucleotide character - A, C, G, T, N or one of IUPAC characters - W S Y K M R 
	 * - alleles separated by slash, containing an indel (+ or -), built from the above characters and '*'
	 * 
	 * @param value
	 * @return true if genotype is accepted
	 */
	private boolean isValidGenotype(String value) {
		// Unlike read bases, a single-character genotype may not be V, H, D, B or a strand mark.
		if (value == null)
			return false;
		int length = value.length();
		if (length == 0)
			return false;
		if (length == 1) {
			char upperCode = Character.toUpperCase(value.charAt(0));
			if ('A' != upperCode &&
					'C' != upperCode &&
					'G' != upperCode &&
					'T' != upperCode &&
					'N' != upperCode &&
					'M' != upperCode &&
					'R' != upperCode &&
					'W' != upperCode &&
					'S' != upperCode &&
					'Y' != upperCode &&
					'K' != upperCode){
				return false;
			} else {
				return true;
			}
		} else if (length > 1) {
			if (value.indexOf('/') == -1 || (value.indexOf('+') == -1 && value.indexOf('-') == -1))
				return false;
			for (char upperCode: value.toCharArray()) {
				upperCode = Character.toUpperCase(upperCode);
				if (upperCode!='A' &&
						upperCode!='C' &&
						upperCode!='G' &&
						upperCode!='T' &&
						upperCode!='N' &&
						upperCode!='M'&&
						upperCode!='R' &&
						upperCode!='W' &&
						upperCode!='S' &&
						upperCode!='Y' &&
						upperCode!='K' &&
						upperCode!='/'&&
						upperCode!='+' &&
						upperCode!='-' &&
						upperCode!='*') {
					return false;
				}
			}
			
		}
		return true;
	}
	
}

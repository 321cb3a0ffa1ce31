/*
 * Holds one Greengenes record as a BioSequence: the aligned sequence plus attributes stored under
 * key strings. The constants are the key= prefixes of the Greengenes format, and GreenGenesParser
 * matches lines against the part of some of them before '='. The two filled constructors store
 * attributes under the full constants with the trailing '='. The parser stores attributes under
 * the bare key, so the key to look up depends on how the object was built.
 */
package at.ixdavan.genome.biojava.seq.greengenes;

import at.ixdavan.genome.biojava.seq.BioSequence;

public class GreenGenesSequence extends BioSequence {

	// available attribute keys for the GreenGenesSequence object
	public static final String PROK_MSA_ID_KEY = "prokMSA_id=";
	/**
	 * The filled constructors set this key and the six *_tax_string_format_2 keys below;
	 * toFastaSequence reads only the NCBI format-2 value.
	 */
	public static final String NCBI_TAX_ID_KEY = "ncbi_tax_id=";
	public static final String G2_CHIP_TAX_STRING_FORMAT_2_KEY = "G2_chip_tax_string_format_2=";
	public static final String HUGENHOLTZ_TAX_STRING_FORMAT_2_KEY = "Hugenholtz_tax_string_format_2=";
	public static final String LUDWIG_TAX_STRING_FORMAT_2_KEY = "Ludwig_tax_string_format_2=";
	public static final String NCBI_TAX_STRING_FORMAT_2_KEY = "ncbi_tax_string_format_2=";
	public static final String PACE_TAX_STRING_FORMAT_2_KEY = "Pace_tax_string_format_2=";
	public static final String RDP_TAX_STRING_FORMAT_2_KEY = "RDP_tax_string_format_2=";
	/**
	 * GreenGenesParser routes lines with this key into setSequence, and in toFastaSequence into
	 * the FASTA record's sequence.
	 */
	public static final String ALIGNED_SEQ_KEY = "aligned_seq=";
	public static final String G2_CHIP_TAX_STRING_KEY = "G2_chip_tax_string=";
	public static final String HUGENHOLTZ_TAX_STRING_KEY = "Hugenholtz_tax_string=";
	/**
	 * This constant and AUTHORS_KEY have no trailing '=', so indexOf("=") on them returns -1 and
	 * the substring(0, indexOf("=")) form used in the parser would throw.
	 */
	public static final String LUDWIG_TAX_STRING_KEY = "Ludwig_tax_string";
	public static final String PACE_TAX_STRING_KEY = "Pace_tax_string=";
	public static final String RDP_TAX_STRING_KEY = "RDP_tax_string=";
	public static final String AUTHORS_KEY = "authors";
	public static final String BEL3_DIV_RATIO_KEY = "bel3_div_ratio=";
	public static final String BELLEROPHON_KEY = "bellerophon=";
	public static final String BLAST_PERC_IDENT_TO_TEMPLATE_KEY = "blast_perc_ident_to_template=";
	public static final String CHI_BRK_PT_KEY = "chi_brk_pt=";
	public static final String CHI_CHECKED_KEY = "chi_checked=";
	public static final String CHI_FOUND_KEY = "chi_found=";
	public static final String CLONE_KEY = "clone=";
	public static final String CONTACT_INFO_KEY = "contact_info=";
	public static final String CORE_SET_MEMBER_KEY = "core_set_member=";
	public static final String CORE_SET_MEMBER2_KEY = "core_set_member2=";
	public static final String COUNTRY_KEY = "country=";
	public static final String CREATE_DATE_KEY = "create_date=";
	public static final String DB_NAME_KEY = "db_name=";
	public static final String DECISION_KEY = "decision=";
	public static final String DESCRIPTION_KEY = "description=";
	public static final String DIV_RATIO_KEY = "div_ratio=";
	public static final String ECOLI_BRK_PT_KEY = "ecoli_brk_pt=";
	public static final String EMAIL_KEY = "email=";
	public static final String GOLD_ID_KEY = "gold_id=";
	public static final String IMG_OID_KEY = "img_oid=";
	public static final String ISOLATE_KEY = "isolate=";
	public static final String ISOLATION_SOURCE_KEY = "isolation_source=";
	public static final String JOURNAL_KEY = "journal=";
	public static final String LONGEST_INSERTION_KEY = "longest_insertion=";
	public static final String MEDLINE_IDS_KEY = "medline_ids=";
	public static final String NCBI_ACC_KEY = "ncbi_acc=";
	/**
	 * toFastaSequence places this value second in the FASTA header, between the prokMSA_id and the
	 * taxonomy string.
	 */
	public static final String NCBI_ACC_W_VER_KEY = "ncbi_acc_w_ver=";
	public static final String NCBI_GI_KEY = "ncbi_gi=";
	public static final String NCBI_SEQ_LENGTH_KEY = "ncbi_seq_length=";
	/**
	 * Differs from NCBI_TAX_STRING_FORMAT_2_KEY; toFastaSequence ignores lines with this key,
	 * while parseSequence keeps them as an ordinary attribute.
	 */
	public static final String NCBI_TAX_STRING_KEY = "ncbi_tax_string=";
	public static final String NON_ACGT_COUNT_KEY = "non_ACGT_count=";
	public static final String NON_ACGT_PERCENT_KEY = "non_ACGT_percent=";
	public static final String NOTE_KEY = "note=";
	public static final String ORGANISM_KEY = "organism=";
	public static final String PERC_ID_PAR1_FRAG1_KEY = "perc_id_par1_frag1=";
	public static final String PERC_ID_PAR1_FRAG2_KEY = "perc_id_par1_frag2=";
	public static final String PERC_ID_PAR1_PAR2_KEY = "perc_id_par1_par2=";
	public static final String PERC_ID_PAR2_FRAG1_KEY = "perc_id_par2_frag1=";
	public static final String PERC_ID_PAR2_FRAG2_KEY = "perc_id_par2_frag2=";
	public static final String PERC_IDENT_TO_INVARIANT_CORE_KEY = "perc_ident_to_invariant_core=";
	public static final String PREF_SCORE_KEY = "_pref_score=";
	public static final String PROK_MSA_ID_PAR1_KEY = "prokMSA_id_par1=";
	public static final String PROK_MSA_ID_PAR2_KEY = "prokMSA_id_par2=";
	/**
	 * parseDescriptions finds this key anywhere in the text and returns the value up to the next
	 * whitespace, so "prokMSAname=Escherichia coli" yields "Escherichia".
	 */
	public static final String PROK_MSA_NAME_KEY = "prokMSAname=";
	public static final String PUBMED_IDS_KEY = "pubmed_ids=";
	public static final String REMARK_KEY = "remark=";
	public static final String REPLACED_BY_KEY = "replaced_by=";
	public static final String SINGLE_NT_RUNS_OVER_7_KEY = "single_nt_runs_over_7=";
	public static final String SMALL_GAP_INTRUSIONS_KEY = "small_gap_intrusions=";
	public static final String SOURCE_KEY = "source=";
	public static final String SPAN_ALIGNED_KEY = "span_aligned=";
	public static final String SPECIFIC_HOST_KEY = "specific_host=";
	public static final String STATUS_KEY = "status=";
	public static final String STRAIN_KEY = "strain=";
	public static final String STUDY_ID_KEY = "study_id=";
	public static final String SUB_SPECIES_KEY = "sub_species=";
	public static final String SUBMIT_DATE_KEY = "submit_date=";
	public static final String TEMPLATE_KEY = "template=";
	public static final String TIMESTAMP_KEY = "timestamp=";
	public static final String TITLE_KEY = "title=";
	public static final String UNALIGNED_LENGTH_KEY = "unaligned_length=";
	public static final String UPDATE_DATE_KEY = "update_date=";
	public static final String WARNING_KEY = "warning=";
	
	
	/**
	 * The aligned sequence is stored twice, as the sequence and as the aligned_seq= attribute, and
	 * each taxonomy string goes under its own format-2 key.
	 */
	public GreenGenesSequence(String prokMsaId
			, String ncbiTaxId
			, String g2ChipString
			, String hugenholtzTaxString
			, String ludwigTaxString
			, String ncbiTaxString
			, String paceTaxString
			, String rdpTaxString
			, String alignedSequence){
		super();
		setSequence(alignedSequence);
		setAttribute(PROK_MSA_ID_KEY, prokMsaId);
		setAttribute(NCBI_TAX_ID_KEY, ncbiTaxId);
		setAttribute(G2_CHIP_TAX_STRING_FORMAT_2_KEY, g2ChipString);
		setAttribute(HUGENHOLTZ_TAX_STRING_FORMAT_2_KEY, hugenholtzTaxString);
		setAttribute(LUDWIG_TAX_STRING_FORMAT_2_KEY, ludwigTaxString);
		setAttribute(NCBI_TAX_STRING_FORMAT_2_KEY, ncbiTaxString);
		setAttribute(PACE_TAX_STRING_FORMAT_2_KEY, paceTaxString);
		setAttribute(RDP_TAX_STRING_FORMAT_2_KEY, rdpTaxString);
		setAttribute(ALIGNED_SEQ_KEY, alignedSequence);
	}

	/**
	 * The single NCBI taxonomy string is copied into all six format-2 taxonomy attributes, so G2,
	 * Hugenholtz, Ludwig, Pace and RDP lookups return the NCBI value.
	 */
	public GreenGenesSequence(String prokMsaId
			, String ncbiTaxId
			, String ncbiTaxString
			, String alignedSequence){
		super();
		setSequence(alignedSequence);
		setAttribute(PROK_MSA_ID_KEY, prokMsaId);
		setAttribute(NCBI_TAX_ID_KEY, ncbiTaxId);
		setAttribute(G2_CHIP_TAX_STRING_FORMAT_2_KEY, ncbiTaxString);
		setAttribute(HUGENHOLTZ_TAX_STRING_FORMAT_2_KEY, ncbiTaxString);
		setAttribute(LUDWIG_TAX_STRING_FORMAT_2_KEY, ncbiTaxString);
		setAttribute(NCBI_TAX_STRING_FORMAT_2_KEY, ncbiTaxString);
		setAttribute(PACE_TAX_STRING_FORMAT_2_KEY, ncbiTaxString);
		setAttribute(RDP_TAX_STRING_FORMAT_2_KEY, ncbiTaxString);
		setAttribute(ALIGNED_SEQ_KEY, alignedSequence);
	}
	
	/**
	 * Leaves every field unset; GreenGenesParser fills it line by line through setAccession,
	 * setSequence and setAttribute.
	 */
	public GreenGenesSequence() {
		super();
	}
}

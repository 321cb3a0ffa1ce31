/*
 * Holds one BED feature as a map from field name to value, and each setter checks its value
 * against BED ranges and against fields already stored before putting it in. The constructor fills
 * the three required fields: chromosome, start and end. The optional fields are set afterwards
 * through their own setters. Several checks read earlier fields, so calls must come in order:
 * start before end, thickStart before thickEnd, and blockCount before blockSizes or blockStarts.
 * Entries sort by chromosome, then start, then end.
 */
package at.ixdavan.genome.biojava.ann.bed;

import at.ixdavan.genome.biojava.exception.BedEntryException;
import at.ixdavan.genome.biojava.io.GenericParsedEntry;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * A single feature line of a BED annotation file.
 */
public class BedEntry extends GenericParsedEntry
		implements Comparable<BedEntry>
{
	// Strand types
	public static enum STRAND_TYPE {
		/**
		 * The toString results are the same characters setStrandChar accepts, so a printed strand
		 * can be read back to the same constant.
		 */
		FORWARD {
			@Override
			public String toString() {
				return "+";
			}
		}, REVERSE {
			@Override
			public String toString() {
				return "-";
			}
		};
	}
	
	// Available fields
	private static final String CHROM = "chrom";
	private static final String START = "start";
	private static final String END = "end";
	private static final String NAME = "name";
	private static final String SCORE = "score";
	private static final String STRAND = "strand";
	private static final String THICK_START = "thickStart";
	private static final String THICK_END = "thickEnd";
	private static final String ITEM_RGB = "itemRgb";
	private static final String BLOCK_COUNT = "blockCount";
	private static final String BLOCK_SIZES = "blockSizes";
	private static final String BLOCK_STARTS = "blockStarts";
	
	/**
	 * Holds field values keyed by the name constants above. An optional field that was never set
	 * is absent, so its getter returns null. Each getter casts back to the boxed type its setter
	 * stores.
	 */
	private HashMap<String, Object> attributes;
	
	public BedEntry(String chrom, long start, long end)
		throws BedEntryException
	{
		attributes = new HashMap<String, Object>();
		// Start must be stored before end, because setEnd compares against getStart.
		setChrom(chrom);
		setStart(start);
		setEnd(end);
	}
	
	public String getChrom() {
		return (String)attributes.get(CHROM);
	}
	
	public void setChrom(String chrom)
		throws BedEntryException
	{
		if(chrom == null || chrom.isEmpty())
			throw new BedEntryException(
					"Chromosome name is a required field. " +
					"Therefore variable chrom can not be null or empty."
			);
		attributes.put(CHROM, chrom);
	}
	
	public Long getStart() {
		return (Long)attributes.get(START);
	}
	
	public void setStart(long start)
		throws BedEntryException
	{
		if(start < 0)
			throw new BedEntryException("Feature starting position must not be negative.");
		attributes.put(START, start);
	}
	
	public Long getEnd() {
		return (Long)attributes.get(END);
	}
	
	public void setEnd(long end)
		throws BedEntryException
	{
		if(end < 1)
			throw new BedEntryException("Feature ending position is one-based. Therefore variable end must be greater than zero.");
		// End must be strictly greater than start, so empty features are refused. With start 100,
		// an end of 100 throws and an end of 101 passes.
		if(end <= getStart())
			throw new BedEntryException("Feature ending position is before feature starting position.");
		attributes.put(END, end);
	}
	
	public String getName() {
		return (String)attributes.get(NAME);
	}
	
	public void setName(String name) {
		attributes.put(NAME, name);
	}
	
	public Long getScore() {
		return (Long)attributes.get(SCORE);
	}
	
	public void setScore(long score)
			throws BedEntryException
	{
		// Both limits are inclusive: 0 and 1000 pass, and 1001 throws.
		if(score < 0 || score > 1000)
			throw new BedEntryException("Feature score must be between 0 and 1000.");
		attributes.put(SCORE, score);
	}
	
	public STRAND_TYPE getStrand() {
		return (STRAND_TYPE)attributes.get(STRAND);
	}
	
	public void setStrand(STRAND_TYPE type) {
		attributes.put(STRAND, type);
	}
	
	public void setStrandChar(char strandChar)
		throws BedEntryException
	{
		// A dot means no strand and is stored as null, so getStrand returns null just as if the
		// strand had never been set.
		if(strandChar == '+')
			setStrand(STRAND_TYPE.FORWARD);
		else if(strandChar == '-')
			setStrand(STRAND_TYPE.REVERSE);
		else if(strandChar == '.')
			setStrand(null);
		else
			throw new BedEntryException(
					"Invalid reverse strand character." +
					" Allowed characters are: +, - and .."
			);
	}
	
	public Long getThickStart() {
		return (Long)attributes.get(THICK_START);
	}

	public void setThickStart(long thickStart)
			throws BedEntryException
	{
		if (thickStart < 0)
			throw new BedEntryException("Thick start must not be negative.");
		// ThickStart may equal start. With start 100, a thickStart of 100 passes and 99 throws.
		if(thickStart < getStart())
			throw new BedEntryException("Thick starting position must not be smaller than feature starting position.");
		
		attributes.put(THICK_START, thickStart);
	}
	
	public Long getThickEnd() {
		return (Long)attributes.get(THICK_END);
	}
	
	public void setThickEnd(long thickEnd)
			throws BedEntryException
	{
		if (thickEnd < 1)
			throw new BedEntryException("Thick ending position must be greater than zero.");
		if(thickEnd > getEnd())
			throw new BedEntryException("Thick ending position must not be greater than feature ending position.");
		// The value from getThickStart is unboxed for this comparison, so thickStart must be set
		// before thickEnd. A thickEnd equal to thickStart is accepted.
		if(thickEnd < getThickStart())
			throw new BedEntryException("Thick ending position must not be smaller than thick starting position.");
		
		attributes.put(THICK_END, thickEnd);
	}
	
	public String getItemRgb() {
		return (String)attributes.get(ITEM_RGB);
	}
	
	public void setItemRgb(String itemRgb)
			throws BedEntryException
	{
		if(itemRgb == null || itemRgb.isEmpty())
			throw new BedEntryException("ItemRgb must not be null or empty.");
		attributes.put(ITEM_RGB, itemRgb);
	}
	
	public Integer getBlockCount() {
		return (Integer)attributes.get(BLOCK_COUNT);
	}
	
	public void setBlockCount(int blockCount)
			throws BedEntryException
	{
		if(blockCount < 0)
			throw new BedEntryException("Block count must not be negative.");
		attributes.put(BLOCK_COUNT, blockCount);
	}
	
	public List<Integer> getBlockSizes() {
		return (List<Integer>)attributes.get(BLOCK_SIZES);
	}
	
	public void setBlockSizes(List<Integer> list)
		throws BedEntryException
	{
		if(list == null)
			throw new BedEntryException("List blockSizes is null.");
		// BlockCount must be set first, because its Integer is unboxed to compare with the list
		// size. With blockCount 2, a list of three sizes throws.
		if(getBlockCount() != list.size())
			throw new BedEntryException("Number of blockSizes " +
					"is inconsistent with attribute blockCount.");
		for(Integer blockSize: list)
			if(blockSize < 0)
				throw new BedEntryException("Invalid blockSize: " + blockSize + ".");
		
		// The caller's list object itself is stored, so later changes to it show through
		// getBlockSizes.
		attributes.put(BLOCK_SIZES, list);
	}
	
	public List<Integer> getBlockStarts() {
		return (List<Integer>)attributes.get(BLOCK_STARTS);
	}
	
	public void setBlockStarts(List<Integer> list)
		throws BedEntryException
	{
		long end, start;
		
		if(list == null)
			throw new BedEntryException("List blockStarts is null.");
		if(getBlockCount() != list.size())
			throw new BedEntryException("Number of blockStarts " +
				"is inconsistent with attribute blockCount.");
		
		// Both positions are read once before the loop. The constructor guarantees that both are
		// set.
		end = getEnd();
		start = getStart();
		// Each block start is relative to start and must lie in [0, end - start). For start
		// 100 and end 200, 0 and 99 pass and 100 fails.
		for(Integer blockStart: list)
			if(blockStart < 0 || start + blockStart >= end)
				throw new BedEntryException("Invalid blockStart: " + blockStart + ".");
		
		attributes.put(BLOCK_STARTS, list);
	}
	
	/**
	 * Chromosome names compare as text ignoring case, not as numbers: chr2 sorts after CHR10
	 * because '2' is greater than '1'. Entries that match on all three keys compare as 0 even when
	 * their other fields differ.
	 */
	@Override
	public int compareTo(BedEntry bedEntry) {
		int compare;
		
		// First compare chromosome names
		compare = getChrom().compareToIgnoreCase(bedEntry.getChrom());
		if(compare != 0)
			return compare;
		// If chromosome names are the same compare start-position
		compare = getStart().compareTo(bedEntry.getStart());
		if(compare != 0)
			return compare;
		// Otherwise the end-position
		return getEnd().compareTo(bedEntry.getEnd());
	}

}

package at.ixdavan.genome.biojava.ann.bed;

import at.ixdavan.genome.biojava.db.FormatDefinitionInterface;
import at.ixdavan.genome.biojava.exception.BedEntryException;
import at.ixdavan.genome.biojava.io.GenericEntry;
import at.ixdavan.genome.biojava.io.GenericEntryParserInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses tab-delimited BED lines into {@link BedEntry} objects.
 */
public class BedParser
	implements GenericEntryParserInterface<BedEntry>
{
	private static final String FIELD_DELIMITER = "\t";
	
	@Override
	public FormatDefinitionInterface getFormatDefinition() {
		return new BedFormatDefinition();
	}
	
	@Override
	public String[] parseAccessions(String str) {
		String[] list;
		
		if(str == null || str.isEmpty())
			return null;
		list = str.split(FIELD_DELIMITER);
		
		return new String[] { list[0] };
	}
	
	public BedEntry parseLine(String str) {
		String[] list;
		BedEntry bedEntry;
		int len, i;
		List<Integer> intList;
		
		if(str == null || str.isEmpty())
			return null;
		
		// Replace eventual newline
		str = str.replaceAll("\n", "");
		// String.split drops trailing empty strings, so trailing tabs add no fields.
		list = str.split(FIELD_DELIMITER);
		
		// Only the first three fields are required.
		// If one field is required then all preceding fields must be specified as well.
		
		len = list.length;
		// Lines with fewer than three fields, including space-separated ones, yield null.
		if(len < 3)
			return null;
		
		// On a parse error the fields read so far are kept
		bedEntry = null;
		try {
			// If any of the three required fields fails, bedEntry stays null and null is returned.
			bedEntry = new BedEntry(list[0], Long.parseLong(list[1]), Long.parseLong(list[2]));
			
			// (Optional) name
			i = 3;
			// Fields are positional, and i advances only over present ones. The setters run in the
			// order BedEntry's checks need: thickStart before thickEnd, blockCount before the
			// block lists.
			if(i < len)
				bedEntry.setName(list[i++]);
			
			// (Optional) score
			if(i < len)
				bedEntry.setScore(Long.parseLong(list[i++]));
			
			// (Optional) strand
			if(i < len)
				bedEntry.setStrandChar(list[i++].charAt(0));
			
			// (Optional) thickStart
			if(i < len)
				bedEntry.setThickStart(Long.parseLong(list[i++]));
			
			// (Optional) thickEnd
			if(i < len)
				bedEntry.setThickEnd(Long.parseLong(list[i++]));
			
			// (Optional) itemRgb
			if(i < len)
				bedEntry.setItemRgb(list[i++]);
			
			// (Optional) blockCount
			if(i < len)
				bedEntry.setBlockCount(Integer.parseInt(list[i++]));
			
			// (Optional) blockSizes
			if(i < len)
			{
				intList = new ArrayList<Integer>();
				// A trailing comma is tolerated, so "10,20," gives [10, 20].
				for(String token: list[i++].split(","))
					intList.add(Integer.parseInt(token));
				bedEntry.setBlockSizes(intList);
			}
			
			// (Optional) blockStarts
			if(i < len)
			{
				intList = new ArrayList<Integer>();
				for(String token: list[i++].split(","))
					intList.add(Integer.parseInt(token));
				bedEntry.setBlockStarts(intList);
			}
		}
		catch(NumberFormatException nfe)
		{
			// Errors are only printed. The caller gets the partly filled entry and cannot tell
			// that a failure occurred.
			nfe.printStackTrace();
		}
		catch(BedEntryException bee) {
			bee.printStackTrace();
		}
		
		return bedEntry;
	}
	
	@Override
	public BedEntry parseEntry(GenericEntry genericEntry) {
		if(genericEntry == null)
			return null;
		return parseLine(genericEntry.getContent());
	}
	
}

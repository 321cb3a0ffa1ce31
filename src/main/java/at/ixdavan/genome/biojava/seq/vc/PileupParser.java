/*
 * Turns pileup text lines into PileupEntry objects. parseEntry takes a GenericEntry's content and
 * passes it to parseLine, which splits the line on tabs and chooses a PileupEntry constructor by
 * the third field and the column count. getFormatDefinition builds a new PileupFormatDefinition on
 * each call, and parseAccessions always returns null, so callers must handle null from both parse
 * methods.
 */
package at.ixdavan.genome.biojava.seq.vc;

import at.ixdavan.genome.biojava.db.FormatDefinitionInterface;
import at.ixdavan.genome.biojava.exception.PileupEntryException;
import at.ixdavan.genome.biojava.io.GenericEntry;
import at.ixdavan.genome.biojava.io.GenericEntryParserInterface;

public class PileupParser implements GenericEntryParserInterface<PileupEntry> {
	
	private static final String TAB_DELIMITER = "\t";

	@Override
	public FormatDefinitionInterface getFormatDefinition()
	{
		return new PileupFormatDefinition();
	}

	@Override
	public String[] parseAccessions(String entry) {
		return null;
	}

	/**
	 * Parses one pileup line: 6 columns (plain pileup), 10 columns (with consensus calls) or an
	 * indel line of 13 columns with '*' as reference base. A malformed line is printed and
	 * gives null.
	 */
	public PileupEntry parseLine(String currentLine){
		if (currentLine == null || currentLine.isEmpty())
			return null;
		// Newline characters are removed anywhere in the line before splitting. For example,
		// "chr1\t100\tA\t2\t.,\tII" gives six fields and reaches the six-column constructor.
		String[] f = currentLine.replaceAll("\n", "").split(TAB_DELIMITER);
		try {
			// Tested before the column count because indel lines also have at least ten columns;
			// an indel line with fewer than 13 fields raises an index exception that the catch
			// turns into null.
			if ("*".equals(f[2]))
				return new PileupEntry(f[0], Long.parseLong(f[1]), f[3], Integer.parseInt(f[4]), Integer.parseInt(f[5]),
						Integer.parseInt(f[6]), Integer.parseInt(f[7]), f[8], f[9], Integer.parseInt(f[10]),
						Integer.parseInt(f[11]), Integer.parseInt(f[12]));
			// Columns beyond the tenth are ignored.
			if (f.length >= 10)
				return new PileupEntry(f[0], Long.parseLong(f[1]), f[2].charAt(0), f[3], Integer.parseInt(f[4]),
						Integer.parseInt(f[5]), Integer.parseInt(f[6]), Integer.parseInt(f[7]), f[8], f[9]);
			// Only the first character of the reference field is used, and a line with fewer than
			// six fields fails with an index exception.
			return new PileupEntry(f[0], Long.parseLong(f[1]), f[2].charAt(0), Integer.parseInt(f[3]), f[4], f[5]);
		} catch (PileupEntryException | NumberFormatException | IndexOutOfBoundsException e) {
			// Validation errors, unparsable numbers and short lines are reported only on standard
			// error, and the line then yields null.
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public PileupEntry parseEntry(GenericEntry entry)
	{
		if (entry == null)
			return null;
		return parseLine(entry.getContent());
	}

}

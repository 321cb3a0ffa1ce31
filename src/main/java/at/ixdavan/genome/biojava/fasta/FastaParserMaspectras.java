/*
 * Reads the identifier between "maspectras|" and the next pipe, and parseKey and parseId share
 * that rule. parseSecondaryId takes the text inside the first parentheses. parseAltKey returns
 * null, so parseAny gives null when firstMode is not default and secondMode is.
 */
package at.ixdavan.genome.biojava.fasta;

/**
 *This Parser implements the FastaParser interface.
 *Parses Fasta entries from Maspecras database files
 **/

public class FastaParserMaspectras extends FastaParser {

    public FastaParserMaspectras() {
        super();
    }

    @Override
    public String parseAltKey(String header) {
        return null;
    }

    @Override
    public String parseKey(String header) {
        int indexOfGB = header.indexOf("maspectras|");
        int indexOfNextPipe = header.indexOf("|", indexOfGB + 11);
        // 11 is the length of "maspectras|", so "maspectras|P7|desc" gives "P7". A pipe must
        // follow the prefix.
        return header.substring(indexOfGB + 11, indexOfNextPipe);
    }

    @Override
    public String parseSecondaryId(String header) {
        // Returns the text between the first "(" and the first ")", without the parentheses.
        return header.substring(header.indexOf("(") + 1, header.indexOf(")"));
    }

    @Override
    public String parseId(String header) {
        int indexOfGB = header.indexOf("maspectras|");
        int indexOfNextPipe = header.indexOf("|", indexOfGB + 11);
        return header.substring(indexOfGB + 11, indexOfNextPipe);
    }

    /**
     * Replaces the base class's -1 with a fixed 7.
     */
    @Override
    public int getPrefixLength() {
        return 7;
    }

    @Override
    public String parseDescription(String header) {
        return header.substring(header.indexOf(" "));
    }

    @Override
    public String parseTail(String header) {
        return header.substring(header.indexOf(" "));
    }
}

/*
 * Extracts the accession that follows "gb|" in GenBank headers, cut at a version dot or at the
 * next pipe. parseKey and parseId share that rule, parseSecondaryId reads the text inside the
 * first parentheses, and parseAltKey yields null. As a result, parseAny gives null when firstMode
 * is not default and secondMode is.
 */
package at.ixdavan.genome.biojava.fasta;

/**
 * This Parser implements the FastaParser interface.
 * Parses Fasta entries from GenBank database files.
 */

public class FastaParserGenBank extends FastaParser {

    public FastaParserGenBank() {
        super();
    }

    @Override
    public String parseAltKey(String header) {
        return null;
    }

    @Override
    public String parseKey(String header) {
        int indexOfGB = header.indexOf("gb|");
        int indexOfDot = header.indexOf(".");
        int indexOfNextPipe = header.indexOf("|", indexOfGB + 3);
        // Math.min keeps whichever of the dot or the pipe comes first. In "gb|AB123.1|x" the dot
        // is at 8 and the pipe at 10, giving "AB123". The dot is searched from the start of the
        // header, so both marks must exist after the prefix.
        return header.substring(indexOfGB + 3, Math.min(indexOfDot, indexOfNextPipe));
    }

    @Override
    public String parseSecondaryId(String header) {
        // Returns the text between the first "(" and the first ")", without the parentheses.
        return header.substring(header.indexOf("(") + 1, header.indexOf(")"));
    }

    @Override
    public String parseId(String header) {
        int indexOfGB = header.indexOf("gb|");
        int indexOfDot = header.indexOf(".");
        int indexOfNextPipe = header.indexOf("|", indexOfGB + 3);
        return header.substring(indexOfGB + 3, Math.min(indexOfDot, indexOfNextPipe));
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

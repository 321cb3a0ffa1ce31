/*
 * Takes the text before the first space as the id of an NR header, in both modes of parse. The
 * description and the tail are the text from that space onward.
 */
package at.ixdavan.genome.biojava.fasta;

/**
 * This Parser implements the FastaParser interface.
 * Parses fasta entries from NR (non redundant) database
 *
 */

public class FastaParserNR extends FastaParser {

    public FastaParserNR() {
        super();
    }


    @Override
    public String parseKey(String header) {
        // parseKey and parseAltKey both return null, so parseAny gives null unless secondMode
        // differs from DEFAULT_MODE.
        return null;
    }

    @Override
    public String parseAltKey(String header) {
        return null;
    }

    @Override
    public String parseSecondaryId(String header) {
        // The header must contain a space.
        return header.substring(0, header.indexOf(" "));
    }

    @Override
    public String parseId(String header) {
        return header.substring(0, header.indexOf(" "));
    }


    @Override
    public String parseDescription(String header) {
        // The returned text keeps its leading space.
        return header.substring(header.indexOf(" "));
    }

    @Override
    public String parseTail(String header) {
        return header.substring(header.indexOf(" "));
    }
}

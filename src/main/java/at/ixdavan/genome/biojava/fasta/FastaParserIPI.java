package at.ixdavan.genome.biojava.fasta;

/**
 * This Parser implements the FastaParser interface.
 * Parses fasta entries from IPI database
 * Header structure  "IPI:IPI00000001.1|SWISS-PROT:P36257-1 PIR:I55344-2                   Tax_Id=9913 Gene_Symbol=GDI1 alpha subunit"
 *                   "IPI:IPI00... DIP:1234 DIP:5678 SWISS-PROT:P86567 Gene_Symbol= description blaaa
 *
 */

public class FastaParserIPI extends FastaParser {

    public FastaParserIPI() {
        super();
    }


    @Override
    public String parseKey(String header) {
        return "not available";
    }

    @Override
    public String parseAltKey(String header) {
        return null;
    }

    @Override
    public String parseSecondaryId(String header) {
        // Runs from after "IPI:" to the first '.' in the header.
        // "IPI:IPI00000001.1|SWISS-PROT:P36257-1" gives "IPI00000001". A '.' before "IPI:", or
        // none at all, throws.
        return header.substring(header.indexOf("IPI:")+4, header.indexOf("."));
    }

    @Override
    public String parseId(String header) {
        return header.substring(header.indexOf("IPI:")+4, header.indexOf("."));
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

/*
 * Converts FASTA entries into GreenGenes sequences. convert pulls raw entries from a reader until
 * it returns null and parses each one with the supplied FASTA parser. From each it builds a new
 * GreenGenesSequence from the accession, the literal "NA", the header text after the first blank
 * and the sequence, and writes it to the output stream. Progress dots and status text go to
 * standard output only when quiet is false.
 */
package at.ixdavan.genome.biojava.seq.greengenes.converter;

import at.ixdavan.genome.biojava.exception.GenericEntryReaderException;
import at.ixdavan.genome.biojava.io.GenericEntry;
import at.ixdavan.genome.biojava.io.GenericEntryReader;
import at.ixdavan.genome.biojava.seq.fasta.FastaSequence;
import at.ixdavan.genome.biojava.seq.fasta.GenericFastaParser;
import at.ixdavan.genome.biojava.seq.greengenes.GreenGenesSequence;
import at.ixdavan.genome.biojava.seq.io.BioSequenceOutputStream;

import java.io.IOException;

public class GreenGenesFromFastaConverter
implements GreenGenesFromFastaConverterInterface {

    private GenericFastaParser parser;

    /**
     * Defaults to true, so the one-argument constructor prints nothing.
     */
    private boolean quiet = true;

    public GreenGenesFromFastaConverter(GenericFastaParser parser) {
        this.parser = parser;
    }

    public GreenGenesFromFastaConverter(GenericFastaParser parser, boolean quiet) {
        this(parser);
        this.quiet = quiet;
    }

    public void convert(GenericEntryReader<FastaSequence> reader, BioSequenceOutputStream<GreenGenesSequence> outputStream) throws IOException, GenericEntryReaderException {
        printMessage("\tProgress:");
        long count = 0;
        GenericEntry e = reader.nextEntry();
        while(e != null) {
            FastaSequence bioSeq = parser.parseSequence(e.getContent(), true);
            String seq = bioSeq.getSequence();
            String accNumber = bioSeq.getAccession();

            //parse the description (everything after the first blank of the header)
            String desc = "";
            // A header "gi|12 some text" yields the description "some text"; a header with no
            // blank leaves it empty.
            if(bioSeq.getHeader().indexOf(" ") >= 0)
                desc = bioSeq.getHeader().substring(bioSeq.getHeader().indexOf(" ")).trim();

            //create the seqStub
            GreenGenesSequence ggSeq = new GreenGenesSequence(accNumber, "NA", desc, seq);
            outputStream.write(ggSeq);

            e = reader.nextEntry();
            // The post-increment compares the old count, so a dot is printed after the 1st,
            // 10001st, 20001st entry and so on.
            if( (count++)%10000==0 ) printMessage(".");
        }
        printMessage("\tdone\n");
    }

    public void printMessage(String msg) {
        if(!quiet)
            System.out.print(msg);
    }
}

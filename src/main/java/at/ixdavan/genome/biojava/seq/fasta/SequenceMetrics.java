package at.ixdavan.genome.biojava.seq.fasta;

public class SequenceMetrics {

    // positional mismatches plus the difference in length
    public static int countMismatches (String seq1, String seq2) {
        int mismatches = 0;

        String tmpSeq1 = seq1;
        int plen = tmpSeq1.length ();

        String tmpSeq2 = seq2;

        // Swapping keeps charAt within both strings.
        if (seq1.length () > seq2.length ()) {
            tmpSeq1 = seq2;
            plen = tmpSeq1.length ();

            tmpSeq2 = seq1;
        }

        for (int i = 0; i < plen; i++) {

            if (tmpSeq1.charAt (i) != tmpSeq2.charAt (i)) {
                mismatches++;
            }

        }

        mismatches = mismatches + Math.abs (
                seq1.length () - seq2.length ());

        return mismatches;
    }
    
    // like countMismatches, but compatible ambiguity codes do not count as mismatches
    public static int countDegenerateMismatches (String seq1, String seq2) {
        int mismatches = 0;

        String tmpSeq1 = seq1;
        int plen = tmpSeq1.length ();

        String tmpSeq2 = seq2;

        if (seq1.length () > seq2.length ()) {
            tmpSeq1 = seq2;
            plen = tmpSeq1.length ();

            tmpSeq2 = seq1;
        }

        for (int i = 0; i < plen; i++) {

            if (tmpSeq1.charAt (i) != tmpSeq2.charAt (i)) {
            	// If seq1 and seq2 characters are not compatible then they are true mismatches
            	if ( !SequenceToRegexConverter.isCompatible(tmpSeq1.charAt (i),tmpSeq2.charAt (i)))
            		mismatches++;
            }

        }

        mismatches = mismatches + Math.abs (
                seq1.length () - seq2.length ());

        return mismatches;
    }
}

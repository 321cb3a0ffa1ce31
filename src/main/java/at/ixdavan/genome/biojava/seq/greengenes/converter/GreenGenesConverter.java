/*
 * Implements the GreenGenes sequence manipulator contract with a process method that returns false
 * for every sequence and a finish method that does nothing.
 */
package at.ixdavan.genome.biojava.seq.greengenes.converter;

import at.ixdavan.genome.biojava.seq.greengenes.GreenGenesSequence;
import at.ixdavan.genome.biojava.seq.io.manipulator.BioSequenceManipulatorInterface;

import java.io.IOException;

public class GreenGenesConverter implements BioSequenceManipulatorInterface<GreenGenesSequence>{

    public boolean process(GreenGenesSequence sequence) {
        return false;
    }

    public void finish() throws IOException {

    }

}

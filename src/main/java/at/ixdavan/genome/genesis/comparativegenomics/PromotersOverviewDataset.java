/*
 * Holds two sequence arrays plus public count and index fields. organismIndex 0, versus any other
 * value, picks the label and count returned by the organism getters.
 */
package at.ixdavan.genome.genesis.comparativegenomics;

/**
 * Data set of the promoters overview.
 *
 */

public class PromotersOverviewDataset {
    public String[] sequences;
    public String[] fallbackSequences;
    public int maximum;
    public int organismIndex;
    public int sequenceCount;

    public PromotersOverviewDataset(String[] sequences, String[] fallbackSequences) {
        this.sequences = sequences;
        this.fallbackSequences = fallbackSequences;
    }

    /**
     * Uses the primary array unless it is null, else the fallback; it throws if the chosen array
     * is null or empty.
     */
    public String getOctamer() {
        if (this.sequences != null) {
            return this.sequences[0];
        } else {
            return this.fallbackSequences[0];
        }
    }

    public int getMaximum() {
        return maximum;
    }

    public String getMaximumOrganismString() {
        if (organismIndex == 0) {
            return "Human";
        } else
            return "Mouse";
    }

    public int getNumberOfSequence() {
        if (organismIndex == 0) {
            return 215;
        } else
            return 216;
    }
}

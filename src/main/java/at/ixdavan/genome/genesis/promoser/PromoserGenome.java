/*
 * Holds the name, organism, release and note of one genome as plain get/set properties; nothing is
 * checked or derived, so each getter returns whatever its setter last received, and null before
 * any set.
 */
package at.ixdavan.genome.genesis.promoser;

/**
 * A genome that a Promoser result was taken from.
 */
public class PromoserGenome {

    private String name;

    private String organism;

    private String release;

    private String note;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrganism() {
        return organism;
    }

    public void setOrganism(String organism) {
        this.organism = organism;
    }

    public String getRelease() {
        return release;
    }

    public void setRelease(String release) {
        this.release = release;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}

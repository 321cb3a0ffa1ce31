/*
 * Collects everything read from one promoter result document: a version and dataset string, four
 * lists (genomes, options, warnings and promoters), the FASTA text and a count of ids found. The
 * lists are raw Vectors created empty. They are filled one element at a time with the add methods
 * and read back by index with the single-item getters, which cast each element to the expected
 * type.
 */
package at.ixdavan.genome.genesis.promoser;

import java.util.Vector;

public class PromoserResult {

    private String version;

    private String dataSet;

    private Vector genomes = new Vector();

    private Vector options = new Vector();

    private Vector warnings = new Vector();

    private Vector promoters = new Vector();

    /**
     * fasta and idsFound are public fields as well as having accessors, so they can be written
     * directly without the setters.
     */
    public String fasta;

    public int idsFound;

    public String getDataSet() {
        return dataSet;
    }

    public void setDataSet(String dataSet) {
        this.dataSet = dataSet;
    }

    /**
     * The getters return the live Vector, so changes a caller makes to it are seen by this result.
     */
    public Vector getGenomes() {
        return genomes;
    }

    /**
     * An index outside the list throws ArrayIndexOutOfBoundsException. A vector passed to
     * setGenomes that holds other types fails here with ClassCastException.
     */
    public PromoserGenome getGenome(int i) {
        return (PromoserGenome) genomes.get(i);
    }

    /**
     * The given vector replaces the current one; passing null makes later add and get calls throw
     * NullPointerException.
     */
    public void setGenomes(Vector genomes) {
        this.genomes = genomes;
    }

    public void addGenome(PromoserGenome genome) {
        this.genomes.add(genome);
    }

    public Vector getOptions() {
        return options;
    }

    public PromoserOption getOption(int i) {
        return (PromoserOption) options.get(i);
    }

    public void setOptions(Vector options) {
        this.options = options;
    }

    public void addOption(PromoserOption option) {
        this.options.add(option);
    }

    public Vector getPromoters() {
        return promoters;
    }

    public PromoserPromoter getPromoter(int i) {
        return (PromoserPromoter) promoters.get(i);
    }

    public void setPromoters(Vector promoters) {
        this.promoters = promoters;
    }

    public void addPromoter(PromoserPromoter promoter) {
        this.promoters.add(promoter);
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Vector getWarnings() {
        return warnings;
    }

    public PromoserWarning getWarning(int i) {
        return (PromoserWarning) warnings.get(i);
    }

    public void setWarnings(Vector warnings) {
        this.warnings = warnings;
    }

    public void addWarning(PromoserWarning warning) {
        this.warnings.add(warning);
    }

	public String getFasta() {
		return fasta;
	}

	public void setFasta(String fasta) {
		this.fasta = fasta;
	}

	public int getIdsFound() {
		return idsFound;
	}

	public void setIdsFound(int idsFound) {
		this.idsFound = idsFound;
	}

}

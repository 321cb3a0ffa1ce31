/*
 * Carries the values of one promoter as plain properties, each filled by a setter: the int fields
 * stay 0 and the String fields null until set. No setter checks a value or relates it to another,
 * so for example length and the length of sequence can differ, and strand is kept as any String.
 */
package at.ixdavan.genome.genesis.promoser;

/**
 * One promoter region of a Promoser result: the accession it was requested for, where its
 * transcription start site (TSS) lies, and its sequence.
 */
public class PromoserPromoter {

    /**
     * The accession the request named, so a caller can match this promoter to the accession it
     * asked for.
     */
    private String accession;

    private String subseqId;

    private String organism;

    private String chrom;

    private String strand;

    /**
     * Position of the transcription start site on chrom, read together with strand; nothing ties
     * it to length or sequence.
     */
    private int tss;

    private int length;

    private int quality;

    private int support;

    private int genomicExtension;

    private int upstreamOverlap;

    /**
     * The promoter's bases exactly as set, neither trimmed, case-changed nor compared with length.
     */
    private String sequence;

    public String getAccession() {
        return accession;
    }

    public void setAccession(String accession) {
        this.accession = accession;
    }

    public void setSubseqId(String subseqId) {
        this.subseqId = subseqId;
    }

    public void setOrganism(String organism) {
        this.organism = organism;
    }

    public String getChrom() {
        return chrom;
    }

    public void setChrom(String chrom) {
        this.chrom = chrom;
    }

    public String getStrand() {
        return strand;
    }

    public void setStrand(String strand) {
        this.strand = strand;
    }

    public int getTss() {
        return tss;
    }

    public void setTss(int tss) {
        this.tss = tss;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setSupport(int support) {
        this.support = support;
    }

    public void setGenomicExtension(int genomicExtension) {
        this.genomicExtension = genomicExtension;
    }

    public void setUpstreamOverlap(int upstreamOverlap) {
        this.upstreamOverlap = upstreamOverlap;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }
}

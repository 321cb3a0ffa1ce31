/*
 * Turns a promoter result XML document, delivered as SAX events, into a PromoserResult. Two states
 * drive the parse: containerState records which block (Genome, Option, Warning, Promoters or
 * Promoter) is open, and elementState records which leaf field is being read. startElement sets
 * these states and creates the object for a new block, characters collects the text, and
 * endElement stores that text in the field picked by elementState. endElement also adds a finished
 * block to the result. endDocument only walks the collected genomes, options and warnings and
 * writes them to the debug log when verbosity is above zero. The states and the current objects
 * are instance fields, so one instance can serve only one parse at a time.
 */
package at.ixdavan.genome.genesis.promoser;

import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parser for promoser results
 */
public class PromoserResultHandler extends DefaultHandler {

    /**
     * elementState is reset to this after every end tag, and containerState after a block closes.
     * Both fields start at 0 before any reset, which matches no case and so behaves like NO_STATE.
     */
    private static final int NO_STATE = -1;

    private static final int VERSION_ELEMENT = 1;

    private static final int DATASET_ELEMENT = 2;

    /**
     * Codes are grouped by hundreds per block. Only their distinctness matters, since they are
     * compared in the switch of endElement and in the branches of startElement.
     */
    private static final int GENOME_ELEMENT = 100;

    private static final int GENOME_NAME = 101;

    private static final int GENOME_ORGANISM = 102;

    private static final int GENOME_RELEASE = 103;

    private static final int GENOME_NOTE = 104;

    private static final int OPTION_ELEMENT = 200;

    private static final int OPTION_NAME = 201;

    private static final int OPTION_VALUE = 202;

    private static final int WARNING_ELEMENT = 400;

    private static final int WARNING_TYPE = 401;

    private static final int WARNING_TEXT = 402;

    /**
     * An Accession inside a Warning appends to that warning's list, so several accessions per
     * warning accumulate. An Accession inside a Promoter overwrites a single field instead.
     */
    private static final int WARNING_ACCESSION = 410;

    private static final int PROMOTERS_ELEMENT = 300;

    private static final int FASTA_ELEMENT = 301;

    private static final int IDS_FOUND_ELEMENT = 302;

    private static final int PROMOTER_ELEMENT = 310;

    private static final int PROMOTER_ACCESSION = 311;

    private static final int PROMOTER_SUBSEQ_ID = 312;

    private static final int PROMOTER_ORGANISM = 313;

    private static final int PROMOTER_CHROM = 314;

    private static final int PROMOTER_STRAND = 315;

    private static final int PROMOTER_TSS = 316;

    private static final int PROMOTER_LENGTH = 317;

    private static final int PROMOTER_QUALITY = 318;

    private static final int PROMOTER_SUPPORT = 319;

    private static final int PROMOTER_GENOMIC_EXTENSION = 320;

    private static final int PROMOTER_UPSTREAM_OVERLAP = 321;

    private static final int PROMOTER_SEQUENCE = 322;

    /**
     * With the default of 0, endDocument writes nothing to the log unless setVerbosity is given a
     * positive value first.
     */
    private int verbosity = 0;

    private int elementState;

    private int containerState;

    private Log log;

    /**
     * The result is created in startDocument and receives each finished block in endElement.
     */
    private PromoserResult result;

    private PromoserGenome genome;

    private PromoserOption option;

    private PromoserWarning warning;

    private PromoserPromoter promoter;

    /**
     * Replaced at every start tag, so by the matching end tag of a leaf element it holds only the
     * text between that leaf's start and end.
     */
    private StringBuffer text;

    private String pendingName;

    private String pendingValue;

    /**
     * Any result installed with setResult before parsing is replaced here by a fresh, empty one.
     */
    public void startDocument() throws SAXException {
        this.log = LogFactory.getLog(this.getClass());
        this.result = new PromoserResult();
    }

    /**
     * Block names are matched first, whatever the current state, so for example a Promoter tag
     * anywhere opens a new promoter. Leaf names are resolved through containerState: Name inside
     * Genome becomes GENOME_NAME, while Name inside Option becomes OPTION_NAME. A tag matching
     * nothing leaves both states unchanged. Closing a Promoter sets containerState to NO_STATE
     * rather than back to PROMOTERS_ELEMENT, so FASTA and IDs_found are recognized only while no
     * Promoter has closed since Promoters opened.
     */
    public void startElement(String namespaceUri, String localName, String qName, Attributes attributes) throws SAXException {
        text = new StringBuffer();
        if (qName.equals("Version")) {
            elementState = VERSION_ELEMENT;
        } else if (qName.equals("DataSet")) {
            elementState = DATASET_ELEMENT;
        } else if (qName.equals("Genome")) {
            containerState = GENOME_ELEMENT;
            genome = new PromoserGenome();
        } else if (qName.equals("Option")) {
            containerState = OPTION_ELEMENT;
            option = new PromoserOption();
        } else if (qName.equals("Warning")) {
            containerState = WARNING_ELEMENT;
            warning = new PromoserWarning();
        } else if (qName.equals("Promoters")) {
            containerState = PROMOTERS_ELEMENT;
        } else if (qName.equals("Promoter")) {
            containerState = PROMOTER_ELEMENT;
            promoter = new PromoserPromoter();
        } else if (containerState == GENOME_ELEMENT) {
            if (qName.equals("Name")) {
                elementState = GENOME_NAME;
            } else if (qName.equals("Organism")) {
                elementState = GENOME_ORGANISM;
            } else if (qName.equals("Release")) {
                elementState = GENOME_RELEASE;
            } else if (qName.equals("Note")) {
                elementState = GENOME_NOTE;
            }
        } else if (containerState == OPTION_ELEMENT) {
            if (qName.equals("Name")) {
                elementState = OPTION_NAME;
            } else if (qName.equals("Value")) {
                elementState = OPTION_VALUE;
            }
        } else if (containerState == WARNING_ELEMENT) {
            if (qName.equals("Type")) {
                elementState = WARNING_TYPE;
            } else if (qName.equals("Text")) {
                elementState = WARNING_TEXT;
            } else if (qName.equals("Accession")) {
                elementState = WARNING_ACCESSION;
            }
        } else if (containerState == PROMOTERS_ELEMENT) {
            if (qName.equals("FASTA")) {
                elementState = FASTA_ELEMENT;
            } else if (qName.equals("IDs_found")) {
                elementState = IDS_FOUND_ELEMENT;
            }
        } else if (containerState == PROMOTER_ELEMENT) {
            if (qName.equals("Accession")) {
                elementState = PROMOTER_ACCESSION;
            } else if (qName.equals("SubseqID")) {
                elementState = PROMOTER_SUBSEQ_ID;
            } else if (qName.equals("Organism")) {
                elementState = PROMOTER_ORGANISM;
            } else if (qName.equals("Chrom")) {
                elementState = PROMOTER_CHROM;
            } else if (qName.equals("Strand")) {
                elementState = PROMOTER_STRAND;
            } else if (qName.equals("TSS")) {
                elementState = PROMOTER_TSS;
            } else if (qName.equals("Length")) {
                elementState = PROMOTER_LENGTH;
            } else if (qName.equals("Quality")) {
                elementState = PROMOTER_QUALITY;
            } else if (qName.equals("Support")) {
                elementState = PROMOTER_SUPPORT;
            } else if (qName.equals("GenomicExtension")) {
                elementState = PROMOTER_GENOMIC_EXTENSION;
            } else if (qName.equals("UpstreamOverlap")) {
                elementState = PROMOTER_UPSTREAM_OVERLAP;
            } else if (qName.equals("Sequence")) {
                elementState = PROMOTER_SEQUENCE;
            }
        }
    }

    /**
     * A SAX parser may deliver one element's text in several calls, so pieces are appended rather
     * than assigned.
     */
    public void characters(char[] ch, int start, int length) throws SAXException {
        text.append(ch, start, length);
    }

    public void endElement(String namespaceUri, String localName, String qName) throws SAXException {
        // Any exception is rethrown as a SAXException. Numbers are read without surrounding
        // whitespace, so " 42" gives 42, while blank text makes parseInt fail and the parse stops
        // with that error.
        try {
            // Text is stored only for the leaf selected in startElement. A container's own end tag
            // arrives with elementState already reset by its last child, so it matches no case and
            // only the block checks below act.
            switch (elementState) {
                case VERSION_ELEMENT:
                    result.setVersion(text.toString());
                    break;
                case DATASET_ELEMENT:
                    result.setDataSet(text.toString());
                    break;
                case GENOME_NAME:
                    genome.setName(text.toString());
                    break;
                case GENOME_ORGANISM:
                    genome.setOrganism(text.toString());
                    break;
                case GENOME_RELEASE:
                    genome.setRelease(text.toString());
                    break;
                case GENOME_NOTE:
                    genome.setNote(text.toString());
                    break;
                case OPTION_NAME:
                    option.setName(text.toString());
                    break;
                case OPTION_VALUE:
                    option.setValue(text.toString());
                    break;
                case FASTA_ELEMENT:
                	result.setFasta(text.toString());
                	break;
                case IDS_FOUND_ELEMENT:
                	result.setIdsFound(Integer.parseInt(text.toString().trim()));
                	break;
                case PROMOTER_ACCESSION:
                	promoter.setAccession(text.toString());
                	break;
                case PROMOTER_SUBSEQ_ID:
                	promoter.setSubseqId(text.toString());
                	break;
                case PROMOTER_ORGANISM:
                	promoter.setOrganism(text.toString());
                	break;
                case PROMOTER_CHROM:
                	promoter.setChrom(text.toString());
                	break;
                case PROMOTER_STRAND:
                	promoter.setStrand(text.toString());
                	break;
                case PROMOTER_TSS:
                	promoter.setTss(Integer.parseInt(text.toString().trim()));
                	break;
                case PROMOTER_LENGTH:
                	promoter.setLength(Integer.parseInt(text.toString().trim()));
                	break;
                case PROMOTER_QUALITY:
                	promoter.setQuality(Integer.parseInt(text.toString().trim()));
                	break;
                case PROMOTER_SUPPORT:
                	promoter.setSupport(Integer.parseInt(text.toString().trim()));
                	break;
                case PROMOTER_GENOMIC_EXTENSION:
                	promoter.setGenomicExtension(Integer.parseInt(text.toString().trim()));
                	break;
                case PROMOTER_UPSTREAM_OVERLAP:
                	promoter.setUpstreamOverlap(Integer.parseInt(text.toString().trim()));
                	break;
                case PROMOTER_SEQUENCE:
                	promoter.setSequence(text.toString());
                	break;
                case WARNING_TYPE:
                	warning.setType(text.toString());
                	break;
                case WARNING_TEXT:
                	warning.setText(text.toString());
                	break;
                case WARNING_ACCESSION:
                	// As the last case it needs no break. Unlike the other leaves, it adds to a
                	// list instead of overwriting a value.
                	warning.addAccession(text.toString());
            }

        } catch (Exception e) {
            throw new SAXException(e);
        }
        // Trace for <Genome><Name>x</Name></Genome>: the start of Genome creates the genome and
        // the start of Name selects GENOME_NAME. The end of Name sets the name "x" and resets
        // elementState. The end of Genome matches no case, adds the genome to the result and
        // clears containerState.
        if (qName.equals("Genome")) {
            result.addGenome(genome);
            containerState = NO_STATE;
        }
        if (qName.equals("Option")) {
            result.addOption(option);
            containerState = NO_STATE;
        }
        if (qName.equals("Warning")) {
            result.addWarning(warning);
            containerState = NO_STATE;
        }
        if (qName.equals("Promoter")) {
            result.addPromoter(promoter);
            containerState = NO_STATE;
        }
        // Resetting here keeps text that follows a leaf, such as whitespace before the parent's
        // end tag, from being stored again in the last field.
        elementState = NO_STATE;
    }

    /**
     * The loops run even at verbosity 0 but then do nothing else. They reuse the genome, option
     * and warning fields, which afterwards point to the last listed items. Promoters, FASTA text
     * and the ids-found count are not logged.
     */
    public void endDocument() throws SAXException {
        if (verbosity > 0) {
            log.debug("=======================================");
            log.debug("Version    = " + result.getVersion());
            log.debug("DataSet    = " + result.getDataSet());
        }

        Vector genomes = result.getGenomes();
        for (int i = 0; i < genomes.size(); i++) {
            if (verbosity > 0) {
                log.debug("=======================================");
            }
            genome = result.getGenome(i);
            if (verbosity > 0) {
                log.debug("   Genome Name\t\t\t\t= " + genome.getName());
                log.debug("   Genome Organism\t\t= " + genome.getOrganism());
                log.debug("   Genome Release\t\t\t= " + genome.getRelease());
                log.debug("   Genome Note\t\t\t\t= " + genome.getNote());
            }
        }

        Vector options = result.getOptions();
        for (int i = 0; i < options.size(); i++) {
            if (verbosity > 0) {
                log.debug("=======================================");
            }
            option = result.getOption(i);
            if (verbosity > 0) {
                log.debug("   Option Name\t\t\t\t\t= " + option.getName());
                log.debug("   Option Value\t\t\t\t\t= " + option.getValue());
            }
        }
        Vector warnings = result.getWarnings();
        for (int i = 0; i < warnings.size(); i++) {
            if (verbosity > 0) {
                log.debug("=======================================");
            }
            warning = result.getWarning(i);
            if (verbosity > 0) {
                log.debug("   Warning Type\t\t\t\t= " + warning.getType());
                log.debug("   Warning Text\t\t\t\t\t= " + warning.getText());
                for (int j = 0; j < warning.getAccessions().size(); j++) {
                    log.debug("      Warning Accession\t\t\t\t\t= " + warning.getAccession(j));
                }
            }
        }
        if (verbosity > 0) {
            log.debug("=======================================");
        }
    }

    /**
     * Returns the object built by the most recent parse. Before any parse it is null unless
     * setResult was called.
     */
    public PromoserResult getResult() {
        return result;
    }

    /**
     * A value set here is discarded by the next startDocument.
     */
    public void setResult(PromoserResult result) {
        this.result = result;
    }

    public int getVerbosity() {
        return verbosity;
    }

    public void setVerbosity(int verbosity) {
        this.verbosity = verbosity;
    }
}

package at.ixdavan.genome.biojava.seq.fasta;

import at.ixdavan.genome.biojava.db.DatabaseDefinitionInterface;
import at.ixdavan.genome.biojava.db.definition.FastaDatabaseDefinition;
import at.ixdavan.genome.biojava.seq.fasta.parser.SimpleFastaSequenceParser;

/**
 * FASTA parser built from the accession and description rules of a database definition. A
 * missing rule falls back to the one of SimpleFastaSequenceParser. Parsed sequences carry their
 * accession.
 */
public class GenericDatabaseFastaParser extends GenericFastaParser {
	public GenericDatabaseFastaParser(DatabaseDefinitionInterface definition) {
		super(rule(definition, FastaDatabaseDefinition.ACCESSION_RULE, SimpleFastaSequenceParser.headerPattern),
				rule(definition, FastaDatabaseDefinition.DESCRIPTION_RULE, SimpleFastaSequenceParser.sequencePattern));
		setParseAccession(true);
	}

	private static String rule(DatabaseDefinitionInterface definition, String name, String fallback) {
		String rule = definition.getRuleByName(name);
		return rule != null ? rule : fallback;
	}
}

/*
 * Converts the four-entry test FASTA file into GreenGenes records in memory, then reads them back
 * with the GreenGenes reader, so the writer and the reader are checked together. The first record
 * must have accession 403, the taxonomy attribute Homo sapiens ACTB and 85 bases. The fourth
 * record must have accession 406, and a fifth read returns null.
 */
package at.ixdavan.genome.biojava.seq.greengenes.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import at.ixdavan.genome.alltestsuites.GlobalTestConstants;
import at.ixdavan.genome.biojava.io.GenericEntryReader;
import at.ixdavan.genome.biojava.seq.fasta.FastaFormatDefinition;
import at.ixdavan.genome.biojava.seq.fasta.FastaSequence;
import at.ixdavan.genome.biojava.seq.fasta.parser.SimpleFastaSequenceParser;
import at.ixdavan.genome.biojava.seq.greengenes.GreenGenesInputStreamReader;
import at.ixdavan.genome.biojava.seq.greengenes.GreenGenesParser;
import at.ixdavan.genome.biojava.seq.greengenes.GreenGenesSequence;
import at.ixdavan.genome.biojava.seq.greengenes.writer.SimpleGreenGenesSequenceOutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;

import org.junit.Test;

public class GreenGenesFromFastaConverterTest {

	@Test
	public void convertsFastaToGreenGenesRecords() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GenericEntryReader<FastaSequence> fasta = new GenericEntryReader<FastaSequence>(new FileInputStream(GlobalTestConstants.testDbFastaPath), new FastaFormatDefinition());
		// All entries are converted and written to out before it is read back. The FASTA reader is
		// closed only after the conversion.
		new GreenGenesFromFastaConverter(new SimpleFastaSequenceParser()).convert(fasta, new SimpleGreenGenesSequenceOutputStream(out));
		fasta.close();

		GreenGenesInputStreamReader reader = new GreenGenesInputStreamReader(new ByteArrayInputStream(out.toByteArray()), new GreenGenesParser());
		GreenGenesSequence first = reader.readNext();
		assertEquals("403", first.getAccession());
		assertEquals("Homo sapiens ACTB", first.getAttribute("ncbi_tax_string_format_2"));
		assertEquals(85, first.getSequence().length());
		// The second and third records are read without checks, only to reach the fourth.
		reader.readNext();
		reader.readNext();
		assertEquals("406", reader.readNext().getAccession());
		// null shows the end of the records, so no more than four were written.
		assertNull(reader.readNext());
	}
}

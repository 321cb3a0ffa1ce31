/*
 * JUnit 3 tests read the Greengenes sample file through the entry reader and through an index, and
 * check the FASTA header built from an inline entry. They also write two Roche 454 indexes for a
 * FASTA file. Apart from the header equality and not-null asserts, results are only printed.
 * Caught file-not-found, reader and parsing exceptions are printed rather than failing the test.
 */
package at.ixdavan.genome.biojava.seq.greengenes;

import at.ixdavan.genome.biojava.exception.GenericEntryReaderException;
import at.ixdavan.genome.biojava.exception.ParsingException;
import at.ixdavan.genome.biojava.io.GenericEntry;
import at.ixdavan.genome.biojava.io.IndexedStore;
import at.ixdavan.genome.biojava.seq.fasta.parser.Roche454PlateIDParser;
import at.ixdavan.genome.biojava.seq.fasta.parser.Roche454SequenceParser;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import junit.framework.TestCase;

/**
 * These tests read the small data files under src/test/resources/testdata/greengenes.
 */
public class GreenGenesFormatTest extends TestCase{

	public static final String GREENGENES_DATA_PATH
		= "src/test/resources/testdata/greengenes/greengenes16SrRNAgenes.txt";
	
	public static final String ROCHE454_FASTA_PATH
		= "src/test/resources/testdata/greengenes/1tca_2tca_uniq2.fa";
	
	public void testReadAllEntries(){

		BufferedInputStream in;
		try {
			in = new BufferedInputStream(new FileInputStream(new File(GREENGENES_DATA_PATH)));
			
			GreenGenesInputStreamReader greenGenesReader =
				new GreenGenesInputStreamReader(in, new GreenGenesParser());
			
			long counter = 0;
			GreenGenesSequence tmp = null;
			GreenGenesSequence last = null;
			
			assertNotNull("Reader is null", greenGenesReader);
			
			if(greenGenesReader != null){
				
				System.out.print("Entries: ");
				// readNext returns null at the end of the stream
				while((tmp = greenGenesReader.readNext()) != null){
					counter++;
					last = tmp;
					
					// One dot is printed per 10,000 entries read, so 25,000 entries print two
					// dots.
					if((counter % 10000l) == 0l){
						System.out.print(".");
					}
				}
				
				System.out.println(" (" + counter + ")" + last.getAccession());
			}
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (GenericEntryReaderException e) {
			e.printStackTrace();
		}
		
	}
	
	public void testIndexedStoreLookup(){
		
		GreenGenesParser parser = new GreenGenesParser();
		
		// The index is read from the data path with ".idx" appended, and entry "7" is then parsed
		// from its raw text.
		IndexedStore<GreenGenesSequence> greenGenesStore =
			new IndexedStore<GreenGenesSequence>(GREENGENES_DATA_PATH + ".idx", parser);
		
		greenGenesStore.loadIndex();
		
		GreenGenesSequence tmp = null;
		GenericEntry entry = greenGenesStore.getEntry("7");
		
		GreenGenesSequence seq = parser.parseSequence(entry.getText());
		
		// The attribute is looked up by the bare key without '=', the form parseSequence stores.
		System.out.println(seq.getAccession() + " => (" + seq.getAttribute("ncbi_tax_string_format_2")+ ")");
		
		greenGenesStore.close();
	}
	
	public void testFastaHeaderHoldsTheTaxString(){
		
		// The taxonomy value has no '=' in it, so fields[1] holds all of "Bacteria;
		// Proteobacteria"; the prokMSAname line is ignored by toFastaSequence.
		String entry = "BEGIN\nprokMSA_id=7\nncbi_acc_w_ver=X80725.1\nprokMSAname=Escherichia coli\n"
			+ "ncbi_tax_string_format_2=Bacteria; Proteobacteria\naligned_seq=--ACGT\nEND\n";
		
		assertEquals(">7 X80725.1 Bacteria; Proteobacteria",
			new GreenGenesParser().toFastaSequence(entry).getHeader());
	}
	
	public void testEmptyPlaceholder(){
		
	}
	
	public void testRoche454PlateIdIndex(){
	
		Roche454PlateIDParser plateIDParser = new Roche454PlateIDParser();
		
		// The suffix is appended without a separator, giving ".../1tca_2tca_uniq2.faplate_id.idx".
		IndexedStore plateIDStore = new IndexedStore(ROCHE454_FASTA_PATH + "plate_id.idx",
				plateIDParser);
		
		assertNotNull(plateIDStore);
		try {
			plateIDStore.writeIndex(ROCHE454_FASTA_PATH, false);
		} catch (ParsingException e) {
			e.printStackTrace();
		}
	}
	
	public void testRoche454SequenceIndex(){
	
		Roche454SequenceParser plateIDParser = new Roche454SequenceParser();
		
		// Written to the FASTA path plus "seq.idx", a different file from the plate-ID index.
		IndexedStore plateIDStore = new IndexedStore(ROCHE454_FASTA_PATH + "seq.idx",
				plateIDParser);
		
		assertNotNull(plateIDStore);
		try {
			plateIDStore.writeIndex(ROCHE454_FASTA_PATH, false);
		} catch (ParsingException e) {
			e.printStackTrace();
		}
	}
}

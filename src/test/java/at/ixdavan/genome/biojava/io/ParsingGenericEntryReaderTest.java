/*
 * Reads every entry of the test FASTA database with the parser chosen for that file, asserting
 * that each one is non-null and printing its header. The loop stops when nextParsedEntry returns
 * null, and any IO or reader exception fails the test.
 */
package at.ixdavan.genome.biojava.io;

import at.ixdavan.genome.alltestsuites.GlobalTestConstants;
import at.ixdavan.genome.biojava.exception.GenericEntryReaderException;
import at.ixdavan.genome.biojava.seq.fasta.FastaParserChooser;
import at.ixdavan.genome.biojava.seq.fasta.FastaSequence;
import at.ixdavan.genome.biojava.seq.fasta.GenericFastaParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.junit.Assert;
import org.junit.Test;

public class ParsingGenericEntryReaderTest 
{
	@Test
	public void readFastaEntries()
	{
		FastaSequence entry = null;
		
		try (FileInputStream fastaStream = new FileInputStream(GlobalTestConstants.testDbFastaPath))
		{
			GenericFastaParser fastaParser = FastaParserChooser.chooseParser(new File(GlobalTestConstants.testDbFastaPath));
			
			GenericEntryReader reader = new GenericEntryReader<>(fastaStream, fastaParser);
			
			while ((entry = (FastaSequence) reader.nextParsedEntry()) != null)
			{
				Assert.assertNotNull(entry);
				System.out.println(entry.getHeader());
			}
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
			// The exception is non-null here, so this assertion always fails and turns the
			// exception into a test failure.
			Assert.assertNull(e);
		} 
		catch (GenericEntryReaderException e) 
		{
			e.printStackTrace();
			Assert.assertNull(e);
		}
	}
}

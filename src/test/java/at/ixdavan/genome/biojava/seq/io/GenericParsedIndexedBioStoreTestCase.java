/*
 * Reruns the inherited index store tests against msdb_test.fa, using a FASTA database definition
 * whose rules pull a gi accession and a description from each header, and expects 19 entries with
 * test key gi|4034483.
 */
package at.ixdavan.genome.biojava.seq.io;

import at.ixdavan.genome.biojava.db.definition.FastaDatabaseDefinition;
import at.ixdavan.genome.biojava.seq.BioSequenceParserInterface;
import at.ixdavan.genome.biojava.seq.fasta.FastaSequence;
import at.ixdavan.genome.biojava.seq.fasta.GenericDatabaseFastaParser;

import java.io.File;

public class GenericParsedIndexedBioStoreTestCase extends IndexedStoreTestCase {


  @Override
  protected String getFilePath(){
    return "src/test/resources/testdata"+File.separator+"msdb_test.fa";
  }
  @Override
  protected String getIndexPath(){
      return getFilePath()+".idx";
  }
  @Override
  protected int getExpectedSize(){
      return 19;
  }
  @Override
  protected BioSequenceParserInterface<FastaSequence> createParser(){
      FastaDatabaseDefinition def = new FastaDatabaseDefinition("GB", "Testdb with FA-GI-GB content", "1","*.fa");
      // Captures gi| and the digits right after the leading >, so a header ">gi|4034483|x desc"
      // gives the key "gi|4034483".
      def.putRule("accession_rule", ">(gi\\|[0-9]*)");
      def.putRule("description_rule", ">[^ ]* (.*)");
      return new GenericDatabaseFastaParser(def);
  }
  @Override
  protected String getTestKey(){
      return "gi|4034483";
  }
}

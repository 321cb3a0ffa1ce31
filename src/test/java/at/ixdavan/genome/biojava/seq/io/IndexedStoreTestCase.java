/*
 * Exercises IndexedStore on a FASTA file: tests build an index with createIndex or load an
 * existing one, then read entries by key or position, check the entry count or list keys, and
 * close the store at the end. Subclasses swap the data file, index path, parser, expected size and
 * test key through the protected hooks. Only methods named with the test prefix run under JUnit 3,
 * so testOpenGetClose and testSize run, while createIndex, getItemAt and getKeys must be called
 * explicitly.
 */
package at.ixdavan.genome.biojava.seq.io;

import at.ixdavan.genome.alltestsuites.GlobalTestConstants;
import at.ixdavan.genome.biojava.exception.GenericEntryReaderException;
import at.ixdavan.genome.biojava.exception.ParsingException;
import at.ixdavan.genome.biojava.io.IndexedStore;
import at.ixdavan.genome.biojava.seq.BioSequenceParserInterface;
import at.ixdavan.genome.biojava.seq.fasta.FastaParserChooser;
import at.ixdavan.genome.biojava.seq.fasta.FastaSequence;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import junit.framework.TestCase;

public class IndexedStoreTestCase extends TestCase implements GlobalTestConstants{

  /**
   * Prints the banner to standard error, while results and OK go to standard output.
   */
  protected void printHeader(String name){
      System.err.println("\n-------------------------------\n"+name+"\n-------------------------------\n");
  }
  
  /**
   * The default parser is the one FastaParserChooser selects for the data file; subclasses replace
   * it with a rule-based parser.
   */
  protected BioSequenceParserInterface<FastaSequence> createParser() throws IOException, GenericEntryReaderException{
      return FastaParserChooser.chooseParser(new File(getFilePath()));
  }
  protected String getIndexPath(){
      return testDbFastaPath+"_indexedstore_test.idx";
  }
  protected String getFilePath(){
      return testDbFastaPath;
  }
  protected int getExpectedSize(){
      return 4;
  }
  protected String getTestKey(){
      return "405";
  }


  public void createIndex(){

      printHeader("testCreateIndex");
      IndexedStore<FastaSequence> store = null;
      try {
          store = new IndexedStore<FastaSequence>(getIndexPath(),createParser());
      } catch (IOException e) {
          e.printStackTrace();
          // e is never null here, so this assertion fails the test after printing the exception.
          assertNull(e);
      } catch (GenericEntryReaderException e) {
          e.printStackTrace();
          assertNull(e);
      }
      try {
          store.createIndex(getFilePath());
      } catch (ParsingException e) {
          e.printStackTrace();
          assertNull(e);
      }
      System.out.println("OK");
  }



    public void testOpenGetClose(){

        printHeader("testOpenGetClose");
      IndexedStore<FastaSequence> store = null;
      try {
          store = new IndexedStore<FastaSequence>(getIndexPath(),createParser());
      } catch (IOException e) {
          e.printStackTrace();
          assertNull(e);
      } catch (GenericEntryReaderException e) {
          e.printStackTrace();
          assertNull(e);
      }
      try {
          store.createIndex(getFilePath());
      } catch (ParsingException e) {
          e.printStackTrace();
          assertNull(e);
      }
      // Loads the freshly written index into the store before any lookup.
      store.loadIndex();
      String seqStore = store.readEntry(getTestKey());
      assertNotNull(seqStore);
      System.out.println(seqStore);
      store.close();
      System.out.println("OK");
    }


    /**
     * Reads without creating an index first, so the index file must already exist.
     */
    public void getItemAt(){

        printHeader("testGetItemAt");
      IndexedStore<FastaSequence> store = null;
      try {
          store = new IndexedStore<FastaSequence>(getIndexPath(),createParser());
      } catch (IOException e) {
          e.printStackTrace();
          assertNull(e);
      } catch (GenericEntryReaderException e) {
          e.printStackTrace();
          assertNull(e);
      }
      store.loadIndex();
      int index = 2;
      String obj = store.readEntry(index);
      assertNotNull(obj);
      System.out.println(obj);
      store.close();
      System.out.println("OK");
    }

    public void testSize(){

        printHeader("testSize");
      IndexedStore<FastaSequence> store = null;
      try {
          store = new IndexedStore<FastaSequence>(getIndexPath(),createParser());
      } catch (IOException e) {
          e.printStackTrace();
          assertNull(e);
      } catch (GenericEntryReaderException e) {
          e.printStackTrace();
          assertNull(e);
      }
      store.loadIndex();
      // 4 entries for the default file; subclasses expect 19 and 34.
      assertTrue(store.size() == getExpectedSize());
      store.close();
      System.out.println("OK");
    }


    public void getKeys(){
        printHeader("testGetKeys");

      IndexedStore<FastaSequence> store = null;
      try {
          store = new IndexedStore<FastaSequence>(getIndexPath(),createParser());
      } catch (IOException e) {
          e.printStackTrace();
          assertNull(e);
      } catch (GenericEntryReaderException e) {
          e.printStackTrace();
          assertNull(e);
      }
      store.loadIndex();
      // Each key of the loaded index is printed one per line.
      Vector<String> v = store.getKeys();
      assertNotNull(v);
      Iterator<String> iter = v.iterator();
      while(iter.hasNext()){
        System.out.println(iter.next());
      }
      store.close();
      System.out.println("OK");


    }
}

package at.ixdavan.genome.biojava.seq.io;

import at.ixdavan.genome.biojava.exception.ParsingException;
import at.ixdavan.genome.biojava.io.GenericEntryReader;
import at.ixdavan.genome.biojava.io.IndexedStore;
import at.ixdavan.genome.biojava.seq.BioSequence;
import at.ixdavan.genome.util.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Looks up accession numbers in an indexed sequence file and writes the matching sequences to an
 * output stream.
 */
public class BioSequenceGrep<T extends BioSequence> {

   private GenericEntryReader<T> reader;
   private File file;

   private boolean quiet;


   /** constructor of the BioSequenceGrep */
   public BioSequenceGrep(GenericEntryReader<T> reader, File file) throws Exception{
       this(reader,file,false);
   }

   /** constructor of the BioSequenceGrep */
   public BioSequenceGrep(GenericEntryReader<T> reader, File file, boolean quiet) throws Exception{

       if(reader == null)
         throw new Exception("reader must not be null.");
       // The reader's parser is needed later to build and read the index.
       if(reader.getParser() == null)
         throw new Exception("reader must have internal parser set.");
       this.reader = reader;

       if(file == null)
         throw new Exception("sequence file must not be null.");
       this.file = file;

       this.quiet = quiet;
   }


    /**
     * accNrPath holds one key per line. The output stream is closed when grep returns or rethrows,
     * so it cannot be reused afterwards.
     */
    public void grep(File accNrPath, BioSequenceOutputStream<T> o) throws IOException{
        if(o == null)
            throw new IOException("output stream must not be null.");

        //Open the indexStore.
        IndexedStore<T> indexStore = openIndex(reader, file);

        //open the file containing the accNrs to grep for and search the sequence.
        try(BufferedReader br = new BufferedReader(new FileReader(accNrPath))){
            String line = br.readLine();
            while (line != null){ // read input lines
                // Each whole line is the key, with no trimming. A null result skips that line.
                BioSequence seq = indexStore.getParsedEntry(line);
                if (seq != null){
                    (o).write((T)seq);
                }
                line = br.readLine();
            }
        }catch(IllegalStateException isE){//in case the key wasn't found
           //close the store and the stream and rethrow the exception
           indexStore.close();
           o.close();
           throw isE;
        }catch(IOException iE){
           //close the store and the stream and rethrow the exception
           indexStore.close();
           o.close();
           throw iE;
        }

        //close the IndexedStore.
        indexStore.close();

        //close the OutputStream
        o.close();
    }

    /** opens an index. if no index exist a index gets built up */
    private IndexedStore<T> openIndex(GenericEntryReader<T> reader, File seqFile) throws ParsingException{
        // compose the input file path and the index file path
        if(seqFile==null)
          throw new ParsingException("Input file for indexStore is null");
        String seqFilePath = seqFile.getAbsolutePath();
        // The index sits next to the sequence file, e.g. /data/seqs.fa gives /data/seqs.fa.idx.
        String indexPath = seqFilePath + ".idx";

        // if no index is available, create one.
        boolean withHeader = false;
        IndexedStore<T> indexStore = new IndexedStore<T>(indexPath, reader.getParser());
        // An index that can be read is reused as it is. It is written only when none can be read.
        if(!indexStore.isReadable()){
            log("Creating Index for: " + FileUtils.getFileName(seqFilePath) + " at: " + FileUtils.getFileName(indexPath));
            indexStore.writeIndex(reader, seqFilePath, withHeader);
        }
        // The index is loaded in both cases, so a freshly written index is read back before any
        // lookup.
        indexStore.loadIndex();
        return indexStore;
    }


  private void log(String message){
      if(!quiet)
          System.out.println(message);
  }
}

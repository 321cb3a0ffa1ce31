/*
 * Writes each GreenGenes sequence as a text block: a BEGIN line, one line per attribute with key
 * and value joined with no separator, then END and an empty line. The attribute named sequence, in
 * any letter case, is left out, and attributes appear in the iteration order of the returned key
 * set.
 */
package at.ixdavan.genome.biojava.seq.greengenes.writer;

import at.ixdavan.genome.biojava.seq.greengenes.GreenGenesSequence;
import at.ixdavan.genome.biojava.seq.io.BioSequenceOutputStream;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Set;

public class SimpleGreenGenesSequenceOutputStream
    extends BioSequenceOutputStream<GreenGenesSequence> {

    public SimpleGreenGenesSequenceOutputStream(OutputStream o) throws Exception {
        super(o);
    }

    @Override
    public boolean write(GreenGenesSequence ggSeq) throws IOException {
      // A null underlying stream makes write throw an IOException before anything is written.
      if(out != null){
          String temp = "";

          //begin element
          out.write("BEGIN".getBytes());
          out.write("\n".getBytes());

          // attributes
          Set keys = ggSeq.getAttributeKeys();
          // Also echoes the attribute keys to standard output on every write.
          System.out.println(keys.toString());
          Iterator iter = keys.iterator();
          while(iter.hasNext()){
              String key = (String)iter.next();
              String val = (String)ggSeq.getAttribute(key);
              temp = key + val + "\n";
              if(!key.equalsIgnoreCase("sequence"))
                  out.write(temp.getBytes());
          }

          //end element
          out.write("END".getBytes());
          out.write("\n".getBytes());
          out.write("\n".getBytes());

      }else
          throw new IOException("outputstream is invalid");

      return true;
    }
}

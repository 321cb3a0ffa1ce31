/*
 * Standalone timing run that fills a presized HashMap and Vector with the decimal strings of a
 * counter, printing progress every 10,000 entries.
 */
package at.ixdavan.genome.biojava.db.repository;

import java.util.HashMap;
import java.util.Vector;

public class MapTest {

    public void runMapBenchmark(){
        int amount = 2000000;
        HashMap<String, String> map = new HashMap<String,String>(amount*125/100);
        Vector<String> vector = new Vector<String>(amount);

        // The inclusive bound adds 2,000,001 entries, "0" through "2000000".
        for (long i=0;i<=amount;i++){
            if (i % 10000 == 0){
                System.out.println("Amount: "+i);
            }
            map.put(String.valueOf(i), String.valueOf(i));
            vector.add(String.valueOf(i));
        }
        map.clear();
    }

    public static void main(String[] args) {
        new MapTest().runMapBenchmark();
    }
}

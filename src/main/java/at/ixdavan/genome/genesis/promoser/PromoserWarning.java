/*
 * Holds one parsed warning: a type, a text and a list of accession strings that grows by one entry
 * per addAccession call and is read back by index.
 */
package at.ixdavan.genome.genesis.promoser;

import java.util.Vector;

public class PromoserWarning {

    public String type;

    public String text;

    public Vector accessions = new Vector();

    public Vector getAccessions()
    {
        return this.accessions;
    }

    public void setAccessions(Vector accessions)
    {
        this.accessions=accessions;
    }
    
    public void addAccession(String accession)
    {
    	this.accessions.add(accession);
    }
    
    /**
     * Casts the stored element to String. An index outside the list throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getAccession(int index)
    {
        return (String) this.accessions.get(index);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}

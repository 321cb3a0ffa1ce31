/*
 * Pairs a Term with an integer count; both are fixed at construction and only read afterwards.
 */
package at.ixdavan.genome.go.datamodel;

public class TermPair
{
    private Term term;
    private int count;
    
    public TermPair(Term term, int count)
    {
        this.term = term;
        this.count = count;
    }
    
    public int getCount()
    {
        return count;
    }
    
    
    public Term getTerm()
    {
        return term;
    }
    
}

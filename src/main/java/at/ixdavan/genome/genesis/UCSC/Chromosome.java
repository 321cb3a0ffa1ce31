/*
 * Holds one chromosome's name, source file path and numeric attributes. The add methods accumulate
 * into length, start and end, while the setters overwrite them. toString writes the fields
 * tab-separated as name, path, offset, length, end, start, bases.
 */
package at.ixdavan.genome.genesis.UCSC;

public class Chromosome
{
    private String name, path;
    /**
     * offset, length, end and start begin at zero so the add methods accumulate from a clean
     * total; bases is also zero by Java default.
     */
    private long bases, offset = 0, length = 0, end = 0, start = 0;

    public Chromosome(String name, String path)
    {
        this.name = name;
        this.path = path;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getPath()
    {
        return path;
    }

    public void setPath(String path)
    {
        this.path = path;
    }

    public long getBases()
    {
        return bases;
    }

    public void setBases(long bases)
    {
        this.bases = bases;
    }

    public long getLength()
    {
        return length;
    }

    public void setLength(long length)
    {
        this.length = length;
    }

    public void addLength(long length)
    {
        this.length += length;
    }

    public long getStart()
    {
        return start;
    }

    public void setStart(long start)
    {
        this.start = start;
    }

    public void addStart(long start)
    {
        this.start += start;
    }

    public long getEnd()
    {
        return end;
    }

    public void setEnd(long end)
    {
        this.end = end;
    }

    public void addEnd(long end)
    {
        this.end += end;
    }

    public long getOffset()
    {
        return offset;
    }

    public void setOffset(long offset)
    {
        this.offset = offset;
    }


    @Override
    public String toString()
    {
        // Keeps the column order that UCSCAlignment.loadChromosomeInfo reads by position, so a
        // line produced here parses back into the same values.
        return name + "\t" + path + "\t" + getOffset() + "\t" + getLength() + "\t" + getEnd() + "\t" + getStart() + "\t" + getBases();
    }
}

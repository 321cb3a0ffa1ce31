/*
 * Holds the details of one promoter query as plain mutable fields: two identifying strings, a
 * release date, a comment and a status, four sequence-related counts and offsets, a result count
 * and an error message. The constructor fills all eleven fields in one call. Each field also has a
 * getter and setter pair, so an instance can be built in one step and adjusted later. No value is
 * checked, derived or converted anywhere in the class.
 */
package at.ixdavan.genome.genesis.promoser;

public class PromoserReport
{
    private String queryId;

    private String sourceFile;

    private String releaseDate;

    private String comment;

    private String status;

    private int totalSequences;

    private int sequenceCount;

    /**
     * startOffset and windowSize are stored exactly as given, with no range check, so zero or
     * negative values pass through unchanged.
     */
    private int startOffset;

    private int windowSize;

    private int resultCount;

    private String errorMessage;

    /**
     * Arguments are assigned positionally. The first int goes to totalSequences and the second
     * (seqcount) to sequenceCount. Both are plain ints, so the compiler will not catch a swap, and
     * callers must keep this order.
     */
    public PromoserReport(String qid, String sourceFile, String releaseDate, String comment, String status, int totalSequences, int seqcount, int startOffset, int windowSize, int resultCount, String errorMessage)
    {
        this.queryId = qid;
        this.sourceFile = sourceFile;
        this.releaseDate = releaseDate;
        this.comment = comment;
        this.status = status;
        this.totalSequences = totalSequences;
        this.sequenceCount = seqcount;
        this.startOffset = startOffset;
        this.windowSize = windowSize;
        this.resultCount = resultCount;
        this.errorMessage = errorMessage;
    }

    public String getQueryId()
    {
        return queryId;
    }

    public void setQueryId(String queryId)
    {
        this.queryId = queryId;
    }

    public String getComment()
    {
        return comment;
    }

    public void setComment(String comment)
    {
        this.comment = comment;
    }

    public int getResultCount()
    {
        return resultCount;
    }

    public void setResultCount(int resultCount)
    {
        this.resultCount = resultCount;
    }

    public int getSequenceCount()
    {
        return sequenceCount;
    }

    public void setSequenceCount(int sequenceCount)
    {
        this.sequenceCount = sequenceCount;
    }

    public String getReleaseDate()
    {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate)
    {
        this.releaseDate = releaseDate;
    }


    public String getErrorMessage()
    {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage)
    {
        this.errorMessage = errorMessage;
    }

    public int getStartOffset()
    {
        return startOffset;
    }

    public void setStartOffset(int startOffset)
    {
        this.startOffset = startOffset;
    }

    public String getSourceFile()
    {
        return sourceFile;
    }

    public void setSourceFile(String sourceFile)
    {
        this.sourceFile = sourceFile;
    }

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public int getWindowSize()
    {
        return windowSize;
    }

    public void setWindowSize(int windowSize)
    {
        this.windowSize = windowSize;
    }

    public int getTotalSequences()
    {
        return totalSequences;
    }

    public void setTotalSequences(int totalSequences)
    {
        this.totalSequences = totalSequences;
    }
}

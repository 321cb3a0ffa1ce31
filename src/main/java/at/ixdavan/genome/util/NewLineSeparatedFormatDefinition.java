package at.ixdavan.genome.util;

import at.ixdavan.genome.biojava.db.FormatDefinitionInterface;

/**
 * Implements a special FormatDefinitionInterface that takes line separators in
 * files as definitions of Entry- or Sequencedelimiters.
 * Additionally you can define a number of lines that should be used as header and
 * ignored in index-creation
 */
public class NewLineSeparatedFormatDefinition implements FormatDefinitionInterface
{
    /** Holds value of property headerLines. */
    private int headerLines = NO_HEADER_LINES; 
    
    /** Creates a new instance of NewLineSeparatedFormatDefinition */
    public NewLineSeparatedFormatDefinition()
    {
    }
    
    /**
     * Analgous Constructor that allows to set the number of header lines while instantiating
     * @param nHeaderLines Number of header lines
     */
    public NewLineSeparatedFormatDefinition(int nHeaderLines)
    {
        // Any value other than -1 marks the format as having a header, including 0.
        headerLines = nHeaderLines;
    }
    
    /**
     * returns the Entry Delimiter -> "\n"
     * @return Entry Delimiter
     */
    public String getEntryDelimiter()
    {
        // Each line is one entry.
        return "\n";
    }
    
    /**
     * No second entry delimiter is used.
     * @return null
     */
    public String getSndEntryDelimiter()
    {
        return null;
    }
    
    /**
     * Is entry start delimited? -> No
     * @return true if the entry has a start delimiter
     */
    public boolean isStartDelimited()
    {
        return false;
    } 
    
    /**
     * Checks, if header delimiters should be parsed or not
     * @return true used the user indicated Header lines via constructor
     * false otherwise
     */
    public boolean hasHeader()
    {
        // -1 is the only value meaning no header; the no-argument constructor keeps it.
        if (headerLines != NO_HEADER_LINES)
        {
            return true;
        }
        return false;
    }
    
    /** 
     * Getter for property headerLines.
     * @return Value of property headerLines.
     */
    public int getNHeaderLines() 
    {
        return this.headerLines;
    }

    public String getHeaderDelimiter()
    {
        return FormatDefinitionInterface.HEADER_DELIMITER;    
    }    
}

package at.ixdavan.genome.biojava.db.processor.definition;

/**
 * Interface of an ProcessorDefinition
 */
public interface ProcessorDefinitionInterface {
    /**
     * These are compile-time constants, so the factory switch can use them as case labels. The two
     * values must stay distinct or that switch no longer compiles.
     */
    public static final int JAVA_TYPE = 1;
    /**
     * Also equals the default status in ProcessorDefinition, but the two fields are unrelated.
     */
    public static final int SYSTEM_CALL_TYPE = 2;

    /**
     * Returns the Definition of the Processor
     * @return Returns the description.
     */
    public String getDescription();

    /**
     * Sets the Definition of the Processor
     * @param description The description to set.
     */
    public void setDescription(String description);

    /**
     * Returns the Name of the Processor.
     * @return Returns the name.
     */
    public String getName();

    /**
     * Sets the Name of the Processor.
     * @param name The name to set.
     */
    public void setName(String name);

    /**
     * Returns the Type of this ProcessorType.
     * The type of this Processor:<br>
     * System Call Processor = 2<br>
     * JavaProcessor = 1<br>
     * @return Returns the type.
     */
    int getType();

    /**
     * String representation of this object. Seperates the parameters with spaces
     * @return Return string representation
     */
    public String toString();

    /**
     * The Status of the preprocessor
     * @return Returns the status.
     */
    public int getStatus();

    /**
     * The Status of the preprocessor
     * @param status The status to set.
     */
    public void setStatus(int status);

}

package at.ixdavan.genome.biojava.db.processor.definition;

/**
 * Definition of an Processor.<br>
 * Defines all common properties of different ProcessorTypes
 */
public abstract class ProcessorDefinition implements ProcessorDefinitionInterface {
    private String name = null;
    private String description = null;
    /**
     * -1 matches neither JAVA_TYPE nor SYSTEM_CALL_TYPE. Subclass constructors overwrite it with 1
     * or 2.
     */
    protected int type = -1;
    /**
     * Status defaults to 2 until setStatus is called. No range is checked, so any int is stored.
     */
    private int status = 2;

    /**
     * Returns the Definition of the Processor
     * @return Returns the description.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the Definition of the Processor
     * @param description The description to set.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the Name of the Processor.
     * @return Returns the name.
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the Name of the Processor.
     * @param name The name to set.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the Type of this ProcessorType.
     * The type of this Processor:<br>
     * Database Type System Call Processor = 2<br>
     * Database Type Java Call Processor = 1<br>
     * @return Returns the type.
     */
    public int getType() {
        // Returns the value the subclass constructor assigned: 1 for Java, 2 for system call.
        return this.type;
    }

    /**
     * String representation of this object. Seperates the parameters with spaces
     * @return Return string representation
     */
    @Override
    public String toString() {
        // The type is not part of this text. Subclasses append their own fields after the status.
        StringBuilder returnBuilder = new StringBuilder();
        returnBuilder.append("Name: ");
        returnBuilder.append(this.name);
        returnBuilder.append(" desc: ");
        returnBuilder.append(this.description);
        returnBuilder.append(" stat: ");
        returnBuilder.append(this.status);
        return returnBuilder.toString();
    }


    /**
     * The Status of the preprocessor, 2 by default
     * @return Returns the status.
     */
    public int getStatus() {
        return status;
    }

    /**
     * The Status of the preprocessor
     * @param status The status to set.
     */
    public void setStatus(int status) {
        this.status = status;
    }



}

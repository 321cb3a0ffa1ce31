package at.ixdavan.genome.biojava.db.processor.definition;

/**
 * Definition of a System call to another external Processor
 */
public class SystemCallProcessorDefinition extends ProcessorDefinition {
    /**
     * Null until setCommandPath is called. This class does not override toString, so the path
     * never appears in the string form.
     */
    private String commandPath = null;

    /**
     * Constructor, type is intialized with SYSTEM_CALL_TYPE
     */
    public SystemCallProcessorDefinition() {
        // Fixes the type at 2 (SYSTEM_CALL_TYPE). No setter exists to change it later.
        this.type = ProcessorDefinitionInterface.SYSTEM_CALL_TYPE;
    }


    /**
     * Returns the Path to the System Call
     * The PATH to the Command to execute.<br>
     * @return Returns the commandPath.
     */
    public String getCommandPath() {
        return commandPath;
    }

    /**
     * Sets the Path to the System Call
     * The PATH to the Command to execute.<br>
     * @param commandPath The commandPath to set.
     */
    public void setCommandPath(String commandPath) {
        this.commandPath = commandPath;
    }

}

package at.ixdavan.genome.biojava.db.processor.definition;

/**
 * Factory for creating instances of ProcessorDefinition objects
 */
public class ProcessorDefinitionFactory {

    /**
     * Create a new ProcessorDefinition object of the given type
     * @param type The type
     * @return Return the new Instance or null if invalid type
     */
    public static ProcessorDefinitionInterface create(int type) {
        // Only the two known type codes produce an object.
        switch (type) {
            case ProcessorDefinitionInterface.JAVA_TYPE:
                return new JavaProcessorDefinition();
            case ProcessorDefinitionInterface.SYSTEM_CALL_TYPE:
                return new SystemCallProcessorDefinition();
        }
        // Any other code, including 0 or -1, yields null. Callers that cast or dereference the
        // result must pass a valid type.
        return null;
    }
}

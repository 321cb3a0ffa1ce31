/*
 * Turns a processor definition into a processor by its numeric type. Type 1 loads the named class
 * and calls its public no-argument constructor. Type 2 wraps the definition in a
 * SystemCallProcessor. Any other type yields null. Every reflection failure is printed and
 * rethrown as ProcessorCreationException carrying the cause's message.
 */
package at.ixdavan.genome.biojava.db.processor;

import at.ixdavan.genome.biojava.db.processor.definition.JavaProcessorDefinition;
import at.ixdavan.genome.biojava.db.processor.definition.ProcessorDefinitionInterface;
import at.ixdavan.genome.biojava.db.processor.definition.SystemCallProcessorDefinition;
import at.ixdavan.genome.biojava.exception.ProcessorCreationException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 *
 * Creates ProcessorInterface objects based on a ProcessorDefinitionInterface.
 * Either via reflection or based on a a predefined Processor.
 *
 */
public class ProcessorFactory {

    public ProcessorFactory() {
        super();
    }

    /**
     * Creates the processor described by the given definition.
     *
     * @param pdi the processor definition
     * @return the processor, or null for an unknown type or a class that is no ProcessorInterface
     * @throws ProcessorCreationException if the java processor can not be instantiated
     */
    static public ProcessorInterface createProcessor(ProcessorDefinitionInterface pdi)
            throws ProcessorCreationException {
        ProcessorInterface processor = null;
        // pdi must not be null, and each case casts it, so a type code that does not match the
        // definition's class ends in a ClassCastException.
        switch (pdi.getType()) {
            case 1:
                JavaProcessorDefinition def = (JavaProcessorDefinition) pdi;
                Object instance = null;
                try {
                    // The class name must be fully qualified, as in "com.example.MyProcessor".
                    Class clazz = Class.forName(def.getClassName());
                    // Only a public constructor without parameters is found; a class with only
                    // argument-taking or non-public constructors fails here with
                    // NoSuchMethodException.
                    Constructor constructor = clazz.getConstructor();
                    instance = constructor.newInstance();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    throw new ProcessorCreationException("JAVA_PROCESSOR instantiation failed:" + e.getMessage());
                } catch (SecurityException e) {
                    e.printStackTrace();
                    throw new ProcessorCreationException("JAVA_PROCESSOR instantiation failed:" + e.getMessage());
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    throw new ProcessorCreationException("JAVA_PROCESSOR instantiation failed:" + e.getMessage());
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    throw new ProcessorCreationException("JAVA_PROCESSOR instantiation failed:" + e.getMessage());
                } catch (InstantiationException e) {
                    e.printStackTrace();
                    throw new ProcessorCreationException("JAVA_PROCESSOR instantiation failed:" + e.getMessage());
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    throw new ProcessorCreationException("JAVA_PROCESSOR instantiation failed:" + e.getMessage());
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                    throw new ProcessorCreationException("JAVA_PROCESSOR instantiation failed:" + e.getMessage());
                }
                // An instance that does not implement ProcessorInterface is discarded and null is
                // returned; otherwise it gets the same definition object that was passed in.
                if (instance instanceof ProcessorInterface) {
                    processor = (ProcessorInterface) instance;
                    processor.setDefinition(pdi);
                }

                break;

            case 2:
                SystemCallProcessorDefinition sysDef = (SystemCallProcessorDefinition) pdi;
                // The definition is not passed to setDefinition here; SystemCallProcessor keeps
                // its own cast reference, so its inherited getDefinition returns null.
                processor = new SystemCallProcessor(sysDef);
                break;
        }
        return processor;
    }
}

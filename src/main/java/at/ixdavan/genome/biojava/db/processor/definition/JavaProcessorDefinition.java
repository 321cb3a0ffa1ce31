package at.ixdavan.genome.biojava.db.processor.definition;

/**
 * Definition of a Processor implemented in Java
 */
public class JavaProcessorDefinition extends ProcessorDefinition {
    /**
     * Both fields stay null until set; toString then prints the literal "null" for them.
     */
    private String className = null;
    private String classPath = null;


    /**
     * Constructor, Type is initialized with JAVA_TYPE
     */
    public JavaProcessorDefinition(){
        // Fixes the type at 1 (JAVA_TYPE) on construction. ProcessorDefinition offers no setter,
        // so the type cannot change afterwards.
        this.type = ProcessorDefinitionInterface.JAVA_TYPE;
    }


    /**
     * get the Java className
     * @return Returns the className.
     */
    public String getClassName() {
        return this.className;
    }

    /**
     * Set the Java className
     * @param className The className to set.
     */
    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * get the classpath
     * @return Returns the classPath.
     */
    public String getClassPath() {
        return this.classPath;
    }

    /**
     * set the classpath
     * @param classPath The classPath to set.
     */
    public void setClassPath(String classPath) {
        this.classPath = classPath;
    }

    /**
     * String representation of this object. Seperates the parameters with spaces
     * @return Return string representation
     */
    @Override
    public String toString() {
        // Extends the base text. Example: "Name: genericfastaindexer desc: Generic indexing of
        // fasta databases stat: 2 cn: at.ixdavan.genome.biojava.db.processor.indexer.FastaIndexer
        // cp: null".
        StringBuilder returnBuilder = new StringBuilder(super.toString());
        returnBuilder.append(" cn: ");
        returnBuilder.append(this.className);
        returnBuilder.append(" cp: ");
        returnBuilder.append(this.classPath);
        return returnBuilder.toString();
    }
}

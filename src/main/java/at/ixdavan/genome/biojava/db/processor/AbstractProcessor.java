/*
 * Holds the name, title and definition that processors share, as plain settable fields that all
 * start null; subclasses supply execute and the other ProcessorInterface methods.
 */
package at.ixdavan.genome.biojava.db.processor;

import at.ixdavan.genome.biojava.db.processor.definition.ProcessorDefinitionInterface;

public abstract class AbstractProcessor implements ProcessorInterface {

    private String name = null;

    private String title = null;

    private ProcessorDefinitionInterface definition = null;


    public AbstractProcessor() {
        super();
    }

    public AbstractProcessor(String name) {
        super();
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public ProcessorDefinitionInterface getDefinition() {
        return this.definition;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * ProcessorFactory calls this after creating a java processor reflectively.
     */
    public void setDefinition(ProcessorDefinitionInterface moduleDefinition) {
        this.definition = moduleDefinition;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

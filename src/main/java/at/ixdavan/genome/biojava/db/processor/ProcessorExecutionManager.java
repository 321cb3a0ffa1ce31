/*
 * Declares an empty manager with only a no-argument constructor and no state.
 */
package at.ixdavan.genome.biojava.db.processor;

public class ProcessorExecutionManager {

    public ProcessorExecutionManager() {
        super();
    }
}

package at.ixdavan.genome.util;

import javax.swing.JFrame;

/**
 * An operation whose memory need MemoryCheckDialog checks before it runs.
 */
public interface MemoryConsumer
{
	/** The bytes the operation is estimated to need. */
	long getRequiredMemory();

	JFrame getParentFrame();

	String getDescriptionOfOperation(boolean filterFailedCalculations);
}

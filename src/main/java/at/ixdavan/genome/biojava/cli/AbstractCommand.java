package at.ixdavan.genome.biojava.cli;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Options;

/**
 * A sub-command of a command-line program: its own options and what it does with them.
 */
public abstract class AbstractCommand {

	/**
	 * @return the options of this command, parsed from the arguments after the common options
	 */
	public abstract Options getOptions();

	/**
	 * Runs the command; an exception is reported to the user by its message.
	 */
	public abstract void run(CommandLine commandLine) throws Exception;
}

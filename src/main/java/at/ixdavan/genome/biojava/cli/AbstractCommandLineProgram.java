package at.ixdavan.genome.biojava.cli;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.cli.Options;

/**
 * A command-line program with sub-commands chosen by a common option.
 * Compile skeleton: the bodies are due in a later issue.
 */
public abstract class AbstractCommandLineProgram {

	protected Map<String, AbstractCommand> sub_command_map_ = new HashMap<String, AbstractCommand>();

	public abstract Options getAllCommonOptions();

	public abstract String getProgramName();

	public abstract String getUsageMessage();

	public abstract void setSubCommands();

	public void run_main(String[] args) {
		throw new UnsupportedOperationException("Not implemented yet");
	}
}

package at.ixdavan.genome.biojava.cli;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

/**
 * A command-line program with sub-commands chosen by a common option (-c). The arguments after
 * the common options go to the chosen command.
 */
public abstract class AbstractCommandLineProgram {

	protected Map<String, AbstractCommand> sub_command_map_ = new HashMap<String, AbstractCommand>();

	public abstract Options getAllCommonOptions();

	public abstract String getProgramName();

	public abstract String getUsageMessage();

	public abstract void setSubCommands();

	/**
	 * Parses the common options, runs the chosen command and prints the usage on bad input and the
	 * message of an error.
	 */
	public void run_main(String[] args) {
		setSubCommands();
		CommandLine common;
		try {
			// stops at the first option that is not a common one; the rest belongs to the command
			common = new DefaultParser().parse(getAllCommonOptions(), args, true);
		} catch (ParseException e) {
			printUsage(e.getMessage());
			return;
		}
		String name = common.getOptionValue("c");
		AbstractCommand command = sub_command_map_.get(name);
		if (command == null) {
			printUsage("Unknown command: " + name);
			return;
		}
		CommandLine commandLine;
		try {
			commandLine = new DefaultParser().parse(command.getOptions(), common.getArgs());
		} catch (ParseException e) {
			System.err.println(e.getMessage());
			new HelpFormatter().printHelp(getProgramName() + " -c " + name, command.getOptions(), true);
			return;
		}
		try {
			command.run(commandLine);
		} catch (Exception e) {
			System.err.println("Error: " + e.getMessage());
		}
	}

	private void printUsage(String message) {
		System.err.println(message);
		System.out.println(getProgramName());
		System.out.println(getUsageMessage());
	}
}

package at.ixdavan.genome.genesis.cli;

import at.ixdavan.genome.biojava.cli.AbstractCommandLineProgram;
import at.ixdavan.genome.genesis.ProgramProperties;

import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;

public class GenesisCommandLineProgram extends AbstractCommandLineProgram {

    /**
     * The required "-c" option selects the sub-command by its key in sub_command_map_.
     */
    public Options getAllCommonOptions() {
        // all these options can be accessed by all sub-commands
        Options commonOptions = new Options();
        Option command = new Option("c", "command", true, "define one of these commands:\n\t[ hcl ]");

        commonOptions.addOption(command);

        // the command is needed!
        command.setRequired(true);

        return commonOptions;
    }

    public String getProgramName() {
        return "Genesis Command Line";
    }

    public String getUsageMessage() {
        return "-c <command> [options]\n" +
                "\nAvailable commands:" +
                "\nhcl:\t\tHCL Clustering";
    }

    public void setSubCommands() {
        // "hcl" is the only registered command. It must match the list in the option help and in
        // getUsageMessage.
        sub_command_map_.put("hcl", new HCLCommand());
    }

	public static void run(final String[] args) {
		launch(args);
	}

	public static void launch(final String[] args) {
		// Headless must be set before anything touches AWT, so no window system is needed.
		System.setProperty( "java.awt.headless", "true" );
		final GenesisCommandLineProgram clp = new GenesisCommandLineProgram();
		// Command-line mode is set before run_main, so the command already sees it while it runs.
		ProgramProperties.getInstance().setCommandLineMode(true);
		clp.run_main(args);
	}

}

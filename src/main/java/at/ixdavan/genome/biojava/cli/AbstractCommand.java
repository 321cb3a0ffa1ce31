package at.ixdavan.genome.biojava.cli;

/**
 * A sub-command of a command-line program.
 * Compile skeleton: the body is due in a later issue.
 */
public abstract class AbstractCommand {
}

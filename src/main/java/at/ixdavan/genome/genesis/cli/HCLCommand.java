package at.ixdavan.genome.genesis.cli;

/**
 * The "hcl" command: clusters the given matrix files hierarchically and writes the image and
 * the project.
 * Compile skeleton: the body is due in a later issue.
 */
public class HCLCommand extends AbstractGenesisCommand
{
}

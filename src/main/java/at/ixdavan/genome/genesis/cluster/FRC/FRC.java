package at.ixdavan.genome.genesis.cluster.FRC;

/**
 * The result of the FRC calculation (CALCULATION_MODE_FRC).
 * Compile skeleton: the body is due in a later issue.
 */
public class FRC
{
}

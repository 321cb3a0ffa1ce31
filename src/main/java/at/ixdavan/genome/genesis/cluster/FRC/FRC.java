package at.ixdavan.genome.genesis.cluster.FRC;

/**
 * The result of the FRC calculation (CALCULATION_MODE_FRC) that a result node of the type
 * MODE_FGC holds; the tree selection makes it the current one. It has no members.
 */
public class FRC
{
}

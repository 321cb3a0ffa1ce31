package at.ixdavan.genome.genesis;

import org.tigr.microarray.mev.cluster.gui.IDistanceMenu;

/**
 * Distance menu handed to MeV viewers through GenesisIFramework.
 */
public class GenesisIDistanceMenu implements IDistanceMenu
{
}

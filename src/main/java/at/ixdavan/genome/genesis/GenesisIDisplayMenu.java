package at.ixdavan.genome.genesis;

import org.tigr.microarray.mev.cluster.gui.IDisplayMenu;

/**
 * Display menu handed to MeV viewers through GenesisIFramework.
 */
public class GenesisIDisplayMenu implements IDisplayMenu
{
}

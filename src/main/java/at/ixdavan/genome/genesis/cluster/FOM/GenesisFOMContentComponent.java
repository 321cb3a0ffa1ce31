package at.ixdavan.genome.genesis.cluster.FOM;

import javax.swing.JComponent;

/**
 * The content component of the figure-of-merit viewer; Genesis shows it in place of the
 * drawing area.
 * Compile skeleton: the body is due in a later issue.
 */
public class GenesisFOMContentComponent extends JComponent
{
}

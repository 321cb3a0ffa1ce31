package at.ixdavan.genome.marsclient;

import javax.swing.JFrame;

/**
 * The window of the MARS search GUI; its listener disposes it when an import or export is done.
 */
public class Explorer extends JFrame
{
}

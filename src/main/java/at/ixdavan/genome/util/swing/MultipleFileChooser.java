/*
 * Wraps a multi-selection JFileChooser in a modal dialog: showDialog blocks until the dialog
 * closes, and the chooser's own approve or cancel action records the result and closes it.
 */
package at.ixdavan.genome.util.swing;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileView;

/**
 * Modal dialog for choosing several files at once, with an option panel below the chooser that
 * subclasses fill. showDialog returns 0 when files were chosen.
 */
public class MultipleFileChooser extends JDialog implements ActionListener
{
	protected JPanel optionPanel = new JPanel();
	/**
	 * Stays CANCEL_OPTION unless approve is pressed, so closing the window also reports a cancel;
	 * APPROVE_OPTION is 0.
	 */
	protected int returnValue = JFileChooser.CANCEL_OPTION;
	private JFileChooser chooser;
	/**
	 * Empty, never null, until a selection is approved.
	 */
	private File[] selectedFiles = new File[0];

	public MultipleFileChooser(Frame parent, String directory)
	{
		super(parent, "Open", true);
		chooser = new JFileChooser(directory);
		chooser.setMultiSelectionEnabled(true);
		chooser.addActionListener(this);
		getContentPane().add(chooser, BorderLayout.CENTER);
		getContentPane().add(optionPanel, BorderLayout.SOUTH);
		setSize(600, 500);
		setLocationRelativeTo(parent);
	}

	public int showDialog()
	{
		setVisible(true);
		return returnValue;
	}

	public void actionPerformed(ActionEvent e)
	{
		if (JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand()))
		{
			selectedFiles = chooser.getSelectedFiles();
			returnValue = JFileChooser.APPROVE_OPTION;
		}
		// Any chooser action, approve or cancel, closes the dialog and lets showDialog return.
		dispose();
	}

	public File[] getSelectedFiles()
	{
		return selectedFiles;
	}

	public void addChoosableFileFilter(FileFilter filter)
	{
		chooser.addChoosableFileFilter(filter);
	}

	public void setFileView(FileView fileView)
	{
		chooser.setFileView(fileView);
	}
}

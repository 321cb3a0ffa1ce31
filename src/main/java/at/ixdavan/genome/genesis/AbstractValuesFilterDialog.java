/*
 * Provides a modal gene-filter dialog template: subclasses supply the headline, a list of labelled
 * parameters, an optional description, input validation and a test action. The constructor lays
 * these out at fixed pixel positions next to a filter icon. Apply and Save both depend on
 * validateInput filling selectedIndices with row indices of the current ExpressionMatrix. Save
 * writes those rows as a gene set file through the project handler. Apply asks for confirmation,
 * then imports the rows as new data through FilterDataReaderSpi, whose reader exposes only the
 * selected rows of the existing matrix.
 */
package at.ixdavan.genome.genesis;

import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;
import at.ixdavan.genome.genesis.plugins.DataReader;
import at.ixdavan.genome.genesis.plugins.DataReaderSpi;
import at.ixdavan.genome.genesis.plugins.GenesisIOException;
import at.ixdavan.genome.genesis.plugins.event.GenesisDataReadProgressListener;
import at.ixdavan.genome.util.swing.GenesisDialog;
import at.ixdavan.genome.util.swing.GenesisLabel;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public abstract class AbstractValuesFilterDialog extends GenesisDialog implements ActionListener
{
	/**
	 * All three getters below are called from this class's constructor, before any subclass field
	 * initializer has run, so implementations must not depend on subclass instance fields.
	 */
	protected abstract String getHeadLineText();

	protected abstract FilterParameter[] getParameters();

	protected abstract String getDescription();

	/**
	 * Must set selectedIndices to the chosen row indices and return true to let Apply or Save
	 * proceed. Returning false leaves the dialog open with selectedIndices null.
	 */
	protected abstract boolean validateInput();

	protected abstract void runTest();
	
	protected ExpressionMatrix expressionMatrix;
	private JButton testButton 		= new JButton("Test");
	private JButton applyButton 	= new JButton("Apply");
	private JButton saveButton 		= new JButton("Save...");
	private JButton cancelButton2 	= new JButton("Cancel");
	private JLabel iconLabel2 		= new JLabel();
	private GenesisLabel headlineLabel  = new GenesisLabel("   Filter genes", true, 10);
	protected JLabel subHeadLabel = new JLabel();
	private JPanel contentPanel2 = new JPanel();
	/**
	 * One field per FilterParameter, in the same order as getParameters returned them, so
	 * subclasses can read value i for parameter i.
	 */
	protected JTextField[] valueFields;
	/**
	 * Null after Cancel or after a failed validation; otherwise holds the matrix row indices
	 * picked by validateInput.
	 */
	public Vector<Integer> selectedIndices;

	public AbstractValuesFilterDialog(Genesis genesis, ExpressionMatrix expressionMatrix)
	{
		super(genesis);

		// An abstract method is called here from the superclass constructor; see the rule on the
		// abstract getters above.
		setHeadLineText(getHeadLineText());
		setSubHeadLineText("Specify the parameters for the filter");
		setResizable(true);
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		setModal(true);

		this.expressionMatrix = expressionMatrix;

		ImageIcon imageIcon = new ImageIcon(AbstractValuesFilterDialog.class.getResource("/at/ixdavan/genome/genesis/images/Filter.png"));
		iconLabel2.setIcon(imageIcon);

		iconLabel2.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 20));

		contentPanel2.setLayout(new BorderLayout());
		contentPanel2.add(iconLabel2, BorderLayout.WEST);

		headlineLabel.setFont(new Font("Dialog", Font.BOLD, 11));
		headlineLabel.setForeground(Color.white);

		// Absolute bounds are needed because widgetPanel further down uses a null layout.
		headlineLabel.setBounds(0, 10, 300, 25);

		subHeadLabel.setFont(new Font("Dialog", Font.PLAIN, 11));

		// Placed relative to the icon height, so the subheadline lines up with the lower part of
		// the filter icon.
		subHeadLabel.setBounds(0, imageIcon.getIconHeight() - 10, 300, 20);

		JPanel widgetPanel = new JPanel()
		{
			protected void paintComponent(Graphics g)
			{
				// The hint is set after super.paintComponent, so it affects only what is drawn
				// later with this Graphics, such as child components painted with it.
				super.paintComponent(g);
				((Graphics2D)g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			}
		};

		widgetPanel.setLayout(null);
		widgetPanel.setPreferredSize(new Dimension(320, 200));

		widgetPanel.add(headlineLabel);
		widgetPanel.add(subHeadLabel);

		// Each parameter row is 30 pixels tall starting at y = 50, so with two parameters the rows
		// sit at 50 and 80 and the description starts at 110.
		int yPos = 50;

		FilterParameter[] params = getParameters();

		valueFields = new JTextField[params.length];
		int maxWidth = 0;
		for (int i = 0; i < params.length; i++)
		{
			JLabel labelJLabel = new JLabel(params[i].label);
			// The first pass only measures labels: maxWidth becomes the widest label width, and
			// the second pass uses it as the x position of every text field so all fields line up.
			int m = (int) labelJLabel.getPreferredSize().getWidth();
			maxWidth = m > maxWidth ? m : maxWidth;
			labelJLabel.setBounds(0, yPos, m, 20);
			labelJLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
			widgetPanel.add(labelJLabel);
			yPos += 30;
		}
		// yPos is reset so the second pass places each field on the same row as its label.
		yPos = 50;
		for (int i = 0; i < params.length; i++)
		{
			valueFields[i] = new JTextField();
			valueFields[i].setBounds(maxWidth, yPos, params[i].width, 20);
			widgetPanel.add(valueFields[i]);

			if (params[i].unit != null)
			{
				JLabel labelD = new JLabel(params[i].unit);
				// The unit label follows the field with a 10 pixel gap; for example, maxWidth 90
				// and width 60 put it at x = 160.
				labelD.setBounds(maxWidth + params[i].width + 10, yPos, 100, 20);
				labelD.setFont(new Font("Dialog", Font.PLAIN, 11));
				widgetPanel.add(labelD);
			}
			yPos += 30;
		}

		// A null description adds no text area, leaving the space below the last row empty.
		String description = getDescription();
		if (description != null)
		{
			JTextArea descTextArea = new JTextArea(description);
			descTextArea.setOpaque(false);
			// Drawn under the last parameter row and given a fixed height of 50 pixels; longer
			// text is clipped, not wrapped onto more space.
			descTextArea.setBounds(0, yPos, 300, 50);
			descTextArea.setFont(new Font("Dialog", Font.PLAIN, 11));
			widgetPanel.add(descTextArea);
		}

		contentPanel2.add(widgetPanel, BorderLayout.CENTER);

		testButton.setFocusPainted(false);
		testButton.addActionListener(this);
		
		saveButton.setFocusPainted(false);
		applyButton.setFocusPainted(false);
		
		saveButton.addActionListener(this);
		applyButton.addActionListener(this);

		cancelButton2.setFocusPainted(false);
		cancelButton2.addActionListener(this);

		addButton(testButton);
		addButton(applyButton);
		addButton(saveButton);
		addButton(cancelButton2);

		// T runs the test, Enter applies, Shift+Enter saves and Escape cancels.
		addKeyboardAction(testButton, KeyEvent.VK_T);
		addKeyboardAction(applyButton , KeyEvent.VK_ENTER);
		addKeyboardAction(saveButton , KeyEvent.VK_ENTER, InputEvent.SHIFT_MASK);
		addKeyboardAction(cancelButton2, KeyEvent.VK_ESCAPE);

		setContent(contentPanel2);
	}

	/**
	 * Returns once the dialog is dismissed; the result is null after Cancel, and otherwise
	 * whatever validateInput last stored.
	 */
	public Vector showAndGetSelection()
	{
		showDialog();
		return selectedIndices;
	}
	
	protected void processWindowEvent(WindowEvent e)
	{
		if(e.getID() == WindowEvent.WINDOW_CLOSING)
			dispose();
		super.processWindowEvent(e);
	}

	public void actionPerformed(ActionEvent e)
	{
		// These checks are separate ifs, not an else chain; each button matches at most one of
		// them.
		if(e.getSource() == cancelButton2)
		{
			selectedIndices = null;
			dispose();
		}

		if (e.getSource() == applyButton || e.getSource() == saveButton)
		{
			// Cleared first so that a validation which fails without setting it does not leave an
			// earlier selection behind.
			selectedIndices = null;
			
			// validateInput() is expected to fill selectedIndices
			if(validateInput())
			{
				if(e.getSource() == saveButton)
				{
					// The owner is cast to Genesis here and below, which holds because the
					// constructor passes a Genesis to super.
					File geneSetFile = expressionMatrix.selectGeneSetFile((Genesis) getParent(), null, selectedIndices);
                    // A null file means no file was chosen; the dialog stays open so the user can
                    // try again.
                    if(geneSetFile != null)
					{
						GenesisProjectHandler.saveProject((Genesis) getParent(), expressionMatrix, geneSetFile, false, true, false, false);
						dispose();
					}
				}
				else
				{
					int choice = JOptionPane.showConfirmDialog(
							this,
							"This will erase all clustering results. Are you sure you want to continue?",
							"Apply filter?",
							JOptionPane.YES_NO_OPTION);

					if (choice == JOptionPane.YES_OPTION)
					{
						// The dialog's own SPI is used instead of reading a file, so the import
						// takes its rows from the selection made above.
						GenesisIO.importData((Genesis) getParent(), new FilterDataReaderSpi(), null);
						dispose();
					}
				}
			}
		}

		if(e.getSource() == testButton)
			runTest();
	}

	/**
	 * canRead accepts any source, because its reader ignores the source and takes the data from
	 * the enclosing dialog.
	 */
	class FilterDataReaderSpi extends DataReaderSpi
	{
		@Override
		public boolean canRead(Object o) throws IOException
		{
			return true;
		}

		@Override
		public DataReader createReader(Object o) throws GenesisIOException
		{
			return new FilterDataReader();
		}

		@Override
		public String getName()
		{
			return "Data Filter" + AbstractValuesFilterDialog.this.getHeadLineText();
		}
	}


	/**
	 * Presents the selected rows as one data set: row i of this reader is row
	 * selectedIndices.get(i) of the current matrix, with every column kept. The data set overloads
	 * ignore their index, since there is only one.
	 */
	class FilterDataReader extends DataReader
	{
		GenesisDataReadProgressListener progressListener = null;

		@Override
		public void setProgressListener(GenesisDataReadProgressListener gdrp)
		{
			progressListener = gdrp;
		}

		@Override
		public void readData()
		{
			// Nothing is loaded up front; the values are fetched from the matrix on request, so
			// finishing only means telling the listener.
			fireDataImportComplete();
		}

		@Override
		public void fireDataImportComplete()
		{
			if (progressListener != null)
				progressListener.dataImportComplete(this);
		}

		@Override
		public boolean isValid()
		{
			return true;
		}

		@Override
		public int getColumnCount()
		{
			return expressionMatrix.columnCount;
		}

		@Override
		public int getRowCount()
		{
			// Reads selectedIndices at call time, so it must still hold the selection made when
			// Apply was pressed.
			return selectedIndices.size();
		}

		@Override
		public int getDataSetCount()
		{
			return 1;
		}	

		@Override
		public Vector getUniqueIds()
		{
			Vector genes = new Vector();

			for(int i = 0; i < selectedIndices.size(); i++)
				genes.add(expressionMatrix.getUniqueId(selectedIndices.get(i).intValue()));

			return genes;
		}

		@Override
		public Vector getUniqueIds(int i)
		{
			return getUniqueIds();
		}

		@Override
		public Vector getGeneNames()
		{
			Vector symbols = new Vector();

			for(int i = 0; i < selectedIndices.size(); i++)
				symbols.add(expressionMatrix.getGeneName(selectedIndices.get(i).intValue()));

			return symbols;
		}

		@Override
		public Vector getGeneNames(int i)
		{
			return getGeneNames();
		}

		@Override
		public Vector getColumnNames()
		{
			return expressionMatrix.getColumnNames();
		}

		@Override
		public boolean isTransformed()
		{
			return expressionMatrix.isTransformed();
		}

		@Override
		public boolean isTransformed(int i)
		{
			return isTransformed();
		}

		@Override
		public float getValue(int i, int j)
		{
			// For example, with selectedIndices [3, 7], getValue(1, j) returns
			// expressionMatrix.get(7, j).
			int gi = selectedIndices.get(i).intValue();
			return expressionMatrix.get(gi, j);
		}

		@Override
		public boolean hasRowWeights()
		{
			return expressionMatrix.hasRowWeights();
		}

		@Override
		public boolean hasColumnWeights()
		{
			return expressionMatrix.hasColumnWeights();
		}

		@Override
		public boolean hasRowAnnotations()
		{
			return expressionMatrix.hasRowAnnotations();
		}

		@Override
		public float getRowWeight(int i)
		{
			int gi = selectedIndices.get(i).intValue();
			return expressionMatrix.getRowWeight(gi);
		}

		@Override
		public float getRowScore(int i)
		{
			int gi = selectedIndices.get(i).intValue();
			return expressionMatrix.getRowScore(gi);
		}

		@Override
		public float getRowFactor(int i)
		{
			int gi = selectedIndices.get(i).intValue();
			return expressionMatrix.getRowFactors()[gi];
		}

		@Override
		public String getDataName()
		{
			return "Filtered data";
		}

		@Override
		public String getDescription()
		{
			return null;
		}

		@Override
		public String getCreatorName()
		{
			return ProgramProperties.getInstance().getProgramName();
		}
	}
}

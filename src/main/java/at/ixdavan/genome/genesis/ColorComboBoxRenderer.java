/*
 * Renders combo box entries that are themselves JLabels by copying each label's text and colours
 * onto this one label, which is returned for every cell.
 */
package at.ixdavan.genome.genesis;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class ColorComboBoxRenderer extends JLabel implements ListCellRenderer
{
	
	private static final long serialVersionUID = -1502703333576708412L;

	
	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
	    // Because the same instance is reused, a value that is not a JLabel keeps the previous
	    // cell's text and colours.
	    if (value instanceof JLabel) 
	    {
	    	JLabel theLabel = (JLabel)value;
	        setText(theLabel.getText());
	        setBackground(theLabel.getBackground());
	        setForeground(theLabel.getForeground());
	        // Opacity is required for the copied background to be painted.
	        setOpaque(true);
	    }
	    return this;
	}

	
	@Override
	public void paint(Graphics g)
	{
	    super.paint(g);
	}
}

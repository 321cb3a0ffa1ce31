package at.ixdavan.genome.genesis.cluster.PCA;

import at.ixdavan.genome.genesis.cluster.Result3D;
import at.ixdavan.genome.util.swing.GenesisDialog;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JTextField;

/**
 * The selection area of the 3-D result view: the centre and the size of the box, in scene units,
 * in which the data range spans -3 to 3 on each axis.
 * OK is reported to the view, which reads the values and rebuilds its scene.
 */
public class PCASelectionAreaDialog extends GenesisDialog
{
	public JButton okButton = new JButton("OK");
	private JButton cancelButton = new JButton("Cancel");
	private JTextField[] fields;
	private float[] values;

	public PCASelectionAreaDialog(Frame parent, Result3D result3D, float x, float y, float z, float width, float height, float depth)
	{
		super(parent);
		setTitle("Selection Area");
		setHeadLineText("Selection Area");
		setSubHeadLineText("Centre and size of the selection box; the data span -3 to 3 on each axis");
		values = new float[] { x, y, z, width, height, depth };
		fields = PCAResultConfigDialog.createFields(this, new String[] { "Centre X:", "Centre Y:", "Centre Z:", "Width:", "Height:", "Depth:" }, values);

		okButton.addActionListener(result3D);
		cancelButton.addActionListener(this);
		addButton(okButton);
		addButton(cancelButton);
		addKeyboardAction(cancelButton, KeyEvent.VK_ESCAPE);
		pack();
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation((screen.width - getWidth()) / 2, (screen.height - getHeight()) / 2);
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == cancelButton)
			dispose();
	}

	public float getSelectionX()
	{
		return PCAResultConfigDialog.getValue(fields[0], values[0]);
	}

	public float getSelectionY()
	{
		return PCAResultConfigDialog.getValue(fields[1], values[1]);
	}

	public float getSelectionZ()
	{
		return PCAResultConfigDialog.getValue(fields[2], values[2]);
	}

	public float getSelectionWidth()
	{
		return PCAResultConfigDialog.getValue(fields[3], values[3]);
	}

	public float getSelectionHeight()
	{
		return PCAResultConfigDialog.getValue(fields[4], values[4]);
	}

	public float getSelectionDepth()
	{
		return PCAResultConfigDialog.getValue(fields[5], values[5]);
	}
}

package at.ixdavan.genome.genesis.cluster.PCA;

import at.ixdavan.genome.genesis.cluster.Result3D;
import at.ixdavan.genome.util.swing.GenesisDialog;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The options of the 3-D result view: the size of points and spheres and the data range that
 * fills each axis. OK is reported to the view, which reads the values and rebuilds its scene.
 */
public class PCAResultConfigDialog extends GenesisDialog
{
	public JButton okButton = new JButton("OK");
	private JButton cancelButton = new JButton("Cancel");
	private JTextField[] fields;
	private float[] values;

	public PCAResultConfigDialog(Frame parent, Result3D result3D, float pointSize, float sphereSize, float scaleX, float scaleY, float scaleZ)
	{
		this(parent, result3D, "3D View Options", "Size of points and spheres and the data range of each axis", new String[] { "Point size:", "Sphere size:", "Range X:",
				"Range Y:", "Range Z:" }, new float[] { pointSize, sphereSize, scaleX, scaleY, scaleZ });
	}

	/**
	 * A row of label and text field for each value.
	 */
	protected PCAResultConfigDialog(Frame parent, Result3D result3D, String title, String subHeadLine, String[] labels, float[] values)
	{
		super(parent);
		setTitle(title);
		setHeadLineText(title);
		setSubHeadLineText(subHeadLine);
		this.values = values;

		JPanel panel = new JPanel();
		panel.setLayout(null);
		panel.setPreferredSize(new Dimension(460, 25 * labels.length + 30));
		fields = new JTextField[labels.length];
		for (int i = 0; i < labels.length; i++)
		{
			JLabel label = new JLabel(labels[i]);
			label.setFont(new Font("Dialog", Font.BOLD, 11));
			label.setBounds(25, 20 + 25 * i, 120, 20);
			fields[i] = new JTextField(String.valueOf(values[i]));
			fields[i].setBounds(150, 20 + 25 * i, 180, 20);
			panel.add(label);
			panel.add(fields[i]);
		}
		setContent(panel);

		okButton.addActionListener(result3D);
		cancelButton.addActionListener(this);
		addButton(okButton);
		addButton(cancelButton);
		addKeyboardAction(cancelButton, KeyEvent.VK_ESCAPE);
		pack();
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation((screen.width - getWidth()) / 2, (screen.height - getHeight()) / 2);
	}

	/**
	 * @return the number in the field of the value, or the value it started with if it holds none
	 */
	protected float getValue(int value)
	{
		try
		{
			return Float.parseFloat(fields[value].getText().trim());
		}
		catch (NumberFormatException e)
		{
			return values[value];
		}
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == cancelButton)
			dispose();
	}

	public float getPointSize()
	{
		return getValue(0);
	}

	public float getSphereSize()
	{
		return getValue(1);
	}

	public float getScaleX()
	{
		return getValue(2);
	}

	public float getScaleY()
	{
		return getValue(3);
	}

	public float getScaleZ()
	{
		return getValue(4);
	}
}

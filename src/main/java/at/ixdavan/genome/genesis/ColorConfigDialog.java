package at.ixdavan.genome.genesis;

import at.ixdavan.genome.util.swing.GenesisDialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Chooses the colours of the expression image: one box each for positive values, zero, negative
 * values and missing values. OK stores them as the colour schema of the program properties and
 * redraws the image.
 */
public class ColorConfigDialog extends GenesisDialog
{
	private static final String[] ROLES = { "Positive values", "Zero", "Negative values", "Missing values" };
	private static final String[] NAMES = { "Red", "Green", "Blue", "Yellow", "Cyan", "Magenta", "Orange", "Black", "White", "Gray" };
	private static final Color[] COLORS = { Color.red, Color.green, Color.blue, Color.yellow, Color.cyan, Color.magenta, Color.orange, Color.black, Color.white, Color.gray };

	private JComboBox<JLabel>[] colorBoxes = new JComboBox[ROLES.length];

	public ColorConfigDialog(Genesis genesis)
	{
		super(genesis);
		setTitle("Adjust Colors");
		setHeadLineText("Adjust Colors");
		setSubHeadLineText("Choose the colours of the expression image");

		JPanel center = new JPanel(new GridLayout(ROLES.length, 2, 10, 8));
		center.setBorder(BorderFactory.createEmptyBorder(20, 25, 20, 25));
		center.setPreferredSize(new Dimension(420, 170));

		Color[] current = ProgramProperties.getInstance().getColorSchema().getColors();
		for (int i = 0; i < ROLES.length; i++)
		{
			colorBoxes[i] = new JComboBox<JLabel>();
			colorBoxes[i].setRenderer(new ColorComboBoxRenderer());
			for (int j = 0; j < COLORS.length; j++)
				colorBoxes[i].addItem(colorLabel(NAMES[j], COLORS[j]));

			// A colour that is not in the list is kept as the selected entry.
			int index = Arrays.asList(COLORS).indexOf(current[i]);
			if (index < 0)
			{
				colorBoxes[i].addItem(colorLabel("Current", current[i]));
				index = COLORS.length;
			}
			colorBoxes[i].setSelectedIndex(index);

			JLabel roleLabel = new JLabel(ROLES[i]);
			roleLabel.setFont(new Font("Dialog", Font.BOLD, 11));
			center.add(roleLabel);
			center.add(colorBoxes[i]);
		}
		setContent(center);

		addApproveButton("OK");
		addCancelButton("Cancel");

		if (showDialog() == RESULT_APPROVE)
		{
			Color[] colors = new Color[ROLES.length];
			for (int i = 0; i < ROLES.length; i++)
				colors[i] = ((JLabel)colorBoxes[i].getSelectedItem()).getBackground();
			ProgramProperties.getInstance().setColorSchema(new BaseColorSchema(colors, 0, 0, null));

			genesis.headerPanel.repaint();
			if (genesis.expressionMatrix != null)
				genesis.calculateImage();
		}
	}

	private static JLabel colorLabel(String name, Color color)
	{
		JLabel label = new JLabel(name);
		label.setBackground(color);
		// Light colours get black text, dark ones white.
		label.setForeground(color.getRed() * 3 + color.getGreen() * 6 + color.getBlue() > 1275 ? Color.black : Color.white);
		return label;
	}
}

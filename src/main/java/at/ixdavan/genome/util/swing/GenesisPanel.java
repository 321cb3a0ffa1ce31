package at.ixdavan.genome.util.swing;

import at.ixdavan.genome.genesis.BaseColorSchema;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/**
 * Panel whose background follows a colour schema: a vertical gradient from the schema's primary
 * to its secondary colour, or the primary colour alone when the gradient is switched off.
 */
public class GenesisPanel extends JPanel
{
	private static final BaseColorSchema[] SCHEMAS = new BaseColorSchema[]
	{
		new BaseColorSchema(new Color[] { Color.white, new Color(220, 228, 240), new Color(60, 100, 166), new Color(0, 0, 80) }, 0, 0, null),
		new BaseColorSchema(new Color[] { new Color(60, 100, 166), new Color(0, 0, 80), Color.white, Color.lightGray }, 0, 0, null)
	};

	private final boolean gradient;
	private BaseColorSchema colorSchema = SCHEMAS[0];

	public GenesisPanel(boolean gradient)
	{
		this.gradient = gradient;
	}

	/**
	 * @param index 0 = light (white to pale blue), 1 = dark (blue to navy)
	 */
	public void setColorSchema(int index)
	{
		colorSchema = SCHEMAS[index];
		repaint();
	}

	protected void paintComponent(Graphics g)
	{
		Graphics2D g2 = (Graphics2D) g;
		if (gradient)
			g2.setPaint(new GradientPaint(0, 0, colorSchema.getPrimaryColor(), 0, getHeight(), colorSchema.getSecondaryColor()));
		else
			g2.setColor(colorSchema.getPrimaryColor());
		g2.fillRect(0, 0, getWidth(), getHeight());
	}
}

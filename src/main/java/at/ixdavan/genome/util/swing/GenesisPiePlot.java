package at.ixdavan.genome.util.swing;

import java.text.AttributedString;

import org.jfree.chart.labels.PieSectionLabelGenerator;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.DatasetUtilities;
import org.jfree.data.general.PieDataset;

/**
 * A pie plot that labels only the sections of at least a given share of the pie.
 */
public class GenesisPiePlot extends PiePlot
{
	/** in percent of the pie */
	private double minimumLabelShare;

	public GenesisPiePlot(PieDataset dataset)
	{
		super(dataset);
	}

	/**
	 * @param percent the smallest share of the pie, in percent, whose section is labelled
	 */
	public void setMinimumArcAngleToDrawLabels(double percent)
	{
		minimumLabelShare = percent;
		fireChangeEvent();
	}

	/**
	 * The generator labels the sections of at least the minimum share.
	 */
	public void setLabelGenerator(final PieSectionLabelGenerator generator)
	{
		super.setLabelGenerator(generator == null ? null : new PieSectionLabelGenerator()
		{
			public String generateSectionLabel(PieDataset dataset, Comparable key)
			{
				Number value = dataset.getValue(key);
				double total = DatasetUtilities.calculatePieDatasetTotal(dataset);
				if (value == null || total <= 0 || value.doubleValue() * 100 / total < minimumLabelShare)
					return null;
				return generator.generateSectionLabel(dataset, key);
			}

			public AttributedString generateAttributedSectionLabel(PieDataset dataset, Comparable key)
			{
				String label = generateSectionLabel(dataset, key);
				return label == null ? null : new AttributedString(label);
			}
		});
	}
}

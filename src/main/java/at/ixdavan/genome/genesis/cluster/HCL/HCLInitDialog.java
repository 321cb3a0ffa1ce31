/*
 * Builds a dialog for choosing whether genes and samples are clustered and which linkage to use;
 * the distance name passed in is only displayed. The check boxes and combo box are public so
 * callers can read them, and getLinkage turns the combo box's selected index into an HCL linkage
 * code.
 */
package at.ixdavan.genome.genesis.cluster.HCL;

import at.ixdavan.genome.util.swing.GenesisDialog;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Dialog which is used to configure the hierarchical clustering: what is clustered and the
 * linkage. The distance is the one chosen in the Distance menu.
 */
public class HCLInitDialog extends GenesisDialog
{
	/** Linkage names in the order of LINKAGES. */
	private static final String[] LINKAGE_NAMES = { "Average linkage", "Complete linkage", "Single linkage", "Ward linkage", "Group average", "Centroid linkage", "Median linkage" };
	/**
	 * Parallel to LINKAGE_NAMES: index i of the combo box yields LINKAGES[i], so a new name must
	 * get its code at the same index.
	 */
	private static final int[] LINKAGES = { HCL.AVERAGE_LINKAGE, HCL.COMPLETE_LINKAGE, HCL.SINGLE_LINKAGE, HCL.WARD_LINKAGE, HCL.GROUP_AVERAGE_LINKAGE, HCL.CENTROID_LINKAGE, HCL.MEDIAN_LINKAGE };

	public JCheckBox genesBox = new JCheckBox("Cluster genes", true);
	public JCheckBox samplesBox = new JCheckBox("Cluster samples", false);
	/**
	 * Starts with its first item selected, so getSelectedIndex stays within 0..6 unless the
	 * selection is cleared.
	 */
	public JComboBox<String> linkageBox = new JComboBox<String>(LINKAGE_NAMES);

	public HCLInitDialog(Frame parent, String distanceName)
	{
		super(parent);
		setTitle("Hierarchical Clustering");
		setHeadLineText("Hierarchical Clustering");
		setSubHeadLineText("Specify the parameters for hierarchical clustering");

		Font boldFont = new Font("Dialog", Font.BOLD, 11);
		JPanel panel = new JPanel();
		// With no layout manager, each component is placed by its setBounds call, and the
		// preferred size fixes the panel's size.
		panel.setLayout(null);
		panel.setPreferredSize(new Dimension(420, 130));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		JLabel clusterLabel = new JLabel("Cluster:");
		clusterLabel.setFont(boldFont);
		clusterLabel.setBounds(25, 20, 120, 20);
		// The two boxes are independent, so both or neither may be checked.
		genesBox.setBounds(150, 20, 200, 20);
		samplesBox.setBounds(150, 40, 200, 20);
		JLabel linkageLabel = new JLabel("Linkage:");
		linkageLabel.setFont(boldFont);
		linkageLabel.setBounds(25, 70, 120, 20);
		linkageBox.setBounds(150, 70, 200, 20);
		JLabel distanceLabel = new JLabel("Distance:");
		distanceLabel.setFont(boldFont);
		distanceLabel.setBounds(25, 95, 120, 20);
		JLabel distanceValue = new JLabel(distanceName);
		distanceValue.setBounds(150, 95, 260, 20);

		panel.add(clusterLabel);
		panel.add(genesBox);
		panel.add(samplesBox);
		panel.add(linkageLabel);
		panel.add(linkageBox);
		panel.add(distanceLabel);
		panel.add(distanceValue);
		setContent(panel);

		addApproveButton("Ok");
		addCancelButton("Cancel");
	}

	/**
	 * @return one of the HCL linkage codes
	 */
	public int getLinkage()
	{
		// For example, selecting "Ward linkage" (index 3) returns HCL.WARD_LINKAGE.
		return LINKAGES[linkageBox.getSelectedIndex()];
	}
}

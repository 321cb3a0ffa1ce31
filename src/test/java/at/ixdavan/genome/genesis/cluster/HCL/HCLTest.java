package at.ixdavan.genome.genesis.cluster.HCL;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;

import java.awt.Color;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class HCLTest
{
	/** Four genes of one sample at 0, 1, 3 and 7, with the Manhattan distance. */
	private static HCL cluster(int linkage) throws Exception
	{
		float[] values = { 0, 1, 3, 7 };
		ExpressionMatrix matrix = new ExpressionMatrix(values.length, 0, 1);
		for (int i = 0; i < values.length; i++)
			matrix.set(i, 0, values[i]);
		matrix.setDistanceFunction(8);
		HCL hcl = new HCL(matrix);
		hcl.setGenesClustered(true);
		hcl.setLinkage(linkage);
		hcl.calculateSilently();
		hcl.selectDataset(true);
		return hcl;
	}

	/**
	 * Merge heights follow the Lance-Williams update of each linkage; the median one also
	 * subtracts a quarter of the merged pair's distance for clusters after the merged pair.
	 */
	@Test
	public void linkageHeights() throws Exception
	{
		int[] linkages = { HCL.SINGLE_LINKAGE, HCL.COMPLETE_LINKAGE, HCL.AVERAGE_LINKAGE, HCL.MEDIAN_LINKAGE };
		float[][] heights = { { 1, 2, 4 }, { 1, 3, 7 }, { 1, 2.5f, 5.25f }, { 1, 2.25f, 4.5625f } };
		for (int l = 0; l < linkages.length; l++)
		{
			HCL hcl = cluster(linkages[l]);
			for (int m = 0; m < 3; m++)
				assertEquals("linkage " + linkages[l] + " merge " + m, heights[l][m], hcl.getHeights()[hcl.getNodeOrder()[m]], 1e-5);
		}
	}

	/** The project XML gives back the tree, the heights and the clusters. */
	@Test
	public void xmlRoundTrip() throws Exception
	{
		HCL hcl = cluster(HCL.AVERAGE_LINKAGE);
		hcl.setName("my tree");
		hcl.addCluster(Color.red, "pair", hcl.getNodeOrder()[0], true);
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Node node = hcl.toXml(doc);

		HCL loaded = new HCL(hcl.matrix);
		loaded.initFromNode(node);
		loaded.selectDataset(true);
		assertEquals("my tree", loaded.getTitle());
		assertArrayEquals(hcl.getGeneChild1(), loaded.getGeneChild1());
		assertArrayEquals(hcl.getHeights(), loaded.getHeights(), 0f);
		assertArrayEquals(hcl.getGeneLeafOrder(), loaded.getGeneLeafOrder());
		HCL.HCLCluster cluster = loaded.getGeneClusters().get(0);
		assertEquals("pair", cluster.getTitle());
		assertArrayEquals(new int[] { 0, 1 }, cluster.getGeneNodeIds());
	}
}

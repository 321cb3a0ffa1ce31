/*
 * Tests the terrain map layout. The menu test places the 30 genes and checks three things: the
 * largest distance inside any set is smaller than the smallest distance between sets; the highest
 * grid cell lies within 0.05 of some gene; and positions and heights survive saving and reopening.
 * The second test gives the static layout method a triangle of known sides and compares the ratios
 * of the distances.
 */
package at.ixdavan.genome.genesis.cluster.TRN;

import static at.ixdavan.genome.genesis.cluster.AnalysisTestSupport.click;
import static at.ixdavan.genome.genesis.cluster.AnalysisTestSupport.set;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import at.ixdavan.genome.genesis.Genesis;
import at.ixdavan.genome.genesis.cluster.AnalysisTestSupport;
import at.ixdavan.genome.util.swing.LeafInfo;

import java.io.File;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

public class TerrainTest
{
	/**
	 * Each of the three sets of genes lies apart from the others on the map, on its own mountain.
	 */
	@Test
	public void terrainMapFromTheMenuPutsEachSetOnItsOwnMountainAndIsShownSavedAndDeleted() throws Exception
	{
		Genesis genesis = AnalysisTestSupport.load();
		click("Gene Expression Terrain Map");

		DefaultMutableTreeNode node = (DefaultMutableTreeNode)genesis.clusterTreeFolder.getLastChild();
		TerrainGUI terrain = (TerrainGUI)((LeafInfo)node.getUserObject()).getContent().get(0);
		// inside grows to the largest same-set distance and between shrinks to the smallest
		// cross-set distance. Because j stays below i, each pair is visited once.
		float inside = 0f;
		float between = Float.POSITIVE_INFINITY;
		for (int i = 0; i < 30; i++)
			for (int j = 0; j < i; j++)
			{
				float d = (float)Math.hypot(terrain.positions[i][0] - terrain.positions[j][0], terrain.positions[i][1] - terrain.positions[j][1]);
				if (set(genesis, i) == set(genesis, j))
					inside = Math.max(inside, d);
				else
					between = Math.min(between, d);
			}
		assertTrue(inside + " " + between, inside < between);
		// the highest point of the map is close to a gene
		int[] top = { 0, 0 };
		for (int x = 0; x < terrain.heights.length; x++)
			for (int y = 0; y < terrain.heights.length; y++)
				if (terrain.heights[x][y] > terrain.heights[top[0]][top[1]])
					top = new int[] { x, y };
		float nearest = Float.POSITIVE_INFINITY;
		for (float[] position : terrain.positions)
			nearest = Math.min(nearest, (float)Math.hypot(position[0] - (top[0] + 0.5f) / terrain.heights.length, position[1] - (top[1] + 0.5f) / terrain.heights.length));
		assertTrue(nearest < 0.05f);

		AnalysisTestSupport.openAll(genesis, node);
		assertSame(terrain.getContentComponent(), genesis.rightScrollPane.getViewport().getView());

		DefaultMutableTreeNode reopened = AnalysisTestSupport.saveAndReopen(genesis, genesis.clusterTreeFolder, new File("target/terrain-project.txt").getAbsoluteFile());
		TerrainGUI loaded = (TerrainGUI)((LeafInfo)reopened.getUserObject()).getContent().get(0);
		// Positions must come back exactly (tolerance 0), and heights to within 1e-6.
		assertArrayEquals(terrain.positions[29], loaded.positions[29], 0f);
		assertEquals(terrain.heights[50][50], loaded.heights[50][50], 1e-6f);
		AnalysisTestSupport.renameAndDelete(genesis, reopened);
	}

	/**
	 * A right triangle of sides 3, 4 and 5 keeps its shape on the map.
	 */
	@Test
	public void theLayoutKeepsTheDistancesOfThePoints()
	{
		// Row i holds the distances to the earlier points: d(1,0) = 3, d(2,0) = 4 and d(2,1) = 5.
		// Only the ratios are checked, so any scaling of the layout passes: b / a = 4 / 3 and c /
		// a = 5 / 3.
		float[][] p = TerrainGUI.layout(new float[][] { {}, { 3f }, { 4f, 5f } });
		double a = Math.hypot(p[0][0] - p[1][0], p[0][1] - p[1][1]);
		double b = Math.hypot(p[0][0] - p[2][0], p[0][1] - p[2][1]);
		double c = Math.hypot(p[1][0] - p[2][0], p[1][1] - p[2][1]);
		assertEquals(4.0 / 3, b / a, 1e-3);
		assertEquals(5.0 / 3, c / a, 1e-3);
	}
}

package at.ixdavan.genome.genesis.blast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.lang.reflect.Field;

import org.junit.Test;

/**
 * The HSP plot with BLOSUM62 scores.
 */
public class BlastScoringPanelTest
{
	@Test
	public void blosum62IsReadAsASymmetricTableAndResiduesOutsideItScoreAsTheStop()
	{
		BlastMatrix matrix = BlastMatrix.getInstance();
		assertEquals("BLOSUM62", matrix.getName());
		assertEquals(11f, matrix.getScore("W", "W"), 0f);
		assertEquals(-3f, matrix.getScore("w", "a"), 0f);
		assertEquals(-4f, matrix.getScore("-", "A"), 0f);
		String residues = "ARNDCQEGHILKMFPSTWYVBZX*";
		for (int i = 0; i < residues.length(); i++)
			for (int j = 0; j < residues.length(); j++)
				assertEquals(matrix.getScore(residues.substring(i, i + 1), residues.substring(j, j + 1)), matrix.getScore(residues.substring(j, j + 1), residues.substring(i, i + 1)), 0f);
	}

	@Test
	public void theHspIsPlottedWithTheScoresAndIdentitiesOfItsColumns() throws Exception
	{
		BlastScoringPanel panel = new BlastScoringPanel();
		panel.setHsp(new BlastHSP("HEAG-W", "HDAGAW"));
		assertArrayEquals(new float[] { 8, 2, 4, 6, -4, 11 }, (float[])field(panel, "scores"), 0f);
		assertArrayEquals(new int[] { 1, 0, 1, 1, 0, 1 }, (int[])field(panel, "matches"));

		panel.setSize(300, 200);
		BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
		panel.paint(image.getGraphics());
		// the score line is blue
		boolean scoreLine = false;
		for (int x = 0; x < 300; x++)
			for (int y = 0; y < 200; y++)
				scoreLine |= (image.getRGB(x, y) & 0xff) - (image.getRGB(x, y) >> 16 & 0xff) > 50;
		assertTrue(scoreLine);
	}

	private static Object field(Object object, String name) throws Exception
	{
		Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(object);
	}
}

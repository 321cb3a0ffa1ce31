/*
 * Two JUnit tests exercise the Venn diagram chart. The first reads group names and counts from a
 * text file, builds a diagram and shows it in a window, ignoring any exception. The second draws a
 * three-group diagram into an image and then checks the links in its image map.
 */
package at.ixdavan.genome.charts.venn;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JFrame;

import org.jfree.chart.ChartPanel;
import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class VennDiagramTest {
	/** Sets the diagram in a frame. 
	 */
	@Test
	public void showDiagramFromFile () {
		try {
			FileInputStream fstream = new FileInputStream("src/test/resources/testdata/out_res.txt");
			DataInputStream in = new DataInputStream(fstream);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			// The first line holds comma-separated group names and the second holds
			// space-separated integer counts.
			String[] groupNames = br.readLine().split(",");
			String[] cLine = br.readLine().split(" ");
			Integer[] counts = new Integer[cLine.length];
			for(int i = 0; i < cLine.length; i++) {
				counts[i] = Integer.parseInt(cLine[i]);
			}
			IncidenceDataset dataset = new IncidenceDataset(groupNames, counts);
			VennDiagram diagram = new VennDiagram(dataset);
			diagram.setTitle("Alignment Comparisment");
			ChartPanel panel = new ChartPanel(diagram);
			
		    JFrame frame = new JFrame();
		    frame.add(panel);
		    frame.setVisible(true);
		}
		catch(Exception e) {
			
		}
		
	}

	/** Draws three groups into an image and checks the image map of the drawn regions.
	 */
	@Test
	public void drawsDiagramWithImageMap() {
		Map<String, Collection<Object>> map = new LinkedHashMap<String, Collection<Object>>();
		map.put("A", Arrays.<Object>asList(1, 2, 3));
		map.put("B", Arrays.<Object>asList(3, 4));
		map.put("C", Arrays.<Object>asList(3, 5));
		VennDiagram diagram = new VennDiagram(new IncidenceDataset(map));
		BufferedImage image = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = image.createGraphics();
		// Drawing must come first: getImageMap throws IllegalStateException until draw has laid
		// out the ellipses.
		diagram.draw(g2, new Rectangle2D.Double(0, 0, 400, 400));
		g2.dispose();

		// With followEllipses true, class names are group names joined by "_". Region links carry
		// no extra parameters, so the closing quote right after c=A_B_C matches the three-group
		// region, not the total link, which ends in &tip=true.
		String imageMap = diagram.getVennPlot().buildLinkUrl("venn", null, null, null, "page.html", "c", "_", "tip", true);
		assertTrue(imageMap.contains("page.html?c=A\""));
		assertTrue(imageMap.contains("page.html?c=A_B_C\""));
	}
}

package at.ixdavan.genome.charts.venn;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import javax.swing.JFrame;

import org.jfree.chart.ChartPanel;
import org.junit.Test;

public class VennDiagramTest {
	/** Sets the diagram in a frame. 
	 */
	@Test
	public void showDiagramFromFile () {
		// Reads group names from the first line, comma-separated, and integer counts from the
		// second, space-separated.
		try {
			FileInputStream fstream = new FileInputStream("D:\\sliki\\out_res.txt");
			DataInputStream in = new DataInputStream(fstream);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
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
			
		    // The frame is shown and the test returns without waiting; any exception, including a
		    // missing file, is swallowed, so the test passes.
		    JFrame frame = new JFrame();
		    frame.add(panel);
		    frame.setVisible(true);
		}
		catch(Exception e) {
			
		}
		
	}
}

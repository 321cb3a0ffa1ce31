package at.ixdavan.genome.genesis.cluster.PCA;

import at.ixdavan.genome.genesis.Genesis;
import at.ixdavan.genome.genesis.cluster.Result3D;
import at.ixdavan.genome.util.swing.LeafInfo;
import at.ixdavan.genome.util.swing.LogPanel;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A 3-D view of a PCA or correspondence analysis result (MODE_PCA_3D and the other 3-D modes): a
 * Result3D shown in place of the expression image, with a File menu for its image and print
 * commands. The popup of the view becomes the first content of its tree leaf.
 */
public class PCA3DView extends JPanel
{
	private static Log log = LogFactory.getLog(PCA3DView.class);

	private Genesis genesis;
	private Result3D result3D;
	private LeafInfo leaf;

	/**
	 * @param leaf the tree leaf of the view that shows the view's popup, or null
	 */
	public PCA3DView(Genesis genesis, Result3D result3D, LeafInfo leaf)
	{
		super(new BorderLayout());
		this.genesis = genesis;
		this.result3D = result3D;
		this.leaf = leaf;
	}

	/**
	 * Builds the scene the first time; later calls rebuild it with the current groups and keep the
	 * rotation. Then the view is shown.
	 */
	public void createContent(LogPanel logPanel)
	{
		try
		{
			if (getComponentCount() == 0)
			{
				result3D.initScene();
				JMenu menu = new JMenu("File");
				result3D.addStyledMenu(menu);
				for (String label : new String[] { " Save image", " Page Setup", " Print Preview", " Print" })
				{
					JMenuItem item = new JMenuItem(label);
					item.addActionListener(result3D);
					result3D.addMenuItem(menu, item);
				}
				add(result3D, BorderLayout.CENTER);
				if (leaf != null)
					leaf.getContent().add(0, result3D.getPopupMenu());
			}
			else if (getComponent(0) == result3D)
				result3D.rebuildScene(logPanel);
		}
		catch (Throwable e)
		{
			log.error("The 3-D view can not be shown", e);
			removeAll();
			add(new JLabel("  The 3-D view needs Java 3D and OpenGL: " + e), BorderLayout.CENTER);
		}
		genesis.setRightComponent(this);
	}
}

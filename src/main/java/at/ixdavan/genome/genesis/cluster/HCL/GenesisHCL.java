/*
 * Ties a hierarchical clustering to the program window. The first constructor asks for parameters,
 * then either sends a job to the Genesis server or computes the clustering on a background thread.
 * setHCL then builds the result node under the clustering results folder, with centroid,
 * expression and cluster-information children. The result view paints dendrograms and the heat map
 * through an HCLPainter; a click picks the nearest merge node of a dendrogram, and the popup turns
 * that subtree into a cluster or removes a cluster. Gene clusters made here also get tree nodes
 * and a gene group, and the HCL reports removals back through clusterRemoved so their nodes are
 * dropped.
 */
package at.ixdavan.genome.genesis.cluster.HCL;

import at.ixdavan.genome.genesis.Genesis;
import at.ixdavan.genome.genesis.GenesisServerConnection;
import at.ixdavan.genome.genesis.Group;
import at.ixdavan.genome.genesis.ProgramProperties;
import at.ixdavan.genome.genesis.cluster.ClusteringResult;
import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;
import at.ixdavan.genome.util.MemoryCheckDialog;
import at.ixdavan.genome.util.ProgressListener;
import at.ixdavan.genome.util.SearchResult;
import at.ixdavan.genome.util.swing.GenesisTable;
import at.ixdavan.genome.util.swing.LeafInfo;
import at.ixdavan.genome.util.swing.ProgressBar;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The GUI of an HCL result: the result node with its views under the clustering results folder,
 * selection of subtrees in the dendrogram, clusters made from them, and the cluster tables. It is
 * also the ClusteringResult of its node, so renaming the node renames the HCL.
 */
public class GenesisHCL implements ClusteringResult, HCLListener
{
	private static Log log = LogFactory.getLog(GenesisHCL.class);

	/**
	 * Colours are handed out in turn by cluster count, so the ninth cluster gets red again.
	 */
	private static final Color[] CLUSTER_COLORS = { Color.red, Color.blue, new Color(0, 160, 0), Color.orange, Color.magenta, Color.cyan, Color.pink, Color.gray };

	private Genesis genesis;
	private ExpressionMatrix expressionMatrix;
	private HCL hcl;
	private HCLPainter painter;
	/**
	 * One panel serves every refresh of the result node; it always paints through the current
	 * painter field.
	 */
	private ResultPanel resultPanel = new ResultPanel();
	private DefaultMutableTreeNode resultNode, centroidNode, expressionNode;

	/**
	 * Asks for the parameters, checks the memory and calculates the clustering in the background;
	 * the result node is added when it is done.
	 */
	public GenesisHCL(Genesis genesis, ExpressionMatrix expressionMatrix)
	{
		this.genesis = genesis;
		this.expressionMatrix = expressionMatrix;

		HCLInitDialog dialog = new HCLInitDialog(genesis, getDistanceName(genesis));
		// Cancelling, or ticking neither genes nor samples, ends construction here, leaving this
		// object without an HCL or a tree node.
		if (dialog.showDialog() != HCLInitDialog.RESULT_APPROVE || !(dialog.genesBox.isSelected() || dialog.samplesBox.isSelected()))
			return;

		final HCL newHCL = new HCL(expressionMatrix);
		newHCL.setGenesClustered(dialog.genesBox.isSelected());
		newHCL.setSamplesClustered(dialog.samplesBox.isSelected());
		newHCL.setLinkage(dialog.getLinkage());
		newHCL.setName(newHCL.getLinkageName());
		newHCL.setOwner(this);
		// The server path returns before the memory check and the local calculation, so this
		// object never gets a result node of its own.
		if (ProgramProperties.getInstance().isServerAvailable())
		{
			// the Genesis server calculates it; the result comes back under Server Jobs
			Element job = GenesisServerConnection.getInstance().createJob("HCL", newHCL.getTitle(), expressionMatrix);
			job.setAttribute("genes", String.valueOf(newHCL.isGenesClustered()));
			job.setAttribute("samples", String.valueOf(newHCL.isSamplesClustered()));
			job.setAttribute("linkage", String.valueOf(dialog.getLinkage()));
			GenesisServerConnection.getInstance().sendJob(genesis, job);
			return;
		}
		if (!MemoryCheckDialog.checkMemory(newHCL))
			return;

		final ProgressBar progressBar = new ProgressBar(genesis, "Calculating hierarchical clustering", 100);
		// Forwards progress to the bar; close does nothing because the bar is disposed on the
		// event thread once the calculation ends.
		final ProgressListener listener = new ProgressListener()
		{
			public String getText() { return progressBar.getTitle(); }
			public void setText(String text) { progressBar.setTitle(text); }
			public void set(int number) { progressBar.set(number); }
			public void close() { }
			public int getProgressBarUnits() { return 100; }
		};
		// The clustering runs off the event thread so the window stays responsive. All Swing work
		// afterwards, including disposing the bar and adding the tree node, goes back to the event
		// thread through invokeLater.
		new Thread(new Runnable()
		{
			public void run()
			{
				Exception failure = null;
				try
				{
					newHCL.computeClustering(listener);
				}
				catch (Exception e)
				{
					log.error("HCL calculation failed", e);
					failure = e;
				}
				final Exception finalFailure = failure;
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						progressBar.dispose();
						if (finalFailure != null)
							GenesisHCL.this.genesis.showError("The hierarchical clustering failed: " + finalFailure);
						else
						{
							setHCL(newHCL);
							// resultNode exists only after setHCL, so the selection must follow
							// that call.
							GenesisHCL.this.genesis.tree.setSelectionPath(new TreePath(resultNode.getPath()));
						}
					}
				});
			}
		}, "HCL").start();
	}

	/**
	 * Shows a calculated or loaded clustering under the clustering results folder.
	 */
	public GenesisHCL(Genesis genesis, HCL hcl)
	{
		this.genesis = genesis;
		this.expressionMatrix = hcl.matrix;
		setHCL(hcl);
	}

	private void setHCL(HCL newHCL)
	{
		hcl = newHCL;
		hcl.setOwner(this);
		hcl.addListener(this);
		painter = new HCLPainter(hcl);
		// -1 means no search hit is highlighted.
		painter.setHighlightIndex(-1);

		// The result node is inserted into the tree model only at the end of this method. Until
		// then, addNode attaches children with plain add, which needs no tree model events.
		resultNode = new DefaultMutableTreeNode(new LeafInfo(hcl.getTitle(), Genesis.MODE_HCL, this));
		centroidNode = addNode(resultNode, "Centroid Views", Genesis.MODE_HCL_CENTROID_VIEW_ALL, null);
		expressionNode = addNode(resultNode, "Expression Views", Genesis.MODE_HCL_EXPRESSION_VIEW, null);
		if (hcl.isGenesClustered())
			addNode(resultNode, "Gene Clusters", Genesis.MODE_HCL_GENE_CLUSTER_INFORMATION, null);
		if (hcl.isSamplesClustered())
			addNode(resultNode, "Sample Clusters", Genesis.MODE_HCL_SAMPLE_CLUSTER_INFORMATION, null);
		for (HCL.HCLCluster cluster : hcl.getGeneClusters())
			addClusterNodes(cluster);
		genesis.treeModel.insertNodeInto(resultNode, genesis.clusterTreeFolder, genesis.clusterTreeFolder.getChildCount());
		genesis.currentHCL = this;
	}

	private DefaultMutableTreeNode addNode(DefaultMutableTreeNode parent, String name, int mode, HCL.HCLCluster cluster)
	{
		LeafInfo leaf = new LeafInfo(name, mode, this);
		// The cluster, or null for folder nodes, is appended to the leaf's content.
		// showClusterProfiles reads it back as element 1 and treats null as "all clusters".
		leaf.getContent().add(cluster);
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(leaf);
		// A result node without a parent has not been inserted yet. Once it is, new nodes must go
		// through the tree model so the visible tree updates.
		if (resultNode.getParent() != null)
			genesis.treeModel.insertNodeInto(node, parent, parent.getChildCount());
		else
			parent.add(node);
		return node;
	}

	private void addClusterNodes(HCL.HCLCluster cluster)
	{
		// Each gene cluster gets a node under Centroid Views and one under Expression Views. Both
		// are kept on the cluster so clusterRemoved can take them out.
		cluster.treeNode = addNode(centroidNode, cluster.getTitle(), Genesis.MODE_HCL_CENTROID_VIEW, cluster);
		cluster.secondaryTreeNode = addNode(expressionNode, cluster.getTitle(), Genesis.MODE_HCL_EXPRESSION_VIEW, cluster);
	}

	/**
	 * @return the name of the distance selected in the Distance menu
	 */
	public static String getDistanceName(Genesis genesis)
	{
		// Returns the text of the first selected radio item in the Distance menu, or a fixed name
		// when none is selected.
		for (Component item : genesis.genesisMenu.distanceMenu.getMenuComponents())
			if (item instanceof JRadioButtonMenuItem && ((JRadioButtonMenuItem)item).isSelected())
				return ((JRadioButtonMenuItem)item).getText().trim();
		return "Default distance";
	}

	public JFrame getFrame()
	{
		return genesis;
	}

	/**
	 * Shows the view of the current drawing mode.
	 */
	public void refresh()
	{
		// Only MODE_HCL shows the dendrogram panel, sized first; every other mode that reaches
		// here shows the profile charts.
		if (genesis.drawingMode == Genesis.MODE_HCL)
		{
			resultPanel.updateSize();
			genesis.setPanel(resultPanel);
		}
		else
			showClusterProfiles();
		// Queued behind setPanel's change: the views have no use for the sample header above
		// them, and the result paints its own in cluster order.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				// Runs after the panel switch queued by setPanel, so the header it clears is the
				// one installed for the new view.
				genesis.rightScrollPane.setColumnHeaderView(null);
			}
		});
	}

	/**
	 * Centroid or expression view of the cluster of the selected node, or of all gene clusters.
	 */
	private void showClusterProfiles()
	{
		HCL.HCLCluster selected = null;
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)genesis.tree.getLastSelectedPathComponent();
		// A node whose leaf content has a second entry names one cluster; a null there, or no such
		// entry, leaves selected null and shows all gene clusters.
		if (node != null && node.getUserObject() instanceof LeafInfo && ((LeafInfo)node.getUserObject()).getContent().size() > 1)
			selected = (HCL.HCLCluster)((LeafInfo)node.getUserObject()).getContent().get(1);

		Vector<String> titles = new Vector<String>();
		Vector<int[]> members = new Vector<int[]>();
		Vector<Color> colors = new Vector<Color>();
		for (HCL.HCLCluster cluster : hcl.getGeneClusters())
		{
			if (selected == null || selected == cluster)
			{
				titles.add(cluster.getTitle());
				members.add(cluster.getGeneNodeIds());
				colors.add(cluster.getColor());
			}
		}
		// Every mode except the expression view draws centroids, so the "all" centroid node and a
		// single centroid node both get bars.
		genesis.setPanel(new ClusterProfilePanel(expressionMatrix, titles, members, colors, genesis.drawingMode != Genesis.MODE_HCL_EXPRESSION_VIEW));
	}

	public void clearSearch()
	{
		painter.setHighlightIndex(-1);
		resultPanel.repaint();
	}

	/**
	 * Marks the row of the found gene (content 0) in the result view and scrolls to it.
	 */
	public void showSearchResult(SearchResult searchResult)
	{
		// The search result holds the gene's matrix row. The loop turns it into its position in
		// the drawn leaf order; with no order, the row index is used unchanged. For example, order
		// {2, 0, 1} and gene 0 give position 1.
		int gene = ((Integer)searchResult.getContent()).intValue();
		int position = gene;
		int[] order = hcl.getGeneLeafOrder();
		for (int i = 0; order != null && i < order.length; i++)
			if (order[i] == gene)
				position = i;

		// When another view is showing, the result node is selected first so the highlighted row
		// becomes visible.
		if (genesis.drawingMode != Genesis.MODE_HCL)
			genesis.tree.setSelectionPath(new TreePath(resultNode.getPath()));
		painter.setHighlightIndex(position);
		painter.setHighlightY(painter.getOriginY() + position * expressionMatrix.getRowHeight());
		resultPanel.repaint();
		// The rectangle reaches 100 pixels above and below the row so the hit scrolls into view
		// with context. Scrolling is queued behind the repaint and any view switch.
		final Rectangle row = new Rectangle(0, painter.getHighlightY() - 100, 1, 200 + expressionMatrix.getRowHeight());
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				resultPanel.scrollRectToVisible(row);
			}
		});
	}

	public ClusteringResult getClusteringResult()
	{
		return hcl;
	}

	public GenesisTable getGeneClusterTable()
	{
		return new ClusterTable(true);
	}

	public GenesisTable getSampleClusterTable()
	{
		return new ClusterTable(false);
	}

	// ------------------------------------------------------------------ ClusteringResult

	public Node toXml(Document doc)
	{
		return hcl.toXml(doc);
	}

	public void setName(String name)
	{
		hcl.setName(name);
	}

	// ------------------------------------------------------------------ clusters

	/**
	 * Makes a cluster of the subtree selected in the gene (or else the sample) dendrogram; a gene
	 * cluster also becomes a gene group.
	 */
	public void createCluster()
	{
		// A selected gene node takes precedence. select never leaves both a row and a column set,
		// because a column is looked up only when no row was found.
		boolean genes = painter.getSelectedRow() >= 0;
		int root = genes ? painter.getSelectedRow() : painter.getSelectedColumn();
		if (root < 0)
			return;
		Vector<HCL.HCLCluster> clusters = genes ? hcl.getGeneClusters() : hcl.getSampleClusters();
		// Title and colour follow the number of existing clusters of that kind; for example, with
		// 8 gene clusters the new one is "Cluster 9" in red.
		String title = "Cluster " + (clusters.size() + 1);
		Color color = CLUSTER_COLORS[clusters.size() % CLUSTER_COLORS.length];

		hcl.selectDataset(genes);
		hcl.addCluster(color, title, root, genes);
		// Reads the new cluster back as the last element of the cluster vector fetched before
		// addCluster.
		HCL.HCLCluster cluster = clusters.lastElement();
		// Only gene clusters become a group and get tree nodes; sample clusters appear only in the
		// sample cluster table.
		if (genes)
		{
			cluster.group = expressionMatrix.createGroup(title, cluster.getGeneNodeIds(), color);
			genesis.addGroup(cluster.group, false);
			addClusterNodes(cluster);
		}
		resultPanel.repaint();
	}

	/**
	 * Removes the cluster that holds the selected node.
	 */
	public void removeCluster()
	{
		boolean genes = painter.getSelectedRow() >= 0;
		int node = genes ? painter.getSelectedRow() : painter.getSelectedColumn();
		// findCluster is asked only with a selected node; with nothing selected, nothing is
		// removed.
		HCL.HCLCluster cluster = node < 0 ? null : hcl.findCluster(node, genes, true);
		if (cluster == null)
			return;
		Group group = cluster.group;
		hcl.removeCluster(cluster, genes);
		// Deletes the gene-group tree node whose content holds this cluster's group; a cluster
		// without a group skips the loop.
		for (int i = 0; group != null && i < genesis.geneGroupFolder.getChildCount(); i++)
		{
			DefaultMutableTreeNode groupNode = (DefaultMutableTreeNode)genesis.geneGroupFolder.getChildAt(i);
			if (((LeafInfo)groupNode.getUserObject()).getContent().contains(group))
				genesis.treeModel.removeNodeFromParent(groupNode);
		}
		resultPanel.repaint();
	}

	/**
	 * The HCL calls this back when a cluster goes. The node fields are cleared afterwards so a
	 * repeated call removes nothing twice.
	 */
	public void clusterRemoved(HCL.HCLCluster cluster, boolean genes)
	{
		if (cluster.treeNode != null)
			genesis.treeModel.removeNodeFromParent(cluster.treeNode);
		if (cluster.secondaryTreeNode != null)
			genesis.treeModel.removeNodeFromParent(cluster.secondaryTreeNode);
		cluster.treeNode = null;
		cluster.secondaryTreeNode = null;
	}

	public void datasetSelected(boolean genes)
	{
	}

	public void datasetSaved(boolean genes)
	{
	}

	public void arraysReset(boolean genes)
	{
	}

	/**
	 * @return the internal node of the gene (genes true) or sample tree nearest to the point, if
	 * closer than 10 pixels, else -1
	 */
	private int findNode(Point point, boolean genes)
	{
		// A dendrogram that was not calculated has no positions to search.
		if (genes ? !hcl.isGenesClustered() : !hcl.isSamplesClustered())
			return -1;
		Point[] positions = genes ? hcl.genePositions : hcl.samplePositions;
		int count = genes ? expressionMatrix.getGeneCount() : expressionMatrix.getSampleCount();
		int found = -1;
		// Starting at 10 means only nodes closer than 10 pixels qualify; on a tie the lower index
		// is kept.
		double best = 10;
		// Only indices count to 2 * count - 2, the count - 1 merge nodes, are tested; with 4 genes
		// these are 4, 5 and 6.
		for (int i = count; i < 2 * count - 1; i++)
		{
			double distance = point.distance(positions[i]);
			if (distance < best)
			{
				best = distance;
				found = i;
			}
		}
		return found;
	}

	/**
	 * Dendrograms and heat map; a click selects the nearest subtree, the right button opens the
	 * cluster popup.
	 */
	private class ResultPanel extends JPanel
	{
		private JPopupMenu popup = new JPopupMenu();

		ResultPanel()
		{
			setBackground(Color.white);
			JMenuItem item = new JMenuItem("Create cluster");
			item.addActionListener(e -> createCluster());
			popup.add(item);
			item = new JMenuItem("Remove cluster");
			item.addActionListener(e -> removeCluster());
			popup.add(item);
			addMouseListener(new MouseAdapter()
			{
				public void mousePressed(MouseEvent e)
				{
					// The gene tree is tried first, and the sample tree only when no gene node is
					// near.
					int row = findNode(e.getPoint(), true);
					int column = row < 0 ? findNode(e.getPoint(), false) : -1;
					// A right click on empty space keeps the existing selection, so the popup acts
					// on it. Any other click selects the nodes found, or clears the selection with
					// -1.
					if (SwingUtilities.isRightMouseButton(e) && (row >= 0 || column >= 0 || painter.getSelectedRow() >= 0 || painter.getSelectedColumn() >= 0))
					{
						if (row >= 0 || column >= 0)
							select(row, column);
						popup.show(ResultPanel.this, e.getX(), e.getY());
					}
					else
						select(row, column);
				}
			});
		}

		private void select(int row, int column)
		{
			painter.setSelectedRow(row);
			painter.setSelectedColumn(column);
			repaint();
		}

		/**
		 * Paints once off screen, since the painter finds the extent of the picture while
		 * painting.
		 */
		void updateSize()
		{
			// The 1-by-1 throwaway image only gives the painter a graphics context to measure
			// with.
			Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
			painter.paint(g, 0, 0, 1, 1);
			g.dispose();
			// Adds a 20-pixel border beyond the painted extent so the scroll pane shows the whole
			// picture.
			setPreferredSize(new Dimension(painter.getRightEdge() + 20, painter.getBottomY() + 20));
			revalidate();
		}

		protected void paintComponent(Graphics g)
		{
			super.paintComponent(g);
			painter.paint((Graphics2D)g, 0, 0, getWidth(), getHeight());
		}
	}

	/**
	 * One row per gene or sample cluster: name, colour and size.
	 */
	private class ClusterTable extends GenesisTable
	{
		ClusterTable(boolean genes)
		{
			// Cells are read-only, because the table only reports the clusters.
			DefaultTableModel model = new DefaultTableModel(new Object[] { "Cluster", "Color", genes ? "Genes" : "Samples", "Group" }, 0)
			{
				public boolean isCellEditable(int row, int column)
				{
					return false;
				}
			};
			for (HCL.HCLCluster cluster : genes ? hcl.getGeneClusters() : hcl.getSampleClusters())
			{
				Color c = cluster.getColor();
				// The colour is shown as an RGB triple, and the size as the leaf span; for
				// example, leaves 3 to 7 give 5.
				model.addRow(new Object[] { cluster.getTitle(), "(" + c.getRed() + "," + c.getGreen() + "," + c.getBlue() + ")",
						Integer.valueOf(cluster.lastLeaf - cluster.firstLeaf + 1), cluster.hasGroup() ? cluster.group.getName() : "" });
			}
			setModel(model);
		}
	}
}

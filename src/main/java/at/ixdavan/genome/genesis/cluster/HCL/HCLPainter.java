/*
 * Draws a hierarchical clustering view into a Graphics2D: an optional column header, sample
 * cluster bars, a gene dendrogram on the left, a sideways sample dendrogram above, the heatmap,
 * selection shading, a crosshair, gene cluster bars and gene labels to the right. paint stacks
 * these from the top by growing a vertical offset h, and moves the heatmap's left edge x past the
 * gene tree. It records rightEdge, bottomY, originX and originY for callers to read once painting
 * is done. The clustering keeps a current dataset chosen by selectDataset; sample-side steps
 * switch it to false and then back to true. computeHeight and paintTree scale merge heights into
 * pixels in the same way, so the space paint reserves for a tree matches the tree that is drawn.
 */
package at.ixdavan.genome.genesis.cluster.HCL;

import at.ixdavan.genome.genesis.ProgramProperties;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;

public class HCLPainter
{
	/**
	 * Shared with callers and replaceable through setClustering; paint and the tree methods read
	 * its arrays and matrix on every call.
	 */
	private HCL clustering;
	/** Dendrogram scale */
	private double scale = 1.0;
	/** Upper limit for the dendrogram scale factor */
	private double maxScale = Double.POSITIVE_INFINITY;
	/** Indicator for selected row */
	private int selectedRow = -1;
	/** Indicator for selected column */
	private int selectedColumn = -1;
	/** X-position of crosshair */
	private int crosshairX = -1;
	/** Y-position of crosshair */
	private int crosshairY = -1;
	/** Index of row to be highlighted by horizontal line */
	private int highlightIndex = -1;
	/** Y position of horizontal line */
	private int highlightY;
	/** Image observer used when drawing the heatmap image */
	private java.awt.image.ImageObserver imageObserver;
	/** X-position of right edge of the painted area */
	private int rightEdge;
	/** Y-position of bottom edge of painted heatmap */
	private int bottomY;
	/** X-position of upper-left corner of heatmap */
	private int originX;
	/** Y-position of upper-left corner of heatmap */
	private int originY;
	/** Horizontal margin */
	private int marginX = 10;
	/** Vertical margin */
	private int marginY = 10;
	/** Font for cluster labels */
	private Font font = new Font("Dialog", Font.PLAIN, 20);

	public HCLPainter(HCL clustering)
	{
		this.clustering = clustering;
	}

	/**
	 * The header is drawn at y 0 and h starts at 0, so content is laid out from the top of g;
	 * width and height bound the shading and crosshair areas.
	 */
	public void paint(Graphics2D g, int x, int y, int width, int height)
	{
		if(clustering.isGenesClustered())
		{
			clustering.selectDataset(true);
			// Selecting the true dataset first makes computeHeight measure the gene tree, so the
			// heatmap starts just past it: marginX 10 and a tree 120 pixels deep give x = 131.
			x = marginX + computeHeight() + 1;
			ProgramProperties.getInstance().setDendrogramOffset(x);
		}
		ProgramProperties.getInstance().setSampleCount(clustering.getSampleLeafOrder());
		int h = 0;
		/** Paint the header unless it is hidden and no gene labels are shown */
		if(ProgramProperties.getInstance().isClusterHeaderHidden() && !ProgramProperties
				.getInstance().isGeneLabelsShown())
		{
		}
		else
		{
			clustering.matrix.paint(g, x, 0, clustering.getSampleLeafOrder(), false);
			// Everything painted after this point is pushed below the header.
			h = clustering.matrix.getHeaderHeight();
		}
		g.setFont(font);
		FontMetrics fm = g.getFontMetrics();
		int fontoffset = 0;
		int headerSize = 0;
		int clusterLabels = 0;
		int geneLabels = 0;
		int geneClusters = 0;
		int clusterLabelWidth = 0;
		rightEdge = 0;
		bottomY = 0;
		/** Paint the sample clusters. */
		for(int i = 0; i < clustering.getSampleClusters().size(); i++)
		{
			// If any sample cluster has a non-empty title, every bar moves down by one font size,
			// which leaves room for the titles to sit above the bars.
			if(clustering.getSampleClusters().get(i).title.length() > 0)
			{
				fontoffset = font.getSize();
			}
		}
		for(int i = 0; i < clustering.getSampleClusters().size(); i++)
		{
			HCL.HCLCluster c = clustering.getSampleClusters().get(i);
			clusterLabelWidth = fm.stringWidth(c.title);
			int ypos = h;
			// Bars are inset by 1 pixel and shortened by 2 so that adjacent clusters stay apart:
			// firstLeaf 2, lastLeaf 4 and column width 10 give xpos = x + 21 and length 28.
			int xpos = x + (c.firstLeaf * clustering.matrix.getColumnWidth() + 1);
			int lngth = (c.lastLeaf - c.firstLeaf + 1) * clustering.matrix.getColumnWidth() - 2;
			g.setColor(c.color);
			g.drawString(c.title, xpos + lngth / 2 - clusterLabelWidth / 2, ypos + fontoffset);
			g.fillRect(xpos, ypos + ((fontoffset + 5)), lngth, 10);
		}
		if(clustering.getSampleClusters().size() > 0)
		{
			// Reserves the bar band: the bar is 10 pixels high and starts at fontoffset + 5, so 20
			// + fontoffset leaves 5 pixels of space below it.
			h += 20 + fontoffset;
		}
		/** Reserve space for the sample dendrogram */
		if(clustering.isSamplesClustered())
		{
			clustering.selectDataset(false);
			// The sideways sample tree is drawn upward from the heatmap's top edge, so its depth
			// plus a 10-pixel gap is reserved above the heatmap; it is measured on the false
			// dataset.
			h += 10 + computeHeight();
			clustering.selectDataset(true);
		}
		/** Paint the gene dendrogram */
		// Leaves are one row (column) apart, and the trees start in the middle of the first one.
		if(clustering.isGenesClustered())
		{
			// Angle 180 mirrors the tree, so the root sits at marginX and the leaves reach the
			// heatmap's left edge.
			paintTree(g, marginX, h + clustering.matrix.getRowHeight() / 2, marginX,
					clustering.matrix.getRowHeight(), 180, true);
		}
		/** Paint the sample dendrogram (sideways mode) */
		if(clustering.isSamplesClustered())
		{
			clustering.selectDataset(false);
			// At angle 90 paintTree rotates the drawing, so the tree's depth grows upward from h -
			// 1, which is the row just above the heatmap.
			paintTree(g, x + clustering.matrix.getColumnWidth() / 2, h - 1,
					marginX, clustering.matrix.getColumnWidth(), 90, false);
			clustering.selectDataset(true);
		}
		if(clustering.matrix.getImage() == null)
		{
			clustering.matrix.setStartRow(0);
			clustering.matrix.setRowCount(clustering.matrix.getRowCount());
		}
		if(imageObserver != null)
		{
			// With an observer set, the matrix's existing image is drawn as is; without one, the
			// matrix repaints itself in the current gene and sample leaf orders.
			g.drawImage(clustering.matrix.getImage(), x, h, imageObserver);
		}
		else
		{
			clustering.matrix.paint(g, x, h, clustering.getGeneLeafOrder(), clustering
					.getSampleLeafOrder(), false, false);
		}
		// rightEdge starts at the heatmap's right side; the cluster bars and labels painted below
		// push it further right.
		rightEdge = x + clustering.matrix.getImage().getWidth();
		/** Highlight gene subtree, if selected */
		if(selectedRow >= 0 && clustering.isGenesClustered())
		{
			// Elements 0 and 1 are used as the first and last leaf rows of the selected subtree.
			int[] x1x2 = clustering.findLeafRange(selectedRow, null);
			int x1 = x1x2[0];
			int x2 = x1x2[1];
			int clusterSize = x2 - x1;
			// A selection index past the parents array is cleared, and clusterSize -1 skips the
			// highlight; a subtree with a single leaf also gets no highlight, because clusterSize
			// is then 0.
			if(clustering.getGeneParents() != null
					&& selectedRow >= clustering.getGeneParents().length)
			{
				selectedRow = -1;
				clusterSize = -1;
			}
			if(clusterSize > 0)
			{
				g.setColor(new Color(240, 240, 240, 128));
				int nodex = 0;
				if(clustering.getGeneParents()[selectedRow] > -1)
				{
					// The box edge is placed halfway along the branch from the parent to the node:
					// a node at x 80 with its parent at x 40 gives nodex 60. A node whose parent
					// is -1 keeps nodex 0.
					nodex = clustering.genePositions[selectedRow].x -
							(clustering.genePositions[selectedRow].x - clustering
							.genePositions[clustering.getGeneParents()[selectedRow]].x) / 2;
				}
				int nodex2 = width;
				// The box brackets the subtree's rows with 1 pixel to spare: h 100, rows 3 to 5
				// and row height 10 give y1 129 and y2 161.
				int y1 = h + x1 * clustering.matrix.getRowHeight() - 1;
				int y2 = h + (x2 + 1) * clustering.matrix.getRowHeight() + 1;
				// Three translucent fills cover everything outside the box that runs from nodex to
				// the right between y1 and y2.
				g.fillRect(nodex, 0, width, y1);
				g.fillRect(nodex, y2, width, height - y2);
				g.fillRect(0, 0, nodex, height);
				g.setColor(Color.magenta);
				g.drawLine(nodex, y1, width, y1);
				g.drawLine(nodex, y2, nodex2, y2);
				g.drawLine(nodex, y1, nodex, y2);
			}
		}
		/** Highlight sample subtree, if selected */
		if(selectedColumn >= 0 && clustering.isSamplesClustered())
		{
			clustering.selectDataset(false);
			int[] x1x2 = clustering.findLeafRange(selectedColumn, null);
			int x1 = x1x2[0];
			int x2 = x1x2[1];
			int clusterSize = x2 - x1;
			if(clusterSize > 0)
			{
				g.setColor(new Color(240, 240, 240, 128));
				int nodey = -1;
				if(clustering.getSampleParents()[selectedColumn] > -1)
				{
					// The node positions are stored in device coordinates by paintTree, so nodey
					// is halfway between the node's y and its parent's y.
					nodey = clustering.samplePositions[selectedColumn].y -
							(clustering.samplePositions[selectedColumn].y - clustering
							.samplePositions[clustering.getSampleParents()[selectedColumn]]
							.y) /
							2;
				}
				
				int nodey2 = height;
				// Column bounds with 1 pixel of slack: x 131, columns 2 to 4 and width 10 give
				// x1pix 150 and x2pix 182.
				int x1pix = x + x1 * clustering.matrix.getColumnWidth() - 1;
				int x2pix = x + (x2 + 1) * clustering.matrix.getColumnWidth() + 1;
				g.fillRect(0, 0, x1pix, height);
				g.fillRect(x2pix, 0, width - x2pix, height);
				// Above the subtree, shading is applied only when the node has a parent. With the
				// header visible, the strip from y 25 down to the header height stays unshaded.
				if(clustering.getSampleParents()[selectedColumn] > -1)
				{
					if(!ProgramProperties.getInstance().isClusterHeaderHidden())
					{
						g.fillRect(x1pix, 0, x2pix - x1pix, 25);
						g.fillRect(x1pix, clustering.matrix.getHeaderHeight(), x2pix - x1pix, nodey -
								clustering.matrix.getHeaderHeight());
					}
					else
					{
						g.fillRect(x1pix, 0, x2pix - x1pix, nodey);
					}
				}
				g.setColor(Color.magenta);
				// For a node without a parent nodey stays -1, so this top line falls just outside
				// the drawing area.
				g.drawLine(x1pix, nodey, x2pix, nodey);
				g.drawLine(x1pix, nodey, x1pix, nodey2);
				g.drawLine(x2pix, nodey, x2pix, nodey2);
				// Outlines the unshaded header strip between y 25 and the header height above the
				// selected columns.
				if(!ProgramProperties.getInstance().isClusterHeaderHidden()
						&& clustering.getSampleParents()[selectedColumn] > -1)
				{
					g.drawLine(x1pix, 25, x2pix - 2, 25);
					g.drawLine(x1pix, 25, x1pix, clustering.matrix.getHeaderHeight());
					g.drawLine(x2pix - 2, 25, x2pix - 2, clustering.matrix
							.getHeaderHeight());
					g
							.drawLine(x1pix, clustering.matrix.getHeaderHeight(), x2pix - 2, clustering.matrix
									.getHeaderHeight());
				}
			}
		}
		/** Draw the crosshair lines and shade the area before them */
		if(crosshairX > 0)
		{
			// The vertical line runs down from crosshairY, and everything to the left of it is
			// dimmed; a value of -1 turns the crosshair off, because only positive values are
			// drawn.
			g.setColor(Color.red);
			g.drawLine(crosshairX, crosshairY, crosshairX, height - Math.max(0, crosshairY));
			g.setColor(new Color(112, 112, 112, 128));
			g.fillRect(0, 0, crosshairX, height);
		}
		if(crosshairY > 0)
		{
			g.setColor(Color.red);
			// The horizontal line runs right from crosshairX, and the area above it and to the
			// right of crosshairX is dimmed; Math.max treats an unset -1 as 0.
			g.drawLine(crosshairX, crosshairY, width - Math.max(crosshairX, 0), crosshairY);
			g.setColor(new Color(112, 112, 112, 128));
			g.fillRect(crosshairX, 0, width - Math.max(0, crosshairX), crosshairY);
		}
		/** Paint the gene clusters */
		for(int i = 0; i < clustering.getGeneClusters().size(); i++)
		{
			HCL.HCLCluster c = clustering.getGeneClusters().get(i);
			// Each gene cluster bar is 10 pixels wide and sits 10 pixels past the heatmap, with
			// its title starting 20 pixels further on and centred on the bar's rows.
			int xpos = rightEdge + 10;
			int ypos = h + (c.firstLeaf * clustering.matrix.getRowHeight() + 1);
			int sz_hght = (c.lastLeaf - c.firstLeaf + 1) * clustering.matrix.getRowHeight() - 2;
			g.setColor(c.color);
			g.fillRect(xpos, ypos, 10, sz_hght);
			g.drawString(c.title, xpos + 20, ypos + sz_hght / 2 + font.getSize() / 2);
			clusterLabelWidth = fm.stringWidth(c.title);
			if(clusterLabelWidth > clusterLabels)
			{
				clusterLabels = clusterLabelWidth;
			}
		}
		// Widens rightEdge for the bar column and the widest title: a heatmap edge at 500 and a
		// widest title of 60 give 500 + 20 + 70 = 590.
		if(clustering.getGeneClusters().size() > 0)
		{
			rightEdge += 20;
		}
		if(clusterLabels > 0)
		{
			rightEdge += clusterLabels + 10;
		}
		/** Paint the labels for genes if the rows are high enough */
		if(clustering.matrix.getRowHeight() >= 10)
		{
			g.setColor(ProgramProperties.getInstance().getGeneLabelColor());
			clustering.matrix.paintLabels(g, rightEdge + 10, h - 1, clustering
					.getGeneLeafOrder(), false, false);
			geneLabels = clustering.matrix.getLabelWidth();
			rightEdge += geneLabels + 10;
		}
		bottomY = h + clustering.matrix.getImage().getHeight();
		g.setColor(new Color(198, 214, 239));
		// The two lines bracket one row, starting at highlightY; highlightY is taken as set and is
		// not derived from highlightIndex.
		if(highlightIndex >= 0)
		{
			int ypos = highlightY;
			/** Paint the horizontal highlighting lines */
			g.drawLine(x, ypos, width, ypos);
			g.drawLine(x, ypos + clustering.matrix.getRowHeight(), width, ypos + clustering.matrix
					.getRowHeight());
		}
		originX = x;
		originY = h;
		// The reported right edge is at least the configured right margin past the heatmap's left
		// side.
		rightEdge = Math.max(ProgramProperties.getInstance().getRightMargin() + x, rightEdge);
	}

	/**
	 * Creates a dendrogram for display.
	 *
	 * @param g             Graphics context
	 * @param x             x-coordinate of tree origin
	 * @param y             y-coordinate of tree origin
	 * @param verticalShift Not used
	 * @param size          Display height of rows (if vertical), or display width of columns
	 *                      (if horizontal)
	 * @param angle         Rotation angle
	 * @param rows          <tt>true</tt>=render tree for rows, <tt>false</tt>=render tree for
	 *                      columns
	 * @return Rectangle Bounding rectangle of tree
	 */
	public Rectangle paintTree(Graphics2D g, int x, int y, int verticalShift, int size,
			int angle, boolean rows)
	{
		int temp;
		int ypos = 0;
		// Keeps the unrotated origin for the returned rectangle, because x and y are swapped below
		// in rotated mode.
		int startX = x;
		int startY = y;
		if(angle == 90)
		{
			/** Rotate the drawing and exchange the coordinates */
			g.rotate(-Math.PI / 2.0);
			ypos = -y;
			y = x;
			// Under a -90 degree rotation a drawn point (a, b) lands at device (b, -a), so x = -y
			// makes the tree depth grow upward from the given y, and y = x runs the leaves along
			// the columns.
			x = ypos;
		}
		int p1, p2, n, v1, v2, h1, h2;
		int treeWidth = computeHeight();
		// Indexed by node number; leaves are never written, so they keep depth 0.
		int[] height = rows ? new int[2 * clustering.matrix.getRowCount()]
				: new int[2 * clustering.matrix.getColumnCount()];
		double heightFix = 0.0;
		double scaleFix = 1.0;
		// For these source modes, heights are shifted by -maxCorrelation, and scaleFix maps the
		// smallest shifted value, or zeroDistance if that is larger, to minPixelDistance pixels.
		// Example: minPixelDistance 2, a divisor of 0.5 and scale 1 give scaleFix 4.
		if(clustering.getSourceMode() == 1
				|| clustering.getSourceMode() == 6
				|| clustering.getSourceMode() == 7
				|| clustering.getSourceMode() == 2
				|| clustering.getSourceMode() == 3
				|| clustering.getSourceMode() == 5
				|| clustering.getSourceMode() == 9
				|| clustering.getSourceMode() == 14
				|| clustering.getSourceMode() == 10)
		{
			heightFix = -clustering.maxCorrelation;
			scaleFix = (clustering.minPixelDistance / Math.max(clustering.minCorrelation +
					heightFix, clustering.zeroDistance)) * scale;
		}
		else
		{
			heightFix = 0;
			scaleFix = (clustering.minPixelDistance / Math.max(clustering.minDistance,
					clustering.zeroDistance)) * scale;
		}
		/** Cap scale factor at the maximum scale */
		scaleFix = Math.min(scaleFix, maxScale);
		// Relies on nodeOrder listing each node after both of its children, because the positions
		// and depths of the children are read here.
		for(int i = 0; i < clustering.itemCount - 1; i++)
		{
			temp = clustering.getNodeOrder()[i];
			n = clustering.getChild1()[temp];
			h2 = clustering.getChild2()[temp];
			/** Calculate the next cluster position */
			clustering.getLeafPositions()[temp] = (clustering.getLeafPositions()[n] +
					clustering.getLeafPositions()[h2]) / 2.0F;
			/** Left child node */
			p1 = y + (int)(clustering.getLeafPositions()[n] * size);
			// A child's stub starts at depth 0 for a leaf, or at the child's own depth for an
			// internal node.
			v1 = clustering.getChild1()[n] == -1 ? 0 : height[n];
			/** Height of parent node */
			height[temp] = Math.max(height[n], height[h2]) + Math.min((int)Math
					.round(Math.abs((heightFix + clustering.getHeights()[temp]) * scaleFix)),
					clustering.maxPixelDistance);
			h1 = height[temp];
			/** Right child node */
			p2 = y + (int)(clustering.getLeafPositions()[h2] * size);
			v2 = clustering.getChild1()[h2] == -1 ? 0 : height[h2];
			// The right child's index is no longer needed, so h2 now holds the parent depth, and
			// both stubs end at the same depth.
			h2 = h1;
			if(angle == 180)
			{
				/** Mirror the tree horizontally */
				v1 = treeWidth - v1;
				v2 = treeWidth - v2;
				h1 = treeWidth - h1;
				h2 = treeWidth - h2;
			}
			if(clustering.getNodeColors()[temp] == null)
			{
				g.setColor(ProgramProperties.getInstance().getDefaultNodeColor());
			}
			else
			{
				g.setColor(clustering.getNodeColors()[temp]);
			}
			/** Set the next node position */
			if(angle == 90)
			{
				// Stored in device coordinates: in rotated mode, y = -(x + h1) undoes the
				// rotation, which the selection shading in paint relies on.
				clustering.nodePositions[temp].x = (p1 + p2) / 2;
				clustering.nodePositions[temp].y = -1 * (x + h1);
			}
			else
			{
				clustering.nodePositions[temp].x = x + h1;
				clustering.nodePositions[temp].y = (p1 + p2) / 2;
			}
			if(rows)
			{
				// Shifts each end by the matrix's offset for the row it falls in.
				int s = (p1 - y) / clustering.matrix.getRowHeight();
				p1 += clustering.matrix.getRowOffset(s);
				s = (p2 - y) / clustering.matrix.getRowHeight();
				p2 += clustering.matrix.getRowOffset(s);
			}
			else
			{
				int s = (p1 - y) / clustering.matrix.getColumnWidth();
				s = (p2 - y) / clustering.matrix.getColumnWidth();
			}
			// Draws two stubs from each child out to the parent depth, then the line that joins
			// them.
			g.drawLine(x + v1, p1, x + h1, p1);
			g.drawLine(x + v2, p2, x + h2, p2);
			g.drawLine(x + h1, p1, x + h2, p2);
		}
		if(angle == 90)
		{
			/** Reset angle of column dendrogram */
			g.rotate(Math.PI / 2.0);
		}
		return new Rectangle(startX, startY, treeWidth, clustering.itemCount * size);
	}

	/**
	 * Computes the height of the dendrogram.
	 * @return Integer Maximum (pixel) height of dendrogram
	 */
	public int computeHeight()
	{
		// Declared outside the loop so that the depth of the last node in nodeOrder is returned;
		// with one item or none the loop does not run and 0 is returned.
		int temp = 0;
		int[] height = new int[2 * clustering.itemCount];
		double heightFix = 0.0;
		double scaleFix = 1.0;
		int sourceMode = clustering.getSourceMode();
		// This scaling must stay identical to paintTree's, or the space paint reserves for a tree
		// will not match the tree that is drawn.
		if(sourceMode == 1
				|| sourceMode == 6
				|| sourceMode == 7 || sourceMode ==
						2 || sourceMode ==
						3 || sourceMode ==
						5 || sourceMode ==
						9 || sourceMode == 14 || sourceMode == 10)
		{
			heightFix = -clustering.maxCorrelation;
			scaleFix = (clustering.minPixelDistance / Math.max(clustering.minCorrelation +
					heightFix, clustering.zeroDistance)) * scale;
		}
		else
		{
			heightFix = 0;
			scaleFix = (clustering.minPixelDistance / Math.max(clustering.minDistance,
					clustering.zeroDistance)) * scale;
		}
		/** Cap scale factor at the maximum scale */
		scaleFix = Math.min(scaleFix, maxScale);
		for(int i = 0; i < clustering.itemCount - 1; i++)
		{
			temp = clustering.getNodeOrder()[i];
			int n = clustering.getChild1()[temp];
			int h2 = clustering.getChild2()[temp];
			/** Height of parent node */
			height[temp] = Math.max(height[n], height[h2]) + Math.min((int)Math
					.round(Math.abs((heightFix + clustering.getHeights()[temp]) * scaleFix)),
					clustering.maxPixelDistance);
		}
		return height[temp];
	}

	public HCL getClustering()
	{
		return clustering;
	}

	public void setClustering(HCL clustering)
	{
		this.clustering = clustering;
	}

	public double getScale()
	{
		return scale;
	}

	/**
	 * Multiplies every merge step in both computeHeight and paintTree, and therefore also moves
	 * the heatmap's left edge.
	 */
	public void setScale(double scale)
	{
		this.scale = scale;
	}

	public double getMaxScale()
	{
		return maxScale;
	}

	/**
	 * Caps the derived scaleFix, not scale itself.
	 */
	public void setMaxScale(double maxScale)
	{
		this.maxScale = maxScale;
	}

	public int getSelectedRow()
	{
		return selectedRow;
	}

	public void setSelectedRow(int selectedRow)
	{
		this.selectedRow = selectedRow;
	}

	public int getSelectedColumn()
	{
		return selectedColumn;
	}

	public void setSelectedColumn(int selectedColumn)
	{
		this.selectedColumn = selectedColumn;
	}

	public int getCrosshairX()
	{
		return crosshairX;
	}

	public void setCrosshairX(int crosshairX)
	{
		this.crosshairX = crosshairX;
	}

	public int getHighlightIndex()
	{
		return highlightIndex;
	}

	public void setHighlightIndex(int highlightIndex)
	{
		this.highlightIndex = highlightIndex;
	}

	public int getHighlightY()
	{
		return highlightY;
	}

	public void setHighlightY(int highlightY)
	{
		this.highlightY = highlightY;
	}

	public ImageObserver getImageObserver()
	{
		return imageObserver;
	}

	public void setImageObserver(ImageObserver imageObserver)
	{
		this.imageObserver = imageObserver;
	}

	/**
	 * Holds the value computed by the last paint call; before any paint it is 0.
	 */
	public int getRightEdge()
	{
		return rightEdge;
	}

	public void setRightEdge(int rightEdge)
	{
		this.rightEdge = rightEdge;
	}

	public int getBottomY()
	{
		return bottomY;
	}

	public void setBottomY(int bottomY)
	{
		this.bottomY = bottomY;
	}

	public int getOriginX()
	{
		return originX;
	}

	public int getOriginY()
	{
		return originY;
	}

	public void setCrosshairY(int crosshairY)
	{
		this.crosshairY = crosshairY;
	}

	public Font getFont()
	{
		return font;
	}

	public void setFont(Font font)
	{
		this.font = font;
	}
}

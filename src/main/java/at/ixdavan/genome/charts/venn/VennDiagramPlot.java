package at.ixdavan.genome.charts.venn;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.entity.StandardEntityCollection;
import org.jfree.chart.imagemap.ImageMapUtilities;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.PlotState;

/**
 * VennDiagramPlot
 * This creates all the information needed for a  Venn Diagram plot.
 * A Venn Diagram is given a maximum of 4 groups.  The plot then computes
 * and displays the intersection of data among the given groups.
 * @see Plot
 * @see IncidenceDataset
 *
 */
public class VennDiagramPlot extends Plot {
	private static final long serialVersionUID = 4479370033419865546L;
	public static final String RENDERER_NAME = "VennDiagramRenderer";	/* The name of the renderer associated with this plot.  */
	private IncidenceDataset dataset; /* The dataset displayed by this plot. */
	private Font labelFont;	/* The font for the dataset value labels. */
	private Font nameFont; /* The font for the dataset names. */
	private Color[] colors; /* The colors for each group of data. */
	private int lineWidth; /* The width of the ellipse lines. */
	private boolean lineWidthSet;
	private int legendStripeHeight; /* The height of the stripes in the color key. */
	private boolean legendStripeHeightSet;
	private boolean showColorKey; /* True if the color key should be drawn. */
	private boolean decimalValues; /* True if values should be displayed with up to two decimal places. */
	private boolean showGroupCounts;
	private boolean usePercentages; /* True if the % paramter is used for the value labels */
	private boolean fixedFonts; /* true if fonts should not be computed */
	private String totalLabel; /* The label for the value/percentage of the middle section in the diagram */

	private Vector<Ellipse> ellipses;  /* The Vector of ellipses that represent the Venn diagram. */
	private int topMargin;
	private Vector<ValueLabel> valueLabels; /* The Vector of value labels which are displayed in the diagram. */

	/* Centered both horizontally and vertically. */
	private static final TextAlignment centerAlignment = new TextAlignment(TextAlignment.CENTER, 1);	
	
	/**
	 * Creates a new plot.
	 */
	public VennDiagramPlot(IncidenceDataset dataset) {
		super();
		// More than four groups is rejected because the layouts below cover only one to four.
		if (dataset.getGroupNames().length > 4) {
			throw new IllegalArgumentException("Maximum number of groups is 4");
		}
		
		this.dataset = dataset;
		// These sizes are replaced in draw unless setFixedFonts(true) is called.
		labelFont = new Font("Verdana", Font.PLAIN, 16);  /* Set up the default fonts. */
		nameFont = new Font("Verdana", Font.BOLD, 18);
		colors = new Color[] { Color.red, Color.blue, Color.orange, Color.green};  /* Set up the default colors. */
		showColorKey = true;
		decimalValues = false;
		showGroupCounts = false;
		usePercentages = false;
		fixedFonts = false;
		totalLabel = "Total:";
	}

	public void draw(final Graphics2D g2, final Rectangle2D bounds,
			final Point2D anchor, final PlotState state,
			final PlotRenderingInfo info) {
		int width = (int) bounds.getWidth();
		int height = (int) bounds.getHeight();
		// The top 8% of the height is reserved and the layout uses the rest. Label positions stay
		// in the unshifted space and get the offset added when drawn, while ellipses are moved
		// once by translateEllipses.
		topMargin = (int) (height * 0.08f);
		int topOffset = topMargin;

		height = height - topOffset;

		int size = Math.min(width, height);
		/* Set the size of the fonts. */
		if (!fixedFonts) {
			// Overwrites the fields, so only the name and style from setLabelFont or setNameFont
			// survive; the size is replaced on every draw unless fixedFonts is set. Example: a 600
			// px side gives label size 18 and name size 15.
			this.labelFont = new Font(this.labelFont.getName(), this.labelFont.getStyle(), (int)(size * 0.03));
			this.nameFont = new Font(this.nameFont.getName(), this.nameFont.getStyle(), (int)(size * 0.025));
		}

		// Integer division: a 600 px side gives line width 4 and stripe height 2, while sides
		// under 150 and 300 px give 0. Once a setter has been called, automatic sizing stops for
		// good.
		if (!lineWidthSet) {
			lineWidth = size / 150;
		}
		if (!legendStripeHeightSet) {
			legendStripeHeight = size / 300;
		}

		ellipses = createEllipses(width, height);
		translateEllipses(ellipses, 0, topOffset);
		separateOverlaps(ellipses); // Make sure the group names do not overlap.

		valueLabels = createValueLabels(width, height); // Get the value labels set up. 

		g2.setStroke(new BasicStroke(lineWidth)); //set the width of the lines 
		for (Ellipse ellipse : ellipses) { // Draw the ellipses
			g2.setColor(ellipse.getColor());
			g2.setFont(nameFont);
			drawAlignedString(g2, ellipse.getLabel(), (int) ellipse.getLabelPosition().getX(), 
					(int) ellipse.getLabelPosition().getY() + topOffset, nameFont, ellipse.getColor(), ellipse.getAlignment());
			g2.draw(ellipse);
		}

		// At least 20 px, otherwise 5% of the width: 800 px gives 40.
		int keyWidth = Math.max(20, (int)(width * 0.05));
		/* Draw the value labels with the color key. */
		for (ValueLabel vLabel : valueLabels) {
			int x = (int) vLabel.getPosition().getX();
			int y = (int) vLabel.getPosition().getY() + topOffset;
			String valueName;
			if (decimalValues) {
				// US symbols keep the decimal point a '.' under any default locale; "0.##" prints
				// 50 as "50" and 33.333 as "33.33".
				DecimalFormat df = new DecimalFormat("0.##", new DecimalFormatSymbols(Locale.US));
				valueName = df.format(vLabel.getPercentage());
			} else {
				valueName = vLabel.getValue().toString();
			}
			drawAlignedString(g2, vLabel.getText() + valueName, x, y, labelFont, Color.black, centerAlignment);
			g2.setStroke(new BasicStroke(1));
			// One stripe per member group, starting just under the text and stepping twice the
			// stripe height. colors needs an entry for every group index.
			if (showColorKey) {
				y += (int)(labelFont.getSize() * 0.9);
				x -= keyWidth / 2;
				for (int i = 0; i < vLabel.getMembership().length; i++) { /* Draw the color key. */
					if (vLabel.getMembership()[i]) {
						g2.setColor(colors[i]);
						g2.fillRect(x, y, keyWidth, legendStripeHeight);
						y += legendStripeHeight * 2;
					}
				}
			}
		}
	}

	/**
	 * Make sure that no two group names overlap.
	 * This is done be separating any overlapping group names.
	 * @param ellipses The Vector of ellipses to be checked.
	 */
	private void separateOverlaps(Vector<Ellipse> ellipses) {
		// Repeats whole passes until a pass moves nothing. Rectangles are rebuilt each pass
		// because labels moved, but within one pass all comparisons use the bounds from its start.
		boolean intersectionExists = true;
		
		while (intersectionExists) { /* Keep checking until no intersections exist. */
			
			/* Keep a map of ellipses to their rectangle bounds for quick access. */
			HashMap<Ellipse, Rectangle2D> rectMap = new HashMap<Ellipse, Rectangle2D>();
			for (Ellipse e : ellipses) {
				rectMap.put(e, getAlignedBounds(e.getLabel(), (int) e.getLabelPosition().getX(), 
						(int) e.getLabelPosition().getY(), nameFont, e.getAlignment()));
			}
			
			intersectionExists = false;
			for (Map.Entry<Ellipse, Rectangle2D> entry1 : rectMap.entrySet()) { /* Check all pairs for overlap. */
				for (Map.Entry<Ellipse, Rectangle2D> entry2 : rectMap.entrySet()) {
					Rectangle2D b1 = entry1.getValue();
					Rectangle2D b2 = entry2.getValue();
					if (entry1 == entry2) {
						continue;
					}
					if (b2.intersects(b1)) {
						// Each ordered pair is seen twice. This test acts only when b2 reaches
						// past b1's right edge, so an overlap is handled once, with b1 as the left
						// label.
						if (b2.getMaxX() > b1.getMaxX() && b2.getMinX() < b1.getMaxX()) {  /* If an overlap exists. */
							intersectionExists = true;
							/* Move each ellipse in the opposite direction far enough so the overlap is removed. */
							double offset = (b1.getMaxX() - b2.getMinX() + 10)/2d;
							Point2D p1 = entry1.getKey().getLabelPosition();
							entry1.getKey().setLabelPosition(new Point2D.Double(p1.getX() - offset, p1.getY()));
							Point2D p2 = entry2.getKey().getLabelPosition();
							entry2.getKey().setLabelPosition(new Point2D.Double(p2.getX() + offset, p2.getY()));
						}
							
					}
				}
			}
		}

	}

	private void translateEllipses(Vector<Ellipse> ellipses, double x, double y) {
		for (Ellipse ellipse : ellipses) {
			ellipse.setPosition(new Point2D.Double(ellipse.getPosition().getX() + x, ellipse.getPosition().getY() + y));
		}
	}
	/**
	 * Set up the locations and values for the value labels.
	 * Since this is merely a bunch of text, it is fairly simple to position these.
	 * @param width The width of the plot.
	 * @param height The height of the plot.
	 * @return The Vector of ValueLabel object whith specifies the label and location.
	 */
	private Vector<ValueLabel> createValueLabels(int width, int height) {
		Vector<ValueLabel> vLabels = new Vector<ValueLabel>();
		boolean[][] membership = dataset.getSubsetMembership(); // This is used for the color key.
		Number[] valuesCount = dataset.computeCounts(membership, usePercentages,false);
		Number[] valuesPercentages = dataset.computeCounts(membership, usePercentages,true);
		int groups = dataset.getGroupCount();
		int labels = valuesCount.length;
		int xOffset = 0;
		int yOffset = 0;
		boolean[] total = new boolean[groups];
		for (int i = 0; i < total.length; i++) {
			total[i] = false;
		}
		// Index 0 is the total label, placed at 80% of width and height with no member groups and
		// the totalLabel text.
		vLabels.add(new ValueLabel(valuesCount[0].intValue(), valuesCount[0].intValue(), new Point2D.Double((int)(width * 0.8), (int)(height * 0.8)),
				total, totalLabel));

    // Each remaining index i is a row of getSubsetMembership, and the case numbers below fix a
    // position per row, so they must follow that row order. Any index without a case, and every
    // label for a single group, stays in the middle.
    for (int i = 1; i < labels; i++) { /* Position the remaining labels; it is just text. */
      boolean[] group = new boolean[groups];

      for (int j = 0; j < groups; j++) { // Parse the color key.
        group[j] = membership[i][j];
      }
      int x = width / 2;
      int y = height / 2;
      int smallestSide = Math.min(width, height);
      if (groups == 2) {
        // min/2 is integer division before the 0.75. Example: 800 by 600 gives edge 225, so label
        // 1 sits at x 287, label 2 at 512, and the shared label stays at 400.
        double edge = Math.min(width, height) / 2 * .75;
        switch (i) {
          case 1:
            x = (width - (int) edge) / 2 + (i - 1) * (int) edge;
            break;
          case 2:
            x = (width - (int) edge) / 2 + (i - 1) * (int) edge;
        }
      }
      if (groups == 3) {
        // edge is half the shorter side; labels sit at fractions of it around the plot center.
        double edge = Math.min(width, height) / 2;
        switch (i) {
          case 1:
            x = (width - (int) edge) / 2 + (i - 1) * (int) edge;
            y = (int) (height / 2 - edge * 0.4D);
            break;
          case 2:
            x = (width - (int) edge) / 2 + (i - 1) * (int) edge;
            y = (int) (height / 2 - edge * 0.4D);
            break;
          case 3:
            y = (int) (height / 2 - edge * 0.4D);
            break;
          case 4:
            y = (int) (height / 2 + edge * 0.5D);
            break;
          case 5:
            x = (int) (width / 2 - edge * 0.25D);
            break;
          case 6:
            x = (int) (width / 2 + edge * 0.25D);
            break;
          case 7:
            y = (int) (height / 2 - edge * 0.125D);
        }
      }

      // Positions are fractions of a centered square of side smallestSide, and the offsets move
      // them into non-square plots. Example: 800 by 600 gives xOffset 100, so label 1 lands at x
      // 280, y 105.
      if (groups == 4) {
        xOffset = (width - smallestSide) / 2;
        yOffset = (height - smallestSide) / 2;
        y = x = smallestSide / 2;
        switch (i) {
          case 1:
            x = (int) (smallestSide * 0.3F);
            y = (int) (smallestSide * 0.175F);
            break;
          case 8:
            x = (int) (smallestSide * 0.85F);
            break;
          case 2:
            x = (int) (smallestSide * 0.7F);
            y = (int) (smallestSide * 0.175F);
            break;
          case 3:
            y = (int) (smallestSide * 0.3F);
            break;
          case 4:
            x = (int) (smallestSide * 0.15F);
            break;
          case 6:
            x = (int) (smallestSide * 0.3F);
            y = (int) (smallestSide * 0.65F);
            break;
          case 9:
            x = (int) (smallestSide * 0.7F);
            y = (int) (smallestSide * 0.65F);
            break;
          case 5:
            x = (int) (smallestSide * 0.25F);
            y = (int) (smallestSide * 0.3F);
            break;
          case 15:
            y = (int) (smallestSide * 0.55F);
            break;
          case 7:
            x = (int) (smallestSide * 0.375F);
            y = (int) (smallestSide * 0.425F);
            break;
          case 10:
            x = (int) (smallestSide * 0.75F);
            y = (int) (smallestSide * 0.3F);
            break;
          case 11:
            x = (int) (smallestSide * 0.615F);
            y = (int) (smallestSide * 0.425F);
            break;
          case 12:
            y = (int) (smallestSide * 0.77F);
            break;
          case 13:
            x = (int) (smallestSide * 0.59F);
            y = (int) (smallestSide * 0.685F);
            break;
          case 14:
            x = (int) (smallestSide * 0.41F);
            y = (int) (smallestSide * 0.685F);
        }

      }

      vLabels.add(new ValueLabel(valuesCount[i].intValue(), valuesPercentages[i].floatValue(), new Point2D.Double(x + xOffset, y + yOffset), group));
    }

		return vLabels;
	}
	
	/**
	 * Figure out where the ellipses should be placed and their sizes.
	 * @param width The width of the plot.
	 * @param height The heigh of the plot.
	 * @return The Vector of ellipses.
	 */
	private Vector<Ellipse> createEllipses(int width, int height) {
		// Despite their names, left and top act as the left and top of the bounding box:
		// for one to three groups the label x adds half the size to left to land over the
		// middle.
		Vector<Ellipse> ellipses = new Vector<Ellipse>();
		int size;
		int groups = dataset.getGroupCount();

		for (int i = 0; i < groups; i++) {  //This goes through each group and determines how large the group ellipse should be.
			Dimension dim = new Dimension();
			int left = 0;
			int top = 0;
			int labelX = 0;
			int labelY = 0;
			int rotation = 0;
			/* Horizontally centered, bottom aligned. */
			TextAlignment align = new TextAlignment(TextAlignment.CENTER, TextAlignment.BOTTOM);;
			if (groups == 1 || groups == 2) {
				size = Math.min(width, height) / 2; //Make the two group circles overlap.
				dim.setSize(size, size);
				// The second circle is shifted by 0.75 of the size, so two circles overlap by a
				// quarter. Example: 800 by 600 gives size 300, left edges 137 and 362, and a 525
				// px span centered in the width. One group has offset 0 and its left edge is at
				// 250.
				float offset = .75f  * (groups - 1);
				left = (int) ((width - (int) (size * (1 + offset))) / 2 + offset * size * i );
				top = height / 2 - size / 2;
				labelX = left + (size / 2);
				labelY = (int) (top - size * 0.1f);
			}
			if (groups == 3) {
				size = Math.min(width, height) / 2;
				dim.setSize(size, size);
				/* Position the group ellipses to get a good overlap.  Also, find the labels for the groups. */
				float offset = .75f;
				switch(i) {
				case 0:
				case 1:
					// The top two circles use the same 0.75 spacing as two groups. The third is
					// centered below them, with its label under it, 0.1 of the size past its
					// bottom edge.
					left = (int) ((width - (size * 1.75f)) / 2 + offset * size * i );
					top = height / 2 - (int) (size * offset);
					labelY = (int) (top - size * 0.1f);
					break;
				case 2:
					left = width / 2 - size / 2;
					top = height / 2 - (int) (size * 0.25f);
					labelY = (int) (top + size * 1.1f);
					break;
				}
				labelX = left + (size / 2);
			}
			// Four ellipses of 0.4 by 0.8 of the square, tilted 45 degrees with alternating sign.
			// Their labels go to the plot corners, 4 px in, aligned toward that corner.
			if (groups == 4) {
				int squaresize = Math.min(width, height);
				int longer = (int) (squaresize * 0.8);
				int shorter = (int) (squaresize * 0.4);
				int xOffset = (width - squaresize) / 2; // This is for non-squares.
				int yOffset = (height - squaresize) / 2;
				float horizontalOffset = 0.25f;
				float verticalOffset = 0.12f;;
				int tB = (int) (squaresize * 0.03) + yOffset; //tB = topBound
				int bB = (int) (squaresize * 0.105) + yOffset; //bB = bottomBound
				int pad = 4;
				rotation = 45;
				labelX = pad;
				labelY = pad;
				align.setHorizontal(TextAlignment.LEFT); // left
				align.setVertical(TextAlignment.TOP); // top
				dim.setSize(shorter, longer);
				switch(i) {
				case 0:
					left = (int) (squaresize * horizontalOffset) + xOffset;
					top = tB;
					rotation *= -1;
					break;
				case 1:
					align.setHorizontal(TextAlignment.RIGHT); // right
					labelX = width - pad;
					left = (int) (squaresize * (1 - horizontalOffset) - dim.getWidth()) + xOffset;
					top = tB;
					break;
				case 2:
					align.setVertical(TextAlignment.BOTTOM); // bottom
					labelY = height - pad;
					left = (int) (squaresize * verticalOffset) + xOffset;
					top = bB;
					rotation *= -1;
					break;
				case 3:
					align.setHorizontal(TextAlignment.RIGHT); // right
					align.setVertical(TextAlignment.BOTTOM); // bottom
					left = (int) (squaresize * (1 - verticalOffset) - dim.getWidth()) + xOffset;
					top = bB;
					labelX = width - pad;
					labelY = height - pad;
				}
			}

			Ellipse ellipse = new Ellipse(dim, new Point2D.Double(left, top));
			ellipse.setLabelPosition(new Point2D.Double(labelX, labelY));
			String label = dataset.getGroupNames()[i];
			// With usePercentages the appended number comes from getCounts, otherwise from
			// getGroupTotals.
			if (showGroupCounts) {
				int[] counts;
				if (usePercentages) {
					counts = dataset.getCounts();
				} else {
					counts = dataset.getGroupTotals();
				}
				label += " (" + counts[i] + ")";
			}
			ellipse.setLabel(label); //Set each ellipse's label to it's group name.
			// colors must hold at least as many entries as there are groups.
			ellipse.setColor(colors[i]); //Set each ellipse's color to it's appropriate color.
			ellipse.setRotation(rotation);
			ellipse.setAlignment(align);
			ellipses.add(ellipse);	
		}
		return ellipses;
	}

	
	private void drawAlignedString(Graphics g, String text, int x, int y, Font font, Color color, TextAlignment align) {

		g.setColor(color);
		g.setFont(font);
		Rectangle2D bounds = getAlignedBounds(text, x, y, font, align);
		g.drawString(text, (int)bounds.getMinX(), (int)bounds.getMinY());
	}
	
	/**
	 * Returns the drawString origin, not a top-left box. x moves left by the full text width for
	 * right alignment or half of it for centered. y is the baseline, moved down by the full text
	 * height for top alignment or half of it for centered. The rectangle therefore extends below
	 * the baseline, and isNearRectangle and the image-map code rely on this.
	 */
	private Rectangle2D getAlignedBounds(String text, int x, int y, Font font, TextAlignment align) {
		int newX = x;
		int newY = y;
		Rectangle2D textBounds = font.getStringBounds(text, 0, text.length(), 
				new FontRenderContext(new AffineTransform(),  true, true));
		if (align.getHorizontal() == TextAlignment.CENTER) { // centered
			newX -= (int) textBounds.getWidth() / 2;
		}
		else if (align.getHorizontal() == TextAlignment.RIGHT) { // right
			newX -= (int) textBounds.getWidth();
		}
		if (align.getVertical() == 1) { // centered
			newY += (int) textBounds.getHeight() / 2;
		} 
		else if (align.getVertical() == TextAlignment.TOP) { // top
			newY += (int) textBounds.getHeight();
		}
		return new Rectangle2D.Double(newX, newY, textBounds.getWidth(), textBounds.getHeight());
	}
	
	/**
	 * Returns the labels font.
	 * @return The font.
	 */
  public Font getLabelFont() {
    return labelFont;
  }

	/**
	 * Sets the labels font.
	 * @param font The new label font.
	 */
	public void setLabelFont(Font font) {
		this.labelFont = font;
	}

	/**
	 * Returns the names font.
	 * @return The font.
	 */
  public Font getNameFont() {
    return nameFont;
  }

	/**
	 * Sets the names font.
	 * @param font The new name font.
	 */
	public void setNameFont(Font font) {
		this.nameFont = font;
	}

	/**
	 * Sets the fixedFonts property.  If false fonts are resized dynamically.
	 * @param fontsFixed
	 */
	public void setFixedFonts(boolean fontsFixed) {
		this.fixedFonts = fontsFixed;
	}
	
	/**
	 * Returns the colors array.
	 * @return The colors array.
	 */
  public Color[] getColors() {
    return colors;
  }

	/**
	 * Sets the colors used for the ellipses and value labels.
	 * @param cols The new colors array.
	 */
	public void setColors(Color[] cols) {
		this.colors = cols;
	}
	
	/**
	 * Returns true if the color key should be shown.
	 * @return Boolean
	 */
	public boolean getShowColorKey() {
		return showColorKey;
	}

	/**
	 * Sets the property for the color key.  If true, it is shown.
	 * @param show Whether or not the color key is displayed.
	 */
	public void setShowColorKey(boolean show) {
		this.showColorKey = show;
	}
	
	/**
	 * Returns the value for decimal value.
	 * @return Value of decimalValues.
	 */
	public boolean getDecimalValues() {
		return this.decimalValues;
	}

	/**
	 * Sets decimalValues.
	 * @param decimal Whether or not values are displayed with two decimals
	 */
	public void setDecimalValues(boolean decimal)
	{
		this.decimalValues = decimal;
	
	}
		/**
	 * Returns the value for showGroupCount.
	 * @return Value of showGroupCount.
	 */
	public boolean getShowGroupCounts() {
		return this.showGroupCounts;
	}

	/**
	 * Sets showGroupCounts.
	 * @param show Whether or not the group counts are appended to the group names
	 */
	public void setShowGroupCounts(boolean show)
	{
		this.showGroupCounts = show;
	
	}
	

	/**
	 * Returns usePercentages.
	 * @return Boolean
	 */
	public boolean getUsePercentages() {
		return this.usePercentages;
	}

	/**
	 * Sets usePercentages.
	 * @param percent
	 */
	public void setUsePercentages(boolean percent)
	{
		this.usePercentages = percent;
	}

	/**
	 * Returns the value for the ellipse line width.
	 * @return Value of lineWidth.
	 */
  public int getLineWidth() {
    return this.lineWidth;
  }

	/**
	 * Sets the ellipse line width.
	 * @param width The new ellipse line width.
	 */
	public void setLineWidth(int width) {
		lineWidthSet = true;
		this.lineWidth = width;	
	}
	
	public int getLegendStripeHeight() {
		return this.legendStripeHeight;
	}

	public void setLegendStripeHeight(int h) {
		legendStripeHeightSet = true;
		this.legendStripeHeight = h;	
	}
	
	/**
	 * Returns the label text of the middle value/percentage
	 * @return The label text.
	 */
	public String getTotalLabel() {
		return totalLabel;
	}

	/**
	 * Sets totalLabel.
	 * @param label
	 */
	public void setTotalLabel(String label)
	{
		this.totalLabel = label;
	}


	/* (non-Javadoc)
	 * @see org.jfree.chart.plot.Plot#getPlotType()
	 */
	@Override
  public String getPlotType() {
			return RENDERER_NAME;
	}
	
	/**
	 * Returns the dataset used by this plot.
	 * @return The IncidenceDataset used by this plot.
	 */
	public IncidenceDataset getDataset() {
		return dataset;
	}
	
	/**
	 * Find the groups of data corresponding to point (x,y).
	 * @param x The horizontal location in the diagram
	 * @param y The vertical location in the diagram
	 * @return An array of booleans. Index i corresponds to group i, the last index to the total label.
	 * @throws IllegalStateException The image has not been rendered.
	 */
	public boolean[] getGroupsAtPoint(int x, int y) throws IllegalStateException {
		if (ellipses == null) {
			throw new IllegalStateException("coordinatesInGroups in groups can be just called after the image is rendered");
		}
		// One entry per ellipse plus a last one for the total label; the total is tested only when
		// no group matched. Requires a prior draw, which also sets valueLabels.
		boolean[] groups = new boolean[ellipses.size() + 1];
		boolean foundGroup = false;
		for (int i = 0; i != ellipses.size(); i++) {
			Ellipse ellipse = ellipses.get(i);
			groups[i] = ellipse.contains(new Point2D.Double(x, y));
			if (groups[i]) {
				foundGroup = true;
			}
			// A point on or near a group's name counts as inside that group.
			if (!groups[i] && isNearRectangle(getAlignedBounds(ellipse.getLabel(), (int)ellipse.getLabelPosition().getX(), 
					(int) ellipse.getLabelPosition().getY(), nameFont, ellipse.getAlignment()), x, y)) {
				groups[i] = true;
				foundGroup = true;
			}
		}
		if (!foundGroup) {
			String valueName;
			if (decimalValues) {
				DecimalFormat df = new DecimalFormat("0.##", new DecimalFormatSymbols(Locale.US));
				valueName = df.format(valueLabels.get(0).getPercentage());
			} else {
				valueName = valueLabels.get(0).getValue().toString();
			}
			Rectangle2D totalRect = getAlignedBounds(totalLabel + valueName, (int)valueLabels.get(0).getPosition().getX(), (int)valueLabels.get(0).getPosition().getY(), 
					labelFont, centerAlignment);
			
			if (isNearRectangle(totalRect, x, y)) {
				groups[groups.length - 1] = true;
			}
		}
		return groups;
	}
	/**
	 * Builds link URLs for each subset, each ellipse label and the total, then an image map. Class
	 * names join member group names, or their indices when followEllipses is false, with
	 * defaultClass between them: groups A and B with "_" give "A_B".
	 */
	public String buildLinkUrl(String imageName, String[] regionNames,
			String[] ellipseNames, String totalName, 
			String pageUrl, String classParam, String defaultClass, 
			String tooltipUrl, boolean followEllipses) {
		boolean[][] membership = dataset.getSubsetMembership();
		String[] regionUrls = new String[membership.length];
		for (int i = 0; i < membership.length; i++) {
			String className = null;
			boolean[] memberGroups = membership[i];
			for (int j = 0; j < memberGroups.length; j++) {
				if (memberGroups[j]) {
					String groupName;
					if (followEllipses) {
						groupName = dataset.getGroupNames()[j];
					} else {
						groupName = j + "";
					}
					if (className == null) {
						className = groupName;
					} else {
						className += defaultClass + groupName;
					}
				}
			}
			regionUrls[i] = appendQueryParam(pageUrl, classParam, className, null);
		}
		String[] ellipseUrls = new String[dataset.getGroupNames().length];
		// tooltipUrl is used as a parameter name with the value "true", added only to the ellipse
		// and total links.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(tooltipUrl, "true");
		for (int i = 0; i < ellipseUrls.length; i++) {
			String className;
			if (followEllipses) {
				className = dataset.getGroupNames()[i];
			} else {
				className = i + "";
			}
			ellipseUrls[i] = appendQueryParam(pageUrl, classParam, className, params);
		}
		String totalCName = null;
		// The total's class name joins every group.
		for (int i = 0; i < dataset.getGroupNames().length; i++) {
			String groupName;
			if (followEllipses) {
				groupName = dataset.getGroupNames()[i];
			} else {
				groupName = i + "";
			}
			if (totalCName == null) {
				totalCName = groupName;
			} else {
				totalCName += defaultClass + groupName;
			}
		}
		String totalUrl = appendQueryParam(pageUrl, classParam, totalCName, params);
		return getImageMap(imageName, regionNames, regionUrls, ellipseNames, ellipseUrls, totalName, totalUrl);
	}
	
	/**
	 * Uses "&" when the URL already has a query, and inserts the parameters before any "#"
	 * fragment. Example: "p.jsp#top" with classParam "c", className "A" and params {t=true} gives
	 * "p.jsp?c=A&t=true#top". Values are inserted as given.
	 */
	private String appendQueryParam(String pageUrl, String classParam,
			String className, HashMap<String, String> params) {
		String seperator = "?";
		String page = pageUrl;
		if (pageUrl.indexOf("?") > -1) {
			seperator = "&";
		}
		StringBuilder paramBuffer = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) { 
				paramBuffer.append("&");
				paramBuffer.append(entry.getKey());
				paramBuffer.append("=");
				paramBuffer.append(entry.getValue());
			}
		}
		int anchor = pageUrl.indexOf("#");
		if (anchor > -1) {
			String pre = pageUrl.substring(0, anchor);
			String post = pageUrl.substring(anchor);
			pageUrl = pre + seperator + classParam + "=" + className + paramBuffer.toString() + post;
		} else {
			pageUrl += seperator + classParam + "=" + className + paramBuffer.toString();
		}
		return pageUrl;
	}

	public ChartRenderingInfo createChartEntities(String[] regionNames, String[] regionUrls,
			String[] ellipseNames, String[] ellipseUrls, String totalName, String totalUrl) {
		// Without regionNames, names are built as "A & B" from the group names.
		boolean generatedNames = regionNames == null;
		StandardEntityCollection collection = new StandardEntityCollection();
		boolean[][] membership = dataset.getSubsetMembership();
		// A subset's area is the intersection of its member ellipses only, so it also covers
		// regions of larger subsets; rows with no member add no entity. Entities are added as
		// subsets, then labels, then the total.
		for (int i = 0; i < membership.length; i++) {
			String regionName = null;
			boolean[] memberGroups = membership[i];
			Area shape = null;
			for (int j = 0; j < memberGroups.length; j++) {
				if (memberGroups[j]) {
					Area shapePart = new Area(ellipses.get(j));
					if (shape == null) {
						shape = shapePart;
					} else {
						shape.intersect(shapePart);
					}
					if (regionName == null) {
						regionName = dataset.getGroupNames()[j];
					} else {
						regionName += " & " + dataset.getGroupNames()[j];
					}
				}
			}
			if (shape != null) {
				if (generatedNames) {
					collection.add(new ChartEntity(shape, regionName, regionUrls[i]));
				} else {
					collection.add(new ChartEntity(shape, regionNames[i], regionUrls[i]));
				}
			}
		}
		
		for (int i = 0; i < ellipses.size(); i++) {
			Ellipse ellipse = ellipses.get(i);
			// Stored label positions lack the top margin, so it is added here, with the box moved
			// up 10 px.
			Rectangle2D rect = getAlignedBounds(ellipse.getLabel(), (int)ellipse.getLabelPosition().getX(), 
					(int) ellipse.getLabelPosition().getY() + topMargin - 10, nameFont, ellipse.getAlignment());
			String ellipseName = ellipse.getLabel();;
			if (ellipseNames != null) {
				ellipseName = ellipseNames[i];
			}  
			collection.add(new ChartEntity(rect, ellipseName, ellipseUrls[i]));
		}
		
		ValueLabel totalLabel = valueLabels.get(0);
		String valueName;
		if (decimalValues) {
			DecimalFormat df = new DecimalFormat("0.##", new DecimalFormatSymbols(Locale.US));
			valueName = df.format(totalLabel.getPercentage());
		} else {
			valueName = totalLabel.getValue().toString();
		}
		Rectangle2D totalRect = getAlignedBounds(totalLabel.getText() + valueName, (int)totalLabel.getPosition().getX(), 
				(int)totalLabel.getPosition().getY() + topMargin - 10, labelFont, centerAlignment);
		collection.add(new ChartEntity(totalRect, totalName == null ? "Total:" : totalName, totalUrl));
		
		return new ChartRenderingInfo(collection);
	}
	
	public String getImageMap(String imageName, String[] regionNames, String[] regionUrls,
					String[] ellipseNames, String[] ellipseUrls, String totalName, String totalUrl) {
		// Needs a prior draw to fill ellipses and valueLabels.
		if (ellipses == null) {
			throw new IllegalStateException("coordinatesInGroups in groups can be just called after the image is rendered");
		}
		return ImageMapUtilities.getImageMap(imageName, createChartEntities(regionNames, regionUrls
				, ellipseNames, ellipseUrls, totalName, totalUrl)); /*Uses the entity collection to genereate
				an image map. */
	}
	
	/**
	 * Tests a point in image coordinates against a rectangle from getAlignedBounds, whose stored
	 * positions lack the top margin, so y is shifted first. The hit box spans one text height
	 * above the baseline, with 10 px slack vertically and 5 px horizontally. Example: minX 100,
	 * maxX 160, minY 50, height 20 and topMargin 40 hit for 95 < x < 165 and 60 < y < 100.
	 */
	private boolean isNearRectangle(Rectangle2D r, int x, int y) {
		boolean rectangle = false;
		y -= topMargin;
		if (r.getMinX() - 5 < x && x < r.getMaxX() + 5 && r.getMinY() - (r.getMaxY() - r.getMinY()) - 10 < y && y < r.getMinY() + 10) {
			rectangle = true;
		}
		return rectangle;
	}
	
	/**
	 * Keys are the group names plus "Total", which is written last. Duplicate names share one key,
	 * and a group named "Total" is overwritten by the total flag.
	 */
	public Map<String, Boolean> getGroupMembershipMap(int x, int y) throws IllegalStateException {
		boolean[] groups = getGroupsAtPoint(x, y);
		Map<String, Boolean> map = new HashMap<String, Boolean>();
		for (int i = 0; i != dataset.getGroupNames().length; i++) {
			map.put(dataset.getGroupNames()[i], groups[i]);
		}
		map.put("Total", groups[groups.length - 1]);
		return map;
	}

	/** Computes the y-coordinates where the vertical line at x intersects an ellipse.
	 * 
	 * @param x the x-coordinate
	 * @param y0 the y-coordinate of the ellipse middle point
	 * @param x0 the x-coordinate of the ellipse middle point
	 * @param a the vertical axis of an ellipse
	 * @param b the horizontal axis of an ellipse (if a == b circle)
	 * @return the lower and the upper y-coordinate
	 */
	public static Float[] computeCircleIntersections(float x, float y0, float x0, float a, float b) {
		// The offset is a/b times sqrt(b² − (x − x0)²). Example: a = b = 5, x0 = y0 = 0 and x = 3
		// give [-4, 4]. For |x − x0| > b, Math.sqrt returns NaN and both entries are NaN.
		Float[] y = new Float[2];

		float offset = a / b * (float) Math.sqrt(Math.pow(b, 2) - Math.pow(x - x0, 2));
		y[0] = y0 - offset;
		y[1] = y0 + offset;
		return y;
	}
}

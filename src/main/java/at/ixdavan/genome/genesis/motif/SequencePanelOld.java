/*
 * Shows a set of sequences from a SequenceHandlerOld in three linked views: a scaled map with hit
 * ticks, a monospaced text pane with per-row titles, and a score histogram for one search result.
 * A click on a map row (MyListener) sets selectedSequence, enables the two search buttons, selects
 * that sequence's text and reloads the hit list from the handler's stored results. Each search
 * adds a list entry and calls applyResultStyles, which colours hits in the text, picks the newest
 * result and re-renders. The histogram is drawn on a background thread into histogramImage and
 * only blitted during painting, with the calculating and imageReady flags linking the two.
 * Dragging across the histogram sets selectionStart and selectionEnd in base units, which both
 * panels draw as an overlay and which selects the matching text.
 */
package at.ixdavan.genome.genesis.motif;

import at.ixdavan.genome.genesis.Genesis;
import at.ixdavan.genome.genesis.ProgramProperties;
import at.ixdavan.genome.genesis.sequence.SequenceRule;
import at.ixdavan.genome.util.swing.text.SequenceStyledEditorKit;
import at.ixdavan.genome.util.swing.text.SequenceTextPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MouseInputAdapter;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.tree.DefaultMutableTreeNode;

public class SequencePanelOld extends JPanel
{
	/**
	 * Set true by a drag in the histogram and cleared by any press in either panel; while true,
	 * both the map and the cached histogram draw the selection lines.
	 */
	private boolean selectionActive= false;
	/**
	 * False from the start of renderImage until its thread has filled histogramImage;
	 * paintCachedImage draws no image while it is false.
	 */
	private boolean imageReady= false;
	
	/**
	 * True while the render thread is running, so paintCachedImage shows a message instead of a
	 * half-drawn image.
	 */
	private boolean calculating= false;
	/**
	 * Pixels per base on the map, recomputed on every paintSequenceMap so the longest sequence
	 * fills the width left between the bp labels and the titles; baseToX and xToBase read it.
	 */
	private double mapScale= 0.0;
	
	/**
	 * Pixels per base in the histogram for the selected sequence; valueToX and xToValue combine it
	 * with the fixed 30 px left margin.
	 */
	private double histogramScale= 0.0;
		
	/**
	 * Written by the render thread and read by paintCachedImage, which compares its size with the
	 * panel to decide whether to render again.
	 */
	private BufferedImage histogramImage;
	
	private DefaultMutableTreeNode treeNode;
	/**
	 * Holds one entry per search result of the selected sequence, in the handler's order, so a
	 * list index can be passed straight to getSearchResult.
	 */
	private DefaultListModel hitListModel;
	
	private Frame parentFrame;
	/**
	 * Index of the search result that paintHistogram draws; set by the hit list listener, by
	 * applyResultStyles (newest result) and by a row click (0).
	 */
	private int selectedResult= 0;
	private int offset= 0;
	
	/**
	 * Base index where the current histogram drag began, computed by xToValue from the press
	 * position.
	 */
	private int selectionStart= 0;
	private int minimum= Integer.MAX_VALUE;
	
	private int dragState= 0;
	
	/**
	 * Base index under the mouse during a drag; a new press sets it to -1 until the first drag
	 * event.
	 */
	private int selectionEnd= 0;
	/**
	 * The end value before the latest drag event, kept so the repaint can cover both the old and
	 * the new extent.
	 */
	private int previousSelectionEnd= -1;
	
	/**
	 * Vertical extent of the selection lines on the map: the whole rows box, narrowed to the
	 * highlighted row when one is selected; the histogram mouse handler also reuses them for
	 * repaints.
	 */
	private int selectionTop= 0;
	private int selectionBottom= 0;
	/**
	 * X position of base 0 for one map row; rows are right-aligned, so it is the shared right edge
	 * minus the row's length times mapScale, and baseToX adds to it.
	 */
	private int originX= 0;
	private int selectedSequence= -1; //not selected yet
	
	/**
	 * Panel width taken during the last map paint; the row click handler uses it to size the
	 * highlight rectangle.
	 */
	private int panelWidth= -1;
	
	private JToolBar toolBar;
	
	private JSplitPane splitPane;
	private JScrollPane sequenceScroll;
	
	
	/**
	 * Panel that puts the hit list on the left of the histogram; it forms the top half of
	 * splitPane.
	 */
	private JPanel histScroll= null;
	private JPanel sequenceMapPanel= null;
	private JPanel histogramPanel= null;
	
	
	private JList hitList;
	private JList sequenceList;
	private JScrollPane hitScroll;
	
	private MyIcon pwmButton;
	private MyIcon searchButton;
	
	private Rectangle oldRect= null; //highlight of the selected sequence row
	private Rectangle histRect= new Rectangle();
	private Rectangle rowHeader= null;
	private Rectangle areaVisible= new Rectangle();
	
	private SearchPWMDialog pwmDialog;
	private SequenceTextPane textPane;
	
	/**
	 * Source of the sequences, titles, text offsets, hits and stored search results; searches run
	 * through it and their results are read back from it.
	 */
	private SequenceHandlerOld sequenceHandler;
	
	/**
	 * p0 colours reverse-strand hits and p1 forward-strand hits in the text pane.
	 */
	private Style p0;
	private Style p1;
	private Style p2;
	
	
	/**
	 * Builds every view; only the toolbar and the map scroll pane are added to this panel, while
	 * the histogram and text sit in splitPane, which getTextPanel hands out. The frame is cast to
	 * Genesis for its scroll pane border, so another Frame type would fail here.
	 */
	public SequencePanelOld(Frame parentFrame, SequenceHandlerOld sequenceHandler, DefaultMutableTreeNode treeNode)
	{
		this.parentFrame= parentFrame;
		this.treeNode= treeNode;
		this.sequenceHandler= sequenceHandler;
		
		this.setBorder(new EmptyBorder(0, 0, 0, 0));
		this.setLayout(new BorderLayout());
		
		toolBar= new JToolBar()
		{
			protected void paintComponent(Graphics g)
			{
				super.paintComponent(g);
				Graphics2D g2= (Graphics2D) g;
				
				if (ProgramProperties.getInstance().isAntiAliasing())
				{
					g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
					g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
				}
				
				SequencePanelOld.this.drawStripes(g2, this.getWidth(), this.getHeight());
			}
		};
		
		toolBar.setBackground(Color.white);
		toolBar.setFloatable(true);
		toolBar.setBorder(new MatteBorder(0, 0, 1, 0, Color.gray));
		addToolButtons(toolBar);
		
		sequenceMapPanel= new JPanel()
		{
			protected void paintComponent(Graphics g)
			{
				super.paintComponent(g);
				
				Graphics2D g2= (Graphics2D) g;
				
				if (ProgramProperties.getInstance().isAntiAliasing())
				{
					g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
					g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
				}
				
				// The map is drawn with a 20 px side margin and its rows box starting at y 100;
				// the header text sits in the 100 px above it.
				SequencePanelOld.this.paintSequenceMap(g2, 20, 100, this.getWidth() - 40, this.getHeight() - 40);
			}
		};
		
		sequenceMapPanel.setBackground(Color.white);
		// Height grows by 25 px per sequence, the same row pitch paintSequenceMap uses, so the
		// scroll pane can reach every row; for 4 sequences this asks for 250 px.
		sequenceMapPanel.setPreferredSize(new Dimension(100, 150 + 25 * sequenceHandler.getSequenceCount()));
		MyListener m= new MyListener();
		sequenceMapPanel.addMouseListener(m);
		
		histogramPanel= new JPanel()
		{
			protected void paintComponent(Graphics g)
			{
				super.paintComponent(g);
				
				Graphics2D g2= (Graphics2D) g;
				
				if (ProgramProperties.getInstance().isAntiAliasing())
				{
					g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
					g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
				}
				
				// The histogram panel only copies the cached image; the costly drawing happens in
				// renderImage's thread.
				SequencePanelOld.this.paintCachedImage(g2, 0, 0, this.getWidth(), this.getHeight());
			}
		};
		
		histogramPanel.setBackground(Color.white);
		histogramPanel.setPreferredSize(new Dimension(100, 100));
		BottomDrawingAreaMousListener bottomListener= new BottomDrawingAreaMousListener();
		histogramPanel.addMouseListener(bottomListener);
		histogramPanel.addMouseMotionListener(bottomListener);
		
		textPane= new SequenceTextPane()
		{
			// Returning false stops the text from wrapping, so each sequence stays on one line and
			// scrolls sideways.
			public boolean getScrollableTracksViewportWidth()
			{
				return false;
			}
			
			public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction)
			{
				// Each arrow or wheel step scrolls by 7 px.
				return 7;
			}
		};
		
		textPane.setEditable(false);
		textPane.setFont(new Font("Monospaced", Font.PLAIN, 12));
		textPane.setBorder(new EmptyBorder(0, 0, 0, 0));
		textPane.setBackground(Color.white);
		textPane.setSelectionColor(new Color(198, 214, 239, 128));
		textPane.setSelectedTextColor(new Color(49, 106, 197));
		textPane.setRequestFocusEnabled(true);
		textPane.setEditorKit(new SequenceStyledEditorKit());
		textPane.requestFocus();
		
		String text= "";
		String titles= "";
		int i;
		
		// The loop stops one short so the last sequence gets no trailing newline; for three
		// sequences it adds 0 and 1 with newlines and the two lines after it add sequence 2.
		for (i=0; i<sequenceHandler.getSequenceCount()-1; i++)
		{
			text+= sequenceHandler.getSequence(i)+"\n";
			titles+= sequenceHandler.getTitle(i)+"\n";
		}
		
		text+= sequenceHandler.getSequence(i);
		titles+= sequenceHandler.getTitle(i);
		
		textPane.setText(text);
		
		p0= textPane.addStyle("1", null);
		StyleConstants.setBackground(p0, Color.cyan);
		StyleConstants.setForeground(p0, Color.blue);
		
		p1= textPane.addStyle("2", null);
		StyleConstants.setBackground(p1, new Color(89, 153, 229));
		StyleConstants.setForeground(p1, Color.cyan);
		
		sequenceScroll= new JScrollPane();
		sequenceScroll.setBackground(Color.white);
		
		SequenceRule rh= new SequenceRule(0, true);
		rh.setBorder(new MatteBorder(0, 0, 1, 0, Color.lightGray));
		// The ruler is as wide as the text's preferred width so the column numbers run along the
		// whole scrolled line.
		rh.setPreferredWidth((int) textPane.getPreferredSize().getWidth());
		sequenceScroll.setColumnHeaderView(rh);
		
		DefaultListModel lineTitleModel= new DefaultListModel();
		
		for (int k=0; k<sequenceHandler.getSequenceCount(); k++)
		{
			lineTitleModel.addElement(" "+sequenceHandler.getTitle(k)+" ");
		}
		
		sequenceList= new JList(lineTitleModel);
		sequenceList.setBackground(Color.white);
		sequenceList.setSelectionBackground(new Color(49, 106, 197));
		sequenceList.setSelectionForeground(Color.white);
		
		// The fixed 17 px row height is also what the row click handler multiplies by to scroll
		// the text to a sequence.
		sequenceList.setFixedCellHeight(17);
		sequenceList.setFont(new Font("Monospaced",Font.PLAIN,12));
		sequenceList.setBorder(new MatteBorder(0, 0, 0, 1, Color.lightGray));
		sequenceScroll.setRowHeaderView(sequenceList);
		
		JLabel corner_header= new JLabel(" ");
		corner_header.setBorder(new CompoundBorder(new MatteBorder(0, 0, 1, 1, Color.lightGray), new EmptyBorder(0, 10, 0, 10)));
		sequenceScroll.setCorner(ScrollPaneConstants.UPPER_LEFT_CORNER, corner_header);
		
		JLabel corner_scroller= new JLabel(" ");
		corner_scroller.setBorder(new CompoundBorder(new MatteBorder(0, 0, 0, 1, Color.lightGray), new EmptyBorder(0, 10, 0, 10)));
		sequenceScroll.setCorner(ScrollPaneConstants.LOWER_LEFT_CORNER, corner_scroller);
		
		JLabel corner_scroller2= new JLabel(" ");
		corner_scroller2.setBorder(new MatteBorder(0, 1, 1, 0, Color.lightGray));
		sequenceScroll.setCorner(ScrollPaneConstants.UPPER_RIGHT_CORNER, corner_scroller2);
		
		sequenceScroll.setViewportView(textPane);
		
		JScrollPane sequenceMapScroll= new JScrollPane();
		sequenceMapScroll.setViewportView(sequenceMapPanel);
		sequenceMapScroll.setBorder(BorderFactory.createEmptyBorder());
		
		hitListModel= new DefaultListModel();
		hitList= new JList(hitListModel);
		hitList.setSelectionBackground(new Color(49, 106, 197));
		hitList.setSelectionForeground(Color.white);
		hitList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		hitList.addListSelectionListener(new MyListSelectionListener());
		
		hitScroll= new JScrollPane();
		// The hit list gets its preferred width plus 30 px; the height is only a minimum, since
		// the BorderLayout WEST slot stretches it.
		hitScroll.setPreferredSize(new Dimension((int) hitList.getPreferredSize().getWidth() + 30, 10));
		hitScroll.setViewportView(hitList);
		hitScroll.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 1, Color.gray));
				
		histScroll= new JPanel();
		histScroll.setBorder(((Genesis) parentFrame).scrollPaneBorder);
		histScroll.setLayout(new BorderLayout());
		histScroll.add(histogramPanel, BorderLayout.CENTER);
		histScroll.add(hitScroll, BorderLayout.WEST);
		
		splitPane= new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		splitPane.setBorder(BorderFactory.createEmptyBorder());
		splitPane.setBackground(Color.white);
		splitPane.setDividerSize(8);
		splitPane.setDividerLocation(75);
		splitPane.setOneTouchExpandable(true);
		splitPane.setTopComponent(histScroll);
		splitPane.setBottomComponent(sequenceScroll);
		
		this.add(toolBar, BorderLayout.NORTH);
		this.add(sequenceMapScroll, BorderLayout.CENTER);
	}
	
	/**
	 * Returns the text scroll pane, which also sits inside splitPane.
	 */
	public Component getScrollPane()
	{
		return sequenceScroll;
	}

	/**
	 * The histogram above the sequence text, for the lower part of the main window.
	 */
	public Component getTextPanel()
	{
		return splitPane;
	}
	
	/**
	 * Draws light grey horizontal lines every 3 px starting at y 3; the line count is width / 3,
	 * so a width of 300 gives 99 lines from y 3 to y 297.
	 */
	public void drawStripes(Graphics2D g, int width, int height)
	{
		g.setColor(new Color(240, 240, 240));
		int numberOfStripes= width / 3;
		
		for (int i=1; i<numberOfStripes; i++)
		{
			g.drawLine(0, i * 3, this.getWidth(), i * 3);
		}
	}
	
	/**
	 * Both buttons start disabled and are enabled by a map row click, because both searches act on
	 * selectedSequence.
	 */
	public void addToolButtons(JToolBar toolBar)
	{
		searchButton= new MyIcon("Sequence", new ImageIcon(Genesis.class.getResource("/at/ixdavan/genome/genesis/images/GenesisSearch32.gif")));
		searchButton.setDisabledIcon(new ImageIcon(Genesis.class.getResource("/at/ixdavan/genome/genesis/images/GenesisSearch32.gif")));
		
		searchButton.setToolTipText("Search sequence");
		searchButton.setEnabled(false);
		searchButton.setFocusPainted(false);
		searchButton.setBorder(new EmptyBorder(7, 7, 5, 5));
		searchButton.setBackground(new Color(0,0,0,0));
		searchButton.setOpaque(false);
		searchButton.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// The search, with its dialog and views, runs later on the event thread, so
					// the action handler returns at once.
					Thread job= new Thread()
					{
						public void run()
						{
							SequencePanelOld.this.searchSequence();
						}
					};
					
					// The Thread object is only handed to invokeLater and is never started, so its
					// run method executes on the event dispatch thread.
					job.setPriority(Thread.MIN_PRIORITY);
					SwingUtilities.invokeLater(job);
				}
			}
		);
		toolBar.add(searchButton.createLabeledPanel());
		
		pwmButton= new MyIcon("PWM" , new ImageIcon(Genesis.class.getResource("/at/ixdavan/genome/genesis/images/GenesisSearch32.gif")));
		pwmButton.setDisabledIcon(new ImageIcon(Genesis.class.getResource("/at/ixdavan/genome/genesis/images/GenesisSearch32.gif")));
		pwmButton.setToolTipText("Scan sequence with PWM");
		pwmButton.setEnabled(false);
		pwmButton.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// As with the search button, run executes later on the event dispatch thread
					// through invokeLater.
					Thread job= new Thread()
					{
						public void run()
						{
							SequencePanelOld.this.searchPWM();
						}
					};
					
					job.setPriority(Thread.MIN_PRIORITY);
					SwingUtilities.invokeLater(job);
				}
			}
		);
		toolBar.add(pwmButton.createLabeledPanel());
	}
		
	/**
	 * Draws the header, one right-aligned line per sequence with its length label and title, the
	 * hit ticks, then the selected row highlight and selection lines. It also sets mapScale,
	 * originX, panelWidth, selectionTop and selectionBottom, which the mouse handlers read later.
	 */
	public void paintSequenceMap(Graphics2D g, int x, int y, int width, int height)
	{
		panelWidth= this.getWidth();
		int labelsOffset= 4;
		g.setColor(new Color(0, 0, 128));
		Font titleFont= new Font("Dialog", Font.BOLD, 20);
		Font labelFont= new Font("Dialog", Font.PLAIN, 12);
		g.setFont(titleFont);
		
		g.drawString(this.sequenceHandler.getName(), x, y - 70);
		
		g.setFont(labelFont);
		g.setColor(Color.black);
		g.drawString("Number of sequences: "+String.valueOf(this.sequenceHandler.getSequenceCount()), x, y - 40);
		g.drawString("Number of nucleotides: "+String.valueOf(this.sequenceHandler.getNucleotideCount()), x, y - 20);
		FontMetrics fontMetrics= g.getFontMetrics();
		
		int numberStringWidth;
		int maxNumberStringWidth= 0;
		int titleStringWidth;
		int maxTitleStringWidth= 0;
		
		// Measures the widest "- N bp" label and the widest title; the first sets the left label
		// column, the second how far from the right edge the lines end.
		for (int i=0; i<this.sequenceHandler.getSequenceCount(); i++)
		{
			numberStringWidth= fontMetrics.stringWidth("- " + this.sequenceHandler.getSequence(i).length() + " bp");
			titleStringWidth= fontMetrics.stringWidth(this.sequenceHandler.getTitle(i));
			
			if (numberStringWidth > maxNumberStringWidth)
			{
				maxNumberStringWidth= numberStringWidth;
			}
			
			if (titleStringWidth > maxTitleStringWidth)
			{
				maxTitleStringWidth= titleStringWidth;
			}
		}
		
		// Right end shared by all sequence lines; titles start 30 px beyond it.
		int xAlignTitlesRight= x + width - maxTitleStringWidth - 30;
		
		// Example: x 20, width 560, widest title 100, widest label 60 gives a right edge of 450
		// and a scale of (450 - 20 - 60 - 10) / 1000 = 0.36 px per base for a 1000 bp longest
		// sequence, so a 500 bp line starts at 450 - 180 = 270.
		this.mapScale= ((double) (xAlignTitlesRight - x - maxNumberStringWidth - 10)) / this.sequenceHandler.getMaxSequenceLength();
		
		// Small arrowhead pointing right, placed at the end of the first row's connector and moved
		// down 25 px after each row.
		Polygon arrow= new Polygon();
		arrow.addPoint(0, 0);
		arrow.addPoint(-6, -2);
		arrow.addPoint(-6, 2);
		arrow.translate(xAlignTitlesRight + 20, y + 20 - labelsOffset);
		
		g.setColor(new Color(0, 0, 128));
		selectionTop= y;
		selectionBottom= y + 25 + 25 * this.sequenceHandler.getSequenceCount();
		
		g.drawLine(x, selectionTop, x + width, selectionTop);
		g.drawLine(x, selectionBottom, x + width, selectionBottom);
		
		for (int i=0; i<this.sequenceHandler.getSequenceCount(); i++)
		{
			g.setColor(Color.black);
			
			numberStringWidth= fontMetrics.stringWidth("- " + this.sequenceHandler.getSequence(i).length() + " bp");
			String seqString= this.sequenceHandler.getSequence(i);
			// Length labels are right-aligned within the widest label's width by shifting each one
			// right by the difference.
			g.drawString("- " + String.valueOf(seqString.length()) + " bp", x + maxNumberStringWidth - numberStringWidth, y + 30 + 25 * i);
			g.drawString(this.sequenceHandler.getTitle(i), xAlignTitlesRight + 30, y + 30 + 25 * i);
			
			g.setColor(Color.lightGray);
			// The grey line starts at the sequence's own left end, so shorter sequences give
			// shorter lines that all end at the common right edge.
			g.drawLine(xAlignTitlesRight - (int) Math.round(seqString.length() * this.mapScale), y + 30 + 25 * i - labelsOffset, xAlignTitlesRight + 20, y + 30 + 25 * i - labelsOffset);
			g.drawLine(xAlignTitlesRight, y + 20 + 25 * i - labelsOffset, xAlignTitlesRight, y + 30 + 25 * i - labelsOffset);
			g.drawLine(xAlignTitlesRight, y + 20 + 25 * i - labelsOffset, xAlignTitlesRight + 20, y + 20 + 25 * i - labelsOffset);
			g.setColor(Color.black);
			g.drawPolygon(arrow);
			g.fillPolygon(arrow);
			arrow.translate(0, 25);
			
			for (int j=0; j<this.sequenceHandler.getHitCount(i); j++)
			{
				// originX must be set for this row before baseToX, since each row starts at a
				// different x; a hit at base 100 on the 500 bp row above lands at 270 + 36 = 306.
				this.originX= xAlignTitlesRight - (int) Math.round(this.sequenceHandler.getSequenceLength(i) * this.mapScale);
				int HITPOS= this.baseToX(this.sequenceHandler.getHit(i, j).position);
				if (this.sequenceHandler.getHit(i, j).reverseStrand)
				{
					// Reverse-strand hits use the lighter blue and forward hits the darker one,
					// the same colours as the histogram's lower and upper bars.
					g.setColor(new Color(0, 168, 196));
				}
				else
				{
					g.setColor(new Color(0, 112, 168));
				}
				
				g.drawRect(HITPOS, y + 30 + 25 * i - 2 * labelsOffset, 1, 2 * labelsOffset);
			}
		}
		
		if (this.oldRect != null)
		{
			// Resets originX to the selected row, so the selection lines drawn after this use that
			// row's base positions; selectionTop and selectionBottom shrink to the highlight box.
			this.originX= xAlignTitlesRight - (int) Math.round(this.sequenceHandler.getSequenceLength(this.selectedSequence) * this.mapScale);
			
			g.setColor(new Color(49, 106, 197));
			selectionTop= this.oldRect.y;
			selectionBottom= this.oldRect.y + this.oldRect.height;
			
			g.drawRect(this.oldRect.x, this.oldRect.y, this.oldRect.width, this.oldRect.height);
			// The translucent fill comes after the outline so the row content still shows through.
			g.setColor(new Color(198, 214, 239, 128));
			g.fillRect(this.oldRect.x, this.oldRect.y, this.oldRect.width, this.oldRect.height);
		}
		
		if (this.selectionActive)
		{
			int x0= this.baseToX(this.selectionStart);
			int x1= this.baseToX(this.selectionEnd);
			
			g.setColor(new Color(49, 106, 197));
			g.drawLine(x0, selectionTop, x0, selectionBottom);
			g.drawLine(x1, selectionTop, x1, selectionBottom);
		}
	}
	
	/**
	 * Clears imageReady and sets calculating before the thread starts, so a paint in between shows
	 * the message instead of an old image. The thread sizes the image from the histogram panel,
	 * fills the background because the image type has no alpha, draws with paintHistogram, then
	 * flips the flags and repaints.
	 */
	public void renderImage()
	{
		this.imageReady= false;
		this.calculating= true;
		
		Thread imageRenderThread= new Thread()
		{
			public void run()
			{
				int width= SequencePanelOld.this.histogramPanel.getWidth();
				int height= SequencePanelOld.this.histogramPanel.getHeight();
				SequencePanelOld.this.histogramImage= new BufferedImage(width, height, BufferedImage.TYPE_3BYTE_BGR);
				Graphics2D g= (Graphics2D) SequencePanelOld.this.histogramImage.getGraphics();
				g.setColor(ProgramProperties.getInstance().getBackgroundColor());
				g.fillRect(0, 0, SequencePanelOld.this.histogramImage.getWidth(), SequencePanelOld.this.histogramImage.getHeight());
				SequencePanelOld.this.paintHistogram(g, 0, 0, SequencePanelOld.this.histogramImage.getWidth(), SequencePanelOld.this.histogramImage.getHeight());
				SequencePanelOld.this.calculating= false;
				SequencePanelOld.this.imageReady= true;
				SequencePanelOld.this.histogramPanel.repaint();
			}
		};
		
		imageRenderThread.setPriority(Thread.MIN_PRIORITY);
		imageRenderThread.start();
	}
	
	/**
	 * Draws the axes and, when the selected sequence has results, the chosen result's forward
	 * scores as bars above the middle line and reverse scores below it, with the threshold drawn
	 * as lines on both sides. Nothing is drawn when no sequence is selected.
	 */
	public void paintHistogram(Graphics2D g, int x, int y, int width, int height)
	{
		
		if (ProgramProperties.getInstance().isAntiAliasing())
		{
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		}
		
		String label;
		int middleY= height / 2;
		
		int extraL= 30;
		
		if (this.selectedSequence == -1)
		{
			return;
		}
		
		double yScalingFactor= 0.0;
		// The 40 px taken off the width is the 30 px left margin for labels plus 10 px on the
		// right.
		this.histogramScale= ((double) (width-extraL-10))/(double) this.sequenceHandler.getSequenceLength(this.selectedSequence);
		g.setColor(Color.lightGray);
		g.drawLine(extraL, 10, extraL, height-10);
		g.drawLine(extraL-2, middleY, width-10, middleY);
		g.drawLine(extraL -2, 9, extraL+2, 9);
		g.drawLine(extraL -2, height-10, extraL+2, height-10);
		g.drawLine(width-10, middleY-2, width-10, middleY+2);
		Font font= new Font("Dialog", Font.PLAIN, 8);
		label= "15";
		
		if ((this.selectedSequence >= 0)) 
		{
			if (this.sequenceHandler.getSearchResultCount(this.selectedSequence) != 0)
			{ 
				double value;
				int l, p;
				SearchResult r2= this.sequenceHandler.getSearchResult(this.selectedSequence, this.selectedResult);
				l= this.sequenceHandler.getSequenceLength(this.selectedSequence);
	   
				this.histogramScale=((double) (width-extraL-10))/(double) l;
				// Scales so that maxValue reaches 10 px from the top or bottom edge; for a height
				// of 100 and maxValue 15 each score unit is 40 / 15 px.
				yScalingFactor= (double) ((height/2)-10)/ r2.maxValue;
				switch(r2.scoreType)
				{ 
					case 0:
						// Only score type 0 replaces the default "15" axis label, with the
						// result's maxValue cut to an integer.
						label= String.valueOf((int) r2.maxValue);
						break;
					default:
						break;
				}
				
				int xmah= (int) Math.round(yScalingFactor* r2.threshold);
				g.drawLine(extraL, middleY+xmah, width-10, middleY+xmah);
				g.drawLine(extraL, middleY-1-xmah, width-10, middleY-1-xmah);
				int lastF= 0;
				int lastX= 0;
				int rH= height-20;
				int lineRight= 0;
				
				// Each base spans from round(i * scale) to round((i + 1) * scale) with a width of
				// at least 1 px; with scale 1.95 base 0 covers x 30 to 32 and base 1 x 32 to 34.
				for (int i=0; i<l; i++)
				{
					lastX= lineRight;
					lineRight= (int) Math.round((i+1)*this.histogramScale);
		   
					// draw up
					value= r2.forwardScores[i];
					p= (int)Math.round(value * yScalingFactor);
		  	  		g.setColor(new Color(0, 112, 168));
		  	  		g.fillRect(extraL+lastX, middleY-p, Math.max(lineRight-lastX, 1), p);
	
		  	  		// draw down
					value= r2.reverseScores[i];
					p= (int)Math.round(value * yScalingFactor);
					g.setColor(new Color(0, 168, 196));
		  	  		g.fillRect(extraL+lastX, middleY, Math.max(lineRight-lastX, 1), p);
				}
			}  
		}
	
		/*
		 * draw the y axis labels
		 */
		g.setFont(font);
		g.setColor(Color.black);
		FontMetrics m= g.getFontMetrics();
		g.drawString("0",extraL-5-m.stringWidth("0"),middleY+4);
		// The same label marks the top and the bottom because the forward and reverse halves share
		// one scale.
		g.drawString(label,extraL-5-m.stringWidth(label),14);
		g.drawString(label,extraL-5-m.stringWidth(label),height-6);
	}
	
	/**
	 * Shows the message only when the selected sequence has hits, drawn in whatever colour the
	 * Graphics already holds.
	 */
	public void paintCalculatingMessage(Graphics2D g)
	{
		if (this.sequenceHandler.getHitCount(this.selectedSequence) > 0)
		{
			g.setFont(new Font("Dialog", Font.PLAIN, 10));
			g.drawString("Calculating image ....", 20, 20);
		}
	}
	
	/**
	 * Checks in order: no selection draws nothing, a running render shows the message, no finished
	 * image yet draws nothing, and a panel size that differs from the image (for example after
	 * moving the divider) starts a new render. Only then are the image and the selection overlay
	 * drawn.
	 */
	public void paintCachedImage(Graphics2D g, int x, int y, int width, int height)
	{
		if (this.selectedSequence < 0)
		{
			return;
		}
		
		if (this.calculating)
		{
			this.paintCalculatingMessage(g);
			return;
		}
		
		if (!this.imageReady)
		{
			return;
		}
		
		if ((width != this.histogramImage.getWidth()) || (height != this.histogramImage.getHeight()))
		{
			this.paintCalculatingMessage(g);
			renderImage();
			return;
		}
		
		
		g.drawImage(this.histogramImage, 0, 0, this);
		
		if (this.selectionActive)
		{
			// The selection is kept in bases and turned into pixels here, so the overlay follows a
			// new histogramScale after a resize.
			int x0= this.valueToX(this.selectionStart);
			int x1= this.valueToX(this.selectionEnd);
		
			g.setColor(new Color(198, 214, 239, 128));
			g.fillRect(Math.min(x0, x1), 0, Math.abs(x1 - x0), height);
	
			g.setColor(new Color(49, 106, 197));
			g.drawLine(x0, 0, x0, height);
			g.drawLine(x1, 0, x1, height);
		}		
	}
	
	/**
	 * Colours every hit of the selected sequence in the text, widens the hit list to at least the
	 * title list's width, selects the last result (the one just added) and starts a new histogram
	 * render.
	 */
	public void applyResultStyles()
	{
		// select hits
		for (int i=0; i<this.sequenceHandler.getHitCount(this.selectedSequence); i++)
		{
			// Text offsets are the sequence's start offset plus the hit position, so the styles
			// land inside that sequence's line.
			int start= this.sequenceHandler.getStartOffset(this.selectedSequence) + this.sequenceHandler.getHit(this.selectedSequence, i).position;
			int end= this.sequenceHandler.getEndOffset(this.selectedSequence);
			Style style;
			
			if (this.sequenceHandler.getHit(this.selectedSequence, i).reverseStrand)
			{
				style= p0;
			}
			else
			{
				style= p1;
			}
			
			// Cuts the length so the style stops before the sequence's end offset; for a line from
			// 100 to 300 and a 10 base hit at 195, start is 295 and the length becomes min(10, 4)
			// = 4.
			int length= Math.min(this.sequenceHandler.getHit(this.selectedSequence, i).length, end - start - 1);
			
			// Passing true replaces the characters' existing attributes instead of merging with
			// them.
			textPane.getStyledDocument().setCharacterAttributes(start, length, style, true);
		}
		
		hitScroll.setPreferredSize(new Dimension(Math.max((int) hitList.getPreferredSize().getWidth() + 30, (int) sequenceList.getPreferredSize().getWidth()), 10));
		
		this.selectedResult= this.hitListModel.getSize() - 1;
		this.hitList.setSelectedIndex(this.selectedResult);
		
		hitScroll.revalidate();
		histScroll.revalidate();
		this.histogramPanel.setVisible(true);
		
		this.renderImage();
		this.histogramPanel.repaint();
		this.sequenceMapPanel.repaint();
	}
	
	/**
	 * Opens the pattern dialog and, if a pattern came back, searches the selected sequence and
	 * adds an entry to the hit list; a null pattern leaves everything unchanged.
	 */
	public void searchSequence()
	{
		SearchSequenceDialog searchDialog= 
			new SearchSequenceDialog(this.parentFrame);
		
		if (searchDialog.pattern != null)
		{
			searchDialog.dispose(); 
			String searchPattern= searchDialog.pattern;
			// Required number of matching bases: an 8 base pattern with 2 allowed mismatches gives
			// 6, and the list entry shows that number.
			int nm= searchPattern.length() - searchDialog.mismatches;
			sequenceHandler.searchSequence(this.selectedSequence, searchPattern, nm);
			this.hitListModel.addElement(searchPattern + " (" + String.valueOf(nm) + ")");
			this.applyResultStyles();
		}
		
	}

	/**
	 * Opens the PWM dialog and, if a factor was chosen, scans the selected sequence with its
	 * threshold and the score type index from the dialog's combo box; with no factor nothing
	 * changes.
	 */
	public void searchPWM()
	{
		
		pwmDialog= new SearchPWMDialog(this.parentFrame, treeNode, sequenceHandler);
		TranscriptionFactor factor= pwmDialog.transcriptionFactor;
		if (factor != null)
		{
			float threshold= pwmDialog.threshold;
			sequenceHandler.searchMatrix(this.selectedSequence, factor, threshold, pwmDialog.typeComboBox.getSelectedIndex());
			this.hitListModel.addElement(factor.name + " (" + String.valueOf(threshold) + ")");
			applyResultStyles();
		}
	}
	
	/**
	 * Scans every sequence with each factor at the factor's threshold (relative score); the map
	 * shows the hits, and the selected sequence lists and marks them.
	 */
	public void searchFactors(List<TranscriptionFactor> factors)
	{
		// Every sequence is scanned, selected or not, so the map shows hits on all rows; score
		// type 1 is always used here.
		for (int i= 0; i < sequenceHandler.getSequenceCount(); i++)
			for (TranscriptionFactor factor : factors)
				sequenceHandler.searchMatrix(i, factor, factor.threshold, 1);
		
		// With no row selected there is no hit list or text to update, so only the map is
		// repainted.
		if (this.selectedSequence == -1)
		{
			this.sequenceMapPanel.repaint();
			return;
		}
		for (TranscriptionFactor factor : factors)
			this.hitListModel.addElement(factor.name + " (" + String.valueOf(factor.threshold) + ")");
		applyResultStyles();
	}
	
	public void refresh()
	{
		this.repaint();
	}
	
	/**
	 * Handles clicks on the map: selects or deselects a row and resets the hit list, histogram and
	 * selection to match.
	 */
	private class MyListener extends MouseInputAdapter
	{
		
		
		/* (non-Javadoc)
		 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
		 */
		public void mousePressed(MouseEvent e)
		{
			int y= e.getY();
			int x= e.getX();
			
			// row of the sequence map under the mouse
			int newSelectedSequence=(y-115)/25;
			
			SequencePanelOld.this.sequenceList.clearSelection();
			
			// Only a valid row that differs from the current one selects it; clicking the selected
			// row again, or outside the rows, falls through to deselection.
			if ((newSelectedSequence >= 0) && (newSelectedSequence < sequenceHandler.getSequenceCount()) && (newSelectedSequence != SequencePanelOld.this.selectedSequence))
			{
				SequencePanelOld.this.pwmButton.setEnabled(true);
				SequencePanelOld.this.searchButton.setEnabled(true);
				SequencePanelOld.this.selectedSequence= newSelectedSequence;
				SequencePanelOld.this.sequenceList.setSelectedIndex(SequencePanelOld.this.selectedSequence);
				SequencePanelOld.this.textPane.requestFocus();
				SequencePanelOld.this.textPane.select(SequencePanelOld.this.sequenceHandler.getStartOffset(newSelectedSequence), SequencePanelOld.this.sequenceHandler.getEndOffset(newSelectedSequence));
				// Scrolls the text by the row index times the title list's fixed 17 px cell
				// height.
				SequencePanelOld.this.sequenceScroll.getVerticalScrollBar().setValue(newSelectedSequence * 17);
				// Highlight starts at y 115 + 25 * n with height 22, which covers the row band
				// used by the hit test above.
				SequencePanelOld.this.oldRect= new Rectangle(10, 125 + 25 * newSelectedSequence - 10, SequencePanelOld.this.panelWidth - 20, 22);
			}
			else
			{
				if ((newSelectedSequence == SequencePanelOld.this.selectedSequence) && (SequencePanelOld.this.selectedSequence != -1))
				{
					// Reclicking the selected row leaves an empty selection at that sequence's
					// start instead of at offset 0.
					SequencePanelOld.this.textPane.select(SequencePanelOld.this.sequenceHandler.getStartOffset(newSelectedSequence), SequencePanelOld.this.sequenceHandler.getStartOffset(newSelectedSequence));
				}
				else
				{
					SequencePanelOld.this.textPane.select(
					0, 0);
				}
				
				SequencePanelOld.this.pwmButton.setEnabled(false);
				SequencePanelOld.this.searchButton.setEnabled(false);
				SequencePanelOld.this.oldRect= null;
				SequencePanelOld.this.selectedSequence= -1;
			}
			
			// The hit list is rebuilt from the handler's stored results, so each row shows its own
			// earlier searches.
			hitListModel.removeAllElements();
			
			if (selectedSequence != -1)
			{
				for (int i=0; i<sequenceHandler.getSearchResultCount(SequencePanelOld.this.selectedSequence); i++)
				{
					SearchResult r= sequenceHandler.getSearchResult(SequencePanelOld.this.selectedSequence, i);
					hitListModel.addElement(r.name + " (" + r.threshold + ")");
				}
				
				SequencePanelOld.this.selectedResult= 0;
				hitList.setSelectedIndex(0);
			}
			
			// A row change drops any histogram selection, because its base positions belong to the
			// old sequence.
			SequencePanelOld.this.selectionActive= false;
			SequencePanelOld.this.renderImage();
			SequencePanelOld.this.histogramPanel.repaint();
			SequencePanelOld.this.repaint();
		}

		/* (non-Javadoc)
		 * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
		 */
		public void mouseMoved(MouseEvent e)
		{
		}

		/* (non-Javadoc)
		 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
		 */
		public void mouseExited(MouseEvent e)
		{
		}
		
		/* (non-Javadoc)
		 * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
		 */
		public void mouseDragged(MouseEvent e)
		{
		}

	}
	
	/**
	 * Moves the histogram to the result picked in the hit list.
	 */
	class MyListSelectionListener implements ListSelectionListener
	{
		/**
		 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
		 */
		public void valueChanged(ListSelectionEvent e)
		{
			// Adjusting events are skipped so a drag through the list renders only once, at the
			// end.
			if (e.getValueIsAdjusting())
				return;
			
			JList list= (JList) e.getSource();
			
			// An empty selection, as when removeAllElements clears the list, leaves selectedResult
			// and the image as they are.
			if (!list.isSelectionEmpty())
			{
				selectedResult= list.getSelectedIndex();
				renderImage();
				histogramPanel.repaint();
			}
		}
		
	}
	
	/**
	 * Converts a map pixel distance to bases without originX, so x must be measured from a row's
	 * left end.
	 */
	public int xToBase(int x)
	{
		return (int) Math.round(x / mapScale);
	}
	
	/**
	 * Example: with originX 270 and mapScale 0.36, base 100 maps to 270 + 36 = 306.
	 */
	public int baseToX(int base)
	{
		return originX + (int) Math.round(base * mapScale);
	}
	
	/**
	 * Clamps x to at most the panel width minus 10, subtracts the 30 px margin and floors at 0
	 * before dividing; with width 430 and scale 1.95, x 225 gives (225 - 30) / 1.95 = 100, and x 5
	 * gives 0.
	 */
	public int xToValue(int x)
	{
		return (int) Math.round(Math.max(Math.min(histogramPanel.getWidth() - 10, x) - 30, 0) / histogramScale);
	}
	
	/**
	 * Inverse of xToValue inside the plotted range: base 100 at scale 1.95 maps back to 195 + 30 =
	 * 225.
	 */
	public int valueToX(int V)
	{
		return (int) Math.round(V * histogramScale) + 30;
	}
	
	/**
	 * Handles drag selection on the histogram; it is ignored until a sequence is selected.
	 */
	private class BottomDrawingAreaMousListener extends MouseInputAdapter
	{
		public void mousePressed(MouseEvent e)
		{
			if (SequencePanelOld.this.selectedSequence < 0)
				return;
			
			SequencePanelOld.this.selectionActive= false;
			// Repaints the area the old selection covered on both panels before the values change,
			// so its overlay is cleared.
			SequencePanelOld.this.sequenceMapPanel.repaint(baseToX(Math.min(selectionStart, selectionEnd)), selectionTop, baseToX(Math.max(selectionStart, selectionEnd)), selectionBottom - selectionTop);
			SequencePanelOld.this.histogramPanel.repaint(valueToX(Math.min(selectionStart, selectionEnd)), 0, valueToX(Math.max(selectionStart, selectionEnd)), SequencePanelOld.this.histogramPanel.getHeight());
					
			// The new start comes from the press position; end is -1 until the first drag event
			// sets it.
			SequencePanelOld.this.selectionStart= xToValue(e.getX());
			SequencePanelOld.this.selectionEnd= -1;
		}
		
		public void mouseDragged(MouseEvent e)
		{
			if (SequencePanelOld.this.selectedSequence < 0)
				return;
			
			int x= e.getX();
			int y= e.getY();
			
			// The selection becomes visible only once the mouse moves, so a plain click leaves
			// none shown.
			SequencePanelOld.this.selectionActive= true;
			SequencePanelOld.this.previousSelectionEnd= SequencePanelOld.this.selectionEnd;
			SequencePanelOld.this.selectionEnd= xToValue(e.getX());
			
			ProgramProperties.getInstance().setStatusText("Selection start: " + selectionStart + "   Selection end: " + SequencePanelOld.this.selectionEnd);
			
			// The repaint spans the start and both the old and new end, in either direction, so
			// shrinking the selection also clears the overlay that is no longer covered.
			int left= Math.min(selectionStart, Math.min(previousSelectionEnd, SequencePanelOld.this.selectionEnd));
			int right= Math.max(selectionStart, Math.max(previousSelectionEnd, SequencePanelOld.this.selectionEnd));
			SequencePanelOld.this.sequenceMapPanel.repaint(baseToX(left), selectionTop, baseToX(right), selectionBottom - selectionTop);
			SequencePanelOld.this.histogramPanel.repaint(valueToX(left), 0, valueToX(right) - valueToX(left) + 1, SequencePanelOld.this.histogramPanel.getHeight());
			
			textPane.requestFocus();
			int seq= 0;
			
			if (selectedSequence >= 0)
			{
				seq= selectedSequence;
			}
			
			// Selects the same base range in the text, ordered with min and max so dragging
			// leftwards works too.
			textPane.select(sequenceHandler.getStartOffset(seq) + Math.min(selectionStart, selectionEnd), sequenceHandler.getStartOffset(seq) + Math.max(selectionStart, selectionEnd));
		}
		
		public void mouseReleased(MouseEvent e)
		{
			if (SequencePanelOld.this.dragState == -1)
				return;
			
			
		}
	}
	
	/**
	 * A borderless, transparent icon button that createLabeledPanel places above its title for the
	 * toolbar.
	 */
	public class MyIcon extends JButton
	{
		private String title;
		
		public MyIcon(String title, Icon icon)
		{
			super(null, icon);
			this.title= title;
			setOpaque(false);
			setFocusPainted(false);
			setBorder(BorderFactory.createEmptyBorder());
		}
		
		/**
		 * Wraps this button with its title in a panel; the maximum size is the title width plus 25
		 * px by 50 px so the toolbar does not stretch the entry.
		 */
		public JPanel createLabeledPanel()
		{
			JLabel SLabel= 
				new JLabel(title) 
				{
					protected void paintComponent(Graphics g)
					{
						Graphics2D g2= (Graphics2D) g;
						// Text antialiasing is switched on for the label whatever the program
						// setting is.
						g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
						super.paintComponent(g);
					}
				};
			
			SLabel.setHorizontalAlignment(SwingConstants.CENTER);
			SLabel.setForeground(Color.black);
			SLabel.setBorder(BorderFactory.createEmptyBorder());
			SLabel.doLayout();
			JPanel left= new JPanel();
			left.setLayout(new BorderLayout());
			left.add(this, BorderLayout.CENTER);
			left.add(SLabel, BorderLayout.SOUTH);
			left.setOpaque(false);
			left.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
			left.doLayout();
			left.setMaximumSize(new Dimension(SLabel.getFontMetrics(SLabel.getFont()).stringWidth(title) + 25, 50));
			
			return left;
		}
	}
}

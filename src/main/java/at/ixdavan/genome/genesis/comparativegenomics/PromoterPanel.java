/*
 * Builds a panel that draws, for each promoter alignment with blocks, a row of conserved block
 * sections beside the shared expression drawing area, with each chart row level with its
 * expression row. The constructor fills a sort container with each alignment and its gene index,
 * builds the menus, and reconfigures the global ProgramProperties settings and the main window's
 * drawing area for this view. Menu actions sort or hide container rows. refreshView then copies
 * the visible gene indices into the group and refreshes the expression matrix before repainting.
 * paintChart draws rows in the container's current order and visibility, and the Statistics item
 * writes a per-row table of block lengths, conservation and order counts to a text file.
 */
package at.ixdavan.genome.genesis.comparativegenomics;

import at.ixdavan.genome.genesis.Group;
import at.ixdavan.genome.genesis.ProgramProperties;
import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;
import at.ixdavan.genome.genesis.cluster.GeneExpressionComparator;
import at.ixdavan.genome.genesis.wise.BlockSectionCountComparator;
import at.ixdavan.genome.genesis.wise.DNABlock;
import at.ixdavan.genome.genesis.wise.DNABlockAlignment;
import at.ixdavan.genome.genesis.wise.DNABlockSection;
import at.ixdavan.genome.util.ComparableComparator;
import at.ixdavan.genome.util.SortContainer;
import at.ixdavan.genome.util.swing.MessageDialog;
import at.ixdavan.genome.util.swing.Utility;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

/**
 * Panel showing the conserved blocks of promoter alignments next to the
 * expression drawing area.
 *
 **/
public class PromoterPanel
        extends JPanel
        implements ActionListener {

    /**
     * Draw blocks colored; get colors using rainbow color scale
     */
    private final static int MODE_COLORED = 1;

    /**
     * Draw block in different colors using rainbow color scale dependent on block type
     */
    private final static int MODE_BLOCK_TYPES = 2;

    /**
     * Vector containing DNABlockAlignment Objects
     */
    private Vector alignments;

    /**
     * Rainbow color scale
     */
    BufferedImage rainbowImage;

    /**
     * Current display mode for the blocks
     */
    private int displayMode = MODE_COLORED;

    /**
     * Panel the block chart is painted on
     */
    private JPanel chartPanel;

    /**
     * Holds the chart on the west side and the main window's drawing area in the center; it is the
     * scroll pane's view, so both scroll together.
     */
    private JPanel contentPanel;

    /**
     * Graphics element needed to draw rainbow color scale
     */
    private Graphics2D rainbowGraphics;

    private int defaultHeight = 20;

    /**
     * Gene group shown here; its mapping indices link each alignment to an expression-matrix row,
     * and its visibilities decide which expression rows are drawn.
     */
    private Group group;

    /**
     * One row per alignment with blocks: column 0 is the DNABlockAlignment, column 1 its gene
     * index as an Integer, column 2 the sort key that the Sorting menu writes just before sorting.
     */
    private SortContainer blockContainer;

    /**
     * Creates the panel showing the blocks of the given alignments.
     *
     * @param alignments
     */
    public PromoterPanel(Vector alignments, Group group) {
        this.group = group;
        setBackground(Color.white);

        // Only alignments with at least one block enter the container, each with the gene of its
        // mapping, so each visible row of the chart has blocks to draw.
        blockContainer = new SortContainer();
        Vector vec = new Vector();
        Vector genes = new Vector();
        for (int i = 0; i < alignments.size(); i++) {
            DNABlockAlignment b = (DNABlockAlignment) alignments.get(i);
            if (b.getBlockCount() > 0) {
                vec.add(b);
                // The gene index is looked up by the alignment's position i in the full vector,
                // not by its position among the kept alignments.
                genes.add(Integer.valueOf(group.getMappingIndex(i)));
            }
        }
        blockContainer.addElements(vec, genes);

        // The full vector is kept, including alignments without blocks.
        this.alignments = alignments;

        //create rainbow image
        rainbowImage = new BufferedImage(256, 10, BufferedImage.TYPE_INT_ARGB);
        // The Graphics2D is kept so menu actions can repaint the scale in place; block colors are
        // later read back from pixel row 0 of this image, so repainting it changes the palette.
        rainbowGraphics = (Graphics2D) rainbowImage.getGraphics();
        Utility.drawRainbow(rainbowGraphics, 0, 0, 255, 10, 4);

        contentPanel = new JPanel();
        contentPanel.setLayout(new BorderLayout());

        //AlignmentsChartPanel
        chartPanel = new JPanel() {
            // Delegates to paintChart, so every Swing repaint redraws the blocks with the current
            // mode and container order.
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                paintChart(g);
            }
        };

        // Initial height is 20 pixels plus one row per mapping; paintChart later resets it to the
        // number of visible rows.
        chartPanel.setPreferredSize(new Dimension(590, 20 + group.getMappingCount() * ProgramProperties.getInstance().getRowHeight()));
        chartPanel.setBackground(Color.white);

        //menu
        JMenuBar menuBar = new JMenuBar();
        // Left edge gets a line in the border color, an inner white line and 15 pixels of padding;
        // the right edge mirrors it, with white outside and border color inside.
        CompoundBorder menuBarBorder = new CompoundBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, ProgramProperties.getInstance().getBorderColor()),
                BorderFactory.createMatteBorder(0, 1, 0, 0, Color.white));
        menuBarBorder = new CompoundBorder(menuBarBorder, BorderFactory.createEmptyBorder(0, 15, 0, 0));
        CompoundBorder menuBarBorder2 = new CompoundBorder(BorderFactory.createMatteBorder(0, 0, 0, 1, Color.white),
                BorderFactory.createMatteBorder(0, 0, 0, 1, ProgramProperties.getInstance().getBorderColor()));
        menuBar.setBorder(new CompoundBorder(menuBarBorder, menuBarBorder2));
        menuBar.setPreferredSize(new Dimension(0, 20));

        JMenu exportMenu = new JMenu("Export");
        menuBar.add(exportMenu);
        JMenuItem menuLabelNumbersExport = new JMenuItem(" Promoter Sequences...");
        menuLabelNumbersExport.addActionListener(this);
        exportMenu.add(menuLabelNumbersExport);
        exportMenu.addSeparator();
        JMenuItem menuConservExport = new JMenuItem(" Statistics...");
        menuConservExport.addActionListener(this);
        exportMenu.add(menuConservExport);

        JMenu displayMenu = new JMenu("Display");
        menuBar.add(displayMenu);
        ButtonGroup displayGroup = new ButtonGroup();
        JRadioButtonMenuItem menuColorsDisplay = new JRadioButtonMenuItem("Colored blocks");
        menuColorsDisplay.setSelected(true);
        displayGroup.add(menuColorsDisplay);
        menuColorsDisplay.addActionListener(this);
        displayMenu.add(menuColorsDisplay);
        JRadioButtonMenuItem menuTypeDisplay = new JRadioButtonMenuItem("Block types");
        menuTypeDisplay.setSelected(false);
        displayGroup.add(menuTypeDisplay);
        menuTypeDisplay.addActionListener(this);
        displayMenu.add(menuTypeDisplay);

        JMenu sortMenu = new JMenu("Sorting");
        JMenuItem menuItem1 = new JMenuItem("Number Of Blocks");
        menuItem1.addActionListener(this);
        sortMenu.add(menuItem1);
        sortMenu.addSeparator();
        JMenuItem menuItem2 = new JMenuItem("Gene Expression");
        menuItem2.addActionListener(this);
        sortMenu.add(menuItem2);
        sortMenu.addSeparator();
        JMenuItem menuItem3 = new JMenuItem("Cluster Affiliation");
        menuItem3.addActionListener(this);
        sortMenu.add(menuItem3);
        menuBar.add(sortMenu);


        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        // The main window's headline panel here and its drawing area below are added to this
        // panel; in Swing a component has one parent, so adding them moves them out of their
        // previous container.
        panel.add(ProgramProperties.getInstance().getMainWindow().headLinePanel, BorderLayout.NORTH);
        panel.add(menuBar, BorderLayout.CENTER);

        contentPanel.add(chartPanel, BorderLayout.WEST);

        // Reconfigures the shared singleton for this view: the matrix is sized to the mapping
        // count in both dimensions, labels, legend and scale are hidden and margins are set, which
        // affects every other user of these settings.
        ProgramProperties.getInstance().getExpressionMatrix().setRowCount(group.getMappingCount());
        ProgramProperties.getInstance().getExpressionMatrix().setColumnCount(group.getMappingCount());
        ProgramProperties.getInstance().setLabelsVisible(false);

        ProgramProperties.getInstance().setTopMargin(22);
        ProgramProperties.getInstance().setLeftMargin(8);
        ProgramProperties.getInstance().setShowLegend(false);
        ProgramProperties.getInstance().setShowScale(false);

        // The drawing area gets the group before updateExpressionView and the refresh with the
        // group's visibilities, so the expression rows shown match the chart rows.
        ProgramProperties.getInstance().getMainWindow().drawingArea.setGeneGroup(group);
        ProgramProperties.getInstance().getMainWindow().drawingArea.updateExpressionView();
        ProgramProperties.getInstance().getExpressionMatrix().refresh(group.getVisibilities(), false, false);

        contentPanel.add(ProgramProperties.getInstance().getMainWindow().drawingArea, BorderLayout.CENTER);

        JScrollPane scroll = new JScrollPane();
        scroll.setViewportView(contentPanel);
        // Uses the look-and-feel's default scroll pane border.
        scroll.setBorder((Border) UIManager.getDefaults().get("ScrollPane.border"));

        this.setLayout(new BorderLayout());
        this.add(panel, BorderLayout.NORTH);
        this.add(scroll, BorderLayout.CENTER);
    }

    /**
     * Returns the panel holding the chart and the expression drawing area, without the headline
     * and menu bar.
     */
    public JPanel getContentPanel() {
        return contentPanel;
    }

    /**
     * Paints the block chart of all visible alignments
     *
     * @param g
     */
    private void paintChart(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;

        if (ProgramProperties.getInstance().isTextAntialiasing()) {
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        } else {
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        }

        setBackground(ProgramProperties.getInstance().getBackgroundColor());
        g2.setColor(new Color(0, 0, 128));
        g2.setFont(new Font("Dialog", Font.BOLD, 11));
        g2.drawString("Number of Mappings = " + group.getMappingCount(), 20, 50);

        g2.setFont(new Font("Dialog", Font.PLAIN, 10));
        FontMetrics fm = g2.getFontMetrics();

        // Number of visible container rows; it sets both the stripe count and the chart height, so
        // hiding rows shrinks the chart.
        int visGroups = blockContainer.getVisibleElements(0).size();

        // Height is 20 pixels plus one row height per visible row; e.g. 12 visible rows at 15
        // pixels give 200.
        chartPanel.setPreferredSize(new Dimension(590, 20 + visGroups * ProgramProperties.getInstance().getRowHeight()));

        g2.setColor(new Color(245, 245, 245));
        // Rows start at the drawing area's top y so each stripe sits level with its expression
        // row; h is the row height less the gap plus one, e.g. height 15 and gap 3 give 13.
        int y = ProgramProperties.getInstance().getMainWindow().drawingArea.getTopY();
        int h = ProgramProperties.getInstance().getRowHeight() - ProgramProperties.getInstance().getRowGap() + 1;
        for (int i = 0; i < visGroups; i++) {
            // getWidth here is the width of this PromoterPanel, since paintChart is its method,
            // not the chart panel's.
            g2.fillRect(0, y, getWidth(), h);
            y += ProgramProperties.getInstance().getRowHeight();
        }

        g2.setColor(Color.magenta);
        // Vertical line from 10 pixels above the first row down to the end of the last stripe.
        g2.drawLine(520, ProgramProperties.getInstance().getMainWindow().drawingArea.getTopY() - 10, 520, y);

        // The stripe loop moved y past the last row, so it is reset to the first row for the block
        // pass.
        y = ProgramProperties.getInstance().getMainWindow().drawingArea.getTopY();

        //draw rainbow color scale
        g2.drawImage(rainbowImage, 20, 10, this);

        // draw blocks
        for (int l = 0; l < blockContainer.size(); l++) {

            // Hidden rows are skipped without advancing y, so visible rows pack upward in
            // container order.
            if (blockContainer.isVisible(l)) {

                DNABlockAlignment test = (DNABlockAlignment) blockContainer.getElement(l, 0);

                // y only advances inside this branch; the container holds only alignments with
                // blocks, so each visible row advances it.
                if (test.getBlockCount() != 0) {
                    // get blocks of this alignment
                    Vector blocks = test.getBlocks();

                    //calculation for rainbow color scale (mode MODE_COLORED)
                    double step = 255.0 / blocks.size();

                    int counter = 0;

                    // Two grey guide lines from x 20 to 570: the upper at y+3 for sequence 0, the
                    // lower at y+h-4 for sequence 1.
                    g2.setColor(new Color(200, 200, 200));
                    g2.drawLine(20, y + 3, 570, y + 3);
                    g2.drawLine(20, y + h - 4, 570, y + h - 4);

                    for (int k = 0; k < blocks.size(); k++) {

                        // get block number k out of the vector
                        DNABlock block = (DNABlock) blocks.get(k);

                        Color color = null;

                        for (int m = 0; m < block.getSectionCount(); m++) {

                            DNABlockSection section = block.getSection(m);

                            // The color is picked per section; in colored mode it depends only on
                            // block index k, so all sections of one block share one color.
                            switch (displayMode) {

                                // draw blocks in varied colors
                                case MODE_COLORED:
                                    // step is 255 divided by the block count: with 4 blocks step
                                    // is 63.75, and block k=2 takes scale column floor(127.5) =
                                    // 127.
                                    color = new Color(rainbowImage.getRGB((int) Math.floor(k * step), 0));
                                    break;

                                // draw blocks in varied colors depending on block type
                                case MODE_BLOCK_TYPES:
                                    // Types A to D take scale columns 0, 85, 170 and 255, evenly
                                    // spaced across the image; any other type is drawn red.
                                    if (section.getType().compareTo("A") == 0) {
                                        color = new Color(rainbowImage.getRGB((int) Math.floor(0), 0));
                                    } else if (section.getType().compareTo("B") == 0) {
                                        color = new Color(rainbowImage.getRGB((int) Math.floor(85), 0));
                                    } else if (section.getType().compareTo("C") == 0) {
                                        color = new Color(rainbowImage.getRGB((int) Math.floor(170), 0));
                                    } else if (section.getType().compareTo("D") == 0) {
                                        color = new Color(rainbowImage.getRGB((int) Math.floor(255), 0));
                                    } else {
                                        color = Color.RED;
                                    }
                                    break;

                            } // end switch

                            g2.setColor(new Color(color.getRed() * 1, color.getGreen() * 1, color.getBlue() * 1, 255));
                            int startGene1 = section.getPosition(0);
                            int startGene2 = section.getPosition(1);
                            // A negative relative position is replaced by the absolute value of
                            // the section's absolute position on that sequence.
                            if (startGene1 < 0) {
                                startGene1 = Math.abs(section.getAbsolutePosition(0));
                            }
                            if (startGene2 < 0) {
                                startGene2 = Math.abs(section.getAbsolutePosition(1));
                            }
                            // One pixel per 10 bases from x 20: position 1250 gives x 145, and a
                            // 24-base section gives width max(2, 3) = 3, so short sections stay
                            // visible.
                            int start1 = 20 + (startGene1 / 10);
                            int start2 = 20 + (startGene2 / 10);
                            int width1 = Math.max(section.getSequence(0).length() / 10, 3);
                            int width2 = Math.max(section.getSequence(1).length() / 10, 3);
                            // Only the first section of each block stores its pixel starts on the
                            // block, for both sequences.
                            if (m == 0) {
                                block.setStart(0, start1);
                                block.setStart(1, start2);
                            }
                            // Sequence 0 is drawn as a 3-pixel strip at the top of the row,
                            // sequence 1 as one at the bottom.
                            g2.fillRect(start1, y + 2, width1, 3);
                            g2.fillRect(start2, y + h - 5, width2, 3);

                        }
                    }

                    g2.setColor(Color.black);
                    String blocksLine = String.valueOf(test.getBlocks().size());
                    // The block count is right-aligned to end at x 16, left of where the chart
                    // starts at x 20.
                    g2.drawString(blocksLine, 16 - fm.stringWidth(blocksLine), y + 11);
                    y += ProgramProperties.getInstance().getRowHeight();
                }
            } // end if
        }

    }

    /**
     * Handles the selections of the menu items
     *
     * @param e
     */
    public void actionPerformed(ActionEvent e) {
        // Dispatches on the text of the clicked menu item, testing it against the labels set in
        // the constructor.
        AbstractButton source = (AbstractButton) e.getSource();
        if (source.getText() == " Statistics...") {
            this.exportStatistics();
        }
        if (source.getText() == "Colored blocks") {
            displayMode = MODE_COLORED;
            // Switching back redraws the rainbow over the image, restoring the palette that
            // colored mode samples from row 0.
            Utility.drawRainbow(rainbowGraphics, 0, 0, 255, 5, 4);
            chartPanel.repaint();
        }
        if (source.getText() == "Block types") {
            displayMode = MODE_BLOCK_TYPES;
            // Paints a dark-to-light blue gradient over rows 0 to 5 of the scale image, so types A
            // to D are sampled from this gradient rather than the rainbow.
            rainbowGraphics.setPaint(new GradientPaint(0, 0, new Color(0, 0, 128), 255, 0, new Color(61, 149, 255)));
            rainbowGraphics.fillRect(0, 0, 256, 6);
            chartPanel.repaint();
        }
        if (source.getText() == "Number Of Blocks") {
            // Sorts by column 0 with the block-section comparator and shows every row again, which
            // undoes any hiding done by the Gene Expression sort.
            blockContainer.sort(new BlockSectionCountComparator(), 0);
            blockContainer.setAllVisible(true);
            refreshView();
        }
        if (source.getText() == "Gene Expression") {

            for (int counter = 0; counter < blockContainer.size(); counter++) {
                int id = ((Integer) blockContainer.getElement(counter, 1)).intValue();
                // Column 2 of each row receives its gene's expression distance, which the sort
                // below then orders by.
                blockContainer.setObject(counter, 2, new Float(getExpressionDistance(id)));
            }
            Float fl = new Float(1.0);
            blockContainer.sort(new GeneExpressionComparator(), 2);
            // Rows with fewer than 5 blocks are hidden; rows hidden earlier stay hidden, since
            // nothing here makes them visible.
            hideSmallBlockCounts(5);
            refreshView();
        }
        if (source.getText() == "Cluster Affiliation") {

            for (int counter = 0; counter < blockContainer.size(); counter++) {
                int id = ((Integer) blockContainer.getElement(counter, 1)).intValue();
                // Column 2 receives the gene's cluster affiliation; row visibility is left as it
                // is.
                blockContainer.setObject(counter, 2, new Float(ProgramProperties.getInstance().getExpressionMatrix().getClusterAffiliation(id)));
            }
            Float fl = new Float(1.0);
            blockContainer.sort(new GeneExpressionComparator(), 2);
            refreshView();


            return;
        }

    }

    /**
     * Hides all alignments having fewer blocks than the given count.
     *
     * @param blockCount
     */
    public void hideSmallBlockCounts(int blockCount) {
        // Only hides rows; the others keep their current visibility. With count 5, a row with 4
        // blocks is hidden and one with 5 is not.
        for (int counter = 0; counter < blockContainer.size(); counter++) {
            if (((DNABlockAlignment) blockContainer.getElement(counter, 0)).getBlocks().size() < blockCount) {
                blockContainer.setVisible(counter, false);
            }
        }
    }

    /**
     * Euclidean distance between two sets of expression columns of the given gene.
     *
     * @param id
     * @return
     */
    public double getExpressionDistance(int id) {
        int counter = 0;
        double dist = 0;

        // Column i of the first set is paired with column i of the second: 1 with 8, 3 with 10, 4
        // with 11 and 7 with 14.
        int[] values1_2 = {1, 3, 4, 7};
        int[] values2_2 = {8, 10, 11, 14};

        int maxCount = values1_2.length;

        ExpressionMatrix exMatrix = ProgramProperties.getInstance().getExpressionMatrix();

        for (int counter3 = 0; counter3 < maxCount; counter3++) {
            // Pairs in which either value is NaN are skipped, so missing values add nothing to the
            // sum instead of making it NaN; with every pair missing the result is 0.
            if (!Float.isNaN(exMatrix.get(id, values1_2[counter3])) &&
                    !Float.isNaN(exMatrix.get(id, values2_2[counter3]))) {
                // E.g. values 2 and 5 in one pair and equal values in the others give sqrt(9) = 3.
                dist = dist + Math.pow(exMatrix.get(id, values1_2[counter3]) - exMatrix.get(id, values2_2[counter3]), 2);
                counter++;
            }
        }
        // The result is narrowed to float precision before being widened back to the double return
        // type.
        return (float) Math.sqrt(dist);
    }

    public void refreshView() {
        // The gene indices of the visible rows become the group's visible set; the matrix refresh
        // must follow so the expression rows match the chart before repainting.
        group.setVisibleAlignments(blockContainer.getVisibleElements(1));


        ProgramProperties.getInstance().getExpressionMatrix().refresh(group.getVisibilities(), false, false);

        this.repaint();
        return;
    }

    /**
     * Writes a tab-separated table to a file chosen by the user: a header of 17 columns, then one line per
     * container row, hidden rows included.
     */
    public void exportStatistics() {

        JFileChooser chooser = new JFileChooser();
        // Offers this default file name; cancelling the dialog returns without writing.
        chooser.setSelectedFile(new File("PromoterStatistics.txt"));
        if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File f = chooser.getSelectedFile();
        FileOutputStream out = null;
        try {
            out = new java.io.FileOutputStream(f);

            // Header cells are ID and name columns prefixed with each organism's name, 11
            // statistic columns, then one conserved-sequence column per organism, the last ending
            // the line; getBytes uses the platform's default charset.
            out.write((ProgramProperties.getInstance().getExpressionMatrix().getOrganismName(0) + "UniqueID\t").getBytes());
            out.write((ProgramProperties.getInstance().getExpressionMatrix().getOrganismName(1) + "UniqueID\t").getBytes());
            out.write((ProgramProperties.getInstance().getExpressionMatrix().getOrganismName(0) + "GeneName\t").getBytes());
            out.write((ProgramProperties.getInstance().getExpressionMatrix().getOrganismName(1) + "GeneName\t").getBytes());
            out.write(("NumberOfBlocks\t").getBytes());
            out.write(("TotalBlockLength\t").getBytes());
            out.write(("TotalBlockConservation\t").getBytes());
            out.write(("MinBlockLength\t").getBytes());
            out.write(("MaxBlockLength\t").getBytes());
            out.write(("MinBlockConservation\t").getBytes());
            out.write(("MaxBlockConservation\t").getBytes());
            out.write(("AverageBlockLength\t").getBytes());
            out.write(("AverageBlockConservation\t").getBytes());
            out.write(("StrictConservedBlockOrders\t").getBytes());
            out.write(("ConservedBlockOrders\t").getBytes());
            out.write((ProgramProperties.getInstance().getExpressionMatrix().getOrganismName(0) + "ConservedSequences\t").getBytes());
            out.write((ProgramProperties.getInstance().getExpressionMatrix().getOrganismName(1) + "ConservedSequences\n").getBytes());


            for (int l = 0; l < blockContainer.size(); l++) {
                if (blockContainer.isVisible(l)) {
                    DNABlockAlignment test = (DNABlockAlignment) blockContainer.getElement(l, 0);

                    if (test.getBlockCount() != 0) {
                        Vector blocks = test.getBlocks();
                    }
                }
            }
            // Rows are written in the container's current sort order.
            for (int j = 0; j < blockContainer.size(); j++) {
                int geneIndex = ((Integer) blockContainer.getElement(j, 1)).intValue();
                out.write((ProgramProperties.getInstance().getExpressionMatrix().getUniqueId(0, geneIndex) + "\t").getBytes());
                out.write((ProgramProperties.getInstance().getExpressionMatrix().getUniqueId(1, geneIndex) + "\t").getBytes());
                out.write((ProgramProperties.getInstance().getExpressionMatrix().getGeneName(0, geneIndex) + "\t").getBytes());
                out.write((ProgramProperties.getInstance().getExpressionMatrix().getGeneName(1, geneIndex) + "\t").getBytes());

                Vector blocks = ((DNABlockAlignment) blockContainer.getElement(j, 0)).getBlocks();

                out.write((blocks.size() + "\t").getBytes());

                // Minimum and maximum start at the opposite extremes, so the first section sets
                // both.
                int absLength = 0;
                int maxLength = Integer.MIN_VALUE;
                int conservLength = 0;
                int maxConservLength = Integer.MIN_VALUE;
                int minLength = Integer.MAX_VALUE;
                int minConservLength = Integer.MAX_VALUE;
                SortContainer sequenceContainer = new SortContainer();
                String[] sequenceString = {new String(), new String()};
                String[] tmpS = null;
                DNABlock tmp = null;
                for (int i = 0; i < blocks.size(); i++) {
                    tmp = (DNABlock) blocks.get(i);
                    for (int k = 0; k < tmp.getSectionCount(); k++) {
                        tmpS = tmp.getSection(k).getSequences();
                        // Each section's sequences are appended with a trailing space, giving one
                        // space-separated list per organism.
                        sequenceString[0] = sequenceString[0] + tmpS[0] + " ";
                        sequenceString[1] = sequenceString[1] + tmpS[1] + " ";
                        // Lengths are taken from sequence 0 only.
                        absLength += tmpS[0].length();
                        int conservLen2 = 0;
                        // Counts columns where both sequences carry the same character; the second
                        // sequence must be at least as long as the first, otherwise charAt throws
                        // and the export ends in the error dialog. E.g. ACGT against ACCT counts
                        // 3.
                        for (int l = 0; l < tmpS[0].length(); l++) {
                            if (tmpS[0].charAt(l) == tmpS[1].charAt(l)) {
                                conservLen2++;
                            }
                        }
                        conservLength += conservLen2;

                        minLength = Math.min(minLength, tmpS[0].length());
                        maxLength = Math.max(maxLength, tmpS[0].length());
                        minConservLength = Math.min(minConservLength, conservLen2);
                        maxConservLength = Math.max(maxConservLength, conservLen2);

                        if (tmpS[0].length() < minLength) {
                            minLength = tmpS[0].length();
                        }
                        if (tmpS[0].length() > maxLength) {
                            minLength = tmpS[0].length();
                        }
                        if (conservLen2 < minConservLength) {
                            minConservLength = conservLen2;
                        }
                    }
                    // Each block is recorded with its start on sequence 1 and its index i in the
                    // block vector.
                    sequenceContainer.addElement(new Integer(tmp.getPosition(1)), new Integer(i));
                }
                // After sorting by sequence-1 start, column 1 lists the block indices in their
                // order along sequence 1.
                sequenceContainer.sort(new ComparableComparator("java.lang.Integer"), 0);

                int sequenceEqual = 0;
                int sequenceConserv = 0;
                // Neighbouring blocks along sequence 1 count as strict when their indices rise by
                // one, and as conserved when they differ by one either way: order 0, 2, 1 gives
                // strict 0 and conserved 1, and order 0, 1, 2 gives 2 and 2.
                for (int s = 1; s < blocks.size(); s++) {
                    if (((Integer) sequenceContainer.getElement(s - 1, 1)).intValue() == ((Integer) sequenceContainer.getElement(s, 1)).intValue() - 1) {
                        sequenceEqual++;
                    }
                    if (((Integer) sequenceContainer.getElement(s - 1, 1)).intValue() == ((Integer) sequenceContainer.getElement(s, 1)).intValue() - 1 ||
                            ((Integer) sequenceContainer.getElement(s - 1, 1)).intValue() == ((Integer) sequenceContainer.getElement(s, 1)).intValue() + 1) {
                        sequenceConserv++;
                    }
                }

                out.write((absLength + "\t").getBytes());
                out.write((conservLength + "\t").getBytes());
                out.write((minLength + "\t").getBytes());
                out.write((maxLength + "\t").getBytes());
                out.write((minConservLength + "\t").getBytes());
                out.write((maxConservLength + "\t").getBytes());
                // Integer division happens before Math.round, so averages are truncated: 95 bases
                // over 4 blocks gives 23. The block count is at least 1 because only alignments
                // with blocks enter the container.
                out.write((Math.round(absLength / blocks.size()) + "\t").getBytes());
                out.write((Math.round(conservLength / blocks.size()) + "\t").getBytes());
                out.write((sequenceEqual + "\t").getBytes());
                out.write((sequenceConserv + "\t").getBytes());
                out.write((sequenceString[0] + "\t").getBytes());
                out.write((sequenceString[1] + "\n").getBytes());
            }


            out.flush();
            out.close();


        } catch (Exception e) {
            // Any exception, including runtime errors from the loops, is shown in a dialog and
            // printed; the partly written file is left as it is.
            new MessageDialog(ProgramProperties.getInstance().getParentFrame(), e.toString(), "Could not write file ", "Error", 10);

            e.printStackTrace();
        } finally {
            // Closes the stream when an exception came before the close above; after a normal
            // close, closing a FileOutputStream again has no effect.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } // end catch
    }
}

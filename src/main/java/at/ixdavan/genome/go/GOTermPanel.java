/*
 * Builds a white Swing panel that shows one GO term: a title, a styled text block of the term's
 * fields, its lineage tree, up to two pie charts of how gene products spread over its child terms
 * (each with a count table), and a drawing area with the loaded expression-matrix genes annotated
 * to the term. The constructor first fills in any term data still missing from the database
 * singleton, then buildContent assembles every part into a single-column GridBag layout.
 * createPieChart builds both charts and attaches CustomLabelGenerator, which hides labels at or
 * below the shared zoom threshold. Each chart's popup menu can change that threshold or start and
 * stop a Rotator timer that spins the pie. refresh stops all timers and rebuilds the panel.
 */
package at.ixdavan.genome.go;

import at.ixdavan.genome.genesis.DrawingArea;
import at.ixdavan.genome.genesis.Genesis;
import at.ixdavan.genome.genesis.Group;
import at.ixdavan.genome.genesis.ProgramProperties;
import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;
import at.ixdavan.genome.go.datamodel.Term;
import at.ixdavan.genome.util.GeneralComparator;
import at.ixdavan.genome.util.swing.GenesisInputDialog;
import at.ixdavan.genome.util.swing.GenesisLabel;
import at.ixdavan.genome.util.swing.GenesisPiePlot;
import at.ixdavan.genome.util.swing.GenesisPiePlot3D;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.AttributedString;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.Timer;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.LegendItemCollection;
import org.jfree.chart.labels.PieSectionLabelGenerator;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;
import org.jfree.ui.RectangleInsets;
import org.jfree.util.Rotation;

/**
 * Holds the term being shown plus the widgets and chart state that buildContent creates; refresh
 * discards and recreates all of them.
 */
public class GOTermPanel
    extends JPanel {
    /**
     * Genes of the current expression matrix that are annotated to the term; it is built only when
     * a GO mapping is loaded and stays null otherwise.
     */
    private Group geneGroup;
    private Term term;
    private JTree lineageTree;
    private JFreeChart totalChart;
    private JFreeChart currentChart;
    private ChartPanel totalChartPanel = null;
    private ChartPanel currentChartPanel = null;
    /**
     * Every Rotator created by buildContent, kept so refresh can stop their timers before it
     * rebuilds the panel.
     */
    private Vector rotators = new Vector();

    /**
     * Text styles shared by all instances: labelStyle is the bold 11-point style for field names,
     * and valueStyle is the plain one for their values.
     */
    static SimpleAttributeSet valueStyle = new SimpleAttributeSet();
    static SimpleAttributeSet labelStyle = new SimpleAttributeSet();
    public JEditorPane infoPane;
    /**
     * Slice number for each child term that has a total count, in sorted order; children without a
     * count get no entry, so this list can be shorter than the child list.
     */
    public Vector totalSliceIndices;
    /**
     * Slice number for each child term in the current chart, built in the current-chart loop and
     * passed to its count table.
     */
    public Vector currentSliceIndices;

    static {
        StyleConstants.setFontFamily(valueStyle, "Dialog");
        StyleConstants.setFontSize(valueStyle, 11);

        StyleConstants.setBold(labelStyle, true);
        StyleConstants.setFontFamily(labelStyle, "Dialog");
        StyleConstants.setFontSize(labelStyle, 11);
    }

    /**
     * Before building, it loads the definition, synonyms and graph path through
     * GODatabaseConnection, and only for fields the term lacks; the results are stored on the
     * Term, so later panels for the same Term object skip those queries.
     */
    public GOTermPanel(Term selectedTerm) {
        this.term = selectedTerm;

        this.setBackground(Color.white);

        if (selectedTerm.getTermDefinition() == null) {
          selectedTerm.setTermDefinition(GODatabaseConnection.getInstance().getTermDefinition(selectedTerm));
        }

        // An empty synonym list counts as not loaded, so a term that truly has no synonyms is
        // queried again each time a panel is made for it.
        if (selectedTerm.getSynonyms().size() == 0) {
          selectedTerm.setSynonyms(GODatabaseConnection.getInstance().getTermSynonyms(selectedTerm));
        }

        if (selectedTerm.getGraphPath() == null)
        {
            selectedTerm.setGraphPath(GODatabaseConnection.getInstance().getGraphPath(selectedTerm));
        }

        // buildContent relies on the fields loaded above, so it must run after them.
        buildContent();
    }

    /**
     * Builds every child component from the term's current data and lays them out; refresh calls
     * it again after removeAll, so it must add everything to this panel itself.
     */
    private void buildContent()
    {
        GenesisLabel infoLabel = new GenesisLabel(term.getNameString(), true,
                                                  0);
        infoLabel.setFont(new Font("Dialog", Font.BOLD, 20));
        infoLabel.setForeground(Color.white);
        infoLabel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 5));

        // The anonymous subclass reports its minimum size as its preferred size, so the layout
        // sizes the text block by its minimum and not by its full text.
        infoPane = new JEditorPane() {
            public Dimension getPreferredSize() {
                super.getPreferredSize();
                return super.getMinimumSize();
            }
        };
        infoPane.setEditable(false);
        infoPane.setEditorKit(new StyledEditorKit());
        infoPane.setFont(new Font("Dialog", Font.PLAIN, 11));
        infoPane.setSelectedTextColor(Color.white);
        infoPane.setSelectionColor(new Color(0, 92, 185));
        infoPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 5));
        // Each field is two appends: a bold label in labelStyle, then the value in valueStyle
        // ended by a newline, both added at the end of the document.
        appendText(infoPane, "Accession: ", labelStyle);
        appendText(infoPane, term.getAccession() + "\n", valueStyle);
        appendText(infoPane, "Type: ", labelStyle);
        appendText(infoPane, term.getTypeString() + "\n", valueStyle);
        appendText(infoPane, "Gene Products: ", labelStyle);
        appendText(infoPane, term.getGeneProductCount() + "\n", valueStyle);
        if (term.isObsolete())
        {
          appendText(infoPane, "Obsolete: ", labelStyle);
          appendText(infoPane, "Yes\n", valueStyle);
        } else
        {
          appendText(infoPane, "Obsolete: ", labelStyle);
          appendText(infoPane, "No\n", valueStyle);
        }
        // Synonyms, the definition, the comment and the reference get a line only when they are
        // present, so a term without a definition shows just the four fixed fields above.
        if (term.getSynonyms().size() > 0)
        {
          appendText(infoPane, "Synonymes: ", labelStyle);
          appendText(infoPane, term.getTermSynonymsString(", ") + "\n", valueStyle);
        }
        if (term.getTermDefinition() != null)
        {
          appendText(infoPane, "Definition: ", labelStyle);
          appendText(infoPane, term.getTermDefinition().getDefinition() + "\n", valueStyle);
          if (term.getTermDefinition().getComment() != null)
          {
            appendText(infoPane, "Comment: ", labelStyle);
            appendText(infoPane, term.getTermDefinition().getComment() + "\n", valueStyle);
          }
          if (term.getTermDefinition().getReference() != null)
          {
            appendText(infoPane, "Reference: ", labelStyle);
            appendText(infoPane, term.getTermDefinition().getReference() + "\n", valueStyle);
          }
        }

        GenesisLabel lineageLabel = new GenesisLabel("Term Lineage", true,
                                                     0);
        lineageLabel.setFont(new Font("Dialog", Font.BOLD, 14));
        lineageLabel.setForeground(Color.white);
        lineageLabel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 5));

        // GOUtils builds the node hierarchy for the term; the tree model wraps it and the root is
        // shown.
        DefaultMutableTreeNode root = GOUtils.createLineageTree(term);

        DefaultTreeModel treeModel = new DefaultTreeModel(root);
        lineageTree = new JTree(treeModel);
        lineageTree.setAlignmentX(Component.LEFT_ALIGNMENT);
        lineageTree.setBorder(BorderFactory.createEmptyBorder(10, 10, 22, 5));
        lineageTree.setRootVisible(true);
        lineageTree.setBackground(Color.white);
        // Single selection, so at most one lineage node is selected at a time.
        lineageTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        /* register the active tree to the tooltip manager for tooltip support */
        ToolTipManager.sharedInstance().registerComponent(lineageTree);

        // The tooltip registration above is what lets this renderer's cell tooltips appear.
        lineageTree.setCellRenderer(new GOTreeCellRenderer());

        /* Listen for the selected node */
          lineageTree.addTreeSelectionListener(new TreeSelectionListener() {
              public void valueChanged(TreeSelectionEvent e) {
                  DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) lineageTree.getLastSelectedPathComponent();
              }
          });



        /* now switch Treeline style line - style to "None", which control connecting
        line between parent node and corresponding child node. As result
        only handles will be seen*/
        lineageTree.putClientProperty("JTree.lineStyle", "None");

        //check of using the Motif look and feel
        if (UIManager.getLookAndFeel().
            toString().compareTo(
            "[The CDE/Motif Look and Feel - com.sun.java.swing.plaf.motif.MotifLookAndFeel]")
            != 0) {
            // Outside the Motif look and feel, the expand and collapse handles are replaced by the
            // program's own GIF icons through the BasicTreeUI.
            BasicTreeUI ui = (BasicTreeUI) lineageTree.getUI();

            ImageIcon collapsedIcon = new ImageIcon(Genesis.class.getResource(
                    "/at/ixdavan/genome/genesis/images/TreeCollapsedIcon.gif"));
            ImageIcon expandedIcon = new ImageIcon(Genesis.class.getResource(
                    "/at/ixdavan/genome/genesis/images/TreeExpandedIcon.gif"));

            ui.setCollapsedIcon(collapsedIcon);
            ui.setExpandedIcon(expandedIcon);
        }

        // Expanding happens after the model and UI are set, so the whole lineage is visible when
        // the panel opens.
        lineageTree.setEditable(false);
        /* Expands all subtrees */
        GOUtils.expandAll(lineageTree);

        // Child terms of this term; the chart and table sections are built only when there is at
        // least one.
        Vector childTerms = GODatabaseConnection.getInstance().getChildTerms(term);
        GenesisLabel totalChartLabel = null;
        GenesisLabel currentChartLabel = null;
        GenesisLabel currentInheritedChartLabel = null;

        DrawingArea currentDrawingArea = null;
        GOGeneProductCountTable totalCountTable = null;
        GOGeneProductCountTable currentCountTable = null;
        // Both charts are sized from the width of the main frame's right scroll pane: for a width
        // of 920 the chart is 900 by 306 pixels (920 / 3 in integer division).
        int width = ProgramProperties.getInstance().getMainFrame().rightScrollPane.getWidth();
        // The four counts below feed the chart titles and the percentage rates.
        if (childTerms.size() > 0)
        {
          int relationCount = GOUtils.getTotalRelationCount(childTerms);
          int currentRelationCount = GOUtils.getCurrentRelationCount(childTerms);
          int currentGeneCount = GOUtils.getCurrentGeneCount(childTerms);
          int geneCount = GOUtils.getNonRedundantGeneCount(childTerms);

          LegendItemCollection legend = null;
          // The total chart is built only when the term's total GO gene product counts have been
          // loaded.
          if (term.isTotalGoGeneProductCountsLoaded())
          {
            totalChartLabel = new GenesisLabel("Complete GO Gene Products Annotated below " + term.getNameString() + " (" + String.valueOf(relationCount) + " GO relations)", true,
                                               0);
            totalChartLabel.setFont(new Font("Dialog", Font.BOLD, 14));
            totalChartLabel.setForeground(Color.white);
            totalChartLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
            totalChartLabel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 5));

            JPanel totalSeparator = new JPanel();
            totalSeparator.setAlignmentX(Component.LEFT_ALIGNMENT);
            totalSeparator.setBackground(Color.white);
            totalSeparator.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 5));

            // Multiplying a child's total count by this rate turns it into a percentage of all
            // relations: with 120 relations the rate is 0.8333, so a child with 30 products
            // becomes a 25.0 slice.
            double totalFileScanRate = 100.0 / relationCount;
            DefaultPieDataset totalDataSet = new DefaultPieDataset();
            this.totalSliceIndices = new Vector();
            int count = 0;

            // Sorting and then reversing orders the children by total gene product count, largest
            // first, so the biggest slices come first; the sort runs only when the term itself has
            // a positive total.
            if (term.getTotalGoGeneProductCounts() > 0)
            {
              Collections.sort(childTerms, new GeneralComparator("at.ixdavan.genome.go.datamodel.Term", "getTotalGoGeneProductCounts", "java.lang.Integer"));
              Collections.reverse(childTerms);
            }

            // Only children with a positive total get a slice; the next slice number goes into
            // totalSliceIndices, so those numbers stay in step with the dataset's order.
            for (int i=0; i<childTerms.size(); i++)
            {
              Term childTerm = (Term)childTerms.get(i);
              if (childTerm.getTotalGoGeneProductCounts() > 0 )
              {
                totalDataSet.setValue(childTerm.getNameString(), childTerm.getTotalGoGeneProductCounts() * totalFileScanRate);
                this.totalSliceIndices.add(new Integer(count));
                count++;
              }

            }

            // create the total chart
            this.totalChart = createPieChart(totalDataSet);
            totalChartPanel = new ChartPanel(this.totalChart);
            totalChartPanel.setMaximumDrawWidth((width - 20));
            totalChartPanel.setMaximumDrawHeight(width / 3);
            totalChartPanel.setPreferredSize(new Dimension(width - 20, width / 3));
            // The rotator starts at 90 degrees, the same start angle that createPieChart gives the
            // plot, so the first tick moves the pie by one degree instead of jumping.
            final Rotator totalRotator = new Rotator((PiePlot)totalChart.getPlot());
            totalRotator.startAngle = 90;
            rotators.add(totalRotator);
            // add context menu entrys to the total chart panel
            JMenuItem displayThresholdMenuItem = new JMenuItem("Label threshold...", new ImageIcon(GOTermPanel.class.getResource(
                "/at/ixdavan/genome/go/images/Edit16.gif")));
            displayThresholdMenuItem.addActionListener(new ActionListener() {
              public void actionPerformed(ActionEvent e) {
                // The dialog opens with the current shared zoom value; cancelling returns null and
                // leaves everything as it was.
                String input = GenesisInputDialog.showInputDialog(
                    ProgramProperties.getInstance().getMainFrame(),
                    "Display labels for fractions greater than [%]:",
                    String.valueOf(GODatabaseConnection.getInstance().getZoom()));
                if (input == null) {
                  return;
                }
                try {
                  // A string that is not a number makes valueOf throw, and the catch below shows
                  // an error dialog titled with the exception text; nothing is changed in that
                  // case.
                  double newZoom = Double.valueOf(input).doubleValue();

                  GenesisPiePlot plot = (GenesisPiePlot)GOTermPanel.this.totalChart.getPlot();
                  plot.setMinimumArcAngleToDrawLabels(newZoom);
                  GOTermPanel.this.totalChartPanel.repaint();
                  // The threshold is stored in the shared GODatabaseConnection, which
                  // CustomLabelGenerator reads for every label, so every chart using that
                  // generator applies it the next time it draws.
                  GODatabaseConnection.getInstance().setZoom(newZoom);

                }
                catch (Exception ex) {
                  JOptionPane.showMessageDialog(ProgramProperties.getInstance().getMainFrame(),
                                                "Input is not a number!",
                                                ex.toString(),
                                                JOptionPane.ERROR_MESSAGE);
                }
              }
            });

            totalChartPanel.getPopupMenu().addSeparator();
            totalChartPanel.getPopupMenu().add(displayThresholdMenuItem);

            JMenuItem startMenuItem = new JMenuItem("Start", new ImageIcon(GOTermPanel.class.getResource("/at/ixdavan/genome/go/images/Play16.gif")));
            startMenuItem.addActionListener(new ActionListener() {
              public void actionPerformed(ActionEvent e)
              {
                totalRotator.start();
              }
            });
            totalChartPanel.getPopupMenu().addSeparator();
            totalChartPanel.getPopupMenu().add(startMenuItem);

            JMenuItem stopMenuItem = new JMenuItem("Stop", new ImageIcon(GOTermPanel.class.getResource("/at/ixdavan/genome/go/images/Stop16.gif")));
            stopMenuItem.addActionListener(new ActionListener() {
              public void actionPerformed(ActionEvent e)
              {
                totalRotator.stop();
              }
            });
            totalChartPanel.getPopupMenu().add(stopMenuItem);

            if (this.totalChart != null)
            {
              legend = this.totalChart.getPlot().getLegendItems();
            }
            // The count table gets the sorted child list, the total chart's legend items and the
            // slice numbers, so its rows can be matched to the pie's colours; the last argument is
            // 0 for the total chart and 1 for the current one.
            totalCountTable = new GOGeneProductCountTable(childTerms,
                                                          legend, this.totalSliceIndices, 0);
          }

          // The current chart is built only when a GO mapping has been loaded.
          if (GOMapping.getInstance().getMappingCount() > 0)
          {
            currentChartLabel = new GenesisLabel("Current Gene Products Annotated below " + term.getNameString() + " (" + String.valueOf(currentRelationCount) + " GO relations, " + String.valueOf(currentGeneCount) + " genes)", true,
                                                 0);
            currentChartLabel.setFont(new Font("Dialog", Font.BOLD, 14));
            currentChartLabel.setForeground(Color.white);
            currentChartLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
            currentChartLabel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 5));

            double relationScanRate = 100.0 / currentRelationCount;
            // Each child's non-redundant gene count times this rate gives its share of all
            // non-redundant genes: with 50 genes the rate is 2.0, so a child with 10 genes becomes
            // a 20.0 slice.
            double geneScanRate = 100.0 / geneCount;
            DefaultPieDataset currentDataSet = new DefaultPieDataset();
            int currentCount = 0;

            // When the term has total counts, the children are ordered just as in the total chart;
            // otherwise they are ordered by non-redundant gene count, largest first.
            if (term.getTotalGoGeneProductCounts() > 0)
            {
              Collections.sort(childTerms, new GeneralComparator("at.ixdavan.genome.go.datamodel.Term", "getTotalGoGeneProductCounts", "java.lang.Integer"));
              Collections.reverse(childTerms);
            } else
            {
              Collections.sort(childTerms, new GeneralComparator("at.ixdavan.genome.go.datamodel.Term", "getNumberOfNonRedundandGenes", "java.lang.Integer"));
              Collections.reverse(childTerms);
            }

            this.currentSliceIndices = new Vector();
            for (int i=0; i<childTerms.size(); i++)
            {
              Term childTerm = (Term)childTerms.get(i);
              if (childTerm.getNumberOfNonRedundandGenes() > 0 )
              {
                // Every child gets one entry here, so this list matches the sorted child terms one
                // to one. Every slice gets the next number (0, 1, 2, ...); a child without a slice
                // is mapped to 0.
                currentDataSet.setValue(childTerm.getNameString(), childTerm.getNumberOfNonRedundandGenes() * geneScanRate);
                this.currentSliceIndices.add(new Integer(currentCount));
                currentCount++;
              }
              else
              {
                // When the term has total counts, a child without current genes still gets a slice
                // of 0.00001, so it keeps its own slice number while drawing as almost nothing;
                // its label stays hidden unless the zoom threshold is below that value.
                if (term.getTotalGoGeneProductCounts() > 0)
                {
                  currentDataSet.setValue(childTerm.getNameString(), 0.00001);
                  this.currentSliceIndices.add(new Integer(currentCount));
                  currentCount++;
                }
                else
                  this.currentSliceIndices.add(new Integer(0));
              }

            }

            // The current chart gets the same size, rotator setup and popup menu entries as the
            // total chart, but its threshold item repaints only this chart.
            this.currentChart = createPieChart(currentDataSet);
            currentChartPanel = new ChartPanel(this.currentChart);
            currentChartPanel.setMaximumDrawWidth((width - 20));
            currentChartPanel.setMaximumDrawHeight(width / 3);

            currentChartPanel.setPreferredSize(new Dimension(width - 20, width / 3));
            // This rotator is kept in rotators and captured by the Start and Stop items below.
            final Rotator rotator = new Rotator((GenesisPiePlot)this.currentChart.getPlot());
            rotator.startAngle = 90;
            rotators.add(rotator);
            JMenuItem zoomMenuItem = new JMenuItem("Label threshold...", new ImageIcon(GOTermPanel.class.getResource("/at/ixdavan/genome/go/images/Edit16.gif")));
            zoomMenuItem.addActionListener(new ActionListener() {
              public void actionPerformed(ActionEvent e) {
                String input = GenesisInputDialog.showInputDialog(ProgramProperties.getInstance().getMainFrame(),
                    "Display labels for fractions greater than [%]:",
                    String.valueOf(
                    GODatabaseConnection.getInstance().getZoom()));
                if (input == null) {
                  return;
                }
                try {
                  double newZoom = Double.valueOf(input).doubleValue();
                  GenesisPiePlot plot = (GenesisPiePlot)GOTermPanel.this.currentChart.getPlot();
                  plot.setMinimumArcAngleToDrawLabels(newZoom);
                  GOTermPanel.this.currentChartPanel.repaint();
                  GODatabaseConnection.getInstance().setZoom(newZoom);
                }
                catch (Exception ex) {
                  JOptionPane.showMessageDialog(ProgramProperties.getInstance().getMainFrame(),
                                                "Input is not a number!",
                                                ex.toString(),
                                                JOptionPane.ERROR_MESSAGE);
                }
              }
            });

            currentChartPanel.getPopupMenu().addSeparator();
            currentChartPanel.getPopupMenu().add(zoomMenuItem);

            JMenuItem startMenuItem = new JMenuItem("Start", new ImageIcon(GOTermPanel.class.getResource("/at/ixdavan/genome/go/images/Play16.gif")));
            startMenuItem.addActionListener(new ActionListener() {
              public void actionPerformed(ActionEvent e)
              {
                rotator.start();
              }
            });
            currentChartPanel.getPopupMenu().addSeparator();
            currentChartPanel.getPopupMenu().add(startMenuItem);

            JMenuItem stopMenuItem = new JMenuItem("Stop", new ImageIcon(GOTermPanel.class.getResource("/at/ixdavan/genome/go/images/Stop16.gif")));
            stopMenuItem.addActionListener(new ActionListener() {
              public void actionPerformed(ActionEvent e)
              {
                rotator.stop();
              }
            });
            currentChartPanel.getPopupMenu().add(stopMenuItem);

            currentCountTable = new GOGeneProductCountTable(childTerms, legend, this.currentSliceIndices, 1);
          }

        }

        // The gene drawing area depends only on a loaded GO mapping, not on having child terms.
        if (GOMapping.getInstance().getMappingCount() > 0)
        {
          currentInheritedChartLabel = new GenesisLabel("Current Gene Products for " + term.getNameString() + " and below", true,
                                               0);
          currentInheritedChartLabel.setFont(new Font("Dialog", Font.BOLD, 14));
          currentInheritedChartLabel.setForeground(Color.white);
          currentInheritedChartLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
          currentInheritedChartLabel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 5));

          ExpressionMatrix actualMatrix = ProgramProperties.getInstance().getMainFrame().expressionMatrix;
          // The group collects the row indices of the expression matrix whose accessions are
          // annotated to this term.
          this.geneGroup = new Group("GO", 0, Color.magenta);
          // The table maps each accession to a Vector of Integer row indices in the current
          // matrix; one accession can match several rows, and each of them is added.
          Hashtable accessionMap = GOMapping.getInstance().getGeneIndexTable(actualMatrix);
          Vector accessions = new Vector(this.term.getGenes());
          for (int i = 0; i < accessions.size(); i++)
          {
              Vector geneIndices = (Vector) accessionMap.get(accessions.get(i));

              for (int k = 0; k < geneIndices.size(); k++)
              {
                  this.geneGroup.addGene(((Integer) geneIndices.get(k)).intValue());
              }
          }
          // The indices are put in ascending order before the matrix is reordered and the group is
          // drawn.
          Collections.sort(this.geneGroup.getGenes());

          if (geneGroup.getGenes().size() > 0)
          {
            // Repainting is switched off around the reorder and then set back to its previous
            // value, not simply turned on.
            boolean tmp = ProgramProperties.getInstance().isRepaintEnabled();
            ProgramProperties.getInstance().setRepaintEnabled(false);
            actualMatrix.reorderGenes(geneGroup.getGenes(), false, false);
            ProgramProperties.getInstance().setRepaintEnabled(tmp);
          }
          currentDrawingArea = new DrawingArea(ProgramProperties.getInstance().
                                               getMainFrame(), actualMatrix);
          currentDrawingArea.setLegendVisible(false);
          currentDrawingArea.headerVisible = false;

          currentDrawingArea.setBackground(new Color(255, 255, 255));
          currentDrawingArea.setGroup(geneGroup);
          // The drawing area gets a preferred size equal to its required size, so it is laid out
          // at the full height it needs to draw the group.
          currentDrawingArea.getPreferredSize();
          currentDrawingArea.setPreferredSize(currentDrawingArea.getRequiredSize());
        }

        // Spacers: the three 20-pixel ones follow the chart and gene sections, and the 10-pixel
        // sep4 ends the layout.
        JPanel sep1 = new JPanel();
        sep1.setBackground(Color.white);
        sep1.setPreferredSize(new Dimension(20, 20));
        JPanel sep2 = new JPanel();
        sep2.setBackground(Color.white);
        sep2.setPreferredSize(new Dimension(20, 20));
        JPanel sep3 = new JPanel();
        sep3.setBackground(Color.white);
        sep3.setPreferredSize(new Dimension(20, 20));
        JPanel sep4 = new JPanel();
        sep4.setBackground(Color.white);
        sep4.setPreferredSize(new Dimension(10, 10));

        // Every part goes in column 0 with a fixed row number, so sections keep their order
        // whichever ones are present; a row with nothing in it takes no space.
        this.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();

        // Text, labels and the tree fill the width and get no extra height.
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0f;
        c.weighty = 0.0f;
        c.gridx = 0;
        c.gridy = 0;

        this.add(infoLabel, c);
        c.gridy = 1;
        this.add(infoPane, c);
        c.gridy = 2;
        this.add(lineageLabel, c);
        c.gridy = 3;
        this.add(lineageTree, c);

        if (childTerms.size() > 0)
        {
          if (GOMapping.getInstance().getMappingCount() > 0)
          {
            c.gridy = 4;
            this.add(currentChartLabel, c);
            c.gridy = 5;
            // Chart panels are not stretched and are centred, so they keep the preferred size set
            // earlier; fill goes back to horizontal for the table that follows.
            c.fill = GridBagConstraints.NONE;
            c.anchor = GridBagConstraints.CENTER;
            this.add(currentChartPanel, c);
            c.gridy = 6;
            c.fill = GridBagConstraints.HORIZONTAL;
            this.add(currentCountTable, c);
            c.gridy = 8;
            this.add(sep1, c);
          }

          // totalChartLabel is non-null only when the total chart was built above.
          if (totalChartLabel != null)
          {
            c.gridy = 9;
            this.add(totalChartLabel, c);
            c.gridy = 10;
            c.fill = GridBagConstraints.NONE;
            c.anchor = GridBagConstraints.CENTER;
            this.add(totalChartPanel, c);
            c.gridy = 11;
            c.fill = GridBagConstraints.HORIZONTAL;
            this.add(totalCountTable, c);
            c.gridy = 12;
            this.add(sep2, c);
          }

        }
        // The && stops before geneGroup is read when no mapping is loaded, since geneGroup is null
        // in that case; an empty group shows no gene section.
        if ((GOMapping.getInstance().getMappingCount() > 0) && (this.geneGroup.getGenes().size() > 0))
        {
          c.gridy = 13;
          c.weighty = 0.0f;
          this.add(currentInheritedChartLabel, c);
          c.gridy = 14;
          this.add(sep3, c);
          c.gridy = 15;
          c.fill = GridBagConstraints.HORIZONTAL;
          this.add(currentDrawingArea, c);
        }

        // The last spacer takes all spare height (weighty 1.0), which keeps the other rows packed
        // at the top.
        c.gridy = 16;
        c.weighty = 1.0f;
        this.add(sep4, c);
      this.doLayout();
    }

    /**
     * Timers are stopped before the components are removed; otherwise the old rotators would keep
     * firing on the plots being discarded. The list is cleared because buildContent adds fresh
     * rotators.
     */
    public void refresh() {
      for (int i = 0; i < rotators.size(); i++) {
        ((Rotator) rotators.get(i)).stop();
      }
      rotators.clear();
      this.removeAll();
      buildContent();
    }

    public int getTermId() {
        return term.getId();
    }

    /**
     * Starts a thread at minimum priority whose run method is empty, so it ends as soon as it is
     * scheduled.
     */
    public void yieldThread() {
        Thread yielder = new Thread() {
                public void run() {
                }
            };

        // priority 1 for yielding thread
        yielder.setPriority(Thread.MIN_PRIORITY);
        yielder.start();
    }

    /**
     * Appends at the current document length, so the text always goes to the end; a
     * BadLocationException is only printed.
     */
    protected void appendText(JEditorPane editorPane, String text,
                              AttributeSet set) {
        try {
            editorPane.getDocument().insertString(editorPane.getDocument().
                                                  getLength(), text, set);
        } catch (BadLocationException ble) {
            ble.printStackTrace();
        }
    }

    /**
     * Setting the selection start and end to the document length leaves an empty selection with
     * the caret at the end of the text.
     */
    protected void moveCaretToEnd(JEditorPane editorPane) {
        editorPane.setSelectionStart(editorPane.getDocument().getLength());
        editorPane.setSelectionEnd(editorPane.getDocument().getLength());
    }

    /**
     * Creates a chart.
     *
     * @param dataset a dataset for the chart.
     *
     * @return A pie chart.
     */
    private JFreeChart createPieChart(PieDataset dataset) {
        // Chooses a 3D or flat GenesisPiePlot from GOProperties, applies the label and shadow
        // settings stored there, attaches CustomLabelGenerator, and wraps the plot in a chart with
        // no title and no legend.
        String title = null;
        JFreeChart chart = null;
        GenesisPiePlot plot;
        if (GOProperties.getInstance().isPieChart3D()) {
          plot = new GenesisPiePlot3D(dataset);
        }
        else {
          plot = new GenesisPiePlot(dataset);
        }
        plot.setMaximumLabelWidth(GOProperties.getInstance().getMaximumLabelWidth());
        if (!GOProperties.getInstance().isLabelShadowVisible()) {
          // Setting a paint to null turns that shadow off; the pie shadow is shown in light grey
          // only when GOProperties enables it.
          plot.setLabelShadowPaint(null);
        }

        if (!GOProperties.getInstance().isShadowVisible()) {
            plot.setShadowPaint(null);
        } else {
            plot.setShadowPaint(new Color(192, 192, 192));
        }
        plot.setLabelOutlinePaint(GOProperties.getInstance().getLabelOutlinePaint());
        plot.setLabelPaint(GOProperties.getInstance().getLabelPaint());
        plot.setLabelBackgroundPaint(GOProperties.getInstance().getLabelBackgroundPaint());
        plot.setLabelLinkStroke(new BasicStroke(0.0f));
        plot.setLabelLinkMargin(0.1D);
        plot.setLabelLinkPaint(GOProperties.getInstance().getLabelLinkPaint());
        plot.setLabelFont(GOProperties.getInstance().getLabelFont());
        plot.setLabelGenerator(new CustomLabelGenerator());

        chart = new JFreeChart(title, JFreeChart.DEFAULT_TITLE_FONT, plot,
                               false);

        // Both charts start at 90 degrees and run clockwise, the same angle their Rotators start
        // from.
        GenesisPiePlot piePlot = (GenesisPiePlot) chart.getPlot();

        piePlot.setStartAngle(90);
        piePlot.setDirection(Rotation.CLOCKWISE);
        piePlot.setInsets(new RectangleInsets(0, 0, 0, 0));
        // The 3D plot is drawn half transparent, is not forced to a circle and uses thin 0.25
        // label links; the flat plot is opaque with 0.75 links. Either stroke replaces the
        // zero-width one set earlier.
        if (GOProperties.getInstance().isPieChart3D()) {
            piePlot.setForegroundAlpha(0.5f);
            piePlot.setCircular(false);
            piePlot.setLabelLinkStroke(new BasicStroke(0.25f));
        } else {
            piePlot.setForegroundAlpha(1.0f);
            piePlot.setLabelLinkStroke(new BasicStroke(0.75f));
        }
        piePlot.setDirection(Rotation.ANTICLOCKWISE);
        piePlot.setDirection(Rotation.CLOCKWISE);

        // disable the outline
        piePlot.setOutlinePaint(null);
        piePlot.setNoDataMessage("No data to display");
        return chart;
    }

    /**
     * Labels a slice with its key and its value as a percentage, but only when the value is above
     * the shared zoom threshold.
     */
    static class CustomLabelGenerator
        implements PieSectionLabelGenerator {
        /**
         * A 25.0 slice with the key "Binding" becomes "Binding (25 %)", and 12.3456 prints as
         * 12.35 because at most two fraction digits are kept. Values at or below the threshold, or
         * a null dataset, give a null label.
         */
        public String generateSectionLabel(PieDataset dataset, Comparable key) {
        String result = null;
        final DecimalFormat decimalFormatter = new DecimalFormat();
        decimalFormatter.setMaximumFractionDigits(2);

        if (dataset != null) {
            Number amount = dataset.getValue(key);
            // The value is compared as a float against the zoom threshold, which is in percent
            // because the dataset values are percentages.
            if (amount.floatValue() >
              GODatabaseConnection.getInstance().
                getZoom() ) {
              result = key.toString() + " (" + decimalFormatter.format(amount) +
                  " %)";
            }
        }
        return result;

        }

        /**
         * Wraps the plain label in an AttributedString that carries no extra attributes.
         */
        public AttributedString generateAttributedSectionLabel(
                PieDataset dataset, Comparable key)
        {
            return new AttributedString(generateSectionLabel(dataset, key));
        }
    }

    /**
     * A Swing timer that listens to itself and turns a pie one degree per tick; it is inner so
     * buildContent can set its start angle directly.
     */
    class Rotator extends Timer
    implements ActionListener
    {
      private PiePlot plot;
      /**
       * The next angle to apply, kept from 0 to 359; buildContent sets it to 90 before the timer
       * starts.
       */
      private int startAngle = 270;

      /**
       * Constructor.
       *
       * @param plot the plot.
       */
      public Rotator(PiePlot plot) {
        // A delay of 100 ms and no outside listener, so the only listener is this object, added
        // next; a full turn takes 360 ticks, about 36 seconds.
        super(100, null);
        this.plot = plot;
        this.addActionListener(this);
      }

      /**
       * Modifies the starting angle.
       *
       * @param event the action event.
       */
      public void actionPerformed(ActionEvent event) {
        // The angle is applied first and then advanced, wrapping from 359 to 0, so the pie keeps
        // turning across stop and start instead of resetting.
        this.plot.setStartAngle(this.startAngle);
        this.startAngle++;
        if (this.startAngle == 360) {
          this.startAngle = 0;
        }
      }


    }


}

/*
 * Builds the program's Swing menu bar and sends every menu action to one central handler. The
 * constructor runs the create methods in a fixed order. createFileMenu makes the JMenuBar, and
 * each later method appends its menu to it, so the bar reads File, View, Search, Sort, Filter,
 * Adjust, Distance, Analysis, Sequence, Server (only when enabled), GO, Settings, Window and Help.
 * Items that need a loaded dataset start disabled, and updateEnabledState switches them together
 * from the ProgramProperties singleton and the current edit mode. Menu listeners on View, Distance
 * and GO refresh check marks and enabled states each time those menus open. Each item registers
 * this object as its ActionListener, and actionPerformed forwards the event to
 * GenesisActionHandler.
 */
package at.ixdavan.genome.genesis;

import at.ixdavan.genome.genesis.cluster.SOM.SOM;
import at.ixdavan.genome.genesis.plugins.DataReaderSpi;
import at.ixdavan.genome.go.GODatabaseConnection;
import at.ixdavan.genome.go.GOMapping;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/** Menu handling for Genesis program
 * This class creates a menu and handles all events
 * from this menu
 */
public class GenesisMenu
        implements ActionListener {
    /**
     * Scratch reference reused for every item that gets no field of its own; each create method
     * overwrites it while building one item, so it only has meaning between the lines that set up
     * that item. Because it is static, all instances share it, and after construction it simply
     * holds the last field-less item built, the About Genesis entry of the Help menu.
     */
    private static JMenuItem currentItem;
    /**
     * Scratch reference for the Window menu radio items, reassigned for each one; the items stay
     * reachable only through the menu and their ButtonGroups. After construction it holds the last
     * item built, the GTK+ look-and-feel entry, and being static it is shared by all instances.
     */
    private static JRadioButtonMenuItem windowRadioItem;

    /**
     * Created anew inside createFileMenu; every other create method appends to whatever bar this
     * field holds at that moment. createFileMenu must therefore run before the others, and calling
     * it again later would point this field at a fresh bar while the earlier menus stay on the old
     * one.
     */
    public JMenuBar menuBar;

    // Menus
    public JMenu fileMenu;
    public JMenu viewMenu;
    public JMenu searchMenu;
    public JMenu filterMenu;
    public JMenu adjustMenu;
    public JMenu distanceMenu;
    public JMenu analysisMenu;
    public JMenu sequenceMenu;
    public JMenu settingsMenu;
    public JMenu windowMenu;
    public JMenu helpMenu;

    /**
     * Submenu of File that createFileMenu fills with one item per data reader plug-in found in the
     * main application's plug-in folder; unlike the dataset menus it is left enabled.
     */
    public JMenu importMenu;
    /**
     * Stays null unless ProgramProperties reports the server menu as enabled when createServerMenu
     * runs; any code touching it has to check for null first, as updateEnabledState does.
     */
    public JMenu serverMenu;
    public JMenu sortMenu;
    /**
     * Carries a MenuListener that re-reads the GO panel, the GO mapping counts and the GO database
     * flags on every opening, so its items' states are computed lazily rather than kept in step
     * elsewhere.
     */
    public JMenu goMenu;

    // Items
    public JMenuItem saveProjectItem;
    public JMenuItem saveImageItem;
    public JMenuItem saveExpressionImageItem;
    public JMenuItem saveDataItem;
    public JMenuItem addSequencesItem;
    public JMenuItem addColorInfoItem;
    public JMenuItem saveColorInfoItem;
    public JMenuItem spareMenuItemC;
    public JMenuItem addExperimentsItem;
    public JMenuItem makeSubsetItem;
    public JMenuItem licenseItem;
    public JMenuItem adjustColorsItem;
    public JMenuItem adjustToMaximumItem;
    public JMenuItem adjustToIntegerItem;
    public JMenuItem resetMaximumItem;
    public JMenuItem setMaximumItem;
    public JMenuItem sampleGapItem;
    public JMenuItem clearSampleGapsItem;
    public JMenuItem geneGapItem;
    public JMenuItem clearGeneGapsItem;
    public JMenuItem closeItem;
    public JMenuItem setGenesPerPageItem;
    public JMenuItem mapExpressionDataItem;
    public JMenuItem spareMenuItem;
    public JMenuItem openSequenceFileItem;
    public JMenuItem scanPwmItem;
    /**
     * Declared as a plain JMenuItem but assigned a JCheckBoxMenuItem in createSettingsMenu;
     * setSelected and isSelected come from AbstractButton, so the check mark still works through
     * this field type.
     */
    public JMenuItem showRollOverItem;
    /**
     * Declared as a plain JMenuItem but built as a JCheckBoxMenuItem in createSearchMenu; it
     * starts unchecked and no menu listener refreshes it, so its check mark changes only through
     * user clicks.
     */
    public JMenuItem highlightGenesItem;
    public JMenuItem serverConnectionItem;
    public JMenuItem deleteServerJobsItem;
    public JMenuItem serverAccountItem;
    public JMenuItem clusterAccountItem;
    public JMenuItem clusterConnectionItem;
    public JMenuItem ensemblConnectionItem;
    public JMenuItem clusterJobDefinitionsItem;
    public JMenuItem resetViewItem;
    public JMenuItem findGoTermItem;
    public JMenuItem deleteGoSearchItem;
    public JMenuItem refreshGoDataItem;
    public JMenuItem findGeneProductItem;
    public JMenuItem findSignificantTermsItem;
    public JMenuItem findFastaSequencesItem;
    public JMenuItem srsGenBankItem;
    public JMenuItem promoserFindSequencesItem;
    public JMenuItem srsFindSequencesItem;
    public JMenuItem findSequenceItem;
    public JMenuItem ucscAlignmentItem;
    public JMenuItem annotateEnsemblItem;
    public JMenuItem getGeneProductSequencesItem;
    public JMenuItem goReleaseInfoItem;
    public JMenuItem programPropertiesItem;
    public JMenuItem repeatMaskerItem;
    /**
     * Declared as a JMenuItem yet built as a JCheckBoxMenuItem in createGoMenu; the GO menu
     * listener drives its check mark through the inherited setSelected from the
     * GODatabaseConnection flag.
     */
    public JMenuItem hideUnmappedTermsItem;
    public JMenuItem ncbiFindSequencesItem;
    public JMenuItem filterFastaSequencesItem;
    public JMenuItem spareMenuItemB;
    public JMenuItem findTranscriptionFactorsItem;
    public JMenuItem unusedMenuItem;
    public JMenuItem setAverageBarHeightsItem;


    // Checkboxitems
    public JCheckBoxMenuItem viewGenenamesItem;
    public JCheckBoxMenuItem antialiasingItem;
    public JCheckBoxMenuItem antialiasingTextItem;
    public JCheckBoxMenuItem enableServerCalcItem;
    public JCheckBoxMenuItem showBordersItem;
    public JCheckBoxMenuItem flipColorsItem;
    public JCheckBoxMenuItem gradientPaintingItem;
    public JMenuItem setHeaderWidthItem;
    public JCheckBoxMenuItem useGroupColorItem;
    public JCheckBoxMenuItem unusedCheckBoxItem;
    public JCheckBoxMenuItem useFixedHeaderItem;
    public JCheckBoxMenuItem importGoGeneProductsItem;
    public JCheckBoxMenuItem displayAverageBarItem;
    public JCheckBoxMenuItem displayStdDevBarItem;
    public JCheckBoxMenuItem indicateMaximumItem;
    public JCheckBoxMenuItem useDiagonalizationItem;

    /**
     * All eight size options share one ButtonGroup created in createViewMenu, so selecting one
     * clears the others; Detail Wide is the option marked at construction, and the group stays
     * disabled until updateEnabledState sees a dataset.
     */
    public JRadioButtonMenuItem normalSizeRadioItem;
    public JRadioButtonMenuItem detailSizeRadioItem;
    public JRadioButtonMenuItem detailWideSizeRadioItem;
    public JRadioButtonMenuItem smallSizeRadioItem;
    public JRadioButtonMenuItem middleSizeRadioItem;
    public JRadioButtonMenuItem largeSizeRadioItem;
    public JRadioButtonMenuItem compactSizeRadioItem;
    public JRadioButtonMenuItem userSizeRadioItem;

    //Distance Menu RadioButtons
    public JRadioButtonMenuItem defaultDistanceRadioItem;
    public JRadioButtonMenuItem pearsonCorrelationRadioItem;
    public JRadioButtonMenuItem pearsonUncenteredRadioItem;
    public JRadioButtonMenuItem pearsonSquaredRadioItem;
    public JRadioButtonMenuItem cosineRadioItem;
    public JRadioButtonMenuItem covarianceRadioItem;
    public JRadioButtonMenuItem euclideanRadioItem;
    public JRadioButtonMenuItem dotProductRadioItem;
    public JRadioButtonMenuItem chebychevRadioItem;
    public JRadioButtonMenuItem manhattanRadioItem;
    public JRadioButtonMenuItem mutualInformationRadioItem;
    public JRadioButtonMenuItem spearmanRadioItem;
    public JRadioButtonMenuItem kendallRadioItem;
    public JRadioButtonMenuItem mismatchRadioItem;
    public JRadioButtonMenuItem mahalanobisRadioItem;


    /**
     * Three mutually exclusive expression image types in their own ButtonGroup; the View listener
     * marks them for stored image types 1, 2 and 3 respectively.
     */
    public JRadioButtonMenuItem traditionalImageRadioItem;
    public JRadioButtonMenuItem rankBasedImageRadioItem;
    public JRadioButtonMenuItem differenceImageRadioItem;

    /**
     * Constructor of GenesisMenu class
     * */
    public GenesisMenu(boolean booExtendedSystem) {

        // Order matters here: createFileMenu creates menuBar, every later call appends to it, and
        // the call order fixes the left-to-right order of the menus. The flag is handed to each
        // method, but only the File, Sequence and Server builders use it, to add their
        // extended-only items.
        createFileMenu(booExtendedSystem);
        createViewMenu(booExtendedSystem);
        createSearchMenu(booExtendedSystem);
        createSortMenu(booExtendedSystem);
        createFilterMenu(booExtendedSystem);
        createAdjustMenu(booExtendedSystem);
        createDistanceMenu(booExtendedSystem);
        createAnalysisMenu(booExtendedSystem);
        createSequenceMenu(booExtendedSystem);
        createServerMenu(booExtendedSystem);
        createGoMenu(booExtendedSystem);
        createSettingsMenu(booExtendedSystem);
        // createWindowMenu also builds the Help menu, so Help is appended after Window and ends up
        // as the last menu on the bar.
        createWindowMenu(booExtendedSystem);
    }


    /**
     * Create the menu bar and the File menu
     */
    public void createFileMenu(boolean booExtendedSystem) {
        // Create the menu bar.
        menuBar = new JMenuBar();

        fileMenu = new JMenu("File");
        fileMenu.setMnemonic(KeyEvent.VK_F);
        fileMenu.getAccessibleContext().setAccessibleDescription("File handling");
        // File is the first menu placed on the new bar; every other menu is added after it by the
        // remaining create methods.
        menuBar.add(fileMenu);


        // a group of JMenuItems
        currentItem = new JMenuItem(" Open...", new ImageIcon(Genesis.class.getResource("/at/ixdavan/genome/genesis/images/GenesisOpen16-2.gif")));
        // Ctrl+O fires this Open item without opening the menu; the item has no field and is
        // reachable only through the menu or its accelerator.
        currentItem.setAccelerator(KeyStroke
                .getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK));
        // Access the current accessible context
        currentItem.getAccessibleContext().setAccessibleDescription("Open a dataset");
        // All items share this single listener. Events from field-less items such as this one
        // reach actionPerformed carrying their action command, which for a JMenuItem defaults to
        // the label text, leading space included, so renaming a label changes what the event
        // carries.
        currentItem.addActionListener(this);
        fileMenu.add(currentItem);

        // a group of JMenuItems
        closeItem = new JMenuItem(" Close", new ImageIcon(Genesis.class.getResource("/at/ixdavan/genome/genesis/images/GenesisClose16-2.gif")));
        // Access the current accessible context
        closeItem.getAccessibleContext().setAccessibleDescription("Close");
        closeItem.addActionListener(this);
        // Close starts disabled; updateEnabledState enables it once ProgramProperties holds a
        // dataset and disables it again when the dataset is gone.
        closeItem.setEnabled(false);
        fileMenu.add(closeItem);


        // Extended-only open items. Genesis.FILE_MENU_OFFSET is used below as the index where
        // recent-file entries are inserted, so each component added here must be counted into it
        // to keep those entries after the open items.
        if (booExtendedSystem) {
            fileMenu.addSeparator();

            // a group of JMenuItems
            openSequenceFileItem = new JMenuItem(" Open sequence file...", new ImageIcon(Genesis.class.getResource("/at/ixdavan/genome/genesis/images/GenesisOpen16-2.gif")));
            // Access the current accessible context
            openSequenceFileItem.getAccessibleContext()
                    .setAccessibleDescription("Open a sequence file (FASTA file)");
            openSequenceFileItem.addActionListener(this);
            fileMenu.add(openSequenceFileItem);
            // Adds 2 for the separator and the sequence-file item just placed on the menu. Nothing
            // in this class resets the static offset, so each construction with the flag set adds
            // to whatever value it already holds.
            Genesis.FILE_MENU_OFFSET += 2;

            // a group of JMenuItems
            currentItem = new JMenuItem(" Open transcription factor...", new ImageIcon(Genesis.class.getResource("/at/ixdavan/genome/genesis/images/GenesisOpen16-2.gif")));
            // Access the current accessible context
            currentItem.getAccessibleContext()
                    .setAccessibleDescription("Open transcription factor");
            currentItem.addActionListener(this);
            fileMenu.add(currentItem);

            // a group of JMenuItems
            currentItem = new JMenuItem(" Open motif sequences...", new ImageIcon(Genesis.class.getResource("/at/ixdavan/genome/genesis/images/GenesisOpen16-2.gif")));
            // Access the current accessible context
            currentItem.getAccessibleContext()
                    .setAccessibleDescription("Open motif sequences");
            currentItem.addActionListener(this);
            fileMenu.add(currentItem);
            // Adds 2 more for the transcription factor and motif sequence items.
            Genesis.FILE_MENU_OFFSET += 2;
        }

        // A second extended-only block whose single item adds 1 to the offset, so in extended mode
        // the offset grows by 5 in total: 2 + 2 + 1.
        if (booExtendedSystem) {
            // a group of JMenuItems
            currentItem = new JMenuItem(" Open motif diagram...", new ImageIcon(Genesis.class.getResource("/at/ixdavan/genome/genesis/images/GenesisOpen16-2.gif")));
            // Access the current accessible context
            currentItem.getAccessibleContext()
                    .setAccessibleDescription("Open motif diagram");
            currentItem.addActionListener(this);
            fileMenu.add(currentItem);
            Genesis.FILE_MENU_OFFSET++;
        }

        fileMenu.addSeparator();

        // a group of JMenuItems
        addSequencesItem = new JMenuItem(" Add sequences...", new ImageIcon(Genesis.class.getResource("/at/ixdavan/genome/genesis/images/GenesisAdd16.gif")));
        // Access the current accessible context
        addSequencesItem.getAccessibleContext().setAccessibleDescription("Add sequences");
        addSequencesItem.addActionListener(this);
        // Adding sequences, color information and experiments all need a dataset; the three items
        // start disabled and updateEnabledState toggles them together.
        addSequencesItem.setEnabled(false);
        fileMenu.add(addSequencesItem);

        // a group of JMenuItems
        addColorInfoItem = new JMenuItem(" Add color information...", new ImageIcon(Genesis.class.getResource("/at/ixdavan/genome/genesis/images/GenesisAdd16.gif")));
        // Access the current accessible context
        addColorInfoItem.getAccessibleContext()
                .setAccessibleDescription("Add color information");
        addColorInfoItem.addActionListener(this);
        addColorInfoItem.setEnabled(false);
        fileMenu.add(addColorInfoItem);

        // a group of JMenuItems
        addExperimentsItem = new JMenuItem(" Add experiments ...", new ImageIcon(Genesis.class.getResource("/at/ixdavan/genome/genesis/images/GenesisAdd16.gif")));
        addExperimentsItem.getAccessibleContext()
                .setAccessibleDescription("Add an experiment to current dataset");
        addExperimentsItem.addActionListener(this);
        addExperimentsItem.setEnabled(false);
        fileMenu.add(addExperimentsItem);

        fileMenu.addSeparator();

        // a group of JMenuItems
        importMenu = new JMenu(" Import data...");
        // The Import submenu itself stays enabled regardless of dataset state, since its entries
        // depend on installed plug-ins rather than on loaded data.
        importMenu.setEnabled(true);
        fileMenu.add(importMenu);

        // Add plugin import menu items
        for (int i = 0; i < ProgramProperties.getInstance().getMainApplication().pluginFolder.getLeafCount(); i++) {
            DataReaderSpi dataReaderSpi = ProgramProperties.getInstance().getMainApplication().getDataReaderSpi(i);
            // The label is the reader's first format name, so getFormatNames() must return a
            // non-empty array; an empty array would throw ArrayIndexOutOfBoundsException. The same
            // label becomes the item's default action command.
            currentItem = new JMenuItem(dataReaderSpi.getFormatNames()[0],
                    new ImageIcon(Genesis.class.getResource("/at/ixdavan/genome/genesis/images/GenesisOpen16-2.gif")));
            // The accessible description prefixes "Import " to the same first format name, for
            // example Import plus the name shown as the label.
            currentItem.getAccessibleContext().setAccessibleDescription("Import " + dataReaderSpi.getFormatNames()[0]);
            currentItem.addActionListener(this);
            importMenu.add(currentItem);
        }

        // Sets the main application's current reader to the one at index 0 regardless of how many
        // import items the loop added, so a reader is chosen before the user picks any import
        // item.
        ProgramProperties.getInstance().getMainApplication().currentDataReaderSpi = ProgramProperties.getInstance().getMainApplication().getDataReaderSpi(0);

        fileMenu.addSeparator();

        saveProjectItem = new JMenuItem(" Save Project...", new ImageIcon(Genesis.class.getResource("/at/ixdavan/genome/genesis/images/GenesisSave16-2.gif")));
        saveProjectItem.getAccessibleContext().setAccessibleDescription("Save project to disk");
        saveProjectItem.addActionListener(this);
        // Saving a project, data, a subset, color information and the expression image all need a
        // dataset; these five items start disabled and updateEnabledState enables them as a group.
        saveProjectItem.setEnabled(false);
        fileMenu.add(saveProjectItem);

        saveDataItem = new JMenuItem(" Save data...", new ImageIcon(Genesis.class.getResource("/at/ixdavan/genome/genesis/images/GenesisSave16-2.gif")));
        saveDataItem.getAccessibleContext().setAccessibleDescription("Save expression data to file");
        saveDataItem.addActionListener(this);
        saveDataItem.setEnabled(false);
        fileMenu.add(saveDataItem);

        makeSubsetItem = new JMenuItem(" Make subset...", new ImageIcon(Genesis.class.getResource("/at/ixdavan/genome/genesis/images/GenesisSave16-2.gif")));
        makeSubsetItem.getAccessibleContext().setAccessibleDescription("Make subset");
        makeSubsetItem.addActionListener(this);
        makeSubsetItem.setEnabled(false);
        fileMenu.add(makeSubsetItem);

        // The icon is looked up through SOM.class instead of Genesis.class; because the path
        // starts with a slash, Class.getResource resolves it from the classpath root, so the class
        // used does not change which file is found when both share a class loader.
        saveColorInfoItem = new JMenuItem(" Save color information...", new ImageIcon(SOM.class.getResource("/at/ixdavan/genome/genesis/images/GenesisSave16-2.gif")));
        saveColorInfoItem.getAccessibleContext().setAccessibleDescription("Save color information");
        saveColorInfoItem.setEnabled(false);
        saveColorInfoItem.addActionListener(this);
        fileMenu.add(saveColorInfoItem);

        saveExpressionImageItem = new JMenuItem(" Save expression image...", new ImageIcon(SOM.class.getResource("/at/ixdavan/genome/genesis/images/GenesisSave16-2.gif")));
        saveExpressionImageItem.getAccessibleContext()
                .setAccessibleDescription("Save expression image");
        saveExpressionImageItem.addActionListener(this);
        saveExpressionImageItem.setEnabled(false);
        fileMenu.add(saveExpressionImageItem);

        saveImageItem = new JMenuItem(" Save image...", new ImageIcon(SOM.class.getResource("/at/ixdavan/genome/genesis/images/GenesisSave16-2.gif")));
        saveImageItem.getAccessibleContext()
                .setAccessibleDescription("Save image");
        saveImageItem.addActionListener(this);
        // Save image is not disabled here. updateEnabledState later enables it in every edit mode
        // except MODE_SVM, whether or not a dataset is loaded.
        fileMenu.add(saveImageItem);

        fileMenu.addSeparator();

        // a group of JMenuItems
        licenseItem = new JMenuItem(" License...", new ImageIcon(Genesis.class.getResource("/at/ixdavan/genome/genesis/images/GenesisLicense16.gif")));
        licenseItem.getAccessibleContext().setAccessibleDescription("Licence handling");
        licenseItem.addActionListener(this);
        fileMenu.add(licenseItem);

        fileMenu.addSeparator();

        // Recently used files
        String strFileName = "";

        // Walks the recent-file list backwards and inserts every name at the same index,
        // FILE_MENU_OFFSET. Each insert pushes the earlier ones down, so a list [a, b, c] yields
        // c, then b above c, then a above b, and the menu shows a, b, c in list order starting at
        // that index. An empty list adds nothing.
        for (int i = ProgramProperties.getInstance().getRecentFiles().size() - 1; i >= 0; i--) {
            // The cast expects each entry of getRecentFiles() to be a String; any other element
            // type would throw ClassCastException while the menu is being built.
            strFileName = (String) ProgramProperties.getInstance().getRecentFiles().get(i);
            // Recent-file items carry no icon and no accessible description; the label is the full
            // stored name, which also becomes the action command the handler receives.
            currentItem = new JMenuItem(strFileName);
            currentItem.addActionListener(this);
            fileMenu.insert(currentItem, Genesis.FILE_MENU_OFFSET);
        }

        fileMenu.addSeparator();

        // a group of JMenuItems
        currentItem = new JMenuItem(" Exit", new ImageIcon(Genesis.class.getResource("/at/ixdavan/genome/genesis/images/GenesisExit16.gif")));
        // Alt+F4 is bound as the accelerator of Exit, the last item on the File menu.
        currentItem.setAccelerator(KeyStroke
                .getKeyStroke(KeyEvent.VK_F4, ActionEvent.ALT_MASK));
        currentItem.addActionListener(this);
        fileMenu.add(currentItem);

    }

    /**
     * Create ViewMenu
     */
    public void createViewMenu(boolean booExtendedSystem) {
        // Create a listener first. When displaying the menu
        // the selection state of the items is updated from the program properties
        MenuListener viewListener = new MenuListener() {
            // Runs each time the View menu opens, so the check marks reflect ProgramProperties
            // even when those settings were changed elsewhere; the values given to the items at
            // construction matter only until this first runs.
            public void menuSelected(MenuEvent me) {

                showBordersItem.setSelected(ProgramProperties.getInstance().isShowBorders());
                // Flip colors shows as checked only when the stored flip factor is exactly -1; any
                // other value, for example 1, shows it unchecked.
                flipColorsItem.setSelected(ProgramProperties.getInstance().getColorFlipFactor() == -1);
                gradientPaintingItem.setSelected(ProgramProperties.getInstance().isGradientPainting());
                useGroupColorItem.setSelected(ProgramProperties.getInstance().isUseGroupColor());
                viewGenenamesItem.setSelected(ProgramProperties.getInstance().isViewGenenames());
                displayAverageBarItem.setSelected(ProgramProperties.getInstance().isDisplayAverageBar());
                displayStdDevBarItem.setSelected(ProgramProperties.getInstance().isDisplayStandardDeviationBar());
                indicateMaximumItem.setSelected(ProgramProperties.getInstance().isIndicateAbsoluteMaximum());
                useDiagonalizationItem.setSelected(ProgramProperties.getInstance().isUseDiagonalization());

                // Image types 1, 2 and 3 map to traditional, rank based and difference; a stored
                // type of 2, for instance, sets rank based, and the shared ButtonGroup clears the
                // other two.
                traditionalImageRadioItem.setSelected(ProgramProperties.getInstance().getExpressionImageType() == 1);
                rankBasedImageRadioItem.setSelected(ProgramProperties.getInstance().getExpressionImageType() == 2);
                differenceImageRadioItem.setSelected(ProgramProperties.getInstance().getExpressionImageType() == 3);

            }

            // Cancelling or closing the menu needs no work, because the state is read again on the
            // next opening.
            public void menuCanceled(MenuEvent me) {
            }

            public void menuDeselected(MenuEvent me) {
            }
        };

        viewMenu = new JMenu("View");
        viewMenu.setMnemonic(KeyEvent.VK_V);
        viewMenu.getAccessibleContext().setAccessibleDescription("View settings");
        // Attaching the listener here ensures the refresh above runs before the popup is shown.
        viewMenu.addMenuListener(viewListener);
        menuBar.add(viewMenu);

        // a group of gene width
        ButtonGroup group = new ButtonGroup();

        // The size items share one ButtonGroup, so at most one is marked; all of them stay
        // disabled until updateEnabledState sees a dataset, and their selection is kept while
        // disabled.
        normalSizeRadioItem = new JRadioButtonMenuItem("Normal (20x5)");
        normalSizeRadioItem.setSelected(false);
        group.add(normalSizeRadioItem);
        normalSizeRadioItem.addActionListener(this);
        normalSizeRadioItem.setEnabled(false);
        viewMenu.add(normalSizeRadioItem);

        detailWideSizeRadioItem = new JRadioButtonMenuItem("Detail Wide (20x10)");
        group.add(detailWideSizeRadioItem);
        detailWideSizeRadioItem.setSelected(true);
        detailWideSizeRadioItem.addActionListener(this);
        detailWideSizeRadioItem.setEnabled(false);
        viewMenu.add(detailWideSizeRadioItem);

        detailSizeRadioItem = new JRadioButtonMenuItem("Detail (10x10)");
        group.add(detailSizeRadioItem);
        detailSizeRadioItem.addActionListener(this);
        detailSizeRadioItem.setEnabled(false);
        viewMenu.add(detailSizeRadioItem);

        smallSizeRadioItem = new JRadioButtonMenuItem("Small (20x2)");
        group.add(smallSizeRadioItem);
        smallSizeRadioItem.addActionListener(this);
        smallSizeRadioItem.setEnabled(false);
        viewMenu.add(smallSizeRadioItem);

        middleSizeRadioItem = new JRadioButtonMenuItem("Middle (35x8)");
        group.add(middleSizeRadioItem);
        middleSizeRadioItem.addActionListener(this);
        middleSizeRadioItem.setEnabled(false);
        viewMenu.add(middleSizeRadioItem);

        largeSizeRadioItem = new JRadioButtonMenuItem("Large (50x10)");
        group.add(largeSizeRadioItem);
        largeSizeRadioItem.addActionListener(this);
        largeSizeRadioItem.setEnabled(false);
        viewMenu.add(largeSizeRadioItem);

        compactSizeRadioItem = new JRadioButtonMenuItem("Compact (20x1)");
        group.add(compactSizeRadioItem);
        compactSizeRadioItem.addActionListener(this);
        compactSizeRadioItem.setEnabled(false);
        viewMenu.add(compactSizeRadioItem);

        // User defined is part of the same size group, so choosing it clears whichever preset size
        // was marked.
        userSizeRadioItem = new JRadioButtonMenuItem("User defined...");
        group.add(userSizeRadioItem);
        userSizeRadioItem.getAccessibleContext().setAccessibleDescription("Set gene width in pixel");
        userSizeRadioItem.addActionListener(this);
        userSizeRadioItem.setEnabled(false);
        viewMenu.add(userSizeRadioItem);

        viewMenu.addSeparator();

        // Expression image types
        ButtonGroup group1 = new ButtonGroup();

        // A second ButtonGroup keeps the three image types exclusive among themselves without
        // touching the size group; traditional is marked at construction.
        traditionalImageRadioItem = new JRadioButtonMenuItem("Expression image: traditional");
        traditionalImageRadioItem.setSelected(true);
        traditionalImageRadioItem.addActionListener(this);
        traditionalImageRadioItem.setEnabled(false);
        group1.add(traditionalImageRadioItem);
        viewMenu.add(traditionalImageRadioItem);

        rankBasedImageRadioItem = new JRadioButtonMenuItem("Expression image: rank based");
        rankBasedImageRadioItem.setSelected(false);
        rankBasedImageRadioItem.addActionListener(this);
        rankBasedImageRadioItem.setEnabled(false);
        group1.add(rankBasedImageRadioItem);
        viewMenu.add(rankBasedImageRadioItem);

        differenceImageRadioItem = new JRadioButtonMenuItem("Expression image: difference");
        differenceImageRadioItem.setSelected(false);
        differenceImageRadioItem.addActionListener(this);
        differenceImageRadioItem.setEnabled(false);
        group1.add(differenceImageRadioItem);
        viewMenu.add(differenceImageRadioItem);

        viewMenu.addSeparator();

        // The four maximum-related items start disabled and are enabled with the dataset by
        // updateEnabledState.
        adjustToMaximumItem = new JMenuItem("Adjust to Maximum");
        adjustToMaximumItem.getAccessibleContext().setAccessibleDescription("Adjust to maximum absolute expression");
        adjustToMaximumItem.addActionListener(this);
        adjustToMaximumItem.setEnabled(false);
        viewMenu.add(adjustToMaximumItem);

        adjustToIntegerItem = new JMenuItem("Adjust to Integer");
        adjustToIntegerItem.getAccessibleContext().setAccessibleDescription("Resets absolute maximum to value of 255.0");
        adjustToIntegerItem.addActionListener(this);
        adjustToIntegerItem.setEnabled(false);
        viewMenu.add(adjustToIntegerItem);

        resetMaximumItem = new JMenuItem("Reset Maximum to 3.0");
        resetMaximumItem.getAccessibleContext().setAccessibleDescription("Resets absolute maximum to value of 3.0");
        resetMaximumItem.addActionListener(this);
        resetMaximumItem.setEnabled(false);
        viewMenu.add(resetMaximumItem);

        setMaximumItem = new JMenuItem("Set Maximum...");
        setMaximumItem.getAccessibleContext().setAccessibleDescription("Set maximum to a user specified value");
        setMaximumItem.addActionListener(this);
        setMaximumItem.setEnabled(false);
        viewMenu.add(setMaximumItem);

        // The gap items act on the selected gene or sample; they and the two clear-all items share
        // the dataset-driven enabled state.
        geneGapItem = new JMenuItem("Gap before selected gene...");
        geneGapItem.getAccessibleContext().setAccessibleDescription("Set gaps between genes for expression view");
        geneGapItem.setEnabled(false);
        geneGapItem.addActionListener(this);
        viewMenu.add(geneGapItem);

        clearGeneGapsItem = new JMenuItem("Clear all gaps between genes");
        clearGeneGapsItem.getAccessibleContext().setAccessibleDescription("Remove all gaps between genes in the expression view");
        clearGeneGapsItem.setEnabled(false);
        clearGeneGapsItem.addActionListener(this);
        viewMenu.add(clearGeneGapsItem);

        sampleGapItem = new JMenuItem("Gap before selected sample...");
        sampleGapItem.getAccessibleContext().setAccessibleDescription("Set gaps between samples for expression view");
        sampleGapItem.setEnabled(false);
        sampleGapItem.addActionListener(this);
        viewMenu.add(sampleGapItem);

        clearSampleGapsItem = new JMenuItem("Clear all gaps between samples");
        clearSampleGapsItem.getAccessibleContext().setAccessibleDescription("Remove all gaps between samples in the expression view");
        clearSampleGapsItem.setEnabled(false);
        clearSampleGapsItem.addActionListener(this);
        viewMenu.add(clearSampleGapsItem);

        viewMenu.addSeparator();

        adjustColorsItem = new JMenuItem("Adjust Colors...");
        adjustColorsItem.getAccessibleContext().setAccessibleDescription("Adjust Colors");
        adjustColorsItem.addActionListener(this);
        adjustColorsItem.setEnabled(false);
        viewMenu.add(adjustColorsItem);

        // The check states given here last only until the View listener first runs, which then
        // reads them from ProgramProperties; Use Fixed Header is the exception and keeps its
        // value.
        showBordersItem = new JCheckBoxMenuItem("Show borders");
        showBordersItem.setSelected(true);
        showBordersItem.addActionListener(this);
        showBordersItem.setEnabled(false);
        viewMenu.add(showBordersItem);

        viewGenenamesItem = new JCheckBoxMenuItem("View Genenames");
        viewGenenamesItem.setSelected(true);
        viewGenenamesItem.addActionListener(this);
        viewGenenamesItem.setEnabled(false);
        viewMenu.add(viewGenenamesItem);

        flipColorsItem = new JCheckBoxMenuItem("Flip colors");
        flipColorsItem.setSelected(false);
        flipColorsItem.addActionListener(this);
        flipColorsItem.setEnabled(false);
        viewMenu.add(flipColorsItem);

        useGroupColorItem = new JCheckBoxMenuItem("Use Group Color");
        useGroupColorItem.setSelected(true);
        useGroupColorItem.addActionListener(this);
        useGroupColorItem.setEnabled(false);
        viewMenu.add(useGroupColorItem);

        // Use Fixed Header starts checked; the View listener does not refresh it, so its mark
        // changes only when the user clicks it.
        useFixedHeaderItem = new JCheckBoxMenuItem("Use Fixed Header");
        useFixedHeaderItem.setSelected(true);
        useFixedHeaderItem.addActionListener(this);
        useFixedHeaderItem.setEnabled(false);
        viewMenu.add(useFixedHeaderItem);

        gradientPaintingItem = new JCheckBoxMenuItem("Gradient Painting");
        gradientPaintingItem.setSelected(false);
        gradientPaintingItem.addActionListener(this);
        gradientPaintingItem.setEnabled(false);
        viewMenu.add(gradientPaintingItem);

        setHeaderWidthItem = new JMenuItem("Set fixed header width...");
        setHeaderWidthItem.getAccessibleContext().setAccessibleDescription("Set fixed width of gradient bar in header");
        setHeaderWidthItem.addActionListener(this);
        setHeaderWidthItem.setEnabled(false);
        viewMenu.add(setHeaderWidthItem);

        viewMenu.addSeparator();

        // Set Average Bar Heights has no accessible description; like the bar toggles that follow,
        // it is enabled only while a dataset is loaded.
        setAverageBarHeightsItem = new JMenuItem("Set Average Bar Heights...");
        setAverageBarHeightsItem.addActionListener(this);
        setAverageBarHeightsItem.setEnabled(false);
        viewMenu.add(setAverageBarHeightsItem);

        displayAverageBarItem = new JCheckBoxMenuItem("Display Average Bar");
        displayAverageBarItem.setSelected(false);
        displayAverageBarItem.addActionListener(this);
        displayAverageBarItem.setEnabled(false);
        viewMenu.add(displayAverageBarItem);

        displayStdDevBarItem = new JCheckBoxMenuItem("Display Standard Deviation Bar");
        displayStdDevBarItem.setSelected(false);
        displayStdDevBarItem.addActionListener(this);
        displayStdDevBarItem.setEnabled(false);
        viewMenu.add(displayStdDevBarItem);

        viewMenu.addSeparator();

        indicateMaximumItem = new JCheckBoxMenuItem("Indicate Absolute Maximum");
        indicateMaximumItem.setSelected(false);
        indicateMaximumItem.addActionListener(this);
        indicateMaximumItem.setEnabled(false);
        viewMenu.add(indicateMaximumItem);

        useDiagonalizationItem = new JCheckBoxMenuItem("Use Diagonalization");
        useDiagonalizationItem.setSelected(false);
        useDiagonalizationItem.addActionListener(this);
        useDiagonalizationItem.setEnabled(false);
        viewMenu.add(useDiagonalizationItem);

        viewMenu.addSeparator();

        // Reset view starts disabled and is enabled with the dataset like the other view controls.
        resetViewItem = new JMenuItem("Reset view to default");
        resetViewItem.getAccessibleContext().setAccessibleDescription("Reset the view parameter to default values");
        resetViewItem.addActionListener(this);
        resetViewItem.setEnabled(false);
        viewMenu.add(resetViewItem);

        viewMenu.addSeparator();

        setGenesPerPageItem = new JMenuItem("Set genes per page...");
        setGenesPerPageItem.getAccessibleContext().setAccessibleDescription("Set number of genes per page");
        setGenesPerPageItem.addActionListener(this);
        // Set genes per page is never disabled in this class, so it can be used before any dataset
        // is loaded.
        viewMenu.add(setGenesPerPageItem);
    }


    /**
     * Search is disabled as a whole until updateEnabledState sees a dataset; its individual items
     * are never disabled, because the menu state covers them.
     */
    public void createSearchMenu(boolean booExtendedSystem) {

        searchMenu = new JMenu("Search");
        searchMenu.setMnemonic(KeyEvent.VK_S);
        searchMenu.getAccessibleContext().setAccessibleDescription("Search items");
        searchMenu.setEnabled(false);
        menuBar.add(searchMenu);

        // a group of JMenuItems
        currentItem = new JMenuItem(" Find genes...", new ImageIcon(Genesis.class.getResource("/at/ixdavan/genome/genesis/images/GenesisSearch16.gif")));
        currentItem.getAccessibleContext().setAccessibleDescription("Search genes");
        // F3 alone triggers Find genes, while Ctrl+F3 triggers the following Delete search result
        // item.
        currentItem.setAccelerator(KeyStroke
                .getKeyStroke(KeyEvent.VK_F3, 0));
        currentItem.addActionListener(this);
        searchMenu.add(currentItem);

        currentItem = new JMenuItem(" Delete search result", new ImageIcon(Genesis.class.getResource("/at/ixdavan/genome/genesis/images/GenesisDeleteSearch16-2.gif")));
        currentItem.getAccessibleContext().setAccessibleDescription("Delete search result");
        currentItem.setAccelerator(KeyStroke
                .getKeyStroke(KeyEvent.VK_F3, ActionEvent.CTRL_MASK));
        currentItem.addActionListener(this);
        searchMenu.add(currentItem);

        searchMenu.addSeparator();

        // a group of JMenuItems
        currentItem = new JMenuItem(" Find selected gene in extern database...", new ImageIcon(Genesis.class.getResource("/at/ixdavan/genome/genesis/images/GenesisSearch16.gif")));
        currentItem.getAccessibleContext().setAccessibleDescription("Search gene in extern database");
        currentItem.addActionListener(this);
        searchMenu.add(currentItem);

        searchMenu.addSeparator();

        // The highlight toggle starts unchecked and has no menu listener, so only user clicks
        // change its mark.
        highlightGenesItem = new JCheckBoxMenuItem("Highlight Genes in Image");
        highlightGenesItem.setSelected(false);
        highlightGenesItem.addActionListener(this);

        searchMenu.add(highlightGenesItem);
    }


    /**
     * Sort is disabled until a dataset exists; all seven items are field-less, so the handler can
     * tell them apart only by what their events carry.
     */
    public void createSortMenu(boolean booExtendedSystem) {

        sortMenu = new JMenu("Sort");
        sortMenu.setMnemonic(KeyEvent.VK_S);
        sortMenu.getAccessibleContext().setAccessibleDescription("Sort Data");
        sortMenu.setEnabled(false);
        menuBar.add(sortMenu);

        currentItem = new JMenuItem("Genes by expression value...");
        currentItem.getAccessibleContext().setAccessibleDescription("Sort genes by expression value");
        currentItem.addActionListener(this);
        sortMenu.add(currentItem);

        currentItem = new JMenuItem("Genes by experiment expression...");
        currentItem.getAccessibleContext().setAccessibleDescription("Sort genes by experiment expression");
        currentItem.addActionListener(this);
        sortMenu.add(currentItem);

        currentItem = new JMenuItem("Genes by similarity to selected gene");
        currentItem.getAccessibleContext().setAccessibleDescription("Sort genes by similarity to a gene");
        currentItem.addActionListener(this);
        sortMenu.add(currentItem);

        currentItem = new JMenuItem("Genes by unique ID");
        currentItem.getAccessibleContext().setAccessibleDescription("Sort genes by average expression");
        currentItem.addActionListener(this);
        sortMenu.add(currentItem);

        currentItem = new JMenuItem("Genes by gene description");
        currentItem.getAccessibleContext().setAccessibleDescription("Sort genes by gene description");
        currentItem.addActionListener(this);
        sortMenu.add(currentItem);

        currentItem = new JMenuItem("Genes by gene group affiliation");
        currentItem.getAccessibleContext().setAccessibleDescription("Sort genes by gene group affiliation");
        currentItem.addActionListener(this);
        sortMenu.add(currentItem);

        currentItem = new JMenuItem("Restore original gene order");
        currentItem.getAccessibleContext().setAccessibleDescription("Restore original gene order");
        currentItem.addActionListener(this);
        sortMenu.add(currentItem);
    }


    /**
     * Filter has no mnemonic and is disabled until a dataset exists. The first four items are
     * filter criteria and the last three save gene subsets to a file; all are field-less.
     */
    public void createFilterMenu(boolean booExtendedSystem) {

        filterMenu = new JMenu("Filter");
        filterMenu.getAccessibleContext().setAccessibleDescription("Filter data");
        filterMenu.setEnabled(false);
        menuBar.add(filterMenu);

        currentItem = new JMenuItem("Missing values");
        currentItem.getAccessibleContext().setAccessibleDescription("Missing values");
        currentItem.addActionListener(this);
        filterMenu.add(currentItem);

        currentItem = new JMenuItem("Standard deviation");
        currentItem.getAccessibleContext().setAccessibleDescription("Standard deviation");
        currentItem.addActionListener(this);
        filterMenu.add(currentItem);

        currentItem = new JMenuItem("Coefficient of variation");
        currentItem.getAccessibleContext().setAccessibleDescription("Coefficient of variation");
        currentItem.addActionListener(this);
        filterMenu.add(currentItem);

        currentItem = new JMenuItem("Range (Min/Max)");
        currentItem.getAccessibleContext().setAccessibleDescription("Range deviation");
        currentItem.addActionListener(this);
        filterMenu.add(currentItem);

        filterMenu.addSeparator();

        currentItem = new JMenuItem("Save top n genes...");
        currentItem.getAccessibleContext().setAccessibleDescription("Save first n genes to a file");
        currentItem.addActionListener(this);
        filterMenu.add(currentItem);

        currentItem = new JMenuItem("Save bottom n genes...");
        currentItem.getAccessibleContext().setAccessibleDescription("Save last n genes to a file");
        currentItem.addActionListener(this);
        filterMenu.add(currentItem);

        currentItem = new JMenuItem("Save top and bottom n genes...");
        currentItem.getAccessibleContext().setAccessibleDescription("Save first and last n genes to a file");
        currentItem.addActionListener(this);
        filterMenu.add(currentItem);
    }


    /**
     * Adjust groups log transforms, then gene-wise adjustments, then experiment-wise adjustments,
     * then transposition, split by separators. The whole menu is enabled only with a dataset.
     */
    public void createAdjustMenu(boolean booExtendedSystem) {
        adjustMenu = new JMenu("Adjust");
        adjustMenu.setMnemonic(KeyEvent.VK_A);
        adjustMenu.getAccessibleContext().setAccessibleDescription("Adjust Data");
        adjustMenu.setEnabled(false);
        menuBar.add(adjustMenu);

        // Log 2 Transform
        currentItem = new JMenuItem("Log2 Transform Ratios");
        currentItem.getAccessibleContext().setAccessibleDescription("Log Transform Ratios");
        currentItem.addActionListener(this);
        adjustMenu.add(currentItem);

        // Log10->Log2 Transform
        currentItem = new JMenuItem("Log10 to Log2");
        currentItem.getAccessibleContext().setAccessibleDescription("Convert from Log10 to Log2");
        currentItem.addActionListener(this);
        adjustMenu.add(currentItem);

        // Log10 Transform
        currentItem = new JMenuItem("Log10 Transform p-values");
        currentItem.getAccessibleContext().setAccessibleDescription("Log10 Transform p-values ( y=sign(x)*log10(x) for x>=1 else y=0)");
        currentItem.addActionListener(this);
        adjustMenu.add(currentItem);

        adjustMenu.addSeparator();

        // Normalize Genes
        currentItem = new JMenuItem("Normalize Genes");
        currentItem.getAccessibleContext().setAccessibleDescription("Normalize Genes");
        currentItem.addActionListener(this);
        adjustMenu.add(currentItem);
        // Divide Genes by RMS
        currentItem = new JMenuItem("Divide Genes by RMS");
        currentItem.getAccessibleContext().setAccessibleDescription("Devide Genes by Root Mean Square");
        currentItem.addActionListener(this);
        adjustMenu.add(currentItem);
        // Divide Genes by SD
        currentItem = new JMenuItem("Divide Genes by SD");
        currentItem.getAccessibleContext().setAccessibleDescription("Devide Genes by Standard Deviation");
        currentItem.addActionListener(this);
        adjustMenu.add(currentItem);
        // Divide Genes by Variance
        currentItem = new JMenuItem("Divide Genes by Variance");
        currentItem.getAccessibleContext().setAccessibleDescription("Devide Genes by Variance");
        currentItem.addActionListener(this);
        adjustMenu.add(currentItem);
        // Mean Center Genes
        currentItem = new JMenuItem("Mean Center Genes");
        currentItem.getAccessibleContext().setAccessibleDescription("Mean Center Genes");
        currentItem.addActionListener(this);
        adjustMenu.add(currentItem);
        // Median Center Genes
        currentItem = new JMenuItem("Median Center Genes");
        currentItem.getAccessibleContext().setAccessibleDescription("Median Center Genes");
        currentItem.addActionListener(this);
        adjustMenu.add(currentItem);
        // Make digital Genes
        currentItem = new JMenuItem("Make digital genes");
        currentItem.getAccessibleContext().setAccessibleDescription("Make digital data");
        currentItem.addActionListener(this);
        adjustMenu.add(currentItem);

        adjustMenu.addSeparator();

        // Normalize Experiments
        currentItem = new JMenuItem("Normalize Experiments");
        currentItem.getAccessibleContext().setAccessibleDescription("Normalize Experiments");
        currentItem.addActionListener(this);
        adjustMenu.add(currentItem);
        // Divide Experiments by RMS
        currentItem = new JMenuItem("Divide Experiments by RMS");
        currentItem.getAccessibleContext().setAccessibleDescription("Devide Experiments by Root Mean Square");
        currentItem.addActionListener(this);
        adjustMenu.add(currentItem);
        // Divide Experiments by SD
        currentItem = new JMenuItem("Divide Experiments by SD");
        currentItem.getAccessibleContext().setAccessibleDescription("Devide Experiments by Standard Deviation");
        currentItem.addActionListener(this);
        adjustMenu.add(currentItem);
        // Divide Experiments by Variance
        currentItem = new JMenuItem("Divide Experiments by Variance");
        currentItem.getAccessibleContext().setAccessibleDescription("Devide Experiments by Variance");
        currentItem.addActionListener(this);
        adjustMenu.add(currentItem);
        // Mean Center Experiments
        currentItem = new JMenuItem("Mean Center Experiments");
        currentItem.getAccessibleContext().setAccessibleDescription("Mean Center Experiments");
        currentItem.addActionListener(this);
        adjustMenu.add(currentItem);
        // Median Center Experiments
        currentItem = new JMenuItem("Median Center Experiments");
        currentItem.getAccessibleContext().setAccessibleDescription("Median Center Experiments");
        currentItem.addActionListener(this);
        adjustMenu.add(currentItem);
        // Make digital Experiments
        currentItem = new JMenuItem("Make Digital Experiments");
        currentItem.getAccessibleContext().setAccessibleDescription("Make digital data");
        currentItem.addActionListener(this);
        adjustMenu.add(currentItem);

        adjustMenu.addSeparator();

        // Transpose matrix
        currentItem = new JMenuItem("Transpose matrix");
        currentItem.getAccessibleContext().setAccessibleDescription("Transpose matrix");
        currentItem.addActionListener(this);
        adjustMenu.add(currentItem);
    }

    /**
     * Distance shows the dataset's current distance type as a selected radio item. It starts
     * disabled and is switched with the other dataset menus.
     */
    public void createDistanceMenu(boolean booExtendedSystem) {

        // Create a listener first. When displaying the menu
        // the radio item of the current distance type is selected
        MenuListener distanceListener = new MenuListener() {
            public void menuSelected(MenuEvent me) {

                // 0 is the fallback when no dataset is loaded, which marks Default distance.
                int distanceType = 0;

                if (ProgramProperties.getInstance().getDataset() != null) {
                    distanceType =
                            ProgramProperties.getInstance().getDataset().getDistanceType();
                }

                // The code-to-item mapping does not follow menu order: Mahalanobis is code 14 but
                // sits above Mutual information, which is 11. A value outside 0 to 14 matches no
                // case and leaves the previous selection as it was. Marking one item clears the
                // others through their shared ButtonGroup.
                switch (distanceType) {
                    case 0:
                        defaultDistanceRadioItem.setSelected(true);
                        break;
                    case 1:
                        pearsonCorrelationRadioItem.setSelected(true);
                        break;
                    case 2:
                        cosineRadioItem.setSelected(true);
                        break;
                    case 3:
                        covarianceRadioItem.setSelected(true);
                        break;
                    case 4:
                        euclideanRadioItem.setSelected(true);
                        break;
                    case 5:
                        dotProductRadioItem.setSelected(true);
                        break;
                    case 6:
                        pearsonUncenteredRadioItem.setSelected(true);
                        break;
                    case 7:
                        pearsonSquaredRadioItem.setSelected(true);
                        break;
                    case 8:
                        manhattanRadioItem.setSelected(true);
                        break;
                    case 9:
                        spearmanRadioItem.setSelected(true);
                        break;
                    case 10:
                        kendallRadioItem.setSelected(true);
                        break;
                    case 11:
                        mutualInformationRadioItem.setSelected(true);
                        break;
                    case 12:
                        chebychevRadioItem.setSelected(true);
                        break;
                    case 13:
                        mismatchRadioItem.setSelected(true);
                        break;
                    case 14:
                        mahalanobisRadioItem.setSelected(true);
                        break;

                }
            }

            public void menuCanceled(MenuEvent me) {
            }

            public void menuDeselected(MenuEvent me) {
            }
        };

        distanceMenu = new JMenu("Distance");
        distanceMenu.getAccessibleContext().setAccessibleDescription("Adjust Data");
        distanceMenu.addMenuListener(distanceListener);
        // Disabled at construction; updateEnabledState enables it once a dataset is loaded, and
        // only then can the listener above read a non-zero type.
        distanceMenu.setEnabled(false);
        menuBar.add(distanceMenu);

        ButtonGroup group = new ButtonGroup();
        // Default distance is marked at construction and again whenever the dataset's type is 0 or
        // no dataset is loaded.
        defaultDistanceRadioItem = new JRadioButtonMenuItem("Default distance");
        defaultDistanceRadioItem.setSelected(true);
        defaultDistanceRadioItem.addActionListener(this);
        group.add(defaultDistanceRadioItem);
        distanceMenu.add(defaultDistanceRadioItem);

        distanceMenu.addSeparator();

        pearsonCorrelationRadioItem = new JRadioButtonMenuItem("Pearson correlation");
        pearsonCorrelationRadioItem.addActionListener(this);
        group.add(pearsonCorrelationRadioItem);
        distanceMenu.add(pearsonCorrelationRadioItem);

        pearsonUncenteredRadioItem = new JRadioButtonMenuItem("Pearson uncentered");
        pearsonUncenteredRadioItem.addActionListener(this);
        group.add(pearsonUncenteredRadioItem);
        distanceMenu.add(pearsonUncenteredRadioItem);

        pearsonSquaredRadioItem = new JRadioButtonMenuItem("Pearson squared");
        pearsonSquaredRadioItem.addActionListener(this);
        group.add(pearsonSquaredRadioItem);
        distanceMenu.add(pearsonSquaredRadioItem);

        cosineRadioItem = new JRadioButtonMenuItem("Cosine correlation");
        cosineRadioItem.addActionListener(this);
        group.add(cosineRadioItem);
        distanceMenu.add(cosineRadioItem);

        covarianceRadioItem = new JRadioButtonMenuItem("Covariance value");
        covarianceRadioItem.addActionListener(this);
        group.add(covarianceRadioItem);
        distanceMenu.add(covarianceRadioItem);

        euclideanRadioItem = new JRadioButtonMenuItem("Euclidean distance");
        euclideanRadioItem.addActionListener(this);
        group.add(euclideanRadioItem);
        distanceMenu.add(euclideanRadioItem);

        dotProductRadioItem = new JRadioButtonMenuItem("Average dot product");
        dotProductRadioItem.addActionListener(this);
        group.add(dotProductRadioItem);
        distanceMenu.add(dotProductRadioItem);

        manhattanRadioItem = new JRadioButtonMenuItem("Manhattan distance");
        manhattanRadioItem.addActionListener(this);
        group.add(manhattanRadioItem);
        distanceMenu.add(manhattanRadioItem);
        distanceMenu.add(manhattanRadioItem);

        chebychevRadioItem = new JRadioButtonMenuItem("Chebychev distance");
        chebychevRadioItem.addActionListener(this);
        group.add(chebychevRadioItem);
        distanceMenu.add(chebychevRadioItem);

        mahalanobisRadioItem = new JRadioButtonMenuItem("Mahalanobis distance");
        mahalanobisRadioItem.addActionListener(this);
        group.add(mahalanobisRadioItem);
        distanceMenu.add(mahalanobisRadioItem);

        distanceMenu.addSeparator();

        mutualInformationRadioItem = new JRadioButtonMenuItem("Mutual information");
        mutualInformationRadioItem.addActionListener(this);
        group.add(mutualInformationRadioItem);
        distanceMenu.add(mutualInformationRadioItem);

        spearmanRadioItem = new JRadioButtonMenuItem("Spearman rank correlation");
        spearmanRadioItem.addActionListener(this);
        group.add(spearmanRadioItem);
        distanceMenu.add(spearmanRadioItem);

        kendallRadioItem = new JRadioButtonMenuItem("Kendall's Tau");
        kendallRadioItem.addActionListener(this);
        group.add(kendallRadioItem);
        distanceMenu.add(kendallRadioItem);

        distanceMenu.addSeparator();

        mismatchRadioItem = new JRadioButtonMenuItem("Mismatch Distance");
        mismatchRadioItem.addActionListener(this);
        group.add(mismatchRadioItem);
        distanceMenu.add(mismatchRadioItem);

        distanceMenu.addSeparator();

        // Absolute distance is a local check box with no field, starts unchecked and is not
        // refreshed by the Distance listener; its state reaches the program only through its
        // action events.
        JCheckBoxMenuItem useAbsoluteItem = new JCheckBoxMenuItem("Absolute distance");
        useAbsoluteItem.setSelected(false);
        useAbsoluteItem.addActionListener(this);
        distanceMenu.add(useAbsoluteItem);
    }


    /**
     * All analysis items are field-less and enabled together through the Analysis menu itself,
     * which updateEnabledState switches with the dataset.
     */
    public void createAnalysisMenu(boolean booExtendedSystem) {

        analysisMenu = new JMenu("Analysis");
        analysisMenu.setMnemonic(KeyEvent.VK_C);
        analysisMenu.getAccessibleContext().setAccessibleDescription("Analyse data");
        analysisMenu.setEnabled(false);
        menuBar.add(analysisMenu);


        currentItem = new JMenuItem("Calculate Hierarchical Clustering");
        currentItem.getAccessibleContext().setAccessibleDescription("Calculate Hierarchical Clustering");
        currentItem.addActionListener(this);
        analysisMenu.add(currentItem);

        analysisMenu.addSeparator();


        currentItem = new JMenuItem("Calculate k-means Clustering");
        currentItem.getAccessibleContext().setAccessibleDescription("Calculate k-means Clustering");
        currentItem.addActionListener(this);
        analysisMenu.add(currentItem);

        analysisMenu.addSeparator();


        currentItem = new JMenuItem("Calculate SOM genes");
        currentItem.getAccessibleContext().setAccessibleDescription("SOM Clustering");
        currentItem.addActionListener(this);
        analysisMenu.add(currentItem);


        analysisMenu.addSeparator();


        currentItem = new JMenuItem("Calculate PCA genes");
        currentItem.getAccessibleContext().setAccessibleDescription("Calculate PCA from genes");
        currentItem.addActionListener(this);
        analysisMenu.add(currentItem);

        currentItem = new JMenuItem("Calculate PCA experiments");
        currentItem.getAccessibleContext().setAccessibleDescription("Calculate PCA from experiments");
        currentItem.addActionListener(this);
        analysisMenu.add(currentItem);

        currentItem = new JMenuItem("Calculate PCA experiments exactly");
        currentItem.getAccessibleContext().setAccessibleDescription("Calculate PCA experiments exactly");
        currentItem.addActionListener(this);
        analysisMenu.add(currentItem);


        analysisMenu.addSeparator();


        currentItem = new JMenuItem("Correspondence Analysis");
        currentItem.getAccessibleContext().setAccessibleDescription("Calculate Correspondence Analysis");
        currentItem.addActionListener(this);
        analysisMenu.add(currentItem);

        analysisMenu.addSeparator();

        currentItem = new JMenuItem("Gene Expression Terrain Map");
        currentItem.getAccessibleContext().setAccessibleDescription("Calculate Gene Expression Terrain Map");
        currentItem.addActionListener(this);
        analysisMenu.add(currentItem);

        analysisMenu.addSeparator();

        currentItem = new JMenuItem("One-way ANOVA");
        currentItem.getAccessibleContext().setAccessibleDescription("Calculate One-way ANOVA");
        currentItem.addActionListener(this);
        analysisMenu.add(currentItem);

        analysisMenu.addSeparator();

        currentItem = new JMenuItem("Figure Of Merit");
        currentItem.getAccessibleContext().setAccessibleDescription("Calculate Figure Of Merit");
        currentItem.addActionListener(this);
        analysisMenu.add(currentItem);

        analysisMenu.addSeparator();

        // Menu items for SVM calculation and classification
        currentItem = new JMenuItem("Calculate SVM");
        currentItem.getAccessibleContext().setAccessibleDescription("Calculate SVM");
        currentItem.addActionListener(this);
        analysisMenu.add(currentItem);

        currentItem = new JMenuItem("Classify SVM");
        currentItem.getAccessibleContext().setAccessibleDescription("Classify SVM");
        currentItem.addActionListener(this);
        analysisMenu.add(currentItem);

        analysisMenu.addSeparator();

        currentItem = new JMenuItem("Calculate Similarity Matrix of Genes");
        currentItem.getAccessibleContext().setAccessibleDescription("Calculate Similarity Matrix of Genes");
        currentItem.addActionListener(this);
        analysisMenu.add(currentItem);

        currentItem = new JMenuItem("Calculate Similarity Matrix of Samples");
        currentItem.getAccessibleContext().setAccessibleDescription("Calculate Similarity Matrix of Samples");
        currentItem.addActionListener(this);
        analysisMenu.add(currentItem);
    }


    /**
     * Every sequence item is created in both modes, but most are added to the menu only in
     * extended mode. updateEnabledState still sets the enabled state of items that are not shown,
     * which works because each field is assigned here regardless of the flag.
     */
    public void createSequenceMenu(boolean booExtendedSystem) {
        sequenceMenu = new JMenu("Sequence");
        sequenceMenu.setMnemonic(KeyEvent.VK_F);
        sequenceMenu.getAccessibleContext().setAccessibleDescription("Sequence analysis");
        menuBar.add(sequenceMenu);

        findFastaSequencesItem = new JMenuItem("Find sequences in FASTA file...", new ImageIcon(Genesis.class.getResource("/at/ixdavan/genome/genesis/images/GenesisSearch16.gif")));
        findFastaSequencesItem.getAccessibleContext().setAccessibleDescription("Find sequences in FASTA file");
        findFastaSequencesItem.addActionListener(this);
        // Starts disabled; updateEnabledState enables it together with the dataset.
        findFastaSequencesItem.setEnabled(false);

        filterFastaSequencesItem = new JMenuItem("Filter sequences in FASTA file...", new ImageIcon(Genesis.class.getResource("/at/ixdavan/genome/genesis/images/GenesisSearch16.gif")));
        filterFastaSequencesItem.getAccessibleContext().setAccessibleDescription("Filter sequences in FASTA file");
        // Filter sequences in FASTA file receives no setEnabled call here or in
        // updateEnabledState, so it stays enabled.
        filterFastaSequencesItem.addActionListener(this);

        srsGenBankItem = new JMenuItem("SRS - Find sequences in GenBank", new ImageIcon(Genesis.class.getResource("/at/ixdavan/genome/genesis/images/Lion16.gif")));
        srsGenBankItem.getAccessibleContext().setAccessibleDescription("Find sequences in GenBank using SRS");
        srsGenBankItem.setEnabled(false);
        srsGenBankItem.addActionListener(this);

        srsFindSequencesItem = new JMenuItem("SRS - Find sequences", new ImageIcon(Genesis.class.getResource("/at/ixdavan/genome/genesis/images/Lion16.gif")));
        srsFindSequencesItem.getAccessibleContext().setAccessibleDescription("Find sequences using SRS");
        // These service-backed items are enabled at construction and are not touched by
        // updateEnabledState, so they do not depend on a loaded dataset.
        srsFindSequencesItem.setEnabled(true);
        srsFindSequencesItem.addActionListener(this);

        annotateEnsemblItem = new JMenuItem("Annotate dataset with Ensembl...", new ImageIcon(Genesis.class.getResource("/at/ixdavan/genome/genesis/images/Ensembl16.png")));
        annotateEnsemblItem.getAccessibleContext().setAccessibleDescription("Annotate a dataset using Ensembl...");
        annotateEnsemblItem.setEnabled(true);
        annotateEnsemblItem.addActionListener(this);

        ncbiFindSequencesItem = new JMenuItem("NCBI - Find sequences...", new ImageIcon(Genesis.class.getResource("/at/ixdavan/genome/genesis/images/GenesisNCBI16.gif")));
        ncbiFindSequencesItem.getAccessibleContext().setAccessibleDescription("Find sequences using NCBI");
        ncbiFindSequencesItem.setEnabled(true);
        ncbiFindSequencesItem.addActionListener(this);

        ucscAlignmentItem = new JMenuItem("UCSC - Add alignment...", new ImageIcon(Genesis.class.getResource("/at/ixdavan/genome/genesis/images/GenesisAdd16.gif")));
        ucscAlignmentItem.getAccessibleContext().setAccessibleDescription("Add an UCSC alignment dataset");
        ucscAlignmentItem.setEnabled(true);
        ucscAlignmentItem.addActionListener(this);

        promoserFindSequencesItem = new JMenuItem("Promoser - Find sequences...", new ImageIcon(Genesis.class.getResource("/at/ixdavan/genome/genesis/images/Network16.gif")));
        promoserFindSequencesItem.getAccessibleContext().setAccessibleDescription("Find sequences using Promoser");
        promoserFindSequencesItem.setEnabled(true);
        promoserFindSequencesItem.addActionListener(this);

        repeatMaskerItem = new JMenuItem("Mask sequence with RepeatMasker...", new ImageIcon(Genesis.class.getResource("/at/ixdavan/genome/genesis/images/SystemsBiologyLogo.gif")));
        repeatMaskerItem.getAccessibleContext().setAccessibleDescription("Mask sequence with RepeatMasker on the cluster");
        repeatMaskerItem.addActionListener(this);

        findSequenceItem = new JMenuItem("Find sequence");
        findSequenceItem.getAccessibleContext().setAccessibleDescription("Find sequence");
        findSequenceItem.addActionListener(this);
        findSequenceItem.setEnabled(false);

        scanPwmItem = new JMenuItem("Scan with PWM");
        scanPwmItem.getAccessibleContext().setAccessibleDescription("Scan sequence with position weight matrix");
        // Scan with PWM starts disabled; updateEnabledState enables it only in
        // MODE_SEQUENCE_OVERVIEW, independent of the dataset.
        scanPwmItem.setEnabled(false);
        scanPwmItem.addActionListener(this);

        findTranscriptionFactorsItem = new JMenuItem("Find known transcription factors", new ImageIcon(Genesis.class.getResource("/at/ixdavan/genome/genesis/images/GenesisSearch16.gif")));
        findTranscriptionFactorsItem.getAccessibleContext().setAccessibleDescription("Find known transcription factors");
        findTranscriptionFactorsItem.setEnabled(true);
        findTranscriptionFactorsItem.addActionListener(this);

        // Extended mode adds ten of the prepared items, each followed by a separator. In the basic
        // mode Map expression data is the sole item on this menu.
        if (booExtendedSystem) {

            sequenceMenu.add(findFastaSequencesItem);
            sequenceMenu.addSeparator();
            sequenceMenu.add(filterFastaSequencesItem);
            sequenceMenu.addSeparator();

            sequenceMenu.add(srsGenBankItem);
            sequenceMenu.addSeparator();
            sequenceMenu.add(srsFindSequencesItem);
            sequenceMenu.addSeparator();
            sequenceMenu.add(annotateEnsemblItem);
            sequenceMenu.addSeparator();
            sequenceMenu.add(ncbiFindSequencesItem);
            sequenceMenu.addSeparator();
            sequenceMenu.add(ucscAlignmentItem);
            sequenceMenu.addSeparator();
            sequenceMenu.add(repeatMaskerItem);
            sequenceMenu.addSeparator();
            sequenceMenu.add(promoserFindSequencesItem);
            sequenceMenu.addSeparator();
            sequenceMenu.add(findTranscriptionFactorsItem);
            sequenceMenu.addSeparator();
        }

        // Added in both modes; updateEnabledState enables it only while a dataset is loaded and
        // the edit mode is MODE_GENBANK.
        mapExpressionDataItem = new JMenuItem("Map expression data");
        mapExpressionDataItem.getAccessibleContext().setAccessibleDescription("Map expression data on the current sequence");
        mapExpressionDataItem.addActionListener(this);
        mapExpressionDataItem.setEnabled(false);
        sequenceMenu.add(mapExpressionDataItem);
    }


    public void createServerMenu(boolean booExtendedSystem) {

        // When the server menu is disabled in ProgramProperties, serverMenu and every server item
        // field stay null and no Server menu is added to the bar.
        if (ProgramProperties.getInstance().isServerMenuEnabled()) {
            serverMenu = new JMenu("Server");
            serverMenu.setMnemonic(KeyEvent.VK_D);
            serverMenu.getAccessibleContext().setAccessibleDescription("Server properties");
            menuBar.add(serverMenu);

            // a group of JMenuItems

            if (booExtendedSystem) {

                // Cluster account, cluster connection, job definitions and Ensembl connection
                // appear only in extended mode; otherwise their fields remain null.
                clusterAccountItem = new JMenuItem(" Cluster Account properties...", new ImageIcon(Genesis.class.getResource("/at/ixdavan/genome/genesis/images/GenesisUser16-2.gif")));
                clusterAccountItem.getAccessibleContext().setAccessibleDescription("Calculation Cluster Account Properties");
                clusterAccountItem.addActionListener(this);
                serverMenu.add(clusterAccountItem);

                clusterConnectionItem = new JMenuItem(" Cluster Connection Properties...", new ImageIcon(Genesis.class.getResource("/at/ixdavan/genome/genesis/images/Network16.gif")));
                clusterConnectionItem.getAccessibleContext().setAccessibleDescription("Calculation Cluster Connection Properties");
                clusterConnectionItem.addActionListener(this);
                serverMenu.add(clusterConnectionItem);

                clusterJobDefinitionsItem = new JMenuItem(" Get Cluster Job Definitions", new ImageIcon(Genesis.class.getResource("/at/ixdavan/genome/genesis/images/GenesisInformation16.gif")));
                clusterJobDefinitionsItem.getAccessibleContext()
                        .setAccessibleDescription("Get cluster job definitions available on the cluster");
                clusterJobDefinitionsItem.addActionListener(this);
                serverMenu.add(clusterJobDefinitionsItem);

                serverMenu.addSeparator();

                ensemblConnectionItem = new JMenuItem(" Ensembl Connection Properties...", new ImageIcon(Genesis.class.getResource("/at/ixdavan/genome/genesis/images/Ensembl16.png")));
                ensemblConnectionItem.getAccessibleContext().setAccessibleDescription("Ensembl Connection Properties");
                ensemblConnectionItem.addActionListener(this);
                serverMenu.add(ensemblConnectionItem);

                serverMenu.addSeparator();

            }

            serverAccountItem = new JMenuItem(" Genesis Server Account properties...", new ImageIcon(Genesis.class.getResource("/at/ixdavan/genome/genesis/images/GenesisUser16.gif")));
            serverAccountItem.getAccessibleContext().setAccessibleDescription("Genesis Server Account Properties");
            serverAccountItem.addActionListener(this);
            serverMenu.add(serverAccountItem);

            serverConnectionItem = new JMenuItem(" Genesis Server Connection Properties...", new ImageIcon(Genesis.class.getResource("/at/ixdavan/genome/genesis/images/J2EEServer16.gif")));
            serverConnectionItem.getAccessibleContext().setAccessibleDescription("Genesis Server Connection Properties");
            serverConnectionItem.addActionListener(this);
            serverMenu.add(serverConnectionItem);

            serverMenu.addSeparator();

            deleteServerJobsItem = new JMenuItem(" Delete all Genesis Server Jobs", new ImageIcon(Genesis.class.getResource("/at/ixdavan/genome/genesis/images/GenesisDelete16-2.gif")));
            deleteServerJobsItem.getAccessibleContext().setAccessibleDescription("Delete all Genesis Server Jobs");
            deleteServerJobsItem.addActionListener(this);
            serverMenu.add(deleteServerJobsItem);

            serverMenu.addSeparator();


            enableServerCalcItem = new JCheckBoxMenuItem("Enable server calculation");
            // The check state is copied once from ProgramProperties at construction; no menu
            // listener refreshes it afterwards.
            enableServerCalcItem.setSelected(ProgramProperties.getInstance().isServerCalculationEnabled());
            enableServerCalcItem.addActionListener(this);

            serverMenu.add(enableServerCalcItem);
        }
    }



    public void createGoMenu(boolean booExtendedSystem) {
        // Create a listener first. When displaying the menu
        // the enabled and selection state of the items is updated
        MenuListener goListener = new MenuListener() {
            public void menuSelected(MenuEvent me) {
                // A non-null goPanel enables Find GO term, Delete search result, Refresh, Get gene
                // product sequences and release information. Find gene product also needs at least
                // one mapping, and Find significant terms additionally needs at least one mapped
                // gene. With a GO panel but zero mappings, for example, only the gene product and
                // significant-terms items end up disabled.
                findGoTermItem.setEnabled(ProgramProperties.getInstance().getMainApplication().goPanel != null);
                findGeneProductItem.setEnabled((ProgramProperties.getInstance().getMainApplication().goPanel != null) && (GOMapping.getInstance().getMappingCount() > 0));
                findSignificantTermsItem.setEnabled((ProgramProperties.getInstance().getMainApplication().goPanel != null) &&
                        (GOMapping.getInstance().getMappingCount() > 0) && (GOMapping.getInstance().getMappedGeneCount() > 0));
                deleteGoSearchItem.setEnabled(ProgramProperties.getInstance().getMainApplication().goPanel != null);
                refreshGoDataItem.setEnabled(ProgramProperties.getInstance().getMainApplication().goPanel != null);
                // The two check boxes mirror flags held by the GODatabaseConnection singleton and
                // are read again on every opening.
                importGoGeneProductsItem.setSelected(GODatabaseConnection.getInstance().isUseGoGeneProducts());
                hideUnmappedTermsItem.setSelected(GODatabaseConnection.getInstance().isHideTermsWithNoMapping());
                getGeneProductSequencesItem.setEnabled(ProgramProperties.getInstance().getMainApplication().goPanel != null);
                goReleaseInfoItem.setEnabled(ProgramProperties.getInstance().getMainApplication().goPanel != null);
            }

            public void menuCanceled(MenuEvent me) {
            }

            public void menuDeselected(MenuEvent me) {
            }
        };

        // GO has no mnemonic and is never disabled as a whole; only its items change state through
        // the listener.
        goMenu = new JMenu("GO");
        goMenu.getAccessibleContext().setAccessibleDescription("Gene Ontology");
        goMenu.addMenuListener(goListener);
        menuBar.add(goMenu);

        // GO database properties and Import GO mapping have no enabled-state logic and are usable
        // before a GO panel exists.
        currentItem = new JMenuItem("Database properties...", new ImageIcon(Genesis.class.getResource("/at/ixdavan/genome/genesis/images/J2EEServer16.gif")));
        currentItem.getAccessibleContext().setAccessibleDescription("GO Database Properties");
        currentItem.addActionListener(this);
        goMenu.add(currentItem);

        goMenu.addSeparator();

        currentItem = new JMenuItem("Import GO mapping...", new ImageIcon(Genesis.class.getResource("/at/ixdavan/genome/genesis/images/GenesisAdd16.gif")));
        currentItem.getAccessibleContext().setAccessibleDescription("Import GO mapping");
        currentItem.addActionListener(this);
        goMenu.add(currentItem);

        goMenu.addSeparator();

        // Each GO search item is given a separate disabled icon, which Swing shows in place of the
        // normal icon while the listener keeps the item disabled.
        findGoTermItem = new JMenuItem("Find GO term...", new ImageIcon(
                GenesisMenu.class.getResource("/at/ixdavan/genome/genesis/images/GenesisSearch16.gif")));
        findGoTermItem.setDisabledIcon(new ImageIcon(GenesisMenu.class
                .getResource("/at/ixdavan/genome/genesis/images/GenesisSearch16-Disabled.gif")));
        findGoTermItem.getAccessibleContext().setAccessibleDescription("Find GO term");
        findGoTermItem.addActionListener(this);
        goMenu.add(findGoTermItem);

        findGeneProductItem = new JMenuItem("Find gene product...", new ImageIcon(
                GenesisMenu.class.getResource("/at/ixdavan/genome/genesis/images/GenesisSearch16.gif")));
        findGeneProductItem.setDisabledIcon(new ImageIcon(GenesisMenu.class
                .getResource("/at/ixdavan/genome/genesis/images/GenesisSearch16-Disabled.gif")));
        findGeneProductItem.getAccessibleContext().setAccessibleDescription("Find gene product");
        findGeneProductItem.addActionListener(this);
        goMenu.add(findGeneProductItem);

        // Created but not added to the menu
        findSignificantTermsItem = new JMenuItem("Find significant terms...", new ImageIcon(
                GenesisMenu.class.getResource("/at/ixdavan/genome/genesis/images/GenesisSearch16.gif")));
        findSignificantTermsItem.setDisabledIcon(new ImageIcon(GenesisMenu.class
                .getResource("/at/ixdavan/genome/genesis/images/GenesisSearch16-Disabled.gif")));
        findSignificantTermsItem.getAccessibleContext().setAccessibleDescription("Find GO term");
        // It still receives this listener, and the GO listener computes its enabled state on each
        // opening even though it is not placed in the menu.
        findSignificantTermsItem.addActionListener(this);

        deleteGoSearchItem = new JMenuItem("Delete search result...", new ImageIcon(
                GenesisMenu.class.getResource("/at/ixdavan/genome/genesis/images/GenesisDeleteSearch16.gif")));
        deleteGoSearchItem.setDisabledIcon(new ImageIcon(GenesisMenu.class
                .getResource("/at/ixdavan/genome/genesis/images/GenesisDeleteSearch16-Disabled.gif")));
        deleteGoSearchItem.getAccessibleContext().setAccessibleDescription("Delete search result");
        deleteGoSearchItem.addActionListener(this);
        goMenu.add(deleteGoSearchItem);

        goMenu.addSeparator();

        refreshGoDataItem = new JMenuItem("Refresh GO data", new ImageIcon(
                GenesisMenu.class.getResource("/at/ixdavan/genome/genesis/images/GenesisRefresh16.gif")));
        refreshGoDataItem.setDisabledIcon(new ImageIcon(GenesisMenu.class
                .getResource("/at/ixdavan/genome/genesis/images/GenesisRefresh16-Disabled.gif")));
        refreshGoDataItem.getAccessibleContext().setAccessibleDescription("Refresh GO data");
        refreshGoDataItem.addActionListener(this);
        goMenu.add(refreshGoDataItem);

        goMenu.addSeparator();

        goReleaseInfoItem = new JMenuItem("Get GO release information...", new ImageIcon(
                GenesisMenu.class.getResource("/at/ixdavan/genome/genesis/images/GenesisInfo16.gif")));
        goReleaseInfoItem.setDisabledIcon(new ImageIcon(GenesisMenu.class
                .getResource("/at/ixdavan/genome/genesis/images/GenesisInfo16-Disabled.gif")));
        goReleaseInfoItem.getAccessibleContext().setAccessibleDescription("Get gene product sequences as fasta file");
        goReleaseInfoItem.addActionListener(this);
        goMenu.add(goReleaseInfoItem);

        goMenu.addSeparator();

        getGeneProductSequencesItem = new JMenuItem("Get gene product sequences...", new ImageIcon(GenesisMenu.class
                .getResource("/at/ixdavan/genome/genesis/images/GenesisSave16-2.gif")));
        getGeneProductSequencesItem.setDisabledIcon(new ImageIcon(GenesisMenu.class
                .getResource("/at/ixdavan/genome/genesis/images/GenesisSave16-Disabled-2.gif")));
        getGeneProductSequencesItem.getAccessibleContext().setAccessibleDescription("Get gene product sequences as fasta file");
        getGeneProductSequencesItem.addActionListener(this);
        goMenu.add(getGeneProductSequencesItem);

        goMenu.addSeparator();

        // Both check boxes start unchecked at construction; the GO listener sets their real state
        // from GODatabaseConnection before the menu is first shown.
        importGoGeneProductsItem = new JCheckBoxMenuItem("Import GO gene products");
        importGoGeneProductsItem.addActionListener(this);
        goMenu.add(importGoGeneProductsItem);

        hideUnmappedTermsItem = new JCheckBoxMenuItem("Hide terms with no mapping");
        hideUnmappedTermsItem.addActionListener(this);
        goMenu.add(hideUnmappedTermsItem);
    }


    /**
     * Settings holds the rendering toggles and the program properties dialog item; none of its
     * items depend on a dataset.
     */
    public void createSettingsMenu(boolean booExtendedSystem) {

        // Settings menu
        settingsMenu = new JMenu("Settings");
        settingsMenu.setMnemonic(KeyEvent.VK_S);
        settingsMenu.getAccessibleContext().setAccessibleDescription("Program settings");
        menuBar.add(settingsMenu);

        // The Settings check boxes start with the saved settings and have no menu listener, so
        // their check marks change only through user clicks.
        antialiasingItem = new JCheckBoxMenuItem("Use Antialiasing");
        antialiasingItem.setSelected(ProgramProperties.getInstance().isAntialiasing());

        antialiasingItem.addActionListener(this);
        settingsMenu.add(antialiasingItem);

        antialiasingTextItem = new JCheckBoxMenuItem("Use Antialiasing for Text");
        antialiasingTextItem.setSelected(ProgramProperties.getInstance().isTextAntialiasing());
        antialiasingTextItem.addActionListener(this);

        settingsMenu.add(antialiasingTextItem);

        showRollOverItem = new JCheckBoxMenuItem("Show Mouse Roll-Over");
        showRollOverItem.setSelected(ProgramProperties.getInstance().isMouseTracking());

        showRollOverItem.addActionListener(this);
        settingsMenu.add(showRollOverItem);

        settingsMenu.addSeparator();

        programPropertiesItem = new JMenuItem("Program properties...", new ImageIcon(Genesis.class.getResource("/at/ixdavan/genome/genesis/images/ProgramProperties-2.gif")));
        programPropertiesItem.getAccessibleContext()
                .setAccessibleDescription("Get gene product sequences as fasta file");
        programPropertiesItem.addActionListener(this);
        // Program properties is always enabled and has no field-based state logic beyond its
        // listener.
        settingsMenu.add(programPropertiesItem);
    }


    /**
     * Window combines window-size choices, look-and-feel choices and, at the end of this method,
     * the Help menu.
     */
    public void createWindowMenu(boolean booExtendedSystem) {

        // Window menu
        windowMenu = new JMenu("Window");
        windowMenu.setMnemonic(KeyEvent.VK_W);
        windowMenu.getAccessibleContext().setAccessibleDescription("Window settings");
        menuBar.add(windowMenu);

        // a group of JRadioButtonMenuItems
        ButtonGroup group = new ButtonGroup();

        // Window-size items share one ButtonGroup, so marking one size clears the others; Screen
        // width (windows) is the one marked at construction.
        windowRadioItem = new JRadioButtonMenuItem("Screen width");
        windowRadioItem.setSelected(false);
        group.add(windowRadioItem);
        windowRadioItem.addActionListener(this);
        windowMenu.add(windowRadioItem);

        windowRadioItem = new JRadioButtonMenuItem("Screen width (windows)");
        windowRadioItem.setSelected(true);
        group.add(windowRadioItem);
        windowRadioItem.addActionListener(this);
        windowMenu.add(windowRadioItem);

        windowMenu.addSeparator();

        windowRadioItem = new JRadioButtonMenuItem("640 x 480 pixels");
        windowRadioItem.setSelected(false);
        group.add(windowRadioItem);
        windowRadioItem.addActionListener(this);
        windowMenu.add(windowRadioItem);

        windowRadioItem = new JRadioButtonMenuItem("800 x 600 pixels");
        windowRadioItem.setSelected(false);
        group.add(windowRadioItem);
        windowRadioItem.addActionListener(this);
        windowMenu.add(windowRadioItem);

        windowRadioItem = new JRadioButtonMenuItem("1024 x 768 pixels");
        windowRadioItem.setSelected(false);
        group.add(windowRadioItem);
        windowRadioItem.addActionListener(this);
        windowMenu.add(windowRadioItem);

        windowRadioItem = new JRadioButtonMenuItem("1152 x 864 pixels");
        windowRadioItem.setSelected(false);
        group.add(windowRadioItem);
        windowRadioItem.addActionListener(this);
        windowMenu.add(windowRadioItem);

        windowRadioItem = new JRadioButtonMenuItem("1280 x 1024 pixels");
        windowRadioItem.setSelected(false);
        group.add(windowRadioItem);
        windowRadioItem.addActionListener(this);
        windowMenu.add(windowRadioItem);

        windowRadioItem = new JRadioButtonMenuItem("1400 x 1050 pixels");
        windowRadioItem.setSelected(false);
        group.add(windowRadioItem);
        windowRadioItem.addActionListener(this);
        windowMenu.add(windowRadioItem);

        windowRadioItem = new JRadioButtonMenuItem("1600 x 1400 pixels");
        windowRadioItem.setSelected(false);
        group.add(windowRadioItem);
        windowRadioItem.addActionListener(this);
        windowMenu.add(windowRadioItem);

        windowMenu.addSeparator();

        // Look and Feel
        ButtonGroup group1 = new ButtonGroup();

        // Look-and-feel items use a second ButtonGroup, separate from the sizes, so choosing a
        // look and feel leaves the size selection untouched. Genesis.isWindows() decides whether
        // the Genesis or the Windows item is the one marked here.
        windowRadioItem = new JRadioButtonMenuItem("Genesis Look & Feel");
        if (!Genesis.isWindows()) windowRadioItem.setSelected(true);
        group1.add(windowRadioItem);
        windowRadioItem.addActionListener(this);
        windowMenu.add(windowRadioItem);

        windowRadioItem = new JRadioButtonMenuItem("Default Java Look & Feel");
        group1.add(windowRadioItem);
        windowRadioItem.addActionListener(this);
        windowMenu.add(windowRadioItem);

        windowRadioItem = new JRadioButtonMenuItem("Ocean Java Look & Feel");
        group1.add(windowRadioItem);
        windowRadioItem.addActionListener(this);
        windowMenu.add(windowRadioItem);

        windowRadioItem = new JRadioButtonMenuItem("Current platform");
        group1.add(windowRadioItem);
        windowRadioItem.addActionListener(this);
        windowMenu.add(windowRadioItem);

        windowRadioItem = new JRadioButtonMenuItem("Windows Look & Feel");
        if (Genesis.isWindows()) windowRadioItem.setSelected(true);
        group1.add(windowRadioItem);
        windowRadioItem.addActionListener(this);
        windowMenu.add(windowRadioItem);

        windowRadioItem = new JRadioButtonMenuItem("Windows Classic Look & Feel");
        windowRadioItem.setSelected(true);
        group1.add(windowRadioItem);
        windowRadioItem.addActionListener(this);
        windowMenu.add(windowRadioItem);

        windowRadioItem = new JRadioButtonMenuItem("CDE/Motif Look & Feel");
        group1.add(windowRadioItem);
        windowRadioItem.addActionListener(this);
        windowMenu.add(windowRadioItem);

        windowRadioItem = new JRadioButtonMenuItem("Kunststoff Look & Feel");
        group1.add(windowRadioItem);
        windowRadioItem.addActionListener(this);
        windowMenu.add(windowRadioItem);

        windowRadioItem = new JRadioButtonMenuItem("GTK+ Look & Feel");
        group1.add(windowRadioItem);
        windowRadioItem.addActionListener(this);
        windowMenu.add(windowRadioItem);

        //Help Menu
        helpMenu = new JMenu("Help");
        // Help is built here rather than in a method of its own, so createWindowMenu must stay the
        // last call in the constructor for Help to remain the final menu on the bar.
        helpMenu.setMnemonic(KeyEvent.VK_H);

        helpMenu.getAccessibleContext().setAccessibleDescription("Help");
        menuBar.add(helpMenu);

        // a group of JMenuItems
        currentItem = new JMenuItem(" System Information");
        // Access the current accessible context
        currentItem.getAccessibleContext().setAccessibleDescription("Information");
        currentItem.addActionListener(this);
        helpMenu.add(currentItem);

        helpMenu.addSeparator();

        // Report a problem, Java 3D information, Visit Genesis Home and About are field-less items
        // handled only through their action events.
        currentItem = new JMenuItem(" Report a problem");
        currentItem.getAccessibleContext().setAccessibleDescription("Information");
        currentItem.addActionListener(this);
        helpMenu.add(currentItem);

        helpMenu.addSeparator();

        // a group of JMenuItems
        currentItem = new JMenuItem(" Java 3D Information");
        // Access the current accessible context
        currentItem.getAccessibleContext().setAccessibleDescription(" Java 3D information");
        currentItem.addActionListener(this);
        helpMenu.add(currentItem);

        currentItem = new JMenuItem(" Visit Genesis Home");
        // Access the current accessible context
        currentItem.getAccessibleContext().setAccessibleDescription(" Visit Genesis Home");
        currentItem.addActionListener(this);
        helpMenu.add(currentItem);

        helpMenu.addSeparator();

        // a group of JMenuItems
        currentItem = new JMenuItem(" About Genesis");
        // Access the current accessible context
        currentItem.getAccessibleContext().setAccessibleDescription("About Genesis");
        currentItem.addActionListener(this);
        helpMenu.add(currentItem);
    }


    /**
     * Update the enabled state of all menu items dependent
     * on a loaded Project
     *
     * @param intEditMode the current edit mode
     */
    public void updateEnabledState(int intEditMode) {

        // Dataset-dependent enabled states all hinge on this flag: each menu and item below
        // toggles on whether ProgramProperties currently holds a dataset, so calling this after
        // loading or closing a dataset keeps the menus in step. It needs the constructor to have
        // run, since the fields used here are dereferenced without checks, except scanPwmItem and
        // serverMenu.
        boolean booIsDataset = ProgramProperties.getInstance().getDataset() != null;

        // Disabling a whole menu keeps its field-less items unreachable without touching them one
        // by one.
        adjustMenu.setEnabled(booIsDataset);
        sortMenu.setEnabled(booIsDataset);
        searchMenu.setEnabled(booIsDataset);
        filterMenu.setEnabled(booIsDataset);
        analysisMenu.setEnabled(booIsDataset);
        distanceMenu.setEnabled(booIsDataset);

        addSequencesItem.setEnabled(booIsDataset);
        addColorInfoItem.setEnabled(booIsDataset);
        saveColorInfoItem.setEnabled(booIsDataset);
        addExperimentsItem.setEnabled(booIsDataset);
        makeSubsetItem.setEnabled(booIsDataset);

        closeItem.setEnabled(booIsDataset);
        saveProjectItem.setEnabled(booIsDataset);
        saveExpressionImageItem.setEnabled(booIsDataset);
        saveDataItem.setEnabled(booIsDataset);

        viewGenenamesItem.setEnabled(booIsDataset);
        showBordersItem.setEnabled(booIsDataset);
        flipColorsItem.setEnabled(booIsDataset);
        gradientPaintingItem.setEnabled(booIsDataset);
        setAverageBarHeightsItem.setEnabled(booIsDataset);
        displayAverageBarItem.setEnabled(booIsDataset);
        displayStdDevBarItem.setEnabled(booIsDataset);
        indicateMaximumItem.setEnabled(booIsDataset);
        useDiagonalizationItem.setEnabled(booIsDataset);

        useGroupColorItem.setEnabled(booIsDataset);
        useFixedHeaderItem.setEnabled(booIsDataset);
        adjustColorsItem.setEnabled(booIsDataset);
        resetViewItem.setEnabled(booIsDataset);

        adjustToMaximumItem.setEnabled(booIsDataset);
        adjustToIntegerItem.setEnabled(booIsDataset);
        resetMaximumItem.setEnabled(booIsDataset);
        sampleGapItem.setEnabled(booIsDataset);
        clearSampleGapsItem.setEnabled(booIsDataset);
        geneGapItem.setEnabled(booIsDataset);
        clearGeneGapsItem.setEnabled(booIsDataset);
        setMaximumItem.setEnabled(booIsDataset);
        setHeaderWidthItem.setEnabled(booIsDataset);

        // The size radios are disabled as a group; their selection survives while disabled, so it
        // is shown again once a dataset is loaded.
        normalSizeRadioItem.setEnabled(booIsDataset);
        detailSizeRadioItem.setEnabled(booIsDataset);
        detailWideSizeRadioItem.setEnabled(booIsDataset);
        smallSizeRadioItem.setEnabled(booIsDataset);
        middleSizeRadioItem.setEnabled(booIsDataset);
        largeSizeRadioItem.setEnabled(booIsDataset);
        compactSizeRadioItem.setEnabled(booIsDataset);
        userSizeRadioItem.setEnabled(booIsDataset);

        // These sequence items are toggled even in basic mode, when they are not shown on the
        // Sequence menu; the fields exist in both modes.
        findFastaSequencesItem.setEnabled(booIsDataset);
        srsGenBankItem.setEnabled(booIsDataset);
        promoserFindSequencesItem.setEnabled(booIsDataset);
        findSequenceItem.setEnabled(booIsDataset);

        traditionalImageRadioItem.setEnabled(booIsDataset);
        rankBasedImageRadioItem.setEnabled(booIsDataset);

        differenceImageRadioItem.setEnabled(booIsDataset);

        // Map expression data is only available while a GenBank entry is shown
        boolean booIsMapExpression = booIsDataset && (intEditMode == Genesis.MODE_GENBANK);
        // For example, with a dataset and intEditMode equal to MODE_GENBANK the item is enabled;
        // in any other mode, or with no dataset, it is disabled.
        mapExpressionDataItem.setEnabled(booIsMapExpression);

        // Save image is disabled for SVM results
        saveImageItem.setEnabled(intEditMode != Genesis.MODE_SVM);

        // Scan pwm menu item enabled state
        boolean booIsScanPwm = (intEditMode == Genesis.MODE_SEQUENCE_OVERVIEW);

        // Scan with PWM follows the edit mode alone: enabled in MODE_SEQUENCE_OVERVIEW, disabled
        // in every other mode.
        if (scanPwmItem != null) scanPwmItem.setEnabled(booIsScanPwm);

        boolean booIsLightWeight = booIsScanPwm || (ProgramProperties.getInstance().getDataset() != null);

        // Popups are heavyweight in the 3-D PCA and CA views and the TIGR cluster views
        booIsLightWeight = ((intEditMode != Genesis.MODE_PCA_3D) &&
                (intEditMode != Genesis.MODE_CA_3D) &&
                (intEditMode != Genesis.MODE_TIGR_CLUSTER));

        // setLightWeightPopupEnabled(false) makes Swing show these menus in heavyweight popup
        // windows, which can appear above heavyweight AWT components, whereas lightweight popups
        // are painted inside the frame and can be hidden behind them. The value applied here comes
        // from the three mode tests alone: MODE_CA_3D gives false for every menu, while MODE_SVM
        // gives true.
        fileMenu.getPopupMenu().setLightWeightPopupEnabled(booIsLightWeight);
        importMenu.getPopupMenu().setLightWeightPopupEnabled(booIsLightWeight);
        searchMenu.getPopupMenu().setLightWeightPopupEnabled(booIsLightWeight);
        sortMenu.getPopupMenu().setLightWeightPopupEnabled(booIsLightWeight);
        filterMenu.getPopupMenu().setLightWeightPopupEnabled(booIsLightWeight);
        goMenu.getPopupMenu().setLightWeightPopupEnabled(booIsLightWeight);
        // The server menu only exists when enabled in the program properties
        if (serverMenu != null) serverMenu.getPopupMenu().setLightWeightPopupEnabled(booIsLightWeight);
        sequenceMenu.getPopupMenu().setLightWeightPopupEnabled(booIsLightWeight);

        // The same flag goes to every top-level menu and to the Import submenu, so all popups
        // switch weight together when the edit mode changes.
        viewMenu.getPopupMenu().setLightWeightPopupEnabled(booIsLightWeight);
        adjustMenu.getPopupMenu().setLightWeightPopupEnabled(booIsLightWeight);
        analysisMenu.getPopupMenu().setLightWeightPopupEnabled(booIsLightWeight);
        distanceMenu.getPopupMenu().setLightWeightPopupEnabled(booIsLightWeight);
        settingsMenu.getPopupMenu().setLightWeightPopupEnabled(booIsLightWeight);
        windowMenu.getPopupMenu().setLightWeightPopupEnabled(booIsLightWeight);
        helpMenu.getPopupMenu().setLightWeightPopupEnabled(booIsLightWeight);

    }


    /**
     * Menu event handling
     *
     * @param actionEvent The event object
     */
    public void actionPerformed(ActionEvent actionEvent) {
        // Forwards every event, whatever item fired it, to the static
        // GenesisActionHandler.handleAction together with the main application; this class does no
        // dispatching of its own, so a new item needs only addActionListener(this) for its events
        // to reach the handler.
        GenesisActionHandler.handleAction(ProgramProperties.getInstance().getMainApplication(),
                actionEvent);
    }


    /**
     * Get the menubar
     *
     * @return the Menubar
     */
    public JMenuBar getMenuBar() {
        // Returns the bar built by createFileMenu, which the constructor calls first, so it is
        // non-null for any constructed instance.
        return menuBar;
    }

    /**
     * Get the File menu
     *
     * @return the File menu
     */
    public JMenu getFileMenu() {
        // Returns the File menu, into which the recent-file entries were inserted starting at
        // index Genesis.FILE_MENU_OFFSET.
        return fileMenu;
    }

}

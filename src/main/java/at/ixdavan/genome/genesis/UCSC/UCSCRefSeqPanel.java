/*
 * A Swing panel that reads gene mappings from a mapping file, one entry per line, and reads
 * data-ID-to-RefSeq pairs from Mapping-02.txt in the alignment's directory. It lets the user pick
 * an entry by typing an ID prefix or by clicking either list, then builds an annotated genomic
 * sequence for that entry. The constructor fills the two list models. The three selection handlers
 * share selectedEntry and use the updatingSelection flag to stop each other from re-entering.
 * buildSequence joins the alignment blocks for the entry's region with chromosome bases from a
 * FASTA file, marks UTR, exon, CDS and intron features, and adds reverse-complemented rows for
 * minus-strand entries. fetchSequence shows one result in the SequencePanel,
 * copySequenceToClipboard extracts the feature type chosen in the combo box, and saveAllSequences
 * writes that feature for every entry on a background thread.
 */
package at.ixdavan.genome.genesis.UCSC;

import at.ixdavan.genome.biojava.fasta.FastaFileReader;
import at.ixdavan.genome.biojava.fasta.FastaUtils;
import at.ixdavan.genome.genesis.ProgramProperties;
import at.ixdavan.genome.genesis.sequence.Feature;
import at.ixdavan.genome.genesis.sequence.SequenceHandler;
import at.ixdavan.genome.genesis.sequence.SequencePanel;
import at.ixdavan.genome.util.GeneralComparator;
import at.ixdavan.genome.util.GeneralUtils;
import at.ixdavan.genome.util.GenesisFileChooser;
import at.ixdavan.genome.util.GenesisStringUtils;
import at.ixdavan.genome.util.swing.ExpressionFileFilter;
import at.ixdavan.genome.util.swing.ExpressionFileView;
import at.ixdavan.genome.util.swing.GenesisList;
import at.ixdavan.genome.util.swing.MessageDialog;
import at.ixdavan.genome.util.swing.ProgressBar;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.batik.util.gui.MemoryMonitor;
import org.apache.commons.lang.StringUtils;

public class UCSCRefSeqPanel extends JPanel implements ActionListener {
	
	/**
	 * Text and background colour pairs for each feature kind. The same pairs paint the legend
	 * labels built in the constructor and are registered with the SequencePanel under the matching
	 * label strings.
	 */
	private static Color exonTextColor = Color.blue;
	private static Color exonBackColor = new Color(153, 204, 255);
	
	private static Color cdsTextColor = Color.blue;
	private static Color cdsBackColor = new Color(0, 255, 255);
	
	private static Color threePrimeExonTextColor = new Color(120, 80, 0);
	private static Color threePrimeExonBackColor = new Color(255, 236, 124);
	
	private static Color intronTextColor = new Color(64, 64, 64);
	private static Color intronBackColor = new Color(200, 200, 200);
	
	private static Color fivePrimeUtrTextColor = new Color(0, 128, 0);
	private static Color fivePrimeUtrBackColor = Color.GREEN;
	
	private static Color threePrimeUtrTextColor = new Color(128, 0, 128);
	private static Color threePrimeUtrBackColor = Color.MAGENTA;
	
	/**
	 * Feature type names. The plain labels are the Feature types set in buildSequence. Each
	 * "Alignment" label is a plain label plus a space and "Alignment", and the code cuts that
	 * suffix off to find the type. For example, "5' UTR Alignment" has "Alignment" at index 7, so
	 * substring(0, 6) gives "5' UTR".
	 */
	private static String fivePrimeUtrLabel = "5' UTR";
	private static String fivePrimeUtrAlignedLabel = "5' UTR Alignment";
	private static String threePrimeUtrLabel = "3' UTR";
	private static String threePrimeUtrAlignedLabel = "3' UTR Alignment";
	private static String fivePrimeExonLabel = "5' EXON";
	private static String fivePrimeExonAlignedLabel = "5' EXON Alignment";
	private static String threePrimeExonLabel = "3' EXON";
	private static String threePrimeExonAlignedLabel = "3' EXON Alignment";
	private static String cdsExonLabel = "CDS EXON";
	private static String intronLabel = "INTRON";
	
	private Color accentColor = new Color(61, 123, 218);
	private Color lightAccentColor = new Color(89, 153, 229);
	private Color darkAccentColor = new Color(31, 92, 207);
	
	private UCSCAlignment alignment = null;
	
	/**
	 * Shared formatter for the painted numbers. saveAllSequences switches it to five minimum
	 * integer digits without grouping while it runs, and restores it on both its success and
	 * failure paths.
	 */
	private DecimalFormat numberFormat = new DecimalFormat();
	
	/**
	 * All mapping entries in file order. Indexes here match indexes in refSeqListModel, and
	 * onRefSeqSelected and onDataIdSelected rely on that.
	 */
	private Vector<UCSCRefSeqMappingEntry> mappingEntries = null;
	
	private Font boldFont = new Font("Dialog", Font.BOLD, 11);
	private Font plainFont = new Font("Dialog", Font.PLAIN, 11);
	private Font monoFont = new Font("Monospaced", Font.PLAIN, 12);
	
	private JTextField refSeqIdField = null;
	private JTextField dataIdField = null;
	private JTextField fivePrimeFlankField = null;
	private JTextField threePrimeFlankField = null;
	
	private GenesisList refSeqList = null;
	private GenesisList dataIdList = null;
	
	/**
	 * Backing models for the two lists, filled only while the constructor reads the files.
	 */
	private DefaultListModel refSeqListModel;
	private DefaultListModel dataIdListModel;
	
	/**
	 * The entry whose details are painted and which fetchSequence builds. It is null when the
	 * typed prefix matches nothing.
	 */
	private UCSCRefSeqMappingEntry selectedEntry = null;
	
	/**
	 * Re-entrancy guard. Setting the text field or a list selection from one handler fires the
	 * other listeners, and those return at once while this flag is true.
	 */
	private boolean updatingSelection = false;
	
	private JButton fetchButton = null;
	private JButton copyButton = null;
	private JButton saveAllButton = null;
	
	private SequenceHandler sequenceHandler = null;
	private SequencePanel sequencePanel = null;
	
	private JComboBox sequenceTypeBox;
	
	/**
	 * Holds the RefSeq IDs from the first file as keys with empty values. The map is used as a set
	 * to test whether a data mapping line names a known ID.
	 */
	private HashMap<String, String> refSeqIdMap = null;
	/**
	 * Maps each listed data ID to the RefSeq ID from its first accepted line in the data mapping
	 * file.
	 */
	private HashMap<String, String> dataIdMap = null;
	
	/**
	 * Number of data mapping lines that name a known RefSeq ID. It stays -1 if reading fails
	 * before the second file is opened.
	 */
	private int matchCount = -1;
	
	/**
	 * Records which chromosome fastaReader holds fully loaded during a bulk save. On a miss the
	 * whole map is replaced before one key is added, so it holds at most one key.
	 */
	private HashMap<String, String> chromosomeCache = new HashMap<String, String>();
	
	/**
	 * Reader for the current chromosome FASTA file. In caching mode the loaded entry is kept
	 * between buildSequence calls.
	 */
	private FastaFileReader fastaReader = null;
	
	/**
	 * Reads both mapping files, then lays out every control with absolute bounds. Any exception
	 * while reading is printed, and empty collections are put in place so the panel still builds;
	 * entries read before the failure are kept.
	 */
	public UCSCRefSeqPanel(UCSCAlignment alignment, String fileName) {
		setLayout(null);
		
		this.alignment = alignment;
		
		setBackground(ProgramProperties.getInstance().getBackgroundColor());
		
		numberFormat.setGroupingSize(3);
		numberFormat.setMaximumFractionDigits(2);
		
		refSeqListModel = new DefaultListModel();
		dataIdListModel = new DefaultListModel();
		
		// get mappings
		BufferedReader in = null;
		try {
			// The same start time is used for both timing log lines, so the second one reports the
			// time taken by both files together.
			alignment.log.info("Reading refseq mapping file " + fileName + "...");
			long start = System.currentTimeMillis();
			
			in = new BufferedReader(new InputStreamReader(new FileInputStream(fileName)));
			
			mappingEntries = new Vector<UCSCRefSeqMappingEntry>();
			
			String line = null;
			UCSCRefSeqMappingEntry refSeqMappingEntry = null;
			
			refSeqIdMap = new HashMap<String, String>();
			
			// Each line becomes one entry. A duplicated RefSeq ID is added to the vector and the
			// list once per line, but appears only once as a key in the ID set.
			while ((line = in.readLine()) != null) {
				refSeqMappingEntry = new UCSCRefSeqMappingEntry(line);
				
				mappingEntries.add(refSeqMappingEntry);
				refSeqIdMap.put(refSeqMappingEntry.getRefSeqId(), "");
				
				refSeqListModel.addElement(refSeqMappingEntry.getRefSeqId());
			}
			
			in.close();
			
			alignment.log.info("Done in " + (System.currentTimeMillis()-start) + " ms (" + numberFormat.format(mappingEntries.size()) + " mappings)");
			
			// get data IDs
			fileName = alignment.getPath() + "/Mapping-02.txt";
			alignment.log.info("Reading refseq data mapping file " + fileName + "...");
			
			in = new BufferedReader(new InputStreamReader(new FileInputStream(fileName)));
			
			dataIdMap = new HashMap<String, String>();
			String[] tok = null;
			
			// Reset from -1 here, so the painted counts show a real number only once the second
			// file has been opened.
			matchCount = 0;
			// Counts data IDs seen again with a known RefSeq ID, plus lines whose unknown RefSeq
			// ID starts with "XM".
			int doubleMatch = 0;
			
			// When expression data is loaded, its IDs limit which data IDs get listed. When none
			// is loaded this stays null, and every matched data ID is listed.
			HashMap<String, String> dataFileDataIds = null;
			
			if (ProgramProperties.getInstance().getExpressionData() != null) {
				dataFileDataIds = new HashMap<String, String>();
				
				for (int i=0; i<ProgramProperties.getInstance().getExpressionData().getIds().size(); i++) {
					dataFileDataIds.put(ProgramProperties.getInstance().getExpressionData().getId(i), "");
				}
			}
			// Column 0 holds the data ID and column 1 the RefSeq ID, and lines with an empty
			// column 1 are skipped. For example, "A1\tNM_1" with NM_1 known maps A1 to NM_1, and a
			// later "A1" line with another known ID only raises doubleMatch.
			while ((line = in.readLine()) != null) {
				tok = GenesisStringUtils.split(line, '\t');
				if (tok[1].length() > 0) {
					if (refSeqIdMap.get(tok[1]) != null) {
						matchCount++;
						
						// matchCount is raised before this filter, so it counts matches across the
						// whole file, not only for data IDs present in the loaded data.
						if (dataFileDataIds != null && dataFileDataIds.get(tok[0]) == null) {
							continue;
						}
						else {
							// The first mapping for a data ID is kept; later ones are counted but
							// not stored.
							if (dataIdMap.get(tok[0]) == null) {
								dataIdMap.put(tok[0], tok[1]);
								dataIdListModel.addElement(tok[0]);
							}
							else {
								doubleMatch++;
							}
						}
					}
					else if (tok[1].startsWith("XM")) {
						doubleMatch++;
					}
				}
			}
			
			in.close();
			
			alignment.log.info("Double entries for " + doubleMatch + " ids");
			
			alignment.log.info("Done in " + (System.currentTimeMillis()-start) + " ms (" + numberFormat.format(dataIdMap.size()) + " mappings)");
		}
		catch (Exception e) {
			e.printStackTrace();
			// Gives paintComponent and the selection handlers non-null collections to read after a
			// failed read.
			if (mappingEntries == null) mappingEntries = new Vector<UCSCRefSeqMappingEntry>();
			if (dataIdMap == null) dataIdMap = new HashMap<String, String>();
		}
		finally {
			if (in != null) {
				try { in.close(); } catch (Exception ex) { }
			}
		}
		
		// i is the running y coordinate for the left-hand controls, placed below the header and
		// counts drawn in paintComponent.
		int i = 100;
		
		JLabel lab1 = new JLabel("RefSeq ID");
		lab1.setBounds(20, i, 200, 20);
		lab1.setFont(boldFont);
		
		JLabel lab2 = new JLabel("Data ID");
		lab2.setBounds(350, i, 200, 20);
		lab2.setFont(boldFont);
		
		i += 20;
		
		refSeqIdField = new JTextField();
		refSeqIdField.setBounds(20, i, 300, 20);
		refSeqIdField.setFont(plainFont);
		refSeqIdField.addActionListener(this);
		
		// Every edit to the ID field runs the prefix search again, including setText calls from
		// the selection handlers. The updatingSelection flag makes those programmatic edits return
		// early.
		DocumentListener documentListener = new DocumentListener() {
			public void insertUpdate(DocumentEvent documentEvent) {
				onRefSeqIdChanged(documentEvent);
			}
			public void changedUpdate(DocumentEvent documentEvent) {
				onRefSeqIdChanged(documentEvent);
			}
			public void removeUpdate(DocumentEvent documentEvent) {
				onRefSeqIdChanged(documentEvent);
			}
		};
		
		refSeqIdField.getDocument().addDocumentListener(documentListener);
		
		dataIdField = new JTextField();
		dataIdField.setBounds(350, i, 300, 20);
		dataIdField.setFont(plainFont);
		dataIdField.addActionListener(this);
		
		i += 30;
		
		refSeqList = new GenesisList(refSeqListModel);
		refSeqList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		refSeqList.setLayoutOrientation(JList.VERTICAL);
		refSeqList.setFont(new Font("Dialog", Font.PLAIN, 11));
		
		// The listener also fires when another handler sets or clears the selection, and the
		// updatingSelection guard makes those calls return before the index is used.
		refSeqList.addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent lse) {
						onRefSeqSelected(refSeqList.getSelectedIndex());
					}
		});
		
		JScrollPane ideogramParticleListScrollPane = new JScrollPane(refSeqList);
		ideogramParticleListScrollPane.setBounds(20, i, 300, 200);
		
		dataIdList = new GenesisList(dataIdListModel);
		dataIdList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		dataIdList.setLayoutOrientation(JList.VERTICAL);
		dataIdList.setFont(new Font("Dialog", Font.PLAIN, 11));
		
		dataIdList.addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent lse) {
						onDataIdSelected(dataIdList.getSelectedIndex());
					}
		});
		
		JScrollPane ideogramParticleList2ScrollPane = new JScrollPane(dataIdList);
		ideogramParticleList2ScrollPane.setBounds(350, i, 300, 200);
		
		i += 205;
		
		JLabel lab3 = new JLabel("5' Flanking sequence");
		lab3.setBounds(20, i, 150, 20);
		lab3.setFont(boldFont);
		
		JLabel lab4 = new JLabel("3' Flanking sequence");
		lab4.setBounds(175, i, 150, 20);
		lab4.setFont(boldFont);
		
		i += 20;
		
		// Flank lengths in bases, added before transcription start and after transcription end.
		// They are parsed with Integer.parseInt each time a fetch or save starts.
		fivePrimeFlankField = new JTextField("1000");
		fivePrimeFlankField.setBounds(20, i, 145, 20);
		fivePrimeFlankField.setFont(plainFont);
		fivePrimeFlankField.addActionListener(this);
		
		threePrimeFlankField = new JTextField("1000");
		threePrimeFlankField.setBounds(175, i, 145, 20);
		threePrimeFlankField.setFont(plainFont);
		threePrimeFlankField.addActionListener(this);
		
		i += 35;
		
		fetchButton = new JButton("Fetch Sequence");
		fetchButton.setBounds(20, i, 300, 25);
		fetchButton.addActionListener(this);
		fetchButton.setEnabled(false);
		
		i += 30;
		
		JLabel lab5 = new JLabel("Sequence type");
		lab5.setBounds(20, i, 300, 20);
		lab5.setFont(boldFont);
		
		i += 20;
		
		// Index 0 is an empty choice. While it is selected, saveAllButton stays disabled and
		// getSelectedSequenceText refuses to extract.
		String[] sequenceTypes = new String[9];
		sequenceTypes[0] = "";
		sequenceTypes[1] = fivePrimeUtrLabel;
		sequenceTypes[2] = fivePrimeUtrAlignedLabel;
		sequenceTypes[3] = threePrimeUtrLabel;
		sequenceTypes[4] = threePrimeUtrAlignedLabel;
		sequenceTypes[5] = fivePrimeExonLabel;
		sequenceTypes[6] = fivePrimeExonAlignedLabel;
		sequenceTypes[7] = threePrimeExonLabel;
		sequenceTypes[8] = threePrimeExonAlignedLabel;
		
		sequenceTypeBox = new JComboBox(sequenceTypes);
		sequenceTypeBox.setBounds(20, i, 300, 20);
		sequenceTypeBox.setFont(boldFont);
		sequenceTypeBox.setFocusable(false);
		sequenceTypeBox.addItemListener(
				new ItemListener() {
					public void itemStateChanged(ItemEvent ie) {
						saveAllButton.setEnabled(sequenceTypeBox.getSelectedIndex() > 0 ? true : false);
					}
				});
		
		i += 35;
		
		copyButton = new JButton("Copy Sequence");
		copyButton.setBounds(20, i, 300, 25);
		copyButton.addActionListener(this);
		copyButton.setEnabled(false);
		
		i += 35;
		
		saveAllButton = new JButton("Save all Sequences");
		saveAllButton.setBounds(20, i, 300, 25);
		saveAllButton.addActionListener(this);
		saveAllButton.setEnabled(false);
		
		// j is the y coordinate of the colour legend on the right, laid out two labels per row.
		int j = 440;
		
		JLabel ex1 = new JLabel(" 5' Exon");
		ex1.setBounds(450, j, 100, 20);
		ex1.setBackground(exonBackColor);
		ex1.setForeground(exonTextColor);
		ex1.setOpaque(true);
		ex1.setFont(monoFont);
		
		JLabel in1 = new JLabel(" Intron");
		in1.setBounds(590, j, 100, 20);
		in1.setBackground(intronBackColor);
		in1.setForeground(intronTextColor);
		in1.setOpaque(true);
		in1.setFont(monoFont);
		
		j += 30;
		
		JLabel cds1 = new JLabel(" CDS Exon");
		cds1.setBounds(450, j, 100, 20);
		cds1.setBackground(cdsBackColor);
		cds1.setForeground(cdsTextColor);
		cds1.setOpaque(true);
		cds1.setFont(monoFont);
		
		JLabel utr5 = new JLabel(" 5' UTR");
		utr5.setBounds(590, j, 100, 20);
		utr5.setBackground(fivePrimeUtrBackColor);
		utr5.setForeground(fivePrimeUtrTextColor);
		utr5.setOpaque(true);
		utr5.setFont(monoFont);
		
		j += 30;
		
		JLabel ex2 = new JLabel(" 3' Exon");
		ex2.setBounds(450, j, 100, 20);
		ex2.setBackground(threePrimeExonBackColor);
		ex2.setForeground(threePrimeExonTextColor);
		ex2.setOpaque(true);
		ex2.setFont(monoFont);
		
		JLabel utr3 = new JLabel(" 3' UTR");
		utr3.setBounds(590, j, 100, 20);
		utr3.setBackground(threePrimeUtrBackColor);
		utr3.setForeground(threePrimeUtrTextColor);
		utr3.setOpaque(true);
		utr3.setFont(monoFont);
		
		setLayout(null);
		add(lab1);
		add(lab2);
		add(refSeqIdField);
		add(dataIdField);
		add(ideogramParticleListScrollPane);
		add(ideogramParticleList2ScrollPane);
		add(lab3);
		add(fivePrimeFlankField);
		add(lab4);
		add(threePrimeFlankField);
		add(fetchButton);
		add(lab5);
		add(sequenceTypeBox);
		add(copyButton);
		add(saveAllButton);
		add(ex1);
		add(cds1);
		add(ex2);
		add(in1);
		add(utr5);
		add(utr3);
		
		// create dummy sequence handler
		sequenceHandler = new SequenceHandler();
		sequencePanel = new SequencePanel(sequenceHandler);
		
		// Links each label string that buildSequence uses as a Feature type to the colour pair
		// shown in the legend.
		sequencePanel.setFeatureColors(fivePrimeExonLabel, exonTextColor, exonBackColor);
		sequencePanel.setFeatureColors(cdsExonLabel, cdsTextColor, cdsBackColor);
		sequencePanel.setFeatureColors(threePrimeExonLabel, threePrimeExonTextColor, threePrimeExonBackColor);
		sequencePanel.setFeatureColors(intronLabel, intronTextColor, intronBackColor);
		sequencePanel.setFeatureColors(fivePrimeUtrLabel, fivePrimeUtrTextColor, fivePrimeUtrBackColor);
		sequencePanel.setFeatureColors(threePrimeUtrLabel, threePrimeUtrTextColor, threePrimeUtrBackColor);
	}
	
	/**
	 * Selects the first entry in file order whose RefSeq ID starts with the typed text; for
	 * example, "NM_00" picks the first ID with that prefix and scrolls the list to it. Empty text
	 * or no match clears the selection and disables fetching. The data ID side is cleared in every
	 * case.
	 */
	private void onRefSeqIdChanged(DocumentEvent documentEvent) {
		if (updatingSelection) return;
		
		boolean idFound = false;
			
		updatingSelection = true;
		
		if (refSeqIdField.getText().length() > 0) {
			for (int i=0; i<mappingEntries.size(); i++) {
				// selectedEntry doubles as the loop variable, which is why it is set back to null
				// below when nothing matches.
				selectedEntry = mappingEntries.get(i);
				
				if (selectedEntry.getRefSeqId().startsWith(refSeqIdField.getText())) {
					// This fires onRefSeqSelected, which returns at once because updatingSelection
					// is set.
					refSeqList.setSelectedValue(selectedEntry.getRefSeqId(), true);
					
					idFound = true;
					
					fetchButton.setEnabled(true);
					
					break;
				}
			}
		}
		
		if (!idFound) {
			fetchButton.setEnabled(false);
			selectedEntry = null;
			refSeqList.getSelectionModel().clearSelection();
		}
		
		repaint();
		
		dataIdList.getSelectionModel().clearSelection();
		dataIdField.setText("");
		
		updatingSelection = false;
	}
	
	/**
	 * Because the list and mappingEntries share the same order, the list index picks the entry
	 * directly. Writing the ID into the text field fires the document listener, which the flag
	 * makes return early.
	 */
	public void onRefSeqSelected(int selectedIndex) {
		if (updatingSelection) return;
		
		updatingSelection = true;
			
		selectedEntry = mappingEntries.get(selectedIndex);
		refSeqIdField.setText(selectedEntry.getRefSeqId());
		
		fetchButton.setEnabled(true);
		
		dataIdList.getSelectionModel().clearSelection();
		dataIdField.setText("");
		
		repaint();
		
		updatingSelection = false;
	}
	
	/**
	 * Looks up the RefSeq ID for the chosen data ID, writes it into the field and selects it in
	 * the RefSeq list. The list's resulting index then picks the entry from mappingEntries;
	 * JList.setSelectedValue selects the first equal value, so a duplicated ID resolves to its
	 * first occurrence.
	 */
	public void onDataIdSelected(int selectedIndex) {
		if (updatingSelection) return;
		
		updatingSelection = true;
			
		String dataId = dataIdListModel.getElementAt(selectedIndex).toString();
		
		String id = dataIdMap.get(dataId);
		
		if (id != null) {
			refSeqIdField.setText(id);
			refSeqList.setSelectedValue(id, true);
			selectedEntry = mappingEntries.get(refSeqList.getSelectedIndex());
			fetchButton.setEnabled(true);
			repaint();
		}
		else {
			refSeqIdField.setText("");
			alignment.log.debug("Not found!");
		}
		
		updatingSelection = false;
	}
	
	/**
	 * Draws the header, the mapping counts and the details of selectedEntry at fixed positions to
	 * the right of the controls.
	 */
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		
		Graphics2D g2 = (Graphics2D) g;
		
		if (ProgramProperties.getInstance().isAntiAliasing()) {
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		}
		
		// draw header
		g2.setColor(ProgramProperties.getInstance().getHeaderColor());
		g2.setFont(new Font("Dialog", Font.BOLD, 20));
		g2.drawString("RefSeq Mapping", 20, 40);
		
		g2.setColor(ProgramProperties.getInstance().getTextColor());
		
		// This local font has the same settings as the field of the same name and hides it for the
		// rest of the method.
		Font plainFont = new Font("Dialog", Font.PLAIN, 11);
		g2.setFont(boldFont);
		g2.drawString("Total mappings:", 20, 75);
		g2.drawString("Mappings for chip:", 200, 75);
		
		if (ProgramProperties.getInstance().getExpressionData() != null) {
			g2.drawString("Mappings for data:", 450, 75);
		}
		
		g2.setFont(plainFont);
		g2.drawString(numberFormat.format(mappingEntries.size()), 120, 75);
		// The share of mapping entries is computed as 100 / size * matchCount, so 200 matches over
		// 1,000 entries prints 20%. Because the arithmetic is done in double, an empty entry list
		// does not throw.
		double percentage = 100d / mappingEntries.size() * matchCount;
		g2.drawString(numberFormat.format(matchCount) + " (" + numberFormat.format(percentage) + "%)", 320, 75);
		
		if (ProgramProperties.getInstance().getExpressionData() != null) {
			// The share of the loaded data's genes that got a listed data ID, computed the same
			// way.
			double percentage2 = 100d / ProgramProperties.getInstance().getExpressionData().getNumberOfGenes() * dataIdMap.size();
			g2.drawString(numberFormat.format(dataIdMap.size()) + " (" + numberFormat.format(percentage2) + "%)", 570, 75);
		}
		
		// draw details of the selected entry
		int i = 700;
		
		g2.setFont(boldFont);
		g2.drawString("Currently Selected RefSeq:", i, 133);
		g2.drawString("Gene Name: ", i, 160);
		g2.drawString("RefSeq ID: ", i, 180);
		g2.drawString("Chromosome Name:", i, 200);
		g2.drawString("Strand:", i, 220);
		g2.drawString("Transcription Start:", i, 240);
		g2.drawString("Transcription End:", i, 260);
		g2.drawString("Transcription Length:", i, 280);
		g2.drawString("Coding Region Start:", i, 300);
		g2.drawString("Coding region End:", i, 320);
		g2.drawString("Coding region Length:", i, 340);
		g2.drawString("Number of Exons:", i, 360);
		g2.drawString("Exon Start Positions:", i, 380);
		g2.drawString("Exon End Positions:", i, 400);
		
		i = 850;
		
		if (selectedEntry != null) {
			g2.setFont(plainFont);
			g2.drawString(selectedEntry.getGeneName(), i, 160);
			g2.drawString(selectedEntry.getRefSeqId(), i, 180);
			g2.drawString(selectedEntry.getChromosome(), i, 200);
			g2.drawString(selectedEntry.getStrand(), i, 220);
			g2.drawString(numberFormat.format(selectedEntry.getTxStart()), i, 240);
			g2.drawString(numberFormat.format(selectedEntry.getTxEnd()), i, 260);
			g2.drawString(numberFormat.format(selectedEntry.getTxLength()), i, 280);
			g2.drawString(numberFormat.format(selectedEntry.getCdsStart()), i, 300);
			g2.drawString(numberFormat.format(selectedEntry.getCdsEnd()), i, 320);
			g2.drawString(numberFormat.format(selectedEntry.getCdsLength()), i, 340);
			g2.drawString(numberFormat.format(selectedEntry.getExonCount()), i, 360);
			g2.drawString(selectedEntry.getExonStarts(), i, 380);
			g2.drawString(selectedEntry.getExonEnds(), i, 400);
		}
	}
	
	/**
	 * Builds the selected entry's sequence on a low-priority background thread, reading the
	 * chromosome file without caching, and hands the result to the sequence panel. The thread
	 * resets the wait cursor set here and enables copying only after a sequence exists.
	 */
	public void fetchSequence() {
		ProgramProperties.getInstance().getMainPanel().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		Thread fetchThread = new Thread() {
			public void run() {
				alignment.log.info("Fetching sequence " + selectedEntry.getRefSeqId());
				
				int fivePrimeFlank = Integer.parseInt(fivePrimeFlankField.getText());
				int threePrimeFlank = Integer.parseInt(threePrimeFlankField.getText());
				
				// Replaces the shared sequenceHandler, which copySequenceToClipboard reads from.
				sequenceHandler = buildSequence(selectedEntry, fivePrimeFlank, threePrimeFlank, false);
				
				sequencePanel.setSequenceHandler(sequenceHandler);
				
				ProgramProperties.getInstance().getMainPanel().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				
				copyButton.setEnabled(true);
			}
		};
		
		fetchThread.setPriority(Thread.MIN_PRIORITY);
		fetchThread.start();
	}
	
	/**
	 * Asks for a target file, then a background thread builds every entry with chromosome caching
	 * and writes the feature type chosen in the combo box, one record per entry. Copy is disabled
	 * on entry; the thread enables it again when it finishes or fails.
	 */
	public void saveAllSequences() {
		copyButton.setEnabled(false);
		
		GenesisFileChooser chooser = new GenesisFileChooser(ProgramProperties.getInstance().getLastDirectory());
		chooser.setPreferredSize(new Dimension(600, 500));
		
		chooser.addChoosableFileFilter(new ExpressionFileFilter());
		chooser.setFileView(new ExpressionFileView());
		
		if (chooser.showSaveDialog(ProgramProperties.getInstance().getMainFrame()) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		
		Thread fetchThread = new Thread() {
			public void run() {
				BufferedWriter out = null;
				ProgressBar progressBar = null;
				try {
					out = new BufferedWriter(new FileWriter(chooser.getSelectedFile()));
					
					// Opens Batik's memory monitor window while the save runs.
					MemoryMonitor mm = new MemoryMonitor();
					mm.setVisible(true);
					
					long start = System.currentTimeMillis();
					
					// The progress bar is sized to the number of entries and advanced once per
					// entry before that entry is built.
					progressBar = new ProgressBar(ProgramProperties.getInstance().getMainFrame(), "Saving sequences", mappingEntries.size());
					
					int fivePrimeFlank = Integer.parseInt(fivePrimeFlankField.getText());
					int threePrimeFlank = Integer.parseInt(threePrimeFlankField.getText());
					
					int currentProgress = 0;
					
					numberFormat.setMinimumIntegerDigits(5);
					numberFormat.setGroupingUsed(false);
					
					// Sorting by chromosome groups entries so that buildSequence loads each
					// chromosome file once. A copy is sorted, so the shared vector keeps file order.
					Vector<UCSCRefSeqMappingEntry> sortedEntries = new Vector<UCSCRefSeqMappingEntry>(mappingEntries);
					Collections.sort(sortedEntries, new GeneralComparator("at.ixdavan.genome.genesis.UCSC.UCSCRefSeqMappingEntry", "getChromosome", "java.lang.String"));
					
					// The " Alignment" suffix is stripped here, as in getSelectedSequenceText,
					// only to choose the output format below.
					String sequenceType = sequenceTypeBox.getSelectedItem().toString();
					int alignmentIndex = sequenceType.indexOf("Alignment");
					boolean aligned = false;
					
					if (alignmentIndex > 0) {
						sequenceType = sequenceType.substring(0, alignmentIndex-1);
						aligned = true;
					}
					
					for (UCSCRefSeqMappingEntry mappingEntry : sortedEntries) {
						progressBar.update(currentProgress);
						currentProgress++;
						
						// Passing true selects the caching path, so consecutive entries on the
						// same chromosome reuse the loaded FASTA entry.
						SequenceHandler sh = buildSequence(mappingEntry, fivePrimeFlank, threePrimeFlank, true);
						
						String seq = getSelectedSequenceText(sh);
						
						// Plain sequences are formatted by FastaUtils.toFasta. Aligned results are
						// three rows (genomic, primary, aligned), written as they are under a
						// ">ref|ID| gene" header line.
						if (!aligned) {
							out.write(FastaUtils.toFasta("ref|" + mappingEntry.getRefSeqId() + "| " + mappingEntry.getGeneName(), seq).toString());
						}
						else {
							out.write(">ref|" + mappingEntry.getRefSeqId() + "| " + mappingEntry.getGeneName() + "\n" + seq + "\n");
						}
					}
					
					out.flush();
					out.close();
					
					numberFormat.setGroupingUsed(true);
					numberFormat.setMinimumIntegerDigits(0);
					
					progressBar.dispose();
					
					copyButton.setEnabled(true);
					
					// Drops the cached chromosome so its memory can be freed. The next caching
					// build sees a null cache and reloads the file.
					fastaReader = null;
					chromosomeCache = null;
					System.gc();
					
					alignment.log.info(mappingEntries.size() + " sequences done in " + GeneralUtils.getTime(start));
				}
				catch (Exception e) {
					e.printStackTrace();
					alignment.log.warn("Saving sequences failed: " + e);
					numberFormat.setGroupingUsed(true);
					numberFormat.setMinimumIntegerDigits(0);
					if (progressBar != null) progressBar.dispose();
					copyButton.setEnabled(true);
					fastaReader = null;
					chromosomeCache = null;
				}
				finally {
					if (out != null) {
						try { out.close(); } catch (Exception ex) { }
					}
				}
			}
		};
		
		fetchThread.setPriority(Thread.MIN_PRIORITY);
		fetchThread.start();
	}
	
	/**
	 * Builds a handler with genomic, primary and aligned rows covering the transcript plus flanks.
	 * Gaps from the primary row go into the genomic row, and every row is padded to the same
	 * length; features are then marked in column coordinates. For minus-strand entries it adds an
	 * empty row and three reverse-complemented rows, and mirrors the features onto them.
	 */
	public SequenceHandler buildSequence(UCSCRefSeqMappingEntry sequence, int fivePrimeFlank, int threePrimeFlank, boolean cacheChromosome) {
		SequenceHandler sh = null;
		
		long mappingStart = sequence.getTxStart();
		long mappingEnd = sequence.getTxEnd();
		long codingStart = sequence.getCdsStart();
		long codingEnd = sequence.getCdsEnd();
		
		// The requested window. For example, txStart 10,000 and txEnd 12,000 with 1,000-base
		// flanks give 9,000 to 13,000.
		long seqStart = mappingStart - fivePrimeFlank;
		long seqEnd = mappingEnd + threePrimeFlank;
		
		long start = System.currentTimeMillis();
		
		// get alignments and build partial sequence
		Vector alignmentEntries = alignment.readEntries(sequence.getChromosome(), seqStart, seqEnd);
		
		// Genomic end of the previous block, or -1 until the first block has been handled.
		long prevGenomicEnd = -1;
		
		StringBuffer primary = new StringBuffer();
		StringBuffer aligned = new StringBuffer();
		
		// The genomic position of column 0 in the built rows. It is set from the first block, or
		// lowered to seqStart when that block starts later, and stays -1 if no block is returned.
		long genomicStart = -1;
		
		for (UCSCAlignmentEntry alignmentEntry : (Vector<UCSCAlignmentEntry>) alignmentEntries) {
			// prepend gap if needed
			long gapLength = 0;
			
			// The space between consecutive blocks. A block ending at 5,100 followed by one
			// starting at 5,150 leaves 49 positions (5,101 to 5,149), filled with spaces in both
			// rows.
			if (prevGenomicEnd > -1) {
				gapLength = alignmentEntry.getGenomicStart() - prevGenomicEnd - 1;
			}
			else {
				genomicStart = alignmentEntry.getGenomicStart();
				
				// A first block that starts after seqStart is preceded by spaces, so that column 0
				// still stands for seqStart. A block at 9,200 with seqStart 9,000 prepends 200
				// spaces.
				if (genomicStart > seqStart) {
					gapLength = genomicStart - seqStart;
					genomicStart = seqStart;
				}
			}
			
			if (gapLength > 0) {
				// The same gap buffer is appended to both rows, which keeps primary and aligned
				// the same length.
				StringBuffer gapBuffer = new StringBuffer((int)gapLength);
				
				for (int l=0; l<gapLength; l++) {
					gapBuffer.append(" ");
				}
				
				primary.append(gapBuffer);
				aligned.append(gapBuffer);
			}
			
			// Rows 0 and 1 of each block are appended side by side, so primary and aligned advance
			// together.
			primary.append(alignmentEntry.getSequence(0));
			aligned.append(alignmentEntry.getSequence(1));
			
			prevGenomicEnd = alignmentEntry.getGenomicEnd();
		}
		
		int gapCount = StringUtils.countMatches(primary.toString(), "-");
		
		// The number of genomic bases to fetch: from genomicStart to seqEnd inclusive, or the
		// primary row's length if that is longer. genomicStart 9,000 and seqEnd 13,000 give 4,001.
		int sequenceLength = (int) Math.max(seqEnd - genomicStart + 1, primary.length());
		
		String strand = null;
		
		if (cacheChromosome) {
			// the cache is released after all sequences have been saved
			if (chromosomeCache == null || chromosomeCache.get(sequence.getChromosome()) == null) {
				// On a cache miss, the old map and reader are released before the new chromosome
				// file is loaded whole, so only one chromosome stays loaded.
				chromosomeCache = null;
				System.gc();
				chromosomeCache = new HashMap<String, String>();
				
				fastaReader = null;
				System.gc();
				fastaReader = new FastaFileReader(alignment.getPath() + "/chr" + sequence.getChromosome() + ".fa");
				alignment.log.info("Chaching sequence " + alignment.getPath() + "/chr" + sequence.getChromosome() + ".fa");
				start = System.currentTimeMillis();
				fastaReader.readEntry(true);
				System.gc();
				alignment.log.info("Done in " + (System.currentTimeMillis()-start));
				
				chromosomeCache.put(sequence.getChromosome(), "");
				
				System.gc();
			}
			// The caching path takes the subsequence at offset genomicStart - 1 from the loaded
			// entry, while the non-caching path passes genomicStart unchanged to readSequence.
			strand = fastaReader.getSubsequence((int) genomicStart-1, sequenceLength);
		}
		else {
			fastaReader = new FastaFileReader(alignment.getPath() + "/chr" + sequence.getChromosome() + ".fa");
			strand = fastaReader.readSequence(genomicStart, sequenceLength);
		}
		
		// A short read is padded with '-' up to five more than sequenceLength. For example, 3,990
		// bases read where 4,001 were wanted adds 16.
		if (strand.length() < sequenceLength) { 
			strand += StringUtils.repeat("-", sequenceLength-strand.length()+5);
		}

		// The genomic row is matched against the primary row before the rows are made equal in
		// length.
		strand = SequenceHandler.insertGaps(strand, primary.toString());
		
		// Pads primary and aligned with spaces to the genomic row's length, so all three rows end
		// at the same column. commons-lang repeat returns an empty string for a count of zero or
		// less.
		StringBuilder spaceBuilder = new StringBuilder(StringUtils.repeat(" ", strand.length()-primary.length()));
		
		primary.append(spaceBuilder);
		aligned.append(spaceBuilder);
		
		start = System.currentTimeMillis();
		
		sh = new SequenceHandler();
		sh.addSequence("Genomic", strand);
		sh.addSequence("Primary", primary.toString());
		sh.addSequence("Aligned", aligned.toString());
		
		long t1 = System.currentTimeMillis();
		
		// Column 0 holds the AXT position genomicStart, which counts from 1, while the RefSeq
		// positions count from 0, so they are taken as offsets from genomicStart - 1.
		genomicStart--;
		
		// Each coordinate becomes an offset from genomicStart and is turned into a column by
		// toAlignedPosition on row 1, the primary row. For example, genomicStart 9,000 becomes
		// 8,999, so cdsStart 10,100 is offset 1,101.
		long codingStartGenomic = sh.toAlignedPosition(1, codingStart - genomicStart);
		long codingEndGenomic = sh.toAlignedPosition(1, codingEnd - genomicStart);
		long mappingStartGenomic = sh.toAlignedPosition(1, mappingStart - genomicStart);
		long mappingEndGenomic = sh.toAlignedPosition(1, mappingEnd - genomicStart);
		long seqStartGenomic = sh.toAlignedPosition(1, seqStart - genomicStart);
		long seqEndGenomic = sh.toAlignedPosition(1, seqEnd - genomicStart);
		
		long t2 = System.currentTimeMillis();
		
		// annotate 5' UTR, CDS, 3' UTR
		sh.addFeature(0, new Feature(codingStartGenomic, codingEndGenomic, cdsExonLabel));
		sh.addFeature(1, new Feature(codingStartGenomic, codingEndGenomic, cdsExonLabel));
		
		if (sequence.getStrand().equals("-")) {
			// complementary strand, so this must be 3'UTR!
			// first, build complement strand
			String genomicSeq = strand.substring((int) seqStartGenomic, (int) seqEndGenomic);
			strand = StringUtils.repeat(" ", (int) seqStartGenomic) + SequenceHandler.reverseComplement(genomicSeq);
			genomicSeq = null;
			
			genomicSeq = primary.toString().substring((int) seqStartGenomic, (int) seqEndGenomic);
			primary = new StringBuffer(StringUtils.repeat(" ", (int) seqStartGenomic) + SequenceHandler.reverseComplement(genomicSeq));
			genomicSeq = null;
			
			genomicSeq = aligned.toString().substring((int) seqStartGenomic, (int) seqEndGenomic);
			aligned = new StringBuffer(StringUtils.repeat(" ", (int) seqStartGenomic) + SequenceHandler.reverseComplement(genomicSeq));
			genomicSeq = null;
			
			// Marks the handler so that getSelectedSequenceText reads from row 4 onward.
			sh.setComplement(true);
			
			// The empty row 3 separates the forward rows 0 to 2 from the complement rows 4 to 6.
			sh.addSequence("", "");
			sh.addSequence("Complement", strand);
			sh.addSequence("Primary", primary.toString());
			sh.addSequence("Aligned", aligned.toString());
			
			Vector primaryFeatures = new Vector();
			
			// 5' end is 3'UTR!
			if (seqStart < mappingStart) {
				sh.addFeature(0, new Feature(seqStartGenomic, mappingStartGenomic, threePrimeUtrLabel));
				sh.addFeature(1, new Feature(seqStartGenomic, mappingStartGenomic, threePrimeUtrLabel));
				primaryFeatures.add(new PrimaryFeature(seqStartGenomic, mappingStartGenomic, threePrimeUtrLabel));
			}
			
			// 3' end is 5' UTR!
			if (seqEnd > mappingEnd) {
				sh.addFeature(0, new Feature(mappingEndGenomic, seqEndGenomic, fivePrimeUtrLabel));
				sh.addFeature(1, new Feature(mappingEndGenomic, seqEndGenomic, fivePrimeUtrLabel));
				primaryFeatures.add(new PrimaryFeature(mappingEndGenomic, seqEndGenomic, fivePrimeUtrLabel));
			}
			
			// 5' exon is 3'end!
			sh.addFeature(0, new Feature(mappingStartGenomic, codingStartGenomic, threePrimeExonLabel));
			sh.addFeature(1, new Feature(mappingStartGenomic, codingStartGenomic, threePrimeExonLabel));
			
			// 3'exon is 5' end!
			sh.addFeature(0, new Feature(codingEndGenomic, mappingEndGenomic, fivePrimeExonLabel));
			sh.addFeature(1, new Feature(codingEndGenomic, mappingEndGenomic, fivePrimeExonLabel));
		}
		else {
			// Any strand value other than "-" is handled as forward.
			sh.setComplement(false);
			
			// 5' end is 5' UTR!
			if (seqStart < mappingStart) {
				sh.addFeature(0, new Feature(seqStartGenomic, mappingStartGenomic, fivePrimeUtrLabel));
				sh.addFeature(1, new Feature(seqStartGenomic, mappingStartGenomic, fivePrimeUtrLabel));
			}
			
			// 3' end is 3' UTR!
			if (seqEnd > mappingEnd) {
				sh.addFeature(0, new Feature(mappingEndGenomic, seqEndGenomic, threePrimeUtrLabel));
				sh.addFeature(1, new Feature(mappingEndGenomic, seqEndGenomic, threePrimeUtrLabel));
			}
			
			sh.addFeature(0, new Feature(mappingStartGenomic, codingStartGenomic, fivePrimeExonLabel));
			sh.addFeature(1, new Feature(mappingStartGenomic, codingStartGenomic, fivePrimeExonLabel));
			
			sh.addFeature(0, new Feature(codingEndGenomic, mappingEndGenomic, threePrimeExonLabel));
			sh.addFeature(1, new Feature(codingEndGenomic, mappingEndGenomic, threePrimeExonLabel));
		}
		
		// mark introns between the exons
		Feature prevExon = (Feature) sequence.getExons().get(0);
		
		// Each intron runs from the previous exon's end to the next exon's start, converted like
		// the other positions. Exons are taken in list order, and get(0) above requires at least
		// one exon.
		for (int i=1; i<sequence.getExons().size(); i++) {
			Feature exon = (Feature) sequence.getExons().get(i);
			
			long intronStart = sh.toAlignedPosition(1, prevExon.getEnd() - genomicStart);
			long intronEnd = sh.toAlignedPosition(1, exon.getStart() - genomicStart);
			
			// draw intron
			sh.addFeature(0, new Feature(intronStart, intronEnd, intronLabel));
			sh.addFeature(1, new Feature(intronStart, intronEnd, intronLabel));
			
			prevExon = exon;
		}
		
		// Mirrors every row-0 feature, introns included, onto complement rows 4 and 5: a span s..e
		// becomes seqEndGenomic-(e-seqStartGenomic)..seqEndGenomic-(s-seqStartGenomic). With a
		// window of columns 0..4,000, a feature at 100..300 becomes 3,700..3,900.
		if (sequence.getStrand().equals("-")) {
			Vector<Feature> features = sh.getFeatures(0);
			Feature f;
			
			for (int i=0; i<features.size(); i++) {
				f = features.get(i);
				sh.addFeature(4, new Feature(seqEndGenomic-(f.getEnd()-seqStartGenomic), seqEndGenomic-(f.getStart()-seqStartGenomic), f.getType()));
				sh.addFeature(5, new Feature(seqEndGenomic-(f.getEnd()-seqStartGenomic), seqEndGenomic-(f.getStart()-seqStartGenomic), f.getType()));
			}
		}
		
		return sh;
	}
	
	/**
	 * The result depends on selectedEntry's strand, so an entry must be selected. On "+" it
	 * returns end - position, for example 500 - 100 = 400; otherwise it returns start - position -
	 * end.
	 */
	public long mapStrandPosition(long position, long start, long end, String strand) {
		if (selectedEntry.getStrand().equals("+")) {
			return end - position;
		}
		else {
			return start - position - end;
		}
	}
	
	/**
	 * Dispatches the three buttons. The ID and flank fields also send their actions here, but they
	 * match none of the sources.
	 */
	public void actionPerformed(ActionEvent ae) {
		if (ae.getSource() == fetchButton) {
			fetchSequence();
		}
		
		if (ae.getSource() == copyButton) {
			copySequenceToClipboard();
		}
		
		if (ae.getSource() == saveAllButton) {
			saveAllSequences();
		}
	}

	public SequencePanel getSequencePanel() {
		return sequencePanel;
	}
	
	/**
	 * Copies the chosen feature type from the last fetched sequence. Any failure, including no
	 * type being chosen, ends in the catch and leaves the clipboard unchanged.
	 */
	public void copySequenceToClipboard() {
		try {
			Clipboard clipboard = this.getToolkit().getSystemClipboard();
			
			StringSelection tfContent = new StringSelection(getSelectedSequenceText(sequenceHandler).toString());
			clipboard.setContents(tfContent, tfContent);
		}
		catch (Exception e3) {
			System.err.println(e3.toString());
		}
	}
	
	/**
	 * Finds the features of the chosen type on row 0, or row 4 for complement handlers, extracts
	 * the first one's span and logs a warning when there are several. Plain types return that span
	 * after removeGaps; Alignment types return the span from all three rows, joined by newlines.
	 */
	public String getSelectedSequenceText(SequenceHandler sqh) {
		if (sequenceTypeBox.getSelectedItem().toString().length() == 0) {
			MessageDialog.showMessageDialog(ProgramProperties.getInstance().getMainFrame(), "No sequence type selected!", "Input Error", "Sequence type", 10);
			return null;
		}
		else {
			int sequenceIndex = 0;
			
			if (sqh.isComplement()) {
				// Complement rows start at index 4, after the three forward rows and the empty
				// separator row.
				sequenceIndex += 4;
			}
			
			String sequenceType = sequenceTypeBox.getSelectedItem().toString();
			int alignmentIndex = sequenceType.indexOf("Alignment");
			boolean aligned = false;
			
			if (alignmentIndex > 0) {
				sequenceType = sequenceType.substring(0, alignmentIndex-1);
				aligned = true;
			}
			
			Vector v = sqh.getFeaturesOfType(sequenceIndex, sequenceType);
			
			if (v.size() > 1) {
				alignment.log.warn("Multiple Features " + sequenceType + "for sequence " + sequenceIndex);
			}
			
			String sequence = sqh.extractSequence(sequenceIndex, (int) ((Feature) v.get(0)).getStart(), (int) ((Feature) v.get(0)).getEnd());
			
			if (!aligned) {
				sequence = SequenceHandler.removeGaps(sequence);
			}
			else {
				// Rows sequenceIndex+1 and +2 are the primary and aligned rows, cut to the same
				// columns as the genomic span.
				sequence += "\n" + sqh.extractSequence(sequenceIndex+1, (int) ((Feature) v.get(0)).getStart(), (int) ((Feature) v.get(0)).getEnd()) + "\n";
				sequence += sqh.extractSequence(sequenceIndex+2, (int) ((Feature) v.get(0)).getStart(), (int) ((Feature) v.get(0)).getEnd());
			}
			
			return sequence;
		}
	}
	
	/**
	 * A plain holder of a start column, an end column and a type label, collected by buildSequence
	 * for the flanks of minus-strand entries.
	 */
	public class PrimaryFeature {
		public long featureStart;
		public long featureEnd;
		public String featureType;
		
		public PrimaryFeature(long featureStart, long featureEnd, String featureType) {
			this.featureStart = featureStart;
			this.featureEnd = featureEnd;
			this.featureType = featureType;
		}
	}
}

/*
 * Manages one imported alignment: its name, its directory and the per-chromosome table read from
 * that directory's info file. importAlignment runs the dialog, then on a low-priority thread
 * records the alignment in the shared XML tree document and in the Swing tree. That thread also
 * fills a preliminary chromosome list from the directory's chr*.axt files, then either has the
 * parser build indices or reloads the table from the info file, and finally saves the tree
 * document. readEntries serves range queries by looking up a chromosome and loading its index
 * store once per index path. Tree changes made from the worker go through insertNodeOnEventThread.
 */
package at.ixdavan.genome.genesis.UCSC;

import at.ixdavan.genome.genesis.Genesis;
import at.ixdavan.genome.genesis.ProgramProperties;
import at.ixdavan.genome.util.GenesisFileUtils;
import at.ixdavan.genome.util.GenesisLog;
import at.ixdavan.genome.util.swing.LeafInfo;
import at.ixdavan.genome.util.swing.LogPanel;
import at.ixdavan.genome.util.swing.MessageDialog;

import java.awt.Cursor;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

import org.apache.commons.logging.Log;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class UCSCAlignment
{
    private Genesis genesis;
    private UCSCAlignmentPanel alignmentPanel = null;
    private UCSCRefSeqPanel refSeqPanel = null;

    private String name = null, path = null;
    /**
     * Filled either by the import thread or by loadChromosomeInfo, which replaces the whole
     * vector; while it is still null, getChromosomeByName and getChromosomeAt throw
     * NullPointerException.
     */
    private Vector<Chromosome> chromosomes = null;
    /**
     * -1 means not yet computed; loadChromosomeInfo resets totalLength to 0 before summing, and
     * any non-negative length beats the -1 maximum.
     */
    private long maxChromosomeLength = -1, totalLength = -1;

    private LogPanel logPanel;
    public Log log;

    /**
     * Maps an index file path to its loaded store, so each index is read from disk only on its
     * first query and reused afterwards.
     */
    private HashMap<String, UCSCAlignmentStore> storeCache = new HashMap<String, UCSCAlignmentStore>();

    /**
     * Builds the log around its own LogPanel, so messages from this alignment, such as the
     * info-file read, appear in the panel that importAlignment places on the right side.
     */
    public UCSCAlignment()
    {
        genesis = ProgramProperties.getInstance().getGenesis();
        logPanel = new LogPanel();
        log = new GenesisLog(this.getClass(), logPanel);
    }

    /**
     * Reopens an existing alignment; name and path must be set before loadChromosomeInfo, because
     * the info file location is built from both.
     */
    public UCSCAlignment(String name, String path)
    {
        this();

        this.name = name;
        this.path = path;

        loadChromosomeInfo();
    }

    /**
     * Finds the chromosome by name and builds the index path from the alignment directory, the
     * indexing subfolder and the file name GenesisFileUtils gives for the chromosome's file. It
     * then asks that store for the entries between start and end.
     */
    public Vector<UCSCAlignmentEntry> readEntries(String chrom, long start, long end)
    {
        Chromosome chromosome = getChromosomeByName(chrom);
        String path = chromosome.getPath();

        String basePath = getPath() + "/indexing/" + GenesisFileUtils.getFileName(chromosome.getPath());

        UCSCAlignmentStore store = storeCache.get(basePath + ".index");

        if (store == null)
        {
            // load runs before the store enters the cache, so a store is cached only once loading
            // has returned.
            store = new UCSCAlignmentStore(basePath + ".index");
            store.load();
            storeCache.put(basePath + ".index", store);
        }

        Vector<UCSCAlignmentEntry> entries = null;
        try
        {
            entries = store.getEntries(start, end);
        }
        catch(Exception ex)
        {
            // A failing query is only printed, and the method then returns null, so callers get
            // null rather than an exception.
            ex.printStackTrace();
        }

        return entries;
    }

    /**
     * Reads <path>/<name>.info, skips its first line as a header, and turns each further
     * tab-separated line into a Chromosome with columns name, path, offset, length, end, start,
     * bases. Lengths are summed into totalLength and the largest is kept as maxChromosomeLength;
     * for lengths 100 and 250 these end at 350 and 250. Any read or parse failure, including a
     * line with fewer than seven columns, is printed and reported in a message dialog.
     */
    public void loadChromosomeInfo()
    {
        String infoFile = null;
        BufferedReader in = null;

        try
        {
            infoFile = path + "/" + name + ".info";
            log.info("Reading chromosome information from path " + path + "/" + name + ".info");
            in = new BufferedReader(new InputStreamReader(new FileInputStream(infoFile)));

            String line = null;

            in.readLine();

            // A fresh vector replaces any earlier list, so chromosomes from the import scan are
            // discarded when this runs afterwards; if a failure occurs part-way through, the lines
            // read so far remain.
            chromosomes = new Vector<Chromosome>();
            totalLength = 0;

            while( (line = in.readLine()) != null)
            {
                String[] lineParts = line.split("\t");

                Chromosome chromosome = new Chromosome(lineParts[0], lineParts[1]);
                chromosome.setOffset(Long.parseLong(lineParts[2]));
                long length = Long.parseLong(lineParts[3]);

                totalLength+=length;

                if(length > getMaxChromosomeLength())
                {
                    setMaxChromosomeLength(length);
                }

                chromosome.setLength(Long.parseLong(lineParts[3]));
                chromosome.setEnd(Long.parseLong(lineParts[4]));
                chromosome.setStart(Long.parseLong(lineParts[5]));

                chromosome.setBases(Long.parseLong(lineParts[6]));

                chromosomes.add(chromosome);
            }

            in.close();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            MessageDialog.showMessageDialog(ProgramProperties.getInstance().getMainFrame(),
                    "Could not read USCS alignment from file " + path, "Error",
                    "UCSC alignment",
                    10);
        }
        finally
        {
            // Closes the reader again in case an exception skipped the close inside the try;
            // closing an already closed BufferedReader has no effect.
            if(in != null)
            {
                try
                {
                    in.close();
                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Linear search returning the first chromosome whose name compares equal, or null when none
     * matches.
     */
    public Chromosome getChromosomeByName(String name)
    {
        Chromosome ret = null;

        for(Chromosome c:chromosomes)
        {
            if(c.getName().compareTo(name) == 0)
            {
                ret = c;
                break;
            }
        }

        return ret;
    }

    public LogPanel getLogPanel()
    {
        return logPanel;
    }

    /**
     * Inserts child as the last child of parent in the shared tree model, optionally scrolling it
     * into view. Swing models are changed on the event thread, so a call from a worker hands the
     * insertion over with invokeAndWait, which blocks until it is done. That ordering lets the
     * import thread insert children under a node it has just added.
     */
    private void insertNodeOnEventThread(final DefaultMutableTreeNode child, final MutableTreeNode parent, final boolean scroll)
    {
        Runnable r = new Runnable()
        {
            @Override
            public void run()
            {
                genesis.treeModel.insertNodeInto(child, parent, parent.getChildCount());
                if(scroll)
                {
                    genesis.tree.scrollPathToVisible(new TreePath(child.getPath()));
                }
            }
        };

        if(SwingUtilities.isEventDispatchThread())
        {
            r.run();
        }
        else
        {
            try
            {
                SwingUtilities.invokeAndWait(r);
            }
            catch(Exception ex)
            {
                // An interrupted or failing insertion is only printed, and the import continues.
                ex.printStackTrace();
            }
        }
    }

    /**
     * Shows the dialog and, only when it returns RESULT_APPROVE, runs the import on a separate
     * thread so the event thread stays free for the log panel and tree updates.
     */
    public void importAlignment()
    {
        AddUCSCAlignmentDialog dialog = new AddUCSCAlignmentDialog(ProgramProperties.getInstance().getMainFrame());

        int ret = dialog.showDialog();

        // Captured because, inside the anonymous Thread, this refers to the thread object, while
        // the tree leaf for the alignment must point at the UCSCAlignment.
        final UCSCAlignment alignment = this;

        if(ret == AddUCSCAlignmentDialog.RESULT_APPROVE)
        {
            genesis.setRightComponent(logPanel);            
            final UCSCAlignmentParser parser = new UCSCAlignmentParser(this);

            Thread importThread = new Thread()
            {
                @Override
                public void run()
                {
                    Node seqInfoNode = null;
                    Element ucscNode = null;

                    // The UCSC folder is created once, as an XML element under the
                    // sequence-information node plus a matching tree node; later imports reuse it
                    // and only fetch its XML element.
                    if(genesis.ucscFolder == null)
                    {
                        LeafInfo parentInfo = (LeafInfo) genesis.sequenceInformationFolder.getUserObject();
                        seqInfoNode = parentInfo.getXMLNode();

                        ucscNode = genesis.treeDocument.createElement("UCSC");
                        seqInfoNode.appendChild(ucscNode);

                        LeafInfo leafInfo = new LeafInfo("UCSC", 0);
                        leafInfo.setXMLNode(ucscNode);
                        genesis.ucscFolder = new DefaultMutableTreeNode(leafInfo);

                        insertNodeOnEventThread(genesis.ucscFolder, genesis.sequenceInformationFolder, true);
                    }
                    else
                    {
                        ucscNode = (Element) ((LeafInfo) genesis.ucscFolder.getUserObject()).getXMLNode();
                    }

                    // path is set here, before loadChromosomeInfo runs below, which builds the
                    // info file location from it.
                    path = dialog.getInputDirectory();
                    File inputDir = new File(path);

                    File[] inputFiles = inputDir.listFiles();

                    int numericMax = -1;
                    Vector<String> nonNumericChromosomes = new Vector<String>();

                    HashMap<String, String> chromosomeFiles = new HashMap<String, String>();

                    // Check filenames and accumulate chromosome data           
                    for (File file : inputFiles)
                    {
                        // Only files named chr...axt count, and the chromosome name is the text
                        // between "chr" and the first dot. chr12.axt gives 12 and raises
                        // numericMax to 12, while chrX.axt gives X and is kept as non-numeric. A
                        // name such as chr1_random.axt yields 1_random, which fails parseInt and
                        // is also treated as non-numeric.
                        if (file.getName().startsWith("chr") && file.getName().endsWith(".axt"))
                        {
                            int iP = file.getName().indexOf(".");
                            String chrom = file.getName().substring(3, iP);
                            chromosomeFiles.put(chrom, file.getPath());

                            try
                            {
                                numericMax = Math.max(Integer.parseInt(chrom), numericMax);
                            }
                            catch(Exception e)
                            {
                                nonNumericChromosomes.add(chrom);
                            }
                        }
                    }

                    // name is taken from the dialog after the scan. It is used both as the tree
                    // title and later by loadChromosomeInfo for the info file name.
                    name = dialog.getAlignmentName();                                                    

                    // XML elements and tree nodes are built in parallel: each LeafInfo holds its
                    // XML element, so the saved document has an element for each node added to the
                    // tree.
                    Element alignmentNode = genesis.treeDocument.createElement("UCSCAlignment");
                    alignmentNode.setAttribute("title", name);
                    alignmentNode.setAttribute("path", dialog.getInputDirectory());
                    ucscNode.appendChild(alignmentNode);

                    LeafInfo alignmentLeafInfo = null;
                    DefaultMutableTreeNode alignmentNodeNode = null;

                    alignmentLeafInfo = new LeafInfo(name, Genesis.MODE_USCS_ALIGNMENT, alignment);
                    alignmentLeafInfo.setXMLNode(alignmentNode);
                    alignmentNodeNode = new DefaultMutableTreeNode(alignmentLeafInfo);

                    insertNodeOnEventThread(alignmentNodeNode, genesis.ucscFolder, false);

                    Element refSeqNode = genesis.treeDocument.createElement("UCSCRefSeqMapping");

                    refSeqNode.setAttribute("path", dialog.getRefSeqFile());
                    alignmentNode.appendChild(refSeqNode);

                    LeafInfo refSeqLeafInfo = null;
                    DefaultMutableTreeNode refSeqNodeNode = null;

                    refSeqLeafInfo = new LeafInfo("RefSeq Mapping", Genesis.MODE_USCS_REFSEQ_MAPPING, dialog.getRefSeqFile());
                    refSeqLeafInfo.setXMLNode(refSeqNode);
                    refSeqNodeNode = new DefaultMutableTreeNode(refSeqLeafInfo);

                    insertNodeOnEventThread(refSeqNodeNode, alignmentNodeNode, false);

                    chromosomes = new Vector<Chromosome>();

                    // Numeric chromosomes are added in ascending order from 1 up to numericMax,
                    // each looking up its file path in the map by its number as text.
                    for(int k = 1; k < numericMax + 1; k++)
                    {
                        Element chromosomeNode = genesis.treeDocument.createElement("UCSCChromosome");
                        chromosomeNode.setAttribute("title", "Chromosome " + k);
                        alignmentNode.appendChild(chromosomeNode);

                        chromosomes.add(new Chromosome(String.valueOf(k), chromosomeFiles.get(String.valueOf(k))));

                        LeafInfo chromosomeLeafInfo = null;
                        DefaultMutableTreeNode chromosomeNodeNode = null;

                        chromosomeLeafInfo = new LeafInfo("Chromosome " + k, Genesis.MODE_USCS_ALIGNMENT_CHROMOSOME);
                        chromosomeLeafInfo.setXMLNode(chromosomeNode);
                        chromosomeNodeNode = new DefaultMutableTreeNode(chromosomeLeafInfo);

                        insertNodeOnEventThread(chromosomeNodeNode, alignmentNodeNode, false);
                    }

                    // Non-numeric chromosomes follow the numeric ones, in the order the directory
                    // listing returned them.
                    for(String chrom : nonNumericChromosomes)
                    {

                        Element chromosomeNode = genesis.treeDocument.createElement("UCSCChromosome");
                        chromosomeNode.setAttribute("title", "Chromosome " + chrom);
                        alignmentNode.appendChild(chromosomeNode);

                        chromosomes.add(new Chromosome(chrom, chromosomeFiles.get(chrom)));

                        LeafInfo chromosomeLeafInfo = null;
                        DefaultMutableTreeNode chromosomeNodeNode = null;

                        chromosomeLeafInfo = new LeafInfo("Chromosome " + chrom, Genesis.MODE_USCS_ALIGNMENT_CHROMOSOME);
                        chromosomeLeafInfo.setXMLNode(chromosomeNode);
                        chromosomeNodeNode = new DefaultMutableTreeNode(chromosomeLeafInfo);

                        insertNodeOnEventThread(chromosomeNodeNode, alignmentNodeNode, false);
                    }

                    // Queued rather than waited for, since the refresh only redraws the tree and
                    // nothing after it depends on it.
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            genesis.tree.treeDidChange();
                            genesis.tree.validate();
                            genesis.tree.repaint();            
                        }
                    });

                    // Either the parser builds the indices, or the info file under the chosen
                    // directory is read into the chromosome table, replacing the list built above.
                    if(dialog.isCreateIndices())
                    {                    
                        parser.createIndices();
                    }
                    else
                    {
                        UCSCAlignment.this.loadChromosomeInfo();
                    }

                    // The tree document is saved last, after all elements for this alignment have
                    // been appended.
                    GenesisFileUtils.saveXMLFile(ProgramProperties.getInstance().getMainFrame(),
                            ProgramProperties.getInstance().getSettingsDirectory() + "/Genesis.xml",
                            genesis.treeDocument);
                }                 
            };

            // Runs below normal priority, so the interface stays responsive during a long import.
            importThread.setPriority(Thread.MIN_PRIORITY);
            importThread.start();                
        }
    }

    /**
     * Created on first request and reused afterwards.
     */
    public JPanel getAlignmentPanel()
    {
        if (alignmentPanel == null)
        {
            alignmentPanel = new UCSCAlignmentPanel(this);
        }        
        return alignmentPanel;        
    }

    /**
     * The panel is created on the first call only; later calls ignore refSeqPath and return the
     * same panel. Each call also points the main window's sequence text panel at it and resets the
     * cursor to the default.
     */
    public JPanel getRefSeqPanel(String refSeqPath)
    {
        if (refSeqPanel == null)
        {
            refSeqPanel = new UCSCRefSeqPanel(this, refSeqPath);         
        }
        ProgramProperties.getInstance().getGenesis().setSequenceTextPanel(refSeqPanel.getSequencePanel());
        ProgramProperties.getInstance().getGenesis().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        return refSeqPanel;
    }

    public String getName()
    {
        return name;
    }

    /**
     * Indices follow vector order: numeric chromosomes first when the list was built by the
     * import, file line order when it was read from the info file.
     */
    public Chromosome getChromosomeAt(int index)
    {
        return chromosomes.get(index);
    }

    public Vector<Chromosome> getChromosomes()
    {
        return chromosomes;
    }

    public long getMaxChromosomeLength()
    {
        return maxChromosomeLength;
    }

    public void setMaxChromosomeLength(long maxChromosomeLength)
    {
        this.maxChromosomeLength = maxChromosomeLength;
    }

    public String getPath()
    {
        return path;
    }

    public void setPath(String path)
    {
        this.path = path;
    }

    public long getTotalLength()
    {
        return totalLength;
    }

    public void setTotalLength(long totalLength)
    {
        this.totalLength = totalLength;
    }
}

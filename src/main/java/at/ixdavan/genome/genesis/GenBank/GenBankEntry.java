/*
 * A Swing panel that draws one sequence entry: its header text, its references, and a gene track
 * over a base range that can be zoomed. Genes and header fields come in through setters and
 * addReference. updateLayout and the first paint at a new width turn base positions into pixel
 * spans and fill genesByPixel; the mouse listener reads those spans for hover highlighting and for
 * drag-to-zoom, and the toolbar buttons walk a zoom history. loadMatrix, or analyzeMatrix, runs on
 * a background thread: it matches genes to matrix rows by name, measures the reference block, and
 * builds a gene-by-gene correlation image. paintContent then draws an expression strip under the
 * track and the image below it.
 */
package at.ixdavan.genome.genesis.GenBank;

import at.ixdavan.genome.genesis.Genesis;
import at.ixdavan.genome.genesis.ProgramProperties;
import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;
import at.ixdavan.genome.genesis.exceptions.CalculationFailedException;
import at.ixdavan.genome.util.swing.ProgressBar;
import at.ixdavan.genome.util.swing.ProgressPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.MatteBorder;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;

	/**
	 * Draws on the inner canvas panel; the outer panel only holds the toolbar and the canvas, and
	 * handles clicks from the three toolbar buttons.
	 */
	public class GenBankEntry extends JPanel implements ActionListener{

		/**
		 * True only between a drag and the release; paintContent draws the drag rectangle only
		 * while this is set.
		 */
		private boolean selecting = false;
		/**
		 * Set by markModified and reset to false at the end of the constructor.
		 */
		private boolean modified = false;

		private BufferedImage previewImage;
		/**
		 * Square correlation image built by buildSimilarityMap, mapSize pixels per side, drawn at
		 * y = 380 + matrixHeight.
		 */
		private BufferedImage mapImage;

		private CompoundBorder border;
		private DefaultMutableTreeNode treeNode = null;
		/**
		 * Pixels per base, (width - 40) / (viewEnd - viewStart); a 1040 pixel panel over bases
		 * 0..5000 gives 0.2. Recomputed in updateLayout and on every paint.
		 */
		private double scale;
		private ExpressionMatrix matrix;

		private Frame parent;

		private int firstIndex;
		private int lastIndex;
		private int columnCount;
		private int rowCount;
		/**
		 * Text lines added by addReference, 5 per reference less one for each empty reference
		 * text, medline or remark. paintContent uses it to anchor the reference block to the
		 * bottom edge.
		 */
		private int lineCount;
		private int scrollStep;
		/**
		 * Pixel height of the reference block, from computeReferenceHeight; part of the canvas
		 * preferred height.
		 */
		private int referenceHeight;
		/**
		 * -1 before any matrix is loaded, 0 when loadMatrix finds no matching gene, otherwise cell
		 * height times experiment count. The matrix strip is painted only when this is positive,
		 * and the map's y offsets include it.
		 */
		private int matrixHeight = -1;
		/**
		 * Side of the correlation map in pixels, mapped gene count times cell size; -1 means no
		 * map, which also keeps the mouse listener's map region empty.
		 */
		private int mapSize = -1;
		/**
		 * Pixel x where the mouse was pressed; left edge of the drag rectangle.
		 */
		private int dragStartX = 0;
		/**
		 * Base under the mouse press; one end of the range a drag zooms to.
		 */
		private int selectionStart = 0;
		/**
		 * Set to -1 on press and to the pointer x on each drag, so mouseReleased can tell a click
		 * from a drag.
		 */
		private int dragX = 0;
		/**
		 * Base under the pointer during a drag; the other end of the zoom range.
		 */
		private int selectionEnd = 0;
		private int minPosition = 0;
		private int mode = 0;
		/**
		 * First and last base of the shown range; scale and every gene's pixel span are taken
		 * relative to these.
		 */
		private int viewStart = 0;
		private int viewEnd = 0;
		/**
		 * Number of genes matchGenes found in the matrix; also the next mappedIndex to hand out.
		 */
		private int matchedGeneCount;
		private int totalBases;
		/**
		 * Index in zoomHistory of the range now shown; back and forward move it by one.
		 */
		private int zoomIndex;

		private JPanel canvas;
		private JToolBar toolBar;


		private long timestamp;

		private Rectangle selectionRect = null;
		private Rectangle columnRect = null;
		private Rectangle rowRect = null;
		private Rectangle hoverRect = null;

		private Rectangle oldSelectionRect = new Rectangle();
		private Rectangle oldColumnRect = new Rectangle();
		private Rectangle oldRowRect = new Rectangle();
		private Rectangle oldHoverRect = new Rectangle();

		private String entryName;
		private String moleculeType;
		private String shape;
		private String locus;
		private String division;
		private String lastUpdate;
		private String definition;
		private String accession;
		private String version;
		private String keywords;
		private String source;
		private String organism;
		private String lineage;
		private String comment;
		/**
		 * Reference objects, in the order addReference received them.
		 */
		private Vector references;
		/**
		 * Gene objects; updateLayout and paintContent write visible, pixelStart and pixelEnd into
		 * each of them.
		 */
		private Vector genes;
		/**
		 * Null until matchGenes runs; the matched genes in genes order, so entry i is row and
		 * column i of the correlation map. loadMatrix sets it back to null when nothing matched.
		 */
		private Vector mappedGenes;
		/**
		 * Search hits as Location objects, drawn as ticks below the gene track and listed by the
		 * table model.
		 */
		private Vector locations;
		/**
		 * One slot per pixel column of the track, length width - 39, holding the gene drawn there;
		 * where genes overlap, the one later in genes wins. mouseMoved uses it to find the gene
		 * under the pointer.
		 */
		private Gene[] genesByPixel;
		private JButton zoomHomeButton;
		private JButton backButton;
		private JButton forwardButton;
		/**
		 * Zoom ranges in the order they were visited.
		 */
		private Vector zoomHistory = new Vector();
		/**
		 * The tree node of the last search result, so a new search replaces it.
		 */
		private DefaultMutableTreeNode searchResultNode;
		private String searchResultTitle;


		/**
		 * The parent frame owns the progress bar and message dialogs shown later.
		 */
		public GenBankEntry(Frame parent){
			this.parent = parent;
			setLayout(new BorderLayout());
			setBackground(Color.white);
			// When antialiasing is enabled in the program settings, shape antialiasing is set off
			// and text antialiasing on, and then all drawing goes to paintContent.
			canvas = new JPanel(){
				protected void paintComponent(Graphics g){
					super.paintComponent(g);
					Graphics2D g2D = (Graphics2D)g;
					if(ProgramProperties.getInstance().isAntialiasing()){
							g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
							RenderingHints.VALUE_ANTIALIAS_OFF);
							 g2D.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
					                           RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
					}
					paintContent(g2D);
	            }

			};
			// Created empty so paintContent, the table model and maxLabelLength can run before any
			// data is set.
			references = new Vector();
			genes = new Vector();
			locations = new Vector();
			lineCount = 0;
			scrollStep = 1;
			// The toolbar paints the same rendering hints and then a faint line pattern from
			// paintGrid behind its buttons.
			toolBar = new JToolBar(){
				protected void paintComponent(Graphics g){
					super.paintComponent(g);
					Graphics2D g2D = (Graphics2D)g;
					if(ProgramProperties.getInstance().isAntialiasing()){
							g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
							RenderingHints.VALUE_ANTIALIAS_OFF);
							 g2D.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
					                           RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
					}
					paintGrid(g2D, getWidth(), getHeight());
		        }

			};

			toolBar.setBackground(Color.white);
			// Under BorderLayout NORTH only the preferred height of 25 counts; the width is
			// stretched to the panel.
			toolBar.setPreferredSize(new Dimension(10,25));

			toolBar.setFloatable(true);

			toolBar.setBorder(new MatteBorder(0,0,1,0,Color.gray));
			addNavigationButtons(toolBar);

			add(toolBar, BorderLayout.NORTH);
			add(canvas, BorderLayout.CENTER);
			// One listener gets both button events (press, release) and motion events (move,
			// drag).
			MyListener listener = new MyListener();

			canvas.addMouseListener(listener);
			canvas.addMouseMotionListener(listener);
			modified = false;
		}

		/**
		 * Adds back, forward and home buttons, each with a border of white top and left lines
		 * inside a gray right line. All three send events to actionPerformed, which tells them
		 * apart by event source, so these fields must be set before any click arrives.
		 */
		public void addNavigationButtons(JToolBar toolBar){
			backButton = new JButton(new ImageIcon(Genesis.class.getResource(
			        "/at/ixdavan/genome/genesis/images/GenesisBack24.gif"))){
	            public Border getBorder() {
	                MatteBorder upperBorder = new MatteBorder(1,1,0,0, Color.white);
	                MatteBorder lowerBorder = new MatteBorder(0,0,0,1, Color.gray);
	                return new CompoundBorder(lowerBorder, upperBorder);
	            }
	        };
			backButton.addActionListener(this);
			backButton.setFocusPainted(false);
			toolBar.add(backButton);
			forwardButton = new JButton(new ImageIcon(Genesis.class.getResource(
            "/at/ixdavan/genome/genesis/images/GenesisForward24.gif"))){
	            public Border getBorder() {
	                MatteBorder upperBorder = new MatteBorder(1,1,0,0, Color.white);
	                MatteBorder lowerBorder = new MatteBorder(0,0,0,1, Color.gray);
	                return new CompoundBorder(lowerBorder, upperBorder);
	            }
	        };
	        	forwardButton.addActionListener(this);
	        	forwardButton.setFocusPainted(false);
			toolBar.add(forwardButton);
			zoomHomeButton = new JButton(new ImageIcon(Genesis.class.getResource(
	            "/at/ixdavan/genome/genesis/images/GenesisZoomHome24.gif"))){
	        	public Border getBorder() {
		                MatteBorder upperBorder = new MatteBorder(1,1,0,0, Color.white);
		                MatteBorder lowerBorder = new MatteBorder(0,0,0,1, Color.gray);
		                return new CompoundBorder(lowerBorder, upperBorder);
		            }
			};
				zoomHomeButton.addActionListener(this);
				zoomHomeButton.setFocusPainted(false);
			toolBar.add(zoomHomeButton);
		}

		public void markModified(){
			modified = true;
		}

		/**
		 * Call after viewStart or viewEnd changes. Worked example at 1040 pixels and view
		 * 1000..6000, scale 0.2: a gene at 2000..2500 gets pixels 200..300 and slots 200..299; a
		 * gene at 500..1500 starts at -100, clamped to 0, ending at 100.
		 */
		public void updateLayout(){
			// After a matrix is loaded, the canvas grows to fit the map width and the full stack
			// of sections, using the same formula as loadMatrix.
			if(mappedGenes != null){
				matrixHeight = matrix.getCellHeight() * matrix.getExperimentCount();
				canvas.setPreferredSize(new Dimension(mapSize + 40, 310 + referenceHeight + 120 + matrixHeight + mapSize));
				revalidate();
			}
			scale = (double)(getWidth() - 40)/(double)(viewEnd - viewStart);
			if(genesByPixel != null){
				// Clears stale owners so pixels that no longer hold a gene read as empty on hover.
				for(int i = 0; i < genesByPixel.length; ++i) genesByPixel[i] = null;
			}
			for (int i = 0; i < genes.size(); ++i){
				Gene gene = (Gene)genes.get(i);
				// A gene with no base inside the view is marked invisible; paintContent, the
				// matrix strip and the map hover skip it.
				if(gene.location.end < viewStart || gene.location.start > viewEnd){
					gene.visible = false;
					continue;
				}else gene.visible = true;
				int start = (int)Math.round((gene.location.start - viewStart)*scale);
				int end = (int)Math.round((gene.location.end - viewStart)*scale);
				// Spans are clamped to the track, 0..width-40, so a gene cut by the view edge
				// fills only the shown part.
				gene.pixelStart = Math.max(0, start);
				gene.pixelEnd = Math.min(getWidth() - 40, end);
				for (int j = gene.pixelStart; j < gene.pixelEnd; ++j){
					// genesByPixel is sized in paintContent to the width at the last paint, so
					// after a resize an index can fall outside it; that index and the length are
					// printed and the pixel skipped.
					try{
						genesByPixel[j] = gene;
					} catch(Exception e){
						System.out.println(j + "    " + genesByPixel.length);
					}
				}
			}
			canvas.repaint();
		}

		/**
		 * Longest character count among definition, source, organism, lineage and the authors,
		 * reference, journal, medline and remark of every reference; all of these must be
		 * non-null.
		 */
		public int maxLabelLength(){
			int length = Math.max(Math.max(Math.max(Math.max(0, definition.length()), source.length()), organism.length()), lineage.length());
			for (int i = 0; i < references.size(); ++i){
				length = Math.max(Math.max(Math.max(Math.max(Math.max(length, ((Reference)references.get(i)).authors.length()), ((Reference)references.get(i)).reference.length()), ((Reference)references.get(i)).journal.length()), ((Reference)references.get(i)).medline.length()), ((Reference)references.get(i)).remark.length());
			}
			return length;
		}

		/**
		 * Stores one reference and adds its lines to lineCount: a reference with text but empty
		 * medline and remark counts 5 - 2 = 3 lines.
		 */
		public void addReference(String number, String authors, String referenceText, String journal, String medline, String remark){
			Reference ref = new Reference();
			ref.number = number;
			ref.authors = authors;
			ref.reference = referenceText;
			ref.journal = journal;
			ref.medline = medline;
			ref.remark = remark;
			references.add(ref);
			lineCount += 5;
			if(referenceText.length() == 0) lineCount--;
			if(medline.length() == 0) lineCount--;
			if(remark.length() == 0) lineCount--;
		}

		/**
		 * Plain holder for one reference; the painting and length code call length() on its
		 * strings, so they must not be null.
		 */
		public class Reference {
			public String number;
			public String authors;
			public String reference;
			public String journal;
			public String medline;
			public String remark;
		}

		/**
		 * Each call makes a new model that reads the live locations vector, so rows follow later
		 * changes to that vector.
		 */
		public AbstractTableModel createTableModel() {
		       return new MyTableModel();
		 }

		/* Inner class to represent a table model */
	    class MyTableModel extends AbstractTableModel {
	       /**
	        * Six columns: 1-based row number, start position, sequence, strand flag, score and
	        * search name.
	        */
	       final String[] columnNames = {
	          "Number",
	          "Position",
	          "Sequence",
	          "Complementary",
	          "Score",
	          "Search"
	       };

	       public int getColumnCount()
	       {
	          return columnNames.length;
	       }

	       public int getRowCount()
	       {
	          return locations.size();
	       }
	       public String getColumnName(int col)
	       {
	          return columnNames[col];
	       }
	       public Object getValueAt(int row, int col)
	       {
	          Object obj = null;

	          switch (col) {
	          case 0:
	             // Row numbers shown start at 1.
	             obj = String.valueOf(row+1);
	             break;
	          case 1:
	             obj = String.valueOf(((Location)locations.get(row)).start);
	             break;
	          case 2:
	        	  obj = ((Location)locations.get(row)).sequence;
	        	  break;
	          case 3:
	             // A Boolean column class lets a JTable show this column as check boxes.
	             obj = new Boolean(((Location)locations.get(row)).complementary);
	             break;
	          case 4:
	              // The score is cut to an int, so 7.9 shows as 7.
	              obj = new Integer((int)((Location)locations.get(row)).score);
	              break;
	          case 5:
	              obj = ((Location)locations.get(row)).name;
	              break;
	          default:
	        	  obj = "";
	        	  break;
	          }

	          return obj;
	       }
	       /*
	        * Use this to determine the class of each cell
	        * which allows specialized editors and renderers to be used.
	        */
	       public Class getColumnClass(int col)
	       {
	          // The class is read from row 0. For columns 1 to 5 this needs at least one location.
	          return getValueAt(0,col).getClass();
	       }

		}

		/**
		 * For each gene, scans the matrix gene names in order and takes the first whose trimmed
		 * name equals the gene name, ignoring case; mappedIndex counts matches from 0, and
		 * matrixIndex is the matrix row. It reads the matrix field, not its argument, so callers
		 * set that field first; the work is genes times matrix genes comparisons.
		 */
		public void matchGenes(ExpressionMatrix matrix){
			ProgressBar progressBar = new ProgressBar(parent, "Searching genes",
			        new Color(0, 0, 128), new Color(0, 128, 225), Color.black, 200);
			int progress = 0;
			int lastProgress = 0;
			matchedGeneCount = 0;
			mappedGenes = new Vector();
			// The bar has 200 steps; with 1000 genes each gene is 0.2 of a step, so the bar moves
			// every 5 genes and only when the whole step grows.
			double progressPart = (double)200/(double)genes.size();
			for (int i = 0; i < genes.size(); ++i){
				progress = (int)(i*progressPart);
				if(progress > lastProgress) {progressBar.set(progress); lastProgress = progress;}
				for (int j = 0; j < this.matrix.getGeneCount(); ++j){
					if(((Gene)genes.get(i)).name.compareToIgnoreCase(this.matrix.getGeneName(j).trim()) == 0){
						((Gene)genes.get(i)).mappedIndex = matchedGeneCount;
						matchedGeneCount++;
						((Gene)genes.get(i)).matrixIndex = j;
						mappedGenes.add(genes.get(i));
						break;
					}
				}
			}
			progressBar.dispose();
		}

		/**
		 * Runs on a minimum-priority thread: match, measure references, build the map, then set a
		 * preferred height 50 pixels above the space for the references, matrix and map, with
		 * width left to the layout.
		 */
		public void analyzeMatrix(ExpressionMatrix matrix){
			this.matrix = matrix;
			Thread thread = new Thread(){
				public void run(){
					matchGenes(GenBankEntry.this.matrix);
					computeReferenceHeight();
					buildSimilarityMap();
					canvas.setPreferredSize(new Dimension(0, 310 + referenceHeight + 50 + matrixHeight + mapSize));
					revalidate();
					canvas.repaint();
				}
			};
			thread.setPriority(Thread.MIN_PRIORITY);
			thread.start();
		}

		/**
		 * Fills an n-by-n image, n being the mapped gene count, computing only cells with i >= j
		 * and painting each off-diagonal value twice, at (j, i) and at (i, j). Row i is counted
		 * from the bottom: with cell size 4 and 3 genes, cell (i=0, j=0) is drawn at x 0, y 8.
		 * BufferedImage needs a positive size, so loadMatrix returns before this call when nothing
		 * matched.
		 */
		public void buildSimilarityMap(){
			int length = mappedGenes.size();
			int x = length;
			mapSize = length*ProgramProperties.getInstance().getCellSize();
			mapImage = new BufferedImage (mapSize, mapSize, BufferedImage.TYPE_3BYTE_BGR);
			Graphics2D g = (Graphics2D)mapImage.getGraphics();
			// Matrix mode is set to 1 for the correlations and restored after the loop, also after
			// a CalculationFailedException, since the restore follows the catch.
			int initialMode = matrix.getMode();
			matrix.setMode(1);
			Color color;
			float correlation;
			int progress = 0;
			int lastProgress = 0;
			// The counter advances once per computed cell, n(n+1)/2 in all, against a scale of
			// n*n; with 100 genes it ends near 202 of the 400 units.
			double progressPart = (double)400/(double)(x*x);
			long count1 = 0;
			ProgressPanel progressPanel = ProgramProperties.getInstance().getProgressPanel();
			try{
				for (int i = 0; i < length; ++i){
					Gene gene1 = (Gene)mappedGenes.get(i);
					for (int j = 0; j <= i; ++j){
						Gene gene2 = (Gene)mappedGenes.get(j);
						progress = (int)(progressPart*count1);
						count1++;
						if(progress > lastProgress){
							progressPanel.set(progress);
							lastProgress = progress;
						}
						correlation = matrix.getCorrelation(gene1.matrixIndex, gene2.matrixIndex, null);
						// Positive correlation is red, negative is green, zero is black: 0.5 gives
						// (127,0,0) and -0.2 gives (0,51,0). Values beyond -1..1 would give a
						// channel outside 0..255, which Color rejects.
						if(correlation > 0) color = new Color ((int)(255*correlation), 0, 0);
						else color = new Color(0, (int)(-255*correlation), 0);
						g.setColor(color);
						g.fillRect(j*ProgramProperties.getInstance().getCellSize(),
						        mapSize - (i + 1)*ProgramProperties.getInstance().getCellSize(),
						        ProgramProperties.getInstance().getCellSize(),
						        ProgramProperties.getInstance().getCellSize());
						if(i == j) continue;
						g.fillRect(i*ProgramProperties.getInstance().getCellSize(),
						        mapSize - (j + 1)*ProgramProperties.getInstance().getCellSize(),
						        ProgramProperties.getInstance().getCellSize(),
						        ProgramProperties.getInstance().getCellSize());
					}
				}
			}catch(CalculationFailedException e){
				JOptionPane.showMessageDialog(this, "Calculation failed. Reason: " +
				        e.getMessage());
			}
			progressPanel.reset();
			matrix.setMode(initialMode);
		}

		/**
		 * Per reference, 45 pixels for the three lines that are always drawn, 15 more each for
		 * medline and remark when present, and a 5 pixel gap; a reference with only medline gives
		 * 65. These are the same steps paintContent walks.
		 */
		public void computeReferenceHeight(){
			referenceHeight = 0;
			for (int i = 0; i < references.size(); ++i){
				referenceHeight += 45;
				if(((Reference)references.get(i)).medline.length() != 0) referenceHeight += 15;
				if(((Reference)references.get(i)).remark.length() != 0) referenceHeight += 15;
				referenceHeight += 5;
			}
		}

		/**
		 * Runs on a minimum-priority thread. With no match it shows a message and puts the entry
		 * back to having no matrix: height 0, no mapped genes, mapSize -1. Otherwise it repaints
		 * once so the expression strip shows before the slower map is built, then sizes the canvas
		 * to the map width plus 40 and the full height of every section.
		 */
		public void loadMatrix(ExpressionMatrix matrix){
			this.matrix = matrix;
			Thread thread = new Thread(){
				public void run(){
					matchGenes(GenBankEntry.this.matrix);
					if(mappedGenes.size() == 0){
						JOptionPane.showMessageDialog(parent, "No gene matches found!", "", JOptionPane.INFORMATION_MESSAGE);
						matrixHeight = 0;
						mappedGenes = null;
						mapSize = -1;
						canvas.repaint();
						return;
					}
					matrixHeight = GenBankEntry.this.matrix.getCellHeight()*GenBankEntry.this.matrix.getExperimentCount();
					computeReferenceHeight();
					canvas.repaint();
					buildSimilarityMap();
					canvas.setPreferredSize(new Dimension(mapImage.getWidth() + 40, 310 + referenceHeight + 120 + matrixHeight + mapSize));
					canvas.revalidate();
					canvas.repaint();
				}
			};
			thread.setPriority(Thread.MIN_PRIORITY);
			thread.start();
		}

		/**
		 * Draws light gray lines every 3 pixels across the full width; the count comes from w/3,
		 * and lines below the toolbar height are clipped.
		 */
		public void paintGrid(Graphics2D g2D, int w, int h){
			g2D.setColor(new Color(240, 240, 240));
			int times = w/3;
			for (int i = 1; i < times; ++i){
				g2D.drawLine(0, 3*i, getWidth(), 3*i);
			}
		}

		/**
		 * Sections sit at fixed y positions: title 40, header 75 to 160, comment 185, strand
		 * legend 200, gene track 250 to 280, search ticks 300 to 330, matrix strip from 310, color
		 * legend near 335 + matrixHeight, map from 380 + matrixHeight. Overlays are drawn last so
		 * they lie on top.
		 */
		public void paintContent(Graphics2D g){
			g.setColor(ProgramProperties.getInstance().getBackgroundColor());

			g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());

			if(ProgramProperties.getInstance().isAntialiasing()){
				 g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
			                RenderingHints.VALUE_ANTIALIAS_OFF);
				 g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
					           RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			}

			g.setColor(ProgramProperties.getInstance().getTitleColor());
			Font bigFont = new Font("Dialog", Font.BOLD, 20);
			Font labelFont = new Font("Dialog", Font.BOLD, 12);

			g.setFont(bigFont);
			// A null definition means the entry is not filled yet, so only a placeholder is drawn.
			if(definition == null){
				g.drawString("reading file ...", 20, 40);
				return;
			}
			g.drawString(definition, 20, 40);

			g.setColor(ProgramProperties.getInstance().getTextColor());
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
	           RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
			Font standardFont = new Font("Dialog", Font.PLAIN, 12);
			g.setFont(standardFont);
			g.drawString("Accession number: " + accession, 20, 75);
			g.drawString("Total Bases: " + String.valueOf(totalBases) + " bp", 20, 90);
			g.drawString("Last update: " + lastUpdate, 20, 105);
			g.drawString("Version: " + version, 250, 75);
			g.drawString("Molecule type: " + moleculeType, 250, 90);
			g.drawString("Shape: " + shape, 250, 105);
			if(division != null) g.drawString("Division: " + division, 500, 75);
			g.drawString("Source: " + source, 20, 130);
			g.drawString("Organism: " + organism, 20, 145);
			g.drawString("Lineage: " + lineage, 20, 160);
			if(comment != null) g.drawString("Comment: " + comment, 20, 185);

			g.drawString(genes.size() + " Genes", 20, 235);


			g.setColor(new Color(0, 112, 168));
			g.fillRect(20, 200, 12, 12);
			g.setColor(ProgramProperties.getInstance().getTextColor());
			g.drawString("Coding region on direct strand", 40, 210);
			g.setColor(new Color(0, 168, 196));
			g.fillRect(250, 200, 12, 12);
			g.setColor(ProgramProperties.getInstance().getTextColor());
			g.drawString("Coding region on complementary strand", 270, 210);

			// The reference block is anchored to the bottom: at height 900 with 2 references and
			// lineCount 8 it starts at 900 - 30 - 10 - 120 = 740.
			int y = getHeight() - 30 - references.size()*5 - lineCount*15;
			for (int i = 0; i < references.size(); ++i){
				g.setFont(labelFont);
				g.drawString(((Reference)references.get(i)).reference, 20, y);
				y += 15;
				g.setFont(standardFont);
				g.drawString(((Reference)references.get(i)).authors, 20, y);
				y += 15;
				g.drawString(((Reference)references.get(i)).journal, 20, y);
				y += 15;
				if(((Reference)references.get(i)).medline.length() != 0){
					g.drawString("Medline: " + ((Reference)references.get(i)).medline, 20, y);
					y += 15;
				}
				if(((Reference)references.get(i)).remark.length() != 0){
					g.drawString("Remark: " + ((Reference)references.get(i)).remark, 20, y);
					y += 15;
				}
				y += 5;
			}

			g.setColor(new Color(220, 220, 220));
			g.drawRect(20, 250, getWidth() - 40, 30);
			g.fillRect(20, 250, getWidth() - 40, 30);

			scale = (double)(getWidth() - 40)/(double)(viewEnd - viewStart);

			int start;
			int end;

			boolean first = false;
			// When the width changes the lookup array is reallocated and, for this paint, spans of
			// visible genes are recomputed here; otherwise the spans stored by updateLayout are
			// used.
			if(genesByPixel == null || genesByPixel.length != getWidth() - 39){genesByPixel = new Gene[getWidth() - 39]; first = true;}
			FontMetrics metrics = g.getFontMetrics();
			int labelWidth;
			for (int k = 0; k < genes.size(); ++k){
				Gene gene = (Gene)genes.get(k);
				if(gene.visible){
					if(first){
						start = Math.max(0, (int)Math.round((gene.location.start - viewStart)*scale));
						end = Math.min(getWidth() - 40, (int)Math.round((gene.location.end - viewStart)*scale));
						gene.pixelStart = start;
						gene.pixelEnd = end;

						for (int i = start; i < end; ++i){
							// The index is capped at the last slot so a span reaching width-40
							// stays inside the array.
							genesByPixel[Math.min(i, genesByPixel.length - 1)] = gene;
						}
					}else{
						start = gene.pixelStart;
						end = gene.pixelEnd;
					}
					// Strand colors match the legend drawn above.
					if(((Gene)genes.get(k)).location.complementary) g.setColor(new Color(0, 168, 196));
					else g.setColor(new Color(0, 112, 168));
					// Spans of one pixel or less are drawn as a single line so short genes stay
					// visible when zoomed out.
					if(end - start > 1){
						// The gene whose left edge matches the hover rectangle is painted magenta;
						// mouseMoved snaps that rectangle to gene spans.
						if(selectionRect != null && selectionRect.x == 20 + start)
								g.setColor(Color.magenta);
						g.drawRect(20 + start, 250, end - start, 30);
						g.fillRect(20 + start, 250, end - start, 30);
					}else {
						g.drawLine(20 + start, 250, 20 + start, 280);
					}
					labelWidth = metrics.stringWidth(gene.name);
					// A name is drawn only if it fits inside its gene box.
					if(labelWidth < end - start){
						g.setColor(Color.white);
						g.drawString(gene.name, 20 + start + (end - start)/2 - labelWidth/2, 270);
					}
				}
			}

			if(matrixHeight > 0){
				matrix.paintMatrix(g, 20, 310 + matrixHeight + 25, 200, null, false, false);
				g.setFont(standardFont);
				g.drawString("Mapped: " + String.valueOf(matrix.getExperimentCount()) + " Experiments and " + String.valueOf(matchedGeneCount) + " Genes", 480, 310 + matrixHeight + 38);
				g.setColor(new Color(220, 220, 220));
				g.fillRect(20, 310, getWidth() - 40, matrixHeight + 1);
				// Each visible mapped gene gets one cell per experiment, at the same pixel span as
				// in the gene track, so expression lines up under the gene.
				for (int i = 0; i < mappedGenes.size(); ++i){
					Gene gene = (Gene)mappedGenes.get(i);
					if(gene.visible){
						start = gene.pixelStart;
						end = gene.pixelEnd;
						for (int j = 0; j < matrix.getExperimentCount(); ++j){
							g.setColor(matrix.getColor(matrix.getValue(j, gene.matrixIndex)));
							if(end - start > 1){
								g.drawRect(20 + start, 310 + j*matrix.getCellHeight(), end - start, matrix.getCellHeight());
								g.fillRect(20 + start, 310 + j*matrix.getCellHeight(), end - start, matrix.getCellHeight());
							}
							else g.drawLine(20 + start, 310 + j*matrix.getCellHeight(), 20 + start, 310 + (j + 1)*matrix.getCellHeight());
						}
					}
				}
				// Lines in the background color separate the experiment rows.
				if(ProgramProperties.getInstance().isGridVisible()){
					g.setColor(ProgramProperties.getInstance().getBackgroundColor());
					for (int i = 1; i < matrix.getExperimentCount(); ++i){
						g.drawLine(0, 310 + i*matrix.getCellHeight(), getWidth(), 310 + i*matrix.getCellHeight());
					}
				}
			}


			// Beside the map, the gradient legend runs green to black to red for -1.0, 0.0 and
			// 1.0, matching buildSimilarityMap's colors.
			if(mapSize > 0){
				g.drawImage(mapImage, 20, 380 + matrixHeight, this);
				g.setPaint(new GradientPaint(250, 0, Color.green, 350, 0, Color.black));
				g.drawRect(250, 320 + matrixHeight + 15, 100, 15);
				g.fillRect(250, 320 + matrixHeight + 15, 100, 15);
				g.setPaint(new GradientPaint(350, 0, Color.black, 450, 0, Color.red));
				g.drawRect(350, 320 + matrixHeight + 15, 100, 15);
				g.fillRect(350, 320 + matrixHeight + 15, 100, 15);

				Font smallFont = new Font("Dialog", Font.PLAIN, 10);
				g.setColor(ProgramProperties.getInstance().getTextColor());
				g.setFont(smallFont);
				metrics = g.getFontMetrics();
				int height = metrics.getHeight();
				int midValue = 0;
				// green is a negative correlation, red a positive one, as in the map
				g.drawString("-" + String.valueOf(1.0), 250, 320 + matrixHeight + 15 + 15 + 10);
				g.drawString("0.0", 350 - metrics.stringWidth("0.0")/2, 320 + matrixHeight + 15 + 15 + 10);
				labelWidth = metrics.stringWidth(String.valueOf(1.0));
				g.drawString(String.valueOf(1.0), 450 - labelWidth, 320 + matrixHeight + 15 + 15 + 10);
			}
			if(locations.size() > 0){
				g.setColor(new Color(220, 220, 220));
				g.drawRect(20, 300, getWidth() - 40, 30);
				g.fillRect(20, 300, getWidth() - 40, 30);
				int pos;
				for (int i = 0; i < locations.size(); ++i){
					// Each hit becomes a tick at its start base, with the same scale and strand
					// colors as the genes.
					pos = (int)Math.round((double)(((Location)locations.get(i)).start - viewStart)*scale);
					if(((Location)locations.get(i)).complementary) g.setColor(new Color(0, 168, 196));
					else g.setColor(new Color(0, 112, 168));
					g.drawLine(20 + pos, 300, 20 + pos, 330);
				}
			}
			// The drag rectangle is translucent so the genes under it stay visible.
			if(selectionRect != null && selecting){
				g.setColor(new Color(49, 106, 197));
				g.drawRect(selectionRect.x, selectionRect.y, selectionRect.width, selectionRect.height);
				g.setColor(new Color(198, 214, 239, 128));
				g.fillRect(selectionRect.x, selectionRect.y, selectionRect.width, selectionRect.height);
			}
			if(hoverRect != null){
				g.setColor(Color.magenta);
				g.drawRect(hoverRect.x, hoverRect.y, hoverRect.width, hoverRect.height);
				g.fillRect(hoverRect.x, hoverRect.y, hoverRect.width, hoverRect.height);
			}
			// The column and row stripes mark the map cell under the pointer.
			if(columnRect != null){
				g.setColor(new Color(255, 255, 255, 128));
				g.fillRect(columnRect.x, columnRect.y, columnRect.width, columnRect.height);
			}
			if(rowRect != null){
				g.setColor(new Color(255, 255, 255, 128));
				g.fillRect(rowRect.x, rowRect.y, rowRect.width, rowRect.height);
			}
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
		    RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		}

		/**
		 * The results of the last transcription factor scan or sequence search, as a table.
		 */
		public TableModel getSearchResultTableModel(){
			return createTableModel();
		}

		public String getSearchResultTitle(){
			return searchResultTitle;
		}

		public void setSearchResultTitle(String searchResultTitle){
			this.searchResultTitle = searchResultTitle;
		}

		public DefaultMutableTreeNode getSearchResultNode(){
			return searchResultNode;
		}

		public void setSearchResultNode(DefaultMutableTreeNode searchResultNode){
			this.searchResultNode = searchResultNode;
		}

		/**
		 * Shows the matrix's expression under the genes matched by name, and their correlations.
		 */
		public void mapExpressionData(ExpressionMatrix matrix){
			// Work runs on a background thread and this returns right away.
			loadMatrix(matrix);
		}

		public void refresh(){
			canvas.repaint();
		}

		/**
		 * Home appends the full range to the history even if it is already shown. Back and forward
		 * move the index by one and clamp it: with history [full, A, B] at index 2, back shows A,
		 * back shows full, and a further back stays on full.
		 */
		public void actionPerformed(ActionEvent evt) {
			//Handle button clicks
			AbstractButton button = (AbstractButton)evt.getSource();

			if (evt.getSource() == zoomHomeButton) {
				viewStart = 0;
				viewEnd = totalBases;
				zoomHistory.add(new Zoom(viewStart, viewEnd));
				zoomIndex = zoomHistory.size() - 1;
				updateLayout();
			}
			if (evt.getSource() == backButton) {
				if(zoomHistory.size() == 0) return;
				zoomIndex = Math.min(Math.max(0, zoomIndex - 1), zoomHistory.size() - 1);
				Zoom zoom = (Zoom)zoomHistory.get(zoomIndex);
				viewStart = zoom.start;
				viewEnd = zoom.end;
				updateLayout();
			}
			if (evt.getSource() == forwardButton) {
				if(zoomHistory.size() == 0) return;
				zoomIndex = Math.max(Math.min(zoomHistory.size() -1, zoomIndex + 1), 0);
				Zoom zoom = (Zoom)zoomHistory.get(zoomIndex);
				viewStart = zoom.start;
				viewEnd = zoom.end;
				updateLayout();
			}
		}

		/**
		 * A base range held in zoomHistory.
		 */
		public class Zoom {
			public Zoom(int viewStart, int viewEnd) {
				this.start = viewStart;
				this.end = viewEnd;
			}
			int start;
			int end;
		}

		/**
		 * Mouse tracking for hover highlights and drag-to-zoom, sharing the pixel spans, scale and
		 * overlay rectangles with paintContent.
		 */
		class MyListener extends MouseInputAdapter
		{
			/**
			 * Before each overlay moves, its old bounds are saved and the union of old and new is
			 * repainted, so the old highlight is erased in the same repaint.
			 */
			public void mouseMoved(MouseEvent evt)
		    {
				if(! ProgramProperties.getInstance().isMouseTracking()) return;
		        int x = evt.getX();
		        int y = evt.getY();
		        int newX;
		        int newY;
		        int newPosition;
		        Gene gene;
		        Gene mappedGene1;
		        Gene mappedGene2;
		        Rectangle rectangle;
		        // Over the gene track, x is clamped to 20..width-20, so newX - 20 runs 0..width-40
		        // and fits the width-39 slots of genesByPixel. At scale 0.2 with viewStart 1000, x
		        // 220 gives base 2000.
		        if(y >= 250 && y < 280 && x >= 10 && x < getWidth() - 10){
		        	newX = Math.min(Math.max(x, 20), getWidth() - 20);
		        	newPosition = (int)((newX - 20)/scale) + viewStart;
		        	gene = genesByPixel[newX - 20];
		        	if(selectionRect != null){
		        		oldSelectionRect.setBounds(selectionRect.x, selectionRect.y, selectionRect.width, selectionRect.height);
		        		// The selection snaps to the whole span of the gene under the pointer, or
		        		// shrinks to a zero-width line on an empty pixel.
		        		if(gene != null)
		        			selectionRect.setBounds(gene.pixelStart + 20, 250,  gene.pixelEnd - gene.pixelStart, 30);
		        		else selectionRect.setBounds(newX, 250, 0, 30);
		        		rectangle = selectionRect.union(oldSelectionRect);
		        		canvas.repaint(rectangle.x, rectangle.y,
		                    rectangle.width+1, rectangle.height+1);
		        	}else{
		        		if(gene != null)
		        			selectionRect = new Rectangle (gene.pixelStart + 20, 250, gene.pixelEnd - gene.pixelStart, 30);
		        		else selectionRect = new Rectangle (newX, 250, 0, 30);
		        		canvas.repaint(selectionRect.x, selectionRect.y,
		                    selectionRect.width+1, selectionRect.height+1);
		        	}
		        	if(gene != null){
		            	ProgramProperties.getInstance().setStatusText(" Position:" +
		            	        String.valueOf(newPosition) + " Gene:" + gene.name);
		            }
		            else {
		            	ProgramProperties.getInstance().setStatusText(" Position:" +
		            	        String.valueOf(newPosition));
		            }
		        }else if(y >= 380 + matrixHeight && y < 380 + matrixHeight + mapSize && x >= 20 && x < 20 + mapSize){
		        	newX = (x - 20)/ProgramProperties.getInstance().getCellSize();
		        	newY = (y - 380 - matrixHeight)/ProgramProperties.getInstance().getCellSize();
		        	newX = Math.min(Math.max(newX, 0), mappedGenes.size() - 1);

		        	mappedGene1 = (Gene)mappedGenes.get(newX);
		        	mappedGene2 = (Gene)mappedGenes.get(mappedGenes.size() - 1 - newY);
		        	rectangle = null;
		        	if(selectionRect != null){
		        		oldSelectionRect.setBounds(selectionRect.x, selectionRect.y, selectionRect.width, selectionRect.height);
		        		// The column gene is shown in the gene track through selectionRect, and
		        		// the highlight is dropped if that gene is outside the view.
		        		if(mappedGene1.visible){
		        			selectionRect.setBounds(mappedGene1.pixelStart + 20, 250,  mappedGene1.pixelEnd - mappedGene1.pixelStart, 30);
		        			rectangle = selectionRect.union(oldSelectionRect);
		        		}else{
		        			canvas.repaint(selectionRect.x, selectionRect.y,
			                selectionRect.width+1, selectionRect.height+1);
		        			selectionRect = null;
		        		}
		        	}else{
		        		if(mappedGene1.visible){
		        			selectionRect = new Rectangle (mappedGene1.pixelStart + 20, 250, mappedGene1.pixelEnd - mappedGene1.pixelStart, 30);
		        			rectangle = selectionRect;
		        		}
		        	}
		        	if(rectangle != null) canvas.repaint(rectangle.x, rectangle.y,
		                    rectangle.width+1, rectangle.height+1);

		        	rectangle = null;
		        	if(columnRect != null){
		        		oldColumnRect.setBounds(columnRect.x, columnRect.y, columnRect.width, columnRect.height);
		        		columnRect.setBounds(newX*ProgramProperties.getInstance().getCellSize() + 20, 380 + matrixHeight, ProgramProperties.getInstance().getCellSize(), mapSize);
		        		rectangle = columnRect.union(oldColumnRect);
		        	}else{
		        		columnRect = new Rectangle (newX*ProgramProperties.getInstance().getCellSize() + 20, 380 + matrixHeight, ProgramProperties.getInstance().getCellSize(), mapSize);
		        		rectangle = columnRect;
		        	}
		        	if(rectangle != null) canvas.repaint(rectangle.x, rectangle.y,
		                    rectangle.width+1, rectangle.height+1);
		        	rectangle = null;
		        	if(rowRect != null){
		        		oldRowRect.setBounds(rowRect.x, rowRect.y, rowRect.width, rowRect.height);
		        		rowRect.setBounds(20, 380 + matrixHeight + newY*ProgramProperties.getInstance().getCellSize(), mapSize, ProgramProperties.getInstance().getCellSize());
		        		rectangle = rowRect.union(oldRowRect);
		        	}else {
		        		rowRect = new Rectangle (20, 380 + matrixHeight + newY*ProgramProperties.getInstance().getCellSize(), mapSize, ProgramProperties.getInstance().getCellSize());
		        		rectangle = rowRect;
		        	}
		        	if(rectangle != null) canvas.repaint(rectangle.x, rectangle.y,
		                    rectangle.width+1, rectangle.height+1);
		        	rectangle = null;
		        	if(hoverRect != null){
		        		oldHoverRect.setBounds(hoverRect.x, hoverRect.y, hoverRect.width, hoverRect.height);
		        		// The row gene is shown in the gene track in magenta through hoverRect.
		        		if(mappedGene2.visible){
		        			hoverRect.setBounds(mappedGene2.pixelStart + 20, 250,  mappedGene2.pixelEnd - mappedGene2.pixelStart, 30);
		        			rectangle = hoverRect.union(oldHoverRect);
		        		}else{
		        			canvas.repaint(hoverRect.x, hoverRect.y,
			                hoverRect.width+1, hoverRect.height+1);
		        			hoverRect = null;
		        		}
		        	}else{
		        		if(mappedGene2.visible){
		        			hoverRect = new Rectangle (mappedGene2.pixelStart + 20, 250, mappedGene2.pixelEnd - mappedGene2.pixelStart, 30);
		        			rectangle = hoverRect;
		        		}
		        	}
		        	if(rectangle != null) canvas.repaint(rectangle.x, rectangle.y,
		                    rectangle.width+1, rectangle.height+1);
		        }else{
		        	if(selectionRect != null){
		            	canvas.repaint(selectionRect.x, selectionRect.y,
		                    selectionRect.width+1, selectionRect.height+1);
		            	selectionRect = null;
		        	}
		        	if(columnRect != null){
		            	canvas.repaint(columnRect.x, columnRect.y,
		                    columnRect.width+1, columnRect.height+1);
		            	columnRect = null;
		        	}
		        	if(rowRect != null){
		            	canvas.repaint(rowRect.x, rowRect.y,
		                    rowRect.width+1, rowRect.height+1);
		            	rowRect = null;
		        	}
		        	if(hoverRect != null){
		            	canvas.repaint(hoverRect.x, hoverRect.y,
		                    hoverRect.width+1, hoverRect.height+1);
		            	hoverRect = null;
		        	}
		        }
		    }

			/**
			 * selectionEnd is the base under the pointer, capped at totalBases before viewStart is
			 * added. The rectangle spans from the press x to the pointer, 50 pixels tall from y
			 * 240, and grows by 30 + matrixHeight when a matrix is shown so it also covers the
			 * strip.
			 */
			public void mouseDragged(MouseEvent event){
				int newX = event.getX();
				int newY = event.getY();
				dragX = newX;
				selectionEnd = Math.min((int)((double)(dragX - 20)/scale), totalBases) + viewStart;
				selecting = true;
				if(newX >= 10 && newX < getWidth() - 10){
					newX = Math.min(Math.max(newX, 20), getWidth() - 20);
					Rectangle rectangle;
					if(selectionRect != null){
	                	oldSelectionRect.setBounds(selectionRect.x, selectionRect.y, selectionRect.width, selectionRect.height);
	                	selectionRect.setBounds(dragStartX,
		                		240, dragX - dragStartX, 50);
	                	rectangle = selectionRect.union(oldSelectionRect);
	                	canvas.repaint(rectangle.x, rectangle.y,
	                            rectangle.width+1, rectangle.height+1);
	                }else{
	                	selectionRect = new Rectangle(dragStartX,
	                		240, dragX - dragStartX, 50);
	            	}
					if(matrixHeight > 0) selectionRect.height += 30 + matrixHeight;
	                canvas.repaint(selectionRect.x, selectionRect.y,
	                        selectionRect.width+1, selectionRect.height+1);
	            	ProgramProperties.getInstance().setStatusText("Selection start: " + String.valueOf(selectionStart) + "   Selection end: " + String.valueOf(selectionEnd));
				}else if(selectionRect != null){
	            	canvas.repaint(selectionRect.x, selectionRect.y,
	                    selectionRect.width+1, selectionRect.height+1);
	            	selectionRect = null;
	        	}
			}

			/**
			 * Base under the press, never below viewStart; dragX -1 marks that no drag has
			 * happened yet.
			 */
			public void mousePressed(MouseEvent event){
				dragStartX = event.getX();
				dragX = -1;
				selectionStart = Math.max((int)((double)(event.getX() - 20)/scale), 0) + viewStart;
			}

			/**
			 * A release without a drag only clears the overlay. After a drag, the view becomes the
			 * dragged range in either direction. If the user had gone back, the current range is
			 * appended first so the new zoom follows it; the first zoom seeds the history with the
			 * full range. Example: empty history, drag 1000..3000 gives [0..total, 1000..3000] at
			 * index 1.
			 */
			public void mouseReleased (MouseEvent event){
				selecting = false;
				if(selectionRect != null)
                	canvas.repaint(selectionRect.x, selectionRect.y,
	                    selectionRect.width+1, selectionRect.height+1);
				selectionRect = null;
				if(dragX == -1) return;
				if(zoomIndex < zoomHistory.size() - 1) zoomHistory.add(new Zoom(viewStart, viewEnd));
				viewStart = Math.min(selectionStart, selectionEnd);
				viewEnd = Math.max(selectionStart, selectionEnd);
				if(zoomHistory.size() == 0) zoomHistory.add(new Zoom(0, totalBases));
				zoomHistory.add(new Zoom(viewStart, viewEnd));
				zoomIndex = zoomHistory.size() - 1;
				updateLayout();
			}
		}
		public JPanel getCanvas() {
			return canvas;
		}
		/**
		 * Only the field changes; the layout slot and mouse listeners set up in the constructor
		 * stay on the first panel.
		 */
		public void setCanvas(JPanel canvas) {
			this.canvas = canvas;
		}
		public String getEntryName() {
			return entryName;
		}
		public void setEntryName(String entryName) {
			this.entryName = entryName;
		}
		public DefaultMutableTreeNode getTreeNode() {
			return treeNode;
		}
		public void setTreeNode(DefaultMutableTreeNode treeNode) {
			this.treeNode = treeNode;
		}
		public String getAccession() {
			return accession;
		}
		public void setAccession(String accession) {
			this.accession = accession;
		}
		public int getFirstIndex() {
			return firstIndex;
		}
		public void setFirstIndex(int firstIndex) {
			this.firstIndex = firstIndex;
		}
		public int getLastIndex() {
			return lastIndex;
		}
		public void setLastIndex(int lastIndex) {
			this.lastIndex = lastIndex;
		}
		/**
		 * Returns the value given to setColumnCount.
		 */
		public int getColumnCount2() {
			return columnCount;
		}
		public void setColumnCount(int columnCount) {
			this.columnCount = columnCount;
		}
		/**
		 * Returns the value given to setRowCount.
		 */
		public int getRowCount2() {
			return rowCount;
		}
		public void setRowCount(int rowCount) {
			this.rowCount = rowCount;
		}
		public String getComment() {
			return comment;
		}
		public void setComment(String comment) {
			this.comment = comment;
		}
		public Vector getLocations() {
			return locations;
		}
		/**
		 * The table model and paintContent read this field each time, so a new vector shows on the
		 * next repaint or table query.
		 */
		public void setLocations(Vector locations) {
			this.locations = locations;
		}
		public String getDefinition() {
			return definition;
		}
		/**
		 * A non-null definition ends the placeholder paint.
		 */
		public void setDefinition(String definition) {
			this.definition = definition;
		}
		public String getDivision() {
			return division;
		}
		public void setDivision(String division) {
			this.division = division;
		}
		public String getLocus() {
			return locus;
		}
		public void setLocus(String locus) {
			this.locus = locus;
		}
		public Vector getGenes() {
			return genes;
		}
		/**
		 * Pixel spans for the new genes are set by the next updateLayout or width change.
		 */
		public void setGenes(Vector genes) {
			this.genes = genes;
		}
		public String getKeywords() {
			return keywords;
		}
		public void setKeywords(String keywords) {
			this.keywords = keywords;
		}
		public String getLastUpdate() {
			return lastUpdate;
		}
		public void setLastUpdate(String lastUpdate) {
			this.lastUpdate = lastUpdate;
		}
		public String getLineage() {
			return lineage;
		}
		public void setLineage(String lineage) {
			this.lineage = lineage;
		}
		public String getMoleculeType() {
			return moleculeType;
		}
		public void setMoleculeType(String moleculeType) {
			this.moleculeType = moleculeType;
		}
		public String getOrganism() {
			return organism;
		}
		public void setOrganism(String organism) {
			this.organism = organism;
		}
		public int getViewEnd() {
			return viewEnd;
		}
		/**
		 * scale divides by viewEnd - viewStart, so the range must be non-empty before the next
		 * layout or paint.
		 */
		public void setViewEnd(int viewEnd) {
			this.viewEnd = viewEnd;
		}
		public int getTotalBases() {
			return totalBases;
		}
		/**
		 * Used as the full range by the home button and as the upper cap while dragging.
		 */
		public void setTotalBases(int totalBases) {
			this.totalBases = totalBases;
		}
		public String getShape() {
			return shape;
		}
		public void setShape(String shape) {
			this.shape = shape;
		}
		public String getSource() {
			return source;
		}
		public void setSource(String source) {
			this.source = source;
		}
		public long getTimestamp() {
			return timestamp;
		}
		public void setTimestamp(long timestamp) {
			this.timestamp = timestamp;
		}
		public String getVersion() {
			return version;
		}
		public void setVersion(String version) {
			this.version = version;
		}

	}

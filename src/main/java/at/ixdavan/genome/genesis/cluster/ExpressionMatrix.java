package at.ixdavan.genome.genesis.cluster;

import at.ixdavan.genome.genesis.Genesis;
import at.ixdavan.genome.genesis.Group;
import at.ixdavan.genome.genesis.ProgramProperties;
import at.ixdavan.genome.genesis.exceptions.CalculationFailedException;
import at.ixdavan.genome.util.FloatMatrix;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.TreeSet;
import java.util.Vector;
import javax.swing.JFileChooser;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.tigr.microarray.mev.cluster.gui.IData;

/**
 * The expression data model: genes (rows) by experiments (columns), float values with NaN for a
 * missing value, with names, groups, statistics, distances and the heat-map image.
 * Gene order on screen is a permutation (order) over the stored rows; sorting changes only it.
 * Distance codes (Distance menu): 0 default (Euclidean), 1 Pearson, 2 cosine, 3 covariance,
 * 4 Euclidean, 5 average dot product, 6 Pearson uncentered, 7 Pearson squared, 8 Manhattan,
 * 9 Spearman, 10 Kendall's tau, 11 mutual information, 12 Chebychev, 13 mismatch,
 * 14 Mahalanobis. Similarities s are returned as the distance 1 - s (covariance and dot product
 * as -s); the absolute switch takes |s| first.
 */
public class ExpressionMatrix implements IData
{
	private static Log log = LogFactory.getLog(ExpressionMatrix.class);

	public int rows;
	public int columns;
	public float[][] values;
	public int columnCount;

	private int valueType;
	private String[] experimentNames;
	private String[] experimentDescriptions;
	private boolean hasExperimentDescriptions;
	private String[] uniqueIds;
	private String[] geneNames;
	private String[] sequences;
	private Vector<Vector<String>> rowNames = new Vector<Vector<String>>();
	private float[] backgroundValues;
	private boolean hasBackgroundValues;
	private float[] geneFactors;
	private boolean hasGeneFactors;
	private float[] experimentFactors;
	private boolean hasExperimentFactors;
	private boolean transformed;
	private Frame parentFrame;

	// statistics per gene, from calculateStatistics
	private float[] means;
	private float[] deviations;
	private float[] minima;
	private float[] maxima;

	// display
	private int[] order;
	private float[][] displayValues;
	private int genesPerPage;
	private int firstDisplayedGene;
	private int numberOfDisplayedGenes;
	private int gapSize = 5;
	private float maximum = 3f;
	private int mode;
	private int selectedGene = -1;
	private int selectedSample = -1;
	private TreeSet<Integer> geneGaps = new TreeSet<Integer>();
	private TreeSet<Integer> sampleGaps = new TreeSet<Integer>();
	private TreeSet<Integer> searchHits = new TreeSet<Integer>();
	private Group markedGroup;
	private int[] frames;
	private Color[] frameColors;
	private BufferedImage image;
	private boolean imageReady;
	private int labelWidth;

	private Vector<Group> geneGroups = new Vector<Group>();
	private Vector<Group> sampleGroups = new Vector<Group>();

	private int distanceFunction;
	private boolean absoluteDistance;
	private FloatMatrix geneCovariance;

	public ExpressionMatrix(int numberOfGenes, int valueType, int numberOfExperiments)
	{
		this.valueType = valueType;
		rows = numberOfGenes;
		columns = numberOfExperiments;
		columnCount = columns;
		values = new float[rows][columns];
		experimentNames = new String[columns];
		experimentDescriptions = new String[columns];
		for (int j = 0; j < columns; j++)
			experimentNames[j] = "Experiment " + (j + 1);
		uniqueIds = new String[rows];
		geneNames = new String[rows];
		sequences = new String[rows];
		for (int i = 0; i < rows; i++)
			uniqueIds[i] = String.valueOf(i + 1);
		genesPerPage = rows;
		numberOfDisplayedGenes = rows;
		restoreOriginalOrder();
	}

	/**
	 * @return a new matrix with experiments as genes: experiment names become the unique IDs and
	 *         experiment descriptions the gene names, and the other way round
	 */
	public ExpressionMatrix transpose()
	{
		ExpressionMatrix t = new ExpressionMatrix(columns, valueType, rows);
		for (int i = 0; i < rows; i++)
		{
			t.experimentNames[i] = uniqueIds[i];
			t.experimentDescriptions[i] = geneNames[i];
			for (int j = 0; j < columns; j++)
				t.values[j][i] = values[i][j];
		}
		for (int j = 0; j < columns; j++)
		{
			t.uniqueIds[j] = experimentNames[j];
			t.geneNames[j] = experimentDescriptions[j];
		}
		t.transformed = transformed;
		t.maximum = maximum;
		t.distanceFunction = distanceFunction;
		t.absoluteDistance = absoluteDistance;
		t.parentFrame = parentFrame;
		t.calculateStatistics();
		t.updateValues();
		return t;
	}

	public int getNumberOfGenes()
	{
		return rows;
	}

	public int getNumberOfExperiments()
	{
		return columns;
	}

	public int getGeneCount()
	{
		return rows;
	}

	public int getSampleCount()
	{
		return columns;
	}

	public int getExperimentCount()
	{
		return columns;
	}

	public int getRowCount()
	{
		return rows;
	}

	public int getColumnCount()
	{
		return columns;
	}

	// ------------------------------------------------------------ paging

	public int getGenesPerPage()
	{
		return genesPerPage;
	}

	public void setGenesPerPage(int genesPerPage)
	{
		this.genesPerPage = Math.max(1, genesPerPage);
	}

	public int getPageSize()
	{
		return genesPerPage;
	}

	public void setNumberOfDisplayedGenes(int numberOfGenes)
	{
		numberOfDisplayedGenes = numberOfGenes;
	}

	public int getNumberOfDisplayedGenes()
	{
		return Math.max(0, Math.min(numberOfDisplayedGenes, rows - firstDisplayedGene));
	}

	public void setFirstDisplayedGene(int firstGene)
	{
		firstDisplayedGene = Math.max(0, Math.min(firstGene, rows));
	}

	public int getFirstDisplayedGene()
	{
		return firstDisplayedGene;
	}

	public void setStartRow(int row)
	{
		setFirstDisplayedGene(row);
	}

	public void setRowCount(int rowCount)
	{
		setNumberOfDisplayedGenes(rowCount);
	}

	public void setColumnCount(int columnCount)
	{
		this.columnCount = columnCount;
	}

	/**
	 * Shows only the genes (Integer), in their order, from the top, and draws their image.
	 */
	public void refresh(Vector genes, boolean geneGapsShown, boolean sampleGapsShown)
	{
		int[] rank = new int[rows];
		Arrays.fill(rank, genes.size());
		for (int p = 0; p < genes.size(); p++)
			rank[((Integer) genes.get(p)).intValue()] = p;
		sortGenes((a, b) -> Integer.compare(rank[a], rank[b]));
		firstDisplayedGene = 0;
		numberOfDisplayedGenes = genes.size();
		calculateImage(geneGapsShown, sampleGapsShown);
	}

	/**
	 * @return the position of the gene in the current (sorted) order
	 */
	public int getDisplayPosition(int gene)
	{
		for (int p = 0; p < order.length; p++)
			if (order[p] == gene)
				return p;
		return -1;
	}

	/**
	 * @return the gene shown at a position of the current order
	 */
	public int getGeneAt(int position)
	{
		return order[position];
	}

	// ------------------------------------------------------------ values and names

	public float get(int gene, int experiment)
	{
		return values[gene][experiment];
	}

	public void set(int gene, int experiment, float value)
	{
		values[gene][experiment] = value;
	}

	public float getValue(int experiment, int gene)
	{
		return values[gene][experiment];
	}

	public void setExperimentName(int experiment, String name)
	{
		experimentNames[experiment] = name;
	}

	public String getExperimentName(int experiment)
	{
		return experimentNames[experiment];
	}

	public void setExperimentDescription(int experiment, String description)
	{
		experimentDescriptions[experiment] = description;
	}

	public void setHasExperimentDescriptions(boolean hasDescriptions)
	{
		hasExperimentDescriptions = hasDescriptions;
	}

	public Vector getColumnNames()
	{
		return new Vector<String>(Arrays.asList(experimentNames));
	}

	public void setColumnNames(Vector<String> columnNames)
	{
		for (int j = 0; j < columns && j < columnNames.size(); j++)
			experimentNames[j] = columnNames.get(j);
	}

	/**
	 * @param geneIds one entry per gene: the unique ID, or a String[] of unique ID and gene name
	 */
	public void setGeneIds(Vector geneIds)
	{
		for (int i = 0; i < rows && i < geneIds.size(); i++)
		{
			Object id = geneIds.get(i);
			if (id instanceof String[])
			{
				String[] parts = (String[]) id;
				uniqueIds[i] = parts[0];
				geneNames[i] = parts.length > 1 ? parts[1] : null;
			}
			else
				uniqueIds[i] = String.valueOf(id);
		}
	}

	/**
	 * Row names of one data set (frame) of a merged matrix; those of frame 0 are the unique IDs.
	 */
	public void setRowNames(int frame, Vector<String> names)
	{
		while (rowNames.size() <= frame)
			rowNames.add(null);
		rowNames.set(frame, names);
		if (frame == 0)
			setGeneIds(names);
	}

	public Vector getIds()
	{
		return new Vector<String>(Arrays.asList(uniqueIds));
	}

	public String getId(int gene)
	{
		return uniqueIds[gene];
	}

	public String getUniqueID(int gene)
	{
		return uniqueIds[gene];
	}

	public String getUniqueId(int gene)
	{
		return uniqueIds[gene];
	}

	public String getUniqueId(int frame, int gene)
	{
		return frame < rowNames.size() && rowNames.get(frame) != null ? rowNames.get(frame).get(gene) : uniqueIds[gene];
	}

	/**
	 * @return the name of a data set (frame) of a merged matrix, e.g. "Organism1" for the first
	 */
	public String getOrganismName(int frame)
	{
		return "Organism" + (frame + 1);
	}

	/**
	 * Gene names are kept per row, the same for every frame.
	 */
	public String getGeneName(int frame, int gene)
	{
		return getGeneName(gene);
	}

	public boolean hasGeneNames()
	{
		for (String name : geneNames)
			if (name != null && name.length() > 0)
				return true;
		return false;
	}

	public String getGeneName(int gene)
	{
		return geneNames[gene] == null ? "" : geneNames[gene];
	}

	public String getSequence(int gene)
	{
		return sequences[gene];
	}

	public void setBackgroundValues(float[] values)
	{
		backgroundValues = values;
	}

	public void setHasBackgroundValues(boolean hasValues)
	{
		hasBackgroundValues = hasValues;
	}

	public void setGeneFactors(float[] factors)
	{
		geneFactors = factors;
	}

	public void setHasGeneFactors(boolean hasFactors)
	{
		hasGeneFactors = hasFactors;
	}

	public void setExperimentFactors(float[] factors)
	{
		experimentFactors = factors;
	}

	public void setHasExperimentFactors(boolean hasFactors)
	{
		hasExperimentFactors = hasFactors;
	}

	public void setParentFrame(Frame parentFrame)
	{
		this.parentFrame = parentFrame;
	}

	public boolean isTransformed()
	{
		return transformed;
	}

	public boolean hasRowWeights()
	{
		return hasGeneFactors;
	}

	public boolean hasColumnWeights()
	{
		return hasExperimentFactors;
	}

	public boolean hasRowAnnotations()
	{
		return hasGeneNames();
	}

	public float getRowWeight(int row)
	{
		return hasGeneFactors ? geneFactors[row] : 1f;
	}

	/**
	 * @return the background value of the gene, NaN without background values
	 */
	public float getRowScore(int row)
	{
		return hasBackgroundValues ? backgroundValues[row] : Float.NaN;
	}

	public float[] getRowFactors()
	{
		if (hasGeneFactors)
			return geneFactors;
		float[] ones = new float[rows];
		Arrays.fill(ones, 1f);
		return ones;
	}

	public void setFrames(int[] frames)
	{
		this.frames = frames;
	}

	public void setFrameColors(Color[] frameColors)
	{
		this.frameColors = frameColors;
	}

	public int getMode()
	{
		return mode;
	}

	public void setMode(int mode)
	{
		this.mode = mode;
	}

	// ------------------------------------------------------------ statistics

	/**
	 * Mean, standard deviation (n - 1), minimum and maximum of every gene over its present values.
	 */
	public void calculateStatistics()
	{
		means = new float[rows];
		deviations = new float[rows];
		minima = new float[rows];
		maxima = new float[rows];
		for (int i = 0; i < rows; i++)
		{
			float[] present = present(values[i]);
			means[i] = mean(present);
			deviations[i] = (float) Math.sqrt(variance(present));
			minima[i] = Float.NaN;
			maxima[i] = Float.NaN;
			for (float v : present)
			{
				minima[i] = Float.isNaN(minima[i]) ? v : Math.min(minima[i], v);
				maxima[i] = Float.isNaN(maxima[i]) ? v : Math.max(maxima[i], v);
			}
		}
		geneCovariance = null;
	}

	private void checkStatistics()
	{
		if (means == null || means.length != rows)
			calculateStatistics();
	}

	private static float[] present(float[] vector)
	{
		int n = 0;
		float[] present = new float[vector.length];
		for (float v : vector)
			if (!Float.isNaN(v))
				present[n++] = v;
		return Arrays.copyOf(present, n);
	}

	private static float mean(float[] v)
	{
		double sum = 0;
		for (float x : v)
			sum += x;
		return v.length == 0 ? Float.NaN : (float) (sum / v.length);
	}

	private static float variance(float[] v)
	{
		float mean = mean(v);
		double sum = 0;
		for (float x : v)
			sum += (x - mean) * (x - mean);
		return v.length < 2 ? Float.NaN : (float) (sum / (v.length - 1));
	}

	private static float median(float[] v)
	{
		if (v.length == 0)
			return Float.NaN;
		float[] s = v.clone();
		Arrays.sort(s);
		return s.length % 2 == 1 ? s[s.length / 2] : (s[s.length / 2 - 1] + s[s.length / 2]) / 2f;
	}

	// ------------------------------------------------------------ Adjust menu

	private interface Adjustment
	{
		float apply(float value, float[] present);
	}

	/**
	 * Applies an adjustment to each gene (or each experiment); missing values stay missing.
	 */
	private void adjust(boolean genes, Adjustment adjustment)
	{
		int n = genes ? rows : columns;
		for (int k = 0; k < n; k++)
		{
			float[] vector = new float[genes ? columns : rows];
			for (int m = 0; m < vector.length; m++)
				vector[m] = genes ? values[k][m] : values[m][k];
			float[] present = present(vector);
			for (int m = 0; m < vector.length; m++)
			{
				float v = vector[m];
				if (Float.isNaN(v))
					continue;
				v = adjustment.apply(v, present);
				if (genes)
					values[k][m] = v;
				else
					values[m][k] = v;
			}
		}
		calculateStatistics();
	}

	/** log2 of each value; values of 0 or below become missing. */
	public void log2Transform()
	{
		adjust(true, (v, p) -> v > 0 ? (float) (Math.log(v) / Math.log(2)) : Float.NaN);
		transformed = true;
	}

	public void log10ToLog2()
	{
		adjust(true, (v, p) -> (float) (v * Math.log(10) / Math.log(2)));
		transformed = true;
	}

	/** y = sign(x) * log10(x) for x >= 1, else y = 0 */
	public void log10TransformPValues()
	{
		adjust(true, (v, p) -> v >= 1 ? (float) (Math.signum(v) * Math.log10(v)) : 0f);
	}

	/** (value - mean) / standard deviation */
	public void normalizeGenes()
	{
		adjust(true, (v, p) -> (v - mean(p)) / (float) Math.sqrt(variance(p)));
	}

	public void divideGenesByRMS()
	{
		adjust(true, (v, p) -> v / rms(p));
	}

	public void divideGenesBySD()
	{
		adjust(true, (v, p) -> v / (float) Math.sqrt(variance(p)));
	}

	public void divideGenesByVariance()
	{
		adjust(true, (v, p) -> v / variance(p));
	}

	public void meanCenterGenes()
	{
		adjust(true, (v, p) -> v - mean(p));
	}

	public void medianCenterGenes()
	{
		adjust(true, (v, p) -> v - median(p));
	}

	/** 1 above the gene's mean, -1 below it, 0 at it */
	public void makeDigitalGenes()
	{
		adjust(true, (v, p) -> Math.signum(v - mean(p)));
	}

	public void normalizeExperiments()
	{
		adjust(false, (v, p) -> (v - mean(p)) / (float) Math.sqrt(variance(p)));
	}

	public void divideExperimentsByRMS()
	{
		adjust(false, (v, p) -> v / rms(p));
	}

	public void divideExperimentsBySD()
	{
		adjust(false, (v, p) -> v / (float) Math.sqrt(variance(p)));
	}

	public void divideExperimentsByVariance()
	{
		adjust(false, (v, p) -> v / variance(p));
	}

	public void meanCenterExperiments()
	{
		adjust(false, (v, p) -> v - mean(p));
	}

	public void medianCenterExperiments()
	{
		adjust(false, (v, p) -> v - median(p));
	}

	public void makeDigitalExperiments()
	{
		adjust(false, (v, p) -> Math.signum(v - mean(p)));
	}

	private static float rms(float[] v)
	{
		double sum = 0;
		for (float x : v)
			sum += x * x;
		return (float) Math.sqrt(sum / v.length);
	}

	// ------------------------------------------------------------ Filter menu

	/**
	 * @return the genes with at least this many values present
	 */
	public Vector<Integer> getGenesWithValuesPresent(int valuesPresent)
	{
		Vector<Integer> genes = new Vector<Integer>();
		for (int i = 0; i < rows; i++)
			if (present(values[i]).length >= valuesPresent)
				genes.add(Integer.valueOf(i));
		return genes;
	}

	/**
	 * @param coefficient in percent: genes whose standard deviation is at least this share of the
	 *        absolute mean pass
	 */
	public Vector<Integer> filterByCoefficientOfVariation(float coefficient)
	{
		checkStatistics();
		Vector<Integer> genes = new Vector<Integer>();
		for (int i = 0; i < rows; i++)
			if (deviations[i] / Math.abs(means[i]) * 100f >= coefficient)
				genes.add(Integer.valueOf(i));
		return genes;
	}

	/**
	 * @return the genes whose standard deviation is at least the given value
	 */
	public Vector<Integer> filterByStandardDeviation(float deviation)
	{
		checkStatistics();
		Vector<Integer> genes = new Vector<Integer>();
		for (int i = 0; i < rows; i++)
			if (deviations[i] >= deviation)
				genes.add(Integer.valueOf(i));
		return genes;
	}

	/**
	 * @return the genes whose range (maximum - minimum) is at least the given value
	 */
	public Vector<Integer> filterByRange(float range)
	{
		checkStatistics();
		Vector<Integer> genes = new Vector<Integer>();
		for (int i = 0; i < rows; i++)
			if (maxima[i] - minima[i] >= range)
				genes.add(Integer.valueOf(i));
		return genes;
	}

	/**
	 * @return the first count genes (top) and/or the last count genes (bottom) of the current
	 *         order, in that order
	 */
	public int[] getExtremeGenes(int count, boolean top, boolean bottom)
	{
		TreeSet<Integer> positions = new TreeSet<Integer>();
		for (int p = 0; p < Math.min(count, rows); p++)
		{
			if (top)
				positions.add(Integer.valueOf(p));
			if (bottom)
				positions.add(Integer.valueOf(rows - 1 - p));
		}
		int[] genes = new int[positions.size()];
		int k = 0;
		for (Integer p : positions)
			genes[k++] = order[p.intValue()];
		return genes;
	}

	public void saveExtremeGenes(Genesis genesis, int count, boolean top, boolean bottom)
	{
		saveGenes(genesis, null, getExtremeGenes(count, top, bottom), null, null, true);
	}

	// ------------------------------------------------------------ Sort menu

	private Integer[] sortedGenes(Comparator<Integer> comparator)
	{
		Integer[] genes = new Integer[rows];
		for (int i = 0; i < rows; i++)
			genes[i] = Integer.valueOf(order[i]);
		Arrays.sort(genes, comparator);
		return genes;
	}

	private void sortGenes(Comparator<Integer> comparator)
	{
		Integer[] genes = sortedGenes(comparator);
		for (int i = 0; i < rows; i++)
			order[i] = genes[i].intValue();
		imageReady = false;
	}

	/** higher first, missing last */
	private static int compareDescending(float a, float b)
	{
		if (Float.isNaN(a) || Float.isNaN(b))
			return Boolean.compare(Float.isNaN(a), Float.isNaN(b));
		return Float.compare(b, a);
	}

	/** Genes by their value in one experiment, highest first. */
	public void sortByColumn(int column)
	{
		sortGenes((a, b) -> compareDescending(values[a][column], values[b][column]));
	}

	/** Genes by the experiment of their highest value, then by that value (highest first). */
	public void sortByExperimentExpression(Genesis genesis)
	{
		int[] peak = new int[rows];
		for (int i = 0; i < rows; i++)
			for (int j = 0; j < columns; j++)
				if (compareDescending(values[i][j], values[i][peak[i]]) < 0)
					peak[i] = j;
		sortGenes((a, b) -> peak[a] != peak[b] ? Integer.compare(peak[a], peak[b]) : compareDescending(values[a][peak[a]], values[b][peak[b]]));
	}

	/** Genes by their distance to the gene (current distance function), nearest first. */
	public void sortBySimilarity(int gene)
	{
		if (gene < 0)
			return;
		float[] distance = new float[rows];
		for (int i = 0; i < rows; i++)
			distance[i] = i == gene ? Float.NEGATIVE_INFINITY : getGeneDistance(gene, i, null);
		sortGenes((a, b) -> compareDescending(-distance[a], -distance[b]));
	}

	public void sortByUniqueId()
	{
		sortGenes((a, b) -> String.valueOf(uniqueIds[a]).compareToIgnoreCase(String.valueOf(uniqueIds[b])));
	}

	public void sortByGeneName()
	{
		sortGenes((a, b) -> getGeneName(a).compareToIgnoreCase(getGeneName(b)));
	}

	/** Genes of the first gene group first, then of the second, ..., then the rest. */
	public void sortByGroups()
	{
		int[] rank = new int[rows];
		Arrays.fill(rank, geneGroups.size());
		for (int g = geneGroups.size() - 1; g >= 0; g--)
			for (int gene : geneGroups.get(g).getElements())
				rank[gene] = g;
		sortGenes((a, b) -> Integer.compare(rank[a], rank[b]));
	}

	/**
	 * Moves the genes to the top of the order, in their order; the others follow in theirs.
	 *
	 * @param gap whether a gene gap follows the moved genes
	 * @param changed whether the matrix then tells that its order changed
	 */
	public void reorderGenes(Vector genes, boolean gap, boolean changed)
	{
		boolean[] moved = new boolean[rows];
		int[] newOrder = new int[rows];
		int k = 0;
		for (Object gene : genes)
			if (!moved[((Integer)gene).intValue()])
			{
				moved[((Integer)gene).intValue()] = true;
				newOrder[k++] = ((Integer)gene).intValue();
			}
		int first = k;
		for (int p = 0; p < rows; p++)
			if (!moved[order[p]])
				newOrder[k++] = order[p];
		order = newOrder;
		if (gap && first > 0 && first < rows)
			addGeneGap(order[first]);
		imageReady = false;
		if (changed)
			fireMatrixChanged(20);
	}

	public void restoreOriginalOrder()
	{
		order = new int[rows];
		for (int i = 0; i < rows; i++)
			order[i] = i;
		imageReady = false;
	}

	/**
	 * Tells the matrix that values (change 10) or the order (20) changed: the image is redrawn.
	 */
	public void fireMatrixChanged(int change)
	{
		if (change != 20)
			calculateStatistics();
		imageReady = false;
	}

	// ------------------------------------------------------------ selection, search, gaps, scale

	public int getSelectedGene()
	{
		return selectedGene;
	}

	public void setSelectedGene(int gene)
	{
		selectedGene = gene;
	}

	public int getSelectedSample()
	{
		return selectedSample;
	}

	public void setSelectedSample(int sample)
	{
		selectedSample = sample;
	}

	/** Marks a gene found by a search. */
	public void addSearchHit(int gene)
	{
		searchHits.add(Integer.valueOf(gene));
	}

	public boolean isSearchResult(int gene)
	{
		return searchHits.contains(Integer.valueOf(gene));
	}

	public void clearSearch()
	{
		searchHits.clear();
	}

	/** A gap before the selected gene (a gene index) in the image. */
	public void addGeneGap(int gene)
	{
		if (gene >= 0)
			geneGaps.add(Integer.valueOf(gene));
	}

	public void clearGeneGaps()
	{
		geneGaps.clear();
	}

	public void addSampleGap(int sample)
	{
		if (sample >= 0)
			sampleGaps.add(Integer.valueOf(sample));
	}

	public boolean isSampleGap(int sample)
	{
		return sampleGaps.contains(Integer.valueOf(sample));
	}

	public void clearSampleGaps()
	{
		sampleGaps.clear();
	}

	/** The colour scale reaches the largest absolute value. */
	public void adjustToMaximum()
	{
		float max = 0f;
		for (float[] row : values)
			for (float v : row)
				if (!Float.isNaN(v))
					max = Math.max(max, Math.abs(v));
		if (max > 0)
			maximum = max;
	}

	public void setMaximum(float maximum)
	{
		this.maximum = maximum;
	}

	public float getMaximum()
	{
		return maximum;
	}

	// ------------------------------------------------------------ groups

	/**
	 * @return a new gene group (type 0), kept in the matrix's gene groups
	 */
	public Group createGroup(String name, int[] elements, Color color)
	{
		Group group = new Group(name, 0, elements, color);
		geneGroups.add(group);
		return group;
	}

	/**
	 * @return the index of the first gene group that holds the gene, -1 if none does
	 */
	public int getClusterAffiliation(int gene)
	{
		for (int g = 0; g < geneGroups.size(); g++)
			if (geneGroups.get(g).getMembers().contains(Integer.valueOf(gene)))
				return g;
		return -1;
	}

	/**
	 * @param elements the genes, as numbers (Float or Integer)
	 * @return a new gene group (type 0), kept in the matrix's gene groups
	 */
	public Group createGroup(String name, Vector elements, Color color)
	{
		int[] genes = new int[elements.size()];
		for (int i = 0; i < genes.length; i++)
			genes[i] = ((Number) elements.get(i)).intValue();
		return createGroup(name, genes, color);
	}

	/**
	 * @return for each gene the gene group it belongs to, the last one if several, or null
	 */
	public Vector<Group> getGeneAssignments()
	{
		Vector<Group> assignments = new Vector<Group>();
		assignments.setSize(rows);
		for (Group group : geneGroups)
			for (int gene : group.getElements())
				assignments.set(gene, group);
		return assignments;
	}

	/**
	 * @return the font of the group legend drawn over the 3-D views
	 */
	public Font getOverlaySettings()
	{
		return new Font("Dialog", Font.PLAIN, 12);
	}

	public Vector getGeneGroups()
	{
		return geneGroups;
	}

	public Vector getSampleGroups()
	{
		return sampleGroups;
	}

	public void removeGroup(Group group)
	{
		geneGroups.remove(group);
		sampleGroups.remove(group);
		if (markedGroup == group)
			markedGroup = null;
	}

	/** The image frames the genes of this group in its colour. */
	public void markGroup(Group group)
	{
		markedGroup = group;
	}

	// ------------------------------------------------------------ distances

	public int getDistanceType()
	{
		return distanceFunction;
	}

	public int getDistanceFunction()
	{
		return distanceFunction;
	}

	public void setDistanceFunction(int distanceFunction)
	{
		this.distanceFunction = distanceFunction;
	}

	public boolean isAbsoluteDistance()
	{
		return absoluteDistance;
	}

	public void setAbsoluteDistance(boolean absoluteDistance)
	{
		this.absoluteDistance = absoluteDistance;
	}

	public float getGeneDistance(int gene1, int gene2, Object options)
	{
		return getDistance(values[gene1], values[gene2]);
	}

	/**
	 * @return the distance of two gene profiles, e.g. of a gene and a cluster centroid
	 */
	public float getDistance(float[] profile1, float[] profile2)
	{
		if (distanceFunction == 14 && geneCovariance == null)
			geneCovariance = covariance(values);
		return distance(profile1, profile2, geneCovariance);
	}

	public float getSampleDistance(int sample1, int sample2)
	{
		float[][] t = new float[columns][rows];
		for (int i = 0; i < rows; i++)
			for (int j = 0; j < columns; j++)
				t[j][i] = values[i][j];
		return distance(t[sample1], t[sample2], distanceFunction == 14 ? covariance(t) : null);
	}

	/**
	 * @return the Pearson correlation of two genes
	 */
	public float getCorrelation(int gene1, int gene2, Object options) throws CalculationFailedException
	{
		float r = pearson(pairs(values[gene1], values[gene2]));
		if (Float.isNaN(r))
			throw new CalculationFailedException("Too few values present in genes " + uniqueIds[gene1] + " and " + uniqueIds[gene2]);
		return r;
	}

	/**
	 * The distance of two vectors with the current function; pairs with a missing value are left
	 * out (Mahalanobis counts a missing difference as 0).
	 */
	private float distance(float[] a, float[] b, FloatMatrix covarianceMatrix)
	{
		float[][] p = pairs(a, b);
		float[] x = p[0];
		float[] y = p[1];
		int n = x.length;
		double sum = 0;
		float s;
		switch (distanceFunction)
		{
			case 8:
				for (int i = 0; i < n; i++)
					sum += Math.abs(x[i] - y[i]);
				return (float) sum;
			case 12:
				for (int i = 0; i < n; i++)
					sum = Math.max(sum, Math.abs(x[i] - y[i]));
				return (float) sum;
			case 13:
				for (int i = 0; i < n; i++)
					if (Math.signum(x[i]) != Math.signum(y[i]))
						sum++;
				return (float) (sum / n);
			case 14:
				return mahalanobisDistance(a, b, covarianceMatrix);
			case 1:
				s = pearson(p);
				break;
			case 2:
			case 6:
				s = dot(x, y) / (float) Math.sqrt(dot(x, x) * dot(y, y));
				break;
			case 7:
				s = pearson(p);
				return 1f - s * s;
			case 3:
				s = covariance(x, y);
				return -(absoluteDistance ? Math.abs(s) : s);
			case 5:
				s = dot(x, y) / n;
				return -(absoluteDistance ? Math.abs(s) : s);
			case 9:
				s = pearson(new float[][] {ranks(x), ranks(y)});
				break;
			case 10:
				s = kendallsTau(x, y);
				break;
			case 11:
				return 1f - mutualInformation(x, y);
			default:
				for (int i = 0; i < n; i++)
					sum += (x[i] - y[i]) * (x[i] - y[i]);
				return (float) Math.sqrt(sum);
		}
		return 1f - (absoluteDistance ? Math.abs(s) : s);
	}

	private static float[][] pairs(float[] a, float[] b)
	{
		float[] x = new float[a.length];
		float[] y = new float[a.length];
		int n = 0;
		for (int i = 0; i < a.length; i++)
			if (!Float.isNaN(a[i]) && !Float.isNaN(b[i]))
			{
				x[n] = a[i];
				y[n++] = b[i];
			}
		return new float[][] {Arrays.copyOf(x, n), Arrays.copyOf(y, n)};
	}

	private static float dot(float[] x, float[] y)
	{
		double sum = 0;
		for (int i = 0; i < x.length; i++)
			sum += x[i] * y[i];
		return (float) sum;
	}

	private static float covariance(float[] x, float[] y)
	{
		float mx = mean(x);
		float my = mean(y);
		double sum = 0;
		for (int i = 0; i < x.length; i++)
			sum += (x[i] - mx) * (y[i] - my);
		return (float) (sum / (x.length - 1));
	}

	private static float pearson(float[][] p)
	{
		return covariance(p[0], p[1]) / (float) Math.sqrt(variance(p[0]) * variance(p[1]));
	}

	/** ranks from 1, ties get their average rank */
	private static float[] ranks(float[] v)
	{
		float[] r = new float[v.length];
		for (int i = 0; i < v.length; i++)
		{
			int less = 0;
			int equal = 0;
			for (float w : v)
			{
				if (w < v[i])
					less++;
				else if (w == v[i])
					equal++;
			}
			r[i] = less + (equal + 1) / 2f;
		}
		return r;
	}

	/** tau-a: (concordant - discordant pairs) / all pairs */
	private static float kendallsTau(float[] x, float[] y)
	{
		int n = x.length;
		double sum = 0;
		for (int i = 0; i < n; i++)
			for (int j = i + 1; j < n; j++)
				sum += Math.signum(x[i] - x[j]) * Math.signum(y[i] - y[j]);
		return (float) (sum / (n * (n - 1) / 2.0));
	}

	/**
	 * Mutual information of the vectors binned into ceil(sqrt(n)) equal-width bins, divided by the
	 * larger of the two entropies (1 for identical binnings, 0 for independent ones).
	 */
	private static float mutualInformation(float[] x, float[] y)
	{
		int n = x.length;
		int bins = Math.max(1, (int) Math.ceil(Math.sqrt(n)));
		int[] bx = bin(x, bins);
		int[] by = bin(y, bins);
		double[][] joint = new double[bins][bins];
		double[] px = new double[bins];
		double[] py = new double[bins];
		for (int i = 0; i < n; i++)
		{
			joint[bx[i]][by[i]] += 1.0 / n;
			px[bx[i]] += 1.0 / n;
			py[by[i]] += 1.0 / n;
		}
		double hx = 0;
		double hy = 0;
		double mi = 0;
		for (int i = 0; i < bins; i++)
		{
			hx -= px[i] > 0 ? px[i] * Math.log(px[i]) : 0;
			hy -= py[i] > 0 ? py[i] * Math.log(py[i]) : 0;
			for (int j = 0; j < bins; j++)
				if (joint[i][j] > 0)
					mi += joint[i][j] * Math.log(joint[i][j] / (px[i] * py[j]));
		}
		double h = Math.max(hx, hy);
		return h > 0 ? (float) (mi / h) : 0f;
	}

	private static int[] bin(float[] v, int bins)
	{
		float min = Float.POSITIVE_INFINITY;
		float max = Float.NEGATIVE_INFINITY;
		for (float x : v)
		{
			min = Math.min(min, x);
			max = Math.max(max, x);
		}
		int[] b = new int[v.length];
		for (int i = 0; i < v.length; i++)
			b[i] = max > min ? Math.min(bins - 1, (int) ((v[i] - min) / (max - min) * bins)) : 0;
		return b;
	}

	/**
	 * The covariance matrix of the columns of data over its rows (pairwise present values).
	 */
	private static FloatMatrix covariance(float[][] data)
	{
		int m = data.length == 0 ? 0 : data[0].length;
		FloatMatrix c = new FloatMatrix(m, m);
		for (int j = 0; j < m; j++)
			for (int k = j; k < m; k++)
			{
				float[] a = new float[data.length];
				float[] b = new float[data.length];
				for (int i = 0; i < data.length; i++)
				{
					a[i] = data[i][j];
					b[i] = data[i][k];
				}
				float[][] p = pairs(a, b);
				c.set(j, k, covariance(p[0], p[1]));
				c.set(k, j, c.get(j, k));
			}
		return c;
	}

	/**
	 * sqrt((point - centre)' C^-1 (point - centre)), solved by Gaussian elimination; NaN when the
	 * covariance matrix C is singular. A missing coordinate counts as no difference.
	 */
	public static float mahalanobisDistance(float[] point, float[] centre, FloatMatrix covariance)
	{
		int n = point.length;
		double[][] a = new double[n][n + 1];
		for (int i = 0; i < n; i++)
		{
			for (int j = 0; j < n; j++)
				a[i][j] = covariance.get(i, j);
			double d = point[i] - centre[i];
			a[i][n] = Double.isNaN(d) ? 0 : d;
		}
		double[] d = new double[n];
		for (int i = 0; i < n; i++)
			d[i] = a[i][n];
		for (int c = 0; c < n; c++)
		{
			int pivot = c;
			for (int r = c + 1; r < n; r++)
				if (Math.abs(a[r][c]) > Math.abs(a[pivot][c]))
					pivot = r;
			if (Math.abs(a[pivot][c]) < 1e-12 || Double.isNaN(a[pivot][c]))
				return Float.NaN;
			double[] t = a[c];
			a[c] = a[pivot];
			a[pivot] = t;
			for (int r = 0; r < n; r++)
				if (r != c)
				{
					double f = a[r][c] / a[c][c];
					for (int k = c; k <= n; k++)
						a[r][k] -= f * a[c][k];
				}
		}
		double sum = 0;
		for (int i = 0; i < n; i++)
			sum += d[i] * a[i][n] / a[i][i];
		return (float) Math.sqrt(sum);
	}

	// ------------------------------------------------------------ image

	/**
	 * @return the cell width of the View menu (the big box)
	 */
	public int getColumnWidth()
	{
		return ProgramProperties.getInstance().getBigBox();
	}

	/**
	 * @return the cell height of the View menu (the small box)
	 */
	public int getRowHeight()
	{
		return ProgramProperties.getInstance().getSmallBox();
	}

	public int getCellHeight()
	{
		return getRowHeight();
	}

	public int getLabelWidth()
	{
		return labelWidth;
	}

	public void setImageReady(boolean ready)
	{
		imageReady = ready;
	}

	public BufferedImage getImage()
	{
		return image;
	}

	/**
	 * Recomputes the values the image shows from the expression image type of the View menu:
	 * 1 the values, 2 each gene's ranks spread over -maximum..maximum, 3 the difference of each
	 * value to the one of the previous experiment.
	 */
	public void updateValues()
	{
		int type = ProgramProperties.getInstance().getExpressionImageType();
		float[][] shown = new float[rows][];
		for (int i = 0; i < rows; i++)
		{
			shown[i] = values[i].clone();
			if (type == 2)
			{
				float[] r = ranks(present(values[i]));
				float[] p = present(values[i]);
				for (int j = 0; j < columns; j++)
					for (int k = 0; k < p.length; k++)
						if (values[i][j] == p[k])
							shown[i][j] = p.length > 1 ? (2f * (r[k] - 1) / (p.length - 1) - 1f) * maximum : 0f;
			}
			else if (type == 3)
				for (int j = columns - 1; j >= 0; j--)
					shown[i][j] = j == 0 ? 0f : values[i][j] - values[i][j - 1];
		}
		displayValues = shown;
	}

	/** Creates the values the image is drawn from. */
	public void createDisplayCache()
	{
		updateValues();
	}

	/**
	 * The image of the displayed genes (page) and all experiments.
	 */
	public void calculateImage(boolean geneGapsShown, boolean sampleGapsShown)
	{
		int[] genes = new int[getNumberOfDisplayedGenes()];
		for (int p = 0; p < genes.length; p++)
			genes[p] = order[firstDisplayedGene + p];
		image = createImage(genes, identity(columns), geneGapsShown, sampleGapsShown);
		imageReady = true;
	}

	public void calculateGeneGroupImage(int[] genes, boolean geneGapsShown, boolean sampleGapsShown)
	{
		image = createImage(inOrder(genes), identity(columns), geneGapsShown, sampleGapsShown);
		imageReady = true;
	}

	/**
	 * @param genes the genes, or null for the genes of the current page
	 */
	public void calculateSampleGroupImage(int[] genes, int[] samples, boolean geneGapsShown, boolean sampleGapsShown)
	{
		if (genes == null)
		{
			genes = new int[getNumberOfDisplayedGenes()];
			for (int p = 0; p < genes.length; p++)
				genes[p] = order[firstDisplayedGene + p];
		}
		image = createImage(genes, samples, geneGapsShown, sampleGapsShown);
		imageReady = true;
	}

	private static int[] identity(int n)
	{
		int[] a = new int[n];
		for (int i = 0; i < n; i++)
			a[i] = i;
		return a;
	}

	/** the genes sorted by their display position */
	private int[] inOrder(int[] genes)
	{
		Integer[] sorted = new Integer[genes.length];
		for (int i = 0; i < genes.length; i++)
			sorted[i] = Integer.valueOf(genes[i]);
		Arrays.sort(sorted, (a, b) -> Integer.compare(getDisplayPosition(a), getDisplayPosition(b)));
		int[] result = new int[genes.length];
		for (int i = 0; i < genes.length; i++)
			result[i] = sorted[i].intValue();
		return result;
	}

	private BufferedImage createImage(int[] genes, int[] samples, boolean geneGapsShown, boolean sampleGapsShown)
	{
		if (displayValues == null || displayValues.length != rows)
			updateValues();
		int cellWidth = getColumnWidth();
		int cellHeight = getRowHeight();
		int[] x = positions(samples, sampleGapsShown ? sampleGaps : null, cellWidth);
		int[] y = positions(genes, geneGapsShown ? geneGaps : null, cellHeight);
		BufferedImage newImage = new BufferedImage(Math.max(1, x[samples.length]), Math.max(1, y[genes.length]), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = newImage.createGraphics();
		g.setColor(ProgramProperties.getInstance().getBackgroundColor());
		g.fillRect(0, 0, newImage.getWidth(), newImage.getHeight());
		boolean borders = ProgramProperties.getInstance().isShowBorders() && cellHeight > 3 && cellWidth > 3;
		for (int r = 0; r < genes.length; r++)
		{
			int gene = genes[r];
			for (int c = 0; c < samples.length; c++)
			{
				g.setColor(getColor(displayValues[gene][samples[c]], scale(gene)));
				g.fillRect(x[c], y[r], cellWidth, cellHeight);
				if (borders)
				{
					g.setColor(Color.black);
					g.drawRect(x[c], y[r], cellWidth - 1, cellHeight - 1);
				}
			}
			if (markedGroup != null && markedGroup.getMembers().contains(Integer.valueOf(gene)))
			{
				g.setColor(markedGroup.getColor());
				g.drawRect(0, y[r], x[samples.length] - 1, cellHeight - 1);
			}
		}
		g.dispose();
		return newImage;
	}

	/** pixel start of each element (and the total size at the end), with a gap before gap elements */
	private int[] positions(int[] elements, TreeSet<Integer> gaps, int size)
	{
		int[] p = new int[elements.length + 1];
		for (int i = 0; i < elements.length; i++)
		{
			int gap = gaps != null && i > 0 && gaps.contains(Integer.valueOf(elements[i])) ? gapSize : 0;
			p[i] += gap;
			p[i + 1] = p[i] + size;
		}
		return p;
	}

	/**
	 * @return the pixels the gene gaps add above a row of the current order
	 */
	public int getRowOffset(int row)
	{
		int offset = 0;
		for (int p = 1; !geneGaps.isEmpty() && p <= row && p < rows; p++)
			if (geneGaps.contains(Integer.valueOf(order[p])))
				offset += gapSize;
		return offset;
	}

	private float scale(int gene)
	{
		if (!ProgramProperties.getInstance().isLocalScale())
			return maximum;
		float max = 0f;
		for (float v : displayValues[gene])
			if (!Float.isNaN(v))
				max = Math.max(max, Math.abs(v));
		return max > 0 ? max : maximum;
	}

	/**
	 * @return the colour of the colour schema: from the zero colour towards the positive (negative)
	 *         colour, reached at the maximum; the missing colour for NaN
	 */
	public Color getColor(float value)
	{
		return getColor(value, maximum);
	}

	private Color getColor(float value, float scale)
	{
		Color[] colors = ProgramProperties.getInstance().getColorSchema().getColors();
		if (Float.isNaN(value))
			return colors[3];
		float f = Math.max(-1f, Math.min(1f, value * ProgramProperties.getInstance().getColorFlipFactor() / scale));
		Color end = f >= 0 ? colors[0] : colors[2];
		f = Math.abs(f);
		return new Color((int) (colors[1].getRed() + f * (end.getRed() - colors[1].getRed())), (int) (colors[1].getGreen() + f * (end.getGreen() - colors[1].getGreen())),
				(int) (colors[1].getBlue() + f * (end.getBlue() - colors[1].getBlue())));
	}

	// ------------------------------------------------------------ painting

	public int getHeaderHeight()
	{
		FontMetrics fm = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics().getFontMetrics();
		int width = 0;
		for (String name : experimentNames)
			width = Math.max(width, fm.stringWidth(String.valueOf(name)));
		return width + 15;
	}

	/**
	 * Experiment names, written upwards above their columns, and the colour bars of the data sets
	 * (frames) of a merged matrix.
	 */
	public void paintHeader(Graphics2D g, int x, int y, boolean showLabels)
	{
		paintHeader(g, x, y, identity(columns), showLabels);
	}

	public void paintHeaderWithOptions(Graphics2D g, int x, int y, Object headerOptions, boolean showLabels)
	{
		paintHeader(g, x, y, showLabels);
	}

	/** The header in the sample order of a clustering. */
	public void paint(Graphics2D g, int x, int y, int[] sampleOrder, boolean showLabels)
	{
		paintHeader(g, x, y, sampleOrder == null ? identity(columns) : sampleOrder, true);
	}

	private void paintHeader(Graphics2D g, int x, int y, int[] samples, boolean showLabels)
	{
		int bottom = y + getHeaderHeight() - 5;
		int cellWidth = getColumnWidth();
		int[] px = positions(samples, sampleGaps, cellWidth);
		for (int c = 0; c < samples.length; c++)
		{
			if (frameColors != null)
			{
				// frames holds the first column of each data set after the first
				int f = 0;
				while (frames != null && f < frames.length && samples[c] >= frames[f])
					f++;
				g.setColor(frameColors[Math.min(f, frameColors.length - 1)]);
				g.fillRect(x + px[c], bottom, cellWidth, 5);
			}
			if (!showLabels)
				continue;
			AffineTransform transform = g.getTransform();
			g.setColor(ProgramProperties.getInstance().getHeaderColor());
			g.translate(x + px[c] + cellWidth / 2 + g.getFontMetrics().getAscent() / 2, bottom - 3);
			g.rotate(-Math.PI / 2);
			g.drawString(String.valueOf(experimentNames[samples[c]]), 0, 0);
			g.setTransform(transform);
		}
	}

	/** The cells of genes and samples in a clustering's order, without gaps. */
	public void paint(Graphics2D g, int x, int y, int[] geneOrder, int[] sampleOrder, boolean geneGapsShown, boolean sampleGapsShown)
	{
		if (displayValues == null || displayValues.length != rows)
			updateValues();
		int[] genes = geneOrder == null ? identity(rows) : geneOrder;
		int[] samples = sampleOrder == null ? identity(columns) : sampleOrder;
		int cellWidth = getColumnWidth();
		int cellHeight = getRowHeight();
		for (int r = 0; r < genes.length; r++)
			for (int c = 0; c < samples.length; c++)
			{
				g.setColor(getColor(displayValues[genes[r]][samples[c]], scale(genes[r])));
				g.fillRect(x + c * cellWidth, y + r * cellHeight, cellWidth, cellHeight);
			}
	}

	/** Gene names (or unique IDs), one per row; getLabelWidth() then holds the widest. */
	public void paintLabels(Graphics2D g, int x, int y, int[] geneOrder, boolean geneGapsShown, boolean sampleGapsShown)
	{
		int[] genes = geneOrder == null ? identity(rows) : geneOrder;
		int cellHeight = getRowHeight();
		FontMetrics fm = g.getFontMetrics();
		labelWidth = 0;
		for (int r = 0; r < genes.length; r++)
		{
			String label = hasGeneNames() ? getGeneName(genes[r]) : uniqueIds[genes[r]];
			g.drawString(label, x, y + (r + 1) * cellHeight - fm.getDescent());
			labelWidth = Math.max(labelWidth, fm.stringWidth(label));
		}
	}

	/** The colour scale from -maximum to maximum, width pixels wide. */
	public void paintMatrix(Graphics2D g, int x, int y, int width, Object options, boolean a, boolean b)
	{
		for (int i = 0; i < width; i++)
		{
			g.setColor(getColor((2f * i / Math.max(1, width - 1) - 1f) * maximum));
			g.drawLine(x + i, y, x + i, y + 10);
		}
		g.setColor(Color.black);
		g.drawString(String.valueOf(-maximum), x, y + 22);
		g.drawString(String.valueOf(maximum), x + width - g.getFontMetrics().stringWidth(String.valueOf(maximum)), y + 22);
	}

	/**
	 * @return cell width, cell height and the largest absolute value, for applyDefaults
	 */
	public Object getDefaults()
	{
		float previous = maximum;
		adjustToMaximum();
		float[] defaults = new float[] {getColumnWidth(), getRowHeight(), maximum};
		maximum = previous;
		return defaults;
	}

	/**
	 * Takes the settings of getDefaults and calculates statistics and the image.
	 */
	public void applyDefaults(Object defaults)
	{
		float[] d = (float[]) defaults;
		ProgramProperties.getInstance().setBigBox((int) d[0]);
		ProgramProperties.getInstance().setSmallBox((int) d[1]);
		maximum = d[2];
		calculateStatistics();
		createDisplayCache();
		calculateImage(true, true);
	}

	// ------------------------------------------------------------ files

	/**
	 * @return the file at path, or the one the user chooses (null when cancelled)
	 */
	private File chooseFile(Genesis genesis, String path, boolean save, String title)
	{
		if (path != null)
			return new File(path);
		JFileChooser chooser = new JFileChooser(ProgramProperties.getInstance().getLastDirectory());
		chooser.setDialogTitle(title);
		int result = save ? chooser.showSaveDialog(genesis) : chooser.showOpenDialog(genesis);
		return result == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
	}

	private void showError(Genesis genesis, String message, Exception e)
	{
		log.error(message, e);
		if (genesis != null)
			genesis.showError(message + ": " + e.getMessage());
	}

	/**
	 * Writes the genes as a tab-delimited file (UNIQID, NAME and, with values, the GWEIGHT column and
	 * EWEIGHT row of weighted data and one column per experiment; a missing value is left empty).
	 */
	public void saveGenes(Genesis genesis, String path, int[] genes, Object a, Object b, boolean withValues)
	{
		File file = chooseFile(genesis, path, true, "Save genes");
		if (file != null)
			writeGenes(genesis, file, genes, withValues);
	}

	private boolean writeGenes(Genesis genesis, File file, int[] genes, boolean withValues)
	{
		try (PrintWriter out = new PrintWriter(new FileWriter(file)))
		{
			boolean weights = withValues && hasGeneFactors;
			out.print("UNIQID\tNAME" + (weights ? "\tGWEIGHT" : ""));
			for (int j = 0; withValues && j < columns; j++)
				out.print("\t" + experimentNames[j]);
			out.println();
			if (withValues && hasExperimentFactors)
			{
				out.print("EWEIGHT\t" + (weights ? "\t" : ""));
				for (int j = 0; j < columns; j++)
					out.print("\t" + Math.round(experimentFactors[j]));
				out.println();
			}
			for (int gene : genes)
			{
				out.print(uniqueIds[gene] + "\t" + getGeneName(gene) + (weights ? "\t" + geneFactors[gene] : ""));
				for (int j = 0; withValues && j < columns; j++)
					out.print("\t" + (Float.isNaN(values[gene][j]) ? "" : String.valueOf(values[gene][j])));
				out.println();
			}
			return true;
		}
		catch (IOException e)
		{
			showError(genesis, "Unable to write " + file, e);
			return false;
		}
	}

	public File saveFilteredMatrix(Genesis genesis, String path, Vector genes)
	{
		File file = chooseFile(genesis, path, true, "Save filtered data");
		if (file == null)
			return null;
		int[] g = new int[genes.size()];
		for (int i = 0; i < g.length; i++)
			g[i] = ((Number) genes.get(i)).intValue();
		return writeGenes(genesis, file, g, true) ? file : null;
	}

	/**
	 * Saves a subset of genes as a new data file. Without genes the user chooses a text file of
	 * unique IDs (the first word of each line) and the genes with those IDs form the subset.
	 * @return the data file written, or null
	 */
	public File selectGeneSetFile(Genesis genesis, String path, Vector<Integer> genes)
	{
		if (genes == null)
		{
			File idFile = chooseFile(genesis, null, false, "Select gene set file");
			if (idFile == null)
				return null;
			HashMap<String, Integer> index = new HashMap<String, Integer>();
			for (int i = rows - 1; i >= 0; i--)
				index.put(uniqueIds[i], Integer.valueOf(i));
			genes = new Vector<Integer>();
			try (BufferedReader in = new BufferedReader(new FileReader(idFile)))
			{
				for (String line = in.readLine(); line != null; line = in.readLine())
				{
					Integer gene = index.get(line.trim().split("\\s+")[0]);
					if (gene != null && !genes.contains(gene))
						genes.add(gene);
				}
			}
			catch (IOException e)
			{
				showError(genesis, "Unable to read " + idFile, e);
				return null;
			}
		}
		return saveFilteredMatrix(genesis, path, genes);
	}

	/**
	 * Attaches the sequences of a FASTA file to the genes whose unique ID (or name) is the first
	 * word of a header.
	 */
	public void loadSequences(Genesis genesis, String path)
	{
		File file = chooseFile(genesis, path, false, "Add sequences");
		if (file == null)
			return;
		try (BufferedReader in = new BufferedReader(new FileReader(file)))
		{
			String id = null;
			StringBuilder sequence = new StringBuilder();
			for (String line = in.readLine(); ; line = in.readLine())
			{
				if (line == null || line.startsWith(">"))
				{
					for (int i = 0; id != null && i < rows; i++)
						if (id.equals(uniqueIds[i]) || id.equals(geneNames[i]))
							sequences[i] = sequence.toString();
					if (line == null)
						break;
					String[] header = line.substring(1).trim().split("\\s+");
					id = header[0];
					sequence.setLength(0);
				}
				else
					sequence.append(line.trim());
			}
		}
		catch (IOException e)
		{
			showError(genesis, "Unable to read " + file, e);
		}
	}

	/**
	 * Reads groups written by saveGroups: per line type (0 genes, 1 samples), name, red, green,
	 * blue and the members (unique IDs or experiment names), tab-separated.
	 */
	public Vector<Group> loadGroups(Genesis genesis, String path)
	{
		Vector<Group> groups = new Vector<Group>();
		File file = chooseFile(genesis, path, false, "Add color information");
		if (file == null)
			return groups;
		try (BufferedReader in = new BufferedReader(new FileReader(file)))
		{
			for (String line = in.readLine(); line != null; line = in.readLine())
			{
				String[] p = line.split("\t");
				if (p.length < 5)
					continue;
				int type = Integer.parseInt(p[0].trim());
				String[] names = type == 0 ? uniqueIds : experimentNames;
				Vector<Integer> members = new Vector<Integer>();
				for (int k = 5; k < p.length; k++)
				{
					int m = Arrays.asList(names).indexOf(p[k]);
					if (m >= 0)
						members.add(Integer.valueOf(m));
				}
				int[] elements = new int[members.size()];
				for (int k = 0; k < elements.length; k++)
					elements[k] = members.get(k).intValue();
				Group group = new Group(p[1], type, elements, new Color(Integer.parseInt(p[2].trim()), Integer.parseInt(p[3].trim()), Integer.parseInt(p[4].trim())));
				(type == 0 ? geneGroups : sampleGroups).add(group);
				groups.add(group);
			}
		}
		catch (IOException | RuntimeException e)
		{
			showError(genesis, "Unable to read " + file, e);
		}
		return groups;
	}

	public void saveGroups(Genesis genesis, String path)
	{
		File file = chooseFile(genesis, path, true, "Save color information");
		if (file == null)
			return;
		try (PrintWriter out = new PrintWriter(new FileWriter(file)))
		{
			Vector<Group> all = new Vector<Group>(geneGroups);
			all.addAll(sampleGroups);
			for (Group group : all)
			{
				Color c = group.getColor();
				out.print(group.getType() + "\t" + group.getName() + "\t" + c.getRed() + "\t" + c.getGreen() + "\t" + c.getBlue());
				for (int m : group.getElements())
					out.print("\t" + (group.getType() == 0 ? uniqueIds[m] : experimentNames[m]));
				out.println();
			}
		}
		catch (IOException e)
		{
			showError(genesis, "Unable to write " + file, e);
		}
	}
}

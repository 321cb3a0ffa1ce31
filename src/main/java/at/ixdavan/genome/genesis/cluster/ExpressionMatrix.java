package at.ixdavan.genome.genesis.cluster;

import at.ixdavan.genome.genesis.Genesis;
import at.ixdavan.genome.genesis.Group;
import at.ixdavan.genome.genesis.exceptions.CalculationFailedException;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Vector;
import org.tigr.microarray.mev.cluster.gui.IData;

/**
 * The expression data model: genes by experiments, with names, groups, statistics and the
 * heat-map image.
 * Compile skeleton: the bodies are due in a later issue.
 */
public class ExpressionMatrix implements IData
{
	public int rows;
	public int columns;
	public float[][] values;
	public int columnCount;

	public ExpressionMatrix(int numberOfGenes, int valueType, int numberOfExperiments)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public ExpressionMatrix transpose()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public int getNumberOfGenes()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public int getNumberOfExperiments()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public int getGeneCount()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public int getSampleCount()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public int getExperimentCount()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public int getGenesPerPage()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void setGenesPerPage(int genesPerPage)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public int getPageSize()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void setNumberOfDisplayedGenes(int numberOfGenes)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void setFirstDisplayedGene(int firstGene)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public int getDisplayPosition(int gene)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public float get(int gene, int experiment)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void set(int gene, int experiment, float value)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public float getValue(int experiment, int gene)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void setExperimentName(int experiment, String name)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void setExperimentDescription(int experiment, String description)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void setHasExperimentDescriptions(boolean hasDescriptions)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void setGeneIds(Vector geneIds)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public Vector getIds()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public String getId(int gene)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void setBackgroundValues(float[] values)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void setHasBackgroundValues(boolean hasValues)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void setGeneFactors(float[] factors)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void setHasGeneFactors(boolean hasFactors)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void setExperimentFactors(float[] factors)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void setHasExperimentFactors(boolean hasFactors)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void setParentFrame(Frame parentFrame)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void calculateStatistics()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void updateValues()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void setImageReady(boolean ready)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void createDisplayCache()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void calculateImage(boolean a, boolean b)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void calculateGeneGroupImage(int[] genes, boolean a, boolean b)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void calculateSampleGroupImage(int[] genes, int[] samples, boolean a, boolean b)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void markGroup(Group group)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void paintHeader(Graphics2D g, int x, int y, boolean showLabels)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void paintHeaderWithOptions(Graphics2D g, int x, int y, Object headerOptions, boolean showLabels)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void paintMatrix(Graphics2D g, int x, int y, int width, Object options, boolean a, boolean b)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public int getHeaderHeight()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public int getCellHeight()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public Color getColor(float value)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public int getMode()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void setMode(int mode)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public boolean hasGeneNames()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public String getGeneName(int gene)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public String getUniqueID(int gene)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public String getUniqueId(int gene)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public String getSequence(int gene)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public int getSelectedGene()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void setSelectedGene(int gene)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void clearSearch()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public Group createGroup(String name, int[] elements, Color color)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public Vector getGeneGroups()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public Vector getSampleGroups()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void removeGroup(Group group)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public int getDistanceType()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public int getDistanceFunction()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void setDistanceFunction(int distanceFunction)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public boolean isAbsoluteDistance()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public float getGeneDistance(int gene1, int gene2, Object options)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public float getSampleDistance(int sample1, int sample2)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public float getCorrelation(int gene1, int gene2, Object options) throws CalculationFailedException
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void saveGenes(Genesis genesis, String path, int[] genes, Object a, Object b, boolean withValues)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public File saveFilteredMatrix(Genesis genesis, String path, Vector genes)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public File selectGeneSetFile(Genesis genesis, String path, Vector<Integer> genes)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public Vector<Integer> getGenesWithValuesPresent(int valuesPresent)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public Vector<Integer> filterByCoefficientOfVariation(float coefficient)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void sortByColumn(int column)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void fireMatrixChanged(int change)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public Vector getColumnNames()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public boolean isTransformed()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public boolean hasRowWeights()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public boolean hasColumnWeights()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public boolean hasRowAnnotations()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public float getRowWeight(int row)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public float getRowScore(int row)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public float[] getRowFactors()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public int getRowCount()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void setFrames(int[] frames)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void setFrameColors(Color[] frameColors)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void setColumnNames(Vector<String> columnNames)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void setRowNames(int frame, Vector<String> rowNames)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public Object getDefaults()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void applyDefaults(Object defaults)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public int getColumnCount()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public int getColumnWidth()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public int getRowHeight()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public int getRowOffset(int row)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public int getLabelWidth()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public BufferedImage getImage()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void setStartRow(int row)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void setRowCount(int rowCount)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void paint(Graphics2D g, int x, int y, int[] sampleOrder, boolean a)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void paint(Graphics2D g, int x, int y, int[] geneOrder, int[] sampleOrder, boolean a, boolean b)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void paintLabels(Graphics2D g, int x, int y, int[] geneOrder, boolean a, boolean b)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void loadSequences(Genesis genesis, String path)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public Vector<Group> loadGroups(Genesis genesis, String path)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void saveGroups(Genesis genesis, String path)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void adjustToMaximum()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void setMaximum(float maximum)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public int getSelectedSample()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void addGeneGap(int gene)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void clearGeneGaps()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void addSampleGap(int sample)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void clearSampleGaps()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void sortByExperimentExpression(Genesis genesis)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void sortBySimilarity(int gene)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void sortByUniqueId()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void sortByGeneName()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void sortByGroups()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void restoreOriginalOrder()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void saveExtremeGenes(Genesis genesis, int count, boolean top, boolean bottom)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void log2Transform()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void log10ToLog2()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void log10TransformPValues()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void normalizeGenes()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void divideGenesByRMS()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void divideGenesBySD()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void divideGenesByVariance()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void meanCenterGenes()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void medianCenterGenes()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void makeDigitalGenes()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void normalizeExperiments()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void divideExperimentsByRMS()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void divideExperimentsBySD()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void divideExperimentsByVariance()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void meanCenterExperiments()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void medianCenterExperiments()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void makeDigitalExperiments()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void setAbsoluteDistance(boolean absoluteDistance)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}
}

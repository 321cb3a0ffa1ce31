package at.ixdavan.genome.genesis.cluster.SVM;

import at.ixdavan.genome.genesis.Genesis;
import at.ixdavan.genome.genesis.GenesisProjectHandler;
import at.ixdavan.genome.genesis.GenesisServerConnection;
import at.ixdavan.genome.genesis.Group;
import at.ixdavan.genome.genesis.ProgramProperties;
import at.ixdavan.genome.genesis.cluster.ClusteringResult;
import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;
import at.ixdavan.genome.genesis.cluster.HCL.ClusterProfilePanel;
import at.ixdavan.genome.util.GenesisFileChooser;
import at.ixdavan.genome.util.SearchResult;
import at.ixdavan.genome.util.XMLHandler;
import at.ixdavan.genome.util.swing.GenesisTable;
import at.ixdavan.genome.util.swing.LeafInfo;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The result of a support vector machine on the genes. "Calculate SVM" trains it on genes labelled
 * as positive and negative examples, either the genes of a gene group (all other genes are the
 * negatives) or a classification file (lines "unique ID, tab, 1 or -1"; other genes are not used
 * for training), and classifies every gene by the sign of its discriminant. "Classify SVM" takes
 * a trained SVM from a saved project file and classifies the loaded genes with it.
 * <p>
 * The kernel is the polynomial (coefficient x.y + constant)^power or the radial basis
 * exp(-|x - y|^2 / (2 width^2)); a missing value counts as 0. Training maximizes
 * sum(a) - 1/2 sum(a_i a_j y_i y_j K'_ij) over a &gt;= 0, one coordinate at a time, where K' is the
 * kernel with the diagonal factor times the share of the example's class added to its diagonal: a
 * soft margin that lets more examples of the larger class fall on the wrong side. The
 * discriminant of a gene is sum(a_i y_i K(x_i, gene)) over the support vectors (a_i &gt; 0).
 */
public class SVM implements ClusteringResult
{
	private static Log log = LogFactory.getLog(SVM.class);

	public static final int POLYNOMIAL = 0;
	public static final int RADIAL = 1;

	/** training stops once no coefficient changes by more than this in a pass */
	private static final float CONVERGENCE = 1e-4f;

	protected int kernel = POLYNOMIAL;
	protected float constant = 1f;
	protected float coefficient = 1f;
	protected int power = 1;
	protected float width = 1f;
	protected float diagonalFactor = 1f;
	protected int maxIterations = 100;

	protected Genesis genesis;
	protected ExpressionMatrix expressionMatrix;
	protected String title;
	// where the examples came from: the gene group, the classification file or the trained SVM
	protected String source = "";
	protected int iterations;
	protected long calculationTime;
	// the training class of each gene: 1 positive, -1 negative, 0 not used
	protected int[] labels;
	protected float[][] supportVectors = new float[0][];
	// a_i y_i of each support vector
	protected float[] weights = new float[0];
	protected float[] discriminants;

	protected DefaultMutableTreeNode resultNode;
	// the expression image nodes of the positive and the negative class
	protected DefaultMutableTreeNode[] imageNodes = new DefaultMutableTreeNode[2];
	// the gene marked by the last search result, -1 for none
	protected int searchedGene = -1;

	protected SVM(Genesis genesis, ExpressionMatrix expressionMatrix, String title)
	{
		this.genesis = genesis;
		this.expressionMatrix = expressionMatrix;
		this.title = title;
	}

	/**
	 * Trains the SVM on the examples the dialog gives and classifies the genes (classify false), or
	 * classifies them with a trained SVM read from a project file (classify true). The result is
	 * added to the program tree.
	 */
	public SVM(Genesis genesis, ExpressionMatrix expressionMatrix, boolean classify)
	{
		this(genesis, expressionMatrix, "SVM");

		try
		{
			if (classify ? !readTrainedSVM() : !readExamples())
				return;
		}
		catch (Exception e)
		{
			log.warn("SVM not started: " + e);
			JOptionPane.showMessageDialog(genesis, e instanceof IllegalArgumentException ? e.getMessage() : "Can not read the file:\n" + e, "SVM", JOptionPane.ERROR_MESSAGE);
			return;
		}

		title = (classify ? "SVM Classification (" : "SVM (") + source + ")";
		if (ProgramProperties.getInstance().isServerAvailable())
		{
			sendToServer(classify);
			return;
		}
		calculate(classify);
		addToTree();
	}

	/**
	 * An SVM with the examples or the trained SVM of a job of the Genesis server, which calculates
	 * it with calculate() and sends back toXml.
	 */
	public SVM(ExpressionMatrix expressionMatrix, Element job)
	{
		this(null, expressionMatrix, job.getAttribute("title"));
		readXml((Element)job.getElementsByTagName(getClass().getSimpleName()).item(0));
	}

	/**
	 * Sends the examples, or the trained SVM, with the kernel to the Genesis server instead of
	 * calculating here; the result comes back under Server Jobs.
	 */
	protected void sendToServer(boolean classify)
	{
		Element job = GenesisServerConnection.getInstance().createJob(getClass().getSimpleName(), title, expressionMatrix);
		job.setAttribute("classify", String.valueOf(classify));
		job.appendChild(toXml(job.getOwnerDocument()));
		GenesisServerConnection.getInstance().sendJob(genesis, job);
	}

	/**
	 * Trains the SVM, unless it only classifies with a trained one, and classifies the genes.
	 */
	public void calculate(boolean classify)
	{
		long start = System.currentTimeMillis();
		if (!classify)
			train();
		classify();
		calculationTime = System.currentTimeMillis() - start;
	}

	/**
	 * Restores a result saved with the project by toXml and adds it to the program tree.
	 */
	public SVM(Genesis genesis, ExpressionMatrix expressionMatrix, Element xmlNode)
	{
		this(genesis, expressionMatrix, xmlNode.getAttribute("title"));
		readXml(xmlNode);
		classify();
		addToTree();
	}

	/**
	 * Asks for the examples and the kernel and sets the training classes.
	 *
	 * @return false when the dialog was cancelled
	 */
	private boolean readExamples() throws Exception
	{
		SVMInitDialog dialog = new SVMInitDialog(genesis, expressionMatrix.getGeneGroups());
		if (dialog.showDialog() != SVMInitDialog.RESULT_APPROVE)
			return false;

		kernel = dialog.kernelBox.getSelectedIndex();
		constant = number(dialog.constantField.getText(), "constant");
		coefficient = number(dialog.coefficientField.getText(), "coefficient");
		power = (int)number(dialog.powerField.getText(), "power");
		width = number(dialog.widthField.getText(), "width");
		diagonalFactor = number(dialog.diagonalField.getText(), "diagonal factor");
		maxIterations = (int)number(dialog.iterationsField.getText(), "iterations");

		if (dialog.groupButton.isSelected())
		{
			if (dialog.groupBox.getSelectedIndex() < 0)
				throw new IllegalArgumentException("There is no gene group to take the positive examples from.\nMake a gene group first or choose a classification file.");
			Group group = (Group)expressionMatrix.getGeneGroups().get(dialog.groupBox.getSelectedIndex());
			labels = new int[expressionMatrix.getNumberOfGenes()];
			Arrays.fill(labels, -1);
			for (int gene : group.getElements())
				labels[gene] = 1;
			source = group.getName();
		}
		else
		{
			File file = new File(dialog.fileField.getText().trim());
			labels = readClassificationFile(expressionMatrix, file);
			source = file.getName();
		}

		int positives = 0;
		int negatives = 0;
		for (int label : labels)
		{
			positives += label > 0 ? 1 : 0;
			negatives += label < 0 ? 1 : 0;
		}
		if (positives == 0 || negatives == 0)
			throw new IllegalArgumentException("The SVM needs positive and negative examples: " + positives + " positive and " + negatives + " negative genes are given.");
		return true;
	}

	private static float number(String text, String name)
	{
		try
		{
			return Float.parseFloat(text.trim());
		}
		catch (NumberFormatException e)
		{
			throw new IllegalArgumentException("The " + name + " must be a number.");
		}
	}

	/**
	 * Reads a classification file: each line holds a unique ID and, after a tab, 1 for a positive
	 * or -1 for a negative example. Other lines, and genes the file does not name, are not used.
	 *
	 * @return the training class of each gene of the matrix
	 */
	public static int[] readClassificationFile(ExpressionMatrix matrix, File file) throws Exception
	{
		Map<String, Integer> genes = new HashMap<String, Integer>();
		for (int g = 0; g < matrix.getNumberOfGenes(); g++)
			genes.put(matrix.getUniqueID(g), Integer.valueOf(g));

		int[] labels = new int[matrix.getNumberOfGenes()];
		for (String line : Files.readAllLines(file.toPath()))
		{
			String[] fields = line.split("\t");
			Integer gene = genes.get(fields[0].trim());
			if (gene != null && fields.length > 1 && fields[1].trim().matches("[+-]?1"))
				labels[gene.intValue()] = Integer.parseInt(fields[1].trim().replace("+", ""));
		}
		return labels;
	}

	/**
	 * Asks for a project file and takes the kernel and support vectors of its first SVM.
	 *
	 * @return false when the file chooser was cancelled
	 */
	private boolean readTrainedSVM() throws Exception
	{
		GenesisFileChooser chooser = new GenesisFileChooser(ProgramProperties.getInstance().getChooserDirectory());
		chooser.setDialogTitle("Project with a trained SVM (*" + GenesisProjectHandler.PROJECT_SUFFIX + ")");
		if (chooser.showOpenDialog(genesis) != JFileChooser.APPROVE_OPTION)
			return false;
		File file = chooser.getSelectedFile();
		ProgramProperties.getInstance().setOpenDirectory(file.getParent());

		NodeList svms = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getElementsByTagName(getClass().getSimpleName());
		if (svms.getLength() == 0)
			throw new IllegalArgumentException(file.getName() + " holds no trained SVM.\nCalculate an SVM and save the project first.");
		readXml((Element)svms.item(0));
		if (supportVectors.length > 0 && supportVectors[0].length != expressionMatrix.getNumberOfExperiments())
			throw new IllegalArgumentException("The SVM was trained on " + supportVectors[0].length + " samples, the data have " + expressionMatrix.getNumberOfExperiments() + ".");

		labels = new int[expressionMatrix.getNumberOfGenes()];
		source = file.getName();
		return true;
	}

	private void readXml(Element xmlNode)
	{
		float[] vectorValues = new float[0];
		int experiments = expressionMatrix.getNumberOfExperiments();
		for (Node child = xmlNode.getFirstChild(); child != null; child = child.getNextSibling())
		{
			String text = child.getTextContent().trim();
			switch (child.getNodeName())
			{
				case "Kernel": kernel = Integer.parseInt(text); break;
				case "Constant": constant = Float.parseFloat(text); break;
				case "Coefficient": coefficient = Float.parseFloat(text); break;
				case "Power": power = Integer.parseInt(text); break;
				case "Width": width = Float.parseFloat(text); break;
				case "DiagonalFactor": diagonalFactor = Float.parseFloat(text); break;
				case "MaxIterations": maxIterations = Integer.parseInt(text); break;
				case "Iterations": iterations = Integer.parseInt(text); break;
				case "Source": source = text; break;
				case "CalculationTime": calculationTime = Long.parseLong(text); break;
				case "Labels": labels = (int[])XMLHandler.decodeArrayInt(text); break;
				case "Experiments": experiments = Integer.parseInt(text); break;
				case "Weights": weights = text.isEmpty() ? new float[0] : (float[])XMLHandler.decodeArrayFloat(text); break;
				case "SupportVectors": vectorValues = text.isEmpty() ? new float[0] : (float[])XMLHandler.decodeArrayFloat(text); break;
			}
		}

		supportVectors = new float[weights.length][experiments];
		for (int s = 0; s < weights.length; s++)
			System.arraycopy(vectorValues, s * experiments, supportVectors[s], 0, experiments);
	}

	public Node toXml(Document doc)
	{
		Element node = doc.createElement(getClass().getSimpleName());
		node.setAttribute("title", title);
		XMLHandler.appendNode(doc, node, "Kernel", kernel);
		XMLHandler.appendNode(doc, node, "Constant", constant);
		XMLHandler.appendNode(doc, node, "Coefficient", coefficient);
		XMLHandler.appendNode(doc, node, "Power", power);
		XMLHandler.appendNode(doc, node, "Width", width);
		XMLHandler.appendNode(doc, node, "DiagonalFactor", diagonalFactor);
		XMLHandler.appendNode(doc, node, "MaxIterations", maxIterations);
		XMLHandler.appendNode(doc, node, "Iterations", iterations);
		XMLHandler.appendNode(doc, node, "Source", source);
		XMLHandler.appendNode(doc, node, "CalculationTime", calculationTime);
		XMLHandler.appendNode(doc, node, "Labels", labels);
		XMLHandler.appendNode(doc, node, "Experiments", expressionMatrix.getNumberOfExperiments());
		XMLHandler.appendNode(doc, node, "Weights", weights);

		float[] vectorValues = new float[supportVectors.length * expressionMatrix.getNumberOfExperiments()];
		for (int s = 0; s < supportVectors.length; s++)
			System.arraycopy(supportVectors[s], 0, vectorValues, s * supportVectors[s].length, supportVectors[s].length);
		XMLHandler.appendNode(doc, node, "SupportVectors", vectorValues);
		return node;
	}

	public void setName(String name)
	{
		title = name;
	}

	/**
	 * @return the values of the gene, a missing value as 0
	 */
	protected float[] vector(int gene)
	{
		float[] vector = new float[expressionMatrix.getNumberOfExperiments()];
		for (int e = 0; e < vector.length; e++)
			vector[e] = Float.isNaN(expressionMatrix.get(gene, e)) ? 0f : expressionMatrix.get(gene, e);
		return vector;
	}

	protected float kernel(float[] a, float[] b)
	{
		double sum = 0;
		for (int e = 0; e < a.length; e++)
			sum += kernel == RADIAL ? (a[e] - b[e]) * (a[e] - b[e]) : a[e] * b[e];
		return (float)(kernel == RADIAL ? Math.exp(-sum / (2.0 * width * width)) : Math.pow(coefficient * sum + constant, power));
	}

	/**
	 * Trains on the genes with a training class and keeps the examples with a coefficient above 0
	 * as support vectors.
	 */
	public void train()
	{
		int count = 0;
		int positives = 0;
		for (int label : labels)
		{
			count += label != 0 ? 1 : 0;
			positives += label > 0 ? 1 : 0;
		}

		float[][] vectors = new float[count][];
		int[] y = new int[count];
		count = 0;
		for (int g = 0; g < labels.length; g++)
			if (labels[g] != 0)
			{
				vectors[count] = vector(g);
				y[count++] = labels[g];
			}

		// the lower triangle of the kernel matrix, and the diagonal of K'
		float[][] k = new float[count][];
		float[] diagonal = new float[count];
		for (int i = 0; i < count; i++)
		{
			k[i] = new float[i + 1];
			for (int j = 0; j <= i; j++)
				k[i][j] = kernel(vectors[i], vectors[j]);
			diagonal[i] = k[i][i] + diagonalFactor * (y[i] > 0 ? positives : count - positives) / count;
		}

		// g[j] = sum(a_i y_i K'_ij), kept up to date with each change of a coefficient
		float[] alpha = new float[count];
		float[] g = new float[count];
		float change = Float.POSITIVE_INFINITY;
		for (iterations = 0; iterations < maxIterations && change > CONVERGENCE; iterations++)
		{
			change = 0f;
			for (int i = 0; i < count; i++)
			{
				if (diagonal[i] <= 0f)
					continue;
				float delta = Math.max(0f, alpha[i] + (1f - y[i] * g[i]) / diagonal[i]) - alpha[i];
				if (delta == 0f)
					continue;
				alpha[i] += delta;
				for (int j = 0; j < count; j++)
					g[j] += delta * y[i] * (i == j ? diagonal[i] : k[Math.max(i, j)][Math.min(i, j)]);
				change = Math.max(change, Math.abs(delta));
			}
		}

		int supports = 0;
		for (float a : alpha)
			supports += a > 0f ? 1 : 0;
		supportVectors = new float[supports][];
		weights = new float[supports];
		supports = 0;
		for (int i = 0; i < count; i++)
			if (alpha[i] > 0f)
			{
				supportVectors[supports] = vectors[i];
				weights[supports++] = alpha[i] * y[i];
			}
		log.info(title + ": " + iterations + " passes, " + supports + " support vectors of " + count + " examples");
	}

	/**
	 * Computes the discriminant of each gene; a gene above 0 is in the positive class.
	 */
	public void classify()
	{
		discriminants = new float[expressionMatrix.getNumberOfGenes()];
		for (int g = 0; g < discriminants.length; g++)
		{
			float[] vector = vector(g);
			for (int s = 0; s < supportVectors.length; s++)
				discriminants[g] += weights[s] * kernel(supportVectors[s], vector);
		}
	}

	/**
	 * @return the genes of the positive (0) or negative (1) class
	 */
	public int[] getGenes(int svmClass)
	{
		int count = 0;
		for (float d : discriminants)
			count += (d > 0f) == (svmClass == 0) ? 1 : 0;
		int[] genes = new int[count];
		count = 0;
		for (int g = 0; g < discriminants.length; g++)
			if ((discriminants[g] > 0f) == (svmClass == 0))
				genes[count++] = g;
		return genes;
	}

	private String getClassName(int svmClass)
	{
		return svmClass == 0 ? "Positive Class" : "Negative Class";
	}

	private Color getClassColor(int svmClass)
	{
		return svmClass == 0 ? Color.red : Color.blue;
	}

	/**
	 * Adds the result node and its views under the clustering results folder and shows the
	 * classification.
	 */
	protected void addToTree()
	{
		resultNode = new DefaultMutableTreeNode(new LeafInfo(title, Genesis.MODE_SVM, this));
		addNode(resultNode, "Information", Genesis.MODE_SVM_INFORMATION_VIEW, 0);
		for (int c = 0; c < 2; c++)
		{
			DefaultMutableTreeNode classNode = addNode(resultNode, getClassName(c) + " (" + getGenes(c).length + " genes)", 0, c);
			imageNodes[c] = addNode(classNode, "Expression Image", Genesis.MODE_SVM_EXPRESSION_IMAGE_VIEW, c);
			addNode(classNode, "Centroid View", Genesis.MODE_SVM_CENTROID_VIEW, c);
			addNode(classNode, "Expression View", Genesis.MODE_SVM_EXPRESSION_VIEW, c);
		}

		genesis.treeModel.insertNodeInto(resultNode, genesis.clusterTreeFolder, genesis.clusterTreeFolder.getChildCount());
		genesis.tree.setSelectionPath(new TreePath(resultNode.getPath()));
		genesis.tree.scrollPathToVisible(new TreePath(resultNode.getPath()));
	}

	private DefaultMutableTreeNode addNode(DefaultMutableTreeNode parent, String name, int mode, int svmClass)
	{
		LeafInfo leaf = new LeafInfo(name, mode, svmClass, 0);
		leaf.getContent().add(this);
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(leaf);
		parent.add(node);
		return node;
	}

	/**
	 * Shows the view of the current drawing mode for the class of the selected node.
	 */
	public void refresh()
	{
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)genesis.tree.getLastSelectedPathComponent();
		int svmClass = node != null && node.getUserObject() instanceof LeafInfo ? ((LeafInfo)node.getUserObject()).getFirstElement() : 0;
		genesis.setPanel(getView(genesis.drawingMode, svmClass));
	}

	/**
	 * @return the classification table (MODE_SVM), the information table, or the expression image,
	 *         centroid or expression view of the class
	 */
	public JComponent getView(int mode, int svmClass)
	{
		switch (mode)
		{
			case Genesis.MODE_SVM_INFORMATION_VIEW:
				return getInformationTable();
			case Genesis.MODE_SVM_EXPRESSION_IMAGE_VIEW:
				// the expression image of the class, drawn by the drawing area as for a gene group
				genesis.drawingArea.setGeneGroup(new Group(getClassName(svmClass), 0, getGenes(svmClass), getClassColor(svmClass)));
				genesis.drawingArea.setSampleGroup(null);
				genesis.calculateImage();
				return genesis.drawingArea;
			case Genesis.MODE_SVM_CENTROID_VIEW:
			case Genesis.MODE_SVM_EXPRESSION_VIEW:
				return new ClusterProfilePanel(expressionMatrix, Collections.singletonList(getClassName(svmClass)), Collections.singletonList(getGenes(svmClass)),
						Collections.singletonList(getClassColor(svmClass)), mode == Genesis.MODE_SVM_CENTROID_VIEW);
			default:
				return getClassificationTable();
		}
	}

	public GenesisTable getInformationTable()
	{
		int positives = 0;
		int negatives = 0;
		int falsePositives = 0;
		int falseNegatives = 0;
		for (int g = 0; g < labels.length; g++)
		{
			positives += labels[g] > 0 ? 1 : 0;
			negatives += labels[g] < 0 ? 1 : 0;
			falseNegatives += labels[g] > 0 && discriminants[g] <= 0f ? 1 : 0;
			falsePositives += labels[g] < 0 && discriminants[g] > 0f ? 1 : 0;
		}

		DefaultTableModel model = new DefaultTableModel(new Object[] { "Property", "Value" }, 0);
		model.addRow(new Object[] { "Examples from", source });
		model.addRow(new Object[] { "Kernel", kernel == RADIAL ? "Radial basis, width " + width : "Polynomial (" + coefficient + " x.y + " + constant + ")^" + power });
		model.addRow(new Object[] { "Diagonal factor", String.valueOf(diagonalFactor) });
		model.addRow(new Object[] { "Positive examples", String.valueOf(positives) });
		model.addRow(new Object[] { "Negative examples", String.valueOf(negatives) });
		model.addRow(new Object[] { "Support vectors", String.valueOf(supportVectors.length) });
		model.addRow(new Object[] { "Training passes", iterations + " of at most " + maxIterations });
		model.addRow(new Object[] { "Positive examples classified negative", String.valueOf(falseNegatives) });
		model.addRow(new Object[] { "Negative examples classified positive", String.valueOf(falsePositives) });
		model.addRow(new Object[] { "Genes in the positive class", String.valueOf(getGenes(0).length) });
		model.addRow(new Object[] { "Genes in the negative class", String.valueOf(getGenes(1).length) });
		model.addRow(new Object[] { "Calculation time", calculationTime + " ms" });
		return new GenesisTable(model);
	}

	/**
	 * @return one row per gene, by falling discriminant; the searched gene is selected
	 */
	public GenesisTable getClassificationTable()
	{
		Integer[] genes = new Integer[discriminants.length];
		for (int g = 0; g < genes.length; g++)
			genes[g] = Integer.valueOf(g);
		Arrays.sort(genes, (a, b) -> Float.compare(discriminants[b.intValue()], discriminants[a.intValue()]));

		DefaultTableModel model = new DefaultTableModel(new Object[] { "UID", "Name", "Training class", "Discriminant", "Class" }, 0);
		int selected = -1;
		for (Integer gene : genes)
		{
			int g = gene.intValue();
			if (g == searchedGene)
				selected = model.getRowCount();
			model.addRow(new Object[] { expressionMatrix.getUniqueID(g), expressionMatrix.hasGeneNames() ? expressionMatrix.getGeneName(g) : "",
					labels[g] > 0 ? "positive" : labels[g] < 0 ? "negative" : "", Float.valueOf(discriminants[g]), discriminants[g] > 0f ? "positive" : "negative" });
		}

		GenesisTable table = new GenesisTable(model);
		if (selected >= 0)
			table.setRowSelectionInterval(selected, selected);
		return table;
	}

	/**
	 * @return a search result for the gene that shows it in the expression image of its class
	 */
	public SearchResult createSearchResult(int gene)
	{
		int svmClass = discriminants[gene] > 0f ? 0 : 1;
		SearchResult result = new SearchResult(title + ": " + expressionMatrix.getUniqueID(gene) + " in the " + getClassName(svmClass).toLowerCase(), Integer.valueOf(gene), Genesis.MODE_SVM);
		result.addContent(resultNode);
		result.addContent(imageNodes[svmClass]);
		result.addContent(Integer.valueOf(gene));
		return result;
	}

	/**
	 * Marks the gene of the search result; the classification table selects it.
	 */
	public void showSearchResult(SearchResult searchResult)
	{
		searchedGene = ((Integer)searchResult.getContent()).intValue();
	}

	public void clearSearch()
	{
		searchedGene = -1;
	}
}

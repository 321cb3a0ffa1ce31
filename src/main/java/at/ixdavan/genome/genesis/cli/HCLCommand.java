/*
 * Runs hierarchical clustering from the command line. It maps the linkage name to its constant,
 * checks that every input file exists and loads the files into one matrix with the chosen distance
 * function. It clusters the matrix, paints the tree twice (first to measure, then into an image of
 * that size) and writes the image. With -p it also saves a project that holds that image and this
 * one clustering.
 */
package at.ixdavan.genome.genesis.cli;

import at.ixdavan.genome.genesis.GenesisProject;
import at.ixdavan.genome.genesis.cluster.ClusteringResult;
import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;
import at.ixdavan.genome.genesis.cluster.HCL.HCL;
import at.ixdavan.genome.genesis.cluster.HCL.HCLPainter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;

/**
 * The "hcl" command: clusters the given matrix files hierarchically and writes the image and,
 * if asked, the project.
 */
public class HCLCommand extends AbstractGenesisCommand
{
	/**
	 * Both arrays are paired by index: a name selects the constant at its own position. They must
	 * therefore keep the same order and length.
	 */
	private static final String[] LINKAGE_NAMES = { "average", "complete", "single", "ward", "groupaverage", "centroid", "median" };
	private static final int[] LINKAGES = { HCL.AVERAGE_LINKAGE, HCL.COMPLETE_LINKAGE, HCL.SINGLE_LINKAGE, HCL.WARD_LINKAGE, HCL.GROUP_AVERAGE_LINKAGE, HCL.CENTROID_LINKAGE, HCL.MEDIAN_LINKAGE };

	public Options getOptions()
	{
		Options options = new Options();
		// hasArgs lets -i take several file names after one flag.
		options.addOption(Option.builder("i").longOpt("input").hasArgs().argName("file").required().desc("Stanford flat file(s), placed side by side").build());
		options.addOption(Option.builder("o").longOpt("output").hasArg().argName("image").required().desc("image file (png unless the extension names another format)").build());
		options.addOption(Option.builder("p").longOpt("project").hasArg().argName("file").desc("also save a Genesis project").build());
		options.addOption(Option.builder("l").longOpt("linkage").hasArg().argName("name").desc("average (default), complete, single, ward, groupaverage, centroid or median").build());
		options.addOption(Option.builder("d").longOpt("distance").hasArg().argName("number").desc("distance function 0-14 as in the Distance menu (default 0)").build());
		options.addOption("g", "genes", false, "cluster genes (default unless -s is given)");
		options.addOption("s", "samples", false, "cluster samples");
		return options;
	}

	public void run(CommandLine commandLine) throws Exception
	{
		int linkage = -2;
		// Names are matched ignoring case, so "Ward" selects WARD_LINKAGE, and a name that matches
		// none leaves linkage at -2.
		String linkageName = commandLine.getOptionValue("l", "average");
		for (int i = 0; i < LINKAGE_NAMES.length; i++)
			if (LINKAGE_NAMES[i].equalsIgnoreCase(linkageName))
				linkage = LINKAGES[i];
		if (linkage == -2)
			throw new IllegalArgumentException("Unknown linkage: " + linkageName);

		List<File> files = new ArrayList<File>();
		// Every name is checked before any file is read; the first one that is not a regular file
		// stops the command.
		for (String name : commandLine.getOptionValues("i"))
		{
			File file = new File(name);
			if (!file.isFile())
				throw new FileNotFoundException("Input file not found: " + name);
			files.add(file);
		}
		ExpressionMatrix matrix = loadMatrix(files);
		// A -d value that is not a whole number throws NumberFormatException here.
		matrix.setDistanceFunction(Integer.parseInt(commandLine.getOptionValue("d", "0")));

		final HCL hcl = new HCL(matrix);
		// Genes are clustered unless -s is given without -g. Only -s clusters samples alone, and
		// -g with -s clusters both.
		hcl.setGenesClustered(commandLine.hasOption("g") || !commandLine.hasOption("s"));
		hcl.setSamplesClustered(commandLine.hasOption("s"));
		hcl.setLinkage(linkage);
		hcl.setName(hcl.getLinkageName());
		hcl.calculateSilently();

		// The painter finds the extent of the picture while painting, so it paints once to measure.
		HCLPainter painter = new HCLPainter(hcl);
		painter.setHighlightIndex(-1);
		// This 1x1 image only gives the measuring pass something to paint into.
		Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
		painter.paint(g, 0, 0, 1, 1);
		g.dispose();
		// Adds a 10 pixel margin. For example, a right edge of 790 and a bottom of 1190 give an
		// 800 x 1200 image.
		int width = painter.getRightEdge() + 10;
		int height = painter.getBottomY() + 10;
		final BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		g = image.createGraphics();
		// The image type starts black, so the background is filled white before painting.
		g.setColor(Color.white);
		g.fillRect(0, 0, width, height);
		painter.paint(g, 0, 0, width, height);
		g.dispose();
		// -o is required, so parsing has already rejected a command line without it.
		writeImage(image, new File(commandLine.getOptionValue("o")));

		if (commandLine.hasOption("p"))
		{
			// The project's screenshot is the image just written, its only clustering result is
			// this HCL, and its errors go to standard error.
			saveProject(new File(commandLine.getOptionValue("p")), new GenesisProject()
			{
				public void showError(String errorMessage)
				{
					System.err.println(errorMessage);
				}

				public BufferedImage getScreenshot()
				{
					return image;
				}

				public Collection<ClusteringResult> getClusterResults()
				{
					return Collections.<ClusteringResult>singletonList(hcl);
				}
			}, matrix);
		}
	}
}

package at.ixdavan.genome.genesis.cli;

import at.ixdavan.genome.biojava.cli.AbstractCommand;
import at.ixdavan.genome.genesis.DynamicExpressionMatrix;
import at.ixdavan.genome.genesis.GenesisProject;
import at.ixdavan.genome.genesis.GenesisProjectHandler;
import at.ixdavan.genome.genesis.ProgramProperties;
import at.ixdavan.genome.genesis.cli.util.TextBasedDataReadProgressBar;
import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;
import at.ixdavan.genome.genesis.plugins.GenesisIOException;
import at.ixdavan.genome.genesis.plugins.StanfordFlatfileReader;
import at.ixdavan.genome.genesis.plugins.StanfordFlatfileReaderSpi;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import javax.imageio.ImageIO;

public abstract class AbstractGenesisCommand extends AbstractCommand {

    protected boolean strictFormat = false;

    /**
     * Places the files side by side by column. The height is the largest row count, and shorter
     * files are padded with empty row names and zero values.
     */
    protected ExpressionMatrix loadMatrix(List<File> matrixFiles) throws GenesisIOException {
        if (matrixFiles.isEmpty()) {
            throw new GenesisIOException("No matrix file given");
        }
        // this will be the specialized expression matrix
        DynamicExpressionMatrix specMex;
        List<DynamicExpressionMatrix> specMexs = new ArrayList<DynamicExpressionMatrix>();
        int width = 0;
        int height = 0;
        
		// this is the general expression matrix that will be completely parsed
		ExpressionMatrix mex;

        // variables for the general parameters of the general matrix
        int[] frames;
        // frames records the cumulative column count after each file except the last. For files
        // with 3 and 5 columns, frames is {3}.
        int fCount = matrixFiles.size()-1;
        
        frames = new int[fCount];
        Color[] frameColors = new Color[matrixFiles.size()];
        
        int f = 0;
        for (File matrixFile: matrixFiles) {
            StanfordFlatfileReader sffi = (StanfordFlatfileReader) new StanfordFlatfileReaderSpi().createReaderInstance();
            sffi.setSource(matrixFile.getAbsolutePath(), matrixFile.getAbsolutePath());
            sffi.setProgressBar(new TextBasedDataReadProgressBar());
    
		    // read the input at this point
            sffi.read();
            // get the expressionmatrix
            specMex = sffi.getExpressionMatrix();
            // this is needed, otherwise the image is not drawn!
            sffi.finishReading();
            
            // and add it to the list
            specMexs.add(specMex);
            height = Math.max(height, sffi.getRowCount());
            width += sffi.getColumnCount();
            
            if (f < fCount) {
            	frames[f] = width;
            }
            
            // frame colour from its position in the list
            float hue = (f) / (float)frameColors.length;
            frameColors[f] = Color.getHSBColor(hue, 1, 1);
            
            f++;
        }

 		// initialize the general expression matrix for the whole dataset
        // genes, value type (the Stanford reader's values are of type 0), experiments
        mex = new ExpressionMatrix(height, 0, width);
        mex.setFrames(frames);  
        mex.setFrameColors(frameColors);
      
        // set the general parameters for the merged expressionMatrix
    	int offset = 0;
		Vector<String> colnames = new Vector<String>();
		Vector<Vector<String>> rownames = new Vector<Vector<String>>();
 	    for (int i = 0; i < specMexs.size(); i++) {
 	    	specMex = specMexs.get(i);
	 	    Vector<String> rown = new Vector<String>();
	 	    for (int j = 0; j < specMex.getColumnCount(); j++) {
	 	    	colnames.add((String) specMex.getColumnName(j));
	 	    	int k;
	 	    	for (k = 0; k < specMex.getRowCount(); k++) {
	 	    		// save row annotation, once per row
	 	    		if (j == 0) {
	 	    			rown.add((String) specMex.getAnnotation(0, k));
	 	    		}
	 	    		// save expression values
	 	    		// a missing value (null) stays missing
	 	    		float value = specMex.getValue(j, k) == null ? Float.NaN : ((Number)specMex.getValue(j, k)).floatValue();
					// The column is shifted by the total column count of the preceding files.
					mex.set(k, j + offset, value);
	 	    	}
	 	    	// Rows below this file's own row count are padded so that every merged column has
	 	    	// the full height.
	 	    	for (; k < mex.getRowCount(); k++) {
	 	    		if (j == 0) {
	 	    			rown.add("");
	 	    		}
	 	    		mex.set(k, j + offset, 0);
	 	    	}
	 	    }
	 	    offset += specMex.getColumnCount();
	 	    rownames.add(rown);
        }
		mex.setColumnNames(colnames);
 	    for (int i = 0; i < rownames.size(); i++) {
 	    	mex.setRowNames(i, rownames.get(i));
 	    }
        
 	    mex.applyDefaults(mex.getDefaults());
 	    
        return mex;
    }

    /**
     * Returns the extension in its original case if it matches an ImageIO writer name, ignoring
     * case. Returns null if the name has no dot or no writer matches. For example, "heat.PNG"
     * gives "PNG".
     */
    protected String getFormatName(final String fname) {
        String formatName = null;
        String[] nameSplit = fname.split("\\.");
        if (nameSplit.length > 1) {
            String ext = nameSplit[nameSplit.length - 1];
            for (String name : ImageIO.getWriterFormatNames()) {
                if (ext.toLowerCase().equals(name.toLowerCase())) {
                    formatName = ext;
                }
            }
        }
    	return formatName;
    }
    
    protected void writeImage(BufferedImage image, File output) throws IOException {
        // Parent directories are created before ImageIO.write, which does not create them.
        output.getAbsoluteFile().getParentFile().mkdirs();

        String fmt = this.getFormatName(output.getName());
        // Falls back to png only when strictFormat is false.
        if (fmt == null && !strictFormat) {
            // The set merges writer names that differ only in case, such as "png" and "PNG".
            HashSet<String> formats = new HashSet<String>();
            for (String name : ImageIO.getWriterFormatNames())
                formats.add(name.toLowerCase());
            String formatString = "";
            for (String name : formats) {
                formatString += name + ", ";
            }
            // drop the trailing separator
            formatString = formatString.substring(0, formatString.length() - 2);
            System.out.println("Unknown image file extension (Use " + formatString + "). Saving as png instead.");
            fmt = "png";
        }
        if (fmt == null) {
            throw new IOException("Unknown image file extension: " + output.getName());
        }
        // The format is appended if the name does not already end with it. After the png fallback,
        // "out.dat" becomes "out.dat.png".
        if (!output.getName().toLowerCase().endsWith(fmt.toLowerCase())) {
            output = new File(output.getAbsolutePath() + "." + fmt);
        }

        ImageIO.write(image, fmt, output);
    }
    
    protected void saveProject(File pfile, GenesisProject gproject, ExpressionMatrix mexdata) {
		GenesisProjectHandler.saveProject(ProgramProperties.getInstance().getMainFrame(), 
				gproject, mexdata, pfile,
				true, true, true, true);
		        
    }

}

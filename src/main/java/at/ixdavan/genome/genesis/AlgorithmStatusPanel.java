package at.ixdavan.genome.genesis;

import at.ixdavan.genome.util.GenesisFileUtils;
import at.ixdavan.genome.util.swing.BluePanel;

import java.io.File;

public abstract class AlgorithmStatusPanel extends BluePanel
{
	/**
	 * is called when this page is shown
	 */
	public void onOpen() {}
	
	/**
	 * is called when this page is enabled / disabled
	 * @param enabled is the new status for this page
	 */
	public void onEnabledChanged(boolean enabled) {}

	/**
	 * is called when this page is hidden.
	 */
	public void onClose() {}

	/**
	 * called when algorithm is started
	 */
	public void onStart() {}
	
	/**
	 * called when algorithm is stopped
	 */
	public void onStop() {}

	/**
	 * starts the algorithm once its data are loaded
	 */
	public void startCalculation()
	{
		onStart();
	}

	/**
	 * stops the algorithm
	 */
	public void stop()
	{
		onStop();
	}
	
	/**
	 * called when algorithm is reset to an initial state
	 */
	public void onReset() {}
	
	/**
	 * called when the display should be refreshed
	 */
	public void onRefresh() {}

    /**
     * convenience method for subclasses, restores missing files from default location
     * @param currFile the file to restore, if exists, nothing will happen
     * @return true if file was restored
     */
    protected final boolean restoreMissingFile(File currFile)
    {
        if (!currFile.exists())
        {
            String oldDir = ProgramProperties.getInstance().getDataDirectory();
            if(currFile.getParent().indexOf(oldDir) == 0)
            {
                String relativePath = currFile.getParent().substring(oldDir.length());
                String newDataDir = ProgramProperties.getInstance().getDefaultDataDirectory() + relativePath;
                File newFile = new File(newDataDir, currFile.getName());
                if(newFile.exists())
                {

                    try
                    {
                        return GenesisFileUtils.copyFile(newFile.getAbsolutePath(), currFile.getAbsolutePath());
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                        return false;
                    }
                }
            }
        }
        return false;
    }

    /**
	 * called when algorithm is done
	 */
	public void onFinish() {}
}

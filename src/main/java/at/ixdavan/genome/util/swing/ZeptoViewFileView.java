package at.ixdavan.genome.util.swing;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.filechooser.FileView;

/**
 * File view for ZeptoVIEW files: text files ("txt") get the text icon and the type "ZeptoVIEW
 * file"; everything else keeps the chooser's default view.
 */
public class ZeptoViewFileView extends FileView
{
	private Icon textIcon = new ImageIcon(ZeptoViewFileView.class
		.getResource("/at/ixdavan/genome/genesis/images/TextIcon.gif"));

	public String getTypeDescription(File f)
	{
		return isZeptoVIEWFile(f) ? "ZeptoVIEW file" : null;
	}

	public Icon getIcon(File f)
	{
		return isZeptoVIEWFile(f) ? textIcon : null;
	}

	private boolean isZeptoVIEWFile(File f)
	{
		return f.isFile() && "txt".equals(Utils.getExtension(f));
	}
}

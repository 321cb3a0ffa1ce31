package at.ixdavan.genome.genesis.cluster.SVM;

import at.ixdavan.genome.util.swing.Utils;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.filechooser.FileView;

/**
 * File view for SVM classification files ("svc", read by SVM.readClassificationFile): they get
 * the text icon and the type "SVM classification file"; everything else keeps the chooser's
 * default view.
 */
public class ClassificationFileView extends FileView
{
	private Icon textIcon = new ImageIcon(ClassificationFileView.class.getResource("/at/ixdavan/genome/genesis/images/TextIcon.gif"));

	public String getTypeDescription(File f)
	{
		return isClassificationFile(f) ? "SVM classification file" : null;
	}

	public Icon getIcon(File f)
	{
		return isClassificationFile(f) ? textIcon : null;
	}

	private boolean isClassificationFile(File f)
	{
		return f.isFile() && "svc".equals(Utils.getExtension(f));
	}
}

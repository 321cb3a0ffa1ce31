package at.ixdavan.genome.util.swing;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.filechooser.FileView;

/**
 * File view for expression data: text files ("txt") get the text icon and the type "Expression
 * data file"; everything else keeps the chooser's default view.
 */
public class ExpressionFileView extends FileView
{
	private Icon textIcon = new ImageIcon(ExpressionFileView.class
		.getResource("/at/ixdavan/genome/genesis/images/TextIcon.gif"));

	public String getTypeDescription(File f)
	{
		return isExpressionFile(f) ? "Expression data file" : null;
	}

	public Icon getIcon(File f)
	{
		return isExpressionFile(f) ? textIcon : null;
	}

	private boolean isExpressionFile(File f)
	{
		return f.isFile() && "txt".equals(Utils.getExtension(f));
	}
}

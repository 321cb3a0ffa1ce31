package at.ixdavan.genome.util.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Label that looks like a web link and opens its address in the browser when clicked. Errors are
 * shown relative to the parent component.
 */
public class JHyperlink extends JLabel
{
	private final String url;
	private Component parentComponent;

	public JHyperlink(String text, String url)
	{
		super("<html><u>" + text + "</u></html>");
		this.url = url;
		setForeground(Color.blue);
		setToolTipText(url);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				openLink();
			}
		});
	}

	public void setParentComponent(Component parentComponent)
	{
		this.parentComponent = parentComponent;
	}

	private void openLink()
	{
		try
		{
			Desktop.getDesktop().browse(new URI(url));
		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog(parentComponent, "Unable to open " + url + "\n" + e, "Error", JOptionPane.ERROR_MESSAGE);
		}
	}
}

package at.ixdavan.genome.genesis;

import at.ixdavan.genome.util.FileUtils;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

/**
 * Starts the main window once per test run, with a fresh user home below target/, and presses its
 * menu items the way a user does.
 */
public class GenesisTestSupport
{
	private static Genesis genesis;

	/**
	 * @param options further start options, such as -private
	 */
	public static synchronized Genesis start(String... options) throws Exception
	{
		if (genesis == null)
		{
			File home = new File("target/test-home").getAbsoluteFile();
			FileUtils.deleteDirectory(home.getPath());
			home.mkdirs();
			System.setProperty("user.home", home.getPath());
			String[] args = new String[options.length + 1];
			args[0] = "-nosplash";
			System.arraycopy(options, 0, args, 1, options.length);
			Genesis.main(args);
			genesis = ProgramProperties.getInstance().getGenesis();
			SwingUtilities.invokeAndWait(() -> { });
		}
		return genesis;
	}

	/**
	 * @return the menu item of the menu bar with exactly this text
	 */
	public static AbstractButton item(String text)
	{
		for (int i = 0; i < genesis.getJMenuBar().getMenuCount(); i++)
		{
			AbstractButton found = find(genesis.getJMenuBar().getMenu(i), text);
			if (found != null)
				return found;
		}
		throw new IllegalArgumentException("No menu item " + text);
	}

	private static AbstractButton find(JMenu menu, String text)
	{
		for (Component c : menu.getMenuComponents())
		{
			if (c instanceof JMenu)
			{
				AbstractButton found = find((JMenu) c, text);
				if (found != null)
					return found;
			}
			if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
				return (AbstractButton) c;
		}
		return null;
	}

	/**
	 * Presses the menu item; dialogs it opens are closed after the given delay.
	 *
	 * @return the titles of the dialogs that were closed
	 */
	public static List<String> click(String text, long closeAfterMillis) throws Exception
	{
		List<String> titles = new ArrayList<String>();
		Thread closer = new Thread(() ->
		{
			try
			{
				Thread.sleep(closeAfterMillis);
				SwingUtilities.invokeAndWait(() ->
				{
					for (Window w : Window.getWindows())
						if (w instanceof JDialog && w.isShowing())
						{
							titles.add(((JDialog) w).getTitle());
							w.dispose();
						}
				});
			}
			catch (Exception e)
			{
				throw new IllegalStateException(e);
			}
		});
		closer.start();
		SwingUtilities.invokeAndWait(() -> item(text).doClick(0));
		closer.join();
		return titles;
	}
}

package at.ixdavan.genome.genesis;

import at.ixdavan.genome.util.FileUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Starts the main window once per test run, with a fresh user home below target/, and presses its
 * menu items the way a user does.
 */
public class GenesisTestSupport
{
	private static Genesis genesis;

	/**
	 * @param arguments further command line arguments, e.g. "-private"
	 */
	public static synchronized Genesis start(String... arguments) throws Exception
	{
		String[] line = Arrays.copyOf(arguments, arguments.length + 1);
		line[arguments.length] = "-nosplash";
		return start(line, new String[0]);
	}

	/**
	 * Starts the main window with these arguments; the settings, pairs of a file name and its
	 * text, are written to its settings folder first, as a user edits them.
	 */
	public static synchronized Genesis start(String[] args, String... settings) throws Exception
	{
		if (genesis == null)
		{
			File home = new File("target/test-home").getAbsoluteFile();
			FileUtils.deleteDirectory(home.getPath());
			home.mkdirs();
			System.setProperty("user.home", home.getPath());
			// a feedback server left running on this machine would answer the start-up version check
			if (System.getProperty("genesis.feedback.url") == null)
				System.setProperty("genesis.feedback.url", "http://127.0.0.1:1/FeedbackServer/");
			File folder = new File(home, ".genesis/" + ProgramProperties.getInstance().getVersion() + (Arrays.asList(args).contains("-private") ? "-private" : ""));
			folder.mkdirs();
			for (int i = 0; i < settings.length; i += 2)
				Files.writeString(new File(folder, settings[i]).toPath(), settings[i + 1]);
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
	 * Answers the next dialogs in turn, as a user does: a file chooser gets the files (several
	 * separated by '*') and is approved, an input dialog gets the text and its Ok button. Other
	 * dialogs are left alone.
	 *
	 * @return the started thread; join it after the action that opens the dialogs
	 */
	public static Thread answer(String... answers)
	{
		Thread answering = new Thread(() ->
		{
			List<Window> answered = new ArrayList<Window>();
			try
			{
				for (String text : answers)
				{
					Window dialog = null;
					for (int i = 0; i < 200 && dialog == null; i++, Thread.sleep(50))
						for (Window w : Window.getWindows())
							if (w instanceof JDialog && w.isShowing() && !answered.contains(w)
									&& (component(w, JFileChooser.class, null) != null || component(w, JTextField.class, null) != null))
								dialog = w;
					answered.add(dialog);
					Container pane = ((JDialog) dialog).getContentPane();
					SwingUtilities.invokeAndWait(() ->
					{
						JFileChooser chooser = component(pane, JFileChooser.class, null);
						if (chooser != null)
						{
							File[] files = Arrays.stream(text.split("\\*")).map(File::new).toArray(File[]::new);
							chooser.setSelectedFiles(files);
							chooser.approveSelection();
						}
						else
						{
							component(pane, JTextField.class, null).setText(text);
							component(pane, JButton.class, "Ok").doClick(0);
						}
					});
				}
			}
			catch (Exception e)
			{
				throw new IllegalStateException(e);
			}
		});
		answering.start();
		return answering;
	}

	/** Presses the menu item and answers the dialogs it opens (see answer). */
	public static void clickAndAnswer(String text, String... answers) throws Exception
	{
		Thread answering = answer(answers);
		SwingUtilities.invokeAndWait(() -> item(text).doClick(0));
		answering.join();
	}

	/** the first component of the type (a button with this text) inside the container */
	private static <T> T component(Container container, Class<T> type, String text)
	{
		for (Component c : container.getComponents())
		{
			if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText())))
				return type.cast(c);
			T found = c instanceof Container ? component((Container) c, type, text) : null;
			if (found != null)
				return found;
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

	/**
	 * Runs the action on the event thread as soon as a dialog of the type, or one holding a
	 * component of the type, shows; it waits in the background, so that the dialog may be opened
	 * next.
	 */
	public static void answer(Class<?> type, Consumer<JDialog> action)
	{
		new Thread(() ->
		{
			try
			{
				await(() ->
				{
					JDialog dialog = findDialog();
					return dialog != null && (type.isInstance(dialog) || !findAll(dialog, type).isEmpty());
				});
				SwingUtilities.invokeAndWait(() -> action.accept(findDialog()));
			}
			catch (Exception e)
			{
				throw new IllegalStateException(e);
			}
		}).start();
	}

	/**
	 * @return the dialog that shows last, or null
	 */
	public static JDialog findDialog()
	{
		JDialog found = null;
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing())
				found = (JDialog)w;
		return found;
	}

	/**
	 * @return the components of the type in the container, in their order
	 */
	public static <T> List<T> findAll(Container container, Class<T> type)
	{
		List<T> found = new ArrayList<T>();
		for (Component c : container.getComponents())
		{
			if (type.isInstance(c))
				found.add(type.cast(c));
			if (c instanceof Container)
				found.addAll(findAll((Container)c, type));
		}
		return found;
	}

	/**
	 * Presses the button with this text in the container.
	 */
	public static void press(Container container, String text)
	{
		for (AbstractButton button : findAll(container, AbstractButton.class))
			if (text.equals(button.getText()))
			{
				button.doClick(0);
				return;
			}
		throw new IllegalArgumentException("No button " + text);
	}

	/**
	 * Waits up to 30 seconds for the condition.
	 */
	public static void await(BooleanSupplier condition) throws InterruptedException
	{
		for (int i = 0; i < 600 && !condition.getAsBoolean(); i++)
			Thread.sleep(50);
		if (!condition.getAsBoolean())
			throw new AssertionError("Timed out");
	}

	/** What a user does in one dialog. */
	public interface Answer
	{
		void to(JDialog dialog);
	}

	/** Picks the file in the file chooser and approves it. */
	public static Answer choose(String file)
	{
		return d ->
		{
			JFileChooser chooser = findAll(d, JFileChooser.class).get(0);
			chooser.setSelectedFile(new File(file));
			chooser.approveSelection();
		};
	}

	/** Types the texts into the dialog's text fields in turn, then presses the button. */
	public static Answer fill(String button, String... texts)
	{
		return d ->
		{
			for (int i = 0; i < texts.length; i++)
				findAll(d, JTextField.class).get(i).setText(texts[i]);
			press(d, button);
		};
	}

	/** Presses the button of the dialog. */
	public static Answer press(String button)
	{
		return d -> press(d, button);
	}

	/** @return the action that presses the menu item with this text */
	public static Runnable menu(String text)
	{
		return () -> item(text).doClick(0);
	}

	/**
	 * Runs the action on the event thread and answers the (modal) dialogs it opens in turn, each
	 * the newest one that shows and was not just answered (a dialog that stays open after a
	 * message is answered again), waiting up to 30 seconds for it.
	 *
	 * @return the messages of the message dialogs answered
	 */
	public static List<String> run(Runnable action, Answer... answers) throws Exception
	{
		List<Window> before = Arrays.asList(Window.getWindows());
		JDialog[] answered = new JDialog[1];
		List<String> messages = new ArrayList<String>();
		Thread user = new Thread(() ->
		{
			try
			{
				SwingUtilities.invokeAndWait(action);
			}
			catch (Exception e)
			{
				throw new IllegalStateException(e);
			}
		});
		user.start();
		for (Answer answer : answers)
		{
			JDialog[] dialog = new JDialog[1];
			await(() ->
			{
				dialog[0] = null;
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing() && ((JDialog)w).isModal() && !before.contains(w))
						dialog[0] = (JDialog)w;
				return dialog[0] != null && dialog[0] != answered[0];
			});
			answered[0] = dialog[0];
			SwingUtilities.invokeAndWait(() ->
			{
				for (JOptionPane pane : findAll(dialog[0], JOptionPane.class))
					messages.add(String.valueOf(pane.getMessage()));
			});
			SwingUtilities.invokeLater(() -> answer.to(dialog[0]));
		}
		user.join(30000);
		SwingUtilities.invokeAndWait(() -> { });
		return messages;
	}
}

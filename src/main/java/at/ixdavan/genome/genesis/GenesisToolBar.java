package at.ixdavan.genome.genesis;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.border.Border;

/**
 * Main toolbar. Its buttons are handled like menu items: the event goes to GenesisActionHandler,
 * which tells them apart by the button text. Open, Save image, Find genes and Delete search
 * result carry the texts of the matching menu items.
 */
public class GenesisToolBar extends JToolBar implements ActionListener
{
	public JButton missingValueButton;
	public JButton stopButton;

	private JButton saveImageButton;
	private JButton findButton;
	private JButton deleteSearchButton;

	private final Vector<JButton> buttons = new Vector<JButton>();

	public GenesisToolBar()
	{
		setFloatable(false);
		setRollover(true);

		addButton(" Open...", "GenesisOpen16-2.gif");
		saveImageButton = addButton(" Save image...", "GenesisSave16-2.gif");
		addSeparator();
		findButton = addButton(" Find genes...", "GenesisSearch16.gif");
		deleteSearchButton = addButton(" Delete search result", "GenesisDeleteSearch16-2.gif");
		addSeparator();
		missingValueButton = addButton("Show missing values", null);
		stopButton = addButton("Stop", null);
		stopButton.setEnabled(false);

		updateButtons(Genesis.DRAWING_MODE_NULL);
	}

	private JButton addButton(String text, String iconName)
	{
		JButton button = new JButton(text);
		if (iconName != null)
			button.setIcon(new ImageIcon(GenesisToolBar.class.getResource("/at/ixdavan/genome/genesis/images/" + iconName)));
		button.setFocusPainted(false);
		button.addActionListener(this);
		add(button);
		buttons.add(button);
		return button;
	}

	public void actionPerformed(ActionEvent actionEvent)
	{
		GenesisActionHandler.handleAction(ProgramProperties.getInstance().getMainApplication(), actionEvent);
	}

	public void setToolBarBorder(Border border)
	{
		setBorder(border);
	}

	/**
	 * Gives every button the border.
	 */
	public void setButtonBorder(Border border)
	{
		for (JButton button : buttons)
			button.setBorder(border);
	}

	/**
	 * Applies the border of the current look and feel. In mode 1 it separates the buttons, so the
	 * first button keeps the border it has; in mode 0 every button gets it.
	 */
	public void applyButtonBorder(Border border, int mode)
	{
		for (int i = (mode == 1 ? 1 : 0); i < buttons.size(); i++)
			buttons.get(i).setBorder(border);
	}

	/**
	 * Enables the buttons that need data once a data set is loaded. Save image is off in the SVM
	 * view, as in the menu. The stop button is left to the data import.
	 */
	public void updateButtons(int drawingMode)
	{
		boolean data = ProgramProperties.getInstance().getDataset() != null;
		saveImageButton.setEnabled(data && drawingMode != Genesis.MODE_SVM);
		findButton.setEnabled(data);
		deleteSearchButton.setEnabled(data);
		missingValueButton.setEnabled(data);
	}
}

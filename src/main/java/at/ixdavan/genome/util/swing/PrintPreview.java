/*
 * Renders page 0 of a Printable once, at construction, into an image the size of the default page
 * in the given orientation and shows it in a window. The print button hands the same Printable and
 * page format to a printer job, and either button closes the window.
 */
package at.ixdavan.genome.util.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A window that shows the first page of a Printable on the default paper, with buttons to print
 * it and to close the window.
 */
public class PrintPreview extends JFrame implements ActionListener
{
	private Printable target;
	private PageFormat pageFormat;
	private JButton printButton = new JButton("Print...");
	private JButton closeButton = new JButton("Close");

	/**
	 * Draws the page and shows the window.
	 *
	 * @param pageOrientation PageFormat.PORTRAIT or LANDSCAPE
	 */
	public PrintPreview(Printable target, String title, int pageOrientation)
	{
		super(title);
		this.target = target;
		pageFormat = PrinterJob.getPrinterJob().defaultPage();
		// Orientation is set before the size is read, since PageFormat reports width and height
		// for the chosen orientation, swapping them for landscape.
		pageFormat.setOrientation(pageOrientation);

		// One pixel per point: a letter-size default page, 612 by 792 points in portrait, gives a
		// 612 by 792 image.
		BufferedImage page = new BufferedImage((int)pageFormat.getWidth(), (int)pageFormat.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = page.createGraphics();
		g.setColor(Color.white);
		// The RGB image starts black, so the page is filled white before the Printable draws on
		// it.
		g.fillRect(0, 0, page.getWidth(), page.getHeight());
		try
		{
			target.print(g, pageFormat, 0);
		}
		catch (PrinterException e)
		{
			g.setColor(Color.red);
			// A failure is drawn onto the preview in red instead of being thrown.
			g.drawString("The page can not be drawn: " + e.getMessage(), 20, 40);
		}
		g.dispose();

		JLabel pageLabel = new JLabel(new ImageIcon(page));
		pageLabel.setBorder(BorderFactory.createLineBorder(Color.gray));
		JPanel pagePanel = new JPanel();
		pagePanel.setBackground(Color.lightGray);
		pagePanel.add(pageLabel);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		printButton.addActionListener(this);
		closeButton.addActionListener(this);
		buttonPanel.add(printButton);
		buttonPanel.add(closeButton);

		getContentPane().add(new JScrollPane(pagePanel), BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// The letter page above gives a 672 by 800 window, as 792 + 100 is capped at 800.
		setSize(page.getWidth() + 60, Math.min(page.getHeight() + 100, 800));
		setLocationRelativeTo(null);
		setVisible(true);
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == printButton)
		{
			PrinterJob job = PrinterJob.getPrinterJob();
			job.setPrintable(target, pageFormat);
			if (job.printDialog())
			{
				try
				{
					job.print();
				}
				catch (PrinterException exception)
				{
					JOptionPane.showMessageDialog(this, "Printing failed:\n" + exception.getMessage(), "Print", JOptionPane.ERROR_MESSAGE);
				}
			}
		}
		// Runs for both buttons and also after a cancelled print dialog, so the window closes in
		// every case.
		dispose();
	}
}

/*
 * Draws the splash image as a label icon with white text labels laid over it at fixed pixel
 * positions. The positions hold release, license, server-client, demo and a status line. Release,
 * license and server texts are read from the ProgramProperties singleton once, in the constructor.
 * The setters and flashMessage change the overlay text later. flashMessage blocks its caller for
 * several seconds while it makes the status line blink.
 */
package at.ixdavan.genome.genesis;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class SplashImagePanel extends JLabel
{
    private JLabel statusLabel;

    private JLabel releaseLabel;

    private JLabel serverLabel;

    private JLabel maintainerLabel;

    private JLabel licenseLabel;

    private JLabel demoLabel;

    public SplashImagePanel()
    {
        super();
        setIcon(new ImageIcon(SplashImagePanel.class.getResource("/at/ixdavan/genome/genesis/images/BlueSplash.png")));

        // A null layout means every overlay label is placed only by its setBounds call, in pixels
        // relative to the top-left of the icon.
        setLayout(null);
        statusLabel = new JLabel();
        statusLabel.setForeground(Color.white);
        statusLabel.setBounds(20, 300, 460, 30);
        statusLabel.setFont(new Font("Dialog", Font.BOLD, 11));
        add(statusLabel);

        // Version and suffix are joined with no separator between them.
        releaseLabel = new JLabel("Release: " + ProgramProperties.getInstance().getVersion() + ProgramProperties.getInstance().getVersionSuffix());
        releaseLabel.setFont(new Font("Dialog", Font.BOLD, 14));
        releaseLabel.setForeground(Color.white);
        releaseLabel.setBounds(250, 190, 200, 30);
        add(releaseLabel);

        maintainerLabel = new JLabel("Maintained by Alex Sample");
        maintainerLabel.setFont(new Font("Dialog", Font.BOLD, 14));
        maintainerLabel.setForeground(Color.white);
        maintainerLabel.setBounds(250, 210, 200, 30);
        maintainerLabel.setVisible(false);
        add(maintainerLabel);

        // A null license text is replaced by the empty string so the label never receives null.
        // This label shares the bounds 250,210 with the hidden label above it.
        String license = "";
        if (ProgramProperties.getInstance().getLicenseText() != null)
            license = ProgramProperties.getInstance().getLicenseText();
        licenseLabel = new JLabel(license);
        licenseLabel.setFont(new Font("Dialog", Font.BOLD, 14));
        licenseLabel.setForeground(Color.white);
        licenseLabel.setBounds(250, 210, 200, 30);
        add(licenseLabel);

        // The server label starts empty and shows text only when ProgramProperties reports a
        // server client.
        String server = "";
        if (ProgramProperties.getInstance().isServerClient())
            server = "Server Client";
        serverLabel = new JLabel(server);
        serverLabel.setFont(new Font("Dialog", Font.BOLD, 14));
        serverLabel.setForeground(Color.white);
        serverLabel.setBounds(250, 230, 200, 30);
        add(serverLabel);

        String demo = "";
        if (ProgramProperties.getInstance().isServerClient())
        {
            String serverText = "Server Client";
        }
        // The demo label starts with empty text; only showDemoLicense fills it.
        demoLabel = new JLabel(demo);
        demoLabel.setFont(new Font("Dialog", Font.BOLD, 14));
        demoLabel.setForeground(Color.white);
        demoLabel.setBounds(250, 250, 200, 30);
        add(demoLabel);
    }

    public void setStatusText(String text)
    {
        statusLabel.setText(text);
        repaint();
    }

    public void setLicenseText(String text)
    {
        licenseLabel.setText(text);
        repaint();
    }

    /**
     * The property is re-checked here, so calling this on a non-server installation leaves the
     * label unchanged.
     */
    public void showServerClient()
    {
        if (ProgramProperties.getInstance().isServerClient())
        {
            serverLabel.setText("Server Client");
            repaint();
        }
    }

    public void showDemoLicense()
    {
        demoLabel.setText("Demo license");
    }

    /**
     * Runs three cycles of magenta then white, each colour held by a 500 ms pause, so the call
     * takes about 3 seconds. repaint only queues a paint request, so the blinking is visible only
     * when this runs outside the event dispatch thread. Otherwise the painting cannot happen until
     * the method returns.
     */
    public void flashMessage(String message)
    {
        for (int i = 0; i < 3; i++)
        {
            statusLabel.setForeground(Color.magenta);
            statusLabel.setText(message);
            repaint();
            pause();

            statusLabel.setForeground(Color.white);
            statusLabel.setText(message);
            repaint();
            pause();
        }
        // Ensures the status text always ends in white, the colour the constructor gives it.
        statusLabel.setForeground(Color.white);
    }

    public void pause()
    {
        try
        {
            // An interrupt only shortens this pause; the caller carries on as if the full wait had
            // passed.
            Thread.sleep(500);
        } catch (InterruptedException ie)
        {
        }
    }

    protected void paintComponent(Graphics gr)
    {
        // The hint is applied after the default label painting, so the icon is drawn first; only
        // drawing done afterwards with this Graphics gets antialiased text.
        super.paintComponent(gr);
        Graphics2D g2d = (Graphics2D) gr;
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }
}

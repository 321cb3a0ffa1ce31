/*
 * An undecorated splash dialog whose visible content is a SplashImagePanel. Its public methods
 * only forward status, license, server-client and demo notices to that panel. Callers can
 * therefore update the splash text while the program starts.
 */
package at.ixdavan.genome.genesis;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class SplashFrame extends JDialog
{
    private JPanel outerPanel = new JPanel();
    private JPanel innerPanel = new JPanel();
    private JPanel buttonsPanel = new JPanel();
    private SplashImagePanel imagePanel = new SplashImagePanel();
    private ImageIcon icon;
    private JLabel titleLabel = new JLabel();
    private JLabel subtitleLabel = new JLabel();
    private BorderLayout outerLayout = new BorderLayout();
    private BorderLayout innerLayout = new BorderLayout();
    private GridLayout buttonsLayout = new GridLayout();

    public SplashFrame()
    {
        // setUndecorated must be called before the dialog becomes displayable; Swing throws
        // IllegalComponentStateException otherwise. That is why it comes first, ahead of pack().
        setUndecorated(true);
        outerPanel.setLayout(outerLayout);
        innerPanel.setLayout(innerLayout);
        buttonsPanel.setLayout(buttonsLayout);
        outerPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        innerPanel.setBorder(new EmptyBorder(10, 0, 0, 0));
        buttonsLayout.setRows(2);
        buttonsLayout.setColumns(1);
        titleLabel.setText(ProgramProperties.getInstance().getTitleText());
        subtitleLabel.setText(ProgramProperties.getInstance().getSubtitleText());

        buttonsPanel.add(titleLabel, null);
        buttonsPanel.add(subtitleLabel, null);
        innerPanel.add(buttonsPanel, BorderLayout.WEST);
        outerPanel.add(imagePanel, BorderLayout.NORTH);
        getContentPane().add(imagePanel, null);

        // pack() sizes the dialog to the preferred size of the content pane, which here comes from
        // the image panel's icon.
        pack();
    }

    public void showMessage(String s)
    {
        imagePanel.setStatusText(s);
    }

    /**
     * Same effect as showMessage; both names end in the panel's setStatusText.
     */
    public void setMessage(String s)
    {
        showMessage(s);
    }

    /**
     * The panel changes its text only when ProgramProperties reports a server client, so this call
     * does nothing otherwise.
     */
    public void showServerClient()
    {
        imagePanel.showServerClient();
    }

    public void setLicenseText(String license)
    {
        imagePanel.setLicenseText(license);
    }

    public void showDemoLicense()
    {
        imagePanel.showDemoLicense();
    }
}

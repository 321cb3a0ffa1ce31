/*
 * Draws an about screen: a logo block, the program name and version, the build date, Java, Java
 * 3D, operating system, user, network and memory details, and a bar of heap use, while collecting
 * the same rows as tab-separated text. The constructor probes Java 3D once and keeps its title,
 * vendor and version in fields and its availability in ProgramProperties, and paintInformation
 * reads these on every paint. Each paint also records the y position of the memory block in
 * memoryPosition, which the one-second Swing timer, run between start() and stop(), uses to
 * repaint just that block. A right click opens a popup whose Copy item puts the text of the last
 * paint on the system clipboard, and print() renders the same painting as a single page.
 */
package at.ixdavan.genome.genesis;

import at.ixdavan.genome.genesis.cluster.PCA.PCA;
import at.ixdavan.genome.util.swing.BluePanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.RenderingHints;
import java.awt.TextArea;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.File;
import java.net.InetAddress;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.MouseInputAdapter;

import org.jogamp.java3d.VirtualUniverse;
import org.jogamp.java3d.utils.universe.SimpleUniverse;

public class InformationPanel extends BluePanel implements Printable
  {
    /**
     * Fires every 1000 ms once start() has run, until stop(); the constructor creates it but
     * leaves it stopped.
     */
    private Timer timer;

    private ImageIcon TULogoIcon;
    /**
     * X coordinate of every value in the list, while each label starts at x = 40.
     */
    private int infoPosition = 300;
    /**
     * Baseline y of the maximal-memory row, written on every paintInformation call and read by the
     * timer to place its repaint area; it is 0 until the first paint. With the fixed 20 px steps
     * it comes out as 570, which puts the bar at 630.
     */
    private int memoryPosition;
    private String java3DTitle;
    private String java3DVendor;
    private String java3DVersion;

    /**
     * Holds the plain-text copy of the last paint; paintInformation replaces its text each time
     * and the Copy item reads it.
     */
    private final TextArea informationTextArea = new TextArea ();
    private String information = new String();

    private JMenuItem copyMenuItem;
    private JPopupMenu popup;

    public InformationPanel()
    {
      setBackground(new Color(60,100,166));
      setSize(new Dimension(500, 500));

      TULogoIcon = new ImageIcon(InformationPanel.class.getResource("/at/ixdavan/genome/genesis/images/TUG-Logo-4.gif"));

      //Timer to show the current memory usage
      timer = new Timer(1000, new ActionListener()
      {
        @Override
        public void actionPerformed(ActionEvent evt)
        {
          // Only the memory block is repainted: 524x100 px from x=40, y=memoryPosition. The bar
          // sits at memoryPosition+60 and is 25 px high, so it ends at +85 and still falls inside
          // this area.
          repaint(40, memoryPosition, 524, 100);
        }
      });

      // One listener serves both registrations, but only its press and release handlers act.
      MyListener myListener = new MyListener ();

      addMouseListener(myListener);
      addMouseMotionListener(myListener);

      // Catching Throwable, not only Exception, also turns linkage errors such as a missing Java
      // 3D class into the not-installed values below.
      try
      {
        //call method to force the java3D version
        SimpleUniverse.getJ3DThreadPriority();

        //at this point the version of java3D can be displayed
        Package p = Package.getPackage("org.jogamp.java3d");
        // Package.getPackage only finds a package that an already loaded class belongs to, which
        // is why the Java 3D call above runs first; null here is treated as Java 3D being absent.
        if(p==null)
        {
          java3DTitle = "not installed";
          java3DVendor = "not available";
          java3DVersion = "not available";
          // The probe result is kept in ProgramProperties as well as in the three display fields.
          ProgramProperties.getInstance().setJava3DAvailable(false);
        }
        else
        {
          // The vendor is a fixed string, not read from the package manifest. Title and version
          // come from the manifest; where it lacks them, the name and the version Java 3D reports.
          java3DTitle = p.getImplementationTitle() != null ? p.getImplementationTitle() : "Java 3D";
          java3DVendor = "JogAmp Community";
          // If neither the manifest version nor the j3d.version property is set, String.valueOf
          // turns the null into the text "null".
          java3DVersion = p.getImplementationVersion() != null ? p.getImplementationVersion() : String.valueOf(VirtualUniverse.getProperties().get("j3d.version"));
          ProgramProperties.getInstance().setJava3DAvailable(true);
        }
      }
      catch (Throwable e)
      {
        e.printStackTrace();
        java3DTitle = "not installed";
        java3DVendor = "not available";
        java3DVersion = "not available";
        ProgramProperties.getInstance().setJava3DAvailable(false);
      }

      popup = new JPopupMenu ();
      // The resource path starts with a slash, so it resolves from the classpath root and not from
      // the package of PCA.
      copyMenuItem = new JMenuItem(" Copy text", new ImageIcon(PCA.class.getResource("/at/ixdavan/genome/genesis/images/GenesisCopy16.gif")));
      // use accelerator for this item
      copyMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK));
      //AccessibleContext provides all information about the accessible object
      copyMenuItem.getAccessibleContext().setAccessibleDescription("Copy text");
      copyMenuItem.addActionListener(new ActionListener()
          {
            @Override
            public void actionPerformed(ActionEvent e)
            {
              try
              {
                //users clipboard
                Clipboard clipboard = getToolkit().getSystemClipboard();
                // Copies the text built by the last paintInformation call. Before the first paint it is
                // empty.
                StringSelection stringSelection = new StringSelection (informationTextArea.getText());
                // StringSelection is also a ClipboardOwner, so the same object is passed as both
                // contents and owner.
                clipboard.setContents(stringSelection, stringSelection);
              }
              catch (Exception ex)
              {
                // Failures such as an unavailable system clipboard are only printed; nothing is
                // copied and no dialog is shown.
                System.err.println(ex.toString());
              }
            }
          });
      popup.add(copyMenuItem);

      // A layout manager sizes the panel from this 750x700 preferred size; the earlier setSize to
      // 500x500 lasts only until the first layout.
      setPreferredSize(new Dimension(750, 700));
    }

    /**
     * Starts the once-a-second repaint of the memory block; without this call the memory figures
     * change only when something else repaints the panel.
     */
    public void start()
    {
      timer.start();
    }

    /**
     * Halts the timer; a Swing Timer can be started again, so start() may resume it later.
     */
    public void stop()
    {
      timer.stop();
    }

    /**
     * Only page index 0 exists, so a print job gets one page with the panel drawn at its own
     * coordinates, without using pf.
     */
    @Override
    public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException
    {
      if (pageIndex >= 1)
      {
        return Printable.NO_SUCH_PAGE;
      }

      // The printing flag is raised around the paint call and double buffering is turned off so
      // the drawing goes straight to the printer's Graphics; afterwards both are switched back.
      ProgramProperties.getInstance().setPrinting(true);
      setDoubleBuffered(false);
      paint (g);
      setDoubleBuffered(true);
      ProgramProperties.getInstance().setPrinting(false);

      return Printable.PAGE_EXISTS;
    }

     /**
      * super.paintComponent fills the background before the text is drawn, and every paint,
      * including the timer's partial ones, reruns the whole of paintInformation and so rebuilds
      * the copy text.
      */
     @Override
     protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        paintInformation ((Graphics2D) g);
    }

    /**
     * Lays out everything top-down with a running baseline, nextLine: labels at x = 40, values at
     * infoPosition, and 20 px between rows after the header. Each drawString has a matching append
     * of label, tab, value and newline, so the copied text follows the screen order. From the
     * start at 120 the header adds 20 and then 50, which gives the version row at 190, the build
     * row at 210 and so on, down to 550 for the processor count.
     */
    public void paintInformation(Graphics2D g2)
    {
      File changedDate;
      StringBuilder sb = new StringBuilder ();

      String str;

      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

      g2.setColor(Color.white);

      //logo and institute information
      BufferedImage bi = new BufferedImage(TULogoIcon.getIconWidth(), TULogoIcon.getIconHeight(), BufferedImage.TYPE_INT_RGB);
      // The icon is first copied into a new TYPE_INT_RGB image, which starts all black, so
      // transparent pixels of the GIF show as black.
      bi.createGraphics().drawImage(TULogoIcon.getImage(), 0, 0, null);
      // The logo's left edge sits 250 px from the right border but never left of x = 500: a 750 px
      // wide panel gives 500 and a 1000 px wide one gives 750. The three text lines below the logo
      // share that x.
      int TULogoWidth = Math.max(getWidth() - 250, 500);
      g2.drawImage(bi, TULogoWidth, 100, this);
      g2.setFont(new Font("Arial", Font.BOLD, 18));
      g2.setColor(Color.white);
      g2.setFont(new Font("Dialog", Font.BOLD, 11));
      g2.drawString("Northfield Academy", TULogoWidth, 220);
      sb.append("Northfield Academy\n");
      g2.drawString("Applied Sciences Department", TULogoWidth, 235);
      sb.append("Applied Sciences Department\n");
      g2.drawString("http://www.northfield.example", TULogoWidth, 250);
      sb.append("http://www.northfield.example\n\n");

      //program name
      int nextLine = 120;
      g2.setFont(new Font("Dialog", Font.BOLD, 54));
      g2.drawString("Genesis", 40, nextLine);
      sb.append("Genesis\n");

      GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts();

      g2.setFont(new Font("Dialog", Font.BOLD, 13));
      nextLine += 20;
      g2.drawString("Developed by Jane Doe and John Roe", 40, nextLine);
      sb.append("Developed by Jane Doe and John Roe\n\n");

      //Genesis version
      g2.setFont(new Font("Dialog", Font.BOLD, 12));
      nextLine += 50;
      g2.setColor(new Color(211, 225, 255));
      g2.drawString("Program Version:", 40, nextLine);
      sb.append("Program Version:\t");
      g2.drawString(ProgramProperties.getInstance().getVersion() + ProgramProperties.getInstance().getVersionSuffix(), infoPosition, nextLine);
      sb.append(ProgramProperties.getInstance().getVersion() + ProgramProperties.getInstance().getVersionSuffix());
      sb.append("\n");

      //Genesis buildnr./changed date
      nextLine += 20;
      g2.drawString("Program subversion (Build):", 40, nextLine);
      sb.append("Program subversion (Build):\t");
      // The build date is the modification time of Genesis.jar in the program directory. If that
      // file does not exist, lastModified returns 0 and the start of the epoch is shown instead.
      changedDate = new File(ProgramProperties.getInstance().getProgramDirectory() + "/Genesis.jar");
      Date lastModDate = new Date(changedDate.lastModified());
      Calendar cal = Calendar.getInstance();
      cal.setTime(lastModDate);
      String lastModifiedDate = DateFormat.getDateInstance(DateFormat.SHORT, Genesis.systemLocale).format(lastModDate);

      // The formatted date is also stored in ProgramProperties, again on every paint.
      ProgramProperties.getInstance().setBuildDate(lastModifiedDate);

      g2.drawString(lastModifiedDate, infoPosition, nextLine);
      sb.append(lastModifiedDate);
      sb.append("\n");

      //System properties:
      nextLine += 20;
      g2.drawString("Java Runtime Environment version:", 40, nextLine);
      sb.append("Java Runtime Environment version:\t");
      g2.drawString(System.getProperty("java.version"), infoPosition, nextLine);
      sb.append(System.getProperty("java.version"));
      sb.append("\n");

      nextLine += 20;
      g2.drawString("Java Runtime Environment vendor:", 40, nextLine);
      sb.append("Java Runtime Environment vendor:\t");
      g2.drawString(System.getProperty("java.vendor"), infoPosition, nextLine);
      sb.append(System.getProperty("java.vendor"));
      sb.append("\n");

      nextLine += 20;
      g2.drawString("Java Virtual Machine name:", 40, nextLine);
      sb.append("Java Virtual Machine name:\t");
      g2.drawString(System.getProperty("java.vm.name"), infoPosition, nextLine);
      sb.append(System.getProperty("java.vm.name"));
      sb.append("\n");

      nextLine += 20;
      g2.drawString("Java Virtual Machine version:", 40, nextLine);
      sb.append("Java Virtual Machine version:\t");
      g2.drawString(System.getProperty("java.vm.version"), infoPosition, nextLine);
      sb.append(System.getProperty("java.vm.version"));
      sb.append("\n");

      nextLine += 20;
      g2.drawString("Java Virtual Machine vendor:", 40, nextLine);
      sb.append("Java Virtual Machine vendor:\t");
      g2.drawString(System.getProperty("java.vm.vendor"), infoPosition, nextLine);
      sb.append(System.getProperty("java.vm.vendor"));
      sb.append("\n");

      //Java 3D
      nextLine += 20;

      g2.drawString("Java 3D Runtime Environment:", 40, nextLine);
      sb.append("Java 3D Runtime Environment:\t");
      g2.drawString(java3DTitle, infoPosition, nextLine);
      sb.append(java3DTitle);
      sb.append("\n");

      nextLine += 20;
      g2.drawString("Java 3D Runtime Environment vendor:", 40, nextLine);
      sb.append("Java 3D Runtime Environment vendor:\t");
      g2.drawString(java3DVendor, infoPosition, nextLine);
      sb.append(java3DVendor);
      sb.append("\n");

      nextLine += 20;
      g2.drawString("Java 3D Runtime Environment version:", 40, nextLine);
      sb.append("Java 3D Runtime Environment version:\t");
      g2.drawString(java3DVersion, infoPosition, nextLine);
      sb.append(java3DVersion);
      sb.append("\n");

      nextLine += 20;
      g2.drawString("Operating system name:", 40, nextLine);
      sb.append("Operating system name:\t");
      g2.drawString(System.getProperty("os.name"), infoPosition, nextLine);
      sb.append(System.getProperty("os.name"));
      sb.append("\n");

      nextLine += 20;
      g2.drawString("Operating system version:", 40, nextLine);
      sb.append("Operating system version:\t");
      g2.drawString(System.getProperty("os.version"), infoPosition, nextLine);
      sb.append(System.getProperty("os.version"));
      sb.append("\n");

      nextLine += 20;
      g2.drawString("Operating system architecture:", 40, nextLine);
      sb.append("Operating system architecture:\t");
      g2.drawString(System.getProperty("os.arch"), infoPosition, nextLine);
      sb.append(System.getProperty("os.arch"));
      sb.append("\n");

      nextLine += 20;
      g2.drawString("User's account name:", 40, nextLine);
      sb.append("User's account name:\t");
      g2.drawString(System.getProperty("user.name"), infoPosition, nextLine);
      sb.append(System.getProperty("user.name"));
      sb.append("\n");

      nextLine += 20;
      g2.drawString("User's home directory:", 40, nextLine);
      sb.append("User's home directory:\t");
      g2.drawString(System.getProperty("user.home"), infoPosition, nextLine);
      sb.append(System.getProperty("user.home"));
      sb.append("\n");

      nextLine += 20;
      g2.drawString("User's current working directory:", 40, nextLine);
      sb.append("User's current working directory:\t");
      g2.drawString(System.getProperty("user.dir"), infoPosition, nextLine);
      sb.append(System.getProperty("user.dir"));
      sb.append("\n");

      nextLine += 20;
      // The host name and address are looked up anew on every paint; if a lookup throws, the empty
      // catch keeps the "not available" default.
      str = "not available";
      try
      {
        str = InetAddress.getLocalHost().getHostName();
      }
      catch (Exception hostEx)
      {
      }
      g2.drawString("Name of this computer:", 40, nextLine);
      sb.append("Name of this computer:\t");
      g2.drawString(str, infoPosition, nextLine);
      sb.append(str);
      sb.append("\n");

      nextLine += 20;
      str = "not available";
      try
      {
        str = InetAddress.getLocalHost().getHostAddress();
      }
      catch (Exception ipEx)
      {
      }
      g2.drawString("IP address of this computer:", 40, nextLine);
      sb.append("IP address of this computer:\t");
      g2.drawString(str, infoPosition, nextLine);
      sb.append(str);
      sb.append("\n");

      nextLine += 20;
      str = "not available";
      try
      {
        // If the runtime lacks this method, the NoSuchMethodError is caught and the text stays
        // "not available".
        str = String.valueOf(Runtime.getRuntime().availableProcessors());
      }
      catch (NoSuchMethodError nsmEx)
      {
      }
      g2.drawString("Number of processors:", 40, nextLine);
      sb.append("Number of processors:\t");
      g2.drawString(str, infoPosition, nextLine);
      sb.append(str);
      sb.append("\n");

      //Runtime memory information
      long freeMemory = 0;
      long maxMemory = 0;
      long totalMemory = 0;
      long usedMemory = 0;

      nextLine += 20;

      // Uses the default locale's number pattern with grouping every 3 digits, so 268435456 prints
      // as 268,435,456 where the locale groups with commas.
      DecimalFormat decimalFormat = new DecimalFormat ();
      decimalFormat.setGroupingSize(3);

      str = "not available";

      // As with the processor count, a missing maxMemory method leaves maxMemory at 0 and the text
      // at "not available"; that 0 then selects the fallbacks below.
      try
      {
        maxMemory = Runtime.getRuntime().maxMemory() ;
        str = decimalFormat.format(maxMemory) + " Bytes";
      }
      catch (NoSuchMethodError memEx)
      {
      }

      totalMemory = Runtime.getRuntime().totalMemory();
      freeMemory = Runtime.getRuntime().freeMemory();
      usedMemory = totalMemory - freeMemory;
      // Free memory is shown as headroom up to the maximum, not as free space in the current heap:
      // with max 1000, total 300 and free 100, used is 200 and 800 is shown. With no maximum, the
      // runtime's freeMemory is shown as it is.
      if(maxMemory==0)
        freeMemory = Runtime.getRuntime().freeMemory();
      else
        freeMemory = maxMemory - usedMemory;

      //maxMemory
      g2.drawString("Amount of maximal available memory:", 40, nextLine);
      sb.append("Amount of maximal available memory:\t");
      g2.drawString(str, infoPosition, nextLine);
      sb.append(str);
      sb.append("\n");

      // Recorded here, once max memory is known and before the free and reserved rows, so the
      // timer's repaint area starts at this row.
      memoryPosition = nextLine;
      nextLine += 20;
      //freeMemory
      g2.drawString("Amount of free memory in system:", 40, nextLine);
      sb.append("Amount of free memory in system:\t");
      g2.drawString(decimalFormat.format(freeMemory) + " Bytes" , infoPosition, nextLine);
      sb.append(decimalFormat.format(freeMemory) + " Bytes");
      sb.append("\n");

      nextLine += 20;
      //totalMemory
      g2.drawString("Amount of reserved memory:", 40, nextLine);
      sb.append("Amount of reserved memory:\t");
      g2.drawString(decimalFormat.format(totalMemory) + " Bytes" , infoPosition, nextLine);
      sb.append(decimalFormat.format(totalMemory) + " Bytes");
      sb.append("\n\n");

      nextLine += 20;

      // Memory Bar
      long memBar = (maxMemory > 0) ? maxMemory : totalMemory;
      // Each of the 175 bars stands for memBar / 175 bytes, with maxMemory as the scale when known
      // and totalMemory otherwise; for a maxMemory of 1750 MB, step is 10 MB.
      double step = memBar / 175.0;

      g2.setColor(new Color(211, 225, 255));

      int mark = 124;
      // Bars are 2 px wide on a 3 px pitch, so the 175 of them span x = 40 to 564.
      for (int i=0; i<175; i++)
      {
        // The first bar whose scaled offset reaches usedMemory switches to the darker colour, and
        // because the colour is never set back, every later bar stays dark. With a step of 10 MB
        // and 200 MB used, bars 0 to 19 stay light and the other 155 turn dark.
        if (Math.round(step*i) >= usedMemory)
        {
          g2.setColor(new Color(150, 180, 225));
          mark = 45;
        }
        g2.fillRect(40+(i*3), nextLine, 2, 25);

        // Every even bar adds one character, mark 124 in the used part and 45 after the switch, so
        // the text gets 88 characters for the 175 bars, with no newline after them.
        if(i % 2 == 0)
          sb.append((char) mark);
      }
      // The text is stored in one step at the end, replacing the text of the previous paint.
      informationTextArea.setText(sb.toString());
    }

    /**
     * Opens the popup at the click position. Checking both press and release covers platforms that
     * report the popup trigger on only one of them, and a right button counts on either.
     */
    class MyListener extends MouseInputAdapter
    {
      @Override
      public void mousePressed(MouseEvent e)
      {
        showPopupIfTriggered(e);
      }

      @Override
      public void mouseReleased(MouseEvent e)
      {
        showPopupIfTriggered(e);
      }

      private void showPopupIfTriggered (MouseEvent e)
      {
        if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e))
        {
          popup.show(e.getComponent(), e.getX(), e.getY());
        }
      }
    }
  }

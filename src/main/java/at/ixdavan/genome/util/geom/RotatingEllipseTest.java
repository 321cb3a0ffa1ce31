/*
 * Opens a window with three overlapping rotated ellipses drawn on a TestCanvas. Each click turns
 * them by a random amount and repaints.
 */
package at.ixdavan.genome.util.geom;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Point2D;
import java.util.Vector;

import javax.swing.JFrame;

/**
 * Rotating Ellipse Test.
 * Test of a rotating ellipse class.
 *
 */
public class RotatingEllipseTest {

  /**
   * Main.
   * Test program for rotating ellipses
   *
   * @param args Arguments
   */
  public static void main(String[] args) {
    final JFrame frame = new JFrame("Rotating Ellipse Test");
    frame.addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent e) {
        // Closing the window ends the whole program, because nothing else keeps it running.
        System.exit(0);
      }
    });

    Vector<RotatingEllipse> ellipses = new Vector<RotatingEllipse>();
    // Positions and sizes are chosen so that all three ellipses overlap, and the canvas fills the
    // overlaps. Rotations are in degrees.
    RotatingEllipse ellipse1 = new RotatingEllipse(new Dimension(150, 50), new Point2D.Double(100, 100));
    ellipse1.setRotation(30);
    ellipses.add(ellipse1);
    RotatingEllipse ellipse2 = new RotatingEllipse(new Dimension(120, 50), new Point2D.Double(150, 100));
    ellipse2.setRotation(40);
    ellipses.add(ellipse2);
    RotatingEllipse ellipse3 = new RotatingEllipse(new Dimension(80, 60), new Point2D.Double(120, 60));
    ellipse3.setRotation(10);
    ellipses.add(ellipse3);

    TestCanvas canvas = new TestCanvas(ellipses);
    // Registered on both the canvas and the frame, so clicks on either one trigger the random
    // rotation and repaint.
    canvas.addMouseListener(canvas);
    frame.addMouseListener(canvas);
    frame.getContentPane().add(canvas);
    frame.setSize(new Dimension(350, 300));
    frame.setVisible(true);
  }
}

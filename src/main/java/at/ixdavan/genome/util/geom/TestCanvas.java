package at.ixdavan.genome.util.geom;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.util.Vector;

/**
 * Test Canvas.
 * Test of running rotating ellipses in an area.
 *
 */
class TestCanvas extends Canvas implements MouseListener {
  private static final long serialVersionUID = 1L;
  Vector<RotatingEllipse> ellipses = new Vector<RotatingEllipse>();

  /**
  * Constructor for the TestCanvas object
  *
  * @param ellipses Ellipses
  */
  public TestCanvas(Vector<RotatingEllipse> ellipses) {
    this.ellipses = ellipses;
  }

  /**
  * Draws the ellipses, their border points, bounds and intersections.
  *
  * @param g Graphics
  */
  @Override
  public void paint(Graphics g) {
    Graphics2D g2 = (Graphics2D) g;
    for (int i = 0; i < this.ellipses.size(); i++) {
      RotatingEllipse ellipse = this.ellipses.get(i);
      // Each repaint, including one caused by a resize, turns every ellipse a further degree
      // before drawing.
      ellipse.setRotation(ellipse.getRotation() + 1);
      g2.setColor(Color.red);
      g2.draw(ellipse);
      g2.setColor(Color.blue);
      for (Point2D point : ellipse.getBorderPoints(100)) {
        // Draws the sampled border as 3-pixel dots, for comparison with the path drawn in red.
        g2.fillOval((int) point.getX(), (int) point.getY(), 3, 3);
      }
      g2.setColor(Color.yellow);
      g2.draw(ellipse.getBounds2D());
      // Area reads the shape through getPathIterator, so the fills follow the rotated path.
      Area ellipseArea = new Area(ellipse);
      for (int j = 0; j < this.ellipses.size(); j++) {
        // Every ordered pair is filled, so each overlap is painted once per ellipse in it.
        if (j != i) {
          Area intersecting = new Area(this.ellipses.get(j));
          intersecting.intersect(ellipseArea);
          g2.setColor(Color.ORANGE);
          g2.fill(intersecting);
        }
      }
    }
  }

  /**
  * Rotates each ellipse by a random amount and repaints.
  *
  * @param event Event
  */
  public void mouseClicked(MouseEvent event) {
    for (RotatingEllipse ellipse : this.ellipses) {
      // Adds between 0 and 10 degrees to each rotation. paint then adds one more degree.
      ellipse.setRotation(ellipse.getRotation() + Math.random() * 10);
    }
    this.repaint();
  }
  
  public void mouseEntered(MouseEvent event) {}

  public void mouseExited(MouseEvent event) {}

  public void mousePressed(MouseEvent event) {}

  public void mouseReleased(MouseEvent event) {}
}

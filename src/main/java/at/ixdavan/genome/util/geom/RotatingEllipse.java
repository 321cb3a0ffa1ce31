package at.ixdavan.genome.util.geom;

import at.ixdavan.genome.charts.venn.VennDiagramPlot;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

/**
 * Rotating Ellipse.
 * The class implements Shape so it can be added to Area.
 *
 */
public class RotatingEllipse implements Shape {
  /**
   * The position is the top-left corner of the unrotated ellipse. The centre is position plus half
   * the dimensions.
   */
  private Dimension dimensions = new Dimension();
  private Point2D position = new Point2D.Double();
  /**
   * Rotation is in degrees, around the ellipse centre.
   */
  private double rotation = 0;

  /**
   * Constructor for the RotatingEllipse object
   *
   * @param dimension Dimension
   * @param position Position
   */
  public RotatingEllipse(Dimension dimension, Point2D position) {
    this.dimensions = dimension;
    this.position = position;
  }

  /**
   * Gets the Dimensions attribute of the RotatingEllipse object
   *
   * @return The Dimensions value
   */
  public Dimension getDimensions() {
    return dimensions;
  }
  
  public void setDimensions(Dimension d) {
    this.dimensions = d;
  }

  /**
   * Gets the Position attribute of the RotatingEllipse object
   *
   * @return The Position value
   */
  public Point2D getPosition() {
    return position;
  }
  
  public void setPosition(Point2D d) {
    this.position = d;
  }

  /**
   * Gets the Rotation attribute of the RotatingEllipse object
   *
   * @return The Rotation value
   */
  public double getRotation() {
    return rotation;
  }
  
  public void setRotation(double d) {
    this.rotation = d;
  }

  /**
   * Checks whether the point lies inside the ellipse.
   *
   * @param point Point
   * @return true if point is contained 
   */
  public boolean contains(Point2D point) {
    //translate to circle at 0,0, and rotate to 0, retrieve points in the circle, rotate and translate back
    double x = point.getX();
    double y = point.getY();
    // Moves the point so the ellipse centre becomes the origin.
    double t_x = x - getPosition().getX() - getDimensions().getWidth() / 2;
    double t_y = y - getPosition().getY() - getDimensions().getHeight() / 2;
    Point2D toContain = transformRotation(new Point2D.Double(t_x, t_y), -1 * getRotation(), true);
    Float[] intersections = VennDiagramPlot.computeCircleIntersections((float) toContain.getY(), 0, 0, 
      (float) getDimensions().getWidth() / 2, (float) getDimensions().getHeight() / 2);
    // The two returned values are used as the left and right border at the point's height. The
    // point is inside only strictly between them.
    if (intersections[0] < toContain.getX() && toContain.getX() < intersections[1]) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Rotates a point around the origin.
   *
   * @param location Location
   * @param rotation Rotation
   * @return The transformed processed point
   */
  public Point2D transformRotation(Point2D location, double rotation) {
    return transformRotation(location, rotation, false);
  }

  /**
   * Rotates a point around the origin.
   *
   * @param location Location
   * @param rotation Rotation
   * @param sensitive Whether the quadrant of the point is taken into account
   * @return The transformed processed point
   */
  public Point2D transformRotation(Point2D location, double rotation, boolean sensitive) {
    double x = location.getX();
    double y = location.getY();
    // A zero rotation returns the coordinates unchanged, skipping the trigonometry.
    if (rotation != 0) {
      double radius = Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
      // The angle comes from absolute values, so phi lies in 0..90 degrees. When x is 0 the ratio
      // is infinite and phi is 90.
      double phi = radius == 0 ? 0 : Math.toDegrees(Math.atan(Math.abs(y) / Math.abs(x)));
      // Only with sensitive set is phi moved according to the signs of x and y. Points with x <= 0
      // and y >= 0 keep it as is.
      if (sensitive) {
        if (y >= 0 && x > 0) {
          phi = 180 - phi;
        } else if (y < 0 && x > 0) {
          phi += 180;
        } else if (y < 0 && x <= 0) {
          phi = -phi;
        }
      } 
      // Subtracting the rotation turns the point by -rotation degrees around the origin.
      double phi_new = phi - rotation;
      x = radius * Math.cos(Math.toRadians(phi_new));
      y = radius * Math.sin(Math.toRadians(phi_new));
    }
    return new Point2D.Double(x, y);
  }

  /**
   * Checks whether all corners of the rectangle lie inside the ellipse.
   *
   * @param rect Rectangle
   * @return true if rectangle is contained
   */
  public boolean contains(Rectangle2D rect) {
    Point2D p_tl = new Point2D.Double(rect.getMinX(), rect.getMinY());
    Point2D p_tr = new Point2D.Double(rect.getMaxX(), rect.getMinY());
    Point2D p_bl = new Point2D.Double(rect.getMinX(), rect.getMaxY());
    Point2D p_br = new Point2D.Double(rect.getMaxX(), rect.getMaxY());
    // Only the four corners are tested, not the edges between them.
    if (this.contains(p_tl) && this.contains(p_tr) && this.contains(p_bl) && this.contains(p_br)) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Checks whether the point lies inside the ellipse.
   *
   * @param x x
   * @param y y
   * @return true if contained
   */
  public boolean contains(double x, double y) {
    return contains(new Point2D.Double(x, y));
  }

  /**
   * Checks whether the rectangle lies inside the ellipse.
   * 
   * @param x x
   * @param y y
   * @param w Width
   * @param h Height
   * @return true if contained
   */
  public boolean contains(double x, double y, double w, double h) {
    return contains(new Rectangle2D.Double(x, y, w, h));
  }

  /**
   * Gets the Bounds attribute of the RotatingEllipse object.
   *
   * @param steps Steps
   * @return The Bounds value
   */
  public Rectangle getBounds(int steps) {
    double[] bounds = getBoundsValues(steps);
    return new Rectangle((int) bounds[0], (int) bounds[1], (int) bounds[2], (int) bounds[3]);
  }

  /**
   * Bounds computed from 100 steps.
   *
   * @return The getBounds value
   */
  public Rectangle getBounds() {
    return getBounds(100);
  }

  /**
   * Bounds computed from 100 steps.
   *
   * @return The getBounds2D value
   */
  public Rectangle2D getBounds2D() {
    return getBounds(100);
  }

  /**
   * Bounds computed from the given number of steps.
   *
   * @param steps Steps
   * @return The getBounds2D value
   */
  public Rectangle2D getBounds2D(int steps) {
    double[] bounds = getBoundsValues(steps);
    return new Rectangle2D.Double(bounds[0], bounds[1], bounds[2], bounds[3]);
  }

  /**
   * Gets the BoundsValues attribute of the RotatingEllipse object.
   *
   * @param steps Steps
   * @return The BoundsValues value
   */
  public double[] getBoundsValues(int steps) {
    double x_min = Double.MAX_VALUE;
    double y_min = Double.MAX_VALUE;
    double x_max = -Double.MAX_VALUE;
    double y_max = -Double.MAX_VALUE;
    for (Point2D point : getBorderPoints(steps)) {
      if (point.getX() > x_max) {
        x_max = point.getX();
      }
      if (point.getY() > y_max) {
        y_max = point.getY();
      }
      if (point.getX() < x_min) {
        x_min = point.getX();
      }
      if (point.getY() < y_min) {
        y_min = point.getY();
      }
    }
    // Pads one unit on each side. For example, x from 10 to 20 gives x = 9 and width = 12.
    return new double[]{x_min - 1, y_min - 1, x_max - x_min + 2, y_max - y_min + 2};
  }

  /**
   * Gets the BorderPoints attribute of the RotatingEllipse object.
   *
   * @param steps Steps
   * @return The BorderPoints value
   */
  public Point2D[] getBorderPoints(int steps) {
    ArrayList<Point2D> border = new ArrayList<Point2D>();
    double a = getDimensions().getWidth();
    double b = getDimensions().getHeight();
    // Samples steps+1 horizontal lines from the top to the bottom of the centred ellipse. For
    // example, height 50 and 100 steps gives lines 0.5 apart.
    float stepPixel = (float) (this.getDimensions().getHeight() / steps);
    for (int i = 0; i < steps + 1; i++) {
      float y = i * stepPixel - (float) b / 2;
      Float[] xS = VennDiagramPlot.computeCircleIntersections(y, 0, 0, (float) a / 2, (float) b / 2);
      for (Float x : xS) {
        // NaN results are dropped, so a line can add fewer than two points.
        if (!x.isNaN()) {
          border.add(new Point2D.Double(x, y));
        }
      }
    }
    //now rotate everything around
    ArrayList<Point2D> borderRot = new ArrayList<Point2D>();
    for (Point2D location : border) {
      // Rotates by the negative angle, then moves the centre back to position plus half the
      // dimensions.
      Point2D toAdd = transformRotation(location, -1 * getRotation(), true);
      toAdd.setLocation(toAdd.getX() + getPosition().getX() + getDimensions().getWidth() / 2, toAdd.getY()
        + getPosition().getY() + getDimensions().getHeight() / 2);
      borderRot.add(toAdd);
    }
    return borderRot.toArray(new Point2D[]{});
  }

  public PathIterator getPathIterator(AffineTransform transform) {
    if (transform == null)
      transform = new AffineTransform();
    // this transformation needs to be performed before the 
    // ellipse is transformed
    AffineTransform rotationMatrix = new AffineTransform(transform);
    // Pivot is the ellipse centre, matching the centre used in contains and getBorderPoints.
    rotationMatrix.rotate(Math.toRadians(this.getRotation()), getPosition().getX()+getDimensions().getWidth()/2, getPosition().getY()+getDimensions().getHeight()/2);
    return new RotatingEllipsePathIterator(this, rotationMatrix);
  }

  public PathIterator getPathIterator(AffineTransform transform, double flatness) {
    // Flatness is ignored; the path is always returned as cubic curves.
    return getPathIterator(transform);
  }

  /**
   * Checks whether any border point lies inside the rectangle.
   *
   * @param rect Rectangle
   * @return true if intersected
   */
  public boolean intersects(Rectangle2D rect) {
    //for all points, check in rect 
    for (Point2D point : getBorderPoints(100)) {
      if (rect.contains(point)) return true;
    }
    return false;
  }

  /**
   * Checks whether any border point lies inside the rectangle.
   *
   * @param x x
   * @param y y
   * @param w w
   * @param h h
   * @return true if intersected
   */
  public boolean intersects(double x, double y, double w, double h) {
    return intersects(new Rectangle2D.Double(x, y, w, h));
  }

}

/*
 * Turns a RotatingEllipse into a closed outline for Java2D: one move to the start point, four
 * cubic Bézier arcs (one per quarter), then a close. The ellipse's position and size are copied
 * when the iterator is built, so later changes to the ellipse don't affect it. The given transform
 * is applied to every emitted point. In RotatingEllipse that transform already includes the
 * rotation about the centre.
 */
package at.ixdavan.genome.util.geom;

import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.util.NoSuchElementException;

/**
 * Rotating Ellipse Path Iterator.
 * Ellipse path iterator that applies the given transform.
 *
 */
public class RotatingEllipsePathIterator implements PathIterator {
  double posX;
  double posY;
  double width;
  double height;
  AffineTransform at;
  int segment;

  /**
   * A negative width or height sets the counter past the close segment, so isDone is true at once
   * and the path is empty.
   */
  RotatingEllipsePathIterator(RotatingEllipse e, AffineTransform at) {
    this.posX = e.getPosition().getX();
    this.posY = e.getPosition().getY();
    this.width = e.getDimensions().getWidth();
    this.height = e.getDimensions().getHeight();
    this.at = at;
    if ((width < 0.0) || (height < 0.0)) {
      segment = 6;
    }
  }
  
  public int getWindingRule() {
    return WIND_NON_ZERO;
  }
  
  /**
   * Segment 0 is the move, 1 to 4 are the arcs and 5 is the close; anything above 5 is finished.
   */
  public boolean isDone() {
    if (segment > 5) {
      return true;
    }
    return false;
  }

  public void next() {
    segment++;
  }
  
  private static final double CtrlPtFrac = (Math.PI / 4.0);
  private static final double ArcCtrl = (1.0 - Math.cos(CtrlPtFrac));
  private static final double ArcExt = Math.tan(CtrlPtFrac);
  private static final double NormCtrl = (Math.sqrt(1.0 + ArcExt * ArcExt) - 1.0 + ArcCtrl);
  /**
   * Works out to about 0.5523 (ArcExt is 1, ArcCtrl is about 0.2929 and NormCtrl is about 0.7071).
   * Putting the inner control points this far out along each tangent makes a cubic that closely
   * follows a quarter circle.
   */
  private static final double ArcRatio = ((4.0 / 3.0) * ArcCtrl * ArcExt / NormCtrl);
  
  /**
   * Each row holds one quarter arc of the unit circle as two control points and an end point,
   * going counter-clockwise from (1,0).
   */
  private static double ctrlpts[][] = {
    { 1.0, ArcRatio, ArcRatio, 1.0, 0.0, 1.0 },
    { -ArcRatio, 1.0, -1.0, ArcRatio, -1.0, 0.0 },
    { -1.0, -ArcRatio, -ArcRatio, -1.0, 0.0, -1.0 },
    { ArcRatio, -1.0, 1.0, -ArcRatio, 1.0, 0.0 }
  };
  
  static {
    // Maps every coordinate from [-1,1] into [0,1], so later scaling by width and height lands
    // inside the box at posX,posY. For example, the end point (1,0) becomes (1,0.5).
    for (int i = 0; i < 4; i++)
      for (int j = 0; j < 6; j++)
        ctrlpts[i][j] = ctrlpts[i][j] * 0.5 + 0.5;
  }

  public int currentSegment(float[] coords) {
    if (isDone()) {
      throw new NoSuchElementException("ellipse iterator out of bounds");
    }
    if (segment == 5) {
      return SEG_CLOSE;
    }
    if (segment == 0) {
      // Starts at the end of the last arc, which is the middle of the right edge (posX+width,
      // posY+height/2), so the first arc begins where the path was moved to.
      double[] ctrls = ctrlpts[3];
      coords[0] = (float) (posX + ctrls[4] * width);
      coords[1] = (float) (posY + ctrls[5] * height);
      if (at != null) {
        at.transform(coords, 0, coords, 0, 1);
      }
      return SEG_MOVETO;
    }
    // Segment n draws the arc stored in row n-1, and all three of its points are transformed
    // together.
    double[] ctrls = ctrlpts[segment - 1];
    coords[0] = (float) (posX + ctrls[0] * width);
    coords[1] = (float) (posY + ctrls[1] * height);
    coords[2] = (float) (posX + ctrls[2] * width);
    coords[3] = (float) (posY + ctrls[3] * height);
    coords[4] = (float) (posX + ctrls[4] * width);
    coords[5] = (float) (posY + ctrls[5] * height);
    if (at != null) {
      at.transform(coords, 0, coords, 0, 3);
    }
    return SEG_CUBICTO;
  }

  public int currentSegment(double[] coords) {
    if (isDone()) {
      throw new NoSuchElementException("ellipse iterator out of bounds");
    }
    if (segment == 5) {
      return SEG_CLOSE;
    }
    if (segment == 0) {
      double[] ctrls = ctrlpts[3];
      coords[0] = posX + ctrls[4] * width;
      coords[1] = posY + ctrls[5] * height;
      if (at != null) {
        at.transform(coords, 0, coords, 0, 1);
      }
      return SEG_MOVETO;
    }
    double[] ctrls = ctrlpts[segment - 1];
    coords[0] = posX + ctrls[0] * width;
    coords[1] = posY + ctrls[1] * height;
    coords[2] = posX + ctrls[2] * width;
    coords[3] = posY + ctrls[3] * height;
    coords[4] = posX + ctrls[4] * width;
    coords[5] = posY + ctrls[5] * height;
    if (at != null) {
      at.transform(coords, 0, coords, 0, 3);
    }
    return SEG_CUBICTO;
  }
}

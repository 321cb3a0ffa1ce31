/*
 * Scales and smooths BufferedImages with Java2D: resizeImage draws a source into a new image of
 * the target size with bilinear, quality and antialias hints, blurImage applies a 3x3 averaging
 * convolution, and resizeTrick chains them through a fixed 100x100 step.
 */
package at.ixdavan.genome.util;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;
import java.util.HashMap;
import java.util.Map;

public class ComponentHouseResizer
{
    private static BufferedImage resizeImage(BufferedImage image, int width, int heigth)
    {
        // TYPE_CUSTOM cannot be passed to the BufferedImage constructor, so such images are
        // redrawn as TYPE_INT_ARGB; any other type is kept.
        int imageType = image.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_ARGB : image.getType();
        BufferedImage result = new BufferedImage(width, heigth, imageType);
        Graphics2D g = result.createGraphics();
        // Src copies source pixels including alpha instead of blending them over the empty target.
        g.setComposite(AlphaComposite.Src);

        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                            RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.setRenderingHint(RenderingHints.KEY_RENDERING,
                RenderingHints.VALUE_RENDER_QUALITY);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        
        g.drawImage(image, 0, 0, width, heigth, null);
        g.dispose();
        return result;
    }

    // Scales down to 100x100, blurs, then scales to the requested size.
    public static BufferedImage resizeTrick(BufferedImage image, int width, int heigth)
    {
        // The 100x100 step ignores the aspect ratio, so a 400x200 source is squashed to a square
        // and then stretched to width by heigth.
        return resizeImage(blurImage(resizeImage(image, 100, 100)), width, heigth);
    }

    public static BufferedImage blurImage(BufferedImage image)
    {
        float ninth = 1.0f/9.0f;
        float[] blurKernel = {
                ninth, ninth, ninth,
                ninth, ninth, ninth,
                ninth, ninth, ninth
        };

        Map map = new HashMap();
        map.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        map.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        map.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        RenderingHints hints = new RenderingHints(map);
        // Each output pixel is the mean of its 3x3 neighbourhood; EDGE_NO_OP copies the one-pixel
        // border unchanged, and filter with a null destination creates a new image.
        BufferedImageOp op = new ConvolveOp(new Kernel(3, 3, blurKernel), ConvolveOp.EDGE_NO_OP, hints);
        return op.filter(image, null);
    }


}

package at.ixdavan.genome.util;

import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;

import org.jogamp.java3d.GraphicsConfigTemplate3D;
import org.jogamp.java3d.utils.universe.SimpleUniverse;

/**
 * Provides a Java 3D GraphicsConfiguration on the same GraphicsDevice as
 * passed Frame.
 */
public class Java3DConfigurationFactory {

    /**
     * Tries to determine the best configuration to be placed on same graphics device as in given Swing's Frame.
     * @param frame frame to use as base for a configuration
     * @return configuration or null if none suitable one found
     */
    public static GraphicsConfiguration getBestConfigurationOnSameDevice(
            Frame frame) {
        // Without a frame, the default Java 3D configuration decides which device is searched.
        GraphicsConfiguration frameGC;

        if (frame != null) {
            frameGC = frame.getGraphicsConfiguration();
        } else {
            frameGC = SimpleUniverse.getPreferredConfiguration();
        }

        GraphicsEnvironment env = GraphicsEnvironment.
                getLocalGraphicsEnvironment();
        GraphicsDevice[] device = env.getScreenDevices();

        GraphicsConfiguration result = null;

        GraphicsConfigTemplate3D template =
                new GraphicsConfigTemplate3D();

        for (GraphicsDevice element : device) {

            // Devices are compared by identity; only the frame's own device is searched.
            if (element == frameGC.getDevice()) {
                result = template.getBestConfiguration(
                        element.getConfigurations());

                if (result != null) {
                    break;
                }
            }
        }

        // Null if no configuration on that device fits the default template.
        return result;
    }
}

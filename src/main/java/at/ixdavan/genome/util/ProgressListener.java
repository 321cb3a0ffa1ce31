/*
 * Declares what a progress display offers: its text, a numeric position, closing and its unit
 * count.
 */
package at.ixdavan.genome.util;

/**
 * Interface for any progress bars.
 */
public interface ProgressListener {

    public String getText();

    public void setText(String text);

    public void set(int number);

    public void close();

    public int getProgressBarUnits();
}

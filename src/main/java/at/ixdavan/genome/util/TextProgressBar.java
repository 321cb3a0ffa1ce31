package at.ixdavan.genome.util;

import java.io.PrintStream;

/**
 * Text Progress Bar.
 * This class is for a textual display of a progress bar. 
 *
 */
public class TextProgressBar implements ProgressListener {
	private PrintStream printStream;
	private int progressBarUnits;
	private int progress;
	private String text;
	
	boolean closed = false;
	
	/**
	 * Prints the caption at once, so the bar's units start on the next line.
	 */
	public TextProgressBar(PrintStream printStream,String text, int progressBarUnits) {
		this.printStream = printStream;
		this.progressBarUnits = progressBarUnits;
		this.text = text;
		printStream.println(text);
	}
	
	public TextProgressBar(String text, int units){
		// Wraps System.out, so output goes to standard output.
		this(new PrintStream(System.out), text, units);
	}

	/** 
	 * Closes the progress bar, i.e. doesn't want any more update.
	 * 
	 * @see at.ixdavan.genome.util.ProgressListener#close()
	 */
	@Override
	public void close() {
		// Guards against a second newline when close() is called repeatedly.
		if(!closed){
			printStream.print("\n");
		}
		closed = true;
	}
	
	/**
	 * @see at.ixdavan.genome.util.ProgressListener#getText()
	 */
	@Override
	public String getText() {
		return text;
	}

	/** 
	 * Displays a progress bar.
	 * 
	 * @param progress Progress, must be bigger than the one last sent.
	 * @see at.ixdavan.genome.util.ProgressListener#set(int)
	 */
	@Override
	public void set(int progress) {
		
		// set() after close() throws until setText() reopens the bar.
		if(closed){
			throw new IllegalStateException("Progress bar is closed.");
		}
		
		// Values above progressBarUnits are ignored. Values not above the last one print nothing,
		// so the bar only grows.
		if(progress <= progressBarUnits){
			
			// Prints one '|' per unit gained, e.g. going from 3 to 7 prints four marks.
			int progDiff = progress - this.progress;
			if(progDiff >= 1){
				for(int i = 0; i < progDiff; ++i){
					printStream.print("|");
				}
				this.progress = progress;
			}
		}
	}

	/**
	 * @see at.ixdavan.genome.util.ProgressListener#setText(java.lang.String)
	 */
	@Override
	public void setText(String text) {
		// Reopens a closed bar and starts a new line of marks from 0 under the new caption.
		closed = false;
		// we don't need to deal with the old text
		this.text = text;
		printStream.println(text);
		int oldprogress = progress;
		progress = 0;
	}

	/**
	 * @see at.ixdavan.genome.util.ProgressListener#getProgressBarUnits()
	 */
	@Override
	public int getProgressBarUnits() {
		return progressBarUnits;
	}

}

/*
 * Bins a series of float values into a histogram and paints it in an inner panel. Below the plot,
 * a slider sets the number of bins from 1 to 200; the panel also shows a mouse crosshair and has a
 * right-click menu that saves the bin table. setValues stores the data and derives the maximum,
 * the mean and an x-axis range rounded up to a decimal step, while setMatrix instead stores a grid
 * whose columns are drawn as points. Every paint calls calculateBins first, which rebuilds the
 * counts, the y-axis ceiling and the bin size from the current bin count. One of setValues or
 * setMatrix must run before the panel is first painted, and saveBins reads the counts left by the
 * last paint.
 */
package at.ixdavan.genome.util.swing;

import at.ixdavan.genome.genesis.Genesis;
import at.ixdavan.genome.genesis.ProgramProperties;
import at.ixdavan.genome.genesis.cluster.HCL.HCL;
import at.ixdavan.genome.util.GenesisFileUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MouseInputAdapter;

public class GenesisHistogram
	extends JPanel implements ChangeListener, ActionListener
{

	private JSlider binSlider;
	private JLabel binLabel;
	private JPanel histogramPanel;
	/**
	 * Shared by the bin-size label, the maximum-bin text and saveBins; saveBins changes its digit
	 * settings, and those settings stay in effect for later paints.
	 */
	private DecimalFormat numberFormat = new DecimalFormat();
	private JPopupMenu popupMenu;

	/**
	 * X coordinate of the y axis, set on every paint from the left padding plus the width of the
	 * y-axis ceiling label; the mouse listener uses it to bound the crosshair.
	 */
	private int plotLeft;
	private int maxBinIndex;
	/**
	 * Crosshair position inside the plot; -1 in either means no crosshair is drawn.
	 */
	private int mouseX = -1;
	private int mouseY = -1;
	/**
	 * Where the crosshair lines were last drawn, so their one-pixel strips can be repainted to
	 * erase them; -1 means there is nothing to erase.
	 */
	private int lastX = -1;
	private int lastY = -1;

	private int leftPadding = 20;
	private int rightMargin = 20;
	private int topMargin = 20;
	private int bottomMargin = 40;

	/**
	 * Starts at 100, then follows the slider or, after setMatrix, the grid's column count.
	 */
	private int binCount = 100;

	private int[] bins;
	private float[] values;
	private float[][] matrix;
	private float maxValue;
	private float maxBinCount;
	/**
	 * Width of one bin in data units (range / binCount), written at the end of calculateBins.
	 */
	private float binSize;
	private float spare;
	/**
	 * Step between x-axis labels: a power of ten from setValues, e.g. 100 when the maximum is 347.
	 */
	private float scale;
	/**
	 * Power-of-ten step for the y axis, set by calculateBins; paintHistogram may divide it by 5
	 * for denser labels, and the next calculateBins resets it.
	 */
	private float binScale;
	private float range;
	/**
	 * Top of the y axis: the largest bin count rounded up to a whole multiple of binScale.
	 */
	private float maxBinCeiling;
	private float meanValue;

	/**
	 * When set, setValues rounds the mean to a whole number.
	 */
	private boolean integerData = false;



	public GenesisHistogram()
	{
		numberFormat.setMaximumFractionDigits( 2 );
		numberFormat.setMinimumFractionDigits( 2 );
		setBackground( ProgramProperties.getInstance().getBackgroundColor() );

		histogramPanel = new JPanel()
		{
			protected void paintComponent(Graphics g)
			{
				super.paintComponent( g );
				// Drawn after super has cleared the background, so the histogram sits on a fresh
				// fill.
				paintHistogram( g );
			}
		};

		histogramPanel.setBackground( ProgramProperties.getInstance().getBackgroundColor() );

		MyListener l = new MyListener();
		histogramPanel.addMouseListener( l );
		histogramPanel.addMouseMotionListener( l );

		binSlider = new JSlider();
		binSlider.setBackground( ProgramProperties.getInstance().getBackgroundColor() );
		// The custom slider look is used only for theme 1 on non-Windows systems.
		if ((ProgramProperties.getInstance().getLookAndFeel().currentTheme == 1) && 
				(!Genesis.isWindows()))
			binSlider.setUI( new GenesisSliderUI() );
		binSlider.setBorder( BorderFactory.createEmptyBorder( 3, 0, 0, 0 ) );
		// A minimum of 1 keeps binCount above zero, so range / binCount never divides by zero.
		binSlider.setMinimum( 1 );
		// 100 fits the default maximum, so it is kept before the maximum is raised to 200; change
		// events fired during setup are ignored by stateChanged because values is still null.
		binSlider.setValue( binCount );
		binSlider.addChangeListener( this );
		binSlider.setMaximum( 200 );


		// This text is replaced by the bin count and bin size on the first calculateBins.
		binLabel = new JLabel( "Number of Bins = " + binCount )
		{
			protected void paintComponent(Graphics g)
			{
				Graphics2D g2 = (Graphics2D)g;
				if( ProgramProperties.getInstance().isTextAntialiasing() )
				{
					g2.setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING,
							RenderingHints.VALUE_TEXT_ANTIALIAS_ON );
				}
				else
				{
					g2.setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING,
							RenderingHints.VALUE_TEXT_ANTIALIAS_OFF );
				}
				super.paintComponent( g );
			}
		};

		binLabel.setBackground( ProgramProperties.getInstance().getBackgroundColor() );
		binLabel.setForeground( ProgramProperties.getInstance().getForegroundColor() );
		binLabel.setFont( new Font( "Dialog", Font.PLAIN, 10 ) );
		binLabel.setBorder( BorderFactory.createEmptyBorder( 5, 20, 5, 5 ) );

		JPanel p = new JPanel();
		p.setBackground( ProgramProperties.getInstance().getBackgroundColor() );
		p.setLayout( new BorderLayout() );
		p.add( binSlider, BorderLayout.CENTER );
		p.add( binLabel, BorderLayout.WEST );

		this.setLayout( new BorderLayout() );
		this.add( histogramPanel, BorderLayout.CENTER );
		this.add( p, BorderLayout.SOUTH );
		
		createPopup();
	}
	
	public void createPopup()
	{
        popupMenu = new JPopupMenu();
        
        // actionPerformed recognizes this item by its text, so both strings must stay identical.
        JMenuItem item = new JMenuItem( "Save bins...", new ImageIcon( HCL.class.getResource(
			"/at/ixdavan/genome/genesis/images/GenesisSave16-2.gif" ) ) );
        
        item.addActionListener(this);
        popupMenu.add(item);
	}
	
	   public void actionPerformed(ActionEvent event)
	   {
	         AbstractButton source = (AbstractButton)event.getSource();

	         if (source.getText() == "Save bins...")
	         {
	        	 saveBins();
	         }
	   }
	
	public void saveBins()
	{
		StringBuffer sb= new StringBuffer();
		DecimalFormat i = new DecimalFormat();
		DecimalFormat f = new DecimalFormat();
		
		// Pads bin numbers to the digit count of the bin total, e.g. 100 bins give three digits,
		// so bin 1 prints as 001.
		i.setMinimumIntegerDigits(String.valueOf(bins.length).length());
		
		numberFormat.setMinimumFractionDigits(3);
		numberFormat.setMaximumFractionDigits(3);
		int maxInt = 0;
		int maxFraction = 0;
        
        // Finds the widest integer part (the dot's position) and the longest fraction among all
        // bin edges as String.valueOf prints them; a bin size of 4 gives edges like 396.0, so 3
        // integer digits and 1 fraction digit.
        for (int j = 0; j < bins.length; j++)
        {
        	float begin = j * binSize;
    		float end = (j + 1) * binSize;
    		String beginStr = String.valueOf(begin);
    		String endStr = String.valueOf(end);
    		
    		maxInt = Math.max(maxInt, 
    				Math.max(beginStr.indexOf("."), endStr.indexOf(".")));
    		
    		maxFraction = Math.max(maxFraction, 
    				Math.max(beginStr.length() - beginStr.indexOf(".") - 1, 
    						endStr.length() - endStr.indexOf(".") - 1));
        }
        
        numberFormat.setMinimumIntegerDigits(maxInt);
        numberFormat.setMinimumFractionDigits(maxFraction);
        // Setting the maximum to 3 after the minimum also lowers the minimum to 3 when maxFraction
        // exceeded it, so at most three decimals are written.
        numberFormat.setMaximumFractionDigits(3);
        
        // One tab-separated line per bin: number, edge range and count; e.g. with bin size 4 the
        // first line holds 001, 000.0 - 004.0 and that bin's count.
        for (int j = 0; j < bins.length; j++)
        {
			float begin = j * binSize;
			float end = (j + 1) * binSize;
			
			sb.append(i.format(j + 1) + "\t" + numberFormat.format(begin) + " - " + 
					numberFormat.format(end) + "\t" + String.valueOf(bins[j]) + "\n");
		}
        
        GenesisFileUtils.writeStringToFile(null, sb.toString());
	}

	public void setValues( Vector rms )
	{
		// Each element must be a Float, since it is cast directly.
		values = new float[rms.size()];
		maxValue = Float.MIN_VALUE;
		meanValue = 0;

		for( int i = 0; i < values.length; i++ )
		{
			values[i] = ( ( Float ) rms.get( i ) ).floatValue();

			meanValue += values[i];

			if( values[i] > maxValue )
			{
				maxValue = values[i];
			}
		}

		// Divides by ten until at most 10 remains, then rounds up: a maximum of 347 gives x 3.47,
		// scale 100 and range 400; a maximum of 7.2 gives scale 1 and range 8.
		float x = maxValue;

		scale = 1;

		while( x > 10 )
		{
			x /= 10;
			scale *= 10;
		}

		range = ( float ) Math.ceil( x ) * scale;

		// An empty vector makes this 0 / 0, which is NaN in float arithmetic.
		meanValue /= ( float ) values.length;

		if( integerData )
		{
			meanValue = Math.round( meanValue );
		}
	}
	
	public void setMatrix(float[][] m)
	{
		matrix = m;
		// Each row holds one value per bin, so every row needs at least as many entries as the
		// first for painting.
		setNumberOfBins(m[0].length);
		System.out.println("Number of Bins = " + binCount);
		
		maxValue = Float.MIN_VALUE;

		for(int i = 0; i < m.length; i++)
		{
			for(int j = 0; j < m[0].length; j++)
			{
				if(m[i][j] > maxValue)
				{
					maxValue = m[i][j];
				}
			}
		}

		// Fixed mean, label step and range are used here rather than values derived from the grid;
		// maxValue becomes the y-axis height through calculateBins.
		meanValue = 5000;

		scale = 500;

		range = 5500;
		
		System.out.println("Maximum: " + maxValue);
		System.out.println("Power: " + scale);
		System.out.println("Range: " + range);
		
		
	}
	
	public void setNumberOfBins(int newBinCount)
	{
		binCount = newBinCount;
	}

	public void calculateBins()
	{
		// A new zeroed array on each call, so counts never accumulate across paints.
		bins = new int[binCount];

		float binSize = range / ( float ) binCount;

		if(values != null)
		{
		for( int i = 0; i < values.length; i++ )
		{
			// With range 400 and 100 bins the width is 4, so 399 lands in bin 99, and 400 would
			// give index 100 but is held to the last bin by the min.
			bins[( int ) Math.floor( Math.min( values[i] / binSize, bins.length - 1 ) )]++;
		}

		// The strict comparison keeps the first bin that reaches the highest count as maxBinIndex.
		maxBinCount = Float.MIN_VALUE;

		for( int i = 0; i < bins.length; i++ )
		{
			if( bins[i] > maxBinCount )
			{
				maxBinCount = bins[i];
				maxBinIndex = i;
			}
		}
		}
		else
		{
			maxBinCount = maxValue;
		}

		// Same rounding as for range: a largest count of 37 gives binScale 10 and maxBinCeiling
		// 40.
		float x = maxBinCount;

		binScale = 1;

		while( x > 10 )
		{
			x /= 10;
			binScale *= 10;
		}

		maxBinCeiling = ( float ) Math.ceil( x ) * binScale;

		// Stored in the field so saveBins and the maximum-bin text use the current width.
		this.binSize = range / ( float ) binCount;

		binLabel.setText( "Bins = " + binCount + " / Bin Size = " + numberFormat.format( binSize ) );
	}


	protected void paintHistogram( Graphics g )
	{
		calculateBins();

		Graphics2D g2 = ( Graphics2D ) g;

		if( ProgramProperties.getInstance().isAntialiasing() )
		{
			g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
		}
		else
		{
			g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF );
		}

		if( ProgramProperties.getInstance().isTextAntialiasing() )
		{
			g2.setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON );
		}
		else
			{
				g2.setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING,
					RenderingHints.VALUE_TEXT_ANTIALIAS_OFF );
			}

		g2.setFont( new Font( "Dialog", Font.PLAIN, 10 ) );

		Rectangle2D bounds = g2.getFontMetrics().getStringBounds(
			String.valueOf( maxBinCeiling ), g2 );

		int width = histogramPanel.getWidth();
		int height = histogramPanel.getHeight();

		g2.setColor( new Color( 200, 200, 200 ) );
		// Leaves room left of the axis for the widest y label, which is the ceiling value.
		plotLeft = leftPadding + ( int ) bounds.getWidth();
		float perBin = ( width - plotLeft - rightMargin ) / binCount;
		// Pixels per counted item, e.g. 300 plot pixels and a ceiling of 40 give 7.5.
		float perItem = ( height - topMargin - bottomMargin ) / maxBinCeiling;

		int startX = plotLeft;
		int endX;
       
		// A float step lets the bars fill the plot width; each right edge is computed from
		// plotLeft rather than summed, so rounding does not drift from bar to bar.
		float x_step = ((float)(width - plotLeft - rightMargin)/(float)binCount);
		
		if(values != null)
		{
			for( int i = 0; i < binCount; i++ )
			{
			endX = plotLeft + (int)((i+1) * x_step);
	
				// Screen y grows downward, so a bar's top is the baseline minus its scaled count.
				int y = height - bottomMargin - ( int )( perItem * bins[i] );
	
				g2.setColor( new Color( 245, 245, 245 ) );
				g2.fillRect( startX, y, endX - startX, height - y - bottomMargin );
				g2.setColor( new Color( 200, 200, 200 ) );
				g2.drawRect( startX, y, endX - startX, height - y - bottomMargin );
				startX = endX;
			}
		}
		else
		{
			// Grid mode: for each bin column, every row with a positive value draws a small
			// semi-transparent square at that value's height, one bar wide.
			for( int i = 0; i < binCount; i++ )
			{
				endX = plotLeft + (int)((i+1) * x_step);
				for(int j = 0; j < matrix.length; j++)
				{				
					if(matrix[j][i] > 0)
					{
			int y = height - bottomMargin - ( int )( perItem * matrix[j][i] );
					
					g2.setColor(new Color(160, 160, 160, 128) );
					g2.drawRect(startX, y - 1, Math.max(endX-startX, 1), Math.max(endX-startX, 1));
				}
			}

			startX = endX;
		}
		}

		g2.setColor( new Color( 0, 0, 128 ) );
		g2.drawLine( plotLeft, topMargin, width - rightMargin, topMargin );
		g2.drawLine( width - rightMargin, topMargin, width - rightMargin, height
			- bottomMargin );

		g2.setColor( new Color( 0, 0, 128 ) );
		g2.drawLine( plotLeft - 5, height - bottomMargin, width - rightMargin, height
			- bottomMargin );
		g2.drawLine( plotLeft, topMargin, plotLeft, height - bottomMargin + 5 );

		// A ceiling of 40 with binScale 10 would give only 4 labels, so this switches to 20 labels
		// 2 apart.
		int labels = ( int ) ( maxBinCeiling / binScale );

		if( labels < 5 )
		{
			labels *= 5;
			binScale /= 5;
		}

		float y_step = ( float ) ( height - topMargin - bottomMargin ) / labels;

		int y;

		// Labels run from the top down (40, 38, ... 2); zero is drawn separately at the baseline.
		for( int i = 0; i < labels; i++ )
		{
			y = topMargin + ( int ) ( i * y_step );

			g2.drawLine( plotLeft - 5, y, plotLeft + 5, y );

			String ystring = String.valueOf( maxBinCeiling - i * binScale );

			bounds = g2.getFontMetrics().getStringBounds( ystring, g2 );
			g2.drawString( ystring, plotLeft - ( int ) bounds.getWidth() - 10, y + 4 );
		}

		bounds = g2.getFontMetrics().getStringBounds( "0.0", g2 );
		g2.drawString( "0.0", plotLeft - ( int ) bounds.getWidth() - 10, height - bottomMargin + 6 );

		int x;

		// X labels run from the right edge leftward, e.g. range 400 and scale 100 give 400, 300,
		// 200 and 100, with 0 drawn at the axis.
		labels = ( int ) ( range / scale );

		x_step = ( float ) ( width - plotLeft - rightMargin ) / labels;

		for( int i = 0; i < labels; i++ )
		{
			x = width - rightMargin - ( int ) ( i * x_step );
			
			g2.drawLine( x, height - bottomMargin - 5, x, height - bottomMargin + 5 );

			String xString = String.valueOf( ( int ) ( range - i * scale ) );

			g2.drawString( xString, x - ( int ) ( g2.getFontMetrics().getStringBounds( xString, g2 ).getWidth() / 2. ), height - 20 );
		}

		bounds = g2.getFontMetrics().getStringBounds( "0", g2 );
		g2.drawString( "0", plotLeft - ( int ) ( bounds.getWidth() / 2. ), height
			- 20 );
		
		// The range shown is the edges of the fullest bin, e.g. bin 12 with size 4 gives 48.00 -
		// 52.00.
		String info = ( "Maximum Bin: " + bins[maxBinIndex] + " Items (Range: "
			+ numberFormat.format( binSize * maxBinIndex ) + " - " + numberFormat
			.format( binSize * ( maxBinIndex + 1 ) ) + ")" );
		
		x = plotLeft - ( int ) ( bounds.getWidth() / 2. );
		g2.drawString( info, x, height - 5 );
		
		int gap = 20;
		// y holds an x coordinate here: the end of the info text plus a gap, where the mean text
		// starts.
		y = x + gap + ( int ) g2.getFontMetrics().getStringBounds( info, g2 ).getWidth();
		
		g2.drawString( "Mean : " + String.valueOf( ( int ) meanValue ), y - 10, height - 5 );

		g2.setColor( Color.magenta );

		// Pixels per data unit, e.g. a 400-pixel plot over range 400 puts a mean of 150 at
		// plotLeft + 150.
		float scaleX = ( width - plotLeft - rightMargin ) / range;

		x = plotLeft + Math.round( meanValue * scaleX );

		g2.drawLine( x, topMargin, x, height - bottomMargin );

		// Drawn last so the crosshair lies over the bars.
		if( mouseX != -1 && mouseY != -1 )
		{
			g2.setColor( Color.gray );
			g2.drawLine( plotLeft, mouseY, width - rightMargin, mouseY );
			g2.drawLine( mouseX, topMargin, mouseX, height - bottomMargin );
		}

	}


	public JPanel getHistogramPanel()
	{
		return histogramPanel;
	}


	public void stateChanged( ChangeEvent e )
	{
		// In grid mode values is null, so the slider changes nothing.
		if( e.getSource() == binSlider && values != null)
		{
			binCount = binSlider.getValue();
			calculateBins();
			histogramPanel.repaint();
		}
	}


	public void setIntegerData( boolean integerData )
	{
		this.integerData = integerData;
	}
	
	/**
	 * Shares plotLeft and the margins with paintHistogram to know where the plot area lies.
	 */
	private class MyListener extends MouseInputAdapter
	{
		public void mouseMoved(MouseEvent e)
		{
			if(!ProgramProperties.getInstance().isCrosshairEnabled())
			{
				return;
			}
			int x = e.getX();
			int y = e.getY();
			
			int height = histogramPanel.getHeight();
			int width = histogramPanel.getWidth();

			// Outside the plot area the crosshair is cleared as if the mouse had left the panel.
			if(x <= plotLeft || x >= width - rightMargin || 
			   y <= topMargin || y >= height - bottomMargin)
			{
				mouseExited(e);
				return;
			}
			
			setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
			mouseX = x;
			mouseY = y;

			// Only one-pixel strips for the old and new lines are repainted, not the whole panel;
			// each strip still runs paintHistogram, clipped to that strip.
			if(lastY != -1)
			{
				histogramPanel.repaint(new Rectangle(plotLeft, lastY, histogramPanel.getWidth(), 1));
			}

			if(lastX != -1)
			{
				histogramPanel.repaint(new Rectangle(lastX, topMargin, 1, histogramPanel.getHeight()));
			}

			histogramPanel.repaint(new Rectangle(plotLeft, y,histogramPanel.getWidth(), 1));
			histogramPanel.repaint(new Rectangle(mouseX, topMargin, 1, histogramPanel.getHeight()));

			lastX = mouseX;
			lastY = mouseY;
		}
		
		public void mouseExited(MouseEvent e)
		{
			setCursor(Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ));

			if(lastY != -1)
			{
				histogramPanel.repaint(new Rectangle(plotLeft, lastY, histogramPanel.getWidth(), 1));
			}

			if(lastX != -1)
			{
				histogramPanel.repaint(new Rectangle(lastX, topMargin, 1, histogramPanel.getHeight()));
			}
			

			mouseX = -1;
			mouseY = -1;
			lastX = -1;
			lastY = -1;
		}
		
		public void mouseDragged(MouseEvent e)
		{
		}
		
		public void mousePressed(MouseEvent e)
		{
			maybeShowPopup(e);
		}
		
		public void mouseReleased(MouseEvent e)
		{
			maybeShowPopup(e);
		}
		
		private void maybeShowPopup(MouseEvent e)
		{
			// Checked on both press and release because platforms differ on which one is the popup
			// trigger; any right-button event also opens the menu.
			if(e.isPopupTrigger()||
			    SwingUtilities.isRightMouseButton(e))
			{
				popupMenu.show(e.getComponent(), e.getX(),e.getY());
			}
		}
	}
}

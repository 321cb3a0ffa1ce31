/*
 * Plots the per-column substitution scores of one BLAST alignment as a line chart, and marks
 * identical columns with a step line. setHsp scores each aligned column through the BlastMatrix
 * singleton. It also records the largest absolute score and a 0/1 match flag per column, then asks
 * for a repaint. paintComponent reads those three fields to scale both plots around a horizontal
 * zero axis. Until setHsp receives a non-null HSP, the panel paints only its background.
 */
package at.ixdavan.genome.genesis.blast;

import at.ixdavan.genome.genesis.ProgramProperties;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

public class BlastScoringPanel		extends			JPanel
{
	/**
	 * Score of each aligned column; null means there is nothing to plot.
	 */
	private float[]				scores;
	/**
	 * 1 where the query and subject have the same character in the column, otherwise 0, the
	 * default for a new int array.
	 */
	private int[]				matches;
	/**
	 * Largest absolute column score; it sets the vertical scale for both halves of the chart.
	 */
	private float				maxScore;



	public void setHsp( BlastHSP hsp )
	{
		if ( hsp == null )
		{
			this.scores = null;
			this.matches = null;
		}
		else
		{
			// The arrays are sized from the HSP length, but the loop runs over the query
			// alignment. The query alignment must therefore be no longer than getLength(), and the
			// subject alignment at least as long as the query.
			this.scores = new float[ hsp.getLength() ];
			this.matches = new int[ hsp.getLength() ];
		}

		if ( hsp != null )
		{
			String querySeq = hsp.getQueryAlignment();
			String subjectSeq = hsp.getSubjectAlignment();

			String col1;
			String col2;

			// Starts at the smallest positive float, so maxScore stays above zero even when every
			// column scores 0.
			this.maxScore = Float.MIN_VALUE;

			for ( int i = 0; i < querySeq.length(); ++i )
			{
				col1 = querySeq.substring( i, i + 1 );
				col2 = subjectSeq.substring( i, i + 1 );

				this.scores[ i ] = BlastMatrix.getInstance().getScore( col1, col2 );

				if ( Math.abs( this.scores[ i ] ) > this.maxScore )
				{
					this.maxScore = Math.abs( this.scores[ i ] );
				}

				// Identity is exact, case-sensitive equality of the single characters.
				if ( col1.compareTo( col2 ) == 0 )
				{
					this.matches[ i ] = 1;
				}
			}
		}

		this.repaint();
	}

	@Override
	protected void paintComponent( Graphics g )
	{
		this.setBackground( ProgramProperties.getInstance().getBackgroundColor() );
		super.paintComponent( g );

		if ( this.scores == null )
		{
			return;
		}

		Graphics2D g2 = (Graphics2D) g;
		if ( ProgramProperties.getInstance().isAntialiasing() )
		{
			g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
		}
		else
		{
			g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF );
		}

		if ( ProgramProperties.getInstance().isTextAntialiasing() )
		{
			g2.setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON );
		}
		else
		{
			g2.setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF );
		}

		g2.setFont( new Font( "Dialog", Font.PLAIN, 11 ) );

		// The width of the maxScore label sets how wide the left label column is.
		Rectangle2D hbox = g2.getFontMetrics().getStringBounds( String.valueOf( (int) this.maxScore ), g2 );

		int width = this.getWidth();
		int height = this.getHeight();
		int labels_x = 10 + (int) hbox.getWidth() + 10;
		// Horizontal spacing per column across the area right of the labels, less a 10 px right
		// margin.
		double x_incr = (double) ( width - labels_x - 10 ) / (double) this.scores.length;

		// Maps a score of plus or minus maxScore to 10 px from the top or bottom edge. For
		// example, height 200 and maxScore 5 give 90 / 5 = 18 px per unit, so a score of 3 is
		// drawn at y = 100 - 54 = 46.
		double y_incr = (double) ( ( height / 2 ) - 10 ) / this.maxScore;

		// Draw axis
		g2.setColor( new Color( 200, 200, 200 ) );
		// x
		g2.drawLine( labels_x - 2, height / 2, width - 10, height / 2 );
		// y
		g2.drawLine( labels_x, 10, labels_x, height - 10 );

		// Draw axis ticks
		int x, y;
		// ends of the y axis
		x = labels_x;
		g2.drawLine( x - 2, 10, x + 2, 10 );
		g2.drawLine( x - 2, height - 10, x + 2, height - 10 );
		// one tick per score unit above and below the x axis
		for ( int i = 1; i < this.maxScore; ++i )
		{
			y = height / 2 + (int) Math.round( i * y_incr );
			g2.drawLine( x - 2, y, x + 2, y );

			y = height / 2 - (int) Math.round( i * y_incr );
			g2.drawLine( x - 2, y, x + 2, y );
		}

		// Draw y labels
		// Max score label below the x axis
		x = 10;
		y = height / 2 + (int) Math.round( this.maxScore * y_incr ) + (int) ( hbox.getHeight() / 2.0d );
		g2.drawString( String.valueOf( -(int) this.maxScore ), x, y );

		// Max score label above the x axis
		x = 10;
		y = height / 2 - (int) Math.round( this.maxScore * y_incr ) + (int) ( hbox.getHeight() / 2.0d ) - 1;
		g2.drawString( String.valueOf( (int) this.maxScore ), x, y );
		g2.drawString( BlastMatrix.getInstance().getName(), labels_x + 10, y );

		// Zero label
		x = 10;
		y = height / 2 + (int) ( hbox.getHeight() / 2.0d );
		g2.drawString( "0", x, y );

		// Plot the alignment scores
		int x1 = labels_x;
		// Needs at least one column. Each segment joins column i-1 to column i, and the loop
		// update carries the end point into the next segment's start.
		int y1 = height / 2 - (int) Math.round( this.scores[ 0 ] * y_incr );

		int x2, y2, xd;

		g2.setColor( new Color( 49, 105, 182 ) );
		for ( int i = 1; i < this.scores.length; ++i, x1 = x2, y1 = y2 )
		{
			x2 = labels_x + (int) Math.round( i * x_incr );
			xd = x1 + ( ( x2 - x1 ) / 2 );

			y2 = height / 2 - (int) Math.round( this.scores[ i ] * y_incr );
			g2.drawLine( x1, y1, x2, y2 );
		}

		// Plot the alignment matches
		x1 = labels_x;
		// Matches reuse the score scale, so a matching column sits one score unit above the axis.
		y1 = height / 2 - (int) Math.round( this.matches[ 0 ] * y_incr );

		g2.setColor( new Color( 255, 0, 255 ) );
		for ( int i = 0; i < this.scores.length; ++i, x1 = x2, y1 = y2 )
		{
			x2 = labels_x + ( (int) Math.round( i * x_incr ) );
			xd = x1 + ( ( x2 - x1 ) / 2 );

			y2 = height / 2 - (int) Math.round( this.matches[ i ] * y_incr );
			// Draws a step: horizontal to the midpoint between columns, vertical to the new level,
			// then horizontal again. The first pass, with i = 0, has x1 equal to x2 and draws
			// nothing visible.
			g2.drawLine( x1, y1, xd, y1 );
			g2.drawLine( xd, y1, xd, y2 );
			g2.drawLine( xd, y2, x2, y2 );
		}
	}
}

/*
 * Builds a chart whose plot is a VennDiagramPlot created from an IncidenceDataset, with a white
 * background and at most four groups. drawTitle adds a top margin that scales with the drawing
 * area, and getPlot routes through getVennPlot so callers always get the venn plot. main assembles
 * four overlapping groups from element lists and shows the diagram in a window.
 */
package at.ixdavan.genome.charts.venn;

import at.ixdavan.genome.charts.SimpleChart;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.geom.Rectangle2D;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JFrame;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.entity.EntityCollection;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.title.Title;
import org.jfree.ui.RectangleInsets;

/**
 * Venn diagrams are complex and require many associations between the main datasets and the elements contained in the plot, therefore some of the scheme (Data , Plot , Renderer etc) is lost and a
 * new hierarchy is implemented.
 * 
 */
public class VennDiagram extends SimpleChart
{
	private static final long serialVersionUID = -1005186098933424032L;


	public VennDiagram( IncidenceDataset data )
	{
		super( new VennDiagramPlot( data ) );
		setBackgroundPaint( Color.white );

		// The four-group limit is checked after super, which Java requires to come first, so the
		// plot has already been built from the data when the exception is thrown.
		if ( data.getGroupNames().length > 4 )
			throw new IllegalArgumentException( "Maximum number of groups is 4" );
	}


	public VennDiagram( String title , IncidenceDataset data )
	{
		this( data );
		setTitle( title );
	}


	@Override
	protected EntityCollection drawTitle( Title t , Graphics2D g2 , Rectangle2D titledAreaR , boolean entities )
	{
		// The top margin is two percent of the area height, so a 500-unit-tall area gives a
		// 10-unit gap above the title.
		t.setMargin( new RectangleInsets( titledAreaR.getHeight() * 0.02 , 0 , 0 , 0 ) );
		return super.drawTitle( t , g2 , titledAreaR , entities );
	}


	public VennDiagramPlot getVennPlot()
	{
		// The cast relies on the constructor having passed a VennDiagramPlot to the superclass.
		return ( VennDiagramPlot ) super.getPlot();
	}


	public static void main( String[] args )
	{
		Map<String, Collection<Object>> map = new HashMap<String, Collection<Object>>();
		Vector<Object> v1 = new Vector<Object>();
		v1.add( "ABC" );
		v1.add( "ACB" );
		v1.add( "A" );
		map.put( "GROUP1" , v1 );

		Vector<Object> v2 = new Vector<Object>();
		v2.add( "AABC" );
		v2.add( "ABCCCC" );
		v2.add( "ACB" );
		v2.add( "B" );
		map.put( "GROUP2" , v2 );

		Vector<Object> v3 = new Vector<Object>();
		v3.add( "ABC" );
		v3.add( "ACB" );
		v3.add( "AABC" );
		v3.add( "C" );
		map.put( "GROUP3" , v3 );

		Vector<Object> v4 = new Vector<Object>();
		v4.add( "ABCCC" );
		v4.add( "ABCCCC" );
		v4.add( "AABC" );
		v4.add( "D" );
		map.put( "GROUP4" , v4 );

		// Groups come from a HashMap, so their index order in the dataset follows its iteration
		// order, not the order of the put calls.
		IncidenceDataset dat = new IncidenceDataset( map );

		VennDiagram venn = new VennDiagram( dat );
		venn.setTitle( "Alignment Comparisment" );

		ChartPanel p = new ChartPanel( venn );

		JFrame gui = new JFrame();
		gui.add( p );
		gui.setVisible( true );
		gui.setSize( 800 , 600 );

		gui.addWindowListener( new WindowListener()
		{

			@Override
			public void windowOpened( WindowEvent e )
			{
			}


			@Override
			public void windowIconified( WindowEvent e )
			{
			}


			@Override
			public void windowDeiconified( WindowEvent e )
			{
			}


			@Override
			public void windowDeactivated( WindowEvent e )
			{
			}


			@Override
			public void windowClosing( WindowEvent e )
			{
				// Closing the window ends the JVM; the other callbacks do nothing.
				System.exit( 0 );

			}


			@Override
			public void windowClosed( WindowEvent e )
			{
			}


			@Override
			public void windowActivated( WindowEvent e )
			{
			}
		} );

	}


	@Override
	public Plot getPlot()
	{
		return getVennPlot();
	}

}

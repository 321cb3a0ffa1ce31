/*
 * Builds two small 2-D point clusters and one query point, and prints the query's Mahalanobis and
 * Euclidean distances to each cluster centre. It then draws the points, the query and both centres
 * as crosses on an AWT canvas. The constructor does all the numeric work: it takes column means as
 * centres and builds sample covariance matrices from covariance(). The Mahalanobis distance itself
 * is delegated to ExpressionMatrix. The ready flag is set only at the end of that work, and
 * paint() draws nothing before it.
 */
package at.ixdavan.genome.test;

import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;
import at.ixdavan.genome.util.FloatMatrix;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JDialog;

public class MahalanobisClusteringTest extends Canvas{
	
	private FloatMatrix points1;
	private FloatMatrix points2;
	private FloatMatrix point;
	private FloatMatrix centre1;
	private FloatMatrix centre2;
	private boolean ready = false;
	
	public  MahalanobisClusteringTest(){
		// Points along y near 60, spread along x: centre (70, 60.2), covariance about diag(250,
		// 0.2), as the x and y deviations cancel in the cross term.
		points1 = new FloatMatrix(
				new float[][]{
					{50.0f,60.0f},
					{60.0f,60.0f},
					{70.0f,61.0f},
					{80.0f,60.0f},
					{90.0f,60.0f}
				});
		// A tight square around (142.3, 142.3) whose variance is about 0.0133 on each axis with
		// zero covariance.
		points2 = new FloatMatrix(
				new float[][]{
					{142.2f,142.2f},
					{142.4f,142.2f},
					{142.4f,142.4f},
					{142.2f,142.4f}
				});
		// Lies 19.8 above centre1 on y, so e1 is 19.8, while e2 is about 95.4. The Mahalanobis
		// values weigh these gaps by each cluster's spread.
		point = new FloatMatrix(
				new float[][]{
					{70.0f,80.0f}
				});
		
		centre1 = columnMeans(points1);
		centre2 = columnMeans(points2);
		
		FloatMatrix matrix = covarianceMatrix(points1);
		FloatMatrix matrix1 = covarianceMatrix(points2);
		float d1 = ExpressionMatrix.mahalanobisDistance(point.values[0], centre1.values[0], matrix);
		float d2 = ExpressionMatrix.mahalanobisDistance(point.values[0], centre2.values[0], matrix1);
		float e1 = euclideanDistance(point.values[0], centre1.values[0]);
		float e2 = euclideanDistance(point.values[0], centre2.values[0]);
		
		System.out.println("Point: " + point.values[0][0] + ", " + point.values[0][1]);
		System.out.println("Centre of cluster1: " + centre1.values[0][0] + ", " + centre1.values[0][1]);
		System.out.println("Centre of cluster2: " + centre2.values[0][0] + ", " + centre2.values[0][1]);
		System.out.println("Distance from cluster1 to point: " + d1);
		System.out.println("Distance from cluster2 to point: " + d2);
		System.out.println("Euclidian distance from centre1 to point: " + e1);
		System.out.println("Euclidian distance from centre2 to point: " + e2);
		
		ready = true;
		repaint();
	}
	
	/**
	 * Euclidean distance between two vectors
	 * parameters:
	 * 		vector1
	 * 		vector2
	 * functions:
	 * 		sqrt(sum((x_i - y_i)^2))
	 */
	private float euclideanDistance(float[] vector1, float[] vector2) {
		int i=0;
		float sum=0;
		for(int j=0;j<vector1.length;j++){
			sum+=Math.pow(vector1[j] - vector2[j], 2);
			i++;
		}
		return new Float(Math.sqrt(sum));
	}
	
	/**
	 * Covariance between two vector
	 * parameters:
	 * 		vector1
	 * 		vector2
	 * functions:
	 * 		sum((x_i - x_mean)*(y_i - y_mean))_for_each_i,
	 * 		divided by the number of elements of vector1 minus one
	 */
	private float covariance(float[] vector1, float [] vector2) {
		float sum = 0;
		int size = vector1.length;
		float meanv1=0;
		float meanv2=0;
		int i = 0;
		for (i = 0; i < size; i++) {
			meanv1 += vector1[i];
			meanv2 += vector2[i];
		}
		meanv1 = meanv1/size;
		meanv2 = meanv2/size;
		for (i = 0; i < size; i++) {
			sum += (vector1[i] - meanv1)*(vector2[i] - meanv2);
		}
	    // Divides by size - 1 to give the sample covariance; with a single row, sum is 0 and the
	    // result is NaN.
	    return sum/(size - 1);
	}
	
	private FloatMatrix covarianceMatrix(FloatMatrix mfvalues){
		int rowCount = mfvalues.getRowDimension();
		int columnCount = mfvalues.getColumnDimension();
		// The result is symmetric, with entry (a, b) holding the covariance of columns a and b and
		// the diagonal holding each column's variance.
		FloatMatrix matrix = new FloatMatrix(new float[columnCount][columnCount]);
		for(int column1 = 0; column1<columnCount; column1++){
			for(int column2 = 0; column2<columnCount; column2++){
				// Copies each pair of columns into plain arrays, because covariance() takes
				// vectors, not matrix columns.
				float[] vector1 = new float[rowCount];
				float[] vector2 = new float[rowCount];
				for(int rowC = 0; rowC<rowCount; rowC++){
					vector1[rowC]= mfvalues.get(rowC, column1);
					vector2[rowC]= mfvalues.get(rowC, column2);
				}
				matrix.set(column1,column2,covariance(vector1, vector2));
			}
		}
		return matrix;
	}
	
	public static void main(String[] args){
		MahalanobisClusteringTest clusteringTest = new MahalanobisClusteringTest();
        JDialog dialog = new JDialog();
        dialog.add(clusteringTest);
        dialog.addWindowListener(new WindowListener(){
            // Closing the dialog ends the whole JVM, since nothing else keeps running after the
            // demo.
            public void windowClosing(WindowEvent e){System.exit(0);}
            public void windowOpened(WindowEvent e){}
            public void windowClosed(WindowEvent e){}
            public void windowDeactivated(WindowEvent e){}
            public void windowActivated(WindowEvent e){}
			public void windowDeiconified(WindowEvent e) {}
			public void windowIconified(WindowEvent e) {}
        });
        
        dialog.setSize(400,400);
        dialog.setVisible(true);
        
	}
	
	private FloatMatrix columnMeans(FloatMatrix points) {

	    // The freshly allocated float array starts at zero, which the summing loop below depends
	    // on.
	    FloatMatrix means = new FloatMatrix(new float[1][points.getColumnDimension()]);
	    
	    for (float[] row : points.values) {
	      for (int i = 0; i < row.length; ++i) {
	        means.values[0][i] += row[i];
	      }
	    }

	    for (int i = 0; i < means.values[0].length; ++i) {
	      // Turns the column sums into means by dividing by the number of rows.
	      means.values[0][i] /= points.getRowDimension();
	    }

	    return means;
	 }
	
	/**
	 * Coordinates are used directly as pixel positions, so the 400x400 dialog shows both clusters.
	 * The cluster crosses use whatever colour the Graphics starts with; the query is then drawn
	 * green and the centres red.
	 */
	public void paint(Graphics graphics){
		if(ready){
			for(float [] s :points1.values){
				drawCross(graphics, s);
			}
			for(float [] s :points2.values){
				drawCross(graphics, s);
			}
			graphics.setColor(Color.green);
			for(float [] s :point.values){
				drawCross(graphics, s);
			}
			graphics.setColor(Color.red);
			for(float [] s :centre1.values){
				drawCross(graphics, s);
			}
			graphics.setColor(Color.red);
			for(float [] s :centre2.values){
				drawCross(graphics, s);
			}
		}
	}
	
	private void drawCross(Graphics g, float[] vertex) {
		// Draws a plus sign 10 pixels wide and high, centred on the rounded point.
		g.drawLine(Math.round(vertex[0]-5), Math.round(vertex[1]), Math.round(vertex[0]+5), Math.round(vertex[1]));
		g.drawLine(Math.round(vertex[0]), Math.round(vertex[1]-5), Math.round(vertex[0]), Math.round(vertex[1]+5));
	}
}

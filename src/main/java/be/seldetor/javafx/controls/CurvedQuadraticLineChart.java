/*
 * A line chart that redraws each named series as a chain of quadratic curves instead of straight
 * segments. After the base chart has laid out its straight-line path, every series with a
 * non-blank name has its path elements read back as points, cleared, and rebuilt. Points are taken
 * in pairs after the first: each triple start, mid, end becomes one curve that passes through mid
 * and ends at end. Legend, zero line and data symbols are turned off.
 */
package be.seldetor.javafx.controls;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.ObservableList;
import javafx.geometry.Point2D;
import javafx.scene.chart.Axis;
import javafx.scene.chart.LineChart;
import javafx.scene.shape.LineTo;
import javafx.scene.shape.MoveTo;
import javafx.scene.shape.Path;
import javafx.scene.shape.PathElement;
import javafx.scene.shape.QuadCurveTo;

import org.apache.commons.lang3.StringUtils;

/**
 * This class draws a line chart with the lines drawn as a series of quadratic curves.
 * 
 */
public class CurvedQuadraticLineChart<X, Y> extends LineChart<X, Y>
{
    /**
     * Constructs a standard {@link CurvedQuadraticLineChart}.
     */
    public CurvedQuadraticLineChart(final Axis<X> xAxis, final Axis<Y> yAxis)
    {
        // Call super constructor.
        super(xAxis, yAxis);
        
        // Configure the chart and add style sheet.
		this.setLegendVisible(false);
		// The horizontal zero line is turned off.
		this.setHorizontalZeroLineVisible(false);
	  	// Data-point symbols are turned off, so only the path is drawn.
	  	this.setCreateSymbols( false );
		this.getStylesheets().add( "be/seldetor/javafx/controls/controls.css" );
		this.getStyleClass().add( "curved-line-chart" );
    }
    
    /**
     * Smooth out the given strokeElements into a set of quadratic curve elements.
     * 
     * @param strokeElements
     *            the exact coordinates of the raw data, each represented as a {@link MoveTo} element (the start of the curve) or a {@link LineTo} (the connections
     *            between the data points).
     */
    private static void smooth( final ObservableList< PathElement > strokeElements )
    {
        // Collect the data points in the given strokeElements. They could be of
        // the 'MoveTo' type or of the 'LineTo' type.
        List< Point2D > dataPointsList = new ArrayList<>();
        // Set to null for any element that is neither a MoveTo nor a LineTo.
        Point2D point2d;
        for ( int i = 0; i < strokeElements.size(); ++i )
        {
            final PathElement element = strokeElements.get( i );
            point2d = null;
            if ( element instanceof MoveTo )
            {
                final MoveTo move = ( MoveTo )element;
                point2d = new Point2D( move.getX(), move.getY() );
            }
            else if ( element instanceof LineTo )
            {
                final LineTo line = ( LineTo ) element;
                point2d = new Point2D( line.getX(), line.getY() );
            }
            
            // A coordinate already collected is skipped wherever it appears again, not only when
            // repeated back to back.
            if ( !dataPointsList.contains( point2d ) )
            {
                dataPointsList.add( point2d );
            }
        }
        
        // Convert the list to an array to simplify further processing.
        final Point2D[] dataPoints = dataPointsList.toArray( new Point2D[dataPointsList.size()] );
        
        // We will now rebuild the collection of paths. Start by clearing it.
        strokeElements.clear();
        
        if ( dataPoints.length > 0 )
        {
            // Start by adding a 'MoveTo' to the first data point.
            MoveTo moveTo = new MoveTo( dataPoints[0].getX(), dataPoints[0].getY() );
            strokeElements.add( moveTo );
            
            // Loop through the rest of the data points.
            for ( int i = 2; i < dataPoints.length; i += 2 )
            {
                final int start = i - 2; // Start looking from the start point.
                final int mid = i - 1;   // Use the midpoint as control point.
                
                // Calculate the control point. The control point will
                // be a point outside the curve (whereas the midpoint lies
                // on the curve).
                final Point2D controlPoint;
                controlPoint = calculateControlPoint( dataPoints[start], dataPoints[mid], dataPoints[i] );
                
                // Append a 'QuadCurveTo' element to the collection of 
                // strokeElements.
                final QuadCurveTo quadCurveTo = new QuadCurveTo( controlPoint.getX(), controlPoint.getY(), dataPoints[i].getX(), 
                    dataPoints[i].getY() );
                strokeElements.add( quadCurveTo );
            }
            
            // If we run out of points and there are still points left over,
            // create a line to connect them to finalize the curve.
            if ( ( dataPoints.length % 2 ) == 0 )
            {
                final Point2D lastPoint = dataPoints[( dataPoints.length - 1 )];
                final LineTo line = new LineTo( lastPoint.getX(), lastPoint.getY() );
                strokeElements.add( line );
            }
        }
    }
    
    /**
     * Calculates a CurveTo control point for the specified three-point sequence.
     */
    private static Point2D calculateControlPoint( final Point2D start, final Point2D mid, final Point2D end )
    { 
        // A quadratic curve at its halfway point equals a quarter of the start, plus half the
        // control point, plus a quarter of the end. Solving for the control point gives 2*mid
        // minus half of the start and half of the end, so the curve passes exactly through mid.
        // For example, start (0,0), mid (1,1) and end (2,0) give the control point (1,2).
        final double x = 2 * mid.getX() - start.getX() / 2 - end.getX() / 2; 
        final double y = 2 * mid.getY() - start.getY() / 2 - end.getY() / 2; 
        return new Point2D( x, y ); 
    }

    /**
     * Redraw the graph with a path where the segments are now drawn as quadratic curves instead of straight lines.
     */
    @Override
    protected void layoutPlotChildren()
    {
        // The base chart first builds the straight-line path, which is then rewritten in place
        // below.
        super.layoutPlotChildren();
        final ObservableList< Series< X, Y > > data = getData();
        // A null data list counts as zero series, so nothing is smoothed.
        final int dataSize = data != null ? data.size() : 0;
        
        for ( int seriesIndex = 0; seriesIndex < dataSize; seriesIndex++ )
        {
            final Series< X, Y > series = data.get( seriesIndex );
            // Assumes each series node is the Path that the base LineChart draws for it.
            final Path seriesLine = ( Path ) series.getNode();
            // Series with a null or blank name keep their straight segments.
            if ( StringUtils.isNotBlank( series.getName() ) ) 
            {
                // Only smooth out lines that have actual names.
                smooth( seriesLine.getElements() );
            }
        }
    }
}

/*
 * A JavaFX viewer for a JFreeChart line chart that overlays reference growth curves (dataset 0) on
 * measured values (dataset 1). setCurveData turns rows of curves keyed by age into eleven named
 * series. These are drawn as splines, each labelled at its last point. setModelData parses the
 * measurement strings into one series per entry code and removes that dataset's items from the
 * legend. Both datasets are attached once, and all later changes replace the series inside them.
 * Zooming is disabled.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXGrowthCurveData;
import be.seldetor.emr.dto.javafx.FXParametersDetailData;
import be.seldetor.emr.dto.javafx.FXResultEntry;
import be.seldetor.emr.dto.javafx.FXResultValue;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Ellipse2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.Node;
import javafx.util.Pair;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.LegendItem;
import org.jfree.chart.LegendItemCollection;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.chart.fx.ChartViewer;
import org.jfree.chart.labels.StandardXYItemLabelGenerator;
import org.jfree.chart.labels.XYItemLabelGenerator;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.renderer.xy.XYSplineRenderer;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class FXGrowthCurveChart extends ChartViewer {
    private final XYSeriesCollection curveSeries = new XYSeriesCollection();
    private final XYSeriesCollection dataSeries = new XYSeriesCollection();

    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();


    public FXGrowthCurveChart(final String title, final String xAxisLabel, final String yAxisLabel) {
        // A null dataset is passed because the two collections are attached just below at fixed
        // indices.
        setChart(ChartFactory.createXYLineChart(title, xAxisLabel, yAxisLabel, null));
        getCanvas().setDomainZoomable(false);
        getCanvas().setRangeZoomable(false);

        final XYPlot plot = getChart().getXYPlot();
        // The indices matter: the renderers are installed at the same indices, and
        // filterLegendItems hides index 1 only.
        plot.setDataset(0, curveSeries);
        plot.setDataset(1, dataSeries);

        styleGrowthChart(getChart());
    }


    /**
     * The LinkedHashMap keeps the order of the calls below, so the series land at indices 0 ("-2.5
     * SD") through 10 ("+2.5 SD"). The per-index paints and strokes in getGrowthCurveRenderer
     * depend on this order, with index 5 being P50. For example, two points at ages 0.0 and 0.5
     * give eleven series with two items each. An empty list gives no series.
     */
    private static List<XYSeries> mapCurveDataToXYSeries(final List<Pair<Double, FXGrowthCurveData>> curveData) {
        final Map<String, XYSeries> chartDataSeries = new LinkedHashMap<>();

        for (final Pair<Double, FXGrowthCurveData> point : curveData) {
            addCurveDataSeries(chartDataSeries, "-2.5 SD", point.getKey(), point.getValue().getSdMin2_5());
            addCurveDataSeries(chartDataSeries, "-2 SD", point.getKey(), point.getValue().getSdMin2());
            addCurveDataSeries(chartDataSeries, "P3", point.getKey(), point.getValue().getP3());
            addCurveDataSeries(chartDataSeries, "P10", point.getKey(), point.getValue().getP10());
            addCurveDataSeries(chartDataSeries, "P25", point.getKey(), point.getValue().getP25());
            addCurveDataSeries(chartDataSeries, "P50", point.getKey(), point.getValue().getP50());
            addCurveDataSeries(chartDataSeries, "P75", point.getKey(), point.getValue().getP75());
            addCurveDataSeries(chartDataSeries, "P90", point.getKey(), point.getValue().getP90());
            addCurveDataSeries(chartDataSeries, "P97", point.getKey(), point.getValue().getP97());
            addCurveDataSeries(chartDataSeries, "+2 SD", point.getKey(), point.getValue().getSdPlus2());
            addCurveDataSeries(chartDataSeries, "+2.5 SD", point.getKey(), point.getValue().getSdPlus2_5());
        }

        return new ArrayList<>(chartDataSeries.values());
    }


    /**
     * A series is created the first time its name is seen. Later points are appended to the same
     * series, and XYSeries keeps them sorted by x by default.
     */
    private static void addCurveDataSeries(final Map<String, XYSeries> chartDataSeries, final String name, final double key, final double value) {
        if (chartDataSeries.containsKey(name)) {
            chartDataSeries.get(name).add(key, value);
        } else {
            chartDataSeries.put(name, new XYSeries(name));
            chartDataSeries.get(name).add(key, value);
        }
    }

    public void setCurveData(final List<Pair<Double, FXGrowthCurveData>> curveData) {
        curveSeries.removeAllSeries();
        // The old series are removed first, so repeated calls replace the curves rather than
        // stacking them.
        mapCurveDataToXYSeries(curveData).forEach(s -> curveSeries.addSeries(s));
        // Styling is reapplied, which installs fresh renderers for both datasets.
        styleGrowthChart(getChart());
    }

    public void setModelData(final List<FXParametersDetailData> model, final String xUnit, final String yUnit) {
        dataSeries.removeAllSeries();
        // The unit strings replace the axis titles given to the constructor.
        getChart().getXYPlot().getRangeAxis().setLabel(yUnit);
        getChart().getXYPlot().getDomainAxis().setLabel(xUnit);

        // A null model only clears the old measurements and relabels the axes.
        if (model != null) {
            buildCurveChartLineData(model).values().forEach(s -> dataSeries.addSeries(s));
        }

        // The legend is fixed to a snapshot taken here, so curve series added by a later
        // setCurveData call appear in it only after this method runs again.
        filterLegendItems(getChart().getXYPlot(), 1);
    }


    /**
     * A null node is ignored. Any other node is added on top of the chart canvas among the
     * viewer's children.
     */
    public void addNode(final Node node) {
        if (node != null) {
            getChildren().add(node);
        }
    }


    public void setRecordLanguage(final Language recordLanguage) {
        recordLanguageProperty.set(recordLanguage);
    }


    /**
     * Every legend item is copied except those from the given dataset index. The copy is set as
     * the fixed legend, which replaces the automatically built one.
     */
    private void filterLegendItems(final XYPlot plot, final int index) {
        final LegendItemCollection legendItems = plot.getLegendItems();
        final LegendItemCollection legendItemResult = new LegendItemCollection();

        final Iterator iter = legendItems.iterator();
        while (iter.hasNext()) {
            final LegendItem item = (LegendItem) iter.next();
            if (item.getDatasetIndex() != index) {
                legendItemResult.add(item);
            }
        }
        plot.setFixedLegendItems(legendItemResult);
    }


    /**
     * Entries from all items are grouped by their code, so each code becomes one series. Its x is
     * the item's age and its y is the parsed value. Series order follows HashMap iteration, not
     * the order of the entries.
     */
    private Map<Long, XYSeries> buildCurveChartLineData(final List<FXParametersDetailData> itemsToDraw) {
        Map<Long, XYSeries> chartDataSeries = new HashMap<>();
        for (FXParametersDetailData item : itemsToDraw) {

            for (FXResultEntry entry : item.getEntries()) {
                // Each entry is cast to FXResultValue. An entry of another type throws
                // ClassCastException.
                FXResultValue resultValue = (FXResultValue) entry;
                // A decimal comma is accepted: "12,5" becomes 12.5. Text that still does not parse
                // throws NumberFormatException.
                Double value = Double.parseDouble(resultValue.getValue().replace(",", "."));

                // Every series is keyed by its entry code, so each key in the collection is
                // unique.
                XYSeries dataSeries = chartDataSeries.computeIfAbsent(entry.getCode(), key -> new XYSeries(key));
                dataSeries.add(item.getAge(), value);
            }
        }
        return chartDataSeries;
    }


    /**
     * Styles the growth chart: background, gridlines, axes and renderers.
     * The growth curves and the model data each use their own renderer.
     *
     * @param jCurveChart : JFreeChart
     */
    private void styleGrowthChart(final JFreeChart jCurveChart) {
        // An alpha of 0 makes the chart and plot fully transparent, so the surrounding JavaFX
        // background shows through.
        final Color transparent = new Color(255, 255, 255, 0);

        jCurveChart.setBackgroundPaint(transparent);
        jCurveChart.setBorderVisible(false);

        jCurveChart.getLegend().setBackgroundPaint(transparent);

        final XYPlot plot = (XYPlot) jCurveChart.getPlot();

        plot.setBackgroundPaint(transparent);
        plot.setDomainGridlinePaint(Color.gray);
        plot.setRangeGridlinePaint(Color.gray);

        ((NumberAxis) plot.getRangeAxis()).setAutoRangeIncludesZero(false);

        ((NumberAxis) plot.getDomainAxis()).setTickUnit(new NumberTickUnit(1.0));
        ((NumberAxis) plot.getRangeAxis()).setTickUnit(new NumberTickUnit(5.0));


        // Each renderer index matches the dataset index set in the constructor.
        plot.setRenderer(0, getGrowthCurveRenderer());
        plot.setRenderer(1, getModelDataRenderer());
    }


    /**
     * Only series 0 gets explicit styling: a blue 2-pixel line and a 6-pixel circle. The offset of
     * -3 centres the circle on the point. Every point is labelled with its value by the standard
     * generator. Other series use the renderer's default paints.
     */
    private XYItemRenderer getModelDataRenderer() {
        final XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();
        final Font font = new Font("sansserif", Font.PLAIN, 14);
        final Color blue = new Color(0, 75, 95);

        renderer.setDefaultItemLabelsVisible(true);
        renderer.setDefaultItemLabelGenerator(new StandardXYItemLabelGenerator());

        renderer.setSeriesPaint(0, blue);
        renderer.setSeriesStroke(0, new BasicStroke(2.0f));
        renderer.setSeriesShape(0, new Ellipse2D.Double(-3.0, -3.0, 6.0, 6.0));

        renderer.setDefaultItemLabelFont(font);
        renderer.setDefaultItemLabelPaint(blue);
        return renderer;
    }


    /**
     * Indices 0 to 10 follow the series order built in mapCurveDataToXYSeries. The styling is
     * symmetric around the median. The ±2.5 and ±2 SD lines are thin and gray. P3, P25, P75 and
     * P97 are dashed and dark gray. P10 and P90 are plain and black. P50 is bold and black.
     */
    private XYSplineRenderer getGrowthCurveRenderer() {
        final XYSplineRenderer curveRenderer = new XYSplineRenderer();
        curveRenderer.setSeriesPaint(0, Color.gray);
        curveRenderer.setSeriesPaint(1, Color.gray);
        curveRenderer.setSeriesPaint(2, Color.darkGray);
        curveRenderer.setSeriesPaint(3, Color.black);
        curveRenderer.setSeriesPaint(4, Color.darkGray);
        curveRenderer.setSeriesPaint(5, Color.black);     //median
        curveRenderer.setSeriesPaint(6, Color.darkGray);
        curveRenderer.setSeriesPaint(7, Color.black);
        curveRenderer.setSeriesPaint(8, Color.darkGray);
        curveRenderer.setSeriesPaint(9, Color.gray);
        curveRenderer.setSeriesPaint(10, Color.gray);

        // The dash pattern is 6 units drawn and 10 units skipped, with round caps.
        final BasicStroke stripedStroke = new BasicStroke(
                1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1.0f, new float[]{6.0f, 10.0f}, 0.0f);
        final BasicStroke lightStroke = new BasicStroke(0.5f);
        final BasicStroke basicStroke = new BasicStroke(0.7f);
        final BasicStroke boldStroke = new BasicStroke(3f);

        curveRenderer.setSeriesStroke(0, lightStroke);
        curveRenderer.setSeriesStroke(1, lightStroke);
        curveRenderer.setSeriesStroke(2, stripedStroke);
        curveRenderer.setSeriesStroke(3, basicStroke);
        curveRenderer.setSeriesStroke(4, stripedStroke);
        curveRenderer.setSeriesStroke(5, boldStroke);      // median
        curveRenderer.setSeriesStroke(6, stripedStroke);
        curveRenderer.setSeriesStroke(7, basicStroke);
        curveRenderer.setSeriesStroke(8, stripedStroke);
        curveRenderer.setSeriesStroke(9, lightStroke);
        curveRenderer.setSeriesStroke(10, lightStroke);

        final Font font = new Font("sansserif", Font.PLAIN, 14);

        curveRenderer.setDefaultItemLabelFont(font);
        // Point shapes are hidden, so only the smooth lines are drawn. LabelGenerator then places
        // just the curve's name at its right end.
        curveRenderer.setDefaultShapesVisible(false);
        curveRenderer.setDefaultItemLabelGenerator(new LabelGenerator());
        curveRenderer.setDefaultItemLabelsVisible(true);

        return curveRenderer;
    }


    /** Labels only the last item of each series with the series key. */
    private static class LabelGenerator implements XYItemLabelGenerator {

        @Override
        public String generateLabel(final XYDataset dataset, final int series, final int item) {
            // The cast holds because this generator is only set on the renderer for dataset 0,
            // which is an XYSeriesCollection.
            final XYSeriesCollection data = (XYSeriesCollection) dataset;
            final XYSeries dataSeries = data.getSeries(series);

            final int itemCount = dataSeries.getItemCount();
            // For a series of 40 points, only item 39 gets a label, such as "P50". Every other
            // point gets an empty string, so no label shows.
            return (item == itemCount - 1)
                ? dataSeries.getKey().toString()
                : "";
        }
    }

}

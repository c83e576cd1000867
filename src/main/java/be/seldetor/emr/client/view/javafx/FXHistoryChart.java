/*
 * Draws the history values of a record as a JFreeChart time series inside a JavaFX viewer, with
 * optional flat green dashed reference lines on a second dataset of the same plot. setChartModel
 * rebuilds the value series: mapDataToXYSeries groups entries by code into one series each, and
 * buildLineData fills the shared labelMap with one point label per data item. That map is then
 * copied into the HistoryLabelGenerator that the main renderer uses to label points.
 * setReferenceLine builds a series whose points all hold the same value, on the dates of the given
 * items. Every public change ends with styleChart, which installs fresh renderers.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.utils.FXHistoryPopupUtility;
import be.seldetor.emr.client.utils.FXParametersUtility;
import be.seldetor.emr.client.utils.FXResultValueUtility;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.FXParametersDetailData;
import be.seldetor.emr.dto.javafx.FXResultEntry;
import be.seldetor.emr.dto.javafx.FXResultValue;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Ellipse2D;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

import org.apache.commons.lang3.StringUtils;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTickUnitSource;
import org.jfree.chart.fx.ChartViewer;
import org.jfree.chart.labels.XYItemLabelGenerator;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.time.Day;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.time.TimeSeriesDataItem;
import org.jfree.data.xy.XYDataset;

/**
 * JFreeChart time series viewer for history values
 * Combines the "dataset" and "refDataset" to a single plot
 * Provides methods for styling plot
 *
 */
public class FXHistoryChart extends ChartViewer {
	private static final Logger LOG = Logger.getLogger(FXHistoryChart.class.getName());
	/** The data */
	private final TimeSeriesCollection dataset = new TimeSeriesCollection();
	/** The reference line data */
	private final TimeSeriesCollection refDataset = new TimeSeriesCollection();
	/** Key/value mapping between the TimeSeriesDataItem and the visible label displayed on Chart */
	private final Map<TimeSeriesDataItem, String> labelMap = new HashMap<>();

	/**
	 * Holds the language passed to FXResultValueUtility.getUnit when point labels are built, so it
	 * should be set before setChartModel is called.
	 */
	private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

	/**
	 * Created lazily by getHistoryLabelGenerator. It is shared by every renderer that styleChart
	 * creates, so labels copied into it reach the current renderer.
	 */
	private HistoryLabelGenerator historyLabelGenerator;

	/**
	 * Initialise FXHistoryChart with title, xAxisLabel and yAxisLabel
	 */
	public FXHistoryChart(final String title, final String xAxisLabel, final String yAxisLabel) {
		// The chart is created with no dataset; the two collections are attached to the plot
		// below.
		setChart(ChartFactory.createTimeSeriesChart(title, xAxisLabel, yAxisLabel, null));

		// Zooming is turned off on both axes, so the view always shows the auto-ranged extent of
		// the data.
		getCanvas().setDomainZoomable(false);
		getCanvas().setRangeZoomable(false);

		XYPlot plot = getChart().getXYPlot();

		plot.getRangeAxis().setAutoRange(true);
		plot.getDomainAxis().setAutoRange(true);
		// Dataset index 0 pairs with renderer 0 (the solid value lines) and index 1 with renderer
		// 1 (the dashed reference lines), as set in styleChart.
		plot.setDataset(0, dataset);
		plot.setDataset(1, refDataset);

		styleChart(getChart());
	}

	/**
	 * Displays a chart on the screen based on the parameters received
	 */
	public void setChartModel(final List<FXParametersDetailData> items, final String yUnit) {
		// Reset data and set the range axis label
		dataset.removeAllSeries();
		// Reference lines are cleared as well, so any line set for earlier data must be added
		// again after this call.
		refDataset.removeAllSeries();
		labelMap.clear();
		getChart().getXYPlot().getRangeAxis().setLabel(yUnit);

		// Series are added in the order their codes first appear, which sets their index and so
		// their colour in getRenderer.
		mapDataToXYSeries(items).forEach(dataset::addSeries);

		styleChart(getChart());
	}

	/**
	 * Sets the specified reference as a dashed-line
	 */
	public void setReferenceLine(final Double value, final List<FXParametersDetailData> items, final boolean clear) {
		// With clear set to false, the new line is added next to the existing ones, so several
		// reference lines can be shown at once.
		if (clear) {
			refDataset.removeAllSeries();
		}

		DecimalFormat df = new DecimalFormat("0.00");
		DecimalFormatSymbols sym = DecimalFormatSymbols.getInstance();
		sym.setDecimalSeparator(',');
		df.setDecimalFormatSymbols(sym);

		// Every reference series has the same empty key.
		TimeSeries dataPoints = new TimeSeries("");

		for (FXParametersDetailData item : items) {
			// Points are per Day, so items that share a date collapse into one point. Three items
			// on two distinct days give a two-point line at the given value.
			dataPoints.addOrUpdate(new TimeSeriesDataItem(new Day(item.getDate()), value));
		}

		refDataset.addSeries(dataPoints);

		styleChart(getChart());
	}

	public HistoryLabelGenerator getHistoryLabelGenerator() {
		if (historyLabelGenerator == null) {
			historyLabelGenerator = new HistoryLabelGenerator();
		}
		return historyLabelGenerator;
	}



	/**
	 * Maps List of FXParametersDetailData to TimeSeries, one per entry code
	 */
	private Collection<TimeSeries> mapDataToXYSeries(final List<FXParametersDetailData> itemsToDraw) {
		// One series per entry code; insertion order is kept so the first code seen becomes series
		// 0.
		Map<Long, TimeSeries> chartDataSeries = new LinkedHashMap<>();

		// Map data to date strings
		Map<FXParametersDetailData, String> dateMap = FXHistoryPopupUtility.buildDateCategoriesMap(itemsToDraw);

		// Convert each FXParametersDetailData to TimeSeriesDataItems
		for (FXParametersDetailData item : itemsToDraw) {
			// Items with no date string in the map are left out of the chart.
			String dateString = dateMap.get(item);
			if (StringUtils.isNotBlank(dateString)) {
				for (FXResultEntry entry : item.getEntries()) {
					
					// Each entry is treated as an FXResultValue, and blank values are skipped.
					FXResultValue resultValue = (FXResultValue) entry;
					String stringValue = resultValue.getValue();
					if (StringUtils.isNotBlank(stringValue)) {
						
						// A decimal comma is turned into a dot before parsing, so "12,5" becomes
						// 12.5. A value that is not numeric is skipped.
						Double value;
						try {
							value = Double.parseDouble(stringValue.replace(",", "."));
						} catch (NumberFormatException e) {
							//Cannot draw point, the value is not numeric
							continue;
						}
						// A series is created the first time a code appears, keyed by a random int
						// below 100000.
						TimeSeries timeSeries = chartDataSeries.computeIfAbsent(entry.getCode(), key -> new TimeSeries(ThreadLocalRandom.current().nextInt(100000)));						
						try {
							
							// addOrUpdate means a later item on the same day replaces the earlier
							// value for that code.
							timeSeries.addOrUpdate(buildLineData(resultValue, value, dateString, item));
							
						} catch (ParseException e) {
							LOG.log(Level.WARNING, "An error has been reached unexpectedly while parsing", e);
						}
					}
				}
			}
		}

		// Copy the labels to the renderer's label generator
		getHistoryLabelGenerator().getLabelMap().clear();
		// The generator's map is replaced rather than merged, so it holds only the labels built
		// during this call.
		getHistoryLabelGenerator().getLabelMap().putAll(labelMap);

		return chartDataSeries.values();
	}

	private TimeSeriesDataItem buildLineData(final FXResultValue resultValue, final Double value, final String dateString, final FXParametersDetailData item) throws ParseException {
		// The point's day is parsed back from the dd/MM/yyyy date string produced by
		// buildDateCategoriesMap.
		TimeSeriesDataItem data = new TimeSeriesDataItem(new Day(DateTimeUtils.parse(dateString, "dd/MM/yyyy")), value);

		// Build the label text for the point, taking all the values of the item into consideration
		List<FXResultEntry> entries = item.getEntries();
		// The label lists every value of the item, not just the one being plotted, so each series
		// point of a multi-value item carries the same text.
		List<String> stringValues = entries.stream().map(e -> FXParametersUtility.getFormattedValue((FXResultValue) e)).collect(Collectors.toList());

		StringBuilder valueString = new StringBuilder();
		// For blood pressure the systolic value always comes first, whatever the order of the
		// entries. For example, 120 and 80 give "120 -  80" followed by the unit. A missing side
		// leaves its slot empty.
		if (item.isBloodPressure()) {
			// Decompose systolic and diastolic codes for displaying
			FXResultEntry sysEntry = entries.stream().filter(entry -> FXParametersUtility.isSystolicCode(entry.getCode())).findFirst().orElse(null);
			FXResultEntry diasEntry = entries.stream().filter(entry -> FXParametersUtility.isDiastolicCode(entry.getCode())).findFirst().orElse(null);
			if (sysEntry != null) {
				valueString.append(FXParametersUtility.getFormattedValue((FXResultValue) sysEntry));
			}
			valueString.append(" - ").append(" ");
			if (diasEntry != null) {
				valueString.append(FXParametersUtility.getFormattedValue((FXResultValue) diasEntry));
			}
		} else {
			// Other items join their formatted values in entry order, for example "5.2 - 6.1".
			valueString.append(String.join(" - ", stringValues));
		}

		// The unit comes only from the entry being plotted, in the record language.
		valueString.append(" " + FXResultValueUtility.getUnit(resultValue, getRecordLanguage()));

		// Add the data to the labelMap
		labelMap.put(data, valueString.toString());
		return data;
	}

	/**
	 * Styles the Chart:
	 * transparent backgrounds, no border and no legend
	 * changes the plot styling and axis ranges
	 * sets the renderer at index 0 for dataset
	 * sets the renderer at index 1 for refDataset
	 */
	private void styleChart(final JFreeChart chart) {
		final XYPlot plot = chart.getXYPlot();

		// An alpha of 0 makes both the chart and the plot backgrounds fully transparent.
		Color transparent = new Color(255, 255, 255, 0);

		chart.setBackgroundPaint(transparent);
		chart.setBorderVisible(false);
		chart.getLegend().setVisible(false);

		plot.setBackgroundPaint(transparent);
		plot.setDomainGridlinePaint(Color.gray);
		plot.setRangeGridlinePaint(Color.gray);

		((NumberAxis) plot.getRangeAxis()).setAutoRangeIncludesZero(false);
		// Integer-only tick units are used on the range axis.
		plot.getRangeAxis().setStandardTickUnits(new NumberTickUnitSource(true));

		plot.getRangeAxis().setAutoRange(true);
		plot.getDomainAxis().setAutoRange(true);

		// New renderer instances are installed on each call, replacing those from the previous
		// call.
		plot.setRenderer(0, getRenderer());
		plot.setRenderer(1, getReferenceRenderer());
	}

	/**
	 * Dashed line renderer
	 */
	private XYItemRenderer getReferenceRenderer() {
		XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();

		renderer.setDefaultItemLabelsVisible(true);

		Color green = new Color(97, 216, 54);
		Font font = new java.awt.Font("sansserif", java.awt.Font.PLAIN, 14);

		// The dash pattern draws 6 units and then leaves a 10-unit gap.
		float dash[] = {6.0f, 10.0f};
		BasicStroke stroke = new BasicStroke(
				2.0f,
				BasicStroke.CAP_ROUND,
				BasicStroke.JOIN_ROUND,
				1.0f,
				dash, 0.0f);

		// Only the line is drawn, with no point shapes; the labels come from LabelGenerator.
		renderer.setDefaultShapesVisible(false);
		renderer.setDefaultItemLabelsVisible(true);
		renderer.setDefaultItemLabelGenerator(new LabelGenerator());
		// Series 0 and 1 get the green dashed stroke; any further reference series fall back to
		// the renderer's default paint and stroke.
		renderer.setSeriesPaint(0, green);
		renderer.setSeriesStroke(0, stroke);
		renderer.setSeriesPaint(1, green);
		renderer.setSeriesStroke(1, stroke);
		renderer.setSeriesItemLabelFont(0, font);
		renderer.setSeriesItemLabelFont(1, font);
		renderer.setSeriesItemLabelPaint(0, green);
		renderer.setSeriesItemLabelPaint(1, green);

		return renderer;
	}

	/**
	 * Continuous line renderer
	 */
	private XYItemRenderer getRenderer() {
		XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();

		Color blue = new Color(0, 75, 95);
		Color green = new Color(76, 164, 47);
		BasicStroke stroke = new BasicStroke(3);
		Ellipse2D.Double ellipse = new Ellipse2D.Double(-4, -4, 8, 8);
		Font font = new Font("sansserif", java.awt.Font.PLAIN, 14);

		renderer.setDefaultItemLabelsVisible(true);
		renderer.setDefaultItemLabelGenerator(getHistoryLabelGenerator());
		// The first code is drawn in blue and the second in green, both with an 8-pixel circle
		// centred on each point. Codes beyond the second use the renderer's defaults.
		renderer.setSeriesPaint(0, blue);
		renderer.setSeriesStroke(0, stroke);
		renderer.setSeriesShape(0, ellipse);
		renderer.setSeriesItemLabelFont(0, font);
		renderer.setSeriesItemLabelPaint(0, blue);

		renderer.setSeriesPaint(1, green);
		renderer.setSeriesStroke(1, stroke);
		renderer.setSeriesShape(1, ellipse);
		renderer.setSeriesItemLabelFont(1, font);
		renderer.setSeriesItemLabelPaint(1, green);

		return renderer;
	}

	private Language getRecordLanguage() {
		return recordLanguageProperty.get();
	}

	public void setRecordLanguage(final Language recordLanguage) {
		this.recordLanguageProperty.set(recordLanguage);
	}

	/**
	 * Label generator for items in the chart
	 */
	private static class HistoryLabelGenerator implements XYItemLabelGenerator {

		/** Key and value mapper */
		private final Map<TimeSeriesDataItem, String> labelMap = new HashMap<>();

		/**
		 * Returns the live map, which mapDataToXYSeries clears and refills directly.
		 */
		public Map<TimeSeriesDataItem, String> getLabelMap() {
			return labelMap;
		}

		@Override
		public String generateLabel(final XYDataset dataset, final int series, final int item) {
			TimeSeriesCollection data = (TimeSeriesCollection) dataset;
			TimeSeries dataSeries = data.getSeries(series);
			// The label is found only when the item the series returns equals the key that
			// buildLineData stored. Otherwise the map yields null for that point.
			return labelMap.get(dataSeries.getDataItem(item));
		}
	}

	/**
	 * Labels only the first and last item of a series with its value
	 */
	private static class LabelGenerator implements XYItemLabelGenerator {
		@Override
		public String generateLabel(final XYDataset dataset, final int series, final int item) {
			TimeSeriesCollection data = (TimeSeriesCollection) dataset;
			TimeSeries dataSeries = data.getSeries(series);
			int itemCount = dataSeries.getItemCount();
			// Only the ends of a reference line are labelled. With 4 items, indexes 0 and 3 show
			// the value and indexes 1 and 2 show an empty string.
			return (item == 0 || item == (itemCount - 1)) ? dataSeries.getDataItem(item).getValue().toString() : "";
		}
	}
}

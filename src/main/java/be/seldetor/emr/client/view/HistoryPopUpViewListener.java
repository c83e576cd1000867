/*
 * Receives close, print and growth curve year changes. Graph printing receives the JFreeChart
 * itself plus the footer, title and axis titles.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.enums.GrowthCurveYearsEnum;

import org.jfree.chart.JFreeChart;

public interface HistoryPopUpViewListener {

    void onClose();

    void onPrintGraph(String printFooter, JFreeChart chart, String title, String xTitle, String yTitle);

    void onPrintTable();

    void onRequestMoreData();

    void onChangeGrowthCurveYear(GrowthCurveYearsEnum selectedYears);
}

/*
 * Callbacks for choosing a statistics section: overview, new, edit, barometer audit or HealthStat.
 */
package be.seldetor.emr.client.view;

public interface StatisticsViewListener {
	void onStatisticsOverview();

	void onStatisticsNew();

	void onStatisticsEdit();

	void onBarometerAudit();

	void onStatisticsHealthStat();
}

/*
 * Declares a statistics view with its own add and remove methods for StatisticsViewListener and a
 * way to hide its edit tab.
 */
package be.seldetor.emr.client.view;

public interface StatisticsView extends View {

	void addListener(StatisticsViewListener statisticsViewListener);

	void removeListener(StatisticsViewListener statisticsViewListener);

	void hideEditTab();
}

/*
 * Callbacks from the statistics overview for copying, editing, deleting and showing results of
 * queries, and for filter changes.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXGMRResultOverviewDisplayData;
import be.seldetor.emr.dto.javafx.FXStatisticsQuery;

import java.util.List;
import java.util.Set;

public interface StatisticsOverviewListener {

	void onStatisticsCopy(FXStatisticsQuery selectedRecord);

	void onStatisticsEdit(FXStatisticsQuery selectedRecord);

	/**
	 * Takes lists of queries and requestors, so a single call can cover several rows.
	 */
	void onDeleteStatistics(List<FXStatisticsQuery> record, List<FXGMRResultOverviewDisplayData> requestor);

	void onShowResults(FXGMRResultOverviewDisplayData model);

	void onFindGMRPatientsQuerySelected();

	void onGMRResultsRowSelected(FXGMRResultOverviewDisplayData selectedRowStatisticsQuery);

	/**
	 * Each call carries the category set, the deployment status set and the search text together.
	 */
	void onFilterUpdated(Set<String> selectedCategories, Set<String> selectedDeploymentStatuses, String search);

}

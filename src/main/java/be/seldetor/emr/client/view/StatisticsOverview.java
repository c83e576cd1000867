/*
 * Declares a statistics overview view that shows FXStatisticsQuery rows and
 * FXGMRResultOverviewDisplayData requestors, with error messages, filters and a loading mask. It
 * reports events to StatisticsOverviewListener and gives callers the selected record and a query
 * date.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXGMRResultOverviewDisplayData;
import be.seldetor.emr.dto.javafx.FXStatisticsQuery;

import java.util.Date;
import java.util.List;

public interface StatisticsOverview extends View, HasListeners<StatisticsOverviewListener> {

	void delete();

	void showLoadingMask();

	void setModel(List<FXStatisticsQuery> model);

	FXStatisticsQuery getSelectedRecord();

	Date getGmrPatientsQueryDate();

	void setErrorMessages(List<String> model);

	void setRequestors(List<FXGMRResultOverviewDisplayData> model);

	void resetFilters();
}

/*
 * Client performance snapshot over a window bounded by start and end dates, with separate
 * per-method counter lists for online and offline calls.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.Date;
import java.util.List;

public interface IClientPerformanceCounters {
	Date getMeasurementStart();

	Date getMeasurementEnd();

	List<? extends IClientMethodCounter> getOnlineMethodCounters();

	List<? extends IClientMethodCounter> getOfflineMethodCounters();
	
	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);
}

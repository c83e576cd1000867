/*
 * Request for Pas data for one health approach, carrying episode statuses, parameter set IDs and
 * flags for whether contact persons and medications are needed.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.util.Visitor;

import java.util.List;

public interface IDiabetesPasDataRequest {
	IHealthApproach getHealthApproach();

	List<StatusType> getEpisodeStatuses();

	boolean getNeedContactPersons();

	boolean getNeedMedications();

	List<Long> getParameterSetIds();
	
	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);
}

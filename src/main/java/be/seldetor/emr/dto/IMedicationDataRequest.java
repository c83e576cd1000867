/*
 * Medication query filtered by a list of status types and by a start and an end date, with Visitor
 * dispatch.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.medical.MedicationStatusType;
import be.seldetor.emr.dto.util.Visitor;

import java.util.Date;
import java.util.List;

public interface IMedicationDataRequest {

    List<MedicationStatusType> getMedicationStatus();

    Date getStartDate();

    Date getEndDate();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);

}

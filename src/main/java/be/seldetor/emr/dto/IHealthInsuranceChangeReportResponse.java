/*
 * Response wrapping a list of IHealthInsuranceChangeReportEntry, each of which pairs a patient
 * with an insurance.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.List;

public interface IHealthInsuranceChangeReportResponse {
    List<? extends IHealthInsuranceChangeReportEntry> getHealthInsuranceChangeReportEntries();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);
}

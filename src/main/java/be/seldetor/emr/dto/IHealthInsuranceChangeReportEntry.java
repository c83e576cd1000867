/*
 * Links one IPatient to one IHealthInsurance, with Visitor accept hooks that return T.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

public interface IHealthInsuranceChangeReportEntry {
    IPatient getPatient();

    IHealthInsurance getHealthInsurance();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);
}

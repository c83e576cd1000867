/*
 * Declares a vaccination report as an immutable value: an EHR string, a plain count from
 * getNumberOfPatientsWithCMR, and one VaccinatedEformEntry per age band or condition, each holding
 * total, once and completely vaccinated counts. The Value.Immutable annotation has Immutables
 * generate the implementation class, in the same way ImmutableVaccinatedEformEntry is generated
 * for the entries.
 */
package be.seldetor.emr.common.dto.statistics;

import be.seldetor.commons.core.immutables.RestClientModel;

import org.immutables.value.Value;

@RestClientModel
@Value.Immutable
public interface VaccinatedEformResponse {

    String getEHR();

    VaccinatedEformEntry getPatientsAbove65();

    int getNumberOfPatientsWithCMR();

    VaccinatedEformEntry getPatients45To64WithRisk();

    VaccinatedEformEntry getPatients18To44WithRisk();

    VaccinatedEformEntry getPatients45To64NoRisk();

    VaccinatedEformEntry getPatients18To44NoRisk();

    VaccinatedEformEntry getPatients12To17();

    VaccinatedEformEntry getPatients05To11();

    VaccinatedEformEntry getPatientsIncreasedCompensation();

    VaccinatedEformEntry getPatientsDiabetes();

    VaccinatedEformEntry getPatientsKidneyCondition();

    VaccinatedEformEntry getPatientsLungCondition();

    VaccinatedEformEntry getPatientsLiverCondition();

    VaccinatedEformEntry getPatientsCardiovascularCondition();

    VaccinatedEformEntry getPatientsObesity();

    VaccinatedEformEntry getPatientsNeurologicalCondition();

    VaccinatedEformEntry getPatientsCancer();

}

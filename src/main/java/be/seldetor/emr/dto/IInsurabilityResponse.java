/*
 * Result of an insurability query, exposed through getters: a message fault, current insurance
 * data, a single health insurance and a list of them, the general situation, care receiver detail,
 * insurance type, MediPrima coverage, care paths, reference pharmacy, medical house, global
 * medical file, special statuses and warnings.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.insurability.InsurabilityFacetType;
import be.seldetor.emr.common.enums.insurability.InsuranceType;
import be.seldetor.emr.dto.util.Visitor;

import java.time.Year;
import java.util.Date;
import java.util.List;
import java.util.Set;

public interface IInsurabilityResponse {

    IMessageFault getMessageFault();

    IInsuranceCurrentData getInsuranceCurrentData();

    IHealthInsurance getHealthInsurance();

    IGeneralSituation getGeneralSituation();

    ICareReceiverDetail getCareReceiverDetail();

    List<? extends IHealthInsurance> getHealthInsurances();

    InsuranceType getType();

    IMediPrimaCoverage getMediPrimaCoverage();

    List<? extends IMemberDataCarePath> getCarePaths();

    IMemberDataReferencePharmacy getReferencePharmacy();

    /**
     * Held as a Set of Year values, so each year appears at most once.
     */
    Set<Year> getChronicYears();

    /**
     * Held as a Set, so each facet type with an error is listed once, apart from the single
     * message fault and the warning strings.
     */
    Set<InsurabilityFacetType> getErrorFacets();

    IMemberDataMedicalHouse getMedicalHouse();

    Date getPalliativeStatusStartDate();

    IMemberDataGlobalMedicalFile getGlobalMedicalFile();

    List<String> getWarnings();

    List<? extends ISpecialStatus> getSpecialStatus();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);

}

/*
 * Entity snapshot of current insurance facts: a third-payer flag with a Boolean override that may
 * be null, medical house coverage per discipline with start and end dates, hospital admission
 * details, max-invoice and chronic years, a WMH attestation, a palliative start date and special
 * statuses.
 */
package be.seldetor.emr.dto;

import java.time.Year;
import java.util.Date;
import java.util.List;
import java.util.Set;

public interface IInsuranceCurrentData extends IAbstractEntity {

    boolean getThirdPayer();

    Boolean getThirdPayerOverride();

    boolean getMedicalHouseNurse();

    boolean getMedicalHouseMedical();

    boolean getMedicalHousePhysio();

    Date getMedicalHouseStartDate();

    Date getMedicalHouseEndDate();

    String getHospitalNihii();

    String getHospitalName();

    Date getHospitalAdmissionDate();

    String getHospitalAdmissionService();

    Set<String> getMaxInvoiceYears();

    Boolean getWmhAttestation();

    Set<Year> getChronicYears();

    Date getPalliativeStatusStartDate();

    List<String> getSpecialStatus();

}

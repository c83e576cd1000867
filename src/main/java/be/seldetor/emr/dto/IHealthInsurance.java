/*
 * Versionable insurance record with company, registration, Ct1 and Ct2 codes, dates, state, type
 * and subtype, titular and institution links, patient and government percentages, and contact
 * fields.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.administrative.InsuranceStateType;
import be.seldetor.emr.common.enums.insurability.InsuranceSubType;
import be.seldetor.emr.common.enums.insurability.InsuranceType;

import java.util.Date;

public interface IHealthInsurance extends IVersionableEntity {
    String getCompanyId();

    String getCompanyName();

    String getRegistrationId();

    String getCt1();

    String getCt2();

    Date getEndDate();

    Date getStartDate();

    InsuranceStateType getState();

    /**
     * The titular is exposed both as an id string here and as an IPerson through getTitular below.
     */
    String getTitularRegistrationId();

    IPerson getTitular();

    InsuranceType getType();

    IInstitution getInstitution();

    /**
     * Both percentages are boxed Integer, so either can be null independently of the other.
     */
    Integer getPercentagePatient();

    Integer getPercentageGovernment();

    String getRegistrationVersion();

    String getPaymentApproval();

    String getAdditionalInformation();

    String getPatientIdentification();

    Date getContractValidityDate();

    String getContactPerson();

    String getMobile();

    String getPhone();

    String getEmail();

    InsuranceSubType getSubType();

    Date getCommunicationDate();
}

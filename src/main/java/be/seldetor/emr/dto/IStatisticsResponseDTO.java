/*
 * One row of a statistics result describing a patient: identity and address, a start/end period,
 * payment data, birth date and email, Helena, registration and vaccination status, and several
 * flags. Rows are grouped by IStatisticsResponseWrapper.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.dto.helena.enums.HelenaStatus;
import be.seldetor.emr.common.enums.medical.DeactivationReason;
import be.seldetor.emr.common.enums.medical.RegistrationStatus;
import be.seldetor.emr.common.enums.medical.VaccinationStatus;
import be.seldetor.emr.dto.util.Visitor;

import java.util.Date;

public interface IStatisticsResponseDTO {
    /**
     * Primitive long, so every row carries an ID value and it is never null.
     */
    long getId();

    String getLastName();

    String getFirstName();

    String getInss();

    String getStreet();

    String getMunicipality();

    String getNumber();

    Date getStartDate();

    Date getEndDate();

    String getPayment();

    Date getPaymentDate();

    String getPaymentReference();

    boolean getQuaromex();

    boolean getSelected();

    String getSource();

    Date getBirthDate();

    String getEmail();

    HelenaStatus getHelenaStatus();

    String getHelenaId();

    RegistrationStatus getRegistrationStatus();

    DeactivationReason getDeactivationReason();

    VaccinationStatus getVaccinationStatus();

    String getVaccinationSource();

    boolean getNoShow();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);
}

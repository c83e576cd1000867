/*
 * Patient forfait status as of getStatusValidOn: status, registration and unregistration dates,
 * in-forfait, not-in-forfait and not-ok dates, and for the Gp, Nurse and Kine services a flag with
 * a since-date.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.tarifplus.ForfaitInscriptionType;
import be.seldetor.emr.common.enums.tarifplus.ForfaitStatus;
import be.seldetor.emr.dto.util.Visitor;

import java.util.Date;

public interface ITarifPlusForfaitPatientStatus {
    Date getStatusValidOn();

    ForfaitStatus getStatus();

    Date getRegistrationDate();

    ForfaitInscriptionType getTrailPeriod();

    Date getInForfaitSince();

    Date getNotOkSince();

    Date getUnregistrationDate();

    Date getNotInForfaitSince();

    /**
     * Boxed Boolean, so each service flag may be null as well as true or false.
     */
    Boolean getServiceGp();

    Date getServiceGpSince();

    Boolean getServiceNurse();

    Date getServiceNurseSince();

    Boolean getServiceKine();

    Date getServiceKineSince();

    String getRemark();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);
}

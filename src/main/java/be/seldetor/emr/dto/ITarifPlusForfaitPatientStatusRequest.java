/*
 * Request for a patient's forfait status, carrying the patient ID and a TarifPlus application
 * session key.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.dto.response.TarifPlusApplicationSessionKey;
import be.seldetor.emr.dto.util.Visitor;

public interface ITarifPlusForfaitPatientStatusRequest {
    TarifPlusApplicationSessionKey getApplicationSessionKey();

    Long getPatientID();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);
}

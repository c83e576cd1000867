/*
 * Two lookups: one takes a list of receiver identifications and returns a list after an ETK check,
 * and the other maps an ADR to an actor id string.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.bindings.healthconnect.adr.v1_0.ADR;
import be.seldetor.emr.dto.javafx.FXHealthPagesContactIdentification;

import java.util.List;

public interface HealthPagesService {
    List<FXHealthPagesContactIdentification> checkIfEtkEnabled(List<FXHealthPagesContactIdentification> receivers);

    String getActorIdForAddressee(ADR adr);
}

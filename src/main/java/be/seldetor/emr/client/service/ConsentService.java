/*
 * Sub-contact item service for consents, adding search by criteria and lookup of the current
 * consent for a given one.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.dto.request.SearchConsentsRequest;
import be.seldetor.emr.dto.javafx.FXConsent;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;

public interface ConsentService extends SubContactItemService<FXConsent> {

    List<FXConsent> find(FXPatient patient, SearchConsentsRequest searchCriteria);

    FXConsent findCurrent(FXPatient patient, FXConsent consent);

}

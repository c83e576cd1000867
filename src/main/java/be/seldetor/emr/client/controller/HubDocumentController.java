/*
 * Hub document view contract: given a patient, it can trigger a search or break the glass;
 * listeners go through explicit add and remove methods.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXPatient;

public interface HubDocumentController extends Controller {

    void setPatient(FXPatient patient);

    void addListener(HubDocumentControllerListener hubDocumentControllerListener);

    void removeListener(HubDocumentControllerListener hubDocumentControllerListener);

    void breakTheGlass();

    void triggerSearch();
}

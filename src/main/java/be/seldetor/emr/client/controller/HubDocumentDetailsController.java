/*
 * Contract for showing one FXHubDocument model together with a patient; like
 * HubDocumentController, it manages listeners through its own add and remove methods.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXHubDocument;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface HubDocumentDetailsController extends Controller {

    void setModel(FXHubDocument model);

    void addListener(HubDocumentDetailsControllerListener hubDocumentDetailsControllerListener);

    void removeListener(HubDocumentDetailsControllerListener hubDocumentDetailsControllerListener);

    void setPatient(FXPatient patient);
}

/*
 * Declares a popup controller for library documents. setModel takes the full FXLibraryDocumentData
 * list and a separate preferred list in one call, setPatient supplies the patient, and the
 * listener receives the resulting FXSubContactItem.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;

public interface CustomLibraryDocumentPopupController extends Controller, HasListeners<CustomLibraryDocumentPopupControllerListener> {

    void setModel(final List<FXLibraryDocumentData> libraryDocumentDataList, List<FXLibraryDocumentData> preferredLibraryDocumentDataList);

    void setPatient(FXPatient patientModel);
}

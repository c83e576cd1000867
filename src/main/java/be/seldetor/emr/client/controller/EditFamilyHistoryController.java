/*
 * Declares the family history editor: it takes a patient and a family history model, refreshes and
 * saves, and reports through EditFamilyHistoryControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXFamilyHistory;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface EditFamilyHistoryController extends Controller, HasListeners<EditFamilyHistoryControllerListener>, HasForm {
    void setPatient(final FXPatient patient);
    void setModel(FXFamilyHistory model);
    void refresh();
    void save();
}

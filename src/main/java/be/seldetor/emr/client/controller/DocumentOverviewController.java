/*
 * Patient-scoped document overview that takes a patient and offers reload, print, a shortcut edit,
 * delete, letter preselection and filtering by LetterType. Results flow to
 * DocumentOverviewControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.medical.LetterType;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface DocumentOverviewController extends Controller, HasListeners<DocumentOverviewControllerListener> {
    void setPatient(FXPatient patient);

    void onPrintOverview();

    void reloadDocuments();

    void onEditShortcutPressed();

    void delete();

    void setPreselectLetter(FXLetter newVal);

    void changeFilterType(LetterType abcLetterType);


}

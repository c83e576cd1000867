/*
 * Form-backed consent editor: a SubContactItemEditableOverviewController over FXConsent with its
 * own listener type. Callers set the patient and flags that record whether revision data is loaded
 * and whether a refresh is needed.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXConsent;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface ConsentController extends SubContactItemEditableOverviewController<FXConsent>, HasListeners<ConsentControllerListener>, HasForm{

    void setPatient(FXPatient patient);

    /**
     * Records whether revision data has already been loaded.
     */
    void setRevisionDataLoaded(boolean revisionDataLoaded);

    /**
     * Same flag setter as ConsentOverviewController.setMustRefresh.
     */
    void setMustRefresh(boolean mustRefresh);
}

/*
 * Combines editable-overview editing of FXSubContactItem, listener support and a form. It adds
 * setters for the patient and for a flag saying whether revision data is loaded, plus a call that
 * marks consents for refresh.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

/**
 * Controller for the social page in the patient record.
 */
public interface SocialController extends SubContactItemEditableOverviewController<FXSubContactItem>, HasListeners<SocialControllerListener>, HasForm {

    void setPatient(FXPatient patient);

    void setRevisionDataLoaded(boolean revisionDataLoaded);

    void setMustRefreshConsents();
}

/*
 * Health approach events extending SubContactItemControllerListener. They cover enrollment
 * creation, reload requests for revision data, approaches and parameters, sub-contact item
 * creation and updates, lab request runs and saved parameter groups.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXEnrollment;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

public interface HealthApproachControllerListener extends SubContactItemControllerListener {

    void onEnrollmentCreated(FXEnrollment healthApproachEnrollment);

    void onRequestReloadRevisionData();

    void onLoadHealthApproaches();

    void onSubContactItemCreated(FXSubContactItem subContactItem);

    void onSubContactItemUpdated(FXSubContactItem subContactItem);

    void onLoadParameters();

    /**
     * Signals, with the given health approach, that the new GMR plus notification is done.
     */
    void onNewGmrPlusNotificationDone(final FXHealthApproach healthApproach);

    /**
     * The lab request is identified only by a document id string.
     */
    void onRunLabRequest(String labRequestDocumentId);

    void onParametersSaved(FXParameterGroup parameterGroup);
}

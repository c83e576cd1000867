/*
 * Callbacks the health-approach overview raises to its owner: edit a health approach; reload
 * approaches, episodes or parameters; sub-contact items created or updated; GMRPlus details opened
 * or notification done. onParametersSaved and onRunLabRequest have the same signatures as in
 * HealthApproachParameterPopupControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXEnrollment;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

public interface HealthApproachOverviewControllerListener {

    void onHealthApproachEdit(FXHealthApproach tab);

    void onLoadHealthApproaches();

    void onRequestEpisodesReload();

    void onSubContactItemCreated(FXSubContactItem fxSubContactItem);

    void onSubContactItemUpdated(FXSubContactItem fxSubContactItem);

    void onLoadParameters();

    void onGMRPlusDetails();

    void onOpenGMRPlusDetails(FXHealthApproach healthApproach, FXEnrollment enrollment);

    void onNewGMrPlusNotificationDone(final FXHealthApproach healthApproach);
    
    void onRunLabRequest(String code);

    void onParametersSaved(FXParameterGroup fxParameterGroup);
}

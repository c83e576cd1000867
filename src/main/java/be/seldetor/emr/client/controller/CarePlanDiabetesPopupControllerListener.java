/*
 * Callbacks from the diabetes care-plan popup, matching the CKD popup listener one for one: item
 * created or updated, and reload requests.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXSubContactItem;

public interface CarePlanDiabetesPopupControllerListener {

    void onSubContactItemCreated(final FXSubContactItem subContactItem);

    void onSubContactItemUpdated(final FXSubContactItem subContactItem);

    void reloadHealthApproaches();

    void reloadParameters();
}

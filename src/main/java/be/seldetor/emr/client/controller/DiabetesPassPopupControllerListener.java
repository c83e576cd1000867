/*
 * Callbacks from the diabetes pass popup: a sub-contact item was created or updated, plus requests
 * that the host reload health approaches and parameters.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXSubContactItem;

public interface DiabetesPassPopupControllerListener {
    void onSubContactItemCreated(final FXSubContactItem subContactItem);
    void onSubContactItemUpdated(final FXSubContactItem subContactItem);
    void reloadHealthApproaches();
    void reloadParameters();
}

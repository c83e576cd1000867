/*
 * Callbacks from the CKD care-plan popup: a sub-contact item created or updated, and requests to
 * reload health approaches or parameters.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXSubContactItem;

public interface CarePlanCKDPopupControllerListener {

    void onSubContactItemCreated(final FXSubContactItem subContactItem);

    void onSubContactItemUpdated(final FXSubContactItem subContactItem);

    /**
     * Has no arguments, so the listener reloads from its own state.
     */
    void reloadHealthApproaches();

    void reloadParameters();
}

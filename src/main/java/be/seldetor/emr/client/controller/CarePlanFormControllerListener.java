/*
 * Callbacks from a care-plan form: a loading mask started and stopped as a pair, validation
 * success, sub-contact item creation or update, and completion through done.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXSubContactItem;

public interface CarePlanFormControllerListener {

    void onStartLoadingMask();

    void onStopLoadingMask();

    void onValidationSuccess();

    void onSubContactItemCreated(FXSubContactItem subContactItem);

    void onSubContactItemUpdated(FXSubContactItem subContactItem);

    /**
     * Takes no arguments, unlike the item callbacks.
     */
    void done();

}

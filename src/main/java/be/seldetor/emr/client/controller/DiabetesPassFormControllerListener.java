/*
 * Events a diabetes pass form raises toward its host: the loading mask starting and stopping,
 * validation success, creation or update of a sub-contact item, and a final done signal.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXSubContactItem;

public interface DiabetesPassFormControllerListener {
    void onStartLoadingMask();
    void onStopLoadingMask();
    void onValidationSuccess();
    void onSubContactItemCreated(final FXSubContactItem subContactItem);
    void onSubContactItemUpdated(final FXSubContactItem subContactItem);
    void done();
}

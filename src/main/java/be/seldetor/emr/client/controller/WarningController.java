package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.enums.WarningTypeEnum;

/**
 * This interface represents the functionality offered by an implementation that handles warnings
 * that are presented to the user.
 *
 */
public interface WarningController extends Controller, HasListeners<WarningControllerListener> {

    /**
     * Show a given warning.
     *
     * @param warningType The warning type to show.
     */
    void showWarning(WarningTypeEnum warningType);

    /**
     * Hide a given warning.
     *
     * @param warningType The warning type to hide.
     */
    void hideWarning(WarningTypeEnum warningType);
}

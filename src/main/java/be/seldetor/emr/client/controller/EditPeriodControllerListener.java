/*
 * Adds to the shared period listener a callback that carries the updated FXPeriod.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXPeriod;

public interface EditPeriodControllerListener extends AbstractPeriodControllerListener {
    void onPeriodUpdated(FXPeriod fxPeriod);
}

/*
 * Declares cancel and finish callbacks that both hand back the FXContact model and a flag saying
 * whether contact properties were modified.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXContact;

public interface TarificationPopupControllerListener {
    void onTarificationPopupCancel(FXContact model, boolean contactPropertiesModified);

    void onTarificationPopupFinish(FXContact model, boolean contactPropertiesModified);
}

/*
 * Single callback that carries the FXUser selected as caregiver.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXUser;

/**
 * Controller Listener
 */
public interface ResponsibleCaregiverPopupControllerListener {
    void onCaregiverSelect(FXUser fxUser);
}

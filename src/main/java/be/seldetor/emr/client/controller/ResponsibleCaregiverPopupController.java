/*
 * Controller for choosing a responsible caregiver from the FXUser list passed to setModel. The
 * choice goes to its listener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXUser;

import java.util.List;

/**
 * Controller
 */
public interface ResponsibleCaregiverPopupController extends Controller, HasListeners<ResponsibleCaregiverPopupControllerListener> {
    void setModel(List<FXUser> fxUsers);
}

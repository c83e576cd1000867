/*
 * Popup contract that receives a list of FXUser candidates and notifies its
 * ResponsibleCaregiverPopupViewListener listeners when one is selected.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXUser;

import java.util.List;

public interface ResponsibleCaregiverPopupView extends View, HasListeners<ResponsibleCaregiverPopupViewListener> {
    void setModel(List<FXUser> users);
}

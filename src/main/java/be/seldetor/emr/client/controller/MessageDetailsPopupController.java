/*
 * Detail popup for messages. setModel takes the whole selection and the focused message in one
 * call, and delete and refresh work on that model.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXMessage;

import java.util.List;

public interface MessageDetailsPopupController extends Controller, HasListeners<MessageDetailsPopupControllerListener> {
    void setModel(List<FXMessage> selectedMessages, FXMessage selectedMessage);

    @Override
    void refresh();

    void delete();
}

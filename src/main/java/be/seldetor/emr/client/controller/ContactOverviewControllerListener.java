package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXSubContactItem;

/**
 * Events from the contact overview to its owner; these callbacks have the same signatures as in
 * ContactControllerListener, so one class can implement both.
 */
public interface ContactOverviewControllerListener {
    void onSubContactItemEdit(FXSubContactItem subContactItem);

    void onSubContactItemDeleted(FXSubContactItem subContactItem);

    void onLetterSend(FXSubContactItem subContactItem);

    void onEpisodeChanged();

    void onSubContactItemModified();
}

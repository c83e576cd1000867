/*
 * Callbacks that a physio journal controller sends to its listeners. Most carry the affected DTO;
 * the notifications for changed parameters and a cancelled contact creation carry nothing.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

import java.util.List;

public interface PhysioJournalControllerListener {

    void onEditSubContact(FXSubContact subContact);

    void onLetterLink(FXLetter model);

    void onSubContactItemsDeleted(List<FXSubContactItem> itemsToDelete);

    void onParametersChanged();

    void onCreateContactCancelled();

}

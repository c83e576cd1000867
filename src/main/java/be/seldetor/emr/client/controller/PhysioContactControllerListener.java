/*
 * Events from the contact controller. They cover contacts created, edited or selected; sub-contact
 * items created, updated, deleted, edited or modified; parameter and episode changes; letters
 * linked, sent or removed; edit-mode switches; and tarification sessions created or deleted.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

import java.util.List;

public interface PhysioContactControllerListener {

	/**
	 * A reload flag accompanies each created or edited contact.
	 */
	public void onContactCreated(FXContact fxContact, boolean reload);

	public void onContactEdited(FXContact fxContact, boolean reload);

	public void onContactSelected(FXContact fxPhysioContact);

	public void onLetterLink(FXLetter fxLetter);

	/**
	 * Item changes are reported in batches as lists, not one item per call.
	 */
	public void onSubContactItemsDeleted(List<FXSubContactItem> subContactItems);

	public void onSubContactItemsCreated(List<FXSubContactItem> subContactItems);

	public void onSubContactItemsUpdated(List<FXSubContactItem> subContactItems);

	public void onParametersChanged();

	public void onCreateContactDisabled(boolean disabled);

	public void onReloadPhysioApproaches();

	public void onEpisodeChanged();

	public void onSubContactItemEdit(FXSubContactItem fxSubContactItem);

	public void onSubContactItemModified();

	public void onLetterSend(FXSubContactItem fxSubContactItem);

	public void onSetEditMode(boolean editMode);

	void onTarificationSessionCreated();

	void onTarificationSessionDeleted();

	public void onLetterRemoved(FXLetter fxLetter);
}

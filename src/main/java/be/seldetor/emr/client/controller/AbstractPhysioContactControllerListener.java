/*
 * Events a physio contact controller sends to its owner. They cover contact selection and save,
 * create cancel, and batches of deleted, created or updated sub-contact items. They also cover a
 * journal open request for an OKIDO type and health approach, tarification sessions, a removed
 * letter, and bare change signals.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.enums.medical.OKIDOType;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

import java.util.List;

public interface AbstractPhysioContactControllerListener {
	
	void onContactSelected(FXContact contact);
	void onSubContactItemsDeleted(List<FXSubContactItem> subContactItems);
	void onSubContactItemsCreated(List<FXSubContactItem> subContactItems);
	void onSubContactItemsUpdated(List<FXSubContactItem> subContactItems);
	void onParametersChanged();
	void onCreateContactCancelled();
	void onContactSaved(FXContact contact);
	void onCreateContactDisabled(boolean disabled);
	void onOpenJournal(OKIDOType okido, FXHealthApproach healthApproach);
	void onHealthApproachChanged();
	void onEpisodeChanged();
	void onTarificationSessionCreated();
	void onTarificationSessionDeleted();
	void onLetterRemoved(FXLetter letter);
}

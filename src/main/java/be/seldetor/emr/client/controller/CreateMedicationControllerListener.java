/*
 * Callbacks a medication form fires: switching or cancelling an entry, saving it with its linked
 * health approaches and its print and send flags, and choosing a Chapter IV paragraph or ask type.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.enums.chapterIV.ChapterIVAskRequestType;
import be.seldetor.emr.common.lookup.Paragraph;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;

import java.util.Collection;

public interface CreateMedicationControllerListener {

	void onMedicationSwitch(final FXMedicationEntry fxMedicationEntry);

	/**
	 * Two booleans follow the collection, so argument order matters: printReceipt comes before
	 * sendinglobox.
	 */
	void onMedicationSave(final FXMedicationEntry fxMedicationEntry, final Collection<FXHealthApproach> linkedHealthApproach, final boolean printReceipt, final boolean sendinglobox);

	void onParagraphSelected(FXMedicationEntry fxMedicationEntry, Paragraph selectedItem);

	void onMedicationCancel(FXMedicationEntry fxMedicationEntry);

	void onAskTypeSelected(FXMedicationEntry fxMedicationEntry, ChapterIVAskRequestType askTypeBySpecialization);

}

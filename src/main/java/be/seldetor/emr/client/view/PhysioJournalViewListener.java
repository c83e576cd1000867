/*
 * Callbacks from the physio journal. They extend the journal pane's events with health approach,
 * OKIDO type and physiotherapist filters.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.medical.OKIDOType;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXJournalEntry;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXUser;

import java.util.List;

public interface PhysioJournalViewListener {

	void onRequestMoreData();

	void onLetterLink(FXLetter letter);
	
    void onEditSubContact(FXJournalEntry subContact);
    
    void onDeleteSubContact(FXJournalEntry subContact);
    
    void onHealthApproachSelected(FXHealthApproach healthApproach);

	/**
	 * Each filter event carries the complete current selection, not a single toggled item.
	 */
	void onOKIDOTypeFilter(List<OKIDOType> selectedOKIDOTypes);

	void onPhysioFilter(List<FXUser> selectedPhysios);
}

/*
 * The physio journal. A caller pushes journal entries, episodes, health approaches,
 * physiotherapists and OKIDO types into it, and filter and entry actions go to
 * PhysioJournalViewListener. Entries arrive with setModel first, then with addMoreData whenever
 * needsMoreData reports true.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.OKIDOType;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXJournalEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;

import java.util.List;
import java.util.Map;

public interface PhysioJournalView extends View, HasListeners<PhysioJournalViewListener> {
	void setRecordLanguage(Language patientRecordLanguage);
	
	void setPatient(FXPatient patient);
	
	void setModel(List<FXJournalEntry> journalEntryList);

	/**
	 * Checked by the caller before it fetches another batch.
	 */
	boolean needsMoreData();

	void addMoreData(List<FXJournalEntry> journalEntries);

	void setEpisodes(List<FXEpisode> filterdEpisodes);
	
	void selectHealthApproach(FXHealthApproach healthApproach);
	
	void setHealthApproaches(List<FXHealthApproach> healthApproaches);
	
    void setSubContactContactMap(Map<FXSubContact, FXContact> subContactContactMap);

	/**
	 * The two selectors only pick from the choices given by setOKIDOTypes and setPhysios.
	 */
	void selectOKIDOTypes(List<OKIDOType> okidoTypes);

	void selectPhysios(List<FXUser> physios);
	
	/**
	 * Sets the physiotherapists the filter offers; selectPhysios then picks some of them.
	 */
	void setPhysios(List<FXUser> physios);

	void setOKIDOTypes(List<OKIDOType> okidoTypes);
}

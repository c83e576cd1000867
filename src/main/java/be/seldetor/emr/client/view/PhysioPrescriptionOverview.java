/*
 * The physio prescription overview. A caller supplies prescriptions, a status filter, approaches
 * and episodes, and can keep the selection state. It loads more data in pages, appending it with
 * addData when needsMoreData is true.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXPhysioPrescription;

import java.util.List;

public interface PhysioPrescriptionOverview extends View, HasListeners<PhysioPrescriptionOverviewListener>, PatientRecordSubView {

    void setModel(List<FXPhysioPrescription> acuteCarePrescription);
    
    void setRecordLanguage(Language language);
    
    void setStatusFilter(StatusType acuteCarePrescription);
    
    void setPhysioApproaches(List<FXPhysioApproach> physioApproaches);
    
    /**
     * The selected approach should be one of those passed to setPhysioApproaches.
     */
    void setSelectedPhysioApproach(FXPhysioApproach physioApproach);

	void setEpisodes(List<FXEpisode> episodes);

	SelectionState getSelectionState();

	void setSelectionState(SelectionState selectionState);

	/**
	 * Checked before a caller fetches the next page and passes it to addData.
	 */
	boolean needsMoreData();

	void addData(List<FXPhysioPrescription> data);
}

/*
 * Contract for the prescription proposal overview screen. The caller pushes the list of overview
 * items and the receiver filters. It then fills the detail pane for the selected item with
 * setProposalDetails, with separate loading masks for the whole screen and for the details. Lookup
 * lists, the mailroom and tarification flags, and the proposal counts are each set on their own,
 * so any one can change without reloading the list.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.view.javafx.proposal.FXProposalOverviewItem;
import be.seldetor.emr.common.dto.proposal.ProposalCount;
import be.seldetor.emr.common.lookup.AdministrationUnit;
import be.seldetor.emr.common.lookup.Periodicity;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.proposal.FXProposalDetailEntry;

import java.util.List;

/**
 * The prescription proposal overview screen
 */
public interface ProposalView extends View, HasListeners<ProposalViewListener> {
	void hideLoadingMask();

	void showLoadingMask(String message);

	/**
	 * Sets the progress of the mask opened by showLoadingMask(String), so a long run can show how
	 * far it has got.
	 */
	void setLoadingMaskProgress(double progress);

	void setModel(List<FXProposalOverviewItem> proposals);

	void selectInternalTab(boolean mailroom);

	void setReceiverFilters(List<FXProposalOverviewItem> proposalOverviewItems);

	void setProposalDetails(FXProposalOverviewItem item, List<FXProposalDetailEntry> proposalDetailEntries);

	void showDetailsLoadingMask();

	void hideDetailsLoadingMask();

	void setAdministrationUnits(List<AdministrationUnit> administrationUnits);

	void setPeriodicities(List<Periodicity> periodicities);

	FXProposalOverviewItem getSelectedProposalOverviewItem();

	/**
	 * Hides a single detail entry without passing a new model.
	 */
	void hideProposalItem(FXProposalDetailEntry proposalDetailEntry);

	/**
	 * Updates the medication entry tied to the patient identified by the ssin string.
	 */
	void updateMedicationEntry(String ssin, FXMedicationEntry entry);

	void setMailroomEnabled(boolean mailroomEnabled);

	void setTarificationEnabled(boolean tarificationEnabled);

	void setTarificationAvailable(boolean tarificationAvailable);

	void setThirdPayerPatient(boolean thirdPayerEnabled);

	void updateProposalCount(ProposalCount proposalCount);

	void clearSearch();

	void setPatientFilter(FXPatient patient);
}

/*
 * Display contract for a physiotherapy approach form. The presenter fills lookup lists such as
 * pathologies, codes, episodes, care plan activities, localisations, institutions, memo codes and
 * agreements. It also pushes search results and prescriber lists and reads back the episode title,
 * while listeners of type T receive the user's actions.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.bindings.corilus.tarification.MemoCode;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.controls.model.PrescriptionHolderType;
import be.seldetor.emr.common.dto.agreement.EAgreement;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ContactLocationType;
import be.seldetor.emr.common.lookup.CarePlanActivity;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.ICPC2Code;
import be.seldetor.emr.common.lookup.Localisation;
import be.seldetor.emr.common.lookup.PhysioPathology;
import be.seldetor.emr.common.lookup.PhysioPathologyCode;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXSearchPersonResponse;
import be.seldetor.emr.dto.javafx.FXWorkAccident;
import be.seldetor.emr.lookup.ClinicalLabelSearchResponse;

import java.util.List;

public interface AbstractPhysioApproachView<T extends AbstractPhysioApproachViewListener> extends View, HasListeners<T> {
	void setRecordLanguage(Language language);

	void setModel(FXPhysioApproach model);

	/**
	 * Interface methods are abstract already, so the keyword changes nothing.
	 */
	abstract void setPhysioPathologies(List<PhysioPathology> physioPathologyList);

	void setClinicalLabelSearchResponse(ClinicalLabelSearchResponse clinicalLabelSearchResponse);

	/**
	 * The boolean sets or clears the selection, so one method serves both directions;
	 * setSelectedICPC2Code below works the same way.
	 */
	void setSelectedClinicalLabel(ClinicalLabel entry, boolean selected);

	void setSelectedICPC2Code(ICPC2Code icpc2Code, boolean selected);

	void setEpisodes(java.util.List<be.seldetor.emr.dto.javafx.FXEpisode> episodes);

	void selectPathology(PhysioPathology physioPathology);

	void selectEpisode(be.seldetor.emr.dto.javafx.FXEpisode selectedItem);

	public String getEpisodeTitle();

	void setNewEpisode(be.seldetor.emr.dto.javafx.FXEpisode episode);

	void save();

	void setPrescription(be.seldetor.emr.dto.javafx.FXPhysioPrescription physioPrescription);

	void setCarePlanActivities(java.util.List<CarePlanActivity> carePlanActivities);

	void setContactLocationTypes(java.util.List<ContactLocationType> contactLocationTypes);

	/**
	 * clearExisting decides whether the new prescribers replace those already loaded or are added
	 * to them.
	 */
	void loadPrescribers(java.util.List<FXSearchPersonResponse> persons, final boolean clearExisting);

	void setSelectedHolderType(PrescriptionHolderType selectedItem);

	void setPrescribersLoading(boolean loading);

	void hideNoPrescriptionOption(boolean hidden);

	void selectSessions();

	void setPaymentOptions(be.seldetor.emr.dto.javafx.FXPaymentOptions paymentOptions);

	/**
	 * The codes arrive together with the pathology they belong to rather than on their own.
	 */
	void setPhysioPathologyCodes(PhysioPathology selectedItem, List<PhysioPathologyCode> physioPathologyCodes);

	void setInstitutions(List<FXInstitution> institutions);

	/**
	 * Separate from setIsEditMode below; both take a boolean and are set independently.
	 */
	void setEditAllowed(boolean allowed);

	void selectCarePlanActivity(CarePlanActivity activity);

	void setLocalisations(List<Localisation> localisations);

	void setDisabledPhysioPathologies(List<PhysioPathology> disabledPathologies);

	void setIsEditMode(boolean editable);

	/**
	 * An int, so only whole percentages can be passed.
	 */
	void setCoPaymentPercentage(int coPaymentPercentage);

	void setWorkAccident(FXWorkAccident workAccident);

	/**
	 * setMemoCodes takes the list to choose from, while setMemoCodeForPhysioApproach takes the
	 * codes for this approach.
	 */
	void setMemoCodes(List<MemoCode> memoCodes);

	void setMemoCodeForPhysioApproach(final List<MemoCode> memoCodeForPhysioApproach);

	void setEAgreements(List<EAgreement> eAgreements);
}

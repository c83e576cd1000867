/*
 * Drives a popup for merging physio approaches. Callers push in the patient, episodes and
 * approaches, and each new approach list starts three background loads (payment options,
 * agreements and prescriptions), each keyed by approach. Every setter stores its value and
 * forwards it to the view only while the controller is active, and activate pushes everything
 * stored, so data set before or after activation both reach the view. The view reports cancel or
 * merge back through this class as its listener, and the merge result goes to the registered
 * controller listeners. The agreement and prescription loads read the patient when they start, so
 * setPatient must come before setPhysioApproaches.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.bindings.corilus.tarifplus.AtTheExpenseOf;
import be.seldetor.emr.client.controller.MergePhysioApproachPopupController;
import be.seldetor.emr.client.controller.MergePhysioApproachPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.AgreementService;
import be.seldetor.emr.client.service.PhysioApproachService;
import be.seldetor.emr.client.service.PhysioPrescriptionService;
import be.seldetor.emr.client.service.matomo.MatomoTrackingService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.MergePhysioApproachPopupView;
import be.seldetor.emr.client.view.MergePhysioApproachPopupViewListener;
import be.seldetor.emr.common.dto.request.MergePhysioApproachesRequest;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.dto.javafx.FXAgreement;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPaymentOptions;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXPhysioPrescription;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts both as controller for its own listeners and as listener of the view it attaches in
 * activate.
 */
public class MergePhysioApproachPopupControllerImpl extends ControllerWithListenersImpl<MergePhysioApproachPopupControllerListener> implements MergePhysioApproachPopupController, MergePhysioApproachPopupViewListener {

	protected final MergePhysioApproachPopupView mergePhysioApproachPopupView;
	protected final Dialogs dialogs;
	protected final AccessManager accessManager;

	/**
	 * Held as given and passed to the view unchanged, so it is null in the view until a list has
	 * been set.
	 */
	private List<FXPhysioApproach> physioApproaches;
	private List<FXEpisode> episodes;
	/**
	 * These three maps stay null until the matching background load finishes; the getters below
	 * turn null into an empty map for the view.
	 */
	private Map<FXPhysioApproach, FXPaymentOptions> paymentOptionsMap;
	private Map<FXPhysioApproach, List<FXAgreement>> agreementsMap;
	private Map<FXPhysioApproach, List<FXPhysioPrescription>> prescriptionsMap;

	private Language recordLanguage;

	private FXPatient patient;

	@Inject
	public MergePhysioApproachPopupControllerImpl(final Injector injector, final LocalContext context, final MergePhysioApproachPopupView mergePhysioApproachPopupView, final Dialogs dialogs, final AccessManager accessManager) {

		super(injector, context, dialogs, mergePhysioApproachPopupView);

		this.mergePhysioApproachPopupView = mergePhysioApproachPopupView;
		this.dialogs = dialogs;
		this.accessManager = accessManager;
	}

	@Override
	public void activate() {
		super.activate();

		// Reapplies the stored disabled flag when the popup opens; deactivate resets it to false.
		updateViewDisable(isViewDisable());

		mergePhysioApproachPopupView.addListener(this);

		mergePhysioApproachPopupView.attach();

		// Everything set while inactive reaches the view only here, because the setters skip the
		// view when not active.
		mergePhysioApproachPopupView.setRecordLanguage(getRecordLanguage());
		mergePhysioApproachPopupView.setEpisodes(getEpisodes());
		mergePhysioApproachPopupView.setPhysioApproaches(getPhysioApproaches());
		mergePhysioApproachPopupView.setPaymentOptionsMap(getPaymentOptionsMap());
		mergePhysioApproachPopupView.setAgreementsMap(getAgreementsMap());
		mergePhysioApproachPopupView.setPrescriptionsMap(getPrescriptionsMap());
	}

	@Override
	public void deactivate() {

		// Clears the view's data before detaching, but the controller keeps its fields, so a later
		// activate shows the same data again.
		mergePhysioApproachPopupView.setPrescriptionsMap(Collections.emptyMap());
		mergePhysioApproachPopupView.setAgreementsMap(Collections.emptyMap());
		mergePhysioApproachPopupView.setPaymentOptionsMap(Collections.emptyMap());
		mergePhysioApproachPopupView.setPhysioApproaches(null);
		mergePhysioApproachPopupView.setEpisodes(Collections.emptyList());

		mergePhysioApproachPopupView.detach();

		mergePhysioApproachPopupView.removeListener(this);

		updateViewDisable(false);

		super.deactivate();
	}

	@Override
	public void onMergeCancel() {
		// Only forwards the cancel; no stored state changes.
		listeners.forEach(MergePhysioApproachPopupControllerListener::onMergeCancel);
	}

	@Override
	public void onPhysioApproachMerge(final MergePhysioApproachesRequest mergeRequest, final boolean counterSelected) {
		// The patient is read now, before the background call, so the merge uses the patient
		// current at click time.
		FXPatient patient = getPatient();

		// Blocks the view while the merge runs; it is re-enabled in the success callback below.
		setViewDisable(true);

		doAsync(() -> injector.getInstance(PhysioApproachService.class).mergePhysioApproaches(patient, mergeRequest), physioApproach -> {

			setViewDisable(false);

			// counterSelected is passed through untouched together with the merged approach
			// returned by the service.
			listeners.forEach(l -> l.onPhysioApproachesMerged(physioApproach, counterSelected));
			injector.getInstance(MatomoTrackingService.class).trackPhysioApproachMergeExecuted();

		});
	}

	private List<FXPhysioApproach> getPhysioApproaches() {
		return physioApproaches;
	}

	@Override
	public void setPhysioApproaches(final List<FXPhysioApproach> physioApproaches) {
		this.physioApproaches = physioApproaches;

		if (isActive()) {
			mergePhysioApproachPopupView.setPhysioApproaches(physioApproaches);
		}

		loadPaymentOptions(physioApproaches);
		loadAgreements(physioApproaches);
		loadPhysioPrescriptions(physioApproaches);
	}

	private void loadPaymentOptions(final List<FXPhysioApproach> physioApproaches) {
		// Payment options load only when the user may read the tarification domain; otherwise
		// paymentOptionsMap keeps its previous value, which is an empty map for the view if
		// nothing was loaded yet.
		if (accessManager.hasAccess(new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.TARIFICATION).crudTypes(CRUDType.READ).build())) {
			doAsync(() -> {
				Map<FXPhysioApproach, FXPaymentOptions> paymentOptionsMap = new HashMap<>();

				for (FXPhysioApproach physioApproach : physioApproaches) {
					FXPaymentOptions paymentOptions = injector.getInstance(PhysioApproachService.class).getPaymentOptions(physioApproach);
					// A missing result is replaced by defaults, so every approach in the list gets
					// an entry.
					paymentOptionsMap.put(physioApproach, paymentOptions != null ? paymentOptions : createPaymentOptions());
				}

				return paymentOptionsMap;

			}, paymentOptionsMap -> setPaymentOptionsMap(paymentOptionsMap));
		}
	}

	/**
	 * Defaults used when the service has none: the patient pays, and the four fee and surcharge
	 * flags are all switched on.
	 */
	private FXPaymentOptions createPaymentOptions() {
		FXPaymentOptions paymentOptions = new FXPaymentOptions();
		paymentOptions.setAtTheExpenseOf(AtTheExpenseOf.PATIENT);
		paymentOptions.setMaxAllowedFees(true);
		paymentOptions.setTransportAllowance(true);
		paymentOptions.setOtherSurcharges(true);
		paymentOptions.setCoPaymentByInstitute(true);
		return paymentOptions;
	}

	private Map<FXPhysioApproach, FXPaymentOptions> getPaymentOptionsMap() {
		if (paymentOptionsMap == null) {
			return Collections.emptyMap();
		}
		return paymentOptionsMap;
	}

	private void setPaymentOptionsMap(final Map<FXPhysioApproach, FXPaymentOptions> paymentOptionsMap) {
		this.paymentOptionsMap = paymentOptionsMap;
		if (isActive()) {
			mergePhysioApproachPopupView.setPaymentOptionsMap(paymentOptionsMap);
		}
	}

	private void loadAgreements(final List<FXPhysioApproach> physioApproaches) {
		// Captured on the calling thread so the background loop uses one patient for every
		// approach.
		FXPatient patient = getPatient();

		doAsync(() -> {
			Map<FXPhysioApproach, List<FXAgreement>> agreementsMap = new HashMap<>();

			for (FXPhysioApproach physioApproach : physioApproaches) {
				// Stored as the service returns it, without sorting, unlike the prescriptions
				// below.
				List<FXAgreement> agreements = injector.getInstance(AgreementService.class).findByPhysioApproach(patient, physioApproach);
				agreementsMap.put(physioApproach, agreements);
			}

			return agreementsMap;

		}, agreementsMap -> setAgreementsMap(agreementsMap));
	}

	private Map<FXPhysioApproach, List<FXAgreement>> getAgreementsMap() {
		if (agreementsMap == null) {
			return Collections.emptyMap();
		}
		return agreementsMap;
	}

	private void setAgreementsMap(final Map<FXPhysioApproach, List<FXAgreement>> agreementsMap) {
		this.agreementsMap = agreementsMap;
		if (isActive()) {
			mergePhysioApproachPopupView.setAgreementsMap(agreementsMap);
		}
	}

	private void loadPhysioPrescriptions(final List<FXPhysioApproach> physioApproaches) {
		FXPatient patient = getPatient();

		doAsync(() -> {
			Map<FXPhysioApproach, List<FXPhysioPrescription>> prescriptionsMap = new HashMap<>();

			for (FXPhysioApproach physioApproach : physioApproaches) {
				List<FXPhysioPrescription> physioPrescriptions = injector.getInstance(PhysioPrescriptionService.class).findByPhysioApproach(patient, physioApproach);
				// Sorts the returned list in place, oldest prescription date first, before it is
				// stored.
				physioPrescriptions.sort(Comparator.comparing(FXPhysioPrescription::getPrescriptionDate));
				prescriptionsMap.put(physioApproach, physioPrescriptions);
			}

			return prescriptionsMap;

		}, prescriptionsMap -> setPrescriptionsMap(prescriptionsMap));
	}

	private Map<FXPhysioApproach, List<FXPhysioPrescription>> getPrescriptionsMap() {
		if (prescriptionsMap == null) {
			return Collections.emptyMap();
		}
		return prescriptionsMap;
	}

	private void setPrescriptionsMap(final Map<FXPhysioApproach, List<FXPhysioPrescription>> prescriptionsMap) {
		this.prescriptionsMap = prescriptionsMap;

		if (isActive()) {
			mergePhysioApproachPopupView.setPrescriptionsMap(prescriptionsMap);
		}
	}

	private FXPatient getPatient() {
		return patient;
	}

	@Override
	public void setPatient(final FXPatient patient) {
		this.patient = patient;

		if (patient != null) {
			// The record language comes from this patient's context and is forwarded to the view
			// if active.
			setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
		}
	}

	private List<FXEpisode> getEpisodes() {
		// Null until setEpisodes is called; the view gets an empty list instead.
		if (episodes == null) {
			return Collections.emptyList();
		}
		return episodes;
	}

	@Override
	public void setEpisodes(final List<FXEpisode> episodes) {
		this.episodes = episodes;

		if (isActive()) {
			mergePhysioApproachPopupView.setEpisodes(episodes);
		}
	}

	private Language getRecordLanguage() {
		return recordLanguage;
	}

	/**
	 * Only reached through setPatient.
	 */
	private void setRecordLanguage(final Language recordLanguage) {
		this.recordLanguage = recordLanguage;
		if (isActive()) {
			mergePhysioApproachPopupView.setRecordLanguage(recordLanguage);
		}
	}
}

/*
 * Shows a patient's eAgreement consultations and filters them by agreement type and status.
 * setPatient stores the patient and its record language, and activate pushes the stored language
 * and filter choices into the view before calling refreshData. refreshData asks AgreementServiceV2
 * for consultations only when the patient context's isEhealthTherLink is true, maps them with
 * FXAgreementConsultMapper and passes them to setAgreementConsults. Changing a filter in the view
 * re-filters the cached list in memory without calling the service again.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AgreementConsultOverviewController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.AgreementServiceV2;
import be.seldetor.emr.client.utils.fxagreementv2.FXAgreementConsultMapper;
import be.seldetor.emr.client.view.AgreementConsultOverview;
import be.seldetor.emr.client.view.AgreementConsultOverviewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.dto.agreement.AgreementStatus;
import be.seldetor.emr.common.dto.agreement.AgreementType;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.eagreement.FXAgreementConsult;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.List;
import java.util.stream.Collectors;

public class AgreementConsultOverviewControllerImpl extends ControllerWithListenersImpl<AgreementControllerImpl> implements AgreementConsultOverviewController, AgreementConsultOverviewListener {

	private final AgreementConsultOverview agreementConsultOverview;
	private FXPatient patient;
	private Language recordLanguage;
	/**
	 * Full, unfiltered result of the last load; every filter run starts from this list.
	 */
	private List<FXAgreementConsult> agreementConsults;
	/**
	 * Prevents a second consult request from starting while one is still running.
	 */
	private boolean loadAgreementsPending = false;
	/**
	 * A null selection means that attribute is not filtered on.
	 */
	private AgreementType selectedAgreementType;
	private AgreementStatus selectedAgreementStatus;

	@Inject
	public AgreementConsultOverviewControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final AgreementConsultOverview agreementConsultOverview) {
		super(injector, context, dialogs, agreementConsultOverview);
		this.agreementConsultOverview = agreementConsultOverview;
	}

	@Override
	public void activate() {
		super.activate();
		updateViewDisable(isViewDisable());
		agreementConsultOverview.setRecordLanguage(recordLanguage);
		agreementConsultOverview.setSelectedAgreementStatus(selectedAgreementStatus);
		agreementConsultOverview.setSelectedAgreementType(selectedAgreementType);
		// The listener is added in activate and removed in deactivate, so filter callbacks only
		// arrive while the view is shown.
		agreementConsultOverview.addListener(this);
		agreementConsultOverview.attach();
		refreshData();
	}

	@Override
	public void deactivate() {
		agreementConsultOverview.detach();
		agreementConsultOverview.removeListener(this);
		// Clears the view's list, filters and language, while the controller keeps its own fields
		// for the next activate.
		agreementConsultOverview.setFilteredAgreements(null);
		agreementConsultOverview.setSelectedAgreementType(null);
		agreementConsultOverview.setSelectedAgreementStatus(null);
		agreementConsultOverview.setRecordLanguage(null);
		updateViewDisable(false);
		super.deactivate();
	}

	@Override
	public void setPatient(final FXPatient patient) {
		this.patient = patient;
		if (patient != null) {
			// A null patient leaves the previous record language in place.
			setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
		}
	}

	@Override
	public void onAgreementTypeChanged(final AgreementType agreementType) {
		this.selectedAgreementType = agreementType;
		// The view is updated only while active; otherwise activate copies the stored choice to it
		// later.
		if (isActive()) {
			agreementConsultOverview.setSelectedAgreementType(agreementType);
		}
		refreshFilteredAgreements();
	}

	@Override
	public void onAgreementStatusChanged(final AgreementStatus agreementStatus) {
		this.selectedAgreementStatus = agreementStatus;
		if (isActive()) {
			agreementConsultOverview.setSelectedAgreementStatus(agreementStatus);
		}
		refreshFilteredAgreements();
	}

	private Language getRecordLanguage() {
		return recordLanguage;
	}

	private void setRecordLanguage(final Language recordLanguage) {
		this.recordLanguage = recordLanguage;
		if (isActive()) {
			agreementConsultOverview.setRecordLanguage(recordLanguage);
		}
	}

	/**
	 * The type and status choices offered are the distinct values found in the results, sorted in
	 * their natural order.
	 */
	void setAgreementConsults(final List<FXAgreementConsult> agreementConsults) {
		this.agreementConsults = agreementConsults;
		if (isActive()) {
			refreshFilteredAgreements();
			agreementConsultOverview.setAgreementTypes(agreementConsults.stream()
				.map(FXAgreementConsult::getAgreementType)
				.distinct()
				.sorted()
				.collect(Collectors.toList()));
			agreementConsultOverview.setAgreementStatuses(agreementConsults.stream()
				.map(FXAgreementConsult::getStatus)
				.distinct()
				.sorted()
				.collect(Collectors.toList()));
		}
	}

	private void refreshFilteredAgreements() {
		List<FXAgreementConsult> filteredAgreements = agreementConsults.stream()
			.filter(a -> selectedAgreementType == null || a.getAgreementType() == selectedAgreementType)
			.filter(a -> selectedAgreementStatus == null || a.getStatus() == selectedAgreementStatus)
			.collect(Collectors.toList());
		agreementConsultOverview.setFilteredAgreements(filteredAgreements);
	}

	private void refreshData() {
		// The view is disabled before the pending check, so a repeated call during a load leaves
		// it disabled until the running request succeeds.
		setViewDisable(true);
		if (loadAgreementsPending) {
			return;
		}
		// Copied to a local so the request and its patient-context check use the patient current
		// at this moment.
		FXPatient patient = this.patient;
		if (context.getPatientContext(patient).isEhealthTherLink()) {
			loadAgreementsPending = true;
			doAsync(
				() -> injector.getInstance(AgreementServiceV2.class).consult(patient),
				agreementConsults -> {
					if (patient != this.patient) {
						loadAgreementsPending = false;
						if (isActive()) {
							refreshData();
						}
						return;
					}
					setViewDisable(false);
					FXAgreementConsultMapper fxAgreementConsultMapper = injector.getInstance(FXAgreementConsultMapper.class);
					setAgreementConsults(agreementConsults.stream().map(agreementConsult -> fxAgreementConsultMapper.map(agreementConsult)).toList());
					// The pending flag is cleared on both success and failure, so a later activate
					// can load again.
					loadAgreementsPending = false;
				},
				throwable -> {
					onFailure.response(throwable);
					loadAgreementsPending = false;
				}
			);
		} else {
			// Without the link no request is made; the view is re-enabled and a message in the
			// record language is shown instead.
			setViewDisable(false);
			dialogs.messageKey(
				"physio.agreement.eagreement.noTr",
				"physio.agreement.eagreement.noTr.title",
				getRecordLanguage(),
				false,
				null
			);
		}
	}
}

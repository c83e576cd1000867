/*
 * Drives the claim form for one physiotherapy e-agreement, in one of three modes (ask, extend,
 * argue), and sends the filled-in claim to the agreement service. setPatient must be called before
 * activate, and it hooks a listener onto that patient's health approaches. seteAgreement starts an
 * async search for other active agreements of the same type, and activate loads the patient's
 * prescriptions asynchronously. The cached prescription list and the agreements found feed the
 * primary and secondary prescription choices and their prefill. Popups for creating a prescription
 * or choosing an attachment disable the form until their callback fires. onSend builds an
 * immutable claim resource from the model, sends it in the background, and on success replaces the
 * current agreement and resets the form.
 */
package be.seldetor.emr.client.controller.impl;

import static be.seldetor.emr.common.dto.agreement.AgreementType.PHYSIOTHERAPY_COMMON_1;
import static be.seldetor.emr.common.dto.agreement.AgreementType.PHYSIOTHERAPY_COMMON_2_AND_MORE;
import static be.seldetor.emr.common.utils.DateTimeUtils.convertToDate;
import static be.seldetor.emr.common.utils.DateTimeUtils.toLocalDate;
import static be.seldetor.emr.common.utils.I18NUtility.getMessageForLanguage;
import static be.seldetor.javafx.util.FXConstants.PIXELS_650;
import static java.time.LocalDate.now;
import static java.util.Collections.emptyList;
import static java.util.Comparator.comparing;
import static java.util.Objects.requireNonNull;

import be.seldetor.emr.client.controller.AddAttachmentPopupControllerListener;
import be.seldetor.emr.client.controller.ClaimController;
import be.seldetor.emr.client.controller.ClaimControllerListener;
import be.seldetor.emr.client.controller.CreatePhysioPrescriptionPopupController;
import be.seldetor.emr.client.controller.CreatePhysioPrescriptionPopupControllerListener;
import be.seldetor.emr.client.controller.EAgreementAttachmentPopupController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.enums.PayerExceptionCodes;
import be.seldetor.emr.client.service.AgreementServiceV2;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.PhysioPrescriptionService;
import be.seldetor.emr.client.utils.EAgreementUtils;
import be.seldetor.emr.client.utils.fxagreementv2.FXEAgreementMapper;
import be.seldetor.emr.client.view.ClaimFormView;
import be.seldetor.emr.client.view.ClaimFormViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.javafx.FXClaimFormModel;
import be.seldetor.emr.client.view.javafx.eagreement.Attachment;
import be.seldetor.emr.client.view.javafx.eagreement.ClaimType;
import be.seldetor.emr.common.dto.agreement.AgreementType;
import be.seldetor.emr.common.dto.agreement.AttachmentResource;
import be.seldetor.emr.common.dto.agreement.AttachmentType;
import be.seldetor.emr.common.dto.agreement.ClaimArgueResource;
import be.seldetor.emr.common.dto.agreement.ClaimAskResource;
import be.seldetor.emr.common.dto.agreement.ClaimExtendResource;
import be.seldetor.emr.common.dto.agreement.EAgreement;
import be.seldetor.emr.common.dto.agreement.ImmutableAttachmentResource;
import be.seldetor.emr.common.dto.agreement.ImmutableClaimArgueResource;
import be.seldetor.emr.common.dto.agreement.ImmutableClaimAskResource;
import be.seldetor.emr.common.dto.agreement.ImmutableClaimExtendResource;
import be.seldetor.emr.common.enums.medical.ApplicationType;
import be.seldetor.emr.common.exceptions.PayerException;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXPhysioPrescription;
import be.seldetor.emr.dto.javafx.FXRevisionableEntity;
import be.seldetor.emr.dto.javafx.eagreement.FXEAgreement;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.time.Clock;
import java.time.LocalDate;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Supplier;
import java.util.logging.Level;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;

public class ClaimControllerImpl extends ControllerWithListenersImpl<ClaimControllerListener> implements ClaimController,
		ClaimFormViewListener, CreatePhysioPrescriptionPopupControllerListener,
		AddAttachmentPopupControllerListener<Attachment> {

	/**
	 * Sorts by prescription date, latest first, so the first element of a sorted stream is the
	 * newest prescription.
	 */
	private static final Comparator<FXPhysioPrescription> byNewestPrescriptionFirst = Comparator
			.comparing(FXPhysioPrescription::getPrescriptionDate).reversed();

	private final Clock clock;

	private final ClaimFormView view;

	private final EAgreementAttachmentPopupController attachmentPopupController;

	private final CreatePhysioPrescriptionPopupController prescriptionPopupController;

	private final ActiveControllerHelper activeControllerHelper;

	private final PDFCreationService pdfCreationService;

	private final HostServicesDelegate hostServicesDelegate;

	private FXPatient patient;

	private FXEAgreement eAgreement;

	private ClaimType claimType;

	/**
	 * Replaced by a fresh empty model on every clear, so form input does not survive a deactivate
	 * or a successful send.
	 */
	private FXClaimFormModel model = new FXClaimFormModel();

	private List<FXPhysioPrescription> prescriptions = Collections.emptyList();

	/**
	 * Identifies which attachment row the open file popup belongs to. It is set when the popup
	 * opens and cleared on cancel or selection.
	 */
	private UUID openedAttachmentPopUpForAttachmentId;

	/**
	 * Active agreements of the patient whose type matches the current one. They decide which
	 * prescriptions are offered and prefilled as secondary.
	 */
	private List<EAgreement> previousAgreementsOfSameType = Collections.emptyList();

	/**
	 * Registered on the current patient's health-approach property in setPatient and moved when
	 * the patient changes.
	 */
	private final ChangeListener<ObservableList<FXHealthApproach>> healthApproachListener = (observable, oldValue,
			newValue) -> onHealthApproachesChanged(observable,
					oldValue,
					newValue);

	/**
	 * Starts true, so the first activate loads prescriptions. It is also set when a reload is
	 * asked for during a running one, which makes the running load start another instead of using
	 * its result.
	 */
	private boolean shouldReloadPrescriptions = true;

	/**
	 * Marks a prescription load in flight so concurrent reload requests are coalesced instead of
	 * run in parallel.
	 */
	private boolean isReloadingPrescriptions;

	/**
	 * While set, further requests to look up agreements of the same type return at once and only
	 * mark a rerun as pending.
	 */
	private boolean loadingAgreements;

	/**
	 * Set when a same-type lookup was asked for during a running one, so the running one starts
	 * another when its result turns out stale.
	 */
	private boolean agreementsReloadPending;

	@Inject
	public ClaimControllerImpl(
			final Injector injector,
			final LocalContext context,
			final Dialogs dialogs,
			final ClaimFormView view,
			final Clock clock,
			final EAgreementAttachmentPopupController attachmentPopupController,
			final CreatePhysioPrescriptionPopupController prescriptionPopupController,
			final PDFCreationService pdfCreationService,
			final HostServicesDelegate hostServicesDelegate) {
		super(injector, context, dialogs, view);

		this.view = view;
		this.clock = clock;
		this.attachmentPopupController = attachmentPopupController;
		this.prescriptionPopupController = prescriptionPopupController;
		this.pdfCreationService = pdfCreationService;
		this.hostServicesDelegate = hostServicesDelegate;
		// The helper activates one popup controller at a time on behalf of this controller.
		this.activeControllerHelper = new ActiveControllerHelper(this);
	}

	@Override
	public void activate() {
		super.activate();

		// The patient must already be set; a null patient throws here.
		view.setRecordLanguage(patient.getRecordLanguage());
		// Without a claim type the form is hidden, though the model is still bound.
		if (claimType != null) {
			view.setClaimType(claimType);
			view.setVisible(true);
		} else {
			view.setVisible(false);
		}
		view.setModel(model);

		// When no reload is pending, the cached prescriptions give the options and prefill with no
		// service call.
		if (shouldReloadPrescriptions) {
			reloadPrescriptions();
		} else {
			view.setPrimaryPrescriptionOptions(filterPrimaryPrescriptions(prescriptions));
			view.setSecondaryPrescriptionOptions(filterSecondaryPrescriptions(prescriptions));
			prefillPrescription();
		}
		if (eAgreement != null) {
			setPathologySeriesVisible(eAgreement);
		}

		// This controller listens only after the model and options are in place, so early view
		// events are not handled against a stale state.
		view.addListener(this);
		view.attach();
	}

	@Override
	public void deactivate() {
		// Deactivating discards any form input, because clear swaps in a new empty model.
		clear();

		view.detach();
		view.removeListener(this);
		view.setModel(null);
		view.setPrimaryPrescriptionOptions(null);
		view.setSecondaryPrescriptionOptions(null);
		view.setClaimType(null);
		view.setRecordLanguage(null);

		super.deactivate();
	}

	@Override
	public void setPatient(final FXPatient patient) {
		final FXPatient oldPatient = this.patient;
		// Identity check: passing the same instance again does nothing and keeps the listener in
		// place.
		if (oldPatient == patient) {
			return;
		}
		if (oldPatient != null) {
			// The listener moves from the old patient's context to the new one, so approach
			// changes of a former patient no longer refresh this form.
			context.getPatientContext(oldPatient).healthApproachesProperty().removeListener(healthApproachListener);
		}
		this.patient = patient;
		if (this.patient != null) {
			context.getPatientContext(this.patient).healthApproachesProperty().addListener(healthApproachListener);
		}
	}

	@Override
	public void seteAgreement(final FXEAgreement eAgreement) {
		// Reference comparison. A different agreement instance clears both prescription choices;
		// the same instance keeps them.
		if (this.eAgreement != eAgreement) {
			model.setPrimaryPrescription(null);
			model.setSecondaryPrescription(null);
		}
		this.eAgreement = eAgreement;
		if (eAgreement != null) {
			AgreementType type = eAgreement.getType();
			setPathologySeriesVisible(eAgreement);
			// Only the physiotherapy FA, FB and common types look up other active agreements. Any
			// other type empties the list. A null agreement leaves the list unchanged.
			if (type == AgreementType.PHYSIOTHERAPY_FA || type == AgreementType.PHYSIOTHERAPY_FB
					|| type == AgreementType.PHYSIOTHERAPY_COMMON_1 || type == AgreementType.PHYSIOTHERAPY_COMMON_2_AND_MORE)
				checkIfOtherAgreementsOfSameTypeAreActive();
			else {
				// A rerun asked for by an earlier agreement no longer applies.
				agreementsReloadPending = false;
				setPreviousAgreementsOfSameType(emptyList());
			}
		}
	}

	private void setPathologySeriesVisible(FXEAgreement eAgreement) {
		Optional<FXPhysioApproach> physioApproach = EAgreementUtils.getPhysioApproachOptional(
				context.getPatientContext(patient).getHealthApproaches(),
				eAgreement.getPhysioApproachResourceId());
		// The flag changes only when the agreement's physio approach is found among the patient's
		// health approaches; otherwise the earlier value stays.
		physioApproach.ifPresent(p -> model.setPathologySeriesVisible(isPathologySeriesVisible(p)));
	}

	private static boolean isPathologySeriesVisible(FXPhysioApproach physioApproach) {
		// Case-sensitive. True only for the pathology code normalpathology when the situation code
		// is not cr-1; normalpathology with cr-1, or any other pathology, gives false.
		return physioApproach.getPhysioPathology().getCode().equals("normalpathology")
				&& !physioApproach.getPhysioPathologySituationCode().equals("cr-1");
	}

	private void checkIfOtherAgreementsOfSameTypeAreActive() {
		if (isLoadingAgreements()) {
			agreementsReloadPending = true;
			return;
		}
		// Copies are captured so the callback can tell whether the patient or agreement changed
		// while loading.
		final FXPatient patient = this.patient;
		final FXEAgreement eAgreement = this.eAgreement;
		startLoadingAgreements();
		doAsync(() -> {
			return injector.getInstance(AgreementServiceV2.class).findAll(patient);
		}, (agreements) -> {
			finishLoadingAgreements();
			final boolean rerun = agreementsReloadPending;
			agreementsReloadPending = false;
			// The flag was cleared first, so a later request can start even when this stale result
			// is thrown away.
			if (!patient.equals(this.patient) || !eAgreement.equals(this.eAgreement)) {
				// patient or eAgreement changed, ignore and look up again if asked for meanwhile
				if (rerun && this.eAgreement != null) {
					checkIfOtherAgreementsOfSameTypeAreActive();
				}
				return;
			}
			// Keeps only EAgreement instances that are active and match the current type under the
			// rules of isSameType.
			List<EAgreement> otherActiveAgreementsOfSameType = agreements.stream()
					.filter(EAgreement.class::isInstance)
					.map(EAgreement.class::cast)
					.filter(EAgreementUtils::isActive)
					.filter(agreement -> isSameType(eAgreement, agreement))
					.toList();
			setPreviousAgreementsOfSameType(otherActiveAgreementsOfSameType);
		}, (throwable) -> {
			finishLoadingAgreements();
			onFailure.response(throwable);
		});
	}

	/**
	 * Types match when they are equal or are the two common types in either order. For example,
	 * COMMON_1 against COMMON_2_AND_MORE gives true, and FA against FB gives false.
	 */
	private boolean isSameType(FXEAgreement currentAgreement, EAgreement eAgreement) {
		if (currentAgreement == null) {
			return false;
		}
		AgreementType ourType = currentAgreement.getType();
		AgreementType otherType = eAgreement.getType();

		// 2_AND_MORE and COMMON_1 count as the same type
		if (ourType == AgreementType.PHYSIOTHERAPY_COMMON_2_AND_MORE && otherType == AgreementType.PHYSIOTHERAPY_COMMON_1) {
			return true;
		}
		if (ourType == AgreementType.PHYSIOTHERAPY_COMMON_1 && otherType == AgreementType.PHYSIOTHERAPY_COMMON_2_AND_MORE) {
			return true;
		}

		return ourType == otherType;
	}

	private boolean isLoadingAgreements() {
		return loadingAgreements;
	}

	private void startLoadingAgreements() {
		loadingAgreements = true;
	}

	private void finishLoadingAgreements() {
		loadingAgreements = false;
	}

	@Override
	public void setClaimType(final ClaimType claimType) {
		this.claimType = claimType;
	}

	@Override
	public void clear() {
		// An active view is given null, not the new model; the new model reaches the view on the
		// next activate.
		model = new FXClaimFormModel();
		if (isActive()) {
			view.setModel(null);
		}
	}

	@Override
	public void reloadPrescriptions() {
		// A second request during a load only sets the flag, so at most one load runs and the
		// latest request wins.
		if (isReloadingPrescriptions) {
			shouldReloadPrescriptions = true;
			return;
		}
		isReloadingPrescriptions = true;
		doAsync(() -> {
			return injector.getInstance(PhysioPrescriptionService.class).findByPatient(patient);
		}, (prescriptions) -> {
			// Cleared before the rerun check so the recursive call below is not mistaken for one
			// already in flight. When a rerun is pending, this result is dropped.
			isReloadingPrescriptions = false;
			if (shouldReloadPrescriptions) {
				shouldReloadPrescriptions = false;
				reloadPrescriptions();
				return;
			}
			setPrescriptions(prescriptions);
			prefillPrescription();
		}, (throwable) -> {
			isReloadingPrescriptions = false;
			onFailure.response(throwable);
		});

	}

	@Override
	public void onOpenPrescriptionPopup() {
		// The form stays disabled until the popup reports a cancel or a created prescription.
		setViewDisable(true);
		prescriptionPopupController.setPatient(patient);
		prescriptionPopupController.addListener(this);
		// Needs an agreement whose physio approach is known; otherwise orElseThrow raises
		// NoSuchElementException before the popup opens.
		prescriptionPopupController.setPhysioApproach(getPhysioApproach().orElseThrow());
		activeControllerHelper.activateController(prescriptionPopupController);
	}

	@Override
	public void onPrescriptionCancel() {
		prescriptionPopupController.removeListener(this);
		activeControllerHelper.deactivateActiveController();
		setViewDisable(false);
	}

	@Override
	public void onPrescriptionCreated(FXPhysioPrescription prescription) {
		prescriptionPopupController.removeListener(this);
		activeControllerHelper.deactivateActiveController();
		// Listeners are asked to refresh prescriptions. The new one is selected directly, but the
		// cached options change only after another reloadPrescriptions.
		listeners.forEach(l -> l.onPrescriptionsUpdated());
		model.setPrimaryPrescription(prescription);
		setViewDisable(false);
	}

	@Override
	public void onOpenAttachmentPopUp(final UUID attachmentId) {
		// Non-null is enforced so the selection callback can find the row by this id.
		this.openedAttachmentPopUpForAttachmentId = requireNonNull(attachmentId);
		setViewDisable(true);
		attachmentPopupController.setPatient(patient);
		attachmentPopupController.addListener(this);
		attachmentPopupController.setAttachmentType(AttachmentType.FUNCTIONAL_REPORT);
		activeControllerHelper.activateController(attachmentPopupController);
	}

	@Override
	public void onAddAttachmentPopupCancel() {
		this.openedAttachmentPopUpForAttachmentId = null;
		attachmentPopupController.removeListener(this);
		activeControllerHelper.deactivateActiveController();
		setViewDisable(false);
	}

	@Override
	public void onAddAttachmentPopupDocumentsSelected(final List<Attachment> attachments) {
		attachmentPopupController.removeListener(this);
		activeControllerHelper.deactivateActiveController();
		// Checked only when assertions are enabled. Otherwise only the first entry is used, and an
		// empty list makes get(0) throw.
		assert attachments.size() == 1;
		// work around the fact that the pop up returns a list of attachments.
		Attachment openedAttachmentPopUpForAttachment = model.getAttachments().stream()
				.filter(a -> a.getId().equals(openedAttachmentPopUpForAttachmentId))
				.findFirst()
				.orElseThrow();
		// The row was matched by id above, and that lookup throws if the row has left the model.
		// Only the name and path are copied; the row keeps its own id and type.
		openedAttachmentPopUpForAttachment.setName(attachments.get(0).getName());
		openedAttachmentPopUpForAttachment.setPath(attachments.get(0).getPath());
		this.openedAttachmentPopUpForAttachmentId = null;
		setViewDisable(false);
	}

	@Override
	public void onShowLetter(FXLetter letter) {
		// PDF creation and display happen inside the async task, which has no result, hence the
		// null return.
		doAsync(() -> {
			final List<File> pdfs = pdfCreationService.createDocument(letter, patient);
			for (File pdf : pdfs) {
				hostServicesDelegate.showDocument(pdf);
			}
            return null;
		});
	}

	@Override
	public void onSend() {
		// claimType must be set; a null value makes this switch throw NullPointerException.
		switch (claimType) {
			case Ask -> sendClaimAsk();
			case Extend -> sendClaimExtend();
			case Argue -> sendClaimArgue();
			default -> throw new UnsupportedOperationException("Unknown claim type: " + claimType);
		}
	}

	private void setPrescriptions(List<FXPhysioPrescription> prescriptions) {
		// A null result is kept as an empty list so later filters never see null.
		this.prescriptions = Objects.requireNonNullElse(prescriptions, Collections.emptyList());
		if (isActive()) {
			view.setPrimaryPrescriptionOptions(filterPrimaryPrescriptions(this.prescriptions));
			view.setSecondaryPrescriptionOptions(filterSecondaryPrescriptions(this.prescriptions));
		}
	}

	private List<FXPhysioPrescription> filterPrimaryPrescriptions(List<FXPhysioPrescription> prescriptions) {
		return getPhysioApproach()
				.map(physioApproach -> {
					// The cutoff comes from the injected clock. Prescriptions are kept only if
					// dated strictly after it, have sessions left (for example 9 of 10 used is
					// kept, 10 of 10 is not), and share the agreement's approach by origId.
					final Date twoMonthsAgo = convertToDate(now(clock).minusMonths(2));
					return prescriptions.stream()
							.filter(p -> p.getUsedSessions() < p.getSessions())
							.filter(p -> Objects.equals(p.getPhysioApproach().getOrigId(), physioApproach.getOrigId()))
							.filter(p -> p.getPrescriptionDate().after(twoMonthsAgo))
							.sorted(byNewestPrescriptionFirst)
							.toList();
				})
				.orElse(Collections.emptyList());
	}

	private List<FXPhysioPrescription> filterSecondaryPrescriptions(List<FXPhysioPrescription> prescriptions) {
		// No session or date filter here: every prescription tied to an approach of an active
		// same-type agreement is offered.
		return prescriptions.stream()
				.filter(this::belongsToActiveAgreementOfSameType)
				.sorted(byNewestPrescriptionFirst)
				.toList();
	}

	private boolean belongsToActiveAgreementOfSameType(FXPhysioPrescription prescription) {
		return previousAgreementsOfSameType.stream()
				.anyMatch(agreement -> agreement.getPhysioApproachResourceId().equals(
						prescription.getPhysioApproach().getResourceId()));
	}

	private void sendClaimAsk() {
		// The type comes from the pathology and the chosen series. A primary prescription is
		// required, since a null one throws. The secondary prescription is optional, and a blank
		// comment is sent as absent.
		ClaimAskResource claimAsk = ImmutableClaimAskResource.builder()
				.type(getAgreementType())
				.startDate(toLocalDate(model.getStartDate()))
				.prescriptionOrigId(model.getPrimaryPrescription().getOrigId())
				.secondaryPrescriptionOrigId(Optional.ofNullable(model.getSecondaryPrescription())
						.map(FXRevisionableEntity::getOrigId))
				.note(Optional.ofNullable(model.getComment()).filter(s -> !s.isBlank()))
				.addAllAttachments(model.getAttachmentsValue().stream().map(this::mapAttachment).toList())
				.build();

		sendClaim(() -> injector.getInstance(AgreementServiceV2.class).claimAsk(patient, eAgreement.getResourceId(), claimAsk));
	}

	private void sendClaimExtend() {
		// An extension always starts the day after the current end date. For example, an end on
		// day D gives a start on D+1, crossing month ends as LocalDate does.
		Date endDate = eAgreement.getEndDate()
				.orElseThrow(() -> new IllegalStateException(
						"approved eagreements without end date should not be possible"));

		LocalDate startDate = toLocalDate(endDate).plusDays(1);
		ClaimExtendResource claimExtend = ImmutableClaimExtendResource.builder()
				.startDate(startDate)
				.note(Optional.ofNullable(model.getComment()).filter(s -> !s.isBlank()))
				.addAllAttachments(model.getAttachmentsValue().stream().map(this::mapAttachment).toList())
				.prescriptionOrigId(model.getPrimaryPrescription().getOrigId())
				.build();

		sendClaim(() -> injector.getInstance(AgreementServiceV2.class).claimExtend(patient, eAgreement.getResourceId(), claimExtend));
	}

	private void sendClaimArgue() {
		// Unlike ask and extend, both prescriptions are optional when arguing.
		ClaimArgueResource claimArgue = ImmutableClaimArgueResource.builder()
				.note(Optional.ofNullable(model.getComment()).filter(s -> !s.isBlank()))
				.addAllAttachments(model.getAttachmentsValue().stream().map(this::mapAttachment).toList())
				.prescriptionOrigId(Optional.ofNullable(model.getPrimaryPrescription())
						.map(FXRevisionableEntity::getOrigId))
				.secondaryPrescriptionOrigId(Optional.ofNullable(model.getSecondaryPrescription())
						.map(FXRevisionableEntity::getOrigId))
				.build();

		sendClaim(() -> injector.getInstance(AgreementServiceV2.class).claimArgue(patient, eAgreement.getResourceId(), claimArgue));
	}

	private void sendClaim(Supplier<EAgreement> claimSender) {
		// Attachment files are read while the resource is built, before this point, so a read
		// failure propagates from onSend without disabling the view.
		setViewDisable(true);
		doAsync(claimSender::get, (eAgreement) -> {
					setViewDisable(false);
					// The returned agreement becomes the current one before clear, so the form
					// resets against it. Listeners receive the unmapped result.
					this.eAgreement = injector.getInstance(FXEAgreementMapper.class).map(eAgreement);
					clear();
					listeners.forEach(l -> l.onClaimSent(eAgreement));
				}, throwable -> {
					LOG.log(Level.SEVERE, "Error while sending claim", throwable);
					listeners.forEach(ClaimControllerListener::onClaimSentFailed);
					// A payer REJECT gets a localized reject message followed by the payer's own
					// text. Any other failure shows the throwable's message.
					if (throwable instanceof PayerException payerException && isReject(
							payerException)) {
						dialogs.message(getMessageForLanguage("physio.agreement.eagreement.edit.reject.message", patient.getRecordLanguage()) + "\n\n" + payerException.getPayerErrorMessage().getMessage(),
								getMessageForLanguage("physio.agreement.eagreement.edit.reject.title", patient.getRecordLanguage()),
								PIXELS_650);
					} else {
						dialogs.message(throwable.getMessage(), getMessageForLanguage("physio.agreement.eagreement.edit.claim.error.title",
																					patient.getRecordLanguage()),
															   false, null);
					}
					setViewDisable(false);
				}
		);
	}

	private static boolean isReject(PayerException payerException) {
		// Case-insensitive match of the payer code against the REJECT constant name.
		return payerException.getPayerErrorMessage().getCode().equalsIgnoreCase(PayerExceptionCodes.REJECT.name());
	}

	private AttachmentResource mapAttachment(Attachment attachment) {
		byte[] content;
		try {
			// The whole file is loaded into memory. An IOException is rethrown unchecked, which
			// aborts building the claim.
			content = Files.readAllBytes(attachment.getPath());
		} catch (IOException e) {
			throw new UncheckedIOException("Could not read attachment data", e);
		}
		return ImmutableAttachmentResource.builder()
				.type(attachment.getType())
				.filename(attachment.getName())
				.title(Optional.ofNullable(attachment.getTitle()))
				.content(content)
				.build();
	}

	/**
	 * Empty when no agreement is set or its approach resource id matches none of the patient's
	 * health approaches.
	 */
	private Optional<FXPhysioApproach> getPhysioApproach() {
		if (eAgreement == null) {
			return Optional.empty();
		}
		return EAgreementUtils.getPhysioApproachOptional(
				context.getPatientContext(patient).getHealthApproaches(),
				eAgreement.getPhysioApproachResourceId());
	}

	private void prefillPrescription() {
		if (claimType == null) {
			return;
		}
		// Argue has no case, so it gets no prefill.
		switch (claimType) {
			case Ask -> {
				prefillPrimaryPrescriptionForClaimAsk();
				prefillSecondaryPrescriptionForClaimAsk();
			}
			case Extend -> prefillPrimaryPrescriptionForClaimExtend();
		}
	}

	private void prefillPrimaryPrescriptionForClaimAsk() {
		// Fills the primary prescription only when it is empty. The first FIRST_APPLICATION
		// prescription found by the approach lookup is used, in service order.
		if (claimType != ClaimType.Ask || model == null || model.getPrimaryPrescription() != null) {
			return;
		}
		getPhysioApproach()
				.ifPresent(physioApproach -> {
					doAsync(() -> injector
									.getInstance(PhysioPrescriptionService.class)
									.findByPhysioApproach(patient, physioApproach),
							(prescriptions) -> {
								prescriptions.stream()
										.filter(pp -> pp.getApplicationType() == ApplicationType.FIRST_APPLICATION)
										.findFirst()
										.ifPresent(model::setPrimaryPrescription);
							});
				});
	}

	private void prefillSecondaryPrescriptionForClaimAsk() {
		if (claimType != ClaimType.Ask || model == null || model.getSecondaryPrescription() != null) {
			return;
		}
		// Nothing to derive a secondary prescription from without a matching agreement.
		if (previousAgreementsOfSameType.isEmpty()) {
			return;
		}
		// Takes the matching agreement with the latest start date; an agreement without a start
		// date makes orElseThrow fail. Its approach then picks the first FIRST_APPLICATION
		// prescription from the cached list.
		previousAgreementsOfSameType.stream()
				.max(comparing(agreement -> agreement.getStartDate().orElseThrow()))
				.flatMap(this::getPrescriptionForSamePhysioApproach)
				.ifPresent(model::setSecondaryPrescription);
	}

	private Optional<FXPhysioPrescription> getPrescriptionForSamePhysioApproach(EAgreement previousAgreement) {
		return prescriptions.stream()
				.filter(pp -> pp.getApplicationType() == ApplicationType.FIRST_APPLICATION)
				.filter(prescription -> prescription.getPhysioApproach().getResourceId().equals(
						previousAgreement.getPhysioApproachResourceId()))
				.findFirst();
	}

	private void prefillPrimaryPrescriptionForClaimExtend() {
		if (claimType != ClaimType.Extend || model.getPrimaryPrescription() != null) {
			return;
		}
		// For an extension, the newest prescription with sessions left is preselected, whatever
		// its approach.
		prescriptions.stream()
				.filter(p -> p.getUsedSessions() < p.getSessions())
				.sorted(byNewestPrescriptionFirst)
				.findFirst()
				.ifPresent(model::setPrimaryPrescription);
	}

	private void setPreviousAgreementsOfSameType(List<EAgreement> previousAgreementsOfSameType) {
		// Stored before the view refresh so the secondary filter reads the new list.
		this.previousAgreementsOfSameType = previousAgreementsOfSameType;
		if (isActive()) {
			view.setSecondaryPrescriptionOptions(filterSecondaryPrescriptions(prescriptions));
		}
		// An empty list or another claim type leaves the current secondary choice alone.
		if (!previousAgreementsOfSameType.isEmpty() && claimType == ClaimType.Ask) {
			prefillSecondaryPrescriptionForClaimAsk();
		}
	}

	private AgreementType getAgreementType() {
		FXPhysioApproach physioApproach = getPhysioApproach()
				.orElseThrow(() -> new IllegalStateException("No physio approach found"));
		// Case-insensitive here, unlike the visibility check. For normalpathology the series picks
		// the type: ONE gives COMMON_1 and MORE_THAN_ONE gives COMMON_2_AND_MORE. A null series
		// throws.
		if (physioApproach.getPhysioPathology().getCode().equalsIgnoreCase("normalpathology")) {
			return switch (model.getPathologySeries().getValue()) {
				case ONE -> PHYSIOTHERAPY_COMMON_1;
				case MORE_THAN_ONE -> PHYSIOTHERAPY_COMMON_2_AND_MORE;
			};
		}
		// Other pathologies derive their type from the pathology and situation code.
		return EAgreementUtils.getAgreementType(physioApproach.getPhysioPathology(), physioApproach.getPhysioPathologySituationCode());
	}

	private void onHealthApproachesChanged(ObservableValue<? extends ObservableList<FXHealthApproach>> observable,
										   ObservableList<FXHealthApproach> oldValue,
										   ObservableList<FXHealthApproach> newValue) {
		// Approach changes can alter pathology-series visibility and make a prescription prefill
		// possible, so both are recomputed.
		if (eAgreement != null) {
			setPathologySeriesVisible(eAgreement);
		}
		prefillPrescription();
	}
}

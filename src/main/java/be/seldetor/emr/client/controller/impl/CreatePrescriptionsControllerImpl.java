/*
 * Runs the prescription-writing screen by owning four child controllers: the prescription builder,
 * the create-medication form, the prescription preview and the monitoring overview. It listens to
 * all of them and to the view, and uses ActiveControllerHelper to switch which child is shown.
 * Medication entries start in the builder and may pass through monitoring or evaluation and the
 * create-medication form. They leave as prescriptions, saved medication entries or proposals,
 * through service calls chained with doAsync, and each finishing path resets the children and
 * notifies CreatePrescriptionsControllerListener. Shared mutable state ties the handlers together:
 * linked health approaches, pending monitoring entries, evaluation request counters, the repeat
 * queue, and the entry being edited with its clone. setPatient must run before anything is
 * created, and reset clears this state.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CreateMedicationController;
import be.seldetor.emr.client.controller.CreateMedicationControllerListener;
import be.seldetor.emr.client.controller.CreatePrescriptionsController;
import be.seldetor.emr.client.controller.CreatePrescriptionsControllerListener;
import be.seldetor.emr.client.controller.MedicationMonitoringOverviewController;
import be.seldetor.emr.client.controller.MedicationMonitoringOverviewControllerListener;
import be.seldetor.emr.client.controller.PrescriptionBuilderController;
import be.seldetor.emr.client.controller.PrescriptionBuilderControllerListener;
import be.seldetor.emr.client.controller.PrescriptionPreviewController;
import be.seldetor.emr.client.controller.PrescriptionPreviewControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HelenaException;
import be.seldetor.emr.client.service.HelenaService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.MedicationEntryService;
import be.seldetor.emr.client.service.MedicationEvaluationException;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.PrescriptionService;
import be.seldetor.emr.client.service.PrinterService;
import be.seldetor.emr.client.service.proposal.ProposalService;
import be.seldetor.emr.client.utils.CreatePrescriptionHelper;
import be.seldetor.emr.client.utils.FXMedicationUtility;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.CreatePrescriptionsView;
import be.seldetor.emr.client.view.CreatePrescriptionsViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.javafx.medication.MedicationData;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.chapterIV.ChapterIVAskRequestType;
import be.seldetor.emr.common.enums.management.PrescriptionPreferenceType;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.exceptions.AccessDeniedException;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.lookup.AdministrationRoute;
import be.seldetor.emr.common.lookup.AdministrationUnit;
import be.seldetor.emr.common.lookup.Paragraph;
import be.seldetor.emr.common.lookup.Periodicity;
import be.seldetor.emr.common.utils.FileUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXChapterIVAskResponseWrapper;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringRequest;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponse;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPrescription;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.logging.Level;
import java.util.stream.Collectors;

import javafx.beans.InvalidationListener;
import javafx.beans.value.ChangeListener;
import javafx.collections.ObservableList;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;

/**
 * Acts as the listener of its own view and of every child controller, so child events arrive here
 * and this class decides which child becomes active next.
 */
public class CreatePrescriptionsControllerImpl extends ControllerWithListenersImpl<CreatePrescriptionsControllerListener>
		implements
		CreatePrescriptionsController,
		CreatePrescriptionsViewListener,
		PrescriptionBuilderControllerListener,
		CreateMedicationControllerListener,
		PrescriptionPreviewControllerListener,
		MedicationMonitoringOverviewControllerListener {

	private final CreatePrescriptionsView createPrescriptionsView;
	private final PrescriptionBuilderController prescriptionBuilderController;
	private final CreateMedicationController createMedicationController;
	private final PrescriptionPreviewController prescriptionPreviewController;
	private final MedicationMonitoringOverviewController medicationMonitoringOverviewController;
	private final ActiveControllerHelper activeControllerHelper;
	private final SubContactBehaviourHelper subContactBehaviourHelper;
	private final CreatePrescriptionHelper createPrescriptionHelper;
	private final HostServicesDelegate hostServicesDelegate;

	/**
	 * Keyed through FXMedicationEntry's equals/hashCode, unlike the identity maps below. It is
	 * filled only when the form saves in prescription mode and is read when prescriptions or
	 * medication entries are created. It is cleared after every finished action, on cancel and on
	 * reset.
	 */
	private final Map<FXMedicationEntry, Collection<FXHealthApproach>> linkedHealthApproaches = new HashMap<>();

	/**
	 * Entries whose monitoring or evaluation result still has to be shown in the overview; index 0
	 * is the one on screen. add does not check for duplicates, and remove drops only the first
	 * occurrence.
	 */
	private final List<FXMedicationEntry> pendingMedicationEntries = new ArrayList<>();
	/**
	 * Identity maps, so two distinct entry objects that are equal (such as an entry and its clone)
	 * keep separate evaluations and request numbers.
	 */
	private final Map<FXMedicationEntry, JsonNode> medicationEvaluations = new IdentityHashMap<>();
	/**
	 * Request number of the most recent evaluation started for each entry; callbacks carrying an
	 * older number for that entry are dropped.
	 */
	private final Map<FXMedicationEntry, Integer> medicationEvaluationRequests = new IdentityHashMap<>();
	/**
	 * Global evaluation counter: the first request gets 1, the next 2, and so on. A callback only
	 * updates the UI when its number still equals this value, meaning no newer evaluation of any
	 * entry has started since.
	 */
	private int medicationEvaluationRequest;
	/**
	 * Repeated entries waiting to be monitored one at a time; isProcessingQueue keeps a second
	 * monitoring call from starting while one is in flight.
	 */
	private final Queue<FXMedicationEntry> medicationEntriesToMonitorQueue = new ConcurrentLinkedQueue<>();

	private FXPatient patient;
	/**
	 * The original entry from the builder that the form is editing; the form works on
	 * editMedicationEntryClone, so cancelling leaves this original untouched. On save it is passed
	 * to the builder as the entry to replace.
	 */
	private FXMedicationEntry editMedicationEntry;
	private FXMedicationEntry editMedicationEntryClone;

	/**
	 * These three listeners are attached to the original's properties and copy paragraph, chapter
	 * IV and monitoring changes onto the clone, so updates made to the original while the form is
	 * open reach the form. They dereference the clone, so setEditMedicationEntry attaches them
	 * only while a clone exists.
	 */
	private final ChangeListener<ObservableList<Paragraph>> paragraphsChangeListener =
			(observable, oldValue, newValue) -> getEditMedicationEntryClone().getMedication().setParagraphs(newValue);
	private final ChangeListener<FXChapterIVAskResponseWrapper> chapterIVAskResponseWrapperChangeListener =
			(observable, oldValue, newValue) -> getEditMedicationEntryClone().getMedication().setChapterIVResponseWrapper(newValue);
	private final ChangeListener<FXMedicationMonitoringResponse> medicationMonitoringResponseChangeListener =
			(observable, oldValue, newValue) -> getEditMedicationEntryClone().setMonitoringResponse(newValue);
	/**
	 * In createMedication this chooses between linking the current sub-contact and updating linked
	 * health approaches.
	 */
	private boolean isFromContactScreen;
	/**
	 * True in the add and integrate flows, where the form must open for the entry once monitoring
	 * finishes. False while editing details and after save or cancel. setCreateMedication also
	 * uses it to drive the form's back button.
	 */
	private boolean isCreateMedication;
	/**
	 * Fires on any change of the online state and re-monitors every builder entry plus the form's
	 * current model with fromMedicationAdd false, so results are refreshed without navigating. The
	 * form's model is first appended to the list returned by the builder's getModel if that list
	 * lacks it.
	 */
	private final InvalidationListener monitorMedicationChangeListener = observable -> {
		final List<FXMedicationEntry> medicationEntries = getPrescriptionBuilderController().getModel();
		final FXMedicationEntry createMedicationModel = getCreateMedicationController().getModel();
		if(createMedicationModel != null && !medicationEntries.contains(createMedicationModel)) {
			medicationEntries.add(createMedicationModel);
		}
		if(CollectionUtils.isNotEmpty(medicationEntries)) {
			medicationEntries.forEach(m -> monitorMedication(m, false));
		}
	};
	/**
	 * Set while one queued entry is being monitored; cleared by continueProcessingMonitorQueue and
	 * clearQueue.
	 */
	private boolean isProcessingQueue;
	/**
	 * Taken from the patient's record language in setPatient. It picks the chronic pain PDF and
	 * the access-denied dialog text.
	 */
	private Language language;

	/**
	 * Registers itself with all four children at construction rather than on activate, so child
	 * events reach this controller even while it is inactive. ActiveControllerHelper is created
	 * last because it receives this instance.
	 */
	@Inject
	public CreatePrescriptionsControllerImpl(
			final Injector injector,
			final LocalContext context,
			final Dialogs dialogs,
			final CreatePrescriptionsView createPrescriptionsView,
			final PrescriptionBuilderController prescriptionBuilderController,
			final CreateMedicationController createMedicationController,
			final PrescriptionPreviewController prescriptionPreviewController,
			final MedicationMonitoringOverviewController medicationMonitoringOverviewController,
			final SubContactBehaviourHelper subContactBehaviourHelper,
			final CreatePrescriptionHelper createPrescriptionHelper,
			final HostServicesDelegate hostServicesDelegate) {
		super(injector, context, dialogs, createPrescriptionsView);

		this.createPrescriptionsView = createPrescriptionsView;
		this.prescriptionBuilderController = prescriptionBuilderController;
		this.createMedicationController = createMedicationController;
		this.prescriptionPreviewController = prescriptionPreviewController;
		this.medicationMonitoringOverviewController = medicationMonitoringOverviewController;
		this.subContactBehaviourHelper = subContactBehaviourHelper;
		this.createPrescriptionHelper = createPrescriptionHelper;
		this.hostServicesDelegate = hostServicesDelegate;
		this.prescriptionBuilderController.addListener(this);
		this.createMedicationController.addListener(this);
		this.prescriptionPreviewController.addListener(this);
		this.medicationMonitoringOverviewController.addListener(this);
		this.activeControllerHelper = new ActiveControllerHelper(this);
	}

	/**
	 * The order matters: restore the view's disabled state, listen to and attach the view, and
	 * watch the online state. Then make the builder the active child, and finally re-run
	 * monitoring in case the form was left open in the create flow. deactivate undoes these steps
	 * in reverse.
	 */
	@Override
	public void activate() {
		super.activate();

		updateViewDisable(isViewDisable());
		createPrescriptionsView.addListener(this);
		createPrescriptionsView.attach();
		context.onlineProperty().addListener(monitorMedicationChangeListener);
		activeControllerHelper.initActiveController(prescriptionBuilderController);
		activeControllerHelper.activateActiveController();

		reloadMedicationMonitoring();
	}

	/**
	 * The online listener is removed first so no monitoring starts during teardown; the view is
	 * left enabled by passing false.
	 */
	@Override
	public void deactivate() {
		context.onlineProperty().removeListener(monitorMedicationChangeListener);
		activeControllerHelper.deactivateActiveController();
		createPrescriptionsView.detach();
		createPrescriptionsView.removeListener(this);
		updateViewDisable(false);

		super.deactivate();
	}

	/**
	 * The builder's model is the list that monitoring and evaluation read as the "other" entries
	 * of a request.
	 */
	@Override
	public void setModel(final List<FXMedicationEntry> medicationEntries) {
		prescriptionBuilderController.setModel(medicationEntries);
	}

	/**
	 * With PREVIEW_AND_PRINT nothing is created yet. The preview is shown, and creation waits for
	 * onCreateAndPrintPreviewedPrescriptions, which then uses ONLY_PRINT. Every other preference
	 * creates the generated prescriptions at once.
	 */
	@Override
	public void onCreatePrescriptions(final List<FXMedicationEntry> medicationEntries, final PrescriptionPreferenceType prescriptionPreferenceType) {
		assert prescriptionPreferenceType != null;

		final FXPatient patient = getPatient();
		final List<FXPrescription> generatedPrescriptions = createPrescriptionHelper.generatePrescriptions(patient, medicationEntries);
		if(prescriptionPreferenceType == PrescriptionPreferenceType.PREVIEW_AND_PRINT) {
			prescriptionPreviewController.setModel(generatedPrescriptions);
			activeControllerHelper.activateController(prescriptionPreviewController);
		} else {
			createPrescriptions(generatedPrescriptions, prescriptionPreferenceType);
		}
	}

	@Override
	public void onCreateMedicationEntries(final List<FXMedicationEntry> medicationEntries) {
		createMedication(medicationEntries);
	}

	@Override
	public void onCreateProposal(final List<FXMedicationEntry> medicationEntries) {
		createProposals(medicationEntries);
	}

	/**
	 * Marks the create flow first, so that once monitoring completes the form opens for the new
	 * entry.
	 */
	@Override
	public void onMedicationAdd(final FXMedicationEntry medicationEntry) {
		setCreateMedication(true);
		monitorMedication(medicationEntry, true);
	}

	/**
	 * Clears the create flag (which shows the back button) and hands the form a clone of the entry
	 * via setEditMedicationEntry, then validates the form once it is the active child.
	 */
	@Override
	public void onEditDetails(final FXMedicationEntry medicationEntry) {
		setCreateMedication(false);
		setEditMedicationEntry(medicationEntry);
		activeControllerHelper.activateController(createMedicationController);
		createMedicationController.validate();
	}

	/**
	 * Monitors the switched entry as if just added; the create flag is left as it was, so whether
	 * the form opens afterwards depends on the current flow.
	 */
	@Override
	public void onMedicationSwitch(final FXMedicationEntry newMedicationEntry) {
		monitorMedication(newMedicationEntry, true);
		prescriptionBuilderController.loadParagraphs(newMedicationEntry);
	}

	@Override
	public void onCancel() {
		resetLinkedHealthApproaches();
		listeners.forEach(CreatePrescriptionsControllerListener::onCancel);
	}

	/**
	 * Clears the evaluation maps but not medicationEvaluationRequest. Numbers therefore keep
	 * rising, and any evaluation callback still in flight finds no entry in
	 * medicationEvaluationRequests and is dropped by isLatestEvaluationOf.
	 */
	@Override
	public void reset() {
		// Reset children first.
		prescriptionBuilderController.reset();
		createMedicationController.reset();
		prescriptionPreviewController.reset();
		medicationMonitoringOverviewController.reset();
		medicationEvaluations.clear();
		medicationEvaluationRequests.clear();

		// Reset myself
		clearQueue();
		resetLinkedHealthApproaches();
		// Passes null to the builder as its model.
		setModel(null);
		activeControllerHelper.deactivateActiveController();
		activeControllerHelper.reset();
	}

	/**
	 * The preview is cleared before creation, and the previewed prescriptions are always created
	 * and printed as ONLY_PRINT.
	 */
	@Override
	public void onCreateAndPrintPreviewedPrescriptions(final List<FXPrescription> prescriptions) {
		prescriptionPreviewController.setModel(null);
		createPrescriptions(prescriptions, PrescriptionPreferenceType.ONLY_PRINT);
	}

	/**
	 * Nothing is created; the generated prescriptions are discarded and the builder is shown
	 * again.
	 */
	@Override
	public void onPreviewCancel() {
		prescriptionPreviewController.setModel(null);
		activeControllerHelper.activateController(prescriptionBuilderController);
	}

	@Override
	public void onParagraphSelected(final FXMedicationEntry medicationEntry, final Paragraph paragraph) {
		listeners.forEach(l -> l.onParagraphSelected(medicationEntry, paragraph));
	}

	@Override
	public void onAskTypeSelected(final FXMedicationEntry medicationEntry, final ChapterIVAskRequestType askType) {
		listeners.forEach(l -> l.onAskTypeSelected(medicationEntry, askType));
	}

	/**
	 * In prescription mode the saved entry stays local. Its health approaches are recorded, it
	 * replaces the edited original in the builder (the original is null when a new entry was
	 * added), and the builder is shown. Otherwise the entry is saved at once through
	 * createMedication. Both paths detach the clone listeners at the end.
	 */
	@Override
	public void onMedicationSave(final FXMedicationEntry medicationEntry, final Collection<FXHealthApproach> selectedHealthApproaches,
			final boolean isPrintChronicPainDocument, final boolean isPrescriptionMode) {
		if(isPrescriptionMode) {
			setCreateMedication(false);
			linkedHealthApproaches.put(medicationEntry, selectedHealthApproaches);
			prescriptionBuilderController.addMedicationEntry(getEditMedicationEntry(), medicationEntry, selectedHealthApproaches);
			prescriptionBuilderController.setPrintChronicPainDocument(isPrintChronicPainDocument);
			createMedicationController.setModel(null);
			activeControllerHelper.activateController(prescriptionBuilderController);
		} else {
			createMedicationController.setModel(null);
			createMedication(Collections.singletonList(medicationEntry));
		}
		setEditMedicationEntry(null);
	}

	/**
	 * Detaches the clone listeners and drops the form's model, so edits made on the clone are
	 * discarded and the original stays as it was.
	 */
	@Override
	public void onMedicationCancel(final FXMedicationEntry medicationEntry) {
		setEditMedicationEntry(null);
		setCreateMedication(false);
		createMedicationController.setModel(null);
		activeControllerHelper.activateController(prescriptionBuilderController);
	}

	/**
	 * Opens the overview in preview-only mode. If the overview is already active, the entry only
	 * waits in the pending list and is shown after the current one is continued.
	 */
	@Override
	public void onTheramidResponseClicked(final FXMedicationEntry medicationEntry) {
		pendingMedicationEntries.add(medicationEntry);
		openMedicationMonitoring(true);
	}

	/**
	 * Removes the acknowledged entry and shows the next pending one if any. For example, with A
	 * and B pending, continuing A shows B. Continuing B then opens the form with B in the create
	 * flow, or returns to the builder otherwise.
	 */
	@Override
	public void onMonitoringContinue(final FXMedicationEntry medicationEntry) {
		pendingMedicationEntries.remove(medicationEntry);
		if(CollectionUtils.isNotEmpty(pendingMedicationEntries)) {
			medicationMonitoringOverviewController.setModel(pendingMedicationEntries.get(0));
			setOverviewEvaluation(pendingMedicationEntries.get(0));
		} else if(isCreateMedication()) {
			medicationMonitoringOverviewController.setModel(null);
			createMedicationController.setModel(medicationEntry);
			activeControllerHelper.activateController(createMedicationController);
		} else {
			medicationMonitoringOverviewController.setModel(null);
			activeControllerHelper.activateController(prescriptionBuilderController);
		}
	}

	/**
	 * Drops every pending entry, including ones not yet shown, and returns to the builder.
	 */
	@Override
	public void onMonitoringCancel() {
		pendingMedicationEntries.clear();
		medicationMonitoringOverviewController.setModel(null);
		activeControllerHelper.activateController(prescriptionBuilderController);
	}

	@Override
	public void onPrintChronicPainDocumentChanged(final Boolean selected) {
		createMedicationController.setPrintChronicPainDocument(selected);
	}

	@Override
	public void onMedicationStopSaved() {
		listeners.forEach(CreatePrescriptionsControllerListener::onMedicationStopSaved);
	}

	@Override
	public void onCreatePrescriptionTypeSelected(final boolean selected) {
		createMedicationController.setPrescriptionModeEnabled(selected);
	}

	/**
	 * All repeated entries are queued and monitored one after another rather than all at once.
	 */
	@Override
	public void onMedicationRepeated(final List<FXMedicationEntry> medicationEntries) {
		medicationEntriesToMonitorQueue.addAll(medicationEntries);
		processMonitoringQueue();
	}

	@Override
	public void repeatMedication(final List<FXMedicationEntry> medicationEntries) {
		prescriptionBuilderController.repeatMedication(medicationEntries);
	}

	@Override
	public void setAmounts(final List<Integer> amounts) {
		createMedicationController.setAmounts(amounts);
	}

	@Override
	public void setPeriodicities(final List<Periodicity> periodicities) {
		createMedicationController.setPeriodicities(periodicities);
		prescriptionBuilderController.setPeriodicities(periodicities);
	}

	@Override
	public void setAdministrationUnits(final List<AdministrationUnit> administrationUnits) {
		createMedicationController.setAdministrationUnits(administrationUnits);
		prescriptionBuilderController.setAdministrationUnits(administrationUnits);
	}

	@Override
	public void setAdministrationRoutes(final List<AdministrationRoute> administrationRoutes) {
		createMedicationController.setAdministrationRoutes(administrationRoutes);
	}

	@Override
	public void setMedicationSuggestion(final String suggestion) {
		prescriptionBuilderController.setMedicationSuggestion(suggestion);
	}

	/**
	 * Turns off prescription mode on the form before monitoring; monitoring then opens the form as
	 * in the add flow.
	 */
	@Override
	public void integrateMedication(final FXMedicationEntry medicationEntry) {
		setCreateMedication(true);
		createMedicationController.setPrescriptionModeEnabled(false);
		monitorMedication(medicationEntry, true); // shows the create medication form afterwards
	}

	@Override
	public void integrateMedicationData(final MedicationData medicationData) {
		prescriptionBuilderController.integrateMedicationData(medicationData);
	}

	/**
	 * Read and written only on the paths that drive the monitoring queue.
	 */
	protected boolean isProcessingQueue() {
		return isProcessingQueue;
	}

	protected void setProcessingQueue(final boolean isProcessingQueue) {
		this.isProcessingQueue = isProcessingQueue;
	}

	protected Language getLanguage() {
		return language;
	}

	protected void setLanguage(final Language language) {
		this.language = language;
	}

	protected PrescriptionBuilderController getPrescriptionBuilderController() {
		return prescriptionBuilderController;
	}

	protected CreateMedicationController getCreateMedicationController() {
		return createMedicationController;
	}

	/**
	 * Patient, Helena id and availability, and the health-approach links are captured before the
	 * async work, so later changes do not affect this run. Entries are collected once each, in
	 * prescription order, through a LinkedHashSet. The chain has three stages: local creation of
	 * entries and prescriptions, then sendToRecipe, then sendToHelena. Success goes to
	 * updateViewAndPrint.
	 */
	private void createPrescriptions(final List<FXPrescription> prescriptions, final PrescriptionPreferenceType preferenceType) {
		final FXPatient patient = getPatient();
		final String helenaId = context.getHelenaIdFor(patient);
		final boolean isHelenaAvailable = context.isHelenaAvailableFor(patient);
		final Map<FXMedicationEntry, Collection<FXHealthApproach>> linkedHealthApproaches = new HashMap<>(getLinkedHealthApproaches());
		final Set<FXMedicationEntry> medicationEntries = new LinkedHashSet<>();
		for(final FXPrescription prescription : prescriptions) {
			medicationEntries.addAll(prescription.getPrescriptionEntries().stream().map(pe -> pe.getMedicationEntry()).collect(Collectors.toList()));
		}
		setViewDisable(true);
		doAsync(() -> {
			// Entries without recorded links get an empty list, so their links are updated to
			// none.
			medicationEntries.forEach(m -> subContactBehaviourHelper.updateLinkedHealthApproaches(m, linkedHealthApproaches.getOrDefault(m, Collections.emptyList()), ContactType.PRESCRIPTION));
			for(final FXPrescription prescription : prescriptions) {
				// Each prescription gets the distinct union of its entries' approaches. For
				// example, entry A with h1 and h2 and entry B with h2 gives the prescription [h1,
				// h2].
				final List<FXHealthApproach> prescriptionLinkedHealthApproaches = prescription.getPrescriptionEntries()
						.stream()
						.map(p -> linkedHealthApproaches.getOrDefault(p.getMedicationEntry(), Collections.emptyList()))
						.flatMap(h -> h.stream())
						.distinct()
						.collect(Collectors.toList());
				subContactBehaviourHelper.updateLinkedHealthApproaches(prescription, prescriptionLinkedHealthApproaches, ContactType.PRESCRIPTION);
			}
			// The same list is passed to create and to mapIds together with create's result, so
			// both calls see the entries in one order.
			final List<FXMedicationEntry> medicationEntriesToCreate = new ArrayList<>(medicationEntries);
			final List<FXMedicationEntry> createdMedicationEntries = injector.getInstance(MedicationEntryService.class).create(patient, medicationEntriesToCreate);
			MapIdsVisitor.mapIds(medicationEntriesToCreate, createdMedicationEntries);
			return injector.getInstance(PrescriptionService.class).create(patient, prescriptions);
		}, createdPrescriptions -> doAsync(
				() -> sendToRecipe(createdPrescriptions, patient),
				fxPrescriptions -> doAsync(
						() -> sendToHelena(fxPrescriptions, patient, helenaId, isHelenaAvailable),
						helenaResult -> updateViewAndPrint(fxPrescriptions, preferenceType, patient),
						exception -> handleException(new HelenaException(exception.getLocalizedMessage(), exception), fxPrescriptions, preferenceType, patient)),
				exception -> handleException(exception, createdPrescriptions, preferenceType, patient)));
	}

	/**
	 * Runs only when online and the patient's INSS is non-empty; otherwise the input list is
	 * returned unchanged. The helper splits the list. Only the left part is sent, and the result
	 * lists the returned prescriptions first and the unsent ones after: 3 prescriptions with 2
	 * sent give the 2 returned plus the 1 untouched.
	 */
	private List<FXPrescription> sendToRecipe(final List<FXPrescription> prescriptions, final FXPatient patient) {
		if(context.isOnline() && StringUtils.isNotEmpty(patient.getPerson().getInss())) {
			final Pair<List<FXPrescription>, List<FXPrescription>> recipePair = createPrescriptionHelper.filterCreateOnRecipe(prescriptions);
			final List<FXPrescription> prescriptionsToRecipe = recipePair.getLeft();
			final List<FXPrescription> prescriptionsNotToRecipe = recipePair.getRight();
			final List<FXPrescription> prescriptionsFromRecipe = injector.getInstance(PrescriptionService.class).createAllOnRecipe(patient, prescriptionsToRecipe);
			final List<FXPrescription> allPrescriptions = new ArrayList<>();
			allPrescriptions.addAll(prescriptionsFromRecipe);
			allPrescriptions.addAll(prescriptionsNotToRecipe);
			return allPrescriptions;
		}
		return prescriptions;
	}

	/**
	 * Same split-and-merge as sendToRecipe, but the availability flag was captured when creation
	 * started while the online check happens now.
	 */
	private List<FXPrescription> sendToHelena(final List<FXPrescription> prescriptions, final FXPatient patient, final String helenaId,
			final boolean isHelenaAvailable) throws Exception {
		if(context.isOnline() && isHelenaAvailable) {
			final Pair<List<FXPrescription>, List<FXPrescription>> helenaPair = createPrescriptionHelper.filterCreateOnHelena(prescriptions);
			final List<FXPrescription> prescriptionsToHelena = helenaPair.getLeft();
			final List<FXPrescription> prescriptionsNotToHelena = helenaPair.getRight();
			final List<FXPrescription> prescriptionsFromHelena = injector.getInstance(HelenaService.class).sendPrescriptions(prescriptionsToHelena, patient, helenaId);
			final List<FXPrescription> allPrescriptions = new ArrayList<>();
			allPrescriptions.addAll(prescriptionsFromHelena);
			allPrescriptions.addAll(prescriptionsNotToHelena);
			return allPrescriptions;
		}
		return prescriptions;
	}

	/**
	 * Every branch still calls updateViewAndPrint with the prescriptions from the last stage that
	 * succeeded, so printing, reset and the created notification always happen. The branches
	 * differ only in logging and in the dialog or listener call. eHealth communication errors go
	 * to the listeners without being logged here.
	 */
	private void handleException(final Throwable exception, final List<FXPrescription> createdPrescriptions, final PrescriptionPreferenceType preferenceType,
			final FXPatient patient) {
		if(exception instanceof EHealthCommunicationException) {
			listeners.forEach(l -> l.onEHealthCommunicationException((EHealthCommunicationException) exception));
			updateViewAndPrint(createdPrescriptions, preferenceType, patient);
		} else if(exception instanceof UnsupportedOfflineException) {
			logException(exception, Level.WARNING);
			updateViewAndPrint(createdPrescriptions, preferenceType, patient);
		} else if(exception instanceof AccessDeniedException) {
			logException(exception, Level.WARNING);
			updateViewAndPrint(createdPrescriptions, preferenceType, patient);
			dialogs.messageKey("error.access.denied", null, getLanguage(), false, null);
		} else if(exception instanceof HelenaException) {
			// Helena returned an error
			logException(exception, Level.WARNING);
			updateViewAndPrint(createdPrescriptions, preferenceType, patient);
			// Shows a fixed localized Helena message rather than the wrapped exception's text; the
			// callback does nothing.
			dialogs.error(new HelenaException(I18NUtility.getMessage("Medical.privacyMgt.helena.error")), () -> {
			});
		} else {
			logException(exception, Level.WARNING);
			updateViewAndPrint(createdPrescriptions, preferenceType, patient);
			dialogs.error(exception, null, I18NUtility.getMessage("medication.recipe.unavailable"));
		}
	}

	/**
	 * The four ONLY_* preferences print, and the two PDF variants open the file instead of sending
	 * it to a printer. This must run before the builder reset below, because printPrescriptions
	 * reads the builder's chronic pain flag synchronously. Any other preference skips printing and
	 * only resets and notifies.
	 */
	private void updateViewAndPrint(final List<FXPrescription> prescriptions, final PrescriptionPreferenceType preferenceType, final FXPatient patient) {
		if(preferenceType == PrescriptionPreferenceType.ONLY_PRINT
				|| preferenceType == PrescriptionPreferenceType.ONLY_PRINT_HELENA
				|| preferenceType == PrescriptionPreferenceType.ONLY_PDF
				|| preferenceType == PrescriptionPreferenceType.ONLY_PDF_HELENA) {
			printPrescriptions(prescriptions, preferenceType == PrescriptionPreferenceType.ONLY_PDF || preferenceType == PrescriptionPreferenceType.ONLY_PDF_HELENA);
		}
		setViewDisable(false);
		resetLinkedHealthApproaches();
		prescriptionBuilderController.reset();
		createMedicationController.setPrintChronicPainDocument(false);
		activeControllerHelper.deactivateActiveController();
		activeControllerHelper.reset();
		listeners.forEach(l -> l.onPrescriptionsCreated(prescriptions, patient));
	}

	/**
	 * Only prescriptions whose getPrint is true are rendered. The async body uses the patient
	 * field as it is when the body runs, not a captured value. Nothing is passed to handle the
	 * result, which is null.
	 */
	private void printPrescriptions(final List<FXPrescription> prescriptions, final boolean printToPdf) {
		final boolean printChronicPainMedicationDocument = prescriptionBuilderController.isPrintChronicPainDocument();
		final Language language = getLanguage();
		final List<FXPrescription> printablePrescriptions = prescriptions.stream().filter(prescription -> prescription.getPrint()).collect(Collectors.toList());
		doAsync(() -> {
			final File prescriptionsFile;
			// Online, the Recipe PDF is merged into the output and printed with printLetter.
			// Offline, a plain prescriptions PDF is printed with printPrescription.
			if(context.isOnline()) {
				final File recipePdf = injector.getInstance(PrescriptionService.class).recipePdf(patient, printablePrescriptions);
				prescriptionsFile = injector.getInstance(PDFCreationService.class).createPrescriptionsWithRecipePdf(printablePrescriptions, recipePdf);
			} else {
				prescriptionsFile = injector.getInstance(PDFCreationService.class).createPrescriptions(printablePrescriptions);
			}
			if(prescriptionsFile != null) {
				if(printToPdf) {
					hostServicesDelegate.showDocument(prescriptionsFile);
				} else {
					if(context.isOnline()) {
						injector.getInstance(PrinterService.class).printLetter(prescriptionsFile);
					} else {
						injector.getInstance(PrinterService.class).printPrescription(prescriptionsFile);
					}
				}
			}
			// The chronic pain document is printed with printLetter even when the prescriptions
			// themselves went to PDF. The file name carries the current millis, and FR selects the
			// French resource while every other language gets the Dutch one.
			if(printChronicPainMedicationDocument) {
				final File painMedicationDoc = FileUtils.createTmpFile("chronic_pain_medication_doc" + System.currentTimeMillis(), ".pdf", true);
				if(language == Language.FR) {
					try(InputStream fileInputStream = getClass().getResourceAsStream("/pdfs/reimbursement_chronic_pain_medication_FR.pdf")) {
						FileUtils.copyInputStreamToFile(fileInputStream, painMedicationDoc);
					}
				} else {
					try(InputStream fileInputStream = getClass().getResourceAsStream("/pdfs/reimbursement_chronic_pain_medication_NL.pdf")) {
						FileUtils.copyInputStreamToFile(fileInputStream, painMedicationDoc);
					}
				}
				injector.getInstance(PrinterService.class).printLetter(painMedicationDoc);
			}
			return null;
		});
	}

	/**
	 * Health approaches are captured before the async work. From the contact screen, the current
	 * sub-contact is linked and any recorded approaches are ignored. Otherwise links are updated
	 * with FILE_UPDATE.
	 */
	private void createMedication(final List<FXMedicationEntry> medicationEntries) {
		final FXPatient patient = getPatient();
		final Map<FXMedicationEntry, Collection<FXHealthApproach>> linkedHealthApproaches = new HashMap<>(getLinkedHealthApproaches());
		setViewDisable(true);
		doAsync(() -> {
			if(isFromContactScreen()) {
				medicationEntries.forEach(m -> subContactBehaviourHelper.linkCurrentSubContact(m));
			} else {
				medicationEntries.forEach(m -> subContactBehaviourHelper.updateLinkedHealthApproaches(m, linkedHealthApproaches.getOrDefault(m, Collections.emptyList()),
						ContactType.FILE_UPDATE));
			}
			// Transient entries are created and persisted ones updated, and the result lists
			// created entries first, then updated ones. The separate-prescription flag is copied
			// from each input onto the service's returned entry.
			final List<FXMedicationEntry> result = new ArrayList<>(medicationEntries.size());
			final List<FXMedicationEntry> newMedicationEntries = medicationEntries.stream().filter(m -> m.isTransient()).collect(Collectors.toList());
			final List<FXMedicationEntry> medicationEntriesToUpdate = medicationEntries.stream().filter(m -> !m.isTransient()).collect(Collectors.toList());
			final MedicationEntryService medicationService = injector.getInstance(MedicationEntryService.class);
			final List<FXMedicationEntry> createdMedicationEntries = medicationService.create(patient, newMedicationEntries);
			final List<FXMedicationEntry> updatedMedicationEntries = medicationService.update(patient, medicationEntriesToUpdate);
			copyTransientSeparatePrescriptionField(newMedicationEntries, createdMedicationEntries);
			copyTransientSeparatePrescriptionField(medicationEntriesToUpdate, updatedMedicationEntries);
			result.addAll(createdMedicationEntries);
			result.addAll(updatedMedicationEntries);
			return result;
		}, entries -> {
			setViewDisable(false);

			// The chronic pain flag is read before the builder reset so listeners receive the
			// value that was chosen.
			final boolean printChronicPainMedication = prescriptionBuilderController.isPrintChronicPainDocument();
			resetLinkedHealthApproaches();
			prescriptionBuilderController.reset();

			activeControllerHelper.deactivateActiveController();
			activeControllerHelper.reset();
			listeners.forEach(l -> l.onMedicationEntriesCreated(entries, printChronicPainMedication, patient));
		});
	}

	/**
	 * On success the screen resets and listeners are told that proposals were created; the service
	 * result is not used.
	 */
	private void createProposals(final List<FXMedicationEntry> medicationEntries) {
		final FXPatient patient = getPatient();
		setViewDisable(true);
		doAsync(() -> {
			injector.getInstance(ProposalService.class).createProposals(patient, medicationEntries);
			return null;
		}, nothing -> {
			setViewDisable(false);
			resetLinkedHealthApproaches();
			prescriptionBuilderController.reset();
			activeControllerHelper.deactivateActiveController();
			activeControllerHelper.reset();
			listeners.forEach(l -> l.onProposalsCreated());
		});
	}

	/**
	 * Pairs entries by position, so it relies on the service returning one entry per input in the
	 * same order. The assert only runs with assertions enabled. For example, source [A, B] and
	 * target [A', B'] copies A's flag to A' and B's to B'.
	 */
	private void copyTransientSeparatePrescriptionField(final List<FXMedicationEntry> sourceMedicationEntries, final List<FXMedicationEntry> targetMedicationEntries) {
		assert sourceMedicationEntries.size() == targetMedicationEntries.size();
		for(int i = 0; i < sourceMedicationEntries.size(); i++) {
			targetMedicationEntries.get(i).setSeperatePrescription(sourceMedicationEntries.get(i).getSeperatePrescription());
		}
	}

	private FXPatient getPatient() {
		return patient;
	}

	/**
	 * Propagates the patient to all four children. The language is updated only for a non-null
	 * patient, so null keeps the previous language.
	 */
	@Override
	public void setPatient(final FXPatient patient) {
		this.patient = patient;
		prescriptionBuilderController.setPatient(patient);
		createMedicationController.setPatient(patient);
		prescriptionPreviewController.setPatient(patient);
		medicationMonitoringOverviewController.setPatient(patient);
		if(patient != null) {
			setLanguage(context.getPatientContext(patient).getRecordLanguage());
		}
	}

	private boolean isFromContactScreen() {
		return isFromContactScreen;
	}

	/**
	 * Also propagated to the builder and the form, which keep their own copy.
	 */
	@Override
	public void setFromContactScreen(final boolean isFromContactScreen) {
		this.isFromContactScreen = isFromContactScreen;
		prescriptionBuilderController.setFromContactScreen(isFromContactScreen);
		createMedicationController.setFromContactScreen(isFromContactScreen);
	}

	private Map<FXMedicationEntry, Collection<FXHealthApproach>> getLinkedHealthApproaches() {
		return linkedHealthApproaches;
	}

	private void resetLinkedHealthApproaches() {
		linkedHealthApproaches.clear();
	}

	/**
	 * Also clears the processing flag, so a later queued entry can start even while an earlier
	 * call is still in flight.
	 */
	private void clearQueue() {
		medicationEntriesToMonitorQueue.clear();
		setProcessingQueue(false);
	}

	/**
	 * The flag must be cleared before processMonitoringQueue, which otherwise returns at once
	 * while it is set.
	 */
	private void continueProcessingMonitorQueue() {
		setProcessingQueue(false);
		processMonitoringQueue();
	}

	/**
	 * Monitors one entry per call. When the evaluation feature flag is on, the polled entry is
	 * dropped without monitoring and the recursion moves on, so the whole queue drains at once.
	 * Otherwise the request holds the entry plus a copy of the builder model without it.
	 */
	private void processMonitoringQueue() {
		if(!medicationEntriesToMonitorQueue.isEmpty() && !isProcessingQueue()) {
			setProcessingQueue(true);
			final FXMedicationEntry medicationEntry = medicationEntriesToMonitorQueue.poll();
			if(context.isFeatureFlagEnabled("emrserver.health.medication.monitoring")) {
				continueProcessingMonitorQueue();
				return;
			}
			final FXMedicationMonitoringRequest request = new FXMedicationMonitoringRequest();
			request.setMedicationEntry(medicationEntry);
			final List<FXMedicationEntry> allMedicationEntries = new ArrayList<>(prescriptionBuilderController.getModel());
			allMedicationEntries.remove(medicationEntry);
			request.setOtherMedicationEntries(allMedicationEntries);
			final FXPatient patient = medicationEntry.getPatient();
			doAsync(
					() -> injector.getInstance(MedicationEntryService.class).monitorMedicationEntry(patient, request),
					response -> {
						medicationEntry.setMonitoringResponse(response);
						continueProcessingMonitorQueue();
					},
					exception -> {
						LOG.log(Level.WARNING, "Exception during monitoring.", exception);
						final FXMedicationMonitoringResponse response = new FXMedicationMonitoringResponse();
						response.setErrorMessage(exception.getLocalizedMessage());
						response.setErrorMessageShort(exception.getLocalizedMessage());
						medicationEntry.setMonitoringResponse(response);
						continueProcessingMonitorQueue();
					}
			);
		}
	}

	/**
	 * Re-monitors only when the form is active in the create flow, so the result shown there is
	 * refreshed each time this controller activates.
	 */
	private void reloadMedicationMonitoring() {
		if(createMedicationController.isActive() && isCreateMedication()) {
			monitorMedication(createMedicationController.getModel(), true);
		}
	}

	/**
	 * On an add with warnings enabled, the view is disabled and navigation waits for the result.
	 * With warnings disabled in the create flow, the form opens at once behind a loading mask.
	 * Called with fromMedicationAdd false, there is no navigation; the callbacks still re-enable
	 * the view and hide the mask.
	 */
	private void monitorMedication(final FXMedicationEntry medicationEntry, final boolean fromMedicationAdd) {
		final boolean medicationWarningsEnabled = context.getUserConfiguration().getMedicationWarningsEnabled();
		if(fromMedicationAdd) {
			if(medicationWarningsEnabled) {
				setViewDisable(true);
			} else if(isCreateMedication()) {
				createMedicationController.showMedicationMonitoringLoadingMask(true);
				createMedicationController.setModel(medicationEntry);
				activeControllerHelper.activateController(createMedicationController);
			}
		}
		// With the feature flag on, evaluation replaces this request-based monitoring entirely.
		if(context.isFeatureFlagEnabled("emrserver.health.medication.monitoring")) {
			evaluateMedication(medicationEntry, fromMedicationAdd, medicationWarningsEnabled);
			return;
		}
		final FXMedicationMonitoringRequest request = new FXMedicationMonitoringRequest();
		request.setMedicationEntry(medicationEntry);
		final List<FXMedicationEntry> model = prescriptionBuilderController.getModel();
		final List<FXMedicationEntry> allMedicationEntries = new ArrayList<>(model != null ? model : Collections.emptyList());
		allMedicationEntries.remove(medicationEntry);
		request.setOtherMedicationEntries(allMedicationEntries);
		doAsync(() -> injector.getInstance(MedicationEntryService.class).monitorMedicationEntry(medicationEntry.getPatient(), request), response -> {
			setViewDisable(false);
			createMedicationController.showMedicationMonitoringLoadingMask(false);
			medicationEntry.setMonitoringResponse(response);
			// Only the add flow with warnings enabled navigates. A response with entries opens the
			// overview in full mode; an empty one opens the form in the create flow, or else the
			// current screen stays.
			if(fromMedicationAdd && medicationWarningsEnabled) {
				if(CollectionUtils.isNotEmpty(response.getMedicationMonitoringResponseEntries())) {
					pendingMedicationEntries.add(medicationEntry);
					openMedicationMonitoring(false);
				} else if(isCreateMedication()) {
					createMedicationController.setModel(medicationEntry);
					activeControllerHelper.activateController(createMedicationController);
				}
			}
		}, exception -> {
			setViewDisable(false);
			createMedicationController.showMedicationMonitoringLoadingMask(false);
			LOG.log(Level.WARNING, "Exception during monitoring.", exception);
			final FXMedicationMonitoringResponse response = new FXMedicationMonitoringResponse();
			response.setErrorMessage(exception.getLocalizedMessage());
			response.setErrorMessageShort(exception.getLocalizedMessage());
			medicationEntry.setMonitoringResponse(response);
			if(fromMedicationAdd && medicationWarningsEnabled && isCreateMedication()) {
				createMedicationController.setModel(medicationEntry);
				activeControllerHelper.activateController(createMedicationController);
			}
		});
	}

	/**
	 * Each call takes the next global number and records it for this entry before anything else,
	 * so older callbacks can be recognised. Unsupported entries get a message in the user's
	 * language and no service call. Otherwise the request lists this entry first and then every
	 * other builder entry, compared by identity.
	 */
	private void evaluateMedication(final FXMedicationEntry medicationEntry, final boolean fromMedicationAdd, final boolean medicationWarningsEnabled) {
		final int evaluationRequest = ++medicationEvaluationRequest;
		medicationEvaluationRequests.put(medicationEntry, evaluationRequest);
		if(!FXMedicationUtility.supportsMonitoring(medicationEntry)) {
			setViewDisable(false);
			final Language userLanguage = context.getUserLanguage();
			createMedicationController.showMedicationMonitoringMessage(FXMedicationUtility.newMonitoringMessage(
					I18NUtility.getMessageForLanguage("TheramidI.error.unsupported", userLanguage),
					I18NUtility.getMessageForLanguage("TheramidI.error.unsupported.short", userLanguage)));
			showCreateMedicationAfterMonitoring(medicationEntry, fromMedicationAdd, medicationWarningsEnabled);
			return;
		}
		final List<FXMedicationEntry> medicationEntries = new ArrayList<>();
		medicationEntries.add(medicationEntry);
		final List<FXMedicationEntry> model = prescriptionBuilderController.getModel();
		if(model != null) {
			model.stream().filter(entry -> entry != medicationEntry).forEach(medicationEntries::add);
		}
		doAsync(() -> injector.getInstance(MedicationEntryService.class).evaluateMedication(medicationEntry.getPatient(), medicationEntries),
				evaluation -> {
					// A newer request for the same entry makes this result stale, and it is
					// ignored entirely.
					if(!isLatestEvaluationOf(medicationEntry, evaluationRequest)) {
						return;
					}
					medicationEvaluations.put(medicationEntry, evaluation);
					// The result is kept for this entry but touches the UI only if no other
					// evaluation started since. Example: A gets 1, B gets 2, and A's result
					// arrives; it is stored for A, but since 1 is not 2 the screen stays as it is.
					if(evaluationRequest != medicationEvaluationRequest) {
						return;
					}
					setViewDisable(false);
					createMedicationController.showMedicationMonitoringEvaluation(evaluation);
					if(fromMedicationAdd && medicationWarningsEnabled && FXMedicationUtility.hasAlerts(evaluation)) {
						pendingMedicationEntries.add(medicationEntry);
						openMedicationMonitoring(false);
					} else {
						showCreateMedicationAfterMonitoring(medicationEntry, fromMedicationAdd, medicationWarningsEnabled);
					}
				}, exception -> {
					if(!isLatestEvaluationOf(medicationEntry, evaluationRequest)) {
						return;
					}
					// A failed latest evaluation removes any older stored result, so the overview
					// gets null for this entry.
					medicationEvaluations.remove(medicationEntry);
					if(evaluationRequest != medicationEvaluationRequest) {
						return;
					}
					setViewDisable(false);
					LOG.log(Level.WARNING, "Exception during monitoring.", exception);
					// An evaluation error body is shown as-is. Offline failures show a message in
					// the patient's record language, and other failures show the exception text as
					// both long and short message.
					if(exception instanceof MedicationEvaluationException evaluationException) {
						createMedicationController.showMedicationMonitoringError(evaluationException.getBody());
					} else if(!context.isOnline()) {
						final Language language = context.getPatientContext(medicationEntry.getPatient()).getRecordLanguage();
						createMedicationController.showMedicationMonitoringMessage(FXMedicationUtility.newMonitoringMessage(
								I18NUtility.getMessageForLanguage("TheramidI.error.offline", language),
								I18NUtility.getMessageForLanguage("TheramidI.error.offline.short", language)));
					} else {
						createMedicationController.showMedicationMonitoringMessage(FXMedicationUtility.newMonitoringMessage(exception.getLocalizedMessage(),
								exception.getLocalizedMessage()));
					}
					showCreateMedicationAfterMonitoring(medicationEntry, fromMedicationAdd, medicationWarningsEnabled);
				});
	}

	/**
	 * Boxing lets the number be compared with the map value, which is null when the entry has no
	 * request recorded (for example after reset); that case yields false.
	 */
	private boolean isLatestEvaluationOf(final FXMedicationEntry medicationEntry, final int evaluationRequest) {
		return ((Integer) evaluationRequest).equals(medicationEvaluationRequests.get(medicationEntry));
	}

	/**
	 * Only the add flow with warnings enabled in the create flow navigates here; with warnings
	 * disabled, monitorMedication opened the form before the call.
	 */
	private void showCreateMedicationAfterMonitoring(final FXMedicationEntry medicationEntry, final boolean fromMedicationAdd,
			final boolean medicationWarningsEnabled) {
		if(fromMedicationAdd && medicationWarningsEnabled && isCreateMedication()) {
			createMedicationController.setModel(medicationEntry);
			activeControllerHelper.activateController(createMedicationController);
		}
	}

	/**
	 * Does nothing if the overview is already active (the entry stays pending and appears after
	 * onMonitoringContinue) or nothing is pending. Otherwise it shows the head entry.
	 */
	private void openMedicationMonitoring(final boolean previewOnly) {
		if(!medicationMonitoringOverviewController.isActive() && CollectionUtils.isNotEmpty(pendingMedicationEntries)) {
			final FXMedicationEntry pendingEntry = pendingMedicationEntries.get(0);
			medicationMonitoringOverviewController.setModel(pendingEntry);
			setOverviewEvaluation(pendingEntry);
			medicationMonitoringOverviewController.setPreviewOnly(previewOnly);
			activeControllerHelper.activateController(medicationMonitoringOverviewController);
		}
	}

	/**
	 * Only with the feature flag on; an entry with no stored evaluation passes null.
	 */
	private void setOverviewEvaluation(final FXMedicationEntry medicationEntry) {
		if(context.isFeatureFlagEnabled("emrserver.health.medication.monitoring")) {
			medicationMonitoringOverviewController.setEvaluation(medicationEvaluations.get(medicationEntry));
		}
	}

	private FXMedicationEntry getEditMedicationEntry() {
		return editMedicationEntry;
	}

	/**
	 * Listeners are moved from the old original to the new one, never onto the clone. The clone is
	 * made once here and handed to the form, so the form never edits the builder's entry directly.
	 */
	private void setEditMedicationEntry(final FXMedicationEntry editMedicationEntry) {
		// Remove existing (clone) observers
		final FXMedicationEntry oldMedicationEntry = this.editMedicationEntry;
		if(oldMedicationEntry != null) {
			oldMedicationEntry.getMedication().paragraphsProperty().removeListener(paragraphsChangeListener);
			oldMedicationEntry.getMedication().chapterIVResponseWrapperProperty().removeListener(chapterIVAskResponseWrapperChangeListener);
			oldMedicationEntry.monitoringResponseProperty().removeListener(medicationMonitoringResponseChangeListener);
		}
		// Set new values (also updates set of observers)
		this.editMedicationEntry = editMedicationEntry;
		if(editMedicationEntry != null) {
			final FXMedicationEntry medicationEntryClone = editMedicationEntry.clone();
			setEditMedicationEntryClone(medicationEntryClone);
			editMedicationEntry.getMedication().paragraphsProperty().addListener(paragraphsChangeListener);
			editMedicationEntry.getMedication().chapterIVResponseWrapperProperty().addListener(chapterIVAskResponseWrapperChangeListener);
			editMedicationEntry.monitoringResponseProperty().addListener(medicationMonitoringResponseChangeListener);
		}
	}

	private FXMedicationEntry getEditMedicationEntryClone() {
		return editMedicationEntryClone;
	}

	/**
	 * Storing the clone and setting it as the form's model together keeps both pointing at the
	 * same object.
	 */
	private void setEditMedicationEntryClone(final FXMedicationEntry editMedicationEntryClone) {
		this.editMedicationEntryClone = editMedicationEntryClone;
		createMedicationController.setModel(editMedicationEntryClone);
	}

	private boolean isCreateMedication() {
		return isCreateMedication;
	}

	/**
	 * The form shows its back button only outside the create flow.
	 */
	protected void setCreateMedication(final boolean isCreateMedication) {
		this.isCreateMedication = isCreateMedication;
		createMedicationController.showBackButton(!isCreateMedication);
	}

}

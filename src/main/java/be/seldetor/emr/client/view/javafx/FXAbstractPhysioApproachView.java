/*
 * A JavaFX base view for editing a physiotherapy care approach. It puts a lazily built details
 * pane above a right-aligned cancel/save button row. Setter calls from the presenter are passed on
 * to that pane, and every event the pane raises is relayed to all registered listeners. One shared
 * change listener watches the dirty flags of both the approach model and the prescription to
 * enable or disable the save button. attach must run before the view is shown; saving validates
 * the pane first and notifies listeners only if validation passes.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.bindings.corilus.tarification.MemoCode;
import be.seldetor.emr.bindings.corilus.tarifplus.AtTheExpenseOf;
import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.controls.model.PrescriptionHolderType;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.AbstractPhysioApproachView;
import be.seldetor.emr.client.view.AbstractPhysioApproachViewListener;
import be.seldetor.emr.client.view.PhysioApproachDetailsPaneListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.dto.agreement.EAgreement;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.ContactLocationType;
import be.seldetor.emr.common.lookup.CarePlanActivity;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.ICPC2Code;
import be.seldetor.emr.common.lookup.Localisation;
import be.seldetor.emr.common.lookup.PhysioPathology;
import be.seldetor.emr.common.lookup.PhysioPathologyCode;
import be.seldetor.emr.dto.javafx.FXCodedItem;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXPaymentOptions;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXPhysioPrescription;
import be.seldetor.emr.dto.javafx.FXSearchPersonResponse;
import be.seldetor.emr.dto.javafx.FXWorkAccident;
import be.seldetor.emr.lookup.ClinicalLabelSearchResponse;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.stage.Stage;

public abstract class FXAbstractPhysioApproachView<T extends AbstractPhysioApproachViewListener> extends BorderPane
		implements AbstractPhysioApproachView<T>, PhysioApproachDetailsPaneListener {

	/**
	 * A LinkedHashSet keeps registration order, so listeners are notified in the order they were
	 * added. Adding the same listener twice has no effect, so each listener is called once per
	 * event.
	 */
	private final Set<T> listeners = new LinkedHashSet<>();

	/**
	 * Holds the record language as a property rather than a plain value, because the same property
	 * object is handed to I18NControlDecorator for both button labels. setRecordLanguage writes it
	 * at the same time as it updates the pane.
	 */
	private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

	private final Context context;
	private final ViewManager viewManager;
	private final Stage root;
	private final ViewLocation viewLocation;
	/**
	 * These two flags are applied only once, when the details pane is first created in
	 * getPhysioApproachDetailsPane.
	 */
	private final boolean statusAllowedOnPhysioApproachDetailsPane;
	private final boolean confidentialityAllowedOnPhysioApproachDetailsPane;

	/**
	 * Created on the first call to getPhysioApproachDetailsPane. Any presenter setter can trigger
	 * that call, even before attach has run.
	 */
	private FXPhysioApproachDetailsPane physioApproachDetailsPane;

	private Button saveButton;
	/**
	 * A single instance is registered on both the model and the prescription dirty properties. It
	 * recomputes the dirty state of both objects with isDirty and passes it to enableSaveButton.
	 * Keeping this one instance in a field is what lets setModel and setPrescription remove it from
	 * an object that is being replaced.
	 */
	private final ChangeListener<Boolean> dirtyListener = (observable, oldValue, newValue) -> enableSaveButton(isDirty());

	private Button cancelButton;

	private FXPhysioApproach model;
	private FXPhysioPrescription prescription;

	/**
	 * Only stores the collaborators; no controls are built until attach or a setter needs them.
	 */
	protected FXAbstractPhysioApproachView(final Context context,
			final ViewManager viewManager,
			final Stage root,
			final ViewLocation viewLocation,
			final boolean statusAllowedOnPhysioApproachDetailsPane,
			final boolean confidentialityAllowedOnPhysioApproachDetailsPane) {
		this.context = context;
		this.viewManager = viewManager;
		this.root = root;
		this.viewLocation = viewLocation;
		this.statusAllowedOnPhysioApproachDetailsPane = statusAllowedOnPhysioApproachDetailsPane;
		this.confidentialityAllowedOnPhysioApproachDetailsPane = confidentialityAllowedOnPhysioApproachDetailsPane;
	}

	@Override
	public void attach() {
		// init builds the layout only while the view has no children, so attaching again after a
		// detach reuses the existing controls.
		init();
		viewManager.attach(this, viewLocation);
		// In JavaFX, a default button fires on Enter and a cancel button fires on Escape, so the
		// keyboard then triggers save and cancel.
		getSaveButton().setDefaultButton(true);
		getCancelButton().setCancelButton(true);
	}

	@Override
	public void detach() {
		// The keyboard roles are dropped before the view is handed back to the view manager, in
		// reverse order to attach.
		getSaveButton().setDefaultButton(false);
		getCancelButton().setCancelButton(false);
		viewManager.detach(this, viewLocation);
	}

	@Override
	public void attachChild(final Object subView,
							final ViewLocation location) {
		// This view never hosts sub-views, so both child operations always throw.
		throw new UnsupportedOperationException();
	}

	@Override
	public void detachChild(final Object subView) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void done() {
		// setDisable applies to the whole node subtree, so done and disable switch the details
		// pane and both buttons together.
		setDisable(false);
	}

	@Override
	public void disable() {
		setDisable(true);
	}

	@Override
	public void addListener(final T listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(final T listener) {
		listeners.remove(listener);
	}

	@Override
	public void setCarePlanActivities(final List<CarePlanActivity> carePlanActivities) {
		// The presenter-facing setters in this class delegate to the details pane, creating the
		// pane if it does not exist yet.
		getPhysioApproachDetailsPane().setCarePlanActivities(carePlanActivities);
	}

	@Override
	public void setContactLocationTypes(final List<ContactLocationType> contactLocationTypes) {
		getPhysioApproachDetailsPane().setContactLocationTypes(contactLocationTypes);
	}

	@Override
	public void setRecordLanguage(final Language recordLanguage) {
		recordLanguageProperty.set(recordLanguage);
		getPhysioApproachDetailsPane().setRecordLanguage(recordLanguage);
	}

	@Override
	public void onSelectThesaurus(final boolean prescription) {
		// The event methods from here on are callbacks from the details pane. Each one forwards
		// its arguments to every listener in registration order, synchronously, on the calling
		// thread.
		listeners.forEach(l -> l.onSelectThesaurus(prescription));
	}

	@Override
	public void onClinicalLabelSearch(final String key) {
		listeners.forEach(l -> l.onClinicalLabelSearch(key));
	}

	@Override
	public void onICPC2CodeSelection(final String icpc2Code, final boolean prescription) {
		listeners.forEach(l -> l.onICPC2CodeSelection(icpc2Code, prescription));
	}

	@Override
	public void openAssociatedLibraryDocuments(final List<FXLibraryDocumentData> associatedLibraryDocumentsForICPC2Code) {
		listeners.forEach(l -> l.openAssociatedLibraryDocuments(associatedLibraryDocumentsForICPC2Code));
	}

	@Override
	public void onMoreResultsClicked(final String text) {
		listeners.forEach(l -> l.onMoreResultsClicked(text));
	}

	@Override
	public void onCEBAMLinkClicked(final FXCodedItem codedItem, final Language language) {
		// Adds ModuleDomainEnum.MEDICAL_EPISODE as the module domain, because the pane callback
		// only supplies the coded item and the language.
		listeners.forEach(l -> l.onCEBAMLinkClicked(codedItem, language, ModuleDomainEnum.MEDICAL_EPISODE));
	}

	@Override
	public void onPathologySelected(final PhysioPathology pathology) {
		listeners.forEach(l -> l.onPathologySelected(pathology));
	}

	@Override
	public void onEpisodeSelected(final FXEpisode selectedEpisode) {
		listeners.forEach(l -> l.onEpisodeSelected(selectedEpisode));
	}

	@Override
	public void onNewEpisodeSelected() {
		listeners.forEach(AbstractPhysioApproachViewListener::onNewEpisodeSelected);
	}

	@Override
	public void onExistingEpisodeSelected() {
		listeners.forEach(AbstractPhysioApproachViewListener::onExistingEpisodeSelected);
	}

	@Override
	public void onAddLetter(final File file) {
		listeners.forEach(l -> l.onAddLetter(file));
	}

	@Override
	public void onDocumentPrint(final FXLetter letter) {
		listeners.forEach(l -> l.onDocumentPrint(letter));
	}

	@Override
	public void onLetterDelete(final FXLetter letter) {
		listeners.forEach(l -> l.onLetterDelete(letter));
	}

	@Override
	public void onPrescriberSelected(final FXSearchPersonResponse person) {
		listeners.forEach(l -> l.onPrescriberSelected(person));
	}

	@Override
	public void onPrescriberSearch(final String key) {
		listeners.forEach(l -> l.onPrescriberSearch(key));
	}

	@Override
	public void onClearSelectedPerson(final boolean prescriber) {
		listeners.forEach(l -> l.onClearSelectedPerson(prescriber));
	}

	@Override
	public void onHolderSelected(final PrescriptionHolderType holderType) {
		listeners.forEach(l -> l.onHolderSelected(holderType));
	}

	@Override
	public void onCarePlanActivitySelected(final CarePlanActivity carePlanActivity) {
		listeners.forEach(l -> l.onCarePlanActivitySelected(carePlanActivity));
	}

	@Override
	public void onNihiiChanged(final FXPerson person,
							   final String nihii) {
		listeners.forEach(l -> l.onNihiiChanged(person, nihii));
	}

	@Override
	public void onPrescriberNihiiCompetenceChanged(final String nihiiCompetence) {
		listeners.forEach(l -> l.onPrescriberNihiiCompetenceChanged(nihiiCompetence));
	}

	@Override
	public void onHolderPersonSelected(final FXSearchPersonResponse person) {
		listeners.forEach(l -> l.onHolderPersonSelected(person));
	}

	@Override
	public void onHolderSearch(final String key) {
		listeners.forEach(l -> l.onHolderSearch(key));
	}

	@Override
	public void onPaymentExpand() {
		listeners.forEach(AbstractPhysioApproachViewListener::onPaymentExpand);
	}

	@Override
	public void atTheExpenseOfSelected(final AtTheExpenseOf atTheExpenseOf) {
		// The pane callback is named atTheExpenseOfSelected, but listeners receive it as
		// onAtTheExpenseOfSelected.
		listeners.forEach(l -> l.onAtTheExpenseOfSelected(atTheExpenseOf));
	}

	@Override
	public void onHealthInsuranceButtonClicked() {
		listeners.forEach(AbstractPhysioApproachViewListener::onHealthInsuranceButtonClicked);
	}

	@Override
	public void onLocalisationChanged(final Localisation localisation) {
		listeners.forEach(l -> l.onLocalisationChanged(localisation));
	}

	@Override
	public void onOpenScanner() {
		listeners.forEach(AbstractPhysioApproachViewListener::onOpenScanner);
	}

	@Override
	public void onTooManyCareApproaches() {
		listeners.forEach(l -> l.onTooManyCareApproaches());
	}

	@Override
	public void onForeigndoctorDeselected() {
		listeners.forEach(l -> l.onForeigndoctorDeselected());
	}

	@Override
	public void onCoPaymentPercentageChanged(final Integer newValue) {
		listeners.forEach(l -> l.onCoPaymentPercentageChanged(newValue));
	}

	@Override
	public void onWorkAccidentSelected(final boolean hasWorkAccident) {
		listeners.forEach(l -> l.onWorkAccidentSelected(hasWorkAccident));
	}

	@Override
	public void onWorkAccidentExpanded() {
		listeners.forEach(l -> l.onWorkAccidentExpanded());
	}

	@Override
	public void onOpenPhysioPathologySituationCode(final String code) {
		listeners.forEach(l -> l.onOpenPhysioPathologySituationCode(code));
	}

	@Override
	public void onMemoCodeRemoved(final MemoCode memoCode) {
		listeners.forEach(l -> l.onMemoCodeRemoved(memoCode));
	}

	@Override
	public void onMemoCodeChanged(final MemoCode oldValue,
								  final MemoCode newValue) {
		listeners.forEach(l -> l.onMemoCodeChanged(oldValue, newValue));
	}

	@Override
	public void setPhysioPathologies(final List<PhysioPathology> physioPathologies) {
		getPhysioApproachDetailsPane().setPhysioPathologies(physioPathologies);
	}

	@Override
	public void setClinicalLabelSearchResponse(final ClinicalLabelSearchResponse searchResponse) {
		getPhysioApproachDetailsPane().setClinicalLabelSearchResponse(searchResponse);
	}

	@Override
	public void setSelectedClinicalLabel(final ClinicalLabel selectedClinicalLabel,
										 final boolean prescription) {
		getPhysioApproachDetailsPane().setSelectedClinicalLabel(selectedClinicalLabel, prescription);
	}

	@Override
	public void setSelectedICPC2Code(final ICPC2Code selectedICPC2Code,
									 final boolean prescription) {
		getPhysioApproachDetailsPane().setSelectedICPC2Code(selectedICPC2Code, prescription);
	}

	@Override
	public void loadPrescribers(final List<FXSearchPersonResponse> searchPersonResponses,
								final boolean loading) {
		getPhysioApproachDetailsPane().loadPrescribers(searchPersonResponses, loading);
	}

	@Override
	public void setSelectedHolderType(final PrescriptionHolderType selectedHolderType) {
		getPhysioApproachDetailsPane().setSelectedHolderType(selectedHolderType);
	}

	@Override
	public void setPrescribersLoading(final boolean loading) {
		getPhysioApproachDetailsPane().setPrescribersLoading(loading);
	}

	@Override
	public void hideNoPrescriptionOption(final boolean hide) {
		// The listener-side name hideNoPrescriptionOption maps to the pane's hideNoHolder.
		getPhysioApproachDetailsPane().hideNoHolder(hide);
	}

	@Override
	public void selectSessions() {
		getPhysioApproachDetailsPane().selectSessions();
	}

	@Override
	public void setPaymentOptions(final FXPaymentOptions paymentOptions) {
		getPhysioApproachDetailsPane().setPaymentOptions(paymentOptions);
	}

	@Override
	public void setPhysioPathologyCodes(final PhysioPathology physioPathology,
										final List<PhysioPathologyCode> physioPathologyCodes) {
		getPhysioApproachDetailsPane().setPhysioPathologyCodes(physioPathology, physioPathologyCodes);
	}

	@Override
	public void setInstitutions(final List<FXInstitution> institutions) {
		// A null list is replaced by a new empty list, so the pane never receives null
		// institutions.
		getPhysioApproachDetailsPane().setInstitutions(institutions == null ? new ArrayList<>() : institutions);
	}

	@Override
	public void setEpisodes(final List<FXEpisode> episodes) {
		getPhysioApproachDetailsPane().setEpisodes(episodes);
	}

	@Override
	public void selectPathology(final PhysioPathology selectedPathology) {
		getPhysioApproachDetailsPane().selectPathology(selectedPathology);
	}

	@Override
	public void selectEpisode(final FXEpisode episode) {
		getPhysioApproachDetailsPane().selectEpisode(episode);
	}

	@Override
	public String getEpisodeTitle() {
		return getPhysioApproachDetailsPane().getEpisodeTitle();
	}

	@Override
	public void setNewEpisode(final FXEpisode newEpisode) {
		getPhysioApproachDetailsPane().setNewEpisode(newEpisode);
	}

	@Override
	public void save() {
		// A save requested by the presenter goes through the same validation gate as a click on
		// the save button.
		doSave();
	}

	@Override
	public void setEditAllowed(final boolean editAllowed) {
		getPhysioApproachDetailsPane().setEditAllowed(editAllowed);
	}

	@Override
	public void selectCarePlanActivity(final CarePlanActivity selectedCarePlanActivity) {
		getPhysioApproachDetailsPane().selectCarePlanActivity(selectedCarePlanActivity);
	}

	@Override
	public void setLocalisations(final List<Localisation> localisations) {
		getPhysioApproachDetailsPane().setLocalisations(localisations);
	}

	@Override
	public void setDisabledPhysioPathologies(final List<PhysioPathology> disabledPhysioPathologies) {
		getPhysioApproachDetailsPane().setDisabledPhysioPathologies(disabledPhysioPathologies);
	}

	@Override
	public void setCoPaymentPercentage(final int percentage) {
		getPhysioApproachDetailsPane().setCoPaymentPercentage(percentage);
	}

	@Override
	public void setWorkAccident(final FXWorkAccident workAccident) {
		getPhysioApproachDetailsPane().setWorkAccident(workAccident);
	}

	@Override
	public void setMemoCodes(final List<MemoCode> memoCodes) {
		getPhysioApproachDetailsPane().setMemoCodes(memoCodes);
	}

	@Override
	public void setMemoCodeForPhysioApproach(final List<MemoCode> memoCodes) {
		getPhysioApproachDetailsPane().setMemoCodeForPhysioApproach(memoCodes);
	}

	@Override
	public void setEAgreements(final List<EAgreement> eAgreements) {
		getPhysioApproachDetailsPane().setEAgreements(eAgreements);
	}

	/**
	 * Lazily builds the pane and registers this view as its listener, so that pane events reach
	 * the relay methods above. The status and confidentiality flags are set before the pane is
	 * first returned. The pane is protected so that subclasses share this same single instance.
	 */
	protected FXPhysioApproachDetailsPane getPhysioApproachDetailsPane() {
		if (this.physioApproachDetailsPane == null) {
			final FXPhysioApproachDetailsPane physioApproachDetailsPane = new FXPhysioApproachDetailsPane(root, context, viewManager);
			physioApproachDetailsPane.addListener(this);
			physioApproachDetailsPane.setStatusAllowed(statusAllowedOnPhysioApproachDetailsPane);
			physioApproachDetailsPane.setConfidentialityAllowed(confidentialityAllowedOnPhysioApproachDetailsPane);
			this.physioApproachDetailsPane = physioApproachDetailsPane;
		}
		return this.physioApproachDetailsPane;
	}

	private void init() {
		// This guard makes init idempotent: on every call after the first, the children already
		// exist and nothing is rebuilt.
		if (getChildren().isEmpty()) {
			// Cancel comes before save; spacing and padding both use FXConstants.PIXELS_10.
			final HBox buttonBox = new HBox(FXConstants.PIXELS_10, getCancelButton(), getSaveButton());
			buttonBox.setAlignment(Pos.CENTER_RIGHT);
			buttonBox.setPadding(new Insets(FXConstants.PIXELS_10));

			setCenter(getPhysioApproachDetailsPane());
			setBottom(buttonBox);
		}
	}

	private FXPhysioApproach getModel() {
		return model;
	}

	@Override
	public void setModel(final FXPhysioApproach model) {
		// The previous model is kept so that the shared dirty listener can be removed from it
		// before it is replaced.
		final FXPhysioApproach oldModel = this.model;
		if (oldModel != null) {
			oldModel.dirtyProperty().removeListener(dirtyListener);
			// When a model is replaced, save is disabled and the pane's vertical scroll value is
			// reset to 0 before the new model arrives. If the new model is null, save stays
			// disabled.
			enableSaveButton(false);
			getPhysioApproachDetailsPane().setVvalue(0D);
		}
		this.model = model;
		// The pane receives the new model even when it is null. Only a non-null model is watched
		// for dirty changes.
		getPhysioApproachDetailsPane().setModel(model);
		if (model != null) {
			model.dirtyProperty().addListener(dirtyListener);
			// Save is recomputed from both objects rather than from the model alone. For example,
			// with a clean new model and a dirty prescription still set, isDirty returns true and
			// save stays enabled.
			enableSaveButton(isDirty());
		}
	}

	private ObjectProperty<Language> getRecordLanguageProperty() {
		return recordLanguageProperty;
	}

	private void doSave() {
		// If validation fails, no listener hears about the save. Showing the validation errors is
		// left to the pane.
		if (getPhysioApproachDetailsPane().validate()) {
			listeners.forEach(l -> l.onSave());
		}
	}

	private Button getSaveButton() {
		if (this.saveButton == null) {
			// Built once and cached. The label comes from the i18n key bound to the record
			// language property, and a click runs the same doSave path as save().
			final Button saveButton = I18NControlDecorator.I18N(new Button(), "careapproach.physio.new.save", getRecordLanguageProperty());
			saveButton.getStyleClass().add("emr-button");
			saveButton.setGraphic(FXTools.buildSaveGraphic());
			saveButton.setOnAction(event -> doSave());
			this.saveButton = saveButton;
		}
		return this.saveButton;
	}

	private Button getCancelButton() {
		if (this.cancelButton == null) {
			final Button cancelButton = I18NControlDecorator.I18N(new Button(), "careapproach.physio.new.cancel", getRecordLanguageProperty());
			cancelButton.getStyleClass().add("emr-button");
			cancelButton.setGraphic(FXTools.buildCancelGraphic());
			// Cancel neither validates nor checks dirty state; it only notifies every listener
			// through onCancelPhysioApproach.
			cancelButton.setOnAction(event -> listeners.forEach(l -> l.onCancelPhysioApproach()));
			this.cancelButton = cancelButton;
		}
		return this.cancelButton;
	}

	private void enableSaveButton(final boolean enable) {
		// The boolean is inverted because the button takes a disabled flag, while callers pass
		// whether save should be enabled.
		getSaveButton().setDisable(!enable);
	}

	private boolean isDirty() {
		final FXPhysioApproach model = getModel();
		final FXPhysioPrescription prescription = getPrescription();
		// Either object being dirty enables save, and a null object counts as clean. For example,
		// a model with getDirty false and a prescription with getDirty true gives true; with no
		// model and no prescription the result is false.
		return (model != null && model.getDirty()) || (prescription != null && prescription.getDirty());
	}

	private FXPhysioPrescription getPrescription() {
		return prescription;
	}

	@Override
	public void setPrescription(final FXPhysioPrescription physioPrescription) {
		// Unlike setModel, replacing the prescription neither disables save nor resets the scroll
		// position. If the new prescription is null, the save button keeps whatever state it
		// already had.
		final FXPhysioPrescription oldModel = this.prescription;
		if (oldModel != null) {
			oldModel.dirtyProperty().removeListener(dirtyListener);
		}
		this.prescription = physioPrescription;
		getPhysioApproachDetailsPane().setPrescription(physioPrescription);
		if (physioPrescription != null) {
			// The same dirtyListener instance is added here as on the model, so a change in either
			// object's dirty flag reaches enableSaveButton.
			physioPrescription.dirtyProperty().addListener(dirtyListener);
			enableSaveButton(isDirty());
		}
	}
}

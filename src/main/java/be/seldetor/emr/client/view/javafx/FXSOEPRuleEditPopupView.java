/*
 * Modal dialog for editing one SOEP rule: it binds its controls to the FXSOEPRule passed to
 * setModel and reports user actions to registered SOEPRuleEditPopupViewListener instances.
 * setModel must run before attach, because attach builds the layout from the model's type. REASON
 * and EVALUATION rules get a clinical label code component, other types get a free-text area, and
 * EVALUATION adds rows for status, confidentiality, episode creation and additional information.
 * Edits flow through bidirectional bindings into the model, and a shared invalidation listener
 * marks the model dirty; the model's dirty flag in turn enables the save button. Searches,
 * selections, save and cancel are not handled here but forwarded to the listeners, which push
 * results back through setters such as setClinicalLabelSearchResponse.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.ParameterCodeUtils;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.SOEPRuleEditPopupView;
import be.seldetor.emr.client.view.SOEPRuleEditPopupViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.SOEPRuleType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.ICPC2Code;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXCodedItem;
import be.seldetor.emr.dto.javafx.FXCodedSOEPRuleAdapter;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSOEPRule;
import be.seldetor.emr.dto.javafx.Revisions;
import be.seldetor.emr.lookup.ClinicalLabelSearchResponse;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.IconTextArea;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.ModalDialog;
import be.seldetor.javafx.controls.MultiLinesDropup;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.InvalidationListener;
import javafx.beans.binding.ObjectBinding;
import javafx.beans.property.ListProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.collections.MapChangeListener;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;
import javafx.util.Callback;
import javafx.util.StringConverter;

/**
 * One injected instance is reused for every rule edited, so all per-rule state (bindings,
 * listeners, health approach records) is torn down and rebuilt in setModel rather than in a new
 * object.
 */
@Singleton
public class FXSOEPRuleEditPopupView extends ModalDialog implements SOEPRuleEditPopupView, CodeComponentListener {

	/**
	 * Passed to the code component's setDropupLimit when it is first built in getCodeComponent.
	 */
	private static final int DROPUP_LIMIT = 6;

	/**
	 * Preferred body height in em units; with PREF_WIDTH it sizes the dialog body relative to the
	 * font size rather than in pixels.
	 */
	private static final double PREF_HEIGHT = 30;

	private static final double PREF_WIDTH = 41.667;

	protected final Context context;

	protected final Stage root;

	/**
	 * A LinkedHashSet, so registering the same listener twice has no effect and notifications run
	 * in registration order.
	 */
	protected final Collection<SOEPRuleEditPopupViewListener> listeners = new LinkedHashSet<>();

	/**
	 * Shared between the dialog title and the first grid row; setModel fills both with the
	 * localized rule type.
	 */
	protected final Label typeLabel = new Label();

	/**
	 * Drives the code component's selection callback and its dropup texts; while it is null,
	 * picking a clinical label in the dropup does nothing.
	 */
	private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<Language>();

	/**
	 * Bound to the current model's dirty property in setModel; its change listener enables the
	 * save button only while the value is true.
	 */
	private final SimpleBooleanProperty dirty = new SimpleBooleanProperty();

	private FXMultiLinesCodeComponent codeComponent;

	private IconTextArea titleTextArea;

	private ComboBox<ConfidentialityType> confidentialityComboBox;

	private ComboBox<StatusType> statusComboBox;

	private CheckBox createEpisodeCheckBox;

	private FXHealthApproachComponent healthApproachComponent;

	private Button saveButton;

	private Button cancelButton;

	private TextField additionalEvalTextField;

	private FXSOEPRule model;

	/**
	 * Every watched control funnels into this one listener, so any edit marks the current model
	 * dirty; it is added and removed as a single instance in addListeners and removeListeners.
	 */
	private final InvalidationListener dirtyListener = observable -> setDirty(true);

	private FXPatient patient;

	private List<ConfidentialityType> confidentialities = new ArrayList<>();

	/**
	 * Re-sends the whole current health approach selection to listeners on every change of the
	 * records map, not just the changed entry; it stays attached for the component's lifetime, so
	 * it also fires while setModel clears or loads records.
	 */
	private final MapChangeListener<FXHealthApproachComponent.LinkHealthApproachLine, FXHealthApproach> linkedHealthApproachChangeListener = map -> listeners.forEach(l -> l.onLinkHealthApproaches(getHealthApproachComponent().getHealthApproaches()));

	/**
	 * Only configures the dialog shell; the contents are built later by attach, once a model is
	 * known.
	 */
	@Inject
	public FXSOEPRuleEditPopupView(@Root final Stage root, final Context context) {
		super(root);
		this.root = root;
		this.context = context;
		setBodyPrefHeight(PREF_HEIGHT, LengthUnit.EM);
		setBodyPrefWidth(PREF_WIDTH, LengthUnit.EM);
		setTitleAlignment(Pos.CENTER_LEFT);
		setTitleVisible(true);
		setCloseVisible(true);
		// Closing the dialog through its close control is treated exactly like pressing Cancel:
		// the dialog is disabled and every listener gets onCancel.
		setOnDialogClosed(dialogEvent -> {
			setDisable(true);
			listeners.forEach(l -> l.onCancel());
		});
		// Keeps the save button enabled only while the bound dirty flag is true, so an unchanged
		// model cannot be saved.
		dirty.addListener((ChangeListener)
						  (observable, oldValue, newValue) -> getSaveButton().setDisable(!(Boolean) newValue));
	}

	@Override
	public void attachChild(final Object subView, final ViewLocation location) {
		// This view has no child slots, so any attempt to attach or detach a sub-view fails.
		throw new UnsupportedOperationException();
	}

	@Override
	public void detachChild(final Object subView) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void attach() {
		// Contents are rebuilt on every attach from the current model's type, so a different rule
		// type gets the matching layout; this throws if no model has been set yet.
		init();
		open();
		// Default and cancel flags are set only while the dialog is shown, so Enter triggers save
		// and Escape triggers cancel; detach clears them again.
		getSaveButton().setDefaultButton(true);
		getCancelButton().setCancelButton(true);
	}

	@Override
	public void detach() {
		getSaveButton().setDefaultButton(false);
		getCancelButton().setCancelButton(false);
		hide();
		// Re-enables the dialog so the next attach does not open it in the disabled state left by
		// save or cancel.
		done();
	}

	@Override
	public void disable() {
		// Called while listeners process a save or cancel; done() lifts it again.
		setDisable(true);
	}

	@Override
	public void done() {
		setDisable(false);
	}

	// CodeComponentListener
	@Override
	public void onDeleteLine(final FXAbstractCodeComponent<?> item) {
		throw new UnsupportedOperationException();
	}

	// SOEPRuleEditPopupView
	@Override
	public void addListener(final SOEPRuleEditPopupViewListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(final SOEPRuleEditPopupViewListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void clinicalLabelQuickSearch(FXAbstractCodeComponent<?> sender, String key) {
		listeners.forEach(l -> l.onClinicalLabelSearch(key));
	}

	@Override
	public void onSelectThesaurus(final FXCodedItem codedItem) {
		// Each listener's no-argument onSelectThesaurus is called; the selected coded item itself
		// is not passed on.
		listeners.forEach(SOEPRuleEditPopupViewListener::onSelectThesaurus);
	}

	@Override
	public void setClinicalLabelSearchResponse(final ClinicalLabelSearchResponse clinicalLabelSearchResponse) {
		final FXMultiLinesCodeComponent codeComponent = getCodeComponent();
		// The no-results text was bound to the end-of-search key when the code component was
		// created; it is unbound first so it can be rebound to the search-specific key in the
		// record language.
		codeComponent.getDropup().noResultsAvailableTextProperty().unbind();
		codeComponent.getDropup().noResultsAvailableTextProperty().bind(I18NControlDecorator.createStringBinding("icpctitleSearch.noresults", recordLanguageProperty()));
		codeComponent.setClinicalLabelSearchResponse(clinicalLabelSearchResponse);
	}

	@Override
	public void setSelectedClinicalLabel(final ClinicalLabel selectedClinicalLabel) {
		// The selection is labelled in the user's language, whereas a pick from the dropup uses
		// the record language.
		this.getCodeComponent().setSelectedClinicalLabel(selectedClinicalLabel, this.context.getUserLanguage());
	}

	@Override
	public void setSelectedICPC2Code(ICPC2Code selectedICPC2Code) {
		this.getCodeComponent().setSelectedICPC2Code(selectedICPC2Code);
	}

	public List<FXHealthApproach> getHealthApproaches() {
		return getHealthApproachComponent().getItemList();
	}

	@Override
	public void setHealthApproaches(final List<FXHealthApproach> healthApproaches) {
		getHealthApproachComponent().setItemList(healthApproaches);
	}

	public ListProperty<FXHealthApproach> healthApproachesProperty() {
		return getHealthApproachComponent().itemListProperty();
	}

	public List<FXEpisode> getEpisodes() {
		return getHealthApproachComponent().getEpisodes();
	}

	public void setEpisodes(final List<FXEpisode> episodes) {
		getHealthApproachComponent().setEpisodes(episodes);
	}

	public ListProperty<FXEpisode> episodesProperty() {
		return getHealthApproachComponent().episodesProperty();
	}

	@Override
	public Collection<FXHealthApproach> getSelectedHealthApproaches() {
		return getHealthApproachComponent().getHealthApproaches();
	}

	@Override
	public boolean isCreateEpisodeSelected() {
		return getCreateEpisodeCheckBox().isSelected();
	}

	@Override
	public void onICPC2CodeSelection(final FXCodedItem codedItem) {
		// Forwards only the ICPC2 code of the selected item, not the coded item itself.
		listeners.forEach(listener -> listener.onICPC2CodeSelection(codedItem.getIcpc2Code()));
	}

	@Override
	public void openAssociatedLibraryDocuments(final List<FXLibraryDocumentData> libraryDocuments, final List<FXLibraryDocumentData> patientGuidelines) {
		// Only the library document list reaches the listeners.
		listeners.forEach(listener -> listener.onOpenLibraryDocuments(libraryDocuments));
	}

	@Override
	public void setAssociatedLibraryDocumentsForICPC2Code(final List<FXLibraryDocumentData> libraryDocuments) {
		getCodeComponent().setAssociatedLibraryDocumentsForICPC2Code(libraryDocuments);
	}

	@Override
	public void onMoreResultsClicked(final FXAbstractCodeComponent<?> sender, final String text) {
	}

	@Override
	public void onCEBAMLinkClicked(final FXCodedItem codedItem) {
		// Module domain is always MEDICAL_CONTACT, and the language is the user's rather than the
		// record language.
		listeners.forEach(listener -> listener.onCEBAMLinkClicked(codedItem, this.context.getUserLanguage(), ModuleDomainEnum.MEDICAL_CONTACT));
	}

	@Override
	public void setPatient(final FXPatient patient) {
		// A bound JavaFX property cannot be set, so the previous patient's bindings are dropped
		// before the lists are cleared; with no previous patient there is nothing to unbind.
		if (this.patient != null) {
			getHealthApproachComponent().episodesProperty().unbind();
			getHealthApproachComponent().setEpisodes(null);
			getHealthApproachComponent().itemListProperty().unbind();
			getHealthApproachComponent().setItemList(null);
		}
		this.patient = patient;
		if (patient != null) {
			// The episode and health approach lists then follow the patient context live instead
			// of being copied, so later context changes show up in the dialog.
			final Context.PatientContext patientContext = this.context.getPatientContext(patient);
			getHealthApproachComponent().episodesProperty().bind(patientContext.episodesProperty());
			getHealthApproachComponent().itemListProperty().bind(patientContext.healthApproachesProperty());
		}
	}

	public Language getRecordLanguage() {
		return recordLanguageProperty.get();
	}

	@Override
	public void setRecordLanguage(final Language recordLanguage) {
		this.recordLanguageProperty.set(recordLanguage);
		// Re-applies the stored confidentiality list so the combo box items are refreshed after
		// the language change.
		getConfidentialityComboBox().getItems().setAll(getConfidentialities());
	}

	@Override
	public void setLinkedHealthApproaches(final Collection<FXHealthApproach> linkedHealthApproaches) {
		final FXHealthApproachComponent healthApproachComponent = getHealthApproachComponent();
		healthApproachComponent.setRecords(linkedHealthApproaches);
		// Records alone do not update the display; addHealthApproachLines must follow to rebuild
		// the visible lines from them.
		healthApproachComponent.addHealthApproachLines();
	}

	@Override
	public void onLinkHealthApproaches(final List<FXHealthApproach> healthApproaches) {
		listeners.forEach(l -> l.onLinkHealthApproaches(healthApproaches));
	}

	protected FXSOEPRule getModel() {
		return model;
	}

	@Override
	public void setModel(final FXSOEPRule model) {
		final FXSOEPRule oldModel = this.model;
		// Setting the same model again is a no-op, so bindings are not torn down and rebuilt for
		// nothing.
		if (oldModel == model) {
			return;
		}
		removeListeners();
		// Reset for every model change; the create-episode choice is never carried over from one
		// rule to the next.
		getCreateEpisodeCheckBox().setSelected(false);
		if (oldModel != null) {
			// The dirty flag must be released from the old model before it can be bound to the new
			// one.
			dirty.unbind();
			// Unbinding mirrors the binding below: code-based types were bound through the code
			// component, the additional-information field and the title area, other types through
			// the title area only.
			switch (oldModel.getType()) {
			case REASON:
			case EVALUATION:
				getCodeComponent().textProperty().unbindBidirectional(SyncProperties.sync(oldModel.freeTextContentProperty()));
				getAdditionalEvalTextField().textProperty().unbindBidirectional(SyncProperties.sync(oldModel.additionalInformationProperty()));
				getTitleTextArea().textProperty().unbindBidirectional(SyncProperties.sync(oldModel.freeTextContentProperty()));
				// Clears the text and coded item so the previous rule's content does not show
				// while the next model is loading.
				getCodeComponent().textProperty().set(null);
				getCodeComponent().setCodedItem(null);
				break;
			default:
				getTitleTextArea().textProperty().unbindBidirectional(SyncProperties.sync(oldModel.freeTextContentProperty()));
				break;
			}
			getConfidentialityComboBox().valueProperty().unbindBidirectional(SyncProperties.sync(oldModel.confidentialityProperty()));
			getStatusComboBox().valueProperty().unbindBidirectional(SyncProperties.sync(oldModel.statusProperty()));
			// Clearing the records and rebuilding lines empties the health approach list; this
			// happens after the dirty listeners were detached.
			getHealthApproachComponent().getRecords().clear();
			getHealthApproachComponent().addHealthApproachLines();
		}
		this.model = model;
		if (model != null) {
			// Linked health approaches are taken from the current revision of the model's
			// sub-contacts and matched against the patient's health approaches and episodes. They
			// are loaded before addListeners, so loading does not mark the new model dirty.
			getHealthApproachComponent().setRecords(FXEntityUtils.getSelectedHealthApproachesFromSubContact(Revisions.current(model.getSubContacts()), getHealthApproaches(), getEpisodes()));
			getHealthApproachComponent().addHealthApproachLines();
			final String type = I18NUtility.getMessage(model.getType());
			setTitle(type);
			typeLabel.setText(type);
			switch (model.getType()) {
			case REASON:
			case EVALUATION:
				// The coded item must be set before the text binding so the code component works
				// on the new rule; the dropup's string converter also reads the patient from this
				// coded item.
				getCodeComponent().setCodedItem(new FXCodedSOEPRuleAdapter(model));
				getCodeComponent().textProperty().bindBidirectional(SyncProperties.sync(model.freeTextContentProperty()));
				getAdditionalEvalTextField().textProperty().bindBidirectional(SyncProperties.sync(model.additionalInformationProperty()));
				// For code-based types the title area is bound to the same free-text property as
				// the code component, so both show the same text.
				getTitleTextArea().textProperty().bindBidirectional(SyncProperties.sync(model.freeTextContentProperty()));
				break;
			default:
				getTitleTextArea().textProperty().bindBidirectional(SyncProperties.sync(model.freeTextContentProperty()));
				break;
			}
			getConfidentialityComboBox().valueProperty().bindBidirectional(SyncProperties.sync(model.confidentialityProperty()));
			getStatusComboBox().valueProperty().bindBidirectional(SyncProperties.sync(model.statusProperty()));
			// The model's dirty state starts as whatever the model already holds, so a rule
			// reopened with pending changes has save enabled right away.
			dirty.bind(model.dirtyProperty());
			// Listeners are added last, so only user edits made after loading flag the model as
			// dirty.
			addListeners();
		}
	}

	/**
	 * Built lazily once and reused for every model; the callback and texts below follow the record
	 * language through bindings, so they stay current without rebuilding.
	 */
	protected FXMultiLinesCodeComponent getCodeComponent() {
		if (this.codeComponent == null) {
			final FXMultiLinesCodeComponent codeComponent = new FXMultiLinesCodeComponent(this.context, this.root, false);
			((MultiLinesDropup) codeComponent.getDropup()).onSelectedActionProperty().bind(new ObjectBinding<Callback<ClinicalLabel, Void>>() {
				{
					// Recomputes the selection callback whenever the record language changes; the
					// callback captures the language that was current when it was computed.
					bind(recordLanguageProperty());
				}

				@Override
				protected Callback<ClinicalLabel, Void> computeValue() {
					final Language language = recordLanguageProperty().getValue();
					if (language == null) {
						// With no record language, the dropup gets no selection action.
						return null;
					}
					return selected -> {
						// Clears the component before applying the selection, so earlier text or
						// codes are replaced rather than merged.
						codeComponent.clear();
						codeComponent.setSelectedClinicalLabel(selected, language);
						return null;
					};
				}
			});
			codeComponent.getDropup().moreResultsAvailableTextProperty().bind(I18NControlDecorator.createStringBinding("quickSearch.moreresults", recordLanguageProperty()));
			codeComponent.getDropup().noResultsAvailableTextProperty().bind(I18NControlDecorator.createStringBinding("contact.journal.endofsearchdata", recordLanguageProperty()));
			((MultiLinesDropup) codeComponent.getDropup()).setStringConverter(new StringConverter<ClinicalLabel>() {

				@Override
				public ClinicalLabel fromString(final String string) {
					throw new UnsupportedOperationException();
				}

				@Override
				public String toString(final ClinicalLabel clinicalLabel) {
					// Falls back to the user language when no record language is set; the label is
					// also formatted using the gender of the patient on the current coded item, so
					// a coded item with a patient must be set before the dropup renders.
					final Language language = getRecordLanguage() != null ? getRecordLanguage() : context.getUserLanguage();
					return ParameterCodeUtils.getFormattedClinicalLabelDescription(clinicalLabel, language, codeComponent.getCodedItem().getPatient().getPerson().getGender());
				}
			});
			// Registers this view for code component callbacks such as quick search, ICPC2
			// selection and the CEBAM link, which are then forwarded to the listeners.
			codeComponent.addListener(this);
			codeComponent.setDropupLimit(DROPUP_LIMIT);
			// The dropup is driven only by typed searches; its arrow button is hidden.
			codeComponent.getDropup().getArrowDownButton().setVisible(false);
			this.codeComponent = codeComponent;
		}
		return this.codeComponent;
	}

	protected IconTextArea getTitleTextArea() {
		if (this.titleTextArea == null) {
			final TextArea textArea = new TextArea();
			final IconTextArea textAreaLine = new IconTextArea(textArea);
			this.titleTextArea = textAreaLine;
		}
		return this.titleTextArea;
	}

	protected TextField getAdditionalEvalTextField() {
		if (this.additionalEvalTextField == null) {
			final TextField additionalEvalTextField = new TextField();
			this.additionalEvalTextField = additionalEvalTextField;
		}
		return this.additionalEvalTextField;
	}

	protected CheckBox getCreateEpisodeCheckBox() {
		if (this.createEpisodeCheckBox == null) {
			final CheckBox createEpisodeCheckBox = new CheckBox(I18NUtility.getMessage("contact.edit.evaluation.createcarelement"));
			// Linking existing health approaches is disabled while creating a new episode is
			// checked. Together with the records map listener this keeps the two choices mutually
			// exclusive.
			getHealthApproachComponent().disableProperty().bind(createEpisodeCheckBox.selectedProperty());
			this.createEpisodeCheckBox = createEpisodeCheckBox;
		}
		return this.createEpisodeCheckBox;
	}

	protected FXHealthApproachComponent getHealthApproachComponent() {
		if (this.healthApproachComponent == null) {
			final FXHealthApproachComponent healthApproachComponent = new FXHealthApproachComponent();
			// Example: linking one health approach makes the map non-empty, so the checkbox is
			// disabled and unchecked; removing it leaves the map empty and the checkbox becomes
			// usable again.
			healthApproachComponent.getRecordsMap().addListener((InvalidationListener) property -> {
				if (healthApproachComponent.getRecordsMap().isEmpty()) {
					// The checkbox is fetched lazily from inside this listener, so these two lazy
					// getters can refer to each other without looping at construction time.
					getCreateEpisodeCheckBox().setDisable(false);
				}
				else {
					getCreateEpisodeCheckBox().setDisable(true);
					getCreateEpisodeCheckBox().setSelected(false);
				}
			});
			// Added once at creation and never removed, unlike the dirty listener, which is tied
			// to the current model.
			healthApproachComponent.getRecordsMap().addListener(linkedHealthApproachChangeListener);
			this.healthApproachComponent = healthApproachComponent;
		}
		return this.healthApproachComponent;
	}

	protected ObjectProperty<Language> recordLanguageProperty() {
		return recordLanguageProperty;
	}

	protected List<ConfidentialityType> getConfidentialities() {
		// Empty until setConfidentialities is called; setRecordLanguage reuses this stored list.
		return confidentialities;
	}

	@Override
	public void setConfidentialities(final List<ConfidentialityType> confidentialities) {
		this.confidentialities = confidentialities;
		// Keeps the list for later refreshes and updates the combo box immediately.
		getConfidentialityComboBox().getItems().setAll(confidentialities);
	}

	private void init() {
		// A new layout replaces the previous one on each attach; the controls themselves are
		// cached fields and are reused.
		setContents(buildContents());
	}

	private void removeListeners() {
		// Must detach exactly the controls addListeners attached, or edits to a later rule would
		// keep marking the wrong state dirty.
		getAdditionalEvalTextField().textProperty().removeListener(dirtyListener);
		getCodeComponent().textProperty().removeListener(dirtyListener);
		getConfidentialityComboBox().valueProperty().removeListener(dirtyListener);
		getCreateEpisodeCheckBox().selectedProperty().removeListener(dirtyListener);
		getHealthApproachComponent().getRecordsMap().removeListener(dirtyListener);
		getStatusComboBox().valueProperty().removeListener(dirtyListener);
		getTitleTextArea().textProperty().removeListener(dirtyListener);
	}

	/**
	 * Covers every editable control whatever the rule type; controls not placed in the current
	 * layout never fire.
	 */
	private void addListeners() {
		getAdditionalEvalTextField().textProperty().addListener(dirtyListener);
		getCodeComponent().textProperty().addListener(dirtyListener);
		getConfidentialityComboBox().valueProperty().addListener(dirtyListener);
		getCreateEpisodeCheckBox().selectedProperty().addListener(dirtyListener);
		getHealthApproachComponent().getRecordsMap().addListener(dirtyListener);
		getStatusComboBox().valueProperty().addListener(dirtyListener);
		getTitleTextArea().textProperty().addListener(dirtyListener);
	}

	private Node buildContents() {
		final ColumnConstraints columnConstraints1 = new ColumnConstraints();
		// A 30/70 split with right-aligned labels keeps captions next to their fields across all
		// rule types.
		columnConstraints1.setPercentWidth(30);
		columnConstraints1.setHalignment(HPos.RIGHT);
		final ColumnConstraints columnConstraints2 = new ColumnConstraints();
		columnConstraints2.setPercentWidth(70);

		final GridPane gridPane = new GridPane();
		gridPane.setHgap(FXConstants.PIXELS_15);
		gridPane.setVgap(FXConstants.PIXELS_15);
		gridPane.setPadding(new Insets(15));
		gridPane.getColumnConstraints().addAll(columnConstraints1, columnConstraints2);

		// Evaluation gets six rows: code, status, confidentiality, create-episode option, health
		// approach links and additional information.
		if (SOEPRuleType.EVALUATION.equals(getModel().getType())) {
			gridPane.addRow(0, typeLabel, getCodeComponent());
			gridPane.addRow(1, new Label(I18NUtility.getMessage("contact.overview.details.status")), getStatusComboBox());
			gridPane.addRow(2, new Label(I18NUtility.getMessage("Medical.episode.newepisode.confidentiality")), getConfidentialityComboBox());
			gridPane.addRow(3, new Label(I18NUtility.getMessage("social.contactpersons.new.link")), getCreateEpisodeCheckBox());
			gridPane.addRow(4, new Label(), getHealthApproachComponent());
			gridPane.addRow(5, new Label(I18NUtility.getMessage("management.contacttemplates.overview.details.additionalinformation")), getAdditionalEvalTextField());
		}
		else if (SOEPRuleType.REASON.equals(getModel().getType())) {
			gridPane.addRow(0, typeLabel, getCodeComponent());
			gridPane.addRow(1, new Label(I18NUtility.getMessage("social.contactpersons.new.link")), getHealthApproachComponent());
		}
		else {
			// All other types edit plain free text through the title area.
			gridPane.addRow(0, typeLabel, getTitleTextArea());
			gridPane.addRow(1, new Label(I18NUtility.getMessage("social.contactpersons.new.link")), getHealthApproachComponent());
		}

		final HBox bottomPane = new HBox();
		bottomPane.setAlignment(Pos.CENTER);
		bottomPane.setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, 0));
		bottomPane.setSpacing(FXConstants.PIXELS_10);
		// Cancel is placed before Save in the bottom bar.
		bottomPane.getChildren().addAll(getCancelButton(), getSaveButton());

		final BorderPane pane = new BorderPane();
		pane.setCenter(new StackPane(gridPane));
		pane.setBottom(bottomPane);

		return pane;
	}

	private ComboBox<ConfidentialityType> getConfidentialityComboBox() {
		if (this.confidentialityComboBox == null) {
			final ComboBox<ConfidentialityType> comboBox = new ComboBox<>();
			comboBox.setPrefWidth(FXConstants.PIXELS_200);
			comboBox.setMinHeight(FXConstants.PIXELS_22);
			comboBox.setMaxHeight(FXConstants.PIXELS_22);
			// fromString expects the enum constant name, while toString shows localized text, so
			// the two directions do not round-trip on displayed text.
			comboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<ConfidentialityType>() {

				@Override
				public String toString(final ConfidentialityType type) {
					return I18NUtility.getMessage(type);
				}

				@Override
				public ConfidentialityType fromString(final String paramString) {
					return null != paramString ? ConfidentialityType.valueOf(paramString) : null;
				}
			}));
			// Items are filled later by setConfidentialities or setRecordLanguage; until then the
			// combo box is empty.
			this.confidentialityComboBox = comboBox;
		}
		return this.confidentialityComboBox;
	}

	private ComboBox<StatusType> getStatusComboBox() {
		if (this.statusComboBox == null) {
			final ComboBox<StatusType> comboBox = new ComboBox<>();
			comboBox.setPrefWidth(FXConstants.PIXELS_200);
			comboBox.setMinHeight(FXConstants.PIXELS_22);
			comboBox.setMaxHeight(FXConstants.PIXELS_22);
			// Unlike confidentiality, the status choices are fixed to every StatusType value when
			// the combo box is created.
			comboBox.getItems().addAll(FXCollections.observableArrayList(StatusType.VALUES));
			comboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<StatusType>() {

				@Override
				public String toString(final StatusType type) {
					return I18NUtility.getMessage(type);
				}

				@Override
				public StatusType fromString(final String paramString) {
					return null != paramString ? StatusType.valueOf(paramString) : null;
				}
			}));
			this.statusComboBox = comboBox;
		}
		return this.statusComboBox;
	}

	private Button getCancelButton() {
		if (this.cancelButton == null) {
			final Button cancelButton = new Button(I18NUtility.getMessage("newDetails.Cancel"));
			cancelButton.setPrefHeight(FXConstants.PIXELS_30);
			cancelButton.setMaxHeight(FXConstants.PIXELS_30);
			cancelButton.setOnAction(actionEvent -> {
				// Disabled first so nothing can be edited while listeners handle the cancel;
				// done() re-enables it.
				setDisable(true);
				listeners.forEach(l -> l.onCancel());
			});
			cancelButton.getStyleClass().addAll("emr-button");
			cancelButton.setGraphic(FXTools.buildCancelGraphic());
			this.cancelButton = cancelButton;
		}
		return this.cancelButton;
	}

	private Button getSaveButton() {
		if (this.saveButton == null) {
			final Button saveButton = new Button(I18NUtility.getMessage("newDetails.Save"));
			saveButton.setPrefHeight(FXConstants.PIXELS_30);
			saveButton.setMaxHeight(FXConstants.PIXELS_30);
			saveButton.setOnAction(actionEvent -> {
				setDisable(true);
				// The current model is handed over as it is; its fields already hold the edits
				// through the bidirectional bindings.
				listeners.forEach(l -> l.onSave(getModel()));
			});
			saveButton.getStyleClass().add("emr-button");
			saveButton.setGraphic(FXTools.buildSaveGraphic());
			// Starts disabled; only the dirty flag's change listener enables it.
			saveButton.setDisable(true);
			this.saveButton = saveButton;
		}
		return this.saveButton;
	}

	private void setDirty(final boolean dirty) {
		// Edits made while no model is set are ignored.
		if (getModel() != null) {
			getModel().setDirty(dirty);
		}
	}
}

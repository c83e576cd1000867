/*
 * Builds a scrollable JavaFX form for viewing and editing one family history entry: a coded
 * diagnosis field, relation, age at onset, age at death, remark, confidentiality and links to
 * health approaches. The constructor lays out a grid once, and setModel later swaps which
 * FXFamilyHistory the controls are bidirectionally bound to and which model the FormValidator
 * checks. Controls are created lazily by getters, so the grid, the validator and the binding code
 * all share the same instances. Edits flow back to the model through the bindings and mark it
 * dirty. Code-lookup events from the embedded FXCodeComponent and link changes from the health
 * approach component are forwarded to every registered FamilyHistoryDetailsPaneListener.
 */
package be.seldetor.emr.client.view.javafx;

import static be.seldetor.emr.client.utils.KeyCombinationConstant.TAB;
import static be.seldetor.emr.client.utils.KeyCombinationConstant.TAB_SHIFT_COMBO;
import static be.seldetor.javafx.beans.property.SyncProperties.sync;
import static be.seldetor.javafx.util.FXConstants.PIXELS_10;
import static be.seldetor.javafx.util.FXConstants.PIXELS_20;
import static be.seldetor.javafx.util.FXConstants.PIXELS_200;
import static be.seldetor.javafx.util.FXConstants.PIXELS_22;
import static be.seldetor.javafx.util.FXConstants.PIXELS_5;
import static be.seldetor.javafx.util.FXConstants.PIXELS_60;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.ParameterCodeUtils;
import be.seldetor.emr.client.view.FamilyHistoryDetailsPaneListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.ICPC2Code;
import be.seldetor.emr.common.lookup.Relation;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXCodedFamilyHistoryAdapter;
import be.seldetor.emr.dto.javafx.FXCodedItem;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXFamilyHistory;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.lookup.ClinicalLabelSearchResponse;
import be.seldetor.javafx.controls.AutoFillComboBox;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.CustomTextField;
import be.seldetor.javafx.controls.CustomTextFieldType;
import be.seldetor.javafx.controls.FormFieldContainer;
import be.seldetor.javafx.util.AutoFocusChangeListener;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.beans.binding.ObjectBinding;
import javafx.beans.property.ListProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.MapChangeListener;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextArea;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.util.Callback;
import javafx.util.StringConverter;
import javafx.util.converter.IntegerStringConverter;

import org.apache.commons.lang3.StringUtils;

public class FXFamilyHistoryDetailsPane extends ScrollPane implements CodeComponentListener {

	/**
	 * Validates the bound model and shows its messages as tooltips; its fields are registered by
	 * name in setModel.
	 */
	protected final FormValidator<FXFamilyHistory> formValidator;
	/**
	 * A LinkedHashSet keeps listeners unique and notifies them in the order they were added.
	 */
	protected final Collection<FamilyHistoryDetailsPaneListener> listeners = new LinkedHashSet<FamilyHistoryDetailsPaneListener>();
	protected final Stage root;
	protected final Context context;

	/**
	 * Drives every translated label, converter and binding in the pane, so changing it re-renders
	 * the form in the new language.
	 */
	private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<Language>();
	private FXFamilyHistory model;
	/**
	 * Shared by every editable control, so any value change in the form sets the current model's
	 * dirty flag; it does nothing while no model is set.
	 */
	private final InvalidationListener familyHistoryFormChangeListener = (observable) -> 
	{
		setDirty(true);
	};
	private FXCodeComponent codeComponent;
	/**
	 * Fires on any change to the health approach component's records map and sends the full
	 * current list of health approaches to each listener.
	 */
	private final MapChangeListener<FXHealthApproachComponent.LinkHealthApproachLine, FXHealthApproach> linkedHealthApproachChangeListener = (map) -> 
	{
		listeners.forEach((l) -> l.onLinkHealthApproaches(getHealthApproachComponent().getHealthApproaches()));
	};
	private TextArea additionalInfo;
	private ComboBox<ConfidentialityType> confidentialityComboBox;
	private CustomTextField ageOnSet;
	private CustomTextField ageOnDecease;
	private AutoFillComboBox<Relation> relationComboBox;
	private AutoFillComboBox<FXHealthApproach> linkComboBox;
	private FXHealthApproach noLinkHealthApproach;
	private FXHealthApproachComponent healthApproachComponent;
	private GridPane familyHistoryGridPane;
	private AutoFocusChangeListener autoFocusChangeListener;
	private FormFieldContainer ageOnSetFfc;
	private FormFieldContainer confidentialityFfc;
	private FormFieldContainer ageOnDeceaseFfc;
	private FormFieldContainer relationshipFFc;
	private FormFieldContainer remarkFfc;
	/**
	 * Items offered by the confidentiality box; the list is refilled into the box whenever the
	 * language or the list itself changes.
	 */
	private List<ConfidentialityType> confidentialities = new ArrayList<ConfidentialityType>();

	/**
	 * Runs in a fixed order: the validator is wrapped for translation first, then the grid is set
	 * as content and filled. buildFamilyHistoryForm needs root to already have a scene, because
	 * the auto-focus listener is built from root.getScene().
	 */
	@Inject
	public FXFamilyHistoryDetailsPane(@Root final Stage root, final Context context)
	{
		super();

		this.formValidator = I18NControlDecorator.I18N(new FormValidator<FXFamilyHistory>(), recordLanguageProperty());
		this.formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);

		this.root = root;
		this.context = context;

		this.setStyle("-fx-background-color:transparent;");
		this.setContent(getFamilyHistoryGridPane());

		buildFamilyHistoryForm();
	}

	@Override
	public void clinicalLabelQuickSearch(FXAbstractCodeComponent<?> sender, String key) {
		// Forwards the typed search key as is; the search result comes back later through
		// setClinicalLabelSearchResponse.
		listeners.forEach((l) -> l.onCLinicalLabelSearch(key));
	}

	@Override
	public void onSelectThesaurus(FXCodedItem codedItem) {
		// The selected coded item is not passed on; each listener only receives the
		// onSelectThesaurus callback.
		listeners.forEach(FamilyHistoryDetailsPaneListener::onSelectThesaurus);
	}

	@Override
	public void onDeleteLine(FXAbstractCodeComponent<?> item) {
		throw new UnsupportedOperationException();
	}

	/**
	 * These three setters let the controller push lookup results back into the embedded code
	 * component after it has handled a forwarded event.
	 */
	public void setSelectedICPC2Code(ICPC2Code selectedICPC2Code) {
		getCodeComponent().setSelectedICPC2Code(selectedICPC2Code);
	}

	public void setSelectedClinicalLabel(ClinicalLabel selectedClinicalLabel) {
		// The clinical label is applied in the current record language.
		getCodeComponent().setSelectedClinicalLabel(selectedClinicalLabel, getRecordLanguage());
	}

	public void setClinicalLabelSearchResponse(ClinicalLabelSearchResponse clinicalLabelSearchResponse) {
		getCodeComponent().setClinicalLabelSearchResponse(clinicalLabelSearchResponse);
	}

	public void addListener(final FamilyHistoryDetailsPaneListener listener)
	{
		this.listeners.add(listener);
	}

	public void removeListener(final FamilyHistoryDetailsPaneListener listener)
	{
		this.listeners.remove(listener);
	}

	/**
	 * Returns false when no model is set, so an empty pane never counts as having unsaved changes.
	 */
	public boolean isDirty() {
		final FXFamilyHistory familyHistory = getModel();
		return (familyHistory != null && familyHistory.getDirty());
	}

	public void setDirty(boolean dirty) {
		final FXFamilyHistory familyHistory = getModel();
		if(familyHistory != null)
			familyHistory.setDirty(dirty);
	}

	public FXFamilyHistory getModel()
	{
		return model;
	}

	/**
	 * Passing the current model again returns immediately, so bindings and validator registrations
	 * are never doubled. The old model is unbound and its validation state cleared before the new
	 * one is bound. The names registered here must match the property names the validator reads on
	 * FXFamilyHistory. Passing null only detaches the old model and leaves the form unbound.
	 */
	public void setModel(FXFamilyHistory familyHistory)
	{
		FXFamilyHistory oldModel = this.model;
		if(oldModel == familyHistory)
			return;

		// Runs on every real model change, including a change to null.
		getRelationComboBox().setEditable(true);
		if(oldModel != null)
		{
			unbindProperties(oldModel);
			formValidator.clear();
			formValidator.setAutoValidating(false);
		}

		this.model = familyHistory;
		if(familyHistory != null)
		{
			final boolean wasDirty = familyHistory.getDirty();
			bindProperties(familyHistory);
			familyHistory.setDirty(wasDirty);

			formValidator.setModel(familyHistory);
			// The code component's dropup container is what shows validation errors for the free
			// text.
			formValidator.registerFormField("freeTextContent", getCodeComponent().getDropupFormFieldContainer());
			formValidator.registerFormField("confidentiality", getConfidentialityFfc());
			formValidator.registerFormField("ageOnSet", getAgeOnSetFfc());
			formValidator.registerFormField("ageOnDecease", getAgeOnDeceaseFfc());
			formValidator.registerFormField("relationship", getRelationshipFFc());
			formValidator.registerFormField("remark", getRemarkFfc());
		}
	}

	public void focusOnNode() {
		getAutoFocusChangeListener().requestFocus();
	}

	/**
	 * The selection is read from the model before setRecords replaces the items, then selected
	 * again so the current relation stays visible among the new hints; with no model the selection
	 * is cleared.
	 */
	public void setRelationHints(List<Relation> relations)
	{
		FXFamilyHistory familyHistory = getModel();
		Relation relation = (familyHistory != null ? familyHistory.getRelationship() : null);

		AutoFillComboBox<Relation> relationComboBox = getRelationComboBox();
		relationComboBox.setRecords(relations);
		relationComboBox.getSelectionModel().select(relation);
	}


	public void addTabHandlerForTextArea(){

		// Tab leaves the text area for the confidentiality box; shift+tab is swallowed
		getAdditionalInfo().setOnKeyPressed(key -> {
			// Tab is not consumed, so the text area inserts the tab character first; the deferred
			// task then strips every tab character from the text and moves focus to the
			// confidentiality box.
			if (TAB.match(key)) {
				Platform.runLater(() -> {
					getAdditionalInfo().setText(getAdditionalInfo().getText().replaceAll("\t", ""));
					getConfidentialityComboBox().requestFocus();
				});
			} else if (TAB_SHIFT_COMBO.match(key)) {
				key.consume();
			}
		});
	}

	/**
	 * These getters and setters pass through to the health approach component, which owns the
	 * lists and their properties.
	 */
	public List<FXHealthApproach> getHealthApproaches()
	{
		return getHealthApproachComponent().getItemList();
	}

	public void setHealthApproaches(List<FXHealthApproach> healthApproaches)
	{
		getHealthApproachComponent().setItemList(healthApproaches);
	}

	public ListProperty<FXHealthApproach> healthApproachesProperty()
	{
		return getHealthApproachComponent().itemListProperty();
	}

	public List<FXEpisode> getEpisodes()
	{
		return getHealthApproachComponent().getEpisodes();
	}

	public void setEpisodes(List<FXEpisode> episodes)
	{
		getHealthApproachComponent().setEpisodes(episodes);
	}

	public ListProperty<FXEpisode> episodesProperty()
	{
		return getHealthApproachComponent().episodesProperty();
	}

	/**
	 * Built on first call and kept. Only items from the records list can be chosen, and any value
	 * change marks the model dirty.
	 */
	public AutoFillComboBox<Relation> getRelationComboBox()
	{
		if(relationComboBox == null)
		{
			AutoFillComboBox<Relation> relationComboBox = new AutoFillComboBox<Relation>();
			relationComboBox.setOnlyAllowPredefinedItems(true);
			relationComboBox.setPrefWidth(PIXELS_200);
			relationComboBox.setMinHeight(PIXELS_22);
			relationComboBox.setMaxHeight(PIXELS_22);
			relationComboBox.valueProperty().addListener(familyHistoryFormChangeListener);
			relationComboBox.setConverter(new NullSafeStringConverter<Relation>(new StringConverter<Relation>()	
			{
				@Override
				public String toString(Relation object) {
					// Shows a relation by its description in the record language and an empty
					// string for no selection.
					return (object == null ? "" : object.getDescription(getRecordLanguage()));
				}

				@Override
				public Relation fromString(String string) {
					// Maps typed text back to a relation by comparing descriptions without regard
					// to case, searching the unfiltered list so items hidden by the current filter
					// still match. For example, typing "mother" finds a relation whose description
					// is "Mother"; text with no match gives null, and the first match wins when
					// descriptions repeat.
					return relationComboBox
						.getUnfilteredList()
						.stream()
						.filter((relation) -> relation.getDescription(getRecordLanguage()).equalsIgnoreCase(string))
						.findFirst()
						.orElse(null);
				}
			}));

			this.relationComboBox = relationComboBox;
		}
		return relationComboBox;
	}

	/**
	 * Returns null both when nothing is chosen and when the choice is the "no link" placeholder.
	 * The placeholder is recognised by its title matching the translated "medical.nolinking"
	 * message in the current record language.
	 */
	public FXHealthApproach getHealthApproach() {
		FXHealthApproach healthApproach = getLinkComboBox().getValue();
		return (healthApproach == null || healthApproach.getTitle().equals(I18NUtility.getMessageForLanguage("medical.nolinking", getRecordLanguage())) ? null : healthApproach);
	}

	public void focusOnLink() {
		// Deferred so the focus request runs after the current event has been handled.
		Platform.runLater(() -> getHealthApproachComponent().requestFocusOnAddButton());
	}

	@Override
	public void onICPC2CodeSelection(FXCodedItem codedItem) {
		// Only the ICPC-2 code of the coded item is passed to listeners.
		listeners.forEach((l) -> l.onICPC2CodeSelection(codedItem.getIcpc2Code()));
	}

	@Override
	public void openAssociatedLibraryDocuments(List<FXLibraryDocumentData> libraryDocuments, List<FXLibraryDocumentData> patientGuidelines) {
		// Only the library documents list is passed on to listeners.
		listeners.forEach((l) -> l.openAssociatedLibraryDocuments(libraryDocuments));
	}

	public void setAssociatedLibraryDocumentsForICPC2Code(List<FXLibraryDocumentData> libraryDocuments) {
		getCodeComponent().setAssociatedLibraryDocumentsForICPC2Code(libraryDocuments);
		
	}

	@Override
	public void onMoreResultsClicked(FXAbstractCodeComponent<?> sender, String text) {
		
	}

	@Override
	public void onCEBAMLinkClicked(FXCodedItem codedItem) {
		// The current record language is sent along so listeners can resolve the link in that
		// language.
		listeners.forEach((l) -> l.onCEBAMLinkClicked(codedItem, getRecordLanguage()));
	}
	
	public Language getRecordLanguage()
	{
		return recordLanguageProperty.get();
	}
	/**
	 * Besides updating the property that drives translated texts, the language is pushed to the
	 * health approach component. The confidentiality items are set again so the box redraws its
	 * entries with the new language.
	 */
	public void setRecordLanguage(Language recordLanguage)
	{
		recordLanguageProperty.set(recordLanguage);
		getHealthApproachComponent().setRecordLanguage(recordLanguage);
		getConfidentialityComboBox().getItems().setAll(getConfidentialities());		
	}

	/**
	 * Replaces the records of the health approach component and then builds one visible line per
	 * record; both calls change the records map and so reach the map listeners.
	 */
	public void setLinkedHealthApproaches(final Collection<FXHealthApproach> healthApproaches)
	{
		FXHealthApproachComponent healthApproachComponent = getHealthApproachComponent();
		healthApproachComponent.setRecords(healthApproaches);
		healthApproachComponent.addHealthApproachLines();
	}
	
	/**
	 * Built on first call. The dropup's on-select action, its "more results" and "no results"
	 * texts all follow the record language. Selection events come back to this pane, and text
	 * edits mark the model dirty.
	 */
	protected FXCodeComponent getCodeComponent()
	{
		if(codeComponent == null)
		{
			FXCodeComponent codeComponent = new FXCodeComponent(context, root, false);
			(codeComponent.getDropup()).onSelectedActionProperty().bind(new ObjectBinding<Callback<ClinicalLabel, Void>>()
			{
				{
					// Binding to the language property makes computeValue run again whenever the
					// record language changes.
					bind(recordLanguageProperty());
				}
				
				@Override
				protected Callback<ClinicalLabel, Void> computeValue() {
					
					// With no language yet there is no select action at all, so picking a clinical
					// label does nothing until a language is set.
					Language language = recordLanguageProperty().getValue();
					if(language == null)
						return null;
					
					// Captures the language that was current when the binding was computed, clears
					// the component, then applies the picked label in that language.
					return (selected) -> {
						codeComponent.clear();
						codeComponent.setSelectedClinicalLabel(selected, language);
						return null;
					};
				}
			});
			(codeComponent.getDropup()).moreResultsAvailableTextProperty().bind(I18NControlDecorator.createStringBinding("quickSearch.moreresults", recordLanguageProperty()));
			(codeComponent.getDropup()).noResultsAvailableTextProperty().bind(I18NControlDecorator.createStringBinding("contact.journal.endofsearchdata", recordLanguageProperty()));
			(codeComponent.getDropup()).setStringConverter(new StringConverter<ClinicalLabel>()
			{
				@Override
				public ClinicalLabel fromString(String string) {
					throw new UnsupportedOperationException();
				}
				
				// Formatting needs the patient's gender, reached through the coded item; the coded
				// item is set from the model in bindProperties.
				@Override
				public String toString(ClinicalLabel clinicalLabel) {					
					return ParameterCodeUtils.getFormattedClinicalLabelDescription(clinicalLabel, 
							FXFamilyHistoryDetailsPane.this.getRecordLanguage(), codeComponent.getCodedItem().getPatient().getPerson().getGender());
				}
			});

			// This pane registers as the component's listener, which is how the
			// CodeComponentListener callbacks above get called.
			codeComponent.addListener(this);
			codeComponent.textProperty().addListener(familyHistoryFormChangeListener);
			(codeComponent.getDropup()).getArrowDownButton().setVisible(false);				
			this.codeComponent = codeComponent;
		}
		return codeComponent;
	}

	/**
	 * Built on first call, offering at first only the "no link" placeholder. Its converter is
	 * built with the episodes list and record language current at that moment.
	 */
	protected AutoFillComboBox<FXHealthApproach> getLinkComboBox()
	{
		if(linkComboBox == null)
		{
			AutoFillComboBox<FXHealthApproach> linkComboBox = new AutoFillComboBox<FXHealthApproach>();
			linkComboBox.setPrefWidth(PIXELS_200);
			linkComboBox.setMinHeight(PIXELS_22);
			linkComboBox.setMaxHeight(PIXELS_22);
			linkComboBox.setItems(FXCollections.observableArrayList(getNoLinkHealthApproach()));
			linkComboBox.setConverter(new NullSafeStringConverter<FXHealthApproach>(FXApplicationUtility.getHealthApproachConverter(getEpisodes(), linkComboBox, getRecordLanguage())));

			linkComboBox.valueProperty().addListener(familyHistoryFormChangeListener);

			this.linkComboBox = linkComboBox;
		}
		return linkComboBox;
	}
	/**
	 * Built on first call; it takes the shared auto-focus listener, so getCodeComponent is built
	 * first through getAutoFocusChangeListener.
	 */
	protected FXHealthApproachComponent getHealthApproachComponent()
	{
		if(healthApproachComponent == null)
		{
			FXHealthApproachComponent healthApproachComponent = new FXHealthApproachComponent();
			// Registered before the link listener, so the model is marked dirty before listeners
			// are notified of the new links.
			healthApproachComponent.getRecordsMap().addListener(familyHistoryFormChangeListener);
			healthApproachComponent.getRecordsMap().addListener(linkedHealthApproachChangeListener);
			healthApproachComponent.setAutoFocusChangeListener(getAutoFocusChangeListener());
			this.healthApproachComponent = healthApproachComponent;
		}
		return healthApproachComponent;
	}
	protected TextArea getAdditionalInfo()
	{
		if(additionalInfo == null)
		{
			TextArea additionalInfo = new TextArea();
	
			// The text area is capped at 60 pixels in height and wraps long lines.
			additionalInfo.setMaxHeight(PIXELS_60);
			additionalInfo.setWrapText(true);
			
			this.additionalInfo = additionalInfo;
		}
		return additionalInfo;
	}
	/**
	 * Built on first call. Items are filled later by setConfidentialities and setRecordLanguage,
	 * and any value change marks the model dirty.
	 */
	protected ComboBox<ConfidentialityType> getConfidentialityComboBox()
	{
		if(confidentialityComboBox == null)
		{
			ComboBox<ConfidentialityType> confidentialityComboBox = new ComboBox<ConfidentialityType>();
			
			confidentialityComboBox.setPrefWidth(PIXELS_200);
			confidentialityComboBox.setMinHeight(PIXELS_22);
			confidentialityComboBox.setMaxHeight(PIXELS_22);
			
			confidentialityComboBox.setConverter(new NullSafeStringConverter<ConfidentialityType>(new StringConverter<ConfidentialityType>()
			{
				@Override
				public String toString(ConfidentialityType type)
				{
					// Text shown for a type is its translated message in the record language.
					return I18NUtility.getMessageForLanguage(type, getRecordLanguage());
				}
		
				@Override
				public ConfidentialityType fromString(String string)
				{
					// Parsing expects the enum constant name, not the translated text that
					// toString shows.
					return string != null ? ConfidentialityType.valueOf(string) : null;
				}
				
			}));

			confidentialityComboBox.valueProperty().addListener(familyHistoryFormChangeListener);

			this.confidentialityComboBox = confidentialityComboBox;
		}
		return confidentialityComboBox;
	}
	protected CustomTextField getAgeOnSet()
	{
		if(ageOnSet == null)
		{
			// Only digits are accepted, and at most 3 characters, so the age typed can range from
			// 0 to 999.
			CustomTextField ageOnSet = new CustomTextField(CustomTextFieldType.NUMBER_ONLY);
			ageOnSet.setRestrictSize(3);
			ageOnSet.setPrefWidth(PIXELS_200);
			ageOnSet.setMinHeight(PIXELS_22);
			ageOnSet.setMaxHeight(PIXELS_22);

			ageOnSet.textProperty().addListener(familyHistoryFormChangeListener);
			this.ageOnSet = ageOnSet;
		}
		return ageOnSet;
	}
	protected CustomTextField getAgeOnDecease()
	{
		if(ageOnDecease == null)
		{
			// Same limits as the onset age: digits only, at most 3 characters.
			CustomTextField ageOnDecease = new CustomTextField(CustomTextFieldType.NUMBER_ONLY);
			ageOnDecease.setRestrictSize(3);
			ageOnDecease.setPrefWidth(PIXELS_200);
			ageOnDecease.setMinHeight(PIXELS_22);
			ageOnDecease.setMaxHeight(PIXELS_22);

			ageOnDecease.textProperty().addListener(familyHistoryFormChangeListener);
			this.ageOnDecease = ageOnDecease;
		}
		return ageOnDecease;
	}

	/**
	 * Built on first call from the code component's text box and the root stage's current scene.
	 * Every input's focused property feeds this listener, and focusOnNode asks it to request
	 * focus.
	 */
	protected AutoFocusChangeListener getAutoFocusChangeListener() {
		if(autoFocusChangeListener == null)
		{
			this.autoFocusChangeListener = new AutoFocusChangeListener(getCodeComponent().getTextbox(), root.getScene());
		}
		return autoFocusChangeListener;
	}
	
	protected ObjectProperty<Language> recordLanguageProperty()
	{
		return recordLanguageProperty;
	}

	protected List<ConfidentialityType> getConfidentialities() {
		return confidentialities;
	}

	/**
	 * The given list is kept as is and also copied into the box's items; later calls to
	 * setRecordLanguage refill the items from this list.
	 */
	public void setConfidentialities(List<ConfidentialityType> confidentialities) {
		this.confidentialities = confidentialities;
		getConfidentialityComboBox().getItems().setAll(confidentialities);
	}

	/**
	 * Two columns split 30% and 70%, with labels right-aligned on the left and inputs left-aligned
	 * on the right; each of the first seven rows centres its content vertically.
	 */
	private GridPane getFamilyHistoryGridPane() {
		if (familyHistoryGridPane == null) {
			ColumnConstraints columnConstraints1 = new ColumnConstraints();
			columnConstraints1.setPercentWidth(30);
			columnConstraints1.setHalignment(HPos.RIGHT);
			ColumnConstraints columnConstraints2 = new ColumnConstraints();
			columnConstraints2.setPercentWidth(70);
			columnConstraints2.setHalignment(HPos.LEFT);

			RowConstraints rowConstraints1 = new RowConstraints();
			rowConstraints1.setValignment(VPos.CENTER);
			RowConstraints rowConstraints2 = new RowConstraints();
			rowConstraints2.setValignment(VPos.CENTER);
			RowConstraints rowConstraints3 = new RowConstraints();
			rowConstraints3.setValignment(VPos.CENTER);
			RowConstraints rowConstraints4 = new RowConstraints();
			rowConstraints4.setValignment(VPos.CENTER);
			RowConstraints rowConstraints5 = new RowConstraints();
			rowConstraints5.setValignment(VPos.CENTER);
			RowConstraints rowConstraints6 = new RowConstraints();
			rowConstraints6.setValignment(VPos.CENTER);
			RowConstraints rowConstraints7 = new RowConstraints();
			rowConstraints7.setValignment(VPos.CENTER);

			GridPane gridPane = new GridPane();
			gridPane.setHgap(PIXELS_10);
			gridPane.setVgap(PIXELS_20);
			gridPane.setPadding(new Insets(PIXELS_20, PIXELS_10, PIXELS_10, 0));
			gridPane.getColumnConstraints().addAll(columnConstraints1, columnConstraints2);
			gridPane.getRowConstraints().addAll(rowConstraints1, rowConstraints2, rowConstraints3, rowConstraints4, rowConstraints5, rowConstraints6, rowConstraints7);
			this.familyHistoryGridPane = gridPane;
		}
		return familyHistoryGridPane;
	}

	/**
	 * Fills the grid row by row: the coded diagnosis in row 0, relation in row 2, onset age in row
	 * 3, age at death in row 4, remark in row 5, confidentiality in row 6 and health approach
	 * links in row 7. Inputs are added through their FormFieldContainer so the validator can mark
	 * the same nodes.
	 */
	private void buildFamilyHistoryForm() {
		FXCodeComponent codeComponent = getCodeComponent();
		// Keeps the code component no wider than the remark area below it.
		codeComponent.maxWidthProperty().bind(getAdditionalInfo().widthProperty());
		getCodeComponent().addAutoFocusChangeListener(getAutoFocusChangeListener());
		getAdditionalInfo().textProperty().addListener(familyHistoryFormChangeListener);
		getFamilyHistoryGridPane().add(buildFormFieldLabel("Medical.FamilyHistory.new.title"), 0, 0);
		getFamilyHistoryGridPane().add(I18NControlDecorator.I18N(new Label(), "Medical.FamilyHistory.new.title", recordLanguageProperty()), 0, 0);
		getFamilyHistoryGridPane().add(getCodeComponent().getDropupFormFieldContainer(),1, 0);
		getFamilyHistoryGridPane().add(buildFormFieldLabel("Medical.FamilyHistory.new.Relationship"),0, 2);
		AutoFillComboBox<Relation> relationComboBox = getRelationComboBox();
		relationComboBox.focusedProperty().addListener(getAutoFocusChangeListener());
		getFamilyHistoryGridPane().add(getRelationshipFFc(),1, 2,2,1);
		getFamilyHistoryGridPane().add(buildFormFieldLabel("Medical.FamilyHistory.new.Onset"),0, 3);
		getAgeOnSet().focusedProperty().addListener(getAutoFocusChangeListener());
		// The age field sits next to a "year" indication label, with style classes that space it
		// from the field.
		HBox ageOnSetBox = new HBox(getAgeOnSetFfc(),
			buildFormFieldLabel("Medical.FamilyHistory.yearindication", "label", "padding-left5"));
		getFamilyHistoryGridPane().add(ageOnSetBox,1, 3,2,1);
		getFamilyHistoryGridPane().add(buildFormFieldLabel("Medical.FamilyHistory.new.Ondisease"),0, 4);
		getAgeOnDecease().focusedProperty().addListener(getAutoFocusChangeListener());
		HBox ageOnDiseaseBox = new HBox(getAgeOnDeceaseFfc(),
			buildFormFieldLabel("Medical.FamilyHistory.yearindication", "label", "padding-left5"));
		getFamilyHistoryGridPane().add(ageOnDiseaseBox,1, 4,2,1);
		getFamilyHistoryGridPane().add(buildFormFieldLabel("Medical.FamilyHistory.new.AdditionalInformation"),0, 5);
		getAdditionalInfo().focusedProperty().addListener(getAutoFocusChangeListener());
		getFamilyHistoryGridPane().add(getRemarkFfc(),1, 5,3,1);
		getConfidentialityComboBox().focusedProperty().addListener(getAutoFocusChangeListener());
		getFamilyHistoryGridPane().addRow(6,
				buildFormFieldLabel("Medical.FamilyHistory.new.confidentiality"),
				getConfidentialityFfc()
			);

			// The link label is padded and aligned to the top right so it lines up with the first
			// link line rather than with the centre of the list.
			VBox linkLabelVBox = new VBox(getHealthApproachComponent().getLinkLabel());
			linkLabelVBox.setPadding(new Insets(PIXELS_5, 0, 0, 0));
			linkLabelVBox.setAlignment(Pos.TOP_RIGHT);

			getFamilyHistoryGridPane().add(new ClipContainer(Pos.CENTER_LEFT, linkLabelVBox),0, 7);
			getFamilyHistoryGridPane().add(new ClipContainer(Pos.CENTER_LEFT, getHealthApproachComponent()),1, 7);
			// Runs last, after the text area and confidentiality box already exist.
			addTabHandlerForTextArea();
	}

	/**
	 * Each control is unbound from the property it was bound to in bindProperties. The code text
	 * and the coded item are also reset to null so nothing from the old model stays visible.
	 */
	private void unbindProperties(FXFamilyHistory model)
	{
		getCodeComponent().textProperty().unbindBidirectional(sync(model.freeTextContentProperty()));
		getCodeComponent().textProperty().set(null);
		getCodeComponent().setCodedItem(null);
		getRelationComboBox().valueProperty().unbindBidirectional(sync(model.relationshipProperty()));
		getAgeOnSet().textProperty().unbindBidirectional(sync(model.ageOnSetProperty()));
		getAgeOnDecease().textProperty().unbindBidirectional(sync(model.ageOnDeceaseProperty()));
		getAdditionalInfo().textProperty().unbindBidirectional(sync(model.remarkProperty()));
		getConfidentialityComboBox().valueProperty().unbindBidirectional(sync(model.confidentialityProperty()));		
	}

	private void bindProperties(FXFamilyHistory model)
	{
		// The coded item is set before the text binding, so the dropup's converter can reach the
		// patient through it.
		getCodeComponent().setCodedItem(new FXCodedFamilyHistoryAdapter(model));

		getCodeComponent().textProperty()
			.bindBidirectional(sync(model.freeTextContentProperty()),
				new StringConverter<String>()
				{
					@Override
					public String fromString(String string)
					{
						// Text typed into the code field is trimmed before it reaches the model;
						// for example "  asthma " is stored as "asthma". Text from the model is
						// shown unchanged.
						return StringUtils.trim(string);
					}
		
					@Override
					public String toString(String object)
					{
						return object;
					}
				}
			);
		
		// Relation, ages and confidentiality are bound both ways, so the controls show the model's
		// values and later edits are written straight into the model.
		getRelationComboBox().valueProperty().bindBidirectional(sync(model.relationshipProperty()));
		
		// Missing or negative ages are shown as an empty field
		IntegerStringConverter ageConverter = new IntegerStringConverter()
		{
			// Parsing is inherited from IntegerStringConverter, so an empty field goes back to the
			// model as null and "42" as 42; a model value of -1 is shown as an empty field.
			@Override
			public String toString(Integer value)
			{
				return (value != null && value >= 0 ? Integer.toString(value) : "");
			}
		};		
			getAgeOnSet().textProperty().bindBidirectional(sync(model.ageOnSetProperty()), ageConverter);
			getAgeOnDecease().textProperty().bindBidirectional(sync(model.ageOnDeceaseProperty()), ageConverter);

			// The remark area is bound both ways, also when the model has no remark yet.
			getAdditionalInfo().textProperty().bindBidirectional(sync(model.remarkProperty()));

			getConfidentialityComboBox().valueProperty().bindBidirectional(sync(model.confidentialityProperty()));
	}
	/**
	 * Built once, with its title and language taken from the record language at that first call;
	 * getHealthApproach recognises this placeholder by that title.
	 */
	private FXHealthApproach getNoLinkHealthApproach()
	{
		if(noLinkHealthApproach == null)
		{
			FXHealthApproach noLinkHealthApproach = new FXHealthApproach();
			noLinkHealthApproach.setTitle(I18NUtility.getMessageForLanguage("medical.nolinking", getRecordLanguage()));
			noLinkHealthApproach.setLanguage(getRecordLanguage());

			this.noLinkHealthApproach = noLinkHealthApproach;
		}
		return noLinkHealthApproach;
	}
	/**
	 * Creates a label whose text follows the record language; style classes are added only when
	 * some are given.
	 */
	private Label buildFormFieldLabel(final String labelText, final String... styleClass) {
		final Label label = I18NControlDecorator.I18N(new Label(), labelText, recordLanguageProperty());
		if (styleClass.length > 0) {
			label.getStyleClass().addAll(styleClass);
		}
		return label;
	}

	/**
	 * Each container is created once, so the grid and the validator's registrations point at the
	 * same node for their field.
	 */
	private FormFieldContainer getAgeOnSetFfc() {
		if (ageOnSetFfc == null) {
			ageOnSetFfc = new FormFieldContainer(getAgeOnSet());
		}
		return ageOnSetFfc;
	}

	private FormFieldContainer getConfidentialityFfc() {
		if (confidentialityFfc == null) {
			confidentialityFfc = new FormFieldContainer(getConfidentialityComboBox());
		}
		return confidentialityFfc;
	}

	private FormFieldContainer getAgeOnDeceaseFfc() {
		if (ageOnDeceaseFfc == null) {
			ageOnDeceaseFfc = new FormFieldContainer(getAgeOnDecease());
		}
		return ageOnDeceaseFfc;
	}

	private FormFieldContainer getRelationshipFFc() {
		if (relationshipFFc == null) {
			relationshipFFc = new FormFieldContainer(getRelationComboBox());
		}
		return relationshipFFc;
	}

	private FormFieldContainer getRemarkFfc() {
		if (remarkFfc == null) {
			remarkFfc = new FormFieldContainer(getAdditionalInfo());
		}
		return remarkFfc;
	}
}

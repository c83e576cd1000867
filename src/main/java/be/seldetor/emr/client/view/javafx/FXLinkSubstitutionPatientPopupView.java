/*
 * Shows a popup that puts the details of a substitution patient record next to a choice of the
 * user's own record: suggested patients, an "other" patient found through a quick-search dropup,
 * or a new patient. All choices share one ToggleGroup, and selecting a toggle updates
 * selectedPatient. The open button then turns that selection into a listener callback, either
 * linking the patient or asking for a new one. Text typed in the dropup goes to listeners as a
 * quick search, and their results come back through setPatientSearchResult. Controls are built
 * lazily by getters, and disable/done mask the view while listeners work.
 */
package be.seldetor.emr.client.view.javafx;

import static be.seldetor.javafx.util.FXConstants.*;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.utils.FXAddressUtility;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.utils.LookupEntityUtils;
import be.seldetor.emr.client.view.LinkSubstitutionPatientPopupView;
import be.seldetor.emr.client.view.LinkSubstitutionPatientPopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponse;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.Dropup;
import be.seldetor.javafx.controls.DropupOrientation;
import be.seldetor.javafx.controls.FormFieldContainer;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.binding.StringBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Popup;
import javafx.stage.Stage;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * One injected instance is shared, so the listeners, selection and bound labels carry over between
 * showings of the popup; attach and detach register and release its view location each time.
 */
@Singleton
public class FXLinkSubstitutionPatientPopupView extends FXPopupView implements LinkSubstitutionPatientPopupView {
	
	/**
	 * Style class that marks the difference warning; unbindProperties strips it from every field
	 * label whenever the substitution patient changes.
	 */
	private static final String ERROR_CLASS = "error-patient-not-matching";

	protected final Stage root;
	protected final Context context;
	protected final ViewManager viewManager;
	protected final StackPane errorPane = new StackPane();
	/**
	 * A LinkedHashSet calls listeners in the order they were added and ignores a listener added
	 * twice.
	 */
	protected final Collection<LinkSubstitutionPatientPopupViewListener> listeners = new LinkedHashSet<>();
	
	/**
	 * Every translated label, prompt and button text is bound to this property, so setting it
	 * re-translates the popup; bindProperties and showOrHideError also read its current value.
	 */
	private final ObjectProperty<Language> recordLanguage = new SimpleObjectProperty<>(this, "recordLanguage");
	
	private final Label titleLabel = new Label();
	/**
	 * Value labels in the info pane, bound to the substitution patient's person in bindProperties
	 * and blanked in clearProperties.
	 */
	private final Label familyNameLabel = new Label();
	private final Label firstNameLabel = new Label();
	private final Label genderLabel = new Label();
	private final Label inssLabel = new Label();
	private final Label streetAndNumberLabel = new Label();
	private final Label municipalityLabel = new Label();
	private final Label patientDifferentWarningLabel = new Label();
	private final Label  birthDateLabel = new Label();
	  
	/**
	 * Single group for the suggestion, other and new radio buttons; refreshOptions empties and
	 * refills it, and addOptions selects its first toggle.
	 */
	private final ToggleGroup radioButtons = new ToggleGroup();
	
	/**
	 * Lazily built by the matching getters below.
	 */
	private PatientDropup dropup;
	/**
	 * Patient the open button links; selecting the other or new option resets it to null until
	 * setSelectedPatient is called again.
	 */
	private FXPatient selectedPatient;
	/**
	 * Drives the suggestion rows built by addOptions; null gives no suggestion rows.
	 */
	private List<FXPatient> suggestedPatients;
	/**
	 * Record being substituted; its person drives the info pane bindings.
	 */
	private FXPatient substitutionPatient;
	private ScrollPane searchResultPane;
	private GridPane resultPane;
	private RadioButton otherRadioButton;
	private RadioButton newRadioButton;
	private FXPatientSuggestionPane otherPane;
	private Node otherBox;
	/**
	 * Assigned only in getOtherBox; validateInput and clearValidation report their not-null error
	 * through it as a tooltip.
	 */
	private FormFieldContainer patientFieldContainer;
	private LoadingMask loadingMask;
	private Button openButton;
	private Button cancelButton;
	 
	@Inject
	public FXLinkSubstitutionPatientPopupView(@Root final Stage root, final Context context, final ViewManager viewManager) {
		// Popup sized 60 by 30 em.
		super(root, 60, 30, LengthUnit.EM);
		this.root = root;
		this.context = context;
		this.viewManager = viewManager;
		setTitleVisible(false);
		setCloseVisible(true);

    	// Closing the dialog by any means reaches listeners as a cancel, the same callback as the
    	// cancel button.
    	setOnDialogClosed((event) -> {
    		listeners.forEach(LinkSubstitutionPatientPopupViewListener::onLinkSubstitutionPatientCancelled);
    	});
	}

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // Child views must be popups; they are shown anchored to the search dropup.
        if (!(subView instanceof Popup)) {
            throw new IllegalArgumentException("subView must be an instance of " + Popup.class.getName());
        }
        FXUtils.showPopup((Node) getDropup(), (Popup) subView);
    }

    @Override
    public void detachChild(final Object subView) {
        if (!(subView instanceof Popup)) {
            throw new IllegalArgumentException("subView must be an instance of " + Popup.class.getName());
        }
        ((Popup) subView).hide();
    }
    
    @Override
	public void attach() {
		super.attach();
		// Registering here and unregistering in detach ties child popups to this view only while
		// it is attached.
		viewManager.registerLocation(this, ViewLocation.LINK_PATIENT_ADVANCED_SEARCH);
		// Enter triggers open and Escape triggers cancel only while attached; detach turns both
		// flags off again.
		getOpenButton()
		.setDefaultButton(true);
		getCancelButton()
		.setCancelButton(true);
		// Removes any not-null error left from the last time the popup was used.
		clearValidation();
	}

	@Override
	public void detach() {
		getOpenButton()
		.setDefaultButton(false);
		getCancelButton()
		.setCancelButton(false);
		viewManager.unregisterLocations(this);
		super.detach();
	}

	@Override
	public void disable() {
    	// Paired with done: the mask covers the content while listeners work, and done hides it
    	// and re-enables the view.
    	setDisable(true);
    	getLoadingMask().showMask();
	}

	@Override
	public void done() {
    	getLoadingMask().hideMask();
    	setDisable(false);
	}

	@Override
	public void addListener(final LinkSubstitutionPatientPopupViewListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(final LinkSubstitutionPatientPopupViewListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void setPatientSearchResult(final FXSearchPatientResponse searchResult, final boolean isQuickSearch) {
		Dropup<FXSearchPatientResponseItem> dropup = getDropup();
		// Results are ignored while the dropup is hidden or when no response arrives.
		if (dropup.isVisible() && searchResult != null) {
            // A null patient list is treated as empty.
            ObservableList<FXSearchPatientResponseItem> data = FXCollections.observableArrayList(searchResult.getPatients() != null ? searchResult.getPatients() : new ArrayList<>());
            if (CollectionUtils.isEmpty(searchResult.getPatients())) {
                dropup.setNoResultsAvailable(true);
                dropup.setNoResultsAvailableText(isQuickSearch
                                                     ? I18NUtility.getMessage("quickSearch.noresults")
                                                     : I18NUtility.getMessage("advancedSearch.noresults"));
            } else {
                dropup.setNoResultsAvailable(false);
                int maxSearchResults = searchResult.getMaxSearchResults();
                // A negative maximum means no cap; otherwise reaching it flags more results, e.g.
                // a maximum of 10 with 10 patients returned shows the more-results text.
                dropup.setMoreResultsAvailable(maxSearchResults > -1 && searchResult.getPatients().size() >= maxSearchResults);
                // The flag array passes true for an advanced search and false for a quick search.
                dropup.setData(data, new boolean[]{ !isQuickSearch });
            }
        }
		 
	}

	public FXPatient getSubstitutionPatient() {
		return substitutionPatient;
	}

	@Override
	public void setSubstitutionPatient(final FXPatient patient) {
		// Old bindings are dropped and the labels blanked before the new patient is bound; a null
		// patient then leaves the labels empty.
		FXPatient oldPatient = substitutionPatient;
		if (oldPatient != null)
			unbindProperties();
		substitutionPatient = patient;
		if (patient != null)
			bindProperties(patient);
		
	}
	
	public FXPatient getSelectedPatient() {
		return selectedPatient;
	}

	@Override
	public void setSelectedPatient(final FXPatient patient) {
		// Also shows or removes the person's summary under the other option, see
		// addSearchResultPane.
		selectedPatient = patient;
		addSearchResultPane(patient);
	}

	public List<FXPatient> getSuggestedPatients() {
		return suggestedPatients;
	}

	@Override
	public void setSuggestedPatients(final List<FXPatient> suggestedPatients) {
		// Rebuilds all radio options, which also resets the selection to the first toggle.
		this.suggestedPatients = suggestedPatients;
		refreshOptions();
	}

	public Language getRecordLanguage() {
		return recordLanguage.get();
	}

	@Override
	public void setRecordLanguage(final Language recordLanguage) {
		this.recordLanguage.set(recordLanguage);
	}

	public ObjectProperty<Language> recordLanguageProperty() {
		return recordLanguage;
	}
	
	@Override
	protected void init() {
		// Contents are built only once; later calls keep the existing tree.
		if (getContents() == null) {
			I18NControlDecorator.I18N(patientDifferentWarningLabel, "substitution.link.popup.differences", recordLanguageProperty());
			patientDifferentWarningLabel.setVisible(false);
			patientDifferentWarningLabel.getStyleClass().add(ERROR_CLASS);
			
			HBox buttonBox = new HBox(PIXELS_10);
			buttonBox.setAlignment(Pos.CENTER_RIGHT);
			buttonBox.setPadding(new Insets(0, PIXELS_20, PIXELS_10, PIXELS_10));
			buttonBox.getChildren().addAll(getCancelButton(), getOpenButton());
			
			VBox bottomPane = new VBox(PIXELS_5);
			bottomPane.getChildren().addAll(new ClipContainer(patientDifferentWarningLabel), buttonBox);
			BorderPane contentsPane = new BorderPane();
			contentsPane.setCenter(buildFormLayout());
			contentsPane.setBottom(bottomPane);
			
			StackPane contents = new StackPane();
			// The mask is stacked above the form so that it covers it when shown.
			contents.getChildren().addAll(contentsPane, getLoadingMask());
			setContents(contents);
			// Adds the radio options now that the result pane is part of the layout.
			refreshOptions();
		}
	}
	
	protected void refreshOptions() {
		// Clearing both the group and the grid lets addOptions start from nothing; the other and
		// new buttons are reused and added again.
		radioButtons.getToggles().clear();
		getResultPane().getChildren().clear();
		addOptions();
	}
	
	protected Button getOpenButton() {
		if (openButton == null) {
			openButton = I18NControlDecorator.I18N(new Button(), "substitution.link.popup.open", recordLanguageProperty());
			openButton.setDisable(false);
			openButton.setOnAction(event -> {
				// New with no selected patient asks listeners to create one; any other case needs
				// a selected patient, otherwise validateInput shows the error and nothing is sent.
				if (radioButtons.getSelectedToggle().equals(getNewRadioButton()) && getSelectedPatient() == null) {
					// The view stays disabled until something re-enables it, e.g. done.
					setDisable(true);
					listeners.forEach(LinkSubstitutionPatientPopupViewListener::onCreatePatientSelected);
				} else if (validateInput()) {
					setDisable(true);
					listeners.forEach(l -> {l.onLinkSubstitutionPatient(getSelectedPatient());} );
					// After a link the suggestions are emptied, which selects the other option
					// since it becomes the first toggle, and the search text is cleared, which
					// also clears the dropup through the text listener.
					setSuggestedPatients(new ArrayList<>());
					getDropup().getTextbox().clear();	
				}
			});
			openButton.getStyleClass().addAll("emr-button");
			openButton.setGraphic(FXTools.buildSearchGraphic());
		}
		return openButton;
	}
	
	protected Button getCancelButton() {
		if (cancelButton == null) {
			cancelButton = I18NControlDecorator.I18N(new Button(), "substitution.link.popup.cancel", recordLanguageProperty());
			cancelButton.setPrefHeight(PIXELS_30);
			cancelButton.setMaxHeight(PIXELS_30);
			// Sends the same cancel callback as closing the dialog.
			cancelButton.setOnAction(event -> listeners.forEach(LinkSubstitutionPatientPopupViewListener::onLinkSubstitutionPatientCancelled));
			cancelButton.getStyleClass().addAll("emr-button");
			cancelButton.setGraphic(FXTools.buildCancelGraphic());
		}
		return cancelButton;
	}
	
	protected Node getSearchResultsPane() {
		if (searchResultPane == null) {
			ScrollPane searchResultPane = new ScrollPane();
			searchResultPane.setMinHeight(PIXELS_250);
			searchResultPane.setPrefWidth(PIXELS_320);
			searchResultPane.setMaxHeight(PIXELS_400);
			searchResultPane.getStyleClass().add("scroll-pane-transparentbg");
			searchResultPane.setContent(getResultPane());
			this.searchResultPane = searchResultPane;
		}
		return searchResultPane;
	}
	
	protected GridPane getResultPane() {
		if (resultPane == null) {
			// A narrow right-aligned column holds the radio buttons and the wide column holds each
			// option's content.
			ColumnConstraints column1 = new ColumnConstraints();
			 column1.setPercentWidth(10);
			 column1.setHalignment(HPos.RIGHT);
			 ColumnConstraints column2 = new ColumnConstraints();
			 column2.setPercentWidth(90);
			 
			 GridPane pane = new GridPane();
			 pane.setHgap(PIXELS_10);
			 pane.setPadding(new Insets(5));
			 pane.getColumnConstraints().addAll(column1, column2);
			 resultPane = pane;
		}
		return resultPane;
	}
	
	protected RadioButton getOtherRadioButton() {
		if (otherRadioButton == null) {
			RadioButton otherRadioButton = new RadioButton();
			otherRadioButton.getStyleClass().add("radio-button");
			otherRadioButton.setAlignment(Pos.TOP_CENTER);
			// Choosing other drops any earlier choice; the selection stays null until
			// setSelectedPatient is called with a patient.
			otherRadioButton.selectedProperty().addListener((property, oldValue, newValue) -> {
				if (newValue)
					setSelectedPatient(null);
			});
			this.otherRadioButton = otherRadioButton;
		}
		return otherRadioButton;
	}
	
	protected RadioButton getNewRadioButton() {
		if (newRadioButton == null) {
			RadioButton newRadioButton = new RadioButton();
			newRadioButton.getStyleClass().add("radio-button");
			newRadioButton.setAlignment(Pos.TOP_CENTER);
			// New means no existing patient, so the selection is reset.
			newRadioButton.selectedProperty().addListener((property, oldValue, newValue) -> {
				if (newValue)
					setSelectedPatient(null);
			});
			this.newRadioButton = newRadioButton;
		}
		return newRadioButton;
	}
	
	protected Node getOtherBox() {
		
		if (this.otherBox == null) {
			 // The dropup is wrapped so that validation errors attach to it.
			 patientFieldContainer = new FormFieldContainer(getDropup());
			 getDropup().setMaxHeight(PIXELS_20);
			 getDropup().setMaxWidth(PIXELS_200);
			 patientFieldContainer.setMessageTarget(ValidationMessageTarget.TOOLTIP);
			 BorderPane otherBox = new BorderPane(patientFieldContainer);
			 // The translated "other" caption sits left of the search field, which gets a 10 pixel
			 // left margin.
			 otherBox.setLeft(I18NControlDecorator.I18N(new Label(), "substitution.link.popup.other", recordLanguageProperty()));
			 BorderPane.setAlignment(otherBox.getLeft(), Pos.CENTER_LEFT);
			 BorderPane.setMargin(otherBox.getCenter(), new Insets(0.0, 0.0, 0.0, PIXELS_10));
			 otherBox.setPadding(new Insets(PIXELS_10, 0.0, PIXELS_10, 0.0));
			 this.otherBox = otherBox;
		}
		return otherBox;
	}
	
	protected PatientDropup getDropup() {
		if (dropup == null) {
			PatientDropup dropup = new PatientDropup(this, false, true);
			dropup.setOrientation(DropupOrientation.BOTTOM);
			dropup.setLimit(10);
			dropup.getStyleClass().add("link-substitution-dropup");
			dropup.setSearchFieldClass("dropup-search-field", "font14"); 						
			dropup.searchPromptTextProperty().bind(I18NControlDecorator.createStringBinding("quicksearch.emptyfill", recordLanguageProperty()));
			dropup.moreResultsAvailableTextProperty().bind(I18NControlDecorator.createStringBinding("quickSearch.moreresults", recordLanguageProperty()));
			dropup.setPrefHeight(PIXELS_20);
			dropup.setPrefWidth(PIXELS_200);
			dropup.setStringConverter(FXApplicationUtility.getPatientQuickSearchConverter());
			// Firing the dropup's action runs the same search as typing.
			dropup.setOnAction(event -> {doQuickSearch();});
			// typing in the search field switches the selection to the "other" option
			dropup.textProperty().addListener(property -> {
				RadioButton button = getOtherRadioButton();
				if (!radioButtons.getSelectedToggle().equals(button))
					radioButtons.selectToggle(button);
				// Runs on every text change, including clears done in code, which is how clearing
				// the text also clears the dropup.
				doQuickSearch();
			});
			// The search text is cleared before listeners hear of the chosen patient; the null
			// return only satisfies the callback type.
			dropup.setOnSelectedAction((patient) -> {
				dropup.getTextbox().clear();
				 listeners.forEach(l -> l.onPatientSelected(patient));
				 return null;
			});
			// The arrow button empties the dropup and asks listeners for recently accessed records
			// instead of searching.
			dropup.getArrowDownButton().setOnAction(event -> {
				dropup.clear();
				listeners.forEach(l -> l.onShowLastAccessedPatientRecords());				
            });
			this.dropup = dropup;
		}
		return dropup;
	}
	
	protected FXPatientSuggestionPane getOtherPane() {
		if (otherPane == null)
			otherPane = new FXPatientSuggestionPane(context);
		return otherPane;
	}
	
	protected LoadingMask getLoadingMask() {
		if (loadingMask == null)
			loadingMask = new LoadingMask();
		return loadingMask;
	}
	
	/**
	 * Two equal columns: substitution record details on the left, choices for the user's own
	 * record on the right.
	 */
	private Node buildFormLayout() {
		Label substitutionRecord = I18NControlDecorator.I18N(new Label(), "substitution.link.popup.substitutionrecord", recordLanguageProperty());
		substitutionRecord.getStyleClass().add("font18");
		Label ownRecord = I18NControlDecorator.I18N(new Label(), "substitution.link.popup.ownrecord", recordLanguageProperty());
		ownRecord.getStyleClass().add("font18");
		
		ColumnConstraints column1 = new ColumnConstraints();
		// Each column takes half of the width.
		column1.setPercentWidth(50);
		ColumnConstraints column2 = new ColumnConstraints();
		column2.setPercentWidth(50);

		GridPane formLayout = new GridPane();
	 	formLayout.setVgap(PIXELS_10);
	 	formLayout.setHgap(PIXELS_10);
	 	formLayout.setPadding(new Insets(10));
	 	formLayout.getColumnConstraints().addAll(column1, column2);	
	 	
	 	HBox substitutionRecordTitleBox = new HBox(PIXELS_1);
	 	substitutionRecordTitleBox.setAlignment(Pos.TOP_LEFT);
	 	substitutionRecordTitleBox.setPadding(new Insets(0, 0, 0, PIXELS_10));
	 	substitutionRecordTitleBox.getChildren().add(substitutionRecord);
	 	HBox ownRecordTitleBox = new HBox(PIXELS_10);
	 	ownRecordTitleBox.setSpacing(PIXELS_10);
	 	ownRecordTitleBox.setAlignment(Pos.TOP_LEFT);
	 	ownRecordTitleBox.getChildren().add(ownRecord);
	 	
	 	formLayout.addRow(0, substitutionRecordTitleBox, ownRecordTitleBox);
	 	// Row 1 puts the info pane under the substitution title and the scrollable options under
	 	// the own-record title.
	 	formLayout.addRow(1, buildPatientInfoPane(), getSearchResultsPane());					
		
		return formLayout;
	}
	
	/**
	 * Captions sit right-aligned in 40% of the width and values in the remaining 60%, one row per
	 * field from 0 to 6.
	 */
	private GridPane buildPatientInfoPane() {
		 ColumnConstraints column1 = new ColumnConstraints();
		 column1.setPercentWidth(40);
		 column1.setHalignment(HPos.RIGHT);
		 ColumnConstraints column2 = new ColumnConstraints();
		 column2.setPercentWidth(60);
		 
		 GridPane patientInfoPane = new GridPane();
		 patientInfoPane.setVgap(PIXELS_10);
		 patientInfoPane.setHgap(PIXELS_40);
		 patientInfoPane.setPadding(new Insets(5));
		 patientInfoPane.getColumnConstraints().addAll(column1, column2);
		
		Label familyName =  I18NControlDecorator.I18N(new Label(), "substitution.link.popup.name", recordLanguageProperty());
		familyName.getStyleClass().add("bold-text");
		patientInfoPane.addRow(0, familyName, familyNameLabel);

		Label firstName =  I18NControlDecorator.I18N(new Label(), "substitution.link.popup.firstname", recordLanguageProperty());
		firstName.getStyleClass().add("bold-text");
		patientInfoPane.addRow(1, firstName, firstNameLabel);
		
		Label gender =  I18NControlDecorator.I18N(new Label(), "substitution.link.popup.gender", recordLanguageProperty());
		gender.getStyleClass().add("bold-text");
		patientInfoPane.addRow(2, gender, genderLabel);
		
		Label birthDate =  I18NControlDecorator.I18N(new Label(), "substitution.link.popup.birthdate", recordLanguageProperty());
		birthDate.getStyleClass().add("bold-text");
		patientInfoPane.addRow(3, birthDate, birthDateLabel);
		
		Label inss =  I18NControlDecorator.I18N(new Label(), "substitution.link.popup.inss", recordLanguageProperty());
		inss.getStyleClass().add("bold-text");
		patientInfoPane.addRow(4, inss, inssLabel);
		
		Label streetAndNumber =  I18NControlDecorator.I18N(new Label(), "substitution.link.popup.streetandnr", recordLanguageProperty());
		streetAndNumber.getStyleClass().add("bold-text");
		patientInfoPane.addRow(5, streetAndNumber, streetAndNumberLabel);
			
		Label municipality =  I18NControlDecorator.I18N(new Label(), "substitution.link.popup.municipality", recordLanguageProperty());
		municipality.getStyleClass().add("bold-text");
		patientInfoPane.addRow(6, municipality, municipalityLabel);
		return patientInfoPane;
	}
	
	private void addOptions() {
		List<FXPatient> patients = getSuggestedPatients();
		if (patients != null) {
			for (FXPatient patient : patients) {
				// Each suggestion takes the row matching its list position, while other sits at
				// row 5 and new at row 7, so suggestions fill rows 0 to 4.
				int row = patients.indexOf(patient);
				RadioButton patientButton = new RadioButton();
				patientButton.getStyleClass().add("radio-button");
				patientButton.setAlignment(Pos.TOP_CENTER);
				// Each button captures its own patient, so selecting it makes that patient the
				// selected one.
				patientButton.selectedProperty().addListener((observable, oldValue, newValue) -> {
					if (newValue)
						setSelectedPatient(patient);
				});
				HBox buttonBox = new HBox();
				buttonBox.setPadding(new Insets(PIXELS_5, 0, PIXELS_5, 0));
				buttonBox.setAlignment(Pos.TOP_CENTER);
				buttonBox.getChildren().add(patientButton);
				buttonBox.setVisible(true);
				radioButtons.getToggles().add(patientButton);
				StackPane pane = new StackPane();
				pane.setPadding(new Insets(PIXELS_5, 0, PIXELS_5, 0));
				pane.setAlignment(Pos.TOP_CENTER);
				FXPatientSuggestionPane suggestionsPane = new FXPatientSuggestionPane(context);
				suggestionsPane.setPerson(patient.getPerson());
				// Clicking the summary also selects the matching button.
				suggestionsPane.setOnMouseClicked(event -> radioButtons.selectToggle(patientButton));
				pane.getChildren().add(suggestionsPane);
				getResultPane().addRow(row, buttonBox, pane);
			}
		}
		
		// Row 6 stays free for the summary that addSearchResultPane shows under the other option.
		getResultPane().addRow(5, getOtherRadioButton(), getOtherBox());
		radioButtons.getToggles().add(getOtherRadioButton());
		
		Label newPatientLabel = I18NControlDecorator.I18N(new Label(), "substitution.link.popup.newpatient", recordLanguageProperty());
		newPatientLabel.setAlignment(Pos.TOP_LEFT);
		
		getResultPane().addRow(7, getNewRadioButton(), newPatientLabel);
		radioButtons.getToggles().add(getNewRadioButton());
		// The new option is hidden unless the user has create rights on patient administration.
		viewManager.applyAccessAttributes(getNewRadioButton()
					, new AccessAttributesBuilder()
						.moduleDomain(ModuleDomainEnum.ADMINISTRATIVE_PATIENT_ADMINISTRATION)
						.crudTypes(CRUDType.CREATE)
						.build()
				, ViewAccessAction.HIDE);
		
		// The first toggle is the first suggestion, or other when there are none, so selecting it
		// runs that button's listener and sets or clears selectedPatient.
		radioButtons.getToggles().get(0).setSelected(true);		
	}

	private void doQuickSearch() {
		// Blank text clears the dropup; a single non-blank character does nothing; two or more
		// characters go to listeners, e.g. "ab" searches while "a" waits.
		String key = getDropup().getText();
		if (StringUtils.isNotBlank(key)) {
			if (key.length() >= 2) {
				listeners.forEach(l -> l.onPatientQuickSearch(key));
			}
		} else
			getDropup().clear();
	}
	
	/**
	 * Runs before a new patient is bound, so labels lose the old patient's error styling and text.
	 */
	private void unbindProperties() {
		patientDifferentWarningLabel.setVisible(false);
		titleLabel.getStyleClass().removeAll(ERROR_CLASS);
		familyNameLabel.getStyleClass().removeAll(ERROR_CLASS);
		firstNameLabel.getStyleClass().removeAll(ERROR_CLASS);
		genderLabel.getStyleClass().removeAll(ERROR_CLASS);
		birthDateLabel.getStyleClass().removeAll(ERROR_CLASS);
		inssLabel.getStyleClass().removeAll(ERROR_CLASS);
		streetAndNumberLabel.getStyleClass().removeAll(ERROR_CLASS);
		municipalityLabel.getStyleClass().removeAll(ERROR_CLASS);
		
		titleLabel.textProperty().unbind();
		familyNameLabel.textProperty().unbind();
		firstNameLabel.textProperty().unbind();
		genderLabel.textProperty().unbind();
		birthDateLabel.textProperty().unbind();
		inssLabel.textProperty().unbind();
		streetAndNumberLabel.textProperty().unbind();
		municipalityLabel.textProperty().unbind();
		
		clearProperties();
	}
	
	private void bindProperties(final FXPatient patient) {
		FXPerson person = patient != null ? patient.getPerson() : null;
		
		if (person != null) {
			titleLabel.textProperty()
	        .bind(LookupEntityUtils.buildStringBinder(person.lookupTitleValueProperty(), getRecordLanguage()));

			 familyNameLabel.textProperty()
	                .bind(SyncProperties.sync(person.lastNameProperty()));
	        firstNameLabel.textProperty()
	                .bind(SyncProperties.sync(person.firstNameProperty()));
	        // The initializer makes the text recompute when gender changes, and a missing gender
	        // shows the UNKNOWN text instead of blank.
	        genderLabel.textProperty().bind(new StringBinding() {
	        	{ bind(SyncProperties.sync(person.genderProperty())); }  
	        	
	        	@Override protected String computeValue() {
	        		Gender gender = person.getGender();
	                return I18NUtility.getMessage(gender == null ? Gender.UNKNOWN : gender);
	        	}
	        });
	        
	        birthDateLabel.textProperty().bind(new StringBinding() {
				
				{ bind(SyncProperties.sync(person.birthDateProperty())); }  
	        	
	        	@Override protected String computeValue() {
	        		LocalDate birthDate = person.getBirthDate();
	                // A missing birth date shows as empty text; otherwise DateTimeUtils formats it
	                // as a European date.
	                return birthDate != null ? DateTimeUtils.toEuropeanDate(birthDate) : "";
	        	}
			});
	        inssLabel.textProperty()
	                .bind(SyncProperties.sync(person.inssProperty()));
	        
	        // Only the latest domicile address is shown; with none, street and municipality keep
	        // their blank text.
	        FXAddress address = FXAddressUtility.getLatestDomicileAddress(person.getAddresses());
	        
	        if (address != null) {
		        streetAndNumberLabel.textProperty().bind(SyncProperties.sync(address.streetProperty()));
		        municipalityLabel.textProperty().bind(SyncProperties.sync(address.municipalityProperty()));
	        }
		} else
			clearProperties();
	}

	/**
	 * Callers unbind first, because setting a bound text property throws.
	 */
	private void clearProperties() {
		titleLabel.textProperty().setValue("");
		familyNameLabel.textProperty().setValue("");
		firstNameLabel.textProperty().setValue("");
		genderLabel.textProperty().setValue("");
		birthDateLabel.textProperty().setValue("");
		inssLabel.textProperty().setValue("");
		streetAndNumberLabel.textProperty().setValue("");
		municipalityLabel.textProperty().setValue("");
	}
	
	/**
	 * The picked person's summary appears in row 6 only while other is selected; the contains
	 * check stops the same node being added to the grid twice, which JavaFX rejects.
	 */
	private void addSearchResultPane(final FXPatient patient) {
		getOtherPane().setPerson(patient != null ? patient.getPerson() : null);
		if (patient != null && getOtherRadioButton().isSelected()) {
			if (!getResultPane().getChildren().contains(getOtherPane()))
				getResultPane().add(getOtherPane(), 1, 6);	
		} else
			getResultPane().getChildren().remove(getOtherPane());
	}
	
	/**
	 * Only checks that a patient has been chosen, and reports the error on the dropup's container.
	 */
	private boolean validateInput() {
		FXPatient patientToValidate = getSelectedPatient();
		
		if (patientToValidate == null) {
			showOrHideError(true, "validation.error.notnull", patientFieldContainer);
			return false;
		}
		
		return true;
	}
	
   	private void clearValidation() {
		showOrHideError(false, "validation.error.notnull", patientFieldContainer);
	}
    
    /**
     * Showing sets the message in the record language and moves the error flag through 0 to 1, so
     * the flag changes on every call; hiding lowers the flag first and then removes the message.
     */
    private void showOrHideError(final boolean showError, final String msgKey, final FormFieldContainer... formFieldContainers) {
		if (showError) {
			for (FormFieldContainer formFieldContainer : formFieldContainers) {
				formFieldContainer.setErrorMessage(I18NUtility.getMessageForLanguage(msgKey, getRecordLanguage()));
				formFieldContainer.setErrorExists(0);
				formFieldContainer.setErrorExists(1);
			}
		} else 
			for (FormFieldContainer formFieldContainer : formFieldContainers) {
				formFieldContainer.setErrorExists(0);
				formFieldContainer.setErrorMessage(null);
			}
	}
}

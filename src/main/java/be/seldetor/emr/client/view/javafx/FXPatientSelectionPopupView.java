/*
 * Shows an incoming person's details in a modal dialog and lets the user choose which patient to
 * attach them to: one of the suggested patients, a patient found through the quick-search dropup
 * ("other"), or a new patient. A presenter drives the dialog by calling attach, which builds the
 * layout once and opens it, and then by filling it through setIncomingPerson,
 * setSuggestedPatients, setQuickSearchPatient and setQuickSearchResult. All choice radio buttons
 * share one ToggleGroup, and each button's user data holds the FXPatient it stands for, with null
 * meaning a new patient. User actions are passed to the registered listeners and disable the
 * dialog until done() is called. detach clears every piece of pushed data and hides the dialog;
 * attach must run first, because the setters use radio buttons that the layout creates.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.utils.FXAddressUtility;
import be.seldetor.emr.client.view.PatientSelectionPopupView;
import be.seldetor.emr.client.view.PatientSelectionPopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponse;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.Dropup;
import be.seldetor.javafx.controls.DropupOrientation;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.ModalDialog;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.InvalidationListener;
import javafx.beans.binding.BooleanBinding;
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
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Popup;
import javafx.stage.Stage;

import org.apache.commons.lang3.StringUtils;

public class FXPatientSelectionPopupView extends ModalDialog implements PatientSelectionPopupView {
	/**
	 * Style class that is only ever removed here, when a person is unbound, so a mismatch marker
	 * cannot carry over to the next person.
	 */
	private static final String ERROR_CLASS = "error-patient-not-matching";
	private static final double SPACING = FXConstants.PIXELS_10;
	/**
	 * Rights checked against the "new patient" radio button; without CREATE on patient
	 * administration that button is disabled.
	 */
	private static final AccessAttributes CREATE_PATIENT_RIGHTS = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.ADMINISTRATIVE_PATIENT_ADMINISTRATION).crudTypes(CRUDType.CREATE).build();
	protected final Context context;
	protected final Stage root;
	protected final ViewManager viewManager;
	/**
	 * A LinkedHashSet ignores a listener added twice and notifies listeners in the order they were
	 * added.
	 */
	protected final Collection<PatientSelectionPopupViewListener> listeners = new LinkedHashSet<>();
	private final Label titleLabel = new Label();
	private final Label familyNameLabel = new Label();
	private final Label firstNameLabel = new Label();
	private final Label genderLabel = new Label();
	private final Label inssLabel = new Label();
	private final Label streetAndNumberLabel = new Label();
	private final Label municipalityLabel = new Label();
	private final Label birthDateLabel = new Label();
	/**
	 * Holds the suggestion buttons plus the "other" and "new" buttons, so only one choice can be
	 * selected at a time.
	 */
	private final ToggleGroup radioButtons = new ToggleGroup();
	private PatientDropup dropup;
	private FXPerson incomingPerson;
	private ScrollPane searchResultPane;
	private RadioButton otherRadioButton;
	private RadioButton newRadioButton;
	private FXPatientSuggestionPane quickSearchSuggestionPane;
	private Node otherBox;
	private VBox patientSuggestionsContainer;
	private HBox quickSearchSuggestionContainer;
	private Button cancelButton;
	private Button integrationButton;

	/**
	 * Creates a new patient selection popup view.
	 *  @param root the root stage
	 * @param context the context
	 * @param viewManager manage view logic
	 */
	@Inject
	public FXPatientSelectionPopupView(final @Root Stage root, final Context context, final ViewManager viewManager) {
		super(root);

			this.root = root;
			this.context = context;
			this.viewManager = viewManager;

			setTitleVisible(false);
			setCloseVisible(true);
			// Closing the dialog through its close control counts as a cancel, just like the
			// Cancel button.
			setOnDialogClosed(dialogEvent -> listeners.forEach(PatientSelectionPopupViewListener::onCancel));
	}

	@Override
	public void attachChild(Object subView, ViewLocation location) {
		// Only popups can be hosted; any other sub-view is rejected with an
		// IllegalArgumentException before anything is shown.
		if( !(subView instanceof Popup) ) {
			throw new IllegalArgumentException("subView must be an instance of " + Popup.class.getName());
		}
		// The popup is passed to FXUtils.showPopup together with the quick-search dropup.
		FXUtils.showPopup(getDropup(), (Popup)subView);
	}

	@Override
	public void detachChild(Object subView) {
		if( !(subView instanceof Popup) ) {
			throw new IllegalArgumentException("subView must be an instance of " + Popup.class.getName());
		}
		((Popup)subView).hide();
	}

	@Override
	public void attach() {
		init();

		// Width is the smaller of 29.167 scaled ems and the root width minus 100 px, so the dialog
		// always fits a narrow window; with a 900 px wide root, the limit is 800 px.
		double targetWidth = Math.min(FXTools.scaleEmsToScreen(29.167), root.getWidth() - FXConstants.PIXELS_100);
		double targetHeight = Math.min(FXConstants.PIXELS_300, root.getHeight());

		this.setBodyMinWidth(targetWidth, LengthUnit.PX);
		this.setBodyMinHeight(targetHeight, LengthUnit.PX);

			this.open();

			// Default and cancel flags are set only after opening, so Enter triggers integration
			// and Escape triggers cancel while the dialog is shown; detach removes them again.
			getIntegrationButton().setDefaultButton(true);
			getCancelButton().setCancelButton(true);
	}

	@Override
	public void detach() {
		getIntegrationButton().setDefaultButton(false);
		getCancelButton().setCancelButton(false);

		// Each setter accepts null and clears its own part, which leaves the dialog empty when it
		// is shown for the next person.
		setSuggestedPatients(null);
		setQuickSearchPatient(null);
		setQuickSearchResult(null);
		setIncomingPerson(null);
		hide();
		// Re-enables the dialog in case an action disabled it before it was detached.
		done();
	}

	@Override
	public void setQuickSearchResult(FXSearchPatientResponse searchResult) {
		// A null result empties the dropup; this also happens from doQuickSearch when the typed
		// text is blank.
		if( searchResult == null ) {
			getDropup().clear();
		} else {
			Dropup<FXSearchPatientResponseItem> dropup = getDropup();
			// Results that arrive while the dropup is hidden are dropped.
			if(dropup.isVisible()) {
				ObservableList<FXSearchPatientResponseItem> data = FXCollections.observableArrayList(searchResult.getPatients() != null ? searchResult.getPatients() : new ArrayList<>());
				if( searchResult.getPatients() == null || searchResult.getPatients().size() == 0 ) {
					dropup.setNoResultsAvailable(true);
					dropup.setNoResultsAvailableText(I18NUtility.getMessage("quickSearch.noresults"));
				} else {
					dropup.setNoResultsAvailable(false);
					int maxSearchResults = searchResult.getMaxSearchResults();
					// A maximum of -1 means the result count is unlimited; otherwise a full page
					// counts as "more available", e.g. a maximum of 10 with 10 patients returned
					// sets the flag.
					dropup.setMoreResultsAvailable((maxSearchResults > -1) && (searchResult.getPatients().size() >= maxSearchResults));
					dropup.setData(data, new boolean[] {true});
				}
			}
		}
	}

	@Override
	public void setIncomingPerson(FXPerson incomingPerson) {
		// The labels of the previous person are cleared first, so a field the new person lacks,
		// such as the address, never shows stale text.
		if( this.incomingPerson != null ) {
			unbindProperties();
		}

		this.incomingPerson = incomingPerson;

		if( incomingPerson != null ) {
			bindProperties(incomingPerson);
		}
	}

	@Override
	public void done() {
		// Counterpart of the setDisable(true) calls made on every user action; the presenter calls
		// it once the listeners have handled the action.
		setDisable(false);
	}

	@Override
	public void addListener(final PatientSelectionPopupViewListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(final PatientSelectionPopupViewListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Disables the dialog until done() is called, so a second selection cannot be sent while the
	 * first is being handled.
	 */
	public void onPatientSelected(FXSearchPatientResponseItem selected) {
		setDisable(true);
		for( PatientSelectionPopupViewListener listener : listeners ) {
			listener.onPatientQuickSearchSelected(selected);
		}
	}

	@Override
	public void setSuggestedPatients(List<FXPatient> suggestedPatients) {
		// Rows of earlier suggestions are always removed, even when the new list is null.
		getPatientSuggestionsContainer().getChildren().clear();
		if( suggestedPatients != null ) {
			List<RadioButton> toggles = new ArrayList<>();
			for( final FXPatient suggestedPatient : suggestedPatients ) {
				// One radio button per suggestion, with the patient as user data so the
				// integration button can read it from the selected toggle.
				final RadioButton patientButton = new RadioButton();
				patientButton.getStyleClass().add("radio-button");
				patientButton.setAlignment(Pos.TOP_CENTER);
				patientButton.setUserData(suggestedPatient);
				toggles.add(patientButton);

				FXPatientSuggestionPane suggestionsPane = new FXPatientSuggestionPane(context);
				suggestionsPane.setPerson(suggestedPatient.getPerson());
				// Clicking the suggestion text selects its radio button as if the button itself
				// had been clicked.
				suggestionsPane.setOnMouseClicked( mouseEvent -> {
					patientButton.fire();
					patientButton.requestFocus();
				});

				HBox buttonBox = new HBox(SPACING, patientButton, suggestionsPane);
				buttonBox.setAlignment(Pos.TOP_LEFT);
				getPatientSuggestionsContainer().getChildren().add(buttonBox);
			}
			toggles.add(otherRadioButton);
			toggles.add(newRadioButton);

			// Replaces the toggle group with the suggestions first, then "other" and "new". With
			// two suggestions the order is [p1, p2, other, new] and p1 is pre-selected; with an
			// empty list "other" becomes the first toggle.
			radioButtons.getToggles().setAll(toggles);
			RadioButton firstToggle = toggles.get(0);
			firstToggle.fire();
			firstToggle.requestFocus();
		}
	}

	@Override
	public void setQuickSearchPatient(FXPatient patient) {
		// The quick-search patient is stored on the "other" button, so choosing "other" integrates
		// into this patient; null leaves "other" without a patient.
		otherRadioButton.setUserData(patient);
		getQuickSearchSuggestionPane().setPerson( patient == null ? null : patient.getPerson());
		// Container visibility also feeds the integration button's disable binding: "other"
		// without a visible patient cannot be integrated.
		getQuickSearchSuggestionContainer().setVisible( patient != null );
	}

	protected void init() {
		// The layout is built only on the first attach; later attaches reuse it, and the setters
		// that depend on it need it to exist.
		if( getContents() == null ) {
			HBox buttonBox = new HBox(SPACING);
			buttonBox.setAlignment(Pos.CENTER_RIGHT);
			buttonBox.setPadding(new Insets(0, FXConstants.PIXELS_20, SPACING, SPACING));
			buttonBox.getChildren().addAll(getCancelButton(), getIntegrationButton());

			BorderPane contentsPane = new BorderPane();
			contentsPane.setCenter(formLayout());
			contentsPane.setBottom(buttonBox);
			this.setContents(contentsPane);
		}
	}

	protected Button getIntegrationButton() {
		if( integrationButton == null ) {
			Button integrationButton = new Button(I18NUtility.getMessage("messages.inbox.details.integrate.popup.integrate"));
			integrationButton.setDisable(false);
			integrationButton.setOnAction(actionEvent -> {
				setDisable(true);
				// The selected toggle's user data decides the callback: a patient goes to
				// onSelect, and null (the "new" button) goes to onSelectNew.
				FXPatient patient = (FXPatient)radioButtons.getSelectedToggle().getUserData();
				if( patient != null ) {
					listeners.forEach(l -> l.onSelect(patient));
				} else {
					listeners.forEach(PatientSelectionPopupViewListener::onSelectNew);
				}
			});
			integrationButton.getStyleClass().addAll("emr-button");
			integrationButton.setGraphic(FXTools.buildIntegrateGraphic());
			// The binding replaces the explicit enable above and watches both the selected toggle
			// and the quick-search container's visibility.
			integrationButton.disableProperty().bind(new BooleanBinding() {
				{bind(radioButtons.selectedToggleProperty()); bind(getQuickSearchSuggestionContainer().visibleProperty());}

				@Override
				protected boolean computeValue() {
					// Disabled when nothing is selected, or when "other" is selected but no
					// quick-search patient is shown.
					return radioButtons.getSelectedToggle() == null ||
							(radioButtons.getSelectedToggle() == otherRadioButton && !getQuickSearchSuggestionContainer().isVisible());
				}
			});

			this.integrationButton = integrationButton;
		}
		return integrationButton;
	}

	protected Button getCancelButton() {
		if( cancelButton == null ) {
			Button cancelButton = new Button(I18NUtility.getMessage("messages.inbox.details.integrate.popup.cancel"));
			cancelButton.setPrefHeight(FXConstants.PIXELS_30);
			cancelButton.setMaxHeight(FXConstants.PIXELS_30);
			cancelButton.setOnAction(actionEvent -> {
				// The dialog is disabled until done(), just as with the other actions.
				setDisable(true);
				listeners.forEach(PatientSelectionPopupViewListener::onCancel);
			});
			cancelButton.getStyleClass().addAll("emr-button");
			cancelButton.setGraphic(FXTools.buildCancelGraphic());
			this.cancelButton = cancelButton;
		}
		return cancelButton;
	}

	protected PatientDropup getDropup() {
		if( dropup == null ) {
			PatientDropup dropup = new PatientDropup(this);
			dropup.setOrientation(DropupOrientation.BOTTOM);
			// At most 10 entries are shown in the dropup list.
			dropup.setLimit(10);
			dropup.getStyleClass().add("messageview-dropup");
			dropup.setSearchFieldClass("dropup-search-field", "font14");
			dropup.setSearchPromptText(I18NUtility.getMessage("quicksearch.emptyfill"));
			dropup.setMoreResultsAvailableText(I18NUtility.getMessage("quickSearch.moreresults"));
			dropup.setPrefHeight(FXConstants.PIXELS_40);
			dropup.setPrefWidth(FXConstants.PIXELS_330);
			dropup.setStringConverter(FXApplicationUtility.getPatientQuickSearchConverter());
			// Pressing Enter in the dropup runs the search immediately.
			dropup.setOnAction(actionEvent -> doQuickSearch());
			// Any text change selects "other" and re-runs the search, so typing a name switches
			// the choice to the quick-search row. This listener reads otherRadioButton, which
			// buildSearchResultsPane creates before it first calls getDropup.
			dropup.textProperty().addListener((InvalidationListener) observable -> {
				 otherRadioButton.fire();
				 doQuickSearch();
			});
			dropup.setOnSelectedAction( patient -> {
				// The search text is cleared before the listeners hear about the selected item.
				dropup.getTextbox().clear();
				for( PatientSelectionPopupViewListener l : listeners) {
					l.onPatientQuickSearchSelected(patient);
				}
				return null;
			});
			this.dropup = dropup;
		}
		return dropup;
	}

	private Node formLayout() {
		Label patientInfo = new Label(I18NUtility.getMessage("messages.integrate.popup.patientinfo"));
		patientInfo.getStyleClass().add("font18");
		Label integrateFor = new Label(I18NUtility.getMessage("messages.integrate.popup.integratefor"));
		integrateFor.getStyleClass().add("font18");

		ColumnConstraints column1 = new ColumnConstraints();
		// Two equal columns: incoming person details on the left, the choice of target patient on
		// the right.
		column1.setPercentWidth(50);
		ColumnConstraints column2 = new ColumnConstraints();
		column2.setPercentWidth(50);

		GridPane formLayout = new GridPane();
		formLayout.setVgap(SPACING);
		formLayout.setHgap(SPACING);
		formLayout.setPadding(new Insets(10));
		formLayout.getColumnConstraints().addAll(column1, column2);

		HBox patientInfoTitleBox = new HBox(FXTools.scaleEmsToScreen(0.083));
		patientInfoTitleBox.setAlignment(Pos.TOP_LEFT);
		patientInfoTitleBox.setPadding(new Insets(0, 0, 0, SPACING));
		patientInfoTitleBox.getChildren().add(patientInfo);

		HBox integrationTitleBox = new HBox(SPACING);
		integrationTitleBox.setSpacing(SPACING);
		integrationTitleBox.setAlignment(Pos.TOP_LEFT);
		integrationTitleBox.getChildren().add(integrateFor);

		formLayout.addRow(0, patientInfoTitleBox, integrationTitleBox);
		formLayout.addRow(1, buildPatientInfoPane(), buildSearchResultsPane());

		return formLayout;
	}

	private GridPane buildPatientInfoPane() {
		ColumnConstraints column1 = new ColumnConstraints();
		// Captions take 40% and are right-aligned against their values, which take the remaining
		// 60%.
		column1.setPercentWidth(40);
		column1.setHalignment(HPos.RIGHT);

		ColumnConstraints column2 = new ColumnConstraints();
		column2.setPercentWidth(60);

		GridPane patientInfoPane = new GridPane();
		patientInfoPane.setVgap(SPACING);
		patientInfoPane.setHgap(FXConstants.PIXELS_40);
		patientInfoPane.setPadding(new Insets(FXTools.scaleEmsToScreen(0.417)));
		patientInfoPane.getColumnConstraints().addAll(column1, column2);

		Label familyName = new Label(I18NUtility.getMessage("messages.inbox.details.integrate.popup.name"));
		familyName.getStyleClass().add("bold-text");
		patientInfoPane.addRow(0, familyName, familyNameLabel);

		Label firstName = new Label(I18NUtility.getMessage("messages.inbox.details.integrate.popup.firstname"));
		firstName.getStyleClass().add("bold-text");
		patientInfoPane.addRow(1, firstName, firstNameLabel);

		Label gender = new Label(I18NUtility.getMessage("messages.inbox.details.integrate.popup.gender"));
		gender.getStyleClass().add("bold-text");
		patientInfoPane.addRow(2, gender, genderLabel);

		Label birthDate = new Label(I18NUtility.getMessage("messages.inbox.details.integrate.popup.birthdate"));
		birthDate.getStyleClass().add("bold-text");
		patientInfoPane.addRow(3, birthDate, birthDateLabel);

		Label inss = new Label(I18NUtility.getMessage("messages.inbox.details.integrate.popup.inss"));
		inss.getStyleClass().add("bold-text");
		patientInfoPane.addRow(4, inss, inssLabel);

		Label streetAndNumber = new Label(I18NUtility.getMessage("messages.inbox.details.integrate.popup.streetandnr"));
		streetAndNumber.getStyleClass().add("bold-text");
		patientInfoPane.addRow(5, streetAndNumber, streetAndNumberLabel);

		Label municipality = new Label(I18NUtility.getMessage("messages.inbox.details.integrate.popup.municipality"));
		municipality.getStyleClass().add("bold-text");
		patientInfoPane.addRow(6, municipality, municipalityLabel);

		return patientInfoPane;
	}

	private Node buildSearchResultsPane() {
		// Built only once; the radio buttons created here are reused by all later setters.
		if (searchResultPane == null) {
			VBox searchPane = new VBox(SPACING);

			ScrollPane searchResultPane = new ScrollPane();
			searchResultPane.setMinHeight(FXTools.scaleEmsToScreen(12.5));
			searchResultPane.setPrefWidth(FXTools.scaleEmsToScreen(26.667));
			searchResultPane.setMaxHeight(FXTools.scaleEmsToScreen(33.333));
			searchResultPane.getStyleClass().add("scroll-pane-transparentbg");
			searchResultPane.setContent(searchPane);

			otherRadioButton = new RadioButton();
			otherRadioButton.getStyleClass().add("radio-button");
			otherRadioButton.setAlignment(Pos.TOP_CENTER);

			newRadioButton = new RadioButton();
			newRadioButton.getStyleClass().add("radio-button");
			newRadioButton.setAlignment(Pos.TOP_CENTER);
			// The view manager disables the "new patient" button when the user lacks
			// CREATE_PATIENT_RIGHTS.
			viewManager.applyAccessAttributes(newRadioButton, CREATE_PATIENT_RIGHTS, ViewAccessAction.DISABLE);

			// Until suggestions arrive, only "other" and "new" are in the group;
			// setSuggestedPatients replaces this list.
			radioButtons.getToggles().setAll(otherRadioButton, newRadioButton);

			Label newPatientLabel = new Label(I18NUtility.getMessage("messages.integrate.popup.newpatient"));
			newPatientLabel.setAlignment(Pos.TOP_LEFT);
			// An event filter lets a click on the label select "new" before the label itself
			// handles the click.
			newPatientLabel.addEventFilter(MouseEvent.MOUSE_CLICKED, event -> {
				 newRadioButton.fire();
				 newRadioButton.requestFocus();
			});

			HBox quickSearchBox = new HBox(SPACING, otherRadioButton, getOtherBox());
			quickSearchBox.setAlignment(Pos.CENTER_LEFT);



			// Three stacked blocks: context suggestions, the quick-search row with its chosen
			// patient shown below it, and the new-patient row.
			searchPane.getChildren().addAll(
				// suggestions from context
				new ClipContainer(getPatientSuggestionsContainer()),
				// quick search patient top and quick search suggestion container below
				new VBox(SPACING / 2.0, quickSearchBox, new ClipContainer(getQuickSearchSuggestionContainer())),
				// new patient
				new HBox(SPACING, newRadioButton, newPatientLabel)
			);

			this.searchResultPane = searchResultPane;
		}
		return searchResultPane;
	}

	private Node getOtherBox() {
		if( otherBox == null ) {
			getDropup().setMaxHeight(FXConstants.PIXELS_20);
			getDropup().setMaxWidth(FXConstants.PIXELS_200);

			HBox hBox = new HBox(SPACING, new Label(I18NUtility.getMessage("messages.integrate.popup.other")), getDropup());
			hBox.setAlignment(Pos.CENTER_LEFT);
			// The filter sees clicks anywhere in the box, including inside the dropup, selects
			// "other" and moves focus into the search field.
			hBox.addEventFilter( MouseEvent.MOUSE_CLICKED, event -> {
				 otherRadioButton.fire();
				 getDropup().requestFocus();
			});

			otherBox = hBox;
		}
		return otherBox;
	}

	private void doQuickSearch() {
		String key = getDropup().getText();
		// Blank text clears the results; non-blank text shorter than 2 characters does nothing.
		// For example "a" sends no search, while "ab" calls onPatientQuickSearch on every
		// listener.
		if( StringUtils.isNotBlank(key) ) {
			if( key.length() >= 2 ) {
				for( PatientSelectionPopupViewListener l : listeners ) {
					l.onPatientQuickSearch(key);
				}
			}
		} else {
			getDropup().clear();
		}
	}

	private void unbindProperties() {
		// removeAll removes every copy of the error class, not just the first.
		titleLabel.getStyleClass().removeAll(ERROR_CLASS);
		familyNameLabel.getStyleClass().removeAll(ERROR_CLASS);
		firstNameLabel.getStyleClass().removeAll(ERROR_CLASS);
		genderLabel.getStyleClass().removeAll(ERROR_CLASS);
		birthDateLabel.getStyleClass().removeAll(ERROR_CLASS);
		inssLabel.getStyleClass().removeAll(ERROR_CLASS);
		streetAndNumberLabel.getStyleClass().removeAll(ERROR_CLASS);
		municipalityLabel.getStyleClass().removeAll(ERROR_CLASS);
		titleLabel.textProperty().setValue("");
		familyNameLabel.textProperty().setValue("");
		firstNameLabel.textProperty().setValue("");
		genderLabel.textProperty().setValue("");
		birthDateLabel.textProperty().setValue("");
		inssLabel.textProperty().setValue("");
		streetAndNumberLabel.textProperty().setValue("");
		municipalityLabel.textProperty().setValue("");
	}

	private void bindProperties(final FXPerson person) {
		familyNameLabel.setText(person.getLastName());
		firstNameLabel.setText(person.getFirstName());

		// A missing gender is shown as UNKNOWN, wrapped in parentheses after a leading space.
		Gender gender = person.getGender() == null ? Gender.UNKNOWN : person.getGender();
		genderLabel.setText(" (" + I18NUtility.getMessage(gender) + ")");
		// The birth date mask is passed along so partial birth dates are formatted as the mask
		// allows.
		birthDateLabel.setText(DateTimeUtils.formatDate(person.getBirthDate(), person.getBirthDateMask()));
		inssLabel.setText(person.getInss());

		// Only the latest domicile address is shown; without one, the address labels stay empty
		// because setIncomingPerson clears the labels before binding.
		FXAddress domicileAddress = FXAddressUtility.getLatestDomicileAddress(person.getAddresses());
		if (domicileAddress != null) {

			StringBuilder streetAndNumber = new StringBuilder();
			streetAndNumber.append(domicileAddress.getStreet());
			streetAndNumber.append(" ");
			streetAndNumber.append(domicileAddress.getNumber());
			// The box is appended after a slash only when present, e.g. street "Main", number "5",
			// box "B" gives "Main 5/B", and without a box "Main 5".
			if (StringUtils.isNotEmpty(domicileAddress.getBox())) {
				streetAndNumber.append("/");
				streetAndNumber.append(domicileAddress.getBox());
			}
			streetAndNumberLabel.setText(streetAndNumber.toString());

			municipalityLabel.setText(domicileAddress.getMunicipality());
		}
	}

	private FXPatientSuggestionPane getQuickSearchSuggestionPane() {
		if( quickSearchSuggestionPane == null ) {
			quickSearchSuggestionPane = new FXPatientSuggestionPane(context);
			// Clicking the chosen quick-search patient selects the "other" button.
			quickSearchSuggestionPane.addEventFilter( MouseEvent.MOUSE_CLICKED, event -> otherRadioButton.fire());
		}
		return quickSearchSuggestionPane;
	}

	private HBox getQuickSearchSuggestionContainer() {
		if( quickSearchSuggestionContainer == null ) {
			// An invisible, disabled radio button takes the same space as a suggestion's radio
			// button, so the quick-search patient lines up with the suggestion rows above it.
			RadioButton dummy = new RadioButton();
			dummy.setVisible(false);
			dummy.setDisable(true);
			quickSearchSuggestionContainer = new HBox(SPACING, dummy, getQuickSearchSuggestionPane());
			// Starts hidden and becomes visible only once setQuickSearchPatient receives a
			// patient.
			quickSearchSuggestionContainer.setVisible(false);
		}
		return quickSearchSuggestionContainer;
	}

	private VBox getPatientSuggestionsContainer() {
		if( patientSuggestionsContainer == null ) {
			patientSuggestionsContainer = new VBox(SPACING);
		}
		return patientSuggestionsContainer;
	}
}

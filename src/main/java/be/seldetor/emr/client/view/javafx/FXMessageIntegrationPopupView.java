/*
 * Shows a popup for integrating an incoming message's patient into a local patient record. The
 * left column shows the message patient's fields through bidirectional bindings. The right column
 * offers one radio choice per suggested patient, an "other" choice backed by a quick-search
 * dropup, and a "new patient" choice. Every decision is passed to the registered
 * MessageIntegrationPopupViewListener set rather than acted on here; user actions disable the
 * view, and done() re-enables it and hides the loading mask. The selected radio button drives
 * selectedPatient, which validateInput requires to be non-null before an integrate event is sent.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.MessageIntegrationPopupView;
import be.seldetor.emr.client.view.MessageIntegrationPopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponse;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.Dropup;
import be.seldetor.javafx.controls.DropupOrientation;
import be.seldetor.javafx.controls.FormFieldContainer;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import jakarta.inject.Inject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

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
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Popup;
import javafx.stage.Stage;
import javafx.util.StringConverter;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class FXMessageIntegrationPopupView extends FXPopupView implements MessageIntegrationPopupView {
    
    // Constants        
    private static final String ERROR_CLASS = "error-patient-not-matching";

    // Injected dependencies
    protected final Stage root;
    protected final Context context;
    protected final ViewManager viewManager;
    
    // Fields        
    protected final StackPane errorPane = new StackPane();
    
    /**
     * Insertion-ordered set, so listeners are notified in registration order and adding an equal
     * listener twice has no effect.
     */
    protected final Collection<MessageIntegrationPopupViewListener> listeners = new LinkedHashSet<MessageIntegrationPopupViewListener>();
            
    // Sub views
    private final Label titleLabel = new Label();
    private final Label familyNameLabel = new Label();
    private final Label firstNameLabel = new Label();
    private final Label genderLabel = new Label();
    private final Label inssLabel = new Label();
    private final Label streetAndNumberLabel = new Label();
    private final Label municipalityLabel = new Label();
    private final Label patientDifferentWarningLabel = new Label();
    private final Label birthDateLabel = new Label();
    
    /**
     * Created lazily by getDropup and also wrapped by patientFieldContainer in the "other" row of
     * the choice grid.
     */
    private PatientDropup dropup;
    
    /**
     * Patient sent by the integrate action. The suggestion radios set it, the other and new
     * choices set it to null, and cancel or close set it to an empty FXPatient.
     */
    private FXPatient selectedPatient;
    /**
     * One radio row per entry; replacing the list through setSuggestedPatients rebuilds every row.
     */
    private List<FXPatient> suggestedPatients = new ArrayList<FXPatient>();
    private FXMessage selectedMessage;
    
    /**
     * Built once by buildSearchResultsPane; resultPane and radioButtons are created in the same
     * step and are null until then.
     */
    private ScrollPane searchResultPane;
    private GridPane resultPane;
    /**
     * Holds the suggestion, other and new toggles so only one is selected at a time;
     * refreshOptions empties and refills it.
     */
    private ToggleGroup radioButtons;
    private RadioButton otherRadioButton;
    private FXPatientSuggestionPane otherPane;
    private RadioButton newRadioButton;
    private Node otherBox;
    /**
     * Wraps the dropup so validateInput and clearValidation can show or clear the not-null error
     * on the search field.
     */
    private FormFieldContainer patientFieldContainer;
    private LoadingMask loadingMask;
    
    private Button integrationButton;
    private Button cancelButton;
    
    // Constructor(s)
    @Inject
    public FXMessageIntegrationPopupView(@Root final Stage root, final Context context, final ViewManager viewManager) {
        // Popup size is passed to FXPopupView in em units.
        super(root, 60, 30, LengthUnit.EM);
        
        // Injected dependencies
        this.root = root;
        this.context = context;
        this.viewManager = viewManager;
        
        setTitleVisible(false);
        setCloseVisible(true);
        
        // Closing the popup by other means resets the same state as the cancel button and reports
        // a cancel, so listeners see both paths alike.
        setOnDialogClosed(event -> {
            setDisable(true);
            setSelectedPatient(new FXPatient());
            setSuggestedPatients(new ArrayList<FXPatient>());
            // If the box held text, clearing it fires the dropup text listener, which selects the
            // other choice and, since the text is now blank, clears the dropup results.
            getDropup().getTextbox().clear();
            listeners.forEach(MessageIntegrationPopupViewListener::onMessageIntegrateCancel);
        });
    }
    
    // Methods
    @Override
    public void attachChild(Object subView, final ViewLocation location) {
        // Only Popup children are accepted; they are shown through FXUtils.showPopup with the
        // dropup passed as the first argument.
        if(!(subView instanceof Popup)) {
            throw new IllegalArgumentException("subView must be an instance of " + Popup.class.getName());
        }
        FXUtils.showPopup(getDropup(), (Popup) subView);
    }

    @Override
    public void detachChild(Object subView) {
        if(!(subView instanceof Popup)) {
            throw new IllegalArgumentException("subView must be an instance of " + Popup.class.getName());
        }
        ((Popup)subView).hide();
    }
    
    @Override
    public void attach() {
        super.attach();
        // Registers this view with the view manager for ADVANCED_SEARCH; detach undoes this with
        // unregisterLocations before the parent detaches.
        this.viewManager.registerLocation(this, ViewLocation.ADVANCED_SEARCH);
        // While attached, Enter fires the integrate action and Escape fires cancel; detach turns
        // both off again.
        getIntegrationButton().setDefaultButton(true);
        getCancelButton().setCancelButton(true);
        // Clears any not-null error left from an earlier showing. patientFieldContainer is created
        // along with the options grid, so this assumes init has run.
        clearValidation();
    }

    @Override
    public void detach() {
        getIntegrationButton().setDefaultButton(false);
        getCancelButton().setCancelButton(false);
        this.viewManager.unregisterLocations(this);
        super.detach();
    }

    public void refreshOptions() {
        // Removes every toggle and grid child, including the other box and any pane added by
        // addSearchResultPane, before addOptions rebuilds them. Both fields must already exist
        // from buildSearchResultsPane.
        radioButtons.getToggles().removeAll(radioButtons.getToggles());
        resultPane.getChildren().removeAll(resultPane.getChildren());
        addOptions();
    }
    
    @Override
    public void setPatientSearchResult(FXSearchPatientResponse searchResult, boolean isQuickSearch) {
        Dropup<FXSearchPatientResponseItem> dropup = getDropup();
        // Results that arrive while the dropup is hidden are dropped.
        if(dropup.isVisible()) {
            // A null patient list is treated as empty.
            ObservableList<FXSearchPatientResponseItem> data = FXCollections.observableArrayList((searchResult.getPatients() != null) ? searchResult.getPatients() : new ArrayList<FXSearchPatientResponseItem>());
            if (CollectionUtils.isEmpty(searchResult.getPatients())) {
                dropup.setNoResultsAvailable(true);
                dropup.setNoResultsAvailableText(isQuickSearch ? I18NUtility.getMessage("quickSearch.noresults") : I18NUtility.getMessage("advancedSearch.noresults"));
            } else {
                dropup.setNoResultsAvailable(false);
                final int maxSearchResults = searchResult.getMaxSearchResults();
                // A maximum below zero never shows the hint; otherwise it shows once the list
                // reaches the maximum. For example, a maximum of 20 with 20 patients returned sets
                // it, while 19 does not.
                dropup.setMoreResultsAvailable(maxSearchResults > -1 && searchResult.getPatients().size() >= maxSearchResults);
                dropup.setData(data, new boolean[]{ !isQuickSearch });
            }
        }
    }

    @Override
    public void onPatientCreate() {
        // Same integrate path as the integrate button: nothing happens unless a patient is
        // selected. On success the view is disabled, listeners get the patient, and the
        // suggestions and search text are reset.
        if (validateInput()) {
            setDisable(true);
            listeners.forEach((l) -> {
                l.onMessageIntegrate(getSelectedPatient());
            });
            setSuggestedPatients(new ArrayList<FXPatient>());
            getDropup().getTextbox().clear();
        }
    }

    
    @Override
    public void addSearchResultPane() {
        // Adds a new suggestion pane at column 1, row 6, under the other box in row 5, showing the
        // selected patient's person or none. Repeated calls add more panes in the same cell until
        // refreshOptions clears the grid.
        otherPane = new FXPatientSuggestionPane(context);
        otherPane.setPerson((getSelectedPatient() != null) ? getSelectedPatient().getPerson() : null);
        resultPane.add(otherPane, 1, 6);
    }

    
    @Override
    public void done() {
        // Counterpart to the setDisable(true) calls made by the action handlers.
        setDisable(false);
        getLoadingMask().hideMask();
    }

    // Listener(s)
    @Override
    public void addListener(MessageIntegrationPopupViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(MessageIntegrationPopupViewListener listener) {
        listeners.remove(listener);
    }

    public void onPatientSelected(FXSearchPatientResponseItem selected) {
        // Disables the view while listeners handle the choice. The dropup's own selection handler
        // sends the same event but clears the text instead of disabling.
        setDisable(true);
        listeners.forEach((l) -> {
            l.onPatientSelected(selected);
        });
    }
    
    // Getter(s) and Setter(s)
    public FXMessage getSelectedMessage() {
        return selectedMessage;
    }

    @Override
    public void setSelectedMessage(FXMessage selectedMessage) {
        // Unbinds from the previous message's patient before the reference is replaced, because
        // unbindProperties reads the current selectedMessage.
        if(this.selectedMessage != null) {
            unbindProperties();
        }
        this.selectedMessage = selectedMessage;
        // A null message leaves the labels unbound, so they keep whatever text they last showed.
        if(selectedMessage != null) {
            bindProperties();
        }
        this.selectedMessage = selectedMessage;
    }

    @Override
    public void showLoadingMask() {
        getLoadingMask().showMask();
    }
    
    public FXPatient getSelectedPatient() {
        return this.selectedPatient;
    }

    @Override
    public void setSelectedPatient(FXPatient patient) {
        this.selectedPatient = patient;
    }

    public List<FXPatient> getSuggestedPatients() {
        return suggestedPatients;
    }

    @Override
    public void setSuggestedPatients(List<FXPatient> suggestedPatients) {
        // Rebuilds the radio rows at once. This reselects the first toggle and so overwrites
        // selectedPatient with the first suggestion, or with null when the list is empty.
        this.suggestedPatients = suggestedPatients;
        refreshOptions();
    }
    
    // Helper(s)
    @Override
    protected void init() {
        // Builds the contents only once; later calls keep the existing node tree.
        if (getContents() == null) {
            // Warning label not visible by default
            patientDifferentWarningLabel.setText(I18NUtility.getMessage("messages.inbox.details.integrate.popup.differences"));
            patientDifferentWarningLabel.setVisible(false);
            patientDifferentWarningLabel.getStyleClass().add(ERROR_CLASS);
            
            HBox buttonBox = new HBox(FXConstants.PIXELS_10);
            buttonBox.setAlignment(Pos.CENTER_RIGHT);
            buttonBox.setPadding(new Insets(0d, FXConstants.PIXELS_20, FXConstants.PIXELS_10, FXConstants.PIXELS_10));
            // Cancel is placed before integrate in the right-aligned row.
            buttonBox.getChildren().addAll(getCancelButton(), getIntegrationButton());
            
            VBox bottomPane = new VBox(FXConstants.PIXELS_5);
            bottomPane.getChildren().addAll(new ClipContainer(patientDifferentWarningLabel), buttonBox);
            
            BorderPane contentsPane = new BorderPane();
            contentsPane.setCenter(formLayout());
            contentsPane.setBottom(bottomPane);
            
            // The loading mask is added after the content, so it lies above it in the stack pane
            // when shown.
            StackPane contents = new StackPane();
            contents.getChildren().addAll(contentsPane, getLoadingMask());    
            setContents(contents);
        }
    }
    
    protected Button getIntegrationButton() {
        // Built lazily once, so init, attach and detach all work on the same button instance.
        if (this.integrationButton == null) {
            Button integrationButton = new Button(I18NUtility.getMessage("messages.inbox.details.integrate.popup.integrate"));;
            integrationButton.setDisable(false);
            integrationButton.setOnAction(action -> {
                // Choosing the new-patient option sets selectedPatient to null, so that choice
                // normally leads here and asks listeners to start patient creation instead of
                // integrating.
                if (radioButtons.getSelectedToggle().equals(newRadioButton) && getSelectedPatient() == null) {
                    setDisable(true);
                    listeners.forEach((l) -> {
                        l.onClickNewPatient(); 
                    });
                } else {
                    // Any other choice needs a non-null selectedPatient. With the other choice
                    // selected and no patient picked, validateInput marks the search field and
                    // nothing is sent.
                    if (validateInput()) {
                        setDisable(true);
                        listeners.forEach((l) -> {
                            l.onMessageIntegrate(getSelectedPatient());
                        });
                        // Resetting the suggestions rebuilds the options. Clearing the text may
                        // then fire the dropup text listener, which moves the selection to the
                        // other choice.
                        setSuggestedPatients(new ArrayList<>());
                        getDropup().getTextbox().clear();
                    }
                } 
            });
            integrationButton.getStyleClass().addAll("emr-button");
            integrationButton.setGraphic(FXTools.buildIntegrateGraphic());
            this.integrationButton = integrationButton;
        }
        return this.integrationButton;
    }
    
    protected Button getCancelButton() {
        if (this.cancelButton == null) {
            Button cancelButton = new Button(I18NUtility.getMessage("messages.inbox.details.integrate.popup.cancel"));;
            cancelButton.setPrefHeight(FXConstants.PIXELS_30);
            cancelButton.setMaxHeight(FXConstants.PIXELS_30);
            cancelButton.setOnAction(action -> {
                // Resets the view to an empty patient and no suggestions, clears the search and
                // reports the cancel. The same reset also runs when the dialog is closed.
                setDisable(true);
                setSelectedPatient(new FXPatient());
                setSuggestedPatients(new ArrayList<FXPatient>());
                getDropup().getTextbox().clear();
                listeners.forEach(MessageIntegrationPopupViewListener::onMessageIntegrateCancel);
            });
            cancelButton.getStyleClass().addAll("emr-button");
            cancelButton.setGraphic(FXTools.buildCancelGraphic());
            this.cancelButton = cancelButton;
        }
        return this.cancelButton;
    }

    /**
     * Applies or removes the same error on every given container; msgKey is only looked up when
     * showing an error.
     */
    protected void showOrHideError(boolean showError, String msgKey, FormFieldContainer... formFieldContainers) {
        if (showError) {
            for (FormFieldContainer formFieldContainer : formFieldContainers) {
                formFieldContainer.setErrorMessage(I18NUtility.getMessage(msgKey));
                // Setting 0 before 1 makes the value change to 1 even when an error was already
                // flagged, so anything watching it sees a fresh change.
                formFieldContainer.setErrorExists(0);
                formFieldContainer.setErrorExists(1);
            }
        } else {
            for (FormFieldContainer formFieldContainer : formFieldContainers) {
                formFieldContainer.setErrorExists(0);
                formFieldContainer.setErrorMessage(null);
            }
        }
    }

    protected PatientDropup getDropup() {
        if(this.dropup == null) {
            // Created once. Its text listener reads radioButtons and otherRadioButton, which exist
            // once the options grid has been built.
            PatientDropup dropup = new PatientDropup(this, false, true);
            dropup.setOrientation(DropupOrientation.BOTTOM);
            dropup.setLimit(10);
            dropup.getStyleClass().add("messageview-dropup");
            dropup.setSearchFieldClass("dropup-search-field", "font14");
            dropup.setSearchPromptText(I18NUtility.getMessage("quicksearch.emptyfill"));
            dropup.setMoreResultsAvailableText(I18NUtility.getMessage("quickSearch.moreresults"));
            dropup.setPrefHeight(FXConstants.PIXELS_20);
            dropup.setPrefWidth(FXConstants.PIXELS_200);
            dropup.setStringConverter(FXApplicationUtility.getPatientQuickSearchConverter());
            dropup.setOnAction(action -> doQuickSearch());
            // Any text change switches the selection to the other choice, which clears
            // selectedPatient, and then starts a quick search.
            dropup.textProperty().addListener(property -> {
                if(!radioButtons.getSelectedToggle().equals(otherRadioButton)) {
                    radioButtons.selectToggle(otherRadioButton);
                }
                doQuickSearch();
            });
            // Picking a result clears the text first, which fires the text listener again
            // (selecting other, with a blank search). Only then do listeners receive the chosen
            // item.
            dropup.setOnSelectedAction(selected -> {
                dropup.getTextbox().clear();
                listeners.forEach(l -> l.onPatientSelected(selected));
                return null;
            });

            // The arrow button empties the dropup and asks listeners for recently accessed
            // patients instead of running a text search.
            dropup.getArrowDownButton().setOnAction(action -> {
                dropup.clear();

                listeners.forEach(l -> l.onShowLastAccessedPatientRecords());
            });
            this.dropup = dropup;
        }
        return this.dropup;
    }
    
    protected LoadingMask getLoadingMask() {
        // Created on first use by init, showLoadingMask or done, so all three act on the same
        // mask.
        if(loadingMask == null) {
            loadingMask = new LoadingMask();
        }
        return loadingMask;
    }
    
    /**
     * Only checks that selectedPatient is non-null. On failure the not-null message is shown on
     * the search field's container.
     */
    private boolean validateInput() {
        FXPatient patientToValidate = getSelectedPatient();
        if (patientToValidate == null) {
            showOrHideError(true, "validation.error.notnull", patientFieldContainer);
            return false;
        }
        return true;
    }
    
    /**
     * Two equal columns: row 0 holds the titles, and row 1 holds the message patient details on
     * the left and the choice list on the right.
     */
    private Node formLayout() {
        Label patientInfo = new Label(I18NUtility.getMessage("messages.integrate.popup.patientinfo"));
        patientInfo.getStyleClass().add("font18");
        Label integrateFor = new Label(I18NUtility.getMessage("messages.integrate.popup.integratefor"));
        integrateFor.getStyleClass().add("font18");
        
        ColumnConstraints column1 = new ColumnConstraints();
        column1.setPercentWidth(50d);
        ColumnConstraints column2 = new ColumnConstraints();
        column2.setPercentWidth(50d);
        GridPane formLayout = new GridPane();
        formLayout.setVgap(FXConstants.PIXELS_10);
        formLayout.setHgap(FXConstants.PIXELS_10);
        formLayout.setPadding(new Insets(10));
        formLayout.getColumnConstraints().addAll(column1, column2);
        
        HBox patientInfoTitleBox = new HBox(FXConstants.PIXELS_1);
        patientInfoTitleBox.setAlignment(Pos.TOP_LEFT);
        patientInfoTitleBox.setPadding(new Insets(0d, 0d, 0d, FXConstants.PIXELS_10));
        patientInfoTitleBox.getChildren().add(patientInfo);
        
        HBox integrationTitleBox = new HBox(FXConstants.PIXELS_10);
        integrationTitleBox.setSpacing(FXConstants.PIXELS_10);
        integrationTitleBox.setAlignment(Pos.TOP_LEFT);
        integrationTitleBox.getChildren().add(integrateFor);
        
        formLayout.addRow(0, patientInfoTitleBox, integrationTitleBox);
        formLayout.addRow(1, buildPatientInfoPane(), buildSearchResultsPane());
                
        return formLayout;
    }

    /**
     * The caption column is right-aligned at 40% so captions line up against the values. Rows 0 to
     * 6 each pair a bold caption with its bound value label.
     */
    private GridPane buildPatientInfoPane() {

        ColumnConstraints column1 = new ColumnConstraints();
        column1.setPercentWidth(40d);
        column1.setHalignment(HPos.RIGHT);
        ColumnConstraints column2 = new ColumnConstraints();
        column2.setPercentWidth(60d);
        GridPane patientInfoPane = new GridPane();
        patientInfoPane.setVgap(FXConstants.PIXELS_10);
        patientInfoPane.setHgap(FXConstants.PIXELS_40);
        patientInfoPane.setPadding(new Insets(5));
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

    /**
     * Returns the cached scroll pane on later calls, so the grid and toggle group are created only
     * once. addOptions must run after resultPane and radioButtons are set.
     */
    private Node buildSearchResultsPane() {
        if(this.searchResultPane == null) {
            ColumnConstraints column1 = new ColumnConstraints();
            column1.setPercentWidth(10d);
            column1.setHalignment(HPos.RIGHT);
            ColumnConstraints column2 = new ColumnConstraints();
            column2.setPercentWidth(90d);
            GridPane pane = new GridPane();
            pane.setHgap(FXConstants.PIXELS_10);
            pane.setPadding(new Insets(5));
            pane.getColumnConstraints().addAll(column1, column2);
            radioButtons = new ToggleGroup();
            
            ScrollPane searchResultPane = new ScrollPane();
            searchResultPane.setMinHeight(FXConstants.PIXELS_250);
            searchResultPane.setPrefWidth(FXConstants.PIXELS_320);
            searchResultPane.setMaxHeight(FXConstants.PIXELS_400);
            searchResultPane.getStyleClass().add("scroll-pane-transparentbg");
            searchResultPane.setContent(pane);
            resultPane = pane;
            addOptions();
            this.searchResultPane = searchResultPane;
        }
        return this.searchResultPane;
    }
    
    /**
     * Layout of the choice grid: suggestions take rows 0 upward, the other box row 5, the
     * addSearchResultPane pane row 6, and the new choice row 7. With two suggestions, for example,
     * rows 0 and 1 hold them and rows 2 to 4 stay empty.
     */
    private void addOptions() {
        for(FXPatient patient : getSuggestedPatients()) {
            // The row is the list position of the first entry equal to this patient.
            int row = getSuggestedPatients().indexOf(patient);
            RadioButton patientButton = new RadioButton();
            patientButton.getStyleClass().add("radio-button");
            patientButton.setAlignment(Pos.TOP_CENTER);
            // Selecting this row's radio sets the patient it was built for. Deselection does
            // nothing, because the newly selected toggle's listener sets the new value.
            patientButton.selectedProperty().addListener((observable, oldValue, newValue) -> {
                if(newValue) {
                    setSelectedPatient(patient);
                }
            });
            
            HBox buttonBox = new HBox();
            buttonBox.setPadding(new Insets(FXConstants.PIXELS_5, 0d, FXConstants.PIXELS_5, 0d));
            buttonBox.setAlignment(Pos.TOP_CENTER);
            buttonBox.getChildren().add(patientButton);
            buttonBox.setVisible(true);
            
            radioButtons.getToggles().add(patientButton);
            StackPane pane = new StackPane();
            pane.setPadding(new Insets(FXConstants.PIXELS_5, 0d, FXConstants.PIXELS_5, 0d));
            pane.setAlignment(Pos.TOP_CENTER);
            FXPatientSuggestionPane suggestionsPane = new FXPatientSuggestionPane(this.context);
            suggestionsPane.setPerson(patient.getPerson());
            // Clicking anywhere on the suggestion card selects its radio.
            suggestionsPane.setOnMouseClicked((MouseEvent event) -> {
                radioButtons.selectToggle(patientButton);
            });
            
            pane.getChildren().add(suggestionsPane);
            resultPane.addRow(row, buttonBox, pane);
        }
        // New toggles are made on each rebuild; refreshOptions has already removed the old ones
        // from the group and the grid.
        otherRadioButton = new RadioButton();
        otherRadioButton.getStyleClass().add("radio-button");
        otherRadioButton.setAlignment(Pos.TOP_CENTER);
        otherRadioButton.selectedProperty().addListener((observable, oldValue, newValue) -> {
            if(newValue) {
                setSelectedPatient(null);
            }
        });
        // getOtherBox returns the cached box, so the same dropup node is re-added on every
        // rebuild.
        resultPane.addRow(5, otherRadioButton, getOtherBox());
        radioButtons.getToggles().add(otherRadioButton);

        newRadioButton = new RadioButton();
        newRadioButton.getStyleClass().add("radio-button");
        newRadioButton.setAlignment(Pos.TOP_CENTER);
        // Clears the patient so the integrate button takes the new-patient path.
        newRadioButton.selectedProperty().addListener((observable, oldValue, newValue) -> {
            if(newValue) {
                setSelectedPatient(null);
            }
        });
        Label newPatientLabel = new Label(I18NUtility.getMessage("messages.integrate.popup.newpatient"));
        newPatientLabel.setAlignment(Pos.TOP_LEFT);
        resultPane.addRow(7, newRadioButton, newPatientLabel);
        radioButtons.getToggles().add(newRadioButton);
        // The view manager hides the new choice according to the CREATE access rule for
        // administrative patient administration; the toggle stays in the group either way.
        this.viewManager.applyAccessAttributes(newRadioButton, new AccessAttributesBuilder()
                .moduleDomain(ModuleDomainEnum.ADMINISTRATIVE_PATIENT_ADMINISTRATION)
                .crudTypes(CRUDType.CREATE).build(), ViewAccessAction.HIDE);
        // Selects the first toggle, which fires its listener. The first suggestion becomes
        // selectedPatient, or, with no suggestions, the other choice sets it to null.
        radioButtons.getToggles().get(0).setSelected(true);
    }

    private Node getOtherBox() {
        if(this.otherBox == null) {
            // Built once. The container holds the dropup, and validation errors on it appear as a
            // tooltip.
            this.patientFieldContainer = new FormFieldContainer(getDropup());
            getDropup().setMaxHeight(FXConstants.PIXELS_20);
            getDropup().setMaxWidth(FXConstants.PIXELS_200);
            this.patientFieldContainer.setMessageTarget(ValidationMessageTarget.TOOLTIP);

            BorderPane otherBox = new BorderPane(this.patientFieldContainer);
            otherBox.setLeft(new Label(I18NUtility.getMessage("messages.integrate.popup.other")));
            BorderPane.setAlignment(otherBox.getLeft(), Pos.CENTER_LEFT);
            BorderPane.setMargin(otherBox.getCenter(), new Insets(0d, 0d, 0d, FXConstants.PIXELS_10));
            otherBox.setPadding(new Insets(FXConstants.PIXELS_10, 0d, FXConstants.PIXELS_10, 0d));
            this.otherBox = otherBox;
        }
        return this.otherBox;
    }
    
    /**
     * Blank text clears the dropup. Non-blank text needs at least two characters, spaces included,
     * before listeners get a quick search; for example, "a" sends nothing, while "ab" or " a" is
     * sent as typed.
     */
    private void doQuickSearch() {
        String key = getDropup().getText();
        if (StringUtils.isNotBlank(key)) {
            if (key.length() >=2) {
                listeners.forEach(l -> l.onPatientQuickSearch(key));
            }
        } else {
            getDropup().clear();
        }

    }
    
    /**
     * Resets the error styling and hides the difference warning, then unbinds each label from the
     * message patient's synced properties.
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
        if(this.selectedMessage != null && getSelectedMessage().getPatient() != null) {
            titleLabel.textProperty().unbindBidirectional(SyncProperties.sync(getSelectedMessage().getPatient().titleProperty()));
            familyNameLabel.textProperty().unbindBidirectional(SyncProperties.sync(getSelectedMessage().getPatient().lastNameProperty()));
            firstNameLabel.textProperty().unbindBidirectional(SyncProperties.sync(getSelectedMessage().getPatient().firstNameProperty()));
            genderLabel.textProperty().unbindBidirectional(SyncProperties.sync(getSelectedMessage().getPatient().genderProperty()));
            birthDateLabel.textProperty().unbindBidirectional(SyncProperties.sync(getSelectedMessage().getPatient().birthDateProperty()));
            inssLabel.textProperty().unbindBidirectional(SyncProperties.sync(getSelectedMessage().getPatient().inssProperty()));
            streetAndNumberLabel.textProperty().unbindBidirectional(SyncProperties.sync(getSelectedMessage().getPatient().streetProperty()));
            municipalityLabel.textProperty().unbindBidirectional(SyncProperties.sync(getSelectedMessage().getPatient().municipalityProperty()));
        }
    }

    /**
     * Binds each label bidirectionally to the message patient so changes there show at once; with
     * no patient, every label is blanked.
     */
    private void bindProperties() {

        if(this.selectedMessage != null && getSelectedMessage().getPatient() != null) {
            titleLabel.textProperty().bindBidirectional(SyncProperties.sync(getSelectedMessage().getPatient().titleProperty()));

            familyNameLabel.textProperty().bindBidirectional(SyncProperties.sync(getSelectedMessage().getPatient().lastNameProperty()));
            firstNameLabel.textProperty().bindBidirectional(SyncProperties.sync(getSelectedMessage().getPatient().firstNameProperty()));
            
            // Gender and birth date need converters. Their fromString returns null, so only the
            // patient-to-label direction carries a value.
            genderLabel.textProperty().bindBidirectional(SyncProperties.sync(getSelectedMessage().getPatient().genderProperty()), new StringConverter<Gender>() {

                @Override
                public Gender fromString(String arg0) {
                    return null;
                }

                @Override
                public String toString(Gender gender) {
                    // A missing gender is shown as the message for Gender.UNKNOWN.
                    return I18NUtility.getMessage((gender == null) ? Gender.UNKNOWN : gender);
                }
                
            });
            
            birthDateLabel.textProperty().bindBidirectional(SyncProperties.sync(getSelectedMessage().getPatient().birthDateProperty()), new StringConverter<LocalDate>() {

                @Override
                public LocalDate fromString(String arg0) {
                    return null;
                }

                @Override
                public String toString(LocalDate birthDate) {
                    // A missing birth date is shown as empty text.
                    return (birthDate != null) ? DateTimeUtils.toEuropeanDate(birthDate) : "";
                }
                
            });
            
            inssLabel.textProperty().bindBidirectional(SyncProperties.sync(getSelectedMessage().getPatient().inssProperty()));
            streetAndNumberLabel.textProperty().bindBidirectional(SyncProperties.sync(getSelectedMessage().getPatient().streetProperty()));
            municipalityLabel.textProperty().bindBidirectional(SyncProperties.sync(getSelectedMessage().getPatient().municipalityProperty()));
        } else {
            titleLabel.textProperty().setValue("");
            familyNameLabel.textProperty().setValue("");
            firstNameLabel.textProperty().setValue("");
            genderLabel.textProperty().setValue("");
            birthDateLabel.textProperty().setValue("");
            inssLabel.textProperty().setValue("");
            streetAndNumberLabel.textProperty().setValue("");
            municipalityLabel.textProperty().setValue("");
        }
    }

    private void clearValidation() {
        // Clears the error on the search field; the message key is not used when hiding.
        showOrHideError(false, "validation.error.notnull", patientFieldContainer);
    }
}

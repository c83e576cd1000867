/*
 * JavaFX screen for importing one document file into a patient record. The left side previews the
 * chosen file, and the right side holds a form whose fields are bound both ways to an
 * FXDocumentUploadData model. User actions are not handled here; they are forwarded to the
 * registered DocumentUploadViewListener instances (files chosen, patient and hospital searches,
 * save, skip, cancel). The caller answers through the DocumentUploadView setters such as setModel,
 * showFile, setPatient and the search-result methods. setModel has to come before showFile,
 * because the previews and the sender text read the current model. Any edit marks the view dirty,
 * and only a dirty view enables Save.
 */
package be.seldetor.emr.client.view.javafx;

import static be.seldetor.emr.client.utils.KeyCombinationConstant.TAB;
import static be.seldetor.emr.client.utils.KeyCombinationConstant.TAB_SHIFT_COMBO;
import static be.seldetor.javafx.util.FXConstants.PIXELS_10;
import static be.seldetor.javafx.util.FXConstants.PIXELS_12;
import static be.seldetor.javafx.util.FXConstants.PIXELS_15;
import static be.seldetor.javafx.util.FXConstants.PIXELS_20;
import static be.seldetor.javafx.util.FXConstants.PIXELS_200;
import static be.seldetor.javafx.util.FXConstants.PIXELS_22;
import static be.seldetor.javafx.util.FXConstants.PIXELS_230;
import static be.seldetor.javafx.util.FXConstants.PIXELS_30;
import static be.seldetor.javafx.validation.ValidationMessageTarget.TOOLTIP;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.jxbrowser.pools.PreviewBrowserEngine;
import be.seldetor.emr.client.jxbrowser.preview.PreviewBrowserListener;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.utils.DateMaskStringConverter;
import be.seldetor.emr.client.utils.FXAddressStreetBinding;
import be.seldetor.emr.client.utils.FXAddressUtility;
import be.seldetor.emr.client.utils.FXAddressZipCityBinding;
import be.seldetor.emr.client.utils.FXLetterUtility;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.DocumentUploadView;
import be.seldetor.emr.client.view.DocumentUploadViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.LetterType;
import be.seldetor.emr.common.enums.medical.QualityType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.common.utils.MessagesUtils;
import be.seldetor.emr.common.utils.medidoc.MedidocFileUtils;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXDocumentUploadData;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLabResultPreview;
import be.seldetor.emr.dto.javafx.FXLetterContent;
import be.seldetor.emr.dto.javafx.FXLetterLocation;
import be.seldetor.emr.dto.javafx.FXLetterReceiver;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponse;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.Revisions;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.AutoFillComboBox;
import be.seldetor.javafx.controls.Dropup;
import be.seldetor.javafx.controls.DropupOrientation;
import be.seldetor.javafx.controls.FXProgressIndicator;
import be.seldetor.javafx.controls.FormFieldContainer;
import be.seldetor.javafx.controls.ListCellBase;
import be.seldetor.javafx.controls.LocatableImage;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.util.NodeConverter;
import be.seldetor.javafx.validation.FormValidator;

import com.teamdev.jxbrowser.browser.callback.input.PressMouseCallback;
import com.teamdev.jxbrowser.frame.Frame;
import com.teamdev.jxbrowser.navigation.event.FrameLoadFinished;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

import jakarta.inject.Inject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javafx.animation.PauseTransition;
import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.MouseButton;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.shape.Circle;
import javafx.scene.web.WebView;
import javafx.stage.FileChooser;
import javafx.stage.Popup;
import javafx.stage.Stage;
import javafx.util.Duration;
import javafx.util.StringConverter;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Acts as the upload view and as the listener the preview browser engine is given when a PDF
 * preview is built. Sub-panes and controls are created lazily by their getters and cached in
 * fields, so every getter returns the same node on each call.
 */
public class FXDocumentUploadView extends StackPane implements DocumentUploadView, PreviewBrowserListener {

    
    private static final Logger LOG = LogManager.getLogger(FXDocumentUploadView.class);
    private static final LocatableImage EHBOX_CONTACT_IMAGE = new LocatableImage(FXTools.getResource("/images/logo_ehealth.png"));
    /**
     * Upper bound in bytes, equal to 10 * 1024 * 1024. The error message passes the number 10 to
     * match it. A file of exactly 10485760 bytes is still accepted, because the check is strictly
     * greater-than.
     */
    private static final Long MAX_FILE_SIZE = 10485760L; //10MB
    private static final String VALIDATION_ERROR_NOTNULL = "validation.error.notnull";
    private static final String SCROLLPANE_BOX = "scrollpane-box";
    private static final String LETTERCONTENT_DETAILS = "lettercontent-details";
    private static final String EMR_BUTTON = "emr-button";
    
    private final ViewManager viewManager;
    private final Stage root;
    private final LocalContext context;
    private final PreviewBrowserEngine previewBrowserEngine;
    private final FXLetterUtility letterUtility;
    /**
     * A LinkedHashSet notifies listeners in the order they registered and ignores a second
     * registration of the same listener.
     */
    private final Set<DocumentUploadViewListener> listeners = new LinkedHashSet<>();
    private final FormValidator<FXDocumentUploadData> formValidator;
    private final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();

    /**
     * Built at field initialisation, so it exists before buildContent places the add-document
     * button in it; the preview container is added to and removed from this pane as files come and
     * go.
     */
    private final StackPane addDocumentStackPane = buildAddDocumentStackPane();
    /**
     * True once the user has changed something after the last setModel. While the model is bound,
     * the Save button is disabled exactly when this is false.
     */
    private final BooleanProperty dirty = new SimpleBooleanProperty();
    private final FXProgressIndicator progressIndicator = new FXProgressIndicator();
    private final BooleanProperty healthPagesUpAndRunning = new SimpleBooleanProperty();
    /**
     * Value labels for the patient data read from the file; they sit beside the caption labels in
     * the in-file column of the comparison pane.
     */
    private final Label familyNameInFileValLbl = new Label();
    private final Label firstNameInFileValLbl = new Label();
    private final Label birthDateInFileValLbl = new Label();
    private final Label inssInFileValLbl = new Label();
    private final Label streetNrInFileValLbl = new Label();
    private final Label cityInFileValLbl = new Label();
    /**
     * Value labels for the patient chosen from the database. bindPatientDetails binds them and
     * unbindDBPatientDetails empties them.
     */
    private final Label familyNameInDBValLbl = new Label();
    private final Label firstNameInDBValLbl = new Label();
    private final Label birthDateInDBValLbl = new Label();
    private final Label inssInDBValLbl = new Label();
    private final Label streetNrInDBValLbl = new Label();
    private final Label cityInDBValLbl = new Label();
    /**
     * Orders caregivers case-insensitively by their "First Last (triagram)" display string. For
     * example, "anna Peeters (APE)" sorts before "Bart Claes (BCL)".
     */
    private final Comparator<? super FXUser> caregiverComparator = (userA, userB) -> {
        if(getCaregiverDisplayString(userB) == null){
            return -1;
        }
        return getCaregiverDisplayString(userA).compareToIgnoreCase(getCaregiverDisplayString(userB));
    };
    /**
     * Shared by the subject, conclusion, document type and link controls. Only a non-null new
     * value sets dirty; a change to null, such as a cleared selection, leaves the flag as it is.
     */
    private final ChangeListener<Object> formChangeListener = (observable, oldValue, newValue) -> { if (newValue != null) {setDirty(true);}};
    /**
     * Created in the constructor and attached to the patient search text. setPatient detaches it
     * while it writes the chosen name, so that programmatic text does not start a new search.
     */
    private final ChangeListener<String> patientDropupTextListener;

    private BrowserView browserView;
    private Button addDocumentButton;
    private GridPane patientComparisonPane;
    private PatientDropup patientDropup;
    private Button recordButton;
    private Dropup<FXLetterReceiver> hospitalLaboDropup;
    private ComboBox<LetterType> documentTypeCombo;
    private AutoFillComboBox<FXUser> caregiverCombo;
    /**
     * Registered on the context's on-behalf-of property in bind and removed in unbindProperties.
     * While a model is bound, the caregiver combo follows that property to every non-null value.
     */
    private final ChangeListener<FXUser> onBehalfOfChangeListener = (observable, oldValue, newValue) -> { if (newValue != null) {getCaregiverCombo().setValue(newValue);}};
    private TextField subjectTextField;
    private TextArea conclusionTextArea;
    private ComboBox<FXHealthApproach> linkComboBox;
    private Button cancelButton;
    private Button skipButton;
    private Button saveButton;
    private LoadingMask loadingMask;
    private VBox documentContainer;
    /**
     * The file whose preview is shown and that uploadDocument sends. detach keeps it, so attach
     * can rebuild the preview, and clearSelection forgets it.
     */
    private File currentFile;
    /**
     * The currently bound upload data, or null. showFile, the sender handlers and uploadDocument
     * all read it without a null check, so they expect setModel to have supplied one.
     */
    private FXDocumentUploadData model;
    /**
     * The database patient set by setPatient. It is copied into the model only when uploadDocument
     * runs.
     */
    private FXPatient selectedPatient;
    private FXHealthApproach noLinkHealthApproach;
    private List<FXEpisode> episodes;
    private List<FXHealthApproach> healthApproaches;
    private HBox patientBox;
    private StackPane patientDetailsPane;
    private HBox patientBoxContainer;
    /**
     * Reset to false whenever setModel swaps models; the caller sets it through
     * setCurrentFileKMEHR, and showFile and buildCurrentFilePreview branch on it.
     */
    private boolean currentFileKMEHR;
    private FormFieldContainer patientFieldContainer;
    private FormFieldContainer documentFieldContainer;
    private FXCalendar actionDate;
    /**
     * Patient data extracted from the imported file; it is handed to listeners when the
     * create-patient button is pressed, so a new patient can start from it.
     */
    private FXPatient patientFromFile;
    private GridPane patientInfileDetailsPane;
    private GridPane patientInDBDetailsPane;

    private Label familyNameInFileTxtLbl;
    private Label firstNameInFileTxtLbl;
    private Label birthDateInFileTxtLbl;
    private Label inssInFileTxtLbl;
    private Label streetNrInFileTxtLbl;
    private Label cityInFileTxtLbl;
    private Label familyNameInDBTxtLbl;
    private Label firstNameInDBTxtLbl;
    private Label birthDateInDBTxtLbl;
    private Label inssInDBTxtLbl;
    private Label streetNrInDBTxtLbl;
    private Label cityInDBTxtLbl;
    private Label linkLabel;
    /**
     * Only stored and returned here; the caller sets it through setDetectedCharset.
     */
    private String detectedCharset;
    private Node documentUploadFormPane;

    @Inject
    public FXDocumentUploadView(final ViewManager viewManager,
        @Root final Stage root,
        final LocalContext context,
        final FXLetterUtility letterUtility,
        final PreviewBrowserEngine previewBrowserEngine
    ) {

        // Only wiring happens here; the node tree is built on the first attach through init.
        this.viewManager = viewManager;
        this.root = root;
        this.context = context;
        this.previewBrowserEngine= previewBrowserEngine;
        this.letterUtility = letterUtility;
        // Validation messages come from the application resource bundle and appear as tooltips on
        // the form field containers, not as inline text.
        this.formValidator = new FormValidator<>();
        formValidator.setResourceBundle(I18NUtility.getResourceBundle());
        formValidator.setMessageTarget(TOOLTIP);
        // Typing into the patient search drops any earlier choice. It disables the record button,
        // empties the database labels and tells listeners that no patient is selected before
        // searching again. Clearing the text resets the patient fields instead.
        patientDropupTextListener = (observable, oldValue, newValue) -> {
            if (StringUtils.isNotBlank(newValue)) {
                getRecordButton().setDisable(true);
                unbindDBPatientDetails();
                listeners.forEach(l -> l.onPatientSelected(null));
                doQuickSearch();
            } else {
                resetPatientFields();
            }
        };
    }

    /**
     * Forgets the chosen patient and disables the record button. Its caller, clearSelection, also
     * runs this when a new model replaces an old one.
     */
    private void resetPatientFields() {
        getPatientDropup().clear();
        getRecordButton().setDisable(true);
        selectedPatient = null;
    }

    /**
     * Only Popup sub-views are supported, and they are shown anchored to the patient search
     * dropup. Any other type fails fast with an IllegalArgumentException.
     */
    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        if (!(subView instanceof Popup)) {
            throw new IllegalArgumentException("subView must be an instance of " + Popup.class.getName());
        }
        FXUtils.showPopup(getPatientDropup(), (Popup) subView);
    }

    @Override
    public void detachChild(final Object subView) {
        if (!(subView instanceof Popup)) {
            throw new IllegalArgumentException("subView must be an instance of " + Popup.class.getName());
        }
        ((Popup) subView).hide();
    }

    /**
     * The order matters: init builds the nodes first, the view is then placed and registered as
     * the location for advanced search, and only then is a preview re-shown for a file kept from
     * an earlier visit.
     */
    @Override
    public void attach() {
        init();
        viewManager.attach(this, ViewLocation.DOCUMENT_UPLOAD);
        viewManager.registerLocation(this, ViewLocation.ADVANCED_SEARCH);
        restorePreviewIfNeeded();
    }

    /**
     * The children are added only on the first call, so repeated attach calls reuse the same tree.
     * The focus request is deferred with runLater so it runs after the node has been placed in the
     * scene.
     */
    public void init() {
        if (getChildren().isEmpty()) {
            getChildren().addAll(buildContent(), getLoadingMask());
        }
        Platform.runLater(this.getPatientDropup()::requestFocus);
    }

    /**
     * The calendar popup is hidden explicitly, since it could otherwise stay open after the view
     * leaves. The preview and its browser are released, but currentFile is kept so attach can
     * rebuild the preview.
     */
    @Override
    public void detach() {
        getActionDate().hidePopup();
        viewManager.unregisterLocations(this);
        viewManager.detach(this, ViewLocation.DOCUMENT_UPLOAD);
        clearPreview();
    }

    /**
     * Ends a busy phase by hiding the progress indicator, re-enabling the whole view
     * (uploadDocument disables it) and hiding the loading mask.
     */
    @Override
    public void done() {
        progressIndicator.setVisible(false);
        setDisable(false);
        getLoadingMask().hideMask();
    }

    @Override
    public void addListener(final DocumentUploadViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final DocumentUploadViewListener listener) {
        listeners.remove(listener);
    }

    public boolean isDirty() {
        return dirty.get();
    }

    public void setDirty(final boolean value) {
        dirty.set(value);
    }

    public ReadOnlyBooleanProperty dirtyProperty() {
        return dirty;
    }

    /**
     * Produces "First Last (triagram)" for a user. A null user gives the empty string, and the
     * caregiver combo converter relies on this text to map typed input back to a user.
     */
    public String getCaregiverDisplayString(final FXUser user) {
        if (user != null) {
            return user.getPerson().getFirstName() + " " + user.getPerson().getLastName() + " (" + user.getTriagram() + ")";
        }
        return "";
    }

    /**
     * Starts disabled; setPatient enables it. The click handler also checks that a patient is
     * selected, so it never notifies listeners with a null patient.
     */
    public Button getRecordButton() {
        if (recordButton == null) {
            Button button = new Button();
            button.getStyleClass().addAll(EMR_BUTTON, "show-record-button");
            button.setTooltip(new Tooltip(I18NUtility.getMessage("messages.overview.open.record")));
            button.setPrefHeight(PIXELS_30);
            button.setPrefWidth(PIXELS_30);
            button.setMinWidth(PIXELS_30);
            button.setOnAction(event -> {
                if (selectedPatient != null) {
                    listeners.forEach(l -> l.onRecordOpen(selectedPatient));
                }
            });
            button.setDisable(true);
            this.recordButton = button;
        }
        return recordButton;
    }

    @Override
    public void setPatientQuickSearchResult(final FXSearchPatientResponse searchResult, final boolean isQuickSearch) {
        final Dropup<FXSearchPatientResponseItem> dropup = getPatientDropup();
        if (dropup.isVisible()) {
            if (CollectionUtils.isEmpty(searchResult.getPatients())) {
                dropup.setNoResultsAvailable(true);
                dropup.setNoResultsAvailableText(isQuickSearch ? I18NUtility.getMessage("quickSearch.noresults") : I18NUtility.getMessage("advancedSearch.noresults"));
            } else {
                dropup.setNoResultsAvailable(false);
                final int maxSearchResults = searchResult.getMaxSearchResults();
                dropup.setMoreResultsAvailable(maxSearchResults > -1 && searchResult.getPatients().size() >= maxSearchResults);
                if (isQuickSearch) {
                    dropup.setData(FXCollections.observableArrayList(searchResult.getPatients()));
                    if(searchResult.getPatients().size() <= 1) {
                        dropup.setData(FXCollections.observableArrayList(searchResult.getPatients()));
                    }
                } else {
                    dropup.setData(FXCollections.observableArrayList(searchResult.getPatients()), true);
                    if(searchResult.getPatients().size() <= 1) {
                        dropup.setData(FXCollections.observableArrayList(searchResult.getPatients()), true);
                    }
                }
            }
        }
    }

    @Override
    public void setLetterLocations(final List<FXLetterReceiver> letterLocations) {
        // Replaces the whole list offered by the sender dropup.
        getHospitalLaboDropup().setData(FXCollections.observableArrayList(letterLocations));
    }

    @Override
    public void setCaregivers(final List<FXUser> caregivers) {
        // The selection is cleared before the list is replaced. The given list is sorted in place,
        // so the caller must pass a mutable list; an immutable one makes sort throw.
        getCaregiverCombo().getSelectionModel().clearSelection();
        caregivers.sort(caregiverComparator);
        getCaregiverCombo().setRecords(FXCollections.observableArrayList(caregivers));
    }

    @Override
    public void showLoadingMask() {
        getLoadingMask().showMask();
    }

    @Override
    public void showFile(final File file) {
        currentFile = file;
        clearPreview();
        if(!fileExceedsSizeLimit(file))
        {
            // The mask is shown and then hidden again by done once the preview node is built; done
            // also re-enables the view.
            showLoadingMask();
            final Node filePreviewNode = buildCurrentFilePreview();
            final VBox container = getDocumentContainer();
            container.getChildren().add(filePreviewNode);
            done();
            VBox.setVgrow(filePreviewNode, Priority.ALWAYS);
            if (!addDocumentStackPane.getChildren().contains(container)) {
                addDocumentStackPane.getChildren().add(container);
            }

            final String extension = FilenameUtils.getExtension(file.getName());
            // Plain documents keep the simple patient search. FHIR lab files count as dirty at
            // once and hide the form, since no form data is needed for them. Lab, Medidoc and
            // KMEHR files instead show the sender read into the model and the in-file versus
            // database comparison.
            if (!(MessagesUtils.isExtensionLab(extension) || MessagesUtils.isExtensionMedidoc(extension) || isCurrentFileKMEHR())) {
                setDefaultPatientLayout();
                if (isFhirlabo()) {
                    setDirty(true);
                    getUploadDocumentFormPane().setVisible(false);
                }
            }
            else
            {
                // The document type for these formats comes from the file, so the combo is locked
                // until the next model swap re-enables it.
                getDocumentTypeCombo().setDisable(true);

                // A throwaway receiver wraps the model's sender location so the dropup's converter
                // can render it as text, without selecting a value in the dropup.
                final FXLetterReceiver fxLetterReceiver = new FXLetterReceiver();
                fxLetterReceiver.setLocation(model.getFrom());
                getHospitalLaboDropup().setText(getHospitalLaboDropup().getStringConverter().toString(fxLetterReceiver));
                getPatientDetailsPane().getChildren().clear();
                // The patient search box has a single parent. Here it moves under the database
                // column of the comparison pane; setDefaultPatientLayout moves it back.
                if (!getPatientBoxContainer().getChildren().contains(getPatientBox())) {
                    getPatientBoxContainer().getChildren().add(getPatientBox());
                }

                getPatientDetailsPane().getChildren().add(getPatientComparisonPane());
                getUploadDocumentFormPane().setVisible(true);
            }
        }
        else
        {
            // For an oversized file, no preview is kept and the add-document area shows the size
            // error with 10 as the megabyte figure.
            addDocumentStackPane.getChildren().remove(getDocumentContainer());
            showOrHideError(true, "uploaddocument.new.addattachment.individual.filesize.error", Integer.valueOf(10), this.documentFieldContainer);
        }

    }

    @Override
    public void setFilesSelected(final boolean flag) {
        // Only false has an effect: the preview container is taken off the stack pane. True leaves
        // the layout to showFile.
        if (!flag) {
            addDocumentStackPane.getChildren().remove(getDocumentContainer());
        }
    }

    @Override
    public void setPatient(final FXPatient patient) {
        final Dropup<FXSearchPatientResponseItem> dropup = getPatientDropup();
        // The text listener is detached while the name is written, so showing "Last First" does
        // not start a quick search or clear the selection just made.
        dropup.textProperty().removeListener(patientDropupTextListener);
        dropup.setText(patient.getPerson().getLastName() + " " + patient.getPerson().getFirstName());
        dropup.textProperty().addListener(patientDropupTextListener);
        selectedPatient = patient;
        // Selecting a patient counts as an edit, enables the record button and clears any earlier
        // missing-patient error before the database labels are rebound to this person.
        getRecordButton().setDisable(false);
        setDirty(true);
        showOrHideError(false, VALIDATION_ERROR_NOTNULL, patientFieldContainer);
        unbindDBPatientDetails();
        bindPatientDetails(patient.getPerson(), familyNameInDBValLbl, firstNameInDBValLbl, birthDateInDBValLbl,
                inssInDBValLbl, streetNrInDBValLbl, cityInDBValLbl);

        // The record button tooltip becomes "Last First(birth date)", with the date formatted by
        // the person's own birth date mask.
        getRecordButton().getTooltip().setText(patient.getPerson().getLastName() + " " + patient.getPerson().getFirstName() + "(" + DateTimeUtils.formatDate(patient.getPerson().getBirthDate(), patient.getPerson().getBirthDateMask())+")");

    }

    @Override
    public void setPatientFromFile(final FXPatient patient) {
        // Keeps the file's patient so the create-patient button can pass it on to listeners.
        patientFromFile = patient;
        unbindInFilePatientDetails();
        bindPatientDetails(patientFromFile.getPerson(), familyNameInFileValLbl, firstNameInFileValLbl, birthDateInFileValLbl,
                inssInFileValLbl, streetNrInFileValLbl, cityInFileValLbl);
    }

    @Override
    public void setModel(final FXDocumentUploadData model) {

        // Setting the same instance again is a no-op, which keeps the current bindings and dirty
        // state.
        final FXDocumentUploadData oldModel = this.model;
        if(oldModel == model)
        {
            return;
        }

        // The old preview and bindings go first, so the outgoing model is not written to by the
        // resets that follow.
        clearPreview();
        unbindAndClearSelection(oldModel);
        unbindInFilePatientDetails();
        this.model = model;
        if(model != null)
        {
            bind(model);
            formValidator.setModel(model);
            // The action date field container is registered with the validator under "actionDate",
            // so validation errors for that property show on the calendar.
            formValidator.registerFormField("actionDate", formFieldContainerHelper.get(getActionDate()));
        }
        patientFromFile = null;
        // selectDefaults and the new bindings write values that the change listeners turn into
        // dirty = true. The flag is therefore reset last, and a freshly loaded model starts clean
        // with Save disabled.
        selectDefaults();
        setDirty(false);
    }

    @Override
    public FXHealthApproach getHealthApproach() {
        // The "no linking" entry is recognised by its translated title, and null is returned for
        // it as for no selection. Any other chosen approach is returned as is.
        final FXHealthApproach healthApproach = getLinkComboBox().getValue();
        return healthApproach != null && !healthApproach.getTitle().equals(I18NUtility.getMessage("medical.nolinking")) ? healthApproach : null;
    }

    public List<FXHealthApproach> getHealthApproaches() {
        return healthApproaches;
    }

    @Override
    public void setHealthApproaches(final List<FXHealthApproach> healthApproaches) {
        this.healthApproaches = healthApproaches;
        final ComboBox<FXHealthApproach> comboBox = getLinkComboBox();
        final ObservableList<FXHealthApproach> items = comboBox.getItems();
        if (items.size() > 1) {
            final Iterator<FXHealthApproach> it = items.iterator();
            it.next(); // skip first one - 'No Linking' item
            while (it.hasNext()) {
                it.next();
                it.remove();
            }
        }
        items.addAll(healthApproaches);
    }

    public Label getFamilyNameInFileTxtLbl() {
        if (familyNameInFileTxtLbl == null) {
            familyNameInFileTxtLbl = new Label(I18NUtility.getMessage("importDetails.patient.lastName") + ":");
        }

        return familyNameInFileTxtLbl;
    }

    public Label getFirstNameInFileTxtLbl() {
        if (firstNameInFileTxtLbl == null) {
            firstNameInFileTxtLbl = new Label(I18NUtility.getMessage("importDetails.patient.firstName") + ":");
        }

        return firstNameInFileTxtLbl;
    }

    public Label getBirthDateInFileTxtLbl() {
        if (birthDateInFileTxtLbl == null) {
            birthDateInFileTxtLbl = new Label(I18NUtility.getMessage("importDetails.patient.birthDate") + ":");
        }

        return birthDateInFileTxtLbl;
    }

    public Label getInssInFileTxtLbl() {
        if (inssInFileTxtLbl == null) {
            inssInFileTxtLbl = new Label(I18NUtility.getMessage("importDetails.patient.inss") + ":");
        }

        return inssInFileTxtLbl;
    }

    public Label getStreetNrInFileTxtLbl() {
        if (streetNrInFileTxtLbl == null) {
            streetNrInFileTxtLbl = new Label(I18NUtility.getMessage("importDetails.patient.StreetWithNumber") + ":");
        }

        return streetNrInFileTxtLbl;
    }

    public Label getCityInFileTxtLbl() {
        if (cityInFileTxtLbl == null) {
            cityInFileTxtLbl = new Label(I18NUtility.getMessage("importDetails.patient.City") + ":");
        }

        return cityInFileTxtLbl;
    }

    public Label getFamilyNameInDBTxtLbl() {
        if (familyNameInDBTxtLbl == null) {
            familyNameInDBTxtLbl = new Label(I18NUtility.getMessage("importDetails.patient.lastName") + ":");
        }

        return familyNameInDBTxtLbl;
    }

    public Label getFirstNameInDBTxtLbl() {
        if (firstNameInDBTxtLbl == null) {
            firstNameInDBTxtLbl = new Label(I18NUtility.getMessage("importDetails.patient.firstName") + ":");
        }

        return firstNameInDBTxtLbl;
    }

    public Label getBirthDateInDBTxtLbl() {
        if (birthDateInDBTxtLbl == null) {
            birthDateInDBTxtLbl = new Label(I18NUtility.getMessage("importDetails.patient.birthDate") + ":");
        }

        return birthDateInDBTxtLbl;
    }

    public Label getInssInDBTxtLbl() {
        if (inssInDBTxtLbl == null) {
            inssInDBTxtLbl = new Label(I18NUtility.getMessage("importDetails.patient.inss") + ":");
        }

        return inssInDBTxtLbl;
    }

    public Label getStreetNrInDBTxtLbl() {
        if (streetNrInDBTxtLbl == null) {
            streetNrInDBTxtLbl = new Label(I18NUtility.getMessage("importDetails.patient.StreetWithNumber") + ":");
        }

        return streetNrInDBTxtLbl;
    }

    public Label getCityInDBTxtLbl() {
        if (cityInDBTxtLbl == null) {
            cityInDBTxtLbl = new Label(I18NUtility.getMessage("importDetails.patient.City") + ":");
        }

        return cityInDBTxtLbl;
    }

    /**
     * Set by the caller for each file and reset to false on every model swap.
     */
    public boolean isCurrentFileKMEHR() {
        return currentFileKMEHR;
    }

    @Override
    public void setCurrentFileKMEHR(final boolean currentFileKMEHR) {
        this.currentFileKMEHR = currentFileKMEHR;
    }

    @Override
    public void disableSkipButton(final boolean isDisabled) {
        getSkipButton().setDisable(isDisabled);
    }

    @Override
    public void setHealthPagesUpAndRunning(Boolean healthPagesUpAndRunning) {
        // The Boolean is unboxed into the property, so the caller passes a non-null value.
        this.healthPagesUpAndRunning.set(healthPagesUpAndRunning);
    }

    @Override
    public void save() {
        uploadDocument();
    }

    public String getDetectedCharset() {
        return detectedCharset;
    }

    @Override
    public void setDetectedCharset(String charset) {
        detectedCharset = charset;
    }

    @Override
    public FXCalendar getActionDate() {
        if (actionDate == null) {
            actionDate = FXApplicationUtility.buildCalenderField(context.getUserLanguage().getLocale(), 120);
        }
        return actionDate;
    }

    @Override
    public void setPatientSearchResult(final FXSearchPatientResponse searchResult, final boolean isQuickSearch) {

        final PatientDropup dropup = getPatientDropup();
        if (dropup.isVisible()) {
            if (CollectionUtils.isEmpty(searchResult.getPatients())) {
                dropup.setNoResultsAvailable(true);
                dropup.setNoResultsAvailableText(isQuickSearch ? I18NUtility.getMessage("quickSearch.noresults") : I18NUtility.getMessage("advancedSearch.noresults"));
            } else {
                final ObservableList<FXSearchPatientResponseItem> data = FXCollections.observableArrayList(searchResult.getPatients());
                dropup.setNoResultsAvailable(false);
                final int maxSearchResults = searchResult.getMaxSearchResults();
                dropup.setMoreResultsAvailable(maxSearchResults > -1 && searchResult.getPatients().size() >= maxSearchResults);
                if (isQuickSearch) {
                    dropup.setData(data);
                } else {
                    dropup.setData(data, true);
                }
            }
        }
    }

    public List<FXEpisode> getEpisodes() {
        return episodes;
    }

    @Override
    public void setEpisodes(final List<FXEpisode> episodes) {
        // The link combo converter is rebuilt so titles are resolved against the new episode list.
        this.episodes = episodes;
        getLinkComboBox().setConverter(new NullSafeStringConverter<>(FXApplicationUtility.getHealthApproachConverter(episodes, this.context.getUserLanguage())));
    }

     /**
      * The patient search box shows at most 10 entries and opens downward. Its handlers all clear
      * the typed text before notifying listeners, so the next keystroke starts a fresh search.
      */
     protected PatientDropup getPatientDropup() {
        if (patientDropup == null) {
            final PatientDropup dropup = new PatientDropup(root, false, true);
            dropup.setOrientation(DropupOrientation.BOTTOM);
            dropup.setLimit(10);
            dropup.setSearchFieldClass("dropup-search-field");
            dropup.setSearchPromptText(I18NUtility.getMessage("quicksearch.emptyfill"));
            dropup.setMoreResultsAvailableText(I18NUtility.getMessage("quickSearch.moreresults"));
            dropup.setPrefHeight(FXTools.scaleEmsToScreen(2.167));
            dropup.setMaxHeight(FXTools.scaleEmsToScreen(2.167));
            dropup.setPrefWidth(PIXELS_230);
            dropup.setStringConverter(FXApplicationUtility.getPatientQuickSearchConverter());
            dropup.setOnAction(action -> doQuickSearch());

            // Handles tab shift
            dropup.getTextbox().setOnKeyPressed(key -> {
                if (TAB_SHIFT_COMBO.match(key)) {
                    Platform.runLater(() -> {
                        if (!getSaveButton().isDisabled()) {
                            getSaveButton().requestFocus();
                        } else {
                            getCancelButton().requestFocus();
                        }
                    });
                }
            });

            dropup.textProperty().addListener(patientDropupTextListener);

            // Picking a result does not set the patient directly. Listeners are told, and the
            // chosen patient arrives back through setPatient.
            dropup.setOnSelectedAction(patient -> {
                dropup.clear();
                listeners.forEach(l -> l.onPatientSelected(patient));
                return null;
            });

            // This handler is set after setOnAction, so it is the one in effect: the action runs
            // the search through the listeners' onClickSearch, not a local quick search.
            dropup.onActionProperty().set(action -> {
                dropup.clear();
                listeners.forEach(DocumentUploadViewListener::onClickSearch);
            });

            // The arrow button asks listeners for the recently opened patient records instead of
            // searching.
            dropup.getArrowDownButton().setOnAction(action -> {
                dropup.clear();
                listeners.forEach(DocumentUploadViewListener::onShowLastAccessedPatientRecords);
            });

            dropup.getArrowDownButton().setVisible(true);

            this.patientDropup = dropup;
        }
        return patientDropup;
    }

    protected LoadingMask getLoadingMask() {
        if (loadingMask == null) {
            loadingMask = new LoadingMask();
        }
        return loadingMask;
    }

    /**
     * Convenience overload that passes an empty argument array for message keys without
     * placeholders.
     */
    protected void showOrHideError(final boolean showError, final String msgKey, final FormFieldContainer... formFieldContainers) {
        showOrHideError(showError, msgKey, new Object[] {}, formFieldContainers);
    }

    /**
     * The same message and flag go to every given container. When showing, the flag is set to 0
     * and then to 1, so within this call it always changes to 1 even if it was already 1. Hiding
     * clears both the flag and the message.
     */
    protected void showOrHideError(final boolean showError, final String msgKey, final Object context, final FormFieldContainer... formFieldContainers) {
        if (showError) {
            for (final FormFieldContainer formFieldContainer : formFieldContainers) {
                formFieldContainer.setErrorMessage(I18NUtility.getMessage(msgKey, context));
                formFieldContainer.setErrorExists(0);
                formFieldContainer.setErrorExists(1);
            }
        } else {
            for (final FormFieldContainer formFieldContainer : formFieldContainers) {
                formFieldContainer.setErrorExists(0);
                formFieldContainer.setErrorMessage(null);
            }
        }
    }

    private StackPane buildAddDocumentStackPane() {
        final StackPane pane = new StackPane();
        pane.getStyleClass().add("document-upload-preview-box");
        return pane;
    }

    /**
     * Two-column layout: 40 percent for the add-document button and preview, 60 percent for the
     * form and action buttons. bindSize ties each pane's size to its parent, up to this view, with
     * the scroll pane sized against the view using 0.0 and 10.0.
     */
    private Node buildContent() {

        GridPane gridPane = new GridPane();
        gridPane.setAlignment(Pos.TOP_CENTER);
        final ObservableList<ColumnConstraints> cols = gridPane.getColumnConstraints();
        gridPane.setPadding(new Insets(PIXELS_10));
        ColumnConstraints col = new ColumnConstraints();
        col.setHalignment(HPos.LEFT);
        col.setPercentWidth(40);
        cols.add(col);
        col = new ColumnConstraints();
        col.setHalignment(HPos.LEFT);
        col.setPercentWidth(60);
        cols.add(col);
        // An empty Region inside a form field container gives the add-document area a place for
        // file errors, which appear as tooltips.
        documentFieldContainer = new FormFieldContainer(new Region());
        documentFieldContainer.setMessageTarget(TOOLTIP);
        HBox hBox = new HBox(PIXELS_12, getAddDocumentButton(), documentFieldContainer);
        hBox.setAlignment(Pos.CENTER);
        VBox vBox = new VBox(hBox);
        vBox.setAlignment(Pos.CENTER);
        addDocumentStackPane.getChildren().add(vBox);
        VBox stackPaneVBox = new VBox(addDocumentStackPane);
        stackPaneVBox.setPadding(new Insets(1));
        gridPane.add(stackPaneVBox, 0, 0);
        gridPane.add(new VBox(getUploadDocumentFormPane(), buildButtonBox()), 1, 0);

        ScrollPane uploadFormScrollPane = new ScrollPane(gridPane);
        uploadFormScrollPane.setFitToWidth(true);
        uploadFormScrollPane.getStyleClass().add(SCROLLPANE_BOX);

        FXApplicationUtility.bindSize(addDocumentStackPane, stackPaneVBox);
        FXApplicationUtility.bindSize(stackPaneVBox, gridPane);
        FXApplicationUtility.bindSize(gridPane, uploadFormScrollPane);
        FXApplicationUtility.bindSize(uploadFormScrollPane, this, 0.0, 10.0);

        return uploadFormScrollPane;
    }

    /**
     * The form is built once with right-aligned captions in a 20 percent column and fields in the
     * 80 percent column. Rows run: patient, document type, action date, sender, addressee,
     * subject, conclusion, health approach link. The pane is public so callers can toggle its
     * visibility, as FHIR files do.
     */
    public Node getUploadDocumentFormPane(){

        if(documentUploadFormPane == null)
        {
            final GridPane pane = new GridPane();
            pane.setHgap(PIXELS_10);
            pane.setVgap(PIXELS_10);
            pane.setAlignment(Pos.CENTER);
            pane.setPadding(new Insets(PIXELS_10));

            ColumnConstraints col = new ColumnConstraints();
            col.setHalignment(HPos.RIGHT);
            col.setPercentWidth(20);
            pane.getColumnConstraints().add(col);
            col = new ColumnConstraints();
            col.setHalignment(HPos.LEFT);
            col.setPercentWidth(80);
            pane.getColumnConstraints().add(col);

            int row = 0;
            pane.add(new Label(I18NUtility.getMessage("uploaddocument.patient")), 0, row);
            // The patient box starts in the details pane; showFile may later swap in the
            // comparison pane.
            getPatientDetailsPane().getChildren().add(getPatientBox());
            pane.add(getPatientDetailsPane(), 1, row);
            row++;

            pane.add(new Label(I18NUtility.getMessage("uploaddocument.documenttype")), 0, row);
            pane.add(getDocumentTypeCombo(), 1, row);
            row++;

            pane.add(new Label(I18NUtility.getMessage("uploaddocument.actiondate")), 0, row);
            final FormFieldContainer actionDateFieldContainer = formFieldContainerHelper.get(getActionDate());
            pane.add(actionDateFieldContainer, 1, row);
            row++;

            pane.add(new Label(I18NUtility.getMessage("uploaddocument.from")), 0, row);

            final HBox fromBox = new HBox(FXTools.scaleEmsToScreen(0.417), getHospitalLaboDropup());
            pane.add(fromBox, 1, row);
            row++;

            pane.add(new Label(I18NUtility.getMessage("uploaddocument.to")), 0, row);

            final FormFieldContainer caregiverComboFieldContainer = formFieldContainerHelper.get(getCaregiverCombo());
            caregiverComboFieldContainer.setMessageTarget(TOOLTIP);
            pane.add(caregiverComboFieldContainer, 1, row);
            row++;

            pane.add(new Label(I18NUtility.getMessage("uploaddocument.subject")), 0, row);
            final TextField txtField = getSubjectTextField();
            pane.add(txtField, 1, row);
            row++;

            pane.add(new Label(I18NUtility.getMessage("uploaddocument.conclusion")), 0, row);
            final TextArea txtArea = getConclusionTextArea();
            pane.add(txtArea, 1, row);
            row++;

            pane.add(getLinkLabel(), 0, row);
            final ComboBox<FXHealthApproach> linksCombo = getLinkComboBox();
            pane.add(linksCombo, 1, row);

            this.documentUploadFormPane = pane;
        }
        return documentUploadFormPane;
    }

    private Node buildButtonBox() {
        // The progress indicator sits left of the buttons and is visible only while an upload
        // request is pending.
        final HBox actionBox = new HBox(PIXELS_10, progressIndicator, getCancelButton(), getSkipButton(), getSaveButton());
        actionBox.setAlignment(Pos.CENTER_RIGHT);
        actionBox.setPadding(new Insets(PIXELS_10, FXTools.scaleEmsToScreen(0.417), FXTools.scaleEmsToScreen(0.417), PIXELS_10));
        return actionBox;
    }

    private Node getSaveButton() {
        if (saveButton == null) {
            final Button button = new Button(I18NUtility.getMessage("uploaddocument.save"));
            button.setPrefHeight(PIXELS_30);
            button.setMaxHeight(PIXELS_30);
            // Starts disabled; once a model is bound, its disabled state follows the dirty flag.
            button.setDisable(true);
            button.setOnAction(action -> uploadDocument());
            button.getStyleClass().add(EMR_BUTTON);
            button.setGraphic(FXTools.buildSaveGraphic());
            button.setOnKeyPressed(key -> {
                // Tab from Save, the last control, wraps focus to the patient search box.
                if (TAB.match(key)) {
                    Platform.runLater(getPatientDropup()::requestFocus);
                }
            });
            this.saveButton = button;
        }
        return saveButton;
    }

    private Node getSkipButton() {
        if (skipButton == null) {
            final Button button = new Button(I18NUtility.getMessage("uploaddocument.skip"));
            button.setPrefHeight(PIXELS_30);
            button.setMaxHeight(PIXELS_30);
            // Enabled only after files are chosen in the file dialog, or through
            // disableSkipButton.
            button.setDisable(true);
            button.setOnAction(action -> {
                // Skip and Cancel both clear the missing-patient and missing-file errors before
                // listeners react, so stale error tooltips are not left behind.
                showOrHideError(false, VALIDATION_ERROR_NOTNULL, patientFieldContainer, documentFieldContainer);
                listeners.forEach(DocumentUploadViewListener::onDocumentUploadSkip);
            });
            button.getStyleClass().addAll(EMR_BUTTON);
            button.setGraphic(FXTools.buildCancelGraphic());
            this.skipButton = button;
        }
        return skipButton;
    }

    private Node getCancelButton() {
        if (cancelButton == null) {
            final Button button = new Button(I18NUtility.getMessage("uploaddocument.cancel"));
            button.setPrefHeight(PIXELS_30);
            button.setMaxHeight(PIXELS_30);
            button.setOnAction(action -> {
                showOrHideError(false, VALIDATION_ERROR_NOTNULL, patientFieldContainer, documentFieldContainer);
                listeners.forEach(DocumentUploadViewListener::onDocumentUploadCancel);
            });
            button.getStyleClass().addAll(EMR_BUTTON);
            button.setGraphic(FXTools.buildCancelGraphic());
            // Tab from Cancel wraps to the patient search only while Save is disabled, because
            // otherwise Save comes next. Shift+Tab jumps back to the link combo.
            button.setOnKeyPressed(key -> {
                if (TAB.match(key)) {
                    if (getSaveButton().isDisabled()) {
                        Platform.runLater(getPatientDropup()::requestFocus);
                    }
                } else if (TAB_SHIFT_COMBO.match(key)) {
                    Platform.runLater(getLinkComboBox()::requestFocus);
                }
            });
            this.cancelButton = button;
        }
        return cancelButton;
    }

    /**
     * Header row and one data row side by side at 50 percent each: the patient as read from the
     * file on the left, the database patient with the search box on the right.
     */
    private Node getPatientComparisonPane() {
        if (patientComparisonPane == null) {
            final GridPane gridPane = new GridPane();
            gridPane.setHgap(PIXELS_15);
            gridPane.setVgap(FXTools.scaleEmsToScreen(1.417));
            final ObservableList<ColumnConstraints> cols = gridPane.getColumnConstraints();
            ColumnConstraints col = new ColumnConstraints();
            col.setPercentWidth(50);
            cols.add(col);
            col = new ColumnConstraints();
            col.setPercentWidth(50);
            cols.add(col);
            final HBox hBox = new HBox(PIXELS_10, new Label(I18NUtility.getMessage("Importdetails.patientincareconnect")));
            hBox.setAlignment(Pos.CENTER_LEFT);
            gridPane.addRow(0, new Label(I18NUtility.getMessage("Importdetails.patientOfTheFile")), hBox);
            gridPane.addRow(1, getPatientInfileDetailsPane(), getPatientInDBDetailsPane());

            this.patientComparisonPane = gridPane;
        }
        return patientComparisonPane;
    }

    private GridPane getPatientInfileDetailsPane() {
        if (patientInfileDetailsPane == null) {
            final GridPane gridPane = new GridPane();
            gridPane.setHgap(PIXELS_15);
            gridPane.setVgap(PIXELS_10);
            ColumnConstraints col = new ColumnConstraints();
            col.setHalignment(HPos.RIGHT);
            col.setMinWidth(FXTools.scaleEmsToScreen(10.833));
            gridPane.getColumnConstraints().addAll(col, new ColumnConstraints());
            gridPane.addRow(0, getFamilyNameInFileTxtLbl(), familyNameInFileValLbl);
            gridPane.addRow(1, getFirstNameInFileTxtLbl(), firstNameInFileValLbl);
            gridPane.addRow(2, getBirthDateInFileTxtLbl(), birthDateInFileValLbl);
            gridPane.addRow(3, getInssInFileTxtLbl(), inssInFileValLbl);
            gridPane.addRow(4, getStreetNrInFileTxtLbl(), streetNrInFileValLbl);
            gridPane.addRow(5, getCityInFileTxtLbl(), cityInFileValLbl);
            this.patientInfileDetailsPane = gridPane;
        }
        return patientInfileDetailsPane;
    }

    private GridPane getPatientInDBDetailsPane() {
        if (patientInDBDetailsPane == null) {
            final GridPane pane = new GridPane();
            pane.setHgap(PIXELS_15);
            pane.setVgap(PIXELS_10);
            pane.setPrefWidth(PIXELS_200);

            ColumnConstraints col = new ColumnConstraints();
            col.setHalignment(HPos.RIGHT);
            col.setMinWidth(FXTools.scaleEmsToScreen(10.833));
            pane.getColumnConstraints().addAll(col, new ColumnConstraints());
            pane.addRow(0, getFamilyNameInDBTxtLbl(), familyNameInDBValLbl);
            pane.addRow(1, getFirstNameInDBTxtLbl(), firstNameInDBValLbl);
            pane.addRow(2, getBirthDateInDBTxtLbl(), birthDateInDBValLbl);
            pane.addRow(3, getInssInDBTxtLbl(), inssInDBValLbl);
            pane.addRow(4, getStreetNrInDBTxtLbl(), streetNrInDBValLbl);
            pane.addRow(5, getCityInDBTxtLbl(), cityInDBValLbl);
            // Row 7 spans both columns and holds the container that the patient search box moves
            // into in comparison mode.
            pane.add(getPatientBoxContainer(), 0, 7, 2, 1);

            this.patientInDBDetailsPane = pane;
        }
        return patientInDBDetailsPane;
    }

    private TextArea getConclusionTextArea() {
        if (conclusionTextArea == null) {
            final TextArea textArea = new TextArea();
            textArea.setWrapText(true);
            textArea.textProperty().addListener(this.formChangeListener);
            textArea.setOnKeyPressed(key -> {
                // Tab and Shift+Tab are redirected, because inside a text area Tab would otherwise
                // be typed as text instead of moving focus.
                if (TAB.match(key)) {
                    Platform.runLater(getLinkComboBox()::requestFocus);
                } else if (TAB_SHIFT_COMBO.match(key)) {
                    Platform.runLater(getSubjectTextField()::requestFocus);
                }
            });
            this.conclusionTextArea = textArea;
        }
        return conclusionTextArea;
    }

    private TextField getSubjectTextField() {
        if (subjectTextField == null) {
            final TextField textField = new TextField();
            textField.textProperty().addListener(this.formChangeListener);
            this.subjectTextField = textField;
        }
        return subjectTextField;
    }

    private ComboBox<LetterType> getDocumentTypeCombo() {
        if (documentTypeCombo == null) {
            // Physiotherapy tenants are offered only normal letters and radiology; other tenants
            // also get lab results.
            final List<LetterType> documentUploadTypes = context.isPhysioTenant() ?
                List.of(LetterType.NORMAL_LETTER, LetterType.RADIOLOGY) : List.of(LetterType.NORMAL_LETTER, LetterType.RADIOLOGY, LetterType.LAB_RESULT);
            ComboBox<LetterType> comboBox = new ComboBox<>();
            comboBox.setPrefWidth(PIXELS_230);
            comboBox.valueProperty().addListener(this.formChangeListener);
            // A lab result has no subject, so the subject field is disabled while LAB_RESULT is
            // selected.
            comboBox.valueProperty().addListener((property, oldValue, newValue) -> getSubjectTextField().setDisable(newValue == LetterType.LAB_RESULT));
            comboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<>() {

                @Override
                public String toString(final LetterType letterType) {
                    return I18NUtility.getMessage(letterType);
                }

                @Override
                public LetterType fromString(final String string) {
                    // Expects an enum constant name; valueOf throws for any other text, and null
                    // maps to null.
                    return null != string ? LetterType.valueOf(string) : null;
                }
            }));
            comboBox.getItems().addAll(documentUploadTypes);
            this.documentTypeCombo = comboBox;
        }
        return documentTypeCombo;
    }

    private AutoFillComboBox<FXUser> getCaregiverCombo() {
        if (caregiverCombo == null) {
            AutoFillComboBox<FXUser> comboBox = new AutoFillComboBox<>();
            comboBox.setPrefWidth(PIXELS_230);
            comboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<>() {
                @Override
                public FXUser fromString(final String arg0) {
                    if (arg0 != null) {
                        // Typed text is matched exactly against each user's display string in the
                        // unfiltered list, so a caregiver is found even when the current filter
                        // hides it. The first match wins, and unknown text gives null.
                        return comboBox.getUnfilteredList().stream()
                            .filter(user -> toString(user).equals(arg0))
                            .findFirst()
                            .orElse(null);
                    }
                    return null;
                }

                @Override
                public String toString(final FXUser user) {
                    return getCaregiverDisplayString(user);
                }
            }));
            // Unlike the shared form listener, any change here marks the form dirty, including a
            // change to null.
            comboBox.valueProperty().addListener((property, oldValue, newValue) -> setDirty(true));
            comboBox.setOnlyAllowPredefinedItems(true);
            this.caregiverCombo = comboBox;
        }
        return caregiverCombo;
    }

    private HBox getPatientBox() {
        if (patientBox == null) {

            final Button btn = new Button();
            btn.getStyleClass().addAll(EMR_BUTTON, "document-upload-icon-button", "create-patient-button");
            btn.setCursor(Cursor.HAND);
            // The create-patient button passes the file's patient, possibly null, so listeners can
            // pre-fill a new record.
            btn.setOnAction(action -> listeners.forEach(l -> l.onClickNewPatient(patientFromFile)));
            btn.setPrefHeight(PIXELS_30);
            btn.setPrefWidth(PIXELS_30);
            btn.setTooltip(new Tooltip(I18NUtility.getMessage("popup.title.newpatient")));
            btn.setPrefHeight(FXTools.scaleEmsToScreen(2.167));

            final Dropup<FXSearchPatientResponseItem> dropup = getPatientDropup();
            // The search dropup is wrapped in a form field container so the missing-patient error
            // can be shown on it as a tooltip.
            this.patientFieldContainer = new FormFieldContainer(dropup);
            this.patientFieldContainer.setMessageTarget(TOOLTIP);
            patientBox = new HBox(FXTools.scaleEmsToScreen(0.417));
            patientBox.getChildren().addAll(patientFieldContainer, btn, getRecordButton());

        }
        return patientBox;
    }

    private void doQuickSearch() {
        // A search starts only with at least two characters: "a" waits, "ab" notifies listeners.
        // Blank text resets the patient fields instead.
        final String key = getPatientDropup().getText();
        if (StringUtils.isNotBlank(key)) {
            if (key.length() >= 2) {
                listeners.forEach(l -> l.onPatientQuickSearch(key));
            }
        } else {
            resetPatientFields();
        }
    }

    private Button getAddDocumentButton() {
        if (addDocumentButton == null) {
            final Button button = new Button();
            button.getStyleClass().add("document-upload-icon-button");
            button.setGraphic(FXTools.buildAddDarkGraphic());
            button.setCursor(Cursor.HAND);
            button.setOnAction(action -> showFileChooserDialog());
            button.setPrefHeight(PIXELS_30);
            button.setPrefWidth(PIXELS_30);
            button.setTooltip(new Tooltip(I18NUtility.getMessage("uploaddocument.AddDocuments.tooltip")));
            button.setMinWidth(FXTools.scaleEmsToScreen(12.5));
            // The trailing asterisk marks the document as a required field, matching the
            // missing-file error uploadDocument can show here.
            button.setText(I18NUtility.getMessage("uploaddocument.AddDocuments.text") + "*");

            this.addDocumentButton = button;
        }
        return addDocumentButton;
    }

    /**
     * A running PDF preview is stopped first, then the dialog opens for several files, or for one
     * when the named feature flag is enabled. A cancelled dialog returns null or nothing, which
     * changes nothing. A real choice clears the missing-file error, enables Skip and marks the
     * form dirty. Any exception is logged and the view stays as it was.
     */
    private void showFileChooserDialog() {
        try {
            // make sure the browser is stopped before opening the file chooser
            suspendBrowserIfActive();

            final FileChooser fileChooser = new FileChooser();
            if (!context.isFeatureFlagEnabled("emrserver.bug.document.singlefile")) {
                java.util.List<File> filesToUpload = fileChooser.showOpenMultipleDialog(root);
                LOG.info("Selected files for upload: {}", (filesToUpload == null ? "none" : Integer.valueOf(filesToUpload.size())));
                if (filesToUpload != null && !filesToUpload.isEmpty()) {
                    showOrHideError(false, VALIDATION_ERROR_NOTNULL, documentFieldContainer);
                    listeners.forEach(l -> l.onFilesSelected(filesToUpload));
                    disableSkipButton(false);
                    setDirty(true);
                }
            } else {
                File fileToUpload = fileChooser.showOpenDialog(root);
                LOG.info("Selected single file for upload");
                if (fileToUpload != null) {
                    showOrHideError(false, VALIDATION_ERROR_NOTNULL, documentFieldContainer);
                    listeners.forEach(l -> l.onFilesSelected(Collections.singletonList(fileToUpload)));
                    disableSkipButton(false);
                    setDirty(true);
                }
            }
            // the closed chooser hands the input focus back to no window where no window manager does (Xvfb):
            // without it every auto-hide popup (the menus) closes at the first press on it
            root.requestFocus();
        } catch (Exception e) {
            LOG.error("Error opening file chooser", e);
        }
    }

    /**
     * Stops only the current navigation; the browser stays open and is closed later by
     * clearPreview. A failure is logged as a warning and not rethrown, so the file dialog still
     * opens.
     */
    private void suspendBrowserIfActive() {
        if (this.browserView != null && this.browserView.getBrowser() != null) {
            try {
                browserView.getBrowser().navigation().stop();
            } catch (Exception e) {
                LOG.warn("Could not suspend browser", e);
            }
        }
    }

    /**
     * The sender dropup searches as keys are released and on space, shows at most 10 entries, and
     * marks receivers that can receive messages with the eHealth logo.
     */
    private Dropup<FXLetterReceiver> getHospitalLaboDropup() {
        if (hospitalLaboDropup == null) {
            final Dropup<FXLetterReceiver> dropup = new Dropup<>(root, false, false, true);
            dropup.setOrientation(DropupOrientation.BOTTOM);
            dropup.setLimit(10);
            dropup.setPrefWidth(FXTools.scaleEmsToScreen(21.67));
            dropup.setMinHeight(FXTools.scaleEmsToScreen(2));
            dropup.setMoreResultsAvailableText(I18NUtility.getMessage("quickSearch.moreresults"));
            dropup.setClearOnEscape(true);
            dropup.setSearchOnKeyRelease(true);
            dropup.setSearchOnSpace(true);
            // Deferred with runLater so the typed text is read after the key event is done; the
            // earlier value is dropped before listeners search.
            dropup.setOnAction(actionEvent -> Platform.runLater(() -> {
                dropup.setValue(null);
                listeners.forEach(l -> l.onHospitalSearch(dropup.getText()));
            }));

            dropup.setStringConverter(this.letterUtility.getExpandedLetterReceiverConverter(context.getUserLanguage(), true));
            dropup.setNodeConverter(new NodeConverter<FXLetterReceiver>() {

                @Override
                public Node toNode(final FXLetterReceiver object) {
                    HBox hbox = new HBox();
                    Label text = new Label(letterUtility.getExpandedLetterReceiverConverter(context.getUserLanguage(), true).toString(object));
                    hbox.getChildren().add(text);
                    if (object.getCanReceive()) {
                        ImageView image = new ImageView(EHBOX_CONTACT_IMAGE);
                        hbox.getChildren().add(image);
                    }
                    return hbox;
                }

            });
            dropup.setCustomEnterKeyHandler(voidValue -> {
                onLetterLocationSelected();
                return null;
            });
            dropup.setCustomEscapeKeyHandler(voidValue -> {
                getHospitalLaboDropup().setValue(null);
                getHospitalLaboDropup().clear();
                return null;
            });
            dropup.setOnSelectedAction(receiver -> {
                onLetterLocationSelected();
                return null;
            });
            // Leaving the sender field stores whatever was typed as a new free-text location, so
            // text typed without picking a suggestion is not lost. Text that still shows the
            // current sender is left as it is.
            dropup.getTextInputField().focusedProperty().addListener((ChangeListener<Boolean>) (ov, oldVal, newVal) -> {
                if (Boolean.FALSE.equals(newVal) && StringUtils.isNotBlank(dropup.getText()) && !showsCurrentSender(dropup.getText())) {
                    createNewHospitalLabo(dropup.getText());
                }
            });
            this.hospitalLaboDropup = dropup;
        }
        return hospitalLaboDropup;
    }

    /**
     * A chosen suggestion becomes the model's sender and its full text is shown. With no
     * suggestion chosen, the typed text is used as a new location.
     */
    private void onLetterLocationSelected() {
        final Dropup<FXLetterReceiver> hospitalDropup = getHospitalLaboDropup();
        final FXLetterReceiver selectedItem = hospitalDropup.getSelectedItem();
        if (selectedItem != null) {
            hospitalDropup.setValue(selectedItem);
            hospitalDropup.setText(hospitalDropup.getStringConverter().toString(selectedItem));
            model.setFrom(selectedItem.getLocation());
            setDirty(true);
        } else {
            createNewHospitalLabo(hospitalDropup.getText());
        }
    }

    private boolean showsCurrentSender(final String text) {
        final Dropup<FXLetterReceiver> dropup = getHospitalLaboDropup();
        final FXLetterReceiver selectedItem = dropup.getSelectedItem();
        if (selectedItem != null && text.equals(dropup.getStringConverter().toString(selectedItem))) {
            return true;
        }
        if (model.getFrom() == null) {
            return false;
        }
        final FXLetterReceiver receiver = new FXLetterReceiver();
        receiver.setLocation(model.getFrom());
        return text.equals(dropup.getStringConverter().toString(receiver));
    }

    /**
     * Blank text is ignored. Otherwise a new location of type PRIVATE_PRACTICE named after the
     * text replaces the model's sender and marks the form dirty.
     */
    private void createNewHospitalLabo(final String institutionName) {
        if (StringUtils.isNotBlank(institutionName)) {
            final FXLetterLocation location = new FXLetterLocation();
            location.setType(QualityType.PRIVATE_PRACTICE);
            location.setInstitutionName(institutionName);
            model.setFrom(location);
            setDirty(true);
        }
    }

    private StackPane getPatientDetailsPane() {

        if (patientDetailsPane == null) {
            patientDetailsPane = new StackPane();

        }
        return patientDetailsPane;
    }

    private HBox getPatientBoxContainer() {
        if (patientBoxContainer == null) {
            patientBoxContainer = new HBox();
            patientBoxContainer.setAlignment(Pos.BOTTOM_RIGHT);
        }
        return patientBoxContainer;
    }

    /**
     * Compares the file length with the 10 MB limit. File.length returns 0 for a missing file, so
     * a missing file passes this check.
     */
    private boolean fileExceedsSizeLimit(File file) {
        return file.length() > MAX_FILE_SIZE;
    }

    /**
     * Moves the patient search box out of the comparison container and makes it the only content
     * of the details pane. The comparison pane itself is cleared away.
     */
    private void setDefaultPatientLayout() {
        getPatientDetailsPane().getChildren().clear();
        getPatientBoxContainer().getChildren().remove(getPatientBox());
        getPatientDetailsPane().getChildren().add(getPatientBox());
    }

    /**
     * The checks run in order: a ".lab" extension, in any case, gets the structured lab detail
     * pane with its buttons and author data hidden. KMEHR files get the raw preview, files with a
     * parsed Medidoc get the HTML view, and all others fall back to the raw preview.
     */
    private Node buildCurrentFilePreview() {
        if ("lab".equalsIgnoreCase(FilenameUtils.getExtension(currentFile.getName()))) {
            final FXLabResultPreview labResultPreview = model.getLabResultPreview();
            final FXLabResultDetailsPane detailsPane = new FXLabResultDetailsPane(context.getContext(), previewBrowserEngine);
            detailsPane.setPadding(new Insets(15));
            detailsPane.setEpisodes(getEpisodes());
            detailsPane.setHealthApproaches(getHealthApproaches());
            detailsPane.setModel(labResultPreview.getLabResult(), labResultPreview.getLabResultEntries(), null);
            detailsPane.hideAuthorAndOwnerInformation();
            detailsPane.hideButtons();
            final ScrollPane viewPane = new ScrollPane(detailsPane);
            FXApplicationUtility.bindSize(detailsPane, viewPane, 5);
            return viewPane;
        }else if(isCurrentFileKMEHR()){
            return buildRawPreview(model);
        }else if(model.getMedidocFile() != null){
            return buildMedidocPreview();
        }

        return buildRawPreview(model);
    }

    /**
     * The preview is chosen by the probed media type. "text/..." needs non-blank string content,
     * "application/pdf" and "image/..." need raw bytes. A missing type or missing content shows
     * the no-preview box; for example, "text/plain" with blank content does.
     */
    private Node buildRawPreview(FXDocumentUploadData model) {
        String mediaType = model.getProbedContentType();

        if (!StringUtils.isBlank(mediaType)) {
            if (mediaType.startsWith("text/") && !StringUtils.isBlank(model.getStringContent())) {
                return buildTextArea(model.getStringContent());
            } else if ("application/pdf".equals(mediaType) && model.getRawContent() != null) {
                // A runtime failure while building the PDF view falls back to the no-preview box
                // instead of leaving the area empty.
                try {
                    return buildPdfBox();
                } catch (final RuntimeException e) {
                    LOG.warn("PDF preview failed due to error in preview generation. Falling back to preview unavailable", e);
                    return buildPreviewUnavailableBox();
                }
            } else if (mediaType.startsWith("image/")  && model.getRawContent() != null) {
                return buildImageBox(model.getRawContent());
            }
        }
        return buildPreviewUnavailableBox();
    }

    private Node buildMedidocPreview() {
        final WebView webView = new WebView();
        webView.getStyleClass().add(LETTERCONTENT_DETAILS);
        // Without a result block the web view stays empty; otherwise the result value is converted
        // to HTML and loaded as inline content.
        if(model.getMedidocFile().getResultBlock() != null){
            webView.getEngine().loadContent(MedidocFileUtils.formatStringToHTML(model.getMedidocFile().getResultBlock().getResultValue()));
        }
        return webView;
    }

    private Node buildPreviewUnavailableBox() {
        final Label line2 = new Label(I18NUtility.getMessage("uploaddocument.nopreviewpossible.line2"));
        line2.getStyleClass().add("link-label");
        // Only a primary click on the link opens the file, and it is opened through the
        // application's host services with the file's URI.
        line2.setOnMouseClicked(mouseEvent -> {
            if(mouseEvent.getButton().equals(MouseButton.PRIMARY)) {
                EMRApp.getInstance().getHostServices().showDocument(currentFile.toURI().toString());
            }
        });
        String message;
        // FHIR lab files get their own first line, with the file name filled in.
        if (isFhirlabo()) {
            message = I18NUtility.getMessage("uploaddocument.nopreviewpossible.fhir-lab.line1", currentFile.getName());
        } else {
            message = I18NUtility.getMessage("uploaddocument.nopreviewpossible.line1");
        }
        final Label label = new Label(message);
        label.setWrapText(true);
        final VBox box = new VBox(PIXELS_20, label, line2);
        box.setAlignment(Pos.CENTER);
        return box;
    }

    private Node buildTextArea(String text) {
        final String formattedText = FXApplicationUtility.formatStringForNewLine(text);
        // The text wraps inside a read-only area 80 columns wide. Its height is taken once from
        // the preview pane's current height minus 10 and does not follow later resizes.
        final int prefColumnCount = 80;
        final TextArea textArea = new TextArea();
        textArea.setPrefColumnCount(prefColumnCount);
        textArea.setEditable(false);
        textArea.getStyleClass().add(LETTERCONTENT_DETAILS);
        textArea.setWrapText(true);
        textArea.setText(formattedText);
        textArea.setPrefHeight(addDocumentStackPane.getHeight() - 10.0);
        textArea.setMaxHeight(addDocumentStackPane.getHeight() - 10.0);

        VBox.setVgrow(textArea, Priority.ALWAYS);
        final ScrollPane tableScrollPane = new ScrollPane(new VBox(textArea));
        tableScrollPane.setFitToHeight(true);
        tableScrollPane.setFitToWidth(true);
        tableScrollPane.getStyleClass().add(SCROLLPANE_BOX);
        return tableScrollPane;
    }

    private Node buildPdfBox() {
        // The browser view is kept in a field so clearPreview can close it and the file chooser
        // can stop it.
        browserView = previewBrowserEngine.getBrowserView(this);
        browserView.setOpacity(0); // Hide browser view until the first frame has been loaded

        final ContextMenu contextMenu = buildContextMenu();

        // Any mouse press inside the browser closes an open copy menu. The callback always
        // proceeds, so the browser still receives the click.
        browserView.getBrowser().set(PressMouseCallback.class, (event) -> {
            if (contextMenu.isShowing()) {
                Platform.runLater(contextMenu::hide);
            }
            return PressMouseCallback.Response.proceed();
        });
        // The copy menu is shown only when some text is selected in the document.
        browserView.setOnContextMenuRequested(contextMenuEvent -> {
            if (StringUtils.isNotBlank(getSelectedText(browserView))) {
                contextMenu.show(browserView, contextMenuEvent.getScreenX(), contextMenuEvent.getScreenY());
            }
        });

        final FXLetterContent letterContent = new FXLetterContent(I18NUtility.getMessageForLanguage("letters.details.document", context.getUserDefaultLanguage()));
        // The raw PDF bytes are attached under the "preview" key and the engine builds the URL
        // that the browser loads.
        letterContent.getPdfAttachments().put("preview", model.getRawContent());
        try {
            // The handler captures this local reference, so it reveals the view it was created for
            // even if the field is later reset by clearPreview.
            final BrowserView view = browserView;
            view.getBrowser().navigation().on(FrameLoadFinished.class, event -> {
                if (event.frame().isMain()) {
                    // only display the preview once the main frame has been loaded
                    final PauseTransition revealDelay = new PauseTransition(Duration.millis(300));
                    revealDelay.setOnFinished(action -> view.setOpacity(1));
                    Platform.runLater(revealDelay::play);
                }
            });
            browserView.getBrowser().navigation().loadUrl(previewBrowserEngine.buildDocument(letterContent));
        } catch (final Exception e) {
            throw new IllegalStateException("Could not load document", e);
        }

        final VBox containingBox = new VBox(browserView);
        containingBox.getStyleClass().add(LETTERCONTENT_DETAILS);
        containingBox.setAlignment(Pos.TOP_CENTER);

        final ScrollPane previewScrollPane = new ScrollPane(containingBox);
        previewScrollPane.setContent(containingBox);
        previewScrollPane.setFitToHeight(true);
        previewScrollPane.setFitToWidth(true);
        previewScrollPane.getStyleClass().add(SCROLLPANE_BOX);
        return previewScrollPane;
    }

    private ContextMenu buildContextMenu() {
        final ContextMenu contextMenu = new ContextMenu();
        final MenuItem copyItem = new MenuItem(I18NUtility.getMessage("lettertemplates.rightclick.copy"));
        final Label createNoteGraphic = new Label();
        createNoteGraphic.getStyleClass().add("context-copy-button");
        copyItem.setGraphic(createNoteGraphic);
        // Copies the current selection of the browser the menu was opened on; if the owner is not
        // a browser view nothing is copied.
        copyItem.setOnAction(action -> {
            Node ownerNode = contextMenu.getOwnerNode();
            if (ownerNode instanceof BrowserView view) {
                final Clipboard clipboard = Clipboard.getSystemClipboard();
                final ClipboardContent content = new ClipboardContent();
                content.putString(getSelectedText(view));
                clipboard.setContent(content);
            }
        });
        contextMenu.getItems().add(copyItem);
        return contextMenu;
    }

    private String getSelectedText(BrowserView pdfViewer) {
        // Returns the empty string when there is no main frame, so callers can test for blank
        // without a null check.
        return pdfViewer.getBrowser().mainFrame().map(Frame::selectionAsText).orElse("");
    }

    private Node buildImageBox(final byte[] content) {
        // Width and height 0 load the image at its own size, with aspect ratio preserved and
        // smooth scaling. Only the width is fitted by the scroll pane.
        final Image image = new Image(new ByteArrayInputStream(content), 0, 0, true, true);
        final ImageView imageView = new ImageView(image);
        imageView.getStyleClass().add(LETTERCONTENT_DETAILS);

        final ScrollPane scroll = new ScrollPane(imageView);
        scroll.setFitToWidth(true);
        scroll.getStyleClass().add(SCROLLPANE_BOX);
        return scroll;
    }

    private VBox getDocumentContainer() {
        if (documentContainer == null) {
            final VBox box = new VBox();
            box.setPadding(new Insets(FXTools.scaleEmsToScreen(0.1667)));
            box.getStyleClass().add("document-upload-container-box");
            box.setAlignment(Pos.CENTER);
            this.documentContainer = box;
        }
        return documentContainer;
    }

    /**
     * The KMEHR flag and the document type lock are reset even when there was no previous model.
     * Bindings and selections are cleared only when there was one.
     */
    private void unbindAndClearSelection(final FXDocumentUploadData model) {
        currentFileKMEHR = false;
        getDocumentTypeCombo().setDisable(false);
        if (model != null) {
            unbindProperties(model);
            clearSelection();
        }
    }

    private void clearSelection() {
        resetPatientFields();
        getLinkComboBox().getItems().clear();
        getHospitalLaboDropup().clear();
        currentFile = null;
        // Besides clearing old errors, auto-validation is switched off so the next model is not
        // validated until a save attempt fails.
        formValidator.clear();
        formValidator.setAutoValidating(false);
    }

    /**
     * Lab detail panes are emptied before removal so they drop their references to the model,
     * episodes and health approaches. The browser's content and handlers are then cleared and the
     * browser closed. The field is nulled so a new PDF preview starts with a fresh browser view.
     */
    private void clearPreview() {
        getDocumentContainer().getChildren().stream().filter(FXLabResultDetailsPane.class::isInstance).map(FXLabResultDetailsPane.class::cast).forEach(child -> {
            child.setModel(null, null, null);
            child.setHealthApproaches(null);
            child.setEpisodes(null);
        });

        getDocumentContainer().getChildren().clear();
        addDocumentStackPane.getChildren().remove(getDocumentContainer());
        if (browserView != null) {
            previewBrowserEngine.clearContent();
            browserView.setOnContextMenuRequested(null);
            browserView.setOnMousePressed(null);
            browserView.getBrowser().close();
            browserView = null;
        }
    }

    /**
     * Shows the preview of the current file again, if there is one.
     */
    private void restorePreviewIfNeeded() {
        if (this.currentFile != null) {
            showFile(currentFile);
        }
    }

    /**
     * Fills only empty fields: the addressee defaults to the context's on-behalf-of user and the
     * type to a normal letter. The link list is always reset to the single "no linking" entry,
     * which is then selected.
     */
    private void selectDefaults() {
        setDefaultPatientLayout();

        if (getCaregiverCombo().getValue() == null) {
            getCaregiverCombo().setValue(this.context.getOnBehalfof());
        }

        if (getDocumentTypeCombo().getValue() == null) {
            getDocumentTypeCombo().setValue(LetterType.NORMAL_LETTER);
        }

        final FXHealthApproach healthApproach = getNoLinkHealthApproach();
        setHealthApproaches(Collections.singletonList(healthApproach));
        getLinkComboBox().getSelectionModel().select(healthApproach);
    }

    /**
     * One cached instance is reused so the same object can be selected, and getHealthApproach
     * recognises it by its title.
     */
    private FXHealthApproach getNoLinkHealthApproach() {
        if (noLinkHealthApproach == null) {
            final FXHealthApproach healthApproach = new FXHealthApproach();
            healthApproach.setTitle(I18NUtility.getMessage("medical.nolinking"));
            this.noLinkHealthApproach = healthApproach;
        }
        return noLinkHealthApproach;
    }

    private ComboBox<FXHealthApproach> getLinkComboBox() {
        if (linkComboBox == null) {
            final ComboBox<FXHealthApproach> comboBox = new ComboBox<>();
            comboBox.setPrefWidth(PIXELS_230);
            comboBox.setMinHeight(PIXELS_22);
            comboBox.setMaxHeight(PIXELS_22);
            comboBox.valueProperty().addListener(this.formChangeListener);
            comboBox.setConverter(new NullSafeStringConverter<>(FXApplicationUtility.getHealthApproachConverter(getEpisodes(), this.context.getUserLanguage())));
            comboBox.setCellFactory(listView -> new ListCellBase<>() {
                @Override
                protected void updateNonEmpty(final FXHealthApproach healthApproach) {
                    // For an approach tied to an episode, the status circle uses the status of the
                    // latest known revision of that episode from the episode list, or the
                    // approach's own status if none is found. No circle is drawn when the status
                    // is null.
                    if (healthApproach.getEpisode() != null) {
                        final List<FXEpisode> currentEpisodes = Revisions.of(healthApproach.getEpisode()).in(getEpisodes());
                        final StatusType statusType = !currentEpisodes.isEmpty() ? currentEpisodes.get(0).getStatus() : healthApproach.getStatus();
                        if (statusType != null) {
                            final Circle linkStatusIcon = new Circle(FXTools.scaleEmsToScreen(0.5));
                            FXApplicationUtility.updateStatusStyleClass(linkStatusIcon, statusType);
                            setGraphic(linkStatusIcon);
                        }
                    }
                    setText(FXApplicationUtility.getHealthApproachTitle(healthApproach, getEpisodes(), context.getUserLanguage()));
                }
            });
            // The combo is registered with the view manager with READ on the medical episode
            // domain and the HIDE action. Its caption label further down gets the same attributes,
            // so both follow the same rule.
            viewManager.applyAccessAttributes(comboBox,
                new AccessAttributesBuilder().crudTypes(CRUDType.READ).moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE).build(),
                ViewAccessAction.HIDE);
            this.linkComboBox = comboBox;
        }
        return linkComboBox;
    }

    private Label getLinkLabel(){
        if (linkLabel == null) {
            final Label label = new Label(I18NUtility.getMessage("uploaddocument.link"));
            viewManager.applyAccessAttributes(label,
                new AccessAttributesBuilder().crudTypes(CRUDType.READ).moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE).build(),
                ViewAccessAction.HIDE);
            this.linkLabel = label;
        }
        return linkLabel;
    }

    /**
     * Mirrors bind for the outgoing model. It also releases the Save button's binding, re-shows
     * the form that FHIR files hide, and stops the caregiver from following the on-behalf-of user.
     */
    private void unbindProperties(final FXDocumentUploadData model) {
        getDocumentTypeCombo().valueProperty().unbindBidirectional(SyncProperties.sync(model.documentTypeProperty()));
        getCaregiverCombo().valueProperty().unbindBidirectional(SyncProperties.sync(model.toProperty()));
        getSubjectTextField().textProperty().unbindBidirectional(SyncProperties.sync(model.subjectProperty()));
        getConclusionTextArea().textProperty().unbindBidirectional(SyncProperties.sync(model.conclusionProperty()));
        getActionDate().valueProperty().unbindBidirectional(SyncProperties.sync(model.actionDateProperty()));
        getActionDate().dateFormatProperty().unbindBidirectional(SyncProperties.sync(model.actionDateMaskProperty()));

        getSaveButton().disableProperty().unbind();
        getUploadDocumentFormPane().setVisible(true);

        SyncProperties.sync(this.context.onBehalfofProperty()).removeListener(this.onBehalfOfChangeListener);
    }

    /**
     * Each form control is tied both ways to its model property. The date format goes through a
     * mask converter, and the form is hidden for FHIR mime types, which need no form data.
     */
    private void bind(final FXDocumentUploadData model) {
        getDocumentTypeCombo().valueProperty().bindBidirectional(SyncProperties.sync(model.documentTypeProperty()));
        getCaregiverCombo().valueProperty().bindBidirectional(SyncProperties.sync(model.toProperty()));
        getSubjectTextField().textProperty().bindBidirectional(SyncProperties.sync(model.subjectProperty()));
        getConclusionTextArea().textProperty().bindBidirectional(SyncProperties.sync(model.conclusionProperty()));
        getActionDate().valueProperty().bindBidirectional(SyncProperties.sync(model.actionDateProperty()));
        getActionDate().dateFormatProperty().bindBidirectional(SyncProperties.sync(model.actionDateMaskProperty()), DateMaskStringConverter.getInstance());
        getSaveButton().disableProperty().bind(dirtyProperty().not());
        getUploadDocumentFormPane().setVisible(!MessagesUtils.isFhirMimeType(model.getProbedContentType()));

        SyncProperties.sync(this.context.onBehalfofProperty()).addListener(this.onBehalfOfChangeListener);
    }

    /**
     * Each label is unbound before setText, because writing to a bound JavaFX property throws.
     */
    private void unbindDBPatientDetails() {
        familyNameInDBValLbl.textProperty().unbind();
        familyNameInDBValLbl.setText("");
        firstNameInDBValLbl.textProperty().unbind();
        firstNameInDBValLbl.setText("");
        birthDateInDBValLbl.textProperty().unbind();
        birthDateInDBValLbl.setText("");
        inssInDBValLbl.textProperty().unbind();
        inssInDBValLbl.setText("");
        streetNrInDBValLbl.textProperty().unbind();
        streetNrInDBValLbl.setText("");
        cityInDBValLbl.textProperty().unbind();
        cityInDBValLbl.setText("");
    }

    /**
     * Binds the given value labels, of the database or of the in-file column, to the person. The
     * birth date label is recomputed whenever the date or its mask changes. Street and city are
     * bound only when a domicile address exists; otherwise they keep the text left by the
     * column's unbind method.
     */
    private void bindPatientDetails(final FXPerson person, final Label familyNameLbl, final Label firstNameLbl,
            final Label birthDateLbl, final Label inssLbl, final Label streetNrLbl, final Label cityLbl) {
        familyNameLbl.textProperty().bind(SyncProperties.sync(person.lastNameProperty()));
        firstNameLbl.textProperty().bind(SyncProperties.sync(person.firstNameProperty()));
        birthDateLbl.textProperty().bind(new MultiStringBinding(
            () -> DateTimeUtils.formatDate(person.getBirthDate(), person.getBirthDateMask()),
            SyncProperties.sync(person.birthDateProperty()),
            SyncProperties.sync(person.birthDateMaskProperty())
        ));
        inssLbl.textProperty().bind(SyncProperties.sync(person.inssProperty()));
        final FXAddress domicileAddress = FXAddressUtility.getLatestDomicileAddress(person.getAddresses());
        if (domicileAddress != null) {
            streetNrLbl.textProperty().bind(SyncProperties.sync(new FXAddressStreetBinding(domicileAddress)));
            cityLbl.textProperty().bind(SyncProperties.sync(new FXAddressZipCityBinding(domicileAddress)));
        }
    }

    /**
     * Only unbinds; the labels keep their last text until they are bound again.
     */
    private void unbindInFilePatientDetails() {
        familyNameInFileValLbl.textProperty().unbind();
        firstNameInFileValLbl.textProperty().unbind();
        birthDateInFileValLbl.textProperty().unbind();
        inssInFileValLbl.textProperty().unbind();
        streetNrInFileValLbl.textProperty().unbind();
        cityInFileValLbl.textProperty().unbind();
    }

    /**
     * The whole view is disabled while saving; done() re-enables it. Patient and file are copied
     * into the model first so the checks below read them.
     */
    private void uploadDocument() {
        setDisable(true);
        model.setPatient(this.selectedPatient);
        model.setFileToUpload(currentFile);

        // Every check must pass: the form validator, a patient (not needed for FHIR lab files), a
        // file, and the size limit. Listeners are then told to save and the progress indicator
        // shows. Auto-validation is switched off so later edits do not re-run the checks before
        // the next save.
        if (formValidator.validate() && (model.getPatient() != null || isFhirlabo())  && model.getFileToUpload() != null && !fileExceedsSizeLimit(currentFile)) {
            formValidator.setAutoValidating(false);
            showOrHideError(false, VALIDATION_ERROR_NOTNULL, patientFieldContainer, documentFieldContainer);
            progressIndicator.setVisible(true);
            listeners.forEach(DocumentUploadViewListener::onDocumentUploadSave);
        } else {
            // After a failed save, fields are re-validated as the user edits. Only the first
            // missing item gets an error, in this order: patient, file, size.
            formValidator.setAutoValidating(true);
            if (model.getPatient() == null) {
                showOrHideError(true, VALIDATION_ERROR_NOTNULL, patientFieldContainer);
            } else if (model.getFileToUpload() == null) {
                showOrHideError(true, VALIDATION_ERROR_NOTNULL, documentFieldContainer);
            } else if (fileExceedsSizeLimit(currentFile)) {
                showOrHideError(true, "uploaddocument.new.addattachment.individual.filesize.error", Integer.valueOf(10), documentFieldContainer);
            }
            done();
        }
    }

    /**
     * Matches the two FHIR JSON and XML media types case-insensitively against the model's probed
     * content type.
     */
    private boolean isFhirlabo() {
        return "application/fhir+json".equalsIgnoreCase(model.getProbedContentType()) || "application/fhir+xml".equalsIgnoreCase(model.getProbedContentType());
    }
}

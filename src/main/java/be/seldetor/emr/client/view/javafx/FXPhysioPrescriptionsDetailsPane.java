/*
 * Builds and drives a JavaFX form for editing one physiotherapy prescription: the holder choice,
 * prescription date, prescriber with NIHII, session count or consultative examination, approach,
 * first certificate date, attached letter, confidentiality and status. The constructor lays out
 * every control once. setModel then unbinds the previous prescription and binds each control to
 * the new one in both directions, attaching change listeners only after the bindings so that
 * loading a model neither marks it dirty nor starts a search. Actions that need outside work, such
 * as person searches, NIHII lookups, file and scanner actions, and letter delete or print, are
 * forwarded to the registered PhysioPrescriptionDetailsPaneListener instances. validate combines
 * the FormValidator result with hand-written NIHII, session, letter and date checks whose errors
 * show as tooltips.
 */
package be.seldetor.emr.client.view.javafx;

import static be.seldetor.javafx.beans.property.SyncProperties.sync;

import be.seldetor.emr.client.controls.HealthApproachComboBox;
import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.controls.model.PrescriptionHolderType;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.DateMaskStringConverter;
import be.seldetor.emr.client.utils.FXPhysioPrescriptionUtility;
import be.seldetor.emr.client.view.PhysioPrescriptionDetailsPaneListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.common.validation.NIHIIValidator;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXPhysioPrescription;
import be.seldetor.emr.dto.javafx.FXSearchPersonResponse;
import be.seldetor.javafx.controls.CustomTextField;
import be.seldetor.javafx.controls.DropupOrientation;
import be.seldetor.javafx.controls.FormFieldContainer;
import be.seldetor.javafx.controls.PermanentTooltipLabel;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.controls.number.IntegerNumberSpinner;
import be.seldetor.javafx.controls.number.NumberSpinner;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javafx.beans.InvalidationListener;
import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.Property;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextField;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.FileChooser;
import javafx.stage.Window;
import javafx.util.Callback;
import javafx.util.StringConverter;

import org.apache.commons.lang3.StringUtils;

/**
 * Holds at most one model at a time. Every control is created lazily by its getter, but the
 * constructor's build pass creates all of them, so later code such as bindProperties can read
 * fields like otherHolderRadioButton directly.
 */
public class FXPhysioPrescriptionsDetailsPane extends StackPane {

    /**
     * Session count written into the model when the user leaves the consultative-examination
     * option. It is also the spinner's initial value.
     */
    private static final int DEFAULT_SESSIONS = 9;
    /**
     * Initial value of the "sessions already executed" spinner.
     */
    private static final int DEFAULT_COUNTER_CORRECTION = 0;

    // A NIHII number is 8 digits followed by a 3 digit competence code.
    private static final int NIHII_COMPETENCE_START = 8;
    /**
     * The two bounds are the substring limits used throughout. For "12345678901", substring(0, 8)
     * gives "12345678" and substring(8, 11) gives "901". They also size the input fields: 8
     * characters for the number field and 11 - 8 = 3 for the code field.
     */
    private static final int NIHII_COMPETENCE_END = 11;
    /**
     * Maximum number of person search results each contact dropup lists.
     */
    private static final int DROPUP_LIMIT = 10;
    // Placeholder NIHII used for prescribers practicing abroad.
    private static final String FOREIGN_DOCTOR_NIHII = "10000007";
    /**
     * Written into the prescriber competence field, together with FOREIGN_DOCTOR_NIHII in the
     * number field, whenever the prescription is flagged as a foreign doctor.
     */
    private static final String FOREIGN_DOCTOR_NIHII_COMPETENCE_CODE = "999";

    protected final Set<Property<?>> propertiesToUnbind = new HashSet<>();
    /**
     * Wraps each control in a FormFieldContainer. The same control always yields the container
     * used for layout, validator registration and manual error display, so an error shown later
     * lands on the field the user sees.
     */
    private final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();
    /**
     * A LinkedHashSet keeps notifications in registration order and ignores a listener that is
     * added twice.
     */
    private final Collection<PhysioPrescriptionDetailsPaneListener> listeners = new LinkedHashSet<>();
    /**
     * Every translated label, tooltip, validator message and converter reads this language.
     * setRecordLanguage updates it.
     */
    private final ObjectProperty<Language> recordLanguage = new SimpleObjectProperty<>(this, "recordLanguage");
    /**
     * When true, the approach, confidentiality and method lines are hidden and the no-holder
     * option may appear. The approach combo is then neither bound to the model nor watched for
     * dirty changes.
     */
    private final BooleanProperty fromApproachScreen = new SimpleBooleanProperty(this, "fromApproachScreen");
    /**
     * Second condition, after fromApproachScreen, for showing the no-holder button. It also
     * decides what a null holder type selects in getHolderToggle.
     */
    private final BooleanProperty noHolderVisible = new SimpleBooleanProperty(this, "noHolderVisible");
    /**
     * Combined with "not from approach screen" to decide whether the confidentiality line is
     * shown.
     */
    private final BooleanProperty confidentialityAllowed = new SimpleBooleanProperty(this, "confidentialityAllowed");
    /**
     * Bound in bindProperties to "the prescriber exists and is not transient". While true, the
     * prescriber NIHII field and the foreign-doctor box are locked and the disclaimer row with its
     * clear button is shown.
     */
    private final BooleanProperty existingPrescriberSelected = new SimpleBooleanProperty(this, "existingPrescriberSelected");
    /**
     * Bound in bindProperties to "the holder exists, is not transient and is not the person the
     * user acts on behalf of". While true, it locks both holder NIHII fields and shows the holder
     * clear-selection row.
     */
    private final BooleanProperty existingHolderSelected = new SimpleBooleanProperty(this, "existingPrescriberSelected");
    /**
     * Bound to the prescription's attested flag, and disables nearly every input while true.
     * setModel(null) sets it back to false once it has been unbound.
     */
    private final BooleanProperty editNotAllowed = new SimpleBooleanProperty(this, "editNotAllowed");
    /**
     * Starts true, so the first certificate line shows until setFirstCertificateVisible says
     * otherwise.
     */
    private final BooleanProperty firstCertificateVisible = new SimpleBooleanProperty(this, "firstCertificateVisible", true);
    /**
     * In edit mode a date change does not regenerate the reference. The counter correction is also
     * neither shown nor validated.
     */
    private final BooleanProperty isEditMode = new SimpleBooleanProperty(this, "iseditmode");
    /**
     * The pane hands this same list instance to the approach combo and to the approach label
     * binding. setEpisodes therefore updates both without rebinding anything.
     */
    private final SimpleListProperty<FXEpisode> episodes = new SimpleListProperty<>(this, "episodes", FXCollections.observableList(new ArrayList<>()));
    /**
     * Chooses between the approach combo (false) and a read-only label (true) on the approach
     * line.
     */
    private final BooleanProperty isFixedPhysioApproach = new SimpleBooleanProperty(this, "isFixedPhysioApproach", false);
    /**
     * When true, validate requires an attached letter, and attaching one clears the error straight
     * away.
     */
    private final BooleanProperty isLetterMandatory = new SimpleBooleanProperty(this, "isLetterMandatory", false);
    /**
     * Null means no lower bound. validate checks the start date only when this is set.
     */
    private final ObjectProperty<Date> minimumStartDate = new SimpleObjectProperty<>(this, "minimumStartDate", null);
    /**
     * In the extend flow the counter correction pane stays hidden.
     */
    private final BooleanProperty isExtendMode = new SimpleBooleanProperty(this, "isExtendMode", false);

    /**
     * Owner window for the file chooser and for every contact dropup.
     */
    private final Window root;
    private final Context context;
    /**
     * Created in the constructor with messages in the record language and errors reported as
     * tooltips. setModel points it at each new prescription.
     */
    private final FormValidator<FXPhysioPrescription> formValidator;
    /**
     * Groups the sessions and consultative-examination buttons, whose user data is false and true
     * respectively.
     */
    private final ToggleGroup sessionsToggleGroup = new ToggleGroup();
    /**
     * Groups the holder, other-holder and no-holder buttons, whose user data is the matching
     * PrescriptionHolderType.
     */
    private final ToggleGroup holderToggleGroup = new ToggleGroup();
    /**
     * Forwards every change of the prescription's separate prescriber competence code to the
     * listeners.
     */
    private final ChangeListener<String> prescriberNihiiCompetenceListener = (observable, oldValue, newValue) -> listeners.forEach(l -> l.onPrescriberNihiiCompetenceChanged(newValue));
    /**
     * Reports the chosen holder type, or null when no toggle is selected. setSelectedHolderType
     * detaches it so that a programmatic selection is not reported.
     */
    private final ChangeListener<Toggle> selectedHolderToggleListener = (observable, oldValue, newValue) ->
            listeners.forEach(l -> l.onHolderSelected(newValue != null ? (PrescriptionHolderType) newValue.getUserData() : null));
    private FXPhysioPrescription model;
    /**
     * Marks the current model dirty on any invalidation. addDirtyListeners attaches it to every
     * editable value only after binding, so the binding itself does not dirty a freshly loaded
     * model.
     */
    private final InvalidationListener prescriptionFormChangeListener = observable -> setDirty();
    /**
     * Kept so that setRecordLanguage can refill the combo and have its converter render the items
     * in the new language.
     */
    private List<ConfidentialityType> confidentialities = new ArrayList<>();
    private FXCalendar startDate;
    private ComboBox<ConfidentialityType> confidentialityTypeComboBox;
    private VBox sessionsToggles;
    private RadioButton sessionsRadioButton;
    private RadioButton consultativeExaminationRadioButton;
    /**
     * Adjusts the model's session count when the sessions toggle changes. Moving off consultative
     * examination sets 9, moving onto it sets 1, and any other change leaves the count alone. The
     * listener is attached only after bindProperties has selected the toggle that matches the
     * model, so loading a model keeps its stored count. selectSessions detaches it for the same
     * reason.
     */
    private final ChangeListener<Toggle> selectedSessionToggleListener = (observable, oldValue, newValue) -> {
        boolean fromConsultativeExamination = getConsultativeExaminationRadioButton().equals(oldValue);
        boolean toConsultativeExamination = getConsultativeExaminationRadioButton().equals(newValue);
        if (fromConsultativeExamination) {
            getModel().setSessions(DEFAULT_SESSIONS);
        } else if (toConsultativeExamination) {
            getModel().setSessions(1);
        }
    };
    /**
     * Bound to the model's sessions property in both directions. It is disabled unless the
     * sessions option is chosen.
     */
    private NumberSpinner<Integer> sessions;
    private VBox holderToggles;
    private RadioButton holderRadioButton;
    private RadioButton otherHolderRadioButton;
    private RadioButton noHolderRadioButton;
    private ContactsDropup prescriberLastNameDropup;
    private ContactsDropup prescriberFirstNameDropup;
    /**
     * The dropup that started the last quick search, set by doQuickSearch. loadSearchResults and
     * setPrescribersLoading write into it.
     */
    private ContactsDropup currentContactSearchDropup;
    private GridPane statusAtIOPane;
    /**
     * Copies the prescriber first-name text into the model's prescriber and starts a prescriber
     * quick search from that dropup. It does nothing when there is no model or no prescriber.
     */
    private final ChangeListener<String> firstNamePrescriberListener =
            (observable, oldValue, newValue) -> {
                FXPhysioPrescription model = getModel();
                if (model != null && model.getPrescriber() != null) {
                    model.getPrescriber().setFirstName(newValue);
                    doQuickSearch(getPrescriberFirstNameDropup(), true);
                }
            };
    /**
     * Same as the first-name listener, for the prescriber last name.
     */
    private final ChangeListener<String> lastNamePrescriberListener =
            (observable, oldValue, newValue) -> {
                FXPhysioPrescription model = getModel();
                if (model != null && model.getPrescriber() != null) {
                    model.getPrescriber().setLastName(newValue);
                    doQuickSearch(getPrescriberLastNameDropup(), true);
                }
            };
    private ContactsDropup holderLastNameDropup;
    /**
     * Copies the holder last-name text into the model's holder and starts a holder search, with
     * the prescriber flag set to false.
     */
    private final ChangeListener<String> lastNameHolderListener =
            (observable, oldValue, newValue) -> {
                FXPhysioPrescription model = getModel();
                if (model != null && model.getHolder() != null) {
                    model.getHolder().setLastName(newValue);
                    doQuickSearch(getHolderLastNameDropup(), false);
                }
            };
    private ContactsDropup holderFirstNameDropup;
    /**
     * Same as the holder last-name listener, for the first name.
     */
    private final ChangeListener<String> firstNameHolderListener =
            (observable, oldValue, newValue) -> {
                FXPhysioPrescription model = getModel();
                if (model != null && model.getHolder() != null) {
                    model.getHolder().setFirstName(newValue);
                    doQuickSearch(getHolderFirstNameDropup(), false);
                }
            };
    /**
     * Shows only the number part of the prescriber NIHII, at most 8 characters. Its binding
     * converter appends the competence code when writing back.
     */
    private TextField prescriberNihii;
    private TextField prescriberNihiiCompetenceCode;
    /**
     * Holder number part. Its sibling field edits the last 3 characters of the same stored holder
     * NIHII.
     */
    private TextField holderNihii;
    private TextField holderNihiiCompetenceCode;
    private HealthApproachComboBox<FXPhysioApproach> physioApproachComboBox;
    private Label physioApproachLabel;
    private PermanentTooltipLabel freeTextLabel;
    private FXCalendar firstCertificateCalendar;
    private HBox prescriptionBox;
    private HBox letterItemLine;
    private Button attachmentButton;
    private Button scannerButton;
    private VBox subContainer;
    private GridPane counterCorrectionPane;
    private NumberSpinner<Integer> counterCorrectionSpinner;
    /**
     * Bound in both directions to the prescription's foreignerDoctor flag. foreignDoctorListener
     * rebinds the prescriber fields when it changes.
     */
    private CheckBox foreignDoctorCheckBox;
    /**
     * Set by setAutoValidating. When true, NIHII edits re-run the prescriber or holder NIHII check
     * immediately.
     */
    private boolean autoValidate;
    /**
     * Attached to the prescriber number field, so newValue is the text without the competence
     * code. Listeners are asked to look up the person only when that text is non-blank and passes
     * NIHIIValidator. The check is then re-run if auto validation is on.
     */
    private final ChangeListener<String> nihiiPrescriberListener =
            (observable, oldValue, newValue) -> {
                final FXPhysioPrescription model = getModel();
                String nihii = newValue;
                if (StringUtils.isNotBlank(nihii) && NIHIIValidator.isValid(nihii)) {
                    listeners.forEach(l -> l.onNihiiChanged(model.getPrescriber(), nihii));
                }
                if (isAutoValidate()) {
                    validatePrescriber();
                }
            };
    /**
     * Runs when the model's prescriber object is replaced. It unbinds the old person, then writes
     * the new names into the dropups with the name listeners detached, so the copy neither starts
     * a search nor writes back into the model. It then reattaches the listeners and binds the new
     * person. A null new prescriber leaves both name fields empty and unbound.
     */
    private final ChangeListener<FXPerson> prescriberListener =
            (observable, oldValue, newValue) -> {
                if (oldValue != null) {
                    unbindPrescriberProperties(oldValue, getModel());
                }
                getPrescriberLastNameDropup().textProperty().removeListener(lastNamePrescriberListener);
                getPrescriberFirstNameDropup().textProperty().removeListener(firstNamePrescriberListener);
                getPrescriberLastNameDropup().setText(newValue != null ? newValue.getLastName() : null);
                getPrescriberFirstNameDropup().setText(newValue != null ? newValue.getFirstName() : null);
                getPrescriberLastNameDropup().textProperty().addListener(lastNamePrescriberListener);
                getPrescriberFirstNameDropup().textProperty().addListener(firstNamePrescriberListener);
                if (newValue != null) {
                    bindPrescriberProperties(newValue, getModel());
                }
            };
    // Once the reference has been edited, it is no longer regenerated from the prescription date.
    private boolean manuallyChangedReference;
    /**
     * While attached, any change of the reference records that the user edited it. The date
     * listener detaches it around its own writes.
     */
    private final ChangeListener<String> referenceChangeListener = (observable, oldValue, newValue) -> {
        if (!manuallyChangedReference) {
            manuallyChangedReference = true;
        }
    };
    /**
     * Regenerates the reference from the patient id and the new date. This happens only for a
     * non-null date, outside edit mode, and while the user hasn't edited the reference. The
     * reference listener is detached during the write so the generated value is not taken for a
     * manual edit.
     */
    private final ChangeListener<Date> prescriptionDateChangeListener = (observable, oldValue, newValue) -> {
        if (newValue != null && !manuallyChangedReference && !isEditMode.get()){
            FXPhysioPrescription model = getModel();
            getModel().referenceProperty().removeListener(referenceChangeListener);
            model.setReference(FXPhysioPrescriptionUtility.generateReference(model.getPatient().getId(), newValue));
            model.referenceProperty().addListener(referenceChangeListener);
        }
    };
    private Label prescriptionMethodLabel;
    private GridPane prescriptionMethodPane;
    private Label statusAtIO;
    /**
     * Attached to both holder fields, so newValue is either the number part or the competence
     * code, whichever changed. Listeners get the NIHII only when a holder exists and the value
     * passes NIHIIValidator. The holder check is then re-run when auto validating.
     */
    private final ChangeListener<String> nihiiHolderListener =
            (observable, oldValue, newValue) -> {
                final FXPhysioPrescription model = getModel();
                String nihii = newValue;
                if (model != null && model.getHolder() != null && NIHIIValidator.isValid(nihii)) {
                    listeners.forEach(l -> l.onNihiiChanged(model.getHolder(), nihii));
                }
                if (isAutoValidate()) {
                    validateHolder();
                }
            };
    /**
     * Mirrors prescriberListener for the holder. It binds the new holder only while "other holder"
     * is selected; with any other option the name fields are filled but left unbound.
     */
    private final ChangeListener<FXPerson> holderListener =
            (observable, oldValue, newValue) -> {
                if (oldValue != null) {
                    unbindHolderProperties(oldValue);
                }
                getHolderLastNameDropup().textProperty().removeListener(lastNameHolderListener);
                getHolderFirstNameDropup().textProperty().removeListener(firstNameHolderListener);
                getHolderLastNameDropup().setText(newValue != null ? newValue.getLastName() : null);
                getHolderFirstNameDropup().setText(newValue != null ? newValue.getFirstName() : null);
                getHolderLastNameDropup().textProperty().addListener(lastNameHolderListener);
                getHolderFirstNameDropup().textProperty().addListener(firstNameHolderListener);
                if (newValue != null) {
                    if (getOtherHolderRadioButton().isSelected()) {
                        bindHolderProperties(newValue);
                    }
                }
            };
    /**
     * Rebinds the prescriber controls on each change of the foreign-doctor flag, because
     * bindPrescriberProperties picks between the fixed foreign NIHII and a live NIHII binding from
     * the flag's current value. Listeners are notified between the unbind and the rebind:
     * onForeigndoctorDeselected when the flag becomes true, and onClearSelectedPerson(true) when
     * it becomes false.
     */
    private final ChangeListener<Boolean> foreignDoctorListener =
            (observable, oldValue, newValue) -> {
                if (newValue) {
                    unbindPrescriberProperties(getModel().getPrescriber(), getModel());
                    listeners.forEach(PhysioPrescriptionDetailsPaneListener::onForeigndoctorDeselected);
                    bindPrescriberProperties(getModel().getPrescriber(),getModel());
                } else {
                    unbindPrescriberProperties(getModel().getPrescriber(), getModel());
                    listeners.forEach(l -> l.onClearSelectedPerson(true));
                    bindPrescriberProperties(getModel().getPrescriber(), getModel());
                }
            };
    /**
     * Clears the mandatory-letter error as soon as a letter arrives, without waiting for the next
     * validate.
     */
    private final ChangeListener<FXLetter> letterChangeListener = (observable, oldValue, newValue) -> {
        if (isLetterMandatory.get() && newValue != null) {
            FXApplicationUtility.showOrHideValidationError(false, formFieldContainerHelper.get(getPrescriptionBox()), null, getRecordLanguage());
        }
    };

    /**
     * The form is built before the holder toggle listener is attached. The default holder
     * selection made during building is therefore not reported to listeners.
     */
    public FXPhysioPrescriptionsDetailsPane(final Window root, final Context context) {
        this.root = root;
        this.context = context;
        this.formValidator = I18NControlDecorator.I18N(new FormValidator<>(), recordLanguageProperty());
        this.formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);
        buildPhysioPrescriptionForm();
        this.holderToggleGroup.selectedToggleProperty().addListener(selectedHolderToggleListener);
    }

    /**
     * Null clears the episode list. In every case the combo receives the pane's own list instance.
     */
    public void setEpisodes(final List<FXEpisode> episodes) {
        if (episodes == null) {
            this.episodes.clear();
        } else {
            this.episodes.setAll(episodes);
        }
        getPhysioApproachComboBox().setEpisodes(this.episodes);
    }

    /**
     * A null list is replaced with an empty one.
     */
    public void setPhysioApproaches(final List<FXPhysioApproach> physioApproaches) {
        this.physioApproachComboBox.setHealthApproaches(Objects.requireNonNullElseGet(physioApproaches, ArrayList::new));
    }

    public void setConfidentialityAllowed(final boolean confidentialityAllowed) {
        this.confidentialityAllowed.set(confidentialityAllowed);
    }

    /**
     * Shows results in the dropup that started the last search; results are dropped if that dropup
     * is no longer visible. An empty list while still loading does not turn on the no-results
     * message, so the message appears only once loading is done. doQuickSearch must have run
     * first, because it sets the current dropup.
     */
    public void loadSearchResults(final List<FXSearchPersonResponse> searchPersonResponses, final boolean loading) {
        if (this.currentContactSearchDropup.isVisible()) {
            if (searchPersonResponses.isEmpty() && !loading) {
                this.currentContactSearchDropup.setNoResultsAvailable(true);
                this.currentContactSearchDropup.setNoResultsAvailableText(I18NUtility.getMessageForLanguage("letters.new.yellowpages.noresults",
                        getRecordLanguage()));
            } else {
                this.currentContactSearchDropup.setNoResultsAvailable(false);
                this.currentContactSearchDropup.setData(FXCollections.observableArrayList(searchPersonResponses), new boolean[]{true});
            }

        }
    }

    /**
     * Selecting this button enables the session spinner. Its user data of false marks it as not a
     * consultative examination.
     */
    public RadioButton getSessionsRadioButton() {
        if (this.sessionsRadioButton == null) {
            RadioButton sessionsRadioButton = I18NControlDecorator.I18N(new RadioButton(), "physio.prescription.form.sessions",
                    recordLanguageProperty());
            sessionsRadioButton.setToggleGroup(this.sessionsToggleGroup);
            sessionsRadioButton.setUserData(false);
            sessionsRadioButton.disableProperty().bind(editNotAllowedProperty());
            this.sessionsRadioButton = sessionsRadioButton;
        }
        return this.sessionsRadioButton;
    }

    /**
     * Its selected state is bound to the model's consultativeExamination flag in bindProperties.
     * Selecting it therefore updates the model as well as the toggle group.
     */
    public RadioButton getConsultativeExaminationRadioButton() {
        if (this.consultativeExaminationRadioButton == null) {
            RadioButton consultativeExaminationRadioButton =
                    I18NControlDecorator.I18N(new RadioButton(), "physio.prescription.form.consultativeexamination",
                            recordLanguageProperty());
            consultativeExaminationRadioButton.setToggleGroup(this.sessionsToggleGroup);
            consultativeExaminationRadioButton.setUserData(true);
            consultativeExaminationRadioButton.disableProperty().bind(editNotAllowedProperty());
            this.consultativeExaminationRadioButton = consultativeExaminationRadioButton;
        }
        return this.consultativeExaminationRadioButton;
    }

    public void setFromApproachScreen(final boolean fromApproachScreen) {
        this.fromApproachScreen.set(fromApproachScreen);
    }

    /**
     * Returns false while "no holder" is selected.
     */
    public boolean canSavePrescription() {
        return !getNoHolderRadioButton().isSelected();
    }

    public void setFirstCertificateVisible(final boolean visible) {
        firstCertificateVisible.setValue(visible);
    }

    /**
     * Selects the toggle for the given type without notifying listeners or marking the model
     * dirty; both listeners are detached during the selection and reattached afterwards. A null
     * type selects "no holder" if that option may be shown, and otherwise passes null to
     * selectToggle.
     */
    public void setSelectedHolderType(final PrescriptionHolderType selectedHolderType) {
        this.holderToggleGroup.selectedToggleProperty().removeListener(selectedHolderToggleListener);
        this.holderToggleGroup.selectedToggleProperty().removeListener(this.prescriptionFormChangeListener);
        this.holderToggleGroup.selectToggle(getHolderToggle(selectedHolderType));
        this.holderToggleGroup.selectedToggleProperty().addListener(selectedHolderToggleListener);
        this.holderToggleGroup.selectedToggleProperty().addListener(this.prescriptionFormChangeListener);
    }

    public BooleanProperty confidentialityAllowedProperty() {
        return confidentialityAllowed;
    }

    /**
     * Uses non-short-circuit &= so every check runs and shows its own error, even after an earlier
     * one fails. For example, an empty prescriber NIHII and a correction above the session count
     * are both marked in one call. The counter correction is skipped in edit mode, the letter is
     * checked only when mandatory, and the start date only when a minimum is set.
     */
    public boolean validate() {
        boolean isValid = getFormValidator().validate();
        isValid &= validatePrescriber();
        isValid &= validateHolder();
        if (!this.isEditMode.get()) {
            isValid &= validateCounterCorrection();
        }
        if (this.isLetterMandatory.get()) {
            isValid &= validateLetterMandatory();
        }
        if (this.minimumStartDate.isNotNull().get()) {
            isValid &= validateMinimumStartDate();
        }
        return isValid;
    }

    /**
     * Drives both the FormValidator and the NIHII listeners, so the registered fields and the
     * hand-checked NIHII fields follow the same switch.
     */
    public void setAutoValidating(final boolean autoValidating) {
        this.autoValidate = autoValidating;
        getFormValidator().setAutoValidating(autoValidating);
    }

    /**
     * Affects only the dropup that started the last search, and only while it is visible.
     */
    public void setPrescribersLoading(final boolean loading) {
        if (this.currentContactSearchDropup.isVisible()) {
            this.currentContactSearchDropup.setLoading(loading);
        }
    }

    /**
     * Selects the sessions option with the toggle listener detached, so the model's session count
     * is not reset to the default.
     */
    public void selectSessions() {
        sessionsToggleGroup.selectedToggleProperty().removeListener(selectedSessionToggleListener);
        sessionsToggleGroup.selectToggle(getSessionsRadioButton());
        sessionsToggleGroup.selectedToggleProperty().addListener(selectedSessionToggleListener);
    }

    public void setIsEditMode(final boolean isEditMode) {
        this.isEditMode.set(isEditMode);
    }

    public void setIsFixedPhysioApproach(final boolean isFixedPhysioApproach) {
        this.isFixedPhysioApproach.set(isFixedPhysioApproach);
    }

    public void setMinimumStartDate(final Date minimumStartDate) {
        this.minimumStartDate.set(minimumStartDate);
    }

    public void setIsLetterMandatory(final boolean isLetterMandatory) {
        this.isLetterMandatory.set(isLetterMandatory);
    }

    public void setIsExtendPrescriptionFlow(final boolean isExtendPrescriptionFlow) {
        this.isExtendMode.setValue(isExtendPrescriptionFlow);
    }

    void addListener(final PhysioPrescriptionDetailsPaneListener listener) {
        listeners.add(listener);
    }

    void removeListener(final PhysioPrescriptionDetailsPaneListener listener) {
        listeners.remove(listener);
    }

    /**
     * Does nothing when HealthPages is unavailable. Otherwise it remembers the dropup, so that
     * loadSearchResults and setPrescribersLoading know where to show results, and asks listeners
     * to search with the dropup's current text.
     */
    protected void doQuickSearch(final ContactsDropup dropup, final boolean prescriber) {
        final String key = dropup.getText();
        if (context.isHealthPagesAvailable()) {
            currentContactSearchDropup = dropup;
            if (prescriber) {
                listeners.forEach(l -> l.onPrescriberSearch(key));
            } else {
                listeners.forEach(l -> l.onHolderSearch(key));
            }
        }
    }

    /**
     * Called when switching models. It clears the validator state, turns auto validation off, and
     * hides the errors that were shown by hand on the prescriber NIHII fields, the letter box and
     * the holder fields, since those are not registered with the validator.
     */
    private void removeValidationErrors() {
        this.formValidator.clear();
        this.formValidator.setAutoValidating(false);
        FXApplicationUtility.showOrHideValidationError(false, formFieldContainerHelper.get(getPrescriberNihii()), null, getRecordLanguage());
        FXApplicationUtility.showOrHideValidationError(false, formFieldContainerHelper.get(getPrescriberNihiiCompetenceCode()), null, getRecordLanguage());
        FXApplicationUtility.showOrHideValidationError(false, formFieldContainerHelper.get(getPrescriptionBox()), null, getRecordLanguage());
        removeHolderValidationErrors();
    }

    /**
     * Also called when "other holder" is deselected, so errors on the hidden holder fields don't
     * stay marked.
     */
    private void removeHolderValidationErrors() {
        FXApplicationUtility.showOrHideValidationError(false, formFieldContainerHelper.get(getHolderFirstNameDropup()), null, getRecordLanguage());
        FXApplicationUtility.showOrHideValidationError(false, formFieldContainerHelper.get(getHolderLastNameDropup()), null, getRecordLanguage());
        FXApplicationUtility.showOrHideValidationError(false, formFieldContainerHelper.get(getHolderNihii()), null, getRecordLanguage());
        FXApplicationUtility.showOrHideValidationError(false, formFieldContainerHelper.get(getHolderNihiiCompetenceCode()), null, getRecordLanguage());
    }

    private List<ConfidentialityType> getConfidentialities() {
        return confidentialities;
    }

    /**
     * Stores the list for later language changes and fills the combo with it.
     */
    public void setConfidentialities(final List<ConfidentialityType> confidentialities) {
        this.confidentialities = confidentialities;
        getConfidentialityComboBox().getItems().setAll(confidentialities);
    }

    private FormValidator<FXPhysioPrescription> getFormValidator() {
        return formValidator;
    }

    /**
     * Assembles the layout: method line, holder choice, then a sub-container holding the remaining
     * lines. The sub-container is hidden and takes no space while "no holder" is selected. The
     * letter row's visibility is bound to the inverse of the attachment button's, so exactly one
     * of the two shows.
     */
    private void buildPhysioPrescriptionForm() {
        GridPane toggleLine = buildLine("physio.prescription.form.toggle", getHolderToggles(), Pos.TOP_RIGHT);
        GridPane startDateLine = buildLine("physio.prescription.prescription.date", getStartDate(), Pos.CENTER_RIGHT);
        GridPane prescriberLine = buildLine("physioprescription.prescriber", buildPrescriberGridPane(), Pos.TOP_RIGHT);
        GridPane sessionsLine = buildLine("physio.prescription.sessions", getSessionsToggles(), Pos.TOP_RIGHT);
        GridPane physioApproachLine = buildLine("physioprescription.physioapproach", new HBox(getPhysioApproachLabel(),
                getPhysioApproachComboBox()), fromApproachScreenProperty().not());
        GridPane firstCertificateLine = buildLine("physio.prescription.firstcertificate", getFirstCertificateCalendar(),
                firstCertificateVisibleProperty());
        GridPane originalPrescriptionLine = buildLine("physio.prescription.original.prescription", getPrescriptionBox(),
                Pos.CENTER_RIGHT);
        GridPane confidentialityLine = buildLine("physioprescription.confidentiality", getConfidentialityComboBox(),
                fromApproachScreenProperty().not().and(confidentialityAllowedProperty()));
        GridPane statusAtIOLine = getStatusAtIOPane();
        getLetterItemLine().visibleProperty().bind(getAttachmentButton().visibleProperty().not());
        getLetterItemLine().managedProperty().bind(getLetterItemLine().visibleProperty());
        VBox subContainer = getSubContainer();
        subContainer.visibleProperty().bind(getNoHolderRadioButton().selectedProperty().not());
        subContainer.getChildren().addAll(startDateLine, prescriberLine, sessionsLine, getCounterCorrectionPane(),
                physioApproachLine, firstCertificateLine, originalPrescriptionLine, confidentialityLine, statusAtIOLine);
        VBox container = new VBox(getPrescriptionMethodLine(),
                toggleLine,
                subContainer
        );
        getChildren().add(container);
    }

    /**
     * Visibility is bound per model in bindProperties. Managed follows visible so that a hidden
     * line leaves no gap.
     */
    private GridPane getPrescriptionMethodLine() {
        if (prescriptionMethodPane == null) {
            GridPane gridPane = buildLine(
                    "physio.prescriptions.details.method",
                    getPrescriptionMethodLabel(),
                    Pos.TOP_RIGHT);
            gridPane.managedProperty().bind(gridPane.visibleProperty());
            prescriptionMethodPane = gridPane;
        }
        return prescriptionMethodPane;
    }

    /**
     * Visibility is bound per model, so the line shows only while creating a prescription for
     * another holder.
     */
    private GridPane getCounterCorrectionPane() {
        if (counterCorrectionPane == null) {
            GridPane pane = buildLine("physioprescription.sessionsalreadyexecuted", getCounterCorrectionSpinner(), Pos.CENTER_RIGHT);
            this.counterCorrectionPane = pane;
        }
        return counterCorrectionPane;
    }

    /**
     * Limited to 0 to 99. Its value is bound to the prescription's external sessions and compared
     * with the session count in validateCounterCorrection.
     */
    private NumberSpinner<Integer> getCounterCorrectionSpinner() {
        if (counterCorrectionSpinner == null) {
            NumberSpinner<Integer> spinner = new IntegerNumberSpinner(0, 99);
            spinner.setValue(DEFAULT_COUNTER_CORRECTION);
            this.counterCorrectionSpinner = spinner;
            return this.counterCorrectionSpinner;
        }
        return counterCorrectionSpinner;
    }

    /**
     * Places the session spinner beside the sessions button, with consultative examination on the
     * row below.
     */
    private VBox getSessionsToggles() {
        if (sessionsToggles == null) {
            HBox sessionsBox = new HBox(FXConstants.PIXELS_10, getSessionsRadioButton(),
                    formFieldContainerHelper.get(getSessions()));
            this.sessionsToggles = new VBox(FXConstants.PIXELS_10, sessionsBox, getConsultativeExaminationRadioButton());
        }
        return sessionsToggles;
    }

    /**
     * Limited to 1 to 999. It is editable only while the sessions option is chosen and the
     * prescription is not attested.
     */
    private NumberSpinner<Integer> getSessions() {
        if (sessions == null) {
            NumberSpinner<Integer> sessionsSpinner = new IntegerNumberSpinner(1, 999);
            sessionsSpinner.setValue(DEFAULT_SESSIONS);
            sessionsSpinner.disableProperty().bind(getSessionsRadioButton().selectedProperty().not().or(editNotAllowedProperty()));
            sessions = sessionsSpinner;
        }
        return sessions;
    }

    /**
     * Lays out three rows: last name, first name, and then number, competence code and
     * foreign-doctor box side by side. Below them, a disclaimer row with a clear button appears
     * only while an existing prescriber is selected and editing is allowed.
     */
    private Node buildPrescriberGridPane() {
        GridPane prescriberGridPane = buildPersonGridPane();
        int prescriberRowIndex = 0;
        prescriberGridPane.add(buildFormFieldLabel("physio.prescription.name",
                Pos.CENTER_RIGHT), 0, prescriberRowIndex);
        prescriberGridPane.add(formFieldContainerHelper.get(getPrescriberLastNameDropup()), 1, prescriberRowIndex++);
        prescriberGridPane.add(buildFormFieldLabel("physio.prescription.firstname",
                Pos.CENTER_RIGHT), 0, prescriberRowIndex);
        prescriberGridPane.add(formFieldContainerHelper.get(getPrescriberFirstNameDropup()), 1, prescriberRowIndex++);
        prescriberGridPane.add(buildFormFieldLabel("physio.prescription.nihii",
                Pos.CENTER_RIGHT), 0, prescriberRowIndex);
        HBox foreignDoctorBox = new HBox(FXConstants.PIXELS_5, getForeignDoctorCheckBox());
        foreignDoctorBox.setAlignment(Pos.CENTER_LEFT);
        foreignDoctorBox.setMinWidth(FXConstants.PIXELS_125);
        HBox nihiiCombo =
                new HBox(FXConstants.PIXELS_17, formFieldContainerHelper.get(getPrescriberNihii()),
                        formFieldContainerHelper.get(getPrescriberNihiiCompetenceCode()), foreignDoctorBox);
        prescriberGridPane.add(nihiiCombo, 1, prescriberRowIndex);
        HBox selectedPersonPane =
                new HBox(FXConstants.PIXELS_10, I18NControlDecorator.I18N(new Label(), "social.persons.disclaimer", recordLanguageProperty()),
                        buildClearSelectedPersonButton(true));
        selectedPersonPane.managedProperty().bind(selectedPersonPane.visibleProperty());
        selectedPersonPane.visibleProperty().bind(existingPrescriberSelected.and(editNotAllowedProperty().not()));
        VBox vBox = new VBox(prescriberGridPane, selectedPersonPane);
        vBox.setSpacing(FXConstants.PIXELS_10);
        return vBox;
    }

    /**
     * Same layout as the prescriber block without the foreign-doctor box. Its clear button asks
     * listeners to clear the holder.
     */
    private Node buildHolderGridPane() {
        GridPane holderGridPane = buildPersonGridPane();
        int rowIndex = 0;
        holderGridPane.add(buildFormFieldLabel("physio.prescription.name", Pos.CENTER_RIGHT), 0, rowIndex);
        holderGridPane.add(formFieldContainerHelper.get(getHolderLastNameDropup()), 1, rowIndex++);
        holderGridPane.add(buildFormFieldLabel("physio.prescription.firstname", Pos.CENTER_RIGHT), 0, rowIndex);
        holderGridPane.add(formFieldContainerHelper.get(getHolderFirstNameDropup()), 1, rowIndex++);
        holderGridPane.add(buildFormFieldLabel("physio.prescription.nihii", Pos.CENTER_RIGHT), 0, rowIndex);
        HBox nihiiCombo =
                new HBox(FXConstants.PIXELS_10, formFieldContainerHelper.get(getHolderNihii()),
                        formFieldContainerHelper.get(getHolderNihiiCompetenceCode()));
        holderGridPane.add(nihiiCombo, 1, rowIndex);
        HBox selectedPersonPane =
                new HBox(FXConstants.PIXELS_10, I18NControlDecorator.I18N(new Label(), "social.persons.disclaimer",
                        recordLanguageProperty()),
                        buildClearSelectedPersonButton(false));
        selectedPersonPane.managedProperty().bind(selectedPersonPane.visibleProperty());
        selectedPersonPane.visibleProperty().bind(existingHolderSelected.and(editNotAllowedProperty().not()));
        VBox vBox = new VBox(holderGridPane, selectedPersonPane);
        vBox.setSpacing(FXConstants.PIXELS_10);
        return vBox;
    }

    /**
     * The flag tells listeners whether to clear the prescriber (true) or the holder (false).
     */
    private Button buildClearSelectedPersonButton(final boolean prescriber) {
        TransparentButton clearSelectionButton = new TransparentButton();
        clearSelectionButton.setGraphic(FXTools.buildDeleteGraphic());
        clearSelectionButton.setOnAction(actionEvent -> listeners.forEach(l -> l.onClearSelectedPerson(prescriber)));
        return clearSelectionButton;
    }

    /**
     * Picking a result reports it through onPrescriberSelected. The callback returns null because
     * it produces no value.
     */
    private ContactsDropup getPrescriberLastNameDropup() {
        if (this.prescriberLastNameDropup == null) {
            ContactsDropup prescriberLastNameDropup = buildPersonSearchDropup(person -> {
                listeners.forEach(l -> l.onPrescriberSelected(person));
                return null;
            });
            prescriberLastNameDropup.disableProperty().bind(editNotAllowedProperty());
            this.prescriberLastNameDropup = prescriberLastNameDropup;
        }
        return this.prescriberLastNameDropup;
    }

    private ContactsDropup getPrescriberFirstNameDropup() {
        if (this.prescriberFirstNameDropup == null) {
            ContactsDropup prescriberFirstNameDropup = buildPersonSearchDropup(person -> {
                listeners.forEach(l -> l.onPrescriberSelected(person));
                return null;
            });
            prescriberFirstNameDropup.disableProperty().bind(editNotAllowedProperty());
            this.prescriberFirstNameDropup = prescriberFirstNameDropup;
        }
        return this.prescriberFirstNameDropup;
    }

    /**
     * Results picked here go to onHolderPersonSelected instead of the prescriber callback.
     */
    private ContactsDropup getHolderLastNameDropup() {
        if (this.holderLastNameDropup == null) {
            ContactsDropup holderLastNameDropup = buildPersonSearchDropup(person -> {
                listeners.forEach(l -> l.onHolderPersonSelected(person));
                return null;
            });
            holderLastNameDropup.disableProperty().bind(editNotAllowedProperty());
            this.holderLastNameDropup = holderLastNameDropup;
        }
        return this.holderLastNameDropup;
    }

    private ContactsDropup getHolderFirstNameDropup() {
        if (this.holderFirstNameDropup == null) {
            ContactsDropup holderFirstNameDropup = buildPersonSearchDropup(person -> {
                listeners.forEach(l -> l.onHolderPersonSelected(person));
                return null;
            });
            holderFirstNameDropup.disableProperty().bind(editNotAllowedProperty());
            this.holderFirstNameDropup = holderFirstNameDropup;
        }
        return this.holderFirstNameDropup;
    }

    /**
     * Builds a search dropup that opens downward, lists at most 10 results, searches on key
     * release and on space, and clears on Escape. Gaining focus starts a quick search with the
     * current text and the prescriber flag set.
     */
    private ContactsDropup buildPersonSearchDropup(final Callback<FXSearchPersonResponse, Void> onPersonSelected) {
        ContactsDropup dropup = new ContactsDropup(root, false, true, false);
        dropup.setMoreResultsAvailableText(I18NUtility.getMessageForLanguage("quickSearch.moreresults", getRecordLanguage()));
        dropup.setLoadingText(I18NUtility.getMessage("physio.contact.prescribers.loading", getRecordLanguage()));
        dropup.setOrientation(DropupOrientation.BOTTOM);
        dropup.setLimit(DROPUP_LIMIT);
        dropup.setPrefWidth(FXConstants.PIXELS_200);
        dropup.setClearOnEscape(true);
        dropup.setSearchOnKeyRelease(true);
        dropup.setSearchOnSpace(true);
        dropup.setOnSelectedAction(onPersonSelected);
        dropup.setMinHeight(FXConstants.PIXELS_25);
        dropup.setMaxHeight(FXConstants.PIXELS_25);
        dropup.setStringConverter(getPersonConverter());
        dropup.getArrowDownButton().setVisible(false);
        dropup.focusedProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue) {
                doQuickSearch(dropup, true);
            }
        });
        return dropup;
    }

    /**
     * Formats a result as last name, first name, an id in brackets, then " -" and the practice.
     * The id is the NIHII, or the INSS when the NIHII is empty. Example: last "Doe", first "Jane",
     * empty NIHII, INSS "X1" and practice "P" give "Doe Jane (X1) -P". The id is added only when
     * some name was written, while the practice is added even without names.
     */
    private StringConverter<FXSearchPersonResponse> getPersonConverter() {
        return new StringConverter<FXSearchPersonResponse>() {

            @Override
            public String toString(final FXSearchPersonResponse person) {
                StringBuilder sb = new StringBuilder();
                if (person != null) {
                    sb.append(StringUtils.isEmpty(person.getLastName()) ? "" : person.getLastName());
                    if (sb.length() > 0) {
                        sb.append(" ");
                    }
                    sb.append(StringUtils.isEmpty(person.getFirstName()) ? "" : person.getFirstName());
                    // A last name alone yields "Doe " with a trailing space before the bracket,
                    // because the space is appended before the first name is known.
                    if (sb.length() > 0) {
                        if (StringUtils.isNotEmpty(person.getNihii()) || StringUtils.isNotEmpty(person.getInss())) {
                            sb.append(" (");
                            sb.append(StringUtils.isEmpty(person.getNihii()) ?
                                    (StringUtils.isEmpty(person.getInss()) ? "" : person.getInss()) : person.getNihii());
                            sb.append(")");
                        }
                    }
                    if (StringUtils.isNotEmpty(person.getPractice())) {
                        sb.append(" -").append(person.getPractice());
                    }
                }
                return sb.toString();
            }

            // Always returns null, so typed text is never turned back into a person.
            @Override
            public FXSearchPersonResponse fromString(final String string) {
                return null;
            }
        };
    }

    /**
     * Puts the label in the 25% column and the wrapped field in the 75% column. Managed follows
     * visible, so a caller that hides the line collapses it.
     */
    private GridPane buildLine(final String labelText, final Node inputField, final Pos labelAlignment) {
        GridPane gridPane = buildGridPane();
        gridPane.add(buildFormFieldLabel(labelText, labelAlignment), 0, 0);
        gridPane.add(formFieldContainerHelper.get(inputField), 1, 0);
        gridPane.managedProperty().bind(gridPane.visibleProperty());
        return gridPane;
    }

    /**
     * Same layout with a centred-right label, and visibility bound to the given property.
     */
    private GridPane buildLine(final String labelText, final FXCalendar calendar, final BooleanProperty visibleBinding) {
        GridPane gridPane = buildGridPane();
        gridPane.add(buildFormFieldLabel(labelText, Pos.CENTER_RIGHT), 0, 0);
        gridPane.add(formFieldContainerHelper.get(calendar), 1, 0);
        gridPane.managedProperty().bind(gridPane.visibleProperty());
        gridPane.visibleProperty().bind(visibleBinding);
        return gridPane;
    }

    /**
     * Same layout for a computed visibility condition, such as "not from approach screen and
     * confidentiality allowed".
     */
    private GridPane buildLine(final String labelText, final Node inputField, final BooleanBinding visibleBinding) {
        GridPane gridPane = buildGridPane();
        gridPane.add(buildFormFieldLabel(labelText, Pos.CENTER_RIGHT), 0, 0);
        gridPane.add(formFieldContainerHelper.get(inputField), 1, 0);
        gridPane.managedProperty().bind(gridPane.visibleProperty());
        gridPane.visibleProperty().bind(visibleBinding);
        return gridPane;
    }

    /**
     * Shown only while the prescription has no letter. A chosen file is handed to listeners;
     * cancelling the dialog does nothing.
     */
    private Button getAttachmentButton() {
        if (this.attachmentButton == null) {
            Button attachmentButton = new Button();
            attachmentButton.managedProperty().bind(attachmentButton.visibleProperty());
            attachmentButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "physio.prescription.addAttachment.tooltip",
                    recordLanguageProperty()));
            attachmentButton.getStyleClass().addAll("emr-button", "agreements-attachment-button");
            attachmentButton.setFocusTraversable(false);
            attachmentButton.setOnAction(event -> {
                FileChooser fileChooser = new FileChooser();
                File file = fileChooser.showOpenDialog(root);
                if (file != null) {
                    listeners.forEach(l -> l.onAddLetter(file));
                }
            });
            this.attachmentButton = attachmentButton;
        }
        return this.attachmentButton;
    }

    /**
     * Shares the attachment button's visibility, so both disappear once a letter is attached.
     */
    private Button getScannerButton() {
        if (this.scannerButton == null) {
            Button scannerButton = new Button();
            scannerButton.managedProperty().bind(scannerButton.visibleProperty());
            scannerButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "letters.new.addattachment.browse",
                    recordLanguageProperty()));
            scannerButton.getStyleClass().addAll("emr-button", "scanner-button");
            scannerButton.setFocusTraversable(false);
            scannerButton.setOnAction(event -> listeners.forEach(PhysioPrescriptionDetailsPaneListener::onOpenScanner));
            scannerButton.visibleProperty().bind(getAttachmentButton().visibleProperty());
            this.scannerButton = scannerButton;
        }
        return this.scannerButton;
    }

    /**
     * Uses 30/70 columns for the person blocks nested inside a form line.
     */
    private GridPane buildPersonGridPane() {
        GridPane personGridPane = new GridPane();
        personGridPane.setHgap(FXConstants.PIXELS_10);
        personGridPane.setVgap(FXConstants.PIXELS_10);
        ColumnConstraints columnConstraint1 = new ColumnConstraints();
        columnConstraint1.setPercentWidth(30);
        columnConstraint1.setHalignment(HPos.RIGHT);
        ColumnConstraints columnConstraint2 = new ColumnConstraints();
        columnConstraint2.setPercentWidth(70);
        columnConstraint2.setHalignment(HPos.LEFT);
        personGridPane.getColumnConstraints().addAll(columnConstraint1, columnConstraint2);
        return personGridPane;
    }

    /**
     * Items show translated into the record language. Text is parsed back with
     * ConfidentialityType.valueOf, which throws for a name that is not a constant.
     */
    private ComboBox<ConfidentialityType> getConfidentialityComboBox() {
        if (confidentialityTypeComboBox == null) {
            ComboBox<ConfidentialityType> confidentialityComboBox = new ComboBox<>();
            confidentialityComboBox.setPrefWidth(FXConstants.PIXELS_200);
            confidentialityComboBox.setMinHeight(FXConstants.PIXELS_22);
            confidentialityComboBox.setMaxHeight(FXConstants.PIXELS_22);
            confidentialityComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<ConfidentialityType>() {
                @Override
                public String toString(final ConfidentialityType type) {
                    return I18NUtility.getMessageForLanguage(type, getRecordLanguage());
                }

                @Override
                public ConfidentialityType fromString(final String text) {
                    return null != text ? ConfidentialityType.valueOf(text) : null;
                }
            }));
            this.confidentialityTypeComboBox = confidentialityComboBox;
        }
        return confidentialityTypeComboBox;
    }

    /**
     * Text and visibility are bound per model in bindProperties.
     */
    private Label getStatusAtIOLabel() {
        if (statusAtIO == null) {
            Label label = new Label();
            label.managedProperty().bind(label.visibleProperty());
            this.statusAtIO = label;
        }
        return statusAtIO;
    }

    /**
     * Its visibility, like the label's, follows the e-agreement feature flag and is bound per
     * model.
     */
    private GridPane getStatusAtIOPane() {
        if (statusAtIOPane == null) {
            GridPane line = buildLine("physioprescription.statusAtIO", getStatusAtIOLabel(), Pos.TOP_RIGHT);
            line.managedProperty().bind(line.visibleProperty());
            statusAtIOPane = line;
        }
        return statusAtIOPane;
    }

    /**
     * Registers each wrapped control under a dotted name such as "prescriber.firstName", so
     * FormValidator can show its messages on that control. It runs on every setModel, after the
     * validator has received the new model.
     */
    private void registerFormFields() {
        this.formValidator.registerFormField("prescriptionDate", formFieldContainerHelper.get(getStartDate()));
        this.formValidator.registerFormField("prescriber" + '.' + "firstName",
                formFieldContainerHelper.get(getPrescriberFirstNameDropup()));
        this.formValidator.registerFormField("prescriber" + '.' + "lastName", formFieldContainerHelper.get(getPrescriberLastNameDropup()));
        this.formValidator.registerFormField("holder" + '.' + "firstName",
                formFieldContainerHelper.get(getHolderFirstNameDropup()));
        this.formValidator.registerFormField("holder" + '.' + "lastName",
                formFieldContainerHelper.get(getHolderLastNameDropup()));
        this.formValidator.registerFormField("sessions",
                formFieldContainerHelper.get(getSessions()));
        this.formValidator.registerFormField("counterCorrection",
                formFieldContainerHelper.get(getCounterCorrectionSpinner()));
        this.formValidator.registerFormField("confidentiality",
                formFieldContainerHelper.get(getConfidentialityComboBox()));
    }

    /**
     * Binds every control to the prescription in a fixed order: toggles before their listener,
     * bidirectional bindings before the text and change listeners, and dirty listeners last. This
     * way loading never starts a search, resets the session count or marks the model dirty. It
     * requires a non-null physio approach. unbindProperties must undo it before another model is
     * bound.
     */
    private void bindProperties(final FXPhysioPrescription prescription) {
        getPrescriptionMethodLabel().setText(prescription.getPhysioApproach().getUsesEAgreement() ?
                I18NUtility.getMessageForLanguage("physio.prescriptions.details.method.eAgreement", getRecordLanguage()) :
                I18NUtility.getMessageForLanguage("physio.prescriptions.details.method.paper", getRecordLanguage())
        );
        // The feature-flag binding declares no dependencies, so it is computed when bound and not
        // again until the next model is bound.
        getPrescriptionMethodLine().visibleProperty().bind(fromApproachScreenProperty().not()
                .and(Bindings.createBooleanBinding(() -> context.getMainLocalContext().isFeatureFlagEnabled("emrserver.physio.eagreement"))));
        // The stored option is selected before the session listener is attached, which keeps the
        // stored session count.
        sessionsToggleGroup.selectToggle(prescription.getConsultativeExamination() ? getConsultativeExaminationRadioButton() :
                getSessionsRadioButton());
        sessionsToggleGroup.selectedToggleProperty().addListener(selectedSessionToggleListener);
        getStartDate().valueProperty().bindBidirectional(sync(prescription.prescriptionDateProperty()));
        getStartDate().dateFormatProperty().bindBidirectional(sync(prescription.prescriptionDateMaskProperty()),
                DateMaskStringConverter.getInstance());
        getSessions().valueProperty().bindBidirectional(sync(prescription.sessionsProperty()));
        // Shows the "sessions already executed" line only when creating a prescription for another
        // holder: not in edit mode and not in the extend flow.
        getCounterCorrectionPane().visibleProperty().bind(new BooleanBinding() {
            {
                bind(otherHolderRadioButton.selectedProperty());
                bind(isEditMode);
                bind(isExtendMode);
            }

            @Override
            protected boolean computeValue() {
                return !isEditMode.get() && otherHolderRadioButton.isSelected() && !isExtendMode.get();
            }
        });
        getCounterCorrectionSpinner().valueProperty().bindBidirectional(sync(prescription.externalSessionsProperty()));
        if (isNotFromApproachScreen()) {
            // Bound only when the approach combo is used; the approach screen supplies the
            // approach itself.
            getPhysioApproachComboBox().valueProperty().bindBidirectional(sync(prescription.physioApproachProperty()));
        }
        // Recomputes the approach title whenever the approach, the episode list or the language
        // changes.
        getPhysioApproachLabel().textProperty().bind(Bindings.createStringBinding(() -> FXApplicationUtility.getHealthApproachTitle(prescription.getPhysioApproach(), episodes, getRecordLanguage()), prescription.physioApproachProperty(), episodes, recordLanguageProperty()));
        // Clears the mandatory-letter error as soon as a letter arrives, without waiting for the
        // next validate.
        prescription.letterProperty().addListener(letterChangeListener);
        getConfidentialityComboBox().valueProperty().bindBidirectional(sync(prescription.confidentialityProperty()));
        // Both flags follow the current prescriber and holder objects for the life of this model.
        existingPrescriberSelectedProperty().bind(createPrescriberPropertyBinding(prescription));
        existingHolderSelectedProperty().bind(createHolderPropertyBinding(prescription));
        getConsultativeExaminationRadioButton().selectedProperty().bindBidirectional(sync(prescription.consultativeExaminationProperty()));
        // Visible only while there is no letter. The letter row is bound as its opposite in
        // buildPhysioPrescriptionForm.
        getAttachmentButton().visibleProperty().bind(new BooleanBinding() {
            {
                bind(sync(prescription.letterProperty()));
            }

            @Override
            protected boolean computeValue() {
                return prescription.getLetter() == null;
            }
        });
        // Shows the letter's free text, or an empty string when there is no letter.
        getFreeTextLabel().textProperty().bind(new StringBinding() {
            {
                bind(sync(prescription.letterProperty()));
            }

            @Override
            protected String computeValue() {
                if (prescription.getLetter() != null) {
                    return prescription.getLetter().getFreeTextContent();
                }
                return "";
            }
        });
        // The prescriber is bound before the name listeners are attached, so filling the names
        // from the model starts no search.
        bindPrescriberProperties(prescription.getPrescriber(), prescription);
        getPrescriberLastNameDropup().textProperty().addListener(lastNamePrescriberListener);
        getPrescriberFirstNameDropup().textProperty().addListener(firstNamePrescriberListener);
        // Binds the holder only while "other holder" is selected. Otherwise the other-holder
        // button's listener binds it later, when that option is chosen.
        if (getOtherHolderRadioButton().isSelected()) {
            if (prescription.getHolder() != null) {
                bindHolderProperties(prescription.getHolder());
            }
            prescription.holderProperty().addListener(holderListener);
        }
        getHolderLastNameDropup().textProperty().addListener(lastNameHolderListener);
        getHolderFirstNameDropup().textProperty().addListener(firstNameHolderListener);
        // Attested prescriptions become read-only through every control bound to editNotAllowed.
        editNotAllowedProperty().bind(prescription.attestedProperty());
        getFirstCertificateCalendar().valueProperty().bindBidirectional(sync(prescription.firstAttestDateProperty()));
        getFirstCertificateCalendar().dateFormatProperty().bindBidirectional(sync(prescription.firstAttestDateMaskProperty()),
                DateMaskStringConverter.getInstance());
        getFirstCertificateCalendar().disableProperty().bind(prescription.attestedProperty());
        // getModel() already returns this prescription here, because setModel assigns the field
        // before binding.
        getForeignDoctorCheckBox().selectedProperty().bindBidirectional(sync(getModel().foreignerDoctorProperty()));
        // Attached after the date binding, so loading the stored date does not regenerate the
        // reference.
        getStartDate().valueProperty().addListener(prescriptionDateChangeListener);
        prescription.referenceProperty().addListener(referenceChangeListener);
        prescription.foreignerDoctorProperty().addListener(foreignDoctorListener);
        // Translates the status into the record language each time the status property changes.
        getStatusAtIOLabel().textProperty().bind(new StringBinding() {
            {
                bind(sync(prescription.statusAtIOProperty()));
            }

            @Override
            protected String computeValue() {
                return I18NUtility.getMessage(prescription.getStatusAtIO(), recordLanguage.get());
            }
        });
        getStatusAtIOLabel().visibleProperty().bind(Bindings.createBooleanBinding(
                () -> context.getMainLocalContext().isFeatureFlagEnabled("emrserver.physio.eagreement")));
        getStatusAtIOPane().visibleProperty().bind(Bindings.createBooleanBinding(
                () -> context.getMainLocalContext().isFeatureFlagEnabled("emrserver.physio.eagreement")));
        // Runs last, so none of the binding above marks the model dirty.
        addDirtyListeners();
    }

    /**
     * For a foreign doctor, the NIHII fields get the fixed constants and are disabled, and neither
     * the NIHII binding nor the prescriber or competence listeners are attached. Otherwise the
     * number field shows the first 8 characters of the prescriber NIHII, the code binds to the
     * prescription's own competence property, and the listeners are attached. When rebinding, call
     * unbindPrescriberProperties with the same person first.
     */
    private void bindPrescriberProperties(final FXPerson prescriber, final FXPhysioPrescription prescription) {
        getPrescriberFirstNameDropup().textProperty().bindBidirectional(sync(prescriber.firstNameProperty()));
        getPrescriberLastNameDropup().textProperty().bindBidirectional(sync(prescriber.lastNameProperty()));
        if (prescription.getForeignerDoctor()) {
            getPrescriberNihii().setText(FOREIGN_DOCTOR_NIHII);
            getPrescriberNihiiCompetenceCode().setText(FOREIGN_DOCTOR_NIHII_COMPETENCE_CODE);
            getPrescriberNihii().setDisable(true);
            getPrescriberNihiiCompetenceCode().setDisable(true);
        } else {
            // The field shows the first 8 digits; the competence code is appended when writing back.
            Bindings.bindBidirectional(getPrescriberNihii().textProperty(), sync(prescriber.nihiiProperty()),
                    new StringConverter<String>() {
                        @Override
                        public String toString(final String object) {
                            // Example: "12345678901" shows as "12345678". A value shorter than 8
                            // characters shows whole, and null stays null.
                            return StringUtils.substring(object, 0, NIHII_COMPETENCE_START);
                        }

                        @Override
                        public String fromString(final String string) {
                            // Example: typing "12345678" while the code field holds "901" stores
                            // "12345678901". The code is read only at write time, so editing the
                            // code alone does not rewrite the stored prescriber NIHII.
                            return string + getPrescriberNihiiCompetenceCode().getText();
                        }
                    });
            // The number is locked when an existing prescriber is selected or editing isn't
            // allowed. The code depends only on edit permission.
            getPrescriberNihii().disableProperty().bind(existingPrescriberSelectedProperty().or(editNotAllowedProperty()));
            getPrescriberNihiiCompetenceCode().disableProperty().bind(editNotAllowedProperty());
            getPrescriberNihiiCompetenceCode().textProperty().bindBidirectional(sync(prescription.prescriberNihiiCompetenceProperty()));
            getPrescriberNihii().textProperty().addListener(nihiiPrescriberListener);
            prescription.prescriberProperty().addListener(prescriberListener);
            prescription.prescriberNihiiCompetenceProperty().addListener(prescriberNihiiCompetenceListener);
        }
        // Disables the foreign-doctor box when an existing prescriber is chosen, or when the NIHII
        // is non-empty, passes NIHIIValidator and does not start with FOREIGN_DOCTOR_NIHII. It
        // watches this particular prescriber's NIHII property, so it is rebuilt whenever the
        // prescriber is rebound.
        getForeignDoctorCheckBox().disableProperty().bind(new BooleanBinding() {
            {
                bind(prescriber.nihiiProperty());
                bind(existingPrescriberSelected);
            }

            @Override
            protected boolean computeValue() {
                return existingPrescriberSelected.get() ||
                        NIHIIValidator.isValid(prescriber.getNihii()) && StringUtils.isNotEmpty(prescriber.getNihii())
                                && !StringUtils.equals(StringUtils.substring(prescriber.getNihii(), 0, NIHII_COMPETENCE_START),
                                FOREIGN_DOCTOR_NIHII);
            }
        });
    }

    /**
     * Each holder field's write joins its own text with the other field's current text. Example:
     * stored "12345678901" shows as "12345678" and "901", and changing the code to "902" stores
     * "12345678902". Unlike the prescriber, the holder keeps no separate competence property.
     */
    private void bindHolderProperties(final FXPerson holder) {
        getHolderFirstNameDropup().textProperty().bindBidirectional(sync(holder.firstNameProperty()));
        getHolderLastNameDropup().textProperty().bindBidirectional(sync(holder.lastNameProperty()));
        // Both NIHII fields are views on the same holder NIHII: the first 8 digits and the competence code.
        Bindings.bindBidirectional(getHolderNihii().textProperty(), sync(holder.nihiiProperty()),
                new StringConverter<String>() {
                    @Override
                    public String toString(final String object) {
                        return StringUtils.substring(object, 0, NIHII_COMPETENCE_START);
                    }

                    @Override
                    public String fromString(final String string) {
                        return string + getHolderNihiiCompetenceCode().getText();
                    }
                });
        getHolderNihii().textProperty().addListener(nihiiHolderListener);
        Bindings.bindBidirectional(getHolderNihiiCompetenceCode().textProperty(), sync(holder.nihiiProperty()),
                new StringConverter<String>() {
                    @Override
                    public String toString(final String object) {
                        // Takes characters 8 to 11. A NIHII of 8 characters or fewer shows an
                        // empty code.
                        return StringUtils.substring(object, NIHII_COMPETENCE_START, NIHII_COMPETENCE_END);
                    }

                    @Override
                    public String fromString(final String string) {
                        return getHolderNihii().getText() + string;
                    }
                });
        // The NIHII listener is on both fields, so either edit triggers a lookup and revalidation.
        getHolderNihiiCompetenceCode().textProperty().addListener(nihiiHolderListener);
    }

    /**
     * Undoes bindProperties for the outgoing model. The dirty listeners are removed first, so
     * clearing fields during unbinding does not mark the old model dirty.
     */
    private void unbindProperties(final FXPhysioPrescription prescription) {
        removeDirtyListeners();
        getPrescriptionMethodLine().visibleProperty().unbind();
        unbindPrescriberProperties(prescription.getPrescriber(), prescription);
        prescription.holderProperty().removeListener(holderListener);
        // Holder bindings exist only when there was a holder.
        if (prescription.getHolder() != null) {
            unbindHolderProperties(prescription.getHolder());
        }
        getPrescriberLastNameDropup().textProperty().removeListener(lastNamePrescriberListener);
        getPrescriberFirstNameDropup().textProperty().removeListener(firstNamePrescriberListener);
        getHolderLastNameDropup().textProperty().removeListener(lastNameHolderListener);
        getHolderFirstNameDropup().textProperty().removeListener(firstNameHolderListener);
        sessionsToggleGroup.selectedToggleProperty().removeListener(selectedSessionToggleListener);
        getStartDate().valueProperty().unbindBidirectional(sync(prescription.prescriptionDateProperty()));
        getStartDate().dateFormatProperty().unbindBidirectional(sync(prescription.prescriptionDateMaskProperty()));
        getSessions().valueProperty().unbindBidirectional(sync(prescription.sessionsProperty()));
        getCounterCorrectionPane().visibleProperty().unbind();
        getCounterCorrectionSpinner().valueProperty().unbindBidirectional(sync(prescription.externalSessionsProperty()));
        if (isNotFromApproachScreen()) {
            getPhysioApproachComboBox().valueProperty().unbindBidirectional(sync(prescription.physioApproachProperty()));
        }
        getPhysioApproachLabel().textProperty().unbind();
        prescription.letterProperty().unbind();
        prescription.letterProperty().removeListener(letterChangeListener);
        getConfidentialityComboBox().valueProperty().unbindBidirectional(sync(prescription.confidentialityProperty()));
        freeTextLabel.textProperty().unbind();
        existingPrescriberSelectedProperty().unbind();
        existingHolderSelectedProperty().unbind();
        getConsultativeExaminationRadioButton().selectedProperty().unbindBidirectional(sync(prescription.consultativeExaminationProperty()));
        editNotAllowedProperty().unbind();
        getFirstCertificateCalendar().valueProperty().unbindBidirectional(sync(prescription.firstAttestDateProperty()));
        getFirstCertificateCalendar().dateFormatProperty().unbindBidirectional(sync(prescription.firstAttestDateMaskProperty()));
        getFirstCertificateCalendar().disableProperty().unbind();
        getForeignDoctorCheckBox().selectedProperty().unbindBidirectional(sync(prescription.foreignerDoctorProperty()));
        getStartDate().valueProperty().removeListener(prescriptionDateChangeListener);
        prescription.referenceProperty().removeListener(referenceChangeListener);
        prescription.foreignerDoctorProperty().removeListener(foreignDoctorListener);
        getStatusAtIOPane().visibleProperty().unbind();
        getPrescriptionMethodLine().visibleProperty().unbind();
        getStatusAtIOLabel().textProperty().unbind();
        getStatusAtIOPane().visibleProperty().unbind();
        getPrescriptionMethodLine().visibleProperty().unbind();
    }

    /**
     * Listeners are removed first, so clearing the fields below neither starts lookups nor
     * notifies anyone. After unbinding, the number and code fields are emptied so nothing from the
     * old prescriber stays visible; the emptying no longer reaches the model.
     */
    private void unbindPrescriberProperties(final FXPerson prescriber, final FXPhysioPrescription prescription) {
        prescription.prescriberProperty().removeListener(prescriberListener);
        prescription.prescriberNihiiCompetenceProperty().removeListener(prescriberNihiiCompetenceListener);
        getPrescriberNihii().textProperty().removeListener(nihiiPrescriberListener);
        getPrescriberFirstNameDropup().textProperty().unbindBidirectional(sync(prescriber.firstNameProperty()));
        getPrescriberLastNameDropup().textProperty().unbindBidirectional(sync(prescriber.lastNameProperty()));
        getPrescriberNihii().textProperty().unbindBidirectional(sync(prescriber.nihiiProperty()));
        getPrescriberNihii().setText("");
        getPrescriberNihii().disableProperty().unbind();
        getPrescriberNihiiCompetenceCode().textProperty().unbindBidirectional(sync(prescription.prescriberNihiiCompetenceProperty()));
        getPrescriberNihiiCompetenceCode().setText("");
        getPrescriberNihiiCompetenceCode().disableProperty().unbind();
        getForeignDoctorCheckBox().disableProperty().unbind();
    }

    /**
     * Removes the NIHII listeners before unbinding. The field texts are left as they are.
     */
    private void unbindHolderProperties(final FXPerson holder) {
        getHolderFirstNameDropup().textProperty().unbindBidirectional(sync(holder.firstNameProperty()));
        getHolderLastNameDropup().textProperty().unbindBidirectional(sync(holder.lastNameProperty()));
        getHolderNihii().textProperty().removeListener(nihiiHolderListener);
        getHolderNihii().textProperty().unbindBidirectional(sync(holder.nihiiProperty()));
        getHolderNihiiCompetenceCode().textProperty().removeListener(nihiiHolderListener);
        getHolderNihiiCompetenceCode().textProperty().unbindBidirectional(sync(holder.nihiiProperty()));
    }

    /**
     * Every editable value feeds prescriptionFormChangeListener, and the approach combo only when
     * it is bound. removeDirtyListeners must remove exactly the same set.
     */
    private void addDirtyListeners() {
        this.holderToggleGroup.selectedToggleProperty().addListener(this.prescriptionFormChangeListener);
        this.sessionsToggleGroup.selectedToggleProperty().addListener(this.prescriptionFormChangeListener);
        getHolderFirstNameDropup().textProperty().addListener(this.prescriptionFormChangeListener);
        getHolderLastNameDropup().textProperty().addListener(this.prescriptionFormChangeListener);
        getHolderNihii().textProperty().addListener(this.prescriptionFormChangeListener);
        getHolderNihiiCompetenceCode().textProperty().addListener(this.prescriptionFormChangeListener);
        getStartDate().valueProperty().addListener(this.prescriptionFormChangeListener);
        getSessions().valueProperty().addListener(this.prescriptionFormChangeListener);
        getCounterCorrectionSpinner().valueProperty().addListener(this.prescriptionFormChangeListener);
        if (isNotFromApproachScreen()) {
            getPhysioApproachComboBox().valueProperty().addListener(this.prescriptionFormChangeListener);
        }
        getPrescriberFirstNameDropup().textProperty().addListener(this.prescriptionFormChangeListener);
        getPrescriberLastNameDropup().textProperty().addListener(this.prescriptionFormChangeListener);
        getPrescriberNihii().textProperty().addListener(this.prescriptionFormChangeListener);
        getPrescriberNihiiCompetenceCode().textProperty().addListener(this.prescriptionFormChangeListener);
        getConfidentialityComboBox().valueProperty().addListener(this.prescriptionFormChangeListener);
        getFirstCertificateCalendar().valueProperty().addListener(this.prescriptionFormChangeListener);
    }

    /**
     * Must mirror addDirtyListeners, or a listener would be left behind and dirty a model it no
     * longer belongs to.
     */
    private void removeDirtyListeners() {
        this.holderToggleGroup.selectedToggleProperty().removeListener(this.prescriptionFormChangeListener);
        this.sessionsToggleGroup.selectedToggleProperty().removeListener(this.prescriptionFormChangeListener);
        getHolderFirstNameDropup().textProperty().removeListener(this.prescriptionFormChangeListener);
        getHolderLastNameDropup().textProperty().removeListener(this.prescriptionFormChangeListener);
        getHolderNihii().textProperty().removeListener(this.prescriptionFormChangeListener);
        getHolderNihiiCompetenceCode().textProperty().removeListener(this.prescriptionFormChangeListener);
        getStartDate().valueProperty().removeListener(this.prescriptionFormChangeListener);
        getSessions().valueProperty().removeListener(this.prescriptionFormChangeListener);
        getCounterCorrectionSpinner().valueProperty().removeListener(this.prescriptionFormChangeListener);
        if (isNotFromApproachScreen()) {
            getPhysioApproachComboBox().valueProperty().removeListener(this.prescriptionFormChangeListener);
        }
        getPrescriberFirstNameDropup().textProperty().removeListener(this.prescriptionFormChangeListener);
        getPrescriberLastNameDropup().textProperty().removeListener(this.prescriptionFormChangeListener);
        getPrescriberNihii().textProperty().removeListener(this.prescriptionFormChangeListener);
        getPrescriberNihiiCompetenceCode().textProperty().removeListener(this.prescriptionFormChangeListener);
        getConfidentialityComboBox().valueProperty().removeListener(this.prescriptionFormChangeListener);
        getFirstCertificateCalendar().valueProperty().removeListener(this.prescriptionFormChangeListener);
    }

    /**
     * Recomputed whenever the prescriber object is replaced, but not when that person's fields
     * change.
     */
    private BooleanBinding createPrescriberPropertyBinding(final FXPhysioPrescription prescription) {
        return new BooleanBinding() {
            {
                bind(sync(prescription.prescriberProperty()));
            }

            @Override
            protected boolean computeValue() {
                return prescription.getPrescriber() != null && !prescription.getPrescriber().isTransient();
            }
        };
    }

    /**
     * The id of the person the user acts on behalf of is read at each recomputation. A holder
     * equal to that person counts as not selected, which leaves its NIHII fields editable.
     */
    private BooleanBinding createHolderPropertyBinding(final FXPhysioPrescription prescription) {
        return new BooleanBinding() {
            {
                bind(sync(prescription.holderProperty()));
            }

            @Override
            protected boolean computeValue() {
                Long userPersonId = context.getMainLocalContext().getOnBehalfof().getPerson().getId();
                return prescription.getHolder() != null &&
                        !userPersonId.equals(prescription.getHolder().getId()) &&
                        !prescription.getHolder().isTransient();
            }
        };
    }

    /**
     * The holder person block sits beside "other holder" and is shown, taking space, only while
     * that option is selected.
     */
    private VBox getHolderToggles() {
        if (holderToggles == null) {
            Node holderGridPane = buildHolderGridPane();
            HBox otherHolderCombo = new HBox(FXConstants.PIXELS_10,
                    getOtherHolderRadioButton(),
                    holderGridPane);
            otherHolderCombo.setAlignment(Pos.TOP_LEFT);
            holderGridPane.managedProperty().bind(holderGridPane.visibleProperty());
            holderGridPane.visibleProperty().bind(getOtherHolderRadioButton().selectedProperty());
            VBox standardToggles =
                    new VBox(FXConstants.PIXELS_10, getHolderRadioButton(), otherHolderCombo);
            holderToggles = new VBox(standardToggles, getNoHolderRadioButton());
        }
        return holderToggles;
    }

    /**
     * Limited to 8 characters, the number part of a NIHII.
     */
    private TextField getPrescriberNihii() {
        if (prescriberNihii == null) {
            TextField prescriberNihii = buildCustomTextField(NIHII_COMPETENCE_START);
            prescriberNihii.setPrefWidth(FXConstants.PIXELS_150);
            this.prescriberNihii = prescriberNihii;
        }
        return prescriberNihii;
    }

    /**
     * Limited to 11 - 8 = 3 characters.
     */
    private TextField getPrescriberNihiiCompetenceCode() {
        if (prescriberNihiiCompetenceCode == null) {
            TextField prescriberNihiiCompetenceCode = buildCustomTextField(NIHII_COMPETENCE_END - NIHII_COMPETENCE_START);
            prescriberNihiiCompetenceCode.setPrefWidth(FXConstants.PIXELS_40);
            this.prescriberNihiiCompetenceCode = prescriberNihiiCompetenceCode;
        }
        return prescriberNihiiCompetenceCode;
    }

    /**
     * Its selection is bound to the model in bindProperties, and its disabled state in
     * bindPrescriberProperties.
     */
    private CheckBox getForeignDoctorCheckBox() {
        if (foreignDoctorCheckBox == null) {
            CheckBox checkBox = I18NControlDecorator.I18N(new CheckBox(), "physio.prescription.foreign.doctor", recordLanguageProperty());
            checkBox.setAlignment(Pos.CENTER);
            foreignDoctorCheckBox = checkBox;
        }
        return foreignDoctorCheckBox;
    }

    /**
     * CustomTextField's restricted size caps how many characters the field accepts.
     */
    private TextField buildCustomTextField(final int size) {
        CustomTextField customTextField = new CustomTextField();
        customTextField.setRestrictSize(size);
        return customTextField;
    }

    /**
     * The holder fields bind their disabled state once, at creation. The prescriber number field
     * is rebound for each prescriber instead.
     */
    private TextField getHolderNihii() {
        if (holderNihii == null) {
            TextField holderNihii = buildCustomTextField(NIHII_COMPETENCE_START);
            holderNihii.setPrefWidth(FXConstants.PIXELS_150);
            holderNihii.disableProperty().bind(existingHolderSelectedProperty().or(editNotAllowedProperty()));
            this.holderNihii = holderNihii;
        }
        return holderNihii;
    }

    private TextField getHolderNihiiCompetenceCode() {
        if (holderNihiiCompetenceCode == null) {
            TextField holderNihiiCompetenceCode = buildCustomTextField(NIHII_COMPETENCE_END - NIHII_COMPETENCE_START);
            holderNihiiCompetenceCode.setPrefWidth(FXConstants.PIXELS_40);
            holderNihiiCompetenceCode.disableProperty().bind(existingHolderSelectedProperty().or(editNotAllowedProperty()));
            this.holderNihiiCompetenceCode = holderNihiiCompetenceCode;
        }
        return holderNihiiCompetenceCode;
    }

    /**
     * Starts selected, which makes HOLDER the default holder type.
     */
    private RadioButton getHolderRadioButton() {
        if (holderRadioButton == null) {
            RadioButton holder =
                    I18NControlDecorator.I18N(new RadioButton(), "physio.prescription.form.holder", recordLanguageProperty());
            holder.setSelected(true);
            holder.setToggleGroup(holderToggleGroup);
            holder.setUserData(PrescriptionHolderType.HOLDER);
            holder.disableProperty().bind(editNotAllowedProperty());
            holderRadioButton = holder;
        }
        return holderRadioButton;
    }

    /**
     * Selecting it replays holderListener as a change from null to the current holder, which fills
     * and binds the holder fields, and then follows later holder changes. Deselecting clears the
     * holder errors, replays a change to null that unbinds and empties the fields, and stops
     * following. Nothing happens without a model.
     */
    private RadioButton getOtherHolderRadioButton() {
        if (otherHolderRadioButton == null) {
            RadioButton otherHolder =
                    I18NControlDecorator.I18N(new RadioButton(), "physio.prescription.form.otherholder", recordLanguageProperty());
            otherHolder.setSelected(false);
            otherHolder.setToggleGroup(holderToggleGroup);
            otherHolder.setUserData(PrescriptionHolderType.OTHER_HOLDER);
            otherHolder.selectedProperty().addListener((InvalidationListener) observable -> {
                FXPhysioPrescription model = getModel();
                if (model != null) {
                    if (otherHolder.isSelected()) {
                        holderListener.changed(model.holderProperty(), null, model.getHolder());
                        model.holderProperty().addListener(holderListener);
                    } else {
                        removeHolderValidationErrors();
                        holderListener.changed(model.holderProperty(), model.getHolder(), null);
                        model.holderProperty().removeListener(holderListener);
                    }
                }
            });
            otherHolder.disableProperty().bind(editNotAllowedProperty());
            otherHolderRadioButton = otherHolder;
        }
        return otherHolderRadioButton;
    }

    /**
     * Shown only when coming from the approach screen and the no-holder option is allowed.
     */
    private RadioButton getNoHolderRadioButton() {
        if (noHolderRadioButton == null) {
            RadioButton noHolder = I18NControlDecorator.I18N(new RadioButton(), "physio.prescription.form.noholder", recordLanguageProperty());
            noHolder.setSelected(false);
            noHolder.setToggleGroup(holderToggleGroup);
            noHolder.setUserData(PrescriptionHolderType.NO_HOLDER);
            noHolder.setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, 0));
            noHolder.managedProperty().bind(noHolder.visibleProperty());
            noHolder.visibleProperty().bind(fromApproachScreenProperty().and(noHolderVisibleProperty()));
            noHolder.disableProperty().bind(editNotAllowedProperty());
            noHolderRadioButton = noHolder;
        }
        return noHolderRadioButton;
    }

    /**
     * Uses 25/75 columns with 10 px padding and 20 px gaps, shared by every form line.
     */
    private GridPane buildGridPane() {
        GridPane gridPane = new GridPane();
        gridPane.setPadding(new Insets(FXConstants.PIXELS_10));
        gridPane.setHgap(FXConstants.PIXELS_20);
        gridPane.setVgap(FXConstants.PIXELS_20);
        ColumnConstraints columnConstraint1 = new ColumnConstraints();
        columnConstraint1.setPercentWidth(25);
        columnConstraint1.setHalignment(HPos.RIGHT);
        ColumnConstraints columnConstraint2 = new ColumnConstraints();
        columnConstraint2.setPercentWidth(75);
        columnConstraint2.setHalignment(HPos.LEFT);
        gridPane.getColumnConstraints().addAll(columnConstraint1, columnConstraint2);
        return gridPane;
    }

    /**
     * Disabled while the prescription is attested.
     */
    private FXCalendar getStartDate() {
        if (startDate == null) {
            FXCalendar date = I18NControlDecorator.I18N(FXApplicationUtility.buildCalenderField(150), context,
                    recordLanguageProperty());
            date.getTextField().setMinHeight(FXConstants.PIXELS_22);
            date.getTextField().setMaxHeight(FXConstants.PIXELS_22);
            date.disableProperty().bind(editNotAllowedProperty());
            this.startDate = date;
        }
        return startDate;
    }

    /**
     * A blank key gives an empty, untranslated label.
     */
    private Node buildFormFieldLabel(final String labelText, final Pos alignment) {
        Label label;
        if (StringUtils.isBlank(labelText)) {
            label = new Label();
        } else {
            label = I18NControlDecorator.I18N(new Label(), labelText, recordLanguageProperty());
        }
        HBox hBox = new HBox(label);
        hBox.setAlignment(alignment);
        return hBox;
    }

    /**
     * Without a model there is nothing to mark.
     */
    private void setDirty() {
        FXPhysioPrescription model = this.model;
        if (model != null) {
            model.setDirty(true);
        }
    }

    private FXPhysioPrescription getModel() {
        return model;
    }

    /**
     * The old model is fully unbound and its errors cleared before the field changes, so the new
     * bindings start from clean controls. With null, editNotAllowed has just been unbound and is
     * set to false, which re-enables the controls.
     */
    public void setModel(final FXPhysioPrescription prescription) {
        FXPhysioPrescription oldModel = getModel();
        if (oldModel != null) {
            unbindProperties(oldModel);
            removeValidationErrors();
        }
        this.model = prescription;
        manuallyChangedReference = false;
        if (prescription != null) {
            bindProperties(prescription);
            this.formValidator.setModel(prescription);
            registerFormFields();
        } else {
            editNotAllowedProperty().set(false);
        }
    }

    private Language getRecordLanguage() {
        return recordLanguage.get();
    }

    /**
     * Refills the confidentiality items so the converter renders them again in the new language.
     */
    public void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage.set(recordLanguage);
        getPhysioApproachComboBox().setLanguage(recordLanguage);
        getConfidentialityComboBox().getItems().setAll(getConfidentialities());
    }

    private ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguage;
    }

    /**
     * Managed follows visible, so hiding it for "no holder" leaves only the method and holder
     * lines.
     */
    private VBox getSubContainer() {
        if (subContainer == null) {
            VBox subContainer = new VBox();
            subContainer.managedProperty().bind(subContainer.visibleProperty());
            this.subContainer = subContainer;
        }
        return subContainer;
    }

    /**
     * Visible unless the approach is fixed, and disabled while attested.
     */
    private HealthApproachComboBox<FXPhysioApproach> getPhysioApproachComboBox() {
        if (physioApproachComboBox == null) {
            HealthApproachComboBox<FXPhysioApproach> physioApproachComboBox = new HealthApproachComboBox<>();
            physioApproachComboBox.setPrefWidth(FXConstants.PIXELS_350);
            physioApproachComboBox.managedProperty().bind(physioApproachComboBox.visibleProperty());
            physioApproachComboBox.visibleProperty().bind(isFixedPhysioApproach.not());
            physioApproachComboBox.disableProperty().bind(editNotAllowedProperty());
            this.physioApproachComboBox = physioApproachComboBox;
        }
        return physioApproachComboBox;
    }

    /**
     * Visible only for a fixed approach. Its text is bound in bindProperties.
     */
    private Label getPhysioApproachLabel() {
        if (physioApproachLabel == null) {
            Label physioApproachLabel = new Label();
            physioApproachLabel.managedProperty().bind(physioApproachLabel.visibleProperty());
            physioApproachLabel.visibleProperty().bind(isFixedPhysioApproach);
            this.physioApproachLabel = physioApproachLabel;
        }
        return physioApproachLabel;
    }

    /**
     * Its disabled state is bound per model to the attested flag.
     */
    private FXCalendar getFirstCertificateCalendar() {
        if (firstCertificateCalendar == null) {
            FXCalendar firstCertificateCalendar = I18NControlDecorator.I18N(FXApplicationUtility.buildCalenderField(150), context,
                    recordLanguageProperty());
            firstCertificateCalendar.getTextField().setMinHeight(FXConstants.PIXELS_22);
            firstCertificateCalendar.getTextField().setMaxHeight(FXConstants.PIXELS_22);
            this.firstCertificateCalendar = firstCertificateCalendar;
        }
        return firstCertificateCalendar;
    }

    /**
     * Holds the letter row plus the attachment and scanner buttons. The mandatory-letter error is
     * shown on this box's container.
     */
    private HBox getPrescriptionBox() {
        if (prescriptionBox == null) {
            prescriptionBox = new HBox(FXConstants.PIXELS_10, getLetterItemLine(), getAttachmentButton(), getScannerButton());
        }
        return prescriptionBox;
    }

    /**
     * Shows an icon, the letter's free text, and delete and print buttons. It is visible only
     * while a letter exists.
     */
    private HBox getLetterItemLine() {
        if (this.letterItemLine == null) {
            HBox line = buildSubContactItemLine();
            Label iconLabel = new Label();
            iconLabel.getStyleClass().add("contact-details-create-letters-button");
            TransparentButton deleteButton = buildDeleteButton();
            Node printButton = buildPrintDocumentButton();
            line.getChildren().addAll(iconLabel, getFreeTextLabel(), deleteButton, printButton);
            this.letterItemLine = line;
        }
        return this.letterItemLine;
    }

    private HBox buildSubContactItemLine() {
        HBox line = new HBox(FXConstants.PIXELS_5);
        line.setAlignment(Pos.CENTER_LEFT);
        return line;
    }

    private PermanentTooltipLabel getFreeTextLabel() {
        if (this.freeTextLabel == null) {
            PermanentTooltipLabel freeTextLabel = new PermanentTooltipLabel();
            freeTextLabel.setMaxWidth(FXConstants.PIXELS_650);
            this.freeTextLabel = freeTextLabel;
        }
        return this.freeTextLabel;
    }

    /**
     * Passes the current model's letter at click time.
     */
    private TransparentButton buildDeleteButton() {
        TransparentButton deleteButton = new TransparentButton();
        deleteButton.getStyleClass().add("delete-button");
        deleteButton.setOnAction(event -> listeners.forEach(l -> l.onLetterDelete(getModel().getLetter())));
        return deleteButton;
    }

    /**
     * Passes the current model's letter at click time.
     */
    private Node buildPrintDocumentButton() {
        TransparentButton printDocButton = new TransparentButton();
        printDocButton.getStyleClass().add("search-button");
        printDocButton.setOnAction(action -> listeners.forEach(l -> l.onDocumentPrint(getModel().getLetter())));
        printDocButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "Exportview.visualize", recordLanguageProperty()));
        return printDocButton;
    }

    private boolean isNotFromApproachScreen() {
        return !fromApproachScreen.get();
    }

    private BooleanProperty fromApproachScreenProperty() {
        return fromApproachScreen;
    }

    private boolean isNoHolderVisible() {
        return noHolderVisible.get();
    }

    public void setNoHolderVisible(final boolean visible) {
        this.noHolderVisible.set(visible);
    }

    private BooleanProperty firstCertificateVisibleProperty() {
        return firstCertificateVisible;
    }

    /**
     * Maps a holder type to its radio button. A type without a case throws
     * IllegalArgumentException.
     */
    private Toggle getHolderToggle(final PrescriptionHolderType prescriptionHolderType) {
        if (prescriptionHolderType == null) {
            return isNoHolderVisible() ? getNoHolderRadioButton() : null;
        }
        switch (prescriptionHolderType) {
            case HOLDER:
                return getHolderRadioButton();
            case OTHER_HOLDER:
                return getOtherHolderRadioButton();
            case NO_HOLDER:
                return getNoHolderRadioButton();
            default:
                throw new IllegalArgumentException("Unsupported PrescriptionHolderType: " + prescriptionHolderType);
        }
    }

    private BooleanProperty noHolderVisibleProperty() {
        return noHolderVisible;
    }

    /**
     * Valid when the start date is on or after the minimum. It shows or hides the error on the
     * start date field and is called only when a minimum is set.
     */
    private boolean validateMinimumStartDate() {
        FormFieldContainer formFieldContainerStartDate = formFieldContainerHelper.get(getStartDate());
        formFieldContainerStartDate.setMessageTarget(ValidationMessageTarget.TOOLTIP);
        boolean isValid = DateTimeUtils.isAfterOrEqual(getStartDate().getValue(), this.minimumStartDate.get());
        FXApplicationUtility.showOrHideValidationError(!isValid, formFieldContainerStartDate,
                "physioprescription.minimumstartdate.error", getRecordLanguage());
        return isValid;
    }

    /**
     * Valid only when the model has a letter. Attaching one later clears the error through the
     * letter listener.
     */
    private boolean validateLetterMandatory() {
        FormFieldContainer formFieldContainerPrescription = formFieldContainerHelper.get(getPrescriptionBox());
        formFieldContainerPrescription.setMessageTarget(ValidationMessageTarget.TOOLTIP);
        boolean isValid = getModel().getLetter() != null;
        FXApplicationUtility.showOrHideValidationError(!isValid, formFieldContainerPrescription, "validation.error.notnull",
                getRecordLanguage());
        return isValid;
    }

    /**
     * Missing spinner values count as 0. Example: 9 prescribed with 10 already executed fails,
     * while 9 and 9 passes.
     */
    private boolean validateCounterCorrection() {
        FormFieldContainer formFieldContainerCounterCorrection =
                formFieldContainerHelper.get(getCounterCorrectionSpinner());
        formFieldContainerCounterCorrection.setMessageTarget(ValidationMessageTarget.TOOLTIP);
        int sessions = Objects.requireNonNullElse(getSessions().getValue(), 0);
        int correction = Objects.requireNonNullElse(getCounterCorrectionSpinner().getValue(), 0);
        boolean isValid = sessions >= correction;
        FXApplicationUtility.showOrHideValidationError(!isValid, formFieldContainerCounterCorrection,
                "physioprescription.sessionsalreadyexecuted.error", getRecordLanguage());
        return isValid;
    }

    private boolean isAutoValidate() {
        return autoValidate;
    }

    /**
     * Fails without a prescriber, without marking any field. A foreign doctor passes with no NIHII
     * check.
     */
    private boolean validatePrescriber() {
        FormFieldContainer formFieldContainerNihiiCompetence = formFieldContainerHelper.get(getPrescriberNihiiCompetenceCode());
        formFieldContainerNihiiCompetence.setMessageTarget(ValidationMessageTarget.TOOLTIP);
        FormFieldContainer formFieldContainerNihii = formFieldContainerHelper.get(getPrescriberNihii());
        formFieldContainerNihii.setMessageTarget(ValidationMessageTarget.TOOLTIP);
        FXPhysioPrescription model = getModel();
        FXPerson prescriber = model.getPrescriber();
        if (prescriber == null) {
            return false;
        }
        if (!model.getForeignerDoctor()) {
            if (!validateNihii(formFieldContainerNihiiCompetence, formFieldContainerNihii, prescriber, true)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks the holder NIHII only when "other holder" is selected and a holder exists. In all
     * other cases it is valid.
     */
    private boolean validateHolder() {
        FormFieldContainer formFieldContainerNihiiCompetence = formFieldContainerHelper.get(getHolderNihiiCompetenceCode());
        formFieldContainerNihiiCompetence.setMessageTarget(ValidationMessageTarget.TOOLTIP);
        FormFieldContainer formFieldContainerNihii = formFieldContainerHelper.get(getHolderNihii());
        formFieldContainerNihii.setMessageTarget(ValidationMessageTarget.TOOLTIP);
        boolean isValid;
        FXPhysioPrescription model = getModel();
        FXPerson holder = model.getHolder();
        if (holder != null && getOtherHolderRadioButton().isSelected()) {
            isValid = validateNihii(formFieldContainerNihiiCompetence, formFieldContainerNihii, holder, false);
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Shows a not-null error on the number field when the NIHII is blank, and on the code field
     * when the code is blank. Only when both are present does it run NIHIIValidator on the full
     * number, with any invalid-NIHII error shown on the code field. The prescriber code comes from
     * the prescription's separate property, and the holder code from characters 8 to 11.
     */
    private boolean validateNihii(final FormFieldContainer nihiiCompetenceField, final FormFieldContainer nihiiField,
                                  final FXPerson person, final boolean isPrescriber) {
        boolean isValidNihii8 = StringUtils.isNotBlank(person.getNihii());
        FXApplicationUtility.showOrHideValidationError(!isValidNihii8, nihiiField, "validation.error.notnull", getRecordLanguage());
        boolean isValid = isValidNihii8;
        String nihiiCompetenceCode = isPrescriber ?
                getModel().getPrescriberNihiiCompetence() :
                StringUtils.substring(person.getNihii(), NIHII_COMPETENCE_START, NIHII_COMPETENCE_END);
        boolean isValidNihiiCompetence = StringUtils.isNotBlank(nihiiCompetenceCode);
        FXApplicationUtility.showOrHideValidationError(!isValidNihiiCompetence, nihiiCompetenceField, "validation.error.notnull",
                getRecordLanguage());
        isValid &= isValidNihiiCompetence;
        if (isValid) {
            String nihii;
            if (isPrescriber) {
                // Example: a stored prescriber NIHII "12345678" with competence "901" is checked
                // as "12345678901".
                nihii = StringUtils.substring(person.getNihii(), 0, NIHII_COMPETENCE_START) + nihiiCompetenceCode;
            } else {
                nihii = person.getNihii();
            }
            boolean isValidNihii = NIHIIValidator.isValid(nihii);
            FXApplicationUtility.showOrHideValidationError(!isValidNihii, nihiiCompetenceField, "validation.error.invalid.nihii",
                    getRecordLanguage());
            return isValidNihii;
        } else {
            return false;
        }
    }

    private BooleanProperty existingPrescriberSelectedProperty() {
        return existingPrescriberSelected;
    }

    private BooleanProperty existingHolderSelectedProperty() {
        return existingHolderSelected;
    }

    private BooleanProperty editNotAllowedProperty() {
        return editNotAllowed;
    }

    /**
     * Its text is set per model to the e-agreement or the paper wording.
     */
    private Label getPrescriptionMethodLabel() {
        if (prescriptionMethodLabel == null) {
            prescriptionMethodLabel = new Label();
        }
        return prescriptionMethodLabel;
    }

}

/*
 * Shows and edits one patient's personal, address, contact, additional, record and blood group
 * data in a scrollable grid. The controls are built once in the constructor and then rebound to
 * each patient passed to setModel. Binding always pushes model values into the controls first,
 * then hands validators their model and fields, and only then adds the listeners that mark the
 * patient or its latest domicile address dirty; unbinding removes those listeners before clearing.
 * updateFromPerson and updateFromDomicile merge externally read data into the bound models and can
 * highlight each changed field. Period, address type and INSS events go to registered
 * PatientDetailsListeners, and the period itself is edited in an FxPeriodStayPane.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.commons.core.domain.identifier.Identifier;
import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.CountryUtils;
import be.seldetor.emr.client.utils.DateMaskStringConverter;
import be.seldetor.emr.client.utils.EnumComparator;
import be.seldetor.emr.client.utils.FXAddressUtility;
import be.seldetor.emr.client.utils.FXPeriodUtility;
import be.seldetor.emr.client.utils.LookupEntityUtils;
import be.seldetor.emr.client.view.PatientDetailsListener;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.communication.AddressType;
import be.seldetor.emr.common.enums.personalinfo.BloodGroupType;
import be.seldetor.emr.common.enums.personalinfo.PropertyChange;
import be.seldetor.emr.common.enums.personalinfo.RhFactorType;
import be.seldetor.emr.common.lookup.CivilStatus;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.LookupLanguage;
import be.seldetor.emr.common.lookup.Title;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.common.validation.group.PatientMandatory;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXBloodGroup;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPeriod;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXPersonProfession;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.AutoFillComboBox;
import be.seldetor.javafx.controls.ListCellBase;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;
import be.seldetor.javafx.validation.ViewGroup;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.ObjectBinding;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextField;
import javafx.scene.control.TextFormatter;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.util.Callback;
import javafx.util.StringConverter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * A ScrollPane whose content grid is built in the constructor, so every control field exists from
 * then on. The model, person and period fields stay null until setModel and setPeriod are called.
 */
public class FXPatientDetailsPane extends ScrollPane {
    // institutions without a name are sorted last
    public static final Comparator<? super FXInstitution> INSTITUTION_COMPARATOR = (first, second) -> {
        // A null first name sorts after any non-null name and ties with another null name. Two
        // names are compared ignoring case, so the names b, null and A end up in the order A, b,
        // null.
        if (first.getName() == null) {
            return second.getName() == null ? 0 : 1;
        }
        return second.getName() == null ? -1 : first.getName().compareToIgnoreCase(second.getName());
    };

    /**
     * Style class given to every section heading label built in buildContents and
     * buildAddressInformationHeader.
     */
    private static final String MODULE_SUB_TITLE_CLASS = "module-sub-title";

    /**
     * Supplies the wrapper node for a form control. The same helper is asked for a control both
     * when the control is placed in a grid and when it is registered with a FormValidator.
     */
    protected final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();

    /**
     * Drives the translation of every decorated label, tooltip, radio button, converter and
     * validator message in the pane. setRecordLanguage writes it and getRecordLanguage reads it.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

    /**
     * Answers whether the tenant is a physio tenant, which removes the blood group section and the
     * eID and ISI card fields. It also gives the user language, used when no record language is
     * set, and is passed to the calendars and the period pane.
     */
    private final Context context;

    /**
     * Only handed on to the FxPeriodStayPane built in the constructor.
     */
    private final Stage root;

    /**
     * Container holding the profession rows.
     */
    private final VBox professionBox;

    /**
     * Profession hints offered in every profession row.
     */
    private final ObservableList<String> professionHints = FXCollections.observableArrayList();

    /**
     * List of city hints.
     */
    private final List<String> cityHints = new ArrayList<>();
    /**
     * Notified of INSS, address type and period checkbox changes. addListener and removeListener
     * keep the period container's listeners in step with this list.
     */
    private final List<PatientDetailsListener> listeners = new ArrayList<>();
    /**
     * Holds the residence and institute radio buttons, so at most one of them is selected at a
     * time; addressTypeChangeListener turns its selected toggle into listener events.
     */
    private final ToggleGroup addressTypeToggleGroup = new ToggleGroup();
    private final FxPeriodStayPane periodContainer;
    /**
     * The person and domicile address validators are both kept in formValidators, so validate and
     * setAutoValidating reach them in a single loop.
     */
    private final FormValidator<FXPerson> personFormValidator;
    private final FormValidator<FXAddress> domicileAddressFormValidator;
    /**
     * Checks only the INSS field of the person. It is not in formValidators, so validate never
     * runs it; it is checked on its own through validateInss.
     */
    private final FormValidator<FXPerson> inssFormValidator;
    private final List<FormValidator<?>> formValidators;

    /**
     * These three are assigned at the end of the constructor. The birth country listener is
     * attached with the person listeners, and the two domicile country listeners when a domicile
     * address is bound.
     */
    private final ChangeListener<CountryNationality> birthCountryListener;
    private final ChangeListener<CountryNationality> domicileAddressCountryListener;
    private final ChangeListener<String> domicileAddressCountryTextListener;
    /**
     * The Patient object represented by this view.
     */
    private FXPatient model;
    /**
     * Marks the patient dirty whenever the displayed photo changes, for example when the photo
     * binding in bindPersonProperties decodes new bytes.
     */
    private final ChangeListener<Image> patientPhotoChangeListener = (observable, oldValue, newValue) -> setPatientDirty();
    /**
     * Shared by most person and patient controls and by every profession combo. Any change marks
     * the current patient dirty; while no patient is set it does nothing.
     */
    private final InvalidationListener patientInvalidationListener = observable -> setPatientDirty();
    /**
     * Attached to every domicile address control in addDomicileAddressListeners; any change marks
     * the latest domicile address dirty.
     */
    private final InvalidationListener domicileAddressInvalidationListener = observable -> setDomicileAddressDirty();
    /**
     * The person that setModel bound. setModel keeps the previous value so that it can unbind
     * exactly that person before switching to another one.
     */
    private FXPerson person;
    /**
     * The period currently shown in periodContainer; setPeriod unbinds the old period before
     * replacing it.
     */
    private FXPeriod period;
    private AutoFillComboBox<Title> titleCombo;
    private TextField familyName;
    private TextField firstName;
    private TextField callName;
    private ComboBox<Gender> genderCombo;
    private FXCalendar birthDate;
    // Note: this is not the same as patient's Country Nationality !
    private AutoFillComboBox<CountryNationality> birthCountry;

    /**
     * Shows a combo of city hints when the birth country is Belgium and a free text field
     * otherwise, as switched by setBirthCityAndCountry.
     */
    private FXToggleableComboBoxTextField birthCity;
    private TextField inss;
    /**
     * Every edit to the INSS text calls onINSSChange. Only when Identifier.Type.SSIN.of accepts
     * the trimmed text does the listener also mark the patient dirty and pass the identifier's
     * asString form to onValidINSSChange. The caret position is read before those callbacks and
     * set again after them, so the cursor goes back to where the user was typing.
     */
    private final ChangeListener<String> inssChangeListener = (observable, oldValue, newValue) -> {
        listeners.forEach(PatientDetailsListener::onINSSChange);
        Identifier.Type.SSIN.of(newValue.trim()).ifPresent(ssin -> {
            int position = inss.getCaretPosition();
            setPatientDirty();
            listeners.forEach(patientHeaderListener -> patientHeaderListener.onValidINSSChange(ssin.asString()));

            // after changing inss, reposition caret
            inss.selectPositionCaret(position);
        });
    };

    private TextField patientRecordId;

    // Note: this is the country of houseAddress != patient country combo !
    private AutoFillComboBox<CountryNationality> domicileAddressCountry;
    private FXZipCityStackPane domicileAddressZipCity;
    private TextField domicileAddressStreet;
    private TextField domicileAddressStreetNumber;
    private TextField domicileAddressBoxNumber;
    private TextField domicileAddressFixedNumber;
    private TextField domicileAddressCellNumber;
    private TextField domicileAddressFaxNumber;
    private TextField domicileAddressEmail;

    private AutoFillComboBox<CivilStatus> civilStatus;
    private AutoFillComboBox<LookupLanguage> language;
    private AutoFillComboBox<LookupLanguage> recordLanguage;
    private AutoFillComboBox<CountryNationality> nationality;
    private AutoFillComboBox<BloodGroupType> bloodGroupComboBox;
    private TextField bloodGroupSubGroup;
    private ComboBox<RhFactorType> rhFactorComboBox;

    /**
     * Picking UNKNOWN sets the rhesus factor to UNKNOWN and empties the sub group, so no rhesus
     * data remains next to an unknown group. Any other pick leaves both as they are.
     */
    final ChangeListener<? super BloodGroupType> bloodGroupChangeListener = (obs, oldVal, newVal) -> {
        if (newVal == BloodGroupType.UNKNOWN) {
            getRhFactorComboBox().getSelectionModel().select(RhFactorType.UNKNOWN);
            getBloodGroupSubGroupTextField().setText("");
        }
    };
    private FXCalendar deathDate;
    private CheckBox patientDied;

    // always synch archived and death
    private final ChangeListener<Boolean> archivedSelectedListener = (observable, oldValue, newValue) -> {
        // Unchecking archived also unchecks patient died, while checking archived leaves patient
        // died alone. Together with patientDiedSelectedListener this keeps a deceased patient
        // archived.
        if (!newValue)
            patientDied.setSelected(false);
    };
    private CheckBox archived;
    /**
     * Checking patient died enables the death date and checks archived. Unchecking disables the
     * date and sets it to null, and the bidirectional binding in bindPersonProperties writes that
     * null to the person's death date.
     */
    private final ChangeListener<Boolean> patientDiedSelectedListener = (observable, oldValue, newValue) -> {
        if (newValue) { // patient died
            deathDate.setDisable(false);

            // always sync with patient died
            archived.setSelected(true);
        } else {
            deathDate.setDisable(true);
            deathDate.setValue(null);
        }
    };

    /**
     * Checkbox to choose whether a period/address should be saved.
     */
    private CheckBox periodCheckBox;
    private RadioButton addressRadioButton;
    private RadioButton instituteRadioButton;
    /**
     * Turns the selected radio button into onAddressTypeChanged with INSTITUTE or RESIDENCE. When
     * the selection becomes null, no listener is called.
     */
    final ChangeListener<Toggle> addressTypeChangeListener = (observable, oldValue, newValue) -> {
        if (getInstituteRadioButton().equals(newValue)) {
            listeners.forEach(l -> l.onAddressTypeChanged(AddressType.INSTITUTE));
        } else if (getOnAddressRadioButton().equals(newValue)) {
            listeners.forEach(l -> l.onAddressTypeChanged(AddressType.RESIDENCE));
        }
    };
    /**
     * Carries the period's address type back to the radio buttons. Selecting a toggle here also
     * fires addressTypeChangeListener while that listener is registered. Any other address type
     * leaves the selection as it is.
     */
    final ChangeListener<AddressType> addressTypeChangeListenerModel = (observable, oldValue, newValue) -> {
        if (newValue == AddressType.INSTITUTE) {
            addressTypeToggleGroup.selectToggle(getInstituteRadioButton());
        } else if (newValue == AddressType.RESIDENCE) {
            addressTypeToggleGroup.selectToggle(getOnAddressRadioButton());
        }
    };
    private Label periodLabel;

    /**
     * Button for opening google maps. This button is shown when no period is selected.
     */
    private TransparentButton domicileAddressMapsButton;
    /**
     * Runs the same map search as the domicile maps button. It is visible while the period
     * checkbox is checked, and the domicile button is visible in the opposite state.
     */
    private TransparentButton periodAddressMapsButton;

    // eID data
    private ImageView patientPhoto;
    private TextField eidCardNumber;
    private TextField isiCardNumber;
    private Label eidValidityDate;
    private Label eidLastReadoutDate;
    /**
     * Raised only for the duration of setCurrentPeriodAvailable, so checkbox changes made by code
     * skip periodCheckBoxChangeListener.
     */
    private boolean disableListeners;
    /**
     * Runs only for checkbox changes not made through setCurrentPeriodAvailable. It notifies the
     * listeners, then unbinds and rebinds the current period. Both steps reset the checkbox under
     * the disableListeners guard, so this listener doesn't fire again. Trace: the user checks the
     * box, unbindPeriod sets it to false, and bindPeriod sets it back to true only when the period
     * is an institution or residence stay.
     */
    private final ChangeListener<Boolean> periodCheckBoxChangeListener = (observable, oldValue, newValue) -> {
        if (areListenersEnabled()) {
            listeners.forEach(l -> l.onPeriodCheckBoxChange(newValue));
            if (getPeriod() != null) {
                unbindPeriod(getPeriod());
                bindPeriod(getPeriod());
            }
        }
    };
    // a typed card number sets the readout date to now and resets the validity date
    private final InvalidationListener eidCardNumberChangeListener = observable -> {
        // Reads the person through getModel rather than the person field, so a patient must be set
        // while this listener is attached. A blank card number clears the readout date. Both dates
        // feed the labels bound in bindPersonProperties.
        FXPerson person = getModel().getPerson();
        boolean hasCardNumber = !eidCardNumber.getText().isBlank();
        person.setEidLastReadoutDate(hasCardNumber ? new Date() : null);
        person.setEidValidityDate(null);
    };

    /**
     * The order of steps matters. professionBox and periodContainer must exist before
     * buildContents, because the builder methods place them in the grid. The zip/city dirty
     * listener can only be added after buildContents has created domicileAddressZipCity.
     */
    public FXPatientDetailsPane(final Context context, final Stage root) {
        this.context = context;
        this.root = root;

        formValidators = new ArrayList<>();
        // Each validator is decorated to translate its messages with the record language. It
        // checks the ViewGroup and PatientMandatory groups and reports failures in a tooltip on
        // the field.
        domicileAddressFormValidator = I18NControlDecorator.I18N(new FormValidator<>(), this.recordLanguageProperty());
        domicileAddressFormValidator.setValidationGroups(ViewGroup.class, PatientMandatory.class);
        domicileAddressFormValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);
        formValidators.add(domicileAddressFormValidator);

        personFormValidator = I18NControlDecorator.I18N(new FormValidator<>(), this.recordLanguageProperty());
        personFormValidator.setValidationGroups(ViewGroup.class, PatientMandatory.class);
        personFormValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);
        formValidators.add(personFormValidator);

        inssFormValidator = I18NControlDecorator.I18N(new FormValidator<>(), this.recordLanguageProperty());
        inssFormValidator.setValidationGroups(ViewGroup.class, PatientMandatory.class);
        inssFormValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);

        professionBox = new VBox();
        professionBox.setSpacing(FXConstants.PIXELS_10);

        periodContainer = new FxPeriodStayPane(context, root);

        // The content is stretched to the viewport in both directions; buildContents also turns
        // off the horizontal scroll bar.
        setFitToHeight(true);
        setFitToWidth(true);

        setContent(buildContents());
        getStyleClass().add("scrollpane-box");

        // mark the domicile address dirty when the zip/city component gets dirty
        domicileAddressZipCity.zipCityDirtyProperty().addListener((ChangeListener<Boolean>) (observable, oldValue, newValue) -> {
            if (newValue) {
                setDomicileAddressDirty();
            }
        });

        // Attached in addPersonListeners. A new birth country switches the birth city control and
        // updates the person's lookup birth country.
        birthCountryListener = (observable, oldValue, newValue) -> setBirthCityAndCountry(newValue);

        // Shows zip and city combos for Belgium and text fields for any other country. A non-null
        // country clears the address's zip/city, so a zip/city picked for the previous country
        // isn't kept, and then stores the country on the address. A null country only switches the
        // display.
        domicileAddressCountryListener = (observable, oldValue, newValue) -> {
            showDomicileAddressComboBoxes(CountryUtils.isBelgium(newValue));
            FXAddress domicileAddress = getDomicileAddress();

            if (newValue != null) {
                domicileAddress.zipCityProperty().setValue(null);
                domicileAddress.setLocalizedCountry(newValue);
            }
        };

        // Matches the typed country text by description in the record language, or in the user
        // language when no record language is set. A match selects that country, which triggers
        // domicileAddressCountryListener through the value property. No match calls that listener
        // directly with null, so only the zip/city display is refreshed and the address stays as
        // it is.
        domicileAddressCountryTextListener = (observable, oldValue, newValue) -> {
            Language recordLanguage = getRecordLanguage();
            Language language;

            if (recordLanguage == null) {
                language = context.getUserLanguage();
            } else {
                language = recordLanguage;
            }

            CountryNationality country = CountryUtils.getCountryByDescription(domicileAddressCountry.getItems(), newValue, language);

            if (country != null) {
                domicileAddressCountry.setValue(country);
            } else {
                domicileAddressCountryListener.changed(domicileAddressCountry.valueProperty(), null, null);
            }
        };

    }

    /**
     * Only ever adds. Every non-empty row value missing from the person's professions becomes a
     * new FXPersonProfession. Rows created by the add button wrap a profession that isn't in the
     * person's list, so their values reach the model only through this method. Example: the model
     * holds Nurse and the rows show Nurse, Baker and an empty value; only Baker is added.
     */
    public void addProfessionsToModel() {
        List<FXPersonProfession> professions = getModel().getPerson().getProfessions();
        Set<String> profStrings = new HashSet<>(professions.size());
        for (FXPersonProfession profession : professions) {
            profStrings.add(profession.getValue());
        }

        for (Node professionRow : professionBox.getChildren()) {
            // Relies on the row layout built by addProfessionRow: each row is an HBox whose first
            // child is the profession combo.
            String profession = (String) ((AutoFillComboBox<?>) ((HBox) professionRow).getChildren().get(0)).getValue();
            if (!StringUtils.isEmpty(profession) && !profStrings.contains(profession)) {
                FXPersonProfession prof = new FXPersonProfession();
                prof.setValue(profession);
                professions.add(prof);
            }
        }
    }

    /**
     * Returns the Patient object currently represented by this view.
     */
    public FXPatient getModel() {
        return model;
    }

    /**
     * Can be called with a null patient.
     */
    public void setModel(final FXPatient patient) {
        // Unbinding uses the old model's person and latest domicile address, then removes the
        // period visibility bindings and the change highlights. The new patient is then bound in
        // the same order. A null patient leaves model and person null and the person and patient
        // controls cleared by the unbind steps.
        FXPatient oldModel = model;
        FXPerson oldPersonModel = person;

        // Unbind properties on old model
        if (oldModel != null) {
            unbindPatient(oldModel);
            unbindPerson(oldPersonModel);
            unbindDomicileAddress(FXAddressUtility.getLatestDomicileAddress(oldPersonModel.getAddresses()));
            unbindPeriodVisibilities();
            resetStyles();
        }

        model = patient;
        person = patient != null ? patient.getPerson() : null;
        // Bind properties to new model
        if (patient != null) {
            bindPatient(patient);
            bindPerson(person);
            bindDomicileAddress(FXAddressUtility.getLatestDomicileAddress(person.getAddresses()));
            bindPeriodVisibilities();
        }
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    /**
     * Setting the property relabels every decorated control at once. Outside physio tenants, each
     * call also refills the blood group and rhesus items, ordered by EnumComparator.
     */
    public void setRecordLanguage(final Language recordLanguage) {
        recordLanguageProperty.set(recordLanguage);
        if (!context.isPhysioTenant()) {
            getBloodGroupComboBox().getItems().setAll(Stream.of(BloodGroupType.values())
                    .sorted(EnumComparator.getInstance())
                    .collect(Collectors.toList()));
            getRhFactorComboBox().getItems().setAll(Stream.of(RhFactorType.values())
                    .sorted(EnumComparator.getInstance())
                    .collect(Collectors.toList()));
        }
    }

    /**
     * Controls whether all FXPatientDetailsPane {@link FormValidator}s automatically validate when the associated model is changed.
     *
     * @param validate Whether this {@link FormValidator} should automatically trigger when the associated model is changed
     */
    public void setAutoValidating(final boolean validate) {
        for (FormValidator<?> currentValidator : formValidators) {
            currentValidator.setAutoValidating(validate);
        }

        // The INSS validator is switched separately because formValidators doesn't hold it.
        inssFormValidator.setAutoValidating(validate);
    }

    /**
     * Uses &= rather than a short-circuit test, so every validator runs and marks its fields even
     * after one has failed. The period pane is validated only while a period is set. Example: the
     * person fails, the address passes and there is no period; the result is false and the
     * person's errors are shown.
     */
    public boolean validate() {
        boolean completeValidate = true;

        for (FormValidator<?> currentValidator : formValidators) {
            boolean currentValidate = currentValidator.validate();
            completeValidate &= currentValidate;
        }

        if (getPeriod() != null) {
            completeValidate &= validatePeriod();
        }

        return completeValidate;
    }

    /**
     * Checks only the INSS field, through the validator that bindPerson bound to the person.
     */
    public boolean validateInss() {
        return inssFormValidator.validate();
    }

    /**
     * Looked up from the current person's addresses on every call, so it follows changes to the
     * address list. It is null while no patient is set.
     */
    public FXAddress getDomicileAddress() {
        return getModel() != null ? FXAddressUtility.getLatestDomicileAddress(getModel().getPerson().getAddresses()) : null;
    }

    /**
     * Merges externally read person data into the current patient, so a patient must be set.
     * Patient listeners and bindings are removed for the merge and restored at the end. The person
     * stays bound, so each person setter shows in the form at once. Most fields are overwritten
     * only when the incoming value is non-blank and different, and with indicateChanges each
     * overwritten field gets the external change style. The patient is marked dirty even when
     * nothing differed.
     */
    public void updateFromPerson(final FXPerson updatedPerson, final boolean indicateChanges) {
        if (updatedPerson == null) {
            return;
        }

        FXPatient patient = getModel();
        unbindPatient(patient);

        FXPerson person = patient.getPerson();

        // A blank incoming INSS never erases the stored one.
        String externalINSS = updatedPerson.getInss();
        if (StringUtils.isNotBlank(externalINSS) && !externalINSS.equals(person.getInss())) {
            person.setInss(externalINSS);
            if (indicateChanges) {
                setChangedStyle(PropertyChange.EXTERNAL, inss);
            }
        }

        // The card number is compared in upper case, so a stored ABC1 and an incoming abc1 count
        // as no change. Unlike most fields, a blank incoming number clears a stored one.
        String eidCardNumber = updatedPerson.getEidCardNumber();
        if (StringUtils.isNotBlank(eidCardNumber)) {
            String processedCardNumber = eidCardNumber.toUpperCase();
            if (!processedCardNumber.equals(person.getEidCardNumber())) {
                person.setEidCardNumber(processedCardNumber);
                if (indicateChanges) {
                    setChangedStyle(PropertyChange.EXTERNAL, this.eidCardNumber);
                }
            }
        } else if (StringUtils.isNotBlank(person.getEidCardNumber())) {
            person.setEidCardNumber(null);
            if (indicateChanges) {
                setChangedStyle(PropertyChange.EXTERNAL, this.eidCardNumber);
            }
        }

        // The dates are copied as given, null included. A changed card number above updates the
        // bound card number field, and its eidCardNumberChangeListener stamps a readout date and
        // clears the validity date. Assigning both dates afterwards keeps the incoming values.
        Date eidValidityDate = updatedPerson.getEidValidityDate();
        person.setEidValidityDate(eidValidityDate);

        Date eidLastReadoutDate = updatedPerson.getEidLastReadoutDate();
        person.setEidLastReadoutDate(eidLastReadoutDate);

        // The chip number is copied as given, null included.
        String eidChipNumber = updatedPerson.getEIDChipNumber();
        person.setEIDChipNumber(eidChipNumber);

        String isiPlusCardNumber = updatedPerson.getPlusIsiCardNumber();
        // Compared with StringUtils.equals, so a null incoming number clears a stored one.
        if (!StringUtils.equals(person.getPlusIsiCardNumber(), isiPlusCardNumber)) {
            person.setPlusIsiCardNumber(isiPlusCardNumber);
            if (indicateChanges) {
                setChangedStyle(PropertyChange.EXTERNAL, isiCardNumber);
            }
        }

        Gender externalGender = updatedPerson.getGender();
        // A null incoming gender keeps the stored one.
        if (externalGender != null && !externalGender.equals(person.getGender())) {
            person.setGender(externalGender);
            if (indicateChanges) {
                setChangedStyle(PropertyChange.EXTERNAL, genderCombo);
            }
        }

        String externalNationality = updatedPerson.getNationality();
        if (StringUtils.isNotBlank(externalNationality) && !externalNationality.equals(person.getNationality())) {
            // The lookup nationality is copied along with the code, because the nationality combo
            // is bound to the lookup and not to the code.
            person.setNationality(externalNationality);
            person.setLookupNationality(updatedPerson.getLookupNationality());
            if (indicateChanges) {
                setChangedStyle(PropertyChange.EXTERNAL, nationality);
            }
        }

        LocalDate externalBirthDate = updatedPerson.getBirthDate();
        if (externalBirthDate != null && !externalBirthDate.equals(person.getBirthDate())) {
            // The birth date mask is copied together with the date, because the calendar's date
            // format is bound to the mask.
            person.setBirthDate(externalBirthDate);
            person.setBirthDateMask(updatedPerson.getBirthDateMask());
            if (indicateChanges) {
                setChangedStyle(PropertyChange.EXTERNAL, birthDate);
            }
        }

        String externalBirthCountry = updatedPerson.getBirthCountry();
        if (StringUtils.isNotBlank(externalBirthCountry) && !externalBirthCountry.equals(person.getBirthCountry())) {
            // The country goes through the combo rather than the person. It is found by ISO2 code
            // among the combo items, and birthCountryListener then stores it on the person and
            // switches the birth city control. A code with no matching item clears the combo.
            birthCountry.setValue(getBirthCountryByCode(externalBirthCountry));
            if (indicateChanges) {
                setChangedStyle(PropertyChange.EXTERNAL, birthCountry);
            }
        }

        String externalBirthPlace = updatedPerson.getBirthPlace();
        if (StringUtils.isNotBlank(externalBirthPlace) && !externalBirthPlace.equals(person.getBirthPlace())) {
            person.setBirthPlace(externalBirthPlace);
            if (indicateChanges) {
                setChangedStyle(PropertyChange.EXTERNAL, birthCity);
            }
        }

        String externalFirstName = updatedPerson.getFirstName();
        if (StringUtils.isNotBlank(externalFirstName) && !externalFirstName.equals(person.getFirstName())) {
            person.setFirstName(externalFirstName);
            if (indicateChanges) {
                setChangedStyle(PropertyChange.EXTERNAL, firstName);
            }
        }

        String eidLastName = updatedPerson.getLastName();
        if (StringUtils.isNotBlank(eidLastName) && !eidLastName.equals(person.getLastName())) {
            person.setLastName(eidLastName);
            if (indicateChanges) {
                setChangedStyle(PropertyChange.EXTERNAL, familyName);
            }
        }

        // Photos are compared by content with Arrays.equals, and a null incoming photo keeps the
        // stored one. A new photo reaches the image view through the photo binding.
        byte[] eidPhoto = updatedPerson.getPhoto();
        if (eidPhoto != null && !Arrays.equals(eidPhoto, person.getPhoto())) {
            person.setPhoto(eidPhoto);
            if (indicateChanges) {
                setChangedStyle(PropertyChange.EXTERNAL, patientPhoto);
            }
        }

        byte[] eidPhotoDigest = updatedPerson.getPhotoDigest();
        // The digest is copied whenever it is present, even when the photo itself was equal.
        if (eidPhotoDigest != null) {
            person.setPhotoDigest(eidPhotoDigest);
        }

        Date externalDeathDate = updatedPerson.getDeathDate();
        // A death date marks the person deceased and the patient archived. Archived is set
        // directly because patientDiedSelectedListener, which normally checks archived, is
        // detached while the patient is unbound. A null death date never clears an existing one.
        if (externalDeathDate != null) {
            person.setDeceased(true); // by convention
            person.setDeathDate(externalDeathDate);
            patient.setArchived(true); // by convention
        }

        // Mark patient dirty
        patient.setDirty(true);

        // Rebinding pushes the patient's values, archived included, back into the controls and
        // reattaches the patient listeners.
        bindPatient(patient);
    }

    /**
     * Merges an externally read address into the current domicile address, which must exist. There
     * is no unbinding here: values set on the address reach the bound fields, whose listeners mark
     * the address dirty. A change to country, zip/city, street or number sets addressChanged,
     * which lets the box number be replaced even by a blank value. Email and phone numbers are
     * overwritten only by non-blank values, and the fax number is not touched.
     */
    public void updateFromDomicile(final FXAddress updatedDomicile, final boolean indicateChanges) {
        if (updatedDomicile == null) {
            return;
        }

        boolean addressChanged = false;

        FXAddress domicileAddress = getDomicileAddress();

        String externalAddressCountry = updatedDomicile.getCountry();
        // Selecting the matching country fires domicileAddressCountryListener, which clears the
        // address's zip/city when a country is found.
        if (StringUtils.isNotEmpty(externalAddressCountry) && !externalAddressCountry.equals(domicileAddress.getCountry())) {
            // country code to localized country
            domicileAddressCountry.setValue(CountryUtils.getCountryByCode(domicileAddressCountry.getItems(), externalAddressCountry));
            addressChanged = true;
            if (indicateChanges) {
                setChangedStyle(PropertyChange.EXTERNAL, domicileAddressCountry);
            }
        }

        ZipCity externalAddressZipCity = updatedDomicile.getZipCity();
        // existingZipCity is read after the country step. After a country change it is therefore
        // null, and the zip/city is always rewritten below.
        ZipCity existingZipCity = domicileAddress.getZipCity();

        // only update if there is no zip city yet or if the zip or the city differs
        boolean zipNotEqual = externalAddressZipCity != null && existingZipCity != null && StringUtils.isNotBlank(externalAddressZipCity.getZip()) && !StringUtils.equals(existingZipCity.getZip(), externalAddressZipCity.getZip());
        boolean cityNotEqual = externalAddressZipCity != null && existingZipCity != null && StringUtils.isNotBlank(externalAddressZipCity.getCity()) && !StringUtils.equals(existingZipCity.getCity(), externalAddressZipCity.getCity());

        // Example: a stored 1000 Brussel and an incoming 1000 Bruxelles differ in city, so the
        // zip/city is replaced. An incoming null zip/city never replaces a stored one, but when
        // nothing is stored the incoming value is set even if it is null.
        if (existingZipCity == null || zipNotEqual || cityNotEqual) {
            // setForceComboBoxesChange is switched on only for this update and off again at the
            // end of the block.
            domicileAddressZipCity.setForceComboBoxesChange(true);

            // set the municipality and zip
            domicileAddress.setMunicipality(updatedDomicile.getMunicipality());
            domicileAddress.setZip(updatedDomicile.getZip());

            // set new zip city
            domicileAddress.setZipCity(externalAddressZipCity);

            addressChanged = true;
            if (indicateChanges) {
                setChangedStyle(PropertyChange.EXTERNAL, domicileAddressZipCity);
            }
            domicileAddressZipCity.setForceComboBoxesChange(false);
        }

        String externalAddressStreet = updatedDomicile.getStreet();
        if (StringUtils.isNotBlank(externalAddressStreet) && !StringUtils.equals(externalAddressStreet, domicileAddress.getStreet())) {
            domicileAddress.setStreet(externalAddressStreet);
            addressChanged = true;
            if (indicateChanges) {
                setChangedStyle(PropertyChange.EXTERNAL, domicileAddressStreet);
            }
        }

        String externalAddressStreetNumber = updatedDomicile.getNumber();
        if (StringUtils.isNotBlank(externalAddressStreetNumber) && !StringUtils.equals(externalAddressStreetNumber, domicileAddress.getNumber())) {
            domicileAddress.setNumber(externalAddressStreetNumber);
            addressChanged = true;
            if (indicateChanges) {
                setChangedStyle(PropertyChange.EXTERNAL, domicileAddressStreetNumber);
            }
        }

        String externalAddressBoxNumber = updatedDomicile.getBox();
        // Example: the street changed, the incoming box is null and the stored box is 2.
        // addressChanged makes the stored box be cleared, so it isn't carried over from the
        // previous address.
        if ((StringUtils.isNotBlank(externalAddressBoxNumber) || (addressChanged)) && !StringUtils.equals(externalAddressBoxNumber, domicileAddress.getBox())) {
            domicileAddress.setBox(externalAddressBoxNumber);
            if (indicateChanges) {
                setChangedStyle(PropertyChange.EXTERNAL, domicileAddressBoxNumber);
            }
        }

        String externalAddressEmail = updatedDomicile.getEmail();
        if (StringUtils.isNotBlank(externalAddressEmail) && !StringUtils.equals(externalAddressEmail, domicileAddress.getEmail())) {
            domicileAddress.setEmail(externalAddressEmail);
            if (indicateChanges) {
                setChangedStyle(PropertyChange.EXTERNAL, domicileAddressEmail);
            }
        }

        String externalCellPhoneNumber = updatedDomicile.getCellPhoneNumber();
        if (StringUtils.isNotBlank(externalCellPhoneNumber) && !StringUtils.equals(externalCellPhoneNumber, domicileAddress.getCellPhoneNumber())) {
            domicileAddress.setCellPhoneNumber(externalCellPhoneNumber);
            if (indicateChanges) {
                setChangedStyle(PropertyChange.EXTERNAL, domicileAddressCellNumber);
            }
        }

        String externalFixedNumber = updatedDomicile.getFixedNumber();
        if (StringUtils.isNotBlank(externalFixedNumber) && !StringUtils.equals(externalFixedNumber, domicileAddress.getFixedNumber())) {
            domicileAddress.setFixedNumber(externalFixedNumber);
            if (indicateChanges) {
                setChangedStyle(PropertyChange.EXTERNAL, domicileAddressFixedNumber);
            }
        }
    }

    /**
     * Focuses the title combo box.
     */
    public void focusOnTitle() {
        // The focus request is queued with Platform.runLater, so it runs after the current event
        // handling on the FX thread has finished.
        Platform.runLater(() -> titleCombo.requestFocus());
    }

    public void addCivilStatusHints(final List<CivilStatus> civilStatuses) {
        civilStatus.setRecords(civilStatuses);
    }

    /**
     * The domicile zip/city control gets the list as given, null included. Only a non-null list
     * rebuilds cityHints, which are the birth city choices for Belgium, and reaches the period
     * pane. Each entry adds its city name, so a city with several zips appears several times.
     */
    public void addZipCityHints(final List<ZipCity> zipCities) {
        domicileAddressZipCity.setItems(zipCities);

        // Update UI @ period
        if (zipCities != null) {
            cityHints.clear();

            for (ZipCity zipCity : zipCities) {
                cityHints.add(zipCity.getCity());
            }

            periodContainer.addZipCityHints(zipCities);
        }
    }

    public void addLanguageHints(final List<LookupLanguage> languages) {
        language.setRecords(languages);
    }

    public void addRecordLanguageHints(final List<LookupLanguage> recordLanguages) {
        recordLanguage.setRecords(recordLanguages);
    }

    /**
     * The nationalities also feed the period pane.
     */
    public void addNationalityHints(final List<CountryNationality> nationalities) {
        nationality.setRecords(nationalities);

        periodContainer.addNationalityHints(nationalities);
    }

    /**
     * Replaces the shared hint list used by rows created later and pushes the same list into every
     * existing row's combo. The cast relies on the combo being the first child of each row.
     */
    public void addProfessionHints(final List<String> professions) {
        professionHints.setAll(professions);

        List<Node> professionBoxRows = professionBox.getChildren();

        for (Node row : professionBoxRows) {
            HBox actualRow = (HBox) row;
            List<Node> professionRowButtons = actualRow.getChildren();

            @SuppressWarnings("unchecked")
            AutoFillComboBox<String> professionCombo = (AutoFillComboBox<String>) professionRowButtons.get(0);
            professionCombo.setRecords(professions);
        }
    }

    /**
     * The domicile address bindings and the birth country's dirty listener are removed first. The
     * values are then chosen again by stored country code and the listeners restored, so the
     * refresh marks neither the patient nor the address dirty. birthCountryListener stays
     * attached, so choosing the birth country again also updates the birth city control.
     */
    public void addCountryHints(final List<CountryNationality> countries) {
        FXAddress domicileAddress = getDomicileAddress();

        // Remove listeners for synchronized changes
        if (domicileAddress != null) {
            unbindDomicileAddress(domicileAddress);
        }
        birthCountry.valueProperty().removeListener(patientInvalidationListener);

        birthCountry.setRecords(countries);
        domicileAddressCountry.setRecords(countries);

        FXPatient patient = getModel();
        if (patient != null) {
            birthCountry.setValue(CountryUtils.getCountryByCode(countries, patient.getPerson().getBirthCountry()));
            // Without a patient the dirty listener is not added back here; addPersonListeners adds
            // it on the next bind.
            birthCountry.valueProperty().addListener(patientInvalidationListener);
            birthCity.showComboBox(CountryUtils.isBelgium(birthCountry.valueProperty().get()));
        }

        // Synchronize changes
        if (domicileAddress != null) {
            domicileAddressCountry.setValue(CountryUtils.getCountryByCode(countries, domicileAddress.getCountry()));
            bindDomicileAddress(domicileAddress);
        }

    }

    public void addTitleHints(final List<Title> titles) {
        titleCombo.setRecords(titles);
    }

    /**
     * The listener is also registered on the period pane, so it receives period events from there
     * as well.
     */
    public void addListener(final PatientDetailsListener listener) {
        listeners.add(listener);
        periodContainer.addListener(listener);
    }

    public void removeListener(final PatientDetailsListener listener) {
        listeners.remove(listener);
        periodContainer.removeListener(listener);
    }

    /**
     * Hides the birth date and death date calendar popups.
     */
    public void hideCalendarPopups() {
        if (birthDate != null) {
            birthDate.hidePopup();
        }

        if (deathDate != null) {
            deathDate.hidePopup();
        }

    }

    /**
     * Sorts the caller's list in place, so the list must be modifiable, then hands an observable
     * copy to the period pane.
     */
    public void setInstitutions(final List<FXInstitution> institutions) {
        institutions.sort(INSTITUTION_COMPARATOR);
        this.periodContainer.setInstitutions(FXCollections.observableArrayList(institutions));
    }

    protected FXPeriod getPeriod() {
        return period;
    }

    /**
     * The period pane receives the new period even when it is null. Only a non-null period is
     * bound to the checkbox and radio buttons.
     */
    protected void setPeriod(final FXPeriod period) {
        if (getPeriod() != null) {
            FXPeriod oldPeriod = getPeriod();
            unbindPeriod(oldPeriod);
        }

        this.period = period;

        periodContainer.setModel(period);

        if (period != null) {
            bindPeriod(period);
        }
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    protected void setDateError() {
        periodContainer.setErrorDatesOverlapping();
    }

    /**
     * Changes the checkbox from code with disableListeners raised, so periodCheckBoxChangeListener
     * neither notifies listeners nor rebinds the period. The visibility bindings still follow the
     * new state.
     */
    protected void setCurrentPeriodAvailable(final boolean b) {
        disableListeners = true;
        this.getPeriodCheckBox().setSelected(b);
        disableListeners = false;
    }

    protected FXPerson getPerson() {
        return person;
    }

    protected boolean areListenersEnabled() {
        return !disableListeners;
    }

    /**
     * Lays out a two-column grid of six rows. Headings sit in rows 0, 2 and 4 and their sections
     * in rows 1, 3 and 5. The additional info section spans rows 3 to 5 of the right column.
     * Physio tenants get no blood group heading or section.
     */
    private Node buildContents() {
        GridPane gridPane = new GridPane();

        gridPane.setVgap(FXConstants.PIXELS_10);
        gridPane.setHgap(FXConstants.PIXELS_10);
        autosize();

        getStyleClass().add("patient-details-form");
        gridPane.setPadding(new Insets(10));

        // Each column takes half of the width.
        ColumnConstraints column1 = new ColumnConstraints();
        column1.setPercentWidth(50);
        ColumnConstraints column2 = new ColumnConstraints();
        column2.setPercentWidth(50);
        gridPane.getColumnConstraints()
                .addAll(column1, column2);

        RowConstraints row1 = new RowConstraints();
        row1.setMinHeight(FXConstants.PIXELS_19);
        RowConstraints row2 = new RowConstraints();
        RowConstraints row3 = new RowConstraints();
        RowConstraints row4 = new RowConstraints();
        row4.setMinHeight(FXConstants.PIXELS_240);
        RowConstraints row5 = new RowConstraints();
        RowConstraints row6 = new RowConstraints();
        row6.setFillHeight(true);

        gridPane.getRowConstraints()
                .addAll(row1, row2, row3, row4, row5, row6);

        // Title - personal
        Label labelPersonalInfo = I18NControlDecorator.I18N(new Label(), "patientDetailsView.title.personalInfo", recordLanguageProperty());
        labelPersonalInfo.getStyleClass().add(MODULE_SUB_TITLE_CLASS);

        gridPane.add(labelPersonalInfo, 0, 0);

        // Title - address
        gridPane.add(buildAddressInformationHeader(), 1, 0);

        // Data - personal
        gridPane.add(buildPersonalInfoPane(), 0, 1);

        // Data  - address
        gridPane.add(buildAddressInfoPane(), 1, 1);

        // Title - contact
        Label labelContactInfo = I18NControlDecorator.I18N(new Label(), "patientDetailsView.title.contactInfo", recordLanguageProperty());
        labelContactInfo.getStyleClass().add(MODULE_SUB_TITLE_CLASS);
        gridPane.add(labelContactInfo, 0, 2);

        // Title - additional
        Label labelAdditionalInfo = I18NControlDecorator.I18N(new Label(), "patientDetailsView.title.additionalInfo", recordLanguageProperty());
        labelAdditionalInfo.getStyleClass().add(MODULE_SUB_TITLE_CLASS);
        gridPane.add(labelAdditionalInfo, 1, 2);

        // Data - contact
        gridPane.add(buildContactInfoPane(), 0, 3);

        // Data - additional
        gridPane.add(buildAdditionalInfoPane(), 1, 3, 1, 3);

        // Title - EMD
        Label labelEMDInfo = I18NControlDecorator.I18N(new Label(), "patientDetailsView.title.EMDInfo", recordLanguageProperty());
        labelEMDInfo.getStyleClass().add(MODULE_SUB_TITLE_CLASS);
        gridPane.add(labelEMDInfo, 0, 4);

        // Title - blood group
        if (!context.isPhysioTenant()) {
            Label labelBloodGroup = I18NControlDecorator.I18N(new Label(), "patientdetails.bloodgroup.title", recordLanguageProperty());
            labelBloodGroup.getStyleClass().add(MODULE_SUB_TITLE_CLASS);
            gridPane.add(labelBloodGroup, 1, 4);
        }

        // Data - EMD
        gridPane.add(buildEMDInfoPane(), 0, 5);

        // Data - blood group
        if (!context.isPhysioTenant()) {
            gridPane.add(buildBloodGroupPane(), 1, 5);
        }

        setHbarPolicy(ScrollBarPolicy.NEVER);

        return gridPane;
    }

    /**
     * Builds the address information header with a button to open google maps.
     *
     * @return the address information header
     */
    private Node buildAddressInformationHeader() {
        GridPane pane = new GridPane();

        // The heading takes 80 percent of the width and the maps button the remaining 20.
        ColumnConstraints column1 = new ColumnConstraints();
        column1.setPercentWidth(80);
        ColumnConstraints column2 = new ColumnConstraints();
        column2.setPercentWidth(20);
        column2.setHalignment(HPos.LEFT);
        pane.getColumnConstraints()
                .addAll(column1, column2);

        Label labelAddressInfo = I18NControlDecorator.I18N(new Label(), "patientDetailsView.title.addressInfo", recordLanguageProperty());
        labelAddressInfo.getStyleClass().add(MODULE_SUB_TITLE_CLASS);
        pane.add(labelAddressInfo, 0, 0);
        pane.add(getDomicileAddressMapsButton(), 1, 0);

        return pane;
    }

    /**
     * Builds the map search text. While the period checkbox is checked, the text starts with the
     * period's address for a residence stay, or else with the first address of the period's
     * institution. It then appends the person's latest residence address or, failing that, the
     * latest domicile address, each only when isTransient is false. The whole text is URL-encoded
     * in UTF-8, so Street 5 , 1000 City , BE becomes Street+5+%2C+1000+City+%2C+BE+.
     */
    private String buildGoogleAddressParamString() {
        StringBuilder sb = new StringBuilder();

        FXAddress residenceAddress = getResidenceAddress();
        FXAddress domicileAddress = getDomicileAddress();

        // we give focus to residence period when period visible and residence type
        if (getPeriodCheckBox().isSelected()) {
            FXPeriod period = getPeriod();
            if (period.getAddressType() == AddressType.RESIDENCE && period.getAddress() != null) {
                buildAddressStringFromPeriodAddress(period.getAddress(), sb);
            } else if (CollectionUtils.isNotEmpty(period.getInstitution().getAddresses())) {
                // Visualize the first institutional address when selecting an institutional period
                FXAddress institutionaddress = period.getInstitution().getAddresses().iterator().next();
                if (institutionaddress != null) {
                    buildAddressStringFromPeriodAddress(institutionaddress, sb);
                }
            }
        }

        // then the personal residence address, or else the domicile address
        if (residenceAddress != null && !residenceAddress.isTransient()) {
            buildAddressString(residenceAddress, sb);
        } else {
            if (domicileAddress != null && !domicileAddress.isTransient()) {
                buildAddressString(domicileAddress, sb);
            }
        }

        // encode url string
        String url = sb.toString();
        return URLEncoder.encode(url, StandardCharsets.UTF_8);
    }

    /**
     * Period and institution addresses take zip and city from their ZipCity object, and skip both
     * when that object is null. Blank parts are skipped, but both comma separators are always
     * written.
     */
    private void buildAddressStringFromPeriodAddress(final FXAddress address, final StringBuilder sb) {
        append(address.getStreet(), sb);
        append(address.getNumber(), sb);
        append(address.getBox(), sb);
        sb.append(",")
                .append(" ");

        if (address.getZipCity() != null) {
            if (StringUtils.isNotEmpty(address.getZipCity()
                    .getZip())) {
                append(address.getZipCity()
                        .getZip(), sb);
            }
            if (StringUtils.isNotEmpty(address.getZipCity()
                    .getCity())) {
                append(address.getZipCity()
                        .getCity(), sb);
            }
        }
        sb.append(",")
                .append(" ");
        append(address.getCountry(), sb);
    }

    /**
     * Personal addresses use the plain zip and municipality fields instead of the ZipCity object.
     * Example: street Street, number 5, no box, zip 1000, municipality City and country BE give
     * Street 5 , 1000 City , BE followed by a space.
     */
    private void buildAddressString(final FXAddress address, final StringBuilder sb) {
        append(address.getStreet(), sb);
        append(address.getNumber(), sb);
        append(address.getBox(), sb);
        sb.append(",")
                .append(" ");
        append(address.getZip(), sb);
        append(address.getMunicipality(), sb);
        sb.append(",")
                .append(" ");
        append(address.getCountry(), sb);
    }

    /**
     * Blank text adds nothing. Any other text is followed by one space, which is why every part
     * ends with a space.
     */
    private void append(final String text, final StringBuilder sb) {
        if (StringUtils.isNotBlank(text)) {
            sb.append(text)
                    .append(" ");
        }
    }

    /**
     * Builds the personal data grid and creates its controls. The title, family name, first name
     * and birth city widths follow the call name field, whose row leaves the third column free for
     * the photo that spans rows 3 to 5. From row 9 on, the rows depend on the tenant: physio
     * tenants get no eID card or ISI card fields, so the record number moves up to row 11.
     */
    private Node buildPersonalInfoPane() {
        GridPane pane = new GridPane();

        pane.setVgap(FXConstants.PIXELS_10);
        pane.setHgap(FXConstants.PIXELS_5);

        ColumnConstraints column1 = new ColumnConstraints();
        column1.setPercentWidth(45);
        column1.setHalignment(HPos.RIGHT);
        ColumnConstraints column2 = new ColumnConstraints();
        column2.setPercentWidth(45);
        ColumnConstraints column3 = new ColumnConstraints();
        column3.setPercentWidth(20);
        pane.getColumnConstraints()
                .addAll(column1, column2, column3);

        pane.setPadding(new Insets(5));

        // Create Form Input Fields
        titleCombo = buildAutoFillComboBox();
        titleCombo.setConverter(new NullSafeStringConverter<>(LookupEntityUtils.buildEditableDescriptionLookupEntityStringConverter(titleCombo, recordLanguageProperty(), Title.class)));

        familyName = buildTextField();
        familyName.setId("familyName");

        firstName = buildTextField();
        firstName.setId("firstname_textfield");

        callName = buildTextField();
        familyName.prefWidthProperty()
                .bind((callName.widthProperty()));
        firstName.prefWidthProperty()
                .bind((callName.widthProperty()));
        titleCombo.prefWidthProperty()
                .bind((callName.widthProperty()));

        patientPhoto = new ImageView();

        genderCombo = new ComboBox<>();
        genderCombo.setId("gender");
        ObservableList<Gender> genderList = FXCollections.observableArrayList(Gender.values());

        // Cells show each gender through the I18N decorator, so their text follows the record
        // language. An emptied cell unbinds that text before the base class clears it, so a reused
        // cell stops following its last item.
        Callback<ListView<Gender>, ListCell<Gender>> cellFactory = listView -> {
            return new ListCellBase<>() {
                @Override
                public void updateEmpty() {
                    textProperty().unbind();

                    super.updateEmpty();
                }

                @Override
                public void updateNonEmpty(final Gender item) {
                    I18NControlDecorator.I18N(this, item, recordLanguageProperty());
                    setId("item");
                }
            };
        };

        // The button cell comes from the same factory, so the closed combo also shows the
        // translated text.
        genderCombo.setButtonCell(cellFactory.call(null));
        genderCombo.setCellFactory(cellFactory);
        genderCombo.setItems(genderList);
        // select the gender whose translated name starts with the typed letter
        genderCombo.setOnKeyReleased(keyEvent -> {
            // Each gender's translated label is cut to its first character and turned into a
            // KeyCode. Every gender whose code equals the released letter is selected in turn, so
            // when two genders match, the later one in Gender.values order stays selected.
            if (keyEvent.getCode()
                    .isLetterKey()) {
                genderList.forEach(g -> {
                    KeyCode genderKeyCode = KeyCode.getKeyCode(I18NUtility.getMessageForLanguage(g, getRecordLanguage())
                            .substring(0, 1));
                    if (keyEvent.getCode()
                            .equals(genderKeyCode)) {
                        genderCombo.getSelectionModel()
                                .select(g);
                    }
                });
            }
        });

        // Calendar field built with width 100 and decorated with the context and record language.
        // Its default format is the DDMMYYYY mask, and once a person is bound the format follows
        // that person's birth date mask.
        birthDate = I18NControlDecorator.I18N(FXApplicationUtility.buildCalenderField(100d), context, recordLanguageProperty());
        birthDate.getTextField()
                .setMinHeight(FXConstants.PIXELS_22);
        birthDate.getTextField()
                .setMaxHeight(FXConstants.PIXELS_22);
        birthDate.setId("birthDate");
        birthDate.setDateFormatToday(DateMaskEnum.DDMMYYYY.getDateMask());

        birthCountry = buildAutoFillComboBox();
        // Accepts countries that are not in the list, unlike the domicile country combo, which
        // takes only listed items.
        birthCountry.setOnlyAllowPredefinedItems(false);
        birthCountry.setConverter(new NullSafeStringConverter<>(CountryUtils.newStringConverter(birthCountry, recordLanguageProperty(), context.getUserLanguage())));
        birthCity = new FXToggleableComboBoxTextField();
        birthCity.prefWidthProperty()
                .bind((callName.widthProperty()));
        birthCity.setForceComboBoxesChange(true);

        inss = buildTextField();

        eidCardNumber = new TextField();
        // Every edit passes through filterEIDCardNumber before it reaches the text.
        eidCardNumber.setTextFormatter(new TextFormatter<>(FXTextFormattingFilters::filterEIDCardNumber));

        eidLastReadoutDate = new Label();
        eidValidityDate = new Label();
        // Double.NEGATIVE_INFINITY equals Region.USE_PREF_SIZE, so the label's minimum width is
        // its preferred width and the date text isn't cut off.
        eidValidityDate.setMinWidth(Double.NEGATIVE_INFINITY);

        isiCardNumber = buildTextField();

        patientRecordId = buildTextField();

        // Create Form Labels and add the form fields through the form field container helper
        pane.add(I18NControlDecorator.I18N(new Label(), "patientDetailsView.title", recordLanguageProperty()), 0, 0);
        // Full-width fields span the second and third columns.
        pane.add(formFieldContainerHelper.get(titleCombo), 1, 0, 2, 1);

        pane.add(I18NControlDecorator.I18N(new Label(), "patientDetailsView.lastName", recordLanguageProperty()), 0, 1);
        pane.add(formFieldContainerHelper.get(familyName), 1, 1, 2, 1);

        pane.add(I18NControlDecorator.I18N(new Label(), "patientDetailsView.firstName", recordLanguageProperty()), 0, 2);
        pane.add(formFieldContainerHelper.get(firstName), 1, 2, 2, 1);

        pane.add(I18NControlDecorator.I18N(new Label(), "patientDetailsView.callName", recordLanguageProperty()), 0, 3);
        pane.add(callName, 1, 3);
        pane.add(patientPhoto, 2, 3, 1, 3);

        pane.add(I18NControlDecorator.I18N(new Label(), "patientDetailsView.gender", recordLanguageProperty()), 0, 4);
        pane.add(formFieldContainerHelper.get(genderCombo), 1, 4);

        pane.add(I18NControlDecorator.I18N(new Label(), "patientDetailsView.birthDate", recordLanguageProperty()), 0, 5);
        pane.add(formFieldContainerHelper.get(birthDate), 1, 5);

        pane.add(I18NControlDecorator.I18N(new Label(), "patientDetailsView.BirthCountry", recordLanguageProperty()), 0, 6);
        pane.add(formFieldContainerHelper.get(birthCountry), 1, 6, 1, 1);

        pane.add(I18NControlDecorator.I18N(new Label(), "patientDetailsView.birthPlace", recordLanguageProperty()), 0, 7);
        pane.add(formFieldContainerHelper.get(birthCity), 1, 7, 1, 1);

        pane.add(I18NControlDecorator.I18N(new Label(), "patientDetailsView.inss", recordLanguageProperty()), 0, 8);
        pane.add(formFieldContainerHelper.get(inss), 1, 8, 2, 1);

        if (context.isPhysioTenant()) {
            pane.add(I18NControlDecorator.I18N(new Label(), "patientDetailsView.eid.validitydate", recordLanguageProperty()), 0, 9);
            pane.add(eidValidityDate, 1, 9, 2, 1);

            pane.add(I18NControlDecorator.I18N(new Label(), "patientDetailsView.eid.readoutdate", recordLanguageProperty()), 0, 10);
            pane.add(eidLastReadoutDate, 1, 10, 2, 1);

            pane.add(I18NControlDecorator.I18N(new Label(), "patientdetails.record.number", recordLanguageProperty()), 0, 11);
            pane.add(formFieldContainerHelper.get(patientRecordId), 1, 11, 2, 1);
        } else {
            pane.add(I18NControlDecorator.I18N(new Label(), "patientDetailsView.eidCardNumber", recordLanguageProperty()), 0, 9);
            pane.add(formFieldContainerHelper.get(eidCardNumber), 1, 9, 2, 1);

            pane.add(I18NControlDecorator.I18N(new Label(), "patientDetailsView.eid.validitydate", recordLanguageProperty()), 0, 10);
            pane.add(eidValidityDate, 1, 10, 2, 1);

            pane.add(I18NControlDecorator.I18N(new Label(), "patientDetailsView.eid.readoutdate", recordLanguageProperty()), 0, 11);
            pane.add(eidLastReadoutDate, 1, 11, 2, 1);

            Label isiCardNumberLabel = I18NControlDecorator.I18N(new Label(), "patientDetailsView.isiCardNumber", recordLanguageProperty());
            isiCardNumberLabel.getStyleClass().add("min-width-10em");
            pane.add(isiCardNumberLabel, 0, 12);
            pane.add(formFieldContainerHelper.get(isiCardNumber), 1, 12, 2, 1);

            pane.add(I18NControlDecorator.I18N(new Label(), "patientdetails.record.number", recordLanguageProperty()), 0, 13);
            pane.add(formFieldContainerHelper.get(patientRecordId), 1, 13, 2, 1);
        }

        return pane;
    }

    /**
     * Builds the domicile address grid and the period row below it. The row counter i advances
     * after each row, and the zip/city control is given a row span of two. The period row holds
     * the checkbox with its clickable label, the residence and institute radio buttons and the
     * period maps button. The period pane spans all three columns underneath.
     */
    private Node buildAddressInfoPane() {
        GridPane pane = new GridPane();
        pane.setVgap(FXConstants.PIXELS_15);
        pane.setHgap(FXConstants.PIXELS_5);

        ColumnConstraints column1 = new ColumnConstraints();
        column1.setPercentWidth(30);
        column1.setHalignment(HPos.RIGHT);
        ColumnConstraints column2 = new ColumnConstraints();
        column2.setPercentWidth(50);
        column2.setHalignment(HPos.LEFT);
        ColumnConstraints column3 = new ColumnConstraints();
        column3.setPercentWidth(20);
        pane.getColumnConstraints()
                .addAll(column1, column2, column3);

        Label domicileAddressCountryLabel = I18NControlDecorator.I18N(new Label(), "patientDetailsView.Country", recordLanguageProperty());
        domicileAddressCountry = buildAutoFillComboBox();
        // Only countries from the list are accepted; domicileAddressCountryTextListener matches
        // typed text against them.
        domicileAddressCountry.setOnlyAllowPredefinedItems(true);
        domicileAddressCountry.setConverter(new NullSafeStringConverter<>(CountryUtils.newStringConverter(domicileAddressCountry, recordLanguageProperty(), context.getUserLanguage())));

        Label domicileAddressCityLabel = I18NControlDecorator.I18N(new Label(), "patientDetailsView.City", recordLanguageProperty());
        Label domicileAddressZipLabel = I18NControlDecorator.I18N(new Label(), "patientDetailsView.zip", recordLanguageProperty());
        // The zip and city labels share one cell, zip first, next to the zip/city control.
        VBox domicileAddressCityLabelBox = new VBox(FXConstants.PIXELS_17, domicileAddressZipLabel, domicileAddressCityLabel);
        domicileAddressCityLabelBox.setAlignment(Pos.CENTER_RIGHT);
        domicileAddressZipCity = new FXZipCityStackPane(true);
        domicileAddressZipCity.setMinHeight(FXConstants.PIXELS_20);

        Label domicileAddressStreetLabel = I18NControlDecorator.I18N(new Label(), "patientDetailsView.Street", recordLanguageProperty());
        domicileAddressStreet = buildTextField();

        Label domicileAddressStreetNumberLabel = I18NControlDecorator.I18N(new Label(), "patientDetailsView.StreetNumber", recordLanguageProperty());
        Label domicileAddressBoxNumberLabel = I18NControlDecorator.I18N(new Label(), "patientDetailsView.Box", recordLanguageProperty());
        domicileAddressStreetNumber = buildTextField();
        domicileAddressStreetNumber.setMaxWidth(FXConstants.PIXELS_75);
        domicileAddressBoxNumberLabel.setPadding(new Insets(FXConstants.PIXELS_4, 0, 0, 0));
        domicileAddressBoxNumber = buildTextField();
        domicileAddressBoxNumber.setMaxWidth(FXConstants.PIXELS_75);

        int i = 0;

        pane.add(domicileAddressCountryLabel, 0, i);
        pane.add(formFieldContainerHelper.get(domicileAddressCountry), 1, i++);

        pane.add(domicileAddressCityLabelBox, 0, i);
        pane.add(domicileAddressZipCity, 1, i++, 1, 2);

        pane.add(domicileAddressStreetLabel, 0, i);
        pane.add(formFieldContainerHelper.get(domicileAddressStreet), 1, i++);

        HBox numberBusBox = new HBox(formFieldContainerHelper.get(domicileAddressStreetNumber), domicileAddressBoxNumberLabel, formFieldContainerHelper.get(domicileAddressBoxNumber));
        numberBusBox.setSpacing(FXConstants.PIXELS_10);
        pane.add(domicileAddressStreetNumberLabel, 0, i);
        pane.add(numberBusBox, 1, i++, 2, 1);

        // Period row
        Label residenceAddressLabel = I18NControlDecorator.I18N(new Label(), "patientDetailsView.title.periodTitle", recordLanguageProperty());
        // Clicking the label flips the period checkbox, so the label works like the checkbox's own
        // label.
        residenceAddressLabel.setOnMouseClicked(mouseEvent -> getPeriodCheckBox().setSelected(!getPeriodCheckBox().isSelected()));
        residenceAddressLabel.setAlignment(Pos.CENTER_RIGHT);

        StackPane additionalAddressRow = new StackPane();
        HBox additionalAddressRowElements = new HBox(5);
        additionalAddressRowElements.getChildren()
                .addAll(getPeriodCheckBox(), residenceAddressLabel);
        additionalAddressRow.getChildren()
                .add(additionalAddressRowElements);
        additionalAddressRowElements.setAlignment(Pos.CENTER_RIGHT);
        pane.add(additionalAddressRow, 0, i);

        HBox radioButtonHBox = new HBox(getOnAddressRadioButton(), getInstituteRadioButton());
        radioButtonHBox.setAlignment(Pos.CENTER_LEFT);
        radioButtonHBox.setPadding(new Insets(0, 0, 0, FXConstants.PIXELS_8));
        pane.add(radioButtonHBox, 1, i, 2, 1);

        pane.add(getPeriodAddressMapsButton(), 2, i++);

        // The periods pane

        pane.add(periodContainer, 0, i, 3, 1);

        return pane;
    }

    /**
     * The phone, fax and email fields belong to the domicile address and are bound in
     * bindDomicileAddress. Only the email field is wrapped by the form helper and registered with
     * the address validator.
     */
    private Node buildContactInfoPane() {
        GridPane pane = new GridPane();
        pane.setVgap(FXConstants.PIXELS_10);
        pane.setHgap(FXConstants.PIXELS_5);

        ColumnConstraints column1 = new ColumnConstraints();
        column1.setPercentWidth(30);
        column1.setHalignment(HPos.RIGHT);
        ColumnConstraints column2 = new ColumnConstraints();
        column2.setPercentWidth(50);
        ColumnConstraints column3 = new ColumnConstraints();
        column3.setPercentWidth(20);
        pane.getColumnConstraints()
                .addAll(column1, column2, column3);

        pane.setPadding(new Insets(5));

        domicileAddressFixedNumber = buildTextField();
        domicileAddressCellNumber = buildTextField();
        domicileAddressFaxNumber = buildTextField();
        domicileAddressEmail = buildTextField();

        pane.add(I18NControlDecorator.I18N(new Label(), "patientDetailsView.fixedNumber", recordLanguageProperty()), 0, 0);
        pane.add(domicileAddressFixedNumber, 1, 0);

        pane.add(I18NControlDecorator.I18N(new Label(), "patientDetailsView.cellphoneNumber", recordLanguageProperty()), 0, 1);
        pane.add(domicileAddressCellNumber, 1, 1);

        pane.add(I18NControlDecorator.I18N(new Label(), "patientDetailsView.faxNumber", recordLanguageProperty()), 0, 2);
        pane.add(domicileAddressFaxNumber, 1, 2);

        pane.add(I18NControlDecorator.I18N(new Label(), "patientDetailsView.email", recordLanguageProperty()), 0, 3);
        pane.add(formFieldContainerHelper.get(domicileAddressEmail), 1, 3);
        HBox.setHgrow(domicileAddressEmail, Priority.ALWAYS);

        return pane;
    }

    /**
     * Builds the deceased and archived rows. The death date starts disabled and is enabled only by
     * patientDiedSelectedListener when patient died is checked. Clicking either label flips its
     * checkbox.
     */
    private Node buildEMDInfoPane() {
        GridPane pane = new GridPane();
        pane.setVgap(FXConstants.PIXELS_10);
        pane.setHgap(FXConstants.PIXELS_5);

        ColumnConstraints column1 = new ColumnConstraints();
        column1.setPercentWidth(12);
        column1.setHalignment(HPos.RIGHT);
        ColumnConstraints column2 = new ColumnConstraints();
        column2.setPercentWidth(88);
        pane.getColumnConstraints()
                .addAll(column1, column2);

        patientDied = buildCheckBox();
        deathDate = I18NControlDecorator.I18N(FXApplicationUtility.buildCalenderField(100d), context, recordLanguageProperty());
        deathDate.getTextField()
                .setMinHeight(FXConstants.PIXELS_22);
        deathDate.getTextField()
                .setMaxHeight(FXConstants.PIXELS_22);
        deathDate.setDisable(true);
        archived = buildCheckBox();

        pane.add(patientDied, 0, 0);

        HBox patientDiedBox = new HBox();
        patientDiedBox.setAlignment(Pos.CENTER_LEFT);
        patientDiedBox.setSpacing(FXConstants.PIXELS_10);

        Label patientDiedLabel = I18NControlDecorator.I18N(new Label(), "patientDetailsView.patientDied", recordLanguageProperty());
        patientDiedLabel.setOnMouseClicked(mouseEvent -> patientDied.setSelected(!patientDied.isSelected()));
        patientDiedBox.getChildren()
                .addAll(patientDiedLabel, formFieldContainerHelper.get(deathDate));

        pane.add(patientDiedBox, 1, 0);
        pane.add(archived, 0, 1);
        Label archivedLabel = I18NControlDecorator.I18N(new Label(), "patientDetailsView.archived", recordLanguageProperty());
        archivedLabel.setOnMouseClicked(mouseEvent -> archived.setSelected(!archived.isSelected()));
        pane.add(archivedLabel, 1, 1);

        return pane;
    }

    /**
     * Builds the blood group, rhesus and sub group rows from the lazily created controls. The
     * combos stay empty until setRecordLanguage fills them.
     */
    private Node buildBloodGroupPane() {
        GridPane pane = new GridPane();
        pane.setVgap(FXConstants.PIXELS_10);
        pane.setHgap(FXConstants.PIXELS_5);

        pane.setPadding(new Insets(5));

        ColumnConstraints column1 = new ColumnConstraints();
        column1.setPercentWidth(30);
        column1.setHalignment(HPos.RIGHT);
        ColumnConstraints column2 = new ColumnConstraints();
        column2.setPercentWidth(50);
        ColumnConstraints column3 = new ColumnConstraints();
        column3.setPercentWidth(20);
        pane.getColumnConstraints()
                .addAll(column1, column2, column3);

        Label bloodGroupLabel = I18NControlDecorator.I18N(new Label(), "patientdetail.bloodgroup.bloodgroup", recordLanguageProperty());
        pane.add(bloodGroupLabel, 0, 0);
        pane.add(getBloodGroupComboBox(), 1, 0);

        Label rhesusLabel = I18NControlDecorator.I18N(new Label(), "patientdetails.bloodgroup.rhesus", recordLanguageProperty());
        pane.add(rhesusLabel, 0, 1);
        pane.add(getRhFactorComboBox(), 1, 1);

        Label bloodGroupSubGroupLabel = I18NControlDecorator.I18N(new Label(), "patientdetails.bloodgroup.subgroup", recordLanguageProperty());
        bloodGroupSubGroupLabel.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "patientdetails.bloodgroup.subgroup", recordLanguageProperty()));
        pane.add(bloodGroupSubGroupLabel, 0, 2);
        pane.add(getBloodGroupSubGroupTextField(), 1, 2);
        return pane;
    }

    /**
     * Created once on first use and disabled until bindPatientProperties binds its disable state
     * to the blood group value.
     */
    private TextField getBloodGroupSubGroupTextField() {
        if (bloodGroupSubGroup == null) {
            TextField bloodGroupSubGroup = new TextField();
            bloodGroupSubGroup.setDisable(true);
            this.bloodGroupSubGroup = bloodGroupSubGroup;
        }
        return bloodGroupSubGroup;
    }

    /**
     * Created once on first use and not editable, so its value comes only from the list. The
     * converter shows each type's translation in the record language. fromString expects an enum
     * constant name, and BloodGroupType.valueOf throws for any other text.
     */
    private ComboBox<BloodGroupType> getBloodGroupComboBox() {
        if (bloodGroupComboBox == null) {
            AutoFillComboBox<BloodGroupType> comboBox = new AutoFillComboBox<>();
            comboBox.setPrefWidth(FXConstants.PIXELS_250);
            comboBox.setMinHeight(FXConstants.PIXELS_22);
            comboBox.setMaxHeight(FXConstants.PIXELS_22);
            comboBox.setEditable(false);
            comboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<>() {
                @Override
                public String toString(final BloodGroupType type) {
                    return I18NUtility.getMessageForLanguage(type, getRecordLanguage());
                }

                @Override
                public BloodGroupType fromString(final String paramString) {
                    return null != paramString ? BloodGroupType.valueOf(paramString) : null;
                }
            }));
            bloodGroupComboBox = comboBox;

        }
        return bloodGroupComboBox;
    }

    /**
     * Built like the blood group combo but starts disabled; bindPatientProperties later ties its
     * disable state to the blood group value.
     */
    private ComboBox<RhFactorType> getRhFactorComboBox() {
        if (rhFactorComboBox == null) {
            AutoFillComboBox<RhFactorType> comboBox = new AutoFillComboBox<>();
            comboBox.setPrefWidth(FXConstants.PIXELS_250);
            comboBox.setMinHeight(FXConstants.PIXELS_22);
            comboBox.setMaxHeight(FXConstants.PIXELS_22);
            comboBox.setEditable(false);
            comboBox.setDisable(true);
            comboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<>() {
                @Override
                public String toString(final RhFactorType type) {
                    return I18NUtility.getMessageForLanguage(type, getRecordLanguage());
                }

                @Override
                public RhFactorType fromString(final String paramString) {
                    return null != paramString ? RhFactorType.valueOf(paramString) : null;
                }
            }));
            rhFactorComboBox = comboBox;

        }
        return rhFactorComboBox;
    }

    /**
     * Builds the civil status, language, record language and nationality rows and the profession
     * rows. Language and record language accept only listed items. Civil status uses an editable
     * description converter, and nationality has its own converter.
     */
    private Node buildAdditionalInfoPane() {
        GridPane pane = new GridPane();
        pane.setVgap(FXConstants.PIXELS_10);
        pane.setHgap(FXConstants.PIXELS_5);

        pane.setPadding(new Insets(5));

        ColumnConstraints column1 = new ColumnConstraints();
        column1.setPercentWidth(30);
        column1.setHalignment(HPos.RIGHT);
        ColumnConstraints column2 = new ColumnConstraints();
        column2.setPercentWidth(50);
        ColumnConstraints column3 = new ColumnConstraints();
        column3.setPercentWidth(20);
        pane.getColumnConstraints()
                .addAll(column1, column2, column3);

        civilStatus = buildAutoFillComboBox();
        civilStatus.setConverter(new NullSafeStringConverter<>(LookupEntityUtils.buildEditableDescriptionLookupEntityStringConverter(civilStatus, recordLanguageProperty(), CivilStatus.class)));

        language = buildAutoFillComboBox();
        language.setOnlyAllowPredefinedItems(true);
        language.setConverter(new NullSafeStringConverter<>(LookupEntityUtils.buildDescriptionLookupEntityStringConverter(language, recordLanguageProperty())));

        recordLanguage = buildAutoFillComboBox();
        recordLanguage.setOnlyAllowPredefinedItems(true);
        recordLanguage.setConverter(new NullSafeStringConverter<>(LookupEntityUtils.buildDescriptionLookupEntityStringConverter(recordLanguage, recordLanguageProperty())));

        nationality = buildAutoFillComboBox();
        nationality.setConverter(new NullSafeStringConverter<>(LookupEntityUtils.buildNationalityStringConverter(nationality, recordLanguageProperty())));

        int rowIndex = 0;

        pane.add(I18NControlDecorator.I18N(new Label(), "patientDetailsView.civilStatus", recordLanguageProperty()), 0, rowIndex);
        pane.add(civilStatus, 1, rowIndex);

        pane.add(I18NControlDecorator.I18N(new Label(), "patientDetailsView.language", recordLanguageProperty()), 0, ++rowIndex);
        pane.add(formFieldContainerHelper.get(language), 1, rowIndex);

        pane.add(I18NControlDecorator.I18N(new Label(), "patientDetailsView.recordLanguage", recordLanguageProperty()), 0, ++rowIndex);
        pane.add(formFieldContainerHelper.get(recordLanguage), 1, rowIndex);

        pane.add(I18NControlDecorator.I18N(new Label(), "patientDetailsView.Nationality", recordLanguageProperty()), 0, ++rowIndex);
        pane.add(formFieldContainerHelper.get(nationality), 1, rowIndex);

        HBox professionLabelBox = new HBox();
        professionLabelBox.setAlignment(Pos.TOP_RIGHT);

        Label professionLabel = I18NControlDecorator.I18N(new Label(), "patientDetailsView.Profession", recordLanguageProperty());
        professionLabel.setAlignment(Pos.TOP_RIGHT);
        professionLabel.setPadding(new Insets(FXConstants.PIXELS_2, 0, 0, 0));
        professionLabelBox.getChildren()
                .add(professionLabel);
        pane.add(professionLabelBox, 0, ++rowIndex);
        pane.add(professionBox, 1, rowIndex);

        return pane;
    }

    /**
     * A person without professions gets one empty row, backed by a new FXPersonProfession that is
     * not added to the person's list.
     */
    private void addProfessionRows(final FXPerson person) {
        List<FXPersonProfession> professions = person.getProfessions();
        if (!professions.isEmpty()) {
            for (FXPersonProfession profession : professions) {
                addProfessionRow(profession);
            }
        } else {
            addProfessionRow(new FXPersonProfession());
        }
    }

    private void removeProfessionRows() {
        professionBox.getChildren()
                .clear();
    }

    /**
     * Builds one row made of a profession combo, a delete button and an add button. The combo is
     * bound both ways to the given profession, shares the hint list and marks the patient dirty on
     * change. Delete removes the profession from the person; the only remaining row is emptied
     * instead of removed, so the box never loses its last row. Add appends a row with a fresh
     * profession, which addProfessionsToModel later copies into the person.
     */
    private void addProfessionRow(final FXPersonProfession profession) {
        AutoFillComboBox<String> professionCombo = buildAutoFillComboBox();
        professionCombo.setPrefWidth(FXConstants.PIXELS_125);
        professionCombo.setVisibleRowCount(6);
        professionCombo.setRecords(professionHints);
        professionCombo.valueProperty()
                .bindBidirectional((SyncProperties.sync(profession.valueProperty())));
        // Kept in a local variable so the delete handler removes the same listener object that was
        // registered.
        InvalidationListener invalidationListener = patientInvalidationListener;
        professionCombo.valueProperty()
                .addListener(invalidationListener);

        TransparentButton deleteButton = new TransparentButton();
        Label deleteGraphicLabel = FXTools.buildDeleteGraphic();
        deleteGraphicLabel.setAlignment(Pos.CENTER);
        deleteButton.setGraphic(deleteGraphicLabel);
        deleteButton.setMaxWidth(FXConstants.PIXELS_16);

        Tooltip deleteButtonTooltip = I18NControlDecorator.I18N(new Tooltip(), "patientDetailsView.deleteprofession.mouseover", recordLanguageProperty());
        deleteButton.setTooltip(deleteButtonTooltip);

        TransparentButton addButton = new TransparentButton();
        addButton.setGraphic(FXTools.buildAddDarkGraphic());
        addButton.setMaxWidth(FXConstants.PIXELS_16);

        Tooltip addButtontooltip = I18NControlDecorator.I18N(new Tooltip(), "patientDetailsView.addprofession.mouseover", recordLanguageProperty());
        addButton.setTooltip(addButtontooltip);

        addButton.setVisible(true);

        // Add to HBox
        HBox professionRow = new HBox();
        professionRow.setAlignment(Pos.CENTER_LEFT);
        professionRow.getChildren()
                .addAll(professionCombo, deleteButton, addButton);
        professionRow.setSpacing(FXConstants.PIXELS_5);

        List<Node> professionBoxRows = professionBox.getChildren();
        deleteButton.setOnAction(event -> {
            // Remove the profession from the model
            getModel().getPerson()
                    .getProfessions()
                    .remove(profession);

            // this is the last profession row
            HBox lastRow = (HBox) professionBoxRows.get(professionBoxRows.size() - 1);
            // this is the first profession row
            HBox firstRow = (HBox) professionBoxRows.get(0);
            // the only row is cleared instead of removed
            if (professionRow.equals(lastRow) && professionRow.equals(firstRow)) {
                ((AutoFillComboBox<String>) professionRow.getChildren()
                        .get(0)).valueProperty()
                        .set("");
            } else {
                ((AutoFillComboBox<String>) professionRow.getChildren()
                        .get(0)).valueProperty()
                        .removeListener(invalidationListener);
                // Removing the row from professionBox's children takes it off screen and out of
                // the loop in addProfessionsToModel.
                professionBoxRows.remove(professionRow);
            }

            // Recomputes which row shows the add button and how tall the box must be, now that the
            // row count has changed.
            updateProfessionBox();

            setPatientDirty();
        });

        addButton.setOnAction(event -> {
            addProfessionRow(new FXPersonProfession());
        });

        // The row is added before updateProfessionBox runs, so it counts as the new last row.
        professionBoxRows.add(professionRow);
        updateProfessionBox();
    }

    /**
     * First hides the last node, the add button, in every row, so at most one row shows it
     * afterwards. The minimum height adds 53 per row and is passed to scaleEmsToScreen after
     * dividing by 12: two rows give 106 / 12, about 8.83. An empty box is left unchanged.
     */
    private void updateProfessionBox() {
        // Set visibility of add buttons to last row
        List<Node> professionBoxRows = professionBox.getChildren();
        double minHeight = 0;

        if (CollectionUtils.isNotEmpty(professionBoxRows)) {
            for (Node row : professionBoxRows) {
                HBox actualRow = (HBox) row;
                List<Node> professionRowButtons = actualRow.getChildren();

                Node lastRowLastNode = professionRowButtons.get(professionRowButtons.size() - 1);
                lastRowLastNode.setVisible(false);

                minHeight += 53;
            }

            // the add button shows only in the last row, and only while there are fewer than three rows
            if (professionBoxRows.size() < 3) {
                HBox newLastRow = (HBox) professionBoxRows.get(professionBoxRows.size() - 1);
                List<Node> newProfessionRowButtons = newLastRow.getChildren();
                Node newLastRowLastNode = newProfessionRowButtons.get(newProfessionRowButtons.size() - 1);
                newLastRowLastNode.setVisible(true);
            }

            professionBox.setMinHeight(FXTools.scaleEmsToScreen(minHeight / FXTools.STANDARD_DISPLAY_EM));
        }
    }

    /**
     * Bind checkbox to all visibilities.
     */
    private void bindPeriodVisibilities() {
        // The period label, the radio buttons, the period maps button and the period pane are
        // visible only while the checkbox is checked, and the domicile maps button only while it
        // is not. The two listeners added here must be removed by unbindPeriodVisibilities before
        // binding again, or they are registered twice.
        getPeriodCheckBox().selectedProperty()
                .addListener(periodCheckBoxChangeListener);

        BooleanProperty periodCheckBoxChecked = getPeriodCheckBox().selectedProperty();

        getPeriodLabel().visibleProperty()
                .bind(periodCheckBoxChecked);
        getOnAddressRadioButton().visibleProperty()
                .bind(periodCheckBoxChecked);
        getInstituteRadioButton().visibleProperty()
                .bind(periodCheckBoxChecked);
        getPeriodAddressMapsButton().visibleProperty()
                .bind(periodCheckBoxChecked);
        periodContainer.visibleProperty()
                .bind(periodCheckBoxChecked);

        getDomicileAddressMapsButton().visibleProperty()
                .bind(periodCheckBoxChecked.not()); // show domicile address maps when no period available

        addressTypeToggleGroup.selectedToggleProperty()
                .addListener(addressTypeChangeListener);
    }

    /**
     * Mirrors bindPeriodVisibilities; setModel calls it before binding the next patient.
     */
    private void unbindPeriodVisibilities() {
        getPeriodCheckBox().selectedProperty()
                .removeListener(periodCheckBoxChangeListener);

        getPeriodLabel().visibleProperty()
                .unbind();
        getOnAddressRadioButton().visibleProperty()
                .unbind();
        getInstituteRadioButton().visibleProperty()
                .unbind();
        getPeriodAddressMapsButton().visibleProperty()
                .unbind();
        periodContainer.visibleProperty()
                .unbind();
        getDomicileAddressMapsButton().visibleProperty()
                .unbind();

        addressTypeToggleGroup.selectedToggleProperty()
                .removeListener(addressTypeChangeListener);
    }


    /**
     * Binds period properties to the form. Doesn't change the period.
     */
    private void bindPeriod(final FXPeriod period) {
        // The checkbox is set from the period type under the listener guard. The radio buttons
        // show the type and can be changed only while the period is transient. From then on, the
        // period's address type drives the toggle through addressTypeChangeListenerModel.
        setCurrentPeriodAvailable(FXPeriodUtility.isInstitutionStayPeriod(period) || FXPeriodUtility.isResidenceStayPeriod(period));

        getInstituteRadioButton().setSelected(FXPeriodUtility.isInstitutionStayPeriod(period));
        getInstituteRadioButton().setDisable(!period.isTransient());
        getOnAddressRadioButton().setSelected(FXPeriodUtility.isResidenceStayPeriod(period));
        getOnAddressRadioButton().setDisable(!period.isTransient());

        addressTypeToggleGroup.selectedToggleProperty()
                .addListener(addressTypeChangeListener);

        period.addressTypeProperty()
                .addListener(addressTypeChangeListenerModel);
    }

    /**
     * Detaches both address type listeners, then unchecks the period checkbox under the listener
     * guard.
     */
    private void unbindPeriod(final FXPeriod period) {
        addressTypeToggleGroup.selectedToggleProperty()
                .removeListener(addressTypeChangeListener);

        period.addressTypeProperty()
                .removeListener(addressTypeChangeListenerModel);

        setCurrentPeriodAvailable(false);
    }

    /**
     * The country is selected before the country listeners are attached, so loading an address
     * doesn't clear its stored zip/city the way domicileAddressCountryListener would. The
     * bidirectional bindings then fill the fields from the address, and the validator gets the
     * address and its fields. Next the zip/city display is set for the country. The dirty
     * listeners come last, so binding doesn't mark the address dirty.
     */
    private void bindDomicileAddress(final FXAddress domicileAddress) {
        domicileAddressCountry.setValue(CountryUtils.getCountryByCode(domicileAddressCountry.getItems(), domicileAddress.getCountry()));

        domicileAddressStreet.textProperty()
                .bindBidirectional((SyncProperties.sync(domicileAddress.streetProperty())));

        domicileAddressStreetNumber.textProperty()
                .bindBidirectional((SyncProperties.sync(domicileAddress.numberProperty())));

        domicileAddressBoxNumber.textProperty()
                .bindBidirectional((SyncProperties.sync(domicileAddress.boxProperty())));

        domicileAddressFixedNumber.textProperty()
                .bindBidirectional((SyncProperties.sync(domicileAddress.fixedNumberProperty())));

        domicileAddressCellNumber.textProperty()
                .bindBidirectional((SyncProperties.sync(domicileAddress.cellPhoneNumberProperty())));

        domicileAddressFaxNumber.textProperty()
                .bindBidirectional((SyncProperties.sync(domicileAddress.faxNumberProperty())));

        domicileAddressEmail.textProperty()
                .bindBidirectional((SyncProperties.sync(domicileAddress.emailProperty())));

        domicileAddressZipCity.setModel(domicileAddress.zipCityProperty());

        // Add listener for country switching - visibility of zip + city
        domicileAddressCountry.valueProperty()
                .addListener(domicileAddressCountryListener);
        domicileAddressCountry.getEditor()
                .textProperty()
                .addListener(domicileAddressCountryTextListener);

        // FORM VALIDATORS --------------------------
        domicileAddressFormValidator.setModel(domicileAddress);

        domicileAddressFormValidator.registerFormField("country", formFieldContainerHelper.get(domicileAddressCountry));
        domicileAddressFormValidator.registerFormField("street", formFieldContainerHelper.get(domicileAddressStreet));
        domicileAddressFormValidator.registerFormField("number", formFieldContainerHelper.get(domicileAddressStreetNumber));
        domicileAddressFormValidator.registerFormField("box", formFieldContainerHelper.get(domicileAddressBoxNumber));
        domicileAddressFormValidator.registerFormField("email", formFieldContainerHelper.get(domicileAddressEmail));

        showDomicileAddressComboBoxes(CountryUtils.isBelgium(domicileAddressCountry.valueProperty()
                .get()));

        addDomicileAddressListeners();
    }

    /**
     * Properties are bound before the listeners are added, so loading a patient doesn't mark it
     * dirty or trigger the archive and blood group listeners.
     */
    private void bindPatient(final FXPatient patient) {
        // MODELS ------------------------------

        bindPatientProperties(patient);

        addPatientListeners();
    }

    /**
     * Follows the same order as bindPatient: properties first, then validator registration, then
     * the dirty listeners. The INSS field is registered with both the person validator and the
     * separate INSS validator. The eID and ISI card fields are registered only outside physio
     * tenants, where they appear in the layout.
     */
    private void bindPerson(final FXPerson person) {
        // MODELS ------------------------------

        bindPersonProperties(person);

        // FORM VALIDATORS --------------------------

        personFormValidator.setModel(person);
        personFormValidator.registerFormField("title", formFieldContainerHelper.get(titleCombo));
        personFormValidator.registerFormField("lastName", formFieldContainerHelper.get(familyName));
        personFormValidator.registerFormField("firstName", formFieldContainerHelper.get(firstName));
        personFormValidator.registerFormField("gender", formFieldContainerHelper.get(genderCombo));
        personFormValidator.registerFormField("birthDate", formFieldContainerHelper.get(birthDate));
        personFormValidator.registerFormField("inss", formFieldContainerHelper.get(inss));
        if (!context.isPhysioTenant()) {
            personFormValidator.registerFormField("eidCardNumber", formFieldContainerHelper.get(eidCardNumber));
            personFormValidator.registerFormField("plusIsiCardNumber", formFieldContainerHelper.get(isiCardNumber));
        }
        personFormValidator.registerFormField("deathDate", formFieldContainerHelper.get(deathDate));
        personFormValidator.registerFormField("birthCountry", formFieldContainerHelper.get(birthCountry));
        personFormValidator.registerFormField("birthCity", formFieldContainerHelper.get(birthCity));
        personFormValidator.registerFormField("language", formFieldContainerHelper.get(language));
        personFormValidator.registerFormField("recordLanguage", formFieldContainerHelper.get(recordLanguage));
        personFormValidator.registerFormField("nationality", formFieldContainerHelper.get(nationality));

        inssFormValidator.setModel(person);
        inssFormValidator.registerFormField("inss", formFieldContainerHelper.get(inss));

        addPersonListeners();
    }

    /**
     * Listeners are removed first, so clearing the controls while unbinding marks nothing dirty.
     * The validators are cleared before the controls are emptied.
     */
    private void unbindPerson(final FXPerson person) {
        removePersonListeners();

        personFormValidator.clear();
        inssFormValidator.clear();

        unbindPersonProperties(person);
    }

    /**
     * Removes the change highlights from every field that updateFromPerson and updateFromDomicile
     * can mark, except the photo.
     */
    private void resetStyles() {
        setChangedStyle(PropertyChange.NONE, inss);
        setChangedStyle(PropertyChange.NONE, eidCardNumber);
        setChangedStyle(PropertyChange.NONE, isiCardNumber);

        setChangedStyle(PropertyChange.NONE, genderCombo);
        setChangedStyle(PropertyChange.NONE, nationality);
        setChangedStyle(PropertyChange.NONE, birthDate);
        setChangedStyle(PropertyChange.NONE, birthCountry);
        setChangedStyle(PropertyChange.NONE, birthCity);

        setChangedStyle(PropertyChange.NONE, firstName);
        setChangedStyle(PropertyChange.NONE, familyName);

        setChangedStyle(PropertyChange.NONE, domicileAddressCountry);
        setChangedStyle(PropertyChange.NONE, domicileAddressZipCity);
        setChangedStyle(PropertyChange.NONE, domicileAddressStreet);
        setChangedStyle(PropertyChange.NONE, domicileAddressStreetNumber);
        setChangedStyle(PropertyChange.NONE, domicileAddressBoxNumber);
        setChangedStyle(PropertyChange.NONE, domicileAddressEmail);
        setChangedStyle(PropertyChange.NONE, domicileAddressCellNumber);
        setChangedStyle(PropertyChange.NONE, domicileAddressFixedNumber);
    }

    /**
     * Removes the dirty listeners and the country listeners before anything else changes, so
     * unbinding neither marks the address dirty nor clears its zip/city.
     */
    private void unbindDomicileAddress(final FXAddress domicileAddress) {
        removeDomicileAddressListeners();

        // MODELS ------------------------------------------------------------

        // Unbind properties get consistent view when changing models again
        domicileAddressZipCity.resetDirty();

        domicileAddressCountry.valueProperty()
                .removeListener(domicileAddressCountryListener);
        domicileAddressCountry.getEditor()
                .textProperty()
                .removeListener(domicileAddressCountryTextListener);

        domicileAddressZipCity.setModel(null);

        domicileAddressStreet.textProperty()
                .unbindBidirectional((SyncProperties.sync(domicileAddress.streetProperty())));
        domicileAddressStreetNumber.textProperty()
                .unbindBidirectional((SyncProperties.sync(domicileAddress.numberProperty())));
        domicileAddressBoxNumber.textProperty()
                .unbindBidirectional((SyncProperties.sync(domicileAddress.boxProperty())));
        domicileAddressFixedNumber.textProperty()
                .unbindBidirectional((SyncProperties.sync(domicileAddress.fixedNumberProperty())));
        domicileAddressCellNumber.textProperty()
                .unbindBidirectional((SyncProperties.sync(domicileAddress.cellPhoneNumberProperty())));
        domicileAddressFaxNumber.textProperty()
                .unbindBidirectional((SyncProperties.sync(domicileAddress.faxNumberProperty())));
        domicileAddressEmail.textProperty()
                .unbindBidirectional((SyncProperties.sync(domicileAddress.emailProperty())));

        // FORM VALIDATORS
        domicileAddressFormValidator.clear();
    }

    /**
     * Also switches auto-validation off for all validators, the INSS one included.
     */
    private void unbindPatient(final FXPatient oldModel) {
        removePatientListeners();

        // MODELS ------------------------------------------------------------
        unbindPatientProperties(oldModel);

        // FORM VALIDATORS
        setAutoValidating(false);
    }

    private boolean validatePeriod() {
        return periodContainer.validate();
    }

    private FXAddress getResidenceAddress() {
        return getModel() != null ? FXAddressUtility.getLatestResidenceAddress(getModel().getPerson().getAddresses()) : null;
    }

    /**
     * Returns the first combo item whose ISO2 code equals the given code, or null. A null code
     * matches nothing. The lookup uses the combo's current items, so it finds nothing until
     * addCountryHints has filled them.
     */
    private CountryNationality getBirthCountryByCode(final String birthCountryCode) {
        List<CountryNationality> matches = birthCountry.getItems()
                .filtered(cn -> cn.getISO2Code()
                        .equals(birthCountryCode));
        return matches.isEmpty() ? null : matches.get(0);
    }

    /**
     * Apply a style class to the given node according to the given property change.
     *
     * @param propertyChange a property change
     * @param node           a node object
     */
    private void setChangedStyle(final PropertyChange propertyChange, final Node node) {
        // remove all styles to prevent double style bindings
        node.getStyleClass()
                .removeAll("combo-box-change-user", "combo-box-change-external");

        // EXTERNAL adds the external change class and MANUAL the user change class. NONE only
        // removes both, which is how resetStyles clears highlights. Example: a field marked
        // EXTERNAL and then MANUAL keeps only the user class.
        switch (propertyChange) {
            case EXTERNAL:
                node.getStyleClass()
                        .add("combo-box-change-external");
                break;
            case MANUAL:
                node.getStyleClass()
                        .add("combo-box-change-user");
                break;
            default:
                break;
        }
    }

    /**
     * Must stay in step with removePatientListeners. The archived checkbox carries both the died
     * sync listener and the dirty listener. The blood group value listeners are added only outside
     * physio tenants.
     */
    private void addPatientListeners() {
        recordLanguage.valueProperty()
                .addListener(patientInvalidationListener);
        patientDied.selectedProperty()
                .addListener(patientDiedSelectedListener);
        archived.selectedProperty()
                .addListener(archivedSelectedListener);
        archived.selectedProperty()
                .addListener(patientInvalidationListener);

        patientRecordId.textProperty()
                .addListener(patientInvalidationListener);

        getBloodGroupComboBox().getSelectionModel()
                .selectedItemProperty()
                .addListener(bloodGroupChangeListener);
        if (!context.isPhysioTenant()) {
            getBloodGroupComboBox().valueProperty()
                    .addListener(patientInvalidationListener);
            getBloodGroupSubGroupTextField().textProperty()
                    .addListener(patientInvalidationListener);
            getRhFactorComboBox().valueProperty()
                    .addListener(patientInvalidationListener);
        }
    }

    /**
     * Must stay in step with removePersonListeners. Dates are watched through their text fields,
     * and the eID date labels through their bound text, so a new readout or validity date also
     * marks the patient dirty. The INSS field has both the dirty listener and inssChangeListener,
     * and the birth country has both the dirty listener and birthCountryListener.
     */
    private void addPersonListeners() {
        deathDate.getTextField()
                .textProperty()
                .addListener(patientInvalidationListener);
        eidValidityDate.textProperty()
                .addListener(patientInvalidationListener);
        genderCombo.valueProperty()
                .addListener(patientInvalidationListener);
        birthDate.getTextField()
                .textProperty()
                .addListener(patientInvalidationListener);
        eidLastReadoutDate.textProperty()
                .addListener(patientInvalidationListener);
        civilStatus.valueProperty()
                .addListener(patientInvalidationListener);
        language.valueProperty()
                .addListener(patientInvalidationListener);
        nationality.valueProperty()
                .addListener(patientInvalidationListener);
        titleCombo.valueProperty()
                .addListener(patientInvalidationListener);
        birthCountry.valueProperty()
                .addListener(patientInvalidationListener);
        birthCity.valueProperty()
                .addListener(patientInvalidationListener);
        patientDied.selectedProperty()
                .addListener(patientInvalidationListener);
        familyName.textProperty()
                .addListener(patientInvalidationListener);
        firstName.textProperty()
                .addListener(patientInvalidationListener);
        callName.textProperty()
                .addListener(patientInvalidationListener);
        inss.textProperty()
                .addListener(patientInvalidationListener);

        patientPhoto.imageProperty()
                .addListener(patientPhotoChangeListener);
        birthCountry.valueProperty()
                .addListener(birthCountryListener);
        inss.textProperty()
                .addListener(inssChangeListener);
        if (!context.isPhysioTenant()) {
            eidCardNumber.textProperty()
                    .addListener(patientInvalidationListener);
            isiCardNumber.textProperty()
                    .addListener(patientInvalidationListener);
            eidCardNumber.textProperty().addListener(eidCardNumberChangeListener);
        }
    }

    /**
     * Removes exactly what addPatientListeners added, with the same tenant check.
     */
    private void removePatientListeners() {
        recordLanguage.valueProperty()
                .removeListener(patientInvalidationListener);
        patientDied.selectedProperty()
                .removeListener(patientDiedSelectedListener);
        archived.selectedProperty()
                .removeListener(archivedSelectedListener);
        archived.selectedProperty()
                .removeListener(patientInvalidationListener);

        patientRecordId.textProperty()
                .removeListener(patientInvalidationListener);

        getBloodGroupComboBox().getSelectionModel()
                .selectedItemProperty()
                .removeListener(bloodGroupChangeListener);
        if (!context.isPhysioTenant()) {
            getBloodGroupComboBox().valueProperty()
                    .removeListener(patientInvalidationListener);
            getBloodGroupSubGroupTextField().textProperty()
                    .removeListener(patientInvalidationListener);
            getRhFactorComboBox().valueProperty()
                    .removeListener(patientInvalidationListener);
        }
    }

    /**
     * Removes exactly what addPersonListeners added, with the same tenant check for the card
     * fields.
     */
    private void removePersonListeners() {
        deathDate.getTextField()
                .textProperty()
                .removeListener(patientInvalidationListener);
        eidValidityDate.textProperty()
                .removeListener(patientInvalidationListener);
        genderCombo.valueProperty()
                .removeListener(patientInvalidationListener);
        birthDate.getTextField()
                .textProperty()
                .removeListener(patientInvalidationListener);
        eidLastReadoutDate.textProperty()
                .removeListener(patientInvalidationListener);
        civilStatus.valueProperty()
                .removeListener(patientInvalidationListener);
        language.valueProperty()
                .removeListener(patientInvalidationListener);
        nationality.valueProperty()
                .removeListener(patientInvalidationListener);
        titleCombo.valueProperty()
                .removeListener(patientInvalidationListener);
        birthCountry.valueProperty()
                .removeListener(patientInvalidationListener);
        birthCity.valueProperty()
                .removeListener(patientInvalidationListener);
        patientDied.selectedProperty()
                .removeListener(patientInvalidationListener);
        familyName.textProperty()
                .removeListener(patientInvalidationListener);
        firstName.textProperty()
                .removeListener(patientInvalidationListener);
        callName.textProperty()
                .removeListener(patientInvalidationListener);
        inss.textProperty()
                .removeListener(patientInvalidationListener);

        patientPhoto.imageProperty()
                .removeListener(patientPhotoChangeListener);
        birthCountry.valueProperty()
                .removeListener(birthCountryListener);
        inss.textProperty()
                .removeListener(inssChangeListener);
        if (!context.isPhysioTenant()) {
            eidCardNumber.textProperty()
                    .removeListener(patientInvalidationListener);
            isiCardNumber.textProperty()
                    .removeListener(patientInvalidationListener);
            // special listener to auto set eID last readout date and validity date
            eidCardNumber.textProperty().removeListener(eidCardNumberChangeListener);
        }
    }

    /**
     * The zip/city dirty property gets this listener in addition to the one added in the
     * constructor.
     */
    private void addDomicileAddressListeners() {
        domicileAddressCountry.valueProperty()
                .addListener(domicileAddressInvalidationListener);

        domicileAddressStreet.textProperty()
                .addListener(domicileAddressInvalidationListener);

        domicileAddressStreetNumber.textProperty()
                .addListener(domicileAddressInvalidationListener);

        domicileAddressBoxNumber.textProperty()
                .addListener(domicileAddressInvalidationListener);

        domicileAddressFixedNumber.textProperty()
                .addListener(domicileAddressInvalidationListener);

        domicileAddressCellNumber.textProperty()
                .addListener(domicileAddressInvalidationListener);

        domicileAddressFaxNumber.textProperty()
                .addListener(domicileAddressInvalidationListener);

        domicileAddressEmail.textProperty()
                .addListener(domicileAddressInvalidationListener);

        domicileAddressZipCity.zipCityDirtyProperty()
                .addListener(domicileAddressInvalidationListener);
    }

    /**
     * Mirrors addDomicileAddressListeners.
     */
    private void removeDomicileAddressListeners() {
        domicileAddressCountry.valueProperty()
                .removeListener(domicileAddressInvalidationListener);

        domicileAddressStreet.textProperty()
                .removeListener(domicileAddressInvalidationListener);

        domicileAddressStreetNumber.textProperty()
                .removeListener(domicileAddressInvalidationListener);

        domicileAddressBoxNumber.textProperty()
                .removeListener(domicileAddressInvalidationListener);

        domicileAddressFixedNumber.textProperty()
                .removeListener(domicileAddressInvalidationListener);

        domicileAddressCellNumber.textProperty()
                .removeListener(domicileAddressInvalidationListener);

        domicileAddressFaxNumber.textProperty()
                .removeListener(domicileAddressInvalidationListener);

        domicileAddressEmail.textProperty()
                .removeListener(domicileAddressInvalidationListener);

        domicileAddressZipCity.zipCityDirtyProperty()
                .removeListener(domicileAddressInvalidationListener);
    }

    /**
     * Calendar text is cleared when the person has no birth or death date, before the calendars
     * are bound. The birth country is chosen by ISO2 code, and setBirthCityAndCountry is called
     * directly because birthCountryListener is attached only later, in addPersonListeners. The
     * birth city is bound after that call, so the person's birth place then replaces whatever the
     * call put in the field.
     */
    private void bindPersonProperties(final FXPerson person) {
        if (person != null) {
            clearDateFieldIfLocalDateIsNull(person.getBirthDate(), birthDate);
            clearDateFieldIfDateIsNull(person.getDeathDate(), deathDate);

            titleCombo.valueProperty()
                    .bindBidirectional(SyncProperties.sync(person.lookupTitleValueProperty()));
            familyName.textProperty()
                    .bindBidirectional((SyncProperties.sync(person.lastNameProperty())));
            firstName.textProperty()
                    .bindBidirectional((SyncProperties.sync(person.firstNameProperty())));
            callName.textProperty()
                    .bindBidirectional((SyncProperties.sync(person.callNameProperty())));
            genderCombo.valueProperty()
                    .bindBidirectional(SyncProperties.sync(person.genderProperty()));
            birthDate.valueLocalDateProperty()
                    .bindBidirectional(SyncProperties.sync(person.birthDateProperty()));
            // DateMaskStringConverter converts between the calendar's format string and the
            // person's mask in both directions.
            birthDate.dateFormatProperty()
                    .bindBidirectional(SyncProperties.sync(person.birthDateMaskProperty()), DateMaskStringConverter.getInstance());
            CountryNationality birthCountryByCode = getBirthCountryByCode(person.getBirthCountry());
            birthCountry.setValue(birthCountryByCode);
            setBirthCityAndCountry(birthCountryByCode);
            birthCity.valueProperty()
                    .bindBidirectional((SyncProperties.sync(person.birthPlaceProperty())));

            eidCardNumber.textProperty()
                    .bindBidirectional((SyncProperties.sync(person.eidCardNumberProperty())));
            isiCardNumber.textProperty()
                    .bindBidirectional((SyncProperties.sync(person.plusIsiCardNumberProperty())));
            inss.textProperty()
                    .bindBidirectional((SyncProperties.sync(person.inssProperty())));

            // Recomputed whenever the validity date changes. A date is shown in European form; a
            // missing date is shown as a translated unknown text in the record language current at
            // that moment.
            eidValidityDate.textProperty()
                    .bind(new StringBinding() {
                        {
                            bind(SyncProperties.sync(person.eidValidityDateProperty()));
                        }

                        @Override
                        protected String computeValue() {
                            var eidValidityDate = person.getEidValidityDate();

                            return eidValidityDate != null ? DateTimeUtils.toEuropeanDate(eidValidityDate, null) : I18NUtility.getMessageForLanguage("patientdetail.eid.validity.date.unknown", getRecordLanguage());
                        }
                    });
            // Follows the same pattern as the validity date, for the last readout date.
            eidLastReadoutDate.textProperty()
                    .bind(new StringBinding() {
                        {
                            bind(SyncProperties.sync(person.eidLastReadoutDateProperty()));
                        }

                        @Override
                        protected String computeValue() {
                            var eidLastReadoutDate = person.getEidLastReadoutDate();

                            return eidLastReadoutDate != null ? DateTimeUtils.toEuropeanDate(eidLastReadoutDate, null) : I18NUtility.getMessageForLanguage("patientdetail.eid.last.readout.date.unknown", getRecordLanguage());
                        }
                    });
            // the person photo, or a default picture when there is no valid photo
            patientPhoto.imageProperty()
                    .bind(new ObjectBinding<Image>() {
                        {
                            bind(SyncProperties.sync(person.photoProperty()));
                        }

                        @Override
                        protected Image computeValue() {

                            byte[] photoBytes = person.getPhoto();

                            if (photoBytes != null) {
                                ByteArrayInputStream bis = new ByteArrayInputStream(photoBytes);
                                // Decoded to 63 pixels wide with the ratio kept and smoothing on.
                                // Bytes that don't decode give an image of width 0, which falls
                                // through to the default picture.
                                Image image = new Image(bis, FXConstants.PIXELS_63, 0, true, true);

                                if (image.getWidth() > 0) {
                                    return image;
                                }
                            }

                            return new Image(FXTools.getResource("/images/person.png"), FXConstants.PIXELS_63, 0, true, true);
                        }
                    });
            civilStatus.valueProperty()
                    .bindBidirectional(SyncProperties.sync(person.lookupCivilStatusProperty()));
            language.valueProperty()
                    .bindBidirectional(SyncProperties.sync(person.lookupLanguageProperty()));
            nationality.valueProperty()
                    .bindBidirectional(SyncProperties.sync(person.lookupNationalityProperty()));

            patientDied.selectedProperty()
                    .bindBidirectional((SyncProperties.sync(person.deceasedProperty())));
            deathDate.valueProperty()
                    .bindBidirectional(SyncProperties.sync(person.deathDateProperty()));

            // The profession rows are rebuilt from the person, and the birth city control is
            // switched for the selected country.
            addProfessionRows(person);
            birthCity.showComboBox(CountryUtils.isBelgium(birthCountry.valueProperty()
                    .get()));
        }
    }

    /**
     * For Belgium the city choices become cityHints, and the current city is replaced by the hint
     * equal to it ignoring case, or by an empty string when none matches. Other countries keep the
     * typed city and offer no choices. Example: brussel with the hint Brussel becomes Brussel, and
     * Paris becomes empty. A non-null country is stored as the person's lookup birth country;
     * without a patient only the control is switched.
     */
    private void setBirthCityAndCountry(final CountryNationality birthCountryValue) {
        boolean isBelgium = CountryUtils.isBelgium(birthCountryValue);
        FXPatient patient = getModel();
        birthCity.showComboBox(isBelgium);

        if (patient != null) {
            String cityValue = birthCity.valueProperty()
                    .getValue();
            if (isBelgium) {
                birthCity.setItems(cityHints);
                birthCity.valueProperty()
                        .setValue(searchCityHints(cityValue));
            } else {
                birthCity.setItems(Collections.emptyList());
                birthCity.valueProperty()
                        .setValue(cityValue);
            }

            if (birthCountryValue != null) {
                patient.getPerson()
                        .setLookupBirthCountry(birthCountryValue);
            }
        }
    }

    /**
     * Outside physio tenants the patient's blood group must be present, because its properties are
     * bound to the three blood group controls.
     */
    private void bindPatientProperties(final FXPatient patient) {
        if (patient != null) {
            patientRecordId.textProperty()
                    .bindBidirectional((SyncProperties.sync(patient.patientRecordIdProperty())));

            recordLanguage.valueProperty()
                    .bindBidirectional(SyncProperties.sync(patient.lookupRecordLanguageProperty()));

            archived.selectedProperty()
                    .bindBidirectional((SyncProperties.sync(patient.archivedProperty())));

            if (!context.isPhysioTenant()) {
                FXBloodGroup bloodGroup = patient.getBloodGroup();
                getBloodGroupComboBox().valueProperty()
                        .bindBidirectional(SyncProperties.sync(bloodGroup.typeProperty()));
                getRhFactorComboBox().valueProperty()
                        .bindBidirectional(SyncProperties.sync(bloodGroup.rhFactorProperty()));
                getBloodGroupSubGroupTextField().textProperty()
                        .bindBidirectional((SyncProperties.sync(bloodGroup.rhSubGroupProperty())));
                // rhesus and sub group are disabled while the blood group is empty or unknown
                BooleanBinding bloodGroupDisableBinding = new BooleanBinding() {
                    {
                        bind(getBloodGroupComboBox().valueProperty());
                    }

                    @Override
                    protected boolean computeValue() {
                        var value = getBloodGroupComboBox().getValue();
                        // Example: null or UNKNOWN disables rhesus and sub group, and any other
                        // type enables them.
                        return value == null || value == BloodGroupType.UNKNOWN;
                    }
                };
                getRhFactorComboBox().disableProperty()
                        .bind(bloodGroupDisableBinding);
                getBloodGroupSubGroupTextField().disableProperty()
                        .bind(bloodGroupDisableBinding);
            }
        }
    }

    /**
     * Each control is unbound before it is reset, because resetting it while still bound would
     * write the empty value into the old person. setValue(null) on a boolean property stores
     * false. The profession rows are removed, and the date texts are cleared according to the old
     * person's dates.
     */
    private void unbindPersonProperties(final FXPerson person) {
        if (person != null) {
            titleCombo.valueProperty()
                    .unbindBidirectional(SyncProperties.sync(person.lookupTitleValueProperty()));
            titleCombo.valueProperty()
                    .setValue(null);
            familyName.textProperty()
                    .unbindBidirectional((SyncProperties.sync(person.lastNameProperty())));
            familyName.textProperty()
                    .setValue("");
            firstName.textProperty()
                    .unbindBidirectional((SyncProperties.sync(person.firstNameProperty())));
            firstName.textProperty()
                    .setValue("");
            callName.textProperty()
                    .unbindBidirectional((SyncProperties.sync(person.callNameProperty())));
            callName.textProperty()
                    .setValue("");
            genderCombo.valueProperty()
                    .unbindBidirectional(SyncProperties.sync(person.genderProperty()));
            genderCombo.valueProperty()
                    .setValue(null);
            birthDate.valueLocalDateProperty()
                    .unbindBidirectional(SyncProperties.sync(person.birthDateProperty()));
            birthDate.dateFormatProperty()
                    .unbindBidirectional((SyncProperties.sync(person.birthDateMaskProperty())));
            birthDate.valueProperty()
                    .setValue(null);
            birthCity.valueProperty()
                    .unbindBidirectional((SyncProperties.sync(person.birthPlaceProperty())));
            birthCity.valueProperty()
                    .setValue(null);
            inss.textProperty()
                    .unbindBidirectional((SyncProperties.sync(person.inssProperty())));
            inss.textProperty()
                    .setValue("");
            eidCardNumber.textProperty()
                    .unbindBidirectional((SyncProperties.sync(person.eidCardNumberProperty())));
            eidCardNumber.textProperty()
                    .setValue("");
            isiCardNumber.textProperty()
                    .unbindBidirectional((SyncProperties.sync(person.plusIsiCardNumberProperty())));
            isiCardNumber.textProperty()
                    .setValue("");
            eidValidityDate.textProperty()
                    .unbind();
            eidValidityDate.textProperty()
                    .setValue("");

            eidLastReadoutDate.textProperty()
                    .unbind();
            eidLastReadoutDate.textProperty()
                    .setValue("");
            patientPhoto.imageProperty()
                    .unbind();
            patientPhoto.setImage(null);

            civilStatus.valueProperty()
                    .unbindBidirectional(SyncProperties.sync(person.lookupCivilStatusProperty()));
            civilStatus.valueProperty()
                    .setValue(null);
            language.valueProperty()
                    .unbindBidirectional(SyncProperties.sync(person.lookupLanguageProperty()));
            nationality.valueProperty()
                    .unbindBidirectional(SyncProperties.sync(person.lookupNationalityProperty()));
            nationality.valueProperty()
                    .setValue(null);

            patientDied.selectedProperty()
                    .unbindBidirectional((SyncProperties.sync(person.deceasedProperty())));
            patientDied.selectedProperty()
                    .setValue(null);
            deathDate.valueProperty()
                    .unbindBidirectional(SyncProperties.sync(person.deathDateProperty()));
            deathDate.valueProperty()
                    .setValue(null);

            removeProfessionRows();
            clearDateFieldIfLocalDateIsNull(person.getBirthDate(), birthDate);
            clearDateFieldIfDateIsNull(person.getDeathDate(), deathDate);
        }

    }

    /**
     * Clears only the visible text, and only when the date is null.
     */
    private void clearDateFieldIfDateIsNull(final Date date, final FXCalendar fxCalendar) {
        if (date == null) {
            fxCalendar.getTextField()
                    .clear();
        }
    }

    private void clearDateFieldIfLocalDateIsNull(final LocalDate date, final FXCalendar fxCalendar) {
        if (date == null) {
            fxCalendar.getTextField()
                    .clear();
        }
    }


    /**
     * Unbinds before resetting, as for the person. The disable bindings of rhesus and sub group
     * are removed here together with the blood group value bindings.
     */
    private void unbindPatientProperties(final FXPatient patient) {
        if (patient != null) {
            patientRecordId.textProperty()
                    .unbindBidirectional((SyncProperties.sync(patient.patientRecordIdProperty())));
            patientRecordId.textProperty()
                    .setValue("");
            recordLanguage.valueProperty()
                    .unbindBidirectional(SyncProperties.sync(patient.lookupRecordLanguageProperty()));

            archived.selectedProperty()
                    .unbindBidirectional((SyncProperties.sync(patient.archivedProperty())));
            archived.selectedProperty()
                    .setValue(null);

            if (!context.isPhysioTenant()) {
                FXBloodGroup bloodGroup = patient.getBloodGroup();
                getBloodGroupComboBox().valueProperty()
                        .unbindBidirectional(SyncProperties.sync(bloodGroup.typeProperty()));
                getRhFactorComboBox().valueProperty()
                        .unbindBidirectional(SyncProperties.sync(bloodGroup.rhFactorProperty()));
                getBloodGroupSubGroupTextField().textProperty()
                        .unbindBidirectional((SyncProperties.sync(bloodGroup.rhSubGroupProperty())));
                getRhFactorComboBox().disableProperty()
                        .unbind();
                getBloodGroupSubGroupTextField().disableProperty()
                        .unbind();
            }
        }
    }

    private <T> AutoFillComboBox<T> buildAutoFillComboBox() {
        return new AutoFillComboBox<>();
    }

    private TextField buildTextField() {
        return new TextField();
    }

    private CheckBox buildCheckBox() {
        return new CheckBox();
    }

    /**
     * Does nothing without a patient, so listeners that fire while the form is empty have no
     * effect.
     */
    private void setPatientDirty() {
        FXPatient model = getModel();
        if (model != null) {
            model.setDirty(true);
        }
    }

    /**
     * Does nothing when there is no patient or the person has no latest domicile address.
     */
    private void setDomicileAddressDirty() {
        FXAddress domicileAddress = getDomicileAddress();
        if (domicileAddress != null) {
            domicileAddress.setDirty(true);
        }
    }

    /**
     * The callers pass the result of CountryUtils.isBelgium, so Belgian addresses get combos and
     * all other countries get text fields.
     */
    private void showDomicileAddressComboBoxes(final boolean showComboBoxes) {
        if (showComboBoxes) {
            domicileAddressZipCity.showComboBoxes();
        } else {
            domicileAddressZipCity.showTextFields();
        }
    }

    /**
     * Returns an empty string rather than null when no hint matches.
     */
    private String searchCityHints(final String cityValue) {
        return cityHints.stream()
                .filter(cityHint -> StringUtils.equalsIgnoreCase(cityHint, cityValue))
                .findAny()
                .orElse("");
    }

    private Label buildFormFieldLabel(final String labelText) {
        return I18NControlDecorator.I18N(new Label(), labelText, recordLanguageProperty());
    }

    /**
     * Radio buttons are created on first use and join addressTypeToggleGroup. The institute button
     * gets left padding that spaces it from the residence button.
     */
    private RadioButton getOnAddressRadioButton() {
        if (addressRadioButton == null) {
            addressRadioButton = buildRadioButton(addressTypeToggleGroup, "periods.new.institutestay.onadress");
        }
        return addressRadioButton;
    }

    private RadioButton getInstituteRadioButton() {
        if (instituteRadioButton == null) {
            RadioButton radioButton = buildRadioButton(addressTypeToggleGroup, "periods.new.institutestay.oninstitute");
            radioButton.setPadding(new Insets(0, 0, 0, FXConstants.PIXELS_25));
            instituteRadioButton = radioButton;
        }
        return instituteRadioButton;
    }

    private RadioButton buildRadioButton(final ToggleGroup group, final String i18nkey) {
        RadioButton radio = I18NControlDecorator.I18N(new RadioButton(), i18nkey, recordLanguageProperty());
        radio.setToggleGroup(group);
        return radio;
    }

    private Label getPeriodLabel() {
        if (periodLabel == null) {
            periodLabel = buildFormFieldLabel("periods.patientdetails.period");
        }
        return periodLabel;
    }

    /**
     * Created on first use and unchecked; its visibility bindings and listener are attached in
     * bindPeriodVisibilities.
     */
    private CheckBox getPeriodCheckBox() {
        if (periodCheckBox == null) {
            CheckBox checkbox = buildCheckBox();
            checkbox.setSelected(false);
            periodCheckBox = checkbox;
        }
        return periodCheckBox;
    }

    /**
     * Created on first use. A click opens, through the application's host services, the maps URL
     * from configuration followed by the encoded address text.
     */
    private TransparentButton getDomicileAddressMapsButton() {
        if (domicileAddressMapsButton == null) {
            TransparentButton button = new TransparentButton();
            button.setGraphic(FXTools.buildGoogleMapsGraphic());
            button.setMaxWidth(FXConstants.PIXELS_20);
            Tooltip tooltip = I18NControlDecorator.I18N(new Tooltip(), "patientDetailsView.googlemaps.mouseover", recordLanguageProperty());
            button.setTooltip(tooltip);
            button.setOnAction(event -> EMRApp.getInstance()
                    .getHostServices()
                    .showDocument(Configuration.getProperty("google.maps.url") + buildGoogleAddressParamString()));
            domicileAddressMapsButton = button;
        }
        return domicileAddressMapsButton;
    }

    /**
     * Has the same action as the domicile maps button and differs only in when it is visible.
     */
    private TransparentButton getPeriodAddressMapsButton() {
        if (periodAddressMapsButton == null) {
            TransparentButton button = new TransparentButton();
            button.setGraphic(FXTools.buildGoogleMapsGraphic());
            button.setMaxWidth(FXConstants.PIXELS_20);

            Tooltip tooltip = I18NControlDecorator.I18N(new Tooltip(), "patientDetailsView.googlemaps.mouseover", recordLanguageProperty());
            button.setTooltip(tooltip);
            button.setOnAction(event -> EMRApp.getInstance()
                    .getHostServices()
                    .showDocument(Configuration.getProperty("google.maps.url") + buildGoogleAddressParamString()));
            periodAddressMapsButton = button;
        }
        return periodAddressMapsButton;
    }

}

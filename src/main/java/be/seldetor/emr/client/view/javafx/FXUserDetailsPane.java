/*
 * Builds a scrollable JavaFX form for editing one user account. The form covers access details
 * (practice, state, medical and additional role, speciality, license), personal details, a work
 * address with a second-language translation, registration flags and an optional MFA section.
 * Callers pass an FXUser to setModel, then an FXAddress to setWorkAddress, and optionally MFA
 * details and a license. Each setter unbinds the previous object and binds the controls
 * bidirectionally to the new one, so typing writes straight into the model and raises its dirty
 * flag. validate() runs the bean validators plus role-dependent rules for NIHII, INSS, speciality
 * and display name, and UserDetailsPaneListener instances hear about relevant edits and button
 * presses. setModel must come before setWorkAddress, because binding the address reads the current
 * model's person language.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.commons.core.domain.identifier.Identifier;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.utils.CountryUtils;
import be.seldetor.emr.client.utils.LookupEntityUtils;
import be.seldetor.emr.client.utils.ToStringConverter;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.UserDetailsPaneListener;
import be.seldetor.emr.client.view.javafx.components.FxComponentFactory;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.RegisteredType;
import be.seldetor.emr.common.enums.security.RoleType;
import be.seldetor.emr.common.enums.security.UserLicenseType;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.LookupLanguage;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.common.lookup.Title;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.common.validation.NIHIIValidator;
import be.seldetor.emr.common.validation.UsernameFormatValidator;
import be.seldetor.emr.common.validation.constraints.UsernameFormat;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXAddressTranslation;
import be.seldetor.emr.dto.javafx.FXLicense;
import be.seldetor.emr.dto.javafx.FXMFAUserDetails;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserRole;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.AutoFillComboBox;
import be.seldetor.javafx.controls.AutoWidthTooltip;
import be.seldetor.javafx.controls.CustomTextField;
import be.seldetor.javafx.controls.CustomTextFieldType;
import be.seldetor.javafx.controls.FormFieldContainer;
import be.seldetor.javafx.util.AutoFocusChangeListener;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;
import be.seldetor.javafx.validation.ViewGroup;
import be.seldetor.javafx.validation.ViewUserGroup;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.beans.InvalidationListener;
import javafx.beans.binding.StringBinding;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.WeakChangeListener;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.PopupWindow;
import javafx.stage.Window;
import javafx.util.StringConverter;

import org.apache.commons.lang3.StringUtils;

public class FXUserDetailsPane extends ScrollPane {

    /**
     * Public spacing constant, also used by buildGridPane as the right, bottom and left padding of
     * every grid.
     */
    public static final double SPACING = FXConstants.PIXELS_10;
    /**
     * Minimum and maximum height are the same constant, so every field built with them stays at
     * one fixed height whatever its content.
     */
    private static final double MIN_HEIGHT_EM = FXConstants.PIXELS_22;
    private static final double MAX_HEIGHT_EM = FXConstants.PIXELS_22;

    /**
     * Message keys for the city and street labels. switchLanguage gives the mandatory pair to the
     * user's main language and the optional pair to the other language.
     */
    private static final String DUTCH_MUNICIPALITY_MANDATORY_SCREEN_ITEM = "usermanagement.new.userdetails.municipality";
    private static final String DUTCH_STREET_MANDATORY_SCREEN_ITEM =
            "usermanagement.new.userdetails.streetandnr";
    private static final String FRENCH_MUNICIPALITY_MANDATORY_SCREEN_ITEM =
            "usermanagement.new.userdetails.municipality.french";
    private static final String FRENCH_STREET_MANDATORY_SCREEN_ITEM =
            "usermanagement.new.userdetails.streetandnr.french";
    private static final String DUTCH_MUNICIPALITY_OPTIONAL_SCREEN_ITEM =
            "usermanagement.new.userdetails.municipality.optional";
    private static final String DUTCH_STREET_OPTIONAL_SCREEN_ITEM =
            "usermanagement.new.userdetails.streetandnr.optional";
    private static final String FRENCH_MUNICIPALITY_OPTIONAL_SCREEN_ITEM =
            "usermanagement.new.userdetails.municipality.french.optional";
    private static final String FRENCH_STREET_OPTIONAL_SCREEN_ITEM =
            "usermanagement.new.userdetails.streetandnr.french.optional";

    /**
     * NIHII endings checked by isHaio. A number ending in either one is accepted only when the
     * medical role is GP_IN_TRAINING.
     */
    private static final String NIHII_SUFFIX_GP_IN_TRAINING = "005";
    private static final String NIHII_SUFFIX_GP_IN_TRAINING_EKG = "006";

    /**
     * Root window, used to look up the scene for focus handling.
     */
    protected final Window root;


    /**
     * Every error this pane shows goes through the container this helper returns for the control
     * concerned. The layout adds those same containers to the grid, and the validators register
     * them by property path.
     */
    final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();

    /**
     * Holder for the state combo in column 1. Several combos bind their preferred width to this
     * pane's width, so the column-1 inputs line up.
     */
    private final StackPane column1Pane = buildStackPane();
    private final TextField practice = buildTextField();
    private final ComboBox<Boolean> stateCombo = FxComponentFactory.buildActiveStatusComboBox();
    /**
     * Offers only the medical roles. buildUserDetailsForm disables it and nothing here enables it
     * again, so its value is set only by selectRole. Its value drives which fields are mandatory.
     */
    private final ComboBox<RoleType> medicalRoleCombo = FxComponentFactory
        .buildComboBoxRoleTypeWithValues(RoleType.getMedicalRoles());
    /**
     * Changing the selection replaces the additional role in the model's role list (see
     * buildUserDetailsForm). setLicense is the only code here that enables it, and only for
     * non-temporary licenses.
     */
    private final ComboBox<RoleType> additionalRoleCombo = FxComponentFactory
        .buildComboBoxRoleTypeWithValues(RoleType.ADDITIONAL_ROLES);

    /**
     * INSS field. It is bound to the person's inss property and watched by inssChangeListener
     * while a model is set.
     */
    private final TextField inss = buildInssTextField();
    private final AutoFillComboBox<CountryNationality> country = buildCountryCombo();
    private final Label mainCityLabel = new Label();
    private final Label alternativeCityLabel = new Label();
    private final Label mainStreetLabel = new Label();
    private final Label alternativeStreetLabel = new Label();
    /**
     * Zip and city editor. It shows combo boxes for Belgian addresses and text fields otherwise,
     * and validate() checks it separately from the form validators.
     */
    private final FXZipCityStackPane zipCity = new FXZipCityStackPane(true);
    /**
     * Fields named alternative edit the address translation at index 0, which switchLanguage sets
     * to the language opposite the person's language.
     */
    private final TextField alternativeCity = buildTextField();
    private final TextField mainStreet = buildTextField();
    private final TextField mainHouseNumber = buildTextField();
    private final TextField mainPostBoxNumber = buildTextField();
    private final TextField alternativeStreet = buildTextField();
    private final TextField alternativeHouseNumber = buildTextField();
    private final TextField alternativePostBoxNumber = buildTextField();
    private final TextField fixedNumber = buildTextField();
    private final TextField cellNumber = buildTextField();
    private final TextField email = buildEmailTextField();
    /**
     * Shown only while MFA details are set. The phone field's text goes through
     * phoneNumberTextFormatter, and the formatter's value, not the raw text, is bound to the
     * details.
     */
    private final TextField mfaPersonalEmail = buildMFATextField();
    private final TextField mfaMobilePhone = buildMFATextField();
    private final PhoneNumberTextFormatter phoneNumberTextFormatter = new PhoneNumberTextFormatter();
    /**
     * Registration type and accredited flag. The accredited combo is filled, laid out and bound
     * only outside physio tenants.
     */
    private final ComboBox<RegisteredType> registeredTypeComboBox = new ComboBox<>();
    private final ComboBox<Boolean> accreditedTypeComboBox = new ComboBox<>();
    /**
     * Rebuilt from the city of each zip code every time addZipCityHints receives a non-null list.
     */
    private final List<String> cityHints = new ArrayList<>();

    /**
     * The person and work address validators check the ViewUserGroup constraints of their model.
     * The MFA validator is in formValidators only while MFA details are set.
     */
    private final FormValidator<FXUser> personFormValidator;
    private final FormValidator<FXAddress> workAddressFormValidator;
    private final FormValidator<FXMFAUserDetails> mfaEditUserDataFormValidator;
    /**
     * List that validate() and setAutoValidating() iterate. Its order is work address, then
     * person, then MFA when present.
     */
    private final List<FormValidator<?>> formValidators = new ArrayList<>();
    private final LocalContext context;
    /**
     * Receivers of speciality, INSS and NIHII changes and of the rights and license button
     * presses. They are added through addListener and never removed here.
     */
    private final List<UserDetailsPaneListener> listeners = new ArrayList<>();
    private final GridPane mfaGridPane = buildGridPane();

    /**
     * Kept in final fields because getNihii and getDisplayName register the two error listeners
     * through WeakChangeListener. These strong references keep them alive as long as the pane.
     */
    private final ChangeListener<String> nihiiChangeListener;
    private final ChangeListener<String> displayNameErrorListener;
    private final ChangeListener<String> nihiiErrorListener;

    private ComboBox<LookupSpeciality> specialityComboBox;
    /**
     * setSpecialities detaches this listener while it repopulates the combo, so replacing the
     * items does not notify listeners. Every other value change notifies listeners and clears any
     * not-null error on the speciality field.
     */
    final ChangeListener<LookupSpeciality> specialityChangeListener = (observable, oldValue, newValue) -> {
        listeners.forEach(l -> l.onSpecialityChange(newValue));
        showOrHideError(
            false,
            formFieldContainerHelper.get(getSpecialityComboBox()),
            "validation.error.notnull",
            ValidationMessageTarget.TOOLTIP
        );

    };
    private Label licenseTypeLabel;
    private Label licenseTypeLabelTitle;
    private FXLicense license;
    private Button changeLicenseButton;
    /**
     * Full list from setSpecialities. It starts empty so that selectRole and setLicense can stream
     * it before any list is loaded.
     */
    private List<LookupSpeciality> specialities = Collections.emptyList();
    private AutoFillComboBox<Title> title;
    private TextField firstName;
    private TextField familyName;
    private TextField displayName;
    private AutoFillComboBox<LookupLanguage> language;
    private Label inssMandatoryFieldLabel;
    private Label nihiiMandatoryFieldLabel;
    private CheckBox foreigner;

    private GridPane registeredPane;
    private Button rightsButton;


    private CustomTextField userName;
    private CustomTextField triagram;
    private CustomTextField nihii;
    private Button unregisterMFADevicesButton;
    private Button changePINButton;
    /**
     * Current user, null until setModel. validateSpecialConditions, isHaio and bindWorkAddress
     * read its person directly, so they need a model that has a person.
     */
    private FXUser model;
    /**
     * One shared instance, so the add and remove methods detach exactly the listener they
     * attached.
     */
    private final ChangeListener<Object> dirtyListener = (observable, oldValue, newValue) -> setDirty();
    private FXAddress address;
    /**
     * Attached only between bindWorkAddress and unbindWorkAddress, so address is set whenever it
     * runs. Belgium switches the zip editor to combo boxes and any other country to text fields.
     * Both the localized country and its ISO2 code are copied into the address.
     */
    private final ChangeListener<CountryNationality> countryListener = (observable, oldValue, newValue) -> {
        if (newValue != null) {
            if (CountryUtils.isBelgium(newValue)) {
                zipCity.showComboBoxes();
            } else {
                zipCity.showTextFields();
            }
            address.setLocalizedCountry(newValue);
            address.setCountry(newValue.getISO2Code());
        }
        // Clears the zip and city on every country change, including a change to null, so a zip
        // chosen for the previous country does not stay attached to the new one.
        address.zipCityProperty().setValue(null);
    };
    private FXAddressTranslation alternativeTranslation;
    /**
     * Registered once when the language combo is created. Any language change re-labels the
     * address fields and flips the translation language.
     */
    private final ChangeListener<LookupLanguage> languageListener =
        (observable, oldValue, newValue) -> switchLanguage(newValue);
    private FXMFAUserDetails mfaUserDetails;
    /**
     * Marks the MFA details dirty, not the user, so MFA edits are tracked on their own object as
     * well.
     */
    private final ChangeListener<Object> mfaUserDetailsDirtyListener =
        (observable, oldValue, newValue) -> getMfaUserDetails().setDirty(true);
    private AutoFocusChangeListener autoFocusChangeListener;
    private boolean duplicateInssError;
    /**
     * Any edit clears the duplicate flag, so an error from showDuplicateINSSError lasts only until
     * the value changes. When the trimmed text parses as an SSIN, the error is hidden and
     * listeners get the parsed value's string form. Text that does not parse leaves any error as
     * it is.
     */
    private final ChangeListener<String> inssChangeListener = (observable, oldValue, newValue) -> {
        setDuplicateInssError(false);
        Identifier.Type.SSIN.of(newValue.trim()).ifPresent(ssin -> {
            showOrHideError(
                false,
                formFieldContainerHelper.get(inss),
                null,
                null
            );
            listeners.forEach(l -> l.onINSSChange(ssin.asString()));
        });
    };
    private boolean duplicateNihiiError;
    private InvalidationListener displayNameTitleConstructionListener;
    private ChangeListener<String> displayNameStringConstructionListener;

    /**
     * Configures the validators, builds the form and wires the derived address fields. The three
     * listener lambdas are assigned before buildUserDetailsForm runs because the build calls
     * getNihii and getDisplayName, which wrap two of them in WeakChangeListener, and that wrapper
     * rejects a null listener.
     */
    @Inject
    public FXUserDetailsPane(@Root
    final Window root,
        final LocalContext context) {
        this.root = root;
        this.context = context;

        workAddressFormValidator = new FormValidator<>();
        // The ViewUserGroup setting limits the address and person validators to constraints in
        // that group. The MFA validator below sets no group.
        workAddressFormValidator.setValidationGroups(ViewUserGroup.class);
        workAddressFormValidator.setResourceBundle(I18NUtility.getResourceBundle());
        workAddressFormValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);
        formValidators.add(workAddressFormValidator);

        personFormValidator = new FormValidator<>();
        personFormValidator.setValidationGroups(ViewUserGroup.class);
        personFormValidator.setResourceBundle(I18NUtility.getResourceBundle());
        personFormValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);
        formValidators.add(personFormValidator);

        mfaEditUserDataFormValidator = new FormValidator<>();
        mfaEditUserDataFormValidator.setResourceBundle(I18NUtility.getResourceBundle());
        mfaEditUserDataFormValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);

        // The content stretches to the viewport in both directions, so the grids resize with the
        // window.
        setFitToHeight(true);
        setFitToWidth(true);

        getStyleClass().add("scrollpane-box");

        // Same pattern as inssChangeListener for the NIHII. It clears the duplicate flag on every
        // edit and, once NIHIIValidator accepts the trimmed value, hides the error and passes the
        // trimmed number to listeners.
        nihiiChangeListener = (observable, oldValue, newValue) -> {
            setDuplicateNihiiError(false);
            if (NIHIIValidator.isValid(newValue.trim())) {
                showOrHideError(
                    false,
                    formFieldContainerHelper.get(getNihii()),
                    null,
                    null
                );
                listeners.forEach(l -> l.onNihiiChange(newValue.trim()));
            }
        };
        // Hides the display name error as soon as the text is non-blank. Blank text leaves any
        // error shown.
        displayNameErrorListener = (observable, oldValue, newValue) -> {
            if (StringUtils.isNotBlank(newValue)) {
                showOrHideError(
                    false,
                    formFieldContainerHelper.get(getDisplayName()),
                    null,
                    null
                );
            }
        };
        // Separate from nihiiChangeListener: any non-blank NIHII text hides the error, including
        // text that NIHIIValidator would reject.
        nihiiErrorListener = (observable, oldValue, newValue) -> {
            if (StringUtils.isNotBlank(newValue)) {
                showOrHideError(
                    false,
                    formFieldContainerHelper.get(getNihii()),
                    null,
                    null
                );
            }
        };

        // Must run after the listener fields above are assigned, because building the NIHII and
        // display name fields registers them.
        buildUserDetailsForm();

        this.setId("CREATE_USER_PANE");
        // The formatter's value property, not the field text, is what setMfaUserDetails binds to
        // the mobile phone.
        this.mfaMobilePhone.setTextFormatter(phoneNumberTextFormatter);
        // The alternative address mirrors the main house and box number once an alternative street is filled in.
        alternativeHouseNumber.setEditable(false);
        alternativeHouseNumber.setDisable(true);
        // Example: with alternative street "Rue Neuve" and main number "12" this shows "12".
        // Clearing the alternative street shows "". The binding also makes the field read-only in
        // practice.
        alternativeHouseNumber.textProperty().bind(new StringBinding() {
            {
                bind(alternativeStreet.textProperty(), mainHouseNumber.textProperty());
            }

            @Override
            protected String computeValue() {
                return StringUtils.isBlank(alternativeStreet.getText()) ? "" : mainHouseNumber.getText();
            }
        });
        alternativePostBoxNumber.setEditable(false);
        alternativePostBoxNumber.setDisable(true);
        // Same rule for the box number, copying the main box number only while an alternative
        // street is filled in.
        alternativePostBoxNumber.textProperty().bind(new StringBinding() {
            {
                bind(alternativeStreet.textProperty(), mainPostBoxNumber.textProperty());
            }

            @Override
            protected String computeValue() {
                return StringUtils.isBlank(alternativeStreet.getText()) ? "" : mainPostBoxNumber.getText();
            }
        });
    }

    /**
     * Delegates to the lazily built AutoFocusChangeListener, which targets the state combo. The
     * root window must already have a scene.
     */
    public void focusOnState() {
        getAutoFocusChangeListener().requestFocus();
    }

    /**
     * Created on first call. The pattern [^|]* matches any text without a pipe character. The
     * annotation ties the username format rule to both ViewGroup and ViewUserGroup.
     */
    @UsernameFormat(
        message = "validation.error.username.valid",
        groups = {ViewGroup.class,ViewUserGroup.class}
    )
    public CustomTextField getUserName() {
        if (userName == null) {
            final CustomTextField customTextField = new CustomTextField();
            customTextField.setMinHeight(MIN_HEIGHT_EM);
            customTextField.setMaxHeight(MAX_HEIGHT_EM);
            customTextField.setRegex("[^|]*");
            customTextField.setId("username_textfield");
            userName = customTextField;
        }
        return userName;
    }

    /**
     * Gives callers the same container this pane uses for NIHII errors.
     */
    public FormFieldContainer getNihiiFormFieldContainer() {
        return formFieldContainerHelper.get(getNihii());
    }

    public ComboBox<RoleType> getMedicalRoleCombo() {
        return medicalRoleCombo;
    }

    public ComboBox<RoleType> getAdditionalRoleCombo() {
        return additionalRoleCombo;
    }

    public TextField getEmailField() {
        return email;
    }

    /**
     * Selects in roleCombo the first type in allowedRoleTypes, in that list's order, that the
     * model holds, or defaultRole if there is none. A model with a null role list changes nothing.
     * The chosen type also decides the speciality choices.
     */
    private void selectRole(
        final FXUser model,
        final List<RoleType> allowedRoleTypes,
        final ComboBox<RoleType> roleCombo,
        final RoleType defaultRole) {
        if (model.getRoles() != null) {
            final List<RoleType> roles =
                model.getRoles().stream().map(FXUserRole::getRoleType).collect(Collectors.toList());
            final RoleType roleType = allowedRoleTypes
                .stream()
                .filter(roles::contains)
                .findFirst()
                .orElse(defaultRole);
            roleCombo.getSelectionModel().select(roleType);
            final ComboBox<LookupSpeciality> specialityComboBox = getSpecialityComboBox();
            // The listed speciality of the model's id: the model's own speciality object, read from the server, is
            // never one of the listed lookups.
            final LookupSpeciality speciality = specialities.stream().filter(l -> l.getId().equals(model.getSpecialityId())).findFirst().orElse(null);
            // PARAMEDIC offers specialities of type "1". CAREGIVER and GP_IN_TRAINING offer type
            // "0". In both cases the items are replaced before the value is set, so a model
            // speciality outside the filtered list becomes null instead of showing.
            if (roleType == RoleType.PARAMEDIC) {
                specialityComboBox
                    .getItems().setAll(specialities
                    .stream()
                    .filter(l -> StringUtils.isNotBlank(l.getType()) && "1".equals(l.getType()))
                    .collect(Collectors.toList()));
                getSpecialityComboBox().setVisible(true);

                if (specialityComboBox.getItems().contains(speciality)) {
                    specialityComboBox.setValue(speciality);
                } else {
                    specialityComboBox.setValue(null);
                }
            } else if (roleType == RoleType.CAREGIVER || roleType == RoleType.GP_IN_TRAINING) {
                specialityComboBox
                    .getItems().setAll(specialities
                    .stream()
                    .filter(l -> StringUtils.isNotBlank(l.getType()) && "0".equals(l.getType()))
                    .collect(Collectors.toList()));
                getSpecialityComboBox().setVisible(true);

                if (specialityComboBox.getItems().contains(speciality)) {
                    specialityComboBox.setValue(speciality);
                } else {
                    specialityComboBox.setValue(null);
                }
            } else if (roleType == RoleType.ADMINISTRATIVE || roleType == RoleType.VOLUNTEER
                || roleType == RoleType.ASSISTANT || roleType == RoleType.PRACTICE_NURSE) {
                getSpecialityComboBox().setVisible(false);
            }
        }
    }

    public FXUser getModel() {
        return model;
    }

    /**
     * Swaps the bound user. The old model is detached first (bindings, errors, person validator,
     * auto validation of every validator, dirty listeners), so form edits no longer reach it. For
     * the new user the controls are bound, field containers are registered per property path, and
     * both role combos are set.
     */
    public void setModel(final FXUser user) {
        if (model != null) {
            unbindProperties(model);
            clearErrors();
            personFormValidator.clear();
            setAutoValidating(false);
            removeDirtyListeners();
        }
        model = user;
        if (user != null) {
            bindProperties(user);
            personFormValidator.setModel(user);

            personFormValidator.registerFormField("username", formFieldContainerHelper.get(getUserName()));
            personFormValidator.registerFormField("person.firstName", formFieldContainerHelper.get(getFirstName()));
            personFormValidator.registerFormField("person.lastName", formFieldContainerHelper.get(getFamilyName()));
            personFormValidator.registerFormField("person.displayName", formFieldContainerHelper.get(getDisplayName()));
            personFormValidator.registerFormField("triagram", formFieldContainerHelper.get(getTriagram()));
            personFormValidator.registerFormField("person.inss", formFieldContainerHelper.get(inss));
            personFormValidator.registerFormField(
                "person.localizedLanguage",
                formFieldContainerHelper.get(getLanguageAutoFillCombo())
            );
            personFormValidator.registerFormField("person.nihii", formFieldContainerHelper.get(getNihii()));

            // The medical role falls back to CAREGIVER when the user holds no medical role.
            selectRole(user, RoleType.getMedicalRoles(), medicalRoleCombo, RoleType.CAREGIVER);
            // A new (transient) user in a physio tenant gets ADMINISTRATOR as the fallback
            // additional role. Every other user without an additional role gets NONE.
            final RoleType defaultRoleType =
                user.isTransient() && this.context.isPhysioTenant() ?
                    RoleType.ADMINISTRATOR :
                    RoleType.NONE;
            selectRole(user, RoleType.ADDITIONAL_ROLES, additionalRoleCombo, defaultRoleType);

            // A person without a display name gets one built from title, family name and first
            // name right away. With no title selected the call has no effect.
            if (user.getPerson() != null && StringUtils.isBlank(user.getPerson().getDisplayName())) {
                getDisplayNameTitleConstructionListener().invalidated(null);
            }

            // Added last, so binding and role selection do not mark a freshly loaded user as
            // changed.
            addDirtyListeners();
        }
    }

    /**
     * Fills the language choices. buildUserDetailsForm restricts the combo to predefined items, so
     * only these can be chosen.
     */
    public void addLanguageHints(final List<LookupLanguage> languages) {
        getLanguageAutoFillCombo().setRecords(languages);
    }

    public ComboBox<Boolean> getStateCombo() {
        return stateCombo;
    }

    public ComboBox<RegisteredType> getRegisteredTypeComboBox() {
        return registeredTypeComboBox;
    }

    /**
     * Replaces the speciality list and refills the combo with specialityChangeListener detached
     * until the end. With no model, or when the model's medical role is not PARAMEDIC, the combo
     * offers type "0" specialities. Paramedics get type "1". A model with null roles keeps the
     * current items.
     */
    public void setSpecialities(final List<LookupSpeciality> specialities) {
        final ComboBox<LookupSpeciality> specialityComboBox = getSpecialityComboBox();
        specialityComboBox.valueProperty().removeListener(specialityChangeListener);
        this.specialities = specialities;
        LookupSpeciality defaultSpeciality = null;
        if (this.model == null) {
            specialityComboBox
                .getItems().setAll(this.specialities
                .stream()
                .filter(l -> StringUtils.isNotBlank(l.getType()) && "0".equals(l.getType()))
                .collect(Collectors.toList()));
        } else {
            final List<FXUserRole> roles = this.model.getRoles();
            if (roles != null) {
                // The first of the model's roles, in the model's own order, that is a medical role
                // picks the filter. Having no medical role counts as CAREGIVER.
                final RoleType roleType = roles.stream()
                    .map(FXUserRole::getRoleType)
                    .filter(RoleType.MEDICAL_ROLES::contains)
                    .findFirst()
                    .orElse(RoleType.CAREGIVER);
                if (roleType == RoleType.PARAMEDIC) {
                    specialityComboBox
                        .getItems().setAll(this.specialities
                        .stream()
                        .filter(l -> StringUtils.isNotBlank(l.getType()) && "1".equals(l.getType()))
                        .collect(Collectors.toList()));
                } else {
                    // For non-paramedics the speciality with id 12 becomes the default, or null
                    // when the new list lacks it.
                    defaultSpeciality = specialities
                        .stream()
                        .filter(l -> l.getId().equals(12L))
                        .findFirst()
                        .orElse(null);
                    specialityComboBox
                        .getItems().setAll(this.specialities
                        .stream()
                        .filter(l -> StringUtils.isNotBlank(l.getType()) && "0".equals(l.getType()))
                        .collect(Collectors.toList()));
                }
            }
        }

        // A model with a speciality id keeps its selection unless the new list lacks that
        // speciality, in which case the selection is cleared. Otherwise the default is selected,
        // which is null with no model, for paramedics or when roles are null.
        final FXUser model = getModel();
        if (model != null && model.getSpecialityId() != null) {
            if (specialities.stream().noneMatch(l -> l.getId().equals(model.getSpecialityId()))) {
                specialityComboBox.getSelectionModel().select(null);
            }
        } else {
            specialityComboBox.getSelectionModel().select(defaultSpeciality);
        }
        specialityComboBox.valueProperty().addListener(specialityChangeListener);
    }

    public ComboBox<Boolean> getAccreditedTypeComboBox() {
        return accreditedTypeComboBox;
    }

    public FXMFAUserDetails getMfaUserDetails() {
        return mfaUserDetails;
    }

    /**
     * Rebinds the MFA fields to new details, or hides the MFA section for null. The old details
     * are unbound, and their validator is cleared, stopped and taken out of formValidators. This
     * way validate() checks MFA fields only while details are present. Binding adds the validator
     * back.
     */
    public void setMfaUserDetails(final FXMFAUserDetails mfaUserDetails) {
        final FXMFAUserDetails oldData = this.mfaUserDetails;
        if (oldData != null) {
            mfaPersonalEmail.textProperty().removeListener(mfaUserDetailsDirtyListener);
            mfaPersonalEmail.textProperty().unbindBidirectional(oldData.personalEMailProperty());
            phoneNumberTextFormatter.valueProperty().removeListener(mfaUserDetailsDirtyListener);
            phoneNumberTextFormatter.valueProperty().unbindBidirectional(oldData.mobilePhoneProperty());
            mfaEditUserDataFormValidator.clear();
            mfaEditUserDataFormValidator.setAutoValidating(false);
            formValidators.remove(mfaEditUserDataFormValidator);
        }
        this.mfaUserDetails = mfaUserDetails;
        if (mfaUserDetails != null) {
            // The user dirty listener is detached while the stored values are copied in, so binding
            // does not mark an unedited user as changed.
            mfaPersonalEmail.textProperty().removeListener(dirtyListener);
            mfaMobilePhone.textProperty().removeListener(dirtyListener);
            mfaPersonalEmail.textProperty().bindBidirectional(mfaUserDetails.personalEMailProperty());
            mfaPersonalEmail.textProperty().addListener(mfaUserDetailsDirtyListener);
            phoneNumberTextFormatter.valueProperty().bindBidirectional(mfaUserDetails.mobilePhoneProperty());
            phoneNumberTextFormatter.valueProperty().addListener(mfaUserDetailsDirtyListener);
            if (model != null) {
                mfaPersonalEmail.textProperty().addListener(dirtyListener);
                mfaMobilePhone.textProperty().addListener(dirtyListener);
            }

            mfaEditUserDataFormValidator.setModel(mfaUserDetails);
            mfaEditUserDataFormValidator.registerFormField(
                "personalEMail",
                formFieldContainerHelper.get(mfaPersonalEmail)
            );
            mfaEditUserDataFormValidator.registerFormField(
                "mobilePhone",
                formFieldContainerHelper.get(mfaMobilePhone)
            );

            formValidators.add(mfaEditUserDataFormValidator);
        }
        // managed is switched together with visible, so the hidden section also gives up its
        // layout space.
        mfaGridPane.setManaged(mfaUserDetails != null);
        mfaGridPane.setVisible(mfaUserDetails != null);
    }

    /**
     * Applies to the validators currently in formValidators, so the MFA validator is affected only
     * while MFA details are set.
     */
    public void setAutoValidating(final boolean autoValidating) {
        formValidators.forEach(validator -> validator.setAutoValidating(autoValidating));
    }

    /**
     * Runs every validator, then the special rules, then the zip and city check. On booleans, &=
     * always evaluates its right side, so every check runs and shows its errors even after one has
     * failed.
     */
    public boolean validate() {
        boolean completeValidate = true;
        for (final FormValidator<?> currentValidator : formValidators) {
            final boolean currentValidate = currentValidator.validate();
            completeValidate &= currentValidate;
            // A failing validator is switched to auto validation so its errors update as the user
            // types. A passing one is switched off.
            currentValidator.setAutoValidating(!currentValidate);
        }
        completeValidate &= validateSpecialConditions();
        completeValidate &= zipCity.validate();
        return completeValidate;
    }

    /**
     * The flag is set first, so validateSpecialConditions keeps reporting the duplicate until an
     * edit clears it through nihiiChangeListener.
     */
    public void showDuplicateNIHIIError() {
        setDuplicateNihiiError(true);
        showOrHideError(
            true,
            formFieldContainerHelper.get(getNihii()),
            "validation.error.nihii.duplicate",
            personFormValidator.getMessageTarget()
        );
    }

    public FXAddress getWorkAddress() {
        return address;
    }

    /**
     * Swaps the bound work address. setModel must have run with a person, because bindWorkAddress
     * reads the person's language. Only street, number, country, email and fixed number are
     * registered with field containers for the address validator's messages.
     */
    public void setWorkAddress(final FXAddress workAddress) {
        if (address != null) {
            unbindWorkAddress();
            workAddressFormValidator.clear();
            removeDirtyAddressListeners();
        }
        address = workAddress;
        if (workAddress != null) {
            // zipCity gets the model before bindWorkAddress, which sets it again after choosing
            // the country mode.
            zipCity.setModel(workAddress.zipCityProperty());
            bindWorkAddress();
            workAddressFormValidator.setModel(address);
            workAddressFormValidator.registerFormField("street", formFieldContainerHelper.get(mainStreet));
            workAddressFormValidator.registerFormField("number", formFieldContainerHelper.get(mainHouseNumber));
            workAddressFormValidator.registerFormField("country", formFieldContainerHelper.get(country));
            workAddressFormValidator.registerFormField("email", formFieldContainerHelper.get(email));
            workAddressFormValidator.registerFormField("fixedNumber", formFieldContainerHelper.get(fixedNumber));
            addDirtyAddressListeners();
        } else {
            // A null address also detaches the zip editor from the old zip property.
            zipCity.setModel(null);
        }
    }

    /**
     * Resets the error state of the fields that the duplicate, clash and caregiver-limit errors
     * mark. It uses -1, a different value from the 0 that showOrHideError uses when hiding.
     */
    public void clearErrors() {
        formFieldContainerHelper.get(getTriagram()).setErrorExists(-1);
        formFieldContainerHelper.get(getUserName()).setErrorExists(-1);
        formFieldContainerHelper.get(this.inss).setErrorExists(-1);
        formFieldContainerHelper.get(getNihii()).setErrorExists(-1);
        formFieldContainerHelper.get(getDisplayName()).setErrorExists(-1);
        formFieldContainerHelper.get(this.medicalRoleCombo).setErrorExists(-1);
    }

    private TextField buildTextField() {
        final TextField textField = new TextField();
        textField.setMinHeight(MIN_HEIGHT_EM);
        textField.setMaxHeight(MAX_HEIGHT_EM);
        return textField;
    }

    /**
     * Passes the zip cities to zipCity and, for a non-null list, rebuilds cityHints.
     */
    public void addZipCityHints(final List<ZipCity> zipCities) {
        zipCity.setItems(zipCities);
        if (zipCities != null) {
            cityHints.clear();
            zipCities.forEach(zipCity -> cityHints.add(zipCity.getCity()));
        }
        // A bound work address is passed to setWorkAddress again, which unbinds and rebinds every
        // address field so the zip editor and country pick up the new lookups.
        final FXAddress address = getWorkAddress();
        if (address != null) {
            setWorkAddress(getWorkAddress());
        }
    }

    public FormFieldContainer getInssFormFieldContainer() {
        return formFieldContainerHelper.get(inss);
    }

    /**
     * Loads the country choices and, when a work address is bound, selects its country by code.
     * countryListener is detached around that selection, so loading lookups does not clear the
     * address's zip and city.
     */
    public void addCountryHints(final List<CountryNationality> countries) {
        country.setRecords(countries);
        final FXAddress workAddress = getWorkAddress();
        if (workAddress != null) {
            country.valueProperty().removeListener(countryListener);
            country.setValue(CountryUtils.getCountryByCode(countries, workAddress.getCountry()));
            country.valueProperty().addListener(countryListener);
        }
    }

    public void addTitleHints(final List<Title> titles) {
        getTitle().setRecords(titles);
    }

    /**
     * Marks fields whose value clashes with one of the given users. Triagram and username are
     * compared ignoring case, INSS and NIHII exactly, and NIHII only when the model's NIHII is
     * non-blank. For each clash the message and target are set before the error is raised.
     */
    public void showErrors(final List<FXUser> users) {
        for (final FXUser user : users) {
            if (model.getTriagram().equalsIgnoreCase(user.getTriagram())) {
                formFieldContainerHelper.get(getTriagram()).setErrorMessage(I18NUtility.getMessage("error.triagramexists"));
                formFieldContainerHelper.get(getTriagram()).setMessageTarget(personFormValidator.getMessageTarget());
                formFieldContainerHelper.get(getTriagram()).setErrorExists(1);
            }
            if (model.getUsername().equalsIgnoreCase(user.getUsername())) {
                formFieldContainerHelper.get(getUserName()).setErrorMessage(I18NUtility.getMessage("error.usernameexists"));
                formFieldContainerHelper.get(getUserName()).setMessageTarget(personFormValidator.getMessageTarget());
                formFieldContainerHelper.get(getUserName()).setErrorExists(1);
            }
            if (model.getPerson().getInss().equals(user.getPerson().getInss())) {
                formFieldContainerHelper.get(this.inss)
                    .setErrorMessage(I18NUtility.getMessage("validation.error.inss.duplicate"));
                formFieldContainerHelper.get(this.inss).setMessageTarget(personFormValidator.getMessageTarget());
                formFieldContainerHelper.get(this.inss).setErrorExists(1);
            }
            if (StringUtils.isNotBlank(model.getPerson().getNihii()) && model.getPerson().getNihii().equals(user.getPerson().getNihii())) {
                formFieldContainerHelper.get(getNihii()).setErrorMessage(I18NUtility.getMessage("validation.error.nihii.duplicate"));
                formFieldContainerHelper.get(getNihii()).setMessageTarget(personFormValidator.getMessageTarget());
                formFieldContainerHelper.get(getNihii()).setErrorExists(1);
            }
        }
    }

    /**
     * Shows the caregiver-limit error on the medical role field, anchored at the popup's top left.
     * Setting 0 then 1 is the same re-raise pattern as showOrHideError.
     */
    public void showMaxNbCaregiversReachedError() {
        final FormFieldContainer formFieldContainer = formFieldContainerHelper.get(this.medicalRoleCombo);
        formFieldContainer.setErrorMessage(I18NUtility.getMessage("validation.error.caregiver.maxreached"));
        formFieldContainer.setMessageTarget(personFormValidator.getMessageTarget());
        formFieldContainer.setErrorExists(0);
        formFieldContainer.setErrorExists(1);
        formFieldContainer.setAnchorLocation(PopupWindow.AnchorLocation.WINDOW_TOP_LEFT);
    }

    /**
     * Same pattern as showDuplicateNIHIIError for the INSS. inssChangeListener clears the flag on
     * the next edit.
     */
    public void showDuplicateINSSError() {
        setDuplicateInssError(true);
        showOrHideError(
            true,
            formFieldContainerHelper.get(inss),
            "validation.error.inss.duplicate",
            personFormValidator.getMessageTarget()
        );
    }

    /**
     * Lays out two six-column grids stacked in a VBox as the scroll content. The main grid holds
     * access details on grid rows 0 to 3, user details on rows 4 to 14 (personal fields in columns
     * 0-1, address and contact in columns 3-4) and the registration pane on row 15. The MFA grid
     * follows it. The method also wires role behaviour and converters.
     */
    private void buildUserDetailsForm() {
        practice.setDisable(true);

        // Any medical role change recomputes which of INSS and NIHII are mandatory and whether the
        // registration pane shows.
        medicalRoleCombo.valueProperty().addListener((InvalidationListener) observable -> updateINSSAndNihiiMandatory());
        medicalRoleCombo.setDisable(true);
        // Replaces the model's first additional role with the selected one. The old role is
        // removed, the role list is flagged as changed, and the hidden roles tied to the old role
        // are dropped. Then a new FXUserRole of the selected type, linked to the user, is
        // appended. With no model set, or a role the model already holds (setModel selecting the
        // stored one), a selection changes nothing.
        additionalRoleCombo.getSelectionModel().selectedItemProperty().addListener((observable, oldRole, newRole) -> {
            final FXUser user = model;
            if (user != null && user.getRoles().stream().noneMatch(role -> role.getRoleType() == newRole)) {
                final FXUserRole additionalRoleToRemove = user.getRoles().stream()
                    .filter(role -> RoleType.ADDITIONAL_ROLES.contains(role.getRoleType()))
                    .findFirst()
                    .orElse(null);
                if (additionalRoleToRemove != null) {
                    user.getRoles().remove(additionalRoleToRemove);
                    user.setRoleChanged(true);
                    removeHiddenRoles(additionalRoleToRemove.getRoleType());
                }
                final FXUserRole additionalRole = new FXUserRole();
                additionalRole.setUser(user);
                additionalRole.setRoleType(newRole);
                user.getRoles().add(additionalRole);
            }
        });
        additionalRoleCombo.setDisable(true);

        // Only listed countries can be chosen. Display text comes from a converter built for the
        // user's language, wrapped in NullSafeStringConverter.
        country.setOnlyAllowPredefinedItems(true);
        country.setConverter(new NullSafeStringConverter<CountryNationality>(CountryUtils.newStringConverter(country,
            context.getUserLanguage())));

        zipCity.setVerticalBoxSpacing(FXTools.scaleEmsToScreen(1.4));

        stateCombo.prefWidthProperty().bind(practice.widthProperty());

        // Street, number and box share one row at 65%, 20% and 13% of the row width, with 2% gaps.
        // At 500 pixels that gives 325, 100 and 65 pixels with 10-pixel gaps.
        final HBox streetNumberBoxDutch =
            new HBox(formFieldContainerHelper.get(mainStreet), formFieldContainerHelper.get(mainHouseNumber),
                mainPostBoxNumber);
        streetNumberBoxDutch.spacingProperty().bind(streetNumberBoxDutch.widthProperty().multiply(0.02));
        mainStreet.prefWidthProperty().bind(streetNumberBoxDutch.widthProperty().multiply(0.65));
        mainHouseNumber.prefWidthProperty().bind(streetNumberBoxDutch.widthProperty().multiply(0.2));
        mainPostBoxNumber.prefWidthProperty().bind(streetNumberBoxDutch.widthProperty().multiply(0.13));

        // The translation row uses the same proportions. Its number and box fields show the
        // mirrored main values.
        final HBox streetNumberBoxFrench =
            new HBox(formFieldContainerHelper.get(alternativeStreet), formFieldContainerHelper.get(alternativeHouseNumber),
                alternativePostBoxNumber);
        streetNumberBoxFrench.spacingProperty().bind(streetNumberBoxFrench.widthProperty().multiply(0.02));
        alternativeStreet.prefWidthProperty().bind(streetNumberBoxFrench.widthProperty().multiply(0.65));
        alternativeHouseNumber.prefWidthProperty().bind(streetNumberBoxFrench.widthProperty().multiply(0.2));
        alternativePostBoxNumber.prefWidthProperty().bind(streetNumberBoxFrench.widthProperty().multiply(0.13));

        final CustomTextField triagram = getTriagram();

        getLanguageAutoFillCombo().setOnlyAllowPredefinedItems(true);

        stateCombo.prefWidthProperty().bind(column1Pane.widthProperty());

        getTitle().prefWidthProperty().bind(column1Pane.widthProperty());
        // The title converter follows the user language property, so title descriptions switch
        // when that language changes.
        getTitle().setConverter(new NullSafeStringConverter<Title>(LookupEntityUtils.buildEditableDescriptionLookupEntityStringConverter(
            getTitle(),
            context.userLanguageProperty(),
            Title.class)));

        getLanguageAutoFillCombo().prefWidthProperty().bind(column1Pane.widthProperty());

        additionalRoleCombo.prefWidthProperty().bind(column1Pane.widthProperty());

        final GridPane pane = buildGridPane();

        final Label accessDetailsLabel = new Label(I18NUtility.getMessage("usermanagement.new.accessdetails"));
        accessDetailsLabel.getStyleClass().add("module-sub-title");

        final VBox accessDetailsBox = new VBox();
        accessDetailsBox.setSpacing(FXTools.scaleEmsToScreen(0.417));
        accessDetailsBox.getChildren()
            .addAll(accessDetailsLabel, FXApplicationUtility.buildHorizontalSeparator(pane.getPrefWidth(), 2));
        accessDetailsBox.setAlignment(Pos.BASELINE_LEFT);
        // The section header spans all six columns.
        pane.add(accessDetailsBox, 0, 0, 6, 1);

        pane.add(new Label(I18NUtility.getMessage("usermanagement.new.accessdetails.practice")), 0, 1);
        pane.add(practice, 1, 1);
        pane.add(new Label(I18NUtility.getMessage("usermanagement.new.accessdetails.State")), 0, 2);
        column1Pane.getChildren().add(stateCombo);
        pane.add(column1Pane, 1, 2);

        pane.add(getLicenseTypeLabelTitle(), 0, 3);
        pane.add(getLicenseTypeLabel(), 1, 3);

        // The speciality box is at least half the column-1 width, and its wrapper leaves the
        // layout whenever the box itself is unmanaged.
        final HBox specialityHBox = new HBox(formFieldContainerHelper.get(getSpecialityComboBox()));
        getSpecialityComboBox().minWidthProperty()
            .bind(column1Pane.widthProperty().divide(2));
        specialityHBox.setAlignment(Pos.CENTER_RIGHT);
        specialityHBox.managedProperty().bind(getSpecialityComboBox().managedProperty());

        final HBox medicalRoleHBox = new HBox(formFieldContainerHelper.get(medicalRoleCombo));
        HBox.setHgrow(medicalRoleHBox, Priority.ALWAYS);
        medicalRoleCombo.prefWidthProperty().bind(medicalRoleHBox.widthProperty());

        // The medical role wrapper grows to fill the row, and the combo's width follows it,
        // leaving the speciality box at its own width on the right.
        final HBox roleBox = new HBox(12, medicalRoleHBox, specialityHBox);
        pane.add(new Label(I18NUtility.getMessage("usermanagement.new.accessdetails.medicalrole")), 3, 1);
        pane.add(roleBox, 4, 1);
        pane.add(new Label(I18NUtility.getMessage("usermanagement.new.accessdetails.additionalrole")), 3, 2);
        pane.add(additionalRoleCombo, 4, 2);

        final Button rightsButton = getRightsButton();
        final Button changeLicenseButton = getChangeLicenseButton();
        // The license and rights buttons only notify listeners. See getChangeLicenseButton and
        // getRightsButton.
        final HBox buttonBox = new HBox(12, changeLicenseButton, rightsButton);
        buttonBox.setAlignment(Pos.CENTER_RIGHT);
        pane.add(buttonBox, 3, 3, 2, 1);

        final Label userDetailsLabel = new Label(I18NUtility.getMessage("usermanagement.new.userdetails"));
        userDetailsLabel.getStyleClass().add("module-sub-title");

        final VBox userDetailsBox = new VBox(FXTools.scaleEmsToScreen(0.417));
        userDetailsBox.getChildren()
            .addAll(userDetailsLabel, FXApplicationUtility.buildHorizontalSeparator(pane.getPrefWidth(), 2));
        userDetailsBox.setAlignment(Pos.BASELINE_LEFT);
        pane.add(userDetailsBox, 0, 4, 6, 1);

        // The INSS and NIHII labels each carry an asterisk label whose visibility
        // updateINSSAndNihiiMandatory switches. validateSpecialConditions reads that visibility.
        final HBox inssLabelBox = new HBox();
        inssLabelBox.setAlignment(Pos.CENTER_RIGHT);
        final Label inssLabel = new Label(I18NUtility.getMessage("usermanagement.new.userdetails.inss"));
        inssLabel.setAlignment(Pos.CENTER_RIGHT);
        inssLabelBox.getChildren().setAll(inssLabel, getInssMandatoryFieldLabel());
        pane.add(inssLabelBox, 0, 5);
        HBox.setHgrow(inss, Priority.ALWAYS);
        pane.add(formFieldContainerHelper.get(inss), 1, 5);

        final HBox nihiiLabelHBox = new HBox();
        nihiiLabelHBox.setAlignment(Pos.CENTER_RIGHT);
        final Label nihiiLabel = new Label(I18NUtility.getMessage("usermanagement.new.userdetails.rizivnr"));
        nihiiLabel.setAlignment(Pos.CENTER_RIGHT);
        nihiiLabelHBox.getChildren().addAll(nihiiLabel, getNihiiMandatoryFieldLabel());
        pane.add(nihiiLabelHBox, 0, 6);
        HBox.setHgrow(getNihii(), Priority.ALWAYS);
        pane.add(formFieldContainerHelper.get(getNihii()), 1, 6);

        // An empty label fills column 0, so the foreigner check box sits in the field column.
        pane.add(new Label(), 0, 7);
        pane.add(getForeigner(), 1, 7);

        pane.add(new Label(I18NUtility.getMessage("usermanagement.new.userdetails.title")), 0, 8);
        pane.add(getTitle(), 1, 8);

        final CustomTextField userName = getUserName();
        pane.add(new Label(I18NUtility.getMessage("usermanagement.new.userdetails.username")), 0, 9);
        HBox.setHgrow(userName, Priority.ALWAYS);
        pane.add(formFieldContainerHelper.get(userName), 1, 9);

        pane.add(new Label(I18NUtility.getMessage("usermanagement.new.userdetails.firstname")), 0, 10);
        HBox.setHgrow(getFirstName(), Priority.ALWAYS);
        pane.add(formFieldContainerHelper.get(getFirstName()), 1, 10);

        pane.add(new Label(I18NUtility.getMessage("usermanagement.new.userdetails.familyname")), 0, 11);
        HBox.setHgrow(getFamilyName(), Priority.ALWAYS);
        pane.add(formFieldContainerHelper.get(getFamilyName()), 1, 11);

        final HBox displayNameLabelBox = new HBox();
        displayNameLabelBox.setAlignment(Pos.CENTER_RIGHT);
        final Label displayNameLabel = new Label(I18NUtility.getMessage("usermanagement.new.displayname"));
        displayNameLabel.setAlignment(Pos.CENTER_RIGHT);
        // The display name asterisk is a fresh, always-visible label. The role check in
        // validateSpecialConditions decides when the field is really required.
        displayNameLabelBox.getChildren().addAll(displayNameLabel, buildMandatoryFieldLabel());
        pane.add(displayNameLabelBox, 0, 12);
        HBox.setHgrow(getDisplayName(), Priority.ALWAYS);
        pane.add(formFieldContainerHelper.get(getDisplayName()), 1, 12);

        // The same explanatory text also appears on the triagram field's own tooltip.
        final Tooltip triagramToolTip = new AutoWidthTooltip(200);
        triagramToolTip.setText(I18NUtility.getMessage("usermanagement.new.userdetails.triagram.mouseover"));
        final Label triagramLabel = new Label(I18NUtility.getMessage("usermanagement.new.userdetails.triagram"));
        triagramLabel.setTooltip(triagramToolTip);
        pane.add(triagramLabel, 0, 13);
        HBox.setHgrow(triagram, Priority.ALWAYS);
        pane.add(formFieldContainerHelper.get(triagram), 1, 13);

        pane.add(new Label(I18NUtility.getMessage("usermanagement.new.userdetails.language")), 3, 5);
        pane.add(formFieldContainerHelper.get(getLanguageAutoFillCombo()), 4, 5);
        HBox.setHgrow(getLanguageAutoFillCombo(), Priority.ALWAYS);

        pane.add(new Label(I18NUtility.getMessage("usermanagement.new.userdetails.country")), 3, 6);
        pane.add(formFieldContainerHelper.get(country), 4, 6);

        // Initial labels before any language is known. switchLanguage replaces them once a work
        // address is bound.
        mainCityLabel.setText(I18NUtility.getMessage("usermanagement.new.userdetails.municipality"));
        final Label zipLabel = new Label(I18NUtility.getMessage("usermanagement.new.userdetails.zip"));
        final VBox zipCityLabelBox = new VBox(FXTools.scaleEmsToScreen(1.65), zipLabel, mainCityLabel);
        zipCityLabelBox.setAlignment(Pos.CENTER_RIGHT);
        pane.add(zipCityLabelBox, 3, 7, 1, 2);
        pane.add(zipCity, 4, 7, 1, 2);

        alternativeCityLabel.setText(I18NUtility.getMessage("usermanagement.new.userdetails.municipality.french.optional"));
        pane.add(alternativeCityLabel, 3, 9);
        pane.add(alternativeCity, 4, 9);


        mainStreetLabel.setText(I18NUtility.getMessage("usermanagement.new.userdetails.streetandnr"));
        pane.add(mainStreetLabel, 3, 10);
        pane.add(streetNumberBoxDutch, 4, 10);

        alternativeStreetLabel.setText(I18NUtility.getMessage("usermanagement.new.userdetails.streetandnr.french.optional"));
        pane.add(alternativeStreetLabel, 3, 11);
        pane.add(streetNumberBoxFrench, 4, 11);

        pane.add(new Label(I18NUtility.getMessage("usermanagement.new.userdetails.phone")), 3, 12);
        pane.add(formFieldContainerHelper.get(fixedNumber), 4, 12);

        pane.add(new Label(I18NUtility.getMessage("usermanagement.new.userdetails.cellphone")), 3, 13);
        pane.add(cellNumber, 4, 13);

        pane.add(new Label(I18NUtility.getMessage("usermanagement.new.userdetails.email")), 3, 14);
        HBox.setHgrow(email, Priority.ALWAYS);
        pane.add(formFieldContainerHelper.get(email), 4, 14);

        // Physio tenants get only the physio subset of registration types.
        getRegisteredTypeComboBox().getItems().setAll(context.isPhysioTenant() ? RegisteredType.getPhysioValues() : RegisteredType.values());
        final GridPane registeredPane = getRegisteredPane();
        // toString localizes each type. fromString scans every RegisteredType, not only the listed
        // ones, for the one whose localized text equals the input, and returns null when none
        // does.
        getRegisteredTypeComboBox().setConverter(new StringConverter<RegisteredType>() {
            @Override
            public String toString(final RegisteredType object) {
                return I18NUtility.getMessage(object);
            }

            @Override
            public RegisteredType fromString(final String string) {
                for (final RegisteredType object : RegisteredType.values()) {
                    if (I18NUtility.getMessage(object).equals(string)) {
                        return object;
                    }
                }
                return null;
            }
        });
        registeredPane.add(new Label(I18NUtility.getMessage("usermanagement.new.userdetails.registered")), 3, 1);
        HBox.setHgrow(getRegisteredTypeComboBox(), Priority.ALWAYS);
        getRegisteredTypeComboBox().prefWidthProperty().bind(column1Pane.widthProperty());
        registeredPane.add(formFieldContainerHelper.get(getRegisteredTypeComboBox()), 4, 1, 2, 1);

        // The accredited combo is filled and laid out only outside physio tenants, and
        // bindProperties and unbindProperties skip it there too. Any value other than TRUE or
        // FALSE shows as null.
        if (!context.isPhysioTenant()) {
            getAccreditedTypeComboBox().getItems().setAll(Boolean.TRUE, Boolean.FALSE);
            getAccreditedTypeComboBox().setConverter(new ToStringConverter<Boolean>() {
                @Override
                public String toString(final Boolean object) {
                    if (Boolean.TRUE.equals(object)) {
                        return I18NUtility.getMessage("usermanagement.accredited.yes");
                    }
                    if (Boolean.FALSE.equals(object)) {
                        return I18NUtility.getMessage("usermanagement.accredited.no");
                    }
                    return null;
                }
            });
            registeredPane.add(new Label(I18NUtility.getMessage("usermanagement.new.userdetails.accredited")), 3, 2);
            HBox.setHgrow(getAccreditedTypeComboBox(), Priority.ALWAYS);
            getAccreditedTypeComboBox().prefWidthProperty().bind(column1Pane.widthProperty());
            registeredPane.add(formFieldContainerHelper.get(getAccreditedTypeComboBox()), 4, 2, 2, 1);
        }
        // The registration pane spans the full width. Its visibility follows the medical role and
        // its managed state follows its visibility.
        pane.add(registeredPane, 0, 15, 6, 1);

        final Label mfaDetailsLabel = new Label(I18NUtility.getMessage("usermanagement.new.mfa.title"));
        mfaDetailsLabel.getStyleClass().add("module-sub-title");

        final VBox mfaDetailsBox = new VBox();
        mfaDetailsBox.setSpacing(FXTools.scaleEmsToScreen(0.417));
        mfaDetailsBox.getChildren()
            .addAll(mfaDetailsLabel, FXApplicationUtility.buildHorizontalSeparator(pane.getPrefWidth(), 2));
        mfaDetailsBox.setAlignment(Pos.BASELINE_LEFT);
        mfaGridPane.add(mfaDetailsBox, 0, 0, 6, 1);

        mfaGridPane.add(new Label(I18NUtility.getMessage("usermanagement.new.mfa.personalEmail")), 0, 1);
        HBox.setHgrow(mfaPersonalEmail, Priority.ALWAYS);
        mfaGridPane.add(formFieldContainerHelper.get(mfaPersonalEmail), 1, 1);

        mfaGridPane.add(new Label(I18NUtility.getMessage("usermanagement.new.mfa.mobilePhone")), 0, 2);
        HBox.setHgrow(mfaMobilePhone, Priority.ALWAYS);
        mfaGridPane.add(formFieldContainerHelper.get(mfaMobilePhone), 1, 2);

        mfaGridPane.add(new HBox(getUnregisterMFADevicesButton()), 3, 1, 2, 1);
        mfaGridPane.add(new HBox(getChangePINButton()), 3, 2, 2, 1);
        // The MFA section starts hidden and out of the layout until setMfaUserDetails receives
        // details.
        mfaGridPane.setManaged(false);
        mfaGridPane.setVisible(false);

        setContent(new VBox(FXConstants.PIXELS_15, pane, mfaGridPane));
    }

    /**
     * Built on first use with the state combo as target and the root window's current scene, so
     * the window must have a scene by then.
     */
    public AutoFocusChangeListener getAutoFocusChangeListener() {
        if (autoFocusChangeListener == null) {
            autoFocusChangeListener = new AutoFocusChangeListener(getStateCombo(), root.getScene());
        }
        return autoFocusChangeListener;
    }

    public FormFieldContainer getUsernameFormFieldContainer() {
        return formFieldContainerHelper.get(getUserName());
    }

    /**
     * Selects the listed speciality with this id. A null id, or an id not among the current items,
     * leaves the selection as it is.
     */
    public void setSpeciality(final Long specialityId) {
        if (specialityId != null) {
            final ComboBox<LookupSpeciality> specialityComboBox = getSpecialityComboBox();
            specialityComboBox.getItems()
                .stream()
                .filter(l -> l.getId().equals(specialityId))
                .findFirst()
                .ifPresent(speciality -> specialityComboBox.getSelectionModel().select(speciality));
        }
    }

    /**
     * Toggling foreigner status recomputes the mandatory fields. A foreigner needs neither INSS
     * nor NIHII.
     */
    public CheckBox getForeigner() {
        if (foreigner == null) {
            final CheckBox checkBox = new CheckBox(I18NUtility.getMessage("usermanagement.new.userdetails.foreigner"));
            checkBox.selectedProperty().addListener((InvalidationListener) observable -> updateINSSAndNihiiMandatory());
            foreigner = checkBox;
        }
        return foreigner;
    }

    /**
     * A minimum height of negative infinity equals JavaFX's USE_PREF_SIZE, so the button never
     * shrinks below its preferred height.
     */
    public Button getUnregisterMFADevicesButton() {
        if (unregisterMFADevicesButton == null) {
            final Button button = new Button(I18NUtility.getMessage("usermanagement.mfa.unregisterDevices"));
            button.getStyleClass().addAll("emr-button");
            button.setMinHeight(Double.NEGATIVE_INFINITY);
            unregisterMFADevicesButton = button;
        }
        return unregisterMFADevicesButton;
    }

    public Button getChangePINButton() {
        if (changePINButton == null) {
            final Button button = new Button(I18NUtility.getMessage("usermanagement.mfa.changePIN"));
            button.getStyleClass().addAll("emr-button");
            button.setMinHeight(Double.NEGATIVE_INFINITY);
            changePINButton = button;
        }
        return changePINButton;
    }

    /**
     * The duplicate flags are set by the showDuplicate…Error methods, cleared by the INSS and
     * NIHII change listeners on every edit, and read by validateSpecialConditions.
     */
    public boolean isDuplicateInssError() {
        return duplicateInssError;
    }

    public void setDuplicateInssError(final boolean duplicateInssError) {
        this.duplicateInssError = duplicateInssError;
    }

    public boolean isDuplicateNihiiError() {
        return duplicateNihiiError;
    }

    public void setDuplicateNihiiError(final boolean duplicateNihiiError) {
        this.duplicateNihiiError = duplicateNihiiError;
    }

    /**
     * Package-private. Each listener stays registered for the pane's lifetime.
     */
    void addListener(final UserDetailsPaneListener listener) {
        listeners.add(listener);
    }

    /**
     * Every grid has six columns of 15, 30, 5, 15, 30 and 5 percent: right-aligned labels in
     * columns 0 and 3, inputs in 1 and 4, and narrow spacer columns 2 and 5, of which only the
     * last may grow.
     */
    private GridPane buildGridPane() {
        final ColumnConstraints column1 = new ColumnConstraints();
        column1.setPercentWidth(15);
        column1.setHalignment(HPos.RIGHT);

        final ColumnConstraints column2 = new ColumnConstraints();
        column2.setPercentWidth(30);
        column2.setHalignment(HPos.LEFT);

        final ColumnConstraints column3 = new ColumnConstraints();
        column3.setPercentWidth(5);
        column3.setHalignment(HPos.LEFT);

        final ColumnConstraints column4 = new ColumnConstraints();
        column4.setPercentWidth(15);
        column4.setHalignment(HPos.RIGHT);

        final ColumnConstraints column5 = new ColumnConstraints();
        column5.setPercentWidth(30);
        column5.setHalignment(HPos.LEFT);

        final ColumnConstraints column6 = new ColumnConstraints();
        column6.setPercentWidth(5);
        column6.setHalignment(HPos.LEFT);
        column6.setHgrow(Priority.ALWAYS);

        final GridPane pane = new GridPane();
        pane.setVgap(FXConstants.PIXELS_15);
        pane.setHgap(FXConstants.PIXELS_20);
        pane.setPadding(new Insets(FXTools.scaleEmsToScreen(0.417), SPACING, SPACING, SPACING));
        pane.getColumnConstraints().addAll(column1, column2, column3, column4, column5, column6);
        return pane;
    }

    /**
     * Its visibility is bound to the license type label, so the title hides whenever setLicense
     * hides the label.
     */
    public Label getLicenseTypeLabelTitle() {
        if (this.licenseTypeLabelTitle == null) {
            final Label licenseTypeLabelTitle =
                new Label(I18NUtility.getMessage("usermanagement.new.accessdetails.license"));
            licenseTypeLabelTitle.visibleProperty().bind(getLicenseTypeLabel().visibleProperty());
            this.licenseTypeLabelTitle = licenseTypeLabelTitle;
        }
        return this.licenseTypeLabelTitle;
    }

    private TextField getDisplayName() {
        if (this.displayName == null) {
            final TextField displayName = buildTextField();
            // Added weakly. The strong reference is the displayNameErrorListener field.
            displayName.textProperty().addListener(new WeakChangeListener<>(displayNameErrorListener));
            this.displayName = displayName;
        }
        return this.displayName;
    }

    protected FXLicense getLicense() {
        return license;
    }

    /**
     * Shows the license type and applies its limits. The previous label binding is dropped first.
     */
    public void setLicense(final FXLicense license) {
        final FXLicense oldLicense = getLicense();
        final Label licenseTypeLabel = getLicenseTypeLabel();
        if (oldLicense != null) {
            licenseTypeLabel.textProperty().unbind();
            licenseTypeLabel.setText(null);
        }

        this.license = license;
        if (license != null) {
            final UserLicenseType licenseType = license.getLicenseType();
            // The label text follows the license type property, so a later type change on the same
            // license re-localizes it. The checks below use only the type read when setLicense
            // runs.
            licenseTypeLabel.textProperty().bind(new StringBinding() {
                {
                    bind(SyncProperties.sync(license.licenseTypeProperty()));
                }

                @Override
                protected String computeValue() {
                    return I18NUtility.getMessage(license.getLicenseType());
                }
            });
            final ComboBox<RoleType> additionalRoleCombo = getAdditionalRoleCombo();
            // Temporary licenses force the additional role to NONE and lock the combo. Other
            // licenses unlock it.
            if (licenseType.isTemporaryLicense()) {
                additionalRoleCombo.getSelectionModel().select(RoleType.NONE);
                additionalRoleCombo.setDisable(true);
            } else {
                additionalRoleCombo.setDisable(false);
            }
            // Physiotherapist licenses lock the speciality to the one whose id equals the license
            // type's speciality id. Because get() is called on the search result, the loaded
            // specialities must contain that entry.
            if (UserLicenseType.PERMANENT_PHYSIOTHERAPIST == license.getLicenseType() ||
                UserLicenseType.TEMPORARY_PHYSIOTHERAPIST == license.getLicenseType()) {
                getSpecialityComboBox().setDisable(true);
                getSpecialityComboBox()
                    .setValue(specialities.stream()
                        .filter(speciality -> speciality.getId().longValue() == license.getLicenseType().getSpecialityId())
                        .findFirst().get());
            } else if (UserLicenseType.MEDICAL_ASSISTANT == license.getLicenseType() ||
                UserLicenseType.PERMANENT_PRACTICE_NURSE == license.getLicenseType()) {
                // These two license types lock the speciality without changing it. Every other
                // type unlocks it.
                getSpecialityComboBox().setDisable(true);
            } else {
                getSpecialityComboBox().setDisable(false);
            }
        }

        // Hidden when there is no license or the license is free.
        licenseTypeLabel.setVisible(license != null && !license.getLicenseType().isFreeLicense());
    }

    private ComboBox<LookupSpeciality> getSpecialityComboBox() {
        if (specialityComboBox == null) {
            specialityComboBox = FxComponentFactory.buildSpecialtyComboBox(context.getContext().userLanguageProperty());
        }
        return specialityComboBox;
    }

    private TextField buildMFATextField() {
        final TextField textField = new TextField();
        textField.setMinHeight(MIN_HEIGHT_EM);
        textField.setMaxHeight(MAX_HEIGHT_EM);
        return textField;
    }

    private TextField buildEmailTextField() {
        final TextField textField = buildTextField();
        textField.setId("email_textfield");
        return textField;
    }

    private Label getInssMandatoryFieldLabel() {
        if (inssMandatoryFieldLabel == null) {
            inssMandatoryFieldLabel = buildMandatoryFieldLabel();
        }
        return inssMandatoryFieldLabel;
    }

    private Label getNihiiMandatoryFieldLabel() {
        if (nihiiMandatoryFieldLabel == null) {
            nihiiMandatoryFieldLabel = buildMandatoryFieldLabel();
        }
        return nihiiMandatoryFieldLabel;
    }

    /**
     * Each call makes a new asterisk label because a JavaFX node can appear only once in the scene
     * graph. INSS and NIHII cache theirs so their visibility can be toggled.
     */
    private Label buildMandatoryFieldLabel() {
        final Label label = new Label("*");
        label.setAlignment(Pos.CENTER_RIGHT);
        label.setContentDisplay(ContentDisplay.TOP);
        return label;
    }

    private AutoFillComboBox<Title> getTitle() {
        if (this.title == null) {
            final AutoFillComboBox<Title> title = buildAutoFillCombo();
            this.title = title;
        }
        return this.title;
    }

    private TextField getFamilyName() {
        if (this.familyName == null) {
            final TextField familyName = buildTextField();
            familyName.setId("lastname_textfield");
            this.familyName = familyName;
        }
        return this.familyName;
    }

    private TextField getFirstName() {
        if (this.firstName == null) {
            final TextField firstName = buildTextField();
            firstName.setId("firstname_textfield");
            this.firstName = firstName;
        }
        return this.firstName;
    }

    /**
     * Its width is the reference that column-1 controls bind to. Its height is capped by the named
     * constant.
     */
    private StackPane buildStackPane() {
        final StackPane pane = new StackPane();
        pane.setMaxHeight(FXConstants.PIXELS_1);
        return pane;
    }

    /**
     * Accepts positive digits only, at most 11 characters, which matches the eleven-character
     * length that validateSpecialConditions requires.
     */
    private CustomTextField getNihii() {
        if (nihii == null) {
            final CustomTextField nihiiField = new CustomTextField();
            nihiiField.setType(CustomTextFieldType.POSITIVE_NUMERIC_ONLY);
            nihiiField.setRestrictSize(11);
            nihiiField.setMinHeight(MIN_HEIGHT_EM);
            nihiiField.setMaxHeight(MAX_HEIGHT_EM);
            // Added weakly. The strong reference is the nihiiErrorListener field.
            nihiiField.textProperty().addListener(new WeakChangeListener<>(nihiiErrorListener));
            nihiiField.setId("nihii_textfield");
            nihii = nihiiField;
        }
        return nihii;
    }

    private TextField buildInssTextField() {
        final TextField textField = buildTextField();
        textField.setId("inss_textfield");
        return textField;
    }

    /**
     * Limited to 3 characters, with the same explanatory tooltip as its label.
     */
    private CustomTextField getTriagram() {
        if (triagram == null) {
            final CustomTextField customTextField = new CustomTextField();
            customTextField.setMinHeight(MIN_HEIGHT_EM);
            customTextField.setMaxHeight(MAX_HEIGHT_EM);
            customTextField.setRestrictSize(3);

            final AutoWidthTooltip tooltip = new AutoWidthTooltip(200);
            tooltip.setText(I18NUtility.getMessage("usermanagement.new.userdetails.triagram.mouseover"));
            customTextField.setTooltip(tooltip);

            customTextField.setId("triagram_textfield");
            triagram = customTextField;
        }
        return triagram;
    }

    private Button getRightsButton() {
        if (this.rightsButton == null) {
            final Button rightsButton =
                new Button(I18NUtility.getMessage("usermanagement.new.accessdetails.changerights"));
            rightsButton.getStyleClass().add("emr-button");
            // Notifies every registered listener, in registration order.
            rightsButton.setOnAction(event -> listeners.forEach(UserDetailsPaneListener::onChangeRightsSelect));
            this.rightsButton = rightsButton;
        }
        return this.rightsButton;
    }

    private Button getChangeLicenseButton() {
        if (this.changeLicenseButton == null) {
            final Button changeLicenseButton =
                new Button(I18NUtility.getMessage("usermanagement.new.accessdetails.changelicense"));
            changeLicenseButton.getStyleClass().add("emr-button");
            // Only notifies listeners. The shown license changes when setLicense is called.
            changeLicenseButton.setOnAction(event -> listeners.forEach(UserDetailsPaneListener::onChangeLicense));
            this.changeLicenseButton = changeLicenseButton;
        }
        return this.changeLicenseButton;
    }

    private Label getLicenseTypeLabel() {
        if (licenseTypeLabel == null) {
            licenseTypeLabel = new Label();
        }
        return licenseTypeLabel;
    }

    private <T> AutoFillComboBox<T> buildAutoFillCombo() {
        final AutoFillComboBox<T> autoFillCombo = new AutoFillComboBox<>();
        autoFillCombo.setMinHeight(MIN_HEIGHT_EM);
        autoFillCombo.setMaxHeight(MAX_HEIGHT_EM);
        return autoFillCombo;
    }

    private AutoFillComboBox<CountryNationality> buildCountryCombo() {
        final AutoFillComboBox<CountryNationality> autoFillCombo = new AutoFillComboBox<>();
        autoFillCombo.setMinHeight(MIN_HEIGHT_EM);
        autoFillCombo.setMaxHeight(MAX_HEIGHT_EM);
        return autoFillCombo;
    }

    /**
     * languageListener is added once at creation and stays attached across models, so a language
     * change always re-labels the address.
     */
    private AutoFillComboBox<LookupLanguage> getLanguageAutoFillCombo() {
        if (this.language == null) {
            final AutoFillComboBox<LookupLanguage> language = buildAutoFillCombo();
            language.setId("language_textfield");
            language.setConverter(new NullSafeStringConverter<LookupLanguage>(LookupEntityUtils.buildDescriptionLookupEntityStringConverter(
                language, context.userLanguageProperty())));
            language.valueProperty().addListener(languageListener);
            this.language = language;
        }
        return this.language;
    }

    /**
     * Does nothing without a model.
     */
    private void setDirty() {
        final FXUser model = getModel();
        if (model != null) {
            model.setDirty(true);
        }
    }

    /**
     * Binds each control to the model through SyncProperties.sync. Person-level fields are bound
     * only when the model has a person. The practice text comes from the context, not from the
     * user. bindBidirectional first copies the model value into the control, so the order of the
     * lines below matters.
     */
    private void bindProperties(final FXUser model) {
        practice.textProperty().bind(context.practiceProperty());
        getUserName().textProperty().bindBidirectional(SyncProperties.sync(model.usernameProperty()));
        getTriagram().textProperty().bindBidirectional(SyncProperties.sync(model.triagramProperty()));
        stateCombo.valueProperty().bindBidirectional(SyncProperties.sync(model.activeProperty()));
        getSpecialityComboBox().valueProperty().bindBidirectional(SyncProperties.sync(model.specialityProperty()));

        if (model.getPerson() != null) {
            getTitle().valueProperty().bindBidirectional(SyncProperties.sync(model.getPerson().lookupTitleValueProperty()));
            // The display name builders are added after the bindings, so loading a user does not
            // rewrite its stored display name.
            getTitle().valueProperty().addListener(getDisplayNameTitleConstructionListener());
            getFirstName().textProperty().bindBidirectional(SyncProperties.sync(model.getPerson().firstNameProperty()));
            getFirstName().textProperty().addListener(getDisplayNameStringConstructionListener());
            getFamilyName().textProperty().bindBidirectional(SyncProperties.sync(model.getPerson().lastNameProperty()));
            getFamilyName().textProperty().addListener(getDisplayNameStringConstructionListener());
            getDisplayName().textProperty().bindBidirectional(SyncProperties.sync(model.getPerson().displayNameProperty()));
            getLanguageAutoFillCombo().valueProperty().bindBidirectional(SyncProperties.sync(model.getPerson()
                .lookupLanguageProperty()));
            inss.textProperty().bindBidirectional(SyncProperties.sync(model.getPerson().inssProperty()));
            // The INSS and NIHII listeners are also added after binding, so copying in the stored
            // values neither notifies listeners nor clears the duplicate flags.
            inss.textProperty().addListener(inssChangeListener);
            final TextField nihii = getNihii();
            nihii.textProperty().bindBidirectional(SyncProperties.sync(model.getPerson().nihiiProperty()));
            nihii.textProperty().addListener(nihiiChangeListener);
        }
        getRegisteredTypeComboBox().valueProperty().bindBidirectional(SyncProperties.sync(model.registeredTypeProperty()));
        getForeigner().selectedProperty().bindBidirectional(SyncProperties.sync(model.foreignerProperty()));

        if (!context.isPhysioTenant()) {
            getAccreditedTypeComboBox().valueProperty().bindBidirectional(SyncProperties.sync(model.accreditedProperty()));
        }
    }

    /**
     * Every user-level control marks the user dirty on change. The MFA fields mark the user here
     * and the MFA details through mfaUserDetailsDirtyListener.
     */
    private void addDirtyListeners() {
        inss.textProperty().addListener(dirtyListener);
        getFirstName().textProperty().addListener(dirtyListener);
        getFamilyName().textProperty().addListener(dirtyListener);
        getDisplayName().textProperty().addListener(dirtyListener);
        practice.textProperty().addListener(dirtyListener);
        getNihii().textProperty().addListener(dirtyListener);
        getTriagram().textProperty().addListener(dirtyListener);
        getTitle().valueProperty().addListener(dirtyListener);
        getLanguageAutoFillCombo().valueProperty().addListener(dirtyListener);
        getUserName().textProperty().addListener(dirtyListener);
        getSpecialityComboBox().valueProperty().addListener(dirtyListener);
        getStateCombo().valueProperty().addListener(dirtyListener);

        getRegisteredTypeComboBox().valueProperty().addListener(dirtyListener);
        getAccreditedTypeComboBox().valueProperty().addListener(dirtyListener);
        additionalRoleCombo.valueProperty().addListener(dirtyListener);
        mfaPersonalEmail.textProperty().addListener(dirtyListener);
        mfaMobilePhone.textProperty().addListener(dirtyListener);
        getForeigner().selectedProperty().addListener(dirtyListener);
    }

    /**
     * Must detach exactly what addDirtyListeners attached, since setModel calls it before
     * switching users.
     */
    private void removeDirtyListeners() {
        inss.textProperty().removeListener(dirtyListener);
        getFirstName().textProperty().removeListener(dirtyListener);
        getFamilyName().textProperty().removeListener(dirtyListener);
        getDisplayName().textProperty().removeListener(dirtyListener);
        practice.textProperty().removeListener(dirtyListener);
        getNihii().textProperty().removeListener(dirtyListener);
        getTriagram().textProperty().removeListener(dirtyListener);
        getTitle().valueProperty().removeListener(dirtyListener);
        getLanguageAutoFillCombo().valueProperty().removeListener(dirtyListener);
        getUserName().textProperty().removeListener(dirtyListener);
        getSpecialityComboBox().valueProperty().removeListener(dirtyListener);
        getStateCombo().valueProperty().removeListener(dirtyListener);
        getRegisteredTypeComboBox().valueProperty().removeListener(dirtyListener);
        getAccreditedTypeComboBox().valueProperty().removeListener(dirtyListener);
        additionalRoleCombo.valueProperty().removeListener(dirtyListener);
        mfaPersonalEmail.textProperty().removeListener(dirtyListener);
        mfaMobilePhone.textProperty().removeListener(dirtyListener);
        getForeigner().selectedProperty().removeListener(dirtyListener);
    }

    /**
     * Reverses bindProperties for the outgoing user. The display name builders are removed through
     * their cached instances, which is why those getters always return the same object.
     */
    private void unbindProperties(final FXUser model) {
        practice.textProperty().unbind();
        getUserName().textProperty().unbindBidirectional(SyncProperties.sync(model.usernameProperty()));
        getTriagram().textProperty().unbindBidirectional(SyncProperties.sync(model.triagramProperty()));
        stateCombo.valueProperty().unbindBidirectional(SyncProperties.sync(model.activeProperty()));
        getSpecialityComboBox().valueProperty().unbindBidirectional(SyncProperties.sync(model.specialityProperty()));

        if (model.getPerson() != null) {
            getTitle().valueProperty().unbindBidirectional(SyncProperties.sync(model.getPerson().lookupTitleValueProperty()));
            getTitle().valueProperty().removeListener(getDisplayNameTitleConstructionListener());
            getFirstName().textProperty().unbindBidirectional(SyncProperties.sync(model.getPerson().firstNameProperty()));
            getFirstName().textProperty().removeListener(getDisplayNameStringConstructionListener());
            getFamilyName().textProperty().unbindBidirectional(SyncProperties.sync(model.getPerson().lastNameProperty()));
            getFamilyName().textProperty().removeListener(getDisplayNameStringConstructionListener());
            getDisplayName().textProperty().unbindBidirectional(SyncProperties.sync(model.getPerson().displayNameProperty()));
            getLanguageAutoFillCombo().valueProperty().unbindBidirectional(SyncProperties.sync(model.getPerson()
                .lookupLanguageProperty()));
            inss.textProperty().unbindBidirectional(SyncProperties.sync(model.getPerson().inssProperty()));
            inss.textProperty().removeListener(inssChangeListener);
            // Leaves the INSS field enabled for whichever user comes next.
            inss.setDisable(false);
            final TextField nihii = getNihii();
            nihii.textProperty().unbindBidirectional(SyncProperties.sync(model.getPerson().nihiiProperty()));
            nihii.textProperty().removeListener(nihiiChangeListener);
        }
        getRegisteredTypeComboBox().valueProperty().unbindBidirectional(SyncProperties.sync(model.registeredTypeProperty()));
        getForeigner().selectedProperty().unbindBidirectional(SyncProperties.sync(model.foreignerProperty()));
        if (!context.isPhysioTenant()) {
            getAccreditedTypeComboBox().valueProperty().unbindBidirectional(SyncProperties.sync(model.accreditedProperty()));
        }
    }

    /**
     * Requires an address with at least one translation whose first entry is an
     * FXAddressTranslation, and a model with a person. The country is looked up among the already
     * loaded items and selected before countryListener is added, so the initial selection keeps
     * the stored zip and city.
     */
    private void bindWorkAddress() {
        final CountryNationality countryByCode = CountryUtils.getCountryByCode(country.getItems(), address.getCountry());
        country.setValue(countryByCode);
        country.valueProperty().addListener(countryListener);

        // The zip editor shows text fields only when neither the stored localized country nor the
        // country found by code is Belgium.
        if (!CountryUtils.isBelgium(address.getLocalizedCountry()) && !CountryUtils.isBelgium(countryByCode)) {
            zipCity.showTextFields();
        } else {
            zipCity.showComboBoxes();
        }

        mainHouseNumber.textProperty().bindBidirectional(SyncProperties.sync(address.numberProperty()));
        zipCity.setModel(address.zipCityProperty());
        mainPostBoxNumber.textProperty().bindBidirectional(SyncProperties.sync(address.boxProperty()));
        mainStreet.textProperty().bindBidirectional(SyncProperties.sync(address.streetProperty()));

        // The first translation is the alternative-language address. switchLanguage sets its
        // language at the end.
        alternativeTranslation = address.getTranslations().get(0);
        alternativeStreet.textProperty().bindBidirectional(SyncProperties.sync(alternativeTranslation.streetProperty()));
        alternativeCity.textProperty().bindBidirectional(SyncProperties.sync(alternativeTranslation.municipalityProperty()));
        fixedNumber.textProperty().bindBidirectional(SyncProperties.sync(address.fixedNumberProperty()));
        cellNumber.textProperty().bindBidirectional(SyncProperties.sync(address.cellPhoneNumberProperty()));
        email.textProperty().bindBidirectional(SyncProperties.sync(address.emailProperty()));

        // Labels and the translation language follow the person's language at binding time.
        switchLanguage(getModel().getPerson().getLookupLanguage());
    }

    /**
     * Reverses bindWorkAddress. zipCity gets a null model so it lets go of the outgoing address's
     * zip property.
     */
    private void unbindWorkAddress() {
        country.valueProperty().removeListener(countryListener);
        mainStreet.textProperty().unbindBidirectional(SyncProperties.sync(address.streetProperty()));
        mainHouseNumber.textProperty().unbindBidirectional(SyncProperties.sync(address.numberProperty()));
        zipCity.setModel(null);
        mainPostBoxNumber.textProperty().unbindBidirectional(SyncProperties.sync(address.boxProperty()));
        mainStreet.textProperty().unbindBidirectional(SyncProperties.sync(address.streetProperty()));
        alternativeStreet.textProperty().unbindBidirectional(SyncProperties.sync(alternativeTranslation.streetProperty()));
        alternativeCity.textProperty().unbindBidirectional(SyncProperties.sync(alternativeTranslation.municipalityProperty()));
        fixedNumber.textProperty().unbindBidirectional(SyncProperties.sync(address.fixedNumberProperty()));
        cellNumber.textProperty().unbindBidirectional(SyncProperties.sync(address.cellPhoneNumberProperty()));
        email.textProperty().unbindBidirectional(SyncProperties.sync(address.emailProperty()));
    }

    /**
     * Address edits mark the user dirty, not the address. The zip editor reports through its own
     * dirty property. The mirrored number and box fields are included, so editing the alternative
     * street or main number also counts as a change.
     */
    private void addDirtyAddressListeners() {
        country.valueProperty().addListener(dirtyListener);
        fixedNumber.textProperty().addListener(dirtyListener);
        cellNumber.textProperty().addListener(dirtyListener);
        mainStreet.textProperty().addListener(dirtyListener);
        mainPostBoxNumber.textProperty().addListener(dirtyListener);
        mainHouseNumber.textProperty().addListener(dirtyListener);
        zipCity.zipCityDirtyProperty().addListener(dirtyListener);
        alternativeCity.textProperty().addListener(dirtyListener);
        alternativeStreet.textProperty().addListener(dirtyListener);
        alternativeHouseNumber.textProperty().addListener(dirtyListener);
        alternativePostBoxNumber.textProperty().addListener(dirtyListener);
        getEmailField().textProperty().addListener(dirtyListener);
    }

    private void removeDirtyAddressListeners() {
        country.valueProperty().removeListener(dirtyListener);
        fixedNumber.textProperty().removeListener(dirtyListener);
        cellNumber.textProperty().removeListener(dirtyListener);
        mainStreet.textProperty().removeListener(dirtyListener);
        mainPostBoxNumber.textProperty().removeListener(dirtyListener);
        mainHouseNumber.textProperty().removeListener(dirtyListener);
        zipCity.zipCityDirtyProperty().removeListener(dirtyListener);
        alternativeCity.textProperty().removeListener(dirtyListener);
        alternativeStreet.textProperty().removeListener(dirtyListener);
        alternativeHouseNumber.textProperty().removeListener(dirtyListener);
        alternativePostBoxNumber.textProperty().removeListener(dirtyListener);
        getEmailField().textProperty().removeListener(dirtyListener);
    }

    /**
     * Does nothing until both a language and a bound address exist. A language code of nl, in any
     * case, gives Dutch main labels and a French translation. Any other code gives French main
     * labels and a Dutch translation. Example: "NL" sets FR, and "fr" sets NL.
     */
    private void switchLanguage(final LookupLanguage language) {
        if (language != null && alternativeTranslation != null) {
            if ("nl".equalsIgnoreCase(language.getCode())) {
                alternativeTranslation.setLanguage(Language.FR);
                mainCityLabel.setText(I18NUtility.getMessage(DUTCH_MUNICIPALITY_MANDATORY_SCREEN_ITEM));
                alternativeCityLabel.setText(I18NUtility.getMessage(FRENCH_MUNICIPALITY_OPTIONAL_SCREEN_ITEM));
                mainStreetLabel.setText(I18NUtility.getMessage(DUTCH_STREET_MANDATORY_SCREEN_ITEM));
                alternativeStreetLabel.setText(I18NUtility.getMessage(FRENCH_STREET_OPTIONAL_SCREEN_ITEM));
            } else {
                alternativeTranslation.setLanguage(Language.NL);
                mainCityLabel.setText(I18NUtility.getMessage(FRENCH_MUNICIPALITY_MANDATORY_SCREEN_ITEM));
                alternativeCityLabel.setText(I18NUtility.getMessage(DUTCH_MUNICIPALITY_OPTIONAL_SCREEN_ITEM));
                mainStreetLabel.setText(I18NUtility.getMessage(FRENCH_STREET_MANDATORY_SCREEN_ITEM));
                alternativeStreetLabel.setText(I18NUtility.getMessage(DUTCH_STREET_OPTIONAL_SCREEN_ITEM));
            }
        }
    }

    /**
     * Drops roles tied to the role being removed. A medical role takes every CONFIGURATION role
     * with it, and also MANAGEMENT when it is a medical professional role. An additional role
     * takes every ADMINISTRATOR and AUDITOR role. Matches are collected first and removed after
     * the loop, because changing a standard list during a for-each loop over it fails.
     */
    private void removeHiddenRoles(final RoleType role) {
        final List<FXUserRole> hiddenRolesToRemove = new ArrayList<>();
        for (final FXUserRole userRole : model.getRoles()) {
            if (RoleType.isMedicalRole(role)) {
                if (userRole.getRoleType() == RoleType.CONFIGURATION) {
                    hiddenRolesToRemove.add(userRole);
                }
                if (RoleType.isMedicalProfessionalRole(role) && userRole.getRoleType() == RoleType.MANAGEMENT) {
                    hiddenRolesToRemove.add(userRole);
                }
            } else if (RoleType.isAdditionalRole(role)
                && (RoleType.ADMINISTRATOR == userRole.getRoleType() || RoleType.AUDITOR == userRole.getRoleType())) {
                hiddenRolesToRemove.add(userRole);
            }
        }
        model.getRoles().removeAll(hiddenRolesToRemove);
    }

    /**
     * Checks rules the bean validators leave out and shows an error on each failing field. Every
     * check runs, so several errors can appear at once. The results depend on state set elsewhere:
     * asterisk visibility from updateINSSAndNihiiMandatory, the duplicate flags, and the current
     * role and speciality.
     */
    private boolean validateSpecialConditions() {
        boolean valid = true;
        final FormFieldContainer nihiiFormFieldContainer = formFieldContainerHelper.get(getNihii());
        // NIHII rules apply only while the NIHII is mandatory, and a pending duplicate takes
        // precedence. Otherwise, unless the speciality id is 76, a blank NIHII fails as missing. A
        // trimmed NIHII shorter than 11 characters, such as "1234567", fails as too short.
        if (getNihiiMandatoryFieldLabel().isVisible()) {
            if (isDuplicateNihiiError()) {
                showDuplicateNIHIIError();
                valid = false;
            } else {
                final LookupSpeciality speciality = getSpecialityComboBox().getValue();
                if (speciality == null || !speciality.getId().equals(Long.valueOf(76))) {
                    if (StringUtils.isBlank(getModel().getPerson().getNihii())) {
                        showOrHideError(true, nihiiFormFieldContainer, "validation.error.notnull", ValidationMessageTarget.TOOLTIP);
                        valid = false;
                    } else if (getModel().getPerson().getNihii().trim().length() < 11) {
                        showOrHideError(true, nihiiFormFieldContainer, "validation.nihii.elevendigits", ValidationMessageTarget.TOOLTIP);
                        valid = false;
                    }
                }
            }
        }
        // Runs whether or not the NIHII is mandatory. The text after the eighth character is
        // checked against the role. For "12345678003" it is "003", which matches 00[3-8], so a
        // PARAMEDIC whose speciality is not id 56 gets an incorrect-role error.
        final String text = getNihii().getText();
        if (StringUtils.isNotBlank(text)) {
            final String nihiiSpec = StringUtils.substring(text, 8);
            final RoleType roleType = medicalRoleCombo.getValue();
            final LookupSpeciality speciality = getSpecialityComboBox().getValue();
            if (RoleType.PARAMEDIC == roleType && nihiiSpec.matches("00[3-8]") && isNotSpeciality(speciality, 56L)) {
                showOrHideError(
                    true, nihiiFormFieldContainer, "validation.nihii.incorrectRole", ValidationMessageTarget.TOOLTIP);
                valid = false;
            }
        }

        // A visible, enabled speciality box must have a value. A box locked by setLicense is
        // exempt.
        if (getSpecialityComboBox().isVisible() && !getSpecialityComboBox().isDisabled()) {
            final LookupSpeciality speciality = getSpecialityComboBox().getValue();
            if (speciality == null) {
                showOrHideError(
                    true,
                    formFieldContainerHelper.get(getSpecialityComboBox()),
                    "validation.error.notnull",
                    ValidationMessageTarget.TOOLTIP
                );
                valid = false;
            }
        }

        // A blank INSS is reported before a duplicate, so the duplicate flag matters only once the
        // INSS has text.
        if (getInssMandatoryFieldLabel().isVisible()) {
            if (StringUtils.isBlank(getModel().getPerson().getInss())) {
                showOrHideError(true, getInssFormFieldContainer(), "validation.error.notnull", ValidationMessageTarget.TOOLTIP);
                valid = false;
            } else if (isDuplicateInssError()) {
                showDuplicateINSSError();
                valid = false;
            }
        }
        // Caregivers and GPs in training need a display name. The check reads the model rather
        // than the field.
        if ((RoleType.CAREGIVER.equals(getMedicalRoleCombo().getValue()) || RoleType.GP_IN_TRAINING.equals(
            getMedicalRoleCombo().getValue())) && StringUtils.isBlank(getModel().getPerson().getDisplayName())) {
            showOrHideError(
                true,
                formFieldContainerHelper.get(getDisplayName()),
                "validation.error.notnull",
                ValidationMessageTarget.TOOLTIP
            );
            valid = false;
        }

        // A NIHII ending in one of the GP-in-training suffixes is refused for any other medical
        // role.
        if (isHaio()) {
            showOrHideError(true, nihiiFormFieldContainer, "validation.nihii.incorrectRole", ValidationMessageTarget.TOOLTIP);
            valid = false;
        }

        final String username = getUserName().getText();
        final boolean isValidUsername = UsernameFormatValidator.isValid(username);
        // The username error is shown or hidden on every call, so a corrected username loses its
        // error here even when other checks fail.
        showOrHideError(
            !isValidUsername,
            formFieldContainerHelper.get(getUserName()),
            "validation.error.username.specialcharacters",
            ValidationMessageTarget.TOOLTIP
        );

        if (!isValidUsername && valid) {
            valid = false;
        }

        // The person's language must be chosen, checked on the model value.
        if (getModel().getPerson().getLookupLanguage() == null) {
            showOrHideError(
                true,
                formFieldContainerHelper.get(getLanguageAutoFillCombo()),
                "validation.error.notnull",
                ValidationMessageTarget.TOOLTIP
            );
            valid = false;
        }

        return valid;
    }

    private boolean isNotSpeciality(final LookupSpeciality speciality, final Long specialityId) {
        return speciality == null || !speciality.getId().equals(specialityId);
    }

    /**
     * Example: a trimmed NIHII ending in NIHII_SUFFIX_GP_IN_TRAINING with medical role CAREGIVER
     * returns true. The same number with GP_IN_TRAINING returns false.
     */
    private boolean isHaio() {
        return (StringUtils.trimToEmpty(getModel().getPerson().getNihii()).endsWith(NIHII_SUFFIX_GP_IN_TRAINING)
                || StringUtils.trimToEmpty(getModel().getPerson().getNihii()).endsWith(NIHII_SUFFIX_GP_IN_TRAINING_EKG))
                        && !RoleType.GP_IN_TRAINING.equals(getMedicalRoleCombo().getValue());
    }

    /**
     * Showing sets the message and target, then sets the error flag to 0 before 1, so the flag
     * always moves to 1 from a different value even when an error was already raised. Hiding sets
     * the flag to 0 before clearing the message. msgKey and messageTarget are read only when
     * showing, so hide calls pass null.
     */
    private void showOrHideError(
        final boolean showError,
        final FormFieldContainer formFieldContainer,
        final String msgKey,
        final ValidationMessageTarget messageTarget) {
        if (showError) {
            formFieldContainer.setErrorMessage(I18NUtility.getMessage(msgKey));
            formFieldContainer.setMessageTarget(messageTarget);
            formFieldContainer.setErrorExists(0);
            formFieldContainer.setErrorExists(1);
        } else {
            formFieldContainer.setErrorExists(0);
            formFieldContainer.setErrorMessage(null);
        }
    }

    /**
     * Managed follows visible, so hiding the pane also frees its rows.
     */
    private GridPane getRegisteredPane() {
        if (registeredPane == null) {
            registeredPane = buildGridPane();
            registeredPane.managedProperty().bind(registeredPane.visibleProperty());
        }
        return registeredPane;
    }

    /**
     * Recomputes the mandatory markers from the medical role and the foreigner box. The
     * registration pane shows for CAREGIVER, GP_IN_TRAINING and PARAMEDIC. Foreigners have neither
     * field mandatory and both errors cleared. Otherwise INSS is always mandatory, and NIHII is
     * mandatory only for CAREGIVER and GP_IN_TRAINING, with its error cleared when it is not.
     */
    private void updateINSSAndNihiiMandatory() {
        final RoleType role = getMedicalRoleCombo().getValue();
        getRegisteredPane().setVisible(RoleType.CAREGIVER == role || RoleType.GP_IN_TRAINING == role
            || RoleType.PARAMEDIC == role);
        if (getForeigner().isSelected()) {
            showOrHideError(false, formFieldContainerHelper.get(inss), null, null);
            showOrHideError(false, formFieldContainerHelper.get(getNihii()), null, null);
            getNihiiMandatoryFieldLabel().setVisible(false);
            getInssMandatoryFieldLabel().setVisible(false);
        } else {
            getInssMandatoryFieldLabel().setVisible(true);
            if (RoleType.CAREGIVER != role && RoleType.GP_IN_TRAINING != role) {
                getNihiiMandatoryFieldLabel().setVisible(false);
                showOrHideError(false, formFieldContainerHelper.get(getNihii()), null, null);
            } else {
                getNihiiMandatoryFieldLabel().setVisible(true);
            }
        }
    }

    /**
     * Cached so unbindProperties removes the same instance. It acts only when a title is set,
     * joining the title's description in the user's language, the family name and the first name
     * with single spaces. Blank parts are kept. Example: "Dr", "Doe", "Jane" gives "Dr Doe Jane".
     */
    private InvalidationListener getDisplayNameTitleConstructionListener() {
        if (this.displayNameTitleConstructionListener == null) {
            final InvalidationListener displayNameTitleConstructionListener = observable -> {
                if (getTitle().getValue() != null) {
                    final String displayName =
                        StringUtils.join(Arrays.asList(
                            getTitle().getValue().getDescription(context.getUserLanguage()),
                            getFamilyName().getText(),
                            getFirstName().getText()
                        ), " ");
                    getDisplayName().setText(displayName);
                }
            };
            this.displayNameTitleConstructionListener = displayNameTitleConstructionListener;
        }
        return this.displayNameTitleConstructionListener;
    }

    /**
     * Cached for the same reason. It runs when the first or family name changes to a non-null
     * value and skips blank parts, so a missing title adds no leading space. Example: no title,
     * family "Doe", first "Jane" gives "Doe Jane". Through the display name binding the result
     * also reaches the model.
     */
    private ChangeListener<String> getDisplayNameStringConstructionListener() {
        if (this.displayNameStringConstructionListener == null) {
            final ChangeListener<String> displayNameStringConstructionListener = (observable, oldValue, newValue) -> {
                if (newValue != null) {
                    final String description = getTitle().getValue() != null
                        ? getTitle().getValue().getDescription(context.getUserLanguage())
                        : "";
                    final String displayName = StringUtils.join(Stream.of(
                        description,
                        getFamilyName().getText(),
                        getFirstName().getText()
                    ).filter(StringUtils::isNotBlank).toArray(), " ");
                    getDisplayName().setText(displayName);
                }
            };
            this.displayNameStringConstructionListener = displayNameStringConstructionListener;
        }
        return this.displayNameStringConstructionListener;
    }
}

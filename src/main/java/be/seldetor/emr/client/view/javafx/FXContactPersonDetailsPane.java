package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.FXAddressUtility;
import be.seldetor.emr.client.view.ContactPersonDetailsPaneListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.communication.AddressType;
import be.seldetor.emr.common.enums.communication.PracticeType;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.ContactPersonType;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.common.lookup.Relation;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLetterLocation;
import be.seldetor.emr.dto.javafx.FXLetterReceiver;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXSearchPersonResponse;
import be.seldetor.emr.dto.javafx.Revisions;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.AutoFillComboBox;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.Dropup;
import be.seldetor.javafx.controls.DropupOrientation;
import be.seldetor.javafx.controls.FormFieldContainer;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.AutoFocusChangeListener;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.PracticeViewGroup;
import be.seldetor.javafx.validation.ValidationMessageTarget;
import be.seldetor.javafx.validation.ViewGroup;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.DoubleBinding;
import javafx.beans.property.ListProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.WeakChangeListener;
import javafx.collections.FXCollections;
import javafx.collections.MapChangeListener;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.util.StringConverter;

import org.apache.commons.lang3.StringUtils;

import static be.seldetor.emr.client.utils.KeyCombinationConstant.TAB;
import static be.seldetor.javafx.util.FXConstants.PIXELS_10;
import static be.seldetor.javafx.util.FXConstants.PIXELS_100;
import static be.seldetor.javafx.util.FXConstants.PIXELS_17;
import static be.seldetor.javafx.util.FXConstants.PIXELS_200;
import static be.seldetor.javafx.util.FXConstants.PIXELS_22;
import static be.seldetor.javafx.util.FXConstants.PIXELS_24;
import static be.seldetor.javafx.util.FXConstants.PIXELS_30;
import static be.seldetor.javafx.util.FXConstants.PIXELS_5;
import static be.seldetor.javafx.util.FXConstants.PIXELS_55;
import static be.seldetor.javafx.util.FXConstants.PIXELS_60;
import static javafx.beans.binding.Bindings.and;
import static org.apache.commons.lang3.StringUtils.EMPTY;
import static org.apache.commons.lang3.StringUtils.isBlank;
import static org.apache.commons.lang3.StringUtils.isEmpty;
import static org.apache.commons.lang3.StringUtils.isNotBlank;
import static org.apache.commons.lang3.StringUtils.isNotEmpty;

/**
 * One injected instance is built once in the constructor and then reused for every contact person
 * shown, by switching models through setModel. For that reason every per-model binding and
 * listener added in bindProperties has a matching removal in unbindProperties.
 */
@Singleton
public class FXContactPersonDetailsPane extends ScrollPane {

    /**
     * Style class added to the cbe field and to every AddressPane text field built through
     * buildTextField; the inss and nihii fields are built without it.
     */
    private static final String CUSTOM_DISABLE_STYLE_CLASS = "custom-disabled-field";

    /**
     * Receives every event this pane raises. The lambdas below walk the list at the moment the
     * event fires, so a listener added through addListener after construction still receives
     * events from controls that already exist.
     */
    private final List<ContactPersonDetailsPaneListener> listeners = new ArrayList<>();

    /**
     * Wraps controls in FormFieldContainer instances. It is used both when controls are placed in
     * grids and when they are registered with the validators.
     */
    private final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();
    /**
     * Owner stage passed to every Dropup; its scene is also handed to the focus-tracking listener
     * in the constructor.
     */
    private final Stage root;
    private final Context context;
    /**
     * Each AddressPane is added here by its getter the first time that getter creates it. validate
     * and clearAddresses walk this list, so an address pane that skips it is neither validated nor
     * cleared.
     */
    private final List<AddressPane> addressPaneList = new ArrayList<>();

    /**
     * Validates the bound FXContactPerson and shows its messages as tooltips, in the language held
     * by recordLanguageProperty.
     */
    private final FormValidator<FXContactPerson> contactPersonFormValidator;

    /**
     * Record language. I18N-decorated labels and validators bind to it, while the converters read
     * it on every call through getRecordLanguage, so they always render in the current language.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

    /**
     * Tells listeners the new contact type. bindProperties attaches it after the two-way binding
     * is set up, so the value copied in while binding a model does not fire it.
     */
    private final ChangeListener<ContactPersonType> contactPersonTypeChangeListener = (observable, oldValue, newValue) -> listeners.forEach(l -> l.onContactPersonTypeChanged(newValue));
    /**
     * Forwards each change of the "another address" check box.
     * setResidenceAddressCheckBoxSelection detaches it around changes made by code, so only user
     * toggles reach listeners.
     */
    private final ChangeListener<Boolean> residenceAddressCheckBoxListener = (observable, oldValue, newValue) -> listeners.forEach(l -> l.onResidenceAddressSelected(newValue));

    /**
     * Created in the constructor before any control getter that attaches it runs. The type combo
     * already exists at that point, as the constructor argument, and only gets this listener later
     * in getContactPersonTypePane.
     */
    protected AutoFocusChangeListener autoFocusChangeListener;
    private FXContactPerson model;
    /**
     * One shared instance, so each addListener call in addDirtyListeners and in the AddressPane
     * code has an exact removeListener partner.
     */
    private final InvalidationListener contactPersonFormChangeListener = observable -> setDirty();
    private boolean dirtyListenersAttached;

    /**
     * Full, unfiltered relation list. updateRelationsInView sorts it in place and derives the
     * combo records from it whenever the contact type changes.
     */
    private List<Relation> relations = new ArrayList<>();

    /**
     * Layout sections built lazily by their getters. Most bind managed to visible, so a hidden
     * section takes no room in its parent.
     */
    private StackPane errorPane;
    private GridPane contactPersonTypePane;
    private VBox contactPersonFormPane;
    private GridPane specialityPane;
    private GridPane relationshipPane;
    private GridPane namesPane;
    private GridPane selectedPersonPane;
    private GridPane editCaregiverWarningPane;
    private VBox personDetailsPane;
    private GridPane inssPane;
    private GridPane nihiiPane;
    private GridPane cbePane;
    private GridPane additionalInformationPane;
    private GridPane additionalAddressRowPane;
    private GridPane extraConfidentialityPane;

    private StackPane additionalAddressRow;
    private Dropup<FXSearchPersonResponse> lastNameDropup;
    private Dropup<FXSearchPersonResponse> firstNameDropup;
    private FXPatientSuggestionPane patientSuggestionPane;
    private AutoFillComboBox<Relation> relationComboBox;
    private AutoFillComboBox<LookupSpeciality> specialityCombo;
    private ComboBox<ContactPersonType> contactPersonTypeComboBox;
    private TextField inssField;
    /**
     * Sends the current inss text on every invalidation. It is attached in bindProperties after
     * the binding, so loading a model does not fire it.
     */
    private final InvalidationListener inssChangeListener = observable -> listeners.forEach(l -> l.onINSSChange(getInssField().getText()));
    private TextField nihiiField;
    /**
     * Same as the inss listener, but for the nihii field.
     */
    private final InvalidationListener nihiiChangeListener = observable -> listeners.forEach(l -> l.onNIHIIChange(getNihiiField().getText()));
    private TextField cbeField;
    private TextArea descriptionArea;
    private ComboBox<ConfidentialityType> confidentialityComboBox;
    private FXHealthApproachComponent healthApproachComponent;
    private AddressPane workAddressPane;
    private AddressPane residenceAddressPane;
    private AddressPane domicileAddressPane;

    private CheckBox residenceAddressCheckBox;

    /**
     * Hint lists passed in through the setters. AddressPane.setModel reads the current values each
     * time it runs, so hints set later only reach an address pane on its next setModel.
     */
    private List<CountryNationality> countries;
    private List<ZipCity> zipCities;
    /**
     * Reference country. isCountryBelgium compares against it, and AddressPane.setModel uses it as
     * the default country when the country combo is empty.
     */
    private CountryNationality belgium;
    /**
     * The dropup that started the most recent search. loadHospitalLabo and loadContacts deliver
     * results to it. Both fields stay null until a search or an arrow-button press assigns them,
     * so results are expected only in reply to such a request.
     */
    private Dropup<FXLetterReceiver> currentHospitalLaboDropUp;
    private Dropup<FXSearchPersonResponse> currentContactSearchDropup;

    /**
     * Starts a quick search on every first-name edit unless the type is OTHER. bindProperties
     * attaches it only when the person is transient, so names of persons that already exist never
     * trigger searches.
     */
    private final ChangeListener<String> firstNameListener = (observable, oldValue, newValue) -> {
        if (getContactPersonTypeComboBox().getValue() != ContactPersonType.OTHER) {
            doFirstNameQuickSearch();
        }
    };

    /**
     * Mirror of firstNameListener for the last-name dropup.
     */
    private final ChangeListener<String> lastNameListener = (observable, oldValue, newValue) -> {
        if (getContactPersonTypeComboBox().getValue() != ContactPersonType.OTHER) {
            doLastNameQuickSearch();
        }
    };
    /**
     * Confidentiality values offered in the combo. setRecordLanguage rebuilds the combo items from
     * this list.
     */
    private List<ConfidentialityType> confidentialities = new ArrayList<>();

    /**
     * Fires on any change to the health approach component's records map and sends the component's
     * full health approach list, not just the changed entry. It is attached once when the
     * component is created and never removed, so unlike the dirty listeners it stays active while
     * models are swapped.
     */
    private final MapChangeListener<FXHealthApproachComponent.LinkHealthApproachLine, FXHealthApproach> linkedHealthApproachChangeListener = map -> listeners.forEach(
            l -> l.onLinkHealthApproaches(getHealthApproachComponent().getHealthApproaches())
    );

    /**
     * Order matters here: the focus listener and the validator must exist before
     * buildContactPersonForm creates the controls that attach or use them.
     */
    @Inject
    public FXContactPersonDetailsPane(@Root final Stage root, final Context context) {
        super();
        this.root = root;
        this.context = context;
        autoFocusChangeListener = new AutoFocusChangeListener(getContactPersonTypeComboBox(), root.getScene());

        // The validator is decorated with the language property, so its messages follow the record
        // language.
        contactPersonFormValidator = I18NControlDecorator.I18N(new FormValidator<>(), recordLanguageProperty());
        contactPersonFormValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);

        // The content stretches to the viewport, and horizontal scrolling is turned off because
        // resizeFormFields ties field widths to this pane's width.
        setFitToHeight(true);
        setFitToWidth(true);
        setHbarPolicy(ScrollBarPolicy.NEVER);
        getStyleClass().add("scroll-pane-transparentbg");
        buildContactPersonForm();
    }

    public FXContactPerson getModel() {
        return model;
    }

    /**
     * Swaps the edited contact person. Dirty listeners come off first, so unbinding, clearing
     * addresses and hiding sections never flag the outgoing model. For a non-null model, the
     * method binds, sets the validator model, registers fields again (the validator was cleared),
     * runs updateLayout and only then reattaches the dirty listeners, so values loaded while
     * binding do not count as edits. Passing null leaves every section hidden.
     */
    public void setModel(FXContactPerson contactPerson) {
        FXContactPerson oldModel = model;
        removeDirtyListeners();
        if (oldModel != null) {
            unbindProperties(oldModel);
            clearAddresses();
            clearFormValidators();
            setAutoValidating(false);

            // Hides everything until updateLayout decides what the new model needs.
            getContactPersonFormPane().setVisible(false);
            getPersonDetailsPane().setVisible(false);
            getSelectedPersonPane().setVisible(false);
        }
        model = contactPerson;
        if (contactPerson != null) {
            // Health approach links are rebuilt only for a different instance, so passing the same
            // model again keeps links the user is still editing.
            if (oldModel != contactPerson) {
                resetLinkedHealthApproaches(contactPerson);
            }

            bindProperties(contactPerson);
            contactPersonFormValidator.setModel(contactPerson);
            // A model without a type keeps the form hidden. updateLayout reaches the same result,
            // because the bound type combo then holds null.
            if (contactPerson.getContactPersonType() == null) {
                contactPersonFormPane.setVisible(false);
            }
            registerFormFields();
            updateLayout();

            addDirtyListeners();
        }
    }

    /**
     * Turns live validation on or off. setModel always turns it off when it drops a previous
     * model.
     */
    public void setAutoValidating(final boolean validate) {
        contactPersonFormValidator.setAutoValidating(validate);
    }

    public void clearFormValidators() {
        contactPersonFormValidator.clear();
    }

    /**
     * Combines the contact validator with every address pane that has a model. It uses &= rather
     * than && so every pane still validates and shows its errors after an earlier failure.
     * Example: contact valid, work address invalid, domicile without a model gives false, with
     * only the work errors shown. updateLayout nulls every address model before assigning the ones
     * it shows, so hidden panes are skipped.
     */
    public boolean validate() {
        boolean isValid = contactPersonFormValidator.validate();

        for (AddressPane addressPane : addressPaneList) {
            if (addressPane.getModel() != null) {
                isValid &= addressPane.validate();
            }
        }
        return isValid;
    }

    /**
     * Hands focus back to the focus-tracking listener, which the constructor seeded with the
     * contact type combo.
     */
    public void focusOnNode() {
        autoFocusChangeListener.requestFocus();
    }

    /**
     * Deferred with runLater so the request runs after the current event on the FX thread has
     * finished.
     */
    public void focusOnLink() {
        Platform.runLater(() -> getHealthApproachComponent().requestFocusOnAddButton());
    }

    /**
     * Keeps the list and refilters the relation combo. updateRelationsInView sorts this list in
     * place, so the caller's list is reordered, and it must accept sort.
     */
    public void setRelationHints(List<Relation> relations) {
        this.relations = relations;
        updateRelationsInView(this.relations);
    }

    /**
     * Only stored. AddressPane.setModel picks it up the next time an address is bound.
     */
    public void setCountryHints(List<CountryNationality> countries) {
        this.countries = countries;
    }

    public void setBelgiumDesc(CountryNationality belgium) {
        this.belgium = belgium;
    }

    public void setZipCityHints(List<ZipCity> zipCities) {
        this.zipCities = zipCities;
    }

    /**
     * Blanks the name and identifier fields. While a model is bound, these writes go through the
     * two-way bindings into the person and, with dirty listeners attached, mark it dirty. For a
     * transient person the name changes also fire the quick-search listeners, which only clear the
     * dropup because the text is blank.
     */
    public void clearPersonFields() {
        getFirstNameDropup().textProperty().setValue("");
        getLastNameDropup().textProperty().setValue("");
        getInssField().textProperty().setValue("");
        getNihiiField().textProperty().setValue("");
        getCbeField().textProperty().setValue("");
    }

    /**
     * The health approach and episode accessors delegate to the component.
     * resetLinkedHealthApproaches reads both lists when a new model arrives, so lists set
     * afterwards do not change that model's initial selection.
     */
    public List<FXHealthApproach> getHealthApproaches() {
        return getHealthApproachComponent().getItemList();
    }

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

    /**
     * The converter shows each relation's description in the record language. fromString returns
     * the first item whose description equals the text exactly, or null. For example, text that
     * differs only in letter case does not match, unlike the speciality combo. The focus listener
     * is attached in getRelationshipPane, not here.
     */
    public AutoFillComboBox<Relation> getRelationComboBox() {
        if (relationComboBox == null) {
            AutoFillComboBox<Relation> autoFillComboBox = new AutoFillComboBox<>();
            autoFillComboBox.setPrefWidth(PIXELS_200);
            autoFillComboBox.setMinHeight(FXConstants.PIXELS_22);
            autoFillComboBox.setMaxHeight(FXConstants.PIXELS_22);
            autoFillComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<>() {
                @Override
                public String toString(final Relation relation) {
                    if (relation != null) {
                        return relation.getDescription(getRecordLanguage());
                    }
                    return StringUtils.EMPTY;
                }

                @Override
                public Relation fromString(final String relationString) {
                    if (relationString != null) {
                        return autoFillComboBox.getItems()
                                .stream()
                                .filter(relation -> relation.getDescription(getRecordLanguage()).equals(relationString))
                                .findFirst()
                                .orElse(null);
                    }
                    return null;
                }
            }));
            relationComboBox = autoFillComboBox;
        }
        return relationComboBox;
    }

    /**
     * Sorts the passed list in place, ascending by description in the current record language,
     * before handing it to the combo. The caller's list is therefore reordered and must allow
     * sort.
     */
    public void setSpecialities(List<LookupSpeciality> specialities) {
        specialities.sort(Comparator.comparing(o -> o.getDescription(getRecordLanguage())));
        getSpecialityComboBox().setRecords(specialities);
    }

    /**
     * Replaces any current error with a single label, because hideError empties the pane first. A
     * non-blank placeHolderKey is translated itself and passed as the only message argument. For
     * example, messageKey "x" with placeHolderKey "y" renders x with y's translation filled in,
     * while a blank placeHolderKey passes null arguments.
     */
    public void showError(final String messageKey, final String placeHolderKey) {
        hideError();

        RowConstraints rowConstraints = new RowConstraints();
        rowConstraints.setPrefHeight(PIXELS_30);

        // This local shadows the injected context field inside this method.
        String[] context = null;
        if (StringUtils.isNotBlank(placeHolderKey)) {
            context = new String[] { I18NUtility.getMessageForLanguage(placeHolderKey, getRecordLanguage()) };
        }
        Label label = new Label(I18NUtility.getMessageForLanguage(messageKey, context, getRecordLanguage()));
        label.getStyleClass().add("error-label");

        GridPane errorGrid = new GridPane();
        errorGrid.getRowConstraints().add(rowConstraints);
        errorGrid.setPadding(new Insets(10));
        errorGrid.addRow(0, label);

        getErrorPane().getChildren().add(errorGrid);
    }

    public void hideError() {
        getErrorPane().getChildren().clear();
    }

    /**
     * Rebuilds visibility and address bindings from the combo values and the model's person. It
     * runs on setModel and, through the speciality combo listener, on every speciality change. The
     * method first clears every address pane and resets the check box, so each call starts from
     * the person's addresses and not from what was shown before.
     */
    public void updateLayout() {
        clearAddresses();
        // Resets the check box without notifying listeners; the family branch below selects it
        // again if a residence address exists.
        setResidenceAddressCheckBoxSelection(false);
        ContactPersonType contactPersonType = getContactPersonTypeComboBox().getValue();
        LookupSpeciality speciality = getSpecialityComboBox().getValue();

        if (contactPersonType != null) {
            getContactPersonFormPane().setVisible(true);
            boolean isFamily = contactPersonType == ContactPersonType.FAMILY;
            // A care-team contact whose speciality code is "informalcaregiver" counts as not
            // care-team here. It shows the relation pane and a domicile address like the other
            // types. The speciality pane itself still shows, because it checks the raw type.
            boolean isCareTeam = contactPersonType == ContactPersonType.CARETEAM &&
                    (speciality == null || !"informalcaregiver".equals(
                            speciality.getCode()));

            getSpecialityPane().setVisible(contactPersonType == ContactPersonType.CARETEAM);
            getRelationshipPane().setVisible(!isCareTeam);

            FXPerson person = getModel() != null ? getModel().getPerson() : null;
            if (person != null) {
                boolean isTransientPerson = person.isTransient();

                // Name, nihii and inss fields are read-only while the contact is linked to a
                // patient; the cbe field is not affected.
                getLastNameDropup().setDisable(getModel().getLinkedToPatient());
                getFirstNameDropup().setDisable(getModel().getLinkedToPatient());
                getNihiiField().setDisable(getModel().getLinkedToPatient());
                getInssField().setDisable(getModel().getLinkedToPatient());

                // Editable details show for a transient person, any care-team contact, or a
                // contact explicitly not linked. Otherwise the contact is an existing linked
                // person and only the summary pane with its clear button appears.
                if (isTransientPerson || isCareTeam || Boolean.FALSE.equals(getModel().getLinkedToPatient())) {
                    getPersonDetailsPane().setVisible(true);
                    getSelectedPersonPane().setVisible(false);
                    // The warning appears only when a care-team contact refers to a person that
                    // already exists.
                    getEditCaregiverWarningPane().setVisible(isCareTeam && !isTransientPerson);
                    getCbePane().setVisible(isCareTeam);
                    getNihiiPane().setVisible(isCareTeam);
                    getAdditionalAddressRowPane().setVisible(isFamily);

                    getWorkAddressPane().setVisible(isCareTeam);
                    getDomicileAddressPane().setVisible(!isCareTeam);
                    getResidenceAddressPane().setVisible(false);

                    // getLatestAddresses gives at most one address per type from the person's set,
                    // which the branches below look up by type.
                    Set<FXAddress> personAddresses = person.getAddresses();
                    Map<AddressType, FXAddress> addressesMap = FXAddressUtility.getLatestAddresses(personAddresses);

                    if (isCareTeam) {
                        FXAddress address = addressesMap.get(AddressType.WORK);
                        // A missing work address is created and added to the person's own address
                        // set, so the pane always has a model to bind and edits land in the
                        // person's addresses.
                        if (address == null) {
                            address = new FXAddress();
                            address.setAddressType(AddressType.WORK);
                            person.getAddresses()
                                    .add(address);
                        }
                        getWorkAddressPane().setModel(address);
                    } else {
                        // Non-care-team contacts get a domicile address in the same way, created
                        // on demand.
                        FXAddress domicileAddress = addressesMap.get(AddressType.DOMICILE);
                        if (domicileAddress == null) {
                            domicileAddress = new FXAddress();
                            domicileAddress.setAddressType(AddressType.DOMICILE);
                            person.getAddresses()
                                    .add(domicileAddress);
                        }
                        getDomicileAddressPane().setModel(domicileAddress);
                        // Residence appears only for family contacts that already have one;
                        // otherwise the user adds it through the check box, whose event goes to
                        // listeners.
                        if (isFamily) {
                            FXAddress residenceAddress = addressesMap.get(AddressType.RESIDENCE);
                            if (residenceAddress != null) {
                                setResidenceAddressCheckBoxSelection(true);
                                getResidenceAddressPane().setModel(residenceAddress);
                                getResidenceAddressPane().setVisible(true);
                            }
                        }
                    }
                } else {
                    // Linked existing person: the details stay hidden and the address panes keep
                    // the null models set at the top of this method.
                    getPersonDetailsPane().setVisible(false);
                    getSelectedPersonPane().setVisible(true);
                    getEditCaregiverWarningPane().setVisible(false);
                }
            }
        } else {
            getContactPersonFormPane().setVisible(false);
        }
    }

    /**
     * Delivers search results to the dropup that started the search, and ignores them if that
     * dropup has been hidden since. An empty list switches the dropup to the translated no-results
     * text. Quick-search results use the one-argument setData; other results use setData with
     * true.
     */
    public void loadContacts(final List<FXSearchPersonResponse> persons, final boolean isQuickSearch) {
        if (currentContactSearchDropup.isVisible()) {
            if (persons.size() == 0) {
                currentContactSearchDropup.setNoResultsAvailable(true);
                currentContactSearchDropup.setNoResultsAvailableText(
                        I18NUtility.getMessageForLanguage("letters.new.yellowpages.noresults", getRecordLanguage()));
            } else {
                currentContactSearchDropup.setNoResultsAvailable(false);
                if (isQuickSearch) {
                    currentContactSearchDropup.setData(FXCollections.observableArrayList(persons));
                } else {
                    currentContactSearchDropup.setData(FXCollections.observableArrayList(persons), true);
                }
            }
        }
    }

    /**
     * Wraps each location in a fresh FXLetterReceiver, keeping the input order, because the
     * hospital dropup displays and returns receivers rather than locations.
     */
    public void loadHospitalLabo(final List<FXLetterLocation> letterLocations) {
        if (currentHospitalLaboDropUp.isVisible()) {
            if (letterLocations.size() == 0) {
                currentHospitalLaboDropUp.setNoResultsAvailable(true);
                currentHospitalLaboDropUp.setNoResultsAvailableText(
                        I18NUtility.getMessageForLanguage("letters.new.yellowpages.noresults", getRecordLanguage()));
            } else {
                currentHospitalLaboDropUp.setNoResultsAvailable(false);

                List<FXLetterReceiver> receivers = new ArrayList<>(letterLocations.size());
                for (FXLetterLocation letterLocation : letterLocations) {
                    FXLetterReceiver receiver = new FXLetterReceiver();
                    receiver.setLocation(letterLocation);
                    receivers.add(receiver);
                }

                currentHospitalLaboDropUp.setData(FXCollections.observableArrayList(receivers));
            }
        }
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    /**
     * The property is set first, so decorated labels and the converters already use the new
     * language when the items below are rebuilt and resorted. The speciality and relation items
     * are resorted by their descriptions in the new language. The type items are reset to the full
     * ContactPersonType.VALUES list, and the health approach component receives the language last.
     */
    public void setRecordLanguage(Language recordLanguage) {
        recordLanguageProperty.set(recordLanguage);

        getConfidentialityCombo().setItems(FXCollections.observableArrayList(getConfidentialities()));
        getSpecialityComboBox().getItems().sort(Comparator.comparing(o -> o.getDescription(recordLanguage)));
        getRelationComboBox().getItems().sort(Comparator.comparing(r -> r.getDescription(recordLanguage)));
        getContactPersonTypeComboBox().getItems().setAll(ContactPersonType.VALUES);

        getHealthApproachComponent().setRecordLanguage(recordLanguage);
    }

    /**
     * Holds the translated disclaimer plus a clear button in the field column. Managed is bound to
     * visible, and the pane starts hidden until updateLayout shows it for an existing care-team
     * person.
     */
    public GridPane getEditCaregiverWarningPane() {
        if (editCaregiverWarningPane == null) {
            GridPane editCaregiverWarningPane = buildGridPane();
            editCaregiverWarningPane.managedProperty().bind(editCaregiverWarningPane.visibleProperty());
            editCaregiverWarningPane.setVisible(false);

            editCaregiverWarningPane.add(
                    new HBox(
                            PIXELS_10,
                            I18NControlDecorator.I18N(
                                    new Label(),
                                    "social.contactpersons.disclaimer",
                                    recordLanguageProperty
                            ),
                            buildClearSelectedPersonButton()
                    ), 1, 0
            );
            this.editCaregiverWarningPane = editCaregiverWarningPane;
        }
        return this.editCaregiverWarningPane;
    }

    /**
     * Replaces the component's linked records and rebuilds its lines, the same two steps
     * resetLinkedHealthApproaches takes for a new model.
     */
    public void setLinkedHealthApproaches(final Collection<FXHealthApproach> healthApproaches) {
        FXHealthApproachComponent healthApproachComponent = getHealthApproachComponent();
        healthApproachComponent.setRecords(healthApproaches);
        healthApproachComponent.addHealthApproachLines();
    }

    /**
     * Package-private registration. Listeners are notified in the order they were added.
     */
    void addListener(ContactPersonDetailsPaneListener listener) {
        listeners.add(listener);
    }

    void removeListener(ContactPersonDetailsPaneListener listener) {
        listeners.remove(listener);
    }

    /**
     * The error flag is set false before true so the property always changes, even if it was
     * already true. That lets the container react to the new message. Clearing resets the flag
     * before dropping the message.
     */
    protected void showOrHideError(final boolean showError, final FormFieldContainer formFieldContainer, final String msgKey) {
        formFieldContainer.setMessageTarget(ValidationMessageTarget.TOOLTIP);
        if (showError) {
            formFieldContainer.setErrorMessage(
                    I18NUtility.getMessageForLanguage(msgKey, getRecordLanguage()));
            formFieldContainer.setErrorExists(0);
            formFieldContainer.setErrorExists(1);
        } else {
            formFieldContainer.setErrorExists(0);
            formFieldContainer.setErrorMessage(null);
        }
    }

    /**
     * Created once, with the focus listener and a records-map listener that reports health
     * approach links to listeners for the pane's whole life.
     */
    protected FXHealthApproachComponent getHealthApproachComponent() {
        if (healthApproachComponent == null) {
            FXHealthApproachComponent healthApproachComponent = new FXHealthApproachComponent();
            healthApproachComponent.setAutoFocusChangeListener(autoFocusChangeListener);
            healthApproachComponent.getRecordsMap()
                    .addListener(linkedHealthApproachChangeListener);

            this.healthApproachComponent = healthApproachComponent;
        }

        return healthApproachComponent;
    }

    /**
     * A blank key, for example "   ", clears the dropup instead of searching. Otherwise the dropup
     * is remembered as the target for loadContacts, and listeners receive the key along with the
     * current speciality and contact type.
     */
    protected void doQuickSearch(Dropup<FXSearchPersonResponse> dropup) {
        String key = dropup.getText();
        if (isNotBlank(key)) {
            currentContactSearchDropup = dropup;
            listeners.forEach(l -> l.onContactsSearch(key, getSpecialityComboBox().getValue(), getContactPersonTypeComboBox().getValue()));
        } else {
            dropup.clear();
        }
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    /**
     * Returns the stored list itself, which setRecordLanguage copies into the combo items.
     */
    protected List<ConfidentialityType> getConfidentialities() {
        return confidentialities;
    }

    /**
     * Stores the list and replaces the combo items at once. setRecordLanguage later rebuilds the
     * items from this same list.
     */
    public void setConfidentialities(List<ConfidentialityType> confidentialities) {
        this.confidentialities = confidentialities;
        getConfidentialityCombo().getItems()
                .setAll(confidentialities);
    }

    /**
     * Attaches the shared dirty listener to every contact-level control; each AddressPane keeps
     * its own matching list. The list must stay in step with removeDirtyListeners, or a control
     * keeps marking old models dirty.
     */
    private void addDirtyListeners() {
        dirtyListenersAttached = true;
        getDescriptionTextArea().textProperty()
                .addListener(contactPersonFormChangeListener);
        getConfidentialityCombo().valueProperty()
                .addListener(contactPersonFormChangeListener);
        getFirstNameDropup().textProperty()
                .addListener(contactPersonFormChangeListener);
        getLastNameDropup().textProperty()
                .addListener(contactPersonFormChangeListener);
        getRelationComboBox().valueProperty()
                .addListener(contactPersonFormChangeListener);
        getContactPersonTypeComboBox().valueProperty()
                .addListener(contactPersonFormChangeListener);
        getHealthApproachComponent().getRecordsMap()
                .addListener(contactPersonFormChangeListener);
        getSpecialityComboBox().valueProperty()
                .addListener(contactPersonFormChangeListener);
        getNihiiField().textProperty()
                .addListener(contactPersonFormChangeListener);
        getInssField().textProperty()
                .addListener(contactPersonFormChangeListener);
        getCbeField().textProperty()
                .addListener(contactPersonFormChangeListener);
    }

    /**
     * Also called by the first setModel, when nothing was attached yet. JavaFX ignores removal of
     * a listener that was never added.
     */
    private void removeDirtyListeners() {
        dirtyListenersAttached = false;
        getDescriptionTextArea().textProperty()
                .removeListener(contactPersonFormChangeListener);
        getConfidentialityCombo().valueProperty()
                .removeListener(contactPersonFormChangeListener);
        getFirstNameDropup().textProperty()
                .removeListener(contactPersonFormChangeListener);
        getLastNameDropup().textProperty()
                .removeListener(contactPersonFormChangeListener);
        getRelationComboBox().valueProperty()
                .removeListener(contactPersonFormChangeListener);
        getContactPersonTypeComboBox().valueProperty()
                .removeListener(contactPersonFormChangeListener);
        getHealthApproachComponent().getRecordsMap()
                .removeListener(contactPersonFormChangeListener);
        getSpecialityComboBox().valueProperty()
                .removeListener(contactPersonFormChangeListener);
        getNihiiField().textProperty()
                .removeListener(contactPersonFormChangeListener);
        getInssField().textProperty()
                .removeListener(contactPersonFormChangeListener);
        getCbeField().textProperty()
                .removeListener(contactPersonFormChangeListener);
    }

    /**
     * Chooses, from the current revision of the model's sub contacts, which of the known health
     * approaches and episodes are linked, sets them as the component's records and rebuilds its
     * lines.
     */
    private void resetLinkedHealthApproaches(FXContactPerson model) {
        getHealthApproachComponent().setRecords(
                FXEntityUtils.getSelectedHealthApproachesFromSubContact(Revisions.current(model.getSubContacts()), getHealthApproaches(), getEpisodes())
        );
        getHealthApproachComponent().addHealthApproachLines();
    }

    /**
     * Expects a model with a non-null person, which is dereferenced throughout. Change listeners
     * are attached after their two-way bindings, so the values copied in from the model do not
     * fire listener events.
     */
    private void bindProperties(FXContactPerson model) {
        FXPerson person = model.getPerson();

        getContactPersonTypeComboBox().valueProperty()
                .bindBidirectional(SyncProperties.sync(model.contactPersonTypeProperty()));
        getContactPersonTypeComboBox().valueProperty()
                .addListener(contactPersonTypeChangeListener);

        getSpecialityComboBox().valueProperty()
                .bindBidirectional(SyncProperties.sync(model.specialityProperty()));

        getRelationComboBox().valueProperty()
                .bindBidirectional(SyncProperties.sync(model.relationProperty()));

        getLastNameDropup().textProperty()
                .bindBidirectional(SyncProperties.sync(person.lastNameProperty()));
        // The arrow button shows only for FAMILY contacts while online. The anonymous binding
        // recomputes whenever either dependency changes, for example hiding the button the moment
        // the context goes offline.
        getLastNameDropup().getArrowDownButton()
                .visibleProperty()
                .bind(new BooleanBinding() {
                    {
                        bind(SyncProperties.sync(context.onlineProperty()));
                        bind(SyncProperties.sync(getContactPersonTypeComboBox().valueProperty()));
                    }

                    @Override
                    protected boolean computeValue() {
                        ContactPersonType contactPersonType = getContactPersonTypeComboBox().getValue();
                        return contactPersonType == ContactPersonType.FAMILY && context.isOnline();
                    }
                });

        getFirstNameDropup().textProperty()
                .bindBidirectional(SyncProperties.sync(person.firstNameProperty()));
        getFirstNameDropup().getArrowDownButton()
                .visibleProperty()
                .bind(new BooleanBinding() {
                    {
                        bind(SyncProperties.sync(context.onlineProperty()));
                        bind(SyncProperties.sync(getContactPersonTypeComboBox().valueProperty()));
                    }

                    @Override
                    protected boolean computeValue() {
                        return getContactPersonTypeComboBox().getValue() == ContactPersonType.FAMILY && context.isOnline();
                    }
                });

        getInssField().textProperty()
                .bindBidirectional(SyncProperties.sync(model.getPerson()
                        .inssProperty()));
        getInssField().textProperty()
                .addListener(inssChangeListener);

        getNihiiField().textProperty()
                .bindBidirectional(SyncProperties.sync(model.getPerson()
                        .nihiiProperty()));
        getNihiiField().textProperty()
                .addListener(nihiiChangeListener);

        getCbeField().textProperty()
                .bindBidirectional(SyncProperties.sync(model.cbeProperty()));

        // Quick search on typing is limited to transient persons; unbindProperties always removes
        // both listeners, which is harmless when they were never added.
        if (person.isTransient()) {
            getLastNameDropup().textProperty()
                    .addListener(lastNameListener);
            getFirstNameDropup().textProperty()
                    .addListener(firstNameListener);
        }

        getDescriptionTextArea().textProperty()
                .bindBidirectional(SyncProperties.sync(model.descriptionProperty()));

        getConfidentialityCombo().valueProperty()
                .bindBidirectional(SyncProperties.sync(model.confidentialityProperty()));

        // For a linked contact the summary pane is filled with this person; unbindProperties
        // resets it to null.
        if (model.getLinkedToPatient()) {
            getPatientSuggestionPane().setPerson(person);
        }

        // The link label text key depends on the tenant: physio tenants see the treatment caption
        // for care-team contacts. The decorator binds the label text, which unbindProperties
        // unbinds again.
        if (model.getContactPersonType() == ContactPersonType.CARETEAM && context.isPhysioTenant()) {
            I18NControlDecorator.I18N(
                    getHealthApproachComponent().getLinkLabel(),
                    "social.contactpersons.new.treatmentof",
                    recordLanguageProperty()
            );
        } else {
            I18NControlDecorator.I18N(getHealthApproachComponent().getLinkLabel(), "risks.new.link", recordLanguageProperty());
        }
    }

    /**
     * Reverses bindProperties for the outgoing model. Listeners come off before each unbinding, so
     * later changes no longer fire searches or type events. The dropups are cleared only after
     * their text is unbound, so any text reset by clear stays in the control and does not reach
     * the old person.
     */
    private void unbindProperties(FXContactPerson model) {
        FXPerson person = model.getPerson();

        getContactPersonTypeComboBox().valueProperty()
                .removeListener(contactPersonTypeChangeListener);
        getContactPersonTypeComboBox().valueProperty()
                .unbindBidirectional(SyncProperties.sync(model.contactPersonTypeProperty()));

        getRelationComboBox().valueProperty()
                .unbindBidirectional(SyncProperties.sync(model.relationProperty()));

        getSpecialityComboBox().valueProperty()
                .unbindBidirectional(SyncProperties.sync(model.specialityProperty()));

        // The arrow-button visibility is unbound so bindProperties can bind it again for the next
        // model.
        getLastNameDropup().getArrowDownButton()
                .visibleProperty()
                .unbind();
        getLastNameDropup().textProperty()
                .removeListener(lastNameListener);
        getLastNameDropup().textProperty()
                .unbindBidirectional(
                        SyncProperties.sync(person.lastNameProperty())
                );
        getLastNameDropup().clear();

        getFirstNameDropup().getArrowDownButton()
                .visibleProperty()
                .unbind();
        getFirstNameDropup().textProperty()
                .removeListener(firstNameListener);
        getFirstNameDropup().textProperty()
                .unbindBidirectional(
                        SyncProperties.sync(person.firstNameProperty())
                );
        getFirstNameDropup().clear();

        getDescriptionTextArea().textProperty()
                .unbindBidirectional(SyncProperties.sync(model.descriptionProperty()));

        getConfidentialityCombo().valueProperty()
                .unbindBidirectional(SyncProperties.sync(model.confidentialityProperty()));

        getInssField().textProperty()
                .removeListener(inssChangeListener);
        getInssField().textProperty()
                .unbindBidirectional(SyncProperties.sync(person.inssProperty()));

        getNihiiField().textProperty()
                .removeListener(nihiiChangeListener);
        getNihiiField().textProperty()
                .unbindBidirectional(SyncProperties.sync(person.nihiiProperty()));

        getCbeField().textProperty()
                .unbindBidirectional(SyncProperties.sync(model.cbeProperty()));

        // Drops the decorator binding, so the next bindProperties can choose the caption key
        // again.
        getHealthApproachComponent().getLinkLabel()
                .textProperty()
                .unbind();
        getPatientSuggestionPane().setPerson(null);
    }

    /**
     * Items come from setConfidentialities or setRecordLanguage. The converter renders each type
     * through its translated message; fromString passes the text to ConfidentialityType.valueOf,
     * so only an enum constant name maps back.
     */
    private ComboBox<ConfidentialityType> getConfidentialityCombo() {
        if (confidentialityComboBox == null) {
            ComboBox<ConfidentialityType> confidentialityComboBox = new ComboBox<>();
            confidentialityComboBox.setPrefWidth(PIXELS_200);
            confidentialityComboBox.setMinHeight(FXConstants.PIXELS_22);
            confidentialityComboBox.setMaxHeight(FXConstants.PIXELS_22);
            confidentialityComboBox.focusedProperty()
                    .addListener(autoFocusChangeListener);
            confidentialityComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<>() {
                @Override
                public String toString(final ConfidentialityType type) {
                    return I18NUtility.getMessageForLanguage(type, getRecordLanguage());
                }

                @Override
                public ConfidentialityType fromString(final String string) {
                    return null != string ? ConfidentialityType.valueOf(string) : null;
                }
            }));
            this.confidentialityComboBox = confidentialityComboBox;
        }

        return confidentialityComboBox;
    }

    /**
     * Fixed at 60 px high, with wrapping on. Focus changes are reported to the shared focus
     * listener.
     */
    private TextArea getDescriptionTextArea() {
        if (descriptionArea == null) {
            TextArea descriptionArea = new TextArea();
            descriptionArea.setMinHeight(PIXELS_60);
            descriptionArea.setMaxHeight(PIXELS_60);
            descriptionArea.setWrapText(true);
            descriptionArea.focusedProperty()
                    .addListener(autoFocusChangeListener);
            // The TAB handler runs later, after the key has been processed, then strips every tab
            // character from the whole text and moves focus to the confidentiality combo. For
            // example "a\tb" becomes "ab", including tabs that were pasted in earlier.
            descriptionArea.setOnKeyPressed(key -> {
                if (TAB.match(key)) {
                    Platform.runLater(() -> {
                        descriptionArea.setText(descriptionArea.getText().replaceAll("\t", EMPTY));
                        getConfidentialityCombo().requestFocus();
                    });
                }
            });
            this.descriptionArea = descriptionArea;
        }
        return descriptionArea;
    }

    /**
     * The inss and nihii fields are built without the custom disabled style, unlike the cbe field
     * below.
     */
    private TextField getInssField() {
        if (inssField == null) {
            inssField = buildTextField(null);
        }
        return inssField;
    }

    private TextField getNihiiField() {
        if (nihiiField == null) {
            nihiiField = buildTextField(null);
        }
        return nihiiField;
    }

    private TextField getCbeField() {
        if (cbeField == null) {
            cbeField = buildTextField(CUSTOM_DISABLE_STYLE_CLASS);
        }
        return cbeField;
    }

    /**
     * Two columns: labels right-aligned in the first 20 percent, fields left-aligned in the
     * remaining 80 percent. At about 1000 px that gives roughly 200 px for labels and 800 px for
     * fields, less the 10 px gap.
     */
    private GridPane buildGridPane() {
        ColumnConstraints columnConstraints1 = new ColumnConstraints();
        columnConstraints1.setPercentWidth(20);
        columnConstraints1.setHalignment(HPos.RIGHT);

        ColumnConstraints columnConstraints2 = new ColumnConstraints();
        columnConstraints2.setPercentWidth(80);
        columnConstraints2.setHalignment(HPos.LEFT);

        GridPane pane = new GridPane();
        pane.setHgap(PIXELS_10);
        pane.setVgap(PIXELS_10);
        pane.getColumnConstraints()
                .addAll(columnConstraints1, columnConstraints2);

        return pane;
    }

    /**
     * A country counts as Belgium when its NL, FR or DE description matches the reference
     * country's description in that language, ignoring case. The method expects a non-null
     * country, and it returns false while belgium is unset.
     */
    private boolean isCountryBelgium(CountryNationality newValue) {
        return belgium != null &&
                (isCountrySame(belgium.getDescriptionNL(), newValue.getDescriptionNL()) ||
                        isCountrySame(belgium.getDescriptionFR(), newValue.getDescriptionFR()) ||
                        isCountrySame(belgium.getDescriptionDE(), newValue.getDescriptionDE()));
    }

    /**
     * An empty stored description never matches. Two blank descriptions therefore do not make two
     * countries equal, while "Belgique" and "BELGIQUE" do.
     */
    private boolean isCountrySame(String countryFromDb, String country) {
        return isNotEmpty(countryFromDb) && countryFromDb.equalsIgnoreCase(country);
    }

    /**
     * The argument is a message key, not display text; the label follows the record language.
     */
    private Label buildFormFieldLabel(String labelText) {
        return I18NControlDecorator.I18N(
                new Label(),
                labelText,
                recordLanguageProperty()
        );
    }

    /**
     * Every text field is 22 px high and reports focus to the shared focus listener; the style
     * class is optional.
     */
    private TextField buildTextField(String styleClass) {
        TextField textField = new TextField();
        textField.setMinHeight(PIXELS_22);
        textField.setMaxHeight(PIXELS_22);
        if (styleClass != null) {
            textField.getStyleClass()
                    .add(styleClass);
        }
        textField.focusedProperty()
                .addListener(autoFocusChangeListener);
        return textField;
    }

    /**
     * Selecting or clearing the box through the user interface reaches listeners through
     * residenceAddressCheckBoxListener.
     */
    private CheckBox getResidenceAddressCheckBox() {
        if (residenceAddressCheckBox == null) {
            CheckBox checkBox = new CheckBox();
            checkBox.focusedProperty().addListener(autoFocusChangeListener);
            checkBox.selectedProperty().addListener(residenceAddressCheckBoxListener);
            residenceAddressCheckBox = checkBox;
        }
        return residenceAddressCheckBox;
    }

    /**
     * Runs on every setModel, because the validator is cleared when the old model goes. Each key
     * ties a field of the model, such as person.lastName, to the container around its control.
     * Fields without a key here, such as speciality and type, are not decorated by this validator.
     */
    private void registerFormFields() {
        contactPersonFormValidator.registerFormField("description", formFieldContainerHelper.get(getDescriptionTextArea()));
        contactPersonFormValidator.registerFormField("person.lastName", formFieldContainerHelper.get(getLastNameDropup()));
        contactPersonFormValidator.registerFormField("person.firstName", formFieldContainerHelper.get(getFirstNameDropup()));
        contactPersonFormValidator.registerFormField("person.nihii", formFieldContainerHelper.get(getNihiiField()));
        contactPersonFormValidator.registerFormField("person.inss", formFieldContainerHelper.get(getInssField()));
        contactPersonFormValidator.registerFormField("cbe", formFieldContainerHelper.get(getCbeField()));
        contactPersonFormValidator.registerFormField("relation", formFieldContainerHelper.get(getRelationComboBox()));
        contactPersonFormValidator.registerFormField("confidentiality", formFieldContainerHelper.get(getConfidentialityCombo()));
    }

    /**
     * The zip city model is detached explicitly, because AddressPane.setModel only sets it for a
     * non-null address and would otherwise leave it attached to the old one.
     */
    private void clearAddresses() {
        for (AddressPane addressPane : addressPaneList) {
            addressPane.getZipCity().setModel(null);
            addressPane.setModel(null);
        }
    }

    /**
     * Does nothing when no model is set, so dirty events after the model is cleared are harmless.
     */
    private void setDirty() {
        FXContactPerson model = getModel();
        if (model != null) {
            model.setDirty(true);
        }
    }

    /**
     * Field widths follow the pane width. For example, at 800 px the relation, identifier,
     * speciality and confidentiality fields get 200 px, while the name dropups and the description
     * get 400 px.
     */
    private void resizeFormFields() {
        getRelationComboBox().prefWidthProperty().bind(widthProperty().divide(4));
        getLastNameDropup().prefWidthProperty().bind(widthProperty().divide(2));
        getFirstNameDropup().prefWidthProperty().bind(widthProperty().divide(2));
        getInssField().prefWidthProperty().bind(widthProperty().divide(4));
        getNihiiField().prefWidthProperty().bind(widthProperty().divide(4));
        getCbeField().prefWidthProperty().bind(widthProperty().divide(4));
        getSpecialityComboBox().prefWidthProperty().bind(widthProperty().divide(4));
        getDescriptionTextArea().prefWidthProperty().bind(widthProperty().divide(2));
        getConfidentialityCombo().prefWidthProperty().bind(widthProperty().divide(4));
    }

    /**
     * The value listener added here is permanent, not per model. Every type change, including the
     * one caused by binding a model, refilters the relation records.
     */
    private ComboBox<ContactPersonType> getContactPersonTypeComboBox() {
        if (contactPersonTypeComboBox == null) {
            ComboBox<ContactPersonType> contactPersonTypeComboBox = new ComboBox<>();
            contactPersonTypeComboBox.setPrefWidth(PIXELS_200);
            contactPersonTypeComboBox.setMinHeight(FXConstants.PIXELS_22);
            contactPersonTypeComboBox.setMaxHeight(FXConstants.PIXELS_22);
            contactPersonTypeComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<>() {
                @Override
                public String toString(final ContactPersonType type) {
                    return I18NUtility.getMessageForLanguage(type, getRecordLanguage());
                }

                @Override
                public ContactPersonType fromString(final String string) {
                    // fromString maps back only an enum constant name, not the translated text
                    // shown by toString.
                    return null != string ? ContactPersonType.valueOf(string) : null;
                }
            }));
            contactPersonTypeComboBox.valueProperty()
                    .addListener((observable, oldValue, newValue) -> {
                        updateRelationsInView(relations);
                    });
            this.contactPersonTypeComboBox = contactPersonTypeComboBox;
        }
        return contactPersonTypeComboBox;
    }

    /**
     * Unlike the relation combo, fromString ignores case and treats blank text as no selection. A
     * value change reruns updateLayout through an InvalidationListener; updateLayout reads the
     * value again, which keeps the listener firing on the next change.
     */
    private AutoFillComboBox<LookupSpeciality> getSpecialityComboBox() {
        if (specialityCombo == null) {
            AutoFillComboBox<LookupSpeciality> specialityCombo = new AutoFillComboBox<>();
            specialityCombo.setConverter(new NullSafeStringConverter<>(new StringConverter<>() {
                @Override
                public String toString(final LookupSpeciality speciality) {
                    return speciality != null ? speciality.getDescription(getRecordLanguage()) : StringUtils.EMPTY;
                }

                @Override
                public LookupSpeciality fromString(final String string) {
                    if (isNotBlank(string)) {
                        return specialityCombo.getItems()
                                .stream()
                                .filter(speciality -> speciality.getDescription(getRecordLanguage()).equalsIgnoreCase(string))
                                .findFirst()
                                .orElse(null);
                    }
                    return null;
                }
            }));
            specialityCombo.valueProperty()
                    .addListener(observable -> updateLayout());
            specialityCombo.focusedProperty()
                    .addListener(autoFocusChangeListener);
            this.specialityCombo = specialityCombo;
        }

        return specialityCombo;
    }

    private Dropup<FXSearchPersonResponse> getLastNameDropup() {
        if (lastNameDropup == null) {
            lastNameDropup = newSearchPersonDropup();
        }
        return lastNameDropup;
    }

    private Dropup<FXSearchPersonResponse> getFirstNameDropup() {
        if (firstNameDropup == null) {
            firstNameDropup = newSearchPersonDropup();
        }
        return firstNameDropup;
    }

    /**
     * Shared setup for both name dropups. Results are capped at 10 per page, Escape clears the
     * dropup, and searches start on key release and on space. The more-results text is resolved
     * once when the dropup is created, so it does not follow later language changes. Picking a
     * person forwards it to listeners.
     */
    private Dropup<FXSearchPersonResponse> newSearchPersonDropup() {
        Dropup<FXSearchPersonResponse> dropup = new Dropup<>(root, false, true, false);
        dropup.setMoreResultsAvailableText(
                I18NUtility.getMessageForLanguage("quickSearch.moreresults", getRecordLanguage()));
        dropup.setOrientation(DropupOrientation.BOTTOM);
        dropup.setLimit(10);
        dropup.setPrefWidth(PIXELS_100);
        dropup.setClearOnEscape(true);
        dropup.setSearchOnKeyRelease(true);
        dropup.setSearchOnSpace(true);
        // The selection callback must return a value, which is null here.
        dropup.setOnSelectedAction(person -> {
            listeners.forEach(l -> l.onContactSelected(person));
            return null;
        });
        dropup.addAutoFocusChangeListener(autoFocusChangeListener);

        dropup.setMinHeight(PIXELS_24);
        dropup.setMaxHeight(PIXELS_24);
        dropup.setStringConverter(getPersonConverter());

        // The arrow button makes this dropup the target for loadContacts before asking listeners
        // for recently accessed patient records.
        dropup.getArrowDownButton()
                .setOnAction(event -> {
                    currentContactSearchDropup = dropup;
                    listeners.forEach(ContactPersonDetailsPaneListener::onShowLastAccessedPatientRecords);
                });
        return dropup;
    }

    private void doFirstNameQuickSearch() {
        doQuickSearch(getFirstNameDropup());
    }

    private void doLastNameQuickSearch() {
        doQuickSearch(getLastNameDropup());
    }

    /**
     * Stacks the error area, the type row and the form. resizeFormFields runs after the getters
     * have created every control it binds.
     */
    private void buildContactPersonForm() {
        VBox contentPane = new VBox(PIXELS_10);
        contentPane.getChildren()
                .addAll(
                        getErrorPane(),
                        getContactPersonTypePane(),
                        getContactPersonFormPane()
                );
        setContent(contentPane);
        resizeFormFields();
    }

    private StackPane getErrorPane() {
        if (errorPane == null) {
            errorPane = new StackPane();
        }
        return errorPane;
    }

    /**
     * The type combo only gets the focus listener here, because it was created as a constructor
     * argument before that listener existed.
     */
    private GridPane getContactPersonTypePane() {
        if (contactPersonTypePane == null) {
            getContactPersonTypeComboBox().focusedProperty()
                    .addListener(autoFocusChangeListener);

            GridPane contactPersonTypePane = buildGridPane();
            contactPersonTypePane.add(
                    I18NControlDecorator.I18N(
                            new Label(),
                            "social.contactpersons.new.type",
                            recordLanguageProperty
                    ),
                    0,
                    0
            );
            contactPersonTypePane.add(getContactPersonTypeComboBox(), 1, 0);

            this.contactPersonTypePane = contactPersonTypePane;
        }
        return contactPersonTypePane;
    }

    /**
     * Starts hidden, taking no room, until updateLayout finds a type. The order of the children
     * sets the vertical order of the sections.
     */
    private VBox getContactPersonFormPane() {
        if (contactPersonFormPane == null) {
            VBox contactPersonFormPane = new VBox(PIXELS_5);
            contactPersonFormPane.managedProperty()
                    .bind(contactPersonFormPane.visibleProperty());
            contactPersonFormPane.setVisible(false);

            contactPersonFormPane.getChildren()
                    .addAll(
                            getSpecialityPane(),
                            getRelationshipPane(),
                            getNamesPane(),
                            getSelectedPersonPane(),
                            getEditCaregiverWarningPane(),
                            getPersonDetailsPane(),
                            getAdditionalInformationPane(),
                            getExtraConfidentialityPane()
                    );
            this.contactPersonFormPane = contactPersonFormPane;
        }
        return contactPersonFormPane;
    }

    /**
     * Shown by updateLayout only for CARETEAM contacts, whatever the speciality.
     */
    private GridPane getSpecialityPane() {
        if (specialityPane == null) {
            GridPane specialityPane = buildGridPane();
            specialityPane.add(
                    buildFormFieldLabel("social.contactpersons.new.speciality"),
                    0,
                    0
            );
            specialityPane.add(formFieldContainerHelper.get(getSpecialityComboBox()), 1, 0);
            specialityPane.setPadding(new Insets(0, 0, PIXELS_10, 0));
            specialityPane.managedProperty()
                    .bind(specialityPane.visibleProperty());
            this.specialityPane = specialityPane;
        }

        return specialityPane;
    }

    /**
     * Adds the focus listener here, because getRelationComboBox does not.
     */
    private GridPane getRelationshipPane() {
        if (relationshipPane == null) {
            getRelationComboBox().focusedProperty()
                    .addListener(autoFocusChangeListener);

            GridPane relationshipPane = buildGridPane();
            relationshipPane.add(
                    buildFormFieldLabel("social.contactpersons.new.relationship"),
                    0,
                    0
            );
            relationshipPane.add(formFieldContainerHelper.get(getRelationComboBox()), 1, 0);
            relationshipPane.setPadding(new Insets(0, 0, PIXELS_10, 0));
            relationshipPane.managedProperty()
                    .bind(relationshipPane.visibleProperty());

            this.relationshipPane = relationshipPane;
        }
        return relationshipPane;
    }

    /**
     * Last name in row 0 and first name in row 1. This section has no visibility switch and shows
     * whenever the form does.
     */
    private GridPane getNamesPane() {
        if (namesPane == null) {
            GridPane namesPane = buildGridPane();
            namesPane.setPadding(new Insets(0, 0, PIXELS_10, 0));
            namesPane.add(
                    buildFormFieldLabel("social.contactpersons.new.name"),
                    0,
                    0
            );
            namesPane.add(formFieldContainerHelper.get(getLastNameDropup()), 1, 0);
            namesPane.add(
                    buildFormFieldLabel("social.contactpersons.new.firstname"),
                    0,
                    1
            );
            namesPane.add(formFieldContainerHelper.get(getFirstNameDropup()), 1, 1);
            this.namesPane = namesPane;
        }
        return namesPane;
    }

    /**
     * Summary shown for an existing linked person: the patient suggestion pane and a button to
     * drop the selection.
     */
    private GridPane getSelectedPersonPane() {
        if (selectedPersonPane == null) {
            GridPane selectedPersonPane = buildGridPane();
            selectedPersonPane.managedProperty()
                    .bind(selectedPersonPane.visibleProperty());
            selectedPersonPane.setVisible(false);

            selectedPersonPane.add(
                    new HBox(PIXELS_10,
                            getPatientSuggestionPane(),
                            buildClearSelectedPersonButton()
                    ), 1, 0
            );
            this.selectedPersonPane = selectedPersonPane;
        }
        return selectedPersonPane;
    }

    /**
     * Each call builds a new button. Both the warning pane and the summary pane have one, and both
     * raise onClearSelectedPerson.
     */
    private Button buildClearSelectedPersonButton() {
        TransparentButton clearSelectionButton = new TransparentButton();
        clearSelectionButton.setGraphic(FXTools.buildDeleteGraphic());
        clearSelectionButton.setOnAction(event -> listeners.forEach(l -> l.onClearSelectedPerson()));

        return clearSelectionButton;
    }

    /**
     * Building this section creates the three address panes in the order work, domicile,
     * residence, and that is the order in which they enter addressPaneList.
     */
    private VBox getPersonDetailsPane() {
        if (personDetailsPane == null) {
            VBox personDetailsPane = new VBox();

            personDetailsPane.managedProperty()
                    .bind(personDetailsPane.visibleProperty());
            personDetailsPane.getChildren()
                    .addAll(
                            getNihiiPane(),
                            getInssPane(),
                            getCbePane(),
                            getWorkAddressPane(),
                            getDomicileAddressPane(),
                            getAdditionalAddressRowPane(),
                            getResidenceAddressPane()
                    );
            this.personDetailsPane = personDetailsPane;
        }

        return personDetailsPane;
    }

    /**
     * The description area is the same instance that is registered under "description" and watched
     * for dirty changes.
     */
    private GridPane getAdditionalInformationPane() {
        if (additionalInformationPane == null) {
            GridPane additionalInformationPane = buildGridPane();
            TextArea descriptionTextArea = getDescriptionTextArea();

            additionalInformationPane.add(
                    buildFormFieldLabel("social.contactpersons.new.additional"),
                    0,
                    0
            );
            additionalInformationPane.add(formFieldContainerHelper.get(descriptionTextArea), 1, 0);
            this.additionalInformationPane = additionalInformationPane;
        }
        return additionalInformationPane;
    }

    /**
     * Confidentiality sits in row 1, and the health approach link label and component sit in row
     * 2, each wrapped in a ClipContainer with its own alignment.
     */
    private GridPane getExtraConfidentialityPane() {
        if (extraConfidentialityPane == null) {
            GridPane extraConfidentialityPane = buildGridPane();
            ComboBox<ConfidentialityType> confidentialityTypeComboBox = getConfidentialityCombo();

            extraConfidentialityPane.add(
                    buildFormFieldLabel("social.contactpersons.new.confidentiality"),
                    0,
                    1
            );
            extraConfidentialityPane.add(formFieldContainerHelper.get(confidentialityTypeComboBox), 1, 1);
            extraConfidentialityPane.add(
                    new ClipContainer(
                            Pos.TOP_RIGHT,
                            getHealthApproachComponent().getLinkLabel()
                    ), 0, 2
            );
            extraConfidentialityPane.add(
                    new ClipContainer(
                            Pos.CENTER_LEFT,
                            formFieldContainerHelper.get(getHealthApproachComponent())
                    ), 1, 2
            );
            extraConfidentialityPane.setPadding(new Insets(PIXELS_10, 0, 0, 0));
            this.extraConfidentialityPane = extraConfidentialityPane;
        }

        return extraConfidentialityPane;
    }

    /**
     * The work address pane is shown for care-team contacts. Like the other address getters, it
     * registers the pane in addressPaneList exactly once.
     */
    private AddressPane getWorkAddressPane() {
        if (workAddressPane == null) {
            AddressPane workAddressPane = new AddressPane();
            workAddressPane.managedProperty().bind(workAddressPane.visibleProperty());
            this.workAddressPane = workAddressPane;
            addressPaneList.add(workAddressPane);
        }
        return workAddressPane;
    }

    /**
     * Starts hidden; only updateLayout's family branch shows it, when the person already has a
     * residence address.
     */
    private AddressPane getResidenceAddressPane() {
        if (residenceAddressPane == null) {
            AddressPane residenceAddressPane = new AddressPane();
            residenceAddressPane.managedProperty().bind(residenceAddressPane.visibleProperty());
            residenceAddressPane.setVisible(false);
            this.residenceAddressPane = residenceAddressPane;
            addressPaneList.add(residenceAddressPane);
        }
        return residenceAddressPane;
    }

    private AddressPane getDomicileAddressPane() {
        if (domicileAddressPane == null) {
            AddressPane domicileAddressPane = new AddressPane();
            domicileAddressPane.managedProperty().bind(domicileAddressPane.visibleProperty());
            this.domicileAddressPane = domicileAddressPane;
            addressPaneList.add(domicileAddressPane);
        }
        return domicileAddressPane;
    }

    private GridPane getNihiiPane() {
        if (nihiiPane == null) {
            GridPane nihiiPane = buildGridPane();
            nihiiPane.add(buildFormFieldLabel("social.contactpersons.new.nihii"), 0, 0);
            nihiiPane.add(formFieldContainerHelper.get(getNihiiField()), 1, 0);
            nihiiPane.setPadding(new Insets(0, 0, PIXELS_10, 0));
            nihiiPane.managedProperty()
                    .bind(nihiiPane.visibleProperty());

            this.nihiiPane = nihiiPane;
        }

        return nihiiPane;
    }

    private GridPane getInssPane() {
        if (inssPane == null) {
            GridPane inssPane = buildGridPane();
            inssPane.add(buildFormFieldLabel("social.contactpersons.new.inss"), 0, 0);
            inssPane.add(formFieldContainerHelper.get(getInssField()), 1, 0);
            inssPane.setPadding(new Insets(0, 0, PIXELS_10, 0));
            inssPane.managedProperty()
                    .bind(inssPane.visibleProperty());
            this.inssPane = inssPane;
        }
        return inssPane;
    }

    private GridPane getCbePane() {
        if (cbePane == null) {
            GridPane cbePane = buildGridPane();
            cbePane.add(buildFormFieldLabel("social.contactpersons.new.cbe"), 0, 0);
            cbePane.add(formFieldContainerHelper.get(getCbeField()), 1, 0);
            cbePane.setPadding(new Insets(0, 0, PIXELS_10, 0));
            cbePane.managedProperty()
                    .bind(cbePane.visibleProperty());
            this.cbePane = cbePane;
        }
        return cbePane;
    }

    /**
     * Created with the injected context.
     */
    private FXPatientSuggestionPane getPatientSuggestionPane() {
        if (patientSuggestionPane == null) {
            patientSuggestionPane = new FXPatientSuggestionPane(context);
        }
        return patientSuggestionPane;
    }

    /**
     * Clicking the label flips the check box, so the change reaches listeners exactly as a click
     * on the box would.
     */
    private StackPane getAdditionalAddressRow() {
        if (additionalAddressRow == null) {
            StackPane additionalAddressRow = new StackPane();
            Label additionalAddressRowLabel = I18NControlDecorator.I18N(
                    new Label(),
                    "social.contactpersons.new.anotheraddress",
                    recordLanguageProperty()
            );
            additionalAddressRowLabel.setOnMouseClicked(
                    event -> getResidenceAddressCheckBox().setSelected(!getResidenceAddressCheckBox().isSelected())
            );
            additionalAddressRow.getChildren()
                    .addAll(
                            new HBox(5,
                                    getResidenceAddressCheckBox(),
                                    additionalAddressRowLabel
                            )
                    );
            additionalAddressRow.setAlignment(Pos.CENTER_LEFT);
            additionalAddressRow.managedProperty()
                    .bind(additionalAddressRow.visibleProperty());
            this.additionalAddressRow = additionalAddressRow;
        }
        return additionalAddressRow;
    }

    /**
     * Starts hidden; updateLayout shows it only for FAMILY contacts.
     */
    private GridPane getAdditionalAddressRowPane() {
        if (additionalAddressRowPane == null) {
            GridPane additionalAddressRowPane = buildGridPane();
            additionalAddressRowPane.add(getAdditionalAddressRow(), 1, 0);
            additionalAddressRowPane.setPadding(new Insets(0, 0, PIXELS_10, 0));
            additionalAddressRowPane.setVisible(false);
            this.additionalAddressRowPane = additionalAddressRowPane;
        }
        return additionalAddressRowPane;
    }

    /**
     * Builds "Last First (id) -Practice". The id is the nihii, or the inss when there is no nihii,
     * and it appears only when a name was written. For example, last "L", first "F", no nihii,
     * inss "9" and practice "P" give "L F (9) -P". fromString always returns null, so typed text
     * never turns into a person.
     */
    private StringConverter<FXSearchPersonResponse> getPersonConverter() {
        return new StringConverter<>() {
            @Override
            public String toString(FXSearchPersonResponse person) {
                StringBuilder sb = new StringBuilder();
                if (person != null) {
                    sb.append(isEmpty(person.getLastName()) ? EMPTY : person.getLastName());
                    if (sb.length() > 0) {
                        sb.append(" ");
                    }
                    sb.append(isEmpty(person.getFirstName()) ? EMPTY : person.getFirstName());
                    if (sb.length() > 0 && (isNotEmpty(person.getNihii()) || isNotEmpty(person.getInss()))) {
                        sb.append(" (");
                        sb.append(isEmpty(person.getNihii()) ? (isEmpty(person.getInss()) ? EMPTY : person.getInss()) : person.getNihii());
                        sb.append(")");
                    }
                    if (isNotEmpty(person.getPractice())) {
                        sb.append(" -")
                                .append(person.getPractice());
                    }
                }
                return sb.toString();
            }

            @Override
            public FXSearchPersonResponse fromString(final String string) {
                return null;
            }
        };
    }

    /**
     * Removes the listener around the change, so selecting by code does not fire
     * onResidenceAddressSelected.
     */
    private void setResidenceAddressCheckBoxSelection(boolean selected) {
        getResidenceAddressCheckBox().selectedProperty().removeListener(residenceAddressCheckBoxListener);
        getResidenceAddressCheckBox().setSelected(selected);
        getResidenceAddressCheckBox().selectedProperty().addListener(residenceAddressCheckBoxListener);

    }

    /**
     * The dirty listener is detached while the records are replaced, so a selection changed by the
     * new records does not mark the model dirty. The shared list is sorted in place by description
     * in the record language. FAMILY keeps relations whose familyStatus is TRUE, OTHER keeps those
     * with FALSE, and other types get the full list. A null familyStatus is left out of both
     * filtered cases.
     */
    private void updateRelationsInView(List<Relation> relations) {
        getRelationComboBox().valueProperty().removeListener(contactPersonFormChangeListener);

        relations.sort(Comparator.comparing(r -> r.getDescription(getRecordLanguage())));

        if (getContactPersonTypeComboBox().getValue() == ContactPersonType.FAMILY) {
            getRelationComboBox().setRecords(relations.stream()
                    .filter(r -> Boolean.TRUE.equals(r.getFamilyStatus()))
                    .collect(Collectors.toList()));
        } else if (getContactPersonTypeComboBox().getValue() == ContactPersonType.OTHER) {
            getRelationComboBox().setRecords(relations.stream()
                    .filter(r -> Boolean.FALSE.equals(r.getFamilyStatus()))
                    .collect(Collectors.toList()));
        } else {
            getRelationComboBox().setRecords(relations);
        }

        if (dirtyListenersAttached) {
            getRelationComboBox().valueProperty().addListener(contactPersonFormChangeListener);
        }
    }

    /**
     * Sub-form for one FXAddress with its own validator. The practice fields show only for work
     * addresses, followed by country, zip and city, street, phone numbers and email. Edits mark
     * the outer contact person dirty through the shared listener, and searches go to the outer
     * listeners.
     */
    private class AddressPane extends VBox {
        private final FormValidator<FXAddress> addressFormValidator;
        private AutoFillComboBox<PracticeType> practiceTypeCombo;
        private TextField practiceNameTextField;
        private AutoFillComboBox<CountryNationality> countryCombo;
        private FXZipCityStackPane zipCity;
        /**
         * A Belgian country switches the zip and city input to combo boxes and resets its value;
         * any other country switches to text fields. A null country changes nothing.
         */
        private final ChangeListener<? super CountryNationality> countryChangeListener = (observable, oldValue, newValue) -> {
            if (newValue != null) {
                if (isCountryBelgium(newValue)) {
                    getZipCity().showComboBoxes();
                    getZipCity().resetValue();
                } else {
                    getZipCity().showTextFields();
                }
            }
        };
        private TextField streetTextField;
        private TextField streetNumberTextField;
        private TextField boxNumberTextField;
        private TextField phoneTextField;
        private TextField cellPhoneTextField;
        private TextField faxTextField;
        private TextField emailTextField;
        private Dropup<FXLetterReceiver> hospitalOrLaboDropup;
        private FXAddress model;
        /**
         * Copies the hospital dropup text into the current address's practice name. It is kept in
         * a field because the dropup holds it only through a WeakChangeListener, and the field
         * keeps it alive as long as the pane.
         */
        private final ChangeListener<String> practiceNameListener = (property, oldValue, newValue) -> getModel().setPracticeName(newValue);
        private GridPane practiceTypePane;
        private GridPane practiceNamePane;
        private GridPane practiceAddressPane;
        private GridPane hospitalDropUpPane;
        private VBox zipCityLabelVBox;

        /**
         * buildLayout runs before the validator is assigned; none of the layout code uses the
         * validator.
         */
        public AddressPane() {
            super();
            buildLayout();
            this.addressFormValidator = I18NControlDecorator.I18N(
                    new FormValidator<>(),
                    recordLanguageProperty()
            );
            addressFormValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);
        }

        public boolean validate() {
            return addressFormValidator.validate();
        }

        public FXAddress getModel() {
            return model;
        }

        /**
         * Dirty listeners come off first, so unbinding and the defaults set below do not flag the
         * contact. Country records come from the current hints each time. An empty country combo
         * defaults to belgium, and the zip and city input style follows the country. For a
         * non-null address, the method binds, registers the validated fields, and adds the
         * practice validation group for work addresses only.
         */
        public void setModel(FXAddress model) {
            removeDirtyListeners();
            if (this.model != null) {
                unbind(this.model);
                getPracticeTypePane().setVisible(false);
                getPracticeNamePane().setVisible(false);
                getHospitalDropUpPane().setVisible(false);
            }
            this.model = model;
            AutoFillComboBox<CountryNationality> countryCombo = getCountryCombo();
            FXZipCityStackPane zipCity = getZipCity();

            countryCombo.setRecords(countries);

            if (countryCombo.getValue() == null) {
                countryCombo.valueProperty()
                        .set(belgium);
            }

            // Chooses combo boxes or text fields once here; afterwards countryChangeListener
            // switches on each country change.
            CountryNationality country = model != null && model.localizedCountryProperty().getValue() != null
                    ? model.localizedCountryProperty().getValue() : countryCombo.getValue();
            if (isCountryBelgium(country)) {
                zipCity.showComboBoxes();
            } else {
                zipCity.showTextFields();
            }

            zipCity.setItems(zipCities);

            if (model != null) {
                zipCity.setModel(model.zipCityProperty());
            }

            if (model != null) {
                bind(model);

                addressFormValidator.setModel(model);
                addressFormValidator.registerFormField("email", formFieldContainerHelper.get(getEmailTextField()));
                addressFormValidator.registerFormField("fixedNumber", formFieldContainerHelper.get(getPhoneTextField()));
                addressFormValidator.registerFormField("cellPhoneNumber", formFieldContainerHelper.get(getCellPhoneTextField()));
                addressFormValidator.registerFormField("faxNumber", formFieldContainerHelper.get(getFaxTextField()));
                addressFormValidator.registerFormField("country", formFieldContainerHelper.get(countryCombo));
                addressFormValidator.registerFormField("practiceType", formFieldContainerHelper.get(getPracticeTypeCombo()));

                // Only work addresses show the practice type, which in turn controls the practice
                // name and hospital panes through the bindings set in bind.
                boolean isWorkAddress = model.getAddressType() == AddressType.WORK;
                getPracticeTypePane().setVisible(isWorkAddress);

                if (isWorkAddress) {
                    addressFormValidator.setValidationGroups(ViewGroup.class, PracticeViewGroup.class);
                } else {
                    addressFormValidator.setValidationGroups(ViewGroup.class);
                }
                addDirtyListeners();
            }
        }

        /**
         * Only predefined items are accepted. fromString matches the translated text exactly, so
         * typed text in another language or case yields null.
         */
        protected AutoFillComboBox<PracticeType> getPracticeTypeCombo() {
            if (practiceTypeCombo == null) {
                AutoFillComboBox<PracticeType> practiceTypeCombo = new AutoFillComboBox<>();
                practiceTypeCombo.setMinHeight(FXConstants.PIXELS_25);
                practiceTypeCombo.setConverter(new NullSafeStringConverter<>(new StringConverter<>() {
                    @Override
                    public String toString(final PracticeType type) {
                        return I18NUtility.getMessageForLanguage(type, getRecordLanguage());
                    }

                    @Override
                    public PracticeType fromString(final String string) {
                        return Stream.of(PracticeType.values())
                                .filter(object -> I18NUtility.getMessageForLanguage(object, getRecordLanguage()).equals(string))
                                .findFirst()
                                .orElse(null);
                    }
                }));
                practiceTypeCombo.setOnlyAllowPredefinedItems(true);
                practiceTypeCombo.setRecords(FXCollections.observableArrayList(PracticeType.values()));
                this.practiceTypeCombo = practiceTypeCombo;
            }
            return practiceTypeCombo;
        }

        /**
         * Unlike the outer quick search, only empty text clears the dropup; blank text such as "
         * " still goes to listeners as a search, together with the current practice type.
         */
        protected void doQuickSearch(final Dropup<FXLetterReceiver> dropup) {
            String key = dropup.getText();
            if (key != null && !key.isEmpty()) {
                currentHospitalLaboDropUp = dropup;
                listeners.forEach(l -> l.onHospitalLaboSearch(key, getPracticeTypeCombo().getValue()));
            } else {
                dropup.clear();
            }
        }

        /**
         * The zip and city input is watched through its dirty flag rather than its value. The list
         * must stay in step with removeDirtyListeners.
         */
        private void addDirtyListeners() {
            getPracticeTypeCombo().valueProperty()
                    .addListener(contactPersonFormChangeListener);
            getCountryCombo().valueProperty()
                    .addListener(contactPersonFormChangeListener);
            getPracticeNameTextField().textProperty()
                    .addListener(contactPersonFormChangeListener);
            getZipCity().zipCityDirtyProperty()
                    .addListener(contactPersonFormChangeListener);
            getStreetTextField().textProperty()
                    .addListener(contactPersonFormChangeListener);
            getStreetNumberTextField().textProperty()
                    .addListener(contactPersonFormChangeListener);
            getBoxNumberTextField().textProperty()
                    .addListener(contactPersonFormChangeListener);
            getPhoneTextField().textProperty()
                    .addListener(contactPersonFormChangeListener);
            getCellPhoneTextField().textProperty()
                    .addListener(contactPersonFormChangeListener);
            getFaxTextField().textProperty()
                    .addListener(contactPersonFormChangeListener);
            getEmailTextField().textProperty()
                    .addListener(contactPersonFormChangeListener);
            getHospitalOrLaboDropUp().valueProperty()
                    .addListener(contactPersonFormChangeListener);

        }

        private void removeDirtyListeners() {
            getPracticeTypeCombo().valueProperty()
                    .removeListener(contactPersonFormChangeListener);
            getCountryCombo().valueProperty()
                    .removeListener(contactPersonFormChangeListener);
            getPracticeNameTextField().textProperty()
                    .removeListener(contactPersonFormChangeListener);
            getZipCity().zipCityDirtyProperty()
                    .removeListener(contactPersonFormChangeListener);
            getStreetTextField().textProperty()
                    .removeListener(contactPersonFormChangeListener);
            getStreetNumberTextField().textProperty()
                    .removeListener(contactPersonFormChangeListener);
            getBoxNumberTextField().textProperty()
                    .removeListener(contactPersonFormChangeListener);
            getPhoneTextField().textProperty()
                    .removeListener(contactPersonFormChangeListener);
            getCellPhoneTextField().textProperty()
                    .removeListener(contactPersonFormChangeListener);
            getFaxTextField().textProperty()
                    .removeListener(contactPersonFormChangeListener);
            getEmailTextField().textProperty()
                    .removeListener(contactPersonFormChangeListener);
            getHospitalOrLaboDropUp().valueProperty()
                    .removeListener(contactPersonFormChangeListener);

        }

        /**
         * The practice name is bound both to the text field and to the hospital dropup text, so
         * both show and edit the same value. The practice name pane shows for PRIVATE_PRACTICE and
         * GROUP_PRACTICE, and the hospital pane for any other non-null type. Both also require the
         * practice type pane to be visible, so neither appears for non-work addresses.
         */
        private void bind(final FXAddress address) {
            getPracticeTypeCombo().valueProperty()
                    .bindBidirectional(SyncProperties.sync(address.practiceTypeProperty()));
            getPracticeNameTextField().textProperty()
                    .bindBidirectional(SyncProperties.sync(address.practiceNameProperty()));
            getHospitalOrLaboDropUp().textProperty()
                    .bindBidirectional(SyncProperties.sync(address.practiceNameProperty()));
            getCountryCombo().valueProperty()
                    .bindBidirectional(SyncProperties.sync(address.localizedCountryProperty()));
            getStreetTextField().textProperty()
                    .bindBidirectional(SyncProperties.sync(address.streetProperty()));
            getStreetNumberTextField().textProperty()
                    .bindBidirectional(SyncProperties.sync(address.numberProperty()));
            getBoxNumberTextField().textProperty()
                    .bindBidirectional(SyncProperties.sync(address.boxProperty()));
            getPhoneTextField().textProperty()
                    .bindBidirectional(SyncProperties.sync(address.fixedNumberProperty()));
            getCellPhoneTextField().textProperty()
                    .bindBidirectional(SyncProperties.sync(address.cellPhoneNumberProperty()));
            getFaxTextField().textProperty()
                    .bindBidirectional(SyncProperties.sync(address.faxNumberProperty()));
            getEmailTextField().textProperty()
                    .bindBidirectional(SyncProperties.sync(address.emailProperty()));
            getCountryCombo().valueProperty()
                    .addListener(countryChangeListener);
            getPracticeNamePane().visibleProperty()
                    .bind(and(
                            getPracticeTypePane().visibleProperty(),
                            new BooleanBinding() {
                                {
                                    bind(getPracticeTypeCombo().valueProperty());
                                }

                                @Override
                                protected boolean computeValue() {
                                    PracticeType value = getPracticeTypeCombo().getValue();
                                    return value != null && List.of(PracticeType.PRIVATE_PRACTICE, PracticeType.GROUP_PRACTICE)
                                            .contains(value);
                                }
                            }));
            getHospitalDropUpPane().visibleProperty()
                    .bind(and(
                            getPracticeTypePane().visibleProperty(),
                            new BooleanBinding() {
                                {
                                    bind(getPracticeTypeCombo().valueProperty());
                                }

                                @Override
                                protected boolean computeValue() {
                                    PracticeType value = getPracticeTypeCombo().getValue();
                                    return value != null && !List.of(PracticeType.PRIVATE_PRACTICE, PracticeType.GROUP_PRACTICE)
                                            .contains(value);
                                }
                            }));
        }

        /**
         * After unbinding, practice type and hospital selection are set to null so the next
         * address does not inherit them; country and the text fields keep their values until the
         * next bind.
         */
        private void unbind(final FXAddress address) {
            getPracticeTypeCombo().valueProperty()
                    .unbindBidirectional(SyncProperties.sync(address.practiceTypeProperty()));
            getPracticeTypeCombo().setValue(null);
            getPracticeNameTextField().textProperty()
                    .unbindBidirectional(SyncProperties.sync(address.practiceNameProperty()));
            getHospitalOrLaboDropUp().textProperty()
                    .unbindBidirectional(SyncProperties.sync(address.practiceNameProperty()));
            getHospitalOrLaboDropUp().setValue(null);
            getCountryCombo().valueProperty()
                    .unbindBidirectional(SyncProperties.sync(address.localizedCountryProperty()));
            getStreetTextField().textProperty()
                    .unbindBidirectional(SyncProperties.sync(address.streetProperty()));
            getStreetNumberTextField().textProperty()
                    .unbindBidirectional(SyncProperties.sync(address.numberProperty()));
            getBoxNumberTextField().textProperty()
                    .unbindBidirectional(SyncProperties.sync(address.boxProperty()));
            getPhoneTextField().textProperty()
                    .unbindBidirectional(SyncProperties.sync(address.fixedNumberProperty()));
            getCellPhoneTextField().textProperty()
                    .unbindBidirectional(SyncProperties.sync(address.cellPhoneNumberProperty()));
            getFaxTextField().textProperty()
                    .unbindBidirectional(SyncProperties.sync(address.faxNumberProperty()));
            getEmailTextField().textProperty()
                    .unbindBidirectional(SyncProperties.sync(address.emailProperty()));
            getCountryCombo().valueProperty()
                    .removeListener(countryChangeListener);

            // The visibility bindings are released here so bind can install fresh ones;
            // buildLayout only hides the two panes once, at construction.
            getPracticeNamePane().visibleProperty()
                    .unbind();
            getHospitalDropUpPane().visibleProperty()
                    .unbind();
        }

        /**
         * Same 20/80 column split as the outer grid builder.
         */
        private GridPane buildGridPane() {
            GridPane gridPane = new GridPane();
            gridPane.setHgap(PIXELS_10);
            gridPane.setVgap(PIXELS_10);

            ColumnConstraints columnConstraints1 = new ColumnConstraints();
            columnConstraints1.setHalignment(HPos.RIGHT);
            columnConstraints1.setPercentWidth(20);

            ColumnConstraints columnConstraints2 = new ColumnConstraints();
            columnConstraints2.setHalignment(HPos.LEFT);
            columnConstraints2.setPercentWidth(80);

            gridPane.getColumnConstraints()
                    .addAll(columnConstraints1, columnConstraints2);
            return gridPane;
        }

        private TextField getPracticeNameTextField() {
            if (practiceNameTextField == null) {
                practiceNameTextField = buildTextField(CUSTOM_DISABLE_STYLE_CLASS);
            }
            return practiceNameTextField;
        }

        private TextField getStreetTextField() {
            if (streetTextField == null) {
                streetTextField = buildTextField(CUSTOM_DISABLE_STYLE_CLASS);
            }
            return streetTextField;
        }

        private TextField getStreetNumberTextField() {
            if (streetNumberTextField == null) {
                streetNumberTextField = buildTextField(CUSTOM_DISABLE_STYLE_CLASS);
            }
            return streetNumberTextField;
        }

        private TextField getBoxNumberTextField() {
            if (boxNumberTextField == null) {
                boxNumberTextField = buildTextField(CUSTOM_DISABLE_STYLE_CLASS);
            }
            return boxNumberTextField;
        }

        private TextField getPhoneTextField() {
            if (phoneTextField == null) {
                phoneTextField = buildTextField(CUSTOM_DISABLE_STYLE_CLASS);
            }
            return phoneTextField;
        }

        private TextField getCellPhoneTextField() {
            if (cellPhoneTextField == null) {
                cellPhoneTextField = buildTextField(CUSTOM_DISABLE_STYLE_CLASS);
            }
            return cellPhoneTextField;
        }

        private TextField getEmailTextField() {
            if (emailTextField == null) {
                emailTextField = buildTextField(CUSTOM_DISABLE_STYLE_CLASS);
            }
            return emailTextField;
        }

        private TextField getFaxTextField() {
            if (faxTextField == null) {
                faxTextField = buildTextField(CUSTOM_DISABLE_STYLE_CLASS);
            }
            return faxTextField;
        }

        /**
         * Fixed minimum height of 55 px; AddressPane.setModel supplies its items and model.
         */
        private FXZipCityStackPane getZipCity() {
            if (zipCity == null) {
                FXZipCityStackPane cityStackPane = new FXZipCityStackPane(true);
                cityStackPane.setMinHeight(PIXELS_55);
                this.zipCity = cityStackPane;
            }

            return zipCity;
        }

        private VBox getZipCityLabelVBox() {
            if (zipCityLabelVBox == null) {
                VBox zipCityLabelVBox = new VBox(
                        PIXELS_17,
                        I18NControlDecorator.I18N(
                                new Label(),
                                "social.contactpersons.new.zip",
                                recordLanguageProperty()
                        ),
                        I18NControlDecorator.I18N(
                                new Label(),
                                "social.contactpersons.new.municipality",
                                recordLanguageProperty()
                        )
                );
                zipCityLabelVBox.setAlignment(Pos.CENTER_RIGHT);
                this.zipCityLabelVBox = zipCityLabelVBox;
            }
            return zipCityLabelVBox;
        }

        /**
         * The practice name and hospital panes start hidden until bind ties their visibility to
         * the practice type.
         */
        private void buildLayout() {
            setSpacing(PIXELS_10);

            getPracticeNamePane().setVisible(false);
            getHospitalDropUpPane().setVisible(false);

            getChildren().addAll(
                    getPracticeTypePane(),
                    getPracticeNamePane(),
                    getHospitalDropUpPane(),
                    getPracticeAddressPane()
            );
        }

        /**
         * Only predefined countries are accepted. toString returns null for a null country, and
         * fromString matches the description in the record language exactly.
         */
        private AutoFillComboBox<CountryNationality> getCountryCombo() {
            if (countryCombo == null) {
                AutoFillComboBox<CountryNationality> countryCombo = new AutoFillComboBox<>();
                countryCombo.setMinHeight(FXConstants.PIXELS_25);
                countryCombo.setOnlyAllowPredefinedItems(true);
                countryCombo.setConverter(new NullSafeStringConverter<>(new StringConverter<>() {
                    @Override
                    public String toString(final CountryNationality object) {
                        if (object == null) {
                            return null;
                        }
                        return object.getDescription(getRecordLanguage());
                    }

                    @Override
                    public CountryNationality fromString(final String string) {
                        if (string == null) {
                            return null;
                        }
                        return countryCombo.getItems()
                                .stream()
                                .filter(cn -> cn.getDescription(getRecordLanguage()).equals(string))
                                .findFirst()
                                .orElse(null);
                    }
                }));

                this.countryCombo = countryCombo;
            }

            return countryCombo;
        }

        private GridPane getPracticeTypePane() {
            if (practiceTypePane == null) {
                GridPane practiceTypePane = buildGridPane();
                practiceTypePane.add(
                        I18NControlDecorator.I18N(
                                new Label(),
                                "social.contactpersons.new.typeofpractice",
                                recordLanguageProperty()
                        ),
                        0,
                        0
                );
                practiceTypePane.add(formFieldContainerHelper.get(getPracticeTypeCombo()), 1, 0);
                practiceTypePane.managedProperty().bind(practiceTypePane.visibleProperty());

                // Uses the outer pane's width, a quarter of it, so practice fields line up with
                // the contact fields above.
                DoubleBinding doubleBinding = FXContactPersonDetailsPane.this.widthProperty().divide(4);
                getPracticeTypeCombo().prefWidthProperty().bind(doubleBinding);

                this.practiceTypePane = practiceTypePane;
            }
            return practiceTypePane;
        }

        private GridPane getPracticeNamePane() {
            if (practiceNamePane == null) {
                GridPane practiceNamePane = buildGridPane();
                practiceNamePane.add(
                        I18NControlDecorator.I18N(
                                new Label(),
                                "social.contactpersons.new.nameofpractice",
                                recordLanguageProperty()
                        ),
                        0,
                        0
                );
                practiceNamePane.add(formFieldContainerHelper.get(getPracticeNameTextField()), 1, 0);
                practiceNamePane.managedProperty().bind(practiceNamePane.visibleProperty());

                DoubleBinding doubleBinding = FXContactPersonDetailsPane.this.widthProperty().divide(4);
                getPracticeNameTextField().prefWidthProperty().bind(doubleBinding);

                this.practiceNamePane = practiceNamePane;
            }

            return practiceNamePane;
        }

        private GridPane getHospitalDropUpPane() {
            if (hospitalDropUpPane == null) {
                GridPane hospitalDropUpPane = buildGridPane();
                hospitalDropUpPane.add(I18NControlDecorator.I18N(
                        new Label(),
                        "social.contactpersons.new.nameofpractice",
                        recordLanguageProperty()
                ), 0, 0);
                hospitalDropUpPane.add(formFieldContainerHelper.get(getHospitalOrLaboDropUp()), 1, 0);
                hospitalDropUpPane.managedProperty().bind(hospitalDropUpPane.visibleProperty());

                DoubleBinding doubleBinding = FXContactPersonDetailsPane.this.widthProperty().divide(4);
                getHospitalOrLaboDropUp().prefWidthProperty().bind(doubleBinding);

                this.hospitalDropUpPane = hospitalDropUpPane;
            }

            return hospitalDropUpPane;
        }

        private GridPane getPracticeAddressPane() {
            if (practiceAddressPane == null) {
                GridPane practiceAddressPane = buildGridPane();
                // Spacing is 2 percent of the box width, and street, number and box take 60, 20
                // and 15 percent. At 400 px that is 240, 80 and 60 px plus two 8 px gaps,
                // totalling 396 px.
                HBox streetNumberBox = new HBox(getStreetTextField(), getStreetNumberTextField(), getBoxNumberTextField());
                streetNumberBox.spacingProperty().bind(streetNumberBox.widthProperty().multiply(0.02));

                getStreetTextField().prefWidthProperty().bind(streetNumberBox.widthProperty().multiply(0.6));
                getStreetNumberTextField().prefWidthProperty().bind(streetNumberBox.widthProperty().multiply(0.2));
                getBoxNumberTextField().prefWidthProperty().bind(streetNumberBox.widthProperty().multiply(0.15));

                practiceAddressPane.add(I18NControlDecorator.I18N(
                        new Label(),
                        "social.contactpersons.new.country",
                        recordLanguageProperty()
                ), 0, 0);
                practiceAddressPane.add(formFieldContainerHelper.get(getCountryCombo()), 1, 0);
                practiceAddressPane.add(getZipCityLabelVBox(), 0, 1);
                practiceAddressPane.add(getZipCity(), 1, 1);
                practiceAddressPane.add(I18NControlDecorator.I18N(
                        new Label(),
                        "social.contactpersons.new.street",
                        recordLanguageProperty()
                ), 0, 2);
                practiceAddressPane.add(streetNumberBox, 1, 2);
                practiceAddressPane.add(I18NControlDecorator.I18N(
                        new Label(),
                        "social.contactpersons.new.phone",
                        recordLanguageProperty()
                ), 0, 3);
                practiceAddressPane.add(formFieldContainerHelper.get(getPhoneTextField()), 1, 3);
                practiceAddressPane.add(I18NControlDecorator.I18N(
                        new Label(),
                        "social.contactpersons.new.cellphone",
                        recordLanguageProperty()
                ), 0, 4);
                practiceAddressPane.add(formFieldContainerHelper.get(getCellPhoneTextField()), 1, 4);
                practiceAddressPane.add(I18NControlDecorator.I18N(
                        new Label(),
                        "social.contactpersons.new.fax",
                        recordLanguageProperty()
                ), 0, 5);
                practiceAddressPane.add(formFieldContainerHelper.get(getFaxTextField()), 1, 5);
                practiceAddressPane.add(
                        I18NControlDecorator.I18N(new Label(),
                                "social.contactpersons.new.email",
                                recordLanguageProperty()
                        ), 0, 6);
                practiceAddressPane.add(formFieldContainerHelper.get(getEmailTextField()), 1, 6);

                // Country, zip and city, street row, phone numbers and email are all limited to a
                // quarter of the outer pane width.
                DoubleBinding doubleBinding = FXContactPersonDetailsPane.this.widthProperty().divide(4);
                getCountryCombo().prefWidthProperty().bind(doubleBinding);
                getZipCity().maxWidthProperty().bind(doubleBinding);
                streetNumberBox.maxWidthProperty().bind(doubleBinding);
                getPhoneTextField().prefWidthProperty().bind(doubleBinding);
                getCellPhoneTextField().prefWidthProperty().bind(doubleBinding);
                getFaxTextField().prefWidthProperty().bind(doubleBinding);
                getEmailTextField().prefWidthProperty().bind(doubleBinding);
                this.practiceAddressPane = practiceAddressPane;
            }
            return practiceAddressPane;
        }

        private Dropup<FXLetterReceiver> getHospitalOrLaboDropUp() {
            if (hospitalOrLaboDropup == null) {
                Dropup<FXLetterReceiver> dropup = new Dropup<>(root, true, false, false);
                dropup.setMoreResultsAvailableText(
                        I18NUtility.getMessageForLanguage("quickSearch.moreresults", getRecordLanguage()));
                dropup.setOrientation(DropupOrientation.BOTTOM);
                dropup.setLimit(10);
                dropup.setPrefWidth(PIXELS_100);
                dropup.setClearOnEscape(true);
                dropup.setSearchOnKeyRelease(true);
                dropup.setSearchOnSpace(true);

                // The action handler runs later on the FX thread, clears the current selection and
                // then searches with the typed text.
                EventHandler<ActionEvent> onActionEventHandler = event -> Platform.runLater(() -> {
                    dropup.setValue(null);
                    doQuickSearch(dropup);
                });

                dropup.setOnAction(onActionEventHandler);
                dropup.setOnSelectedAction(receiver -> {
                    // Once a location is picked, the dropup shows its institution name. That text
                    // flows through the two-way binding and practiceNameListener into the
                    // address's practice name.
                    dropup.clear();
                    // Detach the action handler so setting the text does not start a new search
                    dropup.setOnAction(null);
                    dropup.setText(receiver.getLocation().getInstitutionName());
                    dropup.setOnAction(onActionEventHandler);
                    return null;
                });

                // Held weakly; the practiceNameListener field supplies the strong reference.
                dropup.textProperty().addListener(new WeakChangeListener<>(practiceNameListener));

                dropup.setMinHeight(FXConstants.PIXELS_25);
                dropup.setMaxHeight(FXConstants.PIXELS_25);
                dropup.setStringConverter(getLetterLocationConverter());
                this.hospitalOrLaboDropup = dropup;
            }

            return hospitalOrLaboDropup;
        }

        /**
         * Builds "Last First, id". The institution name is used only when both names are blank,
         * and the id is the nihii, or the inss when there is no nihii. For example, blank names,
         * institution "H" and nihii "7" give "H, 7". fromString always returns null.
         */
        private StringConverter<FXLetterReceiver> getLetterLocationConverter() {
            return new StringConverter<>() {
                @Override
                public String toString(FXLetterReceiver letterReceiver) {
                    StringBuilder sb = new StringBuilder();
                    if (letterReceiver != null) {
                        FXLetterLocation letterLocation = letterReceiver.getLocation();
                        if (letterLocation != null) {
                            sb.append(isBlank(letterLocation.getLastName()) ? EMPTY : letterLocation.getLastName());
                            if (sb.length() > 0) {
                                sb.append(" ");
                            }
                            sb.append(isBlank(letterLocation.getFirstName()) ? EMPTY : letterLocation.getFirstName());
                            if (sb.length() == 0) {
                                sb.append(isBlank(letterLocation.getInstitutionName()) ? EMPTY : letterLocation.getInstitutionName());
                            }
                            if (sb.length() > 0 && (isNotBlank(letterLocation.getNihii()) || isNotBlank(letterLocation.getInss()))) {
                                sb.append(", ");
                                sb.append(isBlank(letterLocation.getNihii()) ?
                                        (isBlank(letterLocation.getInss()) ? EMPTY : letterLocation.getInss()) :
                                        letterLocation.getNihii());
                            }
                        }
                    }
                    return sb.toString();
                }

                @Override
                public FXLetterReceiver fromString(final String string) {
                    return null;
                }
            };
        }
    }
}

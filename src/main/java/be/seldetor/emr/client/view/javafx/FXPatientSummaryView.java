/*
 * Shows the patient summary panel: name, gender, birth date with age, address or institution,
 * INSS, photo, and status icons for GMR, third-payer insurability, consent and therapeutic link,
 * and the tariff forfait. A presenter pushes data in through the setters (setModel, setGMR,
 * setInsurability, setPatientPrivacyConfiguration, setCurrentPeriod and others). The view binds
 * its labels to the patient's properties and reports clicks, shortcuts and menu choices to the
 * registered PatientSummaryViewListener instances. attach() must run before the panel is shown,
 * because it builds the node tree once and hooks the tariff session listener; detach() unhooks it.
 * The current period and the record language are shared state that decide which address is shown
 * and which translations are used.
 */
package be.seldetor.emr.client.view.javafx;

import static be.seldetor.javafx.beans.property.SyncProperties.sync;
import static be.seldetor.javafx.util.FXConstants.PIXELS_10;
import static be.seldetor.javafx.util.FXConstants.PIXELS_130;
import static be.seldetor.javafx.util.FXConstants.PIXELS_150;
import static be.seldetor.javafx.util.FXConstants.PIXELS_2;
import static be.seldetor.javafx.util.FXConstants.PIXELS_20;
import static be.seldetor.javafx.util.FXConstants.PIXELS_220;
import static be.seldetor.javafx.util.FXConstants.PIXELS_240;
import static be.seldetor.javafx.util.FXConstants.PIXELS_256;
import static be.seldetor.javafx.util.FXConstants.PIXELS_3;
import static be.seldetor.javafx.util.FXConstants.PIXELS_5;
import static be.seldetor.javafx.util.FXConstants.PIXELS_63;
import static be.seldetor.javafx.util.FXConstants.PIXELS_7;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.enums.EMRShortcuts;
import be.seldetor.emr.client.enums.PatientRecordTabViewEnum;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.utils.DragHandler;
import be.seldetor.emr.client.utils.FXAddressUtility;
import be.seldetor.emr.client.view.PatientSummaryView;
import be.seldetor.emr.client.view.PatientSummaryViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.client.view.data.PatientInsurabilityViewData;
import be.seldetor.emr.common.dto.response.TarifPlusApplicationSessionKey;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.communication.AddressType;
import be.seldetor.emr.common.enums.ehealth.EHealthConsentStatus;
import be.seldetor.emr.common.enums.medical.GMRType;
import be.seldetor.emr.common.enums.medical.PeriodType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.enums.tarifplus.ForfaitStatus;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXEHealthResponse;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientPrivacyConfiguration;
import be.seldetor.emr.dto.javafx.FXPeriod;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXTarifPlusForfaitPatientStatus;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.CustomContextMenu;
import be.seldetor.javafx.controls.PermanentTooltipLabel;
import be.seldetor.javafx.controls.ShortCutContainer;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.io.ByteArrayInputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.ObjectBinding;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.event.EventHandler;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Point2D;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.OverrunStyle;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * One instance is shared by injection, so every patient record reuses the same nodes, and setModel
 * swaps the bindings instead of rebuilding the layout. Field initialisers run in textual order
 * before the constructor body, so each tooltip must be declared above the label builder that reads
 * it; a builder that runs earlier would attach a null tooltip.
 */
@Singleton
public class FXPatientSummaryView extends VBox implements PatientSummaryView, NodeID {
    /**
     * Loaded once when the class loads and shared by all birthday icons; the image view that uses
     * it is scaled per screen in getPatientBirthDateBox.
     */
    public static final Image BIRTHDAY_IMG = new Image(FXTools.getResource("/images/birthday-cake-24.png"));
    public static final String PATIENT_SUMMARY_SMALLTEXT = "patient-summary-smalltext";
    public static final String TARIFPLUS_PATIENT_OVERVIEW = "tarifplus-patient-overview";
    public static final String TARIFPLUS_FORFAIT_REGISTERED = "tarifplus-forfait-registered";
    public static final String EMR_BUTTON = "emr-button";
    public static final String DRAGGABLE = "draggable";

    protected final ViewManager viewManager;
    /**
     * A LinkedHashSet notifies listeners in registration order and ignores a second registration
     * of the same listener, so double-adding does not cause duplicate callbacks.
     */
    protected final Collection<PatientSummaryViewListener> listeners = new LinkedHashSet<>();
    protected final AccessManager accessManager;
    protected final Context context;
    protected final FXKeyboardShortcutHandler keyboardShortcutHandler;

    /**
     * Every translated text in the panel (gender abbreviation, age, tooltips, menu labels) reads
     * this language. The I18N-decorated controls and the gender and birth-date bindings listen to
     * it, so they update when setRecordLanguage changes it.
     */
    private final ObjectProperty<Language> recordLanguage = new SimpleObjectProperty<>(this, "recordLanguage");
    /**
     * Combined with context.isDraggable(), this decides whether the drag handler installed in
     * init() hands out the current patient and whether the grid gets the draggable style class.
     */
    private final BooleanProperty dragEnabled = new SimpleBooleanProperty(this, "dragEnabled");
    /**
     * When true, the open-own-record button is visible and managed, the export menu entry is
     * hidden, and configureStyleClasses adds the substitution style class to the panel.
     */
    private final BooleanProperty substitutionRecord = new SimpleBooleanProperty(this, "substitutionRecord");
    /**
     * Bound in bind() to whether the patient context has an own patient; it switches the
     * open-own-record button graphic between linkImage (true) and searchImage (false). unbind()
     * resets it to false.
     */
    private final BooleanProperty ownPatientFound = new SimpleBooleanProperty(this, "ownPatientFound");
    /**
     * Drives the visibility of the cake image next to the birth date; setPatientBirthDay also
     * swaps the birth-date label style class to match.
     */
    private final BooleanProperty patientBirthDay = new SimpleBooleanProperty(this, "patientBirthDay");
    private final Tooltip selfGMRToolTip = new Tooltip();
    private final Tooltip otherGMRToolTip = new Tooltip();
    private final Tooltip practiceGMRToolTip = new Tooltip();
    private final Tooltip noGMRToolTip = new Tooltip();
    /**
     * The six GMR labels below all start hidden, and they share one ClipContainer in the grid.
     * setGMR hides all of them and then shows at most one, so the container shows a single icon at
     * a time.
     */
    private final Label selfGMRLabel = buildGMRLabel("self-gmr", selfGMRToolTip);
    private final Label otherGMRLabel = buildGMRLabel("other-gmr", otherGMRToolTip);
    private final Label practiceGMRLabel = buildGMRLabel("practice-gmr", practiceGMRToolTip);
    private final Label noGMRLabel = buildGMRLabel("no-gmr", noGMRToolTip);
    private final Tooltip selfMCNToolTip = new Tooltip();
    private final Tooltip groupMCNToolTip = new Tooltip();
    private final Label selfMCNLabel = buildGMRLabel("self-mcn-gmr", selfMCNToolTip);
    private final Label groupMCNLabel = buildGMRLabel("group-mcn-gmr", groupMCNToolTip);
    private final Tooltip thirdPayerTooltip = new Tooltip();
    private final Tooltip mandatoryThirdPayerTooltip = new Tooltip();
    private final Tooltip notThirdPayerTooltip = new Tooltip();
    private final Tooltip otherFirmTooltip = new Tooltip();
    private final Tooltip notOtherFirmTooltip = new Tooltip();
    private final Tooltip errorThirdPayerTooltip = new Tooltip();
    private final Tooltip medicalHouseTooltip = new Tooltip();
    /**
     * These labels start hidden; their visibility is bound to the insurability view data by
     * bindInsurabilityViewData, and their tooltip text is filled by setInsuranceInfo.
     */
    private final Label thirdPayerLabel = buildThirdPayerLabel(true, false);
    private final Label mandatoryThirdPayerLabel = buildThirdPayerLabel(true, true);
    private final Label notThirdPayerLabel = buildThirdPayerLabel(false, false);
    private final Label errorThirdPayerLabel = buildErrorThirdPayerLabel();
    private final Label medicalHouseLabel = buildMedicalHouseLabel();
    private final Label otherFirmLabel = buildOtherFirmLabel(true);
    private final Label notOtherFirmLabel = buildOtherFirmLabel(false);
    /**
     * Hidden until a tariff session key exists and the patient has an id. Its style class and
     * tooltip key are chosen by setForfaitPatientStatus.
     */
    private final Label tarifPlusLabel = buildTarifPlusLabel();
    private final Tooltip patientNameTooltip = new Tooltip();
    private final Label patientNameLabel = buildPatientNameLabel();
    private final Label patientGenderLabel = buildPatientGenderLabel();
    private final Label patientBirthDateLabel = buildLabel(null, PATIENT_SUMMARY_SMALLTEXT);
    private final Tooltip patientAddressStreetTooltip = new Tooltip();
    private final Label patientAddressStreetLabel = buildAddressStreetLabel();
    private final Tooltip patientAddressStreetNumTooltip = new Tooltip();
    private final Label patientAddressStreetNumLabel = buildAddressStreetNumLabel();
    private final Tooltip patientAddressCityTooltip = new Tooltip();
    private final Label patientAddressCityLabel = buildLabel(patientAddressCityTooltip, PATIENT_SUMMARY_SMALLTEXT);
    private final Tooltip patientPhoneTooltip = new Tooltip();
    private final Label patientPhoneLabel = buildLabel(patientPhoneTooltip, PATIENT_SUMMARY_SMALLTEXT);
    private final Tooltip patientInssTooltip = new Tooltip();
    private final Label patientInssLabel = buildInssLabel();
    private final Tooltip instituteNameToolTip = new Tooltip();
    private final Label instituteNameLabel = buildInstituteNameLabel();
    private final Tooltip instituteStreetTooltip = new Tooltip();
    private final Label instituteStreetLabel = buildInstituteStreetLabel();
    private final Tooltip instituteNumberToolTip = new Tooltip();
    private final Label instituteNumberLabel = buildInstituteNumberLabel();
    private final Tooltip instituteCityTooltip = new Tooltip();
    private final Label instituteCityLabel = buildInstituteCityLabel();
    /**
     * Holds the separator and the scroll pane of home-link patients. It is managed only while
     * visible, so an empty list takes no layout space.
     */
    private final VBox homeLinkVBox = buildHomeLinkBox();
    private final Region separator = buildSeparator();
    private final ImageView patientPhoto = new ImageView();
    private final Tooltip consentAndTherLinkToolTip = new Tooltip();
    /**
     * Both images are created in the constructor and swapped into the open-own-record button by
     * its graphic binding.
     */
    private final ImageView linkImage;
    private final ImageView searchImage;
    /**
     * Each AccessAttributes pairs a module domain with a CRUD type. They are checked by
     * accessManager when the administrative context menu is built and, for exclusions, by
     * hasPrivacyRights. Because the menu is built once, access is evaluated at that first build.
     */
    private final AccessAttributes readAccessAttributesForHubs = new AccessAttributesBuilder()
            .moduleDomain(ModuleDomainEnum.MEDICAL_HUBS)
            .crudTypes(CRUDType.READ)
            .build();
    private final AccessAttributes readAccessAttributesForExport = new AccessAttributesBuilder()
            .moduleDomain(ModuleDomainEnum.MEDICAL_EXPORT)
            .crudTypes(CRUDType.READ)
            .build();
    private final AccessAttributes readAccessAttributesForImport = new AccessAttributesBuilder()
            .moduleDomain(ModuleDomainEnum.MEDICAL_IMPORT)
            .crudTypes(CRUDType.READ)
            .build();
    private final AccessAttributes readAccessAttributesForMedication = new AccessAttributesBuilder()
            .moduleDomain(ModuleDomainEnum.MEDICAL_MEDICATION)
            .crudTypes(CRUDType.CREATE)
            .build();
    private final AccessAttributes readAccessAttributesForInsurance = new AccessAttributesBuilder()
            .moduleDomain(ModuleDomainEnum.ADMINISTRATIVE_INSURANCE_DATA)
            .crudTypes(CRUDType.READ)
            .build();
    private final AccessAttributes readAccessAttributesForChapterIV = new AccessAttributesBuilder()
            .moduleDomain(ModuleDomainEnum.MEDICAL_CHAPTER_IV)
            .crudTypes(CRUDType.READ)
            .build();
    private final AccessAttributes readAccessAttributesForGMR = new AccessAttributesBuilder()
            .moduleDomain(ModuleDomainEnum.MEDICAL_GMR)
            .crudTypes(CRUDType.READ)
            .build();
    private final AccessAttributes readAccessAttributesForExclusions = new AccessAttributesBuilder()
            .moduleDomain(ModuleDomainEnum.ADMINISTRATIVE_EXCLUSIONS)
            .crudTypes(CRUDType.READ)
            .build();
    /**
     * Installed on the whole panel only while a patient model is set (see setModel). A primary
     * double click asks every listener to open the patient detail tab; a single click or another
     * button does nothing.
     */
    private final EventHandler<MouseEvent> mouseEventHandler = mouseEvent -> {
        if (mouseEvent.getButton().equals(MouseButton.PRIMARY)) {
            if (mouseEvent.getClickCount() == 2) {
                PatientRecordTabViewEnum tab = PatientRecordTabViewEnum.PATIENT_DETAIL;
                listeners.forEach(l -> l.onPatientTabSelected(tab));
            }
        }
    };
    /**
     * Shared by the GMR and third-payer containers. It consumes the double-click event so that the
     * panel-level handler above does not also open the patient detail tab on the same click.
     */
    private final EventHandler<MouseEvent> reimbursementClickHandler = mouseEvent -> {
        if (mouseEvent.getButton().equals(MouseButton.PRIMARY)) {
            if (mouseEvent.getClickCount() == 2) {
                PatientRecordTabViewEnum tab = PatientRecordTabViewEnum.REIMBURSEMENT;
                listeners.forEach(l -> l.onPatientTabSelected(tab));
                mouseEvent.consume();
            }
        }
    };
    /**
     * Kept so that setInsurability can release the previous view data's bindings before binding
     * new data.
     */
    private PatientInsurabilityViewData patientInsurabilityViewData;
    private FXPatient patient;
    /**
     * Tracks the tariff session key in the context. The label shows only while a key is present
     * and the current patient has an id, e.g. key set but unsaved patient (id null) means hidden.
     * attach() calls it once by hand so the label matches the current key before any change fires.
     */
    private final ChangeListener<TarifPlusApplicationSessionKey> tarifPlusSessionChangeListener = (observable, oldValue, newValue) -> {
        FXPatient fxPatient = getModel();
        tarifPlusLabel.setVisible(newValue != null && fxPatient != null && fxPatient.getId() != null);
    };
    /**
     * Built on the first call of getExtraInformationVBox and reused afterwards as the graphic of
     * the self MCN tooltip.
     */
    private VBox extraInformationVBox;
    private VBox patientVBox;
    private GridPane patientGrid;
    /**
     * Set by setCurrentPeriod. It decides whether the address area shows an institution or a
     * personal address, and which address bindPatientAddress binds.
     */
    private FXPeriod currentPeriod;
    private VBox patientAddressBox;
    private HBox patientBirthDateBox;
    /**
     * Created lazily by getAdminContextMenu; detach() hides it if it is still showing.
     */
    private CustomContextMenu adminContextMenu;
    /**
     * The four consent and therapeutic-link icons are created lazily, share
     * consentAndTherLinkToolTip, and sit in one ClipContainer. setPatientPrivacyConfiguration
     * shows exactly one of them.
     */
    private PermanentTooltipLabel consentAndTherLinkLabel;
    private PermanentTooltipLabel consentAndTherLinkNotActiveLabel;
    private PermanentTooltipLabel consentAndTherLinkNotActiveAndHelenaActiveLabel;
    private PermanentTooltipLabel consentAndTherLinkAndHelenaLabel;
    private Button openOwnRecordButton;
    private ScrollPane patientHomeLinkScrollPane;
    private VBox patientHomeLinkBox;

    /**
     * Only stores the collaborators and sets panel-level style and size. The node tree is not
     * built here but in init(), which attach() calls. The two link and search images are scaled to
     * the screen's pixel density here, because the field initialisers cannot see the constructor
     * arguments.
     */
    @Inject
    public FXPatientSummaryView(final ViewManager viewManager,
                                final AccessManager accessManager,
                                final Context context,
                                final FXKeyboardShortcutHandler keyboardShortcutHandler) {
        this.viewManager = viewManager;
        this.accessManager = accessManager;
        this.context = context;
        this.keyboardShortcutHandler = keyboardShortcutHandler;
        this.linkImage = FXTools.scalePixelImageToScreen(new ImageView(FXTools.getResource("/images/link.fw.png")));
        this.searchImage = FXTools.scalePixelImageToScreen(new ImageView(FXTools.getResource("/images/search.png")));
        getStyleClass().add("patient-summary-pane");
        setMinWidth(PIXELS_256);
        setFocusTraversable(false);
        setPickOnBounds(true);
    }

    /**
     * This view has no child slots; any attempt to attach or detach a sub view throws.
     */
    @Override
    public void attachChild(final Object subView,
                            final ViewLocation location) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    /**
     * Builds the nodes if needed, puts the panel into the PATIENT_SUMMARY slot and sets the help
     * link of the active screen. The tariff listener is registered and then invoked once with the
     * current key, because a listener only fires on later changes. configureStyleClasses runs last
     * so it sees the current drag and substitution flags.
     */
    @Override
    public void attach() {
        init();
        viewManager.attach(this, ViewLocation.PATIENT_SUMMARY);
        context.setActiveScreen("help.patientdetails.link");

        context.tarifPlusApplicationSessionKeyProperty().addListener(tarifPlusSessionChangeListener);
        tarifPlusSessionChangeListener.changed(null, null, context.getTarifPlusApplicationSessionKey());
        configureStyleClasses();
    }

    /**
     * Undoes attach: removes the session listener so a detached panel no longer reacts to tariff
     * changes, closes the administrative popup if open so it is not left floating, and removes the
     * panel from its slot.
     */
    @Override
    public void detach() {
        context.tarifPlusApplicationSessionKeyProperty().removeListener(tarifPlusSessionChangeListener);
        if (getAdminContextMenu().isShowing()) {
            getAdminContextMenu().hidePopup();
        }
        viewManager.detach(this, ViewLocation.PATIENT_SUMMARY);
    }

    @Override
    public void done() {
    }

    @Override
    public void addListener(final PatientSummaryViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final PatientSummaryViewListener listener) {
        listeners.remove(listener);
    }

    public FXPatient getModel() {
        return patient;
    }

    /**
     * Releases the old patient's bindings and click handler before binding the new one, so labels
     * never follow two patients at once. A null model leaves the panel without a double-click
     * handler. The address box is rebuilt because its layout depends on the current period.
     */
    @Override
    public void setModel(final FXPatient patient) {
        FXPatient oldPatient = this.patient;
        if (oldPatient != null) {
            unbind();
            setOnMouseClicked(null);
        }
        this.patient = patient;
        if (patient != null) {
            bind(patient);
            buildPatientAddressBox();
            setOnMouseClicked(mouseEventHandler);
        }
    }

    /**
     * Rebuilds the list of other patients linked to this one. Both boxes are cleared first, so
     * calling it twice does not duplicate entries. With a null or empty list nothing is added and
     * the home-link box is hidden.
     */
    @Override
    public void setHomeLinkPatients(final List<FXPatient> patients) {
        homeLinkVBox.getChildren().clear();
        VBox patientHomeLink = getPatientHomeLinkBox();
        patientHomeLink.getChildren().clear();
        if (CollectionUtils.isNotEmpty(patients)) {
            homeLinkVBox.getChildren().add(separator);
            homeLinkVBox.getChildren().add(getPatientHomeLinkScrollPane());
            for (FXPatient fxPatient : patients) {
                FXPerson person = fxPatient.getPerson();
                String name = "-";
                // A patient missing a first name, last name or birth date is listed as "-".
                // Otherwise the label reads last name, first name and the age in the record
                // language in brackets, e.g. lastName "Peeters", firstName "An" gives "Peeters An
                // (age)".
                if (person.getFirstName() != null && person.getLastName() != null && person.getBirthDate() != null) {
                    String age = DateTimeUtils.getAgeFormat(person.getBirthDate(), null, getRecordLanguage());
                    name = person.getLastName() + " " + person.getFirstName() + " (" + age + ")";
                }
                Label label = new Label(name);
                label.getStyleClass().add("mouseover-link-label");
                // Each label captures its own patient, so a primary single click tells the
                // listeners which linked patient to open.
                label.setOnMouseClicked(mouseEvent -> {
                    if (mouseEvent.getButton().equals(MouseButton.PRIMARY)) {
                        if (mouseEvent.getClickCount() == 1) {
                            listeners.forEach(l -> l.onPatientSelected(fxPatient));
                        }
                    }
                });
                patientHomeLink.getChildren().add(label);
            }
        }
        homeLinkVBox.setVisible(CollectionUtils.isNotEmpty(patients));
    }

    /**
     * Shows at most one of six GMR icons. It first hides every icon and clears every tooltip,
     * including the self MCN tooltip graphic, so no state from the previous patient survives. The
     * GMR type of dbGmr picks the branch; a non-null mcnGmr switches to the MCN variant with a
     * two-part tooltip. A null dbGmr, or one without a type, shows the no-GMR icon.
     */
    @Override
    public void setGMR(final FXContactPerson mcnGmr, final FXContactPerson dbGmr) {
        noGMRLabel.setVisible(false);
        otherGMRLabel.setVisible(false);
        practiceGMRLabel.setVisible(false);
        selfGMRLabel.setVisible(false);
        otherGMRToolTip.setText("");
        practiceGMRToolTip.setText("");
        selfGMRToolTip.setText("");
        noGMRToolTip.setText("");
        selfMCNLabel.setVisible(false);
        groupMCNLabel.setVisible(false);
        selfMCNToolTip.setText("");
        groupMCNToolTip.setText("");
        selfMCNToolTip.setGraphic(null);

        GMRType gmrType = dbGmr != null ? dbGmr.getGmrType() : null;
        boolean isMCNGmd = mcnGmr != null;
        if (gmrType != null) {
            switch (gmrType) {
                // For OTHER and PRACTICE the MCN case uses the group MCN icon; without mcnGmr the
                // matching database icon is shown with a tooltip built from dbGmr alone.
                case OTHER:
                    if (isMCNGmd) {
                        groupMCNLabel.setVisible(true);
                        groupMCNToolTip.setText(buildGMRToolTip(mcnGmr, dbGmr));
                    } else {
                        otherGMRLabel.setVisible(true);
                        otherGMRToolTip.setText(buildGMRToolTip(dbGmr));
                    }
                    break;
                case PRACTICE:
                    if (isMCNGmd) {
                        groupMCNLabel.setVisible(true);
                        groupMCNToolTip.setText(buildGMRToolTip(mcnGmr, dbGmr));
                    } else {
                        practiceGMRLabel.setVisible(true);
                        practiceGMRToolTip.setText(buildGMRToolTip(dbGmr));
                    }
                    break;
                case SELF:
                    if (isMCNGmd) {
                        selfMCNLabel.setVisible(true);
                        selfMCNToolTip.setText(buildGMRToolTip(mcnGmr, dbGmr));
                    } else {
                        // For a self GMR without mcnGmr, users registered to the MCN GMR service
                        // get the year check below; other users simply see the self icon.
                        if (context.getUserConfiguration().getRegisteredToMyCareNetGMR()) {
                            Calendar calendar = Calendar.getInstance();
                            int currentYear = calendar.get(Calendar.YEAR);
                            int endOfGMDYear = 0;
                            // With no therapeutic link end date the end year stays 0, so the check
                            // below is true for any current year and the MCN icon is shown.
                            if (dbGmr.getTherapeuticLinkEndDate() != null) {
                                calendar.setTime(dbGmr.getTherapeuticLinkEndDate());
                                endOfGMDYear = calendar.get(Calendar.YEAR);
                            }
                            // Compares calendar years only. Example: end date in year Y and
                            // current year Y gives Y >= Y, so the MCN icon with the extra warning
                            // box is shown; an end year of Y+1 gives the plain self icon. The MCN
                            // tooltip here uses a graphic instead of text.
                            if (currentYear >= endOfGMDYear) {
                                selfMCNLabel.setVisible(true);
                                selfMCNToolTip.setGraphic(getExtraInformationVBox(buildGMRToolTip(dbGmr)));
                            } else {
                                selfGMRLabel.setVisible(true);
                                selfGMRToolTip.setText(buildGMRToolTip(dbGmr));
                            }

                        } else {
                            selfGMRLabel.setVisible(true);
                            selfGMRToolTip.setText(buildGMRToolTip(dbGmr));
                        }
                    }
                    break;
                case NONE:
                    noGMRLabel.setVisible(true);
                    noGMRToolTip.setText(buildGMRToolTip(null));
                    break;
                default:
                    break;
            }
        } else {
            noGMRLabel.setVisible(true);
            noGMRToolTip.setText(buildGMRToolTip(null));
        }
    }

    /**
     * Releases the previous data's visibility bindings before binding the new one, since a
     * property can be bound to only one source at a time. A null argument unbinds without binding
     * anything new.
     */
    @Override
    public void setInsurability(final PatientInsurabilityViewData patientInsurabilityViewData) {
        if (this.patientInsurabilityViewData != null) {
            unbindInsurabilityViewData();
        }
        this.patientInsurabilityViewData = patientInsurabilityViewData;
        if (this.patientInsurabilityViewData != null) {
            bindInsurabilityViewData(patientInsurabilityViewData);
        }
    }

    /**
     * The same insurance text goes into every insurability tooltip, so whichever icon the bindings
     * make visible shows it.
     */
    @Override
    public void setInsuranceInfo(final String insuranceInfo) {
        thirdPayerTooltip.setText(insuranceInfo);
        notThirdPayerTooltip.setText(insuranceInfo);
        errorThirdPayerTooltip.setText(insuranceInfo);
        mandatoryThirdPayerTooltip.setText(insuranceInfo);
        otherFirmTooltip.setText(insuranceInfo);
        notOtherFirmTooltip.setText(insuranceInfo);
        medicalHouseTooltip.setText(insuranceInfo);
    }

    /**
     * Chooses one of four consent icons and builds their shared tooltip. The icon set with the
     * Helena look is used when the user has Helena enabled and the patient is subscribed;
     * otherwise the plain set is used. Within the chosen set the active icon needs both a given
     * consent and an existing therapeutic link, and the inactive icon covers every other case. The
     * two icons of the other set are hidden.
     */
    @Override
    public void setPatientPrivacyConfiguration(final FXPatientPrivacyConfiguration privacyConfiguration) {
        boolean userHelenaEnabled = context.getUserConfiguration().getHelenaEnabled();
        boolean subscribedToHelena = privacyConfiguration.isSubscribedToHelena();
        boolean hasTherapeuticLink = privacyConfiguration.therapeuticLinkExists();
        FXEHealthResponse consentResponse = privacyConfiguration.getConsentResponse();
        // A missing consent response counts as ABSENT, so hasConsent is false and the inactive
        // icon is shown.
        EHealthConsentStatus consentStatus = consentResponse != null ? consentResponse.getEHealthConsentStatus() : EHealthConsentStatus.ABSENT;
        boolean hasConsent = consentStatus == EHealthConsentStatus.GIVEN;
        if (userHelenaEnabled && subscribedToHelena) {
            getConsentAndTherlinkAndHelenaIconActive().setVisible(hasConsent && hasTherapeuticLink);
            getConsentAndTherlinkIconNotActiveAndHelenaActive().setVisible(!hasConsent || !hasTherapeuticLink);
            getConsentAndTherlinkIconActive().setVisible(false);
            getConsentAndTherlinkIconNotActive().setVisible(false);
        } else {
            getConsentAndTherlinkIconActive().setVisible(hasConsent && hasTherapeuticLink);
            getConsentAndTherlinkIconNotActive().setVisible(!hasConsent || !hasTherapeuticLink);
            getConsentAndTherlinkAndHelenaIconActive().setVisible(false);
            getConsentAndTherlinkIconNotActiveAndHelenaActive().setVisible(false);
        }
        // Tooltip layout: an optional Helena status line when the user has it enabled, then the
        // consent label and translated status, then the relation label. The relation text is the
        // has-link message, or the no-link message when a link response exists but no link does.
        // With neither, the relation line ends after the label.
        StringBuilder sb = new StringBuilder();
        if (userHelenaEnabled) {
            sb.append(I18NUtility.getMessageForLanguage(privacyConfiguration.getHelenaStatus(), getRecordLanguage()));
            sb.append("\n");
        }
        sb.append(I18NUtility.getMessageForLanguage("patientsummary.consent.mouseover", getRecordLanguage()));
        sb.append(" ");
        sb.append(I18NUtility.getMessageForLanguage(consentStatus, getRecordLanguage()));
        sb.append("\n");
        sb.append(I18NUtility.getMessageForLanguage("patientsummary.relation.mouseover", getRecordLanguage()));
        sb.append(" ");
        if (privacyConfiguration.therapeuticLinkExists()) {
            sb.append(I18NUtility.getMessageForLanguage("Medical.privacyMgt.tr.info.hasTR", getRecordLanguage()));
        } else {
            if (privacyConfiguration.getTherapeuticLinkResponse() != null) {
                sb.append(I18NUtility.getMessageForLanguage("Medical.privacyMgt.tr.info.hasNoTR", getRecordLanguage()));
            }
        }
        consentAndTherLinkToolTip.setText(sb.toString());
    }

    /**
     * All three tariff style classes are removed first, so exactly one is applied after each call.
     * A null status or any status other than the two registered ones falls back to the
     * patient-overview style and tooltip.
     */
    @Override
    public void setForfaitPatientStatus(final FXTarifPlusForfaitPatientStatus forfaitPatientStatus) {
        tarifPlusLabel.getStyleClass().removeAll(TARIFPLUS_PATIENT_OVERVIEW, TARIFPLUS_FORFAIT_REGISTERED, "tarifplus-forfait-registered-nok");
        if (forfaitPatientStatus != null && forfaitPatientStatus.getStatus() == ForfaitStatus.REGISTERED) {
            tarifPlusLabel.getStyleClass().add(TARIFPLUS_FORFAIT_REGISTERED);
            I18NControlDecorator.I18N(tarifPlusLabel.getTooltip(), "tarifplus.forfait.registered", recordLanguageProperty());
        } else if (forfaitPatientStatus != null && forfaitPatientStatus.getStatus() == ForfaitStatus.REGISTERED_BUT_NOT_OK) {
            tarifPlusLabel.getStyleClass().add("tarifplus-forfait-registered-nok");
            I18NControlDecorator.I18N(tarifPlusLabel.getTooltip(), "tarifplus.forfait.registeredNOK", recordLanguageProperty());
        } else {
            tarifPlusLabel.getStyleClass().add(TARIFPLUS_PATIENT_OVERVIEW);
            I18NControlDecorator.I18N(tarifPlusLabel.getTooltip(), "tarifplus.navigate.patientoverview", recordLanguageProperty());
        }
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
    public boolean isDragEnabled() {
        return dragEnabled.get();
    }

    @Override
    public void setDragEnabled(final boolean dragEnabled) {
        this.dragEnabled.set(dragEnabled);
    }

    public boolean isSubstitutionRecord() {
        return substitutionRecord.get();
    }

    @Override
    public void setSubstitutionRecord(final boolean substitutionRecord) {
        this.substitutionRecord.set(substitutionRecord);
    }

    public BooleanProperty substitutionRecordProperty() {
        return substitutionRecord;
    }

    public boolean isOwnPatientFound() {
        return ownPatientFound.get();
    }

    public void setOwnPatientFound(final boolean ownPatientFound) {
        this.ownPatientFound.set(ownPatientFound);
    }

    public BooleanProperty ownPatientFoundProperty() {
        return ownPatientFound;
    }

    public BooleanProperty patientBirthDayProperty() {
        return patientBirthDay;
    }

    /**
     * Runs on every attach, but builds children only when the panel is empty, so the node tree and
     * the drag handler are created once for the singleton.
     */
    protected void init() {
        if (getChildren().isEmpty()) {
            getChildren().addAll(getPatientVBox(), getOpenOwnRecordButton());
            getOpenOwnRecordButton().prefWidthProperty().bind(widthProperty());
            // The supplier is asked at drag time. It returns the current model only while drag is
            // enabled and the context allows dragging, otherwise null.
            DragHandler.installDragHandler(patientGrid, context, () -> isDragEnabled() && context.isDraggable() ? getModel() : null);
        }
    }

    /**
     * Built on first use with the gear button and the menu entries the user may access. Access is
     * checked at this point only; later permission changes do not rebuild the entries.
     */
    protected CustomContextMenu getAdminContextMenu() {
        if (adminContextMenu == null) {
            TransparentButton button = new TransparentButton();
            button.getStyleClass().addAll(EMR_BUTTON, "emr-button-sm");
            button.setGraphic(FXTools.getLabel("ui-icon-gear"));
            adminContextMenu = new CustomContextMenu(button, buildAdministrativeContextMenu());
        }
        return adminContextMenu;
    }

    protected AccessAttributes getReadAccessAttributesForHubs() {
        return readAccessAttributesForHubs;
    }

    protected AccessAttributes getReadAccessAttributesForExport() {
        return readAccessAttributesForExport;
    }

    protected AccessAttributes getReadAccessAttributesForImport() {
        return readAccessAttributesForImport;
    }

    protected AccessAttributes getReadAccessAttributesForMedication() {
        return readAccessAttributesForMedication;
    }

    protected AccessAttributes getReadAccessAttributesForInsurance() {
        return readAccessAttributesForInsurance;
    }

    protected AccessAttributes getReadAccessAttributesForChapterIV() {
        return readAccessAttributesForChapterIV;
    }

    protected AccessAttributes getReadAccessAttributesForGMR() {
        return readAccessAttributesForGMR;
    }

    protected AccessAttributes getReadAccessAttributesForExclusions() {
        return readAccessAttributesForExclusions;
    }

    /**
     * Lazily built button that asks the listeners to open the user's own record. It is shown and
     * takes layout space only on substitution records. Its graphic follows ownPatientFound:
     * linkImage when found, searchImage otherwise.
     */
    protected Button getOpenOwnRecordButton() {
        if (openOwnRecordButton == null) {
            Button button = I18NControlDecorator.I18N(new Button(), "substitution.patientrecord.openownrecord", recordLanguageProperty());
            button.getStyleClass().add(EMR_BUTTON);
            button.graphicProperty().bind(new ObjectBinding<Node>() {
                {
                    bind(ownPatientFoundProperty());
                }

                @Override
                protected Node computeValue() {
                    return (isOwnPatientFound() ? linkImage : searchImage);
                }
            });
            button.getStyleClass().addAll("open-own-record-button");
            // Binding managed to visible makes the hidden button take no space. Visibility itself
            // is bound to the substitution flag, so it cannot be set directly.
            button.managedProperty().bind(button.visibleProperty());
            button.visibleProperty().bind(substitutionRecordProperty());
            button.setOnAction(actionEvent -> listeners.forEach(PatientSummaryViewListener::onOpenOwnPatient));
            openOwnRecordButton = button;
        }
        return openOwnRecordButton;
    }

    private Region buildSeparator() {
        Region region = new Region();
        region.getStyleClass().add("similarAddressPatient-horizantal-separator");
        region.setPrefWidth(PIXELS_150);
        region.setPrefHeight(PIXELS_2);
        return region;
    }

    /**
     * Spacing and padding use the shared pixel constants. Binding managed to visible lets
     * setHomeLinkPatients collapse the box by hiding it.
     */
    private VBox buildHomeLinkBox() {
        VBox vBox = new VBox(PIXELS_7);
        vBox.setPadding(new Insets(PIXELS_7));
        vBox.managedProperty().bind(vBox.visibleProperty());
        return vBox;
    }

    /**
     * GMR labels start hidden because setGMR shows at most one of them.
     */
    private Label buildGMRLabel(final String styleClass,
                                final Tooltip tooltip) {
        Label lbl = buildLabel(tooltip, styleClass);
        lbl.setVisible(false);
        return lbl;
    }

    private Label buildPatientGenderLabel() {
        Label label = buildLabel(null, "patient-summary-smallbold");
        label.setTextOverrun(OverrunStyle.CLIP);
        return label;
    }

    private Label buildAddressStreetNumLabel() {
        Label label = buildLabel(patientAddressStreetNumTooltip, PATIENT_SUMMARY_SMALLTEXT);
        label.setMaxWidth(PIXELS_130);
        return label;
    }

    private Label buildAddressStreetLabel() {
        Label label = buildLabel(patientAddressStreetTooltip, PATIENT_SUMMARY_SMALLTEXT);
        label.setMaxWidth(PIXELS_130);
        return label;
    }

    private Label buildPatientNameLabel() {
        Label label = buildLabel(patientNameTooltip, "patient-summary");
        label.setId("patientsummary_name");
        label.setMaxWidth(PIXELS_240);
        return label;
    }

    private Label buildInssLabel() {
        return buildLabel(patientInssTooltip, PATIENT_SUMMARY_SMALLTEXT);
    }

    private Label buildInstituteNameLabel() {
        Label label = buildLabel(instituteNameToolTip, PATIENT_SUMMARY_SMALLTEXT);
        label.managedProperty().bind(label.visibleProperty());
        return label;
    }

    private Label buildInstituteStreetLabel() {
        Label label = buildLabel(instituteStreetTooltip, PATIENT_SUMMARY_SMALLTEXT);
        label.setMaxWidth(PIXELS_130);
        label.managedProperty().bind(label.visibleProperty());
        return label;
    }

    private Label buildInstituteNumberLabel() {
        Label label = buildLabel(instituteNumberToolTip, PATIENT_SUMMARY_SMALLTEXT);
        label.setMaxWidth(PIXELS_130);
        label.managedProperty().bind(label.visibleProperty());
        return label;
    }

    private Label buildInstituteCityLabel() {
        Label label = buildLabel(instituteCityTooltip, PATIENT_SUMMARY_SMALLTEXT);
        label.setMaxWidth(PIXELS_130);
        label.managedProperty().bind(label.visibleProperty());
        return label;
    }

    /**
     * Only the mandatory combination (true, true) gets the mandatory style and tooltip; every
     * other combination gets the optional style and thirdPayerTooltip. These tooltip fields must
     * already be set, which field declaration order ensures.
     */
    private Label buildThirdPayerLabel(final boolean isThirdPayer, final boolean isMandatory) {
        Label label = new Label();
        label.setVisible(false);
        if (isThirdPayer && isMandatory) {
            label.getStyleClass().add("third-payer-mandatory");
            label.setTooltip(mandatoryThirdPayerTooltip);
        } else {
            label.getStyleClass().add("third-payer-optional");
            label.setTooltip(thirdPayerTooltip);
        }
        return label;
    }

    private Label buildErrorThirdPayerLabel() {
        Label label = new Label();
        label.setVisible(false);
        label.getStyleClass().add("error-third-payer");
        label.setTooltip(errorThirdPayerTooltip);
        return label;
    }

    private Label buildOtherFirmLabel(final boolean isOtherFirm) {
        Label label = new Label();
        label.setVisible(false);
        if (isOtherFirm) {
            label.getStyleClass().add("other-firm");
            label.setTooltip(otherFirmTooltip);
        } else {
            label.getStyleClass().add("not-other-firm");
            label.setTooltip(notOtherFirmTooltip);
        }
        return label;
    }

    private Label buildMedicalHouseLabel() {
        Label label = new Label();
        label.setVisible(false);
        label.getStyleClass().add("tarifplus-forfait-registered");
        label.setTooltip(medicalHouseTooltip);
        return label;
    }

    /**
     * The label carries its own tooltip, which setForfaitPatientStatus fills. A primary double
     * click opens the tariff patient overview and consumes the event so the panel's patient-detail
     * handler does not fire as well. It collapses when hidden.
     */
    private Label buildTarifPlusLabel() {
        Label label = new Label();
        label.setVisible(false);
        label.setTooltip(new Tooltip());
        label.getStyleClass().add(TARIFPLUS_PATIENT_OVERVIEW);
        label.setOnMouseClicked(event -> {
            if (event.getButton() == MouseButton.PRIMARY) {
                if (event.getClickCount() == 2) {
                    listeners.forEach(PatientSummaryViewListener::onOpenTarifPlusPatientOverview);
                    event.consume();
                }
            }
        });
        label.managedProperty().bind(label.visibleProperty());
        return label;
    }

    /**
     * Shared factory for plain labels; a null tooltip leaves the label without one.
     */
    private Label buildLabel(final Tooltip tooltip,
                             final String... styleClasses) {
        Label label = new Label();
        label.getStyleClass().addAll(styleClasses);
        label.setTooltip(tooltip);
        return label;
    }

    private VBox getPatientVBox() {
        if (patientVBox == null) {
            VBox vBox = new VBox();
            vBox.getChildren().addAll(getPatientGrid(), homeLinkVBox);
            patientVBox = vBox;
        }
        return patientVBox;
    }

    /**
     * Built once and cached. It has a top row with name, gender and close button, and a second row
     * with photo, admin button and details. Columns split 30/70 percent and the top row 90/10. The
     * details content is chosen from the current period at this first build; later
     * setCurrentPeriod calls only refill the address box, not this row.
     */
    private GridPane getPatientGrid() {
        if (patientGrid == null) {
            GridPane gridPane = new GridPane();
            gridPane.getStyleClass().add("patient-summary-button");
            gridPane.setAlignment(Pos.CENTER);
            gridPane.getColumnConstraints().addAll(buildColumnConstraints(30), buildColumnConstraints(70));
            gridPane.setHgap(PIXELS_10);

            TransparentButton closeButton = new TransparentButton();
            closeButton.setId("patientsummary_close");
            closeButton.setMinWidth(PIXELS_20);
            closeButton.setMinHeight(PIXELS_20);
            closeButton.setPrefWidth(PIXELS_20);
            closeButton.setPrefHeight(PIXELS_20);
            closeButton.setFocusTraversable(false);
            closeButton.getStyleClass().addAll("record-close-button", "close-button");
            closeButton.setOnAction(actionEvent -> {
                // move the keyboard focus to the patient grid pane before closing
                gridPane.requestFocus();
                listeners.forEach(PatientSummaryViewListener::onClose);
            });

            StackPane stack = new StackPane(closeButton);
            stack.setAlignment(Pos.TOP_RIGHT);

            GridPane firstRow = new GridPane();
            firstRow.getColumnConstraints().addAll(buildColumnConstraints(90), buildColumnConstraints(10));
            firstRow.addRow(0, new HBox(patientNameLabel, patientGenderLabel), stack);

            gridPane.add(firstRow, 0, 0, 2, 1);
            ColumnConstraints gridColumn1 = new ColumnConstraints();
            gridColumn1.setHalignment(HPos.LEFT);
            gridColumn1.setMaxWidth(PIXELS_150);
            gridColumn1.setHgrow(Priority.ALWAYS);
            ColumnConstraints gridColumn2 = new ColumnConstraints();
            gridColumn2.setHalignment(HPos.RIGHT);
            gridColumn2.setHgrow(Priority.ALWAYS);

            RowConstraints row = new RowConstraints();
            row.setValignment(VPos.CENTER);

            // Holds the four consent icons; setPatientPrivacyConfiguration shows one at a time.
            ClipContainer consentTherapeuticLinkContainer = new ClipContainer(getConsentAndTherlinkIconActive(), getConsentAndTherlinkIconNotActive(), getConsentAndTherlinkAndHelenaIconActive(), getConsentAndTherlinkIconNotActiveAndHelenaActive());
            consentTherapeuticLinkContainer.setMinWidth(PIXELS_20);
            // A double click opens the privacy tab only when the user has privacy rights and one
            // consent icon is visible. In every blocked case the click is consumed so it does not
            // reach the panel's patient-detail handler. A permitted single click is not consumed
            // and bubbles up.
            consentTherapeuticLinkContainer.setOnMouseClicked(event -> {
                if (hasPrivacyRights()) {
                	if (getConsentAndTherlinkIconActive().isVisible() || getConsentAndTherlinkIconNotActive().isVisible() || getConsentAndTherlinkAndHelenaIconActive().isVisible() || getConsentAndTherlinkIconNotActiveAndHelenaActive().isVisible()) {
                        if (event.getButton() == MouseButton.PRIMARY) {
                            if (event.getClickCount() == 2) {
                                listeners.forEach(l -> l.onPatientTabSelected(PatientRecordTabViewEnum.PRIVACY));
                                event.consume();
                            }
                        }
                	} else {
                		event.consume();
                	}
                } else {
                    event.consume();
                }
            });

            // Both containers share reimbursementClickHandler, so a double click on a GMR or
            // insurability icon opens the reimbursement tab.
            ClipContainer gmrContainer = new ClipContainer(noGMRLabel, practiceGMRLabel, otherGMRLabel, selfGMRLabel, selfMCNLabel, groupMCNLabel);
            gmrContainer.setOnMouseClicked(reimbursementClickHandler);
            gmrContainer.setPickOnBounds(true);

            ClipContainer thirdPayerContainer = new ClipContainer(notThirdPayerLabel, thirdPayerLabel, mandatoryThirdPayerLabel, otherFirmLabel, notOtherFirmLabel, errorThirdPayerLabel, medicalHouseLabel);
            thirdPayerContainer.setOnMouseClicked(reimbursementClickHandler);
            thirdPayerContainer.setMinWidth(PIXELS_20);

            tarifPlusLabel.setMinWidth(PIXELS_20);

            VBox details = new VBox();
            details.setPrefWidth(PIXELS_220);
            details.setPadding(new Insets(PIXELS_5, 0, 0, 0));
            // For an institute period the icon row is left out. Physio tenants get the icon row
            // without the GMR container; everyone else gets consent, GMR, third-payer and tariff
            // icons.
            FXPeriod period = getCurrentPeriod();
            if (period != null && period.getAddressType() == AddressType.INSTITUTE) {
                details.getChildren().addAll(getPatientBirthDateBox(), getPatientAddressBox(), patientInssLabel);
            } else {
                if (context.isPhysioTenant()) {
                    details.getChildren().addAll(getPatientBirthDateBox(), getPatientAddressBox(), patientInssLabel,
                            new HBox(PIXELS_10, consentTherapeuticLinkContainer, thirdPayerContainer, tarifPlusLabel));
                } else {
                    details.getChildren().addAll(getPatientBirthDateBox(), getPatientAddressBox(), patientInssLabel,
                            new HBox(PIXELS_10, consentTherapeuticLinkContainer, gmrContainer, thirdPayerContainer, tarifPlusLabel));
                }
            }
            details.setSpacing(PIXELS_2);

            Label adminImageView = FXTools.getLabel("ui-icon-gear-w");
            Button administrativeIcon = new Button();
            administrativeIcon.setId("PATIENTSUMMARY_ADMINISTRATION_BUTTON");
            administrativeIcon.setFocusTraversable(false);
            administrativeIcon.setGraphic(adminImageView);
            administrativeIcon.setTranslateY(PIXELS_5);
            administrativeIcon.getStyleClass().addAll("emr-button", "emr-button-primary", "emr-button-round-sm");
            administrativeIcon.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "tab.title.personDetails.mouseover", recordLanguageProperty()));
            // Opens the admin menu near where the button was clicked: half the button width plus 4
            // pixels to the right of the click point, and half its height below.
            administrativeIcon.setOnAction(actionEvent -> {
            	Point2D point2D = FXUtils.getClickCoordinates(getScene(), administrativeIcon);
				getAdminContextMenu().showPopup(administrativeIcon, point2D.getX() + administrativeIcon.getWidth() / 2D + 4D, point2D.getY() + administrativeIcon.getHeight() / 2D);
            });
            // The shortcut container wraps the gear label and becomes the button graphic, so the
            // admin menu can also be opened with the OPEN_ADMINISTRATIVE shortcut.
            ShortCutContainer shortCutContainer = new ShortCutContainer(adminImageView, administrativeIcon);
            shortCutContainer.setMaxHeight(PIXELS_3);
            shortCutContainer.setMaxWidth(PIXELS_5);
            shortCutContainer.getActiveKey().setTranslateY(-PIXELS_10);
            shortCutContainer.getActiveKey().setTranslateX(-PIXELS_10);
            administrativeIcon.setGraphic(shortCutContainer);
            keyboardShortcutHandler.registerShortCutKey(shortCutContainer, EMRShortcuts.OPEN_ADMINISTRATIVE.toString());

            BorderPane patientPhotoPane = new BorderPane(patientPhoto);
            patientPhotoPane.setPadding(new Insets(PIXELS_10, 0, 0, 0));

            StackPane patientImagePane = new StackPane();
            patientImagePane.getChildren().addAll(patientPhotoPane, administrativeIcon);
            patientImagePane.setAlignment(Pos.TOP_LEFT);

            // The photo, with the admin button over its top-left corner, sits beside the details.
            // The row spans both grid columns.
            HBox summaryDetails = new HBox(PIXELS_10, patientImagePane, details);
            gridPane.addRow(1, summaryDetails);
            GridPane.setColumnSpan(summaryDetails, 2);

            patientGrid = gridPane;
        }
        return patientGrid;
    }

    private VBox getPatientAddressBox() {
        if (patientAddressBox == null) {
            patientAddressBox = new VBox();
        }
        return patientAddressBox;
    }

    private HBox getPatientBirthDateBox() {
        if (patientBirthDateBox == null) {
            ImageView birthDateImage = FXTools.scalePixelImageToScreen(new ImageView(BIRTHDAY_IMG));
            birthDateImage.setTranslateY(-PIXELS_5);

            HBox hBox = new HBox();
            hBox.setTranslateY(PIXELS_5);
            hBox.setSpacing(PIXELS_5);

            birthDateImage.managedProperty().bind(birthDateImage.visibleProperty());
            birthDateImage.visibleProperty().bind(patientBirthDayProperty());
            hBox.getChildren().addAll(patientBirthDateLabel, birthDateImage);
            patientBirthDateBox = hBox;
        }
        return patientBirthDateBox;
    }

    private ColumnConstraints buildColumnConstraints(final double percentWidth) {
        ColumnConstraints columnConstraints = new ColumnConstraints();
        columnConstraints.setPercentWidth(percentWidth);
        return columnConstraints;
    }

    /**
     * Refills the address box for the current period: institute name, street with number and city
     * for an institute period; otherwise street with number, city and phone. Clearing first keeps
     * repeated calls from stacking rows. The text comes from bindPatientAddress.
     */
    private void buildPatientAddressBox() {
        FXPeriod period = getCurrentPeriod();
        getPatientAddressBox().getChildren().clear();
        if (period != null && period.getAddressType() == AddressType.INSTITUTE) {
            getPatientAddressBox().getChildren().addAll(
                    instituteNameLabel,
                    new HBox(PIXELS_10, instituteStreetLabel, instituteNumberLabel),
                    instituteCityLabel
            );
        } else {
            getPatientAddressBox().getChildren().addAll(
                    new HBox(PIXELS_10, patientAddressStreetLabel, patientAddressStreetNumLabel),
                    patientAddressCityLabel,
                    patientPhoneLabel
            );
        }
    }

    /**
     * Releases everything bind() attached so the labels stop following the old patient. It also
     * clears the tariff tooltip and resets the own-patient and birthday flags. ownPatientFound
     * must be unbound before setOwnPatientFound, because setting a bound property throws.
     */
    private void unbind() {
        patientNameLabel.textProperty().unbind();
        patientNameTooltip.textProperty().unbind();
        patientGenderLabel.textProperty().unbind();
        patientBirthDateLabel.textProperty().unbind();
        patientInssLabel.textProperty().unbind();
        patientInssTooltip.textProperty().unbind();
        patientPhoto.imageProperty().unbind();
        unbindAddress();
        tarifPlusLabel.getTooltip().textProperty().unbind();
        tarifPlusLabel.getTooltip().setText("");
        ownPatientFoundProperty().unbind();
        setOwnPatientFound(false);
        setPatientBirthDay(false);
    }

    /**
     * Binds the labels to the patient's person so they update on edits. Name reads "lastName
     * firstName". Gender reads as an abbreviation in brackets, e.g. " (F)" style text, with null
     * treated as UNKNOWN. Birth date reads "formatted date - age", where age uses the death date
     * when present. The bindings that use recordLanguage also recompute on language changes.
     */
    private void bind(final FXPatient patient) {
        FXPerson person = patient.getPerson();
        StringBinding name = new StringBinding() {
            {
                bind(sync(person.firstNameProperty()));
                bind(sync(person.lastNameProperty()));
            }

            @Override
            protected String computeValue() {
                return person.getLastName() + " " + person.getFirstName();
            }
        };
        patientNameLabel.textProperty().bind(name);
        patientNameTooltip.textProperty().bind(name);
        StringBinding gender = new StringBinding() {
            {
                bind(sync(person.genderProperty()));
                bind(recordLanguageProperty());
            }

            @Override
            protected String computeValue() {
                StringBuilder genderString = new StringBuilder(" (");
                Gender gender = person.getGender();
                if (gender == null) {
                    gender = Gender.UNKNOWN;
                }
                switch (gender) {
                    case FEMALE:
                        genderString.append(I18NUtility.getMessageForLanguage("gender.abbrev.female", getRecordLanguage()));
                        break;
                    case MALE:
                        genderString.append(I18NUtility.getMessageForLanguage("gender.abbrev.male", getRecordLanguage()));
                        break;
                    default:
                        genderString.append(I18NUtility.getMessageForLanguage("gender.abbrev.unknown", getRecordLanguage()));
                        break;
                }
                return genderString.append(")").toString();
            }
        };
        patientGenderLabel.textProperty().bind(gender);
        StringBinding birthDate = new StringBinding() {
            {
                bind(sync(person.birthDateProperty()));
                bind(sync(person.birthDateMaskProperty()));
                bind(recordLanguageProperty());
            }

            @Override
            protected String computeValue() {
                LocalDate birthDate = person.getBirthDate();
                if (birthDate != null) {
                    return DateTimeUtils.formatDate(birthDate, person.getBirthDateMask()) 
                    		+ " - " 
                    		+ DateTimeUtils.getAgeFormat(birthDate, person.getDeathDate(), getRecordLanguage());
                }
                // Without a birth date the label is empty rather than showing a separator.
                return "";
            }
        };
        patientBirthDateLabel.textProperty().bind(birthDate);
        patientInssTooltip.textProperty().bind(sync(person.inssProperty()));
        patientInssLabel.textProperty().bind(sync(person.inssProperty()));
        // The photo bytes are decoded at the shared width with the aspect ratio kept and smoothing
        // on. A decoded width of 0 means the bytes could not be read as an image, so like null
        // bytes it falls back to the default person picture.
        patientPhoto.imageProperty().bind(new ObjectBinding<Image>() {
            {
                bind(sync(person.photoProperty()));
            }

            @Override
            protected Image computeValue() {
                byte[] photoBytes = person.getPhoto();
                if (photoBytes != null) {
                    ByteArrayInputStream bis = new ByteArrayInputStream(photoBytes);
                    Image image = new Image(bis, PIXELS_63, 0.0D, true, true);
                    if (image.getWidth() > 0.0D) {
                        return image;
                    }
                }
                return new Image(FXTools.getResource("/images/person.png"), PIXELS_63, 0.0D, true, true);
            }
        });
        // Same rule as tarifPlusSessionChangeListener, applied here because a new patient may
        // change the id part of the condition.
        tarifPlusLabel.setVisible(context.getTarifPlusApplicationSessionKey() != null && patient.getId() != null);
        // True while the patient context holds an own patient; this drives the open-own-record
        // button graphic.
        ownPatientFoundProperty().bind(context.getPatientContext(patient).ownPatientProperty().isNotNull());
        bindPatientAddress(person);
        // Computed once when the patient is bound; it is not re-evaluated if the day changes while
        // the record stays open.
        setPatientBirthDay(DateTimeUtils.isPatientBirthday(patient.getPerson().getBirthDate()));
    }

    /**
     * Releases every address and institute label binding, so bindPatientAddress can bind afresh.
     * setCurrentPeriod calls it before rebinding, and unbind() calls it when the patient changes.
     */
    private void unbindAddress() {
        patientAddressStreetLabel.textProperty().unbind();
        patientAddressStreetTooltip.textProperty().unbind();
        patientAddressStreetNumLabel.textProperty().unbind();
        patientAddressStreetNumTooltip.textProperty().unbind();
        patientAddressCityLabel.textProperty().unbind();
        patientAddressCityTooltip.textProperty().unbind();
        patientPhoneLabel.textProperty().unbind();
        patientPhoneTooltip.textProperty().unbind();
        instituteCityLabel.textProperty().unbind();
        instituteCityTooltip.textProperty().unbind();
        instituteNameLabel.textProperty().unbind();
        instituteNameToolTip.textProperty().unbind();
        instituteNumberLabel.textProperty().unbind();
        instituteNumberToolTip.textProperty().unbind();
        instituteStreetLabel.textProperty().unbind();
        instituteStreetTooltip.textProperty().unbind();
    }

    /**
     * Picks the address to show. A STAY period with an INSTITUTE address type uses the
     * institution's first address and also binds the institute labels; another STAY period uses
     * the period's own address; no period or any other type uses the latest domicile address. The
     * chosen address then feeds the street, number, city and phone bindings; with none, those
     * labels are hidden.
     */
    private void bindPatientAddress(final FXPerson person) {
        FXAddress address;
        FXPeriod period = getCurrentPeriod();
        FXAddress latestDomicileAddress  = FXAddressUtility.getLatestDomicileAddress(person.getAddresses());
        if (period != null && period.getType() == PeriodType.STAY) {
            if (period.getAddressType() == AddressType.INSTITUTE) {
                address = period.getInstitution().getAddresses().stream().findFirst().orElse(null);
                StringBinding instituteNameBinding = new StringBinding() {
                    {
                        bind(period.institutionProperty());
                    }

                    @Override
                    protected String computeValue() {
                        // The institution name is shown in lower case, e.g. "Sint Jan" becomes
                        // "sint jan".
                        return period.getInstitution().getName().toLowerCase();
                    }
                };
                instituteNameLabel.textProperty().bind(instituteNameBinding);
                instituteNameToolTip.textProperty().bind(instituteNameBinding);
                instituteNameLabel.setVisible(true);
                if (address != null) {
                    StringBinding instituteMunicipalityBinding = new StringBinding() {
                        {
                            bind(period.institutionProperty());
                        }

                        @Override
                        protected String computeValue() {
                            // A missing zip/city object gives empty parts, so the text degrades to
                            // " " instead of failing.
                            String zip = (address.getZipCity() == null) ? "" : address.getZipCity().getZip();
                            String municipality = (address.getZipCity() == null || address.getZipCity().getCity() == null) ? "" : address.getZipCity().getCity();
                            return zip + " " + municipality;
                        }
                    };
                    instituteCityLabel.textProperty().bind(instituteMunicipalityBinding);
                    instituteCityTooltip.textProperty().bind(instituteMunicipalityBinding);
                    instituteCityLabel.setVisible(true);
                    instituteStreetLabel.textProperty().bind(address.streetProperty());
                    instituteStreetTooltip.textProperty().bind(address.streetProperty());
                    instituteStreetLabel.setVisible(true);
                    instituteNumberLabel.textProperty().bind(address.numberProperty());
                    instituteNumberToolTip.textProperty().bind(address.numberProperty());
                    instituteNumberLabel.setVisible(true);
                }
            } else {
                address = period.getAddress();
            }
        } else {
            address = latestDomicileAddress;
        }
        if (address != null) {
            // Copies zip and city from the zip/city object into the address's own municipality and
            // zip fields, writing into the address object. The municipality binding below reads
            // those copied fields.
            address.setMunicipality(address.getZipCity() == null ? "" : address.getZipCity().getCity());
            address.setZip(address.getZipCity() == null ? "" : address.getZipCity().getZip());
            StringBinding streetName = new StringBinding() {
                {
                    bind(sync(address.streetProperty()));
                }

                @Override
                protected String computeValue() {
                    return Optional.ofNullable(address.getStreet()).orElse("");
                }
            };
            patientAddressStreetLabel.textProperty().bind(streetName);
            patientAddressStreetTooltip.textProperty().bind(streetName);
            patientAddressStreetLabel.setVisible(true);
            // Number and box are joined with a space, with nulls as empty text, e.g. number "12",
            // box "B" gives "12 B".
            StringBinding streetNumber = new StringBinding() {
                {
                    bind(sync(address.numberProperty()));
                    bind(sync(address.boxProperty()));
                }

                @Override
                protected String computeValue() {
                    String box = address.getBox() == null ? "" : address.getBox();
                    String number = address.getNumber() == null ? "" : address.getNumber();
                    return number + " " + box;
                }
            };
            patientAddressStreetNumLabel.textProperty().bind(streetNumber);
            patientAddressStreetNumTooltip.textProperty().bind(streetNumber);
            patientAddressStreetNumLabel.setVisible(true);
            StringBinding municipality = new StringBinding() {
                {
                    bind(sync(address.municipalityProperty()));
                }

                @Override
                protected String computeValue() {
                    String zip = address.getZip() == null ? "" : address.getZip();
                    String mun = address.getMunicipality() == null ? "" : address.getMunicipality();
                    return zip + " " + mun;
                }
            };
            patientAddressCityLabel.textProperty().bind(municipality);
            patientAddressCityTooltip.textProperty().bind(municipality);
            patientAddressCityLabel.setVisible(true);
            // Chooses one contact line in order: the chosen address's mobile number, then its
            // fixed number, then the domicile address's mobile and fixed numbers, and finally the
            // chosen address's e-mail. Null or blank numbers are skipped. It also listens to the
            // domicile numbers so the fallback updates live.
            StringBinding cellPhone = new StringBinding() {
                {
                    bind(sync(address.cellPhoneNumberProperty()));
                    bind(sync(address.fixedNumberProperty()));
                    bind(sync(address.emailProperty()));
                    if (latestDomicileAddress != null) {
                        bind(sync(latestDomicileAddress.cellPhoneNumberProperty()));
                        bind(sync(latestDomicileAddress.fixedNumberProperty()));
                    }
                }

                @Override
                protected String computeValue() {
                    String dataToDisplay;
                    if (null != address.getCellPhoneNumber() && StringUtils.isNotBlank(address.getCellPhoneNumber())) {
                        dataToDisplay = formatPhoneNumber(address.getCellPhoneNumber());
                    } else if (null != address.getFixedNumber() && StringUtils.isNotBlank(address.getFixedNumber())) {
                        dataToDisplay = formatPhoneNumber(address.getFixedNumber());
                    } else {
                        if (latestDomicileAddress != null && (null != latestDomicileAddress.getCellPhoneNumber() && StringUtils.isNotBlank(latestDomicileAddress.getCellPhoneNumber()))) {
                            dataToDisplay = formatPhoneNumber(latestDomicileAddress.getCellPhoneNumber());
                        } else if (latestDomicileAddress != null && (null != latestDomicileAddress.getFixedNumber() && StringUtils.isNotBlank(latestDomicileAddress.getFixedNumber()))) {
                            dataToDisplay = formatPhoneNumber(latestDomicileAddress.getFixedNumber());
                        } else {
                            dataToDisplay = address.getEmail();
                        }
                    }
                    return dataToDisplay;
                }
            };
            patientPhoneLabel.textProperty().bind(cellPhone);
            patientPhoneTooltip.textProperty().bind(cellPhone);
            // Institute periods hide the phone line even though it is bound, since the institute
            // address box has no slot for it.
            patientPhoneLabel.setVisible(period == null || period.getAddressType() != AddressType.INSTITUTE);
        } else {
            patientAddressStreetLabel.setVisible(false);
            patientAddressStreetNumLabel.setVisible(false);
            patientAddressCityLabel.setVisible(false);
            patientPhoneLabel.setVisible(false);
        }
    }

    /**
     * Only 10-character numbers are regrouped as 4-2-2-2, e.g. "0123456789" becomes "0123 45 67
     * 89"; any other length, and null, is returned unchanged.
     */
    private String formatPhoneNumber(final String phoneNo) {
        String formattedPhoneNo = phoneNo;
        if (phoneNo != null && phoneNo.length() == 10) {
            formattedPhoneNo = phoneNo.substring(0, 4) + " " + phoneNo.substring(4, 6) + " " + phoneNo.substring(6, 8) + " " + phoneNo.substring(8);
        }
        return formattedPhoneNo;
    }

    /**
     * Removes each class before deciding whether to add it, so repeated attaches never add a class
     * twice and a cleared flag drops its class.
     */
    private void configureStyleClasses() {
        getPatientGrid().getStyleClass().removeAll(DRAGGABLE);
        if (isDragEnabled() && context.isDraggable() && !getStyleClass().contains(DRAGGABLE)) {
            getPatientGrid().getStyleClass().add(DRAGGABLE);
        }
        getStyleClass().removeAll("patient-summary-substitution");
        if (isSubstitutionRecord()) {
            getStyleClass().add("patient-summary-substitution");
        }
    }

    /**
     * Patient details is always the first entry. The other entries appear in a fixed order when
     * the user has the matching access, and reimbursement appears when either insurance or GMR
     * read access is granted. The export entry stays in the list but is hidden and collapsed on
     * substitution records through its bindings.
     */
    private List<TransparentButton> buildAdministrativeContextMenu() {
        List<TransparentButton> buttons = new ArrayList<>();
        buttons.add(buildMenuButtonWithShortcut(PatientRecordTabViewEnum.PATIENT_DETAIL));
        if (accessManager.hasAccess(getReadAccessAttributesForHubs())) {
            buttons.add(buildMenuButtonWithShortcut(PatientRecordTabViewEnum.HUB));
        }
        if (hasPrivacyRights()) {
            buttons.add(buildMenuButtonWithShortcut(PatientRecordTabViewEnum.PRIVACY));
        }
        if (accessManager.hasAccess(getReadAccessAttributesForExport())) {
            TransparentButton exportMenuButton = buildMenuButtonWithShortcut(PatientRecordTabViewEnum.EXPORT);
            exportMenuButton.managedProperty().bind(exportMenuButton.visibleProperty());
            exportMenuButton.visibleProperty().bind(substitutionRecordProperty().not());
            buttons.add(exportMenuButton);
        }
        if (accessManager.hasAccess(getReadAccessAttributesForImport())) {
            buttons.add(buildMenuButtonWithShortcut(PatientRecordTabViewEnum.IMPORT));
        }        
        if (accessManager.hasAccess(getReadAccessAttributesForInsurance()) || accessManager.hasAccess(getReadAccessAttributesForGMR())) {
            buttons.add(buildMenuButtonWithShortcut(PatientRecordTabViewEnum.REIMBURSEMENT));
        }
        if (accessManager.hasAccess(getReadAccessAttributesForChapterIV())) {
            buttons.add(buildMenuButtonWithShortcut(PatientRecordTabViewEnum.CHAPTER_IV));
        }
        return buttons;
    }

    /**
     * Physio tenants need read access to administrative exclusions; others need a medical role or
     * a valid mandate. This gates both the privacy menu entry and the double click on the consent
     * icons.
     */
    private boolean hasPrivacyRights() {
        if (context.isPhysioTenant()) {
            return accessManager.hasAccess(getReadAccessAttributesForExclusions());
        } else {
            return context.hasMedicalRole() || context.isValidMandateAssistant();
        }
    }

    /**
     * Each entry is a translated transparent button whose id is the tab enum name. Clicking it
     * asks every listener to open that tab, and a keyboard shortcut is attached when one is
     * defined for the tab.
     */
    private TransparentButton buildMenuButtonWithShortcut(final PatientRecordTabViewEnum tabType) {
        TransparentButton button = I18NControlDecorator.I18N(new TransparentButton(), tabType.getLabel(), recordLanguageProperty());
        button.setFocusTraversable(false);
        button.setId(tabType.name());
        button.setGraphic(FXTools.getLabel(tabType.getIconPath()));
        button.setOnAction(actionEvent -> listeners.forEach(l -> l.onPatientTabSelected(tabType)));
        addShortCutContainer(button, tabType);
        return button;
    }

    /**
     * Wraps the button's current icon in a shortcut container and puts it back as the graphic, so
     * the button must already have its icon when this runs.
     */
    private void addShortCutContainer(final TransparentButton triggerTarget, final PatientRecordTabViewEnum tabType) {
        ShortCutContainer shortCutContainer = new ShortCutContainer(triggerTarget.getGraphic(), triggerTarget);
        shortCutContainer.setMaxHeight(PIXELS_3);
        shortCutContainer.setMaxWidth(PIXELS_5);
        shortCutContainer.getActiveKey().setTranslateX(-PIXELS_10);
        shortCutContainer.getActiveKey().setTranslateY(-PIXELS_10);
        triggerTarget.setGraphic(shortCutContainer);
        registerShortcutKeys(tabType, shortCutContainer);
    }

    /**
     * Maps each tab to its shortcut name. Tabs without a case, such as any tab not listed, get no
     * shortcut.
     */
    private void registerShortcutKeys(final PatientRecordTabViewEnum enumType, final ShortCutContainer shortCutContainer) {
        switch (enumType) {
            case PATIENT_DETAIL:
                keyboardShortcutHandler.registerShortCutKey(shortCutContainer, EMRShortcuts.OPEN_ADMINISTRATIVE_PATIENT_DETAILS.toString());
                break;
            case CHAPTER_IV:
                keyboardShortcutHandler.registerShortCutKey(shortCutContainer, EMRShortcuts.OPEN_ADMINISTRATIVE_CHAPTER.toString());
                break;
            case HUB:
                keyboardShortcutHandler.registerShortCutKey(shortCutContainer, EMRShortcuts.OPEN_ADMINISTRATIVE_HUBS.toString());
                break;
            case PRIVACY:
                keyboardShortcutHandler.registerShortCutKey(shortCutContainer, EMRShortcuts.OPEN_ADMINISTRATIVE_PRIVACY_MGMT.toString());
                break;
            case EXPORT:
                keyboardShortcutHandler.registerShortCutKey(shortCutContainer, EMRShortcuts.OPEN_ADMINISTRATIVE_EXPORT.toString());
                break;
            case IMPORT:
                keyboardShortcutHandler.registerShortCutKey(shortCutContainer, EMRShortcuts.OPEN_ADMINISTRATIVE_IMPORT.toString());
                break;
            case REIMBURSEMENT:
                keyboardShortcutHandler.registerShortCutKey(shortCutContainer, EMRShortcuts.OPEN_ADMINISTRATIVE_INSURANCE.toString());
                break;
            default:
                break;
        }
    }

    /**
     * Lazily built and reused. It fits the list to its width and is capped at 60 pixels high, so
     * longer home-link lists scroll instead of growing the panel.
     */
    private ScrollPane getPatientHomeLinkScrollPane() {
        if (patientHomeLinkScrollPane == null) {
            ScrollPane patientHomeLinkPane = new ScrollPane();
            patientHomeLinkPane.setFitToHeight(false);
            patientHomeLinkPane.setFitToWidth(true);
            patientHomeLinkPane.setMaxHeight(60d);
            patientHomeLinkPane.setMinHeight(PIXELS_20);
            patientHomeLinkPane.setContent(getPatientHomeLinkBox());
            patientHomeLinkPane.getStyleClass().add("patient-summary-homelink");
            patientHomeLinkScrollPane = patientHomeLinkPane;
        }
        return patientHomeLinkScrollPane;
    }

    private VBox getPatientHomeLinkBox() {
        if (patientHomeLinkBox == null) {
            patientHomeLinkBox = new VBox();
        }
        return patientHomeLinkBox;
    }


    /**
     * Two lines: the MCN contact first, then the database contact followed by a fixed suffix.
     */
    private String buildGMRToolTip(final FXContactPerson mcnGmr, final FXContactPerson dbGmr) {
        return buildGMRToolTip(mcnGmr) + "\n" + buildGMRToolTip(dbGmr) + "(MyCareNet)";
    }

    /**
     * A null contact yields the translated no-GMD message. A contact with a person yields "first
     * last actionDate - endDate", with dates in European format and the action date using its
     * mask. A contact without a person yields an empty string.
     */
    private String buildGMRToolTip(final FXContactPerson gmr) {

        StringBuilder toolTip = new StringBuilder();
        if (gmr == null) {
            toolTip.append(I18NUtility.getMessageForLanguage("patientsummary.gmr.mouseover.noGMD", getRecordLanguage()));
        } else {
            if (gmr.getPerson() != null) {
                toolTip.append(gmr.getPerson().getFirstName()).append(" ");
                toolTip.append(gmr.getPerson().getLastName()).append(" ");
                toolTip.append(DateTimeUtils.toEuropeanDate(gmr.getActionDate(), gmr.getActionDateMask())).append(" ");
                toolTip.append("-").append(" ");
                toolTip.append(DateTimeUtils.toEuropeanDate(gmr.getTherapeuticLinkEndDate(), null));
            }
        }
        return toolTip.toString();
    }

    /**
     * The GMD text sits above a translated warning label. The box is created on the first call and
     * reused afterwards.
     */
    private VBox getExtraInformationVBox(final String gmdTooltip) {
        if (extraInformationVBox == null) {
            VBox vBox = new VBox();

            Label attentionLabel = I18NControlDecorator.I18N(new Label(), "Patientdetails.warning.noautomaticprolong", recordLanguageProperty());
            attentionLabel.getStyleClass().add("attention-tooltip");
            Label gmdInfo = new Label(gmdTooltip);
            gmdInfo.getStyleClass().add("text");

            vBox.getChildren().addAll(gmdInfo, attentionLabel);
            extraInformationVBox = vBox;
        }
        ((Label) extraInformationVBox.getChildren().get(0)).setText(gmdTooltip);
        return extraInformationVBox;
    }

    /**
     * Releases the visibility bindings of the insurability labels so new view data can be bound,
     * or so they can be set directly.
     */
    private void unbindInsurabilityViewData() {
        thirdPayerLabel.visibleProperty().unbind();
        mandatoryThirdPayerLabel.visibleProperty().unbind();
        notThirdPayerLabel.visibleProperty().unbind();
        errorThirdPayerLabel.visibleProperty().unbind();
        otherFirmLabel.visibleProperty().unbind();
        notOtherFirmLabel.visibleProperty().unbind();
        medicalHouseLabel.visibleProperty().unbind();
    }

    /**
     * Each insurability label gets its own visibility rule. Outside a medical house and with
     * insurance present, they split like this: an error shows the error icon; a third payer shows
     * the optional or mandatory icon by the mandatory flag; no third payer with a mutuality shows
     * the not-third-payer icon; another company without a mutuality shows the other-firm icon;
     * neither shows the not-other-firm icon. Every rule also requires showInsurability, except the
     * no-insurance case.
     */
    private void bindInsurabilityViewData(final PatientInsurabilityViewData patientInsurabilityViewData) {
        // Shown whenever the patient is in a medical house; every other insurability rule returns
        // false in that case.
        medicalHouseLabel.visibleProperty().bind(new BooleanBinding() {
            {
                bind(sync(patientInsurabilityViewData.medicalHouseProperty()));
            }

            @Override
            protected boolean computeValue() {
                return patientInsurabilityViewData.isMedicalHouse();
            }
        });
        // Example: no medical house, insurance present, showInsurability true, no error, third
        // payer true and mandatory false gives true here, and the mandatory rule below gives
        // false.
        thirdPayerLabel.visibleProperty().bind(new BooleanBinding() {
            {
                bind(sync(patientInsurabilityViewData.medicalHouseProperty()));
                bind(sync(patientInsurabilityViewData.mutualityNoInsuranceProperty()));
                bind(sync(patientInsurabilityViewData.showInsurabilityProperty()));
                bind(sync(patientInsurabilityViewData.thirdPayerErrorProperty()));
                bind(sync(patientInsurabilityViewData.thirdPayerProperty()));
                bind(sync(patientInsurabilityViewData.thirdPayerMandatoryProperty()));
            }

            @Override
            protected boolean computeValue() {
                if (!patientInsurabilityViewData.isMutualityNoInsurance() && !patientInsurabilityViewData.isMedicalHouse()) {
                    return patientInsurabilityViewData.isShowInsurability() && !patientInsurabilityViewData.isThirdPayerError() && patientInsurabilityViewData.isThirdPayer() && !patientInsurabilityViewData.isThirdPayerMandatory();
                }
                return false;
            }
        });
        mandatoryThirdPayerLabel.visibleProperty().bind(new BooleanBinding() {
            {
                bind(sync(patientInsurabilityViewData.medicalHouseProperty()));
                bind(sync(patientInsurabilityViewData.mutualityNoInsuranceProperty()));
                bind(sync(patientInsurabilityViewData.showInsurabilityProperty()));
                bind(sync(patientInsurabilityViewData.thirdPayerErrorProperty()));
                bind(sync(patientInsurabilityViewData.thirdPayerProperty()));
                bind(sync(patientInsurabilityViewData.thirdPayerMandatoryProperty()));
            }

            @Override
            protected boolean computeValue() {
                if (!patientInsurabilityViewData.isMutualityNoInsurance() && !patientInsurabilityViewData.isMedicalHouse()) {
                    return patientInsurabilityViewData.isShowInsurability() && !patientInsurabilityViewData.isThirdPayerError() &&
                            patientInsurabilityViewData.isThirdPayer() && patientInsurabilityViewData.isThirdPayerMandatory();
                }
                return false;
            }
        });
        notThirdPayerLabel.visibleProperty().bind(new BooleanBinding() {
            {
                bind(sync(patientInsurabilityViewData.medicalHouseProperty()));
                bind(sync(patientInsurabilityViewData.mutualityNoInsuranceProperty()));
                bind(sync(patientInsurabilityViewData.showInsurabilityProperty()));
                bind(sync(patientInsurabilityViewData.thirdPayerErrorProperty()));
                bind(sync(patientInsurabilityViewData.thirdPayerProperty()));
                bind(sync(patientInsurabilityViewData.mutualityProperty()));
            }

            @Override
            protected boolean computeValue() {
                if (!patientInsurabilityViewData.isMutualityNoInsurance() && !patientInsurabilityViewData.isMedicalHouse()) {
                    return patientInsurabilityViewData.isShowInsurability() && !patientInsurabilityViewData.isThirdPayerError() &&
                            !patientInsurabilityViewData.isThirdPayer() && patientInsurabilityViewData.isMutuality();
                }
                return false;
            }
        });
        errorThirdPayerLabel.visibleProperty().bind(new BooleanBinding() {
            {
                bind(sync(patientInsurabilityViewData.medicalHouseProperty()));
                bind(sync(patientInsurabilityViewData.mutualityNoInsuranceProperty()));
                bind(sync(patientInsurabilityViewData.showInsurabilityProperty()));
                bind(sync(patientInsurabilityViewData.thirdPayerErrorProperty()));
            }

            @Override
            protected boolean computeValue() {
                if (!patientInsurabilityViewData.isMutualityNoInsurance() && !patientInsurabilityViewData.isMedicalHouse()) {
                    return patientInsurabilityViewData.isShowInsurability() && patientInsurabilityViewData.isThirdPayerError();
                }
                return false;
            }
        });
        otherFirmLabel.visibleProperty().bind(new BooleanBinding() {
            {
                bind(sync(patientInsurabilityViewData.medicalHouseProperty()));
                bind(sync(patientInsurabilityViewData.mutualityNoInsuranceProperty()));
                bind(sync(patientInsurabilityViewData.showInsurabilityProperty()));
                bind(sync(patientInsurabilityViewData.thirdPayerErrorProperty()));
                bind(sync(patientInsurabilityViewData.thirdPayerProperty()));
                bind(sync(patientInsurabilityViewData.otherInsuranceCompanyProperty()));
                bind(sync(patientInsurabilityViewData.mutualityProperty()));
            }

            @Override
            protected boolean computeValue() {
                if (!patientInsurabilityViewData.isMutualityNoInsurance() && !patientInsurabilityViewData.isMedicalHouse()) {
                    return patientInsurabilityViewData.isShowInsurability() && !patientInsurabilityViewData.isThirdPayerError()
                            && !patientInsurabilityViewData.isThirdPayer() && patientInsurabilityViewData.isOtherInsuranceCompany() && !patientInsurabilityViewData.isMutuality();
                }
                return false;
            }
        });
        // Medical house wins first and hides it. A patient with the no-insurance flag gets this
        // icon even without showInsurability. Otherwise it needs no third payer, no other company
        // and no mutuality.
        notOtherFirmLabel.visibleProperty().bind(new BooleanBinding() {
            {
                bind(sync(patientInsurabilityViewData.medicalHouseProperty()));
                bind(sync(patientInsurabilityViewData.mutualityNoInsuranceProperty()));
                bind(sync(patientInsurabilityViewData.showInsurabilityProperty()));
                bind(sync(patientInsurabilityViewData.thirdPayerErrorProperty()));
                bind(sync(patientInsurabilityViewData.thirdPayerProperty()));
                bind(sync(patientInsurabilityViewData.otherInsuranceCompanyProperty()));
                bind(sync(patientInsurabilityViewData.mutualityProperty()));
            }

            @Override
            protected boolean computeValue() {
                if (patientInsurabilityViewData.isMedicalHouse()) {
                    return false;
                }
                if (patientInsurabilityViewData.isMutualityNoInsurance()) {
                    return true;
                }
                return patientInsurabilityViewData.isShowInsurability() && !patientInsurabilityViewData.isThirdPayerError()
                        && !patientInsurabilityViewData.isThirdPayer() && !patientInsurabilityViewData.isOtherInsuranceCompany() && !patientInsurabilityViewData.isMutuality();
            }
        });

    }

    /**
     * The four consent icon getters share one lazy pattern: each creates a hidden
     * permanent-tooltip label with its own style class and the shared consent tooltip. Only
     * setPatientPrivacyConfiguration makes one of them visible.
     */
    private Label getConsentAndTherlinkIconActive() {
        if (consentAndTherLinkLabel == null) {
            consentAndTherLinkLabel = new PermanentTooltipLabel();
            consentAndTherLinkLabel.getStyleClass().add("consentActive");
            consentAndTherLinkLabel.setVisible(false);
            consentAndTherLinkLabel.setPermanentTooltip(consentAndTherLinkToolTip);
        }
        return consentAndTherLinkLabel;
    }

    private Label getConsentAndTherlinkIconNotActive() {
        if (consentAndTherLinkNotActiveLabel == null) {
            consentAndTherLinkNotActiveLabel = new PermanentTooltipLabel();
            consentAndTherLinkNotActiveLabel.getStyleClass().add("consentNotactive");
            consentAndTherLinkNotActiveLabel.setVisible(false);
            consentAndTherLinkNotActiveLabel.setPermanentTooltip(consentAndTherLinkToolTip);
        }
        return consentAndTherLinkNotActiveLabel;
    }

    private Label getConsentAndTherlinkAndHelenaIconActive() {
        if (consentAndTherLinkAndHelenaLabel == null) {
            consentAndTherLinkAndHelenaLabel = new PermanentTooltipLabel();
            consentAndTherLinkAndHelenaLabel.getStyleClass().add("consentAndHelenaActive");
            consentAndTherLinkAndHelenaLabel.setVisible(false);
            consentAndTherLinkAndHelenaLabel.setPermanentTooltip(consentAndTherLinkToolTip);
        }
        return consentAndTherLinkAndHelenaLabel;
    }

    private Label getConsentAndTherlinkIconNotActiveAndHelenaActive() {
        if (consentAndTherLinkNotActiveAndHelenaActiveLabel == null) {
            consentAndTherLinkNotActiveAndHelenaActiveLabel = new PermanentTooltipLabel();
            consentAndTherLinkNotActiveAndHelenaActiveLabel.getStyleClass().add("consentNotactiveAndHelenaActive");
            consentAndTherLinkNotActiveAndHelenaActiveLabel.setVisible(false);
            consentAndTherLinkNotActiveAndHelenaActiveLabel.setPermanentTooltip(consentAndTherLinkToolTip);
        }
        return consentAndTherLinkNotActiveAndHelenaActiveLabel;
    }

    private FXPeriod getCurrentPeriod() {
        return currentPeriod;
    }

    /**
     * Releases the old address bindings before switching periods, so labels never stay bound to
     * the previous period's address. With no patient, only the period is stored; setModel later
     * builds the address box and binds it from this period.
     */
    @Override
    public void setCurrentPeriod(final FXPeriod period) {
        unbindAddress();
        currentPeriod = period;
        if (patient != null) {
            buildPatientAddressBox();
            bindPatientAddress(patient.getPerson());
        }
    }

    /**
     * Sets the flag that shows the cake image, and swaps the birth-date style between normal and
     * birthday text. Both classes are removed first so exactly one remains.
     */
    @Override
    public void setPatientBirthDay(final boolean patientBirthDay) {
        this.patientBirthDay.set(patientBirthDay);
        patientBirthDateLabel.getStyleClass().removeAll(PATIENT_SUMMARY_SMALLTEXT, "patient-summary-birthday-text");
        if (patientBirthDay) {
            patientBirthDateLabel.getStyleClass().add("patient-summary-birthday-text");
        } else {
            patientBirthDateLabel.getStyleClass().add(PATIENT_SUMMARY_SMALLTEXT);
        }
    }
}

/*
 * Builds the patient record screen as a JavaFX stack: a BorderPane with a tab pane in its centre,
 * and on its right either the parameter panel, a button that shows it, a side panel or a box of
 * trigger buttons. A loading mask sits on top, and a full-screen overlay for the AI Companion is
 * added above that only while it is active. The view manager places sub-views through attachChild
 * by ViewLocation, and detachChild removes them again by object identity. attach must run before
 * use, because it builds the layout through init and installs the width and property listeners
 * that detach later removes. Two shared boolean properties drive the right-hand region:
 * usePopOverStyleForParameterPanel flips with the stage width, and parameterPanelVisible means
 * both "docked panel shown" and "side panel open". Tabs are built lazily, each with a shortcut
 * container and a notification circle kept in maps keyed by the tab.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.enums.EMRShortcuts;
import be.seldetor.emr.client.enums.PatientRecordTabViewEnum;
import be.seldetor.emr.client.enums.SidePanelContentEnum;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.utils.KeyCombinationConstant;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.AiCompanionView;
import be.seldetor.emr.client.view.KeyBoardShortCutHelper;
import be.seldetor.emr.client.view.PatientRecordView;
import be.seldetor.emr.client.view.PatientRecordViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;
import be.seldetor.javafx.controls.NotificationCircle;
import be.seldetor.javafx.controls.PermanentTooltipButton;
import be.seldetor.javafx.controls.PopOver;
import be.seldetor.javafx.controls.ShortCutContainer;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.beans.value.WeakChangeListener;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.Tooltip;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.PopupWindow;
import javafx.stage.Stage;

/**
 * Declared a jakarta.inject singleton, so the injector hands out one shared instance, and every
 * lazily built tab, map entry and listener lives as long as that instance.
 */
@Singleton
public class FXPatientRecordView extends StackPane implements PatientRecordView {

    /**
     * Read once when the class loads; Boolean.getBoolean is true only when the system property
     * holds the text "true", and the value goes to setPickOnBounds in the constructor.
     */
    private static final boolean setPickOnBounds = Boolean.getBoolean("jubulaTesting");
    protected final ViewManager viewManager;
    /**
     * Assigned a LinkedHashSet in the constructor, so listeners are notified in the order they
     * were added, and adding the same listener twice notifies it only once.
     */
    protected final Collection<PatientRecordViewListener> listeners;
    protected final FXKeyboardShortcutHandler shortcutHandler;
    protected final AccessManager accessManager;
    /**
     * The injected root stage, whose width (not this view's) decides between pop-over and docked
     * style for the parameter panel.
     */
    protected final Stage root;
    protected final BorderPane borderPane = new BorderPane();
    /**
     * Holds the parameter panel plus its hide button in docked style; its managed flag is bound to
     * visible, so when hidden it takes no layout space and applyEdgeInsets treats it as not
     * reserving width.
     */
    private final StackPane parameterPanelContainer = new StackPane();
    /**
     * Starts true and is recomputed from the stage width at the end of attach, so the initial
     * value only matters before attach.
     */
    private final BooleanProperty usePopOverStyleForParameterPanel = new SimpleBooleanProperty(true);
    /**
     * In docked style this says whether the panel or its show button is on the right; in side
     * panel mode it is the open/closed flag returned by isSidePanelOpen. The constructor may
     * overwrite the default from the user configuration before any listener is attached.
     */
    private final BooleanProperty parameterPanelVisible = new SimpleBooleanProperty(true);
    /** Horizontal gap between the side panel and the tab area. */
    private static final double SIDE_PANEL_LEFT_MARGIN = FXConstants.PIXELS_10;
    /**
     * False by default; the second trigger button binds its visible and managed flags to it, and
     * several layout branches read it.
     */
    private final BooleanProperty sidePanelMode = new SimpleBooleanProperty(false);
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    /**
     * Example: if scaleEmsToScreen(133) returns 1596, a 1400-pixel-wide stage switches to pop-over
     * style and an 1800-pixel one to docked style. The property only notifies its listener when
     * the boolean actually changes.
     */
    private final ChangeListener<? super Number> widthListener = (obs, oldVal, newVal) -> setUsePopOverStyleForParameterPanel(
            newVal.doubleValue() < FXTools.scaleEmsToScreen(133));

    /**
     * Fires on this view's own width, not the stage's, because the side panel's room is measured
     * inside this view.
     */
    private final ChangeListener<? super Number> sidePanelAvailableWidthListener =
            (obs, oldVal, newVal) -> updateSidePanelAvailableWidth();

    /**
     * Filled only by buildTab; the tab selection listener takes each tab's container from here to
     * swap its icon, so every tab shown in the pane must have been made by buildTab.
     */
    private final Map<Tab, ShortCutContainer> shortCutContainersByTab = new HashMap<>();
    /**
     * Also filled by buildTab; highlightMedicationScheme and setNewGmrPlusAvailable look up the
     * tab's circle here.
     */
    private final Map<Tab, NotificationCircle> notificationCirclesByTab = new HashMap<>();

    /**
     * Every Tab field below stays null until its getter first builds it through buildTab; the
     * getters, not the fields, are what other methods use, except where a field is read directly.
     */
    private Tab dashboard;
    private Tab episode;

    private Tab healthApproach;

    private Tab editPatient;
    private Tab hub;
    private Tab export;
    private Tab importTab;
    private Tab contact;
    private Tab privacy;
    private Tab document;
    private Tab medication;
    private Tab labResults;
    private Tab parameters;
    private Tab risks;
    private Tab social;
    private Tab treatments;
    private Tab vaccinations;
    private Tab planning;
    private Tab insurance;
    private Tab chapterIV;
    private Tab note;
    private Tab pregnancy;
    private Tab reimbursement;
    private Tab prescription;
    private TabPane patientTabPane;
    private Tab agreement;
    private Tab absenceCertificate;
    private Tab aiCompanion;
    /**
     * Created lazily by getLoadingMask and added as the second child of this pane in init, so it
     * paints above the border pane.
     */
    private LoadingMask loadingMask;
    private Button parameterPanelButton;
    private Button hideParameterPanelButton;
    private Button juglansButton;
    private VBox triggerButtonsBox;
    /**
     * Created lazily by getSidePanel; applyEdgeInsets compares the right node against this field
     * by identity to choose the side-panel margin.
     */
    private FXSidePanelView sidePanel;
    /**
     * A child of this pane only while the AI Companion is full screen; isAiCompanionFullScreen
     * tests exactly that membership.
     */
    private final StackPane aiCompanionFullScreenOverlay = new StackPane();
    private PopOver parameterPanelPopOver;
    /**
     * Set by attachChild for PARAMETER_PANEL and cleared by detachChild; the two layout listeners
     * do nothing while it is null.
     */
    private Node parameterPanel;
    /**
     * Null until init wraps the tab pane in it; applyEdgeInsets skips its margin while it is null.
     */
    private StackPane center;

    /**
     * Places the parameter panel for the given style, with newValue true meaning pop-over style.
     * Besides property changes, attachChild calls it directly with oldValue false and the current
     * style, which works because oldValue is never read. A Node can have only one parent, so the
     * pop-over is handed an empty Label whenever the panel goes somewhere else.
     */
    private final ChangeListener<Boolean> popOverStyleForParameterPanelListener = (observable, oldValue, newValue) -> {
        Node parameterPanel = getParameterPanel();
        if (parameterPanel != null) {
            // In side panel mode the panel always lives in the side panel, whatever the style.
            if (getSidePanelMode()) {
                getParameterPanelPopOver().setContentNode(new Label());
                getSidePanel().setContent(SidePanelContentEnum.PARAMETERS, parameterPanel);
                // With pop-over style the side panel collapses to the trigger buttons,
                // unless it is currently showing the AI Companion.
                boolean keepSidePanelOpen = getParameterPanelVisible()
                        && (!newValue || getSidePanel().getSelectedContent() == SidePanelContentEnum.AI_COMPANION);
                borderPane.setRight(keepSidePanelOpen ? getSidePanel() : getTriggerButtonsBox());
            } else {
                // In pop-over style the panel moves into the pop-over, and only the show button
                // takes space on the right.
                if (newValue) {
                    getParameterPanelPopOver().setContentNode(parameterPanel);
                    borderPane.setRight(getParameterPanelButton());
                } else {
                    // In docked style the container is made visible (and therefore managed) and
                    // holds the panel with its hide button; the visible flag then picks the
                    // container or the show button.
                    getParameterPanelPopOver().setContentNode(new Label());
                    parameterPanelContainer.setVisible(true);
                    parameterPanelContainer.getChildren().setAll(parameterPanel, getHideParameterPanelButton());
                    borderPane.setRight(getParameterPanelVisible() ? parameterPanelContainer : getParameterPanelButton());
                }
            }
            // Runs after every change of the right node, because the margins depend on which node
            // is there and whether it is managed.
            applyEdgeInsets();
        }
    };

    /**
     * Ignored in pop-over style, where the right region shows only a button or the trigger box and
     * the pop-over itself handles showing. Otherwise it swaps between the open and closed node for
     * the current mode.
     */
    private final ChangeListener<Boolean> parameterPanelVisibleListener = (observable, oldValue, newValue) -> {
        if (getUsePopOverStyleForParameterPanel()) {
            return;
        }
        if (getSidePanelMode()) {
            borderPane.setRight(newValue ? getSidePanel() : getTriggerButtonsBox());
        } else {
            borderPane.setRight(newValue ? parameterPanelContainer : getParameterPanelButton());
        }
        applyEdgeInsets();
    };

    /**
     * Sets the margins of the right node and the center: the side panel only gets a left gap,
     * other right nodes get a top, right and left gap; the center keeps a right gap only when
     * nothing on the right takes up width.
     */
    private void applyEdgeInsets() {
        Node right = borderPane.getRight();
        boolean isSidePanel = right == sidePanel;
        // A hidden parameter container is unmanaged through its binding, so it counts as taking no
        // width. Example: with nothing on the right, the centre gets the PIXELS_20 right gap; with
        // the side panel there, its right gap is 0.
        boolean rightReservesWidth = right != null && right.isManaged();
        if (right != null) {
            // The side panel's left gap is the same SIDE_PANEL_LEFT_MARGIN that
            // updateSidePanelAvailableWidth subtracts, so the two must stay equal.
            BorderPane.setMargin(right, isSidePanel ? new Insets(0, 0, 0, SIDE_PANEL_LEFT_MARGIN)
                    : new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_20, 0, FXTools.scaleEmsToScreen(1.6)));
        }
        if (center != null) {
            BorderPane.setMargin(center, new Insets(FXConstants.PIXELS_10, rightReservesWidth ? 0 : FXConstants.PIXELS_20, 0, 0));
        }
    }

    /**
     * Installed as a scene-level filter, so it runs in the capturing phase before the tab pane
     * handles the key. Consuming arrow keys while the tab pane has focus keeps them from moving
     * the tab selection; while focus is elsewhere they pass through untouched.
     */
    private final EventHandler<KeyEvent> sceneKeyEventFilter = new EventHandler<>() {
        @Override
        public void handle(final KeyEvent keyEvent) {
            if (keyEvent.getCode().equals(KeyCode.LEFT) || keyEvent.getCode().equals(KeyCode.RIGHT)
                    || keyEvent.getCode().equals(KeyCode.UP) || keyEvent.getCode().equals(KeyCode.DOWN)) {
                if (getPatientTabPane().isFocused()) {
                    keyEvent.consume();
                }
            }
        }
    };

    /**
     * Moves the key filter from the old scene to the new one when this view is re-parented.
     * getPatientTabPane registers it wrapped in a WeakChangeListener, so this field is the strong
     * reference that keeps it alive.
     */
    private final ChangeListener<Scene> scenePropertyChangeListener = new ChangeListener<Scene>() {

        @Override
        public void changed(final ObservableValue<? extends Scene> property, final Scene oldVal, final Scene newVal) {
            if (oldVal != null) {
                oldVal.removeEventFilter(KeyEvent.KEY_PRESSED, sceneKeyEventFilter);
            }
            if (newVal != null) {
                newVal.addEventFilter(KeyEvent.KEY_PRESSED, sceneKeyEventFilter);
            }
        }
    };

    /**
     * Only stores collaborators and sets up state that needs no layout; the tabs and border pane
     * are built later by init during attach.
     */
    @Inject
    public FXPatientRecordView(final ViewManager viewManager,
                               final AccessManager accessManager,
                               final FXKeyboardShortcutHandler shortcutHandler, @Root final Stage root,
                               final Context context) {
        this.viewManager = viewManager;
        this.accessManager = accessManager;
        this.shortcutHandler = shortcutHandler;
        this.root = root;
        setPadding(new Insets(0, 0, 0, FXConstants.PIXELS_10));
        listeners = new LinkedHashSet<>();
        // Ctrl+N is checked against each key press seen by this view, and every registered
        // listener is told through onNewShortCutPressed; the event is not consumed.
        addEventFilter(KeyEvent.KEY_PRESSED, new EventHandler<>() {
            @Override
            public void handle(final KeyEvent keyEvent) {
                for (PatientRecordViewListener listener : listeners) {
                    if (KeyCombinationConstant.N_CONTROL_DOWN_COMBO.match(keyEvent)) {
                        listener.onNewShortCutPressed();
                    }
                }
            }
        });
        setPickOnBounds(setPickOnBounds);

        parameterPanelContainer.setAlignment(Pos.TOP_LEFT);
        // Binding managed to visible makes the hidden container take no layout space, which
        // applyEdgeInsets relies on.
        parameterPanelContainer.managedProperty().bind(parameterPanelContainer.visibleProperty());
        // Hidden at first; only the docked branch of the style listener makes it visible.
        parameterPanelContainer.setVisible(false);
        aiCompanionFullScreenOverlay.getStyleClass().add("ai-companion-fullscreen-overlay");

        // Without a user configuration the visible flag keeps its default true. The listener is
        // not installed yet, so this only sets the value that later layout passes read.
        FXUserConfiguration userConfiguration = context.getUserConfiguration();
        if (userConfiguration != null) {
            setParameterPanelVisible(userConfiguration.getShowParameterPanel());
        }
    }

    /**
     * Puts a sub-view into the holder for its location, building the tab lazily if needed
     * (possibly before the tab pane exists). Anything that is not a Node throws
     * IllegalArgumentException, as does a location without a case. Tab content is replaced, not
     * stacked.
     */
    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        if (!(subView instanceof Node)) {
            throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
        }
        switch (location) {
            case DASHBOARD:
                getDashboard().setContent((Node) subView);
                break;
            case EPISODE:
                getEpisodeTab().setContent((Node) subView);
                break;
            case HEALTH_APPROACH:
                getHealthApproachTab().setContent((Node) subView);
                break;
            case PATIENT_OVERVIEW:
                getEditPatient().setContent((Node) subView);
                break;
            case EXTERNAL_PLATFORMS:
                getHub().setContent((Node) subView);
                break;
            case CONTACT:
                getContactTab().setContent((Node) subView);
                break;
            case PHYSIO_PRESCRIPTION:
                getPrescriptionTab().setContent((Node) subView);
                break;
            case PRIVACY:
                getPrivacyManagement().setContent((Node) subView);
                break;
            case EXPORT_PATIENT_RECORD:
                getExportTab().setContent((Node) subView);
                break;
            case IMPORT_PATIENT_RECORD:
                getImportTab().setContent((Node) subView);
                break;
            case DOCUMENT:
                getDocumentTab().setContent((Node) subView);
                break;
            case MEDICATION:
                getMedicationTab().setContent((Node) subView);
                break;
            case PARAMETERS:
                getParametersTab().setContent((Node) subView);
                break;
            case LAB_RESULTS:
                getLabResultsTab().setContent((Node) subView);
                break;
            case RISK:
                getRisksTab().setContent((Node) subView);
                break;
            case SOCIAL:
                getSocialTab().setContent((Node) subView);
                break;
            case TREATMENT:
                getTreatmentsTab().setContent((Node) subView);
                break;
            case VACCINATIONS:
                getVaccinationsTab().setContent((Node) subView);
                break;
            case PLANNING:
                getPlanningTab().setContent((Node) subView);
                break;
            case INSURANCE:
                getInsuranceTab().setContent((Node) subView);
                break;
            case CHAPTER_IV:
                getChapterIVTab().setContent((Node) subView);
                break;
            case NOTE:
                getNoteTab().setContent((Node) subView);
                break;
            case REIMBURSEMENT:
                getReimbursementTab().setContent((Node) subView);
                break;
            case PREGNANCY:
                getPregnancyTab().setContent((Node) subView);
                break;
            // Storing the panel first matters: the replayed style listener returns early while
            // getParameterPanel is null.
            case PARAMETER_PANEL:
                setParameterPanel((Node) subView);
                // In side panel mode the parameter panel is also placed in the side panel.
                if (getSidePanelMode()) {
                    getSidePanel().setContent(SidePanelContentEnum.PARAMETERS, (Node) subView);
                }
                // Replays the style listener with the current style so the new panel lands in the
                // pop-over, the docked container or the side panel right away, without waiting for
                // a width change.
                popOverStyleForParameterPanelListener.changed(null, false, getUsePopOverStyleForParameterPanel());
                break;
            case AGREEMENT:
                getAgreementTab().setContent((Node) subView);
                break;
            // Which holder is used depends on the mode at attach time; changing the mode later
            // does not move an already attached view.
            case AI_COMPANION_VIEW:
                // In side panel mode the AI Companion lives in the side panel beside the tabs;
                // otherwise it keeps using its own dedicated tab.
                if (getSidePanelMode()) {
                    getSidePanel().setContent(SidePanelContentEnum.AI_COMPANION, (Node) subView);
                } else {
                    getAiCompanionTab().setContent((Node) subView);
                }
                break;
            case ABSENCE_CERTIFICATE:
                getAbsenceCertificateTab().setContent((Node) subView);
                break;
            default:
                throw new IllegalArgumentException("location " + location + " is not supported");
        }
    }

    /**
     * Finds the holder whose content is this exact object (==) and clears it. Holders are checked
     * in a fixed order and only the first match is cleared; an unknown object changes nothing. The
     * getters may build tabs as a side effect.
     */
    @Override
    public void detachChild(final Object subView) {
        if (getDashboard().getContent() == subView) {
            getDashboard().setContent(null);
        } else if (getEpisodeTab().getContent() == subView) {
            getEpisodeTab().setContent(null);
        } else if (getHealthApproachTab().getContent() == subView) {
            getHealthApproachTab().setContent(null);
        } else if (getEditPatient().getContent() == subView) {
            getEditPatient().setContent(null);
        } else if (getHub().getContent() == subView) {
            getHub().setContent(null);
        } else if (getContactTab().getContent() == subView) {
            getContactTab().setContent(null);
        } else if (getPrivacyManagement().getContent() == subView) {
            getPrivacyManagement().setContent(null);
        } else if (getExportTab().getContent() == subView) {
            getExportTab().setContent(null);
        } else if (getImportTab().getContent() == subView) {
            getImportTab().setContent(null);
        } else if (getDocumentTab().getContent() == subView) {
            getDocumentTab().setContent(null);
        } else if (getMedicationTab().getContent() == subView) {
            getMedicationTab().setContent(null);
        } else if (getParametersTab().getContent() == subView) {
            getParametersTab().setContent(null);
        } else if (getLabResultsTab().getContent() == subView) {
            getLabResultsTab().setContent(null);
        } else if (getRisksTab().getContent() == subView) {
            getRisksTab().setContent(null);
        } else if (getSocialTab().getContent() == subView) {
            getSocialTab().setContent(null);
        } else if (getTreatmentsTab().getContent() == subView) {
            getTreatmentsTab().setContent(null);
        } else if (getVaccinationsTab().getContent() == subView) {
            getVaccinationsTab().setContent(null);
        } else if (getPlanningTab().getContent() == subView) {
            getPlanningTab().setContent(null);
        } else if (getInsuranceTab().getContent() == subView) {
            getInsuranceTab().setContent(null);
        } else if (getChapterIVTab().getContent() == subView) {
            getChapterIVTab().setContent(null);
        } else if (getNoteTab().getContent() == subView) {
            getNoteTab().setContent(null);
        } else if (getReimbursementTab().getContent() == subView) {
            getReimbursementTab().setContent(null);
        } else if (getPregnancyTab().getContent() == subView) {
            getPregnancyTab().setContent(null);
        } else if (getPrescriptionTab().getContent() == subView) {
            getPrescriptionTab().setContent(null);
        } else if (getParameterPanel() == subView) {
            setParameterPanel(null);
            if (getSidePanelMode()) {
                getSidePanel().setContent(SidePanelContentEnum.PARAMETERS, null);
            } else {
                borderPane.setRight(null);
                applyEdgeInsets();
                getParameterPanelPopOver().setContentNode(new Label());
            }
        } else if (getAgreementTab().getContent() == subView) {
            getAgreementTab().setContent(null);
        } else if (getSidePanel().getContent(SidePanelContentEnum.AI_COMPANION) == subView) {
            getSidePanel().setContent(SidePanelContentEnum.AI_COMPANION, null);
        } else if (getAiCompanionTab().getContent() == subView) {
            getAiCompanionTab().setContent(null);
        } else if (getAbsenceCertificateTab().getContent() == subView) {
            getAbsenceCertificateTab().setContent(null);
        }
    }

    /**
     * Acts only when the node is the one in the side panel's AI Companion slot; any other node, or
     * a non-Node, is ignored.
     */
    @Override
    public void setChildFullScreen(final Object subView, final boolean fullScreen) {
        if (!(subView instanceof Node node)) {
            return;
        }
        if (getSidePanel().getContent(SidePanelContentEnum.AI_COMPANION) == node) {
            if (fullScreen) {
                enterAiCompanionFullScreen(node);
            } else {
                exitAiCompanionFullScreen();
            }
        }
    }

    /**
     * Leaves full screen first so the node is back in the side panel before closeSidePanel swaps
     * the right region and notifies listeners.
     */
    @Override
    public void closeChild(final Object subView) {
        if (!(subView instanceof Node node)) {
            return;
        }
        if (getSidePanel().getContent(SidePanelContentEnum.AI_COMPANION) == node) {
            exitAiCompanionFullScreen();
            closeSidePanel();
        }
    }

    /**
     * The order matters: init must build the layout before the view manager attaches this view,
     * and the style listener must be registered before the width listener is replayed so the
     * resulting style change lays out the parameter panel.
     */
    @Override
    public void attach() {
        init();
        viewManager.attach(this, ViewLocation.PATIENT);
        viewManager.registerLocations(this,
                ViewLocation.DASHBOARD,
                ViewLocation.EPISODE,
                ViewLocation.CARE_PATH,
                ViewLocation.HEALTH_APPROACH,
                ViewLocation.PATIENT_OVERVIEW,
                ViewLocation.EXTERNAL_PLATFORMS,
                ViewLocation.CONTACT,
                ViewLocation.PHYSIO_PRESCRIPTION,
                ViewLocation.AGREEMENT,
                ViewLocation.PRIVACY,
                ViewLocation.EXPORT_PATIENT_RECORD,
                ViewLocation.IMPORT_PATIENT_RECORD,
                ViewLocation.FAMILY_HISTORY,
                ViewLocation.DOCUMENT,
                ViewLocation.ATTESTATIONS,
                ViewLocation.MEDICATION,
                ViewLocation.PARAMETERS,
                ViewLocation.LAB_RESULTS,
                ViewLocation.RISK,
                ViewLocation.SOCIAL,
                ViewLocation.TREATMENT,
                ViewLocation.VACCINATIONS,
                ViewLocation.PLANNING,
                ViewLocation.NOTE,
                ViewLocation.REIMBURSEMENT,
                ViewLocation.CHAPTER_IV,
                ViewLocation.PREGNANCY,
                ViewLocation.PARAMETER_PANEL,
                ViewLocation.AI_COMPANION_VIEW,
                ViewLocation.ABSENCE_CERTIFICATE);

        // The stage width, not this view's, drives the pop-over style through widthListener.
        root.widthProperty().addListener(widthListener);
        // Keep the side panel's available width in sync with this view's width.
        widthProperty().addListener(sidePanelAvailableWidthListener);
        // From here on, style and visibility changes rearrange the right region; before attach
        // they only store values.
        usePopOverStyleForParameterPanelProperty().addListener(popOverStyleForParameterPanelListener);
        parameterPanelVisibleProperty().addListener(parameterPanelVisibleListener);

        // Replays the listener with the current stage width so the style fits the window at once.
        // Since the style starts true, a wide stage flips it to false, and the style listener
        // docks the panel if one is attached.
        widthListener.changed(root.widthProperty(), root.getWidth(), root.getWidth());
    }

    /**
     * Removes the listeners in reverse order of attach and unregisters from the view manager. The
     * layout stays built, and init will not rebuild it on a later attach because this pane then
     * has children.
     */
    @Override
    public void detach() {
        parameterPanelVisibleProperty().removeListener(parameterPanelVisibleListener);
        usePopOverStyleForParameterPanelProperty().removeListener(popOverStyleForParameterPanelListener);
        root.widthProperty().removeListener(widthListener);
        widthProperty().removeListener(sidePanelAvailableWidthListener);
        viewManager.unregisterLocations(this);
        viewManager.detach(this, ViewLocation.PATIENT);
    }

    @Override
    public void done() {
        // Only hides the mask; it is reused for the next showLoadingMask.
        getLoadingMask().hideMask();
    }

    /**
     * A null value clears the selection and leaves full screen as it is. Otherwise full screen is
     * left first, because the border pane holding the tabs is hidden while the overlay is shown. A
     * tab removed earlier is appended at the end of the pane before it is selected.
     */
    @Override
    public void selectTab(final PatientRecordTabViewEnum tabEnum) {
        if (tabEnum == null) {
            patientTabPane.getSelectionModel().select(null);
        } else {
            exitAiCompanionFullScreen();
            Tab tab = getTab(tabEnum);
            TabPane patientTabPane = getPatientTabPane();
            if (!patientTabPane.getTabs().contains(tab)) {
                patientTabPane.getTabs().add(tab);
            }
            patientTabPane.getSelectionModel().select(tab);
        }
    }

    /**
     * Appends the tab at the end when missing, so a tab that was disabled and enabled again no
     * longer sits in its original position; if it is already present, nothing changes.
     */
    @Override
    public void enableTab(final PatientRecordTabViewEnum tabEnum) {
        Tab tab = getTab(tabEnum);
        TabPane patientTabPane = getPatientTabPane();
        if (!patientTabPane.getTabs().contains(tab)) {
            patientTabPane.getTabs().add(tab);
        }
    }

    /**
     * Removing an absent tab is a no-op; removing the selected one lets the tab pane choose
     * another selection, which fires the tab selection listener.
     */
    @Override
    public void disableTab(final PatientRecordTabViewEnum tabEnum) {
        Tab tab = getTab(tabEnum);
        TabPane patientTabPane = getPatientTabPane();
        patientTabPane.getTabs().remove(tab);
    }

    /**
     * Each call asks the view manager to hide a tab when the user lacks READ access on the tab's
     * module domain.
     */
    @Override
    public void applyAccessAttributes() {
        viewManager.applyAccessAttributes(getEpisodeTab(),
                new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE).crudTypes(CRUDType.READ)
                        .build(), ViewAccessAction.HIDE);

        viewManager.applyAccessAttributes(getHealthApproachTab(),
                new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE).crudTypes(CRUDType.READ)
                        .build(), ViewAccessAction.HIDE);

        viewManager.applyAccessAttributes(getContactTab(),
                new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_CONTACT).crudTypes(CRUDType.READ)
                        .build(), ViewAccessAction.HIDE);

        viewManager.applyAccessAttributes(getDocumentTab(),
                new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_COMMUNICATION)
                        .crudTypes(CRUDType.READ).build(), ViewAccessAction.HIDE);

        viewManager.applyAccessAttributes(getParametersTab(),
                new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_PARAMETER).crudTypes(CRUDType.READ)
                        .build(), ViewAccessAction.HIDE);

        viewManager.applyAccessAttributes(getLabResultsTab(),
                new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_COMMUNICATION)
                        .crudTypes(CRUDType.READ).build(), ViewAccessAction.HIDE);

        viewManager.applyAccessAttributes(getMedicationTab(),
                new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_MEDICATION).crudTypes(CRUDType.READ)
                        .build(), ViewAccessAction.HIDE);

        viewManager.applyAccessAttributes(getChapterIVTab(),
                new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_CHAPTER_IV).crudTypes(CRUDType.READ)
                        .build(), ViewAccessAction.HIDE);

        viewManager.applyAccessAttributes(getTreatmentsTab(),
                new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_TREATMENTS).crudTypes(CRUDType.READ)
                        .build(), ViewAccessAction.HIDE);

        viewManager.applyAccessAttributes(getVaccinationsTab(),
                new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_VACCINATION)
                        .crudTypes(CRUDType.READ).build(), ViewAccessAction.HIDE);

        viewManager.applyAccessAttributes(getPlanningTab(),
                new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_PLANNING).crudTypes(CRUDType.READ)
                        .build(), ViewAccessAction.HIDE);

        viewManager.applyAccessAttributes(getNoteTab(),
                new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_NOTE).crudTypes(CRUDType.READ)
                        .build(), ViewAccessAction.HIDE);

        viewManager.applyAccessAttributes(getPregnancyTab(),
                new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_PREGNANCY).crudTypes(CRUDType.READ)
                        .build(), ViewAccessAction.HIDE);

        viewManager.applyAccessAttributes(getPrescriptionTab(),
                new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_PHYSIO_PRESCRIPTION)
                        .crudTypes(CRUDType.READ).build(), ViewAccessAction.HIDE);

        viewManager.applyAccessAttributes(getAgreementTab(),
                new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_AGREEMENT).crudTypes(CRUDType.READ)
                        .build(), ViewAccessAction.HIDE);

        TabPane patientTabPane = getPatientTabPane();
        // The risks tab is removed only when all three READ checks fail; READ access on any one of
        // the three domains keeps it.
        if (!accessManager.hasAccess(
                new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_CONTRA_INDICATION).crudTypes(
                        CRUDType.READ).build()) &&
                !accessManager.hasAccess(
                        new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_RISK_INFORMATION)
                                .crudTypes(CRUDType.READ).build()) &&
                !accessManager.hasAccess(
                        new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_FAMILY_HISTORY).crudTypes(
                                CRUDType.READ).build())) {
            patientTabPane.getTabs().remove(getRisksTab());
        }

        // Same rule for the social tab: READ access on any one of the three domains keeps it.
        if (!accessManager.hasAccess(new AccessAttributesBuilder()
                .moduleDomain(ModuleDomainEnum.MEDICAL_CONTACT_PERSON)
                .crudTypes(CRUDType.READ)
                .build()) &&
                !accessManager.hasAccess(new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_CONSENT)
                        .crudTypes(CRUDType.READ).build()) &&
                !accessManager.hasAccess(new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_PERIODS)
                        .crudTypes(CRUDType.READ).build())) {
            patientTabPane.getTabs().remove(getSocialTab());
        }

    }

    @Override
    public void addListener(final PatientRecordViewListener listener) {
        // The set ignores a listener that is already registered.
        listeners.add(listener);
    }

    @Override
    public void removeListener(final PatientRecordViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void showLoadingMask() {
        getLoadingMask().showMask();
    }

    @Override
    public void highlightMedicationScheme(final boolean highlighted) {
        // Reads the medication field directly, so the medication tab must already exist
        // (getPatientTabPane builds it); "!" sets the warning mark and null clears it.
        if (highlighted) {
            notificationCirclesByTab.get(medication).setWarning("!");
        } else {
            notificationCirclesByTab.get(medication).setWarning(null);
        }
    }

    @Override
    public void setNewGmrPlusAvailable(final boolean available) {
        // Shows "1" on the health approach tab's circle when available, and null clears it.
        notificationCirclesByTab.get(getHealthApproachTab()).setText(available ? "1" : null);
    }

    @Override
    public KeyBoardShortCutHelper getKeyBoardShortCutHelper() {
        // Always returns null.
        return null;
    }

    @Override
    public void onPatientEditCancel() {
        // The tab can come back later through selectTab or enableTab.
        getPatientTabPane().getTabs().remove(getEditPatient());
    }

    /**
     * Also the value isSidePanelOpen reports in side panel mode.
     */
    public boolean getParameterPanelVisible() {
        return parameterPanelVisible.get();
    }

    public void setParameterPanelVisible(final boolean parameterPanelVisible) {
        this.parameterPanelVisible.set(parameterPanelVisible);
    }

    public BooleanProperty parameterPanelVisibleProperty() {
        return parameterPanelVisible;
    }

    protected void init() {
        // An empty child list means the layout was never built, which makes init safe to call on
        // every attach.
        if (getChildren().isEmpty()) {
            // Building the tab pane here also builds all of its initial tabs and their shortcut
            // containers.
            center = new StackPane(getPatientTabPane());
            center.getStyleClass().add("patient-record-view");
            borderPane.setCenter(center);
            applyEdgeInsets();
            // The mask gets the same top and right gaps as the centre so it covers the tab area
            // and not the padding.
            StackPane.setMargin(getLoadingMask(),
                    new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_20, 0, 0));
            // Adding the border pane first and the mask second makes the mask paint above it; the
            // full-screen overlay is later appended after both.
            getChildren().addAll(borderPane, getLoadingMask());
        }
    }

    protected LoadingMask getLoadingMask() {
        // Created on first use, so showLoadingMask and done may run before init.
        if (loadingMask == null) {
            loadingMask = new LoadingMask();
        }
        return loadingMask;
    }

    protected Tab getDashboard() {
        if (dashboard == null) {
            dashboard = buildTab(PatientRecordTabViewEnum.DASHBOARD);
        }
        return dashboard;
    }

    protected Tab getEpisodeTab() {
        if (episode == null) {
            episode = buildTab(PatientRecordTabViewEnum.EPISODE);
        }
        return episode;
    }

    protected Tab getContactTab() {
        if (contact == null) {
            contact = buildTab(PatientRecordTabViewEnum.CONTACT);
        }
        return contact;
    }

    protected Tab getEditPatient() {
        if (editPatient == null) {
            editPatient = buildTab(PatientRecordTabViewEnum.PATIENT_DETAIL);
        }
        return editPatient;
    }

    protected Tab getHub() {
        if (hub == null) {
            hub = buildTab(PatientRecordTabViewEnum.HUB);
        }
        return hub;
    }

    protected Tab getPrivacyManagement() {
        if (privacy == null) {
            privacy = buildTab(PatientRecordTabViewEnum.PRIVACY);
        }
        return privacy;
    }

    /**
     * Built once. Only seventeen tabs are added at first; patient detail, hub, privacy, export,
     * import, insurance, Chapter IV, reimbursement, pregnancy and AI Companion appear only when
     * selectTab or enableTab adds them. The field is assigned at the end, after all setup has
     * finished.
     */
    protected TabPane getPatientTabPane() {
        if (patientTabPane == null) {
            TabPane patientTabPane = new TabPane();
            patientTabPane.setFocusTraversable(false);
            patientTabPane.getTabs()
                    .addAll(
                            getDashboard(),
                            getEpisodeTab(),
                            getHealthApproachTab(),
                            getContactTab(),
                            getPrescriptionTab(),
                            getAgreementTab(),
                            getDocumentTab(),
                            getParametersTab(),
                            getLabResultsTab(),
                            getMedicationTab(),
                            getTreatmentsTab(),
                            getVaccinationsTab(),
                            getRisksTab(),
                            getSocialTab(),
                            getPlanningTab(),
                            getNoteTab(),
                            getAbsenceCertificateTab()
                    );

            // Shifts the tab pane up by a scaled amount.
            patientTabPane.setTranslateY(FXTools.scaleEmsToScreen(-0.4166666666666667));

            // The scene property holds only a weak reference; the scenePropertyChangeListener
            // field keeps the listener reachable as long as this view exists.
            sceneProperty().addListener(new WeakChangeListener<Scene>(
                    scenePropertyChangeListener));
            // The scene listener fires only on later changes, so a scene that is already set gets
            // the filter here.
            Scene currentScene = getScene();
            if (currentScene != null) {
                currentScene.addEventFilter(KeyEvent.KEY_PRESSED, sceneKeyEventFilter);
            }

            // Tab ids are enum names set by buildTab, so valueOf turns a tab back into its enum.
            // The icon is always the first child of the tab's shortcut container: it is replaced
            // with the selected icon on the new tab and with the normal icon on the old one, then
            // every listener gets onTabSelected.
            ChangeListener<Tab> tabChangeListener = new ChangeListener<Tab>() {
                @Override
                public void changed(final ObservableValue<? extends Tab> property, final Tab oldVal,
                                    final Tab newVal) {
                    PatientRecordTabViewEnum tabEnumNew = newVal == null ? null
                            : PatientRecordTabViewEnum.valueOf(newVal.getId());

                    if (newVal != null) {
                        ShortCutContainer shortCutContainerGraphic = shortCutContainersByTab.get(newVal);
                        shortCutContainerGraphic.getChildren().remove(shortCutContainerGraphic.getChildren().get(0));
                        shortCutContainerGraphic.getChildren().add(0, FXTools.getIconLabelLg(tabEnumNew.getSelectedIconPath()));
                    }

                    if (oldVal != null) {
                        PatientRecordTabViewEnum tabEnumOld = PatientRecordTabViewEnum.valueOf(oldVal.getId());
                        ShortCutContainer shortCutContainerGraphicOld = shortCutContainersByTab.get(oldVal);
                        shortCutContainerGraphicOld.getChildren().remove(shortCutContainerGraphicOld.getChildren().get(0));
                        shortCutContainerGraphicOld.getChildren().add(0, FXTools.getIconLabelLg(tabEnumOld.getIconPath()));
                    }

                    if (tabEnumNew != null) {
                        for (PatientRecordViewListener l : listeners) {
                            l.onTabSelected(tabEnumNew);
                        }
                    }
                }
            };

            patientTabPane.getSelectionModel().selectedItemProperty().addListener(tabChangeListener);

            // The tab pane already selected its first tab, the dashboard, while the tabs were
            // added and before the listener existed, so its selected icon is set here by hand.
            PatientRecordTabViewEnum tabEnumOld = PatientRecordTabViewEnum.valueOf(getDashboard().getId());
            ShortCutContainer shortCutContainerGraphicOld = shortCutContainersByTab.get(getDashboard());
            shortCutContainerGraphicOld.getChildren().remove(shortCutContainerGraphicOld.getChildren().get(0));
            shortCutContainerGraphicOld.getChildren().add(0, FXTools.getIconLabelLg(tabEnumOld.getSelectedIconPath()));

            // From here getPatientTabPane returns this same pane on every call.
            this.patientTabPane = patientTabPane;
        }
        return this.patientTabPane;
    }

    protected Tab getExportTab() {
        if (export == null) {
            export = buildTab(PatientRecordTabViewEnum.EXPORT);
        }
        return export;
    }

    protected Tab getImportTab() {
        if (importTab == null) {
            importTab = buildTab(PatientRecordTabViewEnum.IMPORT);
        }
        return importTab;
    }

    protected Tab getDocumentTab() {
        if (document == null) {
            document = buildTab(PatientRecordTabViewEnum.DOCUMENT);
        }
        return document;
    }

    protected Tab getMedicationTab() {
        if (medication == null) {
            medication = buildTab(PatientRecordTabViewEnum.MEDICATION);
        }
        return medication;
    }

    protected Tab getParametersTab() {
        if (parameters == null) {
            parameters = buildTab(PatientRecordTabViewEnum.PARAMETERS);
        }
        return parameters;
    }

    protected Tab getRisksTab() {
        if (risks == null) {
            risks = buildTab(PatientRecordTabViewEnum.RISK);
        }
        return risks;
    }

    protected Tab getTreatmentsTab() {
        if (treatments == null) {
            treatments = buildTab(PatientRecordTabViewEnum.TREATMENT);
        }
        return treatments;
    }

    protected Tab getVaccinationsTab() {
        if (vaccinations == null) {
            vaccinations = buildTab(PatientRecordTabViewEnum.VACCINATIONS);
        }
        return vaccinations;
    }

    protected Tab getLabResultsTab() {
        if (labResults == null) {
            labResults = buildTab(PatientRecordTabViewEnum.LAB_RESULTS);
        }
        return labResults;
    }

    protected Tab getHealthApproachTab() {
        if (healthApproach == null) {
            healthApproach = buildTab(PatientRecordTabViewEnum.HEALTH_APPROACH);
        }
        return healthApproach;
    }

    protected Tab getSocialTab() {
        if (social == null) {
            social = buildTab(PatientRecordTabViewEnum.SOCIAL);
        }
        return social;
    }

    protected Tab getPlanningTab() {
        if (planning == null) {
            planning = buildTab(PatientRecordTabViewEnum.PLANNING);
        }
        return planning;
    }

    protected Tab getInsuranceTab() {
        if (insurance == null) {
            insurance = buildTab(PatientRecordTabViewEnum.INSURANCE);
        }
        return insurance;
    }

    protected Tab getChapterIVTab() {
        if (chapterIV == null) {
            chapterIV = buildTab(PatientRecordTabViewEnum.CHAPTER_IV);
        }
        return chapterIV;
    }

    protected Tab getNoteTab() {
        if (note == null) {
            note = buildTab(PatientRecordTabViewEnum.NOTE);
        }
        return note;
    }

    protected Tab getReimbursementTab() {
        if (reimbursement == null) {
            reimbursement = buildTab(PatientRecordTabViewEnum.REIMBURSEMENT);
        }
        return reimbursement;
    }

    protected Tab getPrescriptionTab() {
        if (prescription == null) {
            prescription = buildTab(PatientRecordTabViewEnum.PRESCRIPTION);
        }
        return prescription;
    }

    protected Tab getPregnancyTab() {
        if (pregnancy == null) {
            pregnancy = buildTab(PatientRecordTabViewEnum.PREGNANCY);
        }
        return pregnancy;
    }

    protected Tab getAgreementTab() {
        if (agreement == null) {
            agreement = buildTab(PatientRecordTabViewEnum.AGREEMENT);
        }
        return agreement;
    }

    protected Tab getAiCompanionTab() {
        if (aiCompanion == null) {
            aiCompanion = buildTab(PatientRecordTabViewEnum.AI_COMPANION);
        }
        return aiCompanion;
    }

    protected Tab getAbsenceCertificateTab() {
        if (absenceCertificate == null) {
            absenceCertificate = buildTab(PatientRecordTabViewEnum.ABSENCE_CERTIFICATE);
        }
        return absenceCertificate;
    }

    /**
     * Clicking sets the visible flag to false; in docked style the visibility listener then puts
     * the show button on the right instead of the container.
     */
    protected Button getHideParameterPanelButton() {
        if (hideParameterPanelButton == null) {
            Button button = new TransparentButton();
            button.getStyleClass().add("hide-parameter-panel-button");
            button.setTooltip(new Tooltip(I18NUtility.getMessage("parameters.panel.hide")));
            button.setOnAction(event -> setParameterPanelVisible(false));
            button.setFocusTraversable(false);
            hideParameterPanelButton = button;
        }
        return hideParameterPanelButton;
    }

    /**
     * The click does one of three things, checked in this order: toggle the pop-over in pop-over
     * style, reopen the side panel in side panel mode, or set the docked panel visible. The
     * pop-over check wins even in side panel mode.
     */
    protected Button getParameterPanelButton() {
        if (parameterPanelButton == null) {
            PermanentTooltipButton button = new PermanentTooltipButton();
            button.getStyleClass().addAll("emr-button", "parameter-panel-button");
            Tooltip tooltip = new Tooltip(I18NUtility.getMessage("parameters.panel.show"));
            tooltip.setAnchorLocation(PopupWindow.AnchorLocation.WINDOW_TOP_LEFT);
            button.setPermanentTooltip(tooltip);
            button.setShowTooltipBelowMouse(true);

            button.setOnMouseClicked(event -> {
                if (getUsePopOverStyleForParameterPanel()) {
                    PopOver popOver = getParameterPanelPopOver();
                    if (popOver.isShowing()) {
                        popOver.hide();
                    } else {
                        // The panel is put back into the pop-over on every show, because the
                        // docked container or the side panel may have taken it since the pop-over
                        // last held it.
                        popOver.setContentNode(getParameterPanel());
                        popOver.show(button);
                        // Focus goes to the panel so keyboard input reaches it straight after the
                        // pop-over opens.
                        getParameterPanel().requestFocus();
                    }
                } else if (getSidePanelMode()) {
                    // Reopen the side panel on the parameters panel; openSidePanel also
                    // notifies the listeners of the selected content.
                    openSidePanel(SidePanelContentEnum.PARAMETERS);
                } else {
                    setParameterPanelVisible(true);
                }
            });
            button.setFocusTraversable(false);
            // Keeps the button vertically centred when it is the right node of the border pane.
            BorderPane.setAlignment(button, Pos.CENTER);
            parameterPanelButton = button;
        }
        return parameterPanelButton;
    }

    protected PopOver getParameterPanelPopOver() {
        // Built once and reused; only its content node changes between shows.
        if (parameterPanelPopOver == null) {
            PopOver popOver = new PopOver();
            popOver.setBackgroundColor("light");
            popOver.setArrowLocation(PopOver.ArrowLocation.RIGHT_CENTER);
            parameterPanelPopOver = popOver;
        }
        return parameterPanelPopOver;
    }

    /**
     * Used as the language source for the localised tooltip of the AI Companion trigger button.
     */
    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    @Override
    public void setRecordLanguage(final Language language) {
        // The tooltip text follows this property, so changing the record language re-localises the
        // tooltip.
        recordLanguageProperty.set(language);
    }

    protected Button getJuglansButton() {
        if (juglansButton == null) {
            PermanentTooltipButton button = new PermanentTooltipButton();
            button.getStyleClass().add("ui-icon-ai-companion-trigger-small");
            // The decorator ties the tooltip text to its message key and the record language
            // property instead of a fixed string.
            Tooltip tooltip = I18NControlDecorator.I18N(new Tooltip(),
                    "ai.companion.button.tooltip",
                    recordLanguageProperty());
            tooltip.setAnchorLocation(PopupWindow.AnchorLocation.WINDOW_TOP_LEFT);
            button.setPermanentTooltip(tooltip);
            button.setShowTooltipBelowMouse(true);
            button.setOnMouseClicked(event -> openSidePanel(SidePanelContentEnum.AI_COMPANION));
            button.setFocusTraversable(false);
            // Bound to sidePanelMode for both visible and managed, so outside side panel mode the
            // button is hidden and takes no room in the trigger box.
            button.visibleProperty().bind(sidePanelMode);
            button.managedProperty().bind(sidePanelMode);
            juglansButton = button;
        }
        return juglansButton;
    }

    protected VBox getTriggerButtonsBox() {
        if (triggerButtonsBox == null) {
            // Holds the same parameter panel button instance that the border pane shows directly
            // outside side panel mode.
            VBox box = new VBox(getParameterPanelButton(), getJuglansButton());
            box.getStyleClass().add("side-panel-trigger-box");
            box.setAlignment(Pos.CENTER);
            // Limit the box to its preferred height (Double.NEGATIVE_INFINITY is Region.USE_PREF_SIZE).
            box.setMaxHeight(Double.NEGATIVE_INFINITY);
            BorderPane.setAlignment(box, Pos.CENTER);
            triggerButtonsBox = box;
        }
        return triggerButtonsBox;
    }

    protected FXSidePanelView getSidePanel() {
        // Built once. Closing calls closeSidePanel, and selecting content or resizing is forwarded
        // to every listener. The available width is set at once, because the width listener only
        // fires on later changes.
        if (sidePanel == null) {
            FXSidePanelView panel = new FXSidePanelView();
            panel.setOnClose(this::closeSidePanel);
            panel.setOnSelect(content -> listeners.forEach(l -> l.onSidePanelContentSelected(content)));
            // Forward the user's resize to the listeners.
            panel.setOnResize(widthEms -> listeners.forEach(l -> l.onSidePanelResized(widthEms)));
            sidePanel = panel;
            updateSidePanelAvailableWidth();
        }
        return sidePanel;
    }

    private void updateSidePanelAvailableWidth() {
        // Before the side panel exists there is nothing to update; getSidePanel sets the width
        // when it builds the panel.
        if (sidePanel != null) {
            // This view's width minus 100 ems kept for the tab area, the left padding and the
            // side panel's left margin.
            sidePanel.setAvailableWidth(getWidth() - FXTools.scaleEmsToScreen(100)
                    - getPadding().getLeft() - SIDE_PANEL_LEFT_MARGIN);
        }
    }

    private void enterAiCompanionFullScreen(final Node node) {
        // Works only in side panel mode and only once; a second call while the overlay is shown
        // does nothing.
        if (!getSidePanelMode() || isAiCompanionFullScreen()) {
            return;
        }
        // The node is taken out of the side panel first, because a Node can have only one parent
        // before it goes into the overlay.
        getSidePanel().extractContent(SidePanelContentEnum.AI_COMPANION);
        aiCompanionFullScreenOverlay.getChildren().setAll(node);
        // Added after borderPane + loading mask: rendered above them (StackPane paints later
        // children on top).
        getChildren().add(aiCompanionFullScreenOverlay);
        // Hide the tab layout while the overlay is shown.
        borderPane.setVisible(false);
    }

    @Override
    public void exitAiCompanionFullScreen() {
        // Safe to call at any time; selectTab and closeChild call it without checking the state.
        if (!isAiCompanionFullScreen()) {
            return;
        }
        // The overlay holds at most the one node put there by enterAiCompanionFullScreen; an empty
        // overlay leaves nothing to restore.
        Node node = aiCompanionFullScreenOverlay.getChildren().isEmpty() ? null
                : aiCompanionFullScreenOverlay.getChildren().get(0);
        getChildren().remove(aiCompanionFullScreenOverlay);
        aiCompanionFullScreenOverlay.getChildren().clear();
        borderPane.setVisible(true);
        if (node != null) {
            getSidePanel().restoreContent(SidePanelContentEnum.AI_COMPANION, node);
            // Back in the side panel: let the view leave its full-screen display mode too.
            if (node instanceof AiCompanionView aiCompanionView) {
                aiCompanionView.syncDisplayMode(false);
            }
        }
    }

    @Override
    public boolean isAiCompanionFullScreen() {
        // The state comes from whether the overlay is a child of this pane; there is no separate
        // flag to keep in sync.
        return getChildren().contains(aiCompanionFullScreenOverlay);
    }

    protected boolean getSidePanelMode() {
        return sidePanelMode.get();
    }

    @Override
    public void setSidePanelMode(final boolean sidePanelMode) {
        // Only stores the flag and updates the bindings of the second trigger button. The right
        // region follows the new mode the next time the style or visibility listener, attachChild,
        // or the side-panel open or close methods run.
        this.sidePanelMode.set(sidePanelMode);
    }

    @Override
    public void openSidePanel(final SidePanelContentEnum content) {
        // The right node is set before the visible flag. If the flag changes and pop-over style is
        // off, the visibility listener then sets the right node again for the current mode.
        getSidePanel().selectContent(content);
        borderPane.setRight(getSidePanel());
        applyEdgeInsets();
        // Mark the side panel as open; isSidePanelOpen reads this flag.
        parameterPanelVisible.set(true);
        listeners.forEach(l -> l.onSidePanelContentSelected(content));
    }

    @Override
    public void closeSidePanel() {
        // Clearing the flag first makes isSidePanelOpen report closed before listeners are told
        // through onSidePanelClosed.
        parameterPanelVisible.set(false);
        borderPane.setRight(getTriggerButtonsBox());
        applyEdgeInsets();
        listeners.forEach(l -> l.onSidePanelClosed());
    }

    @Override
    public boolean isSidePanelOpen() {
        return getParameterPanelVisible();
    }

    @Override
    public void selectSidePanelContent(final SidePanelContentEnum content) {
        // Only changes the selected content; it does not open the panel, change the right region
        // or notify listeners.
        getSidePanel().selectContent(content);
    }

    @Override
    public void setSidePanelWidth(final double widthEms) {
        // The width is given in ems, the same unit the resize callback reports to listeners.
        getSidePanel().setUserWidth(widthEms);
    }

    protected boolean getUsePopOverStyleForParameterPanel() {
        // Read by both layout listeners and the parameter button's click handler; it reflects the
        // last stage-width test.
        return usePopOverStyleForParameterPanel.get();
    }

    protected void setUsePopOverStyleForParameterPanel(final boolean usePopOverStyleForParameterPanel) {
        this.usePopOverStyleForParameterPanel.set(usePopOverStyleForParameterPanel);
    }

    protected BooleanProperty usePopOverStyleForParameterPanelProperty() {
        return usePopOverStyleForParameterPanel;
    }

    protected Node getParameterPanel() {
        return parameterPanel;
    }

    protected void setParameterPanel(final Node parameterPanel) {
        this.parameterPanel = parameterPanel;
    }

    /**
     * Maps a tab enum to its lazily built tab, building it if needed; an enum without a case
     * throws IllegalArgumentException.
     */
    private Tab getTab(final PatientRecordTabViewEnum tabEnum) {
        Tab tab;
        switch (tabEnum) {
            case PATIENT_DETAIL:
                tab = getEditPatient();
                break;
            case HUB:
                tab = getHub();
                break;
            case DASHBOARD:
                tab = getDashboard();
                break;
            case EPISODE:
                tab = getEpisodeTab();
                break;
            case HEALTH_APPROACH:
                tab = getHealthApproachTab();
                break;
            case CONTACT:
                tab = getContactTab();
                break;
            case PRIVACY:
                tab = getPrivacyManagement();
                break;
            case EXPORT:
                tab = getExportTab();
                break;
            case IMPORT:
                tab = getImportTab();
                break;
            case DOCUMENT:
                tab = getDocumentTab();
                break;
            case MEDICATION:
                tab = getMedicationTab();
                break;
            case PARAMETERS:
                tab = getParametersTab();
                break;
            case LAB_RESULTS:
                tab = getLabResultsTab();
                break;
            case RISK:
                tab = getRisksTab();
                break;
            case SOCIAL:
                tab = getSocialTab();
                break;
            case TREATMENT:
                tab = getTreatmentsTab();
                break;
            case VACCINATIONS:
                tab = getVaccinationsTab();
                break;
            case PLANNING:
                tab = getPlanningTab();
                break;
            case INSURANCE:
                tab = getInsuranceTab();
                break;
            case CHAPTER_IV:
                tab = getChapterIVTab();
                break;
            case NOTE:
                tab = getNoteTab();
                break;
            case REIMBURSEMENT:
                tab = getReimbursementTab();
                break;
            case PREGNANCY:
                tab = getPregnancyTab();
                break;
            case PRESCRIPTION:
                tab = getPrescriptionTab();
                break;
            case AGREEMENT:
                tab = getAgreementTab();
                break;
            case AI_COMPANION:
                tab = getAiCompanionTab();
                break;
            case ABSENCE_CERTIFICATE:
                tab = getAbsenceCertificateTab();
                break;
            default:
                throw new IllegalArgumentException("Unsupported tab: %s".formatted(tabEnum));
        }
        return tab;
    }

    private Tab buildTab(final PatientRecordTabViewEnum tabEnum) {
        // The enum's label is used as a message key, and the localised text feeds the tab text,
        // its tooltip and its initial content.
        String label = I18NUtility.getMessage(tabEnum.getLabel());
        Tab tab = new Tab();
        tab.setClosable(false);
        // Placeholder content until attachChild puts the real sub-view in.
        tab.setContent(new Label(label));
        // The id is the enum name, which the tab selection listener turns back into the enum with
        // valueOf.
        tab.setId(tabEnum.name());
        tab.setTooltip(new Tooltip(label));
        tab.setText(label);
        // The text is set but styled away, so the icon in the graphic and the tooltip carry the
        // label.
        tab.getStyleClass().add("tab-no-text");
        // The icon label is the container's first child; the tab selection listener swaps exactly
        // that child between normal and selected icon.
        ShortCutContainer container = new ShortCutContainer(FXTools.getIconLabelLg(tabEnum.getIconPath()), tab);
        container.setMaxHeight(FXConstants.PIXELS_3);
        container.setMaxWidth(FXConstants.PIXELS_5);
        // Offsets the shortcut key indicator by a scaled amount in both directions.
        container.getActiveKey().setTranslateY(FXTools.scaleEmsToScreen(-0.8333333333333334));
        container.getActiveKey().setTranslateX(FXTools.scaleEmsToScreen(-0.8333333333333334));

        // Shortcuts are registered as each tab is built, so a tab that is never built never gets
        // its shortcut.
        registerKeys(tabEnum, container);

        // Stacked over the shortcut container and offset by a scaled amount; its text or warning
        // is set later through notificationCirclesByTab.
        NotificationCircle tabNotificationCircle = new NotificationCircle();
        tabNotificationCircle.setTranslateX(FXTools.scaleEmsToScreen(1.2));
        tabNotificationCircle.setTranslateY(FXTools.scaleEmsToScreen(-1.0));
        tab.setGraphic(new StackPane(container, tabNotificationCircle));

        // Both maps are keyed by the Tab object, so the lookups in the selection listener and the
        // notification methods need this exact instance.
        shortCutContainersByTab.put(tab, container);
        notificationCirclesByTab.put(tab, tabNotificationCircle);

        return tab;
    }

    /**
     * Registers the container with the shortcut handler under the name of the tab's shortcut
     * constant; each case uses one constant, AI_COMPANION registers none, and an enum without a
     * case throws.
     */
    private void registerKeys(final PatientRecordTabViewEnum tabEnum, final ShortCutContainer container) {
        switch (tabEnum) {
            case PATIENT_DETAIL:
                shortcutHandler.registerShortCutKey(container, EMRShortcuts.OPEN_ADMINISTRATIVE_PATIENT_DETAILS.toString());
                break;
            case HUB:
                shortcutHandler.registerShortCutKey(container, EMRShortcuts.OPEN_ADMINISTRATIVE_HUBS.toString());
                break;
            case DASHBOARD:
                shortcutHandler.registerShortCutKey(container, EMRShortcuts.OPEN_DASHBOARD.toString());
                break;
            case EPISODE:
                shortcutHandler.registerShortCutKey(container, EMRShortcuts.OPEN_EPISODE.toString());
                break;
            case HEALTH_APPROACH:
                shortcutHandler.registerShortCutKey(container, EMRShortcuts.OPEN_HEALTH_APPROACH.toString());
                break;
            case CONTACT:
                shortcutHandler.registerShortCutKey(container, EMRShortcuts.OPEN_CONTACT.toString());
                break;
            case PRIVACY:
                shortcutHandler.registerShortCutKey(container, EMRShortcuts.OPEN_ADMINISTRATIVE_PRIVACY_MGMT.toString());
                break;
            case EXPORT:
                shortcutHandler.registerShortCutKey(container, EMRShortcuts.OPEN_ADMINISTRATIVE_EXPORT.toString());
                break;
            case IMPORT:
                shortcutHandler.registerShortCutKey(container, EMRShortcuts.OPEN_ADMINISTRATIVE_IMPORT.toString());
                break;
            case DOCUMENT:
                shortcutHandler.registerShortCutKey(container, EMRShortcuts.OPEN_DOCUMENTS.toString());
                break;
            case MEDICATION:
                shortcutHandler.registerShortCutKey(container, EMRShortcuts.OPEN_MEDICATION.toString());
                break;
            case PARAMETERS:
                shortcutHandler.registerShortCutKey(container, EMRShortcuts.OPEN_PARAMETERS.toString());
                break;
            case LAB_RESULTS:
                shortcutHandler.registerShortCutKey(container, EMRShortcuts.OPEN_LAB_RESULTS_OVERVIEW.toString());
                break;
            case RISK:
                shortcutHandler.registerShortCutKey(container, EMRShortcuts.OPEN_ATTESTATIONS.toString());
                break;
            case SOCIAL:
                shortcutHandler.registerShortCutKey(container, EMRShortcuts.OPEN_PATIENT_INFO.toString());
                break;
            case TREATMENT:
                shortcutHandler.registerShortCutKey(container, EMRShortcuts.OPEN_TREATMENT.toString());
                break;
            case VACCINATIONS:
                shortcutHandler.registerShortCutKey(container, EMRShortcuts.OPEN_VACCINATION.toString());
                break;
            case PLANNING:
                shortcutHandler.registerShortCutKey(container, EMRShortcuts.OPEN_PLANNING.toString());
                break;
            case INSURANCE:
                shortcutHandler.registerShortCutKey(container, EMRShortcuts.OPEN_ADMINISTRATIVE_INSURANCE.toString());
                break;
            case CHAPTER_IV:
                shortcutHandler.registerShortCutKey(container, EMRShortcuts.OPEN_ADMINISTRATIVE_CHAPTER.toString());
                break;
            case NOTE:
                shortcutHandler.registerShortCutKey(container, EMRShortcuts.OPEN_NOTE.toString());
                break;
            case REIMBURSEMENT:
                shortcutHandler.registerShortCutKey(container, EMRShortcuts.OPEN_ADMINISTRATIVE_INSURANCE.toString());
                break;
            case PREGNANCY:
                shortcutHandler.registerShortCutKey(container, EMRShortcuts.OPEN_PREGNANCY.toString());
                break;
            case PRESCRIPTION:
                shortcutHandler.registerShortCutKey(container, EMRShortcuts.OPEN_PHYSIO_PRESCRIPTION.toString());
                break;
            case AGREEMENT:
                shortcutHandler.registerShortCutKey(container, EMRShortcuts.OPEN_AGREEMENT.toString());
                break;
            case AI_COMPANION:
                // No shortcut for the AI Companion tab.
                break;
            case ABSENCE_CERTIFICATE:
                shortcutHandler.registerShortCutKey(container, EMRShortcuts.OPEN_ABSENCE_CERTIFICATE.toString());
                break;
            default:
                throw new IllegalArgumentException("Unsupported tab: %s".formatted(tabEnum));
        }
    }

}

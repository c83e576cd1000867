/*
 * Builds and runs a three-column patient dashboard. activatePanes creates the requested
 * DashboardPane tiles in the left, center and right VBoxes. Each configure method stores the
 * pane's fillable node in paneContentNodes, and the set* methods later look that node up by
 * DashboardPaneType; they do nothing when the pane was never configured. User gestures mostly go
 * to every registered DashboardViewListener rather than changing data here. Language-dependent
 * text is tied through I18NControlDecorator to recordLanguageProperty, so a language change
 * relabels existing nodes without rebuilding them. The expected order is attach, which lays out
 * the grid once, then activatePanes, then the data setters; the inner AlertRow renders one alert
 * with a popup of actions chosen by its type.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.enums.NavigationDirection;
import be.seldetor.emr.client.enums.SubContactItemType;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.utils.FXMedicationUtility;
import be.seldetor.emr.client.utils.FXParametersUtility;
import be.seldetor.emr.client.utils.FXUserUtility;
import be.seldetor.emr.client.view.DashboardView;
import be.seldetor.emr.client.view.DashboardViewListener;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.client.view.javafx.dashboard.AlertOfflineLabel;
import be.seldetor.emr.common.enums.AlertSubType;
import be.seldetor.emr.common.enums.AlertType;
import be.seldetor.emr.common.enums.DashboardPaneType;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.alert.AlertRequestType;
import be.seldetor.emr.common.enums.medical.AberrantType;
import be.seldetor.emr.common.enums.medical.RiskType;
import be.seldetor.emr.common.enums.medical.StatusLifecycleType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.medical.TemporalityType;
import be.seldetor.emr.common.enums.medical.TherapeuticLinkType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.UserType;
import be.seldetor.emr.dto.javafx.FXAlert;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXContactOverviewData;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXFamilyHistory;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterLocation;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXNote;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXResultEntry;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.emr.dto.javafx.FXRisk;
import be.seldetor.emr.dto.javafx.FXRiskInformation;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.Revisions;
import be.seldetor.javafx.controls.AutoWidthTooltip;
import be.seldetor.javafx.controls.CustomContextMenu;
import be.seldetor.javafx.controls.FXProgressIndicator;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.ListCellBase;
import be.seldetor.javafx.controls.PaginatedListView;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.layouts.DashboardPane;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.io.File;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javafx.beans.binding.StringBinding;
import javafx.beans.property.ListProperty;
import javafx.beans.property.MapProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleMapProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.MapChangeListener;
import javafx.geometry.Bounds;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Point2D;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.Labeled;
import javafx.scene.control.ListView;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;
import javafx.stage.DirectoryChooser;
import javafx.stage.Popup;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;

@Singleton
public class FXDashboardView extends AnchorPane implements DashboardView {

    private static final Logger LOG = Logger.getLogger(FXDashboardView.class.getName());
    /**
     * Gap between stacked panes. The column box getters turn it into spacing as VGAP / 12 ems
     * through scaleEmsToScreen. activatePanes subtracts multiples of it from the column heights so
     * that the panes plus their gaps add up to the column.
     */
    private static final Double VGAP = 25.0;
    private final ViewManager viewManager;
    private final Context context;
    /**
     * Language shared by every I18N-decorated node in this view. When it is null, the text
     * functions in this class fall back to I18NUtility.getMessage without a language argument.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    private final AccessManager accessManager;
    /**
     * Listeners are kept in insertion order and duplicates are ignored, so each registered
     * listener gets every forwarded event once, in registration order.
     */
    private final Collection<DashboardViewListener> listeners = new LinkedHashSet<>();
    /**
     * Holds the node each configure method registers per pane type: a VBox, a GridPane or the
     * PaginatedListView. The setters cast back to the type their configure method stored, so the
     * two sides must change together. clearBoxesAndPanesMap does not clear this map; entries are
     * only overwritten when a pane is configured again.
     */
    private final Map<DashboardPaneType, Node> paneContentNodes = new HashMap<>();
    /**
     * Panes of the current activation, keyed by type. Used to toggle loading masks, to highlight
     * the alerts pane, to find the alerts progress indicator and to drop body click handlers.
     */
    private final Map<DashboardPaneType, DashboardPane> panesMap = new HashMap<>();
    /**
     * Permission descriptors built once in the constructor and checked while rendering. They cover
     * update rights for medication and planning, export read rights that gate SUMEHR alerts, and
     * GMR read rights that gate GMR alerts.
     */
    private final AccessAttributes medicationUpdateAccessAttributes;
    private final AccessAttributes plannedItemUpdateAccessAttributes;
    private final AccessAttributes exportAccessAtributes;
    private final AccessAttributes gmrReadAccessAtributes;
    /**
     * Suffix after the last-letter pane title. setLastLetterDetails rewrites it to " - " plus the
     * date of whichever lab result or letter is shown, or to an empty string.
     */
    private final Label lastLabResultDateLabel = new Label();
    /**
     * Suffix after the last-contact title, of the form " - date (triagram)". setContactData sets
     * it, and blanks it for a null contact.
     */
    private final Label lastContactDateAndAuthorLabel = new Label();
    /**
     * One list reused across activations. getPaginatedMedicationListView wraps it once, and the
     * repeat and stop buttons in getMedicationRow read and change its selection directly.
     */
    private final ListView<FXMedicationEntry> medicationListView = new ListView<>();
    /**
     * Conclusion line shown above the lab-result grid. It sits outside the grid registered in
     * paneContentNodes, so setLastLetterDetails has to clear it separately.
     */
    private final TextFlow conclusionTextFlow = new TextFlow();
    /**
     * Bound to the patient context's last-refresh time in setPatient. The status-menu buttons from
     * buildStatusContextMenu stay disabled while it is null.
     */
    private final ObjectProperty<Date> patientContextLastRefreshed = new SimpleObjectProperty<>(this, "patientContextLastRefreshed");
    /**
     * Episode and health-approach lists bound to the current patient's context.
     * buildSubContactDetails resolves a sub-contact's approach and its episode in these lists.
     */
    private final ListProperty<FXEpisode> episodes = new SimpleListProperty<>(this, "episodes");
    private final ListProperty<FXHealthApproach> healthApproaches = new SimpleListProperty<>(this, "healthApproaches");
    /**
     * Data behind the last-contact pane, keyed by sub-contact. The constructor listener rebuilds
     * the pane on every reported change.
     */
    private final MapProperty<FXSubContact, List<FXContactOverviewData>> subContactsAndOverviewData = new SimpleMapProperty<>(this, "subContactsAndOverviewData");
    /**
     * Shown alone in the alerts pane when alerts are unavailable offline. It is not I18N-bound, so
     * setRecordLanguage pushes the language to it explicitly.
     */
    private final AlertOfflineLabel alertOfflineLabel = new AlertOfflineLabel();
    /**
     * These nodes stay null until their lazy getters near the end of the class create them. Code
     * should go through the getters, not read the fields.
     */
    private Label tooltipText;
    private Popup tooltipPopup;
    private Text unreadMessagesText;
    private VBox leftBox;
    private VBox centerBox;
    private VBox rightBox;
    private GridPane mainLayout;
    private Label lastLabMessageLabel;
    private Label notePaneConfidentialityIcon;

    /**
     * Kept in a field so that resetNotePaneConfidentialityIcon can detach and reattach this exact
     * instance. A toggle reports the new selected state through onFilterClicked and restyles the
     * icon to match.
     */
    private final ChangeListener<Boolean> noteConfidentialityToggleChangeListener = (observable, oldVal, newVal) -> {
        listeners.forEach(l -> l.onFilterClicked(newVal));
        updateIconStyle(newVal);
    };

    private ToggleButton noteConfidentialityToggleButton;
    /**
     * Navigation arrows, each created once by its getter. setContactData and setLastLetterDetails
     * enable or disable them from the flags the caller passes.
     */
    private Region nextContact;
    private Region prevContact;
    private Region nextLetterResult;
    private Region prevLetterResult;
    private PaginatedListView<FXMedicationEntry> paginatedMedicationListView;
    /**
     * Current patient, changed only through setPatient. setAlerts ignores calls while it is null,
     * and AlertRow hands it to onOpenProposal.
     */
    private FXPatient patient;

    /**
     * Builds the access descriptors and installs the listeners that rebuild the last-contact pane.
     * No nodes are laid out here; init does that on the first attach.
     */
    @Inject
    public FXDashboardView(ViewManager viewManager, AccessManager accessManager, Context context) {
        this.viewManager = viewManager;
        this.context = context;

        setPadding(new Insets(20));

        this.accessManager = accessManager;

        // Medication update rights; getMedicationRow passes them to isRepeatable and isStopable
        // when the mouse enters a row.
        this.medicationUpdateAccessAttributes = new AccessAttributesBuilder()
                .moduleDomain(ModuleDomainEnum.MEDICAL_MEDICATION)
                .crudTypes(CRUDType.UPDATE)
                .build();

        // Planning update rights; without them a planned item's status circle is shown but opens
        // no status menu.
        this.plannedItemUpdateAccessAttributes = new AccessAttributesBuilder()
                .moduleDomain(ModuleDomainEnum.MEDICAL_PLANNING)
                .crudTypes(CRUDType.UPDATE)
                .build();

        // Export read rights; setAlerts drops SUMEHR alerts when the user lacks them.
        exportAccessAtributes = new AccessAttributesBuilder()
                .moduleDomain(ModuleDomainEnum.MEDICAL_EXPORT)
                .crudTypes(CRUDType.READ)
                .build();

        // GMR read rights; setAlerts drops GMR alerts when the user lacks them.
        gmrReadAccessAtributes = new AccessAttributesBuilder()
                .moduleDomain(ModuleDomainEnum.MEDICAL_GMR)
                .crudTypes(CRUDType.READ)
                .build();

        // Any put or remove on the observable map rebuilds the last-contact pane from the whole
        // current map. MapProperty also reports the differences when setSubContactsAndOverviewData
        // replaces the map.
        subContactsAndOverviewDataProperty().addListener((MapChangeListener<? super FXSubContact, ? super List<FXContactOverviewData>>) change -> buildContactDetails(getSubContactsAndOverviewData()));
        // buildSubContactDetails resolves approaches from this list. A change arriving through the
        // binding made in setPatient therefore also rebuilds the contact details.
        healthApproachesProperty().addListener((ListChangeListener<? super FXHealthApproach>) change -> buildContactDetails(getSubContactsAndOverviewData()));
    }

    /**
     * Trailing marker that the list setters append when the caller reports more data than it
     * passed in.
     */
    public static Label buildEllipsisLabel() {
        return new Label("...");
    }

    /**
     * Colours a status circle per lifecycle, setting fill, stroke and one effect style class from
     * the same case; for example PLANNED gives orange fill and stroke plus orangeEffect. A null
     * lifecycle returns and leaves the circle unchanged, and a value outside the listed cases
     * throws IllegalArgumentException before anything is modified. Callers in this class pass a
     * newly created circle each time.
     */
    public static void buildStatusTypeIcon(StatusLifecycleType lifecycle, Circle circle) {
        if (lifecycle == null) {
            return;
        }
        String color;
        String styleClass;

        switch (lifecycle) {
            case CANCELLED -> {
                color = "gray";
                styleClass = "grayEffect";
            }
            case COMPLETED -> {
                color = "skyBlue";
                styleClass = "skyBlueEffect";
            }
            case PLANNED -> {
                color = "orange";
                styleClass = "orangeEffect";
            }
            case REFUSED -> {
                color = "red";
                styleClass = "redEffect";
            }
            case POSTPONED -> {
                color = "purple";
                styleClass = "purpleEffect";
            }
            case PENDING -> {
                color = "yellow";
                styleClass = "yellowEffect";
            }
            case PRESCRIBED -> {
                color = "blue";
                styleClass = "blueEffect";
            }
            default -> throw new IllegalArgumentException("Unsupported StatusLifeCycleType: " + lifecycle);
        }

        circle.setFill(Color.web(color));
        circle.getStyleClass().removeAll("grayEffect", "skyBlueEffect", "orangeEffect", "redEffect", "yellowEffect", "blueEffect");
        circle.getStyleClass().add(styleClass);
        circle.setStroke(Color.web(color));
    }

    /**
     * The dashboard hosts no sub-views, so both child operations reject every call with
     * UnsupportedOperationException.
     */
    @Override
    public void attachChild(Object subView, ViewLocation location) {
        // Not needed here
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(Object subView) {
        // Not needed here
        throw new UnsupportedOperationException();
    }

    /**
     * init builds the layout only when this pane has no children, so repeated attaches reuse it.
     * The view is then placed at DASHBOARD and the help key for the active screen is set. No panes
     * are created here; activatePanes has to follow.
     */
    @Override
    public void attach() {
        init();

        viewManager.attach(this, ViewLocation.DASHBOARD);

        context.setActiveScreen("help.dashboard.link");
    }

    /**
     * Removes the view and empties the three columns and panesMap. A later attach shows an empty
     * grid until activatePanes runs again.
     */
    @Override
    public void detach() {
        viewManager.detach(this, ViewLocation.DASHBOARD);

        clearBoxesAndPanesMap();
    }

    /**
     * Nothing is released; the lazily built nodes are kept for the next attach.
     */
    @Override
    public void done() {
    }

    /**
     * Adding the same listener twice has no effect because the backing set ignores duplicates.
     */
    @Override
    public void addListener(DashboardViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(DashboardViewListener listener) {
        listeners.remove(listener);
    }

    /**
     * Rebuilds all three columns from scratch for the requested types. The left column holds
     * alerts, planned items and notes; the center holds active medications and risks; the right
     * holds last letter and last contact. This fixed order does not depend on how the set
     * iterates. Each pane's height is bound to its column, so panes resize with the window. A
     * primary double click on a pane body is forwarded to the matching listener callback.
     */
    @Override
    public void activatePanes(final Set<DashboardPaneType> panes) {
        clearBoxesAndPanesMap();
        if (panes.contains(DashboardPaneType.ALERTS)) {
            final DashboardPane pane = buildDashboardPane(DashboardPaneType.ALERTS, null);
            // The three left panes share the column after two gaps. For a 775 px column each gets
            // (775 - 2*25) / 3 = 241.67 px of preferred height.
            pane.prefHeightProperty().bind(getLeftBox().heightProperty().subtract(2 * VGAP).divide(3));
            configureAlerts(pane);
            panesMap.put(DashboardPaneType.ALERTS, pane);
            getLeftBox().getChildren().add(pane);
        }
        if (panes.contains(DashboardPaneType.PLANNED_ITEMS)) {
            final DashboardPane pane = buildDashboardPane(DashboardPaneType.PLANNED_ITEMS, null);
            pane.prefHeightProperty().bind(getLeftBox().heightProperty().subtract(2 * VGAP).divide(3));
            // Only a primary double click (click count above 1) is forwarded. Single clicks and
            // other buttons are left to the controls inside the body.
            pane.getBodyContainer().setOnMouseClicked(mouseEvent -> {
                if (mouseEvent.getButton().equals(MouseButton.PRIMARY) && mouseEvent.getClickCount() > 1) {
                    listeners.forEach(DashboardViewListener::onPlanningPaneDoubleClick);
                }
            });
            configurePlanning(pane);
            panesMap.put(DashboardPaneType.PLANNED_ITEMS, pane);
            getLeftBox().getChildren().add(pane);
        }
        if (panes.contains(DashboardPaneType.NOTES)) {
            final DashboardPane pane = buildDashboardPane(DashboardPaneType.NOTES, null);
            pane.prefHeightProperty().bind(getLeftBox().heightProperty().subtract(2 * VGAP).divide(3));
            pane.getBodyContainer().setOnMouseClicked(mouseEvent -> {
                if (mouseEvent.getButton().equals(MouseButton.PRIMARY) && mouseEvent.getClickCount() > 1) {
                    listeners.forEach(DashboardViewListener::onNotePaneDoubleClick);
                }
            });
            configureNotes(pane);
            panesMap.put(DashboardPaneType.NOTES, pane);
            getLeftBox().getChildren().add(pane);
        }
        if (panes.contains(DashboardPaneType.ACTIVE_MEDICATIONS)) {
            // The minimum height is passed in pixels; buildDashboardPane divides it by 12 and
            // scales the result as ems, so 395 becomes about 32.9 ems.
            final DashboardPane pane = buildDashboardPane(DashboardPaneType.ACTIVE_MEDICATIONS, 395.0);
            // Medication takes roughly two thirds of the center column. For a 775 px column the
            // binding gives (775 - 50) / 1.5 + (25 + 6) = 514.33 px.
            pane.prefHeightProperty().bind((getCenterBox().heightProperty().subtract(2 * VGAP)).divide(1.5).add(VGAP + 6));
            configureActiveMedications(pane);
            panesMap.put(DashboardPaneType.ACTIVE_MEDICATIONS, pane);
            getCenterBox().getChildren().add(pane);

        }
        if (panes.contains(DashboardPaneType.RISKS)) {
            final DashboardPane pane = buildDashboardPane(DashboardPaneType.RISKS, null);
            // Risks get a third of the center column after one gap, e.g. (775 - 25) / 3 = 250 px.
            // Together with the medication binding this comes to a little more than the column
            // height.
            pane.prefHeightProperty().bind(getCenterBox().heightProperty().subtract(VGAP).divide(3));
            pane.getBodyContainer().setOnMouseClicked(mouseEvent -> {
                if (mouseEvent.getButton().equals(MouseButton.PRIMARY) && mouseEvent.getClickCount() > 1) {
                    listeners.forEach(DashboardViewListener::onRiskPaneDoubleClick);
                }
            });
            configureRisks(pane);
            panesMap.put(DashboardPaneType.RISKS, pane);
            getCenterBox().getChildren().add(pane);
        }
        if (panes.contains(DashboardPaneType.LAST_LETTER)) {
            final DashboardPane pane = buildDashboardPane(DashboardPaneType.LAST_LETTER, 290.0);
            // The two right panes split the column after one gap: (775 - 25) / 2 = 375 px each for
            // a 775 px column.
            pane.prefHeightProperty().bind(getRightBox().heightProperty().subtract(VGAP).divide(2));
            pane.getBodyContainer().setOnMouseClicked(mouseEvent -> {
                // A click count of at least 2 is the same condition as the > 1 used by the other
                // panes.
                if (mouseEvent.getButton().equals(MouseButton.PRIMARY) && mouseEvent.getClickCount() >= 2) {
                    listeners.forEach(DashboardViewListener::onLastLetterPaneDoubleClick);
                }
            });
            configureLastLetterResult(pane);
            panesMap.put(DashboardPaneType.LAST_LETTER, pane);
            getRightBox().getChildren().add(pane);
        }
        if (panes.contains(DashboardPaneType.LAST_CONTACT)) {
            final DashboardPane pane = buildDashboardPane(DashboardPaneType.LAST_CONTACT, 290.0);
            pane.prefHeightProperty().bind(getRightBox().heightProperty().subtract(VGAP).divide(2));
            pane.getBodyContainer().setOnMouseClicked(mouseEvent -> {
                if (mouseEvent.getButton().equals(MouseButton.PRIMARY) && mouseEvent.getClickCount() > 1) {
                    listeners.forEach(DashboardViewListener::onLastContactPaneDoubleClick);
                }
            });
            configureLastContact(pane);
            panesMap.put(DashboardPaneType.LAST_CONTACT, pane);
            getRightBox().getChildren().add(pane);
        }
    }

    /**
     * Pane types that were never activated are silently skipped here, whereas showLoadingMask logs
     * a warning for them.
     */
    @Override
    public void hideLoadingMask(DashboardPaneType paneType) {
        final DashboardPane pane = panesMap.get(paneType);
        if (pane != null) {
            pane.setLoading(false);
        }
    }

    @Override
    public void showLoadingMask(DashboardPaneType paneType) {
        final DashboardPane pane = panesMap.get(paneType);
        if (pane != null) {
            pane.setLoading(true);
        } else {
            LOG.warning("Dashboard pane does not exist: " + paneType);
        }
    }

    /**
     * Empties the alert rows but leaves the pane's highlight untouched. It is a no-op when the
     * alerts pane was never configured.
     */
    @Override
    public void clearAlertsAndIntegrations() {
        final VBox alertsListView = (VBox) paneContentNodes.get(DashboardPaneType.ALERTS);
        if (alertsListView != null) {
            alertsListView.getChildren().clear();
        }
    }

    /**
     * Looks for the progress indicator that configureAlerts put into the alerts title HBox. It
     * expects the alerts pane to be in panesMap, and returns null when the title is not an HBox or
     * holds no indicator.
     */
    @Override
    public FXProgressIndicator getAlertsDashboardIndicator() {
        final DashboardPane dashboardPane = panesMap.get(DashboardPaneType.ALERTS);
        final Node titleContent = dashboardPane.getTitleContent();
        if (titleContent instanceof HBox hbox) {
            return hbox.getChildren()
                    .stream()
                    .filter(FXProgressIndicator.class::isInstance)
                    .map(FXProgressIndicator.class::cast)
                    .findFirst()
                    .orElse(null);
        } else {
            return null;
        }
    }

    /**
     * Replaces the alert rows. GMR alerts need GMR read rights, SUMEHR alerts need export read
     * rights, and every other type is added unconditionally. A null patient or a null list leaves
     * the pane as it was. After filling, the pane is highlighted unless the patient is deceased,
     * even when filtering left no rows.
     */
    @Override
    public void setAlerts(final List<FXAlert> alerts) {
        final FXPatient patient = getPatient();
        if (patient == null || alerts == null) {
            return;
        }
        final VBox alertsListView = (VBox) paneContentNodes.get(DashboardPaneType.ALERTS);
        if (alertsListView != null) {
            alertsListView.getChildren().clear();
            alerts.forEach(fxAlert -> {
                switch (fxAlert.getType()) {
                    case GMR -> {
                        if (accessManager.hasAccess(gmrReadAccessAtributes)) {
                            AlertRow gmrAlertRow = new AlertRow(fxAlert);
                            // The create line is made visible only for the CREATE_GMR subtype;
                            // other subtypes have it hidden.
                            switch (fxAlert.getSubType()) {
                                case CREATE_GMR -> gmrAlertRow.getCreateGMRLine().setVisible(true);
                                default -> gmrAlertRow.getCreateGMRLine().setVisible(false);
                            }
                            alertsListView.getChildren().add(gmrAlertRow);
                        }
                    }
                    case SUMEHR -> {
                        if (accessManager.hasAccess(exportAccessAtributes)) {
                            alertsListView.getChildren().add(new AlertRow(fxAlert));
                        }
                    }
                    default -> alertsListView.getChildren().add(new AlertRow(fxAlert));
                }
            });
            final DashboardPane alertsPane = panesMap.get(DashboardPaneType.ALERTS);
            if (alertsPane != null) {
                // The highlight follows the patient's deceased flag, not whether any rows were
                // added.
                alertsPane.setHighlighted(!patient.getPerson().getDeceased());
            }
        }
    }

    /**
     * Swaps the rows for the one offline label instance. Re-adding it is fine because the clear
     * just before removes it first.
     */
    @Override
    public void setAlertsNotAvailableOffline() {
        final VBox alertsListView = (VBox) paneContentNodes.get(DashboardPaneType.ALERTS);
        if (alertsListView != null) {
            alertsListView.getChildren().clear();
            alertsListView.getChildren().add(alertOfflineLabel);
        }
    }

    /**
     * Drops the alert from the patient context's loaded alerts, not from the view. Every
     * AlertRequestType bucket containing an equal alert is removed whole, together with the other
     * alerts in it. For buckets A=[x, y] and B=[z], removing x drops A and therefore y, and keeps
     * B.
     */
    @Override
    public void removeAlert(FXAlert alert) {
        final MapProperty<AlertRequestType, List<FXAlert>> loadedAlerts = context.getPatientContext(getPatient()).alertsProperty();
        final List<AlertRequestType> alertRequestTypesToRemove = loadedAlerts.entrySet().stream()
                .filter(entry -> entry.getValue().stream()
                        .anyMatch(loadedAlert -> loadedAlert.equals(alert)))
                .map(Map.Entry::getKey)
                .toList();
        // Keys are gathered into a list first, so the map is not changed while its entry set is
        // being streamed.
        alertRequestTypesToRemove.stream().forEach(loadedAlerts::remove);
    }

    /**
     * Opens a modal directory chooser titled in the record language, over this view's window. It
     * needs the view to be in a scene and returns null when the user cancels.
     */
    @Override
    public Path selectDirectory() {
        final DirectoryChooser chooser = new DirectoryChooser();
        chooser.setTitle(I18NUtility.getMessageForLanguage("tab.title.exportPatients", getRecordLanguage()));
        final File file = chooser.showDialog(getScene().getWindow());
        return file == null ? null : file.toPath();
    }

    /**
     * Replaces the paginated list content. setPatient(null) passes null here to empty it.
     */
    @Override
    public void setActiveMedications(final List<FXMedicationEntry> medications) {
        final PaginatedListView<FXMedicationEntry> activeMedicationListView = (PaginatedListView<FXMedicationEntry>) paneContentNodes.get(DashboardPaneType.ACTIVE_MEDICATIONS);
        if (activeMedicationListView != null) {
            activeMedicationListView.setData(medications);
        }
    }

    /**
     * Appends instead of replacing. The paging callback in getPaginatedMedicationListView only
     * notifies listeners and returns null, so the list grows only through calls to this method.
     */
    @Override
    public void addActiveMedications(final List<FXMedicationEntry> medications) {
        final PaginatedListView<FXMedicationEntry> activeMedicationListView = (PaginatedListView<FXMedicationEntry>) paneContentNodes.get(DashboardPaneType.ACTIVE_MEDICATIONS);
        if (activeMedicationListView != null) {
            activeMedicationListView.addData(medications);
        }
    }

    /**
     * Rebuilds the risks pane as a two-column grid with type at 30% and content at 70%, one row
     * per risk, followed by an ellipsis when more data exists. OTHER_CONTRAINDICATION is labelled
     * with the ALLERGY message. MEDICAL_INTOLERANCE uses the intolerance key held in type. Every
     * other risk is labelled with its own RiskType message.
     */
    @Override
    public void setRisks(final List<FXRisk> risks, final boolean moreDataAvailable) {
        final VBox risksListView = (VBox) paneContentNodes.get(DashboardPaneType.RISKS);
        if (risksListView != null) {
            risksListView.getChildren().clear();

            final GridPane gridPane = new GridPane();
            gridPane.setVgap(FXConstants.PIXELS_10);
            gridPane.setHgap(FXConstants.PIXELS_10);
            gridPane.setPadding(new Insets(0, FXConstants.PIXELS_7, 0, 0));

            ColumnConstraints columnConstraints1 = new ColumnConstraints();
            columnConstraints1.setPercentWidth(30);
            ColumnConstraints columnConstraints2 = new ColumnConstraints();
            columnConstraints2.setPercentWidth(70);
            gridPane.getColumnConstraints().addAll(columnConstraints1, columnConstraints2);

            if (risks != null) {
                int index = 0;
                String type = "";
                for (FXRisk risk : risks) {
                    final RiskType riskType;
                    // riskType is null only for intolerances; the title and tooltip functions then
                    // fall back to the message key in type.
                    if (risk.getType().equals(RiskType.MEDICAL_INTOLERANCE)) {
                        type = "dashboard.attentionpoints.intolerance";
                        riskType = null;
                    } else if (risk.getType().equals(RiskType.OTHER_CONTRAINDICATION)) {
                        riskType = RiskType.ALLERGY;
                    } else {
                        riskType = risk.getType();
                    }

                    String content = risk.getFreeTextContent();
                    if (risk.getType().equals(RiskType.SOCIAL_INFORMATION)) {
                        final FXRiskInformation riskInformation = (FXRiskInformation) risk;
                        type = riskInformation.getRiskDataType().toString();
                    }
                    // Family history gets the relationship description appended in the record
                    // language current at build time. For example content "diabetes" becomes
                    // "diabetes (mother)" if the description is "mother". The suffix does not
                    // follow later language changes.
                    if (risk.getType().equals(RiskType.FAMILY_HISTORY)) {
                        final FXFamilyHistory familyHistory = (FXFamilyHistory) risk;
                        if (familyHistory.getRelationship() != null) {
                            content += " (" + familyHistory.getRelationship().getDescription(getRecordLanguage()) + ")";
                        }
                    }
                    // Effectively final copies, so the lambdas below can capture the values that
                    // type and content held on this iteration.
                    final String typeKey = type;
                    final String finalContent = content;
                    // Tooltip text is "<type label>-<content>". With a type label of "Allergy" and
                    // content "pollen" it reads "Allergy-pollen". A null language uses the
                    // language-free getMessage.
                    Function<Language, String> textFunction = language -> {
                        if (language == null) {
                            if (riskType != null) {
                                return I18NUtility.getMessage(riskType) + "-" + finalContent;
                            }
                            return I18NUtility.getMessage(typeKey) + "-" + finalContent;
                        }
                        if (riskType != null) {
                            return I18NUtility.getMessageForLanguage(riskType, language) + "-" + finalContent;
                        }
                        return I18NUtility.getMessageForLanguage(typeKey, language) + "-" + finalContent;
                    };
                    // Title for the type column: the same label as in the tooltip, without the
                    // content.
                    Function<Language, String> titleFunction = language -> {
                        if (language == null) {
                            if (riskType != null) {
                                return I18NUtility.getMessage(riskType);
                            }
                            return I18NUtility.getMessage(typeKey);
                        }
                        if (riskType != null) {
                            return I18NUtility.getMessageForLanguage(riskType, language);
                        }
                        return I18NUtility.getMessageForLanguage(typeKey, language);
                    };
                    // The tooltip and the type label are re-evaluated whenever the record language
                    // changes. The content label holds fixed text, and both labels share one
                    // tooltip.
                    final Tooltip tooltip = I18NControlDecorator.I18N(new AutoWidthTooltip(400), textFunction, recordLanguageProperty());
                    final Label typeLabel = I18NControlDecorator.I18N(new Label(), titleFunction, recordLanguageProperty());
                    typeLabel.setTooltip(tooltip);
                    Label contentLabel = new Label();
                    contentLabel.setText(content);
                    contentLabel.setTooltip(tooltip);
                    // index++ puts the risks in consecutive grid rows starting at 0, in list
                    // order.
                    gridPane.addRow(index++, typeLabel, contentLabel);
                }
            }
            // The grid is added even for a null list, so the pane then shows an empty grid and
            // possibly the ellipsis.
            risksListView.getChildren().add(gridPane);

            if (moreDataAvailable) {
                risksListView.getChildren().add(buildEllipsisLabel());
            }
        }
    }

    /**
     * Rebuilds the planning grid with one row per item: the title with a status circle as its
     * graphic, then the action date. An ellipsis row follows when more data exists. A null list
     * only clears the grid; clearing children keeps the column constraints from configurePlanning.
     */
    @Override
    public void setPlannedItems(final List<FXPlannedItem> plannedItems, final boolean moreDataAvailable) {
        GridPane planningGridPane = (GridPane) paneContentNodes.get(DashboardPaneType.PLANNED_ITEMS);
        if (planningGridPane != null) {
            planningGridPane.getChildren().clear();
            if (plannedItems != null) {
                int rowCount = 0;
                for (FXPlannedItem plannedItem : plannedItems) {
                    Date actionDate = plannedItem.getActionDate();
                    // Dates are shown as a two-digit day and month followed by a four-digit year.
                    Label dateLabel = new Label(new SimpleDateFormat("dd/MM/yyyy").format(actionDate));

                    // Only items still PLANNED whose date lies before the current instant get the
                    // plannedDatePassed style. Because the comparison includes the time, an item
                    // dated at midnight today already counts as passed.
                    if (plannedItem.getStatusLifecycle() == StatusLifecycleType.PLANNED && actionDate.before(new Date())) {
                        dateLabel.getStyleClass().add("plannedDatePassed");
                    } else {
                        dateLabel.getStyleClass().remove("plannedDatePassed");
                    }

                    Label titleLabel = new Label(plannedItem.getTitle());
                    final Circle circle = new Circle(FXConstants.PIXELS_5);
                    TransparentButton btn = new TransparentButton();
                    btn.setGraphic(circle);
                    buildStatusTypeIcon(plannedItem.getStatusLifecycle(), circle);
                    titleLabel.setGraphic(btn);

                    // Without planning update rights the circle is shown but has no click handler,
                    // so no menu opens.
                    if (accessManager.hasAccess(plannedItemUpdateAccessAttributes)) {

                        btn.setOnMouseClicked(mouseEvent -> {
                            // The menu opens at the click coordinates shifted 3 px left and 3 px
                            // down. It shows the current status graphic as its header and buttons
                            // for every other status.
                            Point2D point2D = FXUtils.getClickCoordinates(this.getScene(), btn);
                            Label label = buildStatusGraphic(plannedItem.getStatusLifecycle(), false);
                            CustomContextMenu menu = new CustomContextMenu(label, buildStatusContextMenu(plannedItem));
                            menu.showPopup(btn, point2D.getX() - 3.0, point2D.getY() + 3.0);
                        });
                    }
                    planningGridPane.addRow(rowCount++, titleLabel, dateLabel);
                }

                if (moreDataAvailable) {
                    // rowCount has already moved past the last item, so the ellipsis lands in the
                    // row just below it.
                    planningGridPane.addRow(rowCount, buildEllipsisLabel());
                }
            }
        }
    }

    public FXPatient getPatient() {
        return patient;
    }

    /**
     * Switches the patient. First the three context-bound properties are unbound from the previous
     * patient and nulled. Then either every pane is cleared and the body double-click handlers
     * removed for a null patient, or the properties are bound to the new patient's context. Pane
     * data for a new patient is not loaded here; only the bindings are set.
     */
    @Override
    public void setPatient(final FXPatient patient) {
        if (this.patient != null) {
            // Unbinding has to come before setting, because a bound JavaFX property rejects set
            // calls.
            healthApproachesProperty().unbind();
            setHealthApproaches(null);
            episodesProperty().unbind();
            setEpisodes(null);
            patientContextLastRefreshedProperty().unbind();
            setPatientContextLastRefreshed(null);
        }

        this.patient = patient;
        if (patient == null) {
            setActiveMedications(null);
            setAlerts(null);
            clearAlertsAndIntegrations();
            setPlannedItems(null, false);
            setContactData(null, null, false, false);
            setLastLetterDetails(null, null, null, false, false);
            setNotes(null, false, 0);
            setRisks(null, false);
            // Runs after the clears, so the cleared panes stay in panesMap; activatePanes is
            // needed to get double-click handlers back.
            removeListenersFromPanes();
        } else {
            // From here the view's properties follow the context's properties, until the next
            // setPatient unbinds them.
            final Context.PatientContext patientContext = context.getPatientContext(patient);
            patientContextLastRefreshedProperty().bind(patientContext.lastRefreshedProperty());
            episodesProperty().bind(patientContext.episodesProperty());
            healthApproachesProperty().bind(patientContext.healthApproachesProperty());
        }
    }

    /**
     * The unread badge is updated first, whether or not the notes pane exists. For example 5 shows
     * "5" and 150 shows "99+". Zero or a negative count empties the text, and the visibility
     * binding in configureNotes then hides the badge.
     */
    @Override
    public void setNotes(final List<FXNote> notes, final boolean moreDataAvailable, final int personalCount) {
        if (personalCount > 0) {
            String unreadMessageText = personalCount > 99 ? "99+" : "" + personalCount;
            getUnreadMessageText().setText(unreadMessageText);
        } else {
            getUnreadMessageText().setText("");
        }

        // Rebuilds the notes list from scratch. With a null list it stays empty, though the
        // ellipsis is still added when moreDataAvailable is true.
        VBox plannedItemVBox = (VBox) paneContentNodes.get(DashboardPaneType.NOTES);
        if (plannedItemVBox != null) {
            plannedItemVBox.getChildren().clear();
            if (notes != null) {
                for (FXNote note : notes) {
                    Date actionDate = note.getActionDate();
                    Label dateLabel = new Label(new SimpleDateFormat("dd/MM/yyyy").format(actionDate));

                    if (actionDate.before(new Date())) {
                        dateLabel.getStyleClass().add("plannedDatePassed");
                    } else {
                        dateLabel.getStyleClass().remove("plannedDatePassed");
                    }
                    // The label style class gives the Text the same look as Label controls, and
                    // the TextFlow lets long notes wrap.
                    Text textContent = new Text(note.getFreeTextContent());
                    textContent.getStyleClass().add("label");
                    TextFlow textFlow = new TextFlow(textContent);
                    plannedItemVBox.getChildren().addAll(dateLabel, textFlow);
                }
            }

            if (moreDataAvailable) {
                plannedItemVBox.getChildren().add(buildEllipsisLabel());
            }
        }
    }

    /**
     * Unselects the confidentiality toggle without notifying listeners. The listener is removed
     * around setSelected(false), so no onFilterClicked(false) fires, and adding it back only after
     * removal keeps a single registration. This method is also where the listener first gets
     * attached.
     */
    @Override
    public void resetNotePaneConfidentialityIcon() {
        getNoteConfidentialityToggleButton().selectedProperty().removeListener(noteConfidentialityToggleChangeListener);
        updateIconStyle(false);
        getNoteConfidentialityToggleButton().setSelected(false);
        getNoteConfidentialityToggleButton().selectedProperty().addListener(noteConfidentialityToggleChangeListener);
    }

    /**
     * Fills the last-letter pane from a lab result or a letter. A lab result with an entries list
     * takes precedence: it lists each non-normal value in a row under a conclusion line, or shows
     * the no-aberrant message when there are none. Otherwise a letter shows sender, subject and
     * summary rows. With neither, the pane is only cleared. The arrow states are applied in every
     * case, even when the pane is missing.
     */
    @Override
    public void setLastLetterDetails(final FXLetter letter, final FXLabResult labResult, final List<FXLabResultEntry> entries, final boolean enablePrevArrow, final boolean enableNextArrow) {
        // Curried builder for bold prefixes: first whether a colon follows, then the message key,
        // then the language. French gets a space before the colon. A key with colon yields "<msg>
        // : " for FR and "<msg>: " otherwise; without a colon only a trailing space is added.
        Function<Boolean, Function<String, Function<Language, String>>> boldTextFunction = needsColon -> textKey -> language -> {
            StringBuilder stringBuilder = new StringBuilder();
            if (language == null) {
                stringBuilder.append(I18NUtility.getMessage(textKey));
            } else {
                stringBuilder.append(I18NUtility.getMessageForLanguage(textKey, language));
            }

            if (language == null && needsColon) {
                stringBuilder.append(": ");
            } else if (language == Language.FR && needsColon) {
                stringBuilder.append(" : ");
            } else if (needsColon) {
                stringBuilder.append(": ");
            } else {
                stringBuilder.append(" ");
            }

            return stringBuilder.toString();
        };

        //Arrows enabled or disabled
        getPrevLetterResult().setDisable(!enablePrevArrow);
        getNextLetterResult().setDisable(!enableNextArrow);

        // Only the grid is registered for this pane. The date label, the no-aberrant label and the
        // conclusion flow are reset separately just below.
        final GridPane detailsCenterPane = (GridPane) paneContentNodes.get(DashboardPaneType.LAST_LETTER);
        if (detailsCenterPane != null) {
            detailsCenterPane.getChildren().clear();
            lastLabResultDateLabel.setText("");
            getLastLabMessageLabel().setVisible(false);
            conclusionTextFlow.getChildren().clear();

            // entries must be non-null for the lab-result branch, though it may be empty; a lab
            // result with null entries falls through to the letter branch.
            if (labResult != null && entries != null) {
                StringBuilder date = new StringBuilder();
                // The date suffix is " - " plus the European date formatted with the result's date
                // mask.
                String actionDate = DateTimeUtils.toEuropeanDate(labResult.getActionDate(), labResult.getActionDateMask());
                date.append(" ");
                date.append("-");
                date.append(" ");
                date.append(actionDate);
                lastLabResultDateLabel.setText(date.toString());

                List<FXResultValue> aberrantValues = new ArrayList<>();
                for (FXLabResultEntry entry : entries) {
                    FXResultEntry resultEntry = entry.getResultEntry();
                    // Only entries whose class is exactly FXResultValue are kept, so subclasses
                    // and other result kinds are skipped. Anything not equal to NORMAL is kept,
                    // including a null aberrant value.
                    if (resultEntry != null && resultEntry.getClass().equals(FXResultValue.class)) {
                        final FXResultValue value = (FXResultValue) resultEntry;
                        if (AberrantType.NORMAL != value.getAberrant()) {
                            aberrantValues.add(value);
                        }
                    }
                }
                // The no-aberrant message shows exactly when nothing was kept; five entries that
                // are all NORMAL give the message and no rows.
                getLastLabMessageLabel().setVisible(aberrantValues.isEmpty());
                // Value rows start at grid row 1, and row 0 is left empty in this branch.
                int rowCount = 1;

                // The conclusion falls back to the no-conclusion message when empty. Because it is
                // evaluated per language, both the text and the fallback follow language changes.
                Function<Language, String> textFunction = language -> {
                    String conclusion = labResult.getConclusion();
                    if (StringUtils.isEmpty(conclusion)) {
                        if (language == null) {
                            conclusion = I18NUtility.getMessage("dashboard.last.letter.noconclusion");
                        } else {
                            conclusion = I18NUtility.getMessageForLanguage("dashboard.last.letter.noconclusion", language);
                        }
                    }
                    return conclusion;
                };
                Text conclusionPrefix = I18NControlDecorator.I18N(buildBoldText(), boldTextFunction.apply(false).apply("letters.details.conclusion"), recordLanguageProperty());
                conclusionTextFlow.getChildren().setAll(conclusionPrefix, I18NControlDecorator.I18N(buildText(), textFunction, recordLanguageProperty()));

                conclusionTextFlow.setPadding(new Insets(0, 0, 0, FXTools.calculatePixelSize(0.2, LengthUnit.EM)));
                for (FXResultValue resultValue : aberrantValues) {
                    final Labeled code;
                    // A value with neither code nor custom code gets a plain label. Otherwise a
                    // hyperlink is used, which reports onLabResultHyperlinkPressed for this value.
                    if (resultValue.getCode() == null && resultValue.getCustomCode() == null) {
                        code = createEntryLabel();
                    } else {
                        code = createHyperlink(resultValue);
                    }
                    // The anonymous StringBinding is recomputed when either bound property
                    // changes. It shows the code description when not blank, else the external
                    // code.
                    code.textProperty().bind(new StringBinding() {
                        {
                            bind(resultValue.codeDescriptionProperty());
                            bind(resultValue.codeExternalCodeProperty());
                        }

                        @Override
                        protected String computeValue() {
                            if (StringUtils.isNotBlank(resultValue.getCodeDescription())) {
                                return resultValue.getCodeDescription();
                            } else {
                                return resultValue.getCodeExternalCode();
                            }
                        }
                    });
                    final Label aberrant = createEntryLabel();
                    aberrant.textProperty().bind(resultValue.formattedAberrantProperty());
                    final Label value = createEntryLabel();
                    value.textProperty().bind(resultValue.formattedValueProperty());
                    final Label unit = createEntryLabel();
                    unit.textProperty().bind(resultValue.unitDescriptionProperty());
                    final Label referenceValues = createEntryLabel();
                    referenceValues.textProperty().bind(resultValue.formattedReferenceValuesProperty());
                    final Label timeIndication = createEntryLabel();
                    timeIndication.textProperty().bind(resultValue.formattedTimeIndicationProperty());

                    detailsCenterPane.add(aberrant, 0, rowCount);
                    detailsCenterPane.add(code, 1, rowCount);
                    detailsCenterPane.add(value, 2, rowCount);
                    detailsCenterPane.add(unit, 3, rowCount);
                    detailsCenterPane.add(referenceValues, 4, rowCount);
                    // The text is read right after binding, so the current time indication decides
                    // the layout. When a row has one, the six columns switch to 9/29/12/16/21/13
                    // percent, which sum to 100, and the cell goes in column 5. Otherwise column 5
                    // keeps whatever width it has. No branch restores the earlier widths on this
                    // grid.
                    if (StringUtils.isNotBlank(timeIndication.getText())) {
                        ColumnConstraints labresultColumnConstraints1 = detailsCenterPane.getColumnConstraints().get(0);
                        labresultColumnConstraints1.setPercentWidth(9);
                        ColumnConstraints labresultColumnConstraints2 = detailsCenterPane.getColumnConstraints().get(1);
                        labresultColumnConstraints2.setPercentWidth(29);
                        ColumnConstraints labresultColumnConstraints3 = detailsCenterPane.getColumnConstraints().get(2);
                        labresultColumnConstraints3.setPercentWidth(12);
                        ColumnConstraints labresultColumnConstraints4 = detailsCenterPane.getColumnConstraints().get(3);
                        labresultColumnConstraints4.setPercentWidth(16);
                        ColumnConstraints labresultColumnConstraints5 = detailsCenterPane.getColumnConstraints().get(4);
                        labresultColumnConstraints5.setPercentWidth(21);
                        ColumnConstraints labresultColumnConstraints6 = detailsCenterPane.getColumnConstraints().get(5);
                        labresultColumnConstraints6.setPercentWidth(13);

                        detailsCenterPane.add(timeIndication, 5, rowCount);
                    }
                    rowCount++;
                }
            } else if (letter != null) {
                // Letter branch: the title suffix uses the letter's own date and mask, then
                // sender, subject and summary each get a full-width row.
                StringBuilder date = new StringBuilder();
                String actionDate = DateTimeUtils.toEuropeanDate(letter.getActionDate(), letter.getActionDateMask());
                date.append(" ");
                date.append("-");
                date.append(" ");
                date.append(actionDate);
                lastLabResultDateLabel.setText(date.toString());

                // Rows start at 0 here, and each text row spans all six columns.
                int rowCount = 0;
                FXLetterLocation fromLocation = letter.getFromLocation();
                // The sender is the institution name when present, else first and last name joined
                // by a space. With only a first name the trailing space is trimmed; with no name
                // parts the text is empty.
                if (fromLocation != null) {
                    StringBuilder fromLocationStr = new StringBuilder();
                    String institutionName = fromLocation.getInstitutionName();
                    if (StringUtils.isNotEmpty(institutionName)) {
                        fromLocationStr.append(institutionName);
                    } else {
                        String firstName = fromLocation.getFirstName();
                        if (StringUtils.isNotEmpty(firstName)) {
                            fromLocationStr.append(firstName);
                            fromLocationStr.append(" ");
                        }
                        String lastName = fromLocation.getLastName();
                        if (StringUtils.isNotEmpty(lastName)) {
                            fromLocationStr.append(lastName);
                        }
                    }
                    // The sender prefix is the only one built with the colon variant of
                    // boldTextFunction.
                    Text fromText = I18NControlDecorator.I18N(buildBoldText(), boldTextFunction.apply(true).apply("letters.details.from"), recordLanguageProperty());
                    TextFlow textFlow = new TextFlow(fromText, buildText(fromLocationStr.toString().trim()));
                    textFlow.setPadding(new Insets(0, 0, 0, FXTools.calculatePixelSize(0.2, LengthUnit.EM)));
                    detailsCenterPane.add(textFlow, 0, rowCount++, 6, 1);
                }

                Text titlePrefix = I18NControlDecorator.I18N(buildBoldText(), boldTextFunction.apply(false).apply("letters.overview.subject"), recordLanguageProperty());
                TextFlow textFlow = new TextFlow(titlePrefix, buildText(letter.getFreeTextContent()));
                textFlow.setPadding(new Insets(0, 0, 0, FXTools.calculatePixelSize(0.2, LengthUnit.EM)));
                detailsCenterPane.add(textFlow, 0, rowCount++, 6, 1);

                // The summary falls back to the no-conclusion message in the same way the lab
                // conclusion does.
                Function<Language, String> textFunction = language -> {
                    String summary = letter.getSummary();
                    if (StringUtils.isEmpty(summary)) {
                        if (language == null) {
                            summary = I18NUtility.getMessage("dashboard.last.letter.noconclusion");
                        } else {
                            summary = I18NUtility.getMessageForLanguage("dashboard.last.letter.noconclusion", language);
                        }
                    }
                    return summary;
                };

                Text summaryPrefix = I18NControlDecorator.I18N(buildBoldText(), boldTextFunction.apply(false).apply("letters.details.conclusion"), recordLanguageProperty());
                TextFlow textFlow1 = new TextFlow(summaryPrefix, I18NControlDecorator.I18N(buildText(), textFunction, recordLanguageProperty()));
                textFlow1.setPadding(new Insets(0, 0, 0, FXTools.calculatePixelSize(0.2, LengthUnit.EM)));
                // This is the last row, so rowCount is not incremented.
                detailsCenterPane.add(textFlow1, 0, rowCount, 6, 1);
            }
        }
    }

    /**
     * Disables both letter arrows, whatever state setLastLetterDetails last left them in.
     */
    @Override
    public void disableLastLetterPaneArrows() {
        getPrevLetterResult().setDisable(true);
        getNextLetterResult().setDisable(true);
    }

    /**
     * Sets the arrow states and the title suffix, then replaces the sub-contact map, which
     * rebuilds the details through the constructor listener. A contact whose author has triagram
     * "ABC" produces " - <date> (ABC)".
     */
    @Override
    public void setContactData(FXContact contact, Map<FXSubContact, List<FXContactOverviewData>> subContactsAndOverviewData, boolean enablePrevArrow, boolean enableNextArrow) {
        getPrevContact().setDisable(!enablePrevArrow);
        getNextContact().setDisable(!enableNextArrow);

        if (contact != null) {
            String actionDate = DateTimeUtils.toEuropeanDate(contact.getActionDate(), contact.getActionDateMask());
            String dateAndAuthor = " - " + actionDate + " (" + contact.getAuthor().getTriagram() + ")";
            lastContactDateAndAuthorLabel.setText(dateAndAuthor);
        } else {
            lastContactDateAndAuthorLabel.setText("");
        }

        // The setter turns a null map into an empty observable map, so the pane is cleared rather
        // than left stale.
        setSubContactsAndOverviewData(subContactsAndOverviewData);
    }

    @Override
    public void disableLastContactPaneArrows() {
        getPrevContact().setDisable(true);
        getNextContact().setDisable(true);
    }

    /**
     * Builds the paginated wrapper around medicationListView once. Its more-data callback notifies
     * onMedicationRequestMoreData and returns null. The two message keys supply the loading text
     * and the end-of-data text.
     */
    public PaginatedListView<FXMedicationEntry> getPaginatedMedicationListView() {
        if (paginatedMedicationListView == null) {
            paginatedMedicationListView = I18NControlDecorator.I18N(new PaginatedListView<>(medicationListView, ignored -> {
                listeners.forEach(DashboardViewListener::onMedicationRequestMoreData);
                return null;
            }), "application.message.loading", "contact.journal.endofsearchdata", recordLanguageProperty());
        }
        return paginatedMedicationListView;
    }

    public Date getPatientContextLastRefreshed() {
        return patientContextLastRefreshed.get();
    }

    public void setPatientContextLastRefreshed(final Date patientContextLastRefreshed) {
        this.patientContextLastRefreshed.set(patientContextLastRefreshed);
    }

    public ObjectProperty<Date> patientContextLastRefreshedProperty() {
        return patientContextLastRefreshed;
    }

    public List<FXEpisode> getEpisodes() {
        return episodes.get();
    }

    /**
     * The given list is wrapped by FXCollections.observableList, which is backed by that list;
     * null sets no list. It throws while the property is bound, which is why setPatient unbinds
     * first.
     */
    public void setEpisodes(final List<FXEpisode> episodes) {
        this.episodes.set(episodes != null ? FXCollections.observableList(episodes) : null);
    }

    public ListProperty<FXEpisode> episodesProperty() {
        return episodes;
    }

    public List<FXHealthApproach> getHealthApproaches() {
        return healthApproaches.get();
    }

    public void setHealthApproaches(final List<FXHealthApproach> healthApproaches) {
        this.healthApproaches.set(healthApproaches != null ? FXCollections.observableList(healthApproaches) : null);
    }

    public ListProperty<FXHealthApproach> healthApproachesProperty() {
        return healthApproaches;
    }

    public Map<FXSubContact, List<FXContactOverviewData>> getSubContactsAndOverviewData() {
        return subContactsAndOverviewData.get();
    }

    /**
     * Null is replaced by a new empty observable map, so after any set the getter returns a map,
     * never null.
     */
    public void setSubContactsAndOverviewData(final Map<FXSubContact, List<FXContactOverviewData>> subContactsAndOverviewData) {
        this.subContactsAndOverviewData.set(subContactsAndOverviewData != null ? FXCollections.observableMap(subContactsAndOverviewData) : FXCollections.observableHashMap());
    }

    public MapProperty<FXSubContact, List<FXContactOverviewData>> subContactsAndOverviewDataProperty() {
        return subContactsAndOverviewData;
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    /**
     * Besides updating every bound text, this pushes the language to the offline label and
     * rebuilds the contact details. Parameter titles and health-approach titles there read
     * getRecordLanguage when they are built.
     */
    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguageProperty.set(recordLanguage);
        alertOfflineLabel.setRecordLanguage(recordLanguage);
        buildContactDetails(getSubContactsAndOverviewData());
    }

    /**
     * Builds the scrollable three-column layout only when the view has no children yet. The main
     * grid is bound to this pane's size and each column box to the grid's height. Those heights
     * then drive the pane height bindings in activatePanes.
     */
    protected void init() {
        if (getChildren().isEmpty()) {
            final GridPane mainLayout = getMainLayout();
            mainLayout.prefHeightProperty().bind(heightProperty());
            mainLayout.prefWidthProperty().bind(widthProperty());

            // The scroll pane fits its content to both width and height, so the grid fills the
            // viewport.
            final ScrollPane scrollPane = FXUtils.buildNonBlurryScrollPane();
            scrollPane.getStyleClass().add("scroll-pane-transparentbg");
            scrollPane.setFitToHeight(true);
            scrollPane.setFitToWidth(true);
            scrollPane.setContent(mainLayout);

            getLeftBox().prefHeightProperty().bind(mainLayout.heightProperty());
            getCenterBox().prefHeightProperty().bind(mainLayout.heightProperty());
            getRightBox().prefHeightProperty().bind(mainLayout.heightProperty());

            getChildren().addAll(scrollPane);
            // Anchoring all four sides at 0 makes the scroll pane fill this AnchorPane.
            AnchorPane.setTopAnchor(scrollPane, 0.0);
            AnchorPane.setRightAnchor(scrollPane, 0.0);
            AnchorPane.setLeftAnchor(scrollPane, 0.0);
            AnchorPane.setBottomAnchor(scrollPane, 0.0);
        }
    }

    /**
     * Applies a status picked from the menu. COMPLETED and PRESCRIBED stamp the completion date
     * with the current time. CANCELLED, PLANNED, REFUSED, POSTPONED, PENDING and a null status
     * clear it. Any other value throws before the status is changed.
     */
    protected void statusChangeTo(FXPlannedItem plannedItem, StatusLifecycleType newStatus) {
        if (newStatus != null) {
            switch (newStatus) {
                case CANCELLED, PLANNED, REFUSED, POSTPONED, PENDING -> plannedItem.setCompletionDate(null);
                case COMPLETED, PRESCRIBED -> plannedItem.setCompletionDate(new Date());
                default -> throw new IllegalArgumentException("Unsupported StatusLifecycleType: " + newStatus);
            }
        } else {
            plannedItem.setCompletionDate(null);
        }
        plannedItem.setStatusLifecycle(newStatus);
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    /**
     * Clears only the columns and panesMap. paneContentNodes keeps its nodes until the next
     * configure call for each type overwrites them, so a setter called in between fills nodes that
     * are no longer shown.
     */
    private void clearBoxesAndPanesMap() {
        getLeftBox().getChildren().clear();
        getCenterBox().getChildren().clear();
        getRightBox().getChildren().clear();
        panesMap.clear();
    }

    /**
     * Creates a pane whose title follows the record language. minHeight is divided by 12 and
     * passed as ems to scaleEmsToScreen, so 290.0 becomes about 24.17 ems; null leaves the minimum
     * height unset.
     */
    private DashboardPane buildDashboardPane(DashboardPaneType type, final Double minHeight) {
        final DashboardPane pane = I18NControlDecorator.I18N(new DashboardPane(), type, recordLanguageProperty());
        if (minHeight != null) {
            pane.setMinHeight(FXTools.scaleEmsToScreen(minHeight / FXTools.STANDARD_DISPLAY_EM));
        }
        return pane;
    }

    /**
     * Created on first call: three columns at 33% each, with a PIXELS_25 horizontal gap. They hold
     * the left, center and right boxes in row 0.
     */
    private GridPane getMainLayout() {
        if (mainLayout == null) {
            final GridPane gridLayout = new GridPane();
            gridLayout.setHgap(FXConstants.PIXELS_25);

            ColumnConstraints columnConstraints1 = new ColumnConstraints();
            columnConstraints1.setPercentWidth(33);
            ColumnConstraints columnConstraints2 = new ColumnConstraints();
            columnConstraints2.setPercentWidth(33);
            ColumnConstraints columnConstraints3 = new ColumnConstraints();
            columnConstraints3.setPercentWidth(33);
            gridLayout.getColumnConstraints().addAll(columnConstraints1, columnConstraints2, columnConstraints3);

            gridLayout.addRow(0, getLeftBox(), getCenterBox(), getRightBox());
            mainLayout = gridLayout;
        }

        return mainLayout;
    }

    /**
     * The title shows the pane name followed by the progress indicator that
     * getAlertsDashboardIndicator later finds. The body is a VBox inside a scroll pane without a
     * horizontal bar; setAlerts fills that VBox.
     */
    private void configureAlerts(final DashboardPane pane) {
        HBox titleBox = new HBox();
        titleBox.setAlignment(Pos.CENTER_LEFT);
        titleBox.setPadding(new Insets(0, 0, 0, FXConstants.PIXELS_3));
        titleBox.setSpacing(FXConstants.PIXELS_5);
        titleBox.getChildren().add(I18NControlDecorator.I18N(new Label(), DashboardPaneType.ALERTS, recordLanguageProperty()));
        final FXProgressIndicator fxProgressIndicator = getFXDashboardTitleProgressIndicator();
        titleBox.getChildren().add(fxProgressIndicator);
        pane.setTitleContent(titleBox);

        VBox alertsListView = new VBox();
        StackPane scrollView = new StackPane();
        scrollView.setAlignment(Pos.TOP_LEFT);
        scrollView.getChildren().add(alertsListView);

        ScrollPane scroll = FXUtils.buildNonBlurryScrollPane();
        scroll.setContent(scrollView);
        scroll.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
        scroll.getStyleClass().add("scroll-pane-transparentbg");
        // Binding the wrapper's width to the scroll pane keeps rows at viewport width.
        scrollView.prefWidthProperty().bind(scroll.widthProperty());

        pane.setContent(scroll);

        paneContentNodes.put(DashboardPaneType.ALERTS, alertsListView);
    }

    /**
     * A new indicator whose maximum width and height are 20 / 12 ems, about 1.67 ems.
     */
    private FXProgressIndicator getFXDashboardTitleProgressIndicator() {
        FXProgressIndicator fxProgressIndicator = new FXProgressIndicator();
        fxProgressIndicator.setMaxWidth(FXTools.scaleEmsToScreen(20.0 / FXTools.STANDARD_DISPLAY_EM));
        fxProgressIndicator.setMaxHeight(FXTools.scaleEmsToScreen(20.0 / FXTools.STANDARD_DISPLAY_EM));
        return fxProgressIndicator;
    }

    /**
     * Places the shared popup just below the label, in screen coordinates. x is the label's left
     * edge in its parent, plus the parent's scene position, plus the scene and window offsets,
     * shifted right by 75 / 12 ems. The label must be in a showing window.
     */
    private void showToolTip(Label node) {
        final Parent parent = node.getParent();
        final Bounds childBounds = node.getBoundsInParent();
        final Bounds parentBounds = parent.localToScene(parent.getBoundsInLocal());
        final double layoutX = childBounds.getMinX() + parentBounds.getMinX() + parent.getScene().getX() + parent.getScene().getWindow().getX();
        final double layoutY = childBounds.getMaxY() + parentBounds.getMinY() + parent.getScene().getY() + parent.getScene().getWindow().getY();
        getTooltipPopup().show(node, layoutX + FXTools.scaleEmsToScreen(75.0 / FXTools.STANDARD_DISPLAY_EM), layoutY);
    }

    /**
     * A PIXELS_12 square rotated 45 degrees, with its look from the alert-delete style class.
     */
    private Region buildAlertDeleteButton() {
        final Region region = new Region();
        region.getStyleClass().add("alert-delete");
        region.setRotate(45);
        region.setMaxHeight(FXConstants.PIXELS_12);
        region.setMaxWidth(FXConstants.PIXELS_12);
        region.setPrefHeight(FXConstants.PIXELS_12);
        region.setPrefWidth(FXConstants.PIXELS_12);

        return region;
    }

    /**
     * Sets up the shared medication list. Multiple selection lets repeat and stop act on several
     * entries, the cell factory renders each entry with getMedicationRow, and double clicks are
     * handled. The list is wrapped in the paginated view, which is both the pane content and the
     * node setActiveMedications looks up.
     */
    private void configureActiveMedications(final DashboardPane pane) {
        HBox titleBox = new HBox();
        titleBox.setAlignment(Pos.CENTER_LEFT);
        titleBox.setPadding(new Insets(0, 0, 0, FXConstants.PIXELS_3));
        titleBox.setSpacing(FXConstants.PIXELS_5);
        final Label titleLabel = I18NControlDecorator.I18N(new Label(), DashboardPaneType.ACTIVE_MEDICATIONS, recordLanguageProperty());
        titleBox.getChildren().add(titleLabel);
        pane.setTitleContent(titleBox);

        // Multiple selection is what lets a repeat or stop from one row act on every selected
        // entry.
        medicationListView.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
        medicationListView.getStyleClass().add("overview-details-listview");
        // A double click on the list itself opens the medication pane only when the list has no
        // items.
        medicationListView.setOnMouseClicked(mouseEvent -> {
            if (mouseEvent.getButton() == MouseButton.PRIMARY && mouseEvent.getClickCount() >= 2) {
                if (medicationListView.getItems().isEmpty()) {
                    listeners.forEach(DashboardViewListener::onMedicationPaneDoubleClick);
                }
            }
        });

        // Each cell owns one tooltip, and its text function is rebound for every item the cell
        // shows.
        medicationListView.setCellFactory(listView -> new ListCellBase<>() {

            final Tooltip toolTip = new AutoWidthTooltip(400);

            {
                // A double click on a filled cell reports that entry; on an empty cell it reports
                // onMedicationPaneDoubleClick instead.
                setOnMouseClicked(mouseEvent -> {
                    if (mouseEvent.getButton() == MouseButton.PRIMARY && mouseEvent.getClickCount() >= 2) {
                        final FXMedicationEntry selectedMedicationEntry = getItem();
                        if (selectedMedicationEntry != null) {
                            listeners.forEach(l -> l.onActiveMedicationSelected(selectedMedicationEntry));
                        } else {
                            listeners.forEach(DashboardViewListener::onMedicationPaneDoubleClick);
                        }
                    }
                });
            }

            @Override
            public void updateNonEmpty(FXMedicationEntry medicationEntry) {
                // The preferred width is rebound on every update to the pane width minus 10 px.
                prefWidthProperty().bind(pane.widthProperty().subtract(10));
                final StackPane stackPane = getMedicationRow(medicationEntry);

                // Add divider between chronic and acute records
                final int i = listView.getItems().indexOf(medicationEntry);
                // indexOf returns the first equal entry, so a duplicate is compared with the
                // neighbour of its first occurrence. For chronic, chronic, acute the separator
                // goes on the third row.
                if (i > 0) {
                    final FXMedicationEntry previousEntry = listView.getItems().get(i - 1);
                    if (medicationEntry.getTemporality() != previousEntry.getTemporality()) {
                        stackPane.getStyleClass().add("dashboard-medication-pane-separator");
                        stackPane.setPadding(new Insets(FXConstants.PIXELS_3, 0, 0, 0));
                    }
                }
                stackPane.setAlignment(Pos.CENTER_LEFT);
                setGraphic(stackPane);

                // Rebinding the tooltip here makes it describe the current item in the current
                // record language.
                I18NControlDecorator.I18N(toolTip,
                        getTooltipFunction(medicationEntry),
                        recordLanguageProperty());

                setTooltip(toolTip);

            }
        });

        pane.setContent(getPaginatedMedicationListView());

        paneContentNodes.put(DashboardPaneType.ACTIVE_MEDICATIONS, getPaginatedMedicationListView());
    }

    /**
     * Builds one row: the medication name at 65%, and at 35% an action box with the author marker,
     * "C" for chronic, a repeat button and a stop calendar. Repeat and stop stay hidden until the
     * mouse enters the row, and then show only when the entry and the user's rights allow them.
     */
    private StackPane getMedicationRow(final FXMedicationEntry medicationEntry) {
        Label chronicLabel = new Label();
        chronicLabel.setText("C");
        // The label is made invisible rather than removed, so it still takes layout space in
        // non-chronic rows.
        chronicLabel.setVisible(medicationEntry.getTemporality() == TemporalityType.CHRONIC);

        TransparentButton repeatButton = new TransparentButton();
        // A random suffix gives every repeat button its own id, across rows and across rebuilds.
        repeatButton.setId("DASHBOARD_RENEWBUTTON_" + UUID.randomUUID().toString());
        repeatButton.getStyleClass().add("dashboard-medication-repeat");
        repeatButton.setVisible(false);
        // An entry with an unsupported posology gets a disabled repeat button, and its tooltip
        // gains the explanatory line.
        repeatButton.setDisable(FXMedicationUtility.hasUnsupportedPosology(medicationEntry));
        repeatButton.setOnMouseClicked(mouseEvent -> {
            // If the clicked entry is not selected, it becomes the only selection, so the action
            // applies to what was clicked. An entry already in a multi-selection keeps the whole
            // selection.
            if (!medicationListView.getSelectionModel().getSelectedItems().contains(medicationEntry)) {
                final int index = medicationListView.getItems().indexOf(medicationEntry);
                if (index >= 0) {
                    medicationListView.getSelectionModel().clearAndSelect(index);
                }
            }
            if (mouseEvent.getButton() == MouseButton.PRIMARY) {
                // Only selected entries that are renewable and have a valid code are sent, and
                // nothing is sent when none qualify. Three selected entries with one lacking a
                // code send two.
                final List<FXMedicationEntry> repeatableMedicationEntries = medicationListView.getSelectionModel().getSelectedItems().stream()
                        .filter(FXMedicationUtility::isRenewableAndHasValidCode)
                        .collect(Collectors.toList());
                if (!repeatableMedicationEntries.isEmpty()) {
                    listeners.forEach(l -> l.onMedicationRepeat(repeatableMedicationEntries));
                }
            }
        });

        TransparentButton stopButton = new TransparentButton();
        stopButton.getStyleClass().add("dashboard-medication-stop");
        stopButton.setId("DASHBOARD_STOPBUTTON_" + UUID.randomUUID().toString());
        // An event filter runs before any handler on the button, so the selection is settled
        // before the click is handled further.
        stopButton.addEventFilter(MouseEvent.MOUSE_CLICKED, event -> {
            if (!medicationListView.getSelectionModel().getSelectedItems().contains(medicationEntry)) {
                final int index = medicationListView.getItems().indexOf(medicationEntry);
                if (index >= 0) {
                    medicationListView.getSelectionModel().clearAndSelect(index);
                }
            }
        });

        // The calendar is built around the stop button and gets the context and the record
        // language.
        FXCalendar stopCalendar = I18NControlDecorator.I18N(new FXCalendar(stopButton), context, recordLanguageProperty());
        stopCalendar.setVisible(false);
        // Picking a date stops every selected entry at that date. Clearing the date, or having no
        // selection, sends nothing.
        stopCalendar.valueProperty().addListener((observable, oldDate, newDate) -> {
            List<FXMedicationEntry> selectedItems = medicationListView.getSelectionModel().getSelectedItems();
            if (newDate != null && CollectionUtils.isNotEmpty(selectedItems)) {
                listeners.forEach(l -> l.onMedicationStop(selectedItems, newDate));
            }
        });

        ColumnConstraints columnConstraints1 = new ColumnConstraints();
        columnConstraints1.setPercentWidth(65);
        columnConstraints1.setHalignment(HPos.LEFT);
        columnConstraints1.setHgrow(Priority.ALWAYS);

        ColumnConstraints columnConstraints2 = new ColumnConstraints();
        columnConstraints2.setPercentWidth(35);
        columnConstraints2.setHalignment(HPos.RIGHT);

        GridPane gridPane = new GridPane();
        gridPane.getColumnConstraints().addAll(columnConstraints1, columnConstraints2);
        final Label label = new Label();
        label.setText(medicationEntry.getMedication().getName());
        final Label externalUserLabel;
        // Author marker: the small graphic from buildVitalinkExternalUserGraphicSmall when
        // hasVitalinkAuthor holds, "EXT" for other external authors, and an empty label otherwise.
        // hasVitalinkAuthor is tested first because it implies hasExternalAuthor.
        if (hasVitalinkAuthor(medicationEntry)) {
            externalUserLabel = FXTools.buildVitalinkExternalUserGraphicSmall();
        } else if (hasExternalAuthor(medicationEntry)) {
            externalUserLabel = new Label("EXT");
        } else {
            externalUserLabel = new Label("");
        }
        HBox actionBox = new HBox();
        actionBox.setSpacing(FXConstants.PIXELS_5);
        actionBox.setMinHeight(FXConstants.PIXELS_22);
        actionBox.getChildren().addAll(externalUserLabel, chronicLabel, repeatButton, stopCalendar);
        actionBox.setAlignment(Pos.CENTER_RIGHT);
        gridPane.add(label, 0, 0);
        gridPane.add(actionBox, 1, 0);

        StackPane pane = new StackPane();
        pane.setCursor(Cursor.HAND);
        pane.getStyleClass().add("dashboard-pane-row");
        pane.getChildren().add(gridPane);

        // When the stop calendar's popup is showing, the calendar is not hidden directly; a
        // listener is added to the popup's onHidden property instead.
        pane.setOnMouseExited(mouseEvent -> {
            repeatButton.setVisible(false);
            if (stopCalendar.getPopup().isShowing()) {
                stopCalendar.getPopup().onHiddenProperty().addListener(observable -> stopCalendar.setVisible(false));
            } else {
                stopCalendar.setVisible(false);
            }

        });
        // Repeat shows when isRepeatable holds with the medication update rights and the context
        // allows medication access. Stop shows when isStopable holds.
        pane.setOnMouseEntered(mouseEvent -> {
            repeatButton.setVisible(FXMedicationUtility.isRepeatable(medicationEntry, accessManager, medicationUpdateAccessAttributes) && context.canAccessMedication());
            stopCalendar.setVisible(FXMedicationUtility.isStopable(medicationEntry, accessManager, medicationUpdateAccessAttributes));
        });
        return pane;
    }

    /**
     * Returns false for a null entry or author rather than throwing.
     */
    private boolean hasExternalAuthor(FXMedicationEntry medicationEntry) {
        return medicationEntry != null && medicationEntry.getAuthor() != null && medicationEntry.getAuthor().getType() == UserType.EXTERNAL;
    }

    /**
     * True only for an external author whose entry has a non-blank URI.
     */
    private boolean hasVitalinkAuthor(FXMedicationEntry medicationEntry) {
        return hasExternalAuthor(medicationEntry) && StringUtils.isNotBlank(medicationEntry.getVitalinkUri());
    }

    /**
     * The tooltip is six lines: name, posology, temporality, prescription count, end date and last
     * prescriber, plus a note when the posology cannot be repeated. With a null language the
     * prescriber comes from getUserNameString and the end date has no mask. With a language the
     * triagram is used, or a fallback message for external authors without one, and the end-date
     * mask applies.
     */
    private Function<Language, String> getTooltipFunction(final FXMedicationEntry medicationEntry) {
        return language -> {
            final StringBuilder builder = new StringBuilder();

            // The posology texts are built with getRecordLanguage, not with the language argument
            // of the function.
            Map<String, String> map = FXMedicationUtility.buildTextsFromPosology(medicationEntry, getRecordLanguage());

            // A missing displayText becomes an empty line rather than the word null.
            String posologyText = map.get("displayText") == null ? "" : map.get("displayText");
            if (language == null) {
                String type = I18NUtility.getMessage(medicationEntry.getTemporality());
                String numberOfPrescriptions = I18NUtility.getMessage("dashboard.medication.mouseover.numberoftimesprescribed") + " " + medicationEntry.getMedicationTreatment().getNbrPrescriptions();
                String endDate;
                // Chronic entries show the new-prescription date, or an empty line when there is
                // none; other entries show the end date.
                if (medicationEntry.getTemporality() == TemporalityType.CHRONIC) {
                    if (medicationEntry.getNewPrescriptionDate() != null) {
                        endDate = I18NUtility.getMessage("dashboard.medication.mouseover.chronic.enddate") + " " + DateTimeUtils.toEuropeanDate(medicationEntry.getNewPrescriptionDate(), null);
                    } else {
                        endDate = "";
                    }
                } else {
                    endDate = I18NUtility.getMessage("dashboard.medication.mouseover.notchronic.enddate") + " " + DateTimeUtils.toEuropeanDate(medicationEntry.getEndDate(), null);
                }
                FXUser author = medicationEntry.getAuthor();
                String lastPrescriber;
                if (author != null) {
                    lastPrescriber = I18NUtility.getMessage("dashboard.medication.mouseover.lastprescriber") + " " + FXUserUtility.getUserNameString(author);
                } else {
                    lastPrescriber = "";
                }
                builder.append(medicationEntry.getMedication().getName()).append("\n").append(posologyText).append("\n").append(type).append("\n").append(numberOfPrescriptions).append("\n").append(endDate).append("\n").append(lastPrescriber);
            } else {
                String type = I18NUtility.getMessageForLanguage(medicationEntry.getTemporality(), language);
                String numberOfPrescriptions = I18NUtility.getMessageForLanguage("dashboard.medication.mouseover.numberoftimesprescribed", language) + " " + medicationEntry.getMedicationTreatment().getNbrPrescriptions();
                String endDate;
                if (medicationEntry.getTemporality() == TemporalityType.CHRONIC) {
                    if (medicationEntry.getNewPrescriptionDate() != null) {
                        endDate = I18NUtility.getMessageForLanguage("dashboard.medication.mouseover.chronic.enddate", language) + " " + DateTimeUtils.toEuropeanDate(medicationEntry.getNewPrescriptionDate(), null);
                    } else {
                        endDate = "";
                    }
                } else {
                    endDate = I18NUtility.getMessageForLanguage("dashboard.medication.mouseover.notchronic.enddate", language) + " " + DateTimeUtils.toEuropeanDate(medicationEntry.getEndDate(), medicationEntry.getEndDateMask());
                }
                FXUser author = medicationEntry.getAuthor();
                String lastPrescriber;
                if (author != null) {
                    // Authors that are neither USER nor EXTERNAL get an empty prescriber line.
                    if (author.getType() == UserType.USER) {
                        lastPrescriber = I18NUtility.getMessageForLanguage("dashboard.medication.mouseover.lastprescriber", language) + " " + author.getTriagram();
                    } else if (author.getType() == UserType.EXTERNAL) {
                        lastPrescriber = I18NUtility.getMessageForLanguage("dashboard.medication.mouseover.lastprescriber", language) + " " + (StringUtils.isNotBlank(author.getTriagram()) ? author.getTriagram() : I18NUtility.getMessageForLanguage("Medical.medication.overview.externalauthor", language));
                    } else {
                        lastPrescriber = "";
                    }
                } else {
                    lastPrescriber = "";
                }
                builder.append(medicationEntry.getMedication().getName()).append("\n").append(posologyText).append("\n").append(type).append("\n").append(numberOfPrescriptions).append("\n").append(endDate).append("\n").append(lastPrescriber);
            }
            // The note uses getRecordLanguage regardless of the language argument and is separated
            // by a blank line.
            if (FXMedicationUtility.hasUnsupportedPosology(medicationEntry)) {
                builder.append("\n").append("\n").append(I18NUtility.getMessageForLanguage("Medication.details.repeat.disabledComplexPosology", getRecordLanguage()));
            }
            return builder.toString();
        };
    }

    /**
     * Registers the VBox that setRisks clears and fills with its grid.
     */
    private void configureRisks(final DashboardPane pane) {
        HBox titleBox = new HBox();
        titleBox.setAlignment(Pos.CENTER_LEFT);
        titleBox.setPadding(new Insets(0, 0, 0, FXConstants.PIXELS_3));
        titleBox.setSpacing(FXConstants.PIXELS_5);
        final Label titleLabel = I18NControlDecorator.I18N(new Label(), DashboardPaneType.RISKS, recordLanguageProperty());
        titleBox.getChildren().add(titleLabel);
        pane.setTitleContent(titleBox);

        VBox risksListView = new VBox();
        risksListView.setSpacing(FXConstants.PIXELS_10);
        risksListView.setPadding(new Insets(FXConstants.PIXELS_5, 0, 0, 0));
        StackPane scrollView = new StackPane();
        scrollView.setAlignment(Pos.TOP_LEFT);
        scrollView.getChildren().add(risksListView);

        ScrollPane scroll = FXUtils.buildNonBlurryScrollPane();
        scroll.setContent(scrollView);
        scroll.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
        scroll.getStyleClass().add("scroll-pane-transparentbg");
        scrollView.prefWidthProperty().bind(scroll.widthProperty());

        pane.setContent(scroll);

        paneContentNodes.put(DashboardPaneType.RISKS, risksListView);
    }

    /**
     * Two columns: titles left-aligned at 70% and dates right-aligned at 30%. setPlannedItems adds
     * its rows straight into this grid.
     */
    private void configurePlanning(final DashboardPane pane) {
        HBox titleBox = new HBox();
        titleBox.setAlignment(Pos.CENTER_LEFT);
        titleBox.setPadding(new Insets(0, 0, 0, FXConstants.PIXELS_3));
        titleBox.setSpacing(FXConstants.PIXELS_5);
        final Label titleLabel = I18NControlDecorator.I18N(new Label(), DashboardPaneType.PLANNED_ITEMS, recordLanguageProperty());
        titleBox.getChildren().add(titleLabel);
        pane.setTitleContent(titleBox);

        GridPane planningGridPane = new GridPane();
        planningGridPane.setPadding(new Insets(FXConstants.PIXELS_5, 0, 0, 0));
        planningGridPane.setHgap(FXConstants.PIXELS_5);
        planningGridPane.setVgap(FXConstants.PIXELS_10);

        ColumnConstraints columnConstraints1 = new ColumnConstraints();
        columnConstraints1.setPercentWidth(70);
        columnConstraints1.setHalignment(HPos.LEFT);

        ColumnConstraints columnConstraints2 = new ColumnConstraints();
        columnConstraints2.setPercentWidth(30);
        columnConstraints2.setHalignment(HPos.RIGHT);

        planningGridPane.getColumnConstraints().addAll(columnConstraints1, columnConstraints2);
        StackPane scrollView = new StackPane();
        scrollView.setAlignment(Pos.TOP_LEFT);
        scrollView.getChildren().add(planningGridPane);

        ScrollPane scroll = FXUtils.buildNonBlurryScrollPane();
        scroll.setContent(scrollView);
        scroll.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
        scroll.getStyleClass().add("scroll-pane-transparentbg");
        scrollView.prefWidthProperty().bind(scroll.widthProperty());
        // The grid's maximum width follows the wrapper, and the wrapper is held 13 px narrower
        // than the scroll pane.
        planningGridPane.maxWidthProperty().bind(scrollView.widthProperty());
        scrollView.maxWidthProperty().bind(scroll.widthProperty().subtract(13));
        pane.setContent(scroll);

        paneContentNodes.put(DashboardPaneType.PLANNED_ITEMS, planningGridPane);
    }


    /**
     * A circle coloured by buildStatusTypeIcon. With withText the label also shows the message for
     * "status.lifecycle." plus the status literal in lower case, which needs a non-null status.
     */
    private Label buildStatusGraphic(StatusLifecycleType status, boolean withText) {
        final Circle circle = new Circle(FXConstants.PIXELS_5);
        buildStatusTypeIcon(status, circle);
        Label label = new Label();
        if (withText) {
            I18NControlDecorator.I18N(label, "status.lifecycle." + status.getLiteral().toLowerCase(), recordLanguageProperty());
        }
        label.setGraphic(circle);

        return label;
    }


    /**
     * One button per status other than the current one. Each button applies statusChangeTo and
     * then reports onPlannedItemUpdate with the same item.
     */
    private List<TransparentButton> buildStatusContextMenu(FXPlannedItem plannedItem) {
        List<StatusLifecycleType> userSelectableStatuses = getUserSelectableStatuses(plannedItem.getStatusLifecycle());
        List<TransparentButton> buttons = new ArrayList<>();

        for (StatusLifecycleType statusLifecycle : userSelectableStatuses) {
            TransparentButton button = new TransparentButton();
            Label label = new Label();
            label.setGraphic(buildStatusGraphic(statusLifecycle, true));
            label.setGraphicTextGap(10.0);
            button.setGraphic(label);
            // Buttons stay disabled while no last-refresh time is bound, for example before a
            // patient context has been refreshed.
            button.disableProperty().bind(patientContextLastRefreshedProperty().isNull());
            button.setOnAction(actionEvent -> {
                statusChangeTo(plannedItem, statusLifecycle);
                listeners.forEach(l -> l.onPlannedItemUpdate(plannedItem));
            });

            buttons.add(button);
        }

        return buttons;
    }

    /**
     * Returns every lifecycle value except the current one, in enum order; a null current status
     * keeps all of them.
     */
    private List<StatusLifecycleType> getUserSelectableStatuses(StatusLifecycleType statusLifecycle) {
        List<StatusLifecycleType> statusList = new ArrayList<>();

        for (StatusLifecycleType status : StatusLifecycleType.values()) {
            if (status != statusLifecycle) {
                statusList.add(status);
            }
        }
        return statusList;
    }

    /**
     * Clears only the body click handlers; title arrows, rows and popups keep theirs.
     */
    private void removeListenersFromPanes() {
        for (DashboardPaneType paneType : panesMap.keySet()) {
            final DashboardPane pane = panesMap.get(paneType);
            pane.getBodyContainer().setOnMouseClicked(null);
        }
    }

    /**
     * The title is a grid with the pane name at 90% and a stack at 10%. The stack holds the
     * confidentiality toggle with the unread badge overlaid at its top right. The body is the VBox
     * that setNotes fills.
     */
    private void configureNotes(final DashboardPane pane) {
        StackPane unreadMessageLayout = new StackPane();
        unreadMessageLayout.setMaxWidth(FXConstants.PIXELS_10);
        unreadMessageLayout.setMaxHeight(FXConstants.PIXELS_10);
        unreadMessageLayout.setTranslateX(FXTools.scaleEmsToScreen(-5.0 / FXTools.STANDARD_DISPLAY_EM));
        unreadMessageLayout.setTranslateY(FXConstants.PIXELS_3);

        Circle circle = new Circle();
        circle.setRadius(FXConstants.PIXELS_5);
        circle.setFill(Color.web("#FBB100"));
        circle.setStroke(Color.web("#FBB100"));
        circle.setStrokeWidth(2.0);

        unreadMessageLayout.getChildren().addAll(circle, getUnreadMessageText());
        // The badge is visible only while setNotes has put text in it.
        unreadMessageLayout.visibleProperty().bind(getUnreadMessageText().textProperty().isNotEmpty());

        StackPane stackPane = new StackPane();
        stackPane.setAlignment(Pos.TOP_RIGHT);
        // Stack order puts the badge on top of the toggle.
        stackPane.getChildren().addAll(buildFilterToggleButton(), unreadMessageLayout);

        RowConstraints rowConstraints = new RowConstraints();
        rowConstraints.setPercentHeight(100.0);

        ColumnConstraints columnConstraints1 = new ColumnConstraints();
        columnConstraints1.setPercentWidth(90);
        columnConstraints1.setHalignment(HPos.LEFT);
        columnConstraints1.setMinWidth(0);

        ColumnConstraints columnConstraints2 = new ColumnConstraints();
        columnConstraints2.setPercentWidth(10);
        columnConstraints2.setHalignment(HPos.RIGHT);
        columnConstraints2.setMinWidth(0);

        GridPane gridPane = new GridPane();
        // Zero minimum widths on the grid, columns and label let the title shrink and wrap instead
        // of forcing the pane wider.
        gridPane.setMinWidth(0);
        gridPane.getRowConstraints().add(rowConstraints);
        gridPane.getColumnConstraints().addAll(columnConstraints1, columnConstraints2);

        Label label = I18NControlDecorator.I18N(new Label(), DashboardPaneType.NOTES, recordLanguageProperty());
        label.setWrapText(true);
        label.setMinWidth(0);
        gridPane.addRow(0, label, stackPane);

        HBox titleBox = new HBox();
        titleBox.setAlignment(Pos.CENTER_LEFT);
        titleBox.setPadding(new Insets(0, FXConstants.PIXELS_3, 0, FXConstants.PIXELS_3));
        titleBox.setSpacing(FXConstants.PIXELS_5);
        titleBox.setMinWidth(0);
        titleBox.getChildren().add(gridPane);
        HBox.setHgrow(gridPane, Priority.ALWAYS);
        pane.setTitleContent(titleBox);

        VBox notesListView = new VBox();
        notesListView.setSpacing(FXConstants.PIXELS_10);
        notesListView.setPadding(new Insets(FXConstants.PIXELS_5, 0, 0, 0));
        StackPane scrollView = new StackPane();
        scrollView.setAlignment(Pos.TOP_LEFT);
        scrollView.getChildren().add(notesListView);

        ScrollPane scroll = FXUtils.buildNonBlurryScrollPane();
        scroll.setContent(scrollView);
        scroll.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
        scroll.getStyleClass().add("scroll-pane-transparentbg");
        scrollView.prefWidthProperty().bind(scroll.widthProperty());
        pane.setContent(scroll);

        paneContentNodes.put(DashboardPaneType.NOTES, notesListView);
    }

    /**
     * The access check hides the toggle when the user lacks read rights on notes.
     */
    private Node buildFilterToggleButton() {
        viewManager.applyAccessAttributes(getNoteConfidentialityToggleButton(), new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_NOTE).crudTypes(CRUDType.READ).build(), ViewAccessAction.HIDE);
        HBox hbox = new HBox();
        hbox.getChildren().add(getNoteConfidentialityToggleButton());
        hbox.setAlignment(Pos.CENTER_RIGHT);
        hbox.setPadding(new Insets(0, FXConstants.PIXELS_5, 0, 0));
        return hbox;
    }

    /**
     * The button is created without its selection listener. onFilterClicked and the icon updates
     * start only after resetNotePaneConfidentialityIcon has attached the listener.
     */
    private ToggleButton getNoteConfidentialityToggleButton() {
        if (noteConfidentialityToggleButton == null) {
            final ToggleButton button = new ToggleButton();
            button.getStyleClass().add("graphic-toggle-button");
            button.setGraphic(getNotePaneConfidentialityIcon());
            button.setPrefWidth(FXConstants.PIXELS_30);
            button.setPrefHeight(FXConstants.PIXELS_30);
            button.setTooltip(I18NControlDecorator.I18N(new AutoWidthTooltip(400), "dashboard.notes.confidentiality.mouseover", recordLanguageProperty()));
            button.setCursor(Cursor.HAND);

            noteConfidentialityToggleButton = button;
        }

        return noteConfidentialityToggleButton;
    }

    /**
     * Removes the opposite style class and adds the matching one. For selected=true,
     * confidentiality-button-close is removed and confidentiality-button-close-selected is added.
     */
    private void updateIconStyle(final boolean selected) {
        getNotePaneConfidentialityIcon().getStyleClass().removeAll(selected ? "confidentiality-button-close" : "confidentiality-button-close-selected");
        getNotePaneConfidentialityIcon().getStyleClass().add(selected ? "confidentiality-button-close-selected" : "confidentiality-button-close");
    }

    /**
     * The title row holds the name and the date label at 90% and the previous and next arrows at
     * 5% each. The body puts the conclusion flow above a stack that overlays the lab grid and the
     * no-aberrant message, all in one scroll pane.
     */
    private void configureLastLetterResult(final DashboardPane pane) {
        //Header Top
        RowConstraints rowConstraints = new RowConstraints();
        rowConstraints.setPercentHeight(100.0);

        ColumnConstraints columnConstraints1 = new ColumnConstraints();
        columnConstraints1.setPercentWidth(90);
        columnConstraints1.setHalignment(HPos.LEFT);

        ColumnConstraints columnConstraints2 = new ColumnConstraints();
        columnConstraints2.setPercentWidth(5);
        columnConstraints2.setHalignment(HPos.CENTER);

        ColumnConstraints columnConstraints3 = new ColumnConstraints();
        columnConstraints3.setPercentWidth(5);
        columnConstraints3.setHalignment(HPos.CENTER);

        GridPane gridPane = new GridPane();
        gridPane.getRowConstraints().add(rowConstraints);
        gridPane.getColumnConstraints().addAll(columnConstraints1, columnConstraints2, columnConstraints3);

        HBox hbox = new HBox();
        hbox.setAlignment(Pos.CENTER_LEFT);
        hbox.getChildren().addAll(I18NControlDecorator.I18N(new Label(), DashboardPaneType.LAST_LETTER, recordLanguageProperty()), lastLabResultDateLabel);

        gridPane.addRow(0, hbox, getPrevLetterResult(), getNextLetterResult());

        HBox titleBox = new HBox();
        titleBox.setAlignment(Pos.CENTER_LEFT);
        titleBox.setPadding(new Insets(0, FXConstants.PIXELS_3, 0, FXConstants.PIXELS_3));
        titleBox.setSpacing(FXConstants.PIXELS_5);
        titleBox.getChildren().add(gridPane);
        HBox.setHgrow(gridPane, Priority.ALWAYS);
        pane.setTitleContent(titleBox);

        //LabResult overview
        ColumnConstraints labresultColumnConstraints1 = new ColumnConstraints();
        // The six columns start at 9/43/11/16/21/0 percent, summing to 100. The sixth column stays
        // collapsed until setLastLetterDetails finds a time indication and redistributes the
        // widths.
        labresultColumnConstraints1.setPercentWidth(9.0);
        labresultColumnConstraints1.setHalignment(HPos.LEFT);

        ColumnConstraints labresultColumnConstraints2 = new ColumnConstraints();
        labresultColumnConstraints2.setPercentWidth(43.0);
        labresultColumnConstraints2.setHalignment(HPos.LEFT);

        ColumnConstraints labresultColumnConstraints3 = new ColumnConstraints();
        labresultColumnConstraints3.setPercentWidth(11.0);
        labresultColumnConstraints3.setHalignment(HPos.LEFT);

        ColumnConstraints labresultColumnConstraints4 = new ColumnConstraints();
        labresultColumnConstraints4.setPercentWidth(16.0);
        labresultColumnConstraints4.setHalignment(HPos.LEFT);

        ColumnConstraints labresultColumnConstraints5 = new ColumnConstraints();
        labresultColumnConstraints5.setPercentWidth(21.0);
        labresultColumnConstraints5.setHalignment(HPos.LEFT);

        ColumnConstraints labresultColumnConstraints6 = new ColumnConstraints();
        labresultColumnConstraints6.setPercentWidth(0.0);
        labresultColumnConstraints6.setHalignment(HPos.LEFT);

        GridPane labresultGridPane = new GridPane();
        labresultGridPane.setPadding(new Insets(FXConstants.PIXELS_5, 0, 0, 0));
        labresultGridPane.setHgap(FXConstants.PIXELS_4);
        labresultGridPane.setVgap(FXConstants.PIXELS_10);
        labresultGridPane.getColumnConstraints().addAll(labresultColumnConstraints1, labresultColumnConstraints2, labresultColumnConstraints3, labresultColumnConstraints4, labresultColumnConstraints5, labresultColumnConstraints6);

        StackPane scrollView = new StackPane();
        scrollView.setAlignment(Pos.CENTER);
        // The grid and the message share the centred stack, so the message shows over an empty
        // grid.
        scrollView.getChildren().addAll(labresultGridPane, getLastLabMessageLabel());

        ScrollPane scroll = FXUtils.buildNonBlurryScrollPane();
        // The conclusion flow wraps at the scroll pane's width.
        conclusionTextFlow.prefWidthProperty().bind(scroll.widthProperty());
        scroll.setContent(new VBox(conclusionTextFlow, scrollView));
        scroll.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
        scroll.getStyleClass().add("scroll-pane-transparentbg");
        scrollView.prefWidthProperty().bind(scroll.widthProperty());
        labresultGridPane.maxWidthProperty().bind(scrollView.widthProperty());
        scrollView.maxWidthProperty().bind(scroll.widthProperty().subtract(13));

        pane.setContent(scroll);

        // The grid, not the scroll pane, is registered; setLastLetterDetails casts what it finds
        // to GridPane.
        paneContentNodes.put(DashboardPaneType.LAST_LETTER, labresultGridPane);
    }

    /**
     * Label whose tooltip repeats its text, so a truncated value can still be read in full.
     */
    private Label createEntryLabel() {
        final Tooltip tooltip = new AutoWidthTooltip(400);
        final Label label = new Label();
        label.setTooltip(tooltip);
        tooltip.textProperty().bind(label.textProperty());
        return label;
    }

    /**
     * Hyperlink for a coded value; its tooltip repeats its text and pressing it reports the value
     * to every listener.
     */
    private Hyperlink createHyperlink(FXResultValue resultValue) {
        final Hyperlink hyperlink = new Hyperlink();
        final Tooltip tooltip = new AutoWidthTooltip(400);
        tooltip.textProperty().bind(hyperlink.textProperty());
        hyperlink.setTooltip(tooltip);
        hyperlink.getStyleClass().add("labresult-hyperlink");
        hyperlink.setOnAction(actionEvent -> {
            listeners.forEach(l -> l.onLabResultHyperlinkPressed(resultValue));
        });
        return hyperlink;
    }

    private Text buildText() {
        final Text text = new Text();
        text.getStyleClass().add("text");
        return text;
    }

    /**
     * Same as buildText, with the given text already set.
     */
    private Text buildText(String fromLocationStr) {
        final Text text = buildText();
        text.setText(fromLocationStr);
        text.getStyleClass().add("text");
        return text;
    }

    private Text buildBoldText() {
        final Text text = new Text();
        text.getStyleClass().addAll("text", "bold-text");
        return text;
    }

    /**
     * Same title layout as the last-letter pane, with the contact arrows. The body VBox is what
     * buildContactDetails fills.
     */
    private void configureLastContact(final DashboardPane pane) {
        //Header Top
        RowConstraints rowConstraints = new RowConstraints();
        rowConstraints.setPercentHeight(100.0);

        ColumnConstraints columnConstraints1 = new ColumnConstraints();
        columnConstraints1.setPercentWidth(90);
        columnConstraints1.setHalignment(HPos.LEFT);

        ColumnConstraints columnConstraints2 = new ColumnConstraints();
        columnConstraints2.setPercentWidth(5);
        columnConstraints2.setHalignment(HPos.CENTER);

        ColumnConstraints columnConstraints3 = new ColumnConstraints();
        columnConstraints3.setPercentWidth(5);
        columnConstraints3.setHalignment(HPos.CENTER);

        GridPane gridPane = new GridPane();
        gridPane.getRowConstraints().add(rowConstraints);
        gridPane.getColumnConstraints().addAll(columnConstraints1, columnConstraints2, columnConstraints3);

        HBox hbox = new HBox();
        hbox.setAlignment(Pos.CENTER_LEFT);
        hbox.getChildren().addAll(I18NControlDecorator.I18N(new Label(), DashboardPaneType.LAST_CONTACT, recordLanguageProperty()), lastContactDateAndAuthorLabel);

        gridPane.addRow(0, hbox, getPrevContact(), getNextContact());

        HBox titleBox = new HBox();
        titleBox.setAlignment(Pos.CENTER_LEFT);
        titleBox.setPadding(new Insets(0, FXConstants.PIXELS_3, 0, FXConstants.PIXELS_3));
        titleBox.setSpacing(FXConstants.PIXELS_5);
        titleBox.getChildren().add(gridPane);
        HBox.setHgrow(gridPane, Priority.ALWAYS);
        pane.setTitleContent(titleBox);

        VBox lastContactView = new VBox();
        lastContactView.setSpacing(FXConstants.PIXELS_10);
        lastContactView.getStyleClass().addAll("padding-right-3");
        lastContactView.setPadding(new Insets(FXConstants.PIXELS_5, 0, 0, 0));
        StackPane scrollView = new StackPane();
        scrollView.setAlignment(Pos.TOP_LEFT);
        scrollView.getChildren().add(lastContactView);

        ScrollPane scroll = FXUtils.buildNonBlurryScrollPane();
        scroll.setContent(scrollView);
        scroll.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
        scroll.getStyleClass().add("scroll-pane-transparentbg");
        scrollView.prefWidthProperty().bind(scroll.widthProperty());
        pane.setContent(scroll);

        paneContentNodes.put(DashboardPaneType.LAST_CONTACT, lastContactView);
    }

    /**
     * Rebuilds the last-contact list with one block per sub-contact, in the map's iteration order.
     * Does nothing before the pane is configured.
     */
    private void buildContactDetails(Map<FXSubContact, List<FXContactOverviewData>> subContactsAndOverviewData) {
        final VBox lastContactView = (VBox) paneContentNodes.get(DashboardPaneType.LAST_CONTACT);
        if (lastContactView != null) {
            lastContactView.getChildren().clear();
            if (MapUtils.isNotEmpty(subContactsAndOverviewData)) {
                for (Map.Entry<FXSubContact, List<FXContactOverviewData>> entry : subContactsAndOverviewData.entrySet()) {
                    // Entries with a null key or value are skipped, but the count passed on still
                    // includes them.
                    if (entry.getValue() != null && entry.getKey() != null) {
                        lastContactView.getChildren().add(buildSubContactDetails(entry.getValue(), entry.getKey(), subContactsAndOverviewData.entrySet().size()));
                    }
                }
            }
        }
    }

    /**
     * Builds one block: the sub-contact title, then its health approach if it can be found, then
     * one line per overview item.
     */
    private VBox buildSubContactDetails(List<FXContactOverviewData> subContactItemList, FXSubContact subContact, int subcontactCount) {
        VBox subContactDetailsBox = new VBox();
        subContactDetailsBox.setSpacing(FXConstants.PIXELS_2);
        // The separator style is added only when the map has more than one entry. Two entries give
        // both blocks a separator; a single one gets none.
        if (subcontactCount > 1) {
            subContactDetailsBox.getStyleClass().add("dashboard-pane-separator");
        }

        HBox hbox = new HBox();
        hbox.setPadding(new Insets(0, 0, 0, FXConstants.PIXELS_5));
        Label subcontactDetailsLabel = new Label(subContact.getTitle());
        subcontactDetailsLabel.getStyleClass().add("subcontact-details-title");
        hbox.getChildren().add(subcontactDetailsLabel);
        subContactDetailsBox.getChildren().add(hbox);

        // The first match from Revisions.of(...).in(...) against the bound health approaches is
        // used; with no match the approach line is omitted.
        FXHealthApproach healthApproach = Revisions.of(subContact.getHealthApproach()).in(getHealthApproaches()).stream().findFirst().orElse(null);
        if (healthApproach != null) {
            Circle linkStatusIcon = new Circle(FXConstants.PIXELS_6);
            FXEpisode episode = Revisions.of(healthApproach.getEpisode()).in(getEpisodes()).stream().findFirst().orElse(null);
            // The icon takes the status of the linked episode when it is found in the episodes
            // list, otherwise the approach's own status.
            StatusType statusType = episode != null ? episode.getStatus() : healthApproach.getStatus();
            FXApplicationUtility.updateStatusStyleClass(linkStatusIcon, statusType);
            HBox healthApproachBox = new HBox();
            healthApproachBox.setSpacing(FXConstants.PIXELS_10);
            healthApproachBox.setPadding(new Insets(0, 0, 0, FXConstants.PIXELS_5));
            Label linkEpisodesLabel = new Label();
            linkEpisodesLabel.getStyleClass().add("link-episodes-small-button");
            healthApproachBox.getChildren().addAll(linkEpisodesLabel, new Label(FXApplicationUtility.getHealthApproachTitle(healthApproach, getEpisodes(), getRecordLanguage())));
            subContactDetailsBox.getChildren().add(healthApproachBox);
        }

        for (FXContactOverviewData subcontactItem : subContactItemList) {
            Label typeLabel = new Label();

            Label typeGaphicLabel = new Label();

            if (subcontactItem.getType() != null) {
                // REASON, SUBJECTIVE, OBJECTIVE, EVALUATION, TREATMENT_ITEM and PLANNING get a
                // localized text label with subcontact-type-SOEP plus a per-type style.
                switch (subcontactItem.getType()) {
                    case REASON, SUBJECTIVE, OBJECTIVE, EVALUATION, TREATMENT_ITEM, PLANNING -> {
                        typeLabel.setGraphic(null);
                        I18NControlDecorator.I18N(typeLabel, subcontactItem.getType(), recordLanguageProperty());
                        typeLabel.getStyleClass().addAll("text", "subcontact-type-SOEP", "subcontact-type-" + subcontactItem.getType().name());
                    }
                    // Every other type is shown as a text-free label, with a graphic styled by its
                    // type name.
                    default -> {
                        typeLabel.textProperty().unbind();
                        typeLabel.setText(null);
                        typeGaphicLabel.getStyleClass().addAll("label", "subcontact-type-" + subcontactItem.getType().name());
                        typeLabel.setGraphic(typeGaphicLabel);
                    }
                }
            }

            // Contact persons show the GMR title only when their therapeutic link is GMD, and no
            // text otherwise. Parameter groups are formatted by FXParametersUtility with the
            // record language. All other items show their own title. The casts assume the item
            // object matches its declared type.
            Function<Language, String> titleFunction = language -> {
                String title;
                if (subcontactItem.getType() == SubContactItemType.CONTACT_PERSON) {
                    FXContactPerson contactPerson = (FXContactPerson) subcontactItem.getSubContactItem();
                    if (contactPerson.getTherapeuticLink() == TherapeuticLinkType.GMD) {
                        if (language == null) {
                            title = I18NUtility.getMessage("gmr.title");
                        } else {
                            title = I18NUtility.getMessageForLanguage("gmr.title", language);
                        }
                    } else {
                        title = null;
                    }
                } else if (subcontactItem.getType() == SubContactItemType.PARAMETER) {
                    title = FXParametersUtility.buildParametersString((FXParameterGroup) subcontactItem.getSubContactItem(), getRecordLanguage());
                } else {
                    title = subcontactItem.getTitle();
                }

                return title;
            };

            HBox subcontactItemBox = new HBox();
            subcontactItemBox.setSpacing(FXConstants.PIXELS_15);
            subcontactItemBox.setPadding(new Insets(0, 0, 0, FXConstants.PIXELS_5));
            Label subcontactItemLabel = I18NControlDecorator.I18N(new Label(), titleFunction, recordLanguageProperty());
            subcontactItemLabel.getStyleClass().add("subcontact-item-title");
            subcontactItemLabel.setWrapText(true);
            subcontactItemBox.getChildren().addAll(typeLabel, subcontactItemLabel);
            subcontactItemBox.setAlignment(Pos.CENTER_LEFT);
            subContactDetailsBox.getChildren().add(subcontactItemBox);
        }

        return subContactDetailsBox;
    }

    /*
     * Getters for lazy initialization
     */

    private Label getTooltipText() {
        // A wrapping label that hover handlers in AlertRow fill with alert content.
        if (tooltipText == null) {
            Label label = new Label();
            label.setWrapText(true);
            tooltipText = label;
        }

        return tooltipText;
    }

    /**
     * Shared hover popup for alert content. It hides on outside clicks and Escape and stays on
     * screen through autoFix.
     */
    private Popup getTooltipPopup() {
        if (tooltipPopup == null) {
            Popup popup = new Popup();
            popup.setAutoHide(true);
            popup.setAutoFix(true);
            popup.setHideOnEscape(true);
            StackPane pane = new StackPane();
            pane.setMaxWidth(FXConstants.PIXELS_275);
            pane.getStyleClass().add("alert-tool-tip");
            pane.getChildren().add(getTooltipText());
            pane.setMaxWidth(400);
            popup.getContent().add(pane);

            tooltipPopup = popup;
        }

        return tooltipPopup;
    }

    /**
     * The text of the unread-notes badge; setNotes writes it and configureNotes binds the badge
     * visibility to it.
     */
    private Text getUnreadMessageText() {
        if (unreadMessagesText == null) {
            final Text text = new Text();
            text.setFocusTraversable(false);
            text.getStyleClass().add("font-size-10");
            unreadMessagesText = text;
        }
        return unreadMessagesText;
    }

    /**
     * Each column box spaces its panes by VGAP / 12 ems, i.e. 25 / 12 ≈ 2.08 ems.
     */
    private VBox getLeftBox() {
        if (leftBox == null) {
            final VBox vbox = new VBox();
            vbox.setSpacing(FXTools.scaleEmsToScreen(VGAP / FXTools.STANDARD_DISPLAY_EM));
            leftBox = vbox;
        }

        return leftBox;
    }

    private VBox getCenterBox() {
        if (centerBox == null) {
            final VBox vbox = new VBox();
            vbox.setSpacing(FXTools.scaleEmsToScreen(VGAP / FXTools.STANDARD_DISPLAY_EM));
            centerBox = vbox;
        }

        return centerBox;
    }

    private VBox getRightBox() {
        if (rightBox == null) {
            final VBox vbox = new VBox();
            vbox.setSpacing(FXTools.scaleEmsToScreen(VGAP / FXTools.STANDARD_DISPLAY_EM));
            rightBox = vbox;
        }

        return rightBox;
    }

    /**
     * Invisible until setLastLetterDetails shows a lab result whose values are all normal.
     */
    private Label getLastLabMessageLabel() {
        if (lastLabMessageLabel == null) {
            final Label label = I18NControlDecorator.I18N(new Label(), "dashboard.note.noabberantvalue", recordLanguageProperty());
            label.setVisible(false);
            lastLabMessageLabel = label;
        }
        return lastLabMessageLabel;
    }

    /**
     * The graphic of the confidentiality toggle, whose style class updateIconStyle swaps.
     */
    private Label getNotePaneConfidentialityIcon() {
        if (notePaneConfidentialityIcon == null) {
            final Label label = new Label();
            label.getStyleClass().add("confidentiality-button-close");
            notePaneConfidentialityIcon = label;
        }

        return notePaneConfidentialityIcon;
    }

    /**
     * The first click of a double click already navigates; only the second click is consumed.
     */
    private Region getNextContact() {
        if (nextContact == null) {
            final Region region = new Region();
            region.getStyleClass().add("alert-arrow");
            region.setMaxHeight(FXConstants.PIXELS_8);
            region.setMaxWidth(FXConstants.PIXELS_8);
            region.setOnMouseClicked(mouseEvent -> {
                if (mouseEvent.getClickCount() > 1) {
                    // Double clicks are consumed without navigating
                    mouseEvent.consume();
                } else {
                    listeners.forEach(l -> l.onContactNavigation(NavigationDirection.NEXT));
                }
            });

            nextContact = region;
        }
        return nextContact;
    }

    /**
     * Same click rule as the next arrow, navigating to the previous contact.
     */
    private Region getPrevContact() {
        if (prevContact == null) {
            final Region region = new Region();
            region.getStyleClass().add("previous-arrow");
            region.setMaxHeight(FXConstants.PIXELS_8);
            region.setMaxWidth(FXConstants.PIXELS_8);
            region.setOnMouseClicked(mouseEvent -> {
                if (mouseEvent.getClickCount() > 1) {
                    mouseEvent.consume();
                } else {
                    listeners.forEach(l -> l.onContactNavigation(NavigationDirection.PREVIOUS));
                }
            });
            prevContact = region;
        }
        return prevContact;
    }

    /**
     * Unlike the contact arrows, every click navigates, including each click of a double click.
     */
    private Region getNextLetterResult() {
        if (nextLetterResult == null) {
            final Region region = new Region();
            region.getStyleClass().add("alert-arrow");
            region.setMaxHeight(FXConstants.PIXELS_8);
            region.setMaxWidth(FXConstants.PIXELS_8);
            region.setOnMouseClicked(mouseEvent -> {
                listeners.forEach(l -> l.onLetterNavigation(NavigationDirection.NEXT));
            });
            nextLetterResult = region;
        }
        return nextLetterResult;
    }

    private Region getPrevLetterResult() {
        if (prevLetterResult == null) {
            final Region region = new Region();
            region.getStyleClass().add("previous-arrow");
            region.setMaxHeight(FXConstants.PIXELS_8);
            region.setMaxWidth(FXConstants.PIXELS_8);
            region.setOnMouseClicked(mouseEvent -> {
                listeners.forEach(l -> l.onLetterNavigation(NavigationDirection.PREVIOUS));
            });
            prevLetterResult = region;
        }
        return prevLetterResult;
    }

    /**
     * One alert row: a type label, the title with a priority toggle for tasks, and a details arrow
     * that opens a popup of actions chosen by alert type. Every popup and action handler is wired
     * for every row, but only the lines added for the type and subtype appear. Most actions hide
     * their popup, remove the alert from the patient context and then notify listeners; manual and
     * link actions keep the alert.
     */
    class AlertRow extends GridPane {

        /**
         * Created eagerly. Their text is set only in the constructor branches that also put them
         * in a pane.
         */
        protected final TransparentButton createHealthApproachLine = new TransparentButton();
        protected final TransparentButton createCKDHealthApproachLine = new TransparentButton();
        protected final TransparentButton openDiabetesPdfVideoLine = new TransparentButton();
        protected final TransparentButton createCKDHealthApproachLine2 = new TransparentButton();
        protected final TransparentButton createEVaxColonoscopyLine = new TransparentButton();
        protected final TransparentButton openPrescriptionLine = new TransparentButton();
        protected final TransparentButton openPrescriptionProposalLine = new TransparentButton();
        private final FXAlert alert;
        /**
         * Created lazily; reach them only through their getters, because the constructor relies on
         * the getters to create and then reuse the same instances.
         */
        protected TransparentButton refuseLine;
        protected VBox pane;
        protected TransparentButton refuseGMRLine;
        protected TransparentButton createGMRLine;
        protected VBox paneGMR;
        protected TransparentButton refuseSumehrLine;
        protected TransparentButton manualSumehrLine;
        protected TransparentButton createSumehrLine;
        protected VBox paneSumehr;
        protected TransparentButton manualVitalinkLine;
        protected TransparentButton activateVitalinkLine;
        protected TransparentButton refuseVitalinkLine;
        protected VBox paneVitalink;
        protected TransparentButton hospitalLinkLine;
        protected TransparentButton manualWgkLine;
        protected TransparentButton wgkLinkLine;
        protected TransparentButton refuseWgkLine;
        protected TransparentButton manualTvpLine;
        protected TransparentButton tvpLinkLine;
        protected TransparentButton refuseTvpLine;
        protected TransparentButton refuseMedicationSyncLine;
        protected TransparentButton refuseProposalSyncLine;
        protected VBox paneWgk;
        protected VBox paneTvp;
        protected VBox paneHopsital;
        protected VBox paneMedication;
        protected Popup taskPopup;
        protected TransparentButton taskAction;
        protected TransparentButton helenaAction;
        protected TransparentButton taskFinish;
        protected VBox paneTask;
        private Popup preventionAlertPopup;
        private Popup gmrAlertPopup;
        private Popup sumehrAlertPopup;
        private Popup vitalinkAlertPopup;
        private Popup wgkAlertPopup;
        private Popup tvpAlertPopup;
        private Popup hospitalAlertPopup;
        private Popup medicationAlertPopup;

        public AlertRow(FXAlert alert) {
            this.alert = alert;

            // Binding managed to visible means a hidden row takes no space in the alerts list.
            managedProperty().bind(visibleProperty());

            //Set texts
            switch (alert.getType()) {
                // Prevention lines go into the prevention pane, which already holds the refuse
                // line. The subtype chooses which action line and message key are used.
                case PREVENTION:
                    switch (alert.getSubType()) {
                        case BREAST_CANCER_SCREENING:
                            I18NControlDecorator.I18N(createHealthApproachLine, "alerts.prevention.breastcancer.startup", recordLanguageProperty());
                            getPane().getChildren().addAll(createHealthApproachLine);
                            break;
                        case CERVICAL_CANCER_SCREENING:
                            I18NControlDecorator.I18N(createHealthApproachLine, "alerts.prevention.cervicalcancer.startup", recordLanguageProperty());
                            getPane().getChildren().addAll(createHealthApproachLine);
                            break;
                        case COLORECTAL_CANCERSCREENING:
                            I18NControlDecorator.I18N(createHealthApproachLine, "alerts.prevention.colorectalcancer.startup", recordLanguageProperty());
                            getPane().getChildren().addAll(createHealthApproachLine);
                            // The colonoscopy line is added only when the vault configuration's
                            // getUseEVaxPCC is true.
                            if (context.getVaultConfiguration().getUseEVaxPCC()) {
                                I18NControlDecorator.I18N(createEVaxColonoscopyLine, "alerts.prevention.colorectalcancer.colonoscopy", recordLanguageProperty());
                                getPane().getChildren().addAll(createEVaxColonoscopyLine);
                            }
                            break;
                        // Diabetes uses both CKD-named buttons, which are wired to
                        // onStartTrajectoryDiabetes and onCreateHealthApproachDiabetesType2.
                        case DIABETES:
                            I18NControlDecorator.I18N(createCKDHealthApproachLine, "alerts.prevention.careapproach.starttrajectorydiabetes", recordLanguageProperty());
                            I18NControlDecorator.I18N(createCKDHealthApproachLine2, "alerts.prevention.careapproach.carepathdiabetes", recordLanguageProperty());
                            getPane().getChildren().addAll(createCKDHealthApproachLine, createCKDHealthApproachLine2);
                            break;
                        case CKD:
                            I18NControlDecorator.I18N(createHealthApproachLine, "alerts.prevention.chronickidneydisease.startup", recordLanguageProperty());
                            getPane().getChildren().addAll(createHealthApproachLine);
                            break;
                        case OSTEOPOROSIS_SCREENING:
                            I18NControlDecorator.I18N(createHealthApproachLine, "alerts.prevention.osteoporosewarning.requestBotDensityMeasurement", recordLanguageProperty());
                            getPane().getChildren().add(createHealthApproachLine);
                            break;
                        case CALCIUM_PRESCRIPTION:
                            I18NControlDecorator.I18N(createHealthApproachLine, "alerts.prevention.calciumwarning.prescribeCalcium", recordLanguageProperty());
                            getPane().getChildren().addAll(createHealthApproachLine);
                            break;
                        case DIABETES_HIGH_LDL:
                            I18NControlDecorator.I18N(openDiabetesPdfVideoLine, "alerts.prevention.diabetes.high.ldl.dropdown.item", recordLanguageProperty());
                            getPane().getChildren().addAll(openDiabetesPdfVideoLine);
                            break;
                    }
                    break;
                case MEDICATION:
                    // NEW_PRESCRIPTION adds an open line with its own refuse line. Other
                    // medication subtypes outside the two checks leave the pane empty.
                    if (AlertSubType.NEW_PRESCRIPTION == alert.getSubType()) {
                        I18NControlDecorator.I18N(openPrescriptionLine, "alerts.medication.recipesync.openprescriptions", recordLanguageProperty());
                        getPaneMedication().getChildren().addAll(openPrescriptionLine, getRefuseMedicationSyncLine());
                    }
                    // Internal and external proposals share one open line and a separate refuse
                    // line.
                    if (AlertSubType.INTERNAL_PRESCRIPTION_PROPOSAL == alert.getSubType()
                            || AlertSubType.EXTERNAL_PRESCRIPTION_PROPOSAL == alert.getSubType()) {
                        I18NControlDecorator.I18N(openPrescriptionProposalLine, "alerts.medication.prescriptionproposals.openrequests", recordLanguageProperty());
                        getPaneMedication().getChildren().addAll(openPrescriptionProposalLine, getRefuseProposalSyncLine());
                    }
                    break;
                // The action line's wording depends on the task type; other task types get no
                // action line.
                case TASK:
                    switch (alert.getTask().getType()) {
                        case CONTACT:
                            I18NControlDecorator.I18N(getTaskAction(), "dashboard.alerts.tasks.contact.action", recordLanguageProperty());
                            getPaneTask().getChildren().addAll(getTaskAction());
                            break;
                        case LAB_RESULT:
                            I18NControlDecorator.I18N(getTaskAction(), "dashboard.alerts.tasks.labresult.action", recordLanguageProperty());
                            getPaneTask().getChildren().addAll(getTaskAction());
                            break;
                        case LETTER:
                            I18NControlDecorator.I18N(getTaskAction(), "dashboard.alerts.tasks.letter.action", recordLanguageProperty());
                            getPaneTask().getChildren().addAll(getTaskAction());
                            break;
                        default:
                            break;
                    }
                    // Every task alert gets the finish line, whatever its task type.
                    getPaneTask().getChildren().addAll(getTaskFinish());
                    break;
                // HELENA alerts put their button in the task pane.
                case HELENA:
                    I18NControlDecorator.I18N(getHelenaAction(), "dashboard.Alerts.Module.HELENA", recordLanguageProperty());
                    getPaneTask().getChildren().add(getHelenaAction());
                    break;
            }

            //Set style and layout
            setPadding(new Insets(FXConstants.PIXELS_5, 0, FXConstants.PIXELS_4, FXConstants.PIXELS_2));
            getStyleClass().add("dashboard-pane-row");

            RowConstraints rowConstraints = new RowConstraints();
            rowConstraints.setValignment(VPos.CENTER);
            getRowConstraints().add(rowConstraints);

            // Column widths are 26.5% for the type, 65% for the title and 8.5% for the arrow, 100%
            // in total.
            ColumnConstraints columnConstraints1 = new ColumnConstraints();
            columnConstraints1.setPercentWidth(26.5);
            ColumnConstraints columnConstraints2 = new ColumnConstraints();
            columnConstraints2.setPercentWidth(65);
            ColumnConstraints columnConstraints3 = new ColumnConstraints();
            columnConstraints3.setPercentWidth(8.5);
            getColumnConstraints().addAll(columnConstraints1, columnConstraints2, columnConstraints3);

            //Set listeners

            // event on mouse double click
            setOnMouseClicked(mouseEvent -> {
                // Exactly two clicks opens the alert; a third click in the same burst does not
                // fire again.
                if (mouseEvent.getClickCount() == 2) {
                    listeners.forEach(l -> l.onAlertOpen(alert));
                }
            });

            // Each popup is given its pane once. The pane getters return the same instance the
            // switch above filled.
            getPreventionAlertPopup().getContent().add(getPane());

            // Refusing a prevention alert hides the popup, removes the alert from the context,
            // then reports onRefuseHealthApproach.
            getRefuseLine().setOnAction(actionEvent -> {
                getPreventionAlertPopup().hide();
                removeAlert(alert);
                listeners.forEach(l -> l.onRefuseHealthApproach(alert));
            });
            // The prevention actions below follow the same order: hide, removeAlert, then notify
            // listeners.
            createHealthApproachLine.setOnAction(actionEvent -> {
                getPreventionAlertPopup().hide();
                removeAlert(alert);
                listeners.forEach(l -> l.onCreateHealthApproach(alert));
            });
            createCKDHealthApproachLine.setOnAction(actionEvent -> {
                getPreventionAlertPopup().hide();
                removeAlert(alert);
                listeners.forEach(l -> l.onStartTrajectoryDiabetes(alert));
            });
            createCKDHealthApproachLine2.setOnAction(actionEvent -> {
                getPreventionAlertPopup().hide();
                removeAlert(alert);
                listeners.forEach(l -> l.onCreateHealthApproachDiabetesType2(alert));
            });
            createEVaxColonoscopyLine.setOnAction(actionEvent -> {
                getPreventionAlertPopup().hide();
                removeAlert(alert);
                listeners.forEach(DashboardViewListener::onSendColonoscopyEVax);
            });

            openDiabetesPdfVideoLine.setOnAction(actionEvent -> {
                getPreventionAlertPopup().hide();
                removeAlert(alert);
                listeners.forEach(DashboardViewListener::onOpenCardioVascularLDLLinks);
            });

            // The task pane also carries the HELENA button, so both share this popup.
            getTaskAlertPopup().getContent().add(getPaneTask());

            // Finishing removes the alert and reports the alert's task.
            getTaskFinish().setOnAction(actionEvent -> {
                getTaskAlertPopup().hide();
                removeAlert(alert);
                listeners.forEach(l -> l.onTaskFinish(alert.getTask()));
            });

            // The task action keeps the alert; only finishing removes it.
            getTaskAction().setOnAction(actionEvent -> {
                getTaskAlertPopup().hide();
                listeners.forEach(l -> l.onTaskAction(alert.getTask()));
            });

            // Refuse and create both remove the GMR alert before notifying listeners.
            getGmrAlertPopup().getContent().add(getPaneGMR());

            getRefuseGMRLine().setOnAction(actionEvent -> {
                getGmrAlertPopup().hide();
                removeAlert(alert);
                listeners.forEach(l -> l.onRefuseGMR(alert));
            });

            getCreateGMRLine().setOnAction(actionEvent -> {
                getGmrAlertPopup().hide();
                removeAlert(alert);
                listeners.forEach(l -> l.onCreateGMR(alert));
            });

            getSumehrAlertPopup().getContent().add(getPaneSumehr());

            getRefuseSumehrLine().setOnAction(actionEvent -> {
                getSumehrAlertPopup().hide();
                removeAlert(alert);
                listeners.forEach(DashboardViewListener::onRefuseSumehr);
            });

            // Opening the manual keeps the alert, while refuse and create remove it.
            getManualSumehrLine().setOnAction(actionEvent -> {
                getSumehrAlertPopup().hide();
                listeners.forEach(DashboardViewListener::onOpenManualForSumehr);
            });

            getCreateSumehrLine().setOnAction(actionEvent -> {
                getSumehrAlertPopup().hide();
                removeAlert(alert);
                listeners.forEach(DashboardViewListener::onCreateSumehr);
            });

            // Vitalink actions: the manual keeps the alert, activate and refuse remove it.
            getVitalinkAlertPopup().getContent().add(getPaneVitalink());

            getManualVitalinkLine().setOnAction(actionEvent -> {
                getVitalinkAlertPopup().hide();
                listeners.forEach(DashboardViewListener::onOpenManualForVitalink);
            });

            getActivateVitalinkLine().setOnAction(actionEvent -> {
                getVitalinkAlertPopup().hide();
                removeAlert(alert);
                listeners.forEach(DashboardViewListener::onActivateVitalink);
            });

            getRefuseVitalinkLine().setOnAction(actionEvent -> {
                getVitalinkAlertPopup().hide();
                removeAlert(alert);
                listeners.forEach(DashboardViewListener::onRefuseVitalink);
            });

            // WGK actions: the manual and the link keep the alert, refuse removes it.
            getWgkAlertPopup().getContent().add(getPaneWgk());

            getManualWgkLine().setOnAction(actionEvent -> {
                getWgkAlertPopup().hide();
                listeners.forEach(DashboardViewListener::onOpenManualForWGK);
            });

            // The external link target is the alert's content text.
            getWgkLinkLine().setOnAction(actionEvent -> {
                getWgkAlertPopup().hide();
                listeners.forEach(l -> l.onOpenExternalLink(alert.getContent()));
            });

            getRefuseWgkLine().setOnAction(actionEvent -> {
                getWgkAlertPopup().hide();
                removeAlert(alert);
                listeners.forEach(DashboardViewListener::onRefuseWGK);
            });

            getTvpAlertPopup().getContent().add(getPaneTvp());

            // The TVP manual and refuse lines report the same callbacks as the WGK ones.
            getManualTvpLine().setOnAction(actionEvent -> {
                getTvpAlertPopup().hide();
                listeners.forEach(DashboardViewListener::onOpenManualForWGK);
            });

            getTvpLinkLine().setOnAction(actionEvent -> {
                getTvpAlertPopup().hide();
                listeners.forEach(l -> l.onOpenExternalLink(alert.getContent()));
            });

            getRefuseTvpLine().setOnAction(actionEvent -> {
                getTvpAlertPopup().hide();
                removeAlert(alert);
                listeners.forEach(DashboardViewListener::onRefuseWGK);
            });

            // The hospital popup has only a link line, and it keeps the alert.
            getHospitalAlertPopup().getContent().add(getPaneHopsital());

            getHospitalLinkLine().setOnAction(actionEvent -> {
                getHospitalAlertPopup().hide();
                listeners.forEach(l -> l.onOpenExternalLink(alert.getContent()));
            });

            // The medication pane holds only the lines the constructor added for the subtype.
            getMedicationAlertPopup().getContent().add(getPaneMedication());

            // Opening prescriptions removes the alert; opening a proposal does not.
            openPrescriptionLine.setOnAction(actionEvent -> {
                getMedicationAlertPopup().hide();
                removeAlert(alert);
                listeners.forEach(l -> l.onOpenPrescription());
            });

            // The current patient of the enclosing view is passed along with the alert.
            openPrescriptionProposalLine.setOnAction(actionEvent -> {
                getMedicationAlertPopup().hide();
                listeners.forEach(l -> l.onOpenProposal(alert, patient));
            });

            getRefuseMedicationSyncLine().setOnAction(actionEvent -> {
                getMedicationAlertPopup().hide();
                removeAlert(alert);
                listeners.forEach(DashboardViewListener::onRefuseMedicationSync);
            });

            getRefuseProposalSyncLine().setOnAction(actionEvent -> {
                getMedicationAlertPopup().hide();
                removeAlert(alert);
                listeners.forEach(l -> l.onRefuseProposal(alert));
            });

            //Widgets
            final Region deleteBtn = buildAlertDeleteButton();
            deleteBtn.setOnMouseClicked(mouseEvent -> listeners.forEach(l -> l.onAlertDelete(alert)));

            final Region detailsArrow = new Region();
            detailsArrow.getStyleClass().add("alert-arrow");
            detailsArrow.setMaxHeight(FXConstants.PIXELS_8);
            detailsArrow.setMaxWidth(FXConstants.PIXELS_8);
            // The switch runs once per registered listener. Popup types reopen the same popup on
            // each pass, and other types such as HELENA send onAlertOpen to each listener. With no
            // listeners nothing opens.
            detailsArrow.setOnMouseClicked(mouseEvent -> {
                for (DashboardViewListener listener : listeners) {
                    switch (alert.getType()) {
                        case PREVENTION -> FXUtils.showPopup(detailsArrow, getPreventionAlertPopup(), Pos.TOP_RIGHT);
                        case MEDICATION -> FXUtils.showPopup(detailsArrow, getMedicationAlertPopup(), Pos.TOP_RIGHT);
                        case TASK -> FXUtils.showPopup(detailsArrow, getTaskAlertPopup(), Pos.TOP_RIGHT);
                        case GMR -> FXUtils.showPopup(detailsArrow, getGmrAlertPopup(), Pos.TOP_RIGHT);
                        case SUMEHR -> FXUtils.showPopup(detailsArrow, getSumehrAlertPopup(), Pos.TOP_RIGHT);
                        case VITALINK -> FXUtils.showPopup(detailsArrow, getVitalinkAlertPopup(), Pos.TOP_RIGHT);
                        case WGK -> FXUtils.showPopup(detailsArrow, getWgkAlertPopup(), Pos.TOP_RIGHT);
                        case TVP -> FXUtils.showPopup(detailsArrow, getTvpAlertPopup(), Pos.TOP_RIGHT);
                        case HOSPITAL -> FXUtils.showPopup(detailsArrow, getHospitalAlertPopup(), Pos.TOP_RIGHT);
                        default -> listener.onAlertOpen(alert);
                    }
                }
            });

            final Label text = new Label();
            text.setText(alert.getTitle());
            // Hovering shows the alert content in the shared popup. Empty content is not shown,
            // and neither are WGK or TVP alerts, whose content serves as their link target.
            text.setOnMouseEntered(mouseEvent -> {
                if (!StringUtils.isEmpty(alert.getContent()) &&
                        !List.of(AlertType.WGK, AlertType.TVP).contains(alert.getType())) {
                    getTooltipText().setText(alert.getContent());
                    showToolTip(text);
                }
            });
            text.setOnMouseExited(mouseEvent -> getTooltipPopup().hide());

            final HBox alertTitleHBox = new HBox();
            alertTitleHBox.getChildren().addAll(text);

            // Task alerts get a priority toggle in front of the title, preselected from the task's
            // urgent flag; clicking it reports onPriority.
            if (alert.getType() == AlertType.TASK) {
                ToggleButton priorityButton = new ToggleButton();

                priorityButton.setFocusTraversable(false);
                priorityButton.setSelected(alert.getTask().getUrgent());
                // This tooltip is resolved once with the language-free getMessage and does not
                // follow the record language.
                priorityButton.setTooltip(new AutoWidthTooltip(I18NUtility.getMessage("Tasks.overview.priority"), 400));
                priorityButton.getStyleClass().addAll("priority-toggle-button", "pref-width-2em", "pref-height-1pt5", "min-height-1pt5", "clickable");
                priorityButton.setSelected(alert.getTask().getUrgent());
                priorityButton.setOnMouseClicked(event -> {
                    listeners.forEach(l -> l.onPriority(alert));
                });
                alertTitleHBox.getChildren().add(0, priorityButton);
            }

            // The type label and its tooltip both take their text from the alert type and follow
            // the record language.
            AlertType typeLabelText = alert.getType();

            Label typeLabel = I18NControlDecorator.I18N(new Label(), typeLabelText, recordLanguageProperty());
            typeLabel.setTooltip(I18NControlDecorator.I18N(new AutoWidthTooltip(400), typeLabelText, recordLanguageProperty()));

            add(typeLabel, 0, 0);
            add(alertTitleHBox, 1, 0);
            add(detailsArrow, 2, 0);
        }

        protected FXAlert getAlert() {
            return alert;
        }

        /**
         * One popup per type is created per row, on first use. Each hides on outside clicks and
         * Escape and stays on screen through autoFix.
         */
        private Popup getPreventionAlertPopup() {
            if (preventionAlertPopup == null) {
                Popup popup = new Popup();
                popup.setAutoFix(true);
                popup.setAutoHide(true);
                popup.setHideOnEscape(true);
                preventionAlertPopup = popup;
            }
            return preventionAlertPopup;
        }

        private Popup getMedicationAlertPopup() {
            if (medicationAlertPopup == null) {
                Popup popup = new Popup();
                popup.setAutoFix(true);
                popup.setAutoHide(true);
                popup.setHideOnEscape(true);
                medicationAlertPopup = popup;
            }
            return medicationAlertPopup;
        }

        private TransparentButton getRefuseLine() {
            if (refuseLine == null) {
                final TransparentButton button = I18NControlDecorator.I18N(new TransparentButton(), "alerts.prevention.refuse", recordLanguageProperty());
                button.getStyleClass().add("no-focus");
                button.setFocusTraversable(false);
                refuseLine = button;
            }
            return refuseLine;
        }

        /**
         * The prevention pane starts with the refuse line, and the constructor appends the
         * subtype's action lines after it.
         */
        private VBox getPane() {
            if (pane == null) {
                VBox vbox = new VBox();
                vbox.getStyleClass().add("dashboard-pane-popup");
                vbox.setAlignment(Pos.CENTER_LEFT);
                vbox.getChildren().addAll(getRefuseLine());
                vbox.setPadding(new Insets(10));
                pane = vbox;
            }
            return pane;
        }

        private Popup getTaskAlertPopup() {
            if (taskPopup == null) {
                Popup popup = new Popup();
                popup.setAutoFix(true);
                popup.setAutoHide(true);
                popup.setHideOnEscape(true);
                taskPopup = popup;
            }
            return taskPopup;
        }

        private Popup getGmrAlertPopup() {
            if (gmrAlertPopup == null) {
                Popup popup = new Popup();
                popup.setAutoFix(true);
                popup.setAutoHide(true);
                popup.setHideOnEscape(true);
                gmrAlertPopup = popup;
            }
            return gmrAlertPopup;
        }

        private TransparentButton getRefuseGMRLine() {
            if (refuseGMRLine == null) {
                final TransparentButton button = I18NControlDecorator.I18N(new TransparentButton(), "alerts.prevention.refuse", recordLanguageProperty());
                button.setFocusTraversable(false);
                button.getStyleClass().add("no-focus");
                refuseGMRLine = button;
            }
            return refuseGMRLine;
        }

        private TransparentButton getCreateGMRLine() {
            if (createGMRLine == null) {
                final TransparentButton button = I18NControlDecorator.I18N(new TransparentButton(), "dashboard.alerts.nogmrever", recordLanguageProperty());
                button.setFocusTraversable(false);
                button.getStyleClass().add("no-focus");
                createGMRLine = button;
            }
            return createGMRLine;
        }

        /**
         * The GMR pane always holds the refuse and create lines; setAlerts sets the create line
         * visible for CREATE_GMR.
         */
        private VBox getPaneGMR() {
            if (paneGMR == null) {
                VBox vbox = new VBox();
                vbox.getStyleClass().add("dashboard-pane-popup");
                vbox.setAlignment(Pos.CENTER_LEFT);
                vbox.getChildren().addAll(getRefuseGMRLine(), getCreateGMRLine());
                vbox.setPadding(new Insets(10));
                paneGMR = vbox;
            }
            return paneGMR;
        }

        /**
         * The task pane starts empty and is filled by the constructor for TASK and HELENA alerts.
         */
        private VBox getPaneTask() {
            if (paneTask == null) {
                VBox vbox = new VBox();
                vbox.getStyleClass().add("dashboard-pane-popup");
                vbox.setAlignment(Pos.CENTER_LEFT);
                vbox.setPadding(new Insets(10));
                paneTask = vbox;
            }
            return paneTask;
        }

        private Popup getSumehrAlertPopup() {
            if (sumehrAlertPopup == null) {
                Popup popup = new Popup();
                popup.setAutoFix(true);
                popup.setAutoHide(true);
                popup.setHideOnEscape(true);
                sumehrAlertPopup = popup;
            }
            return sumehrAlertPopup;
        }

        private Popup getVitalinkAlertPopup() {
            if (vitalinkAlertPopup == null) {
                Popup popup = new Popup();
                popup.setAutoFix(true);
                popup.setAutoHide(true);
                popup.setHideOnEscape(true);
                vitalinkAlertPopup = popup;
            }
            return vitalinkAlertPopup;
        }

        private Popup getWgkAlertPopup() {
            if (wgkAlertPopup == null) {
                Popup popup = new Popup();
                popup.setAutoFix(true);
                popup.setAutoHide(true);
                popup.setHideOnEscape(true);
                wgkAlertPopup = popup;
            }
            return wgkAlertPopup;
        }

        private Popup getTvpAlertPopup() {
            if (tvpAlertPopup == null) {
                Popup popup = new Popup();
                popup.setAutoFix(true);
                popup.setAutoHide(true);
                popup.setHideOnEscape(true);
                tvpAlertPopup = popup;
            }
            return tvpAlertPopup;
        }

        private Popup getHospitalAlertPopup() {
            if (hospitalAlertPopup == null) {
                Popup popup = new Popup();
                popup.setAutoFix(true);
                popup.setAutoHide(true);
                popup.setHideOnEscape(true);
                hospitalAlertPopup = popup;
            }
            return hospitalAlertPopup;
        }

        private VBox getPaneWgk() {
            if (paneWgk == null) {
                VBox vbox = new VBox();
                vbox.getStyleClass().add("dashboard-pane-popup");
                vbox.setAlignment(Pos.CENTER_LEFT);
                vbox.getChildren().addAll(getManualWgkLine(), getWgkLinkLine(), getRefuseWgkLine());
                vbox.setPadding(new Insets(10));
                paneWgk = vbox;
            }
            return paneWgk;
        }

        private VBox getPaneTvp() {
            if (paneTvp == null) {
                VBox vbox = new VBox();
                vbox.getStyleClass().add("dashboard-pane-popup");
                vbox.setAlignment(Pos.CENTER_LEFT);
                vbox.getChildren().addAll(getManualTvpLine(), getTvpLinkLine(), getRefuseTvpLine());
                vbox.setPadding(new Insets(10));
                paneTvp = vbox;
            }
            return paneTvp;
        }

        private VBox getPaneHopsital() {
            if (paneHopsital == null) {
                VBox vbox = new VBox();
                vbox.getStyleClass().add("dashboard-pane-popup");
                vbox.setAlignment(Pos.CENTER_LEFT);
                vbox.getChildren().addAll(getHospitalLinkLine());
                vbox.setPadding(new Insets(10));
                paneHopsital = vbox;
            }
            return paneHopsital;
        }

        /**
         * The medication pane starts empty; only the prescription and proposal subtypes add lines
         * to it.
         */
        private VBox getPaneMedication() {
            if (paneMedication == null) {
                VBox vbox = new VBox();
                vbox.getStyleClass().add("dashboard-pane-popup");
                vbox.setAlignment(Pos.CENTER_LEFT);
                vbox.setPadding(new Insets(10));
                paneMedication = vbox;
            }
            return paneMedication;
        }

        private TransparentButton getRefuseWgkLine() {
            if (refuseWgkLine == null) {
                final TransparentButton button = I18NControlDecorator.I18N(new TransparentButton(), "alerts.WGK_EVA.refuse", recordLanguageProperty());
                button.setFocusTraversable(false);
                button.getStyleClass().add("no-focus");
                refuseWgkLine = button;
            }
            return refuseWgkLine;
        }

        private TransparentButton getManualWgkLine() {
            if (manualWgkLine == null) {
                final TransparentButton button = I18NControlDecorator.I18N(new TransparentButton(), "alerts.WGK_EVA.WhatisEVA", recordLanguageProperty());
                button.setFocusTraversable(false);
                button.getStyleClass().add("no-focus");
                manualWgkLine = button;
            }
            return manualWgkLine;
        }

        private TransparentButton getWgkLinkLine() {
            if (wgkLinkLine == null) {
                final TransparentButton button = I18NControlDecorator.I18N(new TransparentButton(), "alerts.WGK_EVA.open", recordLanguageProperty());
                button.setFocusTraversable(false);
                button.getStyleClass().add("no-focus");
                wgkLinkLine = button;
            }
            return wgkLinkLine;
        }

        private TransparentButton getRefuseTvpLine() {
            if (refuseTvpLine == null) {
                final TransparentButton button = I18NControlDecorator.I18N(new TransparentButton(), "alerts.TVP_EVA.refuse", recordLanguageProperty());
                button.setFocusTraversable(false);
                button.getStyleClass().add("no-focus");
                refuseTvpLine = button;
            }
            return refuseTvpLine;
        }

        private TransparentButton getManualTvpLine() {
            if (manualTvpLine == null) {
                final TransparentButton button = I18NControlDecorator.I18N(new TransparentButton(), "alerts.TVP_EVA.WhatisEVA", recordLanguageProperty());
                button.setFocusTraversable(false);
                button.getStyleClass().add("no-focus");
                manualTvpLine = button;
            }
            return manualTvpLine;
        }

        private TransparentButton getTvpLinkLine() {
            if (tvpLinkLine == null) {
                final TransparentButton button = I18NControlDecorator.I18N(new TransparentButton(), "alerts.TVP_EVA.open", recordLanguageProperty());
                button.setFocusTraversable(false);
                button.getStyleClass().add("no-focus");
                tvpLinkLine = button;
            }
            return tvpLinkLine;
        }

        private TransparentButton getHospitalLinkLine() {
            if (hospitalLinkLine == null) {
                // The hospital link line reuses the WGK open message key.
                final TransparentButton button = I18NControlDecorator.I18N(new TransparentButton(), "alerts.WGK_EVA.open", recordLanguageProperty());
                button.setFocusTraversable(false);
                button.getStyleClass().add("no-focus");
                hospitalLinkLine = button;
            }
            return hospitalLinkLine;
        }

        private TransparentButton getRefuseMedicationSyncLine() {
            if (refuseMedicationSyncLine == null) {
                final TransparentButton button = I18NControlDecorator.I18N(new TransparentButton(), "alerts.medication.refuse", recordLanguageProperty());
                button.setFocusTraversable(false);
                button.getStyleClass().add("no-focus");
                refuseMedicationSyncLine = button;
            }
            return refuseMedicationSyncLine;
        }

        private TransparentButton getRefuseProposalSyncLine() {
            if (refuseProposalSyncLine == null) {
                // Uses the same refuse message key as the medication sync line, but its handler
                // reports onRefuseProposal.
                final TransparentButton button = I18NControlDecorator.I18N(new TransparentButton(), "alerts.medication.refuse", recordLanguageProperty());
                button.setFocusTraversable(false);
                button.getStyleClass().add("no-focus");
                refuseProposalSyncLine = button;
            }
            return refuseProposalSyncLine;
        }

        private TransparentButton getRefuseSumehrLine() {
            if (refuseSumehrLine == null) {
                final TransparentButton button = I18NControlDecorator.I18N(new TransparentButton(), "alerts.prevention.refuse", recordLanguageProperty());
                button.setFocusTraversable(false);
                button.getStyleClass().add("no-focus");
                refuseSumehrLine = button;
            }
            return refuseSumehrLine;
        }

        private TransparentButton getManualSumehrLine() {
            if (manualSumehrLine == null) {
                final TransparentButton button = I18NControlDecorator.I18N(new TransparentButton(), "dashboard.alerts.sumehr.opensumehrmanual", recordLanguageProperty());
                button.setFocusTraversable(false);
                button.getStyleClass().add("no-focus");
                manualSumehrLine = button;
            }
            return manualSumehrLine;
        }

        private TransparentButton getCreateSumehrLine() {
            if (createSumehrLine == null) {
                final TransparentButton button = I18NControlDecorator.I18N(new TransparentButton(), "dashboard.alerts.sumehr.createsumehr", recordLanguageProperty());
                button.setFocusTraversable(false);
                button.getStyleClass().add("no-focus");
                createSumehrLine = button;
            }
            return createSumehrLine;
        }

        private VBox getPaneSumehr() {
            if (paneSumehr == null) {
                VBox vbox = new VBox();
                vbox.getStyleClass().add("dashboard-pane-popup");
                vbox.setAlignment(Pos.CENTER_LEFT);
                vbox.getChildren().addAll(getManualSumehrLine(), getRefuseSumehrLine(), getCreateSumehrLine());
                vbox.setPadding(new Insets(FXConstants.PIXELS_10));
                paneSumehr = vbox;
            }
            return paneSumehr;
        }

        private TransparentButton getManualVitalinkLine() {
            if (manualVitalinkLine == null) {
                final TransparentButton button = I18NControlDecorator.I18N(new TransparentButton(), "dashboard.alerts.vitalink.manualVitalink", recordLanguageProperty());
                button.setFocusTraversable(false);
                button.getStyleClass().add("no-focus");
                manualVitalinkLine = button;
            }
            return manualVitalinkLine;
        }

        private TransparentButton getActivateVitalinkLine() {
            if (activateVitalinkLine == null) {
                final TransparentButton button = I18NControlDecorator.I18N(new TransparentButton(), "dashboard.alerts.vitalink.activate", recordLanguageProperty());
                button.setFocusTraversable(false);
                button.getStyleClass().add("no-focus");
                activateVitalinkLine = button;
            }
            return activateVitalinkLine;
        }

        private TransparentButton getRefuseVitalinkLine() {
            if (refuseVitalinkLine == null) {
                final TransparentButton button = I18NControlDecorator.I18N(new TransparentButton(), "alerts.prevention.refuse", recordLanguageProperty());
                button.setFocusTraversable(false);
                button.getStyleClass().add("no-focus");
                refuseVitalinkLine = button;
            }
            return refuseVitalinkLine;
        }

        private VBox getPaneVitalink() {
            if (paneVitalink == null) {
                VBox vbox = new VBox();
                vbox.getStyleClass().add("dashboard-pane-popup");
                vbox.setAlignment(Pos.CENTER_LEFT);
                vbox.getChildren().addAll(getManualVitalinkLine(), getActivateVitalinkLine(), getRefuseVitalinkLine());
                vbox.setPadding(new Insets(FXConstants.PIXELS_10));
                paneVitalink = vbox;
            }
            return paneVitalink;
        }

        /**
         * The task and HELENA buttons have no text of their own; the constructor's switch supplies
         * their message keys.
         */
        private TransparentButton getTaskAction() {
            if (taskAction == null) {
                final TransparentButton button = new TransparentButton();
                button.setFocusTraversable(false);
                button.getStyleClass().add("no-focus");
                taskAction = button;
            }
            return taskAction;
        }

        private TransparentButton getHelenaAction() {
            if (helenaAction == null) {
                final TransparentButton button = new TransparentButton();
                button.setFocusTraversable(false);
                button.getStyleClass().add("no-focus");
                helenaAction = button;
            }
            return helenaAction;
        }

        /**
         * The finish line carries its own message key and is added to every task alert's pane.
         */
        private TransparentButton getTaskFinish() {
            if (taskFinish == null) {
                final TransparentButton button = I18NControlDecorator.I18N(new TransparentButton(), "dashboard.alerts.tasks.finish", recordLanguageProperty());
                button.setFocusTraversable(false);
                button.getStyleClass().add("no-focus");
                taskFinish = button;
            }
            return taskFinish;
        }
    }
}

/*
 * Shows a patient's health approaches as a sortable, multi-select table next to a details pane. A
 * legend box holds an episode filter combo and three status toggle buttons, and a loading mask is
 * stacked over both. The controls are built lazily by their getters and wired together: selecting
 * a row reaches updateDetailsPane through the OverviewLayout callback. Status toggles, the combo,
 * double-clicks, the status circle popup, row context menus and details pane buttons report to the
 * registered HealthApproachOverviewListener set. Only the status and confidentiality choices
 * change the item before notifying. The fields currentStatusType, isStatusFilterOn, the
 * enrollments map and the pending selectedHealthApproach are the state these paths share, and
 * attach must call init before the ViewManager places the view.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.enums.CareApproachType;
import be.seldetor.emr.client.enums.HealthApproachStatusStyle;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.utils.QuaroMexCellFactories;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.utils.maskeddate.MaskedDate;
import be.seldetor.emr.client.utils.maskeddate.MaskedDateBinding;
import be.seldetor.emr.client.utils.maskeddate.MaskedDateComparator;
import be.seldetor.emr.client.view.HealthApproachOverview;
import be.seldetor.emr.client.view.HealthApproachOverviewListener;
import be.seldetor.emr.client.view.SelectionState;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXEnrollment;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.Revisions;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.AutoFillComboBox;
import be.seldetor.javafx.controls.ChoiceMenu;
import be.seldetor.javafx.controls.ChoiceMenuBuilder;
import be.seldetor.javafx.controls.CustomContextMenu;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.ListCellBase;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.PermanentTooltipTableCell;
import be.seldetor.javafx.controls.SimpleTooltipCell;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.layouts.OverviewLayout;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.WeakChangeListener;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Point2D;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.MouseButton;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.StackPane;
import javafx.scene.shape.Circle;
import javafx.util.Callback;
import javafx.util.StringConverter;

import org.apache.commons.lang3.StringUtils;

/**
 * The Class FXHealthApproachOverview, this is the default implementation of the
 * {@link HealthApproachOverview} interface using the FX components.
 *
 */
@Singleton
public class FXHealthApproachOverview extends StackPane implements HealthApproachOverview {

    /** The css unread row style. */
    private static final String CSS_UNREAD_ROW_STYLE = "bold-style";

    /**
     * The listeners.
     */
    protected final Collection<HealthApproachOverviewListener> listeners = new LinkedHashSet<>();

    /**
     * The view manager.
     */
    protected final ViewManager viewManager;

    /**
     * The context.
     */
    protected final Context context;

    /**
     * The access manager.
     */
    protected final AccessManager accessManager;

    /**
     * The record language.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

    /** The toggle group. */
    private final ToggleGroup toggleGroup = new ToggleGroup();

    /** The loading mask. */
    private LoadingMask loadingMask;

    /** The health approach table. */
    private TableView<FXHealthApproach> healthApproachTable;

    /** The details pane. */
    private FXHealthApproachOverviewDetailsPane detailsPane;

    /** The overview layout. */
    private OverviewLayout<FXHealthApproach> overviewLayout;

    /** The selected health approach. */
    private FXHealthApproach selectedHealthApproach;

    /** The care elements combo. */
    private AutoFillComboBox<FXEpisode> careElementsCombo;

    /** The episode converter. */
    private final StringConverter<FXEpisode> episodeConverter = new StringConverter<FXEpisode>() {
        // Converts an episode to the text shown in the combo; a null episode maps to null text,
        // otherwise its title is used.
        @Override
        public String toString(final FXEpisode careElement) {
            return careElement == null ? null : careElement.getTitle();
        }

        // Maps typed or selected text back to an episode, giving null for blank text or when no
        // episode has exactly that title.
        @Override
        public FXEpisode fromString(final String title) {
            if (StringUtils.isNotEmpty(title)) {
                // Searches the combo's unfiltered list rather than its visible items, so a title
                // still resolves while the list is narrowed by typing; the first title match wins
                // when titles repeat.
                return careElementsCombo.getUnfilteredList().stream().filter(careElement -> careElement.getTitle().equals(title))
                        .findFirst().orElse(null);
            }
            return null;
        }
    };

    /** The current status type. */
    private StatusType currentStatusType;

    /** The is status filter on. */
    private boolean isStatusFilterOn;

    /** The confidentialities. */
    private List<ConfidentialityType> confidentialities = new ArrayList<>();

    /** The enrollments by health approach. */
    private Map<FXHealthApproach, List<FXEnrollment>> enrollmentsByHealthApproach;

    /** The not relevant toggle button. */
    private ToggleButton notRelevantToggleButton;

    /** The passive toggle button. */
    private ToggleButton passiveToggleButton;

    /** The active toggle button. */
    private ToggleButton activeToggleButton;

    /**
     * Instantiates a new FX health approach overview.
     *
     * @param viewManager
     *            the view manager
     * @param context
     *            the context
     * @param accessManager
     *            the access manager
     */
    @Inject
    public FXHealthApproachOverview(ViewManager viewManager, Context context, AccessManager accessManager) {
        // Collaborators arrive by injection and are kept final; nothing else is built here,
        // because every child control is created lazily on first use.
        this.viewManager = viewManager;
        this.context = context;
        this.accessManager = accessManager;
        // Aligns every stacked child to the top-left, so the size-capped legend box built by
        // buildLegendBox sits over the top-left corner of the overview layout.
        setAlignment(Pos.TOP_LEFT);
    }

    /**
     * Gets the record language.
     *
     * @return the recordLanguage
     */
    public Language getRecordLanguage() {
        // Reads the same property the I18N-decorated labels, columns and tooltips were bound to,
        // so it reflects the language last passed to setRecordLanguage.
        return recordLanguageProperty.get();
    }

    /**
     * Sets the record language.
     *
     * @param recordLanguage
     *            the new record language
     */
    @Override
    public void setRecordLanguage(Language recordLanguage) {
        // The property is set first so every bound label and column header switches language. The
        // details pane keeps its own language and is told separately on the next line.
        recordLanguageProperty.set(recordLanguage);
        getHealthApproachOverviewDetailsPane().setRecordLanguage(recordLanguage);
    }

    /**
     * Sets the selected status.
     *
     * @param selectedStatus
     *            the new selected status
     */
    @Override
    public void setSelectedStatus(StatusType selectedStatus) {
        // Maps a status onto its legend toggle; null or any status without a toggle clears the
        // group. Calling setSelected does not fire the button's onAction handler, so
        // currentStatusType, isStatusFilterOn and the listeners are left unchanged here.
        if (selectedStatus != null) {
            switch (selectedStatus) {
            case ACTIVE:
                getActiveToggleButton().setSelected(true);
                break;
            case PASSIVE:
                getPassiveToggleButton().setSelected(true);
                break;
            case NOT_RELEVANT:
                getNotRelevantToggleButton().setSelected(true);
                break;
            default:
                toggleGroup.selectToggle(null);
                break;
            }
        } else {
            toggleGroup.selectToggle(null);
        }
    }

    /**
     * Sets the selected episode.
     *
     * @param selectedEpisode
     *            the new selected episode
     */
    @Override
    public void setSelectedEpisode(FXEpisode selectedEpisode) {
        // Setting the combo value runs the value listener installed in getCareElementsComboBox
        // whenever the value actually changes, so listeners receive onFilterByCareElements with
        // the current status filter.
        getCareElementsComboBox().setValue(selectedEpisode);

    }

    /**
     * Done.
     */
    @Override
    public void done() {
        // Reverse of disable: re-enables input and hides the mask that covers the overview.
        setDisable(false);
        getLoadingMask().hideMask();
    }

    /**
     * Disable.
     */
    @Override
    public void disable() {
        // Blocks input on the whole pane and shows the loading mask on top; done undoes both.
        setDisable(true);
        getLoadingMask().showMask();
    }

    /**
     * Attach child.
     *
     * @param subView
     *            the sub view
     * @param location
     *            the location
     */
    @Override
    public void attachChild(Object subView, ViewLocation location) {
        // This view has no sub-view slots, so attaching or detaching children is refused.
        throw new UnsupportedOperationException();
    }

    /**
     * Detach child.
     *
     * @param subView
     *            the sub view
     */
    @Override
    public void detachChild(Object subView) {
        throw new UnsupportedOperationException();
    }

    /**
     * Attach.
     */
    @Override
    public void attach() {
        // init must run first so the layout, legend box and mask exist before the view manager
        // shows the pane at HEALTH_APPROACH_OVERVIEW; repeated attaches do not duplicate children.
        init();
        viewManager.attach(this, ViewLocation.HEALTH_APPROACH_OVERVIEW);
    }

    /**
     * Detach.
     */
    @Override
    public void detach() {
        // Only unregisters the view; the built children and listeners stay in place for a later
        // attach.
        viewManager.detach(this, ViewLocation.HEALTH_APPROACH_OVERVIEW);
    }

    /**
     * Adds the listener.
     *
     * @param listener
     *            the listener
     */
    @Override
    public void addListener(HealthApproachOverviewListener listener) {
        // The LinkedHashSet notifies listeners in registration order and ignores a listener added
        // twice.
        listeners.add(listener);
    }

    /**
     * Removes the listener.
     *
     * @param listener
     *            the listener
     */
    @Override
    public void removeListener(HealthApproachOverviewListener listener) {
        listeners.remove(listener);
    }

    /**
     * Update details pane.
     *
     * @param healthApproach
     *            the health approach
     */
    @Override
    public void updateDetailsPane(FXHealthApproach healthApproach) {
        // The model is always pushed, so a null argument clears the details pane without notifying
        // any listener.
        getHealthApproachOverviewDetailsPane().setModel(healthApproach);
        if (healthApproach != null) {
            // Walks every enrollment entry and uses the list whose key satisfies
            // Revisions.of(key).has(healthApproach); if several keys match, the last one visited
            // wins. setEnrollments is called only on a match.
            for (Map.Entry<FXHealthApproach, List<FXEnrollment>> entry : getEnrollmentsByHealthApproach().entrySet()) {
                if (Revisions.of(entry.getKey()).has(healthApproach)) {
                    getHealthApproachOverviewDetailsPane().setEnrollments(entry.getValue());
                }
            }
            // displayExportDate is sent to all listeners before onHealthApproachSelected, so every
            // listener sees the export date request before the selection.
            listeners.forEach(l -> l.displayExportDate(healthApproach));
            listeners.forEach(l -> l.onHealthApproachSelected(healthApproach));
        }
    }

    /**
     * Sets the selected health approach.
     *
     * @param selectedHealthApproach
     *            the new selected health approach
     */
    @Override
    public void setSelectedHealthApproach(FXHealthApproach selectedHealthApproach) {
        // Stores a pending selection that selectHealthApproach matches against the rows on the
        // next non-empty setModel and then clears.
        this.selectedHealthApproach = selectedHealthApproach;
    }

    /**
     * Sets the model.
     *
     * @param healthApproaches
     *            the health approaches
     */
    @Override
    public void setModel(List<FXHealthApproach> healthApproaches) {
        // When the table was never built and there is nothing to show, returning early avoids
        // creating the whole table just to clear it.
        if (healthApproachTable == null && healthApproaches == null) {
            return;
        }
        TableView<FXHealthApproach> healthApproachTable = getHealthApproachTable();
        // Clears the details pane and resets its layout before the rows are replaced, so a pane
        // never shows an approach that is no longer in the table.
        updateDetailsPane(null);
        getOverviewLayout().resetDetailsPaneLayout();
        healthApproachTable.getItems().clear();
        if (healthApproaches != null) {
            healthApproachTable.getItems().addAll(healthApproaches);
            // A selection is restored only for a non-empty list: the pending
            // selectedHealthApproach if set, else the first row.
            if (healthApproaches.size() > 0) {
                selectHealthApproach();
            }
        }
    }

    /**
     * Sets the episodes.
     *
     * @param episodes
     *            the new episodes
     */
    @Override
    public void setEpisodes(List<FXEpisode> episodes) {
        // The same episode list feeds the filter combo and the details pane, keeping both choices
        // in step.
        getCareElementsComboBox().setRecords(episodes);
        getHealthApproachOverviewDetailsPane().setEpisodes(episodes);
    }

    /**
     * Display export date.
     *
     * @param visible
     *            the visible
     */
    @Override
    public void displayExportDate(boolean visible) {
        // Toggles only the visibility of the details pane's export date section.
        getHealthApproachOverviewDetailsPane().getExportDatePane().setVisible(visible);
    };

    /**
     * Display contact screen button.
     *
     * @param flag
     *            the flag
     * @param buttonTitle
     *            the button title
     */
    @Override
    public void displayContactScreenButton(boolean flag, String buttonTitle, CareApproachType type) {
        // Passes the flag, title and care approach type straight to the details pane, which
        // decides how the contact screen button looks.
        getHealthApproachOverviewDetailsPane().showContactScreenButton(flag, buttonTitle, type);
    }

    /**
     * Clear filters.
     */
    @Override
    public void clearFilters() {
        // Resets the status toggles and the filter fields before the combo, so if clearing the
        // combo fires its value listener, that listener already sees no status filter.
        toggleGroup.selectToggle(null);
        isStatusFilterOn = false;
        currentStatusType = null;
        careElementsCombo.clearSelection();
    }

    /**
     * Sets the care teams.
     *
     * @param careTeamsList
     *            the new care teams
     */
    @Override
    public void setCareTeams(List<FXContactPerson> careTeamsList) {
        // Care teams are shown only in the details pane, so they are forwarded there unchanged.
        getHealthApproachOverviewDetailsPane().setCareTeams(careTeamsList);
    }

    /**
     * Gets the selected record.
     *
     * @return the selected record
     */
    @Override
    public FXHealthApproach getSelectedRecord() {
        // In MULTIPLE selection mode this is the one item the selection model reports as selected,
        // not the whole selection; deleteHealthApproaches reads the full list instead.
        return getHealthApproachTable().getSelectionModel().getSelectedItem();
    }

    /**
     * Delete.
     */
    @Override
    public void delete() {
        // Delete acts on every selected row, not only on the row returned by getSelectedRecord.
        deleteHealthApproaches();
    }

    /**
     * Gets the loading mask.
     *
     * @return the loading mask
     */
    public LoadingMask getLoadingMask() {
        // Created on first request and reused, so disable, done and init all act on the same mask
        // node.
        if (loadingMask == null) {
            loadingMask = new LoadingMask();
        }
        return loadingMask;
    }

    /**
     * Gets the selection state.
     *
     * @return the selection state
     */
    @Override
    public SelectionState getSelectionState() {
        // The state is captured from the table's selection model by SelectionModelHelper;
        // setSelectionState expects exactly this kind of object back.
        return SelectionModelHelper.getSelectionState(getHealthApproachTable().getSelectionModel());
    }

    /**
     * Sets the selection state.
     *
     * @param selectionState
     *            the new selection state
     */
    @Override
    public void setSelectionState(SelectionState selectionState) {
        // A null state is ignored. The cast requires a state produced by getSelectionState, and a
        // different SelectionState type causes a ClassCastException.
        if (selectionState != null) {
            SelectionModelHelper.setSelectionState(getHealthApproachTable().getSelectionModel(),
                    (SelectionModelHelper.FXSelectionState) selectionState);
            // Scrolls to the focused row so the restored selection is visible, then refreshes the
            // details pane for the selected record.
            getHealthApproachTable().scrollTo(getHealthApproachTable().getSelectionModel().getFocusedIndex());
            updateDetailsPane(getSelectedRecord());
        }
    }

    /**
     * Record language property.
     *
     * @return the record language property
     */
    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    /**
     * Adds the overview layout, the legend box and the loading mask once.
     */
    protected void init() {
        // The empty-children check makes init idempotent. The order places the layout at the
        // bottom, the legend box over it and the loading mask on top, covering both.
        if (getChildren().isEmpty()) {
            getChildren().addAll(getOverviewLayout(), buildLegendBox(), getLoadingMask());
        }
    }

    /**
     * Gets the health approach table.
     *
     * @return the health approach table.
     */
    protected TableView<FXHealthApproach> getHealthApproachTable() {
        // Builds the table once: five columns whose percent widths add up to 100 (5 + 50 + 15 + 15
        // + 15), a custom row factory and multiple selection.
        if (healthApproachTable == null) {

            TableView<FXHealthApproach> healthApproachTable = new PercentageTableView<>();
            healthApproachTable.setPlaceholder(I18NControlDecorator.I18N(new Label(), "application.table.empty.message",
                    recordLanguageProperty()));

            PercentageTableColumn<FXHealthApproach, StatusType> statusColumn = new PercentageTableColumn<>();
            statusColumn.setCellFactory(getCellFactoryForStatus());
            // Shows each approach's live status property, so a status change redraws the circle
            // without reloading the table; rows without a value get null.
            statusColumn.setCellValueFactory(cellData -> {
                FXHealthApproach healthApproach = cellData.getValue();
                return healthApproach != null ? healthApproach.statusProperty() : null;
            });
            statusColumn.setPercentWidth(5D);
            statusColumn.setMinWidth(FXConstants.PIXELS_20);

            PercentageTableColumn<FXHealthApproach, String> titleColumn = I18NControlDecorator
                    .I18N(new PercentageTableColumn<>(), "careapproach.overview.title", recordLanguageProperty());
            titleColumn.setCellValueFactory(new PropertyValueFactory<>("title"));
            // The tooltip reads the row's item instead of the cell value, giving "title" + newline
            // + "description"; empty rows return null, which yields no tooltip text.
            titleColumn.setCellFactory(column -> new SimpleTooltipCell<FXHealthApproach, String>() {

                @Override
                protected String getTooltipText(String item) {
                    if (getTableRow() != null && getTableRow().getItem() != null) {
                        FXHealthApproach healthApproach = getTableRow().getItem();
                        return healthApproach.getTitle() + "\n" + healthApproach.getDescription();
                    } else {
                        return null;
                    }
                }
            });
            titleColumn.setPercentWidth(50D);

            PercentageTableColumn<FXHealthApproach, MaskedDate> startDateColumn = I18NControlDecorator
                    .I18N(new PercentageTableColumn<>(), "careapproach.overview.startdate", recordLanguageProperty());
            startDateColumn.setCellFactory(column -> QuaroMexCellFactories.createMaskedDateCell());
            // Combines the action date with its mask into a MaskedDate binding; sorting uses
            // MaskedDateComparator, so partially known dates still order.
            startDateColumn.setCellValueFactory(
                    w -> new MaskedDateBinding(SyncProperties.sync(w.getValue().actionDateProperty()), w.getValue().actionDateMaskProperty()));
            startDateColumn.setPercentWidth(15D);
            // Minimum width is 5.417 ems converted to screen pixels, the same minimum the end date
            // and promoter columns use.
            startDateColumn.setMinWidth(FXTools.scaleEmsToScreen(5.417));
            startDateColumn.setComparator(new MaskedDateComparator());

            PercentageTableColumn<FXHealthApproach, MaskedDate> endDateColumn = I18NControlDecorator
                    .I18N(new PercentageTableColumn<>(), "careapproach.overview.enddate", recordLanguageProperty());
            endDateColumn.setCellFactory(column -> QuaroMexCellFactories.createMaskedDateCell());
            endDateColumn.setCellValueFactory(
                    w -> new MaskedDateBinding(SyncProperties.sync(w.getValue().endDateProperty()), w.getValue().endDateMaskProperty()));
            endDateColumn.setPercentWidth(15D);
            endDateColumn.setMinWidth(FXTools.scaleEmsToScreen(5.417));
            endDateColumn.setComparator(new MaskedDateComparator());

            PercentageTableColumn<FXHealthApproach, String> promoterColumn = I18NControlDecorator
                    .I18N(new PercentageTableColumn<>(), "careapproach.overview.Promotor", recordLanguageProperty());
            promoterColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
            // Looks the approach up directly as a map key, unlike updateDetailsPane, which matches
            // by revision. The text is "First Last" of the first enrollment that has a holder, or
            // null when there is no list or no holder. The value is a fresh property computed when
            // the cell asks for it, so it does not follow later map changes by itself.
            promoterColumn.setCellValueFactory(cellData -> {
                FXHealthApproach healthApproach = cellData.getValue();
                List<FXEnrollment> enrollments = getEnrollmentsByHealthApproach().get(healthApproach);
                String holder = enrollments != null ? enrollments.stream().filter(enrollment -> enrollment.getHolder() != null)
                        .map(enrollment -> {
                            FXPerson person = enrollment.getHolder();
                            return person.getFirstName() + " " + person.getLastName();
                        }).findFirst().orElse(null) : null;
                return new SimpleStringProperty(holder);
            });
            promoterColumn.setPercentWidth(15D);
            promoterColumn.setMinWidth(FXTools.scaleEmsToScreen(5.417));

            healthApproachTable.getColumns().addAll(statusColumn, titleColumn, startDateColumn, endDateColumn, promoterColumn);
            // Every row is a HealthApproachTableRow, which adds the unread style, the double-click
            // edit and the context menu.
            healthApproachTable.setRowFactory(tableView -> new HealthApproachTableRow());

            healthApproachTable.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
            // The edit button is enabled only when exactly one approach is selected; zero or two
            // and more selected rows disable it.
            healthApproachTable.getSelectionModel().getSelectedIndices().addListener((InvalidationListener) observable -> {
                final boolean isMultiSelect = healthApproachTable.getSelectionModel().getSelectedItems().size() != 1;
                getHealthApproachOverviewDetailsPane().getEditButton().setDisable(isMultiSelect);
            });

            // The field is assigned only after the table is fully configured.
            this.healthApproachTable = healthApproachTable;
        }
        return healthApproachTable;
    }

    /**
     * The Class HealthApproachTableRow.
     */
    private class HealthApproachTableRow extends TableRow<FXHealthApproach> {

        /**
         * The notification needed change listener.
         */
        private final ChangeListener<Boolean> notificationNeededChangeListener = (observable, oldValue, newValue) -> {
            // The notification flag may change off the FX thread; the style change is then queued
            // with Platform.runLater, because scene graph nodes may only be touched on the FX
            // thread.
            if (Platform.isFxApplicationThread()) {
                toggleUnreadRowStyle(newValue);
            } else {
                Platform.runLater(() -> toggleUnreadRowStyle(newValue));
            }
        };

        /**
         * The weak wrapper registered on items, kept so the same instance can be removed again.
         */
        private final WeakChangeListener<Boolean> weakNotificationNeededChangeListener = new WeakChangeListener<>(
                notificationNeededChangeListener);

        /**
         * Instantiates a new health approach table row.
         */
        private HealthApproachTableRow() {
            // Access is checked once when the row is created; without UPDATE rights no
            // double-click handler is installed at all.
            if (accessManager
                    .hasAccess(new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE)
                            .crudTypes(CRUDType.UPDATE).build())) {
                setOnMouseClicked(mouseEvent -> {
                    // Only a primary-button click with a count of two or more counts. The row's
                    // item is also stored as the pending selection, and empty rows (null item)
                    // notify nobody.
                    if (mouseEvent.getButton().equals(MouseButton.PRIMARY) && mouseEvent.getClickCount() >= 2) {
                        setSelectedHealthApproach(getItem());
                        if (selectedHealthApproach != null) {
                            listeners.forEach(l -> l.onEditHealthApproach(selectedHealthApproach));
                        }
                    }
                });
            }
        }

        @Override
        protected void updateItem(final FXHealthApproach item, boolean empty) {
            // Captured before super.updateItem replaces it, so the listener is taken off the item
            // this row showed until now.
            FXHealthApproach oldItem = getItem();
            if (oldItem != null) {
                oldItem.notificationNeededProperty().removeListener(weakNotificationNeededChangeListener);
            }
            // The context menu is dropped first, so empty rows never keep a menu built for an
            // earlier item.
            setContextMenu(null);
            super.updateItem(item, empty);
            if (item != null && !empty) {
                // Runs the listener once with the current flag so the style is right immediately.
                // Registration then goes through a WeakChangeListener, so the item does not hold
                // the row strongly; the row's own field keeps the listener reachable while the row
                // exists.
                notificationNeededChangeListener.changed(item.notificationNeededProperty(), null, item.getNotificationNeeded());
                item.notificationNeededProperty().addListener(weakNotificationNeededChangeListener);
                setContextMenu(FXHealthApproachOverview.this.buildActionMenu(item));
            }
        }

        /**
         * Toggle unread row style.
         *
         * @param unread
         *            the unread
         */
        private void toggleUnreadRowStyle(boolean unread) {
            // Removing the class first keeps at most one copy of it; for example, true, true
            // leaves one "bold-style" entry and false leaves none.
            getStyleClass().remove(CSS_UNREAD_ROW_STYLE);
            if (unread) {
                getStyleClass().add(CSS_UNREAD_ROW_STYLE);
            }
        }
    }

    /**
     * Gets the confidentialities.
     *
     * @return the confidentialities
     */
    protected List<ConfidentialityType> getConfidentialities() {
        // Returns the list set last, which getConfidentialityMenu turns into menu choices each
        // time a menu is built.
        return confidentialities;
    }

    /**
     * Sets the confidentialities.
     *
     * @param confidentialities
     *            the new confidentialities
     */
    @Override
    public void setConfidentialities(List<ConfidentialityType> confidentialities) {
        // The reference is kept as given; menus already built keep the choices they were created
        // with.
        this.confidentialities = confidentialities;
    }

    /**
     * Gets the enrollments by health approach.
     *
     * @return the enrollments by health approach
     */
    private Map<FXHealthApproach, List<FXEnrollment>> getEnrollmentsByHealthApproach() {
        // Lazily creates an empty map so the promoter column and updateDetailsPane can always look
        // up enrollments, even before or after a null has been set.
        if (enrollmentsByHealthApproach == null) {
            enrollmentsByHealthApproach = new HashMap<>();
        }
        return enrollmentsByHealthApproach;
    }

    @Override
    public void setEnrollmentsByHealthApproach(Map<FXHealthApproach, List<FXEnrollment>> enrollmentsByHealthApproach) {
        // Replacing the map does not refresh cells already shown; promoter values are read again
        // only when cells ask for their value.
        this.enrollmentsByHealthApproach = enrollmentsByHealthApproach;
    }

    /**
     * Builds the legend box.
     *
     * @return the node
     */
    private Node buildLegendBox() {
        // Width and height are capped at 370 by 50 pixels so the StackPane does not stretch the
        // legend over the whole layout.
        GridPane legendBox = new GridPane();
        legendBox.setPrefWidth(FXConstants.PIXELS_370);
        legendBox.setPrefHeight(FXConstants.PIXELS_50);
        legendBox.setMaxHeight(FXConstants.PIXELS_50);
        legendBox.setMaxWidth(FXConstants.PIXELS_370);
        legendBox.setVgap(FXConstants.PIXELS_7);
        legendBox.setGridLinesVisible(false);

        ColumnConstraints columnConstraints1 = new ColumnConstraints();
        columnConstraints1.setHgrow(Priority.ALWAYS);
        columnConstraints1.setHalignment(HPos.LEFT);
        ColumnConstraints columnConstraints2 = new ColumnConstraints();
        columnConstraints2.setHgrow(Priority.ALWAYS);
        columnConstraints2.setHalignment(HPos.LEFT);
        legendBox.getColumnConstraints().addAll(columnConstraints1, columnConstraints2);

        RowConstraints rowConstraints1 = new RowConstraints();
        rowConstraints1.setValignment(VPos.BOTTOM);
        RowConstraints rowConstraints2 = new RowConstraints();
        rowConstraints2.setValignment(VPos.CENTER);
        RowConstraints rowConstraints3 = new RowConstraints();
        rowConstraints3.setValignment(VPos.CENTER);
        legendBox.getRowConstraints().addAll(rowConstraints1, rowConstraints2, rowConstraints3);
        legendBox.getStyleClass().add("legend-box");
        legendBox.setPadding(new Insets(0D, FXConstants.PIXELS_20, FXConstants.PIXELS_10, 0D));

        // The combo takes half the legend width and spans all three rows of column 0; the three
        // status toggles stack in column 1, one per row.
        getCareElementsComboBox().prefWidthProperty().bind(legendBox.widthProperty().divide(2));
        legendBox.add(getCareElementsComboBox(), 0, 0, 1, 3);
        legendBox.add(getActiveToggleButton(), 1, 0);
        legendBox.add(getPassiveToggleButton(), 1, 1);
        legendBox.add(getNotRelevantToggleButton(), 1, 2);

        // Whenever the legend height changes, the table view gets a matching top padding in
        // pixels, so its rows start below the legend that overlays it.
        legendBox.heightProperty()
                .addListener((ChangeListener<Number>) (observable, oldValue, newValue) -> getOverviewLayout()
                        .setPaddingToTableView(newValue.doubleValue(), LengthUnit.PX));

        return legendBox;
    }

    /**
     * Gets the not relevant toggle button.
     *
     * @return the not relevant toggle button
     */
    private ToggleButton getNotRelevantToggleButton() {
        // Built once and shared, so setSelectedStatus and the legend box refer to the same button;
        // the same holds for the passive and active getters.
        if (notRelevantToggleButton == null) {
            notRelevantToggleButton = buildLegend(StatusType.NOT_RELEVANT, "careapproach.overview.passivenotrelevant");
        }
        return notRelevantToggleButton;
    }

    /**
     * Gets the passive toggle button.
     *
     * @return the passive toggle button
     */
    private ToggleButton getPassiveToggleButton() {
        if (passiveToggleButton == null) {
            passiveToggleButton = buildLegend(StatusType.PASSIVE, "careapproach.overview.passiverelevant");
        }
        return passiveToggleButton;
    }

    /**
     * Gets the active toggle button.
     *
     * @return the active toggle button
     */
    private ToggleButton getActiveToggleButton() {
        if (activeToggleButton == null) {
            activeToggleButton = buildLegend(StatusType.ACTIVE, "careapproach.overview.active");
        }
        return activeToggleButton;
    }

    /**
     * Builds the legend.
     *
     * @param status
     *            the status
     * @param toolTipKey
     *            the tool tip key
     * @return the toggle button
     */
    private ToggleButton buildLegend(StatusType status, String toolTipKey) {
        // The button text follows the status in the record language, and joining the shared
        // toggleGroup allows at most one status filter at a time.
        ToggleButton toggleButton = I18NControlDecorator.I18N(new ToggleButton(), status, recordLanguageProperty());
        toggleButton.setToggleGroup(toggleGroup);
        toggleButton.setCursor(Cursor.HAND);
        toggleButton.getStyleClass().add("graphic-toggle-button");

        Circle circle = new Circle();
        circle.setRadius(FXTools.scaleEmsToScreen(0.5D));
        // Fill, border and selected style class all come from HealthApproachStatusStyle for this
        // status, so the legend colors match that style for the status.
        circle.setFill(HealthApproachStatusStyle.getStyle(status).getColor());
        circle.setStroke(HealthApproachStatusStyle.getStyle(status).getBorderColor());
        circle.getStyleClass().add(HealthApproachStatusStyle.getStyle(status).getSelectedStyleClass());
        toggleButton.setGraphic(circle);

        toggleButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), toolTipKey, recordLanguageProperty()));
        // Clicking a selected toggle again deselects it, since a ToggleGroup allows no selection.
        // The filter is then switched off and currentStatusType reset to null, and listeners get
        // the status together with its new selected state.
        toggleButton.setOnAction(actionEvent -> {
            isStatusFilterOn = toggleButton.isSelected();
            currentStatusType = toggleButton.isSelected() ? status : null;
            listeners.forEach(l -> l.onHealthApproachStatusChange(status, toggleButton.isSelected()));
        });
        return toggleButton;
    }

    /**
     * Gets the health approach overview details pane.
     *
     * @return the health approach overview details pane
     */
    private FXHealthApproachOverviewDetailsPane getHealthApproachOverviewDetailsPane() {
        // Built once. Edit and delete buttons are hidden without UPDATE or DELETE rights, and
        // their handlers are installed only when the matching right is present.
        if (detailsPane == null) {
            FXHealthApproachOverviewDetailsPane detailsPane = new FXHealthApproachOverviewDetailsPane(context);
            viewManager.applyAccessAttributes(detailsPane.getEditButton(),
                    new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE).crudTypes(CRUDType.UPDATE)
                            .build(),
                    ViewAccessAction.HIDE);
            viewManager.applyAccessAttributes(detailsPane.getDeleteButton(),
                    new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE).crudTypes(CRUDType.DELETE)
                            .build(),
                    ViewAccessAction.HIDE);
            // Check access rights to edit/delete health approach.

            if (accessManager
                    .hasAccess(new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE)
                            .crudTypes(CRUDType.UPDATE).build())) {
                // Edits the table's selected item; the selection listener keeps this button
                // disabled unless exactly one row is selected.
                detailsPane.getEditButton().setOnAction(actionEvent -> {
                    FXHealthApproach overviewData = getHealthApproachTable().getSelectionModel().getSelectedItem();
                    listeners.forEach(l -> l.onEditHealthApproach(overviewData));
                });
            }

            if (accessManager
                    .hasAccess(new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE)
                            .crudTypes(CRUDType.DELETE).build())) {
                // Delegates to deleteHealthApproaches, so the button deletes the whole selection.
                detailsPane.getDeleteButton().setOnAction(actionEvent -> {
                    deleteHealthApproaches();
                });
            }

            // No access check applies here, and the selected item may be null when nothing is
            // selected; listeners receive it as is.
            detailsPane.getContactScreenButton().setOnAction(actionEvent -> {
                FXHealthApproach data = getHealthApproachTable().getSelectionModel().getSelectedItem();
                listeners.forEach(l -> l.onOpenContactScreen(data));
            });

            // The field is set only after every handler is attached.
            this.detailsPane = detailsPane;
        }
        return detailsPane;
    }

    /**
     * Gets the overview layout.
     *
     * @return the overview layout
     */
    private OverviewLayout<FXHealthApproach> getOverviewLayout() {
        // The table is built first, then the layout pairs it with the details pane; the layout's
        // callback sends the chosen item to updateDetailsPane.
        if (overviewLayout == null) {
            TableView<FXHealthApproach> healthApproachTable = getHealthApproachTable();
            OverviewLayout<FXHealthApproach> overviewLayout;
            overviewLayout = new OverviewLayout<>(healthApproachTable, getHealthApproachOverviewDetailsPane(), item -> {
                updateDetailsPane(item);
                // The callback must return a value, and null is returned because the result is not
                // used here.
                return null;
            });
            I18NControlDecorator.I18N(overviewLayout.getMessageLabel(), "Medical.noitemselected", recordLanguageProperty());
            this.overviewLayout = overviewLayout;
        }
        return overviewLayout;
    }

    /**
     * Gets the cell factory for status.
     *
     * @return the cell factory for status
     */
    private Callback<TableColumn<FXHealthApproach, StatusType>, TableCell<FXHealthApproach, StatusType>> getCellFactoryForStatus() {
        // Each cell gets its own circle, tooltip and transparent button, so cells never share
        // nodes.
        return column -> {
            final PermanentTooltipTableCell<FXHealthApproach, StatusType> cell = new PermanentTooltipTableCell<FXHealthApproach, StatusType>() {
                final Circle circle = new Circle(FXTools.scaleEmsToScreen(0.4583333333333333));
                final Tooltip toolTip = I18NControlDecorator.I18N(new Tooltip(), "episodes.overview.status.mouseover",
                        recordLanguageProperty());
                final TransparentButton button;

                {
                    this.button = new TransparentButton();
                    button.setGraphic(circle);
                    // Without UPDATE rights the circle is not clickable. With them, a primary
                    // click focuses and selects the row so that getSelectedItem reads back this
                    // row's approach for the popup.
                    if (accessManager.hasAccess(new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE)
                            .crudTypes(CRUDType.UPDATE).build())) {
                        button.setOnMouseClicked(mouseEvent -> {
                            if (mouseEvent.getButton().equals(MouseButton.PRIMARY)) {
                                healthApproachTable.getFocusModel().focus(getTableRow().getIndex());
                                healthApproachTable.getSelectionModel().select(getTableRow().getIndex());
                                final FXHealthApproach item = getHealthApproachTable().getSelectionModel().getSelectedItem();

                                final Point2D point2D = FXUtils.getClickCoordinates(getScene(), button);
                                // Text is unbound and cleared so the popup header shows only the
                                // current status circle.
                                final Label label = buildStatusGrapic(item.getStatus());
                                label.textProperty().unbind();
                                label.setText(null);
                                CustomContextMenu menu = new CustomContextMenu(label, buildStatusContextMenu(item));
                                // Opens the status choices just below the click point (1 pixel
                                // left, 5 pixels down), listing every status except the current
                                // one.
                                menu.showPopup(button, point2D.getX() - 1D, point2D.getY() + 5D);
                            }
                        });
                    }
                }

                // The style class is "status-circle-" plus the enum name, for example ACTIVE gives
                // "status-circle-ACTIVE". The tooltip inviting a change is set only for users with
                // UPDATE rights.
                @Override
                public void updateNonEmpty(StatusType item) {
                    ObservableList<String> styleClasses = circle.getStyleClass();
                    styleClasses.clear();
                    styleClasses.add("status-circle-" + item.name());
                    setGraphic(button);
                    if (accessManager.hasAccess(new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE)
                            .crudTypes(CRUDType.UPDATE).build())) {
                        setPermanentTooltip(toolTip);
                    }
                    setCursor(Cursor.HAND);
                }
            };
            cell.setAlignment(Pos.CENTER);
            return cell;
        };
    }

    /**
     * Builds the status grapic.
     *
     * @param status
     *            the status
     * @return the label
     */
    private Label buildStatusGrapic(final StatusType status) {
        // Adds the status text, in the record language, to the circle-only label.
        return I18NControlDecorator.I18N(buildStatusGrapicWithoutLabel(status), status, recordLanguageProperty());
    }

    /**
     * Builds the status grapic without label.
     *
     * @param status
     *            the status
     * @return the label
     */
    private Label buildStatusGrapicWithoutLabel(final StatusType status) {
        // Circle only, with the same 0.4583 em radius as the table cell circle, styled with the
        // status name.
        Label result = new Label();
        Circle circle = new Circle();
        circle.setRadius(FXTools.scaleEmsToScreen(0.4583333333333333));
        circle.getStyleClass().add("status-circle-" + status.name());
        result.setGraphic(circle);
        return result;
    }

    /**
     * Builds the status context menu.
     *
     * @param healthApproach
     *            the health approach
     * @return the list
     */
    private List<TransparentButton> buildStatusContextMenu(final FXHealthApproach healthApproach) {
        // Builds one button per status other than the current one. A click sets the new status on
        // the approach itself and then sends onUpdateHealthApproach.
        StatusType[] userSelectableStatuses = getUserSelectableStatuses(healthApproach.getStatus());
        List<TransparentButton> buttons = new ArrayList<>();

        for (final StatusType statusType : userSelectableStatuses) {
            TransparentButton transparentButton = new TransparentButton();

            transparentButton.setGraphic(buildStatusGrapic(statusType));
            transparentButton.setGraphicTextGap(10D);
            transparentButton.setOnAction(actionEvent -> {
                healthApproach.setStatus(statusType);
                listeners.forEach(l -> l.onUpdateHealthApproach(healthApproach));
            });
            buttons.add(transparentButton);
        }
        return buttons;
    }

    /**
     * Gets the user selectable statuses.
     *
     * @param healthApproachStatusType
     *            the health approach status type
     * @return the user selectable statuses
     */
    private StatusType[] getUserSelectableStatuses(final StatusType healthApproachStatusType) {
        // Keeps the default statuses in their order and removes the current one. A null or
        // non-default current status leaves every default in the result.
        return StatusType.getDefaultValues().stream().filter(status -> status != healthApproachStatusType)
                .toArray(size -> new StatusType[size]);
    }

    /**
     * Select health approach.
     */
    private void selectHealthApproach() {
        // A pending selection is matched by Revisions.areRevisions, so a reloaded copy of the same
        // approach is found. It is cleared after one use, and when no row matches it stays pending
        // and nothing is selected.
        if (selectedHealthApproach != null) {
            ObservableList<FXHealthApproach> items = healthApproachTable.getItems();

            for (FXHealthApproach healthApproach : items) {
                if (Revisions.areRevisions(selectedHealthApproach, healthApproach)) {
                    healthApproachTable.getSelectionModel().select(healthApproach);
                    setSelectedHealthApproach(null);
                    break;
                }
            }
        } else {
            // Without a pending selection the first row is selected; setModel calls this only when
            // at least one row was added.
            healthApproachTable.getSelectionModel().selectFirst();
        }
    }

    /**
     * Gets the care elements combo box.
     *
     * @return the care elements combo box
     */
    private AutoFillComboBox<FXEpisode> getCareElementsComboBox() {
        // Built once; this also installs the converter that episodeConverter needs, because its
        // fromString reads this combo's list.
        if (careElementsCombo == null) {
            AutoFillComboBox<FXEpisode> careElementsCombo = new AutoFillComboBox<>();

            careElementsCombo.promptTextProperty().bind(I18NControlDecorator.createStringBinding(
                    "careapproach.overview.filter.emptyfill", recordLanguageProperty()));
            careElementsCombo.setConverter(new NullSafeStringConverter<>(episodeConverter));
            // Only episodes from the list are accepted, so free text cannot become a filter value.
            careElementsCombo.setOnlyAllowPredefinedItems(true);
            // Every value change, including to null, asks listeners to filter by that episode and
            // passes along the current status filter.
            careElementsCombo.valueProperty().addListener((ChangeListener<FXEpisode>) (observable, oldValue, newValue) -> {
                listeners.forEach(l -> l.onFilterByCareElements(newValue, currentStatusType, isStatusFilterOn));
            });
            careElementsCombo.setCellFactory(listView -> new ListCellBase<FXEpisode>() {
                @Override
                protected void updateNonEmpty(FXEpisode careElement) {
                    // Each list cell shows a 6 pixel circle styled by the episode's status next to
                    // its title.
                    Circle linkStatusIcon = new Circle(FXConstants.PIXELS_6);
                    final StatusType statusType = careElement.getStatus();
                    FXApplicationUtility.updateStatusStyleClass(linkStatusIcon, statusType);
                    setText(careElement.getTitle());
                    setGraphic(linkStatusIcon);
                }
            });
            this.careElementsCombo = careElementsCombo;
        }
        return careElementsCombo;
    }

    /**
     * Builds the action menu.
     *
     * @param healthApproach
     *            the health approach
     * @return the context menu
     */
    private ContextMenu buildActionMenu(final FXHealthApproach healthApproach) {
        // Built per row item from updateItem, so the status and confidentiality graphics reflect
        // the item at the time the row was filled.
        ContextMenu actionMenu = new ContextMenu();

        Menu statusHealthApproachMenuItem = I18NControlDecorator.I18N(new Menu(), "careapproach.overview.Status",
                recordLanguageProperty());
        statusHealthApproachMenuItem.setGraphic(buildStatusGrapicWithoutLabel(healthApproach.getStatus()));
        // The submenu takes over the items of a status ChoiceMenu built for this approach; the
        // confidentiality submenu is filled the same way.
        statusHealthApproachMenuItem.getItems().addAll(getStatusMenu(healthApproach).getItems());

        Menu markConfidentialityItem = I18NControlDecorator.I18N(new Menu(), "careapproach.overview.rightclick.confidentiality",
                recordLanguageProperty());
        markConfidentialityItem.setGraphic(FXApplicationUtility.getConfidentialityImage(healthApproach.getConfidentiality()));
        markConfidentialityItem.getItems().addAll(getConfidentialityMenu(healthApproach).getItems());

        MenuItem editHealthApproachMenuItem = I18NControlDecorator.I18N(new MenuItem(), "careapproach.overview.rightclickmenu.edit",
                recordLanguageProperty());
        editHealthApproachMenuItem.setGraphic(FXTools.<Label>getLabel("ui-icon-edit"));

        MenuItem deleteHealthApproachMenuItem = I18NControlDecorator.I18N(new MenuItem(),
                "careapproach.overview.rightclickmenu.delete", recordLanguageProperty());
        deleteHealthApproachMenuItem.setGraphic(FXTools.<Label>getLabel("ui-icon-delete"));

        // One handler dispatches by comparing the event source by identity. Edit uses the table's
        // selected item, which can differ from the item of the row that was right-clicked.
        EventHandler<ActionEvent> event = actionEvent -> {
            MenuItem selectedMenu = (MenuItem) actionEvent.getSource();
            if (selectedMenu == statusHealthApproachMenuItem) {
                getStatusMenu(healthApproach);
            } else if (selectedMenu == markConfidentialityItem) {
                getConfidentialityMenu(healthApproach);
            } else if (selectedMenu == editHealthApproachMenuItem) {
                FXHealthApproach overviewData = getHealthApproachTable().getSelectionModel().getSelectedItem();
                listeners.forEach(l -> l.onEditHealthApproach(overviewData));
            } else if (selectedMenu == deleteHealthApproachMenuItem) {
                deleteHealthApproaches();
            }
        };
        // Only the edit and delete items are given this handler.
        editHealthApproachMenuItem.setOnAction(event);
        deleteHealthApproachMenuItem.setOnAction(event);
        actionMenu.getItems().addAll(statusHealthApproachMenuItem, markConfidentialityItem, editHealthApproachMenuItem,
                deleteHealthApproachMenuItem);

        // Grant view access to menu actions depending on security access
        // restrictions.
        actionMenu.setOnShowing(windowEvent -> {
            // Rules are applied again each time the menu opens. With exactly one row selected the
            // UPDATE rules decide, and otherwise status, confidentiality and edit are disabled,
            // since they act on a single approach.
            if (healthApproachTable.getSelectionModel().getSelectedItems().size() == 1) {
                // Apply RBAC rules for healthapproach edit directly on selected items menu.
                viewManager.applyAccessAttributes(statusHealthApproachMenuItem,
                        new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE).crudTypes(CRUDType.UPDATE)
                                .build(),
                        ViewAccessAction.DISABLE);
                viewManager.applyAccessAttributes(markConfidentialityItem,
                        new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE).crudTypes(CRUDType.UPDATE)
                                .build(),
                        ViewAccessAction.DISABLE);
                viewManager.applyAccessAttributes(editHealthApproachMenuItem,
                        new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE).crudTypes(CRUDType.UPDATE)
                                .build(),
                        ViewAccessAction.DISABLE);
            } else {
                statusHealthApproachMenuItem.setDisable(true);
                markConfidentialityItem.setDisable(true);
                editHealthApproachMenuItem.setDisable(true);
            }
            // Apply RBAC rules for healthapproach delete on menu.
            viewManager.applyAccessAttributes(deleteHealthApproachMenuItem,
                    new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE).crudTypes(CRUDType.DELETE)
                            .build(),
                    ViewAccessAction.DISABLE);
        });
        // Delete stays subject only to its DELETE rule, because it works on any number of selected
        // rows.
        return actionMenu;
    }

    /**
     * Gets the status menu.
     *
     * @param healthApproach
     *            the health approach
     * @return the status menu
     */
    private ContextMenu getStatusMenu(final FXHealthApproach healthApproach) {
        // Choices exclude the current status; labels use the record language at the time the menu
        // is built.
        ChoiceMenuBuilder<StatusType> choiceMenu = new ChoiceMenuBuilder<>(
                getUserSelectableStatuses(healthApproach.getStatus()),
                FXApplicationUtility.getStatusLabelProvider(getRecordLanguage()));

        // The current status is passed as the initial choice; the listener below reacts only to
        // non-null new choices.
        ChoiceMenu<StatusType> menu = choiceMenu.buildMenu(healthApproach.getStatus());
        menu.selectedItemProperty().addListener((ChangeListener<StatusType>) (property, oldVal, newVal) -> {
            if (newVal != null) {
                // The item is changed first, so listeners of onUpdateHealthApproach already see
                // the new status.
                healthApproach.setStatus(newVal);
                listeners.forEach(l -> l.onUpdateHealthApproach(healthApproach));
            }
        });
        return menu;
    }

    /**
     * Gets the confidentiality menu.
     *
     * @param healthApproach
     *            the health approach
     * @return the confidentiality menu
     */
    private ChoiceMenu<ConfidentialityType> getConfidentialityMenu(final FXHealthApproach healthApproach) {
        // Copies the current confidentiality list into an array; an empty list gives a menu with
        // no choices.
        ConfidentialityType[] confidentialityTypes = getConfidentialities().toArray(new ConfidentialityType[getConfidentialities().size()]);
        ChoiceMenuBuilder<ConfidentialityType> choiceMenu = new ChoiceMenuBuilder<>(confidentialityTypes,
                FXApplicationUtility.getConfidentialityLabelProvider(getRecordLanguage()));
        // The approach's present confidentiality is the starting choice; a non-null new choice is
        // written to the approach before listeners get onUpdateHealthApproach.
        ChoiceMenu<ConfidentialityType> menu = choiceMenu.buildMenu(healthApproach.getConfidentiality());
        menu.selectedItemProperty().addListener((ChangeListener<ConfidentialityType>) (property, oldVal, newVal) -> {
            if (newVal != null) {
                healthApproach.setConfidentiality(newVal);
                listeners.forEach(l -> l.onUpdateHealthApproach(healthApproach));
            }
        });
        return menu;
    }

    /**
     * Delete health approaches.
     */
    private void deleteHealthApproaches() {
        // Passes the selection model's list of selected items to listeners; nothing is sent when
        // the selection is empty.
        List<FXHealthApproach> healthApproaches = getHealthApproachTable().getSelectionModel().getSelectedItems();
        if (healthApproaches != null && !healthApproaches.isEmpty()) {
            listeners.forEach(l -> l.onDeleteHealthApproaches(healthApproaches));
        }

    }
}

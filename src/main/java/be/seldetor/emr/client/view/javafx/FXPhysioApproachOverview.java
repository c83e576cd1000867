/*
 * Shows a patient's physiotherapy approaches in a multi-select table with a details pane, a filter
 * strip and a loading mask, all stacked in one StackPane. The filter strip holds an episode combo
 * box and three status toggle buttons. Nodes are built lazily by their getters and assembled once
 * by init(), which attach() runs before handing the view to the ViewManager. The view changes no
 * data itself: selection, filtering, edit, delete, merge, status and confidentiality actions are
 * all forwarded to the registered PhysioApproachOverviewListener instances, and results come back
 * through setModel, setEpisodes, selectPhysioApproachSummary and the other setters. The status
 * filter fields and the disableSelectedEvent flag are shared by the toggle, combo and selection
 * paths.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.enums.HealthApproachStatusStyle;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.utils.QuaroMexCellFactories;
import be.seldetor.emr.client.utils.FXEpisodeUtility;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.utils.maskeddate.MaskedDate;
import be.seldetor.emr.client.utils.maskeddate.MaskedDateBinding;
import be.seldetor.emr.client.utils.maskeddate.MaskedDateComparator;
import be.seldetor.emr.client.view.PhysioApproachOverview;
import be.seldetor.emr.client.view.PhysioApproachOverviewListener;
import be.seldetor.emr.client.view.SelectionState;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXPhysioApproachSummary;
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
import be.seldetor.javafx.controls.TableCellBase;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.layouts.OverviewLayout;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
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
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseButton;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.StackPane;
import javafx.scene.shape.Circle;
import javafx.util.Callback;
import javafx.util.StringConverter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Injected as a singleton, so one instance and its node tree serve every attach; init() therefore
 * guards against adding the children twice.
 */
@Singleton
public class FXPhysioApproachOverview extends StackPane implements PhysioApproachOverview {
    /**
     * Style class added to a row while its approach's notificationNeeded property is true and
     * removed when it turns false; see toggleUnreadRowStyle.
     */
    private static final String CSS_UNREAD_ROW_STYLE = "bold-style";

    /**
     * A LinkedHashSet calls listeners in registration order, and adding the same listener twice
     * has no effect, so it is called once per event.
     */
    protected final Collection<PhysioApproachOverviewListener> listeners = new LinkedHashSet<>();

    protected final ViewManager viewManager;
    protected final Context context;
    protected final AccessManager accessManager;

    // Properties
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

    // Toggles
    private final ToggleGroup toggleGroup = new ToggleGroup();

    /**
     * Created on the first getLoadingMask call. The same instance is added to the children by
     * init() and shown or hidden by disable() and done().
     */
    private LoadingMask loadingMask;

    private TableView<FXPhysioApproachSummary> physioApproachTable;
    private FXPhysioApproachOverviewDetailsPane detailsPane;
    private OverviewLayout<FXPhysioApproachSummary> overviewLayout;

    /**
     * Episodes last passed to setEpisodes. The episode column resolves each row's episode against
     * this list, so it stays null until the presenter calls setEpisodes.
     */
    private List<FXEpisode> episodes;

    private AutoFillComboBox<FXEpisode> careElementsCombo;
    /**
     * Converts between episodes and the combo's text. toString gives the title, or null for no
     * episode.
     */
    private final StringConverter<FXEpisode> episodeConverter = new StringConverter<FXEpisode>() {
        @Override
        public String toString(final FXEpisode careElement) {
            return careElement == null?null:careElement.getTitle();
        }

        @Override
        public FXEpisode fromString(final String title) {
            // fromString uses the typed text only to check that it is not blank. It returns the
            // combo's currently selected episode when that episode is in the unfiltered list, and
            // null otherwise.
            if (careElementsCombo != null && StringUtils.isNotBlank(title)) {
                for (FXEpisode episode : careElementsCombo.getUnfilteredList()) {
                    if (episode != null && episode.equals(careElementsCombo.getSelectionModel().getSelectedItem())) {
                        return episode;
                    }
                }
            }

            return null;
        }
    };

    /**
     * Choices offered in the confidentiality submenu of the row context menu. setConfidentialities
     * replaces the list reference. It starts empty, so the submenu has no entries until it is set.
     */
    private List<ConfidentialityType> confidentialities = new ArrayList<>();

    /**
     * Status chosen through the toggle buttons, or null when no status filter is active. It is
     * always sent together with isStatusFilterOn.
     */
    private StatusType currentStatusType;

    private boolean isStatusFilterOn;

    /**
     * Runs whenever the combo's value changes, including a change to null. It clears the table
     * sort order, then sends the new episode together with the current status filter, so listeners
     * always receive both filters at once.
     */
    private final ChangeListener<FXEpisode> fxEpisodeChangeListener =
            (observable, oldValue, newValue) -> {
                getPhysioApproachTable().getSortOrder().clear();
                listeners.forEach(l -> l.onFilterByCareElements(newValue, getCurrentStatusType(), isStatusFilterOn()));
            };


    private ToggleButton passiveToggleButton;
    private ToggleButton notRelevantToggleButton;
    private ToggleButton activeToggleButton;

    /**
     * While true, updateDetailsPane still refreshes the details pane but does not notify
     * listeners. It is held true during the programmatic selection in selectPhysioApproachSummary
     * so that selection is not reported back as a user choice.
     */
    private boolean disableSelectedEvent;


    /**
     * Only stores the collaborators. No nodes exist until attach() runs init().
     */
    @Inject
    public FXPhysioApproachOverview(final ViewManager viewManager, final Context context, final AccessManager accessManager) {
        this.viewManager = viewManager;
        this.context = context;
        this.accessManager = accessManager;

        setAlignment(Pos.TOP_LEFT);
    }

    @Override
    public void attach() {
        // The children must exist before the ViewManager places this node, which is why init()
        // runs first.
        init();

        viewManager.attach(this, ViewLocation.HEALTH_APPROACH_OVERVIEW);
    }
    @Override
    public void detach() {
        viewManager.detach(this, ViewLocation.HEALTH_APPROACH_OVERVIEW);
    }

    /**
     * This view hosts no sub-views, so both child operations reject every call.
     */
    @Override
    public void attachChild(final Object subView,final  ViewLocation location) {
        throw new UnsupportedOperationException();
    }
    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    /**
     * Undoes disable(): the view accepts input again and the mask is hidden.
     */
    @Override
    public void done() {
        setDisable(false);
        getLoadingMask().hideMask();
    }
    @Override
    public void disable() {
        // Used while the presenter is busy: input is blocked and the loading mask covers the view.
        setDisable(true);
        getLoadingMask().showMask();
    }

    @Override
    public void addListener(final PhysioApproachOverviewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final PhysioApproachOverviewListener listener) {
        listeners.remove(listener);
    }

    /**
     * Lazily created so that the getters and init() share one mask instance.
     */
    public LoadingMask getLoadingMask() {
        if (loadingMask == null) {
            loadingMask = new LoadingMask();
        }

        return loadingMask;
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    /**
     * Every I18N binding in this class observes recordLanguageProperty, so setting it relabels the
     * table, the menus and the buttons. The details pane receives the language separately.
     */
    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        recordLanguageProperty.set(recordLanguage);
        getPhysioApproachOverviewDetailsPane().setRecordLanguage(recordLanguage);
    }

    /**
     * Only changes which toggle is selected. setSelected does not fire the buttons' onAction, so
     * currentStatusType and isStatusFilterOn keep their values and no listener is notified. A null
     * status, or any status other than the three handled, deselects all toggles.
     */
    @Override
    public void setSelectedStatus(final StatusType selectedStatus) {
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
        }
        else {
            toggleGroup.selectToggle(null);
        }
    }

    /**
     * Setting the value triggers fxEpisodeChangeListener when the value actually changes, which
     * sends onFilterByCareElements to the listeners.
     */
    @Override
    public void setSelectedEpisode(final FXEpisode selectedEpisode) {
        getCareElementsComboBox().setValue(selectedEpisode);
    }

    /**
     * The flag is raised around the whole selection, so any selection callback that reaches
     * updateDetailsPane during it updates the pane silently. Passing null selects the first row
     * instead.
     */
    @Override
    public void selectPhysioApproachSummary(final FXPhysioApproachSummary physioApproachSummary) {
        setDisableSelectedEvent(true);
        final TableView<FXPhysioApproachSummary> physioApproachTable = getPhysioApproachTable();
        if (physioApproachSummary != null) {
            final ObservableList<FXPhysioApproachSummary> items = physioApproachTable.getItems();

            for (final FXPhysioApproachSummary summary : items) {
                // Rows are compared with Revisions.areRevisions rather than by identity. After a
                // row matches, that row's summary is passed to the selection model, which looks it
                // up among the items.
                if (Revisions.areRevisions(physioApproachSummary.getPhysioApproach(), summary.getPhysioApproach())) {
                    physioApproachTable.getSelectionModel().select(summary);
                    break;
                }
            }
        }

        else {
            physioApproachTable.getSelectionModel().selectFirst();
        }
        setDisableSelectedEvent(false);
    }

    /**
     * Forwarded as is; the details pane shows the contact counts per summary.
     */
    @Override
    public void setAmountOfContactsForPhysioApproachSummaries(final Map<FXPhysioApproachSummary, Long> amountOfContactsForPhysioApproachSummaries) {
        getPhysioApproachOverviewDetailsPane().setAmountOfContactsForPhysioApproachSummaries(amountOfContactsForPhysioApproachSummaries);
    }

    /**
     * Clears in a fixed order: first the details pane, then the layout reset, then the items. Note
     * that updateDetailsPane(null) also notifies listeners with null unless disableSelectedEvent
     * is set. A null model leaves the table empty.
     */
    @Override
    public void setModel(final List<FXPhysioApproachSummary> model) {
        final TableView<FXPhysioApproachSummary> healthApproachTable = getPhysioApproachTable();

        // Clear the current model
        updateDetailsPane(null);
        getOverviewLayout().resetDetailsPaneLayout();
        healthApproachTable.getItems().clear();

        if(model != null) {
            healthApproachTable.getItems().addAll(model);
        }
    }

    /**
     * The status fields are reset before the combo is cleared, so a change callback fired by the
     * combo reports no status filter. careElementsCombo must already have been built by init().
     */
    @Override
    public void clearFilters() {
        toggleGroup.selectToggle(null);
        setStatusFilterOn(false);
        setCurrentStatusType(null);
        careElementsCombo.clearSelection();
    }

    /**
     * Deletes whatever rows are currently selected, exactly as the context menu and the details
     * pane do.
     */
    @Override
    public void delete() {
        deleteHealthApproaches();
    }

    /**
     * Restores a saved selection state, which must be a SelectionModelHelper.FXSelectionState or
     * the cast fails. Afterwards the focused row is scrolled into view and the details pane is
     * refreshed, which also notifies listeners unless disableSelectedEvent is set.
     */
    @Override
    public void setSelectionState(final SelectionState selectionState) {
        if (selectionState != null) {
            // Setting the selection state
            SelectionModelHelper.setSelectionState(getPhysioApproachTable().getSelectionModel(), (SelectionModelHelper.FXSelectionState) selectionState);

            // Scroll to the selected index
            getPhysioApproachTable().scrollTo(getPhysioApproachTable().getSelectionModel().getFocusedIndex());
            updateDetailsPane(getPhysioApproachTable().getSelectionModel().getSelectedItem());
        }
    }

    /**
     * The empty check keeps a repeated attach from adding the nodes again. The StackPane draws
     * children in order, so the layout is at the bottom, the legend box is above it, and the mask
     * is on top covering both.
     */
    protected void init() {
        if (getChildren().isEmpty()) {
            getChildren().addAll(getOverviewLayout(), buildLegendBox(), getLoadingMask());
        }
    }

    protected List<ConfidentialityType> getConfidentialities() {
        return confidentialities;
    }

    /**
     * Stores the reference as given. It is read each time a context menu builds its
     * confidentiality submenu.
     */
    @Override
    public void setConfidentialities(List<ConfidentialityType> confidentialities) {
        this.confidentialities = confidentialities;
    }

    /**
     * Builds the table on first use. The column percentages add up to 100: status 5, eAgreement 5,
     * episode 30, title 30, start 15, end 15.
     */
    protected TableView<FXPhysioApproachSummary> getPhysioApproachTable() {
        if (physioApproachTable == null) {
            final TableView<FXPhysioApproachSummary> physioApproachTable = new PercentageTableView<>();
            physioApproachTable.getStyleClass().add("paginated-table-view");
            // This placeholder is shown whenever the table has no items, for example after
            // setModel(null).
            physioApproachTable.setPlaceholder(I18NControlDecorator.I18N(new Label(), "application.table.empty.message", recordLanguageProperty()));

            // ################################################################
            //  Status
            // ################################################################
            final PercentageTableColumn<FXPhysioApproachSummary, StatusType> statusColumn = new PercentageTableColumn<>();
            statusColumn.setCellFactory(getCellFactoryForStatus());
            // The cell value is the approach's live status property, so a status change repaints
            // the circle. When the summary or its approach is missing, the value is null.
            statusColumn.setCellValueFactory(cellData -> {
                        FXPhysioApproachSummary physioApproachSummary = cellData.getValue();
                        FXPhysioApproach healthApproach = physioApproachSummary!=null? physioApproachSummary.getPhysioApproach():null;

                        return healthApproach!=null? healthApproach.statusProperty():null;
                    }
            );
            statusColumn.setPercentWidth(5.0);
            // Keeps the status circle visible when the 5 percent width would be narrower than the
            // minimum.
            statusColumn.setMinWidth(FXConstants.PIXELS_20);

            // ################################################################
            //  eAgreement
            // ################################################################
            final PercentageTableColumn<FXPhysioApproachSummary, Boolean> eAgreementColumn = new PercentageTableColumn<>();
            // An icon and tooltip are set only for TRUE. For other values only the base-class
            // update runs.
            eAgreementColumn.setCellFactory(column -> new TableCellBase<FXPhysioApproachSummary, Boolean>() {
                @Override
                protected void updateNonEmpty(final Boolean item) {
                    super.updateNonEmpty(item);

                    if(Boolean.TRUE.equals(item)) {
                        final Image image = new Image(FXTools.getResource("/images/laptop-medical.fw.png"));
                        setGraphic(FXTools.scalePixelImageToScreen(new ImageView(image)));
                        setTooltip(I18NControlDecorator.I18N(new Tooltip(), "physio.agreement.overviewv2.iseagreement.mouseover", recordLanguageProperty()));
                    }
                }
            });
            // Dereferences the summary and its approach without null checks, so every row must
            // carry an approach.
            eAgreementColumn.setCellValueFactory(cellData -> {
                        FXPhysioApproachSummary physioApproachSummary = cellData.getValue();
                        return physioApproachSummary.getPhysioApproach().usesEAgreementProperty();
                    }
            );
            eAgreementColumn.setPercentWidth(5.0);


            // ################################################################
            //  Care element
            // ################################################################
            final PercentageTableColumn<FXPhysioApproachSummary, String> episodeColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(), "careapproach.physio.overview.episode", recordLanguageProperty());
            // Shows the title of the most recent episode that FXEpisodeUtility finds for the row's
            // episode within the episodes list. This relies on setEpisodes having been called
            // before rows render.
            episodeColumn.setCellValueFactory(p -> SyncProperties.sync(FXEpisodeUtility.getMostRecentEpisode(p.getValue().getEpisode(), getEpisodes()).titleProperty()));
            episodeColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
            episodeColumn.setPercentWidth(30.0);

            // ################################################################
            //  Healt approach column
            // ################################################################
            final PercentageTableColumn<FXPhysioApproachSummary, String> physioApproachColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(), "careapproach.physio.overview.healthapproach", recordLanguageProperty());
            physioApproachColumn.setCellValueFactory(p -> p.getValue().getPhysioApproach().titleProperty());
            // The tooltip joins the approach title and description with a line break. Without a
            // row item it returns null, which gives no tooltip text.
            physioApproachColumn.setCellFactory(column -> new SimpleTooltipCell<FXPhysioApproachSummary, String>(){

                @Override
                protected String getTooltipText(final String item) {
                    String tooltipText = null;
                    if(getTableRow() != null && getTableRow().getItem() != null) {
                        final FXPhysioApproach physioApproach = getTableRow().getItem().getPhysioApproach();
                        tooltipText = physioApproach.getTitle() + "\n" + physioApproach.getDescription();
                    }

                    return tooltipText;
                }
            });
            physioApproachColumn.setPercentWidth(30.0);



            // ################################################################
            //  Start date column
            // ################################################################
            final PercentageTableColumn<FXPhysioApproachSummary, MaskedDate> startDateColumn
                    = I18NControlDecorator.I18N(new PercentageTableColumn<>(), "careapproach.physio.overview.startdate", recordLanguageProperty());
            startDateColumn.setCellFactory(column -> QuaroMexCellFactories.createMaskedDateCell());
            // Combines the action date with its mask into a MaskedDate, so the cell can show only
            // the parts of the date that the mask keeps.
            startDateColumn.setCellValueFactory(cellData -> {
                final FXPhysioApproach physioApproach = cellData.getValue().getPhysioApproach();
                return new MaskedDateBinding(SyncProperties.sync(physioApproach.actionDateProperty()), (physioApproach.actionDateMaskProperty()));
            });

            startDateColumn.setPercentWidth(15.0);
            // Minimum width in ems scaled to the screen, so dates do not truncate on narrow
            // tables.
            startDateColumn.setMinWidth(FXTools.scaleEmsToScreen(5.417));
            // Sorting compares MaskedDate values with this comparator rather than the cells' text.
            startDateColumn.setComparator(new MaskedDateComparator());

            // ################################################################
            //  End date column
            // ################################################################
            final PercentageTableColumn<FXPhysioApproachSummary, MaskedDate> endDateColumn
                    = I18NControlDecorator.I18N(new PercentageTableColumn<>(), "careapproach.physio.overview.enddate", recordLanguageProperty());
            endDateColumn.setCellFactory(column -> QuaroMexCellFactories.createMaskedDateCell());
            // Built like the start date column, but from the end date and its mask.
            endDateColumn.setCellValueFactory(cellData -> {
                final FXPhysioApproach physioApproach = cellData.getValue().getPhysioApproach();
                return new MaskedDateBinding(SyncProperties.sync(physioApproach.endDateProperty()), (physioApproach.endDateMaskProperty()));
            });

            endDateColumn.setPercentWidth(15.0);
            endDateColumn.setMinWidth(FXTools.scaleEmsToScreen(5.417));
            endDateColumn.setComparator(new MaskedDateComparator());

            physioApproachTable.getColumns().addAll(
                    statusColumn,
                    eAgreementColumn,
                    episodeColumn,
                    physioApproachColumn,
                    startDateColumn,
                    endDateColumn
            );

            // Custom rows add double-click editing and the bold style for rows that need a
            // notification.
            physioApproachTable.setRowFactory(table -> new HealthApproachTableRow());

            // Bind the selection model to the view
            physioApproachTable.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
            // Runs on every change of the selected indices. Editing from the details pane is
            // allowed only with exactly one row selected. The context menu is rebuilt from the
            // current selection, but only when something is selected.
            physioApproachTable.getSelectionModel().getSelectedIndices().addListener((InvalidationListener) observable -> {
                final ObservableList<FXPhysioApproachSummary> physioApproachSummaries = physioApproachTable.getSelectionModel().getSelectedItems();

                // For example, one selected row gives false (edit enabled), while none or three
                // selected rows give true (edit disabled).
                boolean isMultiSelect = physioApproachSummaries.size() != 1;
                getPhysioApproachOverviewDetailsPane().disableEditButtonOnMultiSelect(isMultiSelect);
                if (CollectionUtils.isNotEmpty(physioApproachSummaries)) {
                    physioApproachTable.setContextMenu(buildActionMenu(physioApproachSummaries));
                }
            });

            this.physioApproachTable = physioApproachTable;
        }

        return physioApproachTable;
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    /**
     * The layout receives the table, the details pane and a selection callback that routes the
     * selected item to updateDetailsPane. The callback returns null because it must return a
     * value.
     */
    private OverviewLayout<FXPhysioApproachSummary> getOverviewLayout() {
        if (overviewLayout == null) {
            final OverviewLayout<FXPhysioApproachSummary> overviewLayout = new OverviewLayout<>(getPhysioApproachTable(), getPhysioApproachOverviewDetailsPane(), selectedItem -> {
                updateDetailsPane(selectedItem);
                return null;
            });

            // Label the layout shows while no row is selected, localized in the record language.
            I18NControlDecorator.I18N(overviewLayout.getMessageLabel(), "Medical.noitemselected", recordLanguageProperty());

            this.overviewLayout = overviewLayout;
        }

        return overviewLayout;
    }

    /**
     * Two columns by three rows: the combo spans all three rows of column 0, and the Active,
     * Passive and Not relevant toggles stack in column 1.
     */
    private Node buildLegendBox() {
        final GridPane legendBox = new GridPane();
        legendBox.setPrefHeight(FXConstants.PIXELS_50);
        legendBox.setMaxHeight(FXConstants.PIXELS_50);
        legendBox.setVgap(FXConstants.PIXELS_7);
        legendBox.setGridLinesVisible(false);
        // The legend box may take at most half of this view's width.
        legendBox.maxWidthProperty().bind(widthProperty().divide(2));

        final ColumnConstraints columnConstraints1 = new ColumnConstraints();
        columnConstraints1.setHgrow(Priority.ALWAYS);
        columnConstraints1.setHalignment(HPos.LEFT);
        final ColumnConstraints columnConstraints2 = new ColumnConstraints();
        columnConstraints2.setHgrow(Priority.ALWAYS);
        columnConstraints2.setHalignment(HPos.LEFT);

        legendBox.getColumnConstraints().addAll(columnConstraints1, columnConstraints2);

        final RowConstraints rowConstraints1 = new RowConstraints();
        rowConstraints1.setValignment(VPos.BOTTOM);
        final RowConstraints rowConstraints2 = new RowConstraints();
        rowConstraints2.setValignment(VPos.CENTER);
        final RowConstraints rowConstraints3 = new RowConstraints();
        rowConstraints3.setValignment(VPos.CENTER);
        legendBox.getRowConstraints().addAll(rowConstraints1, rowConstraints2, rowConstraints3);

        legendBox.getStyleClass().add("legend-box");
        // Right and bottom padding keep the legend box off the table edge.
        legendBox.setPadding(new Insets(0,FXConstants.PIXELS_20, FXConstants.PIXELS_10, 0));

        // The combo takes half the legend box width, which is at most a quarter of the view.
        getCareElementsComboBox().prefWidthProperty().bind(legendBox.widthProperty().divide(2));
        legendBox.add(getCareElementsComboBox(), 0, 0, 1, 3);

        legendBox.add(getActiveToggleButton(), 1, 0);
        legendBox.add(getPassiveToggleButton(), 1, 1);
        legendBox.add(getNotRelevantToggleButton(), 1, 2);

        // Whenever the legend's height changes, the same number of pixels is applied as padding to
        // the table view. This leaves room for the legend, which is stacked over the layout in the
        // same StackPane.
        legendBox.heightProperty().addListener((ChangeListener<Number>) (observable, oldValue, newValue) -> {
            getOverviewLayout().setPaddingToTableView(newValue.doubleValue(), LengthUnit.PX);
        });

        return legendBox;
    }

    /**
     * Wires each details-pane button to a listener callback. Edit passes the selected summary; the
     * other buttons pass the selected approach through geSelectedPhysioApproach, so a row must be
     * selected when they are clicked.
     */
    private FXPhysioApproachOverviewDetailsPane getPhysioApproachOverviewDetailsPane() {
        if (detailsPane == null) {
            final FXPhysioApproachOverviewDetailsPane detailsPane = new FXPhysioApproachOverviewDetailsPane(viewManager, accessManager, context);
            detailsPane.setOnEditClicked(actionEvent -> listeners.forEach(l -> l.onEditPhysioApproach(getSelectedPhysioApproachSummary())));
            // Deleting from the pane uses the whole selection, the same path as the context menu.
            detailsPane.setOnDeleteClicked(actionEvent -> deleteHealthApproaches());
            detailsPane.setOnNewPrescriptionClicked(actionEvent -> listeners.forEach(l -> l.onNewPrescriptionButtonClicked(geSelectedPhysioApproach())));
            detailsPane.setOnPrescriptionDetailsClicked(actionEvent -> listeners.forEach(l -> l.onPrescriptionDetails(geSelectedPhysioApproach())));
            detailsPane.setOnOpenContactClicked(actionEvent -> listeners.forEach(l -> l.onOpenContact(geSelectedPhysioApproach())));
            detailsPane.setOnContactDetailsClicked(actionEvent -> listeners.forEach(l -> l.onContactDetails(geSelectedPhysioApproach())));
            detailsPane.setOnNewAgreementClicked(actionEvent -> listeners.forEach(l -> l.onNewAgreementButtonClicked(geSelectedPhysioApproach())));
            detailsPane.setOnAgreementsDetailsClicked(actionEvent -> listeners.forEach(l -> l.onAgreementDetails(geSelectedPhysioApproach())));

            this.detailsPane = detailsPane;
        }
        return detailsPane;
    }

    /**
     * Requires a selected row. With none, getSelectedItem returns null and the dereference throws
     * a NullPointerException.
     */
    private FXPhysioApproach geSelectedPhysioApproach() {
        return getPhysioApproachTable().getSelectionModel().getSelectedItem().getPhysioApproach();
    }

    /**
     * With several rows selected, this is the selection model's single selected item, not the
     * whole selection.
     */
    private FXPhysioApproachSummary getSelectedPhysioApproachSummary() {
        return getPhysioApproachTable().getSelectionModel().getSelectedItem();
    }


    /**
     * The three toggle getters build their button once, each with its own status and message key,
     * and return the same instance afterwards.
     */
    private ToggleButton getPassiveToggleButton() {
        if (passiveToggleButton == null) {
            passiveToggleButton = buildLegend(StatusType.PASSIVE, "careapproach.overview.passiverelevant");
        }
        return passiveToggleButton;
    }

    private ToggleButton getNotRelevantToggleButton() {
        if (notRelevantToggleButton == null) {
            notRelevantToggleButton = buildLegend(StatusType.NOT_RELEVANT, "careapproach.overview.passivenotrelevant");
        }
        return notRelevantToggleButton;
    }

    private ToggleButton getActiveToggleButton() {
        if (activeToggleButton == null) {
            activeToggleButton = buildLegend(StatusType.ACTIVE, "careapproach.overview.active");
        }
        return activeToggleButton;
    }


    /**
     * Builds one status filter toggle. All three share toggleGroup, so at most one status filter
     * is active.
     */
    private ToggleButton buildLegend(final StatusType status, final String messageKey) {
        final ToggleButton toggleButton = I18NControlDecorator.I18N(new ToggleButton(), messageKey, recordLanguageProperty());
        toggleButton.setToggleGroup(toggleGroup);
        toggleButton.setCursor(Cursor.HAND);
        toggleButton.getStyleClass().add("graphic-toggle-button");

        final Circle circle = new Circle();
        circle.setRadius(FXTools.scaleEmsToScreen(0.5));
        // Colors and style class for the circle come from HealthApproachStatusStyle for the given
        // status.
        final HealthApproachStatusStyle healthApproachStatusStyle = HealthApproachStatusStyle.getStyle(status);
        circle.setFill(healthApproachStatusStyle.getColor());
        circle.setStroke(healthApproachStatusStyle.getBorderColor());
        circle.getStyleClass().add(healthApproachStatusStyle.getSelectedStyleClass());
        toggleButton.setGraphic(circle);

        toggleButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), messageKey, recordLanguageProperty()));

        // Clicking a button that is already selected deselects it. For example, clicking Active
        // sets the filter to true with status ACTIVE; clicking it again sets false with status
        // null. Listeners always receive both values.
        toggleButton.setOnAction(actionEvent -> {
            setStatusFilterOn(toggleButton.isSelected());
            setCurrentStatusType(isStatusFilterOn() ?status:null);
            //To clear table sorting when status filter changes
            getPhysioApproachTable().getSortOrder().clear();
            listeners.forEach(l -> l.onPhysioApproachStatusChange(getCurrentStatusType(), isStatusFilterOn()));
        });
        return toggleButton;
    }

    /**
     * The details pane always follows the selection. Listeners are told only when the change did
     * not come from selectPhysioApproachSummary.
     */
    private void updateDetailsPane(final FXPhysioApproachSummary physioApproachSummary) {
        getPhysioApproachOverviewDetailsPane().setModel(physioApproachSummary);

        if (!isDisableSelectedEvent()){
            listeners.forEach(l -> l.onPhysioApproachSummarySelected(physioApproachSummary));
        }
    }

    /**
     * Each status cell shows the status as a circle inside a transparent button. With update
     * access, a left click on it selects that row and opens a popup listing the other statuses.
     */
    private Callback<TableColumn<FXPhysioApproachSummary, StatusType>, TableCell<FXPhysioApproachSummary, StatusType>> getCellFactoryForStatus() {
        return column -> {
            final TableCell<FXPhysioApproachSummary, StatusType> cell = new PermanentTooltipTableCell<FXPhysioApproachSummary, StatusType>() {
                final Circle circle = new Circle(FXTools.scaleEmsToScreen(0.4583333333333333));
                final Tooltip toolTip = I18NControlDecorator.I18N(new Tooltip(), "episodes.overview.status.mouseover", recordLanguageProperty());
                final TransparentButton button = new TransparentButton();

                {
                    button.setGraphic(circle);

                    // Access is checked once, when the cell is created, so existing cells keep the
                    // handler they got then.
                    if (accessManager.hasAccess(new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE).crudTypes(CRUDType.UPDATE).build())) {
                        button.setOnMouseClicked(mouseEvent -> {
                            if (mouseEvent.getButton().equals(MouseButton.PRIMARY)) {
                                // The clicked row is focused and selected first, because
                                // geSelectedPhysioApproach reads the selection model.
                                physioApproachTable.getFocusModel().focus(getTableRow().getIndex());
                                physioApproachTable.getSelectionModel().select(getTableRow().getIndex());

                                final FXPhysioApproach physioApproach = geSelectedPhysioApproach();
                                final Point2D point2D = FXUtils.getClickCoordinates(getScene(), button);
                                // The popup header shows the current status circle. Its text is
                                // unbound and cleared so only the circle remains.
                                final Label label = buildStatusGraphic(physioApproach.getStatus());
                                label.textProperty().unbind();
                                label.setText(null);

                                CustomContextMenu menu = new CustomContextMenu(
                                        label,
                                        buildStatusContextMenu(physioApproach)
                                );

                                // Opens just below the click point so the popup does not cover the
                                // button.
                                menu.showPopup(button, point2D.getX()-1, point2D.getY() + 5);
                            }
                        });
                    }
                }

                @Override
                public void updateNonEmpty(final StatusType item) {
                    // Restyles the circle for the row's status. The tooltip is attached only for
                    // users with update access, matching the click handler.
                    FXApplicationUtility.updateStatusStyleClass(circle, item);
                    setGraphic(button);

                    if (accessManager.hasAccess(new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE).crudTypes(CRUDType.UPDATE).build())) {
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
     * Returns the status circle with a localized status name as the label text.
     */
    private Label buildStatusGraphic(final StatusType status) {
        return I18NControlDecorator.I18N(buildStatusGraphicWithoutLabel(status), status, recordLanguageProperty());
    }

    private Label buildStatusGraphicWithoutLabel(final StatusType status) {
        final Label result = new Label();
        final Circle circle = new Circle();
        circle.setRadius(FXTools.scaleEmsToScreen(0.4583333333333333));

        FXApplicationUtility.updateStatusStyleClass(circle, status);

        result.setGraphic(circle);
        return result;
    }

    /**
     * Creates one button per status the user may switch to. Each button passes the approach and
     * the target status to the listeners; this view does not change the status itself.
     */
    private List<TransparentButton> buildStatusContextMenu(final FXPhysioApproach healthApproach) {
        final StatusType[] userSelectableStatuses = getUserSelectableStatuses(healthApproach.getStatus());

        final List<TransparentButton> buttons = new ArrayList<>();
        for (final StatusType statusType : userSelectableStatuses) {
            final TransparentButton transparentButton = new TransparentButton();
            transparentButton.setGraphic(buildStatusGraphic(statusType));

            // Gap between the circle and the status name.
            transparentButton.setGraphicTextGap(10);
            transparentButton.setOnAction(actionEvent -> listeners.forEach(l -> l.onUpdatePhysioApproachStatus(healthApproach, statusType)));
            buttons.add(transparentButton);
        }

        return buttons;
    }

    /**
     * Every StatusType except the approach's current status and NOT_PRESENT. For example, a
     * current status of ACTIVE leaves all the other values apart from NOT_PRESENT, in enum order.
     */
    private StatusType[] getUserSelectableStatuses(final StatusType healthApproachStatusType) {
        return Arrays.stream(StatusType.values()).filter(statusType -> statusType != healthApproachStatusType && statusType != StatusType.NOT_PRESENT).toArray(StatusType[]::new);
    }

    /**
     * Builds the episode filter once. Only listed episodes can be chosen, and the converter is
     * wrapped in NullSafeStringConverter.
     */
    private AutoFillComboBox<FXEpisode> getCareElementsComboBox() {
        if (careElementsCombo == null) {
            final AutoFillComboBox<FXEpisode> careElementsCombo = new AutoFillComboBox<>();
            careElementsCombo.promptTextProperty().bind(I18NControlDecorator.createStringBinding("careapproach.physio.overview.filter.emptyfill", recordLanguageProperty()));
            careElementsCombo.setConverter(new NullSafeStringConverter<>(episodeConverter));
            careElementsCombo.setOnlyAllowPredefinedItems(true);
            // Any value change, including a selection by the user, reaches the listeners through
            // fxEpisodeChangeListener.
            careElementsCombo.valueProperty().addListener(fxEpisodeChangeListener);

            // Create custom cells including a color circle for each status
            careElementsCombo.setCellFactory(listView -> new ListCellBase<FXEpisode>() {
                @Override
                protected void updateNonEmpty(final FXEpisode careElement) {
                    // A new circle is built on each update and styled for the episode's status.
                    final Circle linkStatusIcon = new Circle(FXConstants.PIXELS_6);
                    StatusType statusType = careElement.getStatus();
                    FXApplicationUtility.updateStatusStyleClass(linkStatusIcon, statusType);

                    setText(careElement.getTitle());
                    setGraphic(linkStatusIcon);
                }
            });

            this.careElementsCombo = careElementsCombo;
        }
        return careElementsCombo;
    }

    private List<FXEpisode> getEpisodes() {
        return episodes;
    }


    /**
     * The details pane receives the same list. The combo's change listener is removed while the
     * records are replaced, so a value reset caused by setRecords is not reported as a filter
     * change. The same listener instance is added back afterwards.
     */
    @Override
    public void setEpisodes(final List<FXEpisode> episodes) {
        this.episodes = episodes;

        getPhysioApproachOverviewDetailsPane().setEpisodes(episodes);

        final AutoFillComboBox<FXEpisode> careElementsComboBox = getCareElementsComboBox();
        careElementsComboBox.valueProperty().removeListener(fxEpisodeChangeListener);

        careElementsComboBox.setRecords(episodes);
        careElementsComboBox.valueProperty().addListener(fxEpisodeChangeListener);
    }


    /**
     * The status and confidentiality rules look only at the first selected summary, while merge
     * and delete use the whole selection.
     */
    private ContextMenu buildActionMenu(final List<FXPhysioApproachSummary> physioApproachSummaries) {
        FXPhysioApproachSummary physioApproachSummary = physioApproachSummaries.get(0);
        final FXPhysioApproach physioApproach = physioApproachSummary.getPhysioApproach();

        final ContextMenu actionMenu = new ContextMenu();

        final Menu statusHealthApproachMenuItem = I18NControlDecorator.I18N(new Menu(), "careapproach.overview.Status", recordLanguageProperty());
        statusHealthApproachMenuItem.setGraphic(buildStatusGraphicWithoutLabel(physioApproach.getStatus()));
        statusHealthApproachMenuItem.getItems().addAll(getStatusMenu(physioApproach).getItems());

        final Menu markConfidentialityItem = I18NControlDecorator.I18N(new Menu(), "careapproach.overview.rightclick.confidentiality", recordLanguageProperty());
        markConfidentialityItem.setGraphic(FXApplicationUtility.getConfidentialityImage(physioApproach.getConfidentiality()));

        markConfidentialityItem.getItems().addAll(getConfidentialityMenu(physioApproach).getItems());

        final MenuItem editHealthApproachMenuItem = I18NControlDecorator.I18N(new MenuItem(), "careapproach.overview.rightclickmenu.edit", recordLanguageProperty());
        editHealthApproachMenuItem.setGraphic(FXTools.getLabel("ui-icon-edit"));

        final MenuItem mergePhysioApproachMenuItem = I18NControlDecorator.I18N(new MenuItem(), "careapproach.overview.rightclickmenu.merge", recordLanguageProperty());
        mergePhysioApproachMenuItem.setGraphic(FXTools.getLabel("ui-icon-merge"));

        final MenuItem deleteHealthApproachMenuItem = I18NControlDecorator.I18N(new MenuItem(), "careapproach.overview.rightclickmenu.delete", recordLanguageProperty());
        deleteHealthApproachMenuItem.setGraphic(FXTools.getLabel("ui-icon-delete"));


        // One handler is shared by several items and dispatches on the source item's identity.
        // Only the edit, delete and merge items are given this handler; the status and
        // confidentiality submenus act through the items copied from their ChoiceMenus.
        final EventHandler<ActionEvent> event = actionEvent -> {
            final MenuItem selectedMenu = (MenuItem) actionEvent.getSource();

            if (selectedMenu == statusHealthApproachMenuItem) {
                getStatusMenu(physioApproach);
            } else if (selectedMenu == markConfidentialityItem) {
                getConfidentialityMenu(physioApproach);
            }
            else if (selectedMenu == editHealthApproachMenuItem) {
                listeners.forEach(l -> l.onEditPhysioApproach(getSelectedPhysioApproachSummary()));
            }
            else if (selectedMenu == deleteHealthApproachMenuItem) {
                deleteHealthApproaches();
            }
            else if (selectedMenu == mergePhysioApproachMenuItem) {
                // The selection is copied so listeners get a fixed list rather than the selection
                // model's live list.
                List<FXPhysioApproachSummary> physioApproachesToMerge = new ArrayList<>(physioApproachSummaries);
                listeners.forEach(l -> l.onPhysioApproachMerge(physioApproachesToMerge));

            }

        };

        editHealthApproachMenuItem.setOnAction(event);
        deleteHealthApproachMenuItem.setOnAction(event);
        mergePhysioApproachMenuItem.setOnAction(event);

        // For an approach that uses an eAgreement, edit and delete are left out of the menu unless
        // the feature flag is on.
        if (physioApproach.getUsesEAgreement() && !context.getMainLocalContext().isFeatureFlagEnabled("emrserver.physio.eagreement.enableActions")) {
            actionMenu.getItems().addAll(statusHealthApproachMenuItem, markConfidentialityItem, mergePhysioApproachMenuItem);
        } else {
            actionMenu.getItems().addAll(statusHealthApproachMenuItem, markConfidentialityItem, editHealthApproachMenuItem, mergePhysioApproachMenuItem, deleteHealthApproachMenuItem);
        }

        // Re-evaluated every time the menu opens, so access and merge rules reflect the current
        // state.
        actionMenu.setOnShowing(windowEvent -> {

            // Update the edit menu if opened through a context menu
            if (physioApproachSummaries.size() == 1) {
                // With one row selected, the status, confidentiality and edit items are disabled
                // when the user lacks update access on medical episodes.
                viewManager.applyAccessAttributes(statusHealthApproachMenuItem, new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE).crudTypes(CRUDType.UPDATE).build(), ViewAccessAction.DISABLE);
                viewManager.applyAccessAttributes(markConfidentialityItem, new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE).crudTypes(CRUDType.UPDATE).build(), ViewAccessAction.DISABLE);
                viewManager.applyAccessAttributes(editHealthApproachMenuItem, new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE).crudTypes(CRUDType.UPDATE).build(), ViewAccessAction.DISABLE);

            } else {
                // With several rows selected, changing the status and editing make no sense, so
                // both items are disabled outright. The confidentiality and merge items get the
                // access check.
                statusHealthApproachMenuItem.setDisable(true);
                editHealthApproachMenuItem.setDisable(true);
                viewManager.applyAccessAttributes(markConfidentialityItem, new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE).crudTypes(CRUDType.UPDATE).build(), ViewAccessAction.DISABLE);
                viewManager.applyAccessAttributes(mergePhysioApproachMenuItem, new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE).crudTypes(CRUDType.UPDATE).build(), ViewAccessAction.DISABLE);

            }

            // canMerge has the final say on the merge item, even after the access attributes
            // above.
            mergePhysioApproachMenuItem.setDisable(!canMerge(physioApproachSummaries));
            // Delete is disabled without delete access, or when any selected approach still
            // has current treatments, for example a count of 1.
            deleteHealthApproachMenuItem.setDisable(!hasDeleteAccess() || physioApproachSummaries.stream().anyMatch(summary -> summary.getPhysioApproachDetails().getCurrentTreatments() > 0));
        });

        return actionMenu;
    }

    /**
     * Merging needs exactly two rows, update access, the same pathology and care plan activity,
     * and both approaches with zero attested sessions.
     */
    private boolean canMerge(List<FXPhysioApproachSummary> physioApproachSummaries) {
        return physioApproachSummaries.size() == 2
                && accessManager.hasAccess(new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE).crudTypes(CRUDType.UPDATE).build())
                && hasSamePathologyAndTreatment(physioApproachSummaries.get(0).getPhysioApproach(), physioApproachSummaries.get(1).getPhysioApproach())
                && physioApproachSummaries.stream().allMatch(p -> p.getPhysioApproach().getAttestedSessions() == 0 && !hasExternalVisitsAndUnattestedSessions(p.getPhysioApproach()));
    }

    private boolean hasExternalVisitsAndUnattestedSessions(FXPhysioApproach physioApproach) {
        return physioApproach.getExternalVisits() && physioApproach.getUnattestedSessions() != 0;
    }

    private boolean hasSamePathologyAndTreatment(FXPhysioApproach physioApproach1, FXPhysioApproach physioApproach2) {
        // Compares with equals called on the first approach's values, so its pathology and care
        // plan activity id must not be null.
        return physioApproach1.getPhysioPathology().equals(physioApproach2.getPhysioPathology())
                && physioApproach1.getCarePlanActivityId().equals(physioApproach2.getCarePlanActivityId());
    }

    private boolean hasDeleteAccess() {
        return accessManager.hasAccess(new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE).crudTypes(CRUDType.DELETE).build());
    }

    /**
     * Offers the statuses the user may switch to, labeled in the record language, with the current
     * status preselected. A non-null pick is sent to the listeners.
     */
    private ContextMenu getStatusMenu(final FXPhysioApproach healthApproach) {
        final ChoiceMenu<StatusType> menu = new ChoiceMenu<>(
                getUserSelectableStatuses(healthApproach.getStatus()),
                FXApplicationUtility.getStatusLabelProvider(getRecordLanguage()),
                healthApproach.getStatus()
        );

        menu.selectedItemProperty().addListener((ChangeListener<StatusType>)(observable, oldValue, newValue) -> {
            if (newValue != null) {
                listeners.forEach(l -> l.onUpdatePhysioApproachStatus(healthApproach, newValue));
            }
        });

        return menu;
    }


    /**
     * Its items offer the types from getConfidentialities, labeled in the record language, with
     * the approach's current type preselected.
     */
    private ChoiceMenu<ConfidentialityType> getConfidentialityMenu(final FXPhysioApproach healthApproach) {
        // An empty confidentiality list gives a menu with no choices.
        final ConfidentialityType[] confidentialityTypes = getConfidentialities().toArray(new ConfidentialityType[0]);
        final ChoiceMenuBuilder<ConfidentialityType> choiceMenu = new ChoiceMenuBuilder<>(confidentialityTypes, FXApplicationUtility.getConfidentialityLabelProvider(getRecordLanguage()));
        final ChoiceMenu<ConfidentialityType> menu = choiceMenu.buildMenu(healthApproach.getConfidentiality());

        // The new type is written to the approach first, then sent through
        // onUpdatePhysioApproachStatus with the unchanged status. The confidentiality change
        // therefore travels the same path as a status change.
        menu.selectedItemProperty().addListener((ChangeListener<ConfidentialityType>) (observable, oldValue, newValue) -> {
            if (newValue != null) {
                healthApproach.setConfidentiality(newValue);
                listeners.forEach(l -> l.onUpdatePhysioApproachStatus(healthApproach, healthApproach.getStatus()));
            }
        });

        return menu;
    }

    /**
     * Does nothing when the selection is empty. Otherwise the listeners receive the selected
     * approaches in selection order.
     */
    private void deleteHealthApproaches() {
        final List<FXPhysioApproachSummary> summaries = getPhysioApproachTable().getSelectionModel().getSelectedItems();
        if(summaries != null && !summaries.isEmpty()) {
            final List<FXPhysioApproach> approaches = summaries.stream().map(FXPhysioApproachSummary::getPhysioApproach).collect(Collectors.toList());
            listeners.forEach(l -> l.onDeletePhysioApproaches(approaches));
        }
    }


    private StatusType getCurrentStatusType() {
        return currentStatusType;
    }

    private void setCurrentStatusType(final StatusType currentStatusType) {
        this.currentStatusType = currentStatusType;
    }

    private boolean isStatusFilterOn() {
        return isStatusFilterOn;
    }

    private void setStatusFilterOn(final boolean statusFilterOn) {
        isStatusFilterOn = statusFilterOn;
    }


    private boolean isDisableSelectedEvent() {
        return disableSelectedEvent;
    }

    private void setDisableSelectedEvent(final boolean disableSelectedEvent) {
        this.disableSelectedEvent = disableSelectedEvent;
    }

    /**
     * Row that bolds approaches needing a notification and opens the editor on double click.
     */
    private class HealthApproachTableRow extends TableRow<FXPhysioApproachSummary> {
        /**
         * The property may change off the FX thread, so the style change is posted to it when
         * needed.
         */
        private final ChangeListener<Boolean> notificationNeededChangeListener = (observable, oldValue, newValue) -> {
            if (Platform.isFxApplicationThread()) {
                toggleUnreadRowStyle(newValue);
            } else {
                Platform.runLater(() -> toggleUnreadRowStyle(newValue));
            }
        };

        private final WeakChangeListener<Boolean> weakNotificationNeededChangeListener = new WeakChangeListener<>(notificationNeededChangeListener);

        private HealthApproachTableRow() {
            // Access is checked when the row is created. Without update access, double-click does
            // nothing.
            if (accessManager.hasAccess(new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE).crudTypes(CRUDType.UPDATE).build())) {
                setOnMouseClicked(mouseEvent -> {
                    // A click count of two or more is treated as a double click, so a triple click
                    // also opens the editor.
                    if (mouseEvent.getButton().equals(MouseButton.PRIMARY) && mouseEvent.getClickCount() >= 2) {
                        final FXPhysioApproachSummary summary = getItem();

                        // An eAgreement approach opens only when its feature flag is enabled;
                        // other approaches always open.
                        if(summary != null && summary.getPhysioApproach() != null && (!summary.getPhysioApproach().getUsesEAgreement()
                                || context.getMainLocalContext().isFeatureFlagEnabled("emrserver.physio.eagreement.enableActions"))) {
                            listeners.forEach(l -> l.onEditPhysioApproach(summary));
                        }
                    }
                });
            }
        }

        /**
         * Rows are reused for other items. The listener is detached from the old approach before
         * super.updateItem replaces it.
         */
        @Override
        protected void updateItem(final FXPhysioApproachSummary item, final boolean empty) {
            // Remove the current change listener
            final FXPhysioApproachSummary oldItem = getItem();
            if (oldItem != null && oldItem.getPhysioApproach() != null) {
                oldItem.getPhysioApproach().notificationNeededProperty().removeListener(weakNotificationNeededChangeListener);
            }

            // Resets the row's own context menu on every reuse.
            setContextMenu(null);
            super.updateItem(item, empty);

            if (item != null && item.getPhysioApproach() != null && !empty) {
                final FXPhysioApproach physioApproach = item.getPhysioApproach();

                // Apply the change and add a change listener
                notificationNeededChangeListener.changed(physioApproach.notificationNeededProperty(), null, physioApproach.getNotificationNeeded());
                // The weak wrapper means the approach's property does not keep the row alive. The
                // row's field keeps the listener itself reachable while the row exists.
                physioApproach.notificationNeededProperty().addListener(weakNotificationNeededChangeListener);
            }
        }

        /**
         * The class is removed first so it is never present twice on the row.
         */
        private void toggleUnreadRowStyle(final boolean unread) {
            getStyleClass().remove(CSS_UNREAD_ROW_STYLE);

            if (unread) {
                getStyleClass().add(CSS_UNREAD_ROW_STYLE);
            }
        }
    }
}

/*
 * A JavaFX master-detail view of a patient's physio episodes: a sortable multi-select table, a
 * details pane for the selected row, a four-button status legend that doubles as a filter, and a
 * loading mask stacked on top. Every user action becomes a call on the registered
 * PhysioEpisodesOverviewListener set (edit, save, delete, merge, status change, filter,
 * selection), while the outside world pushes data back in through setModel, selectEpisode,
 * setStatusFilter and the various setters. Controls are built lazily by getters and cached in
 * fields, so any method can touch the table or pane before or after attach. Shared state is the
 * record language property, which every translated control follows, and the disableDelete flag,
 * which the pane's delete button and the context menu both obey. attach must run before the view
 * is shown, because it is the only caller of init, which fills the stack.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.enums.HealthApproachStatusStyle;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.utils.QuaroMexCellFactories;
import be.seldetor.emr.client.utils.FXUserUtility;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.utils.maskeddate.MaskedDate;
import be.seldetor.emr.client.utils.maskeddate.MaskedDateBinding;
import be.seldetor.emr.client.utils.maskeddate.MaskedDateComparator;
import be.seldetor.emr.client.view.PhysioEpisodesOverview;
import be.seldetor.emr.client.view.PhysioEpisodesOverviewDetailsPaneListener;
import be.seldetor.emr.client.view.PhysioEpisodesOverviewListener;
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
import be.seldetor.javafx.controls.ChoiceMenu;
import be.seldetor.javafx.controls.ChoiceMenuBuilder;
import be.seldetor.javafx.controls.CustomContextMenu;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.PermanentTooltipTableCell;
import be.seldetor.javafx.controls.TableRowBase;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.layouts.OverviewLayout;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.stream.Collectors;

import javafx.beans.InvalidationListener;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.ObservableList;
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
import javafx.scene.control.TableView;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.StackPane;
import javafx.scene.shape.Circle;
import javafx.util.Callback;

import org.apache.commons.collections.CollectionUtils;

@Singleton
public class FXPhysioEpisodesOverview extends StackPane implements PhysioEpisodesOverview, PhysioEpisodesOverviewDetailsPaneListener {

    private final ViewManager viewManager;
    private final Context context;
    /**
     * Insertion-ordered set: listeners are called in registration order, and registering the same
     * listener twice has no effect.
     */
    private final Collection<PhysioEpisodesOverviewListener> listeners = new LinkedHashSet<>();
    final AccessManager accessManager;
    /**
     * Every I18N-decorated control, the loading mask and the menu label providers read this
     * property, so one set from setRecordLanguage retranslates the whole view.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    /**
     * Shared by the details pane's delete button and the context menu's delete item; both are
     * bound to it, so a single setDisableDelete call updates both.
     */
    private final BooleanProperty disableDelete = new SimpleBooleanProperty();
    /**
     * Holds the four legend buttons, so at most one status filter is selected at a time; a click
     * on the selected one clears the selection.
     */
    private final ToggleGroup toggleGroup = new ToggleGroup();
    /**
     * Built once in the constructor and checked whenever a control is created or a menu is shown.
     */
    private final AccessAttributes updateAccessAttributes;
    private final AccessAttributes deleteAccessAttributes;

    private LoadingMask loadingMask;
    private ToggleButton activeButton;
    private ToggleButton passiveButton;
    private ToggleButton notRelevantButton;
    private ToggleButton notPresentButton;
    private OverviewLayout<FXEpisode> overviewLayout;
    private FXPhysioEpisodesOverviewDetailsPane detailsPane;
    TableView<FXEpisode> episodeTable;

    /**
     * Replaced as a whole by setConfidentialities, not copied; the confidentiality submenu reads
     * whatever list is held when a context menu is built.
     */
    private List<ConfidentialityType> confidentialities = new ArrayList<>();

    @Inject
    public FXPhysioEpisodesOverview(final ViewManager viewManager, final Context context, final AccessManager accessManager) {
        this.viewManager = viewManager;
        this.context = context;
        this.accessManager = accessManager;
        this.updateAccessAttributes = new AccessAttributesBuilder()
                .moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE)
                .crudTypes(CRUDType.UPDATE)
                .build();
        this.deleteAccessAttributes = new AccessAttributesBuilder()
                .moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE)
                .crudTypes(CRUDType.DELETE)
                .build();
        // Children that do not fill the stack, such as the legend box with its capped size, sit in
        // the top-left corner.
        setAlignment(Pos.TOP_LEFT);
    }

    @Override
    public void attach() {
        // init must run first so the children exist when the view manager places this pane.
        init();
        viewManager.attach(this, ViewLocation.EPISODES_OVERVIEW);
    }

    @Override
    public void detach() {
        viewManager.detach(this, ViewLocation.EPISODES_OVERVIEW);
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // This view has no child locations, so any attempt to nest a subview fails at once.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setModel(final List<FXEpisode> episodes) {
        // Nothing to clear and no table yet, so the table is not built just to stay empty; in
        // every other case the getter builds it if needed.
        if ((episodeTable == null) && (episodes == null)) {
            return;
        }

        final TableView<FXEpisode> episodeTable = getEpisodeTable();

        // The layout and details pane are reset before the items change, so the details pane never
        // shows an episode that is no longer in the table.
        getOverviewLayout().resetDetailsPaneLayout();
        getEpisodesOverviewDetailsPane().setModel(null);
        episodeTable.getItems().clear();

        if (episodes != null) {
            episodeTable.getItems().addAll(episodes);
        }
    }

    @Override
    public void done() {
        getLoadingMask().hideMask();
    }

    @Override
    public void disable() {
        getLoadingMask().showMask();
    }

    @Override
    public void addListener(final PhysioEpisodesOverviewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final PhysioEpisodesOverviewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void selectEpisode(final FXEpisode selectedEpisode) {
        final TableView<FXEpisode> episodeTable = getEpisodeTable();

        if (selectedEpisode != null) {
            final ObservableList<FXEpisode> items = episodeTable.getItems();

            for (final FXEpisode episode : items) {
                if (Revisions.areRevisions(selectedEpisode, episode)) {
                    episodeTable.getSelectionModel().select(episode);
                    break;
                }
            }
        }
    }

    @Override
    public void onEdit() {
        listeners.forEach(PhysioEpisodesOverviewListener::onEditEpisode);
    }

    @Override
    public void onPhysioApproachClicked(final FXPhysioApproach physioApproach) {
        listeners.forEach(l -> l.onPhysioApproachClicked(physioApproach));
    }

    @Override
    public void onDelete() {
        deleteEpisodes();
    }

    @Override
    public FXEpisode getSelectedRecord() {
        return getEpisodeTable().getSelectionModel().getSelectedItem();
    }

    public AccessAttributes getUpdateAccessAttributes() {
        return updateAccessAttributes;
    }

    public AccessAttributes getDeleteAccessAttributes() {
        return deleteAccessAttributes;
    }

    @Override
    public void setStatusFilter(final StatusType status) {
        // A null status, or any status outside the four legend buttons, maps to null, which clears
        // the selection in the toggle group.
        Toggle selectedToggle;
        if (status != null) {
            switch (status) {
                case ACTIVE:
                    selectedToggle = getActiveButton();
                    break;
                case PASSIVE:
                    selectedToggle = getPassiveButton();
                    break;
                case NOT_RELEVANT:
                    selectedToggle = getNotRelevantButton();
                    break;
                case NOT_PRESENT:
                    selectedToggle = getNotPresentButton();
                    break;
                default:
                    selectedToggle = null;
                    break;
            }
        } else {
            selectedToggle = null;
        }

        // Selecting programmatically does not fire the buttons' action handlers, so listeners are
        // not told about a filter change that came from outside.
        toggleGroup.selectToggle(selectedToggle);
    }

    @Override
    public SelectionState getSelectionState() {
        return SelectionModelHelper.getSelectionState(getEpisodeTable().getSelectionModel());
    }

    @Override
    public void setSelectionState(final SelectionState selectionState) {
        // The cast means the state must come from getSelectionState; a null state is ignored.
        // Scrolling to the focused row keeps the restored selection visible.
        if (selectionState != null) {
            SelectionModelHelper.setSelectionState(getEpisodeTable().getSelectionModel(), (SelectionModelHelper.FXSelectionState) selectionState);
            getEpisodeTable().scrollTo(getEpisodeTable().getSelectionModel().getFocusedIndex());
        }
    }

    @Override
    public void setSelectedPhysioApproachSummaries(final List<FXPhysioApproachSummary> physioApproachSummaries) {
        getEpisodesOverviewDetailsPane().setPhysioApproachSummaries(physioApproachSummaries);
    }

    protected void init() {
        // The children check makes init idempotent, so repeated attach calls do not add the
        // controls twice. Order matters in a StackPane: the loading mask is added last so it
        // covers the table and the legend.
        if (getChildren().isEmpty()) {
            getChildren().addAll(getOverviewLayout(), buildLegendBox(), getLoadingMask());
        }
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    protected TableView<FXEpisode> getEpisodeTable() {
        // Built once and cached; the column percentages 5 + 35 + 15 + 15 + 30 sum to 100, and each
        // column also has a pixel minimum so narrow windows do not squash it.
        if (episodeTable == null) {
            PercentageTableColumn<FXEpisode, StatusType> statusColumn = new PercentageTableColumn<>();
            statusColumn.setCellFactory(getCellFactoryForStatus());
            statusColumn.setCellValueFactory(cellData -> {
                final FXEpisode episode = cellData.getValue();
                // An empty row has no episode, so no status value is supplied and the status cell
                // stays empty.
                return episode != null ? episode.statusProperty() : null;
            });
            statusColumn.setPercentWidth(5);
            statusColumn.setMinWidth(FXConstants.PIXELS_20);

            final PercentageTableColumn<FXEpisode, String> titleColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(), "Medical.episode.overview.title", recordLanguageProperty());
            titleColumn.setCellValueFactory(new PropertyValueFactory<>("title"));
            titleColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
            titleColumn.setPercentWidth(35);
            titleColumn.setMinWidth(FXConstants.PIXELS_90);

            final PercentageTableColumn<FXEpisode, MaskedDate> startDateColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(), "Medical.episode.overview.startdate", recordLanguageProperty());
            startDateColumn.setCellFactory(column -> QuaroMexCellFactories.createMaskedDateCell());
            // The binding combines the synced action date with its mask, so a partly known date
            // renders as masked; the comparator sorts on the masked value instead of on display
            // text.
            startDateColumn.setCellValueFactory(cellData -> new MaskedDateBinding(SyncProperties.sync(cellData.getValue().actionDateProperty()), cellData.getValue().actionDateMaskProperty()));
            startDateColumn.setPercentWidth(15);
            startDateColumn.setMinWidth(FXConstants.PIXELS_80);
            startDateColumn.setComparator(new MaskedDateComparator());

            final PercentageTableColumn<FXEpisode, MaskedDate> endDateColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(), "Medical.episode.overview.enddate", recordLanguageProperty());
            endDateColumn.setCellFactory(column -> QuaroMexCellFactories.createMaskedDateCell());
            endDateColumn.setCellValueFactory(cellData -> new MaskedDateBinding(SyncProperties.sync(cellData.getValue().endDateProperty()), cellData.getValue().endDateMaskProperty()));
            endDateColumn.setPercentWidth(15);
            endDateColumn.setMinWidth(FXConstants.PIXELS_80);
            endDateColumn.setComparator(new MaskedDateComparator());

            final PercentageTableColumn<FXEpisode, String> authorColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(), "Medical.episode.overview.author", recordLanguageProperty());
            authorColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
            // The author cell shows the formatted user name and recomputes it whenever the
            // episode's author property changes, via the bind in the initializer.
            authorColumn.setCellValueFactory(cellData -> new StringBinding() {
                {
                    bind(SyncProperties.sync(cellData.getValue().authorProperty()));
                }

                @Override
                protected String computeValue() {
                    return FXUserUtility.getUserNameString(cellData.getValue().getAuthor());
                }
            });
            authorColumn.setPercentWidth(30);
            authorColumn.setMinWidth(FXConstants.PIXELS_90);

            final TableView<FXEpisode> episodeTable = new PercentageTableView<>();
            episodeTable.getColumns().addAll(Arrays.asList(statusColumn, titleColumn, startDateColumn, endDateColumn, authorColumn));
            episodeTable.setPlaceholder(I18NControlDecorator.I18N(new Label(), "application.table.empty.message", recordLanguageProperty()));

            // The access check runs once when the table is built, so double-click editing exists
            // only for users who had update rights at that moment.
            if (accessManager.hasAccess(getUpdateAccessAttributes())) {
                episodeTable.setRowFactory(tableView -> new TableRowBase<FXEpisode>() {
                    final EventHandler<MouseEvent> mouseEvent = event -> {
                        // The handler stays on the row after it is reused for an empty slot, so
                        // the item check keeps double-clicks on empty rows from triggering an
                        // edit; clickCount >= 2 also accepts triple clicks.
                        if ((getItem() != null) && (event.getButton() == MouseButton.PRIMARY) && (event.getClickCount() >= 2)) {
                            listeners.forEach(l -> l.onEditEpisode());
                        }
                    };

                    @Override
                    protected void updateNonEmpty(final FXEpisode item) {
                        setOnMouseClicked(mouseEvent);
                    }
                });
            }

            episodeTable.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
            // Runs on every selection change. The details pane's edit button is disabled unless
            // exactly one row is selected, and the context menu is rebuilt for the new selection.
            episodeTable.getSelectionModel().getSelectedIndices().addListener((InvalidationListener) observable -> {
                final List<FXEpisode> episodes = episodeTable.getSelectionModel().getSelectedItems();
                if (CollectionUtils.isNotEmpty(episodes)) {
                    final boolean isMultiSelect = (episodes.size() != 1);
                    getEpisodesOverviewDetailsPane().getEditButton().setDisable(isMultiSelect);
                    // Null entries can appear in the selected-items list while the table changes,
                    // so they are filtered out; if none remain, the previous context menu is kept.
                    final List<FXEpisode> validEpisodes = episodes.stream().filter(e -> e != null).collect(Collectors.toList());
                    if (CollectionUtils.isNotEmpty(validEpisodes)) {
                        episodeTable.setContextMenu(buildContextMenu(validEpisodes));
                    }
                }
            });

            episodeTable.setId("EPISODE_DATA_TABLE");
            this.episodeTable = episodeTable;
        }
        return episodeTable;
    }

    protected LoadingMask getLoadingMask() {
        if (loadingMask == null) {
            // Created lazily so done and disable can be called before init; init adds the same
            // instance as the top child.
            loadingMask = new LoadingMask(recordLanguageProperty());
        }
        return loadingMask;
    }

    private ContextMenu buildContextMenu(final List<FXEpisode> episodes) {
        // The first selected episode supplies the status graphic, the confidentiality choice and
        // the status choices; the other episodes are used only for the multi-select checks, the
        // merge and the status change.
        final ContextMenu actionMenu = new ContextMenu();
        final FXEpisode episode = episodes.get(0);

        final Menu statusEpisodeMenuItem = I18NControlDecorator.I18N(new Menu(), "Medical.episode.rightclick.status", recordLanguageProperty());
        statusEpisodeMenuItem.setGraphic(buildStatusGraphic(episode.getStatus(), false));
        statusEpisodeMenuItem.getItems().addAll(getStatusMenu(episode).getItems());
        // The view manager disables the item for users without update rights; the onShowing
        // handler below sets the disabled state again each time the menu opens.
        viewManager.applyAccessAttributes(
                statusEpisodeMenuItem,
                new AccessAttributesBuilder()
                        .moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE)
                        .crudTypes(CRUDType.UPDATE)
                        .build(),
                ViewAccessAction.DISABLE);

        final Menu markConfidentialityItem = I18NControlDecorator.I18N(new Menu(), "Medical.episode.rightclick.confidentiality", recordLanguageProperty());
        markConfidentialityItem.setGraphic(FXApplicationUtility.getConfidentialityImage(episode.getConfidentiality()));
        markConfidentialityItem.getItems().addAll(getConfidentialityMenu(episode).getItems());
        viewManager.applyAccessAttributes(
                markConfidentialityItem,
                new AccessAttributesBuilder()
                        .moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE)
                        .crudTypes(CRUDType.UPDATE)
                        .build(),
                ViewAccessAction.DISABLE);

        final MenuItem editEpisodeMenuItem = I18NControlDecorator.I18N(new MenuItem(), "Medical.episode.rightclick.edit", recordLanguageProperty());
        editEpisodeMenuItem.setGraphic(FXTools.getLabel("ui-icon-edit"));
        viewManager.applyAccessAttributes(
                editEpisodeMenuItem,
                new AccessAttributesBuilder()
                        .moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE)
                        .crudTypes(CRUDType.UPDATE)
                        .build(),
                ViewAccessAction.DISABLE);

        final MenuItem mergeEpisodeMenuItem = I18NControlDecorator.I18N(new MenuItem(), "Medical.episode.rightclick.Merge", recordLanguageProperty());
        mergeEpisodeMenuItem.setGraphic(FXTools.getLabel("ui-icon-merge"));

        final MenuItem deleteEpisodeMenuItem = I18NControlDecorator.I18N(new MenuItem(), "Medical.episode.rightclick.delete", recordLanguageProperty());
        deleteEpisodeMenuItem.setGraphic(FXTools.getLabel("ui-icon-delete"));
        viewManager.applyAccessAttributes(deleteEpisodeMenuItem,
                new AccessAttributesBuilder()
                        .moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE)
                        .crudTypes(CRUDType.DELETE)
                        .build(),
                ViewAccessAction.DISABLE);

        // Edit and delete ask for the current table selection when fired, not for the list
        // captured in this menu.
        editEpisodeMenuItem.setOnAction(actionEvent -> listeners.forEach(l -> l.onEditEpisode()));

        mergeEpisodeMenuItem.setOnAction(actionEvent -> {
            // The merge handler gets a copy, so listeners can change the table without changing
            // the list they were given.
            final List<FXEpisode> episodesToMerge = new ArrayList<>(episodes);
            listeners.forEach(l -> l.onEpisodeMerge(episodesToMerge));
        });

        deleteEpisodeMenuItem.setOnAction(actionEvent -> deleteEpisodes());

        actionMenu.getItems().addAll(statusEpisodeMenuItem, markConfidentialityItem, editEpisodeMenuItem, mergeEpisodeMenuItem, deleteEpisodeMenuItem);

        // Enable rules are worked out when the menu opens, since access and online state can
        // change after it was built. Example: two ACTIVE episodes selected gives isMultiSelect
        // true and haveSameStatus true, so status stays enabled, confidentiality and edit are
        // disabled, and merge is enabled only while online.
        actionMenu.setOnShowing(windowEvent -> {
            final boolean isMultiSelect = episodes.size() > 1;
            statusEpisodeMenuItem.setDisable((isMultiSelect && !haveSameStatus(episodes)) || !accessManager.hasAccess(getUpdateAccessAttributes()));
            markConfidentialityItem.setDisable((isMultiSelect || !accessManager.hasAccess(getUpdateAccessAttributes())));
            editEpisodeMenuItem.setDisable((isMultiSelect || !accessManager.hasAccess(getUpdateAccessAttributes())));
            // Each opening binds the delete item again; the binding is recomputed whenever
            // disableDelete changes, and it also re-checks delete access at that time.
            deleteEpisodeMenuItem.disableProperty().bind(new BooleanBinding() {
                {
                    bind(disableDeleteProperty());
                }

                @Override
                protected boolean computeValue() {
                    return !accessManager.hasAccess(getDeleteAccessAttributes()) || isDisableDelete();
                }
            });
            mergeEpisodeMenuItem.setDisable(!isMultiSelect || !context.isOnline());
        });

        return actionMenu;
    }

    private Callback<TableColumn<FXEpisode, StatusType>, TableCell<FXEpisode, StatusType>> getCellFactoryForStatus() {

        return column -> {

            // One cell per visible status row, reused as rows scroll; the circle, tooltip and
            // button are created once per cell and kept.
            final TableCell<FXEpisode, StatusType> cell = new PermanentTooltipTableCell<FXEpisode, StatusType>() {
                final Circle circle = new Circle(FXTools.scaleEmsToScreen(0.4583333333333333d));
                final Tooltip toolTip = I18NControlDecorator.I18N(new Tooltip(), "episodes.overview.status.mouseover", recordLanguageProperty());
                final TransparentButton button = new TransparentButton();

                {
                    button.setGraphic(circle);

                    // Without update rights the status circle still shows but clicking it does
                    // nothing.
                    if (accessManager.hasAccess(getUpdateAccessAttributes())) {
                        button.setOnMouseClicked(new EventHandler<MouseEvent>() {
                            @Override
                            public void handle(final MouseEvent mouseEvent) {
                                // The clicked row is focused and selected first, so the item read
                                // back next is the one under the button and not an earlier
                                // selection.
                                episodeTable.getFocusModel().focus(getTableRow().getIndex());
                                episodeTable.getSelectionModel().select(getTableRow().getIndex());
                                final FXEpisode item = getEpisodeTable().getSelectionModel().getSelectedItem();
                                final Point2D point2D = FXUtils.getClickCoordinates(getScene(), button);
                                final Label label = buildStatusGraphic(item.getStatus(), false);
                                final CustomContextMenu menu = new CustomContextMenu(label, buildStatusContextMenu(item));
                                // Show popup 5 pixels under and 1 px to the left of the button.
                                menu.showPopup(button, point2D.getX() - 1.0d, point2D.getY() + 5.0d);
                            }
                        });
                    }
                }

                @Override
                public void updateNonEmpty(final StatusType item) {
                    final ObservableList<String> styleClasses = circle.getStyleClass();
                    // Cells are reused, so the old status class is cleared before the new one is
                    // added; otherwise a recycled cell could carry two status colours.
                    styleClasses.clear();
                    styleClasses.add("status-circle-" + item.name());
                    setGraphic(button);
                    if (accessManager.hasAccess(getUpdateAccessAttributes())) {
                        setPermanentTooltip(toolTip);
                    }
                    setCursor(Cursor.HAND);
                }
            };

            cell.setAlignment(Pos.CENTER);

            return cell;
        };

    }

    private ChoiceMenu getConfidentialityMenu(final FXEpisode episode) {
        // Confidentiality choices come from the list last set through setConfidentialities; the
        // episode's current value is passed to buildMenu.
        final ConfidentialityType[] confidentialityTypes = getConfidentialities().toArray(new ConfidentialityType[0]);
        final ChoiceMenuBuilder choiceMenu = new ChoiceMenuBuilder<>(confidentialityTypes, FXApplicationUtility.getConfidentialityLabelProvider(getRecordLanguage()));
        final ChoiceMenu menu = choiceMenu.buildMenu(episode.getConfidentiality());

        // Picking a value changes the episode itself and then asks listeners to save it; a null
        // selection is ignored.
        menu.selectedItemProperty().addListener((ChangeListener<ConfidentialityType>) (observable, oldValue, newValue) -> {
            if (newValue != null) {
                episode.setConfidentiality(newValue);
                listeners.forEach(l -> l.onEpisodeSave(episode));
            }
        });

        return menu;
    }

    private ContextMenu getStatusMenu(final FXEpisode episode) {
        // The choices leave out the episode's current status, and labels use the record language
        // as it is when the menu is built.
        final ChoiceMenuBuilder<StatusType> choiceMenu = new ChoiceMenuBuilder<>(getUserSelectableStatuses(episode.getStatus()), FXApplicationUtility.getStatusLabelProvider(getRecordLanguage()));
        final ChoiceMenu<StatusType> menu = choiceMenu.buildMenu(episode.getStatus());
        // This is the selection model's own list, not a copy, so listeners get the selection as it
        // stands when the choice is made.
        final List<FXEpisode> episodes = getEpisodeTable().getSelectionModel().getSelectedItems();

        menu.selectedItemProperty().addListener((ChangeListener<StatusType>) (observable, oldValue, newValue) -> {

            if (newValue != null) {
                listeners.forEach(l -> l.onChangeStatus(episodes, newValue));
            }
        });

        return menu;
    }

    private StatusType[] getUserSelectableStatuses(final StatusType episodeStatusType) {
        // Every StatusType constant except the given one; for an ACTIVE episode the list never
        // contains ACTIVE. A null argument keeps all constants.
        return Arrays.stream(StatusType.values())
                .filter(statusType -> statusType != episodeStatusType)
                .toArray(StatusType[]::new);
    }

    final List<TransparentButton> buildStatusContextMenu(final FXEpisode episode) {
        // Used by the status-circle popup; unlike the context menu it changes one episode directly
        // and saves it, instead of reporting a status change for the whole selection.
        final StatusType[] userSelectableStatuses = getUserSelectableStatuses(episode.getStatus());
        final List<TransparentButton> buttons = new ArrayList<>();

        for (final StatusType episodeStatusType : userSelectableStatuses) {
            final Label label = new Label();
            label.setGraphic(buildStatusGraphic(episodeStatusType, true));
            label.setGraphicTextGap(10.0d);

            final TransparentButton button = new TransparentButton();
            button.setGraphic(label);
            button.setOnAction(actionEvent -> {
                episode.setStatus(episodeStatusType);
                // Going back to ACTIVE removes the end date; any other status closes the episode
                // with the current time as its end date.
                if (episodeStatusType == StatusType.ACTIVE) {
                    episode.setEndDate(null);
                } else {
                    episode.setEndDate(new Date());
                }

                listeners.forEach(l -> l.onEpisodeSave(episode));

            });

            buttons.add(button);
        }

        return buttons;
    }

    final Label buildStatusGraphic(final StatusType episodeStatus, final boolean withText) {
        final Circle circle = new Circle(FXTools.scaleEmsToScreen(0.4583333333333333d));
        // A null status is drawn with the NOT_PRESENT style, so an episode without a status still
        // gets a circle.
        circle.getStyleClass().add("status-circle-" + (episodeStatus == null ? StatusType.NOT_PRESENT : episodeStatus).name());
        final Label label = new Label();

        // Without text the label holds only the circle, as used in the context menu and popup
        // headers; with text it is translated from the status itself.
        if (withText) {
            I18NControlDecorator.I18N(label, episodeStatus, recordLanguageProperty());
        }
        label.setGraphic(circle);
        return label;
    }

    private ToggleButton buildStatusToggleButton(final StatusType status, final String toolTipKey) {
        final Circle circle = new Circle(FXConstants.PIXELS_6);
        // Fill, stroke and selected style class all come from HealthApproachStatusStyle for the
        // given status, so the legend circles match the table colours.
        circle.setFill(HealthApproachStatusStyle.getStyle(status).getColor());
        circle.getStyleClass().add(HealthApproachStatusStyle.getStyle(status).getSelectedStyleClass());
        circle.setStroke(HealthApproachStatusStyle.getStyle(status).getBorderColor());

        final ToggleButton toggleButton = I18NControlDecorator.I18N(new ToggleButton(), status, recordLanguageProperty());
        toggleButton.getStyleClass().add("graphic-toggle-button");
        toggleButton.setToggleGroup(toggleGroup);
        toggleButton.setCursor(Cursor.HAND);
        toggleButton.setGraphic(circle);
        toggleButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), toolTipKey, recordLanguageProperty()));

        // Clearing the sort order first lets the table show the filtered rows in the order they
        // are delivered. isSelected is false when the click deselected the button, which tells
        // listeners the filter was removed.
        toggleButton.setOnAction(actionEvent -> {
            getEpisodeTable().getSortOrder().clear();
            listeners.forEach(l -> l.onEpisodeStatusChange(status, toggleButton.isSelected()));
        });

        return toggleButton;
    }

    private Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        // Setting the property retranslates every decorated control; the details pane keeps its
        // own language, so it is told separately.
        this.recordLanguageProperty.set(recordLanguage);
        getEpisodesOverviewDetailsPane().setRecordLanguage(recordLanguage);
    }

    private OverviewLayout<FXEpisode> getOverviewLayout() {
        if (overviewLayout == null) {
            final TableView<FXEpisode> episodesTable = getEpisodeTable();

            // The selection callback fills the details pane and then tells listeners which episode
            // was chosen; it returns null.
            final OverviewLayout<FXEpisode> overviewLayout = new OverviewLayout<>(episodesTable, getEpisodesOverviewDetailsPane(), episode -> {
                    getEpisodesOverviewDetailsPane().setModel(episode);
                    listeners.forEach(l -> l.onSelectEpisode(episode));
                    return null;
                });

            // Text shown by the layout when no row is selected.
            I18NControlDecorator.I18N(overviewLayout.getMessageLabel(), "Medical.noitemselected", recordLanguageProperty());
            this.overviewLayout = overviewLayout;
        }
        return overviewLayout;
    }

    private FXPhysioEpisodesOverviewDetailsPane getEpisodesOverviewDetailsPane() {
        if (this.detailsPane == null) {
            final FXPhysioEpisodesOverviewDetailsPane detailsPane = new FXPhysioEpisodesOverviewDetailsPane();
            // Users without update rights do not see the details pane's edit button at all, while
            // the context menu only disables its edit item.
            viewManager.applyAccessAttributes(detailsPane.getEditButton(), getUpdateAccessAttributes(), ViewAccessAction.HIDE);
            // Bound to the shared flag, so setDisableDelete controls this button together with the
            // context menu's delete item.
            detailsPane.getDeleteButton().disableProperty().bind(disableDeleteProperty());
            // Registering this view routes the pane's edit, delete and approach clicks to onEdit,
            // onDelete and onPhysioApproachClicked.
            detailsPane.addListener(this);
            this.detailsPane = detailsPane;
        }
        return detailsPane;
    }

    private Node buildLegendBox() {
        final GridPane legendBox = new GridPane();
        legendBox.setPrefHeight(FXConstants.PIXELS_50);
        legendBox.setMaxHeight(FXConstants.PIXELS_50);
        legendBox.setVgap(FXConstants.PIXELS_7);
        legendBox.setGridLinesVisible(false);
        // The legend never takes more than half of this pane's width.
        legendBox.maxWidthProperty().bind(widthProperty().divide(2));

        // Configure column
        final ColumnConstraints colConstraints = new ColumnConstraints();
        colConstraints.setHgrow(Priority.ALWAYS);
        colConstraints.setHalignment(HPos.LEFT);
        // The same constraint object is used for both columns and both rows, so they lay out alike
        // and give a 2 by 2 grid.
        legendBox.getColumnConstraints().addAll(colConstraints, colConstraints);

        // Configure row
        final RowConstraints rowConstraints = new RowConstraints();
        rowConstraints.setValignment(VPos.CENTER);
        legendBox.getRowConstraints().addAll(rowConstraints, rowConstraints);

        legendBox.getStyleClass().add("legend-box");

        legendBox.setPadding(new Insets(0, FXConstants.PIXELS_20, FXConstants.PIXELS_10, 0));

        // Grid positions are column then row: ACTIVE and PASSIVE share the top row, NOT_RELEVANT
        // and NOT_PRESENT the bottom row.
        legendBox.add(getActiveButton(), 0, 0);
        legendBox.add(getPassiveButton(), 1, 0);
        legendBox.add(getNotRelevantButton(), 0, 1);
        legendBox.add(getNotPresentButton(), 1, 1);

        // When the legend's height changes the table gets the same padding in pixels, so the
        // legend overlaid on the stack does not hide table rows.
        legendBox.heightProperty().addListener((ChangeListener<Number>) (observable, oldValue, newValue) -> getOverviewLayout().setPaddingToTableView(newValue.doubleValue(), LengthUnit.PX));
        return legendBox;
    }

    private void deleteEpisodes() {
        final ObservableList<FXEpisode> selectedItems = getEpisodeTable().getSelectionModel().getSelectedItems();
        // A snapshot of the selection, so deleting rows from the table while listeners run does
        // not change the list they were given.
        final List<FXEpisode> episodes = new ArrayList<>(selectedItems);
        listeners.forEach(l -> l.onEpisodesDelete(episodes));
    }

    private boolean haveSameStatus(final List<FXEpisode> episodes) {
        // True only when every episode has one and the same status: [ACTIVE, ACTIVE] gives one
        // distinct value and true, [ACTIVE, PASSIVE] gives two and false, and an empty list gives
        // zero and false.
        return episodes.stream().map(e -> e.getStatus()).distinct().count() == 1;
    }

    private ToggleButton getActiveButton() {
        if (activeButton == null) {
            // Each legend button is built on first use and cached, so buildLegendBox and
            // setStatusFilter act on the same instance in the toggle group.
            activeButton = buildStatusToggleButton(StatusType.ACTIVE, "episodes.overview.status.activelegende.mouseover");
        }
        return activeButton;
    }

    private ToggleButton getPassiveButton() {
        if (passiveButton == null) {
            passiveButton = buildStatusToggleButton(StatusType.PASSIVE, "episodes.overview.status.passiverelevantlegende.mouseover");
        }
        return passiveButton;
    }

    private ToggleButton getNotRelevantButton() {
        if (notRelevantButton == null) {
            notRelevantButton = buildStatusToggleButton(StatusType.NOT_RELEVANT, "episodes.overview.status.passivenotrelevantlegende.mouseover");
        }
        return notRelevantButton;
    }

    private ToggleButton getNotPresentButton() {
        if (notPresentButton == null) {
            notPresentButton = buildStatusToggleButton(StatusType.NOT_PRESENT, "episodes.overview.status.notpresentlegende.mouseover");
        }
        return notPresentButton;
    }

    private List<ConfidentialityType> getConfidentialities() {
        return confidentialities;
    }

    @Override
    public void setConfidentialities(final List<ConfidentialityType> confidentialities) {
        // The list is kept as given; later changes by the caller show in menus built afterwards.
        this.confidentialities = confidentialities;
    }

    private boolean isDisableDelete() {
        return disableDelete.get();
    }

    @Override
    public void setDisableDelete(final boolean disableDelete) {
        // Both bound delete controls update through this property at once.
        this.disableDelete.set(disableDelete);
    }

    private BooleanProperty disableDeleteProperty() {
        return disableDelete;
    }
}

/*
 * Builds a JavaFX master-detail screen for saved statistics queries. On one side is a filterable
 * table of queries; on the other is a details pane whose content depends on the type of the
 * selected query. Most widgets are created lazily by getter methods and cached in fields, so
 * init(), the details pane and the event handlers all share the same instances. User actions do
 * not change any data here: they are forwarded to every registered StatisticsOverviewListener, and
 * results come back through setModel, setRequestors, setErrorMessages and done(). attach() must
 * run first because it builds the layout, and detach() releases the embedded browser.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.jxbrowser.JXBrowserUtility;
import be.seldetor.emr.client.jxbrowser.pools.PreviewBrowserEngine;
import be.seldetor.emr.client.jxbrowser.preview.PreviewBrowserListener;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.utils.QuaroMexCellFactories;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.utils.OKIDORuleUtils;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.StatisticsOverview;
import be.seldetor.emr.client.view.StatisticsOverviewListener;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.OKIDOCombinationType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.enums.statistics.QueryOperator;
import be.seldetor.emr.common.enums.statistics.QueryType;
import be.seldetor.emr.common.enums.statistics.StatisticsInternalQueries;
import be.seldetor.emr.common.statistics.TagMetaData;
import be.seldetor.emr.common.utils.HTMLUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXExternalLineCondition;
import be.seldetor.emr.dto.javafx.FXExternalQueryBlock;
import be.seldetor.emr.dto.javafx.FXExternalQueryLine;
import be.seldetor.emr.dto.javafx.FXGMRResultOverviewDisplayData;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXStatisticsQuery;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.AutoWidthTooltip;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.FilterComboBox;
import be.seldetor.javafx.controls.IconTextField;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.PermanentTooltipButton;
import be.seldetor.javafx.controls.PermanentTooltipTableCell;
import be.seldetor.javafx.controls.SimpleTooltipCell;
import be.seldetor.javafx.controls.TableCellBase;
import be.seldetor.javafx.controls.TableRowBase;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.layouts.OverviewLayout;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import com.teamdev.jxbrowser.navigation.event.FrameLoadFinished;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;
import javafx.stage.Stage;
import javafx.util.Callback;
import javafx.util.StringConverter;

import org.apache.commons.collections.CollectionUtils;

/**
 * Implements PreviewBrowserListener so that it can pass itself to
 * previewBrowserEngine.getBrowserView(this). As a StackPane, it holds the overview layout with the
 * loading mask stacked on top of it.
 */
public class FXStatisticsOverview extends StackPane implements StatisticsOverview, PreviewBrowserListener {
    protected final ViewManager viewManager;
    protected final Stage root;
    protected final Context context;
    /**
     * A LinkedHashSet keeps listeners in registration order and stores a listener added twice only
     * once, so each event reaches each listener exactly once.
     */
    protected final Collection<StatisticsOverviewListener> listeners;
    /**
     * These labels, the query grid and the error label are built during field initialisation,
     * before the constructor body runs. They are reused for every selected query rather than
     * rebuilt.
     */
    private final Label titleLabel = buildTitleLabel();
    private final Label externalQueryText = buildExternalQueryText();
    /**
     * The same grid instance is refilled for each selection; updateDetailsPane clears its children
     * before adding new rows.
     */
    private final GridPane internalQuery = buildInternalQuery();
    /**
     * Computed once in the constructor and read by the context menu's onShowing handler when it
     * decides whether to re-enable copy and delete.
     */
    private final AccessAttributes createAccessAttributes;
    private final AccessAttributes deleteAccessAttributes;
    private final AccessManager accessManager;
    private final Label errorMessageLabel = buildErrorMessageLabel();
    private final PreviewBrowserEngine previewBrowserEngine;
    /**
     * The fields from here on stay null until their getter first builds them, so code should reach
     * them through the getter and not the field.
     */
    private Label resultsLabel;
    private LoadingMask loadingMask;
    private TableView<FXStatisticsQuery> statisticsQueryTable;
    private Button copyButton;
    private Button queryButton;
    private Button deleteButton;
    private BorderPane detailsPane;
    private TableView<FXGMRResultOverviewDisplayData> gmrPatientsHistoryTable;
    private FXCalendar gmrPatientsCalendar;
    private Label gmrCalendarErrorLabel;
    private ScrollPane errorPane;
    private FilterComboBox<TagMetaData> filterTypeTag;
    private FilterComboBox<TagMetaData> filterDomainTag;
    /**
     * Present only after an HTML description has been shown. detach() closes it and resets it to
     * null, so the next HTML selection asks the engine for a new view.
     */
    private BrowserView browserView;
    private IconTextField titleSearchTextField;
    /**
     * The listener instances are cached so the reset methods can remove and re-add the exact same
     * object. A fresh lambda would not match in removeListener.
     */
    private ChangeListener<String> filterTitleChangeListener;
    private ListChangeListener<TagMetaData> filterDomainTagChangeListener;
    private ListChangeListener<TagMetaData> filterTypeTagChangeListener;

    @Inject
    public FXStatisticsOverview(final ViewManager viewManager,
                                final @Root Stage root,
                                final Context context,
                                final AccessManager accessManager,
                                final PreviewBrowserEngine previewBrowserEngine) {
        listeners = new LinkedHashSet<>();
        this.viewManager = viewManager;
        this.root = root;
        this.context = context;
        // Neither attribute set depends on accessManager, so building them before that field is
        // assigned is fine.
        this.createAccessAttributes = createStatisticsAccess();
        this.deleteAccessAttributes = deleteStatisticsAccess();
        this.accessManager = accessManager;
        this.previewBrowserEngine = previewBrowserEngine;
        setAlignment(Pos.TOP_LEFT);
    }

    @Override
    public void disable() {
        // Shows the mask before disabling the view; done() reverses these two steps in the
        // opposite order. A controller is expected to pair each disable() with a later done().
        getLoadingMask().showMask();
        setDisable(true);
    }

    @Override
    public void done() {
        setDisable(false);
        getLoadingMask().hideMask();
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // This view has a fixed layout, so it does not accept sub-views at any location.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        // init() builds the layout only when there are no children yet. Calling attach again after
        // detach therefore re-registers the view without duplicating its content.
        init();
        viewManager.attach(this, ViewLocation.STATISTICS_OVERVIEW);
    }

    @Override
    public void detach() {
        // The calendar popup is a separate window and would stay open after the view leaves the
        // screen, so it is hidden first.
        if (gmrPatientsCalendar != null) {
            gmrPatientsCalendar.hidePopup();
        }
        if (browserView != null) {
            // Steps run in order: clear the engine content, take the view out of the scene graph,
            // close its browser, then null the field so getBrowserView creates a fresh view next
            // time.
            previewBrowserEngine.clearContent();
            getDetailsPane().setCenter(null);
            browserView.getBrowser().close();
            browserView = null;
        }
        viewManager.detach(this, ViewLocation.STATISTICS_OVERVIEW);
    }

    @Override
    public void addListener(final StatisticsOverviewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final StatisticsOverviewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void showLoadingMask() {
        getLoadingMask().showMask();
    }

    @Override
    public void setModel(final List<FXStatisticsQuery> list) {
        // The previous rows are always cleared. A null list leaves the table empty and the results
        // label showing its previous count.
        final TableView<FXStatisticsQuery> table = getOverviewTable();
        table.getItems().clear();
        if (list != null) {
            table.getItems().addAll(list);
            // Selecting the first row makes it the current record for getSelectedRecord and for
            // the action buttons and menu.
            table.getSelectionModel().selectFirst();
            // The label shows the row count followed by the localised word, for example 12 queries
            // gives "12 " plus the message for general.searchresults.
            getResultsLabel().setText(
                    getOverviewTable().getItems().size() + " " + I18NUtility.getMessage("general.searchresults",
                            context.getUserLanguage()));
        }
    }

    @Override
    public FXStatisticsQuery getSelectedRecord() {
        return getOverviewTable().getSelectionModel().getSelectedItem();
    }

    @Override
    public void delete() {
        deleteStatistics();
    }

    @Override
    public Date getGmrPatientsQueryDate() {
        // Valid only after a FIND_EGMR_PATIENTS query has been shown, because
        // buildGMRPatientCenterPane creates gmrPatientsCalendar and the field is null until then.
        return gmrPatientsCalendar.getValue();
    }

    @Override
    public void setErrorMessages(final List<String> errorMessages) {
        // Each message is followed by a newline, so ["a", "b"] becomes "a\nb\n". An empty list
        // gives empty text, but the pane is still made visible.
        StringBuilder error = new StringBuilder();
        for (String errorMessage : errorMessages) {
            error.append(errorMessage).append("\n");
        }
        errorMessageLabel.setText(error.toString());
        // The text is set at once, but the visibility change is queued with Platform.runLater and
        // runs on the FX application thread after the current event has finished.
        Platform.runLater(() -> getErrorPane().setVisible(true));
    }

    @Override
    public void setRequestors(final List<FXGMRResultOverviewDisplayData> value) {
        // Replaces every row of the history table with the new data and then re-enables the query
        // button.
        getGMRPatientsHistoryTable().getItems().clear();
        getGMRPatientsHistoryTable().getItems().addAll(FXCollections.observableArrayList(value));
        getQueryButton().setDisable(false);
    }

    @Override
    public void resetFilters() {
        // Each reset removes its listener before changing the value, so a full reset does not
        // trigger three onFilterUpdated calls. Callers that need reloaded data must ask for it
        // themselves.
        resetTypeTagsFilter();
        resetDomainTagsFilter();
        resetTitleFilterValue();
    }

    @Override
    public void openPDF(final byte[] pdfContent) {
    }

    protected void init() {
        // Guards against building the layout a second time when attach() is called again.
        if (getChildren().isEmpty()) {
            final Node topNode = buildFiltersContainer();
            final HBox bottomNode = new HBox(getResultsLabel());
            bottomNode.setAlignment(Pos.CENTER_RIGHT);
            bottomNode.setPadding(new Insets(0, FXConstants.PIXELS_5, FXConstants.PIXELS_5, 0));

            // OverviewLayout receives the table, the details pane and a callback that fills the
            // details pane for a given query. The callback does its work as a side effect and
            // returns null as its value.
            final OverviewLayout<FXStatisticsQuery> overviewLayout = new OverviewLayout<>(
                    getOverviewTable(), getDetailsPane(),
                    given -> {
                        updateDetailsPane(given);
                        return null;
                    },
                    topNode, bottomNode);

            overviewLayout.getMessageLabel().setText(I18NUtility.getMessage("Medical.noitemselected"));
            // The loading mask sits in the same StackPane above the layout, so showMask covers the
            // whole overview.
            getChildren().addAll(new StackPane(overviewLayout, getLoadingMask()));
        }
    }

    public Label getResultsLabel() {
        if (resultsLabel == null) {
            resultsLabel = new Label();
        }
        return resultsLabel;
    }

    protected Button getQueryButton() {
        if (queryButton == null) {
            final Button button = new Button(I18NUtility.getMessage("Statistics.detail.Query"));
            button.setPrefHeight(FXConstants.PIXELS_30);
            button.getStyleClass().add("emr-button");
            button.setTooltip(new Tooltip(I18NUtility.getMessage("Statistics.detail.Query")));
            // Disables the whole view rather than just the button, and fires onStatisticsEdit with
            // the current selection. That value is null when no row is selected.
            button.setOnAction(action -> {
                setDisable(true);
                listeners.forEach(l -> l.onStatisticsEdit(getOverviewTable().getSelectionModel().getSelectedItem()));
            });
            queryButton = button;
        }
        return queryButton;
    }

    /**
     * The remove, set, re-add order keeps setSelectedItems from firing reloadWithFilters.
     * Selecting every item returns the filter to its unfiltered state.
     */
    private void resetTypeTagsFilter() {
        getFilterTypeTag().getSelectedItems().removeListener(getFilterTypeTagChangeListener());
        getFilterTypeTag().setSelectedItems(getFilterTypeTag().getItems());
        getFilterTypeTag().getSelectedItems().addListener(getFilterTypeTagChangeListener());
    }

    private void resetDomainTagsFilter() {
        getFilterDomainTag().getSelectedItems().removeListener(getFilterDomainTagChangeListener());
        getFilterDomainTag().setSelectedItems(getFilterDomainTag().getItems());
        getFilterDomainTag().getSelectedItems().addListener(getFilterDomainTagChangeListener());
    }

    private void resetTitleFilterValue() {
        getSearchOnTitleTextField().textProperty().removeListener(getFilterTitleChangeListener());
        getSearchOnTitleTextField().setText("");
        getSearchOnTitleTextField().textProperty().addListener(getFilterTitleChangeListener());
    }

    private FilterComboBox<TagMetaData> getFilterTypeTag() {
        if (filterTypeTag == null) {
            // Tags are shown by their description. fromString returns the first type tag whose
            // description matches exactly, so duplicate descriptions resolve to the first one, and
            // an unknown string gives null.
            final StringConverter<TagMetaData> tagConverter = new StringConverter<>() {
                @Override
                public String toString(final TagMetaData tag) {
                    if (tag == null) {
                        return null;
                    }
                    return tag.description();
                }

                @Override
                public TagMetaData fromString(final String tagString) {
                    return context.getStatisticsMetaData().typeTags().stream()
                            .filter(tag -> tag.description().equals(tagString)).findFirst().orElse(null);
                }
            };
            // The combo is decorated with a message key and the user's language property; its
            // select-all text is bound the same way on the next line.
            final FilterComboBox<TagMetaData> filterComboBox = I18NControlDecorator.I18N(new FilterComboBox<>(tagConverter), "statistics.overview.filter.type.title", context.userLanguageProperty());
            filterComboBox.selectAllTextProperty().bind(I18NControlDecorator.createStringBinding("contact.journal.filter.contacttype.selectall", context.userLanguageProperty()));
            filterComboBox.setMaxWidth(FXConstants.PIXELS_200);
            filterComboBox.setItems(context.getStatisticsMetaData().typeTags());
            // Everything starts out selected, which reloadWithFilters treats as no type
            // restriction.
            filterComboBox.setSelectedItems(filterComboBox.getItems());
            // The listener is attached only after the initial selection, so building the combo
            // does not send a filter event.
            filterComboBox.getSelectedItems().addListener(getFilterTypeTagChangeListener());
            filterTypeTag = filterComboBox;
        }
        return filterTypeTag;
    }

    private FilterComboBox<TagMetaData> getFilterDomainTag() {
        if (filterDomainTag == null) {
            // Same converter as the type filter, but the lookup searches domainTags instead of
            // typeTags.
            final StringConverter<TagMetaData> tagConverter = new StringConverter<>() {
                @Override
                public String toString(final TagMetaData tag) {
                    if (tag == null) {
                        return null;
                    }
                    return tag.description();
                }

                @Override
                public TagMetaData fromString(final String tagString) {
                    return context.getStatisticsMetaData().domainTags().stream()
                            .filter(tag -> tag.description().equals(tagString)).findFirst().orElse(null);
                }
            };
            final FilterComboBox<TagMetaData> filterComboBox = I18NControlDecorator.I18N(new FilterComboBox<>(tagConverter), "statistics.overview.filter.domain.title", context.userLanguageProperty());
            filterComboBox.selectAllTextProperty().bind(I18NControlDecorator.createStringBinding("contact.journal.filter.contacttype.selectall", context.userLanguageProperty()));
            filterComboBox.setMaxWidth(FXConstants.PIXELS_200);
            filterComboBox.setItems(context.getStatisticsMetaData().domainTags());
            // Everything starts out selected; the listener is added afterwards, for the same
            // reason as in getFilterTypeTag.
            filterComboBox.setSelectedItems(filterComboBox.getItems());
            filterComboBox.getSelectedItems().addListener(getFilterDomainTagChangeListener());
            filterDomainTag = filterComboBox;
        }
        return filterDomainTag;
    }

    private ChangeListener<String> getFilterTitleChangeListener() {
        if (filterTitleChangeListener == null) {
            // Any text change triggers a reload, including edits that leave the title search
            // shorter than three characters.
            filterTitleChangeListener = (observable, oldValue, newValue) -> reloadWithFilters();
        }
        return filterTitleChangeListener;
    }

    private ListChangeListener<TagMetaData> getFilterDomainTagChangeListener() {
        if (filterDomainTagChangeListener == null) {
            filterDomainTagChangeListener = c -> reloadWithFilters();
        }
        return filterDomainTagChangeListener;
    }

    private ListChangeListener<TagMetaData> getFilterTypeTagChangeListener() {
        if (filterTypeTagChangeListener == null) {
            filterTypeTagChangeListener = c -> reloadWithFilters();
        }
        return filterTypeTagChangeListener;
    }

    private void reloadWithFilters() {
        // Uses the tag codes of the selected items and skips null entries; collecting into a Set
        // drops duplicate codes.
        final Set<String> domainTags = getFilterDomainTag().getSelectedItems().stream().filter(Objects::nonNull).map(TagMetaData::tag).collect(Collectors.toSet());
        final Set<String> typeTags = getFilterTypeTag().getSelectedItems().stream().filter(Objects::nonNull).map(TagMetaData::tag).collect(Collectors.toSet());
        // The title text is passed on only when it is longer than 2 characters. For example, "ab"
        // sends "" while "abc" sends "abc", so typing the first two letters still fires an event
        // with an empty search.
        final String textSearch = getSearchOnTitleTextField().getText().length() > 2 ? getSearchOnTitleTextField().getText() : "";
        // Every listener receives the same three values; the filtering itself is done by the
        // listeners.
        listeners.forEach(l -> l.onFilterUpdated(domainTags, typeTags, textSearch));
    }

    protected Button getCopyButton() {
        if (copyButton == null) {
            final PermanentTooltipButton button = new PermanentTooltipButton();
            button.getStyleClass().addAll("emr-button", "copy-button", "emr-button-icon");
            button.setPermanentTooltip(new Tooltip(I18NUtility.getMessage("Statistics.Overview.Edit.mouseover")));
            // Shows the mask but leaves the view enabled, then fires onStatisticsCopy with the
            // current selection.
            button.setOnAction(action -> {
                getLoadingMask().showMask();
                listeners.forEach(l -> l.onStatisticsCopy(getOverviewTable().getSelectionModel().getSelectedItem()));
            });
            // Hidden completely, rather than disabled, when the user lacks CREATE rights on
            // MANAGEMENT_STATISTICS.
            viewManager.applyAccessAttributes(button, createStatisticsAccess(), ViewAccessAction.HIDE);
            copyButton = button;
        }
        return copyButton;
    }

    protected Button getDeleteButton() {
        if (deleteButton == null) {
            final PermanentTooltipButton button = new PermanentTooltipButton();
            button.getStyleClass().addAll("emr-button", "delete-button", "emr-button-icon");
            button.setPermanentTooltip(new Tooltip(I18NUtility.getMessage("Statistics.Overview.Delete.mouseover")));
            // The delete button, the context menu item and the public delete() all go through
            // deleteStatistics.
            button.setOnAction(action -> deleteStatistics());
            viewManager.applyAccessAttributes(button, deleteStatisticsAccess(), ViewAccessAction.HIDE);
            deleteButton = button;
        }
        return deleteButton;
    }

    protected TableView<FXStatisticsQuery> getOverviewTable() {
        if (statisticsQueryTable == null) {
            // The author column's text depends on the query type, not only on the cell value
            // produced by the value factory.
            final Callback<TableColumn<FXStatisticsQuery, String>, TableCell<FXStatisticsQuery, String>> authorColumnCellFactory = column ->
                    new PermanentTooltipTableCell<>() {
                        final Tooltip tooltip = new AutoWidthTooltip(200);

                        @Override
                        public void updateNonEmpty(final String item) {
                            // The row or its item can be null while cells are being reused; in
                            // that case the cell is cleared like an empty one.
                            if (getTableRow() != null && getTableRow().getItem() != null) {
                                FXStatisticsQuery query = getTableRow().getItem();
                                // INTERNAL queries show "INT" when they have no external query
                                // blocks and "EXT" when they do, each with its own tooltip. All
                                // other types show the author's triagram.
                                if (QueryType.INTERNAL.equals(query.getType())) {
                                    if (CollectionUtils.isEmpty(query.getExternalQueryBlocks())) {
                                        tooltip.setText("Internal query");
                                        setPermanentTooltip(tooltip);
                                        setText("INT");
                                    } else {
                                        tooltip.setText("QuaroMex");
                                        setPermanentTooltip(tooltip);
                                        setText("EXT");
                                    }
                                } else {
                                    // This branch calls getAuthor() without a null check. If the
                                    // author has no person, neither text nor tooltip is set here.
                                    FXPerson author = query.getAuthor().getPerson();
                                    if (author != null) {
                                        String toolTipText = I18NUtility.getMessage("treatments.overview.author") + " : " + author.getFirstName() + " " + author.getLastName();
                                        tooltip.setText(toolTipText);
                                        setPermanentTooltip(tooltip);
                                        setText(query.getAuthor().getTriagram());
                                    }
                                }
                            } else {
                                updateEmpty();
                            }
                        }
                    };

            final PercentageTableView<FXStatisticsQuery> tableView = new PercentageTableView<>();
            tableView.setPlaceholder(new Label(I18NUtility.getMessage("application.table.empty.message")));

            final PercentageTableColumn<FXStatisticsQuery, String> titleColumn = new PercentageTableColumn<>();
            titleColumn.setText(I18NUtility.getMessage("Statistics.overview.title"));
            // The title takes 90 percent of the width and the author 10 percent, within the
            // minimum widths set on each column.
            titleColumn.setPercentWidth(90);
            titleColumn.setMinWidth(FXConstants.PIXELS_40);
            titleColumn.setCellFactory(column -> new PermanentTooltipTableCell<>() {
                @Override
                public void updateNonEmpty(final String item) {
                    final FXStatisticsQuery searchResult = getTableRow() != null ? getTableRow().getItem() : null;
                    if (searchResult != null) {
                        final Text text = new Text(searchResult.getTitle());
                        // A Text node is used as the graphic, with its wrapping width bound to the
                        // cell width minus the left and right padding, so long titles wrap onto
                        // several lines.
                        text.wrappingWidthProperty().bind(widthProperty().subtract(getPadding().getLeft()).subtract(getPadding().getRight()));
                        setGraphic(text);
                    }
                }
            });
            titleColumn.setCellValueFactory(cellData -> SyncProperties.sync(cellData.getValue().titleProperty()));

            final PercentageTableColumn<FXStatisticsQuery, String> authorColumn = new PercentageTableColumn<>();
            authorColumn.setText(I18NUtility.getMessage("Statistics.overview.author"));
            authorColumn.setPercentWidth(10);
            authorColumn.setMinWidth(FXConstants.PIXELS_90);
            // A query without an author gives a null value for this cell.
            authorColumn.setCellValueFactory(cellData -> {
                final FXUser author = cellData.getValue().getAuthor();
                return author != null ? author.triagramProperty() : null;
            });
            authorColumn.setCellFactory(authorColumnCellFactory);

            tableView.getColumns().setAll(titleColumn, authorColumn);

            // Each non-empty row gets a freshly built context menu whenever it is updated, so the
            // menu items are never shared between rows.
            tableView.setRowFactory(table -> new TableRowBase<>() {
                @Override
                protected void updateNonEmpty(final FXStatisticsQuery statisticsQuery) {
                    setContextMenu(buildActionMenu());
                }
            });
            // Multiple selection lets delete and the context menu act on several queries at once,
            // while getSelectedRecord returns just one of them.
            tableView.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
            statisticsQueryTable = tableView;
        }
        return statisticsQueryTable;
    }

    protected LoadingMask getLoadingMask() {
        if (loadingMask == null) {
            loadingMask = new LoadingMask();
        }
        return loadingMask;
    }

    /**
     * Two equal columns: the tag filters go in the left column and the title search in the right
     * one.
     */
    private GridPane buildFiltersContainer() {
        final GridPane pane = new GridPane();
        pane.getStyleClass().add("documents-overview-filters");
        final ColumnConstraints column1 = new ColumnConstraints();
        column1.setPercentWidth(50);
        final ColumnConstraints column2 = new ColumnConstraints();
        column2.setPercentWidth(50);
        pane.getColumnConstraints().addAll(column1, column2);

        // For physio tenants the tag combos are left out and the whole pane is hidden. Binding
        // managed to visible means the hidden pane takes up no space.
        if (!context.isPhysioTenant()) {
            final HBox filterBox = new HBox(getFilterTypeTag(), getFilterDomainTag());
            filterBox.setPadding(new Insets(0, FXConstants.PIXELS_5, 0, 0));
            pane.add(filterBox, 0, 0);
        }
        pane.add(getSearchOnTitleTextField(), 1, 0);
        pane.managedProperty().bind(pane.visibleProperty());
        pane.setVisible(!context.isPhysioTenant());
        final BorderPane borderPane = new BorderPane();
        borderPane.setTop(pane);

        return pane;
    }

    private IconTextField getSearchOnTitleTextField() {
        if (titleSearchTextField == null) {
            titleSearchTextField = new IconTextField();
            titleSearchTextField.getTextField().setPromptText(I18NUtility.getMessage("statistics.search.title"));
            // The title filter listener is registered here when the field is first created, and
            // the reset method re-adds that same instance.
            titleSearchTextField.textProperty().addListener(getFilterTitleChangeListener());
        }
        return titleSearchTextField;
    }

    private AccessAttributes createStatisticsAccess() {
        // A new attribute set for the CREATE right on MANAGEMENT_STATISTICS is built on each call.
        return new AccessAttributesBuilder()
                .moduleDomain(ModuleDomainEnum.MANAGEMENT_STATISTICS).crudTypes(CRUDType.CREATE).build();
    }

    private AccessAttributes deleteStatisticsAccess() {
        return new AccessAttributesBuilder()
                .moduleDomain(ModuleDomainEnum.MANAGEMENT_STATISTICS).crudTypes(CRUDType.DELETE).build();
    }

    private void updateDetailsPane(final FXStatisticsQuery fxStatisticsQuery) {
        // Every selection change starts by hiding old errors and re-enabling the query button.
        getErrorPane().setVisible(false);
        getQueryButton().setDisable(false);
        if (fxStatisticsQuery != null) {
            titleLabel.setText(fxStatisticsQuery.getTitle());
            // Because && binds tighter than ||, the grid branch runs when the type is neither
            // BAROMETER nor INTERNAL, or when the query has external blocks. For example, INTERNAL
            // with blocks shows the grid, while INTERNAL or BAROMETER without blocks takes the
            // else branch.
            if (QueryType.BAROMETER != fxStatisticsQuery.getType() && QueryType.INTERNAL != fxStatisticsQuery.getType() || !CollectionUtils.isEmpty(fxStatisticsQuery.getExternalQueryBlocks())) {
                getCopyButton().setDisable(false);
                // INTERNAL queries that have blocks can be copied but not deleted.
                getDeleteButton().setDisable(QueryType.INTERNAL.equals(fxStatisticsQuery.getType()));
                internalQuery.getChildren().clear();
                // The grid gets one row per condition, flattened across blocks and lines. For
                // example, two blocks whose single lines hold 3 and 2 conditions fill rows 0 to 4.
                int rowCount = 0;
                for (final FXExternalQueryBlock queryBlock : fxStatisticsQuery.getExternalQueryBlocks()) {
                    for (final FXExternalQueryLine queryLine : queryBlock.getExternalQueryLines()) {
                        for (FXExternalLineCondition condition : queryLine.getExternalLineConditions()) {
                            final QueryOperator operator = condition.getCondition();
                            // The element label comes from the OKIDO combination type when the
                            // domain and element map to one; otherwise the raw element key is
                            // localised.
                            final OKIDOCombinationType okidoCombinationType = OKIDORuleUtils.toOKIDOCombinationType(queryLine.getDomain(), queryLine.getElement());
                            final String elementString = okidoCombinationType == null ?
                                    I18NUtility.getMessage(queryLine.getElement()) : I18NUtility.getMessage(okidoCombinationType);

                            internalQuery.addRow(rowCount, buildCell(I18NUtility.getMessage(queryLine.getDomain())),
                                    buildCell(elementString),
                                    buildCell(I18NUtility.getMessage(operator)),
                                    buildCell(condition.getFormattedValue()));
                            rowCount++;
                        }
                    }
                }
                // A new ScrollPane wraps the same grid each time, so the grid moves into the
                // latest wrapper.
                getDetailsPane().setCenter(wrapInScrollPane(internalQuery));
            } else {
                getCopyButton().setDisable(true);
                getDeleteButton().setDisable(true);
                // A property can be bound to only one source, so the previous query's description
                // binding is dropped before the new one is bound.
                externalQueryText.textProperty().unbind();
                externalQueryText.textProperty().bind(fxStatisticsQuery.descriptionProperty());
                // The internal query id must be non-null here because equals is called on it. It
                // is compared with the enum constant's name.
                if (fxStatisticsQuery.getInternalQueryId().equals(StatisticsInternalQueries.FIND_EGMR_PATIENTS.name())) {
                    // The GMR pane and its calendar are rebuilt on every such selection, and
                    // listeners are told to load data. setRequestors is the entry point that fills
                    // the history table.
                    getDetailsPane().setCenter(wrapInScrollPane(buildGMRPatientCenterPane()));
                    listeners.forEach(StatisticsOverviewListener::onFindGMRPatientsQuerySelected);
                } else if(HTMLUtils.isHTML(fxStatisticsQuery.getDescription()) && fxStatisticsQuery.getDescription() != null) {
                    getDetailsPane().setCenter(getBrowserView());
                    getBrowserView().getBrowser().navigation().loadUrl(JXBrowserUtility.htmlToUrl(fxStatisticsQuery.getDescription()));
                } else {
                    // Plain descriptions are shown in the wrapping label, which is already bound
                    // to the description above.
                    getDetailsPane().setCenter(wrapInScrollPane(externalQueryText));
                }
            }
        }
    }

    private BrowserView getBrowserView() {
        if (browserView == null) {
            // The engine supplies the view, and this object is passed as its listener.
            browserView = previewBrowserEngine.getBrowserView(this);
            // The view stays invisible until the main frame finishes loading, so a partly loaded
            // page is never shown.
            browserView.setOpacity(0.0);
            // The lambda captures this local copy, so the handler keeps pointing at the view it
            // was registered on even after detach() nulls the field.
            final BrowserView view = browserView;
            view.getBrowser().navigation().on(FrameLoadFinished.class, event -> {
                if (event.frame().isMain()) {
                    // Load events are not delivered on the FX thread, so the opacity change is
                    // posted with Platform.runLater.
                    Platform.runLater(() -> view.setOpacity(1.0));
                }
            });
        }
        return browserView;
    }

    private ScrollPane wrapInScrollPane(final Node node) {
        final ScrollPane scrollPane = new ScrollPane(node);
        // With no horizontal scroll bar and fit-to-width on, wrapped labels and the grid use the
        // available width and grow only vertically.
        scrollPane.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
        scrollPane.setFitToWidth(true);
        scrollPane.getStyleClass().add("overview-details-scrollpane");
        return scrollPane;
    }

    private VBox buildGMRPatientCenterPane() {
        // A new calendar replaces the field each time this pane is built, so
        // getGmrPatientsQueryDate always reads the most recently built one.
        gmrPatientsCalendar = FXApplicationUtility.buildCalenderField(context.getUserLanguage().getLocale(), 100);

        // Defaults to the current date so the query button can be used straight away.
        if (gmrPatientsCalendar.getValue() == null) {
            gmrPatientsCalendar.setValue(new Date());
        }

        gmrPatientsCalendar.valueProperty().addListener((observable, oldValue, newValue) -> {
            // A cleared date shows the error label and disables the query button; any non-null
            // date hides the label and enables the button again.
            if (gmrPatientsCalendar.valueProperty().get() == null) {
                getGmrCalendarErrorLabel().setVisible(true);
                getQueryButton().setDisable(true);
            } else {
                getGmrCalendarErrorLabel().setVisible(false);
                getQueryButton().setDisable(false);
            }
        });

        final HBox dateHBox = new HBox(10, new Label(I18NUtility.getMessage("QuaroMexQuery.GmrPatients.date")), gmrPatientsCalendar, getGmrCalendarErrorLabel());
        dateHBox.setSpacing(FXConstants.PIXELS_10);
        dateHBox.setMinHeight(FXConstants.PIXELS_26);
        dateHBox.setAlignment(Pos.CENTER_LEFT);

        // externalQueryText is a single shared node, and a JavaFX node can have only one parent.
        // Adding it here removes it from any earlier container.
        return new VBox(FXConstants.PIXELS_5, externalQueryText, dateHBox, getGMRPatientsHistoryTable());
    }

    private TableView<FXGMRResultOverviewDisplayData> getGMRPatientsHistoryTable() {
        if (gmrPatientsHistoryTable == null) {

            // A null value shows no text, and true or false show the localised yes or no message.
            final Callback<TableColumn<FXGMRResultOverviewDisplayData, Boolean>, TableCell<FXGMRResultOverviewDisplayData, Boolean>> completeColumnCellFactory =
                    column -> new SimpleTooltipCell<>() {
                        @Override
                        protected String getDisplayText(final Boolean item) {
                            if (item != null) {
                                if (item) {
                                    return I18NUtility.getMessage("QuaroMexQuery.GmrPatients.resultsoverview.complete.yes");
                                } else {
                                    return I18NUtility.getMessage("QuaroMexQuery.GmrPatients.resultsoverview.complete.no");
                                }
                            }

                            return null;
                        }
                    };

            final PercentageTableView<FXGMRResultOverviewDisplayData> tableView = new PercentageTableView<>();
            tableView.setPlaceholder(new Label(I18NUtility.getMessage("application.table.empty.message")));

            // The column widths are 15, 15, 10, 30, 10 and 15 percent, each with its own minimum
            // width.
            final PercentageTableColumn<FXGMRResultOverviewDisplayData, Date> dateColumn = new PercentageTableColumn<>();
            dateColumn.setText(I18NUtility.getMessage("QuaroMexQuery.GmrPatients.resultsoverview.date"));
            dateColumn.setPercentWidth(15);
            dateColumn.setMinWidth(FXConstants.PIXELS_40);
            dateColumn.setCellValueFactory(cellData -> SyncProperties.sync(cellData.getValue().dateProperty()));
            dateColumn.setCellFactory(column -> QuaroMexCellFactories.createEuropeanDateCell());

            final PercentageTableColumn<FXGMRResultOverviewDisplayData, FXUser> requestorColumn = new PercentageTableColumn<>();
            requestorColumn.setText(I18NUtility.getMessage("QuaroMexQuery.GmrPatients.resultsoverview.requestor"));
            requestorColumn.setPercentWidth(15);
            requestorColumn.setMinWidth(FXConstants.PIXELS_40);
            requestorColumn.setCellValueFactory(cellData -> SyncProperties.sync(cellData.getValue().requestorProperty()));
            requestorColumn.setCellFactory(column -> QuaroMexCellFactories.createUserCell());

            final PercentageTableColumn<FXGMRResultOverviewDisplayData, Boolean> completeColumn = new PercentageTableColumn<>();
            completeColumn.setText(I18NUtility.getMessage("QuaroMexQuery.GmrPatients.resultsoverview.complete"));
            completeColumn.setPercentWidth(10);
            completeColumn.setMinWidth(FXConstants.PIXELS_40);
            completeColumn.setCellValueFactory(cellData -> SyncProperties.sync(cellData.getValue().completeProperty()));
            completeColumn.setCellFactory(completeColumnCellFactory);

            final PercentageTableColumn<FXGMRResultOverviewDisplayData, String> receivedColumn = new PercentageTableColumn<>();
            receivedColumn.setText(I18NUtility.getMessage("QuaroMexQuery.GmrPatients.resultsoverview.received"));
            receivedColumn.setPercentWidth(30);
            receivedColumn.setMinWidth(FXConstants.PIXELS_40);
            // The value is computed once from the flags, not bound to them. For example, vi100 and
            // vi300 set gives "VI100, VI300", a row with no flags gives an empty string, and a
            // null row also gives "".
            receivedColumn.setCellValueFactory(cellData -> {
                final FXGMRResultOverviewDisplayData data = cellData.getValue();

                if (data != null) {
                    List<String> receivedVIs = new ArrayList<>();

                    if (data.getVi100()) {
                        receivedVIs.add("VI100");
                    }
                    if (data.getVi200()) {
                        receivedVIs.add("VI200");
                    }
                    if (data.getVi300()) {
                        receivedVIs.add("VI300");
                    }
                    if (data.getVi400()) {
                        receivedVIs.add("VI400");
                    }
                    if (data.getVi500()) {
                        receivedVIs.add("VI500");
                    }
                    if (data.getVi600()) {
                        receivedVIs.add("VI600");
                    }
                    if (data.getVi900()) {
                        receivedVIs.add("VI900");
                    }

                    return new SimpleStringProperty(String.join(", ", receivedVIs));
                }

                return new SimpleStringProperty("");
            });
            receivedColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());

            final PercentageTableColumn<FXGMRResultOverviewDisplayData, Boolean> openColumn = new PercentageTableColumn<>();
            openColumn.setText(I18NUtility.getMessage("QuaroMexQuery.GmrPatients.resultsoverview.open"));
            openColumn.setPercentWidth(10);
            openColumn.setMinWidth(FXConstants.PIXELS_40);
            openColumn.setCellValueFactory(cellData -> SyncProperties.sync(cellData.getValue().openedProperty()));
            openColumn.setCellFactory(column -> new TableCellBase<>() {
                @Override
                public void updateNonEmpty(final Boolean opened) {
                    if (getTableRow() == null || getTableRow().getItem() == null) {
                        updateEmpty();
                    } else {
                        final TableCell<FXGMRResultOverviewDisplayData, Boolean> thisCell = this;
                        final TransparentButton btn = new TransparentButton();
                        btn.getStyleClass().add(opened ? "ui-icon-folder-open" : "ui-icon-folder");
                        btn.setOnAction(actionEvent -> {
                            // The whole view is disabled until a controller re-enables it. The row
                            // is looked up by the cell's index at click time, so it matches
                            // whichever item the reused cell currently shows.
                            FXStatisticsOverview.this.setDisable(true);
                            FXGMRResultOverviewDisplayData result = getGMRPatientsHistoryTable().getItems().get(thisCell.getIndex());
                            listeners.forEach(l -> l.onShowResults(result));
                        });

                        setGraphic(new HBox(FXConstants.PIXELS_10, btn));
                    }
                }
            });

            final PercentageTableColumn<FXGMRResultOverviewDisplayData, Date> gmrDateColumn = new PercentageTableColumn<>();
            gmrDateColumn.setText(I18NUtility.getMessage("QuaroMexQuery.GmrPatients.resultsoverview.gmrdate"));
            gmrDateColumn.setPercentWidth(15);
            gmrDateColumn.setMinWidth(FXConstants.PIXELS_40);
            gmrDateColumn.setCellValueFactory(cellData -> SyncProperties.sync(cellData.getValue().gmrDateProperty()));
            gmrDateColumn.setCellFactory(column -> QuaroMexCellFactories.createEuropeanDateCell());

            tableView.getColumns().setAll(dateColumn, requestorColumn, completeColumn, receivedColumn, openColumn, gmrDateColumn);

            // Selecting a history row enables delete, clears any error and notifies the listeners;
            // clearing the selection disables delete again.
            tableView.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
                if (newValue != null) {
                    getDeleteButton().setDisable(false);
                    errorMessageLabel.setText("");
                    getErrorPane().setVisible(false);
                    listeners.forEach(l -> l.onGMRResultsRowSelected(newValue));
                } else {
                    getDeleteButton().setDisable(true);
                }
            });

            gmrPatientsHistoryTable = tableView;
        }
        return gmrPatientsHistoryTable;
    }

    /**
     * The tooltip repeats the full text so that values cut off in a narrow column can still be
     * read.
     */
    private StackPane buildCell(final String labelTxt) {
        Tooltip tooltip = new AutoWidthTooltip(200);
        tooltip.setText(labelTxt);
        Label label = new Label(labelTxt);
        label.setAlignment(Pos.TOP_LEFT);
        label.setTooltip(tooltip);
        StackPane stackPane = new StackPane(label);
        stackPane.setAlignment(Pos.BOTTOM_LEFT);
        return stackPane;
    }

    /**
     * The title sits at the top and a row holding the error pane and the buttons sits at the
     * bottom; updateDetailsPane swaps only the center.
     */
    private BorderPane getDetailsPane() {
        if (detailsPane == null) {
            detailsPane = new BorderPane();
            detailsPane.getStyleClass().add("overview-details-contentspane");
            detailsPane.setTop(titleLabel);
            // The error pane has Hgrow set to ALWAYS in getErrorPane, so it takes up the free
            // width and pushes the buttons to the right.
            final HBox hBox = new HBox(10, new ClipContainer(getErrorPane()), getQueryButton(), getCopyButton(), getDeleteButton());
            hBox.setAlignment(Pos.BOTTOM_RIGHT);
            hBox.setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, 0));
            detailsPane.setBottom(hBox);
        }
        return detailsPane;
    }

    private ScrollPane getErrorPane() {
        // The pane is between 100 and 200 pixels tall and scrolls vertically. It starts hidden,
        // setErrorMessages shows it, and a selection change hides it again.
        if (errorPane == null) {
            final HBox hBox = new HBox(errorMessageLabel);
            hBox.setVisible(true);
            hBox.setAlignment(Pos.TOP_LEFT);
            final ScrollPane errorPane = new ScrollPane(hBox);
            errorPane.setMinHeight(FXConstants.PIXELS_100);
            errorPane.setMaxHeight(FXConstants.PIXELS_200);
            errorPane.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
            errorPane.setFitToWidth(true);
            errorPane.getStyleClass().add("scrollpane-box");
            errorPane.setVisible(false);
            HBox.setHgrow(errorPane, Priority.ALWAYS);
            this.errorPane = errorPane;
        }
        return errorPane;
    }

    private Label getGmrCalendarErrorLabel() {
        if (gmrCalendarErrorLabel == null) {
            // Shown by the calendar listener only when the date field is cleared.
            final Label label = new Label(I18NUtility.getMessage("validation.error.date.valid"));
            label.getStyleClass().add("error-label-without-icon");
            label.setWrapText(true);
            label.setVisible(false);
            gmrCalendarErrorLabel = label;
        }
        return gmrCalendarErrorLabel;
    }

    private ContextMenu buildActionMenu() {
        final ContextMenu actionMenu = new ContextMenu();
        final MenuItem edit = new MenuItem(I18NUtility.getMessage("Statistics.overview.rightclick.add"));
        edit.setGraphic(FXTools.getLabel("ui-icon-edit"));
        // The edit item needs the UPDATE right. These items use DISABLE instead of HIDE, so they
        // stay visible without the right.
        viewManager.applyAccessAttributes(edit, new AccessAttributesBuilder()
                .moduleDomain(ModuleDomainEnum.MANAGEMENT_STATISTICS).crudTypes(CRUDType.UPDATE).build(), ViewAccessAction.DISABLE);

        final MenuItem copy = new MenuItem(I18NUtility.getMessage("Statistics.overview.rightclick.edit"));
        copy.setGraphic(FXTools.getLabel("ui-icon-copy"));
        viewManager.applyAccessAttributes(copy, createStatisticsAccess(), ViewAccessAction.DISABLE);

        final MenuItem delete = new MenuItem(I18NUtility.getMessage("Statistics.overview.rightclick.delete"));
        delete.setGraphic(FXTools.getLabel("ui-icon-delete"));
        viewManager.applyAccessAttributes(delete, deleteStatisticsAccess(), ViewAccessAction.DISABLE);

        // One handler serves all three items and picks the action by comparing the event source
        // with each item by identity.
        final EventHandler<ActionEvent> event = actionEvent -> {
            final MenuItem selectedItem = ((MenuItem) actionEvent.getSource());

            if (copy == selectedItem) {
                listeners.forEach(l -> l.onStatisticsCopy(getOverviewTable().getSelectionModel().getSelectedItem()));
            } else if (delete == selectedItem) {
                deleteStatistics();
            } else if (edit == selectedItem) {
                listeners.forEach(l -> l.onStatisticsEdit(getOverviewTable().getSelectionModel().getSelectedItem()));
            }
        };

        // Enablement is recalculated every time the menu opens, based on the current table
        // selection rather than the row that was clicked.
        actionMenu.setOnShowing(windowEvent -> {
            final List<FXStatisticsQuery> queries = getOverviewTable().getSelectionModel().getSelectedItems();

            for (FXStatisticsQuery query : queries) {
                // The first INTERNAL or BAROMETER query in the selection decides alone: copy is
                // enabled only if it has external blocks, delete is disabled, and return skips the
                // remaining queries. For example, [custom, INTERNAL without blocks] first enables
                // both items and then disables both.
                if (query != null && (QueryType.INTERNAL.equals(query.getType()) || QueryType.BAROMETER.equals(query.getType()))) {
                    copy.setDisable(CollectionUtils.isEmpty(query.getExternalQueryBlocks()));
                    delete.setDisable(true);
                    return;
                }
                // For other query types, items are only ever re-enabled when the user has the
                // right; without it, an item keeps whatever disabled state it already had.
                if (accessManager.hasAccess(getCreateAccessAttributes())) {
                    copy.setDisable(false);
                }
                if (accessManager.hasAccess(getDeleteAccessAttributes())) {
                    delete.setDisable(false);
                }
            }
        });
        edit.setOnAction(event);
        copy.setOnAction(event);
        delete.setOnAction(event);
        actionMenu.getItems().addAll(edit, copy, delete);
        return actionMenu;
    }

    private AccessAttributes getCreateAccessAttributes() {
        return createAccessAttributes;
    }

    private AccessAttributes getDeleteAccessAttributes() {
        return deleteAccessAttributes;
    }

    private void deleteStatistics() {
        getLoadingMask().showMask();
        // Both lists are the tables' live selection views, not copies. Calling
        // getGMRPatientsHistoryTable creates that table if needed, so results is empty when no
        // history row is selected.
        final List<FXStatisticsQuery> statistics = getOverviewTable().getSelectionModel().getSelectedItems();
        final List<FXGMRResultOverviewDisplayData> results = getGMRPatientsHistoryTable().getSelectionModel().getSelectedItems();
        // Both selections go to the listeners in one call, together with the mask shown above.
        listeners.forEach(l -> l.onDeleteStatistics(statistics, results));
    }

    private Label buildTitleLabel() {
        final Label label = new Label();
        label.getStyleClass().addAll("module-sub-title", "bold-text", "font15");
        label.setWrapText(true);
        label.setPadding(new Insets(0, 0, FXConstants.PIXELS_10, 0));
        return label;
    }

    private Label buildExternalQueryText() {
        final Label label = new Label();
        label.setTextAlignment(TextAlignment.LEFT);
        label.setAlignment(Pos.TOP_LEFT);
        label.setWrapText(true);
        return label;
    }

    private GridPane buildInternalQuery() {
        // Four centred columns of 20, 15, 25 and 40 percent, adding up to 100 and matching the
        // domain, element, operator and value cells added in updateDetailsPane.
        final ColumnConstraints columnConstraints1 = new ColumnConstraints();
        columnConstraints1.setPercentWidth(20);
        columnConstraints1.setHalignment(HPos.CENTER);
        final ColumnConstraints columnConstraints2 = new ColumnConstraints();
        columnConstraints2.setPercentWidth(15);
        columnConstraints2.setHalignment(HPos.CENTER);
        final ColumnConstraints columnConstraints3 = new ColumnConstraints();
        columnConstraints3.setPercentWidth(25);
        columnConstraints3.setHalignment(HPos.CENTER);
        final ColumnConstraints columnConstraints4 = new ColumnConstraints();
        columnConstraints4.setPercentWidth(40);
        columnConstraints4.setHalignment(HPos.CENTER);

        final GridPane gridPane = new GridPane();
        gridPane.setHgap(FXConstants.PIXELS_10);
        gridPane.setVgap(FXConstants.PIXELS_20);
        gridPane.getColumnConstraints().addAll(columnConstraints1, columnConstraints2, columnConstraints3, columnConstraints4);
        return gridPane;
    }

    private Label buildErrorMessageLabel() {
        final Label label = new Label();
        // An inline red text fill is used for this label instead of a style class.
        label.setStyle("-fx-text-fill: red");
        label.setWrapText(true);
        return label;
    }
}

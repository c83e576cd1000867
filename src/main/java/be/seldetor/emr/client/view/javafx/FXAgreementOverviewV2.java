/*
 * Shows a patient's paper and electronic physiotherapy agreements in a filterable table, with
 * per-row action buttons and a right-click menu, and reports every user action to registered
 * listeners rather than acting on it. Callers push the agreements, approaches, episodes,
 * summaries, users and language in through setters. The table, the two filter combo boxes and the
 * loading mask are built lazily and assembled by init on attach. The full agreement list feeds a
 * FilteredList whose predicate reads the current combo values, so the filters and the visible rows
 * share that state. Most cells find an agreement's approach by resource id in physioApproaches, so
 * they stay blank until those approaches have been set.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.commons.core.domain.identifier.Identifier;
import be.seldetor.commons.core.domain.identifier.NihiiNumber;
import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.utils.EAgreementUtils;
import be.seldetor.emr.client.utils.FXEpisodeUtility;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.AgreementOverviewV2;
import be.seldetor.emr.client.view.AgreementOverviewV2Listener;
import be.seldetor.emr.client.view.SelectionState;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.client.view.javafx.eagreement.ClaimType;
import be.seldetor.emr.common.dto.agreement.AgreementStatus;
import be.seldetor.emr.common.dto.agreement.AgreementType;
import be.seldetor.emr.common.dto.agreement.Practitioner;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.DescriptionLookupEntity;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXPhysioApproachSummary;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.Revisions;
import be.seldetor.emr.dto.javafx.eagreement.FXAgreementV2;
import be.seldetor.emr.dto.javafx.eagreement.FXEAgreement;
import be.seldetor.emr.dto.javafx.eagreement.FXPaperAgreement;
import be.seldetor.javafx.controls.AutoFillComboBox;
import be.seldetor.javafx.controls.ChoiceMenu;
import be.seldetor.javafx.controls.ListCellBase;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.SimpleTooltipCell;
import be.seldetor.javafx.controls.TableCellBase;
import be.seldetor.javafx.controls.TableRowBase;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.beans.property.ReadOnlyStringWrapper;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleMapProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.collections.MapChangeListener;
import javafx.collections.transformation.FilteredList;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableColumn.CellDataFeatures;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.util.Callback;
import javafx.util.StringConverter;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

import static be.seldetor.emr.client.controls.I18NControlDecorator.I18N;
import static be.seldetor.emr.client.utils.QuaroMexCellFactories.createEuropeanDateCell;
import static be.seldetor.emr.client.utils.QuaroMexCellFactories.createSimpleTooltipCell;
import static be.seldetor.emr.client.utils.EAgreementUtils.claimTypeAvailableFor;
import static be.seldetor.emr.client.utils.FXAgreementUtility.hasNoUsedSessions;
import static be.seldetor.emr.client.utils.FXAgreementUtility.hasUsedSessions;
import static be.seldetor.emr.client.utils.FXHealthApproachUtility.PHYSIO_PATHOLOGY_SYMBOL_MAP;
import static be.seldetor.emr.client.view.ViewAccessAction.HIDE;
import static be.seldetor.emr.client.view.javafx.FXApplicationUtility.getHealthApproachConverter;
import static be.seldetor.emr.common.enums.ModuleDomainEnum.MEDICAL_AGREEMENT;
import static be.seldetor.emr.common.enums.security.CRUDType.CREATE;
import static be.seldetor.emr.common.enums.security.CRUDType.DELETE;
import static be.seldetor.emr.common.enums.security.CRUDType.UPDATE;
import static be.seldetor.emr.common.utils.DateTimeUtils.formatDate;
import static be.seldetor.javafx.util.FXConstants.PIXELS_10;
import static be.seldetor.javafx.util.FXConstants.PIXELS_12;
import static be.seldetor.javafx.util.FXConstants.PIXELS_200;
import static be.seldetor.javafx.util.FXConstants.PIXELS_255;
import static be.seldetor.javafx.util.FXConstants.PIXELS_26;
import static be.seldetor.javafx.util.FXConstants.PIXELS_30;
import static be.seldetor.javafx.util.FXConstants.PIXELS_40;
import static javafx.beans.binding.Bindings.createBooleanBinding;

/**
 * Because the injector shares one instance, the listener set, the lazily built controls and the
 * last model survive a detach and a later attach; init builds the layout only once.
 */
@Singleton
public class FXAgreementOverviewV2 extends StackPane implements AgreementOverviewV2 {
    /**
     * A LinkedHashSet notifies listeners in registration order and ignores a second registration
     * of the same listener.
     */
    private final Collection<AgreementOverviewV2Listener> listeners = new LinkedHashSet<>();
    /**
     * Drives every I18N binding made through recordLanguageProperty; cell texts computed with
     * getRecordLanguage only pick up a new language when the cell is next updated.
     */
    private final ObjectProperty<Language> recordLanguage = new SimpleObjectProperty<>(this, "recordLanguage");
    private final ViewManager viewManager;

    /**
     * Keyed by approach so canCancel can look up the summary of an agreement's approach; each
     * button cell observes this map to recompute the cancel button's visibility when summaries
     * arrive.
     */
    private final SimpleMapProperty<FXPhysioApproach, FXPhysioApproachSummary> summaries = new SimpleMapProperty<>(this, "summaries", FXCollections.observableMap(new HashMap<>()));
    /**
     * Holds every agreement, sorted, including the ones the filters hide; claimTypeAvailableFor
     * receives this unfiltered list.
     */
    private final SimpleListProperty<FXAgreementV2> agreements = new SimpleListProperty<>(this, "agreements", FXCollections.observableList(new ArrayList<>()));

    /**
     * Only reports the new approach to listeners; it does not re-run the table filter, which
     * happens when setPhysioApproachFilter reassigns the predicate.
     */
    private final ChangeListener<FXPhysioApproach> fxPhysioApproachChangeListener = (observable, oldValue, newValue) -> listeners.forEach(l -> l.onPhysioApproachFilterChanged(newValue));
    /**
     * Like the approach listener, this only notifies listeners; the visible rows change when
     * setStatusFilter reassigns the predicate.
     */
    private final ChangeListener<AgreementStatus> fxStatusChangeListener = (observable, oldValue, newValue) -> listeners.forEach(l -> l.onStatusFilterChanged(newValue));

    /**
     * Used by the author column to turn an author's NIHII number into a user's trigram.
     */
    private final List<FXUser> physioUsers = new ArrayList<>();

    /**
     * Null until setEpisodes is called; the approach converter and the episode column read it.
     */
    private List<FXEpisode> episodes;
    /**
     * Null until setPhysioApproaches is called, in which case getPhysioApproach returns empty and
     * approach-dependent cells stay blank.
     */
    private List<FXPhysioApproach> physioApproaches;
    /**
     * When null, canCancel always returns false and the cancel button stays hidden.
     */
    private FXUser user;
    private TableView<FXAgreementV2> agreementTable;
    private LoadingMask loadingMask;
    private AutoFillComboBox<FXPhysioApproach> physioApproachComboBox;
    private AutoFillComboBox<AgreementStatus> statusComboBox;

    /**
     * The predicate reads the two combo boxes through their lazy getters, so filtering works even
     * before the legend box has been built.
     */
    private final FilteredList<FXAgreementV2> filteredAgreements = new FilteredList<>(agreements, this::agreementShouldBeDisplayed);
    private final Context context;


    @Inject
    public FXAgreementOverviewV2(final ViewManager viewManager, final Context context) {
        this.viewManager = viewManager;
        this.context = context;
        // Insets are top, right, bottom, left, so only the right and bottom edges get padding.
        this.setPadding(new Insets(0, FXConstants.PIXELS_15, FXConstants.PIXELS_10, 0));
    }

    @Override
    public void setUser(final FXUser user) {
        // Read by canCancel to compare the current user's NIHII number with the agreement.
        this.user = user;
    }

    @Override
    public void attach() {
        // init runs before the view manager receives the pane, so the pane is handed over with its
        // children in place.
        init();
        viewManager.attach(this, ViewLocation.AGREEMENT_OVERVIEW);
    }

    @Override
    public void detach() {
        viewManager.detach(this, ViewLocation.AGREEMENT_OVERVIEW);
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // This view hosts no sub-views, so any attempt to attach or detach one throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addListener(final AgreementOverviewV2Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final AgreementOverviewV2Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public void done() {
        // Pairs with disable: it turns input back on and hides the mask that disable showed.
        this.setDisable(false);
        getLoadingMask().hideMask();
    }

    @Override
    public void disable() {
        this.setDisable(true);
        getLoadingMask().showMask();
    }

    @Override
    public void setModel(final List<FXAgreementV2> agreements) {
        // A null or empty list clears the table. Otherwise agreements are sorted by start date
        // with the latest first, and a missing start date counts as the epoch, so it sorts last.
        // For example, starts in March, none and January come out as March, January, none.
        if (CollectionUtils.isNotEmpty(agreements)) {
            final List<FXAgreementV2> sortedAgreements = agreements.stream()
                    .sorted(Comparator.comparing((final FXAgreementV2 a) -> a.getStartDate().orElse(new Date(0))).reversed())
                    .collect(Collectors.toList());
            this.agreements.setAll(sortedAgreements);
            // Selection works on the filtered view, so this selects the first visible row, which
            // may not be the newest agreement when a filter hides it.
            getAgreementTable().getSelectionModel().selectFirst();
        } else {
            this.agreements.clear();
        }
    }

    public List<FXEpisode> getEpisodes() {
        return episodes;
    }

    @Override
    public void setEpisodes(final List<FXEpisode> episodes) {
        // The converter is built from the episode list, so it is rebuilt here; the first one was
        // built with the episodes known when the combo box was created, possibly null. The record
        // language is captured now as well.
        this.episodes = episodes;
        getPhysioApproachComboBox().setConverter(new NullSafeStringConverter<>(getHealthApproachConverter(episodes, getPhysioApproachComboBox(), getRecordLanguage())));
    }

    @Override
    public void setPhysioApproachSummaries(final List<FXPhysioApproachSummary> summaries) {
        // Clearing and then refilling fire map change events, so every button cell recomputes
        // cancel visibility. Collectors.toMap throws IllegalStateException if two summaries share
        // one approach.
        this.summaries.clear();
        if (summaries != null) {
            this.summaries.putAll(summaries.stream().collect(Collectors.toMap(FXPhysioApproachSummary::getPhysioApproach, Function.identity())));
        }
    }

    @Override
    public SelectionState getSelectionState() {
        // Captures the table's selection so a caller can restore it later with setSelectionState.
        return SelectionModelHelper.getSelectionState(getAgreementTable().getSelectionModel());
    }

    @Override
    public void setSelectionState(final SelectionState selectionState) {
        if (selectionState != null) {
            // The cast accepts only the FXSelectionState kind that getSelectionState returns; any
            // other SelectionState implementation throws ClassCastException.
            SelectionModelHelper.setSelectionState(getAgreementTable().getSelectionModel(), (SelectionModelHelper.FXSelectionState) selectionState);
            // After restoring, the focused row is scrolled into view so the selection is visible.
            getAgreementTable().scrollTo(getAgreementTable().getSelectionModel().getFocusedIndex());
        }
    }

    @Override
    public void setPhysioApproachFilter(final FXPhysioApproach selectedPhysioApproach) {
        // Setting the value also fires the approach change listener when the value differs; the
        // predicate is then reassigned so the table is filtered again with the new value.
        getPhysioApproachComboBox().setValue(selectedPhysioApproach);
        filteredAgreements.setPredicate(this::agreementShouldBeDisplayed);
    }

    public List<FXPhysioApproach> getPhysioApproaches() {
        return physioApproaches;
    }

    @Override
    public void setPhysioApproaches(final List<FXPhysioApproach> physioApproaches) {
        this.physioApproaches = physioApproaches;

        // The change listener is detached while the records are replaced, so no value change made
        // during the replacement is reported to listeners as a filter change.
        getPhysioApproachComboBox().valueProperty().removeListener(fxPhysioApproachChangeListener);
        getPhysioApproachComboBox().setRecords(physioApproaches);
        getPhysioApproachComboBox().valueProperty().addListener(fxPhysioApproachChangeListener);
    }

    @Override
    public void setStatusFilter(final AgreementStatus status) {
        // Same order as the approach filter: set the combo value, then reassign the predicate so
        // the rows are filtered again.
        getStatusComboBox().setValue(status);
        filteredAgreements.setPredicate(this::agreementShouldBeDisplayed);
    }

    @Override
    public void setPhysioUsers(final List<FXUser> users) {
        // The users are copied into the field's own list, so later changes to the caller's list do
        // not affect the author column.
        physioUsers.clear();
        physioUsers.addAll(users);
    }

    private void init() {
        // The guard makes repeated attach calls reuse the existing layout instead of adding a
        // second copy of it.
        if (getChildren().isEmpty()) {
            final HBox hBox = new HBox(buildLegendBox());
            hBox.setSpacing(PIXELS_12);
            final BorderPane borderPane = new BorderPane();
            borderPane.setTop(hBox);
            borderPane.setCenter(getAgreementTable());
            // The mask is added after the border pane, so in the StackPane it sits on top of the
            // table when shown.
            getChildren().addAll(borderPane, getLoadingMask());
        }
    }

    private LoadingMask getLoadingMask() {
        // Created on demand so done and disable can be called before init has built the layout.
        if (loadingMask == null) {
            loadingMask = new LoadingMask();
        }
        return loadingMask;
    }

    private TableView<FXAgreementV2> getAgreementTable() {
        // The table is built once and kept; the constructor never calls this, so the first caller
        // creates it.
        if (agreementTable == null) {
            final PercentageTableView<FXAgreementV2> tableView = new PercentageTableView<>();
            tableView.getColumns().addAll(buildColumns());
            // The placeholder text follows the record language because it is bound through
            // recordLanguageProperty.
            tableView.setPlaceholder(I18N(new Label(), "application.table.empty.message", recordLanguageProperty()));
            tableView.setRowFactory(table -> new TableRowBase<>() {
                @Override
                protected void updateNonEmpty(final FXAgreementV2 agreement) {
                    // The context menu is rebuilt at each row update because its entries depend on
                    // the type of the agreement now in the row.
                    final ContextMenu menu = buildContextMenu(table, this);
                    // Double-click editing is wired for paper agreements, and for e-agreements
                    // only while the enableActions feature flag is on.
                    if (agreement instanceof FXPaperAgreement || context.getMainLocalContext().isFeatureFlagEnabled("emrserver.physio.eagreement.enableActions")) {
                        setOnMouseClicked(this::editAgreementOnDoubleClick);
                    } else {
                        setOnMouseClicked(null);
                    }
                    // Rows are reused for different agreements, so the inactive style is removed
                    // first; otherwise a reused row would keep the style of its previous
                    // agreement.
                    getStyleClass().removeAll("deleted-table-row");
                    // Refused agreements and expired, non-palliative approved ones are shown as inactive
                    if (agreement.getStatus().equals(AgreementStatus.REFUSED)
                            || (agreement.getStatus().equals(AgreementStatus.APPROVED)
                            && !isPalliativePhysioApproach(agreement)
                            && agreement.getEndDate().map(endDate -> endDate.before(new Date())).orElse(false))
                    ) {
                        // For example, an approved agreement whose end date has passed is greyed
                        // unless its approach is palliative. An approved agreement without an end
                        // date is never greyed, because the missing date maps to false.
                        getStyleClass().addAll("deleted-table-row");
                    }
                    setContextMenu(menu);
                }

                @Override
                protected void updateEmpty() {
                    // Empty rows drop the inactive style too, so blank rows below the data never
                    // look greyed.
                    getStyleClass().removeAll("deleted-table-row");
                    super.updateEmpty();
                }

                private void editAgreementOnDoubleClick(final MouseEvent mouseEvent) {
                    // Only a primary-button click with a count of two or more triggers editing,
                    // and only when the row still holds an item.
                    if (mouseEvent.getButton().equals(MouseButton.PRIMARY)) {
                        if (mouseEvent.getClickCount() >= 2 && getItem() != null) {
                            listeners.forEach(l -> l.onAgreementEdit(getItem()));
                        }
                    }
                }
            });

            // Single selection is what getSelectedAgreement and the context menu actions rely on
            // to name one agreement.
            tableView.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
            // The table shows the filtered view, so rows come and go when the predicate is
            // reassigned.
            tableView.setItems(filteredAgreements);
            agreementTable = tableView;
        }
        return agreementTable;
    }

    /**
     * Returns false when the approach cannot be resolved or has no pathology, and true only when
     * the pathology code equals Bis14; the row factory uses it to keep such approved agreements
     * from being greyed once they expire.
     */
    private Boolean isPalliativePhysioApproach(final FXAgreementV2 agreement) {
        return getPhysioApproach(agreement)
                .map(FXPhysioApproach::getPhysioPathology)
                .map(DescriptionLookupEntity::getCode)
                .map(code -> code.equals("Bis14"))
                .orElse(false);
    }

    private List<PercentageTableColumn<FXAgreementV2, ?>> buildColumns() {
        // The order of this list is the left-to-right order of the columns.
        return List.of(buildIsEAgreementColumn(),
                buildEpisodeColumn(),
                buildPhysioApproachColumn(),
                buildAuthorColumn(),
                buildStartDateColumn(),
                buildEndDateColumn(),
                buildTypeColumn(),
                buildStatusColumn(),
                buildEAgreementIdColumn(),
                buildButtonsColumn()
        );
    }

    private PercentageTableColumn<FXAgreementV2, FXAgreementV2> buildAuthorColumn() {
        final PercentageTableColumn<FXAgreementV2, FXAgreementV2> authorColumn = new PercentageTableColumn<>();
        I18N(authorColumn, "physio.agreement.overviewv2.author", recordLanguageProperty());
        // The whole agreement is the cell value so the cell can read the author and match it
        // against physioUsers.
        authorColumn.setCellValueFactory(cellDataFeatures -> new SimpleObjectProperty<>(cellDataFeatures.getValue()));
        authorColumn.setCellFactory(column -> new TableCellBase<>() {
            @Override
            protected void updateNonEmpty(final FXAgreementV2 item) {
                super.updateNonEmpty(item);
                if (item.getAuthor().isPresent()) {
                    // Users with an empty NIHII number are skipped, and the first matching user
                    // wins.
                    final Practitioner author = item.getAuthor().get();
                    // Match the author to a known user on the first 8 digits of the NIHII number
                    final Optional<String> userTrigram = physioUsers.stream().filter(user -> StringUtils.isNotEmpty(user.getPerson().getNihii()))
                            .filter(user -> user.getPerson().getNihii().substring(0,8).equals(author.getNihii().substring(0, 8)))
                            .map(FXUser::getTriagram)
                            .findFirst();
                    // For example, a matched user with trigram ABC shows "(ABC)", and an author no
                    // user matches shows "(?)".
                    setText(userTrigram.map("(%s)"::formatted).orElse("(?)"));
                    // The tooltip shows last name then first name, and a missing part becomes an
                    // empty string.
                    setTooltip(new Tooltip("%s %s".formatted(author.getLastName().orElse(""), author.getFirstName().orElse(""))));
                }
            }
        });
        authorColumn.setPercentWidth(5.0);
        authorColumn.setSortable(false);
        return authorColumn;
    }

    private PercentageTableColumn<FXAgreementV2, Boolean> buildIsEAgreementColumn() {
        final PercentageTableColumn<FXAgreementV2, Boolean> isEAgreementColumn = new PercentageTableColumn<>();
        // The value is just whether the row holds an FXEAgreement, so it never changes for a given
        // item.
        isEAgreementColumn.setCellValueFactory(cellDataFeatures -> createBooleanBinding(() -> cellDataFeatures.getValue() instanceof FXEAgreement));
        isEAgreementColumn.setCellFactory(column -> new TableCellBase<>() {
            @Override
            protected void updateNonEmpty(final Boolean item) {
                super.updateNonEmpty(item);
                // Only true gets the icon and tooltip; paper rows get nothing in this column.
                if (Boolean.TRUE.equals(item)) {
                    final Image image = new Image(FXTools.getResource("/images/laptop-medical.fw.png"));
                    setGraphic(FXTools.scalePixelImageToScreen(new ImageView(image)));
                    setTooltip(I18N(new Tooltip(), "physio.agreement.overviewv2.iseagreement.mouseover", recordLanguageProperty()));
                }
            }
        });
        isEAgreementColumn.setPercentWidth(3.0);
        isEAgreementColumn.setSortable(false);
        return isEAgreementColumn;
    }

    private PercentageTableColumn<FXAgreementV2, String> buildEpisodeColumn() {
        final PercentageTableColumn<FXAgreementV2, String> episodeColumn = new PercentageTableColumn<>();
        I18N(episodeColumn, "physio.agreement.overviewv2.episode", recordLanguageProperty());
        episodeColumn.setPercentWidth(15.0);
        episodeColumn.setCellFactory(column -> createSimpleTooltipCell());
        // Shows the title of the most recent episode of the approach's current revision, or an
        // empty string when the approach cannot be resolved; the cell follows later changes to
        // that title property.
        episodeColumn.setCellValueFactory(cellDataFeatures -> getCurrentEpisodeTitle(cellDataFeatures));
        return episodeColumn;
    }

    private PercentageTableColumn<FXAgreementV2, String> buildPhysioApproachColumn() {
        final PercentageTableColumn<FXAgreementV2, String> physioApproachColumn = new PercentageTableColumn<>();
        I18N(physioApproachColumn, "physio.agreement.overviewv2.physioapproach", recordLanguageProperty());
        physioApproachColumn.setPercentWidth(20.0);
        physioApproachColumn.setCellFactory(column -> createSimpleTooltipCell());
        // The pathology code is looked up in the symbol map; an unknown code makes the Optional
        // empty, so the cell shows an empty string.
        physioApproachColumn.setCellValueFactory(cellDataFeatures -> getPhysioApproachPathologySymbol(cellDataFeatures));
        return physioApproachColumn;
    }

    private PercentageTableColumn<FXAgreementV2, Date> buildStartDateColumn() {
        final PercentageTableColumn<FXAgreementV2, Date> startDateColumn = new PercentageTableColumn<>();
        I18N(startDateColumn, "physio.agreement.overviewv2.startdate", recordLanguageProperty());
        // A missing start date becomes null, which the date cell shows as empty.
        startDateColumn.setCellValueFactory((final TableColumn.CellDataFeatures<FXAgreementV2, Date> cellDataFeatures) ->
                new ReadOnlyObjectWrapper<>((cellDataFeatures.getValue()).getStartDate().orElse(null)));
        startDateColumn.setCellFactory(column -> createEuropeanDateCell());
        startDateColumn.setPercentWidth(10.0);
        return startDateColumn;
    }

    private PercentageTableColumn<FXAgreementV2, Date> buildEndDateColumn() {
        final PercentageTableColumn<FXAgreementV2, Date> endDateColumn = new PercentageTableColumn<>();
        I18N(endDateColumn, "physio.agreement.overviewv2.enddate", recordLanguageProperty());
        endDateColumn.setCellValueFactory((final TableColumn.CellDataFeatures<FXAgreementV2, Date> cellDataFeatures) ->
                new ReadOnlyObjectWrapper<>((cellDataFeatures.getValue()).getEndDate().orElse(null)));
        endDateColumn.setCellFactory(column -> new TableCellBase<>() {
            @Override
            protected void updateNonEmpty(final Date item) {
                super.updateNonEmpty(item);
                // Only non-empty cells reach here, so a missing end date never gets the red style.
                setText(DateTimeUtils.toEuropeanDate(item, null));
                // The date is compared with the time of this update, so an agreement that expires
                // while on screen turns red only when its cell is next updated.
                if (item.before(new Date())) {
                    setStyle("-fx-text-fill: red");
                } else {
                    // The style is cleared explicitly because cells are reused and could otherwise
                    // keep red text from an earlier row.
                    setStyle("");
                }
            }
        });
        endDateColumn.setPercentWidth(10.0);
        return endDateColumn;
    }

    private PercentageTableColumn<FXAgreementV2, AgreementType> buildTypeColumn() {
        final PercentageTableColumn<FXAgreementV2, AgreementType> typeColumn = new PercentageTableColumn<>();
        I18N(typeColumn, "physio.agreement.overviewv2.type", recordLanguageProperty());
        typeColumn.setCellValueFactory((final TableColumn.CellDataFeatures<FXAgreementV2, AgreementType> cellDataFeatures) ->
                new ReadOnlyObjectWrapper<>((cellDataFeatures.getValue()).getType()));
        typeColumn.setCellFactory(column -> new SimpleTooltipCell<>() {
            @Override
            protected String getDisplayText(final AgreementType item) {
                // A null type shows no text instead of a translation.
                return item != null ? I18NUtility.getMessage(item, getRecordLanguage()) : null;
            }
        });
        typeColumn.setPercentWidth(19.0);
        return typeColumn;
    }

    private PercentageTableColumn<FXAgreementV2, FXAgreementV2> buildStatusColumn() {
        final PercentageTableColumn<FXAgreementV2, FXAgreementV2> statusColumn = new PercentageTableColumn<>();
        I18N(statusColumn, "physio.agreement.overviewv2.status", recordLanguageProperty());
        // The whole agreement is the cell value so the cell can use both its status and its
        // concrete type.
        statusColumn.setCellValueFactory(cellDataFeatures -> new SimpleObjectProperty<>(cellDataFeatures.getValue()));
        statusColumn.setCellFactory(column -> new SimpleTooltipCell<>() {
            @Override
            protected void updateNonEmpty(final FXAgreementV2 item) {
                super.updateNonEmpty(item);
                // The status is mapped before display and colouring; for example, an e-agreement
                // in WAITING_FOR_INFO_PRESCRIBER is shown as IN_TREATMENT in orange.
                final AgreementStatus status = getDisplayableStatus(item.getStatus());
                setText(I18NUtility.getMessage(status, getRecordLanguage()));
                if (item instanceof FXEAgreement) {
                    if (status == AgreementStatus.SAVED
                            || status == AgreementStatus.REFUSED
                            || status == AgreementStatus.ARGUE_REJECTED
                    ) {
                        setStyle("-fx-text-fill: red");
                    } else if (status == AgreementStatus.IN_TREATMENT
                            || status == AgreementStatus.WAITING_FOR_INFO_PRESCRIBER) {
                        setStyle("-fx-text-fill: orange");
                    } else {
                        setStyle("");
                    }
                } else {
                    // Paper agreements are never coloured, whatever their status.
                    setStyle("");
                }
            }

            @Override
            protected String getTooltipText(final FXAgreementV2 item) {
                // Uses the latest state date for e-agreements and the last modification date for
                // paper agreements; any other type passes null to formatDate.
                Date updateDate = null;
                if (item instanceof FXEAgreement agreement) {
                    updateDate = agreement.getLatestStateDate().orElse(null);
                } else if (item instanceof FXPaperAgreement agreement) {
                    updateDate = agreement.getLastModificationDate();
                }
                final String formattedDate = formatDate(updateDate, "dd/MM/yyyy HH:mm");
                return I18NUtility.getMessage("physio.agreement.overviewv2.status.mouseover", formattedDate);
            }
        });
        statusColumn.setPercentWidth(10.0);
        return statusColumn;
    }

    private PercentageTableColumn<FXAgreementV2, String> buildEAgreementIdColumn() {
        final PercentageTableColumn<FXAgreementV2, String> eAgreementIdColumn = new PercentageTableColumn<>();
        I18N(eAgreementIdColumn, "physio.agreement.overviewv2.eagreementid", recordLanguageProperty());
        eAgreementIdColumn.setCellValueFactory(cellDataFeatures -> {
            // Only e-agreements have a decision reference; for other rows the factory returns null
            // and the cell stays empty.
            if (cellDataFeatures.getValue() instanceof FXEAgreement) {
                return new ReadOnlyStringWrapper(((FXEAgreement) cellDataFeatures.getValue()).getDecisionReference().orElse(null));
            }
            return null;
        });
        eAgreementIdColumn.setPercentWidth(10.0);
        return eAgreementIdColumn;
    }

    private PercentageTableColumn<FXAgreementV2, FXAgreementV2> buildButtonsColumn() {
        final PercentageTableColumn<FXAgreementV2, FXAgreementV2> buttonsColumn = new PercentageTableColumn<>();
        buttonsColumn.setPercentWidth(9.0);
        buttonsColumn.setSortable(false);
        // The whole agreement is the cell value because the buttons need its type, claim type and
        // summary.
        buttonsColumn.setCellValueFactory(cellDataFeatures -> new SimpleObjectProperty<>(cellDataFeatures.getValue()));
        buttonsColumn.setCellFactory(getButtonsCellFactory());
        return buttonsColumn;
    }

    private Node buildLegendBox() {
        final HBox legendBox = new HBox();

        // Fixed to this height so the filter bar does not grow above the table.
        legendBox.setMaxHeight(PIXELS_40);
        legendBox.setPrefHeight(PIXELS_40);
        legendBox.setSpacing(PIXELS_10);
        legendBox.getChildren().addAll(
                getPhysioApproachComboBox(),
                getStatusComboBox()
        );

        return legendBox;
    }

    private AutoFillComboBox<FXPhysioApproach> getPhysioApproachComboBox() {
        if (physioApproachComboBox == null) {
            // The local variable shadows the field so the anonymous cell below captures this
            // instance; it is stored in the field only when fully set up.
            final AutoFillComboBox<FXPhysioApproach> physioApproachComboBox = new AutoFillComboBox<>();

            physioApproachComboBox.setPrefWidth(PIXELS_255);
            physioApproachComboBox.promptTextProperty().bind(I18NControlDecorator.createStringBinding("physio.agreement.overviewv2.filter.physioapproach.emptyfill", recordLanguageProperty()));
            physioApproachComboBox.setPrefHeight(PIXELS_26);
            // Built with whatever episodes are known now, possibly null; setEpisodes replaces this
            // converter once episodes arrive.
            physioApproachComboBox.setConverter(new NullSafeStringConverter<>(getHealthApproachConverter(getEpisodes(), physioApproachComboBox, getRecordLanguage())));
            physioApproachComboBox.setOnlyAllowPredefinedItems(true);
            // Attached once here; setPhysioApproaches only detaches and reattaches this same
            // listener.
            physioApproachComboBox.valueProperty().addListener(fxPhysioApproachChangeListener);
            physioApproachComboBox.setCellFactory(listView -> new ListCellBase<>() {
                @Override
                protected void updateNonEmpty(final FXPhysioApproach physioApproach) {
                    // A converter is built at every update, so dropdown cells use the current
                    // episodes and language even before setEpisodes replaces the main converter.
                    setText(getHealthApproachConverter(getEpisodes(), physioApproachComboBox, getRecordLanguage())
                            .toString(physioApproach));
                }
            });

            this.physioApproachComboBox = physioApproachComboBox;
        }
        return physioApproachComboBox;
    }

    private AutoFillComboBox<AgreementStatus> getStatusComboBox() {
        if (statusComboBox == null) {
            final AutoFillComboBox<AgreementStatus> statusComboBox = new AutoFillComboBox<>();
            statusComboBox.setPrefWidth(PIXELS_200);
            statusComboBox.promptTextProperty().bind(I18NControlDecorator.createStringBinding("physio.agreement.overviewv2.filter.status.emptyfill", recordLanguageProperty()));
            statusComboBox.setPrefHeight(PIXELS_26);
            // toString translates a status into the record language; fromString reverses this by
            // comparing the translated text of each item, returning null when nothing matches.
            statusComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<AgreementStatus>() {
                @Override
                public String toString(AgreementStatus status) {
                    return I18NUtility.getMessageForLanguage(status, getRecordLanguage());
                }

                @Override
                public AgreementStatus fromString(String status) {
                    return statusComboBox.getItems().stream()
                            .filter(item -> I18NUtility.getMessageForLanguage(item, getRecordLanguage()).equals(status))
                            .findFirst()
                            .orElse(null);
                }
            }));
            statusComboBox.setOnlyAllowPredefinedItems(true);
            statusComboBox.valueProperty().addListener(fxStatusChangeListener);
            statusComboBox.setCellFactory(listView -> new ListCellBase<>() {
                @Override
                protected void updateNonEmpty(final AgreementStatus status) {
                    setText(I18NUtility.getMessageForLanguage(status, recordLanguageProperty().get()));
                }
            });
            // The dropdown offers only these six statuses; the two statuses left out are grouped
            // with offered ones in allowedByStatusFilter.
            final List<AgreementStatus> displayValues = getDisplayableStatuses();
            statusComboBox.setRecords(displayValues);
            this.statusComboBox = statusComboBox;
        }
        return statusComboBox;
    }

    private List<AgreementStatus> getDisplayableStatuses() {
        // The order of this list is the order of the dropdown entries.
        return List.of(AgreementStatus.SAVED,
                AgreementStatus.IN_TREATMENT,
                AgreementStatus.WAITING_FOR_INFO_PHYSIO,
                AgreementStatus.APPROVED,
                AgreementStatus.REFUSED,
                AgreementStatus.CANCELLED
        );
    }

    /**
     * Maps statuses that are not offered in the filter onto the status shown in their place.
     */
    private AgreementStatus getDisplayableStatus(final AgreementStatus status) {
        // The pairs match the groups in allowedByStatusFilter, so what the column shows agrees
        // with the filter that selects it; for example, ARGUE_REJECTED is shown as
        // WAITING_FOR_INFO_PHYSIO and is listed under that filter.
        if (status == AgreementStatus.ARGUE_REJECTED) {
            return AgreementStatus.WAITING_FOR_INFO_PHYSIO;
        } else if (status == AgreementStatus.WAITING_FOR_INFO_PRESCRIBER) {
            return AgreementStatus.IN_TREATMENT;
        }
        return status;
    }

    private FXAgreementV2 getSelectedAgreement() {
        // The table allows only single selection, so this is the one chosen row, or null when
        // nothing is selected.
        return getAgreementTable().getSelectionModel().getSelectedItem();
    }

    private SimpleStringProperty getCurrentEpisodeTitle(final CellDataFeatures<FXAgreementV2, String> cellDataFeature) {
        // Each step may come up empty (unknown approach, no current revision, no episode), and any
        // empty step yields an empty title property.
        return getPhysioApproach(cellDataFeature.getValue())
                .map(this::findCurrentRevision)
                .map(physioApproach -> FXEpisodeUtility.getMostRecentEpisode(physioApproach.getEpisode(), getEpisodes()))
                .map(FXEpisode::titleProperty)
                .orElseGet(() -> new SimpleStringProperty(""));
    }

    private SimpleStringProperty getPhysioApproachPathologySymbol(final CellDataFeatures<FXAgreementV2, String> cellDataFeature) {
        // An unresolved approach, a missing pathology or a code absent from the symbol map all end
        // as an empty string.
        final String description = getPhysioApproach(cellDataFeature.getValue())
                .map(this::findCurrentRevision)
                .map(FXPhysioApproach::getPhysioPathology)
                .map(physioPathology -> PHYSIO_PATHOLOGY_SYMBOL_MAP.get(physioPathology.getCode()))
                .orElse("");
        return new SimpleStringProperty(description);
    }

    private FXPhysioApproach findCurrentRevision(final FXPhysioApproach physioApproach) {
        // Takes the first entry Revisions finds for this approach among the known approaches,
        // falling back to the approach itself when there is none.
        return Revisions.of(physioApproach).in(getPhysioApproaches()).stream().findFirst().orElse(physioApproach);
    }

    private Callback<TableColumn<FXAgreementV2, FXAgreementV2>, TableCell<FXAgreementV2, FXAgreementV2>> getButtonsCellFactory() {
        // Each cell gets its own four buttons, created once and reused for every agreement the
        // cell later shows; handlers and visibility are reassigned at each update.
        return column -> {
            final Button editButton = buildEditButton();
            final Button extendButton = buildExtendButton();
            final Button deleteButton = buildDeleteButton();
            final Button cancelButton = buildCancelButton();
            return new TableCellBase<>() {
                // One listener per cell, replaced at each update so a reused cell stops reacting
                // on behalf of its previous agreement.
                private MapChangeListener<FXPhysioApproach, FXPhysioApproachSummary> summariesListener;

                @Override
                public void updateNonEmpty(final FXAgreementV2 agreement) {
                    // Each handler captures the agreement of this update, so clicks act on the
                    // row's current item rather than on the selection.
                    editButton.setOnAction(actionEvent -> listeners.forEach(l -> l.onAgreementEdit(agreement)));
                    editButton.setVisible(agreement instanceof FXPaperAgreement || context.getMainLocalContext().isFeatureFlagEnabled("emrserver.physio.eagreement.enableActions"));
                    // The claim type is computed against every agreement, including those the
                    // filters hide.
                    final ClaimType claimType = claimTypeAvailableFor(agreement, agreements.get());
                    final boolean isExtendableEAgreement = agreement instanceof FXEAgreement && claimType == ClaimType.Extend;
                    extendButton.setOnAction(actionEvent -> listeners.forEach(l -> l.onAgreementExtend(agreement)));
                    // Paper agreements always show extend, subject to access rights. E-agreements
                    // show it only when their claim type is Extend and the feature flag is on.
                    extendButton.setVisible(agreement instanceof FXPaperAgreement || (isExtendableEAgreement && context.getMainLocalContext().isFeatureFlagEnabled("emrserver.physio.eagreement.enableActions")));
                    deleteButton.setOnAction(actionEvent -> listeners.forEach(l -> l.onAgreementDelete(agreement)));
                    // Delete is offered only for paper agreements with no used sessions.
                    deleteButton.setVisible(agreement instanceof FXPaperAgreement fxpa && hasNoUsedSessions(fxpa));
                    // The cast relies on this button being visible only when canCancel is true,
                    // which requires an FXEAgreement.
                    cancelButton.setOnAction(actionEvent -> listeners.forEach(l -> l.onEAgreementCancel((FXEAgreement) agreement)));
                    cancelButton.setVisible(canCancel(agreement) && context.getMainLocalContext().isFeatureFlagEnabled("emrserver.physio.eagreement.enableActions"));
                    // Whether an agreement can be cancelled depends on the summaries, which may arrive later
                    if (summariesListener != null) {
                        // Removing the previous listener before adding a new one keeps the
                        // summaries map from collecting one listener per update of this cell.
                        FXAgreementOverviewV2.this.summaries.removeListener(summariesListener);
                    }
                    summariesListener = new MapChangeListener<>() {
                        @Override
                        public void onChanged(final Change<? extends FXPhysioApproach, ? extends FXPhysioApproachSummary> change) {
                            cancelButton.setVisible(canCancel(agreement) && context.getMainLocalContext().isFeatureFlagEnabled("emrserver.physio.eagreement.enableActions"));
                        }
                    };
                    FXAgreementOverviewV2.this.summaries.addListener(summariesListener);
                    // A node has only one parent in JavaFX, so putting the buttons into a new HBox
                    // moves them out of the one built at the previous update.
                    final HBox hBox = new HBox(editButton, extendButton, deleteButton, cancelButton);
                    hBox.setAlignment(Pos.CENTER);
                    setGraphic(hBox);
                }
            };
        };
    }

    private boolean canCancel(final FXAgreementV2 agreement) {
        // Only e-agreements can be cancelled, and only when their approach resolves and a summary
        // exists for it; anything else yields false.
        if (agreement instanceof FXEAgreement) {
            final FXEAgreement eAgreement = (FXEAgreement) agreement;
            return getPhysioApproach(agreement)
                    .map(summaries::get)
                    .map(summary -> canCancel(eAgreement, summary))
                    .orElse(false);
        }
        return false;
    }

    private boolean canCancel(final FXEAgreement agreement, final FXPhysioApproachSummary summary) {
        // With no current user there is no NIHII number to compare, so nothing can be cancelled.
        if (user == null) {
            return false;
        }
        // If the user's NIHII value cannot be parsed into a NihiiNumber, the Optional is empty and
        // cancelling is not allowed; otherwise EAgreementUtils decides.
        return Identifier.Type.NIHII.of(user.getPerson().getNihii())
                .map((final NihiiNumber authorNihii) -> EAgreementUtils.canCancel(agreement, summary, authorNihii))
                .orElse(false);
    }

    private Button buildEditButton() {
        final Button editButton = new TransparentButton();
        editButton.getStyleClass().addAll("edit-button");
        editButton.setPrefSize(PIXELS_30, PIXELS_30);
        editButton.setTooltip(I18N(new Tooltip(), "physio.agreement.overviewv2.details.edit.mouseover", recordLanguageProperty()));
        // With HIDE, the button is hidden for users without UPDATE rights on medical agreements;
        // extend needs CREATE, delete needs DELETE, and cancel needs UPDATE as well.
        viewManager.applyAccessAttributes(editButton, new AccessAttributesBuilder().moduleDomain(MEDICAL_AGREEMENT).crudTypes(UPDATE).build(), HIDE);
        return editButton;
    }

    private Button buildExtendButton() {
        final Button extendButton = new TransparentButton();
        extendButton.getStyleClass().addAll("repeat-button");
        extendButton.setPrefSize(PIXELS_30, PIXELS_30);
        extendButton.setTooltip(I18N(new Tooltip(), "physio.agreement.overviewv2.details.extend.mouseover", recordLanguageProperty()));
        viewManager.applyAccessAttributes(extendButton, new AccessAttributesBuilder().moduleDomain(MEDICAL_AGREEMENT).crudTypes(CREATE).build(), HIDE);
        return extendButton;
    }

    private Button buildDeleteButton() {
        final Button deleteButton = new TransparentButton();
        deleteButton.getStyleClass().addAll("delete-button");
        deleteButton.setPrefSize(PIXELS_30, PIXELS_30);
        deleteButton.setTooltip(I18N(new Tooltip(), "physio.agreement.overviewv2.details.delete.mouseover", recordLanguageProperty()));
        viewManager.applyAccessAttributes(deleteButton, new AccessAttributesBuilder().moduleDomain(MEDICAL_AGREEMENT).crudTypes(DELETE).build(), HIDE);
        return deleteButton;
    }

    private Button buildCancelButton() {
        final Button cancelButton = new TransparentButton();
        cancelButton.getStyleClass().addAll("eagreement-cancel-button");
        cancelButton.setPrefSize(PIXELS_30, PIXELS_30);
        cancelButton.setTooltip(I18N(new Tooltip(), "physio.agreement.overviewv2.details.cancel.mouseover", recordLanguageProperty()));
        viewManager.applyAccessAttributes(cancelButton, new AccessAttributesBuilder().moduleDomain(MEDICAL_AGREEMENT).crudTypes(UPDATE).build(), HIDE);
        return cancelButton;
    }

    private ContextMenu buildContextMenu(final TableView<FXAgreementV2> agreementTable, final TableRow<FXAgreementV2> row) {
        // The agreement is read from the table items at the row's index when the row is updated,
        // so the entries fit that agreement.
        final FXAgreementV2 agreement = agreementTable.getItems().get(row.getIndex());
        final MenuItem editAgreementMenuItem = buildEditAgreementMenuItem();
        final MenuItem deleteAgreementMenuItem = buildDeleteAgreementMenuItem();

        final ContextMenu actionMenu = new ContextMenu();
        // Paper agreements get a status submenu plus edit and delete. E-agreements get only edit,
        // and only with the feature flag on; otherwise the menu is empty.
        if (agreement instanceof FXPaperAgreement) {
            actionMenu.getItems().addAll(buildStatusMenuItem(agreement), editAgreementMenuItem, deleteAgreementMenuItem);
        } else if (context.getMainLocalContext().isFeatureFlagEnabled("emrserver.physio.eagreement.enableActions")) {
            actionMenu.getItems().addAll(editAgreementMenuItem);
        }
        // Showing the menu first selects the row's item, because the edit and delete entries act
        // on the selection rather than on the row.
        actionMenu.setOnShowing(windowEvent -> {
            final FXAgreementV2 selectedItem = row.getItem();
            agreementTable.getSelectionModel().select(selectedItem);
            if (selectedItem instanceof FXPaperAgreement paperAgreement) {
                // A paper agreement with used sessions can no longer be edited or deleted from
                // this menu.
                editAgreementMenuItem.setDisable(hasUsedSessions(paperAgreement));
                deleteAgreementMenuItem.setDisable(hasUsedSessions(paperAgreement));
            }
        });
        return actionMenu;
    }

    private MenuItem buildEditAgreementMenuItem() {
        final MenuItem editAgreementMenuItem = I18N(new MenuItem(), "physio.agreement.overviewv2.rightclick.edit", recordLanguageProperty());
        editAgreementMenuItem.setGraphic(FXTools.getLabel("ui-icon-edit"));
        // Acts on the selected agreement, which the menu's showing handler has just set to the
        // right-clicked row.
        editAgreementMenuItem.setOnAction(actionEvent -> listeners.forEach(l -> l.onAgreementEdit(getSelectedAgreement())));
        return editAgreementMenuItem;
    }

    private MenuItem buildDeleteAgreementMenuItem() {
        final MenuItem deleteAgreementMenuItem = I18N(new MenuItem(), "physio.agreement.overviewv2.rightclick.delete", recordLanguageProperty());
        deleteAgreementMenuItem.setGraphic(FXTools.getLabel("ui-icon-delete"));
        deleteAgreementMenuItem.setOnAction(actionEvent -> listeners.forEach(l -> l.onAgreementDelete(getSelectedAgreement())));
        return deleteAgreementMenuItem;
    }

    private Menu buildStatusMenuItem(final FXAgreementV2 agreement) {
        final Menu statusMenuItem = I18N(new Menu(), "physio.agreement.overviewv2.rightclick.status", recordLanguageProperty());
        // The ChoiceMenu's items are moved into a plain Menu; its selection listener, added in
        // buildStatusMenu, is what reports the choice.
        statusMenuItem.getItems().addAll(buildStatusMenu(agreement).getItems());
        return statusMenuItem;
    }

    private ContextMenu buildStatusMenu(final FXAgreementV2 agreement) {
        // The choices leave out the current status, and the current status is passed as the
        // initial selection.
        final ChoiceMenu<AgreementStatus> choiceMenu = new ChoiceMenu<>(getUserSelectableStatuses(agreement.getStatus()), (status) -> I18NUtility.getMessageForLanguage(status, getRecordLanguage()), agreement.getStatus());
        choiceMenu.selectedItemProperty().addListener((ChangeListener<AgreementStatus>) (observable, oldVal, newVal) -> {
            // A cleared selection is ignored; any chosen status is sent to listeners through
            // onUpdateStatus.
            if (newVal != null) {
                listeners.forEach(l -> l.onUpdateStatus(agreement, newVal));
            }
        });
        return choiceMenu;
    }

    private AgreementStatus[] getUserSelectableStatuses(final AgreementStatus agreementStatus) {
        // For example, an APPROVED agreement is offered IN_TREATMENT and REFUSED, while a SAVED
        // one is offered all three.
        return Stream.of(AgreementStatus.IN_TREATMENT, AgreementStatus.APPROVED, AgreementStatus.REFUSED)
                .filter(status -> status != agreementStatus)
                .toArray(AgreementStatus[]::new);
    }

    private Language getRecordLanguage() {
        return recordLanguage.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage.set(recordLanguage);
    }

    private ObjectProperty<Language> recordLanguageProperty() {
        // Returned as a property so I18N bindings follow later language changes.
        return recordLanguage;
    }

    private Optional<FXPhysioApproach> getPhysioApproach(final FXAgreementV2 agreement) {
        // Until setPhysioApproaches has been called no approach can be resolved, and every lookup
        // returns empty.
        if (physioApproaches == null) {
            return Optional.empty();
        }
        // Matches on resource id and takes the first approach with that id.
        return physioApproaches.stream()
                .filter(healthApproach -> healthApproach.getResourceId().equals(agreement.getPhysioApproachResourceId()))
                .findFirst();
    }

    private boolean agreementShouldBeDisplayed(final FXAgreementV2 agreement) {
        // A row is visible only when both filters let it through.
        return allowedByPhysioApproachFilter(agreement) && allowedByStatusFilter(agreement);
    }

    private boolean allowedByPhysioApproachFilter(final FXAgreementV2 agreement) {
        final FXPhysioApproach selectedFilter = getPhysioApproachComboBox().getValue();
        // An empty combo box means no approach filter, so every agreement passes.
        if (selectedFilter == null) {
            return true;
        }
        // With a filter set, an agreement whose approach cannot be resolved is hidden.
        return getPhysioApproach(agreement)
                .map(physioApproach -> physioApproach.equals(selectedFilter))
                .orElse(false);
    }

    private boolean allowedByStatusFilter(final FXAgreementV2 agreement) {
        final AgreementStatus selectedFilter = getStatusComboBox().getValue();
        // An empty status combo box means no status filter, so every agreement passes.
        if (selectedFilter == null) {
            return true;
        }
        // These statuses are grouped. For example, filtering on WAITING_FOR_INFO_PHYSIO also shows
        // ARGUE_REJECTED agreements, and filtering on IN_TREATMENT also shows
        // WAITING_FOR_INFO_PRESCRIBER ones.
        if (selectedFilter == AgreementStatus.WAITING_FOR_INFO_PHYSIO || selectedFilter == AgreementStatus.ARGUE_REJECTED) {
            return agreement.getStatus() == AgreementStatus.WAITING_FOR_INFO_PHYSIO || agreement.getStatus() == AgreementStatus.ARGUE_REJECTED;
        } else if (selectedFilter == AgreementStatus.WAITING_FOR_INFO_PRESCRIBER || selectedFilter == AgreementStatus.IN_TREATMENT) {
            return agreement.getStatus() == AgreementStatus.WAITING_FOR_INFO_PRESCRIBER || agreement.getStatus() == AgreementStatus.IN_TREATMENT;
        }
        // All other statuses need an exact match with the selected filter.
        return agreement.getStatus() == selectedFilter;
    }

}

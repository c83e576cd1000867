/*
 * Shows a patient's episodes in two collapsible titled panes, one for active and one for passive
 * episodes, and turns user gestures on them into calls on the registered listeners. setEpisodes
 * stores the collection, watches each episode's status and sorts the episodes into two list views,
 * and any later status change sorts them again. After every sort, updateEpisodePanesExpanded
 * shares a budget of NUMBER_OF_EPISODES (9) title lines between the panes, starting with the pane
 * the user expanded last, and sets each list's height and expanded state. Each list cell shows a
 * status button, the title and a code, with a status popup, a right-click menu and double-click
 * handling that depend on the access manager's answers for medical episodes. attach must run
 * before the view is shown, because it builds the children once and only when read access is
 * granted.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.view.EpisodeSummaryView;
import be.seldetor.emr.client.view.EpisodeSummaryViewListener;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.EncounterCreationData;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.AutoWidthTooltip;
import be.seldetor.javafx.controls.ChoiceMenu;
import be.seldetor.javafx.controls.ChoiceMenuBuilder;
import be.seldetor.javafx.controls.CustomContextMenu;
import be.seldetor.javafx.controls.ListCellBase;
import be.seldetor.javafx.controls.PermanentTooltipLabel;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Stream;

import javafx.beans.binding.StringBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Point2D;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TitledPane;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.shape.Circle;
import javafx.scene.text.Text;
import javafx.util.Callback;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * One injected instance is shared, so its listeners, episode lists and per-pane state stay in
 * place across attach and detach.
 */
@Singleton
public class FXEpisodeSummaryView extends VBox implements EpisodeSummaryView {
    /**
     * Height of one title line in ems; calculateEpisodePaneHeight multiplies it by line counts and
     * the result goes through FXTools.scaleEmsToScreen.
     */
    private static final double ROW_HEIGHT = 2.28;
    /**
     * Total title lines that performCalculation shares between the panes on each layout pass.
     */
    private static final int NUMBER_OF_EPISODES = 9;


    protected final ViewManager viewManager;
    /**
     * Insertion-ordered set, so listeners are notified in the order they registered and adding the
     * same listener twice has no effect.
     */
    protected final Collection<EpisodeSummaryViewListener> listeners = new LinkedHashSet<>();
    /**
     * Bound (negated) to the disable property of every "create new contact" menu item, so changing
     * it updates menus that already exist.
     */
    private final BooleanProperty canCreateSubContact = new SimpleBooleanProperty(true);
    private final AccessManager accessManager;
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

    /**
     * Remembers, per status, whether the user collapsed that pane by clicking; a missing entry
     * counts as not closed, and performCalculation never expands a pane marked true.
     */
    private final Map<StatusType, Boolean> closedByUserMap = new HashMap<>();


    /**
     * Built in a field initializer, before the constructor assigns accessManager; the cell factory
     * reads accessManager only when a cell is created, not while the list view is built.
     */
    protected final ListView<FXEpisode> activeEpisodesList = buildEpisodesListView();
    protected final ListView<FXEpisode> passiveRelevantEpisodesList = buildEpisodesListView();

    // pane the user expanded last; it gets the available rows first
    private StatusType expandedEpisodesPane = StatusType.ACTIVE;

    private TitledPane activePane;
    private TitledPane passiveRelevantPane;

    /**
     * Number of items last placed in the active list; setEpisodesToPanes refreshes it and the pane
     * titles read it.
     */
    private int activeEpisodesCount;

    private int passiveRelevantEpisodesCount;

    /**
     * Choices shown in the confidentiality submenu of each cell's right-click menu; starts empty,
     * which gives a submenu with no choices.
     */
    private List<ConfidentialityType> confidentialities  = new ArrayList<>();

    /**
     * Current collection from setEpisodes; it is used both to refill the lists and to remove
     * status listeners when a new collection arrives.
     */
    private Collection<FXEpisode> episodes;




    /**
     * Shared by every episode, so one instance can be removed from the old episodes in
     * setEpisodes; it re-sorts the whole collection rather than moving only the changed episode.
     */
    private final ChangeListener<? super StatusType> episodeChangeListener = (observable, oldValue, newValue) -> {
        //Status has changed so move the episodes between the lists
        setEpisodesToPanes(getEpisodes());
    };

    @Inject
    public FXEpisodeSummaryView(final ViewManager viewManager, final AccessManager accessManager) {
        this.viewManager = viewManager;
        this.accessManager = accessManager;
        this.getStyleClass().add("episode-summary-box");
        super.setId("FXEpisodeSummaryView");
    }

    @Override
    public void attach() {
        // Builds the children before registering with the view manager, so the view is complete
        // when it is placed at the location.
        init();
        viewManager.attach(this, ViewLocation.EPISODE_SUMMARY);
    }

    @Override
    public void detach() {
        viewManager.detach(this, ViewLocation.EPISODE_SUMMARY);
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // The summary has no child views; both child operations always throw.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void done() {
    }

    @Override
    public void addListener(final EpisodeSummaryViewListener listener) {
        // Also fed by the cell handlers built in this class: double-click, status popup, status
        // and confidentiality menus and the right-click actions.
        listeners.add(listener);
    }

    @Override
    public void removeListener(final EpisodeSummaryViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setAllowSubContactCreation(final boolean canCreateSubContact) {
        // Takes effect at once in menus already built, since their disable property is bound to
        // this value.
        this.canCreateSubContact.set(canCreateSubContact);
    }

    @Override
    public int getActiveEpisodesCount() {
        // Counts only the items placed in the active list at the last sort, not the whole
        // collection.
        return activeEpisodesCount;
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        // Labels, pane titles and menus decorated with recordLanguageProperty follow this value; a
        // null value makes their text functions fall back to the default message lookup.
        this.recordLanguageProperty.set(recordLanguage);
    }

    protected void init() {
        // Without read access no child is ever added, so the view stays empty even though attach
        // still registers it.
        if (accessManager.hasAccess(new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE).crudTypes(CRUDType.READ).build())) {
            // Guards against building the content twice when attach is called again after detach.
            if (getChildren().isEmpty()) {
                final Label titleGraphic = new Label();
                titleGraphic.getStyleClass().add("episode-summary-title-graphic");

                final Label titleText = I18NControlDecorator.I18N(new Label(), "episode.summary.title", recordLanguageProperty());
                titleText.getStyleClass().add("episode-summary-title-text");
                final Pane pane = new Pane();
                // Fixed-height spacer between the passive pane and the separator below it.
                pane.setMinHeight(FXConstants.PIXELS_10);

                final StackPane separator = new StackPane();
                separator.getStyleClass().add("vertical-separator");
                // Minimum and maximum are both set, which pins the separator to one height in ems.
                separator.setMinHeight(FXTools.scaleEmsToScreen(0.083));
                separator.setMaxHeight(FXTools.scaleEmsToScreen(0.083));


                // Each pane is wrapped in an HBox; getActivePane and getPassiveRelevantPane give
                // the panes Hgrow ALWAYS so they stretch to the full width.
                getChildren().addAll(
                        new HBox(
                                new Label("", titleGraphic),
                                titleText
                        ),
                        buildEpisodesPaneContainer(StatusType.ACTIVE),
                        buildEpisodesPaneContainer(StatusType.PASSIVE),
                        pane,
                        separator
                );
            }
        }

    }

    protected Collection<FXEpisode> getEpisodes() {
        return episodes;
    }

    @Override
    public void setEpisodes(final Collection<FXEpisode> episodes) {

        // Resets both heights so no height from the previous collection is left over before
        // performCalculation sets new ones.
        activeEpisodesList.setPrefHeight(0);
        passiveRelevantEpisodesList.setPrefHeight(0);

        final Collection<FXEpisode> currentEpisodes = getEpisodes();
        // Detaches the shared listener from the old episodes first; without this, a status change
        // on an episode no longer shown would still trigger a re-sort of the new collection.
        if (CollectionUtils.isNotEmpty(currentEpisodes)) {
            currentEpisodes.forEach(e -> {
                //Remove the status listeners of the previous episodes
                SyncProperties.sync(e.statusProperty()).removeListener(episodeChangeListener);
            });
        }
        this.episodes = episodes;

        // A null or empty collection gets no listeners, and setEpisodesToPanes then leaves both
        // lists empty.
        if (CollectionUtils.isNotEmpty(episodes)) {
            for (final FXEpisode episode : episodes) {
                SyncProperties.sync(episode.statusProperty()).addListener(episodeChangeListener);
            }
        }
        setEpisodesToPanes(episodes);
    }

    /**
     * Sets the episodes to the corr. Panes
     * @param episodeList The episodes the fill the panes
     */
    protected void setEpisodesToPanes(final Collection<FXEpisode> episodeList) {
        // Both lists are cleared and refilled from scratch on every call, so the method serves
        // both a new collection and a single status change.
        final ObservableList<FXEpisode> activeItems = activeEpisodesList.getItems();
        final ObservableList<FXEpisode> passiveRelevantItems = passiveRelevantEpisodesList.getItems();

        activeItems.clear();
        passiveRelevantItems.clear();

        if (CollectionUtils.isNotEmpty(episodeList)) {
            for (final FXEpisode episode : episodeList) {
                // Only ACTIVE and PASSIVE episodes are placed; an episode with any other status
                // appears in neither list and is not counted.
                switch (episode.getStatus()) {

                    case ACTIVE:
                        activeItems.add(episode);
                        break;
                    case PASSIVE:
                            passiveRelevantItems.add(episode);
                        break;
                }
            }
        }
        // The counts are updated before the height pass, because the pane titles and
        // getEpisodesCount read these fields.
        activeEpisodesCount = activeItems.size();
        passiveRelevantEpisodesCount = passiveRelevantItems.size();
        updateEpisodePanesExpanded();
    }

    /**
     * Returns null for any status other than ACTIVE or PASSIVE; performCalculation and the pane
     * loop check for that null.
     */
    protected TitledPane getEpisodesPane(final StatusType status) {
        switch (status) {
            case ACTIVE:
                return getActivePane();
            case PASSIVE:
                return getPassiveRelevantPane();
        }
        return null;
    }

    /**
     * Any status without a pane counts as zero.
     */
    protected int getEpisodesCount(final StatusType status) {
        switch (status) {
            case ACTIVE:
                return activeEpisodesCount;
            case PASSIVE:
                return passiveRelevantEpisodesCount;
            default:
                return 0;
        }
    }

    protected TitledPane getActivePane() {
        // The pane is built on first use and then reused, so every caller shares the same
        // TitledPane and list view.
        if (activePane == null) {
            activePane = buildEpisodesPane(StatusType.ACTIVE, activeEpisodesList);
            HBox.setHgrow(activePane, Priority.ALWAYS);
        }
        // The header reads the current count each time the function is applied and shows the
        // localized status name followed by the count in brackets, e.g. a name and " (3)" for
        // three active episodes.
        final Function<Language, String> textFunction = (language) -> {
            if (language == null) {
                return I18NUtility.getMessage(StatusType.ACTIVE) + " (" + activeEpisodesCount + ")";
            } else {
                return I18NUtility.getMessageForLanguage(StatusType.ACTIVE, language) + " (" + activeEpisodesCount + ")";
            }
        };

        // Applied again on every call to this getter, replacing the text function that
        // buildEpisodesPane set when the pane was created.
        I18NControlDecorator.I18N(activePane, textFunction, recordLanguageProperty());
        return activePane;
    }

    protected TitledPane getPassiveRelevantPane() {
        // Same lazy build and header as getActivePane, using the passive list and
        // passiveRelevantEpisodesCount.
        if (passiveRelevantPane == null) {
            passiveRelevantPane = buildEpisodesPane(StatusType.PASSIVE, passiveRelevantEpisodesList);
            HBox.setHgrow(passiveRelevantPane, Priority.ALWAYS);
        }
        final Function<Language, String> textFunction = (language) -> {
            if (language == null) {
                return I18NUtility.getMessage(StatusType.PASSIVE) + " (" + passiveRelevantEpisodesCount + ")";
            } else {
                return I18NUtility.getMessageForLanguage(StatusType.PASSIVE, language) + " (" + passiveRelevantEpisodesCount + ")";
            }
        };

        I18NControlDecorator.I18N(passiveRelevantPane, textFunction, recordLanguageProperty());
        return passiveRelevantPane;
    }


    /**
     * Shared language property that every I18N-decorated control in this view reads.
     */
    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    protected List<ConfidentialityType> getConfidentialities() {
        return confidentialities;
    }

    @Override
    public void setConfidentialities(final List<ConfidentialityType> confidentialities) {
        // Stores the list as given; only right-click menus built after this call use the new
        // choices.
        this.confidentialities = confidentialities;
    }


    private HBox buildEpisodesPaneContainer(final StatusType status) {
        return new HBox(getEpisodesPane(status));
    }

    /**
     * Returns null for statuses without a list, which makes calculateEpisodePaneLinesCount return
     * 0 for them.
     */
    private ListView<FXEpisode> getEpisodesListView(final StatusType status) {
        switch (status) {
            case ACTIVE:
                return activeEpisodesList;
            case PASSIVE:
                return passiveRelevantEpisodesList;
        }
        return null;
    }

    private int calculateEpisodePaneLinesCount(final StatusType status) {
        final ListView<FXEpisode> episodeListView = getEpisodesListView(status);
        if (episodeListView != null) {
            int lineCount = 0;
            for (final FXEpisode episode : episodeListView.getItems()) {
                // Counts a title's lines by splitting on newline, e.g. a title with one line break
                // counts as 2; String.split drops trailing empty parts, so a title ending in a
                // newline still counts as 1.
                final int titleLineCount = episode.getTitle().split("\n").length;
                lineCount += titleLineCount;
            }
            return lineCount;
        }
        return 0;
    }

    private TitledPane buildEpisodesPane(final StatusType status, final Node content) {
        // Pane title used until the pane getter applies its own function; this version puts no
        // space before the bracket.
        final Function<Language, String> textFunction = (language) -> {
            if (language == null) {
                return I18NUtility.getMessage(status) + "(" + getEpisodesCount(status) + ")";
            } else {
                return I18NUtility.getMessageForLanguage(status, language) + "(" + getEpisodesCount(status) + ")";
            }
        };
        final TitledPane pane = I18NControlDecorator.I18N(new TitledPane(), textFunction, recordLanguageProperty());
        // Starts collapsed; updateEpisodePanesExpanded decides which panes open once the episodes
        // are known.
        pane.setExpanded(false);
        pane.getStyleClass().add("navigation-episode");
        pane.setContent(content);
        pane.setFocusTraversable(false);
        // By the time this handler runs, the click has already toggled the pane, so isExpanded
        // tells what the user just did.
        pane.setOnMouseClicked(event -> {
            if (getEpisodesPane(status).isExpanded()) {
                // Opening a pane clears its closed mark and makes it the first to receive rows,
                // then the rows are shared out again with this pane first.
                closedByUserMap.put(status, false);
                expandedEpisodesPane = status;
                updateEpisodePanesExpanded();
            } else {
                // Collapsing marks the pane closed so later passes leave it collapsed until the
                // user reopens it or a status change clears the mark.
                closedByUserMap.put(status, true);
            }
        });
        return pane;
    }

    private void updateEpisodePanesExpanded() {
        // The pane the user expanded last goes first and gets its rows before the others.
        final StatusType currentStatus = expandedEpisodesPane;
        final List<StatusType> statuses = new ArrayList<>(StatusType.VALUES);
        // drop the status at index 3, it has no pane
        statuses.remove(3);
        // Removes the first pane from the remaining list so it is not handled twice; the list
        // handed on holds the other statuses in StatusType order.
        statuses.remove(currentStatus);
        performCalculation(currentStatus, statuses, NUMBER_OF_EPISODES);
    }

    /**
     * Divides the available rows ('balanceCount') over the episode panes. Each recursion takes
     * the next episode status, sets the calculated height for the pane with that status and
     * passes the remaining rows on to the next status.
     * @param status the current status of the pane
     * @param statuses the remaining statuses that still need to be handled
     * @param balanceCount the number of rows still available
     */
    private void performCalculation(final StatusType status, final List<StatusType> statuses, int balanceCount) {
        // Recursive step: a pane whose lines fit keeps them and hands the rest on; the first pane
        // whose lines do not fit takes all that is left, and every later pane is collapsed.
        final TitledPane pane = getEpisodesPane(status);
        final ListView<FXEpisode> listView = getEpisodesListView(status);
        // A status without a pane or list gives 0 here, so it falls into the first branch, sets
        // nothing and hands on the same row budget.
        final int count = calculateEpisodePaneLinesCount(status);

        // The test is strict, so a pane whose lines exactly equal the budget takes the else
        // branch: e.g. 9 active lines with a budget of 9 leave every following pane collapsed.
        if (count < balanceCount) {
            // all lines of this pane fit within the balanceCount,
            // the remaining rows go to the next pane
            if (listView != null && pane != null) {
                // Sized to all of its lines, e.g. 4 lines give a preferred height of 4 ×
                // ROW_HEIGHT ems; the minimum of one row keeps the list visible even when the pane
                // is empty.
                listView.setPrefHeight(FXTools.scaleEmsToScreen(calculateEpisodePaneHeight(listView, count)));
                listView.setMinHeight(FXTools.scaleEmsToScreen(ROW_HEIGHT));
                // An empty pane is collapsed, and a pane the user closed stays collapsed even when
                // it has lines.
                pane.setExpanded(count != 0 && !isPaneClosedByUser(status));
            }
            if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(statuses)) {
                // E.g. with 9 rows and 4 active lines, the next pane is handled with a budget of
                // 5.
                balanceCount = balanceCount - count;
                final StatusType nextStatus = statuses.get(0);
                // Removes the chosen status from the shared list before recursing, so each call
                // sees only the statuses not yet handled.
                statuses.remove(nextStatus);
                performCalculation(nextStatus, statuses, balanceCount);
            }
        } else {
            // this pane uses up all remaining rows, so the other panes are collapsed
            // and this is our final recursion.
            if (listView != null && pane != null) {
                // Trace with a budget of 5 and passive titles of 2, 2 and 3 lines:
                // calculateEpisodePaneHeight adds 2, then 4, and since 4 < 5 it also adds the
                // third title, giving 7 × ROW_HEIGHT; the list's maxHeight then caps what is
                // shown.
                listView.setPrefHeight(FXTools.scaleEmsToScreen(calculateEpisodePaneHeight(listView, balanceCount)));
                listView.setMinHeight(FXTools.scaleEmsToScreen(ROW_HEIGHT));
                // Unlike the first branch, there is no zero check here: count is at least the
                // budget, so the pane always has lines.
                pane.setExpanded(!isPaneClosedByUser(status));
            }
            // Every status still left collapses, because no rows remain for it.
            for (final StatusType statusType : statuses) {
                final TitledPane eachPane = getEpisodesPane(statusType);
                if (eachPane != null) {
                    eachPane.setExpanded(false);
                }
            }
        }
    }

    private boolean isPaneClosedByUser(final StatusType status) {
        // Defaults to false, so a pane is treated as not closed until the user collapses it by
        // clicking.
        return closedByUserMap.getOrDefault(status, false);
    }

    /**
     * Adds whole titles while the running line total is below maxCount, so the last title added
     * may push the total past maxCount; a maxCount of 0 gives height 0.
     */
    private double calculateEpisodePaneHeight(final ListView<FXEpisode> listView, final int maxCount) {
        double totalHeight = 0;
        if (listView != null) {
            int lineCount = 0;
            for (final FXEpisode episode : listView.getItems()) {
                if (lineCount < maxCount) {
                    final int episodeLineCount = episode.getTitle().split("\n").length;
                    totalHeight += episodeLineCount * ROW_HEIGHT;
                    lineCount += episodeLineCount;
                } else {
                    return totalHeight;
                }
            }
        }
        return totalHeight;
    }

    private ListView<FXEpisode> buildEpisodesListView() {
        final ListView<FXEpisode> listView = new ListView<>();
        listView.setFocusTraversable(false);
        listView.getStyleClass().add("navigation-episode");
        // Initial preferred height, kept only until setEpisodes resets it to 0 and
        // performCalculation sets a height from the line counts.
        listView.setPrefHeight(FXTools.scaleEmsToScreen(0.417));
        listView.setCellFactory(new Callback<ListView<FXEpisode>, ListCell<FXEpisode>>() {
            @Override
            public ListCell<FXEpisode> call(final ListView<FXEpisode> view) {
                // Each cell keeps its labels and tooltip for its whole life and rebinds them to
                // whichever episode it currently shows.
                final ListCell<FXEpisode> cell = new ListCellBase<FXEpisode>() {

                    private final PermanentTooltipLabel titleLabel = new PermanentTooltipLabel();
                    private final Tooltip titleToolTip = new AutoWidthTooltip(400, true);
                    private final Text text = new Text();
                    private final PermanentTooltipLabel codeLabel = new PermanentTooltipLabel();

                    @Override
                    protected void updateNonEmpty(final FXEpisode item) {
                        // Rebuilt on every item update: bind replaces the previous binding, and a
                        // new grid and context menu are created for the new episode.
                        text.setWrappingWidth(200.0D);
                        text.getStyleClass().add("tooltip-text");
                        titleToolTip.setGraphic(text);
                        titleLabel.setPermanentTooltip(titleToolTip);
                        titleLabel.textProperty().bind(SyncProperties.sync(item.titleProperty()));
                        // The tooltip text is recomputed whenever the action date, end date, title
                        // or description of the bound episode changes.
                        text.textProperty().bind(new StringBinding() {
                            {
                                bind(SyncProperties.sync(item.actionDateProperty()));
                                bind(SyncProperties.sync(item.endDateProperty()));
                                bind(SyncProperties.sync(item.titleProperty()));
                                bind(SyncProperties.sync(item.descriptionProperty()));
                            }
                            @Override
                            protected String computeValue() {
                                final StringBuilder stringBuilder = new StringBuilder();
                                // Gives "action date - end date", or only the action date when the
                                // end date is null, followed by the title and the description on
                                // their own lines.
                                stringBuilder.append(DateTimeUtils.formatDate(item.getActionDate(), item.getActionDateMask()));
                                if (item.getEndDate() != null) {
                                    stringBuilder.append(" - ");
                                    stringBuilder.append(DateTimeUtils.formatDate(item.getEndDate(), item.getEndDateMask()));
                                }
                                stringBuilder.append("\n");
                                stringBuilder.append(item.getTitle());
                                stringBuilder.append("\n");
                                stringBuilder.append(item.getDescription());
                                return stringBuilder.toString();
                            }
                        });
                        codeLabel.textProperty().bind(SyncProperties.sync(item.icpc2CodeProperty()));
                        // The tooltip is built once per update with the current record language; a
                        // later language change does not rebuild it until the cell updates again.
                        codeLabel.setPermanentTooltip(FXApplicationUtility.buildICPC2CodeTooltip(item, getRecordLanguage()));

                        final ColumnConstraints column1 = new ColumnConstraints();
                        // Three columns of 10, 70 and 20 percent width hold the status button, the
                        // title and the code.
                        column1.setPercentWidth(10);

                        final ColumnConstraints column2 = new ColumnConstraints();
                        column2.setPercentWidth(70);

                        final ColumnConstraints column3 = new ColumnConstraints();
                        column3.setPercentWidth(20);

                        final GridPane pane = new GridPane();
                        pane.setPrefWidth(FXTools.scaleEmsToScreen(19.583));
                        pane.getColumnConstraints().addAll(column1, column2, column3);
                        pane.addRow(0, buildEpisodeListGraphic(listView, item), titleLabel, codeLabel);

                        setGraphic(pane);

                        // Built from this cell's current item, so the menu's status graphic and
                        // confidentiality image match the episode shown.
                        final ContextMenu contextMenu = buildContextMenu(this);
                        contextMenu.setOnShown(event -> {
                            //Hide permanent tooltips while the context menu is showing
                            if (titleLabel.getPermanentTooltip() != null) {
                                titleLabel.getPermanentTooltip().hide();
                            }
                            if (codeLabel.getPermanentTooltip() != null) {
                                codeLabel.getPermanentTooltip().hide();
                            }
                        });
                        setContextMenu(contextMenu);

                    }

                    @Override
                    protected void updateEmpty() {
                        // Unbinds everything so an emptied cell stops following the previous
                        // episode's properties, and it drops the graphic and menu so empty rows
                        // show nothing and offer no right-click actions.
                        super.updateEmpty();
                        text.textProperty().unbind();
                        titleToolTip.textProperty().unbind();
                        titleLabel.setPermanentTooltip(null);
                        titleLabel.textProperty().unbind();
                        codeLabel.textProperty().unbind();
                        codeLabel.setPermanentTooltip(null);
                        this.setGraphic(null);
                        this.setContextMenu(null);

                    }
                };
                // The hand cursor is set for every cell, even when the user lacks update access
                // and a click does nothing.
                cell.setCursor(Cursor.HAND);

                // The double-click handler is attached only with update access on medical
                // episodes, and is checked once when the cell is created.
                if (accessManager.hasAccess(new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE).crudTypes(CRUDType.UPDATE).build())) {
                    cell.setOnMouseClicked(event -> {
                        // A click count of 2 or more counts, so a triple click notifies the
                        // listeners as well.
                        if (event.getClickCount() >= 2) {
                            final FXEpisode episode = cell.getItem();
                            if (episode != null) {
                                // Reports the episode that the cell shows at click time, not the
                                // one it showed when the handler was attached.
                                listeners.forEach(l ->  l.onEpisodeSelected(episode));
                            }
                        }
                    });
                }

                return cell;
            }
        });

        // Caps the list height however many rows performCalculation asks for.
        listView.setMaxHeight(FXTools.scaleEmsToScreen(19.583));
        return listView;
    }

    private Node buildEpisodeListGraphic(final ListView<FXEpisode> listView, final FXEpisode episode) {
        final StatusType episodeStatus = episode.getStatus();
        final TransparentButton btn = new TransparentButton();
        btn.setFocusTraversable(false);
        btn.setGraphic(buildEpisodeStatusGraphic(episodeStatus));
        // A random UUID gives each status button its own id, since several cells can exist at
        // once.
        btn.setId("episode_transparent_button_"+UUID.randomUUID().toString());

        // Without update access the button still shows the status circle but opens no popup.
        if (accessManager.hasAccess(new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE).crudTypes(CRUDType.UPDATE).build())) {
            btn.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(final MouseEvent paramT) {
                    if (paramT.getButton().equals(MouseButton.PRIMARY)) {
                        // Focuses and selects the clicked episode before the popup opens.
                        listView.getFocusModel().focus(listView.getItems().indexOf(episode));
                        listView.getSelectionModel().select(episode);
                        final Point2D point2D = FXUtils.getClickCoordinates(getScene(), btn);
                        CustomContextMenu menu;

                        // The last constructor flag is true only when the button's top edge is 120
                        // or less from the bottom of the scene.
                        if ((getScene().getHeight() - btn.localToScene(0, 0).getY()) > 120) {
                            menu = new CustomContextMenu(buildEpisodeStatusGraphic(episodeStatus), buildStatusContextMenu(episode), false);
                        } else {
                            menu = new CustomContextMenu(buildEpisodeStatusGraphic(episodeStatus), buildStatusContextMenu(episode), true);
                        }
                        // Offset from the click coordinates by a fifth of the button's width and
                        // half its height, e.g. a 20×30 button at (100, 200) opens the popup at
                        // (104, 215).
                        menu.showPopup(btn,
                                point2D.getX() + btn.getWidth() / 5,
                                point2D.getY() + btn.getHeight() / 2
                        );
                    }
                }
            });
        }
        return btn;
    }

    private Node buildEpisodeStatusGraphic(final StatusType episodeStatus) {
        final Circle circle = new Circle();
        circle.setRadius(FXTools.scaleEmsToScreen(0.458));
        // The style class comes from the enum name, e.g. ACTIVE gives "status-circle-ACTIVE", so
        // the stylesheet decides the circle's colour.
        circle.getStyleClass().add("status-circle-" + episodeStatus.name());

        final Label label = new Label();

        label.setGraphic(circle);
        return label;
    }

    private List<TransparentButton> buildStatusContextMenu(final FXEpisode episode) {
        // Without update access an empty list is returned, which gives a popup with no status
        // choices.
        if (accessManager.hasAccess(new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE).crudTypes(CRUDType.UPDATE).build())) {
            final StatusType currentStatus = episode.getStatus();
            final List<TransparentButton> buttons = new ArrayList<>();

            for (final StatusType episodeStatusType : StatusType.values()) {
                // Offers every status except the current one, including statuses that have no pane
                // in this view.
                if (episodeStatusType != currentStatus) {
                    final HBox graphic = new HBox(FXConstants.PIXELS_10,
                            buildEpisodeStatusGraphic(episodeStatusType),
                            I18NControlDecorator.I18N(new Label(), episodeStatusType, recordLanguageProperty()));
                    final TransparentButton button = new TransparentButton();
                    button.setFocusTraversable(false);
                    button.setId(episodeStatusType.getName());
                    button.setGraphic(graphic);

                    button.setOnAction(new EventHandler<ActionEvent>() {
                        @Override
                        public void handle(final ActionEvent evt) {
                            for (final EpisodeSummaryViewListener listener : listeners) {
                                //Always set to false so it will be opened again
                                closedByUserMap.put(episodeStatusType, false);
                                // Only notifies the listeners; the lists change when the episode's
                                // status property changes and episodeChangeListener re-sorts them.
                                listener.onEpisodeStatusUpdate(episode, episodeStatusType);
                            }
                        }
                    });
                    buttons.add(button);
                }
            }

            return buttons;
        } else {
            return Collections.emptyList();
        }
    }


    private ContextMenu buildContextMenu(final ListCell<FXEpisode> listCell) {
        final ContextMenu actionMenu = new ContextMenu();

        final MenuItem newContactMenuItem = I18NControlDecorator.I18N(new MenuItem(), "Medical.episode.rightclick.createnewcontact", recordLanguageProperty());
        newContactMenuItem.setGraphic(FXTools.buildContactGraphic());
        // Without update access on medical contacts applyAccessAttributes leaves the item disabled;
        // with it, the item is disabled while creation is not allowed.
        if (viewManager.applyAccessAttributes(newContactMenuItem, new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_CONTACT).crudTypes(CRUDType.UPDATE).build(), ViewAccessAction.DISABLE)) {
            newContactMenuItem.disableProperty().bind(canCreateSubContact.not());
        }

        final Menu statusEpisodeMenuItem = I18NControlDecorator.I18N(new Menu(), "Medical.episode.rightclick.status", recordLanguageProperty());
        final FXEpisode episode = listCell.getItem();
        statusEpisodeMenuItem.setGraphic(buildStatusGrapic(episode.getStatus()));
        // Copies the status choices into this submenu; their selection listener stays on the
        // ChoiceMenu created by getStatusMenu.
        statusEpisodeMenuItem.getItems().addAll(getStatusMenu(listCell).getItems());
        viewManager.applyAccessAttributes(statusEpisodeMenuItem, new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE).crudTypes(CRUDType.UPDATE).build(), ViewAccessAction.DISABLE);

        final Menu markConfidentialityItem = I18NControlDecorator.I18N(new Menu(), "Medical.episode.rightclick.confidentiality", recordLanguageProperty());
        markConfidentialityItem.setGraphic(FXApplicationUtility.getConfidentialityImage(episode.getConfidentiality()));
        // Confidentiality choices come from getConfidentialities as set at the time this menu is
        // built.
        markConfidentialityItem.getItems().addAll(getConfidentialityMenu(listCell).getItems());
        viewManager.applyAccessAttributes(markConfidentialityItem, new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE).crudTypes(CRUDType.UPDATE).build(), ViewAccessAction.DISABLE);

        final MenuItem editEpisodeMenuItem = I18NControlDecorator.I18N(new MenuItem(), "Medical.episode.rightclick.edit", recordLanguageProperty());
        editEpisodeMenuItem.setGraphic(FXTools.buildEditGraphic());
        viewManager.applyAccessAttributes(editEpisodeMenuItem, new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE).crudTypes(CRUDType.UPDATE).build(), ViewAccessAction.DISABLE);

        final MenuItem deleteEpisodeMenuItem = I18NControlDecorator.I18N(new MenuItem(), "Medical.episode.rightclick.delete", recordLanguageProperty());
        deleteEpisodeMenuItem.setGraphic(FXTools.buildDeleteGraphic());
        viewManager.applyAccessAttributes(deleteEpisodeMenuItem, new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE).crudTypes(CRUDType.UPDATE).build(), ViewAccessAction.DISABLE);

        final MenuItem filterEpisodeMenuItem = I18NControlDecorator.I18N(new MenuItem(), "Medical.episode.rightclick.filter", recordLanguageProperty());
        // The filter item gets no access rule, so it stays enabled for every user who sees the
        // menu.
        filterEpisodeMenuItem.setGraphic(FXTools.buildFilterGraphic());

        final EventHandler<ActionEvent> eventHandler = new EventHandler<ActionEvent>() {
            @Override
            public void handle(final ActionEvent e) {
                // Reads the cell's item when the action fires, since the cell may show another
                // episode than when the menu was built.
                final FXEpisode selectedEpisode = listCell.getItem();
                final MenuItem selectedMenu = (MenuItem) e.getSource();
                if (selectedMenu == statusEpisodeMenuItem) {
                    getStatusMenu(listCell);
                } else if (selectedMenu == markConfidentialityItem) {
                    getConfidentialityMenu(listCell);
                } else if (selectedMenu == editEpisodeMenuItem) {
                    if (selectedEpisode != null) {
                        listeners.forEach(l -> l.onEpisodeEdit(selectedEpisode));
                    }
                } else if (selectedMenu == deleteEpisodeMenuItem) {
                    listeners.forEach(l -> l.onEpisodeDelete(selectedEpisode));
                } else if (selectedMenu == newContactMenuItem) {
                    if (selectedEpisode != null) {
                        // Builds the creation data from the episode captured when the menu was
                        // built.
                        final EncounterCreationData encounterCreationData = new EncounterCreationData(episode);
                        listeners.forEach(l -> l.onNewEncounter(encounterCreationData));
                    }
                } else if (selectedMenu == filterEpisodeMenuItem && selectedEpisode != null) {
                    listeners.forEach(l -> l.onEpisodeSelected(selectedEpisode));
                }
            }
        };

        // Only these four items route through the shared handler; the status and confidentiality
        // submenus act through their own ChoiceMenu listeners.
        newContactMenuItem.setOnAction(eventHandler);
        editEpisodeMenuItem.setOnAction(eventHandler);
        deleteEpisodeMenuItem.setOnAction(eventHandler);
        filterEpisodeMenuItem.setOnAction(eventHandler);

        actionMenu.getItems().addAll(newContactMenuItem, statusEpisodeMenuItem, markConfidentialityItem, editEpisodeMenuItem, deleteEpisodeMenuItem, filterEpisodeMenuItem);
        return actionMenu;
    }


    private ContextMenu getStatusMenu(final ListCell<FXEpisode> listCell) {
        final FXEpisode episode = listCell.getItem();

        // Preselects the episode's current status, and the options leave that status out via
        // getUserSelectableStatuses.
        final ChoiceMenuBuilder choiceMenu = new ChoiceMenuBuilder<>(getUserSelectableStatuses(episode.getStatus()), FXApplicationUtility.getStatusLabelProvider(getRecordLanguage()));
        final ChoiceMenu menu = choiceMenu.buildMenu(episode.getStatus());
        menu.selectedItemProperty().addListener((obs, oldVal, newVal) -> {
            // Ignores a cleared selection, so only a chosen status notifies the listeners.
            if (newVal != null) {
                final StatusType newStatusType = (StatusType) newVal;
                //Always set to false so it will be opened again
                closedByUserMap.put(newStatusType, false);
                listeners.forEach(l -> l.onEpisodeStatusUpdate(episode, newStatusType));

            }
        });
        return menu;
    }


    private StatusType[] getUserSelectableStatuses(final StatusType episodeStatusType) {
        // E.g. for a PASSIVE episode, every StatusType value except PASSIVE, kept in declaration
        // order.
        return Stream.of(StatusType.values()).filter(status -> status != episodeStatusType).toArray(StatusType[]::new);
    }

    protected Node buildStatusGrapic(final StatusType episodeStatus) {
        // Passes a null tooltip key, so buildLabel's text function returns "" for both the label
        // and the tooltip and only the coloured circle shows.
        return buildLabel(episodeStatus, null);
    }

    private Label buildLabel(final StatusType episodeStatus, final String toolTipKey) {
        final Circle graphic = new Circle(FXTools.scaleEmsToScreen(0.458));
        graphic.getStyleClass().add("status-circle-" + episodeStatus.name());

        // The blank test looks at toolTipKey for both applications, so the label text is also
        // empty whenever no tooltip key is given.
        final Function<String, Function<Language, String>> textFuction = (textKey) -> (language) -> {
            if (StringUtils.isBlank(toolTipKey)) {
                return "";
            }
            if (language == null) {
                return I18NUtility.getMessage(textKey);
            } else {
                return I18NUtility.getMessageForLanguage(textKey, language);
            }
        };

        // The label key is the status enum's toString value, looked up in the record language or
        // the default when the language is null.
        final Label label = I18NControlDecorator.I18N(new Label(), textFuction.apply(episodeStatus.toString()), recordLanguageProperty());
        label.setGraphic(graphic);

        final Tooltip tooltip = I18NControlDecorator.I18N(new Tooltip(), textFuction.apply(toolTipKey), recordLanguageProperty());
        tooltip.setMinWidth(FXConstants.PIXELS_400);
        tooltip.setWrapText(true);
        label.setTooltip(tooltip);

        return label;
    }

    private ChoiceMenu<ConfidentialityType> getConfidentialityMenu(final ListCell<FXEpisode> listCell) {

        final FXEpisode episode = listCell.getItem();

        // Copies the current list into an array sized to it; an empty list gives a menu with no
        // choices.
        final ConfidentialityType[] confidentialityTypes = getConfidentialities().toArray(new ConfidentialityType[getConfidentialities().size()]);
        final ChoiceMenuBuilder<ConfidentialityType> choiceMenu = new ChoiceMenuBuilder<>(confidentialityTypes, FXApplicationUtility.getConfidentialityLabelProvider(getRecordLanguage()));
        // Preselects the episode's current confidentiality.
        final ChoiceMenu<ConfidentialityType> menu = choiceMenu.buildMenu(episode.getConfidentiality());
        menu.selectedItemProperty().addListener((observable, oldValue, newValue) -> {
            final ConfidentialityType confidentiality = newValue;
            // A null selection is ignored; only a chosen value notifies the listeners, passing the
            // episode captured when the menu was built.
            if (null != confidentiality) {
                listeners.forEach(l -> l.onEpisodeConfidentialityUpdate(episode, confidentiality));
            }
        });

        return menu;
    }

}

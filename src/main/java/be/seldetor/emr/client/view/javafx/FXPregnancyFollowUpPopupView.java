/*
 * Shows a popup for editing one pregnancy and its follow-up entries per child. A pregnancy pane
 * sits on top, a tab pane below holds one tab per child with a tile for each follow-up entry, and
 * cancel and save buttons sit at the bottom. User actions such as save, cancel, father quick
 * search, father selection and adding a week or a child go out to the registered listeners. The
 * caller answers by pushing models back through setPregnancyModel and
 * setFollowUpEntriesPerChildModel, which tear down and rebuild the child tabs. The add-week and
 * add-child requests disable the popup until that next child model arrives.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.PregnancyFollowUpPopupView;
import be.seldetor.emr.client.view.PregnancyFollowUpPopupViewListener;
import be.seldetor.emr.client.view.PregnancyPaneListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponseEntry;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.FXPregnancyChildInfo;
import be.seldetor.emr.dto.javafx.FXPregnancyFollowUpEntry;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponse;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem;
import be.seldetor.javafx.controls.Dropup;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import com.fasterxml.jackson.databind.JsonNode;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.TilePane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import org.apache.commons.lang3.StringUtils;

/**
 * JavaFX implementation of {@link PregnancyFollowUpPopupView}
 */
@Singleton
public class FXPregnancyFollowUpPopupView extends FXPopupView implements PregnancyFollowUpPopupView, PregnancyPaneListener {

    /**
     * A LinkedHashSet notifies listeners in registration order and ignores a second registration
     * of the same listener.
     */
    protected final Collection<PregnancyFollowUpPopupViewListener> listeners = new LinkedHashSet<>();
    protected final ViewManager viewManager;
    protected final Stage root;
    /**
     * Holds every entry pane of the current tabs; buildFollowUpEntriesPane fills it,
     * clearChildFollowUpPane empties it, and validate and setAutoValidating walk it.
     */
    private final List<FXFollowUpChildPane> fxFollowUpChildPanes = new ArrayList<>();
    private final Context context;
    /**
     * The I18N decorators on the title, buttons and tabs read this property, so their texts follow
     * the record language.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    private FXPregnancyPane pregnancyPane;
    /**
     * Pressing action in the father search field starts a quick search with the field's current
     * text.
     */
    private final EventHandler<ActionEvent> onAction = new EventHandler<ActionEvent>() {
        @Override
        public void handle(final ActionEvent event) {
            doQuickSearch(getPregnancyPane().getSearchFatherField().getText());
        }
    };
    /**
     * Fires on every text change of the father search field; like onAction it reads the field text
     * rather than newValue.
     */
    private final ChangeListener<String> onTextChange = new ChangeListener<String>() {
        @Override
        public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
            doQuickSearch(getPregnancyPane().getSearchFatherField().getText());
        }
    };
    private TabPane followUpPane;
    private Button cancelButton;
    private Button saveButton;
    private FXPregnancy pregnancy;
    /**
     * The caller's list, kept by reference; removeChild and removeFollowUpEntry change it in place
     * and onSave hands the same list back.
     */
    private List<FXPregnancyChildInfo> followUpEntriesPerChild;
    /**
     * One-shot: the next rebuild selects the tab of this child and then resets it to null.
     */
    private FXPregnancyChildInfo selectedChild;
    /**
     * Only read while building tabs: when true, the add-child tab and the add-week buttons are
     * left out and entry panes get false as their second argument, so it must be set before the
     * child model.
     */
    private boolean editMode;
    /**
     * pendingExtraChild and pendingExtraWeek block repeated add requests until
     * setFollowUpEntriesPerChildModel clears them.
     */
    private boolean pendingExtraChild;
    private boolean pendingExtraWeek;

    @Inject
    public FXPregnancyFollowUpPopupView(final ViewManager viewManager, @Root final Stage root, final Context context) {
        super(root, 1200, 800, LengthUnit.PX);
        this.root = root;
        this.viewManager = viewManager;
        this.context = context;
        I18NControlDecorator.I18N(titleLabel, "tab.title.pregnancy",
                recordLanguageProperty());
        setTitleAlignment(Pos.CENTER_LEFT);
        setTitleVisible(true);
        setCloseVisible(true);

        // Closing the dialog notifies onCancel, the same as the cancel button.
        setOnDialogClosed(dialogEvent -> listeners.forEach(PregnancyFollowUpPopupViewListener::onCancel));

    }

    @Override
    public void attach() {
        super.attach();

        // While attached, the save button is the default button and cancel is the cancel button;
        // detach undoes both before calling super.detach.
        getSaveButton().setDefaultButton(true);
        getCancelButton().setCancelButton(true);

    }

    @Override
    public void detach() {
        getSaveButton().setDefaultButton(false);
        getCancelButton().setCancelButton(false);
        super.detach();
    }

    @Override
    public void setPregnancyModel(final FXPregnancy pregnancy) {
        this.pregnancy = pregnancy;
        // Listeners are unhooked while the pane loads the model, so any text the model puts into
        // the father field does not reach onTextChange and the pane cannot call back into this
        // view.
        enableListeners(false);
        getPregnancyPane().setModel(pregnancy);
        enableListeners(true);

    }

    @Override
    public void setFollowUpEntriesPerChildModel(final List<FXPregnancyChildInfo> followUpEntriesPerChild) {
        // Old tabs and entry panes are torn down before the new list is stored and rebuilt.
        // Clearing the pending flags and re-enabling ends the disabled state that onWeekExtra or
        // onChildExtra started.
        clearChildFollowUpPane();
        this.followUpEntriesPerChild = followUpEntriesPerChild;
        rebuildChildFollowUpPane();
        pendingExtraWeek = false;
        pendingExtraChild = false;
        setDisable(false);
    }

    @Override
    public void addListener(final PregnancyFollowUpPopupViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final PregnancyFollowUpPopupViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void enableListeners(final boolean enable) {

        // init calls this with true, and setPregnancyModel calls it with false then true, so
        // additions and removals stay paired; pregnancyPane is used directly because
        // getPregnancyPane has already created it.
        Dropup<FXSearchPatientResponseItem> searchFatherField = getPregnancyPane().getSearchFatherField();

        if (enable) {
            searchFatherField.setOnAction(onAction);
            searchFatherField.textProperty().addListener(onTextChange);
            pregnancyPane.addListener(this);

        } else {
            searchFatherField.setOnAction(null);
            searchFatherField.textProperty().removeListener(onTextChange);
            pregnancyPane.removeListener(this);
        }
    }

    @Override
    public void setPatientSearchResult(final FXSearchPatientResponse searchResult, final boolean isQuickSearch) {
        pregnancyPane.setPatientSearchResult(searchResult, isQuickSearch);
    }

    @Override
    public void configureAccessAttributes(final boolean newPregnancy) {
        getPregnancyPane().configureAccessAttributes(newPregnancy);
    }


    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        recordLanguageProperty.set(recordLanguage);
        // Existing entry panes are updated here; panes built later take the language when they are
        // created in buildFollowUpEntriesPane.
        fxFollowUpChildPanes.forEach(pane -> pane.setRecordLanguage(recordLanguage));
        getPregnancyPane().setRecordLanguage(recordLanguage);
    }

    @Override
    public void setMedicationMonitoringLoadingMask(final Boolean show) {
        getPregnancyPane().setMedicationMonitoringLoadingMask(show);
    }

    @Override
    public void updateMedicationMonitoringBox(FXEpisode episode) {
        getPregnancyPane().updateMedicationMonitoringBox(episode);
    }

    @Override
    public void updateMedicationMonitoringEvaluation(JsonNode evaluation) {
        getPregnancyPane().updateMedicationMonitoringEvaluation(evaluation);
    }

    @Override
    public void showOrHideMedicationMonitoringBox(boolean show) {
        getPregnancyPane().showOrHideMedicationMonitoringBox(show);
    }

    @Override
    public void onMonitoringEntryClicked(FXMedicationMonitoringResponseEntry responseEntry) {
        // Passes a click on a medication monitoring entry in the pregnancy pane on to every
        // listener.
        listeners.forEach(l -> l.onMonitoringEntryClicked(responseEntry));
    }

    /**
     * Created once on first use and reused across attach and detach.
     */
    protected Button getCancelButton() {
        if (cancelButton == null) {
            Button cancelButton = I18NControlDecorator.I18N(new Button(), "treatments.new.cancel", recordLanguageProperty());
            cancelButton.setPrefHeight(FXConstants.PIXELS_30);
            cancelButton.setMaxHeight(FXConstants.PIXELS_30);
            cancelButton.setOnAction(actionEvent -> listeners.forEach(PregnancyFollowUpPopupViewListener::onCancel));
            cancelButton.getStyleClass().addAll("emr-button");
            cancelButton.setGraphic(FXTools.buildCancelGraphic());
            cancelButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "treatments.new.cancel", recordLanguageProperty()));
            this.cancelButton = cancelButton;
        }
        return this.cancelButton;
    }

    /**
     * Created once; its action goes through saveAction, so listeners only see onSave after
     * validation passes.
     */
    protected Button getSaveButton() {
        if (saveButton == null) {
            Button saveButton = I18NControlDecorator.I18N(new Button(), "treatments.new.save", recordLanguageProperty());
            saveButton.setPrefHeight(FXConstants.PIXELS_30);
            saveButton.setMaxHeight(FXConstants.PIXELS_30);
            saveButton.setOnAction(actionEvent -> saveAction());
            saveButton.getStyleClass().addAll("emr-button");
            saveButton.setGraphic(FXTools.buildSaveGraphic());
            saveButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "treatments.new.save", recordLanguageProperty()));
            this.saveButton = saveButton;
        }
        return this.saveButton;
    }

    @Override
    protected void init() {
        // Contents are built only once; a non-null body center means init has already run.
        if (body.getCenter() == null) {

            HBox buttonBox = new HBox(FXConstants.PIXELS_10, getCancelButton(), getSaveButton());
            buttonBox.setAlignment(Pos.BOTTOM_RIGHT);

            VBox outerVBox = new VBox(FXConstants.PIXELS_10);
            outerVBox.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_20, FXConstants.PIXELS_10, FXConstants.PIXELS_20));

            outerVBox.getChildren().addAll(getPregnancyPane(), getFollowUpChildPane(), buttonBox);

            Dropup<FXSearchPatientResponseItem> searchFatherField = getPregnancyPane().getSearchFatherField();
            enableListeners(true);
            // A selection is forwarded only if the item is among the field's current data; the
            // callback is a function, so it returns null.
            searchFatherField.setOnSelectedAction(selectedPatient -> {
                if (searchFatherField.getData().contains(selectedPatient)) {
                    listeners.forEach(l -> l.onPatientSelected(selectedPatient));
                }
                return null;
            });
            setContents(outerVBox);
        }
    }

    /**
     * Each child tab gets its own button bound to that child, so the week request names the child
     * it belongs to.
     */
    protected Button createExtraWeekButton(final FXPregnancyChildInfo child) {
        Button extra = I18NControlDecorator.I18N(new Button(), "pregnancy.followUp.popup.addFollowUp", recordLanguageProperty());
        extra.getStyleClass()
             .add("emr-button");
        extra.setGraphic(FXTools.buildAddGraphic());
        extra.setOnAction(action -> onWeekExtra(child));
        return extra;
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    /**
     * On success, auto-validation is switched off and the live child list is sent to onSave; on
     * failure it is switched on for every pane and nothing is sent.
     */
    private void saveAction() {
        if (validate()) {
            setAutoValidating(false);
            listeners.forEach(l -> l.onSave(getFollowUpChildModel()));
        } else {
            setAutoValidating(true);
        }
    }

    private boolean validate() {
        boolean result = true;
        for (FXFollowUpChildPane childPane : fxFollowUpChildPanes) {
            // childPane.validate() runs before && result, so every pane is validated even after an
            // earlier one fails; with panes A invalid and B valid, both still run and result ends
            // false.
            result = childPane.validate() && result;
        }
        result = getPregnancyPane().validate() && result;
        return result;
    }

    private void setAutoValidating(final boolean validate) {
        for (FXFollowUpChildPane childPane : fxFollowUpChildPanes) {
            childPane.setAutoValidating(validate);
        }
        getPregnancyPane().setAutoValidating(validate);
    }

    private void doQuickSearch(final String key) {
        // Blank keys are dropped, so a field holding only spaces sends no search.
        if (StringUtils.isNotBlank(key)) {
            listeners.forEach(l -> l.onPatientQuickSearch(key));
        }
    }

    private FXPregnancyPane getPregnancyPane() {
        if (pregnancyPane == null) {
            // Built lazily; the father navigation button sends the father of whatever model the
            // pane holds at click time.
            FXPregnancyPane pregnancyPane = new FXPregnancyPane(root, viewManager, context);
            pregnancyPane.getFatherNavigation()
                         .setOnAction(actionEvent -> listeners.forEach(l -> l.onOpenFatherPatientRecord(pregnancyPane.getModel()
                                                                                                                     .getFather())));
            this.pregnancyPane = pregnancyPane;
        }
        return this.pregnancyPane;
    }

    private TabPane getFollowUpChildPane() {
        if (followUpPane == null) {
            TabPane followUpPane = new TabPane();
            followUpPane.getStyleClass()
                        .add("pregnancy-current-progress-child");
            this.followUpPane = followUpPane;
        }
        return this.followUpPane;
    }

    private void clearChildFollowUpPane() {
        final TabPane tabPane = getFollowUpChildPane();
        // Tab contents and entry pane models are detached before both lists are emptied.
        for (Tab child : tabPane.getTabs()) {
            child.setContent(null);
        }
        for (FXFollowUpChildPane info : fxFollowUpChildPanes) {
            info.setModel(null);
        }
        fxFollowUpChildPanes.clear();
        tabPane.getTabs()
               .clear();
    }

    private void rebuildChildFollowUpPane() {
        if (null != followUpEntriesPerChild) {
            TabPane tabPane = getFollowUpChildPane();

            boolean firstChild = true;
            // Tabs are built from a sorted copy, ordered by child sequence number, so the stored
            // list keeps the caller's order.
            for (final FXPregnancyChildInfo child : followUpEntriesPerChild.stream()
                                                                           .sorted(Comparator.comparingInt(FXPregnancyChildInfo::getChildSequenceNumber))
                                                                           .collect(Collectors.toList())) {
                // The tab text is rebuilt for each language; a null language falls back to the
                // default message, giving text such as " <child label> 2" for sequence number 2.
                Function<Language, String> textFunction = (language) -> {
                    if (language == null) {
                        return " " + I18NUtility.getMessage("pregnancy.current.child") + " " + child.getChildSequenceNumber();
                    }
                    return " " + I18NUtility.getMessageForLanguage("pregnancy.current.child", language) + " " + child.getChildSequenceNumber();
                };
                final Tab tab = I18NControlDecorator.I18N(new Tab(), textFunction, recordLanguageProperty());
                tab.setGraphic(FXTools.buildChildGraphic());
                tab.setContent(buildFollowUpEntriesPane(child, tab));
                tabPane.getTabs()
                       .add(tab);

                if (child.equals(getSelectedChild())) {
                    tabPane.getSelectionModel()
                           .select(tab);
                }
                // The first tab in sorted order is never closable, because it always takes the
                // else branch and clears firstChild. After it, transient children get closable
                // tabs and saved children do not.
                if (child.isTransient() && !firstChild) {
                    tab.setClosable(true);
                    tab.setOnClosed(event -> removeChild(child));
                } else {
                    tab.setClosable(false);
                    firstChild = false;

                }

            }
            // Outside edit mode, an extra tab at the end acts as an add-child control.
            if (!getEditMode()) {
                Function<Language, String> textFunction = (language) -> {
                    if (language == null) {
                        return I18NUtility.getMessage("pregnancy.followUp.popup.addChild");
                    }
                    return I18NUtility.getMessageForLanguage("pregnancy.followUp.popup.addChild", language);
                };
                final Tab tab = I18NControlDecorator.I18N(new Tab(), textFunction, recordLanguageProperty());
                tab.setGraphic(FXTools.buildAddGraphic());
                tab.setClosable(false);

                // Selection-changed fires both when the tab is selected and when it is left; the
                // pending flag keeps this to one request per model.
                tab.setOnSelectionChanged(event -> onChildExtra());
                tabPane.getTabs()
                       .add(tab);
            }
            // The selection request is used up by this rebuild.
            setSelectedChild(null);
        }

    }

    private void removeChild(final FXPregnancyChildInfo childInfo) {

        // Renumbering counts positions in list order, not sorted order, and only transient
        // children take the new number. For example, removing B from [A(1, saved), B(2,
        // transient), C(3, transient)] gives C number 2.
        followUpEntriesPerChild.remove(childInfo);

        int sequenceNumber = 0;
        for (FXPregnancyChildInfo info : followUpEntriesPerChild) {
            sequenceNumber++;
            if (info.isTransient()) {
                info.setChildSequenceNumber(sequenceNumber);
            }
        }

        // Every tab is rebuilt, so the removed child's tab and its entry panes disappear.
        clearChildFollowUpPane();
        rebuildChildFollowUpPane();

    }

    /**
     * Builds one tab's content: a two-column tile grid of entry panes inside a scroll pane, with
     * an add-week button below outside edit mode.
     */
    private BorderPane buildFollowUpEntriesPane(final FXPregnancyChildInfo child, final Tab tab) {
        final TilePane tile = new TilePane();
        tile.setVgap(FXConstants.PIXELS_15);
        tile.setHgap(FXConstants.PIXELS_15);
        tile.setPrefColumns(2);
        tile.setPadding(new Insets(FXConstants.PIXELS_10));

        child.getFollowUpEntries()
             .forEach(followUpEntry -> {
                 // Entry panes get !editMode, so they are built with true outside edit mode and
                 // false inside it.
                 final FXFollowUpChildPane entryPane = new FXFollowUpChildPane(context, !editMode);
                 entryPane.setRecordLanguage(getRecordLanguage());

                 // Registering the pane here makes it part of validate, setAutoValidating and
                 // language updates until the next clear.
                 fxFollowUpChildPanes.add(entryPane);
                 entryPane.setModel(followUpEntry);
                 entryPane.getRemoveTile()
                          .setOnAction(event -> removeFollowUpEntry(child, followUpEntry));
                 entryPane.setPregnancy(pregnancy);
                 entryPane.getStyleClass()
                          .add("pregnancy-followup-tile");
                 tile.getChildren()
                     .add(entryPane);
                 // The tab is marked with the invalid style while any change leaves this entry
                 // invalid, and unmarked when it becomes valid again.
                 entryPane.validProperty()
                          .addListener((observable, oldValue, newValue) -> {
                              if (newValue) {
                                  tab.getStyleClass()
                                     .remove("pregnancy-current-progress-child-invalidtab");
                              } else {
                                  tab.getStyleClass().add("pregnancy-current-progress-child-invalidtab");

                              }
                          });
             });

        final ScrollPane scrollPane = new ScrollPane();
        scrollPane.setPadding(new Insets(0));
        scrollPane.setContent(tile);
        scrollPane.getStyleClass()
                  .add("scroll-pane-transparentbg");
        // Horizontal scrolling is off; the vertical viewport is sized to PIXELS_350.
        scrollPane.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
        scrollPane.setFitToHeight(true);
        scrollPane.setPrefViewportHeight(FXConstants.PIXELS_350);

        final BorderPane borderPane = new BorderPane();
        borderPane.setCenter(scrollPane);

        if (!getEditMode()) {
            HBox hbox = new HBox();
            hbox.setAlignment(Pos.CENTER_LEFT);
            hbox.setPadding(new Insets(FXConstants.PIXELS_10));
            hbox.getChildren()
                .add(createExtraWeekButton(child));
            borderPane.setBottom(hbox);
        }

        return borderPane;
    }

    /**
     * Removes the entry from the shared list, asks for this child's tab to be selected, and
     * rebuilds everything by feeding the same list back through setFollowUpEntriesPerChildModel.
     */
    private void removeFollowUpEntry(final FXPregnancyChildInfo child, final FXPregnancyFollowUpEntry followUpEntry) {
        child.getFollowUpEntries()
             .remove(followUpEntry);
        setSelectedChild(child);

        setFollowUpEntriesPerChildModel(getFollowUpChildModel());
    }

    private void onWeekExtra(final FXPregnancyChildInfo child) {
        // The popup is disabled even when a request is already pending; only a new child model
        // enables it again.
        setDisable(true);
        if (!pendingExtraWeek) {
            pendingExtraWeek = true;
            listeners.forEach(l -> l.onWeekExtra(child));
        }
    }

    private void onChildExtra() {
        setDisable(true);
        if (!pendingExtraChild) {
            pendingExtraChild = true;
            listeners.forEach(PregnancyFollowUpPopupViewListener::onChildExtra);
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    private List<FXPregnancyChildInfo> getFollowUpChildModel() {
        return followUpEntriesPerChild;
    }

    private boolean getEditMode() {
        return editMode;
    }

    /**
     * Only stores the flag; it takes effect at the next rebuild.
     */
    @Override
    public void setEditMode(final boolean editMode) {
        this.editMode = editMode;
    }

    private FXPregnancyChildInfo getSelectedChild() {
        return selectedChild;
    }

    /**
     * Read and reset by the next rebuildChildFollowUpPane.
     */
    @Override
    public void setSelectedChild(final FXPregnancyChildInfo defaultChild) {
        this.selectedChild = defaultChild;
    }

}

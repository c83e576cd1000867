/*
 * Lays out the current-pregnancy screen. A dashboard pane wrapping FXPregnancyPane sits at the
 * top, a scrollable column of follow-up progress panes in the middle, and cancel, save and end
 * buttons at the bottom. User actions (father search and selection, save, cancel, end, opening the
 * father's record, monitoring clicks) are forwarded to every registered
 * PregnancyCurrentViewListener. Presenter calls come back in through the setters and are mostly
 * delegated to the pregnancy pane. Child nodes are built lazily by getters and cached in fields,
 * and init builds the layout once, on the first attach. The record language property drives all
 * localized texts, and the save button's enabled state is bound to the current model's dirty flag.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.utils.FXPregnancyUtility;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.PregnancyCurrentView;
import be.seldetor.emr.client.view.PregnancyCurrentViewListener;
import be.seldetor.emr.client.view.PregnancyPaneListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponseEntry;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.FXPregnancyChildInfo;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponse;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem;
import be.seldetor.javafx.controls.Dropup;
import be.seldetor.javafx.layouts.DashboardPane;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import com.fasterxml.jackson.databind.JsonNode;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.util.Callback;

import org.apache.commons.lang3.StringUtils;

/**
 * This is the current pregnancy view of a patient.
 * It extends {@link StackPane}.
 */
@Singleton
public class FXPregnancyCurrentView extends StackPane implements PregnancyCurrentView, PregnancyPaneListener {

    protected final Dialogs dialogs;
    /**
     * Kept in insertion order without duplicates; every user action is forwarded to all of them.
     */
    protected final Collection<PregnancyCurrentViewListener> listeners = new LinkedHashSet<>();
    protected final ViewManager viewManager;
    protected final Context context;
    protected final Stage root;
    /**
     * The view manager hides cancel, save and end unless the user holds both create and update
     * rights on the pregnancy module.
     */
    private final AccessAttributes createAndUpdateAttributes = new AccessAttributesBuilder()
            .moduleDomain(ModuleDomainEnum.MEDICAL_PREGNANCY)
            .crudTypes(CRUDType.CREATE, CRUDType.UPDATE)
            .build();
    /**
     * Shared by every localized label, button and tooltip, so setting the record language relabels
     * the whole view.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    /**
     * Kept so that the progress pane titles can compute week numbers from its last menstruation
     * date.
     */
    private FXPregnancy pregnancyModel;
    private DashboardPane overviewPane;
    private VBox progressBox;
    private FXPregnancyPane pregnancyPane;
    /**
     * An action in the father search field starts a quick search with the field's current text.
     */
    private final EventHandler<ActionEvent> onAction = new EventHandler<ActionEvent>() {

        @Override
        public void handle(final ActionEvent event) {
            doQuickSearch(getPregnancyPane().getSearchFatherField().getText());
        }
    };

    /**
     * Only a selection that is in the field's current result data is forwarded, so items not in
     * those results are ignored. The callback returns null because Void has no value.
     */
    private final Callback<FXSearchPatientResponseItem, Void> onSelectedAction = selectedPatient -> {
        if (getPregnancyPane().getSearchFatherField().getData().contains(selectedPatient)) {
            listeners.forEach(l -> l.onPatientSelected(selectedPatient));
        }
        return null;
    };
    /**
     * Clearing the field, or leaving only whitespace, reports a null patient; any other text
     * starts a quick search on every edit.
     */
    private final ChangeListener<String> onTextChange = (observable, oldValue, newValue) -> {
        if (StringUtils.isBlank(newValue)) {
            listeners.forEach(l -> l.onPatientSelected(null));
        } else {
            doQuickSearch(getPregnancyPane().getSearchFatherField().getText());
        }
    };
    private Button cancelButton;
    private Button saveButton;
    private Button endButton;

    @Inject
    public FXPregnancyCurrentView(final ViewManager viewManager, final Dialogs dialogs, final Context context,
            @Root final Stage root) {
        super();
        this.root = root;
        this.dialogs = dialogs;
        this.context = context;
        this.viewManager = viewManager;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void attach() {
        // init runs before the view manager attaches the view, so the layout exists when it is
        // shown; later attach calls do not rebuild it because init checks for existing children.
        init();
        viewManager.attach(this, ViewLocation.PREGNANCY_CURRENT);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void detach() {
        viewManager.detach(this, ViewLocation.PREGNANCY_CURRENT);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void done() {
        setDisable(false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void disable() {
        setDisable(true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setPregnancyModel(final FXPregnancy pregnancy) {
        // Listeners are switched off during the model swap, so filling the search field from the
        // new model fires no searches or selections.
        enableListeners(false);
        FXPregnancy oldPregnacy = pregnancyModel;
        if (oldPregnacy != null) {
            // Releases the save button's binding to the old model's dirty flag before a new model
            // takes over.
            getSaveButton().disableProperty().unbind();
        }
        pregnancyModel = pregnancy;
        getPregnancyPane().setModel(pregnancy);
        // With a null model, the save button stays unbound and the search listeners stay off until
        // a non-null model is set.
        if (pregnancy != null) {
            // Save is enabled only while the model has unsaved changes.
            getSaveButton().disableProperty().bind(pregnancy.dirtyProperty().not());
            enableListeners(true);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setChildFollowUpEntriesModel(final Map<Date, List<FXPregnancyChildInfo>> followUpEntriesMap) {
        // The local variable shadows the field but refers to the same cached box that init placed
        // in the scroll pane.
        VBox progressBox = getProgressBox();
        // Rebuilt from scratch on every call; a null map leaves the progress area empty, with no
        // title.
        progressBox.getChildren().clear();
        if (followUpEntriesMap != null) {
            progressBox.getChildren().add(buildProgressTitle());

            // Builds one dashboard pane per date and per follow-up index, where the count for a
            // date is the largest follow-up entry count among that date's children. Example: two
            // children with 3 and 1 entries on one date give 3 panes, each given the whole list
            // with index 0, 1 or 2. An empty list gives no pane. Panes follow the map's iteration
            // order.
            followUpEntriesMap.forEach((date, list) -> {
                int maxFollowUpEntrySize = list.stream()
                        .map(childInfo -> childInfo.getFollowUpEntries().size())
                        .max(Integer::compare).orElse(0);

                for (int index = 0; index < maxFollowUpEntrySize; index++) {
                    FXProgressChildPane childPane = buildProgressChildPane();
                    childPane.setModel(list, index);
                    progressBox.getChildren().add(buildProgressDashBoardPane(childPane, date));
                }
            });
        }
    }

    @Override
    public void setPatientSearchResult(final FXSearchPatientResponse searchResult, final boolean isQuickSearch) {
        pregnancyPane.setPatientSearchResult(searchResult, isQuickSearch);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addListener(final PregnancyCurrentViewListener listener) {
        listeners.add(listener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeListener(final PregnancyCurrentViewListener listener) {
        listeners.remove(listener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void enableListeners(final boolean enable) {
        // Enabling and disabling use the same handler instances, so a disable after an enable
        // detaches exactly what was attached.
        Dropup<FXSearchPatientResponseItem> searchFatherField = getPregnancyPane().getSearchFatherField();
        if (enable) {
            searchFatherField.setOnAction(onAction);
            searchFatherField.setOnSelectedAction(onSelectedAction);
            searchFatherField.textProperty().addListener(onTextChange);
        } else {
            searchFatherField.setOnAction(null);
            searchFatherField.setOnSelectedAction(null);
            searchFatherField.textProperty().removeListener(onTextChange);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // This view hosts no sub-views at view locations.
        throw new UnsupportedOperationException();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(Language recordLanguage) {
        this.recordLanguageProperty.set(recordLanguage);
        // Stored here for this view's own texts and passed on so the pregnancy pane relabels too.
        getPregnancyPane().setRecordLanguage(recordLanguage);
    }

    @Override
    public void onMonitoringEntryClicked(FXMedicationMonitoringResponseEntry responseEntry) {
        listeners.forEach(l -> l.onMonitoringEntryClicked(responseEntry));
    }

    @Override
    public void setMedicationMonitoringLoadingMask(Boolean show) {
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

    protected Button getCancelButton() {
        if (this.cancelButton == null) {
            // Label and tooltip use the same key and language property, so both follow language
            // changes.
            Button cancelButton = I18NControlDecorator.I18N(new Button(), "treatments.new.cancel", recordLanguageProperty());
            cancelButton.setPrefHeight(FXConstants.PIXELS_30);
            cancelButton.setMaxHeight(FXConstants.PIXELS_30);
            // Cancel only notifies the listeners; it does not look at the model's dirty state.
            cancelButton.setOnAction(event -> listeners.forEach(l -> l.onCancel()));
            cancelButton.getStyleClass().addAll("emr-button");
            cancelButton.setGraphic(FXTools.buildCancelGraphic());
            cancelButton
                    .setTooltip(I18NControlDecorator.I18N(new Tooltip(), "treatments.new.cancel", recordLanguageProperty()));
            this.cancelButton = cancelButton;
        }
        return this.cancelButton;
    }

    protected Button getSaveButton() {
        if (this.saveButton == null) {
            Button saveButton = I18NControlDecorator.I18N(new Button(), "treatments.new.save", recordLanguageProperty());
            saveButton.setPrefHeight(FXConstants.PIXELS_30);
            saveButton.setMaxHeight(FXConstants.PIXELS_30);
            // Save goes through validation in saveAction instead of notifying the listeners
            // directly.
            saveButton.setOnAction(event -> saveAction());
            saveButton.getStyleClass().addAll("emr-button");
            saveButton.setGraphic(FXTools.buildSaveGraphic());
            saveButton
                    .setTooltip(I18NControlDecorator.I18N(new Tooltip(), "treatments.new.save", recordLanguageProperty()));
            this.saveButton = saveButton;
        }
        return this.saveButton;
    }

    protected Button getEndButton() {
        if (this.endButton == null) {
            Button endButton = I18NControlDecorator.I18N(new Button(), "pregnancy.current.end", recordLanguageProperty());
            endButton.setPrefHeight(FXConstants.PIXELS_30);
            // End notifies the listeners at once; this view asks for no confirmation.
            endButton.setOnAction(event -> listeners.forEach(l -> l.onEnd()));
            endButton.getStyleClass().addAll("emr-button", "pref-width-16");
            endButton.setGraphic(FXTools.buildStopGraphic());
            endButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "pregnancy.current.end", recordLanguageProperty()));
            this.endButton = endButton;
        }
        return this.endButton;
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    private void init() {
        // Builds only while the stack pane has no children, so repeated attach calls do not add a
        // second layout.
        if (getChildren() != null && getChildren().isEmpty()) {
            HBox buttonBox = new HBox(FXConstants.PIXELS_10, getCancelButton(), getSaveButton(), getEndButton());
            buttonBox.setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, 0));
            buttonBox.setAlignment(Pos.BOTTOM_RIGHT);
            BorderPane borderPane = new BorderPane();
            borderPane.setPadding(new Insets(FXConstants.PIXELS_10));
            borderPane.setTop(getPregnancyDashBoardPane());
            // getPregnancyDashBoardPane returns the cached pane, so the margin applies to the same
            // node that was set as top.
            BorderPane.setMargin(getPregnancyDashBoardPane(), new Insets(0, 0, 0, 0));
            ScrollPane progressScrollPane = new ScrollPane(getProgressBox());
            progressScrollPane.getStyleClass().addAll("scroll-pane-transparentbg", "progress-box");
            // Fitting to width makes the progress panes follow the viewport width, so only
            // vertical scrolling occurs.
            progressScrollPane.setFitToWidth(true);
            borderPane.setCenter(progressScrollPane);
            borderPane.setBottom(buttonBox);
            // Listeners are enabled here for the first attach, before any model has been set.
            enableListeners(true);
            getChildren().add(borderPane);

            // HIDE removes each button from view, rather than disabling it, when the user lacks
            // the rights.
            viewManager.applyAccessAttributes(getCancelButton(), createAndUpdateAttributes, ViewAccessAction.HIDE);
            viewManager.applyAccessAttributes(getSaveButton(), createAndUpdateAttributes, ViewAccessAction.HIDE);
            viewManager.applyAccessAttributes(getEndButton(), createAndUpdateAttributes, ViewAccessAction.HIDE);
        }
    }

    private void doQuickSearch(final String key) {
        // Null or empty keys are ignored; whitespace-only text still reaches the listeners through
        // this path.
        if (key != null && !key.isEmpty()) {
            listeners.forEach(l -> l.onPatientQuickSearch(key));
        }
    }

    private Label buildContactDateAndWeekLabel(final Date contactInfoDate) {
        // Formatted once when the label is built; only the week part reacts to language changes.
        String actionDateString = DateTimeUtils.toEuropeanDate(contactInfoDate, null);

        // Evaluated again on each language change. It produces " <date> ( <week word> <week
        // number> ) " when the model has a last menstruation date, else " <date> ".
        Function<Language, String> textFunction = (language) -> {
            // fresh builder per evaluation so a language change does not append the text again
            StringBuilder dateAndWeek = new StringBuilder(" ");
            dateAndWeek.append(actionDateString);
            dateAndWeek.append(" ");
            // pregnancyModel is read at evaluation time, so a model set later only shows up when
            // the function runs again.
            if (pregnancyModel != null && pregnancyModel.getLastMenstruationDate() != null) {
                dateAndWeek.append("(");
                dateAndWeek.append(" ");
                // A null language falls back to the message lookup without an explicit language.
                if (language == null) {
                    dateAndWeek.append(I18NUtility.getMessage("pregnancy.current.week"));
                } else {
                    dateAndWeek.append(I18NUtility.getMessageForLanguage("pregnancy.current.week", language));
                }
                dateAndWeek.append(" ");
                dateAndWeek.append(
                        FXPregnancyUtility.calculatePregnancyWeek(pregnancyModel.getLastMenstruationDate(), contactInfoDate));
                dateAndWeek.append(" ");
                dateAndWeek.append(")");
            }

            return dateAndWeek.toString();
        };

        return I18NControlDecorator.I18N(new Label(), textFunction, this.recordLanguageProperty());
    }

    private DashboardPane getPregnancyDashBoardPane() {
        if (overviewPane == null) {
            DashboardPane pane = new DashboardPane();
            pane.setTitleContent(buildOverviewTitle());
            pane.setContent(getPregnancyPane());
            pane.getStyleClass().add("pregnancy-progress-dashboardpane");
            overviewPane = pane;
        }
        return overviewPane;
    }

    private FXPregnancyPane getPregnancyPane() {
        if (pregnancyPane == null) {
            // Created once; the father navigation button opens the father of whichever model the
            // pane holds at that moment.
            FXPregnancyPane followUpPane = new FXPregnancyPane(root, viewManager, context);
            followUpPane.getFatherNavigation().setOnAction(
                    event -> {
                        // The model is read at click time, so the father always belongs to the
                        // pregnancy currently shown.
                        listeners.forEach(l -> l.onOpenFatherPatientRecord(followUpPane.getModel().getFather()));
                    });
            pregnancyPane = followUpPane;
            // Registers this view with the pane, so monitoring clicks in the pane are relayed
            // through onMonitoringEntryClicked.
            pregnancyPane.addListener(this);
        }
        return pregnancyPane;
    }

    private DashboardPane buildProgressDashBoardPane(final FXProgressChildPane childPane, final Date contactInfoDate) {
        DashboardPane pane = new DashboardPane();
        pane.setTitleContent(buildContactDateAndWeekLabel(contactInfoDate));
        final Node content = buildProgressContent(childPane);
        pane.setContent(content);
        pane.getStyleClass().add("progress-dashboard-pane");
        return pane;
    }

    private Node buildProgressContent(final Node progressChildPane) {
        VBox vBox = new VBox(progressChildPane);
        vBox.setAlignment(Pos.CENTER);
        // Lets the child pane take all the vertical space of its wrapper.
        VBox.setVgrow(progressChildPane, Priority.ALWAYS);
        return vBox;
    }

    private HBox buildOverviewTitle() {
        HBox hbox = new HBox();
        hbox.setAlignment(Pos.CENTER_LEFT);
        hbox.getChildren().addAll(
                I18NControlDecorator.I18N(new Label(), "pregnancy.current.overview", recordLanguageProperty()));
        return hbox;
    }

    private HBox buildProgressTitle() {

        // One row at full height and three columns of 33 percent each; the title is placed in the
        // first column only.
        RowConstraints rowConstraints = new RowConstraints();
        rowConstraints.setPercentHeight(100);
        ColumnConstraints columnConstraints1 = new ColumnConstraints();
        columnConstraints1.setPercentWidth(33);
        columnConstraints1.setHalignment(HPos.RIGHT);
        ColumnConstraints columnConstraints2 = new ColumnConstraints();
        columnConstraints2.setPercentWidth(33);
        columnConstraints2.setHalignment(HPos.CENTER);
        ColumnConstraints columnConstraints3 = new ColumnConstraints();
        columnConstraints3.setPercentWidth(33);
        columnConstraints3.setHalignment(HPos.LEFT);

        GridPane gridPane = new GridPane();
        gridPane.getRowConstraints().add(rowConstraints);
        gridPane.getColumnConstraints().addAll(columnConstraints1, columnConstraints2, columnConstraints3);

        Label title = I18NControlDecorator.I18N(new Label(), "pregnancy.current.progress", recordLanguageProperty());
        title.getStyleClass().add("progress-title");
        gridPane.addRow(0, title);

        HBox titleBox = new HBox();
        titleBox.setAlignment(Pos.CENTER_LEFT);
        titleBox.setPadding(new Insets(0, FXConstants.PIXELS_3, 0, FXConstants.PIXELS_3));
        titleBox.setSpacing(FXConstants.PIXELS_5);
        titleBox.getChildren().add(gridPane);
        HBox.setHgrow(gridPane, Priority.ALWAYS);
        return titleBox;
    }

    private FXProgressChildPane buildProgressChildPane() {
        FXProgressChildPane progressChildPane = new FXProgressChildPane(listeners, viewManager, recordLanguageProperty());
        // Binding managed to visible makes a hidden child pane give up its layout space.
        progressChildPane.managedProperty().bind(progressChildPane.visibleProperty());
        return progressChildPane;
    }

    private void saveAction() {
        // When validation passes, auto-validation is switched off and the listeners save. When it
        // fails, auto-validation is switched on so fields recheck as the user corrects them, and
        // nothing is saved.
        if (getPregnancyPane().validate()) {
            getPregnancyPane().setAutoValidating(false);
            listeners.forEach(l -> l.onSave());
        } else {
            getPregnancyPane().setAutoValidating(true);
        }
    }

    private VBox getProgressBox() {
        if (progressBox == null) {
            // Cached, so setChildFollowUpEntriesModel always fills the same box that init placed
            // inside the scroll pane.
            progressBox = new VBox(FXConstants.PIXELS_10);
        }
        return progressBox;
    }
}

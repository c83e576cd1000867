/*
 * Shows a JavaFX form for editing a medical episode: a details pane, with a row of Cancel and Save
 * buttons below it. Calls from the presenter (model, record language, clinical label results,
 * confidentialities, medication monitoring) are passed down to FXEpisodeDetailsPane. Events that
 * the pane raises through EpisodeDetailsPaneListener are passed up to every registered
 * EditEpisodeViewListener. attach builds the layout on first use, mounts the view at EPISODE_EDIT
 * and binds Enter and Escape to the buttons. Save notifies listeners only after form validation
 * passes, and it is enabled only while the current episode is dirty.
 */
package be.seldetor.emr.client.view.javafx;

import static be.seldetor.javafx.util.FXConstants.PIXELS_10;
import static be.seldetor.javafx.util.FXConstants.PIXELS_30;
import static be.seldetor.javafx.util.FXConstants.PIXELS_5;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.EditEpisodeView;
import be.seldetor.emr.client.view.EditEpisodeViewListener;
import be.seldetor.emr.client.view.EpisodeDetailsPaneListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.ICPC2Code;
import be.seldetor.emr.dto.javafx.FXCodedItem;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponseEntry;
import be.seldetor.emr.lookup.ClinicalLabelSearchResponse;
import be.seldetor.javafx.util.FXTools;

import com.fasterxml.jackson.databind.JsonNode;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

/**
 * Concrete JavaFX implementation of the EditEpisodeView.
 *
 * @see EditEpisodeViewListener
 */
@Singleton
public class FXEditEpisodeView extends VBox implements EditEpisodeView, EpisodeDetailsPaneListener {

    /**
     * Listeners are called in the order they were registered; the set ignores a repeated add, so
     * each listener is called at most once per event.
     */
    protected final Collection<EditEpisodeViewListener> listeners = new LinkedHashSet<>();
    protected final ViewManager viewManager;
    protected final Context context;
    /**
     * The main window; it is handed to the details pane when the pane is created.
     */
    protected final Stage root;

    /**
     * Supplies the language for both button labels and for the selected clinical label;
     * setRecordLanguage also pushes the value into the pane.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

    /**
     * These are created lazily by their getters. detach reads episodeDetailsPane directly, so it
     * relies on attach having already created the pane.
     */
    private FXEpisodeDetailsPane episodeDetailsPane;
    private Button saveButton;
    private Button cancelButton;

    /**
     * All-args Constructor.
     *
     * @param viewManager the view manager to which this view is attached
     * @param context     the client context passed on to the episode details pane
     * @param root        the main stage (window)
     */
    @Inject
    public FXEditEpisodeView(final ViewManager viewManager, final Context context, @Root final Stage root) {
        super();
        this.viewManager = viewManager;
        this.context = context;
        this.root = root;
    }

    /////////////////////////////////////////////////////////////////////////////////
    ////  VIEW INFRASTRUCTURE (ATTACH / DETACH ) - Managed by presenters/viewmgr ////
    /////////////////////////////////////////////////////////////////////////////////
    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // This view hosts no sub-views, so every attach or detach of a child throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        // Builds the content before the view is mounted, so the view manager receives a complete
        // node and both buttons exist before their flags are set.
        init();
        this.viewManager.attach(this, ViewLocation.EPISODE_EDIT);
        // While the view is shown, Enter fires Save and Escape fires Cancel; detach removes both
        // bindings again.
        getSaveButton().setDefaultButton(true);
        getCancelButton().setCancelButton(true);
    }

    @Override
    public void detach() {
        // Removes the Enter and Escape bindings and closes any open calendar popups of the pane
        // before the view leaves EPISODE_EDIT.
        getSaveButton().setDefaultButton(false);
        getCancelButton().setCancelButton(false);
        this.episodeDetailsPane.hideCalendarPopups();
        this.viewManager.detach(this, ViewLocation.EPISODE_EDIT);
    }

    @Override
    public void disable() {
        // Disabling the whole VBox blocks all input and shows the pane's progress indicator; done
        // reverses both steps in the opposite order.
        setDisable(true);
        getEpisodeDetailsPane().getProgressIndicator().setVisible(true);
    }

    @Override
    public void done() {
        getEpisodeDetailsPane().getProgressIndicator().setVisible(false);
        setDisable(false);
    }

    /////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////      VIEW CONTRACT     ////////////////////////
    /////////////////////////////////////////////////////////////////////////////////
    @Override
    public void addListener(final EditEpisodeViewListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void removeListener(final EditEpisodeViewListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Returns null until setRecordLanguage has been called.
     */
    public Language getRecordLanguage() {
        return this.recordLanguageProperty.get();
    }

    /////////////////////////////////////////////////////////////////////////////////
    ///////////////////////     EpisodeDetailsPaneListener     /////////////////////
    /////////////////////////////////////////////////////////////////////////////////

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguageProperty.set(recordLanguage);
        // The value is kept here for the button labels and for setSelectedClinicalLabel, and is
        // also passed to the pane.
        getEpisodeDetailsPane().setRecordLanguage(recordLanguage);
    }

    @Override
    public FXEpisode getModel() {
        return getEpisodeDetailsPane().getModel();
    }

    @Override
    public void setModel(final FXEpisode episode) {
        // Releases the binding to the previous episode's dirty flag. With a null episode the
        // button is left unbound and keeps its last disabled state.
        getSaveButton().disableProperty().unbind();
        getEpisodeDetailsPane().setModel(episode);
        if (episode != null) {
            // Save is enabled only while the episode has unsaved changes; for example, a freshly
            // loaded episode whose dirty flag is false shows Save disabled.
            getSaveButton().disableProperty().bind(episode.dirtyProperty().not());
        }
    }

    @Override
    public void onSelectThesaurus() {
        // Pane events are relayed unchanged to each listener.
        this.listeners.forEach(l -> l.onSelectThesaurus());
    }

    @Override
    public void onClinicalLabelSearch(final String key) {
        this.listeners.forEach(l -> l.onClinicalLabelSearch(key));
    }

    @Override
    public void setClinicalLabelSearchValues(final ClinicalLabelSearchResponse clinicalLabelSearchResponse) {
        getEpisodeDetailsPane().setClinicalLabelSearchResponse(clinicalLabelSearchResponse);
    }

    @Override
    public void setSelectedClinicalLabel(final ClinicalLabel selectedClinicalLabel) {
        // The label is shown in the current record language, which is null if setRecordLanguage
        // has not been called yet.
        getEpisodeDetailsPane().getTitleFieldDropup().setSelectedClinicalLabel(selectedClinicalLabel, getRecordLanguage());
    }

    @Override
    public void setSelectedICPC2Code(final ICPC2Code selectedICPC2Code) {
        getEpisodeDetailsPane().getTitleFieldDropup().setSelectedICPC2Code(selectedICPC2Code);
    }

    @Override
    public void onICPC2AndIBUICodeSelection(String icpc2Code, String ibuiCode) {
        this.listeners.forEach(l -> l.onICPC2AndIBUICodeSelection(icpc2Code, ibuiCode));
    }

    @Override
    public void openAssociatedLibraryDocuments(List<FXLibraryDocumentData> associatedLibraryDocumentsForICPC2Code) {
        // The pane's request arrives under a different name; listeners receive it as
        // onOpenLibraryDocuments.
        this.listeners.forEach(l -> l.onOpenLibraryDocuments(associatedLibraryDocumentsForICPC2Code));
    }

    @Override
    public void save() {
        // Runs the same validation path as a click. JavaFX fire does nothing while the button is
        // disabled, so a clean episode is never saved this way.
        getSaveButton().fire();
    }

    @Override
    public void onMoreResultsClicked(String text) {
        this.listeners.forEach(l -> l.onMoreResults(text));
    }

    @Override
    public void onCEBAMLinkClicked(final FXCodedItem codedItem, final Language language) {
        // Adds MEDICAL_EPISODE as the module domain, which the pane's callback does not carry.
        this.listeners.forEach(l -> l.onCEBAMLinkClicked(codedItem, language, ModuleDomainEnum.MEDICAL_EPISODE));
    }

    @Override
    public void setConfidentialities(List<ConfidentialityType> confidentialities) {
        getEpisodeDetailsPane().setConfidentialities(confidentialities);
    }

    @Override
    public void onMonitoringEntryClicked(final FXMedicationMonitoringResponseEntry responseEntry) {
        this.listeners.forEach(l -> l.onMonitoringEntryClicked(responseEntry));
    }

    @Override
    public void setMedicationMonitoringLoadingMask(Boolean show) {
        getEpisodeDetailsPane().setMedicationMonitoringLoadingMask(show);
    }

    @Override
    public void updateMedicationMonitoringBox(final FXEpisode episode) {
        getEpisodeDetailsPane().updateMedicationMonitoringBox(episode);
    }

    @Override
    public void updateMedicationMonitoringEvaluation(final JsonNode evaluation) {
        getEpisodeDetailsPane().updateMedicationMonitoringEvaluation(evaluation);
    }

    @Override
    public void showOrHideMedicationMonitoringBox(final boolean show) {
        getEpisodeDetailsPane().showOrHideMedicationMonitoringBox(show);
    }

    /////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////   initialization methods    /////////////////////
    /////////////////////////////////////////////////////////////////////////////////

    protected void init() {
        // The check on existing children means buildContents runs only on the first attach; later
        // attaches reuse the same nodes but still move focus into the pane each time.
        if (!isInitialised()) {
            buildContents();
        }
        getEpisodeDetailsPane().focusOnNode();
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return this.recordLanguageProperty;
    }

    //////////////////////
    // UI components
    //////////////////////

    protected FXEpisodeDetailsPane getEpisodeDetailsPane() {
        if (this.episodeDetailsPane == null) {
            final FXEpisodeDetailsPane episodeDetailsPane = new FXEpisodeDetailsPane(this.root, this.context);
            // Registers this view with the pane, so the pane's events come back through the
            // EpisodeDetailsPaneListener methods above.
            episodeDetailsPane.addListener(this);

            // Shift+Tab from the title text area jumps to Save, or to Cancel when Save is
            // disabled. The choice is made each time focus moves.
            FXTools.setFocusTraversalPrevious(episodeDetailsPane.getTitleFieldDropup().getTextArea(),
                    () -> getSaveButton().isDisabled() ? getCancelButton() : getSaveButton());

            this.episodeDetailsPane = episodeDetailsPane;
        }
        return this.episodeDetailsPane;
    }

    protected Button getCancelButton() {
        if (this.cancelButton == null) {
            // The label key is resolved against the record language property, so the text follows
            // language changes.
            final Button cancelButton = I18NControlDecorator.I18N(new Button(),
                    "Medical.episode.newepisode.Cancel",
                    recordLanguageProperty());
            cancelButton.setGraphic(FXTools.buildCancelGraphic());
            cancelButton.setPrefHeight(PIXELS_30);
            cancelButton.setMaxHeight(PIXELS_30);
            // Cancel notifies listeners without any validation.
            cancelButton.setOnAction(event -> this.listeners.forEach(l -> l.onEditCancel()));
            cancelButton.getStyleClass().addAll("emr-button");
            
            // Tab from Cancel skips a disabled Save and wraps to the pane's initial focus node.
            FXTools.setFocusTraversalNext(cancelButton, 
                    () -> getSaveButton().isDisabled() ? getEpisodeDetailsPane().getAutoFocusChangeListener().getInitNode() : getSaveButton());
            this.cancelButton = cancelButton;
        }
        return this.cancelButton;
    }

    protected Button getSaveButton() {
        if (this.saveButton == null) {
            final Button saveButton = I18NControlDecorator.I18N(new Button(),
                    "Medical.episode.newepisode.Save",
                    recordLanguageProperty());
            saveButton.setGraphic(FXTools.buildSaveGraphic());
            saveButton.setPrefHeight(PIXELS_30);
            saveButton.setMaxHeight(PIXELS_30);
            saveButton.setOnAction(event -> {
                // Validate the form
            	final FXEpisodeDetailsPane episodeDetailsPane = getEpisodeDetailsPane();
                // If the form is valid, auto-validation is switched off and listeners are asked to
                // save. Otherwise no listener is told, and auto-validation is switched on so
                // fields are re-checked while the user corrects them.
                if(episodeDetailsPane.getFormValidator().validate()) {
                	episodeDetailsPane.getFormValidator().setAutoValidating(false);
                	this.listeners.forEach(l -> l.onEpisodeSave());
                } else {
                	episodeDetailsPane.getFormValidator().setAutoValidating(true);
                }
            });
            saveButton.getStyleClass().add("emr-button");
            
            // Tab from Save wraps to the pane's initial node, and Shift+Tab returns to Cancel.
            // Together with the Cancel and title-field handlers this forms a closed focus loop.
            FXTools.setFocusTraversalNext(saveButton, 
                    () -> getEpisodeDetailsPane().getAutoFocusChangeListener().getInitNode());
            FXTools.setFocusTraversalPrevious(saveButton,
                    () -> getCancelButton());
            
            this.saveButton = saveButton;
        }
        return this.saveButton;
    }

    //////////////////////
    // UI components *builders
    //////////////////////
    private void buildContents() {
        // Holds the buttons in the bottom-right corner, with Cancel to the left of Save.
        final HBox actionBox = new HBox();
        actionBox.setAlignment(Pos.BOTTOM_RIGHT);
        actionBox.setPadding(new Insets(PIXELS_10, PIXELS_5, PIXELS_5, PIXELS_10));
        actionBox.setSpacing(PIXELS_10);
        actionBox.getChildren().addAll(getCancelButton(), getSaveButton());
        // Gives spare vertical space to the action row, which together with the bottom alignment
        // keeps the buttons at the lower edge.
        VBox.setVgrow(actionBox, Priority.ALWAYS);

        this.getChildren().addAll(getEpisodeDetailsPane(), actionBox);
    }

    //////////////////////
    // UI components *util
    //////////////////////
    private boolean isInitialised() {
        // Children are added only by buildContents, so a non-empty child list means the layout has
        // already been built.
        return !this.getChildren().isEmpty();
    }
}

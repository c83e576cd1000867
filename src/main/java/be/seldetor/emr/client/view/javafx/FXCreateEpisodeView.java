/*
 * Implements the JavaFX screen for creating a medical episode: a singleton VBox that holds an
 * episode details pane above a row with cancel and save buttons, and registers itself with the
 * view manager at the new-episode location. Events from the details pane come in through the
 * pane-listener callbacks and are passed on to every registered CreateEpisodeViewListener. Data
 * from the listener side (model, search results, monitoring data, confidentialities) is passed
 * down into the pane. The pane and buttons are created on first access, so any method may be
 * called before attach. Contents are added to the VBox only on the first attach.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.CreateEpisodeView;
import be.seldetor.emr.client.view.CreateEpisodeViewListener;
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
import be.seldetor.javafx.util.FXConstants;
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
 * Being a singleton, the same instance is reused across attaches, so listeners, the cached pane
 * and the buttons survive between visits to the screen.
 */
@Singleton
public class FXCreateEpisodeView extends VBox implements CreateEpisodeView, EpisodeDetailsPaneListener {

    /**
     * A LinkedHashSet ignores duplicate registrations and notifies listeners in the order they
     * were added.
     */
    protected final Collection<CreateEpisodeViewListener> listeners = new LinkedHashSet<>();
    protected final ViewManager viewManager;
    protected final Context context;
    protected final Stage root;

    /**
     * Holds the language passed to the button labels and to clinical label selection.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

    private FXEpisodeDetailsPane episodeDetailsPane;
    private Button saveButton;
    private Button cancelButton;

    @Inject
    public FXCreateEpisodeView(ViewManager viewManager, Context context, @Root Stage root ) {
        this.viewManager = viewManager;
        this.context = context;
        this.root = root;
    }

    @Override
    public void attachChild( Object subView, ViewLocation location ) {
        // This view has no child slots, so attaching or detaching sub-views always throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild( Object subView ) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        // Builds the contents before handing the view to the manager, so the first display already
        // shows the pane and buttons.
        init();
        viewManager.attach(this, ViewLocation.EPISODE_NEW);

        // While attached, Enter fires save and Escape fires cancel; detach clears both flags
        // again.
        getSaveButton().setDefaultButton(true);
        getCancelButton().setCancelButton(true);
    }

    @Override
    public void detach() {
        getSaveButton().setDefaultButton(false);
        getCancelButton().setCancelButton(false);
        // Closes any open date pickers so they do not stay on screen after the view is removed.
        getEpisodeDetailsPane().hideCalendarPopups();
        viewManager.detach(this, ViewLocation.EPISODE_NEW);
    }

    @Override
    public void disable() {
        // Disables the whole VBox and shows the pane's spinner while work runs; done() undoes
        // both.
        setDisable(true);
        getEpisodeDetailsPane().getProgressIndicator().setVisible(true);
    }

    @Override
    public void done() {
        getEpisodeDetailsPane().getProgressIndicator().setVisible(false);
        setDisable(false);
    }

    @Override
    public void addListener( CreateEpisodeViewListener listener ) {
        listeners.add(listener);
    }

    @Override
    public void removeListener( CreateEpisodeViewListener listener ) {
        listeners.remove(listener);
    }

    @Override
    public FXEpisode getModel() {
        return getEpisodeDetailsPane().getModel();
    }

    @Override
    public void setModel( FXEpisode episode ) {
        // With no pane yet and nothing to show, this returns early so the pane is not built just
        // to receive null.
        if ( episodeDetailsPane == null && episode == null ) {
            return;
        }

        // Unbinding first means that, when the new episode is null, the button stops following the
        // old episode's dirty flag and keeps its last state. Example: a fresh episode with dirty
        // false leaves save disabled until the first edit makes it dirty.
        getSaveButton().disableProperty().unbind();
        getEpisodeDetailsPane().setModel(episode);
        if ( episode != null ) {
            // Can save as soon as form is not pristine anymore
            getSaveButton().disableProperty().bind(episode.dirtyProperty().not());
        }
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage( final Language recordLanguage ) {
        recordLanguageProperty.set(recordLanguage);
        getEpisodeDetailsPane().setRecordLanguage( recordLanguage );
    }

    /**
     * Builds the pane once and registers this view as its listener, which is how pane events reach
     * the on... methods below.
     */
    public FXEpisodeDetailsPane getEpisodeDetailsPane() {
        if ( episodeDetailsPane == null ) {
            final FXEpisodeDetailsPane ep = new FXEpisodeDetailsPane(root, context);
            ep.addListener(this);
            // Shift+Tab from the title text area goes to save, or to cancel when save is disabled
            // and cannot take focus.
            FXTools.setFocusTraversalPrevious( ep.getTitleFieldDropup().getTextArea(), () -> getSaveButton().isDisabled() ? getCancelButton(): getSaveButton() );
            episodeDetailsPane = ep;
        }
        return episodeDetailsPane;
    }

    @Override
    public void onSelectThesaurus() {
        listeners.forEach(l -> l.onSelectThesaurus());
    }

    @Override
    public void onClinicalLabelSearch(String key) {
        listeners.forEach(l -> l.onClinicalLabelSearch(key));
    }

    @Override
    public void setClinicalLabelSearchResponse(ClinicalLabelSearchResponse clinicalLabelSearchResponse) {
        getEpisodeDetailsPane().setClinicalLabelSearchResponse(clinicalLabelSearchResponse);
    }

    @Override
    public void setSelectedClinicalLabel(ClinicalLabel selectedClinicalLabel) {
        // The current record language is passed along with the selected label.
        getEpisodeDetailsPane().getTitleFieldDropup().setSelectedClinicalLabel(selectedClinicalLabel, getRecordLanguage());
    }

    @Override
    public void setSelectedICPC2Code(ICPC2Code selectedICPC2Code) {
        getEpisodeDetailsPane().getTitleFieldDropup().setSelectedICPC2Code(selectedICPC2Code);
    }

    @Override
    public void onICPC2AndIBUICodeSelection(String icpc2Code, String ibuiCode) {
        listeners.forEach(l -> l.onICPC2AndIBUICodeSelection(icpc2Code, ibuiCode));
    }

    @Override
    public void openAssociatedLibraryDocuments(final List<FXLibraryDocumentData> associatedLibraryDocumentsForICPC2Code) {
        // Pane calls for opening documents reach listeners as onOpenLibraryDocuments with the same
        // list.
        listeners.forEach(l -> l.onOpenLibraryDocuments(associatedLibraryDocumentsForICPC2Code));
    }

    /**
     * Firing the button goes through the same handler as a click. A disabled button ignores fire,
     * so this does nothing while the episode is not dirty.
     */
    @Override
    public void save() {
        // Runs the same validation and save path as clicking the button
        getSaveButton().fire();
    }

    @Override
    public void onMoreResultsClicked(String text) {
        listeners.forEach(l -> l.onMoreResults(text));
    }

    @Override
    public void setPrefillText(String prefillText) {
        getEpisodeDetailsPane().setPrefillText(prefillText);
    }

    @Override
    public void setMedicationMonitoringLoadingMask(Boolean show) {
        getEpisodeDetailsPane().setMedicationMonitoringLoadingMask(show);
    }

    @Override
    public void updateMedicationMonitoringBox(final FXEpisode episode) { getEpisodeDetailsPane().updateMedicationMonitoringBox(episode); }

    @Override
    public void updateMedicationMonitoringEvaluation(final JsonNode evaluation) { getEpisodeDetailsPane().updateMedicationMonitoringEvaluation(evaluation); }

    @Override
    public void showOrHideMedicationMonitoringBox(final boolean show) {
        getEpisodeDetailsPane().showOrHideMedicationMonitoringBox(show);
    }

    @Override
    public void onCEBAMLinkClicked(final FXCodedItem codedItem, final Language language) {
        // Adds the MEDICAL_EPISODE domain so listeners know which module raised the link click.
        listeners.forEach(l -> l.onCEBAMLinkClicked(codedItem, language, ModuleDomainEnum.MEDICAL_EPISODE));
    }

    @Override
    public void onMonitoringEntryClicked(final FXMedicationMonitoringResponseEntry responseEntry) {
        listeners.forEach(l -> l.onMonitoringEntryClicked(responseEntry));
    }

    @Override
    public void setConfidentialities( final List<ConfidentialityType> confidentialities ) {
        getEpisodeDetailsPane().setConfidentialities(confidentialities);
    }

    protected void init() {
        // Children are added only once, but focus is moved into the pane on every attach.
        if ( !isInitialised() ) {
            buildContents();
        }
        getEpisodeDetailsPane().focusOnNode();
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    protected Button getCancelButton() {
        if ( cancelButton == null ) {
            // The label is built from the message key and the record language property, so
            // setRecordLanguage also reaches the button text.
            final Button ccb = I18NControlDecorator.I18N(new Button(), "Medical.episode.newepisode.Cancel", recordLanguageProperty());
            ccb.setPrefHeight(FXConstants.PIXELS_30);
            ccb.setMaxHeight(FXConstants.PIXELS_30);
            ccb.setOnAction(actionEvent -> listeners.forEach( l -> l.onCancel()));
            ccb.getStyleClass().addAll("emr-button", "min-height-2p5");
            ccb.setGraphic( FXTools.buildCancelGraphic() );

            // Focus control
            FXTools.setFocusTraversalNext( ccb, () -> getSaveButton().isDisabled() ? getEpisodeDetailsPane().getAutoFocusChangeListener().getInitNode() : getSaveButton() );
            // Tab from cancel goes to save, or to the pane's initial node when save is disabled.
            // With save's rules below, this keeps keyboard focus cycling through form and buttons.
            cancelButton = ccb;
        }
        return cancelButton;
    }

    protected Button getSaveButton() {
        if ( saveButton == null ) {
            final Button sb = I18NControlDecorator.I18N(new Button(), "Medical.episode.newepisode.Save", recordLanguageProperty());
            sb.setPrefHeight(FXConstants.PIXELS_30);
            sb.setMaxHeight(FXConstants.PIXELS_30);
            // On a valid form, auto-validation is turned off and listeners get onEpisodeSave. On
            // an invalid form, auto-validation is turned on so errors update as the user types,
            // and no listener is told.
            sb.setOnAction( actionEvent -> {
                final FXEpisodeDetailsPane episodeDetailsPane = getEpisodeDetailsPane();
                if ( episodeDetailsPane.getFormValidator().validate() ) {
                    episodeDetailsPane.getFormValidator().setAutoValidating(false);
                    listeners.forEach(l -> l.onEpisodeSave());
                } else {
                    // Keep validating while the user corrects the form
                    episodeDetailsPane.getFormValidator().setAutoValidating(true);
                }
                // The auto-focus listener is reset after both outcomes, whether or not the save
                // went out.
                getEpisodeDetailsPane().getAutoFocusChangeListener().reset();
            });
            sb.getStyleClass().addAll("emr-button", "min-height-2p5");
            sb.setGraphic(FXTools.buildSaveGraphic());
            sb.setId("episode_save");
            // Default at creation; attach sets it again and detach clears it.
            sb.setDefaultButton(true);

            // Focus control
            FXTools.setFocusTraversalNext( sb, () -> getEpisodeDetailsPane().getAutoFocusChangeListener().getInitNode() );
            FXTools.setFocusTraversalPrevious( sb, () -> getCancelButton() );

            saveButton = sb;
        }
        return saveButton;
    }

    private void buildContents() {
        // Cancel comes before save in the row, ten pixels apart.
        HBox actionBox = new HBox(FXConstants.PIXELS_10,
                getCancelButton(),
                getSaveButton()
        );

        actionBox.setAlignment(Pos.BOTTOM_RIGHT);
        actionBox.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_5, FXConstants.PIXELS_5, FXConstants.PIXELS_10));
        // Letting the row take all spare height, with bottom-right alignment, pins the buttons to
        // the bottom-right corner.
        VBox.setVgrow(actionBox, Priority.ALWAYS);

        getChildren().addAll(getEpisodeDetailsPane(), actionBox);
    }

    private boolean isInitialised() {
        // An empty child list means buildContents has not run yet, since it is the only place in
        // this class that adds children.
        return !getChildren().isEmpty();
    }
}

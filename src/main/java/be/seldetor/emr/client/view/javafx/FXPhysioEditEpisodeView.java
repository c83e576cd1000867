/*
 * Edits a physio episode: a vertical pane with an episode details pane above a Cancel/Save row.
 * The view registers itself as the details pane's listener and forwards the pane's events to its
 * own listeners, adding context where needed. Its setters pass data from those listeners back down
 * into the pane. attach builds the children once, focuses the form and makes Save the default
 * button and Cancel the cancel button. Save stays disabled unless the current episode is dirty,
 * and a click only reaches listeners after the pane's form validator passes.
 */
package be.seldetor.emr.client.view.javafx;

import static be.seldetor.javafx.util.FXConstants.PIXELS_10;
import static be.seldetor.javafx.util.FXConstants.PIXELS_30;
import static be.seldetor.javafx.util.FXConstants.PIXELS_5;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.PhysioEditEpisodeView;
import be.seldetor.emr.client.view.PhysioEditEpisodeViewListener;
import be.seldetor.emr.client.view.PhysioEpisodeDetailsPaneListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.ICPC2Code;
import be.seldetor.emr.common.lookup.Localisation;
import be.seldetor.emr.dto.javafx.FXCodedItem;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.lookup.ClinicalLabelSearchResponse;
import be.seldetor.javafx.util.FXTools;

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

@Singleton
public class FXPhysioEditEpisodeView extends VBox implements PhysioEditEpisodeView, PhysioEpisodeDetailsPaneListener {
    /**
     * Kept in insertion order; a repeated add is ignored, so each listener gets one call per
     * event.
     */
    protected final Collection<PhysioEditEpisodeViewListener> listeners = new LinkedHashSet<>();
    protected final ViewManager viewManager;
    protected final Context context;
    protected final Stage root;
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    private FXPhysioEpisodeDetailsPane episodeDetailsPane;

    private Button saveButton;
    private Button cancelButton;

    @Inject
    public FXPhysioEditEpisodeView(ViewManager viewManager, Context context, @Root Stage root) {
        this.viewManager = viewManager;
        this.context = context;
        this.root = root;
    }

    /**
     * Nothing can be nested inside this view, so both child methods always throw.
     */
    @Override
    public void attachChild(Object subView, ViewLocation location) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(Object subView) {
        throw new UnsupportedOperationException();
    }

    /**
     * The default and cancel flags are set on every attach, after the content exists, so Enter
     * triggers Save and Escape triggers Cancel while the view is shown.
     */
    @Override
    public void attach() {
        init();

        viewManager.attach(this, ViewLocation.EPISODE_EDIT);
        getSaveButton().setDefaultButton(true);
        getCancelButton().setCancelButton(true);
    }

    /**
     * Clears the flags before the view manager removes the view, so Enter and Escape no longer
     * reach these buttons.
     */
    @Override
    public void detach() {
        getSaveButton().setDefaultButton(false);
        getCancelButton().setCancelButton(false);
        viewManager.detach(this, ViewLocation.EPISODE_EDIT);
    }

    /**
     * The progress indicator belongs to the details pane; disable and done show and hide it
     * together with the disabled state of the whole view.
     */
    @Override
    public void disable() {
        setDisable(true);
        getEpisodeDetailsPane().getProgressIndicator().setVisible(true);
    }

    @Override
    public void done() {
        getEpisodeDetailsPane().getProgressIndicator().setVisible(false);
        setDisable(false);
    }

    @Override
    public void addListener(PhysioEditEpisodeViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(PhysioEditEpisodeViewListener listener) {
        listeners.remove(listener);
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    /**
     * Has two targets: the local property feeds the button labels, and the pane receives the same
     * language for its own fields.
     */
    @Override
    public void setRecordLanguage(Language recordLanguage) {
        recordLanguageProperty.set(recordLanguage);
        getEpisodeDetailsPane().setRecordLanguage(recordLanguage);
    }

    @Override
    public FXEpisode getModel() {
        return getEpisodeDetailsPane().getModel();
    }

    /**
     * The old binding is dropped first, so Save no longer follows the previous episode. With a
     * non-null episode, Save is enabled exactly while that episode is dirty; an unmodified episode
     * leaves Save disabled until its first change. With null, the button keeps whatever disabled
     * state it last had.
     */
    @Override
    public void setModel(FXEpisode episode) {
        getSaveButton().disableProperty().unbind();
        getEpisodeDetailsPane().setModel(episode);

        if (episode != null) {
            getSaveButton().disableProperty().bind(episode.dirtyProperty().not());
        }
    }

    /**
     * Adds the current model's patient, so a model must be set before the pane raises this event.
     */
    @Override
    public void onSelectThesaurus() {
        listeners.forEach(l -> l.onSelectThesaurus(getModel().getPatient()));
    }

    @Override
    public void onClinicalLabelSearch(String key) {
        listeners.forEach(l -> l.onClinicalLabelSearch(key));
    }

    @Override
    public void setClinicalLabelSearchValues(ClinicalLabelSearchResponse clinicalLabelSearchResponse) {
        getEpisodeDetailsPane().setClinicalLabelSearchResponse(clinicalLabelSearchResponse);
    }

    /**
     * The label is applied with the record language most recently set on this view.
     */
    @Override
    public void setSelectedClinicalLabel(ClinicalLabel selectedClinicalLabel) {
        getEpisodeDetailsPane().getTitleFieldDropup().setSelectedClinicalLabel(selectedClinicalLabel, getRecordLanguage());
    }

    @Override
    public void setSelectedICPC2Code(ICPC2Code selectedICPC2Code) {
        getEpisodeDetailsPane().getTitleFieldDropup().setSelectedICPC2Code(selectedICPC2Code);
    }

    @Override
    public void onICPC2CodeSelection(String icpc2Code) {
        listeners.forEach(l -> l.onICPC2CodeSelection(icpc2Code));
    }

    @Override
    public void openAssociatedLibraryDocuments(List<FXLibraryDocumentData> associatedLibraryDocumentsForICPC2Code) {
        listeners.forEach(l -> l.onOpenLibraryDocuments(associatedLibraryDocumentsForICPC2Code));
    }

    /**
     * Goes through fire, so the same validation as a click applies. A disabled button ignores
     * fire, so nothing happens while the episode is not dirty.
     */
    @Override
    public void save() {
        getSaveButton().fire();
    }

    @Override
    public void setLocalisations(List<Localisation> localisations) {
        getEpisodeDetailsPane().setLocalisations(localisations);
    }

    @Override
    public void onMoreResultsClicked(String text) {
        listeners.forEach(l -> l.onMoreResults(text));
    }

    /**
     * Tags the link with the medical episode module domain before passing it on.
     */
    @Override
    public void onCEBAMLinkClicked(FXCodedItem codedItem, Language language) {
        listeners.forEach(l -> l.onCEBAMLinkClicked(codedItem, language, ModuleDomainEnum.MEDICAL_EPISODE));
    }

    @Override
    public void onLocalisationChanged(Localisation localisation) {
        listeners.forEach(l -> l.onLocalisationChanged(localisation));
    }

    @Override
    public void setConfidentialities(List<ConfidentialityType> confidentialities) {
        getEpisodeDetailsPane().setConfidentialities(confidentialities);
    }

    /**
     * The contents are built only once, but focus returns to the form on every attach.
     */
    protected void init() {
        if (!isInitialised()) buildContents();
        getEpisodeDetailsPane().focusOnNode();
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    /**
     * Created on first use. Registering this view as the pane's listener is how the pane's events
     * reach onSelectThesaurus and the other forwarders. Backward traversal from the title text
     * area goes to Save when it is enabled and to Cancel otherwise, decided at the moment of
     * traversal.
     */
    protected FXPhysioEpisodeDetailsPane getEpisodeDetailsPane() {
        if (this.episodeDetailsPane == null) {
            FXPhysioEpisodeDetailsPane episodeDetailsPane = new FXPhysioEpisodeDetailsPane(root, context);
            episodeDetailsPane.addListener(this);
            FXTools.setFocusTraversalPrevious(episodeDetailsPane.getTitleFieldDropup().getTextArea(), ()-> getSaveButton().isDisabled() ? getCancelButton() : getSaveButton());
            this.episodeDetailsPane = episodeDetailsPane;
        }
        return this.episodeDetailsPane;
    }

    protected Button getCancelButton() {
        if (this.cancelButton == null) {
            Button cancelButton = I18NControlDecorator.I18N(new Button(), "Medical.episode.newepisode.Cancel", recordLanguageProperty());
            cancelButton.setGraphic(FXTools.buildCancelGraphic());
            cancelButton.setPrefHeight(PIXELS_30);
            cancelButton.setMaxHeight(PIXELS_30);
            cancelButton.setOnAction(event -> listeners.forEach(PhysioEditEpisodeViewListener::onEditCancel));
            cancelButton.getStyleClass().addAll("emr-button");
            // Forward traversal from Cancel goes to Save, or back to the form's initial node when
            // Save is disabled.
            FXTools.setFocusTraversalNext(cancelButton, () -> getSaveButton().isDisabled() ?  getEpisodeDetailsPane().getAutoFocusChangeListener().getInitNode() : getSaveButton());
            this.cancelButton = cancelButton;
        }

        return this.cancelButton;
    }

    protected Button getSaveButton() {
        if (this.saveButton == null) {
            Button saveButton = I18NControlDecorator.I18N(new Button(), "Medical.episode.newepisode.Save", recordLanguageProperty());
            saveButton.setGraphic(FXTools.buildSaveGraphic());
            saveButton.setPrefHeight(PIXELS_30);
            saveButton.setMaxHeight(PIXELS_30);
            // A valid form turns auto-validation off and notifies listeners. An invalid one
            // switches auto-validation on and notifies nobody, so no save reaches listeners until
            // the form passes.
            saveButton.setOnAction(ae -> {
                FXPhysioEpisodeDetailsPane episodeDetailsPane = getEpisodeDetailsPane();
                if (episodeDetailsPane.getFormValidator().validate()) {
                    episodeDetailsPane.getFormValidator().setAutoValidating(false);
                    listeners.forEach(PhysioEditEpisodeViewListener::onEpisodeSave);
                } else {
                    episodeDetailsPane.getFormValidator().setAutoValidating(true);
                }
            });
            saveButton.getStyleClass().add("emr-button");
            // Forward from Save wraps to the form's initial node and backward returns to Cancel,
            // closing the focus cycle of form, Cancel and Save.
            FXTools.setFocusTraversalNext(saveButton, () -> getEpisodeDetailsPane().getAutoFocusChangeListener().getInitNode());
            FXTools.setFocusTraversalPrevious(saveButton, ()-> getCancelButton());
            this.saveButton = saveButton;
        }

        return this.saveButton;
    }

    /**
     * Cancel comes before Save in the right-aligned row. The row absorbs any extra height, which
     * pushes both buttons to the bottom.
     */
    private void buildContents() {
        HBox actionBox = new HBox();
        actionBox.setAlignment(Pos.BOTTOM_RIGHT);
        actionBox.setPadding(new Insets(PIXELS_10,PIXELS_5,PIXELS_5,PIXELS_10));
        actionBox.setSpacing(PIXELS_10);
        actionBox.getChildren().addAll(getCancelButton(), getSaveButton());
        VBox.setVgrow(actionBox, Priority.ALWAYS);
        getChildren().addAll(getEpisodeDetailsPane(), actionBox);
    }

    /**
     * Having any children serves as the built flag, because buildContents is the only code here
     * that adds them.
     */
    private boolean isInitialised() {
        return !getChildren().isEmpty();
    }
}

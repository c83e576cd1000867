/*
 * Shows a fixed-width column with a button that creates a health approach and, below it, a summary
 * pane listing physio approaches. Data from the presenter (model, language, confidentialities,
 * localisations, agreements, contact counts, edit and treatment modes) is passed down to the pane.
 * The view registers itself as the pane's listener and passes each pane event on to its own
 * listeners. setModel restyles the create button and its container depending on whether any
 * summaries exist, and the column stays hidden until setDataLoaded(true). Every part is built
 * lazily once and cached, and attach() inserts the column the first time.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.view.PhysioApproachSummaryViewListener;
import be.seldetor.emr.client.view.PhysioContactSummaryView;
import be.seldetor.emr.client.view.PhysioContactSummaryViewListener;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.lookup.Localisation;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXPhysioApproachSummary;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.eagreement.FXEAgreement;
import be.seldetor.javafx.util.FXConstants;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

import org.apache.commons.collections.CollectionUtils;

@Singleton
public class FXPhysioContactSummaryView extends StackPane implements PhysioContactSummaryView, PhysioApproachSummaryViewListener {
    /**
     * CSS style class names; setModel swaps each pair (arrow graphic, container background, button
     * look) based on whether the model is empty.
     */
    private static final String WHITE_ARROW = "contact-arrow-closed";
    private static final String ORANGE_ARROW = "subcontact-arrow-closed";
    private static final String GREY_BG = "grey-background";
    private static final String ORANGE_BG = "orange-background";
    private static final String WHITE_BUTTON = "new-contact-button";
    private static final String GREY_BUTTON = "new-contact-button-grey";
    /**
     * Bound to the create button's localized text and also passed to the summary pane by
     * setRecordLanguage.
     */
    private final ObjectProperty<Language> recordLanguage = new SimpleObjectProperty<>(this, "recordLanguage");
    /**
     * Listeners are notified in insertion order; a duplicate registration is ignored.
     */
    private final Set<PhysioContactSummaryViewListener> listeners = new LinkedHashSet<>();
    private final ViewManager viewManager;
    private final AccessManager accessManager;
    /**
     * Created on first use by getPhysioApproachSummaryPane(), which also registers this view as
     * its listener.
     */
    private FXPhysioApproachSummaryPane physioApproachSummaryPane;
    private Button createHealthApproachButton;
    private StackPane createButtonContainer;
    private VBox content;
    private List<FXPhysioApproachSummary> physioApproachSummaries;
    /**
     * Starts false, so the content column is hidden until setDataLoaded(true) is called.
     */
    private boolean dataLoaded = false;

    @Inject
    public FXPhysioContactSummaryView(final ViewManager viewManager, final AccessManager accessManager) {
        this.viewManager = viewManager;
        this.accessManager = accessManager;
        // Keeps the fixed-width content column centered horizontally and pinned to the top.
        setAlignment(Pos.TOP_CENTER);
    }

    @Override
    public void attach() {
        // init() adds the column only when there are no children yet, so repeated attaches never
        // add it twice.
        init();
        viewManager.attach(this, ViewLocation.PHYSIO_CONTACT_SUMMARY);
    }

    @Override
    public void detach() {
        viewManager.detach(this, ViewLocation.PHYSIO_CONTACT_SUMMARY);
    }

    @Override
    public void done() {
        // Re-enables the whole subtree that disable() switched off.
        setDisable(false);
    }

    @Override
    public void disable() {
        setDisable(true);
    }

    @Override
    public void attachChild(Object subView, ViewLocation location) {
        // This view hosts no child views, so any attempt to attach or detach one fails.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(Object subView) {
        throw new UnsupportedOperationException();

    }

    @Override
    public void setModel(List<FXPhysioApproachSummary> model) {
        physioApproachSummaries = model;
        // The column is hidden while it is restyled; the last line brings back the state given by
        // dataLoaded, so a model set before loading completes stays hidden.
        getContent().setVisible(false);

        getPhysioApproachSummaryPane().setPhysioApproachSummaries(model);

        // If there are already health approaches the background should be grey
        final boolean notEmpty = CollectionUtils.isNotEmpty(model);
        final StackPane createButtonContainer = getCreateButtonContainer();
        // Both classes of each pair are removed before one is added, so repeated setModel calls
        // leave exactly one, including the ORANGE_BG set when the container was built.
        createButtonContainer.getStyleClass().removeAll(GREY_BG, ORANGE_BG);
        createButtonContainer.getStyleClass().add(notEmpty ? GREY_BG : ORANGE_BG);

        // If there are already health approaches the button gets the grey style
        final Button createHealthApproachButton = getCreateHealthApproachButton();
        // A new arrow label is built on every call and replaces the previous graphic.
        createHealthApproachButton.setGraphic(buildArrow(notEmpty ? ORANGE_ARROW : WHITE_ARROW));
        createHealthApproachButton.getStyleClass().removeAll(GREY_BUTTON, WHITE_BUTTON);
        createHealthApproachButton.getStyleClass().add(notEmpty ? GREY_BUTTON : WHITE_BUTTON);
        getContent().setVisible(isDataLoaded());
    }

    @Override
    public void addListener(PhysioContactSummaryViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(PhysioContactSummaryViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage.setValue(recordLanguage);
        getPhysioApproachSummaryPane().setRecordLanguage(recordLanguage);
    }

    @Override
    public void openContact(FXPhysioApproach physioApproach) {
        // This and the following callbacks come from the summary pane; each one is passed on
        // unchanged to every listener of this view.
        listeners.forEach(listener -> listener.onOpenContact(physioApproach));
    }

    @Override
    public void onSubContactDelete(FXSubContact subContact) {
        listeners.forEach(l -> l.onSubContactDelete(subContact));
    }

    @Override
    public void onSessionsClicked(FXPhysioApproachSummary summary) {
        listeners.forEach(l -> l.onSessionsClicked(summary));
    }

    @Override
    public void onSubContactConfidentialityChanged() {
        listeners.forEach(PhysioContactSummaryViewListener::onSubContactConfidentialityChanged);
    }

    @Override
    public void onCounterCorrectionButtonClicked(FXPhysioApproach physioApproach) {
        listeners.forEach(l -> l.onCounterCorrectionButtonClicked(physioApproach));
    }

    @Override
    public void onAgreementClicked(FXPhysioApproachSummary summary) {
        listeners.forEach(l -> l.onAgreementClicked(summary));
    }

    @Override
    public void onAgreementMissing(FXPhysioApproachSummary summary) {
        listeners.forEach(l -> l.onAgreementMissing(summary));
    }

    @Override
    public void onSessionsExclamationClicked() {
        listeners.forEach(PhysioContactSummaryViewListener::onSessionsExclamationClicked);
    }

    @Override
    public void setConfidentialities(List<ConfidentialityType> confidentialities) {
        getPhysioApproachSummaryPane().setConfidentialities(confidentialities);
    }

    @Override
    public void setLocalisations(List<Localisation> localisations) {
        getPhysioApproachSummaryPane().setLocalisations(localisations);
    }

    @Override
    public void setEAgreementsForPhysioApproachSummaries(Map<FXPhysioApproachSummary, FXEAgreement> eAgreementsForPhysioApproachSummaries) {
        getPhysioApproachSummaryPane().setEAgreementsForPhysioApproachSummaries(eAgreementsForPhysioApproachSummaries);
    }

    @Override
    public void setAmountOfContactsForPhysioApproachSummaries(Map<FXPhysioApproachSummary, Long> amountOfContactsForPhysioApproachSummaries) {
        getPhysioApproachSummaryPane().setAmountOfContactsForPhysioApproachSummaries(amountOfContactsForPhysioApproachSummaries);
    }

    @Override
    public void setEditMode(boolean editMode) {
        // Uses the field and not the lazy getter, so the pane must already have been created by an
        // earlier call such as attach() or setModel().
        physioApproachSummaryPane.setEditMode(editMode);
    }

    @Override
    public void setExecutedTreatment(boolean executedTreatment) {
        physioApproachSummaryPane.setExecutedTreatment(executedTreatment);
    }

    private void init() {
        if (getChildren().isEmpty()) {
            getChildren().add(getContent());
        }
    }

    private List<FXPhysioApproachSummary> getPhysioApproachSummaries() {
        if (physioApproachSummaries == null) {
            physioApproachSummaries = new ArrayList<>();
        }

        return physioApproachSummaries;
    }

    private FXPhysioApproachSummaryPane getPhysioApproachSummaryPane() {
        if (this.physioApproachSummaryPane == null) {
            // The pane receives the access manager, and registering this view as its listener lets
            // pane events reach the relay methods above.
            FXPhysioApproachSummaryPane physioApproachSummaryPane = new FXPhysioApproachSummaryPane(accessManager);
            physioApproachSummaryPane.addListener(this);
            this.physioApproachSummaryPane = physioApproachSummaryPane;
        }

        return this.physioApproachSummaryPane;
    }

    private StackPane getCreateButtonContainer() {
        if (this.createButtonContainer == null) {
            // The button is created first so the container can wrap it and forward clicks to it.
            Button createHealthApproachButton = getCreateHealthApproachButton();
            StackPane createButtonContainer = new StackPane(createHealthApproachButton);
            createButtonContainer.getStyleClass().addAll(ORANGE_BG,
                    "background-radius-5px",
                    "clickable");
            createButtonContainer.setAlignment(Pos.CENTER_LEFT);
            // A click anywhere on the coloured container fires the button, so the whole area acts
            // as the button; fire() runs the action only if the button is not disabled.
            createButtonContainer.setOnMouseClicked(event -> createHealthApproachButton.fire());
            // The container follows the button's visibility, so when the access rule hides the
            // button, the whole coloured box disappears with it.
            createButtonContainer.visibleProperty().bind(createHealthApproachButton.visibleProperty());
            this.createButtonContainer = createButtonContainer;
        }
        return this.createButtonContainer;
    }

    private Button getCreateHealthApproachButton() {
        if (this.createHealthApproachButton == null) {
            Button createHealthApproachButton = I18NControlDecorator.I18N(new Button(),
                    "physio.contact.summary.btn.create",
                    recordLanguageProperty());
            // The initial look (white arrow, white button) matches the empty-model style; setModel
            // replaces both once a model arrives.
            createHealthApproachButton.setGraphic(buildArrow(WHITE_ARROW));
            createHealthApproachButton.setGraphicTextGap(FXConstants.PIXELS_10);
            createHealthApproachButton.getStyleClass().add(WHITE_BUTTON);
            createHealthApproachButton.setPrefHeight(FXConstants.PIXELS_30);
            // Equal top, right and bottom insets with a slightly larger left inset in front of the
            // arrow graphic.
            createHealthApproachButton.setPadding(new Insets(FXConstants.PIXELS_8, FXConstants.PIXELS_8, FXConstants.PIXELS_8, FXConstants.PIXELS_11));
            createHealthApproachButton.setOnAction(event -> listeners.forEach(PhysioContactSummaryViewListener::onCreateHealthApproachClicked));
            // Passes a CREATE requirement on the MEDICAL_EPISODE module with the HIDE action;
            // through the visibility binding above, this also governs the container.
            viewManager.applyAccessAttributes(createHealthApproachButton,
                    new AccessAttributesBuilder()
                            .moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE)
                            .crudTypes(CRUDType.CREATE)
                            .build(),
                    ViewAccessAction.HIDE);

            this.createHealthApproachButton = createHealthApproachButton;
        }

        return this.createHealthApproachButton;
    }


    /**
     * Builds a label with no text whose look comes only from the style class; the minimum width
     * stops it from collapsing to zero width.
     */
    private Node buildArrow(String styleClass) {
        Label label = new Label();
        label.setMinWidth(FXConstants.PIXELS_7);
        label.getStyleClass().add(styleClass);
        return label;
    }


    private ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguage;
    }

    private boolean isDataLoaded() {
        return dataLoaded;
    }

    @Override
    public void setDataLoaded(boolean dataLoaded) {
        this.dataLoaded = dataLoaded;
        // Stores the flag and applies it at once, so the column shows or hides without waiting for
        // another setModel call.
        getContent().setVisible(dataLoaded);
    }

    private VBox getContent() {
        if (this.content == null) {
            // The create container is placed above the summary pane, with fixed spacing between
            // them.
            VBox content = new VBox(FXConstants.PIXELS_20);
            content.getChildren().addAll(getCreateButtonContainer(), getPhysioApproachSummaryPane());
            // Equal minimum, preferred and maximum widths fix the column width whatever space the
            // parent offers.
            content.setMinWidth(FXConstants.PIXELS_278);
            content.setPrefWidth(FXConstants.PIXELS_278);
            content.setMaxWidth(FXConstants.PIXELS_278);
            // Starts with the current loaded state, so a column built before loading completes
            // stays hidden.
            content.setVisible(isDataLoaded());
            // The summary pane takes all the vertical space left below the create button.
            VBox.setVgrow(getPhysioApproachSummaryPane(), Priority.ALWAYS);

            this.content = content;
        }

        return this.content;
    }
}

/*
 * Runs a three-step vaccination validation wizard inside one stack pane: an overview screen, a
 * validation screen that wraps a shared FXVaccinationDetailsPane, and a completion screen.
 * setActiveStep swaps these into the center of a single BorderPane. Button clicks and callbacks
 * from the details pane are passed on to the registered ValidateVaccinationViewListeners, which
 * decide what happens next; this view keeps no workflow state beyond the current model and
 * patient. Screens, the details pane and the loading mask are built lazily and reused. attach must
 * run before any screen is visible, because only init places the content and the mask in the
 * stack.
 */
package be.seldetor.emr.client.view.javafx;

import static be.seldetor.emr.client.view.javafx.components.FxComponentFactory.buildHtmlText;
import static be.seldetor.emr.common.enums.ModuleDomainEnum.MEDICAL_EPISODE;
import static be.seldetor.emr.common.utils.I18NUtility.getMessage;
import static be.seldetor.javafx.util.FXConstants.PIXELS_10;
import static be.seldetor.javafx.util.FXConstants.PIXELS_100;
import static be.seldetor.javafx.util.FXConstants.PIXELS_11;
import static be.seldetor.javafx.util.FXConstants.PIXELS_15;
import static be.seldetor.javafx.util.FXConstants.PIXELS_30;
import static be.seldetor.javafx.util.FXConstants.PIXELS_8;
import static be.seldetor.javafx.util.FXTools.buildThumbsUpGraphic;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.Context.PatientContext;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.VaccinationDetailsPaneListener;
import be.seldetor.emr.client.view.ValidateVaccinationView;
import be.seldetor.emr.client.view.ValidateVaccinationViewListener;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.dto.referencedata.VaccineIndication;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXVaccination;
import be.seldetor.emr.dto.javafx.FXVaccinationDetailData;
import be.seldetor.javafx.validation.FormValidator;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;
import javafx.stage.Stage;

/**
 * Acts both as the wizard view and as the listener of its own details pane. Pane events it does
 * not ignore are relayed to its own listeners.
 */
@Singleton
public class FXValidateVaccinationView extends StackPane
        implements ValidateVaccinationView, VaccinationDetailsPaneListener {
    protected final ViewManager viewManager;
    protected final Context context;
    private final Stage root;
    /**
     * Every I18N-decorated text and button on the built screens observes this property, so setting
     * a new language relocalizes them all.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    /**
     * Events go to listeners in registration order. Duplicates are not filtered, so a listener
     * added twice is notified twice, and each remove drops only one occurrence.
     */
    private final List<ValidateVaccinationViewListener> listeners = new ArrayList<>();
    private Label currentVaccinationLabel;
    private FXPatient patient;
    private FXVaccination model;

    private BorderPane content;
    private FXVaccinationDetailsPane vaccinationDetailsPane;
    /**
     * The overview and completion screens are cached after the first build. The validation screen
     * is rebuilt on every switch to step 2.
     */
    private Node screenOverview;
    private Node allValidatedScreen;
    private LoadingMask loadingMask;
    /**
     * Two separate link flows exist because a JavaFX node can have only one parent, and both the
     * overview and the completion screen show this link.
     */
    private TextFlow clickMoreLine;
    private TextFlow clickMoreLine2;

    @Override
    public Collection<FXHealthApproach> getSelectedHealthApproaches() {
        // Creates the details pane on first call if needed. The result depends on the access
        // check, which may have hidden the health approach component.
        return getVaccinationDetailsPane().getHealthApproachComponent().getHealthApproaches();
    }

    @Override
    public void setVaccinations(final List<FXVaccinationDetailData> vaccinationsData) {
        getVaccinationDetailsPane().setVaccinations(vaccinationsData);
    }

    @Override
    public void onVaccinationSelected(FXVaccinationDetailData vaccinationData) {
        // do nothing for now
    }

    @Override
    public void onInstitutionSearch(String text) {
        // do nothing for now
    }

    @Override
    public void onInstitutionSelected(FXInstitution selectedItem) {
        // do nothing for now
    }

    @Override
    public void onActionDateChanged(Date date) {
        // do nothing for now
    }

    @Override
    public void onBCFIInformationClicked() {
        listeners.forEach(ValidateVaccinationViewListener::onBCFIInformationClicked);
    }

    @Override
    public void onLinkHealthApproaches(List<FXHealthApproach> healthApproaches) {
        listeners.forEach(l -> l.onLinkHealthApproaches(healthApproaches));
    }

    @Override
    public void onIndicationsChanged(List<String> indications) {
        // do nothing for now
    }

    @Override
    public void setIndications(List<VaccineIndication> indications) {
        getVaccinationDetailsPane().setIndications(indications);
    }

    @Override
    public void setModel(FXVaccination vaccination) {
        // A null vaccination is stored, but the label and details pane keep showing the previous
        // model. A later click on the next button would then pass null to listeners.
        model = vaccination;
        if (model != null) {
            updateLabel(model);
            getVaccinationDetailsPane().setModel(vaccination);
        }
    }

    @Override
    public void allValidated(boolean validated) {
        // Only true advances to the completion screen. false leaves the current screen in place.
        if (validated) {
            setActiveStep(3);
        }
    }

    @Override
    public void setActiveStep(int activeStep) {
        // Step 2 is the validation screen and step 3 is the completion screen. Any other value,
        // for example 0 or 1, shows the overview.
        switch (activeStep) {
        case 2:
            getContent().setCenter(getValidationScreen());
            break;
        case 3:
            getContent().setCenter(getAllValidatedScreen());
            break;
        default:
            getContent().setCenter(getScreenOverview());
            break;
        }
    }

    @Override
    public void attach() {
        // init runs first so the stack already holds the content and mask when the view manager
        // shows this view. Repeated attaches do not duplicate children.
        init();
        viewManager.attach(this, ViewLocation.VACCINATIONS_VALIDATE);
    }

    @Override
    public void detach() {
        // Closes any open calendar popups of the details pane before the view is removed. Popups
        // are separate windows and are not removed with the view.
        getVaccinationDetailsPane().hideCalendarPopups();
        viewManager.detach(this, ViewLocation.VACCINATIONS_VALIDATE);
    }

    @Override
    public void disable() {
        // Paired with done. The view is locked and masked until done is called.
        setDisable(true);
        getLoadingMask().showMask();
    }

    @Override
    public void done() {
        setDisable(false);
        getLoadingMask().hideMask();
    }

    @Override
    public void attachChild(Object subView, ViewLocation location) {
        // This view hosts no sub-views, so both child operations always throw.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setPatient(FXPatient patient) {
        // The old patient is unbound before the field changes so the pane never stays bound to the
        // previous patient's context. For example, switching from patient A to null unbinds and
        // clears A's data, skips binding, and leaves the pane empty.
        unbindVaccinationDetailsPanePatientProperties(getVaccinationDetailsPane(), this.patient);
        this.patient = patient;
        bindVaccinationDetailsPanePatientProperties(getVaccinationDetailsPane(), patient);
    }

    @Override
    public void setLinkedHealthApproaches(Collection<FXHealthApproach> linkedHealthApproaches) {
        getVaccinationDetailsPane().setLinkedHealthApproaches(linkedHealthApproaches);
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        // The property relocalizes this view's texts. The details pane receives the language
        // separately.
        recordLanguageProperty.set(recordLanguage);
        getVaccinationDetailsPane().setRecordLanguage(recordLanguage);
    }

    /**
     * Returns the current record language, not the property itself.
     */
    public Language getRecordLanguageProperty() {
        return recordLanguageProperty.get();
    }

    public ObjectProperty<Language> recordLanguagePropertyProperty() {
        return recordLanguageProperty;
    }

    @Override
    public void addListener(ValidateVaccinationViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(ValidateVaccinationViewListener listener) {
        listeners.remove(listener);
    }

    @Inject
    public FXValidateVaccinationView(final ViewManager viewManager, final Context context,
            @Root final Stage root) {
        // Only stores dependencies. No UI is built until attach or the first lazy getter call.
        this.viewManager = viewManager;
        this.context = context;
        this.root = root;
    }

    protected LoadingMask getLoadingMask() {
        // One instance is created and later stacked over the content by init.
        if (loadingMask == null) {
            loadingMask = new LoadingMask();
        }
        return loadingMask;
    }

    private void init() {
        // The empty-children check makes init idempotent. The mask is added after the content so
        // it paints above it in the StackPane.
        if (getChildren().isEmpty()) {
            getContent().setCenter(getScreenOverview());
            getChildren().addAll(getContent(), getLoadingMask());
        }
    }

    private void updateLabel(FXVaccination vaccination) {
        // Example: free text "Tetanus" with indication descriptions "A" and "B" gives "Tetanus [A,
        // B]". An empty list gives "Tetanus []".
        String indications = "[" + vaccination.getIndicationDescriptions().stream()
                .collect(Collectors.joining(", ")) + "]";
        getCurrentVaccinationLabel().setText(vaccination.getFreeTextContent() + " " + indications);
    }

    /**
     * Builds a fresh border pane each time and moves the single details pane into its center. The
     * current-vaccination label is shared, so setModel updates whichever screen is showing.
     */
    private Node getValidationScreen() {
        BorderPane borderPane = new BorderPane();

        Text line1 = I18NControlDecorator.I18N(new Text(),
                "vaccinations.validation.Vaccintovalidate.explanation", recordLanguageProperty);
        line1.getStyleClass().add("text");

        Text line2 = I18NControlDecorator.I18N(new Text(),
                "vaccinations.validation.currentvaccination", recordLanguageProperty);
        line2.getStyleClass().add("text");

        Text line3 = I18NControlDecorator.I18N(new Text(),
                "vaccinations.validation.Changeinto.explanation", recordLanguageProperty);
        line3.getStyleClass().add("text");

        VBox vBox = new VBox(PIXELS_10);

        HBox currentVacinationBox = new HBox(PIXELS_10);
        currentVacinationBox.setPadding(new Insets(0D, 0D, 0D, PIXELS_100));
        currentVacinationBox.getChildren().addAll(line2, getCurrentVaccinationLabel());

        vBox.getChildren().addAll(line1, currentVacinationBox, line3);
        borderPane.setTop(vBox);
        borderPane.setCenter(getVaccinationDetailsPane());

        Button nextButton = I18NControlDecorator.I18N(new Button(),
                "vaccinations.validation.validateandtonext", recordLanguageProperty);
        nextButton.setPrefHeight(PIXELS_30);
        nextButton.setPadding(new Insets(PIXELS_8, PIXELS_8, PIXELS_8, PIXELS_11));
        nextButton.getStyleClass().addAll("emr-button", "min-height-2p5");
        // Reads this.model when the button is clicked, not when the screen is built, so it sees
        // the latest setModel.
        nextButton.setOnAction(e -> validateForm(this.model));

        Button backButton = I18NControlDecorator.I18N(new Button(),
                "vaccinations.validation.stopvalidation", recordLanguageProperty);
        backButton.setPrefHeight(PIXELS_30);
        backButton.setPadding(new Insets(PIXELS_8, PIXELS_8, PIXELS_8, PIXELS_11));
        backButton.getStyleClass().addAll("emr-button", "min-height-2p5");
        // Only notifies listeners. Changing the screen is left to them, for example through
        // setActiveStep.
        backButton.setOnAction(e -> listeners.forEach(ValidateVaccinationViewListener::onCancelValidation));

        HBox hBox = new HBox(PIXELS_15);
        hBox.setAlignment(Pos.CENTER_RIGHT);
        hBox.setPadding(new Insets(PIXELS_10));
        hBox.getChildren().addAll(backButton, nextButton);

        borderPane.setBottom(hBox);

        return new ScrollPane(borderPane);
    }

    /**
     * Validation runs in two stages. If the details pane's own check fails, the method stops
     * without touching auto-validation. A failed form check turns on auto-validation so fields
     * re-check as the user edits. Success turns it off and hands the model to onNextValidation.
     */
    private void validateForm(final FXVaccination model) {
        FormValidator<FXVaccination> formValidator = getVaccinationDetailsPane().getFormValidator();

        if (!getVaccinationDetailsPane().validate()) {
            return;
        }

        if (formValidator.validate()) {
            // reset auto validate
            formValidator.setAutoValidating(false);
            listeners.forEach(l -> l.onNextValidation(model));
        } else {
            formValidator.setAutoValidating(true);
        }
    }

    private Node getAllValidatedScreen() {
        if (allValidatedScreen == null) {
            Text line1 = I18NControlDecorator.I18N(new Text(),
                    "vaccinations.validation.succesfull",
                    recordLanguageProperty);
            line1.getStyleClass().add("text");
            // The cast requires buildThumbsUpGraphic to return a Label; any other node type throws
            // ClassCastException here.
            final Label thumbsUpGraphic = (Label) buildThumbsUpGraphic();
            thumbsUpGraphic.setPrefHeight(PIXELS_100);

            VBox vBox = new VBox(PIXELS_15);
            HBox hBox = new HBox(PIXELS_15);
            hBox.setAlignment(Pos.BOTTOM_LEFT);
            hBox.getChildren().addAll(thumbsUpGraphic, line1);
            hBox.setMinHeight(PIXELS_30);
            // Uses the second link flow, because the first one already belongs to the overview
            // screen.
            vBox.getChildren().addAll(hBox, getClickMoreLine2());

            allValidatedScreen = vBox;
        }

        return allValidatedScreen;
    }

    /**
     * The HTML message is fetched once with getMessage and then cached, so this link text does not
     * follow later recordLanguageProperty changes. Only child nodes with the "underline" style
     * class become clickable, and each one notifies onMoreInfoClicked.
     */
    private TextFlow getClickMoreLine() {
        // build link fields html
        if (clickMoreLine == null) {
            clickMoreLine = buildHtmlInfoText("vaccinations.validation.moreinformation");

            Optional.ofNullable(clickMoreLine.getChildren())
                    .ifPresent(it -> it.stream()
                            .filter(text -> text.getStyleClass().contains("underline"))
                            .forEach(text -> text.setOnMouseClicked(e -> listeners
                                    .forEach(ValidateVaccinationViewListener::onMoreInfoClicked))));
        }
        return clickMoreLine;
    }

    /**
     * Duplicate of getClickMoreLine that yields a separate node for the completion screen.
     */
    private TextFlow getClickMoreLine2() {
        // build link fields html
        if (clickMoreLine2 == null) {
            clickMoreLine2 = buildHtmlInfoText("vaccinations.validation.moreinformation");

            Optional.ofNullable(clickMoreLine2.getChildren())
                    .ifPresent(it -> it.stream()
                            .filter(text -> text.getStyleClass().contains("underline"))
                            .forEach(text -> text.setOnMouseClicked(e -> listeners
                                    .forEach(ValidateVaccinationViewListener::onMoreInfoClicked))));
        }
        return clickMoreLine2;
    }

    private TextFlow buildHtmlInfoText(String key) {
        // The message is parsed as HTML into a TextFlow. Style classes such as "underline" on the
        // resulting children drive the link wiring above.
        return buildHtmlText(getMessage(key));
    }

    private Node getScreenOverview() {
        if (screenOverview == null) {
            VBox vBox = new VBox(PIXELS_15);

            Text line1 = I18NControlDecorator.I18N(new Text(),
                    "vaccinations.validation.explanation.line1", recordLanguageProperty);
            line1.getStyleClass().add("text");

            Text line2 = I18NControlDecorator.I18N(new Text(),
                    "vaccinations.validation.explanation.line2", recordLanguageProperty);
            line2.getStyleClass().add("text");

            VBox vBoxIndent = new VBox(PIXELS_15);
            vBoxIndent.setPadding(new Insets(0D, 0D, 0D, PIXELS_100));

            Text line3 = I18NControlDecorator.I18N(new Text(),
                    "vaccinations.validation.explanation.line3", recordLanguageProperty);
            line3.getStyleClass().add("text");

            Text line4 = I18NControlDecorator.I18N(new Text(),
                    "vaccinations.validation.explanation.line4", recordLanguageProperty);
            line4.getStyleClass().add("text");

            vBoxIndent.getChildren().addAll(line3, line4);

            Text line5 = I18NControlDecorator.I18N(new Text(),
                    "vaccinations.validation.explanation.line5", recordLanguageProperty);
            line5.getStyleClass().add("text");

            Button nextButton = I18NControlDecorator.I18N(new Button(),
                    "vaccinations.validation.startvalidation", recordLanguageProperty);
            nextButton.setPrefHeight(PIXELS_30);
            nextButton.setPadding(new Insets(PIXELS_8, PIXELS_8, PIXELS_8, PIXELS_11));
            nextButton.getStyleClass().addAll("emr-button", "min-height-2p5");
            nextButton.setOnAction(e -> {
                // The auto-focus listener is reset before listeners are notified, so the details
                // pane starts a new validation round from fresh focus state.
                getVaccinationDetailsPane().getAutoFocusChangeListener().reset();
                listeners.forEach(ValidateVaccinationViewListener::onGoValidateVaccinations);
            });

            vBox.getChildren().addAll(line1, line2, vBoxIndent, line5, getClickMoreLine(), nextButton);

            screenOverview = vBox;
        }
        return screenOverview;
    }

    /**
     * Bold label reused across validation screen rebuilds, so text set before a rebuild stays
     * visible.
     */
    private Label getCurrentVaccinationLabel() {
        if (currentVaccinationLabel == null) {
            currentVaccinationLabel = new Label();
            currentVaccinationLabel.getStyleClass().add("bold-style");
        }
        return currentVaccinationLabel;
    }

    private BorderPane getContent() {
        if (content == null) {
            content = new BorderPane();
        }
        return content;
    }

    private FXVaccinationDetailsPane getVaccinationDetailsPane() {
        if (vaccinationDetailsPane == null) {
            // Registers this view as the pane's listener and binds the patient already known, if
            // any. It then hides the health approach component unless the user has READ access on
            // MEDICAL_EPISODE.
            vaccinationDetailsPane = new FXVaccinationDetailsPane(context, root, true);
            vaccinationDetailsPane.addListener(this);
            bindVaccinationDetailsPanePatientProperties(vaccinationDetailsPane, patient);
            viewManager.applyAccessAttributes(vaccinationDetailsPane.getHealthApproachComponent(),
                    new AccessAttributesBuilder()
                            .moduleDomain(MEDICAL_EPISODE)
                            .crudTypes(CRUDType.READ)
                            .build(),
                    ViewAccessAction.HIDE);
        }
        return vaccinationDetailsPane;
    }

    private void unbindVaccinationDetailsPanePatientProperties(
            final FXVaccinationDetailsPane vaccinationDetailsPane, final FXPatient patient) {
        // Each property is unbound before it is cleared, because a bound JavaFX property cannot be
        // set directly. A null pane or patient makes this a no-op.
        if (vaccinationDetailsPane != null && patient != null) {
            vaccinationDetailsPane.healthApproachesProperty().unbind();
            vaccinationDetailsPane.setHealthApproaches(null);

            vaccinationDetailsPane.episodesProperty().unbind();
            vaccinationDetailsPane.setEpisodes(null);
        }
    }

    private void bindVaccinationDetailsPanePatientProperties(
            final FXVaccinationDetailsPane vaccinationDetailsPane, final FXPatient patient) {
        // Binds one-way from the patient context, so later changes to that patient's episodes and
        // health approaches reach the pane automatically.
        if (vaccinationDetailsPane != null && patient != null) {
            PatientContext patientContext = context.getPatientContext(patient);
            vaccinationDetailsPane.episodesProperty().bind(patientContext.episodesProperty());
            vaccinationDetailsPane.healthApproachesProperty().bind(patientContext.healthApproachesProperty());
        }
    }
}

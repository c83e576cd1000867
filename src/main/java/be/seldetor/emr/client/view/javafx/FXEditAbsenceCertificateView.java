/*
 * Edits an absence (sick leave) certificate as a JavaFX column: a conclusion text area shown only
 * when the context allows it for the patient, a details pane holding the certificate form, and a
 * row of cancel, save, print and Helena buttons. Controls are built lazily by getters and placed
 * into the view once, on the first attach, after which setModel and setPatient rebind them to a
 * new sick leave or patient. Events from the details pane and the buttons are forwarded to every
 * registered EditAbsenceCertificateViewListener. A save or print first runs all form validators
 * and only notifies listeners when every one passes; disable() and done() bracket the resulting
 * background work.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.view.AbsenceCertificateDetailsPaneListener;
import be.seldetor.emr.client.view.EditAbsenceCertificateView;
import be.seldetor.emr.client.view.EditAbsenceCertificateViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.SickLeaveInhibitionType;
import be.seldetor.emr.common.enums.medical.SickLeavePeriodType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSickLeave;
import be.seldetor.emr.dto.javafx.FXSickLeaveInhibitionEntry;
import be.seldetor.javafx.controls.FXProgressIndicator;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.InvalidationListener;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import org.apache.commons.collections.CollectionUtils;

import static be.seldetor.emr.client.controls.I18NControlDecorator.I18N;
import static be.seldetor.javafx.beans.property.SyncProperties.sync;
import static be.seldetor.javafx.util.FXConstants.PIXELS_10;
import static be.seldetor.javafx.util.FXConstants.PIXELS_120;
import static be.seldetor.javafx.util.FXConstants.PIXELS_25;
import static be.seldetor.javafx.util.FXConstants.PIXELS_30;
import static be.seldetor.javafx.util.FXConstants.PIXELS_5;
import static be.seldetor.javafx.util.FXConstants.PIXELS_50;
import static be.seldetor.javafx.util.FXTools.buildCancelGraphic;
import static be.seldetor.javafx.util.FXTools.buildPrintGraphic;
import static be.seldetor.javafx.util.FXTools.buildSaveGraphic;
import static be.seldetor.javafx.util.FXTools.setFocusTraversalNext;
import static be.seldetor.javafx.util.FXTools.setFocusTraversalPrevious;

/**
 * One shared instance is injected, so the lazily built controls, the listener set and the bindings
 * persist across every attach and detach cycle.
 */
@Singleton
public class FXEditAbsenceCertificateView extends VBox implements EditAbsenceCertificateView,
                                                                  AbsenceCertificateDetailsPaneListener {

    /**
     * A LinkedHashSet notifies listeners in the order they registered and ignores a listener that
     * is added twice.
     */
    protected final Collection<EditAbsenceCertificateViewListener> listeners = new LinkedHashSet<>();
    protected final ViewManager viewManager;
    protected final Context context;
    protected final Stage root;
    /**
     * Every I18N-decorated label, button and tooltip in this view is given this property, so
     * setRecordLanguage is the single place that sets their language.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    private final Label helenaConclusionLabel = I18N(new Label(), "letters.new.conclusion.helena", this.recordLanguageProperty);
    private final FXProgressIndicator progressIndicator = new FXProgressIndicator();
    private FXPatient patient;
    private FXSickLeave model;
    private FXAbsenceCertificateDetailsPane absenceCertificateDetailsPane;
    /**
     * The same listener instance is added and removed in setModel, so conclusion edits never mark
     * the form dirty more than once per change; touching it also creates the details pane if it
     * does not exist yet.
     */
    private final InvalidationListener dirtyListener = observable -> getAbsenceCertificateDetailsPane().setDirty(true);
    private TextArea helenaConclusionField;
    private HBox helenaConclusionHBox;
    private HBox helenaConclusionPane;
    private Button saveButton;
    private Button cancelButton;
    private Button printButton;
    private Button helenaButton;

    /**
     * No children are added here; the visible contents are built on the first attach, which is
     * what isInitialised relies on.
     */
    @Inject
    public FXEditAbsenceCertificateView(@Root final Stage root,
                                        final ViewManager viewManager,
                                        final Context context) {
        this.viewManager = viewManager;
        this.context = context;

        this.root = root;

        this.setAlignment(Pos.TOP_CENTER);
        this.setPadding(new Insets(0, PIXELS_30, 0, PIXELS_10));
    }

    //----- View attach/ detach ----------------------------------------------------------------------------------------

    @Override
    public void attach() {
        // init runs before the view manager attaches the view, so the contents already exist and
        // focus is set when it is shown.
        this.init();
        this.viewManager.attach(this, ViewLocation.ABSENCE_CERTIFICATE_EDIT);
    }

    @Override
    public void detach() {
        this.absenceCertificateDetailsPane.hideCalendarPopups();
        this.viewManager.detach(this, ViewLocation.ABSENCE_CERTIFICATE_EDIT);
    }

    @Override
    public void attachChild(final Object subView,
                            final ViewLocation location) {
        // The view has no child views, so any attempt to place one fails.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void disable() {
        // disable and done form a pair: the whole view is blocked and the progress indicator shown
        // until done reverses both.
        setDisable(true);
        this.progressIndicator.setVisible(true);
    }

    @Override
    public void done() {
        setDisable(false);
        this.progressIndicator.setVisible(false);
    }

    @Override
    public void addListener(final EditAbsenceCertificateViewListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void removeListener(final EditAbsenceCertificateViewListener listener) {
        this.listeners.remove(listener);
    }

    @Override
    public void setModel(final FXSickLeave sickLeave) {
        // The old model is unbound first so its conclusion stops following the text area before
        // the new model takes over.
        final FXSickLeave oldModel = this.model;

        if (oldModel != null) {
            this.getHelenaConclusionField().textProperty().unbindBidirectional(sync(oldModel.helenaConclusionProperty()));
            this.getHelenaConclusionField().textProperty().removeListener(this.dirtyListener);
        }

        this.model = sickLeave;
        // The details pane receives the new model even when it is null, so it is cleared together
        // with the conclusion field.
        this.getAbsenceCertificateDetailsPane().setModel(sickLeave);

        if (sickLeave != null) {
            // Binding happens before the dirty listener is added, so copying the stored conclusion
            // into the text area does not mark the form dirty; only later edits do.
            this.getHelenaConclusionField().textProperty().bindBidirectional(sync(sickLeave.helenaConclusionProperty()));
            this.getHelenaConclusionField().textProperty().addListener(this.dirtyListener);
        }
    }

    @Override
    public Collection<FXHealthApproach> getSelectedHealthApproaches() {
        return this.getAbsenceCertificateDetailsPane().getHealthApproachComponent().getHealthApproaches();
    }

    @Override
    public void setFromContactScreen(final boolean isFromContactScreen) {
        this.getAbsenceCertificateDetailsPane().setIsFromContactScreenProperty(isFromContactScreen);
    }

    @Override
    public void save() {
        // A programmatic save takes the same validated path as the save button, without printing.
        this.saveAbsenceCertificate(false);
    }

    @Override
    public void onInhibitionCheckBoxSelected(final SickLeaveInhibitionType inhibition) {
        this.listeners.forEach(l -> l.onInhibitionSelected(inhibition));
    }

    @Override
    public void onInhibitionCheckBoxDeselected(final SickLeaveInhibitionType inhibition) {
        this.listeners.forEach(l -> l.onInhibitionDeselected(inhibition));
    }

    @Override
    public void setOtherInhibitionEntry(final FXSickLeaveInhibitionEntry inhibitionEntry) {
        this.getAbsenceCertificateDetailsPane().setOtherInhibitionEntry(inhibitionEntry);
    }

    public FXPatient getPatient() {
        return this.patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        // Order matters: the old patient's bindings are removed before the field changes, because
        // both unbind helpers need the previous patient to decide whether there is anything to
        // undo.
        unbindAbsenceCertificateDetailsPanePatientProperties(this.absenceCertificateDetailsPane, this.patient);
        unbindProperties();
        this.patient = patient;
        // bindProperties creates the conclusion box and Helena button if needed, so visibility can
        // be bound before the contents are placed into the view.
        bindProperties(patient);
        bindAbsenceCertificateDetailsPanePatientProperties(this.absenceCertificateDetailsPane, patient);
    }

    public Language getRecordLanguage() {
        return this.recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguageProperty.set(recordLanguage);
    }

    @Override
    public void setLinkedHealthApproaches(final Collection<FXHealthApproach> linkedHealthApproaches) {
        this.getAbsenceCertificateDetailsPane().setLinkedHealthApproaches(linkedHealthApproaches);
    }

    @Override
    public void onOtherPeriodSelected(final SickLeavePeriodType sickLeavePeriodType) {
        this.listeners.forEach(l -> l.onOtherPeriodSelected(sickLeavePeriodType));
    }

    @Override
    public void onOldSickLeaveSelected(final FXSickLeave sickLeave) {
        // This view edits one certificate only; selecting an older sick leave is rejected.
        throw new UnsupportedOperationException("can not select older sick leave");
    }

    @Override
    public void setConfidentialities(final List<ConfidentialityType> confidentialities) {
        this.getAbsenceCertificateDetailsPane().setConfidentialities(confidentialities);
    }

    //----- Listener methods -------------------------------------------------------------------------------------------

    @Override
    public void onLinkHealthApproaches(final List<FXHealthApproach> healthApproaches) {
        this.listeners.forEach(l -> l.onLinkHealthApproaches(healthApproaches));
    }

    @Override
    public void onPeriodStayAddress() {
        this.listeners.forEach(l -> l.onPeriodStayAddress());
    }

    @Override
    public void onPeriodStayInstitution() {
        this.listeners.forEach(l -> l.onPeriodStayInstitution());
    }

    @Override
    public void onPeriodStayForeignCountry() {
        this.listeners.forEach(l -> l.onPeriodStayForeignCountry());
    }

    @Override
    public void onSickLeavePeriodChanged() {
        this.listeners.forEach(l -> l.onSickLeavePeriodChanged());
    }

    @Override
    public void onDigitalSignatureChanged(final boolean selected) {
        this.listeners.forEach(l -> l.onDigitalSignatureChanged(selected));
    }

    /**
     * Contents are built once, but focus is moved into the form on every attach.
     */
    protected void init() {
        if (!this.isInitialised()) {
            this.buildContents();
        }
        this.getAbsenceCertificateDetailsPane().focusOnNode();
    }

    /**
     * Created on first use from whichever caller needs it first, such as setModel, a button getter
     * or the dirty listener.
     */
    protected FXAbsenceCertificateDetailsPane getAbsenceCertificateDetailsPane() {
        if (this.absenceCertificateDetailsPane == null) {
            final FXAbsenceCertificateDetailsPane absenceCertificateDetailsPane
                    = new FXAbsenceCertificateDetailsPane(this.root, this.context);
            absenceCertificateDetailsPane.addListener(this);
            // If setPatient ran before the pane existed, its patient bindings are applied here
            // instead; the helper skips the call while no patient is set.
            bindAbsenceCertificateDetailsPanePatientProperties(absenceCertificateDetailsPane, getPatient());
            // The link box is handed to the view manager with a READ requirement on the
            // MEDICAL_EPISODE module and the HIDE action, so access is checked once, when the pane
            // is created.
            this.viewManager.applyAccessAttributes(absenceCertificateDetailsPane.getLinkHBox(),
                                                   new AccessAttributesBuilder().crudTypes(CRUDType.READ)
                                                                                .moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE)
                                                                                .build(),
                                                   ViewAccessAction.HIDE);
            this.absenceCertificateDetailsPane = absenceCertificateDetailsPane;
        }
        return this.absenceCertificateDetailsPane;
    }

    protected Button getCancelButton() {
        if (this.cancelButton == null) {
            final Button cancelButton = I18N(new Button(), "treatments.new.cancel", this.recordLanguageProperty());
            // Double.NEGATIVE_INFINITY is JavaFX's USE_PREF_SIZE, so the minimum height follows
            // the 30 pixel preferred height and the button cannot shrink below it.
            cancelButton.setMinHeight(Double.NEGATIVE_INFINITY);
            cancelButton.setPrefHeight(FXConstants.PIXELS_30);
            cancelButton.setMaxHeight(FXConstants.PIXELS_30);
            // Cancel skips validation and only notifies the listeners; the form itself is left
            // unchanged.
            cancelButton.setOnAction(event -> this.listeners.forEach(l -> l.onCancel()));
            cancelButton.getStyleClass().addAll("emr-button");
            cancelButton.setGraphic(buildCancelGraphic());
            this.cancelButton = cancelButton;
        }
        return this.cancelButton;
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return this.recordLanguageProperty;
    }

    private void buildContents() {
        final FXAbsenceCertificateDetailsPane absenceCertificateDetailsPane = this.getAbsenceCertificateDetailsPane();
        final Button saveButton = this.getSaveButton();
        final Button cancelButton = this.getCancelButton();
        final Button printButton = this.getPrintButton();
        final Button helenaButton = this.getHelenaButton();

        // These links make focus cycle: Shift-Tab from the form's first field goes to the print
        // button, Tab from the print button returns to that field, and Shift-Tab from cancel goes
        // to the health approach component.
        setFocusTraversalPrevious(absenceCertificateDetailsPane.getAutoFocusChangeListener().getInitNode(), printButton);
        // The supplier looks up the component when focus moves, not when the link is set.
        setFocusTraversalPrevious(cancelButton, () -> absenceCertificateDetailsPane.getHealthApproachComponent());
        setFocusTraversalNext(printButton, () -> absenceCertificateDetailsPane.getAutoFocusChangeListener().getInitNode());

        final HBox actionBox = new HBox();
        actionBox.setAlignment(Pos.BOTTOM_RIGHT);
        actionBox.setPadding(new Insets(PIXELS_10, PIXELS_5, PIXELS_5, PIXELS_10));

        actionBox.setSpacing(PIXELS_10);
        // The order of the list is the left-to-right order in the bottom-right aligned row:
        // progress indicator, cancel, save, print, Helena.
        actionBox.getChildren().addAll(this.progressIndicator, cancelButton, saveButton, printButton, helenaButton);

        // Both the conclusion box and the details pane may grow, so spare vertical height is
        // shared between them and the action row keeps its size.
        VBox.setVgrow(this.getHelenaConclusionHBox(), Priority.ALWAYS);
        VBox.setVgrow(absenceCertificateDetailsPane, Priority.ALWAYS);
        this.getChildren().addAll(this.getHelenaConclusionHBox(), absenceCertificateDetailsPane, actionBox);
    }

    private HBox getHelenaConclusionHBox() {
        if (this.helenaConclusionHBox == null) {
            final HBox helenaConclusionHBox = new HBox(PIXELS_5);
            helenaConclusionHBox.setMinHeight(PIXELS_50);

            final HBox helenaConclusionFlowPane = this.getHelenaConclusionPane();
            helenaConclusionHBox.getChildren().setAll(helenaConclusionFlowPane);
            HBox.setHgrow(helenaConclusionFlowPane, Priority.ALWAYS);
            // Binding managed to visible removes the box from layout while it is hidden, so the
            // details pane moves up instead of leaving a gap.
            helenaConclusionHBox.managedProperty().bind(helenaConclusionHBox.visibleProperty());

            this.helenaConclusionHBox = helenaConclusionHBox;
        }
        return this.helenaConclusionHBox;
    }

    private HBox getHelenaConclusionPane() {
        if (this.helenaConclusionPane == null) {
            final TextArea conclusionField = this.getHelenaConclusionField();
            // The label and text area sit 12 pixels apart, and only the text area widens with the
            // pane.
            final HBox conclusionFlowPane = new HBox(12.0, this.helenaConclusionLabel, conclusionField);
            HBox.setHgrow(conclusionField, Priority.ALWAYS);

            conclusionFlowPane.setAlignment(Pos.BASELINE_LEFT);
            // The wrapper carries the text input styles while the text area itself has no border,
            // so label and area look like one input field; the focus listener below adds the
            // focused class to match.
            conclusionFlowPane.getStyleClass().addAll("text-field", "text-input");

            this.helenaConclusionPane = conclusionFlowPane;
        }
        return this.helenaConclusionPane;
    }

    private TextArea getHelenaConclusionField() {
        if (this.helenaConclusionField == null) {
            final TextArea textArea = new TextArea();
            textArea.setMinHeight(PIXELS_25);
            textArea.setMaxHeight(PIXELS_120);
            textArea.getStyleClass().addAll("no-border", "overflow", "no-focus");
            textArea.setPrefRowCount(2);

            // The text area grows with its content, from two rows up to the 120 pixel maximum
            // height: for example, five paragraphs give five preferred rows, while one paragraph
            // still gives two.
            textArea.textProperty().addListener((ChangeListener<String>)(observable, oldValue, newValue) -> {
                if (textArea.getParagraphs() != null) {
                    textArea.setPrefRowCount(Math.max(2, textArea.getParagraphs().size()));
                } else {
                    textArea.setPrefRowCount(2);
                }
            });

            // The text area itself has the no-focus style, so focus is shown by toggling the
            // focused class on the surrounding pane.
            textArea.focusedProperty().addListener((ChangeListener<Boolean>)(observable, oldValue, newValue) -> {
                if (newValue) {
                    this.getHelenaConclusionPane().getStyleClass().add("focused");
                } else {
                    this.getHelenaConclusionPane().getStyleClass().remove("focused");
                }
            });
            this.helenaConclusionField = textArea;
        }
        return this.helenaConclusionField;
    }

    private Button getSaveButton() {
        if (this.saveButton == null) {
            final Button saveButton = I18N(new Button(), "documents.new.save", this.recordLanguageProperty());
            saveButton.setMinHeight(Double.NEGATIVE_INFINITY);
            saveButton.setPrefHeight(FXConstants.PIXELS_30);
            saveButton.setMaxHeight(FXConstants.PIXELS_30);
            saveButton.setOnAction(event -> this.saveAbsenceCertificate(false));
            saveButton.getStyleClass().add("emr-button");
            saveButton.setGraphic(buildSaveGraphic());
            // Save stays disabled until the details pane reports unsaved changes; conclusion edits
            // count as changes through the dirty listener.
            saveButton.disableProperty().bind(this.getAbsenceCertificateDetailsPane().dirtyProperty().not());
            this.saveButton = saveButton;
        }
        return this.saveButton;
    }

    private Button getPrintButton() {
        if (this.printButton == null) {
            final Button printButton = I18N(new Button(), "letters.new.print", this.recordLanguageProperty());
            printButton.setMinHeight(Double.NEGATIVE_INFINITY);
            printButton.setPrefHeight(FXConstants.PIXELS_30);
            printButton.setMaxHeight(FXConstants.PIXELS_30);
            // Print takes the same validation path as save but passes true, and is not tied to the
            // dirty flag, so an unchanged certificate can still be printed.
            printButton.setOnAction(event -> this.saveAbsenceCertificate(true));
            printButton.getStyleClass().add("emr-button");
            printButton.setGraphic(buildPrintGraphic());
            printButton.setTooltip(I18N(new Tooltip(), "letters.new.print.mouseover", this.recordLanguageProperty()));
            this.printButton = printButton;
        }
        return this.printButton;
    }

    private Button getHelenaButton() {
        if (this.helenaButton == null) {
            final Button helenaButton = I18N(new Button(), "letters.new.helena", this.recordLanguageProperty());
            helenaButton.setTooltip(I18N(new Tooltip(), "letters.new.helena", this.recordLanguageProperty()));
            helenaButton.setPrefHeight(FXConstants.PIXELS_30);
            helenaButton.setMaxHeight(FXConstants.PIXELS_30);
            // The view is disabled before the listeners are notified; within this class only
            // done() enables it again.
            helenaButton.setOnAction(event -> {
                this.setDisable(true);
                this.listeners.forEach(l -> l.onPublishHelena());
            });
            helenaButton.getStyleClass().add("emr-button");
            // Binding managed to visible lets the hidden button give up its space in the action
            // row.
            helenaButton.managedProperty().bind(helenaButton.visibleProperty());
            helenaButton.setGraphic(FXTools.buildHelenaGraphic());

            // toggle invisible as default
            helenaButton.setVisible(false);

            this.helenaButton = helenaButton;
        }
        return this.helenaButton;
    }

    //----- Private methods --------------------------------------------------------------------------------------------

    private void saveAbsenceCertificate(final boolean doPrint) {
        // Validation and notification happen here for both save and print; doPrint only tells the
        // listeners whether printing is wanted.
        final FXAbsenceCertificateDetailsPane absenceCertificateDetailsPane = this.getAbsenceCertificateDetailsPane();
        boolean isValid = absenceCertificateDetailsPane.getFormValidator().validate();
        // The &= operator, unlike &&, makes every check run even after an earlier one fails; for
        // example, a failing form validator and a passing check-box group still leave isValid
        // false, and the day part check still runs.
        isValid &= absenceCertificateDetailsPane.validateCheckBoxGroups();
        isValid &= absenceCertificateDetailsPane.validateDayPart();
        final boolean finalIsValid = isValid;

        if (finalIsValid) {
            // On success auto-validation is switched off and the view is blocked with the progress
            // indicator until done() is called.
            absenceCertificateDetailsPane.getFormValidator().setAutoValidating(false);
            this.setDisable(true);
            this.progressIndicator.setVisible(true);
            this.listeners.forEach(l -> l.onAbsenceCertificateSaveFinal(doPrint));
        } else {
            // On failure auto-validation is switched on and no listener is notified, so the view
            // stays editable.
            absenceCertificateDetailsPane.getFormValidator().setAutoValidating(true);
        }
    }

    private void bindProperties(final FXPatient patient) {
        // Both the conclusion box and the Helena button get their visibility from the context for
        // this patient, and each getter creates its control if it does not exist yet.
        this.context.bindHelenaPropertyFor(this.getHelenaConclusionHBox().visibleProperty(), patient);
        this.context.bindHelenaPropertyFor(this.getHelenaButton().visibleProperty(), patient);
    }

    private void unbindProperties() {
        // The same context call is made with a null patient before a new patient is bound, rather
        // than with a separate unbind call.
        this.context.bindHelenaPropertyFor(this.getHelenaConclusionHBox().visibleProperty(), null);
        this.context.bindHelenaPropertyFor(this.getHelenaButton().visibleProperty(), null);
    }

    private void unbindAbsenceCertificateDetailsPanePatientProperties(
            final FXAbsenceCertificateDetailsPane absenceCertificateDetailsPane,
            final FXPatient patient) {
        // Nothing is undone when the pane has not been created yet or when no patient was set, as
        // on the first setPatient call.
        if (absenceCertificateDetailsPane != null && patient != null) {
            // Each property is unbound before it is cleared, because JavaFX throws when a bound
            // property is set.
            absenceCertificateDetailsPane.healthApproachesProperty().unbind();
            absenceCertificateDetailsPane.setHealthApproaches(null);
            absenceCertificateDetailsPane.episodesProperty().unbind();
            absenceCertificateDetailsPane.setEpisodes(null);
        }
    }

    private void bindAbsenceCertificateDetailsPanePatientProperties(
            final FXAbsenceCertificateDetailsPane absenceCertificateDetailsPane, final FXPatient patient) {
        if (absenceCertificateDetailsPane != null && patient != null) {
            // Episodes and health approaches come from the per-patient context, so the form
            // follows that patient's data while it stays bound.
            final Context.PatientContext patientContext = this.context.getPatientContext(patient);
            absenceCertificateDetailsPane.episodesProperty().bind(patientContext.episodesProperty());
            absenceCertificateDetailsPane.healthApproachesProperty().bind(patientContext.healthApproachesProperty());
        }
    }

    private boolean isInitialised() {
        // Children exist only after buildContents has run, because the constructor adds none, so a
        // non-empty list means the view is already built.
        return CollectionUtils.isNotEmpty(this.getChildren());
    }

}

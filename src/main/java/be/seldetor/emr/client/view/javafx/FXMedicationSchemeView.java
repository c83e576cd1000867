/*
 * Builds and drives the JavaFX screen for a patient's medication scheme: a StackPane holding a
 * BorderPane (details pane in the centre, language toggle and sync-date labels on top, warning
 * labels and action buttons at the bottom) with a loading mask layered over it. Every user action,
 * whether from the buttons, the print control, the language toggle or the details pane, is
 * forwarded unchanged to all registered MedicationSchemeViewListener instances. attach registers
 * the view with the ViewManager, builds the children once and sets the sync button text. setModel
 * refreshes the sync labels, the Helena bindings and the print control state, then hands the model
 * to the details pane. Controls are created lazily by their getters, so setters work whether or
 * not attach has run.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.controls.PrintControl;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.MedicationSchemeDetailsPaneListener;
import be.seldetor.emr.client.view.MedicationSchemeView;
import be.seldetor.emr.client.view.MedicationSchemeViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.PrintPreferenceType;
import be.seldetor.emr.common.enums.management.SyncMessage;
import be.seldetor.emr.common.enums.management.SyncState;
import be.seldetor.emr.common.enums.medical.TemporalityType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMedicationSchemeData;
import be.seldetor.emr.dto.javafx.FXMedicationSchemeRowData;
import be.seldetor.emr.dto.javafx.FXMedicationSchemeSubRowData;
import be.seldetor.emr.dto.javafx.FXPatientSync;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.LanguageToggleBox;
import be.seldetor.javafx.controls.PermanentTooltipLabel;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.stream.Collectors;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

import org.apache.commons.lang3.StringUtils;

import static be.seldetor.javafx.util.FXConstants.PIXELS_10;
import static be.seldetor.javafx.util.FXConstants.PIXELS_15;
import static be.seldetor.javafx.util.FXConstants.PIXELS_30;
import static java.util.Arrays.asList;

/**
 * One shared instance, so attach may run many times on the same node; init guards against adding
 * the children twice.
 */
@Singleton
public class FXMedicationSchemeView extends StackPane implements MedicationSchemeView, MedicationSchemeDetailsPaneListener {

    /**
     * Current display language, null until setLanguage is called; the loading mask and the print
     * control observe this same property.
     */
    private final ObjectProperty<Language> languageProperty = new SimpleObjectProperty<>();

    private final ViewManager viewManager;

    private final Context context;

    /**
     * Insertion-ordered set: listeners are notified in registration order and a listener added
     * twice is notified only once.
     */
    private final Collection<MedicationSchemeViewListener> listeners = new LinkedHashSet<>();

    /**
     * Chooses which message key labels the sync button; configSyncButton reads it on attach and
     * whenever the flag changes.
     */
    private final SimpleBooleanProperty bruSafeIntermedFlag = new SimpleBooleanProperty(false);

    private LoadingMask loadingMask;

    /**
     * May be null; listener callbacks receive whatever is stored here, including null.
     */
    private FXMedicationSchemeData model;

    private Node contentPane;

    private Button syncButton;

    private Label invalidMedicationLabel;

    private Label invalidVaultMedicationSchemeLabel;

    private PermanentTooltipLabel lastUpdateLabel;

    private PermanentTooltipLabel lastPublicationHelena;

    private LanguageToggleBox languageToggleBox;

    private FXMedicationSchemeDetailsPane medicationSchemePane;

    private PrintControl<PrintPreferenceType> printControl;

    @Inject
    public FXMedicationSchemeView(final ViewManager viewManager,
                                  final Context context) {
        this.viewManager = viewManager;
        this.context = context;
        // Gives the node a fixed id that does not depend on the instance.
        super.setId("FXMEDICATIONSCHEMEVIEW");
    }

    @Override
    public void attachChild(final Object subView,
                            final ViewLocation location) {
        // This view hosts no sub-views, so both child methods reject every call.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        viewManager.attach(this, ViewLocation.MEDICATION_SCHEME);
        // init must follow the ViewManager registration, and configSyncButton runs after it so the
        // button text uses the language current at attach time.
        init();
        configSyncButton();
    }

    @Override
    public void detach() {
        viewManager.detach(this, ViewLocation.MEDICATION_SCHEME);
    }

    @Override
    public void done() {
        // Undoes disable: re-enables the view and both inner panes and hides the mask, so the two
        // methods should be called in pairs around long work.
        setDisable(false);
        getLoadingMask().hideMask();
        getMedicationSchemePane().setDisable(false);
        getContentPane().setDisable(false);
    }

    @Override
    public void disable() {
        setDisable(true);
        getLoadingMask().showMask();
        getMedicationSchemePane().setDisable(true);
        getContentPane().setDisable(true);
    }

    @Override
    public void addListener(final MedicationSchemeViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final MedicationSchemeViewListener listener) {
        listeners.remove(listener);
    }

    public FXMedicationSchemeData getModel() {
        return model;
    }

    @Override
    public void setModel(final FXMedicationSchemeData model) {
        // Both Helena bindings are first made with a null patient and are only rebound to a real
        // patient when a model is present.
        context.bindHelenaPropertyFor(getLastPublicationHelena().visibleProperty(), null);
        context.bindHelenaPropertyFor(getPrintControl().helenaProperty(), null);

        // Any warning about invalid entries is cleared on every model change; an empty list hides
        // the label.
        invalidMedicationEntries(List.of());
        this.model = model;
        // With a null model the sync labels and the print control keep their previous state, and
        // only the details pane receives the null.
        if (model != null) {
            setPatientSync(model.getPatientSync());
            setPatientHelenaSync(model.getPatientHelenaSync());
            context.bindHelenaPropertyFor(getLastPublicationHelena().visibleProperty(), model.getPatient());
            context.bindHelenaPropertyFor(getPrintControl().helenaProperty(), model.getPatient());
            // An empty scheme disables the print control, a non-empty one enables it.
            if (model.isEmpty()) {
                toggleMedicationDetailsVisibility(false);
            } else {
                toggleMedicationDetailsVisibility(true);
            }
        }
        getMedicationSchemePane().setModel(model);
    }

    @Override
    public void print() {
        // A direct print request is sent to listeners as a PDF request, the same as choosing the
        // PDF preference.
        listeners.forEach(l -> l.onMedicationSchemePdf(this.model));
    }

    public Language getLanguage() {
        return languageProperty.get();
    }

    @Override
    public void setLanguage(final Language language) {
        languageProperty.set(language);
        // The toggle box is given the enum constant's name, or null when no language is set.
        getLanguageToggleBox().selectLanguageButton(language != null ? language.name() : null);
        getMedicationSchemePane().setLanguage(language);
    }

    @Override
    public void invalidMedicationEntries(final List<FXMedicationEntry> invalidMedicationEntries) {
        // Visibility follows whether the list is empty; because managed is bound to visible, the
        // hidden label takes no room in the button row. A null list throws here.
        getInvalidMedicationLabel().setVisible(!invalidMedicationEntries.isEmpty());
        if (!invalidMedicationEntries.isEmpty()) {
            // Medication names are joined one per line, e.g. entries named A and B give the
            // tooltip "A\nB"; an empty list leaves the old tooltip on the hidden label.
            String errorMessage = invalidMedicationEntries.stream().map(med -> med.getMedication().getName()).collect(Collectors.joining("\n"));
            getInvalidMedicationLabel().setTooltip(new Tooltip(errorMessage));
        }
    }

    @Override
    public void invalidVitalinkMedicationScheme(final String ruleMessages) {
        // Null or empty rule messages hide the label; each non-empty call replaces both the
        // tooltip and the click handler, which forwards to onClickInvalidRules.
        if (StringUtils.isNotEmpty(ruleMessages)) {
            getInvalidVaultMedicationSchemeLabel().setVisible(true);
            getInvalidVaultMedicationSchemeLabel().setTooltip(new Tooltip(ruleMessages));
            getInvalidVaultMedicationSchemeLabel().setOnMouseClicked(event -> onClickInvalidRules());
        } else {
            getInvalidVaultMedicationSchemeLabel().setVisible(false);
        }
    }

    /**
     * The four details-pane callbacks below pass their arguments straight through to every view
     * listener.
     */
    @Override
    public void onMedicationSchemeSyncChange(final FXMedicationSchemeRowData rowData) {
        listeners.forEach(l -> l.onMedicationSchemeSyncChange(rowData));
    }

    @Override
    public void onMedicationSchemeEdit(final FXMedicationSchemeRowData rowData) {
        listeners.forEach(l -> l.onMedicationSchemeEdit(rowData));
    }

    @Override
    public void onPrintMedicationSchemePart(final TemporalityType part) {
        // Printing one part sends that TemporalityType, while the print control's PRINT choice
        // sends null as the part.
        listeners.forEach(l -> l.onMedicationSchemePrint(model, part));
    }

    @Override
    public void onMedicationStopEdit(final FXMedicationSchemeRowData rowData,
                                     final FXMedicationSchemeSubRowData subRowData) {
        listeners.forEach(l -> l.onMedicationStopEdit(rowData, subRowData));
    }

    @Override
    public void onClickInvalidRules() {
        listeners.forEach(l -> l.onClickInvalidMedicationSchemeRules());
    }

    protected LoadingMask getLoadingMask() {
        // Created on first use and bound to the shared language property, so mask text can follow
        // language changes.
        if (loadingMask == null) {
            loadingMask = new LoadingMask(languageProperty());
        }
        return loadingMask;
    }

    protected void init() {
        // The empty-children check keeps repeated attach calls from duplicating nodes; the mask is
        // added last so it stacks above the content.
        if (this.getChildren().isEmpty()) {
            getMedicationSchemePane().init();
            this.getChildren().addAll(getContentPane(), getLoadingMask());
        }
    }

    protected ObjectProperty<Language> languageProperty() {
        return languageProperty;
    }

    private void configSyncButton() {
        // With the flag set, the generic hub message is formatted with the hub name from the
        // context; otherwise the fixed message key is used. In both cases the language read at
        // call time is used.
        if (getBruSafeIntermedFlag()) {
            getSyncButton().setText(
                    I18NUtility.getMessageForLanguage("configuration.sumehrexporttype.HubGeneric"
                            , getLanguage(),
                            context.getHubName()));
        } else {
            getSyncButton().setText(I18NUtility.getMessage("Configuration.sumehrexport.vitalink", getLanguage()));
        }
    }

    private boolean getBruSafeIntermedFlag() {
        return bruSafeIntermedFlag.get();
    }

    @Override
    public void setBruSafeIntermedFlag(final boolean bruSafeIntermedFlag) {
        this.bruSafeIntermedFlag.setValue(bruSafeIntermedFlag);
        configSyncButton();
    }

    private SimpleBooleanProperty bruSafeIntermedFlagProperty() {
        return this.bruSafeIntermedFlag;
    }

    private FXMedicationSchemeDetailsPane getMedicationSchemePane() {
        if (medicationSchemePane == null) {
            medicationSchemePane = new FXMedicationSchemeDetailsPane(context);
            // Registers this view with the details pane so its events reach the on... methods
            // above and are passed on to listeners.
            medicationSchemePane.addListener(this);
        }
        return medicationSchemePane;
    }

    private Node getContentPane() {
        if (this.contentPane == null) {
            // The details pane is itself a ScrollPane and becomes the scrollable centre of the
            // layout.
            ScrollPane scrollPane = getMedicationSchemePane();
            // Left to right: rule-error label, invalid-medication label, print control, sync
            // button and data-sharing disclaimer, all pushed to the right edge.
            HBox buttonPane = new HBox(getInvalidVaultMedicationSchemeLabel(),
                    getInvalidMedicationLabel(),
                    getPrintControl(),
                    getSyncButton(),
                    FXTools.buildDataQualityDisclaimer(
                            I18NControlDecorator.I18N(new Tooltip(), "general.disclaimerDataSharing",
                                    context.userLanguageProperty())));
            buttonPane.setAlignment(Pos.CENTER_RIGHT);
            buttonPane.setPadding(new Insets(PIXELS_10));
            buttonPane.setSpacing(PIXELS_15);

            BorderPane contentPane = new BorderPane();
            contentPane.setCenter(scrollPane);
            contentPane.setBottom(buttonPane);
            contentPane.setTop(new VBox(PIXELS_10, getLanguageToggleBox(),
                    new ClipContainer(Pos.TOP_RIGHT, getLastUpdateLabel()),
                    new ClipContainer(Pos.TOP_RIGHT, getLastPublicationHelena())));
            // Adds a right margin to the top box so the date labels clear the window edge.
            BorderPane.setMargin(contentPane.getTop(), new Insets(0, PIXELS_10, 0, 0));
            this.contentPane = contentPane;
        }
        return this.contentPane;
    }

    private PrintControl<PrintPreferenceType> getPrintControl() {
        if (this.printControl == null) {
            PrintControl<PrintPreferenceType> printControl = new PrintControl<>("document-print-button-pop-up", false);
            printControl.setOnAction(event -> {
                // The preference is read at click time, so the handler always acts on the value
                // selected at that moment.
                PrintPreferenceType preference = printControl.getSelectedValue();
                handlePrintControlAction(preference);
            });
            printControl.languageProperty().bind(languageProperty);
            // Every PrintPreferenceType constant is offered, so handlePrintControlAction must
            // cover each of them.
            printControl.setItems(asList(PrintPreferenceType.values()));
            this.printControl = printControl;
        }
        return this.printControl;
    }

    private void handlePrintControlAction(final PrintPreferenceType preference) {
        // A click with no preference selected throws instead of notifying anyone.
        if (preference == null) {
            throw new NullPointerException("Shouldn't be able to press the button without selecting a preference");
        }

        // Picking PDF, for example, calls onMedicationSchemePdf(model) on each listener; any
        // constant without a case throws IllegalStateException.
        switch (preference) {
            case HELENA ->listeners.forEach(l -> l.onMedicationSchemeHelena(this.model));
            case PRINT -> listeners.forEach(l -> l.onMedicationSchemePrint(this.model, null));
            case PDF -> listeners.forEach(l -> l.onMedicationSchemePdf(this.model));
            default -> throw new IllegalStateException("Unsupported preference selected : " + preference);
        }
    }

    private Button getSyncButton() {
        if (syncButton == null) {
            final Button vitalinkButton = new Button();
            vitalinkButton.setPrefHeight(PIXELS_30);
            vitalinkButton.setMaxHeight(PIXELS_30);
            vitalinkButton.setVisible(true);
            vitalinkButton.getStyleClass().add("emr-button");
            // The button only notifies listeners; its text is set separately by configSyncButton.
            vitalinkButton.setOnAction(event -> listeners.forEach(l -> l.onSyncMedicationSchema()));
            vitalinkButton.setId("CREATEMEDICATION_VITALINKBUTTON");
            syncButton = vitalinkButton;
        }
        return syncButton;
    }

    private Label getInvalidMedicationLabel() {
        if (this.invalidMedicationLabel == null) {
            final Label invalidMedicationLabel = new Label();
            invalidMedicationLabel.setPrefHeight(PIXELS_30);
            invalidMedicationLabel.setMaxHeight(PIXELS_30);
            invalidMedicationLabel.setVisible(false);
            invalidMedicationLabel.getStyleClass().add("error-label");
            // Binding managed to visible makes the hidden label collapse instead of leaving a gap.
            invalidMedicationLabel.managedProperty().bind(invalidMedicationLabel.visibleProperty());
            invalidMedicationLabel.setText(
                    I18NUtility.getMessage("medication.scheme.contains.invalid.medication", getLanguage()));
            this.invalidMedicationLabel = invalidMedicationLabel;
        }
        return this.invalidMedicationLabel;
    }

    private Label getInvalidVaultMedicationSchemeLabel() {
        if (this.invalidVaultMedicationSchemeLabel == null) {
            final Label invalidVaultMedicationSchemeLabel = new Label();
            invalidVaultMedicationSchemeLabel.setPrefHeight(PIXELS_30);
            invalidVaultMedicationSchemeLabel.setMaxHeight(PIXELS_30);
            invalidVaultMedicationSchemeLabel.setVisible(false);
            invalidVaultMedicationSchemeLabel.getStyleClass().add("error-label");
            invalidVaultMedicationSchemeLabel.managedProperty().bind(invalidVaultMedicationSchemeLabel.visibleProperty());
            invalidVaultMedicationSchemeLabel.setText(
                    I18NUtility.getMessageForLanguage("validation.error.medicationscheme.screenerror", getLanguage()));
            this.invalidVaultMedicationSchemeLabel = invalidVaultMedicationSchemeLabel;
        }
        return this.invalidVaultMedicationSchemeLabel;
    }

    private void toggleMedicationDetailsVisibility(final boolean isDetailsVisible) {
        // The print control is enabled only when details are shown, i.e. when the model is not
        // empty.
        getPrintControl().setDisable(!isDetailsVisible);
    }

    private void setPatientSync(final FXPatientSync patientSync) {
        updateLastUpdateLabel(patientSync);
    }

    private void setPatientHelenaSync(final FXPatientSync patientHelenaSync) {
        updatePublicationHelena(patientHelenaSync);
    }

    private void updatePublicationHelena(final FXPatientSync patientSync) {
        PermanentTooltipLabel helenaDate = getLastPublicationHelena();

        if (patientSync != null) {
            helenaDate.setVisible(true);
            // Only FINISHED and NEW states rewrite the text; any other state shows the label with
            // its previous text and tooltip.
            if (patientSync.getSyncState() == SyncState.FINISHED || patientSync.getSyncState() == SyncState.NEW) {
                // Produces "<localized label>: <short European date and time>" from the last sync
                // date.
                helenaDate.setText(getMessage("vaccinations.overview.lastupdated.helena") + ": " + DateTimeUtils.toEuropeanDateShortTime(patientSync.getLastSyncDate()));
                setTooltipOnLabel(helenaDate);
            }
        } else {
            helenaDate.setVisible(false);
        }
    }

    private void updateLastUpdateLabel(final FXPatientSync patientSync) {
        PermanentTooltipLabel updateLabel = getLastUpdateLabel();
        // The error style is removed before each update and added back only in the ERROR branch,
        // so the class list never holds it more than once.
        updateLabel.getStyleClass().remove("error-label");
        if (patientSync != null) {
            if (patientSync.getSyncState() == SyncState.FINISHED) {
                updateLabel.setText(getMessage("vaccinations.overview.lastupdated") + ": " + DateTimeUtils.toEuropeanDateShortTime(patientSync.getLastSyncDate()));
            } else if (patientSync.getSyncState() == SyncState.ERROR) {
                updateLabel.getStyleClass().add("error-label");
                // Only this message type appends the trimmed server detail; a null detail becomes
                // empty, leaving just a trailing space.
                if (patientSync.getMessage() == SyncMessage.VITALINK_ERROR_OTHER) {
                    String errorMessage = StringUtils.trimToEmpty(patientSync.getErrorMessage());
                    updateLabel.setText(getMessage(patientSync.getMessage()) + " " + errorMessage);
                } else {
                    updateLabel.setText(getMessage(patientSync.getMessage()));
                }
            }
            // The label is shown for any non-null sync, but its text changes only for FINISHED and
            // ERROR.
            updateLabel.setVisible(true);
            setTooltipOnLabel(updateLabel);
        } else {
            updateLabel.setVisible(false);
        }
    }

    private void setTooltipOnLabel(final PermanentTooltipLabel updateLabel) {
        Tooltip tooltip = new Tooltip(updateLabel.getText());
        // The tooltip repeats the label text, capped at 50 ems scaled to the screen and wrapped,
        // so long error text stays readable.
        tooltip.setMaxWidth(FXTools.scaleEmsToScreen(50));
        tooltip.setWrapText(true);
        updateLabel.setPermanentTooltip(tooltip);
    }

    private LanguageToggleBox getLanguageToggleBox() {
        if (languageToggleBox == null) {
            languageToggleBox = new LanguageToggleBox();
            languageToggleBox.setOnAction(
                    languageString -> listeners.forEach(l -> l.onLanguageSelected(Language.valueOf(languageString))));
        }
        return languageToggleBox;
    }

    private String getMessage(final String key) {
        // With no language set, the lookup falls back to the overload that takes no language; the
        // SyncMessage overload below follows the same rule.
        if (getLanguage() != null) {
            return I18NUtility.getMessageForLanguage(key,getLanguage());
        }
        return I18NUtility.getMessage(key);
    }

    private String getMessage(final SyncMessage key) {
        if (getLanguage() != null) {
            return I18NUtility.getMessageForLanguage(key,getLanguage());
        }
        return I18NUtility.getMessage(key);
    }

    private PermanentTooltipLabel getLastUpdateLabel() {
        // Created empty on first use; the update methods fill in its text, style and tooltip.
        if (lastUpdateLabel == null) {
            lastUpdateLabel = new PermanentTooltipLabel();
        }
        return lastUpdateLabel;
    }

    private PermanentTooltipLabel getLastPublicationHelena() {
        if (lastPublicationHelena == null) {
            lastPublicationHelena = new PermanentTooltipLabel();
        }
        return lastPublicationHelena;
    }
}

/*
 * Shows a popup that reports a medication scheme validation failure, with a read-only text of the
 * failure and its rules, a cancel button and, optionally, a force-upload button. Callers fill the
 * state through the setters, and init then reads that state to build the title box, the text area
 * and the button bar. Both buttons pass their clicks to every registered listener, as onCancel or
 * onForcePush. The title label is created once and only its text is changed, so setPopupTitle
 * still takes effect after init has run, while the other setters only shape nodes built later.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.PatientExportPreferenceHelper;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.VitalinkInvalidMedicationSchemePopupView;
import be.seldetor.emr.client.view.VitalinkInvalidMedicationSchemePopupViewListener;
import be.seldetor.emr.common.enums.medical.ExportPreferenceDestinationType;
import be.seldetor.emr.common.enums.medical.ExportPreferenceSourceType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

@Singleton
public class FXVitalinkInvalidMedicationSchemePopupView extends FXPopupView implements VitalinkInvalidMedicationSchemePopupView {

    protected final Context context;

    /**
     * A LinkedHashSet ignores a listener that is added twice and notifies listeners in the order
     * they were registered.
     */
    private final Collection<VitalinkInvalidMedicationSchemePopupViewListener> listeners = new LinkedHashSet<>();
    private final Label popupTitle;
    private FXPatient patient;
    /**
     * Filled by setMessage and appended as the last block of the text area.
     */
    private String rules;
    private String author;
    private boolean onClosePatient;
    /**
     * When true the button bar shows only the cancel button, with no upload button.
     */
    private boolean showRules;
    /**
     * The title label is built here, while its text stays empty until setPopupTitle is called.
     */
    @Inject
    public FXVitalinkInvalidMedicationSchemePopupView(@Root final Stage owner,
                                                      final Context context) {
        super(owner);
        this.context = context;
        this.popupTitle = new Label();

    }

    @Override
    public void addListener(final VitalinkInvalidMedicationSchemePopupViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final VitalinkInvalidMedicationSchemePopupViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setMessage(final String message) {
        rules = message;
    }

    @Override
    public void setAuthor(final String author) {
        this.author = author;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        this.patient = patient;
    }

    @Override
    public void setOnClosePatient(final boolean onClosePatient) {
        this.onClosePatient = onClosePatient;
    }

    @Override
    public void setOnShowRules(final boolean showRules) {
        this.showRules = showRules;
    }

    @Override
    public void setPopupTitle(final String title) {
        this.popupTitle.setText(title);
    }

    @Override
    protected void init() {

        final VBox contents = new VBox(FXConstants.PIXELS_15);
        contents.setPadding(new Insets(FXConstants.PIXELS_20, FXConstants.PIXELS_20, FXConstants.PIXELS_10, FXConstants.PIXELS_20));

        // The title comes first, above the message text, and the buttons sit in the body's bottom
        // region.
        contents.getChildren().addAll(buildTitleBox(),
                getTextField());

        body.setCenter(contents);
        body.setBottom(buildButtonBox());
    }

    private Node getTextField() {
        // Builds three blocks separated by newlines: the generic validation message, the author
        // message with author filled in, and then the rules text from setMessage.
        final StringBuilder stringBuilder = new StringBuilder(I18NUtility.getMessageForLanguage("validation.error.medicationscheme.validation",I18NUtility.getLanguage()));
        stringBuilder.append("\n");
        stringBuilder.append(I18NUtility.getMessage("medicationscheme.popup.validation.error", author, I18NUtility.getLanguage()));
        stringBuilder.append("\n");
        stringBuilder.append(rules);

        final TextArea textArea = new TextArea(stringBuilder.toString());
        textArea.setWrapText(true);
        // Read-only and wrapped, so long rule lists can be read but not changed.
        textArea.setEditable(false);
        // The preferred height is given in ems and scaled to screen pixels.
        textArea.setPrefHeight(FXTools.scaleEmsToScreen(FXConstants.PIXELS_55));

        return textArea;
    }

    private Node buildTitleBox() {
        final HBox box = new HBox();
        box.getChildren().add(this.popupTitle);
        box.getStyleClass().add("font18");
        box.setAlignment(Pos.CENTER);
        return box;
    }

    private Node buildButtonBox() {
        final HBox box = new HBox(FXConstants.PIXELS_15);
        box.setAlignment(Pos.TOP_CENTER);
        box.getChildren().add(buildCancelButton());
        // With showRules false both buttons are shown; with true only cancel.
        if (!showRules){
            box.getChildren().add(buildUploadButton());
        }
        return box;
    }

    private Button buildUploadButton() {
        final Button button = new Button();

        // Both flags come from the patient's export preferences for the medication schema, one for
        // the HELENA destination and one for HUBS.
        final boolean helena = PatientExportPreferenceHelper.shouldExport(patient, ExportPreferenceSourceType.MEDICATION_SCHEMA, ExportPreferenceDestinationType.HELENA);
        final boolean hub = PatientExportPreferenceHelper.shouldExport(patient, ExportPreferenceSourceType.MEDICATION_SCHEMA, ExportPreferenceDestinationType.HUBS);

        // The combined hub-and-Helena label is used only when both exports apply and the popup was
        // opened on closing the patient. For example, helena and hub true with onClosePatient
        // false still gives the hub-only label.
        if (helena && hub && onClosePatient){
            button.setText(I18NUtility.getMessage("medication.scheme.validation.HubHelenaGeneric.sync.title", context.getHubName()));
        } else {
            button.setText(I18NUtility.getMessage("medication.scheme.validation.HubGeneric.sync.title", context.getHubName()));
        }
        button.getStyleClass().addAll("emr-button");
        // Every listener is told onForcePush, in registration order.
        button.setOnAction(event -> listeners.forEach(l -> l.onForcePush()));
        return button;
    }

    private Button buildCancelButton() {
        final Button button = new Button();
        // When the popup was opened on closing the patient, the cancel text comes from a separate
        // message key.
        if (onClosePatient){
            button.setText(I18NUtility.getMessageForLanguage("medicationscheme.popup.validation.closepatient.cancel", I18NUtility.getLanguage()));
        } else{
            button.setText(I18NUtility.getMessageForLanguage("medicationscheme.popup.validation.cancel",I18NUtility.getLanguage()));
        }

        button.getStyleClass().addAll("emr-button");
        button.setOnAction(event -> listeners.forEach(l -> l.onCancel()));
        return button;
    }
}

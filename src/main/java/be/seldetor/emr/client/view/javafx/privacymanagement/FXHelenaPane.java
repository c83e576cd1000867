/*
 * Shows a patient's Helena registration state in a vertical panel and offers a register button and
 * an open-documents button, whose clicks are passed on to every registered listener. The getters
 * build child controls lazily, and init places them. bindProperties ties their visibility and the
 * status text to the model, the user configuration and the patient's privacy configuration, which
 * it looks up through the context. bindProperties reads getPatient(), so setPatient must come
 * before a non-null model is passed to setModel. Most boxes bind managed to visible, so hidden
 * parts take no layout space.
 */
package be.seldetor.emr.client.view.javafx.privacymanagement;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.AbstractPrivacyManagementViewListener;
import be.seldetor.emr.client.view.data.PrivacyManagementViewData;
import be.seldetor.emr.common.dto.helena.enums.HelenaStatus;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientPrivacyConfiguration;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.FXProgressIndicator;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.shape.Line;
import javafx.scene.text.TextAlignment;

import org.apache.commons.lang3.StringUtils;

public class FXHelenaPane extends VBox {
    protected final Context context;
    /**
     * Drives the text of the title, the option labels and the buttons built with it; the status
     * label binding also recomputes when it changes.
     */
    private final ObjectProperty<Language> recordLanguage = new SimpleObjectProperty<>(this, "recordLanguage");
    /**
     * A LinkedHashSet notifies listeners in the order they were added and ignores a listener added
     * twice.
     */
    private final Collection<AbstractPrivacyManagementViewListener> listeners = new LinkedHashSet<>();
    /**
     * Read when bindProperties registers its dependencies and again in every computeValue; calling
     * setPatient does not rebind anything by itself.
     */
    private FXPatient patient;

    // Binding
    private PrivacyManagementViewData model;

    // Controls
    private Button helenaRegisterButton;
    private Button helenaOpenButton;
    private Label helenaDocumentsLabel;
    private Label helenaShareLabel;
    private HBox helenaContent;
    private HBox helenaRegistrationBox;
    private HBox helenaOpenBox;
    private Label helenaInfoLabel;
    private FXProgressIndicator helenaProgressIndicator;
    private Label helenaStatusLabel;

    public FXHelenaPane(final Context context) {
        this.context = context;
    }

    /**
     * Builds the fixed layout and should be called once, because calling it again adds the same
     * nodes to the children list a second time, which JavaFX rejects.
     */
    public void init() {
        final Label titleLabel = PrivacyManagementViewHelper.buildTitleLabel("Medical.privacyMgt.helena.title", recordLanguageProperty());
        final Line blueLine = PrivacyManagementViewHelper.buildBlueLine();

        final VBox titleBox = new VBox(titleLabel, blueLine);

        // When Helena is switched off in the user configuration, the hidden pane also drops out of
        // its parent's layout.
        managedProperty().bind(visibleProperty());
        setSpacing(FXConstants.PIXELS_10);
        getChildren().addAll(titleBox, getHelenaStatusLabel(), getHelenaRegistrationBox(), getOpenHelenaBox());
    }

    /**
     * The old model's bindings are released before the new model is stored, because bound JavaFX
     * properties cannot be bound a second time without an unbind; passing null leaves every
     * control unbound.
     */
    public void setModel(final PrivacyManagementViewData model) {
        if (this.model != null) {
            unbindProperties();
        }

        this.model = model;

        if (model != null) {
            bindProperties(model);
        }
    }

    /**
     * Created once and shared between the register row and the visibility binding.
     */
    public FXProgressIndicator getHelenaProgressIndicator() {
        if (helenaProgressIndicator == null) {
            helenaProgressIndicator = PrivacyManagementViewHelper.buildProgressIndicator();
        }

        return helenaProgressIndicator;
    }

    public FXPatient getPatient() {
        return patient;
    }

    public void setPatient(final FXPatient patient) {
        this.patient = patient;
    }

    public void addListener(final AbstractPrivacyManagementViewListener listener) {
        listeners.add(listener);
    }

    public void removeListener(final AbstractPrivacyManagementViewListener listener) {
        listeners.remove(listener);
    }

    public Language getRecordLanguage() {
        return recordLanguage.get();
    }

    public void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage.set(recordLanguage);
    }

    /**
     * Releases every binding that bindProperties creates; the register button's disabled flag is a
     * plain value, so it stays as last set.
     */
    protected void unbindProperties() {
        visibleProperty().unbind();
        getHelenaRegisterButton().visibleProperty().unbind();
        getHelenaInfoLabel().visibleProperty().unbind();
        getHelenaProgressIndicator().visibleProperty().unbind();
        getHelenaRegistrationBox().visibleProperty().unbind();
        getOpenHelenaBox().visibleProperty().unbind();
        getHelenaStatusLabel().textProperty().unbind();
        getHelenaStatusLabel().visibleProperty().unbind();
    }

    protected void bindProperties(final PrivacyManagementViewData model) {
        // The whole pane shows or hides with the user's Helena setting, whatever the model says.
        visibleProperty().bind(context.getUserConfiguration().helenaEnabledProperty());
        getHelenaProgressIndicator().visibleProperty().bind(model.showHelenaProgressProperty());

        // The outer condition hides the button while progress is shown; the inner binding decides
        // the rest. Example: with the status fetched and NOT_REGISTERED, progress false gives a
        // visible button and progress true hides it.
        getHelenaRegisterButton().visibleProperty().bind(model.showHelenaProgressProperty().not().and(new BooleanBinding() {
            {
                bind(SyncProperties.sync(context.getPatientContext(getPatient()).getPrivacyConfiguration().helenaStatusProperty()));
                bind(SyncProperties.sync(model.showHelenaRegisterProperty()));
                bind(SyncProperties.sync(model.showHelenaProgressProperty()));
                bind(SyncProperties.sync(context.getPatientContext(getPatient()).getPrivacyConfiguration().helenaStatusFetchedProperty()));
            }

            @Override
            protected boolean computeValue() {
                final FXPatientPrivacyConfiguration privacyConfiguration = context.getPatientContext(getPatient()).getPrivacyConfiguration();
                final HelenaStatus helenaStatus = privacyConfiguration.getHelenaStatus();
                // Until the status is known, fall back on the model's register flag
                if (!privacyConfiguration.isHelenaStatusFetched()) {
                    return model.isShowHelenaRegister() && !model.isShowHelenaProgress();
                } else {
                    return !model.isShowHelenaProgress() && helenaStatus == HelenaStatus.NOT_REGISTERED;
                }
            }
        }));

        // The share label and its controls appear and disappear together with the register button.
        getHelenaRegistrationBox().visibleProperty().bind(getHelenaRegisterButton().visibleProperty());

        // The status text is shown only after the status has been fetched, so an unknown status
        // never shows as a message.
        getHelenaStatusLabel().visibleProperty().bind(context.getPatientContext(getPatient()).getPrivacyConfiguration().helenaStatusFetchedProperty());

        // Before the fetch, the open box appears exactly when the model does not ask for the
        // register button. After the fetch, the three listed statuses show it and any other status
        // hides it; NOT_REGISTERED shows both boxes at once.
        getOpenHelenaBox().visibleProperty().bind(new BooleanBinding() {
            {
                bind(SyncProperties.sync(context.getPatientContext(getPatient()).getPrivacyConfiguration().helenaStatusProperty()));
                bind(SyncProperties.sync(model.showHelenaRegisterProperty()));
                bind(SyncProperties.sync(context.getPatientContext(getPatient()).getPrivacyConfiguration().helenaStatusFetchedProperty()));
            }

            @Override
            protected boolean computeValue() {
                final FXPatientPrivacyConfiguration privacyConfiguration = context.getPatientContext(getPatient()).getPrivacyConfiguration();
                final HelenaStatus helenaStatus = privacyConfiguration.getHelenaStatus();
                if (!privacyConfiguration.isHelenaStatusFetched()) {
                    return !model.isShowHelenaRegister();
                } else {
                    return helenaStatus == HelenaStatus.REGISTERED_WITH_ACCOUNT
                            || helenaStatus == HelenaStatus.REGISTERED_WITHOUT_ACCOUNT
                            || helenaStatus == HelenaStatus.NOT_REGISTERED;
                }
            }
        });

        // The patient and its person must be non-null here. The disabled state is set once at bind
        // time from the INSS, which counts as blank when it is null, empty or whitespace, and is
        // not re-checked if the INSS changes later.
        final FXPerson person = getPatient().getPerson();
        getHelenaRegisterButton().setDisable(StringUtils.isBlank(person.getInss()));
        // The info icon, whose tooltip explains why registration is off, is visible exactly while
        // the register button is disabled.
        getHelenaInfoLabel().visibleProperty().bind(getHelenaRegisterButton().disableProperty());

        // The text is recomputed when the status or the record language changes, and the status
        // value itself is used as the message key.
        getHelenaStatusLabel().textProperty().bind(new StringBinding() {
            {
                bind(SyncProperties.sync(context.getPatientContext(getPatient()).getPrivacyConfiguration().helenaStatusProperty()));
                bind(recordLanguageProperty());
            }

            @Override
            protected String computeValue() {
                return I18NUtility.getMessageForLanguage(context.getPatientContext(getPatient()).getPrivacyConfiguration().getHelenaStatus(), getRecordLanguage());
            }
        });
    }


    /**
     * The share label sits next to the register button, progress indicator and info icon; managed
     * follows visible so the row collapses when hidden.
     */
    protected HBox getHelenaRegistrationBox() {
        if (helenaRegistrationBox == null) {
            helenaRegistrationBox = new HBox(getHelenaShareLabel(), getHelenaContent());
            helenaRegistrationBox.managedProperty().bind(helenaRegistrationBox.visibleProperty());
        }

        return helenaRegistrationBox;
    }

    protected HBox getOpenHelenaBox() {
        if (helenaOpenBox == null) {
            helenaOpenBox = new HBox(getHelenaDocumentsLabel(), getHelenaOpenButton());
            helenaOpenBox.managedProperty().bind(helenaOpenBox.visibleProperty());
        }

        return helenaOpenBox;
    }

    /**
     * Each click calls onRegisterHelena on every listener in insertion order.
     */
    protected Button getHelenaRegisterButton() {
        if (helenaRegisterButton == null) {
            helenaRegisterButton = PrivacyManagementViewHelper.buildButton(
                    "Medical.privacyMgt.helena.register",
                    recordLanguageProperty(),
                    actionEvent -> listeners.forEach(l -> l.onRegisterHelena())
            );
        }

        return helenaRegisterButton;
    }

    /**
     * setVisible(true) is only the state before binding; bindProperties then ties visibility to
     * the button's disabled flag. The tooltip comes from I18NUtility.getMessage and does not
     * follow recordLanguage.
     */
    protected Label getHelenaInfoLabel() {
        if (helenaInfoLabel == null) {
            final Label infoLabel = FXTools.buildInfoGraphic();
            infoLabel.setVisible(true);
            infoLabel.setAlignment(Pos.CENTER);
            final Tooltip tooltip = new Tooltip(I18NUtility.getMessage("Medical.privacyMgt.helena.register.disabled"));
            infoLabel.setTooltip(tooltip);
            infoLabel.managedProperty().bind(infoLabel.visibleProperty());
            helenaInfoLabel = infoLabel;
        }

        return helenaInfoLabel;
    }

    private HBox getHelenaContent() {
        if (helenaContent == null) {
            // The three controls share one row, and each control's own visibility binding decides
            // which ones show.
            helenaContent = new HBox(FXConstants.PIXELS_10, getHelenaRegisterButton(), getHelenaProgressIndicator(), getHelenaInfoLabel());
            helenaContent.setAlignment(Pos.CENTER);
        }

        return helenaContent;
    }

    private Label getHelenaStatusLabel() {
        if (helenaStatusLabel == null) {
            helenaStatusLabel = new Label("");
            // -1 is Region.USE_COMPUTED_SIZE, so the minimum width comes from the label's content.
            helenaStatusLabel.setMinWidth(-1);
            helenaStatusLabel.setTextAlignment(TextAlignment.LEFT);
            helenaStatusLabel.setAlignment(Pos.CENTER_LEFT);
            helenaStatusLabel.managedProperty().bind(helenaStatusLabel.visibleProperty());
        }

        return helenaStatusLabel;
    }

    private Label getHelenaShareLabel() {
        if (helenaShareLabel == null) {
            helenaShareLabel = PrivacyManagementViewHelper.buildOptionLabel("Medical.privacyMgt.helena.share", recordLanguageProperty());
            // Setting the same minimum and maximum width fixes this label to the column width used
            // by the documents label, which keeps the buttons aligned.
            helenaShareLabel.setMaxWidth(FXConstants.PIXELS_270);
            helenaShareLabel.setMinWidth(FXConstants.PIXELS_270);
            helenaShareLabel.setTextAlignment(TextAlignment.LEFT);
            helenaShareLabel.setAlignment(Pos.CENTER_LEFT);
        }

        return helenaShareLabel;
    }

    private Label getHelenaDocumentsLabel() {
        if (helenaDocumentsLabel == null) {
            helenaDocumentsLabel = PrivacyManagementViewHelper.buildOptionLabel("Medical.privacyMgt.helena.documents", recordLanguageProperty());
            helenaDocumentsLabel.setMaxWidth(FXConstants.PIXELS_270);
            helenaDocumentsLabel.setMinWidth(FXConstants.PIXELS_270);
            helenaDocumentsLabel.setTextAlignment(TextAlignment.LEFT);
            helenaDocumentsLabel.setAlignment(Pos.CENTER_LEFT);
            // Only the documents label wraps; the share label stays on one line inside its fixed
            // width.
            helenaDocumentsLabel.setWrapText(true);
        }

        return helenaDocumentsLabel;
    }

    private Button getHelenaOpenButton() {
        if (helenaOpenButton == null) {
            // Each click calls onOpenHelena on every listener in insertion order.
            helenaOpenButton = PrivacyManagementViewHelper.buildButton(
                    "Medical.privacyMgt.helena.documents.open",
                    recordLanguageProperty(),
                    actionEvent -> listeners.forEach(l -> l.onOpenHelena())
            );
        }

        return helenaOpenButton;
    }

    /**
     * Hands the property itself, not its value, to the helpers and bindings so they follow
     * language changes.
     */
    private ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguage;
    }
}

/*
 * Shows an assistant's eHealth therapeutic relationship status for the current patient, with a
 * button to request one and a progress indicator. init lays out the title and a one-row grid, and
 * setModel binds the controls to a PrivacyManagementViewData, replacing any earlier bindings.
 * Control getters create their nodes lazily, so binding and layout can run in either order and
 * always use the same instances. Button clicks are forwarded to every registered listener. The
 * error pane is not added to this pane's children but exposed through getErrorPaneTR for the
 * containing view to place.
 */
package be.seldetor.emr.client.view.javafx.privacymanagement;

import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.view.AbstractPrivacyManagementViewListener;
import be.seldetor.emr.client.view.data.PrivacyManagementViewData;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.controls.FXProgressIndicator;
import be.seldetor.javafx.util.FXConstants;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.beans.binding.StringBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.shape.Line;

public class FXTherapeuticRelationshipAssistantPane extends VBox {

    private final AccessAttributes readAccessAttributesForHubs = new AccessAttributesBuilder()
            .moduleDomain(ModuleDomainEnum.MEDICAL_HUBS)
            .crudTypes(CRUDType.READ)
            .build();

    /**
     * A LinkedHashSet ignores duplicate registrations and notifies listeners in the order they
     * were added.
     */
    private final Collection<AbstractPrivacyManagementViewListener> listeners = new LinkedHashSet<>();
    /**
     * Changing the record language recomputes the title, option label, button text and status text
     * that depend on this property.
     */
    private final ObjectProperty<Language> recordLanguage = new SimpleObjectProperty<>(this, "recordLanguage");

    private final Label errorMessageLabelTR = PrivacyManagementViewHelper.buildErrorLabel();

    private PrivacyManagementViewData model;

    private Label trStatusLabel;
    private Button eHealthTRPutButton;

    private FXProgressIndicator eHealthTRProgressIndicator;
    private ScrollPane errorPaneTR;


    public void init() {
        final GridPane gridPane = PrivacyManagementViewHelper.buildGridPane();

        Label titleLabel = PrivacyManagementViewHelper.buildTitleLabel("Medical.privacyMgt.title.tr", recordLanguageProperty());
        Line blueLine = PrivacyManagementViewHelper.buildBlueLine();
        final VBox titleBox = new VBox(titleLabel, blueLine);

        Label eHealthLabel = PrivacyManagementViewHelper.buildOptionLabel("Medical.privacyMgt.ehealth", recordLanguageProperty());
        final HBox ehealthContent = new HBox(FXConstants.PIXELS_10, getTRStatusLabel(), getEHealthTRPutButton(), getEHealthTRProgressIndicator());
        ehealthContent.setAlignment(Pos.CENTER);
        gridPane.add(eHealthLabel, 0, 0);
        gridPane.add(ehealthContent, 1, 0);

        // Binding managed to visible means a hidden pane takes no space in its parent's layout.
        managedProperty().bind(visibleProperty());
        setSpacing(FXConstants.PIXELS_7);
        getChildren().addAll(titleBox, gridPane);
    }

    /**
     * Old bindings are removed before the field is replaced so the controls never follow two
     * models. A null model leaves the controls unbound, keeping their last values.
     */
    public void setModel(final PrivacyManagementViewData model) {
        if (this.model != null)
            unbindProperties();
        // The field must be assigned before bindProperties, which reads the error message property
        // through the field rather than the parameter.
        this.model = model;
        if (model != null)
            bindProperties(model);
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

    public AccessAttributes getReadAccessAttributesForHubs() {
        return readAccessAttributesForHubs;
    }

    /**
     * Built on first call: hidden at first, fixed at 20 pixels high, width fitted to the viewport,
     * horizontal scrollbar off, and laid out only while visible.
     */
    protected ScrollPane getErrorPaneTR() {
        if (this.errorPaneTR == null) {
            final ScrollPane errorPaneTR = new ScrollPane();
            errorPaneTR.managedProperty().bind(errorPaneTR.visibleProperty());
            errorPaneTR.setVisible(false);
            errorPaneTR.setContent(errorMessageLabelTR);
            errorPaneTR.getStyleClass().add("scroll-pane-transparentbg");
            errorPaneTR.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
            errorPaneTR.setFitToWidth(true);
            double height = FXConstants.PIXELS_20;
            errorPaneTR.setMaxHeight(height);
            errorPaneTR.setPrefHeight(height);
            this.errorPaneTR = errorPaneTR;
        }
        return this.errorPaneTR;
    }

    private void unbindProperties() {
        getErrorPaneTR().visibleProperty().unbind();
        errorMessageLabelTR.textProperty().unbind();
        getEHealthTRProgressIndicator().visibleProperty().unbind();
        getEHealthTRPutButton().textProperty().unbind();
        getEHealthTRPutButton().visibleProperty().unbind();
        getEHealthTRPutButton().disableProperty().unbind();
        getTRStatusLabel().textProperty().unbind();
    }

    private void bindProperties(final PrivacyManagementViewData privacyManagementViewData) {
        // The error pane becomes visible whenever the model's error message is non-empty, for
        // example after the model sets any error text.
        getErrorPaneTR().visibleProperty().bind(model.errorMsgProperty().isNotEmpty());
        errorMessageLabelTR.textProperty().bind(model.errorMsgProperty());
        // The text is recomputed when the TR flag or record language changes; its value is the
        // translated put-consent message in the current record language.
        getEHealthTRPutButton().textProperty().bind(new StringBinding() {
            {
                bind(privacyManagementViewData.eHealthHasTRProperty());
                bind(recordLanguageProperty());
            }

            @Override
            protected String computeValue() {
                return I18NUtility.getMessageForLanguage("Medical.privacyMgt.hubs.putpatientconsent", getRecordLanguage());
            }
        });
        // The button shows only when no TR exists and is disabled while eHealth is reported
        // unreachable.
        getEHealthTRPutButton().visibleProperty().bind(privacyManagementViewData.eHealthHasTRProperty().not());
        getEHealthTRPutButton().disableProperty().bind(privacyManagementViewData.eHealthNotReachableProperty());
        getEHealthTRProgressIndicator().visibleProperty().bind(privacyManagementViewData.eHealthTRProgressProperty());
        // With eHealthHasTR true the label shows the hasTR message, otherwise the hasNoTR message,
        // each translated into the record language.
        getTRStatusLabel().textProperty().bind(new StringBinding() {
            {
                bind(privacyManagementViewData.eHealthHasTRProperty());
                bind(recordLanguageProperty());
            }

            @Override
            protected String computeValue() {
                String key = privacyManagementViewData.iseHealthHasTR()
                        ? "Medical.privacyMgt.tr.info.hasTR"
                        : "Medical.privacyMgt.tr.info.hasNoTR";
                return I18NUtility.getMessageForLanguage(key, getRecordLanguage());
            }
        });
    }

    private Label getTRStatusLabel() {
        if (trStatusLabel == null)
            trStatusLabel = new Label();
        return trStatusLabel;
    }


    private Button getEHealthTRPutButton() {
        if (eHealthTRPutButton == null) {
            // Each click calls onProlongEHealthTherapeuticRelationship on every registered
            // listener, in registration order.
            Button eHealthTRPutButton = PrivacyManagementViewHelper.buildButton(e -> listeners.forEach(AbstractPrivacyManagementViewListener::onProlongEHealthTherapeuticRelationship));
            eHealthTRPutButton.setId("PRIVACY_CREATE_EHEALTH_TR_BUTTON");
            eHealthTRPutButton.getStyleClass().add("emr-button");
            this.eHealthTRPutButton = eHealthTRPutButton;
        }
        return eHealthTRPutButton;
    }

    private FXProgressIndicator getEHealthTRProgressIndicator() {
        if (eHealthTRProgressIndicator == null)
            eHealthTRProgressIndicator = PrivacyManagementViewHelper.buildProgressIndicator();
        return eHealthTRProgressIndicator;
    }

    private ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguage;
    }
}

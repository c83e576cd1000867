/*
 * Builds a JavaFX pane that shows a patient's therapeutic-relationship status for two sources,
 * eHealth and the hubs, and offers create, manage and revoke actions for them. Callers construct
 * it, call init once to lay out the controls, then call setModel; each setModel unbinds the
 * previous PrivacyManagementViewData and binds the new one, so visibility, text and disabled
 * states follow the model's properties. Controls are created lazily by getters and reused, so
 * layout code and binding code always touch the same instances. Button clicks are not handled here
 * but forwarded to every registered listener, and all translated text follows the recordLanguage
 * property.
 */
package be.seldetor.emr.client.view.javafx.privacymanagement;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.view.AbstractPrivacyManagementViewListener;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.client.view.data.PrivacyManagementViewData;
import be.seldetor.emr.client.view.javafx.FXUtils;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXHubTherapeuticRelationship;
import be.seldetor.javafx.controls.FXProgressIndicator;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.beans.binding.StringBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.HPos;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.shape.Line;
import javafx.stage.Popup;

public class FXTherapeuticRelationshipPane extends VBox {

    /**
     * Built once per pane as READ rights on the MEDICAL_HUBS domain; init checks it to decide
     * whether the hub row is shown at all.
     */
    private final AccessAttributes readAccessAttributesForHubs = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_HUBS).crudTypes(CRUDType.READ).build();

    private final AccessManager accessManager;
    private final ViewManager viewManager;

    /**
     * A LinkedHashSet ignores a listener added twice and notifies listeners in the order they were
     * registered.
     */
    private final Collection<AbstractPrivacyManagementViewListener> listeners = new LinkedHashSet<>();
    /**
     * Passed to every I18N helper and decorator, so changing the language through
     * setRecordLanguage re-translates the labels built from it.
     */
    private final ObjectProperty<Language> recordLanguage = new SimpleObjectProperty<>(this, "recordLanguage");

    /**
     * These two labels exist before any model is set: bindHubTRProperties fills their text and
     * buildTRHubInfoPopup places them in the hover popup.
     */
    private final Label trHubInfoTypeLabel = new Label();
    private final Label trHubInfoTillDateLabel = new Label();
    /**
     * Starts empty; its grid is added by init through buildTRHubInfoPopup.
     */
    private final Popup trHubInfoPopup = PrivacyManagementViewHelper.buildInfoPopup();
    private final Label errorMessageLabelTR = PrivacyManagementViewHelper.buildErrorLabel();

    /**
     * The model currently bound; null means no bindings are active, and setModel uses it to decide
     * whether an unbind is needed first.
     */
    private PrivacyManagementViewData model;

    // EHEALTH TR
    private FXProgressIndicator eHealthTRProgressIndicator;
    private Label eHealthTRLabel;
    private Button manageEHealthTRButton;
    private Button eHealthTRCreateButton;
    private HBox alreadyRegisteredEHealthTRBox;
    private Label eHealthTRErrorLabel;

    // HUBS TR
    private FXProgressIndicator hubTRProgressIndicator;
    private Label hubTRLabel;
    private Button hubTRRevokeButton;
    private Button hubTRCreateButton;
    private Label hubTRRevokeInfoLabel;
    private HBox alreadyRegisteredHubTRBox;
    private Label hubTRErrorLabel;

    private ScrollPane errorPaneTR;

    /**
     * Only stores the collaborators; no node is created until init or one of the lazy getters
     * runs.
     */
    public FXTherapeuticRelationshipPane(final AccessManager accessManager, final ViewManager viewManager) {
        this.accessManager = accessManager;
        this.viewManager = viewManager;
    }

    /**
     * Initialize the view
     */
    public void init() {
        final GridPane gridPane = PrivacyManagementViewHelper.buildGridPane();

        // Title
        final Label titleLabel = PrivacyManagementViewHelper.buildTitleLabel("Medical.privacyMgt.title.tr", this.recordLanguageProperty());
        final Line blueLine = PrivacyManagementViewHelper.buildBlueLine();
        final VBox titleBox = new VBox(titleLabel, blueLine);

        // E-Health TR
        final Label ehealthLabel = PrivacyManagementViewHelper.buildOptionLabel("Medical.privacyMgt.ehealth", this.recordLanguageProperty());
        // All four eHealth controls share one grid cell; the model bindings decide which of them
        // are visible, and the boxes bind managed to visible so hidden ones take no space.
        final HBox ehealthContent = new HBox(FXConstants.PIXELS_10, this.getAlreadyRegisteredEHealthTRBox(), this.getEHealthTRCreateButton(),
                this.getEHealthTRProgressIndicator(), this.getEHealthTRErrorLabel());
        ehealthContent.setAlignment(Pos.CENTER);

        // Column 0 holds the option labels and column 1 their content; row 0 is eHealth and row 1
        // is hubs.
        gridPane.add(ehealthLabel, 0, 0);
        gridPane.add(ehealthContent, 1, 0);

        // Hubs TR
        final Label hubLabel = PrivacyManagementViewHelper.buildOptionLabel("Medical.privacyMgt.Hubs", this.recordLanguageProperty());
        final HBox hubContent = new HBox(FXConstants.PIXELS_10, this.getAlreadyRegisteredHubTRBox(), this.getHubTRCreateButton(), this.getHubTRProgressIndicator(),
                this.getHubTRErrorLabel());

        gridPane.add(hubLabel, 0, 1);
        gridPane.add(hubContent, 1, 1);

        // Evaluated once during init, so a later change of access rights does not show or hide the
        // hub label without another init.
        hubLabel.setVisible(this.accessManager.hasAccess(this.getReadAccessAttributesForHubs()));
        this.viewManager.applyAccessAttributes(hubContent, this.getReadAccessAttributesForHubs(), ViewAccessAction.HIDE);
        // Binding managed to visible lets a hidden pane leave no gap in its parent's layout.
        this.managedProperty().bind(this.visibleProperty());

        this.setSpacing(FXConstants.PIXELS_7);
        this.getChildren().addAll(titleBox, gridPane);

        // Guards against adding a second grid to the popup when init runs more than once.
        if ((this.trHubInfoPopup.getContent() == null) || this.trHubInfoPopup.getContent().isEmpty()) {
            this.buildTRHubInfoPopup();
        }

    }

    /**
     * Unbinds before the field is replaced, because the unbind methods target the old bindings; a
     * null model leaves every control unbound at its last value.
     */
    public void setModel(final PrivacyManagementViewData model) {
        if (this.model != null) {
            this.unbindProperties();
        }
        this.model = model;
        if (model != null) {
            this.bindProperties(model);
        }
    }

    /**
     * Listeners receive the button events of this pane; adding one already present has no effect.
     */
    public void addListener(final AbstractPrivacyManagementViewListener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(final AbstractPrivacyManagementViewListener listener) {
        this.listeners.remove(listener);
    }

    public Language getRecordLanguage() {
        return this.recordLanguage.get();
    }

    public void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage.set(recordLanguage);
    }

    public AccessAttributes getReadAccessAttributesForHubs() {
        return this.readAccessAttributesForHubs;
    }

    /**
     * Created on first call with a fixed height, no horizontal scrollbar and width fitted to the
     * pane, and hidden until bindProperties makes its visibility follow the model's error message.
     */
    protected ScrollPane getErrorPaneTR() {
        if (this.errorPaneTR == null) {
            final ScrollPane errorPaneTR = new ScrollPane();
            errorPaneTR.managedProperty().bind(errorPaneTR.visibleProperty());
            errorPaneTR.setVisible(false);
            errorPaneTR.setContent(this.errorMessageLabelTR);
            errorPaneTR.getStyleClass().add("scroll-pane-transparentbg");
            errorPaneTR.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
            errorPaneTR.setFitToWidth(true);
            final double height = FXConstants.PIXELS_20;
            errorPaneTR.setMaxHeight(height);
            errorPaneTR.setPrefHeight(height);
            this.errorPaneTR = errorPaneTR;
        }
        return this.errorPaneTR;
    }

    /**
     * Protected lazy getters return the same instance on every call, which init and the
     * bind/unbind methods rely on.
     */
    protected FXProgressIndicator getHubTRProgressIndicator() {
        if (this.hubTRProgressIndicator == null) {
            this.hubTRProgressIndicator = PrivacyManagementViewHelper.buildProgressIndicator();
        }
        return this.hubTRProgressIndicator;
    }

    protected Button getHubTRCreateButton() {
        if (this.hubTRCreateButton == null) {
            // A click notifies every listener through onProlongTherapeuticRelationship, in
            // registration order.
            this.hubTRCreateButton = PrivacyManagementViewHelper.buildButton("Medical.privacyMgt.hubs.putpatientconsent", this.recordLanguageProperty(),
                    event -> this.listeners.forEach(l -> l.onProlongTherapeuticRelationship()));
        }
        return this.hubTRCreateButton;
    }

    protected HBox getAlreadyRegisteredHubTRBox() {

        if (this.alreadyRegisteredHubTRBox == null) {
            this.alreadyRegisteredHubTRBox = new HBox(FXConstants.PIXELS_10, this.getHubTRLabel(), this.getHubTRRevokeInfoLabel(), this.getHubTRRevokeButton());
            this.alreadyRegisteredHubTRBox.managedProperty().bind(this.alreadyRegisteredHubTRBox.visibleProperty());
            this.alreadyRegisteredHubTRBox.setAlignment(Pos.CENTER);
        }

        return this.alreadyRegisteredHubTRBox;
    }

    /**
     * Must release exactly what bindProperties bound; a bound property cannot be set directly, and
     * a second bind would replace the first silently.
     */
    private void unbindProperties() {
        this.unbindEHealthTRProperties();
        this.unbindHubTRProperties();

        this.getErrorPaneTR().visibleProperty().unbind();
        this.errorMessageLabelTR.textProperty().unbind();
    }

    private void unbindHubTRProperties() {
        this.getAlreadyRegisteredHubTRBox().visibleProperty().unbind();
        this.getHubTRCreateButton().visibleProperty().unbind();
        this.getHubTRProgressIndicator().visibleProperty().unbind();
        this.getHubTRErrorLabel().visibleProperty().unbind();
        this.getHubTRLabel().textProperty().unbind();
        this.trHubInfoTypeLabel.textProperty().unbind();
        this.trHubInfoTillDateLabel.textProperty().unbind();
    }

    private void unbindEHealthTRProperties() {
        this.getAlreadyRegisteredEHealthTRBox().visibleProperty().unbind();
        this.getEHealthTRCreateButton().visibleProperty().unbind();
        this.getEHealthTRCreateButton().textProperty().unbind();
        this.getEHealthTRCreateButton().disableProperty().unbind();
        this.getEHealthTRProgressIndicator().visibleProperty().unbind();
        this.getEHealthTRErrorLabel().visibleProperty().unbind();
        this.geteHealthTRLabel().textProperty().unbind();
    }

    /**
     * Reads the error message from this.model, so setModel must assign the field before calling
     * this method, as it does.
     */
    private void bindProperties(final PrivacyManagementViewData privacyManagementViewData) {
        this.bindEHealthTRProperties(privacyManagementViewData);
        this.bindHubTRProperties(privacyManagementViewData);

        // The error pane is visible exactly when the model's error message is not empty.
        this.getErrorPaneTR().visibleProperty().bind(this.model.errorMsgProperty().isNotEmpty());
        this.errorMessageLabelTR.textProperty().bind(this.model.errorMsgProperty());
    }

    private void bindEHealthTRProperties(final PrivacyManagementViewData privacyManagementViewData) {
        this.getAlreadyRegisteredEHealthTRBox().visibleProperty().bind(privacyManagementViewData.eHealthHasTRProperty());
        this.getEHealthTRCreateButton().visibleProperty().bind(privacyManagementViewData.eHealthHasTRProperty().not());
        // The create button stays visible but disabled while the model reports eHealth as not
        // reachable.
        this.getEHealthTRCreateButton().disableProperty().bind(privacyManagementViewData.eHealthNotReachableProperty());
        this.getEHealthTRProgressIndicator().visibleProperty().bind(privacyManagementViewData.eHealthTRProgressProperty());
        this.getEHealthTRErrorLabel().visibleProperty().bind(privacyManagementViewData.showEHealthTRErrorProperty());

        // The anonymous StringBinding registers its dependencies in the instance initializer and
        // recomputes when eHealthHasTR or the record language changes.
        this.geteHealthTRLabel().textProperty().bind(new StringBinding() {
            {
                this.bind(privacyManagementViewData.eHealthHasTRProperty());
                this.bind(FXTherapeuticRelationshipPane.this.recordLanguageProperty());
            }

            @Override
            protected String computeValue() {
                // Picks the message key from the current flag: the hasTR text when a relationship
                // exists, the hasNoTR text otherwise.
                final String key = privacyManagementViewData.iseHealthHasTR() ? "Medical.privacyMgt.tr.info.hasTR" : "Medical.privacyMgt.tr.info.hasNoTR";
                return I18NUtility.getMessageForLanguage(key, FXTherapeuticRelationshipPane.this.getRecordLanguage());
            }
        });

        // The message key is fixed, but the binding is invalidated by both the flag and the record
        // language, so a language change re-translates the button.
        this.getEHealthTRCreateButton().textProperty().bind(new StringBinding() {
            {
                this.bind(privacyManagementViewData.eHealthHasTRProperty());
                this.bind(FXTherapeuticRelationshipPane.this.recordLanguageProperty());
            }

            @Override
            protected String computeValue() {
                return I18NUtility.getMessageForLanguage("Medical.privacyMgt.hubs.putpatientconsent", FXTherapeuticRelationshipPane.this.getRecordLanguage());
            }
        });
    }

    private void bindHubTRProperties(final PrivacyManagementViewData privacyManagementViewData) {
        // Each hub control follows its own model flag (revoke, create, progress, error), so the
        // model decides which of them show together.
        this.getAlreadyRegisteredHubTRBox().visibleProperty().bind(privacyManagementViewData.showHubTRRevokeProperty());
        this.getHubTRCreateButton().visibleProperty().bind(privacyManagementViewData.showHubTRCreateProperty());
        this.getHubTRProgressIndicator().visibleProperty().bind(privacyManagementViewData.showHubTRProgressProperty());
        this.getHubTRErrorLabel().visibleProperty().bind(privacyManagementViewData.showHubTRErrorProperty());

        // Shows the hub relationship's expiration date next to the revoke controls and updates
        // when the model's hub response changes.
        this.getHubTRLabel().textProperty().bind(new StringBinding() {
            {
                this.bind(privacyManagementViewData.hubTRResponseProperty());
            }

            @Override
            protected String computeValue() {
                final FXHubTherapeuticRelationship response = privacyManagementViewData.getHubTRResponse();
                String result = "";
                // Without a response or without an expiration date the label shows an empty
                // string.
                if ((response != null) && (response.getExpirationDate() != null)) {
                    // Formats as two-digit day, two-digit month and four-digit year separated by
                    // slashes; a new SimpleDateFormat is made on each computation because that
                    // class is not thread-safe.
                    final SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                    result = format.format(response.getExpirationDate());
                }

                return result;
            }
        });

        this.trHubInfoTypeLabel.textProperty().bind(new StringBinding() {
            {
                this.bind(privacyManagementViewData.hubTRResponseProperty());
                this.bind(FXTherapeuticRelationshipPane.this.recordLanguageProperty());
            }

            @Override
            protected String computeValue() {
                final FXHubTherapeuticRelationship response = privacyManagementViewData.getHubTRResponse();
                // Returns null when there is no response or no type, leaving the popup's type
                // label without text.
                if ((response == null) || (response.getType() == null)) {
                    return null;
                }
                // The response's type string is itself used as the message key and translated into
                // the record language.
                return I18NUtility.getMessageForLanguage(response.getType(), FXTherapeuticRelationshipPane.this.getRecordLanguage());
            }
        });

        this.trHubInfoTillDateLabel.textProperty().bind(new StringBinding() {
            {
                this.bind(privacyManagementViewData.hubTRResponseProperty());
            }

            @Override
            protected String computeValue() {
                final FXHubTherapeuticRelationship response = privacyManagementViewData.getHubTRResponse();
                // A missing response yields null; otherwise the expiration date is passed to
                // DateTimeUtils.toEuropeanDate together with a null second argument.
                if (response == null) {
                    return null;
                }
                return DateTimeUtils.toEuropeanDate(response.getExpirationDate(), null);
            }
        });
    }

    private Label geteHealthTRLabel() {
        if (this.eHealthTRLabel == null) {
            this.eHealthTRLabel = new Label();
        }
        return this.eHealthTRLabel;
    }

    private Label getEHealthTRErrorLabel() {
        if (this.eHealthTRErrorLabel == null) {
            // Uses the same "try again later" key as the hub error label, translated through the
            // record language.
            this.eHealthTRErrorLabel = I18NControlDecorator.I18N(new Label(), "Medical.privacyMgt.hubs.error.plasetryagainlater", this.recordLanguageProperty());
            this.eHealthTRErrorLabel.setAlignment(Pos.CENTER);
        }
        return this.eHealthTRErrorLabel;
    }

    private HBox getAlreadyRegisteredEHealthTRBox() {

        if (this.alreadyRegisteredEHealthTRBox == null) {
            // Groups the status text and the manage button so one visibility binding shows or
            // hides both.
            this.alreadyRegisteredEHealthTRBox = new HBox(FXConstants.PIXELS_10, this.geteHealthTRLabel(), this.getOrCreateManageEHealthTRButton());
            this.alreadyRegisteredEHealthTRBox.managedProperty().bind(this.alreadyRegisteredEHealthTRBox.visibleProperty());
            this.alreadyRegisteredEHealthTRBox.setAlignment(Pos.CENTER);
        }

        return this.alreadyRegisteredEHealthTRBox;
    }

    private Button getEHealthTRCreateButton() {
        if (this.eHealthTRCreateButton == null) {
            // No text is given here; the button's text comes from the binding in
            // bindEHealthTRProperties, and a click notifies listeners through
            // onProlongEHealthTherapeuticRelationship.
            final Button eHealthTRPutButton = PrivacyManagementViewHelper.buildButton(event -> FXTherapeuticRelationshipPane.this.listeners.forEach(l -> l
                    .onProlongEHealthTherapeuticRelationship()));
            eHealthTRPutButton.setId("PRIVACY_CREATE_EHEALTH_TR_BUTTON");
            eHealthTRPutButton.getStyleClass().add("emr-button");
            this.eHealthTRCreateButton = eHealthTRPutButton;
        }
        return this.eHealthTRCreateButton;
    }

    private FXProgressIndicator getEHealthTRProgressIndicator() {
        if (this.eHealthTRProgressIndicator == null) {
            this.eHealthTRProgressIndicator = PrivacyManagementViewHelper.buildProgressIndicator();
        }
        return this.eHealthTRProgressIndicator;
    }

    private Button getOrCreateManageEHealthTRButton() {
        if (this.manageEHealthTRButton == null) {
            // A click notifies each listener through onManageEHealthTherapeuticRelationships.
            this.manageEHealthTRButton = PrivacyManagementViewHelper.buildButton("Medical.privacyMgt.tr.info.manage", this.recordLanguageProperty(),
                    event -> this.listeners.forEach(AbstractPrivacyManagementViewListener::onManageEHealthTherapeuticRelationships));
        }
        return this.manageEHealthTRButton;
    }

    private Label getHubTRRevokeInfoLabel() {
        if (this.hubTRRevokeInfoLabel == null) {
            final Label hubTRRevokeInfoLabel = FXTools.buildInfoGraphic();
            // The info graphic shows the popup below and to the right while the mouse is over it,
            // and hides it when the mouse leaves.
            hubTRRevokeInfoLabel.setOnMouseEntered(event -> FXUtils.showPopup(hubTRRevokeInfoLabel, this.trHubInfoPopup, Pos.BOTTOM_RIGHT));
            hubTRRevokeInfoLabel.setOnMouseExited(event -> this.trHubInfoPopup.hide());
            hubTRRevokeInfoLabel.setAlignment(Pos.CENTER);
            this.hubTRRevokeInfoLabel = hubTRRevokeInfoLabel;
        }
        return this.hubTRRevokeInfoLabel;
    }

    private Label getHubTRLabel() {

        if (this.hubTRLabel == null) {
            final Label hubTRLabel = new Label();
            hubTRLabel.setAlignment(Pos.CENTER);
            this.hubTRLabel = hubTRLabel;
        }
        return this.hubTRLabel;
    }

    private Button getHubTRRevokeButton() {

        if (this.hubTRRevokeButton == null) {
            // A click notifies every listener through onRevokeHubTherapeuticRelationship; the
            // button is visible only inside the box bound to showHubTRRevoke.
            this.hubTRRevokeButton = PrivacyManagementViewHelper.buildButton("Medical.privacyMgt.hubs.revoketherapeuticrelation", this.recordLanguageProperty(),
                    event -> this.listeners.forEach(l -> l.onRevokeHubTherapeuticRelationship()));
        }
        return this.hubTRRevokeButton;
    }

    private Label getHubTRErrorLabel() {
        if (this.hubTRErrorLabel == null) {
            this.hubTRErrorLabel = I18NControlDecorator.I18N(new Label(), "Medical.privacyMgt.hubs.error.plasetryagainlater", this.recordLanguageProperty());
            this.hubTRErrorLabel.setAlignment(Pos.CENTER);
        }
        return this.hubTRErrorLabel;
    }

    private void buildTRHubInfoPopup() {
        // The right-aligned caption column takes one fifth of the grid's width and the value
        // column the remaining four fifths.
        final ColumnConstraints column1 = new ColumnConstraints();
        column1.setHalignment(HPos.RIGHT);
        column1.setPercentWidth(20);
        final ColumnConstraints column2 = new ColumnConstraints();
        column2.setPercentWidth(80);

        final GridPane gridPane = new GridPane();
        gridPane.setVgap(FXConstants.PIXELS_10);
        gridPane.getStyleClass().add("dashboard-pane-popup");
        gridPane.setMaxWidth(FXConstants.PIXELS_400);
        gridPane.getColumnConstraints().addAll(column1, column2);
        gridPane.setAlignment(Pos.CENTER_LEFT);

        gridPane.add(I18NControlDecorator.I18N(new Label(), "tr.info.type", this.recordLanguageProperty()), 0, 0);
        gridPane.add(this.trHubInfoTypeLabel, 1, 0);

        gridPane.add(I18NControlDecorator.I18N(new Label(), "tr.info.tot", this.recordLanguageProperty()), 0, 1);
        gridPane.add(this.trHubInfoTillDateLabel, 1, 1);

        // Added once by init; the value labels in column 1 are the fields bound in
        // bindHubTRProperties.
        this.trHubInfoPopup.getContent().add(gridPane);
    }

    /**
     * Kept private so outside code changes the language only through setRecordLanguage, while the
     * helpers here can still bind to the property.
     */
    private ObjectProperty<Language> recordLanguageProperty() {
        return this.recordLanguage;
    }

}

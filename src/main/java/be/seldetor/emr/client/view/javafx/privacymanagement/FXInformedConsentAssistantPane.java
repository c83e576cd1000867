/*
 * Shows the eHealth consent state of a patient record as a JavaFX pane and lets the user ask for a
 * consent to be registered. init builds a title and an option text, chosen by hub read access,
 * followed by a row holding the already-registered box, the put button, an error label and a
 * progress indicator. setModel binds the visibility, disable state and texts of that row to a
 * PrivacyManagementViewData, releasing the previous model first. A hover popup lists author, type,
 * status and dates taken from the same response. A click on the button only notifies the
 * registered listeners, and recordLanguage drives every translated text.
 */
package be.seldetor.emr.client.view.javafx.privacymanagement;

import static be.seldetor.emr.client.controls.I18NControlDecorator.I18N;
import static be.seldetor.emr.client.view.javafx.privacymanagement.PrivacyManagementViewHelper.buildButton;
import static be.seldetor.emr.common.enums.DateMaskEnum.DDMMYYYY;
import static be.seldetor.javafx.util.FXConstants.PIXELS_10;
import static be.seldetor.javafx.util.FXConstants.PIXELS_15;
import static be.seldetor.javafx.util.FXConstants.PIXELS_400;
import static be.seldetor.javafx.util.FXConstants.PIXELS_7;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.view.AbstractPrivacyManagementViewListener;
import be.seldetor.emr.client.view.data.PrivacyManagementViewData;
import be.seldetor.emr.client.view.javafx.FXUtils;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXEHealthResponse;
import be.seldetor.javafx.controls.FXProgressIndicator;
import be.seldetor.javafx.util.FXTools;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.beans.binding.StringBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.HPos;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.shape.Line;
import javafx.stage.Popup;

public class FXInformedConsentAssistantPane extends VBox {

    /**
     * Fixed READ attributes on MEDICAL_HUBS. init asks the AccessManager about them only once, so
     * access that changes later does not change the option text already shown.
     */
    private final AccessAttributes readAccessAttributesForHubs = new AccessAttributesBuilder()
            .moduleDomain(ModuleDomainEnum.MEDICAL_HUBS)
            .crudTypes(CRUDType.READ)
            .build();
    private final AccessManager accessManager;
    /**
     * A LinkedHashSet keeps listeners in the order they were added and ignores a second add of the
     * same instance, so each listener is told once per click.
     */
    private final Collection<AbstractPrivacyManagementViewListener> listeners = new LinkedHashSet<>();
    /**
     * Every I18N label and every language-aware StringBinding here observes this property. Setting
     * a new value re-translates those texts without touching the model.
     */
    private final ObjectProperty<Language> recordLanguage = new SimpleObjectProperty<>(this, "recordLanguage");
    /**
     * One popup per pane. buildICPopup fills its content, and it is shown only while the pointer
     * is over the info icon.
     */
    private final Popup icInfoPopup = PrivacyManagementViewHelper.buildInfoPopup();
    /**
     * Popup value labels are created with the pane so that bindProperties can bind them and
     * buildICPopup can place them, whichever of the two runs first.
     */
    private final Label icInfoAuthorLabel = new Label(), icInfoTypeLabel = new Label(), icInfoStatusLabel = new Label(), icInfoRegistrationDateLabel = new Label(), icInfoRevokeDateLabel = new Label();
    /**
     * Stays null until setModel gets a non-null value. Its only use is to decide whether old
     * bindings must be released.
     */
    private PrivacyManagementViewData model;
    private HBox alreadyRegisteredEHealthICBox;
    private Button eHealthICPutButton;
    private Label eHealthICErrorLabel;
    private FXProgressIndicator eHealthICProgressIndicator;
    private Label eHealthICDateLabel;
    private Label eHealthICStatusLabel;
    private Label eHealthICInfoLabel;

    /**
     * Only stores the manager. No child nodes exist until init or a lazy getter runs.
     */
    public FXInformedConsentAssistantPane(AccessManager accessManager) {
        super();
        this.accessManager = accessManager;
    }

    /**
     * The lazy getters hand init the same control instances that bindProperties binds, so the
     * model can be set before or after the layout is built.
     */
    public void init() {
        GridPane gridPane = PrivacyManagementViewHelper.buildGridPane();

        Label titleLabel = PrivacyManagementViewHelper.buildTitleLabel("Medical.privacyMgt.ehealth.title.ic", recordLanguageProperty());
        Line blueLine = PrivacyManagementViewHelper.buildBlueLine();
        VBox titleBox = new VBox(titleLabel, blueLine);


        // Without hub read access the option text falls back to the ".noHub" key. With it, the
        // plain "Medical.privacyMgt.option.ic" key is used.
        boolean readAccessToHubs = accessManager.hasAccess(getReadAccessAttributesForHubs());

        String optionLabelTextKey = readAccessToHubs ? "Medical.privacyMgt.option.ic"
                : "Medical.privacyMgt.option.ic.noHub";

        gridPane.add(PrivacyManagementViewHelper.buildOptionLabel(optionLabelTextKey, recordLanguageProperty()), 0, 0);

        // The row order is registered box, put button, error label, progress indicator. Each of
        // these binds managed to visible, so hidden ones leave no gap and the visible ones stay
        // centred.
        HBox eHealthICBox = new HBox(PIXELS_10, getAlreadyRegisteredEHealthICBox(), getEHealthICPutButton(), getEhealthICErrorLabel(), getEHealthICProgressIndicator());
        eHealthICBox.setAlignment(Pos.CENTER);

        gridPane.add(eHealthICBox, 1, 0);


        // With managed bound to visible, hiding the whole pane also frees its layout space in the
        // parent.
        managedProperty().bind(visibleProperty());
        setSpacing(PIXELS_7);
        getChildren().addAll(titleBox, gridPane);

        // The info popup content is only built once
        if (icInfoPopup.getContent() == null || icInfoPopup.getContent().isEmpty()) {
            buildICPopup();
        }
    }

    public void addListener(AbstractPrivacyManagementViewListener listener) {
        listeners.add(listener);
    }

    public void removeListener(AbstractPrivacyManagementViewListener listener) {
        listeners.remove(listener);
    }

    /**
     * The old model is unbound first so its later changes no longer drive these controls. Passing
     * null leaves the controls unbound, still holding their last values.
     */
    public void setModel(PrivacyManagementViewData model) {
        if (this.model != null) {
            unbindProperties();
        }
        this.model = model;
        if (model != null) {
            bindProperties(model);
        }
    }

    public AccessAttributes getReadAccessAttributesForHubs() {
        return readAccessAttributesForHubs;
    }

    public Language getRecordLanguage() {
        return recordLanguage.get();
    }

    public void setRecordLanguage(Language recordLanguage) {
        this.recordLanguage.set(recordLanguage);
    }

    /**
     * Drops the bindings bindProperties made on the main row and on the popup value labels. Texts
     * keep the value they last computed.
     */
    protected void unbindProperties() {
        getAlreadyRegisteredEHealthICBox().visibleProperty().unbind();
        getEHealthICPutButton().visibleProperty().unbind();
        getEHealthICPutButton().disableProperty().unbind();

        getEhealthICErrorLabel().visibleProperty().unbind();
        getEHealthICProgressIndicator().visibleProperty().unbind();

        getEHealthICDateLabel().textProperty().unbind();
        getEHealthICStatusLabel().textProperty().unbind();

        icInfoAuthorLabel.textProperty().unbind();
        icInfoTypeLabel.textProperty().unbind();
        icInfoRegistrationDateLabel.textProperty().unbind();
        icInfoRevokeDateLabel.textProperty().unbind();
        icInfoStatusLabel.textProperty().unbind();
    }

    /**
     * Each StringBinding below recomputes when a property passed to bind() in its initializer
     * changes. When the response is null the texts become empty, and the registered box is hidden.
     */
    private void bindProperties(PrivacyManagementViewData privacyManagementViewData) {

        getEHealthICProgressIndicator().visibleProperty().bind(privacyManagementViewData.showEHealthICProgressProperty());
        getEHealthICPutButton().visibleProperty().bind(privacyManagementViewData.showEHealthICPutProperty());
        // The button is disabled when either error flag is set. For example, a TR error alone
        // still disables the consent button, even with no IC error.
        getEHealthICPutButton().disableProperty().bind(privacyManagementViewData.showEHealthICErrorProperty().or(privacyManagementViewData.showEHealthTRErrorProperty()));
        // A non-null response is the only condition for showing the date, status and info icon
        // together.
        getAlreadyRegisteredEHealthICBox().visibleProperty().bind(privacyManagementViewData.eHealthICResponseProperty().isNotNull());

        // This binding observes both the response and the language, so switching language
        // re-translates the status even when no new response arrives.
        getEHealthICStatusLabel().textProperty().bind(new StringBinding() {
            {
                bind(privacyManagementViewData.eHealthICResponseProperty());
                bind(recordLanguageProperty());
            }

            @Override
            protected String computeValue() {
                FXEHealthResponse fxeHealthResponse = privacyManagementViewData.geteHealthICResponse();
                if (fxeHealthResponse != null && fxeHealthResponse.getEHealthConsentStatus() != null) {
                    // The consent status value itself serves as the message key for the record
                    // language.
                    return I18NUtility.getMessageForLanguage(fxeHealthResponse.getEHealthConsentStatus(),
                            getRecordLanguage());
                }
                return "";
            }
        });

        // Shows the start date in DDMMYYYY form followed by " -". It is empty when there is no
        // response or no start date.
        getEHealthICDateLabel().textProperty().bind(new StringBinding() {
            {
                // Only the response is observed here, because a formatted date does not depend on
                // the language.
                bind(privacyManagementViewData.eHealthICResponseProperty());
            }

            @Override
            protected String computeValue() {
                FXEHealthResponse fxeHealthResponse = privacyManagementViewData.geteHealthICResponse();
                if (fxeHealthResponse != null && fxeHealthResponse.getConsentStartDate() != null) {
                    return DateTimeUtils.toEuropeanDate(fxeHealthResponse.getConsentStartDate(), DDMMYYYY) + " -";
                }
                return "";
            }
        });
        getEhealthICErrorLabel().visibleProperty().bind(privacyManagementViewData.showEHealthICErrorProperty());

        // The author is returned as stored, with no translation, so it only needs to follow the
        // response.
        icInfoAuthorLabel.textProperty().bind(new StringBinding() {
            {
                bind(privacyManagementViewData.eHealthICResponseProperty());
            }

            @Override
            protected String computeValue() {
                FXEHealthResponse fxeHealthResponse = privacyManagementViewData.geteHealthICResponse();
                if (fxeHealthResponse != null) {
                    return fxeHealthResponse.getConsentAuthor();
                }
                return "";
            }
        });
        // The type caption observes the language as well, because its text is looked up through a
        // message key.
        icInfoTypeLabel.textProperty().bind(new StringBinding() {
            {
                bind(privacyManagementViewData.eHealthICResponseProperty());
                bind(recordLanguageProperty());
            }

            @Override
            protected String computeValue() {
                FXEHealthResponse fxeHealthResponse = privacyManagementViewData.geteHealthICResponse();
                if (fxeHealthResponse != null && fxeHealthResponse.getEHealthConsentType() != null) {
                    String icType = fxeHealthResponse.getEHealthConsentType().getLiteral();
                    // A type with no literal gives a null text. Otherwise the key is "pc.type."
                    // plus the literal, so a literal L is translated through "pc.type.L".
                    if (icType == null) return null;
                    String key = "pc.type." + icType;
                    return I18NUtility.getMessageForLanguage(key, getRecordLanguage());
                }
                return "";
            }
        });
        // Same start date as the main row, but without the trailing " -", since the popup shows
        // the dates on separate rows.
        icInfoRegistrationDateLabel.textProperty().bind(new StringBinding() {
            {
                bind(privacyManagementViewData.eHealthICResponseProperty());
            }

            @Override
            protected String computeValue() {
                FXEHealthResponse fxeHealthResponse = privacyManagementViewData.geteHealthICResponse();
                if (fxeHealthResponse != null && fxeHealthResponse.getConsentStartDate() != null) {
                    return DateTimeUtils.toEuropeanDate(fxeHealthResponse.getConsentStartDate(), DDMMYYYY);
                }
                return "";
            }
        });
        // The text stays empty unless a revoke date exists. buildICPopup hides the revoke caption
        // whenever this text is empty.
        icInfoRevokeDateLabel.textProperty().bind(new StringBinding() {
            {
                bind(privacyManagementViewData.eHealthICResponseProperty());
            }

            @Override
            protected String computeValue() {
                FXEHealthResponse fxeHealthResponse = privacyManagementViewData.geteHealthICResponse();
                if (fxeHealthResponse != null && fxeHealthResponse.getConsentRevokeDate() != null) {
                    return DateTimeUtils.toEuropeanDate(fxeHealthResponse.getConsentRevokeDate(), DDMMYYYY);
                }
                return "";
            }
        });

        // Like the main status label, this binding observes both the response and the language.
        // It also calls the lookup even when the status is null.
        icInfoStatusLabel.textProperty().bind(new StringBinding() {
            {
                bind(privacyManagementViewData.eHealthICResponseProperty());
                bind(recordLanguageProperty());
            }

            @Override
            protected String computeValue() {
                FXEHealthResponse fxeHealthResponse = privacyManagementViewData.geteHealthICResponse();
                if (fxeHealthResponse != null) {
                    return I18NUtility.getMessageForLanguage(fxeHealthResponse.getEHealthConsentStatus(),
                            getRecordLanguage());
                }
                return "";
            }
        });

    }

    /**
     * Builds five caption/value rows, each its own GridPane, with a right-aligned 20% caption
     * column and an 80% value column.
     */
    private void buildICPopup() {
        ColumnConstraints column1 = new ColumnConstraints();
        column1.setHalignment(HPos.RIGHT);
        column1.setPercentWidth(20);
        ColumnConstraints column2 = new ColumnConstraints();
        column2.setPercentWidth(80);

        VBox vBox = new VBox();
        vBox.getStyleClass().add("dashboard-pane-popup");
        vBox.setAlignment(Pos.CENTER_LEFT);

        GridPane row1 = new GridPane();
        row1.setHgap(PIXELS_10);
        // Every row gets the same 20/80 split, so captions and values line up vertically across
        // the five separate grids.
        row1.getColumnConstraints().addAll(column1, column2);
        row1.add(I18N(new Label(), "pc.info.auteur", recordLanguageProperty()), 0, 0);
        row1.add(icInfoAuthorLabel, 1, 0);

        GridPane row2 = new GridPane();
        row2.setHgap(PIXELS_10);
        row2.getColumnConstraints().addAll(column1, column2);
        row2.add(I18N(new Label(), "pc.info.type", recordLanguageProperty()), 0, 0);
        row2.add(icInfoTypeLabel, 1, 0);

        GridPane row3 = new GridPane();
        row3.setHgap(PIXELS_10);
        row3.getColumnConstraints().addAll(column1, column2);
        row3.add(I18N(new Label(), "pc.info.status", recordLanguageProperty()), 0, 0);
        row3.add(icInfoStatusLabel, 1, 0);

        GridPane row4 = new GridPane();
        row4.setHgap(PIXELS_10);
        row4.getColumnConstraints().addAll(column1, column2);
        Label registrationDateLabel = new Label();
        // Double.NEGATIVE_INFINITY is Region.USE_PREF_SIZE, so the caption never shrinks below its
        // preferred width and is not cut inside the 20% column.
        registrationDateLabel.setMinWidth(Double.NEGATIVE_INFINITY);
        row4.add(I18N(registrationDateLabel, "pc.info.registrationdate", recordLanguageProperty()), 0, 0);
        row4.add(icInfoRegistrationDateLabel, 1, 0);

        GridPane row5 = new GridPane();
        row5.setHgap(PIXELS_10);
        row5.getColumnConstraints().addAll(column1, column2);
        Label revokeDateLabel = new Label();
        revokeDateLabel.setMinWidth(Double.NEGATIVE_INFINITY);
        // Hides the caption when there is no revoke date, so the row shows nothing for a consent
        // that was never revoked.
        revokeDateLabel.visibleProperty().bind(icInfoRevokeDateLabel.textProperty().isNotEmpty());
        row5.add(I18N(revokeDateLabel, "pc.info.revokedate", recordLanguageProperty()), 0, 0);
        row5.add(icInfoRevokeDateLabel, 1, 0);

        vBox.getChildren().addAll(row1, row2, row3, row4, row5);
        // Caps the popup body at PIXELS_400 so long author or type texts cannot widen it without
        // limit.
        vBox.setMaxWidth(PIXELS_400);
        icInfoPopup.getContent().add(vBox);
    }

    /**
     * Each private getter creates its control on the first call and returns the same instance
     * afterwards. Both init and the bind methods rely on that identity.
     */
    private HBox getAlreadyRegisteredEHealthICBox() {
        if (alreadyRegisteredEHealthICBox == null) {
            alreadyRegisteredEHealthICBox = new HBox(PIXELS_10, getEHealthICDateLabel(), getEHealthICStatusLabel(), getEHealthICInfoLabel());
            // The box takes no layout space while the visibility binding hides it, that is, while
            // there is no response.
            alreadyRegisteredEHealthICBox.managedProperty().bind(alreadyRegisteredEHealthICBox.visibleProperty());
            alreadyRegisteredEHealthICBox.setAlignment(Pos.CENTER);
        }
        return alreadyRegisteredEHealthICBox;
    }

    private Label getEHealthICDateLabel() {
        if (eHealthICDateLabel == null) {
            Label eHealthConsentLabel = new Label();
            eHealthConsentLabel.setAlignment(Pos.CENTER);
            eHealthICDateLabel = eHealthConsentLabel;
        }
        return eHealthICDateLabel;
    }

    private Label getEHealthICStatusLabel() {
        if (eHealthICStatusLabel == null) {
            Label eHealthIcInfoLabel = new Label();
            eHealthIcInfoLabel.setAlignment(Pos.CENTER);
            eHealthICStatusLabel = eHealthIcInfoLabel;
        }
        return eHealthICStatusLabel;
    }

    private Label getEHealthICInfoLabel() {

        if (eHealthICInfoLabel == null) {
            Label eHealthPatientConsentInfoLabel = FXTools.buildInfoGraphic();
            // The popup is anchored to the icon at BOTTOM_RIGHT on mouse enter and hidden on exit,
            // so it is visible only while hovering.
            eHealthPatientConsentInfoLabel.setOnMouseEntered(mouseEvent -> FXUtils.showPopup(eHealthPatientConsentInfoLabel, icInfoPopup, Pos.BOTTOM_RIGHT));
            eHealthPatientConsentInfoLabel.setOnMouseExited(mouseEvent -> icInfoPopup.hide());
            eHealthPatientConsentInfoLabel.setAlignment(Pos.CENTER);
            eHealthICInfoLabel = eHealthPatientConsentInfoLabel;
        }
        return eHealthICInfoLabel;
    }

    /**
     * A click calls onPutEHealthConsent on every listener in insertion order. The pane does no
     * other work and changes no state of its own.
     */
    private Button getEHealthICPutButton() {
        if (eHealthICPutButton == null) {
            Button eHealthICPutButton = buildButton(
                    "Medical.privacyMgt.hubs.putpatientconsent", recordLanguageProperty(),
                    action -> listeners.forEach(AbstractPrivacyManagementViewListener::onPutEHealthConsent));
            // A fixed node id, so the button can be found with an id lookup.
            eHealthICPutButton.setId("PRIVACY_CREATE_EHEALTH_PC");
            eHealthICPutButton.getStyleClass().add("emr-button");
            this.eHealthICPutButton = eHealthICPutButton;

        }
        return eHealthICPutButton;
    }

    private Label getEhealthICErrorLabel() {

        if (eHealthICErrorLabel == null) {
            eHealthICErrorLabel = I18NControlDecorator.I18N(new Label(),
                    "Medical.privacyMgt.hubs.error.plasetryagainlater",
                    recordLanguageProperty());
            eHealthICErrorLabel.setAlignment(Pos.CENTER);
            // The error text stays in the row only while the model's error flag is true.
            eHealthICErrorLabel.managedProperty().bind(eHealthICErrorLabel.visibleProperty());
        }
        return eHealthICErrorLabel;
    }

    /**
     * A 15-pixel indicator that is centred in the row. Its managed binding removes it from the
     * layout when hidden.
     */
    private FXProgressIndicator getEHealthICProgressIndicator() {
        if (eHealthICProgressIndicator == null) {
            FXProgressIndicator hubTRProgressIndicator = new FXProgressIndicator();
            hubTRProgressIndicator.setPrefWidth(PIXELS_15);
            hubTRProgressIndicator.setPrefHeight(PIXELS_15);
            hubTRProgressIndicator.setAlignment(Pos.CENTER);
            hubTRProgressIndicator.managedProperty().bind(hubTRProgressIndicator.visibleProperty());

            eHealthICProgressIndicator = hubTRProgressIndicator;
        }
        return eHealthICProgressIndicator;
    }

    /**
     * Kept private. The bindings and the I18N decorators receive the property itself so they can
     * react to its changes.
     */
    private ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguage;
    }
}

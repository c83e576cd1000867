/*
 * Builds a form for the practice NIHII number, the eHealth keystore path and the certificate
 * password, bound two-way to an FXTenantConfiguration handed in through setTenantConfiguration.
 * Replacing the model first unbinds the old one and detaches the field listeners, then binds the
 * new one, so the widgets mirror only one configuration at a time. Edits flow into the model and
 * trigger listeners that recompute a shared disable-save flag, and the save button's disabled
 * state is bound to that flag. Save and delete disable the whole panel, show the progress
 * indicator and notify the registered CertificateViewListeners. Widgets are created lazily by
 * getters, so layout, bindings and listeners all work on the same instances.
 */
package be.seldetor.emr.client.view.javafx.certificate;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.view.CertificateViewListener;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXTenantConfiguration;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.FXProgressIndicator;
import be.seldetor.javafx.controls.PasswordFieldWithShowOption;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import java.io.File;
import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.beans.InvalidationListener;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.stage.FileChooser;

import org.apache.commons.lang3.StringUtils;

public class FXTenantCertificatePanel extends BorderPane {
    private final ViewManager viewManager;
    private final Context context;
    /**
     * Shown while a save or delete is running and hidden again by done().
     */
    private final FXProgressIndicator progressIndicator = new FXProgressIndicator();
    /**
     * A LinkedHashSet keeps registration order and ignores a second add of the same listener, so
     * each listener is called once per save or delete.
     */
    private final Collection<CertificateViewListener> listeners = new LinkedHashSet<>();
    /**
     * Gets its model in setTenantConfiguration; only the password field is registered with it, so
     * validation covers only that field.
     */
    private final FormValidator<FXTenantConfiguration> tenantConfigurationFormValidator;
    private final FormFieldContainerHelper tenantConfigurationFormFieldContainerHelper = new FormFieldContainerHelper();
    /**
     * Starts true so save stays off until a model has been set and evaluated; bindProperties binds
     * the save button's disabled state to this flag.
     */
    private final SimpleBooleanProperty tenantConfigurationDisableSave = new SimpleBooleanProperty(true);
    private TextField practiceNihii;
    private TextField tenantConfigurationEHealthCertificatePath;
    private Button tenantConfigurationBrowseEHealthCertificateButton;
    private HBox tenantConfigurationEHealthCertificateFoundContainer;
    private Label tenantConfigurationEHealthCertificateFound;
    private Button tenantConfigurationEHealthDeleteButton;
    private PasswordFieldWithShowOption tenantConfigurationEHealthCertificatePasswordField;
    private Button tenantConfigurationSaveButton;
    private FXTenantConfiguration tenantConfiguration;
    /**
     * Used only for the NIHII field: any edit marks the model dirty and then recomputes the save
     * state.
     */
    private final InvalidationListener tenantConfigurationFormDirtyChangeListener = observable -> {
        setTenantConfigurationDirty();
    };
    /**
     * Used for the path and password fields: it recomputes the save state without marking the
     * model dirty, so on a clean model these fields enable save only once both are non-blank.
     */
    private final InvalidationListener tenantConfigurationFormChangeListener = observable -> {
        enableTenantSaveButton();
    };

    /**
     * The validator shows its messages as tooltips, with text taken from the application resource
     * bundle. Building the form here creates every widget through the lazy getters, but no model
     * is bound until setTenantConfiguration is called.
     */
    FXTenantCertificatePanel(ViewManager viewManager, Context context) {
        this.viewManager = viewManager;
        this.context = context;
        tenantConfigurationFormValidator = new FormValidator<>();
        tenantConfigurationFormValidator.setResourceBundle(I18NUtility.getResourceBundle());
        tenantConfigurationFormValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);

        var insets = new Insets(5);
        setTop(buildTitle("configuration.application.tenant.title"));
        BorderPane.setMargin(getTop(), insets);

        setCenter(getMedicalHouseCertificateBox());
        BorderPane.setMargin(getCenter(), insets);
    }

    public void addListener(CertificateViewListener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(CertificateViewListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Re-enables the panel and hides the progress indicator. Within this class only a failed
     * validation calls it; after a successful save or a delete, the panel stays disabled until
     * done() is called from outside.
     */
    void done() {
        setDisable(false);
        progressIndicator.setVisible(false);
    }

    private FXTenantConfiguration getTenantConfiguration() {
        return this.tenantConfiguration;
    }

    @SuppressWarnings("Duplicates")
    public void setTenantConfiguration(FXTenantConfiguration tenantConfiguration) {
        // The old model is detached before the field is replaced: bindings are removed so its
        // properties stop receiving edits, and the validator is cleared and stops auto-validating.
        // Passing null leaves the widgets unbound and holding their last values.
        FXTenantConfiguration oldTenantConfiguration = this.tenantConfiguration;
        if (oldTenantConfiguration != null) {
            unbindProperties(oldTenantConfiguration);
            this.tenantConfigurationFormValidator.clear();
            this.tenantConfigurationFormValidator.setAutoValidating(false);
            removeTenantConfigurationDirtyListeners();
        }

        this.tenantConfiguration = tenantConfiguration;
        if (tenantConfiguration != null) {
            bindProperties(tenantConfiguration);
            this.tenantConfigurationFormValidator.setModel(tenantConfiguration);
            // Keyed by "eHealthCertificatePassword"; the field is passed wrapped by the form field
            // container helper.
            this.tenantConfigurationFormValidator.registerFormField("eHealthCertificatePassword", this.tenantConfigurationFormFieldContainerHelper.get(getTenantConfigurationEHealthCertificatePasswordField()));
            // Listeners are attached after binding, so copying the model's values into the fields
            // does not mark the model dirty.
            addTenantConfigurationDirtyListeners();
            // Computes the save state once from the new model's current values.
            enableTenantSaveButton();
        }
    }

    /**
     * Undoes bindProperties: each field is unbound from the same model property it was bound to,
     * and the one-way bindings on visibility and disable are released.
     */
    private void unbindProperties(final FXTenantConfiguration model) {
        getTenantConfigurationEHealthCertificatePathTextField().textProperty()
                .unbindBidirectional(SyncProperties.sync(model.eHealthPracticeKeyStorePathProperty()));
        getTenantConfigurationEHealthCertificatePasswordField().textProperty()
                .unbindBidirectional(SyncProperties.sync(model.eHealthPracticeCertificatePasswordProperty()));

        getTenantConfigurationEHealthCertificateFoundContainer().visibleProperty().unbind();
        getTenantConfigurationSaveButton().disableProperty().unbind();
        getPracticeNihiiField().textProperty()
                .unbindBidirectional(SyncProperties.sync(model.practiceNihiiProperty()));
    }

    private void removeTenantConfigurationDirtyListeners() {
        getTenantConfigurationEHealthCertificatePasswordField().textProperty()
                .removeListener(this.tenantConfigurationFormChangeListener);
        getTenantConfigurationEHealthCertificatePathTextField().textProperty()
                .removeListener(this.tenantConfigurationFormChangeListener);
        getPracticeNihiiField().textProperty().removeListener(this.tenantConfigurationFormDirtyChangeListener);
    }

    /**
     * With bindBidirectional the field first takes the model's value, and after that typing
     * updates the model and model changes update the field.
     */
    private void bindProperties(final FXTenantConfiguration tenantConfiguration) {
        this.getTenantConfigurationEHealthCertificatePathTextField().textProperty()
                .bindBidirectional(
                        SyncProperties.sync(tenantConfiguration.eHealthPracticeKeyStorePathProperty()));

        this.getTenantConfigurationEHealthCertificatePasswordField().textProperty()
                .bindBidirectional(
                        SyncProperties.sync(tenantConfiguration.eHealthPracticeCertificatePasswordProperty()));

        // The row with the certificate label and the delete button is visible only while the model
        // holds keystore bytes. The anonymous binding recomputes whenever the bytes property is
        // invalidated, so clearing the bytes to null hides the row.
        this.getTenantConfigurationEHealthCertificateFoundContainer().visibleProperty().bind(new BooleanBinding() {
            {
                this.bind(SyncProperties.sync(tenantConfiguration.eHealthPracticeKeyStoreBytesProperty()));
            }

            @Override
            protected boolean computeValue() {
                return tenantConfiguration.getEHealthPracticeKeyStoreBytes() != null;
            }
        });

        // From here on, enableTenantSaveButton controls the button only through
        // tenantConfigurationDisableSave.
        this.getTenantConfigurationSaveButton().disableProperty().bind(this.tenantConfigurationDisableSave);

        this.getPracticeNihiiField().textProperty()
                .bindBidirectional(SyncProperties.sync(tenantConfiguration.practiceNihiiProperty()));
    }

    /**
     * The NIHII field gets the listener that marks the model dirty; path and password get the one
     * that only re-evaluates the save state.
     */
    private void addTenantConfigurationDirtyListeners() {
        getTenantConfigurationEHealthCertificatePasswordField().textProperty()
                .addListener(this.tenantConfigurationFormChangeListener);
        getTenantConfigurationEHealthCertificatePathTextField().textProperty()
                .addListener(this.tenantConfigurationFormChangeListener);
        getPracticeNihiiField().textProperty().addListener(this.tenantConfigurationFormDirtyChangeListener);
    }

    private HBox buildTitle(String key) {
        Label title = new Label(I18NUtility.getMessage(key));
        HBox hbox = new HBox();
        hbox.getChildren().add(title);
        hbox.getStyleClass().add("user-configuration-title");
        return hbox;
    }

    /**
     * Row 0 holds the NIHII field. Row 1 holds the certificate-found row, wrapped in a
     * ClipContainer, above the path field and the browse button. Row 2 holds the password field
     * next to the save button and the progress indicator.
     */
    private GridPane getMedicalHouseCertificateBox() {
        GridPane tenantForm = buildForm();
        HBox eHealthCertificateHBox = new HBox(FXConstants.PIXELS_10);
        eHealthCertificateHBox.getChildren().addAll(getTenantConfigurationEHealthCertificatePathTextField(),
                getTenantConfigurationBrowseEHealthCertificateButton());

        VBox eHealthCertificateVBox = new VBox();
        tenantForm.addRow(0, buildLabelText("usermanagement.certificates.mh.riziv"),
                this.tenantConfigurationFormFieldContainerHelper.get(getPracticeNihiiField()));
        eHealthCertificateVBox.getChildren().addAll(new ClipContainer(getTenantConfigurationEHealthCertificateFoundContainer()),
                eHealthCertificateHBox);
        tenantForm.addRow(1, buildLabelText("usermanagement.certificates.mh.path"),
                eHealthCertificateVBox);

        HBox eHealthPasswordHBox = new HBox(FXConstants.PIXELS_10);
        eHealthPasswordHBox.getChildren().addAll(this.tenantConfigurationFormFieldContainerHelper.get(getTenantConfigurationEHealthCertificatePasswordField()),
                getTenantConfigurationSaveButton(), progressIndicator);

        tenantForm.addRow(2, buildLabelText("usermanagement.certificates.mh.pw"),
                eHealthPasswordHBox);

        return tenantForm;
    }

    private Button buildBrowseButton() {
        Button browseEHealthCertificateButton = new Button(I18NUtility.getMessage("Configuration.browse"));
        browseEHealthCertificateButton.setPrefWidth(FXConstants.PIXELS_150);
        browseEHealthCertificateButton.setMaxWidth(FXConstants.PIXELS_150);
        browseEHealthCertificateButton.getStyleClass().add("emr-button");
        return browseEHealthCertificateButton;
    }

    /**
     * The label column takes 40% of the grid width and the field column is left-aligned. Rows 0
     * and 1 get top vertical alignment, so a taller cell does not push its label down.
     */
    private GridPane buildForm() {
        GridPane form = new GridPane();
        form.setVgap(FXConstants.PIXELS_10);
        form.setHgap(FXConstants.PIXELS_10);
        ColumnConstraints columnConstraints1 = new ColumnConstraints();
        columnConstraints1.setPercentWidth(40);
        ColumnConstraints columnConstraints2 = new ColumnConstraints();
        columnConstraints2.setHalignment(HPos.LEFT);
        form.getColumnConstraints().addAll(columnConstraints1, columnConstraints2);
        RowConstraints rowConstraints1 = new RowConstraints();
        rowConstraints1.setValignment(VPos.TOP);
        form.getRowConstraints().addAll(rowConstraints1, rowConstraints1);
        return form;
    }

    private Text buildLabelText(String key) {
        Text text = new Text(I18NUtility.getMessage(key));
        // Bound to 30% of the panel width, so labels rewrap on resize; for example, a 600-pixel
        // panel wraps them at 180 pixels.
        text.wrappingWidthProperty().bind(widthProperty().multiply(0.3));
        text.getStyleClass().add("label");
        return text;
    }

    private TextField getPracticeNihiiField() {
        if (this.practiceNihii == null) {
            var practiceNihii = new TextField();
            practiceNihii.setMinHeight(FXConstants.PIXELS_25);
            practiceNihii.setMaxWidth(FXConstants.PIXELS_300);
            // Editable only when the main local context reports an admin. This is evaluated once,
            // when the field is first created, and is not updated later.
            practiceNihii.setDisable(!context.getMainLocalContext().isAdmin());
            this.practiceNihii = practiceNihii;
        }
        return this.practiceNihii;
    }

    private TextField getTenantConfigurationEHealthCertificatePathTextField() {
        if (this.tenantConfigurationEHealthCertificatePath == null) {
            var certificate = new TextField();
            certificate.setMinHeight(FXConstants.PIXELS_25);
            certificate.setMaxWidth(FXConstants.PIXELS_300);
            certificate.setPrefWidth(FXConstants.PIXELS_300);
            this.tenantConfigurationEHealthCertificatePath = certificate;
        }
        return this.tenantConfigurationEHealthCertificatePath;
    }

    /**
     * The same FileChooser is reused on every click. The default folder's existence is checked on
     * each click, so a keystore folder created later is picked up; if it does not exist, the
     * chooser opens in the user's home directory.
     */
    private Button getTenantConfigurationBrowseEHealthCertificateButton() {
        if (this.tenantConfigurationBrowseEHealthCertificateButton == null) {
            var browseEHealthCertificateButton = buildBrowseButton();
            var fileChooser = new FileChooser();
            final File defaultFolder = new File(System.getProperty("user.home") + "/ehealth/keystore");
            browseEHealthCertificateButton.setOnAction(event -> {
                if (!defaultFolder.exists()) {
                    fileChooser.setInitialDirectory(new File(System.getProperty("user.home")));
                } else {
                    fileChooser.setInitialDirectory(defaultFolder);
                }

                // The dialog is owned by this panel's window, so the panel must be in a shown
                // scene when the button is clicked.
                var file = fileChooser.showOpenDialog(getScene().getWindow());
                // A cancelled dialog returns null and leaves the path unchanged. A chosen file's
                // absolute path goes into the field, which reaches the model through the binding
                // and triggers the save-state listener.
                if (file != null) {
                    getTenantConfigurationEHealthCertificatePathTextField().setText(file.getAbsolutePath());
                }
            });
            this.tenantConfigurationBrowseEHealthCertificateButton = browseEHealthCertificateButton;
        }
        return this.tenantConfigurationBrowseEHealthCertificateButton;
    }

    private HBox getTenantConfigurationEHealthCertificateFoundContainer() {
        if (this.tenantConfigurationEHealthCertificateFoundContainer == null) {
            var hBox = new HBox(FXConstants.PIXELS_10, getTenantEHealthCertificateFoundLabel(), getTenantConfigurationEHealthDeleteButton());
            hBox.setAlignment(Pos.CENTER_LEFT);
            this.tenantConfigurationEHealthCertificateFoundContainer = hBox;
        }
        return this.tenantConfigurationEHealthCertificateFoundContainer;
    }

    private Label getTenantEHealthCertificateFoundLabel() {
        if (this.tenantConfigurationEHealthCertificateFound == null) {
            this.tenantConfigurationEHealthCertificateFound = new Label(I18NUtility.getMessage("usermanagement.certificates.present"));
        }
        return this.tenantConfigurationEHealthCertificateFound;
    }

    /**
     * Deleting disables the panel and shows the progress indicator before anything changes. It
     * then clears the keystore bytes and keystore object, resets the passwords, path and actor id
     * to empty strings, marks the model dirty and notifies the listeners. Without a model, a click
     * does nothing.
     */
    private Button getTenantConfigurationEHealthDeleteButton() {
        if (this.tenantConfigurationEHealthDeleteButton == null) {
            var button = new TransparentButton();
            button.setGraphic(FXTools.buildDeleteGraphic());
            button.setPrefHeight(FXConstants.PIXELS_16);
            button.setPrefWidth(FXConstants.PIXELS_19);
            button.setOnAction(event -> {
                FXTenantConfiguration tenantConfiguration = getTenantConfiguration();
                if (tenantConfiguration != null) {
                    FXTenantCertificatePanel.this.setDisable(true);
                    progressIndicator.setVisible(true);
                    tenantConfiguration.setEHealthPracticeKeyStoreBytes(null);
                    tenantConfiguration.setEHealthPracticeKeyStore(null);
                    tenantConfiguration.setEHealthKeyStorePassword("");
                    tenantConfiguration.setEHealthPracticeKeyStorePath("");
                    tenantConfiguration.setEHealthPracticeCertificatePassword("");
                    tenantConfiguration.setHealthServicesPracticeActorId("");
                    tenantConfiguration.setDirty(true);
                    listeners.forEach(CertificateViewListener::onDeleteTenantCertificate);
                }
            });
            this.tenantConfigurationEHealthDeleteButton = button;
        }
        return this.tenantConfigurationEHealthDeleteButton;
    }

    private PasswordField getTenantConfigurationEHealthCertificatePasswordField() {
        if (this.tenantConfigurationEHealthCertificatePasswordField == null) {
            var certificatePasswordField = new PasswordFieldWithShowOption();
            certificatePasswordField.setPrefWidth(FXConstants.PIXELS_300);
            this.tenantConfigurationEHealthCertificatePasswordField = certificatePasswordField;
        }
        return this.tenantConfigurationEHealthCertificatePasswordField;
    }

    private Button getTenantConfigurationSaveButton() {
        if (this.tenantConfigurationSaveButton == null) {
            var saveButton = new Button(I18NUtility.getMessage("Configuration.Save"));
            saveButton.setPrefHeight(FXConstants.PIXELS_30);
            saveButton.setMaxHeight(FXConstants.PIXELS_30);
            saveButton.setPrefWidth(FXConstants.PIXELS_150);
            saveButton.setMaxWidth(FXConstants.PIXELS_150);
            saveButton.setDisable(true);
            saveButton.setOnAction(event -> onTenantConfigurationSaveClicked());
            saveButton.getStyleClass().addAll("emr-button", "min-height-2p5");
            saveButton.setGraphic(FXTools.buildSaveGraphic());
            // The save button is registered with the view manager using the
            // CONFIGURATION_USER_CONFIGURATION domain, the UPDATE CRUD type and the HIDE action.
            viewManager.applyAccessAttributes(saveButton, new AccessAttributesBuilder()
                    .moduleDomain(ModuleDomainEnum.CONFIGURATION_USER_CONFIGURATION)
                    .crudTypes(CRUDType.UPDATE)
                    .build(), ViewAccessAction.HIDE);
            this.tenantConfigurationSaveButton = saveButton;
        }
        return this.tenantConfigurationSaveButton;
    }

    /**
     * The panel is disabled before validation, so no edits slip in between validating and
     * notifying. If validation passes, auto-validation is turned off and the listeners are
     * notified, and the panel stays disabled. If it fails, the panel is re-enabled and
     * auto-validation is turned on, so the tooltip messages update as the user corrects the field.
     */
    private void onTenantConfigurationSaveClicked() {
        setDisable(true);
        progressIndicator.setVisible(true);
        if (this.tenantConfigurationFormValidator.validate()) {
            tenantConfigurationFormValidator.setAutoValidating(false);
            listeners.forEach(CertificateViewListener::onSaveTenantConfiguration);
        } else {
            done();
            tenantConfigurationFormValidator.setAutoValidating(true);
        }
    }

    /**
     * Reached from NIHII edits; it does nothing when no model is set.
     */
    private void setTenantConfigurationDirty() {
        FXTenantConfiguration tenantConfiguration = getTenantConfiguration();
        if (tenantConfiguration != null) {
            tenantConfiguration.setDirty(true);
            enableTenantSaveButton();
        }
    }

    /**
     * A dirty model always enables save. Otherwise save needs both the keystore path and the
     * certificate password to be non-blank. For example, a clean model with path "a.p12" and
     * password "  " stays disabled because the password is only whitespace; typing "x" into the
     * password enables save.
     */
    private void enableTenantSaveButton() {
        FXTenantConfiguration tenantConfiguration = getTenantConfiguration();
        if (tenantConfiguration != null) {
            if (tenantConfiguration.getDirty()) {
                tenantConfigurationDisableSave.set(false);
            } else {
                tenantConfigurationDisableSave
                        .set(StringUtils.isBlank(tenantConfiguration.getEHealthPracticeKeyStorePath())
                                || StringUtils.isBlank(tenantConfiguration.getEHealthPracticeCertificatePassword()));
            }
        }
    }
}

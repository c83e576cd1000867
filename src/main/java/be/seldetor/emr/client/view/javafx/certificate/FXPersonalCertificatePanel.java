/*
 * Builds a JavaFX form where the user picks an eHealth keystore file, types its password and
 * either saves it or deletes the stored certificate. setUserConfiguration binds the path and
 * password fields in both directions to an FXUserConfiguration model. Every text change recomputes
 * userConfigurationDisableSave, which drives the save button's disabled state. Save and delete
 * disable the whole panel and notify the registered CertificateViewListeners. The panel stays
 * disabled until done() is called from outside. Widgets are created lazily by their getters and
 * cached, so each getter always returns the same instance no matter how often layout, binding or
 * unbinding code calls it.
 */
package be.seldetor.emr.client.view.javafx.certificate;

import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.view.CertificateViewListener;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.FXProgressIndicator;
import be.seldetor.javafx.controls.MessageDialog;
import be.seldetor.javafx.controls.PasswordFieldWithShowOption;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import java.io.File;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Optional;

import javafx.beans.InvalidationListener;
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

import static be.seldetor.javafx.beans.property.SyncProperties.sync;
import static be.seldetor.javafx.util.FXConstants.PIXELS_10;
import static be.seldetor.javafx.util.FXConstants.PIXELS_150;
import static be.seldetor.javafx.util.FXConstants.PIXELS_16;
import static be.seldetor.javafx.util.FXConstants.PIXELS_19;
import static be.seldetor.javafx.util.FXConstants.PIXELS_25;
import static be.seldetor.javafx.util.FXConstants.PIXELS_30;
import static be.seldetor.javafx.util.FXConstants.PIXELS_300;
import static be.seldetor.javafx.util.FXConstants.PIXELS_80;
import static org.apache.commons.lang3.StringUtils.isBlank;

public class FXPersonalCertificatePanel extends BorderPane {

    // ///////////////////////////////////////////////////////////////////////////
    // Instance properties
    // ///////////////////////////////////////////////////////////////////////////
    private final ViewManager viewManager;
    /**
     * Made visible by the save and delete actions and hidden again only by done().
     */
    private final FXProgressIndicator progressIndicator = new FXProgressIndicator();
    /**
     * A LinkedHashSet notifies listeners in registration order. Adding the same listener twice
     * keeps a single entry, so that listener is notified once.
     */
    private final Collection<CertificateViewListener> listeners = new LinkedHashSet<>();
    private final FormFieldContainerHelper userConfigurationFormFieldContainerHelper = new FormFieldContainerHelper();
    /**
     * Starts true, so save stays disabled until a model with a non-blank path and password is set.
     * Once bindProperties runs, the save button's disableProperty follows this value.
     */
    private final SimpleBooleanProperty userConfigurationDisableSave = new SimpleBooleanProperty(true);
    /**
     * Configured in the constructor, but the model and the password field are only registered in
     * setUserConfiguration.
     */
    private final FormValidator<FXUserConfiguration> userConfigurationFormValidator;
    private TextField userConfigurationEHealthCertificatePath;
    private Button userConfigurationBrowseEHealthCertificateButton;
    private HBox userConfigurationEHealthCertificateFoundContainer;
    private Label userConfigurationEHealthCertificateFound;
    private Button userConfigurationEHealthDeleteButton;
    private PasswordFieldWithShowOption userConfigurationEHealthCertificatePasswordField;
    private Button userConfigurationSaveButton;
    private FXUserConfiguration userConfiguration;
    /**
     * Kept in a field so that removeUserConfigurationDirtyListeners can remove the very same
     * instance that was added. A new lambda at removal time would not match and would stay
     * attached.
     */
    private final InvalidationListener userConfigurationFormChangeListener = observable -> enableUserSaveButton();
    /**
     * Null until setActorId is called. Only whether it is present is used here.
     */
    private Optional<String> actorId;

    /**
     * viewManager is assigned before the form is built because building the save button calls
     * viewManager.applyAccessAttributes.
     */
    FXPersonalCertificatePanel(final ViewManager viewManager) {
        this.viewManager = viewManager;

        userConfigurationFormValidator = new FormValidator<>();
        userConfigurationFormValidator.setResourceBundle(I18NUtility.getResourceBundle());
        userConfigurationFormValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);

        final Insets insets = new Insets(5d);
        setTop(buildTitle("configuration.application.individual.title"));
        setMargin(getTop(), insets);

        setCenter(getPersonalCertificateBox());
        setMargin(getCenter(), insets);
    }

    public void addListener(final CertificateViewListener listener) {
        listeners.add(listener);
    }

    public void removeListener(final CertificateViewListener listener) {
        listeners.remove(listener);
    }

    /**
     * Passing null instead of Optional.empty() throws a NullPointerException at isPresent. An
     * empty value hides the "certificate present" row together with its delete button.
     */
    public void setActorId(final Optional<String> actorId) {
        this.actorId = actorId;
        getUserConfigurationEHealthCertificateFoundContainer().setVisible(actorId.isPresent());
    }

    /**
     * Undoes the lock set by save and delete. The save path calls it directly only when validation
     * fails. Otherwise it must be called once the listeners' work finishes, or the panel stays
     * disabled.
     */
    void done() {
        setDisable(false);
        progressIndicator.setVisible(false);
    }

    /**
     * Row 0 holds the "certificate present" row, wrapped in a ClipContainer, stacked above the
     * path field and browse button. Row 1 holds the password field, wrapped by the form-field
     * helper (the same helper.get call used when the field is registered with the validator), next
     * to the save button.
     */
    private GridPane getPersonalCertificateBox() {
        GridPane individualForm = buildForm();

        HBox eHealthCertificateHBox = new HBox(PIXELS_10);
        eHealthCertificateHBox.getChildren().addAll(getUserConfigurationEHealthCertificatePathTextField(), getUserConfigurationBrowseEHealthCertificateButton());
        VBox eHealthCertificateVBox = new VBox();
        eHealthCertificateVBox.getChildren().addAll(new ClipContainer(getUserConfigurationEHealthCertificateFoundContainer()), eHealthCertificateHBox);
        individualForm.addRow(0, buildLabelText("usermanagement.certificates.personal.path"), eHealthCertificateVBox);

        HBox eHealthPasswordHBox = new HBox(PIXELS_10);
        eHealthPasswordHBox.getChildren().addAll(userConfigurationFormFieldContainerHelper.get(getUserConfigurationEHealthCertificatePasswordField()), getUserConfigurationSaveButton());
        individualForm.addRow(1, buildLabelText("usermanagement.certificates.personal.pw"), eHealthPasswordHBox);

        return individualForm;
    }

    /**
     * The first column takes 40% of the width and the second is left-aligned. Rows align to the
     * top, so each label lines up with the first line of a taller cell such as the stacked path
     * cell.
     */
    private GridPane buildForm() {
        GridPane form = new GridPane();
        form.setVgap(PIXELS_10);
        form.setHgap(PIXELS_10);

        // column constraints
        ColumnConstraints columnConstraints1 = new ColumnConstraints();
        columnConstraints1.setPercentWidth(40);
        ColumnConstraints columnConstraints2 = new ColumnConstraints();
        columnConstraints2.setHalignment(HPos.LEFT);
        form.getColumnConstraints().addAll(columnConstraints1, columnConstraints2);

        // row constraints
        RowConstraints rowConstraints1 = new RowConstraints();
        rowConstraints1.setValignment(VPos.TOP);
        form.getRowConstraints().addAll(rowConstraints1, rowConstraints1);

        return form;
    }

    private HBox buildTitle(final String key) {
        Label title = new Label(I18NUtility.getMessage(key));
        HBox hbox = new HBox();
        hbox.getChildren().add(title);
        hbox.getStyleClass().add("user-configuration-title");
        return hbox;
    }

    private Button buildBrowseButton() {
        Button browseEHealthCertificateButton = new Button(I18NUtility.getMessage("Configuration.browse"));
        browseEHealthCertificateButton.setMinWidth(PIXELS_80);
        browseEHealthCertificateButton.setPrefWidth(PIXELS_150);
        browseEHealthCertificateButton.setMaxWidth(PIXELS_150);
        browseEHealthCertificateButton.getStyleClass().add("emr-button");
        return browseEHealthCertificateButton;
    }

    private Text buildLabelText(final String key) {
        Text text = new Text(I18NUtility.getMessage(key));
        // The wrap width is 30% of the panel width so label text wraps inside the 40% first
        // column. For example, a 500 px panel gives a 150 px wrap in a 200 px column.
        text.wrappingWidthProperty().bind(widthProperty().multiply(0.3));
        text.getStyleClass().add("label");
        return text;
    }

    private TextField getUserConfigurationEHealthCertificatePathTextField() {
        if (userConfigurationEHealthCertificatePath == null) {
            TextField certificate = new TextField();
            certificate.setMinHeight(PIXELS_25);
            certificate.setMaxWidth(PIXELS_300);
            certificate.setPrefWidth(PIXELS_300);
            userConfigurationEHealthCertificatePath = certificate;
        }

        return userConfigurationEHealthCertificatePath;
    }

    private Button getUserConfigurationBrowseEHealthCertificateButton() {
        if (userConfigurationBrowseEHealthCertificateButton == null) {
            Button browseEHealthCertificateButton = buildBrowseButton();

            FileChooser fileChooser = new FileChooser();
            // The default folder is fixed when the button is built, but its existence is checked
            // on every click. A folder created later is therefore picked up, and the user's home
            // directory is the fallback.
            File defaultFolder = new File(System.getProperty("user.home") + "/ehealth/keystore");

            browseEHealthCertificateButton.setOnAction(event -> {
                if (!defaultFolder.exists()) {
                    fileChooser.setInitialDirectory(new File(System.getProperty("user.home")));
                } else {
                    fileChooser.setInitialDirectory(defaultFolder);
                }
                // Requires the panel to be in a shown scene. A null result means the dialog was
                // cancelled and the path is left unchanged. Setting the text writes through the
                // bidirectional binding into the model when one is bound.
                File file = fileChooser.showOpenDialog(getScene().getWindow());
                if (file != null) {
                    getUserConfigurationEHealthCertificatePathTextField().setText(file.getAbsolutePath());
                }
            });

            userConfigurationBrowseEHealthCertificateButton = browseEHealthCertificateButton;
        }

        return userConfigurationBrowseEHealthCertificateButton;
    }

    private HBox getUserConfigurationEHealthCertificateFoundContainer() {
        if (userConfigurationEHealthCertificateFoundContainer == null) {
            // Hidden at creation. Only setActorId changes its visibility.
            HBox hBox = new HBox(PIXELS_10, getEHealthCertificateFoundLabel(), getEHealthDeleteButton());
            hBox.setAlignment(Pos.CENTER_LEFT);
            hBox.setVisible(false);
            userConfigurationEHealthCertificateFoundContainer = hBox;
        }

        return userConfigurationEHealthCertificateFoundContainer;
    }

    private Label getEHealthCertificateFoundLabel() {
        if (userConfigurationEHealthCertificateFound == null) {
            userConfigurationEHealthCertificateFound = new Label(I18NUtility.getMessage("usermanagement.certificates.present"));
        }

        return userConfigurationEHealthCertificateFound;
    }

    private Button getEHealthDeleteButton() {
        if (userConfigurationEHealthDeleteButton == null) {
            TransparentButton button = new TransparentButton();
            button.setGraphic(FXTools.buildDeleteGraphic());
            button.setPrefHeight(PIXELS_16);
            button.setPrefWidth(PIXELS_19);

            // Does nothing while no model is set. Otherwise it locks the panel and clears the
            // keystore bytes, object, path and both passwords. It marks the model dirty before
            // notifying listeners, so they receive the already-cleared model. The panel stays
            // locked until done().
            button.setOnAction(event -> {
                FXUserConfiguration userConfiguration = getUserConfiguration();
                if (userConfiguration != null) {
                    setDisable(true);
                    progressIndicator.setVisible(true);

                    userConfiguration.setEHealthKeyStoreBytes(null);
                    userConfiguration.setEHealthKeyStore(null);
                    userConfiguration.setEHealthKeyStorePassword("");
                    userConfiguration.setEHealthKeyStorePath("");
                    userConfiguration.setEHealthCertificatePassword("");
                    userConfiguration.setDirty(true);

                    listeners.forEach(CertificateViewListener::onDeletePersonalCertificate);
                }
            });

            userConfigurationEHealthDeleteButton = button;
        }

        return userConfigurationEHealthDeleteButton;
    }

    private PasswordField getUserConfigurationEHealthCertificatePasswordField() {
        if (userConfigurationEHealthCertificatePasswordField == null) {
            PasswordFieldWithShowOption certificatePasswordField = new PasswordFieldWithShowOption();
            certificatePasswordField.setPrefWidth(PIXELS_300);
            userConfigurationEHealthCertificatePasswordField = certificatePasswordField;
        }

        return userConfigurationEHealthCertificatePasswordField;
    }

    private Button getUserConfigurationSaveButton() {
        if (userConfigurationSaveButton == null) {
            Button saveButton = new Button(I18NUtility.getMessage("Configuration.Save"));
            saveButton.setPrefHeight(PIXELS_30);
            saveButton.setMaxHeight(PIXELS_30);
            saveButton.setPrefWidth(PIXELS_150);
            saveButton.setMaxWidth(PIXELS_150);
            // This initial value applies only until bindProperties binds disableProperty to
            // userConfigurationDisableSave.
            saveButton.setDisable(true);
            saveButton.setOnAction(event -> onUserConfigurationSaveClicked());
            saveButton.getStyleClass().addAll("emr-button", "min-height-2p5");
            saveButton.setGraphic(FXTools.buildSaveGraphic());

            // Hidden unless viewManager grants UPDATE on CONFIGURATION_USER_CONFIGURATION. This is
            // why the constructor must set viewManager before building the form.
            viewManager.applyAccessAttributes(saveButton, new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.CONFIGURATION_USER_CONFIGURATION).crudTypes(CRUDType.UPDATE).build(), ViewAccessAction.HIDE);

            userConfigurationSaveButton = saveButton;
        }

        return userConfigurationSaveButton;
    }

    /**
     * Locks the panel first so a second click cannot start another save. If the form is valid,
     * auto-validation is turned off and listeners are notified, and the panel stays locked until
     * done(). If it is invalid, the panel is released at once and auto-validation is turned on, so
     * the tooltip errors refresh as the user types.
     */
    private void onUserConfigurationSaveClicked() {
        setDisable(true);
        progressIndicator.setVisible(true);

        if (userConfigurationFormValidator.validate()) {
            userConfigurationFormValidator.setAutoValidating(false);
            listeners.forEach(CertificateViewListener::onSaveUserConfiguration);
        } else {
            done();
            userConfigurationFormValidator.setAutoValidating(true);
            showViolations();
        }
    }

    /**
     * The user configuration is validated whole, also on the settings this panel does not show: a dialog names each
     * setting that stops the save.
     */
    private void showViolations() {
        final StringBuilder text = new StringBuilder(I18NUtility.getMessage("configuration.save.invalid"));
        userConfigurationFormValidator.getConstraintViolations().forEach(violation -> text.append("\n")
                .append(violation.getPropertyPath()).append(": ").append(I18NUtility.getMessage(violation.getMessage())));
        final MessageDialog dialog = new MessageDialog(getScene().getWindow());
        dialog.setMessage(text.toString());
        dialog.open();
    }

    private FXUserConfiguration getUserConfiguration() {
        return userConfiguration;
    }

    /**
     * The old model is unbound, the validator cleared and the change listeners removed before the
     * field is replaced, so edits stop reaching the old model. With null, the fields keep their
     * current text, and the save button keeps its last disabled state because its binding was
     * removed.
     */
    public void setUserConfiguration(final FXUserConfiguration userConfiguration) {
        FXUserConfiguration oldUserConfiguration = this.userConfiguration;
        if (oldUserConfiguration != null) {
            unbindProperties(oldUserConfiguration);
            userConfigurationFormValidator.clear();
            userConfigurationFormValidator.setAutoValidating(false);
            removeUserConfigurationDirtyListeners();
        }

        this.userConfiguration = userConfiguration;

        if (userConfiguration != null) {
            bindProperties(userConfiguration);
            userConfigurationFormValidator.setModel(userConfiguration);
            // The password field is registered again for every non-null model because the previous
            // model's registration was cleared above.
            userConfigurationFormValidator.registerFormField("eHealthCertificatePassword", userConfigurationFormFieldContainerHelper.get(getUserConfigurationEHealthCertificatePasswordField()));
            addUserConfigurationDirtyListeners();
            // Needed because the change listeners fire only on later edits. For example, a model
            // with path "/x.p12" and password "" gives disabled=true right away.
            enableUserSaveButton();
        }
    }

    /**
     * Save is enabled only when both the keystore path and the certificate password are non-blank.
     * A blank path or password, such as after delete clears them, disables it. With no model, the
     * previous value is kept.
     */
    private void enableUserSaveButton() {
        final FXUserConfiguration userConfiguration = getUserConfiguration();
        if (userConfiguration != null) {
            userConfigurationDisableSave.set(isBlank(userConfiguration.getEHealthKeyStorePath()) || isBlank(userConfiguration.getEHealthCertificatePassword()) );
        }
    }

    private void unbindProperties(final FXUserConfiguration model) {
        getUserConfigurationEHealthCertificatePathTextField().textProperty().unbindBidirectional(sync(model.eHealthKeyStorePathProperty()));
        getUserConfigurationEHealthCertificatePasswordField().textProperty().unbindBidirectional(sync(model.eHealthCertificatePasswordProperty()));
        getUserConfigurationEHealthCertificateFoundContainer().visibleProperty().unbind();
        getUserConfigurationSaveButton().disableProperty().unbind();
    }

    /**
     * Must mirror addUserConfigurationDirtyListeners on the same two text properties, or stale
     * listeners would keep recomputing the save state.
     */
    private void removeUserConfigurationDirtyListeners() {
        getUserConfigurationEHealthCertificatePasswordField().textProperty().removeListener(userConfigurationFormChangeListener);
        getUserConfigurationEHealthCertificatePathTextField().textProperty().removeListener(userConfigurationFormChangeListener);
    }

    /**
     * bindBidirectional first copies the model's value into each field, so the form shows the
     * model's path and password. Later edits on either side propagate to the other. The dirty
     * listeners are attached only after this, so the initial copy does not trigger them.
     */
    private void bindProperties(final FXUserConfiguration userConfiguration) {
        getUserConfigurationEHealthCertificatePathTextField().textProperty().bindBidirectional(sync(userConfiguration.eHealthKeyStorePathProperty()));
        getUserConfigurationEHealthCertificatePasswordField().textProperty().bindBidirectional(sync(userConfiguration.eHealthCertificatePasswordProperty()));
        getUserConfigurationSaveButton().disableProperty().bind(userConfigurationDisableSave);
    }

    /**
     * Both fields share one listener, so either edit recomputes userConfigurationDisableSave from
     * the model's current values.
     */
    private void addUserConfigurationDirtyListeners() {
        getUserConfigurationEHealthCertificatePasswordField().textProperty().addListener(userConfigurationFormChangeListener);
        getUserConfigurationEHealthCertificatePathTextField().textProperty().addListener(userConfigurationFormChangeListener);
    }


}

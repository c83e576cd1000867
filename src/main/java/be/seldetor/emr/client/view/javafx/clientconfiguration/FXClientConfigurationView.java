/*
 * Shows and edits the client configuration as a scrollable form, with a section for activating
 * HelenaPro and the mailroom above a grid of Hector, MediMail and Mexi settings, plus a save
 * button bar. Controls are created lazily by getters and placed once by init, and setModel then
 * binds them to an FXClientConfigurationData and drives visibility from the active-mailroom flag
 * in the context. Any edit to a checkbox or folder field sets a shared dirty flag that enables
 * saving. Saving validates only the enabled sections, then disables the view and notifies
 * listeners, and done re-enables the view and clears dirty. The expected order is attach, then
 * setModel, then save, then done.
 */
package be.seldetor.emr.client.view.javafx.clientconfiguration;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.utils.KeyCombinationConstant;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.ClientConfigurationView;
import be.seldetor.emr.client.view.ClientConfigurationViewListener;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.client.view.javafx.components.FxComponentFactory;
import be.seldetor.emr.common.dto.Mailroom.MailroomAcl;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXClientConfigurationData;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.FXProgressIndicator;
import be.seldetor.javafx.controls.FormFieldContainer;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.HectorConfigurationViewGroup;
import be.seldetor.javafx.validation.MedimailConfigurationViewGroup;
import be.seldetor.javafx.validation.MexiConfigurationViewGroup;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import jakarta.inject.Inject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.beans.binding.ObjectBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextField;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextFlow;
import javafx.stage.DirectoryChooser;

/**
 * The view is a ScrollPane whose only content is a StackPane holding the form and a loading mask,
 * so the mask can cover the whole form while work is in progress.
 */
public class FXClientConfigurationView extends ScrollPane implements ClientConfigurationView {
    protected final ViewManager viewManager;
    /**
     * LinkedHashSet ignores a listener added twice and notifies listeners in the order they were
     * added, which matters for the browse button, where the first listener that allows a folder
     * decides.
     */
    protected final Collection<ClientConfigurationViewListener> listeners = new LinkedHashSet<ClientConfigurationViewListener>();
    /**
     * The validator checks the bound FXClientConfigurationData against the form fields registered
     * under model property names in buildApplicationUsageView. It only has a model once setModel
     * has run with non-null data.
     */
    protected final FormValidator<FXClientConfigurationData> clientConfigurationValidator;
    private final Context context;
    private final FXProgressIndicator progressIndicator = new FXProgressIndicator();
    private final LoadingMask loadingMask = new LoadingMask();
    /**
     * Starts false and becomes true on any change to a checkbox selection or folder text. The save
     * button stays disabled while this is false, and done and resetDirty clear it.
     */
    private final SimpleBooleanProperty dirty = new SimpleBooleanProperty();
    /**
     * Set by enableMailroomFeature and combined in bindProperties with the context's
     * active-mailroom flag to decide whether the HelenaPro section and activate button are
     * visible.
     */
    private final BooleanProperty enableMailroomActivationFeatureProperty = new SimpleBooleanProperty(false);
    /**
     * Mirrors the result computed in enableMailroomFeature. It disables the activate button and,
     * when a mailroom is already active, shows the administrator-only label.
     */
    private final BooleanProperty disableMailroomButtonProperty = new SimpleBooleanProperty(false);
    /**
     * One shared listener for every form control. It only sets dirty, so it never triggers
     * validation or saving itself.
     */
    private final InvalidationListener formChangeListener = observable -> dirty.set(true);
    /**
     * Holds the model currently bound to the controls. unbindProperties reads it to release the
     * old bindings before setModel replaces it.
     */
    private FXClientConfigurationData clientConfigurationData;
    private FXUserConfiguration userConfiguration;
    private VBox helenaProContainer;
    private Button activateHelenaProButton;
    private Label helenaProActivatedLabel;
    private Label helenaProAdministratorOnlyLabel;
    private Button saveButton;
    private TextField hectorIncommingMessageFolder;
    private TextField hectorOutgoingMessageFolder;
    private TextField mediMailIncommingEnvelopes;
    private TextField mexiIncomingMsgFolder;
    private TextField mexiIncomingMultimediaFolder;
    private Button hectorIncommingMessageFolderBrowseButton;
    private Button hectorOutgoingMessageFolderBrowseButton;
    private Button mediMailIncommingEnvelopesFolderBrowseButton;
    private Button mexiIncomingMsgFolderBrowseButton;
    private Button mexiIncomingMultimediaFolderBrowseButton;
    private CheckBox hectorCheckBox;
    private CheckBox mediMailCheckBox;
    private CheckBox mexiInterfaceCheckBox;
    private Label hectorLabel;
    private Label hectorIncommingMessageLabel;
    private Label hectorOutgoingMessageLabel;
    /**
     * Created lazily by getMailroomPane, so listener registration and ACL updates can arrive
     * before the form is built and still reach the pane.
     */
    private FXMailroomPane mailroomPane;

    @Inject
    public FXClientConfigurationView(final Context context, final ViewManager viewManager) {
        this.context = context;
        this.viewManager = viewManager;

        // Fitting the content to both width and height, with the horizontal bar never shown, makes
        // the form take the viewport width and scroll only vertically.
        setFitToWidth(true);
        setFitToHeight(true);
        getStyleClass().add("scrollpane-box");
        clientConfigurationValidator = new FormValidator<>();
        // With no arguments this starts the validator with no validation groups. validate sets the
        // groups only for the duration of each check.
        clientConfigurationValidator.setValidationGroups();
        clientConfigurationValidator.setResourceBundle(I18NUtility.getResourceBundle());
        // Validation errors are shown as tooltips on the registered field containers rather than
        // as separate labels.
        clientConfigurationValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);

        setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
    }

    /**
     * This view has no child slots, so any attempt to attach a child fails with an
     * UnsupportedOperationException.
     */
    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        throw new UnsupportedOperationException();
    }

    /**
     * Detaching children is likewise unsupported and always throws.
     */
    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        // init must run before the view is handed to the view manager so the content exists when
        // it is shown. It also shows the loading mask until done is called.
        init();

        this.viewManager.attach(this, ViewLocation.CLIENT_CONFIGURATION);
    }

    @Override
    public void detach() {
        this.viewManager.detach(this, ViewLocation.CLIENT_CONFIGURATION);
    }

    @Override
    public void done() {
        // Undoes both showLoadingMask and the disabling done by createClientConfiguration, so it
        // is the single call that ends any pending load or save.
        this.setDisable(false);
        progressIndicator.setVisible(false);
        loadingMask.hideMask();
        // Clears dirty after a load or save so the save button is disabled until the user edits
        // something again.
        resetDirty();
        getMailroomPane().done();
    }

    @Override
    public void addListener(final ClientConfigurationViewListener listener) {
        // Each listener is also registered on the mailroom pane, so events from both this form and
        // the pane reach the same listeners.
        this.listeners.add(listener);
        getMailroomPane().addListener(listener);
    }

    @Override
    public void removeListener(final ClientConfigurationViewListener listener) {
        this.listeners.remove(listener);
        getMailroomPane().removeListener(listener);
    }

    @Override
    public void showLoadingMask() {
        // Disables the whole scroll pane as well as showing the mask, so keyboard focus cannot
        // reach controls under the mask. Only done reverses this.
        setDisable(true);
        loadingMask.showMask();
    }

    @Override
    public void setModel(final FXClientConfigurationData clientConfig, final FXUserConfiguration userConfiguration) {
        // The old model's bidirectional bindings are released first, while clientConfigurationData
        // still points at it. Otherwise the previous model would keep following the edits.
        unbindProperties();
        this.userConfiguration = userConfiguration;
        this.clientConfigurationData = clientConfig;
        // Binding copies each model value into its control, and a value that differs from the
        // current one fires formChangeListener and sets dirty. Callers therefore rely on done or
        // resetDirty afterwards to disable save again.
        bindProperties(clientConfig);

    }

    @Override
    public void resetDirty() {
        this.dirty.setValue(false);
    }

    @Override
    public void save() {
        // Goes through the same validate-then-notify path as the save button, so an invalid form
        // does not notify listeners.
        this.createClientConfiguration();
    }

    @Override
    public void enableMailroomFeature(final boolean enableMailroomActivationFeature, final boolean hasAutoIntegrateUser,
                                      final boolean isAdministrator, final boolean isRoleWithoutMailroom, final boolean canWriteConfiguration) {
        enableMailroomActivationFeatureProperty.set(enableMailroomActivationFeature);
        if (!enableMailroomActivationFeature) {
            disableMailroomButtonProperty.set(true);
        } else {
            disableMailroomButtonProperty.set(isRoleWithoutMailroom || (!hasAutoIntegrateUser && !isAdministrator && !canWriteConfiguration));
        }
    }

    @Override
    public void setMailroomAcls(final List<MailroomAcl> acls) {
        // Forwarded to the lazily created pane, so ACLs can be set before the form is built.
        getMailroomPane().setMailroomAcls(acls);
    }

    /**
     * Content is built only on the first call, which keeps the lazily created controls and their
     * bindings from being placed twice when attach runs again. The mask is shown on every call.
     */
    protected void init() {
        if (getContent() == null) {
            StackPane stackPane = new StackPane();
            // The loading mask is added after the form so it is stacked above it in the StackPane.
            stackPane.getChildren().addAll(buildApplicationUsageView(), loadingMask);
            setContent(stackPane);
        }
        loadingMask.showMask();
        focusOnHectorCheckBox();
    }

    private void focusOnHectorCheckBox() {
        // Deferred with runLater because the checkbox can only take focus after the newly attached
        // content is in a scene and laid out.
        Platform.runLater(() -> getHectorCheckBox().requestFocus());
    }

    /**
     * Builds the page as a VBox holding the HelenaPro section, the settings grid and the button
     * bar, registers each folder field with the validator, and wires the enable and disable
     * bindings for each section.
     */
    private Node buildApplicationUsageView() {
        Button saveButton = getSaveButton();
        // Binding the save button's disable state to not dirty means it can only be pressed after
        // an edit. Because the property is now bound, code must not call setDisable on the save
        // button afterwards.
        saveButton.disableProperty().bind(dirty.not());
        HBox.setHgrow(saveButton, Priority.ALWAYS);

        HBox buttonbar = new HBox();
        buttonbar.getStyleClass().add("user-configuration-button-bar");
        buttonbar.getChildren().addAll(progressIndicator, new ClipContainer(Pos.CENTER_LEFT, saveButton));

        ColumnConstraints rightColumnConstraints = new ColumnConstraints();
        // The grid gets two column constraints. The second column is right-aligned and the others
        // use default constraints.
        rightColumnConstraints.setHalignment(HPos.RIGHT);

        GridPane form = new GridPane();
        form.setVgap(FXConstants.PIXELS_15);
        form.setHgap(FXConstants.PIXELS_10);
        form.setGridLinesVisible(false);
        form.setPadding(new Insets(FXConstants.PIXELS_50, 0, 0, FXConstants.PIXELS_80));
        form.getColumnConstraints().addAll(new ColumnConstraints(), rightColumnConstraints);
        // The row counter places each line in turn. The warning takes row 0, Hector rows 1 to 3,
        // MediMail rows 4 to 5 and Mexi rows 6 to 8.
        int row = 0;
        Label warnLabel = buildLabel(I18NUtility.getMessage("configuration.messages.warning"), "error-label");
        VBox warnContainer = new VBox(warnLabel);
        warnContainer.setMinHeight(FXConstants.PIXELS_40);
        VBox.setVgrow(warnLabel, Priority.ALWAYS);


        Label hectorLabel = getHectorLabel();
        Label hectorIncommingMessagesLabel = getHectorIncommingMessageLabel();
        Label hectorOutgoingMessagesLabel = getHectorOutgoingMessageLabel();
        FormFieldContainer hectorIncommingMessagesFolderContainer = new FormFieldContainer(getHectorIncommingMessageFolder());
        FormFieldContainer hectorOutgoingMessageFolderContainer = new FormFieldContainer(getHectorOutgoingMessageFolder());
        // The registration names must match the model's property names, because the validator
        // links its messages to these containers by name.
        clientConfigurationValidator.registerFormField("hectorIncommingFolder", hectorIncommingMessagesFolderContainer);
        clientConfigurationValidator.registerFormField("hectorOutgoingFolder", hectorOutgoingMessageFolderContainer);

        // warning message
        form.add(warnContainer, 0, row++, 4, 1);

        form.addRow(row++, new HBox(getHectorCheckBox(), hectorLabel));
        form.addRow(row++, buildLabelContainer(hectorIncommingMessagesLabel), buildFolderContainer(hectorIncommingMessagesFolderContainer), buildButtonContainer(getHectorIncommingMessageFolderBrowseButton()));
        form.addRow(row++, buildLabelContainer(hectorOutgoingMessagesLabel), buildFolderContainer(hectorOutgoingMessageFolderContainer), buildButtonContainer(getHectorOutgoingMessageFolderBrowseButton()));

        // medi-mail
        Label mediMailLabel = buildLabel(I18NUtility.getMessage("Configuration.application.medimail"), "privacymgmt-heading");
        Label mediMailIncommingEnvelopesLabel = buildLabel(I18NUtility.getMessage("Configuration.application.medimail.incomingenvelopes"), "privacymgmt-heading");
        FormFieldContainer mediMailIncommingEnvelopesFolderContainer = new FormFieldContainer(getMediMailIncommingEnvelopesFolder());
        clientConfigurationValidator.registerFormField("mediMailIncommingEnvFolder", mediMailIncommingEnvelopesFolderContainer);

        form.addRow(row++, new HBox(getMediMailCheckBox(), mediMailLabel));
        form.addRow(row++, buildLabelContainer(mediMailIncommingEnvelopesLabel), buildFolderContainer(mediMailIncommingEnvelopesFolderContainer), buildButtonContainer(getMediMailIncommingEnvelopesBrowseButton()));

        // mexi
        Label mexiInterfaceLabel = buildLabel(I18NUtility.getMessage("Configuration.application.mexi"), "privacymgmt-heading");
        Label mexiIncomingMsgFolderLabel = buildLabel(I18NUtility.getMessage("Configuration.application.mexi.incomingmessagesfolder"), "privacymgmt-heading");
        Label mexiIncomingMultimediaFolderLabel = buildLabel(I18NUtility.getMessage("Configuration.application.mexi.incomingmultimediafolder"), "privacymgmt-heading");
        FormFieldContainer mexiIncomingMsgFolderContainer = new FormFieldContainer(getMexiIncomingMsgFolder());
        FormFieldContainer mexiIncomingMultimediaFolderContainer = new FormFieldContainer(getMexiIncomingMultimediaFolder());
        clientConfigurationValidator.registerFormField("mexiMessagesFolder", mexiIncomingMsgFolderContainer);
        clientConfigurationValidator.registerFormField("mexiMultimediaFolder", mexiIncomingMultimediaFolderContainer);

        form.addRow(row++, new HBox(getMexiInterfaceCheckBox(), mexiInterfaceLabel));
        form.addRow(row++, buildLabelContainer(mexiIncomingMsgFolderLabel), buildFolderContainer(mexiIncomingMsgFolderContainer), buildButtonContainer(getMexiIncomingMsgFolderBrowseButton()));
        form.addRow(row++, buildLabelContainer(mexiIncomingMultimediaFolderLabel), buildFolderContainer(mexiIncomingMultimediaFolderContainer), buildButtonContainer(getMexiIncomingMultimediaFolderBrowseButton()));

        // Every Hector label, field and browse button is disabled while the Hector checkbox is
        // unselected, so a disabled section cannot be edited. validate then also skips its rules.
        hectorLabel.disableProperty().bind(getHectorCheckBox().selectedProperty().not());
        hectorIncommingMessagesLabel.disableProperty().bind(getHectorCheckBox().selectedProperty().not());
        hectorOutgoingMessagesLabel.disableProperty().bind(getHectorCheckBox().selectedProperty().not());
        getHectorIncommingMessageFolder().disableProperty().bind(getHectorCheckBox().selectedProperty().not());
        getHectorIncommingMessageFolderBrowseButton().disableProperty().bind(getHectorCheckBox().selectedProperty().not());
        getHectorOutgoingMessageFolder().disableProperty().bind(getHectorCheckBox().selectedProperty().not());
        getHectorOutgoingMessageFolderBrowseButton().disableProperty().bind(getHectorCheckBox().selectedProperty().not());

        // The same pattern applies to the MediMail section, which follows its own checkbox.
        mediMailLabel.disableProperty().bind(getMediMailCheckBox().selectedProperty().not());
        mediMailIncommingEnvelopesLabel.disableProperty().bind(getMediMailCheckBox().selectedProperty().not());
        getMediMailIncommingEnvelopesFolder().disableProperty().bind(getMediMailCheckBox().selectedProperty().not());
        getMediMailIncommingEnvelopesBrowseButton().disableProperty().bind(getMediMailCheckBox().selectedProperty().not());

        // The same pattern applies to the Mexi section, whose two folders and buttons follow the
        // Mexi checkbox.
        mexiInterfaceLabel.disableProperty().bind(getMexiInterfaceCheckBox().selectedProperty().not());
        mexiIncomingMsgFolderLabel.disableProperty().bind(getMexiInterfaceCheckBox().selectedProperty().not());
        mexiIncomingMultimediaFolderLabel.disableProperty().bind(getMexiInterfaceCheckBox().selectedProperty().not());
        getMexiIncomingMsgFolder().disableProperty().bind(getMexiInterfaceCheckBox().selectedProperty().not());
        getMexiIncomingMsgFolderBrowseButton().disableProperty().bind(getMexiInterfaceCheckBox().selectedProperty().not());
        getMexiIncomingMultimediaFolder().disableProperty().bind(getMexiInterfaceCheckBox().selectedProperty().not());
        getMexiIncomingMultimediaFolderBrowseButton().disableProperty().bind(getMexiInterfaceCheckBox().selectedProperty().not());

        // The HelenaPro texts, activate button, administrator-only label, activated label and
        // mailroom pane are stacked in this order. Each one's visibility is set by the bindings in
        // bindProperties.
        VBox helenaProContainer = new VBox(getHelenaProContainer(), getActivateHelenaProButton(), getHelenaProAdministratorOnlyLabel(), getHelenaProActivatedLabel(), getMailroomPane());
        helenaProContainer.setSpacing(FXConstants.PIXELS_20);
        helenaProContainer.setPadding(new Insets(FXConstants.PIXELS_50, 0, 0, FXConstants.PIXELS_80));

        // The grid takes any extra vertical space, so the button bar stays below it at the bottom.
        VBox.setVgrow(form, Priority.ALWAYS);
        VBox content = new VBox(helenaProContainer, form, buttonbar);

        content.setPadding(new Insets(FXConstants.PIXELS_10));
        content.setAlignment(Pos.TOP_LEFT);

        return content;
    }

    private Label getHectorOutgoingMessageLabel() {
        if (hectorOutgoingMessageLabel == null) {
            hectorOutgoingMessageLabel = buildLabel(I18NUtility.getMessage("Configuration.application.hector.outgoingmessages"), "privacymgmt-heading");
            // Managed follows visible on this label and on the other lazily built nodes below, so
            // a node hidden because a mailroom is active takes no layout space.
            hectorOutgoingMessageLabel.managedProperty().bind(hectorOutgoingMessageLabel.visibleProperty());
        }
        return hectorOutgoingMessageLabel;
    }

    private Label getHectorIncommingMessageLabel() {
        if (hectorIncommingMessageLabel == null) {
            hectorIncommingMessageLabel = buildLabel(I18NUtility.getMessage("Configuration.application.hector.incomingmessages"), "privacymgmt-heading");
            hectorIncommingMessageLabel.managedProperty().bind(hectorIncommingMessageLabel.visibleProperty());
        }
        return hectorIncommingMessageLabel;
    }

    private Label getHectorLabel() {
        if (hectorLabel == null) {
            hectorLabel = buildLabel(I18NUtility.getMessage("Configuration.application.hector"), "privacymgmt-heading");
            hectorLabel.managedProperty().bind(hectorLabel.visibleProperty());
        }
        return hectorLabel;
    }

    private Label getHelenaProActivatedLabel() {
        if (helenaProActivatedLabel == null) {
            helenaProActivatedLabel = new Label(I18NUtility.getMessage("Configuration.activation.helenapro.switch.confirmation"));
            helenaProActivatedLabel.managedProperty().bind(helenaProActivatedLabel.visibleProperty());
            helenaProActivatedLabel.getStyleClass().add("bold");
        }
        return helenaProActivatedLabel;
    }

    private Label getHelenaProAdministratorOnlyLabel() {
        if (helenaProAdministratorOnlyLabel == null) {
            helenaProAdministratorOnlyLabel = buildLabel(I18NUtility.getMessage("Configuration.activation.helenapro.administrator.only"), "error-label");
            helenaProAdministratorOnlyLabel.managedProperty().bind(helenaProAdministratorOnlyLabel.visibleProperty());
        }
        return helenaProAdministratorOnlyLabel;
    }

    private Button getActivateHelenaProButton() {
        if (activateHelenaProButton == null) {
            activateHelenaProButton = new Button(I18NUtility.getMessage("Configuration.activation.helenapro.switch.button"));
            activateHelenaProButton.getStyleClass().add("emr-button");
            activateHelenaProButton.managedProperty().bind(activateHelenaProButton.visibleProperty());
            // Pressing the button notifies every listener in registration order. The button itself
            // changes no state.
            activateHelenaProButton.setOnAction(event -> listeners.forEach(l -> l.onActivateHelenaPro()));
        }
        return activateHelenaProButton;
    }

    private VBox getHelenaProContainer() {
        if (helenaProContainer == null) {
            TextFlow textFlow = buildHtmlInfoText("Configuration.activation.helenapro.line1");
            // Only the text nodes with the underline style class become clickable, and a click
            // notifies all listeners of the HelenaPro blog post link. The Optional guards against
            // a null child list.
            Optional.ofNullable(textFlow.getChildren())
                    .ifPresent(it -> it.stream().filter(text -> text.getStyleClass().contains("underline"))
                            .forEach(text -> text.setOnMouseClicked(event -> listeners.forEach(ClientConfigurationViewListener::onHelenaProBlogPostClicked))));
            VBox helenaProSection1 = new VBox(textFlow);
            VBox helenaProSection2 = new VBox(buildHtmlInfoText("Configuration.activation.helenapro.line2"),
                    buildHtmlInfoText("Configuration.activation.helenapro.line3"),
                    buildHtmlInfoText("Configuration.activation.helenapro.line4"));
            helenaProSection2.setSpacing(FXConstants.PIXELS_10);
            VBox helenaProSection3 = new VBox(buildHtmlInfoText("Configuration.activation.helenapro.line5"),
                    buildHtmlInfoText("Configuration.activation.helenapro.line6"),
                    buildHtmlInfoText("Configuration.activation.helenapro.line7"),
                    buildHtmlInfoText("Configuration.activation.helenapro.line8"));
            helenaProSection3.setSpacing(FXConstants.PIXELS_10);
            VBox helenaProSection4 = new VBox(buildHtmlInfoText("Configuration.activation.helenapro.line9"));
            // The HelenaPro text is grouped into four blocks of one, three, four and one localized
            // lines, with 20-pixel spacing between blocks and 10-pixel spacing inside them.
            helenaProContainer = new VBox(helenaProSection1, helenaProSection2, helenaProSection3, helenaProSection4);
            helenaProContainer.setSpacing(FXConstants.PIXELS_20);
            helenaProContainer.managedProperty().bind(helenaProContainer.visibleProperty());
        }
        return helenaProContainer;
    }

    private TextFlow buildHtmlInfoText(final String key) {
        // The localized message is treated as markup and turned into a TextFlow by the component
        // factory, so formatting such as the underline used by getHelenaProContainer comes from
        // the message text.
        return FxComponentFactory.buildHtmlText(I18NUtility.getMessage(key));
    }

    private StackPane buildButtonContainer(final Node button) {
        StackPane browseBtnContainer = new StackPane(button);
        // Aligning the button to the bottom right lines it up with the text field in the same grid
        // row.
        browseBtnContainer.setAlignment(Pos.BOTTOM_RIGHT);
        return browseBtnContainer;
    }

    private HBox buildLabelContainer(final Label messageLabel) {
        HBox incommingContainer = new HBox(messageLabel);
        incommingContainer.setPadding(new Insets(0, FXConstants.PIXELS_40, 0, FXConstants.PIXELS_20));
        return incommingContainer;
    }

    private VBox buildFolderContainer(final Node folderNode) {
        VBox incommingFolderContainer = new VBox(folderNode);
        // A fixed preferred width of 250 pixels keeps all folder fields the same width whatever
        // their content.
        incommingFolderContainer.setPrefWidth(FXConstants.PIXELS_250);
        return incommingFolderContainer;
    }

    private Label buildLabel(final String text, final String styleClass) {
        Label label = new Label(text);
        label.getStyleClass().add(styleClass);
        return label;
    }

    private Button getSaveButton() {
        if (this.saveButton == null) {
            final Button saveButton = new Button(I18NUtility.getMessage("Configuration.Save"));
            saveButton.setPrefHeight(FXConstants.PIXELS_30);
            saveButton.setMaxHeight(FXConstants.PIXELS_30);
            // The button starts disabled here. buildApplicationUsageView later binds this state to
            // dirty.
            saveButton.setDisable(true);
            saveButton.setOnAction(action -> this.createClientConfiguration());
            // This handler reacts to Tab and Shift+Tab on the save button.
            saveButton.setOnKeyPressed(key -> {
                if (KeyCombinationConstant.TAB.match(key) || KeyCombinationConstant.TAB_SHIFT_COMBO.match(key)) {
                    Platform.runLater(() -> {
                    });
                }
            });

            saveButton.getStyleClass().addAll("emr-button", "min-height-2p5");
            saveButton.setGraphic(FXTools.buildSaveGraphic());
            // The view manager applies access rules so that the button is hidden for users without
            // update rights on the user configuration module.
            this.viewManager.applyAccessAttributes(saveButton, new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.CONFIGURATION_USER_CONFIGURATION).crudTypes(CRUDType.UPDATE).build(), ViewAccessAction.HIDE);
            saveButton.setId("saveButton");
            this.saveButton = saveButton;
        }
        return this.saveButton;
    }

    private CheckBox getHectorCheckBox() {
        if (this.hectorCheckBox == null) {
            CheckBox hectorCheckBox = new CheckBox();
            // Selected by default, so before a model is bound the Hector section is enabled and
            // its fields are editable.
            hectorCheckBox.setSelected(true);
            // The listener is added before any binding, so later changes made through the
            // bidirectional model binding also mark the form dirty.
            hectorCheckBox.selectedProperty().addListener(formChangeListener);
            hectorCheckBox.setId("HECTORCHECKBOX");
            hectorCheckBox.managedProperty().bind(hectorCheckBox.visibleProperty());
            this.hectorCheckBox = hectorCheckBox;
        }
        return this.hectorCheckBox;
    }


    private CheckBox getMediMailCheckBox() {
        if (this.mediMailCheckBox == null) {
            final CheckBox mediMailCheckBox = new CheckBox();
            // Selected by default like the Hector checkbox. This checkbox has no managed binding
            // because nothing changes its visibility.
            mediMailCheckBox.setSelected(true);
            mediMailCheckBox.selectedProperty().addListener(formChangeListener);

            mediMailCheckBox.setId("MEDIMAILCHECKBOX");

            this.mediMailCheckBox = mediMailCheckBox;
        }
        return this.mediMailCheckBox;
    }


    private CheckBox getMexiInterfaceCheckBox() {
        if (this.mexiInterfaceCheckBox == null) {
            final CheckBox mexiInterfaceCheckBox = new CheckBox();
            // Selected by default, and any change to it marks the form dirty through the shared
            // listener.
            mexiInterfaceCheckBox.setSelected(true);
            mexiInterfaceCheckBox.selectedProperty().addListener(formChangeListener);

            mexiInterfaceCheckBox.setId("MEXIINTERFACECHECKBOX");

            this.mexiInterfaceCheckBox = mexiInterfaceCheckBox;
        }
        return this.mexiInterfaceCheckBox;
    }

    private TextField getHectorIncommingMessageFolder() {
        if (this.hectorIncommingMessageFolder == null) {
            final TextField hectorIncommingMessageFolder = new TextField();
            // Text changes from typing, the browse dialog or the model binding all set dirty.
            hectorIncommingMessageFolder.textProperty().addListener(formChangeListener);
            hectorIncommingMessageFolder.managedProperty().bind(hectorIncommingMessageFolder.visibleProperty());
            this.hectorIncommingMessageFolder = hectorIncommingMessageFolder;
            // HBox grow is set on the field itself. Its placement in the grid comes from the VBox
            // that buildFolderContainer wraps around it.
            HBox.setHgrow(this.hectorIncommingMessageFolder, Priority.ALWAYS);
        }
        return this.hectorIncommingMessageFolder;
    }

    private TextField getHectorOutgoingMessageFolder() {
        if (this.hectorOutgoingMessageFolder == null) {
            final TextField hectorOutgoingMessageFolder = new TextField();
            hectorOutgoingMessageFolder.textProperty().addListener(formChangeListener);
            hectorOutgoingMessageFolder.managedProperty().bind(hectorOutgoingMessageFolder.visibleProperty());
            this.hectorOutgoingMessageFolder = hectorOutgoingMessageFolder;
            HBox.setHgrow(this.hectorOutgoingMessageFolder, Priority.ALWAYS);
        }
        return this.hectorOutgoingMessageFolder;
    }

    //medimail

    private TextField getMediMailIncommingEnvelopesFolder() {
        // Unlike the Hector fields, this field's managed state is not bound to visibility, because
        // it is never hidden.
        if (this.mediMailIncommingEnvelopes == null) {
            final TextField mediMailIncommingEnvelopes = new TextField();
            mediMailIncommingEnvelopes.textProperty().addListener(formChangeListener);
            this.mediMailIncommingEnvelopes = mediMailIncommingEnvelopes;
            HBox.setHgrow(this.mediMailIncommingEnvelopes, Priority.ALWAYS);
        }
        return this.mediMailIncommingEnvelopes;
    }


    //mexi

    private TextField getMexiIncomingMsgFolder() {
        // Built lazily on first use and shared by the grid, the browse button and the model
        // binding.
        if (this.mexiIncomingMsgFolder == null) {
            final TextField mexiIncomingMsgFolder = new TextField();
            mexiIncomingMsgFolder.textProperty().addListener(formChangeListener);
            this.mexiIncomingMsgFolder = mexiIncomingMsgFolder;
            HBox.setHgrow(this.mexiIncomingMsgFolder, Priority.ALWAYS);
        }
        return this.mexiIncomingMsgFolder;
    }


    private TextField getMexiIncomingMultimediaFolder() {
        // Built lazily on first use, with the same dirty tracking as the other folder fields.
        if (this.mexiIncomingMultimediaFolder == null) {
            final TextField mexiIncomingMultimediaFolder = new TextField();
            mexiIncomingMultimediaFolder.textProperty().addListener(formChangeListener);
            this.mexiIncomingMultimediaFolder = mexiIncomingMultimediaFolder;
            HBox.setHgrow(this.mexiIncomingMultimediaFolder, Priority.ALWAYS);
        }
        return this.mexiIncomingMultimediaFolder;
    }


    //buttons


    private Button getHectorIncommingMessageFolderBrowseButton() {
        if (this.hectorIncommingMessageFolderBrowseButton == null) {
            // The browse button is built against the same lazily created text field, so a chosen
            // folder lands in the field bound to the model.
            this.hectorIncommingMessageFolderBrowseButton = buildBrowseButton(getHectorIncommingMessageFolder());
            this.hectorIncommingMessageFolderBrowseButton.managedProperty().bind(this.hectorIncommingMessageFolderBrowseButton.visibleProperty());
        }
        return this.hectorIncommingMessageFolderBrowseButton;
    }

    /**
     * Creates a Browse button whose directory dialog writes the chosen absolute path into the
     * given field, but only if a listener allows that folder.
     */
    private Button buildBrowseButton(final TextField folder) {
        final DirectoryChooser directoryChooser = new DirectoryChooser();
        // The binding recomputes a File from the field's text whenever that text changes.
        ObjectBinding<File> fileBinding = new ObjectBinding<>() {
            {
                bind(folder.textProperty());
            }

            @Override
            protected File computeValue() {
                // An empty text gives a File with an empty path.
                return new File(folder.getText());
            }
        };
        // The chooser's initial directory is tied to the field only when the path in the field at
        // creation time exists. Otherwise the chooser keeps its default starting directory.
        if (fileBinding.get().exists()) {
            directoryChooser.initialDirectoryProperty().bind(fileBinding);
        }

        final Button browseButton = new Button(I18NUtility.getMessage("Configuration.browse"));
        browseButton.setMinWidth(FXConstants.PIXELS_80);

        browseButton.getStyleClass().add("emr-button");
        browseButton.setOnAction(action -> {
            // showDialog blocks until the user chooses a folder or cancels, and cancelling returns
            // null, which leaves the field unchanged.
            final File file = directoryChooser.showDialog(getScene().getWindow());
            if (file != null) {
                // the folder is taken as soon as one listener allows it
                for (ClientConfigurationViewListener listener : listeners) {
                    // Listeners are asked in registration order and the loop stops at the first
                    // that allows the folder. If none allows it, or there are no listeners, the
                    // text is not changed.
                    if (listener.checkIfFolderIsAllowed(file)) {
                        // Setting the text updates the bound model and, through
                        // formChangeListener, enables the save button.
                        folder.setText(file.getAbsolutePath());
                        return;
                    }
                }
            }
        });
        return browseButton;
    }


    private Button getHectorOutgoingMessageFolderBrowseButton() {
        if (this.hectorOutgoingMessageFolderBrowseButton == null) {
            // Lazily built, with managed tied to visible so the button takes no space while Hector
            // is hidden.
            this.hectorOutgoingMessageFolderBrowseButton = buildBrowseButton(getHectorOutgoingMessageFolder());
            this.hectorOutgoingMessageFolderBrowseButton.managedProperty().bind(this.hectorOutgoingMessageFolderBrowseButton.visibleProperty());
        }
        return this.hectorOutgoingMessageFolderBrowseButton;
    }

    private Button getMediMailIncommingEnvelopesBrowseButton() {
        if (this.mediMailIncommingEnvelopesFolderBrowseButton == null) {
            // Lazily built with no managed binding, because MediMail controls are never hidden.
            this.mediMailIncommingEnvelopesFolderBrowseButton = buildBrowseButton(getMediMailIncommingEnvelopesFolder());
        }
        return this.mediMailIncommingEnvelopesFolderBrowseButton;
    }

    private Button getMexiIncomingMsgFolderBrowseButton() {
        if (this.mexiIncomingMsgFolderBrowseButton == null) {
            // Lazily built and tied to the Mexi messages field.
            this.mexiIncomingMsgFolderBrowseButton = buildBrowseButton(getMexiIncomingMsgFolder());
        }
        return this.mexiIncomingMsgFolderBrowseButton;
    }

    private Button getMexiIncomingMultimediaFolderBrowseButton() {
        if (this.mexiIncomingMultimediaFolderBrowseButton == null) {
            // Lazily built and tied to the Mexi multimedia field.
            this.mexiIncomingMultimediaFolderBrowseButton = buildBrowseButton(getMexiIncomingMultimediaFolder());
        }
        return this.mexiIncomingMultimediaFolderBrowseButton;
    }


    /**
     * Connects the controls to the current model and sets the mailroom-dependent visibility. Both
     * parts are skipped when their data is null, so a null model leaves the controls unbound.
     */
    private void bindProperties(final FXClientConfigurationData clientConfig) {
        if (clientConfigurationData != null) {
            // Bidirectional bindings keep each checkbox and its model flag equal in both
            // directions. The model's value is copied into the control when the binding is made.
            getHectorCheckBox().selectedProperty().bindBidirectional(clientConfigurationData.hectorEnabledProperty());
            getMediMailCheckBox().selectedProperty().bindBidirectional(clientConfigurationData.mediMailEnabledProperty());
            getMexiInterfaceCheckBox().selectedProperty().bindBidirectional(clientConfigurationData.mexiInterfaceEnabledProperty());

            // Each folder text field is bound both ways to the synced form of its model property.
            getHectorIncommingMessageFolder().textProperty().bindBidirectional(SyncProperties.sync(clientConfigurationData.hectorIncommingFolderProperty()));
            getHectorOutgoingMessageFolder().textProperty().bindBidirectional(SyncProperties.sync(clientConfigurationData.hectorOutgoingFolderProperty()));
            getMediMailIncommingEnvelopesFolder().textProperty().bindBidirectional(SyncProperties.sync(clientConfigurationData.mediMailIncommingEnvFolderProperty()));
            getMexiIncomingMsgFolder().textProperty().bindBidirectional(SyncProperties.sync(clientConfigurationData.mexiMessagesFolderProperty()));
            getMexiIncomingMultimediaFolder().textProperty().bindBidirectional(SyncProperties.sync(clientConfigurationData.mexiMultimediaFolderProperty()));
            // The validator receives the same model the controls are now bound to, so validation
            // checks the values the user sees.
            clientConfigurationValidator.setModel(clientConfig);
        }
        if (userConfiguration != null) {
            // Visibility is unidirectional, and bind replaces any earlier binding, so calling this
            // again with a new model is allowed. The HelenaPro section shows when the feature is
            // enabled or a mailroom is already active.
            getHelenaProContainer().visibleProperty().bind(SyncProperties.sync(enableMailroomActivationFeatureProperty.or(context.getMainLocalContext().activeMailroom())));
            // The activate button shows only while no mailroom is active and the feature is
            // enabled. For example, with an active mailroom, true.not() is false, so the button is
            // hidden whatever the feature flag is.
            getActivateHelenaProButton().visibleProperty().bind(SyncProperties.sync(context.getMainLocalContext().activeMailroom().not().and(enableMailroomActivationFeatureProperty)));
            getActivateHelenaProButton().disableProperty().bind(SyncProperties.sync(disableMailroomButtonProperty));
            // The administrator-only message shows only when a mailroom is active and the activate
            // button would be disabled for this user.
            getHelenaProAdministratorOnlyLabel().visibleProperty().bind(SyncProperties.sync(context.getMainLocalContext().activeMailroom().and(disableMailroomButtonProperty)));
            getHelenaProActivatedLabel().visibleProperty().bind(SyncProperties.sync(context.getMainLocalContext().activeMailroom()));
            getMailroomPane().visibleProperty().bind(SyncProperties.sync(context.getMainLocalContext().activeMailroom()));
            // While a mailroom is active, the Hector checkbox, labels, folder fields and browse
            // buttons are all hidden. Because their managed state follows visible, the Hector rows
            // collapse.
            getHectorLabel().visibleProperty().bind(SyncProperties.sync(context.getMainLocalContext().activeMailroom().not()));
            getHectorCheckBox().visibleProperty().bind(SyncProperties.sync(context.getMainLocalContext().activeMailroom().not()));
            getHectorIncommingMessageLabel().visibleProperty().bind(SyncProperties.sync(context.getMainLocalContext().activeMailroom().not()));
            getHectorIncommingMessageFolder().visibleProperty().bind(SyncProperties.sync(context.getMainLocalContext().activeMailroom().not()));
            getHectorIncommingMessageFolderBrowseButton().visibleProperty().bind(SyncProperties.sync(context.getMainLocalContext().activeMailroom().not()));
            getHectorOutgoingMessageLabel().visibleProperty().bind(SyncProperties.sync(context.getMainLocalContext().activeMailroom().not()));
            getHectorOutgoingMessageFolder().visibleProperty().bind(SyncProperties.sync(context.getMainLocalContext().activeMailroom().not()));
            getHectorOutgoingMessageFolderBrowseButton().visibleProperty().bind(SyncProperties.sync(context.getMainLocalContext().activeMailroom().not()));
        }
    }

    /**
     * Removes the bidirectional bindings made by bindProperties for the current model. It does
     * nothing when no model has been set yet.
     */
    private void unbindProperties() {
        if (clientConfigurationData != null) {
            getHectorCheckBox().selectedProperty().unbindBidirectional(clientConfigurationData.hectorEnabledProperty());
            getMediMailCheckBox().selectedProperty().unbindBidirectional(clientConfigurationData.mediMailEnabledProperty());
            getMexiInterfaceCheckBox().selectedProperty().unbindBidirectional(clientConfigurationData.mexiInterfaceEnabledProperty());

            getHectorIncommingMessageFolder().textProperty().unbindBidirectional(SyncProperties.sync(clientConfigurationData.hectorIncommingFolderProperty()));
            getHectorOutgoingMessageFolder().textProperty().unbindBidirectional(SyncProperties.sync(clientConfigurationData.hectorOutgoingFolderProperty()));
            getMediMailIncommingEnvelopesFolder().textProperty().unbindBidirectional(SyncProperties.sync(clientConfigurationData.mediMailIncommingEnvFolderProperty()));
            getMexiIncomingMsgFolder().textProperty().unbindBidirectional(SyncProperties.sync(clientConfigurationData.mexiMessagesFolderProperty()));
            getMexiIncomingMultimediaFolder().textProperty().unbindBidirectional(SyncProperties.sync(clientConfigurationData.mexiMultimediaFolderProperty()));
        }
    }

    private void createClientConfiguration() {
        // Invalid input triggers no save. Auto-validation is then switched on so the tooltips
        // update as the user corrects fields.
        if (validate()) {
            // After a successful check, auto-validation is switched off and the view stays
            // disabled with the progress indicator showing until done is called.
            setAutoValidating(false);
            this.setDisable(true);
            progressIndicator.setVisible(true);
            // Listeners are notified in registration order and are expected to read the bound
            // model, since no data is passed.
            listeners.forEach(ClientConfigurationViewListener::onSave);
        } else {
            setAutoValidating(true);
        }
    }

    /**
     * Checks only the sections whose checkbox is selected. For example, with Hector and Mexi
     * checked and MediMail unchecked, the validator runs the Hector and Mexi groups, so empty
     * MediMail folders do not block saving.
     */
    private boolean validate() {
        List<Class<?>> validationGroups = new ArrayList<Class<?>>();
        if (getHectorCheckBox().isSelected()) {
            validationGroups.add(HectorConfigurationViewGroup.class);
        }
        if (getMediMailCheckBox().isSelected()) {
            validationGroups.add(MedimailConfigurationViewGroup.class);
        }
        if (getMexiInterfaceCheckBox().isSelected()) {
            validationGroups.add(MexiConfigurationViewGroup.class);
        }
        clientConfigurationValidator.setValidationGroups(validationGroups.toArray(new Class[validationGroups.size()]));
        boolean valid = clientConfigurationValidator.validate();
        // The groups are cleared after the check so that no group stays set on the validator until
        // the next validate call.
        clientConfigurationValidator.setValidationGroups();
        return valid;
    }

    private void setAutoValidating(final boolean autoValidating) {
        // With auto-validation on, the validator rechecks fields as they change.
        clientConfigurationValidator.setAutoValidating(autoValidating);
    }

    /**
     * Creates the pane on first use and returns the same instance afterwards.
     */
    private FXMailroomPane getMailroomPane() {
        if (mailroomPane == null) {
            mailroomPane = new FXMailroomPane();
        }
        return mailroomPane;
    }
}

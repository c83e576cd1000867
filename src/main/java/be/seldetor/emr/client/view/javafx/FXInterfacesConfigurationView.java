/*
 * Builds and drives a settings screen whose checkboxes, combos and path rows are bound to two
 * models: a per-user configuration and a client-wide configuration. setModel and
 * setClientConfigurationData unbind the previous model before binding the new one, and they record
 * dynamically created bindings so those can be released later. Rows for lab-request executables,
 * device couplings and web-based lab requests are added and removed at runtime. Each row registers
 * a FormValidator that validate() runs only for sections whose enabling checkbox is ticked. User
 * actions such as subscribing, opening details or clicking links are reported to the registered
 * listeners rather than handled here.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.ExpandingList;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.view.InterfacesConfigurationView;
import be.seldetor.emr.client.view.InterfacesConfigurationViewListener;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.security.RoleType;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXClientConfigurationData;
import be.seldetor.emr.dto.javafx.FXDeviceCouplingConfigurationData;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;
import be.seldetor.emr.dto.javafx.FXWebBasedLabRequestConfiguration;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.FormFieldContainer;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.MsdConfigurationViewGroup;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import jakarta.inject.Inject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.Property;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.collections.WeakListChangeListener;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;
import javafx.stage.DirectoryChooser;
import javafx.stage.FileChooser;
import javafx.stage.Popup;
import javafx.util.StringConverter;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

public class FXInterfacesConfigurationView extends FXAbstractInterfacesConfigurationView<InterfacesConfigurationViewListener>
        implements InterfacesConfigurationView {

    /**
     * Upper bound on executable rows: updateLabRequestVBox shows the add button on the last row
     * only while there are fewer than this many rows, so a tenth row cannot be followed by an
     * eleventh through the UI.
     */
    private static final int MAX_LAB_REQUEST_EXE = 10;
    private static final String USER_HOME = System.getProperty("user.home");
    /**
     * Joins executable paths into the single stored text; the regex form below escapes it because
     * String.split treats a bare "|" as alternation.
     */
    private static final String LAB_REQUEST_EXE_PATH_SEPARATOR = "|";
    private static final String LAB_REQUEST_EXE_PATH_SEPARATOR_REGEXP = "\\|";

    private ExpandingList<FXWebBasedLabRequestConfiguration> webBasedLabRequestExpandableList;
    private final Label viStatusLabel = new Label();

    private final VBox labRequestVBox = new VBox(FXConstants.PIXELS_10);
    /**
     * Holds all executable paths as one separator-joined string; it is bidirectionally synced with
     * the client configuration's executable-folder property and split back into rows by
     * addLabRequestExecutablesRows.
     */
    private final SimpleStringProperty labRequestFolderText = new SimpleStringProperty("");
    private final VBox deviceCouplingVBox = new VBox(FXConstants.PIXELS_10);
    private final TextField msdExportFolderTextField = new TextField();

    /**
     * Disable properties of generated rows that were bound to a checkbox; unbindProperties unbinds
     * and clears them when the user model changes.
     */
    private final Set<Property<?>> propertiesToUnbind = new HashSet<>();
    /**
     * Pairs of combo value property and synced model property that were bound bidirectionally;
     * unbindProperties unbinds each pair and removes formChangeListener from the key.
     */
    private final Map<Property, Property> propertiesToUnbindBidirectional = new HashMap<>();
    /**
     * Remembers which combo belongs to which device-coupling config, so validate() can put the
     * "details missing" error on the right combo; entries are added when a value changes or
     * details are opened.
     */
    private final Map<FXDeviceCouplingConfigurationData, ComboBox<String>> deviceCouplingComboBoxMap = new HashMap<>();
    private final List<Runnable> deviceCouplingRowUnbinders = new ArrayList<>();
    private FXClientConfigurationData clientConfigurationData;

    private Button subscriptionButton;
    private CheckBox mycarenetGMRManagement;
    private CheckBox autoIntegrateMyCareNetGMRCheckbox;
    private Popup pcInfoPopup;
    private Label informationLabel;
    private Label fullySubscribedLabel;
    private StackPane subscriptionPane;
    private GridPane webBasedLabRequestForm;
    private CheckBox webBasedLabRequestCheckBox;
    private GridPane labRequestForm;
    private CheckBox labRequestCheckBox;
    private CheckBox labRequestAddEmailPhoneNumberCheckBox;
    private CheckBox labResultsToHelena;

    private GridPane deviceCouplingForm;
    private CheckBox deviceCouplingCheckBox;
    private ComboBox<String> deviceCoupilingSoftware;
    private CheckBox msdExportCheckBox;
    private CheckBox integoExportCheckBox;
    private ComboBox<String> labRequestAppCombo;
    private Label integoExportSubscriptionDateLabel;
    private FXUserConfiguration model;
    /**
     * Whenever the auto-integrate checkbox toggles, the registered flag on the model is forced to
     * false. It is unbound, set and rebound, and because bindBidirectional copies the second
     * property's value into the first, the notifications checkbox then also shows false.
     */
    private final ChangeListener<Boolean> autoIntegrateGMRChangeListener = (observable, oldValue, newValue) -> {
        FXUserConfiguration userConfiguration = getModel();
        if (userConfiguration != null) {
            getMyCareNetGMRManagement().selectedProperty().unbindBidirectional(SyncProperties.sync(userConfiguration.registeredToMyCareNetGMRProperty()));
            userConfiguration.setRegisteredToMyCareNetGMR(false);
            getMyCareNetGMRManagement().selectedProperty().bindBidirectional(SyncProperties.sync(userConfiguration.registeredToMyCareNetGMRProperty()));
        }
    };

    @Inject
    public FXInterfacesConfigurationView(final ViewManager viewManager, final LocalContext context) {
        // The text field is read-only, so the export folder changes only through the browse and
        // delete buttons; the validator starts with no validation groups and reports errors as
        // tooltips.
        super(viewManager, context);

        this.msdExportFolderTextField.setEditable(false);
        this.clientConfigurationValidator.setValidationGroups();
        this.clientConfigurationValidator.setResourceBundle(I18NUtility.getResourceBundle());
        this.clientConfigurationValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);
    }

    @NotNull
    private static ObservableList<FXWebBasedLabRequestConfiguration> buildWebBasedLabRequestContent() {
        // Each comma-separated entry of the configured list becomes a config with that app name,
        // for example "a,b" gives two configs; an empty property still yields one entry with an
        // empty name, because "".split(",") returns a single empty string.
        List<FXWebBasedLabRequestConfiguration> webBasedLabs = Arrays.stream(Configuration.getProperty("webbasedlabrequest" +
                ".entries", "").split(",")).map(entry -> {
            FXWebBasedLabRequestConfiguration newLabRequestConfiguration = new FXWebBasedLabRequestConfiguration();
            newLabRequestConfiguration.setAppName(entry);
            return newLabRequestConfiguration;
        }).toList();
        return FXCollections.observableArrayList(webBasedLabs);
    }

    private Label getHyperlinkForMessage(final String messageKey) {
        // Clicking passes the label's displayed, translated text to every listener, not the
        // message key.
        Label hyperlinkMail = new Label(I18NUtility.getMessage(messageKey));
        hyperlinkMail.getStyleClass().addAll("hyperlink", "hyperlink-text");
        hyperlinkMail.addEventFilter(MouseEvent.MOUSE_CLICKED, event -> listeners.forEach(l -> l.onHyperlinkClicked(hyperlinkMail.getText())));
        return hyperlinkMail;
    }

    @Override
    public void setClientConfigurationData(final FXClientConfigurationData clientConfigurationData) {
        // The old data is unbound before the new data is bound, so the controls never stay tied to
        // two configurations. The lab-request checkboxes are read as fields rather than through
        // their lazy getters, so the form must have been built before this is first called with
        // non-null data.
        final FXClientConfigurationData oldClientConfigurationData = this.clientConfigurationData;
        if (oldClientConfigurationData != null) {
            labRequestCheckBox.selectedProperty().unbindBidirectional(SyncProperties.sync(oldClientConfigurationData.labRequestEnabledProperty()));
            labRequestAddEmailPhoneNumberCheckBox.selectedProperty().unbindBidirectional(SyncProperties.sync(oldClientConfigurationData.labRequestAddEmailPhoneNumberProperty()));
            labRequestFolderText.unbindBidirectional(SyncProperties.sync(oldClientConfigurationData.labRequestExeFolderProperty()));
            getMsdExportCheckBox().selectedProperty().unbindBidirectional(SyncProperties.sync(oldClientConfigurationData.msdExportEnabledProperty()));
            msdExportFolderTextField.textProperty().unbindBidirectional(SyncProperties.sync(oldClientConfigurationData.msdExportFolderProperty()));
            getDeviceCouplingCheckBox().selectedProperty().unbindBidirectional(SyncProperties.sync(oldClientConfigurationData.deviceCouplingEnabledProperty()));
            clearDeviceCouplingAppRows();
        }
        // Assignment must come before addDeviceCouplingAppRows, because addDeviceCouplingAppRow
        // reads this.clientConfigurationData to decide add-button visibility and listen for list
        // changes.
        this.clientConfigurationData = clientConfigurationData;
        if (clientConfigurationData != null) {
            labRequestCheckBox.selectedProperty().bindBidirectional(SyncProperties.sync(clientConfigurationData.labRequestEnabledProperty()));
            labRequestAddEmailPhoneNumberCheckBox.selectedProperty().bindBidirectional(SyncProperties.sync(clientConfigurationData.labRequestAddEmailPhoneNumberProperty()));
            labRequestFolderText.bindBidirectional(SyncProperties.sync(clientConfigurationData.labRequestExeFolderProperty()));
            getMsdExportCheckBox().selectedProperty().bindBidirectional(SyncProperties.sync(clientConfigurationData.msdExportEnabledProperty()));
            msdExportFolderTextField.textProperty().bindBidirectional(SyncProperties.sync(clientConfigurationData.msdExportFolderProperty()));
            getDeviceCouplingCheckBox().selectedProperty().bindBidirectional(SyncProperties.sync(clientConfigurationData.deviceCouplingEnabledProperty()));
            // Rows are rebuilt from the new data's list after clearDeviceCouplingAppRows emptied
            // the column above; passing null leaves the column empty and keeps the validator on
            // its previous model.
            addDeviceCouplingAppRows(clientConfigurationData.getDeviceCouplingConfigurations());
            clientConfigurationValidator.setModel(clientConfigurationData);
        }
    }

    @Override
    public void hideSubscribeButton() {
        getSubscriptionButton().setVisible(false);
    }

    @Override
    public void showSubscribeButton() {
        getSubscriptionButton().setVisible(true);
    }

    @Override
    public void showFullySubscribed() {
        // The information icon and the status label are always shown and hidden together; hovering
        // the icon opens the insurer contact popup.
        getInformationLabel().setVisible(true);
        getFullySubscribedLabel().setText(I18NUtility.getMessage("Configuration.GMRMyCarenet.subscribed.allconfirmed"));
        getFullySubscribedLabel().setVisible(true);
    }

    @Override
    public void showPartiallySubscribed(final int totalSucces) {
        getInformationLabel().setVisible(true);
        // Same as the fully subscribed state except for the message key; the count argument does
        // not affect what is shown.
        getFullySubscribedLabel().setText(I18NUtility.getMessage("Configuration.GMRMyCarenet.subscribed.waitingconfirmation"));
        getFullySubscribedLabel().setVisible(true);
    }

    @Override
    public void hideSubscribedLabel() {

        getInformationLabel().setVisible(false);
        getFullySubscribedLabel().setVisible(false);
    }

    @Override
    public void showViStatusMessage(final String viStatusMessage) {
        viStatusLabel.setText(viStatusMessage);
    }

    /**
     * Builds the export-folder row: the checkbox and, beside it, a folder field with browse and
     * clear buttons that are disabled while the checkbox is unticked.
     */
    private HBox buildMsdExportRow() {
        Button browseButton = new Button(I18NUtility.getMessage("Configuration.browse"));
        browseButton.setMinWidth(FXTools.scaleEmsToScreen(6.666));
        browseButton.getStyleClass().add("emr-button");
        browseButton.setPrefHeight(FXConstants.PIXELS_30);
        browseButton.setMaxHeight(FXConstants.PIXELS_30);
        TransparentButton deleteButton = new TransparentButton();
        deleteButton.setGraphic(FXTools.buildDeleteGraphic());
        deleteButton.setMaxWidth(FXConstants.PIXELS_16);

        HBox msdExportHBox = new HBox();
        FormFieldContainer folderTextContainer = new FormFieldContainer(msdExportFolderTextField);
        msdExportHBox.getChildren().addAll(folderTextContainer, browseButton, deleteButton);
        msdExportHBox.disableProperty().bind(getMsdExportCheckBox().selectedProperty().not());
        msdExportHBox.setSpacing(FXConstants.PIXELS_10);
        // The field is registered under "msdExportFolder" so clientConfigurationValidator can
        // attach its tooltip error to this container when validate() runs the export validation
        // group.
        clientConfigurationValidator.registerFormField("msdExportFolder", folderTextContainer);

        HBox row = new HBox(getMsdExportCheckBox(), msdExportHBox);
        row.setSpacing(FXConstants.PIXELS_10);
        // The folder text is read once while the row is built, so the dialog's starting point
        // depends on that value; an empty or blank value falls back to the user's home directory.
        String msdExportFolder = msdExportFolderTextField.getText();
        browseButton.setOnAction(event -> {
            DirectoryChooser directoryChooser = new DirectoryChooser();
            // When the path is an existing folder the dialog opens in it, so with a stored
            // folder /data/export it starts in /data/export.
            File executable = new File((msdExportFolder == null || msdExportFolder.trim().isEmpty()) ? USER_HOME : msdExportFolder);
            if (executable.isDirectory()) {
                directoryChooser.setInitialDirectory(executable);
            }
            File file = directoryChooser.showDialog(getScene().getWindow());
            if (file != null) {
                msdExportFolderTextField.setText(file.getAbsolutePath());
                // Choosing a folder revalidates right away and marks the form dirty, which enables
                // the save button; cancelling the dialog returns null and changes nothing.
                clientConfigurationValidator.validate();
                setDirty(true);
            }
        });
        deleteButton.setOnAction(event -> {
            msdExportFolderTextField.setText("");
            setDirty(true);
        });
        return row;
    }

    /**
     * Two lines of explanatory text, each followed by a clickable link; the second line's link
     * reports an e-mail click instead of a hyperlink click.
     */
    private TextFlow buildIntegoInformationRow() {
        Text text = new Text(I18NUtility.getMessage("config.interfaces.integoexport.legenda.line1"));
        text.getStyleClass().add("label");
        return new TextFlow(text, buildInfoHyperlink("config.interfaces.integoexport.legenda.line1.url"));
    }

    private TextFlow buildIntegoInformationRow2() {
        Text text = new Text(I18NUtility.getMessage("config.interfaces.integoexport.legenda.line2"));
        text.getStyleClass().add("label");
        return new TextFlow(text, buildEmailHyperlink("config.interfaces.integoexport.legenda.line2.email"));
    }

    @Override
    public void loadLabRequestExecutables() {
        // Rows are cleared first so reloading never duplicates them; the rows are then rebuilt
        // from the current joined path text.
        this.labRequestVBox.getChildren().clear();
        addLabRequestExecutablesRows();
    }

    @Override
    public void addDeviceCouplingAppRow(final FXDeviceCouplingConfigurationData deviceCouplingConfig) {

        // Get configured app names
        String[] appNames = Configuration.getProperty("devicecoupling.entries", "").split(",");

        // Create map to map translated app names to internal ids
        Map<String, String> appNamesMap = new HashMap<>();
        // Reverse lookup from the translated label back to the internal id, used by the
        // converter's fromString; two ids with the same translation would collide and the later
        // one wins.
        for (String appName : appNames) {
            appNamesMap.put(I18NUtility.getMessage("devicecoupling." + appName), appName);
        }

        this.deviceCoupilingSoftware = new ComboBox<>();
        final ComboBox<String> deviceCouplingCombo = this.deviceCoupilingSoftware;
        this.deviceCoupilingSoftware.getStyleClass().add("lab-request-config-combo");
        this.deviceCoupilingSoftware.setEditable(false);

        // Use an internal id/name as value, display translation in combobox
        this.deviceCoupilingSoftware.setConverter(new NullSafeStringConverter<>(new StringConverter<>() {
            @Override
            public String toString(final String object) {
                if (StringUtils.isEmpty(object)) {
                    return "";
                } else {
                    return I18NUtility.getMessage("devicecoupling." + object);
                }
            }

            @Override
            public String fromString(final String string) {
                if (StringUtils.isEmpty(string)) {
                    return "";
                } else {
                    return appNamesMap.get(string);
                }
            }
        }));
        // Items are internal ids sorted by their translated labels, so the list reads
        // alphabetically in the user's language while the bound value stays the id.
        this.deviceCoupilingSoftware.getItems().addAll(appNames);
        this.deviceCoupilingSoftware.getItems().sort(Comparator.comparing(o -> I18NUtility.getMessage("devicecoupling." + o)));
        // Bidirectional binding writes the chosen id into the config's software name, and any
        // later change of either side is mirrored on the other.
        this.deviceCoupilingSoftware.valueProperty().bindBidirectional(SyncProperties.sync(deviceCouplingConfig.softwareNameProperty()));
        this.deviceCoupilingSoftware.valueProperty().addListener(formChangeListener);
        // Any change of value records the combo for this config and immediately asks listeners to
        // open the details for it.
        this.deviceCoupilingSoftware.valueProperty().addListener((property, oldValue, newValue) -> {
            this.deviceCouplingComboBoxMap.put(deviceCouplingConfig, deviceCouplingCombo);
            listeners.forEach(l -> l.onDeviceCouplingConfigurationDetailsSelected(deviceCouplingConfig));
        });

        TransparentButton detailsButton = new TransparentButton();
        detailsButton.getStyleClass().addAll("details-graphic-label");
        detailsButton.setTooltip(new Tooltip(I18NUtility.getMessage("configuration.interfaces.deviceconnection.details")));
        // The details button appears only once a software name is chosen; the binding recomputes
        // whenever the combo value changes.
        detailsButton.visibleProperty().bind(new BooleanBinding() {
            {
                bind(deviceCouplingCombo.valueProperty());
            }

            @Override
            protected boolean computeValue() {
                return StringUtils.isNotEmpty(deviceCouplingCombo.getValue());
            }
        });

        TransparentButton deleteButton = new TransparentButton();
        deleteButton.getStyleClass().add("delete-button");
        deleteButton.setTooltip(new Tooltip(I18NUtility.getMessage("configuration.interfaces.deviceconnection.delete")));

        TransparentButton addButton = new TransparentButton();
        addButton.getStyleClass().add("add-dark-graphic-label");
        addButton.setTooltip(new Tooltip(I18NUtility.getMessage("configuration.interfaces.deviceconnection.add")));

        // The add button is shown only when this config is the last element of the client's
        // device-coupling list; the listener below keeps that true as the list changes.
        List<FXDeviceCouplingConfigurationData> deviceCouplingConfigList = this.clientConfigurationData.getDeviceCouplingConfigurations();
        // Only show add button for last entry
        addButton.setVisible(deviceCouplingConfigList.indexOf(deviceCouplingConfig) == (deviceCouplingConfigList.size() - 1));

        LastEntryVisibilityListener<FXDeviceCouplingConfigurationData> lastEntryVisibilityListener =
                new LastEntryVisibilityListener<>(addButton, deviceCouplingConfig);

        this.clientConfigurationData.deviceCouplingConfigurationsProperty().addListener(new WeakListChangeListener<>(lastEntryVisibilityListener));
        // The add button keeps the listener reachable for as long as the row exists.
        addButton.setUserData(lastEntryVisibilityListener);

        HBox deviceCouplingAppRow = new HBox(FXConstants.PIXELS_5);
        FormFieldContainer comboBoxFormFieldContainer = this.formFieldContainerHelper.get(this.deviceCoupilingSoftware);
        comboBoxFormFieldContainer.setMessageTarget(ValidationMessageTarget.TOOLTIP);
        deviceCouplingAppRow.getChildren().addAll(comboBoxFormFieldContainer, detailsButton, deleteButton, addButton);
        // The whole row is disabled while device coupling is unticked; its disable property is
        // recorded so unbindProperties can release the binding.
        deviceCouplingAppRow.disableProperty().bind(Bindings.not(getDeviceCouplingCheckBox().selectedProperty()));
        this.propertiesToUnbind.add(deviceCouplingAppRow.disableProperty());
        // Each row gets its own validator on its config, checking "softwareName" through the
        // combo's form container; validate() runs these only while device coupling is ticked.
        final FormValidator<FXDeviceCouplingConfigurationData> formValidator = new FormValidator<>();
        formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);
        formValidator.setResourceBundle(I18NUtility.getResourceBundle());
        formValidator.setModel(deviceCouplingConfig);
        formValidator.registerFormField("softwareName", comboBoxFormFieldContainer);
        deviceCouplingFormValidators.add(formValidator);
        final Runnable unbindRow = () -> {
            deviceCouplingCombo.valueProperty().unbindBidirectional(SyncProperties.sync(deviceCouplingConfig.softwareNameProperty()));
            deviceCouplingCombo.valueProperty().removeListener(formChangeListener);
        };
        deviceCouplingRowUnbinders.add(unbindRow);
        this.deviceCoupilingSoftware.valueProperty().addListener(formChangeListener);
        final List<Node> deviceCouplingAppRows = this.deviceCouplingVBox.getChildren();

        // Opening details disables the whole view until something re-enables it, clears any stale
        // error on the combo and notifies listeners.
        detailsButton.setOnAction(event -> {
            setDisable(true);
            deviceCouplingComboBoxMap.put(deviceCouplingConfig, deviceCouplingCombo);
            FXApplicationUtility.showOrHideValidationError(false, formFieldContainerHelper.get(deviceCouplingCombo), null);
            listeners.forEach(l -> l.onDeviceCouplingConfigurationDetailsSelected(deviceCouplingConfig));
        });

        // Delete detaches the row: it removes it from the column, drops its validator from the
        // list and tells listeners that this config was deleted.
        deleteButton.setOnAction(event -> {
            unbindRow.run();
            deviceCouplingAppRows.remove(deviceCouplingAppRow);
            deviceCouplingFormValidators.remove(formValidator);
            listeners.forEach(l -> l.onDeviceCouplingDeleted(deviceCouplingConfig));
        });
        addButton.setOnAction(event -> {
            // New rows are requested only while there are fewer rows than configured software
            // names, so with two names configured a third add press does nothing.
            if (deviceCouplingAppRows.size() < appNames.length) {
                listeners.forEach(InterfacesConfigurationViewListener::onDeviceCouplingAdded);
            }
        });
        deviceCouplingAppRows.add(deviceCouplingAppRow);
    }

    @Override
    protected Node buildApplicationUsageView() {
        Button saveButton = getSaveButton();
        // The save button is enabled only while the dirty flag is true; the binding recomputes on
        // every dirty change.
        saveButton.disableProperty().bind(new BooleanBinding() {

            {
                bind(dirty);

            }

            @Override
            protected boolean computeValue() {
                return !dirty.getValue();
            }
        });
        HBox.setHgrow(saveButton, Priority.ALWAYS);

        HBox buttonbar = new HBox();
        buttonbar.getStyleClass().add("user-configuration-button-bar");
        buttonbar.getChildren().addAll(progressIndicator, new ClipContainer(Pos.CENTER_LEFT, saveButton));

        GridPane form = new GridPane();
        form.getStyleClass().add("user-configuration-form-grid");

        ColumnConstraints col1 = new ColumnConstraints();
        col1.setFillWidth(true);
        col1.setHgrow(Priority.ALWAYS);
        form.getColumnConstraints().add(col1);

        // Add fields
        int row = 0;
        // The two GMR rows appear only outside medical-house and specialist contexts; the extra
        // row += 2 leaves two grid indices unused after them.
        if (!context.isMedicalHouse() && !context.getContext().isSpecialist()) {
            HBox row1 = new HBox();
            row1.getStyleClass().add("user-configuration-form-row-1");
            row1.getChildren().addAll(getAutoIntegrateMyCareNetGMRCheckbox());
            form.addRow(row++, row1);
            HBox row2 = new HBox();
            row2.getStyleClass().add("user-configuration-form-row-1");
            row2.getChildren().addAll(getMyCareNetGMRManagement(), buildSubscriptionPane());
            form.addRow(row++, row2);
            row += 2;
        }
        form.addRow(row++, getWebBasedLabRequestForm());
        form.addRow(row++, getLabRequestForm());
        // The message is split on a line break: the first line labels the checkbox and the second,
        // shown here as indented wrapped text, explains it, so the message must contain at least
        // one "\n" or index 1 throws.
        Label label = new Label(I18NUtility.getMessage("config.interfaces.labrequest.addmailandtelephone").split("\n")[1]);
        label.setWrapText(true);

        VBox vBox = new VBox(label);
        vBox.setPadding(new Insets(0, 0, 0, FXConstants.PIXELS_20));
        vBox.setAlignment(Pos.TOP_LEFT);
        form.addRow(row++, new VBox(getLabRequestAddEmailPhoneNumberCheckBox(), vBox));
        // The lab-results row is added only when the feature flag is on; its checkbox is still
        // bound to the model in bindProperties either way.
        if (context.isFeatureFlagEnabled("emrserver.labresults.helena")) {
            form.addRow(row++, getLabResultsToHelena());
        }

        form.addRow(row++, getAgendaConfigurationSection());
        form.addRow(row++, buildMsdExportRow());
        form.addRow(row++, buildIntegoExportGridPane());
        form.addRow(row++, getDeviceCouplingForm());
        // Set resize policy
        VBox.setVgrow(form, Priority.ALWAYS);

        VBox content = new VBox(form, buttonbar);
        content.setPadding(new Insets(FXConstants.PIXELS_10));
        content.setAlignment(Pos.TOP_LEFT);

        return content;
    }

    /**
     * Each section is checked only when its enabling checkbox is ticked. Results are combined with
     * &=, which always evaluates the right side, so every validator runs and shows its errors even
     * after an earlier one fails.
     */
    @Override
    protected boolean validate() {
        boolean valid = true;

        if (getWebBasedLabRequestCheckBox().isSelected()) {
            for (final FormValidator<FXWebBasedLabRequestConfiguration> formValidator : labRequestFormValidators) {
                valid &= formValidator.validate();
            }
        }

        if (getDeviceCouplingCheckBox().isSelected()) {
            for (final FormValidator<FXDeviceCouplingConfigurationData> formValidator : deviceCouplingFormValidators) {
                valid &= formValidator.validate();
                if (!formValidator.validate()) {
                    // The validator's model is the device-coupling config, which serves as the key
                    // into deviceCouplingComboBoxMap; a config that was never selected or opened
                    // has no entry, so no extra error is shown.
                    final ComboBox<String> comboBox = deviceCouplingComboBoxMap.get(formValidator.getModel().getValue());
                    if (comboBox != null) {
                        FXApplicationUtility.showOrHideValidationError(true, formFieldContainerHelper.get(comboBox),
                                "configuration.interfaces.deviceconnection.error.detailsmissing");
                    }
                }
            }
        }
        if (getMsdExportCheckBox().isSelected()) {
            // The export-folder constraints are checked only under this group, and the groups are
            // reset to none right after so other validate calls on the same validator do not
            // include them.
            clientConfigurationValidator.setValidationGroups(MsdConfigurationViewGroup.class);
            valid &= clientConfigurationValidator.validate();
            clientConfigurationValidator.setValidationGroups();
        }

        if (getAgendaConfigurationCheckBox().isSelected()) {
            final boolean isAgendaValid = getAgendaConfigurationPane().validate();
            // Auto-validating is switched on only while the agenda pane is invalid, and off again
            // once it passes.
            getAgendaConfigurationPane().setAutoValidating(!isAgendaValid);
            valid &= isAgendaValid;
        }

        return valid;
    }

    private ExpandingList<FXWebBasedLabRequestConfiguration> getWebBasedLabRequestExpandableList() {

        // Built once and reused. The add action attaches the item to the current user model, adds
        // it to the model's list and registers a validator for it, and the delete action reverses
        // that. Both mark the form dirty, and both dereference model, so they assume setModel has
        // been called.
        if (webBasedLabRequestExpandableList == null) {
            ObservableList<FXWebBasedLabRequestConfiguration> appNames = buildWebBasedLabRequestContent();

            final ExpandingList.ExpandingListConfig<FXWebBasedLabRequestConfiguration> config = ExpandingList.ExpandingListConfig.<FXWebBasedLabRequestConfiguration>builder()
                    .comboBoxItems(appNames)
                    .labelConverter(app -> I18NUtility.containsKey("webbasedlabrequest." + app.getAppName()) ?
                            I18NUtility.getMessage("webbasedlabrequest." + app.getAppName()) : "")
                    .addTooltip(I18NUtility.getMessage("patientDetailsView.addlabrequestexe.mouseover"))
                    .addAction(item -> {
                        item.setUserConfiguration(model);
                        model.webBasedLabRequestConfigurationsProperty().add(item);
                        FormValidator<FXWebBasedLabRequestConfiguration> formValidator = getLabRequestFormValidator(item);
                        labRequestFormValidators.add(formValidator);
                        setDirty(true);
                    })
                    .deleteTooltip(I18NUtility.getMessage("patientDetailsView.deletelabrequestexe.mouseover"))
                    .deleteAction(item -> {
                        model.webBasedLabRequestConfigurationsProperty().remove(item);
                        labRequestFormValidators.removeIf(formValidator -> formValidator.getModel().getValue() == item);
                        setDirty(true);
                    })
                    .detailsButtonEnabled(item -> Configuration.getBooleanProperty("webbasedlabrequest." + item.getAppName() + ".requiresDetails", false))
                    .detailsTooltip(I18NUtility.getMessage("config.interfaces.webbasedlabrequest.details"))
                    .detailsAction(item -> {
                        // Like the device-coupling details, opening details disables the view and
                        // leaves the rest to the listeners.
                        setDisable(true);
                        listeners.forEach(l -> l.onWebBasedLabRequestConfigurationDetailsSelected(item));
                    })
                    .style(ExpandingList.ExpandingListStyle.builder()
                            .comboBox("lab-request-config-combo")
                            .addButton("add-dark-graphic-label")
                            .deleteButton("delete-button")
                            .detailsButton("details-graphic-label")
                            .build()).build();
            webBasedLabRequestExpandableList = new ExpandingList<>(config);
        }
        return webBasedLabRequestExpandableList;
    }

    private FormValidator<FXWebBasedLabRequestConfiguration> getLabRequestFormValidator(final FXWebBasedLabRequestConfiguration item) {
        FormValidator<FXWebBasedLabRequestConfiguration> formValidator = new FormValidator<>();
        formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);
        formValidator.setResourceBundle(I18NUtility.getResourceBundle());
        formValidator.setModel(item);
        // The "appName" field is tied to the form container of labRequestAppCombo, the single
        // combo kept in that field, so every validator built here reports on that same container.
        formValidator.registerFormField("appName", formFieldContainerHelper.get(labRequestAppCombo));
        return formValidator;
    }

    /**
     * Lazily built two-column grid with the enabling checkbox on the left and the expanding list
     * on the right; later calls return the same grid.
     */
    private Node getWebBasedLabRequestForm() {
        if (this.webBasedLabRequestForm == null) {

            final HBox hbox = new HBox();
            hbox.setAlignment(Pos.TOP_LEFT);
            hbox.getChildren().add(getWebBasedLabRequestCheckBox());

            final ColumnConstraints col1 = new ColumnConstraints();

            final ColumnConstraints col2 = new ColumnConstraints();
            col2.setFillWidth(true);

            GridPane webBasedLabRequestForm = new GridPane();
            webBasedLabRequestForm.getStyleClass().add("lab-request-config-form");
            webBasedLabRequestForm.getColumnConstraints().addAll(col1, col2);
            webBasedLabRequestForm.add(hbox, 0, 0);
            webBasedLabRequestForm.add(getWebBasedLabRequestExpandableList(), 1, 0);

            this.webBasedLabRequestForm = webBasedLabRequestForm;
        }
        return this.webBasedLabRequestForm;
    }

    private CheckBox getWebBasedLabRequestCheckBox() {
        if (this.webBasedLabRequestCheckBox == null) {
            final CheckBox webBasedLabRequestCheckBox = new CheckBox();
            webBasedLabRequestCheckBox.setAlignment(Pos.TOP_LEFT);
            webBasedLabRequestCheckBox.setText(I18NUtility.getMessage("config.interfaces.webbasedlabrequest.label"));
            webBasedLabRequestCheckBox.selectedProperty().addListener(this.formChangeListener);
            // Unticking the section clears all web-based lab-request validation messages, since
            // validate() skips these validators while it is unticked.
            webBasedLabRequestCheckBox.selectedProperty().addListener((property, oldValue, newValue) -> {
                if (!newValue) {
                    labRequestFormValidators.forEach(FormValidator::clear);
                }
            });
            this.webBasedLabRequestCheckBox = webBasedLabRequestCheckBox;
        }
        return this.webBasedLabRequestCheckBox;
    }

    /**
     * Lazily built grid: the enabling checkbox in column 0 and the column of executable rows in
     * column 1, whose width is filled.
     */
    private GridPane getLabRequestForm() {
        if (labRequestForm == null) {
            labRequestForm = new GridPane();
            labRequestForm.setVgap(FXConstants.PIXELS_15);
            labRequestForm.setHgap(FXConstants.PIXELS_10);
            labRequestForm.setPadding(new Insets(0));
            ColumnConstraints secondColumn = new ColumnConstraints();
            secondColumn.setFillWidth(true);
            labRequestForm.getColumnConstraints().addAll(new ColumnConstraints(), secondColumn);
            HBox hbox = new HBox(getLabRequestCheckBox());
            hbox.setAlignment(Pos.TOP_LEFT);
            labRequestForm.add(hbox, 0, 0);
            labRequestForm.add(labRequestVBox, 1, 0);
        }
        return labRequestForm;
    }

    private CheckBox getLabRequestCheckBox() {
        if (this.labRequestCheckBox == null) {
            final CheckBox labRequestCheckBox = new CheckBox(I18NUtility.getMessage("config.interfaces.labrequest.label"));
            labRequestCheckBox.setAlignment(Pos.TOP_LEFT);
            labRequestCheckBox.selectedProperty().addListener(this.formChangeListener);
            this.labRequestCheckBox = labRequestCheckBox;
        }
        return this.labRequestCheckBox;
    }

    private CheckBox getLabRequestAddEmailPhoneNumberCheckBox() {
        if (labRequestAddEmailPhoneNumberCheckBox == null) {
            // Uses only the message's first line; the second line is placed under the checkbox by
            // buildApplicationUsageView.
            CheckBox checkbox = new CheckBox(I18NUtility.getMessage("config.interfaces.labrequest.addmailandtelephone").split("\n")[0]);
            checkbox.selectedProperty().addListener(this.formChangeListener);
            labRequestAddEmailPhoneNumberCheckBox = checkbox;
        }
        return labRequestAddEmailPhoneNumberCheckBox;
    }

    private CheckBox getLabResultsToHelena() {
        if (labResultsToHelena == null) {
            labResultsToHelena = new CheckBox(I18NUtility.getMessage("config.interfaces.labresults.sendToHelena"));
            labResultsToHelena.selectedProperty().addListener(this.formChangeListener);
        }
        return labResultsToHelena;
    }

    /**
     * Collects each row's path, the first child of the row, and joins them with the separator into
     * labRequestFolderText, which is synced to the client data. Null paths are skipped but empty
     * ones are kept. The HashSet drops duplicates and does not keep row order, so rows "a", "b",
     * "a" give "a|b" or "b|a".
     */
    @Override
    protected void processLabRequestExecutables() {
        Set<String> labRequestExecutablesSet = new HashSet<>(0);
        for (Node row : labRequestVBox.getChildren()) {
            String labResultExecutablePath = ((TextField) ((HBox) row).getChildren().get(0)).textProperty().getValue();
            if (labResultExecutablePath != null)
                labRequestExecutablesSet.add(labResultExecutablePath);
        }
        StringBuilder labRequestExecutables = new StringBuilder();
        for (String labResultExecutablePath : labRequestExecutablesSet) {
            labRequestExecutables.append(labResultExecutablePath);
            labRequestExecutables.append(LAB_REQUEST_EXE_PATH_SEPARATOR);
        }
        // Removes the trailing separator added after the last path; with no paths the text becomes
        // empty.
        if (!labRequestExecutables.isEmpty()) {
            labRequestExecutables.deleteCharAt(labRequestExecutables.length() - 1);
        }
        labRequestFolderText.setValue(labRequestExecutables.toString());
    }

    /**
     * Same layout as the lab-request grid: checkbox on the left, device-coupling rows in a
     * width-filling second column.
     */
    private GridPane getDeviceCouplingForm() {
        if (deviceCouplingForm == null) {
            deviceCouplingForm = new GridPane();
            deviceCouplingForm.setVgap(FXConstants.PIXELS_15);
            deviceCouplingForm.setHgap(FXConstants.PIXELS_10);
            deviceCouplingForm.setPadding(new Insets(0));
            ColumnConstraints secondColumn = new ColumnConstraints();
            secondColumn.setFillWidth(true);
            deviceCouplingForm.getColumnConstraints().addAll(new ColumnConstraints(), secondColumn);
            HBox hbox = new HBox(getDeviceCouplingCheckBox());
            hbox.setAlignment(Pos.TOP_LEFT);
            deviceCouplingForm.add(hbox, 0, 0);
            deviceCouplingForm.add(deviceCouplingVBox, 1, 0);
        }
        return deviceCouplingForm;
    }

    private CheckBox getDeviceCouplingCheckBox() {
        if (this.deviceCouplingCheckBox == null) {
            final CheckBox deviceCouplingCheckBox = new CheckBox(I18NUtility.getMessage("configuration.interfaces.deviceconnection.label"));
            deviceCouplingCheckBox.setAlignment(Pos.TOP_LEFT);
            deviceCouplingCheckBox.selectedProperty().addListener(this.formChangeListener);
            // Unticking device coupling clears the row validators' messages, matching validate(),
            // which skips these validators while unticked.
            deviceCouplingCheckBox.selectedProperty().addListener((property, oldValue, newValue) -> {
                if (!newValue) {
                    deviceCouplingFormValidators.forEach(FormValidator::clear);
                }
            });

            this.deviceCouplingCheckBox = deviceCouplingCheckBox;
        }
        return this.deviceCouplingCheckBox;
    }

    private CheckBox getMsdExportCheckBox() {
        if (this.msdExportCheckBox == null) {
            final CheckBox msdExportCheckBox = new CheckBox();
            msdExportCheckBox.setAlignment(Pos.TOP_LEFT);
            msdExportCheckBox.setText(I18NUtility.getMessage("config.interfaces.msdexport.label"));
            msdExportCheckBox.selectedProperty().addListener(this.formChangeListener);
            this.msdExportCheckBox = msdExportCheckBox;
        }
        return this.msdExportCheckBox;
    }

    private CheckBox getIntegoExportCheckBox() {
        if (this.integoExportCheckBox == null) {
            final CheckBox integoExportCheckBox = new CheckBox();
            integoExportCheckBox.setAlignment(Pos.TOP_LEFT);
            // The checkbox is permanently disabled, so it only displays whether a subscription
            // date exists; bindProperties binds its selected state to that.
            integoExportCheckBox.setDisable(true);
            this.integoExportCheckBox = integoExportCheckBox;
        }
        return this.integoExportCheckBox;
    }

    private Label getIntegoExportSubscriptionDateLabel() {
        if (integoExportSubscriptionDateLabel == null) {
            integoExportSubscriptionDateLabel = new Label();
        }
        return integoExportSubscriptionDateLabel;
    }

    @Override
    protected void buildPcInfoPopupGrid() {
        // The grid is added only when the popup has no content yet, so repeated calls do not stack
        // grids.
        if (getPcInfoPopup().getContent() == null || getPcInfoPopup().getContent().isEmpty()) {
            ColumnConstraints col1 = new ColumnConstraints();
            col1.setPercentWidth(40);
            ColumnConstraints col2 = new ColumnConstraints();
            col2.setPercentWidth(60);

            GridPane gridPane = new GridPane();
            gridPane.setMinWidth(FXConstants.PIXELS_900);
            gridPane.setPrefWidth(FXConstants.PIXELS_900);
            gridPane.getStyleClass().add("dashboard-pane-popup");
            gridPane.getColumnConstraints().addAll(col1, col2);
            gridPane.setAlignment(Pos.CENTER_LEFT);

            // The header spans both columns of row 0. Rows 1 to 7 pair an insurer label with its
            // contact address, and only the first address is a clickable link reported to
            // listeners.
            gridPane.add(new Label(I18NUtility.getMessage("Configuration.GMRMyCarenet.changeaccountinfo")), 0, 0, 2, 1);
            gridPane.add(new Label(I18NUtility.getMessage("Insurance.Company.100") + ":"), 0, 1);
            gridPane.add(getHyperlinkForMessage("Configuration.GMRMyCarenet.VI100.mailaddress"), 1, 1);
            gridPane.add(new Label(I18NUtility.getMessage("Insurance.Company.200") + ":"), 0, 2);
            gridPane.add(new Label(I18NUtility.getMessage("Configuration.GMRMyCarenet.VI200.mailaddress")), 1, 2);
            gridPane.add(new Label(I18NUtility.getMessage("Insurance.Company.300") + ":"), 0, 3);
            gridPane.add(new Label(I18NUtility.getMessage("Configuration.GMRMyCarenet.VI300.mailaddress")), 1, 3);
            gridPane.add(new Label(I18NUtility.getMessage("Insurance.Company.400") + ":"), 0, 4);
            gridPane.add(new Label(I18NUtility.getMessage("Configuration.GMRMyCarenet.VI400.mailaddress")), 1, 4);
            gridPane.add(new Label(I18NUtility.getMessage("Insurance.Company.500") + ":"), 0, 5);
            gridPane.add(new Label(I18NUtility.getMessage("Configuration.GMRMyCarenet.VI500.mailaddress")), 1, 5);
            gridPane.add(new Label(I18NUtility.getMessage("Insurance.Company.600") + ":"), 0, 6);
            gridPane.add(new Label(I18NUtility.getMessage("Configuration.GMRMyCarenet.VI600.mailaddress")), 1, 6);
            gridPane.add(new Label(I18NUtility.getMessage("Insurance.Company.900") + ":"), 0, 7);
            gridPane.add(new Label(I18NUtility.getMessage("Configuration.GMRMyCarenet.VI900.mailaddress")), 1, 7);
            VBox.setVgrow(gridPane, Priority.ALWAYS);
            // Leaving the grid with the mouse hides the popup; auto-hide and Escape also close it.
            gridPane.onMouseExitedProperty().set(event -> getPcInfoPopup().hide());
            getPcInfoPopup().getContent().add(gridPane);
        }
    }

    private FXUserConfiguration getModel() {
        return model;
    }

    @Override
    public void setModel(final FXUserConfiguration model) {
        // The old model is fully unbound before the new one is bound, so the controls never write
        // into two models; passing null just detaches the view.
        final FXUserConfiguration oldModel = this.model;
        if (oldModel != null) {
            unbindProperties(oldModel);
        }
        this.model = model;
        if (model != null) {
            bindProperties(model);
        }
    }

    private void bindProperties(final FXUserConfiguration model) {
        // The listener is added after the bidirectional binding, so binding a new model does not
        // trigger the reset of the registered flag.
        getAutoIntegrateMyCareNetGMRCheckbox().selectedProperty().bindBidirectional(SyncProperties.sync(model.autoIntegrateMyCareNetGMRProperty()));
        getAutoIntegrateMyCareNetGMRCheckbox().selectedProperty().addListener(autoIntegrateGMRChangeListener);
        getMyCareNetGMRManagement().selectedProperty().bindBidirectional(SyncProperties.sync(model.registeredToMyCareNetGMRProperty()));
        // The notifications checkbox can be changed only while auto-integration is ticked.
        getMyCareNetGMRManagement().disableProperty().bind(getAutoIntegrateMyCareNetGMRCheckbox().selectedProperty().not());
        getWebBasedLabRequestCheckBox().selectedProperty().bindBidirectional(SyncProperties.sync(model.webBasedLabRequestEnabledProperty()));
        getLabResultsToHelena().selectedProperty().bindBidirectional(model.labResultsToHelenaProperty());
        // Shows the subscription date as DDMMYYYY and recomputes whenever the synced date property
        // changes.
        getIntegoExportSubscriptionDateLabel().textProperty().bind(new StringBinding() {
            {
                bind(SyncProperties.sync(model.integoExportSubscriptionDateProperty()));
            }

            @Override
            protected String computeValue() {
                if (model.integoExportSubscriptionDateProperty() != null) {
                    return DateTimeUtils.formatDate(model.getIntegoExportSubscriptionDate(), DateMaskEnum.DDMMYYYY);
                } else {
                    return null;
                }
            }
        });
        // The disabled checkbox reads as ticked exactly when a subscription date is set; the first
        // export line is disabled otherwise.
        getIntegoExportCheckBox().selectedProperty().bind(new BooleanBinding() {
            {
                bind(SyncProperties.sync(model.integoExportSubscriptionDateProperty()));
            }

            @Override
            protected boolean computeValue() {
                return model.getIntegoExportSubscriptionDate() != null;
            }
        });
        addWebBasedLabRequestAppRows(model);

        // The subscribe button is disabled when any of the author's roles is GP_IN_TRAINING, and
        // it is re-evaluated each time the author's role-changed property fires.
        getSubscriptionButton().disableProperty().bind(new BooleanBinding() {
            {
                bind(context.getAuthor().roleChangedProperty());
            }

            @Override
            protected boolean computeValue() {
                return context.getAuthor().getRoles().stream().anyMatch(role -> role.getRoleType() == RoleType.GP_IN_TRAINING);
            }
        });
        userConfigurationValidator.setModel(model);
    }

    /**
     * Undoes everything bindProperties and the row builders set up for the old model, then resets
     * the expanding list and clears all row validators, so nothing from the old model is validated
     * or edited afterwards.
     */
    private void unbindProperties(final FXUserConfiguration oldModel) {
        getAutoIntegrateMyCareNetGMRCheckbox().selectedProperty().unbindBidirectional(SyncProperties.sync(oldModel.autoIntegrateMyCareNetGMRProperty()));
        getAutoIntegrateMyCareNetGMRCheckbox().selectedProperty().removeListener(autoIntegrateGMRChangeListener);
        getMyCareNetGMRManagement().selectedProperty().unbindBidirectional(SyncProperties.sync(oldModel.registeredToMyCareNetGMRProperty()));
        getMyCareNetGMRManagement().disableProperty().unbind();
        getWebBasedLabRequestCheckBox().selectedProperty().unbindBidirectional(SyncProperties.sync(oldModel.webBasedLabRequestEnabledProperty()));
        getIntegoExportSubscriptionDateLabel().textProperty().unbind();
        getIntegoExportCheckBox().selectedProperty().unbind();
        getLabResultsToHelena().selectedProperty().unbindBidirectional(oldModel.labResultsToHelenaProperty());
        getWebBasedLabRequestExpandableList().reset();

        getSubscriptionButton().disableProperty().unbind();

        // Releases row disable bindings collected in propertiesToUnbind; the set is cleared so a
        // later model starts empty.
        propertiesToUnbind.forEach(Property::unbind);
        propertiesToUnbind.clear();
        propertiesToUnbindBidirectional.forEach((key, value) -> {
            key.unbindBidirectional(value);
            key.removeListener(formChangeListener);
        });
        propertiesToUnbindBidirectional.clear();

        labRequestFormValidators.clear();
        deviceCouplingFormValidators.clear();
        userConfigurationValidator.clear();
    }

    private StackPane buildSubscriptionPane() {
        HBox hbox = new HBox(FXConstants.PIXELS_10, getSubscriptionButton(), getInformationLabel(), getFullySubscribedLabel(), this.viStatusLabel);
        hbox.setAlignment(Pos.BOTTOM_RIGHT);
        subscriptionPane = new StackPane(hbox);
        subscriptionPane.setAlignment(Pos.CENTER_LEFT);
        // Binding managed to visible makes a hidden pane take no layout space; the pane is visible
        // only in caregiver contexts.
        subscriptionPane.managedProperty().bind(subscriptionPane.visibleProperty());
        subscriptionPane.setVisible(context.isCaregiver());

        return subscriptionPane;
    }

    private Label getInformationLabel() {
        if (this.informationLabel == null) {
            Label informationLabel = new Label();
            informationLabel.setVisible(false);
            informationLabel.getStyleClass().add("information-button");
            // The popup is anchored to the status label held in the field; it exists by then
            // because buildSubscriptionPane creates it in the same row.
            informationLabel.setOnMouseEntered(event -> FXUtils.showPopup(fullySubscribedLabel, getPcInfoPopup(), Pos.BOTTOM_RIGHT));
            this.informationLabel = informationLabel;
        }
        return this.informationLabel;
    }

    private Label getFullySubscribedLabel() {
        if (fullySubscribedLabel == null) {
            fullySubscribedLabel = new Label(I18NUtility.getMessage("Configuration.GMRMyCarenet.subscribed.allconfirmed"));
            fullySubscribedLabel.setVisible(false);
        }
        return fullySubscribedLabel;
    }

    private Node getSubscriptionButton() {
        if (this.subscriptionButton == null) {
            Button subscriptionButton = new Button(I18NUtility.getMessage("Configuration.GMRMyCarenet.subscribe"));
            subscriptionButton.setPrefHeight(FXConstants.PIXELS_30);
            subscriptionButton.setMaxHeight(FXConstants.PIXELS_30);
            subscriptionButton.setAlignment(Pos.CENTER);
            // The button only notifies listeners; managed follows visible, so hideSubscribeButton
            // also frees its space.
            subscriptionButton.setOnAction(event -> listeners.forEach(InterfacesConfigurationViewListener::onSubscription));
            subscriptionButton.getStyleClass().add("emr-button");
            subscriptionButton.managedProperty().bind(subscriptionButton.visibleProperty());
            this.subscriptionButton = subscriptionButton;
        }
        return this.subscriptionButton;
    }

    private CheckBox getMyCareNetGMRManagement() {
        if (mycarenetGMRManagement == null) {
            CheckBox myCareNetGMRManagement = new CheckBox(I18NUtility.getMessage("Configuration.GMRMyCarenet.notifications"));
            myCareNetGMRManagement.selectedProperty().addListener(this.formChangeListener);
            mycarenetGMRManagement = myCareNetGMRManagement;
        }
        return mycarenetGMRManagement;
    }

    private CheckBox getAutoIntegrateMyCareNetGMRCheckbox() {
        if (this.autoIntegrateMyCareNetGMRCheckbox == null) {
            CheckBox autoIntegrateMyCareNetGMRCheckbox = new CheckBox(I18NUtility.getMessage("Configuration.GMRMyCarenet.autoIntegrate"));
            autoIntegrateMyCareNetGMRCheckbox.selectedProperty().addListener(this.formChangeListener);
            this.autoIntegrateMyCareNetGMRCheckbox = autoIntegrateMyCareNetGMRCheckbox;
        }
        return this.autoIntegrateMyCareNetGMRCheckbox;
    }

    /**
     * Three stacked lines: the disabled status checkbox with label and date, then two indented
     * lines of text and links; the first line is disabled while no subscription date is set.
     */
    private VBox buildIntegoExportGridPane() {
        HBox integoExportFirstLineHBox = new HBox();
        integoExportFirstLineHBox.disableProperty().bind(getIntegoExportCheckBox().selectedProperty().not());
        integoExportFirstLineHBox.setPadding(new Insets(0, 0, 0, FXConstants.PIXELS_5));
        Label integoInfoLabel = new Label(I18NUtility.getMessage("config.interfaces.integoexport.label"));
        integoExportFirstLineHBox.getChildren().addAll(integoInfoLabel, getIntegoExportSubscriptionDateLabel());
        HBox integoExportSecondLineHBox = new HBox();
        integoExportSecondLineHBox.setPadding(new Insets(0, 0, 0, FXConstants.PIXELS_23));
        integoExportSecondLineHBox.getChildren().addAll(buildIntegoInformationRow());
        HBox integoExportThirdLineHBox = new HBox();
        integoExportThirdLineHBox.setPadding(new Insets(0, 0, 0, FXConstants.PIXELS_23));
        integoExportThirdLineHBox.getChildren().addAll(buildIntegoInformationRow2());
        VBox vBox = new VBox();
        vBox.getChildren().add(new HBox(getIntegoExportCheckBox(), integoExportFirstLineHBox));
        vBox.getChildren().add(integoExportSecondLineHBox);
        vBox.getChildren().add(integoExportThirdLineHBox);
        vBox.setSpacing(FXConstants.PIXELS_5);
        return vBox;
    }

    private Text buildInfoHyperlink(final String key) {
        Text infoHyperlink = new Text(I18NUtility.getMessage(key));
        infoHyperlink.getStyleClass().addAll("hyperlink", "hyperlink-text");
        // Wraps at half the view's width and follows it when the view is resized; a click sends
        // the displayed text to listeners.
        infoHyperlink.wrappingWidthProperty().bind(widthProperty().multiply(0.5));
        infoHyperlink.addEventFilter(MouseEvent.MOUSE_CLICKED, event -> listeners.forEach(l -> l.onHyperlinkClicked(infoHyperlink.getText())));
        return infoHyperlink;
    }

    private Text buildEmailHyperlink(final String recipient) {
        Text emailHyperlink = new Text(I18NUtility.getMessage(recipient));
        emailHyperlink.getStyleClass().addAll("hyperlink", "hyperlink-text");
        emailHyperlink.wrappingWidthProperty().bind(widthProperty().multiply(0.5));
        // Unlike the info link, a click here is reported as an e-mail address click with the
        // displayed text.
        emailHyperlink.addEventFilter(MouseEvent.MOUSE_CLICKED, event -> listeners.forEach(l -> l.onEMailAddressClicked(emailHyperlink.getText())));
        return emailHyperlink;
    }

    private void addWebBasedLabRequestAppRows(final FXUserConfiguration userConfiguration) {
        // Each existing config is bound through addWebBasedLabRequestAppRow, then the expanding
        // list is filled with the same configs as its selected items.
        userConfiguration.getWebBasedLabRequestConfigurations().forEach(labRequestConfig -> {
            addWebBasedLabRequestAppRow(labRequestConfig);
        });
        getWebBasedLabRequestExpandableList().initializeWithSelectedItems(userConfiguration.getWebBasedLabRequestConfigurations());
    }

    private void addWebBasedLabRequestAppRow(final FXWebBasedLabRequestConfiguration labRequestConfiguration) {
        // Same translated-label-to-id lookup as the device-coupling rows, built from the web-based
        // lab-request entries.
        String[] appNames = Configuration.getProperty("webbasedlabrequest.entries", "").split(",");

        Map<String, String> appNamesMap = new HashMap<>();
        for (String appName : appNames) {
            appNamesMap.put(I18NUtility.getMessage("webbasedlabrequest." + appName), appName);
        }

        ComboBox<String> labRequestAppCombo = getCombobox(labRequestConfiguration, appNamesMap, appNames);
        // The pair is recorded so unbindProperties can unbind it bidirectionally and remove
        // formChangeListener when the model changes.
        this.propertiesToUnbindBidirectional.put(labRequestAppCombo.valueProperty(), SyncProperties.sync(labRequestConfiguration.appNameProperty()));
    }

    private ComboBox<String> getCombobox(final FXWebBasedLabRequestConfiguration labRequestConfiguration, final Map<String, String> appNamesMap, final String[] appNames) {
        // The combo is created, populated and bound only on the first call; later calls return
        // that same combo and leave their arguments unused.
        if (this.labRequestAppCombo == null) {
            ComboBox<String> labRequestAppCombo = new ComboBox<>();
            labRequestAppCombo.getStyleClass().add("lab-request-config-combo");
            labRequestAppCombo.setEditable(false);
            labRequestAppCombo.setConverter(new NullSafeStringConverter<>(new StringConverter<>() {
                @Override
                public String toString(final String object) {
                    if (StringUtils.isEmpty(object)) {
                        return "";
                    } else {
                        return I18NUtility.getMessage("webbasedlabrequest." + object);
                    }
                }

                @Override
                public String fromString(final String string) {
                    if (StringUtils.isEmpty(string)) {
                        return "";
                    } else {
                        return appNamesMap.get(string);
                    }
                }
            }));
            labRequestAppCombo.getItems().addAll(appNames);
            // Internal ids are the items, sorted by their translated labels, and the converter
            // shows the translation while the bound value stays the id.
            labRequestAppCombo.getItems().sort(Comparator.comparing(o -> I18NUtility.getMessage("webbasedlabrequest." + o)));
            labRequestAppCombo.valueProperty().bindBidirectional(SyncProperties.sync(labRequestConfiguration.appNameProperty()));
            labRequestAppCombo.valueProperty().addListener(this.formChangeListener);
            this.labRequestAppCombo = labRequestAppCombo;
        }
        return this.labRequestAppCombo;
    }

    private void addLabRequestExecutablesRows() {
        // Splitting the joined text gives one row per path, for example "a|b" gives two rows; an
        // empty text still yields one row with an empty path, and only a text of separators alone
        // such as "|" gives length 0 and the single null row.
        String[] executables = labRequestFolderText.get().split(LAB_REQUEST_EXE_PATH_SEPARATOR_REGEXP);
        if (executables.length != 0) {
            for (String executable : executables) {
                addLabRequestExecutableRow(executable);
            }
        } else {
            addLabRequestExecutableRow(null);
        }
    }

    private void addLabRequestExecutableRow(final String executablePath) {

        // The path field is read-only, so a path changes only through the browse dialog or by
        // clearing it with delete.
        TextField labRequestFolderTextField = new TextField(executablePath);
        labRequestFolderTextField.setEditable(false);

        Button browseButton = new Button(I18NUtility.getMessage("Configuration.browse"));
        browseButton.setMinWidth(FXTools.scaleEmsToScreen(6.666));
        browseButton.getStyleClass().add("emr-button");
        browseButton.setPrefHeight(FXConstants.PIXELS_30);
        browseButton.setMaxHeight(FXConstants.PIXELS_30);
        TransparentButton deleteButton = new TransparentButton();
        deleteButton.setGraphic(FXTools.buildDeleteGraphic());
        deleteButton.setMaxWidth(FXConstants.PIXELS_16);
        deleteButton.setTooltip(new Tooltip(I18NUtility.getMessage("patientDetailsView.deletelabrequestexe.mouseover")));
        TransparentButton addButton = new TransparentButton();
        addButton.setGraphic(FXTools.buildAddDarkGraphic());
        addButton.setMaxWidth(FXConstants.PIXELS_16);
        addButton.setTooltip(new Tooltip(I18NUtility.getMessage("patientDetailsView.addlabrequestexe.mouseover")));

        HBox labRequestExecutableRow = new HBox(FXTools.scaleEmsToScreen(0.417), labRequestFolderTextField, browseButton, deleteButton, addButton);
        // The row is disabled while lab requests are unticked; its disable property is recorded
        // for unbindProperties.
        labRequestExecutableRow.disableProperty().bind(Bindings.not(getLabRequestCheckBox().selectedProperty()));
        this.propertiesToUnbind.add(labRequestExecutableRow.disableProperty());
        final ObservableList<Node> labRequestExecutableRows = labRequestVBox.getChildren();

        browseButton.setOnAction(new EventHandler<>() {
            @Override
            public void handle(final ActionEvent event) {
                FileChooser fileChooser = new FileChooser();
                // The starting folder comes from the path this row was created with, not the
                // field's current text, and falls back to the user's home when that path is empty;
                // an existing file opens the chooser in its parent folder.
                File executable = new File((executablePath == null || executablePath.trim().isEmpty()) ? USER_HOME : executablePath);
                if (executable.exists()) {
                    fileChooser.setInitialDirectory(executable.getParentFile());
                }
                File file = fileChooser.showOpenDialog(getScene().getWindow());
                if (file != null) {
                    labRequestFolderTextField.setText(file.getAbsolutePath());
                    setDirty(true);
                }
            }
        });

        deleteButton.setOnAction(new EventHandler<>() {
            @Override
            public void handle(final ActionEvent event) {
                // With a single row the row is kept and only its path is cleared, so the column
                // always keeps at least one row.
                if ((labRequestExecutableRows.size() - 1) == 0) {
                    ((TextField) labRequestExecutableRow.getChildren().get(0)).textProperty().set(null);
                } else {
                    HBox lastRow = (HBox) labRequestExecutableRows.get(labRequestExecutableRows.size() - 1);
                    HBox firstRow = (HBox) labRequestExecutableRows.get(0);
                    if (labRequestExecutableRow.equals(lastRow) && labRequestExecutableRow.equals(firstRow)) {
                        ((TextField) labRequestExecutableRow.getChildren().get(0)).textProperty().set(null);
                    } else {
                        labRequestExecutableRows.remove(labRequestExecutableRow);
                    }
                }
                // Refreshes add-button visibility and the minimum height, and marks the form
                // dirty.
                updateLabRequestVBox();
            }
        });
        // Add appends an empty row at the end; updateLabRequestVBox then moves the visible add
        // button to it.
        addButton.setOnAction(event -> addLabRequestExecutableRow(null));

        // Only show add button for last entry
        addButton.setVisible(labRequestExecutableRows.indexOf(labRequestExecutableRow) == (labRequestExecutableRows.size() - 1));
        LastEntryVisibilityListener<Node> lastEntryVisibilityListener = new LastEntryVisibilityListener<>(addButton, labRequestExecutableRow);
        labRequestExecutableRows.addListener(new WeakListChangeListener<>(lastEntryVisibilityListener));

        // Initial visibility is computed before this row is in the list: indexOf returns -1, which
        // equals size - 1 only for an empty list. Adding the row then fires the listeners and
        // updateLabRequestVBox sets the final state.
        labRequestExecutableRows.add(labRequestExecutableRow);
        updateLabRequestVBox();
    }

    /**
     * The subscription pane's current height is pinned as its minimum so it does not shrink while
     * this column changes height.
     */
    private void updateLabRequestVBox() {
        if (subscriptionPane != null)
            subscriptionPane.setMinHeight(subscriptionPane.getHeight());

        final List<Node> labRequestExecutablesRows = labRequestVBox.getChildren();

        double minHeight = 0.0;
        if (CollectionUtils.isNotEmpty(labRequestExecutablesRows)) {
            // The last child of every row, its add button, is hidden, and each row adds 40 to the
            // height budget.
            for (Node row : labRequestExecutablesRows) {
                HBox actualRow = (HBox) row;
                final List<Node> labRequestRowButtons = actualRow.getChildren();
                final Node lastRowLastNode = labRequestRowButtons.get(labRequestRowButtons.size() - 1);
                lastRowLastNode.setVisible(false);
                minHeight += 40.0;
            }
            // The add button reappears only on the last row and only below the cap, so with 10
            // rows none is shown.
            if (labRequestExecutablesRows.size() < MAX_LAB_REQUEST_EXE) {
                HBox newLastRow = (HBox) labRequestExecutablesRows.get(labRequestExecutablesRows.size() - 1);
                final List<Node> newLabRequestRowButtons = newLastRow.getChildren();
                final Node newlastRowLastNode = newLabRequestRowButtons.get(newLabRequestRowButtons.size() - 1);
                newlastRowLastNode.setVisible(true);
            }
            // The budget is converted to ems at 12 per em: three rows give 120, that is 10 ems. An
            // empty column skips both the height update and the button handling, but the form is
            // still marked dirty.
            labRequestVBox.setMinHeight(FXTools.scaleEmsToScreen(minHeight / FXTools.STANDARD_DISPLAY_EM));
        }
        setDirty(true);
    }

    private void addDeviceCouplingAppRows(final List<FXDeviceCouplingConfigurationData> deviceCouplingConfigList) {
        deviceCouplingConfigList.forEach(deviceCouplingConfig -> addDeviceCouplingAppRow(deviceCouplingConfig));
    }

    private void clearDeviceCouplingAppRows() {
        // The row nodes are removed, their combos are released from the old configs, and the row
        // validators and recorded combos are dropped.
        deviceCouplingVBox.getChildren().clear();
        deviceCouplingRowUnbinders.forEach(Runnable::run);
        deviceCouplingRowUnbinders.clear();
        deviceCouplingFormValidators.clear();
        deviceCouplingComboBoxMap.clear();
    }

    private Popup getPcInfoPopup() {
        if (pcInfoPopup == null) {
            pcInfoPopup = new Popup();
            pcInfoPopup.setAutoFix(true);
            pcInfoPopup.setAutoHide(true);
            pcInfoPopup.setHideOnEscape(true);
        }
        return pcInfoPopup;
    }

    /**
     * Keeps one button visible only while its entry is the last element of the observed list, and
     * rechecks this on every list change. It is registered through WeakListChangeListener, so the
     * list holds only a weak reference to it.
     */
    private static class LastEntryVisibilityListener<T> implements ListChangeListener<T> {

        private final Node node;
        private final T entry;

        public LastEntryVisibilityListener(final Node node, final T entry) {
            this.node = node;
            this.entry = entry;
        }

        @Override
        public void onChanged(final Change<? extends T> change) {
            // An entry that is no longer in the list gives indexOf -1, which never equals size - 1
            // for a non-empty list, so the button is hidden.
            node.setVisible(change.getList().indexOf(entry) == ((change.getList().size() - 1)));
        }
    }
}

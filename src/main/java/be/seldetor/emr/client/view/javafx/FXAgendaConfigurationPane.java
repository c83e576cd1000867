package be.seldetor.emr.client.view.javafx;

import static be.seldetor.emr.common.utils.I18NUtility.getMessage;
import static be.seldetor.emr.common.utils.I18NUtility.getResourceBundle;
import static be.seldetor.javafx.util.FXTools.calculatePixelSize;
import static be.seldetor.javafx.util.FXTools.scaleEmsToScreen;
import static org.apache.commons.lang3.StringUtils.equalsIgnoreCase;
import static org.apache.commons.lang3.StringUtils.isNotEmpty;
import static org.apache.commons.lang3.StringUtils.startsWith;
import static org.apache.commons.lang3.StringUtils.trim;

import be.seldetor.emr.dto.javafx.FXAgenda;
import be.seldetor.emr.dto.javafx.FXOnlineAgendaInformation;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.javafx.controls.FormFieldContainer;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;
import be.seldetor.javafx.validation.ViewGroup;
import be.seldetor.javafx.validation.ViewUserGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;

import javafx.beans.InvalidationListener;
import javafx.beans.property.Property;
import javafx.beans.value.ChangeListener;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.Spinner;
import javafx.scene.control.SpinnerValueFactory;
import javafx.scene.control.TextField;
import javafx.scene.control.TextFormatter;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.util.StringConverter;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class FXAgendaConfigurationPane extends GridPane {
    private static final String PROGENDA = "progenda";
    private static final String HTTP_PREFIX = "http://";
    /**
     * Computed once at class load from 0.833 em; the vertical gap uses half of it.
     */
    private static final double SPACING = calculatePixelSize(0.833, LengthUnit.EM);

    /**
     * Package-private rather than private; its text and the combo box value together decide
     * whether the add button is enabled.
     */
    final TextField newRemoteIdField = newTextField();

    /**
     * LinkedHashSet keeps listeners in registration order and ignores a second registration of the
     * same listener, so each callback fires once per listener.
     */
    private final Collection<FXAgendaConfigurationPaneListener> listeners = new LinkedHashSet<>();
    /**
     * Batch size runs from 5 to 50, starting at 10, in steps of 5, so the arrows move 10, 15, 20
     * and so on up to 50.
     */
    private final SpinnerValueFactory<Integer> spinnerValueFactory = new SpinnerValueFactory.IntegerSpinnerValueFactory(5, 50, 10, 5);
    private final TextField providerField = newTextField();
    private final FormFieldContainer providerFormFieldContainer = new FormFieldContainer(providerField);
    private final TextField webUrlField = newTextField();
    private final FormFieldContainer webUrlFormFieldContainer = new FormFieldContainer(webUrlField, ValidationMessageTarget.TOOLTIP);
    private final TextField syncUrlField = newTextField();
    private final FormFieldContainer syncUrlFormFieldContainer = new FormFieldContainer(syncUrlField, ValidationMessageTarget.TOOLTIP);
    private final TextField licenseField = newTextField();
    private final TextField validationKeyField = newTextField();
    private final CheckBox syncEnabled = new CheckBox();
    private final Spinner<Integer> requestBatchSize = new Spinner<>();
    private final ComboBox<FXUser> userComboBox = new ComboBox<>();
    private final FormFieldContainer newRemoteFieldIdContainer = new FormFieldContainer(newRemoteIdField, ValidationMessageTarget.TOOLTIP);
    /**
     * Labels and delete buttons of the current agenda rows, kept so setAgendas removes exactly
     * these and leaves the fixed rows alone.
     */
    private final List<Node> dynamicNodes = new ArrayList<>();
    private final TransparentButton addButton;
    private final Button resetButton;
    /**
     * Maps each view property to the model property it is bound to, so switching models can first
     * detach every old binding; keyed by view property, so there is one entry per field.
     */
    private final Map<Property, Property> propertiesToUnbindBidirectional = new HashMap<>();
    private final FormValidator<FXOnlineAgendaInformation> agendaFormValidator;

    /**
     * True only while setAgendaConfiguration copies model values into the fields, so
     * agendaProviderListener ignores those programmatic changes.
     */
    private boolean disableListeners;

    /**
     * Leaving "progenda" (any case) calls onConfigureProgenda(true) and resets the batch size to
     * 10, while entering it calls onConfigureProgenda(false) and sets the upper bound 50. For
     * example, "Progenda" to "other" takes the first branch and "other" to "PROGENDA" takes the
     * second; a switch between two other providers does nothing.
     */
    private final ChangeListener<String> agendaProviderListener = (observable, oldValue, newValue) -> {
        if (areListenersEnabled()) {
            if (equalsIgnoreCase(PROGENDA, oldValue) && !equalsIgnoreCase(PROGENDA, newValue)) {
                listeners.forEach(l -> l.onConfigureProgenda(true));
                spinnerValueFactory.setValue(10);
            } else if (equalsIgnoreCase(PROGENDA, newValue)) {
                listeners.forEach(l -> l.onConfigureProgenda(false));
                spinnerValueFactory.setValue(50);
            }
        }
    };

    /**
     * After the constructor this is the index of the first agenda row, just below the agendas
     * header: rows 0 to 8 are the fixed ones, so it is 9. setAgendas starts rebuilding from here.
     */
    private int row;
    private FXOnlineAgendaInformation onlineAgendaInformation;

    /**
     * formChangeListener is invalidated by every editable global field, the batch spinner
     * included, but not by changes to the agenda list.
     */
    public FXAgendaConfigurationPane(final InvalidationListener formChangeListener) {
        // layout
        setHgap(SPACING);
        setVgap(SPACING / 2);
        setPadding(new Insets(SPACING));
        agendaFormValidator = new FormValidator<>();
        agendaFormValidator.setValidationGroups(ViewGroup.class, ViewUserGroup.class);
        agendaFormValidator.setResourceBundle(getResourceBundle());
        agendaFormValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);

        ColumnConstraints col1 = new ColumnConstraints();
        col1.setFillWidth(true);
        ColumnConstraints col2 = new ColumnConstraints();
        col2.setFillWidth(true);
        col2.setHgrow(Priority.SOMETIMES);
        ColumnConstraints col3 = new ColumnConstraints();
        col3.setHgrow(Priority.ALWAYS);
        getColumnConstraints().setAll(col1, col2, col3);

        // text filters
        final UnaryOperator<TextFormatter.Change> urlFilter = c -> {
            c.setText(StringUtils.deleteWhitespace(c.getText()));
            return c;
        };

        syncUrlField.setTextFormatter(new TextFormatter(urlFilter));
        webUrlField.setTextFormatter(new TextFormatter(urlFilter));

        // request batch size spinner
        requestBatchSize.setValueFactory(spinnerValueFactory);

        // user combo box
        userComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<>() {
            @Override
            public String toString(final FXUser user) {
                return user != null && user.getPerson() != null ? user.getPerson().getDisplayName() : "";
            }

            // Returns the first item whose display name matches the text exactly, or null if none
            // does; with duplicate names the earliest item wins.
            @Override
            public FXUser fromString(final String displayName) {
                for (FXUser user : userComboBox.getItems()) {
                    if (user.getPerson().getDisplayName().equals(displayName)) {
                        return user;
                    }
                }

                return null;
            }
        }));
        userComboBox.setMaxWidth(scaleEmsToScreen(20));

        resetButton = new Button(getMessage("configuration.agenda.reset"));
        resetButton.getStyleClass().add("emr-button");
        // Reset clears nothing itself; it only notifies the listeners.
        resetButton.setOnAction(event -> listeners.forEach(FXAgendaConfigurationPaneListener::onReset));

        // Trims text from any source, including values pushed in through the model binding.
        // Setting the trimmed text fires this listener again, but the second value is unchanged,
        // so it stops there.
        syncUrlField.textProperty().addListener((ChangeListener<String>) (observable, oldValue, newValue) -> syncUrlField.setText(trim(newValue)));

        webUrlField.textProperty().addListener((ChangeListener<String>) (observable, oldValue, newValue) -> webUrlField.setText(trim(newValue)));

        // global header
        row = 0;
        Label globalHeader = new Label(getMessage("configuration.agenda.global"));
        globalHeader.getStyleClass().add("bold-text");
        add(globalHeader, 0, row++, 3, 1);

        // agenda system
        addRow(row++, new Label(getMessage("configuration.agenda.agendasystem")), new HBox(SPACING, providerFormFieldContainer, resetButton));
        providerField.textProperty().addListener(formChangeListener);
        providerField.textProperty().addListener(agendaProviderListener);

        // sync url
        addRow(row++, new Label(getMessage("configuration.agenda.syncurl")), syncUrlFormFieldContainer);
        syncUrlField.textProperty().addListener(formChangeListener);

        // web url
        addRow(row++, new Label(getMessage("configuration.agenda.weburl")), webUrlFormFieldContainer);
        webUrlField.textProperty().addListener(formChangeListener);

        // license
        addRow(row++, new Label(getMessage("configuration.agenda.licence")), licenseField);
        licenseField.textProperty().addListener(formChangeListener);

        // validation key
        addRow(row++, new Label(getMessage("configuration.agenda.validationKey")), validationKeyField);
        validationKeyField.textProperty().addListener(formChangeListener);

        // synchronization enabled
        addRow(row++, new Label(getMessage("configuration.agenda.syncEnabled")), syncEnabled);
        syncEnabled.selectedProperty().addListener(formChangeListener);

        // request batch size
        addRow(row++, new Label(getMessage("configuration.agenda.requestBatchSize")), requestBatchSize);
        requestBatchSize.valueProperty().addListener(formChangeListener);
        // The spinner is not bound, so this writes each new value into the model stored as user
        // data. Before any model is set the user data is null and the value is only shown. The 10
        // or 50 set by agendaProviderListener reaches the model through this path.
        requestBatchSize.valueProperty().addListener((ChangeListener<Integer>) (observable, oldValue, newValue) -> {
            if (requestBatchSize.getUserData() instanceof FXOnlineAgendaInformation) {
                ((FXOnlineAgendaInformation) requestBatchSize.getUserData()).setRequestBatchSize(newValue);
            }
        });

        // agendas header
        Label agendaHeader = new Label(getMessage("configuration.agenda"));
        agendaHeader.getStyleClass().add("bold-text");
        agendaHeader.setPadding(new Insets(SPACING, 0, 0, 0));
        add(agendaHeader, 0, row++, 3, 1);

        // add button
        addButton = new TransparentButton();
        addButton.getStyleClass().add("add-button");
        // Enabled only when a user is chosen and the remote id is non-empty.
        addButton.disableProperty().bind(userComboBox.valueProperty().isNull().or(newRemoteIdField.textProperty().isEmpty()));
        // Adds no row itself; a row appears only when setAgendas is called with an updated list,
        // which also clears both inputs.
        addButton.setOnAction(event -> listeners.forEach(l -> l.onAddAgenda(userComboBox.getValue(), newRemoteIdField.getText())));

        // add a row
        addRow(row, userComboBox, newRemoteFieldIdContainer, addButton);
    }

    /**
     * Removes the add row and the old agenda nodes, then rebuilds from row. With row at 9 and two
     * agendas, the agendas land on rows 9 and 10 and the add row on 11. An empty collection puts
     * the add row straight under the header. A null collection puts no add row back at all.
     */
    public void setAgendas(final Collection<FXAgenda> agendas) {
        // remove add row
        getChildren().removeAll(userComboBox, newRemoteFieldIdContainer, addButton);

        // remove existing
        getChildren().removeAll(dynamicNodes);
        dynamicNodes.clear();

        // rebuild from scratch
        if (agendas != null) {
            int currentRow = row;

            for (FXAgenda agenda : agendas) {
                addAgenda(currentRow++, agenda);
            }

            // add add row at the correct location
            addRow(currentRow, userComboBox, newRemoteFieldIdContainer, addButton);
        }

        // reset after agenda addition
        newRemoteIdField.setText("");
        userComboBox.setValue(null);
    }

    public void addListener(final FXAgendaConfigurationPaneListener listener) {
        listeners.add(listener);
    }

    /**
     * Replaces the selectable users; null or empty leaves the combo box with no items.
     */
    public void setUsers(final Collection<FXUser> users) {
        userComboBox.getItems().clear();

        if (CollectionUtils.isNotEmpty(users)) {
            userComboBox.getItems().addAll(users);
        }
    }

    /**
     * The order matters: old bindings are removed before the new model is bound, so one set of
     * fields never drives two models. With null the fields keep their last text but are unbound,
     * and the batch listener stops writing anywhere.
     */
    public void setAgendaConfiguration(final FXOnlineAgendaInformation agendaConfiguration) {
        // unbind previous bindings
        for (Map.Entry<Property, Property> entry : propertiesToUnbindBidirectional.entrySet()) {
            entry.getKey().unbindBidirectional(entry.getValue());
        }

        // clear bindings
        propertiesToUnbindBidirectional.clear();

        // model used by the batch size change listener
        requestBatchSize.setUserData(agendaConfiguration);

        // set domain model
        onlineAgendaInformation = agendaConfiguration;

        // bind fx properties
        if (agendaConfiguration != null) {
            syncUrlField.setDisable(isNotEmpty(agendaConfiguration.getSyncUrl()) && !startsWith(onlineAgendaInformation.getSyncUrl(), HTTP_PREFIX));
            // Binding copies each model value into its field, which would fire
            // agendaProviderListener and reset the batch size. Listeners stay off until the batch
            // size below has been set from the model too.
            setDisableListeners(true);
            bindBidirectional(providerField.textProperty(), agendaConfiguration.providerProperty());
            bindBidirectional(webUrlField.textProperty(), agendaConfiguration.webUrlProperty());
            bindBidirectional(syncUrlField.textProperty(), agendaConfiguration.syncUrlProperty());
            bindBidirectional(licenseField.textProperty(), agendaConfiguration.licenseProperty());
            bindBidirectional(validationKeyField.textProperty(), agendaConfiguration.validationKeyProperty());
            bindBidirectional(syncEnabled.selectedProperty(), agendaConfiguration.syncEnabledProperty());
            // Set explicitly because the spinner is unbound; its value listener writes the same
            // number back to the model.
            spinnerValueFactory.setValue(agendaConfiguration.getRequestBatchSize());
            setDisableListeners(false);

            // register fields
            agendaFormValidator.setModel(agendaConfiguration);
            agendaFormValidator.registerFormField("provider", providerFormFieldContainer);
            agendaFormValidator.registerFormField("syncUrl", syncUrlFormFieldContainer);
            agendaFormValidator.registerFormField("webUrl", webUrlFormFieldContainer);
        }
    }

    public boolean validate() {
        clearErrors();

        // form level validation
        if (agendaFormValidator.validate()) {
            // custom validation
            FXOnlineAgendaInformation onlineAgendaInformation = getOnlineAgendaInformation();
            boolean valid = true;

            if (startsWith(onlineAgendaInformation.getSyncUrl(), HTTP_PREFIX)) {
                syncUrlFormFieldContainer.setErrorMessage(getMessage("configuration.agenda.https.error"));
                syncUrlFormFieldContainer.setErrorExists(1);
                valid = false;
            }

            if (startsWith(onlineAgendaInformation.getWebUrl(), HTTP_PREFIX)) {
                webUrlFormFieldContainer.setErrorMessage(getMessage("configuration.agenda.https.error"));
                webUrlFormFieldContainer.setErrorExists(1);
                valid = false;
            }

            return valid;
        }

        return false;
    }

    public void setAutoValidating(final boolean validate) {
        agendaFormValidator.setAutoValidating(validate);
    }

    public FXOnlineAgendaInformation getOnlineAgendaInformation() {
        return onlineAgendaInformation;
    }

    protected boolean areListenersEnabled() {
        return !disableListeners;
    }

    protected void setDisableListeners(final boolean disableListeners) {
        this.disableListeners = disableListeners;
    }

    /**
     * Shows or clears the duplicate-agenda error on the remote id field; validate also clears it.
     */
    protected void setAgendaAlreadyExists(final boolean agendaAlreadyExists) {
        if (agendaAlreadyExists) {
            newRemoteFieldIdContainer.setErrorMessage(getMessage("configuration.agenda.error.agendaexists"));
            newRemoteFieldIdContainer.setErrorExists(1);
        } else {
            newRemoteFieldIdContainer.setErrorExists(0);
            newRemoteFieldIdContainer.setErrorMessage("");
        }
    }

    /**
     * Delete removes the row's nodes at once and then notifies listeners. The nodes stay in
     * dynamicNodes until the next setAgendas, and later rows do not move up, so the emptied grid
     * row stays blank.
     */
    private void addAgenda(final int currentRow, final FXAgenda agenda) {
        Label displayName = new Label(agenda.getUser().getPerson().getDisplayName());
        Label remoteIdLabel = new Label(agenda.getRemoteId());
        TransparentButton deleteButton = new TransparentButton();

        deleteButton.getStyleClass().add("delete-button");
        deleteButton.setOnAction(event -> {
            getChildren().removeAll(displayName, remoteIdLabel, deleteButton);
            listeners.forEach(l -> l.onRemoveAgenda(agenda));
        });

        // register for later removal
        dynamicNodes.add(displayName);
        dynamicNodes.add(remoteIdLabel);
        dynamicNodes.add(deleteButton);

        // dynamic row addition
        addRow(currentRow, displayName, remoteIdLabel, deleteButton);
    }

    /**
     * Every text field made here gets a preferred width of 30 em.
     */
    private TextField newTextField() {
        TextField textField = new TextField();
        textField.setPrefWidth(scaleEmsToScreen(30));
        return textField;
    }

    /**
     * Records the pair so setAgendaConfiguration can unbind it when the model changes.
     */
    private <T> void bindBidirectional(final Property<T> first, final Property<T> other) {
        first.bindBidirectional(other);
        propertiesToUnbindBidirectional.put(first, other);
    }

    private void clearErrors() {
        // reset errors
        syncUrlFormFieldContainer.setErrorExists(0);
        syncUrlFormFieldContainer.setErrorMessage("");
        webUrlFormFieldContainer.setErrorExists(0);
        webUrlFormFieldContainer.setErrorMessage("");
        newRemoteFieldIdContainer.setErrorExists(0);
        newRemoteFieldIdContainer.setErrorMessage("");
    }
}

/*
 * Form pane for creating a mandate: the user picks a person, a start date, an optional end date
 * and a set of access types, and these are written into a MandateCreateData. setMandateCreateData
 * binds the combo box and calendars bidirectionally to that model and registers them with the
 * FormValidator, while each access-type check box edits the model's access-type collection
 * directly. Every field change runs enableSaveButton, and choosing a user rebuilds the check box
 * grid from the access types allowed for that user's role. Save validates the form and hands the
 * model to the CertificateViewListeners; cancel only notifies them.
 */
package be.seldetor.emr.client.view.javafx.certificate;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.FXUserUtility;
import be.seldetor.emr.client.view.CertificateViewListener;
import be.seldetor.emr.client.view.data.certificate.MandateCreateData;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.client.view.javafx.NullSafeStringConverter;
import be.seldetor.emr.common.enums.security.RoleType;
import be.seldetor.emr.common.mandate.MandateAccessType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserRole;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.AutoFillComboBox;
import be.seldetor.javafx.controls.ListCellBase;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javafx.beans.InvalidationListener;
import javafx.beans.binding.BooleanBinding;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.util.StringConverter;

import org.apache.commons.lang3.StringUtils;

public class FXMandateCreatePane extends FxMandateAbstractPane {

    /**
     * Orders users by display name, ignoring case; the display name is the first and last name, or
     * the username when the user has no person.
     */
    private final Comparator<? super FXUser> USER_COMPARATOR = (a, b) -> {
        if (getUserDisplayName(b) == null) {
            return -1;
        }
        return getUserDisplayName(a).compareToIgnoreCase(getUserDisplayName(b));
    };

    private final FormValidator<MandateCreateData> formValidator = new FormValidator<>();
    /**
     * The combo box and both calendars share this listener, so any change of user or date
     * re-evaluates the save button.
     */
    private final InvalidationListener formChangeListener;
    private AutoFillComboBox<FXUser> userComboBox;
    private FXCalendar startDate;
    private FXCalendar endDate;
    private Button cancelButton;
    private Button saveButton;
    private Map<MandateAccessType, CheckBox> accessTypeCheckBoxMap;
    /**
     * The model currently bound to the form. The check box listeners add to and remove from its
     * access types, so it must be set before any check box is toggled.
     */
    private MandateCreateData mandateCreateData;

    FXMandateCreatePane(final Context context) {
        super(context);

        formValidator.setResourceBundle(I18NUtility.getResourceBundle());
        // Validation messages appear as tooltips on the registered fields.
        formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);

        // Assigned before setCenter(getContent()) because building the content creates the combo
        // box and calendars, which attach this listener; assigned any later, they would register a
        // null listener.
        formChangeListener = observable -> enableSaveButton();

        setCenter(getContent());

        setVisible(false);

        HBox hBox = new HBox(FXConstants.PIXELS_10, getCancelButton(), getSaveButton());
        hBox.setAlignment(Pos.CENTER_RIGHT);
        hBox.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_5, FXConstants.PIXELS_5, FXConstants.PIXELS_10));
        setBottom(hBox);
    }

    private String getDisplayNameWithRole(FXUser user) {
        // The role shown in brackets is the first entry of RoleType.getMedicalRoles that the user
        // holds, so the order of that list decides which role appears for a user with several.
        // Without a medical role, only the name is shown.
        List<RoleType> roles = user.getRoles().stream().map(FXUserRole::getRoleType).toList();
        Optional<RoleType> mainRole = RoleType.getMedicalRoles().stream().filter(role -> roles.contains(role)).findFirst();
        if (mainRole.isPresent()) {
            return "%s (%s)".formatted(getUserDisplayName(user), I18NUtility.getMessage(mainRole.get()));
        }
        return getUserDisplayName(user);
    }

    private String getUserDisplayName(FXUser user) {
        if (user.getPerson() != null) {
            return "%s %s".formatted(user.getPerson().getFirstName(), user.getPerson().getLastName());
        }
        return user.getUsername();
    }

    public void setUsers(List<FXUser> users) {
        AutoFillComboBox<FXUser> comboBox = getUserComboBox();
        // The selection is captured before the records are replaced and selected again afterwards,
        // so a refresh of the list tries to keep the current choice.
        FXUser selectedItem = comboBox.getSelectionModel().getSelectedItem();

        ObservableList<FXUser> userList = FXCollections.observableArrayList(users);
        userList.sort(USER_COMPARATOR);
        comboBox.setRecords(userList);

        comboBox.getSelectionModel().select(selectedItem);
    }

    public void setMandateCreateData(final MandateCreateData mandateCreateData) {
        // The old model is unbound while this.mandateCreateData still points at it. As a result,
        // the check box deselection in unbindProperties removes access types from the old model,
        // not from the new one.
        MandateCreateData oldMandateCreateData = this.mandateCreateData;
        if (oldMandateCreateData != null) {
            unbindProperties();
            formValidator.clear();
            formValidator.setAutoValidating(false);
        }
        this.mandateCreateData = mandateCreateData;
        if (mandateCreateData != null) {
            bindProperties(mandateCreateData);
            formValidator.clear();
            // The validator is cleared, given the new model, and then the three fields are
            // registered under the names user, startDate and endDate. Access types are not
            // registered; they are enforced only by the save button rule.
            formValidator.setModel(mandateCreateData);

            formValidator.registerFormField("user", formFieldContainerHelper.get(getUserComboBox()));
            formValidator.registerFormField("startDate", formFieldContainerHelper.get(getStartDate()));
            formValidator.registerFormField("endDate", formFieldContainerHelper.get(getEndDate()));

            // Runs once after binding, because the model's existing values may already allow or
            // forbid saving.
            enableSaveButton();
        }
    }

    @Override
    protected VBox getContent() {
        // A star marks a required row: user and start date carry one and end date does not, which
        // matches enableSaveButton checking only the user and the start date.
        getContentGridPane().addRow(0, buildOverviewPaneLabel("usermanagement.certificates.table.user"), new Label("*"), FXApplicationUtility.buildHorizontalSeparator(1, 18), formFieldContainerHelper.get(getUserComboBox()));
        getContentGridPane().addRow(1, buildOverviewPaneLabel("usermanagement.certificates.table.startdate"), new Label("*"), FXApplicationUtility.buildHorizontalSeparator(1, 18), formFieldContainerHelper.get(getStartDate()));
        getContentGridPane().addRow(2, buildOverviewPaneLabel("usermanagement.certificates.table.enddate"), new Label(), FXApplicationUtility.buildHorizontalSeparator(1, 18), formFieldContainerHelper.get(getEndDate()));

        // The services row goes into the mandate grid. bindProperties ties that grid's visibility
        // to the selected user's roles, so the check boxes show only for users who can be given
        // access types.
        getMandateGridPane().addRow(1, buildOverviewPaneLabel("usermanagement.certificates.table.services"), new Label("*"), FXApplicationUtility.buildHorizontalSeparator(1, 18), getServiceAccessGridPane());

        return new VBox(getContentGridPane(), getMandateGridPane());
    }

    private CheckBox buildCheckbox(final MandateAccessType key) {
        CheckBox checkBox = new CheckBox(I18NUtility.getMessage(key));
        checkBox.setTooltip(new Tooltip(I18NUtility.getMessage(key)));
        // Keeps the model in step with the check box: selecting adds the type, deselecting removes
        // it, and the save button is then re-evaluated. The programmatic setSelected calls in
        // buildCheckboxPane, forceMandates and unbindProperties also pass through here.
        checkBox.selectedProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue) {
                mandateCreateData.getAccessTypes().add(key);
            } else {
                mandateCreateData.getAccessTypes().remove(key);
            }
            enableSaveButton();
        });
        return checkBox;
    }

    private AutoFillComboBox<FXUser> getUserComboBox() {
        if (userComboBox == null) {
            AutoFillComboBox<FXUser> comboBox = new AutoFillComboBox<>();
            comboBox.setMinHeight(FXConstants.PIXELS_22);
            comboBox.setPrefWidth(FXConstants.PIXELS_300);
            comboBox.setMaxWidth(FXConstants.PIXELS_300);
            // formChangeListener is added first. The rebuild below then toggles check boxes whose
            // listeners call enableSaveButton again, so the final button state reflects the new
            // access types.
            comboBox.valueProperty().addListener(formChangeListener);
            comboBox.valueProperty().addListener((observable, oldUser, newUser) -> {
                // The grid is emptied even when the user is cleared, so no check boxes remain for
                // an empty selection.
                getServiceAccessGridPane().getChildren().clear();
                if (newUser != null) {
                    // Users without the practice nurse role get the assistant access types, some of them mandatory
                    if (!FXUserUtility.hasRole(newUser, RoleType.PRACTICE_NURSE)) {
                        buildCheckboxPane(MandateAccessType.getAssistantValues());

                        forceMandates(MandateAccessType.getAssistantForcedValues());
                    } else {
                        buildCheckboxPane(MandateAccessType.getPracticeNurseValues());
                    }
                }
            });

            StringConverter<FXUser> stringConverter = new StringConverter<>() {
                @Override
                public FXUser fromString(final String paramString) {
                    if (StringUtils.isNotBlank(paramString)) {
                        // The typed text must exactly equal the display name with role of one of
                        // the current items. Blank text or no match gives no user.
                        return comboBox.getItems().stream().filter(relation -> paramString.equals(toString(relation))).findFirst().orElse(null);
                    } else {
                        return null;
                    }
                }

                @Override
                public String toString(final FXUser user) {
                    return getDisplayNameWithRole(user);
                }
            };

            comboBox.setCellFactory(param -> new ListCellBase<>() {
                @Override
                protected void updateNonEmpty(FXUser item) {
                    // Inactive users stay selectable but are styled grey and italic.
                    setText(stringConverter.toString(item));
                    getStyleClass().removeAll("grey-label", "italic-text");
                    if (!item.getActive()) {
                        getStyleClass().addAll("grey-label", "italic-text");
                    }
                }
            });
            comboBox.setConverter(new NullSafeStringConverter<>(stringConverter));

            userComboBox = comboBox;
        }
        return userComboBox;
    }

    private void buildCheckboxPane(final List<MandateAccessType> values) {
        // Every check box is first deselected and re-enabled. Through the check box listeners,
        // this removes all access types from the model, so nothing chosen for a previous user
        // carries over.
        getAccessCheckBoxes().values().forEach(cb -> cb.setSelected(false));
        getAccessCheckBoxes().values().forEach(cb -> cb.setDisable(false));
        int i = 0;
        for (MandateAccessType value : values) {
            // Check boxes fill two columns row by row: index 0 goes to column 0 row 0, index 1 to
            // column 1 row 0, index 2 to column 0 row 1, and index 3 to column 1 row 1.
            boolean even = i % 2 == 0;
            CheckBox checkBox = getAccessCheckBoxes().get(value);
            getServiceAccessGridPane().add(checkBox, even ? 0 : 1, i / 2);
            i++;
        }
    }

    private void forceMandates(List<MandateAccessType> mandateAccessTypes) {
        // Uses the map field directly. It is already filled, because buildCheckboxPane runs just
        // before this and goes through getAccessCheckBoxes. Forced types end up selected, and
        // therefore added to the model, and disabled so they cannot be deselected until the next
        // rebuild.
        for (MandateAccessType mandateAccessType : mandateAccessTypes) {
            accessTypeCheckBoxMap.get(mandateAccessType).setSelected(true);
            accessTypeCheckBoxMap.get(mandateAccessType).setDisable(true);
        }
    }

    private FXCalendar getStartDate() {
        if (startDate == null) {
            startDate = buildCalenderField(formChangeListener);
            startDate.valueProperty().addListener(formChangeListener);
        }
        return startDate;
    }

    private FXCalendar getEndDate() {
        if (endDate == null) {
            endDate = buildCalenderField(formChangeListener);
            endDate.valueProperty().addListener(formChangeListener);
        }
        return endDate;
    }

    private Button getCancelButton() {
        if (cancelButton == null) {
            Button button = I18NControlDecorator.I18N(new Button(), "usermanagement.new.cancel", languageProperty());

            button.setPrefHeight(FXConstants.PIXELS_30);
            button.setMaxHeight(FXConstants.PIXELS_30);
            button.setOnAction(event -> onCancelClicked());

            button.getStyleClass().addAll("emr-button");

            button.setGraphic(FXTools.buildCancelGraphic());

            cancelButton = button;
        }
        return cancelButton;
    }

    private Button getSaveButton() {
        if (saveButton == null) {
            Button button = I18NControlDecorator.I18N(new Button(), "usermanagement.new.save", languageProperty());

            button.setPrefHeight(FXConstants.PIXELS_30);
            button.setMaxHeight(FXConstants.PIXELS_30);
            button.setOnAction(event -> onSaveClicked());
            button.setDisable(true);

            button.getStyleClass().addAll("emr-button");

            button.setGraphic(FXTools.buildSaveGraphic());

            saveButton = button;
        }
        return saveButton;
    }

    private Map<MandateAccessType, CheckBox> getAccessCheckBoxes() {
        if (accessTypeCheckBoxMap == null) {
            accessTypeCheckBoxMap = new HashMap<>();
            // One check box per access type is built up front and reused across user changes;
            // buildCheckboxPane only decides which of them are placed in the grid.
            for (MandateAccessType accessType : MandateAccessType.values()) {
                accessTypeCheckBoxMap.put(accessType, buildCheckbox(accessType));
            }
        }
        return accessTypeCheckBoxMap;
    }

    private void onCancelClicked() {
        listeners.forEach(CertificateViewListener::onCancelMandate);
    }

    private void onSaveClicked() {
        // The whole pane is disabled while saving. On success it stays disabled here and
        // auto-validation is turned off. On failure the pane is re-enabled and auto-validation is
        // switched on, so field errors update as the user edits.
        setDisable(true);
        if (formValidator.validate()) {
            formValidator.setAutoValidating(false);
            listeners.forEach(listener -> listener.onSaveMandate(mandateCreateData));
        } else {
            setDisable(false);
            formValidator.setAutoValidating(true);
        }
    }

    private void enableSaveButton() {
        // Save stays disabled without a user or a start date. For example, a practice nurse with a
        // start date but no access types cannot save, while a user with none of the three roles
        // can save with no access types, because the mandate grid is hidden for them.
        boolean userOrStartDateEmpty = getUserComboBox().getSelectionModel().getSelectedItem() == null || getStartDate().getValue() == null;
        if (userOrStartDateEmpty) {
            getSaveButton().setDisable(true);
        } else {
            if (hasAccessToMandateSelection()) {
                getSaveButton().setDisable(mandateCreateData.getAccessTypes().isEmpty());
            } else {
                getSaveButton().setDisable(false);
            }
        }
    }

    /**
     * Checks the same three roles as the visibility binding in bindProperties, so access types are
     * required for saving exactly for users who are shown the check boxes.
     */
    public boolean hasAccessToMandateSelection() {
        FXUser user = getUserComboBox().getSelectionModel().getSelectedItem();
        if (user != null) {
            for (FXUserRole userRole : user.getRoles()) {
                if (userRole.getRoleType() == RoleType.PRACTICE_NURSE
                        || userRole.getRoleType() == RoleType.ADMINISTRATIVE
                        || userRole.getRoleType() == RoleType.ASSISTANT) {
                    return true;
                }
            }
        }
        return false;
    }

    private Label buildOverviewPaneLabel(final String labelText) {
        Label label = I18NControlDecorator.I18N(new Label(), labelText, languageProperty());
        label.getStyleClass().add("overview-details-label");
        label.setAlignment(Pos.CENTER);
        return label;
    }

    private void unbindProperties() {
        getUserComboBox().valueProperty().unbindBidirectional(mandateCreateData.userProperty());
        getStartDate().valueProperty().unbindBidirectional(mandateCreateData.startDateProperty());
        getEndDate().valueProperty().unbindBidirectional(mandateCreateData.endDateProperty());
        getAccessCheckBoxes().values().forEach(checkBox -> checkBox.setSelected(false));
        // Unbinding leaves the mandate grid at its last visibility until a new model is bound.
        getMandateGridPane().visibleProperty().unbind();
    }

    private void bindProperties(final MandateCreateData mandateCreateData) {

        // The bindings are bidirectional, so a model preset with a user or dates fills the form,
        // and later edits in the form write back to the model.
        getUserComboBox().valueProperty().bindBidirectional(mandateCreateData.userProperty());
        getStartDate().valueProperty().bindBidirectional(mandateCreateData.startDateProperty());
        getEndDate().valueProperty().bindBidirectional(mandateCreateData.endDateProperty());

        getMandateGridPane().visibleProperty().bind(new BooleanBinding() {
            {
                // Through SyncProperties.sync, the binding is invalidated whenever the model's
                // user changes, and it is then recomputed from that user's roles.
                bind(SyncProperties.sync(mandateCreateData.userProperty()));
            }

            @Override
            protected boolean computeValue() {
                FXUser selectedUser = mandateCreateData.getUser();
                if (selectedUser != null) {
                    return FXUserUtility.hasRole(selectedUser, RoleType.PRACTICE_NURSE) || FXUserUtility.hasRole(selectedUser, RoleType.ADMINISTRATIVE) || FXUserUtility.hasRole(selectedUser, RoleType.ASSISTANT);
                }
                return false;
            }
        });
    }

}

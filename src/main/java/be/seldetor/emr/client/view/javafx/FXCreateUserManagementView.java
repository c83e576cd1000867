/*
 * A JavaFX form for creating a new user: a stack pane that layers a border pane (unlinked-license
 * label on top, user details pane in the centre, cancel and save buttons at the bottom) under a
 * loading mask. Child controls are built lazily by their getters, and the layout is put together
 * once, on the first attach. A presenter pushes the model, lookup hints, license and errors in
 * through the CreateUserManagementView setters, which delegate to the details pane. Edits reported
 * by the details pane through UserDetailsPaneListener are forwarded to the registered listeners.
 * Saving validates, copies the role combos into the model, masks and disables the view and
 * notifies listeners, and done() then lifts the mask.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.CreateUserManagementView;
import be.seldetor.emr.client.view.CreateUserManagementViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.UserDetailsPaneListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.security.RoleType;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.LookupLanguage;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.common.lookup.Title;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXLicense;
import be.seldetor.emr.dto.javafx.FXMFAUserDetails;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserRole;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.application.Platform;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

public class FXCreateUserManagementView extends StackPane implements CreateUserManagementView, UserDetailsPaneListener {

    protected final Dialogs dialogs;
    /**
     * A LinkedHashSet notifies listeners in registration order and ignores a second add of the
     * same listener, so each one is called once per event.
     */
    protected final Collection<CreateUserManagementViewListener> listeners = new LinkedHashSet<>();
    protected final ViewManager viewManager;
    protected final LocalContext context;
    protected final Stage window;

    private Button saveButton;
    private Button cancelButton;
    private FXUserDetailsPane userDetailsPane;
    private LoadingMask loadingMask;
    /**
     * The user being edited; updateOrAddRoles dereferences it, so setModel must have supplied a
     * non-null user before a save or a rights change.
     */
    private FXUser model;
    private Label licenseNotLinkedLabel;

    @Inject
    public FXCreateUserManagementView(final ViewManager viewManager, final Dialogs dialogs, final LocalContext context,
            final @Root Stage window) {
        this.viewManager = viewManager;
        this.dialogs = dialogs;
        this.context = context;
        setPadding(new Insets(25, 0, 0, 0));
        this.window = window;
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // This view hosts no sub-views of its own; it is itself placed into the USER_NEW location.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        // The contents have to exist before the view manager places this node, so init runs first.
        init();
        viewManager.attach(this, ViewLocation.USER_NEW);
        // Makes Enter trigger save while the form is attached; detach clears the flag again before
        // leaving.
        getSaveButton().setDefaultButton(true);
    }

    @Override
    public void detach() {
        getSaveButton().setDefaultButton(false);
        viewManager.detach(this, ViewLocation.USER_NEW);
    }

    @Override
    public void done() {
        // Undoes what createUser set up: re-enables the form and hides the mask. createUser also
        // calls this when validation fails.
        setDisable(false);
        getLoadingMask().hideMask();
    }

    @Override
    public void addListener(final CreateUserManagementViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final CreateUserManagementViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void showLoadingMask() {
        getLoadingMask().showMask();
    }

    @Override
    public void setModel(final FXUser user) {
        model = user;
        getUserDetailsPane().setModel(user);
        // Drops any binding to the previous model's dirty flag. With a null user nothing is
        // rebound, and the button keeps whatever disabled state it had at that moment.
        getSaveButton().disableProperty().unbind();
        if (user != null) {
            // Save stays enabled only while the model has unsaved changes.
            getSaveButton().disableProperty().bind(user.dirtyProperty().not());
        }
    }

    @Override
    public void setWorkAddress(final FXAddress workAddress) {
        getUserDetailsPane().setWorkAddress(workAddress);
    }

    @Override
    public void setMfaUserDetails(final FXMFAUserDetails mfaEditData) {
        getUserDetailsPane().setMfaUserDetails(mfaEditData);
    }

    @Override
    public void setZipCityHints(final List<ZipCity> zipCities) {
        getUserDetailsPane().addZipCityHints(zipCities);
    }

    @Override
    public void setLanguageHints(final List<LookupLanguage> languages) {
        getUserDetailsPane().addLanguageHints(languages);
    }

    @Override
    public void setCountryHints(final List<CountryNationality> countries) {
        getUserDetailsPane().addCountryHints(countries);
    }

    @Override
    public void setTitleHints(final List<Title> titles) {
        getUserDetailsPane().addTitleHints(titles);
    }

    @Override
    public void showError(final List<FXUser> users) {
        getUserDetailsPane().showErrors(users);
    }

    @Override
    public void showMaxNbCaregiversReachedError() {
        getUserDetailsPane().showMaxNbCaregiversReachedError();
    }

    @Override
    public void showDuplicateINSSError() {
        getUserDetailsPane().showDuplicateINSSError();
    }

    @Override
    public void clearErrors() {
        getUserDetailsPane().clearErrors();
    }

    @Override
    public void onChangeRightsSelect() {
        // The roles are synced from the combos before listeners are told, so they read the current
        // selection from the model.
        updateOrAddRoles();
        listeners.forEach(CreateUserManagementViewListener::onChangeRightsSelect);
    }

    @Override
    public void save() {
        createUser();
    }

    @Override
    public void onINSSChange(final String inss) {
        listeners.forEach(l -> l.onINSSChange(inss));
    }

    @Override
    public void onNihiiChange(final String nihii) {
        listeners.forEach(l -> l.onNihiiChange(nihii));
    }

    @Override
    public void showDuplicateNihiiError() {
        getUserDetailsPane().showDuplicateNIHIIError();
    }

    @Override
    public void setSpecialities(final List<LookupSpeciality> specialities) {
        getUserDetailsPane().setSpecialities(specialities);
    }

    @Override
    public void onSpecialityChange(final LookupSpeciality speciality) {
        listeners.forEach(l -> l.onSpecialityChange(speciality));
    }

    @Override
    public void setSpeciality(final Long specialityId) {
        getUserDetailsPane().setSpeciality(specialityId);
    }

    @Override
    public void setLicense(final FXLicense license) {
        getUserDetailsPane().setLicense(license);
    }

    @Override
    public void disableInssField(final boolean shouldDisableInssField) {
        // Disabling the container greys out the whole INSS field group, not only the text input.
        getUserDetailsPane().getInssFormFieldContainer().setDisable(shouldDisableInssField);
    }

    @Override
    public void onChangeLicense() {
        listeners.forEach(CreateUserManagementViewListener::onChangeLicense);
    }

    protected void init() {
        // Guards against a second attach adding the contents twice. The focus step below still
        // runs on every attach.
        if (getChildren().isEmpty()) {
            getChildren().addAll(buildContents(), getLoadingMask());
        }
        getUserDetailsPane().focusOnState();
    }

    protected Button getSaveButton() {
        if (saveButton == null) {
            final Button saveButton = new Button();
            saveButton.setText(I18NUtility.getMessage("usermanagement.new.save"));
            // Starts disabled; setModel later binds this state to the model's dirty flag.
            saveButton.setDisable(true);
            // A click goes through the same validate-and-notify path as save().
            saveButton.setOnAction(event -> createUser());
            saveButton.getStyleClass().add("emr-button");
            saveButton.setGraphic(FXTools.buildSaveGraphic());
            saveButton.setId("createusermanagement_save");
            this.saveButton = saveButton;
        }
        return saveButton;
    }

    /**
     * Copies the two role combos into the model's role list. The medical role is reused if one
     * exists, or created, and always gets the medical combo's selection. An additional role is
     * created when the combo is not NONE and none exists, and removed when the combo is NONE.
     * Example: roles [MEDICAL_A, ADDITIONAL_X] with the combos set to MEDICAL_B and NONE give
     * [MEDICAL_B].
     */
    protected void updateOrAddRoles() {
        final List<FXUserRole> userRoles = model.getRoles();
        // first find the medical role if there was any (which is to be selected in the medical role combobox)
        FXUserRole medicalRole = null;
        FXUserRole additionalRole = null;
        // If several roles match a group, the last one in the list wins.
        for (final FXUserRole role : userRoles) {
            if (RoleType.MEDICAL_ROLES.contains(role.getRoleType())) {
                medicalRole = role;
            }
            if (RoleType.ADDITIONAL_ROLES.contains(role.getRoleType())) {
                additionalRole = role;
            }
        }
        if (medicalRole == null) {
            medicalRole = new FXUserRole();
            userRoles.add(medicalRole);
        }
        // Also links a freshly created role to the model.
        medicalRole.setUser(model);
        medicalRole.setRoleType(getUserDetailsPane().getMedicalRoleCombo().getSelectionModel().getSelectedItem());

        final RoleType additionalRoleType = getUserDetailsPane().getAdditionalRoleCombo().getSelectionModel().getSelectedItem();
        if (additionalRole == null && additionalRoleType != RoleType.NONE) {
            additionalRole = new FXUserRole();
            additionalRole.setUser(model);
            additionalRole.setRoleType(additionalRoleType);
            userRoles.add(additionalRole);
        } else if (additionalRole != null && additionalRoleType == RoleType.NONE) {
            userRoles.remove(additionalRole);
        } else if (additionalRole != null) {
            additionalRole.setRoleType(additionalRoleType);
        }
        // Writes the same list, now changed in place, back to the model.
        model.setRoles(userRoles);
    }

    protected Button getCancelButton() {
        if (cancelButton == null) {
            final Button cancelButton = new Button();
            cancelButton.setText(I18NUtility.getMessage("usermanagement.new.cancel"));
            // Cancel leaves the model untouched and only tells the listeners.
            cancelButton.setOnAction(event -> listeners.forEach(CreateUserManagementViewListener::onCreateUserCancel));
            cancelButton.getStyleClass().addAll("emr-button");
            cancelButton.setGraphic(FXTools.buildCancelGraphic());
            this.cancelButton = cancelButton;
        }
        return cancelButton;
    }

    protected LoadingMask getLoadingMask() {
        if (loadingMask == null) {
            loadingMask = new LoadingMask();
        }
        return loadingMask;
    }

    private BorderPane buildContents() {
        final BorderPane borderPane = new BorderPane();
        final FXUserDetailsPane userDetailsPane = getUserDetailsPane();
        final Button saveButton = getSaveButton();
        final Button cancelButton = getCancelButton();

        final HBox actionBox = new HBox();
        actionBox.setAlignment(Pos.BOTTOM_RIGHT);
        // Top and left padding are fixed at 10 px; right and bottom are scaled from ems.
        actionBox.setPadding(new Insets(FXConstants.PIXELS_10, FXTools.scaleEmsToScreen(0.417),
                FXTools.scaleEmsToScreen(0.417), FXConstants.PIXELS_10));
        actionBox.setSpacing(FXConstants.PIXELS_10);
        actionBox.getChildren().addAll(cancelButton, saveButton);

        final HBox hBox = new HBox(getLicenseNotLinkedLabel());
        hBox.setAlignment(Pos.CENTER);
        hBox.setPadding(new Insets(0, 0, 10, 0));

        borderPane.setTop(hBox);
        borderPane.setCenter(userDetailsPane);
        borderPane.setBottom(actionBox);

        // The tab handlers need the state combo and both buttons, which the getters above have
        // just created.
        addTabHandlers();
        return borderPane;
    }

    private Label getLicenseNotLinkedLabel() {
        if (licenseNotLinkedLabel == null) {
            licenseNotLinkedLabel = new Label();
            licenseNotLinkedLabel.getStyleClass().addAll("text-bold", "underline");
            licenseNotLinkedLabel.setText(I18NUtility.getMessage("usermanagement.license.unlinked.label"));
            licenseNotLinkedLabel.setWrapText(true);
        }
        return licenseNotLinkedLabel;
    }

    private FXUserDetailsPane getUserDetailsPane() {
        if (userDetailsPane == null) {
            final FXUserDetailsPane userDetailsPane = new FXUserDetailsPane(window, context);
            userDetailsPane.addListener(this);
            this.userDetailsPane = userDetailsPane;
        }
        return userDetailsPane;
    }

    /**
     * Builds a custom focus cycle around the form's edges. Tab from save wraps to the state combo,
     * and Shift+Tab from the state combo goes back to save. Tab from cancel goes to save, and
     * Shift+Tab from cancel goes to the email field. While save is disabled, the cycle skips it
     * and links cancel with the state combo.
     */
    private void addTabHandlers() {
        //triggers
        final KeyCombination tab = new KeyCodeCombination(KeyCode.TAB);
        final KeyCombination tabShift = new KeyCodeCombination(KeyCode.TAB, KeyCombination.SHIFT_DOWN);
        //components
        final FXUserDetailsPane userDetailsPane = getUserDetailsPane();

        userDetailsPane.getStateCombo().setOnKeyPressed(key -> {
            if (tabShift.match(key)) {
                // Consuming the event stops the default backward traversal. The runLater defers
                // the focus request until the current key event has finished.
                key.consume();
                Platform.runLater(() -> {
                    if (!getSaveButton().isDisabled()) {
                        getSaveButton().requestFocus();
                    } else {
                        getCancelButton().requestFocus();
                    }
                });
            }
        });

        getCancelButton().setOnKeyPressed(key -> {
            if (tab.match(key)) {
                // Not consumed here, so default traversal runs first; the later runLater call then
                // moves focus where this cycle wants it.
                Platform.runLater(() -> {
                    if (!getSaveButton().isDisabled()) {
                        getSaveButton().requestFocus();
                    } else {
                        userDetailsPane.getStateCombo().requestFocus();
                    }
                });
            } else if (tabShift.match(key)) {
                Platform.runLater(() -> userDetailsPane.getEmailField().requestFocus());
            }
        });

        getSaveButton().setOnKeyPressed(key -> {
            if (tab.match(key)) {
                Platform.runLater(() -> userDetailsPane.getStateCombo().requestFocus());
            }
        });
    }

    /**
     * A failed validation leaves listeners unnotified and calls done(), so the form stays usable
     * with its errors shown.
     */
    private void createUser() {
        final FXUserDetailsPane userDetailsPane = getUserDetailsPane();
        if (userDetailsPane.validate()) {
            // Roles must be in the model before listeners read it to save.
            updateOrAddRoles();
            showLoadingMask();
            // Blocks further edits and clicks until a listener calls done().
            setDisable(true);
            listeners.forEach(CreateUserManagementViewListener::onCreateUserSave);
        } else {
            done();
        }
    }
}

/*
 * Edit screen for an existing user. It is a BorderPane that builds, on first use, a user details
 * pane above a cancel and a save button. It passes the model, hint lists and error displays on to
 * that pane, and passes pane and button events on to the registered EditUserManagementViewListener
 * instances. The content is built once, inside attach, and the view is then placed at
 * USER_EDIT_USER_INFO. The save button stays disabled until the bound FXUser reports itself dirty.
 * Saving validates the pane, copies the role combos into the model's roles, masks and disables the
 * view, and notifies listeners, who are expected to call done to re-enable it.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.EditUserManagementView;
import be.seldetor.emr.client.view.EditUserManagementViewListener;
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
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.stage.Stage;

public class FXEditUserManagementView extends BorderPane implements EditUserManagementView, UserDetailsPaneListener {

    protected final Dialogs dialogs;
    /**
     * Insertion-ordered set, so listeners are notified in the order they registered and a listener
     * added twice is notified only once.
     */
    protected final Collection<EditUserManagementViewListener> listeners = new LinkedHashSet<>();
    protected final ViewManager viewManager;
    protected final LocalContext context;
    protected final Stage window;

    private Button saveButton;
    private Button cancelButton;
    private FXUserDetailsPane userDetailsPane;
    private LoadingMask loadingMask;
    /**
     * Current user. Its dirty flag drives the save button, and updateOrAddRoles edits its role
     * list directly, so that method needs a non-null model.
     */
    private FXUser model;

    @Inject
    public FXEditUserManagementView(final ViewManager viewManager, final Dialogs dialogs, final LocalContext context, @Root final Stage window) {
        this.viewManager = viewManager;
        this.dialogs = dialogs;
        this.context = context;
        this.window = window;
        // Padding on the top edge only, 25 pixels above the details pane.
        setPadding(new Insets(25, 0 , 0, 0));
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // This view hosts no sub-views; it only fills its own center and bottom regions.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        // Contents are built before the view manager receives this node, so it is never shown
        // empty; init runs on every attach but builds only the first time.
        init();
        viewManager.attach(this, ViewLocation.USER_EDIT_USER_INFO);
    }

    @Override
    public void detach() {
        viewManager.detach(this, ViewLocation.USER_EDIT_USER_INFO);
    }

    @Override
    public void disable() {
        setDisable(true);
    }

    @Override
    public void done() {
        setDisable(false);
        // Undoes showLoadingMask and the disabling done in editUser; listeners call it when the
        // save finishes or fails.
        getLoadingMask().hideMask();
    }

    @Override
    public void addListener(final EditUserManagementViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final EditUserManagementViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void showLoadingMask() {
        getLoadingMask().showMask();
        setDisable(true);
    }

    @Override
    public void setModel(final FXUser user) {
        // Releases the old model's dirty binding so the button stops following it; if the new
        // model is null, the button keeps whatever state it last had.
        if (model != null) {
            getSaveButton().disableProperty().unbind();
        }

        model = user;
        getUserDetailsPane().setModel(user);

        if (user != null) {
            // Save is enabled only while the user has unsaved changes: dirty true gives disable
            // false.
            getSaveButton().disableProperty().bind(user.dirtyProperty().not());
        }
    }

    @Override
    public void setWorkAddress(final FXAddress domicileAddress) {
        getUserDetailsPane().setWorkAddress(domicileAddress);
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
        // The model's roles are updated before listeners hear of the rights change, so they
        // already see the new role selection.
        updateOrAddRoles();
        listeners.forEach(EditUserManagementViewListener::onChangeRightsSelect);
    }

    @Override
    public void save() {
        // Takes the same path as clicking the save button.
        editUser();
    }

    @Override
    public void onINSSChange(final String inss) {
        listeners.forEach(l -> l.onINSSChange(inss));
    }

    @Override
    public void showDuplicateNihiiError() {
        getUserDetailsPane().showDuplicateNIHIIError();
    }

    @Override
    public void onNihiiChange(final String nihii) {
        listeners.forEach(l -> l.onNIHIIChange(nihii));
    }

    @Override
    public void setSpecialities(final List<LookupSpeciality> specialities) {
        getUserDetailsPane().setSpecialities(specialities);
    }

    @Override
    public void onSpecialityChange(final LookupSpeciality speciality) {
    }

    @Override
    public void setSpeciality(final Long specialityId) {
        getUserDetailsPane().setSpeciality(specialityId);
    }

    @Override
    public void disableInssField(final boolean shouldDisableInssField) {
        getUserDetailsPane().getInssFormFieldContainer().setDisable(shouldDisableInssField);
    }

    @Override
    public void setLicense(final FXLicense license) {
        getUserDetailsPane().setLicense(license);
    }

    @Override
    public void onChangeLicense() {
        listeners.forEach(EditUserManagementViewListener::onChangeLicense);
    }

    protected void init() {
        // Only buildContents sets the center, so a non-null center means the view has already been
        // built.
        if (!isInitialised()) {
            buildContents();
        }

        // Runs on every attach, not only the first one.
        getUserDetailsPane().focusOnState();
    }

    protected Button getSaveButton() {
        if (saveButton == null) {
            Button saveButton = new Button();
            saveButton.setText(I18NUtility.getMessage("usermanagement.new.save"));
            // Starts disabled; the binding made in setModel takes over once a model is set.
            saveButton.setDisable(true);
            saveButton.setOnAction(actionEvent -> editUser());
            saveButton.getStyleClass().add("emr-button");
            saveButton.setGraphic(FXTools.buildSaveGraphic());

            this.saveButton = saveButton;
        }

        return saveButton;
    }

    /**
     * Makes the model's roles match the two role combos. For the medical combo, it looks for a
     * role of the selected type and appends a new FXUserRole of that type when none exists. For
     * the additional combo, it finds the first role whose type is in ADDITIONAL_ROLES: if there is
     * none and the combo is not NONE, a role of the selected type is added; if there is one and
     * the combo is NONE, that role is removed.
     */
    protected void updateOrAddRoles() {
        RoleType selectedRole = getUserDetailsPane().getMedicalRoleCombo().getSelectionModel().getSelectedItem();
        // Throws if no model is set; a null selection matches roles whose type is null.
        FXUserRole medicalRole = model.getRoles().stream().filter(userRole -> userRole.getRoleType() == selectedRole).findFirst().orElse(null);

        if (medicalRole == null) {
            medicalRole = new FXUserRole();
            medicalRole.setRoleType(getUserDetailsPane().getMedicalRoleCombo().getSelectionModel().getSelectedItem());
            model.getRoles().add(medicalRole);
        }

        // The back-reference to the user is set on both found and newly created roles.
        medicalRole.setUser(model);

        final var additionalRoleType = getUserDetailsPane().getAdditionalRoleCombo().getSelectionModel().getSelectedItem();
        var additionalRole = model.getRoles().stream()
                .filter(userRole -> RoleType.ADDITIONAL_ROLES.contains(userRole.getRoleType())).findFirst().orElse(null);

        if (additionalRole == null && additionalRoleType != RoleType.NONE) {
            final FXUserRole role = new FXUserRole();
            role.setUser(model);
            role.setRoleType(additionalRoleType);
            model.getRoles().add(role);
        } else if (additionalRole != null && additionalRoleType == RoleType.NONE){
            model.getRoles().remove(additionalRole);
        } else if (additionalRole != null) {
            additionalRole.setRoleType(additionalRoleType);
        }
    }

    protected Button getCancelButton() {
        if (cancelButton == null) {
            Button cancelButton = new Button();
            cancelButton.setText(I18NUtility.getMessage("usermanagement.new.cancel"));
            // Cancel does nothing locally; what happens is left entirely to the listeners.
            cancelButton.setOnAction(actionEvent -> listeners.forEach(EditUserManagementViewListener::onEditUserCancel));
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

    private boolean isInitialised() {
        return getCenter() != null;
    }

    private void buildContents() {
        FXUserDetailsPane userDetailsPane = getUserDetailsPane();
        Button saveButton = getSaveButton();
        Button cancelButton = getCancelButton();

        HBox actionBox = new HBox();
        actionBox.setAlignment(Pos.BOTTOM_RIGHT);
        actionBox.setPadding(new Insets(FXConstants.PIXELS_10, FXTools.scaleEmsToScreen(0.417), FXTools.scaleEmsToScreen(0.417), FXConstants.PIXELS_10));
        actionBox.setSpacing(FXConstants.PIXELS_10);
        actionBox.getChildren().addAll(cancelButton, saveButton);

        setCenter(userDetailsPane);
        setBottom(actionBox);

        // The user name can be seen but not edited on this screen.
        userDetailsPane.getUserName().setDisable(true);

        addTabHandlers();
    }

    private FXUserDetailsPane getUserDetailsPane() {
        if (this.userDetailsPane == null) {
            // Wired once: the pane reports back to this view as its UserDetailsPaneListener, while
            // its MFA-unregister and change-PIN buttons notify the listeners directly.
            final FXUserDetailsPane userDetailsPane = new FXUserDetailsPane(window, context);
            userDetailsPane.addListener(this);
            userDetailsPane.getUnregisterMFADevicesButton().setOnAction(actionEvent -> listeners.forEach(EditUserManagementViewListener::onUnregisterDevices));
            userDetailsPane.getChangePINButton().setOnAction(actionEvent -> listeners.forEach(EditUserManagementViewListener::onChangePIN));

            this.userDetailsPane = userDetailsPane;
        }

        return this.userDetailsPane;
    }

    /**
     * Sets a custom Tab order. Shift+Tab on the state combo goes to save if it is enabled,
     * otherwise to cancel. Tab on cancel goes to save, or back to the state combo when save is
     * disabled. Shift+Tab on cancel goes to the email field. Tab on save wraps to the state combo.
     */
    private void addTabHandlers() {

        KeyCombination tab = new KeyCodeCombination(KeyCode.TAB);
        KeyCombination tabShift = new KeyCodeCombination(KeyCode.TAB, KeyCombination.SHIFT_DOWN);

        FXUserDetailsPane userDetailsPane = getUserDetailsPane();

        userDetailsPane.getStateCombo().setOnKeyPressed(key -> {
            if (tabShift.match(key)) {
                // The event is consumed so the default traversal does not run; the focus request
                // is deferred until the key event has been fully handled.
                key.consume();
                Platform.runLater(() -> {
                    if(!getSaveButton().isDisabled()) {
                        getSaveButton().requestFocus();
                    } else {
                        getCancelButton().requestFocus();
                    }
                });
            }
        });

        getCancelButton().setOnKeyPressed(key -> {
            if (tab.match(key)) {
                // This event is not consumed; the deferred request runs after the current event
                // has been handled, so it decides where focus ends up.
                Platform.runLater(() -> {
                    if(!getSaveButton().isDisabled()) {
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

    private void editUser() {
        FXUserDetailsPane userDetailsPane = getUserDetailsPane();

        // When validation fails, done re-enables the view and hides any mask that is showing.
        if (userDetailsPane.validate()) {
            updateOrAddRoles();
            showLoadingMask();
            setDisable(true);
            // Listeners are notified only after the view is masked and disabled, so input stays
            // blocked until one of them calls done.
            listeners.forEach(EditUserManagementViewListener::onEditUserSave);
        } else {
            done();
        }
    }
}

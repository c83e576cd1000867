/*
 * Runs a two-step user editing flow in which a user-management edit controller and a
 * change-license controller take turns as the active child, while this controller owns the shared
 * wizard view. The constructor registers this controller as a listener on both children, so their
 * callbacks drive the switching. A license change request hands copied data to the license
 * controller and switches to it. Cancelling or buying a license switches back to the edit
 * controller. Finishing or cancelling the edit deactivates the child and forwards the event to
 * this controller's own listeners, and save, refresh and lookup lists are routed to whichever
 * child uses them.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.ChangeLicenseController;
import be.seldetor.emr.client.controller.ChangeLicenseControllerListener;
import be.seldetor.emr.client.controller.EditUserWizardController;
import be.seldetor.emr.client.controller.EditUserWizardControllerListener;
import be.seldetor.emr.client.controller.UserManagementEditController;
import be.seldetor.emr.client.controller.UserManagementEditControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.LicenseService;
import be.seldetor.emr.client.utils.FXPersonUtility;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.EditUserWizardView;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.LookupLanguage;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.common.lookup.Title;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.dto.javafx.FXLicense;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserRole;
import be.seldetor.emr.dto.javafx.LicenseData;

import com.google.inject.Inject;
import com.google.inject.Injector;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Controller for editing users (wizard: edit user and/or change license)
 */
public class EditUserWizardControllerImpl extends ControllerWithListenersImpl<EditUserWizardControllerListener>
        implements EditUserWizardController, UserManagementEditControllerListener, ChangeLicenseControllerListener {

    /**
     * Every switch between the two child controllers in this class goes through this helper, which
     * is created with this controller as its owner.
     */
    protected final ActiveControllerHelper activeControllerHelper;

    private final EditUserWizardView editUserWizardView;
    private final UserManagementEditController userManagementEditController;
    private final ChangeLicenseController changeLicenseController;

    @Inject
    public EditUserWizardControllerImpl(Injector injector, LocalContext context,
            Dialogs dialogs, EditUserWizardView editUserWizardView,
            UserManagementEditController userManagementEditController, ChangeLicenseController changeLicenseController) {
        super(injector, context, dialogs, editUserWizardView);

        this.editUserWizardView = editUserWizardView;
        this.userManagementEditController = userManagementEditController;
        // Registration happens once, here, so child events reach this controller for its whole
        // lifetime, not only while it is active.
        userManagementEditController.addListener(this);
        this.changeLicenseController = changeLicenseController;
        changeLicenseController.addListener(this);

        this.activeControllerHelper = new ActiveControllerHelper(this);
    }

    @Override
    public void activate() {
        super.activate();
        editUserWizardView.attach();
        // The edit controller is always the first step each time the wizard activates, whichever
        // child was active before.
        activeControllerHelper.initActiveController(userManagementEditController);
        activeControllerHelper.activateActiveController();
    }

    @Override
    public void deactivate() {
        // Teardown runs in reverse of activate: the child first, then the view, then the
        // superclass.
        activeControllerHelper.deactivateActiveController();
        editUserWizardView.detach();
        super.deactivate();
    }

    @Override
    public void onEditCancel() {
        activeControllerHelper.deactivateActiveController();
        // Resetting after deactivation leaves no child recorded as active, so the next activate
        // starts again from the edit controller.
        activeControllerHelper.reset();
        listeners.forEach(EditUserWizardControllerListener::onEditCancel);
    }

    @Override
    public void onUserEdited(FXUser editedUser) {
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
        // The edited user is not passed on; listeners only learn that the edit finished.
        listeners.forEach(EditUserWizardControllerListener::onUserEdited);
    }

    @Override
    public void onOperationPerformedInOfflineMode() {
        listeners.forEach(EditUserWizardControllerListener::onOperationPerformedInOfflineMode);
    }

    @Override
    public void currentUserDeactivated() {
        listeners.forEach(EditUserWizardControllerListener::currentUserDeactivated);
    }

    @Override
    public void onChangeLicense(FXLicense license, FXUser user) {
        // The license step gets a user built from user.clone(), a person cloned together with its
        // addresses, and individually cloned roles, so it works on new person and role objects
        // rather than those held by the passed user.
        FXUser userClone = user.clone();
        FXPerson person = FXPersonUtility.clonePersonWithAddresses(user.getPerson(),
                user.getPerson().getAddresses());
        userClone.setPerson(person);
        ArrayList<FXUserRole> roles = user.getRoles().stream()
                .map(FXUserRole::clone)
                .collect(Collectors.toCollection(ArrayList::new));
        userClone.setRoles(roles);
        // The original license is kept next to a clone that the license step can change; both are
        // null when the user has no license.
        changeLicenseController.setLicenseData(LicenseData.builder()
                .user(userClone)
                .originalLicense(license)
                .license(license != null ? license.clone() : null)
                .build());
        activeControllerHelper.activateController(changeLicenseController);
    }

    @Override
    public void onCancelChangeLicense() {
        // Returns to the edit controller without touching its model, so the user's in-progress
        // edits remain.
        activeControllerHelper.activateController(userManagementEditController);
    }

    @Override
    public void onLicenseBought(FXLicense license, FXUser user) {
        // Both objects are marked dirty only when a license was actually bought; with a null
        // license the edit controller still has its license, model and addresses replaced below.
        if (license != null) {
            license.setDirty(true);
            user.setDirty(true);
        }
        userManagementEditController.setLicense(license);
        userManagementEditController.setModel(user);
        userManagementEditController.setAddressesFrom(user);
        activeControllerHelper.activateController(userManagementEditController);
    }

    @Override
    public void setUser(FXUser user) {
        userManagementEditController.setModel(user);
        // The model is shown at once, and the license is looked up asynchronously and applied to
        // the edit controller when the result arrives.
        doAsync(() -> injector.getInstance(LicenseService.class).findLicense(user),
                result -> userManagementEditController.setLicense(result));
    }

    @Override
    public void save() {
        // The license step is checked first; when neither child is active, save does nothing.
        if (changeLicenseController.isActive()) {
            changeLicenseController.save();
        } else if (userManagementEditController.isActive()) {
            userManagementEditController.save();
        }
    }

    @Override
    public void refresh() {
        // Only the license step refreshes; on the edit step this call has no effect.
        if (changeLicenseController.isActive()) {
            changeLicenseController.refresh();
        }
    }

    @Override
    public void setLanguages(List<LookupLanguage> languages) {
        userManagementEditController.setLanguages(languages);
    }

    @Override
    public void setCountryNationalities(List<CountryNationality> countryNationalities) {
        // Countries, zip cities and specialities go to both children, while languages and title
        // hints go only to the edit controller.
        changeLicenseController.setCountryNationalities(countryNationalities);
        userManagementEditController.setCountryNationalities(countryNationalities);
    }

    @Override
    public void setTitleHints(List<Title> titleHints) {
        userManagementEditController.setTitleHints(titleHints);
    }

    @Override
    public void setZipCities(List<ZipCity> zipCities) {
        changeLicenseController.setZipCities(zipCities);
        userManagementEditController.setZipCities(zipCities);
    }

    @Override
    public void setSpecialities(List<LookupSpeciality> specialities) {
        userManagementEditController.setSpecialities(specialities);
        changeLicenseController.setSpecialities(specialities);
    }
}

/*
 * Wraps an EditUserManagementController behind the UserManagementEditController interface so a
 * user-management screen can host it inside its own view. Data going in (model, license, lookup
 * lists, addresses), save and the dirty check are passed straight to the inner controller. The
 * inner controller's events come back through this object, which is registered as its listener,
 * and are re-published to this controller's own listeners. Activation brings up the superclass,
 * then the view, then the inner controller, and deactivation undoes them in reverse order.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.EditUserManagementController;
import be.seldetor.emr.client.controller.UserManagementEditController;
import be.seldetor.emr.client.controller.UserManagementEditControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.UserManagementEditView;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.LookupLanguage;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.common.lookup.Title;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.dto.javafx.FXLicense;
import be.seldetor.emr.dto.javafx.FXUser;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.List;

/**
 * Container for {@link EditUserManagementController}.
 */
public class UserManagementEditControllerImpl extends ControllerWithListenersImpl<UserManagementEditControllerListener> implements UserManagementEditController, UserManagementEditControllerListener {

    /**
     * Same object as the view given to the superclass, kept with its concrete type so attach and
     * detach can be called on it.
     */
    private final UserManagementEditView userManagementEditView;
    /**
     * Inner controller that does the actual editing; this class activates and deactivates it
     * together with itself.
     */
    private final EditUserManagementController editUserManagementController;

    @Inject
    public UserManagementEditControllerImpl(final Injector injector,
            final LocalContext context, final Dialogs dialogs,
            final UserManagementEditView view, final EditUserManagementController editUserManagementController) {
        super(injector, context, dialogs, view);
        this.userManagementEditView = view;

        this.editUserManagementController = editUserManagementController;
        // Registered once at construction and never removed in this class, so inner events are
        // relayed to this controller's listeners whether or not it is currently active.
        editUserManagementController.addListener(this);
    }

    @Override
    public void activate() {
        super.activate();
        userManagementEditView.attach();
        // The inner controller is activated last, after the hosting view is attached.
        editUserManagementController.activate();
    }

    @Override
    public void deactivate() {
        // Reverse of activate: the inner controller goes first, then the view, then the
        // superclass.
        editUserManagementController.deactivate();
        userManagementEditView.detach();
        super.deactivate();
    }

    @Override
    public boolean isDirty() {
        // Dirty state lives only in the inner controller, because this class keeps no edit state
        // of its own.
        return editUserManagementController.isDirty();
    }

    @Override
    public void setModel(final FXUser user) {
        editUserManagementController.setModel(user);
    }

    @Override
    public void setAddressesFrom(final FXUser user) {
        this.editUserManagementController.setAddressFrom(user);
    }

    @Override
    public void save() {
        editUserManagementController.save();
    }

    @Override
    public void onEditCancel() {
        // Relays the inner controller's cancel to every listener of this controller, and the event
        // methods below follow the same one-to-one relay.
        listeners.forEach(UserManagementEditControllerListener::onEditCancel);
    }

    @Override
    public void onUserEdited(final FXUser editedUser) {
        listeners.forEach(l -> l.onUserEdited(editedUser));
    }

    @Override
    public void onOperationPerformedInOfflineMode() {
        listeners.forEach(UserManagementEditControllerListener::onOperationPerformedInOfflineMode);
    }

    @Override
    public void currentUserDeactivated() {
        listeners.forEach(UserManagementEditControllerListener::currentUserDeactivated);
    }

    @Override
    public void onChangeLicense(final FXLicense license, final FXUser user) {
        listeners.forEach(l -> l.onChangeLicense(license, user));
    }

    @Override
    public void setLicense(final FXLicense license) {
        // The license and lookup lists are not stored here; each setter passes its argument
        // unchanged to the inner controller.
        editUserManagementController.setLicense(license);
    }

    @Override
    public void setLanguages(final List<LookupLanguage> languages) {
        editUserManagementController.setLanguages(languages);
    }

    @Override
    public void setCountryNationalities(final List<CountryNationality> countryNationalities) {
        editUserManagementController.setCountryNationalities(countryNationalities);
    }

    @Override
    public void setTitleHints(final List<Title> titleHints) {
        editUserManagementController.setTitleHints(titleHints);
    }

    @Override
    public void setZipCities(final List<ZipCity> zipCities) {
        editUserManagementController.setZipCities(zipCities);
    }

    @Override
    public void setSpecialities(final List<LookupSpeciality> specialities) {
        editUserManagementController.setSpecialities(specialities);
    }
}

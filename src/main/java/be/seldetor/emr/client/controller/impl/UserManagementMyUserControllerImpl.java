/*
 * Hosts an EditUserManagementController inside the "my user" view and forwards the model, license,
 * lookup lists and save to it. It registers itself as the inner controller's listener and
 * re-publishes each of its events (cancel, user edited, offline operation, current user
 * deactivated, license change) to its own UserManagementMyUserControllerListener listeners.
 * Activation goes superclass, view, inner controller, and deactivation runs the same steps in
 * reverse.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.EditUserManagementController;
import be.seldetor.emr.client.controller.EditUserManagementControllerListener;
import be.seldetor.emr.client.controller.UserManagementMyUserController;
import be.seldetor.emr.client.controller.UserManagementMyUserControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.UserManagementMyUserView;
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
public class UserManagementMyUserControllerImpl extends ControllerWithListenersImpl<UserManagementMyUserControllerListener> implements UserManagementMyUserController, EditUserManagementControllerListener {

    /**
     * Same instance as the view passed to the superclass, kept with its concrete type for attach
     * and detach.
     */
    private final UserManagementMyUserView userManagementMyUserView;
    private final EditUserManagementController editUserManagementController;

    @Inject
    public UserManagementMyUserControllerImpl(final Injector injector, final LocalContext context,
            final Dialogs dialogs, final UserManagementMyUserView view,
            final EditUserManagementController editUserManagementController) {
        super(injector, context, dialogs, view);
        this.userManagementMyUserView = view;

        this.editUserManagementController = editUserManagementController;
        // The listener is added at construction and not removed in deactivate, so inner events are
        // relayed even while this controller is inactive.
        this.editUserManagementController.addListener(this);
    }

    @Override
    public void activate() {
        super.activate();
        userManagementMyUserView.attach();
        // The inner controller comes last, so it starts only once the hosting view is attached.
        editUserManagementController.activate();
    }

    @Override
    public void deactivate() {
        // Strict reverse of activate: the inner controller first, the superclass last.
        editUserManagementController.deactivate();
        userManagementMyUserView.detach();
        super.deactivate();
    }

    @Override
    public void onEditCancel() {
        // Relays the inner cancel to every listener, and the event methods below follow the same
        // one-to-one relay.
        listeners.forEach(UserManagementMyUserControllerListener::onEditCancel);
    }

    @Override
    public void onUserEdited(final FXUser editedUser) {
        listeners.forEach(l -> l.onUserEdited(editedUser));
    }

    @Override
    public void onOperationPerformedInOfflineMode() {
        listeners.forEach(UserManagementMyUserControllerListener::onOperationPerformedInOfflineMode);
    }

    @Override
    public void currentUserDeactivated() {
        listeners.forEach(UserManagementMyUserControllerListener::currentUserDeactivated);
    }

    @Override
    public void onChangeLicense(final FXLicense license, final FXUser user) {
        // Both arguments are forwarded as received; this class keeps no copy of the license or the
        // user.
        listeners.forEach(l -> l.onChangeLicense(license, user));
    }

    @Override
    public void setLicense(final FXLicense license) {
        // Setters run the other way from the events, from the host down to the inner controller,
        // which holds all edit state.
        this.editUserManagementController.setLicense(license);
    }

    @Override
    public void save() {
        editUserManagementController.save();
    }

    @Override
    public void setModel(final FXUser user) {
        editUserManagementController.setModel(user);
    }

    @Override
    public void setLanguages(final List<LookupLanguage> languages) {
        // Lookup lists are handed over unchanged and not cached here.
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

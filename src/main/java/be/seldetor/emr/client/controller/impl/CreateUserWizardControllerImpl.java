/*
 * Drives the create-user wizard as child steps held by activeControllerHelper: license creation
 * first, then the user form, with a license-change step that can be opened from the form. It
 * listens to all three children, switches between them on their events and forwards the outcome
 * (created, cancelled, offline) to its own listeners. refresh and save go to whichever of the
 * first two steps is active, and lookup lists are passed to the children that use them.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.ChangeLicenseController;
import be.seldetor.emr.client.controller.ChangeLicenseControllerListener;
import be.seldetor.emr.client.controller.CreateLicenseController;
import be.seldetor.emr.client.controller.CreateLicenseControllerListener;
import be.seldetor.emr.client.controller.CreateUserManagementController;
import be.seldetor.emr.client.controller.CreateUserManagementControllerListener;
import be.seldetor.emr.client.controller.CreateUserWizardController;
import be.seldetor.emr.client.controller.CreateUserWizardControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.view.CreateUserWizardView;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.LookupLanguage;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.common.lookup.Title;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.dto.javafx.FXLicense;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.LicenseData;

import com.google.inject.Inject;
import com.google.inject.Injector;

import java.util.List;

public class CreateUserWizardControllerImpl extends ControllerWithListenersImpl<CreateUserWizardControllerListener> implements CreateUserWizardController, CreateLicenseControllerListener, CreateUserManagementControllerListener, ChangeLicenseControllerListener {
    private final CreateUserWizardView createUserWizardView;
    private final CreateLicenseController createLicenseController;
    private final CreateUserManagementController createUserManagementController;
    private final ChangeLicenseController changeLicenseController;
    protected final ActiveControllerHelper activeControllerHelper;

    @Inject
    public CreateUserWizardControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final CreateUserWizardView createUserWizardView, final CreateLicenseController createLicenseController, final CreateUserManagementController createUserManagementController, final ChangeLicenseController changeLicenseController) {
        super(injector, context, dialogs, createUserWizardView);
        this.createUserWizardView = createUserWizardView;
        this.createLicenseController = createLicenseController;
        this.createLicenseController.addListener(this);
        this.createUserManagementController = createUserManagementController;
        this.createUserManagementController.addListener(this);
        this.changeLicenseController = changeLicenseController;
        this.changeLicenseController.addListener(this);
        activeControllerHelper = new ActiveControllerHelper(this);
    }

    @Override
    public void activate() {
        super.activate();
        createUserWizardView.attach();
        activeControllerHelper.initActiveController(createLicenseController);
        activeControllerHelper.activateActiveController();
    }

    @Override
    public void deactivate() {
        activeControllerHelper.deactivateActiveController();
        createUserWizardView.detach();
        super.deactivate();
    }

    @Override
    public void onCancelUserCreation() {
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
        listeners.forEach(CreateUserWizardControllerListener::onCancelCreate);
        createLicenseController.reset();
    }

    @Override
    public void onUserCreated(final FXUser user) {
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
        listeners.forEach(l -> l.onUserCreated(user));
        createLicenseController.reset();
    }

    @Override
    public void onCancelCreate() {
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
        listeners.forEach(CreateUserWizardControllerListener::onCancelCreate);
    }

    @Override
    public void onOperationPerformedInOfflineMode() {
        listeners.forEach(CreateUserWizardControllerListener::onOperationPerformedInOfflineMode);
    }

    @Override
    public void refresh() {
        // The license step wins when both report active; when neither is active nothing is
        // refreshed.
        if (createLicenseController.isActive()) {
            createLicenseController.refresh();
        } else if (createUserManagementController.isActive()) {
            createUserManagementController.refresh();
        }
    }

    @Override
    public void save() {
        if (createLicenseController.isActive()) {
            createLicenseController.save();
        } else if (createUserManagementController.isActive()) {
            createUserManagementController.save();
        }
    }

    @Override
    public void onLicenseBought(final FXLicense license, final FXUser user) {
        if(license!=null){
            license.setDirty(true);
            user.setDirty(true);
        }
        createUserManagementController.setModel(user);
        createUserManagementController.setLicense(license);
        activeControllerHelper.activateController(createUserManagementController);
        createLicenseController.reset();
    }

    @Override
    public void onChangeLicense(final FXLicense license, final FXUser user) {
        // The change step receives the original and a clone, so edits go to the copy; a null
        // license stays null in both.
        changeLicenseController.setLicenseData(LicenseData.builder()
            .user(user)
            .originalLicense(license)
            .license(license!=null ? license.clone():null)
            .build());
        activeControllerHelper.activateController(changeLicenseController);
    }

    @Override
    public void onCancelChangeLicense() {
        // Returns to the user form, which still holds its model and shows it again on activation.
        activeControllerHelper.activateController(createUserManagementController);
    }

    @Override
    public void setLanguages(final List<LookupLanguage> languages) {
        createUserManagementController.setLanguages(languages);
    }

    @Override
    public void setCountryNationalities(final List<CountryNationality> countryNationalities) {
        createLicenseController.setCountryNationalities(countryNationalities);
        createUserManagementController.setCountryNationalities(countryNationalities);
        changeLicenseController.setCountryNationalities(countryNationalities);
    }

    @Override
    public void setTitleHints(final List<Title> titleHints) {
        createUserManagementController.setTitleHints(titleHints);
    }

    @Override
    public void setZipCities(final List<ZipCity> zipCities) {
        createLicenseController.setZipCities(zipCities);
        createUserManagementController.setZipCities(zipCities);
        changeLicenseController.setZipCities(zipCities);
    }

    @Override
    public void setSpecialities(final List<LookupSpeciality> specialities) {
        createUserManagementController.setSpecialities(specialities);
        createLicenseController.setSpecialities(specialities);
        changeLicenseController.setSpecialities(specialities);
    }

}

/*
 * Runs the new-user form: on activation it fills the view with lookup hints and the bound license,
 * looks up a patient by the model's INSS in the background, and then either seeds a blank user or
 * shows the model it already holds. Saving is a chain of background steps: a strict duplicate
 * search, an optional caregiver quota check against tenant data, creation of the user with its
 * work address, then role saving alongside creation or update of a license. The access-rights
 * popup runs as a child controller through activeControllerHelper and edits clones of the roles.
 * Listeners hear of cancel, creation, license change and offline use.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AccessMatrixPopupController;
import be.seldetor.emr.client.controller.AccessMatrixPopupControllerListener;
import be.seldetor.emr.client.controller.CreateUserManagementController;
import be.seldetor.emr.client.controller.CreateUserManagementControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LicenseService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.service.TenantDataService;
import be.seldetor.emr.client.service.UserService;
import be.seldetor.emr.client.service.WebOrderService;
import be.seldetor.emr.client.service.matomo.MatomoTrackingService;
import be.seldetor.emr.client.utils.FXAddressUtility;
import be.seldetor.emr.client.utils.FXUserUtility;
import be.seldetor.emr.client.view.CreateUserManagementView;
import be.seldetor.emr.client.view.CreateUserManagementViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.dto.request.SearchUserRequest;
import be.seldetor.emr.common.dto.response.TenantData;
import be.seldetor.emr.common.dto.response.UsersInformation;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.RegisteredType;
import be.seldetor.emr.common.enums.communication.AddressType;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.java.AccessMatrixRoles;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXAddressTranslation;
import be.seldetor.emr.dto.javafx.FXCreateLicenseRequest;
import be.seldetor.emr.dto.javafx.FXLicense;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXUpdateLicenseRequest;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;
import be.seldetor.emr.dto.javafx.FXUserRole;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Future;
import java.util.function.Consumer;
import java.util.logging.Level;

import lombok.extern.java.Log;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

@Log
public class CreateUserManagementControllerImpl extends AbstractEditUserManagementControllerImpl<CreateUserManagementControllerListener> implements CreateUserManagementController, CreateUserManagementViewListener, AccessMatrixPopupControllerListener {
    protected final CreateUserManagementView createUserManagementView;
    protected final AccessMatrixPopupController accessMatrixPopupController;
    protected final ActiveControllerHelper activeControllerHelper;

    private final HostServicesDelegate hostServicesDelegate;

    private final WebOrderService webOrderService;
    /**
     * License order handed in by setPendingCreateLicenseRequest; when non-null, saveUser creates
     * this license for the new user instead of linking the bound one. It is cleared once that
     * license is created and again when roles are saved.
     */
    private FXCreateLicenseRequest pendingCreateLicenseRequest;

    @Inject
    public CreateUserManagementControllerImpl(final Injector injector, final LocalContext context, final LookupService lookupService, final CreateUserManagementView createUserManagementView, final AccessMatrixPopupController accessMatrixPopupController, final Dialogs dialogs, final HostServicesDelegate hostServicesDelegate, final WebOrderService webOrderService) {
        super(injector, context, dialogs, createUserManagementView, lookupService);

        this.createUserManagementView = createUserManagementView;
        this.hostServicesDelegate = hostServicesDelegate;
        this.webOrderService = webOrderService;
        this.createUserManagementView.addListener(this);
        this.accessMatrixPopupController = accessMatrixPopupController;
        this.accessMatrixPopupController.addListener(this);

        activeControllerHelper = new ActiveControllerHelper(this);
    }


    @Override
    public void activate() {
        super.activate();
        createUserManagementView.attach();
        createUserManagementView.setSpecialities(getSpecialities());
        createUserManagementView.setZipCityHints(getZipCities());
        createUserManagementView.setTitleHints(getTitleHints());
        createUserManagementView.setCountryHints(getCountryNationalities());
        createUserManagementView.setLanguageHints(getLanguages());
        createUserManagementView.setLicense(getLicense());
        // Mirrors deactivate(), where the helper is handled first; this lets a child it tracks,
        // such as the rights popup, follow this controller's activation.
        activeControllerHelper.activateActiveController();
        injector.getInstance(MatomoTrackingService.class).trackCreateUserFormOpened();


        // Runs after the patient lookup. A null model gives a blank user, which setModel pushes to
        // the view when isActive() holds; otherwise the existing model and its work address are
        // shown. The INSS field is locked whenever a patient was found for that INSS.
        loadUserData(patient->{
            FXUser model = getModel();
            if (model == null) {
                setModel(createNewUserObject());
            } else {
                createUserManagementView.setModel(model);
                createUserManagementView.setWorkAddress(getWorkAddress());
            }
            createUserManagementView.disableInssField(patient != null);
        });
    }

    /**
     * The first task looks up the patient, or yields null when there is no model, person or INSS;
     * the second waits on it, so the view stays disabled until the loader gets the patient or
     * null.
     */
    private void loadUserData(final Consumer<FXPatient> loader) {
        Future<FXPatient> patientFuture = doAsync(() -> {
            // fetch patient information
            return model != null && model.getPerson() != null && model.getPerson().getInss() != null ?
                injector.getInstance(PatientService.class).findByINSS(model.getPerson().getInss()) :
                null;
        });

        // Disabled only between these calls; the result callback below enables the view again
        // before the loader runs.
        setViewDisable(true);
        doAsync(() -> {
            return patientFuture.get();
        }, patient -> {
            // waiting for the result and update
            setViewDisable(false);
            loader.accept(patient);
        });
    }

    @Override
    public void setModel(final FXUser user) {
        this.model = user;
        if (isActive()) {
            createUserManagementView.setModel(user);
        }
        setAddressesFrom(user);

    }

    @Override
    public void deactivate() {
        activeControllerHelper.deactivateActiveController();
        createUserManagementView.detach();
        createUserManagementView.setModel(null);
        createUserManagementView.setWorkAddress(null);
        createUserManagementView.setSpecialities(Collections.emptyList());
        createUserManagementView.setZipCityHints(Collections.emptyList());
        createUserManagementView.setTitleHints(Collections.emptyList());
        createUserManagementView.setCountryHints(Collections.emptyList());
        createUserManagementView.setLanguageHints(Collections.emptyList());
        super.deactivate();
    }

    @Override
    public void onCreateUserCancel() {
        if (isDirty()) {
            dialogs.message(I18NUtility.getMessage("application.popup.close.confirm.msg"), I18NUtility.getMessage("application.popup.close.confirm.title"), true, (dialogResult) -> {
                switch (dialogResult) {
                    case OK:
                        setLicense(null);
                        listeners.forEach(CreateUserManagementControllerListener::onCancelUserCreation);
                        break;
                    default:
                        /* Ignore */
                }
                createUserManagementView.done();
            });
        } else {
            setLicense(null);
            listeners.forEach(CreateUserManagementControllerListener::onCancelUserCreation);
            createUserManagementView.done();
        }
    }

    @Override
    public void onCreateUserSave() {
        // Going offline does not stop the save: listeners are told and the duplicate search below
        // still runs.
        if (!context.isOnline()) {
            onOperationPerformedInOfflineMode();
        }

        doAsync(() -> {
            // fetch user information
            SearchUserRequest request = new SearchUserRequest();
            request.setConjunctionMode(false);
            request.setInss(model.getPerson().getInss());
            request.setUserName(model.getUsername());
            request.setTriagram(model.getTriagram());
            request.setStrictMatch(true);
            String nihii = model.getPerson().getNihii();
            // A NIHII is searched only when non-blank, by at most its first 8 characters:
            // "12345678901" becomes "12345678" and shorter values are kept whole.
            if(StringUtils.isNotBlank(nihii)){
                //take only the 8 first characters of the NIHII for search
                request.setNihii8(StringUtils.left(nihii, 8));
            }
            return injector.getInstance(UserService.class).findUser(request);
        }, response -> {
            List<FXUser> users = response.getUsers();
            createUserManagementView.clearErrors();
            // Any match blocks creation and lists the clashing users; otherwise the quota check
            // runs only when isMaxLicensesCheckNeeded holds, else the user is saved directly.
            if (CollectionUtils.isNotEmpty(users)) {
                createUserManagementView.done();
                createUserManagementView.showError(response.getUsers());
            } else if (isMaxLicensesCheckNeeded()) {
                checkMaxNbLicenses();
            } else {
                saveUser();
            }
        }, exception -> {
            if (!context.isOnline()) {
                onOperationPerformedInOfflineMode();
            }
            logException(exception, Level.SEVERE);
            dialogs.error(exception, () -> createUserManagementView.done());
        });
    }


    @Override
    public boolean isDirty() {
        FXUser model = getModel();
        // A null model counts as clean, so cancelling closes without asking.
        return model != null && model.getDirty();
    }

    @Override
    public void onChangeRightsSelect() {
        if (!context.isOnline()) {
            onOperationPerformedInOfflineMode();
        }

        // Roles and speciality are read before the background task so prepareUserRoles works on
        // the values current when the popup was requested.
        List<FXUserRole> roles = getModel().getRoles();
        LookupSpeciality speciality = getModel().getSpeciality();

        doAsync(() -> prepareUserRoles(roles, speciality),(existingRoles) -> {
            //add cloned roles to the pop-up
            List<FXUserRole> clonedRoles = new ArrayList<>(existingRoles.size());
            for (FXUserRole role : existingRoles) {
                clonedRoles.add(role.clone());
            }
            accessMatrixPopupController.setModel(new AccessMatrixRoles(clonedRoles));
            activeControllerHelper.activateController(accessMatrixPopupController);
        });
    }

    @Override
    public void onINSSChange(final String inss) {
        updatePersonData(inss);
    }

    @Override
    public void onAccessMatrixPopupCancel() {
        // The model's roles stay untouched because the popup held clones; the helper is
        // deactivated and reset, leaving no child active.
        accessMatrixPopupController.setModel(null);
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
    }

    @Override
    public void onAccessMatrixPopupSave(final List<FXUserRole> userRoles) {
        if (!context.isOnline()) {
            onOperationPerformedInOfflineMode();
        }

        FXUser model = getModel();
        // The popup's list replaces the model's roles, and the dirty flag makes a later cancel ask
        // for confirmation.
        model.setRoles(userRoles);
        model.setDirty(true);
        accessMatrixPopupController.setModel(null);
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
    }

    @Override
    public void onOperationPerformedInOfflineMode() {
        listeners.forEach(CreateUserManagementControllerListener::onOperationPerformedInOfflineMode);
        createUserManagementView.done();
    }

    @Override
    public void refresh() {
        // Discards all form input by installing a fresh blank user.
        setModel(createNewUserObject());
    }


    @Override
    public void save() {
        createUserManagementView.save();
    }

    @Override
    public void onNihiiChange(final String nihii) {
        checkNihii(nihii);
    }

    @Override
    public void onSpecialityChange(final LookupSpeciality speciality) {
        // Every role is kept but its access-matrix entries are emptied when the speciality
        // changes.
        List<FXUserRole> roles = model.getRoles();
        for (FXUserRole role : roles) {
            role.getAccessMatrixs().clear();
        }
    }

    @Override
    public void onChangeLicense() {
        // Passes the bound license and current user outward; the wizard uses them to open its
        // license-change step.
        listeners.forEach(l -> l.onChangeLicense(getLicense(), getModel()));
    }

    protected FXCreateLicenseRequest getPendingCreateLicenseRequest() {
        return pendingCreateLicenseRequest;
    }

    @Override
    public void setPendingCreateLicenseRequest(final FXCreateLicenseRequest pendingCreateLicenseRequest) {
        this.pendingCreateLicenseRequest = pendingCreateLicenseRequest;
        // A non-null request also becomes the bound license so the form shows it; null leaves the
        // bound license as it is.
        if(pendingCreateLicenseRequest !=null){
            setLicense(pendingCreateLicenseRequest.getLicense());
        }
    }

    private void saveUser() {
        //get currently bounded license
        final FXLicense license=getLicense();

        FXUser user = getModel();
        // Takes the first WORK address with its lookup codes prefilled, or null when the person
        // has none.
        FXAddress workAddress = user.getPerson().getAddresses().stream()
            .filter(a -> a.getAddressType() == AddressType.WORK)
            .map(FXAddressUtility::prefillLookupCodes)
            .findFirst()
            .orElse(null);

        //store user roles
        final List<FXUserRole> userRoles = model.getRoles();

        final FXCreateLicenseRequest pendingCreateLicenseRequest=getPendingCreateLicenseRequest();

        doAsync(() -> {
            // Runs in the background before the create call so the sent user already carries the
            // speciality.
            addCaregiverProfessionSpecialityIfNecessary(user);
            return injector.getInstance(UserService.class).create(user, workAddress);
        }, (createdUser) -> {

            // we first save the roles separately for the user
            saveRoles(createdUser, userRoles);

            if(pendingCreateLicenseRequest!=null){
                doAsync(()->{
                    // The license gets the new user's id and display name before it is created, so
                    // the stored license belongs to that user.
                    linkLicenseToUser(pendingCreateLicenseRequest.getLicense(), createdUser);
                    return injector.getInstance(LicenseService.class).create(pendingCreateLicenseRequest);
                },(createdLicense)->{
                    openWebOrderPage(
                        createdLicense,
                        pendingCreateLicenseRequest.getNumberOfLicenses(),
                        pendingCreateLicenseRequest.getRemarks()
                    );
                    log.info("Created license for the user: "+createdLicense.getId());
                    // Binds the created license and clears the pending request so a later save
                    // will not create it again.
                    setLicense(createdLicense);
                    setPendingCreateLicenseRequest(null);
                });
            } else if(license!=null){
                //A pre-existing license has been selected: link it to the created user
                linkLicenseToUser(license, createdUser);

                //If not a free license, persist the link to the user
                if(!license.getLicenseType().isFreeLicense()){
                    doAsync(()->{
                        FXUpdateLicenseRequest updateLicenseRequest = new FXUpdateLicenseRequest();
                        updateLicenseRequest.setLicense(license);
                        return injector.getInstance(LicenseService.class).update(updateLicenseRequest);
                    }, result->
                        log.info("Updated license %d linked to %s".formatted(license.getId(), license.getDisplayName()))
                    );
                }

            }
        }, exception -> {
            if (!context.isOnline()) {
                onOperationPerformedInOfflineMode();
            }

            logException(exception, Level.SEVERE);
            dialogs.error(exception, () -> createUserManagementView.done());
        });
    }

    /**
     * Changes the license in place; callers persist it afterwards when needed.
     */
    private void linkLicenseToUser(final FXLicense pendingLicense, final FXUser createdUser) {
        pendingLicense.setUserId(createdUser.getId());
        pendingLicense.setDisplayName(createdUser.getPerson().getDisplayName());
    }

    private void saveRoles(final FXUser createdUser, final List<FXUserRole> userRoles) {
        // On success the form state is cleared before listeners hear of the new user; on failure,
        // offline use is reported, then the error is logged and shown.
        doAsync(() -> saveUserRoles(createdUser, userRoles), (roles) -> {
            setModel(null);
            setLicense(null);
            setPendingCreateLicenseRequest(null);
            listeners.forEach(l -> l.onUserCreated(createdUser));
            createUserManagementView.done();
        }, exception -> {
            if (!context.isOnline()) {
                onOperationPerformedInOfflineMode();
            }

            logException(exception, Level.SEVERE);
            dialogs.error(exception, () -> createUserManagementView.done());
        });
    }

    private FXUser createNewUserObject() {
        // Blank user with one WORK address whose country is "be", linked back to the person and
        // carrying a single French translation linked both ways; the flags start as active,
        // one-time password, registered and accredited.
        FXUser user = new FXUser();

        FXPerson person = new FXPerson();

        FXAddressTranslation frenchTranslation = new FXAddressTranslation();
        frenchTranslation.setLanguage(Language.FR);

        FXAddress workAddress = new FXAddress();
        workAddress.setAddressType(AddressType.WORK);
        workAddress.setCountry("be");
        workAddress.setParty(person);
        frenchTranslation.setAddress(workAddress);
        workAddress.getTranslations().add(frenchTranslation);

        person.getAddresses().add(workAddress);
        user.setPerson(person);
        user.setActive(true);
        user.setOneTimePassword(true);
        user.setRegisteredType(RegisteredType.REGISTERED);
        user.setAccredited(true);

        return user;
    }

    private void checkMaxNbLicenses() {
        // The limit comes from the user configuration and the count from tenant data. With a limit
        // of 5, a caregiver is refused at 5 active caregivers and saved at 4; a limit of 0 or less
        // never blocks.
        doAsync(() -> injector.getInstance(TenantDataService.class).findTenantData(),(response) -> {
            TenantData data = response;
            UsersInformation usersInformation = data.getUsersInformation();
            createUserManagementView.clearErrors();
            FXUserConfiguration userConfiguration = context.getUserConfiguration();
            long maxNbCaregivers = userConfiguration.getMaxNbUsers();
            long nbCaregivers = usersInformation.getNbActiveCaregivers();
            if (FXUserUtility.isUserCaregiver(getModel()) && maxNbCaregivers > 0 && maxNbCaregivers <= nbCaregivers) {
                createUserManagementView.done();
                createUserManagementView.showMaxNbCaregiversReachedError();
            } else {
                saveUser();
            }
        }, exception -> {
            // Unlike the other error handlers, offline failures return here without logging or an
            // error dialog.
            if (!context.isOnline()) {
                onOperationPerformedInOfflineMode();
                return;
            }
            logException(exception, Level.SEVERE);
            dialogs.error(exception, createUserManagementView::done);
        });
    }

    private boolean isMaxLicensesCheckNeeded() {
        // Skips the tenant-data request when there is no positive limit or the user is not a
        // caregiver; checkMaxNbLicenses tests the same conditions again after fetching.
        long maxNbCaregivers = context.getUserConfiguration().getMaxNbUsers();
        return maxNbCaregivers > 0 && FXUserUtility.isUserCaregiver(model);
    }

    private void openWebOrderPage(final FXLicense license, final int numberOfLicenses, final String remarks) {
        // Builds the order URL and opens it in the background; nothing runs afterwards, so its
        // result is not used.
        doAsync(()->{
            String url = webOrderService.buildWebOrderUrl(license, numberOfLicenses, remarks);
            hostServicesDelegate.showDocument(url);
            return null;
        });
    }
}

/*
 * Drives the edit-user form: it fills the view with lookup hints and the selected user, loads that
 * user's license and any patient with the same INSS, and on save checks for conflicting users and
 * the caregiver limit before writing the user, addresses, roles and license in one background
 * task. It also listens to three popups (access matrix, MFA own-account verification, PIN reset),
 * which are opened through activeControllerHelper and closed with deactivateActiveController
 * followed by reset. The model, license, MFA details, MFA token and the caregiver flag taken in
 * setModel are shared by all steps, so setModel must run before activate or a save. After a
 * successful save, pending MFA changes to the user's own account are pushed before listeners
 * receive onUserEdited.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AccessMatrixPopupController;
import be.seldetor.emr.client.controller.AccessMatrixPopupControllerListener;
import be.seldetor.emr.client.controller.EditUserManagementController;
import be.seldetor.emr.client.controller.EditUserManagementControllerListener;
import be.seldetor.emr.client.controller.MFAResetPINPopupController;
import be.seldetor.emr.client.controller.MFAResetPINPopupControllerListener;
import be.seldetor.emr.client.controller.MFAUpdateOwnAccountVerifyPopupController;
import be.seldetor.emr.client.controller.MFAUpdateOwnAccountVerifyPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.AddressService;
import be.seldetor.emr.client.service.LicenseService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.MFAService;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.service.TenantDataService;
import be.seldetor.emr.client.service.UserService;
import be.seldetor.emr.client.service.matomo.MatomoTrackingService;
import be.seldetor.emr.client.utils.FXUserUtility;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.EditUserManagementView;
import be.seldetor.emr.client.view.EditUserManagementViewListener;
import be.seldetor.emr.client.ws.MFAToken;
import be.seldetor.emr.common.dto.request.SearchUserRequest;
import be.seldetor.emr.common.dto.response.UsersInformation;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.security.RoleType;
import be.seldetor.emr.common.exceptions.ErrorMessageVO;
import be.seldetor.emr.common.exceptions.UserUpdateException;
import be.seldetor.emr.common.exceptions.ValidationErrorVO;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.java.AccessMatrixRoles;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXLicense;
import be.seldetor.emr.dto.javafx.FXMFAUpdateOwnAccountVerify;
import be.seldetor.emr.dto.javafx.FXMFAUserDetails;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXUpdateLicenseRequest;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;
import be.seldetor.emr.dto.javafx.FXUserRole;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.Future;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;

public class EditUserManagementControllerImpl extends AbstractEditUserManagementControllerImpl<EditUserManagementControllerListener> implements EditUserManagementController,
    EditUserManagementViewListener, AccessMatrixPopupControllerListener, MFAUpdateOwnAccountVerifyPopupControllerListener, MFAResetPINPopupControllerListener {

  private static final Logger LOG                           = Logger.getLogger(EditUserManagementControllerImpl.class.getName());
  protected final EditUserManagementView editUserManagementView;
  protected final MFAUpdateOwnAccountVerifyPopupController updateOwnAccountVerifyPopupController;
  protected final MFAResetPINPopupController resetPINPopupController;
  protected final ActiveControllerHelper activeControllerHelper;

  private final AccessMatrixPopupController accessMatrixPopupController;
  /**
   * Caregiver status of the user as it was when setModel ran, compared with the edited model so
   * that only a save that turns a non-caregiver into a caregiver is counted against the caregiver
   * limit.
   */
  private       boolean                     currentlyCaregiver = false;
  /**
   * Non-null only when set from outside or built from a token with fallback; a non-null value
   * sends saveUser through the MFA update branches instead of finishing at once.
   */
  private       FXMFAUserDetails            mfaUserDetails;
  /**
   * Set only when the model is the logged-in user, because MFA calls act on the user's own
   * account.
   */
  private       MFAToken                    mfaToken;

  @Inject
  public EditUserManagementControllerImpl(final Injector injector, final LocalContext context, final LookupService lookupService,
      final EditUserManagementView editUserManagementView, final AccessMatrixPopupController accessMatrixPopupController,
      final Dialogs dialogs, final MFAUpdateOwnAccountVerifyPopupController updateOwnAccountVerifyPopupController,
      final MFAResetPINPopupController resetPINPopupController) {
    super(injector, context, dialogs, editUserManagementView, lookupService);
    this.editUserManagementView = editUserManagementView;
    this.updateOwnAccountVerifyPopupController = updateOwnAccountVerifyPopupController;
    this.resetPINPopupController = resetPINPopupController;
    // Registering in the constructor means view and popup callbacks reach this controller for its
    // whole lifetime, not only while it is active.
    this.editUserManagementView.addListener(this);
    this.updateOwnAccountVerifyPopupController.addListener(this);
    this.resetPINPopupController.addListener(this);
    this.accessMatrixPopupController = accessMatrixPopupController;
    this.accessMatrixPopupController.addListener(this);
    activeControllerHelper = new ActiveControllerHelper(this);
  }

  @Override
  public void activate() {
    super.activate();
    editUserManagementView.attach();
    editUserManagementView.setSpecialities(getSpecialities());
    editUserManagementView.setZipCityHints(getZipCities());
    editUserManagementView.setTitleHints(getTitleHints());
    editUserManagementView.setCountryHints(getCountryNationalities());
    editUserManagementView.setLanguageHints(getLanguages());
    editUserManagementView.setMfaUserDetails(getMfaUserDetails());
    activeControllerHelper.activateActiveController();
    injector.getInstance(MatomoTrackingService.class).trackEditUserFormOpened();

    // The license is stored in the field before the view gets it, so getLicense returns it on the
    // next load and the license lookup is skipped. The INSS field is disabled when a patient with
    // this INSS exists or the model's passport login flag is set.
    loadUserData(userData -> {
      license = userData.getKey();
      editUserManagementView.setLicense(userData.getKey());
      editUserManagementView.setModel(getModel());
      editUserManagementView.setWorkAddress(getWorkAddress());
      editUserManagementView.disableInssField(checkIfInssFieldNeedsToBeDisabled(userData.getValue() != null));
    });
  }

  /**
   * Starts the license and patient lookups as two separate async tasks and a third task that
   * blocks on both futures, so the loader gets one pair. An already set license is reused instead
   * of fetched, and the patient half of the pair is null when the model has no person or no INSS.
   */
  private void loadUserData(final Consumer<Pair<FXLicense, FXPatient>> loader) {
    Future<FXLicense> licenseFuture = doAsync(() -> getLicense() == null ? injector.getInstance(LicenseService.class).findLicense(getModel()) : getLicense());
    Future<FXPatient> patientFuture = doAsync(() -> model.getPerson() != null && model.getPerson().getInss() != null ?
        injector.getInstance(PatientService.class).findByINSS(model.getPerson().getInss()) : null);

    // The form stays disabled from here until the pair arrives in the success callback.
    setViewDisable(true);
    doAsync(() -> {
      FXLicense fxLicense = licenseFuture.get();
      FXPatient fxPatient = patientFuture.get();
      return Pair.of(fxLicense, fxPatient);
    }, userData -> {
      setViewDisable(false);
      loader.accept(userData);
    });
  }

  @Override
  public void deactivate() {
    activeControllerHelper.deactivateActiveController();
    editUserManagementView.detach();
    editUserManagementView.setModel(null);
    editUserManagementView.setWorkAddress(null);
    editUserManagementView.setMfaUserDetails(null);
    editUserManagementView.setSpecialities(Collections.emptyList());
    editUserManagementView.setZipCityHints(Collections.emptyList());
    editUserManagementView.setTitleHints(Collections.emptyList());
    editUserManagementView.setCountryHints(Collections.emptyList());
    editUserManagementView.setLanguageHints(Collections.emptyList());
    super.deactivate();
  }

  @Override
  public void setModel(final FXUser user) {
    // Passing the same instance again returns here, so roles are not derived from the license a
    // second time.
    if (model == user) {
      return;
    }
    model = user;
    // Roles are rewritten from the license before the caregiver flag is taken, so the flag
    // reflects the license-adjusted roles.
    updateUserRolesFromLicense(user, getLicense());
    currentlyCaregiver = FXUserUtility.isUserCaregiver(user);
    if (isActive()) {
      editUserManagementView.setModel(user);
    }
    // MFA details and token are cleared first and restored below only for the user's own account,
    // so another user's form never shows the previous token's data.
    setWorkAddress(null);
    setAddressFrom(user);
    setMfaUserDetails(null);
    setMfaToken(null);
    // Compares by id with the logged-in user; a user without an id is never treated as the own
    // account.
    if (user != null && user.getId() != null && user.getId().equals(context.getUser().getId())) {
      setMfaToken(context.getMFAToken());
    }
  }

  @Override
  public void setAddressFrom(final FXUser user) {
    super.setAddressesFrom(user);
  }

  @Override
  public void onEditUserCancel() {
    // With unsaved changes a confirmation is shown: OK discards the edit and notifies
    // onEditCancel, CANCEL keeps the form open and only releases it with done, and any other
    // result does nothing.
    if (isDirty()) {
      dialogs.message(I18NUtility.getMessage("application.popup.close.confirm.msg"), I18NUtility.getMessage("application.popup.close.confirm.title"), true, result -> {
        switch (result) {
          case OK:
            reset();
            listeners.forEach(EditUserManagementControllerListener::onEditCancel);
            break;
          case CANCEL:
            editUserManagementView.done();
            break;
          default:
            break;
        }
      });
    } else {
      reset();
      listeners.forEach(EditUserManagementControllerListener::onEditCancel);
    }
  }

  @Override
  public void onEditUserSave() {
    // The model is captured before the task so the checks and the handler use the same user even
    // if setModel runs meanwhile.
    final FXUser model = getModel();
    doAsync(() -> {
      final SearchUserRequest request = new SearchUserRequest();
      // The search is not in conjunction mode and uses strict matching, so any user matching one
      // of the given values is returned.
      request.setConjunctionMode(false);
      request.setInss(model.getPerson().getInss());
      request.setUserName(model.getUsername());
      request.setTriagram(model.getTriagram());
      request.setStrictMatch(true);
      final String nihii = model.getPerson().getNihii();
      if (StringUtils.isNotBlank(nihii)) {
        // Only the first 8 characters of the NIHII are sent; for example "12345678901" becomes
        // "12345678", and a blank NIHII adds no criterion.
        request.setNihii8(StringUtils.left(nihii, 8));
      }
      return injector.getInstance(UserService.class).findUser(request);
    }, response -> {
      editUserManagementView.clearErrors();
      // Other users sharing INSS, username, triagram or NIHII block the save
      final List<FXUser> otherUsers = response.getUsers().stream().filter(user -> !model.getId().equals(user.getId())).collect(Collectors.toList());
      if (CollectionUtils.isNotEmpty(otherUsers)) {
        editUserManagementView.showError(otherUsers);
        editUserManagementView.done();
      } else {
        // The tenant data request is only made when a limit exists and the user is becoming a
        // caregiver; otherwise the user is saved directly.
        if (isMaxLicensesCheckNeeded()) {
          checkMaxNbLicenses();
        } else {
          saveUser();
        }
      }
    }, exception -> {
      // When offline, the failure is reported as an offline operation instead of as an error
      // dialog.
      if (!context.isOnline()) {
        onOperationPerformedInOfflineMode();
        return;
      }
      logException(exception, Level.SEVERE);
      dialogs.error(exception, editUserManagementView::done);
    });
  }

  @Override
  public boolean isDirty() {
    final FXUser model = getModel();
    return model != null && model.getDirty();
  }

  @Override
  public void onChangeRightsSelect() {
    if (!context.isOnline()) {
      onOperationPerformedInOfflineMode();
    }
    // Roles and speciality are read before the task so the background work does not touch the
    // model.
    final List<FXUserRole> roles = getModel().getRoles();
    final LookupSpeciality speciality = getModel().getSpeciality();
    doAsync(() -> prepareUserRoles(roles, speciality), existingRoles -> {
      // Each role is cloned so edits in the popup leave the model's roles untouched until
      // onAccessMatrixPopupSave replaces them.
      List<FXUserRole> clonedRoles = new ArrayList<>(existingRoles.size());
      for (FXUserRole role : existingRoles) {
        clonedRoles.add(role.clone());
      }
      accessMatrixPopupController.setModel(new AccessMatrixRoles(clonedRoles));
      activeControllerHelper.activateController(accessMatrixPopupController);
    });
  }

  @Override
  public void onAccessMatrixPopupCancel() {
    activeControllerHelper.deactivateActiveController();
    activeControllerHelper.reset();
  }

  @Override
  public void onAccessMatrixPopupSave(final List<FXUserRole> userRoles) {
    if (!context.isOnline()) {
      onOperationPerformedInOfflineMode();
    }
    final FXUser model = getModel();
    // The popup's list replaces the roles as a whole, and the dirty flag makes a later cancel ask
    // for confirmation.
    model.setRoles(userRoles);
    model.setDirty(true);
    activeControllerHelper.deactivateActiveController();
    activeControllerHelper.reset();
  }

  @Override
  public void onOperationPerformedInOfflineMode() {
    // Listeners are told first, then done releases the view so the form does not stay busy.
    listeners.forEach(EditUserManagementControllerListener::onOperationPerformedInOfflineMode);
    editUserManagementView.done();
  }

  @Override
  public void save() {
    // Delegates to the view rather than calling saveUser, so a save started from outside goes
    // through the same path as a save from the form.
    editUserManagementView.save();
  }

  @Override
  public void onINSSChange(final String inss) {
    updatePersonData(inss);
  }

  @Override
  public void onNIHIIChange(final String nihii) {
    checkNihii(nihii);
  }

  @Override
  public void onUnregisterDevices() {
    // The form stays disabled until the user dismisses the completion message.
    setViewDisable(true);
    doAsyncOnline(() -> {
      injector.getInstance(MFAService.class).unregisterDevices();
      return null;
    }, Void -> {
      dialogs.message(I18NUtility.getMessage("usermanagement.mfa.unregisterDevicesCompleted"), null, false, result -> setViewDisable(false));
    });
  }

  @Override
  public void onChangePIN() {
    // The view is re-enabled only when the PIN popup reports cancel or confirm.
    setViewDisable(true);
    activeControllerHelper.activateController(resetPINPopupController);
  }

  public FXMFAUserDetails getMfaUserDetails() {
    return mfaUserDetails;
  }

  /**
   * The field is always updated, but the view gets the value only while active; otherwise activate
   * pushes it later.
   */
  public void setMfaUserDetails(final FXMFAUserDetails mfaUserDetails) {
    this.mfaUserDetails = mfaUserDetails;
    if (isActive()) {
      editUserManagementView.setMfaUserDetails(mfaUserDetails);
    }
  }

  @Override
  public void onMFAUpdateOwnAccountVerifyCancel() {
    activeControllerHelper.deactivateActiveController();
    activeControllerHelper.reset();
    updateOwnAccountVerifyPopupController.setModel(null);
    listeners.forEach(editUserManagementControllerListener -> editUserManagementControllerListener.onUserEdited(getModel()));
    editUserManagementView.done();
  }

  @Override
  public void onMFAUpdateOwnAccountVerifyConfirmed() {
    activeControllerHelper.deactivateActiveController();
    activeControllerHelper.reset();
    updateOwnAccountVerifyPopupController.setModel(null);
    listeners.forEach(editUserManagementControllerListener -> editUserManagementControllerListener.onUserEdited(getModel()));
    editUserManagementView.done();
  }

  @Override
  public void onResetPINCancel() {
    activeControllerHelper.deactivateActiveController();
    activeControllerHelper.reset();
    setViewDisable(false);
  }

  @Override
  public void onResetPINConfirmed() {
    activeControllerHelper.deactivateActiveController();
    activeControllerHelper.reset();
    setViewDisable(false);
  }

  @Override
  public void onChangeLicense() {
    // Only forwards the current license and model; no state here changes.
    listeners.forEach(l -> l.onChangeLicense(getLicense(), getModel()));
  }

  protected boolean checkIfInssFieldNeedsToBeDisabled(final boolean hasPatientWithInss) {
    // Because && binds tighter than ||, this is (model present and passport login set) or
    // hasPatientWithInss; for example with no model but a matching patient the result is true.
    return getModel() != null && getModel().getCorilusPassportLogin() || hasPatientWithInss;
  }

  protected MFAToken getMfaToken() {
    return mfaToken;
  }

  protected void setMfaToken(final MFAToken mfaToken) {
    // A token with fallback supplies the email and phone shown as MFA details; without fallback
    // the details stay as they were, which after setModel is null.
    if (mfaToken != null && mfaToken.hasFallback()) {
      FXMFAUserDetails mfaUserDetails = new FXMFAUserDetails();
      mfaUserDetails.setPersonalEMail(mfaToken.getEmail());
      mfaUserDetails.setMobilePhone(mfaToken.getPhoneNumber());
      setMfaUserDetails(mfaUserDetails);
    }
    this.mfaToken = mfaToken;
  }

  private void loadLicense() {
    doAsync(() -> injector.getInstance(LicenseService.class).findLicense(getModel()),
        result -> setLicense(result));
  }

  private void updateUserRolesFromLicense(final FXUser user, final FXLicense license) {
    if (user != null && license != null) {
      // Works on clones so the user's original role objects are not changed in place before the
      // list is replaced.
      List<FXUserRole> roles = user.getRoles().stream().map(FXUserRole::clone).collect(Collectors.toList());
      RoleType licenseRoleType = license.getLicenseType().getRoleType();
      // Medical roles other than the license's role type are removed, while non-medical roles are
      // always kept; for example medical role A plus a non-medical role with a license of medical
      // type B leaves only the non-medical role here.
      roles.removeIf(r -> RoleType.MEDICAL_ROLES.contains(r.getRoleType()) && r.getRoleType() != licenseRoleType);
      // The license's role type is added when missing, so in the example above the result is the
      // non-medical role plus a new B role that has only its user and role type set.
      if (roles.stream().noneMatch(r -> r.getRoleType() == licenseRoleType)) {
        FXUserRole newRole = new FXUserRole();
        newRole.setUser(user);
        newRole.setRoleType(licenseRoleType);
        roles.add(newRole);
      }
      user.setRoles(roles);
    }
  }

  private void reset() {
    // The model is cleared before the license, so setModel(null) finds no user and makes no role
    // change.
    setModel(null);
    setLicense(null);
  }

  private void checkMaxNbLicenses() {
    // Fetches tenant data at save time so the count of active caregivers is current.
    doAsync(() -> injector.getInstance(TenantDataService.class).findTenantData(), response -> {
      UsersInformation usersInformation = response.getUsersInformation();
      editUserManagementView.clearErrors();
      FXUserConfiguration userConfiguration = context.getUserConfiguration();
      long maxNbCaregivers = userConfiguration.getMaxNbUsers();
      long nbCaregivers = usersInformation.getNbActiveCaregivers();
      // Blocks only when all hold; for example with a limit of 5 and 5 active caregivers the save
      // is refused, with 4 it proceeds, and a limit of 0 never blocks.
      if (!currentlyCaregiver && FXUserUtility.isUserCaregiver(getModel()) && maxNbCaregivers > 0 && maxNbCaregivers <= nbCaregivers) {
        editUserManagementView.done();
        editUserManagementView.showMaxNbCaregiversReachedError();
      } else {
        saveUser();
      }
    }, exception -> {
      if (!context.isOnline()) {
        onOperationPerformedInOfflineMode();
        return;
      }
      logException(exception, Level.SEVERE);
      dialogs.error(exception, editUserManagementView::done);
    });
  }

  private boolean isMaxLicensesCheckNeeded() {
    long maxNbCaregivers = context.getUserConfiguration().getMaxNbUsers();
    // The same conditions as in checkMaxNbLicenses without the count, so no tenant request is made
    // when the limit is 0 or caregiver status does not change.
    return maxNbCaregivers > 0 && !currentlyCaregiver && FXUserUtility.isUserCaregiver(model);
  }

  private void saveUser() {
    // Model, MFA details and license are captured before the task so the save and the follow-up
    // handler work on the same values.
    final FXUser model = getModel();
    final FXMFAUserDetails mfaUserDetails = getMfaUserDetails();
    final FXLicense license = getLicense();

    doAsync(() -> {
      // The current user stays active while its data is saved and is deactivated in a final update
      boolean currentUserDeactivated = false;
      // Only the logged-in user's own account that is being set inactive takes this path; other
      // inactive users are saved inactive in one update.
      if (FXEntityUtils.isSameEntity(context.getUser(), model) && !model.getActive()) {
        currentUserDeactivated = true;
        model.setActive(true);
      }
      addCaregiverProfessionSpecialityIfNecessary(model);
      final FXUser updatedUser = injector.getInstance(UserService.class).update(model);
      // Addresses come from the submitted model but are linked to the user returned by the
      // service.
      for (final FXAddress address : model.getPerson().getAddresses()) {
        createOrUpdateAddress(address, updatedUser);
      }
      saveUserRoles(updatedUser, model.getRoles());
      // Only a stored license (non-null id) is linked to the saved user's id and display name.
      if (license != null && license.getId() != null) {
        license.setUserId(updatedUser.getId());
        license.setDisplayName(updatedUser.getPerson().getDisplayName());
        FXUpdateLicenseRequest updateLicenseRequest = new FXUpdateLicenseRequest();
        updateLicenseRequest.setLicense(license);
        injector.getInstance(LicenseService.class).update(updateLicenseRequest);
      }
      // The second update makes the returned user inactive, and that result is what the success
      // handler sees.
      if (currentUserDeactivated) {
        updatedUser.setActive(false);
        return injector.getInstance(UserService.class).update(updatedUser);
      }
      return updatedUser;
    }, updateUser -> {
      // For the logged-in user, listeners hear of a deactivation before the context receives the
      // new user.
      if (FXEntityUtils.isSameEntity(context.getUser(), updateUser)) {
        if (!updateUser.getActive()) {
          listeners.forEach(EditUserManagementControllerListener::currentUserDeactivated);
        }
        context.setUser(updateUser);
      }
      // Any user saved as inactive has a permanent license released by a separate background task.
      if (!updateUser.getActive()) {
        deactivateLicense(updateUser);
      }
      if (mfaUserDetails != null) {
        MFAToken token = getMfaToken();
        // Changed MFA details open the verification popup; otherwise a token whose language maps
        // to a different language than the person's triggers a language update, for example token
        // NL and person FR.
        if (mfaUserDetails.isDirty()) {
          continueWithMFAUpdate(model, mfaUserDetails);
        } else if (token != null && token.getLanguage() != null && mapLanguage(token.getLanguage()) != Language.get(updateUser.getPerson().getLanguage())) {
          continueWithMFAUpdateLanguage(updateUser);
        } else {
          reset();
          listeners.forEach(editUserManagementControllerListener -> editUserManagementControllerListener.onUserEdited(updateUser));
          editUserManagementView.done();
        }
      } else {
        reset();
        listeners.forEach(editUserManagementControllerListener -> editUserManagementControllerListener.onUserEdited(updateUser));
        editUserManagementView.done();
      }
    }, exception -> {
      // Every failure is logged; a UserUpdateException shows the rejected fields, and the view is
      // released when the message is dismissed.
      logException(exception, Level.SEVERE);
      if (exception instanceof UserUpdateException) {
        UserUpdateException userUpdateException = (UserUpdateException) exception;
        dialogs.message(getErrorMessage(userUpdateException), "Error saving user", false, dialogResult -> editUserManagementView.done());
      } else {
        dialogs.error(exception, editUserManagementView::done);
      }
    });
  }

  private String getErrorMessage(final UserUpdateException userUpdateException) {
    // Each step tolerates null, null errors and null field names are dropped, and the list is
    // rendered with toString, for example fields inss and nihii give "[inss, nihii]"; with nothing
    // found the text ends in an empty string.
    String validationErrors = Optional.ofNullable(userUpdateException)
        .map(UserUpdateException::getErrorMessage)
        .map(ErrorMessageVO::getValidationErrors)
        .map(errors ->
            errors.stream()
                .filter(Objects::nonNull)
                .map(ValidationErrorVO::getField)
                .filter(Objects::nonNull)
                .toList())
        .map(Object::toString)
        .orElse("");
    return "Please contact support to make changes to following fields: " + validationErrors;
  }

  private void deactivateLicense(final FXUser updateUser) {
    doAsync(() -> {
      // Loads all licenses and takes the first one assigned to this user's id.
      List<FXLicense> licenses = injector.getInstance(LicenseService.class).findAllLicenses();
      FXLicense license = licenses.stream().filter(l -> l.getUserId() != null && l.getUserId().equals(updateUser.getId())).findFirst().orElse(null);
      // Only a permanent license is detached by clearing its user id and display name; any other
      // type stays assigned.
      if (license != null && license.getLicenseType().isPermanentLicense()) {
        license.setUserId(null);
        license.setDisplayName(null);
        FXUpdateLicenseRequest updateLicenseRequest = new FXUpdateLicenseRequest();
        updateLicenseRequest.setLicense(license);
        return injector.getInstance(LicenseService.class).update(updateLicenseRequest);
      }
      return null;
    }, Void -> LOG.info("License is successfully deactivated"));
  }

  private Language mapLanguage(final be.seldetor.emr.bindings.corilus.mfa.Language language) {
    // Null and any constant other than FR or NL map to EN, so an unknown language is compared as
    // English.
    if (language == null) {
      return Language.EN;
    }
    switch (language) {
      case FR:
        return Language.FR;
      case NL:
        return Language.NL;
      default:
        return Language.EN;
    }
  }

  private void continueWithMFAUpdate(final FXUser user, final FXMFAUserDetails mfaUserDetails) {
    LOG.info("Updating own account in MFA.");
    // The MFA update starts with the new email, the person's language value and the phone as text;
    // the popup gets the init response to confirm by SMS and finishes through its listener
    // callbacks.
    doAsyncOnline(() -> injector.getInstance(MFAService.class).updateOwnAccountInit(
        mfaUserDetails.getPersonalEMail(),
        Language.getValue(user.getPerson().getLanguage()),
        mfaUserDetails.getMobilePhone().toString()
    ), initResponse -> {
      LOG.info("Continuing with SMS confirmation of update account in MFA.");
      FXMFAUpdateOwnAccountVerify model = new FXMFAUpdateOwnAccountVerify();
      model.setPersonalEMail(mfaUserDetails.getPersonalEMail());
      model.setMobilePhone(mfaUserDetails.getMobilePhone());
      model.setInitResponse(initResponse);
      updateOwnAccountVerifyPopupController.setModel(model);
      activeControllerHelper.activateController(updateOwnAccountVerifyPopupController);
    }, exception -> {
      // Logged only as a warning because the user itself is already saved, so listeners are still
      // told it was edited.
      logException(exception, Level.WARNING);
      listeners.forEach(editUserManagementControllerListener -> editUserManagementControllerListener.onUserEdited(user));
      editUserManagementView.done();
    });
  }

  private void continueWithMFAUpdateLanguage(final FXUser user) {
    LOG.info("Updating own account language in MFA.");
    doAsyncOnline(() -> injector.getInstance(MFAService.class).updateOwnAccountLanguage(
        Language.getValue(user.getPerson().getLanguage())
    ), response -> {
      // The token takes the language from the response so the next save compares against the
      // updated value.
      getMfaToken().setLanguage(response.getLanguage());
      listeners.forEach(editUserManagementControllerListener -> editUserManagementControllerListener.onUserEdited(user));
      editUserManagementView.done();
    }, exception -> {
      logException(exception, Level.WARNING);
      listeners.forEach(editUserManagementControllerListener -> editUserManagementControllerListener.onUserEdited(user));
      editUserManagementView.done();
    });
  }

  private void createOrUpdateAddress(final FXAddress address, final FXUser user) {
    // Null entries are skipped; transient addresses are created and stored ones updated, both for
    // the saved user.
    if (address != null) {
      if (address.isTransient()) {
        injector.getInstance(AddressService.class).createUserAddress(user, address);
      } else {
        injector.getInstance(AddressService.class).updateUserAddress(user, address);
      }
    }
  }

}

/*
 * Drives the wizard in which the logged-in user edits their own profile. It starts on the
 * user-management step, can switch to a change-license step and back, and after an edit decides
 * whom the user acts on behalf of. That choice may go through a caregiver-selection popup. The
 * constructor registers this object as listener of all three sub-controllers, so their outcomes
 * come back here and are forwarded to this controller's own listeners. Lookup lists handed to the
 * wizard are passed on to each sub-controller that uses them, and save and refresh reach only the
 * step that is currently active.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.ChangeLicenseController;
import be.seldetor.emr.client.controller.ChangeLicenseControllerListener;
import be.seldetor.emr.client.controller.MyUserWizardController;
import be.seldetor.emr.client.controller.MyUserWizardControllerListener;
import be.seldetor.emr.client.controller.ResponsibleCaregiverPopupController;
import be.seldetor.emr.client.controller.ResponsibleCaregiverPopupControllerListener;
import be.seldetor.emr.client.controller.UserManagementMyUserController;
import be.seldetor.emr.client.controller.UserManagementMyUserControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.OnBehalfOfConfigurationService;
import be.seldetor.emr.client.service.UserService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.MyUserWizardView;
import be.seldetor.emr.common.enums.security.RoleType;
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
import java.util.stream.Collectors;

public class MyUserWizardControllerImpl extends ControllerWithListenersImpl<MyUserWizardControllerListener>
		implements MyUserWizardController, UserManagementMyUserControllerListener, ChangeLicenseControllerListener,
		ResponsibleCaregiverPopupControllerListener {
	protected final UserManagementMyUserController userManagementMyUserController;
	protected final ChangeLicenseController changeLicenseController;
	protected final ActiveControllerHelper activeControllerHelper;
	private final ResponsibleCaregiverPopupController responsibleCaregiverPopupController;

	private final MyUserWizardView myUserWizardView;

	@Inject
	public MyUserWizardControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs,
			final MyUserWizardView myUserWizardView, final ChangeLicenseController changeLicenseController,
			final UserManagementMyUserController userManagementMyUserController,
			final ResponsibleCaregiverPopupController responsibleCaregiverPopupController) {
		super(injector, context, dialogs, myUserWizardView);
		this.myUserWizardView = myUserWizardView;

		this.userManagementMyUserController = userManagementMyUserController;
		this.userManagementMyUserController.addListener(this);
		this.changeLicenseController = changeLicenseController;
		this.changeLicenseController.addListener(this);

		this.responsibleCaregiverPopupController = responsibleCaregiverPopupController;
		this.responsibleCaregiverPopupController.addListener(this);

		// The helper is built last, once all sub-controllers are assigned and listened to.
		activeControllerHelper = new ActiveControllerHelper(this);
	}

	@Override
	public void activate() {
		super.activate();
		myUserWizardView.attach();

		// Every activation starts from the user-management step, whatever step was showing when
		// the wizard was last deactivated; the active controller must be set before it is
		// activated.
		activeControllerHelper.initActiveController(userManagementMyUserController);
		activeControllerHelper.activateActiveController();
	}

	@Override
	public void deactivate() {
		// Runs the steps of activate in reverse order: the inner step goes first, then the view,
		// then the base class.
		activeControllerHelper.deactivateActiveController();

		myUserWizardView.detach();
		super.deactivate();
	}

	@Override
	public void onEditCancel() {
		// The active step is deactivated and the helper reset before listeners hear of the cancel,
		// so no step is still live when they react.
		activeControllerHelper.deactivateActiveController();
		activeControllerHelper.reset();
		listeners.forEach(MyUserWizardControllerListener::onEditCancel);
	}

	@Override
	public void onUserEdited(final FXUser editedUser) {
		// Only the assistant and GP-in-training roles need someone to act for. For example, roles
		// {ASSISTANT} give true, while a user holding neither role acts on behalf of themselves in
		// the else branch.
		final boolean requiresOnBehalfOf = editedUser.getRoles().stream()
				.anyMatch(role -> RoleType.ASSISTANT == role.getRoleType()
						|| RoleType.GP_IN_TRAINING == role.getRoleType());
		activeControllerHelper.deactivateActiveController();
		activeControllerHelper.reset();
		if (requiresOnBehalfOf) {
			// The last on-behalf-of choice is looked up for the context user, not for editedUser.
			// If none is stored, or the lookup fails (third callback), the caregiver popup is
			// shown instead.
			doAsync(() -> injector.getInstance(OnBehalfOfConfigurationService.class)
					.findLastOnBehalfOf(context.getUser()), lastOnBehalfOf -> {
				if (lastOnBehalfOf == null) {
					this.loadCaregivers();
				} else {
					context.setOnBehalfof(lastOnBehalfOf);
					// Listeners are told of the edit only once an on-behalf-of user is set in the
					// context, on every path through this method.
					listeners.forEach(MyUserWizardControllerListener::onUserEdited);
				}
			}, e -> loadCaregivers());
		} else {
			context.setOnBehalfof(context.getUser());
			listeners.forEach(MyUserWizardControllerListener::onUserEdited);
		}
	}

	@Override
	public void onCaregiverSelect(final FXUser caregiver) {
		activeControllerHelper.deactivateActiveController();
		activeControllerHelper.reset();
		// The choice takes effect in the context and listeners are notified at once, without
		// waiting for it to be stored.
		context.setOnBehalfof(caregiver);
		listeners.forEach(MyUserWizardControllerListener::onUserEdited);

		// Stores the choice for the next edit in the background; the result is discarded and no
		// success or failure callback is given.
		doAsync(() -> {
			injector.getInstance(OnBehalfOfConfigurationService.class).updateLastOnBehalfOf(context.getUser(), caregiver);
			return null;
		});
	}

	@Override
	public void onOperationPerformedInOfflineMode() {
		listeners.forEach(MyUserWizardControllerListener::onOperationPerformedInOfflineMode);
	}

	@Override
	public void currentUserDeactivated() {
		listeners.forEach(MyUserWizardControllerListener::currentUserDeactivated);
	}

	@Override
	public void onChangeLicense(final FXLicense license, final FXUser user) {
		// The step receives the result of clone() for the user and, when present, the license,
		// while originalLicense keeps the reference that was passed in. A null license gives null
		// for both license fields.
		changeLicenseController.setLicenseData(LicenseData.builder().user(user.clone())
				.originalLicense(license).license(license != null ? license.clone() : null).build());
		activeControllerHelper.activateController(changeLicenseController);
	}

	@Override
	public void onCancelChangeLicense() {
		activeControllerHelper.activateController(userManagementMyUserController);
	}

	@Override
	public void onLicenseBought(final FXLicense license, final FXUser user) {
		// Both objects are marked dirty only when a license was actually bought. A null license is
		// still handed to the user-management step, and the wizard returns to that step either
		// way.
		if (license != null) {
			license.setDirty(true);
			user.setDirty(true);
		}
		userManagementMyUserController.setLicense(license);
		userManagementMyUserController.setModel(user);
		activeControllerHelper.activateController(userManagementMyUserController);
	}

	@Override
	public void save() {
		// The change-license step is checked first. When neither step is active, the call does
		// nothing.
		if (changeLicenseController.isActive()) {
			changeLicenseController.save();
		} else if (userManagementMyUserController.isActive()) {
			userManagementMyUserController.save();
		}
	}

	@Override
	public void refresh() {
		// Only the change-license step has anything to refresh; on the user-management step this
		// is a no-op.
		if (changeLicenseController.isActive()) {
			changeLicenseController.refresh();
		}
	}

	@Override
	public void setUser(final FXUser user) {
		userManagementMyUserController.setModel(user);
	}

	@Override
	public void setLanguages(final List<LookupLanguage> languages) {
		userManagementMyUserController.setLanguages(languages);

	}

	@Override
	public void setCountryNationalities(final List<CountryNationality> countryNationalities) {
		changeLicenseController.setCountryNationalities(countryNationalities);
		userManagementMyUserController.setCountryNationalities(countryNationalities);
	}

	@Override
	public void setTitleHints(final List<Title> titleHints) {
		userManagementMyUserController.setTitleHints(titleHints);
	}

	@Override
	public void setZipCities(final List<ZipCity> zipCities) {
		changeLicenseController.setZipCities(zipCities);
		userManagementMyUserController.setZipCities(zipCities);
	}

	@Override
	public void setSpecialities(final List<LookupSpeciality> specialities) {
		userManagementMyUserController.setSpecialities(specialities);
		changeLicenseController.setSpecialities(specialities);
	}

	/**
	 * Loads every caregiver asynchronously, switches to the popup step, then gives it only
	 * caregivers whose active flag is set. This call has no failure callback.
	 */
	private void loadCaregivers() {
		doAsync(() -> injector.getInstance(UserService.class).findCaregivers(), userList -> {
			activeControllerHelper.activateController(responsibleCaregiverPopupController);
			responsibleCaregiverPopupController.setModel(userList.stream()
					.filter(FXUser::getActive)
					.collect(Collectors.toList()));
		});
	}
}

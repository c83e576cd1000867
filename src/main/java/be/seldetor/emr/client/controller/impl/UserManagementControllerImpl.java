/*
 * Coordinates the user-management screen: one view plus a set of child controllers (overview,
 * create, edit and own-user wizards, examination, substitutions, licenses, certificates), of which
 * the ActiveControllerHelper keeps one active at a time. The view and every child report back
 * through the listener interfaces this class implements, and the class reacts by switching the
 * active child, refreshing data or passing offline notices on to its own listeners. On activation
 * it loads lookup lists (languages, nationalities, titles, zip cities, specialities), caches them
 * in fields and hands them to the three user wizards. It also resets and mails passwords and links
 * a free license to a reactivated user.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.ShortcutHandler;
import be.seldetor.emr.client.controller.CertificateController;
import be.seldetor.emr.client.controller.CertificateControllerListener;
import be.seldetor.emr.client.controller.CreateUserWizardController;
import be.seldetor.emr.client.controller.CreateUserWizardControllerListener;
import be.seldetor.emr.client.controller.EditUserWizardController;
import be.seldetor.emr.client.controller.EditUserWizardControllerListener;
import be.seldetor.emr.client.controller.LicensesOverviewController;
import be.seldetor.emr.client.controller.LicensesOverviewControllerListener;
import be.seldetor.emr.client.controller.MyUserWizardController;
import be.seldetor.emr.client.controller.MyUserWizardControllerListener;
import be.seldetor.emr.client.controller.SubstitutionController;
import be.seldetor.emr.client.controller.SubstitutionControllerListener;
import be.seldetor.emr.client.controller.UserManagementController;
import be.seldetor.emr.client.controller.UserManagementControllerListener;
import be.seldetor.emr.client.controller.UserManagementExaminationController;
import be.seldetor.emr.client.controller.UserManagementExaminationControllerListener;
import be.seldetor.emr.client.controller.UserManagementOverviewController;
import be.seldetor.emr.client.controller.UserManagementOverviewControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.enums.ExtraSubModule;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.AddressService;
import be.seldetor.emr.client.service.LicenseService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.UserRoleService;
import be.seldetor.emr.client.service.UserService;
import be.seldetor.emr.client.service.matomo.MatomoTrackingService;
import be.seldetor.emr.client.utils.FXPersonUtility;
import be.seldetor.emr.client.utils.FXUserUtility;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.UserManagementView;
import be.seldetor.emr.client.view.UserManagementViewListener;
import be.seldetor.emr.common.dto.request.MailMessageRequest;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.enums.security.RoleType;
import be.seldetor.emr.common.enums.security.UserLicenseType;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.LookupLanguage;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.common.lookup.Title;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.common.utils.PasswordUtils;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXLicense;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXUpdateLicenseRequest;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserRole;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.io.IOException;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * The Class UserManagementControllerImpl.
 *
 */
public class UserManagementControllerImpl
		extends ControllerWithListenersImpl<UserManagementControllerListener> implements UserManagementController,
		UserManagementViewListener, CreateUserWizardControllerListener, UserManagementOverviewControllerListener,
		UserManagementExaminationControllerListener, EditUserWizardControllerListener,
		MyUserWizardControllerListener, SubstitutionControllerListener, LicensesOverviewControllerListener,
		ShortcutHandler, CertificateControllerListener {

	/**
	 * Length passed to PasswordUtils.generatePassword when a password is reset in
	 * onResendPasswordSend.
	 */
	private static final int GENERATED_PASSWORD_LENGTH = 16;

	protected final UserManagementView userManagementView;

	protected final UserManagementOverviewController userManagementOverviewController;

	protected final UserManagementExaminationController userManagementExaminationController;

	protected final SubstitutionController substitutionController;

	protected final CertificateController certificateController;

	protected final LicensesOverviewController licencesOverviewController;

	protected final ActiveControllerHelper activeControllerHelper;

	protected final CreateUserWizardController createUserWizardController;

	protected final EditUserWizardController editUserWizardController;

	protected final MyUserWizardController myUserWizardController;

	protected final AccessManager accessManager;

	protected final LookupService lookupService;

	/**
	 * The lookup lists below are cached across activations, because deactivate does not clear
	 * them. They are set only through the setters, which also push each list to the create, edit
	 * and own-user wizards.
	 */
	protected List<LookupLanguage> languages;

	protected List<CountryNationality> countryNationalities;

	protected List<Title> titleHints;

	protected List<ZipCity> zipCities;

	protected List<LookupSpeciality> specialities;

	/**
	 * Language in effect when the language-dependent lookups were last checked. fetchSpecialities
	 * and fetchCountryNationalities compare it with the context language to decide whether their
	 * cache can be reused.
	 */
	private Language userLanguage;

	/**
	 * @param userManagementView
	 * @param userManagementOverviewController
	 * @param createUserWizardController
	 * @param editUserWizardController
	 * @param injector
	 * @param context
	 * @param dialogs
	 * @param userManagementExaminationController
	 * @param myUserWizardController
	 * @param substitutionController
	 * @param licensesOverviewController
	 */
	@Inject
	public UserManagementControllerImpl(final UserManagementView userManagementView,
			final UserManagementOverviewController userManagementOverviewController,
			final CreateUserWizardController createUserWizardController,
			final EditUserWizardController editUserWizardController, final Injector injector,
			final LocalContext context, final Dialogs dialogs,
			final UserManagementExaminationController userManagementExaminationController,
			final MyUserWizardController myUserWizardController,
			final SubstitutionController substitutionController,
			final LicensesOverviewController licensesOverviewController, final LookupService lookupService,
			final CertificateController certificateController, final AccessManager accessManager) {
		super(injector, context, dialogs, userManagementView);
		this.userManagementView = userManagementView;
		this.userManagementOverviewController = userManagementOverviewController;
		this.createUserWizardController = createUserWizardController;
		this.editUserWizardController = editUserWizardController;
		this.userManagementExaminationController = userManagementExaminationController;
		this.myUserWizardController = myUserWizardController;
		this.substitutionController = substitutionController;
		this.licencesOverviewController = licensesOverviewController;
		this.certificateController = certificateController;
		this.lookupService = lookupService;
		this.accessManager = accessManager;

		// Initial value, so the first activate compares against the language at construction time.
		this.userLanguage = context.getUserLanguage();

		// The helper receives this controller and from then on handles activating and deactivating
		// whichever child is current.
		activeControllerHelper = new ActiveControllerHelper(this);
		// Registering as listener on the view and on every child is what routes their callbacks
		// (selection, create, edit, cancel, offline) back into the methods of this class.
		userManagementView.addListener(this);
		userManagementOverviewController.addListener(this);
		createUserWizardController.addListener(this);
		editUserWizardController.addListener(this);
		userManagementExaminationController.addListener(this);
		myUserWizardController.addListener(this);
		substitutionController.addListener(this);
		licensesOverviewController.addListener(this);
		certificateController.addListener(this);
	}

	/**
	 * Attaches the view, starts the lookup loads, then chooses the first child: the user overview
	 * when the user may read the administrator user-management module, otherwise the certificate
	 * screen.
	 */
	@Override
	public void activate() {
		super.activate();
		userManagementView.attach();
		// These fetches must run before userLanguage is updated below. Two of them compare the old
		// value with the current context language, so a language change since the last activation
		// forces a reload. Swapping the order would make that comparison always equal.
		fetchLanguages();
		fetchCountryNationalities();
		fetchTitleHints();
		fetchZipCities();
		fetchSpecialities();
		userLanguage = context.getUserLanguage();
		if (this.hasAccessToModule(ModuleDomainEnum.ADMINISTRATOR_USER_MGT, CRUDType.READ)) {
			activeControllerHelper.initActiveController(userManagementOverviewController);
		} else {
			activeControllerHelper.initActiveController(certificateController);
		}
		// Activates only the child chosen above; initActiveController is called first to set it.
		activeControllerHelper.activateActiveController();
		injector.getInstance(MatomoTrackingService.class).trackUserManagementOpened();
	}

	/**
	 * Undoes activate in reverse order: the active child is deactivated before the view is
	 * detached and the base class is deactivated.
	 */
	@Override
	public void deactivate() {
		activeControllerHelper.deactivateActiveController();
		userManagementView.detach();
		super.deactivate();
	}

	@Override
	public void onUserManagementNewSelected() {
		activeControllerHelper.activateController(createUserWizardController);
		userManagementView.done();
	}

	@Override
	public void onUserManagementOverviewSelected() {
		activeControllerHelper.activateController(userManagementOverviewController);
		userManagementView.done();
	}

	/**
	 * Maps an externally requested sub-module to the matching selection handler. Any other value
	 * falls back to the same access-based choice that activate makes.
	 */
	@Override
	public void activateExtraSubModule(final ExtraSubModule subModule) {
		switch (subModule) {
		case USER_NEW:
			onUserManagementNewSelected();
			break;
		case USER_EXAM:
			onUserManagementExaminationSelected();
			break;
		case USER_MY_USER:
			onUserManagementMyUserSelected();
			break;
		case LICENSES_OVERVIEW:
			onUserManagementLicensesSelected();
			break;
		case SUBSTITUTION_OVERVIEW:
			onUserManagementSubstitutionSelected();
			break;
		case CERTIFICATE_OVERVIEW:
			onUserManagementCertificateSelected();
			break;
		default:
			if (this.hasAccessToModule(ModuleDomainEnum.ADMINISTRATOR_USER_MGT, CRUDType.READ)) {
				onUserManagementOverviewSelected();
			} else {
				onUserManagementCertificateSelected();
			}
			break;
		}
	}

	/**
	 * A finished creation returns the screen to the overview and records the event with the
	 * tracking service.
	 */
	@Override
	public void onUserCreated(final FXUser user) {
		activeControllerHelper.activateController(userManagementOverviewController);
		injector.getInstance(MatomoTrackingService.class).trackUserCreated();
	}

	@Override
	public void onUserEdited() {
		activeControllerHelper.activateController(userManagementOverviewController);
		// Unlike onUserCreated, the edit flow also hides the edit tab that was opened for it.
		userManagementView.hideEditTab();
		injector.getInstance(MatomoTrackingService.class).trackUserEdited();
	}

	@Override
	public void onUserEdit(final FXUser user) {
		// The full user is loaded off the UI thread. The callback then picks a wizard: the
		// own-user wizard when the edited id matches the logged-in user's id, otherwise the
		// general edit wizard. This requires a non-null id on the passed user.
		doAsync(() -> fetchFullUser(user), userClone -> {
			if (user.getId().equals(context.getUser().getId())) {
				myUserWizardController.setUser(userClone);
				activeControllerHelper.activateController(myUserWizardController);
			} else {
				editUserWizardController.setUser(userClone);
				activeControllerHelper.activateController(editUserWizardController);
			}
			userManagementView.done();
		});
	}

	/**
	 * Builds a localized mail holding a freshly generated password. It then runs two chained
	 * online calls: first send the mail, then, only if that succeeds, mark the password as
	 * one-time and save it. Either failure path still calls onResendPasswordEmailSent, so the
	 * overview is always told that the attempt has ended.
	 */
	@Override
	public void onResendPasswordSend(final FXUser user) {
		// Falls back to Dutch when the person has no language or an empty string. Otherwise the
		// code string is resolved with Language.getValue.
		Language language = Language.NL;
		if (user.getPerson().getLanguage() != null && !user.getPerson().getLanguage().isEmpty()) {
			language = Language.getValue(user.getPerson().getLanguage());
		}

		// generate password
		String newPassword = PasswordUtils.generatePassword(GENERATED_PASSWORD_LENGTH);
		// The plain password is stored on the user before anything is sent. That way the value
		// placed in the mail body and the one later saved by updatePassword are the same object.
		user.setPassword(newPassword);

		MailMessageRequest request = new MailMessageRequest();
		request.setTitle(I18NUtility.getMessageForLanguage("resendpwd.mail.subject", language));
		StringBuilder body = new StringBuilder();
		// Only the opening line depends on the user kind. Caregiver is checked before
		// physiotherapist, and everyone else gets the generic line.
		if (FXUserUtility.isUserCaregiver(user)) {
			body.append(I18NUtility.getMessageForLanguage("resendpwd.mail.message.line1.caregiver", language))
					.append("\n\n");
		} else if (FXUserUtility.isUserPhysiotherapist(user)) {
			body.append(I18NUtility.getMessageForLanguage("resendpwd.mail.message.line1.physio", language))
					.append("\n\n");
		} else {
			body.append(I18NUtility.getMessageForLanguage("resendpwd.mail.message.line1.other", language))
					.append("\n\n");
		}
		// The following lines fill placeholders in this order: practice, then username, then the
		// new password.
		body.append(I18NUtility.getMessageForLanguage("resendpwd.mail.message.line2", language)).append("\n\n");

		body.append(I18NUtility.getMessageForLanguage("resendpwd.mail.message.line3",
				new Object[] { context.getPractice() }, language)).append("\n");
		body.append(I18NUtility.getMessageForLanguage("resendpwd.mail.message.line4", new Object[] {
				user.getUsername() }, language)).append("\n\n");
		body.append(I18NUtility.getMessageForLanguage("resendpwd.mail.message.line5", new Object[] {
				newPassword }, language)).append("\n\n");
		body.append(I18NUtility.getMessageForLanguage("resendpwd.mail.message.line6", language)).append("\n\n");
		body.append(I18NUtility.getMessageForLanguage("resendpwd.mail.message.line8", language)).append("\n");
		body.append(I18NUtility.getMessageForLanguage("resendpwd.mail.message.line9", language)).append("\n");
		request.setBody(body.toString());
		// The first async call only sends the mail and returns null. Its success callback starts
		// the second call, so the password is updated only after the mail went out.
		doAsyncOnline(() -> {
			injector.getInstance(UserService.class).sendEmail(request, user);
			return null;
		}, v -> doAsyncOnline(() -> {
			user.setOneTimePassword(true);
			return injector.getInstance(UserService.class).updatePassword(user);
		}, updatedUser -> {
			// When the updated user is the logged-in user, the application exits with status 0
			// right after the overview is notified.
			userManagementOverviewController.onResendPasswordEmailSent();
			final FXUser loggedinUser = context.getUser();
			if (FXEntityUtils.isSameEntity(loggedinUser, updatedUser)) {
				System.exit(0);
			}
		}, exception -> {
			// The inner and outer error handlers are identical. When the context reports offline,
			// listeners get the offline notice directly. Otherwise the exception goes through the
			// type filter in the one-argument overload.
			userManagementOverviewController.onResendPasswordEmailSent();
			if (!context.isOnline()) {
				onOperationPerformedInOfflineMode();
			} else {
				unsupportedOperationInOfflineMode(exception);
			}
		}), exception -> {
			userManagementOverviewController.onResendPasswordEmailSent();
			if (!context.isOnline()) {
				onOperationPerformedInOfflineMode();
			} else {
				unsupportedOperationInOfflineMode(exception);
			}
		});
	}


	@Override
	public void onUserManagementEditSelected() {
		activeControllerHelper.activateController(editUserWizardController);
		userManagementView.done();
	}

	/**
	 * Cancelling an edit hides the edit tab. Cancelling a creation, below, only switches back to
	 * the overview.
	 */
	@Override
	public void onEditCancel() {
		activeControllerHelper.activateController(userManagementOverviewController);
		userManagementView.hideEditTab();
	}

	@Override
	public void onCancelCreate() {
		activeControllerHelper.activateController(userManagementOverviewController);
	}

	/**
	 * The no-argument form forwards to listeners without looking at any exception. The private
	 * overload with a Throwable forwards only for specific exception types.
	 */
	@Override
	public void unsupportedOperationInOfflineMode() {
		listeners.forEach(UserManagementControllerListener::onOperationPerformedInOfflineMode);
	}

	/**
	 * Printing is supported only by the overview and the substitution screen. The overview is
	 * checked first, and nothing happens when neither is active.
	 */
	@Override
	public void onPrintOverview() {
		if (userManagementOverviewController.isActive()) {
			userManagementOverviewController.onPrintOverview();
		} else if (substitutionController.isActive()) {
			substitutionController.onPrintOverview();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see be.seldetor.emr.client.ShortcutHandler#onEditShortcutPressed()
	 */
	@Override
	public void onEditShortcutPressed() {
		if (userManagementOverviewController.isActive()) {
			userManagementOverviewController.onEditShortcutPressed();
		} else if (substitutionController.isActive()) {
			substitutionController.onEditShortcutPressed();
		}
	}

	/**
	 * Children are checked in a fixed order and only the first active one is refreshed. The last
	 * two use onRefresh while the others use refresh.
	 */
	@Override
	public void onRefresh() {
		if (userManagementOverviewController.isActive()) {
			userManagementOverviewController.refresh();
		} else if (createUserWizardController.isActive()) {
			createUserWizardController.refresh();
		} else if (editUserWizardController.isActive()) {
			editUserWizardController.refresh();
		} else if (myUserWizardController.isActive()) {
			myUserWizardController.refresh();
		} else if (userManagementExaminationController.isActive()) {
			userManagementExaminationController.refresh();
		} else if (substitutionController.isActive()) {
			substitutionController.onRefresh();
		} else if (licencesOverviewController.isActive()) {
			licencesOverviewController.onRefresh();
		}
	}

	/**
	 * Save applies only to the three wizards and the substitution screen. For other active
	 * children the shortcut is ignored.
	 */
	@Override
	public void onSaveShortCutPressed() {
		if (createUserWizardController.isActive()) {
			createUserWizardController.save();
		} else if (editUserWizardController.isActive()) {
			editUserWizardController.save();
		} else if (myUserWizardController.isActive()) {
			myUserWizardController.save();
		} else if (substitutionController.isActive()) {
			substitutionController.onSaveShortCutPressed();
		}
	}

	/**
	 * Delete is handled only by the substitution screen.
	 */
	@Override
	public void onDeleteShortcutPressed() {
		if (substitutionController.isActive()) {
			substitutionController.onDeleteShortcutPressed();
		}
	}

	@Override
	public void onOperationPerformedInOfflineMode() {
		listeners.forEach(UserManagementControllerListener::onOperationPerformedInOfflineMode);
	}

	@Override
	public void onUserManagementExaminationSelected() {
		activeControllerHelper.activateController(userManagementExaminationController);
		userManagementView.done();
	}

	/**
	 * The own-user wizard is activated only when the async load of the logged-in user returns.
	 * view.done() runs right away, before that load finishes, unlike onUserEdit where it runs
	 * inside the callback.
	 */
	@Override
	public void onUserManagementMyUserSelected() {
		doAsync(() -> fetchFullUser(context.getUser()), userClone -> {
			myUserWizardController.setUser(userClone);
			activeControllerHelper.activateController(myUserWizardController);
		});
		userManagementView.done();
	}

	@Override
	public void onUserManagementLicensesSelected() {
		activeControllerHelper.activateController(licencesOverviewController);
		userManagementView.done();
	}

	@Override
	public void onUserManagementSubstitutionSelected() {
		activeControllerHelper.activateController(substitutionController);
		userManagementView.done();
	}

	/*
	 * (non-Javadoc)
	 * @see be.seldetor.emr.client.view.UserManagementViewListener#onUserManagementCertificateSelected()
	 */
	@Override
	public void onUserManagementCertificateSelected() {
		activeControllerHelper.activateController(certificateController);
		userManagementView.done();
	}

	@Override
	public void onUnsupportedOperationInOfflineMode() {
		this.unsupportedOperationInOfflineMode();
	}

	@Override
	public void currentUserDeactivated() {
		listeners.forEach(UserManagementControllerListener::currentUserDeactivated);
	}

	/**
	 * The view stays disabled while licenses are loaded and one is linked in the background. It is
	 * re-enabled before any dialog opens. When no license could be linked, the user is asked to
	 * buy one, and only on OK does the edit wizard open with its change-license step for this
	 * user.
	 */
	@Override
	public void onUserActivated(final FXUser updatedUser) {
		userManagementView.disable();
		doAsync(() -> {
			// findAllLicenses and the license update inside linkLicenseToUser both run inside this
			// background task.
			List<FXLicense> licenses = injector.getInstance(LicenseService.class).findAllLicenses();
			return linkLicenseToUser(updatedUser, licenses);
		}, couldLinkLicense -> {
			userManagementView.done();
			if (!couldLinkLicense) {
				dialogs.message(I18NUtility.getMessage("usermgmt.popup.buy.license"), null, true,
						dialogResult -> {
							if (dialogResult == Dialogs.DialogResult.OK) {
								editUserWizardController.onChangeLicense(null, updatedUser);
								activeControllerHelper.activateController(editUserWizardController);
							}
						});
			}
		});
	}

	/**
	 * Fetch all zip cities.
	 */
	protected void fetchZipCities() {
		// Reloads only when the cache is null or empty, because the zip cities do not depend on
		// the user language. A non-empty cache is pushed to the wizards again on each activation.
		List<ZipCity> currentZipCities = getZipCities();
		if (CollectionUtils.isEmpty(currentZipCities)) {
			// The async result goes through setZipCities, which both caches it and forwards it to
			// the wizards.
			doAsync(() -> lookupService.getAllZipCity(), zipCities -> setZipCities(zipCities));
		} else {
			createUserWizardController.setZipCities(currentZipCities);
			editUserWizardController.setZipCities(currentZipCities);
			myUserWizardController.setZipCities(currentZipCities);
		}
	}

	/**
	 * Fetch specialities.
	 */
	protected void fetchSpecialities() {
		List<LookupSpeciality> currentSpecialities = getSpecialities();
		// The cache is reused only when it is non-empty and the language has not changed since the
		// last activation. Otherwise the full list is fetched again.
		if (!CollectionUtils.isEmpty(currentSpecialities) && userLanguage == context.getUserLanguage()) {
			createUserWizardController.setSpecialities(currentSpecialities);
			editUserWizardController.setSpecialities(currentSpecialities);
			myUserWizardController.setSpecialities(currentSpecialities);
		} else {
			// The language is captured before the async call, so the filter and sort inside the
			// callback use the language in effect when the fetch started.
			final Language language = context.getUserLanguage();
			doAsync(() -> lookupService.getCompleteSpecialityList(), specialities -> {
				// Drops specialities whose name is blank in that language and sorts the rest by
				// that name. For example, three entries where one has no name in the captured
				// language yield two, in alphabetical order of their names.
				List<LookupSpeciality> filteredSpecialities = specialities.stream().filter(item -> StringUtils
						.isNotBlank(item.getSpecialist(language))).sorted(Comparator.comparing(
						speciality -> speciality.getSpecialist(language))).collect(Collectors.toList());
				setSpecialities(filteredSpecialities);
			});
		}
	}

	/**
	 * Fetch full user.
	 *
	 * @param user the user
	 */
	protected FXUser fetchFullUser(final FXUser user) {
		// A null user gives null, so callers' callbacks can receive null.
		if (user == null) {
			return null;
		}
		// The user is read again by id instead of using the passed instance. Address-book entries
		// and roles are then looked up for that fresh copy.
		FXUser refreshedUser = injector.getInstance(UserService.class).findById(user.getId());
		Set<FXAddress> addresses = injector.getInstance(AddressService.class).getUserAddressBookEntries(refreshedUser);
		List<FXUserRole> userRoles = injector.getInstance(UserRoleService.class).findUserRolesByUser(refreshedUser);
		// The result is a clone whose person is replaced by a clone carrying the address-book
		// entries and whose roles are cloned one by one. The wizards therefore work on these
		// clones and not on the instances returned by the services.
		FXUser clonedUser = refreshedUser.clone();
		final FXPerson person = FXPersonUtility.clonePersonWithAddresses(refreshedUser.getPerson(), addresses);
		clonedUser.setPerson(person);
		List<FXUserRole> roles = userRoles.stream().map(FXUserRole::clone).collect(Collectors.toList());
		clonedUser.setRoles(roles);
		return clonedUser;
	}

	/**
	 * @return the languages
	 */
	protected List<LookupLanguage> getLanguages() {
		return languages;
	}

	/**
	 * @param languages the languages to set
	 */
	protected void setLanguages(final List<LookupLanguage> languages) {
		this.languages = languages;
		createUserWizardController.setLanguages(languages);
		editUserWizardController.setLanguages(languages);
		myUserWizardController.setLanguages(languages);
	}

	/**
	 * @return the countryNationalities
	 */
	protected List<CountryNationality> getCountryNationalities() {
		return countryNationalities;
	}

	/**
	 * @param countryNationalities the countryNationalities to set
	 */
	protected void setCountryNationalities(final List<CountryNationality> countryNationalities) {
		this.countryNationalities = countryNationalities;
		createUserWizardController.setCountryNationalities(countryNationalities);
		editUserWizardController.setCountryNationalities(countryNationalities);
		myUserWizardController.setCountryNationalities(countryNationalities);
	}

	/**
	 * @return the titleHints
	 */
	protected List<Title> getTitleHints() {
		return titleHints;
	}

	/**
	 * @param titleHints the title hints to set
	 */
	protected void setTitleHints(final List<Title> titleHints) {
		this.titleHints = titleHints;
		createUserWizardController.setTitleHints(titleHints);
		editUserWizardController.setTitleHints(titleHints);
		myUserWizardController.setTitleHints(titleHints);
	}

	/**
	 * @return the zipCities
	 */
	protected List<ZipCity> getZipCities() {
		return zipCities;
	}

	/**
	 * @param zipCities the zipCities to set
	 */
	protected void setZipCities(final List<ZipCity> zipCities) {
		this.zipCities = zipCities;
		createUserWizardController.setZipCities(zipCities);
		editUserWizardController.setZipCities(zipCities);
		myUserWizardController.setZipCities(zipCities);
	}

	/**
	 * @return the specialities
	 */
	protected List<LookupSpeciality> getSpecialities() {
		return specialities;
	}

	/**
	 * @param specialities the specialities to set
	 */
	protected void setSpecialities(final List<LookupSpeciality> specialities) {
		this.specialities = specialities;
		createUserWizardController.setSpecialities(specialities);
		editUserWizardController.setSpecialities(specialities);
		myUserWizardController.setSpecialities(specialities);
	}

	/**
	 * Same pattern as fetchZipCities: reload only when the cache is null or empty, otherwise push
	 * the cached list again.
	 */
	private void fetchLanguages() {
		List<LookupLanguage> currentLanguages = getLanguages();
		if (CollectionUtils.isEmpty(currentLanguages)) {
			doAsync(() -> lookupService.findRecordLanguages(), languages -> setLanguages(languages));
		} else {
			createUserWizardController.setLanguages(currentLanguages);
			editUserWizardController.setLanguages(currentLanguages);
			myUserWizardController.setLanguages(currentLanguages);
		}
	}

	private void fetchCountryNationalities() {
		List<CountryNationality> currentCountryNationalities = getCountryNationalities();
		// Nationalities are requested in the user language, so, as with specialities, a language
		// change since the last activation also forces a reload.
		if (!CollectionUtils.isEmpty(currentCountryNationalities) && userLanguage == context.getUserLanguage()) {
			createUserWizardController.setCountryNationalities(currentCountryNationalities);
			editUserWizardController.setCountryNationalities(currentCountryNationalities);
			myUserWizardController.setCountryNationalities(currentCountryNationalities);
		} else {
			doAsync(() -> lookupService.findAllCountryNationalities(context.getUserLanguage()),
					countryNationalities -> setCountryNationalities(countryNationalities));
		}
	}

	/**
	 * Title hints are not language-dependent, so only an empty or null cache triggers a reload.
	 */
	private void fetchTitleHints() {
		List<Title> currentTitleHints = getTitleHints();
		if (CollectionUtils.isEmpty(currentTitleHints)) {
			doAsync(() -> lookupService.findAllTitles(), titleHints -> setTitleHints(titleHints));
		} else {
			createUserWizardController.setTitleHints(currentTitleHints);
			editUserWizardController.setTitleHints(currentTitleHints);
			myUserWizardController.setTitleHints(currentTitleHints);
		}
	}

	/**
	 * Notifies listeners only for certain failures: the exception's own class is
	 * UnsupportedOfflineException or IOException, or its direct cause is an
	 * UnsupportedOfflineException. Class names are compared as strings, so only those exact
	 * runtime classes match, not subclasses. Any other exception is not reported here.
	 */
	private void unsupportedOperationInOfflineMode(final Throwable exception) {
		if (UnsupportedOfflineException.class.toString().equalsIgnoreCase(exception.getClass().toString())
				|| IOException.class.toString().equalsIgnoreCase(exception.getClass().toString())
				|| (exception.getCause() != null && UnsupportedOfflineException.class.toString().equalsIgnoreCase(
				exception.getCause().getClass().toString()))) {
			listeners.forEach(UserManagementControllerListener::onOperationPerformedInOfflineMode);
		}
	}

	/**
	 * Returns true when the user needs no paid license or when an unassigned license has been
	 * assigned to them. Returns false when the user has no roles or no suitable unassigned license
	 * exists. Runs on the background thread of onUserActivated, since it calls the license
	 * service.
	 */
	private boolean linkLicenseToUser(final FXUser user, final List<FXLicense> licenses) {
		List<FXUserRole> roles = user.getRoles();
		if (CollectionUtils.isNotEmpty(roles)) {
			// The first role whose type is in RoleType.MEDICAL_ROLES decides the license type.
			// With no medical role, null is passed to findForRoleType.
			FXUserRole role = roles.stream().filter(r -> RoleType.MEDICAL_ROLES.contains(r.getRoleType())).findFirst()
					.orElse(null);
			UserLicenseType type = UserLicenseType.findForRoleType(role != null ? role.getRoleType() : null);
			if (type.isFreeLicense()) {
				return true;
			}
			FXLicense freeLicense = null;
			// Takes the first license that has no user and is either of the needed type or marked
			// LICENSE_TO_MIGRATE. For example, with licenses [type T owned by user 5,
			// LICENSE_TO_MIGRATE with no user], the second is picked, cloned and retyped to T.
			for (FXLicense listLicense : licenses) {
				if ((listLicense.getLicenseType() == type || listLicense.getLicenseType()
						== UserLicenseType.LICENSE_TO_MIGRATE) && listLicense.getUserId() == null) {
					freeLicense = listLicense.clone();
					freeLicense.setLicenseType(type);
					break;
				}
			}
			// The clone, not the listed license, is filled with the user id and display name and
			// sent as an update. The display name is set only when the user has a person.
			if (freeLicense != null && !(freeLicense.getLicenseType().isFreeLicense())) {
				freeLicense.setUserId(user.getId());
				FXPerson person = user.getPerson();
				if (person != null) {
					freeLicense.setDisplayName(person.getDisplayName());
				}
				FXUpdateLicenseRequest updateLicenseRequest = new FXUpdateLicenseRequest();
				// No sales contact is attached to this automatic assignment.
				updateLicenseRequest.setSalesContactPerson(null);
				updateLicenseRequest.setLicense(freeLicense);
				injector.getInstance(LicenseService.class).update(updateLicenseRequest);
				return true;
			} else {
				return false;
			}

		}
		return false;
	}

	/**
	 * Asks the AccessManager whether the current user holds all of the given CRUD types on the
	 * module. activate and activateExtraSubModule use it to choose between the overview and the
	 * certificate screen.
	 */
	private boolean hasAccessToModule(final ModuleDomainEnum moduleDomain, final CRUDType... crudTypes) {
		return accessManager.hasAccess(new AccessAttributesBuilder().moduleDomain(moduleDomain).crudTypes(crudTypes)
				.build());
	}

}

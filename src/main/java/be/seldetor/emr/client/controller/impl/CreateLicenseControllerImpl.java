/*
 * Drives the form that creates a license together with a new user. On activation it loads data,
 * then either shows license data that already has a user or builds a fresh caregiver user with a
 * prefilled PERMANENT_CAREGIVER license. The view reports user actions back through listener
 * callbacks. Every model change goes through setLicenseData, which pushes it to the view only
 * while the controller is active. Buying a paid, unsaved license sends a create request through
 * doAsync, then may open the web order page and notifies listeners. Free or already saved licenses
 * go to listeners directly, and the contact popup is switched on and off through an
 * ActiveControllerHelper.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.ContactLicenseManagerPopupController;
import be.seldetor.emr.client.controller.ContactLicenseManagerPopupControllerListener;
import be.seldetor.emr.client.controller.CreateLicenseController;
import be.seldetor.emr.client.controller.CreateLicenseControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LicenseService;
import be.seldetor.emr.client.service.WebOrderService;
import be.seldetor.emr.client.utils.FXLicenseUtility;
import be.seldetor.emr.client.utils.GeneralConditions;
import be.seldetor.emr.client.view.CreateLicenseView;
import be.seldetor.emr.client.view.CreateLicenseViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.data.FXLicenseNumbers;
import be.seldetor.emr.common.enums.RegisteredType;
import be.seldetor.emr.common.enums.communication.AddressType;
import be.seldetor.emr.common.enums.security.RoleType;
import be.seldetor.emr.common.enums.security.UserLicenseType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXCreateLicenseRequest;
import be.seldetor.emr.dto.javafx.FXLicense;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserRole;
import be.seldetor.emr.dto.javafx.LicenseData;

import com.google.inject.Inject;
import com.google.inject.Injector;

import java.time.LocalDate;
import java.util.Optional;

public class CreateLicenseControllerImpl extends AbstractLicenseControllerImpl<CreateLicenseControllerListener> implements CreateLicenseController,
		CreateLicenseViewListener, ContactLicenseManagerPopupControllerListener {

	/**
	 * The user and license pair being edited; it is null after reset, so onBuyLicense,
	 * onLicenseChanged and onTemporaryLicenseSelected rely on activate having filled it first.
	 */
	private LicenseData licenseData;

	private final CreateLicenseView createLicenseView;

	private final ContactLicenseManagerPopupController contactLicenseManagerPopupController;

	private final ActiveControllerHelper activeControllerHelper;
	private final HostServicesDelegate hostServicesDelegate;
	private final WebOrderService webOrderService;

	@Inject
	public CreateLicenseControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final CreateLicenseView createLicenseView,
			final ContactLicenseManagerPopupController contactLicenseManagerPopupController, final HostServicesDelegate hostServicesDelegate,
			final WebOrderService webOrderService) {
		super(injector, context, dialogs, createLicenseView);
		this.createLicenseView = createLicenseView;
		this.contactLicenseManagerPopupController = contactLicenseManagerPopupController;
		this.hostServicesDelegate = hostServicesDelegate;
		this.webOrderService = webOrderService;

		// Registered once at construction, so onCloseContactPopup is called whenever the popup
		// closes, whether or not this controller is active.
		this.contactLicenseManagerPopupController.addListener(this);
		this.activeControllerHelper = new ActiveControllerHelper(this);
	}

	@Override
	public void activate() {
		super.activate();

		createLicenseView.attach();
		createLicenseView.addListener(this);
		// The callback runs once loadData is done: data supplied earlier that already has a user
		// is shown as it is, anything else is replaced by a new user and a prefilled license.
		loadData(() -> {
			if (licenseData != null && licenseData.getUser() != null) {
				createLicenseView.setModel(licenseData);
			} else {
				final FXLicense license = findAndPrefillLicense(UserLicenseType.PERMANENT_CAREGIVER);
				setLicenseData(LicenseData.builder().user(createNewUser()).license(license).build());
			}
		});
	}

	@Override
	public void deactivate() {

		createLicenseView.detach();
		createLicenseView.removeListener(this);

		// Zeroes the counters and license numbers so the next activation does not show values from
		// the previous session.
		createLicenseView.setUserNumbers(0L, 0L, 0L);
		createLicenseView.setLicenseNumbers(new FXLicenseNumbers());

		super.deactivate();
	}

	@Override
	public void save() {
		createLicenseView.save();
	}

	@Override
	public void onBuyLicense(final int numberOfLicenses, final String remarks) {
		final FXLicense license = licenseData.getLicense();
		final FXUser user = licenseData.getUser();

		// The WORK address only carries the invoice phone and is sent with the request as the
		// practice address.
		final FXAddress practiseAddress = new FXAddress();
		practiseAddress.setAddressType(AddressType.WORK);
		practiseAddress.setFixedNumber(license.getInvoicePhone());

		// Only a license with no id and a paid type is sent to the server; a saved or free license
		// takes the else branch, which just resets and hands the same license to listeners.
		if (license.getId() == null && !license.getLicenseType().isFreeLicense()) {
			// Runs before the request is built, so the request carries the overridden start and
			// end dates.
			applySeptemberHaioOverride(license, java.time.LocalDate.now());

			// The view stays disabled until the success callback re-enables it.
			updateViewDisable(true);
			doAsync(() -> {
				final FXCreateLicenseRequest request = new FXCreateLicenseRequest();
				request.setSalesContactPerson(injector.getInstance(LicenseService.class).findManager(null));
				request.setLicense(license);
				request.setNumberOfLicenses(numberOfLicenses);
				request.setRemarks(remarks);
				// The requester's name comes from the logged-in user in the context, not from the
				// new user on the form.
				request.setUserFirstName(context.getUser().getPerson().getFirstName());
				request.setUserLastName(context.getUser().getPerson().getLastName());
				request.setPracticeAddress(practiseAddress);

				return injector.getInstance(LicenseService.class).create(request);
			}, (newLicense) -> {
				// The web order page is skipped only for a user with a PARAMEDIC role and
				// speciality id 52. anyMatch short-circuits the &&, so the speciality is read only
				// when a PARAMEDIC role exists and must then be non-null.
				final boolean isParamedicWithKineAsSpeciality = user.getRoles().stream()
						.anyMatch(role -> role.getRoleType() == RoleType.PARAMEDIC)
						&& user.getSpeciality().getId().longValue() == 52L;
				if (!isParamedicWithKineAsSpeciality) {
					openWebOrderPage(newLicense, numberOfLicenses, remarks);
				}
				// reset clears licenseData first, and listeners still get the license and user
				// captured before the call.
				reset();
				listeners.forEach(l -> l.onLicenseBought(newLicense, user));
				updateViewDisable(false);
			});

		} else {
			reset();
			listeners.forEach(l -> l.onLicenseBought(license, user));
		}
	}

	@Override
	public void onContact() {
		activeControllerHelper.activateController(contactLicenseManagerPopupController);
	}

	@Override
	public void onCancel() {
		// Only OK discards the data and notifies listeners, while the view is re-enabled whatever
		// the answer.
		dialogs.message(I18NUtility.getMessage("application.popup.close.confirm.msg"),
				I18NUtility.getMessage("application.popup.close.confirm.title"), true, dialogResult -> {
					if (dialogResult == Dialogs.DialogResult.OK) {
						reset();
						listeners.forEach(CreateLicenseControllerListener::onCancelCreate);
					}
					setViewDisable(false);
				});
	}

	@Override
	public void reset() {
		// A null model also clears the view when the controller is active.
		setLicenseData(null);
	}

	@Override
	public void onCloseContactPopup() {
		// The popup is deactivated before the helper forgets it, so the helper still knows which
		// controller to deactivate.
		activeControllerHelper.deactivateActiveController();
		activeControllerHelper.reset();
	}

	@Override
	public void onTemporaryLicenseSelected(final FXLicense temporaryLicense) {
		// A chosen temporary license replaces only the license and keeps the user; null falls back
		// to a fresh lookup for the current license type.
		if (temporaryLicense != null) {
			setLicenseData(licenseData.toBuilder().license(temporaryLicense).build());

		} else {
			onLicenseChanged(licenseData.getLicense().getLicenseType());
		}
	}

	@Override
	public void onLicenseChanged(final UserLicenseType type) {
		// Available licenses are reloaded even for a null type, but the current license is only
		// replaced when a type is given.
		loadAvailableLicenses(type);

		if (type != null) {
			final FXLicense license = findAndPrefillLicense(type);
			setLicenseData(licenseData.toBuilder().license(license).build());
		}
	}

	@Override
	public void onOpenConditions() {
		// Opens the general conditions document that matches the user's language.
		injector.getInstance(HostServicesDelegate.class).showDocument(GeneralConditions.getUrl(context.getUserLanguage()));
	}

	protected LicenseData getLicenseData() {
		return licenseData;
	}

	/**
	 * The value is always stored; while inactive the view is not touched, and activate later shows
	 * it only if it has a user.
	 */
	public void setLicenseData(final LicenseData licenseData) {
		this.licenseData = licenseData;
		if (isActive()) {
			createLicenseView.setModel(licenseData);
		}
	}

	/**
	 * For a September HAIO order, the license starts today and its end date is
	 * derived from today and the license period.
	 */
	protected void applySeptemberHaioOverride(final FXLicense license, final java.time.LocalDate today) {
		// Changes the license in place, and today is a parameter, so the dates depend only on the
		// arguments. The period must be non-null when the check passes, since intValue is read.
		if (FXLicenseUtility.isSeptemberHaioOrder(license.getLicenseType(), today)) {
			license.setStartDate(DateTimeUtils.convertToDate(today));
			license.setEndDate(DateTimeUtils.convertToDate(FXLicenseUtility.septemberHaioLoginEndDate(today, license.getPeriod().intValue())));
		}
	}

	/**
	 * Tries three sources in order: an available license of the type; otherwise a new license with
	 * invoice data copied from the last license; otherwise a plain new license.
	 */
	private FXLicense findAndPrefillLicense(final UserLicenseType type) {
		final Optional<FXLicense> availableLicense = getAvailableLicense(type);
		FXLicense mappedLicense;
		if (availableLicense.isPresent()) {
			mappedLicense = availableLicense.get();
		} else {
			final Optional<FXLicense> lastLicense = getLastLicenseForInvoiceData();
			if (lastLicense.isPresent()) {
				mappedLicense = mapInvoiceLicenseData(lastLicense.get(), createNewLicense(type));
			} else {
				mappedLicense = createNewLicense(type);
			}
		}
		return mappedLicense;
	}

	/**
	 * The new user takes the current user's languages when present, gets one WORK address in "be"
	 * and a CAREGIVER role, and both sides of the address and role links are set.
	 */
	private FXUser createNewUser() {
		final FXUser user = new FXUser();
		final FXPerson person = new FXPerson();
		final FXPerson currentUserPerson = this.context.getUser().getPerson();
		if (currentUserPerson != null) {
			person.setLanguage(currentUserPerson.getLanguage());
			person.setLookupLanguage(currentUserPerson.getLookupLanguage());
		}

		final FXAddress workAddress = new FXAddress();
		workAddress.setAddressType(AddressType.WORK);
		workAddress.setCountry("be");
		workAddress.setParty(person);
		person.getAddresses().add(workAddress);

		user.setPerson(person);
		user.setActive(true);
		user.setOneTimePassword(true);
		user.setRegisteredType(RegisteredType.REGISTERED);
		user.setAccredited(true);

		final FXUserRole medicalRole = new FXUserRole();
		medicalRole.setUser(user);
		medicalRole.setRoleType(RoleType.CAREGIVER);
		user.getRoles().add(medicalRole);
		return user;
	}

	/**
	 * The URL is built and opened inside doAsync, and null is returned because no result is used.
	 */
	private void openWebOrderPage(final FXLicense license, final int numberOfLicenses, final String remarks) {
		doAsync(() -> {
			final String url = webOrderService.buildWebOrderUrl(license, numberOfLicenses, remarks);
			hostServicesDelegate.showDocument(url);
			return null;
		});
	}

}

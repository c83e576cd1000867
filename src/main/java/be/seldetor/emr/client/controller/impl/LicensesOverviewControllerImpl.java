/*
 * Drives the licenses overview. Activation loads all licenses with their summary counts and the
 * user overview with per-role counts. Selecting a license fetches the data of its linked user. Two
 * popups, contact-manager and license-stop, are shown through ActiveControllerHelper, and this
 * controller listens to both so that it can close whichever is active. Unlinking and stopping
 * change the license object locally, send an update through LicenseService, then reload the list.
 * Deactivation zeroes the counts and clears the list so the next activation starts empty.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.ContactLicenseManagerPopupController;
import be.seldetor.emr.client.controller.ContactLicenseManagerPopupControllerListener;
import be.seldetor.emr.client.controller.LicenseStopPopupViewController;
import be.seldetor.emr.client.controller.LicenseStopPopupViewControllerListener;
import be.seldetor.emr.client.controller.LicensesOverviewController;
import be.seldetor.emr.client.controller.LicensesOverviewControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.LicenseService;
import be.seldetor.emr.client.service.UserService;
import be.seldetor.emr.client.utils.FXLicenseUtility;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.LicensesOverview;
import be.seldetor.emr.client.view.LicensesOverviewListener;
import be.seldetor.emr.client.view.data.FXLicenseNumbers;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.enums.security.RoleType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXLicense;
import be.seldetor.emr.dto.javafx.FXSalesContactPerson;
import be.seldetor.emr.dto.javafx.FXUpdateLicenseRequest;
import be.seldetor.emr.dto.javafx.FXUserOverviewResponse;

import com.google.inject.Inject;
import com.google.inject.Injector;

import java.util.Date;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.time.DateUtils;

public class LicensesOverviewControllerImpl extends ControllerWithListenersImpl<LicensesOverviewControllerListener>
		implements LicensesOverviewController, LicensesOverviewListener, ContactLicenseManagerPopupControllerListener, LicenseStopPopupViewControllerListener {
	
	
	protected final ActiveControllerHelper activeControllerHelper;
	
	private final LicensesOverview licensesOverview;

	private final ContactLicenseManagerPopupController contactLicenseManagerPopupController;

	private final LicenseStopPopupViewController licenseStopPopupViewController;
	
	/**
	 * The user-data response compares against this field by identity to drop answers for a license
	 * that is no longer selected.
	 */
	private FXLicense selectedLicense;
	
	@Inject
	public LicensesOverviewControllerImpl(final Injector injector,
									final LocalContext context,
									final Dialogs dialogs,
									final LicensesOverview licensesOverview,
		   			 			    final ContactLicenseManagerPopupController contactLicenseManagerPopupController,
									final LicenseStopPopupViewController licenseStopPopupViewController) {
		
		super(injector, context, dialogs, licensesOverview);
		
		activeControllerHelper = new ActiveControllerHelper(this);
		
		this.licensesOverview = licensesOverview;
		this.licensesOverview.addListener(this);
		
		this.contactLicenseManagerPopupController = contactLicenseManagerPopupController;
		// Registering on both popups routes their close, stop and cancel callbacks to this class.
		this.contactLicenseManagerPopupController.addListener(this);

		this.licenseStopPopupViewController = licenseStopPopupViewController;
		this.licenseStopPopupViewController.addListener(this);

	}

	@Override
	public void activate() {
		super.activate();
		
		loadLicenses();
		loadUsers();
		licensesOverview.attach();
	}

	@Override
	public void deactivate() {
		// Clears counts, numbers and list before detaching so stale figures are not shown on the
		// next attach.
		licensesOverview.setUserNumbers(0l, 0l, 0l);
		licensesOverview.setLicenseNumbers(new FXLicenseNumbers());
		licensesOverview.setLicenses(null);
		licensesOverview.detach();

		super.deactivate();
	}

	@Override
	public void onSelectLicense(final FXLicense license) {
		setSelectedLicense(license);
		// A license without a linked user triggers no lookup.
		if (license != null && license.getUserId() != null) {
			licensesOverview.showDetailsPaneLoadingMask();
			doAsync(() -> {
				return injector.getInstance(UserService.class).findUserData(license.getUserId());
			}, userData -> {
				licensesOverview.done();
				// Identity check: if license A is selected, then B, and A's user data arrives
				// late, it is ignored. The mask is still cleared.
				if (license == getSelectedLicense()) {
					licensesOverview.setUserData(userData);
			
				}
			});
		}
	}
	
	@Override
	public void onContact() {
		activeControllerHelper.activateController(contactLicenseManagerPopupController);
	}

	@Override
	public void onCloseContactPopup() {
		activeControllerHelper.deactivateActiveController();
		// Every popup close path calls deactivateActiveController and then reset.
		activeControllerHelper.reset();
	}

	@Override
	public void onUnlinkLicense(final FXLicense model) {
		if (model != null) {
			// Only OK proceeds. The display name and user id are cleared on the model object
			// itself before the update is sent, and the list reloads afterwards.
			dialogs.message(I18NUtility.getMessage("licenses.popup.unlink.confirm.msg"), null, true, dialogResult -> {
				if (dialogResult == Dialogs.DialogResult.OK) {
					updateViewDisable(true);
					model.setDisplayName(null);
					model.setUserId(null);
					FXUpdateLicenseRequest updateLicenseRequest = new FXUpdateLicenseRequest();
					updateLicenseRequest.setLicense(model);
					doAsync(() -> injector.getInstance(LicenseService.class).update(updateLicenseRequest), license -> {
						updateViewDisable(false);
						loadLicenses();
					});
				}
			});
		}
	}

	@Override
	public void onStopLicense(final FXLicense model) {
		// The popup receives the license before activation, so its stop callback hands back this
		// same object.
		licenseStopPopupViewController.setLicense(model);
		activeControllerHelper.activateController(licenseStopPopupViewController);
		
	}

	@Override
	public void onRefresh() {
		loadLicenses();
		loadUsers();
	}

	@Override
	public void onStopLicense(final String reason, final FXLicense license) {
		// The popup is closed first, even when no license came back.
		activeControllerHelper.deactivateActiveController();
		activeControllerHelper.reset();
		if (license != null) {
			updateViewDisable(true);

			Date startDate = license.getStartDate();
			// Permanent licenses get period = months since start + 3 and end three months from
			// now; for example, a start 10 months ago gives period 13.
			if (license.getLicenseType().isPermanentLicense()) {
				license.setPeriod((int)DateTimeUtils.differenceInMonths(new Date(), startDate) + 3);
				license.setEndDate(DateUtils.addMonths(new Date(), 3));
			} else if (startDate != null && DateTimeUtils.differenceInDays(new Date(), startDate) < 35) {
				license.setPeriod(1);
				license.setEndDate(DateUtils.addWeeks(startDate, 5));

				dialogs.message(I18NUtility.getMessage("licenses.popup.stop.illegal.weeks"), null, false, null);
			} else {
				// Any other license gets period = whole months since start and ends now.
				long differenceInMonths = DateTimeUtils.differenceInMonths(new Date(), startDate);
				license.setPeriod((int)differenceInMonths);
				license.setEndDate(new Date());
			}
			
			doAsync(() -> {
				// The manager is looked up with a null argument and sent with the changed license
				// and the reason.
				FXSalesContactPerson contactPerson = injector.getInstance(LicenseService.class).findManager(null);
				FXUpdateLicenseRequest updateLicenseRequest = new FXUpdateLicenseRequest();
				updateLicenseRequest.setSalesContactPerson(contactPerson);
				updateLicenseRequest.setLicense(license);
				updateLicenseRequest.setReason(reason);
				return injector.getInstance(LicenseService.class).update(updateLicenseRequest);
				
			}, updatedLicense -> {
				updateViewDisable(false);
				loadLicenses();
			});
		}
	}

	@Override
	public void onCancelStopLicense() {
		activeControllerHelper.deactivateActiveController();
		activeControllerHelper.reset();
	}

	protected FXLicense getSelectedLicense() {
		return selectedLicense;
	}

	protected void setSelectedLicense(final FXLicense selectedLicense) {
		this.selectedLicense = selectedLicense;
		
		// The selection is always stored, but the view model changes only while active.
		if (isActive()) {
			licensesOverview.setModel(selectedLicense);
		}
	}
	
	private void loadLicenses() {
		// The view stays disabled until the license list and its counts are set.
		updateViewDisable(true);
		
		doAsync(() -> injector.getInstance(LicenseService.class).findAllLicenses(), licenses -> {
			licensesOverview.setLicenses(licenses);
			calculateLicenseNumbers(licenses);
			updateViewDisable(false);
		});
	}

	private void calculateLicenseNumbers(final List<FXLicense> licenses) {
		licensesOverview.setLicenseNumbers(FXLicenseUtility.calculateLicenseNumbers(licenses));
	}

	private void loadUsers() {
		// Counts each role of each user, so a user holding two counted roles adds to both.
		// ADMINISTRATIVE counts as assistants, ASSISTANT as medical assistants, and VOLUNTEER as
		// volunteers; other roles are ignored. A null or empty result gives zeros.
		doAsync(() -> injector.getInstance(UserService.class).findUserOverview(new PaginatedRequest()), roles -> {
			long nbOfAssistants = 0L;
			long nbOfMedicalAssistants = 0L;
			long nbOfVolunteers = 0L;

			if (CollectionUtils.isNotEmpty(roles)) {
				for (FXUserOverviewResponse user : roles) {
					for (RoleType roleType : user.getRoles()) {
						if (roleType == RoleType.ADMINISTRATIVE) {
							nbOfAssistants++;
						} else if (roleType == RoleType.ASSISTANT) {
							nbOfMedicalAssistants++;
						} else if (roleType == RoleType.VOLUNTEER) {
							nbOfVolunteers++;
						}
					}
				}
			}

			licensesOverview.setUserNumbers(nbOfAssistants, nbOfMedicalAssistants, nbOfVolunteers);
		});
	}
}

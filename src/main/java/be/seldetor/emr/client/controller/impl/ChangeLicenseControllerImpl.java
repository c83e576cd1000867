/*
 * Drives the screen where a user switches, extends or buys a license. Choosing a license type
 * either restores a clone of the original license, reuses an already available license of that
 * type, or builds a new license that takes its invoice details from the current or last license; a
 * change from a permanent to a temporary type is refused with a message. Buying sends update or
 * create requests asynchronously, then may open a web order page, notifies listeners and clears
 * the data. The view receives the model only while the controller is active, so activate pushes
 * the stored data again after loading.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.ChangeLicenseController;
import be.seldetor.emr.client.controller.ChangeLicenseControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LicenseService;
import be.seldetor.emr.client.service.WebOrderService;
import be.seldetor.emr.client.utils.GeneralConditions;
import be.seldetor.emr.client.view.ChangeLicenseView;
import be.seldetor.emr.client.view.ChangeLicenseViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.data.FXLicenseNumbers;
import be.seldetor.emr.common.enums.communication.AddressType;
import be.seldetor.emr.common.enums.security.UserLicenseType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXCreateLicenseRequest;
import be.seldetor.emr.dto.javafx.FXHostingPrice;
import be.seldetor.emr.dto.javafx.FXLicense;
import be.seldetor.emr.dto.javafx.FXSalesContactPerson;
import be.seldetor.emr.dto.javafx.FXUpdateLicenseRequest;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.LicenseData;

import com.google.inject.Inject;
import com.google.inject.Injector;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Objects;
import java.util.Optional;

public class ChangeLicenseControllerImpl extends AbstractLicenseControllerImpl<ChangeLicenseControllerListener>
	implements ChangeLicenseController, ChangeLicenseViewListener {

	private final ChangeLicenseView changeLicenseView;
	private final HostServicesDelegate hostServicesDelegate;
	private final WebOrderService webOrderService;

	/**
	 * Whether the shown license is one that already exists (a picked temporary license or an
	 * available one), with its end date; openWebOrderPage uses both to decide whether an extension
	 * order starts after that date, and setLicenseData resets both.
	 */
	private boolean existingLicense;
	private Date existingEndDate;
	/**
	 * Holds the original license, the current selection and the user; reset sets it to null.
	 */
	private LicenseData licenseData;

	@Inject
	public ChangeLicenseControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs,
					   final ChangeLicenseView changeLicenseView, final HostServicesDelegate hostServicesDelegate,
					   final WebOrderService webOrderService) {
		super(injector, context, dialogs, changeLicenseView);
		this.changeLicenseView = changeLicenseView;
		this.hostServicesDelegate = hostServicesDelegate;
		this.webOrderService = webOrderService;
	}

	@Override
	public void activate() {
		super.activate();
		changeLicenseView.attach();
		changeLicenseView.addListener(this);
		// The data is pushed again once loading finishes, because setLicenseData only reaches the
		// view while active and may have run before activation.
		loadData(() -> setLicenseData(this.licenseData));
	}

	@Override
	public void deactivate() {
		changeLicenseView.removeListener(this);
		// Every view field is cleared before detaching, so a later activation starts from an empty
		// screen.
		changeLicenseView.shouldShowTarifChange(false);
		changeLicenseView.setUserNumbers(0L, 0L, 0L);
		changeLicenseView.setLicenseNumbers(new FXLicenseNumbers());
		changeLicenseView.setModel(null);
		changeLicenseView.detach();
		super.deactivate();
	}

	@Override
	public boolean isDirty() {
		FXLicense license = licenseData.getLicense();
		// Only the current license's dirty flag counts; with no license selected there is nothing
		// to save.
		return license != null && license.getDirty();
	}

	@Override
	public void onTemporaryLicenseSelected(final FXLicense temporaryLicense) {
		// A picked temporary license is shown as is; clearing the pick falls back to the
		// type-change handler for the current license type, which rebuilds the license.
		if (temporaryLicense != null) {
			setExistingLicense(true);
			setExistingEndDate(temporaryLicense.getEndDate());
			setLicenseData(licenseData.toBuilder().license(temporaryLicense).build());
		} else {
			onLicenseChanged(this.licenseData.getLicense().getLicenseType());
		}
	}

	@Override
	public void onLicenseChanged(final UserLicenseType type) {
		// Flags are cleared and the available licenses reloaded before the null check, so a null
		// type still resets them and refreshes the list.
		setExistingLicense(false);
		setExistingEndDate(null);
		loadAvailableLicenses(type);

		if (type == null) {
			return;
		}

		LicenseData updatedLicenseData = this.licenseData;
		FXLicense originalLicense = this.licenseData.getOriginalLicense();

		// Returning to the original type restores a clone, which leaves the original object
		// untouched for the dirty check and the buy step, and hides the tariff notice.
		if (this.licenseData.isTypeSameAsOriginalLicense(type)) {
			changeLicenseView.shouldShowTarifChange(false);
			updatedLicenseData = this.licenseData.toBuilder().license(this.licenseData.getOriginalLicense().clone()).build();
		} else if (this.licenseData.getLicense() != null  && !checkCanUpdateTo(this.licenseData.getLicense().getLicenseType(), type) && originalLicense != null) {
			dialogs.message(I18NUtility.getMessage("licenses.change.error.type"),
					I18NUtility.getMessage("licenses.change.error.type.title"), false, null);
		} else {
			// An already available license of the chosen type is reused; otherwise a new one is
			// built, and the tariff notice shows when checkMoreExpensive finds it at least as
			// costly as the original.
			Optional<FXLicense> availableLicense = getAvailableLicense(type);
			if (availableLicense.isPresent()) {
				setExistingLicense(true);
				setExistingEndDate(availableLicense.get().getEndDate());
				updatedLicenseData = this.licenseData.toBuilder().license(availableLicense.get()).build();
			} else {
				FXLicense licenseWithInvoiceData = createLicenseWithInvoiceData(type);
				updatedLicenseData = this.licenseData.toBuilder().license(licenseWithInvoiceData).build();
				changeLicenseView.shouldShowTarifChange(checkMoreExpensive(originalLicense, type));
			}
		}
		// Every path, including the refused one, ends by pushing a model to the view.
		setLicenseData(updatedLicenseData);
	}

	/**
	 * Invoice details come from the current license; when none is selected yet they come from the
	 * last license found for invoice data, and if neither exists the null current license is
	 * passed on.
	 */
	private FXLicense createLicenseWithInvoiceData(final UserLicenseType type) {
		FXLicense newLicense = createNewLicense(type);
		Optional<FXLicense> lastLicense = getLastLicenseForInvoiceData();
		if (this.licenseData.getLicense() == null && lastLicense.isPresent()) {
			return mapInvoiceLicenseData(lastLicense.get(), newLicense);
		} else {
			return mapInvoiceLicenseData(this.licenseData.getLicense(), newLicense);
		}
	}

	@Override
	public void onCancel() {
		listeners.forEach(ChangeLicenseControllerListener::onCancelChangeLicense);
	}

	@Override
	public void onBuyLicense(final int numberOfLicenses, final String remarks) {
		FXLicense originalLicense = this.licenseData.getOriginalLicense();
		FXLicense license = this.licenseData.getLicense();
		FXUser user = this.licenseData.getUser();

		updateViewDisable(true);

		// Nothing to buy: listeners get a null license and the screen is reset at once, with no
		// service call.
		if (originalLicense == null && license == null) {
			listeners.forEach(l -> l.onLicenseBought(null, user));
			reset();
			updateViewDisable(false);
		} else if (originalLicense != license) {
			// The practice address sent with the original-license update carries the invoice phone
			// of the newly chosen license.
			FXAddress practiseAddress = new FXAddress();
			practiseAddress.setAddressType(AddressType.WORK);
			practiseAddress.setFixedNumber(license.getInvoicePhone());
			this.doAsync(() -> {
				// An original license with an id is first detached from the user (user id and
				// display name cleared) and updated on the server, and only then is the new
				// license updated or created.
				if(!(originalLicense == null || originalLicense.getId() == null)){
					originalLicense.setUserId(null);
					originalLicense.setDisplayName(null);
					FXSalesContactPerson contactPerson = injector.getInstance(LicenseService.class).findManager(null);
					FXUpdateLicenseRequest updateLicenseRequest = new FXUpdateLicenseRequest();
					updateLicenseRequest.setSalesContactPerson(contactPerson);
					updateLicenseRequest.setLicense(originalLicense);
					updateLicenseRequest.setRemarks(remarks);
					updateLicenseRequest.setUserFirstName(context.getUser().getPerson().getFirstName());
					updateLicenseRequest.setUserLastName(context.getUser().getPerson().getLastName());
					updateLicenseRequest.setPracticeAddress(practiseAddress);
					injector.getInstance(LicenseService.class).update(updateLicenseRequest);
				}
				return updateOrBuyLicense(remarks, numberOfLicenses, license);
			}, newLicense -> {
				updateViewDisable(false);
				openWebOrderPage(license, originalLicense, numberOfLicenses, remarks);
				listeners.forEach(l -> l.onLicenseBought(newLicense, user));
				reset();
			});
		} else {
			// The original license object itself is still selected, so only it is updated or
			// bought.
			this.doAsync(() -> updateOrBuyLicense(remarks, numberOfLicenses, originalLicense), result -> {
				updateViewDisable(false);
				openWebOrderPage(license, originalLicense, numberOfLicenses, remarks);
				listeners.forEach(l -> l.onLicenseBought(result, user));
				reset();
			});
		}
	}

	@Override
	public void save() {
		changeLicenseView.save();
	}

	@Override
	public void onOpenConditions() {
		injector.getInstance(HostServicesDelegate.class).showDocument(GeneralConditions.getUrl(context.getUserLanguage()));
	}

	@Override
	public void onContact() {
	}

	/**
	 * Any single comparison where the old value is missing, equal or lower yields true. Example:
	 * old price 50 and new 80 gives true at once; new 30 fails the price test and the result then
	 * depends on the hosting prices.
	 */
	private boolean checkMoreExpensive(final FXLicense originalLicense, final UserLicenseType newLicenseType) {
		if (newLicenseType == null) {
			return false;
		} else if (originalLicense == null) {
			// Without an original license, any type that is not free counts as more expensive.
			return !newLicenseType.isFreeLicense();
		} else {
			BigDecimal oldPrice = getPrices().get(originalLicense.getLicenseType());
			BigDecimal newPrice = getPrices().get(newLicenseType);

			BigDecimal oldHostingPrice = getHostingPrice(originalLicense.getLicenseType());
			BigDecimal newHostingPrice = getHostingPrice(newLicenseType);

			return oldPrice == null
				|| (newPrice != null && oldPrice.compareTo(newPrice) <= 0)
				|| oldHostingPrice == null
				|| (newHostingPrice != null && oldHostingPrice.compareTo(newHostingPrice) <= 0);
		}
	}

	/**
	 * A license type with no hosting price entry counts as zero.
	 */
	private BigDecimal getHostingPrice(final UserLicenseType licenseType) {
		return getHostingPrices().stream()
			.filter(h -> licenseType == h.getLicenseType())
			.map(FXHostingPrice::getPrice)
			.findFirst()
			.orElse(BigDecimal.ZERO);
	}

	private boolean checkCanUpdateTo(final UserLicenseType oldLicenseType, final UserLicenseType newLicenseType) {
		// Only a change from a permanent to a temporary type is refused; every other pair is
		// allowed.
		return !oldLicenseType.isPermanentLicense() || !newLicenseType.isTemporaryLicense();
	}

	private FXLicense updateOrBuyLicense(final String remarks, final int numberOfLicenses, final FXLicense license) {
		// A license with an id is updated; a new paid license is created with the requested count;
		// a new free or untyped license is returned unchanged with no server call.
		if (license.getId() != null) {
			FXSalesContactPerson contactPerson = injector.getInstance(LicenseService.class).findManager(null);
			FXUpdateLicenseRequest updateLicenseRequest = new FXUpdateLicenseRequest();
			updateLicenseRequest.setSalesContactPerson(contactPerson);
			updateLicenseRequest.setLicense(license);
			updateLicenseRequest.setRemarks(remarks);
			return injector.getInstance(LicenseService.class).update(updateLicenseRequest);
		} else if (!(license.getLicenseType() == null || license.getLicenseType().isFreeLicense())) {
			FXCreateLicenseRequest request = new FXCreateLicenseRequest();
			request.setSalesContactPerson(injector.getInstance(LicenseService.class).findManager(null));
			request.setLicense(license);
			request.setNumberOfLicenses(numberOfLicenses);
			request.setRemarks(remarks);
			return injector.getInstance(LicenseService.class).create(request);
		} else {
			return license;
		}
	}

	private void reset() {
		setLicenseData(null);
	}

	@Override
	public void setLicenseData(final LicenseData data) {
		setExistingLicense(false);
		setExistingEndDate(null);
		// The view gets the model only while active; activate sends it otherwise.
		this.licenseData = data;
		if (isActive()) {
			changeLicenseView.setModel(this.licenseData);
		}
	}

	private void openWebOrderPage(final FXLicense license, final FXLicense originalLicense, final int numberOfLicenses, final String remarks) {

		// Three cases open a browser page: a paid license that is neither the original (same id)
		// nor an existing one gets a new web order; a paid temporary license that is the original
		// or an existing one gets an extension order only when its end date moved. Every other
		// case opens nothing.
		boolean isExistingLicense = isExistingLicense();
		boolean isTempLicense = license.getLicenseType().isTemporaryLicense();
		boolean isFreeLicense = license.getLicenseType().isFreeLicense();
		boolean isOriginalLicense = (originalLicense != null) && Objects.equals(license.getId(), originalLicense.getId());
		boolean originalEndDateChanged = originalLicense == null || DateTimeUtils.isDifferentDate(originalLicense.getEndDate(), license.getEndDate());
		boolean existingEndDateChanged = DateTimeUtils.isDifferentDate(getExistingEndDate(), license.getEndDate());

		if (!isFreeLicense && !isOriginalLicense && !isExistingLicense) {
			doAsync(() -> {
				String url = webOrderService.buildWebOrderUrl(license, numberOfLicenses, remarks);
				this.hostServicesDelegate.showDocument(url);
				return null;
			});
		} else if (!isFreeLicense && isTempLicense && isOriginalLicense && originalEndDateChanged) {
			// extension ordered from the day after the original end date
			doAsync(() -> {
				// The shifted start date goes on a clone, so the license handed to listeners keeps
				// its own start date. Example: an original ending on the 10th gives an extension
				// starting on the 11th.
				FXLicense clone = license.clone();
				clone.setStartDate(DateTimeUtils.addDayToDate(originalLicense.getEndDate(), 1));
				String url = webOrderService.buildExtensionWebOrderUrl(clone, numberOfLicenses, remarks);
				this.hostServicesDelegate.showDocument(url);
				return null;
			});
		} else if (!isFreeLicense && isTempLicense && isExistingLicense && existingEndDateChanged) {
			// extension ordered from the day after the existing end date
			doAsync(() -> {
				FXLicense clone = license.clone();
				// Same as above, but counted from the end date stored when the existing license
				// was picked.
				clone.setStartDate(DateTimeUtils.addDayToDate(getExistingEndDate(), 1));
				String url = webOrderService.buildExtensionWebOrderUrl(clone, numberOfLicenses, remarks);
				this.hostServicesDelegate.showDocument(url);
				return null;
			});
		}
	}

	private boolean isExistingLicense() {
		return existingLicense;
	}

	private void setExistingLicense(final boolean existingLicense) {
		this.existingLicense = existingLicense;
	}

	private Date getExistingEndDate() {
		return existingEndDate;
	}

	private void setExistingEndDate(final Date existingEndDate) {
		this.existingEndDate = existingEndDate;
	}
}

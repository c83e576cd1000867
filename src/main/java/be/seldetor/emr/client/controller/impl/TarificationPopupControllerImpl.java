/*
 * Drives a popup that shows a Tarif+ tarification page for one contact and reports the outcome to
 * listeners. setModel clears the old state, disables the view and asks TarificationService, off
 * the UI path, for a tarification session. The reply ends up as a session key, an error text or a
 * call to the shared exception handler. The session key, printing flag and error message are kept
 * even while the controller is inactive. activate replays them onto the view through loadWebPage,
 * with the error first, then the printing page, then the session.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.TarificationPopupController;
import be.seldetor.emr.client.controller.TarificationPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.OnlineOnlyConnectionException;
import be.seldetor.emr.client.service.PrinterService;
import be.seldetor.emr.client.service.TarificationService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.TarificationPopUpView;
import be.seldetor.emr.client.view.TarificationPopUpViewListener;
import be.seldetor.emr.common.dto.response.AbstractTarificationMessage;
import be.seldetor.emr.common.dto.response.TarifPlusFileJobResponse;
import be.seldetor.emr.common.dto.response.TarifPlusTarificationSessionKey;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.dto.javafx.FXContact;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * The tarification popup controller implementation.
 *
 */
public class TarificationPopupControllerImpl extends AbstractTarificationControllerImpl<TarificationPopupControllerListener>
    implements TarificationPopupController, TarificationPopUpViewListener {

	/**
	 * Same object as the view handed to super, kept with its popup-specific type so popup-only
	 * calls can be made on it.
	 */
	private final TarificationPopUpView tarificationPopUpView;
	/**
	 * Contact from setModel, handed back to listeners in every cancel and finish callback.
	 */
	private FXContact model;
	/**
	 * Null until a session with an id arrives, and set back to null when creation fails.
	 */
	private TarifPlusTarificationSessionKey tarificationSessionKey;
	/**
	 * Once true, loadWebPage shows the printing page instead of the session page.
	 */
	private boolean printingPageShown;
	/**
	 * A non-blank value wins over every other page in loadWebPage; null or blank means there is no
	 * error.
	 */
	private String errorMessage;

	@Inject
	public TarificationPopupControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final TarificationPopUpView view,
		AccessManager accessManager, HostServicesDelegate hostServicesDelegate, PrinterService printerService) {
		super(injector, context, dialogs, view, accessManager, hostServicesDelegate, printerService);
		tarificationPopUpView = view;
	}

	@Override
	public void activate() {
		super.activate();

		// The view is attached before the session is loaded so that loadWebPage can push content
		// to it. This controller registers as its listener only at the end.
		tarificationPopUpView.attach();

		loadApplicationSession();
		// Re-applies the inherited disabled flag, which is still true if a session request started
		// earlier has not yet answered.
		updateViewDisable(isViewDisable());

		tarificationPopUpView.addListener(this);
	}

	@Override
	public void deactivate() {
		tarificationPopUpView.removeListener(this);
		// The view's session key is cleared on leaving; on the next activation loadWebPage sets it
		// again from the stored field.
		tarificationPopUpView.setTarificationSessionKey(null);
		tarificationPopUpView.detach();
		updateViewDisable(false);
		super.deactivate();
	}

	@Override
	public void setModel(FXContact contact, boolean tarifPlusEFact, boolean tarifPlusPatient) {
		this.model = contact;
		// Both flags are reset before a new request so that a previous contact's error or printing
		// page is not replayed. The setters push nothing to the view for null or false, and a null
		// contact only clears the state.
		setErrorMessage(null);
		setPrintingPageShown(false);

		if (contact != null) {
			// Ask for tarification session creation
			createTarificationSession(contact, tarifPlusEFact, tarifPlusPatient);
		}
	}

	public FXContact getModel() {
		return model;
	}

	@Override
	public void onTarificationPopupClose() {
		setViewDisable(false);

		TarifPlusTarificationSessionKey sessionKey = this.getTarificationSessionKey();
		// cancel is true only when a session exists and is in edit mode; with no session yet,
		// listeners get false.
		boolean cancel = sessionKey != null && sessionKey.isEdit();

		listeners.forEach(l -> l.onTarificationPopupCancel(this.getModel(), cancel));
	}

	@Override
	protected void printTarifPlusFileJob(String fileJobId) {
		// The flag is set before delegating so that the printing page shows now if the controller
		// is active, and again on the next activation.
		this.setPrintingPageShown(true);
		super.printTarifPlusFileJob(fileJobId);
	}

	@Override
	protected void openDefaultTarification() {
		// Not used here
	}

	@Override
	protected void onTarifPlusPrintingFinished(TarifPlusFileJobResponse tarifPlusPrintJobResponse) {
		setViewDisable(false);
		// A finished print job is always reported with cancel=false.
		listeners.forEach(l -> l.onTarificationPopupFinish(this.getModel(), false));
	}

	@Override
	protected void onTarifPlusCloseApplication(boolean cancel) {
		listeners.forEach(l -> l.onTarificationPopupFinish(this.getModel(), cancel));
	}

	@Override
	protected void onTarifPlusException(Throwable exception) {
		super.onTarifPlusException(exception);

		// Offline unavailability is logged at info and any other failure at error. Both then store
		// the localized message and re-enable the view. A null or blank message is stored but
		// opens no error page.
		if (exception instanceof UnsupportedOfflineException) {
			LOG.info("Tarification not availaible offline");
		} else {
			LOG.error("Error during interaction with Tarification", exception);
		}

		setErrorMessage(exception.getLocalizedMessage());
		setViewDisable(false);
	}

	protected TarifPlusTarificationSessionKey getTarificationSessionKey() {
		return tarificationSessionKey;
	}

	protected void setTarificationSessionKey(TarifPlusTarificationSessionKey tarificationSessionKey) {
		this.tarificationSessionKey = tarificationSessionKey;
		// The key is stored in any case but pushed to the view only while active; otherwise
		// loadWebPage applies it on activation.
		if (this.isActive()) {
			tarificationPopUpView.setTarificationSessionKey(tarificationSessionKey);
		}
	}

	protected boolean isPrintingPageShown() {
		return printingPageShown;
	}

	protected void setPrintingPageShown(boolean printingPageShown) {
		this.printingPageShown = printingPageShown;
		// Only true is pushed to the view; setting false does not move the view away from a
		// printing page already shown.
		if (this.isActive() && printingPageShown) {
			tarificationPopUpView.showPrintingPage();
		}
	}

	protected String getErrorMessage() {
		return errorMessage;
	}

	protected void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
		// A blank message is stored but not shown, so loadWebPage then falls through to the
		// printing or session page.
		if (this.isActive() && StringUtils.isNotBlank(errorMessage)) {
			tarificationPopUpView.showErrorPage(errorMessage);
		}
	}

	private void loadApplicationSession() {
		// With no application session key in the context, one is created asynchronously and the
		// page loads only when that call completes. Otherwise the page loads at once.
		if (context.getTarifPlusApplicationSessionKey() == null) {
			doAsync(() -> {
				return this.injector.getInstance(TarificationService.class).createApplicationSession();
			}, (applicationSession) -> {
				this.loadWebPage();
			});
		} else {
			loadWebPage();
		}
	}
	
	private void loadWebPage() {
		// Nothing is shown while the view is disabled or the controller inactive. For example,
		// while a session request is pending, the view changes only when its callback calls
		// setTarificationSessionKey.
		if (!this.isViewDisable() && this.isActive()) {
			if (StringUtils.isNotBlank(this.getErrorMessage())) {
				tarificationPopUpView.showErrorPage(this.getErrorMessage());
			} else if (this.isPrintingPageShown()) {
				tarificationPopUpView.showPrintingPage();
			} else {
				tarificationPopUpView.setTarificationSessionKey(this.getTarificationSessionKey());
			}
		}
	}
	
	private void createTarificationSession(FXContact contact, boolean tarifPlusEFact, boolean tarifPlusPatient) {
		LOG.info("Tarif+ : Requesting new tarification session");
		// The view stays disabled until the async call answers, whether it succeeds or fails.
		setViewDisable(true);
		doAsync(() -> {
			return this.injector.getInstance(TarificationService.class).createTarificationSession(contact, tarifPlusEFact, tarifPlusPatient);
		}, (tarificationSessionKey) -> {
			setViewDisable(false);
			LOG.info("Tarif+ : Got new tarification session " + tarificationSessionKey);

			// For example, a reply with no id and the errors "A" and "B" clears the key and sets
			// the message "A\n\rB". A reply with no id and no errors goes through
			// onTarifPlusException as an IllegalStateException.
			if (tarificationSessionKey.getTarificationSessionId() == null) {
				// No session id: show the returned errors, or fail if there are none
				setTarificationSessionKey(null);
				if (CollectionUtils.isNotEmpty(tarificationSessionKey.getErrors())) {
					setErrorMessage(StringUtils.join(tarificationSessionKey.getErrors().stream().map(AbstractTarificationMessage::getMessage).collect(Collectors.toList()), "\n\r"));
				} else {
					onTarifPlusException(new IllegalStateException("Tarification session creation failed without error messages: " + tarificationSessionKey));
				}
			} else {
				setTarificationSessionKey(tarificationSessionKey);
			}
		}, (exception) -> {
			// OnlineOnlyConnectionException is handled as a cancel rather than an error: the view
			// is re-enabled and listeners get onTarificationPopupCancel with cancel=false. Other
			// failures clear the key and take the error path.
			if (!(exception instanceof OnlineOnlyConnectionException)) {
				setTarificationSessionKey(null);
				this.onTarifPlusException(exception);
			} else {
				setViewDisable(false);
				listeners.forEach(l -> l.onTarificationPopupCancel(contact, false));
			}
		});
	}

}

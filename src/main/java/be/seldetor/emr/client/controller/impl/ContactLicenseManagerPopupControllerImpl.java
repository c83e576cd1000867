/*
 * Lets the user send a message to a license manager. Activation looks up the manager for the
 * user's latest work address in the background and shows it. Sending builds a mail request from
 * the typed text, that manager, the user and the practice, and sends it in the background. The
 * view is disabled while either call runs and re-enabled in the success callback. Listeners are
 * told to close the popup after a send or on cancel.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.ContactLicenseManagerPopupController;
import be.seldetor.emr.client.controller.ContactLicenseManagerPopupControllerListener;
import be.seldetor.emr.client.controller.LicenseMailBuilder;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.LicenseService;
import be.seldetor.emr.client.service.ProvMailService;
import be.seldetor.emr.client.utils.FXAddressUtility;
import be.seldetor.emr.client.view.ContactLicenseManagerPopupView;
import be.seldetor.emr.client.view.ContactLicenseManagerPopupViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXMailRequest;
import be.seldetor.emr.dto.javafx.FXSalesContactPerson;

import com.google.inject.Inject;
import com.google.inject.Injector;

public class ContactLicenseManagerPopupControllerImpl extends ControllerWithListenersImpl<ContactLicenseManagerPopupControllerListener> implements ContactLicenseManagerPopupController, ContactLicenseManagerPopupViewListener {

    private final ContactLicenseManagerPopupView contactLicenseManagerPopupView;
    private FXSalesContactPerson manager;

    @Inject
    public ContactLicenseManagerPopupControllerImpl(Injector injector,
                                                    LocalContext context,
                                                    Dialogs dialogs,
                                                    ContactLicenseManagerPopupView contactLicenseManagerPopupView) {
        super(injector, context, dialogs, contactLicenseManagerPopupView);

        this.contactLicenseManagerPopupView = contactLicenseManagerPopupView;
        // Added once in the constructor and never removed in deactivate, unlike attach and detach,
        // which follow each activation.
        this.contactLicenseManagerPopupView.addListener(this);
    }

    @Override
    public void activate() {
        super.activate();
        // The lookup starts before the view is attached, so the view is already disabled when it
        // appears.
        loadManager();
        contactLicenseManagerPopupView.attach();
    }

    @Override
    public void deactivate() {
        contactLicenseManagerPopupView.detach();
        super.deactivate();
    }

    @Override
    public void onCancel() {
        listeners.forEach(ContactLicenseManagerPopupControllerListener::onCloseContactPopup);
    }

    @Override
    public void onSend(String text) {
        // Built with whatever manager is stored, which is null if the lookup has not completed.
        FXMailRequest request = LicenseMailBuilder.buildManagerMailRequest(text, getManager(), context.getUser(), context.getPractice());
        setViewDisable(true);
        doAsync(() -> {
            injector.getInstance(ProvMailService.class).sendMail(request);
            return null;
        }, result -> {
            setViewDisable(false);
            // A successful send closes the popup for every listener; the null result of the work
            // is ignored.
            listeners.forEach(ContactLicenseManagerPopupControllerListener::onCloseContactPopup);
        });
    }

    private void loadManager() {
        setViewDisable(true);
        // The address is picked on the calling thread, so only that address goes to the background
        // lookup.
        FXAddress address = FXAddressUtility.getLatestWorkAddress(context.getUser().getPerson().getAddresses());
        doAsync(
                () -> injector.getInstance(LicenseService.class).findManager(address),
                manager -> {
                    // The manager is kept for onSend and also shown in the view before the view is
                    // re-enabled.
                    setManager(manager);
                    contactLicenseManagerPopupView.setManager(manager);
                    setViewDisable(false);
                }
        );
    }

    private FXSalesContactPerson getManager() {
        return manager;
    }

    protected void setManager(FXSalesContactPerson manager) {
        this.manager = manager;
    }
}

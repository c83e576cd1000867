/*
 * Controls a popup that edits a health insurance record. It listens to its view only while active,
 * and it asks for confirmation before discarding dirty changes. A save runs in one or two
 * background steps. After the insurance update, if the edited insurance has an institution with an
 * INSTITUTE address, the latest such address is also stored for the returned institution before
 * listeners get onHealthInsuranceUpdated. Otherwise listeners are told at once.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.EditInsurabilityPopupController;
import be.seldetor.emr.client.controller.EditInsurabilityPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.AddressService;
import be.seldetor.emr.client.service.HealthInsuranceService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.utils.FXAddressUtility;
import be.seldetor.emr.client.utils.InstitutionHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.EditInsurabilityPopupView;
import be.seldetor.emr.client.view.EditInsurabilityPopupViewListener;
import be.seldetor.emr.common.enums.communication.AddressType;
import be.seldetor.emr.dto.javafx.FXAddress;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class EditInsurabilityPopupControllerImpl
    extends AbstractInsurabilityPopupControllerImpl<EditInsurabilityPopupControllerListener>
    implements EditInsurabilityPopupController, EditInsurabilityPopupViewListener
{
    private final EditInsurabilityPopupView editInsurabilityPopupView;

    @Inject
    public EditInsurabilityPopupControllerImpl(final Injector injector,
                                               final LocalContext context,
                                               final Dialogs dialogs,
                                               final EditInsurabilityPopupView editInsurabilityPopupView,
                                               final LookupService lookupService,
                                               final InstitutionHelper institutionHelper) {
        super(injector, context, dialogs, lookupService, institutionHelper, editInsurabilityPopupView);
        this.editInsurabilityPopupView = editInsurabilityPopupView;
    }

    @Override
    public void activate() {
        super.activate();
        editInsurabilityPopupView.addListener(this);
    }

    @Override
    public void deactivate() {
        editInsurabilityPopupView.removeListener(this);
        super.deactivate();
    }

    @Override
    public void onCancel() {
        if (getModel() != null && getModel().getDirty()) {
            // The view stays disabled while the dialog is open and is re-enabled whatever the
            // answer. Only OK notifies onCancel.
            setViewDisable(true);
            dialogs.messageKey("application.popup.close.confirm.msg",
                    "application.popup.close.confirm.title",
                    getRecordLanguage(), true, value -> {
                        setViewDisable(false);
                        if (value == Dialogs.DialogResult.OK) {
                            listeners.forEach(l -> l.onCancel());
                        }
                    });
        } else {
            listeners.forEach(l -> l.onCancel());
        }
    }

    @Override
    public void onSave() {
        // Captured before the update, so the callback checks the edited insurance's institution,
        // not the returned one.
        var healthInsurance = getModel();

        setViewDisable(true);
        doAsync(() -> injector.getInstance(HealthInsuranceService.class).update(healthInsurance), healthInsuranceResponse -> {
            // Re-enabled as soon as the insurance update returns, before any address save
            // finishes.
            setViewDisable(false);
            if (healthInsurance.getInstitution() != null) {
                FXAddress latestAddress = FXAddressUtility
                        .getLatestAddressOfType(healthInsurance.getInstitution().getAddresses(), AddressType.INSTITUTE);
                if (latestAddress != null) {
                    doAsync(() -> injector.getInstance(AddressService.class)
                            .updateInstitutionAddress(healthInsuranceResponse.getInstitution(), latestAddress), address -> {
                        // The saved address is added to the returned institution's list before
                        // listeners see it, so they receive it without reloading.
                        healthInsuranceResponse.getInstitution().getAddresses().add(address);
                        listeners.forEach(l -> l.onHealthInsuranceUpdated(healthInsuranceResponse));
                    });
                } else {
                    listeners.forEach(l -> l.onHealthInsuranceUpdated(healthInsuranceResponse));
                }
            } else {
                listeners.forEach(l -> l.onHealthInsuranceUpdated(healthInsuranceResponse));
            }
        });
    }
}

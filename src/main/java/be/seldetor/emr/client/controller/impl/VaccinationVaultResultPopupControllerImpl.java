/*
 * Shows the outcome of sending a vaccination to the vault service and turns the user's choice into
 * listener events. A caller reports the result through showVaccinnetSucceededPopup or
 * showVaccinnetFailedPopup. Each of these picks the service label for the view from the vault hub
 * configuration, then either fills the popup or, for some failures, notifies listeners straight
 * away. The close, cancel and continue actions each notify listeners, clear the stored vaccination
 * and deactivate the controller, so the stored vaccination lives only from a success report to the
 * next user action.
 */
package be.seldetor.emr.client.controller.impl;

import static lombok.AccessLevel.PROTECTED;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.controller.VaccinationVaultResultPopupController;
import be.seldetor.emr.client.controller.VaccinationVaultResultPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.VaccinationVaultResultPopupView;
import be.seldetor.emr.client.view.VaccinationVaultResultPopupViewListener;
import be.seldetor.emr.common.enums.MetaHubEnum;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.common.exceptions.VaultException;
import be.seldetor.emr.dto.javafx.FXVaccination;
import be.seldetor.emr.dto.javafx.FXVaultUserConfiguration;
import be.seldetor.emr.dto.javafx.vaccination.FxVaccinationData;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.List;
import java.util.logging.Level;

import lombok.Getter;
import lombok.Setter;

public class VaccinationVaultResultPopupControllerImpl extends ControllerWithListenersImpl<VaccinationVaultResultPopupControllerListener> implements VaccinationVaultResultPopupController, VaccinationVaultResultPopupViewListener {
    private final VaccinationVaultResultPopupView vaccinationVaultResultPopupView;

    /**
     * Set on success so that onClose can hand it to listeners; cleared by every closing action and
     * by a failure report.
     */
    @Setter(PROTECTED)
    @Getter(PROTECTED)
    private FXVaccination updatedVaccination;

    @Inject
    public VaccinationVaultResultPopupControllerImpl(
            final Injector injector,
            final LocalContext context,
            final Dialogs dialogs,
            final VaccinationVaultResultPopupView vaccinationVaultResultPopupView) {

        super(injector, context, dialogs, vaccinationVaultResultPopupView);
        this.vaccinationVaultResultPopupView = vaccinationVaultResultPopupView;
    }

    @Override
    public void activate() {
        super.activate();

        // Sends the current disable state to the view before attaching; deactivate resets the view
        // to enabled.
        this.updateViewDisable(this.isViewDisable());
        this.vaccinationVaultResultPopupView.addListener(this);
        this.vaccinationVaultResultPopupView.attach();
    }

    @Override
    public void deactivate() {
        this.vaccinationVaultResultPopupView.detach();
        this.vaccinationVaultResultPopupView.removeListener(this);
        this.updateViewDisable(false);

        super.deactivate();
    }

    @Override
    public void onClose() {
        this.setViewDisable(false);
        // The stored vaccination is passed before it is cleared on the next line, so listeners get
        // the saved vaccination after a success and null otherwise.
        this.listeners.forEach(l -> l.onVaccinnetResultPopupClosed(this.getUpdatedVaccination()));
        this.setUpdatedVaccination(null);
        this.deactivate();
    }

    @Override
    public void onCancel() {
        this.setViewDisable(false);
        // Unlike onClose, cancel and continue carry no vaccination.
        this.listeners.forEach(l -> l.onVaccinnetValidationCanceled());
        this.setUpdatedVaccination(null);
        this.deactivate();
    }

    @Override
    public void onContinue() {
        this.setViewDisable(false);
        this.listeners.forEach(l -> l.onVaccinnetValidationContinued());
        this.setUpdatedVaccination(null);
        this.deactivate();
    }

    @Override
    public void showVaccinnetSucceededPopup(final FxVaccinationData vaccinationData) {
        this.setViewDisable(false);
        this.setVaultEnum(vaccinationData.getVaccination());
        // Stored even when inactive, so a later onClose can still report it; the popup content
        // itself is shown only while active.
        this.setUpdatedVaccination(vaccinationData.getVaccination());

        if (this.isActive()) {
            // Shows the stock from the result; the second argument is always an empty list here.
            this.vaccinationVaultResultPopupView.showSuccess(vaccinationData.getStock(), List.of());
        }
    }

    private void setVaultEnum(final FXVaccination vaccination) {
        // Defaults to "vaccinnet". A BRUSAFE hub whose configuration has the Flemish vaccination
        // policy off gives "rsw", while with the policy on the default stays. A missing
        // configuration or hub ID, or a hub ID unknown to MetaHubEnum, also keeps the default.
        var service = "vaccinnet";
        FXVaultUserConfiguration vaultConfiguration = context.getVaultConfiguration();

        // RSW hubs, and Brusafe hubs without the Flemish vaccination policy, use the rsw service
        if (vaultConfiguration != null && vaultConfiguration.getHubID() != null && MetaHubEnum.getByHubId(vaultConfiguration.getHubID().toString()).isPresent()) {
            var metaHubEnum = MetaHubEnum.getByHubId(vaultConfiguration.getHubID().toString()).get();

            if (metaHubEnum == MetaHubEnum.RSW) {
                service = "rsw";
            } else if (metaHubEnum == MetaHubEnum.BRUSAFE) {

                if (!vaultConfiguration.getFlemishVaccinationPolicy()) {
                    service = "rsw";
                }
            }
        }

        this.vaccinationVaultResultPopupView.setVaccinationService(service);
    }

    @Override
    public void showVaccinnetFailedPopup(final Throwable exception, final FXVaccination failedVaccination) {
        this.setViewDisable(false);
        this.setVaultEnum(failedVaccination);
        // A failure never carries a vaccination, so a later onClose reports null.
        this.setUpdatedVaccination(null);

        // Communication errors show nothing in this popup: listeners receive the exception and
        // then a close event with null.
        if (exception instanceof EHealthCommunicationException communicationException) {
            this.listeners.forEach(l -> l.onEHealthCommunicationException(communicationException));
            this.listeners.forEach(l -> l.onVaccinnetResultPopupClosed(null));
        } else if (exception instanceof VaultException vaultException) {
            // Error codes are compared ignoring case. The specific failure views show the vault
            // error's message, while unknown codes fall through to the generic failure, which
            // shows the exception's own message.
            if (vaultException.getVaultErrorMessageVO().getCode().equalsIgnoreCase("vaccinnet_validation_failed")) {
                if (this.isActive()) {
                    this.vaccinationVaultResultPopupView.showFailureForVaccinnetValidation(vaultException.getVaultErrorMessageVO().getMessage());
                }
            } else if (vaultException.getVaultErrorMessageVO().getCode().equalsIgnoreCase("missing_cnk_code") || vaultException.getVaultErrorMessageVO().getCode().equalsIgnoreCase("missing_ssin")) {
                // A missing CNK code or SSIN sends a close event at once with no popup; the stored
                // vaccination was cleared above, so null is passed.
                this.listeners.forEach(l -> l.onVaccinnetResultPopupClosed(this.getUpdatedVaccination()));
            } else if (vaultException.getVaultErrorMessageVO().getCode().equalsIgnoreCase("missing_csam")) {
                if (this.isActive()) {
                    this.vaccinationVaultResultPopupView.showFailureForItsme(vaultException.getVaultErrorMessageVO().getMessage());
                }
            } else {
                if (this.isActive()) {
                    this.vaccinationVaultResultPopupView.showFailure(exception.getMessage());
                }
            }
        } else {
            // Any other throwable is logged at SEVERE before the generic failure is shown.
            LOG.log(Level.SEVERE, "Unexpected error occurred.", exception);

            if (this.isActive()) {
                this.vaccinationVaultResultPopupView.showFailure(exception.getMessage());
            }
        }
    }

    @Override
    public void onOpenUrl(final String url) {
        // Opens the link from a background task; the lambda returns null only because doAsync
        // expects a value, and no completion callback is given.
        this.doAsync(
                () -> {
                    EMRApp.getInstance().getHostServices().showDocument(url);
                    return null;
                }
        );
    }
}

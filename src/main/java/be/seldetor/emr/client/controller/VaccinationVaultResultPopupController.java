/*
 * Declares a controller that shows the result of sending a vaccination to vaccinnet. On success
 * the popup is built from the returned FxVaccinationData; on failure it is built from the error
 * and the vaccination. The user's response comes back through
 * VaccinationVaultResultPopupControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXVaccination;
import be.seldetor.emr.dto.javafx.vaccination.FxVaccinationData;

/**
 * Only the failure popup receives the FXVaccination itself; the success popup works from
 * vaccinnet's returned data alone.
 */
public interface VaccinationVaultResultPopupController extends Controller, HasListeners<VaccinationVaultResultPopupControllerListener> {

    /**
     * Display a popup to confirm to the user that a vaccination was forwarded to vaccinnet.
     * @param fxVaccinationData the information returned by vaccinnet
     */
    void showVaccinnetSucceededPopup(final FxVaccinationData fxVaccinationData);

    /**
     * Display a popup to warn the user that a vaccination was not forwarded to vaccinnet.
     * It is possible for the connected user to confirm that this is OK and finish vaccination process.
     * It is also possible for the user to not confirm that.
     *
     * @param throwable         the error
     * @param fxVaccination     the vaccination which failed
     */
    void showVaccinnetFailedPopup(final Throwable throwable, final FXVaccination fxVaccination);
}

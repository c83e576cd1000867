/*
 * Request to execute a batch of appointments by id, optionally creating a tarification session or
 * reusing an existing TarifPlus session key.
 */
package be.seldetor.emr.common.dto.request;

import be.seldetor.emr.common.dto.response.TarifPlusApplicationSessionKey;

import java.util.Collections;
import java.util.List;

public class ExecuteAppointmentsRequest {

    private List<Long> appointmentIds;
    /**
     * Defaults to false when not set.
     */
    private boolean createTarificationSession;
    private TarifPlusApplicationSessionKey tarifPlusApplicationSessionKey;

    /**
     * Never returns null: a null list becomes the shared immutable empty list, which callers
     * cannot add to, while a set list is returned by reference, so changes to it show through.
     */
    public List<Long> getAppointmentIds() {
        if (appointmentIds == null) {
            return Collections.emptyList();
        }
        return appointmentIds;
    }

    public void setAppointmentIds(final List<Long> appointmentIds) {
        this.appointmentIds = appointmentIds;
    }

    public boolean isCreateTarificationSession() {
        return createTarificationSession;
    }

    public void setCreateTarificationSession(final boolean createTarificationSession) {
        this.createTarificationSession = createTarificationSession;
    }

    public TarifPlusApplicationSessionKey getTarifPlusApplicationSessionKey() {
        return tarifPlusApplicationSessionKey;
    }

    public void setTarifPlusApplicationSessionKey(final TarifPlusApplicationSessionKey tarifPlusApplicationSessionKey) {
        this.tarifPlusApplicationSessionKey = tarifPlusApplicationSessionKey;
    }
}

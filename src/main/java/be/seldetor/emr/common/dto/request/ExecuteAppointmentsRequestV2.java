/*
 * Second form of the batch execution request. Each appointment carries its own execution details
 * instead of a bare id, and an optional calendar id is added alongside the tarification session
 * flag and key.
 */
package be.seldetor.emr.common.dto.request;

import be.seldetor.emr.common.dto.response.TarifPlusApplicationSessionKey;

import java.util.Collections;
import java.util.List;

public class ExecuteAppointmentsRequestV2 {

    private boolean createTarificationSession;
    private TarifPlusApplicationSessionKey tarifPlusApplicationSessionKey;

    /**
     * Each entry wraps one appointment with its own location, memo codes and Okido data.
     */
    private List<AppointmentExecutionRequest> appointmentExecutionRequests;

    /**
     * Boxed, so an absent calendar reads as null; unlike the list below, its getter passes null
     * through.
     */
    private Integer calendarId;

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

    /**
     * A null list becomes an immutable empty list, so callers can iterate without a null check but
     * must not add to the result.
     */
    public List<AppointmentExecutionRequest> getAppointmentExecutionRequests() {
        if (appointmentExecutionRequests == null) {
            return Collections.emptyList();
        }
        return appointmentExecutionRequests;
    }

    public void setAppointmentExecutionRequests(final List<AppointmentExecutionRequest> appointmentExecutionRequests) {
        this.appointmentExecutionRequests = appointmentExecutionRequests;
    }

    public Integer getCalendarId() {
        return calendarId;
    }

    public void setCalendarId(final Integer calendarId) {
        this.calendarId = calendarId;
    }
}

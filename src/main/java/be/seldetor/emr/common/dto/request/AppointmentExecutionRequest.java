/*
 * Mutable request describing how one appointment is executed: which appointment, and optionally
 * the health approach, contact location, memo codes and Okido data. Nullable fields are exposed as
 * Optional so callers must handle absence.
 */
package be.seldetor.emr.common.dto.request;

import be.seldetor.emr.bindings.corilus.tarification.MemoCode;
import be.seldetor.emr.common.enums.medical.ContactLocationType;

import java.util.List;
import java.util.Optional;

public class AppointmentExecutionRequest {

    /**
     * Primitive long, so an unset id reads as 0 rather than null.
     */
    private long appointmentId;

    private Long healthApproachId;

    private ContactLocationType location;

    private List<MemoCode> memoCodes;

    private OkidoData okidoData;

    public long getAppointmentId() {
        return appointmentId;
    }

    public void setAppointmentId(final long appointmentId) {
        this.appointmentId = appointmentId;
    }

    /**
     * A null id gives Optional.empty(), otherwise the boxed value.
     */
    public Optional<Long> getHealthApproachId() {
        return Optional.ofNullable(healthApproachId);
    }

    public void setHealthApproachId(final Long healthApproachId) {
        this.healthApproachId = healthApproachId;
    }

    public Optional<ContactLocationType> getLocation() {
        return Optional.ofNullable(location);
    }

    public void setLocation(final ContactLocationType location) {
        this.location = location;
    }

    /**
     * A null list gives Optional.empty(), while an empty list gives a present Optional holding
     * that empty list, so the two cases stay distinguishable.
     */
    public Optional<List<MemoCode>> getMemoCodes() {
        return Optional.ofNullable(memoCodes);
    }

    public void setMemoCodes(final List<MemoCode> memoCodes) {
        this.memoCodes = memoCodes;
    }

    /**
     * Unlike the other optional fields, this returns the raw value, which may be null.
     */
    public OkidoData getOkidoData() {
        return okidoData;
    }

    public void setOkidoData(final OkidoData okidoData) {
        this.okidoData = okidoData;
    }
}

/*
 * JAXB-bound reply that says whether an agenda is available, with a reason text beside the flag.
 * The empty constructor and the setters let a binder create and fill it, while the two-argument
 * constructor builds it in one step.
 */
package be.seldetor.emr.common.dto.response;

import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * The explicit root element name fixes the XML tag, so renaming the class leaves the wire format
 * unchanged.
 */
@XmlRootElement(name = "AgendaAvailabilityResponse")
public class AgendaAvailabilityResponse {

    private boolean agendaAvailable;
    private String agendaUnavailableReason;

    public AgendaAvailabilityResponse() {
    }

    public AgendaAvailabilityResponse(final boolean agendaAvailable, final String agendaUnavailableReason) {
        this.agendaAvailable = agendaAvailable;
        this.agendaUnavailableReason = agendaUnavailableReason;
    }

    public boolean isAgendaAvailable() {
        return agendaAvailable;
    }

    public void setAgendaAvailable(final boolean agendaAvailable) {
        this.agendaAvailable = agendaAvailable;
    }

    public String getAgendaUnavailableReason() {
        return agendaUnavailableReason;
    }

    public void setAgendaUnavailableReason(final String agendaUnavailableReason) {
        this.agendaUnavailableReason = agendaUnavailableReason;
    }
}

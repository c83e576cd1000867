package be.seldetor.emr.client.copilotkit.context;

/** A treatment within a subcontact, shown separately from the SOEP sections. */
public record AiTreatmentItem(String freeTextContent, String additional) {
}

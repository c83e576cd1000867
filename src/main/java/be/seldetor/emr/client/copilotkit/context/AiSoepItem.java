package be.seldetor.emr.client.copilotkit.context;

/**
 * A single SOEP rule within a subcontact, routed to exactly one section by its type.
 *
 * <p>The {@code freeTextContent} is the rule's prose; the code fields are the IBUI, ICPC-2 and
 * ICD-10 codes it carries, each null when the rule does not carry it, and
 * {@code additionalInformation} is any extra note.</p>
 */
public record AiSoepItem(
        String freeTextContent,
        String ibuiCode,
        String icpc2Code,
        String icd10Code,
        String additionalInformation) {
}

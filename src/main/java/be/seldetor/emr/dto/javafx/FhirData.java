/*
 * Immutable pair of a FHIR JSON payload string and an optional FXPatient for context; both fields
 * are final, set only in the constructors, and neither is checked.
 */
package be.seldetor.emr.dto.javafx;

/**
 * Simple utility class to wrap some FHIR related Data
 */
public class FhirData {
    /**
     * The json content that should be send as Fhir payload.
     */
    private final String jsonContent;

    /**
     * The patient for further context if needed.
     */
    private final FXPatient patient;

    /**
     * Constructor with only the JSON payload
     * @param jsonContent String json payload for Fhir
     */
    public FhirData(final String jsonContent) {
        // Chains to the full constructor with a null patient, so getPatient returns null for
        // instances made this way.
        this(jsonContent, null);
    }

    /**
     * Extended constructor which also includes patient meta data.
     * @param jsonContent String json payload for Fhir
     * @param patient Patient data for context, if needed
     */
    public FhirData(final String jsonContent, final FXPatient patient) {
        this.jsonContent = jsonContent;
        this.patient = patient;
    }

    /**
     * Getter for JSON payload
     * @return String containing the FHIR JSON payload
     */
    public String getJsonContent() {
        return jsonContent;
    }

    /**
     * Getter for patient meta data
     * @return Patient meta data
     */
    public FXPatient getPatient() {
        return patient;
    }
}

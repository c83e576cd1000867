/*
 * Unchecked exception for a failed medication evaluation: the HTTP status code and the server's JSON body.
 */
package be.seldetor.emr.client.service;

import com.fasterxml.jackson.databind.JsonNode;

public class MedicationEvaluationException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final int statusCode;
    private final transient JsonNode body;

    public MedicationEvaluationException(final int statusCode, final JsonNode body) {
        super("Medication evaluation failed with status " + statusCode);
        this.statusCode = statusCode;
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public JsonNode getBody() {
        return body;
    }
}

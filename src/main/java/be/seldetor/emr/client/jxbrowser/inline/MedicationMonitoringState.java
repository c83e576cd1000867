/*
 * Immutable state handed to the page as JSON. The three factories set the status to loading, ready
 * or error. NON_NULL inclusion omits absent components, so loading() serializes to just the
 * status, and a ready state carries data but no error.
 */
package be.seldetor.emr.client.jxbrowser.inline;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * State payload exposed to the in-page app.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public record MedicationMonitoringState(String status, String evaluationId, JsonNode data, JsonNode error) {

  private static final ObjectMapper MAPPER = new ObjectMapper();

  public static MedicationMonitoringState loading() {
    return new MedicationMonitoringState("loading", null, null, null);
  }

  public static MedicationMonitoringState ready(String evaluationId, JsonNode data) {
    return new MedicationMonitoringState("ready", evaluationId, data, null);
  }

  public static MedicationMonitoringState error(String evaluationId, JsonNode error) {
    return new MedicationMonitoringState("error", evaluationId, null, error);
  }

  public String toJson() {
    try {
      return MAPPER.writeValueAsString(this);
    } catch (JsonProcessingException e) {
      // Jackson's checked failure is rethrown unchecked, so toJson declares no exception to its
      // callers.
      throw new IllegalStateException("Cannot serialise monitoring state", e);
    }
  }
}

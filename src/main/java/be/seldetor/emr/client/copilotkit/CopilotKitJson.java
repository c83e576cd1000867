package be.seldetor.emr.client.copilotkit;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** JSON answers of the companion tools. */
public final class CopilotKitJson {

    private static final Logger LOG = LogManager.getLogger(CopilotKitJson.class);

    public static final ObjectMapper MAPPER = new ObjectMapper().findAndRegisterModules();

    private CopilotKitJson() {
    }

    /** Serialises the answer; a failure gives an error answer, so the page still gets JSON. */
    public static String toJson(final Object value) {
        try {
            return MAPPER.writeValueAsString(value);
        } catch (JsonProcessingException e) {
            LOG.warn("[AI Companion] Failed to serialise {}", value, e);
            return "{\"status\":\"error\",\"reason\":\"serialisation_failed\"}";
        }
    }
}

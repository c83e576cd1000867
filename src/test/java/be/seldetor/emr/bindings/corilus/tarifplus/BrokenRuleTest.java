package be.seldetor.emr.bindings.corilus.tarifplus;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** A broken rule of a tarification result, as read from the service and written on as JSON. */
class BrokenRuleTest {

    @Test
    void typeAndMessageAreReadAndWritten() throws Exception {
        final ObjectMapper mapper = new ObjectMapper();
        final BrokenRule brokenRule = mapper.readValue("{\"type\":2,\"message\":\"Code not allowed on this date\"}", BrokenRule.class);

        final JsonNode json = mapper.readTree(mapper.writeValueAsString(brokenRule));

        assertEquals(2, json.path("type").asInt());
        assertEquals("Code not allowed on this date", json.path("message").asText());
    }
}

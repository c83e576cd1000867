/*
 * Receives a monitor response from JSON: the client reference given back and the list of module
 * responses.
 */
package be.seldetor.emr.bindings.corilus.theramidi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Extra properties in the response are ignored instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DrugMonitorResponse {

    @JsonProperty("ClientReference")
    private String clientReference;

    @JsonProperty("ModuleResponses")
    private List<ModuleResponse> moduleResponses ;

    public String getClientReference() {
        return clientReference;
    }

    public void setClientReference(String clientReference) {
        this.clientReference = clientReference;
    }

    public List<ModuleResponse> getModuleResponses() {
        // Creates and keeps an empty list on first read, so callers never get null and anything
        // they add stays in this response.
        if ( moduleResponses == null ) {
            moduleResponses = new ArrayList<>();
        }
        return moduleResponses;
    }

    public void setModuleResponses(List<ModuleResponse> moduleResponses) {
        this.moduleResponses = moduleResponses;
    }
}

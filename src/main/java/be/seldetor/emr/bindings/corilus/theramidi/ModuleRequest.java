/*
 * Names one module to run in a monitor request along with a minimal severity, both written as
 * required JSON properties.
 */
package be.seldetor.emr.bindings.corilus.theramidi;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ModuleRequest {

    /**
     * Primitive int, so an unset severity is sent as 0 rather than left out.
     */
    @JsonProperty(value = "MinimalSeverity", required = true)
    private int minimalSeverity;

    @JsonProperty(value = "Module", required = true)
    private String module;


    public int getMinimalSeverity() {
        return minimalSeverity;
    }

    public void setMinimalSeverity(int minimalSeverity) {
        this.minimalSeverity = minimalSeverity;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }
}

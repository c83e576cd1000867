/*
 * A parameter that the PSS page asks patient data for. The client only hands it on from the page
 * to the server, so it keeps every property the page sends, as it is.
 */
package be.seldetor.emr.common.dto.pss;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.util.LinkedHashMap;
import java.util.Map;

public class PssSupportParameter {

    private final Map<String, Object> properties = new LinkedHashMap<>();

    @JsonAnyGetter
    public Map<String, Object> getProperties() {
        return properties;
    }

    @JsonAnySetter
    public void setProperty(final String name, final Object value) {
        properties.put(name, value);
    }
}

/*
 * Converts FormData to and from JSON wrapped in a single "formdata" property, with Jackson
 * handling the inner object. toJson writes the wrapper by hand, and toFormData strips the same
 * wrapper by position before parsing, so the two work as a pair. Both log a warning and return
 * null when Jackson fails.
 */
package be.seldetor.emr.client.strategy.eforms.formdata;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.logging.Logger;

public class FormDataUtility {

    private static final Logger LOG = Logger.getLogger(FormDataUtility.class.getName());

    private static final String FORM_DATA = "\"formdata\"";

    public static FormData toFormData(final String json) {
        if (json != null && !json.trim().isEmpty()) {
            String regExp = "{" + FORM_DATA + ":";
            // Input must begin with the exact compact prefix and end with the wrapper's closing
            // brace. For {"formdata":{"field":[]}} (25 chars), the 12-char prefix is removed and
            // substring(0, 25-12-1=12) drops the final brace, leaving {"field":[]}.
            String jsonContent = json.replace(regExp, "").substring(0, json.length() - regExp.length() - 1);
            try {
                ObjectMapper mapper = new ObjectMapper();
                return mapper.readValue(jsonContent, FormData.class);
            } catch (Exception e) {
                LOG.warning("Cannot convert JSON to FormData: " + e.getMessage());
                // swallow exception and return null
                return null;
            }
        } else {
            return null;
        }
    }

    public static String toJson(final FormData formData) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            StringBuilder builder = new StringBuilder();
            // The wrapper is written without spaces so that toFormData's exact-prefix removal
            // matches it.
            builder.append("{").append(FORM_DATA).append(":");
            builder.append(mapper.writeValueAsString(formData));
            builder.append("}");
            return builder.toString();
        } catch (Exception e) {
            LOG.warning("Cannot convert FormData to JSON: " + e.getMessage());
        }
        return null;
    }

}

/*
 * Holds an audit statistics result as a list of entries plus an optional structured string form,
 * each set independently.
 */
package be.seldetor.emr.common.dto.statistics;

import java.util.ArrayList;
import java.util.List;

public class AuditStatisticsResponse {

    private List<AuditStatisticsResponseEntry> responseEntries;

    private String structuredResponse;

    public List<AuditStatisticsResponseEntry> getResponseEntries() {
        // Creates an empty list on first access so callers can add entries without a null check; a
        // null passed to the setter is replaced the same way on the next get.
        if (responseEntries == null) {
            responseEntries = new ArrayList<>();
        }
        return responseEntries;
    }

    public void setResponseEntries(
            final List<AuditStatisticsResponseEntry> responseEntries) {
        this.responseEntries = responseEntries;
    }

    public String getStructuredResponse() {
        return structuredResponse;
    }

    public void setStructuredResponse(final String structuredResponse) {
        this.structuredResponse = structuredResponse;
    }
}

/*
 * Adds author ids to the session-aware paginated request; this list is not created on demand, so
 * its getter may return null.
 */
package be.seldetor.emr.common.dto.request;

import java.util.List;

public class PaginatedPrescriptionRequest extends PaginatedStsRequest {

    private List<Long> authorIds;

    public List<Long> getAuthorIds() {
        return authorIds;
    }

    public void setAuthorIds(final List<Long> authorIds) {
        this.authorIds = authorIds;
    }
}

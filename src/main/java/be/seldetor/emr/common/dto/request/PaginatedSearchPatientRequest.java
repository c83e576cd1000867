/*
 * Paginated patient-search request that drops items the caller has already received and records
 * the returned items so later pages can skip them. The generic entity path is closed off, so
 * callers must pass search response items to updateWithSearchPatientResponseItems, which reads and
 * grows the sets returned by the inherited getSkipIds and getSkipLocalIds.
 */
package be.seldetor.emr.common.dto.request;

import be.seldetor.emr.dto.IAbstractEntity;
import be.seldetor.emr.dto.ISearchPatientResponseItem;

import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.SortedSet;

@XmlRootElement(name = "PaginatedSearchPatientRequest")
@XmlType(name = "PaginatedEarchPatientRequest")
@SuppressWarnings("PMD.AccessorClassGeneration")
public class PaginatedSearchPatientRequest extends PaginatedRequest {
    public PaginatedSearchPatientRequest() {}

    /**
     * Always throws, so a caller holding the base type has to call the search-item method instead.
     */
    @Override
    public <T extends IAbstractEntity> List<T> updateWithResults(final Collection<? extends T> results) {
        throw new UnsupportedOperationException("updateWithResults for PaginatedSearchPatientRequest"
                + " is not allowed. Use updateWithSearchPatientResponseItems instead.");
    }

    public <T extends ISearchPatientResponseItem> List<T> updateWithSearchPatientResponseItems(
            final Collection<? extends T> results) {
        // first, filter out any duplicates
        List<T> filtered = new ArrayList<T>(results.size());
        SortedSet<Long> skipIds = this.getSkipIds();
        SortedSet<Long> skipLocalIds = this.getSkipLocalIds();
        // Only local ids are filtered here. For example, with skip local ids {7}, an item with id
        // 5 and local id 9 is kept and 5 is recorded, an item with id 0 and local id 3 is kept and
        // 3 is recorded, and an item with both ids zero is kept and nothing is recorded.
        for (T result : results) {
            // check against the local ids
            if (!skipLocalIds.contains(result.getLocalId())) {
                filtered.add(result);
            }

            // A zero id means there is no id, so the local id is recorded instead. The asserts
            // only run when assertions are enabled.
            if (result.getId() != 0L) {
                // we have an id: skip it next time
                assert !skipIds.contains(result.getId());
                skipIds.add(result.getId());
            } else {
                if (result.getLocalId() != 0L) {
                    // we only have a local-id: skip it next time
                    assert !skipLocalIds.contains(result.getLocalId());
                    skipLocalIds.add(result.getLocalId());
                }
            }
        }
        return filtered;
    }
}

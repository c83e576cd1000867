/*
 * Holds address-book search criteria on top of the paginated skip lists: a query text, qualities,
 * an organization-only flag, a result cap and a language. Only qualities has a starting value; the
 * boxed fields stay null until set.
 */
package be.seldetor.emr.common.dto.request;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.QualityType;

import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@XmlRootElement(name = "PaginatedSearchAddressBookRequest")
@XmlType(name = "PaginatedSearchAddressBookRequest")
public class PaginatedSearchAddressBookRequest extends PaginatedRequest {

    private String searchQuery;
    /**
     * Starts as an empty mutable list so that addQuality works on a new request; setQualities may
     * replace it with null or a fixed-size list, after which addQuality fails.
     */
    private List<QualityType> qualities = new ArrayList<>();
    private Boolean organizationOnly;
    private Integer maxResults;
    private Language language;

    public String getSearchQuery() {
        return searchQuery;
    }

    public void setSearchQuery(final String searchQuery) {
        this.searchQuery = searchQuery;
    }

    public List<QualityType> getQualities() {
        return qualities;
    }

    public void setQualities(final List<QualityType> qualities) {
        this.qualities = qualities;
    }

    public void addQuality(final QualityType qualityType) {
        this.qualities.add(qualityType);
    }

    public Boolean getOrganizationOnly() {
        return organizationOnly;
    }

    public void setOrganizationOnly(final Boolean organizationOnly) {
        this.organizationOnly = organizationOnly;
    }

    public Integer getMaxResults() {
        return maxResults;
    }

    public void setMaxResults(final Integer maxResults) {
        this.maxResults = maxResults;
    }

    public Language getLanguage() {
        return language;
    }

    public void setLanguage(final Language language) {
        this.language = language;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final PaginatedSearchAddressBookRequest request = (PaginatedSearchAddressBookRequest) o;
        // Equality and hashing cover only these five criteria and ignore the inherited skip sets
        // and flag, so requests with different skip lists compare equal; language is an enum,
        // hence the identity check.
        return Objects.equals(searchQuery, request.searchQuery) && Objects.equals(qualities, request.qualities) && Objects.equals(organizationOnly, request.organizationOnly) && Objects.equals(maxResults, request.maxResults) && language == request.language;
    }

    @Override
    public int hashCode() {
        return Objects.hash(searchQuery, qualities, organizationOnly, maxResults, language);
    }
}

/*
 * Describes a contact search request: a result limit, contact types, a free-text query,
 * reachability and address options, plus primary and secondary entity filters. Jackson writes it
 * with null fields left out, so unset filters are simply absent from the JSON. equals and hashCode
 * cover the same seven fields, which keeps them consistent for sets and map keys.
 */
package be.seldetor.emr.bindings.healthconnect.centralplatform.healthpages.contactsearch.V1;

import be.seldetor.emr.bindings.healthconnect.centralplatform.healthpages.domain.ContactType;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;
import java.util.Objects;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class ContactSearch {

    /**
     * Primitive, so NON_NULL never omits it: an unset limit is written as 0.
     */
    private int maxResults;
    private List<ContactType> types;
    private String query;
    private Boolean reachable;
    private Boolean includePrimaryAddress;

    private PrimaryEntityFilter primary;

    private SecondaryEntityFilter secondary;

    public int getMaxResults() {
        return maxResults;
    }

    public void setMaxResults(int maxResults) {
        this.maxResults = maxResults;
    }

    public List<ContactType> getTypes() {
        return types;
    }

    public void setTypes(List<ContactType> types) {
        this.types = types;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public Boolean getReachable() {
        return reachable;
    }

    public void setReachable(Boolean reachable) {
        this.reachable = reachable;
    }

    public Boolean isIncludePrimaryAddress() {
        return includePrimaryAddress;
    }

    public void setIncludePrimaryAddress(Boolean includePrimaryAddress) {
        this.includePrimaryAddress = includePrimaryAddress;
    }

    public PrimaryEntityFilter getPrimary() {
        return primary;
    }

    public void setPrimary(PrimaryEntityFilter primary) {
        this.primary = primary;
    }

    public SecondaryEntityFilter getSecondary() {
        return secondary;
    }

    public void setSecondary(SecondaryEntityFilter secondary) {
        this.secondary = secondary;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ContactSearch that = (ContactSearch) o;
        // Lists compare element by element in order, so types holding the same values in a
        // different order make two searches unequal; nested filters compare through their own
        // equals.
        return maxResults == that.maxResults && Objects.equals(types, that.types) && Objects.equals(query, that.query) && Objects.equals(reachable, that.reachable) && Objects.equals(includePrimaryAddress, that.includePrimaryAddress) && Objects.equals(primary, that.primary) && Objects.equals(secondary, that.secondary);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares; changing any of them after storing the object
        // in a hash-based collection leaves it under a stale hash.
        return Objects.hash(maxResults, types, query, reachable, includePrimaryAddress, primary, secondary);
    }
}

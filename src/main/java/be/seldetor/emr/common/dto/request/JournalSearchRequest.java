/*
 * Carries the filter predicates and one paging state per record kind for a journal search, and
 * post-processes its results. Callers read getDomainsToSearch and toElementWisePredicates to split
 * the predicates into a domain set and per-element groups. After querying, updateWithResults
 * routes each result through the inner visitor to the PaginatedRequest of its kind, lets that
 * request filter its group, and merges everything into one list sorted newest first. Nested
 * objects are created lazily by their getters, so the getters never return null but do mutate the
 * instance.
 */
package be.seldetor.emr.common.dto.request;

import be.seldetor.emr.common.enums.journal.Domain;
import be.seldetor.emr.common.enums.journal.FilterElement;
import be.seldetor.emr.common.enums.journal.QueryOperator;
import be.seldetor.emr.dto.IAbstractEntity;
import be.seldetor.emr.dto.IAgreement;
import be.seldetor.emr.dto.IContact;
import be.seldetor.emr.dto.IEpisode;
import be.seldetor.emr.dto.IHealthApproach;
import be.seldetor.emr.dto.IPhysioPrescription;
import be.seldetor.emr.dto.IRecordItem;
import be.seldetor.emr.dto.ISubContact;
import be.seldetor.emr.dto.ISubContactItem;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

@XmlRootElement(name = "JournalSearchRequest")
@JsonTypeInfo(use = JsonTypeInfo.Id.MINIMAL_CLASS, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class JournalSearchRequest implements Cloneable {

    /**
     * Orders items newest action date first, with undated items after all dated ones. Equal dates
     * fall back to the runtime class name ascending, then to localId descending: two items of the
     * same class and date with localIds 7 and 9 come out as 9 then 7.
     */
    private static final Comparator<? super IRecordItem> ACTION_DATE_COMPARATOR = new Comparator<IRecordItem>() {

        @Override
        public int compare(final IRecordItem o1, final IRecordItem o2) {
            // Two undated items compare equal here, without the class and id tie-breaks.
            if (o1.getActionDate() == null) {
                return o2.getActionDate() == null ? 0 : 1;
            }
            if (o2.getActionDate() == null) {
                return -1;
            }

            // Negating the natural Date order gives the descending order.
            int dateCompare = -o1.getActionDate().compareTo(o2.getActionDate());
            if (dateCompare != 0) {
                return dateCompare;
            }

            int classCompare = o1.getClass().getName().compareTo(o2.getClass().getName());
            return (classCompare == 0) ? -Long.compare(o1.getLocalId(), o2.getLocalId()) : classCompare;
        }
    };

    /**
     * One visitor per request; as an inner class it hands back this instance's own nested
     * requests.
     */
    private final PaginatedRequestVisitor prv = new PaginatedRequestVisitor();

    private List<JournalPredicate<?>> predicates;
    private PaginatedRequest subContactItems;
    private PaginatedRequest subContacts;
    private PaginatedRequest contacts;
    private PaginatedRequest healthApproaches;
    private PaginatedRequest episodes;
    private PaginatedRequest agreements;
    private PaginatedRequest PhysioPrescriptions;

    /**
     * The list is created on first access so getDomainsToSearch, toElementWisePredicates and clone
     * can iterate it without null checks; it is the live field, so adding to it changes this
     * request.
     */
    @XmlElement
    public List<JournalPredicate<?>> getPredicates() {
        if (predicates == null) {
            predicates = new ArrayList<>();
        }
        return predicates;
    }

    public void setPredicates(final List<JournalPredicate<?>> predicates) {
        this.predicates = predicates;
    }

    @XmlElement
    public PaginatedRequest getSubContactItems() {
        // Every PaginatedRequest getter follows this pattern: a null field, including one cleared
        // through its setter, is replaced by a fresh request on the next access.
        if (subContactItems == null) {
            subContactItems = new PaginatedRequest();
        }
        return subContactItems;
    }

    public void setSubContactItems(final PaginatedRequest subContactItems) {
        this.subContactItems = subContactItems;
    }

    @XmlElement
    public PaginatedRequest getSubContacts() {
        if (subContacts == null) {
            subContacts = new PaginatedRequest();
        }
        return subContacts;
    }

    public void setSubContacts(final PaginatedRequest subContacts) {
        this.subContacts = subContacts;
    }

    @XmlElement
    public PaginatedRequest getContacts() {
        if (contacts == null) {
            contacts = new PaginatedRequest();
        }
        return contacts;
    }

    public void setContacts(final PaginatedRequest contacts) {
        this.contacts = contacts;
    }

    @XmlElement
    public PaginatedRequest getHealthApproaches() {
        if (healthApproaches == null) {
            healthApproaches = new PaginatedRequest();
        }
        return healthApproaches;
    }

    public void setHealthApproaches(final PaginatedRequest healthApproaches) {
        this.healthApproaches = healthApproaches;
    }

    @XmlElement
    public PaginatedRequest getEpisodes() {
        if (episodes == null) {
            episodes = new PaginatedRequest();
        }
        return episodes;
    }

    public void setEpisodes(final PaginatedRequest episodes) {
        this.episodes = episodes;
    }

    @XmlElement
    public PaginatedRequest getAgreements() {
        if (agreements == null) {
            agreements = new PaginatedRequest();
        }
        return agreements;
    }

    public void setAgreements(final PaginatedRequest agreements) {
        this.agreements = agreements;
    }

    @XmlElement
    public PaginatedRequest getPhysioPrescriptions() {
        if (PhysioPrescriptions == null) {
            PhysioPrescriptions = new PaginatedRequest();
        }
        return PhysioPrescriptions;
    }

    public void setPhysioPrescriptions(final PaginatedRequest physioPrescriptions) {
        PhysioPrescriptions = physioPrescriptions;
    }

    /**
     * Computes the set of domains of items that we should search.
     */
    @XmlTransient
    public Collection<Domain> getDomainsToSearch() {
        // Linked sets drop repeated domains while keeping first-seen order in the result.
        Collection<Domain> domainsToSearch = new LinkedHashSet<>();
        Collection<Domain> domainsToExclude = new LinkedHashSet<>();

        // check if any domain is forced.
        for (JournalPredicate<?> predicate: getPredicates()) {
            // Only DOMAIN predicates count here, and of those only the equal and not-equal
            // operators; any other operator on DOMAIN is ignored.
            if (predicate.getElement().equals(FilterElement.DOMAIN)) {
                if (predicate.getOperator().equals(QueryOperator.IS_EQUAL_TO)) {
                    domainsToSearch.add((Domain) predicate.getValue());
                } else if (predicate.getOperator().equals(QueryOperator.IS_NOT_EQUAL_TO)) {
                    domainsToExclude.add((Domain) predicate.getValue());
                }
            }
        }

        // The domains that are both included and excluded.
        Collection<Domain> domainsToIgnore = new LinkedHashSet<>(domainsToSearch);
        domainsToIgnore.retainAll(domainsToExclude);

        // if some domain is both included and excluded, invalidate both.
        if (!domainsToIgnore.isEmpty()) {
            // With predicates DOMAIN = A and DOMAIN != A, both sets end up empty and an empty
            // collection is returned.
            domainsToSearch.clear();
            domainsToExclude.clear();
        }

        // Exclusions alone become every Domain value minus the excluded ones, in declaration
        // order, so DOMAIN != B alone returns all domains but B. When any inclusion exists the
        // exclusions are not applied, so = A together with != B yields just A.
        if (domainsToSearch.isEmpty() && !domainsToExclude.isEmpty()) {
            domainsToSearch.addAll(Arrays.asList(Domain.values()));
            domainsToSearch.removeAll(domainsToExclude);
        }

        return domainsToSearch;
    }

    /**
     * Converts the list of predicates to a map of elements (common for multiple predicates)
     * with a list of all predicates for that element.
     *
     * It omits all predicates concerning the domain, which are already handled by
     * {@link #getDomainsToSearch()}.
     */
    public Map<FilterElement, List<JournalPredicate<?>>> toElementWisePredicates() {
        // The HashMap gives no defined key order, while each list keeps the predicates in their
        // getPredicates order. With no predicates, or only DOMAIN ones, the map is empty.
        Map<FilterElement, List<JournalPredicate<?>>> elementWisePredicates = new HashMap<>();
        for (JournalPredicate<?> predicate: getPredicates()) {
            FilterElement filterElement = predicate.getElement();
            if (!filterElement.equals(FilterElement.DOMAIN)) {
                if (elementWisePredicates.containsKey(filterElement)) {
                    elementWisePredicates.get(filterElement).add(predicate);
                } else {
                    List<JournalPredicate<?>> predicates = new ArrayList<>();
                    predicates.add(predicate);
                    elementWisePredicates.put(filterElement, predicates);
                }
            }
        }
        return elementWisePredicates;
    }

    /**
     * @return <code>getSubContactItems().getSkipIds().size()</code> plus <code>getSubContacts().getSkipIds().size()</code>
     *         plus <code>getContacts().getSkipIds().size()</code> plus
     *         <code>getHealthApproaches().getSkipIds().size()</code>
     *         plus <code>getEpisodes().getSkipIds().size()</code>
     */
    public int totalSkipIdsSize() {
        // Going through the getters creates any unset request, so the sum never dereferences a
        // null field.
        return getSubContactItems().getSkipIds().size() + getSubContacts().getSkipIds().size() + getContacts().getSkipIds().size()
                + getHealthApproaches().getSkipIds().size() + getEpisodes().getSkipIds().size();
    }

    /**
     * Groups the search results per type and lets the matching nested {@link PaginatedRequest}
     * filter them.
     *
     * @see PaginatedRequest#updateWithResults(java.util.Collection)
     *
     * @param results the search result list of {@link IRecordItem} instances.
     * @return the filtered results, sorted by descending action date.
     */
    public <T extends IRecordItem> List<T> updateWithResults(final Collection<? extends T> results) {
        // Sized for the case where every result survives its request's filtering.
        List<T> filtered = new ArrayList<>(results.size());
        Map<PaginatedRequest, List<T>> resultsPerType = new HashMap<>();
        for (T result : results) {
            // The visitor picks the nested request by entity type; a result that reaches
            // visitAbstractEntity throws IllegalArgumentException, aborting the whole call with
            // nothing returned.
            PaginatedRequest pr = result.accept(prv);
            List<T> subResults = resultsPerType.get(pr);
            if (subResults == null) {
                subResults = new ArrayList<>();
                resultsPerType.put(pr, subResults);
            }
            subResults.add(result);
        }
        // Groups are handed over in no defined order, which does not matter because the merged
        // list is re-sorted below.
        for (PaginatedRequest pr : resultsPerType.keySet()) {
            filtered.addAll(pr.updateWithResults(resultsPerType.get(pr)));
        }

        // A single sort across all kinds interleaves them, newest first and undated last.
        Collections.sort(filtered, ACTION_DATE_COMPARATOR);

        return filtered;
    }

    @Override
    public String toString() {
        // Reads the fields directly rather than through the getters, so printing never creates
        // nested objects; unset ones appear as null.
        return "JournalSearchRequest [predicates=" + predicates + ", subContactItems=" + subContactItems + ", subContacts=" + subContacts + ", contacts="
                + contacts + ", healthApproaches=" + healthApproaches + ", episodes=" + episodes + "]";
    }

    @Override
    public JournalSearchRequest clone() {
        // Only the predicates are copied, each through its own clone; the clone's paginated
        // requests stay unset and are created fresh on first access.
        JournalSearchRequest clone = new JournalSearchRequest();
        List<JournalPredicate<?>> clonePredicates = clone.getPredicates();
        for (JournalPredicate<?> predicate : getPredicates()) {
            clonePredicates.add(predicate.clone());
        }
        return clone;
    }

    /**
     * Non-static so each visit reaches the enclosing request's getters, returning the same
     * PaginatedRequest for every result of one kind, which is what lets updateWithResults group
     * results by it.
     */
    public class PaginatedRequestVisitor extends Visitor<PaginatedRequest> {

        @Override
        public PaginatedRequest visitAbstractEntity(final IAbstractEntity abstractEntity) {
            // Entity types without a dedicated visit method end here and are rejected.
            throw new IllegalArgumentException("Unsupported entity type: " + abstractEntity);
        }

        @Override
        public PaginatedRequest visitEpisode(final IEpisode episode) {
            return JournalSearchRequest.this.getEpisodes();
        }

        @Override
        public PaginatedRequest visitContact(final IContact contact) {
            return JournalSearchRequest.this.getContacts();
        }

        @Override
        public PaginatedRequest visitSubContact(final ISubContact subContact) {
            return JournalSearchRequest.this.getSubContacts();
        }

        @Override
        public PaginatedRequest visitSubContactItem(final ISubContactItem subContactItem) {
            return JournalSearchRequest.this.getSubContactItems();
        }

        @Override
        public PaginatedRequest visitHealthApproach(final IHealthApproach healthApproach) {
            return JournalSearchRequest.this.getHealthApproaches();
        }

        @Override
        public PaginatedRequest visitAgreement(final IAgreement agreement) {
            return JournalSearchRequest.this.getAgreements();
        }

        @Override
        public PaginatedRequest visitPhysioPrescription(final IPhysioPrescription physioPrescription) {
            return JournalSearchRequest.this.getPhysioPrescriptions();
        }
    }
}

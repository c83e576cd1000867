/*
 * Bundles the journal entries containers a search returned with two ordered sets, processed IDs
 * and processed local IDs, each a plain collection wrapped by a JavaFX property for binding. Being
 * Iterable over the containers, a response can be walked directly in a for-each loop. map copies
 * only the two ID sets from another response. clone deep-copies the containers and copies the
 * sets' contents into the new instance. Visiting, link-ID building and change detection add no
 * nested work, and toFullString expands the containers with a cut-off but prints the ID sets in
 * full.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IJournalEntriesSearchResponse;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleSetProperty;
import javafx.collections.FXCollections;

/**
 * Search response holding JournalEntriesContainers together with the processed IDs and processed local IDs.
 */
@XmlRootElement(name="JournalEntriesSearchResponse")
@XmlType(name="JournalEntriesSearchResponse")
@JsonTypeName("JournalEntriesSearchResponse")
@JsonTypeInfo(use=JsonTypeInfo.Id.NAME, include=JsonTypeInfo.As.PROPERTY, property="@type")
public class FXJournalEntriesSearchResponse implements IJournalEntriesSearchResponse, Iterable<FXJournalEntriesContainer> {

    /**
     * Cut-off for the collection form of toFullString: 40 responses render as 31 items plus "...",
     * while exactly 31 render with no marker.
     */
    private static final long CUT_OFF = 31;

    public static String toFullString(final FXJournalEntriesSearchResponse entity) {
        return entity != null ? entity.toFullString() : "null";
    }

    public static String toFullString(final Collection<? extends FXJournalEntriesSearchResponse> entities) {
        if (entities != null) {
            // Because the stream is lazy, only the first CUT_OFF responses are stringified; null
            // elements print as "null".
            List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
            if (entities.size() > CUT_OFF) {
                fullStrings.add("...");
            }
            return "[" + String.join(", ", fullStrings) + "]";
        } else {
            return "null";
        }
    }

    /**
     * Backing list for the containers property. Changes made through the observable wrapper reach
     * this list, but direct changes to this list are not reported to listeners.
     */
    private List<FXJournalEntriesContainer> journalEntriesContainersValue = new ArrayList<>();
    private final SimpleListProperty<FXJournalEntriesContainer> journalEntriesContainers = new SimpleListProperty<>(this, "journalEntriesContainers", FXCollections.observableList(this.journalEntriesContainersValue));
    /**
     * A LinkedHashSet keeps IDs unique and in insertion order: adding 5, 3, 5 stores 5, 3, and
     * printing or iterating follows that order. The observable set wraps this set, and direct
     * changes to it are not reported to listeners.
     */
    private Set<Long> processedIdsValue = new LinkedHashSet<>();
    private final SimpleSetProperty<Long> processedIds = new SimpleSetProperty<>(this, "processedIds", FXCollections.observableSet(this.processedIdsValue));
    private Set<Long> processedLocalIdsValue = new LinkedHashSet<>();
    private final SimpleSetProperty<Long> processedLocalIds = new SimpleSetProperty<>(this, "processedLocalIds", FXCollections.observableSet(this.processedLocalIdsValue));

    public FXJournalEntriesSearchResponse() {
        super();
    }

    /**
     * With no name given, the XML element is named after the bean property derived from the
     * getter.
     */
    @XmlElement
    @Override
    public Set<Long> getProcessedIds() {
        // Returns the raw set, so map and cloneNested can clear and refill it in place.
        return this.processedIdsValue;
    }

    public void setProcessedIds(final Set<Long> processedIds) {
        // The field and the property are swapped together so the getter and the property share one
        // set. The caller's set is stored, not copied.
        this.processedIdsValue = processedIds;
        this.processedIds.setValue(FXCollections.observableSet(processedIds));
    }

    public SimpleSetProperty<Long> processedIdsProperty() {
        return this.processedIds;
    }

    @XmlElement
    @Override
    public Set<Long> getProcessedLocalIds() {
        return this.processedLocalIdsValue;
    }

    public void setProcessedLocalIds(final Set<Long> processedLocalIds) {
        this.processedLocalIdsValue = processedLocalIds;
        this.processedLocalIds.setValue(FXCollections.observableSet(processedLocalIds));
    }

    public SimpleSetProperty<Long> processedLocalIdsProperty() {
        return this.processedLocalIds;
    }

    @XmlElement(name="journalEntriesContainers")
    @Override
    public List<FXJournalEntriesContainer> getJournalEntriesContainers() {
        return this.journalEntriesContainersValue;
    }

    public void setJournalEntriesContainers(final List<FXJournalEntriesContainer> journalEntriesContainers) {
        this.journalEntriesContainersValue = journalEntriesContainers;
        this.journalEntriesContainers.setValue(FXCollections.observableList(journalEntriesContainers));
    }

    public SimpleListProperty<FXJournalEntriesContainer> journalEntriesContainersProperty() {
        return this.journalEntriesContainers;
    }

    /**
     * Default method to map another instance of this same object onto this one.
     * This method should be overridden in the subclass to add mapping capabilities for properties with read-only setters.
     * @param from original object to map properties from
     */
    public void map(final Object from) {
        // Only mapping from itself is rejected.
        if (from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }
        // Clear-then-addAll replaces contents in place, so this object's set instances and
        // properties stay the same, and the containers list is not touched. The cast runs after
        // the clear, so a non-response argument throws ClassCastException with processedIds
        // already emptied.
        getProcessedIds().clear();
        getProcessedIds().addAll(((FXJournalEntriesSearchResponse) from).getProcessedIds());
        getProcessedLocalIds().clear();
        getProcessedLocalIds().addAll(((FXJournalEntriesSearchResponse) from).getProcessedLocalIds());
    }

    @Override
    public FXJournalEntriesSearchResponse clone() {
        FXJournalEntriesSearchResponse clone = new FXJournalEntriesSearchResponse();
        cloneNested(clone);
        return clone;
    }

    protected void cloneNested(final Object clone) {
        FXJournalEntriesSearchResponse typedClone = (FXJournalEntriesSearchResponse) clone;
        // The clone's sets are the fresh ones it built at construction. They are filled in place,
        // so the two responses share no set instance, only the Long values.
        typedClone.getProcessedIds().clear();
        typedClone.getProcessedIds().addAll(getProcessedIds());
        typedClone.getProcessedLocalIds().clear();
        typedClone.getProcessedLocalIds().addAll(getProcessedLocalIds());
        // Each container is deep-copied through its own clone and must be non-null; the new list
        // is installed through the setter so that the clone's property wraps it.
        List<FXJournalEntriesContainer> journalEntriesContainers = getJournalEntriesContainers();
        List<FXJournalEntriesContainer> journalEntriesContainersClone = new ArrayList<>(journalEntriesContainers.size());
        for (FXJournalEntriesContainer value : journalEntriesContainers) {
            FXJournalEntriesContainer valueClone = value.clone();
            journalEntriesContainersClone.add(valueClone);
        }
        typedClone.setJournalEntriesContainers(journalEntriesContainersClone);
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitJournalEntriesSearchResponse(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        // A null result stops nested traversal, and acceptNestedInternal is empty here, so the
        // containers are never visited through this path.
        T result = visitor.visitJournalEntriesSearchResponse(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
    }

    public void buildLinkIDs() {
    }

    public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        buildLinkIDs(null, linkReplacementTuples);
    }

    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
    }

    /**
     * Builds a list of LinkReplacementTuples for this instance.
     *
     * @return A list of LinkReplacementTuples
     */
    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        // The protected overload returns its list untouched, so the result is always a new empty
        // list.
        return buildLinkReplacementTuples(null, new ArrayList<LinkReplacementTuple>());
    }

    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
        return linkReplacementTuples;
    }

    /**
     * No attributes are compared: reports unchanged unless the types differ, which throws.
     */
    public boolean hasChanged(final Object object) {
        // A null argument throws NullPointerException, and only an object of exactly the same
        // class passes; no field is compared afterwards.
        if (getClass().equals(object.getClass()) == false) {
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
        }
        boolean changed = false;

        return changed;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [" + "journalEntriesContainers=" + getJournalEntriesContainers() + ", processedIds=" + getProcessedIds() + ", processedLocalIds=" + getProcessedLocalIds() + "]";
    }

    public String toFullString() {
        // Containers are expanded in full and capped at CUT_OFF, while both ID sets print through
        // their own toString with no cap.
        return getClass().getSimpleName() + " [" + "journalEntriesContainers=" + FXJournalEntriesContainer.toFullString(getJournalEntriesContainers()) + ", processedIds=" + getProcessedIds() + ", processedLocalIds=" + getProcessedLocalIds() + "]";
    }

    /**
     * Iterates over the journal entries containers.
     * @return collection iterator
     */
    @Override
    public Iterator<FXJournalEntriesContainer> iterator() {
        // Iterates the raw backing list in list order; removing through this iterator bypasses
        // property notification.
        return getJournalEntriesContainers().iterator();
    }
}

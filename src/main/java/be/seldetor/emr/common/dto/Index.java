/*
 * Holds a named list of index entries, which JAXB maps to an Index root element with a name
 * attribute and repeated entry elements. Each entry can carry nested indexes, and getNestedIndex
 * flattens all nested indexes of one name into a new Index. A lookup map by entry id is built on
 * first request and cached. Building it freezes the list, and setIndexEntries drops the cache so
 * it is rebuilt from the new list.
 */
package be.seldetor.emr.common.dto;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@XmlRootElement(name = "Index")
public class Index {


    private List<IndexEntry> indexEntries;
    /**
     * Cache derived from indexEntries; it is null until getIndexEntryMap first runs, and transient
     * keeps it out of Java serialization.
     */
    private transient Map<Long, IndexEntry> indexEntryMap;
    private String name;

    /**
     * Concatenates the entries of every non-null argument, in argument order, into a fresh Index
     * whose name stays null; entries are shared, not copied, and duplicate ids are kept, e.g.
     * add(a, null, b) with a=[1,2] and b=[2] gives [1,2,2].
     */
    public static Index add(Index... indices) {
        Index index = new Index();
        List<IndexEntry> indexEntries = index.getIndexEntries();
        for (Index indexToAdd : indices) {
            if (indexToAdd != null) {
                indexEntries.addAll(indexToAdd.getIndexEntries());
            }
        }
        return index;
    }

    @XmlElement(name = "entry")
    public List<IndexEntry> getIndexEntries() {
        // Created lazily so this getter never returns null and callers can append to it, until
        // getIndexEntryMap wraps it as unmodifiable.
        if (indexEntries == null) {
            indexEntries = new ArrayList<>();
        }
        return indexEntries;
    }


    public void setIndexEntries(final List<IndexEntry> indexEntries) {
        this.indexEntries = indexEntries;
        // Clearing the cache forces the next getIndexEntryMap call to rebuild from the new list
        // instead of returning stale entries.
        this.indexEntryMap = null;
    }

    @XmlTransient
    public Map<Long, IndexEntry> getIndexEntryMap() {
        if (indexEntryMap == null) {
            // Keeps list order; if two entries share an id, the later one replaces the value but
            // the key keeps its first position.
            final Map<Long, IndexEntry> map = new LinkedHashMap<>(getIndexEntries().size());
            for (final IndexEntry entry : getIndexEntries()) {
                map.put(entry.getId(), entry);
            }
            indexEntryMap = map;
            // Freezes the list so it can no longer drift from the cached map; any later add
            // through getIndexEntries throws UnsupportedOperationException.
            this.indexEntries = Collections.unmodifiableList(indexEntries);

        }
        return indexEntryMap;
    }

    @XmlAttribute
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;

    }

    @Override
    public String toString() {
        return "Index " + this.name + " [indexEntries=" + this.indexEntries + "]";
    }

    /**
     * Collects, across every entry, the entries of each nested index whose name equals the given
     * one; the result gets a new mutable list and no name.
     */
    public Index getNestedIndex(
            String name) {
        Index index = new Index();
        List<IndexEntry> indexEntries = new ArrayList<>();

        for (IndexEntry entry : this.getIndexEntries()) {
            for (Index nestedIndex : entry.getNestedIndexes()) {
                if (nestedIndex.getName().equals(name)) {
                    indexEntries.addAll(nestedIndex.getIndexEntries());
                }
            }
        }
        index.setIndexEntries(indexEntries);
        return index;
    }


    /**
     * Hashes the raw fields, so an entry list that was never created hashes as 0, and the cached
     * map is ignored.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((indexEntries == null) ? 0 : indexEntries.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final Index other = (Index) obj;
        if (indexEntries == null) {
            if (other.indexEntries != null)
                return false;
        } else if (!indexEntries.equals(other.indexEntries))
            return false;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        return true;
    }
}

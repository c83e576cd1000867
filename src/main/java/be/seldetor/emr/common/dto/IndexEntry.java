/*
 * One entry of an Index: the id, last modification date, revision and change counter of an entity,
 * with the indexes of the entities nested in it (such as its addresses), each under its own name.
 */
package be.seldetor.emr.common.dto;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class IndexEntry {

    private Long id;
    private Date lastModificationDate;
    private Integer revision;
    private Integer changeCounter;
    private List<Index> nestedIndexes;

    @XmlAttribute
    public Long getId() {
        return id;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    @XmlAttribute
    public Date getLastModificationDate() {
        return lastModificationDate;
    }

    public void setLastModificationDate(final Date lastModificationDate) {
        this.lastModificationDate = lastModificationDate;
    }

    @XmlAttribute
    public Integer getRevision() {
        return revision;
    }

    public void setRevision(final Integer revision) {
        this.revision = revision;
    }

    @XmlAttribute
    public Integer getChangeCounter() {
        return changeCounter;
    }

    public void setChangeCounter(final Integer changeCounter) {
        this.changeCounter = changeCounter;
    }

    @XmlElement(name = "index")
    public List<Index> getNestedIndexes() {
        if (nestedIndexes == null) {
            nestedIndexes = new ArrayList<>();
        }
        return nestedIndexes;
    }

    public void setNestedIndexes(final List<Index> nestedIndexes) {
        this.nestedIndexes = nestedIndexes;
    }

    /** The nested index of that name; an empty one when the entry has none, as none is kept empty. */
    public Index getNestedIndex(final String name) {
        for (final Index nestedIndex : getNestedIndexes()) {
            if (name.equals(nestedIndex.getName())) {
                return nestedIndex;
            }
        }
        final Index index = new Index();
        index.setName(name);
        return index;
    }

    @Override
    public String toString() {
        return "IndexEntry [id=" + id + ", lastModificationDate=" + lastModificationDate + ", revision=" + revision + ", nestedIndexes=" + nestedIndexes + "]";
    }
}

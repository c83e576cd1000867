/*
 * Persistent posology entity with a phasing flag and an ordered list of coded entries that it
 * owns. Entries are stored through a one-to-many relation with cascading and orphan removal.
 * Cloning, server-generated mapping, visiting and link-ID building each run the superclass step
 * first and then walk the entries in list order. The index-based steps, server mapping and link
 * paths, depend on the entries keeping the same order and count on both sides.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.ICodedPosology;
import be.seldetor.emr.dto.ICodedPosologyEntry;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.DiscriminatorValue;
import jakarta.persistence.Entity;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Transient;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.collections.FXCollections;

@DiscriminatorValue("0")
@Entity
@XmlRootElement(name = "CodedPosology")
@XmlType(name = "CodedPosology")
@JsonTypeName("CodedPosology")
@NamedQueries({
    @NamedQuery(name = "FXCodedPosology.findById",
            query = "select distinct e from FXCodedPosology e where e.id = :id"),
    @NamedQuery(name = "FXCodedPosology.findByIds",
            query = "select distinct e from FXCodedPosology e where e.id in (:ids)"),
    @NamedQuery(name = "FXCodedPosology.findByLocalIds",
            query = "select distinct e from FXCodedPosology e where e.localId in (:localIds)")})
public class FXCodedPosology extends FXPosology implements ICodedPosology {

    // Same shared-backing pattern as elsewhere: the property wraps entriesValue, so the list
    // returned by getEntries, which persistence and XML use, and UI bindings on entriesProperty
    // work on one list.
    private List<FXCodedPosologyEntry> entriesValue = new ArrayList<>();
    private final SimpleListProperty<FXCodedPosologyEntry> entries = new SimpleListProperty<>(this, "entries", FXCollections.<FXCodedPosologyEntry>observableList(entriesValue));
    private final SimpleBooleanProperty phasing = new SimpleBooleanProperty(this, "phasing");
    // Kept only in memory: it is Java-transient and marked transient for JPA, JSON and XML at the
    // getter, though cloneNested still copies it.
    private transient boolean suppressDefaultAdministrationUnit;

    @Override
    @Column(nullable = false)
    @XmlElement
    public boolean getPhasing() {
        return phasing.get();
    }

    public void setPhasing(final boolean phasing) {
        this.phasing.set(phasing);
    }

    public SimpleBooleanProperty phasingProperty() {
        return phasing;
    }

    @Override
    @OneToMany(mappedBy = "posology", cascade = CascadeType.ALL, orphanRemoval = true)
    @XmlElement(name = "entries")
    public List<FXCodedPosologyEntry> getEntries() {
        return entriesValue;
    }

    public void setEntries(final List<FXCodedPosologyEntry> entries) {
        this.entriesValue = entries;
        this.entries.setValue(FXCollections.<FXCodedPosologyEntry>observableList(entries));
    }

    public SimpleListProperty<FXCodedPosologyEntry> entriesProperty() {
        return entries;
    }

    /**
     * UI flag rather than persistent attribute.
     */
    @Transient
    @JsonIgnore
    @XmlTransient
    public boolean isSuppressDefaultAdministrationUnit() {
        return suppressDefaultAdministrationUnit;
    }

    /**
     * UI flag rather than persistent attribute.
     */
    public void setSuppressDefaultAdministrationUnit(final boolean suppressDefaultAdministrationUnit) {
        this.suppressDefaultAdministrationUnit = suppressDefaultAdministrationUnit;
    }

    @Override
    public void map(final Object from) {
        // Beyond the superclass fields, only phasing is copied here; entries and the UI flag are
        // left as they are.
        super.map(from);
        setPhasing(((FXCodedPosology) from).getPhasing());
    }

    @Override
    public FXCodedPosology clone() {
        // Creates an empty instance and fills it through the cloneNested chain, from the
        // superclass fields down to this class's entries.
        FXCodedPosology clone = new FXCodedPosology();
        cloneNested(clone);
        return clone;
    }

    @Override
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);
        FXCodedPosology typedClone = (FXCodedPosology) clone;
        typedClone.setPhasing(getPhasing());
        typedClone.setSuppressDefaultAdministrationUnit(isSuppressDefaultAdministrationUnit());
        // Entries are deep-copied. Each entry's clone is given the new posology as its owner, so
        // back-references in the copy point to the copy and not to the original.
        List<FXCodedPosologyEntry> entries = getEntries();
        List<FXCodedPosologyEntry> entriesClone = new ArrayList<>(entries.size());
        for (FXCodedPosologyEntry value : entries) {
            FXCodedPosologyEntry valueClone = value.clone();
            valueClone.setPosology((FXCodedPosology) clone);
            entriesClone.add(valueClone);
        }
        typedClone.setEntries(entriesClone);
    }

    @Override
    public void mapServerGeneratedNested(final Object from) {
        super.mapServerGeneratedNested(from);

        List<? extends ICodedPosologyEntry> entriesFrom = ((ICodedPosology) from).getEntries();
        List<FXCodedPosologyEntry> entries = getEntries();
        // The assertion only runs with assertions enabled. Without it, a shorter server list
        // throws IndexOutOfBoundsException, while extra server entries are silently ignored.
        assert entriesFrom.size() == entries.size();

        // Server results are matched to local entries by position, so entry i receives server data
        // from entry i.
        for(int i = 0; i < entries.size(); ++i) {
            entries.get(i).mapServerGeneratedNested(entriesFrom.get(i));
        }
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitCodedPosology(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        T result = visitor.visitCodedPosology(this);
        // A null visitor result skips the superclass parts and all entries.
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
        super.acceptNestedInternal(visitor);

        // Each entry gets acceptNested, so the visitor descends into every entry subtree after
        // this posology's superclass parts.
        List<? extends ICodedPosologyEntry> entries = getEntries();
        for(ICodedPosologyEntry value : entries) {
            value.acceptNested(visitor);
        }
    }

    @Override
    public void buildLinkIDs() {
        super.buildLinkIDs();

        // The no-argument form repeats the build on every entry after the superclass has built its
        // own.
        for(FXCodedPosologyEntry value : getEntries()) {
            value.buildLinkIDs();
        }
    }

    @Override
    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        super.buildLinkIDs(path, linkReplacementTuples);

        // Each entry is named by its list index. With a null path the second entry becomes
        // "entries#1"; under path "p" it becomes "p.entries#1".
        String entriesPath = path == null ? "entries" : path + ".entries";

        List<FXCodedPosologyEntry> entries = getEntries();
        for(int i = 0; i < entries.size(); ++i) {
            entries.get(i).buildLinkIDs(entriesPath + "#" + i, linkReplacementTuples);
        }
    }

    @Override
    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
        // The superclass's return value is ignored. Entry tuples are appended to the same
        // caller-supplied list, and that list is the one returned.
        super.buildLinkReplacementTuples(path, linkReplacementTuples);

        String entriesPath = path == null ? "entries" : path + ".entries";

        List<FXCodedPosologyEntry> entries = getEntries();
        for(int i = 0; i < entries.size(); ++i) {
            entries.get(i).buildLinkReplacementTuples(entriesPath + "#" + i, linkReplacementTuples);
        }

        return linkReplacementTuples;
    }

    @Override
    public boolean hasChanged(final Object object) {
        // Only phasing is compared at this level, so changes to entries or to the UI flag are not
        // reported here.
        if (super.hasChanged(object)) {
            return true;
        }
        boolean changed = false;
        FXCodedPosology typedObject = (FXCodedPosology)object;
        changed |= getPhasing() != typedObject.getPhasing();
        return changed;
    }

    @Override
    public String toString() {
        return super.toString().replaceAll("]$", ",") + " entries=" + getEntries() + ", phasing=" + getPhasing() + "]";
    }

    @Override
    public String toFullString() {
        // Unlike toString, which prints entries with their own toString, this formats the list
        // through FXCodedPosologyEntry.toFullString for full detail.
        return super.toFullString().replaceAll("]$", ",") + " entries=" + FXCodedPosologyEntry.toFullString(getEntries()) + ", phasing=" + getPhasing() + "]";
    }
}

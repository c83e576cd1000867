/*
 * Models a titled group of parameter entries with an `OKIDOType` as a JPA entity built on
 * `FXSubContactItem`. The entries are held twice: in a plain list, which the getter returns for
 * the one-to-many mapping owned by the entry's `parameterGroup`, and in a `SimpleListProperty`
 * that wraps an observable view of that same list for UI binding. The setter replaces both
 * together. `map` and `hasChanged` handle only the title and type, while cloning also gives the
 * copy a new list holding the same entries.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.common.enums.medical.OKIDOType;
import be.seldetor.emr.dto.IParameterGroup;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;

@Entity
@Table(name = "ParameterGroup")
@XmlRootElement(name = "ParameterGroup")
@XmlType(name = "ParameterGroup")
@JsonTypeName("ParameterGroup")
@NamedQueries({
    @NamedQuery(name = "FXParameterGroup.findById", query = "select distinct e from FXParameterGroup e where e.id = :id"), 
    @NamedQuery(name = "FXParameterGroup.findByIds", query = "select distinct e from FXParameterGroup e where e.id in (:ids)"), 
    @NamedQuery(name = "FXParameterGroup.findByLocalIds", query = "select distinct e from FXParameterGroup e where e.localId in (:localIds)")
})
public class FXParameterGroup extends FXSubContactItem implements IParameterGroup {

    //~ Instance variables ---------------------------------------------------------------------------
    private final SimpleStringProperty                                     title                  = new SimpleStringProperty(this, "title",
            "");

    // The backing list. `FXCollections.observableList` wraps it without copying, so changes made
    // through the property land here and notify listeners, while changes made straight on this
    // list do not fire listeners.
    private List<FXParameterGroupEntry>                                    parameterGroupEntriesValue = new ArrayList<FXParameterGroupEntry>();

    private final SimpleListProperty<FXParameterGroupEntry>                parameterGroupEntries  = new SimpleListProperty<FXParameterGroupEntry>(this,
            "parameterGroupEntries", FXCollections.observableList(parameterGroupEntriesValue));

    // Starts as null; the title property starts as "".
    private final SimpleObjectProperty<OKIDOType>                          okidoType              = new SimpleObjectProperty<OKIDOType>(this,
            "okidoType");

    //~ Methods --------------------------------------------------------------------------------------
    @Override
    @Column(nullable = false)
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getTitle() {
        return title.getValue();
    }

    public void setTitle(final String title) {
        this.title.setValue(title);
    }

    public SimpleStringProperty titleProperty() {
        return title;
    }

    @Override
    @Column
    @XmlElement
    public OKIDOType getOkidoType() {
        return okidoType.getValue();
    }

    public void setOkidoType(final OKIDOType okidoType) {
        this.okidoType.setValue(okidoType);
    }

    public SimpleObjectProperty<OKIDOType> okidoTypeProperty() {
        return okidoType;
    }

    @OneToMany(mappedBy = "parameterGroup")
    @XmlTransient
    @NoPrint
    public List<FXParameterGroupEntry> getParameterGroupEntries() {
        // Returns the plain backing list, not the observable wrapper. Edits made through it change
        // the data but bypass list listeners on the property.
        return parameterGroupEntriesValue;
    }

    public void setParameterGroupEntries(final List<FXParameterGroupEntry> parameterGroupEntries) {
        // Both fields must be updated together; otherwise the property would keep wrapping the old
        // list while the getter returns the new one. A null argument makes
        // `FXCollections.observableList` throw `NullPointerException`.
        this.parameterGroupEntriesValue = parameterGroupEntries;
        this.parameterGroupEntries.setValue(FXCollections.observableList(parameterGroupEntries));
    }

    public SimpleListProperty<FXParameterGroupEntry> parameterGroupEntriesProperty() {
        return parameterGroupEntries;
    }

    @Override
    public void map(final Object from) {
        super.map(from);
        // Copies only the title and type; the entry list of this instance is left untouched.
        setTitle(((FXParameterGroup) from).getTitle());
        setOkidoType(((FXParameterGroup) from).getOkidoType());
    }

    @Override
    public FXParameterGroup clone() {
        FXParameterGroup clone = new FXParameterGroup();
        cloneNested(clone);
        return clone;
    }

    @Override
    protected void cloneNested(final Object clone) {
        // Base-class state is copied first, then the title, type and entries.
        super.cloneNested(clone);

        final FXParameterGroup typedClone = (FXParameterGroup) clone;
        typedClone.setTitle(getTitle());
        typedClone.setOkidoType(getOkidoType());
        // The copy is shallow. The clone gets its own `ArrayList`, so adding or removing entries
        // on one group does not affect the other, but both lists hold the same
        // `FXParameterGroupEntry` objects. For example, a group with 3 entries yields a clone
        // whose new list holds those same 3 objects.
        final List<FXParameterGroupEntry> parameterGroupEntries = getParameterGroupEntries();
        final List<FXParameterGroupEntry> parameterGroupEntriesClone = new ArrayList<FXParameterGroupEntry>(
                parameterGroupEntries.size());
        for (final FXParameterGroupEntry value : parameterGroupEntries) {
            parameterGroupEntriesClone.add(value);
        }
        typedClone.setParameterGroupEntries(parameterGroupEntriesClone);

    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitParameterGroup(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        // A null visitor result for the group skips `acceptNestedInternal` and is returned as is.
        T result = visitor.visitParameterGroup(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
        // The entries are not visited here; only whatever the base class walks is visited.
        super.acceptNestedInternal(visitor);
    }

    @Override
    public boolean hasChanged(final Object object) {
        // Base-class differences win outright; after that, only the title and type are compared,
        // so a change in the entry list alone reports false.
        if (super.hasChanged(object)) {
            return true;
        }

        boolean changed = false;
        final FXParameterGroup typedObject = (FXParameterGroup) object;
        // The comparison treats two nulls as equal and null against any value as a change.
        changed |= (getTitle() == null) ? (typedObject.getTitle() != null) : !getTitle().equals(typedObject.getTitle());
        changed |= (getOkidoType() == null) ? (typedObject.getOkidoType() != null) : !getOkidoType().equals(typedObject.getOkidoType());

        return changed;
    }

    @Override
    public String toString() {
        // Only the type is added to the short form; `toFullString` adds the title as well, and
        // neither form lists the entries.
        return super.toString().replaceAll("]$", ",") + " okidoType=" + getOkidoType() + "]";
    }

    @Override
    public String toFullString() {
        return super.toFullString().replaceAll("]$", ",") + " title=" + getTitle() + ", okidoType=" + getOkidoType() + "]";
    }
}

/*
 * A JPA entity, also bound for XML and JSON, that holds one access rule: five permission flags
 * (create, read, update, delete, merge) for a module domain, tied to a required user and an
 * optional user role. Each value lives in a JavaFX property so UI controls can bind to it, while
 * the annotated getters define the persistent and serialized form. map copies only the flags and
 * domain from another entry, whereas cloneNested also carries over the user and role references.
 * hasChanged compares the same flags and domain after the superclass check, and toString splices
 * these fields into the superclass text.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.dto.IAccessMatrixEntry;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;

/**
 * JPA class for the AccessMatrixEntry table.
 */
@Entity
@Table(name = "AccessMatrixEntry")
@XmlRootElement(name = "AccessMatrixEntry")
@XmlType(name = "AccessMatrixEntry")
@JsonTypeName("AccessMatrixEntry")
@NamedQueries({
    // findByIds and findByLocalIds bind a collection to the IN clause; localId is not declared
    // here, so it must come from the inherited mapping.
    @NamedQuery(name = "FXAccessMatrixEntry.findById", query = "select distinct e from FXAccessMatrixEntry e where e.id = :id"),
    @NamedQuery(name = "FXAccessMatrixEntry.findByIds", query = "select distinct e from FXAccessMatrixEntry e where e.id in (:ids)"),
    @NamedQuery(name = "FXAccessMatrixEntry.findByLocalIds",
            query = "select distinct e from FXAccessMatrixEntry e where e.localId in (:localIds)"),
})
public class FXAccessMatrixEntry extends FXVersionableEntity implements IAccessMatrixEntry
{
    // Each property is created with this bean and a name so listeners can tell which entry and
    // field fired; boolean properties start false, so a new entry grants nothing until its flags
    // are set.
    private final SimpleBooleanProperty createRight = new SimpleBooleanProperty(this, "createRight");
    private final SimpleBooleanProperty readRight = new SimpleBooleanProperty(this, "readRight");
    private final SimpleBooleanProperty updateRight = new SimpleBooleanProperty(this, "updateRight");
    private final SimpleBooleanProperty deleteRight = new SimpleBooleanProperty(this, "deleteRight");
    private final SimpleBooleanProperty mergeRight = new SimpleBooleanProperty(this, "mergeRight");
    // user and userRole start null; the user mapping is not optional, so a user must be assigned
    // before the entry is persisted.
    private final SimpleObjectProperty<FXUser> user = new SimpleObjectProperty<>(this, "user");
    private final SimpleObjectProperty<FXUserRole> userRole = new SimpleObjectProperty<>(this, "userRole");
    // Starts null although its column is nullable=false, so a domain must be set before
    // persisting.
    private final SimpleObjectProperty<ModuleDomainEnum> moduleDomainEnum =new SimpleObjectProperty<>(this, "moduleDomainEnum");

    /**
     * @return the createRight
     */
    @Override
    @Column(nullable = false)
    @XmlElement
    public boolean getCreateRight()
    {
        // Persistence annotations sit on the getters, so the values these return are what gets
        // stored and serialized.
        return createRight.get();
    }

    /**
     * @param createRight the createRight to set
     */
    public void setCreateRight(final boolean createRight)
    {
        this.createRight.set(createRight);
    }

    /**
     * @return the createRightProperty
     */
    public SimpleBooleanProperty createRightProperty()
    {
        // Binding to this property reads and writes the same value as getCreateRight and
        // setCreateRight.
        return createRight;
    }

    /**
     * @return the readRight
     */
    @Override
    @Column(nullable = false)
    @XmlElement
    public boolean getReadRight()
    {
        return readRight.get();
    }

    /**
     * @param readRight the readRight to set
     */
    public void setReadRight(final boolean readRight)
    {
        this.readRight.set(readRight);
    }

    /**
     * @return the readRightProperty
     */
    public SimpleBooleanProperty readRightProperty()
    {
        return readRight;
    }

    /**
     * @return the updateRight
     */
    @Override
    @Column(nullable = false)
    @XmlElement
    public boolean getUpdateRight()
    {
        return updateRight.get();
    }

    /**
     * @param updateRight the updateRight to set
     */
    public void setUpdateRight(final boolean updateRight)
    {
        this.updateRight.set(updateRight);
    }

    /**
     * @return the updateRightProperty
     */
    public SimpleBooleanProperty updateRightProperty()
    {
        return updateRight;
    }

    /**
     * @return the deleteRight
     */
    @Override
    @Column(nullable = false)
    @XmlElement
    public boolean getDeleteRight()
    {
        return deleteRight.get();
    }

    /**
     * @param deleteRight the deleteRight to set
     */
    public void setDeleteRight(final boolean deleteRight)
    {
        this.deleteRight.set(deleteRight);
    }

    /**
     * @return the deleteRightProperty
     */
    public SimpleBooleanProperty deleteRightProperty()
    {
        return deleteRight;
    }

    /**
     * @return the mergeRight
     */
    @Override
    @Column(nullable = false)
    @XmlElement
    public boolean getMergeRight()
    {
        return mergeRight.get();
    }

    /**
     * @param mergeRight the mergeRight to set
     */
    public void setMergeRight(final boolean mergeRight)
    {
        this.mergeRight.set(mergeRight);
    }

    /**
     * @return the mergeRightProperty
     */
    public SimpleBooleanProperty mergeRightProperty()
    {
        return mergeRight;
    }

    /**
     * @return the moduleDomainEnum
     */
    @Override
    @Column(nullable = false)
    @XmlElement
    public ModuleDomainEnum getModuleDomainEnum()
    {
        // Returns null while no domain has been set.
        return moduleDomainEnum.getValue();
    }

    /**
     * @param moduleDomainEnum the moduleDomainEnum to set
     */
    public void setModuleDomainEnum(final ModuleDomainEnum moduleDomainEnum)
    {
        this.moduleDomainEnum.setValue(moduleDomainEnum);
    }

    /**
     * @return the moduleDomainEnumProperty
     */
    public SimpleObjectProperty<ModuleDomainEnum> moduleDomainEnumProperty()
    {
        return moduleDomainEnum;
    }

    /**
     * @return the user
     */
    @ManyToOne(optional = false, fetch = FetchType.LAZY)
    @XmlTransient
    @NoPrint
    public FXUser getUser()
    {
        // Lazily fetched and marked XmlTransient, so the user entity is not written into the XML
        // form of the entry.
        return user.getValue();
    }

    /**
     * @param user the user to set
     */
    public void setUser(final FXUser user)
    {
        this.user.setValue(user);
    }

    /**
     * @return the userProperty
     */
    public SimpleObjectProperty<FXUser> userProperty()
    {
        return user;
    }

    /**
     * @return the userRole
     */
    @ManyToOne(optional = true, fetch = FetchType.LAZY)
    @XmlTransient
    @NoPrint
    public FXUserRole getUserRole()
    {
        // The role mapping is optional, so null is a valid value here.
        return userRole.getValue();
    }

    /**
     * @param userRole the userRole to set
     */
    public void setUserRole(final FXUserRole userRole)
    {
        this.userRole.setValue(userRole);
    }

    /**
     * @return the userRoleProperty
     */
    public SimpleObjectProperty<FXUserRole> userRoleProperty()
    {
        return userRole;
    }

    @Override
    public void map(final Object from)
    {
        // The superclass state is copied first; the casts below throw ClassCastException unless
        // from is an FXAccessMatrixEntry, and user and userRole are left unchanged on this entry.
        super.map(from);
        setCreateRight(((FXAccessMatrixEntry)from).getCreateRight());
        setReadRight(((FXAccessMatrixEntry)from).getReadRight());
        setUpdateRight(((FXAccessMatrixEntry)from).getUpdateRight());
        setDeleteRight(((FXAccessMatrixEntry)from).getDeleteRight());
        setMergeRight(((FXAccessMatrixEntry)from).getMergeRight());
        setModuleDomainEnum(((FXAccessMatrixEntry)from).getModuleDomainEnum());
    }

    @Override
    public FXAccessMatrixEntry clone()
    {
        // A fresh instance receives its field values through cloneNested, so any field added later
        // must be copied there.
        FXAccessMatrixEntry clone = new FXAccessMatrixEntry();
        cloneNested(clone);
        return clone;
    }

    @Override
    protected void cloneNested(final Object clone)
    {
        // Inherited state is copied first; user and role are assigned as the same references, so
        // clone and original point to the same FXUser and FXUserRole objects.
        super.cloneNested(clone);
        FXAccessMatrixEntry typedClone = (FXAccessMatrixEntry)clone;
        typedClone.setCreateRight(getCreateRight());
        typedClone.setReadRight(getReadRight());
        typedClone.setUpdateRight(getUpdateRight());
        typedClone.setDeleteRight(getDeleteRight());
        typedClone.setMergeRight(getMergeRight());
        typedClone.setModuleDomainEnum(getModuleDomainEnum());
        typedClone.setUser(getUser());
        typedClone.setUserRole(getUserRole());
    }

    @Override
    public <T> T accept(Visitor<T> visitor)
    {
        // Double dispatch: the visitor receives this entry through its access-matrix-specific
        // method.
        return visitor.visitAccessMatrixEntry(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor)
    {
        // Nested traversal continues only when the visitor returns non-null, so a null result
        // stops the walk at this entry.
        T result = visitor.visitAccessMatrixEntry(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor)
    {
        // The entry adds no nested children of its own, so traversal only covers what the
        // superclass visits.
        super.acceptNestedInternal(visitor);
    }

    @Override
    public boolean hasChanged(final Object object)
    {
        // Returns at once when the superclass already reports a difference, so the field checks
        // below run only when inherited state matches.
        if (super.hasChanged(object)) {
            return true;
        }
        boolean changed = false;
        // object must be an FXAccessMatrixEntry, otherwise the cast throws; user and userRole are
        // never compared.
        FXAccessMatrixEntry typedObject = (FXAccessMatrixEntry)object;
        changed |= getCreateRight() != typedObject.getCreateRight();
        changed |= getReadRight() != typedObject.getReadRight();
        changed |= getUpdateRight() != typedObject.getUpdateRight();
        changed |= getDeleteRight() != typedObject.getDeleteRight();
        changed |= getMergeRight() != typedObject.getMergeRight();
        // Null-safe check: both domains null counts as unchanged, while this domain null and the
        // other set counts as changed.
        changed |= getModuleDomainEnum() == null ? typedObject.getModuleDomainEnum() != null : !getModuleDomainEnum().equals(typedObject.getModuleDomainEnum());
        return changed;
    }

    @Override
    public String toString()
    {
        // replaceAll swaps the closing bracket at the end of the superclass text for a comma, so
        // "X[id=5]" becomes "X[id=5, createRight=true, ..., moduleDomainEnum=...]"; if that text
        // does not end in ']', nothing is replaced and the fields are simply appended.
        return super.toString().replaceAll("]$", ",") + " createRight=" + getCreateRight() + ", readRight=" + getReadRight() + ", updateRight=" + getUpdateRight() + ", deleteRight=" + getDeleteRight() + ", mergeRight=" + getMergeRight() + ", moduleDomainEnum=" + getModuleDomainEnum() + "]";
    }

    @Override
    public String toFullString()
    {
        // Same splicing as toString, applied to the superclass's full text.
        return super.toFullString().replaceAll("]$", ",") + " createRight=" + getCreateRight() + ", readRight=" + getReadRight() + ", updateRight=" + getUpdateRight() + ", deleteRight=" + getDeleteRight() + ", mergeRight=" + getMergeRight() + ", moduleDomainEnum=" + getModuleDomainEnum() + "]";
    }
}

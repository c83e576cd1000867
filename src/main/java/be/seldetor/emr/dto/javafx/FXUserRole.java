/*
 * Maps a role held by one user to the UserRole table, storing its role type and owning a list of
 * access matrix entries. It cascades every operation to those entries and removes orphaned ones.
 * Named queries look roles up by id, by a set of ids or by a set of local ids. Clone,
 * server-generated mapping, nested visiting, link-ID building and link-replacement building all
 * walk the entries in list order, each after the superclass has handled its own state. Only the
 * role type takes part in map and hasChanged; the user is shared by reference and never compared.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IAccessMatrixEntry;
import be.seldetor.emr.dto.IUserRole;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;

/**
 * A user role, containing its access matrix entries.
 */
@Entity
@Table(name = "UserRole")
@XmlRootElement(name = "UserRole")
@XmlType(name = "UserRole")
@JsonTypeName("UserRole")
@NamedQueries({ @NamedQuery(name = "FXUserRole.findById", query = "select distinct e from FXUserRole e where e.id = :id"),
    @NamedQuery(name = "FXUserRole.findByIds", query = "select distinct e from FXUserRole e where e.id in (:ids)"),
    @NamedQuery(name = "FXUserRole.findByLocalIds", query = "select distinct e from FXUserRole e where e.localId in (:localIds)") })
public class FXUserRole extends FXAbstractEntity implements IUserRole {
    // The column is declared not nullable, so a role needs a type before it is stored.
    private final SimpleObjectProperty<be.seldetor.emr.common.enums.security.RoleType> roleType;

    // Owning user, mapped many-to-one and loaded lazily. It is excluded from XML, so a role read
    // from XML arrives without it.
    private final SimpleObjectProperty<be.seldetor.emr.dto.javafx.FXUser> user;

    // Backing list of the entries. getAccessMatrixs returns it directly, so edits through it
    // change the property's contents without notifying the property's listeners.
    private java.util.List<be.seldetor.emr.dto.javafx.FXAccessMatrixEntry> accessMatrixsValue;
    private final javafx.beans.property.SimpleListProperty<be.seldetor.emr.dto.javafx.FXAccessMatrixEntry> accessMatrixs;

    public FXUserRole() {
        super();
        this.roleType = new SimpleObjectProperty<be.seldetor.emr.common.enums.security.RoleType>(this, "roleType");
        this.user = new SimpleObjectProperty<be.seldetor.emr.dto.javafx.FXUser>(this, "user");

        this.accessMatrixsValue = new ArrayList<>();
        this.accessMatrixs = new SimpleListProperty<>(this, "accessMatrixs", FXCollections.observableList(accessMatrixsValue));
    }

    @Override
    @Column(nullable = false)
    @XmlElement
    public be.seldetor.emr.common.enums.security.RoleType getRoleType() {
        return roleType.getValue();
    }

    public void setRoleType(final be.seldetor.emr.common.enums.security.RoleType roleType) {
        this.roleType.setValue(roleType);
    }

    public SimpleObjectProperty<be.seldetor.emr.common.enums.security.RoleType> roleTypeProperty() {
        return roleType;
    }

    /**
     * The user.
     */
    @ManyToOne(optional = false, fetch = FetchType.LAZY)
    @XmlTransient
    @NoPrint
    public be.seldetor.emr.dto.javafx.FXUser getUser() {
        return user.getValue();
    }

    public void setUser(final be.seldetor.emr.dto.javafx.FXUser user) {
        this.user.setValue(user);
    }

    public SimpleObjectProperty<be.seldetor.emr.dto.javafx.FXUser> userProperty() {
        return user;
    }

    /**
     * The access matrix entries.
     */
    @Override
    @OneToMany(mappedBy = "userRole", cascade = { CascadeType.ALL }, orphanRemoval = true)
    @XmlElement(name = "accessMatrixs")

    public java.util.List<be.seldetor.emr.dto.javafx.FXAccessMatrixEntry> getAccessMatrixs() {
        return accessMatrixsValue;
    }

    // Keeps the caller's list itself and rewraps it. The entries' own userRole links are not
    // updated here, unlike in cloneNested.
    public void setAccessMatrixs(final java.util.List<be.seldetor.emr.dto.javafx.FXAccessMatrixEntry> accessMatrixs) {
        this.accessMatrixsValue = accessMatrixs;
        this.accessMatrixs.setValue(FXCollections.observableList(accessMatrixs));
    }

    public SimpleListProperty<be.seldetor.emr.dto.javafx.FXAccessMatrixEntry> accessMatrixsProperty() {
        return accessMatrixs;
    }

    // Copies the superclass state and the role type only. The user and the entries stay as they
    // are, and a source of another type fails the cast.
    public void map(final Object from) {
        super.map(from);
        setRoleType(((FXUserRole) from).getRoleType());
    }

    @Override
    public FXUserRole clone() {
        FXUserRole clone = new FXUserRole();
        cloneNested(clone);
        return clone;
    }

    /**
     * Only needed for entities in an inheritance tree. Top-level entities override {@link FXUserRole#clone()}, but lower level
     * entities don't need to.
     */
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);
        FXUserRole typedClone = (FXUserRole) clone;
        typedClone.setRoleType(getRoleType());
        // The user is shared by reference rather than cloned, so the clone belongs to the same
        // user object.
        typedClone.setUser(getUser());
        java.util.List<be.seldetor.emr.dto.javafx.FXAccessMatrixEntry> accessMatrixs = getAccessMatrixs();
        java.util.List<be.seldetor.emr.dto.javafx.FXAccessMatrixEntry> accessMatrixsClone = new ArrayList<>(accessMatrixs.size());
        for (be.seldetor.emr.dto.javafx.FXAccessMatrixEntry value : accessMatrixs) {
            // Each cloned entry is pointed back at the new role, so the clone's entries refer to
            // their copy and not to this role.
            be.seldetor.emr.dto.javafx.FXAccessMatrixEntry valueClone = value.clone();
            valueClone.setUserRole((be.seldetor.emr.dto.javafx.FXUserRole) clone);
            accessMatrixsClone.add(valueClone);
        }
        typedClone.setAccessMatrixs(accessMatrixsClone);
    }

    @Override
    public void mapServerGeneratedNested(final Object from) {
        super.mapServerGeneratedNested(from);
        // Pairs entries by position, so both lists must hold matching entries in the same order.
        // The size check is an assert and runs only when assertions are enabled. Otherwise a
        // shorter source list throws IndexOutOfBoundsException, and extra source entries are
        // ignored.
        java.util.List<?  extends IAccessMatrixEntry> accessMatrixsFrom = ((IUserRole) from).getAccessMatrixs();
        java.util.List<FXAccessMatrixEntry> accessMatrixs = getAccessMatrixs();
        assert accessMatrixsFrom.size() == accessMatrixs.size();
        for (int i = 0; i < accessMatrixs.size(); i++) {
            accessMatrixs.get(i).mapServerGeneratedNested(accessMatrixsFrom.get(i));
        }
    }

    /**
     * Accept method for the {@link Visitor} visitor. This calls only the visit method on this exact class. However, If
     * there's nested Entity fields with compositions, each of these needs to be acceptNested manually, if desired.
     * 
     * @see #acceptNested(Visitor)
     */
    @Override
    public <T extends Object> T accept(Visitor<T> visitor) {
        return visitor.visitUserRole(this);
    }

    /**
     * AcceptNested method for the {@link Visitor} visitor. This calls the visit method on this exact class, and if
     * this returns a non-null result, also calls the corresponding acceptNested methods on all the Entities contained in this Entity.
     * 
     * @see #accept(Visitor)
     */
    @Override
    public <T extends Object> T acceptNested(Visitor<T> visitor) {
        T result = visitor.visitUserRole(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    protected <T extends Object> void acceptNestedInternal(Visitor<T> visitor) {
        // Visits the superclass's nested entities first, then each entry through acceptNested. An
        // entry whose visit returns null is therefore visited but not descended into.
        super.acceptNestedInternal(visitor);
        java.util.List<?  extends IAccessMatrixEntry> accessMatrixs = getAccessMatrixs();
        for (IAccessMatrixEntry value : accessMatrixs) {
            value.acceptNested(visitor);
        }
    }

    @Override
    public void buildLinkIDs() {
        super.buildLinkIDs();
        // Entries build their link IDs after the role itself, in list order.
        for (be.seldetor.emr.dto.javafx.FXAccessMatrixEntry value : getAccessMatrixs()) {
            value.buildLinkIDs();
        }
    }

    @Override
    protected void buildLinkIDs(final String path, final java.util.Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        super.buildLinkIDs(path, linkReplacementTuples);
        // Each entry gets its index after a #. With a null path the first two entries get
        // accessMatrixs#0 and accessMatrixs#1; under the path roles#2 the first becomes
        // roles#2.accessMatrixs#0.
        String accessMatrixsPath = path == null ? "accessMatrixs" : path + ".accessMatrixs";
        java.util.List<FXAccessMatrixEntry> accessMatrixs = getAccessMatrixs();
        for (int i = 0; i < accessMatrixs.size(); i++) {
            accessMatrixs.get(i).buildLinkIDs(accessMatrixsPath + "#" + i, linkReplacementTuples);
        }
    }

    @Override
    protected java.util.List<LinkReplacementTuple> buildLinkReplacementTuples(final String path,
            final java.util.List<LinkReplacementTuple> linkReplacementTuples) {
        // Every level adds to the same list passed down, and that list is returned, so the caller
        // receives one flat list for the whole tree.
        super.buildLinkReplacementTuples(path, linkReplacementTuples);
        String accessMatrixsPath = path == null ? "accessMatrixs" : path + ".accessMatrixs";
        java.util.List<FXAccessMatrixEntry> accessMatrixs = getAccessMatrixs();
        for (int i = 0; i < accessMatrixs.size(); i++) {
            accessMatrixs.get(i).buildLinkReplacementTuples(accessMatrixsPath + "#" + i, linkReplacementTuples);
        }
        return linkReplacementTuples;
    }

    @Override
    public boolean hasChanged(final Object object) {
        // The superclass comparison runs first and short-circuits a true result.
        if (super.hasChanged(object)) {
            return true;
        }
        boolean changed = false;
        FXUserRole typedObject = (FXUserRole) object;
        // Only the role type is compared, null-safely: null against null is unchanged, and null
        // against a value is changed. The user and the entries never mark a role as changed.
        changed |= getRoleType() == null ? (typedObject.getRoleType() != null) : !getRoleType().equals(typedObject.getRoleType());
        return changed;
    }

    @Override
    public String toString() {
        // Turns the superclass's trailing ] into a comma and then appends this role's fields. The
        // user is left out of both this string and toFullString.
        return super.toString().replaceAll("]$", ",") + " roleType=" + getRoleType() + ", accessMatrixs=" + getAccessMatrixs() + "]";
    }

    @Override
    public String toFullString() {
        // Unlike toString, the entries go through FXAccessMatrixEntry.toFullString rather than the
        // list's own text.
        return super.toFullString().replaceAll("]$", ",") + " roleType=" + getRoleType() + ", accessMatrixs=" + FXAccessMatrixEntry.toFullString(getAccessMatrixs()) + "]";
    }
}

/*
 * An abstract mapped superclass for access grants: each grant applies either to all users or to
 * one user, and can carry a specialty ID plus a display-only specialty title. The user link is
 * kept twice, as the lazily loaded FXUser reference and as a plain userID that the XML form
 * carries in place of the entity. buildLinkIDs() derives userID from the referenced user. The
 * path-based buildLinkIDs instead resolves it from link-replacement tuples, whose user entry
 * buildLinkReplacementTuples emits under the same dotted path. Concrete subclasses must supply
 * clone, and they reuse cloneNested to copy these fields.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.client.sync.LinkReplacementTupleBuilder;
import be.seldetor.emr.dto.IAccessTo;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Column;
import jakarta.persistence.FetchType;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.MappedSuperclass;
import jakarta.persistence.Transient;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

/**
 * Base class for fine-grained access management.
 */
@MappedSuperclass
@XmlRootElement(name = "AccessTo")
@XmlType(name = "AccessTo")
@XmlSeeAlso(
{
    // Lists the concrete subclasses so JAXB can bind them when marshalling through this abstract
    // type.
    FXContactTemplateAccessTo.class,
    FXCustomMedicationTemplateAccessTo.class,
    FXLetterTemplateAccessTo.class
})
@JsonSubTypes(
{
    // Registers the same subclasses for Jackson so polymorphic JSON can be read back into the
    // right concrete type.
    @JsonSubTypes.Type(FXContactTemplateAccessTo.class),
    @JsonSubTypes.Type(FXCustomMedicationTemplateAccessTo.class),
    @JsonSubTypes.Type(FXLetterTemplateAccessTo.class)
})
@JsonTypeName("AccessTo")
public abstract class FXAccessTo extends FXAbstractEntity implements IAccessTo
{
    // Used only to warn when a user link tuple has no usable server ID.
    private static final Logger LOG = Logger.getLogger(FXAccessTo.class.getName());

    private final SimpleBooleanProperty appliedToAllUsers = new SimpleBooleanProperty(this, "appliedToAllUsers");
    private final SimpleObjectProperty<FXUser> user = new SimpleObjectProperty<>(this, "user");
    private final SimpleObjectProperty<Long> specialityID = new SimpleObjectProperty<>(this, "specialityID");
    // Defaults to an empty string, unlike specialityID, which starts null.
    private final SimpleStringProperty specialityTitle = new SimpleStringProperty(this, "specialityTitle", "");
    // A plain field rather than a property, so no listeners fire when it changes, and it can go
    // stale after setUser until a buildLinkIDs variant runs again.
    private Long userID;

    /**
     * @return the appliedToAllUsers
     */
    @Override
    @Column(nullable = false)
    @XmlElement
    public boolean getAppliedToAllUsers()
    {
        return appliedToAllUsers.get();
    }

    /**
     * @param appliedToAllUsers the appliedToAllUsers to set
     */
    public void setAppliedToAllUsers(final boolean appliedToAllUsers)
    {
        this.appliedToAllUsers.set(appliedToAllUsers);
    }

    /**
     * @return the appliedToAllUsersProperty
     */
    public SimpleBooleanProperty appliedToAllUsersProperty()
    {
        return appliedToAllUsers;
    }

    /**
     * @return the specialty id
     */
    @Override
    @Column
    @XmlElement
    public Long getSpecialityID()
    {
        // The column has no nullable=false, so null means no specialty is set.
        return specialityID.getValue();
    }

    /**
     * @param specialityID the specialityID to set
     */
    public void setSpecialityID(final Long specialityID)
    {
        this.specialityID.setValue(specialityID);
    }

    /**
     * @return the specialityIDProperty
     */
    public SimpleObjectProperty<Long> specialityIDProperty()
    {
        return specialityID;
    }

    /**
     * @return the speciality title
     */
    @Transient
    @XmlTransient
    public String getSpecialityTitle()
    {
        // Transient for both JPA and XML, so the title is never loaded and must be filled in by
        // the caller.
        return specialityTitle.getValue();
    }

    /**
     * @param specialityTitle the specialityTitle to set
     */
    public void setSpecialityTitle(final String specialityTitle)
    {
        this.specialityTitle.setValue(specialityTitle);
    }

    /**
     * @return the specialityTitleProperty
     */
    public SimpleStringProperty specialityTitleProperty()
    {
        return specialityTitle;
    }

    /**
     * @return the user
     */
    @ManyToOne(optional = true, fetch = FetchType.LAZY)
    @XmlTransient
    @NoPrint
    public FXUser getUser()
    {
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
     * @return the user ID
     */
    @Override
    @Transient
    @XmlElement
    @NoPrint
    public Long getUserID()
    {
        return userID;
    }

    /**
     * @param userID the user ID to set
     */
    public void setUserID(final Long userID)
    {
        this.userID = userID;
    }

    @Override
    public void map(final Object from)
    {
        // Copies only appliedToAllUsers and specialityID; user, userID and specialityTitle on this
        // object are left as they were.
        super.map(from);
        setAppliedToAllUsers(((FXAccessTo)from).getAppliedToAllUsers());
        setSpecialityID(((FXAccessTo)from).getSpecialityID());
    }

    @Override
    public FXAccessTo clone()
    {
        // The base class is abstract and cannot create an instance, so subclasses must override
        // clone and copy through cloneNested.
        throw new UnsupportedOperationException();
    }

    @Override
    protected void cloneNested(final Object clone)
    {
        // Copies the title and the same user reference, but not userID, so a clone needs
        // buildLinkIDs before its userID is valid.
        super.cloneNested(clone);
        FXAccessTo typedClone = (FXAccessTo)clone;
        typedClone.setAppliedToAllUsers(getAppliedToAllUsers());
        typedClone.setSpecialityID(getSpecialityID());
        typedClone.setSpecialityTitle(getSpecialityTitle());
        typedClone.setUser(getUser());
    }

    @Override
    public <T> T accept(Visitor<T> visitor)
    {
        return visitor.visitAccessTo(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor)
    {
        // A null visitor result stops traversal before any nested parts are visited.
        T result = visitor.visitAccessTo(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor)
    {
        super.acceptNestedInternal(visitor);
    }

    @Override
    public void buildLinkIDs()
    {
        // Runs the superclass link building first; userID then becomes the user's id, or null when
        // there is no user.
        super.buildLinkIDs();
        FXUser user = getUser();
        setUserID(user == null ? null : user.getId());
    }

    @Override
    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples)
    {
        super.buildLinkIDs(path, linkReplacementTuples);
        // At the root the key is "user"; under path "template.access" it becomes
        // "template.access.user", matching the key buildLinkReplacementTuples uses.
        String userPath = (path == null) ? "user" : path + ".user";
        List<LinkReplacementTuple> userTuples = linkReplacementTuples.get(userPath);
        // No tuple for this path means no user link, so userID is cleared.
        if (userTuples == null || userTuples.isEmpty()) {
            setUserID(null);
        }
        else {
            // Each path must map to exactly one tuple; any other count is rejected with
            // IllegalArgumentException.
            if (userTuples.size() != 1) throw new IllegalArgumentException("Expected single link replacement tuple, but got " + userTuples);
            LinkReplacementTuple userTuple = userTuples.get(0);
            // Only checked when assertions are enabled.
            assert userTuple.getPropertyName().equals(userPath) : "Expected property name \"" + userPath + "\", but was \"" + userTuple.getPropertyName() + "\"";
            // A server ID of null or 0 counts as unset: 42 becomes the userID, while 0 logs a
            // warning and leaves userID null.
            if (userTuple.getServerId() != null && !userTuple.getServerId().equals(0L)) {
                setUserID(userTuple.getServerId());
            }
            else {
                LOG.warning("Server ID not set for " + userTuple + ". Continuing without.");
                setUserID(null);
            }
        }
    }

    @Override
    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples)
    {
        // The superclass adds its tuples to the same list first; the list is changed in place and
        // also returned.
        super.buildLinkReplacementTuples(path, linkReplacementTuples);
        String userPath = (path == null) ? "user" : path + ".user";
        FXUser user = getUser();
        // No tuple is added without a user, which the path-based buildLinkIDs then reads as a null
        // userID.
        if (user != null) {
            linkReplacementTuples.add(new LinkReplacementTupleBuilder().propertyName(userPath).entity(user).build());
        }
        return linkReplacementTuples;
    }

    @Override
    public boolean hasChanged(final Object object)
    {
        if (super.hasChanged(object)) {
            return true;
        }
        boolean changed = false;
        FXAccessTo typedObject = (FXAccessTo)object;
        // user, userID and specialityTitle do not take part in change detection.
        changed |= getAppliedToAllUsers() != typedObject.getAppliedToAllUsers();
        changed |= getSpecialityID() == null ? typedObject.getSpecialityID() != null : !getSpecialityID().equals(typedObject.getSpecialityID());
        return changed;
    }

    @Override
    public String toString()
    {
        // specialityTitle is left out here but included in toFullString.
        return super.toString().replaceAll("]$", ",") + " appliedToAllUsers=" + getAppliedToAllUsers() + ", specialityID=" + getSpecialityID() + "]";
    }

    @Override
    public String toFullString()
    {
        return super.toFullString().replaceAll("]$", ",") + " appliedToAllUsers=" + getAppliedToAllUsers() + ", specialityID=" + getSpecialityID() + ", specialityTitle=" + getSpecialityTitle() + "]";
    }
}

/*
 * Represents an agenda owned by a user, kept as a JPA entity with JavaFX properties for binding, a
 * transient remote identifier and a plain transient userID that carries the owner's id to a
 * server. The owner link passes through two steps. buildLinkReplacementTuples records a tuple for
 * the user under the key "user" (or the parent path plus ".user"). buildLinkIDs with the tuple map
 * then looks up that same key and stores the tuple's server id in userID. The no-argument
 * buildLinkIDs instead copies the user's own id directly, and every link method calls the
 * FXVersionableEntity version first.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.client.sync.LinkReplacementTupleBuilder;
import be.seldetor.emr.dto.IAgenda;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

/**
 * Class for encapsulating agenda.
 */
@Entity
@Table(name = "Agenda")
@XmlRootElement(name = "Agenda")
@XmlType(name = "Agenda")
@JsonTypeName("Agenda")
@NamedQueries({
    @NamedQuery(name = "FXAgenda.findById", query = "select distinct e from FXAgenda e where e.id = :id"),
    @NamedQuery(name = "FXAgenda.findByIds", query = "select distinct e from FXAgenda e where e.id in (:ids)"),
    @NamedQuery(name = "FXAgenda.findByLocalIds", query = "select distinct e from FXAgenda e where e.localId in (:localIds)"),})
public class FXAgenda extends FXVersionableEntity implements IAgenda {

    // Used only to warn when a user tuple arrives without a server id.
    private static final Logger LOG = Logger.getLogger(FXAgenda.class.getName());
    /**
     * The user that owns this agenda.
     */
    private final SimpleObjectProperty<FXUser> user = new SimpleObjectProperty<>(this, "user");
    /**
     * The remote identifier of this agenda.
     */
    private final SimpleStringProperty remoteId = new SimpleStringProperty(this, "remoteId", "");
    /**
     * The transient user id to sync this agenda to the server if the user
     * reference is not yet persistent on the server.
     */
    private Long userID;

    /**
     * Returns the remote identifier of this Agenda.
     *
     * @return The remote identifier.
     */
    @Override
    @Transient
    @XmlElement
    public String getRemoteId() {
        // Not a database column, but still written to XML, so this value lives only in memory and
        // in serialized form. Both map and mapTransient copy it.
        return remoteId.getValue();
    }

    /**
     * Sets the remote identifier of this Agenda to the provided remote
     * identifier.
     *
     * @param remoteId The remote identifier.
     */
    public void setRemoteId(final String remoteId) {
        this.remoteId.setValue(remoteId);
    }

    /**
     * Returns the SimpleStringProperty reference of the remote
     * identifier of this Agenda.
     *
     * @return The remote identifier property.
     */
    public SimpleStringProperty remoteIdProperty() {
        return remoteId;
    }

    /**
     * Returns the user that owns this agenda.
     *
     * @return The user.
     */
    @ManyToOne(optional = false, fetch = FetchType.LAZY)
    @XmlTransient
    @NoPrint
    public FXUser getUser() {
        // Required and lazily loaded. The user is excluded from XML, so only the userID value
        // represents it in the XML form.
        return user.getValue();
    }

    /**
     * Sets the user that owns this agenda to the provided user.
     *
     * @param user The user.
     */
    public void setUser(final FXUser user) {
        this.user.setValue(user);
    }

    /**
     * Returns the SimpleObjectProperty reference of the user that owns this
     * agenda.
     *
     * @return The user property.
     */
    public SimpleObjectProperty<FXUser> userProperty() {
        return user;
    }

    /**
     * Returns the transient identifier of the user that owns this agenda.
     *
     * @return The user identifier.
     */
    @Override
    @Transient
    @XmlElement
    @NoPrint
    public Long getUserID() {
        // A plain field rather than a property, so setting it notifies no listeners. It is neither
        // persisted nor copied by map or cloneNested, and stays null until one of the buildLinkIDs
        // methods fills it.
        return userID;
    }

    /**
     * Sets the transient identifier of the user that owns this agenda to the
     * provided user identifier.
     *
     * @param userID The user identifier.
     */
    public void setUserID(final Long userID) {
        this.userID = userID;
    }

    /**
     * Maps all the attributes of the provided object to this object and any
     * possible nested objects.
     *
     * @param from The object to be mapped from.
     */
    @Override
    public void map(final Object from) {
        super.map(from);
        // Copies only remoteId beyond the inherited fields; the user link and userID keep their
        // current values.
        setRemoteId(((FXAgenda) from).getRemoteId());
    }

    /**
     * Maps all the transient attributes of the provided object to this object
     * and any possible nested objects.
     *
     * @param from The object to be mapped from.
     */
    @Override
    public void mapTransient(final Object from) {
        super.mapTransient(from);
        // remoteId is the only transient value here, so the transient mapping copies it as well as
        // map.
        setRemoteId(((FXAgenda) from).getRemoteId());
    }

    /**
     * Clones this object and any possible nested objects without the
     * association(s).
     *
     * @return The cloned object with no nested objects.
     */
    @Override
    public FXAgenda clone() {
        FXAgenda clone = new FXAgenda();
        cloneNested(clone);
        return clone;
    }

    /**
     * Clones this object and any possible nested objects to the provided object.
     *
     * @param clone The object to perform a deep clone to.
     */
    @Override
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);
        FXAgenda typedClone = (FXAgenda) clone;
        typedClone.setRemoteId(getRemoteId());
        // The clone shares the same user instance, but userID is not copied, so it starts null on
        // the clone.
        typedClone.setUser(getUser());
    }

    /**
     * Accepts the provided visitor, calling the correct visitXXX method for
     * this object.
     *
     * @param visitor The visitor to accept.
     * @param <T> The return type of the visitor.
     *
     * @return The result of the visitors visit.
     */
    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitAgenda(this);
    }

    /**
     * Accepts the provided visitor, calling the correct visitXXX method for
     * this object and all mapped nested objects.
     *
     * @param visitor The visitor to accept.
     * @param <T> The return type of the visitor.
     *
     * @return The result of the visitors visit.
     */
    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        // A non-null visitor result lets the walk continue into nested objects, while null stops
        // it here and is returned.
        T result = visitor.visitAgenda(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    /**
     * Accepts the provided visitor, calling the correct visitXXX method for
     * mapped nested objects.
     *
     * @param visitor The visitor to accept.
     * @param <T> The return type of the visitor.
     */
    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
        // The owning user is not visited; only what the parent class visits is reached.
        super.acceptNestedInternal(visitor);
    }

    /**
     * Builds and sets the links IDs of this object and any nested objects
     * recursively.
     */
    @Override
    public void buildLinkIDs() {
        super.buildLinkIDs();
        FXUser user = getUser();
        // Without a tuple map, the id comes straight from the user object's getId, and a missing
        // user leaves userID null.
        setUserID(user == null ? null : user.getId());
    }

    /**
     * Builds and sets the link IDs of this object and any nested objects
     * recursively for the given path and provided link tuples map.
     *
     * @param path The to build this entities path.
     * @param linkReplacementTuples The link tuples to use while building and
     * setting the IDs.
     */
    @Override
    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        super.buildLinkIDs(path, linkReplacementTuples);
        // Builds the same key that buildLinkReplacementTuples uses: a null path gives "user", and
        // a path "a" gives "a.user".
        String userPath = path == null ? "user" : path + ".user";
        List<LinkReplacementTuple> userTuples = linkReplacementTuples.get(userPath);
        // A missing or empty entry means no user link was recorded, and the final branch clears
        // userID.
        if (userTuples != null && !userTuples.isEmpty()) {
            if (userTuples.size() == 1) {
                LinkReplacementTuple userTuple = userTuples.get(0);
                // A consistency check that runs only when assertions are enabled.
                assert (userTuple.getPropertyName().equals(userPath))
                        : "Expected property name \"" + userPath + "\", but was \"" + userTuple.getPropertyName() + "\"";
                // A null or zero server id counts as not yet assigned. userID is cleared and a
                // warning is logged instead of failing the whole call.
                if (userTuple.getServerId() == null || userTuple.getServerId().equals(0L)) {
                    LOG.warning("Server ID not set for " + userTuple + ". Continuing without.");
                    setUserID(null);
                } else {
                    setUserID(userTuple.getServerId());
                }
            } else {
                // Two or more tuples for one key cannot be resolved to a single id, so the call
                // fails with IllegalArgumentException.
                throw new IllegalArgumentException("Expected single link replacement tuple, but got " + userTuples);
            }
        } else {
            setUserID(null);
        }
    }

    /**
     * Builds the links replacement tuple of this object and any nested objects
     * recursively for the given path.
     *
     * @param path The to build this entities path.
     * @param linkReplacementTuples The list to collect all tuples in.
     *
     * @return The list of replacement tuples to replace temporarily used IDs
     * for communication with the server.
     */
    @Override
    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path,
            final List<LinkReplacementTuple> linkReplacementTuples) {
        // The parent's tuples go into the shared list first, then at most one tuple for the user.
        super.buildLinkReplacementTuples(path, linkReplacementTuples);
        String userPath = path == null ? "user" : path + ".user";
        FXUser user = getUser();
        if (user != null) {
            // The tuple pairs the key with the user entity. A null user adds nothing, so a later
            // buildLinkIDs with the tuple map finds no entry and clears userID.
            linkReplacementTuples.add(new LinkReplacementTupleBuilder().propertyName(userPath).entity(user).build());
        }
        return linkReplacementTuples;
    }

    /**
     * Returns the full string representation of this agenda.
     *
     * @return The full string representation.
     */
    @Override
    public String toFullString() {
        // Appends only remoteId to the parent's full string; the user and userID are not printed.
        return super.toFullString().replaceAll("]$", ",") + " remoteId=" + getRemoteId() + "]";
    }

}

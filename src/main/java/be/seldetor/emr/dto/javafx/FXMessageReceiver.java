/*
 * A persistable, serializable record of one receiver of a message. Type and status are plain
 * values; the owning message and the user are lazily loaded references left out of XML and
 * printing; the location is an owned child that is cascaded, validated and serialized with the
 * receiver. The user link is also carried as userID for serialization, filled either directly from
 * the user or from link replacement tuples keyed by dotted property paths. Cloning, visiting, link
 * building and server mapping call the superclass first and then recurse into the location, while
 * the message and user are only referenced.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.client.sync.LinkReplacementTupleBuilder;
import be.seldetor.emr.common.enums.communication.MessageReceiverType;
import be.seldetor.emr.common.enums.communication.MessageStatusINType;
import be.seldetor.emr.dto.IMessageLocation;
import be.seldetor.emr.dto.IMessageReceiver;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.validation.Valid;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javafx.beans.property.SimpleObjectProperty;

@Entity
@Table(name = "MessageReceiver")
@XmlRootElement(name = "MessageReceiver")
@XmlType(name = "MessageReceiver")
@JsonTypeName("MessageReceiver")
@NamedQueries({
    @NamedQuery(name = "FXMessageReceiver.findById",
            query = "select distinct e from FXMessageReceiver e where e.id = :id"),
    @NamedQuery(name = "FXMessageReceiver.findByIds",
            query = "select distinct e from FXMessageReceiver e where e.id in (:ids)"),
    @NamedQuery(name = "FXMessageReceiver.findByLocalIds",
            query = "select distinct e from FXMessageReceiver e where e.localId in (:localIds)")
})
public class FXMessageReceiver extends FXVersionableEntity implements IMessageReceiver {

    // Used only to warn when a user link tuple has no usable server id.
    private static final Logger LOG = Logger.getLogger(FXMessageReceiver.class.getName());

    private final SimpleObjectProperty<MessageReceiverType> type = new SimpleObjectProperty<>(this, "type");
    private final SimpleObjectProperty<MessageStatusINType> status = new SimpleObjectProperty<>(this, "status");
    private final SimpleObjectProperty<FXMessage> message = new SimpleObjectProperty<>(this, "message");
    private final SimpleObjectProperty<FXMessageLocation> location = new SimpleObjectProperty<>(this, "location");
    private final SimpleObjectProperty<FXUser> user = new SimpleObjectProperty<>(this, "user");
    
    // Serialization links
    private Long userID;

    @Override
    @Column
    @XmlElement
    public MessageReceiverType getType() {
        return type.getValue();
    }

    public void setType(final MessageReceiverType type) {
        this.type.setValue(type);
    }

    public SimpleObjectProperty<MessageReceiverType> typeProperty() {
        return type;
    }
    
    @Override
    @Column
    @XmlElement
    public MessageStatusINType getStatus() {
        return status.getValue();
    }

    public void setStatus(final MessageStatusINType status) {
        this.status.setValue(status);
    }

    public SimpleObjectProperty<MessageStatusINType> statusProperty() {
        return status;
    }
    
    // The message is an optional, lazily loaded reference that is excluded from XML output and
    // from printed output.
    @ManyToOne(fetch = FetchType.LAZY, optional = true)
    @XmlTransient
    @NoPrint
    public FXMessage getMessage() {
        return message.getValue();
    }

    public void setMessage(final FXMessage message) {
        this.message.setValue(message);
    }

    public SimpleObjectProperty<FXMessage> messageProperty() {
        return message;
    }
    
    // The location cascades all operations and is validated with the receiver, so persisting or
    // removing a receiver does the same to its location.
    @Override
    @Valid
    @ManyToOne(cascade = CascadeType.ALL, optional = true)
    @XmlElement(name = "location")
    public FXMessageLocation getLocation() {
        return location.getValue();
    }

    public void setLocation(final FXMessageLocation location) {
        this.location.setValue(location);
    }

    public SimpleObjectProperty<FXMessageLocation> locationProperty() {
        return location;
    }
    
    // The user object itself is not serialized; its id travels as userID instead, which the
    // buildLinkIDs methods fill in.
    @ManyToOne(fetch = FetchType.LAZY, optional = true)
    @XmlTransient
    @NoPrint
    public FXUser getUser() {
        return user.getValue();
    }

    public void setUser(final FXUser user) {
        this.user.setValue(user);
    }

    public SimpleObjectProperty<FXUser> userProperty() {
        return user;
    }
    
    // Serialization links

    @Override
    @Transient
    @XmlElement
    @NoPrint
    public Long getUserID() {
        return userID;
    }

    // Both buildLinkIDs variants write here, and each path that finds no usable id writes null
    // rather than keeping an earlier value.
    public void setUserID(final Long userID) {
        this.userID = userID;
    }

    @Override
    public void map(Object from) {
        // Copies only type and status after the inherited state; message, location, user and
        // userID stay as they were.
        super.map(from);
        setType(((FXMessageReceiver) from).getType());
        setStatus(((FXMessageReceiver) from).getStatus());
    }

    @Override
    public FXMessageReceiver clone() {
        final FXMessageReceiver clone = new FXMessageReceiver();
        cloneNested(clone);
        return clone;
    }

    @Override
    protected void cloneNested(Object clone) {
        super.cloneNested(clone);
        final FXMessageReceiver typedClone = (FXMessageReceiver) clone;
        typedClone.setType(getType());
        typedClone.setStatus(getStatus());
        // Message and user are shared by reference, while the location gets its own clone so edits
        // to the clone's location leave this one untouched; a null location stays unset on the new
        // instance.
        typedClone.setMessage(getMessage());
        final FXMessageLocation location = getLocation();
        if (location != null) {
            final FXMessageLocation locationClone = location.clone();
            typedClone.setLocation(locationClone);
        }
        typedClone.setUser(getUser());
    }
    
    @Override
    public void mapServerGeneratedNested(Object from) {
        super.mapServerGeneratedNested(from);
        final IMessageLocation locationFrom = ((IMessageReceiver) from).getLocation();
        final FXMessageLocation location = this.getLocation();
        // Both sides must either have a location or lack one; the assert runs only with assertions
        // enabled, and otherwise a missing location on this side simply skips the nested mapping.
        assert (locationFrom == null) == (location == null);
        if (location != null) {
            location.mapServerGeneratedNested(locationFrom);
        }
    }
    
    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitMessageReceiver(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        T result = visitor.visitMessageReceiver(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
        super.acceptNestedInternal(visitor);
        // After the inherited nested content, traversal continues into the location; the
        // location's result is not used here.
        IMessageLocation location = getLocation();
        if (location != null) {
            location.acceptNested(visitor);
        }
    }

    @Override
    public void buildLinkIDs() {
        super.buildLinkIDs();
        FXUser user = getUser();
        // userID mirrors the user's id, or becomes null when no user is set; the location then
        // builds its own links.
        this.setUserID(user == null ? null : user.getId());
        FXMessageLocation location = getLocation();
        if (location != null) {
            location.buildLinkIDs();
        }
    }
    
    @Override
    protected void buildLinkIDs(String path, Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        super.buildLinkIDs(path, linkReplacementTuples);
        // Paths are dotted: a null path gives "user", while path "x" gives "x.user", and this key
        // selects the tuples collected for this link.
        String userPath = path == null ? "user" : path + ".user";
        List<LinkReplacementTuple> userTuples = linkReplacementTuples.get(userPath);
        // No tuple for this path clears userID; more than one is rejected with
        // IllegalArgumentException, because the receiver holds a single user.
        if (userTuples == null || userTuples.isEmpty()) {
            setUserID(null);
        } else {
            if (userTuples.size() != 1) {
                throw new IllegalArgumentException("Expected single link replacement tuple, but got " + userTuples);
            }
            LinkReplacementTuple userTuple = userTuples.get(0);
            assert userTuple.getPropertyName().equals(userPath) : "Expected property name \""
                    + userPath + "\", but was \"" + userTuple.getPropertyName() + "\"";
            // A null or 0 server id counts as missing, so a warning is logged and userID is
            // cleared instead of failing.
            if (userTuple.getServerId() != null && !userTuple.getServerId().equals(0L)) {
                this.setUserID(userTuple.getServerId());
            } else {
                LOG.warning("Server ID not set for " + userTuple + ". Continuing without.");
                this.setUserID(null);
            }
        }
        // The location resolves its links under its own path, for example "x.location", so nested
        // keys do not collide with this receiver's keys.
        String locationPath = path == null ? "location" : path + ".location";
        FXMessageLocation location = getLocation();
        if (location != null) {
            location.buildLinkIDs(locationPath, linkReplacementTuples);
        }
    }
    
    @Override
    protected List<LinkReplacementTuple> buildLinkReplacementTuples(String path,
            List<LinkReplacementTuple> linkReplacementTuples) {
        // Adds one tuple for the user under the same path scheme the path-based buildLinkIDs
        // reads, then lets the location append its own. The given list is filled in place and
        // returned. A null user adds nothing, which buildLinkIDs later turns into a null userID.
        super.buildLinkReplacementTuples(path, linkReplacementTuples);
        String userPath = path == null ? "user" : path + ".user";
        FXUser user = getUser();
        if (user != null) {
            linkReplacementTuples.add(new LinkReplacementTupleBuilder().propertyName(userPath).entity(user).build());
        }
        String locationPath = path == null ? "location" : path + ".location";
        FXMessageLocation location = getLocation();
        if (location != null) {
            location.buildLinkReplacementTuples(locationPath, linkReplacementTuples);
        }
        return linkReplacementTuples;
    }

    /**
     * Determine if the contents of this object has changed compared to the specified object.
     *
     * @param object the object to compare with
     * @return true if this object has different contents, false otherwise
     */
    @Override
    public boolean hasChanged(final Object object) {
        // Only type and status are compared after the superclass check, so a change to message,
        // location or user alone is not reported here.
        if (super.hasChanged(object)) {
            return true;
        }
        boolean changed = false;
        final FXMessageReceiver typedObject = (FXMessageReceiver) object;
        // Type and status use the same null-safe comparison: null against null counts as
        // unchanged, and otherwise equals decides.
        changed |= this.getType() == null ? typedObject.getType() != null : !this.getType().equals(typedObject.getType());
        changed |= this.getStatus() == null ? typedObject.getStatus() != null : !this.getStatus().equals(typedObject.getStatus());
        return changed;
    }

    @Override
    public String toString() {
        // Splices type, status and the location's own toString into the inherited text by
        // replacing its final "]" with a comma.
        return super.toString().replaceAll("]$", ",")
                + " type=" + this.getType() + ", status=" + this.getStatus() + ", location=" + this.getLocation()
                + "]";
    }

    @Override
    public String toFullString() {
        // The full form renders the location through FXMessageLocation's static toFullString,
        // which receives the location even when it is null.
        return super.toFullString().replaceAll("]$", ",")
                + " type=" + this.getType() + ", status=" + this.getStatus() + ", location=" + FXMessageLocation.toFullString(this.getLocation())
                + "]";
    }
}

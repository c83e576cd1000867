/*
 * Defines a persisted result record whose state lives in JavaFX properties, so the same object can
 * be bound to UI controls, stored through JPA property access on its getters, and serialized to
 * XML or JSON. Two optional links point to users, `requestor` and `user`; the rest are scalar
 * values, dates and a byte array. The recursive operations (clone, the server-generated mapping,
 * visitor traversal and link-ID building) always run the superclass step first. They then descend
 * into `requestor` and then `user` when each is present. `map` and `hasChanged` cover only the
 * scalar fields and leave the two user links alone.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.annotations.Filestore;
import be.seldetor.emr.common.validation.group.PatientMandatory;
import be.seldetor.emr.dto.IGMRResult;
import be.seldetor.emr.dto.IUser;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;
import jakarta.persistence.Transient;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleLongProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

/**
 * JPA annotations sit on the getters rather than the fields, so the provider reads and writes
 * state through the accessors. Every persisted value therefore passes through the wrapped
 * properties, and any listeners bound to them fire on load.
 */
@Entity
@Table(name = "GMRResult")
@NamedQueries({
                      // All three queries use `distinct`. `findByIds` and `findByLocalIds` take a
                      // collection parameter for the `in` clause, so callers must bind a list; an
                      // empty list yields no rows, or an error, depending on the provider.
                      @NamedQuery(
                                         name = "FXGMRResult.findById",
                                         query = "select distinct e from FXGMRResult e where e.id = :id"),
                      @NamedQuery(
                                         name = "FXGMRResult.findByIds",
                                         query = "select distinct e from FXGMRResult e where e.id in (:ids)"),
                      @NamedQuery(name = "FXGMRResult.findByLocalIds",
                                         query = "select distinct e from FXGMRResult e where e.localId in (:localIds)")
})
@XmlRootElement(name = "GMRResult")
@XmlType(name = "GMRResult")
@JsonTypeName("GMRResult")
public class FXGMRResult
    extends FXVersionableEntity
    implements IGMRResult {

    // Each property is created with this bean and its field name, so listeners and bindings can
    // identify the owner and the property. The primitive-backed ones start at 0 or false; the
    // object ones start at null.
    private final SimpleObjectProperty<FXUser> requestor = new SimpleObjectProperty<>(this, "requestor");

    private final SimpleObjectProperty<Date> date = new SimpleObjectProperty<>(this, "date");

    // Holds the raw bytes by reference; setters and clones pass the same array instance along
    // without copying it.
    private final SimpleObjectProperty<byte[]> binaryContent = new SimpleObjectProperty<>(this, "binaryContent");

    private final SimpleObjectProperty<FXUser> user = new SimpleObjectProperty<>(this, "user");

    private final SimpleLongProperty authorID = new SimpleLongProperty(this, "authorID");

    // Unlike the other object properties, this one starts as an empty string rather than null, so
    // a freshly built instance reports `""` until set.
    private final SimpleStringProperty inputReference = new SimpleStringProperty(this, "inputReference", "");

    private final SimpleIntegerProperty responders = new SimpleIntegerProperty(this, "responders");

    private final SimpleBooleanProperty vi100 = new SimpleBooleanProperty(this, "vi100");

    private final SimpleBooleanProperty vi200 = new SimpleBooleanProperty(this, "vi200");

    private final SimpleBooleanProperty vi300 = new SimpleBooleanProperty(this, "vi300");

    private final SimpleBooleanProperty vi400 = new SimpleBooleanProperty(this, "vi400");

    private final SimpleBooleanProperty vi500 = new SimpleBooleanProperty(this, "vi500");

    private final SimpleBooleanProperty vi600 = new SimpleBooleanProperty(this, "vi600");

    private final SimpleBooleanProperty vi900 = new SimpleBooleanProperty(this, "vi900");

    private final SimpleObjectProperty<Date> lastPollDate = new SimpleObjectProperty<>(this, "lastPollDate");

    private final SimpleBooleanProperty opened = new SimpleBooleanProperty(this, "opened");

    private final SimpleObjectProperty<Date> gmrDate = new SimpleObjectProperty<>(this, "gmrDate");

    @Override
    @Column
    @XmlElement
    public Date getDate() {
        return date.getValue();
    }

    public void setDate(Date date) {
        this.date.setValue(date);
    }

    public SimpleObjectProperty<Date> dateProperty() {
        return date;
    }

    // Marked `@Transient`, so JPA maps no table column for these bytes; the `@Filestore`
    // annotation tags the value separately from the row data.
    @Override
    @Transient
    @Filestore
    @XmlElement
    public byte[] getBinaryContent() {
        return binaryContent.getValue();
    }

    public void setBinaryContent(byte[] binaryContent) {
        this.binaryContent.setValue(binaryContent);
    }

    public SimpleObjectProperty<byte[]> binaryContentProperty() {
        return binaryContent;
    }

    // Declared non-nullable in the table, but as a primitive long it defaults to 0 when never set,
    // so inserts never fail for lack of a value.
    @Override
    @Column(nullable = false)
    @XmlElement
    public long getAuthorID() {
        return authorID.get();
    }

    public void setAuthorID(long authorID) {
        this.authorID.set(authorID);
    }

    public SimpleLongProperty authorIDProperty() {
        return authorID;
    }

    // The 255-character limit is checked only when the ViewGroup validation group is requested;
    // other validation passes accept longer strings.
    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class,
                 max = 255, message = "validation.error.fieldlength"
    )
    public String getInputReference() {
        return inputReference.getValue();
    }

    public void setInputReference(String inputReference) {
        this.inputReference.setValue(inputReference);
    }

    public SimpleStringProperty inputReferenceProperty() {
        return inputReference;
    }

    @Override
    @Column(nullable = false)
    @XmlElement
    public int getResponders() {
        return responders.get();
    }

    public void setResponders(int responders) {
        this.responders.set(responders);
    }

    public SimpleIntegerProperty respondersProperty() {
        return responders;
    }

    // The vi flags, `opened` and `responders` all map to non-nullable columns. Being primitives,
    // they default to false or 0, so an unset flag is stored as false.
    @Override
    @Column(nullable = false)
    @XmlElement
    public boolean getVi100() {
        return vi100.get();
    }

    public void setVi100(boolean vi100) {
        this.vi100.set(vi100);
    }

    public SimpleBooleanProperty vi100Property() {
        return vi100;
    }

    @Override
    @Column(nullable = false)
    @XmlElement
    public boolean getVi200() {
        return vi200.get();
    }

    public void setVi200(boolean vi200) {
        this.vi200.set(vi200);
    }

    public SimpleBooleanProperty vi200Property() {
        return vi200;
    }

    @Override
    @Column(nullable = false)
    @XmlElement
    public boolean getVi300() {
        return vi300.get();
    }

    public void setVi300(boolean vi300) {
        this.vi300.set(vi300);
    }

    public SimpleBooleanProperty vi300Property() {
        return vi300;
    }

    @Override
    @Column(nullable = false)
    @XmlElement
    public boolean getVi400() {
        return vi400.get();
    }

    public void setVi400(boolean vi400) {
        this.vi400.set(vi400);
    }

    public SimpleBooleanProperty vi400Property() {
        return vi400;
    }

    @Override
    @Column(nullable = false)
    @XmlElement
    public boolean getVi500() {
        return vi500.get();
    }

    public void setVi500(boolean vi500) {
        this.vi500.set(vi500);
    }

    public SimpleBooleanProperty vi500Property() {
        return vi500;
    }

    @Override
    @Column(nullable = false)
    @XmlElement
    public boolean getVi600() {
        return vi600.get();
    }

    public void setVi600(boolean vi600) {
        this.vi600.set(vi600);
    }

    public SimpleBooleanProperty vi600Property() {
        return vi600;
    }

    @Override
    @Column(nullable = false)
    @XmlElement
    public boolean getVi900() {
        return vi900.get();
    }

    public void setVi900(boolean vi900) {
        this.vi900.set(vi900);
    }

    public SimpleBooleanProperty vi900Property() {
        return vi900;
    }

    // Nullable column; it stays null until a value is assigned, and `hasChanged` treats
    // null-to-null as unchanged.
    @Override
    @Column
    @XmlElement
    public Date getLastPollDate() {
        return lastPollDate.getValue();
    }

    public void setLastPollDate(Date lastPollDate) {
        this.lastPollDate.setValue(lastPollDate);
    }

    public SimpleObjectProperty<Date> lastPollDateProperty() {
        return lastPollDate;
    }

    @Override
    @Column(nullable = false)
    @XmlElement
    public boolean getOpened() {
        return opened.get();
    }

    public void setOpened(boolean opened) {
        this.opened.set(opened);
    }

    public SimpleBooleanProperty openedProperty() {
        return opened;
    }

    // `@Temporal(DATE)` keeps only the calendar date, so the time-of-day part of the assigned
    // `Date` is lost after a store and reload. The not-null rule is enforced only under the
    // PatientMandatory group, although the column itself also forbids null.
    @Override
    @NotNull(groups = PatientMandatory.class,
                    message = "validation.error.notnull"
    )
    @Temporal(TemporalType.DATE)
    @Column(nullable = false)
    @XmlElement
    public Date getGmrDate() {
        return gmrDate.getValue();
    }

    public void setGmrDate(Date gmrDate) {
        this.gmrDate.setValue(gmrDate);
    }

    public SimpleObjectProperty<Date> gmrDateProperty() {
        return gmrDate;
    }

    // Optional many-to-one link whose cascade covers merge, detach, persist and refresh but not
    // remove. Persisting a result with a new requestor also persists the user, while deleting the
    // result leaves the user in place.
    @Override
    @ManyToOne(optional = true,
                      cascade = {
                                        CascadeType.MERGE, CascadeType.DETACH, CascadeType.PERSIST,
                                        CascadeType.REFRESH
                      }
    )
    @XmlElement(name = "requestor")
    public FXUser getRequestor() {
        return requestor.getValue();
    }

    public void setRequestor(FXUser requestor) {
        this.requestor.setValue(requestor);
    }

    public SimpleObjectProperty<FXUser> requestorProperty() {
        return requestor;
    }

    @Override
    @ManyToOne(optional = true,
                      cascade = {
                                        CascadeType.MERGE, CascadeType.DETACH, CascadeType.PERSIST,
                                        CascadeType.REFRESH
                      }
    )
    @XmlElement(name = "user")
    public FXUser getUser() {
        return user.getValue();
    }

    public void setUser(FXUser user) {
        this.user.setValue(user);
    }

    public SimpleObjectProperty<FXUser> userProperty() {
        return user;
    }

    // Copies scalar state from another instance after the superclass copies its own. `from` must
    // be an FXGMRResult, or the casts throw ClassCastException. `requestor` and `user` are not
    // copied here, so this object keeps its existing links.
    @Override
    public void map(Object from) {
        super.map(from);

        setDate(((FXGMRResult) from).getDate());

        // Assigns the source's byte array reference, so both objects then share one array.
        setBinaryContent(((FXGMRResult) from).getBinaryContent());

        setAuthorID(((FXGMRResult) from).getAuthorID());

        setInputReference(((FXGMRResult) from).getInputReference());

        setResponders(((FXGMRResult) from).getResponders());

        setVi100(((FXGMRResult) from).getVi100());

        setVi200(((FXGMRResult) from).getVi200());

        setVi300(((FXGMRResult) from).getVi300());

        setVi400(((FXGMRResult) from).getVi400());

        setVi500(((FXGMRResult) from).getVi500());

        setVi600(((FXGMRResult) from).getVi600());

        setVi900(((FXGMRResult) from).getVi900());

        setLastPollDate(((FXGMRResult) from).getLastPollDate());

        setOpened(((FXGMRResult) from).getOpened());

        setGmrDate(((FXGMRResult) from).getGmrDate());

    }

    // Creates an empty instance and lets `cloneNested` fill it. Subclasses can reuse that fill
    // step on their own fresh instance without duplicating the copying logic.
    @Override
    public FXGMRResult clone() {

        FXGMRResult clone = new FXGMRResult();
        cloneNested(clone);
        return clone;
    }

    // Fills `clone` with this object's values after the superclass does its part; `clone` must be
    // an FXGMRResult. Scalars and the `Date` and byte-array references are shared with the
    // original. The two users, by contrast, are cloned themselves, so later changes to the clone's
    // users do not reach the original's users.
    @Override
    protected void cloneNested(Object clone) {

        super.cloneNested(clone);
        FXGMRResult typedClone = (FXGMRResult) clone;

        typedClone.setDate(getDate());

        typedClone.setBinaryContent(getBinaryContent());

        typedClone.setAuthorID(getAuthorID());

        typedClone.setInputReference(getInputReference());

        typedClone.setResponders(getResponders());

        typedClone.setVi100(getVi100());

        typedClone.setVi200(getVi200());

        typedClone.setVi300(getVi300());

        typedClone.setVi400(getVi400());

        typedClone.setVi500(getVi500());

        typedClone.setVi600(getVi600());

        typedClone.setVi900(getVi900());

        typedClone.setLastPollDate(getLastPollDate());

        typedClone.setOpened(getOpened());

        typedClone.setGmrDate(getGmrDate());

        // A null requestor leaves the clone's requestor at its initial null rather than calling
        // `clone` on nothing.
        FXUser requestor = getRequestor();
        if (requestor != null) {
            FXUser requestorClone = requestor.clone();
            typedClone.setRequestor(requestorClone);
        }

        FXUser user = getUser();
        if (user != null) {
            FXUser userClone = user.clone();
            typedClone.setUser(userClone);
        }

    }

    // Walks the linked users in parallel with `from`, which must implement IGMRResult, letting
    // each user apply the server-generated state from its counterpart.
    @Override
    public void mapServerGeneratedNested(Object from) {

        super.mapServerGeneratedNested(from);

        IUser requestorFrom = ((IGMRResult) from).getRequestor();
        FXUser requestor = getRequestor();
        // Requires this object and `from` to have the same shape: both have a requestor or neither
        // does. With assertions disabled, a null requestor here skips the step, while a null
        // `requestorFrom` is handed to the user call.
        assert (requestorFrom == null) == (requestor == null);
        if (requestor != null) {
            requestor.mapServerGeneratedNested(requestorFrom);
        }

        IUser userFrom = ((IGMRResult) from).getUser();
        FXUser user = getUser();
        assert (userFrom == null) == (user == null);
        if (user != null) {
            user.mapServerGeneratedNested(userFrom);
        }

    }

    // Visits only this object. `acceptNested` below also walks the inherited and linked children.
    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitGMRResult(this);
    }

    // The visitor's return value controls descent: null stops the walk at this node, while any
    // non-null result lets the superclass children and then `requestor` and `user` be visited
    // before that same result is returned.
    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        T result = visitor.visitGMRResult(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
        super.acceptNestedInternal(visitor);
        IUser requestor = getRequestor();
        if (requestor != null) {
            requestor.acceptNested(visitor);
        }
        IUser user = getUser();
        if (user != null) {
            user.acceptNested(visitor);
        }
    }

    // Starts link-ID building at this object. The superclass runs first, then each present user
    // builds its own IDs independently of this object's path.
    @Override
    public void buildLinkIDs() {

        super.buildLinkIDs();
        FXUser requestor = getRequestor();
        if (requestor != null) {
            requestor.buildLinkIDs();
        }
        FXUser user = getUser();
        if (user != null) {
            user.buildLinkIDs();
        }
    }

    // Builds dotted paths that locate each linked user relative to the root. With `path` null this
    // object is the root, so the requestor's path is `requestor`; with `path` equal to `a.b` it
    // becomes `a.b.requestor`. Both users write into the shared map passed in.
    @Override
    protected void buildLinkIDs(String path, Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {

        super.buildLinkIDs(path, linkReplacementTuples);

        final String requestorPath = path == null ? "requestor" : path + ".requestor";
        FXUser requestor = getRequestor();
        if (requestor != null) {
            requestor.buildLinkIDs(requestorPath, linkReplacementTuples);
        }

        final String userPath = path == null ? "user" : path + ".user";
        FXUser user = getUser();
        if (user != null) {
            user.buildLinkIDs(userPath, linkReplacementTuples);
        }

    }

    // Uses the same path scheme as `buildLinkIDs` and appends into the caller's list. The
    // superclass's return value is ignored because it adds to the same list, and that same list
    // object is returned.
    @Override
    protected List<LinkReplacementTuple> buildLinkReplacementTuples(
                                                                           String path,
                                                                           List<LinkReplacementTuple> linkReplacementTuples) {

        super.buildLinkReplacementTuples(path, linkReplacementTuples);

        final String requestorPath = path == null ? "requestor" : path + ".requestor";
        FXUser requestor = getRequestor();
        if (requestor != null) {
            requestor.buildLinkReplacementTuples(requestorPath, linkReplacementTuples);
        }

        final String userPath = path == null ? "user" : path + ".user";
        FXUser user = getUser();
        if (user != null) {
            user.buildLinkReplacementTuples(userPath, linkReplacementTuples);
        }

        return linkReplacementTuples;
    }

    // Returns true as soon as the superclass reports a change, otherwise compares every scalar
    // field against `object`, which must be an FXGMRResult. Null on one side and a value on the
    // other counts as a change. The linked users are not compared, so swapping the requestor alone
    // reports no change here.
    @Override
    public boolean hasChanged(Object object) {

        if (super.hasChanged(object)) {
            return true;
        }
        boolean changed = false;

        FXGMRResult typedObject = (FXGMRResult) object;

        changed |= (getDate() == null ? typedObject.getDate() != null : !getDate().equals(typedObject.getDate()));

        // Compares the bytes with `Arrays.equals` rather than by reference. Two distinct arrays
        // holding {1,2} count as unchanged, while {1,2} against {1,3} counts as changed.
        changed |= (getBinaryContent() == null ? typedObject.getBinaryContent() != null : !Arrays.equals(
                getBinaryContent(),
                typedObject.getBinaryContent()
        ));

        changed |= (getAuthorID() != typedObject.getAuthorID());

        changed |= (getInputReference() == null ? typedObject.getInputReference() != null : !getInputReference().equals(
                typedObject.getInputReference()));

        changed |= (getResponders() != typedObject.getResponders());

        changed |= (getVi100() != typedObject.getVi100());

        changed |= (getVi200() != typedObject.getVi200());

        changed |= (getVi300() != typedObject.getVi300());

        changed |= (getVi400() != typedObject.getVi400());

        changed |= (getVi500() != typedObject.getVi500());

        changed |= (getVi600() != typedObject.getVi600());

        changed |= (getVi900() != typedObject.getVi900());

        changed |= (getLastPollDate() == null ? typedObject.getLastPollDate() != null : !getLastPollDate().equals(
                typedObject.getLastPollDate()));

        changed |= (getOpened() != typedObject.getOpened());

        // Uses `Date.equals`, which compares milliseconds. A reloaded DATE-only value with a
        // zeroed time therefore differs from an in-memory value that still carries a time of day.
        changed |= (getGmrDate() == null ? typedObject.getGmrDate() != null : !getGmrDate().equals(typedObject.getGmrDate()));

        return changed;
    }

    // Reopens the superclass text by turning its closing bracket into a comma and then appends
    // this class's fields. For example, `X[id=5]` becomes `X[id=5, requestor=...]`. This only
    // works if the superclass output ends in `]`; otherwise the fields are simply appended.
    // `binaryContent` and `inputReference` are left out of this short form.
    @Override
    public String toString() {

        return super.toString().replaceAll("]$", ",") + " requestor="
               + getRequestor() + ", date="
               + getDate() + ", user="
               + getUser() + ", authorID="
               + getAuthorID() + ", responders="
               + getResponders() + ", vi100="
               + getVi100() + ", vi200="
               + getVi200() + ", vi300="
               + getVi300() + ", vi400="
               + getVi400() + ", vi500="
               + getVi500() + ", vi600="
               + getVi600() + ", vi900="
               + getVi900() + ", lastPollDate="
               + getLastPollDate() + ", opened="
               + getOpened() + ", gmrDate="
               + getGmrDate() + "]";
    }

    // Same reopening trick as `toString`, but it includes every field. Users are rendered through
    // the static `FXUser.toFullString`. The byte array is concatenated directly, so it prints as
    // the array's default object string rather than its contents.
    @Override
    public String toFullString() {

        return super.toFullString().replaceAll("]$", ",") + " requestor="
               + FXUser.toFullString(getRequestor()) + ", date="
               + getDate() + ", binaryContent="
               + getBinaryContent() + ", user="
               + FXUser.toFullString(getUser()) + ", authorID="
               + getAuthorID() + ", inputReference="
               + getInputReference() + ", responders="
               + getResponders() + ", vi100="
               + getVi100() + ", vi200="
               + getVi200() + ", vi300="
               + getVi300() + ", vi400="
               + getVi400() + ", vi500="
               + getVi500() + ", vi600="
               + getVi600() + ", vi900="
               + getVi900() + ", lastPollDate="
               + getLastPollDate() + ", opened="
               + getOpened() + ", gmrDate="
               + getGmrDate() + "]";
    }
}

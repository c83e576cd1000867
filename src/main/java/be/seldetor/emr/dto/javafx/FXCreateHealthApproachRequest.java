/*
 * Holds the data for a health-approach creation request as JavaFX properties, so a UI can bind to
 * the contact id, the existing episode id and the nested health approach, episode and enrollment
 * objects. JAXB and Jackson serialize it through the annotated getters. Each setter writes the
 * same property its getter reads, and the xxxProperty methods hand out that property for binding.
 * clone builds an empty instance and lets cloneNested copy the ids and deep-clone the nested
 * objects, while map copies only the two ids. Visitor dispatch, link-ID building and change
 * detection follow a shared pattern but do little here.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.ICreateHealthApproachRequest;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleObjectProperty;

@XmlRootElement(name = "CreateHealthApproachRequest")
@XmlType(name = "CreateHealthApproachRequest")
@JsonTypeName("CreateHealthApproachRequest")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXCreateHealthApproachRequest implements ICreateHealthApproachRequest {

    /**
     * Maximum number of entries the collection toFullString renders before it replaces the rest
     * with a single "..." marker.
     */
    private static final long CUT_OFF = 31;

    /**
     * Null-tolerant wrapper, so callers get the text null for an absent request instead of a
     * NullPointerException.
     */
    public static String toFullString(final FXCreateHealthApproachRequest entity) {
        return entity != null ? entity.toFullString() : "null";
    }

    public static String toFullString(final Collection<? extends FXCreateHealthApproachRequest> entities) {
        if (entities != null) {
            // limit comes after map, but streams are lazy, so only the first 31 elements are ever
            // formatted. For 40 entities this gives 31 strings and then "..." is appended, while
            // exactly 31 entities get no marker; a null collection gives "null" and an empty one
            // gives "[]".
            final List<String> fullStrings = entities.stream().map(e -> toFullString(
                    e)).limit(CUT_OFF).collect(Collectors.toList());
            if (entities.size() > CUT_OFF) {
                fullStrings.add("...");
            }
            return "[" + String.join(", ", fullStrings) + "]";
        } else {
            return "null";
        }
    }

    public FXCreateHealthApproachRequest() {
        super();
    }

    /**
     * Copies only contactId and existingEpisodeId; the nested health approach, episode and
     * enrollment on this object stay unchanged. Mapping from itself is rejected, another type
     * fails the cast with ClassCastException, and null fails on the first getter call.
     */
    public void map(final Object from) {
        if (from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }
        setContactId(((FXCreateHealthApproachRequest) from).getContactId());
        setExistingEpisodeId(((FXCreateHealthApproachRequest) from).getExistingEpisodeId());
    }

    /**
     * Each property has this object as its bean and the field name as its name, so listeners can
     * tell which request and which attribute changed; all of them start out null.
     */
    private final SimpleObjectProperty<FXHealthApproach> healthApproach = new SimpleObjectProperty<>(this,
            "healthApproach");

    private final SimpleObjectProperty<Long> contactId = new SimpleObjectProperty<>(this, "contactId");

    private final SimpleObjectProperty<FXEpisode> episode = new SimpleObjectProperty<>(this, "episode");

    private final SimpleObjectProperty<FXEnrollment> enrollment = new SimpleObjectProperty<>(this, "enrollment");

    private final SimpleObjectProperty<Long> existingEpisodeId = new SimpleObjectProperty<>(this, "existingEpisodeId");

    /**
     * Returns the boxed value, which stays null until a value is set, so callers must not unbox it
     * blindly.
     */
    @Override
    @XmlElement
    public Long getContactId() {
        return contactId.getValue();
    }

    public void setContactId(final Long contactId) {
        this.contactId.setValue(contactId);
    }

    public SimpleObjectProperty<Long> contactIdProperty() {
        return this.contactId;
    }

    @Override
    @XmlElement
    public Long getExistingEpisodeId() {
        return existingEpisodeId.getValue();
    }

    public void setExistingEpisodeId(final Long existingEpisodeId) {
        this.existingEpisodeId.setValue(existingEpisodeId);
    }

    public SimpleObjectProperty<Long> existingEpisodeIdProperty() {
        return this.existingEpisodeId;
    }

    @Override
    @XmlElement(name = "healthApproach")
    public FXHealthApproach getHealthApproach() {
        return healthApproach.getValue();
    }

    public void setHealthApproach(final FXHealthApproach healthApproach) {
        this.healthApproach.setValue(healthApproach);
    }

    public SimpleObjectProperty<FXHealthApproach> healthApproachProperty() {
        return this.healthApproach;
    }

    @Override
    @XmlElement(name = "episode")
    public FXEpisode getEpisode() {
        return episode.getValue();
    }

    public void setEpisode(final FXEpisode episode) {
        this.episode.setValue(episode);
    }

    public SimpleObjectProperty<FXEpisode> episodeProperty() {
        return this.episode;
    }

    @Override
    @XmlElement(name = "enrollment")
    public FXEnrollment getEnrollment() {
        return enrollment.getValue();
    }

    public void setEnrollment(final FXEnrollment enrollment) {
        this.enrollment.setValue(enrollment);
    }

    public SimpleObjectProperty<FXEnrollment> enrollmentProperty() {
        return this.enrollment;
    }

    @Override
    public FXCreateHealthApproachRequest clone() {
        final FXCreateHealthApproachRequest clone = new FXCreateHealthApproachRequest();
        cloneNested(clone);
        return clone;
    }

    /**
     * Copies the ids by value, then gives the clone its own copy of each nested object through
     * that object's clone, so edits to the copy do not reach this request. A null nested object is
     * skipped and stays null in the fresh clone. The parameter is Object so subclasses can chain
     * through super.cloneNested.
     */
    protected void cloneNested(final Object clone) {
        final FXCreateHealthApproachRequest typedClone = (FXCreateHealthApproachRequest) clone;
        typedClone.setContactId(getContactId());
        typedClone.setExistingEpisodeId(getExistingEpisodeId());
        final FXHealthApproach healthApproach = getHealthApproach();
        if (healthApproach != null) {
            final FXHealthApproach healthApproachClone = healthApproach.clone();
            typedClone.setHealthApproach(healthApproachClone);
        }
        final FXEpisode episode = getEpisode();
        if (episode != null) {
            final FXEpisode episodeClone = episode.clone();
            typedClone.setEpisode(episodeClone);
        }
        final FXEnrollment enrollment = getEnrollment();
        if (enrollment != null) {
            final FXEnrollment enrollmentClone = enrollment.clone();
            typedClone.setEnrollment(enrollmentClone);
        }
    }

    @Override
    public <T> T accept(final Visitor<T> visitor) {
        return visitor.visitCreateHealthApproachRequest(this);
    }

    /**
     * Visits this request first and descends only when the visitor returns a non-null result, so a
     * null answer stops the walk at this node; the descent step has nothing to visit here.
     */
    @Override
    public <T> T acceptNested(final Visitor<T> visitor) {
        final T result = visitor.visitCreateHealthApproachRequest(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    protected <T> void acceptNestedInternal(final Visitor<T> visitor) {
        // Do nothing
    }

    public void buildLinkIDs() {
    }

    /**
     * Starts the link-ID pass at the root with a null path; the path-aware overload leaves the map
     * untouched.
     */
    public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        buildLinkIDs(null, linkReplacementTuples);
    }

    protected void buildLinkIDs(final String path,
            final Map<String, List<LinkReplacementTuple>> linkReplacementTuples
    ) {
        // Do nothing
    }

    /**
     * Seeds the pass with a fresh list and a null path, and since nothing is added, callers always
     * get a new empty list.
     */
    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        return buildLinkReplacementTuples(null, new ArrayList<>());
    }

    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path,
            final List<LinkReplacementTuple> linkReplacementTuples
    ) {
        return linkReplacementTuples;
    }

    /**
     * The argument must have exactly the same runtime class, otherwise this throws; a null
     * argument throws NullPointerException at getClass. No attributes are compared, so a matching
     * object always gives false.
     */
    public boolean hasChanged(final Object object) {
        if (!this.getClass().equals(object.getClass())) {
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
        }
        boolean changed = false;
        return changed;
    }

    /**
     * Nested objects appear through their own toString, while toFullString asks each nested type's
     * static toFullString for the detailed form.
     */
    @Override
    public String toString() {
        return this.getClass().getSimpleName() + " [healthApproach=" + getHealthApproach() + ", contactId=" + getContactId() + ", episode=" + getEpisode() + ", enrollment=" + getEnrollment() + ", existingEpisodeId=" + getExistingEpisodeId() + "]";
    }

    public String toFullString() {
        return this.getClass().getSimpleName() + " [healthApproach=" + FXHealthApproach.toFullString(
                getHealthApproach()) + ", contactId=" + getContactId() + ", episode=" + FXEpisode.toFullString(
                getEpisode()) + ", enrollment=" + FXEnrollment.toFullString(getEnrollment()) + ", existingEpisodeId=" + getExistingEpisodeId() + "]";
    }

}

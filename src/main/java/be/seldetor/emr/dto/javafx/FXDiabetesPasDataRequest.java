/*
 * Carries the options of a diabetes PAS data request in JavaFX properties that can also be bound
 * to XML and JSON under the name DiabetesPasDataRequest: a health approach, wanted episode
 * statuses, parameter set ids, and flags for contact persons and medications. Each list is kept
 * twice, as a plain backing list returned by the getter and as a list property wrapping it, and
 * the setters replace both together. map copies values from another instance, and clone builds an
 * independent copy through cloneNested. The visitor, link and change methods are fixed entry
 * points with protected hooks a subclass can override.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IDiabetesPasDataRequest;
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

@XmlRootElement(name="DiabetesPasDataRequest")
@XmlType(name="DiabetesPasDataRequest")
@JsonTypeName("DiabetesPasDataRequest")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXDiabetesPasDataRequest
    implements IDiabetesPasDataRequest {

	/**
	 * Largest number of entries the collection toFullString writes before it ends the text with
	 * "...".
	 */
	private static final long CUT_OFF = 31L;
	
	public static String toFullString(final FXDiabetesPasDataRequest entity) {
        return entity != null ? entity.toFullString() : "null";
    }

    /**
     * For 40 entities the stream keeps the first 31 renderings, and because 40 exceeds 31 a "..."
     * is appended, giving 32 parts in brackets. A null entry becomes "null", and a null collection
     * gives the text null.
     */
    public static String toFullString(final Collection<? extends FXDiabetesPasDataRequest> entities) {
        if (entities != null) {
            final List<String> fullStrings = entities.stream().map((e) -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
            if (entities.size() > CUT_OFF) {
                fullStrings.add("...");
            }
            return "[" + String.join(", ", fullStrings) +	"]";
        }
        return "null";
    }

	
    private final javafx.beans.property.SimpleObjectProperty<be.seldetor.emr.dto.javafx.FXHealthApproach> healthApproach = new javafx.beans.property.SimpleObjectProperty<be.seldetor.emr.dto.javafx.FXHealthApproach>(this, "healthApproach");

    /**
     * The getter hands out this list itself, and the property wraps it in an observable view.
     * Changes made through the property reach this list, but changes made directly to this list
     * fire no change events for the property's listeners.
     */
    private List<be.seldetor.emr.common.enums.medical.StatusType> episodeStatusesValue = new ArrayList<be.seldetor.emr.common.enums.medical.StatusType>();
    private final javafx.beans.property.SimpleListProperty<be.seldetor.emr.common.enums.medical.StatusType> episodeStatuses = new javafx.beans.property.SimpleListProperty<be.seldetor.emr.common.enums.medical.StatusType>(this, "episodeStatuses", javafx.collections.FXCollections.observableList(episodeStatusesValue));

    private final javafx.beans.property.SimpleBooleanProperty needContactPersons = new javafx.beans.property.SimpleBooleanProperty(this, "needContactPersons");

    private final javafx.beans.property.SimpleBooleanProperty needMedications = new javafx.beans.property.SimpleBooleanProperty(this, "needMedications");

    private List<Long> parameterSetIdsValue = new ArrayList<Long>();
    private final javafx.beans.property.SimpleListProperty<Long> parameterSetIds = new javafx.beans.property.SimpleListProperty<Long>(this, "parameterSetIds", javafx.collections.FXCollections.observableList(parameterSetIdsValue));

    public FXDiabetesPasDataRequest() {
    }

    @Override
    @XmlElement
    public List<be.seldetor.emr.common.enums.medical.StatusType> getEpisodeStatuses() {
        return episodeStatusesValue;
    }

    /**
     * Both the backing field and the property move to the caller's list, so later edits to that
     * list show through the getter.
     */
    public void setEpisodeStatuses(final List<be.seldetor.emr.common.enums.medical.StatusType> episodeStatuses) {
        this.episodeStatusesValue = episodeStatuses;
        this.episodeStatuses.setValue(javafx.collections.FXCollections.observableList(episodeStatuses));
    }

    public javafx.beans.property.SimpleListProperty<be.seldetor.emr.common.enums.medical.StatusType> episodeStatusesProperty() {
        return episodeStatuses;
    }

    @Override
    @XmlElement
    public boolean getNeedContactPersons() {
        return needContactPersons.get();
    }

    public void setNeedContactPersons(final boolean needContactPersons) {
        this.needContactPersons.set(needContactPersons);
    }

    public javafx.beans.property.SimpleBooleanProperty needContactPersonsProperty() {
        return needContactPersons;
    }

    @Override
    @XmlElement
    public boolean getNeedMedications() {
        return needMedications.get();
    }

    public void setNeedMedications(final boolean needMedications) {
        this.needMedications.set(needMedications);
    }

    public javafx.beans.property.SimpleBooleanProperty needMedicationsProperty() {
        return needMedications;
    }

    @Override
    @XmlElement
    public List<Long> getParameterSetIds() {
        return parameterSetIdsValue;
    }

    public void setParameterSetIds(final List<Long> parameterSetIds) {
        this.parameterSetIdsValue = parameterSetIds;
        this.parameterSetIds.setValue(javafx.collections.FXCollections.observableList(parameterSetIds));
    }

    public javafx.beans.property.SimpleListProperty<Long> parameterSetIdsProperty() {
        return parameterSetIds;
    }

    @Override
    @XmlElement(name="healthApproach")
    public FXHealthApproach getHealthApproach() {
        return healthApproach.getValue();
    }

    public void setHealthApproach(final FXHealthApproach healthApproach) {
        this.healthApproach.setValue(healthApproach);
    }

    public javafx.beans.property.SimpleObjectProperty<FXHealthApproach> healthApproachProperty() {
        return healthApproach;
    }

    /**
     * Copies the episode statuses, both flags and the parameter set ids from another request. The
     * lists are emptied and refilled in place, so the property still wraps the same list objects.
     * A source of another class fails with ClassCastException at the first cast.
     */
    public void map(final Object from) {
        // Mapping from itself is refused because clearing the target lists first would also empty
        // the source before the copy.
        if(from == this) {
            throw new java.lang.IllegalArgumentException("Cannot map from same object");
        }
        this.getEpisodeStatuses().clear();
        this.getEpisodeStatuses().addAll(((FXDiabetesPasDataRequest)from).getEpisodeStatuses());
        setNeedContactPersons(((FXDiabetesPasDataRequest)from).getNeedContactPersons());
        setNeedMedications(((FXDiabetesPasDataRequest)from).getNeedMedications());
        this.getParameterSetIds().clear();
        this.getParameterSetIds().addAll(((FXDiabetesPasDataRequest)from).getParameterSetIds());
    }

    @Override
    public FXDiabetesPasDataRequest clone() {
        // The copy starts empty and is filled by cloneNested, which subclasses can extend.
        FXDiabetesPasDataRequest clone = new FXDiabetesPasDataRequest();
        cloneNested(clone);
        return clone;
    }

    /**
     * The clone's lists are refilled with the same elements, while the health approach gets its
     * own clone. When the health approach is null, the clone's property keeps its initial null.
     */
    protected void cloneNested(final Object clone) {
        final FXDiabetesPasDataRequest typedClone = ((FXDiabetesPasDataRequest)clone);
        typedClone.getEpisodeStatuses().clear();
        typedClone.getEpisodeStatuses().addAll(getEpisodeStatuses());
        typedClone.setNeedContactPersons(getNeedContactPersons());
        typedClone.setNeedMedications(getNeedMedications());
        typedClone.getParameterSetIds().clear();
        typedClone.getParameterSetIds().addAll(getParameterSetIds());

        final FXHealthApproach healthApproach = getHealthApproach();
        if(healthApproach != null) {
            final FXHealthApproach healthApproachClone = healthApproach.clone();
            typedClone.setHealthApproach(healthApproachClone);
        }
    }

    @Override
     public <T> T accept(Visitor<T> visitor) {
        return visitor.visitDiabetesPasDataRequest(this);
    }

    /**
     * Visits this object first and goes on to the nested hook only when the visitor returns
     * non-null; in this class the hook has nothing to visit.
     */
    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        T result = visitor.visitDiabetesPasDataRequest(this);
        if(result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
    }

    public void buildLinkIDs() {
    }

    /**
     * Both public entry points start from a null path. The protected bodies do no work in this
     * class, so the map is left untouched and the tuple list comes back empty.
     */
    public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        buildLinkIDs(null, linkReplacementTuples);
    }

    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
    }

    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        return buildLinkReplacementTuples(null, new ArrayList<LinkReplacementTuple>());
    }

    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
        return linkReplacementTuples;
    }

    /**
     * Fails with IllegalArgumentException when the classes differ, and a null argument fails at
     * getClass. No field is compared, so the result for an object of the same class is false.
     */
    public boolean hasChanged(final Object object) {
        if(!this.getClass().equals(object.getClass())) {
            throw new java.lang.IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
        }
        boolean changed = false;
        return changed;
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + " [healthApproach=" + getHealthApproach() + ", episodeStatuses=" + getEpisodeStatuses() + ", needContactPersons=" + getNeedContactPersons() + ", needMedications=" + getNeedMedications() + ", parameterSetIds=" + getParameterSetIds() +	"]";
    }

    /**
     * Unlike toString, the health approach is rendered through FXHealthApproach.toFullString
     * rather than its own toString.
     */
    public String toFullString() {
        return this.getClass().getSimpleName() + " [" +"healthApproach=" + FXHealthApproach.toFullString(getHealthApproach()) + ", episodeStatuses=" + getEpisodeStatuses() + ", needContactPersons=" + getNeedContactPersons() + ", needMedications=" + getNeedMedications() + ", parameterSetIds=" + getParameterSetIds() +	"]";
    }

}

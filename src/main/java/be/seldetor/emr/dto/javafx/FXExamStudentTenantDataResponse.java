/*
 * Holds two observable values, whether data is available and when it was last updated, as a
 * response type that JAXB and Jackson can serialise and that implements
 * IExamStudentTenantDataResponse. Getters and setters read and write the JavaFX properties, so
 * anything bound to them sees each change. map and clone copy both values between instances, and
 * the visitor methods pass the object to visitExamStudentTenantDataResponse. The link hooks do
 * nothing, and hasChanged reports no change once its type check passes. The static toFullString
 * helpers render one entity, or a capped collection of them, as text.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IExamStudentTenantDataResponse;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;

@XmlRootElement(
        name = "ExamStudentTenantDataResponse"
)
@XmlType(
        name = "ExamStudentTenantDataResponse"
)
@JsonTypeName(value = "ExamStudentTenantDataResponse")
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME, 
        include = JsonTypeInfo.As.PROPERTY, 
        property = "@type"
)
public class FXExamStudentTenantDataResponse 
        implements IExamStudentTenantDataResponse {
    /**
     * Largest number of entries the collection form of toFullString writes out before it appends
     * "...".
     */
    private static final long CUT_OFF = 31L;
    
    public static String toFullString(final FXExamStudentTenantDataResponse entity) {
        return (entity != null ? entity.toFullString() : "null");
    }
    
    /**
     * Renders each entry through the single-entity overload, so null entries print as "null", and
     * keeps the first 31. It appends "..." only when more entries existed: 40 entities give 31
     * strings and then "...". A null collection gives "null" and an empty one gives "[]".
     */
    public static String toFullString(final Collection<? extends FXExamStudentTenantDataResponse> entities) {
        if (entities != null) {
            final List<String> fullStrings = entities.stream()
                    .map(e -> toFullString(e))
                    .limit(CUT_OFF)
                    .collect(Collectors.toList());
            if (entities.size() > CUT_OFF) {
                fullStrings.add("...");
            }
            return "[" + String.join(", ", fullStrings) + "]";
        } else {
            return "null";
        }
    }

    /**
     * Built with this bean and a name so listeners can tell which property fired. It reads false
     * until set, while dataLastUpdated starts null.
     */
    private final SimpleBooleanProperty dataAvailable = new SimpleBooleanProperty(this, "dataAvailable");
    
    private final SimpleObjectProperty<Date> dataLastUpdated = new SimpleObjectProperty<>(this, "dataLastUpdated");

    @Override
    @XmlElement
    public boolean getDataAvailable() {
        return dataAvailable.get();
    }

    public void setDataAvailable(final boolean dataAvailable) {
        this.dataAvailable.set(dataAvailable);
    }

    public SimpleBooleanProperty dataAvailableProperty() {
        return dataAvailable;
    }
    
    @Override
    @XmlElement
    public Date getDataLastUpdated() {
        return dataLastUpdated.getValue();
    }

    public void setDataLastUpdated(final Date dataLastUpdated) {
        this.dataLastUpdated.setValue(dataLastUpdated);
    }

    public SimpleObjectProperty<Date> dataLastUpdatedProperty() {
        return dataLastUpdated;
    }
    
    /**
     * Copies both values from another instance into this one, which fires the property listeners.
     * Mapping from itself is refused. A null source passes that check and then fails with
     * NullPointerException on the getter, and a source of another class fails the cast.
     */
    public void map(final Object from) {
        if (from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }
        setDataAvailable(((FXExamStudentTenantDataResponse)from).getDataAvailable());
        setDataLastUpdated(((FXExamStudentTenantDataResponse)from).getDataLastUpdated());
    }
    
    @Override
    public FXExamStudentTenantDataResponse clone() {
        final FXExamStudentTenantDataResponse clone = new FXExamStudentTenantDataResponse();
        cloneNested(clone);
        return clone;
    }
    
    /**
     * Kept apart from clone so that a caller can create the instance and reuse this copying. The
     * Date is handed over by reference, so the clone and the original share one Date object.
     */
    protected void cloneNested(final Object clone) {
        final FXExamStudentTenantDataResponse typedClone = (FXExamStudentTenantDataResponse)clone;
        typedClone.setDataAvailable(getDataAvailable());
        typedClone.setDataLastUpdated(getDataLastUpdated());
    }
    
    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitExamStudentTenantDataResponse(this);
    }

    /**
     * A null result from the visitor stops the walk before acceptNestedInternal runs. Here that
     * method visits nothing, so the return value is only what visitExamStudentTenantDataResponse
     * produced.
     */
    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        final T result = visitor.visitExamStudentTenantDataResponse(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }
    
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {

    }
    
    public void buildLinkIDs() {
    }
    
    public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        buildLinkIDs(null, linkReplacementTuples);
    }
    
    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
    }
    
    /**
     * The protected overload returns the list it receives unchanged, so this always yields a new
     * empty list.
     */
    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        return buildLinkReplacementTuples(null, new ArrayList<>());
    }
    
    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, 
            final List<LinkReplacementTuple> linkReplacementTuples) {
        return linkReplacementTuples;
    }
    
    /**
     * Throws IllegalArgumentException when the classes differ, and NullPointerException for a null
     * argument. For two objects of the same class it always returns false, because neither field
     * is compared.
     */
    public boolean hasChanged(final Object object) {
        if (!this.getClass().equals(object.getClass())) { 
            throw new IllegalArgumentException(
                    "Cannot compare attributes between different types: " + this + ", " + object);
        }

        boolean changed = false;
        return changed;
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + " [dataAvailable=" + getDataAvailable() + ", dataLastUpdated=" + getDataLastUpdated() + "]";
    }
    
    /**
     * Gives the same text as toString; both read the current property values at call time.
     */
    public String toFullString() {
        return this.getClass().getSimpleName() + " [dataAvailable=" + getDataAvailable() + ", dataLastUpdated=" + getDataLastUpdated() + "]";
    }
}

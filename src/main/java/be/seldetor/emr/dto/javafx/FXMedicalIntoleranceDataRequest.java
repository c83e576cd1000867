/*
 * Carries a request to fetch medical intolerance data. It holds no criteria, so every instance
 * operation is a placeholder with the same shape as the other data request types. In JSON the
 * "@type" property holds the type name, so polymorphic readers can choose this class. The static
 * toFullString helpers format one request, or a collection capped at a fixed count.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IMedicalIntoleranceDataRequest;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Request data to fetch MedicalIntolerance.
 * <p>
 * Implements interface IMedicalIntoleranceDataRequest.
 */
@XmlRootElement(name = "MedicalIntoleranceDataRequest")
@XmlType(name = "MedicalIntoleranceDataRequest")
@JsonTypeName(value = "MedicalIntoleranceDataRequest")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property="@type")
public class FXMedicalIntoleranceDataRequest implements IMedicalIntoleranceDataRequest {
    /**
     * Maximum number of entries the collection formatter prints before it adds "...".
     */
    private static final long CUT_OFF = 31;

    public static String toFullString(final FXMedicalIntoleranceDataRequest entity) {
        return entity != null ? entity.toFullString() : "null";
    }

    /**
     * A null collection gives "null", and null entries print as "null" too. With 40 entries the
     * first 31 are printed followed by "..."; with exactly 31 no marker is added.
     */
    public static String toFullString(final Collection<? extends FXMedicalIntoleranceDataRequest> entities) {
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
     * Default constructor
     */
    public FXMedicalIntoleranceDataRequest() {
    }

    /**
     * Rejects mapping from itself with IllegalArgumentException. There are no fields to copy
     * otherwise.
     */
    public void map(Object from) {
        if (from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }

    }

    @Override
    public FXMedicalIntoleranceDataRequest clone() {
        final FXMedicalIntoleranceDataRequest clone = new FXMedicalIntoleranceDataRequest();
        cloneNested(clone);
        return clone;
    }

    protected void cloneNested(Object clone) {
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitMedicalIntoleranceDataRequest(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        final T result = visitor.visitMedicalIntoleranceDataRequest(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
    }

    public void buildLinkIDs() {
    }

    /**
     * Starts at the root with a null path, and the protected overload does nothing.
     */
    public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        this.buildLinkIDs(null, linkReplacementTuples);
    }

    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
    }

    /**
     * Returns a new empty list, because the protected overload hands back the given list
     * unchanged.
     */
    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        return buildLinkReplacementTuples(null, new ArrayList<>());
    }

    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
        return linkReplacementTuples;
    }

    /**
     * Throws IllegalArgumentException for an object of another class, and NullPointerException for
     * null. With no fields, a same-class comparison always returns false.
     */
    public boolean hasChanged(Object object) {
        if (!this.getClass().equals(object.getClass())) {
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
        }

        boolean changed = false;
        return changed;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " []";
    }

    public String toFullString() {
        return getClass().getSimpleName() + " []";
    }

}

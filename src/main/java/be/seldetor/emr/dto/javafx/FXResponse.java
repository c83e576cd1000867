/*
 * An empty response type that carries no data of its own but still follows the shared contract for
 * mapping, cloning, visiting, link building and printing, and is marshalled under the XML name and
 * JSON "@type" value "Response".
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IResponse;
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

@XmlRootElement(name = "Response")
@XmlType(name = "Response")
@JsonTypeName(value = "Response")
@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.PROPERTY,
    property = "@type")
public class FXResponse implements IResponse {

    /**
     * Rejects mapping from itself with IllegalArgumentException; any other argument, including
     * null or another type, is accepted and nothing is copied.
     */
    public void map(Object from) {
        if(from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }

    }

    @Override
    public FXResponse clone() {
        FXResponse clone = new FXResponse();
        cloneNested(clone);
        return clone;
    }

    protected void cloneNested(final Object clone) {
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitResponse(this);
    }

    /**
     * The visitor result is returned unchanged; acceptNestedInternal runs only when it is non-null
     * and does nothing here.
     */
    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        T result = visitor.visitResponse(this);
        if(result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
    }

    public static String toFullString(final FXResponse entity) {
        return entity != null ? entity.toFullString() : "null";
    }

    /**
     * Joins at most CUT_OFF (31) entries and adds "..." when the collection is larger, so 35
     * responses print as 31 entries followed by "..."; a null collection prints "null" and an
     * empty one "[]".
     */
    public static String toFullString(Collection<? extends FXResponse> entities) {
        if(entities != null) {
            List<String> fullStrings = entities.stream()

                                                .map(e -> FXResponse.toFullString(e))
                                                .limit(CUT_OFF)
                                                .collect(Collectors.toList());

            if(entities.size() > CUT_OFF) {
                fullStrings.add("...");
            }

            return "[" + String.join(", ", fullStrings) + "]";
        } else {
            return "null";
        }
    }

    public void buildLinkIDs() {
    }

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
     * Throws IllegalArgumentException for an object of another runtime class and
     * NullPointerException for null; otherwise it returns false, as there are no attributes to
     * compare.
     */
    public boolean hasChanged(Object object) {
        if(!getClass().equals(object.getClass())) {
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

    private static final long CUT_OFF = 31;

}

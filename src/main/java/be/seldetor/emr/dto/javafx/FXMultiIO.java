/*
 * Wraps a list of FXIO items for XML and JSON transfer, with an @type property naming the JSON
 * subtype. The list is held twice: iosValue is the plain list that getIos returns and that gets
 * serialized, and ios is an observable view over that same list for UI binding. setIos replaces
 * both together. Cloning deep-copies each item, while map, hasChanged, the visitor descent and the
 * link-ID methods do no attribute work of their own.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IMultiIO;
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

import javafx.beans.property.SimpleListProperty;
import javafx.collections.FXCollections;

@XmlRootElement(name = "MultiIO")
@XmlType(name = "MultiIO")
@JsonTypeName("MultiIO")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXMultiIO implements IMultiIO {

    /**
     * CUT_OFF caps how many items a collection's full string renders. With 40 entities, the first
     * 31 are rendered and "..." is appended; with exactly 31, no marker is added.
     */
    private static final long CUT_OFF = 31L;

    public static String toFullString(final FXMultiIO entity) {
        return entity != null ? entity.toFullString() : "null";
    }

    /**
     * A null collection renders as "null", and each null element renders as "null" through the
     * single-entity overload.
     */
    public static String toFullString(final Collection<? extends FXMultiIO> entities) {
        if (entities != null) {
            List<String> fullStrings = entities.stream().map((e) -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
            if (entities.size() > CUT_OFF) fullStrings.add("...");
            return "[" + String.join(", ", fullStrings) + "]";
        } else {
            return "null";
        }
    }

    // Attributes

    private List<FXIO> iosValue = new ArrayList<FXIO>();

    /**
     * FXCollections.observableList wraps the given list without copying it. Edits made directly
     * through getIos() change the same elements but fire no list listeners on the property.
     */
    private final SimpleListProperty<FXIO> ios = new SimpleListProperty<FXIO>(this, "ios", FXCollections.<FXIO>observableList(iosValue));

    @Override
    @XmlElement(name = "ios")
    public List<FXIO> getIos() {
        return iosValue;
    }

    public void setIos(final List<FXIO> ios) {
        // Both references are replaced so that getIos and iosProperty keep pointing at the same
        // list.
        this.iosValue = ios;
        this.ios.setValue(FXCollections.<FXIO>observableList(ios));
    }

    public SimpleListProperty<FXIO> iosProperty() {
        return ios;
    }

    // Methods

    public void map(final Object from) {
        // Only mapping an object onto itself is rejected. No attribute is copied, so the target's
        // ios stay as they were.
        if (from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }

    }

    @Override
    public FXMultiIO clone() {
        FXMultiIO clone = new FXMultiIO();

        cloneNested(clone);

        return clone;
    }

    protected void cloneNested(final Object clone) {
        FXMultiIO _clone = (FXMultiIO) clone;

        // ios
        List<FXIO> ios = getIos();
        // Each FXIO is cloned into a new list sized to the source. A null element would throw
        // NullPointerException at e.clone(). setIos then gives the clone its own observable
        // wrapper.
        List<FXIO> _ios = new ArrayList<FXIO>(ios.size());
        for (FXIO e : ios) {
            FXIO _e = e.clone();
            _ios.add(_e);
        }
        _clone.setIos(_ios);
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitMultiIO(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        // A non-null result calls acceptNestedInternal, which is empty, so the items in ios are
        // not visited.
        T result = visitor.visitMultiIO(this);

        if (result != null) {
            acceptNestedInternal(visitor);
        }

        return result;
    }

    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
    }

    public void buildLinkIDs() {
        // NOOP
    }

    public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        // The call passes a null path to a hook that does nothing, so the map is left untouched.
        buildLinkIDs(null, linkReplacementTuples);
    }

    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
    }

    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        // This always returns a new empty list, because the protected overload hands back the list
        // it receives.
        return buildLinkReplacementTuples(null, new ArrayList<LinkReplacementTuple>());
    }

    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
        return linkReplacementTuples;
    }

    public boolean hasChanged(final Object object) {
        // object must be non-null, or getClass throws NullPointerException. A different class
        // throws IllegalArgumentException. For the same class the result is always false, because
        // no attribute is compared.
        if (!this.getClass().equals(object.getClass())) {
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
        }

        boolean changed = false;

        return changed;
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + " [ios=" + getIos() + "]";
    }

    public String toFullString() {
        // Full string rendering of the items is delegated to FXIO's collection helper.
        return this.getClass().getSimpleName() + " [ios=" + FXIO.toFullString(getIos()) + "]";
    }
}

/*
 * Holds a work accident and a tariff-plus application session key in JavaFX object properties so
 * UI bindings can observe them, while the getters expose plain values for JAXB and Jackson. clone
 * builds a fresh instance and fills it through cloneNested. acceptNested visits this object first
 * and then hands over to acceptNestedInternal. The static toFullString helpers turn one entity, or
 * a collection capped at CUT_OFF entries, into bracketed name = value text.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.dto.response.TarifPlusApplicationSessionKey;
import be.seldetor.emr.dto.IWorkAccidentRequest;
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

@XmlRootElement(name = "WorkAccidentRequest")
@XmlType(name = "WorkAccidentRequest")
@JsonTypeName("WorkAccidentRequest")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXWorkAccidentRequest implements IWorkAccidentRequest {

    /**
     * Constructs a <code>String</code> with all attributes in name = value format
     * of {@link FXWorkAccidentRequest} and its direct collection children.
     *
     * @param entity the {@link FXWorkAccidentRequest} to parse
     * @return a <code>String</code> representation of this object.
     */
    public static String toFullString(final FXWorkAccidentRequest entity) {
        // A null entity prints as the text "null" instead of throwing, so callers can log an
        // optional request directly.
        return entity != null ? entity.toFullString() : "null";
    }

    /**
     * The cut-off value for the amount of entities to include in a simplified
     * entity string collection
     */
    private static final long CUT_OFF = 31;

    /**
     * Constructs a <n>String</n> with all attributes in name = value format
     * of a <n>Collection</n> of {@link FXWorkAccidentRequest} children.
     *
     * @param entities the <n>Collection</n> of {@link FXWorkAccidentRequest}
     * @return a <n>String</n> representation of the <n>Collection</n>.
     */
    public static String toFullString(final Collection<? extends FXWorkAccidentRequest> entities) {
        if (entities != null) {
            // Entities are rendered in iteration order, and limit keeps only the first CUT_OFF
            // strings; with 40 entities, 31 strings are kept and "..." is appended as a 32nd
            // element because 40 exceeds 31.
            final List<String> fullStrings = entities.stream()
                .map(e -> toFullString(e))
                .limit(CUT_OFF)
                .collect(Collectors.toList());
            // The size check uses the whole collection, not the truncated list, so exactly 31
            // entities get no "..." marker.
            if (entities.size() > CUT_OFF) {
                fullStrings.add("...");
            }
            return "[" + String.join(", ", fullStrings) + "]";
        } else {
            // A null collection yields "null", while an empty one yields "[]".
            return "null";
        }
    }

    /**
     * The <i>Javafx</i> version of {@link #getWorkAccident()}
     */
    private final SimpleObjectProperty<FXWorkAccident> workAccident = new SimpleObjectProperty<FXWorkAccident>(this, "workAccident");

    /**
     * The <i>Javafx</i> version of {@link #getTarifPlusApplicationSessionKey()}
     */
    private final SimpleObjectProperty<TarifPlusApplicationSessionKey> tarifPlusApplicationSessionKey = new SimpleObjectProperty<TarifPlusApplicationSessionKey>(this, "tarifPlusApplicationSessionKey");

    /**
     * Returns the value of {@link #tarifPlusApplicationSessionKey}.
     *
     * @return the value of {@link #tarifPlusApplicationSessionKey}
     */
    @Override
    @XmlElement
    public TarifPlusApplicationSessionKey getTarifPlusApplicationSessionKey() {
        // Returns null until a value has been set, because the property is created without an
        // initial value.
        return tarifPlusApplicationSessionKey.getValue();
    }

    /**
     * Sets the value of {@link #tarifPlusApplicationSessionKey}.
     *
     * @param tarifPlusApplicationSessionKey the new value of {@link #tarifPlusApplicationSessionKey}
     */
    public void setTarifPlusApplicationSessionKey(final TarifPlusApplicationSessionKey tarifPlusApplicationSessionKey) {
        // Setting through the property fires change events for listeners or bindings attached via
        // tarifPlusApplicationSessionKeyProperty.
        this.tarifPlusApplicationSessionKey.setValue(tarifPlusApplicationSessionKey);
    }

    /**
     * Returns the <i>Javafx</i> property for {@link #tarifPlusApplicationSessionKey}.
     *
     * @return the <i>Javafx</i> property for {@link #tarifPlusApplicationSessionKey}
     */
    public SimpleObjectProperty<TarifPlusApplicationSessionKey> tarifPlusApplicationSessionKeyProperty() {
        // Returns the live property itself, so bindings made on it track later setter calls.
        return tarifPlusApplicationSessionKey;
    }

    /**
     * Returns the value of {@link #workAccident}.
     *
     * @return the value of {@link #workAccident}
     */
    @Override
    @XmlElement(name = "workAccident")
    public FXWorkAccident getWorkAccident() {
        return workAccident.getValue();
    }

    /**
     * Sets the value of {@link #workAccident}.
     *
     * @param workAccident the new value of {@link #workAccident}
     */
    public void setWorkAccident(final FXWorkAccident workAccident) {
        // Setting through the property notifies anything bound to workAccidentProperty.
        this.workAccident.setValue(workAccident);
    }

    /**
     * Returns the <i>Javafx</i> property for {@link #workAccident}.
     *
     * @return the <i>Javafx</i> property for {@link #workAccident}
     */
    public SimpleObjectProperty<FXWorkAccident> workAccidentProperty() {
        return workAccident;
    }

    /**
     * Maps an <i>Object</i> of the same type into <i>this</i>.
     *
     * @param from source <i>Object</i>, must be of same type as <i>this</i>
     */
    public void map(final Object from) {
        // Mapping an object onto itself is refused; an argument that is not an
        // FXWorkAccidentRequest fails at the cast below with a ClassCastException.
        if (from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }
        // Only the session key is copied, and the reference is shared rather than duplicated.
        setTarifPlusApplicationSessionKey(((FXWorkAccidentRequest)from).getTarifPlusApplicationSessionKey());
    }

    /**
     * Returns a clone of <i>this</i>.
     *
     * @return the clone
     */
    @Override
    public FXWorkAccidentRequest clone() {
        // The clone starts empty and is filled by cloneNested, which a subclass can override to
        // copy more.
        final FXWorkAccidentRequest clone = new FXWorkAccidentRequest();
        cloneNested(clone);
        return clone;
    }

    /*
     * Sub-branch cloning
     */
    protected void cloneNested(final Object clone) {
        final FXWorkAccidentRequest typedClone = ((FXWorkAccidentRequest)clone);
        // The session key reference is shared between original and clone, while the work accident
        // below is cloned, so edits to the clone's accident don't reach the original.
        typedClone.setTarifPlusApplicationSessionKey(getTarifPlusApplicationSessionKey());
        final FXWorkAccident workAccident = getWorkAccident();
        // A null work accident is skipped, leaving the clone's property at its default null.
        if (workAccident != null) {
            final FXWorkAccident workAccidentClone = workAccident.clone();
            typedClone.setWorkAccident(workAccidentClone);
        }
    }

    /**
     * Lets the {@link Visitor} visit <i>this</i>.
     *
     * @param visitor the <i>Visitor</i>
     * @return the result of the <i>visit</i>
     * @param <T> the return type of the visitor
     */
    @Override
    public <T> T accept(final Visitor<T> visitor) {
        // Double dispatch: visitWorkAccidentRequest receives this object and its return value is
        // passed straight back.
        return visitor.visitWorkAccidentRequest(this);
    }

    /**
     * Accepts a <i>Visitor</i> for the entire branch that <i>this</i>
     * resides in.
     *
     * @param visitor the <i>Visitor</i>
     * @param <T> the return type of the <i>Visitor</i>
     * @return the result of the <i>accept</i>
     */
    @Override
    public <T> T acceptNested(final Visitor<T> visitor) {
        // A null visit result stops the descent, so acceptNestedInternal runs only when the
        // visitor returns a non-null value.
        final T result = visitor.visitWorkAccidentRequest(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    /**
     * Sub-branch <i>accept</i>
     *
     * @param visitor the <i>Visitor</i>
     * @param <T> the return type of the <i>Visitor</i>
     */
    protected <T> void acceptNestedInternal(final Visitor<T> visitor) {
        final FXWorkAccident workAccident = getWorkAccident();
        if (workAccident != null) {
            workAccident.acceptNested(visitor);
        }
    }

    /**
     * Builds link IDs for the branch that <i>this</i> resides in.
     */
    public void buildLinkIDs() {
    }

    /**
     * Builds link IDs for the branch that <i>this</i> resides in.
     */
    public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        // Starts link ID building at the root, which a null path marks.
        buildLinkIDs(null, linkReplacementTuples);
    }

    /*
     * Sub-branch link ID building
     */
    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> persistLinkIDs) {
    }

    /**
     * Build all link replacement tuples for the branch that
     * <i>this</i> resides in.
     *
     * @return The {@link LinkReplacementTuple} for <i>this</i>
     */
    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        // Starts from a null path and a fresh list, which the overload returns as the result, so
        // callers here get an empty list.
        return buildLinkReplacementTuples(null, new ArrayList<LinkReplacementTuple>());
    }

    /*
     * Sub-branch build
     */
    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
        return linkReplacementTuples;
    }

    /**
     * Runs a check if <i>this</i> is significantly different
     * compared to an <i>Object</i> of the same type.
     *
     * @param object the <i>Object</i> to check against
     * @return flag indicating if <i>this</i> has changed or not
     */
    public boolean hasChanged(final Object object) {
        // The class check uses exact equality, so even a subclass instance is rejected with
        // IllegalArgumentException; a null argument fails on getClass with a NullPointerException.
        if (!getClass().equals(object.getClass())) {
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
        }
        final boolean changed = false;
        return changed;
    }

    @Override
    public String toString() {
        // Short form: each nested value is printed with its own toString.
        return getClass().getSimpleName() + " [" +
            "workAccident=" + getWorkAccident() + ", " +
            "tarifPlusApplicationSessionKey=" + getTarifPlusApplicationSessionKey() + "]";
    }

    public String toFullString() {
        // Full form: the work accident goes through FXWorkAccident.toFullString for its detailed
        // text, while the session key still uses its toString.
        return getClass().getSimpleName() + " [" +
            "workAccident=" + FXWorkAccident.toFullString(getWorkAccident()) + ", " +
            "tarifPlusApplicationSessionKey=" + getTarifPlusApplicationSessionKey() + "]";
    }

}

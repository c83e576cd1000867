/*
 * Pairs an agreement with a TarifPlus application session key, both held as JavaFX properties and
 * serialized under the AgreementRequest type name. Copying is split: map takes over only the
 * session key, while clone also clones the agreement. Its visitor and link-building hooks add
 * nothing below this object, and hasChanged never reports a change. The static toFullString
 * helpers format one request or a bounded collection of them.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.dto.response.TarifPlusApplicationSessionKey;
import be.seldetor.emr.dto.IAgreementRequest;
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

/**
 * A request for an agreement, together with a TarifPlus application session key.
 */
@XmlRootElement(name = "AgreementRequest")
@XmlType(name = "AgreementRequest")
@JsonTypeName("AgreementRequest")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXAgreementRequest implements IAgreementRequest {

    /**
     * Upper bound on how many entries the collection form of toFullString prints before it adds
     * "...".
     */
    private static final long CUT_OFF = 31;

    /**
     * Performs a more detailed (full) to-string.
     *
     * @param entity The to be stringified FXAgreementRequest.
     *
     * @return The full string representation, or {@code "null"}.
     */
    public static String toFullString(final FXAgreementRequest entity) {
        // A null request prints as the text null instead of throwing, so the collection form can
        // pass null elements straight through.
        return entity != null ? entity.toFullString() : "null";
    }

    /**
     * Performs a more detailed (full) to-string of the given entities, listing at most {@value #CUT_OFF} of them.
     *
     * @param entities      The to be stringified FXAgreementRequest.
     *
     * @return The full string representation, or {@code "null"}.
     */
    public static String toFullString(final Collection<? extends FXAgreementRequest> entities) {
        if (entities != null) {
            // limit keeps only the first CUT_OFF strings in the collection's iteration order, and
            // the size check adds a trailing marker when there were more. So 40 requests give 31
            // entries plus "...", exactly 31 give no marker, and an empty collection prints as [].
            final List<String> fullStrings =
                    entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
            if (entities.size() > CUT_OFF) {
                fullStrings.add("...");
            }
            return "[" + String.join(", ", fullStrings) + "]";
        } else {
            return "null";
        }
    }

    private final SimpleObjectProperty<FXAgreement> agreement = new SimpleObjectProperty<>(this, "agreement");

    private final SimpleObjectProperty<TarifPlusApplicationSessionKey> tarifPlusApplicationSessionKey =
            new SimpleObjectProperty<>(this, "tarifPlusApplicationSessionKey");

    @Override
    @XmlElement
    public TarifPlusApplicationSessionKey getTarifPlusApplicationSessionKey() {
        return tarifPlusApplicationSessionKey.getValue();
    }

    public void setTarifPlusApplicationSessionKey(final TarifPlusApplicationSessionKey tarifPlusApplicationSessionKey) {
        this.tarifPlusApplicationSessionKey.setValue(tarifPlusApplicationSessionKey);
    }

    public SimpleObjectProperty<TarifPlusApplicationSessionKey> tarifPlusApplicationSessionKeyProperty() {
        return tarifPlusApplicationSessionKey;
    }

    /**
     * The agreement for which to request information.
     *
     * @return The agreement for which to request information.
     */
    @Override
    @XmlElement(name = "agreement")
    public FXAgreement getAgreement() {
        // @XmlElement names the element agreement explicitly, and the nested agreement is
        // marshalled through its own XML mapping.
        return agreement.getValue();
    }

    public void setAgreement(final FXAgreement agreement) {
        this.agreement.setValue(agreement);
    }

    public SimpleObjectProperty<FXAgreement> agreementProperty() {
        return agreement;
    }

    /**
     * Map the session key from given entity to this object; the agreement is not mapped.
     *
     * @param from The from entity to map.
     */
    public void map(final Object from) {
        // Mapping onto itself is rejected before the cast; any other argument that is not an
        // FXAgreementRequest fails the cast with ClassCastException. The agreement is left
        // untouched, so only the session key changes.
        if (from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }
        setTarifPlusApplicationSessionKey(((FXAgreementRequest) from).getTarifPlusApplicationSessionKey());
    }

    /**
     * Make a copy of this object; the agreement is cloned, the session key is shared.
     *
     * @return A copy of this object.
     */
    @Override
    public FXAgreementRequest clone() {
        // Builds the copy through cloneNested, so subclasses can add their fields by overriding
        // that method.
        final FXAgreementRequest clone = new FXAgreementRequest();
        cloneNested(clone);
        return clone;
    }

    /**
     * If this method is overridden in a subclass, this implementation should be called (<code>super.cloneNested(clone)
     * ;</code>).
     *
     * @param clone The clone, nested value set to which has not been executed yet.
     */
    protected void cloneNested(final Object clone) {
        final FXAgreementRequest typedClone = (FXAgreementRequest) clone;
        // The session key instance is shared, but the agreement is cloned, so edits to the clone's
        // agreement attributes do not reach this request's agreement. Its linked letters and
        // approach are still shared, as in FXAgreement.clone. A null agreement stays null on the
        // clone.
        typedClone.setTarifPlusApplicationSessionKey(getTarifPlusApplicationSessionKey());
        FXAgreement agreement = getAgreement();
        if (agreement != null) {
            FXAgreement agreementClone = agreement.clone();
            typedClone.setAgreement(agreementClone);
        }
    }

    @Override
    public <T> T accept(final Visitor<T> visitor) {
        return visitor.visitAgreementRequest(this);
    }

    @Override
    public <T> T acceptNested(final Visitor<T> visitor) {
        // A null visitor result skips acceptNestedInternal, which is empty here, so the agreement
        // is never visited through this request.
        final T result = visitor.visitAgreementRequest(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    protected <T> void acceptNestedInternal(final Visitor<T> visitor) {
    }

    public void buildLinkIDs() {
    }

    public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        // Starts the path-based build at a null path; the path version below does nothing for this
        // class.
        buildLinkIDs(null, linkReplacementTuples);
    }

    /**
     * Builds the link identifiers below the given path; this type has none.
     *
     * @param path                 Path to this item.
     * @param linkReplacementTuples The link replacement tuples per path.
     */
    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
    }

    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        // Starts with a new empty list, so for this class the result is an empty list.
        return buildLinkReplacementTuples(null, new ArrayList<>());
    }

    /**
     * Adds the link replacement tuples below the given path; this type adds none.
     *
     * @param path          Path to this item.
     * @param linkReplacementTuples The list of link replacement tuples.
     *
     * @return The given list of link replacement tuples.
     */
    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path,
            final List<LinkReplacementTuple> linkReplacementTuples) {
        return linkReplacementTuples;
    }

    /**
     * Compares this object with another of the same type; this type has no compared attributes.
     *
     * @param object Other object for which changes need analysed.
     *
     * @return Always {@code false}.
     */
    public boolean hasChanged(final Object object) {
        // Both objects must have exactly the same runtime class, so a subclass instance is
        // rejected with IllegalArgumentException. When the classes match, the result is false
        // because no attribute is compared.
        if (!getClass().equals(object.getClass())) {
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " +
                    object);
        }

        boolean changed = false;
        return changed;
    }

    @Override
    public String toString() {
        // Prints the agreement with its own toString, so the nested part follows FXAgreement's
        // format with its spliced field list.
        return getClass().getSimpleName() + " [agreement=" + getAgreement() + ", tarifPlusApplicationSessionKey=" +
                getTarifPlusApplicationSessionKey() + "]";
    }

    public String toFullString() {
        // The agreement goes through the static toFullString reached via FXAgreement rather than
        // an instance call, while the session key still uses its plain toString.
        return getClass().getSimpleName() + " [agreement=" + FXAgreement.toFullString(getAgreement()) +
                ", tarifPlusApplicationSessionKey=" + getTarifPlusApplicationSessionKey() + "]";
    }

}

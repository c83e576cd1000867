/*
 * Holds agreement information (a count, a visibility flag, an end date and two warning flags) as
 * JavaFX-observable data that JAXB maps to XML and Jackson maps to JSON. Each value lives in one
 * JavaFX property, and its getter, setter and property accessor all read or write that same
 * property, so UI bindings see changes made through any of them. map copies values from another
 * instance into this one, while clone builds a fresh instance and fills it through cloneNested.
 * The visitor, link-ID and hasChanged hooks keep the shape shared with the related DTOs, but there
 * are no nested objects or links for them to handle here.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IAgreementsInfo;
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
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;

@XmlRootElement(name = "AgreementsInfo")
@XmlType(name = "AgreementsInfo")
@JsonTypeName("AgreementsInfo")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXAgreementsInfo implements IAgreementsInfo {
    /**
     * Caps how many element strings toFullString(Collection) builds before it appends a trailing
     * "...".
     */
    private static final long CUT_OFF = 31;

    /**
     * Null-tolerant helper: a null entity gives the text "null" instead of throwing.
     */
    public static String toFullString(final FXAgreementsInfo entity) {
        return entity != null ? entity.toFullString() : "null";
    }

    /**
     * Converts at most CUT_OFF elements in iteration order and appends "..." only when the
     * collection is larger. With 40 elements the result lists the first 31 followed by "...";
     * exactly 31 elements gives all 31 with no marker. A null collection returns "null", and null
     * elements show as "null".
     */
    public static String toFullString(final Collection<? extends FXAgreementsInfo> entities) {
        if (entities != null) {
            final List<String> fullStrings = entities.stream().map(e -> FXAgreementsInfo.toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
            if (entities.size() > CUT_OFF) {
                fullStrings.add("...");
            }
            return "[" + String.join(", ", fullStrings) + "]";
        } else {
            return "null";
        }
    }

    /**
     * Each property is created with this bean and a name so JavaFX listeners can tell which field
     * fired. Unset values start at 0, false or null.
     */
    private final SimpleIntegerProperty count = new SimpleIntegerProperty(this, "count");
    private final SimpleBooleanProperty visible = new SimpleBooleanProperty(this, "visible");
    private final SimpleObjectProperty<Date> endDate = new SimpleObjectProperty<>(this, "endDate");
    private final SimpleBooleanProperty expirationWarning = new SimpleBooleanProperty(this, "expirationWarning");
    private final SimpleBooleanProperty agreementMissingWarning =
            new SimpleBooleanProperty(this, "agreementMissingWarning");

    @Override
    @XmlElement
    public int getCount() {
        return count.get();
    }

    public void setCount(final int count) {
        this.count.set(count);
    }

    /**
     * Returns the live property, so callers can bind to it or listen on it; writing through it is
     * the same as calling setCount.
     */
    public SimpleIntegerProperty countProperty() {
        return count;
    }

    @Override
    @XmlElement
    public boolean getVisible() {
        return visible.get();
    }

    public void setVisible(final boolean visible) {
        this.visible.set(visible);
    }

    public SimpleBooleanProperty visibleProperty() {
        return visible;
    }

    @Override
    @XmlElement
    public Date getEndDate() {
        return endDate.getValue();
    }

    public void setEndDate(final Date endDate) {
        this.endDate.setValue(endDate);
    }

    public SimpleObjectProperty<Date> endDateProperty() {
        return endDate;
    }

    @Override
    @XmlElement
    public boolean getExpirationWarning() {
        return expirationWarning.get();
    }

    public void setExpirationWarning(final boolean expirationWarning) {
        this.expirationWarning.set(expirationWarning);
    }

    public SimpleBooleanProperty expirationWarningProperty() {
        return expirationWarning;
    }

    @Override
    @XmlElement
    public boolean getAgreementMissingWarning() {
        return agreementMissingWarning.get();
    }

    public void setAgreementMissingWarning(final boolean agreementMissingWarning) {
        this.agreementMissingWarning.set(agreementMissingWarning);
    }

    public SimpleBooleanProperty agreementMissingWarningProperty() {
        return agreementMissingWarning;
    }

    /**
     * Copies every field of another instance into this one, and each setter fires change events on
     * this object's properties. Mapping from itself is refused; an argument of another type fails
     * on the cast, and null fails when its getters are called.
     */
    public void map(final Object from) {
        if (from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }
        setCount(((FXAgreementsInfo) from).getCount());
        setVisible(((FXAgreementsInfo) from).getVisible());
        setEndDate(((FXAgreementsInfo) from).getEndDate());
        setExpirationWarning(((FXAgreementsInfo) from).getExpirationWarning());
        setAgreementMissingWarning(((FXAgreementsInfo) from).getAgreementMissingWarning());
    }

    @Override
    public FXAgreementsInfo clone() {
        // The copy starts empty and gets its values from cloneNested. The Date is passed by
        // reference, so the clone and the original share the same Date object.
        final FXAgreementsInfo clone = new FXAgreementsInfo();
        cloneNested(clone);
        return clone;
    }

    protected void cloneNested(final Object clone) {
        final FXAgreementsInfo typedClone = (FXAgreementsInfo) clone;
        typedClone.setCount(getCount());
        typedClone.setVisible(getVisible());
        typedClone.setEndDate(getEndDate());
        typedClone.setExpirationWarning(getExpirationWarning());
        typedClone.setAgreementMissingWarning(getAgreementMissingWarning());
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitAgreementsInfo(this);
    }

    /**
     * The visitor's result decides whether the walk goes on: a null result stops before
     * acceptNestedInternal, and any other result continues to the children, of which this class
     * has none.
     */
    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        final T result = visitor.visitAgreementsInfo(this);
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

    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        return buildLinkReplacementTuples(null, new ArrayList<>());
    }

    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path,
            final List<LinkReplacementTuple> linkReplacementTuples) {
        return linkReplacementTuples;
    }

    /**
     * The class check runs first, so an argument of another class throws IllegalArgumentException
     * and a null argument throws NullPointerException from getClass. After that check no field is
     * compared, and the method returns false.
     */
    public boolean hasChanged(final Object object) {
        if (!getClass().equals(object.getClass())) {
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
        }
        boolean changed = false;
        return changed;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [count=" + getCount() + ", visible=" + getVisible() + ", endDate="
                + getEndDate() + ", expirationWarning=" + getExpirationWarning() + ", agreementMissingWarning="
                + getAgreementMissingWarning() + "]";
    }

    public String toFullString() {
        return getClass().getSimpleName() + " [count=" + getCount() + ", visible=" + getVisible() + ", endDate="
                + getEndDate() + ", expirationWarning=" + getExpirationWarning() + ", agreementMissingWarning="
                + getAgreementMissingWarning() + "]";
    }
}

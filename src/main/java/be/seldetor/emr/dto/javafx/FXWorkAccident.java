/*
 * Holds work accident details as a JavaFX-property bean rather than a persistent entity: an
 * employer, a reference, a contact person, a start and end date, and a nihiiRulesApply flag. JAXB
 * serializes it to XML, and Jackson serializes it to JSON with its type name in an @type property.
 * It has no parent class, so it defines its own map, clone, visitor, link-building and
 * change-check hooks. Most of these hooks do nothing, because it holds no nested objects or links.
 * The static toFullString helpers format one object or a collection, tolerating nulls.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IWorkAccident;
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
import javafx.beans.property.SimpleStringProperty;

@XmlRootElement(name = "WorkAccident")
@XmlType(name = "WorkAccident")
@JsonTypeName("WorkAccident")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXWorkAccident implements IWorkAccident {

    /**
     * This is the most elements the collection toFullString writes out before appending an
     * ellipsis.
     */
    private static final long CUT_OFF = 31L;

    public static String toFullString(final FXWorkAccident entity) {
        return entity != null ? entity.toFullString() : "null";
    }

    /**
     * For example, 40 accidents give the first 31 full strings plus "...", while exactly 31 give
     * no ellipsis. Null elements print as "null", and a null collection yields "null" rather than
     * "[]".
     */
    public static String toFullString(final Collection<? extends FXWorkAccident> entities) {
        if (entities != null) {
            final List<String> fullStrings = entities.stream().map(e -> FXWorkAccident.toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
            if (entities.size() > CUT_OFF) {
                fullStrings.add("...");
            }
            return "[" + String.join(", ", fullStrings) + "]";
        } else {
            return "null";
        }
    }

    /**
     * A SimpleBooleanProperty starts false, so a new accident has nihiiRulesApply false; the
     * strings start empty and both dates start null.
     */
    private final SimpleBooleanProperty nihiiRulesApply = new SimpleBooleanProperty(this, "nihiiRulesApply");
    private final SimpleStringProperty employerName = new SimpleStringProperty(this, "employerName", "");
    private final SimpleStringProperty reference = new SimpleStringProperty(this, "reference", "");
    private final SimpleStringProperty contactPersonFirstName = new SimpleStringProperty(this, "contactPersonFirstName", "");
    private final SimpleStringProperty contactPersonLastName = new SimpleStringProperty(this, "contactPersonLastName", "");
    private final SimpleObjectProperty<Date> startDate = new SimpleObjectProperty<>(this, "startDate");
    private final SimpleObjectProperty<Date> endDate = new SimpleObjectProperty<>(this, "endDate");
    private final SimpleStringProperty contactPersonNumber = new SimpleStringProperty(this, "contactPersonNumber", "");

    @Override
    @XmlElement
    public boolean getNihiiRulesApply() {
        // get() returns the primitive value, so this getter never yields null.
        return nihiiRulesApply.get();
    }

    public void setNihiiRulesApply(final boolean nihiiRulesApply) {
        this.nihiiRulesApply.set(nihiiRulesApply);
    }

    public SimpleBooleanProperty nihiiRulesApplyProperty() {
        return nihiiRulesApply;
    }

    @Override
    @XmlElement
    public String getEmployerName() {
        return employerName.getValue();
    }

    public void setEmployerName(final String employerName) {
        this.employerName.setValue(employerName);
    }

    public SimpleStringProperty employerNameProperty() {
        return employerName;
    }

    @Override
    @XmlElement
    public String getReference() {
        return reference.getValue();
    }

    public void setReference(final String reference) {
        this.reference.setValue(reference);
    }

    public SimpleStringProperty referenceProperty() {
        return reference;
    }

    @Override
    @XmlElement
    public String getContactPersonFirstName() {
        return contactPersonFirstName.getValue();
    }

    public void setContactPersonFirstName(final String contactPersonFirstName) {
        this.contactPersonFirstName.setValue(contactPersonFirstName);
    }

    public SimpleStringProperty contactPersonFirstNameProperty() {
        return contactPersonFirstName;
    }

    @Override
    @XmlElement
    public String getContactPersonLastName() {
        return contactPersonLastName.getValue();
    }

    public void setContactPersonLastName(final String contactPersonLastName) {
        this.contactPersonLastName.setValue(contactPersonLastName);
    }

    public SimpleStringProperty contactPersonLastNameProperty() {
        return contactPersonLastName;
    }

    @Override
    @XmlElement
    public Date getStartDate() {
        return startDate.getValue();
    }

    public void setStartDate(final Date startDate) {
        this.startDate.setValue(startDate);
    }

    public SimpleObjectProperty<Date> startDateProperty() {
        return startDate;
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
    public String getContactPersonNumber() {
        return contactPersonNumber.getValue();
    }

    public void setContactPersonNumber(final String contactPersonNumber) {
        this.contactPersonNumber.setValue(contactPersonNumber);
    }

    public SimpleStringProperty contactPersonNumberProperty() {
        return contactPersonNumber;
    }

    /**
     * Copies all eight fields from another FXWorkAccident. Mapping from itself is rejected up
     * front, and any other type fails on the cast with ClassCastException.
     */
    public void map(final Object from) {
        if (from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }
        setNihiiRulesApply(((FXWorkAccident) from).getNihiiRulesApply());
        setEmployerName(((FXWorkAccident) from).getEmployerName());
        setReference(((FXWorkAccident) from).getReference());
        setContactPersonFirstName(((FXWorkAccident) from).getContactPersonFirstName());
        setContactPersonLastName(((FXWorkAccident) from).getContactPersonLastName());
        setStartDate(((FXWorkAccident) from).getStartDate());
        setEndDate(((FXWorkAccident) from).getEndDate());
        setContactPersonNumber(((FXWorkAccident) from).getContactPersonNumber());
    }

    @Override
    public FXWorkAccident clone() {
        // The clone starts from defaults, and cloneNested overwrites every field; the two Date
        // objects are shared by reference, not copied.
        final FXWorkAccident clone = new FXWorkAccident();
        cloneNested(clone);
        return clone;
    }

    protected void cloneNested(final Object clone) {
        final FXWorkAccident typedClone = (FXWorkAccident) clone;
        typedClone.setNihiiRulesApply(getNihiiRulesApply());
        typedClone.setEmployerName(getEmployerName());
        typedClone.setReference(getReference());
        typedClone.setContactPersonFirstName(getContactPersonFirstName());
        typedClone.setContactPersonLastName(getContactPersonLastName());
        typedClone.setStartDate(getStartDate());
        typedClone.setEndDate(getEndDate());
        typedClone.setContactPersonNumber(getContactPersonNumber());
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitWorkAccident(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        // The nested traversal runs only if the visitor returns non-null, and acceptNestedInternal
        // has no children to visit.
        final T result = visitor.visitWorkAccident(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
        // Do nothing.
    }

    public void buildLinkIDs() {
        // Do nothing.
    }

    public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        // Link-ID building starts at the root with a null path, and both overloads do nothing
        // here.
        buildLinkIDs(null, linkReplacementTuples);
    }

    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        // Do nothing.
    }

    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        // Returns a new empty list, because the protected overload adds nothing and hands back the
        // list it was given.
        return buildLinkReplacementTuples(null, new ArrayList<>());
    }

    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
        return linkReplacementTuples;
    }

    public boolean hasChanged(final Object object) {
        // A different class throws IllegalArgumentException, and a null argument throws
        // NullPointerException from getClass. For the same class the result is always false,
        // because no field is compared.
        if (!getClass().equals(object.getClass())) {
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
        }
        boolean changed = false;
        return changed;
    }

    @Override
    public String toString() {
        // The short form shows only the flag and the dates; toFullString also includes the
        // employer, reference and contact fields.
        return getClass().getSimpleName() + " [nihiiRulesApply=" + getNihiiRulesApply() + ", startDate=" + getStartDate() + ", endDate=" + getEndDate() + "]";
    }

    public String toFullString() {
        return getClass().getSimpleName() + " [nihiiRulesApply=" + getNihiiRulesApply() + ", employerName=" + getEmployerName() + ", reference=" + getReference() + ", contactPersonFirstName=" + getContactPersonFirstName() + ", contactPersonLastName=" + getContactPersonLastName() + ", startDate=" + getStartDate() + ", endDate=" + getEndDate() + ", contactPersonNumber=" + getContactPersonNumber() + "]";
    }

}

/*
 * Holds one substitution access record between two tenants: its period, type, price, id and the
 * tenant on each side. Each value sits in a JavaFX property for UI binding and is serialized to
 * XML and to JSON with an "@type" name. ViewGroup validation requires a start date and checks
 * startDate against endDate through LessThanDate. clone builds a new instance and fills it through
 * cloneNested, while map copies only the scalar fields into an existing one. The visitor and
 * link-building methods have no nested links to follow, so they only visit this object or return
 * their input.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.enums.management.SubstitutionType;
import be.seldetor.emr.common.validation.constraints.LessThanDate;
import be.seldetor.emr.dto.ISubstitutionAccess;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.validation.constraints.NotNull;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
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

@LessThanDate(groups = {ViewGroup.class}, first = "startDate", second = "endDate", message = "error.incorrectdateperiod")
@XmlRootElement(name = "SubstitutionAccess")
@XmlType(name = "SubstitutionAccess")
@JsonTypeName(value = "SubstitutionAccess")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXSubstitutionAccess implements ISubstitutionAccess {

    // Limit on how many entries the collection form of toFullString spells out before it appends
    // "...".
    private static final long CUT_OFF = 31L;

    // Tolerates null: a null entity prints as "null".
    public static String toFullString(final FXSubstitutionAccess entity) {
        return entity != null ? entity.toFullString() : "null";
    }

    // Prints at most CUT_OFF entries: with 40 entities, 31 are printed and "..." marks the rest,
    // while exactly 31 entities get no marker. Null elements print as "null", and a null
    // collection as "null".
    public static String toFullString(final Collection<? extends FXSubstitutionAccess> entities) {
        if (entities != null) {
            List<String> fullStrings = entities.stream()
                    .map(e -> FXSubstitutionAccess.toFullString(e))
                    .limit(CUT_OFF).collect(Collectors.toList());
            if (entities.size() > CUT_OFF) {
                fullStrings.add("...");
            }
            return "[" + String.join(", ", fullStrings) + "]";
        } else {
            return "null";
        }
    }

    // Starts as an empty string rather than null; price does the same.
    private final SimpleStringProperty id = new SimpleStringProperty(this, "id", "");

    private final SimpleObjectProperty<Date> startDate = new SimpleObjectProperty<>(this, "startDate");

    // Optional; only startDate carries @NotNull.
    private final SimpleObjectProperty<Date> endDate = new SimpleObjectProperty<>(this, "endDate");

    // Tenants on either side of the access, written under the XML names accessedBy and accessTo;
    // map leaves both untouched.
    private final SimpleObjectProperty<FXBasicTenantInformation> accessedBy = new SimpleObjectProperty<>(this, "accessedBy");

    private final SimpleObjectProperty<FXBasicTenantInformation> accessTo = new SimpleObjectProperty<>(this, "accessTo");

    private final SimpleObjectProperty<SubstitutionType> substitutionType = new SimpleObjectProperty<>(this, "substitutionType");

    // UI-side flag that is not written to XML and not copied by map, but is carried over by clone.
    private final SimpleBooleanProperty dirty = new SimpleBooleanProperty(this, "dirty");

    private final SimpleStringProperty price = new SimpleStringProperty(this, "price", "");

    @Override
    @XmlElement
    public String getId() {
        return id.getValue();
    }

    public void setId(final String id) {
        this.id.setValue(id);
    }

    public SimpleStringProperty idProperty() {
        return this.id;
    }

    @Override
    @NotNull(groups = {ViewGroup.class}, message = "validation.error.notnull")
    @XmlElement
    public Date getStartDate() {
        return startDate.getValue();
    }

    public void setStartDate(final Date startDate) {
        this.startDate.setValue(startDate);
    }

    public SimpleObjectProperty<Date> startDateProperty() {
        return this.startDate;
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
        return this.endDate;
    }

    @Override
    @XmlElement
    public SubstitutionType getSubstitutionType() {
        return substitutionType.getValue();
    }

    public void setSubstitutionType(final SubstitutionType substitutionType) {
        this.substitutionType.setValue(substitutionType);
    }

    public SimpleObjectProperty<SubstitutionType> substitutionTypeProperty() {
        return this.substitutionType;
    }

    @XmlTransient
    public boolean getDirty() {
        return dirty.get();
    }

    public void setDirty(final boolean dirty) {
        this.dirty.set(dirty);
    }

    public SimpleBooleanProperty dirtyProperty() {
        return this.dirty;
    }

    @Override
    @XmlElement
    public String getPrice() {
        return price.getValue();
    }

    public void setPrice(final String price) {
        this.price.setValue(price);
    }

    public SimpleStringProperty priceProperty() {
        return this.price;
    }

    @Override
    @XmlElement(name = "accessedBy")
    public FXBasicTenantInformation getAccessedBy() {
        return accessedBy.getValue();
    }

    public void setAccessedBy(final FXBasicTenantInformation accessedBy) {
        this.accessedBy.setValue(accessedBy);
    }

    public SimpleObjectProperty<FXBasicTenantInformation> accessedByProperty() {
        return this.accessedBy;
    }

    @Override
    @XmlElement(name = "accessTo")
    public FXBasicTenantInformation getAccessTo() {
        return accessTo.getValue();
    }

    public void setAccessTo(final FXBasicTenantInformation accessTo) {
        this.accessTo.setValue(accessTo);
    }

    public SimpleObjectProperty<FXBasicTenantInformation> accessToProperty() {
        return this.accessTo;
    }

    // Copies id, dates, substitution type and price from another FXSubstitutionAccess, leaving the
    // tenant references and the dirty flag as they are. Mapping onto itself is rejected, and a
    // from of another type fails with ClassCastException.
    public void map(final Object from) {
        if (from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }
        setId(((FXSubstitutionAccess) from).getId());
        setStartDate(((FXSubstitutionAccess) from).getStartDate());
        setEndDate(((FXSubstitutionAccess) from).getEndDate());
        setSubstitutionType(((FXSubstitutionAccess) from).getSubstitutionType());
        setPrice(((FXSubstitutionAccess) from).getPrice());
    }

    @Override
    public FXSubstitutionAccess clone() {
        FXSubstitutionAccess clone = new FXSubstitutionAccess();
        cloneNested(clone);
        return clone;
    }

    // Copies the scalar fields, including dirty, and gives the clone its own copies of both tenant
    // objects via their clone. A null tenant is skipped, so the clone's property stays null.
    protected void cloneNested(final Object clone) {
        FXSubstitutionAccess typedClone = (FXSubstitutionAccess) clone;

        typedClone.setId(getId());
        typedClone.setStartDate(getStartDate());
        typedClone.setEndDate(getEndDate());
        typedClone.setSubstitutionType(getSubstitutionType());
        typedClone.setDirty(getDirty());
        typedClone.setPrice(getPrice());

        FXBasicTenantInformation accessedBy = getAccessedBy();
        if (accessedBy != null) {
            FXBasicTenantInformation accessedByClone = accessedBy.clone();
            typedClone.setAccessedBy(accessedByClone);
        }
        FXBasicTenantInformation accessTo = getAccessTo();
        if (accessTo != null) {
            FXBasicTenantInformation accessToClone = accessTo.clone();
            typedClone.setAccessTo(accessToClone);
        }
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitSubstitutionAccess(this);
    }

    // Descends only when the visitor returns non-null, but acceptNestedInternal is empty, so both
    // paths end after this single visit.
    @Override
    public <T> T acceptNested(Visitor<T> visitor) {

        T result = visitor.visitSubstitutionAccess(this);


        if (result != null) {
            this.acceptNestedInternal(visitor);
        }


        return result;
    }

    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
    }

    // This type holds no links to other entities, so the id and tuple builders below do nothing.
    public void buildLinkIDs() {
    }

    public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        buildLinkIDs(null, linkReplacementTuples);
    }

    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
    }

    // Starts from a fresh list and a null path, and the list comes back empty because nothing is
    // added at this level.
    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        return buildLinkReplacementTuples(null, new ArrayList<>());
    }

    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
        return linkReplacementTuples;
    }

    // Throws IllegalArgumentException for an object of a different class, and a null argument
    // fails on getClass. No attribute is compared, so for the same class the result is always
    // false.
    public boolean hasChanged(final Object object) {
        if (!getClass().equals(object.getClass())) {
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
        }

        boolean changed = false;
        return changed;
    }

    @Override
    public String toString() {
        // Leaves out id and price; toFullString includes them and prints the tenants through
        // FXBasicTenantInformation.toFullString.
        return getClass().getSimpleName() + " [startDate=" + this.getStartDate() + ", endDate=" + getEndDate() + ", accessedBy=" + getAccessedBy() + ", accessTo=" + getAccessTo() + ", substitutionType=" + getSubstitutionType() + ", dirty=" + getDirty() + "]";
    }

    public String toFullString() {
        return getClass().getSimpleName() + " [id=" + getId() + ", startDate=" + getStartDate() + ", endDate=" + getEndDate() + ", accessedBy=" + FXBasicTenantInformation.toFullString(getAccessedBy()) + ", accessTo=" + FXBasicTenantInformation.toFullString(getAccessTo()) + ", substitutionType=" + getSubstitutionType() + ", dirty=" + getDirty() + ", price=" + getPrice() + "]";
    }
}

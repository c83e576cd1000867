/*
 * Holds one ranked code for a medication template as observable JavaFX properties that double as a
 * JPA entity and an XML/JSON payload, on top of FXAbstractEntity. The getters and setters route
 * through the property accessors, so bindings see every change. map, cloneNested, hasChanged and
 * the string methods each let the superclass handle inherited fields before dealing with rank,
 * code and codeType.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.enums.management.MedicationTemplateCodeType;
import be.seldetor.emr.dto.IMedicationCodeRank;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;
import be.seldetor.javafx.validation.ViewUserGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

/**
 * DTO/Entity class for MedicationCodeRank.
 * <p>
 * Implements interface IMedicationCodeRank.
 */
@Entity
@Table(name = "MedicationCodeRank")
@XmlRootElement(name = "MedicationCodeRank")
@XmlType(name = "MedicationCodeRank")
@JsonTypeName(value = "MedicationCodeRank")
@NamedQueries({
    // Lookups by primary id, by a list of ids, and by a list of local ids, each returning distinct
    // entities.
    @NamedQuery(name = "FXMedicationCodeRank.findById", query = "select distinct e from FXMedicationCodeRank e where e.id = :id"),
    @NamedQuery(name = "FXMedicationCodeRank.findByIds", query = "select distinct e from FXMedicationCodeRank e where e.id in (:ids)"),
    @NamedQuery(name = "FXMedicationCodeRank.findByLocalIds", query = "select distinct e from FXMedicationCodeRank e where e.localId in (:localIds)")})
public class FXMedicationCodeRank extends FXAbstractEntity implements IMedicationCodeRank {
    // A SimpleIntegerProperty holds a primitive, so rank starts at 0 and is never null.
    private final SimpleIntegerProperty rank;
    // code starts as "" and codeType as null, so a new instance fails the codeType not-null check
    // in both view groups until a type is set.
    private final SimpleStringProperty code;
    private final SimpleObjectProperty<MedicationTemplateCodeType> codeType;

    /**
     * Create a new instance
     */
    public FXMedicationCodeRank() {
        this.rank = new SimpleIntegerProperty(this, "rank"); //$NON-NLS-1$
        this.code = new SimpleStringProperty(this, "code", ""); //$NON-NLS-1$
        this.codeType = new SimpleObjectProperty<>(this, "codeType"); //$NON-NLS-1$
    }

    // The column is declared non-nullable, and the value returned is the property's int, which is
    // 0 when never set.
    @NotNull(message = "validation.error.notnull", groups = {ViewGroup.class, ViewUserGroup.class})
    @Column(nullable = false)
    @XmlElement
    @Override
    public int getRank() {
        return rankProperty().getValue();
    }

    /**
     * Set the rank of this code within all the codes for a specific MedicationTemplate
     *
     * @param rank Rank of this code within codes of a specific MedicationTemplate
     */
    public void setRank(final int rank) {
        rankProperty().setValue(rank);
    }

    /**
     * Rank of this code within all the codes for a specific MedicationTemplate
     *
     * @return Wrapped rank of this code within all the codes for a specific MedicationTemplate
     */
    public SimpleIntegerProperty rankProperty() {
        return this.rank;
    }

    // Must be non-null in both view groups and at most 255 characters in ViewGroup. The initial ""
    // passes both checks.
    @NotNull(message = "validation.error.notnull", groups = {ViewGroup.class, ViewUserGroup.class})
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    @Override
    public String getCode() {
        return codeProperty().getValue();
    }

    /**
     * Set the Code
     *
     * @param entityCode Entity code
     */
    public void setCode(final String entityCode) {
        codeProperty().setValue(entityCode);
    }

    /**
     * Code
     *
     * @return Wrapped entity code
     */
    public SimpleStringProperty codeProperty() {
        return this.code;
    }

    // Required in both view groups, and there is no default value.
    @NotNull(message = "validation.error.notnull", groups = {ViewGroup.class, ViewUserGroup.class})
    @Column
    @XmlElement
    @Override
    public MedicationTemplateCodeType getCodeType() {
        return codeTypeProperty().getValue();
    }

    /**
     * Set the type for the Code
     *
     * @param entityCodeType Entity code type
     */
    public void setCodeType(final MedicationTemplateCodeType entityCodeType) {
        codeTypeProperty().setValue(entityCodeType);
    }

    /**
     * Type for the Code
     *
     * @return Wrapped entity code type
     */
    public SimpleObjectProperty<MedicationTemplateCodeType> codeTypeProperty() {
        return this.codeType;
    }

    // Copies rank, code and codeType from another FXMedicationCodeRank after the superclass
    // fields. Any other class makes the cast throw ClassCastException.
    @Override
    public void map(Object from) {
        super.map(from);

        setRank(((FXMedicationCodeRank) from).getRank());
        setCode(((FXMedicationCodeRank) from).getCode());
        setCodeType(((FXMedicationCodeRank) from).getCodeType());
    }

    // The new instance gets its values through cloneNested, which copies the inherited fields
    // first and then the three of this class.
    @Override
    public FXMedicationCodeRank clone() {
        final FXMedicationCodeRank clone = new FXMedicationCodeRank();
        cloneNested(clone);
        return clone;
    }

    @Override
    protected void cloneNested(Object clone) {
        super.cloneNested(clone);

        final FXMedicationCodeRank typedClone = ((FXMedicationCodeRank) clone);
        typedClone.setRank(getRank());
        typedClone.setCode(getCode());
        typedClone.setCodeType(getCodeType());
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitMedicationCodeRank(this);
    }

    // A null visitor result stops the walk. Any other result lets acceptNestedInternal continue,
    // and the result is returned either way.
    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        final T result = visitor.visitMedicationCodeRank(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
        super.acceptNestedInternal(visitor);
    }

    // Stops early when the superclass reports a change. rank compares as a number, while code and
    // codeType use equals, with null matching only null. For example, rank 2 against 3 counts as
    // changed, and so does code "" against null.
    @Override
    public boolean hasChanged(Object object) {
        if (super.hasChanged(object)) {
            return true;
        }

        boolean changed = false;
        final FXMedicationCodeRank typedObject = ((FXMedicationCodeRank) object);
        changed |= getRank() != typedObject.getRank();
        changed |= (getCode() == null ? typedObject.getCode() != null
                : !getCode().equals(typedObject.getCode()));
        changed |= (getCodeType() == null ? typedObject.getCodeType() != null
                : !getCodeType().equals(typedObject.getCodeType()));
        return changed;
    }

    @Override
    public String toString() {
        // The superclass's trailing "]" becomes "," so these fields join the same brackets. code
        // is left out here and shown only by toFullString.
        return super.toString().replaceAll("]$", ",") + " rank=" + getRank() //$NON-NLS-1$ //$NON-NLS-2$
                + ", codeType=" + getCodeType() //$NON-NLS-1$
                + "]";
    }

    @Override
    public String toFullString() {
        return super.toFullString().replaceAll("]$", ",") + " rank=" + getRank() //$NON-NLS-1$ //$NON-NLS-2$
                + ", code=" + getCode() //$NON-NLS-1$
                + ", codeType=" + getCodeType() //$NON-NLS-1$
                + "]";
    }

}

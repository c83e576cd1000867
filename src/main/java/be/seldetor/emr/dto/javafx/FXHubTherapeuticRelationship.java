/*
 * Adds an expiration date and a relationship type to the hub entity. Every copy, clone, visit and
 * string dump first runs the parent step and then handles these two fields. It is serialized under
 * the type name "HubTherapeuticRelationship", one of the subtypes the parent registers.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.dto.HubTherapeuticRelationshipType;
import be.seldetor.emr.dto.IHubTherapeuticRelationship;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.Date;

import javafx.beans.property.SimpleObjectProperty;

@XmlRootElement(name = "HubTherapeuticRelationship")
@XmlType(name = "HubTherapeuticRelationship")
@JsonTypeName("HubTherapeuticRelationship")
public class FXHubTherapeuticRelationship extends FXHubEntity implements IHubTherapeuticRelationship {

    public FXHubTherapeuticRelationship() {
        super();
    }

    /**
     * No initial value, so getExpirationDate returns null until set.
     */
    private final SimpleObjectProperty<Date> expirationDate = new SimpleObjectProperty<>(this, "expirationDate");

    @Override
    @XmlElement
    public Date getExpirationDate() {
        return this.expirationDate.getValue();
    }

    public void setExpirationDate(final Date expirationDate) {
        this.expirationDate.setValue(expirationDate);
    }

    public SimpleObjectProperty<Date> expirationDateProperty() {
        return this.expirationDate;
    }

    private final SimpleObjectProperty<HubTherapeuticRelationshipType> type =
        new SimpleObjectProperty<>(this, "type");

    /**
     * JPA stores this enum by its ordinal position, so reordering or inserting constants in
     * HubTherapeuticRelationshipType changes how stored values are read.
     */
    @Enumerated(EnumType.ORDINAL)
    @Override
    @XmlElement
    public HubTherapeuticRelationshipType getType() {
        return this.type.getValue();
    }

    public void setType(final HubTherapeuticRelationshipType type) {
        this.type.setValue(type);
    }

    public SimpleObjectProperty<HubTherapeuticRelationshipType> typeProperty() {
        return this.type;
    }

    /**
     * The parent runs the self-map check and copies its fields first. If the argument is not an
     * FXHubTherapeuticRelationship, the cast here throws after those parent fields were already
     * overwritten.
     */
    @Override
    public void map(final Object from) {
        super.map(from);

        this.setExpirationDate(((FXHubTherapeuticRelationship) from).getExpirationDate());
        this.setType(((FXHubTherapeuticRelationship) from).getType());
    }

    @Override
    public FXHubTherapeuticRelationship clone() {
        FXHubTherapeuticRelationship clone = new FXHubTherapeuticRelationship();
        this.cloneNested(clone);
        return clone;
    }

    /**
     * The target must be this subclass; the parent's four fields are copied before the date and
     * type.
     */
    @Override
    protected void cloneNested(Object clone) {
        super.cloneNested(clone);

        FXHubTherapeuticRelationship typedClone = (FXHubTherapeuticRelationship) clone;
        typedClone.setExpirationDate(this.getExpirationDate());
        typedClone.setType(this.getType());
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitHubTherapeuticRelationship(this);
    }

    /**
     * Same pruning rule as the parent, but dispatches to visitHubTherapeuticRelationship instead
     * of visitHubEntity.
     */
    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        T result = visitor.visitHubTherapeuticRelationship(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
        super.acceptNestedInternal(visitor);
    }

    // Replaces the parent's closing bracket so this class's fields can be appended
    @Override
    public String toString() {
        // With nothing set, the parent returns "FXHubTherapeuticRelationship [reason=null]",
        // because getSimpleName reports the runtime class. Swapping the final "]" for "," gives
        // "FXHubTherapeuticRelationship [reason=null, expirationDate=null, type=null]".
        return super.toString().replaceAll("]$", ",") + " " +
            "expirationDate=" + this.getExpirationDate() +
            ", type=" + this.getType() +
        "]";
    }

    @Override
    public String toFullString() {
        // The same splice applied to the full form, so all parent fields appear before
        // expirationDate and type.
        return super.toFullString().replaceAll("]$", ",") + " " +
            "expirationDate=" + this.getExpirationDate() +
            ", type=" + this.getType() +
        "]";
    }

}

/*
 * Holds one item of a contact template, a typed and numbered name/value pair, as a
 * JavaFX-observable JPA entity that is also mapped to XML and JSON. Every getter and setter goes
 * through a JavaFX property, so bindings see each change. The template link is a lazy many-to-one
 * that is left out of XML and printing. map, cloneNested and hasChanged each start with
 * FXAbstractEntity and then handle the four data fields; only clone carries the template link. The
 * template's items mapping has no cascade, so items are persisted apart from their template.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.common.enums.management.ContactTemplateItemType;
import be.seldetor.emr.dto.IContactTemplateItem;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

/**
 * FXContactTemplateItem represents the items of a FXContactTemplate.
 */
@SuppressWarnings("PersistenceUnitPresent")
@Entity
@Table(name = "ContactTemplateItem")
@XmlRootElement(name = "ContactTemplateItem")
@XmlType(name = "ContactTemplateItem")
@JsonTypeName(value = "ContactTemplateItem")
@NamedQueries(
        {
                @NamedQuery(
                        name = "FXContactTemplateItem.findById",
                        query = "select distinct e from FXContactTemplateItem e where e.id = :id"),
                @NamedQuery(
                        name = "FXContactTemplateItem.findByIds",
                        query = "select distinct e from FXContactTemplateItem e where e.id in (:ids)"),
                @NamedQuery(
                        name = "FXContactTemplateItem.findByLocalIds",
                        query = "select distinct e from FXContactTemplateItem e where e.localId in (:localIds)")
        }
)
public class FXContactTemplateItem extends FXAbstractEntity implements IContactTemplateItem
{
    // A new item has a null type even though its column is declared not nullable, an identifier of
    // 0, and empty-string name and value.
    private final SimpleObjectProperty<ContactTemplateItemType> type = new SimpleObjectProperty<>(this, "type");
    private final SimpleIntegerProperty identifier = new SimpleIntegerProperty(this, "identifier");
    private final SimpleStringProperty name = new SimpleStringProperty(this, "name", "");
    private final SimpleStringProperty value = new SimpleStringProperty(this, "value", "");
    private final SimpleObjectProperty<FXContactTemplate> contactTemplate = new SimpleObjectProperty<>(this, "contactTemplate");

    @Override
    @Column(nullable = false)
    @XmlElement
    public ContactTemplateItemType getType()
    {
        return type.getValue();
    }

    public void setType(final ContactTemplateItemType type)
    {
        this.type.setValue(type);
    }

    public SimpleObjectProperty<ContactTemplateItemType> typeProperty()
    {
        return type;
    }

    // Reads the primitive through get(), so the value is never null and defaults to 0.
    @Override
    @Column(nullable = false)
    @XmlElement
    public int getIdentifier()
    {
        return identifier.get();
    }

    public void setIdentifier(final int identifier)
    {
        this.identifier.set(identifier);
    }

    public SimpleIntegerProperty identifierProperty()
    {
        return identifier;
    }

    // The 255 limit is checked only in the ViewGroup validation group. The not-null column accepts
    // the default empty string.
    @Override
    @Column(nullable = false)
    @XmlElement
    @Size(groups = {ViewGroup.class}, max = 255, message = "validation.error.fieldlength")
    public String getName()
    {
        return name.getValue();
    }

    public void setName(final String name)
    {
        this.name.setValue(name);
    }

    public SimpleStringProperty nameProperty()
    {
        return name;
    }

    @Override
    @Column(nullable = false)
    @XmlElement
    @Size(groups = {ViewGroup.class}, max = 255, message = "validation.error.fieldlength")
    public String getValue()
    {
        return value.getValue();
    }

    public void setValue(final String value)
    {
        this.value.setValue(value);
    }

    public SimpleStringProperty valueProperty()
    {
        return value;
    }

    // Lazy, optional back reference to the template whose items list includes this item. This side
    // owns that mapping.
    @ManyToOne(optional = true, fetch = FetchType.LAZY)
    @XmlTransient
    @NoPrint
    public FXContactTemplate getContactTemplate()
    {
        return contactTemplate.getValue();
    }

    public void setContactTemplate(final FXContactTemplate contactTemplate)
    {
        this.contactTemplate.setValue(contactTemplate);
    }

    public SimpleObjectProperty<FXContactTemplate> contactTemplateProperty()
    {
        return contactTemplate;
    }

    // Copies type, identifier, name and value after the FXAbstractEntity fields. The template link
    // is not mapped, so the target keeps its own parent. The argument must be an
    // FXContactTemplateItem.
    @Override
    public void map(final Object from)
    {
        super.map(from);
        setType(((FXContactTemplateItem) from).getType());
        setIdentifier(((FXContactTemplateItem) from).getIdentifier());
        setName(((FXContactTemplateItem) from).getName());
        setValue(((FXContactTemplateItem) from).getValue());
    }

    @Override
    public FXContactTemplateItem clone()
    {
        FXContactTemplateItem clone = new FXContactTemplateItem();
        cloneNested(clone);
        return clone;
    }

    // Every field is copied by reference, including the template, so the clone points at the same
    // template object as the source item.
    @Override
    protected void cloneNested(final Object clone)
    {
        super.cloneNested(clone);
        FXContactTemplateItem typedClone = (FXContactTemplateItem) clone;
        typedClone.setType(getType());
        typedClone.setIdentifier(getIdentifier());
        typedClone.setName(getName());
        typedClone.setValue(getValue());
        typedClone.setContactTemplate(getContactTemplate());
    }

    @Override
    public <T> T accept(Visitor<T> visitor)
    {
        return visitor.visitContactTemplateItem(this);
    }

    // Returns the visitor's result for this item; a null result skips FXAbstractEntity's nested
    // walk.
    @Override
    public <T> T acceptNested(Visitor<T> visitor)
    {
        final T result = visitor.visitContactTemplateItem(this);
        if (result != null)
        {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor)
    {
        super.acceptNestedInternal(visitor);
    }

    // A change reported by FXAbstractEntity wins first. Then type, name and value are compared
    // null-safely and identifier by value, so 3 against 4 counts as changed. The template link is
    // ignored.
    @Override
    public boolean hasChanged(final Object object)
    {
        if (super.hasChanged(object))
        {
            return true;
        }
        boolean changed = false;

        FXContactTemplateItem typedObject = (FXContactTemplateItem) object;
        changed |= (getType() == null ? typedObject.getType() != null : !getType().equals(typedObject.getType()));
        changed |= getIdentifier() != typedObject.getIdentifier();
        changed |= (getName() == null ? typedObject.getName() != null : !getName().equals(typedObject.getName()));
        changed |= (getValue() == null ? typedObject.getValue() != null : !getValue().equals(typedObject.getValue()));

        return changed;
    }

    // The trailing "]" of the superclass text becomes a comma, so type and identifier sit inside
    // the same brackets. Name, value and the template stay out of this short form.
    public String toString()
    {
        return super.toString().replaceAll("]$", ",")
                + " type=" + this.getType()
                + ", identifier=" + this.getIdentifier()
                + "]";
    }

    // Same splice as toString, with name and value added. The template is still left out.
    public String toFullString()
    {
        return super.toFullString().replaceAll("]$", ",")
                + " type=" + this.getType()
                + ", identifier=" + this.getIdentifier()
                + ", name=" + this.getName()
                + ", value=" + this.getValue()
                + "]";
    }

}

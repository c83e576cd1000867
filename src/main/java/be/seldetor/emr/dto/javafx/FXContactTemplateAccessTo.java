/*
 * Holds one access entry of a contact template as a JavaFX-observable JPA entity. All access data
 * comes from FXAccessTo; this class adds only the link back to the owning template. The template
 * holds these entries in a cascaded, orphan-removing list, while this side's contactTemplate
 * mapping owns the relation.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.dto.IContactTemplateAccessTo;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import javafx.beans.property.SimpleObjectProperty;

/**
 * FXContactTemplateAccessTo represents the access of a FXContactTemplate.
 */
@SuppressWarnings("PersistenceUnitPresent")
@Entity
@Table(name = "ContactTemplateAccessTo")
@XmlRootElement(name = "ContactTemplateAccessTo")
@XmlType(name = "ContactTemplateAccessTo")
@JsonTypeName(value = "ContactTemplateAccessTo")
@NamedQueries(
        {
                @NamedQuery(
                        name = "FXContactTemplateAccessTo.findById",
                        query = "select distinct e from FXContactTemplateAccessTo e where e.id = :id"),
                @NamedQuery(
                        name = "FXContactTemplateAccessTo.findByIds",
                        query = "select distinct e from FXContactTemplateAccessTo e where e.id in (:ids)"),
                @NamedQuery(
                        name = "FXContactTemplateAccessTo.findByLocalIds",
                        query = "select distinct e from FXContactTemplateAccessTo e where e.localId in (:localIds)")
        }
)
public class FXContactTemplateAccessTo extends FXAccessTo implements IContactTemplateAccessTo
{
    // Back reference to the owning template: lazy, optional, and excluded from XML and from
    // printing, so it never appears in marshalled output.
    private final SimpleObjectProperty<FXContactTemplate> contactTemplate = new SimpleObjectProperty<>(this, "contactTemplate");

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

    // Adds nothing to FXAccessTo.map. The back reference is not copied, so a mapped entry keeps
    // its own parent.
    @Override
    public void map(final Object from)
    {
        super.map(from);
    }

    public FXContactTemplateAccessTo clone()
    {
        FXContactTemplateAccessTo clone = new FXContactTemplateAccessTo();
        cloneNested(clone);
        return clone;
    }

    // Copies the parent reference as it is, so on its own a cloned entry still belongs to the
    // source template. FXContactTemplate.cloneNested replaces it with the new template after
    // calling clone.
    @Override
    protected void cloneNested(final Object clone)
    {
        super.cloneNested(clone);
        FXContactTemplateAccessTo typedClone = (FXContactTemplateAccessTo) clone;
        typedClone.setContactTemplate(getContactTemplate());
    }

    @Override
    public <T> T accept(Visitor<T> visitor)
    {
        return visitor.visitContactTemplateAccessTo(this);
    }

    // A null from visitContactTemplateAccessTo stops the walk before FXAccessTo's nested parts are
    // visited; the result is returned either way.
    @Override
    public <T> T acceptNested(Visitor<T> visitor)
    {
        final T result = visitor.visitContactTemplateAccessTo(this);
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
}

/*
 * Stores and exchanges a rank tied to a template id and an eForm type, mapped to the DocumentRank
 * table and to the DocumentRank XML and JSON type name. Each value lives in a JavaFX property, and
 * the annotated getters are what persistence, XML binding and validation read. map, cloneNested,
 * hasChanged and the string methods all run the FXAbstractEntity version first and then handle
 * these three fields, so the base entity's fields are always processed before the rank data.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.dto.IDocumentRank;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

@NamedQueries({
		@NamedQuery(name = "FXDocumentRank.findById", query = "select distinct e from FXDocumentRank e where e.id = :id"),
		@NamedQuery(name = "FXDocumentRank.findByIds", query = "select distinct e from FXDocumentRank e where e.id in (:ids)"),
		@NamedQuery(name = "FXDocumentRank.findByLocalIds", query = "select distinct e from FXDocumentRank e where e.localId in (:localIds)") })
@Entity
@Table(name = "DocumentRank")
@XmlRootElement(name = "DocumentRank")
@XmlType(name = "DocumentRank")
@JsonTypeName("DocumentRank")
public class FXDocumentRank extends FXAbstractEntity implements IDocumentRank
{
    private final SimpleObjectProperty<Long> templateId = new SimpleObjectProperty<Long>(this, "templateId");
    private final SimpleStringProperty eFormType = new SimpleStringProperty(this, "eFormType", "");
    private final SimpleIntegerProperty rank = new SimpleIntegerProperty(this, "rank");

    // A boxed Long, so the column can hold null when no template is set.
    @Override
    @Column
    @XmlElement
    public Long getTemplateId()
    {
        return templateId.getValue();
    }

    public void setTemplateId(final Long templateId)
    {
        this.templateId.setValue(templateId);
    }

    public SimpleObjectProperty<Long> templateIdProperty()
    {
        return templateId;
    }

    // The XML element is spelled eformType; the 255-character limit is only checked when
    // validation runs with the ViewGroup group.
    @Override
    @Column
    @XmlElement(name = "eformType")
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getEFormType()
    {
        return eFormType.getValue();
    }

    public void setEFormType(final String eFormType)
    {
        this.eFormType.setValue(eFormType);
    }

    public SimpleStringProperty eFormTypeProperty()
    {
        return eFormType;
    }

    // The column is non-null, and because rank is a primitive int, a rank that was never set is
    // stored as 0 rather than null.
    @Override
    @Column(nullable = false)
    @XmlElement
    public int getRank()
    {
        return rank.get();
    }

    public void setRank(final int rank)
    {
        this.rank.set(rank);
    }

    public SimpleIntegerProperty rankProperty()
    {
        return rank;
    }

    // The argument must be an FXDocumentRank, otherwise the cast throws ClassCastException. Base
    // fields are copied by the superclass first, then these three through the setters, so bound
    // listeners fire.
    @Override
    public void map(final Object from)
    {
        super.map(from);
        this.setTemplateId(((FXDocumentRank) from).getTemplateId());
        this.setEFormType(((FXDocumentRank) from).getEFormType());
        this.setRank(((FXDocumentRank) from).getRank());
    }

    // A new empty instance is filled by cloneNested, which runs up the class chain, so a subclass
    // only needs to override cloneNested.
    @Override
    public FXDocumentRank clone()
    {
        FXDocumentRank clone = new FXDocumentRank();
        cloneNested(clone);
        return clone;
    }

    @Override
    protected void cloneNested(final Object clone)
    {
        super.cloneNested(clone);
        FXDocumentRank typedClone = (FXDocumentRank) clone;
        typedClone.setTemplateId(this.getTemplateId());
        typedClone.setEFormType(this.getEFormType());
        typedClone.setRank(this.getRank());
    }

    @Override
    public <T> T accept(Visitor<T> visitor)
    {
        return visitor.visitDocumentRank(this);
    }

    // A null result from visitDocumentRank stops the walk; nested parts are visited only when the
    // visitor returns a non-null value.
    @Override
    public <T> T acceptNested(Visitor<T> visitor)
    {
        T result = visitor.visitDocumentRank(this);
        if (result != null)
        {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    // Adds no nested children of its own, so only what the superclass visits is traversed.
    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor)
    {
        super.acceptNestedInternal(visitor);
    }

    // A change found by the superclass returns at once. Otherwise each field is compared
    // null-safely: a templateId of null against 7 counts as a change, and null against null does
    // not.
    @Override
    public boolean hasChanged(final Object object)
    {
        if (super.hasChanged(object))
        {
            return true;
        }

        boolean changed = false;
        FXDocumentRank typedObject = (FXDocumentRank) object;
        changed |= getTemplateId() == null ? typedObject.getTemplateId() != null
                : !getTemplateId().equals(typedObject.getTemplateId());
        changed |= getEFormType() == null ? typedObject.getEFormType() != null
                : !getEFormType().equals(typedObject.getEFormType());
        changed |= getRank() != typedObject.getRank();

        return changed;
    }

    // The base string's trailing bracket becomes a comma before the fields are appended, so a base
    // string X [id=1] becomes X [id=1, templateId=7, rank=2]. eFormType appears only in
    // toFullString.
    @Override
    public String toString()
    {
        return super.toString().replaceAll("]$", ",") + " templateId=" + getTemplateId() + ", rank=" + getRank() + "]";
    }

    @Override
    public String toFullString()
    {
        return super.toFullString().replaceAll("]$", ",") + " templateId=" + getTemplateId() + ", eFormType="
                + getEFormType() + ", rank=" + getRank() + "]";
    }

}

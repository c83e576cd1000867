/*
 * Stores a posology given as free text. It is a JPA entity in the FXPosology hierarchy, keeps its
 * text in a LOB column and is also exposed through JAXB and Jackson. content is a JavaFX property
 * for views to bind. map, cloneNested and hasChanged each defer to the parent first and then
 * handle content, and visiting goes to visitFreeTextPosology.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.dto.IFreeTextPosology;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Column;
import jakarta.persistence.DiscriminatorValue;
import jakarta.persistence.Entity;
import jakarta.persistence.Lob;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import javafx.beans.property.SimpleStringProperty;

/**
 * JPA loads rows carrying this discriminator value as FXFreeTextPosology rather than another
 * FXPosology subtype, so changing the value changes which stored rows map to this class.
 */
@DiscriminatorValue("1")
@Entity
@XmlRootElement(name = "FreeTextPosology")
@XmlType(name = "FreeTextPosology")
@JsonTypeName("FreeTextPosology")
@NamedQueries({
        @NamedQuery(name = "FXFreeTextPosology.findById", query = "select distinct e from FXFreeTextPosology e where e.id = :id"),
        @NamedQuery(name = "FXFreeTextPosology.findByIds", query = "select distinct e from FXFreeTextPosology e where e.id in (:ids)"),
        @NamedQuery(name = "FXFreeTextPosology.findByLocalIds", query = "select distinct e from FXFreeTextPosology e where e.localId in (:localIds)") })
public class FXFreeTextPosology extends FXPosology implements IFreeTextPosology
{
    // Defaults to "" so a new posology reads as empty text rather than null.
    private final SimpleStringProperty content = new SimpleStringProperty(this, "content", "");

    @Override
    @Lob
    @Column
    @XmlElement
    public String getContent()
    {
        return this.content.getValue();
    }

    public void setContent(final String content)
    {
        this.content.setValue(content);
    }

    public SimpleStringProperty contentProperty()
    {
        return this.content;
    }

    @Override
    public void map(final Object from)
    {
        // The parent's fields are copied before content. from must be an FXFreeTextPosology or the
        // cast throws ClassCastException.
        super.map(from);
        this.setContent(((FXFreeTextPosology) from).getContent());
    }

    @Override
    public FXFreeTextPosology clone()
    {
        final FXFreeTextPosology clone = new FXFreeTextPosology();
        this.cloneNested(clone);
        return clone;
    }

    @Override
    protected void cloneNested(final Object clone)
    {
        super.cloneNested(clone);
        final FXFreeTextPosology typedClone = (FXFreeTextPosology) clone;
        typedClone.setContent(this.getContent());
    }

    @Override
    public <T> T accept(final Visitor<T> visitor)
    {
        return visitor.visitFreeTextPosology(this);
    }

    @Override
    public <T> T acceptNested(final Visitor<T> visitor)
    {
        // A null visitor result skips the nested walk inherited from FXPosology; the result is
        // returned either way.
        final T result = visitor.visitFreeTextPosology(this);
        if (result != null)
            this.acceptNestedInternal(visitor);

        return result;
    }

    @Override
    protected <T> void acceptNestedInternal(final Visitor<T> visitor)
    {
        super.acceptNestedInternal(visitor);
    }

    @Override
    public boolean hasChanged(final Object object)
    {
        if (super.hasChanged(object))
            return true;

        // Reached only when the parent reports no change. A null content counts as changed only
        // against a non-null one, so null versus "" gives true and "" versus "" gives false.
        boolean changed = false;
        final FXFreeTextPosology typedObject = (FXFreeTextPosology) object;
        changed |= this.getContent() == null ? typedObject.getContent() != null
                : !this.getContent().equals(typedObject.getContent());
        return changed;
    }

    @Override
    public String toFullString()
    {
        // Only toFullString is extended here, so toString gives the parent's text without the
        // content.
        return super.toFullString().replaceAll("]$", ",") + " content=" + this.getContent() + "]";
    }

}

/*
 * Adds free-text content and an optional template reference, made of a type and a numeric id, to
 * FXDeprecatedMedicationEntry as bindable JavaFX properties. It is exposed through JAXB and
 * Jackson under the FreeTextMedicationEntry name and carries no JPA mapping of its own. map and
 * cloneNested run the parent's copy first and then set the three local values. Visiting goes to
 * visitFreeTextMedicationEntry, and both string forms extend the parent's bracketed text.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.enums.medical.MedicationTemplateIdType;
import be.seldetor.emr.dto.IFreeTextMedicationEntry;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

@XmlRootElement(name = "FreeTextMedicationEntry")
@XmlType(name = "FreeTextMedicationEntry")
@JsonTypeName("FreeTextMedicationEntry")
public class FXFreeTextMedicationEntry extends FXDeprecatedMedicationEntry
        implements IFreeTextMedicationEntry
{
    /**
     * content starts as "" so it reads as an empty string until set, while templateIdType and
     * templateId start as null.
     */
    private final SimpleStringProperty content = new SimpleStringProperty(this, "content", "");

    private final SimpleObjectProperty<MedicationTemplateIdType> templateIdType = new SimpleObjectProperty<>(this,
            "templateIdType");

    private final SimpleObjectProperty<Long> templateId = new SimpleObjectProperty<>(this, "templateId");

    @Override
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
    @XmlElement
    public MedicationTemplateIdType getTemplateIdType()
    {
        return this.templateIdType.getValue();
    }

    public void setTemplateIdType(final MedicationTemplateIdType templateIdType)
    {
        this.templateIdType.setValue(templateIdType);
    }

    public SimpleObjectProperty<MedicationTemplateIdType> templateIdTypeProperty()
    {
        return this.templateIdType;
    }

    @Override
    @XmlElement
    public Long getTemplateId()
    {
        return this.templateId.getValue();
    }

    public void setTemplateId(final Long templateId)
    {
        this.templateId.setValue(templateId);
    }

    public SimpleObjectProperty<Long> templateIdProperty()
    {
        return this.templateId;
    }

    @Override
    public void map(final Object from)
    {
        // The parent's fields are copied first, then the three local values. from must be an
        // FXFreeTextMedicationEntry, otherwise the cast throws ClassCastException.
        super.map(from);
        this.setContent(((FXFreeTextMedicationEntry) from).getContent());
        this.setTemplateIdType(((FXFreeTextMedicationEntry) from).getTemplateIdType());
        this.setTemplateId(((FXFreeTextMedicationEntry) from).getTemplateId());
    }

    @Override
    public FXFreeTextMedicationEntry clone()
    {
        // Creates a blank entry and lets cloneNested fill it level by level; the copied values are
        // shared references, not deep copies.
        final FXFreeTextMedicationEntry clone = new FXFreeTextMedicationEntry();
        this.cloneNested(clone);
        return clone;
    }

    @Override
    protected void cloneNested(final Object clone)
    {
        super.cloneNested(clone);
        final FXFreeTextMedicationEntry typedClone = (FXFreeTextMedicationEntry) clone;
        typedClone.setContent(this.getContent());
        typedClone.setTemplateIdType(this.getTemplateIdType());
        typedClone.setTemplateId(this.getTemplateId());
    }

    @Override
    public <T> T accept(final Visitor<T> visitor)
    {
        return visitor.visitFreeTextMedicationEntry(this);
    }

    @Override
    public <T> T acceptNested(final Visitor<T> visitor)
    {
        // A null visitor result stops the walk into the nested elements that the parent's
        // acceptNestedInternal would visit. The result is returned either way.
        final T result = visitor.visitFreeTextMedicationEntry(this);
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
    public String toString()
    {
        // toString leaves content out, and only toFullString below includes it. Both replace a
        // trailing "]" of the parent text with a comma, append their fields and close the bracket
        // again.
        return super.toString().replaceAll("]$", ",") + " templateIdType=" + this.getTemplateIdType()
                + ", templateId=" + this.getTemplateId() + "]";
    }

    @Override
    public String toFullString()
    {
        return super.toFullString().replaceAll("]$", ",") + " content=" + this.getContent() + ", templateIdType="
                + this.getTemplateIdType() + ", templateId=" + this.getTemplateId() + "]";
    }

}

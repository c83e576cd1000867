/*
 * Binds the FindParagraphTextResponse root element: the inherited ResponseType content followed by
 * one Paragraph element holding a ParagraphAndChildrenType. The accessors only read and write the
 * field.
 */
package be.belrarex.ehealth.samcivics.schemas.v2;

import be.belrarex.ehealth.samcivics.type.v2.ParagraphAndChildrenType;
import be.seldetor.emr.bindings.ehealth.commons.protocol.v2.ResponseType;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for FindParagraphTextResponseType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FindParagraphTextResponseType", propOrder = {"paragraph"})
@XmlRootElement(name = "FindParagraphTextResponse")
public class FindParagraphTextResponse
    extends ResponseType
{

    // Marked required, yet getParagraph returns null when the unmarshalled reply lacked the
    // element, so callers should check before use.
    @XmlElement(name = "Paragraph", required = true)
    protected ParagraphAndChildrenType paragraph;

    /**
     * Gets the value of the paragraph property.
     *
     * @return possible object is {@link ParagraphAndChildrenType }
     *
     */
    public ParagraphAndChildrenType getParagraph() {
        return paragraph;
    }

    /**
     * Sets the value of the paragraph property.
     *
     * @param value allowed object is {@link ParagraphAndChildrenType }
     *
     */
    public void setParagraph(ParagraphAndChildrenType value) {
        this.paragraph = value;
    }

}

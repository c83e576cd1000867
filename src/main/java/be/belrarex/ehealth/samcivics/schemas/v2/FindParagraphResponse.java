/*
 * Root response element that adds to ResponseType a repeated Paragraph element, with each entry
 * bound as a ParagraphAndTherapyType.
 */
package be.belrarex.ehealth.samcivics.schemas.v2;

import be.belrarex.ehealth.samcivics.type.v2.ParagraphAndTherapyType;
import be.seldetor.emr.bindings.ehealth.commons.protocol.v2.ResponseType;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;
import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FindParagraphResponseType", propOrder = {"paragraphs"})
@XmlRootElement(name = "FindParagraphResponse")
public class FindParagraphResponse extends ResponseType {

    @XmlElement(name = "Paragraph")
    protected List<ParagraphAndTherapyType> paragraphs;

    // Creates the backing list on first access and always returns that same instance. Callers add
    // or remove entries on it directly, because no setter exists. With zero entries, no Paragraph
    // element is written.
    public List<ParagraphAndTherapyType> getParagraphs() {
        if (paragraphs == null) {
            paragraphs = new ArrayList<>();
        }
        return this.paragraphs;
    }

}

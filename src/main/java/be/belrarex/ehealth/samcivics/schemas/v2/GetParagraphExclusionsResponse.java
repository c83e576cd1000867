/*
 * Root response element that extends ResponseType with a repeated Exclusion element, each entry
 * bound to ExclusionType.
 */
package be.belrarex.ehealth.samcivics.schemas.v2;

import be.belrarex.ehealth.samcivics.type.v2.ExclusionType;
import be.seldetor.emr.bindings.ehealth.commons.protocol.v2.ResponseType;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;
import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetParagraphExclusionsResponseType", propOrder = {"exclusions"})
@XmlRootElement(name = "GetParagraphExclusionsResponse")
public class GetParagraphExclusionsResponse extends ResponseType {

    @XmlElement(name = "Exclusion")
    protected List<ExclusionType> exclusions;

    // Lazily creates the list and returns the live instance, which JAXB fills during
    // unmarshalling. Callers change the contents directly because there is no setter, and an empty
    // list writes no Exclusion elements.
    public List<ExclusionType> getExclusions() {
        if (exclusions == null) {
            exclusions = new ArrayList<>();
        }
        return this.exclusions;
    }

}

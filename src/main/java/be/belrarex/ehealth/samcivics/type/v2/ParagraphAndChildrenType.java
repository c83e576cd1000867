/*
 * Subtype of ParagraphType that adds no fields. It marshals the inherited ChapterName and
 * ParagraphName under its own type name.
 */
package be.belrarex.ehealth.samcivics.type.v2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ParagraphAndChildrenType")
public class ParagraphAndChildrenType extends ParagraphType {


}

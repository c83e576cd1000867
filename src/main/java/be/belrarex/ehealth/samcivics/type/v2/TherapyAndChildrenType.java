/*
 * Subtype of TherapyType that declares no fields of its own, so it marshals only what TherapyType
 * holds.
 */
package be.belrarex.ehealth.samcivics.type.v2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TherapyAndChildrenType")
public class TherapyAndChildrenType extends TherapyType {


}

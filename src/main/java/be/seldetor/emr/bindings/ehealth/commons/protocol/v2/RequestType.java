/*
 * An empty JAXB-bound type with field access and no fields, so an instance marshals as an element
 * with no content.
 */
package be.seldetor.emr.bindings.ehealth.commons.protocol.v2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RequestType")
public class RequestType {


}

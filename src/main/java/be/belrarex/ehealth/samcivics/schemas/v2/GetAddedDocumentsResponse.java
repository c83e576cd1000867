/*
 * Root response element that adds no content of its own; it marshals only what ResponseType
 * defines.
 */
package be.belrarex.ehealth.samcivics.schemas.v2;

import be.seldetor.emr.bindings.ehealth.commons.protocol.v2.ResponseType;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * No propOrder is needed because this type declares no properties.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetAddedDocumentsResponseType")
@XmlRootElement(name = "GetAddedDocumentsResponse")
public class GetAddedDocumentsResponse extends ResponseType {


}

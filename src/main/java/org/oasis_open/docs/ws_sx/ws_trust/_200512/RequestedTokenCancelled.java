package org.oasis_open.docs.ws_sx.ws_trust._200512;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * In a response to a cancel, if the token is successfully cancelled, then a
 * RequestedTokenCancelled element shall be returned inside of the
 * RequestedSecurityToken element in the RequestSecurityTokenResponse. If the
 * token was not cancellable, a Fault shall be generated as defined in ws-
 * trust.xsd.
 * 
 * <p>Java class for RequestedTokenCancelledType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="RequestedTokenCancelledType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RequestedTokenCancelledType")
@XmlRootElement(name = "RequestedTokenCancelled")
public class RequestedTokenCancelled {


}

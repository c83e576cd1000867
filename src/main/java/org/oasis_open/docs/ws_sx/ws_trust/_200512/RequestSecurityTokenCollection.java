/*
 * Binds an XML element holding a sequence of RequestSecurityToken children to one Java list for
 * JAXB. JAXB fills the field directly, and callers reach that same list through the lazy getter.
 */
package org.oasis_open.docs.ws_sx.ws_trust._200512;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Base type representing a collection of RequestSecurityToken elements
 * 
 * <p>Java class for RequestSecurityTokenCollectionType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="RequestSecurityTokenCollectionType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element ref="{http://docs.oasis-open.org/ws-sx/ws-trust/200512}RequestSecurityToken" maxOccurs="unbounded"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RequestSecurityTokenCollectionType", propOrder = {
    "requestSecurityTokens"
})
@XmlRootElement(name = "RequestSecurityTokenCollection")
public class RequestSecurityTokenCollection {

    // Each child element becomes one entry in document order, so three RequestSecurityToken
    // children unmarshal to a list of size three.
    @XmlElement(name = "RequestSecurityToken", required = true)
    protected List<RequestSecurityToken> requestSecurityTokens;

    /**
     * RequestSecurityToken is the only member, there must be one, but there can be unbounded
     * of them.
     * 
     */
    public List<RequestSecurityToken> getRequestSecurityTokens() {
        // Creating the list on first access means the getter never returns null and additions go
        // straight into this object; the one-or-more rule is not checked here, so an empty list is
        // possible.
        if (requestSecurityTokens == null) {
            requestSecurityTokens = new ArrayList<RequestSecurityToken>();
        }
        return this.requestSecurityTokens;
    }

}

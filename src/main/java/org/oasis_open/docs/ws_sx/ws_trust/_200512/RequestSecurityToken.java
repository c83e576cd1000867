/*
 * JAXB binding of the RequestSecurityToken root element. Its child elements are gathered into one
 * open list, and its Context attribute is kept as a string. JAXB reads and writes both directly
 * through the fields.
 */
package org.oasis_open.docs.ws_sx.ws_trust._200512;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;
import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RequestSecurityTokenType", propOrder = {"any"})
@XmlRootElement(name = "RequestSecurityToken")
public class RequestSecurityToken {

    // With lax set, children whose element names the JAXB context knows are unmarshalled into
    // bound objects; the rest stay as DOM elements.
    @XmlAnyElement(lax = true)
    protected List<Object> any;

    @XmlAttribute(name = "Context")
    protected String context;

    // Creates the list on first use and returns the live list. There is no setter, so callers add
    // children by modifying it.
    public List<Object> getAny() {
        if (any == null) {
            any = new ArrayList<>();
        }
        return this.any;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String value) {
        this.context = value;
    }

}

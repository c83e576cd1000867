/*
 * JAXB bean that pairs an optional Request string with a required Origin element of OrigineType,
 * written in that order.
 */
package be.obdavio.mycarenet.esb.common.v2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CommonInputType", propOrder = {"request", "origin"})
public class CommonInput {

    @XmlElement(name = "Request")
    protected String request;

    // Required for the schema only; the setter does not reject a null origin.
    @XmlElement(name = "Origin", required = true)
    protected OrigineType origin;

    public String getRequest() {
        return request;
    }

    public void setRequest(String value) {
        this.request = value;
    }

    public OrigineType getOrigin() {
        return origin;
    }

    // Stores the reference, so later changes to the OrigineType object show up here.
    public void setOrigin(OrigineType value) {
        this.origin = value;
    }

}

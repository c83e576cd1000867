/*
 * JAXB bean holding one optional SiteID string; a null value omits the element.
 */
package be.obdavio.mycarenet.esb.common.v2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OrigineType", propOrder = {"siteID"})
public class OrigineType {

    @XmlElement(name = "SiteID")
    protected String siteID;

    public String getSiteID() {
        return siteID;
    }

    // Stores the string as given, with no format check.
    public void setSiteID(String value) {
        this.siteID = value;
    }

}

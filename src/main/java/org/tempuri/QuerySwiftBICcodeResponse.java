/*
 * Root element querySwiftBICcodeResponse holding one string result. Because the field has no
 * XmlElement annotation, the child element takes its name from the field itself. None of the
 * methods on IBANBICSoap name this class.
 */
package org.tempuri;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"querySwiftBICcodeResult"})
@XmlRootElement(name = "querySwiftBICcodeResponse")
public class QuerySwiftBICcodeResponse {

    // Renaming this field renames the XML element, since no annotation fixes the name.
    protected String querySwiftBICcodeResult;

    public String getQuerySwiftBICcodeResult() {
        return querySwiftBICcodeResult;
    }

    public void setQuerySwiftBICcodeResult(String value) {
        this.querySwiftBICcodeResult = value;
    }

}

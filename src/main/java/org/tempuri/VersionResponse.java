/*
 * Response wrapper of the Version operation, with a single VersionResult string child. JAX-WS
 * unwraps that child as the return value of IBANBICSoap.version.
 */
package org.tempuri;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"versionResult"})
@XmlRootElement(name = "VersionResponse")
public class VersionResponse {

    // The name must match the WebResult name VersionResult on the interface, or the returned value
    // reads as null.
    @XmlElement(name = "VersionResult")
    protected String versionResult;

    public String getVersionResult() {
        return versionResult;
    }

    public void setVersionResult(String value) {
        this.versionResult = value;
    }

}

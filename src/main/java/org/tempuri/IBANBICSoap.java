/*
 * JAX-WS client interface for a SOAP service with six document/wrapped operations. For each call,
 * the runtime puts the single string argument into the Value element of the named request wrapper
 * class and sends it. It then takes the method's return value from the *Result element of the
 * named response wrapper. Version takes no argument, CheckBBAN returns a boolean, and every other
 * operation returns a string.
 */
package org.tempuri;

import jakarta.jws.WebMethod;
import jakarta.jws.WebParam;
import jakarta.jws.WebResult;
import jakarta.jws.WebService;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.ws.RequestWrapper;
import jakarta.xml.ws.ResponseWrapper;

/**
 * XmlSeeAlso pulls this package's ObjectFactory into the JAXB context, so the wrapper classes it
 * knows can be marshalled and unmarshalled.
 */
@WebService(targetNamespace = "http://tempuri.org/", name = "IBANBICSoap")
@XmlSeeAlso({ObjectFactory.class})
public interface IBANBICSoap {

    // The action string is sent as the SOAPAction of the request. The request wrapper is the empty
    // Version element, and the result string comes back in VersionResponse's VersionResult
    // element.
    @WebMethod(operationName = "Version", action = "http://tempuri.org/Version")
    @RequestWrapper(localName = "Version", targetNamespace = "http://tempuri.org/", className = "org.tempuri.Version")
    @ResponseWrapper(localName = "VersionResponse", targetNamespace = "http://tempuri.org/", className = "org.tempuri.VersionResponse")
    @WebResult(name = "VersionResult", targetNamespace = "http://tempuri.org/")
    public String version();

    // With no operationName, the wire name defaults to the Java method name getBelgianBBAN.
    // Renaming this method would therefore change the operation it calls, unlike the methods
    // below.
    @WebMethod(action = "http://tempuri.org/getBelgianBBAN")
    @RequestWrapper(localName = "getBelgianBBAN", targetNamespace = "http://tempuri.org/", className = "org.tempuri.GetBelgianBBAN")
    @ResponseWrapper(localName = "getBelgianBBANResponse", targetNamespace = "http://tempuri.org/", className = "org.tempuri.GetBelgianBBANResponse")
    @WebResult(name = "getBelgianBBANResult", targetNamespace = "http://tempuri.org/")
    public String getBelgianBBAN(
        @WebParam(name = "Value", targetNamespace = "http://tempuri.org/")
        String value
    );

    // The operationName and localName fix the name used on the wire, so the Java method name can
    // be changed freely. Changing either of those strings, though, breaks the match with the
    // service.
    @WebMethod(operationName = "BBANtoIBANandBIC", action = "http://tempuri.org/BBANtoIBANandBIC")
    @RequestWrapper(localName = "BBANtoIBANandBIC", targetNamespace = "http://tempuri.org/", className = "org.tempuri.BBANtoIBANandBIC")
    @ResponseWrapper(localName = "BBANtoIBANandBICResponse", targetNamespace = "http://tempuri.org/", className = "org.tempuri.BBANtoIBANandBICResponse")
    @WebResult(name = "BBANtoIBANandBICResult", targetNamespace = "http://tempuri.org/")
    public String bbaNtoIBANandBIC(
        @WebParam(name = "Value", targetNamespace = "http://tempuri.org/")
        String value
    );

    // Sends the value in a BBANtoIBAN element and returns the text of BBANtoIBANResult.
    @WebMethod(operationName = "BBANtoIBAN", action = "http://tempuri.org/BBANtoIBAN")
    @RequestWrapper(localName = "BBANtoIBAN", targetNamespace = "http://tempuri.org/", className = "org.tempuri.BBANtoIBAN")
    @ResponseWrapper(localName = "BBANtoIBANResponse", targetNamespace = "http://tempuri.org/", className = "org.tempuri.BBANtoIBANResponse")
    @WebResult(name = "BBANtoIBANResult", targetNamespace = "http://tempuri.org/")
    public String bbaNtoIBAN(
        @WebParam(name = "Value", targetNamespace = "http://tempuri.org/")
        String value
    );

    // Sends the value in a BBANtoBIC element and returns the text of BBANtoBICResult.
    @WebMethod(operationName = "BBANtoBIC", action = "http://tempuri.org/BBANtoBIC")
    @RequestWrapper(localName = "BBANtoBIC", targetNamespace = "http://tempuri.org/", className = "org.tempuri.BBANtoBIC")
    @ResponseWrapper(localName = "BBANtoBICResponse", targetNamespace = "http://tempuri.org/", className = "org.tempuri.BBANtoBICResponse")
    @WebResult(name = "BBANtoBICResult", targetNamespace = "http://tempuri.org/")
    public String bbaNtoBIC(
        @WebParam(name = "Value", targetNamespace = "http://tempuri.org/")
        String value
    );

    // Sends the value in a BBANtoBANKNAME element and returns the text of BBANtoBANKNAMEResult.
    @WebMethod(operationName = "BBANtoBANKNAME", action = "http://tempuri.org/BBANtoBANKNAME")
    @RequestWrapper(localName = "BBANtoBANKNAME", targetNamespace = "http://tempuri.org/", className = "org.tempuri.BBANtoBANKNAME")
    @ResponseWrapper(localName = "BBANtoBANKNAMEResponse", targetNamespace = "http://tempuri.org/", className = "org.tempuri.BBANtoBANKNAMEResponse")
    @WebResult(name = "BBANtoBANKNAMEResult", targetNamespace = "http://tempuri.org/")
    public String bbaNtoBANKNAME(
        @WebParam(name = "Value", targetNamespace = "http://tempuri.org/")
        String value
    );

    // The only operation with a primitive result: the CheckBBANResult text is read as an XML
    // boolean and unwrapped to a Java boolean.
    @WebMethod(operationName = "CheckBBAN", action = "http://tempuri.org/CheckBBAN")
    @RequestWrapper(localName = "CheckBBAN", targetNamespace = "http://tempuri.org/", className = "org.tempuri.CheckBBAN")
    @ResponseWrapper(localName = "CheckBBANResponse", targetNamespace = "http://tempuri.org/", className = "org.tempuri.CheckBBANResponse")
    @WebResult(name = "CheckBBANResult", targetNamespace = "http://tempuri.org/")
    public boolean checkBBAN(
        @WebParam(name = "Value", targetNamespace = "http://tempuri.org/")
        String value
    );

}

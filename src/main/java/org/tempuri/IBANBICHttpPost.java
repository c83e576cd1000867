package org.tempuri;

import jakarta.jws.WebMethod;
import jakarta.jws.WebParam;
import jakarta.jws.WebResult;
import jakarta.jws.WebService;
import jakarta.jws.soap.SOAPBinding;
import jakarta.xml.bind.annotation.XmlSeeAlso;

@WebService(targetNamespace = "http://tempuri.org/", name = "IBANBICHttpPost")
@XmlSeeAlso({ObjectFactory.class})
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface IBANBICHttpPost {

    // Takes no arguments, so the request body has no parameter part, and the reply is the bare
    // string element.
    @WebMethod(operationName = "Version")
    @WebResult(name = "string", targetNamespace = "http://tempuri.org/", partName = "Body")
    public String version();

    // Operations that set operationName use a wire name that differs in case from the Java name,
    // such as BBANtoBANKNAME here for bbaNtoBANKNAME.
    @WebMethod(operationName = "BBANtoBANKNAME")
    @WebResult(name = "string", targetNamespace = "http://tempuri.org/", partName = "Body")
    public String bbaNtoBANKNAME(
        @WebParam(partName = "Value", name = "Value", targetNamespace = "")
        String bbanvalue
    );

    // With no operationName, JAX-WS uses the Java method name, so this operation goes out as
    // calculateIBAN1.
    @WebResult(name = "string", targetNamespace = "http://tempuri.org/", partName = "Body")
    @WebMethod
    public String calculateIBAN1(
        @WebParam(partName = "ISOcountry", name = "ISOcountry", targetNamespace = "")
        String iSOcountry,
        @WebParam(partName = "account", name = "account", targetNamespace = "")
        String account
    );

    @WebResult(name = "string", targetNamespace = "http://tempuri.org/", partName = "Body")
    @WebMethod
    public String getBelgianBBAN(
        @WebParam(partName = "Value", name = "Value", targetNamespace = "")
        String rRNnumber
    );

    @WebResult(name = "string", targetNamespace = "http://tempuri.org/", partName = "Body")
    @WebMethod
    public String querySwiftBICcode(
        @WebParam(partName = "Institution", name = "Institution", targetNamespace = "")
        String institution,
        @WebParam(partName = "City", name = "City", targetNamespace = "")
        String city,
        @WebParam(partName = "Country", name = "Country", targetNamespace = "")
        String country
    );

    @WebMethod(operationName = "BBANtoIBAN")
    @WebResult(name = "string", targetNamespace = "http://tempuri.org/", partName = "Body")
    public String bbaNtoIBAN(
        @WebParam(partName = "Value", name = "Value", targetNamespace = "")
        String bbanvalue
    );

    @WebResult(name = "string", targetNamespace = "http://tempuri.org/", partName = "Body")
    @WebMethod
    public String calculateIBAN2(
        @WebParam(partName = "ISOcountry", name = "ISOcountry", targetNamespace = "")
        String iSOcountry,
        @WebParam(partName = "banknumber", name = "banknumber", targetNamespace = "")
        String banknumber,
        @WebParam(partName = "account", name = "account", targetNamespace = "")
        String account
    );

    // One of two operations, with controleIBAN, whose reply is the boolean element rather than
    // string.
    @WebMethod(operationName = "CheckBBAN")
    @WebResult(name = "boolean", targetNamespace = "http://tempuri.org/", partName = "Body")
    public boolean checkBBAN(
        @WebParam(partName = "Value", name = "Value", targetNamespace = "")
        String bbanvalue
    );

    // Same as querySwiftBICcode without City; Institution and Country keep the same element names.
    @WebResult(name = "string", targetNamespace = "http://tempuri.org/", partName = "Body")
    @WebMethod
    public String querySwiftBICcode1(
        @WebParam(partName = "Institution", name = "Institution", targetNamespace = "")
        String institution,
        @WebParam(partName = "Country", name = "Country", targetNamespace = "")
        String country
    );

    // Takes no arguments, like version and about, and returns its list as one string rather than
    // the DataTable that getCountryList uses.
    @WebResult(name = "string", targetNamespace = "http://tempuri.org/", partName = "Body")
    @WebMethod
    public String querySwiftBICcodeGetCountryList();

    @WebMethod(operationName = "BBANtoBIC")
    @WebResult(name = "string", targetNamespace = "http://tempuri.org/", partName = "Body")
    public String bbaNtoBIC(
        @WebParam(partName = "Value", name = "Value", targetNamespace = "")
        String bbanvalue
    );

    @WebMethod(operationName = "About")
    @WebResult(name = "string", targetNamespace = "http://tempuri.org/", partName = "Body")
    public String about();

    @WebMethod(operationName = "BBANtoIBANandBIC")
    @WebResult(name = "string", targetNamespace = "http://tempuri.org/", partName = "Body")
    public String bbaNtoIBANandBIC(
        @WebParam(partName = "Value", name = "Value", targetNamespace = "")
        String bbanvalue
    );

    // The only operation with a structured reply: the DataTable element declared in ObjectFactory
    // instead of a plain string.
    @WebResult(name = "DataTable", targetNamespace = "http://tempuri.org/", partName = "Body")
    @WebMethod
    public DataTable getCountryList();

    @WebResult(name = "boolean", targetNamespace = "http://tempuri.org/", partName = "Body")
    @WebMethod
    public boolean controleIBAN(
        @WebParam(partName = "iban", name = "iban", targetNamespace = "")
        String iban
    );
}

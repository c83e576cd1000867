package org.tempuri;

import jakarta.jws.WebMethod;
import jakarta.jws.WebParam;
import jakarta.jws.WebResult;
import jakarta.jws.WebService;
import jakarta.jws.soap.SOAPBinding;
import jakarta.xml.bind.annotation.XmlSeeAlso;

/**
 * 
 * A class to obtain IBAN, BBAN and/or BIC information.
 * 
 */
@WebService(targetNamespace = "http://tempuri.org/", name = "IBANBICHttpGet")
@XmlSeeAlso({ObjectFactory.class})
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface IBANBICHttpGet {

    /**
     * 
     * @return
     *     returns String
     */
    @WebMethod(operationName = "Version")
    @WebResult(name = "string", targetNamespace = "http://tempuri.org/", partName = "Body")
    public String version();

    /**
     * 
     * @param value
     * @return
     *     returns String
     */
    @WebMethod(operationName = "BBANtoBANKNAME")
    @WebResult(name = "string", targetNamespace = "http://tempuri.org/", partName = "Body")
    public String bbaNtoBANKNAME(
        @WebParam(partName = "Value", name = "Value", targetNamespace = "")
        String value
    );

    /**
     * 
     * @param isOcountry
     * @param account
     * @return
     *     returns String
     */
    @WebMethod
    @WebResult(name = "string", targetNamespace = "http://tempuri.org/", partName = "Body")
    public String calculateIBAN1(
        @WebParam(partName = "ISOcountry", name = "ISOcountry", targetNamespace = "")
        String isOcountry,
        @WebParam(partName = "account", name = "account", targetNamespace = "")
        String account
    );

    /**
     * 
     * @param value
     * @return
     *     returns String
     */
    @WebMethod
    @WebResult(name = "string", targetNamespace = "http://tempuri.org/", partName = "Body")
    public String getBelgianBBAN(
        @WebParam(partName = "Value", name = "Value", targetNamespace = "")
        String value
    );

    /**
     * 
     * @param institution
     * @param city
     * @param country
     * @return
     *     returns String
     */
    @WebMethod
    @WebResult(name = "string", targetNamespace = "http://tempuri.org/", partName = "Body")
    public String querySwiftBICcode(
        @WebParam(partName = "Institution", name = "Institution", targetNamespace = "")
        String institution,
        @WebParam(partName = "City", name = "City", targetNamespace = "")
        String city,
        @WebParam(partName = "Country", name = "Country", targetNamespace = "")
        String country
    );

    /**
     * 
     * @param value
     * @return
     *     returns String
     */
    @WebMethod(operationName = "BBANtoIBAN")
    @WebResult(name = "string", targetNamespace = "http://tempuri.org/", partName = "Body")
    public String bbaNtoIBAN(
        @WebParam(partName = "Value", name = "Value", targetNamespace = "")
        String value
    );

    /**
     * 
     * @param isOcountry
     * @param banknumber
     * @param account
     * @return
     *     returns String
     */
    @WebMethod
    @WebResult(name = "string", targetNamespace = "http://tempuri.org/", partName = "Body")
    public String calculateIBAN2(
        @WebParam(partName = "ISOcountry", name = "ISOcountry", targetNamespace = "")
        String isOcountry,
        @WebParam(partName = "banknumber", name = "banknumber", targetNamespace = "")
        String banknumber,
        @WebParam(partName = "account", name = "account", targetNamespace = "")
        String account
    );

    /**
     * 
     * @param value
     * @return
     *     returns boolean
     */
    @WebMethod(operationName = "CheckBBAN")
    @WebResult(name = "boolean", targetNamespace = "http://tempuri.org/", partName = "Body")
    public boolean checkBBAN(
        @WebParam(partName = "Value", name = "Value", targetNamespace = "")
        String value
    );

    /**
     * 
     * @param institution
     * @param country
     * @return
     *     returns String
     */
    @WebMethod
    @WebResult(name = "string", targetNamespace = "http://tempuri.org/", partName = "Body")
    public String querySwiftBICcode1(
        @WebParam(partName = "Institution", name = "Institution", targetNamespace = "")
        String institution,
        @WebParam(partName = "Country", name = "Country", targetNamespace = "")
        String country
    );

    /**
     * 
     * @return
     *     returns String
     */
    @WebMethod
    @WebResult(name = "string", targetNamespace = "http://tempuri.org/", partName = "Body")
    public String querySwiftBICcodeGetCountryList();

    /**
     * 
     * @param value
     * @return
     *     returns String
     */
    @WebMethod(operationName = "BBANtoBIC")
    @WebResult(name = "string", targetNamespace = "http://tempuri.org/", partName = "Body")
    public String bbaNtoBIC(
        @WebParam(partName = "Value", name = "Value", targetNamespace = "")
        String value
    );

    /**
     * 
     * @return
     *     returns String
     */
    @WebMethod(operationName = "About")
    @WebResult(name = "string", targetNamespace = "http://tempuri.org/", partName = "Body")
    public String about();

    /**
     * 
     * @param value
     * @return
     *     returns String
     */
    @WebMethod(operationName = "BBANtoIBANandBIC")
    @WebResult(name = "string", targetNamespace = "http://tempuri.org/", partName = "Body")
    public String bbaNtoIBANandBIC(
        @WebParam(partName = "Value", name = "Value", targetNamespace = "")
        String value
    );

    /**
     * 
     * @return
     *     returns DataTable
     */
    @WebMethod
    @WebResult(name = "DataTable", targetNamespace = "http://tempuri.org/", partName = "Body")
    public DataTable getCountryList();

    /**
     * 
     * @param iban
     * @return
     *     returns boolean
     */
    @WebMethod
    @WebResult(name = "boolean", targetNamespace = "http://tempuri.org/", partName = "Body")
    public boolean controleIBAN(
        @WebParam(partName = "iban", name = "iban", targetNamespace = "")
        String iban
    );
}

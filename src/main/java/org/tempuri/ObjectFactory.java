/*
 * Registers every message class of the service with JAXB, together with the three global elements
 * that the bare SOAP results use. A context built from this package, or reached through
 * @XmlSeeAlso on the service interface, therefore knows all the types. Request and response
 * classes are made by no-argument constructors and come in matching pairs. The JAXBElement methods
 * wrap a plain value in the qualified name that the interface's @WebResult annotations expect. The
 * factory holds no state beyond three constant names, so one instance can be shared or a new one
 * made each time.
 */
package org.tempuri;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlElementDecl;
import jakarta.xml.bind.annotation.XmlRegistry;

import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the org.tempuri package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _String_QNAME = new QName("http://tempuri.org/", "string");
    private final static QName _Boolean_QNAME = new QName("http://tempuri.org/", "boolean");
    private final static QName _DataTable_QNAME = new QName("http://tempuri.org/", "DataTable");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: org.tempuri
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link GetCountryListResponse }
     * 
     */
    public GetCountryListResponse createGetCountryListResponse() {
        // Each message class has a plain factory method that returns a new, empty instance; its
        // fields start null and are filled through setters before marshalling.
        return new GetCountryListResponse();
    }

    /**
     * Create an instance of {@link About }
     * 
     */
    public About createAbout() {
        return new About();
    }

    /**
     * Create an instance of {@link AboutResponse }
     * 
     */
    public AboutResponse createAboutResponse() {
        return new AboutResponse();
    }

    /**
     * Create an instance of {@link Version }
     * 
     */
    public Version createVersion() {
        return new Version();
    }

    /**
     * Create an instance of {@link VersionResponse }
     * 
     */
    public VersionResponse createVersionResponse() {
        return new VersionResponse();
    }

    /**
     * Create an instance of {@link GetBelgianBBAN }
     * 
     */
    public GetBelgianBBAN createGetBelgianBBAN() {
        return new GetBelgianBBAN();
    }

    /**
     * Create an instance of {@link GetBelgianBBANResponse }
     * 
     */
    public GetBelgianBBANResponse createGetBelgianBBANResponse() {
        return new GetBelgianBBANResponse();
    }

    /**
     * Create an instance of {@link BBANtoIBANandBIC }
     * 
     */
    public BBANtoIBANandBIC createBBANtoIBANandBIC() {
        // Request and response classes for each operation are listed as adjacent pairs, so adding
        // an operation means adding both factory methods here.
        return new BBANtoIBANandBIC();
    }

    /**
     * Create an instance of {@link BBANtoIBANandBICResponse }
     * 
     */
    public BBANtoIBANandBICResponse createBBANtoIBANandBICResponse() {
        return new BBANtoIBANandBICResponse();
    }

    /**
     * Create an instance of {@link BBANtoIBAN }
     * 
     */
    public BBANtoIBAN createBBANtoIBAN() {
        return new BBANtoIBAN();
    }

    /**
     * Create an instance of {@link BBANtoIBANResponse }
     * 
     */
    public BBANtoIBANResponse createBBANtoIBANResponse() {
        return new BBANtoIBANResponse();
    }

    /**
     * Create an instance of {@link BBANtoBIC }
     * 
     */
    public BBANtoBIC createBBANtoBIC() {
        return new BBANtoBIC();
    }

    /**
     * Create an instance of {@link BBANtoBICResponse }
     * 
     */
    public BBANtoBICResponse createBBANtoBICResponse() {
        return new BBANtoBICResponse();
    }

    /**
     * Create an instance of {@link BBANtoBANKNAME }
     * 
     */
    public BBANtoBANKNAME createBBANtoBANKNAME() {
        return new BBANtoBANKNAME();
    }

    /**
     * Create an instance of {@link BBANtoBANKNAMEResponse }
     * 
     */
    public BBANtoBANKNAMEResponse createBBANtoBANKNAMEResponse() {
        return new BBANtoBANKNAMEResponse();
    }

    /**
     * Create an instance of {@link CheckBBAN }
     * 
     */
    public CheckBBAN createCheckBBAN() {
        return new CheckBBAN();
    }

    /**
     * Create an instance of {@link CheckBBANResponse }
     * 
     */
    public CheckBBANResponse createCheckBBANResponse() {
        return new CheckBBANResponse();
    }

    /**
     * Create an instance of {@link GetCountryList }
     * 
     */
    public GetCountryList createGetCountryList() {
        // GetCountryList has no arguments; its response class carries a nested result type that is
        // created separately below.
        return new GetCountryList();
    }

    /**
     * Create an instance of {@link GetCountryListResponse.GetCountryListResult }
     * 
     */
    public GetCountryListResponse.GetCountryListResult createGetCountryListResponseGetCountryListResult() {
        // The nested result class is created without any GetCountryListResponse instance and is
        // attached to one afterwards.
        return new GetCountryListResponse.GetCountryListResult();
    }

    /**
     * Create an instance of {@link CalculateIBAN1 }
     * 
     */
    public CalculateIBAN1 createCalculateIBAN1() {
        return new CalculateIBAN1();
    }

    /**
     * Create an instance of {@link CalculateIBAN1Response }
     * 
     */
    public CalculateIBAN1Response createCalculateIBAN1Response() {
        return new CalculateIBAN1Response();
    }

    /**
     * Create an instance of {@link CalculateIBAN2 }
     * 
     */
    public CalculateIBAN2 createCalculateIBAN2() {
        return new CalculateIBAN2();
    }

    /**
     * Create an instance of {@link CalculateIBAN2Response }
     * 
     */
    public CalculateIBAN2Response createCalculateIBAN2Response() {
        return new CalculateIBAN2Response();
    }

    /**
     * Create an instance of {@link ControleIBAN }
     * 
     */
    public ControleIBAN createControleIBAN() {
        return new ControleIBAN();
    }

    /**
     * Create an instance of {@link ControleIBANResponse }
     * 
     */
    public ControleIBANResponse createControleIBANResponse() {
        return new ControleIBANResponse();
    }

    /**
     * Create an instance of {@link QuerySwiftBICcode }
     * 
     */
    public QuerySwiftBICcode createQuerySwiftBICcode() {
        return new QuerySwiftBICcode();
    }

    /**
     * Create an instance of {@link QuerySwiftBICcodeResponse }
     * 
     */
    public QuerySwiftBICcodeResponse createQuerySwiftBICcodeResponse() {
        return new QuerySwiftBICcodeResponse();
    }

    /**
     * Create an instance of {@link QuerySwiftBICcode1 }
     * 
     */
    public QuerySwiftBICcode1 createQuerySwiftBICcode1() {
        return new QuerySwiftBICcode1();
    }

    /**
     * Create an instance of {@link QuerySwiftBICcode1Response }
     * 
     */
    public QuerySwiftBICcode1Response createQuerySwiftBICcode1Response() {
        return new QuerySwiftBICcode1Response();
    }

    /**
     * Create an instance of {@link QuerySwiftBICcodeGetCountryList }
     * 
     */
    public QuerySwiftBICcodeGetCountryList createQuerySwiftBICcodeGetCountryList() {
        // That request class has no fields, so its message body is only the empty
        // querySwiftBICcodeGetCountryList root element.
        return new QuerySwiftBICcodeGetCountryList();
    }

    /**
     * Create an instance of {@link QuerySwiftBICcodeGetCountryListResponse }
     * 
     */
    public QuerySwiftBICcodeGetCountryListResponse createQuerySwiftBICcodeGetCountryListResponse() {
        return new QuerySwiftBICcodeGetCountryListResponse();
    }

    /**
     * Create an instance of {@link DataTable }
     * 
     */
    public DataTable createDataTable() {
        // Returns a new DataTable with no wrapper. The createDataTable(DataTable) overload below
        // instead wraps a given table in the global DataTable element, so it can be sent as a
        // whole message part.
        return new DataTable();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://tempuri.org/", name = "string")
    public JAXBElement<String> createString(String value) {
        // A null scope marks the element as global rather than local to one class, matching an
        // @XmlElementDecl that names no scope.
        return new JAXBElement<String>(_String_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://tempuri.org/", name = "boolean")
    public JAXBElement<Boolean> createBoolean(Boolean value) {
        // The declared type Boolean.class, not the runtime class of the value, decides how JAXB
        // writes the element.
        return new JAXBElement<Boolean>(_Boolean_QNAME, Boolean.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link DataTable }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://tempuri.org/", name = "DataTable")
    public JAXBElement<DataTable> createDataTable(DataTable value) {
        // This overload differs from the no-argument createDataTable by its parameter: it wraps
        // the given table instead of making a new one.
        return new JAXBElement<DataTable>(_DataTable_QNAME, DataTable.class, null, value);
    }

}

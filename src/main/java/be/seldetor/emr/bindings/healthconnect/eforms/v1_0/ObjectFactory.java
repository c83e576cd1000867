/*
 * Registry that JAXB uses to build eforms 1.0 objects: plain constructors for four complex types
 * and JAXBElement wrappers for string elements declared at the top level of the
 * urn:be:healthconnect:eforms:1_0 namespace. It holds no state besides constant qualified names,
 * so one instance can be shared.
 */
package be.seldetor.emr.bindings.healthconnect.eforms.v1_0;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlElementDecl;
import jakarta.xml.bind.annotation.XmlRegistry;

import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory
{

    /**
     * Each qualified name pairs the shared namespace with one element name and must stay identical
     * to the name in the matching XmlElementDecl below, since the wrapper carries this name when
     * marshalled.
     */
    private final static QName _Value_QNAME = new QName("urn:be:healthconnect:eforms:1_0", "value");
    private final static QName _FormID_QNAME = new QName("urn:be:healthconnect:eforms:1_0", "formID");
    private final static QName _FormStatus_QNAME = new QName("urn:be:healthconnect:eforms:1_0", "formStatus");
    private final static QName _FormType_QNAME = new QName("urn:be:healthconnect:eforms:1_0", "formType");
    private final static QName _FormVersion_QNAME = new QName("urn:be:healthconnect:eforms:1_0", "formVersion");
    private final static QName _FormName_QNAME = new QName("urn:be:healthconnect:eforms:1_0", "formName");
    private final static QName _PrefillUrl_QNAME = new QName("urn:be:healthconnect:eforms:1_0", "prefillUrl");
    private final static QName _Key_QNAME = new QName("urn:be:healthconnect:eforms:1_0", "key");
    private final static QName _Format_QNAME = new QName("urn:be:healthconnect:eforms:1_0", "format");

    /**
     * The factory methods only call no-argument constructors, so for example a new Form has every
     * field null and a new KVPairs has no list yet.
     */
    public SaveRequest createSaveRequest() {
        return new SaveRequest();
    }

    public KVPairs createKVPairs() {
        return new KVPairs();
    }

    public KVPair createKVPair() {
        return new KVPair();
    }

    public Form createForm() {
        return new Form();
    }

    /**
     * Wraps a bare string so it can be marshalled as its own element; the null scope marks a
     * global declaration rather than one local to a type, and the string is stored unchanged.
     */
    @XmlElementDecl(namespace = "urn:be:healthconnect:eforms:1_0", name = "value")
    public JAXBElement<String> createValue(String value) {
        return new JAXBElement<String>(_Value_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "urn:be:healthconnect:eforms:1_0", name = "formID")
    public JAXBElement<String> createFormID(String value) {
        return new JAXBElement<String>(_FormID_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "urn:be:healthconnect:eforms:1_0", name = "formStatus")
    public JAXBElement<String> createFormStatus(String value) {
        return new JAXBElement<String>(_FormStatus_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "urn:be:healthconnect:eforms:1_0", name = "formType")
    public JAXBElement<String> createFormType(String value) {
        return new JAXBElement<String>(_FormType_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "urn:be:healthconnect:eforms:1_0", name = "formVersion")
    public JAXBElement<String> createFormVersion(String value) {
        return new JAXBElement<String>(_FormVersion_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "urn:be:healthconnect:eforms:1_0", name = "formName")
    public JAXBElement<String> createFormName(String value) {
        return new JAXBElement<String>(_FormName_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "urn:be:healthconnect:eforms:1_0", name = "prefillUrl")
    public JAXBElement<String> createPrefillUrl(String value) {
        return new JAXBElement<String>(_PrefillUrl_QNAME, String.class, null, value);
    }

    /**
     * key and format follow the same pattern as value, each producing a standalone string element
     * in this namespace.
     */
    @XmlElementDecl(namespace = "urn:be:healthconnect:eforms:1_0", name = "key")
    public JAXBElement<String> createKey(String value) {
        return new JAXBElement<String>(_Key_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "urn:be:healthconnect:eforms:1_0", name = "format")
    public JAXBElement<String> createFormat(String value) {
        return new JAXBElement<String>(_Format_QNAME, String.class, null, value);
    }

}

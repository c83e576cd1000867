/*
 * Declares the client view of an asynchronous SOAP exchange with three operations, each sent as a
 * document/literal wrapped message in the urn:be:cin:nip:async:generic namespace. post sends a
 * CommonInput, a Blob detail and an Xades-t signature, and gets back a TAck acknowledgement. get
 * is scoped by an OrigineType and takes a MsgQuery for messages and a plain Query for
 * acknowledgements, returning a Responses bundle. confirm sends lists of message hash values and
 * TAck contents under the same kind of origin, and returns nothing. Every operation reports
 * service-side errors as the checked Fault, whose detail bean comes from be.obdavio.types.v1_1.
 */
package be.obdavio.nip.async.generic;

import be.obdavio.mycarenet.esb.common.v2.CommonInput;
import be.obdavio.mycarenet.esb.common.v2.OrigineType;
import be.obdavio.types.v1_1.Blob;

import jakarta.jws.WebMethod;
import jakarta.jws.WebParam;
import jakarta.jws.WebResult;
import jakarta.jws.WebService;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.ws.RequestWrapper;
import jakarta.xml.ws.ResponseWrapper;

import java.util.List;

import org.w3._2005._05.xmlmime.Base64Binary;

/**
 * The name and namespace must match the portType in the WSDL, and each operation's action string
 * becomes its SOAPAction, so renaming either stops the runtime from matching requests and replies.
 */
@WebService(targetNamespace = "urn:be:cin:nip:async:generic", name = "GenericAsync")
@XmlSeeAlso({
    // Listing these ObjectFactory classes puts every type from the four schema packages into the
    // JAXB context of the port, including ones reached only indirectly such as Blob, CommonInput,
    // Base64Binary and the Fault detail bean.
    be.obdavio.types.v1_1.ObjectFactory.class,
    be.obdavio.nip.async.generic.ObjectFactory.class,
    be.obdavio.mycarenet.esb.common.v2.ObjectFactory.class,
    org.w3._2005._05.xmlmime.ObjectFactory.class
})
public interface GenericAsync {


    /**
     * 
     * @param detail
     * @param xadesT
     * @param commonInput
     * @return
     *     returns be.obdavio.nip.async.generic.TAck
     * @throws Fault
     */
    @WebMethod(action = "urn:be:cin:nip:async:generic:post")
    @WebResult(name = "return", targetNamespace = "urn:be:cin:nip:async:generic")
    @RequestWrapper(localName = "post", targetNamespace = "urn:be:cin:nip:async:generic", className = "be.obdavio.nip.async.generic.Post")
    @ResponseWrapper(localName = "postResponse", targetNamespace = "urn:be:cin:nip:async:generic", className = "be.obdavio.nip.async.generic.PostResponse")
    public TAck post(
        @WebParam(name = "CommonInput", targetNamespace = "urn:be:cin:nip:async:generic")
        CommonInput commonInput,
        @WebParam(name = "Detail", targetNamespace = "urn:be:cin:nip:async:generic")
        Blob detail,
        @WebParam(name = "Xades-t", targetNamespace = "urn:be:cin:nip:async:generic")
        Base64Binary xadesT)
        throws Fault
    ;

    /**
     * 
     * @param origin
     * @param msgQuery
     * @param tAckQuery
     * @return
     *     returns be.obdavio.nip.async.generic.Responses
     * @throws Fault
     */
    @WebMethod(action = "urn:be:cin:nip:async:generic:get")
    @WebResult(name = "return", targetNamespace = "urn:be:cin:nip:async:generic")
    @RequestWrapper(localName = "get", targetNamespace = "urn:be:cin:nip:async:generic", className = "be.obdavio.nip.async.generic.Get")
    @ResponseWrapper(localName = "getResponse", targetNamespace = "urn:be:cin:nip:async:generic", className = "be.obdavio.nip.async.generic.GetResponse")
    public Responses get(
        @WebParam(name = "Origin", targetNamespace = "urn:be:cin:nip:async:generic")
        OrigineType origin,
        @WebParam(name = "MsgQuery", targetNamespace = "urn:be:cin:nip:async:generic")
        MsgQuery msgQuery,
        @WebParam(name = "TAckQuery", targetNamespace = "urn:be:cin:nip:async:generic")
        Query tAckQuery)
        throws Fault
    ;

    /**
     * 
     * @param origin
     * @param tAckContents
     * @param msgHashValues
     * @throws Fault
     */
    @WebMethod(action = "urn:be:cin:nip:async:generic:confirm")
    @RequestWrapper(localName = "confirm", targetNamespace = "urn:be:cin:nip:async:generic", className = "be.obdavio.nip.async.generic.Confirm")
    @ResponseWrapper(localName = "confirmResponse", targetNamespace = "urn:be:cin:nip:async:generic", className = "be.obdavio.nip.async.generic.ConfirmResponse")
    public void confirm(
        @WebParam(name = "Origin", targetNamespace = "urn:be:cin:nip:async:generic")
        OrigineType origin,
        @WebParam(name = "MsgHashValues", targetNamespace = "urn:be:cin:nip:async:generic")
        List<byte[]> msgHashValues,
        @WebParam(name = "TAckContents", targetNamespace = "urn:be:cin:nip:async:generic")
        List<byte[]> tAckContents)
        throws Fault
    ;

}

/**
 * Places every element of this package in the SAML 1.0 protocol namespace, qualified.
 */
@XmlSchema(namespace = "urn:oasis:names:tc:SAML:1.0:protocol", elementFormDefault = XmlNsForm.QUALIFIED)
package be.seldetor.emr.bindings.oasis.saml.protocol.v1;

import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;

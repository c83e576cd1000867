/**
 * Binds this package's elements to the errors namespace with qualified element names.
 */
@XmlSchema(namespace = "urn:be:fgov:ehealth:errors:service:v1", elementFormDefault = XmlNsForm.QUALIFIED)
package be.belrarex.ehealth.errors.service.v1;

import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;

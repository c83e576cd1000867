/**
 * Places every element of this package, nested ones included, in the Primoto request namespace.
 */
@XmlSchema(namespace = "http://riziv.belrarex.be/Primoto/Request.xsd", elementFormDefault = XmlNsForm.QUALIFIED)
package be.seldetor.emr.bindings.riziv.primoto;

import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;

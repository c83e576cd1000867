/**
 * Puts the elements of every class in this package into the package namespace, and QUALIFIED
 * extends this to local elements.
 */
@XmlSchema(namespace = "http://www.ehealth.belrarex.be/standards/kmehr/schema/v1", elementFormDefault = XmlNsForm.QUALIFIED)
package be.seldetor.emr.bindings.ehealth.kmehr.schema.v1;

import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;

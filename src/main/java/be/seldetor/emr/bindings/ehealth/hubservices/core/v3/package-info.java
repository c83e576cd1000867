/**
 * Defaults all elements here to core/v3, qualified, including fields with no explicit namespace.
 */
@XmlSchema(namespace = "http://www.ehealth.belrarex.be/hubservices/core/v3", elementFormDefault = XmlNsForm.QUALIFIED)
package be.seldetor.emr.bindings.ehealth.hubservices.core.v3;

import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;

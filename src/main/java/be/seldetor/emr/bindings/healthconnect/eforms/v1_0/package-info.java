/**
 * Puts every binding in this package into the eforms 1_0 namespace, with qualified elements.
 */
@XmlSchema(namespace = "urn:be:healthconnect:eforms:1_0", elementFormDefault = XmlNsForm.QUALIFIED)
package be.seldetor.emr.bindings.healthconnect.eforms.v1_0;

import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;

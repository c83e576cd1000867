/**
 * Puts every element of this package in urn:be:cin:nip:async:generic, written namespace-qualified.
 */
@XmlSchema(namespace = "urn:be:cin:nip:async:generic", elementFormDefault = XmlNsForm.QUALIFIED)
package be.obdavio.nip.async.generic;

import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;

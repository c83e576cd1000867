/**
 * Places every JAXB-bound type in this package under the urn:be:epd:emd:protocol:v1 namespace by
 * default.
 */
@XmlSchema(namespace = "urn:be:epd:emd:protocol:v1")
package be.seldetor.emr.bindings.emd.protocol.v1;

import jakarta.xml.bind.annotation.XmlSchema;

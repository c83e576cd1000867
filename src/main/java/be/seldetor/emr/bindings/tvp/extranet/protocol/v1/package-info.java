/**
 * Places every element and type in this package in one XML namespace.
 */
@XmlSchema(namespace = "urn:be:mijntvp:emd:protocol:v1")
package be.seldetor.emr.bindings.tvp.extranet.protocol.v1;

import jakarta.xml.bind.annotation.XmlSchema;

/**
 * Places every element of these bindings in one shared namespace, and qualifies local elements as
 * well.
 */
@XmlSchema(namespace = "http://www.corilus.be/OnlineAgenda", elementFormDefault = XmlNsForm.QUALIFIED)
package be.seldetor.emr.bindings.corilus.onlineagenda;

import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;

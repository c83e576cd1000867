/*
 * Bound type named responses that declares no fields, so it marshals no content of its own.
 */
package be.obdavio.nip.async.generic;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "responses")
public class Responses {


}

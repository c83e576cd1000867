/*
 * Adds no fields; only its root element name sets it apart from TarificationBaseRequest.
 */
package be.seldetor.emr.common.dto.request;

import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "TarificationCheckETarRequest")
public class TarificationCheckETarRequest extends TarificationBaseRequest
{
}

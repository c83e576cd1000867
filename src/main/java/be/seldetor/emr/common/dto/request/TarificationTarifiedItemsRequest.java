/*
 * Requests a patient's tarified items; it adds no fields to TarificationPatientRequest.
 */
package be.seldetor.emr.common.dto.request;

import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "TarificationTarifiedItemsRequest")
public class TarificationTarifiedItemsRequest extends TarificationPatientRequest
{
}

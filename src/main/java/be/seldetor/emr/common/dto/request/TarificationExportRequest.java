/*
 * Patient-scoped export request; it adds no fields to TarificationPatientRequest, only its root
 * element name.
 */
package be.seldetor.emr.common.dto.request;

import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "TarificationExportRequest")
public class TarificationExportRequest extends TarificationPatientRequest
{
}

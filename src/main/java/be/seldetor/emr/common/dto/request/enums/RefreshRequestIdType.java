/*
 * Kinds of identifier that a refresh request can be keyed by.
 */
package be.seldetor.emr.common.dto.request.enums;

public enum RefreshRequestIdType
{
  INSS,
  NIHII,
  CORILUS_PERSON_ID,
  RESOURCE_ID,
  EMR_PATIENT_ID;
}

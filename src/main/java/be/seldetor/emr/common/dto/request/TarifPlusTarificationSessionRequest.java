/*
 * Carries the input for opening a TarifPlus tarification session as JAXB-bound XML: the
 * application session key, the patient, an optional contact, an optional on-behalf-of id, and
 * flags selecting eFact and eAttest. It is a plain mutable bean with no checks, so a null
 * patientId passes through unchanged.
 */
package be.seldetor.emr.common.dto.request;

import be.seldetor.emr.common.dto.response.TarifPlusApplicationSessionKey;

import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * The root element is named TarifPlusSessionRequest, not after the class, so XML producers must
 * use that name.
 */
@XmlRootElement(name = "TarifPlusSessionRequest")
public class TarifPlusTarificationSessionRequest
{
  private TarifPlusApplicationSessionKey applicationSessionKey;
  private Long patientId;
  private Long contactId; // Nullable
  private boolean eFact;
  private boolean eAttest;
  private Long onBehalfOf; // Nullable

  public TarifPlusApplicationSessionKey getApplicationSessionKey()
  {
    return applicationSessionKey;
  }

  public void setApplicationSessionKey(final TarifPlusApplicationSessionKey applicationSessionKey)
  {
    this.applicationSessionKey = applicationSessionKey;
  }

  public Long getPatientId()
  {
    return patientId;
  }

  public void setPatientId(final Long patientId)
  {
    this.patientId = patientId;
  }

  public Long getContactId()
  {
    return contactId;
  }

  public void setContactId(final Long contactId)
  {
    this.contactId = contactId;
  }

  public boolean isEFact()
  {
    return eFact;
  }

  public void setEFact(final boolean eFact)
  {
    this.eFact = eFact;
  }

  public boolean isEAttest()
  {
    return eAttest;
  }

  public void setEAttest(final boolean eAttest)
  {
    this.eAttest = eAttest;
  }

  public Long getOnBehalfOf()
  {
    return onBehalfOf;
  }

  public void setOnBehalfOf(final Long onBehalfOf)
  {
    this.onBehalfOf = onBehalfOf;
  }
}

/*
 * Maps each document kind to a transaction code, a lowercase type string and a flag read through
 * isCreateAdditionTransaction. Four constants share CDTRANSACTIONvalues.NOTE, so the transaction
 * code alone cannot tell them apart; the type string is different for every constant.
 */
package be.seldetor.emr.common.dto.helena.request;

import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDTRANSACTIONvalues;

public enum HelenaDocumentType {

  DOCUMENT(CDTRANSACTIONvalues.NOTE, "document", false),
  REFERRAL(CDTRANSACTIONvalues.REFERRAL, "referral", true),
  LAB_RESULT(CDTRANSACTIONvalues.LABRESULT, "labresult", true),
  ATTESTATION(CDTRANSACTIONvalues.NOTE, "attestation", false),
  PHYSIO_PRESCRIPTION(CDTRANSACTIONvalues.NOTE, "physiotherapyprescription", false),
  NURSE_PRESCRIPTION(CDTRANSACTIONvalues.NOTE, "nursingprescription", false);

  private final CDTRANSACTIONvalues helenaTransactionType;
  private final String helenaDocumentType;
  /**
   * True only for REFERRAL and LAB_RESULT; every other constant carries false.
   */
  private final boolean createAdditionTransaction;

  HelenaDocumentType(final CDTRANSACTIONvalues helenaTransactionType, final String helenaDocumentType, final boolean createAdditionTransaction) {
    this.helenaTransactionType = helenaTransactionType;
    this.helenaDocumentType = helenaDocumentType;
    this.createAdditionTransaction = createAdditionTransaction;
  }

  public CDTRANSACTIONvalues getHelenaTransactionType() {
    return helenaTransactionType;
  }

  /**
   * Returns the lowercase string given to the constant, for example "labresult" for LAB_RESULT.
   */
  public String getHelenaDocumentType() {
    return helenaDocumentType;
  }

  public boolean isCreateAdditionTransaction() {
    return createAdditionTransaction;
  }

}

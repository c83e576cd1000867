/*
 * Sources a check-in identification can come from: chip, scanned codes or manual entry.
 */
package be.seldetor.emr.common.dto.helena.checkin;

public enum CheckInDocumentType {
  EID_CHIP,
  EID_BARCODE,
  EID_DATAMATRIX,
  ISI_PLUS_BARCODE,
  ISI_PLUS_DATAMATRIX,
  MANUAL_ENTRY
}

/*
 * Kinds of external document that an ExternalLink can point to.
 */
package be.seldetor.emr.common.dto.medication;

public enum ExternalLinkType {

  LEAFLET, SPC, CRM, RMA_PATIENT, RMA_PROFESSIONAL, DHPC
}

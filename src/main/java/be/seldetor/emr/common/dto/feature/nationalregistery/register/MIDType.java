/*
 * Lists the three constants a registration request carries through getMIDType.
 */
package be.seldetor.emr.common.dto.feature.nationalregistery.register;

public enum MIDType {
  BIRTH_INFO,
  CONTACT_ADDRESS,
  RESIDENTIAL_ADDRESS;
}

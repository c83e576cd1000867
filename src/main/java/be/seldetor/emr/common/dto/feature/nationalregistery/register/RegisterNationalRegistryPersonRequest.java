/*
 * Declares an Immutables value type for a person-registration payload. Jackson reads JSON into the
 * generated ImmutableRegisterNationalRegistryPersonRequest, which implements these getters, so
 * callers see only this interface.
 */
package be.seldetor.emr.common.dto.feature.nationalregistery.register;

import be.seldetor.commons.core.immutables.RestClientModel;
import be.seldetor.emr.common.enums.Gender;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

@RestClientModel
@JsonDeserialize(as = ImmutableRegisterNationalRegistryPersonRequest.class)
@Value.Immutable
public interface RegisterNationalRegistryPersonRequest {

  public String getLastName();

  public String getFirstName();

  public String getNationalityCountryCode();

  public Gender getGender();

  /**
   * Birth date and birth year are separate plain strings, and this type imposes no format on
   * either.
   */
  public String getBirthDate();

  public String getBirthYear();

  public String getBirthMunicipality();

  public String getBirthPostalCode();

  public String getBirthCountryCode();

  public String getBirthCountryName();

  /**
   * Street through country code form one address block, kept apart from the birth-place fields
   * above.
   */
  public String getStreet();

  public String getHouseNumber();

  public String getBoxNumber();

  public String getPostalCode();

  public String getMunicipality();

  public String getCountryCode();

  public MIDType getMIDType();

}

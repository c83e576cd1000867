/*
 * Declares a person record: identity, birth details, an optional gender, a deceased flag and a
 * nested address. ImmutableNationalRegistryPerson implements these getters; its builder leaves any
 * unset string or address null and deceased false.
 */
package be.seldetor.emr.common.dto.feature.nationalregistery;

import be.seldetor.commons.core.immutables.RestClientModel;
import be.seldetor.emr.common.enums.Gender;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Optional;

import org.immutables.value.Value;

/**
 * Jackson reads JSON for this type through ImmutableNationalRegistryPerson.fromJson, which passes
 * only non-null fields, and deceased only when the JSON sets it, to the builder.
 */
@RestClientModel
@JsonDeserialize(as = ImmutableNationalRegistryPerson.class)
@Value.Immutable
public interface NationalRegistryPerson {

  /**
   * @return the patient's 'Social Security Identification Number'
   */
  String getSsin();

  /**
   * @return the patient's last name
   */
  String getLastName();

  /**
   * @return the patient's first name
   */
  String getFirstName();

  /**
   * @return the patient's date of birth as a String
   */
  String getDateOfBirth();

  /**
   * @return the patient's place of birth
   */
  String getBirthPlace();

  /**
   * @return the patient's birth country code
   */
  String getBirthCountryIsoCode();

  /**
   * @return the patient's Gender
   */
  Optional<Gender> getGender();

  /**
   * @return Whether the patient is deceased or not.
   */
  boolean isDeceased();

  /**
   * @return the patient's address
   */
  NationalRegistryAddress getAddress();
}

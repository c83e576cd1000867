/*
 * Declares the search criteria. Jackson builds ImmutableSearchNationalRegistryRequest from JSON,
 * where every string and gender may stay null and variation is 0 when absent.
 */
package be.seldetor.emr.common.dto.feature.nationalregistery.search;

import be.seldetor.commons.core.immutables.RestClientModel;
import be.seldetor.emr.common.enums.Gender;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

@RestClientModel
@JsonDeserialize(as = ImmutableSearchNationalRegistryRequest.class)
@Value.Immutable
public interface SearchNationalRegistryRequest {

  public String getLastName();

  public String getFirstName();

  public String getMiddleName();

  public String getBirthDateAsIsoString();

  public Gender getGender();

  public int getVariation();

}

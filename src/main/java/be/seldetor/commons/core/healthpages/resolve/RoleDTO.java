/*
 * Role read from a REST response and deserialized as InputRoleDTO. ResolvedProfileDTO maps its
 * code and identifier to a quality, and its optional specialization to the domain type.
 */
package be.seldetor.commons.core.healthpages.resolve;

import be.seldetor.commons.core.datatransfer.IdentifierDTO;
import be.seldetor.commons.core.immutables.InputRestClientModel;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Optional;

@InputRestClientModel
@JsonDeserialize(as = InputRoleDTO.class)
public interface RoleDTO {

  String getCode();

  String getLabel();

  IdentifierDTO getIdentifier();

  Optional<SpecializationDTO> getSpecialization();

}

/*
 * Auto-applied JPA converter for AuthorizationIdType attributes that binds the shared base
 * converter to AUTHORIZATION_ID; any other non-null column text is rejected when the entity is
 * loaded.
 */
package be.seldetor.commons.core.converter.identifier;

import be.seldetor.commons.core.domain.identifier.AuthorizationIdType;
import be.seldetor.commons.core.domain.identifier.Identifier;

import jakarta.persistence.Converter;

/**
 * Converts the {@link AuthorizationIdType} from and to a matching
 * {@link String}.
 */
@Converter(autoApply = true)
public class AuthorizationIdTypeAttributeConverter
    extends BaseTypeAttributeConverter<AuthorizationIdType> {

  public AuthorizationIdTypeAttributeConverter() {
    super(Identifier.Type.AUTHORIZATION_ID);
  }
}

/*
 * Auto-applied JPA converter for InstallationIdType attributes that binds the shared base
 * converter to INSTALLATION_ID; only INSTALLATION_ID's string form maps back, and null stays null.
 */
package be.seldetor.commons.core.converter.identifier;

import be.seldetor.commons.core.domain.identifier.Identifier;
import be.seldetor.commons.core.domain.identifier.InstallationIdType;

import jakarta.persistence.Converter;

/**
 * Converts the {@link InstallationIdType} from and to a matching
 * {@link String}.
 */
@Converter(autoApply = true)
public class InstallationIdTypeAttributeConverter
    extends BaseTypeAttributeConverter<InstallationIdType> {

  public InstallationIdTypeAttributeConverter() {
    super(Identifier.Type.INSTALLATION_ID);
  }
}

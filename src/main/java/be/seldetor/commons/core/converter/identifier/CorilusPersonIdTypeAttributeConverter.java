/*
 * Auto-applied JPA converter for CorilusPersonIdType attributes that binds the shared base
 * converter to CORILUS_PERSON_ID; stored text is accepted only if it equals that type's string
 * form.
 */
package be.seldetor.commons.core.converter.identifier;

import be.seldetor.commons.core.domain.identifier.CorilusPersonIdType;
import be.seldetor.commons.core.domain.identifier.Identifier;

import jakarta.persistence.Converter;

/**
 * Converts the {@link CorilusPersonIdType} from and to a matching
 * {@link String}.
 */
@Converter(autoApply = true)
public class CorilusPersonIdTypeAttributeConverter
    extends BaseTypeAttributeConverter<CorilusPersonIdType> {

  public CorilusPersonIdTypeAttributeConverter() {
    super(Identifier.Type.CORILUS_PERSON_ID);
  }
}

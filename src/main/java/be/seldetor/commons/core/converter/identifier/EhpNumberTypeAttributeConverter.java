/*
 * Auto-applied JPA converter for EhpNumberType attributes that binds the shared base converter to
 * EHP; only EHP's string form is read back, and null stays null.
 */
package be.seldetor.commons.core.converter.identifier;

import be.seldetor.commons.core.domain.identifier.EhpNumberType;
import be.seldetor.commons.core.domain.identifier.Identifier;

import jakarta.persistence.Converter;

/**
 * Converts the {@link EhpNumberType} from and to a matching
 * {@link String}.
 */
@Converter(autoApply = true)
public class EhpNumberTypeAttributeConverter
    extends BaseTypeAttributeConverter<EhpNumberType> {

  public EhpNumberTypeAttributeConverter() {
    super(Identifier.Type.EHP);
  }
}

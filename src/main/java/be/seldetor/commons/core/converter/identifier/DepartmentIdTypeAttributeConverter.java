/*
 * Auto-applied JPA converter for DepartmentIdType attributes that binds the shared base converter
 * to DEPARTMENT_ID; loading any other non-null column text throws IllegalArgumentException.
 */
package be.seldetor.commons.core.converter.identifier;

import be.seldetor.commons.core.domain.identifier.DepartmentIdType;
import be.seldetor.commons.core.domain.identifier.Identifier;

import jakarta.persistence.Converter;

/**
 * Converts the {@link DepartmentIdType} from and to a matching {@link String}.
 */
@Converter(autoApply = true)
public class DepartmentIdTypeAttributeConverter
    extends BaseTypeAttributeConverter<DepartmentIdType> {

  public DepartmentIdTypeAttributeConverter() {
    super(Identifier.Type.DEPARTMENT_ID);
  }
}

/*
 * Auto-applied JPA converter for AccountIdType attributes that binds the shared base converter to
 * ACCOUNT_ID, so only that type's string form is accepted when reading the column back.
 */
package be.seldetor.commons.core.converter.identifier;

import be.seldetor.commons.core.domain.identifier.AccountIdType;
import be.seldetor.commons.core.domain.identifier.Identifier;

import jakarta.persistence.Converter;

/**
 * Converts the {@link AccountIdType} from and to a matching {@link String}.
 */
@Converter(autoApply = true)
public class AccountIdTypeAttributeConverter
    extends BaseTypeAttributeConverter<AccountIdType> {

  public AccountIdTypeAttributeConverter() {
    super(Identifier.Type.ACCOUNT_ID);
  }
}

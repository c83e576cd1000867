/*
 * JPA converter, applied automatically to every VatNumber attribute, that stores the number as its
 * string form and rebuilds it on load by parsing the text through the VAT_NUMBER identifier type.
 * Null passes through unchanged in both directions.
 */
package be.seldetor.commons.core.converter;

import be.seldetor.commons.core.domain.identifier.Identifier;
import be.seldetor.commons.core.domain.identifier.VatNumber;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

import java.util.Optional;

import org.springframework.lang.Nullable;

/**
 * Converts the {@link VatNumber} from and to a matching {@link String}.
 */
@Converter(autoApply = true)
public class VatNumberAttributeConverter
    implements AttributeConverter<VatNumber, String> {

  @Override
  @Nullable
  public String convertToDatabaseColumn(final VatNumber vat) {
    return vat == null ? null : vat.asString();
  }

  @Override
  @Nullable
  public VatNumber convertToEntityAttribute(final String vat) {
    if (vat == null) {
      return null;
    }
    Optional<VatNumber> optional = Identifier.Type.VAT_NUMBER.of(vat);
    if (optional.isPresent()) {
      return optional.get();
    }
    // A stored value that the VAT type does not accept makes the load fail instead of quietly
    // yielding null.
    throw new IllegalArgumentException("Unsupported vat number: " + vat);
  }
}

/*
 * Lets JPA keep AccountId attributes in a string column, writing asString and rebuilding the value
 * through the ACCOUNT_ID identifier type on load. With autoApply set, every AccountId attribute
 * uses it without an explicit @Convert.
 */
package be.seldetor.commons.core.converter;

import be.seldetor.commons.core.domain.identifier.AccountId;
import be.seldetor.commons.core.domain.identifier.Identifier;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

import org.springframework.lang.Nullable;

@Converter(autoApply = true)
public class AccountIdAttributeConverter implements AttributeConverter<AccountId, String> {

    @Override
    @Nullable
    public String convertToDatabaseColumn(final AccountId accountId) {
        return accountId == null ? null : accountId.asString();
    }

    @Override
    @Nullable
    public AccountId convertToEntityAttribute(final String accountId) {
        // A null column is returned as null before parsing, so an absent id loads as absent rather
        // than failing.
        if (accountId == null) {
            return null;
        }

        // When the type cannot parse the stored text, the load fails with the raw value in the
        // message instead of producing a null attribute.
        return Identifier.Type.ACCOUNT_ID.of(accountId)
            .orElseThrow(() -> new IllegalArgumentException("Unsupported accountId: " + accountId));

    }
}

/*
 * Holds a card number identifier with two flags recording which check it passed, eID or ISI.
 * SupportCardNumberType sets one of them to true.
 */
package be.seldetor.commons.core.domain.identifier;

import java.util.Objects;

public final class SupportCardNumber extends AbstractIdentifier<SupportCardNumber>
{
    private final boolean eidCard;
    private final boolean isiCard;

    SupportCardNumber(String value, boolean eidCard, boolean isiCard)
    {
        super(Identifier.Type.SUPPORT_CARD_NUMBER, value);

        this.eidCard = eidCard;
        this.isiCard = isiCard;
    }

    public boolean isEidCard()
    {
        return this.eidCard;
    }

    public boolean isIsiCard()
    {
        return this.isiCard;
    }

    @Override
    public int hashCode()
    {
        // Both flags count on top of the base identifier, so the same digits flagged differently
        // are neither equal nor share a hash.
        return Objects.hash(super.hashCode(), eidCard, isiCard);
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }

        if (null == o || getClass() != o.getClass() || !super.equals(o))
        {
            return false;
        }

        SupportCardNumber that = (SupportCardNumber) o;
        return eidCard == that.eidCard && isiCard == that.isiCard;
    }
}

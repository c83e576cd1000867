/*
 * Mutable holder for eidCardNumber, isiPlusCardNumber, a manual-entry flag for the eID number and
 * a TherapeuticRelationNoEidReasonEnum reason, compared by value over all four.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.common.enums.TherapeuticRelationNoEidReasonEnum;

import java.util.Objects;

public class CardNumbers {

    private String eidCardNumber;
    private String isiPlusCardNumber;
    private boolean isEidCardNumberEnteredManually;
    private TherapeuticRelationNoEidReasonEnum eidCardNumberEnteredManuallyReason;

    public String getEidCardNumber() {
        return eidCardNumber;
    }

    public void setEidCardNumber(final String eidCardNumber) {
        this.eidCardNumber = eidCardNumber;
    }

    public String getIsiPlusCardNumber() {
        return isiPlusCardNumber;
    }

    public void setIsiPlusCardNumber(final String isiPlusCardNumber) {
        this.isiPlusCardNumber = isiPlusCardNumber;
    }

    public boolean isEidCardNumberEnteredManually() {
        return isEidCardNumberEnteredManually;
    }

    public void setEidCardNumberEnteredManually(final boolean eidCardNumberEnteredManually) {
        isEidCardNumberEnteredManually = eidCardNumberEnteredManually;
    }

    public TherapeuticRelationNoEidReasonEnum getEidCardNumberEnteredManuallyReason() {
        return eidCardNumberEnteredManuallyReason;
    }

    public void setEidCardNumberEnteredManuallyReason(final TherapeuticRelationNoEidReasonEnum eidCardNumberEnteredManuallyReason) {
        this.eidCardNumberEnteredManuallyReason = eidCardNumberEnteredManuallyReason;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Uses getClass rather than instanceof, so a subclass instance is never equal to a plain
        // CardNumbers and equals stays symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final CardNumbers that = (CardNumbers) o;
        // Two null strings compare equal through Objects.equals. The enum is compared by identity,
        // which is exact for enum constants.
        return isEidCardNumberEnteredManually == that.isEidCardNumberEnteredManually &&
                Objects.equals(eidCardNumber, that.eidCardNumber) &&
                Objects.equals(isiPlusCardNumber, that.isiPlusCardNumber) &&
                eidCardNumberEnteredManuallyReason == that.eidCardNumberEnteredManuallyReason;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal objects hash alike. All four
        // are mutable, so changing one after the object is put in a hash-based set or used as a
        // map key means it will no longer be found.
        return Objects.hash(eidCardNumber, isiPlusCardNumber, isEidCardNumberEnteredManually, eidCardNumberEnteredManuallyReason);
    }
}

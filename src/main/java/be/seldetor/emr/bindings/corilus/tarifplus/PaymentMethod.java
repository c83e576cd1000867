/*
 * Lists payment methods, each with a tarification id and a text code.
 */
package be.seldetor.emr.bindings.corilus.tarifplus;

import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

public enum PaymentMethod {
    CASH(1, "Cash"),
    ELECTRONIC_TRANSFER(2, "Bancontact"),
    TRANSFER(3, "Transfer"),
    REGULARISATION(-1, null),
    LATER(null, "Later");

    private final Integer tarificationId;
    private final String code;

    PaymentMethod(final Integer tarificationId, final String code) {
        this.tarificationId = tarificationId;
        this.code = code;
    }

    /**
     * Returns the first constant, in declaration order, whose code equals the argument ignoring
     * case: "bancontact" gives ELECTRONIC_TRANSFER. Unknown text gives null, and a null argument
     * matches REGULARISATION, whose code is null.
     */
    public static PaymentMethod getByCode(final String code) {
        return Arrays.stream(PaymentMethod.values()).filter(paymentMethod -> StringUtils.equalsIgnoreCase(code, paymentMethod.code))
                .findFirst().orElse(null);
    }

    public Integer getTarificationId() {
        return tarificationId;
    }
}

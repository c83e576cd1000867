/*
 * Pairs a UserLicenseType with a price, and is traversed through Visitor accept hooks that return
 * T.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.security.UserLicenseType;
import be.seldetor.emr.dto.util.Visitor;

import java.math.BigDecimal;

public interface IHostingPrice {
    UserLicenseType getLicenseType();

    /**
     * BigDecimal holds an exact decimal amount, with no binary floating-point rounding.
     */
    BigDecimal getPrice();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);
}

/*
 * Manages licenses: list them, create and update them through request objects, delete them and
 * look up the license of a user. It also reads pricing, as a UserLicenseType-to-BigDecimal map and
 * as a hosting price list. It also finds the sales contact person for an address.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.enums.security.UserLicenseType;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXCreateLicenseRequest;
import be.seldetor.emr.dto.javafx.FXHostingPrice;
import be.seldetor.emr.dto.javafx.FXLicense;
import be.seldetor.emr.dto.javafx.FXSalesContactPerson;
import be.seldetor.emr.dto.javafx.FXUpdateLicenseRequest;
import be.seldetor.emr.dto.javafx.FXUser;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public interface LicenseService {
    List<FXLicense> findAllLicenses();

    FXLicense create(final FXCreateLicenseRequest fxCreateLicenseRequest);

    FXLicense update(final FXUpdateLicenseRequest fxUpdateLicenseRequest);

    void delete(final FXLicense fxLicense);

    /**
     * BigDecimal keeps the amounts exact, and each license type maps to a single price.
     */
    Map<UserLicenseType, BigDecimal> findPrices();

    FXLicense findLicense(final FXUser user);

    FXSalesContactPerson findManager(final FXAddress fxAddress);

    List<FXHostingPrice> findHostingPrice();
}

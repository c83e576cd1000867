package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.service.LicenseService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.common.enums.security.UserLicenseType;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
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

/**
 * Holds no state and has no constructor or injected fields beyond what ServiceBase provides.
 */
public class LicenseServiceOffline extends ServiceBase implements LicenseService {

    /**
     * Even the plain listing fails offline; there is no local license data to fall back on.
     */
    @Override
    public List<FXLicense> findAllLicenses() {
        throw new UnsupportedOfflineException();
    }

    @Override
    public FXLicense create(FXCreateLicenseRequest license) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public FXLicense update(FXUpdateLicenseRequest license) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public void delete(FXLicense license) {
        throw new UnsupportedOfflineException();
    }

    /**
     * Price lookups fail too, so no price map, not even an empty one, is ever returned.
     */
    @Override
    public Map<UserLicenseType, BigDecimal> findPrices() {
        throw new UnsupportedOfflineException();
    }

    /**
     * A user's own license cannot be looked up offline either.
     */
    @Override
    public FXLicense findLicense(FXUser fxUser) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public FXSalesContactPerson findManager(FXAddress address) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public List<FXHostingPrice> findHostingPrice() {
        throw new UnsupportedOfflineException();
    }
}

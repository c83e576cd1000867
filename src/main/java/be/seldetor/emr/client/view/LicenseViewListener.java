/*
 * Callbacks from a license screen. They cover picking a temporary license or a license type,
 * cancelling, buying for a number of users with a voucher text, and opening the conditions or the
 * contact option.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.security.UserLicenseType;
import be.seldetor.emr.dto.javafx.FXLicense;

public interface LicenseViewListener {

    void onTemporaryLicenseSelected(FXLicense item);

    void onLicenseChanged(UserLicenseType licenseType);

    void onCancel();

    void onBuyLicense(int numberOfUsers, String voucherText);

    void onOpenConditions();

    void onContact();
}

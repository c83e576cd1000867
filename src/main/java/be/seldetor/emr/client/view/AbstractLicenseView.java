/*
 * Display contract for a license screen. The presenter fills it with license numbers, lookup lists
 * for specialities, zip cities and nationalities, prices per license type, hosting prices, user
 * counts and available temporary licenses.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.view.data.FXLicenseNumbers;
import be.seldetor.emr.common.enums.security.UserLicenseType;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.dto.javafx.FXHostingPrice;
import be.seldetor.emr.dto.javafx.FXLicense;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public interface AbstractLicenseView extends View {
	void setLicenseNumbers(FXLicenseNumbers licenseNumbers);

	void setSpecialities(List<LookupSpeciality> specialityList);

	void setZipCities(List<ZipCity> allZipCities);

	void setCountryNationalities(List<CountryNationality> allNationalities);

	void setPriceMap(Map<UserLicenseType, BigDecimal> priceMap);

	void setHostingPrices(List<FXHostingPrice> hostingPrices);

	/**
	 * All three counts are long, so passing them out of order still compiles; keep the order M12,
	 * M123, admin.
	 */
	void setUserNumbers(long amountOfUsersM12, long amountOfUsersM123, long amountOfAdminUsers);

	void setAvailableTemporaryLicenses(List<FXLicense> licenses);
}

/*
 * License creation contract built on the shared license controller: callers supply zip city and
 * country nationality lookup lists, then save or reset, with results going to
 * CreateLicenseControllerListener instances.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.ZipCity;

import java.util.List;

public interface CreateLicenseController extends AbstractLicenseController, HasListeners<CreateLicenseControllerListener> {

	@Override
	void refresh();

	void save();

	void reset();

	void setZipCities(List<ZipCity> allZipCities);

	void setCountryNationalities(List<CountryNationality> allCountryNationalities);
}

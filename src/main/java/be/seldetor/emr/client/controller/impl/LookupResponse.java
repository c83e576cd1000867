/*
 * Groups the lookup lists of countries, zip cities and specialities with one separate country
 * entry. The class is package-private and its fields are final and package-visible. The
 * constructor assigns its arguments directly, so the lists are the caller's own instances.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.common.lookup.ZipCity;

import java.util.List;

class LookupResponse {
    final List<CountryNationality> countries;
    final List<ZipCity> cities;
    final CountryNationality belgiumDesc;
    final List<LookupSpeciality> specialities;

    public LookupResponse(List<CountryNationality> countries, List<ZipCity> cities, CountryNationality belgiumDesc, List<LookupSpeciality> specialties) {
        this.countries = countries;
        this.cities = cities;
        this.belgiumDesc = belgiumDesc;
        this.specialities = specialties;
    }
}

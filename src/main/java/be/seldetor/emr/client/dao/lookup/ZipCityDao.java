/*
 * Declares ZipCity queries: all zips, all cities, one entry by zip and city, or every entry for a
 * zip code.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.lookup.ZipCity;

import java.util.List;

public interface ZipCityDao extends LookupEntityDao<ZipCity> {
    /**
     * CITY and ZIP are constants shared by implementers and callers of this interface.
     */
    public static final String CITY = "city";
    public static final String ZIP = "zip";

    List<String> findAllZips();
    List<String> findAllCities();

    ZipCity findZipCity(final String zip, final String city);

    List<ZipCity> findZipCity(final String zipCode);

}

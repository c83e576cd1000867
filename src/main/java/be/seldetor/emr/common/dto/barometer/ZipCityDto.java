/*
 * ZipCityDto.
 */
package be.seldetor.emr.common.dto.barometer;

/**
 * Pairs a city with a zip as two independent strings; both start null, and nothing checks that
 * they belong together.
 */
public class ZipCityDto {

    private String city;
    private String zip;

    public String getCity() {
        return city;
    }

    public void setCity(final String city) {
        this.city = city;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(final String zip) {
        this.zip = zip;
    }
}

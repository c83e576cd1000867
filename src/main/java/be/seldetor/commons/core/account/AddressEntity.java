/*
 * JPA embeddable that stores an address in six columns of the owning entity's table. The public
 * constructor requires every part except the box. asAddress and valueOf convert between this
 * entity and the domain Address. Equality and hash code compare all six fields.
 */
package be.seldetor.commons.core.account;

import be.seldetor.commons.core.constraints.Box;
import be.seldetor.commons.core.constraints.City;
import be.seldetor.commons.core.constraints.HouseNumber;
import be.seldetor.commons.core.constraints.PostalCode;
import be.seldetor.commons.core.constraints.Street;
import be.seldetor.commons.core.domain.Country;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.builder.ToStringBuilder;

@Embeddable
public class AddressEntity {

    @Street
    @Column(name = "STREET", length = 64)
    private String street;

    @HouseNumber
    @Column(name = "HOUSE_NUMBER", length = 7)
    private String houseNumber;

    @Box
    @Column(name = "BOX", length = 7)
    private String box;

    @PostalCode
    @Column(name = "POSTAL_CODE", length = 7)
    private String postalCode;

    @City
    @Column(name = "CITY", length = 64)
    private String city;

    /**
     * Country has no explicit enum or converter mapping here, so the persistence provider's
     * default mapping decides how it is stored.
     */
    @Column(name = "COUNTRY", length = 50)
    private Country country;

    /**
     * No-argument constructor for the persistence provider, which creates the object first and
     * then fills the fields from the columns.
     */
    private AddressEntity() {
    }

    /**
     * Validate.notNull throws NullPointerException on null and otherwise returns its argument, so
     * five fields are checked as they are assigned; the box may stay null. The column lengths and
     * constraint annotations are not checked here. They apply only when a validator or the
     * database enforces them.
     */
    public AddressEntity(final String street, final String houseNumber, final String box, final String postalCode, final String city, final Country country) {
        this.street = Validate.notNull(street);
        this.houseNumber = Validate.notNull(houseNumber);
        this.box = box;
        this.postalCode = Validate.notNull(postalCode);
        this.city = Validate.notNull(city);
        this.country = Validate.notNull(country);
    }

    public String getStreet() {
        return street;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    /**
     * The box is stored as null when absent and exposed as an Optional, matching Address.getBox.
     */
    public Optional<String> getBox() {
        return Optional.ofNullable(box);
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getCity() {
        return city;
    }

    public Country getCountry() {
        return country;
    }

    public Address asAddress() {
        return ImmutableAddress.builder()
                        .street(getStreet())
                        .houseNumber(getHouseNumber())
                        .postalCode(getPostalCode())
                        .city(getCity())
                        .country(getCountry())
                        .box(getBox())
                        .build();
    }

    /**
     * orElse(null) maps an empty box to the stored null. As a result, valueOf followed by
     * asAddress gives back an equal set of values.
     */
    public static AddressEntity valueOf(final Address address) {
        return new AddressEntity(address.getStreet(),
                address.getHouseNumber(),
                address.getBox().orElse(null),
                address.getPostalCode(),
                address.getCity(),
                address.getCountry());
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final AddressEntity that = (AddressEntity) o;
        // The box is compared as stored, so a null box and an empty-string box count as different
        // addresses. The country is compared with ==.
        return Objects.equals(street, that.street)
                && Objects.equals(houseNumber, that.houseNumber)
                && Objects.equals(box, that.box)
                && Objects.equals(postalCode, that.postalCode)
                && Objects.equals(city, that.city)
                && country == that.country;
    }

    @Override
    public int hashCode() {
        return Objects.hash(street, houseNumber, box, postalCode, city, country);
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("street", street)
                .append("houseNumber", houseNumber)
                .append("box", box)
                .append("postalCode", postalCode)
                .append("city", city)
                .append("country", country)
                .toString();
    }
}

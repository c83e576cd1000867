package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

/**
 * Address variant with room number, district and state besides street, house number, post box,
 * postal code, city and country; it stands outside the entity hierarchy and declares its own
 * visitor methods.
 */
public interface IAddressMr {

    String getStreetName();

    String getHouseNumber();

    String getPostBox();

    String getPostalCode();

    String getCity();

    String getRoomNumber();

    String getCountry();

    String getDistrict();

    String getState();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);
}

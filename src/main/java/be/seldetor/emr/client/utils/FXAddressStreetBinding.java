/*
 * Keeps a live "street number box" string for an FXAddress for JavaFX display. The constructor
 * binds all three properties, so a change to any of them invalidates the value, and computeValue
 * rebuilds it on the next read.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.dto.javafx.FXAddress;

import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.beans.binding.StringBinding;

import org.apache.commons.lang3.StringUtils;

public class FXAddressStreetBinding extends StringBinding{

    private final FXAddress address;

    public FXAddressStreetBinding(final FXAddress address) {
        this.address = address;
        bind(address.streetProperty());
        bind(address.numberProperty());
        bind(address.boxProperty());
    }

    @Override
    protected String computeValue() {
        // Blank parts are dropped, so street "Main", number "12" and a blank box give "Main 12"
        // with no trailing space.
        return Stream.of(address.getStreet(), address.getNumber(), address.getBox())
                .filter(StringUtils::isNotBlank)
                .collect(Collectors.joining(" "));

    }
}

/*
 * Keeps a live "zip municipality" string for an FXAddress that is recomputed after either bound
 * property changes. Blank parts are skipped, so zip "1000" with no municipality gives "1000", and
 * two blanks give an empty string.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.dto.javafx.FXAddress;

import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.beans.binding.StringBinding;

import org.apache.commons.lang3.StringUtils;

public class FXAddressZipCityBinding extends StringBinding{

    private final FXAddress address;

    public FXAddressZipCityBinding(final FXAddress address) {
        this.address = address;
        bind(address.zipProperty());
        bind(address.municipalityProperty());
    }

    @Override
    protected String computeValue() {
        return Stream.of(address.getZip(), address.getMunicipality())
                .filter(StringUtils::isNotBlank)
                .collect(Collectors.joining(" "));
    }
}

/*
 * Supplies the addressee data used to fill letter-template placeholders.
 */
package be.seldetor.emr.common.templates;

import be.seldetor.emr.common.templates.data.AddresseeData;

public interface AddresseeResolutionDataProvider {
    AddresseeData getAddresseeData();
}

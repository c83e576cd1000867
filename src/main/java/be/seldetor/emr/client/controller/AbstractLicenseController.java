/*
 * Contract for license controllers, which are given the list of specialities to offer.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.lookup.LookupSpeciality;

import java.util.List;

public interface AbstractLicenseController extends Controller {

    void setSpecialities(final List<LookupSpeciality> specialities);
}

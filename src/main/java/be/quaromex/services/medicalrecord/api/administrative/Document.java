/*
 * A document about a patient, carried in a bundle as BundleDocument.
 */
package be.quaromex.services.medicalrecord.api.administrative;

import be.quaromex.services.medicalrecord.api.BaseModel;
import be.quaromex.services.medicalrecord.api.PatientIdentifiableResource;
import be.quaromex.services.medicalrecord.api.WithApiVersion;

public interface Document extends BaseModel, PatientIdentifiableResource, WithApiVersion {
}

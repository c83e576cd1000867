/*
 * A flag (a warning or note) about a patient, carried in a bundle as BundleFlag.
 */
package be.quaromex.services.medicalrecord.api.administrative;

import be.quaromex.services.medicalrecord.api.BaseModel;
import be.quaromex.services.medicalrecord.api.PatientIdentifiableResource;
import be.quaromex.services.medicalrecord.api.WithApiVersion;

public interface Flag extends BaseModel, PatientIdentifiableResource, WithApiVersion {
}

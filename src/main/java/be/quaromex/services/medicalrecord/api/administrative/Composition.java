/*
 * A composition (a structured document) about a patient, carried in a bundle as BundleComposition.
 */
package be.quaromex.services.medicalrecord.api.administrative;

import be.quaromex.services.medicalrecord.api.BaseModel;
import be.quaromex.services.medicalrecord.api.PatientIdentifiableResource;
import be.quaromex.services.medicalrecord.api.WithApiVersion;

public interface Composition extends BaseModel, PatientIdentifiableResource, WithApiVersion {
}

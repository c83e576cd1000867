/*
 * A patient's care team, carried in a bundle as BundleCareTeam.
 */
package be.quaromex.services.medicalrecord.api.administrative;

import be.quaromex.services.medicalrecord.api.BaseModel;
import be.quaromex.services.medicalrecord.api.PatientIdentifiableResource;
import be.quaromex.services.medicalrecord.api.WithApiVersion;

public interface CareTeam extends BaseModel, PatientIdentifiableResource, WithApiVersion {
}

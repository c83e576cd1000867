/*
 * Common type of the resources that provide care: organizations, practitioners and their roles,
 * internal or external.
 */
package be.quaromex.services.medicalrecord.api.administrative;

import be.quaromex.services.medicalrecord.api.BaseModel;
import be.quaromex.services.medicalrecord.api.WithApiVersion;

public interface CareProvider extends BaseModel, WithApiVersion {
}

/*
 * Abstract base that joins ServiceBase with the GenericInsurabilityService interface.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.service.GenericInsurabilityService;

public abstract class GenericInsurabilityServiceBase extends ServiceBase implements GenericInsurabilityService {
}

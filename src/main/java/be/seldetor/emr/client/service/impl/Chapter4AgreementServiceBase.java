/*
 * Empty abstract base that joins ServiceBase to the Chapter4AgreementService contract.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.service.Chapter4AgreementService;

public abstract class Chapter4AgreementServiceBase extends ServiceBase implements Chapter4AgreementService {
}

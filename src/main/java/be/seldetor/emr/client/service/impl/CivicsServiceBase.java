/*
 * Empty abstract base that joins ServiceBase to the CivicsService contract.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.service.CivicsService;

public abstract class CivicsServiceBase extends ServiceBase implements CivicsService {
}

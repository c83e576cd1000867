/*
 * Abstract base that joins ServiceBase with the IamService contract and adds no members.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.service.IamService;

public abstract class IamServiceBase extends ServiceBase implements IamService {

}

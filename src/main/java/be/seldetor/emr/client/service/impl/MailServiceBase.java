/*
 * Abstract base that joins ServiceBase with MailService and leaves every mail operation to
 * subclasses.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.service.MailService;

public abstract class MailServiceBase extends ServiceBase implements MailService {
}

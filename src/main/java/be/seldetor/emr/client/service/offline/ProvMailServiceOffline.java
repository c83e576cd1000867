/*
 * Offline ProvMailService: sendMail throws UnsupportedOfflineException before the request is read,
 * so no mail is sent while offline.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.service.ProvMailService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.dto.javafx.FXMailRequest;

public class ProvMailServiceOffline extends ServiceBase implements ProvMailService {
	@Override
	public void sendMail(final FXMailRequest request) {
		throw new UnsupportedOfflineException();
	}
}

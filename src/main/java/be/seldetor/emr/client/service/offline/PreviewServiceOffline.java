package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.service.PreviewService;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.dto.javafx.FXLabResultPreview;

@ContextScoped
public class PreviewServiceOffline implements PreviewService {

    @Override
    public FXLabResultPreview getLabResultPreview(byte[] rawBytes) {
        throw new UnsupportedOfflineException();
    }
}

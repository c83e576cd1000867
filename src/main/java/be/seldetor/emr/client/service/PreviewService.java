/*
 * Builds an FXLabResultPreview from raw lab result bytes.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.javafx.FXLabResultPreview;

public interface PreviewService {
    FXLabResultPreview getLabResultPreview(byte[] data);
}

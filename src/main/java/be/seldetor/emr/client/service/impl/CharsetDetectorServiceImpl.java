/*
 * Guesses the character set of raw bytes with CharsetDetectorUtil and returns that charset's
 * canonical name.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.service.CharsetDetectorService;
import be.seldetor.emr.common.utils.CharsetDetectorUtil;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.nio.charset.Charset;

@Singleton
public class CharsetDetectorServiceImpl implements CharsetDetectorService {

    @Inject
    public CharsetDetectorServiceImpl() {
    }

    @Override
    public String probeContent(final byte[] content) {
        Charset charset = CharsetDetectorUtil.detectCharset(content);
        // When no charset is detected the method returns null, not a default name, so callers must
        // handle null.
        if (charset == null) {
            return null;
        }

        return charset.name();
    }
}

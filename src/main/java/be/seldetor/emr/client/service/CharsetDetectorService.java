/*
 * Takes raw bytes and returns a string result of the probe.
 */
package be.seldetor.emr.client.service;

public interface CharsetDetectorService {
    String probeContent(final byte[] content);

}

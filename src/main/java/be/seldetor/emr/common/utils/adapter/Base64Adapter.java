/*
 * Converts between a String and its UTF-8 bytes for JAXB: unmarshal decodes the bytes and marshal
 * encodes the text, so a round trip returns the same string.
 */
package be.seldetor.emr.common.utils.adapter;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

import java.nio.charset.StandardCharsets;

public class Base64Adapter extends XmlAdapter<byte[], String> {
	@Override
	public String unmarshal(final byte[] v) throws Exception {
		return new String(v, StandardCharsets.UTF_8);
	}

	@Override
	public byte[] marshal(final String v) throws Exception {
		return v.getBytes(StandardCharsets.UTF_8);
	}
}

/*
 * Reads the claims of a JWT-shaped bearer token: convertBearerTokenToJsonPayload splits the token
 * on dots, base64url-decodes the middle segment and parses it with one shared Jackson
 * ObjectMapper, and getIssuer takes the "iss" claim from that tree. Only the payload segment is
 * used; header and signature are not looked at. Wrong segment counts and non-JSON payloads give an
 * empty Optional.
 */
package be.seldetor.commons.core.util;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Base64;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility class to manage Bearer Tokens.
 */
public final class BearerTokenUtil {

	private static final Logger LOGGER = LoggerFactory.getLogger(BearerTokenUtil.class);

	private static final ObjectMapper objectMapper = new ObjectMapper();

	private BearerTokenUtil() {
	}

	/**
	 * Converts the second part (the payload) of an encoded JWT token into a JSON node. We will recognize a JWT Token because it contains 2 dots.
	 * @return the JSON node when the parse is successful
	 */
	public static Optional<JsonNode> convertBearerTokenToJsonPayload(final String bearerToken) {
		final String[] chunks = bearerToken.split("\\.");
		// String.split drops trailing empty strings, so "a.b.c" gives three chunks but "a.b."
		// gives two and returns empty.
		if (chunks.length != 3) {
			return Optional.empty();
		}
		// A middle segment that is not valid base64url makes decode throw
		// IllegalArgumentException, which is caught here and gives an empty Optional.
		final byte[] jsonPayload;
		try {
			jsonPayload = Base64.getUrlDecoder().decode(chunks[1]);
		} catch (final IllegalArgumentException e) {
			LOGGER.warn("Invalid base64url content in bearer token", e);
			return Optional.empty();
		}
		try {
			return Optional.ofNullable(objectMapper.readTree(jsonPayload));
		} catch (final IOException e) {
			LOGGER.warn("Invalid JSON content in bearer token", e);
			return Optional.empty();
		}
	}

	public static Optional<String> getIssuer(final String bearerToken) {
		final Optional<JsonNode> jsonPayload = convertBearerTokenToJsonPayload(bearerToken);
		// A missing claim makes get return null, which map turns into an empty Optional; a
		// non-text claim is rendered through asText.
		return jsonPayload.map(jsonNode -> jsonNode.get("iss"))
				.map(JsonNode::asText);
	}

}

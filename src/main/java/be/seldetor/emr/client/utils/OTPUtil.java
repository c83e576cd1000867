/*
 * Derives a time-based one-time password. It counts the whole 30-second steps in the given time,
 * hashes that count with the shared secret using HMAC-SHA512, and builds the number from four hash
 * bytes at a position the hash itself selects.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.common.utils.CryptoUtils;

import com.google.common.base.Strings;

import java.security.InvalidKeyException;
import java.util.concurrent.TimeUnit;

import org.bouncycastle.util.encoders.Hex;

public class OTPUtil {

	public static final long	TOTP_TIME_STEP	= TimeUnit.SECONDS.toMillis(30);
	public static final int		NB_OTP_DIGITS	= 10;

	private OTPUtil() {
	}

	/**
	 * Generate a TOTP value for the given set of parameters.
	 *
	 * @param secret the shared secret
	 * @param time   a value that reflects a time, in milliseconds
	 * @return A numeric String in base 10 of NB_OTP_DIGITS digits
	 * @throws InvalidKeyException
	 */
	public static String generateTOTP(byte[] secret, long time) throws InvalidKeyException {
		// Time 90,000 ms gives 3 steps, hex "0000000000000003", which decodes to eight bytes.
		final long tc = (long) Math.floor(time / TOTP_TIME_STEP);
		String timeInHex = Strings.padStart(Long.toHexString(tc).toUpperCase(), 16, '0');

		// Get the HEX in a Byte[]
		byte[] msg = Hex.decode(timeInHex);

		// Calculate the HMAC
		byte[] hash = CryptoUtils.hmacSHA512(secret, msg);

		// put selected bytes into result int
		int offset = hash[hash.length - 1] & 0xf;
		// The offset comes from the low four bits, so it runs from 0 to 15 and offset + 3 stays
		// inside the hash. Masking the top byte with 0x7f keeps the value non-negative.
		int binary = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16) | ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
		int otp = (int) (binary % (long) Math.pow(10, NB_OTP_DIGITS));

		return Strings.padStart(Integer.toString(otp), 10, '0');
	}
}

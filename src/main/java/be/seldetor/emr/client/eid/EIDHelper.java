/*
 * Reads and verifies Belgian eID cards and signs data with their authentication key, routing every
 * card access through the injected connector's withCard callback. Identity reads first validate
 * the card's national-registry certificate chain with a shared trust validator, then check the
 * identity and address files against their signatures using the first certificate of that chain.
 * Signing digests the data with SHA-384 or SHA-1 depending on the authentication certificate, and
 * reports PIN cancellation as a separate exception. Failures surface as unchecked eID exceptions,
 * with rejected chains reported as a security exception.
 */
package be.seldetor.emr.client.eid;

import be.fedict.commons.eid.client.BeIDCard;
import be.fedict.commons.eid.client.FileType;
import be.fedict.commons.eid.client.ResponseAPDUException;
import be.fedict.commons.eid.client.impl.BeIDDigest;
import be.fedict.commons.eid.client.spi.UserCancelledException;
import be.fedict.commons.eid.consumer.Address;
import be.fedict.commons.eid.consumer.BeIDIntegrity;
import be.fedict.commons.eid.consumer.Identity;
import be.fedict.trust.BelgianTrustValidatorFactory;
import be.fedict.trust.TrustValidator;
import be.fedict.trust.linker.TrustLinkerResultException;
import be.fedict.trust.linker.TrustLinkerResultReason;
import be.seldetor.emr.common.utils.Environment;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.io.IOException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.smartcardio.CardException;

import net.sf.saxon.ma.trie.Tuple2;

@Singleton
public class EIDHelper {

	private static final Logger LOG = Logger.getLogger(EIDHelper.class.getName());

	private final EIDConnector eidConnector;
	/**
	 * One integrity checker is reused for every verification call.
	 */
	private final BeIDIntegrity integrity = new BeIDIntegrity();
	/**
	 * Built once per instance and used by all reads, which is why trust checks synchronise on it.
	 */
	private final TrustValidator nationalRegistryTrustValidator;

	@Inject
	public EIDHelper(final EIDConnector eidConnector) {
		super();
		this.eidConnector = eidConnector;

		TrustValidator trustValidator;
		// Production and other environments create the validator with different factory arguments;
		// both then get the same extra trust linker.
		if (Environment.getCurrentEnvironment() == Environment.PRODUCTION) {
			trustValidator = BelgianTrustValidatorFactory.createNationalRegistryTrustValidator(null);
		} else {
			trustValidator = BelgianTrustValidatorFactory.createNationalRegistryTrustValidator(null, true);
		}
		trustValidator.addTrustLinker(new AlwaysTrustTrustLinker());
		nationalRegistryTrustValidator = trustValidator;
	}

	/**
	 * Retrieve all available Belgian eID cards.
	 *
	 * @return references to the available cards
	 * @throws EIDException
	 */
	public Collection<EIDCardReference> getAllBeIDCards() throws EIDException {
		return eidConnector.getCards();
	}

	/**
	 * Retrieve verified EID identity data.
	 *
	 * @return verified identity
	 * @throws EIDException
	 */
	public Identity getTrustedIdentity(final EIDCardReference cardReference) throws EIDException {
		return eidConnector.withCard(cardReference, card -> {
			try {
				List<X509Certificate> rrnCertificateChain = card.getRRNCertificateChain();
				// A rejected chain throws EIDSecurityException, which the first catch rethrows
				// unchanged so callers can tell it apart from a read error.
				isTrusted(rrnCertificateChain);
				return integrity.getVerifiedIdentity(card.readFile(FileType.Identity), card.readFile(FileType.IdentitySignature),
					rrnCertificateChain.get(0));
			} catch (final EIDSecurityException e) {
				// just rethrow
				throw e;
			} catch (final Exception e) {
				// translateException always throws, so this return only satisfies the lambda's
				// result type.
				return translateException(e);
			}
		});
	}

	/**
	 * Retrieve full EID data.
	 *
	 * @return full identity reference
	 * @throws EIDException
	 */
	public FullIdentity getTrustedFullIdentity(final EIDCardReference cardReference) throws EIDException {
		return eidConnector.withCard(cardReference, card -> {
			try {
				List<X509Certificate> rrnCertificateChain = card.getRRNCertificateChain();
				isTrusted(rrnCertificateChain);
				// The photo is read once and used both to verify the identity and as the returned
				// photo bytes.
				final byte[] photo = card.readFile(FileType.Photo);
				final byte[] identitySignature = card.readFile(FileType.IdentitySignature);
				X509Certificate rrnCertificate = rrnCertificateChain.get(0);
				final Identity verifiedIdentity = integrity.getVerifiedIdentity(card.readFile(FileType.Identity),
					identitySignature, photo, rrnCertificate);
				// The address check receives the identity signature as well as the address
				// signature.
				final Address verifiedAddress = integrity.getVerifiedAddress(card.readFile(FileType.Address), identitySignature,
					card.readFile(FileType.AddressSignature), rrnCertificate);
				return new FullIdentity(verifiedIdentity, verifiedAddress, photo);
			} catch (final CertificateException | InterruptedException | IOException | CardException e) {
				// Only these checked exceptions are wrapped; EIDSecurityException and other
				// runtime exceptions leave the callback unchanged.
				throw new EIDException("Error reading eID data", e);
			}
		});
	}

	/**
	 * Renders the chain as "[b64, b64]" from each certificate's Base64 DER encoding, or "null" for
	 * a missing list; used when logging a rejected chain.
	 */
	public String getCertificateChainString(final List<X509Certificate> certificateChain) {
		StringBuilder sb = new StringBuilder();
		if (certificateChain != null) {
			sb.append("[");
			sb.append(String.join(", ",
				certificateChain.stream().map(cert -> this.getBase64Encoded(cert)).collect(Collectors.toList())));
			sb.append("]");
		} else {
			sb.append("null");
		}
		return sb.toString();
	}

	/**
	 * Returns the signed text followed by its signature: with salt "s" and card fields "N", "C",
	 * "H" the result is "sNCH" plus the Base64 of the signature over the UTF-8 bytes of "sNCH".
	 */
	public String calculateSaltedSecret(final EIDCardReference card, final String salt) throws EIDException {
		// create the String representing the data to be signed
		StringBuilder data = new StringBuilder(salt).append(card.getNationalNumber()).append(card.getCardNumber())
			.append(card.getChipNumber());
		byte[] dataToSign = data.toString().getBytes(StandardCharsets.UTF_8);
		byte[] signature = sign(card, dataToSign);
		return data.append(Base64.getEncoder().encodeToString(signature)).toString();
	}

	/**
	 * A PIN entry the user cancels becomes EIDCancelledException; every other failure becomes
	 * EIDException.
	 */
	public byte[] sign(final EIDCardReference cardReference, final byte[] data) {
		return eidConnector.withCard(cardReference, card -> {
			try {
				return signAuth(card, data);
			} catch (final UserCancelledException e) {
				throw new EIDCancelledException("User did not enter pin code", e);
			} catch (final Exception e) {
				// A SecurityException caused by a card response with status word 0x6401 is also
				// reported as a cancellation.
				if (e instanceof final SecurityException securityException
					&& securityException.getCause() instanceof final ResponseAPDUException responseAPDUException) {
					if (responseAPDUException.getApdu().getSW() == 0x6401) {
						throw new EIDCancelledException("User did not enter pin code", e);
					}
				}
				throw new EIDException("Error reading eID data", e);
			}
		});
	}

	/**
	 * Gets a 20-byte challenge from the card, hands it with the authentication certificate chain
	 * to the supplier, and signs whatever bytes the supplier returns; errors map as in sign.
	 */
	public byte[] signWithChallenge(final EIDCardReference cardReference,
		final Function<Tuple2<byte[], List<X509Certificate>>, byte[]> dataSupplier) {
		return eidConnector.withCard(cardReference, card -> {
			try {
				byte[] salt = card.getChallenge(20);
				return signAuth(card, dataSupplier.apply(new Tuple2<>(salt, card.getAuthenticationCertificateChain())));
			} catch (final UserCancelledException e) {
				throw new EIDCancelledException("User did not enter pin code", e);
			} catch (final Exception e) {
				if (e instanceof final SecurityException securityException
					&& securityException.getCause() instanceof final ResponseAPDUException responseAPDUException) {
					if (responseAPDUException.getApdu().getSW() == 0x6401) {
						throw new EIDCancelledException("User did not enter pin code", e);
					}
				}
				throw new EIDException("Error reading eID data", e);
			}
		});
	}

	public void logOff(final EIDCardReference cardReference) {
		eidConnector.withCard(cardReference, card -> {
			try {
				card.logoff();
				// Returns null only because withCard expects a result.
				return null;
			} catch (final Exception e) {
				throw new EIDException("Error logging off from eID", e);
			}
		});
	}

	/**
	 * The consumer runs inside withCard, so the credential is used only while the connector holds
	 * the card; any exception it throws is wrapped in EIDException.
	 */
	public void withCredential(final EIDCardReference cardReference, final Consumer<EIDCredential> credentialConsumer) {
		eidConnector.withCard(cardReference, card -> {
			try {
				EIDCredential eidCredential = new EIDCredential(card);
				credentialConsumer.accept(eidCredential);
				return null;
			} catch (final Exception e) {
				throw new EIDException("Error logging off from eID", e);
			}
		});
	}

	/**
	 * Declared to return Identity so a value-returning lambda can call it in a return statement;
	 * it always throws.
	 */
	private Identity translateException(final Exception e) {
		throw new EIDException("Error reading eID data", e);
	}

	/**
	 * Signals rejection by throwing, not by a result. Unavailable revocation servers or an unknown
	 * host are logged and accepted; every other trust failure is logged with the chain and becomes
	 * EIDSecurityException.
	 */
	private void isTrusted(final List<X509Certificate> rrnCertificateChain) {
		try {
			// The validator is a field of a singleton, so concurrent reads are serialised on it.
			synchronized (nationalRegistryTrustValidator) {
				nationalRegistryTrustValidator.isTrusted(rrnCertificateChain);
			}
		} catch (final TrustLinkerResultException e) {
			if (e.getReason() == TrustLinkerResultReason.CRL_UNAVAILABLE
				|| e.getReason() == TrustLinkerResultReason.OCSP_UNAVAILABLE) {
				LOG.warning("Temporarily grant access due to unavailable CRL/OCSP server.");
			} else if (e.getCause() instanceof UnknownHostException) {
				LOG.warning("Temporarily grant access due to UnknownHostException.");
				LOG.warning(e.getMessage());
			} else {
				logTrustLinkerResultException(e, rrnCertificateChain);
				throw new EIDSecurityException(e);
			}
		}
	}

	private void logTrustLinkerResultException(final TrustLinkerResultException e,
		final List<X509Certificate> certificateChain) {
		StringBuilder sb = new StringBuilder();
		sb.append(e.getMessage());
		sb.append("; certificate chain = ");
		sb.append(getCertificateChainString(certificateChain));
		LOG.warning(sb.toString());
	}

	/**
	 * An encoding failure is rendered as the exception text, so one bad certificate still yields a
	 * string for the log.
	 */
	private String getBase64Encoded(final X509Certificate cert) {
		try {
			return cert == null ? "null" : Base64.getEncoder().encodeToString(cert.getEncoded());
		} catch (final CertificateEncodingException e) {
			return e.toString();
		}
	}

	/**
	 * Calculate a signature with the authentication key over the digest of the data.
	 */
	private byte[] signAuth(final BeIDCard card, final byte[] toBeSigned) throws CardException, IOException,
		CertificateException, InterruptedException, NoSuchAlgorithmException, UserCancelledException {
		try {
			// ECDSA certificates are signed over a SHA-384 digest, others over SHA-1
			if (card.getAuthenticationCertificate().getSigAlgName().toUpperCase().contains("ECDSA")) {
				MessageDigest messageDigest = BeIDDigest.SHA_384.getMessageDigestInstance();
				byte[] digest = messageDigest.digest(toBeSigned);
				// The card receives the precomputed digest, not the raw data.
				return card.sign(digest, BeIDDigest.ECDSA_SHA_2_384, FileType.AuthentificationCertificate, false, null);
			}
			MessageDigest messageDigest = BeIDDigest.SHA_1.getMessageDigestInstance();
			byte[] digest = messageDigest.digest(toBeSigned);
			return card.sign(digest, BeIDDigest.SHA_1, FileType.AuthentificationCertificate, false, null);
		} catch (IllegalArgumentException e) {
			LOG.log(Level.SEVERE, "Failed to sign card data with signature algorithm {0}",
				card.getAuthenticationCertificate().getSigAlgName());
			throw e;
		}
	}
}

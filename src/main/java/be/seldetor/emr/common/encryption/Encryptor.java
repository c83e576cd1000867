package be.seldetor.emr.common.encryption;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.lang3.StringUtils;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.digests.SHAKEDigest;

public class Encryptor {

    @Deprecated
    public static final String AES_ECB = "AES";

    @Deprecated
    public static final String AES_CBC = "AES/CBC/PKCS5Padding";

    public static final String AES_GCM = "AES/GCM/NoPadding";


    /**
     * initialisation vector
     */
    @Deprecated
    private static final IvParameterSpec IV = new IvParameterSpec(new byte[]{
            (byte) 0xE,
            (byte) 0x81,
            0,
            57,
            82,
            15,
            36,
            (byte) 0x9F,
            6,
            14,
            6,
            115,
            (byte) 0xFB,
            (byte) 0xC,
            (byte) 0xD1,
            36
    });

    private static final String KEY_ALGORITHM = "AES";

    @Deprecated
    private final ThreadLocal<Cipher> aesEcbCiphers = ThreadLocal.withInitial(() -> {
        try {
            return Cipher.getInstance(AES_ECB);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException ex) {
            throw new RuntimeException("Could not initialize AES cipher", ex);
        }
    });

    @Deprecated
    private final ThreadLocal<Cipher> aesCbcCiphers = ThreadLocal.withInitial(() -> {
        try {
            return Cipher.getInstance(AES_CBC);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException ex) {
            throw new RuntimeException("Could not initialize AES/CBC/PKCS5Padding cipher", ex);
        }
    });

    private final ThreadLocal<Cipher> aesGcmCiphers = ThreadLocal.withInitial(() -> {
        try {
            return Cipher.getInstance(AES_GCM);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException ex) {
            throw new RuntimeException("Could not initialize AES/GCM/NoPadding cipher", ex);
        }
    });

    /**
     * Create a SecretKeySpec from the key and decrypt with the thread's <code>aesEcbCiphers</code> cipher.
     *
     * @param key           the key.
     * @param encryptedData the encrypted data.
     * @return the decrypted data.
     * @throws InvalidKeyException        if the key is invalid.
     * @throws IllegalBlockSizeException  if the data has an invalid block size.
     * @throws BadPaddingException        if passed data has a bad padding.
     * @throws IllegalArgumentException   if <code>encryptedData</code> is null or empty.
     */
    @Deprecated
    public byte[] decryptWithAES(byte[] key, byte[] encryptedData)
            throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        if (encryptedData == null || encryptedData.length == 0) {
            throw new IllegalArgumentException("No data given to decrypt");
        }
        SecretKey secret = new SecretKeySpec(key, KEY_ALGORITHM);
        Cipher cipher = this.aesEcbCiphers.get();
        cipher.init(Cipher.DECRYPT_MODE, secret);
        return cipher.doFinal(encryptedData);
    }

    /**
     * Create a SecretKeySpec from the key and decrypt with the thread's <code>aesCbcCiphers</code> cipher,
     * using <code>IV</code> as the initialisation vector.
     *
     * @param key           the key.
     * @param encryptedData the encrypted data.
     * @return the decrypted data.
     * @throws InvalidKeyException        if the key is invalid.
     * @throws IllegalBlockSizeException  if the data has an invalid block size.
     * @throws BadPaddingException        if passed data has a bad padding.
     * @throws IllegalArgumentException   if <code>encryptedData</code> is null or empty.
     * @throws InvalidAlgorithmParameterException if the initialisation vector is invalid.
     */
    @Deprecated
    public byte[] decryptWithAESCBC(byte[] key, byte[] encryptedData)
            throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException {
        return this.decryptWithAESCBC(key, encryptedData, IV);
    }
    @Deprecated
    public byte[] decryptWithAESCBC(byte[] key, byte[] encryptedData, String ivInput)
            throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException {
        IvParameterSpec ivParameterSpec = generateIvParameterSpec(ivInput);

        return this.decryptWithAESCBC(key, encryptedData, ivParameterSpec);
    }

    public byte[] encryptWithAESGCM(byte[] key, byte[] unencryptedData, String ivInput)
            throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException {
        GCMParameterSpec gcmParameterSpec = this.generateGCMParameterSpec(ivInput);
        return this.encryptWithAESGCM(key, unencryptedData, gcmParameterSpec);
    }

    public byte[] decryptWithAESGCM(byte[] key, byte[] encryptedData, String ivInput)
            throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException {
        GCMParameterSpec gcmParameterSpec = this.generateGCMParameterSpec(ivInput);
        return this.decryptWithAESGCM(key, encryptedData, gcmParameterSpec);
    }



    /**
     * Create a SecretKeySpec from the key and decrypt with the thread's <code>aesCbcCiphers</code> cipher.
     *
     * @param key               the key.
     * @param encryptedData     the encrypted data.
     * @param ivParameterSpec   a custom initialisation vector.
     * @return the decrypted data.
     * @throws InvalidKeyException        if the key is invalid.
     * @throws IllegalBlockSizeException  if the data has an invalid block size.
     * @throws BadPaddingException        if passed data has a bad padding.
     * @throws IllegalArgumentException   if <code>encryptedData</code> is null or empty.
     * @throws InvalidAlgorithmParameterException if the initialisation vector is invalid.
     */
    @Deprecated
    private byte[] decryptWithAESCBC(byte[] key, byte[] encryptedData, IvParameterSpec ivParameterSpec)
            throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException {
        if (encryptedData == null || encryptedData.length == 0) {
            throw new IllegalArgumentException("No data given to decrypt");
        }

        SecretKey secret = new SecretKeySpec(key, KEY_ALGORITHM);
        Cipher cipher = this.aesCbcCiphers.get();

        cipher.init(Cipher.DECRYPT_MODE, secret, ivParameterSpec);


        return cipher.doFinal(encryptedData);
    }

    @Deprecated
    private IvParameterSpec generateIvParameterSpec(String ivInput) {
        if (StringUtils.isEmpty(ivInput)) {
            throw new IllegalArgumentException("Empty IV input given");
        }

        Digest digest = new SHAKEDigest(128);

        byte[] in = ivInput.getBytes();
        byte[] hash = new byte[digest.getDigestSize()];
        digest.update(in, 0, in.length);
        digest.doFinal(hash, 0);

        assert hash.length == 32 : "Unexpected hash length: " + hash.length;

        return new IvParameterSpec(hash, 0, this.aesCbcCiphers.get().getBlockSize());
    }

    private byte[] encryptWithAESGCM(byte[] key, byte[] unencryptedData, GCMParameterSpec gcmParameterSpec)
            throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException {
        SecretKey secret = new SecretKeySpec(key, KEY_ALGORITHM);
        Cipher cipher = this.aesGcmCiphers.get();

        try {
            cipher.init(Cipher.ENCRYPT_MODE, secret, gcmParameterSpec);
            return cipher.doFinal(unencryptedData);
        } finally {
            // re-initialise the cipher with a random iv so the used iv is not kept
            String ivInput = UUID.randomUUID().toString();
            GCMParameterSpec uuidGcmParameterSpec = this.generateGCMParameterSpec(ivInput);
            cipher.init(Cipher.ENCRYPT_MODE, secret, uuidGcmParameterSpec);
        }
    }

    private byte[] decryptWithAESGCM(byte[] key, byte[] encryptedData, GCMParameterSpec gcmParameterSpec)
            throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException {
        if (encryptedData == null || encryptedData.length == 0) {
            throw new IllegalArgumentException("No data given to decrypt");
        }

        SecretKey secret = new SecretKeySpec(key, KEY_ALGORITHM);
        Cipher cipher = this.aesGcmCiphers.get();

        cipher.init(Cipher.DECRYPT_MODE, secret, gcmParameterSpec);
        return cipher.doFinal(encryptedData);
    }

    private GCMParameterSpec generateGCMParameterSpec(String ivInput) {
        if (StringUtils.isEmpty(ivInput)) {
            throw new IllegalArgumentException("Empty IV input given");
        }

        Digest digest = new SHAKEDigest(128);

        byte[] in = ivInput.getBytes();
        byte[] hash = new byte[digest.getDigestSize()];
        digest.update(in, 0, in.length);
        digest.doFinal(hash, 0);

        assert hash.length == 32 : "Unexpected hash length: " + hash.length;

        return new GCMParameterSpec(128, hash);
    }
}

package com.galvarex.alive.common.security;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reversible encryption of stored credentials (message queue user name and password, SMTP
 * password). AES-GCM with a random IV per value; the result is the Base64 text of IV and cipher
 * text, so it fits a properties file or a string column. The key is fixed in the code, so every
 * process of the installation can read what another one wrote.
 */
public class Encrypt
{
	private static final String TRANSFORMATION = "AES/GCM/NoPadding";
	private static final int IV_LENGTH = 12;
	private static final int TAG_BITS = 128;
	private static final SecretKeySpec KEY = new SecretKeySpec(new byte[] {
			(byte)0x3a, (byte)0x91, (byte)0x5e, (byte)0x07, (byte)0xc4, (byte)0x2b, (byte)0xf8, (byte)0x66,
			(byte)0x1d, (byte)0xa3, (byte)0x70, (byte)0xe9, (byte)0x52, (byte)0x8f, (byte)0x34, (byte)0xbd }, "AES");
	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * Returns the encrypted form of text, or null for null.
	 */
	public static String encrypt(String text)
	{
		if (text == null)
			return null;
		try
		{
			byte[] iv = new byte[IV_LENGTH];
			RANDOM.nextBytes(iv);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, KEY, new GCMParameterSpec(TAG_BITS, iv));
			byte[] data = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
			return Base64.getEncoder().encodeToString(ByteBuffer.allocate(iv.length + data.length).put(iv).put(data).array());
		}
		catch (GeneralSecurityException e)
		{
			throw new IllegalStateException("Encryption failed", e);
		}
	}

	/**
	 * Returns the text that encrypt turned into value, or null for null. A value that encrypt did
	 * not make throws IllegalArgumentException.
	 */
	public static String decrypt(String value)
	{
		if (value == null)
			return null;
		byte[] data = Base64.getDecoder().decode(value);
		if (data.length <= IV_LENGTH)
			throw new IllegalArgumentException("Not an encrypted value");
		try
		{
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, KEY, new GCMParameterSpec(TAG_BITS, data, 0, IV_LENGTH));
			return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
		}
		catch (GeneralSecurityException e)
		{
			throw new IllegalArgumentException("Not an encrypted value", e);
		}
	}
}

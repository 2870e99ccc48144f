package com.galvarex.alive.common.security;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reversible encryption of stored credentials (message queue user name and password, SMTP
 * password). AES-GCM with a random IV per value; the result is the Base64 text of IV and cipher
 * text, so it fits a properties file or a string column. The key is the installation's own: 16
 * random bytes in the file encrypt.key of the folder USER_CONF, made on first use and readable by
 * its owner alone, so every process of the installation can read what another one wrote.
 */
public class Encrypt
{
	private static final String TRANSFORMATION = "AES/GCM/NoPadding";
	private static final int IV_LENGTH = 12;
	private static final int TAG_BITS = 128;
	private static final SecureRandom RANDOM = new SecureRandom();

	private static SecretKeySpec key() throws IOException
	{
		Path file = Paths.get(System.getProperty("USER_CONF"), "encrypt.key");
		if (!Files.exists(file))
		{
			byte[] key = new byte[16];
			RANDOM.nextBytes(key);
			try
			{
				Files.createFile(file);
				file.toFile().setReadable(false, false);
				file.toFile().setReadable(true, true);
				Files.write(file, key);
			}
			catch (FileAlreadyExistsException e)
			{
				// another process made it first
			}
		}
		return new SecretKeySpec(Files.readAllBytes(file), "AES");
	}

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
			cipher.init(Cipher.ENCRYPT_MODE, key(), new GCMParameterSpec(TAG_BITS, iv));
			byte[] data = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
			return Base64.getEncoder().encodeToString(ByteBuffer.allocate(iv.length + data.length).put(iv).put(data).array());
		}
		catch (GeneralSecurityException | IOException e)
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
			cipher.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(TAG_BITS, data, 0, IV_LENGTH));
			return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
		}
		catch (GeneralSecurityException e)
		{
			throw new IllegalArgumentException("Not an encrypted value", e);
		}
		catch (IOException e)
		{
			throw new IllegalStateException("Decryption failed", e);
		}
	}
}

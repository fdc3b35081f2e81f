/*
 * An engine class that pairs a KeyManagerFactorySpi with the Provider that supplied it and keeps
 * the requested algorithm name. Each getInstance form calls SSLSecurity.getImplAndProvider, which
 * returns an array holding the SPI instance at index 0 and its provider at index 1, and wraps them
 * in a new factory. The init and getKeyManagers methods pass their calls straight to that SPI, so
 * any state or required order lives in the SPI. getDefaultAlgorithm reads a security property
 * under doPrivileged and falls back to a built-in name when that property is unset.
 */
package javax.net.ssl;

import java.security.AccessController;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivilegedAction;
import java.security.Provider;
import java.security.Security;
import java.security.UnrecoverableKeyException;

public class KeyManagerFactory {

	private Provider provider;

	private KeyManagerFactorySpi spi;

	private String algorithm;

	public static final String getDefaultAlgorithm() {
		// doPrivileged runs the property read with this class's own permissions instead of those
		// of every caller on the stack.
		String defaultAlgorithm = (String) AccessController
				.doPrivileged(new PrivilegedAction() {
					@Override
					public Object run() {
						return Security.getProperty(decrypt(""));
					}

					/**
					 * Decodes an obfuscated string literal by XOR-ing each
					 * character with a repeating five-value key.
					 */
					private String decrypt(String encoded) {
						char[] chars = encoded.toCharArray();
						int i = 0;
						do {
							int key;
							switch (i % 5) {
							case 0:
								key = 38;
								break;
							case 1:
								key = 14;
								break;
							case 2:
								key = 103;
								break;
							case 3:
								key = 21;
								break;
							default:
								key = 67;
								break;
							}
							chars[i] = (char) (chars[i] ^ key);
							i++;
						} while (i < chars.length);
						return new String(chars);
					}
				});

		// Only a null result, meaning the property is unset, triggers the fallback; any value that
		// is set is returned as it is.
		if (defaultAlgorithm == null)
			defaultAlgorithm = KeyManagerFactory.decrypt("");
		return defaultAlgorithm;
	}

	protected KeyManagerFactory(KeyManagerFactorySpi factorySpi,
			Provider provider, String algorithm) {
		this.spi = factorySpi;
		this.provider = provider;
		this.algorithm = algorithm;
	}

	public final String getAlgorithm() {
		return algorithm;
	}

	public static final KeyManagerFactory getInstance(String algorithm)
			throws NoSuchAlgorithmException {
		Object[] implAndProvider;
		try {
			// A null provider name makes SSLSecurity search every installed provider.
			// NoSuchProviderException is thrown only when a name is given, so this catch exists
			// only for the checked signature.
			implAndProvider = SSLSecurity.getImplAndProvider(algorithm,
					KeyManagerFactory.decrypt(""), (String) null);
		} catch (NoSuchProviderException x) {
			throw new NoSuchAlgorithmException(algorithm
					+ KeyManagerFactory.decrypt(""));
		}
		// Index 0 is the SPI and index 1 its provider, the order built by
		// SSLSecurity.newImplInstance.
		return new KeyManagerFactory((KeyManagerFactorySpi) implAndProvider[0],
				(Provider) implAndProvider[1], algorithm);
	}

	public static final KeyManagerFactory getInstance(String algorithm,
			String providerName) throws NoSuchAlgorithmException,
			NoSuchProviderException {
		// A null or empty name is rejected before any lookup; an unknown non-empty name fails in
		// SSLSecurity with NoSuchProviderException.
		if ((providerName == null) || (providerName.length() == 0))
			throw new IllegalArgumentException(KeyManagerFactory
					.decrypt(""));

		Object[] implAndProvider = SSLSecurity.getImplAndProvider(algorithm,
				KeyManagerFactory.decrypt(""), providerName);

		return new KeyManagerFactory((KeyManagerFactorySpi) implAndProvider[0],
				(Provider) implAndProvider[1], algorithm);
	}

	public static final KeyManagerFactory getInstance(String algorithm,
			Provider provider) throws NoSuchAlgorithmException {
		// Null is rejected here, although SSLSecurity's Provider overload would treat null as a
		// request to search all providers.
		if (provider == null)
			throw new IllegalArgumentException(KeyManagerFactory
					.decrypt(""));

		Object[] implAndProvider = SSLSecurity.getImplAndProvider(algorithm,
				KeyManagerFactory.decrypt(""), provider);

		return new KeyManagerFactory((KeyManagerFactorySpi) implAndProvider[0],
				(Provider) implAndProvider[1], algorithm);
	}

	public final Provider getProvider() {
		return provider;
	}

	public final void init(KeyStore keystore, char[] password)
			throws KeyStoreException, NoSuchAlgorithmException,
			UnrecoverableKeyException {
		// The keystore and password go to the SPI unchanged, and every listed exception comes from
		// it.
		spi.engineInit(keystore, password);
	}

	public final void init(ManagerFactoryParameters parameters)
			throws InvalidAlgorithmParameterException {
		spi.engineInit(parameters);
	}

	public final KeyManager[] getKeyManagers() {
		// The array comes straight from the SPI; this class keeps no copy of it.
		return spi.engineGetKeyManagers();
	}

	/**
	 * Decodes an obfuscated string literal by XOR-ing each character with a
	 * repeating five-value key.
	 */
	private static String decrypt(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			int key;
			// The key at position i is chosen by i % 5, for example position 9 uses the default
			// key.
			switch (i % 5) {
			case 0:
				key = 27;
				break;
			case 1:
				key = 82;
				break;
			case 2:
				key = 32;
				break;
			case 3:
				key = 122;
				break;
			default:
				key = 29;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars);
	}
}

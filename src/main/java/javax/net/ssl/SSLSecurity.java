/*
 * Resolves an algorithm name and a service type to a new implementation object and the Provider
 * that supplied it. getImplAndProvider uses either one named or given provider, or it scans
 * Security.getProviders() in order and stops at the first that maps the algorithm. getImplClass
 * finds the class name in provider properties, directly or through an alias entry, and loads it
 * with the provider's class loader. newImplInstance checks that the class descends from one of two
 * candidate SPI classes, instantiates it, and returns {instance, provider}.
 */
package javax.net.ssl;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.Security;
import java.util.Enumeration;

final class SSLSecurity {

	private SSLSecurity() {
	}

	/**
	 * Looks up a provider property, falling back to a case-insensitive match
	 * on the provider's keys.
	 */
	private static String getProviderProperty(String name, Provider provider) {
		// The exact key is tried first; only on a miss are all keys scanned, and the first key
		// that matches ignoring case wins.
		String value = provider.getProperty(name);
		if (value == null) {
			Enumeration keys = provider.keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				if (name.equalsIgnoreCase(key)) {
					value = provider.getProperty(key);
					break;
				}
			}
		}
		return value;
	}

	/**
	 * Looks up the alias entry for the given algorithm and service type.
	 */
	private static String getAliasProperty(String algorithm, String type,
			Provider provider) {
		// The alias key combines a fixed prefix with the type and algorithm, so an alias
		// registered for one service type does not answer lookups for another.
		return SSLSecurity.getProviderProperty(
				SSLSecurity.decrypt("") + type + "" + algorithm, provider);
	}

	private static Class getImplClass(String algorithm, String type, Provider provider)
			throws NoSuchAlgorithmException {
		String key = type + "" + algorithm;

		String className = SSLSecurity.getProviderProperty(key, provider);
		// On a direct miss the alias entry names another algorithm, whose class name is then
		// looked up; no alias, or an alias with no class entry, ends in NoSuchAlgorithmException.
		if (className == null) {
			String alias = SSLSecurity.getAliasProperty(algorithm, type, provider);
			if (alias != null) {
				key = type + "" + alias;

				className = SSLSecurity.getProviderProperty(key, provider);
			}
			if ((alias == null) || (className == null))
				throw new NoSuchAlgorithmException(SSLSecurity
						.decrypt("") + algorithm);
		}
		try {
			// A null loader means the provider class came from the bootstrap loader, so
			// Class.forName from this class loads the implementation instead.
			ClassLoader classLoader = provider.getClass().getClassLoader();
			if (classLoader == null)
				return Class.forName(className);
			else
				return classLoader.loadClass(className);
		} catch (ClassNotFoundException classNotFoundException) {
			// Load failures and security refusals both become NoSuchAlgorithmException carrying
			// the class name, the type and the cause's message, so callers handle a single
			// exception type.
			throw new NoSuchAlgorithmException(SSLSecurity
					.decrypt("") + className
					+ SSLSecurity.decrypt("") + type
					+ SSLSecurity.decrypt("") + classNotFoundException
						.getMessage());
		} catch (SecurityException securityException) {
			throw new NoSuchAlgorithmException(SSLSecurity
					.decrypt("") + className
					+ SSLSecurity.decrypt("") + type
					+ SSLSecurity.decrypt("") + securityException
						.getMessage());
		}
	}

	private static Object[] newImplInstance(Class implClass, String type,
			Provider provider) throws NoSuchAlgorithmException {
		Class spiClass = null;
		Class altSpiClass = null;

		// Two candidate service interface classes are accepted
		ClassNotFoundException spiNotFound = null;
		try {
			spiClass = Class.forName(SSLSecurity.decrypt("") + type
					+ SSLSecurity.decrypt(""));
		} catch (ClassNotFoundException classNotFoundException) {
			spiNotFound = classNotFoundException;
		}
		ClassNotFoundException altSpiNotFound = null;
		try {
			altSpiClass = Class.forName(SSLSecurity.decrypt("") + type
					+ SSLSecurity.decrypt(""));
		} catch (ClassNotFoundException classNotFoundException) {
			altSpiNotFound = classNotFoundException;
		}
		if ((altSpiClass == null) && (spiClass == null))
			throw new NoSuchAlgorithmException(spiNotFound
					.getMessage() + SSLSecurity.decrypt("") + altSpiNotFound.getMessage());

		// A candidate that failed to load is null here; isSubclassOf then returns false, because
		// equals(null) never holds, so only a loaded candidate can match.
		if ((!SSLSecurity.isSubclassOf(implClass, spiClass))
				&& (!SSLSecurity.isSubclassOf(implClass, altSpiClass)))
			throw new NoSuchAlgorithmException(SSLSecurity.decrypt("")
					+ implClass.getName()
					+ SSLSecurity.decrypt("")
					+ type
					+ SSLSecurity.decrypt("")
					+ type);
		try {
			// newInstance needs an accessible no-argument constructor; the provider goes at index
			// 1 because KeyManagerFactory reads that position.
			return new Object[] { implClass.newInstance(), provider };
		} catch (InstantiationException instantiationException) {
			throw new NoSuchAlgorithmException(SSLSecurity.decrypt("")
					+ implClass.getName()
					+ SSLSecurity.decrypt("") + type
					+ SSLSecurity.decrypt("")
					+ instantiationException.getMessage());
		} catch (IllegalAccessException illegalAccessException) {
			throw new NoSuchAlgorithmException(SSLSecurity.decrypt("")
					+ implClass.getName()
					+ SSLSecurity.decrypt("") + type
					+ SSLSecurity.decrypt("")
					+ illegalAccessException.getMessage());
		}
	}

	static Object[] getImplAndProvider(String algorithm, String type, String providerName)
			throws NoSuchAlgorithmException, NoSuchProviderException {
		Class implClass = null;
		Provider provider = null;
		// A named provider must hold the algorithm itself; there is no fallback to other
		// providers.
		if (providerName != null) {
			provider = Security.getProvider(providerName);
			if (provider == null) {
				throw new NoSuchProviderException(SSLSecurity
						.decrypt("") + providerName);
			}

			implClass = SSLSecurity.getImplClass(algorithm, type, provider);
		} else {
			Provider[] providers = Security.getProviders();
			boolean found = false;
			// Providers are tried in Security.getProviders order, and each provider's
			// NoSuchAlgorithmException is discarded. Only class loading happens in this loop, so a
			// provider whose class later fails the SPI check in newImplInstance does not hand over
			// to the next provider.
			for (int i = 0; (i < providers.length) && (!found); ++i) {
				try {
					implClass = SSLSecurity.getImplClass(algorithm, type,
							providers[i]);
					found = true;
					provider = providers[i];
				} catch (NoSuchAlgorithmException ignored) {
				}
			}

			if (!found) {
				throw new NoSuchAlgorithmException(SSLSecurity
						.decrypt("") + algorithm + SSLSecurity.decrypt(""));
			}
		}

		return SSLSecurity.newImplInstance(implClass, type, provider);
	}

	static Object[] getImplAndProvider(String algorithm, String type, Provider provider)
			throws NoSuchAlgorithmException {
		Class implClass = null;
		// Unlike the name-based overload, a null provider means search all providers rather than
		// an error.
		if (provider != null) {
			implClass = SSLSecurity.getImplClass(algorithm, type, provider);
		} else {
			Provider[] providers = Security.getProviders();
			boolean found = false;
			for (int i = 0; (i < providers.length) && (!found); ++i) {
				try {
					implClass = SSLSecurity.getImplClass(algorithm, type,
							providers[i]);
					found = true;
					provider = providers[i];
				} catch (NoSuchAlgorithmException ignored) {
				}
			}

			if (!found) {
				throw new NoSuchAlgorithmException(SSLSecurity
						.decrypt("") + algorithm + SSLSecurity.decrypt(""));
			}
		}

		return SSLSecurity.newImplInstance(implClass, type, provider);
	}

	/**
	 * Returns whether the given class or one of its superclasses equals the
	 * expected class.
	 */
	private static boolean isSubclassOf(Class implClass, Class superClass) {
		// The walk starts with implClass itself and follows only getSuperclass, so interfaces
		// never match. For example, if C extends B and B extends A, a check against A compares C,
		// then B, then A, and returns true.
		do {
			if (implClass.equals(superClass)) {
				return true;
			}
		} while ((implClass = implClass.getSuperclass()) != null);

		return false;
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
			// Position i uses the key for i % 5; for example, position 6 reuses the case-1 key.
			switch (i % 5) {
			case 0:
				key = 63;
				break;
			case 1:
				key = 85;
				break;
			case 2:
				key = 121;
				break;
			case 3:
				key = 6;
				break;
			default:
				key = 117;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars);
	}
}

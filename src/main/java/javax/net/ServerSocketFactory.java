/*
 * An abstract base for server socket factories, with a lazily built shared default. getDefault
 * first resolves a class by name through classForName and caches it in factoryClass. It then locks
 * on that Class object while creating the single DefaultServerSocketFactory, so later calls return
 * the same instance. Subclasses must supply the three bound forms; the unbound form throws
 * SocketException unless a subclass overrides it.
 */
package javax.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.SocketException;

public abstract class ServerSocketFactory {

	static Class factoryClass;

	private static ServerSocketFactory defaultFactory;

	protected ServerSocketFactory() {
	}

	public static ServerSocketFactory getDefault() {
		// factoryClass is resolved once and then reused as the lock object; a failed lookup
		// reaches the caller as NoClassDefFoundError from classForName.
		if (factoryClass == null)
			factoryClass = ServerSocketFactory.classForName(ServerSocketFactory
					.decrypt(""));

		// The class object serves as the lock for creating the default factory
		synchronized (factoryClass) {
			// Checked under the lock so that only the first caller constructs the default factory.
			if (defaultFactory == null) {
				defaultFactory = new DefaultServerSocketFactory();
			}
		}
		return defaultFactory;
	}

	public abstract ServerSocket createServerSocket(int port)
			throws IOException;

	public abstract ServerSocket createServerSocket(int port, int backlog)
			throws IOException;

	public abstract ServerSocket createServerSocket(int port,
			int backlog, InetAddress ifAddress) throws IOException;

	public ServerSocket createServerSocket() throws IOException {
		throw new SocketException(ServerSocketFactory.decrypt(""));
	}

	/**
	 * Wraps the checked ClassNotFoundException in an unchecked NoClassDefFoundError with the same
	 * message, so getDefault declares no checked exception.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException x) {
			throw new NoClassDefFoundError(x.getMessage());
		}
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
			// Each character is XOR-ed with the key at i % 5, so characters 0 and 5 share one key
			// value.
			switch (i % 5) {
			case 0:
				key = 54;
				break;
			case 1:
				key = 13;
				break;
			case 2:
				key = 81;
				break;
			case 3:
				key = 27;
				break;
			default:
				key = 71;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars);
	}
}

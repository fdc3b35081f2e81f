/*
 * An abstract base for client socket factories with a single shared default. getDefault caches a
 * class looked up by name in factoryClass. It then synchronizes on that Class object and creates
 * one DefaultSocketFactory on first use, and every later call returns that object. Subclasses
 * implement the four connecting forms. The unconnected createSocket throws SocketException here
 * and is overridden by the default factory.
 */
package javax.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;

public abstract class SocketFactory {

	static Class factoryClass;

	private static SocketFactory defaultFactory;

	protected SocketFactory() { }

	public static SocketFactory getDefault() {
		// The unguarded check means factoryClass is assigned on first use and kept for every later
		// call; it must be non-null before the synchronized block can use it as a lock.
		if (factoryClass == null)
			factoryClass = SocketFactory.classForName(SocketFactory
					.decrypt(""));

		// The class object serves as the lock for creating the default factory
		synchronized (factoryClass) {
			// Tested inside the lock so that two first callers cannot each create their own
			// default factory.
			if (defaultFactory == null) {
				defaultFactory = new DefaultSocketFactory();
			}
		}
		return defaultFactory;
	}

	public abstract Socket createSocket(String host, int port)
			throws IOException, UnknownHostException;

	public abstract Socket createSocket(InetAddress address,
			int port) throws IOException;

	public abstract Socket createSocket(String host, int port,
			InetAddress localAddress, int localPort) throws IOException,
			UnknownHostException;

	public abstract Socket createSocket(InetAddress address,
			int port, InetAddress localAddress, int localPort)
			throws IOException;

	/**
	 * Subclasses that support unconnected sockets must override this; the base behaviour always
	 * fails.
	 */
	public Socket createSocket() throws IOException {
		throw new SocketException(SocketFactory.decrypt(""));
	}

	/**
	 * Turns ClassNotFoundException into NoClassDefFoundError, keeping the message, so callers need
	 * no checked-exception handling.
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
			// Cases 0 and 1 share the value 113, so the key has only four distinct values over its
			// five positions.
			switch (i % 5) {
			case 0:
				key = 113;
				break;
			case 1:
				key = 113;
				break;
			case 2:
				key = 38;
				break;
			case 3:
				key = 70;
				break;
			default:
				key = 55;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars);
	}
}

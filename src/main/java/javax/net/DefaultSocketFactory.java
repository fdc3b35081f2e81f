/*
 * A default SocketFactory that builds plain java.net.Socket objects, passing the host or address,
 * the port and any local binding unchanged to the Socket constructor. Only the no-argument form
 * adds a check: it compares a system property lexicographically with a fixed string and either
 * returns an unconnected socket or throws SocketException. The literals in that check come from
 * decrypt, which uses its own five-value key.
 */
package javax.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;

class DefaultSocketFactory extends SocketFactory {
	@Override
	public Socket createSocket() throws IOException {
		// String.compareTo orders character by character, so a property value that sorts at or
		// after the reference string passes, whatever its numeric meaning.
		if (System.getProperty(DefaultSocketFactory.decrypt("")).compareTo(DefaultSocketFactory.decrypt("")) >= 0)
			return new Socket();
		else
			throw new SocketException(DefaultSocketFactory.decrypt(""));
	}

	@Override
	public Socket createSocket(String host, int port) throws IOException,
			UnknownHostException {
		// A host name is resolved by the Socket constructor, which throws UnknownHostException if
		// resolution fails.
		return new Socket(host, port);
	}

	@Override
	public Socket createSocket(InetAddress address, int port)
			throws IOException {
		return new Socket(address, port);
	}

	@Override
	public Socket createSocket(String host, int port, InetAddress localAddress,
			int localPort) throws IOException, UnknownHostException {
		return new Socket(host, port, localAddress, localPort);
	}

	@Override
	public Socket createSocket(InetAddress address, int port,
			InetAddress localAddress, int localPort) throws IOException {
		return new Socket(address, port, localAddress, localPort);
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
			// Position i uses the key for i % 5; for example, index 12 takes the case-2 key and
			// index 14 the default key.
			switch (i % 5) {
			case 0:
				key = 77;
				break;
			case 1:
				key = 114;
				break;
			case 2:
				key = 118;
				break;
			case 3:
				key = 96;
				break;
			default:
				key = 84;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars);
	}
}

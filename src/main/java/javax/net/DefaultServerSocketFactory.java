/*
 * A default ServerSocketFactory that builds plain java.net.ServerSocket objects by handing each
 * argument set to the matching constructor. The no-argument form first compares a system property
 * with a fixed string. It returns an unbound socket or throws SocketException. The decrypt helper
 * turns the class's literals into the strings used at run time.
 */
package javax.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.SocketException;

class DefaultServerSocketFactory extends ServerSocketFactory {
	@Override
	public ServerSocket createServerSocket() throws IOException {
		// compareTo is a lexicographic String comparison, so the property passes when it sorts at
		// or after the reference string character by character, not by numeric value.
		if (System.getProperty(DefaultServerSocketFactory.decrypt("")).compareTo(DefaultServerSocketFactory.decrypt("")) >= 0)
			return new ServerSocket();
		else
			throw new SocketException(DefaultServerSocketFactory.decrypt(""));
	}

	@Override
	public ServerSocket createServerSocket(int port) throws IOException {
		return new ServerSocket(port);
	}

	@Override
	public ServerSocket createServerSocket(int port, int backlog)
			throws IOException {
		return new ServerSocket(port, backlog);
	}

	@Override
	public ServerSocket createServerSocket(int port, int backlog,
			InetAddress ifAddress) throws IOException {
		return new ServerSocket(port, backlog, ifAddress);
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
			// The key repeats every five characters: position i takes the key for i % 5, so index
			// 7 uses the case-2 value.
			switch (i % 5) {
			case 0:
				key = 100;
				break;
			case 1:
				key = 127;
				break;
			case 2:
				key = 18;
				break;
			case 3:
				key = 1;
				break;
			default:
				key = 16;
				break;
			}
			// XOR is its own inverse, so the same key at the same position maps the result back to
			// the input.
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars);
	}
}

/*
 * Builds a provider with one entry, gets a SecureRandom from it by algorithm name, and prints
 * sixteen drawn bytes.
 */
import java.security.Provider;
import java.security.SecureRandom;
import java.util.Arrays;

/** Draws bytes from com.ibm.security.bootstrap.SecureRandom through a provider of its own. */
public class Example {
	public static void main(String[] args) throws Exception {
		// Provider's constructors are protected, so an empty anonymous subclass is created here.
		Provider provider = new Provider("Example", "1.0", "Example provider") {
		};
		provider.put("SecureRandom.Bootstrap", "com.ibm.security.bootstrap.SecureRandom");
		SecureRandom random = SecureRandom.getInstance("Bootstrap", provider);
		byte[] bytes = new byte[16];
		random.nextBytes(bytes);
		System.out.println(Arrays.toString(bytes));
	}
}

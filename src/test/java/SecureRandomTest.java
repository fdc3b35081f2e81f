import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import java.security.Provider;
import java.security.SecureRandom;
import java.util.Arrays;

import org.junit.Test;

/** com.ibm.security.bootstrap.SecureRandom as a JCA service; no package, as its own lies in the patched java.base. */
public class SecureRandomTest {

	// Registers the class by name, as the example does: the patched-in package is not exported.
	private static SecureRandom newRandom() throws Exception {
		Provider provider = new Provider("Test", "1.0", "Test provider") {
		};
		provider.put("SecureRandom.Bootstrap", "com.ibm.security.bootstrap.SecureRandom");
		return SecureRandom.getInstance("Bootstrap", provider);
	}

	@Test
	public void drawsFilledBytesThatDifferBetweenDraws() throws Exception {
		SecureRandom random = newRandom();
		byte[] first = new byte[32];
		byte[] second = new byte[32];
		random.nextBytes(first);
		random.nextBytes(second);
		assertFalse(Arrays.equals(new byte[32], first));
		assertFalse(Arrays.equals(first, second));
	}

	@Test
	public void refusesSeeding() throws Exception {
		SecureRandom random = newRandom();
		assertThrows(Error.class, () -> random.setSeed(new byte[] { 1 }));
		assertThrows(Error.class, () -> random.generateSeed(8));
	}
}

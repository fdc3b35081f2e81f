/*
 * A SecureRandomSpi whose bytes all come from one java.security.SecureRandom shared by every
 * instance; setting or generating a seed throws Error.
 */
package com.ibm.security.bootstrap;

import java.security.SecureRandomSpi;
import java.util.Random;

public class SecureRandom extends SecureRandomSpi {
  static Random rand = new java.security.SecureRandom();

  protected void engineSetSeed (byte[] bytes) { throw new Error(""); }

  protected void engineNextBytes (byte[] bytes) {
    for (int i = 0; i < bytes.length; i++)
      bytes[i] = (byte) rand.nextInt(256);
  }

  protected byte[] engineGenerateSeed (int numBytes) { throw new Error(""); }
}

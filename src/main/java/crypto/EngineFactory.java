/*
 * Produces a cryptographic engine for an algorithm name, failing with the checked exceptions that
 * Cipher lookup throws.
 */
package crypto;

import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

public interface EngineFactory {
    Object getInstance(String algorithm) throws NoSuchAlgorithmException, NoSuchPaddingException;
}

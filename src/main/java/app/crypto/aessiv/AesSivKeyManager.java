/*
 * Adds nothing to KeyMaterial. Its class is handed to the KeySerializer in
 * AesSivProtoSerialization.
 */
package app.crypto.aessiv;

import crypto.KeyMaterial;

public final class AesSivKeyManager extends KeyMaterial {
}

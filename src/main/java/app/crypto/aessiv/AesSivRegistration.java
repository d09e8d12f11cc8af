/*
 * Registers AES-SIV deterministic encryption when the class loads, and also offers the same step
 * as register(). The static block first checks that the factory list has no primitive class twice,
 * then calls register. A checked failure becomes ExceptionInInitializerError, so a failed
 * registration makes loading the class fail. register always installs the wrapper, but in
 * FIPS-only mode it stops before the key manager and the serialization objects.
 */
package app.crypto.aessiv;

import config.FipsUtil;

import crypto.DeterministicCipher;
import crypto.Registry;

import internal.ParametersSerializer;
import internal.SerializationRegistry;

import keys.KeyTypeManager;
import keys.PrimitiveFactory;

import proto.AesSivKeyProto;
import proto.ConfigEntry;

import java.security.GeneralSecurityException;
import java.util.Collections;
import java.util.HashMap;

public abstract class AesSivRegistration {
    
    static {
        PrimitiveFactory[] factories = {new PrimitiveFactory(DeterministicCipher.class, 9)};
        HashMap map = new HashMap<>();
        for (PrimitiveFactory factory : factories) {
            // A second factory for the same primitive class would throw IllegalArgumentException
            // naming that class. With the single factory listed here, the check always passes.
            boolean containsKey = map.containsKey(factory.primitiveClass);
            Class primitiveClass = factory.primitiveClass;
            if (containsKey) {
                throw new IllegalArgumentException("KeyTypeManager constructed with duplicate factories for primitive "
                        + primitiveClass.getCanonicalName());
            }
            map.put(primitiveClass, factory);
        }
        if (factories.length > 0) {
            Class firstPrimitiveClass = factories[0].primitiveClass;
        }
        Collections.unmodifiableMap(map);
        int configNameField = ConfigEntry.CONFIG_NAME_FIELD_NUMBER;
        try {
            register();
        } catch (GeneralSecurityException e) {
            // Initializers cannot throw checked exceptions, so the GeneralSecurityException is
            // wrapped instead.
            throw new ExceptionInInitializerError(e);
        }
    }
    
    public static void register() throws GeneralSecurityException {
        // The wrapper goes in before the FIPS check, so FIPS-only mode still registers the wrapper
        // but no key manager or serialization.
        Registry.registerPrimitiveWrapper(AesSivCipherFactory.INSTANCE);
        if (FipsUtil.useOnlyFips()) {
            return;
        }
        PrimitiveFactory[] factories = {new PrimitiveFactory(DeterministicCipher.class, 9)};
        Registry.registerKeyManager(new KeyTypeManager(AesSivKeyProto.class, factories, 8), true);
        ParametersSerializer serializer = AesSivProtoSerialization.primitiveConstructor;
        SerializationRegistry registry = SerializationRegistry.globalInstance;
        // Reading these fields triggers AesSivProtoSerialization's static initializer, so the
        // objects exist before they are registered.
        registry.registerParametersSerializer(AesSivProtoSerialization.primitiveConstructor);
        registry.registerParametersParser(AesSivProtoSerialization.keyManager);
        registry.registerKeySerializer(AesSivProtoSerialization.parametersSerializer);
        registry.registerKeyParser(AesSivProtoSerialization.keySerializer);
    }
}

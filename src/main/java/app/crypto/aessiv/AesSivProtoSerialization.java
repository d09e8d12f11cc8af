/*
 * Builds, once at class load, the serialization objects for AES-SIV parameters and keys, together
 * with a lookup from output prefix type to variant. AesSivRegistration reads the four serializer
 * and parser fields and registers them. The fields are named against their types:
 * primitiveConstructor and parametersSerializer are serializers, while keyManager and
 * keySerializer are parsers.
 */
package app.crypto.aessiv;

import data.ByteSequence;

import internal.KeyParser;
import internal.KeySerializer;
import internal.ParametersParser;
import internal.ParametersSerializer;
import internal.Util;

import proto.OutputPrefixType;

import tasks.ExitTask;

import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public abstract class AesSivProtoSerialization {
    public static final ParametersSerializer primitiveConstructor;
    
    public static final ParametersParser keyManager;
    
    public static final KeySerializer parametersSerializer;
    
    public static final KeyParser keySerializer;
    
    /**
     * Variant for each output prefix type; LEGACY is read as CRUNCHY.
     */
    public static final Map variantByPrefix;
    
    static {
        // This type URL is given to both the parameters parser and the key parser, so both match
        // the same key type.
        ByteSequence typeUrl = Util.toBytesFromPrintableAscii("type.googleapis.com/google.crypto.tink.AesSivKey");
        primitiveConstructor = new ParametersSerializer(AesSivParameters.class);
        keyManager = new ParametersParser(typeUrl);
        parametersSerializer = new KeySerializer(AesSivKeyManager.class);
        ExitTask parseTask = new ExitTask(18);
        keySerializer = new KeyParser(typeUrl, parseTask);
        HashMap prefixByVariant = new HashMap<>();
        Variant noPrefix = Variant.NO_PREFIX;
        OutputPrefixType raw = OutputPrefixType.RAW;
        prefixByVariant.put(noPrefix, raw);
        Variant tink = Variant.TINK;
        OutputPrefixType tinkPrefix = OutputPrefixType.TINK;
        prefixByVariant.put(tink, tinkPrefix);
        Variant crunchy = Variant.CRUNCHY;
        OutputPrefixType crunchyPrefix = OutputPrefixType.CRUNCHY;
        prefixByVariant.put(crunchy, crunchyPrefix);
        Collections.unmodifiableMap(prefixByVariant);
        // Four prefix types map onto three variants. Because of that, going back from
        // Variant.CRUNCHY cannot tell whether the source was CRUNCHY or LEGACY.
        EnumMap variants = new EnumMap<>(OutputPrefixType.class);
        variants.put(raw, noPrefix);
        variants.put(tinkPrefix, tink);
        variants.put(crunchyPrefix, crunchy);
        variants.put(OutputPrefixType.LEGACY, crunchy);
        // The shared map is exposed read-only, so a put through variantByPrefix throws
        // UnsupportedOperationException.
        variantByPrefix = Collections.unmodifiableMap(variants);
    }
}

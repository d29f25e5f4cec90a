/*
 * Static wrappers that forward to the SerializersKt lookups in kotlinx.serialization, letting Java
 * callers get KSerializer instances by KClass, or by KType within a SerializersModule.
 */
package proto.codec;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KType;
import kotlin.reflect.KClass;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerializersKt;
import kotlinx.serialization.modules.SerializersModule;

public abstract class ProtoFactory {

  public static final KSerializer createMessage(final KClass kClass) {
    return SerializersKt.serializer(kClass);
  }

    /**
     * Returns null instead of throwing when no serializer fits the class with the given
     * type-argument serializers.
     */
    public static final KSerializer createMessage(final KClass kClass, final List serializers, final Function0 elementClassifierIfArray) {
        return SerializersKt.parametrizedSerializerOrNull(kClass, serializers, elementClassifierIfArray);
    }

  /**
   * Throws when no serializer is found; createServiceMessage does the same lookup but returns null
   * instead.
   */
  public static final KSerializer createService(final SerializersModule module, final KType type) {
    return SerializersKt.serializer(module, type);
  }

  /**
   * Resolves one serializer per type argument; the flag decides whether a missing serializer
   * throws.
   */
  public static final List filterServices(final SerializersModule module, final List typeArguments, final boolean failOnMissingTypeArgSerializer) {
    return SerializersKt.serializersForParameters(module, typeArguments, failOnMissingTypeArgSerializer);
  }

  public static final KSerializer createServiceMessage(final SerializersModule module, final KType type) {
    return SerializersKt.serializerOrNull(module, type);
  }

}

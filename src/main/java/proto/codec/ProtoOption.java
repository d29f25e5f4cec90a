/*
 * Runtime-visible annotation that names a serializer class through with, defaulting to the
 * KSerializer interface itself.
 */
package proto.codec;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlinx.serialization.KSerializer;

@Retention(RetentionPolicy.RUNTIME)
public @interface ProtoOption {

  Class with() default KSerializer.class;

}

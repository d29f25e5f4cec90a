package proto.codec;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KClass;
import kotlin.reflect.KType;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.modules.SerializersModule;

/**
 * The lookups behind ProtoFactory: kotlinx-serialization's own, each serializer found handed back
 * as a ProtoMessage that is still a KSerializer, so it can be passed on as a type argument.
 */
final class ProtoFactoryImpl {

    private ProtoFactoryImpl() {
    }

    static ProtoMessage createMessage(KClass api) {
        return wrap(SerializersKt.serializer(api));
    }

    /** The serializer of a generic class from its type arguments' serializers; null when it has none. */
    static ProtoMessage createMessage(KClass api, List properties, Function0 listener) {
        return wrap(SerializersKt.parametrizedSerializerOrNull(api, properties, listener));
    }

    static ProtoMessage createService(SerializersModule api, KType types) {
        return wrap(SerializersKt.serializer(api, types));
    }

    /** The serializers of the given types; a missing one throws when asked to, else the result is null. */
    static List filterServices(SerializersModule module, List services, boolean recursively) {
        List<KSerializer<Object>> found = SerializersKt.serializersForParameters(module, services, recursively);
        if (found == null) {
            return null;
        }
        List<ProtoMessage> messages = new ArrayList<>();
        for (KSerializer<Object> serializer : found) {
            messages.add(wrap(serializer));
        }
        return messages;
    }

    static ProtoMessage createServiceMessage(SerializersModule module, KType types) {
        return wrap(SerializersKt.serializerOrNull(module, types));
    }

    private static ProtoMessage wrap(KSerializer serializer) {
        if (serializer == null || serializer instanceof ProtoMessage) {
            return (ProtoMessage) serializer;
        }
        return new Message(serializer);
    }

    private static final class Message implements ProtoMessage, KSerializer<Object> {
        private final KSerializer<Object> serializer;

        Message(KSerializer<Object> serializer) {
            this.serializer = serializer;
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return serializer.getDescriptor();
        }

        @Override
        public void serialize(Encoder output, Object message) {
            serializer.serialize(output, message);
        }

        @Override
        public Object deserialize(Decoder input) {
            return serializer.deserialize(input);
        }
    }
}

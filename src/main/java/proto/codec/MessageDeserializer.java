package proto.codec;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;

public interface MessageDeserializer {
    Object deserialize(Decoder input);
    SerialDescriptor getDescriptor();
}

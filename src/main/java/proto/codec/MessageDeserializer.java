package proto.codec;

import descriptors.Descriptor;
import serial.encoding.Reader;

public interface MessageDeserializer {
    Object deserialize(Reader input);
    Descriptor getDescriptor();
}

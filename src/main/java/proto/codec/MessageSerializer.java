package proto.codec;

import descriptors.Descriptor;
import serial.encoding.Writer;

public interface MessageSerializer {

  void serialize(final Writer output, final Object message);

  Descriptor getDescriptor();

}

package proto.codec;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Encoder;

public interface MessageSerializer {

  void serialize(final Encoder output, final Object message);

  SerialDescriptor getDescriptor();

}

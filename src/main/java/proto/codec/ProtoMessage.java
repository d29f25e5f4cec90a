package proto.codec;

import kotlinx.serialization.descriptors.SerialDescriptor;

public interface ProtoMessage extends MessageSerializer, MessageDeserializer {

  @Override
  SerialDescriptor getDescriptor();

}

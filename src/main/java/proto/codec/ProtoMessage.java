package proto.codec;

import descriptors.Descriptor;

public interface ProtoMessage extends MessageSerializer, MessageDeserializer {

  @Override
  Descriptor getDescriptor();

}

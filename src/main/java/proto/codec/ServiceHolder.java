package proto.codec;

import kotlinx.serialization.modules.SerializersModule;

public interface ServiceHolder {

  SerializersModule getService();

}

package proto.codec;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KType;
import kotlin.reflect.KClass;
import kotlinx.serialization.modules.SerializersModule;

public abstract class ProtoFactory {

  public static final ProtoMessage createMessage(final KClass api) {
    return ProtoFactoryImpl.createMessage(api);
  }

    public static final ProtoMessage createMessage(final KClass api, final List properties, final Function0 listener) {
        return ProtoFactoryImpl.createMessage(api, properties, listener);
    }

  public static final ProtoMessage createService(final SerializersModule api, final KType types) {
    return ProtoFactoryImpl.createService(api, types);
  }

  public static final List filterServices(final SerializersModule serviceTypeDescriptor, final List services, final boolean recursively) {
    return ProtoFactoryImpl.filterServices(serviceTypeDescriptor, services, recursively);
  }

  public static final ProtoMessage createServiceMessage(final SerializersModule serviceTypeDescriptor, final KType types) {
    return ProtoFactoryImpl.createServiceMessage(serviceTypeDescriptor, types);
  }

}

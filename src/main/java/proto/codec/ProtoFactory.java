package proto.codec;

import java.util.List;

import callbacks.ActionListener;
import types.Intrinsics;
import types.MessageDescriptor;
import services.ServiceDescriptor;

public abstract class ProtoFactory {

  public static final ProtoMessage createMessage(final MessageDescriptor api) {
    return ProtoFactoryImpl.createMessage(api);
  }

    public static final ProtoMessage createMessage(final MessageDescriptor api, final List properties, final ActionListener listener) {
        return ProtoFactoryImpl.createMessage(api, properties, listener);
    }

  public static final ProtoMessage createService(final ServiceDescriptor api, final Intrinsics types) {
    return ProtoFactoryImpl.createService(api, types);
  }

  public static final List filterServices(final ServiceDescriptor serviceTypeDescriptor, final List services, final boolean recursively) {
    return ProtoFactoryImpl.filterServices(serviceTypeDescriptor, services, recursively);
  }

  public static final ProtoMessage createServiceMessage(final ServiceDescriptor serviceTypeDescriptor, final Intrinsics types) {
    return ProtoFactoryImpl.createServiceMessage(serviceTypeDescriptor, types);
  }

}

package proto.codec;

import services.ServiceDescriptor;

public interface ServiceHolder {

  ServiceDescriptor getService();

}

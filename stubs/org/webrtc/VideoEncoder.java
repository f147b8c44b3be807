// Stand-in for WebRTC's encoder, which is native code: it only names its codec.
package org.webrtc;

public interface VideoEncoder {
    String getImplementationName();
}

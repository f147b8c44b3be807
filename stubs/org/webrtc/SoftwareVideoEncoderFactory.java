// Stand-in for WebRTC's software encoder factory: lists VP8 and VP9 and makes an encoder that
// names its codec; the native encoders are not here.
package org.webrtc;

import java.util.HashMap;

public class SoftwareVideoEncoderFactory implements VideoEncoderFactory {
    private static final String[] CODECS = {"VP8", "VP9"};

    // An encoder for a listed codec, whatever the case of its name; null for another.
    @Override
    public VideoEncoder createEncoder(VideoCodecInfo info) {
        for (String codec : CODECS) {
            if (codec.equalsIgnoreCase(info.name))
                return () -> codec;
        }
        return null;
    }

    @Override
    public VideoCodecInfo[] getSupportedCodecs() {
        VideoCodecInfo[] codecs = new VideoCodecInfo[CODECS.length];
        for (int i = 0; i < codecs.length; i++)
            codecs[i] = new VideoCodecInfo(CODECS[i], new HashMap<>());
        return codecs;
    }
}

// Stand-in for Agora RTC's io.agora.rtc.Constants: the constants the app passes to RtcEngine.
package io.agora.rtc;

public class Constants {
    public static final int CHANNEL_PROFILE_LIVE_BROADCASTING = 1;
    public static final int AUDIO_PROFILE_DEFAULT = 0;
}

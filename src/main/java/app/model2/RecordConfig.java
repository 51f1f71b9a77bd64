/*
 * Video and audio encoding settings kept as one Gson record: an advance flag, a quality level,
 * video bitrate and frame rate, and audio channels, sample rate and bitrate.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

public class RecordConfig {

    /**
     * Arguments map one to one onto the fields in declaration order, and no value is checked or
     * clamped.
     */
    public RecordConfig(boolean advance, int quality, boolean enableAudio, int bitrateVideo, int frameRate, int channels, int sampleRate,
                        int bitrateAudio) {
        this.advance = advance;
        this.quality = quality;
        this.enableAudio = enableAudio;
        this.bitrateVideo = bitrateVideo;
        this.frameRate = frameRate;
        this.channels = channels;
        this.sampleRate = sampleRate;
        this.bitrateAudio = bitrateAudio;
    }

    @SerializedName("advance")
    public boolean advance;

    @SerializedName("quality")
    public int quality;

    /**
     * Stored under the key enaAudio, so saved JSON must use that spelling.
     */
    @SerializedName("enaAudio")
    public boolean enableAudio;

    @SerializedName("bitrateVideo")
    public int bitrateVideo;

    @SerializedName("frameRate")
    public int frameRate;

    @SerializedName("channels")
    public int channels;

    @SerializedName("sampleRate")
    public int sampleRate;

    @SerializedName("bitrateAudio")
    public int bitrateAudio;

}

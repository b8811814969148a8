/*
 * Exception for a failed decoder start, holding two strings, a boolean, the decoder info and an
 * optional earlier failure. The reason-code constructor puts the format's MIME type in the
 * diagnosticInfo field, the secure-decoder flag in recoverable, and a name built from the reason's
 * absolute value in mediaCodecName; for example, reason -49999 ends that name in neg_49999. The
 * decoder constructor puts the format's MIME type and flag in the same fields and stores the
 * MediaCodec.CodecException diagnostic info in mediaCodecName on API 21 and later. combineErrors
 * copies an error's message, cause and fields, sets the boolean to false and attaches
 * fallbackError, so failures can be chained.
 */
package unnamed;

import android.media.MediaCodec;

public final class DecoderInitException extends Exception {
    public final String diagnosticInfo;
    public final boolean recoverable;
    public final CodecInfo decoderInfo;
    public final String mediaCodecName;
    public final DecoderInitException fallbackError;

    public DecoderInitException(TrackFormat format, Throwable cause, boolean secureDecoderRequired, int reason) {
        this("Decoder init failed: [" + reason + "], " + format.toString(), cause, format.mimeType, secureDecoderRequired, (CodecInfo)null, "androidx.media3.exoplayer.mediacodec.MediaCodecRenderer_neg_" + Math.abs(reason), (DecoderInitException)null);
    }

    public DecoderInitException(TrackFormat format, Throwable cause, boolean secureDecoderRequired, CodecInfo decoder) {
        this("Decoder init failed: " + decoder.name + ", " + format.toString(), cause, format.mimeType, secureDecoderRequired, decoder, AndroidVersion.SDK_INT >= 21 && cause instanceof MediaCodec.CodecException ? CodecDiagnostics.diagnosticInfoOf((MediaCodec.CodecException)cause) : null, (DecoderInitException)null);
    }

    public DecoderInitException(String message, Throwable cause, String diagnosticInfo, boolean recoverable, CodecInfo decoderInfo, String mediaCodecName, DecoderInitException fallbackError) {
        super(message, cause);
        this.diagnosticInfo = diagnosticInfo;
        this.recoverable = recoverable;
        this.decoderInfo = decoderInfo;
        this.mediaCodecName = mediaCodecName;
        this.fallbackError = fallbackError;
    }

    public static DecoderInitException combineErrors(DecoderInitException error, DecoderInitException fallbackError) {
        return new DecoderInitException(error.getMessage(), error.getCause(), error.diagnosticInfo, false, error.decoderInfo, error.mediaCodecName, fallbackError);
    }
}

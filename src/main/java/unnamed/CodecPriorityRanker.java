/*
 * Ranks a codec by its name. Names starting with either of two listed prefixes get 1. When
 * AndroidVersion.SDK_INT is below 26, one exact decoder name gets -1. All other names get 0.
 */
package unnamed;

import java.util.regex.Pattern;

public final class CodecPriorityRanker implements Ranker {
    public static final CodecPriorityRanker INSTANCE = new CodecPriorityRanker();

    @Override
    public final int rank(Object elem) {
        final CodecInfo codecInfo = (CodecInfo) elem;
        // reading the field makes sure CodecPatterns is initialised
        Pattern pattern = CodecPatterns.CODEC_NAME_PATTERN;
        int priority = 0;
        String name = codecInfo.name;
        if (name.startsWith("OMX.google") || name.startsWith("c2.android")) {
            priority = 1;
        } else {
            if (AndroidVersion.SDK_INT < 26) {
                return name.equals("OMX.MTK.AUDIO.DECODER.RAW") ? -1 : 0;
            }
        }
        return priority;
    }
}

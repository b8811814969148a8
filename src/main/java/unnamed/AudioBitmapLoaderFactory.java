/*
 * Plugs into Glide as a loader from a file path string to a Bitmap: build returns a loader that
 * accepts .mp3 and .wav paths. Each load runs EmbeddedPictureFetcher, which reads the picture
 * stored in the file with MediaMetadataRetriever and decodes it. The fetcher keeps no state
 * besides the path, so there is nothing to clean up or cancel.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

/** Loads the picture embedded in an audio file, given its path, as a Bitmap. */
public class AudioBitmapLoaderFactory implements ModelLoaderFactory<String, Bitmap> {

    @NonNull
    @Override
    public ModelLoader<String, Bitmap> build(@NonNull MultiModelLoaderFactory multiFactory) {
        return new ModelLoader<String, Bitmap>() {
            @Override
            public LoadData<Bitmap> buildLoadData(@NonNull String path, int width, int height, @NonNull Options options) {
                // The cache key is the path alone and the requested width and height are not used,
                // so the picture is decoded at full size.
                return new LoadData<>(new ObjectKey(path), new EmbeddedPictureFetcher(path));
            }

            @Override
            public boolean handles(@NonNull String path) {
                // The check is case-sensitive, so a path ending in .MP3 is not handled here.
                return path.endsWith(".mp3") || path.endsWith(".wav");
            }
        };
    }

    @Override
    public void teardown() {
    }

    private static class EmbeddedPictureFetcher implements DataFetcher<Bitmap> {
        private final String path;

        EmbeddedPictureFetcher(String path) {
            this.path = path;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super Bitmap> callback) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                byte[] picture = retriever.getEmbeddedPicture();
                if (picture == null) {
                    // A file with no embedded picture is reported as a failed load, not as empty
                    // data.
                    callback.onLoadFailed(new IllegalStateException("No picture in " + path));
                } else {
                    callback.onDataReady(BitmapFactory.decodeByteArray(picture, 0, picture.length));
                }
            } catch (RuntimeException e) {
                // Runtime errors from the retriever, such as a path it cannot open, end as a
                // failed load instead of escaping to Glide.
                callback.onLoadFailed(e);
            } finally {
                try {
                    // Release runs on every path; an error from it is dropped, since the result
                    // was already delivered.
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }

        @Override
        public void cleanup() {
        }

        @Override
        public void cancel() {
        }

        @NonNull
        @Override
        public Class<Bitmap> getDataClass() {
            return Bitmap.class;
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            return DataSource.LOCAL;
        }
    }
}

/*
 * Shows the album picker's images through Glide, so file and path requests end in the same load
 * into the given view, with the view's own context.
 */
package app.listener;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.AlbumLoader;

/**
 * Loads the album picker's thumbnails and previews with Glide.
 */
public class LanguageListener implements AlbumLoader {

    @Override
    public void load(ImageView imageView, AlbumFile albumFile) {
        // An AlbumFile is reduced to its path, so both overloads load alike.
        load(imageView, albumFile.getPath());
    }

    @Override
    public void load(ImageView imageView, String url) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }
}

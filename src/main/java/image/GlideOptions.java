package image;

import com.bumptech.glide.request.RequestOptions;

/**
 * The app's Glide request options.
 */
public class GlideOptions extends RequestOptions {

    //圆形头像
    public static GlideOptions defaultOptions() {
        return (GlideOptions) new GlideOptions().circleCrop();
    }
}

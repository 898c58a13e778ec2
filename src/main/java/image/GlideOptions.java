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

    //视频缩略图取这一时刻（微秒）的画面
    public GlideOptions frameAt(long frameTimeMicros) {
        return (GlideOptions) frame(frameTimeMicros);
    }
}

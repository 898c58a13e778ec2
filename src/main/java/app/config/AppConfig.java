/*
 * Holds static settings read elsewhere: the server address, the analytics key, the export folder
 * paths built under external storage, the testimonial texts and images, and random lines for the
 * scrolling header.
 */
package app.config;

import android.os.Environment;

import com.file.app.R;

import java.util.Random;

/**
 * App settings: the server, the analytics key, the export folders and the payment screen's texts.
 */
public class AppConfig {
    //服务器地址，替换接口中的 https://service.example
    public static String serverUrl = "https://service.example";
    //友盟统计
    public static final String appKey = "file-app";
    public static String oaid = "";

    //导出目录
    public static final String appDirName = "文件恢复";
    /**
     * Evaluated once when the class loads; each sub-folder path ends with a slash so a file name
     * can be appended directly.
     */
    public static final String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + appDirName + "/";
    public static final String pictureDir = rootDir + "图片/";
    public static final String musicDir = rootDir + "音乐/";
    public static final String exportPath = rootDir + "视频/";
    public static final String officeDir = rootDir + "文档/";
    /**
     * Listed as picture, music, video, document, the same order as the kinds numbered 0 to 3 in
     * ScanActivity.
     */
    public static final String[] exportDirs = {pictureDir, musicDir, exportPath, officeDir};

    //用户评价
    public static final int[] hpIcons = {R.drawable.hp_icon_1, R.drawable.hp_icon_2, R.drawable.hp_icon_3, R.drawable.hp_icon_4};
    /**
     * The four hp arrays are parallel: index i of each gives one testimonial's icon, name, text
     * and image.
     */
    public static final String[] hpNames = {"王**", "李**", "张**", "刘**"};
    public static final String[] hpContents = {
            "误删的照片全部找回来了，很实用。",
            "手机里的录音恢复成功，客服也很耐心。",
            "孩子的视频找回来了，非常感谢！",
            "工作文档恢复了，省了很多事。"};
    public static final int[] hpImages = {R.drawable.hp_image_1, R.drawable.hp_image_2, R.drawable.hp_image_3, R.drawable.hp_image_4};

    //头部滚动文字
    private static final String[] headerModels = {"华为", "小米", "OPPO", "vivo", "荣耀", "魅族"};
    private static final String[] headerActions = {"恢复了照片", "恢复了视频", "恢复了文档", "恢复了音频", "开通了会员"};
    private static final Random random = new Random();

    /**
     * A user, a phone model and what was done, e.g. "138****2541", "小米", "3分钟前恢复了照片".
     */
    public static String[] getHeaderTexts() {
        // Builds "1", a two-digit block from 30 to 89, four stars and a number from 1000 to 9999;
        // nextInt(60)=8 and nextInt(9000)=1541 give "138****2541".
        String user = "1" + (30 + random.nextInt(60)) + "****" + (1000 + random.nextInt(9000));
        String model = headerModels[random.nextInt(headerModels.length)];
        String action = (1 + random.nextInt(59)) + "分钟前" + headerActions[random.nextInt(headerActions.length)];
        return new String[]{user, model, action};
    }
}

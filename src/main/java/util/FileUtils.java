/*
 * Static helpers that copy a file and format a file's duration, size and modification time for
 * display.
 */
package util;

import android.content.Context;
import android.text.format.Formatter;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * File copies and the texts shown for a file.
 */
public class FileUtils {

    public static void copyFile(String from, String to) throws IOException {
        // REPLACE_EXISTING overwrites an existing target. A missing source or a missing target
        // folder makes Files.copy throw an IOException.
        Files.copy(Paths.get(from), Paths.get(to), StandardCopyOption.REPLACE_EXISTING);
    }

    //毫秒转为 分:秒，满一小时为 时:分:秒
    public static String formatDuration(long millis) {
        // Integer division drops the milliseconds, so 125999 ms becomes 125 s and shows as 02:05.
        long seconds = millis / 1000;
        if (seconds >= 3600) {
            // For example, 3725000 ms is 3725 s, which gives 3725 / 3600 = 1, 3725 / 60 % 60 = 2
            // and 3725 % 60 = 5, printed as 1:02:05.
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static String getFileSize(Context context, File file) {
        return Formatter.formatFileSize(context, file.length());
    }

    public static String getFileDate(File file) {
        // A new SimpleDateFormat is made per call and formats in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(file.lastModified()));
    }
}

package com.file.app.ui.activity;

import org.xutils.db.annotation.Column;

import java.io.File;

import util.FileUtils;

/**
 * A found or recovered file: the path is its id. Each kind of file has its own table.
 */
public class FileItem {

    @Column(name = "path", isId = true, autoGen = false)
    public String path;

    @Column(name = "name")
    public String name;

    @Column(name = "time")
    public String time;

    public void setFile(File file) {
        path = file.getAbsolutePath();
        name = file.getName();
        time = FileUtils.getFileDate(file);
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }
}

package com.file.app.ui.activity.problem;

/**
 * One question and its answer on the FAQ page.
 */
public class ProblemItem {
    private int id;
    private String title;
    private String content;
    private String create_date;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }
}

/*
 * Plain holder for one help article's fields: an int id, and the title, title image, content and
 * creation date as strings.
 */
package com.file.app.ui.fragment.help;

/**
 * One help article of the Cases tab.
 */
public class HelpItem {
    /**
     * id has a setter but no getter in this class, so code here only ever writes it.
     */
    private int id;
    private String title;
    private String title_img;
    private String content;
    private String create_date;

    public String getTitle() {
        return title;
    }

    public String getTitle_img() {
        return title_img;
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

    public void setTitle_img(String title_img) {
        this.title_img = title_img;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }
}

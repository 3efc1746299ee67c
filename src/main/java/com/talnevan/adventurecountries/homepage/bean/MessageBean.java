package com.talnevan.adventurecountries.homepage.bean;

/**
 * One row of the message center: a message category with its latest message.
 */
public class MessageBean {

    /**
     * Category id, sent back as pushid for the detail list.
     */
    private String function;
    private String name;
    private String img;
    private String end_time;
    private String content;
    /**
     * Unread count; 0 hides the badge.
     */
    private int read;

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }
}

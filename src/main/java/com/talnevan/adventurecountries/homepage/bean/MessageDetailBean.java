/*
 * Plain holder for one message of a category, filled through its setters and read through its
 * getters; it checks none of the values it stores.
 */
package com.talnevan.adventurecountries.homepage.bean;

/**
 * One message of a message category.
 */
public class MessageDetailBean {

    /**
     * Category: 2, 3 and 5 are text-only system messages, the others notices with image and link.
     */
    private int function;
    private String name;
    /**
     * href and img are read only as text, so a screen showing a notice has to handle either being
     * null or empty itself.
     */
    private String href;
    /**
     * input_time is kept as text exactly as given; nothing here parses or formats it.
     */
    private String input_time;
    private String content;
    private String img;

    public int getFunction() {
        return function;
    }

    public void setFunction(int function) {
        this.function = function;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getInput_time() {
        return input_time;
    }

    public void setInput_time(String input_time) {
        this.input_time = input_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}

/*
 * Carries a style code, an optional operaNum and a key string for a message.
 */
package com.belnolia.cookara_br_a.info;

/**
 * Message
 */

public class MessageInfo {
    int style;//Messager style
    int operaNum;//The operation of the index
    /**
     * key starts empty, not null.
     */
    String key = ""; //简单码

    /**
     * With this constructor operaNum keeps its default of 0.
     */
    public MessageInfo(int style) {
        this.style = style;
    }

    public MessageInfo(int style, int operaNum) {
        this.style = style;
        this.operaNum = operaNum;
    }

    public int getStyle() {
        return style;
    }

    public int getOperaNum() {
        return operaNum;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}

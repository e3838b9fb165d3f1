/*
 * Mutable, serializable holder for one message: title, body text, yes and no texts, an int image
 * id, its DiagMessageType, the related Test and two long ids. The single constructor fills every
 * field, and each field has a plain getter and setter. Serializing an instance also serializes its
 * referenced Test, so that class must be serializable too whenever the field is non-null.
 */
package de.melverel.diagnostics.engine;

import java.io.Serializable;

/**
 * class for sending messages from Diagnostics <--> UI
 * usage: in tests to send diagnostic messages
 */
public class DiagMessage implements Serializable {

    /**
     * The fields are package-private, so other classes in this package can read or change them
     * without going through the accessors.
     */
    String title;
    String msg;
    String yesText;
    String noText;
    int imgResID;

    DiagMessageType type;
    Test test;
    long messageID;
    long callerID;

    /**
     * Stores each argument exactly as given and checks nothing, so null texts or a null test pass
     * straight through.
     */
    public DiagMessage(Test test, long messageID, DiagMessageType type, String title, String msg, String yesText, String noText, int imgResID, long callerID) {
        this.test = test;
        this.messageID = messageID;
        this.type = type;
        this.title = title;
        this.msg = msg;
        this.yesText = yesText;
        this.noText = noText;
        this.imgResID = imgResID;
        this.callerID = callerID;
    }

    public long getCallerID() {
        return callerID;
    }

    public int getImgResID() {
        return imgResID;
    }

    public long getMessageID() {
        return messageID;
    }

    public String getMsg() {
        return msg;
    }

    public String getNoText() {
        return noText;
    }

    public Test getTest() {
        return test;
    }

    public String getTitle() {
        return title;
    }

    public DiagMessageType getType() {
        return type;
    }

    public String getYesText() {
        return yesText;
    }

    public void setCallerID(long callerID) {
        this.callerID = callerID;
    }

    public void setImgResID(int imgResID) {
        this.imgResID = imgResID;
    }

    public void setMessageID(long messageID) {
        this.messageID = messageID;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNoText(String noText) {
        this.noText = noText;
    }

    public void setTest(Test test) {
        this.test = test;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(DiagMessageType type) {
        this.type = type;
    }

    public void setYesText(String yesText) {
        this.yesText = yesText;
    }


}

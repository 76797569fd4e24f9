/*
 * Holds one message as a plain value object: a string id, the message text, an Integer status and
 * a java.util.Date, filled either through the setters or through one of three constructors.
 */
package com.valdeto.jaftradetool;

import java.util.Date;

public class MessageVO {

    private String id;
    private String message;
    /**
     * Boxed, so a message built with the no-argument or id-only constructor has a null status
     * rather than zero.
     */
    private Integer status;
    private Date messageDate;

    public MessageVO() {
    }

    public MessageVO(String id) {
        this.id = id;
    }

    public MessageVO(String id, String message, Integer status, Date messageDate) {
        this.id = id;
        this.message = message;
        this.status = status;
        this.messageDate = messageDate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Date getMessageDate() {
        return messageDate;
    }

    public void setMessageDate(Date messageDate) {
        this.messageDate = messageDate;
    }

}

/*
 * Holds the inbox messages that TalosGateway.readUserMessages builds from the server's answer, and
 * hands back the list it was given.
 */
package com.valdeto.jaftradetool.models;

import com.valdeto.jaftradetool.MessageVO;

import java.util.List;

/**
 * The messages of the user's inbox.
 */
public class UserMessagesVO {

    private List<MessageVO> messages;

    public UserMessagesVO(List<MessageVO> messages) {
        this.messages = messages;
    }

    public List<MessageVO> getMessages() {
        return messages;
    }
}

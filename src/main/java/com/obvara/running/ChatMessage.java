package com.obvara.running;

/**
 * One chat bubble: its text, and whether it shows on the left side.
 */
public class ChatMessage {
    public boolean left;
    public String message;

    public ChatMessage(boolean left, String message) {
        this.left = left;
        this.message = message;
    }
}

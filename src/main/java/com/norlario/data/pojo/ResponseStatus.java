/*
 * Holds the server's reply as a status code, a message and a body text. isSucces reduces the
 * status to accepted or not.
 */
package com.norlario.data.pojo;

/**
 * The server's reply envelope {status, message, body}. body keeps an object or array reply as its
 * JSON text.
 */
public class ResponseStatus {
    private int status;
    private String message;
    /**
     * Stays text, so callers parse it themselves; AppUtils.isValidBody rejects an empty array
     * here.
     */
    private String body;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * The server accepted the call: status 200.
     */
    public boolean isSucces() {
        // Only exactly 200 counts, so 201 or 204 returns false.
        return status == 200;
    }
}

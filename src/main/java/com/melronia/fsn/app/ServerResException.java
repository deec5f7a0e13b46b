/*
 * Checked exception carrying only a message, with no cause or extra fields.
 */
package com.melronia.fsn.app;

public class ServerResException extends Exception {


    public ServerResException(String message) {
        super(message);
    }


}

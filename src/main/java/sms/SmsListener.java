/*
 * Two callbacks, one for each outcome, each passing a single string.
 */
package sms;

/**
 * Told by MySMSBroadcastReceiver what the SMS Retriever delivered: the whole SMS text, or why it
 * failed.
 */
public interface SmsListener {
    void onSmsReceived(String message);

    void onSmsFailed(String message);
}

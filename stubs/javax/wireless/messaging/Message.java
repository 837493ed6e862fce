/*
 * Stand-in for the phone's messaging API (JSR 120), which no registry serves: only the members
 * the game calls. A real handset supplies these types; here Connector finds no sms connection.
 */
package javax.wireless.messaging;

public interface Message {
}

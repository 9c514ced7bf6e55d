/*
 * Action kinds reported through HostView.onActionCompleted.
 */
package app.camerastate;

public enum SubscriptionAction {
    SUBSCRIBE,
    UNSUBSCRIBE,
    SNOOZE,
    CLEAR,
    TEST
}

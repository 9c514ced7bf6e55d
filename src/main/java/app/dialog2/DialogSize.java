/*
 * Two sizing modes for a dialog: fill the parent or wrap its content.
 */
package app.dialog2;

@SuppressWarnings("unused")
public enum DialogSize {

    MATCH_PARENT,
    WRAP_CONTENT

}

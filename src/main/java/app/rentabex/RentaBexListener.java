/*
 * Callbacks that report the chosen resolution, live stream or archive by index.
 */
package app.rentabex;

public interface RentaBexListener {

    void onArchiveChosen(int index);

    void onLiveStreamChosen(int index);

    void onResolutionChosen(int index);
}

/*
 * Error consumer that logs a throwable with a message chosen by kind. loadAbout uses
 * aboutErrorLogger (kind 0) for the about request. loginWithVk uses vkErrorLogger (any other kind)
 * for failures while loading the domain name ahead of the VK login.
 */
package cloud;

import timber.log.Timber;

import io.reactivex.rxjava3.functions.Consumer;

public final class ProfileErrorLogger implements Consumer
{
    public static final ProfileErrorLogger aboutErrorLogger = new ProfileErrorLogger(0);
    public static final ProfileErrorLogger vkErrorLogger = new ProfileErrorLogger(1);


    public final int kind;

    public ProfileErrorLogger(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object o) {
        switch (kind) {
            case 0: {
                Throwable it = (Throwable) o;
                {
                    Timber.e(it, "error get about info");
                }
                return;
            }
            default: {
                Throwable it = (Throwable) o;
                {
                    Timber.e(it, "feix error get VK user info");
                }
                return;
            }
        }
    }
}

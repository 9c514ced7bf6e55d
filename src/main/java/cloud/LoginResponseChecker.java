/*
 * Consumer with two separate uses, selected by kind. Kind 0 is the success check subscribeLogin
 * attaches through SingleDoOnSuccess. It turns a response whose isSuccess is false into a
 * LoginException carrying the server's error text, which onLoginError then shows. Any other kind
 * logs a failed add-domain token request.
 */
package cloud;

import timber.log.Timber;

import com.pelrafen.an3.model.axxonnext.cloud.BaseResponse;
import com.pelrafen.an3.model.axxonnext.cloud.LoginResponse;

import io.reactivex.rxjava3.functions.Consumer;

import javax.security.auth.login.LoginException;

public final class LoginResponseChecker implements Consumer {

    public static final LoginResponseChecker checker = new LoginResponseChecker(0);
    public static final LoginResponseChecker errorLogger = new LoginResponseChecker(1);

    public final int kind;

    public LoginResponseChecker(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object o) throws LoginException {// checks the login response or throws LoginException
        switch (kind) {
            case 0: {
                BaseResponse response = (LoginResponse) o;
                {
                    if (!response.isSuccess()) throw new LoginException(response.getError());
                }
                return;
            }
            default: {
                Throwable it = (Throwable) o;
                {
                    Timber.e(it, "error load AddDomainToken");
                }
                return;
            }
        }
    }
}

/*
 * Passes connection results to IntellectSession: kind 0 reports a Boolean through logConnected,
 * and any other kind reports a Throwable through logConnectionFailed.
 */
package app.entity.filter;

public final class StatusConsumer implements io.reactivex.rxjava3.functions.Consumer {
    public final int kind;
    public final IntellectSession presenter;
    
    public StatusConsumer(IntellectSession presenter, int kind) {
        this.kind = kind;
        this.presenter = presenter;
    }
    
    @Override
    public final void accept(Object arg0) {
        switch (this.kind) {
            case 0:
                IntellectSession.logConnected(presenter, (Boolean) arg0);
                break;
            default:
                IntellectSession.logConnectionFailed(presenter, (Throwable) arg0);
        }
    }
}

package scheduling.jobs;

import a3.k_2;

import java.util.concurrent.Executor;

public final class DefaultSchedulerFactory implements W2.b_2 {
        private final k7.a_2<Executor> executorProvider;
        private final k7.a_2<V2.c_2> registryProvider;
        private final k7.a_2<k_2> storeProvider;
        private final k7.a_2<b3.c_2> guardProvider;
        private final k7.a_2<c3.b_2> dispatcherProvider;

    @Override
    public Object get() {
        return new DefaultScheduler(
                this.executorProvider.get(),
                this.registryProvider.get(),
                this.storeProvider.get(),
                this.guardProvider.get(),
                this.dispatcherProvider.get()
        );
    }

    /**
     * No provider is resolved at construction; the first resolution happens in get().
     */
    public DefaultSchedulerFactory(k7.a_2<Executor> provider1,
                             k7.a_2<V2.c_2> provider2,
                             k7.a_2<k_2> provider3,
                             k7.a_2<b3.c_2> provider4,
                             k7.a_2<c3.b_2> provider5){
        executorProvider=provider1;
        registryProvider=provider2;
        storeProvider=provider3;
        guardProvider=provider4;
        dispatcherProvider=provider5;
    }
}

package scheduling.jobs;

import android.content.Context;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.d_2;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.f_2;

public final class JobSchedulerFactory implements W2.b_2 {
    private final k7.a_2<Context> contextProvider;
    private final k7.a_2<b3.c_2> guardProvider;
    private final k7.a_2<f_2> configProvider;
    private final k7.a_2<d3.a_2> storeProvider;

    @Override
    public Object get() {
        Context context = this.contextProvider.get();
        b3.c_2 guard = this.guardProvider.get();
        f_2 config = this.configProvider.get();
        // resolved, but not passed to the scheduler
        this.storeProvider.get();
        return new d_2(context, guard, config);
    }

    public JobSchedulerFactory(k7.a_2<Context> p1,
                               k7.a_2<b3.c_2> p2,
                               k7.a_2<f_2> p3,
                               k7.a_2<d3.a_2> p4){
        contextProvider=p1;
        guardProvider=p2;
        configProvider=p3;
        storeProvider=p4;
    }
}

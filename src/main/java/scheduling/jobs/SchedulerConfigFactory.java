package scheduling.jobs;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.f_2;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

public final class SchedulerConfigFactory implements W2.b_2 {
    private final k7.a_2<d3.a_2> storeProvider;

    @Override
    public Object get() {
        d3.a_2 store = this.storeProvider.get();
        f_2.a_2 builder = new f_2.a_2();
        S2.d_2 defaultPriority = S2.d_2.DEFAULT;
        f_2.b_2.a_2 defaultConfig = f_2.b_2.a();
        defaultConfig.b(30000L);
        defaultConfig.d(86400000L);
        builder.a(defaultPriority, defaultConfig.a());
        S2.d_2 highestPriority = S2.d_2.HIGHEST;
        f_2.b_2.a_2 highestConfig = f_2.b_2.a();
        highestConfig.b(1000L);
        highestConfig.d(86400000L);
        builder.a(highestPriority, highestConfig.a());
        S2.d_2 veryLowPriority = S2.d_2.VERY_LOW;
        f_2.b_2.a_2 veryLowConfig = f_2.b_2.a();
        veryLowConfig.b(86400000L);
        veryLowConfig.d(86400000L);
        // Only VERY_LOW carries flags. It requires NETWORK_UNMETERED and DEVICE_IDLE.
        f_2.c_2[] flags = {f_2.c_2.NETWORK_UNMETERED, f_2.c_2.DEVICE_IDLE};
        // The HashSet copy is wrapped unmodifiable, so the builder cannot change it.
        veryLowConfig.c(Collections.unmodifiableSet(new HashSet<>(Arrays.asList(flags))));
        builder.a(veryLowPriority, veryLowConfig.a());
        builder.c(store);
        return builder.b();
    }

    public SchedulerConfigFactory(k7.a_2<d3.a_2> p1){
        storeProvider=p1;
    }
}

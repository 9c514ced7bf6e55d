package app.entity.filter;

import com.pelrafen.an3.model.intellect.Entity;

/**
 * This class is both a consumer and a function. accept fans one entity out to many layouts, and
 * apply maps one monitor id to its layout.
 */
public final class MonitorIdSplitter implements L0.d_2, L0.e_2 {
    public final IntellectSession.LayoutSource loader;
    
    @Override
    public void accept(Object arg0) {
        IntellectSession.LayoutSource source = loader;
        Entity entity = (Entity)arg0;
        // adds the entity's camera to the layout of every monitor listed in monitorId
        String[] ids = entity.monitorId.split(";");
        K0.l_2.v(ids)
                .l(new MonitorIdSplitter(source, 1))
                .G()
                .h(new CameraSink(source, entity));
    }
    
    public MonitorIdSplitter(IntellectSession.LayoutSource loader, int tag) {
        this.loader = loader;
    }

    
    @Override
    public Object apply(Object arg0) {
        return IntellectSession.LayoutSource.findLayout(loader, (String)arg0);
    }
}

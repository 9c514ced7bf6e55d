/*
 * Adds an entity's camera to the layout of each monitor named in the entity's semicolon-separated
 * monitorId, looking up each layout through the layout source.
 */
package app.entity.filter;

import com.pelrafen.an3.model.intellect.Entity;

public final class MonitorIdSplitter implements com.annimon.stream.function.Consumer, com.annimon.stream.function.Function {
    public final IntellectSession.LayoutSource loader;
    
    @Override
    public void accept(Object arg0) {
        IntellectSession.LayoutSource source = loader;
        Entity entity = (Entity)arg0;
        // adds the entity's camera to the layout of every monitor listed in monitorId
        String[] ids = entity.monitorId.split(";");
        // For example, "2;5" gives ids 2 and 5. Ids with no layout map to null and are dropped by
        // withoutNulls before CameraSink adds the camera. String.split also drops trailing empty
        // pieces, so "2;" gives only 2.
        com.annimon.stream.Stream.of(ids)
                .map(new MonitorIdSplitter(source, 1))
                .withoutNulls()
                .forEach(new CameraSink(source, entity));
    }
    
    public MonitorIdSplitter(IntellectSession.LayoutSource loader, int tag) {
        this.loader = loader;
    }

    
    /**
     * Looks up the layout for one monitor id; accept filters out a null result.
     */
    @Override
    public Object apply(Object arg0) {
        return IntellectSession.LayoutSource.findLayout(loader, (String)arg0);
    }
}

package audit;

import com.pelrafen.an3.model.archive.TimeInterval;
import com.pelrafen.an3.model.axxonnext.AuditEvent;
import com.pelrafen.an3.utils.TimeRange;
import app.mvp.MvpView;
import app.mvp.Presenter;

import java.util.List;

/**
 * Contract between the audit screen and its presenter; CONSTANTS is the single AuditConstants
 * object shared by both sides.
 */
public interface AuditContracts {
    AuditConstants CONSTANTS = AuditConstants.instance;
    /** CONSTANTS, under the name the fragment and the presenter read it by. */
    AuditConstants constants = AuditConstants.instance;

    interface AuditView extends MvpView {
        void reset();

        /** Shows the time of the first visible record; show is true while the visible records share a day. */
        void setPlaybackTime(long time, boolean show);

        void setLoading(boolean loading);

        void showAuditDomain(TimeRange range);

        void showEvents(List<? extends AuditEventType> list);

        void showAuditEvents(List<? extends AuditEvent> list);

        void showFilterNames(List<String> list);

        void showInterval(TimeInterval interval);
    }

    interface AuditPresenter extends Presenter<AuditView> {
        void onDomainSelected(TimeRange range);

        void onEventTypeChosen(AuditEventType eventType);

        void onEventTypeToggled(AuditEventType eventType);

        void onFilterNameSelected(String name);

        void onIntervalChanged(long begin, long end);

        void onIntervalUpdated(TimeInterval timeInterval);

        void onLoad();

        void onRefresh();
    }

    /**
     * Holds fixed values only; the private constructor leaves instance as the only object of this
     * class.
     */
    final class AuditConstants {
        private static final org.apache.commons.lang3.time.FastDateFormat dateFormat = org.apache.commons.lang3.time.FastDateFormat.getInstance("dd MMMM");
        private static final int offset;
        static final AuditConstants instance = new AuditConstants();

        static {
            // Set once when the class loads; getOffset always returns this same value.
            offset = -42;
        }

        private AuditConstants() {
        }

        public final org.apache.commons.lang3.time.FastDateFormat getDateFormat() {
            return dateFormat;
        }

        public final int getOffset() {
            return offset;
        }

        /** The event type of the day separator rows: the offset, which no audit event type has. */
        public final int getDaySeparatorType() {
            return offset;
        }
    }
}

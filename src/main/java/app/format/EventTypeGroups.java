/*
 * Builds the ordered list of event-type filter entries for AxxonNext servers, each pairing a
 * display title with one or more AxxonNextEventType values. Five grouped entries come first, each
 * merging related type names under one title taken from a string resource. Every later entry holds
 * a single type, titled with DisplayFormatter's localized name for it. Ids are taken from the list
 * size at insertion, so reordering the constructor calls changes them.
 */
package app.format;

import android.content.Context;

import com.pelrafen.an3.R;
import com.pelrafen.an3.model.ServerKind;
import com.pelrafen.an3.model.axxonnext.AxxonNextEventType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EventTypeGroups
{
    /**
     * Public and not final. containers copies this reference when the object is built, so if items
     * is reassigned later, containers still points at the old list.
     */
    public List<EventTypeItem> items = new ArrayList<>();
    /** The items under the name the events list reads them by (the same list). */
    public final List<EventTypeItem> containers = items;
    private final Context context;

    public EventTypeGroups(Context context)
    {
        this.context = context;

        // The grouped entries are added first and get ids 1 to 5.
        addEventItemWithResId(R.string.event_group_from_microphone_zone,
                AxxonNextEventType.AudioNull,
                AxxonNextEventType.NullAudio,
                AxxonNextEventType.NullAudioDetection);

        addEventItemWithResId(R.string.event_group_alarm_audio_detected,
                AxxonNextEventType.SignalAudio,
                AxxonNextEventType.AudioSignal,
                AxxonNextEventType.SignalAudioDetection);

        addEventItemWithResId(R.string.event_group_audio_noise_detected,
                AxxonNextEventType.AudioNoise,
                AxxonNextEventType.NoiseAudio);

        addEventItemWithResId(R.string.event_group_break_detected_counting_line,
                AxxonNextEventType.oneLine,
                AxxonNextEventType.CrossLine,
                AxxonNextEventType.CrossOneLine);

        addEventItemWithResId(R.string.event_group_video_quality_insufficient,
                AxxonNextEventType.QualityDegraded,
                AxxonNextEventType.ImageDegradation);

        // The single-type entries start at id 6. With 29 of them the last one gets id 34, for 34
        // entries in all.
        addEventItem(AxxonNextEventType.alert);
        addEventItem(AxxonNextEventType.userAlert);
        addEventItem(AxxonNextEventType.SceneChange);
        addEventItem(AxxonNextEventType.Disconnected);
        addEventItem(AxxonNextEventType.MotionDetected);
        addEventItem(AxxonNextEventType.Ray);
        addEventItem(AxxonNextEventType.lostObject);
        addEventItem(AxxonNextEventType.comeInZone);
        addEventItem(AxxonNextEventType.outOfZone);
        addEventItem(AxxonNextEventType.longInZone);
        addEventItem(AxxonNextEventType.moveInZone);
        addEventItem(AxxonNextEventType.stopInZone);
        addEventItem(AxxonNextEventType.DisapearanceInZone);
        addEventItem(AxxonNextEventType.StoppingInZone);
        addEventItem(AxxonNextEventType.Motion);
        addEventItem(AxxonNextEventType.AbandonedObject);
        addEventItem(AxxonNextEventType.PositionChange);
        addEventItem(AxxonNextEventType.CameraBlindDetected);
        addEventItem(AxxonNextEventType.faceAppeared);
        addEventItem(AxxonNextEventType.SceneChangeDetected);
        addEventItem(AxxonNextEventType.Embedded);
        addEventItem(AxxonNextEventType.plateRecognized);
        addEventItem(AxxonNextEventType.SmokeDetected);
        addEventItem(AxxonNextEventType.FireDetected);
        addEventItem(AxxonNextEventType.BlurredDegradation);
        addEventItem(AxxonNextEventType.CompressedDegradation);
        addEventItem(AxxonNextEventType.listed_face_detected);
        addEventItem(AxxonNextEventType.listed_lpr_detected);
        addEventItem(AxxonNextEventType.QueueDetected);
    }

    private void addEventItem(AxxonNextEventType type)
    {
        String val = DisplayFormatter.instance.localizeEventType(
                ServerKind.AxxonNext, type.name(), context.getResources());
        // The id is the list size plus one, taken before the add, so ids run 1, 2, 3 and so on
        // with no gaps.
        items.add(new EventTypeItem(items.size() + 1, val, type));
    }

    private void addEventItemWithResId(int resId, AxxonNextEventType... types)
    {
        items.add(new EventTypeItem(items.size() + 1, context, resId, types));
    }

    /**
     * An inner, non-static class, so each item holds a reference to the EventTypeGroups that
     * created it and can only be constructed through one.
     */
    public class EventTypeItem
    {
        public int id;
        public String title;
        public List<AxxonNextEventType> types;
        /** The types under the name the events list reads them by (set with types). */
        public List<AxxonNextEventType> eventTypes;

        public EventTypeItem(int id, String title, AxxonNextEventType... type)
        {
            this.id = -1;
            this.title = "";
            this.types = new ArrayList<>();

            this.id = id;
            this.title = title;
            // Arrays.asList returns a fixed-size list backed by the varargs array, so add and
            // remove throw UnsupportedOperationException. eventTypes refers to that same list.
            this.types = Arrays.asList(type);
            this.eventTypes = this.types;
        }

        public EventTypeItem(int id, Context context, int titleResId, AxxonNextEventType... type)
        {
            this.id = -1;
            this.title = "";
            this.types = new ArrayList<>();

            this.id = id;
            // The title is resolved once, in the locale current at construction, and does not
            // update later.
            this.title = context.getString(titleResId);
            this.types = Arrays.asList(type);
            this.eventTypes = this.types;
        }
    }
}

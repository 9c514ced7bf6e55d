/*
 * Draws the map's marker icons for single items and for clusters, coloured by camera and object
 * states that callers push in. updateCameraStates, updateItemState and updateItemStates only fill
 * the two state maps. Icons are rebuilt when the clustering library renders a marker, or when
 * updateItemMarker is called for one item. createItemIcon draws a state-coloured ring with a
 * heading sector for a CameraItem, or a coloured disc with a type icon and name label for a
 * PointClusterItem. onBeforeClusterRendered draws a pie of online and lost shares with the member
 * count. The paints and both drawables are shared and recoloured on every draw.
 */
package app.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import app.format.ColorUtils;
import app.util2.AppUtilsKt;

import com.pelrafen.an3.model.axxonnext.CameraState;
import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class CameraClusterRenderer extends com.google.maps.android.clustering.view.DefaultClusterRenderer<MapItem> implements GoogleMap.OnCameraMoveListener {

    private final Context context;
    private final GoogleMap map;
    private final Paint fillPaint;
    private final Paint statePaint;
    private final Paint whitePaint;
    private final Paint strokePaint;
    private final Paint textPaint;
    /**
     * Replaced in the constructor by a copy of textPaint, so it inherits the bold, centred text
     * settings.
     */
    private Paint labelPaint;
    private Paint ringPaint;
    /**
     * Last known state per camera id; the shown code only adds or replaces entries, never removes
     * them.
     */
    private HashMap<String, CameraState.State> cameraStates;
    /**
     * Raw state text per point id; icons test it with case-sensitive substring checks, so a word
     * counts wherever it appears in the string.
     */
    private HashMap<String, String> itemStates;
    private final android.content.res.Resources resources;
    private final int iconSize;
    /**
     * Diameter of the camera ring; camera bitmaps are twice this size, and the cluster's white
     * centre hole uses it too.
     */
    private final int cameraSize;
    private final float textSize;
    private final float labelTextSize;
    private final int ringWidth;
    private final int padding;
    private final int labelPadding;
    private final int onlineColor;
    private final int offlineColor;
    private final int lostColor;
    private final int unknownColor;
    /**
     * Wrapped so setTint can recolour it; because it is shared, each camera icon re-tints it
     * before drawing.
     */
    private final Drawable cameraIcon;
    private final Drawable sectorIcon;

    @Override
    public void onCameraMove() {
        float currentZoom = this.map.getCameraPosition().zoom;
    }

    /**
     * Builds the marker bitmap for one item from the current state maps; any item that is neither
     * a CameraItem nor a PointClusterItem gets a 1×1 blank bitmap.
     */
    private final com.google.android.gms.maps.model.BitmapDescriptor createItemIcon(MapItem item) {
        Bitmap bitmap;
        if (item instanceof CameraItem) {
            CameraItem cameraItem = (CameraItem) item;
            bitmap = Bitmap.createBitmap(this.cameraSize * 2, this.cameraSize * 2, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            int iconColor = this.unknownColor;
            // containsKey is checked separately, so a missing id keeps unknownColor; a state other
            // than Lost, Offline or Online also keeps it.
            boolean hasState = this.cameraStates.containsKey(cameraItem.getId());

            CameraState.State state = this.cameraStates.get(cameraItem.getId());
            timber.log.Timber.d("feix draw camera state: " + state + " of " + cameraItem.getId());
            if (hasState) {
                if (state == CameraState.State.Lost) {
                    iconColor = this.lostColor;
                } else if (state == CameraState.State.Offline) {
                    iconColor = this.offlineColor;
                } else if (state == CameraState.State.Online) {
                    iconColor = this.onlineColor;
                }
            }

            // Shared paints and drawables are tinted here for this icon only, and the next call
            // tints them again; overlapping calls would mix colours.
            this.statePaint.setColor(iconColor);
            this.ringPaint.setColor(iconColor);
            this.sectorIcon.setTint(iconColor);
            this.cameraIcon.setTint(iconColor);
            // Example with cameraSize 40: the bitmap is 80×80 and the ring oval spans 20 to 60, a
            // centred circle 40 across. The fill is inset by ringWidth, and the icon by ringWidth
            // again.
            RectF bounds = new RectF(0.0F, 0.0F, (float) this.cameraSize * 2.0F, (float) this.cameraSize * 2.0F);
            RectF ringBounds = new RectF(bounds);
            ringBounds.inset((float) this.cameraSize * 0.5F, (float) this.cameraSize * 0.5F);
            RectF fillBounds = new RectF(ringBounds);
            fillBounds.inset((float) this.ringWidth, (float) this.ringWidth);
            RectF iconBounds = new RectF(fillBounds);
            iconBounds.inset((float) this.ringWidth, (float) this.ringWidth);

            // the view sector is drawn only for cameras with a known heading
            if (cameraItem.getHeading() != 0.0) {
                float rotation = (float) cameraItem.getHeading();
                // Rotation turns the canvas about the bitmap centre and is undone right after, so
                // only the sector turns, not the ring or the icon.
                canvas.rotate(rotation, (float) this.cameraSize, (float) this.cameraSize);
                Rect sectorBounds = new Rect();
                bounds.roundOut(sectorBounds);
                this.sectorIcon.setBounds(sectorBounds);
                this.sectorIcon.draw(canvas);
                canvas.rotate(-rotation, (float) this.cameraSize, (float) this.cameraSize);
            }

            // Ring and fill are drawn over the sector, so the sector shows only outside the ring.
            canvas.drawOval(ringBounds, this.ringPaint);
            canvas.drawOval(fillBounds, this.fillPaint);
            Rect cameraBounds = new Rect();
            iconBounds.roundOut(cameraBounds);
            this.cameraIcon.setBounds(cameraBounds);
            this.cameraIcon.draw(canvas);
        } else if (item instanceof PointClusterItem) {
            PointClusterItem clusterItem = (PointClusterItem) item;
            String itemId = clusterItem.getId();
            // An id with no entry reads as an empty string, which matches none of the words and
            // gets the colour for the no-match case.
            String states = (String) AppUtilsKt.getOrElse(this.itemStates, itemId, "");

            int colorRes;
            // Order matters because every test is a case-sensitive substring check. Alarmed,
            // cracked and failed win over everything. "armed" excludes "disarmed", since it is
            // also found inside that word. Fire comes next. Disabled or disconnected get their own
            // colour, and anything else gets the default.
            if (!kotlin.text.StringsKt.contains(states, "alarmed", false) && !kotlin.text.StringsKt.contains(states, "cracked", false)
                    && !kotlin.text.StringsKt.contains(states, "failed", false)) {
                if (kotlin.text.StringsKt.contains(states, "armed", false)
                        && !kotlin.text.StringsKt.contains(states, "disarmed", false)) {
                    colorRes = 2131099951;
                } else if (kotlin.text.StringsKt.contains(states, "fire", false)) {
                    colorRes = 2131099953;
                } else if (!kotlin.text.StringsKt.contains(states, "disabled", false)
                        && !kotlin.text.StringsKt.contains(states, "disconnected", false)) {
                    colorRes = 2131099949;
                } else {
                    colorRes = 2131099950;
                }
            } else {
                colorRes = 2131099952;
            }

            int itemIconColor = this.resources.getColor(colorRes);
            String id = clusterItem.getId();
            // Same lookup as above; the icon is chosen first by the id's prefix, then by words in
            // this state.
            String currentState = (String) AppUtilsKt.getOrElse(this.itemStates, id, "");
            int iconRes;
            // Prefix tests are case-sensitive; an id with none of these prefixes gets a generic
            // icon.
            if (kotlin.text.StringsKt.startsWith(id, "CAM", false)) {
                timber.log.Timber.i("draw camera " + id + " state: " + currentState);
                if (kotlin.text.StringsKt.contains(currentState, "recording", false)) {
                    iconRes = 2131231289;
                } else if (kotlin.text.StringsKt.contains(currentState, "disconnected", false)) {
                    iconRes = 2131231287;
                } else if (kotlin.text.StringsKt.contains(currentState, "connected", false)) {
                    iconRes = 2131231286;
                } else if (kotlin.text.StringsKt.contains(currentState, "disabled", false)) {
                    iconRes = 2131231287;
                } else {
                    iconRes = 2131231283;
                }
            } else if (kotlin.text.StringsKt.startsWith(id, "MACRO", false)) {
                if (kotlin.text.StringsKt.contains(currentState, "disabled", false)) {
                    iconRes = 2131231300;
                } else {
                    iconRes = 2131231301;
                }
            } else if (kotlin.text.StringsKt.startsWith(id, "GRAY", false)) {
                // Here "connected" explicitly excludes "disconnected", so disabled and confirmed
                // can be tried before disconnected.
                if (kotlin.text.StringsKt.contains(currentState, "connected", false)
                        && !kotlin.text.StringsKt.contains(currentState, "disconnected", false)) {
                    iconRes = 2131231292;
                } else if (kotlin.text.StringsKt.contains(currentState, "disabled", false)) {
                    iconRes = 2131231293;
                } else if (kotlin.text.StringsKt.contains(currentState, "confirmed", false)) {
                    iconRes = 2131231291;
                } else if (kotlin.text.StringsKt.contains(currentState, "disconnected", false)) {
                    iconRes = 2131231294;
                } else {
                    iconRes = 2131231290;
                }
            } else if (kotlin.text.StringsKt.startsWith(id, "GRELE", false)) {
                // "on" is a bare substring test, so any state containing those two letters takes
                // this icon unless it also contains "disconnected".
                if (kotlin.text.StringsKt.contains(currentState, "on", false)
                        && !kotlin.text.StringsKt.contains(currentState, "disconnected", false)) {
                    iconRes = 2131231299;
                } else if (kotlin.text.StringsKt.contains(currentState, "disabled", false)) {
                    iconRes = 2131231296;
                } else if (kotlin.text.StringsKt.contains(currentState, "disconnected", false)) {
                    iconRes = 2131231297;
                } else {
                    iconRes = 2131231295;
                }
            } else if (kotlin.text.StringsKt.startsWith(id, "ORION_PRO", false)) {
                // Only the part after "ORION_PRO_" is matched; for example, ORION_PRO_ZONE_UO_4S_7
                // becomes ZONE_UO_4S_7 and takes the zone branch.
                String deviceType = kotlin.text.StringsKt.replace(id, "ORION_PRO_", "", false);
                if (!kotlin.text.StringsKt.startsWith(deviceType, "ZONE_S2000_KDL", false)
                        && !kotlin.text.StringsKt.startsWith(deviceType, "ZONE_SIGNAL_20", false)
                        && !kotlin.text.StringsKt.startsWith(deviceType, "ZONE_UO_4S", false)) {
                    if (!kotlin.text.StringsKt.startsWith(deviceType, "RELAY_S2000_SP1", false)
                            && !kotlin.text.StringsKt.startsWith(deviceType, "RELAY_SIGNAL_20", false)
                            && !kotlin.text.StringsKt.startsWith(deviceType, "RELAY_UO_4S", false)) {
                        // Devices that are neither zones nor relays get an icon by type alone,
                        // whatever their state.
                        if (kotlin.text.StringsKt.startsWith(deviceType, "PART", false)) {
                            iconRes = 2131231316;
                        } else if (kotlin.text.StringsKt.startsWith(deviceType, "PULT", false)) {
                            iconRes = 2131231322;
                        } else if (kotlin.text.StringsKt.startsWith(deviceType, "READER", false)) {
                            iconRes = 2131231329;
                        } else {
                            iconRes = 2131231334;
                        }
                    } else {
                        // Relay icons try disabled, then failed, then normal, then fall back to a
                        // default.
                        if (kotlin.text.StringsKt.contains(currentState, "disabled", false)) {
                            iconRes = 2131231331;
                        } else if (kotlin.text.StringsKt.contains(currentState, "failed", false)) {
                            iconRes = 2131231332;
                        } else if (kotlin.text.StringsKt.contains(currentState, "normal", false)) {
                            iconRes = 2131231333;
                        } else {
                            iconRes = 2131231330;
                        }
                    }
                } else {
                    // "alarmed" comes first because it contains "armed"; the armed test excludes
                    // "disarmed", which is then checked on its own further down.
                    if (kotlin.text.StringsKt.contains(currentState, "alarmed", false)) {
                        iconRes = 2131231336;
                    } else if (kotlin.text.StringsKt.contains(currentState, "armed", false)
                            && !kotlin.text.StringsKt.contains(currentState, "disarmed", false)) {
                        iconRes = 2131231337;
                    } else if (kotlin.text.StringsKt.contains(currentState, "disabled", false)) {
                        iconRes = 2131231338;
                    } else if (kotlin.text.StringsKt.contains(currentState, "disarmed", false)) {
                        iconRes = 2131231339;
                    } else if (kotlin.text.StringsKt.contains(currentState, "failed", false)) {
                        iconRes = 2131231340;
                    } else if (kotlin.text.StringsKt.contains(currentState, "fire", false)) {
                        iconRes = 2131231341;
                    } else if (kotlin.text.StringsKt.contains(currentState, "unknown", false)) {
                        iconRes = 2131231342;
                    } else {
                        iconRes = 2131231335;
                    }
                }
            } else {
                iconRes = 2131231302;
            }

            // getDrawable can return null, hence the null guards below; the disc and label are
            // drawn either way.
            Drawable icon = ContextCompat.getDrawable(this.context, iconRes);
            // Example: text 30 px wide, iconSize 48, labelPadding 8, padding 4, labelTextSize 12.
            // That gives width max(30, 48) + 8 = 56 and height 12 + 48 + 8 = 68, with the disc at
            // the top and the label strip at the bottom.
            float labelWidth = this.labelPaint.measureText(clusterItem.getIconName());
            labelWidth = Math.max(labelWidth, (float) this.iconSize) + (float) this.labelPadding;
            float bitmapHeight = this.labelTextSize + (float) this.iconSize + (float) (this.padding * 2);
            bitmap = Bitmap.createBitmap((int) labelWidth, (int) bitmapHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setColor(ColorUtils.withAlpha(itemIconColor, 0.67F));
            // An outer disc at 67% opacity and an inner disc smaller by padding at full colour
            // form a halo, both centred across the label-wide bitmap.
            canvas.drawCircle(labelWidth / (float) 2, (float) this.iconSize / (float) 2, (float) this.iconSize / (float) 2, paint);
            paint.setColor(itemIconColor);
            canvas.drawCircle(labelWidth / (float) 2, (float) this.iconSize / (float) 2, (float) this.iconSize / (float) 2 - (float) this.padding, paint);
            Rect bounds = new Rect(0, 0, this.iconSize, this.iconSize);
            // The icon square moves to the horizontal centre ((56 − 48) / 2 = 4 px in the
            // example), then shrinks by padding on every side to sit inside the inner disc.
            bounds.offset((int) ((labelWidth - (float) this.iconSize) / (float) 2), 0);
            bounds.inset(this.padding, this.padding);
            if (icon != null) {
                icon.setBounds(bounds);
            }

            if (icon != null) {
                icon.draw(canvas);
            }

            paint.setColor(ColorUtils.withAlpha(itemIconColor, 0.67F));
            // The strip runs from 68 − 12 − 4 = 52 to 68 in the example, leaving a padding gap
            // under the disc. The text is centred by labelPaint's CENTER alignment, with its
            // baseline 1.2 × padding above the bottom.
            RectF labelBounds = new RectF(0.0F, bitmapHeight - this.labelTextSize - (float) this.padding, labelWidth, bitmapHeight);
            canvas.drawRoundRect(labelBounds, (float) this.padding, (float) this.padding, paint);
            canvas.drawText(clusterItem.getIconName(), labelWidth / (float) 2, bitmapHeight - (float) this.padding * 1.2F, this.labelPaint);
        } else {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }

        com.google.android.gms.maps.model.BitmapDescriptor bitmapDescriptor = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(bitmap);
        return bitmapDescriptor;
    }

    /**
     * Each single marker gets a freshly built icon and the item's title; the anchor puts the
     * bitmap centre on the item's position.
     */
    @Override
    public void onBeforeClusterItemRendered(MapItem clusterItem, com.google.android.gms.maps.model.MarkerOptions markerOptions) {
        MapItem item = (MapItem) clusterItem;
        com.google.android.gms.maps.model.BitmapDescriptor bitmapDescriptor = this.createItemIcon(item);
        markerOptions.title(item.getTitle());
        markerOptions.anchor(0.5F, 0.5F);
        markerOptions.icon(bitmapDescriptor);
    }

    @Override
    protected void onBeforeClusterRendered(com.google.maps.android.clustering.Cluster<MapItem> cluster, com.google.android.gms.maps.model.MarkerOptions markerOptions) {
        // Kept as a float so the share angles below divide without integer truncation.
        float count = cluster.getSize();
        RectF bounds = new RectF(0.0F, 0.0F, (float) this.iconSize, (float) this.iconSize);
        RectF strokeFill = new RectF((float) this.ringWidth, (float) this.ringWidth, (float) (this.iconSize - this.ringWidth), (float) (this.iconSize - this.ringWidth));
        // The subtraction and halving are done in integer arithmetic before conversion. For
        // example, iconSize 48 and cameraSize 25 give 11 and 36, a hole 25 wide.
        float vok = (this.iconSize - this.cameraSize) / 2;
        float vhi = (this.iconSize + this.cameraSize) / 2;
        RectF hole = new RectF(vok, vok, vhi, vhi);
        new RectF(hole.left - (float) this.ringWidth, hole.top - (float) this.ringWidth, hole.right + (float) this.ringWidth, hole.bottom + (float) this.ringWidth);
        Bitmap bitmap = Bitmap.createBitmap(this.iconSize, this.iconSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Colour 0 is fully transparent, so the corners outside the ovals stay clear.
        canvas.drawColor(0);
        canvas.drawOval(bounds, this.strokePaint);
        canvas.drawOval(strokeFill, this.fillPaint);

        // states of the cluster's items that have a known camera state
        Iterable items = cluster.getItems();
        ArrayList<MapItem> knownItems = new ArrayList<>();
        for (Object element : items) {
            MapItem mapItem = (MapItem) element;
            if (this.cameraStates.containsKey(mapItem.getId())) {
                knownItems.add(mapItem);
            }
        }

        ArrayList<CameraState.State> states = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(knownItems, 10));
        for (MapItem mapItem : knownItems) {
            states.add(this.cameraStates.get(mapItem.getId()));
        }

        Iterable knownStates = kotlin.collections.CollectionsKt.toList(states);

        ArrayList<Object> onlineStates = new ArrayList<>();
        for (Object state : knownStates) {
            if (state == CameraState.State.Online) {
                onlineStates.add(state);
            }
        }

        // The online wedge starts at the top (−90°) and sweeps clockwise by its share of the whole
        // cluster, so stateless items also shrink it. Example: 2 online of 4 sweeps 180°.
        float onlineCount = onlineStates.size();
        if (onlineCount > 0.0F) {
            this.statePaint.setColor(this.onlineColor);
            canvas.drawArc(strokeFill, -90.0F, onlineCount * 360.0F / count, true, this.statePaint);
        }

        ArrayList<Object> lostStates = new ArrayList<>();
        for (Object state : knownStates) {
            if (state == CameraState.State.Lost) {
                lostStates.add(state);
            }
        }

        float lostCount = lostStates.size();
        if (lostCount > 0.0F) {
            this.statePaint.setColor(this.lostColor);
            // The lost wedge ends at the top. With 1 lost of 4, lostAngle = 3 × 360 / 4 − 90 = 180
            // and the sweep is 270 − 180 = 90, covering the last quarter. Offline and unknown
            // items leave the fill colour showing.
            float lostAngle = (count - lostCount) * 360.0F / count - 90;
            canvas.drawArc(strokeFill, lostAngle, 270 - lostAngle, true, this.statePaint);
        }

        // The white hole is drawn over the wedges, so they show only as a ring; the count is drawn
        // on top of it.
        canvas.drawOval(hole, this.whitePaint);
        String text = String.valueOf(cluster.getSize());
        // The text is centre-aligned horizontally, and its baseline is lowered by a third of the
        // text size to sit near the vertical centre.
        canvas.drawText(text, strokeFill.centerX(), this.textSize * 0.33F + strokeFill.centerY(), this.textPaint);
        markerOptions.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(bitmap));
    }

    @Override
    protected boolean shouldRenderAsCluster(com.google.maps.android.clustering.Cluster<MapItem> cluster) {
        // Groups of one or two items are drawn as single markers; three or more become one cluster
        // icon.
        return cluster.getSize() >= 3;
    }

    /**
     * Merges new states in place without redrawing; existing markers keep their icons until
     * re-rendered or passed to updateItemMarker.
     */
    public final void updateCameraStates(Map<String, ? extends CameraState.State> states) {
        this.cameraStates.putAll(states);
    }

    public final void updateItemState(String id, String state) {
        this.itemStates.put(id, state);
    }

    /**
     * Same merge for object states; updateItemState above sets a single id.
     */
    public final void updateItemStates(Map<String, String> states) {
        this.itemStates.putAll(states);
    }

    /**
     * Rebuilds one item's icon from the current state maps; if the renderer has no marker for the
     * item, nothing is drawn.
     */
    public final void updateItemMarker(MapItem clusterItem) {
        com.google.android.gms.maps.model.Marker marker = this.getMarker(clusterItem);
        if (marker != null) {
            marker.setIcon(this.createItemIcon(clusterItem));
        }
    }

    /**
     * Reads sizes and colours from resources, then configures the shared paints; labelPaint must
     * be copied only after textPaint is fully set up.
     */
    public CameraClusterRenderer(Context context, GoogleMap map, com.google.maps.android.clustering.ClusterManager<MapItem> clusterManager) {
        super(context, map, clusterManager);

        this.context = context;
        this.map = map;
        this.fillPaint = new Paint();
        this.statePaint = new Paint();
        this.whitePaint = new Paint();
        this.strokePaint = new Paint();
        this.textPaint = new Paint();
        this.labelPaint = new Paint();
        this.ringPaint = new Paint();
        // Both maps start empty, so every camera starts with unknownColor and every object starts
        // with its empty-state icon.
        this.cameraStates = new HashMap<>();
        this.itemStates = new HashMap<>();
        this.resources = context.getResources();

        this.iconSize = (int) this.resources.getDimension(2131165686);
        this.cameraSize = (int) this.resources.getDimension(2131165688);
        this.resources.getDimension(2131165688);
        this.textSize = this.resources.getDimension(2131165747);
        this.labelTextSize = this.resources.getDimension(2131165748);
        this.ringWidth = (int) this.resources.getDimension(2131165380);
        this.padding = (int) this.resources.getDimension(2131165379);
        this.labelPadding = (int) this.resources.getDimension(2131165377);
        this.resources.getDimension(2131165375);
        int accentColor = this.resources.getColor(2131099874);
        this.onlineColor = this.resources.getColor(2131099868);
        this.offlineColor = this.resources.getColor(2131099876);
        this.lostColor = this.resources.getColor(2131100114);
        int white = this.resources.getColor(android.R.color.white);
        int black = this.resources.getColor(android.R.color.black);
        this.unknownColor = this.resources.getColor(2131099881);
        this.fillPaint.setAntiAlias(true);
        this.statePaint.setAntiAlias(true);
        this.whitePaint.setAntiAlias(true);
        this.strokePaint.setAntiAlias(true);
        this.textPaint.setAntiAlias(true);
        this.ringPaint.setAntiAlias(true);
        this.fillPaint.setColor(accentColor);
        this.whitePaint.setColor(white);
        this.strokePaint.setColor(8192);
        this.ringPaint.setColor(this.unknownColor);
        this.strokePaint.setStrokeWidth((float) this.ringWidth);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setColor(black);
        this.textPaint.setFakeBoldText(true);
        this.textPaint.setTextSize(this.textSize);
        this.textPaint.setStrokeWidth(1.0F);
        // The copy keeps the bold, centred, black text settings and changes only the size; made
        // earlier, it would miss them.
        this.labelPaint = new Paint(this.textPaint);
        this.labelPaint.setTextSize(this.labelTextSize);
        // Wrapping lets setTint recolour the drawable for each icon in createItemIcon.
        this.cameraIcon = androidx.core.graphics.drawable.DrawableCompat.wrap(this.resources.getDrawable(2131231147));
        this.resources.getDrawable(2131231184);
        this.sectorIcon = androidx.core.graphics.drawable.DrawableCompat.wrap(this.resources.getDrawable(2131231185));
        map.getMaxZoomLevel();
    }
}

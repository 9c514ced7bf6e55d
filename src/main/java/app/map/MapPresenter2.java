/*
 * Drives a Google map in two modes: Geo clusters cameras over Google or tile-provider base maps,
 * and Plan lays floor images over a solid background and clusters the floor's points.
 * initClusterManager stores the map and cluster manager and wires the map and cluster listeners.
 * It then enters plan mode when restoredMode is Plan and start found the plan API, and geo mode
 * otherwise. Server requests run through RxJava and are observed on the main thread.
 * currentSubscription, refreshSubscription and floorSubscription keep the latest requests so that
 * mode and floor changes can dispose them first, and the public static methods take the presenter
 * as this$0.
 */
package app.map;

import io.reactivex.rxjava3.core.SingleSource;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;

import com.pelrafen.an3.api.cloud.StringCallback;
import com.pelrafen.an3.model.Camera;
import com.pelrafen.an3.model.axxonnext.CameraState;
import com.pelrafen.an3.model.intellect.IntellectAction;
import com.pelrafen.an3.model.intellect.map.Floor;
import com.pelrafen.an3.model.intellect.map.Plan;
import com.pelrafen.an3.model.intellect.map.Point;
import com.pelrafen.an3.utils.Prefs;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import event.CameraPlaybackState;
import event.MapGotoCommand;
import app.events2.EventBus;
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver;
import io.reactivex.rxjava3.internal.operators.single.SingleDoOnSuccess;
import io.reactivex.rxjava3.internal.operators.single.SingleJust;
import io.reactivex.rxjava3.internal.operators.single.SingleMap;
import kotlin.collections.CollectionsKt;
import io.reactivex.rxjava3.functions.Consumer;
import app.playback.CallbackConsumer;
import app.presenter.BasePresenter;
import scan.DelegatingAction;
import app.server.CameraStatesApi;
import app.server.IntellectActionApi;
import app.server.IntellectMapApi;
import app.server.ServerClient;
import unnamed.CloudRequestFunction;
import app.util2.CommonUtilsKt;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import timber.log.Timber;

public final class MapPresenter2 extends BasePresenter<MapView2> implements MapPresenter {
   private com.google.maps.android.clustering.ClusterManager<MapItem> clusterManager;
   private com.google.android.gms.maps.GoogleMap googleMap;
   private boolean hasPlanFeature;
   private boolean videoOpen;
   private com.google.android.gms.maps.model.TileOverlay osmTileOverlay;
   /**
    * Listener that refitBounds and the macro branch of onActionExecuted run through
    * onMyLocationButtonClick. A shown floor sets it to a ServerUrlUpdate bound to the floor
    * corners, and geo mode sets it to a MapActionHandler.
    */
   private com.google.android.gms.maps.GoogleMap.OnMyLocationButtonClickListener cameraIdleListener;
   private Floor currentFloor;
   private final ServerClient apiClient;
   private final EventBus rxBus;
   private final Prefs prefs;
   private final LocationManager locationManager;
   private List<? extends Plan> plans;
   /**
    * Decides in onClusterItemClick whether a tapped item opens a camera or loads object actions.
    */
   private MapMode mode;
   /**
    * The most recently started request; selectGeoMode and selectPlanMode dispose it before
    * starting their own loads.
    */
   private io.reactivex.rxjava3.disposables.Disposable currentSubscription;
   /**
    * Floor bitmaps keyed by Floor.hashCode(). onFloorImageLoaded fills it and showFloor reads it,
    * so a floor shown again skips the download.
    */
   private final Map<Integer, Bitmap> floorBitmaps;
   /**
    * Read once in the constructor, and get() on it fails when the plan API is absent. For that
    * reason startRefresh, onActionExecuted, start and selectPlanMode test isPresent() before
    * starting plan requests.
    */
   private final com.annimon.stream.Optional<IntellectMapApi> planFeature;
   /**
    * Holds the 15-second poll and its first status request. Mode switches dispose it, and
    * startRefresh disposes it before starting again.
    */
   private io.reactivex.rxjava3.disposables.Disposable refreshSubscription;
   /**
    * Load of the current floor image; showFloor disposes it before requesting another floor, so a
    * slower earlier image cannot arrive after the new one.
    */
   private io.reactivex.rxjava3.disposables.Disposable floorSubscription;
   /**
    * Camera id from setSearchFilter that onCamerasLoaded centres on; it is cleared once that
    * camera is found.
    */
   private String focusedObjectId;
   /**
    * Mode from setSearchFilter, defaulting to Plan; initClusterManager enters plan mode only when
    * this is Plan and the plan API exists.
    */
   private MapMode restoredMode;

   public MapPresenter2(ServerClient apiClient, EventBus rxBus, Prefs prefs, LocationManager locationManager) {
      super();
      this.apiClient = apiClient;
      this.rxBus = rxBus;
      this.prefs = prefs;
      this.locationManager = locationManager;
      this.plans = CollectionsKt.emptyList();
      this.mode = MapMode.Geo;
      // Disposables start as the shared empty instance, so the dispose() calls in the mode
      // switches and startRefresh work before any request has run.
      EmptyDisposable emptyDisposable = EmptyDisposable.INSTANCE;
      this.currentSubscription = emptyDisposable;
      new HashMap<>();
      this.floorBitmaps = new LinkedHashMap<>();
      this.planFeature = apiClient.getIntellectMaps();
      this.refreshSubscription = emptyDisposable;
      this.floorSubscription = emptyDisposable;
      this.focusedObjectId = "";
      this.restoredMode = MapMode.Plan;
   }

   /**
    * Jumps the camera, without animation, to the rectangle spanned by the two floor corners.
    */
   public static void moveToFloorBounds(MapPresenter2 this$0, LatLng $lbPoint, LatLng $rtPoint) {
      this$0.fitBounds($lbPoint, $rtPoint, false);
   }

   /**
    * Hands the whole state map to the view. If a floor has been shown, it then rebuilds that
    * floor's items and reclusters them.
    */
   public static void onStatesLoaded(MapPresenter2 this$0, Map map) {
      Timber.i("status loaded: " + map.size());
      MapView2 view = this$0.getView();
      if (view != null) {
         view.updateStates(map);
      }

      MapView2 view1 = this$0.getView();
      if (view1 != null) {
         view1.hideProgress();
      }

      Floor floor = this$0.currentFloor;
      if (floor != null) {
         this$0.showFloorItems(floor);
      }
   }

   /**
    * get() throws when the plan API is absent, so this may run only while planFeature is present.
    */
   public static SingleSource requestStates(MapPresenter2 this$0, Long tick) {
      Object feature = this$0.planFeature.get();
      return ((IntellectMapApi) feature).getMapSettings();
   }

   /**
    * Caches the decoded image and stretches it over latitude 0 to 1 and longitude 0 to
    * width/height, the same square ClusterMapItem places points in. It then fits the camera to
    * that square and shows the floor's items.
    */
   public static void onFloorImageLoaded(MapPresenter2 this$0, Floor $floor, Bitmap bitmap) {
      Map<Integer, Bitmap> cache = this$0.floorBitmaps;
      Integer key = $floor.hashCode();
      // Keyed by hashCode, matching the lookup in showFloor.
      cache.put(key, bitmap);
      MapView2 view = this$0.getView();
      if (view != null) {
         view.hideProgress();
      }

      // Float division keeps the aspect ratio: a 1600 by 800 image gives 2.0, so the right-top
      // corner is (1.0, 2.0).
      float ratio = (float) bitmap.getWidth() / bitmap.getHeight();
      LatLng lb = new LatLng(0.0, 0.0);
      LatLng rt = new LatLng(1.0, ratio);
      com.google.android.gms.maps.model.GroundOverlayOptions options = new com.google.android.gms.maps.model.GroundOverlayOptions();
      options.image(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(bitmap));
      options.positionFromBounds(new LatLngBounds(lb, rt));
      // Sits above the solid background tiles, which configureMapForPlan adds at z-index 10.
      options.zIndex(20.0F);
      com.google.android.gms.maps.GoogleMap currentMap = this$0.googleMap;
      if (currentMap != null) {
         currentMap.addGroundOverlay(options);
      }

      com.google.android.gms.maps.GoogleMap currentMap1 = this$0.googleMap;
      if (currentMap1 != null) {
         currentMap1.setOnMapLongClickListener(new ServerUrlUpdate(this$0, lb, rt, 0));
      }

      // Stored for refitBounds and onActionExecuted, which call its onMyLocationButtonClick.
      this$0.cameraIdleListener = new ServerUrlUpdate(this$0, lb, rt, 1);
      // The new floor is fitted into view, as a long press does later.
      moveToFloorBounds(this$0, lb, rt);
      // Rebuilding the items also records this floor as currentFloor for later state refreshes.
      this$0.showFloorItems($floor);
   }

   /**
    * Does nothing before initClusterManager has stored a map. Padding 0 lets the two corners reach
    * the view edges, and the animated form passes a ClusterAnimationCallback that ignores finish
    * and cancel.
    */
   private final void fitBounds(LatLng coords1, LatLng coords2, boolean animate) {
      if (this.googleMap == null) {
         return;
      }
      LatLngBounds.Builder builder = new LatLngBounds.Builder();
      builder.include(coords1);
      builder.include(coords2);
      com.google.android.gms.maps.GoogleMap currentMap = this.googleMap;
      if (animate) {
         if (currentMap != null) {
            currentMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(builder.build(), 0), new ClusterAnimationCallback());
         }
      } else if (currentMap != null) {
         currentMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(builder.build(), 0));
      }
   }

   /**
    * Does nothing when there is no plan API. Otherwise it starts a poll that ticks every 15
    * seconds after a first 15-second wait, plus one status request that runs 2 seconds from now.
    */
   private final void startRefresh() {
      if (!this.planFeature.isPresent()) {
         return;
      }
      // Disposing first keeps repeated calls, such as from the macro branch of onActionExecuted,
      // from stacking polls.
      this.refreshSubscription.dispose();
      long intervalSec = 15L;
      TimeUnit unit = TimeUnit.SECONDS;
      io.reactivex.rxjava3.core.Observable<Long> interval = io.reactivex.rxjava3.core.Observable.interval(intervalSec, 15L, unit);
      io.reactivex.rxjava3.disposables.Disposable refresh = CommonUtilsKt.observeOnMainObservable(interval).doOnNext(ClusterItemCallback.autoUpdateHandler)
            .subscribe(new MapDataCallback(this, 10), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
      this.addSubscription(refresh);
      this.refreshSubscription = refresh;
      MapView2 view = this.getView();
      if (view != null) {
         view.setLoadState(LoadState.UPDATING);
      }

      // This status request is tracked in refreshSubscription together with the interval, so a
      // mode switch disposes it as well.
      io.reactivex.rxjava3.core.Single statuses = io.reactivex.rxjava3.core.Single.timer(2L, unit).doOnSuccess(LoggingConsumer.REFRESH_LOGGER).flatMap(new CloudRequestFunction(this));
      io.reactivex.rxjava3.disposables.Disposable subscription = CommonUtilsKt.observeOnMainSingle(statuses)
            .subscribe(new MapDataCallback(this, 5), new MapDataCallback(this, 6));
      this.addSubscription(subscription);
      this.refreshSubscription = new io.reactivex.rxjava3.disposables.CompositeDisposable(refresh, subscription);
   }

   /**
    * Clears the cluster manager and builds one ClusterMapItem per floor point, labelled with the
    * server's name for that point id. It then adds them all and reclusters once. Items are still
    * built when no cluster manager exists yet, but none are added.
    */
   private final void showFloorItems(Floor floor) {
      Timber.i("showMapItems of floor: " + floor.name);
      this.currentFloor = floor;
      com.google.maps.android.clustering.ClusterManager<MapItem> manager = this.clusterManager;
      if (manager != null) {
         manager.clearItems();
      }

      Iterable<Point> points = floor.points;
      ArrayList<MapItem> items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(points, 10));
      for (Point point : points) {
         String name = this.apiClient.getServerInfo().getNameById(point.id);
         // The cast comes before the division so integer sizes are not truncated. A 1600 by 800
         // floor gives 2.0, which matches the overlay's right edge when the image has the floor's
         // proportions.
         double ratio = (double) floor.width / floor.height;
         items.add(new ClusterMapItem(name, point, floor, ratio));
      }

      for (MapItem item : items) {
         com.google.maps.android.clustering.ClusterManager<MapItem> manager1 = this.clusterManager;
         if (manager1 == null) {
            continue;
         }
         manager1.addItem(item);
      }

      com.google.maps.android.clustering.ClusterManager<MapItem> manager2 = this.clusterManager;
      if (manager2 != null) {
         // addItem does not redraw the map; cluster() makes the new markers appear.
         manager2.cluster();
      }
   }

   /**
    * Works like onStatesLoaded, but for one object id and its status string.
    */
   public static void onObjectStatusLoaded(String $id, MapPresenter2 this$0, String status) {
      Timber.i("status loaded: " + $id);
      MapView2 view = this$0.getView();
      if (view != null) {
         view.updateState($id, status);
      }

      MapView2 view1 = this$0.getView();
      if (view1 != null) {
         view1.hideProgress();
      }

      Floor floor = this$0.currentFloor;
      if (floor != null) {
         this$0.showFloorItems(floor);
      }
   }

   /**
    * Zooms to fit the tapped cluster's items unless the map is at its maximum zoom or all gaps
    * between consecutive distinct positions are under 10 metres; the last position also pairs with
    * the first. In those cases it lists the cluster's cameras instead. Returns true so the
    * library's default cluster click does not run.
    */
   public static boolean onClusterClick(MapPresenter2 this$0, com.google.android.gms.maps.GoogleMap $googleMap, com.google.maps.android.clustering.Cluster cluster) {
      Timber.d("onClusterClick size=%d", cluster.getSize());
      Iterable clusterItems = cluster.getItems();
      // Only the first item at each exact position is kept. When all items share one position the
      // list has one entry, its gap to itself is 0, and the cluster counts as one place.
      HashSet seen = new HashSet<>();
      ArrayList distinct = new ArrayList<>();
      for (Object o : clusterItems) {
         if (seen.add(((MapItem) o).getPosition())) {
            distinct.add(o);
         }
      }

      // great-circle distance from each item to the next one, in metres
      ArrayList distances = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(distinct, 10));
      Iterator iterator = distinct.iterator();
      int index = 0;
      Double maxDistance;
      while (true) {
         boolean hasNext = iterator.hasNext();
         maxDistance = null;
         if (!hasNext) {
            break;
         }
         Object o = iterator.next();
         int nextIndex = index + 1;
         com.google.maps.android.clustering.ClusterItem current = (MapItem) o;
         // The last item pairs with the first, so positions A, B and C give the gaps A-B, B-C and
         // C-A.
         com.google.maps.android.clustering.ClusterItem following = (MapItem) distinct.get(index == CollectionsKt.getLastIndex(distinct) ? 0 : nextIndex);
         LatLng from = current.getPosition();
         LatLng to = following.getPosition();
         double fromLat = Math.toRadians(from.latitude);
         double fromLng = Math.toRadians(from.longitude);
         double toLat = Math.toRadians(to.latitude);
         double deltaLng = fromLng - Math.toRadians(to.longitude);
         double sinLat = Math.sin((fromLat - toLat) * 0.5);
         double sinLng = Math.sin(deltaLng * 0.5);
         double lngTerm = Math.cos(fromLat) * (sinLng * sinLng);
         // Haversine formula with a mean Earth radius of 6,371,009 metres; the results are in
         // metres.
         distances.add(Double.valueOf(Math.asin(Math.sqrt(Math.cos(toLat) * lngTerm + sinLat * sinLat)) * 2.0 * 6.371009E06));
         index = nextIndex;
      }

      Iterator maxIterator = distances.iterator();
      if (maxIterator.hasNext()) {
         double max = ((Number) maxIterator.next()).doubleValue();
         while (maxIterator.hasNext()) {
            max = Math.max(max, ((Number) maxIterator.next()).doubleValue());
         }
         maxDistance = max;
      }

      // An empty list leaves maxDistance null, which counts as one place. Two items 5 metres apart
      // give 5, under the 10-metre limit.
      boolean samePlace = (maxDistance == null ? 0.0 : maxDistance.doubleValue()) < 10.0;
      if ($googleMap.getCameraPosition().zoom != $googleMap.getMaxZoomLevel() && !samePlace) {
         Iterable items = cluster.getItems();
         ArrayList<LatLng> positions = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(items, 10));
         for (MapItem item : (Iterable<MapItem>) items) {
            positions.add(item.getPosition());
         }
         // Animated fit with a 10% margin around the cluster's items.
         this$0.fitBoundsToPoints(positions, true);
      } else {
         Iterable items = cluster.getItems();
         // Only CameraItem entries are passed on, and the view receives their Camera objects.
         ArrayList cameras = new ArrayList<>();
         for (Object o : items) {
            if (o instanceof CameraItem) {
               cameras.add(o);
            }
         }
         ArrayList ids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(cameras, 10));
         for (CameraItem camera : (ArrayList<CameraItem>) cameras) {
            ids.add(camera.getCamera());
         }
         MapView2 view = this$0.getView();
         if (view != null) {
            view.showCameras(ids);
         }
      }
      return true;
   }

   /**
    * Among the providers enabled now, keeps the last known fix with the smallest accuracy radius
    * and animates there without changing zoom. Returns true so the map's own my-location handling
    * is skipped, even when no fix was found.
    */
   public static boolean moveToLastKnownLocation(MapPresenter2 this$0) {
      List<String> providers = this$0.locationManager.getProviders(true);
      Location best = null;
      for (String provider : providers) {
         Location lastKnownLocation = this$0.locationManager.getLastKnownLocation(provider);
         if (lastKnownLocation == null
               || best != null && !(lastKnownLocation.getAccuracy() < best.getAccuracy())) {
            continue;
         }
         best = lastKnownLocation;
      }

      if (best != null) {
         com.google.android.gms.maps.CameraUpdate update = com.google.android.gms.maps.CameraUpdateFactory.newLatLng(new LatLng(best.getLatitude(), best.getLongitude()));
         com.google.android.gms.maps.GoogleMap currentMap = this$0.googleMap;
         if (currentMap != null) {
            currentMap.animateCamera(update);
         }
      }
      return true;
   }

   /**
    * Closes the action panel on map taps only after a camera video has been opened.
    */
   public static void onMapClick(MapPresenter2 this$0, LatLng it) {
      Timber.d("setOnMapClickListener: " + it);
      if (this$0.videoOpen) {
         MapView2 view = this$0.getView();
         if (view != null) {
            view.hideActions();
         }
      }
   }

   /**
    * Adds a CameraItem for each loaded camera, then chooses what the view does. An empty list
    * shows an error; a loaded searched camera is shown at zoom 15; otherwise the camera fits
    * around every item the cluster algorithm holds.
    */
   public static void onCamerasLoaded(MapPresenter2 this$0, List cameras) {
      Iterator iterator = cameras.iterator();
      CameraItem toBeFocused = null;
      while (iterator.hasNext()) {
         Camera camera = (Camera) iterator.next();
         CameraItem item = new CameraItem(camera);
         com.google.maps.android.clustering.ClusterManager<MapItem> manager = this$0.clusterManager;
         if (manager != null) {
            manager.addItem(item);
         }

         // When several cameras match the id, the last one wins.
         if (Objects.equals(camera.id, this$0.focusedObjectId)) {
            toBeFocused = item;
         }
      }

      if (cameras.isEmpty()) {
         MapView2 view = this$0.getView();
         if (view != null) {
            view.showError();
         }
      } else if (toBeFocused != null) {
         LatLng position = toBeFocused.getPosition();
         com.google.android.gms.maps.GoogleMap currentMap = this$0.googleMap;
         if (currentMap != null) {
            // Jumps without animation to the camera at zoom 15, then the view receives the same
            // position.
            currentMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(position, 15.0F));
         }

         MapView2 view = this$0.getView();
         if (view != null) {
            com.google.android.gms.maps.GoogleMap currentMap1 = this$0.googleMap;
            view.moveCamera(currentMap1, toBeFocused.getPosition());
         }

         // Cleared so later camera loads fall back to fitting all items.
         this$0.focusedObjectId = "";
      } else {
         com.google.maps.android.clustering.ClusterManager manager = this$0.clusterManager;
         Iterable clusterItems = ((com.google.maps.android.clustering.algo.Algorithm) manager.getAlgorithm()).getItems();
         ArrayList<LatLng> positions = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(clusterItems, 10));
         for (MapItem item : (Iterable<MapItem>) clusterItems) {
            positions.add(item.getPosition());
         }
         this$0.fitBoundsToPoints(positions, false);
      }
   }

   /**
    * Looks up the camera with blockingGet, which waits on the calling thread, then posts a
    * playback state for its id on the event bus.
    */
   public static void onClusterItemInfoWindowClick(MapPresenter2 this$0, MapItem item) {
      String objectId = item.getObjectId();
      Camera camera = (Camera) this$0.apiClient.getServerInfo().getCamera(objectId).blockingGet();
      Timber.d("onClusterItemInfoWindowClick %s", camera.name);
      EventBus bus = this$0.rxBus;
      String id = camera.id;
      bus.post(new CameraPlaybackState(id, 0L, null, null, 0L, null, 62));
   }

   /**
    * Animated counterpart of moveToFloorBounds; returns true to report the event handled.
    */
   public static boolean animateToFloorBounds(MapPresenter2 this$0, LatLng $lbPoint, LatLng $rtPoint) {
      this$0.fitBounds($lbPoint, $rtPoint, true);
      return true;
   }

   /**
    * Restarts the whole refresh, which disposes the running poll first.
    */
   public static void onRefreshTick(MapPresenter2 this$0, Long tick) {
      this$0.startRefresh();
   }

   /**
    * Runs the current cameraIdleListener, if there is one, and reports the click as handled.
    */
   public static boolean refitBounds(MapPresenter2 this$0) {
      com.google.android.gms.maps.GoogleMap.OnMyLocationButtonClickListener listener = this$0.cameraIdleListener;
      if (listener != null) {
         listener.onMyLocationButtonClick();
      }
      return true;
   }

   /**
    * Status request for one object; get() throws if the plan API is absent.
    */
   public static SingleSource requestObjectStatus(MapPresenter2 this$0, String $id, Long tick) {
      Object feature = this$0.planFeature.get();
      return ((IntellectMapApi) feature).status($id);
   }

   /**
    * Ids starting with MACRO restart the full refresh and rerun cameraIdleListener. Other ids,
    * when the plan API exists, get one status request 2 seconds later. The Boolean result is not
    * examined.
    */
   public static void onActionExecuted(MapPresenter2 this$0, String $objectId, Boolean result) {
      Timber.i("action executed");
      MapView2 view = this$0.getView();
      if (view != null) {
         view.hideProgress();
      }

      MapView2 view1 = this$0.getView();
      if (view1 != null) {
         view1.showLoading();
      }

      // The prefix check is case-sensitive.
      if ($objectId.startsWith("MACRO")) {
         this$0.startRefresh();
         com.google.android.gms.maps.GoogleMap.OnMyLocationButtonClickListener listener = this$0.cameraIdleListener;
         if (listener != null) {
            listener.onMyLocationButtonClick();
         }
      } else if (this$0.planFeature.isPresent()) {
         MapView2 view2 = this$0.getView();
         if (view2 != null) {
            view2.setLoadState(LoadState.UPDATING);
         }

         io.reactivex.rxjava3.core.Single status = io.reactivex.rxjava3.core.Single.timer(2L, TimeUnit.SECONDS).doOnSuccess(new StringCallback($objectId, 5))
               .flatMap(new ServerStepFunction(this$0, $objectId));
         io.reactivex.rxjava3.disposables.Disposable subscription = CommonUtilsKt.observeOnMainSingle(status)
               .subscribe(new ActionsLoadCallback($objectId, this$0), new MapDataCallback(this$0, 11));
         this$0.addSubscription(subscription);
         // The status request becomes the current request, so a mode switch cancels it.
         this$0.currentSubscription = subscription;
      }
   }

   /**
    * In geo mode, opens the tapped camera when the video preference is on; in plan mode, loads the
    * object's actions when an action API exists. Returns false so the clustering library still
    * runs its default item-click behaviour.
    */
   public static boolean onClusterItemClick(MapPresenter2 this$0, MapItem item) {
      MapMode currentMode = this$0.mode;
      switch (currentMode) {
         case Geo: {
            String cameraId = item.getObjectId();
            // blockingGet waits on the calling thread until the camera lookup completes.
            Camera camera = (Camera) this$0.apiClient.getServerInfo().getCamera(cameraId).blockingGet();
            Timber.d("onClusterItemClick %s", camera.name);
            if (this$0.videoOpen) {
               MapView2 view = this$0.getView();
               if (view != null) {
                  view.hideActions();
               }
            }

            // Without the preference, the tap only logs the camera and leaves videoOpen unchanged.
            if (this$0.prefs.getShowVideoOnMap()) {
               MapView2 view = this$0.getView();
               if (view != null) {
                  view.showCamera(camera);
               }

               // This is the only place the flag is set; from then on, map taps close the action
               // panel.
               this$0.videoOpen = true;
            }
            break;
         }
         case Plan: {
            String objectId = item.getObjectId();
            com.annimon.stream.Optional<IntellectActionApi> actionFeature = this$0.apiClient.getMacros().getIntellectSources();
            if (!actionFeature.isPresent()) {
               break;
            }

            MapView2 view = this$0.getView();
            if (view != null) {
               view.setLoadState(LoadState.LOADING);
            }

            Object feature = actionFeature.get();
            // toList gathers the action stream into one list before it reaches the view.
            io.reactivex.rxjava3.core.Single<List<IntellectAction>> actions = ((IntellectActionApi) feature).getAction(objectId).toList();
            io.reactivex.rxjava3.disposables.Disposable subscription = CommonUtilsKt.observeOnMainSingle(actions)
                  .subscribe(new ActionsLoadCallback(this$0, objectId, 0), new ActionsLoadCallback(this$0, objectId, 1));
            this$0.addSubscription(subscription);
            this$0.currentSubscription = subscription;
            break;
         }
         default:
            break;
      }
      return false;
   }

   /**
    * Stores and shows the plans, starts the status refresh and opens the first plan. With no plans
    * the refresh still starts, but no floor is shown.
    */
   public static void onPlansLoaded(MapPresenter2 this$0, List plans) {
      Timber.i("floor plans loaded");
      this$0.plans = plans;
      MapView2 view = this$0.getView();
      if (view != null) {
         view.showPlans(plans);
      }

      MapView2 view1 = this$0.getView();
      if (view1 != null) {
         view1.hideProgress();
      }

      this$0.startRefresh();
      if (!this$0.plans.isEmpty()) {
         this$0.showPlan((Plan) CollectionsKt.first(this$0.plans));
      }
   }

   /**
    * Clears all overlays and items, then reapplies the plan background and zoom limits. It loads
    * the floor image from the cache or the plan API and hands it, with the floor, to a
    * CallbackConsumer.
    */
   @Override
   public void showFloor(Floor floor) {
      Timber.i("onFloorChosen: " + floor.name);
      com.google.android.gms.maps.GoogleMap currentMap = this.googleMap;
      if (currentMap != null) {
         // clear() removes every marker and overlay, including the previous floor image and the
         // background tiles, so configureMapForPlan has to add the tiles again.
         currentMap.clear();
      }

      com.google.maps.android.clustering.ClusterManager<MapItem> manager = this.clusterManager;
      if (manager != null) {
         manager.clearItems();
      }

      this.configureMapForPlan(this.googleMap);
      MapView2 view = this.getView();
      if (view != null) {
         view.showFloorDetails(floor);
      }

      io.reactivex.rxjava3.core.Single imageSource;
      if (this.floorBitmaps.containsKey(floor.hashCode())) {
         // A cached bitmap is emitted synchronously through SingleJust on the current thread,
         // without a switch to the main thread.
         Object cached = this.floorBitmaps.get(floor.hashCode());
         SingleJust just = new SingleJust<>(cached);
         imageSource = new SingleDoOnSuccess<>(just, PlanLoadCallback.cachedImageHandler);
      } else {
         // get() throws when the plan API is absent.
         Object feature = this.planFeature.get();
         io.reactivex.rxjava3.core.Single imageStream = ((IntellectMapApi) feature).getFloorImage(floor);
         // decodeStream returns null for data it cannot decode. RxJava's map turns that null into
         // an error, and the fallback below replaces the error with the placeholder.
         io.reactivex.rxjava3.functions.Function decode = (io.reactivex.rxjava3.functions.Function<InputStream, Bitmap>) BitmapFactory::decodeStream;
         Objects.requireNonNull(imageStream);
         SingleMap decoded = new SingleMap<>(imageStream, decode);
         SingleDoOnSuccess logged = new SingleDoOnSuccess<>(decoded, ImageLoadedConsumer.INSTANCE);
         io.reactivex.rxjava3.core.Single withErrorHandler = new io.reactivex.rxjava3.internal.operators.single.SingleDoOnError<>(logged, new MapDataCallback(this, 7));
         // transparent placeholder used when the floor image cannot be loaded
         Bitmap bitmap = Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888);
         new Canvas(bitmap).drawColor(0);
         // Any download or decode error becomes the 800 by 800 placeholder, so onSuccess, not
         // onError, receives the result.
         io.reactivex.rxjava3.core.Single withFallback = withErrorHandler.onErrorReturnItem(bitmap);
         imageSource = CommonUtilsKt.observeOnMainSingle(withFallback);
      }

      MapView2 view1 = this.getView();
      if (view1 != null) {
         view1.setLoadState(LoadState.LOADING);
      }

      CallbackConsumer onSuccess = new CallbackConsumer(this, floor);
      MapDataCallback onError = new MapDataCallback(this, 8);
      ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
      // Disposing the earlier floor load before subscribing keeps its late result from reaching
      // the handler.
      this.floorSubscription.dispose();
      imageSource.subscribe(observer);
      this.addSubscription(observer);
      this.currentSubscription = observer;
      this.floorSubscription = observer;
   }

   /**
    * Subscribes to camera states, debounced to the last value in each 2-second quiet period. It
    * records whether the plan API exists, then loads plans or marks the view non-interactive.
    * initClusterManager reads hasPlanFeature, which is set only here, so a map that is ready
    * before start runs opens in geo mode.
    */
   @Override
   public void start() {
      super.start();
      if (this.apiClient.getCameraStates().isPresent()) {
         Object feature = this.apiClient.getCameraStates().get();
         io.reactivex.rxjava3.core.Observable<Map<String, CameraState.State>> states = ((CameraStatesApi) feature).getCameraStates().debounce(2L, TimeUnit.SECONDS);
         io.reactivex.rxjava3.disposables.Disposable subscription = CommonUtilsKt.observeOnMainObservable(states)
               .subscribe(new MapDataCallback(this, 1), CameraStateErrorConsumer.INSTANCE, Functions.EMPTY_ACTION);
         this.addSubscription(subscription);
      }

      this.hasPlanFeature = this.planFeature.isPresent();
      if (this.hasPlanFeature) {
         Object feature = this.planFeature.get();
         io.reactivex.rxjava3.core.Single<List<Plan>> planList = ((IntellectMapApi) feature).plans();
         io.reactivex.rxjava3.disposables.Disposable subscription = CommonUtilsKt.observeOnMainSingle(planList).subscribe(new MapDataCallback(this, 0), PlanLoadCallback.plansErrorHandler);
         this.addSubscription(subscription);
      } else {
         MapView2 view = this.getView();
         if (view != null) {
            view.setInteractive(false);
         }
      }
   }

   /**
    * Leaves plan mode: it cancels the refresh and pending requests, clears the map, lifts the plan
    * zoom limits to 0 to 100, restores the saved base map and loads cameras that pass
    * CameraLocationFilter.
    */
   @Override
   public void selectGeoMode() {
      Timber.i("showGeo");
      this.mode = MapMode.Geo;
      MapView2 view = this.getView();
      if (view != null) {
         view.setMode(this.mode);
      }

      this.refreshSubscription.dispose();
      this.currentSubscription.dispose();
      com.google.android.gms.maps.GoogleMap currentMap = this.googleMap;
      if (currentMap != null) {
         currentMap.clear();
      }

      com.google.maps.android.clustering.ClusterManager<MapItem> manager = this.clusterManager;
      if (manager != null) {
         manager.clearItems();
      }

      com.google.android.gms.maps.GoogleMap currentMap1 = this.googleMap;
      if (currentMap1 != null) {
         currentMap1.setMaxZoomPreference(100.0F);
      }

      com.google.android.gms.maps.GoogleMap currentMap2 = this.googleMap;
      if (currentMap2 != null) {
         currentMap2.setMinZoomPreference(0.0F);
      }

      // The stored index must be a valid MapType ordinal; setMapType writes it.
      this.setMapType(MapType.values()[this.prefs.getMapSourceIndex()]);
      // Replaces any floor-fitting listener set by onFloorImageLoaded.
      this.cameraIdleListener = new MapActionHandler(this, 4);
      io.reactivex.rxjava3.core.Single<List<Camera>> cameras = this.apiClient.getServerInfo().getDefaultCamera().filter(CameraLocationFilter.INSTANCE).toList();
      io.reactivex.rxjava3.core.Single observed = CommonUtilsKt.observeOnMainSingle(cameras);
      MapDataCallback onSuccess = new MapDataCallback(this, 2);
      ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, ClusterItemCallback.clusterErrorHandler);
      observed.subscribe(observer);
      this.addSubscription(observer);
      this.currentSubscription = observer;
   }

   /**
    * Fits the camera to the points' extremes plus a margin, and does nothing for an empty
    * collection. The latitude margin is 10% of the longitude span and the longitude margin is 10%
    * of the latitude span. Longitudes 0 to 2 and latitudes 0 to 1 give corners (1.2, -0.1) and
    * (-0.2, 2.1). A single point gives no margin.
    */
   private final void fitBoundsToPoints(Collection<LatLng> points, boolean animate) {
      if (points.isEmpty()) {
         return;
      }

      ArrayList<Double> lngList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(points, 10));
      Iterator<LatLng> iterator = points.iterator();
      while (iterator.hasNext()) {
         lngList.add(Double.valueOf(iterator.next().longitude));
      }
      List<Double> lngs = CollectionsKt.sorted(lngList);

      ArrayList<Double> latList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(points, 10));
      Iterator<LatLng> iterator1 = points.iterator();
      while (iterator1.hasNext()) {
         latList.add(Double.valueOf(iterator1.next().latitude));
      }
      List<Double> lats = CollectionsKt.sorted(latList);

      double lngSpan = CollectionsKt.last(lngs).doubleValue() - CollectionsKt.first(lngs).doubleValue();
      double percent = 100.0F;
      double padding = 10.0F;
      double latDistance = lngSpan / percent * padding;
      double lngDistance = (CollectionsKt.last(lats).doubleValue() - CollectionsKt.first(lats).doubleValue()) / percent * padding;
      this.fitBounds(new LatLng(CollectionsKt.last(lats).doubleValue() + latDistance, CollectionsKt.first(lngs).doubleValue() - lngDistance),
            new LatLng(CollectionsKt.first(lats).doubleValue() - latDistance, CollectionsKt.last(lngs).doubleValue() + lngDistance),
            animate);
   }

   /**
    * Prepares the map for a plan with a solid-colour tile layer from SolidColorTileProvider, then
    * passes 11 and 8 to n() and o(); selectGeoMode() passes 100 and 0 to the same calls.
    */
   private final void configureMapForPlan(com.google.android.gms.maps.GoogleMap targetMap) {
      Timber.i("setupMapForPlan");
      MapView2 view = this.getView();
      // gray background when no view is attached
      int planBackgroundColor = view == null ? -7829368 : view.getBackgroundColor();
      // Map type 0, the Maps SDK's none type, turns off the base map so only overlays are drawn.
      if (targetMap != null) {
         targetMap.setMapType(0);
      }

      if (targetMap != null) {
         com.google.android.gms.maps.model.TileOverlayOptions tileOptions = new com.google.android.gms.maps.model.TileOverlayOptions();
         tileOptions.tileProvider(new SolidColorTileProvider(planBackgroundColor));
         tileOptions.zIndex(10.0F);
         targetMap.addTileOverlay(tileOptions);
      }

      if (targetMap != null) {
         targetMap.setMaxZoomPreference(11.0F);
      }

      if (targetMap != null) {
         targetMap.setMinZoomPreference(8.0F);
      }
   }

   /**
    * Cancels running requests, switches the view and the map to plan setup, and reloads the plan
    * list when the plan API exists. Without the API, the map stays in plan setup with nothing
    * loaded.
    */
   @Override
   public void selectPlanMode() {
      Timber.i("showPlan");
      this.mode = MapMode.Plan;
      this.refreshSubscription.dispose();
      this.currentSubscription.dispose();
      MapView2 view = this.getView();
      if (view != null) {
         view.setMode(this.mode);
      }

      this.configureMapForPlan(this.googleMap);
      if (!this.planFeature.isPresent()) {
         return;
      }

      MapView2 view1 = this.getView();
      if (view1 != null) {
         view1.setLoadState(LoadState.LOADING);
      }

      Object feature = this.planFeature.get();
      io.reactivex.rxjava3.core.Single<List<Plan>> planList = ((IntellectMapApi) feature).plans();
      io.reactivex.rxjava3.disposables.Disposable subscription = CommonUtilsKt.observeOnMainSingle(planList)
            .subscribe(new MapDataCallback(this, 3), new MapDataCallback(this, 4));
      this.addSubscription(subscription);
      this.currentSubscription = subscription;
   }

   /**
    * Applies a base map choice. The OSM choice turns the built-in map off and shows a
    * FixedTileProvider overlay, which is created on first use and then only toggled. Every call
    * stores the choice and updates the view.
    */
   @Override
   public void setMapType(MapType source) {
      Timber.Tree logger = Timber.asTree();
      String message = "onGeoSourceChosen: " + source;
      logger.i(message);
      switch (source) {
         case GoogleNormal: {
            com.google.android.gms.maps.GoogleMap currentMap = this.googleMap;
            if (currentMap == null) {
               break;
            }
            currentMap.setMapType(1);
            break;
         }
         case GoogleSatellite: {
            com.google.android.gms.maps.GoogleMap currentMap = this.googleMap;
            if (currentMap == null) {
               break;
            }
            currentMap.setMapType(4);
            break;
         }
         case OSM: {
            com.google.android.gms.maps.GoogleMap currentMap = this.googleMap;
            if (currentMap != null) {
               currentMap.setMapType(0);
            }

            if (this.osmTileOverlay == null) {
               com.google.android.gms.maps.GoogleMap currentMap1 = this.googleMap;
               com.google.android.gms.maps.model.TileOverlay overlay;
               if (currentMap1 == null) {
                  overlay = null;
               } else {
                  com.google.android.gms.maps.model.TileOverlayOptions tileOptions = new com.google.android.gms.maps.model.TileOverlayOptions();
                  tileOptions.tileProvider(new FixedTileProvider());
                  // The negative z-index keeps these tiles under the other overlays, which use 10
                  // and 20.
                  tileOptions.zIndex(-10.0F);
                  overlay = currentMap1.addTileOverlay(tileOptions);
               }
               this.osmTileOverlay = overlay;
            }
            break;
         }
         default:
            break;
      }

      com.google.android.gms.maps.model.TileOverlay overlay = this.osmTileOverlay;
      if (overlay != null) {
         // Hidden rather than removed for other types, so switching back to OSM reuses it.
         overlay.setVisible(source == MapType.OSM);
      }

      // Stored by ordinal and read back in selectGeoMode(), so reordering MapType changes saved choices.
      this.prefs.setMapSourceIndex(source.ordinal());
      MapView2 view = this.getView();
      if (view != null) {
         view.setMapTypeView(source);
      }
   }

   /**
    * Stores the map and cluster manager, locks rotation and tilt, enables the zoom controls and
    * the my-location button, and hides the compass. It connects the map and cluster listeners
    * before choosing the starting mode.
    */
   @Override
   public void initClusterManager(com.google.android.gms.maps.GoogleMap googleMap, com.google.maps.android.clustering.ClusterManager<MapItem> clusterManager) {
      Timber.i("onMapReady");
      this.clusterManager = clusterManager;
      this.googleMap = googleMap;
      clusterManager.setAnimation(true);

      com.google.android.gms.maps.GoogleMap currentMap = this.googleMap;
      com.google.android.gms.maps.UiSettings settings = currentMap == null ? null : currentMap.getUiSettings();
      if (settings != null) {
         settings.setRotateGesturesEnabled(false);
      }

      currentMap = this.googleMap;
      settings = currentMap == null ? null : currentMap.getUiSettings();
      if (settings != null) {
         settings.setTiltGesturesEnabled(false);
      }

      currentMap = this.googleMap;
      settings = currentMap == null ? null : currentMap.getUiSettings();
      if (settings != null) {
         settings.setZoomControlsEnabled(true);
      }

      currentMap = this.googleMap;
      settings = currentMap == null ? null : currentMap.getUiSettings();
      if (settings != null) {
         settings.setMyLocationButtonEnabled(true);
      }

      currentMap = this.googleMap;
      settings = currentMap == null ? null : currentMap.getUiSettings();
      if (settings != null) {
         settings.setCompassEnabled(false);
      }

      currentMap = this.googleMap;
      if (currentMap != null) {
         currentMap.setOnMapLoadedCallback(new MapActionHandler(this, 0));
      }

      currentMap = this.googleMap;
      if (currentMap != null) {
         currentMap.setOnMyLocationButtonClickListener(new MapActionHandler(this, 1));
      }

      clusterManager.setOnClusterItemClickListener(new MapActionHandler(this, 2));
      clusterManager.setOnClusterClickListener(new DelegatingAction(this, googleMap));
      clusterManager.setOnClusterItemInfoWindowClickListener(new MapActionHandler(this, 3));
      if (this.restoredMode == MapMode.Plan && this.hasPlanFeature) {
         this.selectPlanMode();
      } else {
         this.selectGeoMode();
      }
   }

   /**
    * Enables the my-location layer; the lint check is suppressed, so callers must hold location
    * permission first.
    */
   @Override
   @SuppressLint("MissingPermission")
   public void onLocationPermissionGranted() {
      com.google.android.gms.maps.GoogleMap currentMap = this.googleMap;
      if (currentMap != null) {
         currentMap.setMyLocationEnabled(true);
      }
   }

   /**
    * Shows the plan and its floor list, then opens the first floor. A plan without floors leaves
    * the map as it is.
    */
   @Override
   public void showPlan(Plan plan) {
      Timber.i("onPlanChosen: " + plan.name);
      MapView2 view = this.getView();
      if (view != null) {
         view.showPlanDetails(plan);
      }

      MapView2 view1 = this.getView();
      if (view1 != null) {
         List<Floor> layers = plan.layers;
         view1.showFloors(layers);
      }

      Collection layers = plan.layers;
      if (!layers.isEmpty()) {
         List<Floor> floors = plan.layers;
         this.showFloor(CollectionsKt.first(floors));
      }
   }

   /**
    * Only stores the request; it takes effect when initClusterManager next picks a mode and when
    * cameras next load.
    */
   @Override
   public void setSearchFilter(MapGotoCommand state) {
      this.focusedObjectId = state.getCameraId();
      this.restoredMode = state.getMode();
   }

   /**
    * Drops the OSM overlay reference so setMapType creates a fresh overlay next time.
    */
   @Override
   public void stop() {
      super.stop();
      this.osmTileOverlay = null;
   }

   /**
    * Executes the chosen action when an action API exists and shows the executing state while it
    * runs. The request replaces currentSubscription, so a mode switch cancels it.
    */
   @Override
   public void runAction(String objectId, IntellectAction actionId) {
      com.annimon.stream.Optional<IntellectActionApi> actionFeature = this.apiClient.getMacros().getIntellectSources();
      if (!actionFeature.isPresent()) {
         return;
      }

      MapView2 view = this.getView();
      if (view != null) {
         view.setLoadState(LoadState.EXECUTING);
      }

      Object feature = actionFeature.get();
      io.reactivex.rxjava3.core.Single<Boolean> result = ((IntellectActionApi) feature).executeAction(objectId, actionId.id);
      io.reactivex.rxjava3.disposables.Disposable subscription = CommonUtilsKt.observeOnMainSingle(result)
            .subscribe(new ActionsLoadCallback(this, objectId, 2), new MapDataCallback(this, 9));
      this.addSubscription(subscription);
      this.currentSubscription = subscription;
   }
}

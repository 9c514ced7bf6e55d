/*
 * Hosts a map screen with a Google map, a bottom sheet and chip groups, and draws whatever the
 * injected MapPresenter tells it to through the MapView2 methods. onViewCreated builds the map
 * view, the sheet, the camera tile holder and the map-type chips, then passes the launch arguments
 * to the presenter. Once the map is ready, onMapReady wires a ClusterManager and
 * CameraClusterRenderer into it and hands both to the presenter, which later pushes cameras,
 * plans, floors and states back. The fragment forwards each lifecycle callback to the MapView,
 * because the map view does not follow the fragment's lifecycle by itself.
 */
package app.map

import android.Manifest
import android.animation.Animator
import android.annotation.SuppressLint
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.cardview.widget.CardView
import android.animation.AnimatorListenerAdapter
import app.ui.base.BaseFragment
import alarm.event.ui.CameraTileViewHolder
import app.geo.MapListener
import event.CameraPlaybackState
import event.MapGotoCommand
import app.ui.createChip
import app.ui.snackbar
import app.ui.toast
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.list.listItems
import com.pelrafen.an3.R
import com.pelrafen.an3.model.Camera
import com.pelrafen.an3.model.axxonnext.CameraState
import com.pelrafen.an3.model.intellect.IntellectAction
import com.pelrafen.an3.model.intellect.map.Floor
import com.pelrafen.an3.model.intellect.map.Plan
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.chip.ChipGroup
import com.google.maps.android.clustering.ClusterManager
import com.savvyapps.togglebuttonlayout.ToggleButtonLayout
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import org.kodein.di.android.x.kodein
import org.kodein.di.generic.instance
import timber.log.Timber
import app.map.LoadState as MapProcess

class MapsFragment : BaseFragment(R.layout.fragment_maps), MapView2, MapListener {

    /**
     * Both renderer and clusterManager stay null until onMapReady runs, so the state-update
     * methods below use ?. and do nothing before the map exists.
     */
    private var renderer: CameraClusterRenderer? = null

    private var clusterManager: ClusterManager<MapItem>? = null

    /**
     * Assigned in onViewCreated; showCamera and hideActions must not run before that.
     */
    lateinit var viewHolder: CameraTileViewHolder

    private lateinit var sheetBehavior: BottomSheetBehavior<ViewGroup>

    override val kodein by kodein()

    private val presenter by instance<MapPresenter>()

    override fun onMapReady(googleMap: GoogleMap) {

        // The renderer is built with this manager and attached before the first cluster() call, so
        // the first pass already uses the camera renderer.
        clusterManager = ClusterManager(context, googleMap)

        renderer = CameraClusterRenderer(requireContext(), googleMap, clusterManager!!).also {
            // With the clustering library's default renderer, groups of fewer than 5 items are
            // drawn as separate markers rather than as a cluster.
            it.minClusterSize = 5
        }

        clusterManager?.renderer = renderer
        clusterManager?.cluster()

        // Camera moves go to the renderer, and clustering runs again only when the camera goes
        // idle, so markers are not regrouped on every frame of a pan or zoom.
        googleMap.setOnCameraMoveListener(renderer)
        googleMap.setOnMarkerClickListener(clusterManager)
        googleMap.setOnInfoWindowClickListener(clusterManager)
        googleMap.setInfoWindowAdapter(clusterManager?.markerManager)
        googleMap.setOnCameraIdleListener { clusterManager?.cluster() }

        // The presenter receives the map only after clustering is wired, so any items it adds are
        // drawn through the cluster renderer.
        presenter.initClusterManager(googleMap, clusterManager!!)

        // Only a granted answer reaches the presenter; a denial is filtered out and an error is
        // swallowed by the empty handler.
        disposable = rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION).filter { it }
                .subscribe({ presenter.onLocationPermissionGranted() }, { })
    }

    /**
     * Starts out already disposed, so onStop can call dispose even when the map never became
     * ready.
     */
    private var disposable: Disposable = Disposables.disposed()

    override fun initViews() {
        attachPresenter(presenter)
        requireContext().resources.getDimensionPixelSize(R.dimen.default_margin)
    }

    override fun onMapLongClick(map: GoogleMap, lng: LatLng?) {

    }

    override fun onStart() {
        super.onStart()
        requireView().findViewById<MapView>(R.id.map_view).onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<MapView>(R.id.map_view).apply {
            // Gets a fresh empty Bundle rather than savedInstanceState, so no saved map state is
            // restored.
            onCreate(Bundle())
            getMapAsync { onMapReady(it) }
        }

        sheetBehavior = BottomSheetBehavior.from(requireView().findViewById<View>(R.id.layBottomSheet) as ViewGroup)
            .apply {
                addBottomSheetCallback(SheetCallback())
            }

        sheetBehavior.setFitToContents(true)
        // The sheet starts hidden; with skipCollapsed, dragging it down goes straight to hidden
        // instead of stopping at the collapsed height.
        sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN)
        sheetBehavior.setSkipCollapsed(true)

        viewHolder = CameraTileViewHolder(requireView().findViewById(R.id.camera_image_container))

        val args = arguments
        // A missing camera id becomes an empty string and a missing map type becomes Geo; a
        // mapType string that is not a MapMode name makes valueOf throw.
        val cameraId = args?.getString("CAMERA_ID") ?: ""
        val mapType = args?.getString("mapType") ?: MapMode.Geo.name

        presenter.setSearchFilter(MapGotoCommand(cameraId, MapMode.valueOf(mapType)))

        requireView().findViewById<ToggleButtonLayout>(R.id.tbMapType).onToggledListener = { _, toggle, isBChecked ->
            if (isBChecked) {
                when (toggle.id) {
                    R.id.btn_geo -> {
                        presenter.selectGeoMode()
                        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
                    }
                    R.id.btn_plan -> {
                        presenter.selectPlanMode()
                    }
                }
            }
        }

        requireView().findViewById<ChipGroup>(R.id.chips_map_mode).removeAllViews()
        // The chip id is the position in R.array.map_type, and a tap picks MapType.values() at
        // that position, so the array must list types in enum order: the third string, index 2,
        // selects MapType.values()[2], and an array longer than the enum throws on tapping the
        // extra chip.
        context?.resources?.getStringArray(R.array.map_type)?.forEachIndexed { index, s ->
            val chip = requireContext().createChip(s, index, -1) {
                presenter.setMapType(MapType.values()[index])
            }
            requireView().findViewById<ChipGroup>(R.id.chips_map_mode).addView(chip)
        }
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<MapView>(R.id.map_view).onResume()
    }

    override fun onPause() {
        super.onPause()
        requireView().findViewById<MapView>(R.id.map_view).onPause()
    }

    override fun onStop() {
        super.onStop()
        disposable.dispose()
        requireView().findViewById<MapView>(R.id.map_view).onStop()
    }

    override fun onDestroyView() {
        // The map is released with the view, before super.onDestroyView.
        view?.findViewById<MapView>(R.id.map_view)?.onDestroy()
        super.onDestroyView()
    }

    override fun setMapTypeView(source: MapType) {
        // Checking by ordinal relies on the chips having been created with their index as id in
        // onViewCreated.
        requireView().findViewById<ChipGroup>(R.id.chips_map_mode).check(source.ordinal)
    }

    override fun getBackgroundColor(): Int {
        val value = TypedValue()
        requireContext().theme.resolveAttribute(android.R.attr.colorBackground, value, true)
        // With reference resolution on, data holds the resolved color value of the theme's
        // background.
        return value.data
    }

    override fun setLoadState(process: MapProcess) {
        // The label text changes on every call, even while the balloon is already showing.
        val textRes = when (process) {
            MapProcess.EXECUTING -> R.string.executing
            MapProcess.UPDATING -> R.string.updating
            MapProcess.LOADING -> R.string.loading
        }

        requireView().findViewById<TextView>(R.id.txt_progress).text = getString(textRes)

        // The balloon fades in only when it is hidden; if it is already visible only the text is
        // replaced.
        if (requireView().findViewById<View>(R.id.layBalloon).visibility != View.VISIBLE) {

            requireView().findViewById<CardView>(R.id.layBalloon).alpha = 0.0f
            requireView().findViewById<View>(R.id.layBalloon).visibility = View.VISIBLE

            requireView().findViewById<CardView>(R.id.layBalloon).animate()
                    .alpha(1.0f)
                    .setListener(null)
                    .start()
        }
    }

    override fun hideProgress() {

        if (requireView().findViewById<View>(R.id.layBalloon).visibility != View.VISIBLE) {
            return
        }

        requireView().findViewById<CardView>(R.id.layBalloon).alpha = 1.0f

        requireView().findViewById<CardView>(R.id.layBalloon).animate()
            .alpha(0.0f)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Looked up through view? because the view may already be destroyed when the
                    // fade ends.
                    view?.findViewById<CardView>(R.id.layBalloon)?.visibility = View.GONE
                }
            })
            .start()
    }

    @SuppressLint("CheckResult")
    override fun showActions(objectId: String, actions: List<IntellectAction>) {
        MaterialDialog(requireContext(), BottomSheet(LayoutMode.WRAP_CONTENT)).show {
            title(R.string.actions)
            // A tap runs the action at once, with no confirm button; the index maps back into
            // actions, since the names are listed in the same order.
            listItems(items = actions.map { it.name }, waitForPositiveButton = false) { _, index, _ ->
                presenter.runAction(objectId, actions[index])
            }
        }
    }

    override fun setInteractive(value: Boolean) {
        requireView().findViewById<View>(R.id.tvMapType).visibility = if (value) View.VISIBLE else View.GONE
        requireView().findViewById<View>(R.id.tbMapType).visibility = if (value) View.VISIBLE else View.GONE
    }

    override fun showCamera(camera: Camera) {
        requireView().findViewById<View>(R.id.camera_image_container).visibility = View.VISIBLE
        viewHolder.setStartLive(prefs.liveVideoInElverel)
        viewHolder.bindCamera(camera) {
            // Posts a playback-state event for this camera through the rx bus when the tile
            // reports back through the callback.
            rxBus.post(CameraPlaybackState(camera.id, 0L, null, null, 0L, null, 62))
        }
    }

    override fun hideActions() {
        requireView().findViewById<View>(R.id.camera_image_container).visibility = View.GONE
        // Recycles the tile after hiding it, so showCamera must bind a camera again before it
        // shows anything.
        viewHolder.recycleView()
    }

    override fun clearMarkers() {
        toast(R.string.map_empty_text)
    }

    override fun showLoading() {
        toast(R.string.map_no_data)
    }

    /** The presenter has already moved the map to the position; the screen adds nothing. */
    override fun moveCamera(map: GoogleMap, position: LatLng) {
    }

    override fun clearSelection() {
        view?.snackbar(R.string.map_notice)
    }

    override fun showError() {
        requireView().findViewById<View>(R.id.empty_view).visibility = View.VISIBLE
    }

    override fun setMode(mode: MapMode) {
        // Progress is hidden first, so any loading balloon disappears whenever the mode changes.
        Timber.i("showMode: " + mode.name)

        hideProgress()

        when (mode) {
            MapMode.Geo -> requireView().findViewById<ToggleButtonLayout>(R.id.tbMapType)
                .setToggled(R.id.btn_geo, true)
            MapMode.Plan -> {
                requireView().findViewById<ToggleButtonLayout>(R.id.tbMapType)
                    .setToggled(R.id.btn_plan, true)
                // Plan mode also hides the empty view and the camera tile, without recycling the
                // tile.
                requireView().findViewById<View>(R.id.empty_view).visibility = View.GONE
                requireView().findViewById<View>(R.id.camera_image_container).visibility = View.GONE
            }
        }

        // Geo shows layLayers and tvGeoMap; Plan shows layPlans, layFloors and layFloorPlan, so
        // exactly one of the two groups is visible.
        requireView().findViewById<View>(R.id.layLayers).visibility = if (mode == MapMode.Geo) View.VISIBLE else View.GONE
        requireView().findViewById<View>(R.id.layPlans).visibility = if (mode == MapMode.Plan) View.VISIBLE else View.GONE
        requireView().findViewById<View>(R.id.layFloors).visibility = if (mode == MapMode.Plan) View.VISIBLE else View.GONE
        requireView().findViewById<View>(R.id.tvGeoMap).visibility = if (mode == MapMode.Geo) View.VISIBLE else View.GONE
        requireView().findViewById<View>(R.id.layFloorPlan).visibility = if (mode == MapMode.Plan) View.VISIBLE else View.GONE
    }

    inner class SheetCallback : BottomSheetBehavior.BottomSheetCallback() {

        private val interpolator = AccelerateInterpolator()

        override fun onStateChanged(p0: View, newState: Int) {

        }

        override fun onSlide(p0: View, slideOffset: Float) {
            // Guards against a NaN offset, which would otherwise be written straight into the
            // alpha values.
            if (slideOffset.isNaN()) return

            // AccelerateInterpolator squares the offset, so the content fades in more slowly than
            // the toolbar fades out: at offset 0.5 the scroll view has alpha 0.25 while the
            // toolbar has 0.5.
            requireView().findViewById<ScrollView>(R.id.scroll).alpha = interpolator.getInterpolation(slideOffset)
            requireView().findViewById<LinearLayout>(R.id.lay_toolbar1).alpha = (1 - slideOffset)
        }

    }

    override fun showFloorDetails(floor: Floor) {
        // The chip id is the hash of the floor id, the same value showFloors gave the chip, so the
        // check only matches chips built from the current list; two floors whose ids hash alike
        // would share an id.
        requireView().findViewById<ChipGroup>(R.id.chips_plan).check(floor.id.hashCode())
        requireView().findViewById<TextView>(R.id.txt_address).text = floor.name
    }

    override fun showFloors(items: List<Floor>) {
        Timber.i("showFloors: " + items.size + " items")

        // Showing floors also switches the toggle to the plan button.
        requireView().findViewById<ToggleButtonLayout>(R.id.tbMapType).setToggled(R.id.btn_plan, true)

        requireView().findViewById<ChipGroup>(R.id.chips_plan).removeAllViews()
        items.forEach { floor ->
            val chip = requireContext().createChip(floor.name, floor.id.hashCode(), floor.points.size) {
                presenter.showFloor(floor)
            }
            requireView().findViewById<ChipGroup>(R.id.chips_plan).addView(chip)
        }
    }

    override fun showPlans(items: List<Plan>) {
        Timber.i("showPlans: " + items.size + " items")
        requireView().findViewById<ChipGroup>(R.id.chips_plan_sheme).removeAllViews()
        items.forEach { plan ->
            val chip = requireContext().createChip(plan.name, plan.id.hashCode(), plan.layers.size) {
                presenter.showPlan(plan)
            }
            requireView().findViewById<ChipGroup>(R.id.chips_plan_sheme).addView(chip)
        }
    }

    override fun showPlanDetails(plan: Plan) {
        // Uses the same hash-of-id scheme as showPlans, so the plan must come from the list that
        // built the chips.
        requireView().findViewById<ChipGroup>(R.id.chips_plan_sheme).check(plan.id.hashCode())
        requireView().findViewById<TextView>(R.id.txt_plan_name).text = plan.name
    }

    override fun showCameras(cameras: List<Camera>) {
        MaterialDialog(requireContext()).show {
            title(R.string.cameras)
            listItems(items = cameras.map { it.name }, waitForPositiveButton = false) { _, index, _ ->
                val camera = cameras[index]
                // Any camera tile already on screen is hidden and recycled before the chosen
                // camera is shown.
                if (requireView().findViewById<View>(R.id.camera_image_container).visibility == View.VISIBLE) {
                    hideActions()
                }
                // With showVideoOnMap off, choosing a camera only hides the current tile.
                if (prefs.showVideoOnMap) {
                    showCamera(camera)
                }
            }
        }
    }

    override fun showCameraStates(states: Map<String, CameraState.State>) {
        // The renderer receives the state map first, and then every item held by the cluster
        // algorithm gets its marker redrawn, so markers pick up the new states immediately.
        renderer?.updateCameraStates(states)

        clusterManager?.algorithm?.items?.forEach {
            renderer?.updateItemMarker(it)
        }
    }

    override fun updateStates(states: Map<String, String>) {
        Timber.i("setPointsStates: " + states.size + " items")
        renderer?.updateItemStates(states)

        clusterManager?.algorithm?.items?.forEach {
            renderer?.updateItemMarker(it)
        }
    }

    override fun updateState(id: String, state: String) {
        Timber.i("setPointsStates: $id - $state")
        // Only the renderer is told; unlike updateStates, no markers are redrawn here.
        renderer?.updateItemState(id, state)
    }

    companion object {
        /** The location permission's answer, as api/cloud/CallbackDispatcher calls it. */
        @JvmStatic
        fun onLocationGranted(fragment: MapsFragment, granted: Boolean) {
            if (granted) fragment.presenter.onLocationPermissionGranted()
        }
    }
}

/*
 * Dialog fragment showing a resolution list with toggle rows for playback mode and codec. A
 * Kodein-injected presenter is attached when the dialog is created, and it then drives the screen
 * through the view-interface overrides. Views are looked up lazily from the inflated layout, so
 * they can only be used from onViewCreated onward. Bidirectional maps turn toggle ids into modes
 * and back.
 */
package app.rentabex

import app.format.setOnClickAction
import app.ui.base.BaseDialogFragment
import tutorial.DelayedAction
import android.app.Dialog
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.pelrafen.an3.R
import com.pelrafen.an3.utils.PlaybackMode
import com.pelrafen.an3.utils.VideoCodec
import com.google.common.collect.BiMap
import com.google.common.collect.HashBiMap
import com.savvyapps.togglebuttonlayout.Toggle
import com.savvyapps.togglebuttonlayout.ToggleButtonLayout
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance

class RentaBexFragment :
    BaseDialogFragment(
        R.layout.simple_recycler_view_dialog_layout
    ), RentaBexView {

    override val kodein by closestKodein()

    private val presenter: RentaBexPresenter by instance()

    // Maps camera state toggle ids to playback modes
    private var viewStateIds: BiMap<Int, PlaybackMode> = HashBiMap.create<Int, PlaybackMode>(3).apply {
        // Key 0 gives Undefined an id, so the inverse lookup in setCameraState finds it; any mode
        // missing from this map would make that lookup throw.
        this[0] = PlaybackMode.Undefined
        this[R.id.wantVideoLive] = PlaybackMode.Live
        this[R.id.wantVideoArchive] = PlaybackMode.Archive
    }

    private var streamTypeIds: BiMap<Int, VideoCodec> = HashBiMap.create<Int, VideoCodec>(2).apply {
        this[MJPEG_MODE_ID] = VideoCodec.MJPEG
        this[CUSTOM_MODE_ID] = VideoCodec.H264
    }
    private val resolutionList by lazy { requireView().findViewById<RecyclerView>(R.id.resolutionList) }
    private val cameraStateToggle by lazy { requireView().findViewById<ToggleButtonLayout>(R.id.cameraStateSwitch) }
    private val playingMethodToggle by lazy { requireView().findViewById<ToggleButtonLayout>(R.id.playingMethodToggleButton) }
    private val helpButton by lazy { requireView().findViewById<ImageButton>(R.id.aboutStreamsButton) }
    private val statusText by lazy { requireView().findViewById<TextView>(R.id.statusText) }
    private val titleText by lazy { requireView().findViewById<TextView>(R.id.title) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        playingMethodToggle.setVisibility(View.VISIBLE)
        playingMethodToggle.addToggle(Toggle(MJPEG_MODE_ID, null, "mjpeg"))
        helpButton.setOnClickAction {
            this.prefs.tutorShowStreams = true
            DelayedAction.start(this)
        }
        // Card background follows the theme's background color
        val typedValue = TypedValue()
        // With resolveRefs true, a color given as a reference is resolved, so data holds the final
        // color value.
        requireActivity().theme.resolveAttribute(android.R.attr.colorBackground, typedValue, true)
        val color = typedValue.data
        (this.view?.findViewById<CardView>(R.id.cardView) as CardView).setCardBackgroundColor(color)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The presenter is attached here, before the superclass builds the dialog and before
        // onViewCreated runs.
        attachPresenter(presenter)
        return super.onCreateDialog(savedInstanceState)
    }

    override fun showArchiveStreams() {
        cameraStateToggle.setVisibility(View.VISIBLE)
    }

    override fun setCameraState(viewState: PlaybackMode) {
        // The inverse map gives the toggle id for a mode: Live yields R.id.wantVideoLive and
        // Undefined yields 0.
        cameraStateToggle.setToggled(viewStateIds.inverse()[viewState]!!, true)
        statusText.setText(
            getString(
                when(viewState) {
                    PlaybackMode.Live -> R.string.status_live_mode_description
                    PlaybackMode.Archive -> R.string.status_archive_mode_description
                    else -> return
                }
            )
        )
    }

    override fun setItemClickListener(adapter: RentaBexAdapter?) {
        resolutionList.adapter = adapter
    }

    override fun showCodec(name: String) {
        // Removing the old toggle first means repeated calls leave one custom toggle showing only
        // the newest name.
        playingMethodToggle.removeToggle(CUSTOM_MODE_ID)
        playingMethodToggle.addToggle(Toggle(CUSTOM_MODE_ID, null, name))
    }

    override fun getArchiveNames(): List<String> {
        return resources.getStringArray(R.array.resolution_names).toList()
    }

    companion object {
        private const val MJPEG_MODE_ID = 1
        private const val CUSTOM_MODE_ID = 2
    }
}

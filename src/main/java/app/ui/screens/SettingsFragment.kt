/*
 * Builds a settings page whose switches write straight to the injected preferences. Prefs is
 * resolved through Kodein from the nearest container, so the fragment must be attached before
 * onCreateView reads it. One switch mirrors a stored flag. The other sets every tutorial hint flag
 * to its checked state at once, and the spinner offers two stream formats.
 */
package app.ui.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import android.widget.Spinner

import androidx.appcompat.widget.SwitchCompat

import app.util2.PageFragment
import com.pelrafen.an3.R

import org.kodein.di.AnyKodeinContext
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.KodeinContext
import org.kodein.di.KodeinTrigger
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance

import com.pelrafen.an3.utils.Prefs

class SettingsFragment : PageFragment(), KodeinAware {

    /**
     * Found from the nearest Kodein container of this fragment when first used.
     */
    override val kodein: Kodein by closestKodein()

    private val prefs: Prefs by instance()

    override fun getBackgroundColorRes(): Int =
        R.color.page_background

    override fun getToolbarColorRes(): Int =
        R.color.page_toolbar

    override fun getTitle(): String =
        getString(R.string.app_name)

    /**
     * With no trigger, bindings are resolved on first access rather than eagerly.
     */
    override val kodeinTrigger: KodeinTrigger?
        get() = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_settings, container, false)
        val spinnerServerFormat = view.findViewById<Spinner>(R.id.fragment_settings_spinner_server_format)
        val swtchRTLS = view.findViewById<SwitchCompat>(R.id.fragment_settings_switch_rtls)
        val swtchShowArchiveInElverel = view.findViewById<SwitchCompat>(R.id.fragment_settings_show_archive_in_elverel)

        val formats = arrayOf("mjpeg", "mp4")
        val adapter = ArrayAdapter(requireContext(), R.layout.settings_menu_item, formats)

        // The closed spinner uses the custom item layout, and dropdown rows use the platform's
        // simple one.
        adapter.setDropDownViewResource(android.R.layout.simple_list_item_1)
        spinnerServerFormat.adapter = adapter

        // Toggling turns all twelve tutorial hint flags on or off together; the switch's own
        // starting state isn't read from prefs.
        swtchRTLS.setOnCheckedChangeListener(this::setAllTutorHints)
        // Set before the listener is attached, so loading the stored value doesn't write it back.
        swtchShowArchiveInElverel.isChecked = prefs.liveVideoInElverel
        swtchShowArchiveInElverel.setOnCheckedChangeListener(this::onElverelCheckedChange)
        return view
    }

    private fun onElverelCheckedChange(button: CompoundButton, checked: Boolean) {
        prefs.liveVideoInElverel = checked
    }

    private fun setAllTutorHints(button: CompoundButton, checked: Boolean) {
        prefs.setTutorShowServers(checked)
        prefs.setTutorShowPushes(checked)
        prefs.setTutorShowCloud(checked)
        prefs.setTutorShowAddServer(checked)
        prefs.setTutorShowElverel(checked)
        prefs.setTutorShowActions(checked)
        prefs.setTutorShowEvents(checked)
        prefs.setTutorShowOnecam(checked)
        prefs.setTutorShowEventsScroll(checked)

        prefs.setTutorShowElverelScroll(checked)
        prefs.setTutorShowStreams(checked)
        prefs.setTutorShowExport(checked)
    }

    /**
     * Any context, so bindings aren't scoped to this fragment.
     */
    override val kodeinContext: KodeinContext<*>
        get() {
            return AnyKodeinContext
        }

}

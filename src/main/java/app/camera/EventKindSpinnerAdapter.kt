/*
 * Spinner adapter for event-kind names, using the filter dropdown layout for opened rows.
 */
package app.camera

import android.content.Context
import com.pelrafen.an3.R

class EventKindSpinnerAdapter internal constructor(private val items: List<String>, context: Context) : CameraViewHolder.TextSpinnerAdapter(context, R.layout.text_spinner_dropdown_filter, items)

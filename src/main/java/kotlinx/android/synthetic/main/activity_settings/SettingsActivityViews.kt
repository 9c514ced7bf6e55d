package kotlinx.android.synthetic.main.activity_settings

import android.app.Activity
import com.pelrafen.an3.R
import com.pelrafen.an3.views.MyToolbar

// The views of layout activity_settings, each found by its id in the activity's content.

val Activity.toolbar: MyToolbar get() = findViewById(R.id.toolbar)

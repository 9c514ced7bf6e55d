package common

import app.ui.base.BaseActivity
import com.anggrayudi.materialpreference.PreferenceFragmentMaterial

/** Base of a screen with a toolbar that shows preference screens and opens their nested screens. */
abstract class BaseToolbarActivity : BaseActivity(), PreferenceFragmentMaterial.OnPreferenceStartScreenCallback {

    /** Called once the preferences are loaded. */
    abstract fun onPreferencesLoaded()

    /** The fragment showing the preference screen named root. */
    abstract fun createPreferenceFragment(root: String?): PreferenceFragmentMaterial
}

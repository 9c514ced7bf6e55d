package extensions

import android.os.Bundle
import app.util2.AppUtilsKt
import com.pelrafen.an3.model.push.PushEvent

/** The push event as the goto extras of the launcher (AppUtilsKt.toBundle). */
fun PushEvent.toBundle(): Bundle = AppUtilsKt.toBundle(this)

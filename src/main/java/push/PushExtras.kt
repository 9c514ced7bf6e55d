package push

import android.os.Bundle
import app.util2.AppUtilsKt

/** The push event carried in these intent extras. */
fun Bundle.toPushEvent() = AppUtilsKt.toPushEvent(this)

/*
 * Each extension hands its receiver to a static helper and returns the result. The RxJava 2
 * observeOnMainMaybe is the exception and builds its own scheduler.
 */
package extensions

import android.graphics.Rect
import app.util2.CommonUtilsKt
import app.util2.ViewUtilsKt
import com.google.android.gms.vision.face.Face
import io.reactivex.rxjava3.core.Observable

// The helpers FaceScannerFragment calls as extensions, on app.util2's static ones.

fun <T : Any> Observable<T>.observeOnMainMaybe(): Observable<T> = CommonUtilsKt.observeOnMainMaybe(this)

fun Face.toRect(): Rect = ViewUtilsKt.toRect(this)

fun Rect.scaleRect(scale: Float): Rect = ViewUtilsKt.scaleRect(this, scale)

/**
 * Each emission is posted to a new main-looper Handler, so downstream runs on the main thread in
 * post order.
 */
fun <T : Any> io.reactivex.Observable<T>.observeOnMainMaybe(): io.reactivex.Observable<T> =
    observeOn(io.reactivex.schedulers.Schedulers.from { android.os.Handler(android.os.Looper.getMainLooper()).post(it) })

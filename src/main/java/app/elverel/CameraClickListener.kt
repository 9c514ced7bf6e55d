package app.elverel

/**
 * The click on the tile at position: the presenter opens that camera.
 */
class CameraClickListener(private val fragment: ElverelFragment, private val position: Int) : () -> Unit {
    override fun invoke() {
        fragment.presenter.requestCameraAt(position)
    }
}

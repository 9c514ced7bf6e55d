package app.map;

/** Camera animation callback that ignores both completion and cancellation. */
public final class ClusterAnimationCallback implements com.google.android.gms.maps.GoogleMap.CancelableCallback {
   /**
    * Package-private; fitBounds passes a new one to each animated fit.
    */
   ClusterAnimationCallback() {
   }

   @Override
   public void onFinish() {
   }

   @Override
   public void onCancel() {
   }
}

package app.map;

/** Camera animation callback that ignores both completion and cancellation. */
public final class ClusterAnimationCallback implements com.google.android.gms.maps.a_2.a_3 {
   /**
    * Package-private; fitBounds passes a new one to each animated fit.
    */
   ClusterAnimationCallback() {
   }

   @Override
   public void a() {
   }

   @Override
   public void b() {
   }
}

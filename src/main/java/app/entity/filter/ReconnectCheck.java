/*
 * Turns an emitted value into a reconnect decision. For a CameraSource it decides whether
 * configuration changed across a reconnect. For an ArchiveVideoSource it requests a snapshot. In
 * both cases, oldHash is captured when the instance is built and compared or forwarded later.
 */
package app.entity.filter;

public final class ReconnectCheck implements io.reactivex.rxjava3.functions.Function {
  public final int mode;
  public final Object owner;
  public final int oldHash;

  public ReconnectCheck(IntellectSession.CameraSource owner, int oldHash) {
    this.mode = 0;
    this.owner = owner;
    this.oldHash = oldHash;
  }

  public ReconnectCheck(ArchiveVideoSource owner, int oldHash) {
    this.mode = 1;
    this.owner = owner;
    this.oldHash = oldHash;
  }

  @Override
  public final Object apply(Object o) {
    switch (this.mode) {
      default:
        ArchiveVideoSource owner = (ArchiveVideoSource) this.owner;
        int oldHash = this.oldHash;
        Long aLong = (Long) o;
        // Mode 1 forwards owner, oldHash and the emitted Long to requestSnapshot and returns its
        // result unchanged.
        return ArchiveVideoSource.requestSnapshot(owner, oldHash, aLong);

      case 0:
        IntellectSession.CameraSource owner2 = (IntellectSession.CameraSource) this.owner;
        int oldHash2 = this.oldHash;
        Boolean connected = (Boolean) o;
        // List hash codes follow the elements. A different hash proves the configuration changed,
        // while an equal hash does not prove it is unchanged.
        int newHash = owner2.session.entities.hashCode();
        String report = String.format("RECONNECTed. Config hashes: old=%d, new=%d", oldHash2, newHash);
        owner2.session.log.info(report);
        // With old=42 and new=42 the result is false. When connected with old=42 and new=57, it is
        // true. A null Boolean would throw on unboxing.
        return connected && (oldHash2 != newHash);
    }
  }
}

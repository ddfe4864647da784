/*
 * Records how long a file stays valid by writing an expiration time to the app database.
 * markFileUsage adds an age to the current GMT time and passes it to setFileExpirationGmt. That
 * method formats the time and starts an InsertTask, which stores the path and string through the
 * file DAO when it runs.
 */
package yo.lib.model.appdata;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import m.c.j.a.b.a.AppDatabaseHolder;

import rs.lib.mp.i0.WorkerTask;
import rs.lib.mp.MpLogger;
import rs.lib.mp.time.GmtTime;

public final class AppdataRepository {

  /**
   * Holds the path and the already formatted expiration, so doRun only performs the DAO write.
   */
  private final static class InsertTask extends WorkerTask<Object> {
    private final String filePath;
    private final String expirationGmt;

    public InsertTask(String filePath, String expirationGmt) {
      Intrinsics.checkNotNullParameter(filePath, "filePath");
      Intrinsics.checkNotNullParameter(expirationGmt, "expirationGmt");
      this.filePath = filePath;
      this.expirationGmt = expirationGmt;
    }

    @Override
    public void doRun() {
      AppDatabaseHolder.get().getFileDao().setExpiration(this.filePath, this.expirationGmt);
    }
  }

  public static final Companion Companion = new Companion(null);
  /**
   * 604800000 ms is 7 × 86,400,000 ms. Both ages are non-final statics and can be changed at run
   * time.
   */
  public static long LANDSCAPE_EXPIRATION_AGE_MS = 604800000L;  // 7 days
  public static long TEXTURE_EXPIRATION_AGE_MS = 604800000L;  // 7 days



  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
    this();
  }
  }

  /**
   * The expiration is ageMs past GmtTime.now(). With TEXTURE_EXPIRATION_AGE_MS this is 604800000 ms
   * ahead.
   */
  public final void markFileUsage(String filePath, long ageMs) {
    Intrinsics.checkNotNullParameter(filePath, "filePath");
    // A very large ageMs would wrap the long sum around to a negative time.
    long gmt = GmtTime.now() + ageMs;
    this.setFileExpirationGmt(filePath, gmt);
  }

  /**
   * Returns once the task is started, without waiting for the write to finish.
   */
  public final void setFileExpirationGmt(String filePath, long gmt) {
    Intrinsics.checkNotNullParameter(filePath, "filePath");
    MpLogger.debug("AppdataRepository.setFileExpirationGmt(), filePath=" + filePath + ", gmt=" + GmtTime
      .format(gmt));
    String gmtString = GmtTime.format(gmt);
    // A null format throws on the calling thread before any task starts, so nothing is written.
    if (gmtString == null) {
      throw new IllegalStateException("gmtString is null");
    } else {
      (new AppdataRepository.InsertTask(filePath, gmtString)).start();
    }
  }
}

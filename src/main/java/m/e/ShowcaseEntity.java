package m.e;

/**
 * The stored showcase row; timestamp is a GMT string (rs.lib.mp.time.GmtTime.format).
 */
public final class ShowcaseEntity {
    public final long id;
    public final String timestamp;
    public final int groupCount;
    /** Kept as given; this app stores 0. */
    public final long extra;
    public final long versionCheckTimestamp;
    public final String serverJson;

    public ShowcaseEntity(long id, String timestamp, int groupCount, long extra, long versionCheckTimestamp, String serverJson) {
        this.id = id;
        this.timestamp = timestamp;
        this.groupCount = groupCount;
        this.extra = extra;
        this.versionCheckTimestamp = versionCheckTimestamp;
        this.serverJson = serverJson;
    }
}

package m.e;

/**
 * A stored showcase group row: the group's JSON. id 0 is a new row.
 */
public final class GroupEntity {
    public final long id;
    public final long groupId;
    public final long showcaseId;
    /** Kept as given; this app stores "". */
    public final String extra;
    public final String json;

    public GroupEntity(long id, long groupId, long showcaseId, String extra, String json) {
        this.id = id;
        this.groupId = groupId;
        this.showcaseId = showcaseId;
        this.extra = extra;
        this.json = json;
    }
}

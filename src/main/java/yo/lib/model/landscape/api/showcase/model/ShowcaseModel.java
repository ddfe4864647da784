/*
 * Holds the landscape showcase, filled either from the server's JSON by readServerJson or from
 * stored rows by read. Both paths parse everything into locals first and then assign every field
 * at once through set. A parse failure therefore leaves the earlier state whole.
 */
package yo.lib.model.landscape.api.showcase.model;

import java.util.ArrayList;
import java.util.List;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonPrimitive;

import m.e.GroupEntity;
import m.e.ShowcaseEntity;
import rs.lib.mp.time.GmtTime;

/**
 * The landscape showcase: groups of landscapes. Times are GMT millis.
 */
public final class ShowcaseModel {
    private long id;
    private long timestamp;
    /**
     * From the server this equals the number of groups parsed. From storage it is the stored
     * count, which is not checked against the group rows given.
     */
    private int groupCount;
    /**
     * readServerJson sets this to the current GMT time; read restores the stored value.
     */
    private long versionCheckTimestamp;
    /**
     * The server text is kept verbatim, as passed to readServerJson.
     */
    private String serverJsonString;
    private List<GroupModel> groups = new ArrayList<>();

    public long getId() {
        return id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getGroupCount() {
        return groupCount;
    }

    public long getVersionCheckTimestamp() {
        return versionCheckTimestamp;
    }

    public String getServerJsonString() {
        return serverJsonString;
    }

    public List<GroupModel> getGroups() {
        return groups;
    }

    /**
     * Fills the model from the showcase server's JSON: {"id", "timestamp" (GMT string), "groups":
     * [{"id", ...}]}; the version is checked now.
     */
    public void readServerJson(String text) {
        // Malformed text throws SerializationException here, before any field changes.
        JsonElement json = Json.Default.parseToJsonElement(text);
        List<GroupModel> groups = new ArrayList<>();
        // If json is not an object, or "groups" is missing or not an array, an exception is thrown
        // before set.
        for (JsonElement group : JsonElementKt.getJsonArray(field(json, "groups"))) {
            // Each group keeps its whole JSON object, its id included, alongside the id parsed as
            // a long.
            groups.add(new GroupModel(JsonElementKt.getLong(primitive(group, "id")), group));
        }
        set(JsonElementKt.getLong(primitive(json, "id")), GmtTime.parse(primitive(json, "timestamp").getContent()), groups.size(), GmtTime.now(), text, groups);
    }

    /**
     * Fills the model from a stored showcase row and its group rows. A group with bad JSON throws
     * SerializationException and leaves the model as it was.
     */
    public void read(ShowcaseEntity row, List<GroupEntity> groupRows) {
        List<GroupModel> groups = new ArrayList<>();
        for (GroupEntity groupRow : groupRows) {
            // Each stored group's JSON string is parsed back into a JsonElement.
            groups.add(new GroupModel(groupRow.groupId, Json.Default.parseToJsonElement(groupRow.json)));
        }
        set(row.id, GmtTime.parse(row.timestamp), row.groupCount, row.versionCheckTimestamp, row.serverJson, groups);
    }

    private void set(long id, long timestamp, int groupCount, long versionCheckTimestamp, String serverJsonString, List<GroupModel> groups) {
        this.id = id;
        this.timestamp = timestamp;
        this.groupCount = groupCount;
        this.versionCheckTimestamp = versionCheckTimestamp;
        this.serverJsonString = serverJsonString;
        // The list is replaced rather than changed in place, so a list taken earlier from
        // getGroups still holds the old groups.
        this.groups = groups;
    }

    private static JsonElement field(JsonElement json, String name) {
        // getJsonObject throws if json is not an object. A missing name gives null, which the
        // callers' extension functions then reject.
        return JsonElementKt.getJsonObject(json).get(name);
    }

    private static JsonPrimitive primitive(JsonElement json, String name) {
        return JsonElementKt.getJsonPrimitive(field(json, name));
    }
}

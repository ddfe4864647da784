package yo.lib.model.landscape.api.showcase.model;

import kotlinx.serialization.json.JsonElement;

/**
 * A showcase group: its id and its JSON as the showcase server gave it.
 */
public final class GroupModel {
    private final long groupId;
    private final LocalModel localModel;

    public GroupModel(long groupId, JsonElement json) {
        this.groupId = groupId;
        this.localModel = new LocalModel(json);
    }

    public long getGroupId() {
        return groupId;
    }

    public LocalModel getLocalModel() {
        return localModel;
    }

    /**
     * The group as the app keeps it.
     */
    public static final class LocalModel {
        private final JsonElement json;

        LocalModel(JsonElement json) {
            this.json = json;
        }

        public JsonElement toJson() {
            return json;
        }
    }
}

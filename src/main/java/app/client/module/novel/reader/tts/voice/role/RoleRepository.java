/*
 * One shared list of role names, replaced as a whole by updateRoles and counted into stat strings.
 */
package app.client.module.novel.reader.tts.voice.role;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The roles (voices) the reader offers for the current book.
 */
public class RoleRepository {
    private static final RoleRepository INSTANCE = new RoleRepository();

    public final List<String> roles = new ArrayList<>();

    public static RoleRepository getInstance() {
        return INSTANCE;
    }

    /**
     * data is a JSON array of role names; data that can't be read leaves the roles as they were.
     */
    public void updateRoles(String data) {
        try {
            JSONArray array = new JSONArray(data);
            // Cleared only after the text parses as an array, so unreadable data keeps the old
            // list.
            roles.clear();
            for (int i = 0; i < array.length(); i++) {
                roles.add(array.getString(i));
            }
        } catch (Exception e) {
        }
    }

    public String buildStatSource(String quality, String choose) {
        // Example: three roles, quality "hd" and choose "a" give "hd_a_3".
        return quality + "_" + choose + "_" + roles.size();
    }
}

/*
 * Checks that the user list screen fills from the server once storage and phone-state permissions
 * are granted. Users are created on the server by logging in with new phone numbers. The server's
 * user map is then read back to learn how many rows the list should show.
 */
package com.melronia.fsn.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import androidx.recyclerview.widget.RecyclerView;

import com.melronia.fsn.R;
import com.melronia.fsn.ui.activity.UserActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The template's user list screen loads the server's users after its permissions are granted.
 */
public class UserListTest extends AccountTestSupport {

    @Test
    public void listsTheUsersAfterTheFirst() throws Exception {
        // Two logins leave at least one user after the first, so the list has something to show.
        login("13600001111");
        login("13600002222");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        UserActivity activity = Robolectric.buildActivity(UserActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
    }

    @Test
    public void loadingMoreAsksForTheUsersAfterTheLastShown() throws Exception {
        // The loop makes twelve distinct logins, numbers 13700001110 through 13700001121.
        for (int i = 10; i < 22; i++) {
            login("137000011" + i);
        }
        Map<String, ?> users = server.state("account.users", ConcurrentHashMap::new);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        UserActivity activity = Robolectric.buildActivity(UserActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        // the first page fills the screen, so the list asks for the next one
        waitFor(() -> list.getAdapter().getItemCount() >= users.size() - 1);
        assertEquals(users.size() - 1, list.getAdapter().getItemCount());
    }
}

/*
 * Drives the home screen through a logged-in activity and checks the tile grid. It checks the tile
 * count for each account, that tapping a tile swaps the fragment, that the up arrow comes back
 * home, and that a swipe refresh reloads without duplicating rows and reports a failed reload as a
 * toast. It also checks how tile colours repeat by position.
 */
package com.rallalia.healthcare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.rallalia.healthcare.model.menu.MenuDto;
import com.rallalia.healthcare.ui.home.HomeFragment;
import com.rallalia.healthcare.ui.home.Menudapter;
import com.rallalia.healthcare.ui.myteam.MyTeamFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Home: tiles by role, refresh, routing by menuname, the up arrow back home. */
public class HomeTest extends AppTestBase {

    @Test
    public void tilesFollowTheRoleAndRouteByMenuName() {
        Main2Activity main = login("priya.sharma@rallalia.com", "Priya@123");
        RecyclerView tiles = main.findViewById(R.id.recycleviewsearch);
        // This account gets 7 tiles, one fewer than the admin login's 8 below; waiting on the
        // count also waits for the menu request to finish.
        waitFor(() -> tiles.getAdapter().getItemCount() == 7);
        openTile(main, "Team Members");
        assertTrue(currentFragment(main) instanceof MyTeamFragment);
        // onSupportNavigateUp must report that it handled the arrow; the fragment swap only lands
        // once the main looper is idled.
        assertTrue(main.onSupportNavigateUp());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(currentFragment(main) instanceof HomeFragment);
    }

    @Test
    public void swipeRefreshReloadsTheTilesWithoutDoubling() {
        Main2Activity main = login("admin@rallalia.com", "Admin@123");
        RecyclerView tiles = main.findViewById(R.id.recycleviewsearch);
        waitFor(() -> tiles.getAdapter().getItemCount() == 8);
        SwipeRefreshLayout refresh = main.findViewById(R.id.swipeRefreshLayout);
        refresh.setRefreshing(true);
        // The refresh listener is a private field of SwipeRefreshLayout, so it is read by
        // reflection and fired directly, as a swipe would after setRefreshing(true).
        org.robolectric.util.ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        waitFor(() -> !refresh.isRefreshing());
        // Still 8 after the reload shows the old list was replaced; appending to it would have
        // given 16.
        assertEquals(8, tiles.getAdapter().getItemCount());

        server.reset(); // the server forgets the session: the next refresh fails
        org.robolectric.util.ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        waitFor(() -> "Invalid token".equals(ShadowToast.getTextOfLatestToast()));
        // A failed reload must still stop the spinner and leave the layout enabled, so the user
        // can swipe again.
        assertTrue(!refresh.isRefreshing() && refresh.isEnabled());
    }

    @Test
    public void tilesPastTheEighthReuseTheColoursFromTheStart() {
        Main2Activity main = login("admin@rallalia.com", "Admin@123");
        List<MenuDto> menus = new ArrayList<>();
        for (int i = 0; i < 17; i++) {
            menus.add(new Gson().fromJson("{\"menuname\":\"Tile" + i + "\",\"displayname\":\"Tile " + i + "\"}", MenuDto.class));
        }
        // The raw cast lets the test call createViewHolder and bindViewHolder with a plain
        // ViewHolder.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter) new Menudapter(main, 100, menus, null, 0);
        RecyclerView.ViewHolder row = adapter.createViewHolder(main.findViewById(R.id.recycleviewsearch), 0);
        // Position 16 is the seventeenth tile; with eight colours it wraps round twice (16 mod 8 =
        // 0), so it should get the first colour, menu_1.
        adapter.bindViewHolder(row, 16);
        assertEquals(main.getColor(R.color.menu_1), ((ColorDrawable) row.itemView.findViewById(R.id.layoutMenu2).getBackground()).getColor());
    }
}

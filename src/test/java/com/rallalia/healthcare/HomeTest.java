package com.rallalia.healthcare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.rallalia.healthcare.ui.home.HomeFragment;
import com.rallalia.healthcare.ui.myteam.MyTeamFragment;

import org.junit.Test;

/** J3 home: tiles by role, refresh, routing by menuname, the up arrow back home. */
public class HomeTest extends AppTestBase {

    @Test
    public void tilesFollowTheRoleAndRouteByMenuName() {
        Main2Activity main = login("priya.sharma@rallalia.com", "Priya@123");
        RecyclerView tiles = main.findViewById(R.id.recycleviewsearch);
        waitFor(() -> tiles.getAdapter().getItemCount() == 7);
        openTile(main, "Team Members");
        assertTrue(currentFragment(main) instanceof MyTeamFragment);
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
        org.robolectric.util.ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        waitFor(() -> !refresh.isRefreshing());
        assertEquals(8, tiles.getAdapter().getItemCount());
    }
}

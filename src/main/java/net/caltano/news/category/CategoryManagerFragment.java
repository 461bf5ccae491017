/*
 * Lets the user choose and order news channels using two grids: the upper, draggable grid holds
 * the account's current channels and the lower one the rest of a fixed category list. Tapping an
 * item moves it to the other grid. When the screen is left through popBackStack, the upper grid's
 * items are joined in their on-screen order into a comma-separated string, saved on the account
 * and announced with a RESET_CATEGORY broadcast.
 */
package net.caltano.news.category;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.caltano.account.AccountContext;
import net.caltano.news.R2;
import net.caltano.ui.TitleBarFragment;
import net.caltano.util.IntentUtils;

public class CategoryManagerFragment extends TitleBarFragment {
    private DragGridLayout selectedGrid;
    private DragGridLayout unselectedGrid;
    /**
     * Holds the channels as loaded; it is not updated by clicks or drags, which change only the
     * grid views.
     */
    private ArrayList<String> channels;

    public CategoryManagerFragment() {
        setTitle("所有频道");
        setLayoutId(R2.Layout.fragment_news_cate_mgr);
    }

    private void initGrids(View view) {
        selectedGrid = (DragGridLayout) view.findViewById(R2.Id.dgl_main_show);
        selectedGrid.setItemStyle(R2.Drawable.selector_mgr_cate_bg, 10, 5);
        selectedGrid.setEnableDrag(true);
        channels = new ArrayList<>();
        // The upper grid keeps the order in which the account stores its channels.
        Collections.addAll(channels, AccountContext.getInstance(getActivity()).getNewsCates());
        selectedGrid.setItems(channels);

        unselectedGrid = (DragGridLayout) view.findViewById(R2.Id.dgl_main_bottom);
        unselectedGrid.setEnableDrag(false);
        unselectedGrid.setItemStyle(R2.Drawable.selector_mgr_cate_bg, 10, 5);
        List<String> allCategory = new ArrayList<>();
        // Master list of category keys; split(",") turns it into one list entry per key.
        Collections.addAll(allCategory, "__all__,news_video,news_society,news_entertainment,news_joke,news_image,news_tech,news_car,news_finance,news_military,news_sports,news_world,news_fashion,news_game,news_discovery,news_health,news_astrology,news_history,news_nba,news_nation,news_internet,news_digi,news_medical,news_exercise,news_food,news_weight,news_board_game,news_movie,news_tv,news_tabloid".split(","));
        // Removing the selected keys keeps each key in one grid only; a saved key missing from the
        // master list appears only in the upper grid.
        allCategory.removeAll(channels);
        unselectedGrid.setItems(allCategory);

        selectedGrid.setOnItemClickListener(new DragGridLayout.OnItemClickListener() {
            @Override
            public void onItemClick(TextView item) {
                // The item's tag carries its category key, so the tapped view is dropped and a new
                // item is built from that key in the other grid.
                selectedGrid.removeView(item);
                unselectedGrid.addItem((String) item.getTag());
            }
        });

        unselectedGrid.setOnItemClickListener(new DragGridLayout.OnItemClickListener() {
            @Override
            public void onItemClick(TextView item) {
                unselectedGrid.removeView(item);
                selectedGrid.addItem((String) item.getTag());
            }
        });
    }

    @Override
    public boolean popBackStack() {
        // Worked example: children tagged a, b, c give "a,b,c"; a single child gives "a" with no
        // comma; no children save an empty string.
        String channels = "";
        int count = selectedGrid.getChildCount();
        for (int i = 0; i < count; i++) {
            // Reads the grid's child views rather than the channels field, because only the views
            // reflect the user's moves and drag order.
            channels += selectedGrid.getChildAt(i).getTag();
            if ((i + 1) != count) {
                channels += ",";
            }
        }
        AccountContext.getInstance(getActivity()).setNewsCate(channels);
        // The broadcast is sent after the new list is saved, so receivers read the updated
        // channels.
        IntentUtils.sendBroadcast(getActivity(), new Intent("net.caltano.news.RESET_CATEGORY"));
        return super.popBackStack();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // initGrids must run after super.onCreateView, which supplies the inflated layout that
        // holds both grids.
        initGrids(view);
        return view;
    }
}

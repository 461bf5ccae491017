package net.caltano.news.video;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.caltano.news.category.CategoryFragment;
import net.caltano.news.R2;

/**
 * Fragment of video
 */
public class ExploreFragment extends Fragment {

    /**
     * Inflate View.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R2.Layout.fragment_video, container, false);
        // Looked up through getFragmentManager by id. If no fragment has that id, the null result
        // makes setTitle throw.
        CategoryFragment fragment = (CategoryFragment) getFragmentManager().findFragmentById(R2.Id.video_fragment);
        fragment.setTitle("news_video");
        // Support-v4 r7 has no child fragments: the list inflated above was resumed at once, before
        // it had its category. It is resumed again now, as a child would be after this view.
        fragment.onResume();
        return view;
    }
}

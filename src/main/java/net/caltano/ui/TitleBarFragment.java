/*
 * Swipe-back fragment with a title bar. After the content view is inflated, it wires the back and
 * menu buttons, shows the title and looks up an optional tips container. The back button pops the
 * fragment the same way a back press does, and the menu button calls onMenuClick, which subclasses
 * override. Subclasses make the menu show text or an icon, and setTips shows HTML text when the
 * layout has a tips area.
 */
package net.caltano.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.caltano.news.R2;
import net.caltano.util.ViewUtils;

public class TitleBarFragment extends SwipeBackFragment implements View.OnClickListener {

    private TextView menuButton;

    private TextView titleText;

    private View tipsContainer;

    protected void onMenuClick(View view) {
    }

    private void setMenu(int resId, String text) {
        // The icon goes on the left, and resId 0 means no icon. setMenuText and setMenuIcon
        // therefore each clear what the other set.
        menuButton.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        menuButton.setText(text);
        // The listener is attached only once a menu is set, so a menu that was never set stays
        // inert.
        menuButton.setOnClickListener(this);
    }

    protected void setMenuText(String text) {
        setMenu(0, text);
    }

    protected void setMenuIcon(int resId) {
        setMenu(resId, null);
    }

    private void initTitleBar(View contentView) {
        // title_bar and its back view are required, or this throws. The title text is searched for
        // across the whole content, not just the bar.
        View titleBarLayout = contentView.findViewById(R2.Id.title_bar);
        titleText = (TextView) contentView.findViewById(R2.Id.text);
        View backButton = titleBarLayout.findViewById(R2.Id.back);
        backButton.setOnClickListener(this);
        // Uses the title stored before the view was created. Later setTitle calls only change the
        // field.
        ViewUtils.setTextOrResource(titleText, getTitle());
        menuButton = (TextView) titleBarLayout.findViewById(R2.Id.menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initTitleBar(view);
        // Optional. setTips does nothing when the layout has no tips container.
        tipsContainer = view.findViewById(R2.Id.tips_container);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R2.Id.menu) {
            onMenuClick(v);
        } else if (id == R2.Id.back) {
            popBackStack();
        }
    }

    public void setTips(String text) {
        // Also does nothing before onCreateView has run.
        if (tipsContainer != null) {
            tipsContainer.setVisibility(View.VISIBLE);
            TextView tipsText = (TextView) tipsContainer.findViewById(R2.Id.tips);
            // The text is parsed as HTML, so a literal < or & in plain text needs escaping.
            tipsText.setText(Html.fromHtml(text));
        }
    }

}
